package com.example.echo;
import android.app.Activity;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.echoTab.R;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import app.bluetooth.A2dpConnector.ConnectHost;
import app.bluetooth.BluetoothService;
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
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import vn.com.telremex.Mi30.Mi30_SettingView;

/**
 * Main screen that implements the listener and host interfaces its fragments and panels call back
 * into. EQ updates, the confirm dialogs and the Bluetooth serial writes are all routed through
 * this one activity.
 */
public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener
        , ParameterListener, SystemControlListener, ConnectionListener, ConnectHost, ListHost
        , Mi30_OnOptionListener, SettingListener, EqChangeListener {

    public LinearLayout contentPanel, contentLayout2, contentLayout3;
    public LinearLayout centerPanel;
    public LinearLayout deviceListLayout;
    public TextView statusText2;
    public LinearLayout bottomLayout2, bottomLayout;
    public MyDrawerLayout drawerLayout;
    public Mi30_SettingView settingView;
    /**
     * Static so updateEqLevels can reach the panels through the class. Both must be set before any
     * EQ update, or that update fails at its first step.
     */
    public static Mi30_EqBasicTop eqBasicTop;
    public static Mi30_EqAdvanceTop eqAdvanceTop;

    public TopTabMenu tabMenu;

    public Fragment mainFragment = null;
    public Fragment botFragment = null;
    public Fragment eqPage = null, deviceSocket = null, lowBand = null;

    public FragmentManager fragmentManager;

    public List<BluetoothDevice> devices = new ArrayList<>();
    public static String selectedAddress = "";

    public int scanMode = 1;
    public Context context;
    public Handler m_Handler = new Handler();


    public List<AudioTables.Pair> deviceList = new ArrayList<AudioTables.Pair>();

    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothService transport = null;

    public SliderListener callback;
    public BluetoothLeService leService;

    public byte[] pendingData = null;
    public int chunkSize = 16;
    public long sendInterval = 500L;

    public Map<Integer, Integer> levelSnapshot = new LinkedHashMap<>();
    public int currentEqMode = 0;

    /**
     * Rebuilds deviceList with the (code, value) pairs this call changes, then calls
     * flushChanges(). mode picks the path: f_2.e(2) loads MyApplication.savedLevels, f_2.e(3)
     * flattens gains, restore reapplies levelSnapshot, and otherwise the band whose gain code
     * equals code is reset. A code other than -1 also sets that one gain, and bandIndex must then
     * index bands.
     */
    public final void updateEqLevels(int mode, boolean restore, int code, int value, int bandIndex) {
        try {
            Integer.toHexString(code);
            int model = DeviceState.state;
            Mi30_EqBasicTop basicTop = MainActivity.eqBasicTop;
            int selectedTab = Mi30_EqBasicTop.selectedTab;
            // If eqBasicTop is null this throws into the outer catch before anything is cleared or
            // sent.
            basicTop.setButtonState(2, mode);
            // deviceList only ever holds the current call's pairs, never leftovers from an earlier
            // update.
            if (deviceList.size() > 0) {
                deviceList.clear();
            }
            // pick the band table for the connected model
            int preset;
            // Models f_2.d(9) to f_2.d(12) map to table keys 8, 21, 1 and 2. Model f_2.d(8) and
            // any other model use key 0.
            if (DeviceState.state != f_2.d(8)) {
                if (DeviceState.state == f_2.d(9)) {
                    preset = 8;
                } else if (DeviceState.state == f_2.d(10)) {
                    preset = 21;
                } else if (DeviceState.state == f_2.d(11)) {
                    preset = 1;
                } else if (DeviceState.state == f_2.d(12)) {
                    preset = 2;
                } else {
                    preset = 0;
                }
            } else {
                preset = 0;
            }
            Map bandMap = AudioTables.bandsByModel;
            Integer key = preset;
            // A key missing from bandsByPreset gives null here. The loop then throws into the
            // outer catch, so nothing is flushed and currentEqMode keeps its old value.
            AudioTables.BandState[] bands = (AudioTables.BandState[]) ((LinkedHashMap) bandMap).get(key);
            int savedValue = 0;
            for (int i = 0; i < bands.length; i++) {
                if (mode == f_2.e(2)) {
                    int gainCode = bands[i].getLowCode();
                    int currentGain = AudioTables.levelsByCode.get(gainCode).getValue();
                    // The snapshot is refreshed only while the previous mode is f_2.e(1), so
                    // restore brings back the levels last seen in that mode.
                    if (currentEqMode == f_2.e(1)) {
                        levelSnapshot.put(gainCode, currentGain);
                    }
                    // savedValue is not reset per parameter. An empty map, or a code missing from
                    // it, leaves the value from the previous lookup, which is 0 before the first
                    // one.
                    if (MyApplication.savedLevels.size() > 0) {
                        try {
                            savedValue = MyApplication.savedLevels.get(gainCode).intValue();
                        } catch (Exception ignored) {}
                    }
                    Integer.toHexString(gainCode);
                    Integer.toHexString(currentGain);
                    Integer.toHexString(savedValue);
                    // On hall or room types from model f_2.d(11) up, the pair is applied and
                    // queued even when unchanged. Below that, only differing values are sent.
                    if (currentGain != savedValue || AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                        AudioTables.levelsByCode.get(gainCode).setValue(savedValue);
                        bands[i].setMinValue(savedValue);
                        deviceList.add(new AudioTables.Pair(gainCode, savedValue));
                        Objects.toString(lowBand);
                        Fragment target = lowBand;
                        // lowBand, when present, must implement SliderListener. The -1 arguments
                        // go with a change keyed only by code and value.
                        if (target != null) {
                            ((SliderListener) target).onRemoteValue(-1, -1, -1, gainCode, savedValue);
                        }
                    }
                    // Frequency, Q and type are handled only for hall or room types from model
                    // f_2.d(8) up. Other devices get gain changes only.
                    if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(8)) {
                        int freqCode = bands[i].getHighCode();
                        int currentFreq = AudioTables.levelsByCode.get(freqCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(freqCode, currentFreq);
                        }
                        if (MyApplication.savedLevels.size() > 0) {
                            try {
                                savedValue = MyApplication.savedLevels.get(freqCode).intValue();
                            } catch (Exception ignored) {}
                        }
                        Integer.toHexString(freqCode);
                        Integer.toHexString(currentFreq);
                        Integer.toHexString(savedValue);
                        if (currentFreq != savedValue || DeviceState.state >= f_2.d(11)) {
                            AudioTables.levelsByCode.get(freqCode).setValue(savedValue);
                            bands[i].setMaxValue(savedValue);
                            deviceList.add(new AudioTables.Pair(freqCode, savedValue));
                            Fragment target = lowBand;
                            if (target != null) {
                                ((SliderListener) target).onRemoteValue(-1, -1, -1, freqCode, savedValue);
                            }
                        }
                        int qCode = bands[i].getLowCodeAlt();
                        int currentQ = AudioTables.levelsByCode.get(qCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(qCode, currentQ);
                        }
                        if (MyApplication.savedLevels.size() > 0) {
                            try {
                                savedValue = MyApplication.savedLevels.get(qCode).intValue();
                            } catch (Exception ignored) {}
                        }
                        Integer.toHexString(qCode);
                        Integer.toHexString(currentQ);
                        Integer.toHexString(savedValue);
                        if (currentQ != savedValue || DeviceState.state >= f_2.d(11)) {
                            AudioTables.levelsByCode.get(qCode).setValue(savedValue);
                            bands[i].setStepSize(savedValue);
                            deviceList.add(new AudioTables.Pair(qCode, savedValue));
                            Fragment target = lowBand;
                            if (target != null) {
                                ((SliderListener) target).onRemoteValue(-1, -1, -1, qCode, savedValue);
                            }
                        }
                        int typeCode = bands[i].getHighCodeAlt();
                        int currentType = AudioTables.levelsByCode.get(typeCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(typeCode, currentType);
                        }
                        if (MyApplication.savedLevels.size() > 0) {
                            try {
                                savedValue = MyApplication.savedLevels.get(typeCode).intValue();
                            } catch (Exception ignored) {}
                        }
                        Integer.toHexString(typeCode);
                        Integer.toHexString(currentType);
                        Integer.toHexString(savedValue);
                        if (currentType != savedValue || DeviceState.state >= f_2.d(11)) {
                            AudioTables.levelsByCode.get(typeCode).setValue(savedValue);
                            bands[i].setSelected(savedValue);
                            deviceList.add(new AudioTables.Pair(typeCode, savedValue));
                            Fragment target = lowBand;
                            if (target != null) {
                                ((SliderListener) target).onRemoteValue(-1, -1, -1, typeCode, savedValue);
                            }
                        }
                    }
                } else if (mode == f_2.e(3)) {
                    // Flat mode writes DeviceState.flatGain to every gain that differs.
                    int gainCode = bands[i].getLowCode();
                    int currentGain = AudioTables.levelsByCode.get(gainCode).getValue();
                    if (currentEqMode == f_2.e(1)) {
                        levelSnapshot.put(gainCode, currentGain);
                    }
                    int flatGain = DeviceState.flatGain;
                    if (currentGain != flatGain) {
                        AudioTables.levelsByCode.get(gainCode).setValue(flatGain);
                        bands[i].setMinValue(flatGain);
                        deviceList.add(new AudioTables.Pair(gainCode, flatGain));
                        Fragment target = lowBand;
                        if (target != null) {
                            ((SliderListener) target).onRemoteValue(-1, -1, -1, gainCode, flatGain);
                        }
                        // On room types from model f_2.d(11) up, the band's current frequency, Q
                        // and type are queued with the changed gain, so the device receives the
                        // whole band.
                        if (AudioTables.isRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                            deviceList.add(new AudioTables.Pair(bands[i].getHighCode(), (int) bands[i].getMaxValue()));
                            deviceList.add(new AudioTables.Pair(bands[i].getLowCodeAlt(), (int) bands[i].getStepSize()));
                            deviceList.add(new AudioTables.Pair(bands[i].getHighCodeAlt(), bands[i].getSelected()));
                        }
                    }
                    // In flat mode, frequency, Q and type are only snapshotted, never changed.
                    if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(8)) {
                        int freqCode = bands[i].getHighCode();
                        int currentFreq = AudioTables.levelsByCode.get(freqCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(freqCode, currentFreq);
                        }
                        int qCode = bands[i].getLowCodeAlt();
                        int currentQ = AudioTables.levelsByCode.get(qCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(qCode, currentQ);
                        }
                        int typeCode = bands[i].getHighCodeAlt();
                        int currentType = AudioTables.levelsByCode.get(typeCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(typeCode, currentType);
                        }
                    }
                } else if (restore) {
                    // Restore expects levelSnapshot to hold every code it touches. A missing code
                    // throws into the outer catch after earlier bands were already applied
                    // locally, and nothing is flushed.
                    int gainCode = bands[i].getLowCode();
                    if (AudioTables.levelsByCode.get(Integer.valueOf(gainCode)).getValue() != levelSnapshot.get(Integer.valueOf(gainCode)).intValue()
                            || AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                        int saved = levelSnapshot.get(gainCode).intValue();
                        AudioTables.levelsByCode.get(gainCode).setValue(saved);
                        bands[i].setMinValue(saved);
                        deviceList.add(new AudioTables.Pair(gainCode, saved));
                        Fragment target = lowBand;
                        if (target != null) {
                            ((SliderListener) target).onRemoteValue(-1, -1, -1, gainCode, saved);
                        }
                    }
                    if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(8)) {
                        int freqCode = bands[i].getHighCode();
                        if (AudioTables.levelsByCode.get(Integer.valueOf(freqCode)).getValue() != levelSnapshot.get(Integer.valueOf(freqCode)).intValue()
                                || DeviceState.state >= f_2.d(11)) {
                            int saved = levelSnapshot.get(freqCode).intValue();
                            AudioTables.levelsByCode.get(freqCode).setValue(saved);
                            bands[i].setMaxValue(saved);
                            deviceList.add(new AudioTables.Pair(freqCode, saved));
                            Fragment target = lowBand;
                            if (target != null) {
                                ((SliderListener) target).onRemoteValue(-1, -1, -1, freqCode, saved);
                            }
                        }
                        int qCode = bands[i].getLowCodeAlt();
                        if (AudioTables.levelsByCode.get(Integer.valueOf(qCode)).getValue() != levelSnapshot.get(Integer.valueOf(qCode)).intValue()
                                || DeviceState.state >= f_2.d(11)) {
                            int saved = levelSnapshot.get(qCode).intValue();
                            AudioTables.levelsByCode.get(qCode).setValue(saved);
                            bands[i].setStepSize(saved);
                            deviceList.add(new AudioTables.Pair(qCode, saved));
                            Fragment target = lowBand;
                            if (target != null) {
                                ((SliderListener) target).onRemoteValue(-1, -1, -1, qCode, saved);
                            }
                        }
                        int typeCode = bands[i].getHighCodeAlt();
                        if (AudioTables.levelsByCode.get(Integer.valueOf(typeCode)).getValue() != levelSnapshot.get(Integer.valueOf(typeCode)).intValue()
                                || AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                            int saved = levelSnapshot.get(typeCode).intValue();
                            AudioTables.levelsByCode.get(typeCode).setValue(saved);
                            bands[i].setSelected(saved);
                            deviceList.add(new AudioTables.Pair(typeCode, saved));
                            Fragment target = lowBand;
                            if (target != null) {
                                ((SliderListener) target).onRemoteValue(-1, -1, -1, typeCode, saved);
                            }
                        }
                    }
                } else {
                    // For hall or room types from model f_2.d(8) up, the default path stops at the
                    // first band, so no per-band reset happens.
                    if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(8)) {
                        break;
                    }
                    // Only the band whose gain code matches code is reset, and the loop ends right
                    // after it.
                    if (bands[i].getLowCode() == code) {
                        int typeCode = bands[i].getHighCodeAlt();
                        int currentType = AudioTables.levelsByCode.get(typeCode).getValue();
                        int defaultType = DeviceState.defaultType;
                        if (currentType != 0) {
                            AudioTables.levelsByCode.get(typeCode).setValue(0);
                            deviceList.add(new AudioTables.Pair(typeCode, 0));
                        }
                        int freqCode = bands[i].getHighCode();
                        int currentFreq = AudioTables.levelsByCode.get(freqCode).getValue();
                        int[] defaultFrequencies = DeviceState.defaultFrequencies;
                        // defaultFrequencies is indexed by band position, so it needs at least as
                        // many entries as the matched band's index plus one.
                        if (currentFreq != defaultFrequencies[i]) {
                            int defaultFrequency = defaultFrequencies[i];
                            AudioTables.levelsByCode.get(freqCode).setValue(defaultFrequency);
                            deviceList.add(new AudioTables.Pair(freqCode, defaultFrequency));
                        }
                        int qCode = bands[i].getLowCodeAlt();
                        int currentQ = AudioTables.levelsByCode.get(qCode).getValue();
                        int defaultQ = DeviceState.defaultQ;
                        if (currentQ != defaultQ) {
                            AudioTables.levelsByCode.get(qCode).setValue(defaultQ);
                            deviceList.add(new AudioTables.Pair(qCode, defaultQ));
                        }
                        break;
                    }
                }
            }
            if (code != -1) {
                AudioTables.levelsByCode.get(code).setValue(value);
                // bands[bandIndex] must be the band whose gain code is code, or the table and the
                // band object disagree.
                bands[bandIndex].setMinValue(value);
                deviceList.add(new AudioTables.Pair(code, value));
                if (AudioTables.isRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                    deviceList.add(new AudioTables.Pair(bands[bandIndex].getHighCode(), (int) bands[bandIndex].getMaxValue()));
                    deviceList.add(new AudioTables.Pair(bands[bandIndex].getLowCodeAlt(), (int) bands[bandIndex].getStepSize()));
                    deviceList.add(new AudioTables.Pair(bands[bandIndex].getHighCodeAlt(), bands[bandIndex].getSelected()));
                }
            }
            flushChanges();
            // Updated only after the flush. While a call runs, the snapshot checks therefore see
            // the mode that was active before it.
            currentEqMode = mode;
            return;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * mainFragment must implement SliderListener, or this cast throws ClassCastException.
     */
    @Override
    public void onModeSelected(int position) {
        if (callback != null)
            ((SliderListener) mainFragment).onModeChanged(position);
    }

    @Override
    public void onChannelChanged(int channel, int step) {
        String title, contents;

        // Channel -1 selects the PEQ reset prompt with dialog id 1. Any other channel selects the
        // EQ reset prompt with id 14 and the channel number in its text.
        if (channel == -1) {
            MyApplication.deviceIndex = 1;
            title = MyApplication.localizedContext.getResources().  getString(R.string.PEQ_Reset);
            contents = MyApplication.localizedContext.getResources().  getString(R.string.Popup_PEQReset);
        } else {
            MyApplication.deviceIndex = 14;
            title = MyApplication.localizedContext.getResources().  getString(R.string.EQ_Reset);
            StringBuilder builder = new StringBuilder()
                    .append(MyApplication.localizedContext.getResources().  getString(R.string.Popup_EQReset1))
                    .append(" ").append(channel).append(" ");
            contents = f_2.o(MyApplication.localizedContext, R.string.Popup_EQReset2, builder);
        }

        // deviceIndex is set to the same id passed as the first argument before the dialog opens.
        showConfirmDialog(MyApplication.deviceIndex, title,
                contents,
                MyApplication.localizedContext.getResources().  getString(R.string.popup_no),
                MyApplication.localizedContext.getResources().  getString(R.string.popup_yes),
                step,
                "",
                -1,
                channel);
    }

    @Override
    public void onSettingToggled(int position) {
        // The current scanMode travels as the last argument, so it must be set before the title
        // of a PEQ page is tapped.
        sendSliderUpdate(position, 0, 0, 0, scanMode);
    }

    /**
     * Returns early when the layout is already in the requested state. Hiding uses GONE, so the
     * layout gives up its space.
     */
    public final void setBottomLayoutVisible(boolean isBottomLayoutVisible) {
        if (isBottomLayoutVisible) {
            if (bottomLayout2.getVisibility() == View.VISIBLE)
                return;
            bottomLayout2.setVisibility(View.VISIBLE);
        } else {
            if (bottomLayout2.getVisibility() == View.GONE)
                return;
            bottomLayout2.setVisibility(View.GONE);
        }
    }

    public final void disconnectService() {
        // Nothing happens when leService is null.
        if (leService != null) {
            leService.e();
        }
    }

    @Override
    public void onBandChanged(int position, int step) {
        showLongClickEqDialog(MyApplication.localizedContext.getResources().  getString(R.string.LongClick_EQ) + " " + step, position, step);
    }

    public final void setSettingViewVisible(boolean isSettingViewVisible) {
        if (isSettingViewVisible) {
            if (settingView.getVisibility() == View.VISIBLE)
                return;
            settingView.setVisibility(View.VISIBLE);
        } else {
            if (settingView.getVisibility() == View.GONE)
                return;
            settingView.setVisibility(View.GONE);
        }
    }

    @Override
    public void onPowerOn() {
        startScan();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // When the request to enable Bluetooth returns
        if (requestCode == 1) { //REQUEST_ENABLE_BT
            if (resultCode == Activity.RESULT_OK) {
                // Bluetooth is now enabled
                showToast("Bluetooth is enabled");
            } else {
                // User declined to enable Bluetooth
                showToast("Bluetooth enabling is canceled");
            }
        }
    }

    @Override
    public void onBackPressed() {
        MyApplication.deviceIndex = 11;
        showConfirmDialog(11,
                MyApplication.localizedContext.getResources().  getString(R.string.Popup_Note),
                MyApplication.localizedContext.getResources().  getString(R.string.exit_1),
                MyApplication.localizedContext.getResources().  getString(R.string.popup_no),
                MyApplication.localizedContext.getResources().  getString(R.string.popup_yes),
                -1,
                "",
                -1,
                -1);
    }

    @Override
    public void onPause2() {

        // The drawer holding contentLayout3 is closed first, so the save prompt opens with the
        // drawer shut.
        if (drawerLayout.isDrawerOpen(contentLayout3))
            drawerLayout.closeDrawer(contentLayout3);
        MyApplication.deviceIndex = 9;
        showConfirmDialog(9,
                MyApplication.localizedContext.getResources().  getString(R.string.Popup_Note),
                MyApplication.localizedContext.getResources().  getString(R.string.Popup_Save_Mixer),
                MyApplication.localizedContext.getResources().  getString(R.string.popup_no),
                MyApplication.localizedContext.getResources().  getString(R.string.popup_yes),
                -1,
                "",
                MyApplication.codeK,
                -1);
    }

    /**
     * Runs once, with no repeat. It resends lastPacket only if awaitingReply is still true when it
     * fires. Clearing that flag before then therefore stops the resend.
     */
    public Runnable sendRetryTask = new Runnable() {
        @Override
        public void run() {
            MainActivity activity = MainActivity.this;
            byte[] packet = activity.lastPacket;
            if (activity.awaitingReply) {
                activity.transport.write(packet);
            }
        }
    };
    public boolean awaitingReply = false;
    public byte[] lastPacket = null;
    public int retryCount4 = 0;

    /**
     * Inserts the list into the three empty quoted fields of the template, with up to 30 bytes per
     * field. Input above 90 bytes, counting the index byte, is outside the layouts built here.
     */
    public final void sendListPacket(int realIndex, ArrayList<Byte> list) {
        try {
            awaitingReply = true;
            list.size();
            // The template is 27 bytes. Bytes 0 to 9 end with the first opening quote, and the
            // closing quotes sit at bytes 10, 15 and 20.
            byte[] template = "\r\n+CLIP: \"\",1,\"\",1,\"\",129\r\n".getBytes();

            MyApplication.selectedIndex = realIndex;
            list.size();
            // This changes the caller's list: the index byte goes in front, so length counts it.
            // The cast keeps only the low 8 bits, so an index of 300 is sent as 44.
            list.add(0, Byte.valueOf((byte) MyApplication.selectedIndex));
            int length = list.size();
            // The packet is always 27 + length bytes. For example, 20 entries plus the index byte
            // give 21 payload bytes and a 48-byte packet.
            byte[] packet = new byte[template.length + length];

            // the list goes into the quoted fields of the template, at most 30 bytes per field
            System.arraycopy(template, 0, packet, 0, 10);
            // Single field: payload at bytes 10 to 9 + length, followed by the remaining 17
            // template bytes.
            if (length <= 30) {
                for (int i = 0; i < length; i++)
                    packet[10 + i] = list.get(i).byteValue();
                System.arraycopy(template, 10, packet, length + 10, template.length - 10);
            } else if (length <= 60) {
                for (int i = 0; i < 30; i++)
                    packet[10 + i] = list.get(i).byteValue();
                System.arraycopy(template, 10, packet, 40, 5);
                int i = 0;
                int rest;
                while (true) {
                    rest = length - 30;
                    if (i >= rest) {
                        break;
                    }
                    packet[45 + i] = list.get(i + 30).byteValue();
                    i++;
                }
                System.arraycopy(template, 15, packet, 45 + rest, template.length - 15);
            } else if (length <= 90) {
                for (int i = 0; i < 30; i++)
                    packet[10 + i] = list.get(i).byteValue();
                System.arraycopy(template, 10, packet, 40, 5);
                for (int i = 0; i < 30; i++)
                    packet[45 + i] = list.get(i + 30).byteValue();
                System.arraycopy(template, 15, packet, 75, 5);
                int i = 0;
                int rest;
                while (true) {
                    rest = length - 60;
                    if (i >= rest) {
                        break;
                    }
                    packet[80 + i] = list.get(i + 60).byteValue();
                    i++;
                }
                System.arraycopy(template, 20, packet, 80 + rest, template.length - 20);
            }

            transport.write(packet);
        } catch (Exception e) {
            // A failure clears awaitingReply, so a pending retry will not resend.
            awaitingReply = false;
            e.printStackTrace();
        }

    }

    @Override
    public void onResume2() {

        if (drawerLayout.isDrawerOpen(contentLayout3))
            drawerLayout.closeDrawer(contentLayout3);
        MyApplication.deviceIndex = 7;
        showConfirmDialog(7,
                MyApplication.localizedContext.getResources().  getString(R.string.Popup_Note),
                MyApplication.localizedContext.getResources().  getString(R.string.Popup_Reset_Factory),
                MyApplication.localizedContext.getResources().  getString(R.string.popup_no),
                MyApplication.localizedContext.getResources().  getString(R.string.popup_yes),
                -1,
                "",
                MyApplication.codeO,
                -1);
    }

    /**
     * Writes only when transport.getState() reports 3. Otherwise it returns without touching the
     * retry state.
     */
    public final void sendCallerId(String dialedPhoneNumber) {
        try {
            if (transport.getState() != 3)
                return;

            awaitingReply = true;
            lastPacket = null;
            // Cancels any queued retry first, so at most one retry is pending and it always
            // resends this packet.
            m_Handler.removeCallbacks(sendRetryTask);

            // The number goes into the first quoted field as is. A quote character inside it would
            // end the field early.
            String data = "+CLIP: \"" + dialedPhoneNumber + "\",1,\"\",1,\"\",129";
            data = "\r\n" + data + "\r\n";
            byte[] packet = data.getBytes();
            lastPacket = packet;
            transport.write(packet);

            // The retry runs on m_Handler's looper, which is the one of the thread that built the
            // activity, 1000 ms after the write.
            m_Handler.postDelayed(sendRetryTask, 1000);
        } catch (Exception e) {
            awaitingReply = false;
        }

    }

    @Override
    public void onPowerChanged(boolean isEnabled) {
        if (isEnabled) {
            // Nothing happens when bluetoothAdapter is null. enable() and disable() return before
            // the radio has changed state.
            if (bluetoothAdapter != null)
                bluetoothAdapter.enable();

        } else {
            if (bluetoothAdapter != null)
                bluetoothAdapter.disable();

        }
    }

}
