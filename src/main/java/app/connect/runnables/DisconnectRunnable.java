/*
 * Tears down the app's connection state. It cancels the response and retry timers, clears the
 * busy, connecting, connected, recording and config-done flags, then reports the selected address
 * as disconnected. With showError it also shows the BluetoothNoCB message.
 */
package app.connect.runnables;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

public class DisconnectRunnable implements Runnable {
    public final MainActivity activity;
    public final boolean showError;

    @Override
    public void run() {
        int device = MyApplication.deviceIndex;
        if (activity.responseTimer != null) {
            activity.responseTimer.cancel();
        }
        if (activity.retryTimer != null) {
            activity.retryTimer.cancel();
        }
        // The flags are cleared before onDeviceDisconnected runs, so it already sees the static
        // connecting and connected flags as false; BluetoothDeviceView reads those same flags.
        activity.busy2 = false;
        MainActivity.connecting = false;
        MainActivity.connected = false;
        MyApplication.recording = false;
        activity.configDone = false;
        activity.onDeviceDisconnected(MainActivity.selectedAddress);
        if (showError) {
            // With device index 12, the activity's dialog is dismissed before the error is shown.
            if (MyApplication.deviceIndex == 12) {
                activity.dismissDialog(activity.dialog);
            }
            android.arch.lifecycle.f_2.w(MyApplication.localizedContext,
                    R.string.BluetoothNoCB, activity);
        }
    }

    public DisconnectRunnable(MainActivity activity, boolean showError) {
        this.activity = activity;
        this.showError = showError;
    }
}
