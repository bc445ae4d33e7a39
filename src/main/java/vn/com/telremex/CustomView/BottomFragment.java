/*
 * Shows a bottom bar of four BottomTab sliders (master, music, mic and effect). Each slider move
 * goes to the host activity through OnBottomFragmentListener, tagged with indexType and a channel
 * index from volMaster to volEffect. The host sends changes back through the OnMain_ callbacks:
 * value limits for music, mic and effect, and slider positions for all four. On device model 104,
 * VFD 1 hides the master tab and VFD 2 hides music and mic, and the update callbacks skip
 * whichever tabs are hidden.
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
import com.telremex.echoTab.R;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;

public class BottomFragment extends Fragment implements MainActivity.OnMainChangeValueListener{
	private String TAB =  "BottomFragment";
	
	private MainActivity mainActivity;
	
	private BottomTab bottomTabMaster,bottomTabMusic,bottomTabMic,bottomTabEffect;
	private LinearLayout LayoutBottomTabMaster,LayoutBottomTabMusic,LayoutBottomTabMic,LayoutBottomTabEffect;
	private View LayoutBottomView1,LayoutBottomView2;
	
	public interface OnBottomFragmentListener {
		void Bottom_SliderChangeValue(int type, int nprn, int value, int progress,int volume);
	}

	private OnBottomFragmentListener listener;
	/**
	 * This tag goes on every outgoing slider event and filters incoming updates in
	 * OnMain_UpdateValue.
	 */
	private int indexType=CmdNrpn.PEQ_VALUE.cmdBottomControl;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		// If either cast fails, the exception is only logged. listener can then stay null, and the
		// null checks below drop slider moves.
		try {
			MyLog.e(TAB, "=onAttach here==");
			mainActivity = (MainActivity) activity;
			
			listener =  (OnBottomFragmentListener) activity;	
		} catch (Exception e) {
			MyLog.e(TAB, "=onAttach here fail==");
		}
		
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View mView = inflater.inflate(R.layout.fragment_bottom, container, false);
		
		MyLog.d(TAB, "=onCreateView==");
		
		bottomTabMaster  =  (BottomTab) mView.findViewById(R.id.BottomTabMaster);
		bottomTabMusic   =  (BottomTab) mView.findViewById(R.id.BottomTabMusic);
		bottomTabMic    =  (BottomTab) mView.findViewById(R.id.BottomTabMic);
		bottomTabEffect    =  (BottomTab) mView.findViewById(R.id.BottomTabEffect);
		
		// Master gets 50 only on model 104 and -1 on every other model. CmdNrpn.infoDevice must be
		// set before this view is created, because its methods are called here.
		int valueLimit=-1;
		if(CmdNrpn.infoDevice.getmodel() == 104){
    		valueLimit = 50;
    	}
		bottomTabMaster.setinit(getResources().getString( R.string.bottom_master) , 24637,valueLimit);
		bottomTabMaster.setOnBottomTabListener(new BottomTab.OnBottomTabListener() {			
			@Override
			public void SliderChangeValue(int nprn, int value,int progress) {
				MyLog.d(TAB, "=SliderChangeValue=nprn="+nprn+"=valueSend="+value+"=valuePosition="+progress);
				if(listener!=null){
					// The channel field is read when the slider moves, not when the listener is
					// created, so a change to these public fields changes the index sent.
					listener.Bottom_SliderChangeValue(indexType,nprn,value,progress,volMaster);
				}
				
			}
		});	
		
		// Both views start hidden and are shown only on model 104 with VFD 2, when the music and
		// mic tabs are hidden.
		LayoutBottomView1= mView.findViewById(R.id.LayoutBottomView1);
		LayoutBottomView1.setVisibility(View.GONE);
		LayoutBottomView2= mView.findViewById(R.id.LayoutBottomView2);
		LayoutBottomView2.setVisibility(View.GONE);
		if(CmdNrpn.infoDevice.getmodel() == 104){
			if(CmdNrpn.infoDevice.getVFD()==1){
				// These layout fields are looked up only inside these branches, so they stay null
				// for every other model and VFD value.
				LayoutBottomTabMaster  =  (LinearLayout) mView.findViewById(R.id.LayoutBottomTabMaster);
				LayoutBottomTabMaster.setVisibility(View.GONE);
			}else if(CmdNrpn.infoDevice.getVFD()==2){
				LayoutBottomTabMic   =  (LinearLayout) mView.findViewById(R.id.LayoutBottomTabMic);
				LayoutBottomTabMic.setVisibility(View.GONE);
				
				LayoutBottomTabMusic   =  (LinearLayout) mView.findViewById(R.id.LayoutBottomTabMusic);
				LayoutBottomTabMusic.setVisibility(View.GONE);
				
				LayoutBottomView1.setVisibility(View.VISIBLE);
				LayoutBottomView2.setVisibility(View.VISIBLE);
			}
		}
		
		// Music, mic and effect start from CmdNrpn.getValueCmd of 25155, 25156 and 25157, the same
		// numbers that OnMain_ChangeValueLimit dispatches on.
		int value = CmdNrpn.getValueCmd(25155);
		bottomTabMusic.setinit(getResources().getString( R.string.bottom_music) , 24626,value);
		bottomTabMusic.setOnBottomTabListener(new BottomTab.OnBottomTabListener() {			
			@Override
			public void SliderChangeValue(int nprn, int value,int progress) {
				if(listener!=null){
					listener.Bottom_SliderChangeValue(indexType,nprn,value,progress,volMusic);
				}
			
			}
		});
		
		value = CmdNrpn.getValueCmd(25156);
		bottomTabMic.setinit(getResources().getString( R.string.bottom_mic) , 24578,value);
		bottomTabMic.setOnBottomTabListener(new BottomTab.OnBottomTabListener() {			
			@Override
			public void SliderChangeValue(int nprn, int value,int progress) {
				if(listener!=null){
					listener.Bottom_SliderChangeValue(indexType,nprn,value,progress,volMic);
				}
				
			}
		});
		
		value = CmdNrpn.getValueCmd(25157);
		bottomTabEffect.setinit(getResources().getString( R.string.bottom_effect) , 24636,value);
		bottomTabEffect.setOnBottomTabListener(new BottomTab.OnBottomTabListener() {			
			@Override
			public void SliderChangeValue(int nprn, int value,int progress) {
				if(listener!=null){
					listener.Bottom_SliderChangeValue(indexType,nprn,value,progress,volEffect);
				}
				
			}
		});
		
		return mView;
	}
	
	

	@Override
	public void onStart() {
		super.onStart();
	}

	@Override
	public void OnMain_ChangeValueLimit(int nprn, int valueLimit,boolean iChangeValue) {
		// Master has no branch, so limit changes never reach it. Music and mic are skipped on
		// model 104 with VFD 2, which matches the tabs hidden there.
		if(nprn==25155){
			if(CmdNrpn.infoDevice.getmodel() == 104){
				if(CmdNrpn.infoDevice.getVFD()!=2){
					bottomTabMusic.setChangeValueLimit(valueLimit,iChangeValue);
				}
			}else{
				bottomTabMusic.setChangeValueLimit(valueLimit,iChangeValue);
			}
		}else if(nprn==25156){
			if(CmdNrpn.infoDevice.getmodel() == 104){
				if(CmdNrpn.infoDevice.getVFD()!=2){
					bottomTabMic.setChangeValueLimit(valueLimit,iChangeValue);
				}
			}else{
				bottomTabMic.setChangeValueLimit(valueLimit,iChangeValue);
			}
		}else if(nprn==25157){
			bottomTabEffect.setChangeValueLimit(valueLimit,iChangeValue);
		}
	}

	@Override
	public void OnMain_UpdateValue(int typeid,int type,int id, int nprn,
			int progress) {
		// Updates tagged with another control type are ignored.
		if(this.indexType != typeid ) {
			return;
		}
		// The first tab whose getnrpn matches is the only one handled. For example, on model 104
		// with VFD 1, the master nrpn leaves master unchanged and updates no other tab.
		if (nprn ==  bottomTabMaster.getnrpn()){
			if(CmdNrpn.infoDevice.getmodel() == 104){
				if(CmdNrpn.infoDevice.getVFD()!=1){
					bottomTabMaster.setChangeValueScroll(progress);
				}
			}else{
				bottomTabMaster.setChangeValueScroll(progress);
			}			
		}else if(nprn == bottomTabMusic.getnrpn() ){
			if(CmdNrpn.infoDevice.getmodel() == 104){
				if(CmdNrpn.infoDevice.getVFD()!=2){
					bottomTabMusic.setChangeValueScroll(progress);
				}
			}else{
				bottomTabMusic.setChangeValueScroll(progress);
			}		
		}else if(nprn == bottomTabMic.getnrpn() ){
			if(CmdNrpn.infoDevice.getmodel() == 104){
				if(CmdNrpn.infoDevice.getVFD()!=2){
					bottomTabMic.setChangeValueScroll(progress);
				}
			}else{
				bottomTabMic.setChangeValueScroll(progress);
			}			
		}else if(nprn == bottomTabEffect.getnrpn() ){
			bottomTabEffect.setChangeValueScroll(progress);
		}
	}
	
	/**
	 * These are the channel indexes 0 to 3, one per tab, sent as the last argument of
	 * Bottom_SliderChangeValue.
	 */
	public int volMaster=0,volMusic=1,volMic=2,volEffect=3;
	
	/**
	 * This callback and the other EQ and filter callbacks have empty bodies, so those events leave
	 * the bottom bar unchanged.
	 */
	@Override
	public void OnMain_EQTurnOnOff(int typeid, int typeSelectOption) {
		
	}

	@Override
	public void OnMain_EQTurnGraphic(int typeid) {
		
	}

	@Override
	public void OnMain_updatePositionEQ(int typeid, int modelFliter) {
		
	}

	@Override
	public void OnMain_ChangeModeFilter(int typeid, int modelFliter, int nprn) {
		
	}

	@Override
	public void OnMain_ResetPEQ(int typeid, int type) {
		
	}
}
