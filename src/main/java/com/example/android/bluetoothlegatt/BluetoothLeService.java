package com.example.android.bluetoothlegatt;

import android.app.Service;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCallback;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

/**
 * The GATT link to a BLE box: service 0xFFF0, commands written to 0xFFFA, the box's data
 * notified on 0xFFFF (SampleGattAttributes). The bound activity fills in handler, bluetoothManager
 * and bluetoothAdapter; handler then gets 3 connected, 1 ready (notifications on), 2
 * disconnected, 4 a notified data packet and 5 a packet read back, with the bytes as obj.
 */
public class BluetoothLeService extends Service {
    public Handler handler;
    public BluetoothManager bluetoothManager;
    public BluetoothAdapter bluetoothAdapter;
    public BluetoothGatt gatt;
    public final IBinder binder = new LocalBinder();

    public class LocalBinder extends Binder {
        public BluetoothLeService getService() {
            return BluetoothLeService.this;
        }
    }

    public final BluetoothGattCallback gattCallback = new BluetoothGattCallback() {
        @Override
        public void onConnectionStateChange(BluetoothGatt g, int status, int newState) {
            if (newState == BluetoothProfile.STATE_CONNECTED) {
                send(3, null);
                g.discoverServices();
            } else if (newState == BluetoothProfile.STATE_DISCONNECTED) {
                send(2, null);
            }
        }

        @Override
        public void onServicesDiscovered(BluetoothGatt g, int status) {
            BluetoothGattService service = g.getService(SampleGattAttributes.UUID_TELREMEX_SERVICE);
            BluetoothGattCharacteristic read = service == null ? null : service.getCharacteristic(SampleGattAttributes.UUID_CHARACTERISTIC_read);
            if (read == null) return;
            g.setCharacteristicNotification(read, true);
            BluetoothGattDescriptor descriptor = read.getDescriptor(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG);
            if (descriptor == null) {
                send(1, null);
                return;
            }
            descriptor.setValue(BluetoothGattDescriptor.ENABLE_NOTIFICATION_VALUE);
            g.writeDescriptor(descriptor);
        }

        @Override
        public void onDescriptorWrite(BluetoothGatt g, BluetoothGattDescriptor descriptor, int status) {
            send(1, null);
        }

        @Override
        public void onCharacteristicChanged(BluetoothGatt g, BluetoothGattCharacteristic characteristic) {
            send(4, characteristic.getValue());
        }

        @Override
        public void onCharacteristicRead(BluetoothGatt g, BluetoothGattCharacteristic characteristic, int status) {
            if (status == BluetoothGatt.GATT_SUCCESS) send(5, characteristic.getValue());
        }
    };

    public final void send(int what, byte[] data) {
        if (handler != null) handler.obtainMessage(what, data).sendToTarget();
    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        close();
        return super.onUnbind(intent);
    }

    /** Opens the GATT link to address, dropping any earlier one; false when it cannot start. */
    public boolean connect(String address) {
        if (bluetoothAdapter == null || address == null) return false;
        close();
        gatt = bluetoothAdapter.getRemoteDevice(address).connectGatt(this, false, gattCallback);
        return gatt != null;
    }

    public void disconnect() {
        if (gatt != null) gatt.disconnect();
    }

    public void close() {
        if (gatt == null) return;
        gatt.close();
        gatt = null;
    }

    /** The service runs no scan of its own (the activity runs the LE scan), so there is nothing to stop. */
    public void stopScan() {
    }

    /**
     * Writes data to the box's 0xFFFA characteristic; false when there is no link or the write
     * cannot start, so the caller sends the same bytes again. The first argument is not used
     * (callers pass null).
     */
    public boolean writeData(String unused, byte[] data) {
        BluetoothGattService service = gatt == null ? null : gatt.getService(SampleGattAttributes.UUID_TELREMEX_SERVICE);
        BluetoothGattCharacteristic write = service == null ? null : service.getCharacteristic(SampleGattAttributes.UUID_CHARACTERISTIC_write);
        if (write == null || data == null) return false;
        write.setValue(data);
        return gatt.writeCharacteristic(write);
    }
}
