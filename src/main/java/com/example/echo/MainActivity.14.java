package com.example.echo;
import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothA2dp;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothService;

import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.OnTopTabMenuListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SystemControlListener;

import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import com.google.android.gms.location.LocationRequest;
import com.telremex.echoTab.R;

import app.connect.runnables.ResolutionCallback;
import app.connect.runnables.ResultLogger;
import app.connect.runnables.ActivityWrapper;
import app.connect.runnables.TouchConfigStore;

import app.device.AudioTables;
import app.device.ControlDispatcher;

import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import api.ApiClientBase;
import api.ApiEntry;
import apiclient.ApiManager;
import apiclient.ConnectionStatus;
import availability.AvailabilityChecker;
import checks.ApiChecks;
import collection.IndexedMap;
import common.ClientOptions;
import location.LocationApis;
import location.SettingsRequest;
import locationtask.ChecksRunner;
import signin.SignInApis;
import signin.SignInSettings;
import signinclient.SignInSession;

import app.ui.OptionSideFragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.locks.ReentrantLock;

import vn.com.telremex.CustomView.LoadConfigHeadView;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_SettingView;

public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {


    /* ================= CONSTANTS ================= */

    private static final int GPS_INTERVAL_MS = 30000;
    private static final int GPS_FAST_INTERVAL_MS = 5000;

    /* ================= STATIC FIELDS ================= */

    public static Mi30_EqAdvanceTop Mi30_Fragment_EqAdvanceTop;
    /**
     * This single static Message is shared by every user of MainActivity.
     */
    public static Message message = new Message();
    /**
     * These flags are static, so every instance shares them. onPause and onResume read them to
     * decide whether to stop or restart scanning.
     */
    public static boolean connecting = false;
    public static boolean connected = false;

    /* ================= MEMBER VARIABLES ================= */

    // Layouts
    public LinearLayout bottomLayout;
    public LinearLayout centerPanel;
    public LinearLayout rightPanel;
    public LinearLayout bottomLayout2;
    public LinearLayout deviceListLayout;
    public LinearLayout drawerContent;
    public LinearLayout contentLayout;
    public LinearLayout contentPanel;

    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Mi30_SettingView settingView;
    public MyDrawerLayout drawerLayout;
    public TopTabMenu tabMenu;

    // Timers
    public Timer scanTimer;
    public Timer connectTimer;
    public Timer retryTimer2;

    // Background tasks
    public DownloadFirmwareTask connectTask;
    public DownloadAndInstallTask scanTask;

    public ApiClientBase mGoogleApiClient;
    public LocationManager locationManager;
    public Dialog errorDialog;
    public BluetoothLeService mBluetoothLeService;
    public TextView statusText;
    public TextView statusText2;
    public BluetoothTurnOnOffView turnOnOffView;
    public ControlDispatcher connectionHelper;
    public AudioManager audioManager;
    public ArrayList<BluetoothDevice> foundDevices;
    public boolean bluetoothEnabled;
    public Context context;
    public FragmentManager fragmentManager;
    public Toast toast;
    public FragmentTransaction listener;

    // Fragments
    public Fragment mainFragment = null;
    public Fragment bottomFragment = null;
    public Fragment advanceFragment = null;
    public Fragment deviceSocket = null;
    public Fragment lowBand = null;
    public Fragment secondaryFragment = null;

    public boolean busy = false;
    public Handler handler = new Handler();
    public List<AudioTables.Pair> tableItems = new ArrayList<>();
    public BluetoothAdapter bluetoothAdapter = null;
    public BluetoothService bm = null;
    public int statusValue = 0;
    public byte[] pendingBytes = null;
    /**
     * retryCount3 starts equal to bufferSize, and onResume resets it to bufferSize.
     */
    public int bufferSize = 16;
    public int retryCount3 = 16;
    public boolean awaitingAck = false;
    public byte[] responseBytes = null;
    public boolean configLoaded = false;
    public String statusMessage = "";
    public int selectedIndex = 0;
    public int attemptCount = 0;
    public int currentStep = 1;
    public ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
    public int outIndex = 0;
    public int retryCount = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initViews();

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
        contentLayout = findViewById(R.id.layoutOption);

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
                onTitleClick(tabMenu.getConnectAreaRight() - MyApplication.dpToPx(10), tabMenu.getConnectAreaBottom() + MyApplication.dpToPx(10));
                startPollTimer();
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
        connectTask = new DownloadFirmwareTask(null);
        connectTask.execute();

        if (scanTask != null) {
            scanTask.cancel(true);
            scanTask = null;
        }
        scanTask = new DownloadAndInstallTask(null);
        scanTask.execute();

        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();

        // Without an adapter, no receiver is registered and audioManager, bm and the LE service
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
            }

            audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
            bm = new BluetoothService(context, mHandler);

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

            // The pending packet and the attempt counter are reset so that nothing is retried
            // after the activity is gone.
            pendingBytes = null;
            attemptCount = 0;
            if (bm != null) bm.release();

            if (mBluetoothLeService != null) {
                mBluetoothLeService.stopScan();
                mBluetoothLeService.disconnect();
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
                if (mGoogleApiClient == null) {
                    Set requiredScopes = new HashSet<>();
                    Set optionalScopes = new HashSet<>();
                    IndexedMap resolvedApiSettings = new IndexedMap<>();
                    IndexedMap allApis = new IndexedMap<>();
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
                    ApiChecks.checkNotNull(api, "Api must not be null");
                    allApis.put(api, null);

                    List scopes = Collections.emptyList();
                    optionalScopes.addAll(scopes);
                    requiredScopes.addAll(scopes);

                    // Connection and failure listeners
                    connectionCallbacks.add(new app.connect.runnables.ConnectionListener(this));
                    connectionFailedListeners.add(new ResultLogger(this));

                    ApiChecks.checkArgument(!allApis.isEmpty(), "must call addApi() to add at least one API");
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
                    IndexedMap defaultMap = new IndexedMap<>();
                    IndexedMap clientMap = new IndexedMap<>();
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

                        ApiChecks.checkState(a.factory != null,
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
                    Set<ApiClientBase> registry = ApiClientBase.registry;
                    synchronized (registry) {
                        registry.add(manager);
                    }

                    mGoogleApiClient = manager;

                    mGoogleApiClient.connect();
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
                ApiClientBase client = mGoogleApiClient;
                SettingsRequest settingsRequest = new SettingsRequest(requests, true, false, null);
                client.enqueue(new ChecksRunner(client, settingsRequest)).setCallback(new ResolutionCallback(this));
            }
        }

        initViews();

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
        // set first because it is passed to showDialog.
        if (MyApplication.recording) {
            MyApplication.deviceIndex = 17;
            showDialog(MyApplication.deviceIndex, MyApplication.localizedContext.getResources().getString(R.string.Popup_Note), MyApplication.localizedContext.getResources().getString(R.string.Disconnect), MyApplication.localizedContext.getResources().getString(R.string.popup_no), MyApplication.localizedContext.getResources().getString(R.string.popup_yes), -1, "", -1, -1);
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
            LoadConfigHeadView BLE_HeadScan = errorDialog.findViewById(R.id.BLE_HeadScan);
            BLE_HeadScan.setMi30_OnScanListener(new ActivityWrapper(this));
            deviceListLayout = errorDialog.findViewById(R.id.BLE_devices);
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
                Objects.toString(e.getKey());
                int level = e.getValue().index;
            }
        }
        return result;
    }

    // Resends the buffered bytes, at most three times
    public final void flushOutBuffer() {
        outBuffer.size();
        try {
            // An empty buffer sends nothing and does not use up an attempt.
            if (outBuffer.size() > 0 && outIndex < 3) {
                outIndex++;
                if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                    // awaitingAck is set before the write, so a reply that arrives while the write
                    // is still running already finds the flag set.
                    awaitingAck = true;
                    bm.write(outBuffer.toByteArray());
                } else sendPacket(null, outBuffer.toByteArray());
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

}
