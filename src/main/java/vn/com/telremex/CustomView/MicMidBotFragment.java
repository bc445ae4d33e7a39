/*
 * Builds a page of up to nine child fragments, chosen by the device model from
 * CmdNrpn.infoDevice.getmodel() and by the tab in MyApplication.tabActive, and passes
 * MainActivity's value callbacks on to them. onCreateView fills the containers fragmentEQ1 onward
 * in order with EQFragment, ControlFragment or SystemControlFragment instances, keeps each in a
 * FragmentControl slot field, and hides the viewSpace spacers past the filled count. The OnMain_
 * methods branch on the same model and tab again. OnMain_UpdateValue reaches every filled slot,
 * while the reset, filter and position calls go to the one EQ slot, picked by indexType where the
 * page holds several EQs.
 */
package vn.com.telremex.CustomView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.echo.MainActivity;
import com.example.echo.MyApplication;
import com.example.echo.MyApplication.TopTab;
import com.telremex.echoTab.R;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;

/**
 * Implements MainActivity.OnMainChangeValueListener so it can receive the listener callbacks. Each
 * relay method casts a slot field back to that same interface, so every child fragment that
 * onCreateView places and a relay reaches must implement it too, or the cast throws
 * ClassCastException. A slot that was never filled throws NullPointerException instead.
 */
public class MicMidBotFragment extends Fragment implements MainActivity.OnMainChangeValueListener {
    /**
     * Log tag holding the simple class name; it is only used by the MyLog.d call at the start of
     * onCreateView.
     */
    private String TAB = MicMidBotFragment.class.getSimpleName();


    /**
     * Set from getFragmentManager() in onCreateView and used there only to begin the slot
     * transaction. It stays null until the first onCreateView, and it is replaced on every later
     * call.
     */
    private FragmentManager fragmentManager;
    /**
     * Host activity cast to the empty OnMicMidBotFragmentListener in onAttach. It stays null when
     * the host does not implement that interface, because the failed cast is caught and dropped.
     */
    private MicMidBotFragment.OnMicMidBotFragmentListener listener;
    /**
     * Host activity cast to MainActivity in onAttach. It stays null when the host is some other
     * Activity type, since the ClassCastException is swallowed there.
     */
    private MainActivity mainActivity;

    /**
     * Slots 1 to 9 hold the fragments placed in containers fragmentEQ1 to fragmentEQ9, so slot N
     * always pairs with container N. They are assigned only in onCreateView, and the relays read
     * them by number, so slot N must hold what the relays expect for the current model and tab. A
     * slot that a branch does not fill keeps null, or whatever an earlier onCreateView call on
     * this instance stored.
     */
    private Fragment FragmentControl1;
    private Fragment FragmentControl2;
    private Fragment FragmentControl3;
    private Fragment FragmentControl4;
    private Fragment FragmentControl5;
    private Fragment FragmentControl6;
    private Fragment FragmentControl7;
    private Fragment FragmentControl8;
    private Fragment FragmentControl9;

    private ScrollViewExtend scrollControl;

    /**
     * Spacer views from the layout. When a branch fills N slots it hides viewSpaceN through
     * viewSpace8 with GONE and leaves viewSpace1 to viewSpace(N-1) visible. For example, five
     * slots hide spacers 5 to 8, and a single slot hides all eight. The only branch that fills all
     * nine slots hides none.
     */
    private View viewSpace1;
    private View viewSpace2;
    private View viewSpace3;
    private View viewSpace4;
    private View viewSpace5;
    private View viewSpace6;
    private View viewSpace7;
    private View viewSpace8;



    /**
     * Keeps two typed references to the host activity. Both casts sit in one try block. If the
     * MainActivity cast fails, neither field is set; if only the second cast fails, mainActivity
     * is set but listener stays null.
     */
    @Override
    public void onAttach(Activity activity) {

        super.onAttach(activity);
        // Any exception here, not only ClassCastException, is caught and ignored without logging,
        // so attachment always goes on.
        try {
            mainActivity = (MainActivity) activity;
            listener = (MicMidBotFragment.OnMicMidBotFragmentListener) activity;

        } catch (Exception e) {
        }
    }

