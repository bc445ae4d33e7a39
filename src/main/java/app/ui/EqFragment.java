/*
 * Shows one EQ page: a title bar, an input button and a row of EqVerticalSlider views for the
 * section in sectionId and the entry in valueIndex, all read from AudioTables. onAttach keeps the
 * activity as host, onCreate reads the section back from the arguments, and onCreateView finds the
 * views, works out extraFlag and calls rebuildSliders, which needs sliderContainer and micButton
 * to be found already. Taps on the title bar and input button are sent on to host. Slider and
 * device callbacks change valueIndex or the enable state and rebuild the sliders from the tables.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.telremex.echoTab.R;

import java.util.ArrayList;

import vn.com.telremex.CustomView.ViewMicButton;
import vn.com.telremex.CustomView.ViewTopTitle;

import app.device.AudioTables;
import android.support.v4.app.Fragment;
import app.listener.ControlSliderListener;
import app.listener.DeviceControlCallback;
import app.listener.MicButtonListener;
import app.listener.SliderListener;
import app.listener.TopTitleListener;

/**
 * The lint check is silenced for the three-argument constructor. That constructor also writes
 * every value into the arguments, so an instance the system rebuilds through the empty constructor
 * gets the same values back in onCreate.
 */
@SuppressLint("ValidFragment")
public class EqFragment extends Fragment implements ControlSliderListener ,SliderListener{
    /**
     * Replaced by a new list on every rebuildSliders call. It holds the sliders in the same order
     * as sliderContainer: none for model 304 with valueIndex 8 or more, otherwise up to three.
     */
    public ArrayList<EqVerticalSlider> sliders;
    /**
     * Scratch reference shared by rebuildSliders, onRemoteValue and setSlidersEnabled; afterwards
     * it points at the last slider they touched.
     */
    public EqVerticalSlider currentSlider;
    /**
     * Stays null when the activity is not a MainActivity, which is why every call to it is
     * guarded.
     */
    public DeviceControlCallback host;
    public String fragmentTag = "EQFragment";
    public String title = "";
    public ViewMicButton micButton;
    public ViewTopTitle topTitle;
    public LinearLayout sliderContainer;
    public int sectionId = 0;
    public int subIndex = 0;
    /**
     * Index into the band array AudioTables.bandsByModel.get(sectionId); starts at 0 and is moved
     * by input button taps and the slider callbacks.
     */
    public int valueIndex = 0;
    /**
     * Worked out once in onCreateView from model and section, then passed to the title bar in
     * configure and again on every rebuild.
     */
    public boolean extraFlag = false;


    /** The system's form, for a page made again after a restart: the arguments hold the rest. */
    public EqFragment() {
    }

