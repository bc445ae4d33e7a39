package app.connect.runnables;

import com.example.echo.MainActivity;

import app.lanraro.ActivityAccessor;
import app.listener.SliderListener;

/**
 * The BLE scan popup's header buttons on the activity: exit passes the lock state to the Mi30 page
 * and closes the popup (as a GATT connect does), rescan starts a new BLE scan.
 */
public class ActivityWrapper implements ActivityAccessor {
    public final MainActivity activity;

    public ActivityWrapper(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onLockChanged(boolean doConnect, boolean isLocked, boolean active) {
        // the Mi30 page exists only once the Mi30 panel has been shown
        if (activity.advanceFragment != null) ((SliderListener) activity.advanceFragment).onLockChanged(doConnect, isLocked, active);
        activity.dismissDialog(activity.errorDialog);
    }

    @Override
    public void onConnect() {
        activity.startLeScan();
    }
}
