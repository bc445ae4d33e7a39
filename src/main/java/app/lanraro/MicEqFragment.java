/*
 * Builds the mic EQ slider list, whose controls depend on the model group, and forwards slider
 * events to the hosting activity through ListHost. onAttach captures the host and onCreateView
 * picks a layout and calls addSlider per control. The ControlListener callbacks relay events while
 * host is non-null.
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
public class MicEqFragment extends Fragment implements ControlListener {
    public ListHost host;
    public int mode = 0;
    /**
     * Static, so it is shared by all instances and rebuilt on each onCreateView.
     */
    public static ArrayList<PeqBandView> sliders;
    public PeqBandView currentSlider;
    public LinearLayout listLayout;

    public MicEqFragment() {

    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            // If the activity is not a MainActivity implementing ListHost, the cast throws, host
            // stays null and no event is forwarded.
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

        // Model 2977 is checked first and gets two sliders, Bass on A0 and Treble on A1, with mode
        // 2. Models passing neither check get an empty list.
        if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
            mode = 2;
            String title = MyApplication.localizedContext.getResources().getString(R.string.Bass);
            int nrpn = AudioTables.ControlIds.controlA0;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Treble);
            nrpn = AudioTables.ControlIds.controlA1;
            addSlider(title, nrpn);
        }
        else if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
            // The 1798 group and model id 1057 get only the three shared sliders, with mode 3.
            // Every other model first gets the two mic sliders, for five sliders in all and mode
            // 5. In both cases mode equals the final slider count and is set before the first
            // addSlider.
            if (AudioTables.isModel1798Group(AudioTables.deviceInfo.modelId) || AudioTables.deviceInfo.modelId == 1057) {
                mode = 3;
            }
            else {
                mode = 5;
                String title = MyApplication.localizedContext.getResources().getString(R.string.tab_mic1);
                int nrpn = 0x6002;
                addSlider(title, nrpn);
                title = MyApplication.localizedContext.getResources().getString(R.string.tab_mic2);
                nrpn = 0x601A;
                addSlider(title, nrpn);
            }
            // Shared tail for both sub-branches: Bass, Mid and Treble use A0, A2 and A1, so the
            // screen order follows the labels.
            String title = MyApplication.localizedContext.getResources().getString(R.string.Bass);
            int nrpn = AudioTables.ControlIds.controlA0;
            addSlider(title, nrpn);
             title = MyApplication.localizedContext.getResources().getString(R.string.Mid);
             nrpn = AudioTables.ControlIds.controlA2;
            addSlider(title, nrpn);
             title = MyApplication.localizedContext.getResources().getString(R.string.Treble);
            nrpn = AudioTables.ControlIds.controlA1;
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
        // Called only from onCreateView once listLayout and the static list exist; getActivity
        // must be non-null, and the two -1 values fill the table-key and band-index slots.
        currentSlider = new PeqBandView(this.getActivity().getApplicationContext(), name, nrpn, mode, -1, -1);
        currentSlider.setMi30_OnControlSliderVerticalListener(this);
        sliders.add(currentSlider);

        listLayout.addView(currentSlider);
    }


    @Override
    public void onMuteChanged(int nrpn, int value) {
        // Mute changes reach host.valueChanged as received.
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
            // Sends the fixed -1 and empty string ahead of the event ids.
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
