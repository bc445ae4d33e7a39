package com.example.echo;

import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.os.Handler;
import android.widget.LinearLayout;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothDeviceView;
import app.bluetooth.BluetoothTransport;
import app.bluetooth.HeadAnimationTask;
import app.codec.ColorCodec;
import app.connect.runnables.HandlerPingTask;
import app.device.AudioTables;
import app.device.IntegerLookupTable;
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
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.android.bluetoothlegatt.BluetoothLeService;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.Mi30.DeviceState;

public class MainActivity extends FragmentActivity implements PowerListener,
        DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener,
        SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost,
        Mi30_OnOptionListener, SettingListener, EqChangeListener {
    public static boolean connecting = false;
    public static boolean connected = false;
    /**
     * An empty string means no device has been selected. This field is static, so it is shared
     * across instances, like the two flags above.
     */
    public static String selectedAddress = "";
    public BackgroundTask backgroundTask;
    public Dialog dialog;
    public Timer retryTimer;
    public Timer connectTimer;
    public Timer pollTimer;
    public BluetoothLeService bluetoothLeService;
    public LinearLayout deviceListLayout;
    public BluetoothTurnOnOffView turnOnOffView;
    public BluetoothHeadView headView;
    public Timer scanTimeoutTimer;
    public boolean bluetoothEnabled;
    public LinearLayout footerLayout;
    public MyDrawerLayout drawerLayout;
    public LinearLayout drawerContent;
    public Fragment bottomFragment = null;
    public Fragment topFragment = null;
    public Fragment advanceFragment = null;
    public Fragment lowBand = null;
    public Handler handler = new Handler();
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothTransport transport = null;
    public Map<String, BluetoothDeviceView> deviceViews = new LinkedHashMap<>();
    public String infoCommand = "SC=INFO";
    public boolean scanning = false;
    public byte[] pendingBytes = null;
    public int scanRetryCount = 16;
    public boolean awaitingReply = false;
    public int currentStep = 0;
    public int stepCount = 0;
    /**
     * mode, cmdConfig and cmdNone are compared by value in handleConfigResponse, so mode and
     * cmdConfig must stay distinct from each other and from 0.
     */
    public int mode = 1;
    public int cmdConfig = 2;
    public int cmdNone = 0;
    public boolean configDone = false;
    public int reconnectCount = 0;
    public boolean leConnectPending = false;
    public int chunkIndex = 0;
    public boolean sending = false;
    public int crcSeed = 0;

    public final void checkConnectedDevice() {
        // The flag is reset and the response timeout started before any early return, so the
        // timeout runs even when no address is known.
        this.configDone = false;
        startResponseTimeout();
        try {
            // selectedAddress takes precedence. The application's device address is used only when
            // no address has been selected.
            if (MainActivity.selectedAddress.equals("") && MyApplication.bluetoothDevice.getAddress().equals("")) {
                return;
            }
            String address;
            if (!MainActivity.selectedAddress.equals("")) {
                address = MainActivity.selectedAddress;
            } else {
                address = MyApplication.bluetoothDevice.getAddress();
            }
            // The LE address differs from the classic one in the lowest bit of the second hex digit
            String hexString = Integer.toString(Integer.parseInt("" + address.charAt(1), 16) ^ 1, 16).toUpperCase();
            String leAddress = address.substring(0, 1) + hexString + address.substring(2);
            // Profile 7 is GATT. If the LE address is already connected, the connect step is
            // skipped and the config request is sent at once.
            List<BluetoothDevice> connectedDevices = this.bluetoothLeService.bluetoothManager.getConnectedDevices(7);
            connectedDevices.size();
            boolean found = false;
            int i = 0;
            while (i < connectedDevices.size()) {
                BluetoothDevice device = connectedDevices.get(i);
                device.getAddress();
                if (device.getAddress().equals(leAddress)) {
                    found = true;
                    break;
                }
                i++;
            }
            this.sending = false;
            if (found) {
                MyApplication.recording = true;
                this.leConnectPending = false;
                this.awaitingReply = false;
                Timer timer = this.retryTimer;
                if (timer != null) {
                    timer.cancel();
                }
                connecting = false;
                if (ColorCodec.enabled) {
                    DeviceState.useBinaryProtocol = true;
                }
                sendConfigRequest();
                return;
            }
            // Not yet connected over GATT: mark the connect as pending and request it. The config
            // request waits for a later callback.
            this.leConnectPending = true;
            this.bluetoothLeService.connect(leAddress);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void disconnectDevice() {
        try {
            connecting = false;
            connected = false;
            onDeviceDisconnected(selectedAddress);
            AudioTables.deviceInfo.bootLoader = "";
            try {
                BluetoothTransport currentTransport = this.transport;
                if (currentTransport != null) {
                    currentTransport.stop();
                }
                // Profile 2 is A2DP.
                this.bluetoothAdapter.closeProfileProxy(2, null);
                if (!selectedAddress.equals("")) {
                    // Spins on the calling thread until the transport reports state 0. A null
                    // transport throws here, and the surrounding catch swallows it.
                    while (this.transport.getState() != 0) {
                    }
                }
            } catch (Exception ignored) {
            }
            // recording is set only once a GATT link has been found, so LE teardown and slider
            // locking happen only in that case.
            if (MyApplication.recording) {
                MyApplication.recording = false;
                AudioTables.deviceInfo.bootLoader = "";
                try {
                    Fragment advance = this.advanceFragment;
                    if (advance != null) {
                        ((SliderListener) advance).onLockChanged(true, false, false);
                    }
                    Fragment low = this.lowBand;
                    if (low != null) {
                        ((SliderListener) low).onLockChanged(true, false, false);
                    }
                    BluetoothLeService service = this.bluetoothLeService;
                    if (service != null) {
                        service.disconnect();
                        this.bluetoothLeService.close();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ignored) {
        }
    }

    public void applyConfigData(byte[] packet) {
        if (packet != null) {
            AudioTables.levelsByCode.size();
            AudioTables.DeviceInfo deviceInfo = AudioTables.deviceInfo;
            if (packet.length > 0) {
                // Each record is 4 bytes: a big-endian 16-bit code, then a big-endian 16-bit
                // value. For example, 01 02 00 0A gives code 258 and value 10. A short trailing
                // record throws, is logged, and is skipped.
                for (int i = 0; i < packet.length; i += 4) {
                    int code;
                    int raw;
                    int nearestIndex;
                    try {
                        code = ((packet[i] & 255) << 8) | (packet[i + 1] & 255);
                        raw = ((packet[i + 2] & 255) << 8) | (packet[i + 3] & 255);
                        // Both values are masked to 0..65535, so only code 0 is skipped.
                        if (code <= 0 || raw < 0) {
                            continue;
                        }
                        try {
                            int currentIndex = AudioTables.levelsByCode.get(code).index;
                            nearestIndex = AudioTables.findNearestIndex(code, raw);
                            if (currentIndex != nearestIndex) {
                                AudioTables.levelsByCode.get(code).index = nearestIndex;
                            }
                        } catch (Exception e) {
                            // Unknown code: register it with the raw value
                            try {
                                AudioTables.LevelEntry levelEntry = new AudioTables.LevelEntry();
                                levelEntry.index = raw;
                                levelEntry.pid = 100;
                                levelEntry.lowCode = 100;
                                AudioTables.levelsByCode.put(code, levelEntry);
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                            continue;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        continue;
                    }
                    try {
                        int sourceId = AudioTables.levelsByCode.get(code).pid;
                        AudioTables.BandState[] bandStateArr = AudioTables.bandsByModel.get(sourceId);
                        int bandIndex = AudioTables.levelsByCode.get(code).lowCode;
                        int changeType;
                        // The band field whose code matches decides the change type. An unchanged
                        // value skips notification, so listeners hear only real changes.
                        if (bandStateArr[bandIndex].lowCode == code) {
                            if (bandStateArr[bandIndex].minValue == (float) nearestIndex) {
                                continue;
                            }
                            bandStateArr[bandIndex].minValue = (float) nearestIndex;
                            AudioTables.bandsByModel.put(sourceId, bandStateArr);
                            changeType = MyApplication.channelCount;
                        } else if (bandStateArr[bandIndex].highCode == code) {
                            if (bandStateArr[bandIndex].maxValue == (float) nearestIndex) {
                                continue;
                            }
                            bandStateArr[bandIndex].maxValue = (float) nearestIndex;
                            AudioTables.bandsByModel.put(sourceId, bandStateArr);
                            Context context = MyApplication.context;
                            changeType = 0;
                        } else if (bandStateArr[bandIndex].lowCodeAlt == code) {
                            if (bandStateArr[bandIndex].stepSize == (float) nearestIndex) {
                                continue;
                            }
                            bandStateArr[bandIndex].stepSize = (float) nearestIndex;
                            AudioTables.bandsByModel.put(sourceId, bandStateArr);
                            changeType = MyApplication.packetSize;
                        } else {
                            if (bandStateArr[bandIndex].highCodeAlt != code || bandStateArr[bandIndex].selected == nearestIndex) {
                                continue;
                            }
                            bandStateArr[bandIndex].setSelected(nearestIndex);
                            AudioTables.bandsByModel.put(sourceId, bandStateArr);
                            changeType = MyApplication.commandCode;
                        }
                        notifyValueChanged(sourceId, changeType, code, nearestIndex, bandIndex);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            AudioTables.levelsByCode.size();
            // Reported for any non-null packet, including an empty one. A null packet does
            // nothing.
            f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.GetConfigEnd, this);
            if (MyApplication.deviceIndex != 0) {
                updateDialog(this.dialog);
            }
        }
    }

    public void handleConfigResponse(byte[] request, byte[] response) {
        boolean hasResponse;
        boolean changed;
        int result;
        try {
            int requestLength = request.length;
            int responseLength = response.length;
            MyApplication.toHexString(request);
            MyApplication.toHexString(response);
        } catch (Exception e) {
            MyApplication.toHexString(response);
        }
        // No response gives 0. A reply equal to the request gives cmdConfig. A differing reply
        // gives mode.
        if (response == null || response.length <= 0) {
            hasResponse = false;
            changed = false;
        } else {
            hasResponse = true;
            if (!AudioTables.bytesEqual(request, response)) {
                changed = true;
            } else {
                changed = false;
            }
        }
        if (hasResponse) {
            if (!changed) {
                result = this.cmdConfig;
            } else {
                result = this.mode;
            }
        } else {
            result = 0;
        }
        this.cmdNone = result;
        int state = this.cmdNone;
        // Only a differing reply triggers the follow-up load. Models in the 301 group and 304 use
        // frame 7, and the other listed models send levelLow as a one-character command.
        if (state == this.mode) {
            this.pendingBytes = null;
            int modelId = AudioTables.deviceInfo.modelId;
            if (modelId == 1 || modelId == 4 || modelId == 104 || modelId == 105
                    || AudioTables.isModel301Group(modelId) || AudioTables.deviceInfo.modelId == 304) {
                showTimedNotice(5000, MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Popup_Loading_loadConfig));
                MyApplication.sampleCount = 0;
                if (!AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && AudioTables.deviceInfo.modelId != 304) {
                    MyApplication.selectedIndex = MyApplication.levelLow;
                    sendCommand(f_2.s("").append((char) MyApplication.levelLow).toString());
                } else {
                    MyApplication.selectedIndex = 7;
                    sendFrame(7, null);
                }
            }
        } else if (state == this.cmdConfig) {
            f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.GetConfigEnd, this);
        }
    }

    public final void startScan() {
        this.scanRetryCount = 0;
        this.bluetoothEnabled = this.bluetoothAdapter.isEnabled();
        boolean wasConnecting = MainActivity.connecting;
        if (!this.bluetoothEnabled) {
            requestBluetoothEnable();
            return;
        }
        // While a connect is in progress with the drawer closed, this falls through to the next
        // check, which also refuses, so nothing happens.
        if (wasConnecting && this.drawerLayout.isDrawerOpen(this.drawerContent)) {
            f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.Bluetooth_conneting, this);
            return;
        }
        // The scanning flag blocks a second scan from starting while one is active.
        if (!MainActivity.connecting && !this.scanning) {
            this.scanRetryCount = 0;
            if (this.bluetoothAdapter.isDiscovering()) {
                this.bluetoothAdapter.cancelDiscovery();
            }
            this.deviceViews.clear();
            this.scanning = true;
            if (this.drawerLayout.isDrawerOpen(this.drawerContent)) {
                this.deviceListLayout.removeAllViews();
                BluetoothHeadView view = this.headView;
                // The head animation is started only when signalLevel is -1, with a 100 ms tick.
                if (view.signalLevel == -1) {
                    view.stopScanning();
                    view.timer = new Timer();
                    view.timer.schedule(new HeadAnimationTask(view), 0L, 100L);
                }
            }
            this.currentStep = 0;
            setStatusText("");
            try {
                BluetoothAdapter.getDefaultAdapter().getProfileProxy(this, this.profileListener, 2);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Any earlier timeout is cancelled so that only one 10-second timeout is pending at a
            // time.
            Timer timer = this.scanTimeoutTimer;
            if (timer != null) {
                timer.cancel();
            }
            this.scanTimeoutTimer = new Timer();
            this.scanTimeoutTimer.schedule(new HandlerPingTask(this), 10000L);
        }
    }

    public final int computeCrc(byte[] bArr, int len, int off) {
        // The seed lives in a field, so after one call for model 304 every later call also starts
        // from 0x55, whatever the model.
        if (AudioTables.deviceInfo.modelId == 304) {
            crcSeed = 0x55;
        }
        int result = crcSeed;

        // This is a CRC-8 with polynomial 0x07 over bArr[off] to bArr[off + len - 1]. For example,
        // the single byte 0x01 with seed 0 gives 0x07. Bits above the low eight build up in result
        // but never feed back into bit 7, so masking once at the end is enough.
        for (int i = len; i != 0; --i) {
            result ^= (bArr[off++] & 0xFF);

            for (int bit = 0; bit < 8; bit++) {
                if ((result & 0x80) != 0) {
                    result = (result << 1) ^ 0x07;
                } else {
                    result <<= 1;
                }
            }
        }
        return result & 0xFF;
    }

    public final void applyValueUpdates(byte[] data) {
        try {
            int length = data.length;
            MyApplication.toHexString(data);
            if (data.length > 0) {
                // This uses the same 4-byte record format as applyConfigData. Unlike there,
                // unknown codes are ignored, not registered. A truncated last record ends the loop
                // via the outer catch, and earlier records stay applied.
                for (int offset = 0; offset < data.length; offset += 4) {
                    int code = ((data[offset] & 0xFF) << 8) | (data[offset + 1] & 0xFF);
                    int value = ((data[offset + 2] & 0xFF) << 8) | (data[offset + 3] & 0xFF);
                    if (code > 0 && value >= 0) {
                        try {
                            int currentIndex = AudioTables.levelsByCode.get(code).index;
                            int nearestIndex = AudioTables.findNearestIndex(code, value);
                            if (currentIndex != nearestIndex) {
                                AudioTables.levelsByCode.get(code).index = nearestIndex;
                            }
                            int sourceId = AudioTables.levelsByCode.get(code).pid;
                            AudioTables.BandState[] bandList = AudioTables.bandsByModel.get(sourceId);
                            int bandIndex = AudioTables.levelsByCode.get(code).lowCode;
                            AudioTables.BandState band = bandList[bandIndex];
                            int changeType;
                            if (band.lowCode == code) {
                                if (band.minValue == (float) nearestIndex) {
                                    continue;
                                }
                                band.minValue = (float) nearestIndex;
                                AudioTables.bandsByModel.put(sourceId, bandList);
                                changeType = MyApplication.channelCount;
                                value = nearestIndex;
                            } else if (band.highCode == code) {
                                if (band.maxValue == (float) nearestIndex) {
                                    continue;
                                }
                                band.maxValue = (float) nearestIndex;
                                AudioTables.bandsByModel.put(sourceId, bandList);
                                Context context = MyApplication.context;
                                changeType = 0;
                                value = nearestIndex;
                            } else if (band.lowCodeAlt == code) {
                                // Because && binds tighter than ||, only 0x3048 is tied to model
                                // 304 here. 0x3049, 0x3C48 and 0x3C49 take this branch for any
                                // model. This branch stores and reports the raw value, not the
                                // nearest index.
                                if (AudioTables.deviceInfo.modelId == 304 && code == 0x3048 || code == 0x3049 || code == 0x3C48 || code == 0x3C49) {
                                    // These codes keep the raw value instead of the nearest index
                                    if (band.stepSize == (float) value) {
                                        continue;
                                    }
                                    band.stepSize = (float) value;
                                    AudioTables.bandsByModel.put(sourceId, bandList);
                                    changeType = MyApplication.packetSize;
                                } else {
                                    if (band.stepSize == (float) nearestIndex) {
                                        continue;
                                    }
                                    band.stepSize = (float) nearestIndex;
                                    AudioTables.bandsByModel.put(sourceId, bandList);
                                    changeType = MyApplication.packetSize;
                                    value = nearestIndex;
                                }
                            } else {
                                if (band.highCodeAlt != code || band.selected == nearestIndex) {
                                    continue;
                                }
                                band.setSelected(nearestIndex);
                                AudioTables.bandsByModel.put(sourceId, bandList);
                                changeType = MyApplication.commandCode;
                                value = nearestIndex;
                            }
                            notifyValueChanged(sourceId, changeType, code, value, bandIndex);
                        } catch (Exception ignored) {
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final byte[] inflateData(byte[] compressed, boolean decrypt) {
        try {
            if (decrypt) {
                // This reverses deflateData: subtract 91 first, then XOR 0x27. For example, 0x32 -
                // 91 wraps to 0xD7, and 0xD7 ^ 0x27 = 0xF0. The input array is changed in place,
                // so the caller's bytes no longer hold the stored form afterwards.
                for (int i = 0; i < compressed.length; i++) {
                    compressed[i] -= 91;
                    compressed[i] ^= 0x27;
                }
            } else {
                // XOR with 255 is its own inverse, so the same loop serves both directions.
                for (int i = 0; i < compressed.length; i++) {
                    compressed[i] = (byte) (compressed[i] ^ 255);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ByteArrayInputStream in = new ByteArrayInputStream(compressed);
            GZIPInputStream gin = new GZIPInputStream(in);
            byte[] buf = new byte[1024];
            while (true) {
                int read = gin.read(buf);
                if (read < 0) {
                    break;
                }
                out.write(buf, 0, read);
            }
            gin.close();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Never null. If the GZIP stream is bad, this returns whatever was inflated before the
        // failure, possibly an empty array.
        return out.toByteArray();
    }

    public final void sendConfigRequest() {
        try {
            boolean recording = MyApplication.recording;
            int modelId = AudioTables.deviceInfo.modelId;
            MyApplication.sampleCount = 0;
            // On the GATT path, useBinaryProtocol chooses between a built packet and the INFO text.
            // For the 301 group over a classic link, INFO is written straight to the transport.
            // Otherwise a one-character request code is sent. All failures are swallowed.
            if (MyApplication.recording) {
                this.chunkIndex = 0;
                if (DeviceState.useBinaryProtocol) {
                    MyApplication.selectedIndex = 1;
                    sendPacket(null, DeviceState.buildPacket(1, null));
                } else {
                    MyApplication.selectedIndex = 3;
                    sendPacket(null, infoCommand.getBytes());
                }
            } else if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                MyApplication.selectedIndex = 3;
                awaitingReply = true;
                byte[] command = infoCommand.getBytes();
                this.transport.write(command);
            } else {
                MyApplication.selectedIndex = MyApplication.codeQ;
                sendCommand("" + (char) MyApplication.selectedIndex);
            }
        } catch (Exception ignored) {
        }
    }

    public final byte[] deflateData(byte[] data, boolean encrypt) {
        byte[] result = null;
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ByteArrayInputStream in = new ByteArrayInputStream(data);
            GZIPOutputStream gout = new GZIPOutputStream(out);
            byte[] buf = new byte[1024];
            while (true) {
                int read = in.read(buf);
                if (read < 0) {
                    break;
                }
                gout.write(buf, 0, read);
            }
            gout.close();
            result = out.toByteArray();
            if (encrypt) {
                // Compound assignment on a byte wraps mod 256. For example, 0xF0 ^ 0x27 = 0xD7,
                // and 0xD7 + 91 wraps to 0x32. inflateData undoes this by subtracting 91 and then
                // XORing 0x27, so the two steps must stay in this order.
                for (int i = 0; i < result.length; i++) {
                    result[i] ^= 0x27;
                    result[i] += 91;
                }
                return result;
            }
            for (int i = 0; i < result.length; i++) {
                result[i] = (byte) (result[i] ^ 255);
            }
            return result;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Stays null if compression throws before the bytes are collected.
        return result;
    }

    public final void initParamTable(int sourceId, int modelId) {
        try {
            AudioTables.ChannelMap map = AudioTables.presetEntries.get(sourceId);
            new LinkedHashMap<>();
            Map<Integer, AudioTables.BandPreset> presetMap = new LinkedHashMap<>();
            Map<Integer, Integer> levelMap = IntegerLookupTable.table;
            // Models 1 and 4 and the 301 group share presetsFor0. Model 304 builds a local map
            // with entries only for sources 0 and 8. Any other model leaves the map empty, so
            // preset is null and nothing is stored.
            if (modelId != 1 && modelId != 4 && !AudioTables.isModel301Group(modelId)) {
                if (modelId == 100) {
                    presetMap = AudioTables.presetsFor100;
                } else if (modelId == 104) {
                    presetMap = AudioTables.presetsFor104;
                } else if (modelId == 105) {
                    presetMap = AudioTables.presetsFor105;
                } else if (AudioTables.isModel304(modelId)) {
                    presetMap.put(0, new AudioTables.BandPreset(AudioTables.gainZero, 20, 16000));
                    presetMap.put(8, new AudioTables.BandPreset(AudioTables.gainEight, 50, 16000));
                }
            } else {
                presetMap = AudioTables.presetsFor0;
            }
            AudioTables.BandPreset preset = presetMap.get(sourceId);
            // threshold is the number of bands. Each band i takes four codes, each found by adding
            // i to a base in the channel map. For example, with primary 100, band 2's first code
            // is 102.
            AudioTables.BandState[] bands = new AudioTables.BandState[preset.threshold];
            for (int i = 0; i < preset.threshold; i++) {
                try {
                    bands[i] = new AudioTables.BandState();
                    int ig = map.primary + i;
                    int firstValue;
                    // Model 304 fixes bands 8 and 9 rather than reading them from the lookup
                    // table.
                    if (AudioTables.isModel304(modelId) && i == 8) {
                        firstValue = 300;
                    } else if (AudioTables.isModel304(modelId) && i == 9) {
                        firstValue = 3000;
                    } else {
                        // A code missing from the table makes unboxing throw. That band is then
                        // left partly filled, and its remaining entries are not written.
                        firstValue = levelMap.get(ig);
                    }
                    AudioTables.levelsByCode.put(ig, new AudioTables.LevelEntry(sourceId, i, firstValue));
                    bands[i].lowCode = ig;
                    bands[i].minValue = firstValue;
                    int og = map.secondary + i;
                    int secondValue;
                    if (AudioTables.isModel304(modelId) && i >= 8) {
                        secondValue = 1;
                    } else {
                        secondValue = levelMap.get(og);
                    }
                    AudioTables.levelsByCode.put(og, new AudioTables.LevelEntry(sourceId, i, secondValue));
                    bands[i].highCode = og;
                    bands[i].maxValue = secondValue;
                    int dg = map.primaryAlt + i;
                    int thirdValue = levelMap.get(dg).intValue();
                    AudioTables.levelsByCode.put(dg, new AudioTables.LevelEntry(sourceId, i, thirdValue));
                    bands[i].lowCodeAlt = dg;
                    bands[i].stepSize = thirdValue;
                    int ag = map.base + i;
                    int selectedValue;
                    if (AudioTables.isModel304(modelId) && i == 8) {
                        selectedValue = 1;
                    } else if (AudioTables.isModel304(modelId) && i == 9) {
                        selectedValue = 3;
                    } else {
                        selectedValue = levelMap.get(ag).intValue();
                    }
                    AudioTables.levelsByCode.put(ag, new AudioTables.LevelEntry(sourceId, i, selectedValue));
                    bands[i].highCodeAlt = ag;
                    bands[i].setSelected(selectedValue);
                } catch (Exception ignored) {
                }
            }
            // The array is stored even if some bands failed part way.
            AudioTables.bandsByModel.put(sourceId, bands);
        } catch (Exception ignored) {
        }
    }
}
