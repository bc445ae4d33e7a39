package app.listener;

/**
 * The Bluetooth on/off row was tapped; on is the new state.
 */
public interface BluetoothTurnListener {
    public void onPowerOnOffClicked(boolean on);
}
