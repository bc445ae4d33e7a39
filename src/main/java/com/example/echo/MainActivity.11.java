package com.example.echo;
import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.TabLayout;
import android.support.design.widget.TabLayout.Tab;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import com.example.android.bluetoothchat.BluetoothTurnOnOffView;
import com.telremex.echoTab.R;

import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.Timer;

import vn.com.telremex.CustomView.LoadConfigHeadView;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.SetLoadConfigWidth;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;
import vn.com.telremex.Mi30.Mi30_EqBasicTop;
import vn.com.telremex.Mi30.Mi30_SettingView;

import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SliderListener;
import app.listener.SystemControlListener;
import app.lanraro.EqChangeListener;
import app.lanraro.EqualizerItemView;
import app.lanraro.ListHost;
import app.lanraro.OnEqualizerPopupItemViewListener;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import app.device.AudioTables;
import app.device.ControlDispatcher;
import app.bluetooth.A2dpConnector;
import app.connect.runnables.TouchConfigStore;

public class MainActivity extends FragmentActivity implements PowerListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ParameterListener, SystemControlListener, ConnectionListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {
    public static Mi30_EqAdvanceTop eqAdvanceTop;
    public static Mi30_EqBasicTop eqBasicTop;
    public static Message message = new Message();
    public static boolean connected = false;
    public LinearLayout centerPanel;
    public Timer connectTimer;
    public TabLayout tabLayout;
    public ViewPager viewPager;
    public Mi30_SettingView settingView;
    public SliderListener callback;
    public BackgroundTask scanTask;
    public Dialog errorDialog;
    public BluetoothTurnOnOffView turnOnOffView;
    public ControlDispatcher connectionHelper;
    public Timer scanTimer;
    public boolean bluetoothEnabled;
    public LinearLayout contentLayout2;
    public Context context;
    public TopTabMenu tabMenu;
    public MyDrawerLayout drawerLayout;
    public LinearLayout contentLayout3;
    public Fragment baseFragment = null;
    public Fragment advanceFragment = null;
    public List<BluetoothDevice> foundDevices = new ArrayList<>();
    public Handler handler = new Handler();
    public List<AudioTables.Pair> configEntries = new ArrayList<>();
    public byte[] pendingBytes = null;
    public boolean busy = false;
    public int retryCount4 = 0;
    public int configErrorCount = 0;
    public int attemptCount = 0;
    public ArrayList<Byte> receiveBuffer = new ArrayList<>();
    public int adapterState = 0;
    public boolean busy2 = false;
    public int chunkIndex = 0;
    public int crcSeed = 0x00;
    public boolean autoConnect = true;
    public BluetoothAdapter.LeScanCallback leScanCallback = new BluetoothAdapter.LeScanCallback() {
        @Override
        public void onLeScan(final BluetoothDevice device, int rssi, byte[] scanRecord) {
            MainActivity.this.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    device.getType();
                    device.getAddress();
                }
            });
        }
    };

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
                                applyMode(position, true, -1, -1, -1);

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
                handleUnexpectedFrame();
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
                        this.handleUnexpectedFrame();
                        return;
                    }
                    // -1 marks the outstanding request as answered.
                    MyApplication.selectedIndex =  -1;
                    byte[] payload = new byte[frameLength - 1];
                    System.arraycopy(frame, 3, payload, 0, frameLength - 1);
                    this.handleConfigResponse(pendingBytes, payload);
                    return;
                }
                this.handleUnexpectedFrame();
                return;
            }
            if (frame[1] == 7) {
                if (AudioTables.isModel301Group(AudioTables.deviceInfo.modelId) && MyApplication.connected) {
                    if (frameLength < 1 || frame.length < frameLength + 2) {
                        this.handleUnexpectedFrame();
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
                this.handleUnexpectedFrame();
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
                retryCommand(MyApplication.selectedIndex);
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
        tabLayout.k();

        // one untitled tab per page
        Tab tab;
        // tabIndex 0 gives one tab. Otherwise there are 2 tabs, plus 1 for a 2977 model, or plus 2
        // or 3 depending on isPresetModel, for a total of 3, 4 or 5.
        if (DeviceState.state == 0) {
            tab = tabLayout.i();
            tab.b = "";
            tab.b();
            tabLayout.a(tab, tabLayout.a.isEmpty());
        } else {
            boolean models = AudioTables.isModel2977(AudioTables.deviceInfo.modelId);
            tab = tabLayout.i();
            tab.b = "";
            tab.b();
            tabLayout.a(tab, tabLayout.a.isEmpty());
            tab = tabLayout.i();
            tab.b = "";
            tab.b();
            tabLayout.a(tab, tabLayout.a.isEmpty());
            if(models == true)
            {
                tab = tabLayout.i();
                tab.b = "";
                tab.b();
                tabLayout.a(tab, tabLayout.a.isEmpty());
            }
            else
            {
                tab = tabLayout.i();
                tab.b = "";
                tab.b();
                tabLayout.a(tab, tabLayout.a.isEmpty());
                tab = tabLayout.i();
                tab.b = "";
                tab.b();
                tabLayout.a(tab, tabLayout.a.isEmpty());
                if (AudioTables.isPresetModel(AudioTables.deviceInfo.modelId))
                {
                    tab = tabLayout.i();
                    tab.b = "";
                    tab.b();
                    tabLayout.a(tab, tabLayout.a.isEmpty());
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
                    // The listener stores tab.d + 1 back.
                    tabIndex--;
                    tabLayout.h(tabIndex).a();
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
        tabLayout.setOnTabSelectedListener(new TabLayout.c() {

            @Override
            public void a(Tab tab) {
                Objects.toString(advanceFragment);
                resetTabState();
                viewPager.setCurrentItem(tab.d);
                if (!autoConnect) {
                    Fragment fragment = advanceFragment;
                    // With tabIndex 0 there is a single tab, so nothing is sent.
                    if (fragment != null && DeviceState.state != 0) {
                        DeviceState.state = tab.d + 1;
                        sendSetup(fragment);
                    }
                }

            }

            @Override
            public void b(Tab tab) {

            }

            @Override
            public void c(Tab tab) {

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
}
