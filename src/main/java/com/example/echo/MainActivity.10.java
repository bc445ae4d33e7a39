package com.example.echo;

import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.widget.LinearLayout;
import android.widget.TextView;
import app.bluetooth.A2dpConnector;
import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import app.listener.PowerListener;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.SettingsListener;
import app.listener.SystemControlListener;
import app.ui.HomeMidTopFragment;
import app.ui.MicMidTopFragment;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;

public class MainActivity extends  FragmentActivity implements  PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {

    ///Mi30////
    public static Mi30_EqAdvanceTop eqAdvanceTop;
    ////////////

    public static Message message = new Message();
    public static boolean globalStateFlag = false;
    public static boolean globalModeFlag = false;
    public BackgroundTask backgroundTask;
    public Dialog dialog;
    public Timer retryTimer;
    public BluetoothTurnOnOffView bluetoothToggleView;
    public ArrayList<BluetoothDevice> scannedDevices;
    public TextView statusText;
    public BluetoothLeScanner bleScanner;
    public LinearLayout containerLayout;
    public Context context;

    // =========================================================================
    // Fragment host
    // =========================================================================
    public FragmentManager fragmentManager;
    public TopTabMenu tabMenu;
    public FragmentTransaction listener;
    public Fragment mainFragment = null; // HomeMidTopFragment or MicMidTopFragment
    public Fragment bottomFragment = null;

    public Handler uiHandler = new Handler();
    // =========================================================================
    // Runtime state
    // =========================================================================
    public List<AudioTables.ParamSet> commandQueue = new ArrayList<>();
    /**
     * parseFrame keeps sending chunks from this buffer while it is not empty.
     */
    public ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

    public byte[] pendingBytes = null;
    public byte[] lastPacket = null;
    public boolean configLoaded = false;
    public String lastName = "";
    public int retryCount4 = 0;
    public int attemptCount = 0;
    public boolean configDone = false;
    public boolean busy2 = false;
    public ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    public int chunkIndex = 0;
    public boolean sending = false;
    public int crcSeed = 0;

    public int eqPreset = 0;

