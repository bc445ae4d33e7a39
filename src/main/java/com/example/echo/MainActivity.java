package com.example.echo;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanCallback;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanResult;
import android.bluetooth.le.ScanSettings;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.ParcelUuid;
import android.support.design.widget.TabLayout.Tab;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.util.ArrayMap;
import android.support.v4.util.Preconditions;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.text.SpannableStringBuilder;
import android.text.style.RelativeSizeSpan;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.Xml;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import api.ApiEntry;
import apiclient.ApiManager;
import apiclient.ConnectionStatus;
import app.api.ConnectionHelper;
import app.bluetooth.A2dpConnector.ConnectHost;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothDeviceView;
import app.bluetooth.BluetoothService;
import app.bluetooth.ConnectingHintView;
import app.bluetooth.HeadAnimationTask;
import app.bluetooth.UuidHelper;
import app.connect.runnables.ActivityCallback;
import app.connect.runnables.ActivityWrapper;
import app.connect.runnables.DisconnectRunnable;
import app.connect.runnables.HandlerPingTask;
import app.connect.runnables.RefreshRunnable;
import app.connect.runnables.ResetFlagTask;
import app.connect.runnables.ResolutionCallback;
import app.connect.runnables.ResultLogger;
import app.connect.runnables.StartupRunnable;
import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import app.device.ControlDispatcher;
import app.device.FilterDesigner;
import app.device.IntegerLookupTable;
import app.lanraro.BleDeviceView;
import app.lanraro.EqAdvanceFragment;
import app.lanraro.EqBasicFragment;
import app.lanraro.EqChangeListener;
import app.lanraro.EqualizerItemView;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.OnBleDeviceScanViewListener;
import app.lanraro.OnEqualizerPopupItemViewListener;
import app.lanraro.SettingListener;
import app.listener.BluetoothDeviceListener;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.OnPopupFilterListener;
import app.listener.OnTopTabMenuListener;
import app.listener.ParameterListener;
import app.listener.PopupExitAppListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SliderListener;
import app.listener.StateListener;
import app.listener.SystemControlListener;
import app.ui.BottomFragment;
import app.ui.FilterTypeAdapter;
import app.ui.HomeMidTopFragment;
import app.ui.LeftSideFragment;
import app.ui.LoadConfigAdapter;
import app.ui.MicMidBotFragment;
import app.ui.MicMidTopFragment;
import app.ui.OptionSideFragment;
import availability.AvailabilityChecker;
import codec.ColorCodec;
import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.google.android.gms.location.LocationRequest;
import com.telremex.echoTab.R;
import common.ClientOptions;
import app.connect.runnables.ProtocolTask;
import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import java.util.concurrent.locks.ReentrantLock;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import location.LocationApis;
import location.SettingsRequest;
import locationtask.ChecksRunner;
import org.json.JSONArray;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;
import signin.SignInApis;
import signin.SignInSettings;
import signinclient.SignInSession;
import vn.com.telremex.CustomView.LoadConfigHeadView;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.PopupViewExitApp;
import vn.com.telremex.CustomView.PopupViewFilter;
import vn.com.telremex.CustomView.SaveConfigBtn;
import vn.com.telremex.CustomView.SaveConfigHeadView;
import vn.com.telremex.CustomView.SetLoadConfigWidth;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.HiddenParams;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import vn.com.telremex.Mi30.Mi30_OptionFragment;
import vn.com.telremex.Mi30.Mi30_SettingView;

/**
 * This activity implements the panel and device listener interfaces and routes Bluetooth messages
 * through messageHandler.
 *
 * Main screen: lists bonded and scanned Bluetooth devices in the drawer, tracks the connection,
 * and sends EQ parameter changes to the device.
 *
 * Main screen that acts as the listener for power, device, settings, connection and EQ panel
 * events, and holds the static save and load helpers for mixer configs.
 *
 * Central activity for the app: it implements the device, settings, EQ and connection callback
 * interfaces, so those events are handled by the methods below.
 *
 * Main screen that receives device, panel and connection callbacks and keeps the AudioTables band
 * state in step with the packets it sends.
 *
 * Activity that turns equalizer and config changes into device frames and sends them by model:
 * framed packets, BLE packets, or 20-byte stream chunks. All send state lives in the public fields
 * below and is shared across these methods.
 *
 * Main screen that takes the power, setting, parameter, connection, list and EQ callbacks itself
 * and forwards them to the device or the views.
 *
 * Main screen that implements the listener and host interfaces its fragments and panels call back
 * into. EQ updates, the confirm dialogs and the Bluetooth serial writes are all routed through
 * this one activity.
 */
