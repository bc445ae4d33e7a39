/*
 * Builds one tab of vertical sliders for a device control group and passes slider changes between
 * the sliders and the host activity. The title, slider count and on/off flag travel through the
 * arguments bundle. onAttach takes the host both as MainActivity and as OnControlFragmentListener.
 * onCreateView inflates the layout and calls createListSliderView, which picks the sliders by
 * CmdNrpn.infoDevice model and by title. Slider moves leave through SliderChangeValue; host values
 * return through OnMain_UpdateValue, matched by nrpn. Both paths share ListControlSliderVertical,
 * viewTopTitle and nrpn_enable, so the view must exist before updates arrive.
 */
package vn.com.telremex.CustomView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;

/**
 * Tab of vertical sliders for one control group of the device, chosen by title and model.
 */
public class ControlFragment extends Fragment implements
        ControlSliderVertical.OnControlSliderVerticalListener, MainActivity.OnMainChangeValueListener {
    /**
     * Log tag passed to MyLog.d when updating a slider inside OnMain_UpdateValue throws.
     */
    private String TAB = "ControlFragment";
    /**
     * Serves both as the header text handed to viewTopTitle.setinit and as the key that
     * createListSliderView compares, with String.equals, against string resources. It must equal
     * one of those resource strings exactly, as loaded for the current locale, or no branch
     * matches and the tab gets no sliders.
     */
    private String title = "";
    /**
     * Host activity as callback target, assigned in onAttach; it stays null when the host does not
     * implement the interface, which is why every call through it is null-checked.
     */
    private OnControlFragmentListener listener;
    private MainActivity mainActivity;
    private ViewTopTitle viewTopTitle;
    private LinearLayout layoutItemControl;
    private TextFrequencyNoise textFrequencyNoise;
    /**
     * Sliders in the order they were added, which is also their order inside layoutItemControl.
     * createListSliderView replaces it with a new list each time. SliderChangeValueEnable and
     * OnMain_UpdateValue scan it, so it is null until onCreateView has run.
     */
    private ArrayList<ControlSliderVertical> ListControlSliderVertical;
    /**
     * Scratch reference shared by addViewToLayout and both loops; it only holds whichever slider
     * was touched last and carries no meaning between calls.
     */
    private ControlSliderVertical controlSliderVertical;
    /**
     * Only handed to viewTopTitle.setinit; how many sliders actually appear is decided by the
     * branches in createListSliderView, not by this number.
     */
    private int numSliderControl = 0;
    /**
     * Handed to viewTopTitle.setinit as its sixth argument, next to the title and slider count.
     */
    private boolean iShowBtnOnoff = false;
    /**
     * type tab
     */
    private int indexType = CmdNrpn.PEQ_VALUE.cmdOtherControl;

    /**
     * Stores the values in the fields and also in the arguments bundle, because onCreate reads
     * them back from the arguments. That is what lets a page rebuilt through the no-argument
     * constructor recover them.
     */
    public ControlFragment(String title, int numSlider, boolean iShowBtnOnoff) {
        this.title = title;
        this.numSliderControl = numSlider;
        this.iShowBtnOnoff = iShowBtnOnoff;
        // These three keys must stay identical to the ones read in onCreate. A missing key reads
        // back as null for the title, 0 for the count and false for the flag.
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putInt("numSlider", numSlider);
        args.putBoolean("iShowBtnOnoff", iShowBtnOnoff);
        setArguments(args);
    }

    /** The system's form, for a page made again after a restart: the arguments hold the rest. */
    public ControlFragment() {
    }

    /**
     * Precondition: an arguments bundle must be set, since getArguments returns null otherwise and
     * the first read fails. For a page made by the three-argument constructor, this overwrites the
     * fields with the same values.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        title = getArguments().getString("title");
        numSliderControl = getArguments().getInt("numSlider");
        iShowBtnOnoff = getArguments().getBoolean("iShowBtnOnoff");
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The casts run in order. If the host is not a MainActivity, the exception is swallowed
        // before listener is assigned, so both fields stay null. A MainActivity lacking the
        // listener interface gets mainActivity set and listener left null.
        try {
            mainActivity = (MainActivity) activity;
            listener = (OnControlFragmentListener) activity;
        } catch (Exception e) {
        }
    }

    /**
     * Order matters here: viewTopTitle and layoutItemControl must be looked up before
     * createListSliderView runs, because it clears layoutItemControl first and ends by calling
     * viewTopTitle.setinit.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view to the
        // container itself; attaching here as well would add it twice.
        View view = inflater.inflate(R.layout.fragment_controlslider, container, false);
        viewTopTitle = (ViewTopTitle) view.findViewById(R.id.control_ViewTopTitle);
        // The on/off button first applies iOnOff to every slider through SliderChangeValueEnable
        // and only then tells the host, so the sliders follow the button even when listener is
        // null.
        viewTopTitle.setOnViewTopTitleListener(new ViewTopTitle.OnViewTopTitleListener() {
            @Override
            public void onClickOnOff(int indexType, int nrpn, int iOnOff) {
                SliderChangeValueEnable(iOnOff);
                if (listener != null) {
                    listener.onControlFragment_TurnOnOff(indexType, nrpn, iOnOff);
                }
            }

            // The graphic and copy buttons of the shared title view get empty handlers, so
            // pressing them does nothing in this tab.
            @Override
            public void onClickBtnGraphic() {
            }

            @Override
            public void onClickBtnCopy() {
            }
        });

        layoutItemControl = (LinearLayout) view.findViewById(R.id.control_LayoutControlSlider);
        // Runs on every new view. It clears the layout and starts a new list first, so a recreated
        // view never holds duplicate sliders.
        createListSliderView();
        // Asks for a new layout pass after the sliders were added in code rather than from the
        // layout file.
        view.requestLayout();
        return view;
    }

    /**
     * Each slider gets the application context and this fragment as its listener, so its changes
     * arrive in SliderChangeValue. The slider is appended to the list and to the layout in the
     * same call, which keeps a list index equal to the matching child index.
     */
    private void addViewToLayout(String title, int nrpn, int valueDefaultPosition, int enable) {
        controlSliderVertical = new ControlSliderVertical(getActivity().getApplicationContext(), title, nrpn, valueDefaultPosition, enable);
        controlSliderVertical.setOnControlSliderVerticalListener(this);
        ListControlSliderVertical.add(controlSliderVertical);
        layoutItemControl.addView(controlSliderVertical);
    }

    /**
     * Enable command of the current group. It starts at 0, and only groups that read an enable
     * value assign it. setinit receives it, SliderChangeValue reports it with state changes, and
     * OnMain_UpdateValue compares incoming numbers with viewTopTitle.getnrpn().
     */
    int nrpn_enable = 0;
    /**
     * Chooses sliders by two keys: first CmdNrpn.infoDevice.getmodel(), then the title compared
     * with string resources. Each matched group adds one slider per addViewToLayout call, with a
     * fixed nrpn. An unknown model, or a title no branch matches, leaves the layout empty, but
     * setinit still runs. Example: model 105 with the PreAmp_MIC title yields two sliders, bound
     * to 24638 and 24639.
     */
    private void createListSliderView() {
        layoutItemControl.removeAllViews();
        ListControlSliderVertical = new ArrayList<>();
        // Every slider in every branch receives this -1 as its default position.
        int valueDefaultPosition = -1;
        // Starts at 1 for all groups. Groups that own an enable command replace it with the value
        // CmdNrpn.getValueCmd returns for that command, so every slider of such a group opens in
        // the same state.
        int enable = 1;
        // Model 104: besides the title, the PreAmp_MIC and Echo_Parameters groups also depend on
        // infoDevice.getVFD().
        if (CmdNrpn.infoDevice.getmodel() == 104) {
            if (title.equals(getResources().getString(R.string.PreAmp_MIC))) {
                // The VFD value selects the mic sliders. 0 gives all four, 24638 to 24641; 1 gives
                // Mic1 and Mic2; 2 gives Mic3 and Mic4. Any other value adds none, leaving the tab
                // empty.
                if (CmdNrpn.infoDevice.getVFD() == 0) {
                    addViewToLayout(getResources().getString(R.string.Volume_Mic1), 24638, valueDefaultPosition, enable);
                    addViewToLayout(getResources().getString(R.string.Volume_Mic2), 24639, valueDefaultPosition, enable);
                    addViewToLayout(getResources().getString(R.string.Volume_Mic3), 24640, valueDefaultPosition, enable);
                    addViewToLayout(getResources().getString(R.string.Volume_Mic4), 24641, valueDefaultPosition, enable);
                } else if (CmdNrpn.infoDevice.getVFD() == 1) {
                    addViewToLayout(getResources().getString(R.string.Volume_Mic1), 24638, valueDefaultPosition, enable);
                    addViewToLayout(getResources().getString(R.string.Volume_Mic2), 24639, valueDefaultPosition, enable);
                } else if (CmdNrpn.infoDevice.getVFD() == 2) {
                    addViewToLayout(getResources().getString(R.string.Volume_Mic3), 24640, valueDefaultPosition, enable);
                    addViewToLayout(getResources().getString(R.string.Volume_Mic4), 24641, valueDefaultPosition, enable);
                }
            } else if (title.equals(getResources().getString(R.string.Noise_Gate_MIC))) {
                addViewToLayout(getResources().getString(R.string.NoiseThreshold), 24936, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack), 24937, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release), 24938, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Mic_Compressor))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24650, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24651, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24652, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24649, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.FBC_parameters))) {
                // Read before any slider is added, so all of them get the same state. For example,
                // if getValueCmd(24579) returns 0, the gain, q and release-step sliders are all
                // created with enable 0.
                nrpn_enable = 24579;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.FBC_gain), 24582, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.FBC_q), 24581, valueDefaultPosition, enable);
                // The release-step slider, 24679, is added only when MyApplication.iVersionNew is
                // above 1; otherwise the group has two sliders.
                if (MyApplication.iVersionNew > 1) {
                    addViewToLayout(getResources().getString(R.string.FBC_release_step), 24679, valueDefaultPosition, enable);
                }
            } else if (title.equals(getResources().getString(R.string.Echo_Parameters))) {
                nrpn_enable = 24588;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                // With VFD 0 all six echo sliders appear. With any other VFD the volume (24586)
                // and delay (24590) sliders are left out, so VFD 1 gives four sliders.
                if (CmdNrpn.infoDevice.getVFD() == 0) {
                    addViewToLayout(getResources().getString(R.string.ECHO_Volume), 24586, valueDefaultPosition, enable);
                }
                addViewToLayout(getResources().getString(R.string.ECHO_Direct_M1), 24587, valueDefaultPosition, enable);
                if (CmdNrpn.infoDevice.getVFD() == 0) {
                    addViewToLayout(getResources().getString(R.string.ECHO_Delay), 24590, valueDefaultPosition, enable);
                }
                addViewToLayout(getResources().getString(R.string.ECHO_Repeat), 24591, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Low_Damping), 24592, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_High_Damping), 24593, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Reverb_Parameters))) {
                nrpn_enable = 24597;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.REVERB_Volume), 24595, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.REVERB_ReverbTime), 24599, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.REVERB_High_Damping), 24600, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Effects_for_Mics))) {
                addViewToLayout(getResources().getString(R.string.Effect_Mode), 24685, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.MIC_1), 24681, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.MIC_2), 24682, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.MIC_3), 24683, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.MIC_4), 24684, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.PreAmp_MUSIC))) {
                addViewToLayout(getResources().getString(R.string.Volume_music), 24642, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Noise_Gate_MUSIC))) {
                addViewToLayout(getResources().getString(R.string.NoiseThreshold), 24948, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack), 24949, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release), 24950, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Music_Compressor))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24654, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24655, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24656, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24653, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master0_Volume))) {
                // Each MasterN_Volume group reads its own enable command: 24833, 24846, 24859 or
                // 24872. The matching Limiter and Delay groups keep enable at 1 and do not assign
                // nrpn_enable.
                nrpn_enable = 24833;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24834, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24835, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24837, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24838, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master0_Limiter))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24842, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24843, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24844, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24841, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master0_Delay))) {
                addViewToLayout(getResources().getString(R.string.Delay), 24840, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master1_Volume))) {
                nrpn_enable = 24846;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24847, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24848, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24850, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24851, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master1_Limiter))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24855, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24856, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24857, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24854, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master1_Delay))) {
                addViewToLayout(getResources().getString(R.string.Delay), 24853, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master2_Volume))) {
                nrpn_enable = 24859;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24860, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24861, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24863, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24864, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master2_Limiter))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24868, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24869, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24870, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24867, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master2_Delay))) {
                addViewToLayout(getResources().getString(R.string.Delay), 24866, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master3_Volume))) {
                nrpn_enable = 24872;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24873, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24874, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24876, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24877, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master3_Limiter))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24881, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24882, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24883, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24880, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master3_Delay))) {
                addViewToLayout(getResources().getString(R.string.Delay), 24879, valueDefaultPosition, enable);
            }
        }
        else if (CmdNrpn.infoDevice.getmodel() == 105) {
            // Model 105 uses the same titles and numbers as model 104 but without the VFD checks.
            // Here the mic preamp group always has the first two mics, and the echo group always
            // has all six sliders.
            if (title.equals(getResources().getString(R.string.PreAmp_MIC))) {
                addViewToLayout(getResources().getString(R.string.Volume_Mic1), 24638, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Volume_Mic2), 24639, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Noise_Gate_MIC))) {
                addViewToLayout(getResources().getString(R.string.NoiseThreshold), 24936, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack), 24937, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release), 24938, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Mic_Compressor))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24650, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24651, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24652, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24649, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.FBC_parameters))) {
                nrpn_enable = 24579;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.FBC_gain), 24582, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.FBC_q), 24581, valueDefaultPosition, enable);
                if (MyApplication.iVersionNew > 1) {
                    addViewToLayout(getResources().getString(R.string.FBC_release_step), 24679, valueDefaultPosition, enable);
                }
            } else if (title.equals(getResources().getString(R.string.Echo_Parameters))) {
                nrpn_enable = 24588;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Volume), 24586, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Direct_M1), 24587, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Delay), 24590, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Repeat), 24591, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Low_Damping), 24592, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_High_Damping), 24593, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Reverb_Parameters))) {
                nrpn_enable = 24597;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.REVERB_Volume), 24595, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.REVERB_ReverbTime), 24599, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.REVERB_High_Damping), 24600, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Effects_for_Mics))) {
                addViewToLayout(getResources().getString(R.string.Effect_Mode), 24685, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.MIC_1), 24681, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.MIC_2), 24682, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.MIC_3), 24683, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.MIC_4), 24684, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.PreAmp_MUSIC))) {
                addViewToLayout(getResources().getString(R.string.Volume_music), 24642, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Noise_Gate_MUSIC))) {
                addViewToLayout(getResources().getString(R.string.NoiseThreshold), 24948, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack), 24949, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release), 24950, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Music_Compressor))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24654, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24655, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24656, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24653, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master0_Volume))) {
                nrpn_enable = 24833;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24834, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24835, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24837, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24838, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master0_Limiter))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24842, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24843, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24844, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24841, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master0_Delay))) {
                addViewToLayout(getResources().getString(R.string.Delay), 24840, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master1_Volume))) {
                nrpn_enable = 24846;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24847, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24848, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24850, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24851, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master1_Limiter))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24855, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24856, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24857, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24854, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master1_Delay))) {
                addViewToLayout(getResources().getString(R.string.Delay), 24853, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master2_Volume))) {
                nrpn_enable = 24859;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24860, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24861, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24863, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24864, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master2_Limiter))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24868, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24869, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24870, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24867, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master2_Delay))) {
                addViewToLayout(getResources().getString(R.string.Delay), 24866, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master3_Volume))) {
                nrpn_enable = 24872;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24873, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24874, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24876, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24877, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master3_Limiter))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24881, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24882, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24883, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24880, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master3_Delay))) {
                addViewToLayout(getResources().getString(R.string.Delay), 24879, valueDefaultPosition, enable);
            }

        }

        else if (CmdNrpn.infoDevice.getmodel() == 302) {
            // Model 302 uses its own titles and reuses some numbers under other labels. For
            // example, 24936 appears as Mic_bass here but as NoiseThreshold for the other models.
            // None of these groups reads an enable command, so every slider starts with enable 1.
            if (title.equals(getResources().getString(R.string.Mic_Volume))) {
                addViewToLayout(getResources().getString(R.string.Volume_Mic1), 24638, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Volume_Mic2), 24639, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Mic_bass_treble))) {
                addViewToLayout(getResources().getString(R.string.Mic_bass), 24936, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Mic_treble), 24937, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.tab_micEffect))) {
                addViewToLayout(getResources().getString(R.string.ECHO_Volume), 24586, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Delay), 24590, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Music_Volume))) {
                addViewToLayout(getResources().getString(R.string.Volume), 24642, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Music_bass_treble))) {
                addViewToLayout(getResources().getString(R.string.Music_bass), 24948, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_treble), 24950, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Guitar_Master))) {
                addViewToLayout(getResources().getString(R.string.Guitar_volume), 24654, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24637, valueDefaultPosition, enable);
            }

        } else if (CmdNrpn.infoDevice.getmodel() == 1 || CmdNrpn.infoDevice.getmodel() == 4
                || CmdNrpn.infoDevice.getmodel() == 301) {
            // Models 1, 4 and 301 share this branch. FBC reads its enable command as in the other
            // branches. Effect_Parameters puts the echo and reverb sliders together under the
            // single enable command 24588, nine sliders in all. The Master volume groups read no
            // enable command.
            if (title.equals(getResources().getString(R.string.PreAmp_MIC))) {
                addViewToLayout(getResources().getString(R.string.Volume_Mic1), 24638, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Volume_Mic2), 24639, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Noise_Gate_MIC))) {
                addViewToLayout(getResources().getString(R.string.NoiseThreshold), 24936, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack), 24937, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release), 24938, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Mic_Compressor))) {
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24650, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24651, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24652, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24649, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.FBC_parameters))) {
                nrpn_enable = 24579;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.FBC_gain), 24582, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.FBC_q), 24581, valueDefaultPosition, enable);
                if (MyApplication.iVersionNew > 1) {
                    addViewToLayout(getResources().getString(R.string.FBC_release_step), 24679, valueDefaultPosition, enable);
                }
            } else if (title.equals(getResources().getString(R.string.Effect_Parameters))) {
                nrpn_enable = 24588;
                enable = CmdNrpn.getValueCmd(nrpn_enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Volume), 24586, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.REVERB_Volume), 24595, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Direct_M1), 24587, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Delay), 24590, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Repeat), 24591, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_Low_Damping), 24592, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.ECHO_High_Damping), 24593, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.REVERB_ReverbTime), 24599, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.REVERB_High_Damping), 24600, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.PreAmp_MUSIC))) {
                addViewToLayout(getResources().getString(R.string.Volume), 24642, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Noise_Gate_MUSIC))) {
                addViewToLayout(getResources().getString(R.string.NoiseThreshold), 24948, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack), 24949, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release), 24950, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Home_Limiter))) {
                // Home_Limiter here is bound to 24653 to 24656, the numbers the other branches
                // give to Music_Compressor.
                addViewToLayout(getResources().getString(R.string.Limit_Threshold), 24654, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Attack_Time), 24655, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Release_Time), 24656, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Ratio), 24653, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master0_Volume))) {
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24834, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24835, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24837, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24838, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master1_Volume))) {
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24847, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Music_Volume), 24848, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Direct_volume), 24850, valueDefaultPosition, enable);
                addViewToLayout(getResources().getString(R.string.Master_Effect_volume), 24851, valueDefaultPosition, enable);
            } else if (title.equals(getResources().getString(R.string.Master2_Volume))) {
                // Master2_Volume here has a single slider, bound to 24873, which models 104 and
                // 105 bind to Master3's master volume.
                addViewToLayout(getResources().getString(R.string.Master_Volume), 24873, valueDefaultPosition, enable);
            }
        }

        // Runs after every branch, matched or not. It gives the title view the cmdEnableControl
        // type, nrpn_enable, the slider count, the title and iShowBtnOnoff; every other flag is
        // passed as false.
        viewTopTitle.setinit(CmdNrpn.PEQ_VALUE.cmdEnableControl, nrpn_enable, numSliderControl, title, false, iShowBtnOnoff, false, false, false, false);
    }

    @Override
    public void onStart() {
        // Only calls through to the superclass; nothing in this tab depends on start.
        super.onStart();
    }

    /**
     * Any enable of 0 or more is treated as a change of the group's on/off state. The title view
     * and every slider are updated first, and the host is then called with nrpn_enable. A value of
     * -1 marks a plain value change, sent with -1 in place of the enable command. Example: enable
     * 0 from a slider in the Reverb group leads to setChangeEnable(0), every slider set to 0, and
     * a listener call carrying 24597.
     */
    @Override
    public void SliderChangeValue(int nrpn, int value, int valuePos, int enable) {
        if (enable > -1) {
            viewTopTitle.setChangeEnable(enable);
            SliderChangeValueEnable(enable);
            if (listener != null) {
                listener.onControlFragment_SliderChangeValue(indexType, title, nrpn, value, valuePos, nrpn_enable, enable);
            }
        } else {
            if (listener != null) {
                listener.onControlFragment_SliderChangeValue(indexType, title, nrpn, value, valuePos, -1, enable);
            }
        }
    }

    /**
     * Applies the same enable to every slider in list order. An exception from one slider is
     * swallowed, so the rest are still updated.
     */
    private void SliderChangeValueEnable(int enable) {
        for (int i = 0; i < ListControlSliderVertical.size(); i++) {
            try {
                controlSliderVertical = ListControlSliderVertical.get(i);
                controlSliderVertical.setChangeValueEnable(enable);
            } catch (Exception e) {
            }
        }
    }


    /**
     * Implemented by the host activity, which onAttach casts to this type. Slider changes carry
     * indexType, the title, the slider's nrpn and values, and either the group's enable command or
     * -1. Turning on or off carries what the title view's button reports.
     */
    public interface OnControlFragmentListener {
        public void onControlFragment_SliderChangeValue(int indextype, String title, int nrpn, int value
                , int valuePos, int nrpnEnable, int enable);

        public void onControlFragment_TurnOnOff(int indexType, int nrpn, int iOnOff);
    }

    /**
     * Handles values pushed by the host. When indexType equals this tab's type, the first slider
     * whose getnrpn equals nrpn takes the value, and the search stops; with no match nothing
     * changes. When indexType is cmdEnableControl and nrpn matches the title view, the whole group
     * follows value. type and positionEQ are not used.
     */
    @Override
    public void OnMain_UpdateValue(int indexType, int type, int positionEQ, int nrpn, int value) {
        if (this.indexType == indexType) {
            for (int i = 0; i < ListControlSliderVertical.size(); i++) {
                try {
                    controlSliderVertical = ListControlSliderVertical.get(i);
                    // Returning at the first match means only the earliest slider with that number
                    // updates; within each group built above, the numbers are all different.
                    if (controlSliderVertical.getnrpn() == nrpn) {
                        controlSliderVertical.setChangeValueScroll(value);
                        return;
                    }
                } catch (Exception e) {
                    // A failing slider is only logged, and the loop moves on to the next one.
                    MyLog.d(TAB, "=OnMain_UpdateValue fail==");
                }
            }
        } else if (indexType == CmdNrpn.PEQ_VALUE.cmdEnableControl) {
            if (nrpn == viewTopTitle.getnrpn()) {
                // Skipping an unchanged value avoids applying the same state to every slider again
                // when the host repeats a report.
                if (value != viewTopTitle.getEnable()) {
                    viewTopTitle.setChangeEnable(value);
                    SliderChangeValueEnable(value);
                }
            }
        }
    }

    /**
     * The remaining callbacks of MainActivity.OnMainChangeValueListener are left empty here, so
     * those events change nothing in this tab. Only OnMain_UpdateValue updates its sliders or its
     * on/off state.
     */
    @Override
    public void OnMain_ResetPEQ(int indexType, int positionEQ) {

    }

    @Override
    public void OnMain_ChangeModeFilter(int indexType, int positionEQ, int nrpnMode) {

    }

    @Override
    public void OnMain_ChangeValueLimit(int nprnA, int position, boolean isAddValue2a) {

    }

    @Override
    public void OnMain_EQTurnOnOff(int indexType, int iOnOff) {

    }

    @Override
    public void OnMain_EQTurnGraphic(int indexType) {

    }

    @Override
    public void OnMain_updatePositionEQ(int indexType, int valueEQ) {

    }
}
