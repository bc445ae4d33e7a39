package com.example.echo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.os.Message;
import android.util.Base64;
import android.widget.LinearLayout;

import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothDeviceView;
import app.bluetooth.BluetoothService;
import app.connect.runnables.TouchConfigStore;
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

import color.ColorCodec;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.android.bluetoothlegatt.BluetoothLeService;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import vn.com.telremex.Mi30.Mi30_SettingView;

public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {

    public static Mi30_EqBasicTop eqBasicTop;
    public static Message specialMessage = new Message();
    public static boolean connecting = false;
    public static boolean connected = false;
    public static String selectedAddress = "";
    public Timer connectTimer;
    public Mi30_SettingView settingView;
    public DownloadAndInstallTask scanTask;
    public SliderListener callback;
    public DownloadFirmwareTask connectTask;
    public Dialog dialog;
    public AlertDialog alertDialog;
    public Timer retryTimer2;
    public BluetoothLeService leService;
    public LinearLayout deviceListLayout;
    public BluetoothTurnOnOffView turnOnOffView;
    public BluetoothHeadView headView;
    public LinearLayout contentLayout;
    public Timer configTimer;
    public boolean bluetoothEnabled;
    public LinearLayout secondaryLayout;
    public Context context;
    public FragmentManager fragmentManager;
    public TopTabMenu tabMenu;
    public MyDrawerLayout drawerLayout;
    public LinearLayout drawerContent;
    public Fragment advanceFragment = null;
    public Fragment lowBand = null;
    public boolean busy = false;
    public List<AudioTables.Pair> deviceList = new ArrayList<>();
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothService transport = null;
    public Map<String, BluetoothDeviceView> deviceViews = new LinkedHashMap<>();
    public int retryCount2 = 0;
    public boolean busy3 = false;
    public byte[] pendingBytes = null;
    public long pollIntervalMs = 500L;
    /**
     * resetConnection sets this to 0 when it restarts the poll timer.
     */
    public int retryCount3 = 16;
    public boolean awaitingReply = false;
    public int eqPreset = 0;
    public int attemptCount = 0;
    public boolean discovering = false;
    /**
     * Set once the device is identified and cleared by resetConnection. While it is set,
     * identification packets are ignored.
     */
    public boolean configDone = false;
    public int adapterState = 0;
    public boolean busy2 = false;
    public int chunkIndex = 0;
    public boolean sending = false;
    public int crcSeed = 0;
    public int retryCount4 = 0;

    /**
     * Parses one or more packets received from the device. Each packet starts with a
     * two-byte length, followed by the command byte and its payload.
     */
    public final void parsePacket(byte[] data) {
        try {
            int pktOffset = 0;
            do {
                // Each packet starts with a big-endian 16-bit length that excludes the two length
                // bytes themselves. For example, 0x00 0x0A gives 10, so the packet spans 12 bytes
                // and its last byte is the checksum.
                int pktLen = data[pktOffset + 0] << 8 & 0xFF00 | data[pktOffset + 1] & 0xFF;
                int absCmd = MyApplication.selectedIndex;
                Integer.toHexString(data[1]);
                Integer.toHexString(data[2]);

                if ((data[pktOffset + 3] & 0xFF) == f_2.c(1)) {
                    int cmdIndex = pktOffset + 2;
                    int cmdValue = data[cmdIndex] & 0xFF;
                    int pktEnd = pktOffset + pktLen;
                    // The trailing checksum byte sits at pktOffset + pktLen + 1, which is the last
                    // byte of this packet.
                    int c2 = data[pktEnd + 1] & 0xFF;
                    int packetSize = pktEnd - 1;

                    byte[] segment = new byte[packetSize];
                    // For a packet at offset 0 with length 10, this copies 9 bytes (indices 2 to
                    // 10): the command byte up to the byte before the checksum. The copy always
                    // starts at index 2, whatever pktOffset is.
                    System.arraycopy(data, 2, segment, 0, packetSize);

                    int c1;
                    // commands 0x03 and 0x84 carry no checksum to verify
                    if (cmdValue != 3 && cmdValue != 132) {
                        // The checksum is computed over the segment with seed 0 and must equal the
                        // trailing byte. If it does not match, the buffer is flushed below and
                        // parsing moves on to the next packet.
                        c1 = computeCrc(segment, packetSize, 0);
                    } else {
                        c1 = c2;
                    }
                    Integer.toHexString(c2);
                    Integer.toHexString(c1);

                    boolean hasSetup = configDone;

                    if (c1 == c2) {
                        if (cmdValue == 1) {
                            // Once configDone is set, a repeated identification packet only
                            // flushes the buffer. The return also drops any packets that follow it
                            // in the same buffer.
                            if (hasSetup) {
                                flushOutBuffer();
                                return;
                            }

                            // packetSize is reduced by 2 in place, so the text skips the first two
                            // segment bytes and stops before the checksum. ISO-8859-1 maps each
                            // byte to exactly one char.
                            AudioTables.deviceInfo.bootLoader = new String(segment, 2, packetSize -= 2, StandardCharsets.ISO_8859_1);

                            AudioTables.DeviceInfo deviceInfo = AudioTables.deviceInfo;
                            int prevModelId = deviceInfo.modelId;
                            int k;
                            try {
                                // Without a '-' the id is 0. A part shorter than two chars makes
                                // substring throw, and the outer catch then falls back to the
                                // default hex value.
                                String[] modelSplit = deviceInfo.bootLoader.split("-");
                                int partCount = modelSplit.length;

                                if (modelSplit.length > 1) {
                                    String mainStr = modelSplit[1].substring(0, 2);
                                    try {
                                        byte[] descBytes = mainStr.getBytes(StandardCharsets.ISO_8859_1);
                                        // The model id is the first two chars after the first '-',
                                        // taken as a big-endian 16-bit number. For example,
                                        // "X-AB…" gives 0x41 << 8 | 0x42 = 0x4142.
                                        k = (descBytes[0] & 0xFF) << 8 | descBytes[1] & 0xFF;
                                        Integer.toHexString(0xFF & descBytes[0]);
                                        byte secondByte = descBytes[1];
                                    } catch (Exception e) {
                                        k = Integer.decode(ColorCodec.defaultHex);
                                        e.printStackTrace();
                                    }
                                } else {
                                    k = 0;
                                }

                            } catch (Exception e) {
                                k = Integer.decode(ColorCodec.defaultHex);
                                e.printStackTrace();
                            }

                            boolean prevRecording = MyApplication.recording;
                            boolean prevConnected = DeviceState.useBinaryProtocol;

                            // An unsupported model clears the connection flags and locks the
                            // panel. It returns without setting configDone, so the next
                            // identification packet is parsed again.
                            if (!AudioTables.isAnyModel(k)) {
                                DeviceState.useBinaryProtocol = false;
                                MyApplication.recording = false;
                                ((SliderListener) advanceFragment).onLockChanged(false, true, false);
                                dismissDialog(dialog);
                                showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.BluetoothNoSupport));
                                return;
                            }
                            AudioTables.deviceInfo.modelId = k;
                            try {
                                String desc = AudioTables.getModelName(k);
                                AudioTables.deviceInfo.extra = desc;
                            } catch (Exception e) {
                            }
                            TouchConfigStore.getInstance(context).saveModel(AudioTables.deviceInfo.modelId);

                            // If the model differs from the one seen before, scanMode is forced to
                            // 3 and DeviceState is reset before the saved device is reconnected.
                            if (prevModelId != AudioTables.deviceInfo.modelId) {
                                MyApplication.scanMode = 3;
                                DeviceState.reset();
                            }
                            int scanModeRef = MyApplication.scanMode;
                            // configDone is set before connectSavedDevice, so any identification
                            // packet arriving after this point is ignored.
                            configDone = true;

                            connectSavedDevice();
                        } else {
                            // Value entries in 0x03 and 0x84 packets start at packet byte 4, after
                            // the two length bytes, the command byte and byte 3. Each entry is
                            // four bytes: a 16-bit code followed by a 16-bit value, both
                            // big-endian.
                            int n = 4;
                            if (cmdValue != 3 && cmdValue != 132) {
                                if ((data[cmdIndex] & 0xFF) == 2) {
                                    AudioTables.levelsByCode.size();
                                    if (pktLen < 5) {
                                        return;
                                    }

                                    int sizeIndex = pktOffset + 4;
                                    int dataEnd;
                                    try {
                                        // Bytes 4 and 5 of a 0x02 packet hold a big-endian end
                                        // offset for the entry list. It must be non-zero and lower
                                        // than pktLen, otherwise the whole buffer is dropped.
                                        dataEnd = data[sizeIndex] << 8 & 0xFF00 | data[pktOffset + 5] & 0xFF;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                        dataEnd = 0;
                                    }

                                    if (dataEnd == 0 || dataEnd >= pktLen) {
                                        return;
                                    }
                                    // The table is only replaced after the header check passes, so
                                    // a rejected packet leaves the previous table in place.
                                    AudioTables.levelsByCode = new LinkedHashMap<>();

                                    if (configTimer != null)
                                        configTimer.cancel();

                                    int keyCode = 0;
                                    int valueCode = 0;
                                    // Entries are four bytes each, starting at packet byte 6. For
                                    // example, an end offset of 14 reads entries at 6 and 10.
                                    for (int pos = 6; pos < dataEnd; pos += 4) {
                                        int index = pktOffset + pos;
                                        try {
                                            keyCode = data[index + 1] & 0xFF | (data[index] & 0xFF) << 8;
                                            valueCode = data[index + 3] & 0xFF | (data[index + 2] & 0xFF) << 8;

                                            if (keyCode > 0 && valueCode >= 0) {
                                                // Code 0x6246 goes only to the setting view and the
                                                // callback and is not stored in the table.
                                                if (keyCode == 0x6246) {
                                                    boolean bes = DeviceState.flagOn;
                                                    if (callback != null) {
                                                        settingView.setValue(keyCode, valueCode);
                                                        callback.onRemoteValue(104, -1, -1, keyCode, valueCode);
                                                    }
                                                } else {
                                                    try {
                                                        AudioTables.levelsByCode.put(keyCode, new AudioTables.LevelEntry(105, -1, valueCode));

                                                        if (callback != null) {
                                                            callback.onRemoteValue(104, -1, -1, keyCode, valueCode);
                                                            ((SliderListener) advanceFragment).onRemoteValue(104, -1, -1, keyCode, valueCode);
                                                        }

                                                    } catch (Exception exception) {
                                                        Integer.toHexString(keyCode);
                                                        Integer.toHexString(valueCode);
                                                        // Any failure in this block, including one thrown by
                                                        // a listener after the put, replaces the entry with
                                                        // a default whose sourceId and value are 100.
                                                        AudioTables.LevelEntry defaultLevel = new AudioTables.LevelEntry();
                                                        defaultLevel.index = valueCode;
                                                        defaultLevel.pid = 100;
                                                        defaultLevel.lowCode = 100;
                                                        AudioTables.levelsByCode.put(keyCode, defaultLevel);
                                                    }
                                                }
                                            }
                                        } catch (Exception e) {
                                            Integer.toHexString(keyCode);
                                            Integer.toHexString(valueCode);
                                        }
                                    }

                                    AudioTables.levelsByCode.size();
                                    showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.GetConfigEnd));

                                    if (MyApplication.deviceIndex != 0) {
                                        dismissDialog(dialog);
                                    }
                                    int previousMode = DeviceState.state;

                                    DeviceState.refresh();
                                } else if ((data[cmdIndex] & 0xFF) != 4) {
                                    int cmd = MyApplication.selectedIndex;
                                    byte b = data[cmdIndex];
                                    MyApplication.selectedIndex = -1;
                                }
                            } else {
                                AudioTables.levelsByCode.size();
                                Objects.toString(callback);

                                int j = 0;
                                int k = 0;
                                // Entry bytes n to n + 3 must end no later than byte pktLen, which
                                // keeps them before the checksum. With pktLen 11, entries start at
                                // 4 and 8.
                                for (; n <= pktLen - 3; n += 4) {
                                    try {
                                        int index = pktOffset + n;
                                        j = data[index + 1] & 0xFF | (data[index] & 0xFF) << 8;
                                        k = (data[index + 2] & 0xFF) << 8 | data[index + 3] & 0xFF;
                                        if (j <= 0 || k < 0) {
                                            continue;
                                        }

                                        try {
                                            int scanMode = AudioTables.getBandIndex(j);
                                            Integer.toHexString(j);
                                            Integer.toHexString(k);
                                            Integer.toHexString(scanMode);

                                            // A value equal to the current band index for that
                                            // code is skipped, so unchanged values trigger no
                                            // listener calls.
                                            if (scanMode == k) {
                                                continue;
                                            }
                                            // In 0x84 packets, code 0x6246 only updates the
                                            // setting view and is never stored in levelsByCode.
                                            if (cmdValue == 0x84 && j == 0x6246) {
                                                if (callback != null) {
                                                    settingView.setValue(j, k);
                                                    callback.onRemoteValue(104, -1, -1, j, k);
                                                }
                                                continue;
                                            }
                                            // A code missing from levelsByCode throws here. The
                                            // catch below then adds a default entry holding the
                                            // received value.
                                            AudioTables.levelsByCode.get(j).index = k;
                                            if (callback == null) {
                                                continue;
                                            }
                                            callback.onRemoteValue(104, -1, -1, j, k);
                                            ((SliderListener) advanceFragment).onRemoteValue(104, -1, -1, j, k);
                                            settingView.setValue(j, k);
                                            // Only 0x84 packets update the band tables. 0x03
                                            // packets stop after notifying the listeners.
                                            if (cmdValue != 0x84) {
                                                continue;
                                            }

                                            if (AudioTables.isInBandRange(j)) {
                                                int h = AudioTables.levelsByCode.get(j).pid;
                                                int valId = AudioTables.levelsByCode.get(j).lowCode;
                                                AudioTables.BandState[] bandArray2 = (AudioTables.BandState[]) AudioTables.bandsByModel.get(h);

                                                // The code is matched against the band's four codes
                                                // to decide whether it sets the minimum, the
                                                // maximum, the step size or the selection.
                                                if (bandArray2[valId].lowCode == j) {
                                                    bandArray2[valId].minValue = k;
                                                    AudioTables.bandsByModel.put(h, bandArray2);
                                                } else if (bandArray2[valId].highCode == j) {
                                                    bandArray2[valId].maxValue = k;
                                                    AudioTables.bandsByModel.put(h, bandArray2);
                                                } else if (bandArray2[valId].lowCodeAlt == j) {
                                                    bandArray2[valId].stepSize = k;
                                                    AudioTables.bandsByModel.put(h, bandArray2);
                                                } else if (bandArray2[valId].highCodeAlt == j) {
                                                    bandArray2[valId].setSelected(k);
                                                    AudioTables.bandsByModel.put(h, bandArray2);
                                                }
                                            }
                                            if (lowBand != null) {
                                                ((SliderListener) lowBand).onRemoteValue(-1, -1, -1, j, k);
                                            }

                                        } catch (Exception exception) {
                                            Integer.toHexString(j);
                                            Integer.toHexString(k);
                                            exception.printStackTrace();
                                            AudioTables.LevelEntry defaultLevel = new AudioTables.LevelEntry();
                                            defaultLevel.index = k;
                                            defaultLevel.pid = 100;
                                            defaultLevel.lowCode = 100;
                                            AudioTables.levelsByCode.put(j, defaultLevel);
                                        }
                                    } catch (Exception exception) {
                                        Integer.toHexString(j);
                                        Integer.toHexString(k);
                                        exception.printStackTrace();
                                    }
                                }
                            }
                        }
                    } else {
                        flushOutBuffer();
                    }
                } else {
                    int cmdIndex = pktOffset + 2;
                    byte b = data[cmdIndex];
                    // When byte 3 does not match, the buffer is flushed unless the command byte is
                    // 0xFF.
                    if ((data[cmdIndex] & 0xFF) != 0xFF) {
                        flushOutBuffer();
                    }
                }

                pktLen += 2;
                // The next packet starts pktLen + 2 bytes further on. With pktLen 10 the next
                // offset is 12, and the loop ends once the offset reaches the end of the buffer.
                pktOffset += pktLen;
            } while (pktOffset < data.length);
        } catch (Exception bytes) {
            bytes.printStackTrace();
        }
    }

    /**
     * Cancels pending timers, clears the connection state and stops the transport.
     */
    public final void resetConnection() {
        if (deviceList.size() > 0) {
            deviceList.clear();
        }
        if (connectTimer != null) {
            connectTimer.cancel();
        }
        if (MyApplication.connectTimer != null) {
            MyApplication.connectTimer.cancel();
        }
        if (retryTimer2 != null) {
            retryTimer2.cancel();
        }
        // Clearing configDone makes the next identification packet be treated as a new device.
        configDone = false;
        pendingBytes = null;
        sending = false;
        attemptCount = 0;
        crcSeed = 0;
        MyApplication.connected = false;
        busy2 = false;

        Context appContext = MyApplication.context;
        awaitingReply = false;
        adapterState = 1;

        dismissDialog(dialog);
        dismissDialog(alertDialog);
        // This check reads connected before it is cleared further down. Moving the clearing above
        // it would change when the no-connection message appears.
        if (!connected && retryCount2 == 0 && !MyApplication.scanning && drawerLayout.isDrawerOpen(drawerContent)) {
            f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.noConnect, this);
        }
        bluetoothEnabled = bluetoothAdapter.isEnabled();
        if (!bluetoothEnabled && drawerLayout.isDrawerOpen(drawerContent)) {
            deviceViews.clear();
            deviceListLayout.removeAllViews();
            setStatusText("");
        }

        // connected, connecting and selectedAddress are read here before being cleared below, so
        // onDeviceDisconnected still receives the old address.
        if (connected || connecting) {
            try {
                tabMenu.setTitleLeft(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.no_connect), false);
                if (drawerLayout.isDrawerOpen(drawerContent)) {
                    bluetoothEnabled = bluetoothAdapter.isEnabled();
                    if (!bluetoothEnabled) {
                        deviceViews.clear();
                        deviceListLayout.removeAllViews();
                        setStatusText("");
                    } else onDeviceDisconnected(selectedAddress);
                }
            } catch (Exception ignored) {}
        }
        chunkIndex = 0;
        selectedAddress = "";
        connecting = false;
        connected = false;
        discovering = false;
        // The boot loader text is cleared and both panels are locked only when recording was on.
        if (MyApplication.recording) {
            MyApplication.recording = false;

            AudioTables.deviceInfo.bootLoader = "";
            try {
                if (advanceFragment != null) {
                    ((SliderListener) advanceFragment).onLockChanged(true, false, false);
                }
                if (lowBand != null) {
                    ((SliderListener) lowBand).onLockChanged(true, false, false);
                }
                if (leService != null) {
                    leService.stopScan();
                    leService.close();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        if (transport != null) {
            transport.stop();
        }
        // The poll timer restarts with retryCount3 at 0 unless busy is set.
        if (!busy) {
            retryCount3 = 0;
            startPollTimer();
        }
    }

    /**
     * Builds a map from each child element's hex "c" attribute to its decimal text content, for
     * the current model. The map is empty when the model is not in deviceGroups.
     */
    public final Map<Integer, Integer> parseConfigXml() throws IOException, ParserConfigurationException, SAXException {
        // get index in XML array
        int idx = -1;
        for (int i = 0; i < MyApplication.deviceGroups.size(); i++) {
            if (MyApplication.deviceGroups.get(i).id == AudioTables.deviceInfo.modelId) {
                idx = i;
                break;
            }
        }

        MyApplication.deviceGroups.size();
        int model = AudioTables.deviceInfo.modelId;

        Map<Integer, Integer> curItems = new LinkedHashMap<>();

        if (idx > -1) {
            List<List<MyApplication.ItemInfo>> flatList = new ArrayList<>();
            Object[] valuesArr = MyApplication.deviceGroups.get(idx).itemsByKey.values().toArray();
            // Only the first list in itemsByKey, and only its first item, is used.
            List<MyApplication.ItemInfo> valuesList = (List<MyApplication.ItemInfo>) valuesArr[0];
            valuesList.size();

            String compressedData;
            // scanMode below 2 selects title. Otherwise the field depends on the model family.
            if (MyApplication.scanMode < 2) {
                compressedData = valuesList.get(0).title;

            } else if (AudioTables.hasFirmwareSca650(AudioTables.deviceInfo.modelId)) {
                compressedData = valuesList.get(0).unit;
            } else if (AudioTables.hasFirmwareSca270(AudioTables.deviceInfo.modelId)) {
                compressedData = valuesList.get(0).hint;
            } else
                compressedData = valuesList.get(0).value;


            // The stored text is Base64, then inflated, then parsed as XML.
            byte[] uncompressedData = Base64.decode(compressedData, Base64.DEFAULT);
            uncompressedData = inflateData(uncompressedData, true);
            Document doc = parseDocument(uncompressedData);
            doc.getDocumentElement().normalize();
            NodeList elementList = doc.getElementsByTagName(AudioTables.getModelName(AudioTables.deviceInfo.modelId));

            String rootNode = doc.getDocumentElement().getNodeName();
            elementList.getLength();

            for (int s = 0; s < elementList.getLength(); s++) {
                Node deviceNode = elementList.item(s);
                if (deviceNode.getNodeType() == Node.ELEMENT_NODE) {
                    NodeList chList = deviceNode.getChildNodes();

                    for (int i = 0; i < chList.getLength(); i++) {
                        Node chNode = chList.item(i);
                        if (chNode.getNodeType() == Node.ELEMENT_NODE) {

                            Element elem = (Element) chNode;
                            // Elements whose attribute or text does not parse as a number are
                            // skipped. A duplicated code keeps its first position in the map but
                            // takes the last value.
                            try {
                                // Get the value of the ID attribute.
                                String ID = elem.getAttribute("c").trim();
                                // Codes are hex and values are decimal. For example, c="6246" with
                                // text 12 maps 0x6246 to 12.
                                int chCode = Integer.parseInt(ID, 16);
                                String eqVal = elem.getTextContent().trim();
                                int chVal = Integer.parseInt(eqVal);

                                curItems.put(chCode, chVal);
                            } catch (Exception ignored) {
                            }

                        }

                    }
                }
            }
        }

        return curItems;
    }

    public final void flushPending() {

        try {
            int idx;
            deviceList.size();
            if (deviceList.size() > 0) {
                // Each call sends one batch of at most 12 entries, or 28 for hall or room models.
                // With 30 entries and batches of 12, 18 remain afterwards.
                int chunkSize = 12;
                if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId))
                    chunkSize = 28;
                if (deviceList.size() < chunkSize) {
                    chunkSize = deviceList.size();
                }


                boolean newRecord, lastRecord;
                for (idx = 0; idx < chunkSize; idx++) {

                    // The first packet of a batch is flagged as new and the last as final. Every
                    // packet also carries the batch size.
                    newRecord = (idx == 0);
                    lastRecord = (idx == (chunkSize - 1));

                    sendConfigPacket(chunkSize, deviceList.get(idx).r, deviceList.get(idx).k, newRecord, lastRecord);
                }

                // Entries are removed only after the whole batch is sent. If a send throws,
                // nothing is removed and the same batch goes out again on the next call.
                for (idx = 0; idx < chunkSize; idx++) {
                    deviceList.remove(0);
                }
                deviceList.size();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Detaches and re-attaches the given fragment in one transaction, so it builds its view again.
     */
    public final void sendSetup(Fragment fragment) {
        try {
            Objects.toString(fragment);
            FragmentManager manager = fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.detach(fragment);
            transaction.attach(fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
