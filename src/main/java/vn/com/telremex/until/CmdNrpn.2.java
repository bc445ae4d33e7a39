package vn.com.telremex.until;

import java.util.Map;
import java.util.TreeMap;

/**
 * Holds, for each device model, a table from PEQ_VALUE code to the band count and frequency span
 * used for automatic EQ. Looking up a code that a model lacks returns null, for example REVERB1 in
 * dictPEQfreqK1Auto or MIDI in dictPEQfreqM1Auto, so callers must check the result before use.
 */
public class CmdNrpn {

    // Automatic EQ setup: number of bands and the frequency range they span.
    public static class EQ_AUTO_ITEM {
        /**
         * Values are stored as given, with no range check. Every entry in the tables below has
         * startFreq below endFreq.
         */
        private int count;
        private int startFreq;
        private int endFreq;
        /**
         * Package-private, so only classes in this package can build items, while outside code can
         * still change them through the public setters. Each put below builds its own instance, so
         * changing one key's item leaves other keys that share the same band constant untouched.
         */
        EQ_AUTO_ITEM(int count, int startFreq, int endFreq) {
            setcount(count);
            setstartFreq(startFreq);
            setendFreq(endFreq);
        }
        public void setcount(int value) { this.count = value; }
        public void setstartFreq(int value) { this.startFreq = value; }
        public void setendFreq(int value) { this.endFreq = value; }
        public int getcount() { return this.count; }
        public int getstartFreq() { return this.startFreq; }
        public int getendFreq() { return this.endFreq; }
    }

    // Per device model: PEQ value code -> automatic EQ setup.
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM1Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            // Each table is a TreeMap subclass filled by an instance initializer when the class
            // loads. Iteration runs in ascending key order, not in the order of these put calls.
            // If two PEQ_VALUE codes held the same number, the later put would replace the earlier
            // one. Calling get with a null key throws NullPointerException.
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_EFF, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MUSIC, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_FULL, 50, 16000));
            // In this table and in the M1OPT, M2 and M3 tables, MASTER3 takes the SUB band count.
            // The MM8OPT tables give SUB to MASTER2 instead and FULL to MASTER3.
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_SUB, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK1Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_ECHO, 70, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MUSIC, 50, 16000));
            // K1 gives MIDI the 80 to 10000 span, while K2S and K3 give it 20 to 16000.
            put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MIDI, 80, 10000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MASTER_FULL, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM1OPTAuto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_ECHO, 70, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MUSIC, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M1OPT_MASTER_SUB, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            // M2 and M2CB start mike bands at 30 and effect bands at 100, where the other models
            // use 20 and 70 or 80.
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MIKE, 30, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MIKE, 30, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_EFF, 100, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_EFF, 100, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MUSIC, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_SUB, 50, 16000));
            put(PEQ_VALUE.MASTER4, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER5, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MASTER_FULL, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK2SAuto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_EFF, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MUSIC, 50, 16000));
            put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MIDI, 20, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K2S_MASTER_FULL, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2CBAuto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MIKE, 30, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MIKE, 30, 16000));
            // MIKE3 uses the shared MIKE_FBC band constant rather than an M2CB one, so its count
            // can differ from MIKE1 and MIKE2.
            put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.MIKE_FBC, 30, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_EFF, 100, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MUSIC, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2OPTAuto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_EFF, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MUSIC, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M2OPT_MASTER_SUB, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2_MM8OPT2MICAuto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MIKE, 20, 16000));
            put(PEQ_VALUE.MIX, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MIX, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_ECHO, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_REVERB, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MUSIC, 50, 16000));
            // MUSIC2 takes the ENHANCE band count, not the MUSIC one.
            put(PEQ_VALUE.MUSIC2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_ENHANCE, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MASTER_SUB, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MASTER_FULL, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2_MM8OPT4MICAuto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE4, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MIKE, 20, 16000));
            put(PEQ_VALUE.MIX, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MIX, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_ECHO, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_REVERB, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MUSIC, 50, 16000));
            put(PEQ_VALUE.MUSIC2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_ENHANCE, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MASTER_SUB, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT4MIC_MASTER_FULL, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM3Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 80, 10000));
            // ECHO2 and REVERB2 appear only in this table, and they share M3_EFF and the same
            // spans with ECHO1 and REVERB1.
            put(PEQ_VALUE.ECHO2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MUSIC, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_SUB, 50, 16000));
            put(PEQ_VALUE.MASTER4, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER5, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER6, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER7, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MASTER_FULL, 50, 16000));
        }
    };

    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK3Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_EFF, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MUSIC, 50, 16000));
            put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIDI, 20, 16000));
            // Every K3 master code maps to the single K3_MASTER count, with no separate SUB entry.
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER4, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER5, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER6, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER7, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MASTER, 50, 16000));
        }
    };



}
