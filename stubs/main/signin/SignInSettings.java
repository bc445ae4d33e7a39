package signin;

/** Stand-in (stubs/) for the sign-in options of a Play services client (see app.api.ConnectionHelper). */
public class SignInSettings {
    public static final SignInSettings defaults = new SignInSettings();
}
