/*
 * Timer task whose run posts a message to a handler created with the task. The handler stops the
 * activity's device scan, so the stop runs on the handler's thread rather than the timer thread.
 */
package app.connect.runnables;

import android.os.Handler;
import android.os.Message;

import com.example.echo.MainActivity;

import java.util.TimerTask;

public class HandlerPingTask extends TimerTask {
    public final MainActivity activity;

    /**
     * A Handler built without arguments binds to the looper of the thread that constructs the
     * task.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            activity.bluetoothAdapter.getState();
            activity.stopDeviceScan();
        }
    };

    public HandlerPingTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        handler.sendEmptyMessage(0);
    }
}
