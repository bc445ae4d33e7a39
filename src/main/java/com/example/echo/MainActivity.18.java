package com.example.echo;
import android.app.Dialog;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;

import app.device.AudioTables;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import app.bluetooth.BluetoothDeviceView;
import com.telremex.echoTab.R;
import app.lanraro.ListHost;
import app.listener.SettingsListener;
import app.listener.SystemControlListener;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.lanraro.EqChangeListener;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.lanraro.SettingListener;
import app.listener.SliderListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.HiddenParams;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_SettingView;

public class MainActivity extends FragmentActivity implements EqChangeListener, ParameterListener, SettingListener,
        ConnectionListener, DeviceControlCallback, PowerListener, ModuleEventListener,
        SettingsListener, SystemControlListener,
        ListHost {
    public static Mi30_EqAdvanceTop eqAdvanceTop;
    public static Message message = new Message();
    /**
     * Static, so shared by every instance of this activity.
     */
    public static boolean connecting = false;
    public static boolean connected = false;
    public LinearLayout rightPanel;
    public LinearLayout contentPanel;
    public TabLayout tabLayout;
    public Mi30_SettingView settingView;
    public SliderListener callback;
    public BackgroundTask scanTask;
    public LocationManager locationManager;
    public Dialog dialog;
    public Timer configTimer;
    public BluetoothLeScanner leScanner;
    public LinearLayout contentLayout2;
    public Context context;
    public FragmentManager fragmentManager;
    public TopTabMenu tabMenu;
    public FragmentTransaction listener;
    public LinearLayout bottomLayout2;
    public Fragment bottomFragment = null;
    public Fragment botFragment = null;
    public Fragment advanceFragment = null;
    public List<BluetoothDevice> devices = new ArrayList<>();
    public boolean busy = false;
    public int scanMode = 1;
    public Handler handler = new Handler();
    public List<AudioTables.ParamSet> commandQueue = new ArrayList<>();
    public Map<String, BluetoothDeviceView> deviceViews = new LinkedHashMap<>();
    public int retryCount4 = 0;
    public int configErrorCount = 0;
    public ArrayList<Byte> receiveBuffer = new ArrayList<>();
    public int mode = 1;
    public Map<Integer, Integer> pendingValues = new LinkedHashMap<>();

    /**
     * Applies a map of parameter address to value read from the device. Models in the "any model"
     * set take the byte-buffer path. Models 1, 4, 104, 105, 304 and the 301 group take the
     * band-table path. Every other model returns without changes. Any exception, including a null
     * deviceInfo, is printed and swallowed, so the caller gets no signal of failure.
     */
    public final void applyConfigValues(Map<Integer, Integer> values, int index) {
        try {
            values.size();
            Objects.requireNonNull(AudioTables.deviceInfo);
            if (AudioTables.isAnyModel(AudioTables.deviceInfo.getModelId())) {
                // Rebuilt on every call. Each buffered entry adds four bytes: address high,
                // address low, value high, value low. For example, address 4660 with value 300
                // gives 0x12, 0x34, 0x01, 0x2C. Values wider than 16 bits lose their upper bits.
                receiveBuffer = new ArrayList<>();
                Iterator<Map.Entry<Integer, Integer>> iterator = values.entrySet().iterator();
                // kept between entries: a failed read leaves the previous entry's values in place
                int address = 0;
                int rawValue = 0;
                int value = 0;
                while (iterator.hasNext()) {
                    Map.Entry<Integer, Integer> entry = iterator.next();
                    boolean changed;
                    try {
                        address = entry.getKey().intValue();
                        rawValue = entry.getValue().intValue();
                        if (!HiddenParams.showHidden && HiddenParams.isHidden(address)) {
                            Integer.toHexString(address);
                            Integer.toHexString(rawValue);
                            continue;
                        }
                        if (address == 25154 || address <= 0 || rawValue < 0) {
                            continue;
                        }
                        // For codes that are neither raw-value nor preset codes, the incoming
                        // number is an index into the option list, and the option's value is what
                        // gets stored. An index outside the list throws, and the entry is then
                        // retried below with the raw number.
                        if (!AudioTables.isRawValueCode(address) && !AudioTables.isPresetCode(address)) {
                            value = ((AudioTables.Option) AudioTables.getOptions(address).get(rawValue)).getValue();
                        } else {
                            value = rawValue;
                        }
                        changed = false;
                        try {
                            // An address with no level yet throws here. It gets a fresh entry
                            // (maximum 100, default 100) holding the value, and is neither
                            // buffered nor notified on this pass.
                            if (AudioTables.levelsByCode.get(Integer.valueOf(address)).getValue() != value) {
                                AudioTables.levelsByCode.get(address).setValue(value);
                                changed = true;
                            } else if (AudioTables.isAlwaysSent(address)) {
                                receiveBuffer.add(Byte.valueOf((byte) (address >> 8 & 0xff)));
                                receiveBuffer.add(Byte.valueOf((byte) (address >> 0 & 0xff)));
                                receiveBuffer.add(Byte.valueOf((byte) (value >> 8 & 0xff)));
                                receiveBuffer.add(Byte.valueOf((byte) (value >> 0 & 0xff)));
                            }
                        } catch (Exception e) {
                            AudioTables.LevelEntry newVal = new AudioTables.LevelEntry();
                            newVal.setValue(value);
                            newVal.setSourceId(100);
                            newVal.lowCode = 100;
                            AudioTables.levelsByCode.put(address, newVal);
                        }
                        if (!changed) {
                            continue;
                        }
                    } catch (Exception e) {
                        changed = false;
                    }
                    // If a notification below throws after the four bytes are appended, the entry
                    // falls through to the unconverted-value path. That path can then append a
                    // second record for the same address.
                    if (changed) {
                        try {
                            Integer.toHexString(address);
                            Integer.toHexString(rawValue);
                            Integer.toHexString(value);
                            receiveBuffer.add(Byte.valueOf((byte) (address >> 8 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (address >> 0 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (value >> 8 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (value >> 0 & 0xff)));
                            SliderListener slider = callback;
                            if (slider != null) {
                                slider.onRemoteValue(104, -1, -1, address, value);
                                ((SliderListener) advanceFragment).onRemoteValue(104, -1, -1, address, value);
                                settingView.updateValue(address, value);
                                if (AudioTables.isInBandRange(address)) {
                                    int modelId = AudioTables.levelsByCode.get(address).getSourceId();
                                    int bandIndex = AudioTables.levelsByCode.get(address).lowCode;
                                    AudioTables.BandState[] bands = (AudioTables.BandState[]) AudioTables.bandsByModel.get(modelId);
                                    // Which band field is written depends on which of the band's
                                    // four codes equals the address. An EQ address matching none
                                    // of them skips writing the band array back.
                                    if (bands[bandIndex].getLowCode() == address) {
                                        bands[bandIndex].setMinValue(value);
                                    } else if (bands[bandIndex].getHighCode() == address) {
                                        bands[bandIndex].setMaxValue(value);
                                    } else if (bands[bandIndex].getLowCodeAlt() == address) {
                                        bands[bandIndex].setStepSize(value);
                                    } else {
                                        if (bands[bandIndex].getHighCodeAlt() != address) {
                                            continue;
                                        }
                                        bands[bandIndex].setSelected(value);
                                    }
                                    AudioTables.bandsByModel.put(modelId, bands);
                                }
                            }
                            // Skips the unconverted-value path once the converted value has been
                            // stored and reported.
                            continue;
                        } catch (Exception e) {
                            // retried below with the unconverted value
                        }
                    }
                    try {
                        if (AudioTables.levelsByCode.get(Integer.valueOf(address)).getValue() != rawValue) {
                            AudioTables.levelsByCode.get(address).setValue(rawValue);
                            changed = true;
                        } else if (AudioTables.isAlwaysSent(address)) {
                            receiveBuffer.add(Byte.valueOf((byte) (address >> 8 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (address >> 0 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (rawValue >> 8 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (rawValue >> 0 & 0xff)));
                        }
                    } catch (Exception e) {
                        AudioTables.LevelEntry newVal = new AudioTables.LevelEntry();
                        newVal.setValue(rawValue);
                        newVal.setSourceId(100);
                        newVal.lowCode = 100;
                        AudioTables.levelsByCode.put(address, newVal);
                    }
                    if (changed) {
                        Integer.toHexString(address);
                        Integer.toHexString(rawValue);
                        receiveBuffer.add(Byte.valueOf((byte) (address >> 8 & 0xff)));
                        receiveBuffer.add(Byte.valueOf((byte) (address >> 0 & 0xff)));
                        receiveBuffer.add(Byte.valueOf((byte) (rawValue >> 8 & 0xff)));
                        receiveBuffer.add(Byte.valueOf((byte) (rawValue >> 0 & 0xff)));
                        SliderListener slider = callback;
                        if (slider != null) {
                            slider.onRemoteValue(104, -1, -1, address, rawValue);
                            ((SliderListener) advanceFragment).onRemoteValue(104, -1, -1, address, rawValue);
                            settingView.updateValue(address, value);
                            if (AudioTables.isInBandRange(address)) {
                                int modelId = AudioTables.levelsByCode.get(address).getSourceId();
                                int bandIndex = AudioTables.levelsByCode.get(address).lowCode;
                                AudioTables.BandState[] bands = (AudioTables.BandState[]) AudioTables.bandsByModel.get(modelId);
                                if (bands[bandIndex].getLowCode() == address) {
                                    bands[bandIndex].setMinValue(rawValue);
                                } else if (bands[bandIndex].getHighCode() == address) {
                                    bands[bandIndex].setMaxValue(rawValue);
                                } else if (bands[bandIndex].getLowCodeAlt() == address) {
                                    bands[bandIndex].setStepSize(rawValue);
                                } else {
                                    if (bands[bandIndex].getHighCodeAlt() != address) {
                                        continue;
                                    }
                                    bands[bandIndex].setSelected(rawValue);
                                }
                                AudioTables.bandsByModel.put(modelId, bands);
                            }
                        }
                    }
                }
                AudioTables.levelsByCode.size();
                receiveBuffer.size();
                // Sent once after the whole map is processed, even if nothing was buffered.
                sendBufferedConfig(index);
                return;
            }
            if (AudioTables.deviceInfo.getModelId() != 1 && AudioTables.deviceInfo.getModelId() != 4
                    && AudioTables.deviceInfo.getModelId() != 104 && AudioTables.deviceInfo.getModelId() != 105
                    && !AudioTables.isModel301Group(AudioTables.deviceInfo.getModelId())
                    && AudioTables.deviceInfo.getModelId() != 304) {
                return;
            }
            // Rebuilt on every call to this path. Only model 304 adds to it.
            commandQueue = new ArrayList<>();
            AudioTables.levelsByCode.size();
            Objects.requireNonNull(AudioTables.deviceInfo);
            // parameters that are not applied for model 304
            List<Integer> list = new ArrayList<>();
            // For model 304, any band or output whose channel mode is 0 is excluded from the loop
            // below. Channel modes 1, 2, 5, 6, 12, 11, 9 and 10 map, in that order, to band ids 0
            // through 7.
            if (AudioTables.deviceInfo.getModelId() == 304) {
                if (MyApplication.getChannelMode(1) == 0) {
                    list.add((Integer) AudioTables.index304.get(0));
                }
                if (MyApplication.getChannelMode(2) == 0) {
                    list.add((Integer) AudioTables.index304.get(1));
                }
                if (MyApplication.getChannelMode(5) == 0) {
                    list.add((Integer) AudioTables.index304.get(2));
                }
                if (MyApplication.getChannelMode(6) == 0) {
                    list.add((Integer) AudioTables.index304.get(3));
                }
                if (MyApplication.getChannelMode(12) == 0) {
                    list.add((Integer) AudioTables.index304.get(4));
                }
                if (MyApplication.getChannelMode(11) == 0) {
                    list.add((Integer) AudioTables.index304.get(5));
                }
                if (MyApplication.getChannelMode(9) == 0) {
                    list.add((Integer) AudioTables.index304.get(6));
                }
                if (MyApplication.getChannelMode(10) == 0) {
                    list.add((Integer) AudioTables.index304.get(7));
                }
                if (AudioTables.deviceInfo.getModelId() == 304) {
                    AudioTables.ChannelMap channelMap = AudioTables.presetEntries.get(0);
                    // Level, delay and phase at offsets 8 and 9 of preset entries 0 and 8 are
                    // always excluded for model 304. Their enable addresses are excluded only when
                    // channel modes 3 and 4 (entry 0) or 7 and 8 (entry 8) are 0.
                    list.add(channelMap.getPrimary() + 8);
                    list.add(channelMap.getSecondary() + 8);
                    list.add(channelMap.getBase() + 8);
                    list.add(channelMap.getPrimary() + 9);
                    list.add(channelMap.getSecondary() + 9);
                    list.add(channelMap.getBase() + 9);
                    if (MyApplication.getChannelMode(3) == 0) {
                        list.add(channelMap.getPrimaryAlt() + 8);
                    }
                    if (MyApplication.getChannelMode(4) == 0) {
                        list.add(channelMap.getPrimaryAlt() + 9);
                    }
                    AudioTables.ChannelMap channelMap2 = AudioTables.presetEntries.get(8);
                    list.add(channelMap2.getPrimary() + 8);
                    list.add(channelMap2.getSecondary() + 8);
                    list.add(channelMap2.getBase() + 8);
                    list.add(channelMap2.getPrimary() + 9);
                    list.add(channelMap2.getSecondary() + 9);
                    list.add(channelMap2.getBase() + 9);
                    if (MyApplication.getChannelMode(7) == 0) {
                        list.add(channelMap2.getPrimaryAlt() + 8);
                    }
                    if (MyApplication.getChannelMode(8) == 0) {
                        list.add(channelMap2.getPrimaryAlt() + 9);
                    }
                } else {
                    AudioTables.ChannelMap channelMap3 = AudioTables.presetEntries.get(0);
                    if (MyApplication.getChannelMode(3) == 0) {
                        list.add(channelMap3.getPrimaryAlt() + 2);
                    }
                    if (MyApplication.getChannelMode(4) == 0) {
                        list.add(channelMap3.getPrimaryAlt() + 8);
                    }
                    AudioTables.ChannelMap channelMap4 = AudioTables.presetEntries.get(8);
                    if (MyApplication.getChannelMode(7) == 0) {
                        list.add(channelMap4.getPrimaryAlt() + 1);
                    }
                    if (MyApplication.getChannelMode(8) == 0) {
                        list.add(channelMap4.getPrimaryAlt() + 6);
                    }
                }
            }
            for (Map.Entry<Integer, Integer> entry2 : values.entrySet()) {
                int c = entry2.getKey().intValue();
                // The scan mode acts as a version gate. Code 24679 is ignored below 2, and code
                // 24685 below 4.
                int version = MyApplication.scanMode;
                if (version < 2 && c == 24679 || version < 4 && c == 24685
                        || AudioTables.deviceInfo.getModelId() == 304 && list.contains(c)) {
                    continue;
                }
                int valIndex2 = entry2.getValue().intValue();
                if (c <= 0 || valIndex2 < 0) {
                    continue;
                }
                try {
                    // Unknown codes get a new level entry and skip the band update, since they
                    // have no model or band index yet.
                    if (AudioTables.levelsByCode.get(Integer.valueOf(c)).getValue() != valIndex2) {
                        AudioTables.levelsByCode.get(c).setValue(valIndex2);
                    }
                } catch (Exception e) {
                    AudioTables.LevelEntry newVal2 = new AudioTables.LevelEntry();
                    newVal2.setValue(valIndex2);
                    newVal2.setSourceId(100);
                    newVal2.lowCode = 100;
                    AudioTables.levelsByCode.put(c, newVal2);
                    continue;
                }
                // Codes that are not EQ codes, or that have no band array, throw here and are
                // skipped silently.
                try {
                    int modelId = AudioTables.levelsByCode.get(c).getSourceId();
                    AudioTables.BandState[] bands = (AudioTables.BandState[]) AudioTables.bandsByModel.get(modelId);
                    int bandIndex = AudioTables.levelsByCode.get(c).lowCode;
                    boolean changed = false;
                    if (bands[bandIndex].getLowCode() == c) {
                        if (bands[bandIndex].getMinValue() != valIndex2) {
                            bands[bandIndex].setMinValue(valIndex2);
                            changed = true;
                            AudioTables.bandsByModel.put(modelId, bands);
                            notifyBandChanged(modelId, MyApplication.channelCount, c, valIndex2, bandIndex);
                        }
                    } else if (bands[bandIndex].getHighCode() == c) {
                        if (bands[bandIndex].getMaxValue() != valIndex2) {
                            bands[bandIndex].setMaxValue(valIndex2);
                            changed = true;
                            AudioTables.bandsByModel.put(modelId, bands);
                            Context context = MyApplication.context;
                            notifyBandChanged(modelId, 0, c, valIndex2, bandIndex);
                        }
                    } else if (bands[bandIndex].getLowCodeAlt() == c) {
                        // A Q value is applied when it differs, or when the band's Q state is
                        // still 0 even if the number matches. This marks the Q as received.
                        if (bands[bandIndex].getStepSize() != valIndex2 || bands[bandIndex].getCount() == 0) {
                            bands[bandIndex].setCount(1);
                            bands[bandIndex].setStepSize(valIndex2);
                            changed = true;
                            AudioTables.bandsByModel.put(modelId, bands);
                            notifyBandChanged(modelId, MyApplication.packetSize, c, valIndex2, bandIndex);
                        }
                    } else if (bands[bandIndex].getHighCodeAlt() == c && bands[bandIndex].getSelected() != valIndex2) {
                        bands[bandIndex].setSelected(valIndex2);
                        changed = true;
                        AudioTables.bandsByModel.put(modelId, bands);
                        notifyBandChanged(modelId, MyApplication.commandCode, c, valIndex2, bandIndex);
                    }
                    // Only model 304 queues changed band parameters for sending.
                    if (changed && AudioTables.deviceInfo.getModelId() == 304) {
                        commandQueue.add(new AudioTables.ParamSet(c, valIndex2, bandIndex, modelId));
                    }
                } catch (Exception ignored2) {
                }
            }
            values.size();
            AudioTables.levelsByCode.size();
            // Runs after the loop, once every band change has been applied.
            sendSetup(botFragment);
            // The reset goes to the bottom fragment, but it is gated on the slider callback.
            if (AudioTables.deviceInfo.getModelId() == 304 && callback != null) {
                ((SliderListener) bottomFragment).onSliderReset();
            }
            // The finish step waits 500 ms. The alternate finish runs when recording, or when the
            // model is in the 301 group and the application reports a connection. The no-argument
            // Handler needs a Looper on the calling thread.
            if (connected) {
                configErrorCount = 0;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (!MyApplication.recording && (!AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)
                                || !MyApplication.connected)) {
                            finishConfigRead(index);
                        } else {
                            finishConfigReadAlt(index);
                        }
                    }
                }, 500L);
                return;
            }
            // When not connected, the read ends here. The timer is cancelled and the dialog
            // dismissed on the next message loop pass.
            showToast(MyApplication.localizedContext.getResources().getString(R.string.GetConfigEnd));
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    MainActivity.cancelTimer(MainActivity.this, configTimer);
                    dismissDialog(dialog);
                }
            }, 0L);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Frames with command 25090 (bank 0) or 25095 (bank 1) carry 12 big-endian 16-bit frequencies
     * starting at byte 2. Other commands are ignored.
     */
    public final void handleBandFrame(byte[] data) {
        if (data == null || data.length < 6) {
            return;
        }
        int command = ((data[0] & 255) << 8) | (data[1] & 255);
        if (command == 25090 || command == 25095) {
            int bank = command == 25090 ? 0 : 1;
            // Needs at least 28 bytes: a 2-byte command plus 24 bytes of frequencies. Shorter
            // frames are dropped.
            if (24 > data.length - 4) {
                return;
            }
            List<Integer> frequencies = new ArrayList<>();
            int pos = 2;
            for (int i = 0; i < 12; i++) {
                int hi = data[pos++] & 255;
                int lo = data[pos++] & 255;
                // Two bytes 0x03, 0xE8 give 1000. Values are unsigned, from 0 to 65535.
                int freq = (hi << 8) | lo;
                frequencies.add(freq);
            }
            for (int j = 0; j < frequencies.size(); j++) {
                // The stored bank list must already hold at least 12 entries, or get throws. Any
                // single difference sets the bank offset to the threshold once.
                if (!Objects.equals(MyApplication.bandLists[bank].get(j), frequencies.get(j))) {
                    MyApplication.offsets[bank] = MyApplication.threshold;
                    break;
                }
            }
            // The stored list is replaced on every matching frame, even when nothing differed.
            MyApplication.bandLists[bank].clear();
            MyApplication.bandLists[bank].addAll(frequencies);
        }
    }

    @Override
    public void onSwitchUiRequested() {
        // The same 18 is stored as the popup type and passed as the dialog id.
        MyApplication.deviceIndex = 18;
        showConfirmDialog(18, MyApplication.localizedContext.getResources().getString(R.string.OptionSide_Info),
                MyApplication.localizedContext.getResources().getString(R.string.noticeSwitchUI_new),
                MyApplication.localizedContext.getResources().getString(R.string.popup_no),
                MyApplication.localizedContext.getResources().getString(R.string.popup_yes), -1, "", -1, -1);
    }

    /**
     * A null device throws at the address read, and the exception is swallowed, so no view
     * changes.
     */
    public final void updateConnectionStatus(BluetoothDevice device) {
        try {
            deviceViews.size();
            device.getAddress();
            device.getName();
            // Each view shows connected only if its device address equals the given one. A failing
            // view is skipped so the rest still update.
            for (Map.Entry<String, BluetoothDeviceView> entry : deviceViews.entrySet()) {
                try { entry.getValue().setStatusConnect(entry.getValue().getBluetoothDevice().getAddress().equals(device.getAddress())); } catch (Exception e) { }
            }
            // The title changes only during auto-connect, showing the label and the device name on
            // a second line.
            if (connecting) { tabMenu.setTitleLeft(MyApplication.localizedContext.getResources().getString(R.string.connect_auto) + "\n" + device.getName(), false); }
        } catch (Exception ignored) { }
    }
}
