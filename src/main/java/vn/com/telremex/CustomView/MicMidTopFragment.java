/*
 * Shows a parametric EQ graph, with its axis and a title bar, for one EQ channel. The channel is
 * picked from the connected device model and the active top tab. The chosen channel, indexType, is
 * the key into the shared CmdNrpn tables: tabPEQfreq gives the band data to draw and dictPEQenable
 * gives the enable nrpn. Point edits, point selection and the copy button are passed up to the
 * host with indexType attached. MainActivity pushes changes back through the OnMain_* callbacks,
 * and each callback redraws only when its channel matches. OnMain_EQTurnGraphic switches the
 * fragment to a different channel and rebuilds the title and graph.
 */
package vn.com.telremex.CustomView;

import static vn.com.telremex.until.CmdNrpn.Gain_Max_Draw;
import static vn.com.telremex.until.CmdNrpn.Gain_Min_Draw;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.example.echo.MainActivity;
import com.example.echo.MainActivity.OnMainChangeValueListener;
import com.example.echo.MyApplication;
import com.example.echo.MyApplication.TopTab;
import com.telremex.echoTab.R;

import java.util.List;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;
import vn.com.telremex.until.CmdNrpn.DataPoint;
import vn.com.telremex.until.CmdNrpn.PEQ_VALUE;
import vn.com.telremex.until.CmdNrpn.TotalPEQ;
import vn.com.telremex.until.PEQGraphic;

public class MicMidTopFragment extends Fragment implements OnMainChangeValueListener {
	
	private String TAB = "MicMidTopFragment";
	private MainActivity mainActivity;
	private GraphicPEQ micMidTop_GraphicPEQ;
	private GraphicPEQAxis micMidTop_GraphicPEQAxis;
	private ViewTopTitle viewTopTitle;
	private OnMicMidTopFragmentListener listener;

