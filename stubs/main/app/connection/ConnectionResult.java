package app.connection;

/** Stand-in (stubs/) for a failed Play services connection (see app.api.ConnectionHelper). */
public class ConnectionResult {
    public final int errorCode;

    public ConnectionResult(int errorCode) {
        this.errorCode = errorCode;
    }
}
