package com.example.echo;

import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.graphics.Color;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.android.bluetoothlegatt.BluetoothLeService;

import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothDeviceView;
import app.bluetooth.BluetoothService;
import bluetooth.UuidUtils;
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

import codec.ColorCodec;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;

public class MainActivity extends FragmentActivity
        implements PowerListener, DeviceControlCallback, ModuleEventListener,
        SettingsListener, ParameterListener, SystemControlListener,
        ConnectionListener, A2dpConnector.ConnectHost,
        ListHost, Mi30_OnOptionListener,
        SettingListener, EqChangeListener {

    public static Message message = new Message();
    /**
     * Static, so every instance shares the connection state. connecting stops connectDevice from
     * starting a second attempt, and enableBluetooth resets both flags.
     */
    public static boolean connecting = false;
    public static boolean connected = false;
    public static String selectedAddress = "";

    // --------------- Fragment references ---------------
    public Fragment mainFragment = null;
    public Fragment bottomFragment = null;
    public Fragment botFragment = null;
    public Fragment deviceSocket = null;
    public Fragment lowBand = null;

    public Handler handler = new Handler();

    public List<AudioTables.Pair> deviceList = new ArrayList<>();
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothService transport = null;

    public Map<String, BluetoothDeviceView> deviceViews = new LinkedHashMap<>();

    public int retryCount2 = 0;
    public int bufferSize = 16;
    /**
     * Starts at bufferSize (16). connectDevice sets it to 0, and enableBluetooth puts it back to
     * bufferSize.
     */
    public int retryCount3 = bufferSize;

    public boolean configLoaded = false;
    public String lastName = "";

    public int retryCount4 = 0;
    public boolean discovering = false;

    public int retryCount = 0;
    public boolean flagPending = false;
    public boolean configDone = false;

    public int adapterState = 0;
    public int crcSeed = 0;

    public LinearLayout rightPanel;
    public LinearLayout contentLayout3;
    public LinearLayout contentPanel;
    public LinearLayout drawerContent;
    public LinearLayout deviceListLayout;
    public LinearLayout contentLayout;

    public AudioManager audioManager;
    public BluetoothTurnOnOffView turnOnOffView;

    public boolean autoConnect = true;
    public BluetoothLeService leService;
    public LocationManager locationManager;

    public Timer configTimer;
    public BackgroundTask scanTask;
    public ConnectTask connectTask;
    public boolean bluetoothEnabled;
    public SliderListener callback;

    public Dialog errorDialog;
    public Toast toast;

    public static Mi30_EqAdvanceTop eqAdvanceTop;
    public TopTabMenu tabMenu;
    public MyDrawerLayout drawerLayout;
    public Timer retryTimer;

    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    device.getType();
                    device.getAddress();
                }
            });
        }
    };

    @Override
    public void onSettingsClick() {
        setBusy(true);
    }

    /**
     * Runs on the UI thread because callers may report from another thread. The dialog text is the
     * localized long-click label, a space, then the value.
     */
    @Override
    public void onSettingChanged(final int index, final int value) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                StringBuilder builder = new StringBuilder();
                f_2.x(MyApplication.localizedContext, com.telremex.echoTab.R.string.LongClick_EQ, builder, " ");
                showLongClickEqDialog(builder.append(value).toString(), index, value);
            }
        });
    }

    @Override
    public void onSettingSet(int group, int channel) {
        onChannelChanged(group, channel);
    }

    @Override
    public void onSettingUpdated(int code, int value) {
        if (callback != null) {
            callback.onSliderReleased(code, value);
        }
        // While stateTwo equals stateOne, codes 13 and 14 are linked. An update to either one is
        // forwarded again under the other code, after the original code.
        if (MyApplication.stateTwo == MyApplication.stateOne) {
            if (code == 13) {
                if (callback != null) {
                    callback.onSliderReleased(14, value);
                }
            } else if (code == 14) {
                if (callback != null) {
                    callback.onSliderReleased(13, value);
                }
            }
        }
    }

    @Override
    public void onPresetChanged(int index, int group, int channel, int value) {
        applyPreset(index, group, channel, value, 0);
    }

    /**
     * Even with a 0 ms delay, show() is deferred until the handler's thread has finished its
     * current message. A null dialog is ignored.
     */
    public final void showDialogDelayed(final Dialog dialog) {
        if (dialog != null) {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dialog.show();
                }
            }, 0L);
        }
    }

    /**
     * The light theme uses a light grey panel (191), and the dark theme uses near-black (13).
     */
    public final void updateRightPanelColor() {
        if (DeviceState.lightTheme) {
            rightPanel.setBackgroundColor(Color.argb(255, 191, 191, 191));
        } else {
            rightPanel.setBackgroundColor(Color.argb(255, 13, 13, 13));
        }
    }

    /**
     * The listeners take the arguments in a different order (categoryId, maxBatt, diagM, minBatt,
     * diagB). botFragment must implement SliderListener. Nothing is forwarded when callback is
     * null.
     */
    public final void applyRemoteValues(int categoryId, int maxBatt, int minBatt, int diagB, int diagM) {
        if (callback != null) {
            callback.onRemoteValue(categoryId, maxBatt, diagM, minBatt, diagB);
            ((SliderListener) botFragment).onRemoteValue(categoryId, maxBatt, diagM, minBatt, diagB);
            if (MyApplication.currentTab != MyApplication.MainTab.TAB_HOME) {
                ((SliderListener) mainFragment).onRemoteValue(categoryId, maxBatt, -1, minBatt, diagB);
            }
        }
    }

    /**
     * Rounds half up to the given number of decimals. For example, roundTo(2, 3.14159f) gives
     * 314.159 → 314 → 3.14. The scaled value must fit in an int, because the long from Math.round
     * is narrowed.
     */
    public final float roundTo(int decimals, float value) {
        double factor = Math.pow(10.0D, (double) decimals);
        return (float) ((float) (int) Math.round((double) value * factor) / factor);
    }

    /**
     * Escapes one byte into the output list. cmdListA and cmdListB are parallel lists, and the
     * byte is looked up as unsigned (0..255). A byte found at index i becomes two bytes: codeS
     * followed by cmdListB[i]. Any other byte is copied unchanged.
     */
    public final void buildCommand(List<Byte> output, byte value, boolean prepend) {
        int idx = MyApplication.cmdListA.indexOf(value & 0xFF);
        if (idx > -1) {
            // Value found in the table: write the escape code and its mapped value
            if (prepend) {
                // When prepending, the pair is inserted in reverse, so the list still starts with
                // codeS followed by the mapped value.
                output.add(0, (byte) ((int) MyApplication.cmdListB.get(idx)));
                output.add(0, (byte) MyApplication.codeS);
            } else {
                output.add((byte) MyApplication.codeS);
                output.add((byte) ((int) MyApplication.cmdListB.get(idx)));
            }
        } else if (prepend) {
            output.add(0, value);
        } else {
            output.add(value);
        }
    }

    /**
     * Writes two 16-bit values big-endian, high first, so the stream gets four bytes. Only the low
     * 16 bits of each int are kept. For example, high=0x1234 and low=0x00AB give 12 34 00 AB.
     */
    public final void writeShort(ByteArrayOutputStream stream, int high, int low) {
        stream.write((byte) (high >> 8 & 255));
        stream.write((byte) (high >> 0 & 255));
        stream.write((byte) (low >> 8 & 255));
        stream.write((byte) (low >> 0 & 255));
    }

    public final Document parseXml(byte[] data) throws IOException, ParserConfigurationException, SAXException {
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        dbf.setNamespaceAware(true);
        DocumentBuilder db = dbf.newDocumentBuilder();
        return db.parse(new ByteArrayInputStream(data));
    }

    /**
     * Starts a connection to the device at address. The steps are: stop scanning and reset the
     * retry counter; bail out if the adapter is off; reject non-audio/video devices; refuse to
     * start while another attempt is running; and re-check the UUIDs. The reconnect then runs
     * after a 300 ms timer. Any exception is only printed.
     */
    public final void connectDevice(final String address, int delayMs) {
        try {
            MyApplication.scanning = false;
            retryCount3 = 0;

            this.bluetoothEnabled = this.bluetoothAdapter.isEnabled();
            this.audioManager.isBluetoothA2dpOn();

            // With the adapter off and the device drawer open, the stale list and status text are
            // cleared and nothing connects.
            if (!this.bluetoothEnabled
                    && this.drawerLayout.isDrawerOpen(this.drawerContent)) {
                this.deviceViews.clear();
                this.deviceListLayout.removeAllViews();
                this.setStatusText("");
                return;
            }

            MyApplication.bluetoothDevice = this.bluetoothAdapter.getRemoteDevice(address);

            MyApplication.bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
            // Only audio/video devices go on to the connection path, and the one excluded name is
            // rejected like a non-audio device. configLoaded is still set, and a warning is shown
            // after 2 s unless a connection came up or the class reads as audio/video by then.
            if (MyApplication.bluetoothDevice.getBluetoothClass().getMajorDeviceClass()
                    != BluetoothClass.Device.Major.AUDIO_VIDEO
                    || MyApplication.bluetoothDevice.getName().equals("ACNOS MIC")) {

                this.configLoaded = true;
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MyApplication.bluetoothDevice.getBluetoothClass().getMajorDeviceClass();
                        if (MainActivity.connected
                                || MyApplication.bluetoothDevice.getBluetoothClass().getMajorDeviceClass()
                                == BluetoothClass.Device.Major.AUDIO_VIDEO) {
                            return;
                        }
                        f_2.w(MyApplication.localizedContext,
                                com.telremex.echoTab.R.string.BluetoothNoCB, MainActivity.this);
                    }
                }, 2000L);
                return;
            }

            // This guard comes after the class check, so the non-audio warning is still scheduled
            // while another attempt is running.
            if (connecting) {
                return;
            }

            if (!this.configLoaded) {
                this.configLoaded = true;
            }

            // connecting is set before disconnectDevice() and the later steps, so a repeated call
            // returns at the guard above.
            connecting = true;
            this.disconnectDevice();
            selectedAddress = MyApplication.bluetoothDevice.getAddress();
            selectDevice(MyApplication.bluetoothDevice);

            this.discovering = false;
            ParcelUuid[] uuids = MyApplication.bluetoothDevice.getUuids();
            // If the device reports UUIDs but none of the service's secure or insecure ones, it is
            // marked as discovering. connectToDevice then runs again after delayMs with the stored
            // address.
            if (uuids != null) {
                if (!UuidUtils.containsAny(uuids, BluetoothService.insecureUuids)
                        && !UuidUtils.containsAny(uuids, BluetoothService.secureUuids)) {
                    this.discovering = true;
                    selectDevice(MyApplication.bluetoothDevice);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.connectToDevice(MainActivity.this, MainActivity.selectedAddress);
                        }
                    }, delayMs);
                    return;
                }
            } else {
                ((ColorCodec) null).setAddress(MyApplication.bluetoothDevice.getAddress());
                if (((ColorCodec) null).enabled
                        && AudioTables.isAnyModel(Integer.decode(((ColorCodec) null).hexCode))) {
                    this.adapterState = 0;
                    checkConnectedDevice();
                    return;
                }
            }

            if (!selectedAddress.equals("")) {
                if (this.transport != null) {
                    this.transport.stop();
                }
                // Profile 2 is BluetoothProfile.A2DP. Its proxy is closed before the socket
                // transport reconnects.
                this.bluetoothAdapter.closeProfileProxy(2, null);

                while (this.transport.getState() != 0) {
                    // spin until the service reports state 0
                }
                this.configTimer = new Timer();
                this.configTimer.schedule(
                        new TimerTask() {

                            // The Handler is built when the TimerTask is constructed, so it binds
                            // to the calling thread's Looper. The timer thread only sends an empty
                            // message, and connect() then runs back on the calling thread 300 ms
                            // later, not on the timer thread.
                            public Handler handler = new Handler() {

                                @Override
                                public void handleMessage(
                                        Message msg) {
                                    super.handleMessage(
                                            msg);
                                    MainActivity.selectedAddress
                                            = address;
                                    final String addr
                                            = MainActivity.selectedAddress;
                                    MainActivity.this.transport
                                            .getState();
                                    MainActivity.connecting
                                            = true;
                                    MainActivity.this.transport
                                            .connect(
                                                    MyApplication.bluetoothDevice);
                                }
                            };

                            @Override
                            public void run() {
                                this.handler.sendEmptyMessage(0);
                            }
                        },
                        300L
                );
            } else {
                try {
                    if (this.transport != null) {
                        this.transport.stop();
                    }
                    this.bluetoothAdapter.closeProfileProxy(2, null);
                } catch (Exception ignored) {
                }
                connecting = true;
                this.transport.connect(MyApplication.bluetoothDevice);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets every connection flag and the device list, then asks the adapter to turn on. enable()
     * only starts the switch, so the follow-up work waits 2 s. If anything throws, the status
     * shows the not-supported text.
     */
    public final void enableBluetooth() {
        try {
            this.bluetoothAdapter.isEnabled();
            selectedAddress = "";
            connecting = false;
            connected = false;
            this.configLoaded = false;
            this.deviceViews.clear();
            this.setStatusText(MyApplication.localizedContext
                    .getResources().getString(com.telremex.echoTab.R.string.turnonBluetooth));
            this.bluetoothAdapter.enable();

            if (this.drawerLayout.isDrawerOpen(this.drawerContent)) {
                this.deviceListLayout.removeAllViews();
                this.turnOnOffView.setTurnBluetooth(true);
            }

            this.bluetoothEnabled = true;
            this.configTimer = new Timer();
            this.configTimer.schedule(
                    new TimerTask() {

                        // Same pattern as in connectDevice. The Handler binds to the calling
                        // thread, so the 2 s cleanup runs there and not on the timer thread.
                        public Handler handler = new Handler() {

                            @Override
                            public void handleMessage(Message msg) {
                                super.handleMessage(msg);
                                MainActivity activity = MainActivity.this;
                                try {
                                    BluetoothService service = activity.transport;
                                    if (service != null) {
                                        // Only when the service reports state 0 are leftover
                                        // connect and connected threads cancelled. Each reference
                                        // is cleared while the service's monitor is held, so
                                        // neither is cancelled twice.
                                        if (service.getState() == 0) {
                                            BluetoothService current = activity.transport;
                                            synchronized (current) {
                                                BluetoothService.ConnectThread connectThread = current.connectThread;
                                                if (connectThread != null) {
                                                    connectThread.cancel();
                                                    current.connectThread = null;
                                                }
                                                BluetoothService.ConnectedThread connectedThread = current.connectedThread;
                                                if (connectedThread != null) {
                                                    connectedThread.cancel();
                                                    current.connectedThread = null;
                                                }
                                            }
                                        }
                                        // Restores the retry counter to bufferSize, which
                                        // connectDevice had set to 0, before polling starts again.
                                        activity.retryCount3 = activity.bufferSize;
                                        activity.startPollTimer();
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        };

                        @Override
                        public void run() {
                            this.handler.sendEmptyMessage(0);
                        }
                    },
                    2000L);
        } catch (Exception e) {
            e.printStackTrace();
            this.setStatusText(MyApplication.localizedContext
                    .getResources().getString(com.telremex.echoTab.R.string.Bluetooth_nosupport));
        }
    }

    public final void hideSystemUi() {
        this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                View decorView = MainActivity.this.getWindow().getDecorView();
                // Immersive sticky fullscreen flags
                decorView.setSystemUiVisibility(5894);
                // Reapplies the same flags whenever the system changes visibility, so the bars
                // hide again after a swipe reveals them.
                decorView.setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public void onSystemUiVisibilityChange(int flags) {
                        MainActivity.this.getWindow().getDecorView().setSystemUiVisibility(5894);
                    }
                });
            }
        });
    }

    public final void cancelToast() {
        if (this.toast != null) {
            this.toast.cancel();
        }
    }

    /**
     * deviceIndex is reset only when there was a dialog to dismiss.
     */
    public final void dismissDialog(Dialog dialog) {
        Objects.toString(dialog);
        if (dialog != null) {
            dialog.dismiss();
            MyApplication.deviceIndex = 0;
        }
    }

    /**
     * The option drawer is closed first so the save dialog isn't shown over it.
     */
    @Override
    public void onSaveOption() {
        if (this.drawerLayout.isDrawerOpen(this.contentLayout3)) {
            this.drawerLayout.closeDrawer(this.contentLayout3);
        }
        showSaveConfigDialog(MyApplication.localizedContext
                .getResources().getString(com.telremex.echoTab.R.string.OptionSide_Save));
    }

    /**
     * Any language other than "vi" switches to "vi", and "vi" switches to "en". The left title is
     * read before invalidate() and put back afterwards. All four fragments then get sendSetup so
     * they pick up the new locale.
     */
    @Override
    public void onLanguageToggle() {
        String newLang = "vi";
        if (DeviceState.language.equals("vi")) {
            newLang = "en";
        }
        DeviceState.language = newLang;
        setLocale(newLang, true);
        String title = this.tabMenu.getTitleLeft();
        this.tabMenu.invalidate();
        this.tabMenu.setTitleLeft(title, false);

        sendSetup(this.deviceSocket);
        sendSetup(this.bottomFragment);
        sendSetup(this.mainFragment);
        sendSetup(this.botFragment);
    }

    /**
     * Replaces both list pairs with new lists of 12 zeros each. Code still holding the old lists
     * will not see the reset.
     */
    public final void initBandLists() {
        MyApplication.bandLists = new List[2];
        MyApplication.bandLists[0] = new ArrayList<Integer>();
        MyApplication.bandLists[1] = new ArrayList<Integer>();
        MyApplication.bandListsAlt = new List[2];
        MyApplication.bandListsAlt[0] = new ArrayList<Integer>();
        MyApplication.bandListsAlt[1] = new ArrayList<Integer>();
        for (int i = 0; i < 12; i++) {
            MyApplication.bandLists[0].add(0);
            MyApplication.bandLists[1].add(0);
            MyApplication.bandListsAlt[0].add(0);
            MyApplication.bandListsAlt[1].add(0);
        }
    }
}
