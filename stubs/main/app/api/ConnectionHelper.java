package app.api;

import android.content.Context;
import android.os.Bundle;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import app.connection.ConnectionResult;
import locationtask.ChecksRunner;

/**
 * Stand-in (stubs/) for Google Play services' API client, whose real one talks to a Play services
 * host that this machine lacks. MainActivity.onResume builds one (apiclient.ApiManager) for the
 * location-settings check before a scan; the check answers from the LocationManager.
 */
public abstract class ConnectionHelper {
    /** Every client built. */
    public static final Set<ConnectionHelper> registry = Collections.newSetFromMap(new WeakHashMap<ConnectionHelper, Boolean>());

    public abstract Context getContext();

    public abstract void connect();

    /** Runs the check on the client's looper; the caller sets its callback on the returned runner. */
    public abstract ChecksRunner enqueue(ChecksRunner runner);

    public interface ConnectionCallbacks {
        void onConnected(Bundle connectionHint);

        void onSuspended(int cause);
    }

    public interface ConnectionFailedListener {
        void onResult(ConnectionResult result);
    }
}
