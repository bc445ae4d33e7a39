/*
 * Hosts the option screen: it inflates the layout, registers itself as listener of its
 * Mi30_OptionView, and passes each click on to the activity when that activity implements
 * Mi30_OnOptionListener. Slider and mode callbacks are accepted and ignored. Lock changes and
 * device values flow the other way, updating shared DeviceState settings and the view.
 */
package vn.com.telremex.Mi30;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.device.AudioTables;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.RefreshTask;
import android.support.v4.app.Fragment;
import app.listener.SliderListener;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.Timer;

@SuppressLint("ValidFragment")
public class Mi30_OptionFragment extends Fragment implements Mi30_OnOptionListener, SliderListener {
	public Mi30_OptionView optionView;
	public Mi30_OnOptionListener listener;
	public Mi30_OptionFragment() {
		super();
	}
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If the activity is not a MainActivity or not a listener, the cast throws and listener
		// stays null, so every forwarding method below does nothing.
		try {
			MainActivity act = (MainActivity) activity;
			listener = (Mi30_OnOptionListener) activity;
		} catch (Exception e) {}
			
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle bundle) {
		View view = inflater.inflate(R.layout.mi30_fragment_option, container, false);
		optionView = (Mi30_OptionView) view.findViewById(R.id.Mi30_OptionView);
		optionView.refreshStatusText();
		optionView.setMi30_OnOptionListener(this);
		view.requestLayout();
		return view;
	}

	@Override
	public void onMicClick(int option) {
		if(listener!=null)
			listener.onMicClick(option);
	}

	@Override
	public void onCommand(int onOff, int value) {
		if(listener!=null)
			listener.onCommand(onOff, value);
	}

	@Override
	public void onSettingsClick() {
		if(listener!=null)
			listener.onSettingsClick();
	}

	@Override
	public void onHomeClick() {
		if(listener!=null)
			listener.onHomeClick();
	}

	@Override
	public void onTitleClick(int mode, int curMode) {
		if(listener!=null)
			listener.onTitleClick(mode, curMode);
	}

	@Override
	public void onEqualizerClick() {
		if(listener!=null)
			listener.onEqualizerClick();
	}
	
	@Override
	public void onModeChanged(int index) {
	}

	@Override
	public void onSliderTouched(int type, int value) {
	}

	@Override
	public void onSliderReleased(int type, int value) {
	}

	@Override
	public void onSliderValue(int type, int value, int option) {
	}

	@Override
	public void onSliderSelected(int type, int value, boolean isPressed) {
	}

	@Override
	public void onSliderReset() {
	}

	/**
	 * A connect refreshes the status text; otherwise only a locked state acts, restarting the
	 * animation when active and nothing is selected, or stopping it when inactive.
	 */
	@Override
	public void onLockChanged(boolean doConnect, boolean isLocked, boolean active) {
		if (doConnect) {
			optionView.refreshStatusText();
		} else {
			if (isLocked) {
				if(active) {
					Mi30_OptionView view = optionView;
					int pressed = view.selectedItem;
					boolean recording = MyApplication.recording;
					if (pressed == -1) {
						view.stopAnimation();
						// the refresh timer only runs while not connected
						if (!recording) {
							// The refresh task runs at once and then every 100 ms.
							view.animTimer = new Timer();
							view.animTimer.schedule(new RefreshTask(view), 0L, 100L);
						}
					}
				} else
					optionView.stopAnimation();
			}
		}
	}

	@Override
	public void onSliderStep(int type, int dis, int option) {
	}

	@Override
	public void onRemoteValue(int offset, int bank, int param, int cmd,
			int value) {
		int panelType = AudioTables.deviceInfo.modelId;
		
		String cmdStr = Integer.toHexString(cmd);
		String valStr = Integer.toHexString(value);
		try {
				// Each command code updates settings or the view; unknown codes are ignored and
				// exceptions are dropped.
				if(cmd==(0x6254)) {
					DeviceState.settings.flags = value;
					optionView.invalidate();
				} else if(cmd==(0x6242)) {
					// Only the low four bits form the mode, e.g. 0x23 gives 3.
					int mode = value & 0xf;	
					DeviceState.settings.outputMode = mode;
					optionView.setSelectMode(DeviceState.settings.outputMode);
				} else if(cmd==0x6301) {
					optionView.invalidate();
				}	
		} catch(Exception ex) {}
	}
}