	/**
	 * Stays 0 when no model/tab branch below matches, and is then used as the channel key.
	 */
	private int indexType=0;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		try {
			mainActivity = (MainActivity) activity;
			listener = (OnMicMidTopFragmentListener) activity;
		} catch (Exception e) {
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view =  inflater.inflate(R.layout.fragment_mic_midtop, container, false);
		
		boolean iShowBtnCopy=false;
		
		// Models 1, 4, 301 and 302 map the centre/sub tab to MASTER3, while 104, 105 and 100 map
		// it to MASTER2. Only model 100 handles TAB_MIC2 and TAB_SL_SR. iShowBtnCopy decides
		// whether the title bar offers the copy button.
		if(CmdNrpn.infoDevice.getmodel()==1
				||CmdNrpn.infoDevice.getmodel()==4
				||CmdNrpn.infoDevice.getmodel()==301
				||CmdNrpn.infoDevice.getmodel()==302){
			
			if(MyApplication.tabActive==TopTab.TAB_MIC1){
				indexType = PEQ_VALUE.MIKE1;
			}else if(MyApplication.tabActive==TopTab.TAB_MIC_EFFECT){
				indexType = PEQ_VALUE.ECHO1;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_MUSIC){
				indexType = PEQ_VALUE.MUSIC1;
			}else if(MyApplication.tabActive==TopTab.TAB_LR){
				indexType = PEQ_VALUE.MASTER0;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_CENT_SUB){
				indexType = PEQ_VALUE.MASTER3;
			}
		}else if(CmdNrpn.infoDevice.getmodel()==104){
			
			if(MyApplication.tabActive==TopTab.TAB_MIC1){
				indexType = PEQ_VALUE.MIKE1;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_MIC_EFFECT){
				indexType = PEQ_VALUE.ECHO1;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_MUSIC){
				indexType = PEQ_VALUE.MUSIC1;
			}else if(MyApplication.tabActive==TopTab.TAB_LR){
				indexType = PEQ_VALUE.MASTER0;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_CENT_SUB){
				indexType = PEQ_VALUE.MASTER2;
				
			}
		}else if(CmdNrpn.infoDevice.getmodel()==105){
			
			if(MyApplication.tabActive==TopTab.TAB_MIC1){
				indexType = PEQ_VALUE.MIKE1;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_MIC_EFFECT){
				indexType = PEQ_VALUE.ECHO1;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_MUSIC){
				indexType = PEQ_VALUE.MUSIC1;
			}else if(MyApplication.tabActive==TopTab.TAB_LR){
				indexType = PEQ_VALUE.MASTER0;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_CENT_SUB){
				indexType = PEQ_VALUE.MASTER2;
				
			}
			
		}else if(CmdNrpn.infoDevice.getmodel()==100){
			
			if(MyApplication.tabActive==TopTab.TAB_MIC1){
				indexType = PEQ_VALUE.MIKE1;
			}else if(MyApplication.tabActive==TopTab.TAB_MIC2){
				indexType = PEQ_VALUE.MIKE2;
			}else if(MyApplication.tabActive==TopTab.TAB_MIC_EFFECT){
				indexType = PEQ_VALUE.ECHO1;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_MUSIC){
				indexType = PEQ_VALUE.MUSIC1;
			}else if(MyApplication.tabActive==TopTab.TAB_LR){
				indexType = PEQ_VALUE.MASTER0;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_CENT_SUB){
				indexType = PEQ_VALUE.MASTER2;
				iShowBtnCopy=true;
			}else if(MyApplication.tabActive==TopTab.TAB_SL_SR){
				indexType = PEQ_VALUE.MASTER4;
				iShowBtnCopy=true;
			}
		}
		
		micMidTop_GraphicPEQ = (GraphicPEQ) view.findViewById(R.id.MicMidTop_GraphicPEQ);
		// The same enable value initialises both the graph and its axis, so they start in matching
		// state.
		int enable = CmdNrpn.getEnableWidthType(indexType);
		micMidTop_GraphicPEQ.setinit(enable);
		micMidTop_GraphicPEQ.setOnViewGraphicPEQListener(new GraphicPEQ.OnViewGraphicPEQListener() {
			
			@Override
			public void sendChangeValue(int positionEQ,int nprnF, int valueFSend, int nprnQ,
					int valueQSend, int nprnDB, int valueDBSend,boolean isendBT) {
				// The graph does not know its channel, so indexType is added here; isendBT is
				// passed through unchanged.
				if (listener != null) {
					listener.OnMicMidTopFragment_sendChangeValue(indexType, positionEQ, nprnF, valueFSend, nprnQ, valueQSend, nprnDB, valueDBSend, isendBT);
				}
			}

			@Override
			public void pointClickActive(int indexType,int postionEQ) {
				if (listener != null) {
					listener.OnMicMidTopFragment_pointClickActive(indexType,postionEQ);
				}
				
			}
		});
		
		micMidTop_GraphicPEQAxis = (GraphicPEQAxis) view.findViewById(R.id.MicMidTop_GraphicPEQAxis);
		micMidTop_GraphicPEQAxis.setinit(enable);
		
		String title = getTitle();
		// indexType must be a key of dictPEQenable, because the looked-up value is unboxed to int.
		// The nrpn is stored in the title bar so OnMain_UpdateValue can match enable messages
		// through getnrpn.
		int nrpn = CmdNrpn.dictPEQenable.get(indexType);
		viewTopTitle = (ViewTopTitle) view.findViewById(R.id.MicMidTop_ViewTopTitle);
		viewTopTitle.setinit(PEQ_VALUE.cmdEnableEQ, nrpn, -1,title, true, false, false, iShowBtnCopy, false,true);
		viewTopTitle.setOnViewTopTitleListener(new ViewTopTitle.OnViewTopTitleListener() {
			
			// On/off and graphic clicks from the title bar are ignored here.
			@Override
			public void onClickOnOff(int indexType,int nrpn, int valueIndexTurn) {}
			
			@Override
			public void onClickBtnGraphic() {}
			
			@Override
			public void onClickBtnCopy() {
				MyLog.d(TAB,"=onClickBtnCopy=");
				if (listener != null) {
					listener.OnMicMidTopFragment_btnCopy(indexType);
				}
			}
		});
		
		// While MyApplication.rectGraphic.right is still 0, the first draw waits 50 ms. Otherwise
		// it is posted with no delay, which still runs only after onCreateView has returned.
		int delay=50;
    	if(MyApplication.rectGraphic.right!=0){
    		delay=0;
    	}
    	
    	new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
		    	// Uses -1 as the position, the same value changeGraphic passes after a channel
		    	// switch.
		    	setDataPoint(indexType,-1);
			} }, delay);
		
		
		
		return view;
	}
	
	/**
	 * Reads the channel's band array and converts the whole range, index 0 to length-1, into graph
	 * points between Gain_Min_Draw and Gain_Max_Draw. It then gives the graph both the points and
	 * the raw array. For example, a 5-band array is drawn from indices 0 to 4.
	 */
	private void setDataPoint(int indexType,int postionEQ){
		TotalPEQ[] tmp = CmdNrpn.tabPEQfreq.get(indexType);
		List<DataPoint> listData = PEQGraphic.GenerateToLoga(Gain_Min_Draw, Gain_Max_Draw,
				tmp, true, true, 0, tmp.length-1);
		micMidTop_GraphicPEQ.setListDataPoint(listData,tmp,indexType,postionEQ);
	}

	@Override
	public void OnMain_ResetPEQ(int indexType,int postionEQ) {
		// Every OnMain_* callback reaches each listening fragment, so each one compares the
		// channel first and ignores changes meant for other channels.
		if(this.indexType==indexType){
			setDataPoint(indexType,postionEQ);
		}
		
	}

	@Override
	public void OnMain_ChangeModeFilter(int indexType,int postionEQ,int mode) {
		if(this.indexType==indexType){
			setDataPoint(indexType,postionEQ);
		}
		
	}

	@Override
	public void OnMain_UpdateValue(int indexType,int type,int postionEQ,int nrpn, int value) {
		if(this.indexType==indexType){
			setDataPoint(indexType,postionEQ);
		}else if(indexType==PEQ_VALUE.cmdEnableEQ){
			if(nrpn==viewTopTitle.getnrpn()&&value!=micMidTop_GraphicPEQ.getEnable()){
				micMidTop_GraphicPEQ.setChangeEnable(value);
				micMidTop_GraphicPEQAxis.setChangeEnable(value);
			}
		}
		
		
	}

	@Override
	public void OnMain_ChangeValueLimit(int nrpn, int value,
			boolean iChangeValue) {}
	
	@Override
	public void OnMain_EQTurnOnOff(int indexType,int value) {
		
		// Unlike OnMain_UpdateValue, this applies the value even if it equals the current one.
		if(this.indexType==indexType){
			micMidTop_GraphicPEQ.setChangeEnable(value);
			micMidTop_GraphicPEQAxis.setChangeEnable(value);
		}
	}

	@Override
	public void OnMain_EQTurnGraphic(int value) {
		
		// Here value is a channel index; the graph is rebuilt only when it differs from the
		// current channel.
		if(indexType!=value){
			indexType=value;
			changeGraphic();
		}
	}
	
	/**
	 * Returns an empty string when the model or channel matches no branch. The same channel can
	 * get different labels per model: MASTER2 reads OUTPUT_2 on model 100 but OUTPUT_3_M1 on
	 * models 104 and 105.
	 */
	private String getTitle(){
		String title="";
		if(CmdNrpn.infoDevice.getmodel()==1
				||CmdNrpn.infoDevice.getmodel()==4
				||CmdNrpn.infoDevice.getmodel()==301
				||CmdNrpn.infoDevice.getmodel()==302){
			
			if(indexType==PEQ_VALUE.MIKE1){
				title = getResources().getString(R.string.Microphone12);
			}else if(indexType==PEQ_VALUE.ECHO1){
				title = getResources().getString(R.string.ECHO);
			}else if(indexType==PEQ_VALUE.REVERB1){
				title = getResources().getString(R.string.REVERB);
			}else if(indexType==PEQ_VALUE.MUSIC1){
				title =getResources().getString(R.string.bottom_music);
			}else if(indexType==PEQ_VALUE.MASTER0){
				title = getResources().getString(R.string.OUTPUT_0);
			}else if(indexType==PEQ_VALUE.MASTER1){
				title = getResources().getString(R.string.OUTPUT_1);
			}else if(indexType==PEQ_VALUE.MASTER3){
				title = getResources().getString(R.string.OUTPUT_3_M1);
			}
		}else if(CmdNrpn.infoDevice.getmodel()==104){
			
			if(indexType==PEQ_VALUE.MIKE1){
				title = getResources().getString(R.string.Microphone1);
			}else if(indexType==PEQ_VALUE.MIKE2){
				title = getResources().getString(R.string.Microphone2);
			}else if(indexType==PEQ_VALUE.MIKE3){
				title = getResources().getString(R.string.Microphone3);
			} else if(indexType==PEQ_VALUE.MIKE4){
				title = getResources().getString(R.string.Microphone4);
			} else if(indexType==PEQ_VALUE.MIX){
				title = getResources().getString(R.string.MixMicEQ);
			} else if(indexType==PEQ_VALUE.ECHO1){
				title = getResources().getString(R.string.ECHO);
			}else if(indexType==PEQ_VALUE.REVERB1){
				title = getResources().getString(R.string.REVERB);
			}else if(indexType==PEQ_VALUE.MUSIC1){
				title =getResources().getString(R.string.Music_optical);
			}else if(indexType==PEQ_VALUE.MUSIC2){
				title =getResources().getString(R.string.Music_Enhance);
			}else if(indexType==PEQ_VALUE.MASTER0){
				title = getResources().getString(R.string.OUTPUT_0);
			}else if(indexType==PEQ_VALUE.MASTER1){
				title = getResources().getString(R.string.OUTPUT_1);
			}else if(indexType==PEQ_VALUE.MASTER2){
				title = getResources().getString(R.string.OUTPUT_3_M1);
			}else if(indexType==PEQ_VALUE.MASTER3){
				title = getResources().getString(R.string.OUTPUT_3_MM8OPT);
			}
			
		}else if(CmdNrpn.infoDevice.getmodel()==105){
			
			if(indexType==PEQ_VALUE.MIKE1){
				title = getResources().getString(R.string.Microphone1);
			}else if(indexType==PEQ_VALUE.MIKE2){
				title = getResources().getString(R.string.Microphone2);
			} else if(indexType==PEQ_VALUE.MIX){
				title = getResources().getString(R.string.MixMicEQ);
			} else if(indexType==PEQ_VALUE.ECHO1){
				title = getResources().getString(R.string.ECHO);
			}else if(indexType==PEQ_VALUE.REVERB1){
				title = getResources().getString(R.string.REVERB);
			}else if(indexType==PEQ_VALUE.MUSIC1){
				title =getResources().getString(R.string.Music_optical);
			}else if(indexType==PEQ_VALUE.MUSIC2){
				title =getResources().getString(R.string.Music_Enhance);
			}else if(indexType==PEQ_VALUE.MASTER0){
				title = getResources().getString(R.string.OUTPUT_0);
			}else if(indexType==PEQ_VALUE.MASTER1){
				title = getResources().getString(R.string.OUTPUT_1);
			}else if(indexType==PEQ_VALUE.MASTER2){
				title = getResources().getString(R.string.OUTPUT_3_M1);
			}else if(indexType==PEQ_VALUE.MASTER3){
				title = getResources().getString(R.string.OUTPUT_3_MM8OPT);
			}
			
		}else if(CmdNrpn.infoDevice.getmodel()==100){
			
			if(indexType==PEQ_VALUE.MIKE1){
				title = getResources().getString(R.string.Microphone1);
			}else if(indexType==PEQ_VALUE.MIKE2){
				title = getResources().getString(R.string.Microphone2);
			}else if(indexType==PEQ_VALUE.ECHO1){
				title = getResources().getString(R.string.ECHO);
			}else if(indexType==PEQ_VALUE.REVERB1){
				title = getResources().getString(R.string.REVERB);
			}else if(indexType==PEQ_VALUE.MUSIC1){
				title =getResources().getString(R.string.bottom_music);
			}else if(indexType==PEQ_VALUE.MASTER0){
				title = getResources().getString(R.string.OUTPUT_0);
			}else if(indexType==PEQ_VALUE.MASTER1){
				title = getResources().getString(R.string.OUTPUT_1);
			}else if(indexType==PEQ_VALUE.MASTER2){
				title = getResources().getString(R.string.OUTPUT_2);
			}else if(indexType==PEQ_VALUE.MASTER3){
				title = getResources().getString(R.string.OUTPUT_3);
			}else if(indexType==PEQ_VALUE.MASTER4){
				title = getResources().getString(R.string.OUTPUT_4);
			}else if(indexType==PEQ_VALUE.MASTER5){
				title = getResources().getString(R.string.OUTPUT_5);
			}
			
		}
		
		return title;
	}
	
	private void changeGraphic(){
		// Only models 104 and 105 recompute the copy button on a channel switch. On the centre/sub
		// tab it shows only for MASTER3; on the MIC1 tab it shows for every channel except MIX.
		// Other tabs keep the state set in onCreateView.
		if(CmdNrpn.infoDevice.getmodel()==104||
				CmdNrpn.infoDevice.getmodel()==105){
			
			if(MyApplication.tabActive==TopTab.TAB_CENT_SUB){
				boolean iShowBtnCopy=false;
				if(indexType==PEQ_VALUE.MASTER3){
					iShowBtnCopy=true;
				}
				viewTopTitle.setChangeShowBtnCopy(iShowBtnCopy);
			}else if(MyApplication.tabActive==TopTab.TAB_MIC1){
				boolean iShowBtnCopy=true;
				if(indexType==PEQ_VALUE.MIX){
					iShowBtnCopy=false;
				}
				viewTopTitle.setChangeShowBtnCopy(iShowBtnCopy);
			}
			
		}
		
		String title = getTitle();
		viewTopTitle.setChangeTitle(title);
		
		
		
		// The enable state here comes from the current command value for the nrpn, not from
		// getEnableWidthType as in onCreateView. Updating the title's nrpn keeps later enable
		// messages matched to the new channel.
		int nrpn = CmdNrpn.dictPEQenable.get(indexType);
		int enable = CmdNrpn.getValueCmd(nrpn);
		viewTopTitle.setnrpn(nrpn);
		
		// The graph is re-initialised while the axis only takes the enable change; the redraw then
		// starts with position -1.
		micMidTop_GraphicPEQ.setinit(enable);
		micMidTop_GraphicPEQAxis.setChangeEnable(enable);
		setDataPoint(indexType,-1);
	}

	@Override
	public void OnMain_updatePositionEQ(int indexType, int postionEQ) {
		if(this.indexType==indexType){
			micMidTop_GraphicPEQ.setUpdatePositionEQ(postionEQ);
		}
	}
	
/**
 * Implemented by the host activity, which receives every graph edit, selection and copy request
 * tagged with the channel index.
 */
public interface OnMicMidTopFragmentListener{
		
		public void OnMicMidTopFragment_sendChangeValue(int indexType,int positionEQ,int nprnF,int valueFSend,int nprnQ,int valueQSend,int nprnDB,int valueDBSend,boolean isendBT);
		public void OnMicMidTopFragment_btnCopy(int indexType);
		public void OnMicMidTopFragment_pointClickActive(int indexType,int postionEQ);
		
	}

}