    /**
     * Keeps the values in fields for immediate use and in the arguments so onCreate can read them
     * back after a recreation.
     */
    public EqFragment(String vTitle, int sectionIdx, int subIdx) {
        sectionId = sectionIdx;
        subIndex = subIdx;
        title = vTitle;
        Bundle args = new Bundle();
        args.putString("title", vTitle);
        args.putInt("sectionId", sectionIdx);
        args.putInt("subIndex", subIdx);
        setArguments(args);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires arguments, as the three-argument constructor sets them; the fields are reloaded
        // from them on every creation.
        title = getArguments().getString("title");
        sectionId = getArguments().getInt("sectionId");
        subIndex = getArguments().getInt("subIndex");
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Casting to MainActivity first means any other activity throws here. The exception is
            // swallowed and host stays null, even if that activity implements
            // DeviceControlCallback.
            MainActivity mainActivity = (MainActivity) activity;
            host = (DeviceControlCallback) activity;
        } catch (Exception e) {

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(R.layout.fragment_eq, container, false);
        try {

            topTitle = (ViewTopTitle) view.findViewById(R.id.eq_ViewTopTitle);

            // extraFlag depends on the model. For models 1 and 4 and the isModel301Group models it
            // is set only for sections 4, 5, 13 and 14. Model 104 adds 0 to 3, 8, 9, 12, 15 and
            // 16, and model 105 adds the same except 2 and 3. Model 100 adds 15 to 18, and model
            // 304 sets it for every section. For example, model 105 with sectionId 2 stays false,
            // while model 104 with sectionId 2 gets true.
            if (AudioTables.deviceInfo.modelId == 1 || AudioTables.deviceInfo.modelId == 4 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId))
            {
                if (sectionId == 4 || sectionId == 5 || sectionId == 13 || sectionId == 14)
                    extraFlag = true;
            }
            else if (AudioTables.deviceInfo.modelId == 104)
            {
                if (sectionId == 4 || sectionId == 5 || sectionId == 13 || sectionId == 14 || sectionId == 15
                        || sectionId == 16 || sectionId == 12 || sectionId == 0
                        || sectionId == 1 || sectionId == 2 || sectionId == 3 || sectionId == 8 || sectionId == 9)
                    extraFlag = true;

            }
            else if (AudioTables.deviceInfo.modelId == 105)
            {
                if (sectionId == 4 || sectionId == 5 || sectionId == 13 || sectionId == 14 || sectionId == 15
                        || sectionId == 16 || sectionId == 12 || sectionId == 0
                        || sectionId == 1 || sectionId == 8 || sectionId == 9)
                    extraFlag = true;

            }
            else if (AudioTables.deviceInfo.modelId == 100)
            {
                if (sectionId == 4 || sectionId == 5 || sectionId == 13 || sectionId == 14 || sectionId == 15
                        || sectionId == 16 || sectionId == 17 || sectionId == 18)
                    extraFlag = true;

            }
            else if (AudioTables.deviceInfo.modelId == 304)
            {
                    extraFlag = true;
            }

            // Passes 103, the same number onRemoteValue compares byteNumber with for title-bar
            // updates. It also passes this section's frequencyAlias entry, extraFlag, and
            // valueIndex, which is 0 unless a callback has already moved it.
            topTitle.configure(103, AudioTables.frequencyAlias.get(sectionId), 0, title, true, true, true, false,
                    extraFlag,false,sectionId,valueIndex);

            // An enable change from the title bar is applied to the input button and every slider
            // first, then sent to host with the current section and valueIndex.
            topTitle.setOnViewTopTitleListener(new TopTitleListener() {
                @Override
                public void onTopTitleChanged(int mode, int enable, int channel, int index) {
                    // micButton is found further down; the listener reads the field only when it
                    // fires.
                    micButton.setChangeEnable(channel);
                    setSlidersEnabled(channel);
                    if (host != null) {
                        host.onLevelSet(mode, enable, channel, sectionId, valueIndex, index);
                    }
                }

                @Override
                public void onTitleTap() {
                    if (host != null) {
                        host.onModeSelected(sectionId);
                    }
                }

                @Override
                public void onLeftClick() {
                    if (host != null) {
                        host.onChannelChanged(valueIndex, sectionId);
                    }
                }

                @Override
                public void onRightClick() {

                }
            });

            micButton = (ViewMicButton) view.findViewById(R.id.eq_ViewHomeInput);
            // A tap on an input item selects that band: the sliders are rebuilt for it, and only
            // then is host told the new index.
            micButton.setOnViewMicButtonListener(new MicButtonListener() {
                @Override
                public void onItemTap(int index) {
                    // valueIndex must be set before the rebuild, which reads it.
                    valueIndex = index;
                    rebuildSliders();
                    if (host != null) host.onVolumeChanged(sectionId, index);
                }

                @Override
                public void onRightTap() {
                    if (host != null) host.onChannelChanged(valueIndex, sectionId);
                }

                @Override
                public void onLeftTap(int index, int nrpn, int typeIndex) {
                    if (host != null) host.onPresetChanged(sectionId, index, nrpn, typeIndex);
                }
            });

            // Must be found before the rebuild below, which clears it and adds the new sliders.
            sliderContainer = view.findViewById(R.id.eq_LayoutControlSlider);

            rebuildSliders();

        }catch (Exception e)
        {
            // Any failure while wiring is only printed; the view is still returned, possibly
            // without listeners or sliders.
            e.printStackTrace();
        }

