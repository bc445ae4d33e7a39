package app.result;

import com.google.android.gms.common.api.Status;

import app.api.ApiResult;

/** Stand-in (stubs/) for the location-settings result: its status (see app.api.ConnectionHelper). */
public class StatusResultImpl implements ApiResult {
    public final Status status;

    public StatusResultImpl(Status status) {
        this.status = status;
    }
}
