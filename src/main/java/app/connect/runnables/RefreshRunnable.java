/*
 * When run, asks the activity to request the device configuration.
 */
package app.connect.runnables;

import com.example.echo.MainActivity;

public class RefreshRunnable implements Runnable {
    public final MainActivity activity;

    public RefreshRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.requestConfig();
    }
}
