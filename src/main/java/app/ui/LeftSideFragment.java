/*
 * Builds the Bluetooth side panel by inflating the layout and setting localized titles. When the
 * host activity has no Bluetooth adapter it hides the controls; otherwise it wires the scan button
 * and on/off switch to the host's PowerListener. The panel's views are then handed to MainActivity
 * fields so the activity can fill the device list and status text itself.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.listener.BluetoothHeadListener;
import app.listener.BluetoothTurnListener;
import app.listener.PowerListener;
import android.support.v4.app.Fragment;

public class LeftSideFragment extends Fragment {
    public String tag = "LeftSideFragment";


    public MainActivity mainActivity;
    public PowerListener _PowerListener;

    public BluetoothTurnOnOffView ketnoiwifiTurnOnOffView;
    public BluetoothHeadView ketnoiwifiView;

    public LinearLayout newDevicesLayout;

    public TextView txtBluetoothNotice;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {

            // Both casts sit in one try, so if the host is not a MainActivity neither field is
            // set; onCreateView reads mainActivity.bluetoothAdapter and so needs a MainActivity
            // host.
            mainActivity = (MainActivity) activity;
            _PowerListener = (PowerListener) activity;

        } catch (Exception ex)
        {

        }

    }

    @Override
    public void onResume()
    {
        super.onResume();


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                   Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_leftside, container, false);


        txtBluetoothNotice = (TextView)view.findViewById(R.id.txtBluetoothNotice);
        newDevicesLayout = (LinearLayout) view.findViewById(R.id.new_devices);

        ketnoiwifiView = (BluetoothHeadView)view.findViewById(R.id.BluetoothheadView);
        ketnoiwifiView.settitleHead(MyApplication.localizedContext.getResources().getString(R.string.Bluetooth));


        ketnoiwifiTurnOnOffView = (BluetoothTurnOnOffView)view.findViewById(R.id.BluetoothTurnOnOffView);


        // With no adapter, the scan button and the on/off row are hidden and only the localized
        // notice text remains visible.
        if (mainActivity.bluetoothAdapter == null) {
            // Device does not support Bluetooth

            ketnoiwifiView.setDisplayBtnScan(false);
            ketnoiwifiTurnOnOffView.setVisibility(View.GONE);
            txtBluetoothNotice.setText(MyApplication.localizedContext.getResources().getString(R.string.Bluetooth_nosupport));

        } else {
            // The scan button starts visible only when Bluetooth is already on; the switch below
            // keeps it in step afterwards.
            ketnoiwifiView.setDisplayBtnScan(mainActivity.bluetoothAdapter.isEnabled());

            ketnoiwifiView.setOnBluetoothHeadViewListener(new BluetoothHeadListener() {
                @Override
                public void onBluetoothScanClicked() {

                    if (_PowerListener != null) {
                        _PowerListener.onPowerOn();
                    }
                }
            });

            ketnoiwifiTurnOnOffView.settitleHead(MyApplication.localizedContext.getResources().getString(R.string.Bluetooth_OnOff));

            ketnoiwifiTurnOnOffView.setTurnBluetooth(mainActivity.bluetoothAdapter.isEnabled());
            ketnoiwifiTurnOnOffView.setOnBluetoothTurnViewListener(new BluetoothTurnListener() {
                @Override
                public void onPowerOnOffClicked(boolean on) {
                    // Scan button visibility follows the switch at once, before the host is told
                    // to change the power state.
                    ketnoiwifiView.setDisplayBtnScan(on);
                    if (_PowerListener != null) {
                        _PowerListener.onPowerChanged(on);
                    }
                }
            });

            // These assignments run only when an adapter exists, so on a device without Bluetooth
            // the activity fields are not set by this fragment.
            mainActivity.turnOnOffView = ketnoiwifiTurnOnOffView;
            mainActivity.headView = ketnoiwifiView;
            mainActivity.deviceListLayout = newDevicesLayout;
            mainActivity.statusText = txtBluetoothNotice;
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

}
