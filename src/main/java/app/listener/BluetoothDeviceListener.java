/*
 * Callback reporting Bluetooth devices as they are found or bonded.
 */
package app.listener;

import android.bluetooth.BluetoothDevice;

public interface BluetoothDeviceListener {
    public void onDeviceFound(BluetoothDevice bt);

    public void onDeviceBonded(BluetoothDevice bt);
}
