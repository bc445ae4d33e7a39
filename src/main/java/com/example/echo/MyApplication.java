package com.example.echo;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.content.res.Configuration;
import android.content.pm.PackageManager;
import android.graphics.Paint;
import android.graphics.Rect;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Timer;

import app.connect.runnables.TouchConfigStore;
import app.device.AudioTables;
import vn.com.telremex.Mi30.DeviceState;

/**
 * The application: the contexts, link state, protocol codes and helpers that the screens share.
 */
public class MyApplication extends Application {

    /** The tabs of the main screen; the last four are the drawers and setting pages shown over them. */
    public enum MainTab {
        TAB_HOME, TAB_MIC1, TAB_MIC2, TAB_MIC_EFFECT, TAB_MUSIC, TAB_LR, TAB_CENT_SUB, TAB_SL_SR,
        TAB_CONNECTION, TAB_SETTING_LINK, TAB_SETTING_ADVANCE, TAB_SETTING_MENU
    }

    /** One model of the downloaded model profile: its presets by mic id. */
    public static class DeviceGroup {
        public String name;
        public int id;
        public Map<Integer, List<ItemInfo>> itemsByKey = new LinkedHashMap<>();
    }

    /** One preset of a model profile: its data for the plain, new, SCA650 and SCA270 firmwares. */
    public static class ItemInfo {
        public String title;
        public String value;
        public String unit;
        public String hint;
    }

    public static Context context;
    public static Context appContext;
    public static Context localizedContext;

    // Link state.
    public static BluetoothDevice bluetoothDevice;
    public static Timer timer;
    public static Timer connectTimer;
    public static boolean scanning;
    public static boolean recording;
    public static boolean connected;
    public static boolean disconnected;
    public static boolean bondFailed;
    public static boolean manualDisconnect;
    public static boolean inForeground;
    public static boolean initialized;

    // The command whose reply is awaited (-1: none), and the reply being read in chunks.
    public static int selectedIndex = -1;
    public static int sampleCount;
    public static int errorCount;
    public static ByteArrayOutputStream rawStream = new ByteArrayOutputStream();
    public static ArrayList<Byte> byteBuffer = new ArrayList<>();
    public static List<byte[]> pendingQueue = new ArrayList<>();
    /** Bytes after the 4-byte header of one full 36-byte packet: BluetoothService asks for the next chunk at this count. */
    public static int bufferSize = 32;
    /** Feature level from the device-info reply: 0 or 1 for firmware below 1.4, 2 or 3 from 1.4 on. */
    public static int scanMode;
    public static int deviceIndex;

    // Protocol codes, chosen here once: the type byte after "ATD" in a frame from the box, and the
    // command that awaits it. The stand-in mixer uses the same values.
    public static final int codeM = 'M';
    public static final int codeN = 'N';
    public static final int codeP = 'P';
    public static final int codeQ = 'Q';
    public static final int codeR = 'R';
    /** Config digest request and reply. */
    public static final int levelLow = 'L';
    /** Config read request and reply, one chunk at a time. */
    public static final int levelMid = 'C';
    /** Config write: a data chunk that the box acknowledges. */
    public static final int levelHigh = 'W';
    public static final int cmdSaveConfig = 'S';
    public static final int cmdStatus = 'T';
    public static final int cmdStatusAlt = 't';
    /** Last step of an extended model's config read. */
    public static final int finalConfigCode = 5;
    /** The escape byte; the byte after it is cmdListB[i] and stands for cmdListA[i]. */
    public static final int codeS = '\\';
    public static final List<Integer> cmdListA = Arrays.asList((int) '\\', (int) '"', (int) ';', (int) '\r', (int) '\n', (int) ',');
    public static final List<Integer> cmdListB = Arrays.asList((int) 's', (int) 'q', (int) 'c', (int) 'r', (int) 'n', (int) 'k');
    // Confirm-popup actions: save the mixer to the box (the command whose reply says saved), load
    // a config and the factory reset (sent in chunks whose replies are the status replies).
    public static final int codeK = cmdSaveConfig;
    public static final int codeL = cmdStatus;
    public static final int codeO = cmdStatusAlt;