public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {
	public String lastName = "";
	public int currentStep = 0;
	public int scanState = 0;
	public int adapterState = 0;
	public static Mi30_EqAdvanceTop instances;
	public static Mi30_EqBasicTop instance;
    /**
     * This holds the most recent reply kept for commands 1 and 2, shared across instances.
     * This single static Message is shared by every user of MainActivity.
     */
    public static Message message = new Message();
    /**
     * Connection state is static, shared by every instance and read by the listeners below.
     * These flags are static, so every instance shares them. onPause and onResume read them to
     * decide whether to stop or restart scanning.
     * Static, so shared by every instance of this activity.
     * Static, so every instance shares the connection state. connecting stops connectDevice from
     * starting a second attempt, and enableBluetooth resets both flags.
     */
    public static boolean connecting = false;
	public static boolean connected = false;
    /**
     * An empty string means no device has been selected. This field is static, so it is shared
     * across instances, like the two flags above.
     */
    public static String selectedAddress = "";
	public LinearLayout content_layout2;
	public LinearLayout content_layout3;
	public LinearLayout bottom_layout;
	public Timer refreshTimer;
	public LinearLayout record_page;
	public TabLayout tb;
	public ViewPager vp;
	public Mi30_SettingView settingView;
	public SystemControlListener systemControlListener;
	public LocationManager locationManager;
	public Dialog core;
	public Timer connectTimer;
	public Dialog infoDialog;
	public Timer retryTimer;
	public AlertDialog alertDialog;
	public Timer retryTimer2;
	public TextView status_text;
	public BluetoothTurnOnOffView turnOnOffView;
	public BluetoothHeadView headView;
	public ControlDispatcher controlDispatcher;
	public BluetoothDeviceView deviceView;
	public AudioManager audioManager;
	public LinearLayout deviceListLayout;
	/** The BLE scan popup's device rows (the drawer's classic rows are deviceListLayout). */
	public LinearLayout scannedDevicesLayout;
    public List<BluetoothDevice> devices = new ArrayList<>();
	public Timer configTimer;
	public TextView titleText;
	public Timer scanTimeoutTimer;
	public BluetoothLeScanner bleScanner;
    // Scan timer
    public Timer scanTimer;
	public boolean bound;
	public LinearLayout right_panel;
  // Member fields
  public Context context;
	public FragmentManager pageManager;
	public TopTabMenu topTabMenu;
	public Toast ts;
	public MyDrawerLayout drawerLayout;
	public LinearLayout drawerContent;
	public LinearLayout box_linear_layout_content;
	public LinearLayout contentPanel;
	public Fragment proteus_part = null;
	public Fragment fb = null;
	public Fragment xi = null;
	public Fragment lowBand = null;
	public Fragment settingsPart = null;
	public Fragment recordPart = null;
	public Fragment audioPart = null;
	public int contador = 0;
	public List<BluetoothDevice> scan_list = new ArrayList<>();
	public boolean bs = false;
	public int s = 1;
	public Handler h2 = new Handler();
	public List<AudioTables.Pair> entries = new ArrayList<>();
	public List<AudioTables.Pair> groups = new ArrayList<>();
    public ArrayList<Byte> receiveBuffer = new ArrayList<>();
	public BluetoothAdapter bluetoothAdapter = null;
	public Map<String, BluetoothDeviceView> deviceViews = new LinkedHashMap<>();
	public int retryCount = 0;
	public String NSP = "SC=INFO";
	public boolean discovering = false;
	public byte[] pendingData = null;
	public int chunkSize = 16;
	public long sendDelay = 500L;
	public int bufferLimit = 16;
	/**
	 * Handles every broadcast action tested below. The volume check and the A2DP check are
	 * separate ifs, so they run alongside the bond/adapter/discovery chain, except where a branch
	 * returns early.
	 */
	public BroadcastReceiver bluetoothReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context ctx, Intent intent) {
			String action = intent.getAction();
			if (intent.getAction().equals("android.media.VOLUME_CHANGED_ACTION")) {
				int streamType = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_TYPE", 0);
				if (streamType == AudioManager.STREAM_MUSIC) {
					int volume = intent.getIntExtra("android.media.EXTRA_VOLUME_STREAM_VALUE", 0);
					// Shown only when the music volume really changed, so a broadcast repeating
					// the previous value changes nothing.
					if (volume != intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0)) {
						// The same volume is passed for both of the last two arguments.
						applyRemoteValues(104, MyApplication.channelCount, 24642, volume, volume);
					}
				}
			}
			if (BluetoothDevice.ACTION_BOND_STATE_CHANGED.equals(action)) {
				int state = intent.getIntExtra(BluetoothDevice.EXTRA_BOND_STATE, BluetoothDevice.ERROR);
				int prevState = intent.getIntExtra(BluetoothDevice.EXTRA_PREVIOUS_BOND_STATE, BluetoothDevice.ERROR);
				// bonding was attempted and failed
				if (state == BluetoothDevice.BOND_NONE && prevState == BluetoothDevice.BOND_BONDING) {
					MyApplication.bondFailed = true;
				}
			} else if (action.equals(BluetoothAdapter.ACTION_STATE_CHANGED)) {
				// Reads the adapter's current state rather than the broadcast's extra, so a late
				// broadcast is judged by the state at delivery time.
				if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_OFF) {
					if (drawerLayout.isDrawerOpen(drawerContent)) headView.setDisplayBtnScan(false);
					if (bluetoothAdapter.isDiscovering()) bluetoothAdapter.cancelDiscovery();
					adapterState = 1;
					// Every scan, config and retry timer is stopped so none fires against an
					// adapter that is going off.
					if (scanTimeoutTimer != null) scanTimeoutTimer.cancel();
					if (configTimer != null) configTimer.cancel();
					if (scanTimer != null) scanTimer.cancel();
					if (retryTimer2 != null) retryTimer2.cancel();
					discovering = false;
					if (drawerLayout.isDrawerOpen(drawerContent)) {
						headView.stopScanning();
						deviceListLayout.removeAllViews();
					}
					setStatusText("");
					// Clearing the map lets devices found after the adapter comes back on get
					// fresh rows instead of being skipped as duplicates.
					deviceViews.clear();
					resetConnection();
					// Returning here skips the A2DP handling below for this broadcast.
					return;
				}
				if (bluetoothAdapter.getState() == BluetoothAdapter.STATE_TURNING_ON) {
					if (drawerLayout.isDrawerOpen(drawerContent)) headView.setDisplayBtnScan(true);
					onPowerOn();
					return;
				}
			} else if (BluetoothDevice.ACTION_FOUND.equals(action)) {
				if (bluetoothAdapter.isEnabled()) {
					BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					try {
						// Rows are keyed by address, so a device already listed or already bonded
						// never gets a second row. It can still trigger the auto-connect below.
						if (deviceViews.containsKey(device.getAddress()) || device.getBondState() == BluetoothDevice.BOND_BONDED) {
							// Auto-connect needs all four conditions: the address equals lastName,
							// no connection is in progress or up, and the device's major class is
							// audio/video.
							if (lastName.equals(device.getAddress()) && !connecting && !connected && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
								connectDevice(device.getAddress(), 0);
							}
							return;
						}
						// The "other devices" heading is added once. currentStep stays at 2
						// afterwards, so later devices skip it.
						if (currentStep < 2) {
							currentStep = 2;
							if (drawerLayout.isDrawerOpen(drawerContent)) {
								ConnectingHintView view = new ConnectingHintView(context,
										MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.title_other_devices));
								deviceListLayout.addView(view);
							}
						}
						// The deviceView field keeps only the latest row. deviceViews holds all of
						// them.
						deviceView = new BluetoothDeviceView(context, MainActivity.this, device, false);
						deviceView.setOnBluetoothDeviceViewListener(new BluetoothDeviceListener() {
							@Override
							public void onDeviceBonded(BluetoothDevice clicked) {
								clicked.getName();
								// A tap during an ongoing connection shows a message instead of
								// starting a second connection.
								if (!connecting) {
									connectDevice(clicked.getAddress(), 0);
								} else {
									f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.Bluetooth_conneting, MainActivity.this);
								}
							}

							@Override
							public void onDeviceFound(BluetoothDevice clicked) {
								clicked.getAddress();
							}
						});
						// The row is recorded even while the drawer is closed, so duplicate
						// detection works whether or not it is visible.
						deviceViews.put(device.getAddress(), deviceView);
						if (drawerLayout.isDrawerOpen(drawerContent)) deviceListLayout.addView(deviceView);
						if (lastName.equals(device.getAddress()) && !connecting && !connected && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
							connectDevice(device.getAddress(), 0);
						}
					} catch (Exception e) {
						device.getAddress();
					}
				}
			} else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {
				MainActivity.this.stopDeviceScan();
			} else if (BluetoothDevice.ACTION_ACL_CONNECTED.equals(action)) {
				// An ACL link is acted on only while idle. Unlike ACTION_FOUND, this path connects
				// to any device regardless of lastName or device class.
				if (!connected && !connecting) {
					BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					device.getName();
					device.getAddress();
					if (deviceViews.containsKey(device.getAddress()) || device.getBondState() == BluetoothDevice.BOND_BONDED) {
						connectDevice(device.getAddress(), 0);
						return;
					}
					if (currentStep < 2) {
						currentStep = 2;
						if (drawerLayout.isDrawerOpen(drawerContent)) {
							ConnectingHintView view = new ConnectingHintView(context,
									MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.title_other_devices));
							deviceListLayout.addView(view);
						}
					}
					deviceView = new BluetoothDeviceView(context, MainActivity.this, device, false);
					deviceView.setOnBluetoothDeviceViewListener(new BluetoothDeviceListener() {
						@Override
						public void onDeviceBonded(BluetoothDevice clicked) {
							clicked.getName();
							if (!connecting) {
								connectDevice(clicked.getAddress(), 0);
							} else {
								f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.Bluetooth_conneting, MainActivity.this);
							}
						}

						@Override
						public void onDeviceFound(BluetoothDevice clicked) {
							clicked.getAddress();
						}
					});
					deviceViews.put(device.getAddress(), deviceView);
					if (drawerLayout.isDrawerOpen(drawerContent)) {
						deviceListLayout.addView(deviceView);
					}
					// A device not seen before gets a row first and is then connected as well.
					connectDevice(device.getAddress(), 0);
				}
			} else if (BluetoothDevice.ACTION_PAIRING_REQUEST.equals(action)) {
				intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
			}
			if (action.equals(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED)) {
				int state = intent.getIntExtra(BluetoothProfile.EXTRA_STATE, 0);
				int prevState = intent.getIntExtra(BluetoothProfile.EXTRA_PREVIOUS_STATE, 0);
				if (state == BluetoothProfile.STATE_CONNECTED) {
					BluetoothDevice device = (BluetoothDevice) intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
					device.getName();
					device.getAddress();
					// This path passes 100 as the second argument of connectDevice, where the
					// other paths pass 0.
					if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO && !connected && !connecting) {
						connectDevice(device.getAddress(), 100);
					}
				} else if (state == BluetoothProfile.STATE_DISCONNECTED) {
					// Only a drop from CONNECTED resets, and only when the DEFAULT audio mode is
					// not enabled. A disconnect from CONNECTING or DISCONNECTING leaves the state
					// alone.
					if (prevState == BluetoothProfile.STATE_CONNECTED) {
						if (!AudioTables.isEnabled(AudioTables.Mode.DEFAULT)) {
							resetConnection();
						}
					}
				}
			} else if (action.equals(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED)) {
				intent.getIntExtra(BluetoothProfile.EXTRA_STATE, BluetoothA2dp.STATE_NOT_PLAYING);
			}
		}
	};
    ///Mi30////
    public static Mi30_EqAdvanceTop eqAdvanceTop;
    public LinearLayout contentLayout2;
    public Dialog errorDialog;
    public ViewPager viewPager;
    public TopTabMenu tabMenu;
    public LinearLayout rightPanel;
    public boolean bluetoothEnabled;
    public DownloadAndInstallTask scanTask;
    public SliderListener callback;
    public ConnectionHelper apiClient;
    public FragmentTransaction listener;
    // --------------- Fragment references ---------------
    public Fragment mainFragment = null;
    public Fragment advanceFragment = null;
    public ArrayList<BluetoothDevice> foundDevices;
    public Handler handler = new Handler();
    public BluetoothLeService leService;
    public BluetoothService transport = null;
    public int retryCount2 = 0;
    public byte[] pendingBytes = null;
    public long pollIntervalMs = 500L;
    public boolean busy2 = false;
    /**
     * Counts how many times the retry timer in sendPacket has written byteBuffer. At 3 the resends
     * stop.
     */
    public int chunkIndex = 0;
    /**
     * True while a config frame is being streamed; sendNextConfig and sendFrame return early while
     * it is set.
     */
    public boolean sending = false;
    /**
     * Created without a Looper argument, this handler runs on the thread that built the activity.
     */
    public final Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message btMessage) {
            // Once the activity is destroyed, its links' last reports (the end that onDestroy
            // caused) start no scan, reconnect or request.
            if (isDestroyed()) return;
            int msgId = btMessage.what;
            // The same "what" codes mean different events depending on this panel's visibility.
            // While it is hidden they follow the first protocol, and while it is shown the
            // branches at the bottom apply.
            if (rightPanel.getVisibility() != View.VISIBLE) {
                if (btMessage.what == 1) {
                    switch (btMessage.arg1) {
                        case 0:
                            startScan();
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
                            // The link is up (state 3): stop the connect timeout and start the
                            // handshake on the open link, which resetConnection would close.
                            cancelTimer(MainActivity.this, MyApplication.connectTimer);
                            try {
                                // No reconnect is scheduled while discovery runs.
                                if (MainActivity.this.discovering) {
                                    return;
                                }
                                MainActivity.this.retryCount = 0;
                                MyApplication.connected = false;
                                // Cancel any earlier reconnect timer so that only one
                                // ProtocolTask runs. It first fires after 300 ms, then every 1000
                                // ms.
                                if (MainActivity.this.retryTimer != null) {
                                    MainActivity.this.retryTimer.cancel();
                                }
                                MainActivity.this.retryTimer = new Timer();
                                MainActivity.this.retryTimer.schedule(new ProtocolTask(MainActivity.this), 300L, 1000L);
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
                                sendCallerId("" + (char) MyApplication.levelMid);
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
                        MainActivity.this.parseConfig((byte[]) btMessage.obj);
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
                                    store.saveVfd(AudioTables.deviceInfo.code);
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
                        sendCallerId("" + (char) MyApplication.levelMid);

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
                MainActivity.handleIncomingData(MainActivity.this, (byte[]) btMessage.obj);

            } else if (msgId == 5) {
                MainActivity.handleReceivedPacket(MainActivity.this, (byte[]) btMessage.obj);
            }
        }
    };
    /**
     * This task resends lastPacket only while a reply is awaited. Once a reply clears
     * awaitingReply, it does nothing.
     * Runs once, with no repeat. It resends lastPacket only if awaitingReply is still true when it
     * fires. Clearing that flag before then therefore stops the resend.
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
    //
    public boolean awaitingReply = false;
    public Timer responseTimer;
    public byte[] lastPacket = null;
    public boolean configLoaded = false;
    /**
     * Set once the device is identified and cleared by resetConnection. While it is set,
     * identification packets are ignored.
     */
    public boolean configDone = false;
    /**
     * Read offset into the buffer or list being chunked; reset to 0 before each new stream and
     * advanced only after a chunk is handed off.
     */
    public int retryCount4 = 0;
    public int configErrorCount = 0;
    public int attemptCount = 0;
    /**
     * Bytes held back from each 80/20/8-byte chunk; the isAnyModel branch sets it to 0 and it
     * stays 0 afterwards.
     */
    public int bandCount = 4;
    /**
     * mode, cmdConfig and cmdNone are compared by value in handleConfigResponse, so mode and
     * cmdConfig must stay distinct from each other and from 0.
     */
    public int mode = 1;
    public int cmdConfig = 2;
    public int cmdNone = 0;
    public List<String> logLines = new ArrayList<>();
    public LinearLayout mainLayout;
    public LinearLayout contentLayout;
    /* ================= MEMBER VARIABLES ================= */

    // Layouts
    public LinearLayout bottomLayout;
    public TabLayout tabLayout;
    public BluetoothLeScanner leScanner;
    public LinearLayout optionsLayout;
    public List<BluetoothDevice> audioDevices = new ArrayList<>();
  /**
   * Parameter updates queued for model 304, which are sent one at a time through sendNextConfig.
   */
  public List<AudioTables.ParamSet> commandQueue = new ArrayList<>();
  /**
   * Code/value pairs queued for every other model, which are sent together through flushPending.
   */
  public List<AudioTables.Pair> deviceList = new ArrayList<>();
    public long delayMillis = 500L;
    /**
     * retryCount3 starts equal to bufferSize, and onResume resets it to bufferSize.
     */
    public int bufferSize = 16;
    public boolean connectPending = false;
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
                TouchConfigStore store = TouchConfigStore.getInstance(MainActivity.this.context);
                MainActivity activity = MainActivity.this;
                Objects.requireNonNull(store);
                activity.lastName = TouchConfigStore.prefs.getString("BluetoothConnect", "");
                MainActivity current = MainActivity.this;
                String storedAddress = current.lastName;
                current.audioDevices.size();
                MainActivity.this.audioManager.isBluetoothA2dpOn();
                MainActivity.this.audioManager.isBluetoothScoOn();
                MainActivity.this.audioManager.isSpeakerphoneOn();
                Iterator<BluetoothDevice> iterator = MainActivity.this.audioDevices.iterator();
                int savedPaired = 0;
                int index = 0;
                // Keeps lastName if it is among the connected audio devices. Otherwise the
                // last connected audio device replaces it. With no audio devices, the stored value
                // stays.
                while (iterator.hasNext()) {
                    BluetoothDevice device = iterator.next();
                    if (device.getAddress().equals(MainActivity.this.lastName)) {
                        break;
                    }
                    index++;
                    // Reached only after the last device fails to match. With 3 devices, index
                    // reaches 3 on the third one.
                    if (index >= MainActivity.this.audioDevices.size()) {
                        MainActivity.this.lastName = device.getAddress();
                        String lastAddress = MainActivity.this.lastName;
                        device.getName();
                        break;
                    }
                }
                for (BluetoothDevice device : MainActivity.getBondedDevices(MainActivity.this.bluetoothAdapter)) {
                    device.getAddress();
                    device.getName();
                    MainActivity headerOwner = MainActivity.this;
                    // currentStep makes the header a one-time addition per scan. It
                    // is set even when the drawer is closed and the header is not added.
                    if (headerOwner.currentStep == 0) {
                        headerOwner.currentStep = 1;
                        ConnectingHintView header = new ConnectingHintView(MainActivity.this.context,
                                MyApplication.localizedContext.getResources()
                                .getString(com.telremex.echoTab.R.string.title_paired_devices));
                        MainActivity drawerOwner = MainActivity.this;
                        if (drawerOwner.drawerLayout.isDrawerOpen(drawerOwner.drawerContent)) {
                            MainActivity.this.deviceListLayout.addView(header);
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
                                if (MainActivity.selectedAddress.equals(device.getAddress())) {
                                    MainActivity.connecting = false;
                                    MyApplication.manualDisconnect = true;
                                    BluetoothService service = activity.transport;
                                    if (service != null) {
                                        service.stop();
                                    }
                                }
                            } catch (Exception e) {
                                e.getMessage();
                                return;
                            }
                            try {
                                BluetoothDeviceView view = activity.deviceViews.get(device.getAddress());
                                activity.deviceViews.remove(device.getAddress());
                                activity.deviceListLayout.removeView(view);
                                // When one bonded device is left, child 0, where the section
                                // header was added, is removed too.
                                if (MainActivity.getBondedDevices(activity.bluetoothAdapter).size() == 1) {
                                    activity.deviceListLayout.removeViewAt(0);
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
                                String address = MainActivity.selectedAddress;
                                device.getAddress();
                                if (!MainActivity.connected || !MainActivity.selectedAddress.equals(device.getAddress())) {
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
                    if (device.getAddress().equals(MainActivity.this.lastName)) {
                        if (MainActivity.connected) {
                            MainActivity.this.deviceView.setStatusConnected(true);
                        }
                        MainActivity drawerOwner = MainActivity.this;
                        if (drawerOwner.drawerLayout.isDrawerOpen(drawerOwner.drawerContent)) {
                            MainActivity listOwner = MainActivity.this;
                            // Index 1 places the saved device right below the header at index 0,
                            // ahead of the other bonded devices, which are appended.
                            listOwner.deviceListLayout.addView(listOwner.deviceView, 1);
                        }
                        savedPaired = 1;
                        continue;
                    }
                    MainActivity drawerOwner = MainActivity.this;
                    if (drawerOwner.drawerLayout.isDrawerOpen(drawerOwner.drawerContent)) {
                        MainActivity listOwner = MainActivity.this;
                        listOwner.deviceListLayout.addView(listOwner.deviceView);
                    }
                }
                MainActivity finalOwner = MainActivity.this;
                String lastSaved = finalOwner.lastName;
                boolean isConnecting = MainActivity.connecting;
                boolean isConnected = MainActivity.connected;
                boolean pending = finalOwner.connectPending;
                // Auto-connect runs only when idle (not connecting, no pending connect, not
                // connected), the saved device is bonded and A2DP audio is on. The 1000 ms is
                // passed to connectDevice. In every other case classic discovery starts instead.
                if (!MainActivity.connecting && !pending && !MainActivity.connected && savedPaired != 0 && finalOwner.audioManager.isBluetoothA2dpOn()) {
                    MainActivity target = MainActivity.this;
                    target.connectDevice(target.lastName, 1000);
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
    public boolean waitingResponse = false;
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
                        if (MainActivity.this.statusText2.getVisibility() != 8) {
                            MainActivity.this.statusText2.setVisibility(8);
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
                        view.setMi30_OnBleDeviceScanViewListener(new OnBleDeviceScanViewListener() {
                            @Override
                            public void onClicked(BluetoothDevice clicked) {
                                // As a classic row: no second connection while one is under way.
                                if (!connecting) {
                                    connectDevice(clicked.getAddress(), 0);
                                } else {
                                    f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.Bluetooth_conneting, MainActivity.this);
                                }
                            }
                        });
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
    // =========================================================================
    // Fragment host
    // =========================================================================
    public FragmentManager fragmentManager;
    public Fragment firstFragment = null;
    public Fragment secondFragment = null;
    public Fragment thirdFragment = null;
    public Fragment fourthFragment = null;
    public Fragment fifthFragment = null;
    public Fragment sixthFragment = null;
    public boolean busy = false;
    public int resendCount = 0;
    public boolean flagPending = false;
    public boolean locked = false;
    public int crcSeed = 0;
    public int eqPreset = 0;
    public Handler uiHandler = new Handler();
    public int currentX = 0;
    public int currentY = 0;
    /**
     * parseFrame keeps sending chunks from this buffer while it is not empty.
     */
    public ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();
  public Dialog dlg;
  public Fragment eqPageFragment = null;
  public LinearLayout bottomLayout2;
  public Fragment deviceSocket = null;
  public LinearLayout centerPanel;
  public TextView statusText2;
    /**
     * Static so updateEqLevels can reach the panels through the class. Both must be set before any
     * EQ update, or that update fails at its first step.
     */
    public static Mi30_EqBasicTop eqBasicTop;
    public LinearLayout panelLayout;
    public Dialog dialog;
    public LinearLayout contentLayout3;
    // Background tasks
    public DownloadFirmwareTask connectTask;
    /**
     * Only applyGroupChanges changes this. It stays 0 except during the single nested mirror call.
     */
    public int recursionDepth = 0;
    public ControlDispatcher connectionHelper;
    public Timer popupTimer;
    /**
     * resetConnection sets this to 0 when it restarts the poll timer.
     * Starts at bufferSize (16). connectDevice sets it to 0, and enableBluetooth puts it back to
     * bufferSize.
     */
    public int retryCount3 = bufferSize;
    public ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    public Timer pollTimer;
    public LinearLayout footerLayout;
    public Fragment bottomFragment = null;
    public Fragment topFragment = null;
    public String infoCommand = "SC=INFO";
    public int stepCount = 0;
    public int reconnectCount = 0;
  public Dialog loading;
  public TextView statusText;
  public Fragment botFragment = null;
  public int packetSize = 16;
  public int errorCount = 0;
  public int screenConnect = 0;
  public Map<Integer, Integer> pendingValues = new LinkedHashMap<>();
    public static boolean globalStateFlag = false;
    public static boolean globalModeFlag = false;
    public BluetoothTurnOnOffView bluetoothToggleView;
    public ArrayList<BluetoothDevice> scannedDevices;
    public LinearLayout containerLayout;
    public Fragment baseFragment = null;
    public List<AudioTables.Pair> configEntries = new ArrayList<>();
    public static Message specialMessage = new Message();
    public LinearLayout secondaryLayout;
    /* ================= CONSTANTS ================= */

    private static final int GPS_INTERVAL_MS = 30000;
    private static final int GPS_FAST_INTERVAL_MS = 5000;
    /* ================= STATIC FIELDS ================= */

    public static Mi30_EqAdvanceTop Mi30_Fragment_EqAdvanceTop;
    public Toast toast;
    public Fragment secondaryFragment = null;
    public List<AudioTables.Pair> tableItems = new ArrayList<>();
    public int statusValue = 0;
    public byte[] responseBytes = null;
    public String statusMessage = "";
    public int selectedIndex = 0;
    public LinearLayout controlLayout;
    public Dialog popupDialog;
    public BluetoothTurnOnOffView bluetoothSwitchView;
    public LinearLayout menuLayout;
    public boolean pendingFlag = false;
    public boolean bufferReady = false;
    public int scanMode = 1;
    public String selectedName = "";
    public int currentPage = 1;
    public boolean firstTime = true;
    public long sendInterval = 500L;
    public Map<Integer, Integer> levelSnapshot = new LinkedHashMap<>();
    public int currentEqMode = 0;
    public Timer timer;
    public Timer delayTimer;
    public int TxtShare = 0;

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
                        int subview = DeviceState.state;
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

    /** Rethrows t unchanged, checked or not, without declaring it. */
    @SuppressWarnings("unchecked")
    public static <T extends Throwable> T sneakyThrow(Throwable t) throws T {
        throw (T) t;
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
            } else if (pending != null) {
                activity.sendConfigPacket(2, pending.r, pending.k, true, false);
                activity.sendConfigPacket(2, change.r, change.k, false, true);
            } else if (gainChange != null) {
                activity.sendConfigPacket(2, gainChange.r, gainChange.k, true, false);
                activity.sendConfigPacket(2, change.r, change.k, false, true);
            }
        }
    }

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
            if (activity.retryTimer2 != null)
                activity.retryTimer2.cancel();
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
                            activity.sendFrame(7, null);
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
            if (activity.retryTimer2 != null) {
                activity.retryTimer2.cancel();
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
                            activity.connectSavedDevice();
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
            activity.sendEqConfig(MyApplication.selectedIndex);
        }
        MyApplication.selectedIndex = -1;
        activity.awaitingReply = false;
    }

    public static void connectToDevice(MainActivity activity, String str) {
        Objects.requireNonNull(activity);

        try {
            ColorCodec.setAddress(str);
        } catch (Exception e2) {
            try {
                ColorCodec.setAddress(MyApplication.bluetoothDevice.getAddress());
            } catch (Exception e3) {
                return;
            }
        }
        String str2 = str;
        try {
            if (ColorCodec.enabled) {
                activity.discovering = true;
                activity.disconnectDevice();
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

    /**
     * Writes the current levels as XML under DigitalMixer and a model tag, passes them through
     * deflateData, and writes the result to fileName. It ends with a toast on success, or silently
     * if an exception is caught.
     */
    public static void saveXmlConfig(MainActivity activity, final String fileName) {
        AudioTables.levelsByCode.size();
        // These models must have an exact entry count before saving: 104 needs 489, and model 1 in
        // scan mode 2 or higher, or the 301 group, needs 232. Any other count shows a toast and
        // writes nothing.
        if (AudioTables.deviceInfo.modelId == 104) {
            if (AudioTables.levelsByCode.size() != 489) {
                activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.saveConfigFail));
                return;
            }
        } else if ((AudioTables.deviceInfo.modelId == 1 && MyApplication.scanMode >= 2) || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) {

            if (AudioTables.levelsByCode.size() != 232) {
                activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.loadConfigFail));
                return;
            }
        }
        AudioTables.levelsByCode.size();

        File f = new File(fileName);
        FileOutputStream fileOS = null;
        try {
            f.createNewFile();
            fileOS = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        org.xmlpull.v1.XmlSerializer xml = Xml.newSerializer();
        try {
            xml.setOutput(baos, "UTF-8");
            xml.startDocument(null, Boolean.valueOf(true));
            // Indentation is only a formatting choice. The file content is the bytes from
            // deflateData, not this text.
            xml.setFeature("http://xmlpull.org/v1/doc/features.html#indent-output", true);
            xml.startTag(null, "DigitalMixer");

            String tag = AudioTables.getModelName(AudioTables.deviceInfo.modelId);
            xml.startTag(null, tag);

            // For these models, every code that is neither a control code nor a preset code has
            // its stored index replaced by findNearestIndex before writing. The other branch
            // writes the stored index unchanged.
            if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                for (Map.Entry<Integer, AudioTables.LevelEntry> entry : AudioTables.levelsByCode.entrySet()) {
                    int key = entry.getKey();
                    int index = entry.getValue().index;
                    if ((AudioTables.isControlCode(key) == false) && (AudioTables.isPresetCode(key) == false)) {
                        index = AudioTables.findNearestIndex(key, index);
                    }
                    xml.startTag(null, "i");
                    // The code is written as lowercase hex with no prefix, e.g. key 26 gives
                    // c="1a", and the index is the element text.
                    xml.attribute(null, "c", Integer.toHexString(key));
                    xml.text("" + index);
                    xml.endTag(null, "i");
                }
            } else {
                for (Map.Entry<Integer, AudioTables.LevelEntry> entry : AudioTables.levelsByCode.entrySet()) {
                    xml.startTag(null, "i");
                    xml.attribute(null, "c", Integer.toHexString(entry.getKey()));
                    xml.text("" + entry.getValue().index);
                    xml.endTag(null, "i");
                }
            }

            xml.endTag(null, tag);
            xml.endTag(null, "DigitalMixer");
            xml.endDocument();
            xml.flush();

            // The serializer must be flushed first, or baos may not yet hold the closing tags.
            byte[] buf = activity.deflateData(baos.toByteArray(), true);
            int sizeData = buf.length;

            fileOS.write(buf);

            fileOS.close();
            activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.saveConfigOk));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Rebuilds MyApplication.deviceGroups from a JSON file holding a "model" array. A missing or
     * not-ready file returns early and leaves the old list in place.
     */
    public static void loadModelsFromFile(MainActivity activity, String fileName) {
        try {
            File file = new File(fileName);
            FileReader fileReader;
            if (!file.exists()) return;
            fileReader = new FileReader(file);
            if (!fileReader.ready()) return;
            BufferedReader bufReader = new BufferedReader(fileReader);
            StringBuffer sb = new StringBuffer();
            String line;
            while ((line = bufReader.readLine()) != null) {
                sb.append(line);
            }
            bufReader.close();

            //convert string to JsonObject.
            MyApplication.deviceGroups = new ArrayList<>();
            // The list was replaced just above, so a parse error keeps only the groups added
            // before it failed.
            JSONObject json = new JSONObject(sb.toString());
            JSONArray jsonArrayPre = json.getJSONArray("model");
            // Every key read with getString or getInt is required. A missing one throws, is caught
            // at the end, and stops all later models.
            for (int i = 0; i < jsonArrayPre.length(); i++) { //key map in device
                JSONObject obj = jsonArrayPre.getJSONObject(i);
                String model_name = obj.getString("model_name");
                int model_id = obj.getInt("model_id");
                String data_simple = obj.getString("data_simple");
                MyApplication.DeviceGroup dGroup = new MyApplication.DeviceGroup();
                dGroup.name = model_name;
                dGroup.id = model_id;

                JSONArray jsonArrayProf = obj.getJSONArray("profile");
                for (int j = 0; j < jsonArrayProf.length(); j++) { // Key map in group
                    JSONObject profObj = jsonArrayProf.getJSONObject(j);
                    int key = profObj.getInt("mic_id");
                    JSONArray jsonArrayPreset = profObj.getJSONArray("preset");
                    List<MyApplication.ItemInfo> ql = new ArrayList<MyApplication.ItemInfo>();
                    for (int k = 0; k < jsonArrayPreset.length(); k++) {
                        JSONObject pre = jsonArrayPreset.getJSONObject(k);
                        int id_config = pre.getInt("id_config");
                        String name = pre.getString("name");
                        String desc = pre.getString("desc");
                        String data = pre.getString("data");
                        // data_new, data_SCA650 and data_SCA270 are optional and default to an
                        // empty string when absent.
                        String data_y;
                        try {
                            data_y = pre.getString("data_new");
                        } catch (Exception ex) {
                            data_y = "";
                        }
                        String data_u;
                        try {
                            data_u = pre.getString("data_SCA650");
                        } catch (Exception ex) {
                            data_u = "";
                        }
                        String data_i;
                        try {
                            data_i = pre.getString("data_SCA270");
                        } catch (Exception ex) {
                            data_i = "";
                        }
                        // Field mapping: data goes to title, data_new to value, data_SCA650 to
                        // unit, and data_SCA270 to hint.
                        MyApplication.ItemInfo item = new MyApplication.ItemInfo();
                        item.title = data;
                        item.value = data_y;
                        item.unit = data_u;
                        item.hint = data_i;
                        ql.add(item);

                    }

                    dGroup.itemsByKey.put(key, ql);
                }

                MyApplication.deviceGroups.add(dGroup);
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        MyApplication.deviceGroups.size();
    }

    @Override
    public void onMicClick(int level) {
        boolean schedule = MyApplication.recording;
        int backup = DeviceState.state;
        // Nothing changes unless recording is on. Otherwise only the notice is shown.
        if (!MyApplication.recording) {
            f_2.w(MyApplication.localizedContext, R.string.Notice_usingFunction, this);
            return;
        }
        if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) == true) {
            // Level 108 selects state 10 and 109 selects state 11. Any other level keeps the
            // current state but still opens the EQ panel.
            if (level == 108) {
                DeviceState.state = 10;
            } else if (level == 109) {
                 DeviceState.state = 11;
            }
            setBottomLayoutVisible(true);
            showEqFragment();
        }
    }

    /**
     * Saves the band table for the current EQ state as a JSON array, passed through deflateData.
     */
    public static void saveSimpleConfig(MainActivity activity, final String fileName) {
        AudioTables.levelsByCode.size();

        File f = new File(fileName);
        FileOutputStream fileOS = null;
        try {
            f.createNewFile();
            fileOS = new FileOutputStream(f);
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            JSONArray jsonArr = new JSONArray();
            // band table key for the current EQ state
            int mode_state = 0;
            // State 11 maps to table key 2 and state 10 to key 1. Any other state uses key 0, so
            // level 108 saves table 1 and 109 saves table 2.
            if (DeviceState.state == 11) {
                mode_state = 2;
            } else if (DeviceState.state == 10) {
                mode_state = 1;
            }
            AudioTables.BandState[] bands = AudioTables.bandsByModel.get(mode_state);
            int sizeB = bands.length;

            for (int i = 0; i < bands.length; i++) {
                float band_minValue = bands[i].minValue;
                float band_maxValue = bands[i].maxValue;
                float band_stepSize = bands[i].stepSize;
                int band_selected = bands[i].selected;

                JSONObject freqObj = new JSONObject();
                // Each band is stored as {"F": minValue, "Q": maxValue, "G": stepSize, "T":
                // selected}, so a reader must use these letters in this mapping.
                freqObj.put("F", bands[i].minValue);
                freqObj.put("Q", bands[i].maxValue);
                freqObj.put("G", bands[i].stepSize);
                freqObj.put("T", bands[i].selected);

                jsonArr.put(freqObj);
            }

            byte[] buf = activity.deflateData(jsonArr.toString().getBytes(), true);
            int sizeData = buf.length;

            fileOS.write(buf);

            fileOS.close();
            activity.showToast(MyApplication.localizedContext.getResources().getString(R.string.saveConfigOk));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

  /**
   * Opens the long-press editor for band j of model i with fields for gain, frequency and Q plus a
   * filter-type spinner. Every Done, Next, Enter or spinner change applies the values at once; the
   * save button then queues only what differs from the values read when the dialog opened.
   */
  public void showLongClickEqDialog(final String str, final int i, final int j) {
    try {
      MyApplication.deviceIndex = 13;
      alertDialog = new AlertDialog.Builder(this).setCancelable(true).create();
      // The transparent background lets the custom layout supply the dialog's whole look.
      alertDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
      alertDialog.show();
      // Clearing FLAG_ALT_FOCUSABLE_IM after show() lets the soft keyboard open for the EditTexts
      // inside an AlertDialog.
      alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
      View inflate = LayoutInflater.from(context).inflate(R.layout.item_popup_longclickeq, null);
      alertDialog.setContentView(inflate);
      SaveConfigHeadView view = (SaveConfigHeadView) alertDialog.findViewById(R.id.LongClickHeadView);
      view.setTitle(str);
      final EditText gainEdit = (EditText) alertDialog.findViewById(R.id.LongClickEQ_EdtGain);
      final EditText freqEdit = (EditText) alertDialog.findViewById(R.id.LongClickEQ_EdtFreq);
      final EditText qEdit = (EditText) alertDialog.findViewById(R.id.LongClickEQ_EdtQ);
      final Spinner filterSpinner = (Spinner) alertDialog.findViewById(R.id.LongClickEQ_SpinnerFilter);
      gainEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      freqEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      qEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
      DisplayMetrics displayMetrics = MyApplication.context.getResources().getDisplayMetrics();
      int widthPixels = displayMetrics.widthPixels;
      float density = displayMetrics.density;
      // These four values are captured once and used later to detect changes. The gain field shows
      // (stepSize - frequencyBase) / 10, so a stepSize 35 above frequencyBase shows as 3.5. The Q
      // field shows maxValue / 100, so 141 shows as 1.41.
      final int freqValue = (int) AudioTables.bandsByModel.get(Integer.valueOf(i))[j].minValue;
      final float val = AudioTables.bandsByModel.get(Integer.valueOf(i))[j].maxValue / 100.0f;
      final float val2 = (AudioTables.bandsByModel.get(Integer.valueOf(i))[j].stepSize - AudioTables.centerFrequency) / 10.0f;
      final int sel = AudioTables.bandsByModel.get(Integer.valueOf(i))[j].selected;
      gainEdit.setText("" + val2);
      freqEdit.setText("" + freqValue);
      qEdit.setText("" + val);
      gainEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
         public void onFocusChange(View view2, boolean flag) {
            // When focus leaves the field and its text does not parse as a number, the text is
            // reset to AudioTables.minGain. Parseable text is left exactly as typed.
            if (!flag) {
               String obj = gainEdit.getText().toString();
               try {
                  Float.parseFloat(obj.trim());
               } catch (Exception e) {
                  gainEdit.setText("" + AudioTables.minGain);
               }
            }
         }
      });
      gainEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
         public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
            if (keyEvent != null) {
               keyEvent.getKeyCode();
            }
            // Actions 6 and 5 are IME_ACTION_DONE and IME_ACTION_NEXT, and key 66 on ACTION_DOWN
            // is Enter. Shift+Enter is ignored. Returning false keeps the default handling, so
            // focus still moves on.
            if ((i2 == 6 || i2 == 5 || (keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) && (keyEvent == null || !keyEvent.isShiftPressed())) {
               int length = freqEdit.getText().length();
               MainActivity.applyEqSettings(MainActivity.this, i, gainEdit, freqEdit, qEdit, filterSpinner, j);
               freqEdit.setSelection(freqEdit.getText().length());
            }
            return false;
         }
      });
      freqEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
         public void onFocusChange(View view2, boolean flag) {
            // This check accepts decimals such as "3.5", but the save path parses this field with
            // parseInt. Such text therefore falls back to AudioTables.ChunkSize on save.
            if (!flag) {
               String obj = freqEdit.getText().toString();
               try {
                  Float.parseFloat(obj.trim());
               } catch (Exception e) {
                  freqEdit.setText("" + AudioTables.ChunkSize);
               }
            }
         }
      });
      freqEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
         public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
            if (keyEvent != null) {
               keyEvent.getKeyCode();
            }
            if ((i2 == 6 || i2 == 5 || (keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) && (keyEvent == null || !keyEvent.isShiftPressed())) {
               int length = qEdit.getText().length();
               MainActivity.applyEqSettings(MainActivity.this, i, gainEdit, freqEdit, qEdit, filterSpinner, j);
               qEdit.setSelection(qEdit.getText().length());
            }
            return false;
         }
      });
      qEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
          @Override
         public void onFocusChange(View view2, boolean flag) {
            if (!flag) {
               String obj = qEdit.getText().toString();
               try {
                  Float.parseFloat(obj.trim());
               } catch (Exception e) {
                  qEdit.setText("" + AudioTables.percentage1);
               }
            }
         }
      });
      qEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
          @Override
         public boolean onEditorAction(TextView textView, int i2, KeyEvent keyEvent) {
            if (keyEvent != null) {
               keyEvent.getKeyCode();
            }
            if ((i2 == 6 || i2 == 5 || (keyEvent != null && keyEvent.getAction() == 0 && keyEvent.getKeyCode() == 66)) && (keyEvent == null || !keyEvent.isShiftPressed())) {
               MainActivity.applyEqSettings(MainActivity.this, i, gainEdit, freqEdit, qEdit, filterSpinner, j);
               qEdit.setSelection(qEdit.getText().length());
            }
            return false;
         }
      });
      // The list of filter names depends on whether the model is a hall or room model. The spinner
      // position is stored as the band's selected index.
      String[] strArr = AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) ? DeviceState.filterNames : AudioTables.modeNames;
      ArrayList arrayList = new ArrayList(Arrays.asList(strArr));
      filterSpinner.setAdapter(new FilterTypeAdapter(getApplicationContext(), arrayList));
      filterSpinner.setSelection(sel);
      filterSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
          @Override
         public void onItemSelected(AdapterView<?> adapterView, View view2, int i2, long l) {
            MainActivity.applyEqSettings(MainActivity.this, i, gainEdit, freqEdit, qEdit, filterSpinner, j);
            ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(gainEdit.getWindowToken(), 0);
            MainActivity.this.hideSystemUi();
         }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {}
      });
      SaveConfigBtn saveConfigBtn = (SaveConfigBtn) alertDialog.findViewById(R.id.LongClickBtnView);
      saveConfigBtn.setOnSaveConfigBtnViewListener(new StateListener() {
         @Override
         public void onEnabled() {
            // onEnabled only closes the dialog. Only onDisabled applies the edited values.
            MainActivity.this.dismissDialog(alertDialog);
         }

         @Override
         public void onDisabled() {
            try {
               MainActivity.this.dismissDialog(alertDialog);
               String obj = gainEdit.getText().toString();
               float parseFloat;
               // Any field that does not parse falls back to its default constant, the same one
               // its focus listener uses.
               try {
                  parseFloat = Float.parseFloat(obj.trim());
               } catch (Exception e) {
                  parseFloat = Float.parseFloat("" + AudioTables.minGain);
               }
               String obj2 = freqEdit.getText().toString();
               int intValue;
               try {
                  intValue = Integer.parseInt(obj2.trim());
               } catch (Exception e2) {
                  intValue = Integer.parseInt("" + AudioTables.ChunkSize);
               }
               String obj3 = qEdit.getText().toString();
               float parseFloat2;
               try {
                  parseFloat2 = Float.parseFloat(obj3.trim());
               } catch (Exception e3) {
                  parseFloat2 = Float.parseFloat("" + AudioTables.percentage1);
               }
               int selectedItemPosition = filterSpinner.getSelectedItemPosition();
               // A fresh list is created on each save, so entries left over from an earlier save
               // are never sent again.
               if (AudioTables.deviceInfo.modelId == 304) {
                  commandQueue = new ArrayList<>();
               } else {
                  deviceList = new ArrayList<>();
               }
               // Gain is queued only when it changed. It is stored back as value * 10 +
               // frequencyBase, so 3.5 returns the original offset of 35. The int cast truncates
               // toward zero.
               if (parseFloat != val2) {
                  AudioTables.BandState[] equalizerBands = AudioTables.bandsByModel.get(Integer.valueOf(i));
                  int i2 = equalizerBands[j].lowCodeAlt;
                  int i3 = (int) ((parseFloat * 10.0f) + AudioTables.centerFrequency);
                  String hexString = Integer.toHexString(i2);
                  AudioTables.levelsByCode.get(i2).index = i3;
                  equalizerBands[j].stepSize = i3;
                  // On hall or room models that pass the version check, the EQ fragment is
                  // updated. Otherwise the slider callback is updated, if one is set.
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= f_2.d(8)) {
                      if (lowBand != null) {
                              ((SliderListener) lowBand).onRemoteValue(i, MyApplication.packetSize, j, i2, i3);
                        }
                     } else if (MainActivity.this.callback != null) {
                            callback.onRemoteValue(i, MyApplication.packetSize, j, i2, i3);
                     }
                  if (AudioTables.deviceInfo.modelId == 304) {
                     // Control codes are sent at once as a frequency index and end the save here
                     if (AudioTables.isControlCode(i2)) {
                        // For a control code the value is converted to a frequency index and sent
                        // at once. The return skips the Q, frequency and filter fields and
                        // sendNextConfig.
                        int findFrequencyIndex = AudioTables.findGainIndex((i3 - AudioTables.centerFrequency) / 10.0f);
                        sendConfigPacket(1, i2, findFrequencyIndex, true, true);
                        return;
                     } else {
                        commandQueue.add(new AudioTables.ParamSet(i2, i3, j, i));
                     }
                  } else {
                     deviceList.add(new AudioTables.Pair(i2, i3));
                  }
               } else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
                  deviceList.add(new AudioTables.Pair(AudioTables.bandsByModel.get(Integer.valueOf(i))[j].lowCodeAlt, (int) AudioTables.bandsByModel.get(Integer.valueOf(i))[j].stepSize));
               }
               if (parseFloat2 != val) {
                  AudioTables.BandState[] equalizerBands2 = AudioTables.bandsByModel.get(Integer.valueOf(i));
                  int i4 = equalizerBands2[j].highCode;
                  // Q is stored as value * 100, for example 1.41 becomes about 141. The int cast
                  // truncates.
                  int i5 = (int) (parseFloat2 * 100.0f);
                  String hexString2 = Integer.toHexString(i4);
                  AudioTables.levelsByCode.get(i4).index = i5;
                  equalizerBands2[j].maxValue = i5;
                  if (AudioTables.deviceInfo.modelId == 304) {
                     commandQueue.add(new AudioTables.ParamSet(i4, i5, j, i));
                  } else {
                     deviceList.add(new AudioTables.Pair(i4, i5));
                  }
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= f_2.d(8)) {
                            if (lowBand != null) {
                                ((SliderListener) lowBand).onRemoteValue(i, 0, j, i4, i5);
                        }
                     } else if (MainActivity.this.callback != null) {
                       callback.onRemoteValue(i, 0, j, i4, i5);
                     }
               } else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
                  deviceList.add(new AudioTables.Pair(AudioTables.bandsByModel.get(Integer.valueOf(i))[j].highCode, (int) AudioTables.bandsByModel.get(Integer.valueOf(i))[j].maxValue));
               }
               if (intValue != freqValue) {
                  AudioTables.BandState[] equalizerBands3 = AudioTables.bandsByModel.get(Integer.valueOf(i));
                  int i6 = equalizerBands3[j].lowCode;
                  String hexString3 = Integer.toHexString(i6);
                  AudioTables.levelsByCode.get(i6).index = intValue;
                  equalizerBands3[j].minValue = intValue;
                  if (AudioTables.deviceInfo.modelId == 304) {
                     commandQueue.add(new AudioTables.ParamSet(i6, intValue, j, i));
                  } else {
                     deviceList.add(new AudioTables.Pair(i6, intValue));
                  }
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= f_2.d(8)) {
                     if (MainActivity.this.lowBand != null) {
                       ((SliderListener) lowBand).onRemoteValue(i, MyApplication.channelCount, j, i6, intValue);
                     }
                  } else if (MainActivity.this.callback != null) {
                     callback.onRemoteValue(i, MyApplication.channelCount, j, i6, intValue);
                  }
               } else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
                  deviceList.add(new AudioTables.Pair(AudioTables.bandsByModel.get(Integer.valueOf(i))[j].lowCode, (int) AudioTables.bandsByModel.get(Integer.valueOf(i))[j].minValue));
               }
               // The filter type is compared by spinner position with the index read when the
               // dialog opened.
               if (selectedItemPosition != sel) {
                  AudioTables.BandState[] equalizerBands4 = AudioTables.bandsByModel.get(Integer.valueOf(i));
                  int i7 = equalizerBands4[j].highCodeAlt;
                  String hexString4 = Integer.toHexString(i7);
                  AudioTables.levelsByCode.get(i7).index = selectedItemPosition;
                  equalizerBands4[j].setSelected(selectedItemPosition);
                  if (AudioTables.deviceInfo.modelId == 304) {
                     commandQueue.add(new AudioTables.ParamSet(i7, selectedItemPosition, j, i));
                  } else {
                     deviceList.add(new AudioTables.Pair(i7, selectedItemPosition));
                  }
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= f_2.d(8)) {
                     if (MainActivity.this.lowBand != null) {
                       ((SliderListener) lowBand).onRemoteValue(i, MyApplication.channelCount, j, i7, selectedItemPosition);
                        }
                     } else {
                     if (MainActivity.this.callback != null) {
                       // Besides the callback, mainFragment also gets the new selection. It is
                       // cast to SliderListener, so it must implement that interface and be
                       // non-null.
                       callback.onSliderValue(i, j, selectedItemPosition);
                       ((SliderListener) mainFragment).onSliderValue(i, j, selectedItemPosition);
                     }
                  }
               } else if (AudioTables.isRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 10) {
                  deviceList.add(new AudioTables.Pair(AudioTables.bandsByModel.get(Integer.valueOf(i))[j].highCodeAlt, AudioTables.bandsByModel.get(Integer.valueOf(i))[j].selected));
               }
               // The queue entries keep the order gain, Q, frequency, filter type. Model 304 sends
               // them step by step, and other models flush deviceList in one go.
               if (AudioTables.deviceInfo.modelId == 304) {
                  sendNextConfig();
               } else {
                  // The mode is set on eqBasicTop before flushing. A failure there is only logged
                  // and does not block the flush.
                  if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) && DeviceState.state >= 7) {
                     try {
                              eqBasicTop.setCurMode(2, f_2.e(1));
                     } catch (Exception e4) {
                        e4.printStackTrace();
                     }
                  }
                  MainActivity.this.flushPending();
               }
            } catch (Exception e5) {
               e5.printStackTrace();
            }
         }
      });
      // Any way of closing the dialog hides the keyboard and then the system bars again.
      alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
         @Override
         public void onDismiss(DialogInterface dialogInterface) {
            ((InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(gainEdit.getWindowToken(), 0);
            MainActivity.this.hideSystemUi();
         }
      });
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Builds one packet from a fresh buffer that holds only this setting and the optional paired
   * one. Passing -1 for i4 means there is no paired code.
   */
  @Override
  public void controlChanged(int i, String str, int i2, int i3, int i4, int i5) {
    String hexString = Integer.toHexString(i2);
    String hexString2 = Integer.toHexString(i3);
    String hexString3 = Integer.toHexString(i4);
    outputBuffer = new ByteArrayOutputStream();
    AudioTables.levelsByCode.get(i2).index = i3;
    writeShort(outputBuffer, i2, i3);
    if (i4 != -1) {
            // Toggles the paired code between 0 and 1
            int i6 = AudioTables.levelsByCode.get(i4).index;
            // Only the cached value of the paired code is flipped here. The value written to the
            // packet is i5.
            AudioTables.levelsByCode.get(i4).index = i6 == 1 ? 0 : 1;
            writeShort(outputBuffer, i4, i5);
    }
    MyApplication.selectedIndex = 4;
    // chunkIndex is reset so the new packet is sent from its first chunk.
    chunkIndex = 0;
    sendPacket(null, DeviceState.buildPacket(4, outputBuffer.toByteArray()));
  }

  @Override
  public void modeChanged(int switchCase) {
    String hexString = Integer.toHexString(switchCase);
    // Maps the reported code to the device version
    switch (switchCase) {
      case 0x6400:
      case 0x6002:
      case 0x601A:
          DeviceState.state = 1;
          break;
      case 0x6402:
          DeviceState.state = 2;
          break;
      case 0x6403:
          DeviceState.state = 3;
          break;
      case 0x6103:
          DeviceState.state = 4;
          if (AudioTables.isModel2977(AudioTables.deviceInfo.modelId)) {
              // For model 2977 this code maps to version 3 instead of 4.
              --DeviceState.state;
          }
          break;
      case 0x6102:
          return;
      case 0x6467:
          DeviceState.state = 5;
          break;
      default:
          break;
  }
  setupTabs();
      sendSetup(advanceFragment);
}

