/*
 * Builds the reverb slider list for the connected model and relays slider events to the hosting
 * activity through ListHost. onAttach captures the host and onCreateView chooses between a
 * two-slider and a six-slider layout. The ControlListener callbacks forward only while host is
 * non-null.
 */
package app.lanraro;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import android.support.v4.app.Fragment;
import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;

import app.device.AudioTables;
import vn.com.telremex.Mi30.DeviceState;

@SuppressLint("ValidFragment")
public class ReverbFragment extends Fragment implements ControlListener {
    public ListHost host;
    public int mode = 0;
    /**
     * Static, so each onCreateView replaces the list for every instance.
     */
    public static ArrayList<PeqBandView> sliders;
    public PeqBandView currentSlider;
    public LinearLayout listLayout;

    public ReverbFragment() {

    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            // If the activity is not a MainActivity implementing ListHost, the cast throws, the
            // exception is caught and host stays null, so the callbacks forward nothing.
            host = (ListHost) (MainActivity) act;

        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.mi30_fragment_list_control, container, false);

        listLayout = (LinearLayout) view.findViewById(R.id.Mi30_list_control);
        listLayout.removeAllViews();

        sliders = new ArrayList<PeqBandView>();

        // Model 2977 is tested first and gets Bass and Treble on M0 and M1 with mode 2, so a model
        // that also passes isAnyModel never reaches the six-slider branch. Models passing neither
        // check get an empty list.
        if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
            mode = 2;
            String title = MyApplication.localizedContext.getResources().getString(R.string.Bass);
            int nrpn = AudioTables.ControlIds.controlM0;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Treble);
            nrpn = AudioTables.ControlIds.controlM1;
            addSlider(title, nrpn);
        }
        else if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
            // Six sliders with mode 6: four reverb controls on ids 25611, 25612, 25614 and 25615,
            // then Bass and Treble on G0 and G1. Mode matches the slider count and is set before
            // the first addSlider because each slider is built with it.
            mode = 6;
            String title = MyApplication.localizedContext.getResources().getString(R.string.Dry);
            int nrpn = 25611;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Wet);
            nrpn = 25612;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.RoomSize);
            nrpn = 25614;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.HDAMPING);
            nrpn = 25615;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Bass);
            nrpn = AudioTables.ControlIds.controlG0;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Treble);
            nrpn = AudioTables.ControlIds.controlG1;
            addSlider(title, nrpn);
        }

        int model = AudioTables.deviceInfo.modelId;
        int deviceType = DeviceState.state;

        int sizeBands = sliders.size();

        view.requestLayout();
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    public final void addSlider(String name, int nrpn) {
        // Depends on listLayout, the static list and a non-null getActivity, all in place when
        // onCreateView calls it; the two -1 values fill the table-key and band-index slots.
        currentSlider = new PeqBandView(this.getActivity().getApplicationContext(), name, nrpn, mode, -1, -1);
        currentSlider.setMi30_OnControlSliderVerticalListener(this);
        sliders.add(currentSlider);

        listLayout.addView(currentSlider);
    }


    @Override
    public void onMuteChanged(int nrpn, int value) {
        // The mute change goes to host.valueChanged unchanged.
        if ( host != null ) {
            host.valueChanged(nrpn, value);
        }
    }

    @Override
    public void onValueChanged(int name, int intId, int intId2, int channels, int value) {
        String smh = Integer.toHexString(name);
        String smh2 = Integer.toHexString(intId);
        String smh3 = Integer.toHexString(intId2);

        if ( host != null ) {
            // Forwards with the fixed -1 and empty string ahead of the event's ids.
            host.controlChanged(-1, "", name, intId, intId2, channels);
        }
    }

    @Override
    public void onPeqClick(int nID, int level) {

    }

    @Override
    public void showNotice(String name) {
        if ( host != null ) {
            host.nameChanged(name);
        }
    }

    @Override
    public void onMenuClick(int mode) {
        if ( host != null ) {
            host.modeChanged(mode);
        }
    }
}