    /**
     * Inflates the page, then picks its layout in two levels: first the device model, then
     * MyApplication.tabActive. Each branch builds its fragments, queues a replace into consecutive
     * containers starting at fragmentEQ1, and hides the unused spacers. Every replace goes into
     * one transaction, which is committed at the end. If a model or tab has no branch, every
     * container stays empty and every spacer stays visible.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        MyLog.d(TAB, "=onCreateView==");

        // attachToRoot is false because the fragment framework adds the returned view to the
        // container itself.
        View view = inflater.inflate(
                R.layout.fragment_mic_midbot, container, false);


        // The spacers are looked up before the model branch because every branch hides some of
        // them. Each id must exist in fragment_mic_midbot; otherwise findViewById returns null and
        // the later setVisibility call throws NullPointerException.
        viewSpace1 = view.findViewById(R.id.viewSpace1);
        viewSpace2 = view.findViewById(R.id.viewSpace2);
        viewSpace3 = view.findViewById(R.id.viewSpace3);
        viewSpace4 = view.findViewById(R.id.viewSpace4);
        viewSpace5 = view.findViewById(R.id.viewSpace5);
        viewSpace6 = view.findViewById(R.id.viewSpace6);
        viewSpace7 = view.findViewById(R.id.viewSpace7);
        viewSpace8 = view.findViewById(R.id.viewSpace8);


        // getFragmentManager() returns the manager that holds this fragment, not
        // getChildFragmentManager(). The slot fragments are therefore added to that same manager
        // as its siblings, and they are placed by container id in this page's layout.
        fragmentManager = getFragmentManager();
        // One transaction collects every replace below, so the whole page is applied at once on
        // commit. No addToBackStack call is made, so pressing Back does not undo the slot
        // placement. replace removes whatever the manager already holds in that container before
        // it adds the new fragment.
        FragmentTransaction fragmentTransaction = fragmentManager
                .beginTransaction();

        // Models 1, 4 and 301 share one set of pages. getmodel() is read again in every
        // comparison, so CmdNrpn.infoDevice must be non-null when this runs. The same model
        // grouping is repeated in each relay method and must be kept in step with this one.
        if ((CmdNrpn.infoDevice.getmodel() == 1) || (CmdNrpn.infoDevice.getmodel() == 4) || (CmdNrpn.infoDevice.getmodel() == 301)) {

            // Home page for this group has two slots: the SystemControlFragment and a Home_Limiter
            // panel, so spacers 2 to 8 are hidden. OnMain_UpdateValue reaches both slots on this
            // tab, but OnMain_ChangeValueLimit reaches only slot 1.
            if (MyApplication.tabActive == TopTab.TAB_HOME) {

                FragmentControl1 = new SystemControlFragment();
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                // ControlFragment takes a title from resources, an integer and a boolean, and
                // ControlFragment interprets them. The values differ per model even for panels
                // with the same title. PreAmp_MIC, for example, gets 2 for this group but 4 or 2
                // on model 104, depending on getVFD().
                FragmentControl2 = new ControlFragment(getResources().getString(R.string.Home_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);


                // Two slots are filled, so spacer 1 is the only one left visible.
                viewSpace2.setVisibility(View.GONE);
                viewSpace3.setVisibility(View.GONE);
                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                // A single microphone EQ for PEQ_VALUE.MIKE1, titled Microphone12. Because it is
                // the only EQ on this page, the reset, filter and position relays for this model
                // group and tab forward to slot 1 without checking indexType.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.Microphone12), CmdNrpn.PEQ_VALUE.MIKE1,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new ControlFragment(getResources().getString(R.string.PreAmp_MIC), 2, false);
                fragmentTransaction.replace(R.id .fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MIC), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Mic_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                // The FBC panel's integer depends on MyApplication.iVersionNew: 3 when it is above
                // 1, and 2 otherwise. For example, iVersionNew 2 gives 3 and iVersionNew 1 gives
                // 2. Both cases use container fragmentEQ5, so the page keeps five slots either
                // way.
                if (MyApplication.iVersionNew > 1) {
                    FragmentControl5 = new ControlFragment(getResources().getString(R.string.FBC_parameters), 3, true);
                    fragmentTransaction.replace(R.id.fragmentEQ5,
                            FragmentControl5, null);
                } else {
                    FragmentControl5 = new ControlFragment(getResources().getString(R.string.FBC_parameters), 2, true);
                    fragmentTransaction.replace(R.id.fragmentEQ5,
                            FragmentControl5, null);
                }

                // Five slots are filled, so spacers 5 to 8 are hidden, and OnMain_UpdateValue
                // calls slots 1 to 5 on this tab.
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                //ECHO
                FragmentControl1 = new EQFragment(getResources().getString(R.string.ECHO), CmdNrpn.PEQ_VALUE.ECHO1,CmdNrpn.TAB_ECHO_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                //REVERB
                FragmentControl2 = new EQFragment(getResources().getString(R.string.REVERB), CmdNrpn.PEQ_VALUE.REVERB1,CmdNrpn.TAB_REVERB_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                // The effect page holds the ECHO1 EQ in slot 1 and the REVERB1 EQ in slot 2, then
                // one parameters panel with integer 9. The relays send ECHO1 events to slot 1 and
                // REVERB1 events to slot 2, so swapping these containers would send each event to
                // the wrong EQ.
                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Effect_Parameters), 9, true);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                viewSpace3.setVisibility(View.GONE);
                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                // The music page has one MUSIC1 EQ and two panels. Because there is a single EQ,
                // the reset, filter and position relays on this tab forward to slot 1 whatever
                // indexType is.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.bottom_music), CmdNrpn.PEQ_VALUE.MUSIC1,CmdNrpn.TAB_MUSIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new ControlFragment(getResources().getString(R.string.PreAmp_MUSIC), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MUSIC), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                viewSpace3.setVisibility(View.GONE);
                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                // The LR page puts MASTER0 in slot 1 and MASTER1 in slot 2, both with the
                // full-range point count, followed by two volume panels. The relays route MASTER0
                // to slot 1 and MASTER1 to slot 2, and they never target the panels in slots 3 and
                // 4.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_0), CmdNrpn.PEQ_VALUE.MASTER0, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id .fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.OUTPUT_1), CmdNrpn.PEQ_VALUE.MASTER1, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Master0_Volume), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Master1_Volume), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);


            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                // For this group the CENT_SUB page edits MASTER3 with the sub point count in slot
                // 1 and has one volume panel in slot 2. Because only one EQ exists, the EQ relays
                // forward to slot 1 without an indexType test.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_3_M1), CmdNrpn.PEQ_VALUE.MASTER3, CmdNrpn.TAB_OUTPUT_SUB_NumPoint);
                fragmentTransaction.replace(R.id .fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new ControlFragment(getResources().getString(R.string.Master2_Volume), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                viewSpace2.setVisibility(View.GONE);
                viewSpace3.setVisibility(View.GONE);
                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            }


        } else if (CmdNrpn.infoDevice.getmodel() == 100) {


            // Model 100 has no TAB_HOME branch, so on that tab nothing is placed and no spacer is
            // hidden. Its MIC1 and MIC2 pages have the same shape, three slots each, and differ
            // only in PEQ_VALUE (MIKE1 or MIKE2) and titles. This is why OnMain_UpdateValue and
            // OnMain_updatePositionEQ can handle both tabs in one condition.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                FragmentControl1 = new EQFragment(getResources().getString(R.string.Microphone1), CmdNrpn.PEQ_VALUE.MIKE1,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new ControlFragment(getResources().getString(R.string.PreAmp_MIC1), 1, false);
                fragmentTransaction.replace(R.id .fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MIC1), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                viewSpace3.setVisibility(View.GONE);
                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC2) {

                // The MIKE2 EQ sits in slot 1. Each mic tab holds only one EQ, so for TAB_MIC1 and
                // TAB_MIC2 alike the relays forward to slot 1 without checking which mic indexType
                // names.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.Microphone2), CmdNrpn.PEQ_VALUE.MIKE2,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id .fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new ControlFragment(getResources().getString(R.string.PreAmp_MIC2), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MIC2), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                viewSpace3.setVisibility(View.GONE);
                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                // On model 100 the effect page also gets a Mic_Compressor and an FBC panel, which
                // gives five slots instead of three as on models 1, 4 and 301. Its
                // Effect_Parameters panel receives integer 11 rather than 9.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.ECHO), CmdNrpn.PEQ_VALUE.ECHO1, CmdNrpn.TAB_ECHO_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.REVERB), CmdNrpn.PEQ_VALUE.REVERB1, CmdNrpn.TAB_REVERB_NumPoint);
                fragmentTransaction.replace(R.id .fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Effect_Parameters), 11, true);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Mic_Compressor), 4, false);
                fragmentTransaction.replace(R.id .fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.FBC_parameters), 3, true);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                // The music page here has four slots. The fourth is a Music_Compressor panel,
                // which the music page of models 1, 4 and 301 does not have. The page still has
                // only one EQ, so the EQ relays target slot 1 directly.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.bottom_music), CmdNrpn.PEQ_VALUE.MUSIC1,CmdNrpn.TAB_MUSIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new ControlFragment(getResources().getString(R.string.PreAmp_MUSIC), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MUSIC), 3, false);
                fragmentTransaction.replace(R.id .fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Music_Compressor), 4, false);
                fragmentTransaction.replace(R.id .fragmentEQ4,
                        FragmentControl4, null);

                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                // Eight slots: the two output EQs, then volume, compressor and delay for Master0
                // in slots 3 to 5 and for Master1 in slots 6 to 8. OnMain_UpdateValue serves LR,
                // CENT_SUB and SL_SR with one eight-slot branch. That works only because each of
                // the three pages here fills exactly eight.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_0), CmdNrpn.PEQ_VALUE.MASTER0, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id .fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.OUTPUT_1), CmdNrpn.PEQ_VALUE.MASTER1, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Master0_Volume), 4, false);
                fragmentTransaction.replace(R.id .fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Master0_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Master0_Delay), 1, false);
                fragmentTransaction.replace(R.id .fragmentEQ5,
                        FragmentControl5, null);

                FragmentControl6 = new ControlFragment(getResources().getString(R.string.Master1_Volume), 4, false);
                fragmentTransaction.replace(R.id .fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.Master1_Compressor), 4, false);
                fragmentTransaction.replace(R.id .fragmentEQ7,
                        FragmentControl7, null);

                FragmentControl8 = new ControlFragment(getResources().getString(R.string.Master1_Delay), 1, false);
                fragmentTransaction.replace(R.id .fragmentEQ8,
                        FragmentControl8, null);

                // Eight of the nine containers are used, so fragmentEQ9 stays empty and spacer 8
                // is the only one hidden.
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                // Model 100's CENT_SUB page puts MASTER2 with the full point count in slot 1 and
                // MASTER3 with the sub point count in slot 2. Models 104 and 105 pair them the
                // other way round (MASTER2 sub, MASTER3 full), so point counts cannot be copied
                // from one model to another.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_2), CmdNrpn.PEQ_VALUE.MASTER2 , CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.OUTPUT_3), CmdNrpn.PEQ_VALUE.MASTER3 , CmdNrpn.TAB_OUTPUT_SUB_NumPoint);
                fragmentTransaction.replace(R.id .fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Master2_Volume), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Master2_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Master2_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                FragmentControl6 = new ControlFragment(getResources().getString(R.string.Master3_Volume), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.Master3_Compressor), 4, false);
                fragmentTransaction.replace(R .id.fragmentEQ7,
                        FragmentControl7, null);

                FragmentControl8 = new ControlFragment(getResources().getString(R.string.Master3_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ8,
                        FragmentControl8, null);

                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_SL_SR) {

                // Of the models handled in this class, only model 100 has an SL_SR page. It puts
                // the MASTER4 and MASTER5 EQs in slots 1 and 2, then six panels. The relays send
                // MASTER4 to slot 1 and MASTER5 to slot 2.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_4), CmdNrpn.PEQ_VALUE.MASTER4, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.OUTPUT_5), CmdNrpn.PEQ_VALUE.MASTER5, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Master4_Volume), 4, false);
                fragmentTransaction.replace(R .id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Master4_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Master4_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                FragmentControl6 = new ControlFragment(getResources().getString(R.string.Master5_Volume), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.Master5_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ7,
                        FragmentControl7, null);

                FragmentControl8 = new ControlFragment(getResources().getString(R.string.Master5_Delay), 1, false);
                fragmentTransaction.replace(R .id.fragmentEQ8,
                        FragmentControl8, null);

                viewSpace8.setVisibility(View.GONE);

            }
        } else if (CmdNrpn.infoDevice.getmodel() == 104) {

            // Model 104's home page holds only the SystemControlFragment, so all eight spacers are
            // hidden. On this tab that one slot is the only target of OnMain_UpdateValue and of
            // OnMain_ChangeValueLimit.
            if (MyApplication.tabActive == TopTab.TAB_HOME) {

                FragmentControl1 = new SystemControlFragment();
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                viewSpace1.setVisibility(View.GONE);
                viewSpace2.setVisibility(View.GONE);
                viewSpace3.setVisibility(View.GONE);
                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                // Model 104's mic page uses all nine containers: five EQs (MIKE1, MIKE2, MIKE3,
                // MIKE4 and MIX) in slots 1 to 5, then four panels. The relays map MIKE1 to MIKE4
                // onto slots 1 to 4 and MIX onto slot 5, following this container order.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.Microphone1), CmdNrpn.PEQ_VALUE.MIKE1,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.Microphone2), CmdNrpn.PEQ_VALUE.MIKE2,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new EQFragment(getResources().getString(R.string.Microphone3), CmdNrpn.PEQ_VALUE.MIKE3,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new EQFragment(getResources().getString(R.string.Microphone4), CmdNrpn.PEQ_VALUE.MIKE4,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new EQFragment(getResources().getString(R.string.MixMicEQ), CmdNrpn.PEQ_VALUE.MIX,CmdNrpn.TAB_MIC_MIX_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                // CmdNrpn.infoDevice.getVFD() picks the PreAmp integer: 0 gives 4, and any other
                // value gives 2. Only the constructor argument changes; the fragment still goes
                // into slot 6 and container fragmentEQ6.
                if (CmdNrpn.infoDevice.getVFD() == 0) {
                    FragmentControl6 = new ControlFragment(getResources().getString(R.string.PreAmp_MIC), 4, false);
                } else {
                    FragmentControl6 = new ControlFragment(getResources().getString(R.string.PreAmp_MIC), 2, false);
                }

                fragmentTransaction.replace(R.id .fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MIC), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ7,
                        FragmentControl7, null);

                FragmentControl8 = new ControlFragment(getResources().getString(R.string.Mic_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ8,
                        FragmentControl8, null);

                FragmentControl9 = new ControlFragment(getResources().getString(R.string.FBC_parameters), 3, true);
                // Slot 9 is filled only here. OnMain_UpdateValue calls FragmentControl9 only in
                // the model 104 MIC1 branch, and this page hides no spacer.
                fragmentTransaction.replace(R.id.fragmentEQ9,
                        FragmentControl9, null);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                FragmentControl1 = new EQFragment(getResources().getString(R.string.ECHO), CmdNrpn.PEQ_VALUE.ECHO1,CmdNrpn.TAB_ECHO_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.REVERB), CmdNrpn.PEQ_VALUE.REVERB1,CmdNrpn.TAB_REVERB_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                // getVFD() picks the Echo_Parameters integer: 0 gives 6, and any other value gives
                // 4. Model 105 always passes 6 for the same panel.
                if (CmdNrpn.infoDevice.getVFD() == 0) {
                    FragmentControl3 = new ControlFragment(getResources().getString(R.string.Echo_Parameters), 6, true);
                } else {
                    FragmentControl3 = new ControlFragment(getResources().getString(R.string.Echo_Parameters), 4, true);
                }
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Reverb_Parameters), 3, true);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Effects_for_Mics), 5, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                // The music page of models 104 and 105 holds two EQs: MUSIC1 titled Music_optical,
                // and MUSIC2 titled Music_Enhance with its own point count. The relays therefore
                // pick slot 1 or slot 2 by indexType. On models 1, 4, 100, 301 and 302 the music
                // page holds a single EQ instead.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.Music_optical), CmdNrpn.PEQ_VALUE.MUSIC1,CmdNrpn.TAB_MUSIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.Music_Enhance), CmdNrpn.PEQ_VALUE.MUSIC2,CmdNrpn.TAB_MUSIC_ENHANCE_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.PreAmp_MUSIC), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MUSIC), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Music_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_0), CmdNrpn.PEQ_VALUE.MASTER0, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.OUTPUT_1), CmdNrpn.PEQ_VALUE.MASTER1, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                // On models 104 and 105 the volume panels get flag true, and a Limiter panel takes
                // the place of the Compressor that model 100 uses. The order volume, limiter,
                // delay repeats for the second output in slots 6 to 8.
                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Master0_Volume), 4, true);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Master0_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Master0_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                FragmentControl6 = new ControlFragment(getResources().getString(R.string.Master1_Volume), 4, true);
                fragmentTransaction.replace(R.id.fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.Master1_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ7,
                        FragmentControl7, null);

                FragmentControl8 = new ControlFragment(getResources().getString(R.string.Master1_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ8,
                        FragmentControl8, null);

                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                // Slot 1 is titled OUTPUT_3_M1 but edits MASTER2 with the sub point count; slot 2
                // edits MASTER3 with the full point count. The relays route by PEQ_VALUE, MASTER2
                // to slot 1 and MASTER3 to slot 2, so the titles play no part in routing.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_3_M1), CmdNrpn.PEQ_VALUE.MASTER2, CmdNrpn.TAB_OUTPUT_SUB_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.OUTPUT_3_MM8OPT), CmdNrpn.PEQ_VALUE.MASTER3, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Master2_Volume), 4, true);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Master2_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Master2_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                FragmentControl6 = new ControlFragment(getResources().getString(R.string.Master3_Volume), 4, true);
                fragmentTransaction.replace(R.id.fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.Master3_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ7,
                        FragmentControl7, null);

                FragmentControl8 = new ControlFragment(getResources().getString(R.string.Master3_Delay), 1, false);
                fragmentTransaction.replace(R.id .fragmentEQ8,
                        FragmentControl8, null);

                viewSpace8.setVisibility(View.GONE);

            }
        } else if (CmdNrpn.infoDevice.getmodel() == 105) {

            // Model 105's home page matches model 104's: one SystemControlFragment, with every
            // spacer hidden.
            if (MyApplication.tabActive == TopTab.TAB_HOME) {

                FragmentControl1 = new SystemControlFragment();
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                viewSpace1.setVisibility(View.GONE);
                viewSpace2.setVisibility(View.GONE);
                viewSpace3.setVisibility(View.GONE);
                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                // Seven slots: the EQs MIKE1, MIKE2 and MIX in slots 1 to 3, then four controls.
                // Spacers 7 and 8 are hidden, so viewSpace1 to viewSpace6 stay visible. The
                // relays map MIX to slot 3 here, while model 104 has MIKE3 in slot 3.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.Microphone1), CmdNrpn.PEQ_VALUE.MIKE1,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.Microphone2), CmdNrpn.PEQ_VALUE.MIKE2,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new EQFragment(getResources().getString(R.string.MixMicEQ), CmdNrpn.PEQ_VALUE.MIX,CmdNrpn.TAB_MIC_MIX_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                // Slots 4 to 7 are panels, so the EQ-specific relays never target them.
                // OnMain_UpdateValue still calls all seven slots on this tab.
                FragmentControl4 = new ControlFragment(getResources().getString(R.string.PreAmp_MIC), 2, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MIC), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                FragmentControl6 = new ControlFragment(getResources().getString(R.string.Mic_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.FBC_parameters), 3, true);
                fragmentTransaction.replace(R.id.fragmentEQ7,
                        FragmentControl7, null);

                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                // This effect page matches model 104's, except that the echo panel integer is
                // always 6 and the Effects_for_Mics panel gets 3 instead of 5.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.ECHO), CmdNrpn.PEQ_VALUE.ECHO1,CmdNrpn.TAB_ECHO_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.REVERB), CmdNrpn.PEQ_VALUE.REVERB1,CmdNrpn.TAB_REVERB_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Echo_Parameters), 6, true);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Reverb_Parameters), 3, true);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Effects_for_Mics), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                // Two music EQs, MUSIC1 in slot 1 and MUSIC2 in slot 2, followed by three panels,
                // the same as model 104.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.Music_optical), CmdNrpn.PEQ_VALUE.MUSIC1,CmdNrpn.TAB_MUSIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.Music_Enhance), CmdNrpn.PEQ_VALUE.MUSIC2,CmdNrpn.TAB_MUSIC_ENHANCE_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.PreAmp_MUSIC), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Noise_Gate_MUSIC), 3, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Music_Compressor), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                // Model 105's LR and CENT_SUB pages repeat model 104's slot for slot, so the relay
                // branches for these two models are identical on these tabs.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_0), CmdNrpn.PEQ_VALUE.MASTER0,CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.OUTPUT_1), CmdNrpn.PEQ_VALUE.MASTER1,CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Master0_Volume), 4, true);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Master0_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Master0_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                FragmentControl6 = new ControlFragment(getResources().getString(R.string.Master1_Volume), 4, true);
                fragmentTransaction.replace(R.id.fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.Master1_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ7,
                        FragmentControl7, null);

                FragmentControl8 = new ControlFragment(getResources().getString(R.string.Master1_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ8,
                        FragmentControl8, null);

                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                FragmentControl1 = new EQFragment(getResources().getString(R.string.OUTPUT_3_M1), CmdNrpn.PEQ_VALUE.MASTER2, CmdNrpn.TAB_OUTPUT_SUB_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new EQFragment(getResources().getString(R.string.OUTPUT_3_MM8OPT), CmdNrpn.PEQ_VALUE.MASTER3, CmdNrpn.TAB_OUTPUT_FULL_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Master2_Volume), 4, true);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Master2_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                FragmentControl5 = new ControlFragment(getResources().getString(R.string.Master2_Delay), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ5,
                        FragmentControl5, null);

                FragmentControl6 = new ControlFragment(getResources().getString(R.string.Master3_Volume), 4, true);
                fragmentTransaction.replace(R.id.fragmentEQ6,
                        FragmentControl6, null);

                FragmentControl7 = new ControlFragment(getResources().getString(R.string.Master3_Limiter), 4, false);
                fragmentTransaction.replace(R.id.fragmentEQ7,
                        FragmentControl7, null);

                FragmentControl8 = new ControlFragment(getResources().getString(R.string.Master3_Delay), 1, false);
                fragmentTransaction.replace(R.id .fragmentEQ8,
                        FragmentControl8, null);

                viewSpace8.setVisibility(View.GONE);

            }
        } else if (CmdNrpn.infoDevice.getmodel() == 302) {

            // Model 302 has only MIC1 and MUSIC pages. Each holds four slots, one EQ followed by
            // three panels, and spacers 4 to 8 are hidden. On both tabs the EQ relays forward to
            // slot 1 without checking indexType.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                FragmentControl1 = new EQFragment(getResources().getString(R.string.Microphone12), CmdNrpn.PEQ_VALUE.MIKE1,CmdNrpn.TAB_MIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new ControlFragment(getResources().getString(R.string.Mic_Volume), 2, false);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Mic_bass_treble), 2, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.tab_micEffect), 2, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {


                // The MUSIC1 EQ in slot 1 is the only EQ on this page. Slots 2 to 4 are panels
                // that receive only OnMain_UpdateValue.
                FragmentControl1 = new EQFragment(getResources().getString(R.string.bottom_music), CmdNrpn.PEQ_VALUE.MUSIC1,CmdNrpn.TAB_MUSIC_NumPoint);
                fragmentTransaction.replace(R.id.fragmentEQ1,
                        FragmentControl1, null);

                FragmentControl2 = new ControlFragment(getResources().getString(R.string.Music_Volume), 1, false);
                fragmentTransaction.replace(R.id.fragmentEQ2,
                        FragmentControl2, null);

                FragmentControl3 = new ControlFragment(getResources().getString(R.string.Music_bass_treble), 2, false);
                fragmentTransaction.replace(R.id.fragmentEQ3,
                        FragmentControl3, null);

                FragmentControl4 = new ControlFragment(getResources().getString(R.string.Guitar_Master), 2, false);
                fragmentTransaction.replace(R.id.fragmentEQ4,
                        FragmentControl4, null);

                viewSpace4.setVisibility(View.GONE);
                viewSpace5.setVisibility(View.GONE);
                viewSpace6.setVisibility(View.GONE);
                viewSpace7.setVisibility(View.GONE);
                viewSpace8.setVisibility(View.GONE);

            }

        }

        // Commits once after the branch, even when no branch matched and the transaction is empty.
        // commit() only schedules the work on the main thread, so the replaces run after this
        // method has returned the inflated view. Like any commit(), it throws
        // IllegalStateException if the host has already saved its state.
        fragmentTransaction.commit();

        return view;
    }

    /**
     * Empty body: EQ on/off events end here and are not passed to any slot fragment.
     */
    @Override
    public void OnMain_EQTurnOnOff(int indexType, int value) {

    }

