package common;

import android.view.View;

import java.util.Map;
import java.util.Set;

import signin.SignInSettings;

/** Stand-in (stubs/) for the settings a Play services client is built with (see app.api.ConnectionHelper). */
public class ClientOptions {
    /** The settings of the optional APIs, by API. */
    public final Map<?, ?> optionalApis;

    public ClientOptions(Object account, Set<?> requiredScopes, Map<?, ?> optionalApis, int gravityForPopups,
                         View viewForPopups, String packageName, String className, SignInSettings signInSettings) {
        this.optionalApis = optionalApis;
    }
}
