package api;

import android.content.Context;
import android.os.Looper;

import apiclient.ConnectionStatus;
import common.ClientOptions;

/** Stand-in (stubs/) for one Play services API: its name and the factory of its client (see app.api.ConnectionHelper). */
public class ApiEntry<O> {
    public final String name;
    public final ClientFactory<?, O> factory;

    public ApiEntry(String name, ClientFactory<?, O> factory) {
        this.name = name;
        this.factory = factory;
    }

    /** The key that the built client is kept under. */
    public ApiEntry<O> key() {
        return this;
    }

    public interface ServiceClient {
        boolean providesSignIn();
    }

    public interface ClientFactory<C extends ServiceClient, O> {
        C buildClient(Context context, Looper looper, ClientOptions options, O apiOptions,
                      ConnectionStatus callbacks, ConnectionStatus failedListener);
    }
}
