package app.listener;

/**
 * The Bluetooth panel: the on/off switch (onPowerChanged) and the scan button (onPowerOn).
 */
public interface PowerListener {
    public void onPowerChanged(boolean state);

    public void onPowerOn();
}
