/*
 * Shows a single block-diagram image chosen by the connected device's model, which is read from
 * CmdNrpn.infoDevice when the view is created. Models 1, 4, 301 and 302 share one image, model 100
 * has its own, and models 104 and 105 share a third. Any other model leaves the image view as the
 * layout defines it.
 */
package vn.com.telremex.CustomView;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.example.echo.MainActivity;
import com.telremex.echoTab.R;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;

// hình diagram
public class HomeMidTopFragment extends Fragment {
	private String TAB="HomeMidTopFragment";
	private ImageView homeMidTop_img;
	private MainActivity mainActivity;
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		try {
			// A host that is not a MainActivity leaves mainActivity null; the exception is
			// swallowed.
			mainActivity = (MainActivity)activity;
		} catch (Exception e) {
			
		}
		
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_midtop, container,
				false);
		homeMidTop_img=(ImageView)view.findViewById(R.id.HomeMidTop_img);
		if(CmdNrpn.infoDevice.getmodel()==1 || CmdNrpn.infoDevice.getmodel()==4 || CmdNrpn.infoDevice.getmodel()==301||CmdNrpn.infoDevice.getmodel()==302 ){
			homeMidTop_img.setImageResource(R.drawable.diagram_m1);
		}else if(CmdNrpn.infoDevice.getmodel()==100){
			homeMidTop_img.setImageResource(R.drawable.diagram_m2);
		}else if(CmdNrpn.infoDevice.getmodel()==104){
			homeMidTop_img.setImageResource(R.drawable.diagram_m2_mm8opt);
		}else if(CmdNrpn.infoDevice.getmodel()==105){
			homeMidTop_img.setImageResource(R.drawable.diagram_m2_mm8opt);
		}
		
		MyLog.d(TAB, "=onCreateView==");
		return view;
	}
	@Override
	public void onStart() {
		super.onStart();
	}
	
}
