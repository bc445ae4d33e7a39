package com.example.echo;

/**
 * While the two master groups are linked, gives group 14 the filter type just chosen for the
 * same band of its partner.
 */
public class Notify14Runnable implements Runnable {
    public final MainActivityFilterListener listener;
    public final int filterType;

    public Notify14Runnable(MainActivityFilterListener listener, int filterType) {
        this.listener = listener;
        this.filterType = filterType;
    }

    @Override
    public void run() {
        MainActivity.applyEqChange(listener.activity, 14, MyApplication.commandCode, listener.value, filterType);
    }
}
