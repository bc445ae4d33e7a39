package location;

import api.ApiEntry;

/** Stand-in (stubs/) for the location API entry (see app.api.ConnectionHelper); its client needs no sign-in. */
public class LocationApis {
    public static final ApiEntry<Object> api = new ApiEntry<>("LocationServices.API",
            (context, looper, options, apiOptions, callbacks, failedListener) -> () -> false);
}
