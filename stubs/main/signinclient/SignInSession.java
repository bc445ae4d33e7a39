package signinclient;

import api.ApiEntry;

/** Stand-in (stubs/) for the sign-in client (see app.api.ConnectionHelper). */
public class SignInSession implements ApiEntry.ServiceClient {
    @Override
    public boolean providesSignIn() {
        return true;
    }
}
