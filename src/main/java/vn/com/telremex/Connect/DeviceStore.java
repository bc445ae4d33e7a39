/*
 * Stores known network devices in a private SharedPreferences file, one entry per IP, with the
 * device name and password joined by a hyphen. The getters split that value apart again and return
 * "-1" for an unknown IP. A separate "ONOFF_USER" file holds one boolean flag through
 * setShareRefresh and getShareRefresh. Access goes through getInstance, which keeps the first
 * context it is given.
 */
package vn.com.telremex.Connect;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.ArrayList;
import java.util.Map;

public class DeviceStore {	
	protected static final String PREF_FILE     = "DeviceStore";
	private static SharedPreferences settings= null;
	private static DeviceStore instance = null;
	private Context context;
    
    public DeviceStore(Context cxt){
    	// Every constructor call points the shared static preferences at this context's file.
    	settings = cxt.getSharedPreferences(PREF_FILE, Context.MODE_PRIVATE);
    	context = cxt;
    }
    
    public static DeviceStore getInstance(Context context) {
		if (instance == null) {
			instance = new DeviceStore(context);
		}
		return instance;
	}
    
    /**
     * Only the device file is cleared; the flag in ONOFF_USER stays.
     */
    public void clearStore(){
		SharedPreferences.Editor editor = settings.edit();
		editor.clear();
		editor.commit();
	}
	
	// Stored as key = IP, value = "name-pass"
	public void saveDevice(String deviceIP, String deviceName, String devicePass){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(deviceIP, deviceName + "-" + devicePass);
		editor.commit();
	}
	
	/**
	 * Scans every stored key for an exact match, so the result is true only when an entry exists
	 * for that IP.
	 */
	public boolean checkDevice(String deviceIP){
		Map<String,?> keys = settings.getAll();
		if(keys!=null){
			for(Map.Entry<String,?> entry : keys.entrySet()){
				if( entry.getKey().equals(deviceIP) ){
					return true;
				}
			}
		}
		return false;
	}
	
	public void removeDevice(String deviceIP){
		settings.edit().remove(deviceIP).commit();
	}
	
	public String getDeviceName(String deviceIP){
		if(!checkDevice(deviceIP)) return "-1";
		// Takes the text before the first hyphen, so "tv-1234" gives "tv".
		return settings.getString(deviceIP,"-1").split("-")[0];		
			
	}
	public String getDevicePass(String deviceIP){
		if(!checkDevice(deviceIP)) return "-1";
		// A limit of 2 splits only at the first hyphen and keeps trailing empty strings. So "tv-" splits to ["tv", ""] and an empty
		// password reads back as "" instead of failing on index 1.
		return settings.getString(deviceIP,"-1").split("-", 2)[1];
	}
	
	public ArrayList<String> getAllSaveDevices(){
		ArrayList<String> nameList = new ArrayList<String>();
		Map<String,?> keys = settings.getAll();
		if(keys!=null){
			for(Map.Entry<String,?> entry : keys.entrySet()){
				// Each element reads "ip-name-pass", in the iteration order of the map from
				// getAll.
				nameList.add(entry.getKey() + "-" + entry.getValue());
			}
			return nameList;
		}
		return null;
	}
	
	public void setShareRefresh(boolean value){
		// Uses the context saved at construction rather than the device preferences field.
		SharedPreferences psPrefDB = context.getSharedPreferences("ONOFF_USER", Context.MODE_PRIVATE);
		SharedPreferences.Editor eEdit = psPrefDB.edit();
		eEdit.putBoolean("bOffUserList", value);
		eEdit.commit();
	}
	public boolean getShareRefresh(){
		SharedPreferences psPrefDB = context.getSharedPreferences("ONOFF_USER", Context.MODE_PRIVATE);
		return psPrefDB.getBoolean("bOffUserList", false);
	}
}
