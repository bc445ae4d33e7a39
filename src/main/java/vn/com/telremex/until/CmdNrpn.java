package vn.com.telremex.until;

import android.content.Context;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class CmdNrpn{
    private static final String TAB = "CmdNrpn";
    private static Context context;
    /**
     * Invalid, VFD_AK_Full and VFD_MM8OPT_old all equal 0. The model IDs and each VFD set are
     * separate value spaces, so compare a value only within its own set.
     */
    public static final int Invalid = 0;
    public static final int Mixer_M1 = 1;
    public static final int Mixer_K1 = 2;
    public static final int Mixer_M1OPT = 3;
    public static final int Mixer_M1_MM8 = 4;


    /**
     * Model IDs are grouped by hundreds: 1-4, 100-105, 200-202 and 300-303.
     */
    public static final int Mixer_M2 = 100;
    public static final int Mixer_K2S = 101;
    public static final int Mixer_M2CB = 102;

    public static final int Mixer_M2OPT = 103;
    /**
     * Same value as Mixer_M2OPT, so these two models cannot be told apart by this number. A switch
     * cannot have a case label for both.
     */
    public static final int Mixer_M2_WIFIOPT = 103;

    public static final int Mixer_M2_MM8OPT_4MIC = 104;
    public static final int Mixer_M2_MM8OPT_2MIC = 105;

    public static final int Mixer_M3 = 200;

    public static final int Mixer_K3 = 201;
    public static final int Mixer_K3S = 202;

    public static final int Model_BLE_CB = 300;
    public static final int Model_BLE_KS = 301;
    public static final int Model_BLE_AK = 302;
    public static final int Model_BLE_KM = 303;

    public static final int Mixer_M1_totalCmd = 232;
    public static final int Mixer_M2_MM8OPT_4MIC_totalCmd = 489;

    public static final int VFD_AK_Full = 0;
    public static final int VFD_AK_Delay = 1;

    public static final int VFD_MM8OPT_old = 0;
    public static final int VFD_MM8OPT_MM8 = 1;
    public static final int VFD_MM8OPT_VS2 = 2;

    /**
     * Static mutable state, shared by every caller in the process.
     */
    public static List<int[]> FBC_mode_list = new ArrayList<>();
    public static int FBC_mode_value = 0;
    public static InfoDevice infoDevice = new InfoDevice();

    public static int TAB_Home_NumPoint = 0;
    public static int TAB_MIC_NumPoint = 0;
    public static int TAB_MUSIC_NumPoint = 0;
    public static int TAB_MUSIC_ENHANCE_NumPoint = 0;
    public static int TAB_ECHO_NumPoint = 0;
    public static int TAB_REVERB_NumPoint = 0;
    public static int TAB_OUTPUT_FULL_NumPoint = 0;
    public static int TAB_OUTPUT_SUB_NumPoint = 0;
    public static int TAB_MIC_MIX_NumPoint = 0;
    /**
     * TreeMap, so iteration runs over tab indexes in ascending order.
     */
    public static Map<Integer,TotalPEQ[]> tabPEQfreq = new TreeMap<>();

    /**
     * Null until assigned elsewhere; calling get before that throws NullPointerException.
     */
    public static Map<Integer, iNRPN> dictNrpn = null;

    public static float maxVoltageOutput = 13.0F;
    public static int Freq_Range_Min = 20;
    public static int Freq_Range_Max = 20000;
    /**
     * The drawn span of 10 to 24000 Hz is wider than the 20 to 20000 Hz a user can set.
     */
    public static int FreqDraw_Range_Min = 10;
    public static int FreqDraw_Range_Max = 24000;
    public static int stepHz = 1;
    public static float Q_Range_Min = 0.5F;
    public static float Q_Range_Max = 99.9F;
    /**
     * The HLpass limits (Q 2.0, gain 12) are narrower than the general limits (Q 99.9, gain 24).
     */
    public static float Q_HLpass_Range_Max = 2.0F;
    public static float Q_Offset = 100.0F;
    public static float stepQ = 0.1F;
    public static float Freq_Default = 20.0F;
    public static float Gain_Default = 0.0F;
    public static float Q_Default = 0.71F;
    public static int Gain_Range_Min = -24;
    public static int Gain_Range_Max = 24;
    /**
     * The draw range is wider than the -24 to 24 edit range, so curves at the limit stay inside.
     * With a step of 6 it gives 11 grid values: -30, -24, ... 30.
     */
    public static int Gain_Min_Draw = -30;
    public static int Gain_Max_Draw = 30;
    public static int Gain_Step_Draw = 6;
    public static int Gain_HLpass_Range_Max = 12;
    public static float Gain_Offset = 500.0F;
    public static float stepGain = 0.2F;
    /**
     * Equal to Gain_Offset while Gain_Default is 0.
     */
    public static int def_Gain = 500;
    public static int Default_Value_min = 0;
    public static int Default_Value_max100 = 100;
    public static int Default_Value_max200 = 200;
    public static int Default_Value_max400 = 400;
    public static int Echo_Delay_min = 20;
    public static int Echo_Delay_max = 250;
    public static int Echo_Reverb_PreDelay_max = 340;
    /**
     * Threshold runs from -128 up to 0, so the max is 0 and every valid value is zero or negative.
     */
    public static int Threshold_max = 0;
    public static int Threshold_min = -128;
    public static int defaultValueQ_Peak = 140;
    public static int defaultValueQ_HPF_LPF = 70;
    public static int defaultValueQ_LSF_HSF = 100;
    public static String[] modePEQ = {"Peak", "LSF", "HPF", "HSF", "LPF"};
    /**
     * Seven presets, at indices 0 to 6.
     */
    public static String[] ModeReverb_PresetLevel = {"Room.A", "Room.B", "Room.C", "Hall.A", "Hall.B", "Hall.C", "Hall.D"};

    /**
     * Plain holder of a tab index, a position and a value. The setters accept any int without
     * range checks.
     */
    public static class iNRPN{
        private int iPosition;
        private int iTabIndex;
        private int ivalue;

        public iNRPN() {
        }
        public iNRPN(int TabIndex, int Position, int value) {
            this.setiTabIndex(TabIndex);
            this.setiPosition(Position);
            this.setivalue(value);
        }

        public void setiTabIndex(int iTabIndex) {
            this.iTabIndex = iTabIndex;
        }

        public void setiPosition(int position) {
            this.iPosition = position;
        }

        public void setivalue(int ivalue) {
            this.ivalue = ivalue;
        }
        public int getiPosition() {
            return this.iPosition;
        }
        public int getiTabIndex() {
            return this.iTabIndex;
        }
        public int getivalue() {
            return this.ivalue;
        }
    }

    // Start addresses of the frequency, Q, gain and type blocks of one PEQ
    public static class PEQ_START{
        private int fStart;
        private int qStart;
        private int gStart;
        private int tStart;
        /**
         * Package-private, so only classes in vn.com.telremex.until can create one.
         */
        PEQ_START(int fStart, int qStart, int gStart, int tStart){
            this.setfStart(fStart);
            this.setqStart(qStart);
            this.setgStart(gStart);
            this.settStart(tStart);
        }
        public void setfStart(int fStart) {
            this.fStart = fStart;
        }
        public void setqStart(int qStart) {
            this.qStart = qStart;
        }
        public void setgStart(int gStart) {
            this.gStart = gStart;
        }
        public void settStart(int tStart) {
            this.tStart = tStart;
        }

        public int getfStart() {
            return fStart;
        }
        public int getqStart() {
            return qStart;
        }
        public int getgStart() {
            return gStart;
        }
        public int gettStart() {
            return tStart;
        }
    }
    /**
     * Arrays.asList gives fixed-size lists: set works, but add and remove throw
     * UnsupportedOperationException. The hex values here and the decimal values in the lists below
     * share one range; 24586 in decimal is 0x600A.
     */
    public static List<Integer> Cmd_TabHome = Arrays.asList(0x6246, 0x6242, 0x6243, 0x6247, 0x6244, 0x6248, 0x6245, 0x6249);

    public static List<Integer> M1_Cmd_OtherControl = Arrays.asList(
            24638, 24639, 24936, 24937, 24938,
            24650, 24651, 24652, 24649, 24580, 24582, 24581, 24586, 24595, 24587, 24590, 24591, 24592, 24593, 24599,
            24600, 24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837, 24838, 24847, 24848,
            24850, 24851, 24873, 24874, 24876, 24877, 24679
            );

    public static List<Integer> M2_MM8OPT_4MIC_Cmd_OtherControl = Arrays.asList(
            24638, 24639, 24640,
            24641, 24936, 24937, 24938, 24650, 24651, 24652, 24649, 24582, 24581, 24586, 24595, 24587, 24590, 24591,
            24592, 24593, 24599, 24600, 24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837,
            24838, 24847, 24848, 24850, 24851, 24860, 24861, 24863, 24864, 24873, 24874, 24876, 24877, 24679, 24842,
            24855, 24868, 24881, 24843, 24856, 24869, 24882, 24844, 24857, 24870, 24883, 24841, 24854, 24867, 24880,
            24840, 24853, 24866, 24879, 24681, 24682, 24683, 24684, 24685
    );

    public static List<Integer> M2_MM8OPT_2MIC_Cmd_OtherControl = Arrays.asList(
            24638, 24639, 24936,
            24937, 24938, 24650, 24651, 24652, 24649, 24582, 24581, 24586, 24595, 24587, 24590, 24591, 24592, 24593,
            24599, 24600, 24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837, 24838, 24847,
            24848, 24850, 24851, 24860, 24861, 24863, 24864, 24873, 24874, 24876, 24877, 24679, 24842, 24855, 24868,
            24881, 24843, 24856, 24869, 24882, 24844, 24857, 24870, 24883, 24841, 24854, 24867, 24880, 24840, 24853,
            24866, 24879, 24681, 24682, 24685
    );


    public static List<Integer> M2_Cmd_OtherControl = Arrays.asList(
            24638, 24936, 24937, 24938, 24639,
            24939, 24940, 24941, 24586, 24587, 24589, 24590, 24591, 24592, 24593, 24595, 24584, 24599, 24600, 24650,
            24651, 24652, 24649, 24580, 24582, 24581, 24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834,
            24835, 24837, 24838, 24842, 24843, 24844, 24841, 24840, 24847, 24848, 24850, 24851, 24855, 24856, 24857,
            24854, 24853, 24860, 24861, 24863, 24864, 24868, 24869, 24870, 24867, 24866, 24873, 24874, 24876, 24877,
            24881, 24882, 24883, 24880, 24879, 24886, 24887, 24889, 24890, 24894, 24895, 24896, 24893, 24892, 24899,
            24900, 24902, 24903, 24907, 24908, 24909, 24906, 24905
    );


    public static List<Integer> AK_Cmd_OtherControl = Arrays.asList(
            24638, 24639, 24936, 24937, 24586,
            24590, 24642, 24948, 24950, 24654, 24637
    );

    /**
     * Keeps the same 21 keys as dictPEQenable. This is a HashMap, so iteration order is
     * unspecified; look entries up by key. If two PEQ_VALUE constants were equal, the later put
     * would replace the earlier entry.
     */
    public static Map<Integer,PEQ_START> dictPEQaddr = new HashMap<Integer,PEQ_START>(){
        {
            put(PEQ_VALUE.MIKE1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIKE1_F, BIQUAD_CMD.BIQUAD_CMD_MIKE1_Q, BIQUAD_CMD.BIQUAD_CMD_MIKE1_G, BIQUAD_CMD.BIQUAD_CMD_MIKE1_T));
            put(PEQ_VALUE.MIKE2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIKE2_F, BIQUAD_CMD.BIQUAD_CMD_MIKE2_Q, BIQUAD_CMD.BIQUAD_CMD_MIKE2_G, BIQUAD_CMD.BIQUAD_CMD_MIKE2_T));
            put(PEQ_VALUE.MIKE3, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIKE3_F, BIQUAD_CMD.BIQUAD_CMD_MIKE3_Q, BIQUAD_CMD.BIQUAD_CMD_MIKE3_G, BIQUAD_CMD.BIQUAD_CMD_MIKE3_T));
            put(PEQ_VALUE.MIKE4, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIKE4_F, BIQUAD_CMD.BIQUAD_CMD_MIKE4_Q, BIQUAD_CMD.BIQUAD_CMD_MIKE4_G, BIQUAD_CMD.BIQUAD_CMD_MIKE4_T));

            put(PEQ_VALUE.ECHO1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_ECHO1_F, BIQUAD_CMD.BIQUAD_CMD_ECHO1_Q, BIQUAD_CMD.BIQUAD_CMD_ECHO1_G, BIQUAD_CMD.BIQUAD_CMD_ECHO1_T));
            put(PEQ_VALUE.REVERB1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_REVERB1_F, BIQUAD_CMD.BIQUAD_CMD_REVERB1_Q, BIQUAD_CMD.BIQUAD_CMD_REVERB1_G, BIQUAD_CMD.BIQUAD_CMD_REVERB1_T));
            put(PEQ_VALUE.ECHO2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_ECHO2_F, BIQUAD_CMD.BIQUAD_CMD_ECHO2_Q, BIQUAD_CMD.BIQUAD_CMD_ECHO2_G, BIQUAD_CMD.BIQUAD_CMD_ECHO2_T));
            put(PEQ_VALUE.REVERB2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_REVERB2_F, BIQUAD_CMD.BIQUAD_CMD_REVERB2_Q, BIQUAD_CMD.BIQUAD_CMD_REVERB2_G, BIQUAD_CMD.BIQUAD_CMD_REVERB2_T));

            put(PEQ_VALUE.MUSIC1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MUSIC1_F, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_Q, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_G, BIQUAD_CMD.BIQUAD_CMD_MUSIC1_T));
            put(PEQ_VALUE.MUSIC2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MUSIC2_F, BIQUAD_CMD.BIQUAD_CMD_MUSIC2_Q, BIQUAD_CMD.BIQUAD_CMD_MUSIC2_G, BIQUAD_CMD.BIQUAD_CMD_MUSIC2_T));
            put(PEQ_VALUE.MUSIC3, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MUSIC3_F, BIQUAD_CMD.BIQUAD_CMD_MUSIC3_Q, BIQUAD_CMD.BIQUAD_CMD_MUSIC3_G, BIQUAD_CMD.BIQUAD_CMD_MUSIC3_T));

            put(PEQ_VALUE.MIDI, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIDI_F, BIQUAD_CMD.BIQUAD_CMD_MIDI_Q, BIQUAD_CMD.BIQUAD_CMD_MIDI_G, BIQUAD_CMD.BIQUAD_CMD_MIDI_T));
            put(PEQ_VALUE.MIX, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIX_F, BIQUAD_CMD.BIQUAD_CMD_MIX_Q, BIQUAD_CMD.BIQUAD_CMD_MIX_G, BIQUAD_CMD.BIQUAD_CMD_MIX_T));

            put(PEQ_VALUE.MASTER0, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER0_F, BIQUAD_CMD.BIQUAD_CMD_MASTER0_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER0_G, BIQUAD_CMD.BIQUAD_CMD_MASTER0_T));
            put(PEQ_VALUE.MASTER1, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER1_F, BIQUAD_CMD.BIQUAD_CMD_MASTER1_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER1_G, BIQUAD_CMD.BIQUAD_CMD_MASTER1_T));
            put(PEQ_VALUE.MASTER2, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER2_F, BIQUAD_CMD.BIQUAD_CMD_MASTER2_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER2_G, BIQUAD_CMD.BIQUAD_CMD_MASTER2_T));
            put(PEQ_VALUE.MASTER3, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER3_F, BIQUAD_CMD.BIQUAD_CMD_MASTER3_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER3_G, BIQUAD_CMD.BIQUAD_CMD_MASTER3_T));
            put(PEQ_VALUE.MASTER4, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER4_F, BIQUAD_CMD.BIQUAD_CMD_MASTER4_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER4_G, BIQUAD_CMD.BIQUAD_CMD_MASTER4_T));
            put(PEQ_VALUE.MASTER5, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER5_F, BIQUAD_CMD.BIQUAD_CMD_MASTER5_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER5_G, BIQUAD_CMD.BIQUAD_CMD_MASTER5_T));
            put(PEQ_VALUE.MASTER6, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER6_F, BIQUAD_CMD.BIQUAD_CMD_MASTER6_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER6_G, BIQUAD_CMD.BIQUAD_CMD_MASTER6_T));
            put(PEQ_VALUE.MASTER7, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MASTER7_F, BIQUAD_CMD.BIQUAD_CMD_MASTER7_Q, BIQUAD_CMD.BIQUAD_CMD_MASTER7_G, BIQUAD_CMD.BIQUAD_CMD_MASTER7_T));
        }
    };
    public static Map<Integer, Integer> dictPEQenable = new HashMap<Integer,Integer>()
    {
        {
            put(PEQ_VALUE.MIKE1, 0x6001);
            put(PEQ_VALUE.MIKE2, 0x6019);
            put(PEQ_VALUE.MIKE3, 0x6045);
            put(PEQ_VALUE.MIKE4, 0x6047);

            put(PEQ_VALUE.ECHO1, 0x6009);
            put(PEQ_VALUE.REVERB1, 0x6012);
            put(PEQ_VALUE.ECHO2, 0x6021);
            put(PEQ_VALUE.REVERB2, 0x602A);

            put(PEQ_VALUE.MUSIC1, 0x6031);
            put(PEQ_VALUE.MUSIC2, 0x6033);
            put(PEQ_VALUE.MUSIC3, 0x6035);
            put(PEQ_VALUE.MIDI, 0x6037);

            put(PEQ_VALUE.MIX, 0x6051);

            // Master enables are spaced 0x0D (13) apart: MASTER1 is 0x6100 + 13 = 0x610d, and
            // MASTER7 is 0x6100 + 7 * 13 = 0x615b. The other enables have no common stride.
            put(PEQ_VALUE.MASTER0, 0x6100);
            put(PEQ_VALUE.MASTER1, 0x610d);
            put(PEQ_VALUE.MASTER2, 0x611a);
            put(PEQ_VALUE.MASTER3, 0x6127);
            put(PEQ_VALUE.MASTER4, 0x6134);
            put(PEQ_VALUE.MASTER5, 0x6141);
            put(PEQ_VALUE.MASTER6, 0x614e);
            put(PEQ_VALUE.MASTER7, 0x615b);

        }
    };

    // Volume command -> its block status command
    public static Map<Integer, Integer> dictVolumeBlockStatus = new HashMap<Integer, Integer>(){
        {
            // The step from a volume command to its status command is not uniform. The first four
            // pairs add 2 (24586 -> 24588), and the rest subtract 1 (24834 -> 24833), so always
            // look it up here. get returns null for a volume command that is not listed.
            put(24586, 24588);
            put(24610, 24612);
            put(24595, 24597);
            put(24619, 24621);
            put(24834, 24833);
            put(24847, 24846);
            put(24860, 24859);
            put(24873, 24872);
            put(24886, 24885);
            put(24899, 24898);
            put(24912, 24911);
            put(24925, 24924);
            put(24660, 24659);

        }
    };

    /**
     * Holds only the 11 mic, echo/reverb and music entries, all starting at 0. get for MIDI, MIX
     * or a MASTER key returns null, which throws if unboxed to int. Being a TreeMap, it iterates
     * in ascending PEQ_VALUE key order.
     */
    public static Map<Integer, Integer> dictPEQFrontPanelMode = new TreeMap<Integer,Integer>()
    {
        {
            put(PEQ_VALUE.MIKE1, 0);
            put(PEQ_VALUE.MIKE2, 0);
            put(PEQ_VALUE.MIKE3, 0);
            put(PEQ_VALUE.MIKE4, 0);

            put(PEQ_VALUE.ECHO1, 0);
            put(PEQ_VALUE.REVERB1, 0);
            put(PEQ_VALUE.ECHO2, 0);
            put(PEQ_VALUE.REVERB2, 0);

            put(PEQ_VALUE.MUSIC1, 0);
            put(PEQ_VALUE.MUSIC2, 0);
            put(PEQ_VALUE.MUSIC3, 0);
        }
    };

}
