/*
 * Builds a vertical list of PeqBandView sliders whose count and control ids depend on the
 * connected model, and relays each slider event to the hosting activity through ListHost. onAttach
 * captures the host. onCreateView inflates the list container, picks a mode and calls addSlider
 * once per control. The ControlListener callbacks below forward events only while host is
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
public class DelayFragment extends Fragment implements ControlListener {
    public ListHost host;
    public int mode = 0;
    /**
     * Static, so it is shared by all instances and replaced with a fresh list on each
     * onCreateView; it holds only the sliders of the newest view.
     */
    public static ArrayList<PeqBandView> sliders;
    public PeqBandView currentSlider;
    public LinearLayout listLayout;

    public DelayFragment() {

    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            // The cast goes through MainActivity, so any other activity, or one not implementing
            // ListHost, throws here. The exception is caught and host stays null, and every
            // forwarding callback then does nothing.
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

        // isModel2977 is tested first, so a model passing both checks gets the two-slider layout,
        // and a model passing neither gets an empty list. In each branch mode equals the number of
        // sliders added, 2 or 5. It must be set before addSlider because each slider is built with
        // it.
        if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
            mode = 2;
            String title = MyApplication.localizedContext.getResources().getString(R.string.Repeat);
            int nrpn = 0x6406;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Delay);
            nrpn = 0x6407;
            addSlider(title, nrpn);
        }
        else if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
            mode = 5;
            String title = MyApplication.localizedContext.getResources().getString(R.string.Repeat);
            int nrpn = 0x6406;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Delay);
            nrpn = 0x6407;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.High_cut);
            nrpn = 0x6405;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Bass);
            nrpn = AudioTables.ControlIds.controlE0;
            addSlider(title, nrpn);
            title = MyApplication.localizedContext.getResources().getString(R.string.Treble);
            nrpn = AudioTables.ControlIds.controlE1;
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
        // Needs listLayout and sliders assigned and getActivity non-null, which holds because it
        // is only called from onCreateView after both are set. The two -1 arguments fill the slots
        // where EqBasicFragment passes a table key and a band index.
        currentSlider = new PeqBandView(this.getActivity().getApplicationContext(), name, nrpn, mode, -1, -1);
        currentSlider.setMi30_OnControlSliderVerticalListener(this);
        sliders.add(currentSlider);

        listLayout.addView(currentSlider);
    }


    @Override
    public void onMuteChanged(int nrpn, int value) {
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
            // Passes the fixed -1 and empty string ahead of the event's ids.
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
