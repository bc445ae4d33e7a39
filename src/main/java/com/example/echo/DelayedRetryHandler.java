package com.example.echo;

import android.os.Handler;
import android.os.Message;

/**
 * Passes activity.receiveBuffer, as it is when the message is handled, to sendPayloadChunks with the
 * task index.
 */
public class DelayedRetryHandler extends Handler {
    public final DelayedRetryTask task;

    public DelayedRetryHandler(DelayedRetryTask task) {
        super();
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        DelayedRetryTask retryTask = this.task;
        MainActivity activity = retryTask.activity;
        activity.sendPayloadChunks(activity.receiveBuffer, retryTask.index);
    }
}