/**
 * The EQ fragment is created only once. Because lowBand is assigned inside the replace call, later
 * calls take the else branch and only resend setup and reset the mode.
 */
public final void showEqFragment() {
    try {
        if (lowBand == null) {
            final FragmentTransaction transaction = fragmentManager.beginTransaction();

            final int curMode = DeviceState.state;
            transaction.replace(R.id.fragmentMain_Mi30_Eq, lowBand = new EqBasicFragment(), null);
            transaction.commit();
        } else {
            this.sendSetup(lowBand);
            try {
                eqBasicTop.setCurMode(2, 0);
            }
            catch (Exception ex2) {
                ex2.printStackTrace();
            }
        }
    }
    catch (Exception ex) {
        ex.printStackTrace();
    }
}

@Override
public void onSystemControl(int value, int code, int param) {
    AudioTables.levelsByCode.get(code).index = param;
    AudioTables.bandsByModel.get(value)[AudioTables.levelsByCode.get(code).lowCode].minValue = param;
    AudioTables.bandsByModel.put(value, AudioTables.bandsByModel.get(value));
    this.sendConfigPacket(1, code, param, true, true);
    }

    /**
     * Clears the busy flag, cancels discovery, stops the header's scan display and cancels both
     * timers. A cancelled Timer cannot schedule again, so a new one is needed for the next scan.
     */
    public final void stopDeviceScan() {
        try {
            MyApplication.scanning = false;
            if (bluetoothAdapter.isDiscovering()) {
                bluetoothAdapter.cancelDiscovery();
            }
            headView.stopScanning();
            if (scanTimeoutTimer != null) {
                scanTimeoutTimer.cancel();
            }
            if (configTimer != null) {
                configTimer.cancel();
            }
            // The status text is cleared when devices are listed or Bluetooth is off. It is also
            // cleared when the drawer check fails.
            if (deviceViews.size() != 0 || !bluetoothAdapter.isEnabled() || !drawerLayout.isDrawerOpen(drawerContent)) {
                setStatusText("");
            }
        } catch (Exception e) {

        }
    }

    @Override
    public void onEqualizerClick() {

        int statusCode = DeviceState.statusCode;
        boolean recording = MyApplication.recording;
        int modeState = DeviceState.state;

        // Blocked with a notice unless recording is on.
        if (!MyApplication.recording) {
            f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.Notice_usingFunction, this);
            return;
        }
        if (AudioTables.isModel1798Group(AudioTables.deviceInfo.modelId)) {
            // In this model group, 1 becomes 7 and 4 becomes 8, then the method returns. State 5
            // falls through to the next check.
            int state = DeviceState.state;
            if (state == 1 || state == 4) {
                if (state == 1) {
                    DeviceState.state = 7;
                    setBottomLayoutVisible(true);
                    showEqFragment();

                } else if (state == 4) {
                    DeviceState.state = 8;
                    setBottomLayoutVisible(true);
                    showEqFragment();

                }
                return;
            }
        }

        if (AudioTables.isModel1794(AudioTables.deviceInfo.modelId) || AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) || AudioTables.isVersionAtLeast37(AudioTables.deviceInfo.modelId)) {
            int state = DeviceState.state;
            // Maps 1 to 7, 4 to 8 and 5 to 9. Any other state, or a model none of the checks
            // accept, opens the advanced PEQ of the page shown instead.
            if (state == 1 || state == 4 || state == 5) {
                if (state == 1) {
                    DeviceState.state = 7;
                } else if (state == 4) {
                    DeviceState.state = 8;
                } else if (state == 5) {
                    DeviceState.state = 9;
                }

                setBottomLayoutVisible(true);
                showEqFragment();
            } else showEqAdvanceFragment();
        } else showEqAdvanceFragment();

    }

    /**
     * The advanced PEQ page over the panel, in the basic EQ page's place, which showEqFragment
     * then makes again. It is the PEQ graph page that the band changes notify (mainFragment), as
     * the tablet's MicMidTopFragment is.
     */
    public final void showEqAdvanceFragment() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.fragmentMain_Mi30_Eq, mainFragment = new EqAdvanceFragment(), null);
        transaction.commit();
        lowBand = null;
        setBottomLayoutVisible(true);
    }

    // Shows a note popup and closes it again after the given delay
    public final void showTimedPopup(int delayMs, String message) {
        // Opens the note only if it is not already the current popup, so repeated calls restart
        // the timeout without stacking dialogs.
        if (MyApplication.deviceIndex != 12) {
            MyApplication.deviceIndex = 12;
            showPopup(12, MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Popup_Note), message, "", "", -1, "",
                    -1, -1);
        }
        if (this.popupTimer != null) {
            this.popupTimer.cancel();
        }
        // A new call cancels the earlier timer, so the last delay given wins.
        this.popupTimer = new Timer();
        this.popupTimer.schedule(new TimerTask() {

            // Created when showTimedPopup builds the task, so the Handler binds to the calling
            // thread's looper. The dismiss then runs there, not on the Timer thread.
            public Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    MainActivity activity = MainActivity.this;
                    MainActivity.cancelTimer(activity, activity.popupTimer);
                    // Dismisses only if the note is still the current popup; a different popup
                    // opened meanwhile stays open.
                    if (MyApplication.deviceIndex == 12) {
                        MainActivity.this.dismissDialog(MainActivity.this.dialog);
                    }
                }

            };

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, delayMs);
    }

    @Override
    public void onModuleEvent(final int i, final int code, final int i2, int arg4) {
        // code must be present in levelsByCode and i in bandsByModel. A missing entry comes back
        // null and throws here.
        AudioTables.levelsByCode.get(code).index = i2;
        AudioTables.BandState[] eqBandArray = (AudioTables.BandState[]) AudioTables.bandsByModel.get(Integer.valueOf(i));
        eqBandArray[AudioTables.levelsByCode.get(code).lowCode].minValue = i2;
        AudioTables.bandsByModel.put(i, eqBandArray);
        sendConfigPacket(1, code, i2, true, true);
    }

    public final void startPollTimer() {
        // Once connected, or once a model is known, polling is stopped rather than restarted.
        if (connected || AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)){
            if (this.scanTimer != null) {
                this.scanTimer.cancel();
            }
            return;
        }
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
        }
        this.scanTimer = new Timer();
        // First tick after 100 ms, then every pollIntervalMs (500 ms). retryCount3 starts at 16
        // and bufferSize is 16, so the first tick makes it 17 and already calls startScan.
        this.scanTimer.schedule(new TimerTask() {

            public Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);

                    if (MainActivity.connected) {
                        return;
                    }

                    MainActivity.this.retryCount3 = 1 + MainActivity.this.retryCount3;

                    if (MainActivity.this.retryCount3 > bufferSize) {
                        startScan();
                    }
                }

            };

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 100L, pollIntervalMs);
    }

    @Override
    public void onDisconnect() {
        if (drawerLayout.isDrawerOpen(contentLayout3)) {
            drawerLayout.closeDrawer(contentLayout3);
        }

        // Toggles between 0 and stateOne. Equal values mean linked, which onToggleSet and
        // onSettingsBatch check. If stateOne is 0, the result stays 0.
        MyApplication.stateTwo = MyApplication.stateTwo == 0
                ? MyApplication.stateOne
                : 0;

        TouchConfigStore.getInstance(context);
        SharedPreferences.Editor editor = TouchConfigStore.prefs.edit();
        editor.putInt("OptionLinkControl", MyApplication.stateTwo);
        // commit writes synchronously, so the saved value is in place when this returns.
        editor.commit();
    }

    @Override
    public void valueChanged(int code, int value) {
        try {
            String hex = Integer.toHexString(code);
            AudioTables.levelsByCode.get(code).index = value;
            outputBuffer = new ByteArrayOutputStream();
            writeShort(outputBuffer, code, value);
            MyApplication.selectedIndex = 4;
            // Resets the counter that the retry timer in sendPacket counts up to 3. Without it a
            // new packet would get fewer resends, or none.
            chunkIndex = 0;
            sendPacket(null, DeviceState.buildPacket(4, outputBuffer.toByteArray()));
        } catch (Exception localException) {
        }
    }

    public final void startLeScan() {
        if (!bluetoothAdapter.isEnabled()) {
            // enable only requests the change and returns at once. The scanner can still be null
            // right after, which the null branch below reports.
            bluetoothAdapter.enable();
        }
        // A fresh list, so the empty check after the scan counts only devices from this run.
        this.foundDevices = new ArrayList<>();
        scannedDevicesLayout.removeAllViews();
        if (this.statusText2.getVisibility() != View.GONE) {
            statusText2.setVisibility(View.GONE);
        }

        // The Mi30 option fragment exists only once the Mi30 panel has been shown.
        if (advanceFragment != null) ((SliderListener) advanceFragment).onLockChanged(false, true, true);
        leScanner = bluetoothAdapter.getBluetoothLeScanner();

        int sdkVerstion = Build.VERSION.SDK_INT;
        if (sdkVerstion > 19) {
            if (leScanner != null) {
                List<ScanFilter> fList = new ArrayList<>();
                ScanFilter.Builder sBuilder = new ScanFilter.Builder();
                int statusCode = DeviceState.statusCode;
                // Only devices advertising this service UUID are reported.
                fList.add(sBuilder.setServiceUuid(new ParcelUuid(UUID.fromString("00005343-0000-1000-8000-00805f9b34fb"))).build());

                ScanSettings sSettings = new ScanSettings.Builder().setScanMode(ScanSettings.SCAN_MODE_LOW_LATENCY).build();
                leScanner.startScan(fList, sSettings, scanCallback);
            } else {
                f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.turnoffBluetooth, this);
            }
        } else {
            bluetoothAdapter.startLeScan(this.leScanCallback);
        }
        if (this.scanTimer != null) {
            this.scanTimer.cancel();
        }
        this.scanTimer = new Timer();
        // The scan stops after 5 s, and the try also catches a stop on a null scanner. The
        // empty-state text shows only if nothing was found.
        this.scanTimer.schedule(new TimerTask() {

            public Handler handler = new Handler() {

                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    try {
                        if (Build.VERSION.SDK_INT > 19) {
                            MainActivity.this.leScanner.stopScan(scanCallback);
                        } else {
                            MainActivity.this.bluetoothAdapter.stopLeScan(leScanCallback);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (MainActivity.this.foundDevices.size() > 0) {
                        if (MainActivity.this.statusText2.getVisibility() != View.GONE) {
                            MainActivity.this.statusText2.setVisibility(View.GONE);
                        }
                    } else {
                        if (MainActivity.this.statusText2.getVisibility() != View.VISIBLE) {
                            MainActivity.this.statusText2.setVisibility(View.VISIBLE);
                        }
                    }

                    if (advanceFragment != null) ((SliderListener) advanceFragment).onLockChanged(false, true, false);
                }

            };

            @Override
            public void run() {
                handler.sendEmptyMessage(0);
            }
        }, 5000L);
    }

    public final void sendPacket(final String s, byte[] bArr) {
        try {
            // Nothing is sent and no timer starts unless a service exists and recording is on.
            if (leService == null || !MyApplication.recording) {
                return;
            }
            // Set before the null check, so even a direct write counts as waiting for a reply.
            // startResponseTimeout disconnects if this is still set when it fires.
            awaitingReply = true;
            if (bArr != null) {
                int i2 = MyApplication.selectedIndex;
                MyApplication.toHexString(bArr);
                byteBuffer = new ByteArrayOutputStream();
                byteBuffer.write(bArr);
                if (retryTimer2 != null) {
                    retryTimer2.cancel();
                }
                retryTimer2 = new Timer();
                // The first tick fires at once, so the packet goes out from the timer thread, not
                // from this method. With chunkIndex at 0 it is written at 0, 3000 and 6000 ms; the
                // tick at 9000 ms finds chunkIndex at 3 and gives up.
                retryTimer2.schedule(new TimerTask() {
                    @Override
                    public void run() {

                        boolean awaitingReply = MainActivity.this.awaitingReply;
                        int size = byteBuffer.size();
                        int i = chunkIndex;
                        boolean isConnecting = MainActivity.connecting;
                        boolean isConnected = MainActivity.connected;
                        if (MainActivity.this.awaitingReply) {
                            // Resend the last packet up to three times
                            if (byteBuffer.size() > 0 && chunkIndex < 3) {
                                chunkIndex++;
                                leService.writeData(null, byteBuffer.toByteArray());
                                return;
                            }
                            attemptCount = 0;
                            if (retryTimer2 != null) {
                                retryTimer2.cancel();
                            }
                            if (MainActivity.connected) {
                                MainActivity.this.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.noReponseBT, MainActivity.this);
                                    }
                                });
                            }
                            // Only selectedIndex 3 or 1 drops the link once the resends run out.
                            // sendValue sets 4, so its packets just stop being resent.
                            int selected = MyApplication.selectedIndex;
                            if (selected == 3 || selected == 1) {
                                MainActivity activity = MainActivity.this;
                                activity.runOnUiThread(new DisconnectRunnable(activity, true));
                            }
                            return;
                        }
                        // Once awaitingReply has been cleared, the next tick stops the timer
                        // without writing again.
                        if (MainActivity.this.retryTimer2 != null) {
                            MainActivity.this.retryTimer2.cancel();
                            return;
                        }
                    }
                }, 0L, 3000L);
                return;
            }
            // A null byte array skips the buffer and the retry timer and is written once,
            // directly.
            int i3 = MyApplication.selectedIndex;
            leService.writeData(s, bArr);
        } catch (Exception e) {
        }
    }

    @Override
    public void onLevelSet(final int levelKey, final int code, final int value, final int type, int param5, int param6) {
        if (AudioTables.deviceInfo.modelId == 304) {
            AudioTables.BandState[] eqBandArray = (AudioTables.BandState[]) AudioTables.bandsByModel.get(Integer.valueOf(type));
            eqBandArray[param5].count = value;
            AudioTables.bandsByModel.put(type, eqBandArray);
            if (callback != null) {
                ((SliderListener) mainFragment).onRemoteValue(type, -1, param5, -1, -1);
            }
            // Discards any queued commands, so only this band's entry is sent.
            commandQueue = new ArrayList<>();
            commandQueue.add(new AudioTables.ParamSet(eqBandArray[param5].highCodeAlt, (int) AudioTables.centerFrequency, param5, type));
            sendNextConfig();
        } else {
            AudioTables.levelsByCode.get(code).index = value;
            AudioTables.BandState[] eqBandArray2 = (AudioTables.BandState[]) AudioTables.bandsByModel.get(Integer.valueOf(levelKey));
            eqBandArray2[AudioTables.levelsByCode.get(code).lowCode].minValue = value;
            AudioTables.bandsByModel.put(levelKey, eqBandArray2);
            if (callback != null) {
                ((SliderListener) mainFragment).onSliderStep(type, value, -1);
            }
            sendConfigPacket(1, code, value, true, true);
        }
    }

    public final void startResponseTimeout() {
        if (responseTimer != null) {
            responseTimer.cancel();
        }
        responseTimer = new Timer();
        // One-shot check 10 s after the last call. Each call cancels the earlier timer, so only
        // the latest deadline counts. It disconnects if a reply is still awaited or busy2 is still
        // set at that point.
        responseTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                boolean awaitingReply = MainActivity.this.awaitingReply;
                final boolean busy2 = MainActivity.this.busy2;
                boolean connecting = MainActivity.connecting;
                boolean connected = MainActivity.connected;
                if (awaitingReply || busy2) {
                    MainActivity mainActivity = MainActivity.this;
                    mainActivity.runOnUiThread(new DisconnectRunnable(mainActivity, true));
                }
            }
        }, 10000L);
    }

    @Override
    public void onToggleSet(final int toggleKey, final int slot, final int index, final int code, final int value, final boolean recurse) {
        AudioTables.levelsByCode.get(code).index = value;
        AudioTables.BandState[] eqBandArray = (AudioTables.BandState[]) AudioTables.bandsByModel.get(Integer.valueOf(toggleKey));
        final Context appContext = MyApplication.context;
        // The slot picks the field: 0 sets maxValue, channelCount sets minValue and packetSize
        // sets stepSize. Any other slot changes only primaryAlt. 0 is tested first, so it wins if
        // channelCount or packetSize is also 0.
        if (slot == 0) {
            eqBandArray[index].maxValue = value;
        } else if (slot == MyApplication.channelCount) {
            eqBandArray[index].minValue = value;
        } else if (slot == MyApplication.packetSize) {
            eqBandArray[index].stepSize = value;
        }
        AudioTables.bandsByModel.put(toggleKey, eqBandArray);
        if (callback != null) {
            ((SliderListener) mainFragment).onSliderTouched(toggleKey, index);
        }
        if (recurse) {
            // In linked mode the local value goes out first, then the pair updateConfigValue
            // produces for the other table. The two sends pass opposite boolean flags, so keep
            // this order.
            if (toggleKey == 13 && MyApplication.stateTwo == MyApplication.stateOne) {
                if (callback != null) {
                    callback.onSliderTouched(14, index);
                }
                sendConfigPacket(2, code, value, true, false);
                AudioTables.Pair updatedPair = updateConfigValue(14, slot, index, value, 0);
                sendConfigPacket(2, updatedPair.r, updatedPair.k, false, true);
            } else if (toggleKey == 14 && MyApplication.stateTwo == MyApplication.stateOne) {
                if (callback != null) {
                    callback.onSliderTouched(13, index);
                }
                sendConfigPacket(2, code, value, true, false);
                AudioTables.Pair updatedPair = updateConfigValue(13, slot, index, value, 0);
                sendConfigPacket(2, updatedPair.r, updatedPair.k, false, true);
            } else if (AudioTables.deviceInfo.modelId == 304) {
                if (AudioTables.isControlCode(code)) {
                    // Computed as (value - frequencyBase) / 10 in float. A value 250 above
                    // frequencyBase looks up 25.0.
                    int freqIndex = AudioTables.findGainIndex((value - AudioTables.centerFrequency) / 10.0F);
                    sendConfigPacket(1, code, freqIndex, true, true);
                } else {
                    // Replaces any queued commands with this single one.
                    commandQueue = new ArrayList<>();
                    commandQueue.add(new AudioTables.ParamSet(code, value, index, toggleKey));
                    sendNextConfig();
                }
            } else {
                sendConfigPacket(1, code, value, true, true);
            }
        }
    }

    @Override
    public void onSettingsBatch(int i, int i2, int i3, int i4, int i5, int i6, int i7, int i8, boolean event) {

        // Only the outermost call clears deviceList, so after a mirrored call it holds the pairs
        // of both tables.
        if (this.recursionDepth == 0) {
            if (this.deviceList.size() > 0) {
                this.deviceList.clear();
            }
        }

        AudioTables.BandState[] settings = (AudioTables.BandState[]) AudioTables.bandsByModel.get(i);

        // A code of 0 means that field is absent from the batch: nothing is stored, listed or sent
        // for it.
        if (i3 != 0) {
            AudioTables.levelsByCode.get(i3).index = i4;
            settings[i2].minValue = i4;
            this.deviceList.add(new AudioTables.Pair(i3, i4));
            if (this.callback != null) {
                this.callback.onRemoteValue(i, MyApplication.channelCount, i2, i3, i4);
            }
        }
        if (i5 != 0) {
            AudioTables.levelsByCode.get(i5).index = i6;
            settings[i2].maxValue = i6;
            this.deviceList.add(new AudioTables.Pair(i5, i6));
            if (this.callback != null) {
                Context appContext = MyApplication.context;
                this.callback.onRemoteValue(i, 0, i2, i5, i6);
            }
        }
        if (i7 != 0) {
            AudioTables.levelsByCode.get(i7).index = i8;
            settings[i2].stepSize = i8;
            this.deviceList.add(new AudioTables.Pair(i7, i8));
            if (this.callback != null) {
                this.callback.onRemoteValue(i, MyApplication.packetSize, i2, i7, i8);
            }
        }

        AudioTables.bandsByModel.put(i, settings);
        if (this.callback != null) {
            ((SliderListener) this.mainFragment).onSliderTouched(i, i2);
        }

        // In linked mode, tables 13 and 14 mirror each other once
        if (this.recursionDepth == 0 && i == 13 && MyApplication.stateTwo == MyApplication.stateOne) {
            // The depth bump stops the mirrored call from mirroring back. The inner call does the
            // sending and resets the depth to 0.
            this.recursionDepth++;
            AudioTables.BandState[] settingsi2 = (AudioTables.BandState[]) AudioTables.bandsByModel.get(14);
            // Codes are swapped for the other table's codes at the same band index. A zero stays
            // zero, so the mirrored call skips the same fields.
            int i13 = i3 != 0 ? settingsi2[i2].lowCode : 0;
            int i15 = i5 != 0 ? settingsi2[i2].highCode : 0;
            int i17 = i7 != 0 ? settingsi2[i2].lowCodeAlt : 0;
            onSettingsBatch(14, i2, i13, i4, i15, i6, i17, i8, true);
        } else {
            if (this.recursionDepth == 0 && i == 14 && MyApplication.stateTwo == MyApplication.stateOne) {
                this.recursionDepth++;
                AudioTables.BandState[] settingsi2 = (AudioTables.BandState[]) AudioTables.bandsByModel.get(13);
                int i13 = i3 != 0 ? settingsi2[i2].lowCode : 0;
                int i15 = i5 != 0 ? settingsi2[i2].highCode : 0;
                int i17 = i7 != 0 ? settingsi2[i2].lowCodeAlt : 0;
                onSettingsBatch(13, i2, i13, i4, i15, i6, i17, i8, true);
                // Returns here because the inner call for table 13 has already sent and reset the
                // depth.
                return;
            } else if (event) {
                if (AudioTables.deviceInfo.modelId == 304) {
                    // Tests the first non-zero code, in the order step, min, max.
                    int tab = i7 != 0 ? i7
                            : i3 != 0 ? i3
                            : i5;
                    int tab0 = AudioTables.presetEntries.get(0).primaryAlt;
                    int tab8 = AudioTables.presetEntries.get(8).primaryAlt;
                    if (!(tab == tab0 + 8
                            || tab == tab0 + 9
                            || tab == tab8 + 8
                            || tab == tab8 + 9)) {
                        // Replaces any queued commands. Codes are queued in the order min, max,
                        // step.
                        this.commandQueue = new ArrayList<>();
                        if (i3 != 0) {
                            this.commandQueue.add(new AudioTables.ParamSet(i3, i4, i2, i));
                        }
                        if (i5 != 0) {
                            this.commandQueue.add(new AudioTables.ParamSet(i5, i6, i2, i));
                        }
                        if (i7 != 0) {
                            this.commandQueue.add(new AudioTables.ParamSet(i7, i8, i2, i));
                        }
                        sendNextConfig();
                    } else {
                        // Frequency index from i8. For example, an i8 that is 250 above
                        // frequencyBase looks up 25.0.
                        int freqIdx = AudioTables.findGainIndex((i8 - AudioTables.centerFrequency) / 10.0F);
                        sendConfigPacket(1, tab, freqIdx, true, true);
                    }
                } else {
                    flushPending();
                }
            }

            this.recursionDepth = 0;
        }
    }

    public final void onDeviceDisconnected(String device) {
        try {
            // A device with no view gives null here, and the catch lets the rest of the method
            // run.
            this.deviceViews.get(device).setStatusConnect(false);
        } catch (Exception e) {
        }
        // The UI is reset only when no connection is up or in progress.
        if (!connecting && !connected) {
            if ((AudioTables.isAnyModel(AudioTables.deviceInfo.modelId))) {
                if (advanceFragment != null) {
                    ((SliderListener) advanceFragment).onLockChanged(true, false, false);
                }
                if (lowBand != null) {
                    ((SliderListener) lowBand).onLockChanged(true, false, false);
                }
                try {
                    if (leService != null) {
                        leService.disconnect();
                        leService.close();
                    }
                } catch (Exception e2) {
                    e2.printStackTrace();
                }
            } else {
                tabMenu.setTitleLeft(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.no_connect), false);
            }
        }
    }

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
            List<BluetoothDevice> connectedDevices = this.leService.bluetoothManager.getConnectedDevices(7);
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
                this.busy2 = false;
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
            this.busy2 = true;
            this.leService.connect(leAddress);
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
                BluetoothService currentTransport = this.transport;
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
                    BluetoothLeService service = this.leService;
                    if (service != null) {
                        service.disconnect();
                        this.leService.close();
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
                        applyRemoteValues(sourceId, changeType, code, nearestIndex, bandIndex);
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
                dismissDialog(this.dialog);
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
        // Only a differing reply triggers the follow-up load of the whole config. Models in the
        // 301 group and 304 use frame 7, and the other listed models send levelMid as a
        // one-character command.
        if (state == this.mode) {
            this.pendingBytes = null;
            int modelId = AudioTables.deviceInfo.modelId;
            if (modelId == 1 || modelId == 4 || modelId == 104 || modelId == 105
                    || AudioTables.isModel301Group(modelId) || AudioTables.deviceInfo.modelId == 304) {
                showTimedPopup(5000, MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Popup_Loading_loadConfig));
                MyApplication.sampleCount = 0;
                if (!AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && AudioTables.deviceInfo.modelId != 304) {
                    MyApplication.selectedIndex = MyApplication.levelMid;
                    sendCallerId(f_2.s("").append((char) MyApplication.levelMid).toString());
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
        this.retryCount3 = 0;
        this.bluetoothEnabled = this.bluetoothAdapter.isEnabled();
        boolean wasConnecting = MainActivity.connecting;
        if (!this.bluetoothEnabled) {
            enableBluetooth();
            return;
        }
        // While a connect is in progress with the drawer closed, this falls through to the next
        // check, which also refuses, so nothing happens.
        if (wasConnecting && this.drawerLayout.isDrawerOpen(this.drawerContent)) {
            f_2.w(MyApplication.localizedContext, com.telremex.echoTab.R.string.Bluetooth_conneting, this);
            return;
        }
        // The scanning flag blocks a second scan from starting while one is active.
        if (!MainActivity.connecting && !MyApplication.scanning) {
            this.retryCount3 = 0;
            if (this.bluetoothAdapter.isDiscovering()) {
                this.bluetoothAdapter.cancelDiscovery();
            }
            this.deviceViews.clear();
            MyApplication.scanning = true;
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
                            applyRemoteValues(sourceId, changeType, code, value, bandIndex);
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
                sendCallerId("" + (char) MyApplication.selectedIndex);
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
            // with entries only for sources 0 and 8. The Mi30 family takes its map from
            // AudioTables.presetsForModel; any other model leaves the map empty, so preset is null
            // and nothing is stored.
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
                } else {
                    presetMap = AudioTables.presetsForModel(modelId);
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
                        // A code missing from the table makes unboxing throw. That band and
                        // the ones after it are then left out of the table.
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
                    // a band without defaults has no codes, which every reader of the table
                    // takes as given
                    bands = Arrays.copyOf(bands, i);
                    break;
                }
            }
            // The array holds the bands before the first one that failed.
            AudioTables.bandsByModel.put(sourceId, bands);
        } catch (Exception ignored) {
        }
    }

  /**
   * Rebuilds the main layout for the current device. The option fragment is created on the first
   * call; later calls only resend its setup.
   */
  public final void restoreMainScreen() {
    setSettingsVisible(false);
    TouchConfigStore.getInstance(context);
    DeviceState.state = 0;
    DeviceState.lightTheme = TouchConfigStore.prefs.getBoolean("ThemeControl", false);
    MyApplication.emptyText = MyApplication.getCurrentDeviceName();
    applyTheme();
    // Visibility 8 is View.GONE and 0 is View.VISIBLE. They are set only when different from the
    // current value.
    if (centerPanel.getVisibility() != 8) centerPanel.setVisibility(8);
    if (rightPanel.getVisibility() != 0) rightPanel.setVisibility(0);
    setBottomLayoutVisible(false);
    int model = AudioTables.deviceInfo.modelId;
    setupTabs();
    if (advanceFragment == null) {
      FragmentManager fManager = (FragmentManager) fragmentManager;
      listener = fManager.beginTransaction();
      advanceFragment = new Mi30_OptionFragment();
      listener.replace(com.telremex.echoTab.R.id.fragmentMain_Mi30_Option, advanceFragment, null);
      listener.commit();
    }
    else {
      sendSetup(advanceFragment);
    }

    // Both maps are cleared after the screen is rebuilt.
    MyApplication.gainMap = null;
    MyApplication.levelMap = null;
  }

  /**
   * Sets the per-model gain constants and band count, then rebuilds every parameter and band table
   * for the connected model. Any exception is logged and the tables are left as built so far.
   */
  public final void sendConfig(int value)
  {
    try {
      // A fresh map is made, so levels from a previously connected model are not carried over.
      AudioTables.levelsByCode = new LinkedHashMap<>();
      int modelId = AudioTables.deviceInfo.modelId;
      if (modelId == 1 || modelId == 4 || AudioTables.isModel301Group(modelId)) {
        AudioTables.gainZero = 10;
        AudioTables.gainEight = 8;
        AudioTables.gainSeven = 6;
        AudioTables.gainNine = 4;
        AudioTables.gainFive = 4;
        AudioTables.gainSix = 4;
        AudioTables.bandCount = ((byte) AudioTables.bandIdsFor101.size());
      } else {
        int model = AudioTables.deviceInfo.modelId;
        if (model == 100)
        {
          AudioTables.gainZero = 18;
          AudioTables.gainEight = 12;
          AudioTables.gainSeven = 12;
          AudioTables.gainNine = 8;
          AudioTables.gainFive = 7;
          AudioTables.gainSix = 7;
          AudioTables.bandCount = ((byte) AudioTables.bandIdsFor101.size());
        }
        else if (model == 104)
        {
          AudioTables.gainZero = 12;
          AudioTables.gainEight = 10;
          AudioTables.gainSeven = 5;
          AudioTables.gainNine = 5;
          AudioTables.gainFive = 5;
          AudioTables.gainSix = 5;
          AudioTables.bandCount = ((byte) AudioTables.bandIdsFor101.size());
          AudioTables.gainTen = 4;
          AudioTables.gainFour = 4;
        }
        else if (model == 105)
        {
          AudioTables.gainZero = 17;
          AudioTables.gainEight = 10;
          AudioTables.gainSeven = 5;
          AudioTables.gainNine = 5;
          AudioTables.gainFive = 8;
          AudioTables.gainSix = 8;
          AudioTables.bandCount = ((byte) AudioTables.bandIdsFor101.size());
          AudioTables.gainTen = 4;
          AudioTables.gainFour = 4;
        }
        else if (model == 304) {
          AudioTables.bandCount = ((byte) 0);
          AudioTables.gainZero = 10;
          AudioTables.gainEight = 10;
        } else {
          AudioTables.bandCount = ((byte) 0);
        }
      }
      // The bound is inclusive, so 23 parameter tables, 0 through 22, are built. They are built
      // after the gains and band count are set.
      for (int i = 0; i <= 22; i++) {
        initParamTable(i, value);
      }
      AudioTables.initBandTable101();
      AudioTables.buildBandList();
      AudioTables.buildBandTable(AudioTables.frequencyAlias, 103);
      AudioTables.initBandTable105();
      AudioTables.initDefaultBands();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  /**
   * Drives the config write step by step while recording. If not recording, it stops the config
   * timer and closes the dialog.
   */
  public final void handleConfigWrite(int i) {
    try
    {
      boolean b = MyApplication.recording;
      receiveBuffer.size();
      if (MyApplication.recording) {
        errorCount = 0;
        retryCount4 = 0;
        // Each step starts from an empty buffer, so bytes from the previous packet are never
        // resent.
        outputBuffer = new ByteArrayOutputStream();
        if (AudioTables.isExtendedModel(AudioTables.deviceInfo.modelId))
        {
          // On the final code the last command is sent, the config timer stops and the user is
          // told the read has finished. Any other code schedules the next step.
          if (i == MyApplication.finalConfigCode)
          {
            int i2CSlave = MyApplication.deviceIndex;
            int dh1BT = 0x6209;
            int count = 3;
            writeShort(outputBuffer, dh1BT, count);
            MyApplication.selectedIndex = 4;
            chunkIndex = 0;
            sendPacket(null, DeviceState.buildPacket(4, outputBuffer.toByteArray()));
            attemptCount = 0;
            Timer configTimerRef = configTimer;
            if (configTimerRef != null) {
              configTimerRef.cancel();
            }
            String completeMsg = MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.GetConfigEnd);
            showToast(completeMsg);
          }
          else
          {
            int i2CSlave = MyApplication.deviceIndex;
            Timer timer = connectTimer;
            // A cancelled Timer cannot be scheduled again, so a new one is made. Cancelling the
            // old one first keeps only one repeating task alive. The task runs 100 ms after
            // scheduling, then every 180 ms.
            if (timer != null)
              timer.cancel();
            connectTimer = new Timer();
            connectTimer.schedule(new DelayedCallTask(this, i), 100L, 180L);
          }
          return;
        }
        int dh1BT2 = 0x6209;
        int count = 5;
        writeShort(outputBuffer, dh1BT2, count);
        MyApplication.selectedIndex = 4;
        chunkIndex = 0;
        sendPacket(null, DeviceState.buildPacket(4, outputBuffer.toByteArray()));

        Timer timer = connectTimer;
        if (timer != null)
          timer.cancel();
        connectTimer = new Timer();
        connectTimer.schedule(new DelayedRetryTask(this, i), 100L, 180L);
      } else {
        // The Handler is bound to the calling thread's looper. With a 0 ms delay the cleanup runs
        // after the current message finishes.
        new Handler().postDelayed(new Runnable()
          {
            @Override
            public void run()
            {
              MainActivity activity = MainActivity.this;
              MainActivity.cancelTimer(activity, activity.configTimer);
              activity.dismissDialog(activity.dialog);
            }
          }, 0L);
      }
    } catch (Exception e) {
      e.printStackTrace();
    }
  }

  @Override
  public void onSettingRange(int paramId, int startVal, int endVal, int reverse, int stat)
  {
    // Range settings are handled for model 304 only. For any other model the call is ignored.
    if (AudioTables.deviceInfo.modelId == 304)
    {
      AudioTables.levelsByCode.get(startVal).index = endVal;
      AudioTables.BandState[] ownArr = (AudioTables.BandState[])AudioTables.bandsByModel.get(paramId);
      ownArr[AudioTables.levelsByCode.get(startVal).lowCode].minValue = endVal;
      AudioTables.bandsByModel.put(paramId, ownArr);
      AudioTables.BandState[] bandArr = (AudioTables.BandState[])AudioTables.bandsByModel.get(reverse);
      // the first eight bands of the target follow the new value; changed ones are queued for sending
      for (int i = 0; i < bandArr.length; i++)
      {
        try
        {
          if ((i < 8) && (bandArr[i].count != endVal)) {
            bandArr[i].count = endVal;
            int parameterId = bandArr[i].lowCodeAlt;
            int min = (int)AudioTables.centerFrequency;
            if (min != bandArr[i].stepSize)
              commandQueue.add(new AudioTables.ParamSet(parameterId, min, i, reverse));
          }
        }
        catch (Exception ignored)
        {
        }
      }
      AudioTables.bandsByModel.put(reverse, bandArr);
      if (callback != null)
      {
        ((SliderListener)mainFragment).onSliderStep(reverse, endVal, -1);
        ((SliderListener)bottomFragment).onSliderStep(reverse, endVal, -1);
      }
      // Sending starts only if something was queued and a device is connected. The loading notice
      // is skipped when deviceIndex is 12.
      if ((commandQueue.size() > 0) && connected)
      {
        if (MyApplication.deviceIndex != 12)
          showTimedPopup(10000, MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Popup_Loading_sendConfig));
        sendNextConfig();
      }
    }
  }

  /**
   * The bottom fragment is always replaced by a new instance. Model 304 hides the bottom layout;
   * every other model shows it.
   */
  public final void refreshBottomPanel() {
    int id = AudioTables.deviceInfo.modelId;
    FragmentManager mManager = (FragmentManager) fragmentManager;
    FragmentTransaction mTransaction = mManager.beginTransaction();
    if (botFragment != null) mTransaction.remove(botFragment);
    botFragment = new BottomFragment();
    mTransaction.replace(com.telremex.echoTab.R.id.fragmentLayoutBot, botFragment, null);
    mTransaction.commit();
    if (AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
      if (bottomLayout.getVisibility() == 0) bottomLayout.setVisibility(8);
    }
    else {
      if (bottomLayout.getVisibility() == 8) bottomLayout.setVisibility(0);
    }
  }

  /**
   * Called once a device is connected. It saves the device address, updates the connection flags
   * and stops scanning, then rebuilds or relocks the UI for the connected model.
   */
  public final void connectSavedDevice() {
    TouchConfigStore.getInstance(context);
    String deviceAddress = MyApplication.bluetoothDevice.getAddress();
    SharedPreferences.Editor prefsEditor = TouchConfigStore.prefs.edit();
    prefsEditor.putString("BluetoothConnect", deviceAddress);
    // commit() writes the address synchronously, so it is stored before the connection work below.
    prefsEditor.commit();
    MyApplication.selectedIndex = -1;
    try
    {
      retryCount2 = 0;
      connecting = false;
      connected = true;
      Timer timer = scanTimer;
      if (timer != null)
        timer.cancel();

      // For models outside isAnyModel, an unbonded device is sent to pairing, and a bonded one
      // gets an A2DP profile proxy (profile 2). If the bonded list can't be read, both steps are
      // skipped.
      bondCheck:
      if (!AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
        boolean bool1;
        try {
          bool1 = false;
          Iterator<BluetoothDevice> iterator = getBondedDevices(bluetoothAdapter).iterator();
          while (iterator.hasNext()) {
            if (iterator.next().getAddress().equals(MyApplication.bluetoothDevice.getAddress())) {
              bool1 = true;
              break;
            }
          }
        }
        catch (Exception e)
        {
          e.printStackTrace();
          break bondCheck;
        }
        if (!bool1) {
          // not bonded yet: start pairing through the hidden createBond method
          BluetoothDevice device = MyApplication.bluetoothDevice;
          try {
            device.getName();
            device.getAddress();
            device.getClass().getMethod("createBond", (Class<?>[]) null).invoke(device, (Object[]) null);
          } catch (Exception e) {
            e.printStackTrace();
          }
        } else {
          try {
            A2dpConnector proxy1 = new A2dpConnector(this);
            bluetoothAdapter.getProfileProxy(context, proxy1, 2);
          } catch (Exception e) { }
        }
      }
      MyApplication.emptyText = MyApplication.getCurrentDeviceName();
      if (drawerLayout.isDrawerOpen(drawerContent))
      {
        drawerLayout.closeDrawer(drawerContent);
        tabMenu.setStatusFocusLeft(false);
      }
      tabMenu.setTitleLeft(MyApplication.bluetoothDevice.getName(), true);
      // The gain range is reset to -30..30 on every connection.
      AudioTables.minGain = -30;
      AudioTables.maxGraphGain = 30;

      // true when the stored index table already belongs to the connected model
      boolean contains;
      if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
        contains = MyApplication.indexMap.size() > 0 && MyApplication.indexMap.get(0).intValue() == AudioTables.deviceInfo.modelId;
        if (!contains) {
          MyApplication.indexMap = parseConfigXml();
          MyApplication.indexMap.put(0, AudioTables.deviceInfo.modelId);
          MyApplication.indexMap.size();
        }
      } else {
        contains = true;
      }

      int scanMode = MyApplication.scanMode;
      audioManager.isBluetoothA2dpOn();
      int step = AudioTables.deviceInfo.modelId;
      MyApplication.indexMap.size();
      // The UI is only relocked when the scan mode is not 1 or 3 and the stored table matches the
      // model. Otherwise every screen and table is rebuilt.
      if (MyApplication.scanMode != 1 && MyApplication.scanMode != 3 && contains) {
        if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
          if (advanceFragment != null)
            ((SliderListener) advanceFragment).onLockChanged(true, false, false);
          if (lowBand != null)
            ((SliderListener) lowBand).onLockChanged(true, false, false);
        }
      }
      else {
        if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
          restoreMainScreen();
          sendConfig(AudioTables.deviceInfo.modelId);
        } else {
          if (centerPanel.getVisibility() != 0)
            centerPanel.setVisibility(0);
          sendConfig(AudioTables.deviceInfo.modelId);
          if (AudioTables.deviceInfo.modelId == 304) {
            if (bottomLayout.getVisibility() == 0)
              bottomLayout.setVisibility(8);
            MyApplication.MainTab currentTab = MyApplication.currentTab;
            MyApplication.MainTab micTab = MyApplication.MainTab.TAB_MIC1;
            // For model 304 the tab is forced to MIC1 unless MIC1 or MUSIC is already showing.
            if (currentTab != micTab && currentTab != MyApplication.MainTab.TAB_MUSIC) {
              MyApplication.currentTab = micTab;
              tabMenu.invalidate();
              switchTab(MyApplication.currentTab);
              createMidFragment(MyApplication.currentTab);
            }
            else {
              sendSetup(mainFragment);
            }
            if (contentPanel.getVisibility() == 8)
              contentPanel.setVisibility(0);
            sendSetup(bottomFragment);
          } else {
            sendSetup(botFragment);
            if (bottomFragment == null)
              createMidFragment(MyApplication.currentTab);
            else
              sendSetup(bottomFragment);
            if (mainFragment == null)
              switchTab(MyApplication.currentTab);
            else {
              sendSetup(mainFragment);
            }
            if (bottomLayout.getVisibility() == 8)
              bottomLayout.setVisibility(0);
            if (contentPanel.getVisibility() == 8)
              contentPanel.setVisibility(0);
          }
        }
      }
      // A refresh runs 1500 ms after the connection work, even if an exception stopped it early.
      new Handler().postDelayed(new RefreshRunnable(this), 1500L);
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  @Override
  public void onSystemValue(int paramId, int startVal, int endVal, int reverse)
  {
    boolean modify = false;
    boolean modify2 = false;
    // levelsByCode must hold an entry for startVal, and bandsByModel an array for paramId and for
    // 102. A missing entry throws here, and this method does not catch it.
    AudioTables.levelsByCode.get(startVal).index = reverse;
    AudioTables.BandState[] bandArr = (AudioTables.BandState[])AudioTables.bandsByModel.get(paramId);
    float levelValue = reverse;
    bandArr[AudioTables.levelsByCode.get(startVal).lowCode].minValue = levelValue;
    AudioTables.BandState[] bandArr2 = (AudioTables.BandState[])AudioTables.bandsByModel.get(102);
    int paramId2 = 0;
    int mValue2 = 0;
    int paramId3 = 0;
    int mValue3 = 0;
    // Each of the three codes has one linked code in its own table and one in table 102. A linked
    // entry whose current index is above the new level is lowered to that level, and the change is
    // flagged so it gets sent too.
    if (startVal == 25155)
    {
      paramId3 = 25159;
      mValue3 = AudioTables.getBandIndex(25159);
      if (mValue3 > reverse)
      {
        AudioTables.levelsByCode.get(25159).index = reverse;
        bandArr[AudioTables.levelsByCode.get(25159).lowCode].minValue = levelValue;
        mValue3 = endVal;
        modify = true;
      }
      if (callback != null) {
        callback.onSliderSelected(startVal, reverse, modify);
      }
      paramId2 = 24626;
      mValue2 = AudioTables.getBandIndex(24626);
      if (mValue2 > reverse) {
        AudioTables.levelsByCode.get(24626).index = reverse;
        bandArr2[AudioTables.levelsByCode.get(24626).lowCode].minValue = levelValue;
        mValue2 = ((AudioTables.Option) AudioTables.getOptions(24626).get(reverse)).value;
        modify2 = true;
      }
      if (callback != null)
        ((SliderListener)botFragment).onSliderSelected(startVal, reverse, modify2);
    }
    else if (startVal == 25156)
    {
      paramId3 = 25160;
      mValue3 = AudioTables.getBandIndex(25160);
      if (mValue3 > reverse)
      {
        AudioTables.levelsByCode.get(25160).index = reverse;
        bandArr[AudioTables.levelsByCode.get(25160).lowCode].minValue = levelValue;
        mValue3 = endVal;
        modify = true;
      }
      if (callback != null)
        callback.onSliderSelected(startVal, reverse, modify);
      paramId2 = 24578;
      mValue2 = AudioTables.getBandIndex(24578);
      if (mValue2 > reverse)
      {
        AudioTables.levelsByCode.get(24578).index = reverse;
        bandArr2[AudioTables.levelsByCode.get(24578).lowCode].minValue = levelValue;
        mValue2 = ((AudioTables.Option)AudioTables.getOptions(24578).get(reverse)).value;
        modify2 = true;
      }
      if (callback != null)
        ((SliderListener)botFragment).onSliderSelected(startVal, reverse, modify2);
    }
    else if (startVal == 25157)
    {
      paramId3 = 25161;
      mValue3 = AudioTables.getBandIndex(25161);
      if (mValue3 > reverse)
      {
        AudioTables.levelsByCode.get(25161).index = reverse;
        bandArr[AudioTables.levelsByCode.get(25161).lowCode].minValue = levelValue;
        mValue3 = endVal;
        modify = true;
      }
      if (callback != null) {
        callback.onSliderSelected(startVal, reverse, modify);
      }
      paramId2 = 24636;
      mValue2 = AudioTables.getBandIndex(24636);
      if (mValue2 > reverse) {
        AudioTables.levelsByCode.get(24636).index = reverse;
        bandArr2[AudioTables.levelsByCode.get(24636).lowCode].minValue = levelValue;
        mValue2 = ((AudioTables.Option) AudioTables.getOptions(24636).get(reverse)).value;
        modify2 = true;
      }
      if (callback != null)
        ((SliderListener)botFragment).onSliderSelected(startVal, reverse, modify2);
    }
    // The arrays were changed in place. Putting them back keeps the map keys pointing at them.
    AudioTables.bandsByModel.put(paramId, bandArr);
    AudioTables.bandsByModel.put(102, bandArr2);

    // packet type: 1 = own value only, 2 = one linked value, 3 = both linked values
    int packetType;
    boolean firstPacket;
    if (!modify && !modify2) {
      packetType = 1;
      firstPacket = true;
    } else if (modify && modify2) {
      packetType = 3;
      sendConfigPacket(packetType, paramId3, mValue3, true, false);
      firstPacket = false;
      sendConfigPacket(packetType, paramId2, mValue2, false, false);
    } else {
      int leftId, rightId;
      if (modify) {
        leftId = paramId3;
        rightId = mValue3;
      }
      else if (modify2) {
        leftId = paramId2;
        rightId = mValue2;
      }
      else {
        return;
      }
      packetType = 2;
      sendConfigPacket(packetType, leftId, rightId, true, false);
      firstPacket = false;
    }
    // The own value always goes out last and is the only packet flagged as final; it is flagged as
    // first only when no linked packet was sent before it.
    sendConfigPacket(packetType, startVal, endVal, firstPacket, true);
  }

  /**
   * Always replaces the middle fragment with a new instance and points callback at it, so slider
   * updates reach the fragment that is showing.
   */
  public final void createMidFragment(MyApplication.MainTab main) {
    int mid = AudioTables.deviceInfo.modelId;
    FragmentManager fManager = (FragmentManager) fragmentManager;
    FragmentTransaction fTransaction = fManager.beginTransaction();
    if (bottomFragment != null) fTransaction.remove(bottomFragment);
    MicMidBotFragment midBotFragment = new MicMidBotFragment();
    bottomFragment = midBotFragment;
    callback = (SliderListener) midBotFragment;
    fTransaction.replace(com.telremex.echoTab.R.id.fragmentLayoutMidBot, midBotFragment, null);
    fTransaction.commit();
    // For model 304 the content panel is hidden on the home tab only.
    if (AudioTables.isModel304(AudioTables.deviceInfo.modelId) && main == MyApplication.MainTab.TAB_HOME) {
      if (contentPanel.getVisibility() == 0) contentPanel.setVisibility(8);
    }
    else if (contentPanel.getVisibility() == 8) contentPanel.setVisibility(0);
  }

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

    /**
     * Puts the Bluetooth panel into the connection drawer; the panel hands its views (switch, scan
     * header, device list, notice) to this activity.
     */
    public final void initFragments() {
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.replace(R.id.layoutConnect, new LeftSideFragment(), null);
        transaction.commit();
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
                            // Band fields are written and applyRemoteValues is called only when the
                            // value changed, so a repeated config triggers no updates.
                            if (chunkLast3[index3].minValue != newValue) {
                                chunkLast3[index3].minValue = newValue;
                                AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                applyRemoteValues(modelNew, MyApplication.channelCount, limitCode, valueAfter3, index3);
                            }
                        } else if (chunkLast3[index3].highCode == limitCode) {
                            float newValue = valueAfter3;
                            if (chunkLast3[index3].maxValue != newValue) {
                                chunkLast3[index3].maxValue = newValue;
                                AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                applyRemoteValues(modelNew, 0, limitCode, valueAfter3, index3);
                            }
                        } else if (chunkLast3[index3].lowCodeAlt == limitCode) {
                            // For these four codes the band stores the raw value, not the nearest
                            // table index.
                            if (limitCode == 0x3048 || limitCode == 0x3049 || limitCode == 0x3C48 || limitCode == 0x3C49) {
                                float newValue = func;
                                if (chunkLast3[index3].stepSize != newValue) {
                                    chunkLast3[index3].stepSize = newValue;
                                    AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                    applyRemoteValues(modelNew, MyApplication.packetSize, limitCode, func, index3);
                                }
                            } else {
                                float newValue = valueAfter3;
                                if (chunkLast3[index3].stepSize != newValue) {
                                    chunkLast3[index3].stepSize = newValue;
                                    AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                    applyRemoteValues(modelNew, MyApplication.packetSize, limitCode, valueAfter3, index3);
                                }
                            }
                        } else if (chunkLast3[index3].highCodeAlt == limitCode) {
                            if (chunkLast3[index3].selected != valueAfter3) {
                                chunkLast3[index3].setSelected(valueAfter3);
                                AudioTables.bandsByModel.put(modelNew, chunkLast3);
                                applyRemoteValues(modelNew, MyApplication.commandCode, limitCode, valueAfter3, index3);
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
            dismissDialog( dialog );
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

    public void showEqualizerPopup(int type, int model, final int index, final int top) {
        // The type is stored in MyApplication.deviceIndex, which the header check below reads.
        // Type 23 hides the header.
        MyApplication.deviceIndex = type;

        int deviceIndex = MyApplication.deviceIndex;
        errorDialog = new Dialog(this);
        errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        errorDialog.getWindow().setDimAmount(0.0f);
        errorDialog.setCanceledOnTouchOutside(true);
        errorDialog.setContentView(R.layout.mi30_equalizer_popup_filter);

        // not focusable while the immersive flags are applied, so the system bars stay hidden
        errorDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        errorDialog.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE
                | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_FULLSCREEN
                | View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        errorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        // Showing the dialog once and hiding it lets the layout be measured before the delayed
        // runnable reads getW() and places it. The user sees it only at its final position.
        errorDialog.show();
        errorDialog.hide();
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {

                SetLoadConfigWidth setLoadConfigWidth = (SetLoadConfigWidth) errorDialog.findViewById(R.id.setLoadConfigWidthView);
                final Window window = errorDialog.getWindow();
                WindowManager.LayoutParams param = window.getAttributes();
                param.gravity = Gravity.TOP | Gravity.LEFT;

                param.y =  top;
                // The dialog is centred horizontally on index. For index 400 and getW() 200, x is
                // 300.
                param.x =  index -setLoadConfigWidth.getW()/2;

                window.setAttributes(param);
                errorDialog.show();


            }
        }, 10);

        LoadConfigHeadView headView = (LoadConfigHeadView) errorDialog.findViewById(R.id.Mi30_Equalizer_LoadConfigHeadView);
        View view_header = headView;

        if (MyApplication.deviceIndex == 23)
            view_header.setVisibility(View.GONE);

        contentLayout2 = (LinearLayout) errorDialog.findViewById(R.id.Mi30_Equalizer_PopupListItem);

        int i;
        if (type == 20) {

            for (i = 0; i < AudioTables.modeNames.length; i++) {
                EqualizerItemView itemView = new EqualizerItemView(context, i, AudioTables.modeNames[i], true);
                itemView.setMi30_OnEqualizerPopupItemViewListener(new OnEqualizerPopupItemViewListener() {
                    @Override
                    public void onItemSelected(int position, String text) {
                        dismissDialog(errorDialog);
                        // The mode is sent to the device only when it changes. -1 and "" fill the
                        // unused arguments.
                        if (eqAdvanceTop.getPEQValue().selected != position) {
                            eqAdvanceTop.getPEQValue().setSelected(position);
                            controlChanged(-1, "", eqAdvanceTop.getPEQValue().highCodeAlt, eqAdvanceTop.getPEQValue().selected, (int) -1, (int) -1);
                            eqAdvanceTop.onControlCommand(8, position);
                        }

                    }
                });

                contentLayout2.addView(itemView);
            }

        } else if (type == 21) {

            for (i = 0; i < AudioTables.bandsByModel.get(model).length; i++) {
                String label;
                // The first three bands are named, and later ones are numbered from 1, so i = 3
                // gives "EQ 4".
                if (i == 0) label = "BASS";
                else if (i == 1) label = "TREBLE";
                else if (i == 2) label = "MIDDLE";
                else label = "EQ " + (i + 1);

                EqualizerItemView item = new EqualizerItemView(context, i, label, true);
                item.setMi30_OnEqualizerPopupItemViewListener(new OnEqualizerPopupItemViewListener() {
                    @Override
                    public void onItemSelected(int position, String text) {
                        dismissDialog(errorDialog);
                        eqAdvanceTop.onControlCommand(9, position);
                    }
                });
                contentLayout2.addView(item);
            }
        } else {
            String name = "";
            if (type == 23) {
                int currentModel;
                if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId)) {
                    currentModel = DeviceState.state;
                }

                for (int i1 = 0; i1 < 3; i1++) {
                    if (i1 == 1) {
                        name = MyApplication.localizedContext.getResources().getString(R.string.EQ_Mode_Default);
                    } else if (i1 == 2) {
                        name = MyApplication.localizedContext.getResources().getString(R.string.EQ_Mode_Flat);
                    } else if (i1 == 0) {
                        name = MyApplication.localizedContext.getResources().getString(R.string.EQ_Mode_Custom);
                    } else {
                        try {
                            Objects.requireNonNull(MyApplication.getDeviceItem(i1 - 3));
                            name = "";
                        } catch (Exception e) {
                        }
                    }

                    // Only the entry for the current mode is marked as selected.
                    boolean select = (i1 == Mi30_EqBasicTop.getCurMode());
                    EqualizerItemView itemView = new EqualizerItemView(context, i1, name, select);
                    itemView.setMi30_OnEqualizerPopupItemViewListener(new OnEqualizerPopupItemViewListener() {
                        @Override
                        public void onItemSelected(int position, String text) {
                            int curMode = Mi30_EqBasicTop.getCurMode();
                            dismissDialog(errorDialog);
                            // Picking the mode that is already active only closes the popup.
                            if (Mi30_EqBasicTop.getCurMode() != position) {
                                updateEqLevels(position, true, -1, -1, -1);

                            }
                        }
                    });
                    contentLayout2.addView(itemView);
                }
            }
            return;
        }
    }

    // frame layout: [length, command, status, payload..., checksum]
    public final void handleResponse(final byte[] frame) {
        // This snapshot is taken before any branch resets selectedIndex, and it is what the
        // command 10 branch hands to sendPayloadChunks.
        int command = MyApplication.selectedIndex;
        // A frame shorter than 3 bytes has no length, command and status, so it is ignored without
        // touching selectedIndex.
        if (frame == null || frame.length < 3) {
            return;
        }
        byte length = frame[0];
        int crcSize = 1;
        byte id = frame[1];
        byte state = frame[2];

        if (frame[2] == 1) {
            // The mask keeps lengths above 127 positive, giving a range of 0 to 255.
            int frameLength = frame[0] & 255;
            if (frame[1] == 1 || frame[1] == 2) {
                flushOutBuffer();
                return;
            }
            if (frame[1] == 17) {
                int receivedCrc;
                int expectedCrc;
                if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                    // one checksum byte over length and payload
                    if (frameLength < crcSize || frame.length < frameLength + 3) {
                        return;
                    }
                    // The single checksum byte sits right after the frameLength bytes that follow
                    // the command byte. For frameLength 4, the frame needs at least 7 bytes, bytes
                    // 1 to 5 are checked, and byte 6 holds the checksum.
                    receivedCrc = frame[frameLength + 2] & 255;
                    byte[] checked = new byte[frameLength + 1];
                    System.arraycopy(frame, 1, checked, 0, frameLength + 1);
                    expectedCrc = this.computeCrc(checked, frameLength + 1, 0);
                } else {
                    // two-byte sum of the frame bytes after the length
                    if (frameLength < 2 || frame.length < frameLength + 1) {
                        return;
                    }
                    // The received sum is the last two bytes of the array, high byte first,
                    // wherever the frame ends. For bytes 0x11 0x01 0x05 0x06 after the length, the
                    // sum is 0x1D, so the frame must end in 0x00 0x1D.
                    receivedCrc = frame[frame.length - 1] & 255 | frame[frame.length - 2] << 8 & '\uff00';
                    expectedCrc = 0;
                    for (int index = 1; index < frameLength + 1; ++index) {
                        expectedCrc += frame[index] & 255;
                    }
                    crcSize = 2;
                }

                if (expectedCrc == receivedCrc) {
                    // pendingBytes is cleared only when the checksums match. A mismatched frame is
                    // dropped and leaves the pending request in place.
                    pendingBytes = null;
                    byte[] values = new byte[frameLength - crcSize];
                    // With frameLength 4 and one checksum byte, values are bytes 3 to 5. With two
                    // checksum bytes, values are bytes 3 to 4.
                    System.arraycopy(frame, 3, values, 0, frameLength - crcSize);
                    this.applyValueUpdates(values);
                }
                return;
            }
            if (frame[1] == 10) {
                sendPayloadChunks(receiveBuffer, command);
                return;
            }
            if (frame[1] == 11) {
                f_2.w(MyApplication.localizedContext, R.string.saveConfig_ok, this);
                return;
            }
            if (frame[1] == 6) {
                if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                    // The payload is frameLength minus 1 bytes starting at byte 3, so the frame
                    // needs frameLength plus 2 bytes.
                    if (frameLength < 1 || frame.length < frameLength + 2) {
                        this.flushOutBuffer();
                        return;
                    }
                    // -1 marks the outstanding request as answered.
                    MyApplication.selectedIndex =  -1;
                    byte[] payload = new byte[frameLength - 1];
                    System.arraycopy(frame, 3, payload, 0, frameLength - 1);
                    this.handleConfigResponse(pendingBytes, payload);
                    return;
                }
                this.flushOutBuffer();
                return;
            }
            if (frame[1] == 7) {
                if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                    if (frameLength < 1 || frame.length < frameLength + 2) {
                        this.flushOutBuffer();
                        return;
                    }
                    MyApplication.selectedIndex =  -1;
                    byte[] payload = new byte[frameLength - 1];
                    System.arraycopy(frame, 3, payload, 0, frameLength - 1);
                    // sampleCount 0 means no transfer is in progress, so this chunk opens one. For
                    // a first payload starting 0x01 0x2C, 300 bytes are expected.
                    if (MyApplication.sampleCount == 0) {
                        // first chunk starts with the total size
                        try {
                            MyApplication.errorCount = 0;
                            MyApplication.rawStream = new ByteArrayOutputStream();
                            MyApplication.sampleCount = payload[0] << 8 & '\uff00' | payload[1] << 0 & 255;
                            MyApplication.rawStream.write(payload, 2, payload.length -2);
                        } catch (Exception e) {
                            e.printStackTrace();
                            MyApplication.sampleCount =  0;
                            MyApplication.selectedIndex =  7;
                            this.sendFrame(7, (byte[])null);
                            return;
                        }
                    } else {
                        MyApplication.rawStream.write(payload, 0, payload.length);
                    }

                    int expectedSize = MyApplication.sampleCount;
                    int receivedSize = MyApplication.rawStream.size();
                    // The transfer completes once at least the declared size has arrived, and any
                    // extra bytes are passed on too. A declared size of 0 completes on the first
                    // chunk.
                    if (MyApplication.rawStream.size() >= MyApplication.sampleCount) {
                        MyApplication.selectedIndex =  -1;
                        MyApplication.sampleCount =  0;
                        this.applyConfigData(MyApplication.rawStream.toByteArray());
                        return;
                    }
                    MyApplication.errorCount = 0;
                    // The transfer is not yet complete, so the next chunk is requested with
                    // command 7. selectedIndex stays 7 until the last chunk arrives.
                    MyApplication.selectedIndex =  7;
                    this.sendFrame(7, (byte[])null);
                    return;
                }
                this.flushOutBuffer();
                return;
            }
        } else {
            if (frame[1] != 10) {
                // While command 6 is outstanding on a 301 group model, a failure switches crcSeed
                // and requests the config again instead of flushing.
                if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.selectedIndex == 6) {
                    crcSeed = 0x55;
                    requestConfig();
                    return;
                }
                flushOutBuffer();
                return;
            }
            Timer cancel = connectTimer;
            if (cancel != null) {
                cancel.cancel();
            }
            pendingBytes = null;

            // Failures are counted across calls. The second one shows the error popup with a retry
            // choice instead of retrying at once.
            ++this.configErrorCount;
            if (configErrorCount >= 2) {

                attemptCount = 0;
                MyApplication.deviceIndex = 8;
                showPopup(8, MyApplication.localizedContext.getResources().getString(R.string.Popup_Note), MyApplication.localizedContext.getResources().getString(R.string.Popup_loadConfig_error), MyApplication.localizedContext.getResources().getString(R.string.popup_cancel), MyApplication.localizedContext.getResources().getString(R.string.popup_retry), -1, "", MyApplication.selectedIndex, -1);
            } else {
                sendLoadedConfig(MyApplication.selectedIndex);
            }
        }

        // This is reached when a status 1 frame matches no command above, or after a failed
        // command 10. Either way the outstanding request is cleared.
        MyApplication.selectedIndex = -1;

    }

    public final void setupTabs()
    {
        int tabIndex = DeviceState.state;
        // While autoConnect is true, tab selection changes the page without calling sendSetup. The
        // delayed runnable clears it after the initial tab is chosen.
        autoConnect = true;
        tabLayout.removeAllTabs();

        // one untitled tab per page
        Tab tab;
        // tabIndex 0 gives one tab. Otherwise there are 2 tabs, plus 1 for a 2977 model, or plus 2
        // or 3 depending on isPresetModel, for a total of 3, 4 or 5.
        if (DeviceState.state == 0) {
            tab = tabLayout.newTab();
            tab.setText("");
            tabLayout.addTab(tab);
        } else {
            boolean models = AudioTables.isModel2977(AudioTables.deviceInfo.modelId);
            tab = tabLayout.newTab();
            tab.setText("");
            tabLayout.addTab(tab);
            tab = tabLayout.newTab();
            tab.setText("");
            tabLayout.addTab(tab);
            if(models == true)
            {
                tab = tabLayout.newTab();
                tab.setText("");
                tabLayout.addTab(tab);
            }
            else
            {
                tab = tabLayout.newTab();
                tab.setText("");
                tabLayout.addTab(tab);
                tab = tabLayout.newTab();
                tab.setText("");
                tabLayout.addTab(tab);
                if (AudioTables.isPresetModel(AudioTables.deviceInfo.modelId))
                {
                    tab = tabLayout.newTab();
                    tab.setText("");
                    tabLayout.addTab(tab);
                }
            }
        }

        final Handler mHandler = new Handler();
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                int tabIndex = DeviceState.state;
                autoConnect = false;
                if (tabIndex != 0) {
                    // A nonzero DeviceState.state is one more than the tab number used here.
                    // The listener stores the tab position + 1 back.
                    tabIndex--;
                    tabLayout.getTabAt(tabIndex).select();
                }
            }
        }, 10);

        // The adapter is sized from the tab count, so every tab must be added before this line.
        connectionHelper = new ControlDispatcher(getSupportFragmentManager(), tabLayout.getTabCount());
        try {
            // If setAdapter throws, the pager is only invalidated and keeps no adapter.
            viewPager.setAdapter(connectionHelper);
        }catch(Exception ex){
            viewPager.invalidate();
        }
        viewPager.getChildCount();

        int channel = this.connectionHelper.channel;
        this.tabLayout.getTabCount();
        tabIndex = DeviceState.state;
        viewPager.setOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(Tab tab) {
                setBottomLayoutVisible(false);
                viewPager.setCurrentItem(tab.getPosition());
                if (!autoConnect) {
                    Fragment fragment = advanceFragment;
                    // With tabIndex 0 there is a single tab, so nothing is sent.
                    if (fragment != null && DeviceState.state != 0) {
                        DeviceState.state = tab.getPosition() + 1;
                        sendSetup(fragment);
                    }
                }

            }

            @Override
            public void onTabUnselected(Tab tab) {

            }

            @Override
            public void onTabReselected(Tab tab) {

            }
        });

        // The slider callback and the pager adapter are the same ControlDispatcher.
        callback = connectionHelper;
    }

    public final void setLocale(String localeString, boolean restart) {
        try {
            String currentLang = DeviceState.language;
            Locale locale = new Locale(localeString);
            Locale.setDefault(locale);
            Configuration config = getBaseContext().getResources().getConfiguration();
            int sdk = Build.VERSION.SDK_INT;

            config.setLocale(locale);
            if (sdk >= 24) {
                createConfigurationContext(config);
            }
            getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
            // Popups read their strings from MyApplication.localizedContext, so they switch
            // language after this line.
            Context context = getBaseContext().createConfigurationContext(config);
            MyApplication.localizedContext = context;
            // If getInstance returns null, the exception lands in the catch and the language is
            // not saved.
            Objects.requireNonNull(TouchConfigStore.getInstance(this.getApplicationContext()));
            SharedPreferences.Editor editor = TouchConfigStore.prefs.edit();
            editor.putString("Language", localeString);
            // commit writes synchronously, so the saved language is on disk before the view
            // refresh.
            editor.commit();
            // This branch runs only when centerPanel is not visible. It redraws the settings view
            // and resends setup so the new language shows.
            if (this.centerPanel.getVisibility() != View.VISIBLE) {
                settingView.invalidate();
                this.sendSetup(this.advanceFragment);
            }
        }catch (Exception e) {
            // A failure partway through is only logged, so the default locale may already have
            // changed while the preference is not saved.
            e.printStackTrace();
        }
    }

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

                if ((data[pktOffset + 3] & 0xFF) == f_2.c(1)) {
                    int cmdIndex = pktOffset + 2;
                    int cmdValue = data[cmdIndex] & 0xFF;
                    int pktEnd = pktOffset + pktLen;
                    // The trailing checksum byte sits at pktOffset + pktLen + 1, which is the last
                    // byte of this packet.
                    int c2 = data[pktEnd + 1] & 0xFF;
                    int packetSize = pktLen - 1;

                    byte[] segment = new byte[packetSize];
                    // For a packet at offset 0 with length 10, this copies 9 bytes (indices 2 to
                    // 10): the command byte up to the byte before the checksum.
                    System.arraycopy(data, cmdIndex, segment, 0, packetSize);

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
                                // model code of the device address (ColorCodec.hexCode).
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
                                        byte secondByte = descBytes[1];
                                    } catch (Exception e) {
                                        k = Integer.decode(ColorCodec.hexCode);
                                        e.printStackTrace();
                                    }
                                } else {
                                    k = 0;
                                }

                            } catch (Exception e) {
                                k = Integer.decode(ColorCodec.hexCode);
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
                            // The identify packet names no box: the title shows the linked device's own name.
                            AudioTables.deviceInfo.name = MyApplication.getCurrentDeviceName();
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
                                                        settingView.updateSetting(keyCode, valueCode);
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
                                } else {
                                    // the box took a batch of values: the next batch goes, as
                                    // after the classic link's levelHigh reply
                                    flushPending();
                                }
                            } else {
                                AudioTables.levelsByCode.size();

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
                                                    settingView.updateSetting(j, k);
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
                                            settingView.updateSetting(j, k);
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
                                            exception.printStackTrace();
                                            AudioTables.LevelEntry defaultLevel = new AudioTables.LevelEntry();
                                            defaultLevel.index = k;
                                            defaultLevel.pid = 100;
                                            defaultLevel.lowCode = 100;
                                            AudioTables.levelsByCode.put(j, defaultLevel);
                                        }
                                    } catch (Exception exception) {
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
            Document doc = parseXml(uncompressedData);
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
            FragmentManager manager = fragmentManager;
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.detach(fragment);
            transaction.attach(fragment);
            transaction.commit();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onModuleDetail(int nCh, String sSpinner, int nFreq, int nLevFreq, int nLevLow, int nParam, int nLevLowOther) {
        try {
            if (AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                return;
            }
            int i = MyApplication.stateTwo;
            int modelNumeric = AudioTables.deviceInfo.modelId;
            int nMainChannel = 0;
            if (modelNumeric == 304 && AudioTables.isControlCode(nFreq)) {
                // Map the control code onto its group (0 or 8) and band (8 or 9)
                int firstBase = AudioTables.presetEntries.get(0).primaryAlt;
                int nMain = 9;
                int nPass9 = firstBase + 9;
                int secondBase = AudioTables.presetEntries.get(8).primaryAlt;
                int nPass30 = secondBase + 8;
                int nPass66 = secondBase + 9;
                if (nFreq == firstBase + 8) {
                    nMain = 8;
                } else if (nFreq != nPass9) {
                    if (nFreq == nPass30) {
                        nMain = 8;
                        nMainChannel = 8;
                    } else if (nFreq != nPass66) {
                        nMain = 0;
                    } else {
                        nMainChannel = 8;
                    }
                }
                AudioTables.levelsByCode.get(nFreq).index = nLevFreq;
                AudioTables.BandState[] arr = (AudioTables.BandState[]) AudioTables.bandsByModel.get(nMainChannel);
                // Chained assignment: nLevFreq becomes the band's stepSize, and freq holds the
                // same value as a float.
                float freq = arr[nMain].stepSize = nLevFreq;
                AudioTables.bandsByModel.put(nMainChannel, arr);
                if (callback != null) {
                    ((SliderListener) mainFragment).onSliderTouched(nMainChannel, nMain);
                }
                // The device gets a frequency index, not the raw level: a level 250 above
                // frequencyBase is passed as findFrequencyIndex(25.0f).
                sendConfigPacket(1, nFreq, AudioTables.findGainIndex((freq - AudioTables.centerFrequency) / 10.0f), true, true);
                return;
            }
            ArrayList<Integer> selectedChannels = new ArrayList<>();
            AudioTables.levelsByCode.get(nFreq).index = nLevLow;
            AudioTables.BandState[] arr = (AudioTables.BandState[]) AudioTables.bandsByModel.get(nCh);
            float freq = arr[AudioTables.levelsByCode.get(nFreq).lowCode].minValue = nLevLow;
            AudioTables.bandsByModel.put(nCh, arr);
            // Linking to other masters happens only while stateTwo equals stateOne. Otherwise only
            // the edited code and the optional nParam are sent.
            if (MyApplication.stateTwo == MyApplication.stateOne) {
                boolean isValid = false;
                // Master0 and Master1 volume codes also sit 13 apart and are linked one to one,
                // e.g. 24834 with 24847. A code not listed here leaves selectedChannels empty.
                if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master0_Volume))) {
                    isValid = true;
                    if (nFreq == 24834) {
                        selectedChannels.add(Integer.valueOf(24847));
                    }
                    if (nFreq == 24835) {
                        selectedChannels.add(Integer.valueOf(24848));
                    }
                    if (nFreq == 24837) {
                        selectedChannels.add(Integer.valueOf(24850));
                    }
                    if (nFreq == 24838) {
                        selectedChannels.add(Integer.valueOf(24851));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master1_Volume))) {
                    isValid = true;
                    if (nFreq == 24847) {
                        selectedChannels.add(Integer.valueOf(24834));
                    }
                    if (nFreq == 24848) {
                        selectedChannels.add(Integer.valueOf(24835));
                    }
                    if (nFreq == 24850) {
                        selectedChannels.add(Integer.valueOf(24837));
                    }
                    if (nFreq == 24851) {
                        selectedChannels.add(Integer.valueOf(24838));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master0_Limiter))) {
                    // Limiter codes of the four masters sit 13 apart. A change on one is copied to
                    // the matching code of the other three: 24842 links to 24855, 24868 and 24881.
                    isValid = true;
                    if (nFreq == 24842) {
                        selectedChannels.add(Integer.valueOf(24855));
                        selectedChannels.add(Integer.valueOf(24868));
                        selectedChannels.add(Integer.valueOf(24881));
                    }
                    if (nFreq == 24843) {
                        selectedChannels.add(Integer.valueOf(24856));
                        selectedChannels.add(Integer.valueOf(24869));
                        selectedChannels.add(Integer.valueOf(24882));
                    }
                    if (nFreq == 24844) {
                        selectedChannels.add(Integer.valueOf(24857));
                        selectedChannels.add(Integer.valueOf(24870));
                        selectedChannels.add(Integer.valueOf(24883));
                    }
                    if (nFreq == 24841) {
                        selectedChannels.add(Integer.valueOf(24854));
                        selectedChannels.add(Integer.valueOf(24867));
                        selectedChannels.add(Integer.valueOf(24880));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master1_Limiter))) {
                    isValid = true;
                    if (nFreq == 24855) {
                        selectedChannels.add(Integer.valueOf(24842));
                        selectedChannels.add(Integer.valueOf(24868));
                        selectedChannels.add(Integer.valueOf(24881));
                    }
                    if (nFreq == 24856) {
                        selectedChannels.add(Integer.valueOf(24843));
                        selectedChannels.add(Integer.valueOf(24869));
                        selectedChannels.add(Integer.valueOf(24882));
                    }
                    if (nFreq == 24857) {
                        selectedChannels.add(Integer.valueOf(24844));
                        selectedChannels.add(Integer.valueOf(24870));
                        selectedChannels.add(Integer.valueOf(24883));
                    }
                    if (nFreq == 24854) {
                        selectedChannels.add(Integer.valueOf(24841));
                        selectedChannels.add(Integer.valueOf(24867));
                        selectedChannels.add(Integer.valueOf(24880));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master2_Limiter))) {
                    isValid = true;
                    if (nFreq == 24868) {
                        selectedChannels.add(Integer.valueOf(24881));
                        selectedChannels.add(Integer.valueOf(24842));
                        selectedChannels.add(Integer.valueOf(24855));
                    }
                    if (nFreq == 24869) {
                        selectedChannels.add(Integer.valueOf(24882));
                        selectedChannels.add(Integer.valueOf(24843));
                        selectedChannels.add(Integer.valueOf(24856));
                    }
                    if (nFreq == 24870) {
                        selectedChannels.add(Integer.valueOf(24883));
                        selectedChannels.add(Integer.valueOf(24844));
                        selectedChannels.add(Integer.valueOf(24857));
                    }
                    if (nFreq == 24867) {
                        selectedChannels.add(Integer.valueOf(24880));
                        selectedChannels.add(Integer.valueOf(24841));
                        selectedChannels.add(Integer.valueOf(24854));
                    }
                } else if (sSpinner.equals(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Master3_Limiter))) {
                    isValid = true;
                    if (nFreq == 24881) {
                        selectedChannels.add(Integer.valueOf(24868));
                        selectedChannels.add(Integer.valueOf(24842));
                        selectedChannels.add(Integer.valueOf(24855));
                    }
                    if (nFreq == 24882) {
                        selectedChannels.add(Integer.valueOf(24869));
                        selectedChannels.add(Integer.valueOf(24843));
                        selectedChannels.add(Integer.valueOf(24856));
                    }
                    if (nFreq == 24883) {
                        selectedChannels.add(Integer.valueOf(24870));
                        selectedChannels.add(Integer.valueOf(24844));
                        selectedChannels.add(Integer.valueOf(24857));
                    }
                    if (nFreq == 24880) {
                        selectedChannels.add(Integer.valueOf(24867));
                        selectedChannels.add(Integer.valueOf(24841));
                        selectedChannels.add(Integer.valueOf(24854));
                    }
                }
                int size = selectedChannels.size();
                if (isValid) {
                    for (int n = 0; n < selectedChannels.size(); n++) {
                        AudioTables.levelsByCode.get(selectedChannels.get(n)).index = nLevLow;
                        AudioTables.BandState[] arr2 = (AudioTables.BandState[]) AudioTables.bandsByModel.get(AudioTables.levelsByCode.get(selectedChannels.get(n)).pid);
                        // Each linked code gets the edited band's minValue, in its own group and
                        // band as given by levelsByCode.
                        arr2[AudioTables.levelsByCode.get(selectedChannels.get(n)).lowCode].minValue = freq;
                        AudioTables.bandsByModel.put(AudioTables.levelsByCode.get(selectedChannels.get(n)).pid, arr2);
                    }
                    if (callback != null && size != 0) {
                        callback.onRemoteValue(nCh, 0, 0, selectedChannels.get(0), nLevLow);
                    }
                }
            }
            // A value of -1 or below means there is no second parameter to store or send.
            if (nLevLowOther > -1) {
                AudioTables.levelsByCode.get(nParam).index = nLevLowOther;
                AudioTables.BandState[] arrOther = (AudioTables.BandState[]) AudioTables.bandsByModel.get(AudioTables.levelsByCode.get(nParam).pid);
                arrOther[AudioTables.levelsByCode.get(nParam).lowCode].minValue = nLevLowOther;
                AudioTables.bandsByModel.put(AudioTables.levelsByCode.get(nParam).pid, arrOther);
                if (selectedChannels.size() != 0) {
                    // In every batch the first argument of sendConfigPacket equals the number of
                    // packets in that batch. The fourth argument is true only on the first packet
                    // and the fifth only on the last. Here the batch is the edited code, then each
                    // linked code, then nParam, so a limiter edit with three linked codes sends 5
                    // packets, each carrying 5.
                    int nChannel = selectedChannels.size() + 2;
                    sendConfigPacket(nChannel, nFreq, nLevFreq, true, false);
                    for (int n = 0; n < selectedChannels.size(); n++) {
                        sendConfigPacket(nChannel, selectedChannels.get(n), nLevFreq, false, false);
                    }
                    sendConfigPacket(nChannel, nParam, nLevLowOther, false, true);
                } else {
                    sendConfigPacket(2, nFreq, nLevFreq, true, false);
                    sendConfigPacket(2, nParam, nLevLowOther, false, true);
                }
            } else if (selectedChannels.size() != 0) {
                // Same batch rule without the trailing nParam packet: one edited code plus one
                // linked volume code gives 2 packets, both carrying 2.
                int nChannel = selectedChannels.size() + 1;
                sendConfigPacket(nChannel, nFreq, nLevFreq, true, false);
                boolean isLast = false;
                for (int n = 0; n < selectedChannels.size(); n++) {
                    if (n == selectedChannels.size() - 1) {
                        isLast = true;
                    }
                    sendConfigPacket(nChannel, selectedChannels.get(n), nLevFreq, false, isLast);
                }
            } else {
                sendConfigPacket(1, nFreq, nLevFreq, true, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Loads a stored config from byteData, or from the file at path when byteData is null. The
     * parsed code-to-value map and i are passed to applyConfigValues.
     */
    public final void loadConfig(String path, int i, byte[] byteData) {
        try {
            ByteArrayOutputStream bufferBytes = null;
            // A non-null byteData is used and path is not read. A missing file returns silently,
            // without a toast.
            if (byteData == null) {
                File file = new File(path);
                if (!file.exists()) {
                    return;
                }
                byte[] bytes = new byte[4096];
                bufferBytes = new ByteArrayOutputStream();
                InputStream inputStream = null;
                try {
                    inputStream = new FileInputStream(file);
                    while (true) {
                        int count = inputStream.read(bytes);
                        if (count == -1) {
                            break;
                        }
                        bufferBytes.write(bytes, 0, count);
                    }
                } finally {
                    bufferBytes.close();
                    if (inputStream != null) {
                        inputStream.close();
                    }
                }
            }
            byte[] dataBytes;
            if (byteData == null) {
                dataBytes = inflateData(bufferBytes.toByteArray(), true);
            } else {
                dataBytes = inflateData(byteData, true);
            }
            new String(dataBytes, 0, dataBytes.length);
            // Insertion order follows the document. A repeated code keeps its last value at the
            // position of its first occurrence.
            Map<Integer, Integer> itemMap = new LinkedHashMap<>();
            String tag = AudioTables.getModelName(AudioTables.deviceInfo.modelId);
            Document dom = parseXml(dataBytes);
            dom.getDocumentElement().normalize();
            NodeList itemList = dom.getElementsByTagName(tag);
            dom.getDocumentElement().getNodeName();
            itemList.getLength();
            for (int n = 0; n < itemList.getLength(); n++) {
                Node nNode = itemList.item(n);
                // Type 1 is Node.ELEMENT_NODE, so text and comment nodes between elements are
                // skipped.
                if (nNode.getNodeType() == 1) {
                    NodeList configSetting = nNode.getChildNodes();
                    for (int item = 0; item < configSetting.getLength(); item++) {
                        Node settingNode = configSetting.item(item);
                        if (settingNode.getNodeType() == 1) {
                            Element element = (Element) settingNode;
                            try {
                                // Attribute c is parsed as hex and the text as decimal, so an
                                // entry with c="6102" and text 5 yields code 24834 with value 5.
                                // An entry that fails either parse is skipped alone, and the
                                // others still load.
                                int codeId = Integer.parseInt(element.getAttribute("c").trim(), 16);
                                int iValue = Integer.parseInt(element.getTextContent().trim());
                                itemMap.put(codeId, iValue);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }
                }
            }
            itemMap.size();
            int model = AudioTables.deviceInfo.modelId;
            // The entry count must match the model exactly: 489 for model 104, and 232 for model 1
            // with scanMode at least 2 or for any model in the 301 group. Other models are applied
            // unchecked. On a mismatch nothing is applied.
            if (model == 104) {
                if (itemMap.size() != 489) {
                    showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.loadConfigFail));
                    // Posted with zero delay, so the timer cancel and dialog dismissal run in a
                    // later message on the calling thread's looper, after this method returns.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.cancelTimer(MainActivity.this, configTimer);
                            dismissDialog(dialog);
                        }
                    }, 0);
                    return;
                }
            } else if ((model == 1 && MyApplication.scanMode >= 2 || AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) && itemMap.size() != 232) {
                showToast(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.loadConfigFail));
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        MainActivity.cancelTimer(MainActivity.this, configTimer);
                        dismissDialog(dialog);
                    }
                }, 0);
                return;
            }
            applyConfigValues(itemMap, i);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Resets one group's bands toward defaults and queues only the values that actually change.
     * With subIndex -1, every band's stepSize, minValue and maxValue are reset. Any other index
     * resets that band's stepSize and maxValue but leaves minValue.
     */
    public final void applyGroupChanges(int group, int subIndex) {
        AudioTables.BandState[] arr = (AudioTables.BandState[]) AudioTables.bandsByModel.get(group);
        // Each call starts a fresh batch: pending commands and the previous deviceList are
        // dropped.
        if (commandQueue.size() > 0) {
            commandQueue.clear();
        }
        deviceList = new ArrayList<>();
        if (subIndex == -1) {
            Map<Integer, Integer> map = new LinkedHashMap<>();
            // Default band frequencies for model 304; other models take them from the config
            int[] bandloFreq = new int[]{20, 50, 100, 500, 1000, 5000, 10000, 20000, 300, 3000};
            try {
                if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
                    map = parseConfigXml();
                }
            } catch (Exception e2) {
                e2.printStackTrace();
            }
            for (int i3 = 0; i3 < arr.length; i3++) {
                try {
                    int i = arr[i3].lowCodeAlt;
                    // The cast drops any fraction of frequencyBase, so stepSize is reset to its
                    // whole-number part.
                    int base = (int) AudioTables.centerFrequency;
                    float freq = base;
                    if (freq != arr[i3].stepSize) {
                        // Skip the extra bands of model 304 whose channel is switched off
                        if (AudioTables.isModel304(AudioTables.deviceInfo.modelId) && i3 >= 8) {
                            if (group == 8) {
                                if (i3 == 8 && MyApplication.getChannelMode(7) == 0 || i3 == 9 && MyApplication.getChannelMode(8) == 0) {
                                    continue;
                                }
                            } else if (group == 0) {
                                if (i3 == 8 && MyApplication.getChannelMode(3) == 0 || i3 == 9 && MyApplication.getChannelMode(4) == 0) {
                                    continue;
                                }
                            }
                        }
                        AudioTables.levelsByCode.get(i).index = base;
                        arr[i3].stepSize = freq;
                        deviceList.add(new AudioTables.Pair(i, base));
                        commandQueue.add(new AudioTables.ParamSet(i, base, i3, group));
                    }
                    // For model 304 only bands 0 to 7 get min and max resets, so only the first
                    // eight bandloFreq entries are ever read.
                    if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId) || i3 < 8) {
                        int nPass = arr[i3].lowCode;
                        int value;
                        if (AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
                            value = bandloFreq[i3];
                        } else {
                            // A band whose lowCode is absent from the map throws here. The
                            // per-band catch then skips its min and max resets but keeps the
                            // stepSize reset already queued. If parseConfigXml failed, the map is
                            // empty and this happens for every band.
                            value = map.get(nPass).intValue();
                        }
                        freq = (float) value;
                        // Equal values queue nothing, so a group already at its defaults yields an
                        // empty deviceList.
                        if (freq != arr[i3].minValue) {
                            AudioTables.levelsByCode.get(nPass).index = value;
                            arr[i3].minValue = freq;
                            deviceList.add(new AudioTables.Pair(nPass, value));
                            commandQueue.add(new AudioTables.ParamSet(nPass, value, i3, group));
                        }
                        nPass = arr[i3].highCode;
                        int high = AudioTables.maxDbValue;
                        freq = (float) high;
                        if (freq != arr[i3].maxValue) {
                            AudioTables.levelsByCode.get(nPass).index = high;
                            arr[i3].maxValue = freq;
                            deviceList.add(new AudioTables.Pair(nPass, high));
                            commandQueue.add(new AudioTables.ParamSet(nPass, high, i3, group));
                        }
                    }
                } catch (Exception e3) {
                }
            }
        } else {
            int i = arr[subIndex].lowCodeAlt;
            int base = (int) AudioTables.centerFrequency;
            float freq = base;
            if (freq != arr[subIndex].stepSize) {
                AudioTables.levelsByCode.get(i).index = base;
                arr[subIndex].stepSize = freq;
                deviceList.add(new AudioTables.Pair(i, base));
                commandQueue.add(new AudioTables.ParamSet(i, base, subIndex, group));
            }
            if (!AudioTables.isModel304(AudioTables.deviceInfo.modelId) || subIndex < 8) {
                i = arr[subIndex].highCode;
                int levelHigh = AudioTables.maxDbValue;
                freq = (float) levelHigh;
                if (freq != arr[subIndex].maxValue) {
                    AudioTables.levelsByCode.get(i).index = levelHigh;
                    arr[subIndex].maxValue = freq;
                    deviceList.add(new AudioTables.Pair(i, levelHigh));
                    commandQueue.add(new AudioTables.ParamSet(i, levelHigh, subIndex, group));
                }
            }
        }
        deviceList.size();
        // With no changes the method returns before storing arr, notifying listeners, mirroring or
        // sending.
        if (deviceList.size() <= 0) {
            return;
        }
        AudioTables.bandsByModel.put(group, arr);
        if (callback != null) {
            callback.onSliderTouched(group, -1);
            ((SliderListener) mainFragment).onSliderTouched(group, -1);
        }
        // recursionDepth limits the mirroring to one level. The partner call runs at depth 1,
        // takes the sending branch and resets the depth to 0.
        int depth = this.recursionDepth;
        // Groups 13 and 14 mirror each other: apply the same change to the partner group first
        if (depth == 0 && group == 13 && MyApplication.stateTwo == MyApplication.stateOne) {
            this.recursionDepth = depth + 1;
            applyGroupChanges(14, subIndex);
        } else if (depth == 0 && group == 14 && MyApplication.stateTwo == MyApplication.stateOne) {
            this.recursionDepth = depth + 1;
            applyGroupChanges(13, subIndex);
        } else {
            // Model 304 sends only while connected. It starts with sendNextConfig and, except for
            // deviceIndex 12, shows a 10000 ms loading notice. Other models call flushPending.
            if (AudioTables.deviceInfo.modelId == 304) {
                if (connected) {
                    if (MyApplication.deviceIndex != 12) {
                        showTimedPopup(10000, MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Popup_Loading_sendConfig));
                    }
                    sendNextConfig();
                }
            } else {
                flushPending();
            }
            this.recursionDepth = 0;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        hideSystemUi();

        setContentView(R.layout.activity_main);
        TouchConfigStore store = TouchConfigStore.getInstance(getApplicationContext());

        // Context & fragment host
        context = getApplicationContext();
        FragmentManager hostImpl = (fragmentManager = getSupportFragmentManager());
        listener = hostImpl.beginTransaction();

        // Restore the saved model; model 304 starts on TAB_MIC1
        AudioTables.deviceInfo.modelId = store.prefs.getInt("modelsave", 1797);
        AudioTables.deviceInfo.code = store.prefs.getInt("VFDsave", 0);
        if (AudioTables.isModel304(AudioTables.deviceInfo.modelId)) {
            MyApplication.currentTab = MyApplication.MainTab.TAB_MIC1;
        }

        DeviceState.init();
        String namChip = DeviceState.deviceName;

        AudioTables.DeviceInfo info = AudioTables.deviceInfo;
        int modelId = info.modelId;
        int code = info.code;

        centerPanel = findViewById(R.id.layoutMain);
        drawerContent = findViewById(R.id.layoutConnect);
        contentLayout3 = findViewById(R.id.layoutOption);

        drawerLayout = findViewById(R.id.drawer_layout);
        drawerLayout.setScrimColor(android.graphics.Color.parseColor("#90000000"));
        // listen for drawer open/close
        drawerLayout.setDrawerListener(new MyDrawerLayout.DrawerListener() {
            @Override
            public void onDrawerSlide(View drawerView, float slideOffset) {
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_HOME, MyApplication.MainTab.TAB_CONNECTION);
            }

            @Override
            public void onDrawerClosed(View drawerView) {

                MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_HOME);
            }

            @Override
            public void onDrawerStateChanged(int newState) {
            }
        });

        tabMenu = findViewById(R.id.TopTabMenu);
        tabMenu.setOnTopTabMenuListener(new OnTopTabMenuListener() {
            public void onOptionLinkClicked() {
                // When busy, the connection tab first returns to home, and only then does home
                // move to the settings tab. The same order is used in the two handlers below.
                if (busy) MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_CONNECTION, MyApplication.MainTab.TAB_HOME);
                MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_HOME, MyApplication.MainTab.TAB_SETTING_LINK);
            }

            public void onOptionAdvanceClicked() {
                if (busy) MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_CONNECTION, MyApplication.MainTab.TAB_HOME);
                MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_HOME, MyApplication.MainTab.TAB_SETTING_ADVANCE);
            }

            @Override
            public void onTopTabMenuOptionTab() {
                if (busy) MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_CONNECTION, MyApplication.MainTab.TAB_HOME);
                MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_HOME, MyApplication.MainTab.TAB_SETTING_MENU);
            }

            @Override
            public void onTopTabMenuLeftTab() {
                MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_HOME, MyApplication.MainTab.TAB_CONNECTION);
                drawerLayout.openDrawer(GravityCompat.END); // open on the right
                // The popup is placed 10 dp left of the connect area's right edge and 10 dp below
                // its bottom.
                onTitleClick(tabMenu.leftTabRect.right - MyApplication.dpToPx(10), tabMenu.leftTabRect.bottom + MyApplication.dpToPx(10));
                startPollTimer();
            }

            @Override
            public void onTopTabMenuRightTab(MyApplication.MainTab tab, boolean selected) {
                // A new page tab replaces both middle fragments.
                if (selected) {
                    switchTab(tab);
                    createMidFragment(tab);
                }
            }

            public void onIconClick(View v) {
                if (MyApplication.resolveTab(MyApplication.currentTab) == MyApplication.MainTab.TAB_HOME){
                    MyApplication.setAnimationReturn(MainActivity.this, MyApplication.MainTab.TAB_HOME, MyApplication.MainTab.TAB_MIC1);
                }
            }
        });

        bottomLayout = findViewById(R.id.LayoutBot);
        contentPanel = findViewById(R.id.LayoutMidBot);
        rightPanel = findViewById(R.id.Mi30_layoutMain);

        tabLayout = findViewById(R.id.Mi30_tablayout);
        viewPager = findViewById(R.id.Mi30_pager);
        bottomLayout2 = findViewById(R.id.Mi30_layoutEq);
        settingView = findViewById(R.id.Mi30_SettingView);
        settingView.setMi30_OnSettingListener(this);

        // Restart both background tasks
        if (connectTask != null) {
            connectTask.cancel(true);
            connectTask = null;
        }
        connectTask = new DownloadFirmwareTask();
        connectTask.execute();

        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
        scanTask = new DownloadAndInstallTask();
        scanTask.execute();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter, no receiver is registered and audioManager, transport and the LE service
        // binding stay null.
        if (bluetoothAdapter != null) {
            // The overload that takes an export flag exists from API 33; older releases only have
            // the two-argument form.
            if (android.os.Build.VERSION.SDK_INT >= 33) {
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED), RECEIVER_EXPORTED);
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED), RECEIVER_EXPORTED);

                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED), RECEIVER_EXPORTED);
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED), RECEIVER_EXPORTED);
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED), RECEIVER_EXPORTED);
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED), RECEIVER_EXPORTED);

                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND), RECEIVER_EXPORTED);
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED), RECEIVER_EXPORTED);
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED), RECEIVER_EXPORTED);
                context.registerReceiver(bluetoothReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"), RECEIVER_EXPORTED);
            } else {
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothA2dp.ACTION_CONNECTION_STATE_CHANGED));
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothA2dp.ACTION_PLAYING_STATE_CHANGED));

                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_BOND_STATE_CHANGED));
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_CONNECTED));
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECT_REQUESTED));
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_ACL_DISCONNECTED));

                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothDevice.ACTION_FOUND));
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_DISCOVERY_FINISHED));
                context.registerReceiver(bluetoothReceiver, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
                context.registerReceiver(bluetoothReceiver, new IntentFilter("android.media.VOLUME_CHANGED_ACTION"));
            }

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            transport = new BluetoothService(context, messageHandler);

            Intent gattServiceIntent = new Intent(this, BluetoothLeService.class);
            // BIND_AUTO_CREATE creates the service if it is not running. onDestroy unbinds it.
            bindService(gattServiceIntent, serviceConnection, BIND_AUTO_CREATE);
        }

        // ====== Setup UI ======
        // Put the option fragment into R.id.fragmentOption
        FragmentManager host = fragmentManager;
        FragmentTransaction transaction = host.beginTransaction();
        // A fragment already held in deviceSocket is removed in the same transaction, and then a
        // new OptionSideFragment takes its place.
        Fragment oldFragment = deviceSocket;
        if (oldFragment != null) {
            transaction.remove(oldFragment);
        }
        transaction.replace(R.id.fragmentOption, deviceSocket = new OptionSideFragment(), null);
        transaction.commit();

        initFragments();

        // ====== Reset UI & Send config ======
        if (!AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
            refreshBottomPanel();
            sendConfig(AudioTables.deviceInfo.modelId);
            switchTab(MyApplication.currentTab);
            createMidFragment(MyApplication.currentTab);
        } else {
            restoreMainScreen();
        }


        MyApplication.emptyText = MyApplication.getCurrentDeviceName();
        MyApplication.stateTwo = store.prefs.getInt("OptionLinkControl", MyApplication.stateOne);


        // ====== Poll every 200 ms until the option list is loaded ======
        Timer timer = new Timer();
        // java.util.Timer runs this on its own background thread, not the UI thread, first with no
        // delay and then every 200 ms. It cancels itself only once releaseTimeOptions is
        // non-empty; until then it keeps polling.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (AudioTables.releaseTimeOptions.size() > 0) {
                    cancelTimer(MainActivity.this, timer); // Stop the timer
                    MyApplication.initialized = true;

                    // Send setup to the bottom and main fragments
                    if (!AudioTables.isAnyModel(AudioTables.deviceInfo.modelId)) {
                        // For model 304 on TAB_HOME the setup is not sent to either fragment.
                        if (AudioTables.isModel304(AudioTables.deviceInfo.modelId) && MyApplication.currentTab == MyApplication.MainTab.TAB_HOME) {}
                        else {
                            sendSetup(bottomFragment);
                            sendSetup(mainFragment);
                        }
                    }
                }
            }
        }, 0, 200);

        locationManager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);

    }

    @Override
    public void onDestroy() {
        // optionLevels is static and outlives this activity, so it is cleared before the activity
        // goes away.
        Map<Integer, AudioTables.LevelEntry> levels = AudioTables.levelsByCode;
        if (levels != null) {
            levels.clear();
        }
        // A single try covers every cleanup step, so a throw from an earlier call skips all the
        // steps after it.
        try {
            // stop operation
            context.unregisterReceiver(bluetoothReceiver);
            unbindService(serviceConnection);
            if (bluetoothEnabled) stopDeviceScan();
            if (scanTimer != null) scanTimer.cancel();
            if (connectTimer != null) connectTimer.cancel();

            if (retryTimer2 != null) retryTimer2.cancel();
            if (retryTimer != null) retryTimer.cancel();
            if (responseTimer != null) responseTimer.cancel();

            // The pending packet and the attempt counter are reset so that nothing is retried
            // after the activity is gone.
            pendingBytes = null;
            attemptCount = 0;
            if (transport != null) transport.stop();

            if (leService != null) {
                leService.stopScan();
                leService.disconnect();
            }


        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // busy records that the activity was paused. onResume reads it to decide whether to
        // restart polling, and then clears it.
        busy = true;
        // A scan is stopped only when no connection is active or in progress, so a connect that is
        // underway keeps running while paused.
        if (!MainActivity.connected && !MainActivity.connecting) {
            stopDeviceScan();
            if (scanTimer != null) scanTimer.cancel();
        }


    }

    @Override
    public void onResume() {
        super.onResume();

        if (!MyApplication.inForeground) {
            MyApplication.inForeground = true;
        }


        String namChip = DeviceState.deviceName;

        boolean isEnabledGPS = locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);

        // The settings check runs only when the GPS provider is off but the device has one.
        // Devices without a GPS provider skip it entirely.
        if (!isEnabledGPS) {
            LocationManager locService = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
            boolean isEnabled = false;
            if (locService != null) {
                List<String> providers = locService.getAllProviders();
                if (providers != null) {
                    isEnabled = providers.contains(LocationManager.GPS_PROVIDER);
                }
            }
            if (isEnabled) {

                // The client is built and connected only once. Later resumes reuse it and only
                // enqueue a new settings check.
                if (apiClient == null) {
                    Set requiredScopes = new HashSet<>();
                    Set optionalScopes = new HashSet<>();
                    ArrayMap resolvedApiSettings = new ArrayMap<>();
                    ArrayMap allApis = new ArrayMap<>();
                    Object sharedLock = AvailabilityChecker.sharedLock;
                    AvailabilityChecker availability = AvailabilityChecker.instance;
                    ApiEntry.ClientFactory<SignInSession, SignInSettings> clientFactory = SignInApis.clientFactory;
                    ArrayList connectionCallbacks = new ArrayList<>();
                    ArrayList connectionFailedListeners = new ArrayList<>();
                    Looper looper = getMainLooper();
                    String packageName = getPackageName();
                    String className = getClass().getName();

                    // Add the location API
                    ApiEntry api = LocationApis.api;
                    Preconditions.checkNotNull(api, "Api must not be null");
                    allApis.put(api, null);

                    List scopes = Collections.emptyList();
                    optionalScopes.addAll(scopes);
                    requiredScopes.addAll(scopes);

                    // Connection and failure listeners
                    connectionCallbacks.add(new app.connect.runnables.ConnectionListener(this));
                    connectionFailedListeners.add(new ResultLogger(this));

                    Preconditions.checkArgument(!allApis.isEmpty(), "must call addApi() to add at least one API");
                    SignInSettings defaultSettings = SignInSettings.defaults;
                    ApiEntry<SignInSettings> signInApi = SignInApis.api;
                    SignInSettings signInSettings = allApis.containsKey(signInApi) ? (SignInSettings) allApis.get(signInApi) : defaultSettings;
                    ClientOptions clientOptions = new ClientOptions(
                            null, // account
                            requiredScopes,
                            resolvedApiSettings,
                            0, // gravityForPopups
                            null,
                            packageName,
                            className,
                            signInSettings);

                    Map optionalApis = clientOptions.optionalApis;
                    ArrayMap defaultMap = new ArrayMap<>();
                    ArrayMap clientMap = new ArrayMap<>();
                    ArrayList tempList = new ArrayList<>();
                    ApiEntry lastForbidden = null;

                    // Only LocationApis.api is added to allApis above, so this loop builds one
                    // client. At most one API may provide sign-in; a second one throws "<name>
                    // cannot be used with <name>".
                    for (ApiEntry a : (Set<ApiEntry>) allApis.keySet()) {
                        Object apiOpts = allApis.get(a);

                        boolean optional = false;
                        if (optionalApis.get(a) != null) optional = true;
                        defaultMap.put(a, optional);

                        ConnectionStatus temporaryApiConnectionStatus = new ConnectionStatus(a, optional);
                        tempList.add(temporaryApiConnectionStatus);

                        Preconditions.checkState(a.factory != null,
                                "This API was constructed with a SimpleClientBuilder. Use getSimpleClientBuilder");
                        ApiEntry.ServiceClient client = a.factory.buildClient(this, looper, clientOptions, apiOpts, temporaryApiConnectionStatus, temporaryApiConnectionStatus);

                        clientMap.put(a.key(), client);

                        if (client.providesSignIn()) {
                            if (lastForbidden != null) {
                                String nameB = a.name;
                                String nameA = lastForbidden.name;
                                int capacity = f_2.l(nameA, f_2.l(nameB, 21));
                                throw new IllegalStateException(new StringBuilder(capacity)
                                        .append(nameB).append(" cannot be used with ")
                                        .append(nameA).toString());
                            }
                            lastForbidden = a;
                        }
                    }

                    // Both scope sets are filled from the same empty list, so they compare equal
                    // and this check passes.
                    if (lastForbidden != null) {
                        boolean scopesEqual = requiredScopes.equals(optionalScopes);
                        Object[] formatArgs = {lastForbidden.name};
                        if (!scopesEqual) {
                            throw new IllegalStateException(String.format("Must not set scopes in GoogleApiClient.Builder when using %s. Set account in GoogleSignInOptions.Builder instead.", formatArgs));
                        }
                    }

                    int clientId = ApiManager.computeKey(clientMap.values(), true);
                    ReentrantLock reentrantLock = new ReentrantLock();
                    ApiManager manager = new ApiManager(
                            this,
                            reentrantLock,
                            looper,
                            clientOptions,
                            availability,
                            clientFactory,
                            defaultMap,
                            connectionCallbacks,
                            connectionFailedListeners,
                            clientMap,
                            -1,
                            clientId,
                            tempList);

                    // Register the client instance
                    Set<ConnectionHelper> registry = ConnectionHelper.registry;
                    synchronized (registry) {
                        registry.add(manager);
                    }

                    apiClient = manager;

                    apiClient.connect();
                }

                LocationRequest locationRequest = new LocationRequest();
                locationRequest.a = 100; // PRIORITY_HIGH_ACCURACY
                LocationRequest.b(GPS_INTERVAL_MS);
                locationRequest.b_4 = GPS_INTERVAL_MS;

                // While d is false, c is set to a sixth of GPS_INTERVAL_MS: 30000 / 6.0 = 5000.
                // The next lines then set c to GPS_FAST_INTERVAL_MS (5000) and d to true in every
                // case.
                if (!locationRequest.d) {
                    double interval = GPS_INTERVAL_MS;
                    locationRequest.c = (long) (interval / 6.0);
                }
                LocationRequest.b(GPS_FAST_INTERVAL_MS);
                locationRequest.d = true;
                locationRequest.c = GPS_FAST_INTERVAL_MS;

                ArrayList<LocationRequest> requests = new ArrayList<>();
                requests.add(locationRequest);

                // Check the location settings and ask to resolve them if needed
                ConnectionHelper client = apiClient;
                SettingsRequest settingsRequest = new SettingsRequest(requests, true, false, null);
                client.enqueue(new ChecksRunner(client, settingsRequest)).setCallback(new ResolutionCallback(this));
            }
        }

        hideSystemUi();

        // When coming back from a pause while idle, the config flag is reset and retryCount3 goes
        // back to bufferSize (16) before polling starts again.
        if (busy && !connected && !connecting) {
            configLoaded = false;
            retryCount3 = bufferSize;
            startPollTimer();
        }

        busy = false;

    }

    @Override
    public void onTitleClick(int xCoordinate, int yCoordinate) {
        // While recording, the disconnect confirmation is shown instead of a scan. deviceIndex is
        // set first because it is passed to showPopup.
        if (MyApplication.recording) {
            MyApplication.deviceIndex = 17;
            showPopup(MyApplication.deviceIndex, MyApplication.localizedContext.getResources().getString(R.string.Popup_Note), MyApplication.localizedContext.getResources().getString(R.string.Disconnect), MyApplication.localizedContext.getResources().getString(R.string.popup_no), MyApplication.localizedContext.getResources().getString(R.string.popup_yes), -1, "", -1, -1);
        } else {
            // show the BLE scan popup
            MyApplication.deviceIndex = 16;
            errorDialog = new Dialog(this);
            errorDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            errorDialog.getWindow().setDimAmount(0f);
            errorDialog.setContentView(R.layout.mi30_popup_scan);
            // FLAG_NOT_FOCUSABLE is set while the immersive system UI flags are applied, and
            // cleared before show() so the dialog can take input.
            errorDialog.getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            errorDialog.getWindow().getDecorView().setSystemUiVisibility(
                    android.view.View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | android.view.View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_LOW_PROFILE
                            | android.view.View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                            | android.view.View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | android.view.View.SYSTEM_UI_FLAG_FULLSCREEN
            );
            errorDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
            Window window = errorDialog.getWindow();
            WindowManager.LayoutParams wlp = window.getAttributes();
            // With TOP | RIGHT gravity, x is measured from the right edge of the screen and y from
            // the top.
            wlp.gravity = Gravity.TOP | Gravity.RIGHT;
            wlp.y = yCoordinate;
            wlp.x = xCoordinate;
            window.setAttributes(wlp);
            errorDialog.show();

            statusText2 = (TextView) errorDialog.findViewById(R.id.txtBLENotice);
            // A darker grey (89) is used when DeviceState.lightTheme is set, and a lighter grey (191)
            // otherwise.
            if (DeviceState.lightTheme) statusText2.setTextColor(Color.argb(255, 89, 89, 89));
            else statusText2.setTextColor(Color.argb(255, 191, 191, 191));
            statusText2.setText(MyApplication.localizedContext.getString(R.string.BLE_notice));
            LoadConfigHeadView BLE_HeadScan = errorDialog.findViewById(R.id.BLE_HeadScan);
            BLE_HeadScan.setMi30_OnScanListener(new ActivityWrapper(this));
            scannedDevicesLayout = errorDialog.findViewById(R.id.BLE_devices);
            startLeScan();  // start BLE search
        }

    }

    /**
     * Each level's stored index is turned into the value of the option at that index, and
     * insertion order is kept. For example, if the options for a code have values 10, 20 and 30,
     * index 1 gives 20 and index 5 falls back to the last option, 30. When a code has no options,
     * the raw index is stored as is. If converting an entry throws, nothing is put for that code.
     */
    public final Map<Integer, Integer> convertLevels(Map<Integer, AudioTables.LevelEntry> origin) {
        Map<Integer, Integer> result = new LinkedHashMap<>();
        for (Map.Entry<Integer, AudioTables.LevelEntry> e : origin.entrySet()) {
            try {
                int code = e.getKey().intValue();
                int value = e.getValue().index;
                List<AudioTables.Option> options = AudioTables.getOptions(code);
                if (options != null && options.size() > 0) {
                    try {
                        value = options.get(value).value;
                    } catch (Exception e2) { // index out of range: use the last option
                        value = options.get(options.size() - 1).value;
                    }
                }
                result.put(code, value);
            } catch (Exception e3) {
                result.size();
                int level = e.getValue().index;
            }
        }
        return result;
    }

    // Resends the buffered bytes, at most three times
    public final void flushOutBuffer() {
        byteBuffer.size();
        try {
            // An empty buffer sends nothing and does not use up an attempt.
            if (byteBuffer.size() > 0 && chunkIndex < 3) {
                chunkIndex++;
                if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                    // awaitingReply is set before the write, so a reply that arrives while the write
                    // is still running already finds the flag set.
                    awaitingReply = true;
                    transport.write(byteBuffer.toByteArray());
                } else sendPacket(null, byteBuffer.toByteArray());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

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
                writeShort(outputBuffer, level, index);
                if (sendToDevice) {
                    // Framed path when not recording and not a connected 301-group device.
                    // Otherwise isAnyModel goes as a BLE packet with command 4 and the rest as
                    // frame 9.
                    if (!MyApplication.recording && (!AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) || !MyApplication.connected)) {
                        sendPacket(MyApplication.levelHigh, outputBuffer.toByteArray());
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
                        bandCount = 0;
                    }

                    int HEADER_LEN = 4;
                    // Data length is kept a multiple of 4
                    int dataLen = CHUNK - bandCount;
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
                    sendListPacket(nDeviceState, part);
                }
            } else {
                // Done with payload stream
                MyApplication.selectedIndex = -1;
                attemptCount = 0;
                if (connectTimer != null) connectTimer.cancel();
                if (configTimer != null) configTimer.cancel();
                if (MyApplication.deviceIndex != 0) dismissDialog(dialog);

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
                                writeShort(outputBuffer, 25097, 6);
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
                                    writeShort(outputBuffer, 25097, 2);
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
                        showTimedPopup(10000, loadingSendConfig);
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
            if (MyApplication.deviceIndex != 0) dismissDialog(dialog);
            MyApplication.selectedIndex = -1;
            // An extra command is sent only when attemptCount is 1, and the count is then reset.
            if (attemptCount == 1) {
                outputBuffer = new ByteArrayOutputStream();
                writeShort(outputBuffer, 25097, 2);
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
                            dismissDialog(dialog);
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
                byteBuffer = new ByteArrayOutputStream();
                byteBuffer.write(nDeviceState);
                if (payload != null) {
                    byteBuffer.write(payload);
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
            showTimedPopup(7000, loading_loadConfig);
            outputBuffer = new ByteArrayOutputStream();
            writeShort(outputBuffer, 25097, 1);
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
                sendCallerId(f_2.s("").append((char) MyApplication.selectedIndex).toString());
            }
        }
    }

    /**
     * Builds and sends the current level table plus its digest, then arms a 12 s retry. Nothing is
     * sent when the digest matches the last one sent. Any exception ends the call quietly, and
     * fields already assigned keep their new values.
     */
    public final void sendEqConfig(int totalEntries) {
        try {
            // The old map is emptied in place, so anything still holding that map object sees it
            // empty. The reference is then replaced below.
            if ((AudioTables.levelDefaults != null) && (AudioTables.levelDefaults.size() > 0)) {
                AudioTables.levelDefaults.clear();
            }
            AudioTables.levelsByCode.size();
            Map<Integer, Integer> byteData = convertLevels(AudioTables.levelsByCode);
            AudioTables.levelDefaults = byteData;

            byte[] packet = AudioTables.computeHash(byteData);

            try {
                MyApplication.toHexString(pendingBytes);
                MyApplication.toHexString(packet);
            } catch (Exception e) {
                MyApplication.toHexString(packet);
            }

            // pendingBytes holds the digest the box is known to hold (read or last sent). It is
            // null when unknown or after a failed send, so that call always goes out.
            if ((pendingBytes != null) && AudioTables.bytesEqual(pendingBytes, packet)) {
                showToast(MyApplication.localizedContext.getResources()
                        .getString(R.string.Popup_loadConfig_same));
                return;
            }

            // Send state is reset only once a send is certain, so a repeated config leaves the
            // retry count and mode untouched.
            attemptCount = 1;
            pendingBytes = packet;
            retryCount4 = 0;

            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            // Each entry takes 4 bytes: key high, key low, value high, value low. Only the low 16
            // bits of each survive. For example, key 0x0123 with value 300 gives 01 23 01 2C.
            // Entries follow the map's iteration order.
            for (Map.Entry<Integer, Integer> e : AudioTables.levelDefaults.entrySet()) {
                int k = e.getKey();
                baos.write((byte) ((k >> 8) & 0xFF));
                baos.write((byte) ((k >> 0) & 0xFF));

                int v = e.getValue();
                baos.write((byte) ((v >> 8) & 0xFF));
                baos.write((byte) ((v >> 0) & 0xFF));
            }
            // The digest follows the entries directly, with no separator.
            baos.write(pendingBytes, 0, pendingBytes.length);

            byte[] fullPacket = baos.toByteArray();
            receiveBuffer = new ArrayList<>();
            for (int i = 0; i < fullPacket.length; i++) {
                buildCommand(receiveBuffer, fullPacket[i], false);
            }

            // Length trailer, low byte first
            int total = receiveBuffer.size();
            buildCommand(receiveBuffer, (byte) ((total >> 0) & 0xFF), true);
            buildCommand(receiveBuffer, (byte) ((total >> 8) & 0xFF), true);

            sendPayloadChunks(receiveBuffer, totalEntries);
            // The previous timer is cancelled first, so only one retry task is pending at a time.
            if (connectTimer != null) connectTimer.cancel();
            connectTimer = new Timer();
            connectTimer.schedule(new LoadConfigTimeoutTask(this, totalEntries), 12000L);

        } catch (Exception ignored) {}
    }

    /**
     * Sends a loaded config under a code. codeL sets attemptCount to 2 and codeO sets it to 1; any
     * other code leaves attemptCount unchanged and adds no prefix bytes. Model 304 goes through
     * advanceConfigQueue instead of the framing below. Exceptions end the call quietly.
     */
    public final void sendLoadedConfig(int code) {
        try {
            if ((AudioTables.levelDefaults != null) && (AudioTables.levelDefaults.size() > 0)) {
                AudioTables.levelDefaults.clear();
            }
            AudioTables.levelsByCode.size();
            Map<Integer, Integer> state = convertLevels(AudioTables.levelsByCode);
            AudioTables.levelDefaults = state;

            byte[] packet = AudioTables.computeHash(state);
            try {
                int idx = MyApplication.selectedIndex;
                MyApplication.toHexString(pendingBytes);
                MyApplication.toHexString(packet);
            } catch (Exception e) {
                MyApplication.toHexString(packet);
            }
            // On an unchanged config, the dialog is still closed and configTimer cancelled.
            // Posting with zero delay runs this after the current message on this thread's looper,
            // not inline.
            if ((pendingBytes != null) && AudioTables.bytesEqual(pendingBytes, packet)) {
                showToast(MyApplication.localizedContext.getResources().getString(R.string.Popup_loadConfig_same));
                Handler h = new Handler();
                h.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        cancelTimer(MainActivity.this, configTimer);
                        dismissDialog(MainActivity.this.dialog);
                    }
                }, 0L);
                return;
            }

            if (code == MyApplication.codeL) {
                attemptCount = 2;
            } else if (code == MyApplication.codeO) {
                attemptCount = 1;
            }

            pendingBytes = packet;
            retryCount4 = 0;

            if (AudioTables.deviceInfo.modelId == 304) {
                advanceConfigQueue(true);
            } else {
                // Entries and digest use the same 4-byte big-endian entry layout as sendEqConfig.
                receiveBuffer = new ArrayList<>();
                for (Map.Entry<Integer, Integer> e : AudioTables.levelDefaults.entrySet()) {
                    int k = e.getKey();
                    receiveBuffer.add((byte) ((k >> 8) & 0xFF));
                    receiveBuffer.add((byte) ((k >> 0) & 0xFF));
                    int v = e.getValue();
                    receiveBuffer.add((byte) ((v >> 8) & 0xFF));
                    receiveBuffer.add((byte) ((v >> 0) & 0xFF));
                }
                for (int i = 0; i < pendingBytes.length; i++) {
                    receiveBuffer.add(pendingBytes[i]);
                }
                // totalLen counts only entries plus digest. It excludes the two prefix bytes and
                // the two length bytes added in front below.
                int totalLen = receiveBuffer.size();
                if (code == MyApplication.codeL) {
                    // Each insert at index 0 pushes earlier ones back. For codeL the bytes end up
                    // as FF 00, and for codeO as 00 01.
                    receiveBuffer.add(0, (byte) 0);
                    receiveBuffer.add(0, (byte) -1);
                } else if (code == MyApplication.codeO) {
                    receiveBuffer.add(0, (byte) 1);
                    receiveBuffer.add(0, (byte) 0);
                }
                MyApplication.selectedIndex = code;
                // Length header, high byte first
                receiveBuffer.add(0, (byte) ((totalLen >> 0) & 0xFF));
                receiveBuffer.add(0, (byte) ((totalLen >> 8) & 0xFF));

                sendPayloadChunks(receiveBuffer, code);

                // Only one retry timer stays armed. A loaded config waits 15 s, against 12 s in
                // sendEqConfig.
                if (connectTimer != null) connectTimer.cancel();
                connectTimer = new Timer();
                connectTimer.schedule(new LoadConfigRetryTask(this, code), 15000L);
            }
        } catch (Exception ignored) {}
    }

    /** Shows the info popup with the app version and, when connected, the device versions. */
    @Override
    public void onReady() {
        if (drawerLayout.isDrawerOpen(contentLayout3)) {
            drawerLayout.closeDrawer(contentLayout3);
        }

        MyApplication.deviceIndex = 10;
        errorDialog = new Dialog(this, R.style.Theme_Dialog);
        // Feature 1 is FEATURE_NO_TITLE. The transparent ColorDrawable lets the layout draw its
        // own frame.
        errorDialog.requestWindowFeature(1);
        errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        errorDialog.setContentView(R.layout.item_popup_info);
        // Flag 8 is FLAG_NOT_FOCUSABLE. It is set while the immersive flags are applied and then
        // cleared, so the dialog does not bring back the system bars when it takes focus. 4871 is
        // IMMERSIVE_STICKY together with hide-navigation, fullscreen, layout-stable,
        // layout-hide-navigation and low-profile.
        errorDialog.getWindow().setFlags(8, 8);
        errorDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        errorDialog.getWindow().clearFlags(8);

        showDialogDelayed(errorDialog);

        TextView titleTop = (TextView) errorDialog.findViewById(R.id.txt_info_title_top);
        titleTop.setText(MyApplication.localizedContext.getResources().getString(R.string.info_title_top));

        TextView titleBot = (TextView) errorDialog.findViewById(R.id.txt_info_title_bot);
        titleBot.setText(MyApplication.localizedContext.getResources().getString(R.string.info_title_bot));

        TextView version = (TextView) errorDialog.findViewById(R.id.info_txtVersion);
        version.setText(MyApplication.localizedContext.getResources().getString(R.string.info_version) + " " + MyApplication.getAppVersion());

        if (connected) {
            TextView deviceInfoView = (TextView) errorDialog.findViewById(R.id.info_txtDevice);
            // Without a Bluetooth device, the label is shown with no address after it.
            String deviceInfo = "BT Address: ";
            if (MyApplication.bluetoothDevice != null) {
                deviceInfo = deviceInfo + MyApplication.bluetoothDevice.getAddress();
            }

            // When recording, or when a connected model of the 301 group is present, the device's
            // own summary replaces the per-component version lines.
            if (MyApplication.recording != false ||
                    (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected == true)) {
                deviceInfo = deviceInfo + "\n" + AudioTables.deviceInfo.bootLoader;
                if (MyApplication.debugMode) {
                    // The model info file is added only in debug mode. A read failure just leaves
                    // it out.
                    try {
                        String filePath = MyApplication.filesPath + "/" + MyApplication.modelInfoName;
                        String content = MyApplication.readModelInfo(filePath);
                        deviceInfo = deviceInfo + "\n" + content;
                    } catch (Exception ignored) {}
                }
            } else {
                deviceInfo = deviceInfo + "\n" +
                        MyApplication.localizedContext.getResources().getString(R.string.info_versionModel) + " " +
                        AudioTables.deviceInfo.modelId + " | " + AudioTables.deviceInfo.code;
                deviceInfo = deviceInfo + "\n" +
                        MyApplication.localizedContext.getResources().getString(R.string.info_versionSAM) + " " +
                        AudioTables.deviceInfo.getVersion();
                deviceInfo = deviceInfo + "\n" +
                        MyApplication.localizedContext.getResources().getString(R.string.info_date) + " " +
                        AudioTables.deviceInfo.label;
                deviceInfo = deviceInfo + "\n" +
                        MyApplication.localizedContext.getResources().getString(R.string.info_versionBT) + " " +
                        AudioTables.deviceInfo.serial + " | " + AudioTables.deviceInfo.region;
                deviceInfo = deviceInfo + "\n" +
                        MyApplication.localizedContext.getResources().getString(R.string.info_date) + " " +
                        AudioTables.deviceInfo.name;
                deviceInfo = deviceInfo + "\n" +
                        MyApplication.localizedContext.getResources().getString(R.string.info_versionMic) + " " +
                        AudioTables.deviceInfo.firmware;
            }
            deviceInfoView.setText(deviceInfo);
        }

        showDialogDelayed(errorDialog);
    }

    /** Lists the saved .smx configurations, or asks first when there are none. */
    @Override
    public void showErrorDialog(){
        if (drawerLayout.isDrawerOpen(contentLayout3)) {
            drawerLayout.closeDrawer(contentLayout3);
        }
        String dataFolder = MyApplication.filesPath;
        // Modes 10 and 11 keep configs under the micName subfolder; every other mode uses the
        // emptyText (device name) subfolder, as showSaveConfigDialog saves them.
        if ((DeviceState.state == 10) || (DeviceState.state == 11)) {
            dataFolder = MyApplication.ensureSubDir(dataFolder, MyApplication.micName);
        } else {
            dataFolder = MyApplication.ensureSubDir(dataFolder, MyApplication.emptyText);
        }
        File[] files = new File(dataFolder).listFiles();
        int totalFiles = files.length;
        String newFileName = MyApplication.micName;
        int remapLimit = AudioTables.deviceInfo.modelId;
        logLines = new ArrayList<>();
        for(int i=0;i<files.length; i++) {
            files[i].getName();
            String name = files[i].getName();
            // The match is case-insensitive, and the 4-character extension is removed for display.
            // For example, "Room.SMX" is listed as "Room".
            if (name.toLowerCase().endsWith(".smx")) {
                logLines.add(name.substring(0, name.length()-4));
            }
        }
        // With no saved configs, a notice with a single OK (popupState 6) is shown instead of an empty list.
        if((logLines == null) || (logLines.size() == 0)) {
            MyApplication.deviceIndex = 6;
            showPopup(6,
                    MyApplication.localizedContext.getResources().getString(R.string.Popup_Note),
                    MyApplication.localizedContext.getResources().getString(R.string.Popup_loadConfig_Note),
                    MyApplication.localizedContext.getResources().getString(R.string.popup_no),
                    MyApplication.localizedContext.getResources().getString(R.string.popup_yes),
                    -1, "", MyApplication.codeL, -1);
            return;
        } else {
            int modelCode = MyApplication.codeL;
            MyApplication.deviceIndex = 5;
            errorDialog = new Dialog(this, R.style.Theme_Dialog);
            errorDialog.requestWindowFeature(1);
            errorDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
            errorDialog.setContentView(R.layout.item_popup_load_config);
            errorDialog.getWindow().setFlags(8, 8);
            errorDialog.show();
            errorDialog.getWindow().getDecorView().setSystemUiVisibility(4871);
            errorDialog.getWindow().clearFlags(8);

            showDialogDelayed(errorDialog);
            ListView listView = (ListView) errorDialog.findViewById(R.id.lv_LoadConfig);
            LoadConfigAdapter adapter = new LoadConfigAdapter(context, R.layout.item_load_config, logLines);
            listView.setAdapter(adapter);
            // The row callback is given codeL, so a config picked here is treated as an L load.
            adapter.listener = new ActivityCallback(this, modelCode, adapter);
            return;
        }
    }

    /**
     * Shows the shared yes/no popup in the dialog field. Any dialog already held there is
     * dismissed first, so only one is kept. confirmLabel goes on the No button and cancelLabel on
     * the Yes button. No closes the popup; Yes closes it and does what the popup asked: 11 exits,
     * 17 disconnects, 4 overwrites the file targetName, 1 and 14 reset the bands (group actionCode,
     * band selectedIndex, -1 for all), 9 sends the save command configCode, 7 sends the model's
     * factory preset under configCode, 8 sends the loaded config again under configCode.
     */
    public void showPopup(final int deviceState, String header, String message,
                                String confirmLabel, String cancelLabel,
                                final int actionCode, final String targetName,
                                final int configCode, final int selectedIndex){
        try {
            // Dismiss failures are ignored, so a stale or detached dialog cannot stop the new one
            // from opening.
            if(dialog != null) {
                dialog.dismiss();
                dialog = null;
            }
        } catch (Exception ignored) {}

        dialog = new Dialog(this);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.item_popup_exit_app);
        // Only popupState 12 makes the popup non-cancelable by back or outside touch.
        if(MyApplication.deviceIndex == 12) {
            dialog.setCancelable(false);
        } else {
            dialog.setCancelable(true);
        }
        dialog.getWindow().setFlags(0x00000008, 0x00000008);
        dialog.getWindow().getDecorView().setSystemUiVisibility(4871);
        dialog.getWindow().clearFlags(0x00000008);

        PopupViewExitApp popupView = (PopupViewExitApp) dialog.findViewById(R.id.myPopupExit);
        popupView.message = message;
        popupView.title = header;
        popupView.noText = confirmLabel;
        popupView.yesText = cancelLabel;

        popupView.setOnPopupExitAppListener(new PopupExitAppListener() {
            @Override
            public void onNoClick() {
                dismissDialog(dialog);
            }

            @Override
            public void onYesClick() {
                dismissDialog(dialog);
                if (deviceState == 11) {
                    finish();
                } else if (deviceState == 17) {
                    disconnectDevice();
                } else if (deviceState == 4) {
                    dismissDialog(alertDialog);
                    if (DeviceState.state == 10 || DeviceState.state == 11) saveSimpleConfig(MainActivity.this, targetName);
                    else saveXmlConfig(MainActivity.this, targetName);
                } else if (deviceState == 1 || deviceState == 14) {
                    applyGroupChanges(actionCode, selectedIndex);
                } else if (deviceState == 9) {
                    MyApplication.selectedIndex = configCode;
                    sendCallerId("" + (char) configCode);
                } else if (deviceState == 7) {
                    sendStoredPreset(MainActivity.this, configCode);
                } else if (deviceState == 8) {
                    // the load-config retry: the config goes again, as after a load
                    configErrorCount = 0;
                    if (!MyApplication.recording && (!AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) || !MyApplication.connected)) sendEqConfig(configCode);
                    else sendLoadedConfig(configCode);
                }
            }
        });

        showDialogDelayed(dialog);
    }

    /**
     * Stores the new value both as the level entry's index and as the band's minValue, then sends
     * it. outputId must be present in levelsByCode and bandIndex must be inside that model's band
     * array; otherwise this throws.
     */
    @Override
    public void onValueChanged(int modelCode, int outputId, int mode, int value, int bandIndex) {
        AudioTables.LevelEntry entry = AudioTables.levelsByCode.get(outputId);
        entry.index = value;
        AudioTables.BandState[] bands = (AudioTables.BandState[]) AudioTables.bandsByModel.get(modelCode);
        bands[bandIndex].minValue = value;
        AudioTables.bandsByModel.put(modelCode, bands);
        sendConfigPacket(1, outputId, mode, true, true);
    }

    /**
     * inputSource 0 lists filter modes. inputSource equal to scanMode lists copy targets for the
     * channel. Any other source leaves the popup without a title or items.
     */
    public void showFilterPopup(int channel, int modelCode, int size,
                         final int selectedIndex, final int inputSource){
        MyApplication.deviceIndex = 2;
        dialog = new Dialog(this, R.style.Theme_Dialog);
        dialog.requestWindowFeature(1);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dialog.setContentView(R.layout.item_popup_filter);
        dialog.getWindow().setFlags(8, 8);
        dialog.show();
        dialog.getWindow()
                .getDecorView()
                .setSystemUiVisibility(4871);
        dialog.getWindow().clearFlags(8);

        showDialogDelayed(dialog);

        PopupViewFilter popupView = (PopupViewFilter) dialog.findViewById(R.id.myPopupFilter);
        if (inputSource == 0) {
            String title = MyApplication.localizedContext.getResources().getString(R.string.Select_Filter);
            String[] items = AudioTables.modeNames;
            popupView.title = title;
            popupView.items = items;
            popupView.selectedIndex = selectedIndex;
        } else if (inputSource == scanMode) {
            ArrayList copyList = new ArrayList();
            // Models 1 and 4 and the 301 group offer a single target per channel, and only for
            // channels 4, 5, 13 and 14.
            if ((AudioTables.deviceInfo.modelId == 1) ||
                    (AudioTables.deviceInfo.modelId == 4) ||
                    AudioTables.isModel301Group(AudioTables.deviceInfo.modelId)) {
                if (channel == 4) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_reverb));
                } else if (channel == 5) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_echo));
                } else if (channel == 13) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master1));
                } else if (channel == 14) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master0));
                }
            } else if (AudioTables.deviceInfo.modelId == 104) {
                if (channel == 4) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_reverb));
                } else if (channel == 5) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_echo));
                } else if (channel == 13) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master1));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master3));
                } else if (channel == 14) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master0));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master3));
                } else if (channel == 16) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master0));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master1));
                } else if (channel == 0) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic2));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic3));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic4));
                } else if (channel == 1) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic1));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic3));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic4));
                } else if (channel == 2) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic1));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic2));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic4));
                } else if (channel == 3) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic1));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic2));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic3));
                }
            } else if (AudioTables.deviceInfo.modelId == 105) {
                if (channel == 4) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_reverb));
                } else if (channel == 5) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_echo));
                } else if (channel == 13) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master1));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master3));
                } else if (channel == 14) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master0));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master3));
                } else if (channel == 16) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master0));
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_master1));
                } else if (channel == 0) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic2));
                } else if (channel == 1) {
                    copyList.add(MyApplication.localizedContext.getResources().getString(R.string.copy_mic1));
                }
            }
            String title = MyApplication.localizedContext.getResources().getString(R.string.Copy);
            String[] items = (String[]) copyList.toArray(new String[0]);
            popupView.title = title;
            popupView.items = items;
            popupView.selectedIndex = selectedIndex;
        }
        popupView.setOnPopupFilterListener(new MainActivityFilterListener(this, inputSource, selectedIndex, channel, modelCode));
    }

    // Returns the bonded devices, or an empty set when they cannot be read.
    public static Set<BluetoothDevice> getBondedDevices(
            BluetoothAdapter adapter) {
        Set<BluetoothDevice> hashSet = new HashSet<>();
        // A null adapter or any exception while reading leaves the empty set created above, so
        // callers never receive null.
        try {
            Set<BluetoothDevice> bondedDevices = adapter.getBondedDevices();
            hashSet = bondedDevices == null ? new HashSet<>() : bondedDevices;
            hashSet.size();
        } catch (Exception e2) {
        }
        return hashSet;
    }

    @Override
    public void onCommand(int param, int value) {
        // The parameter change is forwarded unchanged as a param and value pair.
        this.valueChanged(param, value);
    }

    public void showToast(String sm){
        try {
            // Toasts are dropped silently while the app is not in the foreground.
            if(!MyApplication.inForeground){
                return;
            }
            cancelToast();
            SpannableStringBuilder text = new SpannableStringBuilder(sm);
            RelativeSizeSpan sizeSpan = new RelativeSizeSpan(1.2f);
            // The span covers the whole message and draws it at 1.2 times the normal size.
            text.setSpan(sizeSpan, 0, sm.length(), 0);
            toast = Toast.makeText(this, text, Toast.LENGTH_SHORT);
            // The offset is measured down from the top: on a 1920 px tall screen the toast sits
            // 1280 px down, two thirds of the way.
            toast.setGravity(Gravity.TOP|Gravity.CENTER_HORIZONTAL,0,
                    getResources().getDisplayMetrics().heightPixels*2/3);
            toast.show();
        }catch (Exception e){
        }
    }

    //====================================== popup save config ======================================================
    public void showSaveConfigDialog(String title){
        try{
            MyApplication.deviceIndex = 3;
            alertDialog = new AlertDialog.Builder(this).setCancelable(true).create();

            Window window = alertDialog.getWindow();
            // A fully transparent background lets the inflated layout draw its own shape.
            window.setBackgroundDrawable(new ColorDrawable(0));
            // The dialog is shown before the custom view is set, and the IME flag is cleared so
            // the EditText can raise the soft keyboard inside an AlertDialog.
            alertDialog.show();
            alertDialog.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            View v = LayoutInflater.from(context).inflate(R.layout.item_popup_save_config, null);
            alertDialog.setContentView(v);

            vn.com.telremex.CustomView.SaveConfigHeadView saveConfigHeadView =
                    (vn.com.telremex.CustomView.SaveConfigHeadView) alertDialog.findViewById(R.id.saveConfigHeadView);
            saveConfigHeadView.setTitle(title);

            EditText saveEdit = (EditText) alertDialog.findViewById(R.id.SaveConfigEdt);
            // Keeps the keyboard from opening the full-screen extract editor in landscape.
            saveEdit.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
            String name = MyApplication.emptyText;
            int e1 = DeviceState.state;
            if(e1 == 10){
                name =  MyApplication.appContext.getResources().getString(R.string.MIC_1);
            }
            else if(e1 == 11){
                name =  MyApplication.appContext.getResources().getString(R.string.MIC_2);
            }
            Locale locale = Locale.getDefault();
            SimpleDateFormat formatter = new SimpleDateFormat("(dd_MM_yyyy)", locale);
            Date today = new Date();
            String date = formatter.format(today);

            saveEdit.setText(name + date);
            SaveConfigBtn saveConfigBtnView = (SaveConfigBtn) alertDialog.findViewById(R.id.SaveConfigBtnView);
            saveConfigBtnView.setOnSaveConfigBtnViewListener(new StateListener() {
                        @Override
                        public void onEnabled() {
                            dismissDialog(alertDialog);
                        }

                        @Override
                        public void onDisabled() {
                            String strName = saveEdit.getText().toString();
                            // An empty name shows a hint and leaves the dialog open.
                            if(strName.length() > 0){
                                String mic = MyApplication.emptyText;
                                int e2 = DeviceState.state;
                                if(e2 == 10 || e2 == 11){
                                    mic = MyApplication.micName;
                                }
                                String curPath = MyApplication.filesPath;
                                // Modes 10 and 11 save under a subfolder named by the mic, other
                                // modes into the files folder itself.
                                curPath = MyApplication.ensureSubDir(curPath, mic);
                                curPath = curPath + "/" + strName + ".smx";
                                File fileExist = new File(curPath);
                                // An existing file keeps this dialog open and asks first whether
                                // to overwrite.
                                if(fileExist.exists()){
                                    MyApplication.deviceIndex = 4;
                                    showPopup(4,
                                            MyApplication.appContext.getResources().getString(R.string.OptionSide_Save),
                                            MyApplication.appContext.getResources().getString(R.string.Popup_save_exist),
                                            MyApplication.appContext.getResources().getString(R.string.popup_cancel),
                                            MyApplication.appContext.getResources().getString(R.string.popup_overwrite),
                                            -1, curPath, -1, -1
                                    );
                                }
                                else {
                                    // The dialog is dismissed before saving, which also runs the
                                    // dismiss listener below.
                                    dismissDialog(alertDialog);
                                    // Modes 10 and 11 use the simple format, every other mode the
                                    // XML format.
                                    if(DeviceState.state == 10 || DeviceState.state == 11){
                                        saveSimpleConfig(MainActivity.this, curPath);
                                    }
                                    else{
                                        saveXmlConfig(MainActivity.this, curPath);
                                    }
                                }
                            }
                            else{
                                f_2.w(MyApplication.appContext,  R.string.Save_hint, MainActivity.this);
                            }
                        }
                    }
            );
            // Runs on every close, whether saved, cancelled or touched outside, so the keyboard is
            // always hidden.
            alertDialog.setOnDismissListener(
                    new DialogInterface.OnDismissListener() {
                        @Override
                        public void onDismiss(DialogInterface dialog) {
                            InputMethodManager imm = (InputMethodManager) MainActivity.this.getSystemService(Context.INPUT_METHOD_SERVICE);
                            imm.hideSoftInputFromWindow(saveEdit.getWindowToken(), 0);
                            hideSystemUi();
                        }
                    }
            );
            // Focus and the keyboard are requested 200 ms later, once the dialog shown above has
            // laid out its content.
            Handler handler = new Handler(Looper.getMainLooper());
            handler.postDelayed(() -> {
                saveEdit.requestFocus();
                // The caret goes to the end of the prefilled name.
                saveEdit.setSelection(saveEdit.getText().length());
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(saveEdit, InputMethodManager.SHOW_IMPLICIT);
            }, 200);

        }
        catch (Exception e){}
    }

    @Override
    public void onStateReceived(int type, String text, int first, int second, int third, int fourth, int fifth) {
        int e1 = DeviceState.state;
        // Only first, second and fifth are used, and type, text, third and fourth are ignored.
        updateEqLevels(0, false, first, second, fifth);
    }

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
                            continue;
                        }
                        if (address == 25154 || address <= 0 || rawValue < 0) {
                            continue;
                        }
                        // For codes that are neither raw-value nor preset codes, the incoming
                        // number is an index into the option list, and the option's value is what
                        // gets stored. An index outside the list throws, and the entry is then
                        // retried below with the raw number.
                        if (!AudioTables.isControlCode(address) && !AudioTables.isPresetCode(address)) {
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
                            receiveBuffer.add(Byte.valueOf((byte) (address >> 8 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (address >> 0 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (value >> 8 & 0xff)));
                            receiveBuffer.add(Byte.valueOf((byte) (value >> 0 & 0xff)));
                            SliderListener slider = callback;
                            if (slider != null) {
                                slider.onRemoteValue(104, -1, -1, address, value);
                                ((SliderListener) advanceFragment).onRemoteValue(104, -1, -1, address, value);
                                settingView.updateSetting(address, value);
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
                        receiveBuffer.add(Byte.valueOf((byte) (address >> 8 & 0xff)));
                        receiveBuffer.add(Byte.valueOf((byte) (address >> 0 & 0xff)));
                        receiveBuffer.add(Byte.valueOf((byte) (rawValue >> 8 & 0xff)));
                        receiveBuffer.add(Byte.valueOf((byte) (rawValue >> 0 & 0xff)));
                        SliderListener slider = callback;
                        if (slider != null) {
                            slider.onRemoteValue(104, -1, -1, address, rawValue);
                            ((SliderListener) advanceFragment).onRemoteValue(104, -1, -1, address, rawValue);
                            settingView.updateSetting(address, value);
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
                handleConfigWrite(index);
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
                            applyRemoteValues(modelId, MyApplication.channelCount, c, valIndex2, bandIndex);
                        }
                    } else if (bands[bandIndex].getHighCode() == c) {
                        if (bands[bandIndex].getMaxValue() != valIndex2) {
                            bands[bandIndex].setMaxValue(valIndex2);
                            changed = true;
                            AudioTables.bandsByModel.put(modelId, bands);
                            Context context = MyApplication.context;
                            applyRemoteValues(modelId, 0, c, valIndex2, bandIndex);
                        }
                    } else if (bands[bandIndex].getLowCodeAlt() == c) {
                        // A Q value is applied when it differs, or when the band's Q state is
                        // still 0 even if the number matches. This marks the Q as received.
                        if (bands[bandIndex].getStepSize() != valIndex2 || bands[bandIndex].getCount() == 0) {
                            bands[bandIndex].setCount(1);
                            bands[bandIndex].setStepSize(valIndex2);
                            changed = true;
                            AudioTables.bandsByModel.put(modelId, bands);
                            applyRemoteValues(modelId, MyApplication.packetSize, c, valIndex2, bandIndex);
                        }
                    } else if (bands[bandIndex].getHighCodeAlt() == c && bands[bandIndex].getSelected() != valIndex2) {
                        bands[bandIndex].setSelected(valIndex2);
                        changed = true;
                        AudioTables.bandsByModel.put(modelId, bands);
                        applyRemoteValues(modelId, MyApplication.commandCode, c, valIndex2, bandIndex);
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
                            sendEqConfig(index);
                        } else {
                            sendLoadedConfig(index);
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
        showPopup(18, MyApplication.localizedContext.getResources().getString(R.string.OptionSide_Info),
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

    @Override
    public void onSettingsClick() {
        setSettingsVisible(true);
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
        showFilterPopup(index, group, channel, value, 0);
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
    public final void applyTheme() {
        if (DeviceState.lightTheme) {
            rightPanel.setBackgroundColor(Color.argb(255, 191, 191, 191));
        } else {
            rightPanel.setBackgroundColor(Color.argb(255, 13, 13, 13));
        }
        // the settings page and the EQ pages cover the panel in the panel's colour
        settingView.setBackgroundColor(((ColorDrawable) rightPanel.getBackground()).getColor());
        bottomLayout2.setBackgroundColor(((ColorDrawable) rightPanel.getBackground()).getColor());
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
            updateConnectionStatus(MyApplication.bluetoothDevice);

            this.discovering = false;
            ParcelUuid[] uuids = MyApplication.bluetoothDevice.getUuids();
            // If the device reports UUIDs but none of the service's secure or insecure ones, it is
            // marked as discovering. connectToDevice then runs again after delayMs with the stored
            // address.
            if (uuids != null) {
                if (!UuidHelper.containsAny(uuids, BluetoothService.insecureUuids)
                        && !UuidHelper.containsAny(uuids, BluetoothService.secureUuids)) {
                    this.discovering = true;
                    updateConnectionStatus(MyApplication.bluetoothDevice);
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MainActivity.connectToDevice(MainActivity.this, MainActivity.selectedAddress);
                        }
                    }, delayMs);
                    return;
                }
            } else {
                ColorCodec.setAddress(MyApplication.bluetoothDevice.getAddress());
                if (ColorCodec.enabled
                        && AudioTables.isAnyModel(Integer.decode(ColorCodec.hexCode))) {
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

    /**
     * Rebuilds deviceList with the (code, value) pairs this call changes, then calls
     * flushPending(). mode picks the path: f_2.e(2) loads the model profile's preset
     * (MyApplication.indexMap, the defaults the sliders mark), f_2.e(3) flattens gains,
     * restore reapplies levelSnapshot, and otherwise the band whose gain code
     * equals code is reset. A code other than -1 also sets that one gain, and bandIndex must then
     * index bands.
     */
    public final void updateEqLevels(int mode, boolean restore, int code, int value, int bandIndex) {
        try {
            int model = DeviceState.state;
            Mi30_EqBasicTop basicTop = MainActivity.eqBasicTop;
            int selectedTab = Mi30_EqBasicTop.curMode;
            // If eqBasicTop is null this throws into the outer catch before anything is cleared or
            // sent.
            basicTop.setCurMode(2, mode);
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
                    int gainCode = bands[i].getLowCodeAlt();
                    int currentGain = AudioTables.levelsByCode.get(gainCode).getValue();
                    // The snapshot is refreshed only while the previous mode is f_2.e(1), so
                    // restore brings back the levels last seen in that mode.
                    if (currentEqMode == f_2.e(1)) {
                        levelSnapshot.put(gainCode, currentGain);
                    }
                    // savedValue is not reset per parameter. An empty map, or a code missing from
                    // it, leaves the value from the previous lookup, which is 0 before the first
                    // one.
                    if (MyApplication.indexMap.size() > 0) {
                        try {
                            savedValue = MyApplication.indexMap.get(gainCode).intValue();
                        } catch (Exception ignored) {}
                    }
                    // On hall or room types from model f_2.d(11) up, the pair is applied and
                    // queued even when unchanged. Below that, only differing values are sent.
                    if (currentGain != savedValue || AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                        AudioTables.levelsByCode.get(gainCode).setValue(savedValue);
                        bands[i].setStepSize(savedValue);
                        deviceList.add(new AudioTables.Pair(gainCode, savedValue));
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
                        int freqCode = bands[i].getLowCode();
                        int currentFreq = AudioTables.levelsByCode.get(freqCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(freqCode, currentFreq);
                        }
                        if (MyApplication.indexMap.size() > 0) {
                            try {
                                savedValue = MyApplication.indexMap.get(freqCode).intValue();
                            } catch (Exception ignored) {}
                        }
                        if (currentFreq != savedValue || DeviceState.state >= f_2.d(11)) {
                            AudioTables.levelsByCode.get(freqCode).setValue(savedValue);
                            bands[i].setMinValue(savedValue);
                            deviceList.add(new AudioTables.Pair(freqCode, savedValue));
                            Fragment target = lowBand;
                            if (target != null) {
                                ((SliderListener) target).onRemoteValue(-1, -1, -1, freqCode, savedValue);
                            }
                        }
                        int qCode = bands[i].getHighCode();
                        int currentQ = AudioTables.levelsByCode.get(qCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(qCode, currentQ);
                        }
                        if (MyApplication.indexMap.size() > 0) {
                            try {
                                savedValue = MyApplication.indexMap.get(qCode).intValue();
                            } catch (Exception ignored) {}
                        }
                        if (currentQ != savedValue || DeviceState.state >= f_2.d(11)) {
                            AudioTables.levelsByCode.get(qCode).setValue(savedValue);
                            bands[i].setMaxValue(savedValue);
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
                        if (MyApplication.indexMap.size() > 0) {
                            try {
                                savedValue = MyApplication.indexMap.get(typeCode).intValue();
                            } catch (Exception ignored) {}
                        }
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
                    int gainCode = bands[i].getLowCodeAlt();
                    int currentGain = AudioTables.levelsByCode.get(gainCode).getValue();
                    if (currentEqMode == f_2.e(1)) {
                        levelSnapshot.put(gainCode, currentGain);
                    }
                    int flatGain = DeviceState.flatGain;
                    if (currentGain != flatGain) {
                        AudioTables.levelsByCode.get(gainCode).setValue(flatGain);
                        bands[i].setStepSize(flatGain);
                        deviceList.add(new AudioTables.Pair(gainCode, flatGain));
                        Fragment target = lowBand;
                        if (target != null) {
                            ((SliderListener) target).onRemoteValue(-1, -1, -1, gainCode, flatGain);
                        }
                        // On room types from model f_2.d(11) up, the band's current frequency, Q
                        // and type are queued with the changed gain, so the device receives the
                        // whole band.
                        if (AudioTables.isRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                            deviceList.add(new AudioTables.Pair(bands[i].getLowCode(), (int) bands[i].getMinValue()));
                            deviceList.add(new AudioTables.Pair(bands[i].getHighCode(), (int) bands[i].getMaxValue()));
                            deviceList.add(new AudioTables.Pair(bands[i].getHighCodeAlt(), bands[i].getSelected()));
                        }
                    }
                    // In flat mode, frequency, Q and type are only snapshotted, never changed.
                    if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(8)) {
                        int freqCode = bands[i].getLowCode();
                        int currentFreq = AudioTables.levelsByCode.get(freqCode).getValue();
                        if (currentEqMode == f_2.e(1)) {
                            levelSnapshot.put(freqCode, currentFreq);
                        }
                        int qCode = bands[i].getHighCode();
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
                    int gainCode = bands[i].getLowCodeAlt();
                    if (AudioTables.levelsByCode.get(Integer.valueOf(gainCode)).getValue() != levelSnapshot.get(Integer.valueOf(gainCode)).intValue()
                            || AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                        int saved = levelSnapshot.get(gainCode).intValue();
                        AudioTables.levelsByCode.get(gainCode).setValue(saved);
                        bands[i].setStepSize(saved);
                        deviceList.add(new AudioTables.Pair(gainCode, saved));
                        Fragment target = lowBand;
                        if (target != null) {
                            ((SliderListener) target).onRemoteValue(-1, -1, -1, gainCode, saved);
                        }
                    }
                    if (AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(8)) {
                        int freqCode = bands[i].getLowCode();
                        if (AudioTables.levelsByCode.get(Integer.valueOf(freqCode)).getValue() != levelSnapshot.get(Integer.valueOf(freqCode)).intValue()
                                || DeviceState.state >= f_2.d(11)) {
                            int saved = levelSnapshot.get(freqCode).intValue();
                            AudioTables.levelsByCode.get(freqCode).setValue(saved);
                            bands[i].setMinValue(saved);
                            deviceList.add(new AudioTables.Pair(freqCode, saved));
                            Fragment target = lowBand;
                            if (target != null) {
                                ((SliderListener) target).onRemoteValue(-1, -1, -1, freqCode, saved);
                            }
                        }
                        int qCode = bands[i].getHighCode();
                        if (AudioTables.levelsByCode.get(Integer.valueOf(qCode)).getValue() != levelSnapshot.get(Integer.valueOf(qCode)).intValue()
                                || DeviceState.state >= f_2.d(11)) {
                            int saved = levelSnapshot.get(qCode).intValue();
                            AudioTables.levelsByCode.get(qCode).setValue(saved);
                            bands[i].setMaxValue(saved);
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
                    if (bands[i].getLowCodeAlt() == code) {
                        int typeCode = bands[i].getHighCodeAlt();
                        int currentType = AudioTables.levelsByCode.get(typeCode).getValue();
                        int defaultType = DeviceState.defaultType;
                        if (currentType != 0) {
                            AudioTables.levelsByCode.get(typeCode).setValue(0);
                            deviceList.add(new AudioTables.Pair(typeCode, 0));
                        }
                        int freqCode = bands[i].getLowCode();
                        int currentFreq = AudioTables.levelsByCode.get(freqCode).getValue();
                        int[] defaultFrequencies = DeviceState.defaultFrequencies;
                        // defaultFrequencies is indexed by band position, so it needs at least as
                        // many entries as the matched band's index plus one.
                        if (currentFreq != defaultFrequencies[i]) {
                            int defaultFrequency = defaultFrequencies[i];
                            AudioTables.levelsByCode.get(freqCode).setValue(defaultFrequency);
                            deviceList.add(new AudioTables.Pair(freqCode, defaultFrequency));
                        }
                        int qCode = bands[i].getHighCode();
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
                bands[bandIndex].setStepSize(value);
                deviceList.add(new AudioTables.Pair(code, value));
                if (AudioTables.isRoomModel(AudioTables.deviceInfo.getModelId()) && DeviceState.state >= f_2.d(11)) {
                    deviceList.add(new AudioTables.Pair(bands[bandIndex].getLowCode(), (int) bands[bandIndex].getMinValue()));
                    deviceList.add(new AudioTables.Pair(bands[bandIndex].getHighCode(), (int) bands[bandIndex].getMaxValue()));
                    deviceList.add(new AudioTables.Pair(bands[bandIndex].getHighCodeAlt(), bands[bandIndex].getSelected()));
                }
            }
            flushPending();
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
        showPopup(MyApplication.deviceIndex, title,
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
        // The current scanMode travels as the last argument, so it must be set before the copy
        // button of a PEQ page is tapped.
        showFilterPopup(position, 0, 0, 0, scanMode);
    }

    /**
     * Returns early when the layout is already in the requested state. Hiding uses GONE, so the
     * layout gives up its space.
     */
    public final void setBottomLayoutVisible(boolean isBottomLayoutVisible) {
        // The pager's sliders have no band to draw on an EQ page's state (7 to 11), so the pager
        // is left undrawn under that page.
        viewPager.setVisibility(isBottomLayoutVisible ? View.INVISIBLE : View.VISIBLE);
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
            leService.disconnect();
        }
    }

    @Override
    public void onBandChanged(int position, int step) {
        showLongClickEqDialog(MyApplication.localizedContext.getResources().  getString(R.string.LongClick_EQ) + " " + step, position, step);
    }

    public final void setSettingsVisible(boolean isSettingViewVisible) {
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
        showPopup(11,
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
        showPopup(9,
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
        showPopup(7,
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
            handler.removeCallbacks(sendRetryTask);

            // The number goes into the first quoted field as is. A quote character inside it would
            // end the field early.
            String data = "+CLIP: \"" + dialedPhoneNumber + "\",1,\"\",1,\"\",129";
            data = "\r\n" + data + "\r\n";
            byte[] packet = data.getBytes();
            lastPacket = packet;
            transport.write(packet);

            // The retry runs on handler's looper, which is the one of the thread that built the
            // activity, 1000 ms after the write.
            handler.postDelayed(sendRetryTask, 1000);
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

    // The payload is split into 30-byte chunks placed between the parts of a CLIP frame
    public final void sendPacket(final int index, byte[] data) {
        try {
            if (this.transport.getState() != 3) {
                return;
            }
            if (!connected)
                return;
            this.lastPacket = null;
            this.handler.removeCallbacks(this.sendRetryTask);
            this.awaitingReply = true;
            this.pendingBytes = null;

            byte[] header = "\r\n+CLIP: \"\",1,\"\",1,\"\",129\r\n".getBytes();
            byte[] payload = null;
            MyApplication.selectedIndex = index;
            if (index == MyApplication.levelHigh) {
                ArrayList<Byte> dataList = new ArrayList<>();
                for (int i_param = 0; i_param < data.length; i_param++) {
                    buildCommand(dataList, (byte) (data[i_param]), false);
                }
                int totalSize = dataList.size();
                buildCommand(dataList, (byte) ((totalSize >> 0) & 0xFF), true);
                buildCommand(dataList, (byte) ((totalSize >> 8) & 0xFF), true);
                dataList.add(0, (byte) MyApplication.selectedIndex);
                int packetSize = dataList.size();
                payload = new byte[header.length + packetSize];
                System.arraycopy(header, 0, payload, 0, 10);
                if (packetSize <= 30) {
                    for (int idx = 0; idx < packetSize; idx++) {
                        payload[idx + 10] = dataList.get(idx);
                    }
                    System.arraycopy(header, 10, payload, packetSize + 10, header.length - 10);
                } else if (packetSize <= 60) {
                    for (int idx = 0; idx < 30; idx++) {
                        payload[idx + 10] = dataList.get(idx);
                    }
                    System.arraycopy(header, 10, payload, 40, 5);
                    for (int idx = 0; idx < packetSize - 30; idx++) {
                        payload[idx + 45] = dataList.get(idx + 30);
                    }
                    System.arraycopy(header, 15, payload, (packetSize - 30) + 45, header.length - 15);
                } else {
                    for (int idx = 0; idx < 30; idx++) {
                        payload[idx + 10] = dataList.get(idx);
                    }
                    System.arraycopy(header, 10, payload, 40, 5);
                    for (int idx = 0; idx < 30; idx++) {
                        payload[idx + 45] = dataList.get(idx + 30);
                    }
                    System.arraycopy(header, 15, payload, 75, 5);
                    for (int idx = 0; idx < packetSize - 60; idx++) {
                        payload[idx + 80] = dataList.get(idx + 60);
                    }
                    System.arraycopy(header, 20, payload, (packetSize - 60) + 80, header.length - 20);
                }
            } else
                payload = null;
            this.lastPacket = payload;
            this.transport.write(payload);
            this.handler.postDelayed(this.sendRetryTask, 500);
        } catch (Exception e) {
            this.awaitingReply = false;
            e.printStackTrace();
        }
    }

    @Override
    public void nameChanged(String msg) {
        showToast(msg);
    }

    @Override
    public void onHomeClick() {

        DeviceState.state = 0;
        setupTabs();
        sendSetup(advanceFragment);
    }

    @Override
    public void onButtonClick(int event, float x, float y) {
        int index = MyApplication.deviceIndex;
        int mode = Mi30_EqBasicTop.curMode;
        if (event == 1) {
            if (pendingValues.size() > 0) pendingValues.clear();
            int ds = DeviceState.state;
            if (ds == 7 || ds == 10 || ds == 11) {
                DeviceState.state = 1;
            } else if (ds == 8) {
                DeviceState.state = 4;
            } else if (ds == 9) {
                DeviceState.state = 5;
            }
            setBottomLayoutVisible(false);
        } else if (event == 2) {
            showEqualizerPopup(23, -1, (int) x, (int) y);
        } else if (event == 3) {
            String title = MyApplication.localizedContext.getResources().getString(R.string.EQ_Save);
            if (DeviceState.state == 10)
                title = title + " " + MyApplication.localizedContext.getResources().getString(R.string.MIC_1);
            else if (DeviceState.state == 11)
                title = title + " " + MyApplication.localizedContext.getResources().getString(R.string.MIC_2);
            showSaveConfigDialog(title);
        } else if (event == 4) {
            // Show dialog setting
            setSettingsVisible(true);
        }
    }

    @Override
    public void onVolumeChanged(int i, int progress) {
        if (this.callback != null) {
            SliderListener dataSource = (SliderListener) this.mainFragment;
            dataSource.onSliderReleased(i, progress);
        }
    }

    public final void setStatusText(String text) {
        if (this.drawerLayout.isDrawerOpen(this.drawerContent)) {
            if (text.equals("")) {
                this.statusText.setVisibility(8);
                return;
            }
            this.statusText.setVisibility(0);
            this.statusText.setText(text);
        }
    }

    public class DownloadFirmwareTask extends AsyncTask<Void, Void, Integer> {
        public String filePath = "";

        private DownloadFirmwareTask() {

        }

        @Override
        public Integer doInBackground(Void... paramses) {
            Integer ret = -1;
            this.filePath = f_2.t(MyApplication.filesPath, "/").append(MyApplication.modelInfoName).toString();

            try {
                String urlFile = MyApplication.downloadBase + MyApplication.modelInfoName;
                HttpURLConnection conn = (HttpURLConnection) new URL(urlFile).openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("charset", "utf-8");

                if (conn.getResponseCode() == 200) {
                    File file = new File(this.filePath);
                    if (file.exists())
                        file.delete();

                    byte[] buffer = new byte[1024];
                    InputStream inputStream = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(this.filePath);
                    int index = 0;
                    while ((index = inputStream.read(buffer, 0, 1024)) != -1) {
                        fos.write(buffer, 0, index);
                    }
                    inputStream.close();
                    fos.close();
                }
                conn.disconnect();
                ret = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        public void onPostExecute(Integer result) {

        }
    }

    public class DownloadAndInstallTask extends AsyncTask<Void, Void, Integer> {
        public String filePath = "";

        private DownloadAndInstallTask() {

        }

        @Override
        public Integer doInBackground(Void... paramses) {
            Integer ret = -1;
            this.filePath = f_2.t(MyApplication.filesPath, "/").append(MyApplication.modelProfileName).toString();

            try {
                String urlFile = MyApplication.downloadBase + MyApplication.modelProfileName;
                HttpURLConnection conn = (HttpURLConnection) new URL(urlFile).openConnection();
                conn.setRequestMethod("GET");
                conn.setRequestProperty("charset", "utf-8");

                if (conn.getResponseCode() == 200) {
                    File file = new File(this.filePath);
                    if (file.exists())
                        file.delete();

                    byte[] buffer = new byte[1024];
                    InputStream inputStream = conn.getInputStream();
                    FileOutputStream fos = new FileOutputStream(this.filePath);
                    int index = 0;
                    while ((index = inputStream.read(buffer, 0, 1024)) != -1) {
                        fos.write(buffer, 0, index);
                    }
                    inputStream.close();
                    fos.close();
                }
                conn.disconnect();
                ret = 0;

            } catch (Exception e) {
                e.printStackTrace();
            }
            return ret;
        }

        @Override
        public void onPostExecute(Integer result) {
            try {
                MainActivity.loadModelsFromFile(MainActivity.this, this.filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