        return view;
    }


    /**
     * Applies a value reported for a section. For this section, a command-code message for the
     * input button's nrpn rebuilds everything from the tables. Any other type updates the first
     * slider with the same nrpn, and only if its type and index also match. For other sections
     * only byteNumber 103 matters: when it carries the title bar's nrpn and a new enable value,
     * that value goes to the title bar, input button and sliders.
     */
    @Override
    public void onRemoteValue(int byteNumber,int type,int index,int nrpn, int value) {

        if (sectionId == byteNumber)
        {
            if (type == MyApplication.commandCode)
            {
                if (nrpn == micButton.getnrpn())
                {
                        rebuildSliders();
                }

            }
            else
            {
                for (int i = 0; i < sliders.size(); i++) {
                    currentSlider = sliders.get(i);
                    if (nrpn == currentSlider.getnrpn())
                    {
                        if (currentSlider.type == type && currentSlider.index == index)
                        {
                            // toProgress turns the raw value into the slider's position; the write
                            // and the redraw are skipped when the slider already shows it.
                            int data = currentSlider.toProgress(value);
                            if (currentSlider.value != data) {
                                currentSlider.pendingValue = data;
                                currentSlider.value = data;
                                currentSlider.invalidate();
                            }
                        }
                        // Stops at the first slider whose nrpn matches, even when type or index
                        // differ, so a later slider with the same nrpn is never checked.
                        break;
                    }
                }
            }
        }
        else
        {
            if (byteNumber == 103 && nrpn == topTitle.getnrpn() && value != topTitle.getEnable()) {
                    topTitle.setChangeEnable(value);
                    micButton.setChangeEnable(value);
                    setSlidersEnabled(value);
            }

        }
    }

    /**
     * Only isModel304 models react: the title bar's enable is refreshed for the current entry,
     * then the sliders are rebuilt.
     */
    @Override
    public void onSliderReset() {
        if(AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
            topTitle.updateEnable(sectionId, valueIndex);
            rebuildSliders();
        }
    }

    @Override
    public void onSliderReleased(int sectionIdx, int valIdx) {

        // Acts only for this section and only when the index really changes; valueIndex is set
        // before rebuildSliders because the rebuild reads it.
        if (sectionId == sectionIdx && valueIndex != valIdx)
        {
            valueIndex = valIdx;
            rebuildSliders();
            if(AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
                topTitle.updateEnable(sectionIdx, valueIndex);
            }
        }

    }

    @Override
    public void onLockChanged(boolean volume, boolean setting, boolean phase) {
    }

    @Override
    public void onSliderTouched(int sectionIdx, int valIdx) {
        if (sectionId == sectionIdx)
        {
            // A valIdx of -1 keeps the current entry, but the sliders are still rebuilt.
            if (valIdx != -1)
                valueIndex = valIdx;

            rebuildSliders();
        }

    }

    @Override
    public void onSliderSelected(int sectionIdx, int valIdx, boolean enable) {

    }

    @Override
    public void onSliderValue(int sectionIdx, int index, int hex) {
        // index and hex are not used; the rebuild reads the new value back from the tables.
        if (sectionId == sectionIdx)
        {
            rebuildSliders();
        }
    }

    @Override
    public void onSliderStep(int sectionIdx, int channel, int mode) {
        // channel is used as the enable state for the title bar, input button and sliders; mode is
        // ignored.
        if (sectionId == sectionIdx)
        {
            topTitle.setChangeEnable(channel);
            micButton.setChangeEnable(channel);
            setSlidersEnabled(channel);
        }
    }

    @Override
    public void onModeChanged(int enable) {
    }


    /**
     * Throws away the slider views and builds new ones for sectionId and valueIndex, refreshing
     * the input button from the same band first. Any exception, such as valueIndex falling outside
     * the band array, is printed. The container then stays empty or holds only the sliders added
     * before the failure.
     */
    public final void rebuildSliders() {

        try {

            sliderContainer.removeAllViews();
            sliders = new ArrayList<>();

            int modelId = AudioTables.deviceInfo.modelId;
            int mic =  AudioTables.getBandValue(sectionId);
            if (mic == 1 && valueIndex > -1)
            {
                if (AudioTables.deviceInfo.modelId == 304)
                    mic = 1;
            }

            // valueIndex must lie within this section's band array. The band gives the input
            // button its nrpn and type and decides how many sliders are built.
            AudioTables.BandState band = AudioTables.bandsByModel.get(sectionId)[valueIndex];

            // The input button mirrors the band: index from valueIndex, count from subIndex,
            // enable from mic, nrpn from highCodeAlt and typeIndex from selected, then one redraw.
            micButton.index = valueIndex;
            micButton.count = subIndex;
            micButton.changeEnable = mic;
            micButton.nrpn = band.highCodeAlt;
            if (micButton.typeIndex  != band.selected) {
                micButton.typeIndex  = band.selected;
            }

            int product = AudioTables.deviceInfo.modelId;
            micButton.invalidate();


            // Model 304 entries from index 8 up get the title toggles turned off and no sliders at
            // all.
            if(AudioTables.deviceInfo.modelId == 304 && valueIndex >= 8)
            {
              topTitle.updateToggles(false, false);
            }
            else
            {
                topTitle.updateToggles(true, extraFlag);

                Context appContext = MyApplication.context;

                boolean flagPan = false;
                // flagPan is true only on model 4, for section 0 with entry 2 or 8 or for section
                // 8 with entry 1 or 6. For example, section 8 with entry 6 gives true, while
                // section 0 with entry 1 gives false.
                if(product == 4 && (sectionId == 0 || sectionId == 8))
                {
                    if((sectionId == 0 && (valueIndex == 2 || valueIndex == 8)) || (sectionId == 8) && (valueIndex == 1 || valueIndex == 6) )
                    {
                        flagPan = true;
                    }
                }

                // these sections of model 104 get no first slider
                if(product == 104 && AudioTables.deviceInfo.code != 0x00  && sectionId == 8 && (valueIndex == 3 || valueIndex == 7)){

                }else if(product == 104 && AudioTables.deviceInfo.code != 0x00  && sectionId == 12 && (valueIndex == 0 || valueIndex == 3)){

                }else {
                    // The first slider is skipped only on model 104 with a non-zero device code,
                    // for section 8 entry 3 or 7 or for section 12 entry 0 or 3. Its last argument
                    // is true when band.selected is 2 or 4.
                    currentSlider = new EqVerticalSlider(getActivity().getApplicationContext(), band, MyApplication.packetSize, mic,valueIndex,band.selected == 2 ||  band.selected == 4);
                    // Each slider gets this fragment as its listener, so its events come back
                    // through the listener methods here.
                    currentSlider.setOnControlSliderEQVerticalListener(this);
                    sliders.add(currentSlider);
                    sliderContainer.addView(currentSlider);

                }
                // The second slider is always added in this branch, built with channelCount and
                // flagPan.
                currentSlider = new EqVerticalSlider(getActivity().getApplicationContext(), band, MyApplication.channelCount,mic,valueIndex,flagPan);
                currentSlider.setOnControlSliderEQVerticalListener(this);
                sliders.add(currentSlider);
                sliderContainer.addView(currentSlider);

                // A third slider, with 0 in place of the count, is added unless band.selected is 1
                // or 3. So selected 3 yields two sliders, or one when the first was skipped.
                if(band.selected != 1 && band.selected != 3) {
                    currentSlider = new EqVerticalSlider(getActivity().getApplicationContext(), band, 0, mic,valueIndex,flagPan);
                    currentSlider.setOnControlSliderEQVerticalListener(this);
                    sliders.add(currentSlider);
                    sliderContainer.addView(currentSlider);
                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    public final void setSlidersEnabled(int mode)
    {
        // Applies mode to every slider from the last rebuild; rebuildSliders must have run first,
        // since sliders is null before that.
        int count = sliders.size();
        for (int i = 0; i < count; i++) {

            EqVerticalSlider slider = sliders.get(i);
            currentSlider = slider;
            currentSlider.setChangeValueEnable(mode);

        }
    }

}
