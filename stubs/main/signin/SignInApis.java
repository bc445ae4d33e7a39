package signin;

import api.ApiEntry;
import signinclient.SignInSession;

/** Stand-in (stubs/) for the sign-in API entry (see app.api.ConnectionHelper). */
public class SignInApis {
    public static final ApiEntry.ClientFactory<SignInSession, SignInSettings> clientFactory =
            (context, looper, options, settings, callbacks, failedListener) -> new SignInSession();
    public static final ApiEntry<SignInSettings> api = new ApiEntry<>("SignIn.API", clientFactory);
}
