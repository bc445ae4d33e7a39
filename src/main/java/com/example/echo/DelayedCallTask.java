package com.example.echo;

import android.os.Handler;

import java.util.TimerTask;

/**
 * On the Timer thread; only posts a message so sendPayloadChunks runs on the handler's Looper thread.
 */
public class DelayedCallTask extends TimerTask {

    public Handler handler;
    public final MainActivity activity;
    public final int index;

    @Override
    public void run() {
        handler.sendEmptyMessage(0);
    }

    public DelayedCallTask(MainActivity activity, int index) {
        this.handler = new DelayedCallHandler(this);
        this.activity = activity;
        this.index = index;
    }
}