    // What an EQ value change is about: 0 is Q.
    public static final int channelCount = 1;
    public static final int packetSize = 2;
    public static final int commandCode = 3;

    // Data from the box and the model profile.
    public static List<DeviceGroup> deviceGroups = new ArrayList<>();
    public static Map<Integer, Integer> indexMap = new LinkedHashMap<>();
    public static Map<Integer, Integer> savedLevels = new LinkedHashMap<>();
    public static List<Integer>[] bandLists;
    public static List<Integer>[] bandListsAlt;
    public static int[] offsets = new int[2];
    public static int threshold;
    /** Channel modes of model 304 by channel: 0 off, 1 on, 2 hidden. */
    public static int[] channelModes = {1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1, 1};

    // Tabs and link control (stateTwo is stateOne when the two sides move together, else 0).
    public static MainTab currentTab = MainTab.TAB_HOME;
    public static MainTab returnTab = MainTab.TAB_HOME;
    public static final int stateOne = 1;
    public static int stateTwo = stateOne;

    // The PEQ graph: its plot area, Hz -> x and dB -> y, and which kind of point move is allowed
    // (0 both, modeA frequency, modeB gain).
    public static Rect clipRect = new Rect();
    public static Map<Integer, Float> levelMap;
    public static Map<Integer, Float> gainMap;
    public static int zeroState;
    public static final int modeA = 1;
    public static final int modeB = 2;

    /**
     * Extra touch margin in pixels around small controls; the Mi30 settings page widens its small
     * controls by twice this, and its two switches are 0.02 of the screen height apart (12 px at 600).
     */
    public static int touchMargin = 5;
    /** Period in ms of the repeat while a +/- button is held. */
    public static int maxRetries = 150;
    public static boolean debugMode;

    // Files: the app's folder, the current device's and mic's sub-folders, the model files.
    public static String filesPath;
    public static String emptyText = "";
    public static String micName = "";
    public static final String modelInfoName = "model_info.txt";
    public static final String modelProfileName = "model_profile.json";
    /** Where the model files are downloaded from; the system property echo.downloadBase points it elsewhere. */
    public static String downloadBase = System.getProperty("echo.downloadBase", "http://downloads.example/firmware/smartbox/");

    @Override
    public void onCreate() {
        super.onCreate();
        context = this;
        appContext = getApplicationContext();
        File dir = getExternalFilesDir(null);
        filesPath = (dir != null ? dir : getFilesDir()).getAbsolutePath();
        TouchConfigStore.getInstance(this);
        Configuration config = new Configuration(getResources().getConfiguration());
        DeviceState.language = TouchConfigStore.prefs.getString("Language", DeviceState.language);
        config.setLocale(new Locale(DeviceState.language));
        localizedContext = createConfigurationContext(config);
        for (int listType = 0; listType <= 43; listType++) {
            AudioTables.startOptionLoader(listType);
        }
        // The lists that getOptions serves to model 304 (dropdownA-G) and to the Mi30 family
        // (DeviceState), which the loader leaves empty. A list whose codes buildOptionsForCode
        // knows is its list of them: each dropdown, the Mi30 control codes (the 304's 12360, a
        // gain in dB x 10 + 500) and the Mi30 volumes (24642's 0-100, also the scale of the mic
        // level sliders that the preset list serves). The code gives no scale for the other Mi30
        // codes, so they are chosen here: high cut (0x6405) one step per tick of its 0-120 scale,
        // echo delay (0x6407) the 20-250 ms of buildDelayOptions, and the rest 0-100 as their
        // sliders' scale.
        AudioTables.dropdownA = AudioTables.buildOptionsForCode(24590);
        AudioTables.dropdownB = AudioTables.buildOptionsForCode(24586);
        AudioTables.dropdownC = AudioTables.buildOptionsForCode(24638);
        AudioTables.dropdownD = AudioTables.buildOptionsForCode(24642);
        AudioTables.dropdownE = AudioTables.buildOptionsForCode(24699);
        AudioTables.dropdownF = DeviceState.controlOptions = AudioTables.buildOptionsForCode(12360);
        AudioTables.dropdownG = AudioTables.buildOptionsForCode(24595);
        DeviceState.presetOptions = DeviceState.optionsFor25600 = AudioTables.dropdownD;
        DeviceState.optionsFor25605 = AudioTables.buildLinearOptions(0, 120, 120, 0, "");
        DeviceState.optionsFor25607 = AudioTables.buildDelayOptions(250);
        DeviceState.optionsFor25606 = DeviceState.optionsFor25618 = DeviceState.optionsFor25621 = DeviceState.optionsFor25628
                = DeviceState.optionsFor25630 = DeviceState.optionsFor25635 = DeviceState.optionsFor25644 = DeviceState.optionsFor25680
                = DeviceState.optionsFor25683 = DeviceState.defaultOptions = AudioTables.buildLinearOptions(0, 100, 100, 0, "");
    }

