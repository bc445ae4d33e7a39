package vn.com.telremex.Mi30;

import android.arch.lifecycle.f_2;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import app.device.AudioTables;
import app.lanraro.ParamLoader;

/**
 * State of the Mi30 (BLE) screens: the page shown, the theme and language, the option word that
 * the box reports under 0x6254, the face-control switch, the EQ defaults and the BLE packet
 * framing.
 */
public class DeviceState {

    /**
     * The page: 0 home, 1 to 5 the pager tabs (tab + 1), 7 to 11 the basic EQ pages (mic, music,
     * record, mic 1, mic 2; 7, 8 and 9 are opened from pages 1, 4 and 5).
     */
    public static int state = 0;
    /** Light skin (dark text, "_l" icons), saved as "ThemeControl". */
    public static boolean lightTheme = false;
    /** "vi" or "en". */
    public static String language = "vi".equals(Locale.getDefault().getLanguage()) ? "vi" : "en";
    /** The box's own face controls are on (setting 0x6246); the app's sliders are then locked. */
    public static boolean flagOn = false;
    /** Never set: the face-control lock always applies. */
    public static boolean lockDisabled = false;
    /** The GATT link speaks the binary packets of buildPacket, not the "SC=INFO" text. */
    public static boolean useBinaryProtocol = false;
    public static String dataProtocol = "";
    public static String deviceName = "";
    public static int statusCode = 0;

    /** Band labels of the basic EQ pages, and the frequencies (Hz) a band reset restores. */
    public static String[] labelNames = {"31", "62", "125", "250", "500", "1K", "2K", "4K", "8K", "16K"};
    public static int[] defaultFrequencies = {31, 62, 125, 250, 500, 1000, 2000, 4000, 8000, 16000};
    /** A band reset restores peak (0) with Q 1.41 (stored as Q x 100). */
    public static int defaultType = 0;
    public static int defaultQ = 141;
    /** 0 dB in the stored gain units (dB x 10 + centerFrequency). */
    public static int flatGain = (int) AudioTables.centerFrequency;
    /** Gain range (dB) of a peak band dragged on the advanced EQ graph. */
    public static int defaultLevel = -12;
    public static int defaultLimit = 12;
    /** Frequency range (Hz) of the band editor on hall and room models. */
    public static int minValue = 20;
    public static int maxValue = 20000;
    /** Tick scale (dB) of the EQ and tone sliders: the range of controlOptions, minGain to +12. */
    public static int sliderMin = AudioTables.minGain;
    public static int sliderMax = 12;

    /** Filter type names of hall and room models, one per type 0..6 (AudioTables.modeNames plus band pass and notch). */
    public static String[] filterNames = new String[]{"Peak", "LSF", "HPF", "HSF", "LPF", "BPF", "Notch"};

    public static List<AudioTables.Option> controlOptions = new ArrayList<>(), presetOptions = new ArrayList<>(),
            optionsFor25600 = new ArrayList<>(), optionsFor25605 = new ArrayList<>(), optionsFor25606 = new ArrayList<>(),
            optionsFor25607 = new ArrayList<>(), optionsFor25618 = new ArrayList<>(), optionsFor25621 = new ArrayList<>(),
            optionsFor25628 = new ArrayList<>(), optionsFor25630 = new ArrayList<>(), optionsFor25635 = new ArrayList<>(),
            optionsFor25644 = new ArrayList<>(), optionsFor25680 = new ArrayList<>(), optionsFor25683 = new ArrayList<>(),
            defaultOptions = new ArrayList<>();

    public static int param6002, param6406, param6405, param640B, param6412, param6415, param641C,
            param641E, param6425, param642C, param6450, param6453;

    /** The option word (0x6254) and the selected input (0x6242). */
    public static class Mi30_Settings {
        public int flags = 0;
        public int outputMode = 0;

        public boolean isMicFbxOn() { return (flags & 0x1) != 0; }
        public boolean isBassBoostOn() { return (flags & 0x2) != 0; }
        /** The box has an FM transmitter to offer (bit chosen here: 0x4). */
        public boolean isFmEnabled() { return (flags & 0x4) != 0; }
        public boolean isEnhancerOn() { return (flags & 0x200) != 0; }
        public boolean isGuitarOn() { return (flags & 0x800) != 0; }
        public boolean isSwitchOn() { return (flags & (1 << 12)) != 0; }
        public boolean isPowerAutoOn() { return (flags & (1 << 13)) != 0; }
    }

    public static final Mi30_Settings settings = new Mi30_Settings();

    public static void init() {
        reset();
    }

    /** A new model: forget the old box's settings and go back to the home page. */
    public static void reset() {
        state = 0;
        flagOn = false;
        settings.flags = 0;
        settings.outputMode = 0;
    }

    /** After a config download: reload the cached parameters. */
    public static void refresh() {
        new ParamLoader().run();
    }

    /** The current value of a parameter, -1 if the box has not reported it. */
    public static int readParam(int code) {
        return AudioTables.getBandIndex(code);
    }

    /**
     * The band table (AudioTables.bandsByModel key) of the page shown: the basic EQ pages 7 to 11
     * have their own (the ones EqBasicFragment picks), the pager's echo, reverb and music pages
     * their PEQ blocks (AudioTables.presetEntries 4, 5 and 8) where the model has that table;
     * every other page uses table 0.
     */
    public static int getIndexType() {
        switch (state) {
            case 2: case 3: case 4: {
                int table = state == 2 ? 4 : state == 3 ? 5 : 8;
                return AudioTables.bandsByModel.get(table) != null ? table : 0;
            }
            case 8: return 8;
            case 9: return 21;
            case 10: return 1;
            case 11: return 2;
            default: return 0;
        }
    }

    public static boolean isLocked(int nrpn) {
        return flagOn;
    }

    /**
     * One BLE packet, the same layout both ways (MainActivity.parsePacket reads the box's ones):
     * [length hi][length lo][cmd][f_2.c(1)][data ...][crc]. length counts the bytes after the two
     * length bytes; crc is the CRC-8 (poly 0x07, seed 0) of cmd through the last data byte.
     * Commands: 1 identify (no data), 2 config read, 4 parameter writes (4-byte code/value pairs).
     */
    public static byte[] buildPacket(int cmd, byte[] data) {
        int size = data == null ? 0 : data.length;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write((size + 3) >> 8);
        out.write(size + 3);
        out.write(cmd);
        out.write(f_2.c(1));
        if (data != null) out.write(data, 0, size);
        byte[] packet = out.toByteArray();
        int crc = 0;
        for (int i = 2; i < packet.length; i++) {
            crc ^= packet[i] & 0xFF;
            for (int bit = 0; bit < 8; bit++) crc = (crc & 0x80) != 0 ? (crc << 1) ^ 0x07 : crc << 1;
        }
        out.write(crc);
        return out.toByteArray();
    }
}
