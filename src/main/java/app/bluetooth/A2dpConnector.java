/*
 * Listens for the A2DP profile proxy and, once it arrives, asks it to connect the device that
 * BluetoothService.connect last stored in MyApplication.bluetoothDevice. The hidden
 * BluetoothA2dp.connect method is found and called by reflection. Nothing is connected when that
 * method is missing or no device is stored, and exceptions thrown inside the try block are only
 * printed.
 */
package app.bluetooth;

import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;

import java.lang.reflect.Method;

/**
 * Custom class for A2DP enabling.
 */

public class A2dpConnector implements BluetoothProfile.ServiceListener {

    public ConnectHost host;

    public A2dpConnector(ConnectHost host){
        this.host = host;
    }

    public void onServiceConnected(int profile, BluetoothProfile proxy) {

        if (host != null) {
            BluetoothA2dp btA2dp = (BluetoothA2dp) proxy;
            // The host must be a MainActivity. This cast sits outside the try, so any other host
            // type makes the callback throw.
            MainActivity activity = (MainActivity) host;

                try {
                    MyApplication.bluetoothDevice.getName();

                    // connect() is hidden, so it is looked up through reflection
                    Method connect;
                    try {
                        connect = BluetoothA2dp.class.getDeclaredMethod("connect", BluetoothDevice.class);
                    } catch (NoSuchMethodException e) {
                        connect = null;
                    }

                    BluetoothDevice device = MyApplication.bluetoothDevice;
                    if (connect != null && device != null) {
                        connect.setAccessible(true);
                        connect.invoke(btA2dp, device);
                        activity.audioManager.isBluetoothA2dpOn();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
        }
    }
    public void onServiceDisconnected(int profile) {
    }

    /**
     * Empty marker type; the constructor accepts any implementation of it.
     */
    public interface ConnectHost {

    }

}
