package vn.com.telremex.until;

import java.util.ArrayList;
import java.util.List;

/**
 * Builders that create lists of display-text and value pairs for the command
 * settings, such as delay, release, attack, ratio, threshold, attenuation and
 * preset lists.
 */
public class CmdNrpn {

    /**
     * Only its size is read, by CreateList_FBC_Mode; fill it before building that list.
     */
    public static List<int[]> FBC_mode_list = new ArrayList<int[]>();
    /**
     * Voltage shown for dbValue 0 in the threshold labels.
     */
    public static float maxVoltageOutput = 13.0f;
    public static String[] ModeReverb_PresetLevel = { "Room.A", "Room.B", "Room.C", "Hall.A", "Hall.B", "Hall.C",
            "Hall.D" };

    /**
     * One selectable entry: valstr is the shown text and valint its paired value. valstrEx is
     * extra text set only by CreateList_DelayOut and is null elsewhere.
     */
    public static class TEXTBOX_ARR_VALUES {
        private String valstr;
        private int valint;
        private String valstrEx;
        public void setvalstr(String val) {
            valstr = val;
        }
        public void setvalint(int val) {
            valint = val;
        }
        public void setvalstrEx(String val) {
            valstrEx = val;
        }
        public String getvalstr() {
            return this.valstr;
        }
        public int getvalint() {
            return this.valint;
        }
        public String getvalstrEx() {
            return valstrEx;
        }
    }

