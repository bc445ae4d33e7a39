package com.example.echo;
import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.telremex.echoTab.R;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;

import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothService;
import connect.ReconnectTask;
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
import app.listener.SliderListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SystemControlListener;
import codec.ColorCodec;
import connection.ConnectionHelper;

/**
 * This activity implements the panel and device listener interfaces and routes Bluetooth messages
 * through messageHandler.
 */
public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {

    public static Mi30_EqAdvanceTop eqAdvanceTop;
    /**
     * This holds the most recent reply kept for commands 1 and 2, shared across instances.
     */
    public static Message message = new Message();
    public static boolean connecting = false;
    public static boolean connected = false;
    public static String selectedAddress = "";
    public Context context;
    public LinearLayout contentLayout2;
    public Dialog errorDialog;
    public ViewPager viewPager;
    public LinearLayout contentPanel;
    public TopTabMenu tabMenu;
    public LinearLayout rightPanel;
    public boolean bluetoothEnabled;
    public BackgroundTask scanTask;
    public Timer scanTimer;
    public SliderListener callback;
    public LocationManager locationManager;
    public ConnectionHelper apiClient;
    public FragmentTransaction listener;
    public Fragment mainFragment = null;
    public Fragment advanceFragment = null;
    public Fragment lowBand = null;
    public ArrayList<BluetoothDevice> foundDevices;
    public List<BluetoothDevice> devices = new ArrayList<BluetoothDevice>();
    public Handler handler = new Handler();
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothLeService leService;
    public BluetoothService transport = null;
    public int retryCount2 = 0;
    public byte[] pendingBytes = null;
    public long pollIntervalMs = 500L;
    public boolean discovering = false;
    public int retryCount = 0;
    public int adapterState = 0;
    public boolean busy2 = false;
    public int chunkIndex = 0;
    public boolean sending = false;
    /**
     * Created without a Looper argument, this handler runs on the thread that built the activity.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message btMessage) {
            int msgId = btMessage.what;
            // The same "what" codes mean different events depending on this panel's visibility.
            // While it is hidden they follow the first protocol, and while it is shown the
            // branches at the bottom apply.
            if (rightPanel.getVisibility() != View.VISIBLE) {
                if (btMessage.what == 1) {
                    switch (btMessage.arg1) {
                        case 0:
                            startScanning();
                            return;

                        case 2:
                            // If the adapter is still enabled, this event is ignored. The
                            // connection state is cleared only when Bluetooth is off.
                            MainActivity.this.bluetoothEnabled = MainActivity.this.bluetoothAdapter.isEnabled();
                            if (MainActivity.this.bluetoothEnabled) {
                                return;
                            }
                            connecting = false;
                            connected = false;
                            selectedAddress = "";
                            MainActivity.this.retryCount2 = 0;
                            showToast(MyApplication.localizedContext.getResources().getString(R.string.turnoffBluetooth));
                            return;

                        case 3:
                            // Stop the connect timeout first, so it cannot act on the connection
                            // that just dropped.
                            cancelTimer(MainActivity.this, MyApplication.connectTimer);
                            try {
                                // No reconnect is scheduled while discovery runs.
                                if (MainActivity.this.discovering) {
                                    return;
                                }
                                MainActivity.this.retryCount = 0;
                                MainActivity.this.resetConnection();
                                MyApplication.connected = false;
                                // Cancel any earlier reconnect timer so that only one
                                // ReconnectTask runs. It first fires after 300 ms, then every 1000
                                // ms.
                                if (MainActivity.this.retryTimer != null) {
                                    MainActivity.this.retryTimer.cancel();
                                }
                                MainActivity.this.retryTimer = new Timer();
                                MainActivity.this.retryTimer.schedule(new ReconnectTask(MainActivity.this), 300L, 1000L);
                            } catch (Exception ex) {
                            }
                            return;

                        default:
                            return;
                    }
                }

                switch (btMessage.what) {

                    case 2:
                        byte[] rawResponse = (byte[]) btMessage.obj;
                        String responseStr = new String(rawResponse, 0, btMessage.arg1);
                        MyApplication.toHexString(rawResponse);
                        // Replies containing "AT+" are dropped before the response timer is
                        // cancelled, so they never count as the awaited reply.
                        if (responseStr.contains("AT+")) {
                            return;
                        }
                        // Stop the timeout now so it cannot fire after a reply has arrived.
                        if (MainActivity.this.responseTimer != null) {
                            MainActivity.this.responseTimer.cancel();
                        }

                        // With no command pending (-1), unsolicited frames from model 301 still go
                        // to handleResponse while connected.
                        if (MyApplication.selectedIndex == -1 && AudioTables.deviceInfo.modelId == 301 && MyApplication.connected) {
                            MainActivity.this.handleResponse(rawResponse);
                            return;
                        }

                        // Replies to commands 1 and 2, and any error text, end the wait here.
                        // Outside the 301 group they are kept in the static message instead of
                        // being parsed.
                        if (MyApplication.selectedIndex == 1 || MyApplication.selectedIndex == 2 || responseStr.contains("ERROR")) {
                            if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                                MainActivity.this.parseFrame(rawResponse);
                            } else {
                                MainActivity.message = new Message();
                                MainActivity.message.arg1 = btMessage.arg1;
                                MainActivity.message.obj = btMessage.obj;
                            }
                            MainActivity.this.awaitingReply = false;
                            return;
                        }

                        // Replies for the remaining commands are only used while one is awaited.
                        // Late or duplicate replies fall out here.
                        if (!MainActivity.this.awaitingReply) {
                            return;
                        }

                        if (MyApplication.selectedIndex < 0) {
                            return;
                        }

                        // Once the levelHigh reply arrives, the wait ends and queued data is
                        // flushed.
                        if (MyApplication.selectedIndex == MyApplication.levelHigh) {
                            MyApplication.selectedIndex = -1;
                            MainActivity.this.awaitingReply = false;
                            MainActivity.this.flushPending();
                            return;
                        }

                        if (MyApplication.selectedIndex == MyApplication.cmdSaveConfig) {
                            MyApplication.selectedIndex = -1;
                            MainActivity.this.awaitingReply = false;
                            showToast(MyApplication.localizedContext.getResources().getString(R.string.saveConfig_ok));
                            return;
                        }

                        // Status replies leave selectedIndex and awaitingReply unchanged in this
                        // method.
                        if (MyApplication.selectedIndex == MyApplication.cmdStatus || MyApplication.selectedIndex == MyApplication.cmdStatusAlt) {
                            MainActivity.handleStatusPacket(MainActivity.this, rawResponse);
                            return;
                        }

                        // Other commands, except the boot-loader query (3), are only handled for a
                        // connected 301-group device. Otherwise the pending command is dropped.
                        if (MyApplication.selectedIndex != 3) {
                            if (!AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) || !MyApplication.connected) {
                                MyApplication.selectedIndex = -1;
                                MainActivity.this.awaitingReply = false;
                                return;
                            }
                            MainActivity.this.handleResponse(rawResponse);
                            return;
                        }

                        // Reply to the boot-loader query: one "Key:value" pair per line
                        try {
                            // This is set before parsing, so it stays true even when the reply
                            // below fails to parse and lands in the catch.
                            MyApplication.connected = true;
                            String bootInfo = responseStr;
                            AudioTables.deviceInfo.bootLoader = bootInfo;

                            // Lines are split on "\n" only. A value that still carries a trailing
                            // "\r" or space makes parseInt throw, which abandons the whole reply.
                            // For example, "Model:301" gives 301.
                            String[] lines = bootInfo.split("\n");

                            int modelId = 0;

                            boolean updated = false;
                            int i = 0;
                            while (i < lines.length) {
                                if (lines[i].startsWith("Model:")) {
                                    String modelStr = lines[i].substring(6);
                                    modelId = Integer.parseInt(modelStr);
                                } else if (lines[i].startsWith("Mode:")) {
                                    // a mode line that is not a number rejects the reply
                                    Integer.parseInt(lines[i].substring(5));
                                }
                                i = i + 1;
                            }
                            // A model of 0 means no "Model:" line was found. Then nothing is
                            // stored, but awaitingReply is still cleared below.
                            if (modelId != 0) {
                                int old_modelID = AudioTables.deviceInfo.modelId;
                                int old_Code = AudioTables.deviceInfo.code;
                                AudioTables.deviceInfo.modelId = modelId;
                                AudioTables.deviceInfo.code = 0;
                                updated = true;

                                TouchConfigStore store = TouchConfigStore.getInstance(context);
                                store.saveModel(modelId);
                                store.saveVfd(0);

                                // A change of model or code forces scanMode 3.
                                if (old_modelID != AudioTables.deviceInfo.modelId || old_Code != AudioTables.deviceInfo.code)
                                    MyApplication.scanMode = 3;
                            }
                            MainActivity.this.awaitingReply = false;

                            // retryCount 10, configLoaded and selectedIndex 0 are set only when a
                            // model was actually read.
                            if (updated) {
                                MainActivity.this.retryCount = 10;
                                MainActivity.this.configLoaded = true;
                                MyApplication.selectedIndex = 0;
                            }
                            return;
                        } catch (Exception ex) {
                            ex.printStackTrace();
                            return;
                        }

                    case 5:
                        Bundle deviceBundle = btMessage.getData();
                        String deviceAddress = deviceBundle.getString("device_address");
                        connecting = false;
                        MainActivity.this.awaitingReply = false;
                        selectedAddress = "";
                        onDeviceDisconnected(deviceAddress);
                        break;

                    case 6:
                        switch (btMessage.arg1) {
                            // selectedIndex is set before sending, so the reply is matched to
                            // levelMid. The command goes out as a one-character string.
                            case 0:
                                MyApplication.errorCount = 0;
                                MyApplication.selectedIndex = MyApplication.levelMid;
                                sendCommand("" + (char) MyApplication.levelMid);
                                return;

                            case 1:
                                MyApplication.selectedIndex = -1;
                                MainActivity.this.awaitingReply = false;
                                MyApplication.sampleCount = 0;
                                MainActivity.this.applyConfigData((byte[]) btMessage.obj);
                                return;

                            case 2:
                                MyApplication.selectedIndex = -1;
                                MainActivity.this.awaitingReply = false;
                                MyApplication.sampleCount = 0;
                                // The earlier partial payload in pendingBytes is combined with
                                // this one.
                                MainActivity.this.handleConfigResponse(MainActivity.this.pendingBytes, (byte[]) btMessage.obj);
                                break;
                        }
                        break;

                    case 7:
                        MyApplication.selectedIndex = -1;
                        MainActivity.this.awaitingReply = false;
                        MyApplication.sampleCount = 0;
                        MainActivity.this.applyDeviceData((byte[]) btMessage.obj);
                        break;

                    case 8:
                        // Buffered bytes are discarded before the update is applied.
                        MainActivity.this.pendingBytes = null;
                        MyApplication.selectedIndex = -1;
                        MainActivity.this.awaitingReply = false;
                        MyApplication.sampleCount = 0;
                        MainActivity.this.applyValueUpdates((byte[]) btMessage.obj);
                        break;

                    case 9:

                        MyApplication.sampleCount = 0;

                        // Only replies to commands 1 and 2 are kept for later reading.
                        if (MyApplication.selectedIndex == 1 || MyApplication.selectedIndex == 2) {
                            MainActivity.message = new Message();
                            MainActivity.message.arg1 = btMessage.arg1;
                            MainActivity.message.obj = btMessage.obj;
                        }
                        break;

                    case 10:

                        MainActivity.this.awaitingReply = false;
                        MyApplication.sampleCount = 0;
                        MyApplication.toHexString((byte[]) btMessage.obj);

                        // arg1 is the payload length. An empty payload changes nothing except
                        // clearing the wait.
                        if (btMessage.arg1 > 0) {
                            MainActivity.this.retryCount = 10;
                            MyApplication.selectedIndex = 0;
                            MainActivity.this.configLoaded = true;
                            if (MainActivity.this.responseTimer != null) {
                                MainActivity.this.responseTimer.cancel();
                            }
                            try {
                                // device info fields are separated by '-'
                                String displayed = new String((byte[]) btMessage.obj, 0, btMessage.arg1);
                                // At least eight '-' separated fields are required. With fewer,
                                // the index error is caught below, and any fields already assigned
                                // keep their new values.
                                String[] parts = displayed.split("-");
                                int old_modelID = AudioTables.deviceInfo.modelId;
                                int old_Code = AudioTables.deviceInfo.code;

                                // The old model and code were saved just above, because these
                                // assignments overwrite them before the scanMode comparison.
                                AudioTables.deviceInfo.modelId = Integer.parseInt(parts[0]);
                                AudioTables.deviceInfo.serial = parts[1];
                                AudioTables.deviceInfo.region = parts[2];
                                AudioTables.deviceInfo.name = parts[3];
                                AudioTables.deviceInfo.firmware = parts[4];
                                AudioTables.deviceInfo.versionMajor = parts[5];
                                AudioTables.deviceInfo.versionMinor = parts[6];
                                AudioTables.deviceInfo.label = parts[7];

                                // The ninth field is optional. If it is missing or not a number,
                                // the code keeps its previous value and the rest of the reply
                                // still counts.
                                try {
                                    TouchConfigStore store = TouchConfigStore.getInstance(context);
                                    store.saveModel(AudioTables.deviceInfo.modelId);
                                    AudioTables.deviceInfo.code = Integer.parseInt(parts[8]);
                                    store.saveModel(AudioTables.deviceInfo.code);
                                } catch (Exception ex) {

                                }

                                // Firmware below 1.4 only lowers scanMode, to 1 if it was above 1
                                // and otherwise to 0. For example, 3 becomes 1.
                                float version = Float.parseFloat(AudioTables.deviceInfo.getVersion());
                                if (version < 1.4F) {
                                    if (MyApplication.scanMode > 1)
                                        MyApplication.scanMode = 1;
                                    else MyApplication.scanMode = 0;
                                } else if (MyApplication.scanMode >= 2) {
                                    // scanMode stays 2 when model and code are unchanged, or when
                                    // switching between the 301 group and model 1. Any other
                                    // change, or a starting scanMode below 2, gives 3.
                                    if (old_Code == AudioTables.deviceInfo.code) {
                                        if (old_modelID == AudioTables.deviceInfo.modelId) {
                                            MyApplication.scanMode = 2;
                                        } else if (AudioTables.isModel301Group(old_modelID) && AudioTables.deviceInfo.modelId == 1) {
                                            MyApplication.scanMode = 2;
                                        } else if (old_modelID == 1 && AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) {
                                            MyApplication.scanMode = 2;
                                        } else if (old_modelID != AudioTables.deviceInfo.modelId) {
                                            MyApplication.scanMode = 3;
                                        }
                                    } else {
                                        MyApplication.scanMode = 3;
                                    }
                                } else {
                                    MyApplication.scanMode = 3;
                                }
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                        break;

                    case 11:

                        MainActivity.this.pendingBytes = null;
                        MyApplication.selectedIndex = -1;
                        MainActivity.this.awaitingReply = false;
                        MyApplication.sampleCount = 0;
                        MyApplication.sampleCount = 0;

                        // The levelMid request is sent again right after all pending state is
                        // reset.
                        MyApplication.selectedIndex = MyApplication.levelMid;
                        sendCommand("" + (char) MyApplication.levelMid);

                        break;

                    default:
                        return;
                }

            } else if (msgId == 1) {
                MyApplication.recording = true;
                if (ColorCodec.enabled) {
                    DeviceState.useBinaryProtocol = true;
                }
                MainActivity.this.busy2 = false;
                MainActivity.this.awaitingReply = false;

                // The device answered, so every retry, timeout and scan timer is stopped so none
                // can resend or reconnect.
                if (retryTimer != null) {
                    retryTimer.cancel();
                }
                if (responseTimer != null) {
                    responseTimer.cancel();
                }
                if (scanTimer != null) {
                    scanTimer.cancel();
                }
                if (MyApplication.deviceIndex == f_2.g(16)) {
                    ((SliderListener) advanceFragment).onLockChanged(false, true, false);
                    dismissDialog(errorDialog);
                }

            } else if (msgId == 2) {
                // The first msgId 2 after startup only checks for an already connected device.
                // Later ones are treated as a disconnect.
                if (MainActivity.this.adapterState == 0) {
                    MainActivity.this.adapterState = 1;
                    MainActivity.this.checkConnectedDevice();
                    return;
                }

                MyApplication.recording = false;
                if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                    if (advanceFragment != null) {
                        ((SliderListener) advanceFragment).onLockChanged(true, false, false);
                    }
                    if (lowBand != null) {
                        ((SliderListener) lowBand).onLockChanged(true, false, false);
                    }
                }

                try {
                    leService.disconnect();
                    leService.close();
                } catch (Exception err) {
                    err.printStackTrace();
                }

            } else if (msgId == 3) {
                Handler delayHandler = new Handler();

                // The config request waits 1000 ms after this event, and connecting is cleared
                // only then.
                delayHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        connecting = false;
                        MyApplication.recording = true;
                        sendConfigRequest();
                    }
                }, 1000L);

            } else if (msgId == 4) {
                MainActivity.handleDataPacket(MainActivity.this, (byte[]) btMessage.obj);

            } else if (msgId == 5) {
                MainActivity.handleReplyPacket(MainActivity.this, (byte[]) btMessage.obj);
            }
        }
    };
    /**
     * This task resends lastPacket only while a reply is awaited. Once a reply clears
     * awaitingReply, it does nothing.
     */
    public Runnable sendRetryTask = new Runnable() {
        @Override
        public void run() {
            byte[] data = MainActivity.this.lastPacket;
            if (MainActivity.this.awaitingReply) {
                MainActivity.this.transport.write(data);
            }
        }
    };
    public Timer retryTimer;
    public boolean awaitingReply = false;
    public Timer responseTimer;
    public byte[] lastPacket = null;
    public boolean configLoaded = false;
    public boolean configDone = false;
    public String lastName = "";
    public int currentStep = 0;
    public int retryCount4 = 0;
    public int configErrorCount = 0;
    public int attemptCount = 0;
    public Timer retryTimer2;
    public ArrayList<Byte> receiveBuffer = new ArrayList();
    public int bandCount = 4;
    public int mode = 1;
    public int cmdConfig = 2;
    public int cmdNone = 0;
    public List<String> logLines = new ArrayList<String>();

}
