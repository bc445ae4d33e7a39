package com.example.echo;

import android.app.Dialog;
import android.bluetooth.le.BluetoothLeScanner;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.TextView;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import app.bluetooth.A2dpConnector;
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
import app.listener.SliderListener;
import app.listener.SystemControlListener;

import com.example.android.bluetoothchat.BluetoothHeadView;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;

/**
 * Main screen that receives device, panel and connection callbacks and keeps the AudioTables band
 * state in step with the packets it sends.
 */
public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {
    public static Mi30_EqAdvanceTop eqAdvanceTop;
    public static Mi30_EqBasicTop eqBasicTop;
    public BackgroundTask scanTask;
    public Fragment mainFragment = null;
    public TextView statusText2;
    public static boolean connecting = false;
    public static boolean connected = false;
    public SliderListener callback;
    public FragmentTransaction listener;
    public BluetoothHeadView headView;
    /**
     * Only applyGroupChanges changes this. It stays 0 except during the single nested mirror call.
     */
    public int recursionDepth = 0;
    public Handler handler = new Handler();
    public List<AudioTables.Pair> commandQueue = new ArrayList<>();
    public List<AudioTables.ParamSet> deviceList = new ArrayList<>();
    public long pollIntervalMs = 500;
    public int retryCount3 = 16;
    public int retryCount4 = 0;
    public int mode = 1;
    public Timer configTimer;
    public BluetoothLeScanner leScanner;
    public LinearLayout contentLayout;
    public LinearLayout contentLayout2;
    public Dialog dialog;

    @Override
    public void onModuleDetail(int nCh, String sSpinner, int nFreq, int nLevFreq, int nLevLow, int nParam, int nLevLowOther) {
        try {
            if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                return;
            }
            Integer.toHexString(nFreq);
            Integer.toHexString(nLevFreq);
            int i = MyApplication.stateTwo;
            int modelNumeric = AudioTables.deviceInfo.modelId;
            int nMainChannel = 0;
            if (modelNumeric == 304 && AudioTables.isControlCode(nFreq)) {
                // Map the control code onto its group (0 or 8) and band (8 or 9)
                int firstBase = AudioTables.presetEntries.get(0).primaryAlt;
                int nMain = 9;
                int nPass9 = firstBase + 9;
                int secondBase = AudioTables.presetEntries.get(8).primaryAlt;
                int nPass30 = secondBase + 8;
                int nPass66 = secondBase + 9;
                if (nFreq == firstBase + 8) {
                    nMain = 8;
                } else if (nFreq != nPass9) {
                    if (nFreq == nPass30) {
                        nMain = 8;
                        nMainChannel = 8;
                    } else if (nFreq != nPass66) {
                        nMain = 0;
                    } else {
                        nMainChannel = 8;
                    }
                }
                AudioTables.levelsByCode.get(nFreq).index = nLevFreq;
                AudioTables.BandState[] arr = (AudioTables.BandState[]) AudioTables.bandsByModel.get(nMainChannel);
                // Chained assignment: nLevFreq becomes the band's stepSize, and freq holds the
                // same value as a float.
                float freq = arr[nMain].stepSize = nLevFreq;
                AudioTables.bandsByModel.put(nMainChannel, arr);
                if (callback != null) {
                    ((SliderListener) mainFragment).onSliderTouched(nMainChannel, nMain);
                }
                // The device gets a frequency index, not the raw level: a level 250 above
                // frequencyBase is passed as findFrequencyIndex(25.0f).
                sendConfigPacket(1, nFreq, AudioTables.findGainIndex((freq - AudioTables.centerFrequency) / 10.0f), true, true);
                return;
            }
            ArrayList<Integer> selectedChannels = new ArrayList<>();
            AudioTables.levelsByCode.get(nFreq).index = nLevLow;
            AudioTables.BandState[] arr = (AudioTables.BandState[]) AudioTables.bandsByModel.get(nCh);
            float freq = arr[AudioTables.levelsByCode.get(nFreq).lowCode].minValue = nLevLow;
            AudioTables.bandsByModel.put(nCh, arr);
            // Linking to other masters happens only while stateTwo equals stateOne. Otherwise only
            // the edited code and the optional nParam are sent.
            if (MyApplication.stateTwo == MyApplication.stateOne) {
                boolean isValid = false;
                // Master0 and Master1 volume codes also sit 13 apart and are linked one to one,
                // e.g. 24834 with 24847. A code not listed here leaves selectedChannels empty.
                if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master0_Volume))) {
                    isValid = true;
                    if (nFreq == 24834) {
                        selectedChannels.add(Integer.valueOf(24847));
                    }
                    if (nFreq == 24835) {
                        selectedChannels.add(Integer.valueOf(24848));
                    }
                    if (nFreq == 24837) {
                        selectedChannels.add(Integer.valueOf(24850));
                    }
                    if (nFreq == 24838) {
                        selectedChannels.add(Integer.valueOf(24851));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master1_Volume))) {
                    isValid = true;
                    if (nFreq == 24847) {
                        selectedChannels.add(Integer.valueOf(24834));
                    }
                    if (nFreq == 24848) {
                        selectedChannels.add(Integer.valueOf(24835));
                    }
                    if (nFreq == 24850) {
                        selectedChannels.add(Integer.valueOf(24837));
                    }
                    if (nFreq == 24851) {
                        selectedChannels.add(Integer.valueOf(24838));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master0_Limiter))) {
                    // Limiter codes of the four masters sit 13 apart. A change on one is copied to
                    // the matching code of the other three: 24842 links to 24855, 24868 and 24881.
                    isValid = true;
                    if (nFreq == 24842) {
                        selectedChannels.add(Integer.valueOf(24855));
                        selectedChannels.add(Integer.valueOf(24868));
                        selectedChannels.add(Integer.valueOf(24881));
                    }
                    if (nFreq == 24843) {
                        selectedChannels.add(Integer.valueOf(24856));
                        selectedChannels.add(Integer.valueOf(24869));
                        selectedChannels.add(Integer.valueOf(24882));
                    }
                    if (nFreq == 24844) {
                        selectedChannels.add(Integer.valueOf(24857));
                        selectedChannels.add(Integer.valueOf(24870));
                        selectedChannels.add(Integer.valueOf(24883));
                    }
                    if (nFreq == 24841) {
                        selectedChannels.add(Integer.valueOf(24854));
                        selectedChannels.add(Integer.valueOf(24867));
                        selectedChannels.add(Integer.valueOf(24880));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master1_Limiter))) {
                    isValid = true;
                    if (nFreq == 24855) {
                        selectedChannels.add(Integer.valueOf(24842));
                        selectedChannels.add(Integer.valueOf(24868));
                        selectedChannels.add(Integer.valueOf(24881));
                    }
                    if (nFreq == 24856) {
                        selectedChannels.add(Integer.valueOf(24843));
                        selectedChannels.add(Integer.valueOf(24869));
                        selectedChannels.add(Integer.valueOf(24882));
                    }
                    if (nFreq == 24857) {
                        selectedChannels.add(Integer.valueOf(24844));
                        selectedChannels.add(Integer.valueOf(24870));
                        selectedChannels.add(Integer.valueOf(24883));
                    }
                    if (nFreq == 24854) {
                        selectedChannels.add(Integer.valueOf(24841));
                        selectedChannels.add(Integer.valueOf(24867));
                        selectedChannels.add(Integer.valueOf(24880));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master2_Limiter))) {
                    isValid = true;
                    if (nFreq == 24868) {
                        selectedChannels.add(Integer.valueOf(24881));
                        selectedChannels.add(Integer.valueOf(24842));
                        selectedChannels.add(Integer.valueOf(24855));
                    }
                    if (nFreq == 24869) {
                        selectedChannels.add(Integer.valueOf(24882));
                        selectedChannels.add(Integer.valueOf(24843));
                        selectedChannels.add(Integer.valueOf(24856));
                    }
                    if (nFreq == 24870) {
                        selectedChannels.add(Integer.valueOf(24883));
                        selectedChannels.add(Integer.valueOf(24844));
                        selectedChannels.add(Integer.valueOf(24857));
                    }
                    if (nFreq == 24867) {
                        selectedChannels.add(Integer.valueOf(24880));
                        selectedChannels.add(Integer.valueOf(24841));
                        selectedChannels.add(Integer.valueOf(24854));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master3_Limiter))) {
                    isValid = true;
                    if (nFreq == 24881) {
                        selectedChannels.add(Integer.valueOf(24868));
                        selectedChannels.add(Integer.valueOf(24842));
                        selectedChannels.add(Integer.valueOf(24855));
                    }
                    if (nFreq == 24882) {
                        selectedChannels.add(Integer.valueOf(24869));
                        selectedChannels.add(Integer.valueOf(24843));
                        selectedChannels.add(Integer.valueOf(24856));
                    }
                    if (nFreq == 24883) {
                        selectedChannels.add(Integer.valueOf(24870));
                        selectedChannels.add(Integer.valueOf(24844));
                        selectedChannels.add(Integer.valueOf(24857));
                    }
                    if (nFreq == 24880) {
                        selectedChannels.add(Integer.valueOf(24867));
                        selectedChannels.add(Integer.valueOf(24841));
                        selectedChannels.add(Integer.valueOf(24854));
                    }
                }
                int size = selectedChannels.size();
                if (isValid) {
                    for (int n = 0; n < selectedChannels.size(); n++) {
                        AudioTables.levelsByCode.get(selectedChannels.get(n)).index = nLevLow;
                        AudioTables.BandState[] arr2 = (AudioTables.BandState[]) AudioTables.bandsByModel.get(AudioTables.levelsByCode.get(selectedChannels.get(n)).pid);
                        // Each linked code gets the edited band's minValue, in its own group and
                        // band as given by levelsByCode.
                        arr2[AudioTables.levelsByCode.get(selectedChannels.get(n)).lowCode].minValue = freq;
                        AudioTables.bandsByModel.put(AudioTables.levelsByCode.get(selectedChannels.get(n)).pid, arr2);
                    }
                    if (callback != null) {
                        callback.onRemoteValue(nCh, 0, 0, selectedChannels.get(0), nLevLow);
                    }
                }
            }
            // A value of -1 or below means there is no second parameter to store or send.
            if (nLevLowOther > -1) {
                AudioTables.levelsByCode.get(nParam).index = nLevLowOther;
                AudioTables.BandState[] arrOther = (AudioTables.BandState[]) AudioTables.bandsByModel.get(AudioTables.levelsByCode.get(nParam).pid);
                arrOther[AudioTables.levelsByCode.get(nParam).lowCode].minValue = nLevLowOther;
                AudioTables.bandsByModel.put(AudioTables.levelsByCode.get(nParam).pid, arrOther);
                if (selectedChannels.size() != 0) {
                    // In every batch the first argument of sendConfigPacket equals the number of
                    // packets in that batch. The fourth argument is true only on the first packet
                    // and the fifth only on the last. Here the batch is the edited code, then each
                    // linked code, then nParam, so a limiter edit with three linked codes sends 5
                    // packets, each carrying 5.
                    int nChannel = selectedChannels.size() + 2;
                    sendConfigPacket(nChannel, nFreq, nLevFreq, true, false);
                    for (int n = 0; n < selectedChannels.size(); n++) {
                        sendConfigPacket(nChannel, selectedChannels.get(n), nLevFreq, false, false);
                    }
                    sendConfigPacket(nChannel, nParam, nLevLowOther, false, true);
                } else {
                    sendConfigPacket(2, nFreq, nLevFreq, true, false);
                    sendConfigPacket(2, nParam, nLevLowOther, false, true);
                }
            } else if (selectedChannels.size() != 0) {
                // Same batch rule without the trailing nParam packet: one edited code plus one
                // linked volume code gives 2 packets, both carrying 2.
                int nChannel = selectedChannels.size() + 1;
                sendConfigPacket(nChannel, nFreq, nLevFreq, true, false);
                boolean isLast = false;
                for (int n = 0; n < selectedChannels.size(); n++) {
                    if (n == selectedChannels.size() - 1) {
                        isLast = true;
                    }
                    sendConfigPacket(nChannel, selectedChannels.get(n), nLevFreq, false, isLast);
                }
            } else {
                sendConfigPacket(1, nFreq, nLevFreq, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a stored config from byteData, or from the file at path when byteData is null. The
     * parsed code-to-value map and i are passed to applyConfig.
     */
    public final void loadConfig(String path, int i, byte[] byteData) {
        try {
            ByteArrayOutputStream bufferBytes = null;
            // A non-null byteData is used and path is not read. A missing file returns silently,
            // without a toast.
            if (byteData == null) {
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }
                byte[] bytes = new byte[4096];
                bufferBytes = new ByteArrayOutputStream();
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    while (true) {
                        int count = inputStream.read(bytes);
                        if (count == -1) {
                            break;
                        }
                        bufferBytes.write(bytes, 0, count);
                    }
                } finally {
                    bufferBytes.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
            byte[] dataBytes;
            if (byteData == null) {
                dataBytes = inflateData(bufferBytes.toByteArray(), true);
            } else {
                dataBytes = inflateData(byteData, true);
            }
            new String(dataBytes, 0, dataBytes.length);
            // Insertion order follows the document. A repeated code keeps its last value at the
            // position of its first occurrence.
            Map<Integer, Integer> itemMap = new LinkedHashMap<>();
            String tag = AudioTables.getModelName(AudioTables.deviceInfo.modelId);
            Document dom = parseDocument(dataBytes);
            dom.getDocumentElement().normalize();
            NodeList itemList = dom.getElementsByTagName(tag);
            dom.getDocumentElement().getNodeName();
            itemList.getLength();
            for (int n = 0; n < itemList.getLength(); n++) {
                Node nNode = itemList.item(n);
                // Type 1 is Node.ELEMENT_NODE, so text and comment nodes between elements are
                // skipped.
                if (nNode.getNodeType() == 1) {
                    NodeList configSetting = nNode.getChildNodes();
                    for (int item = 0; item < configSetting.getLength(); item++) {
                        Node settingNode = configSetting.item(item);
                        if (settingNode.getNodeType() == 1) {
                            Element element = (Element) settingNode;
                            try {
                                // Attribute c is parsed as hex and the text as decimal, so an
                                // entry with c="6102" and text 5 yields code 24834 with value 5.
                                // An entry that fails either parse is skipped alone, and the
                                // others still load.
                                int codeId = Integer.parseInt(element.getAttribute("c").trim(), 16);
                                int iValue = Integer.parseInt(element.getTextContent().trim());
                                itemMap.put(codeId, iValue);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            itemMap.size();
            int model = AudioTables.deviceInfo.modelId;
            // The entry count must match the model exactly: 489 for model 104, and 232 for model 1
            // with scanMode at least 2 or for any model in the 301 group. Other models are applied
            // unchecked. On a mismatch nothing is applied.
            if (model == 104) {
                if (itemMap.size() != 489) {
                    showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.loadConfigFail));
                    // Posted with zero delay, so the timer cancel and dialog dismissal run in a
                    // later message on the calling thread's looper, after this method returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.cancelTimer(MainActivity.this, configTimer);
                            dismissDialog(dialog);
                        }
                    }, 0);
                    return;
                }
            } else if ((model == 1 && MyApplication.scanMode >= 2 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) && itemMap.size() != 232) {
                showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.loadConfigFail));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.cancelTimer(MainActivity.this, configTimer);
                        dismissDialog(dialog);
                    }
                }, 0);
                return;
            }
            applyConfig(itemMap, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets one group's bands toward defaults and queues only the values that actually change.
     * With subIndex -1, every band's stepSize, minValue and maxValue are reset. Any other index
     * resets that band's stepSize and maxValue but leaves minValue.
     */
    public final void applyGroupChanges(int group, int subIndex) {
        AudioTables.BandState[] arr = (AudioTables.BandState[]) AudioTables.bandsByModel.get(group);
        // Each call starts a fresh batch: pending commands and the previous deviceList are
        // dropped.
        if (commandQueue.size() > 0) {
            commandQueue.clear();
        }
        deviceList = new ArrayList<>();
        if (subIndex == -1) {
            Map<Integer, Integer> map = new LinkedHashMap<>();
            // Default band frequencies for model 304; other models take them from the config
            int[] bandloFreq = new int[]{20, 50, 100, 500, 1000, 5000, 10000, 20000, 300, 3000};
            try {
                if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
                    map = parseConfigXml();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            for (int i3 = 0; i3 < arr.length; i3++) {
                try {
                    int i = arr[i3].lowCodeAlt;
                    // The cast drops any fraction of frequencyBase, so stepSize is reset to its
                    // whole-number part.
                    int base = (int) AudioTables.centerFrequency;
                    float freq = base;
                    if (freq != arr[i3].stepSize) {
                        // Skip the extra bands of model 304 whose channel is switched off
                        if (AudioTables.isModel304(AudioTables.deviceInfo.modelId) && i3 >= 8) {
                            if (group == 8) {
                                if (i3 == 8 && MyApplication.getChannelMode(7) == 0 || i3 == 9 && MyApplication.getChannelMode(8) == 0) {
                                    continue;
                                }
                            } else if (group == 0) {
                                if (i3 == 8 && MyApplication.getChannelMode(3) == 0 || i3 == 9 && MyApplication.getChannelMode(4) == 0) {
                                    continue;
                                }
                            }
                        }
                        AudioTables.levelsByCode.get(i).index = base;
                        arr[i3].stepSize = freq;
                        commandQueue.add(new AudioTables.Pair(i, base));
                        deviceList.add(new AudioTables.ParamSet(i, base, i3, group));
                    }
                    // For model 304 only bands 0 to 7 get min and max resets, so only the first
                    // eight bandloFreq entries are ever read.
                    if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId) || i3 < 8) {
                        int nPass = arr[i3].lowCode;
                        int value;
                        if (AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
                            value = bandloFreq[i3];
                        } else {
                            // A band whose lowCode is absent from the map throws here. The
                            // per-band catch then skips its min and max resets but keeps the
                            // stepSize reset already queued. If parseConfigXml failed, the map is
                            // empty and this happens for every band.
                            value = map.get(nPass).intValue();
                        }
                        freq = (float) value;
                        // Equal values queue nothing, so a group already at its defaults yields an
                        // empty deviceList.
                        if (freq != arr[i3].minValue) {
                            AudioTables.levelsByCode.get(nPass).index = value;
                            arr[i3].minValue = freq;
                            commandQueue.add(new AudioTables.Pair(nPass, value));
                            deviceList.add(new AudioTables.ParamSet(nPass, value, i3, group));
                        }
                        nPass = arr[i3].highCode;
                        int high = AudioTables.maxDbValue;
                        freq = (float) high;
                        if (freq != arr[i3].maxValue) {
                            AudioTables.levelsByCode.get(nPass).index = high;
                            arr[i3].maxValue = freq;
                            commandQueue.add(new AudioTables.Pair(nPass, high));
                            deviceList.add(new AudioTables.ParamSet(nPass, high, i3, group));
                        }
                    }
                } catch (Exception e3) {
                }
            }
        } else {
            int i = arr[subIndex].lowCodeAlt;
            int base = (int) AudioTables.centerFrequency;
            float freq = base;
            if (freq != arr[subIndex].stepSize) {
                AudioTables.levelsByCode.get(i).index = base;
                arr[subIndex].stepSize = freq;
                commandQueue.add(new AudioTables.Pair(i, base));
                deviceList.add(new AudioTables.ParamSet(i, base, subIndex, group));
            }
            if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId) || subIndex < 8) {
                i = arr[subIndex].highCode;
                int levelHigh = AudioTables.maxDbValue;
                freq = (float) levelHigh;
                if (freq != arr[subIndex].maxValue) {
                    AudioTables.levelsByCode.get(i).index = levelHigh;
                    arr[subIndex].maxValue = freq;
                    commandQueue.add(new AudioTables.Pair(i, levelHigh));
                    deviceList.add(new AudioTables.ParamSet(i, levelHigh, subIndex, group));
                }
            }
        }
        deviceList.size();
        // With no changes the method returns before storing arr, notifying listeners, mirroring or
        // sending.
        if (deviceList.size() <= 0) {
            return;
        }
        AudioTables.bandsByModel.put(group, arr);
        if (callback != null) {
            callback.onSliderTouched(group, -1);
            ((SliderListener) mainFragment).onSliderTouched(group, -1);
        }
        // recursionDepth limits the mirroring to one level. The partner call runs at depth 1,
        // takes the sending branch and resets the depth to 0.
        int depth = this.recursionDepth;
        // Groups 13 and 14 mirror each other: apply the same change to the partner group first
        if (depth == 0 && group == 13 && MyApplication.stateTwo == MyApplication.stateOne) {
            this.recursionDepth = depth + 1;
            applyGroupChanges(14, subIndex);
        } else if (depth == 0 && group == 14 && MyApplication.stateTwo == MyApplication.stateOne) {
            this.recursionDepth = depth + 1;
            applyGroupChanges(13, subIndex);
        } else {
            // Model 304 sends only while connected. It starts with sendNextConfig and, except for
            // deviceIndex 12, shows a 10000 ms loading notice. Other models call flushPending.
            if (AudioTables.deviceInfo.modelId == 304) {
                if (connected) {
                    if (MyApplication.deviceIndex != 12) {
                        showTimedNotice(10000, MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Popup_Loading_sendConfig));
                    }
                    sendNextConfig();
                }
            } else {
                flushPending();
            }
            this.recursionDepth = 0;
        }
    }
}
