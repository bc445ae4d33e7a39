package com.example.echo;

import android.annotation.TargetApi;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanResult;
import android.content.ComponentName;
import android.content.Context;
import android.content.ServiceConnection;
import android.content.res.Resources;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.support.design.widget.TabLayout;
import android.util.Base64;
import android.util.Log;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.device.AudioTables;
import android.support.v4.app.FragmentActivity;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothDeviceView;
import app.bluetooth.BluetoothService;
import bluetooth.SectionTitleView;
import connect.PreferenceStore;
import app.connect.runnables.StartupRunnable;
import app.lanraro.BleDeviceView;
import app.lanraro.OnBleDeviceScanViewListener;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import app.listener.BluetoothDeviceListener;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SystemControlListener;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothlegatt.BluetoothLeService;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;

import org.json.JSONArray;
import org.json.JSONObject;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30Settings;

/**
 * Main screen: lists bonded and scanned Bluetooth devices in the drawer, tracks the connection,
 * and sends EQ parameter changes to the device.
 */
public class MainActivity extends FragmentActivity
        implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {
    public static Mi30_EqAdvanceTop eqAdvanceTop;
    /**
     * Connection state is static, shared by every instance and read by the listeners below.
     */
    public static boolean connecting = false;
    public static boolean connected = false;
    public static String connectedAddress = "";
    public LinearLayout mainLayout;
    public LinearLayout contentLayout;
    public Timer connectTimer;
    public LinearLayout bottomLayout;
    public TabLayout tabLayout;
    public BackgroundTask backgroundTask;
    public BluetoothLeService leService;
    public LinearLayout pairedDevicesLayout;
    public BluetoothHeadView headView;
    public BluetoothDeviceView deviceView;
    public AudioManager audioManager;
    public LinearLayout scannedDevicesLayout;
    public ArrayList<BluetoothDevice> foundDevices;
    public TextView scanStatusText;
    public BluetoothLeScanner leScanner;
    public LinearLayout optionsLayout;
    public Context context;
    public TopTabMenu topTabMenu;
    public MyDrawerLayout drawerLayout;
    public LinearLayout drawerPanel;
    public List<BluetoothDevice> audioDevices = new ArrayList<>();
    public Handler handler = new Handler();
    public List<AudioTables.ParamSet> commandQueue = new ArrayList<>();
    public List<AudioTables.Pair> deviceList = new ArrayList<>();
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothService bluetoothService = null;
    public Map<String, BluetoothDeviceView> deviceViews = new LinkedHashMap<>();
    public long delayMillis = 500L;
    public int bufferSize = 16;
    public boolean connectPending = false;
    public String savedAddress = "";
    public int pairedHeaderAdded = 0;
    public int connectAttempts = 0;
    public int sendIndex = 0;
    public ArrayList<Byte> receivedBytes = new ArrayList<>();
    public BluetoothProfile.ServiceListener profileListener = new BluetoothProfile.ServiceListener() {
        @Override
        public void onServiceConnected(int profileId, BluetoothProfile profile) {
            // Any exception drops the rest of this callback without a trace, including the
            // auto-connect and the discovery start.
            try {
                // Rebuilt on every profile connection, so devices from an earlier callback do not
                // carry over. Only devices of major class 1024 are kept.
                MainActivity.this.audioDevices = new ArrayList<>();
                for (BluetoothDevice device : profile.getConnectedDevices()) {
                    device.getName();
                    device.getAddress();
                    device.getBluetoothClass().getMajorDeviceClass();
                    profile.getConnectionState(device);
                    // 1024: audio/video major device class
                    if (device.getBluetoothClass().getMajorDeviceClass() == 1024) {
                        MainActivity.this.audioDevices.add(device);
                    }
                }
                PreferenceStore store = PreferenceStore.getInstance(MainActivity.this.context);
                MainActivity activity = MainActivity.this;
                Objects.requireNonNull(store);
                activity.savedAddress = PreferenceStore.preferences.getString("BluetoothConnect", "");
                MainActivity current = MainActivity.this;
                String storedAddress = current.savedAddress;
                current.audioDevices.size();
                MainActivity.this.audioManager.isBluetoothA2dpOn();
                MainActivity.this.audioManager.isBluetoothScoOn();
                MainActivity.this.audioManager.isSpeakerphoneOn();
                Iterator<BluetoothDevice> iterator = MainActivity.this.audioDevices.iterator();
                int savedPaired = 0;
                int index = 0;
                // Keeps savedAddress if it is among the connected audio devices. Otherwise the
                // last connected audio device replaces it. With no audio devices, the stored value
                // stays.
                while (iterator.hasNext()) {
                    BluetoothDevice device = iterator.next();
                    if (device.getAddress().equals(MainActivity.this.savedAddress)) {
                        break;
                    }
                    index++;
                    // Reached only after the last device fails to match. With 3 devices, index
                    // reaches 3 on the third one.
                    if (index >= MainActivity.this.audioDevices.size()) {
                        MainActivity.this.savedAddress = device.getAddress();
                        String lastAddress = MainActivity.this.savedAddress;
                        device.getName();
                        break;
                    }
                }
                for (BluetoothDevice device : MainActivity.getBondedDevices(MainActivity.this.bluetoothAdapter)) {
                    device.getAddress();
                    device.getName();
                    MainActivity headerOwner = MainActivity.this;
                    // pairedHeaderAdded makes the header a one-time addition across callbacks. It
                    // is set even when the drawer is closed and the header is not added.
                    if (headerOwner.pairedHeaderAdded == 0) {
                        headerOwner.pairedHeaderAdded = 1;
                        SectionTitleView header = new SectionTitleView(MainActivity.this.context,
                                MyApplication.localizedContext.getResources()
                                .getString(com.telremex.echoTab.R.string.title_paired_devices));
                        MainActivity drawerOwner = MainActivity.this;
                        if (drawerOwner.drawerLayout.isDrawerOpen(drawerOwner.drawerPanel)) {
                            MainActivity.this.pairedDevicesLayout.addView(header);
                        }
                    }
                    MainActivity owner;
                    MainActivity.this.deviceView = new BluetoothDeviceView((owner = MainActivity.this).context, owner, device, true);
                    MainActivity.this.deviceView.setOnBluetoothDeviceViewListener(new BluetoothDeviceListener() {
                        @Override
                        public void onDeviceFound(BluetoothDevice device) {
                            device.getAddress();
                            MainActivity activity = MainActivity.this;
                            Mi30_EqAdvanceTop top = MainActivity.eqAdvanceTop;
                            Objects.requireNonNull(activity);
                            try {
                                device.getName();
                                device.getAddress();
                                // removeBond is not public API, so it is called by reflection. A
                                // false result leaves both the bond and the row in place. Any
                                // reflection failure returns before the row is touched.
                                if (!(Boolean) device.getClass().getMethod("removeBond", null).invoke(device)) {
                                    activity.showToast(MyApplication.localizedContext.getResources()
                                            .getString(com.telremex.echoTab.R.string.noDelete));
                                    return;
                                }
                                // Unbonding the active device also ends the link. manualDisconnect
                                // is set before disconnect() is called.
                                if (MainActivity.connectedAddress.equals(device.getAddress())) {
                                    MainActivity.connecting = false;
                                    MyApplication.manualDisconnect = true;
                                    BluetoothService service = activity.bluetoothService;
                                    if (service != null) {
                                        service.disconnect();
                                    }
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                return;
                            }
                            try {
                                BluetoothDeviceView view = activity.deviceViews.get(device.getAddress());
                                activity.deviceViews.remove(device.getAddress());
                                activity.pairedDevicesLayout.removeView(view);
                                // When one bonded device is left, child 0, where the section
                                // header was added, is removed too.
                                if (MainActivity.getBondedDevices(activity.bluetoothAdapter).size() == 1) {
                                    activity.pairedDevicesLayout.removeViewAt(0);
                                }
                            } catch (Exception e) {}
                        }

                        @Override
                        public void onDeviceBonded(BluetoothDevice device) {
                            boolean wasConnecting = MainActivity.connecting;
                            boolean wasConnected = MainActivity.connected;
                            device.getName();
                            MainActivity activity;
                            Resources resources;
                            int messageId;
                            // Only a tap on a device other than the connected one, while idle,
                            // starts a connection, with no delay. Taps while connecting, or on the
                            // connected device, only show a toast.
                            if (MainActivity.connecting) {
                                activity = MainActivity.this;
                                resources = MyApplication.localizedContext.getResources();
                                messageId = com.telremex.echoTab.R.string.Bluetooth_conneting;
                            } else {
                                boolean isConnected = MainActivity.connected;
                                String address = MainActivity.connectedAddress;
                                device.getAddress();
                                if (!MainActivity.connected || !MainActivity.connectedAddress.equals(device.getAddress())) {
                                    if (!MainActivity.connecting) {
                                        MainActivity.this.connectDevice(device.getAddress(), 0);
                                    }
                                    return;
                                }
                                activity = MainActivity.this;
                                resources = MyApplication.localizedContext.getResources();
                                messageId = com.telremex.echoTab.R.string.BluetoothHasConnected;
                            }
                            activity.showToast(resources.getString(messageId));
                        }
                    });
                    // Keyed by address so onRemove can find the row. A later callback overwrites
                    // the entry for the same address.
                    MainActivity.this.deviceViews.put(device.getAddress(), MainActivity.this.deviceView);
                    if (device.getAddress().equals(MainActivity.this.savedAddress)) {
                        if (MainActivity.connected) {
                            MainActivity.this.deviceView.setStatusConnected(true);
                        }
                        MainActivity drawerOwner = MainActivity.this;
                        if (drawerOwner.drawerLayout.isDrawerOpen(drawerOwner.drawerPanel)) {
                            MainActivity listOwner = MainActivity.this;
                            // Index 1 places the saved device right below the header at index 0,
                            // ahead of the other bonded devices, which are appended.
                            listOwner.pairedDevicesLayout.addView(listOwner.deviceView, 1);
                        }
                        savedPaired = 1;
                        continue;
                    }
                    MainActivity drawerOwner = MainActivity.this;
                    if (drawerOwner.drawerLayout.isDrawerOpen(drawerOwner.drawerPanel)) {
                        MainActivity listOwner = MainActivity.this;
                        listOwner.pairedDevicesLayout.addView(listOwner.deviceView);
                    }
                }
                MainActivity finalOwner = MainActivity.this;
                String lastSaved = finalOwner.savedAddress;
                boolean isConnecting = MainActivity.connecting;
                boolean isConnected = MainActivity.connected;
                boolean pending = finalOwner.connectPending;
                // Auto-connect runs only when idle (not connecting, no pending connect, not
                // connected), the saved device is bonded and A2DP audio is on. The 1000 ms is
                // passed to connectDevice. In every other case classic discovery starts instead.
                if (!MainActivity.connecting && !pending && !MainActivity.connected && savedPaired != 0 && finalOwner.audioManager.isBluetoothA2dpOn()) {
                    MainActivity target = MainActivity.this;
                    target.connectDevice(target.savedAddress, 1000);
                    return;
                }
                MainActivity.this.bluetoothAdapter.startDiscovery();
                return;
            } catch (Exception e) {}
        }

        @Override
        public void onServiceDisconnected(int profileId) {}
    };
    public boolean profileReady = false;
    public int retryCount = 0;
    public final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            MainActivity activity = MainActivity.this;
            Mi30_EqAdvanceTop top = MainActivity.eqAdvanceTop;
            activity.startPollTimer();
            MainActivity owner = MainActivity.this;
            BluetoothLeService service = ((BluetoothLeService.LocalBinder) binder).getService();
            owner.leService = service;
            // Messages from the service are delivered to this activity's messageHandler.
            service.handler = owner.messageHandler;
            String message;
            int initialized;
            // The service's manager and adapter are filled in from here. If either cannot be
            // obtained, the activity finishes.
            if (service.bluetoothManager == null && (service.bluetoothManager = (BluetoothManager) service.getSystemService("bluetooth")) == null) {
                message = "Unable to initialize BluetoothManager.";
                Log.e("BluetoothLeService", message);
                initialized = 0;
            } else if ((service.bluetoothAdapter = service.bluetoothManager.getAdapter()) != null) {
                initialized = 1;
            } else {
                message = "Unable to obtain a BluetoothAdapter.";
                Log.e("BluetoothLeService", message);
                initialized = 0;
            }
            if (initialized == 0) {
                MainActivity.this.finish();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            MainActivity.this.leService = null;
        }
    };
    public boolean configDone = false;
    public boolean waitingResponse = false;
    public int adapterState = 0;
    public boolean receivingFrame = false;
    public ByteArrayOutputStream frameBuffer = new ByteArrayOutputStream();
    public int frameLength = 0;
    public boolean frameStarted = false;
    public int frameIndex = 0;
    public boolean autoConnect = true;
    public Map<Integer, Integer> valueMap = new LinkedHashMap<>();
    public int pendingCount = 0;
    @TargetApi(21)
    public ScanCallback scanCallback = new ScanCallback() {
        @Override
        public void onScanResult(int callbackType, ScanResult result) {
            super.onScanResult(callbackType, result);
            BluetoothDevice device = result.getDevice();
            device.getType();
            device.getAddress();
            device.getName();
            // Results are handled on the UI thread, since both the views and foundDevices are
            // changed there.
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // BluetoothDevice equality is by address, so each scanned address yields one
                    // row. Visibility 8 is View.GONE, which hides the status text on the first new
                    // result.
                    if (!MainActivity.this.foundDevices.contains(device)) {
                        if (MainActivity.this.scanStatusText.getVisibility() != 8) {
                            MainActivity.this.scanStatusText.setVisibility(8);
                        }
                        MainActivity.this.foundDevices.add(device);
                        // same address with the lowest bit of the second hex digit flipped
                        String digit = Integer.toString(Integer.parseInt("" + device.getAddress().charAt(1), 16) ^ 1, 16)
                                .toUpperCase();
                        // Example: a scanned "3C:11:22:33:44:55" has second digit C (12); 12 ^ 1 =
                        // 13, so the row is built for "3D:11:22:33:44:55". An odd digit such as B
                        // becomes A.
                        String address = device.getAddress().substring(0, 1) + digit + device.getAddress().substring(2);
                        BluetoothDevice remoteDevice = MainActivity.this.bluetoothAdapter.getRemoteDevice(address);
                        device.getType();
                        device.getAddress();
                        remoteDevice.getAddress();
                        device.getName();
                        remoteDevice.getName();
                        // The row shows the derived device, not the scanned one, while
                        // foundDevices still holds the scanned device.
                        BleDeviceView view = new BleDeviceView(MainActivity.this.context, remoteDevice);
                        view.setMi30_OnBleDeviceScanViewListener(new OnBleDeviceScanViewListener() {});
                        MainActivity.this.scannedDevicesLayout.addView(view);
                    }
                }
            });
        }
    };
    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(BluetoothDevice device, int rssi, byte[] scanRecord) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    device.getType();
                    device.getAddress();
                }
            });
        }
    };

    /**
     * Finds the device group whose code matches the current modelId. With no match, the startup
     * runnable is posted. With a match, the first item of the group's first list is Base64-decoded
     * and passed to loadConfig with index.
     */
    public static void sendStoredPreset(MainActivity activity, int index) {
        Objects.requireNonNull(activity);
        int groupIndex = 0;
        while (true) {
            if (groupIndex >= MyApplication.deviceGroups.size()) {
                groupIndex = -1;
                break;
            }
            if (MyApplication.deviceGroups.get(groupIndex).id == AudioTables.deviceInfo.modelId) {
                break;
            }
            groupIndex++;
        }
        MyApplication.deviceGroups.size();
        int modelId = AudioTables.deviceInfo.modelId;
        int scanMode = MyApplication.scanMode;
        if (groupIndex > -1) {
            new ArrayList<>();
            // Only the first entry of items is used, and its list must hold at least one item.
            // get(0) and the decode sit outside the try, so their exceptions leave this method.
            List list = (List) MyApplication.deviceGroups.get(groupIndex).itemsByKey.values().toArray()[0];
            list.size();
            String param;
            // With scanMode below 2 the title is used. Otherwise the field depends on the model:
            // unit where isSca650Model holds, hint where isSca270Model holds, value for the rest.
            if (MyApplication.scanMode < 2) {
                param = ((MyApplication.ItemInfo) list.get(0)).title;
            } else if (AudioTables.hasFirmwareSca650(AudioTables.deviceInfo.modelId)) {
                param = ((MyApplication.ItemInfo) list.get(0)).unit;
            } else {
                boolean hintModel = AudioTables.hasFirmwareSca270(AudioTables.deviceInfo.modelId);
                MyApplication.ItemInfo item = (MyApplication.ItemInfo) list.get(0);
                param = hintModel ? item.hint : item.value;
            }
            // Flag 0 is Base64.DEFAULT.
            byte[] decoded = Base64.decode(param, 0);
            try {
                activity.loadConfig("", index, decoded);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            new Handler().postDelayed(new StartupRunnable(activity), 0L);
        }
    }

    /**
     * Reads a compressed JSON array of band objects from path and applies it to the current EQ
     * band table. A missing file does nothing. Exceptions are printed and swallowed, and other
     * throwables are rethrown unchecked.
     */
    public static void loadEqFile(MainActivity activity, String path) {
        try {
            Objects.requireNonNull(activity);
            AudioTables.levelsByCode.size();
            try {
                File file = new File(path);
                if (file.exists()) {
                    FileInputStream input = null;
                    ByteArrayOutputStream output = null;
                    InputStream openedInput = null;
                    Throwable failure;
                    // On a read failure, whichever streams were opened are closed before the
                    // failure is rethrown into the catch below.
                    load: {
                        byte[] buffer;
                        try {
                            buffer = new byte[4096];
                            output = new ByteArrayOutputStream();
                        } catch (Throwable t) {
                            failure = t;
                            break load;
                        }
                        int band;
                        try {
                            input = new FileInputStream(file);
                            while (true) {
                                int read = input.read(buffer);
                                band = 0;
                                if (read == -1) {
                                    break;
                                }
                                output.write(buffer, 0, read);
                            }
                        } catch (Throwable t) {
                            failure = t;
                            openedInput = input;
                            break load;
                        }
                        output.close();
                        input.close();
                        byte[] data = activity.inflateData(output.toByteArray(), true);
                        String json = new String(data, 0, data.length);
                        JSONArray array = new JSONArray(json);
                        int subview = Mi30Settings.subviewId;
                        // Subview 10 selects band table 1, subview 11 selects table 2, and any
                        // other value selects table 0.
                        int model = subview != 10 ? subview == 11 ? 2 : 0 : 1;
                        Map bandTable = AudioTables.bandsByModel;
                        Integer key = model;
                        AudioTables.BandState[] eqBands = (AudioTables.BandState[]) ((LinkedHashMap) bandTable).get(key);
                        int length = array.length();
                        int bandCount = eqBands.length;
                        // Entries beyond the table's band count are ignored, so 12 entries against
                        // 10 bands apply 10. With fewer entries, only those bands change.
                        if (length > bandCount) {
                            length = bandCount;
                        }
                        // deviceList is rebuilt and ends with four pairs per band, in the order
                        // frequency, quality, gain, type. Ten bands give 40 pairs.
                        if (activity.deviceList.size() > 0) {
                            activity.deviceList.clear();
                        }
                        // Each of F, Q, G and T is written to both levelsByCode and the band
                        // entry. A missing key or levelsByCode entry throws into the catch, which
                        // leaves earlier bands applied, deviceList partly filled and flushPending
                        // not called.
                        for (; band < length; band++) {
                            JSONObject item = array.getJSONObject(band);
                            int frequency = item.getInt("F");
                            int frequencyId = eqBands[band].lowCode;
                            AudioTables.levelsByCode.get(frequencyId).index = frequency;
                            eqBands[band].minValue = frequency;
                            activity.deviceList.add(new AudioTables.Pair(frequencyId, frequency));
                            int quality = item.getInt("Q");
                            int qualityId = eqBands[band].highCode;
                            AudioTables.levelsByCode.get(qualityId).index = quality;
                            eqBands[band].maxValue = quality;
                            activity.deviceList.add(new AudioTables.Pair(qualityId, quality));
                            int gain = item.getInt("G");
                            int gainId = eqBands[band].lowCodeAlt;
                            AudioTables.levelsByCode.get(gainId).index = gain;
                            eqBands[band].stepSize = gain;
                            activity.deviceList.add(new AudioTables.Pair(gainId, gain));
                            int type = item.getInt("T");
                            int typeId = eqBands[band].highCodeAlt;
                            AudioTables.levelsByCode.get(typeId).index = type;
                            eqBands[band].setSelected(type);
                            activity.deviceList.add(new AudioTables.Pair(typeId, type));
                        }
                        // Runs only after every band has been applied.
                        activity.flushPending();
                        activity.showEqFragment();
                        activity.showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.LoadEQEnd));
                        return;
                    }
                    if (output != null) {
                        output.close();
                    }
                    if (openedInput != null) {
                        openedInput.close();
                    }
                    throw failure;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    /**
     * Applies a filter type change to one band and may adjust quality and gain first. Type 0 sets
     * quality to levelLow. Types 1 and 3 set levelMax, and types 2 and 4 set levelHigh. Types 1 to
     * 4 also reset gain to frequencyBase. Each extra change is made only when the stored value
     * differs. Any other type sends the type change alone.
     */
    public static void applyEqChange(MainActivity activity, int subview, int param, int band, int filterType) {
        Objects.requireNonNull(activity);
        int modelId = AudioTables.deviceInfo.modelId;
        AudioTables.Pair change = activity.updateConfigValue(subview, param, band, filterType, 1);
        Map bandTable = AudioTables.bandsByModel;
        Integer key = subview;
        AudioTables.BandState[] eqBands = (AudioTables.BandState[]) ((LinkedHashMap) bandTable).get(key);
        AudioTables.Pair pending = null;
        AudioTables.Pair qualityChange;
        AudioTables.Pair gainChange;
        if (filterType == 0) {
            float quality = eqBands[band].maxValue;
            int level = AudioTables.minDbValue;
            if (quality != level) {
                Context appContext = MyApplication.appContext;
                qualityChange = activity.updateConfigValue(subview, 0, band, level, 0);
            } else {
                qualityChange = null;
            }
            // From here on, pending holds the quality change and gainChange the gain change.
            // Either is null when no change is needed.
            gainChange = pending;
            pending = qualityChange;
        } else if (filterType != 1 && filterType != 3) {
            if (filterType != 4 && filterType != 2) {
                gainChange = null;
            } else {
                float quality = eqBands[band].maxValue;
                int level = AudioTables.maxDbValue;
                if (quality != level) {
                    Context appContext = MyApplication.appContext;
                    qualityChange = activity.updateConfigValue(subview, 0, band, level, 0);
                } else {
                    qualityChange = null;
                }
                if (eqBands[band].stepSize != AudioTables.centerFrequency) {
                    pending = activity.updateConfigValue(subview, MyApplication.packetSize, band, (int) AudioTables.centerFrequency, 0);
                }
                gainChange = pending;
                pending = qualityChange;
            }
        } else {
            float quality = eqBands[band].maxValue;
            int level = AudioTables.maxPercentAlt;
            if (quality != level) {
                Context appContext = MyApplication.appContext;
                qualityChange = activity.updateConfigValue(subview, 0, band, level, 0);
            } else {
                qualityChange = null;
            }
            if (eqBands[band].stepSize != AudioTables.centerFrequency) {
                pending = activity.updateConfigValue(subview, MyApplication.packetSize, band, (int) AudioTables.centerFrequency, 0);
            }
            gainChange = pending;
            pending = qualityChange;
        }
        // Model 304 replaces commandQueue with quality, gain, then the type change, and
        // sendNextConfig sends them from that queue.
        if (AudioTables.deviceInfo.modelId == 304) {
            ArrayList<AudioTables.ParamSet> list = new ArrayList<>();
            activity.commandQueue = list;
            if (pending != null) {
                list.add(new AudioTables.ParamSet(pending.r, pending.k, band, subview));
            }
            if (gainChange != null) {
                activity.commandQueue.add(new AudioTables.ParamSet(gainChange.r, gainChange.k, band, subview));
            }
            activity.commandQueue.add(new AudioTables.ParamSet(change.r, change.k, band, subview));
            activity.sendNextConfig();
        } else {
            // Other models send sendConfigPacket groups. The first argument equals the number of
            // packets in the group, and the two flags are true on the group's first and last
            // packet.
            if (pending == null && gainChange == null) {
                activity.sendConfigPacket(1, change.r, change.k, true, true);
            }
            if (pending != null && gainChange != null) {
                activity.sendConfigPacket(3, pending.r, pending.k, true, false);
                activity.sendConfigPacket(3, gainChange.r, gainChange.k, false, false);
                activity.sendConfigPacket(3, change.r, change.k, false, true);
            }
            if (pending != null) {
                activity.sendConfigPacket(2, pending.r, pending.k, true, false);
                activity.sendConfigPacket(2, change.r, change.k, false, true);
            }
            if (gainChange != null) {
                activity.sendConfigPacket(2, gainChange.r, gainChange.k, true, false);
                activity.sendConfigPacket(2, change.r, change.k, false, true);
            }
        }
    }
}
