/*
 * Launches MainActivity from the splash screen and finishes the splash activity, so Back from the
 * main screen does not return to it.
 */
package app.connect.runnables;

import android.content.Intent;

import com.example.echo.MainActivity;
import com.example.echo.SplashActivity;

public class OpenMainRunnable implements Runnable {

    public final SplashActivity activity;

    public OpenMainRunnable(SplashActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        Intent intent = new Intent(activity, MainActivity.class);
        activity.startActivity(intent);
        activity.finish();
    }
}
