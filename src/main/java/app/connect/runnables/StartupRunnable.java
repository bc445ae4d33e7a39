/*
 * When run, cancels the activity's config timer through MainActivity.cancelTimer and dismisses the
 * activity's dialog.
 */
package app.connect.runnables;

import com.example.echo.MainActivity;

public class StartupRunnable implements Runnable {
    public final MainActivity activity;

    public StartupRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        MainActivity.cancelTimer(this.activity, this.activity.configTimer);
        this.activity.dismissDialog(this.activity.dialog);
    }
}
