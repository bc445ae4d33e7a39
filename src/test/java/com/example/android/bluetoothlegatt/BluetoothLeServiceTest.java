/*
 * Drives BluetoothLeService through a whole GATT session on Robolectric's shadow. The steps are
 * connect, discovery of a service with a notifying read characteristic and a write characteristic,
 * one notification, one write, then disconnection. A main-looper Handler records each message's
 * what and obj, so the test can check their order, the notified payload and the written bytes.
 */
package com.example.android.bluetoothlegatt;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothGattCharacteristic;
import android.bluetooth.BluetoothGattDescriptor;
import android.bluetooth.BluetoothGattService;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBluetoothGatt;

@RunWith(RobolectricTestRunner.class)
public class BluetoothLeServiceTest {

    @Test
    public void gattLinkReportsToTheHandlerAndWritesTheWriteCharacteristic() {
        BluetoothLeService service = Robolectric.setupService(BluetoothLeService.class);
        // The adapter and handler are assigned before connect, so connect uses the default adapter
        // and every message reaches the recording handler.
        service.bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        List<Integer> whats = new ArrayList<>();
        List<Object> objs = new ArrayList<>();
        service.handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                whats.add(msg.what);
                objs.add(msg.obj);
            }
        };
        // connect must come first: it is what leaves service.gatt set for shadowOf on the next
        // line.
        assertTrue(service.connect("3D:11:22:33:44:55"));
        ShadowBluetoothGatt gatt = shadowOf(service.gatt);

        BluetoothGattService box = new BluetoothGattService(SampleGattAttributes.UUID_TELREMEX_SERVICE, BluetoothGattService.SERVICE_TYPE_PRIMARY);
        BluetoothGattCharacteristic read = new BluetoothGattCharacteristic(SampleGattAttributes.UUID_CHARACTERISTIC_read,
                BluetoothGattCharacteristic.PROPERTY_NOTIFY, BluetoothGattCharacteristic.PERMISSION_READ);
        read.addDescriptor(new BluetoothGattDescriptor(SampleGattAttributes.CLIENT_CHARACTERISTIC_CONFIG, BluetoothGattDescriptor.PERMISSION_WRITE));
        BluetoothGattCharacteristic write = new BluetoothGattCharacteristic(SampleGattAttributes.UUID_CHARACTERISTIC_write,
                BluetoothGattCharacteristic.PROPERTY_WRITE, BluetoothGattCharacteristic.PERMISSION_WRITE);
        box.addCharacteristic(read);
        box.addCharacteristic(write);
        // The shadow offers this service when discovery runs. Allowing notification on the read
        // characteristic lets the service enable notification on it.
        gatt.addDiscoverableService(box);
        gatt.allowCharacteristicNotification(read);

        gatt.notifyConnection("3D:11:22:33:44:55");
        // Idling the main looper delivers the messages posted from the connection callbacks before
        // the test continues.
        shadowOf(Looper.getMainLooper()).idle();
        read.setValue(new byte[]{0, 3, 1, 0, 7});
        // Calls the service's registered callback directly, as the stack would when the box
        // notifies.
        gatt.getGattCallback().onCharacteristicChanged(service.gatt, read);
        assertTrue(service.writeData(null, new byte[]{9, 8}));
        gatt.notifyDisconnection("3D:11:22:33:44:55");
        shadowOf(Looper.getMainLooper()).idle();

        // Exactly four messages arrive, in this order; the third, what 4, carries the notified
        // bytes unchanged.
        assertEquals(List.of(3, 1, 4, 2), whats);
        assertArrayEquals(new byte[]{0, 3, 1, 0, 7}, (byte[]) objs.get(2));
        // Confirms the bytes given to writeData reached the GATT write.
        assertArrayEquals(new byte[]{9, 8}, gatt.getLatestWrittenBytes());
    }
}
