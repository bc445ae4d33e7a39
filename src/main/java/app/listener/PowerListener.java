package app.listener;

/**
 * Reports power state changes, and separately when power comes on.
 */
public interface PowerListener {
    public void onPowerChanged(boolean state);

    public void onPowerOn();
}
