/*
 * Runs on the Looper of the thread that built its LoadConfigRetryTask, because the task creates
 * this handler in its constructor and its run only sends an empty message. State is shared through
 * the MainActivity fields attemptCount, configErrorCount and pendingBytes, and configErrorCount is
 * also raised by LoadConfigTimeoutHandler, so failures of both kinds add up.
 */
package com.example.echo;

import android.arch.lifecycle.f_2;
import android.os.Handler;
import android.os.Message;

import com.telremex.echoTab.R;

import java.util.Timer;

/**
 * Config-load retry timeout: stops connectTimer, then retries through sendLoadedConfig once, and
 * shows an error popup from the second failure on.
 */
public class LoadConfigRetryHandler extends Handler {
    public final LoadConfigRetryTask task;

    public LoadConfigRetryHandler(LoadConfigRetryTask task) {
        super();
        this.task = task;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        Timer timer = this.task.activity.connectTimer;
        if (timer != null) {
            timer.cancel();
        }

        MainActivity activity = this.task.activity;
        // When attemptCount is zero the handler stops after cancelling connectTimer, leaving the
        // error count as it is.
        if (activity.attemptCount == 0) {
            return;
        } else {
            activity.configErrorCount = activity.configErrorCount + 1;
            activity.pendingBytes = null;
            // Example, starting from 0: the first timeout raises configErrorCount to 1 and
            // retries; the next makes it 2, sets attemptCount to 0 so later timeouts return early,
            // and shows the popup with the task index.
            if (activity.configErrorCount >= 2) {
                activity.attemptCount = 0;
                MyApplication.deviceIndex = 8;
                activity.showPopup(8,
                        MyApplication.localizedContext.getResources().getString(R.string.Popup_Note),
                        MyApplication.localizedContext.getResources().getString(R.string.Popup_loadConfig_error),
                        MyApplication.localizedContext.getResources().getString(R.string.popup_cancel),
                        MyApplication.localizedContext.getResources().getString(R.string.popup_retry),
                        -1,
                        "",
                        this.task.index,
                        -1);
            } else {
                f_2.w(MyApplication.localizedContext, R.string.Popup_loadConfig_retry, this.task.activity);
                LoadConfigRetryTask retryTask = this.task;
                retryTask.activity.sendLoadedConfig(retryTask.index);
            }
        }
    }
}
