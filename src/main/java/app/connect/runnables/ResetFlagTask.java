/*
 * Timer task that clears the activity's sending flag, if it is still set, when it fires.
 */
package app.connect.runnables;

import com.example.echo.MainActivity;

import java.util.TimerTask;

public class ResetFlagTask extends TimerTask {
    public final MainActivity activity;

    public ResetFlagTask(MainActivity activity) {
        this.activity = activity;
    }

    public void run() {
        if (this.activity.sending) {
            this.activity.sending = false;
        }
    }
}
