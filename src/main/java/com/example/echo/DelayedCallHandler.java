package com.example.echo;

import android.os.Handler;
import android.os.Message;

/**
 * Passes activity.receiveBuffer, as it is when the message is handled, to sendPayloadChunks with the
 * task index.
 */
public class DelayedCallHandler extends Handler {
    public final DelayedCallTask task;

    public DelayedCallHandler(DelayedCallTask task) {
        super();
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        DelayedCallTask callTask = this.task;
        MainActivity activity = callTask.activity;
        activity.sendPayloadChunks(activity.receiveBuffer, callTask.index);
    }
}