    /**
     * Empty body: graphic-mode events end here and are not passed to any slot fragment.
     */
    @Override
    public void OnMain_EQTurnGraphic(int indexType) {

    }

    /**
     * Resets one EQ on the current page. The target is chosen by the same model-then-tab branching
     * as onCreateView. On single-EQ pages the call goes straight to slot 1. On pages with several
     * EQs, indexType is compared with each PEQ_VALUE and the matching slot is called, and an
     * indexType that matches none does nothing. A tab without a branch here, such as TAB_HOME,
     * ignores the call.
     */
    @Override
    public void OnMain_ResetPEQ(int indexType, int positionEQ) {

        // For models 1, 4 and 301 this method has no TAB_HOME branch; their home page holds a
        // SystemControlFragment and a panel but no EQFragment.
        if ((CmdNrpn.infoDevice.getmodel() == 1) || (CmdNrpn.infoDevice.getmodel() == 4) || (CmdNrpn.infoDevice.getmodel() == 301)) {
            // Example: with tabActive set to TAB_MIC1, a reset for any indexType goes straight to
            // the MIKE1 EQ in slot 1.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                // Trace: an indexType equal to PEQ_VALUE.REVERB1 fails the ECHO1 test and falls
                // through to slot 2, where onCreateView placed the REVERB1 EQ.
                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                // MASTER0 goes to slot 1 and MASTER1 to slot 2. The volume panels in slots 3 and 4
                // are never targeted.
                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 104) {
            // Five-way match for model 104's mic page. The slot numbers follow the container order
            // in onCreateView: MIKE1 to MIKE4 in slots 1 to 4, and MIX in slot 5.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                if (indexType == CmdNrpn.PEQ_VALUE.MIKE1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE4){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIX){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);
                }

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                // The model 104 music tab holds two EQs, so unlike the single-EQ groups it tests
                // indexType: MUSIC1 goes to slot 1 and MUSIC2 to slot 2.
                if (indexType == CmdNrpn.PEQ_VALUE.MUSIC1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MUSIC2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                // On this page MASTER2 sits in slot 1 and MASTER3 in slot 2, whatever their titles
                // say.
                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 105) {
            // Model 105 keeps MIX in slot 3, not in slot 5 as on model 104, matching its
            // onCreateView layout. MIKE3 or MIKE4 as indexType matches nothing here and is
            // ignored.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                if (indexType == CmdNrpn.PEQ_VALUE.MIKE1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIX){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                if (indexType == CmdNrpn.PEQ_VALUE.MUSIC1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MUSIC2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 100) {

            // On model 100 both mic tabs have one EQ in slot 1, so each forwards there without
            // checking indexType. The model tests compare exact values, so their order among the
            // branches does not change which one runs.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC2) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_SL_SR) {

                // Only model 100 has an SL_SR branch, matching onCreateView: MASTER4 goes to slot
                // 1 and MASTER5 to slot 2.
                if (indexType == CmdNrpn.PEQ_VALUE.MASTER4){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER5){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ResetPEQ(indexType, positionEQ);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 302) {
            // Model 302 has one EQ per tab, so both of its tabs forward to slot 1 directly.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ResetPEQ(indexType, positionEQ);

            }

        }
    }

