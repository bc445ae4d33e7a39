package com.example.echo;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.location.LocationManager;
import android.os.Handler;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import android.support.v4.app.FragmentActivity;
import app.bluetooth.A2dpConnector.ConnectHost;
import com.telremex.echoTab.R;
import app.connect.runnables.ActivityCallback;
import app.device.AudioTables;
import drawable.ColorCodec;
import app.lanraro.EqChangeListener;
import app.lanraro.ListHost;
import app.lanraro.Mi30_OnOptionListener;
import app.lanraro.SettingListener;
import app.listener.ConnectionListener;
import app.listener.DeviceControlCallback;
import app.listener.ModuleEventListener;
import app.listener.OnPopupFilterListener;
import app.listener.ParameterListener;
import app.listener.PopupExitAppListener;
import app.listener.PowerListener;
import app.listener.SettingsListener;
import app.listener.SystemControlListener;
import app.ui.LoadConfigAdapter;
import vn.com.telremex.CustomView.MyDrawerLayout;
import vn.com.telremex.CustomView.PopupViewExitApp;
import vn.com.telremex.CustomView.PopupViewFilter;
import vn.com.telremex.Mi30.DeviceState;
import vn.com.telremex.Mi30.Mi30_EqAdvanceTop;

public class MainActivity extends FragmentActivity implements
        PowerListener,
        DeviceControlCallback,
        ModuleEventListener,
        SettingsListener,
        ParameterListener,
        SystemControlListener,
        ConnectionListener,
        ConnectHost,
        ListHost,
        Mi30_OnOptionListener,
        SettingListener,
        EqChangeListener
{
    public static Mi30_EqAdvanceTop eqAdvanceTop;
    public static boolean connected = false;
    public Timer connectTimer;
    public BackgroundTask scanTask;
    public LocationManager locationManager;
    public Dialog dialog;
    public Timer retryTimer;
    public Dialog errorDialog;
    public Timer configTimer;
    public Context context;
    public Toast toast;
    public MyDrawerLayout drawerLayout;
    public LinearLayout contentLayout3;
    public LinearLayout contentPanel;
    public int scanMode = 1;
    public Handler handler = new Handler();
    public List<AudioTables.Pair> configEntries = new ArrayList<>();
    public byte[] rawBuffer = null;
    public String selectedName = "";
    public int currentStep = 0;
    public int retryCount4 = 0;
    public int sendMode = 0;
    public ArrayList<Byte> receiveBuffer = new ArrayList<>();
    public int currentPage = 1;
    public List<String> logLines = new ArrayList<>();
    public boolean discovering = false;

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
                MyApplication.toHexString(rawBuffer);
                MyApplication.toHexString(packet);
            } catch (Exception e) {
                MyApplication.toHexString(packet);
            }

            // rawBuffer holds the digest of the last config sent. It is null before the first
            // send, so the first call always goes out.
            if ((rawBuffer != null) && AudioTables.bytesEqual(rawBuffer, packet)) {
                showToast(MyApplication.localizedContext.getResources()
                        .getString(R.string.Popup_loadConfig_same));
                return;
            }

            // Send state is reset only once a send is certain, so a repeated config leaves the
            // retry count and mode untouched.
            sendMode = 1;
            rawBuffer = packet;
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
            baos.write(rawBuffer, 0, rawBuffer.length);

            byte[] fullPacket = baos.toByteArray();
            receiveBuffer = new ArrayList<>();
            for (int i = 0; i < fullPacket.length; i++) {
                addPacketByte(receiveBuffer, fullPacket[i], false);
            }

            // Length trailer, low byte first
            int total = receiveBuffer.size();
            addPacketByte(receiveBuffer, (byte) ((total >> 0) & 0xFF), true);
            addPacketByte(receiveBuffer, (byte) ((total >> 8) & 0xFF), true);

            sendPayloadChunks(receiveBuffer, totalEntries);
            // The previous timer is cancelled first, so only one retry task is pending at a time.
            if (connectTimer != null) connectTimer.cancel();
            connectTimer = new Timer();
            connectTimer.schedule(new EqConfigRetryTask(this, totalEntries), 12000L);

        } catch (Exception ignored) {}
    }

    /**
     * Sends a loaded config under a code. codeL sets sendMode to 2 and codeO sets it to 1; any
     * other code leaves sendMode unchanged and adds no prefix bytes. Model 304 goes through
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
                MyApplication.toHexString(rawBuffer);
                MyApplication.toHexString(packet);
            } catch (Exception e) {
                MyApplication.toHexString(packet);
            }
            // On an unchanged config, the dialog is still closed and configTimer cancelled.
            // Posting with zero delay runs this after the current message on this thread's looper,
            // not inline.
            if ((rawBuffer != null) && AudioTables.bytesEqual(rawBuffer, packet)) {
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
                sendMode = 2;
            } else if (code == MyApplication.codeO) {
                sendMode = 1;
            }

            rawBuffer = packet;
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
                for (int i = 0; i < rawBuffer.length; i++) {
                    receiveBuffer.add(rawBuffer[i]);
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

        prepareDialog(errorDialog);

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
                if (ColorCodec.debugMode) {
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

        prepareDialog(errorDialog);
    }

    /** Lists the saved .smx configurations, or asks first when there are none. */
    @Override
    public void showErrorDialog(){
        if (drawerLayout.isDrawerOpen(contentLayout3)) {
            drawerLayout.closeDrawer(contentLayout3);
        }
        String dataFolder = MyApplication.filesPath;
        // Modes 10 and 11 keep configs under the emptyText subfolder; every other mode uses the
        // micName subfolder.
        if ((DeviceState.state == 10) || (DeviceState.state == 11)) {
            dataFolder = MyApplication.ensureSubDir(dataFolder, MyApplication.emptyText);
        } else {
            dataFolder = MyApplication.ensureSubDir(dataFolder, MyApplication.micName);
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
        // With no saved configs, a yes/no notice (popupState 6) is shown instead of an empty list.
        if((logLines == null) || (logLines.size() == 0)) {
            MyApplication.deviceIndex = 6;
            showNoticePopup(6,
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

            prepareDialog(errorDialog);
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
     * dismissed first, so only one is kept. confirmLabel goes on the first button and cancelLabel
     * on the second.
     */
    public void showNoticePopup(final int deviceState, String header, String message,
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
        popupView.firstButtonText = confirmLabel;
        popupView.secondButtonText = cancelLabel;

        popupView.setOnPopupExitAppListener(new PopupExitAppListener() {});

        prepareDialog(dialog);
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

        prepareDialog(dialog);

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
        popupView.setOnPopupFilterListener(new OnPopupFilterListener() {});
    }
}
