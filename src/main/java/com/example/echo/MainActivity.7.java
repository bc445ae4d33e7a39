package com.example.echo;

import android.app.AlertDialog;
import android.app.Dialog;
import android.arch.lifecycle.f_2;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.le.BluetoothLeScanner;
import android.bluetooth.le.ScanFilter;
import android.bluetooth.le.ScanSettings;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.Fragment;
import app.bluetooth.A2dpConnector;
import app.bluetooth.BluetoothDeviceView;
import com.example.android.bluetoothlegatt.BluetoothLeService;
import app.connect.runnables.DisconnectRunnable;
import app.connect.runnables.TouchConfigStore;
import connection.ConnectionHelper;
import app.device.AudioTables;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Timer;
import java.util.TimerTask;
import java.util.UUID;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.ParameterListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SliderListener;
import app.listener.SystemControlListener;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.TopTabMenu;
import vn.com.telremex.Mi30.DeviceState;

public class MainActivity extends FragmentActivity implements ParameterListener, DeviceControlCallback, ModuleEventListener, SettingsListener, ConnectionListener, SystemControlListener, PowerListener, A2dpConnector.ConnectHost, ListHost, Mi30_OnOptionListener, SettingListener, EqChangeListener {

    public ViewPager viewPager;
    public LinearLayout contentLayout2;
    public LinearLayout contentPanel;
    public LinearLayout panelLayout;
    public Dialog dialog;
    public AlertDialog alertDialog;
    public Context context;
    public LinearLayout contentLayout;
    public LinearLayout contentLayout3;
    public TopTabMenu tabMenu;
    public MyDrawerLayout drawerLayout;
    public static boolean connecting = false;
    public static boolean connected = false;
    public Fragment mainFragment = null;
    public Fragment advanceFragment = null;
    public Fragment lowBand = null;
    public BluetoothLeScanner leScanner;
    public DownloadFirmwareTask connectTask;
    public DownloadAndInstallTask scanTask;
    /**
     * Stays 0 outside onSettingsBatch and is 1 only while a mirrored call runs.
     */
    public int recursionDepth = 0;
    public boolean busy = false;
    public SliderListener callback;
    public ConnectionHelper connectionHelper;
    public BluetoothLeService leService;
    public Handler messageHandler = new Handler();
    public List<AudioTables.ParamSet> commandQueue = new ArrayList<>();
    public List<AudioTables.Pair> deviceList = new ArrayList<>();

    public ByteArrayOutputStream outputBuffer = new ByteArrayOutputStream();

    public BluetoothAdapter bluetoothAdapter = null;
    public ArrayList<BluetoothDevice> foundDevices;
    public TextView statusText2;

    public Map<String, BluetoothDeviceView> deviceViews = new LinkedHashMap<>();

    public byte[] pendingBytes = null;

    public int bufferSize = 16;
    // Scan timer
    public Timer scanTimer;
    public Timer popupTimer;
    public long pollIntervalMs = 500L;
    public int retryCount3 = 16;
    //
    public boolean awaitingReply = false;
    public Timer retryTimer2;
    public int retryCount4 = 0;
    public int attemptCount = 0;

    public int mode = 1;
    public boolean flagPending = false;

    public Timer responseTimer;
    public boolean busy2 = false;

    public ByteArrayOutputStream byteBuffer = new ByteArrayOutputStream();
    /**
     * Counts how many times the retry timer in sendPacket has written byteBuffer. At 3 the resends
     * stop.
     */
    public int chunkIndex = 0;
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
                    updateAdvanceState(true);
                    showEqFragment();

                } else if (state == 4) {
                    DeviceState.state = 8;
                    updateAdvanceState(true);
                    showEqFragment();

                }
                return;
            }
        }

        if (AudioTables.isModel1794(AudioTables.deviceInfo.modelId) || AudioTables.isHallOrRoomModel(AudioTables.deviceInfo.modelId) || AudioTables.isVersionAtLeast37(AudioTables.deviceInfo.modelId)) {
            int state = DeviceState.state;
            // Maps 1 to 7, 4 to 8 and 5 to 9. Any other state, or a model none of the checks
            // accept, leaves the mode and views unchanged.
            if (state == 1 || state == 4 || state == 5) {
                if (state == 1) {
                    DeviceState.state = 7;
                } else if (state == 4) {
                    DeviceState.state = 8;
                } else if (state == 5) {
                    DeviceState.state = 9;
                }

                updateAdvanceState(true);
                showEqFragment();
            }
        }

    }

    // Shows a note popup and closes it again after the given delay
    public final void showTimedPopup(int delayMs, String message) {
        // Opens the note only if it is not already the current popup, so repeated calls restart
        // the timeout without stacking dialogs.
        if (MyApplication.deviceIndex != 12) {
            MyApplication.deviceIndex = 12;
            showPopupDialog(12, MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.Popup_Note), message, "", "", -1, "",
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
        if (drawerLayout.isDrawerOpen(contentPanel)) {
            drawerLayout.closeDrawer(contentPanel);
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
            writeParamBytes(outputBuffer, code, value);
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
        contentLayout.removeAllViews();
        if (this.statusText2.getVisibility() != View.GONE) {
            statusText2.setVisibility(View.GONE);
        }

        ((SliderListener) advanceFragment).onLockChanged(false, true, true);
        leScanner = bluetoothAdapter.getBluetoothLeScanner();

        int sdkVerstion = Build.VERSION.SDK_INT;
        Objects.toString(leScanner);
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

                    ((SliderListener) advanceFragment).onLockChanged(false, true, false);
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
                                leService.write(null, byteBuffer.toByteArray());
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
            leService.write(s, bArr);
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
            int i17 = i7 != 0 ? settingsi2[i2].highCodeAlt : 0;
            onSettingsBatch(14, i2, i13, i4, i15, i6, i17, i8, true);
        } else {
            if (this.recursionDepth == 0 && i == 14 && MyApplication.stateTwo == MyApplication.stateOne) {
                this.recursionDepth++;
                AudioTables.BandState[] settingsi2 = (AudioTables.BandState[]) AudioTables.bandsByModel.get(13);
                int i13 = i3 != 0 ? settingsi2[i2].lowCode : 0;
                int i15 = i5 != 0 ? settingsi2[i2].highCode : 0;
                int i17 = i7 != 0 ? settingsi2[i2].highCodeAlt : 0;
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
                tabMenu.showMessage(MyApplication.localizedContext.getResources().getString(com.telremex.echoTab.R.string.no_connect), false);
            }
        }
    }

}