    /**
     * Release time in seconds is 256 / (48000 * (0.5328*(1-i/32767)^4 + 0.0005188)), about 10ms at
     * i=0 and 10.28s at i=32767. Consecutive equal labels are collapsed, so each entry holds the
     * first index that produced its label.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Release() {
        List<TEXTBOX_ARR_VALUES> NG_Release = new ArrayList<TEXTBOX_ARR_VALUES>();
        int iVal_1ms = 0;
        double value = 0.0;
        String prevVal = "";
        for (int i = 0; i <= 32767; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            value = 256.0 / (48000.0 * (0.5328 * Math.pow(1.0 - ((double) i / 32767.0), 4.0) + 0.0005188));
            if (value < 1.0) {
                // below one second: shown in steps of 10ms
                iVal_1ms = (int) (value * 100.0);
                val.valstr = String.format("%dms", iVal_1ms * 10);
                val.valint = (int) i;
                if (!val.valstr.equals(prevVal))
                    NG_Release.add(val);
                prevVal = val.valstr;
            } else {
                val.valstr = String.format("%.1fs", value);
                val.valint = (int) i;
                if (!val.valstr.equals(prevVal))
                    NG_Release.add(val);
                prevVal = val.valstr;
            }
        }
        TEXTBOX_ARR_VALUES item = NG_Release.get(0);
        item.valstr = "FAST (10ms)";
        item.valint = 0;
        NG_Release.set(0, item);
        // The last kept entry holds the first index with the final label, so it is moved to 32767
        // to reach the slow end.
        item = NG_Release.get(NG_Release.size() - 1);
        item.valstr = "SLOW (10.28s)";
        item.valint = 32767;
        NG_Release.set((NG_Release.size() - 1), item);
        return NG_Release;
    }

    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_DetectMode_old() {
        List<TEXTBOX_ARR_VALUES> FBC_DetectMode = new ArrayList<TEXTBOX_ARR_VALUES>();
        String[] strMode = { "Fast", "Standard", "Slow" };
        for (int i = 0; i < 3; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = i;
            val.valstr = strMode[i];
            FBC_DetectMode.add(val);
        }
        return FBC_DetectMode;
    }

    /**
     * Q is 100/(0.7k) truncated, for k from 2 (71, 47, 35, ...). Consecutive repeats are skipped,
     * and the last entry is 2.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Range_old() {
        List<TEXTBOX_ARR_VALUES> FBC_Range = new ArrayList<TEXTBOX_ARR_VALUES>();
        List<Integer> FBC_Q = new ArrayList<Integer>();
        int startQ = 100, valQ = 0;
        for (int k = 2; ; k++) {
            valQ = (int) (startQ / (0.7f * k));
            if (valQ < 2) { // safe Q
                break;
            }
            if (FBC_Q.size() != 0 && valQ == (int) FBC_Q.get(FBC_Q.size() - 1))
                continue;
            FBC_Q.add((int) valQ);
        }
        for (int i = 0; i < FBC_Q.size(); i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = (int) FBC_Q.get(i);
            val.valstr = String.format("%d", FBC_Q.get(i));
            FBC_Range.add(val);
        }
        return FBC_Range;
    }

    /**
     * valint is the attenuation magnitude: "-60dB" sends 60.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Attenuation_old() {
        List<TEXTBOX_ARR_VALUES> FBC_Attenuation = new ArrayList<TEXTBOX_ARR_VALUES>();
        int[] FBC_Attn = { -60, -57, -54, -48, -42, -36, -30, -27, -24, -21, -18, -15, -12, -9, -6, -3 };

        for (int i = 0; i < FBC_Attn.length; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = -FBC_Attn[i];
            val.valstr = String.format("%ddB", FBC_Attn[i]);
            FBC_Attenuation.add(val);
        }

        return FBC_Attenuation;
    }

    /**
     * Codes are not in label order: "1x" sends 6 and "4x" sends 0.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_DetectMode() {
        List<TEXTBOX_ARR_VALUES> FBC_DetectMode = new ArrayList<TEXTBOX_ARR_VALUES>();
        int[] FBC_Mode = { 6, 2, 1, 0 };
        String[] strMode = { "1x", "2x", "3x", "4x" };

        for (int i = 0; i < FBC_Mode.length; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = FBC_Mode[i];
            val.valstr = strMode[i];
            FBC_DetectMode.add(val);
        }

        return FBC_DetectMode;
    }

    /**
     * Higher labels send lower Q: "1" sends 42 and "10" sends 1.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Range() {
        List<TEXTBOX_ARR_VALUES> FBC_Range = new ArrayList<TEXTBOX_ARR_VALUES>();
        // Q :42 35 28 21 14 7 4 3 2 1
        int[] FBC_Q = { 42, 35, 28, 21, 14, 7, 4, 3, 2, 1 };
        String[] FBC_strQ = { "1", "2", "3", "4", "5", "6", "7", "8", "9", "10" };

        for (int i = 0; i < FBC_Q.length; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = FBC_Q[i];
            val.valstr = FBC_strQ[i];
            FBC_Range.add(val);
        }

        return FBC_Range;
    }

    /**
     * valint is the attenuation magnitude: "-18dB" sends 18.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Attenuation() {
        List<TEXTBOX_ARR_VALUES> FBC_Attenuation = new ArrayList<TEXTBOX_ARR_VALUES>();
        int[] FBC_Attn = { -18, -15, -12, -9, -6 };

        for (int i = 0; i < FBC_Attn.length; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = -FBC_Attn[i];
            val.valstr = String.format("%ddB", FBC_Attn[i]);
            FBC_Attenuation.add(val);
        }

        return FBC_Attenuation;
    }

    /**
     * valint is in 10ms units: "0.1s" sends 10 and "10s" sends 1000, 19 entries in all.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_ReleaseStep() {
        List<TEXTBOX_ARR_VALUES> FBC_ReleaseStep = new ArrayList<TEXTBOX_ARR_VALUES>();

        for (int i = 1; i <= 9; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = i * 10;
            val.valstr = String.format("%.1fs", i / 10.0f);
            FBC_ReleaseStep.add(val);
        }
        for (int i = 1; i <= 10; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = i * 100;
            val.valstr = String.format("%ds", i);
            FBC_ReleaseStep.add(val);
        }
        return FBC_ReleaseStep;
    }

    /**
     * The length follows FBC_mode_list at call time, and an empty list gives no entries. Labels
     * are 1-based; values are 0-based.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Mode() {
        List<TEXTBOX_ARR_VALUES> FBC_ModeStep = new ArrayList<TEXTBOX_ARR_VALUES>();

        for (int i = 0; i < FBC_mode_list.size(); i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = i;
            val.valstr = String.format("%d", i + 1);
            FBC_ModeStep.add(val);
        }

        return FBC_ModeStep;
    }

    /**
     * i counts samples at 48kHz, capped at 16380 (about 341ms), and stops once the delay passes
     * range ms. Below 10ms there is one entry per 0.1ms step, e.g. i=5 is 0.104ms, shown as
     * "0.1ms"; from 10ms on there is one per whole ms. prevVal_01ms starts at -1 so that i=0
     * yields the "0.0ms" entry.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_PreLongDelay(int range) {
        List<TEXTBOX_ARR_VALUES> PreDelay = new ArrayList<TEXTBOX_ARR_VALUES>();
        double value = 0.0;
        int iVal_1ms = 0, iVal_01ms = 0, prevVal_1ms = 0, prevVal_01ms = -1;
        for (int i = 0; i <= 16380; i++) {
            value = (double) i / 48000.0; // 48000Hz
            iVal_1ms = (int) (1000.0 * value);
            iVal_01ms = (int) (10000.0 * value);

            if ((1000.0 * value) > range)
                break;    // Prelong-delay limit = range

            if (iVal_1ms < 10 && ((iVal_01ms == 0 && prevVal_01ms < 0) || iVal_01ms > prevVal_01ms)) {
                TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
                val.valstr = String.format("%.1fms", 1000.0 * value); // string format
                val.valint = i;
                prevVal_01ms = iVal_01ms;
                PreDelay.add(val);
            } else if (iVal_1ms >= 10 && iVal_1ms > prevVal_1ms) {
                TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
                val.valstr = String.format("%.0fms", 1000.0 * value); // string format
                val.valint = i;
                prevVal_1ms = iVal_1ms;
                PreDelay.add(val);
            }
        }
        return PreDelay;
    }

    /**
     * Same sample grid as the long delay, but one entry per whole millisecond. prevVal_1ms starts
     * at -1 so that 0ms is included.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_PreShortDelay(int range) {
        List<TEXTBOX_ARR_VALUES> PreDelay = new ArrayList<TEXTBOX_ARR_VALUES>();
        double value = 0.0;
        int iVal_1ms = 0, iVal_01ms = 0, prevVal_1ms = -1;
        for (int i = 0; i <= 16380; i++) {
            value = (double) i / 48000.0; // 48000Hz
            iVal_1ms = (int) (1000.0 * value);
            iVal_01ms = (int) (10000.0 * value);

            if ((1000.0 * value) > range)
                break;    // Preshort-delay limit = range
            if (iVal_1ms > range)
                continue; // Preshort-delay limit = range

            if ((iVal_1ms == 0 && prevVal_1ms < 0) || iVal_1ms > prevVal_1ms) {
                TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
                val.valstr = String.format("%.0fms", 1000.0 * value); // string format
                val.valint = i;
                prevVal_1ms = iVal_1ms;
                PreDelay.add(val);
            }
        }
        return PreDelay;
    }

    /**
     * Labels run from 20ms upward, one per ms, while values spread 0..32767 over 230 steps, e.g.
     * i=115 ("135ms") gives 115*32767/230 = 16383. A range below 20 yields an empty list.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_EchoShortDelay(int range) {
        List<TEXTBOX_ARR_VALUES> EchoDelay = new ArrayList<TEXTBOX_ARR_VALUES>();
        // Echo-PreDelay limit = range
        int min = 20;
        for (int i = 0; i <= 230; i++) {
            if (i + min > range) break;
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valstr = String.format("%dms", i + min); // string format
            val.valint = (i * 32767 / 230);
            EchoDelay.add(val);
        }
        return EchoDelay;
    }

    /**
     * Values are 1-based, so "Room.A" is 1. ModeReverb_PresetLevel is read at call time.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_MikeReverbPreset() {
        List<TEXTBOX_ARR_VALUES> ReverbPreset = new ArrayList<TEXTBOX_ARR_VALUES>();

        for (int i = 0; i < ModeReverb_PresetLevel.length; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = (i + 1);
            val.valstr = ModeReverb_PresetLevel[i];
            ReverbPreset.add(val);
        }
        return ReverbPreset;
    }

    /**
     * Labels show the index i plus ext, not the computed value. Values interpolate linearly with
     * integer division, e.g. start 0, end 100, range 3 gives minVal, 33, 66, 100. range must be
     * positive: 0 throws ArithmeticException on the first division.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Value(int startValue, int endValue, int range, int minVal,
            String ext) {
        List<TEXTBOX_ARR_VALUES> arrValues = new ArrayList<TEXTBOX_ARR_VALUES>();
        for (int i = 0; i <= range; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            int value = startValue + (((endValue - startValue) * i) / range);

            val.valstr = String.format("%d%s", i, ext);
            // Index 0 sends minVal instead of startValue.
            if (i == 0) val.valint = minVal;
            else val.valint = value;
            arrValues.add(val);
        }
        return arrValues;
    }

    /**
     * All four scales put 100% at 8192, i.e. 81.92 counts per percent; maxPercent picks the
     * full-scale range (200 gives 16384). Any other maxPercent keeps 4096. There are maxPercent+1
     * entries, 0 through maxPercent.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_LinearValue(int maxPercent) {
        List<TEXTBOX_ARR_VALUES> arrValues = new ArrayList<TEXTBOX_ARR_VALUES>();
        float range = 4096.0f;
        switch (maxPercent) {
            case 50: range = 4096.0f; break;
            case 100: range = 8192.0f; break;
            case 200: range = 16384.0f; break;
            case 400: range = 32768.0f; break;
        }
        for (int i = 0; i <= maxPercent; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            float f = (float) (12.0 + 20.0 * Math.log10((i*range/maxPercent) / 32768.0f));
            switch (i) {
                case 0:
                    val.valstr = "Mute";
                    val.valint = 0;
                    break;
                case 50:
                    val.valint = (int)4096;
                    val.valstr = String.format("%d%%", i);
                    break;
                case 100:
                    val.valint = (int)8192;
                    val.valstr = String.format("%d%%", i);
                    break;
                case 200:
                    val.valint = (int)16384;
                    val.valstr = String.format("%d%%", i);
                    break;
                case 300:
                    val.valint = (int)24576;
                    val.valstr = String.format("%d%%", i);
                    break;
                case 400:
                    // 400% would compute 32768, which does not fit a signed 16-bit value, so 32766
                    // is used.
                    val.valint = (int)(32767-1);
                    val.valstr = String.format("%d%%", i);
                    break;
                default:
                    // e.g. maxPercent 200, i=37: 37*16384/200 = 3031.04, truncated to 3031.
                    val.valint = (int) (i*range/maxPercent);
                    val.valstr = String.format("%d%%", i);
                    break;
            }
            arrValues.add(val);
        }
        return arrValues;
    }
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limit_Volume() {
        List<TEXTBOX_ARR_VALUES> Limit_Volume = new ArrayList<TEXTBOX_ARR_VALUES>();
        for (int i = 0; i <= 100; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valstr = String.format("%d%%", i);
            val.valint = (int)i;
            Limit_Volume.add(val);
        }
        return Limit_Volume;
    }

    public static List<TEXTBOX_ARR_VALUES> CreateList_Switch_Input() {
        String[] nStr = new String[]{
                "Music 1",
                "Music 2",
                "Bluetooth"
        };
        List<TEXTBOX_ARR_VALUES> input = new ArrayList<TEXTBOX_ARR_VALUES>();
        for (int i = 0; i < nStr.length; i++)
        {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valstr = nStr[i];
            val.valint = (int)i;
            input.add(val);
        }
        return input;
    }

    public static List<TEXTBOX_ARR_VALUES> CreateList_MidiReverbPreset() {
        List<TEXTBOX_ARR_VALUES> ReverbPreset = new ArrayList<TEXTBOX_ARR_VALUES>();
        String[] strMode = { "Room", "Hall.A", "Hall.B", "Stage" };

        for (int i = 0; i < strMode.length; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = (i + 1);
            val.valstr = strMode[i];
            ReverbPreset.add(val);
        }
        return ReverbPreset;
    }

    /**
     * i counts samples at 48kHz, up to 16320 (340ms). Below 10ms the step is 0.01ms, smaller than
     * one sample (about 0.0208ms), so every sample gets an entry. From 10ms on there is one entry
     * per whole millisecond, with the label rounded. valstrEx converts at 2.933ms per meter, e.g.
     * i=96 gives "2.00ms" and "0.68 meters".
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_DelayOut() {
        List<TEXTBOX_ARR_VALUES> DelayOut = new ArrayList<TEXTBOX_ARR_VALUES>();
        double value = 0.0;
        int iVal_1ms = 0, iVal_01ms = 0, prevVal_1ms = 0, prevVal_01ms = 0;
        for (int i = 0; i <= 16320; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            value = (double) i / 48000.0; // 48000Hz
            iVal_1ms = (int) (1000.0 * value);
            iVal_01ms = (int) (100000.0 * value);

            if (iVal_1ms < 10 && (iVal_01ms == 0 || iVal_01ms > prevVal_01ms)) {
                val.valstr = String.format("%.2fms", 1000.0 * value); // string format
                val.valstrEx = String.format("%.2f meters", 1000.0 * value / 2.933f); // string format
                val.valint = i;
                prevVal_01ms = iVal_01ms;
                DelayOut.add(val);
            } else if (iVal_1ms > prevVal_1ms) {
                val.valstr = String.format("%dms", (int) Math.round(1000.0 * value)); // string format
                val.valstrEx = String.format("%.2f meters", 1000.0 * value / 2.933f); // string format
                val.valint = i;
                prevVal_1ms = iVal_1ms;
                DelayOut.add(val);
            }
        }
        return DelayOut;
    }

    /**
     * Each level gets one entry, at the first index whose truncated ratio 32768/(32768-i) reaches
     * it, e.g. "2:1" at i=16384 and "32:1" at i=31744. The last level, 32767, is reached only at
     * i=32767, the final iteration, so pos never reads past the end of level.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Compress_Ratio() {
        int[] level = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 32, 64, 128, 32767 };
        List<TEXTBOX_ARR_VALUES> ComprRatio = new ArrayList<TEXTBOX_ARR_VALUES>();
        double value = 0.0;
        int iVal = 0, pos = 0;
        for (int i = 0; i <= 32767; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            value = 32768.0 / (32768.0 - i);
            iVal = (int) value;

            if (iVal >= level[pos]) {
                if (pos == level.length - 1)
                    val.valstr = String.format("Limiter");
                else
                    val.valstr = String.format("%d:1", iVal); // string format
                val.valint = i;
                pos++;
                ComprRatio.add(val);
            }
        }
        return ComprRatio;
    }

    /**
     * Builds 129 steps of 256 (dbValue -128..0), then keeps the last 61, i=17408..32768, labelled
     * 0dB..60dB. The voltage is 10^(dbValue/20) * maxVoltageOutput. With 13V, i=24576 (dbValue
     * -32, "28dB") shows about 327mV and dbValue 0 shows 13.0V. maxVoltageOutput is read when the
     * list is built.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Threshold(boolean bShowVoltage) {
        List<TEXTBOX_ARR_VALUES> Limiter_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
        int dbValue = 0, min = 0, max = 32768;

        for (int i = min; i <= max; i += 256) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            dbValue = -(32768 - i) / 256;
            val.valint = i;
            // The top step, i=32768, does not fit a signed 16-bit value, so it is clamped to
            // 32767.
            if (val.valint >= 32767) val.valint = 32767;
            float calcVoltage = (float)(Math.pow(10.0f, (float)dbValue / 20.0f) * maxVoltageOutput);
            if (calcVoltage > 1.0f)
            {
                if (bShowVoltage)
                    val.valstr = String.format("%ddB (%.1fV)", dbValue + 60, calcVoltage); // string format
                else
                    val.valstr = String.format("%ddB", dbValue + 60); // string format
            }
            else {
                if (bShowVoltage)
                    val.valstr = String.format("%ddB (%.0fmV)", dbValue + 60, calcVoltage * 1000.0f); // string format
                else
                    val.valstr = String.format("%ddB", dbValue + 60); // string format
            }
            Limiter_Threshold.add(val);
        }
        // keep only the last 61 entries
        Limiter_Threshold.subList(0, Limiter_Threshold.size() - 61).clear();

        // The first kept entry ("0dB") sends 8192 instead of its computed 17408.
        TEXTBOX_ARR_VALUES muteValue = (TEXTBOX_ARR_VALUES) Limiter_Threshold.get(0);
        muteValue.valint = 8192;
        Limiter_Threshold.set(0, muteValue);

        return Limiter_Threshold;
    }

    /**
     * Attack time in seconds is 2.5625e-5 * ((55552-i)/65534)^-8. That is about 96us at i=0 and
     * 120ms at i=32767, which the two fixed end labels repeat. Below 0.9ms labels are truncated to
     * 0.1ms steps; above that they are rounded to whole ms. Only the first index of each distinct
     * label is kept.
     */
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Attack() {
        List<TEXTBOX_ARR_VALUES> Limiter_Attack = new ArrayList<TEXTBOX_ARR_VALUES>();
        double value = 0.0;
        int iVal_01ms = 0;
        String prevVal = "";
        for (int i = 0; i <= 32767; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();

            value = (2.5625E-5f * Math.pow((55552.0 - i) / 65534.0, -8.0));
            iVal_01ms = (int) (10000.0 * value);
            if (iVal_01ms < 9) {
                val.valstr = String.format("%.1fms", Math.floor(iVal_01ms) / 10.0);
                val.valint = i;
                if (!val.valstr.equals(prevVal))
                    Limiter_Attack.add(val);
                prevVal = val.valstr;
            } else {
                val.valstr = String.format("%dms", (int) Math.round(1000.0 * value));
                val.valint = i;
                if (!val.valstr.equals(prevVal))
                    Limiter_Attack.add(val);
                prevVal = val.valstr;
            }
        }
        // Only the end labels are replaced. The last entry keeps the first index that showed its
        // label, not 32767.
        TEXTBOX_ARR_VALUES item = Limiter_Attack.get(0);
        item.valstr = "FAST (96us)";
        Limiter_Attack.set(0, item);
        item = Limiter_Attack.get(Limiter_Attack.size() - 1);
        item.valstr = "SLOW (120ms)";
        Limiter_Attack.set((Limiter_Attack.size() - 1), item);

        return Limiter_Attack;
    }
}
