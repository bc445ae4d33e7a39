/*
 * Handles a config-load timeout on the Looper thread of the LoadConfigTimeoutTask that created it:
 * stops connectTimer, counts the failure in MainActivity.configErrorCount and clears pendingBytes.
 * Below two counted failures it shows the retry message and resends through sendEqConfig with the
 * task index; from the second on, attemptCount drops to zero and an error popup with cancel and
 * retry appears.
 */
package com.example.echo;

import android.arch.lifecycle.f_2;
import android.os.Handler;
import android.os.Message;

import com.telremex.echoTab.R;

import java.util.Timer;

public class LoadConfigTimeoutHandler extends Handler {
    public final LoadConfigTimeoutTask task;

    public LoadConfigTimeoutHandler(LoadConfigTimeoutTask task) {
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
        // A zero attemptCount ends handling once the timer is stopped, so nothing is counted.
        if (activity.attemptCount == 0) {
            return;
        } else {
            activity.configErrorCount = activity.configErrorCount + 1;
            activity.pendingBytes = null;
            if (activity.configErrorCount >= 2) {
                // Zeroing attemptCount makes later timeouts return at the check above.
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
                LoadConfigTimeoutTask timeoutTask = this.task;
                timeoutTask.activity.sendEqConfig(timeoutTask.index);
            }
        }
    }
}
