package com.example.echo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothClass;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothProfile;
import android.bluetooth.le.BluetoothLeScanner;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.example.android.bluetoothchat.BluetoothHeadView;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.android.bluetoothlegatt.BluetoothLeService;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import base.ViewBinder;
import app.bluetooth.BluetoothDeviceView;
import app.bluetooth.BluetoothService;
import app.bluetooth.ConnectingHintView;
import app.device.AudioTables;
import app.device.ControlDispatcher;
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
import storage.SettingsStore;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import vn.com.telremex.Mi30.Mi30_SettingView;

public class MainActivity extends FragmentActivity implements ConnectionListener,
	DeviceControlCallback,
	ModuleEventListener,
	ParameterListener,
	PowerListener,
	SettingsListener,
	EqChangeListener,
	ListHost,
	Mi30_OnOptionListener,
	SettingListener {
	public String lastName = "";
	public int currentStep = 0;
	public int scanState = 0;
	public int adapterState = 0;
	public static Mi30_EqAdvanceTop instances;
	public static Mi30_EqBasicTop instance;
	public static Message message = new Message();
	public static boolean connecting = false;
	public static boolean connected = false;
	public static String selectedAddress = "";
	public LinearLayout content_layout2;
	public LinearLayout content_layout3;
	public LinearLayout bottom_layout;
	public Timer refreshTimer;
	public LinearLayout record_page;
	public TabLayout tb;
	public ViewPager vp;
	public Mi30_SettingView settingView;
	public BackgroundTask backgroundTask;
	public SystemControlListener systemControlListener;
	public WorkerTask workerTask;
	public SettingsStore settingsStore;
	public LocationManager locationManager;
	public Dialog core;
	public Timer connectTimer;
	public Dialog infoDialog;
	public Timer retryTimer;
	public AlertDialog alertDialog;
	public Timer retryTimer2;
	public BluetoothLeService bluetoothLeService;
	public TextView status_text;
	public LinearLayout container;
	public BluetoothTurnOnOffView turnOnOffView;
	public BluetoothHeadView headView;
	public ControlDispatcher controlDispatcher;
	public BluetoothDeviceView deviceView;
	public AudioManager audioManager;
	public LinearLayout deviceListLayout;
	public ArrayList<BluetoothDevice> devices;
	public Timer configTimer;
	public TextView titleText;
	public Timer scanTimeoutTimer;
	public BluetoothLeScanner bleScanner;
	public Timer scanTimer;
	public boolean bound;
	public LinearLayout right_panel;
	public Context context;
	public FragmentManager pageManager;
	public TopTabMenu topTabMenu;
	public Toast ts;
	public ViewBinder viewBinder;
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
	public ByteArrayOutputStream receiveBuffer = new ByteArrayOutputStream();
	public BluetoothAdapter bluetoothAdapter = null;
	public BluetoothService bluetoothService = null;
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
					// Sends only when the music volume really changed, so a broadcast repeating
					// the previous value sends nothing.
					if (volume != intent.getIntExtra("android.media.EXTRA_PREV_VOLUME_STREAM_VALUE", 0)) {
						// The same volume is passed for both of the last two arguments.
						sendBandUpdate(104, MyApplication.channelCount, 24642, volume, volume);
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
						container.removeAllViews();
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
					onAdapterReady();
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
								connectToAddress(device.getAddress(), 0);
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
								container.addView(view);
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
									connectToAddress(clicked.getAddress(), 0);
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
						if (drawerLayout.isDrawerOpen(drawerContent)) container.addView(deviceView);
						if (lastName.equals(device.getAddress()) && !connecting && !connected && device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO) {
							connectToAddress(device.getAddress(), 0);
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
						connectToAddress(device.getAddress(), 0);
						return;
					}
					if (currentStep < 2) {
						currentStep = 2;
						if (drawerLayout.isDrawerOpen(drawerContent)) {
							ConnectingHintView view = new ConnectingHintView(context,
									MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.title_other_devices));
							container.addView(view);
						}
					}
					deviceView = new BluetoothDeviceView(context, MainActivity.this, device, false);
					deviceView.setOnBluetoothDeviceViewListener(new BluetoothDeviceListener() {
						@Override
						public void onDeviceBonded(BluetoothDevice clicked) {
							clicked.getName();
							if (!connecting) {
								connectToAddress(clicked.getAddress(), 0);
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
						container.addView(deviceView);
					}
					// A device not seen before gets a row first and is then connected as well.
					connectToAddress(device.getAddress(), 0);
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
					// This path passes 100 as the second argument of connectToAddress, where the
					// other paths pass 0.
					if (device.getBluetoothClass().getMajorDeviceClass() == BluetoothClass.Device.Major.AUDIO_VIDEO && !connected && !connecting) {
						connectToAddress(device.getAddress(), 100);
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
}
