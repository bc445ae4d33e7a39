package app.api;

/** Stand-in (stubs/) for the callback of a Play services call (see ConnectionHelper). */
public interface ResultListener {
    void onResult(ApiResult result);
}