    /**
     * Parses a received frame: checks its CRC and dispatches it by command type.
     */
    public final void parseFrame(byte[] src) {
        try {
            int len = src.length;
            String sbyte1 = Integer.toHexString(src[1]);
            String sbyte2 = Integer.toHexString(src[2]);
            byte byte3 = src[3];

            if (byte3 == 1) {
                // The first two bytes are a big-endian length, so 0x00,0x06 gives packetLen 6 and
                // an 8-byte frame: two length bytes, command at src[2], src[3], payload, then the
                // checksum.
                int packetLen = (((src[0] << 8) & 0xff00) | (src[1] & 0x0ff));
                int crc_receive = src[src.length - 1] & 0x0ff;
                // The checksum covers packetLen - 1 bytes from src[2]. With packetLen 6 that is
                // src[2..6], and the received value is read from the last byte of src, not from
                // the declared length. A packetLen below 1 throws here and the outer catch
                // swallows it.
                byte[] CRCArray = new byte[packetLen - 1];
                System.arraycopy(src, 2, CRCArray, 0, packetLen - 1);
                int CRC_cal = computeCrc(CRCArray, packetLen - 1, 0);
                String crc_receive_hex = Integer.toHexString(crc_receive);
                String crc_cal_hex = Integer.toHexString(CRC_cal);
                if (CRC_cal == crc_receive) {
                    byte[] bytes1;

                    if (src[2] == 1 || src[2] == 2) {
                        bytes1 = new byte[packetLen - 3];
                        // The payload is packetLen - 3 bytes from src[4], the checked bytes after
                        // the command byte and src[3]. With packetLen 6 it is src[4..6].
                        System.arraycopy(src, 4, bytes1, 0, packetLen - 3);
                        MyApplication.toHexString(bytes1);

                        // A new Message replaces the shared static one each time, so holders of
                        // the previous one keep the old payload.
                        message = new Message();
                        message.arg1 = packetLen - 3;
                        message.obj = bytes1;
                    } else {
                        if (src[2] == 0x11) {
                            int len5 = packetLen - 3;
                            byte[] values5 = new byte[len5];

                            System.arraycopy(src, 4, values5, 0, len5);
                            applyValueUpdates(values5);
                        } else if (src[2] == 0x06) {
                            MyApplication.selectedIndex = -1;
                            bytes1 = new byte[packetLen - 3];

                            System.arraycopy(src, 4, bytes1, 0, packetLen - 3);
                            // pendingBytes is passed alongside the response, so it must still hold
                            // its bytes when this frame arrives.
                            handleConfigResponse(pendingBytes, bytes1);

                        } else if (src[2] == 0x07) {

                            MyApplication.selectedIndex = -1;
                            bytes1 = new byte[packetLen - 3];
                            System.arraycopy(src, 4, bytes1, 0, packetLen - 3);
                            MyApplication.sampleCount = 0;
                            parseConfig(bytes1);

                        } else if (src[2] == 0x0B) {
                            showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.saveConfig_ok));
                            MyApplication.selectedIndex = -1;
                        } else if (src[2] == 0x09) {
                            if (MyApplication.selectedIndex == 11) {

                                showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.saveConfig_ok));
                            }
                            MyApplication.selectedIndex = -1;
                            if (attemptCount != 0) {
                                // new Handler() binds to the calling thread's Looper, so this
                                // branch needs a thread that has one.
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        advanceConfigQueue(false);
                                    }
                                }, 50);
                            } else if (commandQueue.size() > 0) {
                                new Handler().postDelayed(new Runnable() {
                                    public void run() {
                                        sendStreamChunk(outputBuffer, 0x13);
                                    }
                                }, 50);
                            }
                        } else if (src[2] == 19) {
                            int len2 = byteBuffer.size();
                            if (sending == true) {
                                if (outputBuffer.size() > 0) {
                                    sendStreamChunk(outputBuffer, 0x13);
                                } else {
                                    MyApplication.selectedIndex = -1;
                                    sending = false;
                                    if (retryTimer != null) {
                                        // A cancelled Timer accepts no further tasks, so a later
                                        // retry needs a new Timer.
                                        retryTimer.cancel();
                                    }
                                    if (commandQueue.size() > 0) {
                                        // The head of the queue is removed only once outputBuffer
                                        // is empty, and then the next entry is sent.
                                        commandQueue.remove(0);
                                        sendNextConfig();
                                    }
                                }
                            }
                        } else {
                            MyApplication.selectedIndex = -1;
                        }
                    }
                    // Only a frame with a matching checksum returns here. A mismatch or any src[3]
                    // other than 1 falls through to flushOutBuffer, and an exception skips the
                    // flush.
                    return;
                }
            } else if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)
                    && MyApplication.selectedIndex == 6) {
                // The seed is set before requestConfig, and the method returns without flushing
                // the output buffer.
                crcSeed = 0x55;
                requestConfig();
                return;
            }
            flushOutBuffer();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public final void switchTab(MyApplication.MainTab tab) {
        FragmentManager manager = (FragmentManager) fragmentManager;
        FragmentTransaction transaction = manager.beginTransaction();

        // Remove the current mid-top tab fragment.
        if (mainFragment != null) {
            // Removal and addition are committed in the same transaction.
            transaction.remove(mainFragment);
        }

        // Add the fragment that corresponds to the selected tab.
        mainFragment = (tab == MyApplication.MainTab.TAB_HOME) ? new HomeMidTopFragment() : new MicMidTopFragment();
        transaction.add(com.telremex.echoTab.R.id.fragmentLayoutMidTop, mainFragment, null);
        transaction.commit();
    }


    /**
     * Applies a config payload to the level and band tables and saves a changed VFD code.
     */
    public final void parseConfig(byte[] data) {
        int kiwus = AudioTables.levelsByCode.size();

        int lengthData = data.length;
        if (lengthData > 0) {
            // If gainZero is 2 or less, neither preset group is read.
            int gainCount = AudioTables.gainZero - 2;
            int index0 = 0, index8 = 0, index = 0, limitCode = 0, vfdCode = 0;

            // The loop starts at 2, so the first two bytes are never parsed. An odd length makes
            // the last read go out of range, and the catch skips that slot.
            for (int i2 = 0; i2 < lengthData; i2 = i2 + 2) {
                if (i2 == 0) {
                    continue;
                }
                // Preset entries cycle through four codes; the fourth one carries a single-byte value.
                boolean twoBytes = true;
                try {
                    if (i2 == 2) {
                        limitCode = 0x603E;
                    } else if (i2 == 4) {
                        limitCode = 0x603F;
                    } else if (i2 == 6) {
                        limitCode = AudioTables.presetEntries.get(0).primaryAlt + 8;
                    } else if (i2 == 8) {
                        limitCode = AudioTables.presetEntries.get(0).primaryAlt + 9;
                    } else if (i2 == 10) {
                        limitCode = 0x600A;
                    } else if (i2 == 12) {
                        limitCode = 0x600F;
                    } else if (i2 == 14) {
                        limitCode = 0x600E;
                    } else if (i2 == 16) {
                        limitCode = 0x6042;
                    } else if (i2 == 18) {
                        limitCode = AudioTables.presetEntries.get(8).primaryAlt + 8;
                    } else if (i2 == 20) {
                        limitCode = AudioTables.presetEntries.get(8).primaryAlt + 9;
                    } else if (i2 == 22) {
                        limitCode = 0x603D;
                    } else if (i2 == 24) {
                        limitCode = 0x6013;
                    } else if (i2 == 26) {
                        // Offset 26 holds a four-byte little-endian VFD code, so
                        // 0x34,0x12,0x00,0x00 gives 0x1234.
                        vfdCode = ((data[i2 + 3] & 0xff) << 24) |
                                ((data[i2 + 2] & 0xff) << 16) |
                                ((data[i2 + 1] & 0xff) << 8) |
                                (data[i2] & 0xff);
                        int currentCode = AudioTables.deviceInfo.code;
                        // The VFD code takes four bytes.
                        i2 += 2;
                        continue;
                    } else if (index0 < gainCount) {
                        AudioTables.ChannelMap entry = AudioTables.presetEntries.get(0);
                        if (index == 0) {
                            limitCode = entry.secondary + index0;
                            index++;
                        } else if (index == 1) {
                            limitCode = entry.primaryAlt + index0;
                            index++;
                        } else if (index == 2) {
                            limitCode = entry.primary + index0;
                            index++;
                        } else {
                            limitCode = entry.base + index0;
                            index0++;
                            index = 0;
                            twoBytes = false;
                        }
                    } else if (index8 < gainCount) {
                        AudioTables.ChannelMap entry = AudioTables.presetEntries.get(8);
                        if (index == 0) {
                            limitCode = entry.secondary + index8;
                            index++;
                        } else if (index == 1) {
                            limitCode = entry.primaryAlt + index8;
                            index++;
                        } else if (index == 2) {
                            limitCode = entry.primary + index8;
                            index++;
                        } else {
                            limitCode = entry.base + index8;
                            index8++;
                            index = 0;
                            twoBytes = false;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                int func;
                try {
                    if (twoBytes) {
                        // Two-byte values are little-endian, so 0x2C,0x01 reads as 300. A
                        // single-byte value uses only the low byte of its slot.
                        func = (data[i2 + 1] & 0xff) << 8 | (data[i2] & 0xff);
                    } else {
                        func = data[i2] & 0xff;
                    }
                    if (i2 == 6 || i2 == 8 || i2 == 18 || i2 == 20) {
                        // These four slots are converted before lookup. With minDb -20 and
                        // frequencyBase 0, a raw 15 becomes (15 - 10) * 10 = 150. A result below 0
                        // fails the check below and the slot is ignored.
                        func = (int) ((func + AudioTables.minGain / 2) * 10 + AudioTables.centerFrequency);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    continue;
                }

                if (limitCode > 0 && func >= 0) {
                    int valueAfter3;
                    try {
                        // A code with no entry in levelsByCode throws here and is registered below
                        // with the raw value. Such a code skips the band update in this pass.
                        int valueBefore3 = AudioTables.levelsByCode.get(limitCode).index;
                        valueAfter3 = AudioTables.findNearestIndex(limitCode, func);
                        if (valueBefore3 != valueAfter3) {
                            AudioTables.levelsByCode.get(limitCode).index = valueAfter3;
                        }
                    } catch (Exception e) {
                        // Unknown code: register it with the raw value.
                        try {
                            AudioTables.LevelEntry levelEntry2 = new AudioTables.LevelEntry();
                            levelEntry2.index = func;
                            levelEntry2.pid = 100;
                            levelEntry2.lowCode = 100;
                            AudioTables.levelsByCode.put(limitCode, levelEntry2);
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                        continue;
                    }

                    try {
                        int modelNew = AudioTables.levelsByCode.get(limitCode).pid;
                        AudioTables.BandState[] chunkLast3 = (AudioTables.BandState[]) AudioTables.bandsByModel.get(modelNew);
                        int index3 = AudioTables.levelsByCode.get(limitCode).lowCode;

                        if (chunkLast3[index3].lowCode == limitCode) {
                            float newValue = valueAfter3;
                            // Band fields are written and applyBandValue is called only when the
                            // value changed, so a repeated config triggers no updates.
                            if (chunkLast3[index3].minValue != newValue) {
                                chunkLast3[index3].minValue = newValue;
                                AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                applyBandValue(modelNew, MyApplication.channelCount, limitCode, valueAfter3, index3);
                            }
                        } else if (chunkLast3[index3].highCode == limitCode) {
                            float newValue = valueAfter3;
                            if (chunkLast3[index3].maxValue != newValue) {
                                chunkLast3[index3].maxValue = newValue;
                                AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                applyBandValue(modelNew, 0, limitCode, valueAfter3, index3);
                            }
                        } else if (chunkLast3[index3].lowCodeAlt == limitCode) {
                            // For these four codes the band stores the raw value, not the nearest
                            // table index.
                            if (limitCode == 0x3048 || limitCode == 0x3049 || limitCode == 0x3C48 || limitCode == 0x3C49) {
                                float newValue = func;
                                if (chunkLast3[index3].stepSize != newValue) {
                                    chunkLast3[index3].stepSize = newValue;
                                    AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                    applyBandValue(modelNew, MyApplication.packetSize, limitCode, func, index3);
                                }
                            } else {
                                float newValue = valueAfter3;
                                if (chunkLast3[index3].stepSize != newValue) {
                                    chunkLast3[index3].stepSize = newValue;
                                    AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                    applyBandValue(modelNew, MyApplication.packetSize, limitCode, valueAfter3, index3);
                                }
                            }
                        } else if (chunkLast3[index3].highCodeAlt == limitCode) {
                            if (chunkLast3[index3].selected != valueAfter3) {
                                chunkLast3[index3].setSelected(valueAfter3);
                                AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                applyBandValue(modelNew, MyApplication.commandCode, limitCode, valueAfter3, index3);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            AudioTables.DeviceInfo deviceInfo = AudioTables.deviceInfo;
            // If data ended before offset 26, vfdCode is still 0 here and replaces a non-zero
            // stored code.
            if (vfdCode != deviceInfo.code) {
                deviceInfo.code = vfdCode;
                TouchConfigStore.getInstance(context).saveVfd(vfdCode);

                sendSetup(mainFragment);
                sendSetup(bottomFragment);
            }
        }
        kiwus = AudioTables.levelsByCode.size();
        f_2.w( MyApplication.localizedContext, com.telremex.echoTab.R.string.GetConfigEnd, this);


        // This runs even for empty data, since only the parsing is guarded by the length check.
        if( MyApplication.deviceIndex != 0)
        {
            showDialog( dialog );
        }
    }

    /**
     * Reads a text reply of "Key:value" lines after a one-byte header, then updates and persists
     * the model and VFD code.
     */
    public final void parseDeviceInfo(ByteArrayOutputStream baos)
    {
        try {
            String data1, idStr1 = "";
            int modelId = 0, versionLen, i, modeHexStr = 0, vfdCode = 0;
            String Freq;
            String[] stringArray;
            String splitSring = "";
            // The first byte of the buffer is skipped. An empty buffer throws here and the whole
            // update is abandoned.
            data1 = new String(baos.toByteArray(), 1, baos.size() - 1);
            stringArray = data1.split("\n");
            splitSring = stringArray[0];
            versionLen = baos.size();
            i = 1;
            // Line 0 is not parsed. From line 1 on, each line is matched by its prefix and unknown
            // lines are ignored. An absent key leaves its value at 0, which is then stored.
            while (i < stringArray.length) {
                if (stringArray[i].startsWith("Model:")){
                    idStr1 = stringArray[i].substring(6);
                    // A non-numeric value throws, leaving deviceInfo unchanged, configDone false
                    // and connectSavedDevice not called.
                    modelId =  Integer.parseInt( idStr1) ;
                } else if (stringArray[i].startsWith("Freq:")) {
                    Freq = stringArray[i].substring(5);
                } else if (stringArray[i].startsWith("Mode:")) {
                    modeHexStr = Integer.parseInt( stringArray[i].substring(5));
                } else if (stringArray[i].startsWith("VFD:")) {
                    String[] vfdParts = stringArray[i].split(":");
                    vfdCode = Integer.parseInt(vfdParts[1] );
                }
                i++;
            }

            AudioTables.deviceInfo.bootLoader = data1;
            int model2 = AudioTables.deviceInfo.modelId ;
            int vfd2 = AudioTables.deviceInfo.code ;
            AudioTables.deviceInfo.modelId = modelId;
            AudioTables.deviceInfo.code = vfdCode;


            TouchConfigStore store = TouchConfigStore.getInstance(context);
            // Persist updates
            store.saveModel( modelId );
            store.saveVfd( vfdCode );

            // Old values were captured before the new ones were stored, so scanMode becomes 3 when
            // the model or VFD code changed.
            if(model2 != AudioTables.deviceInfo.modelId || vfd2 != AudioTables.deviceInfo.code ) {
                MyApplication.scanMode = 3;
            }

            // configDone is set before connectSavedDevice runs.
            configDone = true;
            connectSavedDevice();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
}
