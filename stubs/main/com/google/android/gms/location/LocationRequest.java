package com.google.android.gms.location;

/**
 * Stand-in (stubs/) for Play services' LocationRequest (see app.api.ConnectionHelper), with the
 * field names MainActivity writes: a priority, b_4 interval (ms), c fastest interval (ms), d
 * whether c was set.
 */
public class LocationRequest {
    public int a = 102;
    public long b_4 = 3600000L;
    public long c = 600000L;
    public boolean d;

    /** Refuses a negative interval. */
    public static void b(long millis) {
        if (millis < 0L) {
            throw new IllegalArgumentException("invalid interval: " + millis);
        }
    }
}