    public static String toHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(String.format("%02X ", b));
        }
        return sb.toString();
    }

    /** Cuts text with "..." so that it fits width at the given text size. */
    public static String ellipsizeText(float textSize, float width, String text) {
        Paint paint = new Paint();
        paint.setTextSize(textSize);
        if (paint.measureText(text) <= width) {
            return text;
        }
        int n = text.length();
        while (n > 0 && paint.measureText(text.substring(0, n) + "...") > width) {
            n--;
        }
        return text.substring(0, n) + "...";
    }

    public static int getChannelMode(int channel) {
        return channelModes[channel];
    }

    public static String getCurrentDeviceName() {
        return bluetoothDevice != null && bluetoothDevice.getName() != null ? bluetoothDevice.getName() : "";
    }

    /** The index-th preset of the current model's profile, or null. */
    public static ItemInfo getDeviceItem(int index) {
        for (DeviceGroup group : deviceGroups) {
            if (group.id == AudioTables.deviceInfo.modelId && !group.itemsByKey.isEmpty()) {
                List<ItemInfo> items = group.itemsByKey.values().iterator().next();
                return index >= 0 && index < items.size() ? items.get(index) : null;
            }
        }
        return null;
    }

    /**
     * Records the tab that Back and a closed drawer return to, and makes the move: home to the
     * setting menu shows the option drawer, the connection tab back to home closes its drawer.
     */
    public static void setAnimationReturn(Activity activity, MainTab back, MainTab... shown) {
        returnTab = back;
        MainActivity main = (MainActivity) activity;
        List<MainTab> to = Arrays.asList(shown);
        if (back == MainTab.TAB_HOME && to.contains(MainTab.TAB_SETTING_MENU)) main.drawerLayout.openDrawer(main.contentLayout3);
        else if (back == MainTab.TAB_CONNECTION && to.contains(MainTab.TAB_HOME)) main.drawerLayout.closeDrawer(main.drawerContent);
    }

    /** The page a tab stands on: the drawers and setting pages stand on the tab they were opened from. */
    public static MainTab resolveTab(MainTab tab) {
        return tab.ordinal() >= MainTab.TAB_CONNECTION.ordinal() ? returnTab : tab;
    }

    public static int dpToPx(int dp) {
        return Math.round(dp * appContext.getResources().getDisplayMetrics().density);
    }

    public static String getAppVersion() {
        try {
            return appContext.getPackageManager().getPackageInfo(appContext.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static String readModelInfo(String path) throws Exception {
        File file = new File(path);
        byte[] data = new byte[(int) file.length()];
        try (FileInputStream in = new FileInputStream(file)) {
            int n = in.read(data);
            return new String(data, 0, Math.max(n, 0), "UTF-8");
        }
    }

    /** folder/name, made if missing. */
    public static String ensureSubDir(String folder, String name) {
        File dir = new File(folder, name);
        dir.mkdirs();
        return dir.getAbsolutePath();
    }

    // The graph-move option that lets a band point move on both axes (zeroState 0).
    public static final int MoveBoth = 0;
}
