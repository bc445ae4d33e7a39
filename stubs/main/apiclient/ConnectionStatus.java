package apiclient;

import api.ApiEntry;

/** Stand-in (stubs/) for the per-API connection state of a client (see app.api.ConnectionHelper). */
public class ConnectionStatus {
    public final ApiEntry api;
    public final boolean optional;

    public ConnectionStatus(ApiEntry api, boolean optional) {
        this.api = api;
        this.optional = optional;
    }
}
