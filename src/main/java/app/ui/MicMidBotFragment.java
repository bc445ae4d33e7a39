/*
 * Builds one tab's page of audio controls for the connected device, then passes slider events on
 * to the controls it placed. onCreateView reads the device model from AudioTables and the selected
 * tab from MyApplication. It fills layout slots fragmentEQ1 onward with EqFragment,
 * ControlSliderFragment or SystemControlFragment children, keeps each child in a numbered field,
 * and hides the spacer views past the last filled slot. The SliderListener methods later read the
 * same model and tab again to choose which field gets an event. Most of them match on the slider
 * id, while onRemoteValue fans the update out to every child the tab holds.
 */
package app.ui;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.example.echo.MyApplication.MainTab;
import com.telremex.echoTab.R;
import app.device.AudioTables;
import app.listener.SliderListener;

/**
 * Acts as a SliderListener for the whole page and holds no slider of its own. Each callback either
 * forwards to one or more child fragments placed by onCreateView or returns without effect. Each
 * child is cast to SliderListener when it is called, so every child type placed in a slot that a
 * callback can reach must implement that interface, or the cast throws ClassCastException.
 */
public class MicMidBotFragment extends Fragment implements SliderListener {
    /**
     * Spacer views from the inflated layout, looked up once in onCreateView. In every branch that
     * places children, the slots are filled without gaps starting at slot 1. When N slots are
     * filled, spaceViewN through spaceView8 are set to GONE, so spacer k stays visible only when
     * slot k+1 holds a child. For example, a tab with three children hides spaceView3 to
     * spaceView8. If the model or tab matches no branch, every spacer keeps the visibility the
     * layout gives it.
     */
    public View spaceView1;
    public View spaceView2;
    public View spaceView3;
    public View spaceView4;
    public View spaceView5;
    public View spaceView6;
    public View spaceView7;
    public View spaceView8;
    /**
     * Hold the children placed in slots fragmentEQ1 to fragmentEQ9, in slot order. They are
     * assigned inside the replace calls themselves and are the only handles the routing methods
     * use, because the children are added without a tag. A field is written only when its slot is
     * filled for the current model and tab. Slots a branch leaves empty keep whatever the field
     * held before, which is null on a fresh instance.
     */
    public Fragment firstFragment, secondFragment, thirdFragment, fourthFragment, fifthFragment, sixthFragment, seventhFragment, eighthFragment, ninthFragment;
    /**
     * Creates the page in one pass. It inflates the layout and resolves the spacers, opens one
     * FragmentTransaction, chooses an outer branch by model id and an inner branch by
     * MyApplication.currentTab, then commits. Each inner branch adds its children in slot order
     * and hides the trailing spacers. The model id and tab read here must still hold when the
     * slider callbacks run, because those callbacks pick fields by the same two values.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot set to false, because the framework adds the returned view to
        // the container itself. Attaching it here as well would give the view two parents.
        View view = inflater.inflate(R.layout.fragment_mic_midbot, container, false);
        spaceView1 = view.findViewById(R.id.viewSpace1);
        spaceView2 = view.findViewById(R.id.viewSpace2);
        spaceView3 = view.findViewById(R.id.viewSpace3);
        spaceView4 = view.findViewById(R.id.viewSpace4);
        spaceView5 = view.findViewById(R.id.viewSpace5);
        spaceView6 = view.findViewById(R.id.viewSpace6);
        spaceView7 = view.findViewById(R.id.viewSpace7);
        spaceView8 = view.findViewById(R.id.viewSpace8);
        // Every replace below is queued on this single transaction, so all slots of the page
        // change together when it is committed at the end. The transaction comes from
        // getFragmentManager(). Each replace passes a null tag, so the fields are the only way to
        // reach the children later.
        FragmentTransaction transaction0 = getFragmentManager().beginTransaction();
        // Models 1 and 4 and the models that AudioTables.isModel301Group accepts share one layout
        // of at most five slots per tab. The slider routing methods below test the same group with
        // the modelId field, so adding a model here also needs a matching change in those methods.
        if (AudioTables.deviceInfo.getModelId() == 1 || AudioTables.deviceInfo.getModelId() == 4 || AudioTables.isModel301Group(AudioTables.deviceInfo.getModelId())) {
            // The home tab holds two children on this model group: the SystemControlFragment in
            // slot 1 and one ControlSliderFragment in slot 2. With two slots filled, spaceView2 to
            // spaceView8 are hidden, and only spaceView1 separates the two children.
            if (MyApplication.currentTab == MainTab.TAB_HOME)
            {
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new SystemControlFragment(), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Home_Limiter), 4, false), null);
                spaceView2.setVisibility(View.GONE);
                spaceView3.setVisibility(View.GONE);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                // The integer given to EqFragment, 0 here, is the same value the routing methods
                // compare with sliderid for this model and tab. This tab has a single EqFragment,
                // so onSliderTouched, onSliderReleased and onSliderValue send every slider id on
                // this tab to firstFragment. The slots after it hold ControlSliderFragments, and
                // those only receive events through onRemoteValue.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone12), 0, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MIC), 2, false), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MIC), 3, false), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Mic_Compressor), 4, false), null);
                // MyApplication.scanMode chooses the second ControlSliderFragment argument for the
                // FBC_parameters slot: a value above 1 passes 3, and anything else passes 2,
                // including 0 and negative values. Both paths fill slot 5 and assign
                // fifthFragment, so the five-slot layout and the spacer hiding below stay the same
                // either way.
                if (MyApplication.scanMode > 1)
                    transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.FBC_parameters), 3, true), null);
                else
                    transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.FBC_parameters), 2, true), null);
                // Five slots are filled on this tab, so spaceView5 to spaceView8 are hidden.
                // onRemoteValue calls exactly firstFragment through fifthFragment for this model
                // group's MIC1 tab, matching this slot count.
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                // The two EqFragments take 4 and 5, which are the slider ids that the routing
                // methods map to firstFragment and secondFragment on this tab. The routing methods
                // drop any other id, such as events meant for the Effect_Parameters slider in slot
                // 3.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo), 4, AudioTables.gainFive), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Reverb), 5, AudioTables.gainSix), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Effect_Parameters), 9, true), null);
                spaceView3.setVisibility(View.GONE);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                // Three slots are filled on this tab. onRemoteValue groups this tab with
                // TAB_MIC_EFFECT for this model group, and both tabs place exactly three children,
                // so one fan-out of first, second and third serves both.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.tab_music), 8, AudioTables.gainEight), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MUSIC), 1, false), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MUSIC), 3, false), null);
                spaceView3.setVisibility(View.GONE);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_LR)
            {
                // Both output EqFragments use AudioTables.gainSeven and take ids 13 and 14. The
                // routing methods map these ids to firstFragment and secondFragment on this tab.
                // The two volume sliders fill slots 3 and 4, so spaceView4 onward is hidden.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_0), 13, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_1), 14, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Volume), 4, false), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Volume), 4, false), null);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                // This tab holds one EqFragment with id 16 and one volume slider. The routing
                // methods on this model group send any slider id on this tab to firstFragment
                // without checking for 16. onRemoteValue treats this tab like TAB_HOME, since both
                // fill two slots.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3_M1), 16, AudioTables.gainNine), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Volume), 1, false), null);
                spaceView2.setVisibility(View.GONE);
                spaceView3.setVisibility(View.GONE);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            }
        }  else if (AudioTables.deviceInfo.getModelId() == 104) {
            // On model 104 the home tab holds only the SystemControlFragment, so all eight spacers
            // are hidden. onRemoteValue then delivers to firstFragment alone, and onSliderSelected
            // forwards to this same child.
            if (MyApplication.currentTab == MainTab.TAB_HOME)
            {
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new SystemControlFragment(), null);
                spaceView1.setVisibility(View.GONE);
                spaceView2.setVisibility(View.GONE);
                spaceView3.setVisibility(View.GONE);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                // Model 104's microphone tab is the only branch that fills all nine slots: five
                // EqFragments followed by four sliders. No spacer is hidden because every slot has
                // a child. The EqFragment ids 0, 1, 2, 3 and 12 are the slider ids that the
                // routing methods map to the first five fields in that order. onRemoteValue
                // reaches all nine fields.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone1), 0, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone2), 1, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone3), 2, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone4), 3, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.MixMicEQ), 12, AudioTables.gainTen), null);
                // deviceInfo.getCode() selects the PreAmp_MIC slider argument: 0 passes 4, and any
                // other code passes 2. Both paths fill slot 6, so the slot count and the
                // onRemoteValue fan-out do not depend on the code.
                if (AudioTables.deviceInfo.getCode() == 0)
                    transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MIC), 4, false), null);
                else
                    transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MIC), 2, false), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MIC), 3, false), null);
                transaction0.replace(R.id.fragmentEQ8, eighthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Mic_Compressor), 4, false), null);
                transaction0.replace(R.id.fragmentEQ9, ninthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.FBC_parameters), 3, true), null);
            } else if (MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo), 4, AudioTables.gainFive), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Reverb), 5, AudioTables.gainSix), null);
                // The same getCode() test selects the Echo_Parameters argument: 0 passes 6, and
                // any other value passes 4. Slot 3 is filled in both cases, and the later slots
                // stay the same.
                if (AudioTables.deviceInfo.getCode() == 0) {
                    transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo_Parameters), 6, true), null);
                } else {
                    transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo_Parameters), 4, true), null);
                }
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Reverb_Parameters), 3, true), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Effects_for_Mics), 5, false), null);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                // Model 104's music tab holds two EqFragments with ids 8 and 9, followed by three
                // sliders. The routing methods map ids 8 and 9 to the first two fields, and
                // onRemoteValue covers all five children.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_optical), 8, AudioTables.gainEight), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_Enhance), 9, AudioTables.gainFour), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MUSIC), 1, false), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MUSIC), 3, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_Compressor), 4, false), null);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_LR)
            {
                // This tab fills eight slots, so only spaceView8 is hidden, and slot 9 stays as
                // the layout defines it. onRemoteValue treats this tab and TAB_CENT_SUB the same
                // for model 104 because both fill exactly eight slots.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_0), 13, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_1), 14, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Volume), 4, true), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Limiter), 4, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Delay), 1, false), null);
                transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Volume), 4, true), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Limiter), 4, false), null);
                transaction0.replace(R.id.fragmentEQ8, eighthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Delay), 1, false), null);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                // The two EqFragments take ids 15 and 16, which the routing methods map to
                // firstFragment and secondFragment on this tab. The volume, limiter and delay
                // sliders for two outputs fill slots 3 to 8.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3_M1), 15, AudioTables.gainNine), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3_MM8OPT), 16, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Volume),4, true), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Limiter),4, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Delay),1, false), null);
                transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Volume),4, true), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Limiter),4, false), null);
                transaction0.replace(R.id.fragmentEQ8, eighthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Delay),1, false), null);
                spaceView8.setVisibility(View.GONE);
            }
        } else if (AudioTables.deviceInfo.getModelId() == 105) {
            // Model 105 places the same single SystemControlFragment on its home tab as model 104
            // does and hides every spacer.
            if (MyApplication.currentTab == MainTab.TAB_HOME)
            {
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new SystemControlFragment(), null);
                spaceView1.setVisibility(View.GONE);
                spaceView2.setVisibility(View.GONE);
                spaceView3.setVisibility(View.GONE);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                // Model 105 has three EqFragments here, with ids 0, 1 and 12, followed by four
                // sliders. That makes seven slots, so spaceView7 and spaceView8 are hidden. The
                // routing methods map id 12 to thirdFragment on this model, while model 104 maps
                // it to fifthFragment. onRemoteValue stops at seventhFragment for this tab.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone1), 0, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone2), 1, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.MixMicEQ), 12, AudioTables.gainTen), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MIC),2, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MIC),3, false), null);
                transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Mic_Compressor),4, false), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.FBC_parameters),3, true), null);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);

            } else if (MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                // Unlike model 104, the Echo_Parameters argument here is a fixed 6 with no
                // getCode() test. The Effects_for_Mics slider gets 3 where model 104 passes 5.
                // Five slots are filled either way.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo), 4, AudioTables.gainFive), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Reverb), 5, AudioTables.gainSix), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo_Parameters),6, true), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Reverb_Parameters),3, true), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Effects_for_Mics),3, false), null);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                // The layout is identical to model 104's music tab: EqFragment ids 8 and 9,
                // followed by three sliders.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_optical), 8, AudioTables.gainEight), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_Enhance), 9, AudioTables.gainFour), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MUSIC), 1, false), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MUSIC), 3, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_Compressor), 4, false), null);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_LR)
            {
                // The layout is identical to model 104's L/R tab: eight slots, with only
                // spaceView8 hidden.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_0), 13, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_1), 14, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Volume), 4, true), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Limiter), 4, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Delay), 1, false), null);
                transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Volume), 4, true), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Limiter), 4, false), null);
                transaction0.replace(R.id.fragmentEQ8, eighthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Delay), 1, false), null);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                // Mirrors model 104's centre/sub tab. The ids 15 and 16 are routed to the first
                // two fields.
                transaction0.replace(R.id.fragmentEQ1, firstFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3_M1), 15, AudioTables.gainNine), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3_MM8OPT), 16, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Volume), 4, true), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Limiter), 4, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Delay), 1, false), null);
                transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Volume), 4, true), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Limiter), 4, false), null);
                transaction0.replace(R.id.fragmentEQ8, eighthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Delay), 1, false), null);
                spaceView8.setVisibility(View.GONE);
            }
        } else if (AudioTables.deviceInfo.getModelId() == 100) {
            // Model 100 has no TAB_HOME branch. On the home tab nothing is placed, every spacer
            // keeps its layout visibility, and each routing method returns at its final else for
            // that tab. The microphone tab holds one EqFragment and two sliders.
            if (MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone1), 0, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MIC1), 1, false), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MIC1), 3, false), null);
                spaceView3.setVisibility(View.GONE);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MIC2)
            {
                // Model 100 splits microphones across TAB_MIC1 and TAB_MIC2. This tab differs only
                // in the string resources and the EqFragment id, which is 1 instead of 0. The
                // routing methods send any slider id on either tab to firstFragment.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone2), 1, AudioTables.gainZero), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MIC2), 1, false), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MIC2), 3, false), null);
                spaceView3.setVisibility(View.GONE);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                // Four slots are filled: the music EqFragment followed by pre-amp, noise gate and
                // compressor sliders. The routing methods send any slider id here to
                // firstFragment, and onRemoteValue calls the first four fields.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.tab_music), 8, AudioTables.gainEight), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.PreAmp_MUSIC), 1, false), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Noise_Gate_MUSIC), 3, false), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_Compressor), 4, false), null);
                spaceView4.setVisibility(View.GONE);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_LR)
            {
                // Each output here gets volume, compressor and delay sliders. The other models use
                // a limiter in the middle position. Eight slots are filled, so only spaceView8 is
                // hidden.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_0), 13, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_1), 14, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Volume),4, false), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Compressor),4, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master0_Delay), 1, false), null);
                transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Volume), 4, false), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Compressor), 4, false), null);
                transaction0.replace(R.id.fragmentEQ8, eighthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master1_Delay), 1, false), null);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                // The ids 15 and 16 map to firstFragment and secondFragment in the routing
                // methods. On this model the first EqFragment uses gainSeven and the second uses
                // gainNine.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_2), 15, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_3), 16, AudioTables.gainNine), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Volume),4, false), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Compressor),4, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master2_Delay),1, false), null);
                transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Volume),4, false), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Compressor),4, false), null);
                transaction0.replace(R.id.fragmentEQ8, eighthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master3_Delay),1, false), null);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_SL_SR)
            {
                // TAB_SL_SR appears only under model 100, and the routing methods map its
                // EqFragment ids 17 and 18 the same way. It fills eight slots like the L/R and
                // centre/sub tabs.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_4), 17, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.OUTPUT_5), 18, AudioTables.gainSeven), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master4_Volume),4, false), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master4_Compressor),4, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master4_Delay),1, false), null);
                transaction0.replace(R.id.fragmentEQ6, sixthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master5_Volume),4, false), null);
                transaction0.replace(R.id.fragmentEQ7, seventhFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master5_Compressor),4, false), null);
                transaction0.replace(R.id.fragmentEQ8, eighthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master5_Delay),1, false), null);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                // This effect tab adds Mic_Compressor and FBC_parameters sliders after the effect
                // parameters, giving five slots. onRemoteValue for model 100 reaches exactly first
                // through fifth on this tab.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo), 4, AudioTables.gainFive), null);
                transaction0.replace(R.id.fragmentEQ2, secondFragment = new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Reverb), 5, AudioTables.gainSix), null);
                transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Effect_Parameters), 11, true), null);
                transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Mic_Compressor),4, false), null);
                transaction0.replace(R.id.fragmentEQ5, fifthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.FBC_parameters),3, true), null);
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            }
        } else if (AudioTables.deviceInfo.getModelId() == 304) {
            if (MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                // On model 304 only slot 1 is fixed. The EqFragment gets AudioTables.gainZero
                // minus 2, not gainZero itself. The slider slots after it depend on the channel
                // modes counted below.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.Microphone12), 0, AudioTables.gainZero - 2), null);
                // each slider group counts the channels whose mode is not 2
                int count0 = 0;
                // Channels 3 and 4 feed count0, the group shown as Mic_bass_treble. A count can be
                // 0, 1 or 2 here.
                if (MyApplication.getChannelMode(3) != 2)
                    count0++;
                if (MyApplication.getChannelMode(4) != 2)
                    count0++;

                // Channels 1 and 2 feed count1, the Mic_Volume group.
                int count1 = 0;
                if (MyApplication.getChannelMode(1) != 2)
                    count1++;
                if (MyApplication.getChannelMode(2) != 2)
                    count1++;

                // Channels 5, 12, 6 and 11 feed count2, the Echo_Parameters group, so count2
                // ranges from 0 to 4.
                int count2 = 0;
                if (MyApplication.getChannelMode(5) != 2)
                    count2++;

                if (MyApplication.getChannelMode(12) != 2)
                    count2++;

                if (MyApplication.getChannelMode(6) != 2)
                    count2++;
                if (MyApplication.getChannelMode(11) != 2)
                    count2++;
                // The groups are placed in the fixed order bass/treble, volume, echo. Each group
                // with a zero count is skipped, and the later groups move up one slot, so no gaps
                // appear. For example, suppose channels 3 and 4 are mode 2, channel 1 is not,
                // channel 2 is, and none of 5, 12, 6 and 11 is. Then count0=0, count1=1 and
                // count2=4. Mic_Volume with 1 goes into slot 2, Echo_Parameters with 4 goes into
                // slot 3, and spaceView3 to spaceView8 are hidden.
                if (count0 == 0) {

                    if (count1 == 0) {
                        // With all three counts zero, only the EqFragment remains. Every spacer
                        // from 1 to 5 is hidden here, and 6 to 8 are hidden after the branches.
                        // secondFragment through fourthFragment are not written in this case.
                        if (count2 == 0) {
                            spaceView1.setVisibility(View.GONE);
                            spaceView2.setVisibility(View.GONE);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                            spaceView5.setVisibility(View.GONE);
                        } else {
                            // Echo_Parameters moves up to slot 2 because both earlier groups are
                            // empty. The count is passed in the ControlSliderFragment position
                            // where the other models pass fixed numbers.
                            transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo_Parameters),count2, false), null);
                            spaceView2.setVisibility(View.GONE);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                            spaceView5.setVisibility(View.GONE);
                        }
                    } else {
                        // Volume takes slot 2 because bass/treble is empty. Echo_Parameters then
                        // lands in slot 3, or is left out when count2 is zero.
                        transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Mic_Volume), count1, false), null);
                        if (count2 == 0) {
                            spaceView2.setVisibility(View.GONE);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                            spaceView5.setVisibility(View.GONE);
                        } else {
                            transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo_Parameters), count2, false), null);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                            spaceView5.setVisibility(View.GONE);
                        }

                    }

                } else {
                    // A non-empty bass/treble group always takes slot 2. Volume and echo then
                    // follow in slots 3 and 4, and each is skipped when its count is zero.
                    transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Mic_bass_treble), count0, false), null);
                    if (count1 == 0) {
                        if (count2 == 0) {
                            spaceView2.setVisibility(View.GONE);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                            spaceView5.setVisibility(View.GONE);
                        } else {
                            transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo_Parameters), count2, false), null);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                            spaceView5.setVisibility(View.GONE);
                        }
                    } else {
                        // Both of the first two groups are present, so echo can only go into slot
                        // 4. This is the one case that fills fourthFragment, and onRemoteValue
                        // checks it against null.
                        transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Mic_Volume), count1, false), null);
                        if (count2 == 0) {
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                            spaceView5.setVisibility(View.GONE);
                        } else {
                            transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Echo_Parameters), count2, false), null);
                            spaceView4.setVisibility(View.GONE);
                            spaceView5.setVisibility(View.GONE);
                        }

                    }

                }
                // Model 304 never fills more than four slots, so spacers 6 to 8 are hidden in
                // every microphone case, whatever the counts are.
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            } else if (MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                // The music EqFragment is offset like the microphone one: gainEight minus 2. The
                // counts come from channels 7 and 8 for bass/treble, 9 for volume and 10 for
                // Master_mic_music, so count0 can reach 2 and the others at most 1.
                transaction0.replace(R.id.fragmentEQ1, firstFragment =  new EqFragment(MyApplication.localizedContext.getResources().getString(R.string.tab_music), 8, AudioTables.gainEight - 2), null);
                int count0 = 0;
                if (MyApplication.getChannelMode(7) != 2)
                    count0++;
                if (MyApplication.getChannelMode(8) != 2)
                    count0++;

                int count1 = 0;
                if (MyApplication.getChannelMode(9) != 2)
                    count1++;

                int count2 = 0;
                if (MyApplication.getChannelMode(10) != 2)
                    count2++;
                // The same skip-and-shift rule applies as on the microphone tab. For example, with
                // channel 7 not mode 2, channel 8 mode 2, channel 9 mode 2 and channel 10 not mode
                // 2, the counts are 1, 0 and 1. Music_bass_treble with 1 takes slot 2,
                // Master_mic_music with 1 takes slot 3, and spaceView3 onward is hidden.
                if (count0 == 0) {
                    if (count1 == 0) {
                        if (count2 == 0) {
                            spaceView1.setVisibility(View.GONE);
                            spaceView2.setVisibility(View.GONE);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                        } else {
                            transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master_mic_music), count2, false), null);
                            spaceView2.setVisibility(View.GONE);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                        }
                    } else {
                        transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_Volume), count1, false), null);
                        if (count2 == 0) {
                            spaceView2.setVisibility(View.GONE);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                        } else {
                            transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master_mic_music), count2, false), null);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                        }
                    }
                } else {
                    // A non-empty bass/treble group fills slot 2, and the volume and master groups
                    // then shift into slots 3 and 4 as their counts allow.
                    transaction0.replace(R.id.fragmentEQ2, secondFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_bass_treble), count0, false), null);
                    if (count1 == 0) {
                        if (count2 == 0) {
                            spaceView2.setVisibility(View.GONE);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                        } else {
                            transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master_mic_music), count2, false), null);
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                        }

                    } else {
                        transaction0.replace(R.id.fragmentEQ3, thirdFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Music_Volume), count1, false), null);
                        if (count2 == 0) {
                            spaceView3.setVisibility(View.GONE);
                            spaceView4.setVisibility(View.GONE);
                        } else {
                            transaction0.replace(R.id.fragmentEQ4, fourthFragment = new ControlSliderFragment(MyApplication.localizedContext.getResources().getString(R.string.Master_mic_music), count2, false), null);
                            spaceView4.setVisibility(View.GONE);
                        }
                    }
                }
                // The music layout also has no more than four slots, so spacers 5 to 8 are hidden
                // for every combination of counts.
                spaceView5.setVisibility(View.GONE);
                spaceView6.setVisibility(View.GONE);
                spaceView7.setVisibility(View.GONE);
                spaceView8.setVisibility(View.GONE);
            }
        }
        // The transaction is committed even when no branch matched; it then holds no operations
        // and changes nothing. commit schedules the replacements on the main thread instead of
        // running them at once, so the child fragments are attached later. The fields were already
        // assigned while the transaction was being built.
        transaction0.commit();
        // The returned view is the inflated layout, whose slots receive the children once the
        // committed transaction runs.
        return view;
    }

    /**
     * Mode changes have no effect on this page, and nothing is forwarded to the children.
     */
    @Override
    public void onModeChanged(int nMode) {
    }

