/*
 * When run, starts a device scan only if the drawer panel is open. If startScan throws any
 * exception, the status text instead reports that Bluetooth is not supported.
 */
package app.connect.runnables;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

public class BluetoothCheckRunnable implements Runnable {
    public final MainActivity activity;

    public BluetoothCheckRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.drawerLayout.isDrawerOpen(activity.drawerContent);
        if (activity.drawerLayout.isDrawerOpen(activity.drawerContent)) {
            try {
                activity.startScan();
            } catch (Exception ex) {
                activity.setStatusText(MyApplication.localizedContext.getResources().getString(R.string.Bluetooth_nosupport));
            }
        }
    }
}
