package app.connect.runnables;

import app.listener.AdapterCallback;
import app.ui.LoadConfigAdapter;

import com.example.echo.MainActivity;

/**
 * Holds the activity, an index and the adapter. It declares no methods of its own.
 */
public class ActivityCallback implements AdapterCallback {
    public final MainActivity activity;
    public final int index;
    public final LoadConfigAdapter delegate;

    public ActivityCallback(MainActivity activity, int index, LoadConfigAdapter delegate) {
        this.activity = activity;
        this.index = index;
        this.delegate = delegate;
    }
}