    /**
     * Lock changes for microphone, music and reverb are ignored here and are not passed to any
     * child.
     */
    @Override
    public void onLockChanged(boolean bMicLock, boolean bMusicLock, boolean bReverbLock) {

    }



    /**
     * Uses the Activity-based onAttach overload. The cast inside the try stores its result only in
     * a local variable, and any exception it throws is caught, so attaching proceeds with any
     * activity type.
     */
    @Override
    public void onAttach(Activity activity) {
        // The base call has to run, because the support Fragment reports a missing super.onAttach
        // as an error.
        super.onAttach(activity);
        try {
            MainActivity mainActivity = (MainActivity)activity;
        } catch (Exception e) {
        }
    }

    /**
     * Sends a slider touch to a single child. The child is chosen by the same model id, the
     * current tab and usually the slider id, using the EqFragment ids placed in onCreateView. When
     * no branch matches, the method returns and the event is dropped. A matched branch assumes its
     * field has been set, since the cast and call run on it directly.
     */
    @Override
    public void onSliderTouched(int sliderid, int value)
    {
        Fragment transactionPerform;
        // The same model group as onCreateView's first branch, here tested through the modelId
        // field. The home tab falls to the final else and is ignored.
        if(AudioTables.deviceInfo.modelId == 1 || AudioTables.deviceInfo.modelId ==4 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId))
        {
            // This group's microphone, music and centre/sub tabs each hold one EqFragment, so any
            // slider id goes to firstFragment without an id check.
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                // Two EqFragments share this tab, so the id selects between them: 4 goes to
                // firstFragment, 5 goes to secondFragment, and any other id is dropped.
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
                transactionPerform = firstFragment;
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 104)
        {
            // Model 104's microphone tab has five EqFragments. Ids 0 to 3 select the first four
            // fields in order, and 12 selects fifthFragment, matching the ids given in
            // onCreateView.
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                if(sliderid == 0)
                    transactionPerform = firstFragment;
                else if(sliderid == 1)
                    transactionPerform = secondFragment;
                else if(sliderid == 2)
                    transactionPerform = thirdFragment;
                else if(sliderid == 3)
                    transactionPerform = fourthFragment;
                else if(sliderid == 12)
                    transactionPerform = fifthFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                if(sliderid == 8)
                    transactionPerform = firstFragment;
                else if(sliderid == 9)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 105)
        {
            // On model 105, id 12 routes to thirdFragment because the mixed EqFragment sits in
            // slot 3 there. The other tabs follow the model 104 mapping.
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                if(sliderid == 0)
                    transactionPerform = firstFragment;
                else if(sliderid == 1)
                    transactionPerform = secondFragment;
                else if(sliderid == 12)
                    transactionPerform = thirdFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                if(sliderid == 8)
                    transactionPerform = firstFragment;
                else if(sliderid == 9)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 100)
        {
            // Model 100 shows one microphone EqFragment on each of two tabs, so both tabs route
            // any id to firstFragment. TAB_SL_SR maps 17 and 18 below, and the home tab is
            // ignored.
            if(MyApplication.currentTab == MainTab.TAB_MIC1 || MyApplication.currentTab == MainTab.TAB_MIC2)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_SL_SR)
            {
                if(sliderid == 17)
                    transactionPerform = firstFragment;
                else if(sliderid == 18)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
        {
            // The model 304 group has an EqFragment only in slot 1, on its microphone and music
            // tabs, so any id on those tabs goes to firstFragment.
            if(MyApplication.currentTab == MainTab.TAB_MIC1||MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else
                return;
        }
        else
            return;

        ((SliderListener) transactionPerform).onSliderTouched(sliderid, value);
    }

    /**
     * Sends a slider release through the same model, tab and id mapping as onSliderTouched. A
     * touch and its release therefore reach the same child, as long as the tab has not changed in
     * between.
     */
    @Override
    public void onSliderReleased(int sliderid, int value)
    {
        Fragment transactionPerform;
        // This group's routing is the same as in onSliderTouched. Single-EqFragment tabs take any
        // id, and the effect and L/R tabs split on ids 4/5 and 13/14.
        if(AudioTables.deviceInfo.modelId == 1 || AudioTables.deviceInfo.modelId ==4 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)){
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
                transactionPerform = firstFragment;
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 104){
            // Model 104 mapping: ids 0 to 3 and 12 on the microphone tab, 4 and 5 on the effect
            // tab, 8 and 9 on the music tab, 13 and 14 on the L/R tab, and 15 and 16 on the
            // centre/sub tab.
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                if(sliderid == 0)
                    transactionPerform = firstFragment;
                else if(sliderid == 1)
                    transactionPerform = secondFragment;
                else if(sliderid == 2)
                    transactionPerform = thirdFragment;
                else if(sliderid == 3)
                    transactionPerform = fourthFragment;
                else if(sliderid == 12)
                    transactionPerform = fifthFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                if(sliderid == 8)
                    transactionPerform = firstFragment;
                else if(sliderid == 9)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 105){
            // Model 105 matches model 104 except on the microphone tab, where only 0, 1 and 12 are
            // valid, going to the first three fields.
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                if(sliderid == 0)
                    transactionPerform = firstFragment;
                else if(sliderid == 1)
                    transactionPerform = secondFragment;
                else if(sliderid == 12)
                    transactionPerform = thirdFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                if(sliderid == 8)
                    transactionPerform = firstFragment;
                else if(sliderid == 9)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 100){
            // Model 100 sends every id on TAB_MIC1, TAB_MIC2 and TAB_MUSIC to firstFragment, and
            // splits the tabs that have two EqFragments by id.
            if(MyApplication.currentTab == MainTab.TAB_MIC1 || MyApplication.currentTab == MainTab.TAB_MIC2)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_SL_SR)
            {
                if(sliderid == 17)
                    transactionPerform = firstFragment;
                else if(sliderid == 18)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
        {
            // The model 304 group forwards releases only from the microphone and music tabs, to
            // the EqFragment in slot 1.
            if(MyApplication.currentTab == MainTab.TAB_MIC1 || MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else
                return;
        }
        else
            return;

        ((SliderListener) transactionPerform).onSliderReleased(sliderid, value);
    }

    /**
     * Sends a slider value, together with accountID, to one child through the same mapping as
     * touch and release. accountID is passed through unchanged and is not used to choose the
     * child.
     */
    @Override
    public void onSliderValue(int sliderid, int value, int accountID)
    {
        Fragment transactionPerform;
        // A repeat of the routing table for this model group. A change to slot layout or ids in
        // onCreateView has to be made in all three copies.
        if(AudioTables.deviceInfo.modelId == 1 || AudioTables.deviceInfo.modelId ==4 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)){
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
                transactionPerform = firstFragment;
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 104){
            // The model 104 id table, identical to the one in onSliderTouched and
            // onSliderReleased.
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                if(sliderid == 0)
                    transactionPerform = firstFragment;
                else if(sliderid == 1)
                    transactionPerform = secondFragment;
                else if(sliderid == 2)
                    transactionPerform = thirdFragment;
                else if(sliderid == 3)
                    transactionPerform = fourthFragment;
                else if(sliderid == 12)
                    transactionPerform = fifthFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                if(sliderid == 8)
                    transactionPerform = firstFragment;
                else if(sliderid == 9)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 105){
            // The model 105 id table, with 12 mapping to thirdFragment on the microphone tab.
            if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                if(sliderid == 0)
                    transactionPerform = firstFragment;
                else if(sliderid == 1)
                    transactionPerform = secondFragment;
                else if(sliderid == 12)
                    transactionPerform = thirdFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                if(sliderid == 8)
                    transactionPerform = firstFragment;
                else if(sliderid == 9)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 100){
            // The model 100 id table, including the TAB_SL_SR ids 17 and 18.
            if(MyApplication.currentTab == MainTab.TAB_MIC1 || MyApplication.currentTab == MainTab.TAB_MIC2)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                if(sliderid == 4)
                    transactionPerform = firstFragment;
                else if(sliderid == 5)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                if(sliderid == 13)
                    transactionPerform = firstFragment;
                else if(sliderid == 14)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                if(sliderid == 15)
                    transactionPerform = firstFragment;
                else if(sliderid == 16)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else if(MyApplication.currentTab == MainTab.TAB_SL_SR)
            {
                if(sliderid == 17)
                    transactionPerform = firstFragment;
                else if(sliderid == 18)
                    transactionPerform = secondFragment;
                else
                    return;
            }
            else
                return;
        }
        else if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
        {
            // In the model 304 group, values reach the slot 1 EqFragment on the microphone and
            // music tabs only.
            if(MyApplication.currentTab == MainTab.TAB_MIC1||MyApplication.currentTab == MainTab.TAB_MUSIC)
                transactionPerform = firstFragment;
            else
                return;
        }
        else
            return;

        ((SliderListener) transactionPerform).onSliderValue(sliderid, value, accountID);
    }

    /**
     * Forwards a step event, made of direction and shift, only in the model 304 group and only on
     * the microphone or music tab. In every other case the event is ignored.
     */
    @Override
    public void onSliderStep(int sliderid,int dir,int shift){
        // No slider id check is made; firstFragment is the only EqFragment onCreateView places for
        // this model group's microphone and music tabs.
        if (AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
            if (MyApplication.currentTab == MainTab.TAB_MIC1 || MyApplication.currentTab == MainTab.TAB_MUSIC)
                ((SliderListener) firstFragment).onSliderStep(sliderid, dir, shift);
        }
    }

    /**
     * Forwards a selection only on the home tab of models 1, 4, 104, 105 and the 301 group. In
     * each of those, onCreateView places the SystemControlFragment in slot 1, so that child must
     * implement SliderListener.
     */
    @Override
    public void onSliderSelected(int sliderid,int startIdx,boolean range){
        // Model 100 and the model 304 group are not in this list, and onCreateView gives neither
        // of them a home-tab branch.
        if (AudioTables.deviceInfo.modelId == 1 || AudioTables.deviceInfo.modelId ==4 || AudioTables.deviceInfo.modelId ==104||AudioTables.deviceInfo.modelId ==105||AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) {
            if(MyApplication.currentTab == MainTab.TAB_HOME)
                ((SliderListener) firstFragment).onSliderSelected(sliderid,startIdx,range);
        }

    }

    /**
     * Forwards a reset on the microphone or music tab for any model. In every model branch that
     * fills those tabs, firstFragment is an EqFragment.
     */
    @Override
    public void onSliderReset(){
        // No model is checked here. On a model that matches no branch in onCreateView,
        // firstFragment keeps its previous value, which is null on a fresh instance, and the call
        // is then made on it.
        if (MyApplication.currentTab == MainTab.TAB_MIC1 || MyApplication.currentTab == MainTab.TAB_MUSIC)
            ((SliderListener) firstFragment).onSliderReset();
    }

    /**
     * Unlike the other callbacks, this passes the remote update to every child on the current tab,
     * not only the one matching sliderID. Each child decides for itself whether the value concerns
     * it. For each model and tab, the number of children called equals the number of slots
     * onCreateView fills, so adding or removing a slot there needs the same change here.
     */
    @Override
    public void onRemoteValue(int sliderID,int value,int length, int flag, int accountID)
    {
        // Each matched branch assigns this to the last child of the tab and calls the earlier
        // children itself. The shared call after the if-chain then delivers to the last one.
        // Branches with nothing to deliver return, so the final call never sees an unassigned
        // local.
        SliderListener transactionPerform;

        // For this model group the home and centre/sub tabs both hold two children and share one
        // branch.
        if(AudioTables.deviceInfo.modelId == 1 || AudioTables.deviceInfo.modelId ==4 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)){
            if(MyApplication.currentTab == MainTab.TAB_HOME||MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // secondFragment is the last of the two children, and the shared call after the
                // if-chain reaches it.
                transactionPerform =  (SliderListener)secondFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // The microphone tab of this group holds five children: four are called directly
                // here, and fifthFragment gets the shared final call.
                transactionPerform =  (SliderListener)fifthFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC||MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                transactionPerform =  (SliderListener)thirdFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                transactionPerform =  (SliderListener)fourthFragment;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 104){
            // Model 104's home tab holds one child, so the SystemControlFragment receives the
            // update only through the shared final call.
            if(MyApplication.currentTab == MainTab.TAB_HOME)
                transactionPerform =  (SliderListener)firstFragment;
            else if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fifthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)sixthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)seventhFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)eighthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // All nine slots are filled on model 104's microphone tab. Eight are called
                // directly, and ninthFragment is the final target.
                transactionPerform =  (SliderListener)ninthFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC||MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // The music and effect tabs on model 104 both place five children, so they share
                // this branch.
                transactionPerform =  (SliderListener)fifthFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR||MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fifthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)sixthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)seventhFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // The L/R and centre/sub tabs on model 104 both place eight children.
                transactionPerform =  (SliderListener)eighthFragment;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 105){
            // As on model 104, the home tab holds a single child, which receives the shared final
            // call.
            if(MyApplication.currentTab == MainTab.TAB_HOME)
            {
                transactionPerform =  (SliderListener)firstFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fifthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)sixthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // Model 105's microphone tab has seven children, so seventhFragment is the final
                // target instead of ninthFragment.
                transactionPerform =  (SliderListener)seventhFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC||MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // Model 105's music and effect tabs each hold five children.
                transactionPerform =  (SliderListener)fifthFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR||MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fifthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)sixthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)seventhFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // Model 105's L/R and centre/sub tabs each hold eight children.
                transactionPerform =  (SliderListener)eighthFragment;
            }
            else
                return;
        }
        else if(AudioTables.deviceInfo.modelId == 100){
            // Each of model 100's two microphone tabs holds three children, and thirdFragment is
            // the final target.
            if(MyApplication.currentTab == MainTab.TAB_MIC1||MyApplication.currentTab == MainTab.TAB_MIC2)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                transactionPerform =  (SliderListener)thirdFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // Model 100's music tab holds four children: the EqFragment and three sliders.
                transactionPerform =  (SliderListener)fourthFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_LR)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fifthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)sixthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)seventhFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // Model 100's L/R tab holds eight children, with the volume, compressor and delay
                // sliders for both outputs.
                transactionPerform =  (SliderListener)eighthFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_SL_SR)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fifthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)sixthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)seventhFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // TAB_SL_SR holds eight children on model 100, in the same arrangement as L/R.
                transactionPerform =  (SliderListener)eighthFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_MIC_EFFECT)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // Model 100's effect tab holds five children, ending with the FBC_parameters
                // slider.
                transactionPerform =  (SliderListener)fifthFragment;
            }
            else if(MyApplication.currentTab == MainTab.TAB_CENT_SUB)
            {
                ((SliderListener)firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)fifthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)sixthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                ((SliderListener)seventhFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // Model 100's centre/sub tab holds eight children.
                transactionPerform =  (SliderListener)eighthFragment;
            }
            else
                return;
        }
        else if (AudioTables.isModel304(AudioTables.deviceInfo.modelId))
        {
            // The model 304 group makes all its calls inside this branch and returns, because its
            // slots 2 to 4 may be empty and cannot serve as a fixed last target. On tabs other
            // than microphone and music, nothing is delivered.
            if (MyApplication.currentTab == MainTab.TAB_MIC1)
            {
                ((SliderListener) firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // The null checks skip slots that onCreateView left unfilled when a channel count
                // was zero. Any exception from these three calls is caught and ignored. The call
                // to firstFragment sits outside the try, so an exception from it is not caught
                // here.
                try {
                    if (secondFragment != null)
                        ((SliderListener) secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                    if (thirdFragment != null)
                        ((SliderListener) thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                    if (fourthFragment != null)
                        ((SliderListener) fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                } catch (Exception e) {
                }
            } else if (MyApplication.currentTab == MainTab.TAB_MUSIC)
            {
                ((SliderListener) firstFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                // The same guarded fan-out as on the microphone tab, for the music tab's optional
                // slider slots.
                try {
                    if (secondFragment != null)
                        ((SliderListener) secondFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                    if (thirdFragment != null)
                        ((SliderListener) thirdFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                    if (fourthFragment != null)
                        ((SliderListener) fourthFragment).onRemoteValue(sliderID, value, length, flag, accountID);
                } catch (Exception e) {
                }
            }
            // Returning here skips the shared final call, which this branch has no assigned target
            // for.
            return;
        }
        else
            return;

        ((SliderListener)transactionPerform).onRemoteValue(sliderID, value, length, flag, accountID);
    }
}
