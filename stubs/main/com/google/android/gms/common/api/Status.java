package com.google.android.gms.common.api;

import android.app.PendingIntent;

/**
 * Stand-in (stubs/) for Play services' Status (see app.api.ConnectionHelper): 0 success, 6 the
 * user has to resolve it, with the PendingIntent that does.
 */
public class Status {
    public final int statusCode;
    public final PendingIntent resolution;

    public Status(int statusCode, PendingIntent resolution) {
        this.statusCode = statusCode;
        this.resolution = resolution;
    }
}
