package com.example.echo;
import android.app.AlertDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.echoTab.R;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.Timer;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.DeviceState;

import app.listener.ParameterListener;
import app.listener.ModuleEventListener;
import app.listener.DeviceControlCallback;
import app.listener.SettingsListener;
import app.listener.PowerListener;
import app.listener.ConnectionListener;
import app.listener.SystemControlListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import app.lanraro.EqChangeListener;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothService;
import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import codec.ColorCodec;

public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {
    public static boolean connected = false;
    public static boolean connecting = false;
    public static Mi30_EqAdvanceTop eqAdvanceTop = null;
    public static Message message = new Message();
    public static String selectedAddress = "";
    public FragmentManager fragmentManager;
    public LinearLayout bottomLayout;
    public Timer connectTimer;
    public Context context;
    public Timer replyTimer;

    public Fragment firstFragment = null;

    public Fragment secondFragment = null;

    public Fragment thirdFragment = null;

    public Fragment fourthFragment = null;

    public Fragment fifthFragment = null;

    public Fragment sixthFragment = null;
    public List<BluetoothDevice> devices = new ArrayList<>();
    public Handler handler = new Handler();
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothLeScanner leScanner;
    public BluetoothService transport = null;
    public BluetoothLeService leService;
    public boolean busy = false;
    public AlertDialog alertDialog;
    public byte[] pendingBytes = null;
    public int retryCount = 16;
    public boolean awaitingReply = false;
    public boolean configLoaded = false;
    public String lastName = "";
    public int resendCount = 0;
    public int configErrorCount = 0;
    public int attemptCount = 0;
    public Timer responseTimer;
    public MyDrawerLayout drawerLayout;
    public LinearLayout drawerContent;
    public TopTabMenu tabMenu;
    public FragmentTransaction listener;
    public ArrayList<Byte> receiveBuffer = new ArrayList<>();
    public int bandCount = 4;
    public int mode = 1;
    public int cmdConfig = 2;
    public int cmdNone = 0;
    public List<String> logLines = new ArrayList<>();
    public ArrayList<BluetoothDevice> foundDevices;
    public boolean discovering = false;
    public boolean flagPending = false;
    public boolean configDone = false;
    public int adapterState = 0;
    public boolean locked = false;
    public int crcSeed = 0;
    public int eqPreset = 0;


    public static void applyEqSettings(MainActivity activity, int bandIndex, EditText editText, EditText editText2, EditText editText3, Spinner spinner, int fwVersion) {
        Objects.requireNonNull(activity);
        int modeIndex = spinner.getSelectedItemPosition();
        String freqText = editText.getText().toString().trim();
        float freqVal = 0.0f;
        try {
            freqVal = Float.parseFloat(freqText);
        } catch (Exception e) {
            freqVal =  AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 7 ? Float.parseFloat(""+DeviceState.minValue) : Float.parseFloat(""+AudioTables.minGain);
        }
        String bwText = editText2.getText().toString().trim();
        int bwVal = AudioTables.ChunkSize;
        try {
            bwVal = Integer.parseInt(bwText);
        } catch (Exception e) {
            bwVal = Integer.parseInt(""+AudioTables.ChunkSize);
        }
        String gainText = editText3.getText().toString().trim();
        float gainVal = 0.0f;
        try {
            gainVal = Float.parseFloat(gainText);
        } catch (Exception e) {
            gainVal = AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 7 ? Float.parseFloat("0.7") : Float.parseFloat("" + AudioTables.percentage1);
        }
        if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 7) {
            if (freqVal > DeviceState.maxValue) {
                freqVal = DeviceState.maxValue;
            } else if (freqVal < DeviceState.minValue) {
                freqVal = DeviceState.minValue;
            }
            if (gainVal > 30) {
                gainVal = 30;
            } else if (gainVal < 0.7f) {
                gainVal = 0.7f;
            }
            if (bwVal > AudioTables.maxFrequency) {
                bwVal = AudioTables.maxFrequency;
            } else if (bwVal < AudioTables.ChunkSize) {
                bwVal = AudioTables.ChunkSize;
            }
        } else {
            if (modeIndex == 1 || modeIndex == 3) {
                if (freqVal > AudioTables.step) {
                    freqVal = AudioTables.step;
                }
            } else if (modeIndex == 0) {
                if (freqVal > AudioTables.offset24) {
                    freqVal = AudioTables.offset24;
                }
                if (gainVal > AudioTables.percentage2) {
                    gainVal = AudioTables.percentage2;
                }
            } else if (modeIndex == 4 || modeIndex == 2) {
                if (freqVal != 0.0f) {
                    freqVal = 0.0f;
                }
                if (gainVal > AudioTables.percentage3) {
                    gainVal = AudioTables.percentage3;
                }
            }
            if (freqVal < AudioTables.minGain) {
                freqVal = AudioTables.minGain;
            }
            if (bwVal > AudioTables.maxFrequency) {
                bwVal = AudioTables.maxFrequency;
            } else if (bwVal < AudioTables.ChunkSize) {
                bwVal = AudioTables.ChunkSize;
            }
            if (gainVal < AudioTables.percentage1) {
                gainVal = AudioTables.percentage1;
            }
        }
        if (!AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId)) {
            LinearLayout layQ = activity.alertDialog.findViewById(R.id.LongClickEQ_layoutQ);
            LinearLayout layGain = activity.alertDialog.findViewById(R.id.LongClickEQ_layoutGain);
            LinearLayout layFreq = activity.alertDialog.findViewById(R.id.LongClickEQ_layoutFreq);
            LinearLayout layFilter = activity.alertDialog.findViewById(R.id.LongClickEQ_layoutFilter);
            if (AudioTables.deviceInfo.modelId != 304 || fwVersion < 8) {
                layFreq.setVisibility(View.VISIBLE);
                layFilter.setVisibility(View.VISIBLE);
                if (modeIndex == 1 || modeIndex == 3) {
                    layGain.setVisibility(View.VISIBLE);
                    layQ.setVisibility(View.INVISIBLE);
                } else {
                    if (modeIndex == 4 || modeIndex == 2) {
                        layGain.setVisibility(View.INVISIBLE);
                    } else {
                        layGain.setVisibility(View.VISIBLE);
                    }
                    layQ.setVisibility(View.VISIBLE);
                }
            } else {
                layGain.setVisibility(View.VISIBLE);
                layQ.setVisibility(View.INVISIBLE);
                layFreq.setVisibility(View.INVISIBLE);
                layFilter.setVisibility(View.INVISIBLE);
            }
        }
        editText2.setText("" + bwVal);
        editText.setText("" + activity.roundTo(1, freqVal));
        editText3.setText("" + activity.roundTo(1, gainVal));
    }

    public static void cancelTimer(MainActivity activity, Timer timer) {
        Objects.requireNonNull(activity);
        if (timer != null)
            timer.cancel();
    }

    public static void handleReceivedPacket(MainActivity activity, byte[] bArr) {
        Objects.requireNonNull(activity);
        if (bArr != null) {
            activity.awaitingReply = false;
            if (activity.replyTimer != null)
                activity.replyTimer.cancel();
            MyApplication.toHexString(bArr);
            int currentMode = MyApplication.selectedIndex;
            try {
                if (bArr[2] == 1) {
                    int packetType = bArr[0] & 255;
                    int receivedCrc = (bArr[bArr.length - 2] << 8 & 0xff00) | (bArr[bArr.length - 1] & 255);
                    int calculatedCrc = 0;
                    for (int i2 = 1; i2 < packetType + 1; i2++)
                        calculatedCrc += bArr[i2] & 255;


                    String hexReceived = Integer.toHexString(receivedCrc);
                    String hexCalculated = Integer.toHexString(calculatedCrc);

                    if (calculatedCrc == receivedCrc) {
                        if (bArr[1] == 3) {
                            if (activity.responseTimer != null)
                                activity.responseTimer.cancel();

                            String str = new String(bArr, 3, packetType - 2);
                            String[] split = str.split("\n");
                            for (int idx = 0; idx < split.length; idx++) {
                                if (split[idx].startsWith("Model:")) {
                                    String substring = split[idx].substring(6);
                                    if (AudioTables.deviceInfo.modelId == 0)
                                        AudioTables.deviceInfo.modelId = Integer.parseInt(substring);
                                } else if (split[idx].startsWith("Freq 0/1:")) {
                                    split[idx].substring(9);
                                } else if (split[idx].startsWith("Mode:"))
                                    Integer.parseInt(split[idx].substring(5));
                            }
                            TouchConfigStore configStore = TouchConfigStore.getInstance(activity.context);
                            configStore.saveModel(AudioTables.deviceInfo.modelId);
                            configStore.saveVfd(0);
                            AudioTables.deviceInfo.bootLoader = str;
                            currentMode = MyApplication.selectedIndex;
                            int modelId = AudioTables.deviceInfo.modelId;
                            activity.configDone = true;
                            activity.connectSavedDevice();
                            return;
                        } else if (bArr[1] == 1 || bArr[1] == 2) {
                            byte[] bArr2 = new byte[packetType - 2];
                            System.arraycopy(bArr, 3, bArr2, 0, bArr2.length);
                            MyApplication.toHexString(bArr2);
                            message = new Message();
                            Message message2 = message;
                            message2.arg1 = bArr2.length;
                            message2.obj = bArr2;
                            return;
                        } else if (bArr[1] == 6) {
                            MyApplication.selectedIndex = -1;
                            byte[] bArr3 = new byte[packetType - 2];
                            System.arraycopy(bArr, 3, bArr3, 0, bArr3.length);
                            activity.handleConfigResponse(activity.pendingBytes, bArr3);
                            return;
                        } else if (bArr[1] == 7) {
                            MyApplication.selectedIndex = -1;
                            byte[] bArr4 = new byte[packetType - 2];
                            System.arraycopy(bArr, 3, bArr4, 0, bArr4.length);
                            if (MyApplication.sampleCount == 0) {
                                try {
                                    MyApplication.errorCount = 0;
                                    MyApplication.rawStream = new ByteArrayOutputStream();
                                    MyApplication.sampleCount = (MyApplication.sampleCount | (((bArr4[0] << 8) & 65280) | ((bArr4[1] << 0) & 255)));
                                    MyApplication.rawStream.write(bArr4, 2, bArr4.length - 2);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    MyApplication.sampleCount = 0;
                                    MyApplication.selectedIndex = 7;
                                    activity.sendFrame(7, null);
                                    return;
                                }
                            } else {
                                MyApplication.rawStream.write(bArr4, 0, bArr4.length);
                            }
                            int i3 = MyApplication.sampleCount;
                            int size2 = MyApplication.rawStream.size();
                            if (MyApplication.rawStream.size() >= MyApplication.sampleCount) {
                                MyApplication.selectedIndex = -1;
                                MyApplication.sampleCount = 0;
                                activity.applyConfigData(MyApplication.rawStream.toByteArray());
                                return;
                            }
                            MyApplication.errorCount = 0;
                            MyApplication.selectedIndex = 7;
                            activity.loadConfig();
                            return;
                        }
                        return;
                    }
                } else if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.selectedIndex == 6) {
                    activity.crcSeed = 85;
                    activity.requestConfig();
                    return;
                }
                activity.flushOutBuffer();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void handleIncomingData(MainActivity activity, byte[] bArr) {
        Objects.requireNonNull(activity);
        String str = "";
        if (bArr != null) {
            activity.awaitingReply = false;
            if (activity.replyTimer != null) {
                activity.replyTimer.cancel();
            }
            MyApplication.toHexString(bArr);
            int currentMode = MyApplication.selectedIndex;
            int modelId = AudioTables.deviceInfo.modelId;
            boolean binaryProtocol = DeviceState.useBinaryProtocol;
            int expected = MyApplication.sampleCount;
            MyApplication.rawStream.size();
            try {
                ByteArrayOutputStream stream;
                if (DeviceState.useBinaryProtocol) {
                    if (MyApplication.sampleCount == 0) {
                        activity.flagPending = true;
                        MyApplication.sampleCount = ((((bArr[0] << 8) & 0xff00) | (bArr[1] & 255)) + 2);
                        MyApplication.rawStream = new ByteArrayOutputStream();
                        MyApplication.rawStream.write(bArr);
                        if (MyApplication.rawStream.size() < MyApplication.sampleCount)
                            return;
                        activity.parsePacket(MyApplication.rawStream.toByteArray());
                        MyApplication.sampleCount = 0;
                        stream = new ByteArrayOutputStream();
                    } else {
                        MyApplication.rawStream.write(bArr);
                        int i7 = MyApplication.sampleCount;
                        int size3 = MyApplication.rawStream.size();
                        if (MyApplication.rawStream.size() < MyApplication.sampleCount)
                            return;
                        activity.parsePacket(MyApplication.rawStream.toByteArray());
                        MyApplication.sampleCount = 0;
                        stream = new ByteArrayOutputStream();
                    }
                } else {
                    String str2;
                    try {
                        str2 = new String(bArr, 0, bArr.length);
                    } catch (Exception e) {
                        str2 = "";
                    }
                    if (MyApplication.selectedIndex == 3 || str2.contains("\nModel:")) {
                        MyApplication.selectedIndex = 3;

                        int modelId2 = AudioTables.deviceInfo.modelId;
                        if (str2.contains("\nModel:") || activity.flagPending) {
                            Timer responseTimer = activity.responseTimer;
                            if (responseTimer != null) {
                                responseTimer.cancel();
                            }
                            int size5 = MyApplication.sampleCount;
                            int size6 = MyApplication.errorCount;
                            MyApplication.pendingQueue.size();

                            if (MyApplication.sampleCount == 0) {
                                activity.flagPending = true;
                                MyApplication.sampleCount = bArr[0];
                                ByteArrayOutputStream newStream = new ByteArrayOutputStream();
                                MyApplication.rawStream = newStream;
                                newStream.write(bArr);
                                if (MyApplication.rawStream.size() < MyApplication.sampleCount)
                                    return;
                                activity.parseDeviceInfo(MyApplication.rawStream);
                                MyApplication.sampleCount = 0;
                                MyApplication.rawStream = new ByteArrayOutputStream();
                            } else {
                                MyApplication.rawStream.write(bArr);
                                if (MyApplication.rawStream.size() < MyApplication.sampleCount)
                                    return;

                                activity.parseDeviceInfo(MyApplication.rawStream);
                                MyApplication.sampleCount = 0;
                                MyApplication.rawStream = new ByteArrayOutputStream();
                            }

                            activity.flagPending = false;
                            return;
                        } else {
                            MyApplication.selectedIndex = 0;
                            String str3 = "";
                            int index = 0;
                            int dashCount = 0;
                            int segmentStart = 0;
                            int newModel = 0;
                            int version = 0;
                            int checkCode;
                            // The header is split by '-' into file name, model, firmware and check code.
                            while (true) {
                                if (index < bArr.length) {
                                    if (bArr[index] != 45) {
                                        index++;
                                        continue;
                                    }
                                    dashCount++;
                                    if (dashCount == 1) {
                                        str = new String(bArr, segmentStart, index);
                                        newModel = ColorCodec.readInt(bArr, index + 1);
                                        index += 3;
                                        segmentStart = index;
                                        index++;
                                        continue;
                                    }
                                    if (dashCount == 2) {
                                        str3 = new String(bArr, segmentStart + 1, index - 1 - segmentStart);
                                        version = ColorCodec.readInt(bArr, index + 1);
                                        segmentStart = index;
                                        index++;
                                        continue;
                                    }
                                    if (dashCount != 3) {
                                        index++;
                                        continue;
                                    }
                                    try {
                                        checkCode = bArr[index + 1] & 0xff;
                                        break;
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                }
                                checkCode = 0;
                                break;
                            }
                            if (!AudioTables.isModel301Group(newModel) && newModel != 304) {
                                Timer timer = activity.responseTimer;
                                if (timer != null) {
                                    timer.cancel();
                                }
                                activity.configDone = true;
                                MyApplication.disconnected = true;
                                BluetoothService bluetoothService = activity.transport;
                                if (bluetoothService != null) {
                                    bluetoothService.stop();
                                }
                                connecting = false;
                                activity.onDeviceDisconnected(selectedAddress);
                                if (!activity.drawerLayout.isDrawerOpen(activity.drawerContent))
                                    return;
                                activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.BluetoothNoCB));
                                return;
                            }
                            AudioTables.DeviceInfo deviceInfo = AudioTables.deviceInfo;
                            int previousModel = deviceInfo.modelId;
                            int previousCode = deviceInfo.code;
                            deviceInfo.modelId = newModel;
                            TouchConfigStore configStore = TouchConfigStore.getInstance(activity.context);
                            configStore.saveModel(newModel);
                            if (!((AudioTables.isModel301Group(previousModel) && newModel == 1) || (previousModel == 1 && AudioTables.isModel301Group(newModel)) || (previousModel == newModel && previousCode == checkCode))) {
                                MyApplication.scanMode = 3;
                            }
                            if (newModel == 304) {
                                String str4 = MyApplication.localizedContext.getResources().getString(R.string.info_BLE_FileBin) + " " +
                                        str + "\n" + MyApplication.localizedContext.getResources().getString(R.string.info_versionModel) + " " +
                                        newModel + " | " + AudioTables.deviceInfo.code + "\n" + MyApplication.localizedContext.getResources().getString(R.string.info_BLE_Firmware) + " " +
                                        str3 + " | " + version;
                                AudioTables.deviceInfo.bootLoader = str4;
                                MyApplication.selectedIndex = -1;
                                activity.configDone = true;
                                activity.connectSavedDevice();
                                return;
                            }
                            AudioTables.deviceInfo.code = checkCode;
                            configStore.saveVfd(checkCode);
                            activity.loadConfig();
                            return;
                        }
                    } else if (AudioTables.deviceInfo.modelId != 304) {
                        activity.handleResponse(bArr);
                        return;
                    } else {
                        int size8 = MyApplication.sampleCount;
                        int size9 = MyApplication.rawStream.size();
                        if (MyApplication.sampleCount == 0) {
                            activity.flagPending = true;
                            MyApplication.sampleCount = (((bArr[0] << 8) & 65280) | (bArr[1] & 255)) + 2;
                            ByteArrayOutputStream newStream = new ByteArrayOutputStream();
                            MyApplication.rawStream = newStream;
                            newStream.write(bArr);
                            if (MyApplication.rawStream.size() < MyApplication.sampleCount)
                                return;
                            activity.parseFrame(MyApplication.rawStream.toByteArray());
                            MyApplication.sampleCount = 0;
                            stream = new ByteArrayOutputStream();
                        } else {
                            MyApplication.rawStream.write(bArr);
                            if (MyApplication.rawStream.size() < MyApplication.sampleCount)
                                return;
                            activity.parseFrame(MyApplication.rawStream.toByteArray());
                            MyApplication.sampleCount = 0;
                            stream = new ByteArrayOutputStream();
                        }
                    }
                }
                MyApplication.rawStream = stream;
                activity.flagPending = false;
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
    }

    public static void handleStatusPacket(MainActivity activity, byte[] bArr) {
        Objects.requireNonNull(activity);
        int iM = MyApplication.selectedIndex;
        if (bArr.length < 6 || bArr[5] != 48) {
            activity.sendPayloadChunks(activity.receiveBuffer, iM);
            return;
        }
        Timer timer = activity.connectTimer;
        if (timer != null) {
            timer.cancel();
        }
        activity.pendingBytes = null;
        int i6 = activity.configErrorCount + 1;
        activity.configErrorCount = i6;
        if (i6 >= 2) {
            Timer timer2 = activity.connectTimer;
            if (timer2 != null) {
                timer2.cancel();
            }
            activity.attemptCount = 0;
            MyApplication.deviceIndex = 8;
            activity.showPopup(8, MyApplication.localizedContext.getResources().getString(R.string.Popup_Note), MyApplication.localizedContext.getResources().getString(R.string.Popup_loadConfig_error), MyApplication.localizedContext.getResources().getString(R.string.popup_cancel),
                    MyApplication.localizedContext.getResources().getString(R.string.popup_retry), -1, "", MyApplication.selectedIndex, -1);
        } else {
            activity.retryCommand(MyApplication.selectedIndex);
        }
        MyApplication.selectedIndex = -1;
        activity.awaitingReply = false;
    }

    public static void connectToDevice(MainActivity activity, String str) {
        Objects.requireNonNull(activity);

        try {
            ColorCodec.checkAddress(str);
        } catch (Exception e2) {
            try {
                ColorCodec.checkAddress(MyApplication.bluetoothDevice.getAddress());
            } catch (Exception e3) {
                return;
            }
        }
        String str2 = str;
        try {
            if (ColorCodec.supported) {
                activity.discovering = true;
                activity.disconnectDevice(MyApplication.bluetoothDevice);
            }
            BluetoothDevice remoteDevice = activity.bluetoothAdapter.getRemoteDevice(str2);
            selectedAddress = remoteDevice.getAddress();
            MyApplication.bluetoothDevice = remoteDevice;
            connecting = true;
            activity.retryCount = 0;
            MyApplication.disconnected = false;
            activity.adapterState = 0;
            activity.checkConnectedDevice();
        } catch (Exception e) { }
    }
}
