package com.example.echo;

import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.content.Context;
import android.os.Handler;
import android.support.design.widget.TabLayout;
import android.widget.LinearLayout;
import android.widget.Toast;

import android.support.v4.app.FragmentActivity;
import base.BaseComponent;
import android.support.v4.app.Fragment;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothService;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.echoTab.R;
import app.device.AudioTables;
import app.device.FilterDesigner;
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
import app.connect.runnables.ResetFlagTask;
import vn.com.telremex.Mi30.DeviceState;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;

/**
 * Activity that turns equalizer and config changes into device frames and sends them by model:
 * framed packets, BLE packets, or 20-byte stream chunks. All send state lives in the public fields
 * below and is shared across these methods.
 */
public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener,
        SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost,
        ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {
    public static boolean connected = false;
    public static String statusText = "";
    public LinearLayout contentLayout;
    public LinearLayout controlLayout;
    public Timer connectTimer;
    public TabLayout tabLayout;
    public SliderListener callback;
    public BackgroundTask backgroundTask;
    public Dialog dialog;
    public Timer retryTimer;
    public Dialog popupDialog;
    public BluetoothLeService leService;
    public BluetoothTurnOnOffView bluetoothSwitchView;
    public Timer configTimer;
    public LinearLayout panelLayout;
    public Context context;
    public Toast toast;
    public BaseComponent component;
    public LinearLayout menuLayout;
    public Fragment mainFragment = null;
    public Handler handler = new Handler();
    public List<AudioTables.ParamSet> commandQueue = new ArrayList<>();
    public ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
    public BluetoothService transport = null;
    public byte[] pendingBytes = null;
    public boolean awaitingReply = false;
    public byte[] responseBytes = null;
    public boolean pendingFlag = false;
    /**
     * Read offset into the buffer or list being chunked; reset to 0 before each new stream and
     * advanced only after a chunk is handed off.
     */
    public int retryCount4 = 0;
    public int attemptCount = 0;
    /**
     * Bytes held back from each 80/20/8-byte chunk; the isAnyModel branch sets it to 0 and it
     * stays 0 afterwards.
     */
    public int flagPending = 4;
    public boolean bufferReady = false;
    public ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    public int chunkIndex = 0;
    /**
     * True while a config frame is being streamed; sendNextConfig and sendFrame return early while
     * it is set.
     */
    public boolean sending = false;

    /**
     * Sends the head of commandQueue. The head is only removed once its stream finishes
     * (sendStreamChunk or advanceConfigQueue), so this may resend the same entry.
     */
    public final void sendNextConfig() {
        try {
            if (commandQueue.size() <= 0 || !connected)
                return;
            MyApplication.rawStream.size();
            int nDeviceStateIdx3 = MyApplication.selectedIndex;
            int x = commandQueue.get(0).min;
            int chX2 = commandQueue.get(0).defaultValue;
            int nCmdX = commandQueue.get(0).step;
            commandQueue.size();
            if (sending)
                return;
            pendingBytes = null;
            int code = commandQueue.get(0).min;
            // A control code sends only a frequency index through sendConfigPacket; other codes
            // build a full filter packet below.
            if (AudioTables.isControlCode(code)) {
                float f = (commandQueue.get(0).max - AudioTables.centerFrequency) / 10f;
                sendConfigPacket(0x01, code, AudioTables.findGainIndex(f), true, true);
            } else {
                int model = commandQueue.get(0).step;
                int nIdxCmd = commandQueue.get(0).defaultValue;
                byte[] bPayload = new byte[26];
                AudioTables.BandState[] arr = AudioTables.bandsByModel.get(model);
                float minFreq = arr[nIdxCmd].minValue;
                float stepOrState = arr[nIdxCmd].stepSize;
                float gainRaw = arr[nIdxCmd].maxValue;
                int freqCutoff = arr[nIdxCmd].selected;
                bPayload[0] = 25;
                bPayload[1] = (byte)((code >> 8) & 0xFF);
                bPayload[2] = (byte)((code >> 0) & 0xFF);
                int code2 = arr[nIdxCmd].count == 0
                        ? (int)AudioTables.centerFrequency
                        : AudioTables.levelsByCode.get(code).index;
                bPayload[3] = (byte)((code2 >> 8) & 0xFF);
                bPayload[4] = (byte)((code2 >> 0) & 0xFF);
                float g = arr[nIdxCmd].minValue;
                // maxValue is stored in hundredths; 70 gives q2 = 0.7.
                float q2 = (arr[nIdxCmd].maxValue / 100f);
                float f2 = arr[nIdxCmd].count == 0
                        ? 0f
                        : (arr[nIdxCmd].stepSize - AudioTables.centerFrequency) / 10f;
                FilterDesigner.Coefficients coef =
                        FilterDesigner.designEqFilter(arr[nIdxCmd].selected, 44100.0, g, q2, f2);
                double d1 = coef.b0;
                double d2 = coef.b1;
                double d3 = coef.b2;
                double d4 = coef.a1;
                double d5 = coef.a2;
                // Coefficients go out as fixed point scaled by 2^22
                long l1 = (long)(d1 * 4194304.0);
                long l2 = (long)(d2 * 4194304.0);
                long l3 = (long)(d3 * 4194304.0);
                long l4 = (long)(d4 * 4194304.0);
                long l5 = (long)(d5 * 4194304.0);
                // For models other than 0, each value is cut to 24-bit two's complement, so the
                // top byte written for every coefficient is 0. a1 is sent negated and a2 is sent
                // as 1 minus its scaled value. Example: a1 = -1.5 becomes 0x600000; a2 = 0.5
                // becomes -2097151, which is 0xE00001.
                if (model != 0) {
                    l4 = ((long)((-1.0d) - d4 * 4194304.0 + 1.0d)) & 0xFFFFFFL;
                    l5 = ((long)((-1.0d) - d5 * 4194304.0 + 2.0d)) & 0xFFFFFFL;
                    l1 &= 0xFFFFFFL;
                    l2 &= 0xFFFFFFL;
                    l3 &= 0xFFFFFFL;
                }
                Long.toHexString(l1);
                Long.toHexString(l2);
                Long.toHexString(l3);
                Long.toHexString(l4);
                Long.toHexString(l5);
                // Five coefficients, four bytes each, big-endian, in bytes 5..24. Byte 25 is the
                // checksum over bytes 0..24.
                bPayload[5] = (byte)((l1 >> 24) & 0xFFL);
                bPayload[6] = (byte)((l1 >> 16) & 0xFFL);
                bPayload[7] = (byte)((l1 >> 8) & 0xFFL);
                bPayload[8] = (byte)((l1 >> 0) & 0xFFL);
                bPayload[9] = (byte)((l2 >> 24) & 0xFFL);
                bPayload[10] = (byte)((l2 >> 16) & 0xFFL);
                bPayload[11] = (byte)((l2 >> 8) & 0xFFL);
                bPayload[12] = (byte)((l2 >> 0) & 0xFFL);
                bPayload[13] = (byte)((l3 >> 24) & 0xFFL);
                bPayload[14] = (byte)((l3 >> 16) & 0xFFL);
                bPayload[15] = (byte)((l3 >> 8) & 0xFFL);
                bPayload[16] = (byte)((l3 >> 0) & 0xFFL);
                bPayload[17] = (byte)((l4 >> 24) & 0xFFL);
                bPayload[18] = (byte)((l4 >> 16) & 0xFFL);
                bPayload[19] = (byte)((l4 >> 8) & 0xFFL);
                bPayload[20] = (byte)((l4 >> 0) & 0xFFL);
                bPayload[21] = (byte)((l5 >> 24) & 0xFFL);
                bPayload[22] = (byte)((l5 >> 16) & 0xFFL);
                bPayload[23] = (byte)((l5 >> 8) & 0xFFL);
                bPayload[24] = (byte)((l5 >> 0) & 0xFFL);
                int crc = computeCrc(bPayload, 25, 0);
                bPayload[25] = (byte)(crc & 0xFF);
                chunkIndex = 0;
                sending = true;
                // Set before framing so the stream and its completion are tied to command 19.
                MyApplication.selectedIndex = 19;
                // Frame layout is 0, 27, command 19, then the 26-byte payload in bytes 3..28. The
                // checksum over the command byte and payload goes in byte 29.
                byte[] frame = new byte[30];
                frame[0] = (byte)0;
                frame[1] = (byte)27;
                frame[2] = (byte)19;
                System.arraycopy(bPayload, 0, frame, 3, 26);
                int crc2 = computeCrc(frame, 27, 2);
                frame[29] = (byte)(crc2 & 0xFF);
                MyApplication.rawStream.size();
                MyApplication.toHexString(frame);
                outputBuffer = new ByteArrayOutputStream();
                outputBuffer.write(frame);
                retryCount4 = 0;
                // Sends the first chunk. Only model 304 while connected sends anything; otherwise
                // sending stays true until the timer below runs.
                sendStreamChunk(outputBuffer, MyApplication.selectedIndex);
                if (sending) {
                    if (retryTimer != null) {
                        retryTimer.cancel();
                    }
                    // Any earlier timer is cancelled so only one ResetFlagTask is pending, 3 s
                    // after the latest send.
                    retryTimer = new Timer();
                    ResetFlagTask task = new ResetFlagTask(this);
                    retryTimer.schedule(task, 3000L);
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * With reset, starts a new buffer; without reset, appends to the existing one so several
     * commands can go out in one packet. Any exception ends the call with nothing sent.
     */
    public final void sendConfigPacket(int commandCode, int level, int index, boolean reset, boolean sendToDevice) {
        try {
            Integer.toHexString(level);
            Integer.toHexString(index);
            int model = AudioTables.deviceInfo.modelId;
            if ((model == 1 || model == 4 || model == 104 || model == 105 ||
                    AudioTables.isModel301Group(model) || AudioTables.isModel304(AudioTables.deviceInfo.modelId) || AudioTables.isAnyModel(AudioTables.deviceInfo.modelId))
                    && connected) {
                if (reset) {
                    outputBuffer = new ByteArrayOutputStream();
                    int model2 = AudioTables.deviceInfo.modelId;
                    // Model 304 and isAnyModel buffers carry no leading command byte.
                    if (model2 != 304 && !AudioTables.isAnyModel(model2)) {
                        outputBuffer.write(commandCode);
                    }
                }
                appendCommand(outputBuffer, level, index);
                if (sendToDevice) {
                    // Framed path when not recording and not a connected 301-group device.
                    // Otherwise isAnyModel goes as a BLE packet with command 4 and the rest as
                    // frame 9.
                    if (!MyApplication.recording && (!AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) || !MyApplication.connected)) {
                        sendFramedPacket(MyApplication.levelHigh, outputBuffer.toByteArray());
                    } else if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                        MyApplication.selectedIndex = 4;
                        byte[] packet = DeviceState.buildPacket(4, outputBuffer.toByteArray());
                        leService.writeData(null, packet);
                    } else {
                        MyApplication.selectedIndex = 9;
                        sendFrame(9, outputBuffer.toByteArray());
                    }
                }
            }
        } catch (Exception e) {}
    }

    /**
     * Writes state into the band field picked by nCmdThis and returns (itemId, state). If nCmdThis
     * matches no case, itemId is 0 and levelsByCode is still updated under key 0.
     */
    public final AudioTables.Pair updateConfigValue(int nDataIndexThis, int nCmdThis, int nValueThis, int state, int opt) {
        AudioTables.BandState[] arr = AudioTables.bandsByModel.get(Integer.valueOf(nDataIndexThis));
        Context context2 = MyApplication.context;
        int itemId;
        if (nCmdThis == 0) {
            arr[nValueThis].maxValue = state;
            itemId = arr[nValueThis].highCode;
        } else if (nCmdThis == MyApplication.channelCount) {
            arr[nValueThis].minValue = state;
            itemId = arr[nValueThis].lowCode;
        } else if (nCmdThis == MyApplication.packetSize) {
            arr[nValueThis].stepSize = state;
            itemId = arr[nValueThis].lowCodeAlt;
        } else if (nCmdThis == MyApplication.commandCode) {
            arr[nValueThis].setSelected(state);
            itemId = arr[nValueThis].highCodeAlt;
        } else {
            itemId = 0;
        }
        AudioTables.levelsByCode.get(itemId).index = state;
        AudioTables.bandsByModel.put(Integer.valueOf(nDataIndexThis), arr);
        SliderListener sliderListener = callback;
        if (sliderListener != null) {
            // opt 0 reports a remote change, opt 1 a local slider value; other values only update
            // the tables. mainFragment must implement SliderListener here.
            if (opt == 0) {
                sliderListener.onRemoteValue(nDataIndexThis, nCmdThis, nValueThis, itemId, state);
                ((SliderListener) mainFragment).onSliderTouched(nDataIndexThis, nValueThis);
            } else if (opt == 1) {
                sliderListener.onSliderValue(nDataIndexThis, nValueThis, state);
                ((SliderListener) mainFragment).onSliderValue(nDataIndexThis, nValueThis, state);
            }
        }
        return new AudioTables.Pair(itemId, state);
    }

    /**
     * Sends one chunk of list per call, starting at retryCount4. Once the offset reaches the list
     * size, the call finishes the transfer instead.
     */
    public final void sendPayloadChunks(ArrayList<Byte> list, int nDeviceState) {
        try {
            if (retryCount4 < list.size()) {
                // Parsed as recording || (301-group && connected).
                if (MyApplication.recording || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                    int CHUNK = 80;
                    int deviceState = AudioTables.deviceInfo.modelId;
                    if (AudioTables.isModel301Group(deviceState) && MyApplication.connected) {
                        CHUNK = 100;
                    } else if (deviceState == 304) {
                        CHUNK = 20;
                    } else if (AudioTables.isModel2977(deviceState)) {
                        CHUNK = 8;
                    } else if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                        CHUNK = 100;
                        flagPending = 0;
                    }

                    int HEADER_LEN = 4;
                    // Data length is kept a multiple of 4
                    int dataLen = CHUNK - flagPending;
                    dataLen = (dataLen - dataLen % 4);
                    int endIndex = retryCount4 + dataLen;

                    if (endIndex >= list.size()) {
                        dataLen = list.size() - retryCount4;
                    }

                    byte[] data;
                    // 1025-group chunks get a fixed 4-byte prefix ahead of the data.
                    if (AudioTables.isModel1025Group(AudioTables.deviceInfo.modelId)) {
                        data = new byte[dataLen + HEADER_LEN];
                        data[0] = (byte) 0x62;
                        data[1] = (byte) 0x3F;
                        data[2] = (byte) 0x00;
                        data[3] = (byte) 0x00;
                        for (int i = 0; i < dataLen; i++) {
                            data[4 + i] = list.get(retryCount4 + i);
                        }
                    } else {
                        data = new byte[dataLen];
                        for (int i = 0; i < dataLen; i++) {
                            data[i] = list.get(retryCount4 + i);
                        }
                    }

                    list.size();
                    int nDataIdx = MyApplication.selectedIndex;
                    if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                        byte[] toDevice = DeviceState.buildPacket(4, data);
                        // A failed BLE write returns before the offset moves, so the next call
                        // resends the same chunk.
                        if (!leService.writeData(null, toDevice)) return;
                    } else {
                        sendFrame(10, data);
                    }
                    retryCount4 += dataLen;
                }
                else {
                    // Fixed 89-byte slices. The offset is advanced before slicing, so a 200-byte
                    // list goes out as 89, 89, 22, with 200+89-267 = 22.
                    ArrayList<Byte> part = new ArrayList<>();
                    retryCount4 += 89;
                    int count = retryCount4 >= list.size() ? list.size() + 89 - retryCount4 : 89;
                    for (int i = 0; i < count; i++) {
                        part.add(list.get((retryCount4 - 89) + i));
                    }

                    list.size();
                    sendListChunk(nDeviceState, part);
                }
            } else {
                // Done with payload stream
                MyApplication.selectedIndex = -1;
                attemptCount = 0;
                if (connectTimer != null) connectTimer.cancel();
                if (configTimer != null) configTimer.cancel();
                if (MyApplication.deviceIndex != 0) hideDialog(dialog);

                String shownGetConfigEnd = MyApplication.localizedContext.getResources().getString(R.string.GetConfigEnd);
                showToast(shownGetConfigEnd);

                if (AudioTables.isExtendedModel(AudioTables.deviceInfo.modelId)) {
                    return;
                }
                if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                    // For isAnyModel, follow-up commands go out after 500 ms and, for codeO, 1000
                    // ms, and only if recording is still set when they run.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (MyApplication.recording) {
                                outputBuffer = new ByteArrayOutputStream();
                                appendCommand(outputBuffer, 25097, 6);
                                MyApplication.selectedIndex = 4;
                                chunkIndex = 0;
                                byte[] deviceToSend = DeviceState.buildPacket(4, outputBuffer.toByteArray());
                                sendPacket(null, deviceToSend);
                            }
                        }
                    }, 500L);

                    if (nDeviceState == MyApplication.codeO) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (MyApplication.recording) {
                                    outputBuffer = new ByteArrayOutputStream();
                                    appendCommand(outputBuffer, 25097, 2);
                                    MyApplication.selectedIndex = 4;
                                    chunkIndex = 0;
                                    byte[] deviceToSend = DeviceState.buildPacket(4, outputBuffer.toByteArray());
                                    sendPacket(null, deviceToSend);
                                }
                            }
                        }, 1000L);
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * finalWrite keeps the current head; otherwise the finished entry is removed first.
     */
    public final void advanceConfigQueue(boolean finalWrite) {
        try {
            commandQueue.size();
            if (commandQueue.size() > 0) {
                if (!finalWrite) commandQueue.remove(0);
                if (commandQueue.size() > 0) {
                    // still more configs
                    MyApplication.rawStream = new ByteArrayOutputStream();
                    if (MyApplication.deviceIndex != 12) {
                        String loadingSendConfig = MyApplication.localizedContext.getResources().getString(R.string.Popup_Loading_sendConfig);
                        showTimedNotice(10000, loadingSendConfig);
                    }
                    int cmd = commandQueue.get(0).step;
                    int cmdCode = commandQueue.get(0).min;
                    // aliasCache must already hold cmdCode; requestConfig rebuilds it.
                    int cmdIdx = AudioTables.levelDefaults.get(cmdCode).intValue();
                    int value = commandQueue.get(0).defaultValue;
                    // Steps 0 and 8 send a filter packet through sendNextConfig. Other steps
                    // request the value with cmdCode and its alias index, two bytes each,
                    // big-endian, as frame 9.
                    if (cmd != 0 && cmd != 8) {
                        MyApplication.rawStream.write((byte) (cmdCode >> 8 & 0xFF));
                        MyApplication.rawStream.write((byte) (cmdCode >> 0 & 0xFF));
                        MyApplication.rawStream.write((byte) (cmdIdx >> 8 & 0xFF));
                        MyApplication.rawStream.write((byte) (cmdIdx >> 0 & 0xFF));
                        chunkIndex = 0;
                        MyApplication.selectedIndex = 9;
                        sendFrame(9, MyApplication.rawStream.toByteArray());
                    } else {
                        sendNextConfig();
                    }
                    return;
                }
            }
            // queue finished
            if (configTimer != null) configTimer.cancel();
            if (MyApplication.deviceIndex != 0) hideDialog(dialog);
            MyApplication.selectedIndex = -1;
            // An extra command is sent only when attemptCount is 1, and the count is then reset.
            if (attemptCount == 1) {
                outputBuffer = new ByteArrayOutputStream();
                appendCommand(outputBuffer, 25097, 2);
                sendFrame(9, outputBuffer.toByteArray());
            }
            attemptCount = 0;
            String getConfigEnd = MyApplication.localizedContext.getResources().getString(R.string.GetConfigEnd);
            showToast(getConfigEnd);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only acts for model 304 while connected: each call sends up to 20 bytes from retryCount4. A
     * 30-byte frame goes out as 20 and 10, and a third call runs the completion branch.
     */
    public final void sendStreamChunk(ByteArrayOutputStream baos, int nDeviceState) {
        baos.size();

        try {
            if (AudioTables.isModel304(AudioTables.deviceInfo.modelId) && connected) {
                if (retryCount4 < baos.size()) {
                    int CHUNK_SIZE = 20;
                    if (retryCount4 + CHUNK_SIZE >= baos.size()) {
                        CHUNK_SIZE = baos.size() - retryCount4;
                    }
                    byte[] existing = baos.toByteArray();
                    byte[] chunk = new byte[CHUNK_SIZE];
                    System.arraycopy(existing, retryCount4, chunk, 0, CHUNK_SIZE);
                    retryCount4 += CHUNK_SIZE;
                    sendPacket(null, chunk);
                } else {
                    // Finished
                    MyApplication.selectedIndex = -1;
                    sending = false;
                    byteBuffer = new ByteArrayOutputStream();
                    outputBuffer = new ByteArrayOutputStream();
                    if (retryTimer != null) retryTimer.cancel();

                    int deviceState = MyApplication.deviceIndex;
                    // A non-zero attemptCount hands completion to advanceConfigQueue; otherwise
                    // the head is dropped here and the next entry is started.
                    if (attemptCount != 0) {
                        advanceConfigQueue(false);
                    } else {
                        if (commandQueue.size() > 0) {
                            commandQueue.remove(0);
                        }
                        if (commandQueue.size() > 0) {
                            sendNextConfig();
                        } else if (MyApplication.deviceIndex != 0) {
                            hideDialog(dialog);
                        }
                    }
                }
            }
        } catch (Exception e) {
        }
    }

    /**
     * Builds [length][command][data][checksum] and sends it. Calls made while sending is set are
     * dropped, as are commands outside 1, 2, 6, 7, 9, 10 and 11.
     */
    public final void sendFrame(int nDeviceState, byte[] payload) {
        try {
            int deviceCmdIndex = MyApplication.selectedIndex;
            int rawSegmentedLength = MyApplication.rawStream.size();
            if (sending) return;
            chunkIndex = 0;
            int headerLength = 2;

            // Only these commands are framed and sent
            if (nDeviceState != 1 && nDeviceState != 2 && nDeviceState != 6 && nDeviceState != 7) {
                switch (nDeviceState) {
                    case 9:
                    case 10:
                    case 11:
                        break;
                    default:
                        return;
                }
            }
            if (nDeviceState == 9) {
                pendingBytes = null;
            }

            int checksum = nDeviceState;
            int dataLength;
            int checksumLength;
            // Plain framing: the checksum is the command plus the unsigned payload bytes, sent as
            // two bytes big-endian. Command 9 with payload {1,2} gives 0x000C.
            if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId) && (!AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) || !MyApplication.connected)) {
                if (payload != null) {
                    dataLength = payload.length;
                    for (int i = 0; i < dataLength; i++) {
                        checksum += payload[i] & 0xFF;
                    }
                    checksumLength = 2;
                    headerLength = 1;
                } else {
                    checksumLength = 2;
                    headerLength = 1;
                    dataLength = 0;
                }
            } else {
                // CRC framing: command and payload are gathered in byteBuffer and the CRC is taken
                // over all of it, one byte.
                byteBuffer = new ByteArrayOutputStream();
                byteBuffer.write(nDeviceState);
                if (payload != null) {
                    // Model 304 command 9 wraps the payload as [len+1][payload][crc of len and
                    // payload]. A 4-byte payload gives a 7-byte body, length field 7, and a
                    // 10-byte frame with a 2-byte length.
                    if (AudioTables.deviceInfo.modelId == 304 && nDeviceState == 9) {
                        int innerLength = payload.length + 1;
                        byteBuffer.write(innerLength);
                        byteBuffer.write(payload);
                        int innerCrc = computeCrc(byteBuffer.toByteArray(), byteBuffer.size() - 1, 1);
                        byteBuffer.write(innerCrc);
                        dataLength = innerLength + 1;
                    } else {
                        dataLength = payload.length;
                        byteBuffer.write(payload);
                    }
                } else {
                    dataLength = 0;
                }
                checksum = computeCrc(byteBuffer.toByteArray(), byteBuffer.size(), 0);
                if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
                    headerLength = 1;
                }
                MyApplication.toHexString(byteBuffer.toByteArray());
                checksumLength = 1;
            }

            // The length header plus the command byte plus data plus checksum. The length field
            // counts the command byte and the data.
            int framedLength = headerLength + 1 + dataLength + checksumLength;
            byte[] packetBody = new byte[framedLength];
            int model = AudioTables.deviceInfo.modelId;
            int lengthField = dataLength + 1;
            if (model == 304) {
                packetBody[0] = (byte) (lengthField >> 8 & 0xFF);
                packetBody[1] = (byte) (lengthField >> 0 & 0xFF);
            } else {
                packetBody[0] = (byte) lengthField;
            }
            System.arraycopy(byteBuffer.toByteArray(), 0, packetBody, headerLength, byteBuffer.size());
            int model2 = AudioTables.deviceInfo.modelId;
            if (model2 != 304 && (!AudioTables.isModel301Group(model2) || !MyApplication.connected)) {
                packetBody[framedLength - 2] = (byte) (checksum >> 8 & 0xFF);
                packetBody[framedLength - 1] = (byte) (checksum >> 0 & 0xFF);
            } else {
                packetBody[framedLength - 1] = (byte) (checksum & 0xFF);
            }

            MyApplication.toHexString(packetBody);

            // awaitingReply is set before the write so a reply that arrives at once is expected.
            if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                awaitingReply = true;
                transport.write(packetBody);
            } else {
                sendPacket(null, packetBody);
            }

            sending = false;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * isAnyModel asks for config over BLE and returns. Other models rebuild the alias cache and
     * keep its digest in pendingBytes, then request config with command 6 (301 group) or 7 (model
     * 304).
     */
    public final void requestConfig() {
        if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
            MyApplication.sampleCount = 0;
            String loading_loadConfig = MyApplication.localizedContext.getResources().getString(R.string.Popup_Loading_loadConfig);
            showTimedNotice(7000, loading_loadConfig);
            outputBuffer = new ByteArrayOutputStream();
            appendCommand(outputBuffer, 25097, 1);
            MyApplication.selectedIndex = 2;
            chunkIndex = 0;
            byte[] deviceToSend = DeviceState.buildPacket(2, outputBuffer.toByteArray());
            sendPacket(null, deviceToSend);
            return;
        }

        if (AudioTables.levelDefaults != null && AudioTables.levelDefaults.size() > 0) {
            AudioTables.levelDefaults.clear();
        }
        AudioTables.levelDefaults = convertLevels(AudioTables.levelsByCode);
        pendingBytes = AudioTables.computeHash(AudioTables.levelDefaults);
        MyApplication.sampleCount = 0;
        if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) {
            MyApplication.selectedIndex = 6;
            sendFrame(6, null);
        } else {
            if (AudioTables.deviceInfo.modelId == 304) {
                MyApplication.selectedIndex = 7;
                sendFrame(7, null);
            } else {
                MyApplication.selectedIndex = MyApplication.levelLow;
                showStatusMessage(f_2.s("").append((char) MyApplication.selectedIndex).toString());
            }
        }
    }
}
