/*
 * Builds the system-control tab: a title bar with an on/off switch, a home input view and six
 * vertical sliders added in limit/start pairs for music, mic and mic effect. User changes go out
 * to the host activity through OnSystemControlFragmentListener, and values pushed back by
 * MainActivity are routed to the matching view. onAttach has to capture the activity before
 * onCreateView runs, and onCreateView must build the slider list before OnMain_UpdateValue or
 * OnMain_ChangeValueLimit index into it. An enable change, from the title switch or from
 * MainActivity, reaches the home input and, on models 4, 104 and 105, every slider.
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

public class SystemControlFragment extends Fragment implements ControlSliderVertical.OnControlSliderVerticalListener, MainActivity.OnMainChangeValueListener{
    /**
     * Tag passed to MyLog for this fragment's log lines.
     */
    private String TAB = "SystemControlFragment";
    private MainActivity mainActivity;
    /**
     * Stays null when the activity does not implement the interface, so every call through it is
     * guarded by a null check.
     */
    private OnSystemControlFragmentListener listener;

    //view
    private ViewTopTitle viewTopTitle;
    private ViewHomeInput viewHomeInput;
    private LinearLayout layoutItemControl;
    private ControlSliderVertical controlSliderVertical;
    /**
     * Filled in a fixed order by createListSliderView: music limit, music start, mic limit, mic
     * start, mic effect limit, mic effect start. OnMain_ChangeValueLimit relies on the start
     * sliders sitting at indexes 1, 3 and 5.
     */
    private ArrayList<ControlSliderVertical> ListControlSliderVertical;

    /**
     * Tab id sent with every outgoing change and compared with nrpnIndexType to tell whether an
     * incoming update belongs to this tab.
     */
    private int indexType = CmdNrpn.PEQ_VALUE.TabHOME;

    //---------------------------------------------------------------------------------------------------------
    //kegoi khi tatach Fragment activity qua
    // --------------------------------------------------------------------------------------------------------
    public interface OnSystemControlFragmentListener{
        void SystemControl_TurnOnOff(int indexType, int nrpn, int valueInput);
        void SystemControl_SliderChangeValue(int nrpnIndexType, int nrpn, int value, int position);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Both casts share one try, so if the first cast throws, listener is never assigned
            // and stays null.
            mainActivity = (MainActivity) activity;
            listener = (OnSystemControlFragmentListener) activity;
        } catch (Exception e) {

        }
    }

    //-----------------------------------------------------------------------------------------------------------
    //chay dau tien, khoi tao cac view
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public  View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        MyLog.d(TAB, "=onCreateView==");
        View view = inflater.inflate(R.layout.fragment_system_control, container, false);
        //view top tital
        viewTopTitle = (ViewTopTitle) view.findViewById(R.id.SystemControl_ViewTopTitle);
        // The title switch is bound to NRPN 25153 under cmdEnableControl. The home input and the
        // sliders read that same number to get their starting enable state.
        viewTopTitle.setinit(CmdNrpn.PEQ_VALUE.cmdEnableControl,
                25153,
                -1,
                getResources().getString(R.string.SystemControl),
                true, true, false, false, false, false);
        viewTopTitle.setOnViewTopTitleListener(new ViewTopTitle.OnViewTopTitleListener() {
            @Override
            public void onClickOnOff(int indexType, int nrpn, int value) {
                MyLog.d(TAB, "onClickOnOff=nrpn="+nrpn+"=value="+value+"=indexType="+indexType);
                // The local views are updated before the activity is told, so the screen follows
                // the switch even when listener is null.
                viewHomeInput.setChangeEnable(value);
                SliderChangeValueEnable(value);
                if(listener != null) listener.SystemControl_TurnOnOff(indexType, nrpn, value);
            }
            @Override
            public void onClickBtnCopy() {
            }
            @Override
            public void onClickBtnGraphic() {
            }
        });

        //view home input
        viewHomeInput = (ViewHomeInput) view.findViewById(R.id.SystemControl_ViewHomeInput);
        // Reads the cached value of 25153 so the home input opens in the current on/off state.
        int enable = CmdNrpn.getValueCmd(25153);
        viewHomeInput.setInit(25158,
                25154,
                enable);
        viewHomeInput.setOnViewHomeInputListener(new ViewHomeInput.OnViewHomeInputListener() {
            @Override
            public void SliderChangeValue(int nrpn, int value) {
                // The home input gives only one value, so it is passed as both the value and the
                // position.
                if(listener != null) listener.SystemControl_SliderChangeValue(indexType, nrpn, value, value);
            }
        });

        //control slider
        layoutItemControl = (LinearLayout) view.findViewById(R.id.SystemControl_LayoutControlSlider);
        createListSliderView();
        return view;
    }

    /**
     * On any other model the sliders keep the enable state they were built with.
     */
    private void SliderChangeValueEnable(int value){
        if(CmdNrpn.infoDevice.getmodel() == 4 || CmdNrpn.infoDevice.getmodel() == 104
                || CmdNrpn.infoDevice.getmodel() == 105){
            for(int i=0; i<ListControlSliderVertical.size();i++){
                controlSliderVertical = ListControlSliderVertical.get(i);
                controlSliderVertical.setChangeValueEnable(value);
            }
        }
    }
    /**
     * Builds the pairs in order. Each limit slider gets -1 as its limit. Each start slider gets
     * the cached value of its paired limit NRPN, for example the music start slider (25159) is
     * limited by the current value of 25155.
     */
    private void createListSliderView(){
        ListControlSliderVertical = new ArrayList<ControlSliderVertical>();
        //music
        int i_Limit = -1;
        // Stays 0 on models other than 4, 104 and 105, so those sliders are created with enable 0.
        int enable = 0;
        if(CmdNrpn.infoDevice.getmodel() == 4 || CmdNrpn.infoDevice.getmodel() == 104
                || CmdNrpn.infoDevice.getmodel() == 105){
            enable = CmdNrpn.getValueCmd(25153);
        }
        controlSliderVertical = new ControlSliderVertical(getActivity().getApplicationContext(),
                getResources().getString(R.string.SystemControl_Music_Limit),
                25155,
                i_Limit,
                enable);
        controlSliderVertical.setOnControlSliderVerticalListener(this);
        ListControlSliderVertical.add(controlSliderVertical);
        //add view
        layoutItemControl.addView(controlSliderVertical);

        i_Limit = CmdNrpn.getValueCmd(25155);
        controlSliderVertical = new ControlSliderVertical(getActivity().getApplicationContext(),
                getResources().getString(R.string.SystemControl_Music_Start),
                25159,
                i_Limit,
                enable);
        controlSliderVertical.setOnControlSliderVerticalListener(this);
        ListControlSliderVertical.add(controlSliderVertical);
        //add view
        layoutItemControl.addView(controlSliderVertical);

        //mic
        i_Limit = -1;
        controlSliderVertical = new ControlSliderVertical(getActivity().getApplicationContext(),
                getResources().getString(R.string.SystemControl_Mic_Limit),
                25156,
                i_Limit,
                enable);
        controlSliderVertical.setOnControlSliderVerticalListener(this);
        ListControlSliderVertical.add(controlSliderVertical);
        //add view
        layoutItemControl.addView(controlSliderVertical);

        i_Limit = CmdNrpn.getValueCmd(25156);
        controlSliderVertical = new ControlSliderVertical(getActivity().getApplicationContext(),
                getResources().getString(R.string.SystemControl_Mic_Start),
                25160,
                i_Limit,
                enable);
        controlSliderVertical.setOnControlSliderVerticalListener(this);
        ListControlSliderVertical.add(controlSliderVertical);
        //add view
        layoutItemControl.addView(controlSliderVertical);

        //mic effect
        i_Limit = -1;
        controlSliderVertical = new ControlSliderVertical(getActivity().getApplicationContext(),
                getResources().getString(R.string.SystemControl_MicEffect_Limit),
                25157,
                i_Limit,
                enable);
        controlSliderVertical.setOnControlSliderVerticalListener(this);
        ListControlSliderVertical.add(controlSliderVertical);
        //add view
        layoutItemControl.addView(controlSliderVertical);

        i_Limit = CmdNrpn.getValueCmd(25157);
        controlSliderVertical = new ControlSliderVertical(getActivity().getApplicationContext(),
                getResources().getString(R.string.SystemControl_MicEffect_Start),
                25161,
                i_Limit,
                enable);
        controlSliderVertical.setOnControlSliderVerticalListener(this);
        ListControlSliderVertical.add(controlSliderVertical);
        //add view
        layoutItemControl.addView(controlSliderVertical);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    //-----------------------------------------------------------------------------------------------------------
    //ControlSliderVertical call back
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void SliderChangeValue(int nrpn, int valueSend, int valuePosition, int enable) {
        // Forwards both the send value and the position. The slider's enable argument is not
        // passed on.
        if(listener != null) listener.SystemControl_SliderChangeValue(indexType, nrpn, valueSend, valuePosition);
    }

    //-----------------------------------------------------------------------------------------------------------
    //MainActivity call back
    //-----------------------------------------------------------------------------------------------------------
    @Override
    public void OnMain_UpdateValue(int nrpnIndexType,int type, int positionEQ, int nrpn, int value) {
        // Updates for this tab are matched by NRPN: first the lock, then the input, then the first
        // slider with that NRPN. An NRPN that matches none of them is ignored.
        if(indexType == nrpnIndexType){
            if(nrpn == viewHomeInput.getnrpn_lock()){
                viewHomeInput.setChangeValue_lock(value);
            }else if(nrpn == viewHomeInput.getnrpn_input()){
                MyLog.e(TAB, "=OnMain_UpdateValue input=");
                viewHomeInput.setChangeValue_input(value);
            }else{
                for(int i=0; i<ListControlSliderVertical.size();i++){
                    controlSliderVertical = ListControlSliderVertical.get(i);
                    if(nrpn == controlSliderVertical.getnrpn()){
                        controlSliderVertical.setChangeValueScroll(value);
                        break;
                    }
                }
            }
        }else{
            //Control
                if(nrpnIndexType == CmdNrpn.PEQ_VALUE.cmdEnableControl){
                    // Only the title switch's NRPN is handled here. Comparing against the current
                    // enable skips repeated updates that would only redraw.
                    if(nrpn == viewTopTitle.getnrpn()){
                        if(value != viewTopTitle.getEnable()){
                            viewTopTitle.setChangeEnable(value);
                            //home input
                            viewHomeInput.setChangeEnable(value);
                            SliderChangeValueEnable(value);
                        }
                    }
                }
        }
    }
    @Override
    public void OnMain_updatePositionEQ(int indexType, int postionEQ) {
    }
    @Override
    public void OnMain_EQTurnOnOff(int nrpnIndexType, int value) {
    }
    @Override
    public void OnMain_EQTurnGraphic(int nrpnIndexType) {
    }
    @Override
    public void OnMain_ResetPEQ(int nrpnIndexType, int postionEQ) {
    }
    @Override
    public void OnMain_ChangeModeFilter(int nrpnIndexType, int postionEQ, int mode) {
    }

    @Override
    public void OnMain_ChangeValueLimit(int nrpn, int value, boolean iChangeValue) {
        // Applied only while the home tab is active. A limit NRPN is mapped to the start slider
        // that follows its limit slider, for example 25156 (mic limit, index 2) updates index 3,
        // the mic start slider built with 25160.
        if(MyApplication.tabActive == MyApplication.TopTab.TAB_HOME){
            if(nrpn == 25155){
                controlSliderVertical = ListControlSliderVertical.get(1);
                controlSliderVertical.setChangeValueLimit(value, iChangeValue);
            }else 	if(nrpn == 25156){
                controlSliderVertical = ListControlSliderVertical.get(3);
                controlSliderVertical.setChangeValueLimit(value, iChangeValue);
            }else 	if(nrpn == 25157){
                controlSliderVertical = ListControlSliderVertical.get(5);
                controlSliderVertical.setChangeValueLimit(value, iChangeValue);
            }
        }
    }

}
