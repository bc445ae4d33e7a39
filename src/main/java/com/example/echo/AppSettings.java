/*
 * Stores app settings in one private SharedPreferences file: server name, IP and password strings,
 * the Bluetooth device to connect to, two integer options, and a device configuration saved as
 * JSON with Gson. Callers get the object through getInstance. Each save method writes one key and
 * commits synchronously, so a load that follows sees the new value.
 */
package com.example.echo;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import vn.com.telremex.MyLog.MyLog;
import vn.com.telremex.until.CmdNrpn;

public class AppSettings {
	protected static final String CONFIGURATION_NAME     = "TouchContronConfig";
	/**
	 * This field is static and every constructor call reassigns it, so all instances read and
	 * write through the file opened most recently.
	 */
	private static SharedPreferences settings = null;
	private static AppSettings instance = null;
	
	private final String kServerName = "kservername";
	private final String kServerIP = "kserverip";
	private final String kServerPass = "kserverpass";
	
	private final String DataConfig = "DataConfig";
	private final String OptionLinkControl = "OptionLinkControl";
	private final String OptionMoveGraphic = "OptionMoveGraphic";
	
	private final String DeviceBluetoothConnect = "BluetoothConnect";

	public AppSettings(Context cxt) {
		settings = cxt.getSharedPreferences(CONFIGURATION_NAME, Context.MODE_PRIVATE);
	}

	/**
	 * Creates one instance lazily from the first context it is given; later calls ignore their
	 * context.
	 */
	public static AppSettings getInstance(Context context) {
		if (instance == null) {
			instance = new AppSettings(context);
		}
		return instance;
	}
	
	public String loadLastServerName(){
		return settings.getString(kServerName, "");
	}
	
	public void saveLastServerName(String data){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(kServerName, data);
		editor.commit();
	}
	
	public String loadServerIP(){
		return settings.getString(kServerIP, "");
	}
	
	public void saveServerIP(String data){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(kServerIP, data);
		editor.commit();
	}
	
	public String loadServerPass(){
		return settings.getString(kServerPass, "");
	}
	
	public void saveServerPass(String data){
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(kServerPass, data);
		editor.commit();
	}
	
	//LUU LAI CAI DAT MAY
	public void setDataSaveConfig(Map<String,Map<Integer,CmdNrpn.iNRPN>> listSaveConfig){
		MyLog.d("", "==setDataSaveConfig==");
		Gson gson = new Gson();
		// Gson writes the Integer keys of the inner maps as JSON object keys, which are strings.
		// getDataSaveConfig turns them back into Integers through its TypeToken.
		String jsonCurProduct = gson.toJson(listSaveConfig);
		SharedPreferences.Editor editor = settings.edit();
	    editor.putString(DataConfig,jsonCurProduct); 
	    editor.commit();
	}
	public HashMap<String,Map<Integer,CmdNrpn.iNRPN>> getDataSaveConfig(){
		Gson gson = new Gson();
		Type type = null;
		HashMap<String,Map<Integer,CmdNrpn.iNRPN>> listSaveConfig = new HashMap<String,Map<Integer,CmdNrpn.iNRPN>>();
	    String jsonPreferences = settings.getString(DataConfig,"");
	    // The anonymous TypeToken subclass keeps the full generic type, so Gson builds
	    // CmdNrpn.iNRPN values rather than generic maps.
	    type = new TypeToken<HashMap<String,Map<Integer,CmdNrpn.iNRPN>>>(){}.getType();
	    // Gson's result replaces the map created above, so callers get exactly what parsing the
	    // stored text returns, not that empty map.
	    listSaveConfig = gson.fromJson(jsonPreferences, type) ;
   
		return listSaveConfig;
		
	}
	
	public String loadDeviceBluetoothConnect(){
		return settings.getString(DeviceBluetoothConnect, "");
	}
	
	public void saveDeviceBluetoothConnect(String data){
		
		SharedPreferences.Editor editor = settings.edit();
		editor.putString(DeviceBluetoothConnect, data);
		editor.commit();
		
	}
	
	public int loadOptionLinkControl(){		
		// Defaults to MyApplication.stateOne (linked) until a value is saved.
		return settings.getInt(OptionLinkControl, MyApplication.stateOne);
	}
	
	public void saveOptionLinkControl(int data) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(OptionLinkControl, data);
		editor.commit();
	}
	
	public int loadOptionMoveGraphic(){
		
		// Returns MyApplication.MoveBoth until a value has been saved.
		return settings.getInt(OptionMoveGraphic, MyApplication.MoveBoth);
	}

	public void saveOptionMoveGraphic(int data) {
		SharedPreferences.Editor editor = settings.edit();
		editor.putInt(OptionMoveGraphic, data);
		editor.commit();
	}	
}
