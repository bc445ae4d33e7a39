package app.connect.runnables;

import com.example.echo.MainActivity;

import app.lanraro.ActivityAccessor;

/**
 * Exposes the activity through ActivityAccessor and declares no methods of its own.
 */
public class ActivityWrapper implements ActivityAccessor {
    public final MainActivity activity;

    public ActivityWrapper(MainActivity activity) {
        this.activity = activity;
    }
}
