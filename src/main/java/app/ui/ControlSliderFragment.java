/*
 * Builds a page of vertical sliders for one named control group of an audio device, and keeps
 * those sliders in step with the device. The three-argument constructor stores title, index and
 * showAll in the fragment arguments. onCreate reads them back, and onCreateView inflates the
 * layout and calls buildControls. buildControls picks a slider set from the device model and the
 * title, then configures the top title bar. User edits come back through onControlChanged and the
 * title bar listener and go to the host's ModuleEventListener. Device values arrive through
 * onRemoteValue and are matched to sliders by nrpn. The sliders list and currentSlider are shared
 * by all of these paths.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;

import vn.com.telremex.CustomView.ViewTopTitle;

import app.device.AudioTables;
import app.listener.ControlListener;
import app.listener.ModuleEventListener;
import app.listener.SliderListener;
import app.listener.TopTitleListener;
import android.support.v4.app.Fragment;

/**
 * A page holding one title bar over a row of VerticalSlider views. It implements both listener
 * interfaces so that each slider it creates can report back to it. Only onControlChanged does
 * work; the other callbacks are left empty.
 */
@SuppressLint("ValidFragment")
public class ControlSliderFragment extends Fragment implements ControlListener, SliderListener {
    /**
     * Title bar with the enable switch. It is set in onCreateView and configured at the end of
     * buildControls, so onRemoteValue and onControlChanged need the view to exist before they
     * touch it.
     */
    public ViewTopTitle viewTopTitle;
    /**
     * Container the sliders are added to. buildControls clears it first, so a rebuild replaces the
     * old sliders instead of appending to them.
     */
    public LinearLayout controlLayout;
    /**
     * Scratch reference reused by addSlider, applyEnable and onRemoteValue. After any of them
     * runs, it points at the last slider that method touched, not necessarily at a slider the user
     * selected.
     */
    public VerticalSlider currentSlider;
    /**
     * Sliders in the same order they were added to controlLayout. The list is null until
     * buildControls first runs.
     */
    public ArrayList<VerticalSlider> sliders;
    /**
     * Host listener that receives module events and detail changes. It stays null when the host is
     * not a MainActivity, so every use checks it first.
     */
    public ModuleEventListener callback;
    public String title = "";
    public int index = 0;
    public boolean showAll = false;
    /**
     * Compared with the incoming controlType in onRemoteValue, and sent as the first argument of
     * onModuleDetail.
     */
    public int mode = 104;
    /**
     * Parameter id that some buildControls branches set, such as 24579 on the FBC page.
     * buildControls never resets it, so pages that don't set it keep the previous value, which
     * starts at 0. It is sent to the title bar and to onModuleDetail.
     */
    public int paramId = 0;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // If the cast fails, the ClassCastException is caught before the assignment below runs, so
        // callback keeps its old value.
        try {
            // the host has to be a MainActivity, otherwise no callback is set
            MainActivity mainActivity = (MainActivity) activity;
            callback = (ModuleEventListener) activity;
        } catch (Exception ignored) {
        }
    }

    @Override
    public void onRemoteValue(int controlType, int moduleType, int index, int number, int value) {
        try {
            // The slider path runs when controlType equals mode (104), or on model 304 when index
            // is 8 or more, whatever the controlType. For example, controlType 105 on a model 105
            // device takes the first branch, while controlType 104 takes the slider loop.
            if (mode != controlType && !(AudioTables.deviceInfo.modelId == 304 && index >= 8)) {
                if (controlType == 105) {
                    // Only a message whose number equals the title bar's nrpn changes the switch.
                    // The configure call in buildControls sets that nrpn from paramId.
                    if (number == viewTopTitle.getnrpn()) {
                        // Skipping an unchanged value avoids re-applying the same enable state to
                        // every slider.
                        if (value != viewTopTitle.getEnable()) {
                            viewTopTitle.setChangeEnable(value);
                            applyEnable(value);
                        }
                    }
                }

            } else {
                // Linear search by nrpn. For controlType 104 with number 24638, the first slider
                // built with nrpn 24638 receives the value.
                for (int i = 0; i < sliders.size(); i++) {
                    // The per-slider try keeps one failing slider from ending the search.
                    try {
                        VerticalSlider slider = sliders.get(i);
                        // currentSlider is set before the nrpn check, so after a search with no
                        // match it points at the last slider in the list.
                        currentSlider = slider;
                        if (slider.getnrpn() == number) {
                            currentSlider.setChangeValueScroll(value);

                            // Stops at the first match. A later slider with the same nrpn would
                            // not be updated.
                            return;

                        }

                    } catch (Exception ignored) {
                    }

                }

            }


        } catch (Exception ignored) {

        }

    }

    /** The system's form, for a page made again after a restart: the arguments hold the rest. */
    public ControlSliderFragment() {
    }

    // Constructor
    public ControlSliderFragment(String title, int index, boolean showAll) {
        // Saves the values both in the fields and in the arguments Bundle. When the system
        // recreates the page through the no-argument constructor, onCreate can then restore them.
        super();
        this.title = title;
        this.index = index;
        this.showAll = showAll;
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("index", index);
        args.putBoolean("showAll", showAll);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Overwrites the fields from the arguments, so the arguments are the source of truth. A
        // page built with the no-argument constructor needs its arguments set before onCreate.
        title = getArguments().getString("title");
        index = getArguments().getInt("index");
        showAll = getArguments().getBoolean("showAll");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View rootView = inflater.inflate(R.layout.fragment_controlslider, container, false);

        viewTopTitle = (ViewTopTitle) rootView.findViewById(R.id.control_ViewTopTitle);
        // When the user flips the title bar switch, the new enable state is applied to every
        // slider and then passed unchanged to the host. The tap and arrow callbacks do nothing
        // here.
        viewTopTitle.setOnViewTopTitleListener(new TopTitleListener() {
            @Override
            public void onTopTitleChanged(int channel, int moduleType, int enable, int index) {
                applyEnable(enable);
                if (callback != null) {
                    callback.onModuleEvent(channel, moduleType, enable, index);
                }
            }

            @Override
            public void onTitleTap() {

            }

            @Override
            public void onLeftClick() {

            }

            @Override
            public void onRightClick() {

            }
        });

        // Both views must be found before buildControls, because it clears controlLayout and
        // finishes by configuring viewTopTitle.
        controlLayout = (LinearLayout) rootView.findViewById(R.id.control_LayoutControlSlider);

        buildControls();

        // Request layout update
        rootView.requestLayout();

        return rootView;
    }

    @Override
    public void onSliderReset() {

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSliderTouched(int componentType, int value) {

    }

    @Override
    public void onControlChanged(int channel, int moduleType, int index, int value) {
        if (value > -1) {
            viewTopTitle.setChangeEnable(value);
            applyEnable(value);

            if (callback != null) {
                callback.onModuleDetail(mode, title, channel, moduleType, index, paramId, value);

            }
        } else {
            if (callback != null) {
                callback.onModuleDetail(mode, title, channel, moduleType, index, -1, value);

            }
        }
    }

    @Override
    public void onSliderReleased(int channel, int value) {

    }

    @Override
    public void onLockChanged(boolean first, boolean second, boolean third) {

    }

    @Override
    public void onSliderValue(int channel, int index, int value) {

    }

    @Override
    public void onSliderSelected(int channel, int index, boolean on) {

    }

    @Override
    public void onSliderStep(int channel, int index, int value) {

    }

    @Override
    public void onModeChanged(int numMode) {

    }

    /**
     * Sets the enable state on each slider in list order. Each slider has its own try, so one
     * failure does not stop the rest. sliders must already exist, because the size check sits
     * outside the try.
     */
    public final void applyEnable(int enable) {
        for (int i = 0; i < sliders.size(); i++) {
            try {
                currentSlider = sliders.get(i);
                currentSlider.setChangeValueEnable(enable);

            } catch (Exception ignored) {
            }

        }
    }

    /**
     * Creates one slider, registers this page as its listener, and appends it to both the list and
     * the layout. This keeps list positions matching child positions. It needs an attached
     * activity for the application context, and needs buildControls to have set sliders and
     * controlLayout.
     */
    public final void addSlider(String title, int nrpn, int param, int channel, int mode) {
        currentSlider = new VerticalSlider(getActivity().getApplicationContext(), title, nrpn, param, channel, mode);
        currentSlider.setOnControlSliderVerticalListener(this);
        sliders.add(currentSlider);
        controlLayout.addView(currentSlider);
    }

    /**
     * Rebuilds the slider set for the current title. The outer test splits devices into two
     * groups. Models other than 1, 4 and the 301 group go through the 104/105 and 304 branches,
     * and any other model in that group gets no sliders. Models 1, 4 and the 301 group take the
     * final else block. Inside each group, the page is chosen by calling f_2.A with a string
     * resource and title, and the first call returning true wins. The title bar is configured
     * last, in every case.
     */
    public final void buildControls() {
        // Clearing the views and replacing the list lets buildControls run again without duplicate
        // sliders.
        controlLayout.removeAllViews();

        sliders = new ArrayList<>();

        int model = AudioTables.deviceInfo.getModelId();
        // Stays 1 unless a branch reads it from AudioTables.getBandIndex; branches that don't, such
        // as PreAmp_MUSIC or a Delay page, pass 1.
        int channel = 1;

        if (model != 1 && AudioTables.deviceInfo.getModelId() != 4 && !AudioTables.isModel301Group(AudioTables.deviceInfo.getModelId())) {
            boolean model104 = AudioTables.deviceInfo.getModelId() == 104;
            // Models 104 and 105 share one page table. model104 then trims some pages by device
            // code.
            if (model104 || AudioTables.deviceInfo.getModelId() == 105) {
                if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.PreAmp_MIC, title)) {
                    // Model 105 always gets two mic sliders. On model 104 the count depends on
                    // getCode: code 0 gives mics 1 to 4, code 1 gives mics 1 and 2, code 2 gives
                    // mics 3 and 4, and any other code gives none.
                    if (!model104) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic1), 24638, -1, 1, 1);
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic2), 24639, -1, 1, 1);
                    } else if (AudioTables.deviceInfo.getCode() == 0) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic1), 24638, -1, 1, 1);
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic2), 24639, -1, 1, 1);
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic3), 24640, -1, 1, 1);
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic4), 24641, -1, 1, 1);
                    } else if (AudioTables.deviceInfo.getCode() == 1) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic1), 24638, -1, 1, 1);
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic2), 24639, -1, 1, 1);
                    } else if (AudioTables.deviceInfo.getCode() == 2) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic3), 24640, -1, 1, 1);
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic4), 24641, -1, 1, 1);
                    }
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Noise_Gate_MIC, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.NoiseThreshold), 24936, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack), 24937, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release), 24938, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Mic_Compressor, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Limit_Threshold), 24650, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack_Time), 24651, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release_Time), 24652, -1, 1, 1);

                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Ratio), 24649, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.FBC_parameters, title)) {
                    // The FBC, echo, reverb and MasterN volume pages set paramId and read channel
                    // from getBandIndex for that same id. Their sliders carry that channel, and
                    // the title bar carries that id.
                    paramId = 24579;
                    channel = AudioTables.getBandIndex(24579);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.FBC_gain), 24582, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.FBC_q), 24581, -1, channel, 1);
                    // The release step slider is added only when scanMode is above 1.
                    if (MyApplication.scanMode > 1) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.FBC_release_step), 24679, -1, channel, 1);
                    }
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Echo_Parameters, title)) {
                    paramId = 24588;
                    channel = AudioTables.getBandIndex(24588);
                    // On model 104 with a code other than 0, the echo volume and echo delay
                    // sliders are left out. Direct, repeat and damping are always shown.
                    if (!model104 || AudioTables.deviceInfo.getCode() == 0) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.ECHO_Volume), 24586, -1, channel, 1);
                    }
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Direct), 24587, -1, channel, 1);

                    // For each prefixed label, f_2.x is called with the Echo resource, the builder
                    // and a space. The string that f_2.o returns for the second resource and that
                    // builder becomes the slider title. A fresh builder is made for each slider.
                    StringBuilder staringBuilder;
                    if (!model104 || AudioTables.deviceInfo.getCode() == 0) {
                        staringBuilder = new StringBuilder();
                        android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                        addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Delay, staringBuilder), 24590, -1, channel, 1);
                    }

                    staringBuilder = new StringBuilder();
                    android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                    addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Repeat, staringBuilder), 24591, -1, channel, 1);

                    staringBuilder = new StringBuilder();
                    android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                    addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Low_Damping, staringBuilder), 24592, -1, channel, 1);

                    staringBuilder = new StringBuilder();
                    android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                    addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.High_Damping, staringBuilder), 24593, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Reverb_Parameters, title)) {
                    // The reverb page uses its own band index, so its channel can differ from the
                    // echo page's.
                    paramId = 24597;
                    channel = AudioTables.getBandIndex(24597);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.REVERB_Volume), 24595, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.REVERB_ReverbTime), 24599, -1, channel, 1);

                    StringBuilder staringBuilder;
                    staringBuilder = new StringBuilder();
                    android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Reverb, staringBuilder, " ");
                    addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.High_Damping, staringBuilder), 24600, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Effects_for_Mics, title)) {
                    // The sliders on the mic effects page are built with the fixed channel 1 and
                    // do not set paramId.
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Effect_Mode), 24685, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.MIC_1), 24681, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.MIC_2), 24682, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.MIC_3), 24683, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.MIC_4), 24684, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.PreAmp_MUSIC, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_music), 24642, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Noise_Gate_MUSIC, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.NoiseThreshold), 24948, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack), 24949, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release), 24950, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Music_Compressor, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Limit_Threshold), 24654, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack_Time), 24655, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release_Time), 24656, -1, 1, 1);

                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Ratio), 24653, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master0_Volume, title)) {
                    // The four MasterN volume pages follow one pattern. Each starts from a base id
                    // one below its first slider and skips one id between music and direct, for
                    // example 24833, then 24834, 24835, 24837 and 24838.
                    paramId = 24833;
                    channel = AudioTables.getBandIndex(24833);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Volume), 24834, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Music_Volume), 24835, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Direct_volume), 24837, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Effect_volume), 24838, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master0_Limiter, title)) {
                    // The limiter pages list threshold, attack and release first, and ratio last,
                    // even though the ratio id is the lowest of the four.
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Limit_Threshold), 24842, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack_Time), 24843, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release_Time), 24844, -1, 1, 1);

                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Ratio), 24841, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master0_Delay, title)) {
                    // The delay pages pass channel, which is still 1 here because these branches
                    // never read a band index.
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Delay), 24840, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master1_Volume, title)) {
                    paramId = 24846;
                    channel = AudioTables.getBandIndex(24846);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Volume), 24847, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Music_Volume), 24848, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Direct_volume), 24850, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Effect_volume), 24851, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master1_Limiter, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Limit_Threshold), 24855, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack_Time), 24856, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release_Time), 24857, -1, 1, 1);

                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Ratio), 24854, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master1_Delay, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Delay), 24853, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master2_Volume, title)) {
                    paramId = 24859;
                    channel = AudioTables.getBandIndex(24859);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Volume), 24860, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Music_Volume), 24861, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Direct_volume), 24863, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Effect_volume), 24864, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master2_Limiter, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Limit_Threshold), 24868, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack_Time), 24869, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release_Time), 24870, -1, 1, 1);

                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Ratio), 24867, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master2_Delay, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Delay), 24866, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master3_Volume, title)) {
                    paramId = 24872;
                    channel = AudioTables.getBandIndex(24872);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Volume), 24873, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Music_Volume), 24874, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Direct_volume), 24876, -1, channel, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Effect_volume), 24877, -1, channel, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master3_Limiter, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Limit_Threshold), 24881, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack_Time), 24882, -1, 1, 1);
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release_Time), 24883, -1, 1, 1);

                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Ratio), 24880, -1, 1, 1);
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master3_Delay, title)) {
                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.Delay), 24879, -1, channel, 1);
                }
            } else if (AudioTables.deviceInfo.getModelId() == 304) {
                // sliders whose channel mode is 2 are not shown
                if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Mic_Volume, title)) {
                    int mic1Mode = MyApplication.getChannelMode(1);
                    if (mic1Mode != 2) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic1), 24638, -1, 1, mic1Mode);
                    }
                    int mic2Mode = MyApplication.getChannelMode(2);
                    if (mic2Mode != 2) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic2), 24639, -1, 1, mic2Mode);
                    }
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Mic_bass_treble, title)) {
                    int bassMode = MyApplication.getChannelMode(3);
                    if (bassMode != 2) {
                        StringBuilder staringBuilder;
                        staringBuilder = new StringBuilder();
                        android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.tab_mic, staringBuilder, " ");
                        // The bass and treble nrpns are computed from offsets: 8 above offsetA for
                        // mic bass and 9 above for mic treble. Music bass and treble use offsetM
                        // the same way.
                        addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Bass, staringBuilder), AudioTables.ChannelOffsets.offsetA + 8, -1, 1, bassMode);
                    }
                    int trebleMode = MyApplication.getChannelMode(4);
                    if (trebleMode != 2) {

                        StringBuilder staringBuilder;
                        staringBuilder = new StringBuilder();
                        android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.tab_mic, staringBuilder, " ");
                        addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Treble, staringBuilder), AudioTables.ChannelOffsets.offsetA + 9, -1, 1, trebleMode);
                    }
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Music_bass_treble, title)) {
                    int bassMode = MyApplication.getChannelMode(7);
                    if (bassMode != 2) {
                        StringBuilder staringBuilder;
                        staringBuilder = new StringBuilder();
                        android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.tab_music, staringBuilder, " ");
                        addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Bass, staringBuilder), AudioTables.ChannelOffsets.offsetM + 8, -1, 1, bassMode);
                    }
                    int trebleMode = MyApplication.getChannelMode(8);
                    if (trebleMode != 2) {
                        StringBuilder staringBuilder;
                        staringBuilder = new StringBuilder();
                        android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.tab_music, staringBuilder, " ");
                        addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Treble, staringBuilder), AudioTables.ChannelOffsets.offsetM + 9, -1, 1, trebleMode);
                    }
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Echo_Parameters, title)) {
                    // The order on screen is volume, repeat, delay, reverb. The slots are read in
                    // that order, not in slot-number order.
                    int echoVolumeMode = MyApplication.getChannelMode(5);
                    if (echoVolumeMode != 2) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.ECHO_Volume), 24586, -1, 1, echoVolumeMode);
                    }
                    int repeatMode = MyApplication.getChannelMode(12);
                    if (repeatMode != 2) {
                        StringBuilder staringBuilder;
                        staringBuilder = new StringBuilder();
                        android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                        addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Repeat, staringBuilder), 24591, -1, 1, repeatMode);
                    }
                    int delayMode = MyApplication.getChannelMode(6);
                    if (delayMode != 2) {
                        StringBuilder staringBuilder;
                        staringBuilder = new StringBuilder();
                        android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                        addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Delay, staringBuilder), 24590, -1, 1, delayMode);
                    }
                    int reverbMode = MyApplication.getChannelMode(11);
                    if (reverbMode != 2) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Reverb), 24595, -1, 1, reverbMode);
                    }
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Music_Volume, title)) {
                    int musicMode = MyApplication.getChannelMode(9);
                    if (musicMode != 2) {
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume), 24642, -1, 1, musicMode);
                    }
                } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master_mic_music, title)) {
                    int masterMode = MyApplication.getChannelMode(10);
                    if (masterMode != 2) {
                        // The master page on model 304 uses 24637, one below the Mic 1 id 24638.
                        addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume), 24637, -1, 1, masterMode);
                    }
                }
            }
        } else {
            // Models 1, 4 and the 301 group all use this table, with channel 1 and no mode checks.
            if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.PreAmp_MIC, title)) {
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic1), 24638, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume_Mic2), 24639, -1, 1, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Noise_Gate_MIC, title)) {
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.NoiseThreshold), 24936, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack), 24937, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release), 24938, -1, 1, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Mic_Compressor, title)) {
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Limit_Threshold), 24650, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack_Time), 24651, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release_Time), 24652, -1, 1, 1);

                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Ratio), 24649, -1, 1, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.FBC_parameters, title)) {
                paramId = 24579;
                channel = AudioTables.getBandIndex(24579);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.FBC_gain), 24582, -1, channel, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.FBC_q), 24581, -1, channel, 1);
                if (MyApplication.scanMode > 1) {

                    addSlider(MyApplication.localizedContext.getResources().getString(R.string.FBC_release_step), 24679, -1, channel, 1);
                }
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Effect_Parameters, title)) {
                // This page combines the echo and reverb controls from the model 104/105 table
                // into one list under the echo band index. Reverb volume appears second and reverb
                // time near the end.
                paramId = 24588;
                channel = AudioTables.getBandIndex(24588);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.ECHO_Volume), 24586, -1, channel, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.REVERB_Volume), 24595, -1, channel, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Direct), 24587, -1, channel, 1);

                StringBuilder staringBuilder;
                staringBuilder = new StringBuilder();
                android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Delay, staringBuilder), 24590, -1, channel, 1);

                staringBuilder = new StringBuilder();
                android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Repeat, staringBuilder), 24591, -1, channel, 1);

                staringBuilder = new StringBuilder();
                android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.Low_Damping, staringBuilder), 24592, -1, channel, 1);

                staringBuilder = new StringBuilder();
                android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Echo, staringBuilder, " ");
                addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.High_Damping, staringBuilder), 24593, -1, channel, 1);

                addSlider(MyApplication.localizedContext.getResources().getString(R.string.REVERB_ReverbTime), 24599, -1, channel, 1);

                staringBuilder = new StringBuilder();
                android.arch.lifecycle.f_2.x(MyApplication.localizedContext, R.string.Reverb, staringBuilder, " ");
                addSlider(android.arch.lifecycle.f_2.o(MyApplication.localizedContext, R.string.High_Damping, staringBuilder), 24600, -1, channel, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.PreAmp_MUSIC, title)) {
                // For this group the music preamp slider uses the plain Volume label instead of
                // Volume_music.
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Volume), 24642, -1, channel, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Noise_Gate_MUSIC, title)) {
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.NoiseThreshold), 24948, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack), 24949, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release), 24950, -1, 1, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Home_Limiter, title)) {
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Limit_Threshold), 24654, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Attack_Time), 24655, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Release_Time), 24656, -1, 1, 1);

                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Ratio), 24653, -1, 1, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master0_Volume, title)) {
                // Unlike the model 104/105 table, these master pages leave paramId and channel
                // alone. Every slider here uses channel 1, and Master2_Volume gets only the master
                // volume slider.
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Volume), 24834, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Music_Volume), 24835, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Direct_volume), 24837, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Effect_volume), 24838, -1, 1, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master1_Volume, title)) {
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Volume), 24847, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Music_Volume), 24848, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Direct_volume), 24850, -1, 1, 1);
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Effect_volume), 24851, -1, 1, 1);
            } else if (android.arch.lifecycle.f_2.A(MyApplication.localizedContext, R.string.Master2_Volume, title)) {
                addSlider(MyApplication.localizedContext.getResources().getString(R.string.Master_Volume), 24873, -1, 1, 1);
            }
        }
        // The first argument 105 is the controlType that onRemoteValue matches for the enable
        // switch. paramId becomes the nrpn the switch answers to, and index, title and showAll
        // come from the arguments.
        viewTopTitle.configure(105, paramId, index, title, false, showAll, false, false, false, false, -1, -1);
    }
}
