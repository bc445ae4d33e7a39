/*
 * Builds the Bluetooth side panel and connects it to the host MainActivity. It finds the header,
 * on/off switch, device list and notice text. It configures them from the state of the activity's
 * Bluetooth adapter, and forwards scan and on/off clicks to the host through
 * OnLeftSideFragmentListener. When an adapter exists, it also hands the view references back to
 * the activity so the activity can update the panel itself. onAttach must run before onCreateView,
 * because the layout setup reads mainActivity.mBluetoothAdapter.
 */
package vn.com.telremex.CustomView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.echo.MainActivity;
import com.telremex.echoTab.R;

import vn.com.telremex.MyLog.MyLog;

public class LeftSideFragment extends Fragment {

	private String TAB = "LeftSideFragment";
	private OnLeftSideFragmentListener listener;
	private MainActivity mainActivity;

	private TextView txtnotice;
	private LinearLayout newDevicesListView;
	private BluetoothHeadView bluetoothHeadView;
	private BluetoothTurnOnOffView bluetoothTurnOnOffView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// The same host object fills both fields: once as MainActivity for its public fields, and
		// once as the listener for click callbacks.
		try {
			mainActivity = (MainActivity) activity;
			listener = (OnLeftSideFragmentListener) activity;
		} catch (Exception e) {

		}

	}

	@Override
	public void onStart() {
		super.onStart();
		MyLog.d(TAB, "=onStart==");
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_leftside, container,
				false);

		txtnotice = (TextView) view.findViewById(R.id.txtBluetoothNotice);
		newDevicesListView = (LinearLayout) view
				.findViewById(R.id.new_devices);
		bluetoothHeadView = (BluetoothHeadView) view
				.findViewById(R.id.BluetoothheadView);
		bluetoothHeadView.settitleHead(getResources()
				.getString(R.string.Bluetooth));

		bluetoothTurnOnOffView = (BluetoothTurnOnOffView) view
				.findViewById(R.id.BluetoothTurnOnOffView);

		// A null adapter is treated as no Bluetooth support: the scan button and switch are hidden
		// and the notice shows the not-supported text.
		if (mainActivity.mBluetoothAdapter == null) {
			bluetoothHeadView.setDisplayBtnScan(false);
			bluetoothTurnOnOffView.setVisibility(View.GONE);
			txtnotice.setText(getResources().getString(
					R.string.Bluetooth_nosupport));
		} else {
			// The scan button is only offered while the adapter reports itself enabled.
			bluetoothHeadView
					.setDisplayBtnScan(mainActivity.mBluetoothAdapter.isEnabled());
			bluetoothHeadView
					.setOnBluetoothHeadViewListener(new BluetoothHeadView.OnBluetoothHeadViewListener() {
						@Override
						public void onScanBluetoothClick() {
							MyLog.d(TAB, "onScanBluetoothClick==");
							if(listener!=null){
								listener.onLeftSideFragment_ScanBluetoothClick();
							}
						}
					});

			bluetoothTurnOnOffView.settitleHead(getResources().getString(
					R.string.Bluetooth_OnOff));
			bluetoothTurnOnOffView
					.setTurnBluetooth(mainActivity.mBluetoothAdapter.isEnabled());
			bluetoothTurnOnOffView
					.setOnBluetoothTurnViewListener(new BluetoothTurnOnOffView.OnBluetoothTurnViewListener() {
						@Override
						public void onTurnBluetoothClick(boolean iturnOnOff) {
							MyLog.d(TAB, "onTurnBluetoothClick=iturnOnOff="
									+ iturnOnOff);
							// The header is updated locally before the host is told, so the scan
							// button follows the switch state passed in the click.
							bluetoothHeadView.setDisplayBtnScan(iturnOnOff);
							if(listener!=null){
								listener.onLeftSideFragment_TurnBluetoothClick(iturnOnOff);
							}
							
						}
					});
			
			// These references are handed to MainActivity only in the adapter-present branch, so
			// the activity's fields stay unset when Bluetooth is unsupported.
			mainActivity.bluetoothTurnOnOffView=bluetoothTurnOnOffView;
			mainActivity.bluetoothHeadView=bluetoothHeadView;
			mainActivity.newDevicesListView=newDevicesListView;
			mainActivity.txtnotice=txtnotice;
			
		}

		return view;
	}

	/**
	 * Implemented by the host activity; each call carries only the user's action, and the host
	 * performs the Bluetooth work.
	 */
	public interface OnLeftSideFragmentListener {
		public void onLeftSideFragment_TurnBluetoothClick(boolean iturnOnOff);
		public void onLeftSideFragment_ScanBluetoothClick();
	}

}
