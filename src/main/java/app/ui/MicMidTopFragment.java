/*
 * Draws the parametric EQ curve for one audio channel and keeps it in step with the device.
 * onCreateView picks a channel number (mode) from the device model and the current tab, configures
 * the graph, axis and title bar, and posts a first redraw. Later the SliderListener callbacks,
 * called by the host, redraw the curve, switch channel or sync the enable state. The graph and
 * title bar report user edits back through the host's SettingsListener.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;
import java.util.List;

import vn.com.telremex.CustomView.GraphicPEQ;
import vn.com.telremex.CustomView.GraphicPEQAxis;
import vn.com.telremex.CustomView.ViewTopTitle;

import app.device.AudioTables;
import app.device.FilterDesigner;
import app.listener.ChannelListener;
import app.listener.SettingsListener;
import app.listener.SliderListener;
import app.listener.TopTitleListener;
import android.support.v4.app.Fragment;

public class MicMidTopFragment extends Fragment implements SliderListener {

    public String tag = "MicMidTopFragment";

    /**
     * Curve view; refreshCurve fills its points, bands and selection directly through its public
     * fields.
     */
    public GraphicPEQ GraphicPEQ;
    public GraphicPEQAxis graphicPeqAxis;
    public ViewTopTitle ViewTopTitle;

    /**
     * Channel number shown by this fragment; it keys AudioTables.bandsByModel and frequencyAlias,
     * and incoming slider events are ignored unless their channel equals it. The anonymous
     * listeners read this field when they fire, so they see changes made by onModeChanged.
     */
    public int mode = 0;


    /**
     * Set in onAttach only when the host implements SettingsListener; every forwarding callback
     * checks it for null.
     */
    public SettingsListener _SettingsListener;

    @Override
    public void onAttach(final Activity activity) {
        super.onAttach(activity);
        try {
            MainActivity mainActivity = (MainActivity) activity;
            _SettingsListener = (SettingsListener) activity;

        } catch (Exception ignored) {
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Button flags default to enabled and the SC label to hidden; each model branch below
        // overrides only the flags it needs.
        boolean disableBtnReset = false;
        boolean disableBtnAdvan = false;
        boolean disableBtnInfo = false;
        boolean disableBtnCopy = false;
        boolean hideLabelSC = true;
        View view = inflater.inflate(R.layout.fragment_mic_midtop, container, false);
        try {
        // Tabs not listed for a model leave mode at its previous value, 0 on a fresh fragment, and
        // a model id outside these branches leaves both mode and the flags at their defaults.
        if ((AudioTables.deviceInfo.modelId == 1) ||
                (AudioTables.deviceInfo.modelId == 4)||
                (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId))) {
            // For models 1, 4 and the 301 group the centre/sub tab maps to channel 16, while model
            // 100 and models 104/105 map the same tab to 15.
            if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC1) {
                mode = 0;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC_EFFECT) {
                mode = 4;
                disableBtnAdvan = true;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MUSIC) {
                mode = 8;
                disableBtnAdvan = false;

            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_LR) {
                mode = 13;
                disableBtnAdvan = true;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_CENT_SUB) {
                mode = 16;
            }
        }else if (AudioTables.deviceInfo.modelId == 100) {
            if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC1) {
                mode = 0;
                disableBtnReset = false;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC2) {
                mode = 1;
                disableBtnReset = false;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC_EFFECT) {
                mode = 4;
                disableBtnAdvan = true;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MUSIC) {
                mode = 8;
                disableBtnReset = false;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_LR) {
                mode = 13;
                disableBtnAdvan = true;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_CENT_SUB) {
                mode = 15;
                disableBtnAdvan = true;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_SL_SR) {
                mode = 17;
                disableBtnAdvan = true;
            }

        }  else  if ((AudioTables.deviceInfo.modelId == 104) ||
                (AudioTables.deviceInfo.modelId == 105))
        {
            hideLabelSC = true;
            if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC1) {
                mode = 0;
                disableBtnAdvan = true;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC_EFFECT) {
                mode = 4;
                disableBtnAdvan = true;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MUSIC) {
                mode = 8;
                disableBtnReset = false;

            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_LR) {
                mode = 13;
                disableBtnAdvan = true;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_CENT_SUB) {
                mode = 15;
            }
        } else if (AudioTables.deviceInfo.modelId == 304)
        {
            disableBtnReset = true;
            disableBtnInfo = true;
            disableBtnCopy = true;
            hideLabelSC = false;

            if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC1) {
                mode = 0;
            } else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MUSIC) {
                mode = 8;
            }
        }

        // Snapshot used for the initial graph and title setup; the field itself may change later
        // through onModeChanged.
        int current = mode;

        GraphicPEQ = (GraphicPEQ) view.findViewById(R.id.MicMidTop_GraphicPEQ);

        // For example, on the music tab mode is 8, so both the band value and the title alias are
        // looked up for channel 8.
        int dtb = AudioTables.getBandValue(current);
        int nrpntitle = AudioTables.frequencyAlias.get(current);


        GraphicPEQ.setinit(dtb);
        GraphicPEQ.setOnViewGraphicPEQListener(new ChannelListener() {
            @Override
            public void onChannelSelected(int mode, int channel) {


                if (_SettingsListener != null) {
                    _SettingsListener.onSettingUpdated(mode,channel);
                }

            }

            @Override
            public void onChannelUpdated(int mode, int channel) {
                if (_SettingsListener != null) {
                    _SettingsListener.onSettingChanged(mode,channel);
                }
            }

            @Override
            public void onChannelDetail(int modeNo, int Fc, int Gain, int Q, int fmode, int HPF, int LPF, boolean Enable) {
                if (_SettingsListener != null) {
                    // Here mode is the fragment field, because this method's parameters are named
                    // modeNo and so on; the batch is tagged with the channel currently shown.
                    _SettingsListener.onSettingsBatch(mode, modeNo, Fc, Gain, Q, fmode, HPF, LPF, Enable);
                }
            }


        });

        graphicPeqAxis = (GraphicPEQAxis) view.findViewById(R.id.MicMidTop_GraphicPEQAxis);
        graphicPeqAxis.setinit(dtb);

        String title = getTabTitle();

        ViewTopTitle = (ViewTopTitle) view.findViewById(R.id.MicMidTop_ViewTopTitle);
        // The literal 103 matches the nrpn value onRemoteValue checks before comparing param with
        // this title's nrpn.
        ViewTopTitle.configure(103, nrpntitle, -1, title, true, disableBtnReset, disableBtnInfo, disableBtnAdvan, disableBtnCopy, hideLabelSC, current, -1);
        ViewTopTitle.setOnViewTopTitleListener(new TopTitleListener() {
            @Override
            public void onTopTitleChanged(int FChigh, int FCmid, int FClow, int SC_Hi) {
                if (_SettingsListener != null) {
                    // Range edits from the title bar carry the current mode so the host knows
                    // which channel they belong to.
                    _SettingsListener.onSettingRange(FChigh, FCmid, FClow,mode,SC_Hi);
                }
            }

            @Override
            public void onLeftClick() {
                if (_SettingsListener != null) {
                    _SettingsListener.onSettingSet(-1,mode);
                }
            }

            @Override
            public void onRightClick() {
                if (_SettingsListener != null) {
                    _SettingsListener.onSettingToggled(mode);
                }
            }

            @Override
            public void onTitleTap() {

            }




        });



        // wait for the first layout pass when the view has no size yet
        int waitTime = ((MyApplication.clipRect.right == 0) ? 50 : 0);

        // Even with a zero delay the redraw runs on a later pass of the creating thread's looper,
        // after onCreateView has returned; the runnable reads mode when it runs, and -1 keeps the
        // graph's current band selection.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                refreshCurve(mode,-1);

            }
        }, waitTime);
    } catch (Exception ex) {
        // Any failure during setup is only printed, so the inflated view is still returned,
        // possibly without listeners or the first redraw.
        ex.printStackTrace();
    }

        return view;
    }



    /**
     * Acts only when the channel actually changes. For models 104 and 105 the flag passed to
     * setChangeShowBtnCopy is true only for channel 16 on the centre/sub tab, and for any channel
     * except 12 on the first mic tab; other models and tabs leave the copy button as it was.
     */
    @Override
    public void onModeChanged(int _SoKenh) {
        if (mode != _SoKenh) {
            mode = _SoKenh;
            if (MyApplication.currentTab == MyApplication.MainTab.TAB_CENT_SUB) {

                boolean hideLabelSC = false;
                if ((AudioTables.deviceInfo.modelId == 104) ||
                        (AudioTables.deviceInfo.modelId == 105))
                {

                    if (mode == 16)
                        hideLabelSC = true;
                    ViewTopTitle.setChangeShowBtnCopy(hideLabelSC);
                }
            }else if (MyApplication.currentTab == MyApplication.MainTab.TAB_MIC1)
            {
                boolean hideLabelSC = false;
                if ((AudioTables.deviceInfo.modelId == 104) ||
                        (AudioTables.deviceInfo.modelId == 105))
                {

                    if (mode != 12)
                        hideLabelSC = true;
                    ViewTopTitle.setChangeShowBtnCopy(hideLabelSC);
                }
            }
            // Title, nrpn alias and band index are then recomputed for the new channel; here the
            // band index is derived from the alias through getBandIndex, and the axis gets it
            // through setChangeEnable.
            String title = getTabTitle();
            ViewTopTitle.setChangeTitle(title);
            int nrpntitle = AudioTables.frequencyAlias.get(mode);
            int dtb = AudioTables.getBandIndex(nrpntitle);
            ViewTopTitle.setnrpn(nrpntitle);
            GraphicPEQ.setinit(dtb);
            graphicPeqAxis.setChangeEnable(dtb);
            // Passing -1 keeps the graph's selected band across the channel switch.
            refreshCurve(mode,-1);
        }
    }

    /**
     * Slider events for a channel other than the one shown are ignored; a matching one redraws
     * with that band selected.
     */
    @Override
    public void onSliderValue(int modeNo, int SelectedBand, int Fc ) {
        if (mode == modeNo)
            refreshCurve(modeNo, SelectedBand);
    }

    @Override
    public void onSliderTouched(int modeNo, int SelectedBand ) {
        if (mode == modeNo)
            refreshCurve(modeNo, SelectedBand);

    }

    /**
     * Enable state from a slider step is mirrored to both graph and axis so they draw the same
     * state.
     */
    @Override
    public void onSliderStep(int idx, int enable, int nrpn) {
        if (mode == idx) {
            GraphicPEQ.setChangeEnable(enable);
            graphicPeqAxis.setChangeEnable(enable);
        }
    }

    @Override
    public void onSliderSelected(int nrpn,int FC,boolean enable)
    {

    }

    /**
     * Two cases. When nrpn equals the shown channel, the curve is redrawn with Q used as the
     * selected band index. When nrpn is 103 and param matches the title's nrpn, the enable state
     * is copied to the graph and axis, and for model 304 also to the title bar; nothing happens if
     * the graph already holds that state.
     */
    @Override
    public void onRemoteValue(int nrpn,int Gain,int Q, int param, int enable)
    {


        if (mode == nrpn)
            refreshCurve(nrpn, Q);
        else if ((nrpn == 103) && (param == ViewTopTitle.getnrpn())) {
            if (enable != GraphicPEQ.getEnable())
            {
                GraphicPEQ.setChangeEnable(enable);
                graphicPeqAxis.setChangeEnable(enable);

                if(AudioTables.isModel304(AudioTables.deviceInfo.modelId))
                    ViewTopTitle.setChangeEnable(enable);
            }


        }
    }

    @Override
    public void onLockChanged(boolean enable11, boolean enable12, boolean enable13)
    {


    }

    /**
     * Only the graph is told the final band position; any exception it throws is printed and
     * swallowed.
     */
    @Override
    public void onSliderReleased(int modeNo, int SelectedBand ) {
        try {
            if (mode == modeNo) {
                GraphicPEQ.setUpdatePositionEQ(SelectedBand);
            }
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }

    /**
     * Recomputes the response of the graph's current bands and redraws, whatever channel is shown.
     */
    @Override
    public void onSliderReset() {
        GraphicPEQ.updateResponse();
        GraphicPEQ.invalidate();

    }

    /**
     * Rebuilds the curve for a channel from its band set in AudioTables.bandsByModel, mapping
     * every band, index 0 through length minus one, to screen points between minGain and
     * maxGraphGain.
     */
    private void refreshCurve(int modeNo,int selected)
    {
        try {


            AudioTables.BandState[] bands = AudioTables.bandsByModel.get(modeNo);
            List<AudioTables.FloatPair> points = FilterDesigner.toScreenPoints(AudioTables.minGain, AudioTables.maxGraphGain, bands, true, true, 0, bands.length - 1);
            // The graph fields are assigned only after toScreenPoints returns, so an exception
            // there leaves the previous curve in place.
            GraphicPEQ.mode = modeNo;
            GraphicPEQ.curvePoints = points;
            GraphicPEQ.bands = bands;
            // A selected value of -1 keeps the graph's existing selection; a graph with no
            // selection gets an empty response list instead of a computed one.
            if (selected != -1) {
                GraphicPEQ.selectedBand = selected;
            }

            if (GraphicPEQ.selectedBand == -1) {
                GraphicPEQ.responsePoints = new ArrayList<>();
            } else {
                GraphicPEQ.updateResponse();
            }


            GraphicPEQ.invalidate();
        }catch(Exception ex)
        {
            ex.printStackTrace();
        }
    }


    /**
     * Maps the current mode to a localized title by model group; any channel not listed for the
     * model yields an empty string. Model 304 shares the list of models 1, 4 and 301, and channel
     * 16 gets a different title in each group: OUTPUT_3_M1 there, OUTPUT_3_MM8OPT on 104/105 and
     * OUTPUT_3 on model 100.
     */
    private String getTabTitle() {
        String title = "";

        if ((AudioTables.deviceInfo.modelId == 1) ||
                (AudioTables.deviceInfo.modelId == 4) ||
                (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) ||
            (AudioTables.isModel304(AudioTables.deviceInfo.modelId))

                ) {
            if (mode == 0) {
                title = MyApplication.localizedContext.getResources().getString(R.string.Microphone12);
            } else  if (mode == 4) {
                title = MyApplication.localizedContext.getResources().getString(R.string.Echo);
            } else if (mode == 5) {
                title = MyApplication.localizedContext.getResources().getString(R.string.Reverb);
            } else if (mode == 8) {
                title = MyApplication.localizedContext.getResources().getString(R.string.tab_music);
            }else if (mode == 13) {
                title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_0);
            } else if (mode == 14) {
                title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_1);
            }  else if (mode == 16) {
                title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3_M1);
            }
        } else {

         if ((AudioTables.deviceInfo.modelId == 104) ||
        (AudioTables.deviceInfo.modelId == 105)
        )

            {
                if (mode == 0) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Microphone1);
                } else if (mode == 1) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Microphone2);
                } else if ((mode == 2) && (AudioTables.deviceInfo.modelId == 104)) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Microphone3);
                } else if ((mode == 3) && (AudioTables.deviceInfo.modelId == 104)) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Microphone4);
                } else if (mode == 12) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.MixMicEQ);
                } else if (mode == 4) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Echo);
                } else if (mode == 5) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Reverb);
                } else if (mode == 9) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Music_Enhance);
                } else if (mode == 8) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Music_optical);
                } else if (mode == 13) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_0);
                } else if (mode == 14) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_1);
                }  else if (mode == 15) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3_M1);
                } else if (mode == 16) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3_MM8OPT);

                }
            } else if (AudioTables.deviceInfo.modelId == 100) {
                if (mode == 0) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Microphone1);
                } else if (mode == 1) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Microphone2);
                } else if (mode == 4) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Echo);
                } else if (mode == 5) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.Reverb);
                } else if (mode == 8) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.tab_music);
                }else if (mode == 13) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_0);
                } else if (mode == 14) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_1);
                }  else if (mode == 15) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_2);
                } else if (mode == 16) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3);
                }
                else if (mode == 17) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_4);
                }
                else if (mode == 18) {
                    title = MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_5);
                }
            }
        }
        return title;
    }

}
