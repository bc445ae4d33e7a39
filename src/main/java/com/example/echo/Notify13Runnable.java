package com.example.echo;

/**
 * While the two master groups are linked, gives group 13 the filter type just chosen for the
 * same band of its partner.
 */
public class Notify13Runnable implements Runnable {
    public final MainActivityFilterListener listener;
    public final int filterType;

    public Notify13Runnable(MainActivityFilterListener listener, int filterType) {
        this.listener = listener;
        this.filterType = filterType;
    }

    @Override
    public void run() {
        MainActivity.applyEqChange(listener.activity, 13, MyApplication.commandCode, listener.value, filterType);
    }
}
