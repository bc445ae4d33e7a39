/*
 * Builds the basic EQ page: a Mi30_EqBasicTop header above one slider per band. The band table
 * comes from AudioTables.bandsByModel under a key derived from DeviceState.state. onCreateView
 * builds the header and sliders and publishes the header on MainActivity. onValueChanged and
 * onPeqClick forward slider events to the host captured in onAttach, and onLockChanged refreshes
 * the header.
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
import app.listener.SliderListener;
import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;

import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import app.device.AudioTables;

/**
 * One vertical slider per band of the table picked by DeviceState.state. Slider changes go to
 * the host, and device values come back through onRemoteValue.
 */
@SuppressLint("ValidFragment")
public class EqBasicFragment extends Fragment implements SliderListener, EqValueListener, ControlListener {
    public LinearLayout listLayout;
    public PeqBandView currentSlider;
    public int sliderMode = 0;
    public ArrayList<PeqBandView> sliders;

    public EqChangeListener host;
    public Mi30_EqBasicTop eqBasicTop;

    public EqBasicFragment() {
    }

    @Override
    public void onAttach(Activity act) {
        super.onAttach(act);
        try {
            // If the activity is not a MainActivity implementing EqChangeListener, the cast throws
            // and the exception is swallowed. host then stays null, so onValueChanged and
            // onPeqClick forward nothing.
            host = (EqChangeListener) (MainActivity) act;

        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(
                R.layout.mi30_fragment_eq_basic, container, false);

        eqBasicTop = (Mi30_EqBasicTop) view.findViewById(R.id.Mi30_EqBasicTop);
        eqBasicTop.setMi30_OnEqBasicTopListener(this);

        // Stored in a static field of MainActivity so activity code can reach the header, and
        // reassigned each time the view is rebuilt.
        MainActivity.eqBasicTop = eqBasicTop;
        listLayout = (LinearLayout) view.findViewById(R.id.Mi30_eq_basic_list_control);
        try {
            listLayout.removeAllViews();
            sliders = new ArrayList<PeqBandView>();

            // Fixed at 7 for every slider, and also the threshold for the debugMode choice below.
            sliderMode = 7;
            // Pick the band table key for the connected device type
            int model = 0;
            // States 7 to 11 map to keys 0, 8, 21, 1 and 2, and any other state keeps key 0 like
            // state 7. For example, state 9 loads bandsByModel.get(21).
            switch (DeviceState.state) {
                case 7:
                    model = 0;
                    break;
                case 8:
                    model = 8;
                    break;
                case 9:
                    model = 21;
                    break;
                case 10:
                    model = 1;
                    break;
                case 11:
                    model = 2;
                    break;
            }
            // If no table exists for the key, bands is null and bands.length throws. The outer
            // catch then leaves the list without sliders, and updateStatus below still runs.
            AudioTables.BandState[] bands = AudioTables.bandsByModel.get(model);

            int numModels = AudioTables.bandsByModel.size();


            String strLabel = "";
            for (int i = 0; i < bands.length; i++) {

                // Hall or room models get unlabeled sliders. Other models take the label at the
                // same index in DeviceState.labelNames, so that array needs at least as many
                // entries as bands; otherwise the index exception ends the loop through the outer
                // catch.
                if ( AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) ) {
                    strLabel = "";
                    addSlider(strLabel, bands[i].lowCodeAlt, model, i);
                }
                else {
                    strLabel = DeviceState.labelNames[i];
                    addSlider(strLabel, bands[i].lowCodeAlt, model, i);
                }
            }

            // More than seven bands clears MyApplication.debugMode, and seven or fewer sets it;
            // for example, 10 bands gives false and 7 gives true.
            if (bands.length > sliderMode) {
                MyApplication.debugMode = false;
            } else {
                MyApplication.debugMode = true;
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        eqBasicTop.updateStatus();
        return view;
    }

    public final void addSlider(String name, int nrpnLow, int currentMode, int bandIndex) {
        try {
            // Each slider gets the shared sliderMode, the bandsByModel key and its band index. A
            // failure for one band is printed and skipped, so the list can hold fewer sliders than
            // bands.
            currentSlider = new PeqBandView(this.getActivity().getApplicationContext(), name, nrpnLow, sliderMode, currentMode, bandIndex);
            currentSlider.setMi30_OnControlSliderVerticalListener(this);
            EqBasicFragment.this.sliders.add(currentSlider);
            EqBasicFragment.this.listLayout.addView(currentSlider);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // == Remote ==
    @Override
    public void onRemoteValue(int name, int pairId, int pairIndex, int channels, int value) {
        // Matches on channels, not name, and walks the sliders in order, updating only the first
        // match. A slider with a band entry takes the value through setChangeValueScroll when its
        // lowCodeAlt matches, or through setChangeValueOther when lowCode, highCode or highCodeAlt
        // matches. A slider without a band entry matches on its nrpn. For example, channels equal
        // to the second band's highCode, with no match on the first, calls setChangeValueOther on
        // the second slider and stops.
        try {

            String smh = Integer.toHexString(channels);
            String smh2 = Integer.toHexString(value);
            for (int i = 0; i < sliders.size(); i++) {
                // An error from one slider is ignored so the scan moves on to the next.
                try {
                    // Reuses the currentSlider field, so after a scan it points at the last slider
                    // visited rather than the last one added.
                    currentSlider = sliders.get(i);
                    if (currentSlider.getpeq() != null) {
                        String smh4 = Integer.toHexString(currentSlider.getpeq().lowCodeAlt);
                        String smh5 = Integer.toHexString(currentSlider.getpeq().lowCode);
                        if (currentSlider.getpeq().lowCodeAlt == channels) {
                            currentSlider.setChangeValueScroll(value);
                            break;
                        } else if ( currentSlider.getpeq().lowCode == channels
                         || currentSlider.getpeq().highCode == channels || currentSlider.getpeq().highCodeAlt == channels) {
                            currentSlider.setChangeValueOther(value);
                            break;
                        }
                    } else {
                        if (currentSlider.getnrpn() == channels) {
                            currentSlider.setChangeValueScroll(value);
                            break;
                        }
                    }
                } catch (Exception ex) {

                }
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void showNotice(String name) {

    }

    @Override
    public void onMenuClick(int mode) {

    }

    @Override
    public void onMuteChanged(int nrpn, int value) {

    }

    @Override
    public void onValueChanged(int name, int pairId, int pairIndex, int channels, int value) {

        String smh = Integer.toHexString(name);
        String smh2 = Integer.toHexString(pairId);
        String smh3 = Integer.toHexString(pairIndex);
        if (host != null) {
            // Sends the fixed -1 and empty string ahead of the event fields.
            host.onStateReceived(-1, "", name, pairId, pairIndex, channels, value);
        }
    }

    @Override
    public void onPeqClick(int nrpn, int value) {
        if (host != null) {
            host.onBandChanged(nrpn, value);
        }
    }

    @Override
    public void onLockChanged(boolean isLock, boolean isLockFromNRPN, boolean isFromFile) {
        // Only a lock refreshes the header; unlocking and the two source flags cause no update.
        if (isLock == true) {
            eqBasicTop.updateStatus();
        }
    }

    // == Slider ==
    @Override
    public void onSliderStep(int value, int maxStep, int mode) {

    }

    /**
     * This and the other SliderListener callbacks from onSliderStep to onSliderReset have empty
     * bodies, so slider-level events do nothing in this fragment.
     */
    @Override
    public void onSliderValue(int value, int maxStep, int mode) {

    }

    @Override
    public void onSliderSelected(int value, int position, boolean isSelected) {

    }

    @Override
    public void onSliderTouched(int nrpn, int value) {

    }

    @Override
    public void onSliderReleased(int nrpn, int value) {

    }

    @Override
    public void onModeChanged(int mode) {

    }

    @Override
    public void onSliderReset() {

    }
}
