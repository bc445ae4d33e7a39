package availability;

/** Stand-in (stubs/) for Play services' availability checker (see app.api.ConnectionHelper). */
public class AvailabilityChecker {
    public static final Object sharedLock = new Object();
    public static final AvailabilityChecker instance = new AvailabilityChecker();
}
