package app.listener;

/**
 * Connection lifecycle callbacks, from connect through ready, stop and error.
 */
public interface ConnectionListener {
    public void onConnect();

    public void onDisconnect();

    public void onStart();

    public void onStop();

    public void onPause2();

    public void onResume2();

    public void onReady();

    public void onError();
}
