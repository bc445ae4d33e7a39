/*
 * Timer-driven connection handshake. Each run treats activity.retryCount as the current step,
 * sends that step's bytes through activity.transport and advances the step 0 to 1 to 2 to 4. Steps
 * 4 and 10 cancel the retry timer and post to this task's handler to reconnect. Any other step
 * value does nothing.
 */
package app.connect.runnables;

import android.os.Handler;
import android.os.Message;

import app.device.AudioTables;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;

import java.util.TimerTask;

public class ProtocolTask extends TimerTask {
    public final MainActivity activity;

    // Resets the step, then reconnects the saved device (0) or the selected address (1)
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            int index = AudioTables.deviceInfo.modelId;
            activity.retryCount = 0;
            switch (msg.what) {
                case 0:
                    activity.connectSavedDevice();
                    break;
                case 1:
                    MainActivity.connectToDevice(activity, MainActivity.selectedAddress);
                    break;
            }
        }
    };

    public ProtocolTask(MainActivity activity) {
        this.activity = activity;
    }

    // retryCount holds the current handshake step
    @Override
    public void run() {
        if (activity.retryCount == 0) {
            activity.retryCount = 1;
            MyApplication.selectedIndex = MyApplication.codeQ;
            // Step 0 sends one character whose code is MyApplication.codeQ, and records that code
            // in selectedIndex.
            activity.sendCallerId(String.valueOf((char) MyApplication.selectedIndex));
        } else if (activity.retryCount == 1) {
            // Pending sendRetryTask posts on the activity handler are dropped before this step's
            // send.
            activity.handler.removeCallbacks(activity.sendRetryTask);
            activity.retryCount = 2;
            MyApplication.selectedIndex = 3;
            int crc = activity.computeCrc(new byte[0], 0, 0);
            // The payload is command 3, the CRC of an empty range cut to one byte, then two zero
            // bytes.
            byte[] payload = new byte[]{3, (byte) crc, 0, 0};
            // awaitingReply is set before the write, so a reply that arrives right after the write
            // finds it already set.
            activity.awaitingReply = true;
            activity.transport.write(payload);
            MyApplication.toHexString(payload);
        } else if (activity.retryCount == 2) {
            activity.handler.removeCallbacks(activity.sendRetryTask);
            // The step jumps from 2 straight to 4; this task never sets 3.
            activity.retryCount = 4;
            MyApplication.selectedIndex = 3;
            activity.awaitingReply = true;
            byte[] payload = activity.infoCommand.getBytes();
            activity.transport.write(payload);
            MyApplication.toHexString(payload);
        } else if (activity.retryCount == 10) {
            if (activity.retryTimer != null) {
                activity.retryTimer.cancel();
            }
            try {
                activity.busy2 = false;
                activity.adapterState = 1;
                // Errors from disconnect and close are only printed, so the reconnect message
                // below is sent either way.
                activity.leService.disconnect();
                activity.leService.close();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            handler.sendEmptyMessage(0);
        } else if (activity.retryCount == 4) {
            if (activity.retryTimer != null) {
                activity.retryTimer.cancel();
            }
            handler.sendEmptyMessage(1);
        }
    }
}
