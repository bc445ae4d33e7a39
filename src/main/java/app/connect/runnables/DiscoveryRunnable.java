/*
 * When run, opens the activity's drawer to its content panel.
 */
package app.connect.runnables;

import com.example.echo.MainActivity;

public class DiscoveryRunnable implements Runnable {
    public final MainActivity activity;

    public DiscoveryRunnable(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        this.activity.drawerLayout.openDrawer(this.activity.drawerContent);
    }
}
