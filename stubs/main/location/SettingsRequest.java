package location;

import com.google.android.gms.location.LocationRequest;

import java.util.List;

/** Stand-in (stubs/) for the location-settings request (see app.api.ConnectionHelper). */
public class SettingsRequest {
    public final List<LocationRequest> requests;
    public final boolean alwaysShow;
    public final boolean needBle;

    /**
     * This stub drops the configuration argument, which Play services keeps.
     */
    public SettingsRequest(List<LocationRequest> requests, boolean alwaysShow, boolean needBle, Object configuration) {
        this.requests = requests;
        this.alwaysShow = alwaysShow;
        this.needBle = needBle;
    }
}
