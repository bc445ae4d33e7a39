package com.example.echo;

import android.arch.lifecycle.f_2;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.util.Xml;
import android.widget.LinearLayout;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothService;
import com.telremex.echoTab.R;
import app.device.AudioTables;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SystemControlListener;
import vn.com.telremex.Mi30.DeviceState;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Main screen that acts as the listener for power, device, settings, connection and EQ panel
 * events, and holds the static save and load helpers for mixer configs.
 */
public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback,
        ModuleEventListener, SettingsListener, ParameterListener,
        SystemControlListener, ConnectionListener,
        A2dpConnector.ConnectHost, ListHost,
        Mi30_OnOptionListener, SettingListener, EqChangeListener {

    public FragmentTransaction listener;
    public boolean busy = false;
    public Handler uiHandler = new Handler();
    public List<AudioTables.Pair> deviceList = new ArrayList<AudioTables.Pair>();

    public BluetoothService transport = null;

    public int currentX = 0;
    public int currentY = 0;
    public byte[] pendingBytes = null;
    public LinearLayout contentPanel;


    public LinearLayout contentLayout2, bottomLayout;
    public LocationManager locationManager;
    public Context context;


    /**
     * Writes the current levels as XML under DigitalMixer and a model tag, passes them through
     * deflateData, and writes the result to fileName. It ends with a toast on success, or silently
     * if an exception is caught.
     */
    public static void saveXmlConfig(MainActivity activity, final String fileName) {
        AudioTables.levelsByCode.size();
        // These models must have an exact entry count before saving: 104 needs 489, and model 1 in
        // scan mode 2 or higher, or the 301 group, needs 232. Any other count shows a toast and
        // writes nothing.
        if (AudioTables.deviceInfo.modelId == 104) {
            if (AudioTables.levelsByCode.size() != 489) {
                activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.saveConfigFail));
                return;
            }
        } else if ((AudioTables.deviceInfo.modelId == 1 && MyApplication.scanMode >= 2) || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) {

            if (AudioTables.levelsByCode.size() != 232) {
                activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.loadConfigFail));
                return;
            }
        }
        AudioTables.levelsByCode.size();

        File f = new File(fileName);
        FileOutputStream fileOS = null;
        try {
            f.createNewFile();
            fileOS = new FileOutputStream(f, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        org.xmlpull.v1.XmlSerializer xml = Xml.newSerializer();
        try {
            xml.setOutput(baos, "UTF-8");
            xml.startDocument(null, Boolean.valueOf(true));
            // Indentation is only a formatting choice. The file content is the bytes from
            // deflateData, not this text.
            xml.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            xml.startTag(null, "DigitalMixer");

            String tag = AudioTables.getModelName(AudioTables.deviceInfo.modelId);
            xml.startTag(null, tag);

            // For these models, every code that is neither a control code nor a preset code has
            // its stored index replaced by findNearestIndex before writing. The other branch
            // writes the stored index unchanged.
            if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                for (Map.Entry<Integer, AudioTables.LevelEntry> entry : AudioTables.levelsByCode.entrySet()) {
                    int key = entry.getKey();
                    int index = entry.getValue().index;
                    if ((AudioTables.isControlCode(key) == false) && (AudioTables.isPresetCode(key) == false)) {
                        index = AudioTables.findNearestIndex(key, index);
                    }
                    xml.startTag(null, "i");
                    // The code is written as lowercase hex with no prefix, e.g. key 26 gives
                    // c="1a", and the index is the element text.
                    xml.attribute(null, "c", Integer.toHexString(key));
                    xml.text("" + index);
                    xml.endTag(null, "i");
                }
            } else {
                for (Map.Entry<Integer, AudioTables.LevelEntry> entry : AudioTables.levelsByCode.entrySet()) {
                    xml.startTag(null, "i");
                    xml.attribute(null, "c", Integer.toHexString(entry.getKey()));
                    xml.text("" + entry.getValue().index);
                    xml.endTag(null, "i");
                }
            }

            xml.endTag(null, tag);
            xml.endTag(null, "DigitalMixer");
            xml.endDocument();
            xml.flush();

            // The serializer must be flushed first, or baos may not yet hold the closing tags.
            byte[] buf = activity.deflateData(baos.toByteArray(), true);
            int sizeData = buf.length;

            fileOS.write(buf);

            fileOS.close();
            activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.saveConfigOk));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds MyApplication.deviceGroups from a JSON file holding a "model" array. A missing or
     * not-ready file returns early and leaves the old list in place.
     */
    public static void loadModelsFromFile(MainActivity activity, String fileName) {
        try {
            File file = new File(fileName);
            FileReader fileReader;
            if (!file.exists()) return;
            fileReader = new FileReader(file);
            if (!fileReader.ready()) return;
            BufferedReader bufReader = new BufferedReader(fileReader);
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();

            //convert string to JsonObject.
            MyApplication.deviceGroups = new ArrayList<>();
            // The list was replaced just above, so a parse error keeps only the groups added
            // before it failed.
            JSONObject json = new JSONObject(sb.toString());
            JSONArray jsonArrayPre = json.getJSONArray("model");
            // Every key read with getString or getInt is required. A missing one throws, is caught
            // at the end, and stops all later models.
            for (int i = 0; i < jsonArrayPre.length(); i++) { //key map in device
                JSONObject obj = jsonArrayPre.getJSONObject(i);
                String model_name = obj.getString("model_name");
                int model_id = obj.getInt("model_id");
                String data_simple = obj.getString("data_simple");
                MyApplication.DeviceGroup dGroup = new MyApplication.DeviceGroup();
                dGroup.name = model_name;
                dGroup.id = model_id;

                JSONArray jsonArrayProf = obj.getJSONArray("profile");
                for (int j = 0; j < jsonArrayProf.length(); j++) { // Key map in group
                    JSONObject profObj = jsonArrayProf.getJSONObject(j);
                    int key = profObj.getInt("mic_id");
                    JSONArray jsonArrayPreset = profObj.getJSONArray("preset");
                    List<MyApplication.ItemInfo> ql = new ArrayList<MyApplication.ItemInfo>();
                    for (int k = 0; k < jsonArrayPreset.length(); k++) {
                        JSONObject pre = jsonArrayPreset.getJSONObject(k);
                        int id_config = pre.getInt("id_config");
                        String name = pre.getString("name");
                        String desc = pre.getString("desc");
                        String data = pre.getString("data");
                        // data_new, data_SCA650 and data_SCA270 are optional and default to an
                        // empty string when absent.
                        String data_y;
                        try {
                            data_y = pre.getString("data_new");
                        } catch (Exception ex) {
                            data_y = "";
                        }
                        String data_u;
                        try {
                            data_u = pre.getString("data_SCA650");
                        } catch (Exception ex) {
                            data_u = "";
                        }
                        String data_i;
                        try {
                            data_i = pre.getString("data_SCA270");
                        } catch (Exception ex) {
                            data_i = "";
                        }
                        // Field mapping: data goes to title, data_new to value, data_SCA650 to
                        // unit, and data_SCA270 to hint.
                        MyApplication.ItemInfo item = new MyApplication.ItemInfo();
                        item.title = data;
                        item.value = data_y;
                        item.unit = data_u;
                        item.hint = data_i;
                        ql.add(item);

                    }

                    dGroup.itemsByKey.put(key, ql);
                }

                MyApplication.deviceGroups.add(dGroup);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MyApplication.deviceGroups.size();
    }

    @Override
    public void onMicClick(int level) {
        boolean schedule = MyApplication.recording;
        int backup = DeviceState.state;
        // Nothing changes unless recording is on. Otherwise only the notice is shown.
        if (!MyApplication.recording) {
            f_2.w(MyApplication.localizedContext, R.string.Notice_usingFunction, this);
            return;
        }
        if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) == true) {
            // Level 108 selects state 10 and 109 selects state 11. Any other level keeps the
            // current state but still opens the EQ panel.
            if (level == 108) {
                DeviceState.state = 10;
            } else if (level == 109) {
                 DeviceState.state = 11;
            }
            setBusyState(true);
            showEqFragment();
        }
    }






    /**
     * Saves the band table for the current EQ state as a JSON array, passed through deflateData.
     */
    public static void saveSimpleConfig(MainActivity activity, final String fileName) {
        AudioTables.levelsByCode.size();

        File f = new File(fileName);
        FileOutputStream fileOS = null;
        try {
            f.createNewFile();
            fileOS = new FileOutputStream(f, true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONArray jsonArr = new JSONArray();
            // band table key for the current EQ state
            int mode_state = 0;
            // State 11 maps to table key 2 and state 10 to key 1. Any other state uses key 0, so
            // level 108 saves table 1 and 109 saves table 2.
            if (DeviceState.state == 11) {
                mode_state = 2;
            } else if (DeviceState.state == 10) {
                mode_state = 1;
            }
            AudioTables.BandState[] bands = AudioTables.bandsByModel.get(mode_state);
            int sizeB = bands.length;

            for (int i = 0; i < bands.length; i++) {
                float band_minValue = bands[i].minValue;
                float band_maxValue = bands[i].maxValue;
                float band_stepSize = bands[i].stepSize;
                int band_selected = bands[i].selected;

                JSONObject freqObj = new JSONObject();
                // Each band is stored as {"F": minValue, "Q": maxValue, "G": stepSize, "T":
                // selected}, so a reader must use these letters in this mapping.
                freqObj.put("F", bands[i].minValue);
                freqObj.put("Q", bands[i].maxValue);
                freqObj.put("G", bands[i].stepSize);
                freqObj.put("T", bands[i].selected);

                jsonArr.put(freqObj);
            }

            byte[] buf = activity.deflateData(jsonArr.toString().getBytes(), true);
            int sizeData = buf.length;

            fileOS.write(buf);

            fileOS.close();
            activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.saveConfigOk));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


}
