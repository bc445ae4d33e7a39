/*
 * Shows one equalizer page for a single filter group (indexType): a title bar with an on/off
 * switch and an optional graphic button, a row of band buttons, and a column of vertical sliders
 * for the selected band. The band shown is positionEQ, and whenever it changes, from a band button
 * or from the activity, createListSliderView rebuilds the sliders from CmdNrpn.tabPEQfreq. User
 * actions go out through OnEQFragmentListener, which is taken from the host activity in onAttach
 * and checked for null on every call. Values coming back from the activity arrive through the
 * OnMainChangeValueListener methods and are routed to the slider whose nrpn matches. onCreateView
 * must run before those callbacks, because they use the views and slider list it sets up.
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

//fragment hiển thị nút chạm nhỏ + top title
public class EQFragment extends Fragment implements ControlSliderEQVertical.OnControlSliderEQVerticalListener, MainActivity.OnMainChangeValueListener{
	/**
	 * Tag passed to MyLog for every message from this fragment.
	 */
	private String TAB="EQFragment";
	private int indexType=0; 	// loại bộ lọc ( vi du ECHO, REVERB, MASTER 1,2,3,4 ....)
	private int totalEQ=0; 		// tổng số EQ
	/**
	 * Index into the band array that tabPEQfreq returns for this group; starts at 0 and is changed
	 * by the band buttons and by activity callbacks.
	 */
	private int positionEQ=0; 	// vị trí EQ đang sử dụng
	
	private LinearLayout layoutItemControl;
	private ViewTopTitle viewTopTitle;
	private ViewMicButton viewMicButton;
	private String title="";
	
	/**
	 * Scratch reference reused for whichever slider is being created or updated; the list below
	 * holds the set actually shown.
	 */
	private ControlSliderEQVertical controlSliderEQVertical;
	/**
	 * Sliders currently in layoutItemControl, in display order: dB if present, then Hz, then Q if
	 * present. A new list replaces it on each rebuild, and it is null until the first
	 * createListSliderView.
	 */
	private ArrayList<ControlSliderEQVertical> ListControlSliderEQVertical;
	
	
	/**
	 * Sets the fields directly and also stores the same three values in the arguments bundle, so
	 * onCreate can restore them when the system recreates the fragment with the empty constructor.
	 */
	public EQFragment(String _title, int _indexType, int _totalEQ){
		indexType=_indexType;
		totalEQ=_totalEQ;
		title=_title;
		Bundle args = new Bundle();
		args.putString("title", _title);
		args.putInt("indexType", _indexType);
		args.putInt("totalEQ", _totalEQ);
		setArguments(args);
	}

	/** The system's form, for a page made again after a restart: the arguments hold the rest. */
	public EQFragment(){
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Precondition: arguments must have been set, which the three-argument constructor does,
		// because they are read here without a null check.
		title=getArguments().getString("title");
		indexType=getArguments().getInt("indexType");
		totalEQ=getArguments().getInt("totalEQ");
	}
	
	// ====EQFragment events =============
		private OnEQFragmentListener listener;
		/**
		 * Callbacks to the host activity; every call carries this fragment's indexType so the
		 * receiver can tell which filter group the event came from.
		 */
		public interface OnEQFragmentListener{
			public void OnEQFragment_BtnFilter(int type, int position, int nrpn, int mode);
			public void OnEQFragment_BtnResetEQ(int type);
			public void OnEQFragment_ChangeBTnEQ(int type, int position);
			public void OnEQFragment_SliderChangeValue(int indexType, int type, int positionEQ, int nrpn, int valueSend, boolean iSentBT);
			/**
			 * homeType receives this fragment's indexType, while type is the index the title bar
			 * reports.
			 */
			public void OnEQFragment_TurnOnOff(int type, int nrpn, int enable, int homeType);
			public void OnEQFragment_TurnPEQGraphic(int type);
			
		}
		
		private MainActivity mainActivity;
		@Override
		public void onAttach(Activity activity) {
			super.onAttach(activity);
			// If the activity cannot be cast, the exception is swallowed and listener may stay
			// null, which is why every outgoing call is null-guarded.
			try {
				mainActivity = (MainActivity)activity;
				listener = (OnEQFragmentListener) activity;
				
			} catch (Exception e) {
				
			}
			
		}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		
		View view = inflater.inflate(R.layout.fragment_eq, container,false);
		viewTopTitle=(ViewTopTitle)view.findViewById(R.id.eq_ViewTopTitle);
		// The graphic button is shown only for listed model and indexType pairs. For example,
		// model 100 with MASTER4 shows it, model 1 with MASTER2 does not, and a model not listed
		// never shows it.
		boolean iShowBtnGraphic=false;
		if(CmdNrpn.infoDevice.getmodel()==1 || CmdNrpn.infoDevice.getmodel()==4 || CmdNrpn.infoDevice.getmodel()==301||CmdNrpn.infoDevice.getmodel()==302 ){
			if(indexType==CmdNrpn.PEQ_VALUE.ECHO1 ||
					indexType==CmdNrpn.PEQ_VALUE.REVERB1 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER0 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER1){
				iShowBtnGraphic=true;
			}
		}else if(CmdNrpn.infoDevice.getmodel()==104 ){
			if(indexType==CmdNrpn.PEQ_VALUE.ECHO1 ||
					indexType==CmdNrpn.PEQ_VALUE.REVERB1 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER0 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER1 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER2 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER3||
					indexType==CmdNrpn.PEQ_VALUE.MIX||
					indexType==CmdNrpn.PEQ_VALUE.MIKE1||
					indexType==CmdNrpn.PEQ_VALUE.MIKE2||
					indexType==CmdNrpn.PEQ_VALUE.MIKE3||
					indexType==CmdNrpn.PEQ_VALUE.MIKE4||
					indexType==CmdNrpn.PEQ_VALUE.MUSIC1||
					indexType==CmdNrpn.PEQ_VALUE.MUSIC2
					){
				iShowBtnGraphic=true;
			}
		}else if(CmdNrpn.infoDevice.getmodel()==105 ){
			if(indexType==CmdNrpn.PEQ_VALUE.ECHO1 ||
					indexType==CmdNrpn.PEQ_VALUE.REVERB1 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER0 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER1 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER2 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER3 ||
					indexType==CmdNrpn.PEQ_VALUE.MIX||
					indexType==CmdNrpn.PEQ_VALUE.MIKE1||
					indexType==CmdNrpn.PEQ_VALUE.MIKE2||
					indexType==CmdNrpn.PEQ_VALUE.MUSIC1||
					indexType==CmdNrpn.PEQ_VALUE.MUSIC2
					){
				iShowBtnGraphic=true;
			}
		}else if(CmdNrpn.infoDevice.getmodel()==100 ){
			if(indexType==CmdNrpn.PEQ_VALUE.ECHO1 ||
					indexType==CmdNrpn.PEQ_VALUE.REVERB1 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER0 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER1 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER2 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER3 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER4 ||
					indexType==CmdNrpn.PEQ_VALUE.MASTER5){
				iShowBtnGraphic=true;
			}
		}
		// Passes the value that dictPEQenable holds for this indexType to the title bar; a missing
		// key makes intValue throw.
		viewTopTitle.setinit(CmdNrpn.PEQ_VALUE.cmdEnableEQ, CmdNrpn.dictPEQenable.get(indexType).intValue(),0, title, true, true, true,false ,iShowBtnGraphic, false);
		
		viewTopTitle.setOnViewTopTitleListener(new ViewTopTitle.OnViewTopTitleListener() {
			
			@Override
			public void onClickOnOff(int _indexType, int nrpn, int enable) {
				viewMicButton.setChangeEnable(enable);
				SliderChangeValueEnable(enable);
				if(listener!=null){listener.OnEQFragment_TurnOnOff(_indexType, nrpn, enable, indexType);}
			}

			@Override
			public void onClickBtnCopy() {
				
			}

			@Override
			public void onClickBtnGraphic() {
				if(listener!=null){listener.OnEQFragment_TurnPEQGraphic(indexType);}
				
			}
			
		});
		viewMicButton=(ViewMicButton)view.findViewById(R.id.eq_ViewHomeInput);
		viewMicButton.setOnViewMicButtonListener(new ViewMicButton.OnViewMicButtonListener() {
			
			@Override
			public void onChangeBtnEQ(int postion) {
				MyLog.d(TAB, "=onChangeBtnEQ=postion="+postion);
				positionEQ=postion;
				createListSliderView();//cập nhật list slider ứng với EQ mới
				if(listener!=null){listener.OnEQFragment_ChangeBTnEQ(indexType, postion);}
			}

			@Override
			public void onBtnResetEQ() {
				if(listener!=null){listener.OnEQFragment_BtnResetEQ(indexType);}
			}

			@Override
			public void onBtnFilter(int _positionEQ, int nrpn,int mode) {
				if(listener!=null){listener.OnEQFragment_BtnFilter(indexType, _positionEQ, nrpn, mode);}
			}
			
		});
		
		// Must be looked up before the first rebuild, because createListSliderView clears and
		// fills this layout.
		layoutItemControl=(LinearLayout)view.findViewById(R.id.eq_LayoutControlSlider);
		
		createListSliderView();
		
		return view;
	}

	// =================================
	//tạo danh sách control slider
	private void createListSliderView(){
		// Rebuilds the slider column for band positionEQ of group indexType. Any exception, such
		// as positionEQ outside the band array, is caught and logged, which can leave the layout
		// empty or partly filled.
		try {
			MyLog.d(TAB, "=createListSliderView=indexType="+indexType+"=positionEQ="+positionEQ);
			layoutItemControl.removeAllViews();
			// A fresh list, so sliders from the previous band no longer receive value or enable
			// updates.
			ListControlSliderEQVertical=new ArrayList<ControlSliderEQVertical>();
			boolean iDisableControl=false;
			int enable = CmdNrpn.getEnableWidthType(indexType);
			//lấy thông số EQ
			CmdNrpn.TotalPEQ tmp[] = CmdNrpn.tabPEQfreq.get(indexType);
			// The band button row is reset as well, with the group's enable state, the current
			// position, the band count and this band's parameters.
			viewMicButton.setinit(enable, positionEQ, totalEQ, tmp[positionEQ]);
			// Without admin control on model 4, the Hz and Q sliders are created disabled for
			// bands 2 and 8 of MIKE1 and bands 1 and 6 of MUSIC1; the dB slider always gets false
			// here.
			if((MyApplication.controlAdmin==false )&& CmdNrpn.infoDevice.getmodel()==4){
				if(indexType==CmdNrpn.PEQ_VALUE.MIKE1){
					if(positionEQ==2 || positionEQ==8){
						iDisableControl=true;
					}
				}if(indexType==CmdNrpn.PEQ_VALUE.MUSIC1){
					if(positionEQ==1 || positionEQ==6){
						iDisableControl=true;
					}
				}
			}
			
			// Example: model 104 with VFD 0 always gets a dB slider; with a non-zero VFD, MUSIC1
			// bands 3 and 7 and MIX bands 0 and 3 skip it and keep only Hz and possibly Q.
			if(!((CmdNrpn.infoDevice.getmodel()==104 && CmdNrpn.infoDevice.getVFD()!=0) &&
					(indexType==CmdNrpn.PEQ_VALUE.MUSIC1 && (positionEQ==3||positionEQ==7) || (indexType==CmdNrpn.PEQ_VALUE.MIX && (positionEQ==0||positionEQ==3))))){//no dB slider for these EQ on model 104 with VFD
				controlSliderEQVertical=new ControlSliderEQVertical(getActivity().getApplicationContext(), tmp[positionEQ], MyApplication.DialogdB,  enable, positionEQ,false);
				controlSliderEQVertical.setOnControlSliderEQVerticalListener(this);//đăng ký nhận sự kiện
				ListControlSliderEQVertical.add(controlSliderEQVertical);
				layoutItemControl.addView(controlSliderEQVertical);
			}
			
			// The Hz slider is added for every band.
			controlSliderEQVertical=new ControlSliderEQVertical(getActivity().getApplicationContext(), tmp[positionEQ], MyApplication.DialogHz,  enable, positionEQ,iDisableControl);
			controlSliderEQVertical.setOnControlSliderEQVerticalListener(this);//đăng ký nhận sự kiện
			ListControlSliderEQVertical.add(controlSliderEQVertical);
			layoutItemControl.addView(controlSliderEQVertical);
			
			// The Q slider is skipped when the band's tvalue is 1 or 3, so such a band shows at
			// most a dB and an Hz slider.
			if (tmp[positionEQ].gettvalue() != 1 && tmp[positionEQ].gettvalue() != 3) {
				controlSliderEQVertical = new ControlSliderEQVertical(getActivity().getApplicationContext(), tmp[positionEQ],
						MyApplication.DialogQ, enable, positionEQ,iDisableControl);
				controlSliderEQVertical.setOnControlSliderEQVerticalListener(this);// đăng ký nhận sự kiện
				ListControlSliderEQVertical.add(controlSliderEQVertical);
				layoutItemControl.addView(controlSliderEQVertical);
			}
			
		} catch (Exception e) {
			MyLog.e(TAB, "=createListSliderView fail==");
			e.printStackTrace();
		}
	}

	

	@Override
	public void onStart() {
		super.onStart();
	}

	/**
	 * Forwards a slider move to the activity with this fragment's indexType added; here positionEQ
	 * is the slider's own band parameter and shadows the field.
	 */
	@Override
	public void SliderChangeValue(int type, int positionEQ, int nprn,
			int valueSend, boolean iSentBT) {
		if(listener!=null){listener.OnEQFragment_SliderChangeValue(indexType, type, positionEQ, nprn, valueSend, iSentBT);}
	}
	// ==End ControlSliderEQVertical evens ==========================
	
	//==Start OnMainChangeValueListener evens =============
	@Override
	public void OnMain_ResetPEQ(int _indexType, int postionEQ) {
		MyLog.d(TAB, "OnMain_ResetPEQ=indexType="+_indexType+"=this.indexType="+indexType+"=positionEQ="+postionEQ);
		if(indexType==_indexType){
			if(postionEQ!=-1){positionEQ=postionEQ;}
			
			createListSliderView();
		}
	}
	
	@Override
	public void OnMain_ChangeModeFilter(int indexType, int postionEQ, int nprn) {
		if(this.indexType==indexType){
			createListSliderView();
		}
	}

	@Override
	public void OnMain_UpdateValue(int indexType, int type, int positionEQ, int nprn, int value) {
		if(this.indexType==indexType){
			if(type!=MyApplication.DialogMode){
				for(int i=0;i<ListControlSliderEQVertical.size();i++){
					controlSliderEQVertical=ListControlSliderEQVertical.get(i);
					if(nprn==controlSliderEQVertical.getnrpn()){
						controlSliderEQVertical.setChangeValue(type, positionEQ, value);
						// Only the first slider with that nrpn is updated.
						break;
					}
				}
			}else{
				if(nprn==viewMicButton.getnrpn()){
					createListSliderView();
				}
			}
		}else if(indexType==CmdNrpn.PEQ_VALUE.cmdEnableEQ){
			if(nprn==viewTopTitle.getnrpn()){
				// Compared first, so a repeat of the current state changes nothing.
				if(value!=viewTopTitle.getEnable()){
					viewTopTitle.setChangeEnable(value);
					viewMicButton.setChangeEnable(value);
					SliderChangeValueEnable(value);
				}
			}
		}
	}

	/**
	 * Applies the enable state to every slider in the current list.
	 */
	private void SliderChangeValueEnable(int enable){
		for(int i=0;i<ListControlSliderEQVertical.size();i++){
			controlSliderEQVertical=ListControlSliderEQVertical.get(i);
			controlSliderEQVertical.setChangeValueEnable(enable);
		}
	}

	@Override
	public void OnMain_ChangeValueLimit(int nprn, int min, boolean isSetup_MiKe1) {
		
	}

	@Override
	public void OnMain_EQTurnOnOff(int _indexType, int enable) {
	}

	@Override
	public void OnMain_EQTurnGraphic(int _indexType) {
	}

	@Override
	public void OnMain_updatePositionEQ(int _indexType, int postionEQ) {
		if(indexType==_indexType){
			// Rebuilds only when the band actually differs, unlike OnMain_ResetPEQ, which always
			// rebuilds.
			if(positionEQ!=postionEQ){
				positionEQ=postionEQ;
				createListSliderView();
			}
		}
	}
	
}