    /**
     * Passes a filter mode change to one EQ with the same routing as OnMain_ResetPEQ: the same
     * model and tab branches and the same slot for each PEQ_VALUE, with postionEQ and mode passed
     * on unchanged. A slot change in onCreateView has to be made here, in OnMain_ResetPEQ and in
     * OnMain_updatePositionEQ together.
     */
    @Override
    public void OnMain_ChangeModeFilter(int indexType, int postionEQ, int mode) {

        // For models 1, 4 and 301, the single-EQ pages (MIC1, MUSIC and CENT_SUB) forward without
        // an indexType test, while MIC_EFFECT and LR choose between two EQs.
        if ((CmdNrpn.infoDevice.getmodel() == 1) || (CmdNrpn.infoDevice.getmodel() == 4) || (CmdNrpn.infoDevice.getmodel() == 301)) {
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ, mode);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                // ECHO1 is sent to slot 1 and REVERB1 to slot 2; the parameters panel in slot 3 is
                // never targeted.
                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ, mode);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 104) {
            // Trace for model 104: an indexType of MIKE4 fails the MIKE1, MIKE2 and MIKE3 tests
            // and reaches slot 4.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                if (indexType == CmdNrpn.PEQ_VALUE.MIKE1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE4){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIX){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);
                }

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                if (indexType == CmdNrpn.PEQ_VALUE.MUSIC1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MUSIC2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 105) {
            // On model 105, MIX goes to slot 3, the third EQ container on its mic page.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                if (indexType == CmdNrpn.PEQ_VALUE.MIKE1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIX){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                if (indexType == CmdNrpn.PEQ_VALUE.MUSIC1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MUSIC2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 100) {

            // On model 100 each mic tab holds its EQ in slot 1, so TAB_MIC1 and TAB_MIC2 forward
            // the same way.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ,mode);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC2) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ,mode);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_SL_SR) {

                // SL_SR exists only for model 100: MASTER4 goes to slot 1 and MASTER5 to slot 2.
                if (indexType == CmdNrpn.PEQ_VALUE.MASTER4){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER5){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 302) {
            // Model 302 forwards to slot 1 on both of its tabs, since each has one EQ.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeModeFilter(indexType, postionEQ,mode);

            }

        }


    }

    /**
     * Sends one changed value to every slot filled for the current model and tab, in slot order
     * and without filtering. Each child decides from indexType, type, positionEQ and nrpn whether
     * the value concerns it. In every branch the number of slots called equals the number
     * onCreateView fills for that model and tab, so a slot added there needs a call here too.
     */
    @Override
    public void OnMain_UpdateValue(int indexType, int type, int positionEQ, int nrpn, int value) {


        // For models 1, 4 and 301 the home page also receives updates, while a tab with no branch
        // gets nothing.
        if ((CmdNrpn.infoDevice.getmodel() == 1) || (CmdNrpn.infoDevice.getmodel() == 4) || (CmdNrpn.infoDevice.getmodel() == 301)) {
            // Slot 1 holds the SystemControlFragment and slot 2 the Home_Limiter panel; both are
            // cast to the listener interface.
            if (MyApplication.tabActive == TopTab.TAB_HOME) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {


                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 104) {
            // Model 104's home page has one slot, so only slot 1 is called. The MIC1 branch that
            // follows is the only place FragmentControl9 receives updates.
            if (MyApplication.tabActive == TopTab.TAB_HOME) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl6)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl7)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl8)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl9)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {


                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl6)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl7)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl8)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl6)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl7)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl8)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 105) {
            // Model 105's mic page calls seven slots, matching the seven containers it fills, and
            // its LR and CENT_SUB branches call eight.
            if (MyApplication.tabActive == TopTab.TAB_HOME) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl6)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl7)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {


                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl6)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl7)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl8)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl6)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl7)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl8)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 100) {

            // Model 100 merges tabs that have the same slot count: MIC1 and MIC2 have three each,
            // and LR, CENT_SUB and SL_SR have eight each. There is no TAB_HOME branch, which
            // matches onCreateView placing nothing on that tab.
            if (MyApplication.tabActive == TopTab.TAB_MIC1 || MyApplication.tabActive == TopTab.TAB_MIC2) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {


                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_LR || MyApplication.tabActive == TopTab.TAB_CENT_SUB || MyApplication.tabActive == TopTab.TAB_SL_SR ) {


                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl6)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl7)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl8)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 302) {
            // Both model 302 pages hold four slots, and all four are called.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

                ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                        .OnMain_UpdateValue(indexType, type, positionEQ, nrpn, value);

            }

        }
    }

    /**
     * Tells one EQ which point is selected, with the same routing as OnMain_ResetPEQ: slot 1
     * directly on single-EQ pages, otherwise the slot whose PEQ_VALUE equals indexType. positionEQ
     * is passed on unchanged.
     */
    @Override
    public void OnMain_updatePositionEQ(int indexType, int positionEQ) {


        // Models 1, 4 and 301 test indexType only on MIC_EFFECT and LR, the two pages where they
        // place two EQs.
        if ((CmdNrpn.infoDevice.getmodel() == 1) || (CmdNrpn.infoDevice.getmodel() == 4) || (CmdNrpn.infoDevice.getmodel() == 301)) {
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_updatePositionEQ(indexType, positionEQ);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_updatePositionEQ(indexType, positionEQ);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_updatePositionEQ(indexType, positionEQ);

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 104) {
            // Model 104's mic page matches MIKE1 to MIKE4 onto slots 1 to 4 and MIX onto slot 5.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                if (indexType == CmdNrpn.PEQ_VALUE.MIKE1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE4){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl4)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIX){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl5)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                if (indexType == CmdNrpn.PEQ_VALUE.MUSIC1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MUSIC2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 105) {
            // Model 105's mic page maps MIKE1, MIKE2 and MIX onto slots 1 to 3.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                if (indexType == CmdNrpn.PEQ_VALUE.MIKE1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIKE2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MIX){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl3)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                if (indexType == CmdNrpn.PEQ_VALUE.MUSIC1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MUSIC2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 100) {

            // Unlike OnMain_ResetPEQ, model 100 handles both mic tabs in one condition here. This
            // works because each holds its only EQ in slot 1.
            if (MyApplication.tabActive == TopTab.TAB_MIC1 || MyApplication.tabActive == TopTab.TAB_MIC2) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_updatePositionEQ(indexType, positionEQ);


            } else if (MyApplication.tabActive == TopTab.TAB_MIC_EFFECT) {

                if (indexType == CmdNrpn.PEQ_VALUE.ECHO1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.REVERB1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_updatePositionEQ(indexType, positionEQ);

            } else if (MyApplication.tabActive == TopTab.TAB_LR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER0){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER1){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            } else if (MyApplication.tabActive == TopTab.TAB_CENT_SUB) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER2){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER3){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }


            } else if (MyApplication.tabActive == TopTab.TAB_SL_SR) {

                if (indexType == CmdNrpn.PEQ_VALUE.MASTER4){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }else  if (indexType == CmdNrpn.PEQ_VALUE.MASTER5){

                    ((MainActivity.OnMainChangeValueListener) FragmentControl2)
                            .OnMain_updatePositionEQ(indexType, positionEQ);

                }

            }

        } else if (CmdNrpn.infoDevice.getmodel() == 302) {
            // Model 302 forwards to slot 1 on MIC1 and MUSIC alike.
            if (MyApplication.tabActive == TopTab.TAB_MIC1) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_updatePositionEQ(indexType, positionEQ);

            } else if (MyApplication.tabActive == TopTab.TAB_MUSIC) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_updatePositionEQ(indexType, positionEQ);

            }

        }


    }

    /**
     * Forwards a limit change only to slot 1 and only on TAB_HOME, where the model's home page
     * holds the SystemControlFragment. For model 100, which has no home page in onCreateView, and
     * for model 302, the call does nothing. On models 1, 4 and 301 the Home_Limiter panel in slot
     * 2 does not receive it.
     */
    @Override
    public void OnMain_ChangeValueLimit(int nrpn, int value, boolean iChangeValue) {
        // Unlike the other relays, this one tests models 104 and 105 in the same condition as 1, 4
        // and 301. On the home tab all five put a SystemControlFragment in slot 1.
        if ((CmdNrpn.infoDevice.getmodel() == 1) || (CmdNrpn.infoDevice.getmodel() == 4) || (CmdNrpn.infoDevice.getmodel() == 104) || (CmdNrpn.infoDevice.getmodel() == 105) || (CmdNrpn.infoDevice.getmodel() == 301)) {
            if (MyApplication.tabActive == TopTab.TAB_HOME) {

                ((MainActivity.OnMainChangeValueListener) FragmentControl1)
                        .OnMain_ChangeValueLimit(nrpn, value, iChangeValue);
            }
        }
    }


    /**
     * Interface with no methods. onAttach tries to cast the host to it and leaves listener null if
     * the host does not implement it.
     */
    public interface OnMicMidBotFragmentListener {
    }

}
