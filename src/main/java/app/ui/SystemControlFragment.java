/*
 * Builds a system control screen from three parts: a title bar whose value acts as an enable
 * state, a home input view holding lock and input values, and six vertical sliders in limit/start
 * pairs for music, mic and mic effect. Initial values are read from AudioTables by nrpn when the
 * view is created. Local changes go out to the host activity through SystemControlListener, tagged
 * with MOD_INSTANCE. Remote updates return through onRemoteValue and are routed by device id and
 * nrpn to the matching view. The enable value reaches all three parts, but the sliders follow it
 * only on models 4, 104 and 105.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import app.device.AudioTables;
import app.listener.ControlListener;
import app.listener.HomeInputListener;
import app.listener.SliderListener;
import app.listener.SystemControlListener;
import app.listener.TopTitleListener;

import android.support.v4.app.Fragment;

import java.util.ArrayList;

import vn.com.telremex.CustomView.ViewHomeInput;
import vn.com.telremex.CustomView.ViewTopTitle;

public class SystemControlFragment extends Fragment implements
        ControlListener, SliderListener {

    public String tag = "SystemControlFragment";
    /**
     * Host activity set in onAttach; stays null if the cast fails, and every use checks for null
     * first.
     */
    public SystemControlListener mSystemControl;
    public ViewTopTitle mViewTopTitle;
    public ViewHomeInput mHomeInput;
    public LinearLayout mLayoutControlSlider;
    /**
     * Scratch reference: holds the slider just built, then whichever slider a loop or lookup last
     * touched.
     */
    public VerticalSlider mControlSlider;
    /**
     * Device id stamped on outgoing values and expected on incoming ones in onRemoteValue.
     */
    public int MOD_INSTANCE = 101;
    /**
     * Six sliders in build order: music limit, music start, mic limit, mic start, mic effect
     * limit, mic effect start; onSliderSelected indexes into this order.
     */
    public ArrayList<VerticalSlider> mVerSlider;

    public SystemControlFragment() {
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // A failed cast is swallowed, leaving mSystemControl null instead of aborting the attach.
        try {
            MainActivity act = (MainActivity) activity;
            mSystemControl = (SystemControlListener) act;
        } catch (Exception em) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_system_control,
                container, false);

        mViewTopTitle = (ViewTopTitle) rootView.findViewById(R.id.SystemControl_ViewTopTitle);
        // Module 105 and nrpn 25153 tie this title to the enable value that onRemoteValue watches
        // for device 105.
        mViewTopTitle.configure(
                105,
                25153,
                -1,
                MyApplication.localizedContext.getResources().getString(
                        R.string.SystemControl), true, true, false, false,
                false, false, -1, -1);

        mViewTopTitle.setOnViewTopTitleListener(new TopTitleListener() {
            @Override
            public void onTopTitleChanged(int module, int nrpn, int value, int act) {
                // A local enable change updates the home input and, on supported models, the
                // sliders before the activity is told, so the screen reflects it even with no
                // listener attached.
                mHomeInput.setChangeEnable(value);
                applyChangeEnable(value);

                if (mSystemControl != null)
                    mSystemControl.onSystemControl(module, nrpn, value);
            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }

            @Override
            public void onTitleTap() {

            }
        });

        mHomeInput = (ViewHomeInput) rootView.findViewById(R.id.SystemControl_ViewHomeInput);
        // Same nrpn as the title, so the home input starts from the stored enable value.
        int lockValue = AudioTables.getBandIndex(25153);

        // onRemoteValue routes updates by comparing against these nrpns through getnrpn_lock and
        // getnrpn_input.
        mHomeInput.nrpn_lock = 25158;
        mHomeInput.lock = AudioTables.getBandIndex(25158);
        mHomeInput.nrpn_input = 25154;
        mHomeInput.input = AudioTables.getBandIndex(25154);
        mHomeInput.mEnable = lockValue;
        mHomeInput.setOnViewHomeInputListener(new HomeInputListener() {

            @Override
            public void onHomeInputCahnge(int nrpn, int value) {
                // The changed value is passed both as subAddr and as value of onSystemValue.
                if (mSystemControl != null)
                    mSystemControl.onSystemValue(MOD_INSTANCE, nrpn, value, value);

            }
        });

        mLayoutControlSlider = (LinearLayout) rootView.findViewById(R.id.SystemControl_LayoutControlSlider);

        mVerSlider = new ArrayList<>();
        // Shared argument for all six sliders: the stored 25153 value on models 4, 104 and 105,
        // otherwise 0; applyChangeEnable later updates it on those models only.
        int value = 0;
        int modelCode = AudioTables.deviceInfo.modelId;
        if (modelCode == 4 || modelCode == 104 || modelCode == 105) {
            value = AudioTables.getBandIndex(25153);
        }

        // Limit sliders get index -1; each start slider gets the stored value of the limit before
        // it, e.g. Music Start receives getBandIndex(25155).
        mControlSlider = new VerticalSlider(getActivity().getApplicationContext(),
                MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Music_Limit),
                25155,
                -1, value, 1);
        mControlSlider.setOnControlSliderVerticalListener(this);
        mVerSlider.add(mControlSlider);
        mLayoutControlSlider.addView(mControlSlider);

        int index = AudioTables.getBandIndex(25155);
        mControlSlider = new VerticalSlider(getActivity().getApplicationContext(),
                MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Music_Start),
                25159,
                index, value, 1);
        mControlSlider.setOnControlSliderVerticalListener(this);
        mVerSlider.add(mControlSlider);
        mLayoutControlSlider.addView(mControlSlider);

        mControlSlider = new VerticalSlider(getActivity().getApplicationContext(),
                MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Mic_Limit),
                25156,
                -1, value, 1);
        mControlSlider.setOnControlSliderVerticalListener(this);
        mVerSlider.add(mControlSlider);
        mLayoutControlSlider.addView(mControlSlider);

        index = AudioTables.getBandIndex(25156);
        mControlSlider = new VerticalSlider(getActivity().getApplicationContext(),
                MyApplication.localizedContext.getResources().getString(R.string.SystemControl_Mic_Start),
                25160,
                index, value, 1);
        mControlSlider.setOnControlSliderVerticalListener(this);
        mVerSlider.add(mControlSlider);
        mLayoutControlSlider.addView(mControlSlider);

        mControlSlider = new VerticalSlider(getActivity().getApplicationContext(),
                MyApplication.localizedContext.getResources().getString(R.string.SystemControl_MicEffect_Limit),
                25157,
                -1, value, 1);
        mControlSlider.setOnControlSliderVerticalListener(this);
        mVerSlider.add(mControlSlider);
        mLayoutControlSlider.addView(mControlSlider);

        index = AudioTables.getBandIndex(25157);
        mControlSlider = new VerticalSlider(getActivity().getApplicationContext(),
                MyApplication.localizedContext.getResources().getString(R.string.SystemControl_MicEffect_Start),
                25161,
                index, value, 1);
        mControlSlider.setOnControlSliderVerticalListener(this);
        mVerSlider.add(mControlSlider);
        mLayoutControlSlider.addView(mControlSlider);

        return rootView;
    }

    /**
     * Pushes the enable value to every slider, but only on models 4, 104 and 105; on other models
     * this leaves the sliders untouched while callers still update the title and home input.
     */
    public final void applyChangeEnable(int value) {
        int modelCode = AudioTables.deviceInfo.modelId;
        if (modelCode == 4 || modelCode == 104 || modelCode == 105) {
            for (int i = 0; i < mVerSlider.size(); i++) {
                mControlSlider = mVerSlider.get(i);
                mControlSlider.setChangeValueEnable(value);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onControlChanged(int id, int index, int nrpn, int value) {
        // Arguments map by position: the listener's nrpn gets id, subAddr gets index and value
        // gets this call's nrpn, so value is not passed on.
        if (mSystemControl != null)
            mSystemControl.onSystemValue(MOD_INSTANCE, id, index, nrpn);
    }

    /**
     * Mode, lock, touch, release, reset, value and step callbacks are accepted but do nothing on
     * this screen.
     */
    @Override
    public void onModeChanged(int mode) {
    }

    @Override
    public void onLockChanged(boolean lClick, boolean micClick,
                              boolean micEffectClick) {
    }

    @Override
    public void onRemoteValue(int dev, int module, int bandIndex, int nrpn, int value) {
        // Own-device updates: the lock and input nrpns go to the home input, any other nrpn to the
        // first slider with that nrpn, and an unmatched nrpn is dropped.
        if (MOD_INSTANCE == dev) {
            if (nrpn == mHomeInput.getnrpn_lock()) {
                mHomeInput.setChangeValue_lock(value);
            } else if (nrpn == mHomeInput.getnrpn_input()) {
                mHomeInput.setChangeValue_input(value);
            } else {
                for (int i = 0; i < mVerSlider.size(); i++) {
                    mControlSlider = mVerSlider.get(i);
                    if (nrpn == mControlSlider.getnrpn()) {
                        mControlSlider.setChangeValueScroll(value);
                        break;
                    }
                }
            }
        } else {
            // Enable changes arrive as device 105 with the title's nrpn (25153). For example,
            // value 1 while the title shows 0 updates the title, home input and sliders, but a
            // repeat of the current value does nothing. Other devices are ignored.
            if (dev == 105) {
                if (nrpn == mViewTopTitle.getnrpn()) {
                    if (value != mViewTopTitle.getEnable()) {
                        mViewTopTitle.setChangeEnable(value);
                        mHomeInput.setChangeEnable(value);
                        applyChangeEnable(value);
                    }
                }
            }
        }

    }

    @Override
    public void onSliderTouched(int id, int index) {

    }

    @Override
    public void onSliderReleased(int id, int index) {

    }

    @Override
    public void onSliderReset() {

    }

    @Override
    public void onSliderValue(int id, int index, int value) {

    }

    @Override
    public void onSliderSelected(int id, int bandIndex, boolean type) {
        // Acts only on the home tab. Each limit slider's id selects the start slider right after
        // it in mVerSlider, e.g. 25156 (mic limit) picks index 3 (mic start, 25160) and passes
        // bandIndex and type to setMaxValue; other ids are ignored.
        if (MyApplication.currentTab == MyApplication.MainTab.TAB_HOME) {
            if (id == 25155) {
                mControlSlider = mVerSlider.get(1);
                mControlSlider.setMaxValue(bandIndex, type);
            } else if (id == 25156) {
                mControlSlider = mVerSlider.get(3);
                mControlSlider.setMaxValue(bandIndex, type);
            } else if (id == 25157) {
                mControlSlider = mVerSlider.get(5);
                mControlSlider.setMaxValue(bandIndex, type);
            }
        }
    }

    @Override
    public void onSliderStep(int id, int index, int value) {

    }
}
