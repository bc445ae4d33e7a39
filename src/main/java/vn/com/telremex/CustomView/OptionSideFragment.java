/*
 * Hosts an OptionSideView and relays each of its button callbacks to the hosting activity through
 * OnOptionSideFragmentListener. onAttach casts the activity to MainActivity and to the listener
 * interface. onCreateView inflates the layout, finds the view and installs a listener whose
 * handlers each forward to the matching activity method when a listener is present.
 */
package vn.com.telremex.CustomView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.echo.MainActivity;
import com.telremex.echoTab.R;

import vn.com.telremex.MyLog.MyLog;

public class OptionSideFragment extends Fragment {

	public interface OnOptionSideFragmentListener {
		public void OptionSideFragment_info();

		public void OptionSideFragment_saveConfig();

		public void OptionSideFragment_resetConfig();

		public void OptionSideFragment_loadConfig();

		public void OptionSideFragment_saveMixer();

		public void OptionSideFragment_LinkControl();
	}

	private String TAB = "OptionSideFragment";
	private MainActivity mainActivity;
	private OnOptionSideFragmentListener listener;
	private OptionSideView optionSideView;

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// If either cast fails, the exception is swallowed and listener keeps its previous value,
		// which is null on a first attach, so every click is then ignored.
		try {
			mainActivity = (MainActivity) activity;
			listener = (OnOptionSideFragmentListener) activity;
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_optionside, container, false);

		// The layout must contain an OptionSideView with id optionsideView; otherwise the cast or
		// the next call fails.
		optionSideView = (OptionSideView) view.findViewById(R.id.optionsideView);

		// Each view callback maps to one activity method: save to saveConfig, saveMixer to
		// saveMixer, reset to resetConfig, load to loadConfig, LinkControl to LinkControl, and
		// info to info. Only the two save handlers log.
		optionSideView.setOnOptionSideViewListener(new OptionSideView.OnOptionSideViewListener() {

			@Override
			public void OptionSideView_saveClick() {
				MyLog.d(TAB, "=OptionSideView_saveClick=");
				if (listener != null) {
					listener.OptionSideFragment_saveConfig();
				}
			}

			@Override
			public void OptionSideView_saveMixerClick() {
				MyLog.d(TAB, "=OptionSideView_saveMixerClick=");
				if (listener != null) {
					listener.OptionSideFragment_saveMixer();
				}
			}

			@Override
			public void OptionSideView_resetClick() {
				if (listener != null) {
					listener.OptionSideFragment_resetConfig();
				}
			}

			@Override
			public void OptionSideView_loadClick() {
				if (listener != null) {
					listener.OptionSideFragment_loadConfig();
				}
			}

			@Override
			public void OptionSideView_LinkControl() {
				if (listener != null) {
					listener.OptionSideFragment_LinkControl();
				}
			}

			@Override
			public void OptionSideView_infoClick() {
				if (listener != null) {
					listener.OptionSideFragment_info();
				}
			}
		});

		return view;
	}
	
	
}
