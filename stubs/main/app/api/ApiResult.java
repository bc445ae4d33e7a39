package app.api;

/** Stand-in (stubs/) for a Play services call result (see ConnectionHelper). */
public interface ApiResult {
}
