package app.listener;

/**
 * The scan button of the Bluetooth panel header was tapped.
 */
public interface BluetoothHeadListener {
    public void onBluetoothScanClicked();
}
