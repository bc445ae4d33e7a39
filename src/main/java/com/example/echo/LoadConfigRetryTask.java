/*
 * Keeps the activity and index for LoadConfigRetryHandler; when the Timer fires it only posts an
 * empty message, so the handler does the work on its Looper thread.
 */
package com.example.echo;

import android.os.Handler;

import java.util.TimerTask;

public class LoadConfigRetryTask extends TimerTask {

    public Handler handler;
    public final MainActivity activity;
    public final int index;

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }

    public LoadConfigRetryTask(MainActivity activity, int index) {
        this.handler = new LoadConfigRetryHandler(this);
        this.activity = activity;
        this.index = index;
    }
}
