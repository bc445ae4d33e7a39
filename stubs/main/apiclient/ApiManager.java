package apiclient;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;

import api.ApiEntry;
import app.api.ConnectionHelper;
import availability.AvailabilityChecker;
import common.ClientOptions;
import locationtask.ChecksRunner;

/**
 * Stand-in (stubs/) for the API client that MainActivity.onResume builds (see
 * app.api.ConnectionHelper). With no Play services host to bind, connect() reports the client
 * connected on its looper, and checks run there after it.
 */
public class ApiManager extends ConnectionHelper {
    public final Context context;
    public final Handler handler;
    public final List<ConnectionHelper.ConnectionCallbacks> callbacks;

    public ApiManager(Context context, Lock lock, Looper looper, ClientOptions options,
                      AvailabilityChecker availability, ApiEntry.ClientFactory<?, ?> signInFactory,
                      Map<?, ?> optionalApis, List<ConnectionHelper.ConnectionCallbacks> callbacks,
                      List<ConnectionHelper.ConnectionFailedListener> failedListeners, Map<?, ?> clients,
                      int autoManageId, int signInMode, ArrayList<?> statuses) {
        this.context = context;
        this.handler = new Handler(looper);
        this.callbacks = callbacks;
    }

    /** The sign-in mode of the clients: 1 when one provides sign-in, otherwise 3 (none). */
    public static int computeKey(Iterable<?> clients, boolean unused) {
        for (Object client : clients) {
            if (((ApiEntry.ServiceClient) client).providesSignIn()) return 1;
        }
        return 3;
    }

    @Override
    public Context getContext() {
        return context;
    }

    @Override
    public void connect() {
        handler.post(() -> {
            for (ConnectionHelper.ConnectionCallbacks callback : callbacks) callback.onConnected(null);
        });
    }

    @Override
    public ChecksRunner enqueue(ChecksRunner runner) {
        handler.post(runner);
        return runner;
    }
}
