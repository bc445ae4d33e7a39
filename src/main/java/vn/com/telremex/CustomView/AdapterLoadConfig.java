/*
 * Supplies a list with one ItemLoadConfig row per string and passes each row's select and remove
 * events to a single listener for the whole adapter.
 */
package vn.com.telremex.CustomView;

import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;

import com.telremex.echoTab.R;

import java.util.List;

import vn.com.telremex.MyLog.MyLog;

public class AdapterLoadConfig extends ArrayAdapter<String>{
	//===FONT====//
	private Typeface typeface;
	//===========//
	private String TAB = "AdapterLoadConfig";
	private Context context;
	private List<String> arrayList;
	public AdapterLoadConfig (Context context, int resource,List<String> listFileXml){
		super(context, resource, listFileXml);
		
		this.context = context;
		// This is the same list given to the superclass, so the positions getView receives index
		// it directly.
		arrayList = listFileXml;
	}
	// 1: khai bao
	private OnAdapterLoadConfigListener listener;
		
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		String str = arrayList.get(position);
		MyLog.d(TAB, "=getView=position="+position+"=str="+str);
		LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused, so each row gets
		// its own listener object.
		View mView = inflater.inflate(R.layout.item_load_config, null);
		
		ItemLoadConfig itemLoadConfig = (ItemLoadConfig) mView.findViewById(R.id.ItemLoadConfig);
		
		itemLoadConfig.setTitle(str,false);
		
		// 2 : Cau hinh listener
		itemLoadConfig.setOnItemLoadConfigListener(new ItemLoadConfig.OnItemLoadConfigListener() {
			
			@Override
			public void OnLoadConfigSelect(String str) {
				MyLog.d(TAB, "OnLoadConfigSelect=str="+str);
				if(listener!=null){
					listener.OnAdapterLoadConfigSelect(str);
				}
			}

			@Override
			public void OnLoadConfigRemove(String str) {
				MyLog.d(TAB, "OnLoadConfigRemove=str="+str);
				if(listener!=null){
					listener.OnAdapterLoadConfigRemove(str);
				}
			}
		});
		return mView;
	}
	
	
	public interface OnAdapterLoadConfigListener {
		void OnAdapterLoadConfigSelect(String str);
		void OnAdapterLoadConfigRemove(String str);
	}
	
	// config Listener
	public void setOnAdapterLoadConfigListener(OnAdapterLoadConfigListener listen){
		listener =  listen;
	}
}
