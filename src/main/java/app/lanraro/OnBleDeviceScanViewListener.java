package app.lanraro;

import android.bluetooth.BluetoothDevice;

/**
 * A row of the BLE scan popup was tapped.
 */
public interface OnBleDeviceScanViewListener {
    public void onClicked(BluetoothDevice device);
}
