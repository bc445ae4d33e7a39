package vn.com.telremex.until;

import android.content.Context;

import com.example.echo.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import app.device.IntegerLookupTable;
import vn.com.telremex.MyLog.MyLog;

/**
 * NRPN tables and helpers: device info, NRPN maps, hash and hex utilities, and the
 * routines that push the home tab and other control values into the NRPN map.
 * Builders that create lists of display-text and value pairs for the command
 * settings, such as delay, release, attack, ratio, threshold, attenuation and
 * preset lists.
 * Holds, for each device model, a table from PEQ_VALUE code to the band count and frequency span
 * used for automatic EQ. Looking up a code that a model lacks returns null, for example REVERB1 in
 * dictPEQfreqK1Auto or MIDI in dictPEQfreqM1Auto, so callers must check the result before use.
 */
@SuppressWarnings({"unused","unchecked","rawtypes"})
public class CmdNrpn{

    private static final String TAB = "CmdNrpn";
    private static Context context;
    // Model codes compared against infoDevice.getmodel(): the M1 family uses 1 to 4, the M2 family
    // 100 to 105, the M3 family 200 to 202 and the BLE models 300 to 303.
    public static final int Invalid = 0;
    public static final int Mixer_M1 = 1;
    public static final int Mixer_K1 = 2;
    public static final int Mixer_M1OPT = 3;
    public static final int Mixer_M1_MM8 = 4;


    public static final int Mixer_M2 = 100;
    public static final int Mixer_K2S = 101;
    public static final int Mixer_M2CB = 102;

    public static final int Mixer_M2OPT = 103;
    // Shares the value 103 with Mixer_M2OPT, so a test on the model number cannot tell the two
    // apart, and getModelName reports both under the M2OPT name.
    public static final int Mixer_M2_WIFIOPT = 103;

    public static final int Mixer_M2_MM8OPT_4MIC = 104;
    public static final int Mixer_M2_MM8OPT_2MIC = 105;

    public static final int Mixer_M3 = 200;

    public static final int Mixer_K3 = 201;
    public static final int Mixer_K3S = 202;

    // Model_BLE_KS (301) is treated like Mixer_M1 by getModelName, PushOtherControl and
    // PushEnableFilterControl, while Model_BLE_AK (302) gets the AK code lists and empty enable
    // and bottom tabs.
    public static final int Model_BLE_CB = 300;
    public static final int Model_BLE_KS = 301;
    public static final int Model_BLE_AK = 302;
    public static final int Model_BLE_KM = 303;

    public static final int Mixer_M1_totalCmd = 232;
    public static final int Mixer_M2_MM8OPT_4MIC_totalCmd = 489;

    // Two separate sets of VFD codes that both start at 0, so a VFD number only has a meaning
    // together with the model it came from.
    public static final int VFD_AK_Full = 0;
    public static final int VFD_AK_Delay = 1;

    public static final int VFD_MM8OPT_old = 0;
    public static final int VFD_MM8OPT_MM8 = 1;
    public static final int VFD_MM8OPT_VS2 = 2;

    // Each entry is one FBC preset that getValueCmd_FBC_MODE reads as {detect, attenuation, range,
    // release step}, so every array needs at least four elements; CreateList_FBC_Mode offers one
    // numbered row per entry.
    public static List<int[]> FBC_mode_list = new ArrayList<>();
    public static int FBC_mode_value = 0;

	// Holds the connected model and its firmware details; its model starts at 1, so every
	// model-dependent branch acts as for Mixer_M1 until setmodel is called.
	public static InfoDevice infoDevice = new InfoDevice();

    // Number of home-tab controls that PushTabHomeControl reads from Cmd_TabHome; it must stay
    // between 0 and Cmd_TabHome.size(), which is 8.
    public static int TAB_Home_NumPoint = 0;
    public static int TAB_MIC_NumPoint = 0;
    public static int TAB_MUSIC_NumPoint = 0;
    public static int TAB_MUSIC_ENHANCE_NumPoint = 0;
    public static int TAB_ECHO_NumPoint = 0;
    public static int TAB_REVERB_NumPoint = 0;
    public static int TAB_OUTPUT_FULL_NumPoint = 0;
    public static int TAB_OUTPUT_SUB_NumPoint = 0;
    public static int TAB_MIC_MIX_NumPoint = 0;
    // Tab key (a PEQ_VALUE channel code or a tab code such as TabHOME) to the TotalPEQ array the
    // Push methods built for it. Each Push call replaces the whole array for its key, and
    // ReadConfig later changes only the iNRPN objects in dictNrpn, so these arrays keep the values
    // from the last Push call.
    public static Map<Integer,TotalPEQ[]> tabPEQfreq = new TreeMap<>();

    // Every known NRPN code mapped to its current value and to the tab and slot it belongs to. It
    // starts null and no method of this class creates it, so it must be assigned before ReadConfig
    // or any Push method runs, since all of them write into it.
    public static Map<Integer, iNRPN> dictNrpn = null;
    // Full-scale output voltage that CreateList_Limiter_Threshold scales by each dB level, so 0 dB
    // shows 13.0V and -60 dB shows 13mV.
    public static float maxVoltageOutput = 13.0f;
    public static int Freq_Range_Min = 20;
    public static int Freq_Range_Max = 20000;
    public static int FreqDraw_Range_Min = 10;
    public static int FreqDraw_Range_Max = 24000;
    public static int stepHz = 1;
    public static float Q_Range_Min = 0.5F;
    public static float Q_Range_Max = 99.9F;
    public static float Q_HLpass_Range_Max = 2.0F;
    public static float Q_Offset = 100.0F;
    public static float stepQ = 0.1F;
    public static float Freq_Default = 20.0F;
    public static float Gain_Default = 0.0F;
    public static float Q_Default = 0.71F;
    public static int Gain_Range_Min = -24;
    public static int Gain_Range_Max = 24;
    public static int Gain_Min_Draw = -30;
    public static int Gain_Max_Draw = 30;
    public static int Gain_Step_Draw = 6;
    public static int Gain_HLpass_Range_Max = 12;
    // Gain raw values count tenths of a dB above this offset: CreateList_Band_PEQ gives raw 500
    // for 0.0 dB and 500 + 24 * 10 = 740 for +24.0 dB.
    public static float Gain_Offset = 500.0F;
    public static float stepGain = 0.2F;
    // Equal to Gain_Offset, which makes it the raw code of 0 dB under that scheme.
    public static int def_Gain = 500;
    public static int Default_Value_min = 0;
    public static int Default_Value_max100 = 100;
    public static int Default_Value_max200 = 200;
    public static int Default_Value_max400 = 400;
    // Echo delay span in milliseconds for slider mode 17, where CreateValueRealOther spreads 20 to
    // 250 ms over raw 0 to 32767.
    public static int Echo_Delay_min = 20;
    public static int Echo_Delay_max = 250;
    // Upper pre-delay limit in milliseconds that getValueSlider passes to CreateList_PreDelay for
    // slider mode 14.
    public static int Echo_Reverb_PreDelay_max = 340;
    // Noise-gate threshold span in dB for slider mode 6, where raw = 32768 + 256 * dB, so -128 dB
    // is raw 0 and 0 dB is held at 32767.
    public static int Threshold_max = 0;
    public static int Threshold_min = -128;
    public static int defaultValueQ_Peak = 140;
    public static int defaultValueQ_HPF_LPF = 70;
    public static int defaultValueQ_LSF_HSF = 100;
    
    // Display names of the filter types by index; TotalPEQ.settvalue stores any type index of 5 or
    // more as 0, which is Peak.
    public static String[] modePEQ = {"Peak","LSF","HPF","HSF","LPF"};
    // Seven reverb presets that CreateList_MikeReverbPreset numbers from 1, so Room.A is value 1
    // and Hall.D is value 7.
    public static String[] ModeReverb_PresetLevel = {"Room.A", "Room.B", "Room.C", "Hall.A", "Hall.B", "Hall.C", "Hall.D"};
    
    // Binds one NRPN code's current value to the tab (a PEQ_VALUE or tab code) and the slot in
    // that tab where a Push method placed it. ReadConfig changes ivalue in place and uses
    // PEQ_VALUE.cmdNoUsing for tab and slot when a code belongs to no loaded tab.
    public static class iNRPN {

        private int iPosition;
        private int iTabIndex;
        private int ivalue;

        /**
         * Leaves all three fields at 0; ReadConfig fills them through the setters.
         */
        public iNRPN() {
        }

        public iNRPN(int TabIndex, int Position, int value) {

            setiTabIndex(TabIndex);
            setiPosition(Position);
            setivalue(value);
        }

        public void setiTabIndex(int value) {
            iTabIndex = value;
        }

        public void setiPosition(int value) {
            iPosition = value;
        }

        public void setivalue(int value) {
            ivalue = value;
        }

        public int getiPosition() {
            return iPosition;

        }

        public int getiTabIndex() {
            return iTabIndex;

        }

        public int getivalue() {
            return ivalue;

        }

    }
    
    // Start addresses of one channel's biquad blocks, filled from BIQUAD_CMD by dictPEQaddr.
    public static class PEQ_START{

        private int   fStart;
        private int   gStart;
        private int   qStart;
        private int   tStart;

        /* Hang so bat dau EQ */

        PEQ_START(int fStart, int qStart,int gStart,int tStart){
            // The constructor takes frequency, Q, gain and type in that order, which is how
            // dictPEQaddr passes them, not the order in which the fields are declared.
            setfStart(fStart); setqStart(qStart);
            setgStart(gStart); settStart(tStart);
         };

        public void setfStart(int value) { fStart = value; }
        public void setqStart(int value) { qStart = value; }
        public void setgStart(int value) { gStart = value; }
        public void settStart(int value) { tStart = value; }
        public int getfStart() { return fStart; }
        public int getqStart() { return qStart; }
        public int getgStart() { return gStart; }
        public int gettStart() { return tStart;}
    }
    // Home-tab codes in slot order; by NRPN_SLIDER they are the front-panel lock (0x6246), the
    // music input switch (0x6242), then limit and start volume pairs for music, mike and effect,
    // e.g. 0x6243 CMD_LIMIT_MUSIC_VOLUME and 0x6247 CMD_START_MUSIC_VOLUME. PushTabHomeControl
    // reads only the first TAB_Home_NumPoint of them.
    public static List<Integer> Cmd_TabHome = Arrays.asList(0x6246, 0x6242, 0x6243, 0x6247, 0x6244, 0x6248, 0x6245, 0x6249);

    // Codes PushOtherControl loads for models 1, 4 and 301, in slot order: a code's position in
    // the list becomes its slot in dictNrpn and tabPEQfreq, and the last code, 24679
    // (MIKE1_FBC_RELEASE_STEP), is dropped when MyApplication.scanMode is 1 or less.
    public static List<Integer> M1_Cmd_OtherControl = Arrays.asList(
            24638, 24639, 24936, 24937, 24938,
            24650, 24651, 24652, 24649, 24580, 24582, 24581, 24586, 24595, 24587, 24590, 24591, 24592, 24593, 24599,
            24600, 24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837, 24838, 24847, 24848,
            24850, 24851, 24873, 24874, 24876, 24877, 24679
            );

    // List PushOtherControl uses for model 104; its last five codes, 24681 to 24685, are the four
    // MIKEn_GUITAR codes and EFF_ECHOREV_MODE, so with scanMode 1 or less EFF_ECHOREV_MODE is left
    // out.
    public static List<Integer> M2_MM8OPT_4MIC_Cmd_OtherControl = Arrays.asList(
            24638, 24639, 24640,
            24641, 24936, 24937, 24938, 24650, 24651, 24652, 24649, 24582, 24581, 24586, 24595, 24587, 24590, 24591,
            24592, 24593, 24599, 24600, 24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837,
            24838, 24847, 24848, 24850, 24851, 24860, 24861, 24863, 24864, 24873, 24874, 24876, 24877, 24679, 24842,
            24855, 24868, 24881, 24843, 24856, 24869, 24882, 24844, 24857, 24870, 24883, 24841, 24854, 24867, 24880,
            24840, 24853, 24866, 24879, 24681, 24682, 24683, 24684, 24685
    );

    // List for model 105; it matches the 4-mic list except that it lacks 24640 and 24641
    // (MIKE3_PREAMP_PEQ and MIKE4_PREAMP_PEQ) and 24683 and 24684 (MIKE3_GUITAR and MIKE4_GUITAR).
    public static List<Integer> M2_MM8OPT_2MIC_Cmd_OtherControl = Arrays.asList(
            24638, 24639, 24936,
            24937, 24938, 24650, 24651, 24652, 24649, 24582, 24581, 24586, 24595, 24587, 24590, 24591, 24592, 24593,
            24599, 24600, 24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837, 24838, 24847,
            24848, 24850, 24851, 24860, 24861, 24863, 24864, 24873, 24874, 24876, 24877, 24679, 24842, 24855, 24868,
            24881, 24843, 24856, 24869, 24882, 24844, 24857, 24870, 24883, 24841, 24854, 24867, 24880, 24840, 24853,
            24866, 24879, 24681, 24682, 24685
    );


    // List for model 100 (Mixer_M2); it carries the pre-delay codes 24584 and 24589 and output
    // blocks up to 24909, and its last code, 24905 (MASTER_OUT5_DELAY), is dropped when scanMode
    // is 1 or less.
    public static List<Integer> M2_Cmd_OtherControl = Arrays.asList(
            24638, 24936, 24937, 24938, 24639,
            24939, 24940, 24941, 24586, 24587, 24589, 24590, 24591, 24592, 24593, 24595, 24584, 24599, 24600, 24650,
            24651, 24652, 24649, 24580, 24582, 24581, 24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834,
            24835, 24837, 24838, 24842, 24843, 24844, 24841, 24840, 24847, 24848, 24850, 24851, 24855, 24856, 24857,
            24854, 24853, 24860, 24861, 24863, 24864, 24868, 24869, 24870, 24867, 24866, 24873, 24874, 24876, 24877,
            24881, 24882, 24883, 24880, 24879, 24886, 24887, 24889, 24890, 24894, 24895, 24896, 24893, 24892, 24899,
            24900, 24902, 24903, 24907, 24908, 24909, 24906, 24905
    ); 
	

	// List for model 302 (AK), whose value lists come from getListValue_AK; with scanMode 1 or
	// less its last code, 24637 (MASTER_INPUT_VOLUME), is left out.
	public static List<Integer> AK_Cmd_OtherControl = Arrays.asList(24638, 24639, 24936, 24937,
			24586, 24590, 24642,
			24948, 24950, 24654, 24637);

    // PEQ_VALUE channel code to the biquad start addresses of that channel, e.g. MIKE1 gives F
    // 0x3100, Q 0x3140, G 0x3040 and T 0x3000. The double-brace form fills an anonymous HashMap
    // subclass once, when CmdNrpn is initialized.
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

            // MIDI uses the block starting at 0x4200 and MIX the block at 0x4400.
            put(PEQ_VALUE.MIDI, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIDI_F, BIQUAD_CMD.BIQUAD_CMD_MIDI_Q, BIQUAD_CMD.BIQUAD_CMD_MIDI_G, BIQUAD_CMD.BIQUAD_CMD_MIDI_T));
            put(PEQ_VALUE.MIX, new PEQ_START(BIQUAD_CMD.BIQUAD_CMD_MIX_F, BIQUAD_CMD.BIQUAD_CMD_MIX_Q, BIQUAD_CMD.BIQUAD_CMD_MIX_G, BIQUAD_CMD.BIQUAD_CMD_MIX_T));

            // MASTER0 to MASTER7 sit in consecutive 0x200 blocks starting at 0x4600.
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
    // PEQ_VALUE channel code to the NRPN that turns that channel's PEQ on or off; each value
    // equals an NRPN_SLIDER *_PEQ_ENABLE code, e.g. MIKE1 to MIKE1_PEQ_ENABLE (0x6001).
    // getEnableWidthType reads through this map.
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

            // Master enable codes are 13 (0x0D) apart, one per output block of NRPN_SLIDER:
            // 0x6100, 0x610D, 0x611A and so on up to 0x615B.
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
            // Pairs read against NRPN_SLIDER: 24586 is EFFECT_ECHO1_VOL (0x600A) and maps to
            // MIKE1_ECHO_ENABLE (0x600C), and 24595 is EFFECT_REVERB1_VOL (0x6013) mapping to
            // MIKE1_REVERB_ENABLE (0x6015).
            put(24586, 24588);
            put(24610, 24612);
            put(24595, 24597);
            put(24619, 24621);
            // Output volumes sit 13 codes apart and each is paired with the code one below it,
            // e.g. 24834 MASTER_OUT0_VOLUME (0x6102) with 24833 MASTER_OUT0_CHANNEL_ENABLE
            // (0x6101); 24660 (MASTER_SPDIF_VOLUME) pairs with MASTER_SPDIF_CHANNEL_ENABLE the
            // same way.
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

    // Front-panel mode per PEQ channel, all starting at 0; only the eleven mike, effect and music
    // channels have entries, so a lookup for MIDI, MIX or any master returns null.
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

    // Automatic EQ setup: number of bands and the frequency range they span.
    public static class EQ_AUTO_ITEM {
        /**
         * Band count, and the lowest and highest frequency in Hz of the span the bands cover.
         */
        private int count;
        private int startFreq;
        private int endFreq;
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
            // Keys are PEQ_VALUE channel codes and TreeMap keeps them ascending, which is the
            // order PushEnableFilterControl visits them in; MASTER0 and MASTER1 use the full-range
            // band count while MASTER3 uses the sub count.
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_EFF, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MUSIC, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M1_MASTER_SUB, 50, 16000));
        }
    };

    // K1 table: it has MIDI but no REVERB1 entry, and its counts come from the K1_* fields of
    // PEQ_BANDS.
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK1Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_ECHO, 70, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MUSIC, 50, 16000));
            put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MIDI, 80, 10000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K1_MASTER_FULL, 50, 16000));
        }
    };

    // M1OPT table: one mike, echo and music channel plus three masters, with MASTER3 on the sub
    // count.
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

    // Mixer_M2 table, read by PushEnableFilterControl for model 100; its mikes start at 30 Hz and
    // its effects at 100 Hz, where most other tables use 20 Hz and 70 or 80 Hz.
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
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

    // K2S table: REVERB1 starts at 80 Hz while ECHO1 starts at 70 Hz, and MIDI spans 20 to 16000
    // Hz.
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

    // M2CB table: MIKE3 uses the MIKE_FBC count (13 bands) instead of M2CB_MIKE, and all three
    // masters share M2CB_MASTER.
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2CBAuto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MIKE, 30, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MIKE, 30, 16000));
            put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.MIKE_FBC, 30, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_EFF, 100, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MUSIC, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
            put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M2CB_MASTER, 50, 16000));
        }
    };

    // M2OPT table with the M2OPT_* counts, MASTER3 on the sub count.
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

    // Table for model 105 used by PushEnableFilterControl: MUSIC2 takes the ENHANCE count and
    // MASTER2 the sub count, while the other masters take the full count.
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM2_MM8OPT2MICAuto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MIKE, 20, 16000));
            put(PEQ_VALUE.MIX, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MIX, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_ECHO, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_REVERB, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MUSIC, 50, 16000));
            put(PEQ_VALUE.MUSIC2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_ENHANCE, 50, 16000));
            put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MASTER_FULL, 50, 16000));
            put(PEQ_VALUE.MASTER2, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MASTER_SUB, 50, 16000));
            put(PEQ_VALUE.MASTER3, new EQ_AUTO_ITEM(PEQ_BANDS.M2_MM8OPT2MIC_MASTER_FULL, 50, 16000));
        }
    };

    // Table for model 104: the four mikes share one count, and the keys run up to MASTER3 (16), so
    // the dictPEQData passed to PushEnableFilterControl needs at least 17 entries for every slot
    // to fit.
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

    // M3 table covering all eight masters, with MASTER3 on the sub count and the others on the
    // full count.
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqM3Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.M3_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.M3_EFF, 80, 10000));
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

    // K3 table, in which every master uses the single K3_MASTER count.
    public static Map<Integer, EQ_AUTO_ITEM> dictPEQfreqK3Auto = new TreeMap<Integer, EQ_AUTO_ITEM>() {
        {
            put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, 20, 16000));
            put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIKE, 20, 16000));
            put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_EFF, 70, 10000));
            put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_EFF, 80, 10000));
            put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MUSIC, 50, 16000));
            put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K3_MIDI, 20, 16000));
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
	
	// K3S table: MIKE3 and MIKE4 use MIKE_FBC (13 bands) from 30 Hz, and both echo and reverb
	// pairs share K3S_EFF.
	public static Map<Integer,EQ_AUTO_ITEM> dictPEQfreqK3SAuto= new TreeMap<Integer,EQ_AUTO_ITEM>()
	{
		{
			put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MIKE,20,16000));
			put(PEQ_VALUE.MIKE2, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MIKE,20,16000));
			put(PEQ_VALUE.MIKE3, new EQ_AUTO_ITEM(PEQ_BANDS.MIKE_FBC,30,16000));
			put(PEQ_VALUE.MIKE4, new EQ_AUTO_ITEM(PEQ_BANDS.MIKE_FBC,30,16000));
			put(PEQ_VALUE.ECHO1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_EFF,70,10000));
			put(PEQ_VALUE.REVERB1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_EFF,80,10000));
			put(PEQ_VALUE.ECHO2, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_EFF,70,10000));
			put(PEQ_VALUE.REVERB2, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_EFF,80,10000));
			put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MUSIC,50,16000));
			put(PEQ_VALUE.MIDI, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MIDI,20,16000));
			put(PEQ_VALUE.MASTER0, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MASTER,50,16000));
			put(PEQ_VALUE.MASTER1, new EQ_AUTO_ITEM(PEQ_BANDS.K3S_MASTER,50,16000));
		}  
	};
	
	// AK table with only MIKE1 and MUSIC1, so PushEnableFilterControl fills just slots 0 and 8 for
	// model 302.
	public static Map<Integer,EQ_AUTO_ITEM> dictPEQfreqAKAuto= new TreeMap<Integer,EQ_AUTO_ITEM>()
	{
		{
			put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.AK_MIC,20,16000));
			put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.AK_MUSIC,50,16000));

		}
	};
	// A TreeMap iterates in ascending code order, which gives GetHashNRPN a stable byte order for
	// the same contents.
	public static Map<Integer,Integer> dictCurrentNrpnForCheckSync = new TreeMap<Integer,Integer>();

	// Stores the given Context in the class-wide static field, replacing any earlier one.
	public static void initContext(Context current) {
		context = current;
	}

	// Returns the name of a model code, prefixed Model_ when ixml is true and Mixer_ otherwise; 0
	// gives Invalid either way, and any code not listed, such as 300 or 303, gives an empty
	// string.
	public static String getModelName(int value, boolean ixml)
	{
		String name = "";
		switch (value)
		{
		// 1 (Mixer_M1), 4 (Mixer_M1_MM8) and 0x12D (301, Model_BLE_KS) all share the M1 name.
		case 1:
		case 4:
		case 0x12D:
			if(ixml)
				name =  "Model_M1";		
			else
				name =  "Mixer_M1";	
			break;
		case 2:
			if(ixml)
				name =  "Model_K1";		
			else
				name =  "Mixer_K1";	
			break;
		case 3:
			if(ixml)
				name =  "Model_M1OPT";	
			else
				name =  "Mixer_M1OPT";		
			break;
		case 100:
			if(ixml)
				name =  "Model_M2";	
			else
				name =  "Mixer_M2";		
			break;
		case 101:
			if(ixml)
				name =  "Model_K2S";	
			else
				name =  "Mixer_K2S";		
			break;
		case 102:
			if(ixml)
				name =  "Model_M2CB";
			else
				name =  "Mixer_M2CB";
			break;
		// 103 covers both Mixer_M2OPT and Mixer_M2_WIFIOPT.
		case 103:
			if(ixml)
				name =  "Model_M2OPT";		
			else
				name =  "Mixer_M2OPT";	
			break;
		case 104:
			if(ixml)
				name =  "Model_M2_MM8OPT4MIC"; 
			else
				name =  "Mixer_M2_MM8OPT4MIC"; 
			break;
		case 105:
			if(ixml)
				name =  "Model_M2_MM8OPT2MIC"; 
			else
				name =  "Mixer_M2_MM8OPT2MIC"; 
			break;
		case 200:
			if(ixml)
				name =  "Model_M3";			 
			else
				name =  "Mixer_M3";	
			break; 
		case 201:
			if(ixml)
				name =  "Model_K3"; 
			else
				name =  "Mixer_K3";	
			break;
		case 202:
			if(ixml)
				name =  "Model_K3S";		
			else
				name =  "Mixer_K3S";	
			break;
		// 0x12E is 302, Model_BLE_AK.
		case 0x12E:
			if(ixml)
				name =  "Model_AK"; 
			else
				name =  "Mixer_AK";	
			break;
		case 0:
			name =  "Invalid";
			break; 
		default: 
			break;
		}
		return name;
	}
	
	// Count of 4-byte records in the last buffer given to ReadConfig, including records skipped
	// for a zero code; each call resets it to 0 first.
	public static int lengthCmdServer = 0;

	// Cached choice lists, one per TEXTBOX_MODE, each empty until GenerateValuesBox builds it;
	// getListValue hands out these shared instances rather than copies.
	public static List<TEXTBOX_ARR_VALUES> List_NG_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_NG_Attack = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_NG_Release = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_FBC_DetectMode = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_FBC_Range = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_FBC_Attenuation = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_FBC_ReleaseStep = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_FBC_Mode = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_PreLongDelay = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_EchoDelay = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_MikeReverbPreset = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_LINEAR_FULL_SCALE = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_LINEAR_HALF_SCALE = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_LINEAR_050_PERCENT = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_LINEAR_100_PERCENT = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_LINEAR_200_PERCENT = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_LINEAR_400_PERCENT = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Limit_Volume = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Switch_Input = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_DelayOut = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Limiter_Compress_Ratio = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Limiter_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Compressor_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Limiter_Attack = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Limiter_Release = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Mike_Guitar = new ArrayList<TEXTBOX_ARR_VALUES>();
	public static List<TEXTBOX_ARR_VALUES> List_Effect_Mode = new ArrayList<TEXTBOX_ARR_VALUES>();

    // One row of a choice list: valint is the raw value sent to or read from the device, valstr
    // the text shown for it, and valstrEx optional extra text such as the distance
    // CreateList_DelayOut adds. The builders in CmdNrpn set the private fields directly, which
    // Java allows inside the enclosing class.
    public static class TEXTBOX_ARR_VALUES {
        private int valint;
        private String valstr;
        private String valstrEx;

        public void setvalstr(String str) {
            this.valstr = str;
        }

        public void setvalint(int value) {
            this.valint = value;
        }

        public void setvalstrEx(String str) {
            this.valstrEx = str;
        }

        public String getvalstr() {
            return this.valstr;
        }

        public int getvalint() {
            return this.valint;
        }

        public String getvalstrEx() {
            return this.valstrEx;
        }
    }
	// Upper-case hex digits indexed by a 4-bit value.
	static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	
	private static boolean iFisrt = false;

	// Renders each byte as two upper-case hex digits followed by a space, so {0x0A, 0xFF} becomes
	// "0A FF " with a trailing space.
	public static String bytesToHex2(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			// Masking with 0xFF turns the signed byte into 0..255, so -1 prints as FF instead of
			// producing a negative index into hexArray.
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		String hexString = new String(hexChars);
		String resultStr = "";
		// Adds a space after every second hex character, that is, after each byte.
		for (int i = 0; i < hexString.length(); i++) {
			resultStr += hexString.charAt(i);
			if (i % 2 == 1) {
				resultStr += " ";
			}
		}

		return resultStr;
	}
	
	// Tells whether two byte arrays hold the same bytes by comparing their hex strings; arrays of
	// different length never match, and any exception, such as one raised by a null argument,
	// makes the result false.
	public static boolean CompareTwoHashArray(byte[] src, byte[] dst) {
		boolean z = false;

		try {
			String srcStr = bytesToHex2(src);
			String dstStr = bytesToHex2(dst);
			if (srcStr.equals(dstStr)) {
				z = true;
			}
		} catch (Exception e) {
		}
		return z;

	}
	// Moves bytes in one of two directions: with iTrue it appends every element of bytes to
	// nBytes; otherwise it copies nBytes into bytes from index 0, which needs bytes to be at least
	// nBytes.size() long.
	public static void addByteArrayToArrayList(byte[] bytes, ArrayList<Byte> nBytes, boolean iTrue) {
		int i = 0;
		if (iTrue) {
			while (i < bytes.length) {
				// Byte.valueOf returns cached boxes for every byte value, so boxing each byte does
				// not allocate a new object.
				nBytes.add(Byte.valueOf(bytes[i]));
				i++;
			}
		} else {
			while (i < nBytes.size()) {
				bytes[i] = ((Byte) nBytes.get(i)).byteValue();
				i++;
			}
		}
	}
	// Hashes a code-to-value map with Sha256x.sha256_hash over a flat buffer of 2-byte key and
	// 2-byte value pairs, in the map's iteration order; a null or empty map skips hashing and
	// returns a new 32-byte array.
	public static byte[] GetHashNRPN(Map<Integer, Integer> allNrpns) {
		byte[] hashBytes;
		
		if ((allNrpns == null) || (allNrpns.size() <= 0)) {
			hashBytes = new byte[32];
		} else {
			ArrayList<Byte> nBytes = new ArrayList<Byte>();
			// Entry order decides byte order, so two maps with equal contents give the same hash
			// only when they iterate alike, as sorted maps such as dictCurrentNrpnForCheckSync do.
			for (Map.Entry<Integer, Integer> item :  allNrpns.entrySet()) {				
	            // Each key and then its value are written as two bytes, so n entries give a
	            // 4n-byte buffer.
	            byte[] tmp = Sha256x.ToBytes( item.getKey(), false, 2);
	            addByteArrayToArrayList(tmp, nBytes, true);
				
	            tmp = Sha256x.ToBytes( item.getValue(), false, 2);
	            addByteArrayToArrayList(tmp, nBytes, true);				
			}
			
			// The list of boxed bytes is copied back into a plain array of the same length, so the
			// hash covers exactly the pairs and nothing else.
			byte[] data = new byte[nBytes.size()];
			addByteArrayToArrayList(data, nBytes, false);
			hashBytes = Sha256x.sha256_hash(data);


		}
		return hashBytes;
	}
	// Merges a device configuration into dictNrpn and returns whether anything changed. The buffer
	// is read as 4-byte records, each a big-endian 16-bit code followed by a big-endian 16-bit
	// value, and any 1 to 3 bytes left over at the end are ignored.
	public static boolean ReadConfig(byte[] nBytes) 
	{
		boolean iDif = false;
		
		lengthCmdServer = 0;
		int i = 0;
		while (i + 3 < nBytes.length) {
			// Example: bytes 0x60 0x0A 0x12 0x34 give code 0x600A (24586) and value 0x1234 (4660);
			// masking with 255 stops bytes above 0x7F from turning negative.
			int cmd = ((nBytes[i] & 255) << 8) | (nBytes[i+1] & 255);
			int value = ((nBytes[i+2] & 255) << 8) | (nBytes[i+3] & 255);
			// i moves by a whole record each pass, so records never overlap and the loop ends once
			// fewer than four bytes remain.
			i += 4;
			lengthCmdServer++;
			// Both halves are built from masked bytes, so value is always 0..65535 and this test
			// only skips records whose code is 0.
			if (cmd > 0 && value >= 0) {
				try {
					// A code missing from dictNrpn makes get return null, and the method call on
					// it throws, which sends the record to the catch block below.
					int valueCurrent = dictNrpn.get(cmd).getivalue();
					// Only a differing value counts as a change, so feeding the same buffer twice
					// returns false the second time.
					if (valueCurrent != value) {
						// The existing iNRPN is changed in place, so its tab and slot stay and
						// only the value moves; the TotalPEQ rows in tabPEQfreq are separate and
						// keep their old values.
						dictNrpn.get(cmd).setivalue(value);
						if(!iDif)
							iDif = true;
					}
				} catch (Exception e) {
					// Unknown command: keep its value but mark it as not bound to any tab
					iNRPN iVal = new iNRPN();
					iVal.setivalue(value);
					// cmdNoUsing (100) in both tab and slot marks a code that no Push method has
					// placed in a tab.
					iVal.setiTabIndex(PEQ_VALUE.cmdNoUsing);
					iVal.setiPosition(PEQ_VALUE.cmdNoUsing);
					// Adding a code that was not known counts as a change too.
					dictNrpn.put(cmd, iVal);
					if(!iDif)
						iDif = true;
				}
			}
		}
		MyLog.d("CmdNrpn", "=ReadConfig end iDif="+iDif+"=size="+dictNrpn.size());
		return iDif;
	}

	// Loads the first TAB_Home_NumPoint codes of Cmd_TabHome, with values from
	// IntegerLookupTable.table, into dictNrpn as tab TabHOME with slot i, and stores the same
	// values as a TotalPEQ array under TabHOME in tabPEQfreq, replacing any earlier array.
	public static void PushTabHomeControl() {
		
        // TAB_Home_NumPoint must not exceed the size of Cmd_TabHome, and IntegerLookupTable.table must hold every
        // command used, or unboxing a missing value throws.
        TotalPEQ[] tmp = new TotalPEQ[TAB_Home_NumPoint];
        // listPreset ends up as the shared IntegerLookupTable.table itself, not a copy, so reads
        // see its current contents.
        Map<Integer, Integer> listPreset = new TreeMap<Integer,Integer>();
		listPreset = IntegerLookupTable.table;
        // Slot i takes Cmd_TabHome's element i, so the order of Cmd_TabHome fixes the layout of
        // the home tab.
        for(int i = 0 ; i < TAB_Home_NumPoint; i++)
        {
            int  nrpn = Cmd_TabHome.get(i);
        	int value = listPreset.get(nrpn);
        	// A new iNRPN replaces any earlier entry for the code, so a value that ReadConfig set
        	// before is overwritten by the table value.
        	dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.TabHOME, i, value));	
        	tmp[i] = new TotalPEQ();
        	// In these control arrays fvalue carries the raw value and idfvalue the NRPN code; the
        	// Q, gain and type fields stay at their defaults.
        	tmp[i].setfvalue(value);
        	tmp[i].setidfvalue(nrpn);
        }
        MyLog.d("CmdNrpn", "PushTabHomeControl=TAB_Home_NumPoint="+TAB_Home_NumPoint);
        tabPEQfreq.put(PEQ_VALUE.TabHOME,tmp);	
	}

	// Loads the model's list of other controls into dictNrpn under cmdOtherControl and stores them
	// as a TotalPEQ array in tabPEQfreq. Only models 1, 4, 301, 100, 104, 105 and 302 have a list;
	// for any other model listCMD stays null and the size call below throws.
	public static void PushOtherControl() {
		List<Integer> listCMD = null;
        Map<Integer, Integer> listPreset = new TreeMap<Integer,Integer>();
		listPreset = IntegerLookupTable.table;

		// 0x12D is 301 (Model_BLE_KS), 0x64 is 100 (Mixer_M2) and 0x12E is 302 (Model_BLE_AK).
		if (infoDevice.getmodel() == 1 || infoDevice.getmodel() == 4
				|| infoDevice.getmodel() == 0x12D) {
			listCMD = M1_Cmd_OtherControl;
		} else if(infoDevice.getmodel() == 0x64) {
			listCMD = M2_Cmd_OtherControl;
		} else if (infoDevice.getmodel() == 104) {
			listCMD = M2_MM8OPT_4MIC_Cmd_OtherControl;
		} else if (infoDevice.getmodel() == 105) {
			listCMD = M2_MM8OPT_2MIC_Cmd_OtherControl;
		} else if (infoDevice.getmodel() == 0x12E) {
			listCMD = AK_Cmd_OtherControl;
		}

		// Older versions do not use the last command of the list
		int length;
		// With scanMode of 1 or less the last command of the list is left out.
		if(MyApplication.scanMode > 1)
		{
			length = listCMD.size();
		}
		else
		{
			length = listCMD.size()-1;
		}
        // The array length follows the trimmed count, so slot i always matches list position i.
        TotalPEQ[] tmp = new TotalPEQ[length];
        for(int i = 0 ; i < length; i++)
        {
            int  nrpn = listCMD.get(i);
            // A code missing from IntegerLookupTable.table makes the unboxing throw; the catch
            // logs it and leaves tmp[i] null while the remaining slots still fill.
            try {
            	 int value = listPreset.get(nrpn);
                 // Slot i is the list position even when earlier codes failed, so failed codes
                 // leave gaps rather than shifting later ones.
                 dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdOtherControl, i, value));	
                 tmp[i] = new TotalPEQ();
                 tmp[i].setfvalue(value);
                 tmp[i].setidfvalue(nrpn);
			} catch (Exception e) {
				MyLog.e("CmdNrpn", "=PushOtherControl fail=nrpn="+nrpn);
			}
       
        }

        MyLog.d("CmdNrpn", "PushOtherControl length="+length+"=size="+listCMD.size()+"=="+MyApplication.scanMode);
        tabPEQfreq.put(PEQ_VALUE.cmdOtherControl,tmp);	
	}

	// Round frequencies in Hz that GetHzStep stops on: 100 Hz apart up to 2000 Hz, then 1000 Hz
	// apart up to 20000 Hz.
	static double[] specialFreqRank =
		{
			100 , 200 , 300 , 400 , 500 , 600 , 700 , 800 , 900 , 1000 , 1100, 1200,1300, 1400, 1500,
			1600,1700, 1800, 1900, 2000 , 3000 , 4000 , 5000 , 6000, 7000, 8000, 9000, 10000,
			 11000, 12000, 13000, 14000, 15000, 16000, 17000, 18000, 19000, 20000
		};

	/**
	 * Fills the cmdEnableControl tab with values from IntegerLookupTable.table and records each
	 * nrpn's tab and slot in dictNrpn. dictNrpn must be set first and each nrpn must be a key of
	 * IntegerLookupTable.table, or unboxing throws. Model 302 gets an empty tab.
	 */
	public static void PushEnableOtherControl(){
		if (infoDevice.getmodel() == 302){
			TotalPEQ[] tmp = new TotalPEQ[0];
			tabPEQfreq.put(PEQ_VALUE.cmdEnableControl, tmp);
		}
		else{
			int index = 0;
			// Nine slots; which ones get filled depends on the model, and the others stay null. By
			// NRPN_SLIDER, 0x6101 to 0x6142 are MASTER_OUT0..5_CHANNEL_ENABLE, 0x600C is
			// MIKE1_ECHO_ENABLE, 0x6003 MIKE1_FBC_ENABLE and 0x6241 CMD_SYSTEM_LIMIT_ENABLE.
			TotalPEQ[] tmp = new TotalPEQ[9];
			Map<Integer, Integer> sortMap = new TreeMap<Integer, Integer>();

			int nrpn;
			int value;
			sortMap = IntegerLookupTable.table;
			// Model 100: six output channel enables go into slots 0 to 5; the last one leaves
			// index at 5, so the shared increment below places the echo, FBC and limit enables in
			// slots 6, 7 and 8.
			if (infoDevice.getmodel() == 100){

				nrpn = 0x6101; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x610E; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x611B; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x6128; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x6135; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x6142; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
			}else if (infoDevice.getmodel() == 104 || infoDevice.getmodel() == 105){
				nrpn = 0x6101; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x610E; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x611B; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x6128; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
				index++;

				nrpn = 0x6015; value = sortMap.get(nrpn);
				dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
				tmp[index] = new TotalPEQ();
				tmp[index].setfvalue(value);
				tmp[index].setidfvalue(nrpn);
			}else{
				// Other models skip the output enables: index 5 plus the increment puts the common
				// codes in slots 6, 7 and 8, leaving slots 0 to 5 null.
				index = 5;
			}
			index++;
			nrpn = 0x600C; value = sortMap.get(nrpn);
			dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
			tmp[index] = new TotalPEQ();
			tmp[index].setfvalue(value);
			tmp[index].setidfvalue(nrpn);
			index++;
			nrpn = 0x6003; value = sortMap.get(nrpn);
			dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
			tmp[index] = new TotalPEQ();
			tmp[index].setfvalue(value);
			tmp[index].setidfvalue(nrpn);
			// tmp is stored here and again after the last code; both puts store the same array
			// object, so the stored array also holds the final slot.
			tabPEQfreq.put(PEQ_VALUE.cmdEnableControl,tmp);

			index++;
			nrpn = 0x6241; value = sortMap.get(nrpn);
			dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdEnableControl, index, value));
			tmp[index] = new TotalPEQ();
			tmp[index].setfvalue(value);
			tmp[index].setidfvalue(nrpn);
			tabPEQfreq.put(PEQ_VALUE.cmdEnableControl,tmp);
		}
	}
	// Model 302 gets an empty bottom tab; every other model gets four controls in fixed slots:
	// MASTER_INPUT_VOLUME (0x603D), MUSIC1_VOLUME_BOTH (0x6032), MIKE1_VOL_OUTPEQ (0x6002) and
	// EFFECT_VOLUME_MAX (0x603C), each needing an IntegerLookupTable.table entry or the unboxing
	// throws.
	public static void PushBottomControl(){
		if (infoDevice.getmodel() == 302){
			TotalPEQ[] tmp = new TotalPEQ[0];
			tabPEQfreq.put(PEQ_VALUE.cmdBottomControl, tmp);
		}
		else{
			int index = 0;
			TotalPEQ[] tmp = new TotalPEQ[4];
			Map<Integer, Integer> sortMap = new TreeMap<Integer, Integer>();
			sortMap = IntegerLookupTable.table;

			int nrpn;
			int value;

			nrpn = 0x603D; value = sortMap.get(nrpn);
			dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdBottomControl, index, value));
			tmp[index] = new TotalPEQ();
			tmp[index].setfvalue(value);
			tmp[index].setidfvalue(nrpn);
			index++;

			nrpn = 0x6032; value = sortMap.get(nrpn);
			dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdBottomControl, index, value));
			tmp[index] = new TotalPEQ();
			tmp[index].setfvalue(value);
			tmp[index].setidfvalue(nrpn);
			index++;

			nrpn = 0x6002; value = sortMap.get(nrpn);
			dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdBottomControl, index, value));
			tmp[index] = new TotalPEQ();
			tmp[index].setfvalue(value);
			tmp[index].setidfvalue(nrpn);
			index++;

			nrpn = 0x603C; value = sortMap.get(nrpn);
			dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdBottomControl, index, value));
			tmp[index] = new TotalPEQ();
			tmp[index].setfvalue(value);
			tmp[index].setidfvalue(nrpn);

			tabPEQfreq.put(PEQ_VALUE.cmdBottomControl,tmp);
		}
	}
	// Builds the PEQ enable tab keyed cmdEnable: for each channel code in the model's automatic-EQ
	// table, dictPEQData gives the enable NRPN and IntegerLookupTable.table its value, and the
	// pair goes into dictNrpn with the channel code as slot and into tmp at that same index.
	// Models with no table here keep the empty map and store an array of nulls, and the outer
	// catch only prints the stack trace.
	public static void PushEnableFilterControl(Map<Integer, Integer> dictPEQData, final int cmdEnable) {
		try {
			int cnt,nrpn=0, value=0;
			// Slots are indexed by channel code rather than packed, so the array has to be longer
			// than the largest code in the model's table, e.g. at least 17 for model 104, whose
			// table reaches MASTER3 (16).
			TotalPEQ[] tmp = new TotalPEQ[dictPEQData.size()];
			Map<Integer, EQ_AUTO_ITEM> dictPEQ = new HashMap<Integer, EQ_AUTO_ITEM>();
			Map<Integer, Integer> sortMap = new TreeMap<Integer, Integer>();
			sortMap = IntegerLookupTable.table;
			// Model 301 shares the M1 table with models 1 and 4.
			if (infoDevice.getmodel() == 1 || infoDevice.getmodel() == 4 || infoDevice.getmodel() == 301) {
				dictPEQ = dictPEQfreqM1Auto;
			} else if (infoDevice.getmodel() == 100) {
			    dictPEQ = dictPEQfreqM2Auto;
			}
			else if (infoDevice.getmodel() == 104){
				dictPEQ = dictPEQfreqM2_MM8OPT4MICAuto;
			}
			else if (infoDevice.getmodel() == 105){
				dictPEQ = dictPEQfreqM2_MM8OPT2MICAuto;
			}
			else if (infoDevice.getmodel() == 302){
				dictPEQ = dictPEQfreqAKAuto;
			}
			// A key missing from dictPEQData or IntegerLookupTable.table, or past the array end, is logged and
			// skipped with its slot left null; the logged nrpn and value may belong to the
			// previous item.
			for (Map.Entry<Integer, EQ_AUTO_ITEM> item : dictPEQ.entrySet()) {
				try {
					cnt = item.getKey();
					// For a missing key dictPEQData.get returns null, and unboxing it throws,
					// which the inner catch handles.
					nrpn = dictPEQData.get(cnt);
					value = sortMap.get(nrpn);
					// The slot is the channel code itself, e.g. MUSIC1 goes to slot 8 even when
					// slots 2 to 7 hold nothing.
					dictNrpn.put(nrpn, new iNRPN(cmdEnable, cnt, value));
					tmp[cnt] = new TotalPEQ();
					tmp[cnt].setfvalue(value);
					tmp[cnt].setidfvalue(nrpn);
				} catch (Exception ex) {
					MyLog.e("CmdNrpn","=PushEnableFilterControl fail=nrpn="+nrpn + "=value="  +value);
				}
			}
			tabPEQfreq.put(cmdEnable, tmp);

		} catch (Exception ex) {
			ex.printStackTrace();
		}		
	}

	// Converts between a percent on a linear scale and the raw device value: forward when
	// getvalueforreal is true, otherwise raw to percent. range is the raw value at maxPercent:
	// 8192 for 100, 16384 for 200, 32768 for 400, and 4096 for 50 or anything else, so for the
	// four supported widths one percent is always 81.92 raw.
	public static int CreateList_LinearValue(final int maxPercent, float value, final boolean getvalueforreal) {
	    float range = 4096;
		switch (maxPercent) {
			case 100:
				range = 8192;
				break;
			case 200:
				range = 16384;
				break;
			case 400:
				range = 32768;
				break;
			default:
				break;
		}
		int ret ;
		if (getvalueforreal) {
            float step = range / maxPercent;
            // Round percents get the fixed raw codes that CreateList_LinearValue's list uses, so
            // 400 gives 32766 rather than 32768; the switch casts first, so 50.7 is taken as the
            // 50 case and gives 4096.
            switch((int)value){
                case 0:
                    ret = 0;
                    break;
                case 50:
                    ret = 4096;
                    break;
                case 100:
                    ret = 8192;
                    break;
                case 200:
                    ret = 16384;
                    break;
                case 300:
                    ret = 24576;
                    break;
                case 400:
                    ret = 32766;
                    break;
                default:
                    // Example: maxPercent 100 and value 37 give 37 * 81.92 = 3031.04, truncated to
                    // 3031.
                    ret = (int) (value * step);
                    break;
            }
		} else {
            float step = range / maxPercent;
            // Reverse example: raw 3031 / 81.92 = 36.9995, rounded to 37; results are clamped to
            // 0..maxPercent, so raw 32766 on a 200 percent scale reports 200.
            ret = Math.round((float) value / step);
            if (ret < 0) {
                ret = 0;
            } else if (ret > maxPercent) {
                ret = maxPercent;
            }
        }
		return ret;
	}
	// Converts along a straight line between startValue..endValue in raw units and 0..range in
	// slider units. A slider or raw value of exactly 0 returns minVal in both directions without
	// using the line.
	public static int CreateValueReal(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
	    int realvalue ;
	    if (value == 0) {
            realvalue = minVal;
        } else {
            // Example for mode 24 (0 to 0x7FFE over 100 steps): step = 32766 / 100 = 327.66, so
            // slider 50 gives 50 * 327.66 = 16383, and raw 16383 gives round(49.9997) = 50.
            double step = (float) (endValue - startValue) / range;
            if (getvalueforreal) {
                realvalue = (int) (startValue + value * step);
            } else {
                // The reverse result is clamped to minVal..range.
                realvalue = (int) Math.round((value - startValue) / step);
                if (realvalue < minVal) {
                    realvalue = minVal;
                } else if (realvalue > range) {
                    realvalue = range;
                }
            }
        }

        return realvalue;
	}	
	// Like CreateValueReal but with the step taken as raw units per display unit; slider mode 17
	// uses it for echo delay, 20..250 ms over raw 0..32767. A value of exactly 0 returns
	// startValue in both directions.
	public static int CreateValueRealOther(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
        int realvalue;
        if (value == 0) {
            realvalue = startValue;
        } else {
			// Example: step = 32767 / 230 ≈ 142.465; 135 ms gives floor(115 * 142.465) = 16383,
			// and raw 16383 gives round(20 + 114.996) = 135.
			float step = (float)range / (endValue - startValue);
            if (getvalueforreal) {
                realvalue = (int) Math.floor((value - startValue) * step);
            } else {
				// Reverse results are clamped to minVal..range, which for mode 17 is 0..32767.
				realvalue = Math.round(startValue + (value / step));
                if (realvalue < minVal) {
                    realvalue = minVal;
                } else if (realvalue > range) {
                    realvalue = range;
                }
            }
			MyLog.d("CmdNrpn","CreateValueRealOther==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=step="+step+"=realvalue="+realvalue+"=value="+value+"=="+getvalueforreal);
        }
        return realvalue;
	}
	// Pre-delay conversion at 48 samples per millisecond: forward rounds the milliseconds to a
	// whole number and multiplies by 48, reverse divides the raw sample count by 48. A value of
	// exactly 0 returns startValue.
	public static float CreateList_PreDelay(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
		float realvalue;
		if (value == 0) {
			realvalue = startValue;
		} else {
			if (getvalueforreal) {
				// Example: 10.4 ms rounds to 10 and gives raw 480, so fractions of a millisecond
				// are lost in this direction.
				realvalue = Math.round(value) * 48;
			} else {
				// Example: raw 100 gives 2.0833 ms, kept as 2.08, and raw 1000 gives 20.83 ms,
				// rounded to 21; the clamp to minVal..range runs before this rounding.
				realvalue = (float) value / 48;
				if (realvalue < minVal) {
					realvalue = minVal;
				} else if (realvalue > range) {
					realvalue = range;
				}
				// Keep two decimals below 10, whole numbers above
				if (realvalue < 10) {
					float tmp = Math.round(realvalue * 100);
					MyLog.d("CmdNrpn","=CreateList_PreDelay=realvalue=" + realvalue + "=tmp=" + tmp);
					realvalue = (float)tmp / 100;
				}else{
					realvalue = Math.round(realvalue);
				}

			}
			MyLog.d("CmdNrpn","CreateList_PreDelay==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=realvalue="+realvalue+"=value="+value+"=getvalueforreal="+getvalueforreal);
		}
		return realvalue;
	}
	// Noise-gate threshold conversion: forward gives range + 256 * dB clamped to minVal..32767,
	// reverse undoes it and clamps to startValue..endValue. With mode 6, range is 0x8000, so 0 dB
	// gives 32768, held at 32767.
	public static int CreateList_NG_Threshold(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
		int realvalue;
		if (getvalueforreal) {
			// Example: -60 dB gives 32768 - 15360 = 17408.
			realvalue = ((int) (range + 256*value));
			if (realvalue < minVal){
				realvalue = minVal;
			}else if (realvalue > 32767){
				realvalue = 32767;
			}
		} else {
			// Raw 32767 is read as 32768, the value the forward branch clamped down.
			if (value == 32767){
				value = 32768;
			}
			// The inverse of the branch above: 25088 gives -30, and raw 0 gives -128.
			realvalue = (((int) value - 32768) / 256);
			// Integer division truncates toward zero, so raw 25000 gives -7768 / 256 = -30 rather
			// than -31.
			if (realvalue < startValue) {
				realvalue = startValue;
			}else if (realvalue > endValue){
				realvalue = endValue;
			}
		}
		MyLog.d("CmdNrpn","CreateList_NG_Threshold==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=realvalue="+realvalue+"=value="+value+"=real="+getvalueforreal);

		return realvalue;
	}
	// Same mapping as the threshold overload above: forward gives range + 256 * value clamped to
	// minVal..32767, reverse gives (raw - 32768) / 256 clamped to startValue..endValue.
	public static int CreateList_NG_Attack(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
		int realvalue;
		if (getvalueforreal) {
			realvalue = ((int) (range + 256*value));
			if (realvalue < minVal){
				realvalue = minVal;
			}else if (realvalue > 32767){
				realvalue = 32767;
			}
		} else {
			if (value == 32767){
				value = 32768;
			}
			realvalue = (((int) value - 32768) / 256);
			if (realvalue < startValue) {
				realvalue = startValue;
			}else if (realvalue > endValue){
				realvalue = endValue;
			}
		}
		MyLog.d("CmdNrpn","CreateList_NG_Attack==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=realvalue="+realvalue+"=value="+value+"=real="+getvalueforreal);
		return realvalue;
	}
	// Builds the noise-gate threshold choices from -90 dB to -30 dB in 1 dB steps, preceded by an
	// off row with raw 0 labelled minValueStr. Raw codes follow 32768 + 256 * dB, e.g. -60 dB is
	// 17408.
	public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Threshold(String minValueStr){
		MyLog.d("CmdNrpn","=CreateList_NG_Threshold=minValueStr="+minValueStr);
		List<TEXTBOX_ARR_VALUES> NG_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
		int min = 0;
		int max = 32768;
		String minRange = "-90dB";
		String maxRange = "-30dB";
		// The first pass lists all 129 levels from -128 dB (raw 0) to 0 dB (raw 32768, stored as
		// 32767).
		for (int i = min; i <= max; i+=256){
			TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
			int dbValue = -(32768 - i)/256;
			val.valint = i;
			if (val.valint >= 32767){
				val.valint = 32767;
			}
			if (i == 0){
				val.valstr= minValueStr;
			}
			else {
				// Labels are whole dB such as -60dB, and the lookups below depend on this exact
				// text.
				val.valstr = String.format("%ddB", dbValue);
			}
			NG_Threshold.add(val);
		}
		int minPos =0;
		int maxPos = NG_Threshold.size();
		int i=0;
		// Finds the rows labelled -90dB and -30dB, which sit at indexes 38 and 98.
		for (TEXTBOX_ARR_VALUES item : NG_Threshold ){
			if (item.valstr.equals(minRange)){
				minPos = i;
			}else if (item.valstr.equals(maxRange)){
				maxPos = i;
			}
			i++;
		}
		// Widening by one keeps the -91dB row at index 37 as a spare for the off row, so after
		// trimming to indexes 37..98 the list has 62 rows.
		minPos=minPos-1;
		maxPos=maxPos+1;
		MyLog.d("CmdNrpn","CreateList_NG_Threshold=minPos="+minPos+"=maxPos="+maxPos+"=="+NG_Threshold.size());
		// The tail is removed before the head so that maxPos still indexes the untrimmed list.
		NG_Threshold.subList(maxPos, NG_Threshold.size()).clear();
		NG_Threshold.subList(0, minPos).clear();
		TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
		item.valint = 0;
		item.valstr=minValueStr;
		// The -91dB spare row is replaced by the off row with raw 0.
		NG_Threshold.set(0, item);
		return NG_Threshold;
	}
	// Builds noise-gate attack choices by evaluating (1/48000) * ((55552 - i) / 65534)^-8 seconds
	// for every raw value 0..32767 and keeping one row per distinct label, whose valint is the
	// smallest raw code that shows that time. The time runs from about 0.08 ms at raw 0 to about
	// 0.1 s at raw 32767.
	public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Attack(){
		List<TEXTBOX_ARR_VALUES> NG_Attack= new ArrayList<TEXTBOX_ARR_VALUES>();
		int iVal_01ms;
		String prevVal="";
		for (int i=0; i<=32767; i++){
			TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
			// Example: at raw 0 the factor (55552/65534)^-8 is about 3.75, times 1/48000 is about
			// 0.078 ms; the -8 power makes the time rise steeply as i grows.
			double value = (1/48000.0)*Math.pow((55552.0-i)/65534,-8);
			iVal_01ms = (int)(10000*value);
			// Times under 0.9 ms, where the count of 0.1 ms units is below 9, show in tenths of a
			// millisecond; longer ones show in whole milliseconds.
			if (iVal_01ms < 9){
				val.valstr = String.format("%.1fms",Math.floor(iVal_01ms)/10);
				val.valint = i;
				// A raw value that prints the same text as the previous one is skipped; because
				// the time only grows with i, equal labels are always adjacent.
				if (!val.valstr.equals(prevVal))
					NG_Attack.add(val);
				prevVal = val.valstr;
			}
			else{
				val.valstr=String.format("%dms",(int) Math.round(1000*value));
				val.valint = i;
				if (!val.valstr.equals(prevVal))
					NG_Attack.add(val);
				prevVal = val.valstr;
			}
		}
		// The first and last rows keep their raw codes but get fixed labels.
		TEXTBOX_ARR_VALUES item = NG_Attack.get(0);
		item.valstr = "FAST (80us)";
		NG_Attack.set(0,item);
		TEXTBOX_ARR_VALUES item1 = NG_Attack.get(NG_Attack.size()-1);
		item1.valstr = "SLOW (100ms)";
		NG_Attack.set(NG_Attack.size()-1,item1);

		return NG_Attack;
	}

    // Builds noise-gate release choices from 256 / (48000 * (0.5328 * (1 - i/32767)^4 +
    // 0.0005188)) seconds, which rises from 0.0100 s at raw 0 to 256 / 24.9 = 10.28 s at raw
    // 32767, with one row per distinct label.
    public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Release() {
        List<TEXTBOX_ARR_VALUES> NG_Release = new ArrayList<TEXTBOX_ARR_VALUES>();
        int iVal_1ms = 0;
        double value = 0.0;
        String prevVal = "";
        for (int i = 0; i <= 32767; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            value = 256.0 / (48000.0 * (0.5328 * Math.pow(1.0 - ((double) i / 32767.0), 4.0) + 0.0005188));
            // Under one second the time is cut to hundredths and shown as tens of milliseconds,
            // e.g. 0.256 s shows as 250ms; from one second on it shows one decimal, e.g. 2.0s.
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
        // The end rows are relabelled and pinned to raw 0 and 32767; without resetting valint the
        // last row would carry the first raw code that printed 10.3s.
        TEXTBOX_ARR_VALUES item = NG_Release.get(0);
        item.valstr = "FAST (10ms)";
        item.valint = 0;
        NG_Release.set(0, item);
        item = NG_Release.get(NG_Release.size() - 1);
        item.valstr = "SLOW (10.28s)";
        item.valint = 32767;
        NG_Release.set((NG_Release.size() - 1), item);
        return NG_Release;
    }

    // Older detect-mode list: Fast, Standard and Slow as values 0, 1 and 2.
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

    // Older FBC range list of Q values 100 / (0.7 * k) for k from 2 upward, truncated, skipping
    // repeats and stopping once Q drops below 2, so it begins 71, 47, 35, 28 and ends at 2.
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_Range_old() {
        List<TEXTBOX_ARR_VALUES> FBC_Range = new ArrayList<TEXTBOX_ARR_VALUES>();
        List<Integer> FBC_Q = new ArrayList<Integer>();
        int startQ = 100, valQ = 0;
        for (int k = 2; ; k++) {
            valQ = (int) (startQ / (0.7f * k));
            if (valQ < 2) { // safe Q
                break;
            }
            // Skips a Q equal to the last one kept; Q only falls as k grows, so this removes every
            // repeat.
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

    // Older attenuation list from -60 dB to -3 dB; valint holds the positive amount, e.g. -24dB is
    // stored as 24.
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

    // Detect-mode choices 1x to 4x map to device codes 6, 2, 1 and 0, so searchValueFormList turns
    // a stored 2 into row 1 (2x).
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

    // Ten range steps labelled 1 to 10 whose device values are the Q figures in the comment above,
    // label 1 sending 42 and label 10 sending 1.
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

    // Attenuation from -18 dB to -6 dB in 3 dB steps; valint holds the positive amount, e.g. 12
    // for -12dB.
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

    // Release-step choices in hundredths of a second: 0.1s to 0.9s as 10..90, then 1s to 10s as
    // 100..1000, 19 rows in all.
    public static List<TEXTBOX_ARR_VALUES> CreateList_FBC_ReleaseStep() {
        List<TEXTBOX_ARR_VALUES> FBC_ReleaseStep = new ArrayList<TEXTBOX_ARR_VALUES>();

        for (int i = 1; i <= 9; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valint = i * 10;
            // Example: i = 3 gives the label 0.3s with valint 30.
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

    // One numbered row per FBC_mode_list entry, valint being the list index and the label the
    // index plus one; an empty FBC_mode_list gives an empty list.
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

    // Builds pre-delay choices up to range milliseconds with the raw sample count as valint: one
    // row per new 0.1 ms below 10 ms, then one row per new whole millisecond. The loop is capped
    // at 16380 samples, about 341 ms.
    public static List<TEXTBOX_ARR_VALUES> CreateList_PreLongDelay(int range) {
        List<TEXTBOX_ARR_VALUES> PreDelay = new ArrayList<TEXTBOX_ARR_VALUES>();
        double value = 0.0;
        int iVal_1ms = 0, iVal_01ms = 0, prevVal_1ms = 0, prevVal_01ms = -1;
        for (int i = 0; i <= 16380; i++) {
            // Each raw unit is one sample at 48 kHz.
            value = (double) i / 48000.0; // 48000Hz
            iVal_1ms = (int) (1000.0 * value);
            iVal_01ms = (int) (10000.0 * value);

            // Stops at the first sample past range milliseconds.
            if ((1000.0 * value) > range)
                break;    // Prelong-delay limit = range

            // prevVal_01ms starts at -1 so raw 0 yields 0.0ms; raw 5 is 0.104 ms, the first sample
            // that reaches 0.1ms.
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

    // Builds one row per whole millisecond from 0 up to range, with valint the first sample count
    // reaching it at 48 samples per millisecond. With range 340, as GenerateValuesBox uses, it
    // yields 341 rows ending at raw 16320 = 340 ms.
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

            // Example: raw 48 is the first sample at 1 ms and prints exactly 1ms, because 48/48000
            // s is 1.0 ms.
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

    // Builds echo delay choices from 20 ms up to range in 1 ms steps, spreading 20..250 ms over
    // raw 0..32767. Example: 135 ms is i = 115, raw 115 * 32767 / 230 = 16383 in integer math;
    // range 250 gives 231 rows and range 170 gives 151.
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

    // One row per ModeReverb_PresetLevel name, numbered from 1.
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

    // Builds range + 1 rows labelled 0..range with ext appended, their raw values spread linearly
    // from startValue to endValue in integer math, except row 0, which takes minVal. Example:
    // 0..0x7FFE over 100 gives row 50 = 32766 * 50 / 100 = 16383.
    public static List<TEXTBOX_ARR_VALUES> CreateList_Value(int startValue, int endValue, int range, int minVal,
            String ext) {
        List<TEXTBOX_ARR_VALUES> arrValues = new ArrayList<TEXTBOX_ARR_VALUES>();
        for (int i = 0; i <= range; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            // The product is formed before the division so that rounding happens once; with 0x7FFE
            // and range 100 it stays under 3.3 million, well inside an int.
            int value = startValue + (((endValue - startValue) * i) / range);

            // The label is the row number, not the raw value, e.g. 50 for raw 16383.
            val.valstr = String.format("%d%s", i, ext);
            if (i == 0) val.valint = minVal;
            else val.valint = value;
            arrValues.add(val);
        }
        return arrValues;
    }

    // Builds a percent list 0..maxPercent whose raw values grow 81.92 per percent for the widths
    // 50, 100, 200 and 400, matching the forward conversion of the other CreateList_LinearValue.
    // Row 0 is labelled Mute, and round percents take the same fixed codes, e.g. 400% is 32766.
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
                    val.valint = (int)(32767-1);
                    val.valstr = String.format("%d%%", i);
                    break;
                default:
                    // Example with maxPercent 200: row 37 gives 37 * 16384 / 200 = 3031.04, stored
                    // as 3031.
                    val.valint = (int) (i*range/maxPercent);
                    val.valstr = String.format("%d%%", i);
                    break;
            }
            arrValues.add(val);
        }
        return arrValues;
    }
    // 101 rows from 0% to 100% whose raw value is the percent itself.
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

    // Input choices Music 1, Music 2 and Bluetooth as values 0, 1 and 2.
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

    // MIDI reverb presets numbered from 1: Room is 1 and Stage is 4.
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

    // Builds output delay choices for raw 0..16320 samples, 0 to 340 ms at 48 kHz. Below 10 ms
    // every sample gets its own row, since one sample adds about two hundredths of a millisecond;
    // from 10 ms on there is one row per whole millisecond, and valstrEx gives the delay as a
    // distance, milliseconds divided by 2.933.
    public static List<TEXTBOX_ARR_VALUES> CreateList_DelayOut() {
        List<TEXTBOX_ARR_VALUES> DelayOut = new ArrayList<TEXTBOX_ARR_VALUES>();
        double value = 0.0;
        int iVal_1ms = 0, iVal_01ms = 0, prevVal_1ms = 0, prevVal_01ms = 0;
        for (int i = 0; i <= 16320; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            value = (double) i / 48000.0; // 48000Hz
            iVal_1ms = (int) (1000.0 * value);
            // This counts hundredths of a millisecond: raw 1 is 0.0208 ms, which gives 2 and the
            // texts 0.02ms and 0.01 meters.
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

    // Builds compression ratio choices where raw i means a ratio of 32768 / (32768 - i); for each
    // target level it keeps the first raw value whose truncated ratio reaches it, giving 20 rows.
    // Example: 2:1 is raw 16384, 16:1 is raw 30720, and the last level is reached only at raw
    // 32767, a ratio of 32768, labelled Limiter.
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Compress_Ratio() {
        int[] level = { 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 32, 64, 128, 32767 };
        List<TEXTBOX_ARR_VALUES> ComprRatio = new ArrayList<TEXTBOX_ARR_VALUES>();
        double value = 0.0;
        int iVal = 0, pos = 0;
        for (int i = 0; i <= 32767; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            // At i = 0 the ratio is exactly 1, so the first row is 1:1 at raw 0.
            value = 32768.0 / (32768.0 - i);
            iVal = (int) value;

            // pos moves on after each hit, so each level yields one row, and the label prints the
            // ratio reached, which equals the level at these exact raw points.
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

    // Builds threshold choices for raw 0..32768 in steps of 256, one per dB with dB = (i - 32768)
    // / 256, then keeps only the top 61, -60 dB to 0 dB. Labels add 60, so they read 0dB to 60dB,
    // and with bShowVoltage they also show 10^(dB/20) * maxVoltageOutput, e.g. 60dB (13.0V) at the
    // top.
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Threshold(boolean bShowVoltage) {
        List<TEXTBOX_ARR_VALUES> Limiter_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
        int dbValue = 0, min = 0, max = 32768;

        for (int i = min; i <= max; i += 256) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            // Example: i = 17408 gives (17408 - 32768) / 256 = -60 dB.
            dbValue = -(32768 - i) / 256;
            val.valint = i;
            if (val.valint >= 32767) val.valint = 32767;
            float calcVoltage = (float)(Math.pow(10.0f, (float)dbValue / 20.0f) * maxVoltageOutput);
            // Levels above 1 V show volts with one decimal and smaller ones millivolts; with 13 V
            // full scale the switch falls between -23 and -22 dB, labels 37dB and 38dB.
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

        // The lowest row, labelled 0dB (-60 dB, 13mV when voltages show), gets raw 8192 instead of
        // its computed 17408.
        TEXTBOX_ARR_VALUES muteValue = (TEXTBOX_ARR_VALUES) Limiter_Threshold.get(0);
        muteValue.valint = 8192;
        Limiter_Threshold.set(0, muteValue);

        return Limiter_Threshold;
    }

    // Same construction as CreateList_NG_Attack with a scale of 2.5625e-5 s, so the time runs from
    // about 0.096 ms at raw 0 to about 120 ms at raw 32767, the figures the end labels show.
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
        TEXTBOX_ARR_VALUES item = Limiter_Attack.get(0);
        item.valstr = "FAST (96us)";
        Limiter_Attack.set(0, item);
        item = Limiter_Attack.get(Limiter_Attack.size() - 1);
        item.valstr = "SLOW (120ms)";
        Limiter_Attack.set((Limiter_Attack.size() - 1), item);

        return Limiter_Attack;
    }
    
    // Raw codes of fixed levels on the logarithmic volume scale, 256 per dB counted from 0x7400 at
    // 0 dB: -12 dB is 0x7400 - 12 * 256 = 0x6800 and -90 dB is 0x1A00. +12 dB would be 0x8000 and
    // is held at 0x7FFE, the same top value as linear_Full.
    public static class RANGE_VALUE{
        public static int dB_minus_90dB    = 0x1A00;
        public static int dB_minus_48dB    = 0x4400;
        public static int dB_minus_36dB    = 0x5000;
        public static int dB_minus_24dB    = 0x5C00;
        public static int dB_minus_12dB    = 0x6800;
        public static int dB_minus_6dB     = 0x6E00;
        public static int dB_0dB           = 0x7400;
        public static int dB_plus_3dB      = 0x7700;
        public static int dB_plus_6dB      = 0x7A00;
        public static int dB_plus_12dB     = 0x7FFE;
        /**
         * linear_Half is half of 0x8000; these two bound the linear lists that CreateList_Value
         * builds for GenerateValuesBox cases 24 and 25.
         */
        public static int linear_Half      = 0x4000;
        public static int linear_Full      = 0x7FFE;
        public static int maxRange         = 0x7FFE;
    }

    // Builds limiter release choices with one row per distinct label over raw 0..32767; the end
    // rows are relabelled and pinned to raw 0 and 32767.
    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Release() {
        int i;
        double value;
        List<TEXTBOX_ARR_VALUES> Limiter_Release = new ArrayList();
        double B = 56.869998931884766d;
        String prevVal = "";
        for (i = 0; i <= 32767; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            // release time in seconds, exponential over the 15-bit control range
            value = ((double) 2.0833333E-5f) * ((B * Math.pow(Math.E, (8.53257d * ((double) i)) / 32767.0d)) + 688.36d);
            // Example: raw 0 gives 2.0833e-5 * (56.87 + 688.36) = 0.0155 s, shown as 10ms because
            // the hundredths are truncated before multiplying by 10; raw 32767 gives about 6.03 s,
            // the figure in the SLOW label.
            if (value < 1.0d) {
                val.valstr = String.format("%dms", new Object[]{Integer.valueOf(((int) (100.0d * value)) * 10)});
                val.valint = i;
                if (!val.valstr.equals(prevVal)) {
                    Limiter_Release.add(val);
                }
                prevVal = val.valstr;
            } else {
                val.valstr = String.format("%.1fs", new Object[]{Double.valueOf(value)});
                val.valint = i;
                if (!val.valstr.equals(prevVal)) {
                    Limiter_Release.add(val);
                }
                prevVal = val.valstr;
            }
        }
        TEXTBOX_ARR_VALUES item = Limiter_Release.get(0);
        item.valstr = "FAST (15ms)";
        item.valint = 0;
        Limiter_Release.set(0, item);
        item = Limiter_Release.get(Limiter_Release.size() - 1);
        item.valstr = "SLOW (6.03s)";
        item.valint = 32767;
        Limiter_Release.set(Limiter_Release.size() - 1, item);
        return Limiter_Release;
    }

    // Builds gain choices from 0.0 dB to +24.0 dB in 0.1 dB steps, 241 rows, with raw value
    // Gain_Offset plus tenths of a dB, e.g. 623 for 12.3 dB.
    public static List<TEXTBOX_ARR_VALUES> CreateList_Band_PEQ() {
        float i;
        float value;
        List<TEXTBOX_ARR_VALUES> input = new ArrayList();
        // With the defaults the top raw value is 500 + 240 = 740.
        int Gain_Range_Max_Temp2 = (int) (Gain_Offset + ((float) (Gain_Range_Max * 10)));
        // A float counter works here because each step adds exactly 1.0 to a whole number far
        // below the range where floats lose whole-number precision.
        for (i = Gain_Offset; i <= Gain_Range_Max_Temp2; i += 1.0f) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            value = i - Gain_Offset;
            val.valstr = String.format("%.1f dB", new Object[]{Float.valueOf(value / 10.0f)});
            val.valint = (int) i;
            input.add(val);
        }
        return input;
    }

    // Two mike modes: Karaoke as 0 and Guitar as 1.
    public static List<TEXTBOX_ARR_VALUES> CreateList_Mike_Guitar() {
        List<TEXTBOX_ARR_VALUES> input = new ArrayList();
        TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
        val.valstr = "Karaoke";
        val.valint = 0;
        input.add(val);
        TEXTBOX_ARR_VALUES val1 = new TEXTBOX_ARR_VALUES();
        val1.valstr = "Guitar";
        val1.valint = 1;
        input.add(val1);
        return input;
    }

    // Effect modes OFF, Echo and Echo + Reverb as 0, 1 and 2.
    public static List<TEXTBOX_ARR_VALUES> CreateList_Mike_Effect_Mode() {
        int i;
        String[] nStr = new String[]{"OFF", "Echo", "Echo + Reverb"};
        List<TEXTBOX_ARR_VALUES> effMode = new ArrayList();
        for (i = 0; i < nStr.length; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            val.valstr = nStr[i];
            val.valint = i;
            effMode.add(val);
        }
        return effMode;
    }

    // Builds the value list for the given box type on a background thread.
    public static void GenerateValuesBox(int value) {
        // Each case number is a TEXTBOX_MODE constant and replaces the matching static list with a
        // newly built one; numbers without a case do nothing. The old list is emptied before the
        // new one is assigned, so a caller still holding it sees it empty, and the field points at
        // the new list only once the thread reaches the assignment.
        new Thread(new Runnable() {
            @Override
            public void run() {
                switch (value) {
                    case 6:
                        if (CmdNrpn.List_NG_Threshold.size() > 0) {
                            CmdNrpn.List_NG_Threshold.clear();
                        }
                        CmdNrpn.List_NG_Threshold = CmdNrpn.CreateList_NG_Threshold("OFF");
                        break;
                    case 7:
                        if (CmdNrpn.List_NG_Attack.size() > 0) {
                            CmdNrpn.List_NG_Attack.clear();
                        }
                        CmdNrpn.List_NG_Attack = CmdNrpn.CreateList_NG_Attack();
                        break;
                    case 8:
                        if (CmdNrpn.List_NG_Release.size() > 0) {
                            CmdNrpn.List_NG_Release.clear();
                        }
                        CmdNrpn.List_NG_Release = CmdNrpn.CreateList_NG_Release();
                        break;
                    case 9:
                        if (CmdNrpn.List_FBC_DetectMode.size() > 0) {
                            CmdNrpn.List_FBC_DetectMode.clear();
                        }
                        CmdNrpn.List_FBC_DetectMode = CmdNrpn.CreateList_FBC_DetectMode();
                        break;
                    case 10:
                        if (CmdNrpn.List_FBC_Range.size() > 0) {
                            CmdNrpn.List_FBC_Range.clear();
                        }
                        CmdNrpn.List_FBC_Range = CmdNrpn.CreateList_FBC_Range();
                        break;
                    case 11:
                        if (CmdNrpn.List_FBC_Attenuation.size() > 0) {
                            CmdNrpn.List_FBC_Attenuation.clear();
                        }
                        CmdNrpn.List_FBC_Attenuation = CmdNrpn.CreateList_FBC_Attenuation();
                        break;
                    case 13:
                        if (CmdNrpn.List_FBC_ReleaseStep.size() > 0) {
                            CmdNrpn.List_FBC_ReleaseStep.clear();
                        }
                        CmdNrpn.List_FBC_ReleaseStep = CmdNrpn.CreateList_FBC_ReleaseStep();
                        break;
                    case 14:
                        // TIME_PRE_LONG_DELAY (14) is built with the short-delay builder, giving
                        // one row per whole millisecond from 0 to 340 ms.
                        if (CmdNrpn.List_PreLongDelay.size() > 0) {
                            CmdNrpn.List_PreLongDelay.clear();
                        }
                        CmdNrpn.List_PreLongDelay = CmdNrpn.CreateList_PreShortDelay(340);
                        break;
                    case 17:
                        // ECHO_LONG_DELAY_HALF (17) and ECHO_SHORT_DELAY (18) both fill
                        // List_EchoDelay, with limits of 250 ms and 170 ms; whichever runs last
                        // decides the list.
                        if (CmdNrpn.List_EchoDelay.size() > 0) {
                            CmdNrpn.List_EchoDelay.clear();
                        }
                        CmdNrpn.List_EchoDelay = CmdNrpn.CreateList_EchoShortDelay(250);
                        break;
                    case 18:
                        if (CmdNrpn.List_EchoDelay.size() > 0) {
                            CmdNrpn.List_EchoDelay.clear();
                        }
                        CmdNrpn.List_EchoDelay = CmdNrpn.CreateList_EchoShortDelay(170);
                        break;
                    case 19:
                        if (CmdNrpn.List_MikeReverbPreset.size() > 0) {
                            CmdNrpn.List_MikeReverbPreset.clear();
                        }
                        CmdNrpn.List_MikeReverbPreset = CmdNrpn.CreateList_MikeReverbPreset();
                        break;
                    case 24:
                        // Cases 24 and 25 spread 101 rows linearly up to linear_Full (0x7FFE) or
                        // linear_Half (0x4000).
                        if (CmdNrpn.List_LINEAR_FULL_SCALE.size() > 0) {
                            CmdNrpn.List_LINEAR_FULL_SCALE.clear();
                        }
                        CmdNrpn.List_LINEAR_FULL_SCALE = CmdNrpn.CreateList_Value(0, RANGE_VALUE.linear_Full, 100, 0, "");
                        break;
                    case 25:
                        if (CmdNrpn.List_LINEAR_HALF_SCALE.size() > 0) {
                            CmdNrpn.List_LINEAR_HALF_SCALE.clear();
                        }
                        CmdNrpn.List_LINEAR_HALF_SCALE = CmdNrpn.CreateList_Value(0, RANGE_VALUE.linear_Half, 100, 0, "");
                        break;
                    case 26:
                        if (CmdNrpn.List_LINEAR_050_PERCENT.size() > 0) {
                            CmdNrpn.List_LINEAR_050_PERCENT.clear();
                        }
                        CmdNrpn.List_LINEAR_050_PERCENT = CmdNrpn.CreateList_LinearValue(50);
                        break;
                    case 27:
                        if (CmdNrpn.List_LINEAR_100_PERCENT.size() > 0) {
                            CmdNrpn.List_LINEAR_100_PERCENT.clear();
                        }
                        CmdNrpn.List_LINEAR_100_PERCENT = CmdNrpn.CreateList_LinearValue(100);
                        break;
                    case 28:
                        if (CmdNrpn.List_LINEAR_200_PERCENT.size() > 0) {
                            CmdNrpn.List_LINEAR_200_PERCENT.clear();
                        }
                        CmdNrpn.List_LINEAR_200_PERCENT = CmdNrpn.CreateList_LinearValue(200);
                        break;
                    case 29:
                        if (CmdNrpn.List_LINEAR_400_PERCENT.size() > 0) {
                            CmdNrpn.List_LINEAR_400_PERCENT.clear();
                        }
                        CmdNrpn.List_LINEAR_400_PERCENT = CmdNrpn.CreateList_LinearValue(400);
                        break;
                    case 31:
                        if (CmdNrpn.List_Limit_Volume.size() > 0) {
                            CmdNrpn.List_Limit_Volume.clear();
                        }
                        CmdNrpn.List_Limit_Volume = CmdNrpn.CreateList_Limit_Volume();
                        break;
                    case 32:
                        if (CmdNrpn.List_Switch_Input.size() > 0) {
                            CmdNrpn.List_Switch_Input.clear();
                        }
                        CmdNrpn.List_Switch_Input = CmdNrpn.CreateList_Switch_Input();
                        break;
                    case 35:
                        if (CmdNrpn.List_DelayOut.size() > 0) {
                            CmdNrpn.List_DelayOut.clear();
                        }
                        CmdNrpn.List_DelayOut = CmdNrpn.CreateList_DelayOut();
                        break;
                    case 36:
                        if (CmdNrpn.List_Limiter_Compress_Ratio.size() > 0) {
                            CmdNrpn.List_Limiter_Compress_Ratio.clear();
                        }
                        CmdNrpn.List_Limiter_Compress_Ratio = CmdNrpn.CreateList_Limiter_Compress_Ratio();
                        break;
                    case 37:
                        // LIMITER_THRESHOLD (37) shows voltages; COMPRESSOR_THRESHOLD (40) builds
                        // the same list without them.
                        if (CmdNrpn.List_Limiter_Threshold.size() > 0) {
                            CmdNrpn.List_Limiter_Threshold.clear();
                        }
                        CmdNrpn.List_Limiter_Threshold = CmdNrpn.CreateList_Limiter_Threshold(true);
                        break;
                    case 38:
                        if (CmdNrpn.List_Limiter_Attack.size() > 0) {
                            CmdNrpn.List_Limiter_Attack.clear();
                        }
                        CmdNrpn.List_Limiter_Attack = CmdNrpn.CreateList_Limiter_Attack();
                        break;
                    case 39:
                        if (CmdNrpn.List_Limiter_Release.size() > 0) {
                            CmdNrpn.List_Limiter_Release.clear();
                        }
                        CmdNrpn.List_Limiter_Release = CmdNrpn.CreateList_Limiter_Release();
                        break;
                    case 40:
                        if (CmdNrpn.List_Compressor_Threshold.size() > 0) {
                            CmdNrpn.List_Compressor_Threshold.clear();
                        }
                        CmdNrpn.List_Compressor_Threshold = CmdNrpn.CreateList_Limiter_Threshold(false);
                        break;
                    case 41:
                        if (CmdNrpn.List_Mike_Guitar.size() > 0) {
                            CmdNrpn.List_Mike_Guitar.clear();
                        }
                        CmdNrpn.List_Mike_Guitar = CmdNrpn.CreateList_Mike_Guitar();
                        break;
                    case 43:
                        if (CmdNrpn.List_Effect_Mode.size() > 0) {
                            CmdNrpn.List_Effect_Mode.clear();
                        }
                        CmdNrpn.List_Effect_Mode = CmdNrpn.CreateList_Mike_Effect_Mode();
                        break;
                    default:
                        break;
                }
            }
        }).start();
    }

    // Returns the row index of value in the list getListValue picks for nrpn, scanning from the
    // top; if the list is empty or no row has that raw value, it returns value itself, so the
    // caller cannot tell a miss from a matching index. Example: nrpn 24580 with value 2 finds row
    // 1 of the detect-mode list, whose valints are 6, 2, 1, 0.
    public static int searchValueFormList(int nrpn, int value) {
        int resualt = value;
        List<TEXTBOX_ARR_VALUES> listValue = getListValue(nrpn);
        if (listValue != null && listValue.size() > 0) {
            for (int i = 0; i < listValue.size(); i++) {
                if (listValue.get(i).getvalint() == value) {
                    return i;
                }
            }
        }
        return resualt;
    }

    // Picks the shared cached list for an NRPN code; codes not listed get a new empty list. The
    // cached lists stay empty until GenerateValuesBox has built them, and callers receive the
    // cached instance itself.
    public static List<TEXTBOX_ARR_VALUES> getListValue(int value) {
        List<TEXTBOX_ARR_VALUES> tmp = new ArrayList();
        switch (value) {
            // Decimal forms of NRPN_SLIDER codes, e.g. 24578 is 0x6002 (MIKE1_VOL_OUTPEQ) and
            // 24642 is 0x6042 (MUSIC1_PREAMP_PEQ), all on the 0 to 100 percent list.
            case 24578:
            case 24587:
            case 24596:
            case 24602:
            case 24626:
            case 24636:
            case 24642:
            case 24643:
                tmp = List_LINEAR_100_PERCENT;
                break;
            // 24580 to 24582 are 0x6004 to 0x6006, the MIKE1 FBC detect, range and attenuation
            // codes.
            case 24580:
                tmp = List_FBC_DetectMode;
                break;
            case 24581:
                tmp = List_FBC_Range;
                break;
            case 24582:
                tmp = List_FBC_Attenuation;
                break;
            case 24584:
            case 24589:
                tmp = List_PreLongDelay;
                break;
            // 24586 is EFFECT_ECHO1_VOL, 24595 EFFECT_REVERB1_VOL and 24637 MASTER_INPUT_VOLUME.
            case 24586:
            case 24595:
            case 24637:
            case 24638:
            case 24639:
            case 24640:
            case 24641:
                tmp = List_LINEAR_200_PERCENT;
                break;
            case 24590:
                tmp = List_EchoDelay;
                break;
            case 24591:
            case 24592:
            case 24593:
            case 24599:
            case 24600:
                tmp = List_LINEAR_FULL_SCALE;
                break;
            case 24598:
                tmp = List_MikeReverbPreset;
                break;
            // Master output blocks are 13 codes apart, so each limiter field repeats every 13
            // codes: ratio at 24841, 24854, 24867 and so on, while 24649 and 24653 are the MIKE1
            // and MUSIC1 compressor ratios.
            case 24649:
            case 24653:
            case 24841:
            case 24854:
            case 24867:
            case 24880:
            case 24893:
            case 24906:
            case 24919:
            case 24932:
                tmp = List_Limiter_Compress_Ratio;
                break;
            case 24650:
            case 24654:
                tmp = List_Compressor_Threshold;
                break;
            case 24651:
            case 24655:
            case 24843:
            case 24856:
            case 24869:
            case 24882:
            case 24895:
            case 24908:
            case 24921:
            case 24934:
                tmp = List_Limiter_Attack;
                break;
            case 24652:
            case 24656:
            case 24844:
            case 24857:
            case 24870:
            case 24883:
            case 24896:
            case 24909:
            case 24922:
            case 24935:
                tmp = List_Limiter_Release;
                break;
            case 24679:
                tmp = List_FBC_ReleaseStep;
                break;
            case 24681:
            case 24682:
            case 24683:
            case 24684:
                tmp = List_Mike_Guitar;
                break;
            case 24685:
                tmp = List_Effect_Mode;
                break;
            // The volume and mix codes of each master block, e.g. 24834 is 0x6102,
            // MASTER_OUT0_VOLUME.
            case 24834:
            case 24835:
            case 24837:
            case 24838:
            case 24839:
            case 24847:
            case 24848:
            case 24850:
            case 24851:
            case 24852:
            case 24860:
            case 24861:
            case 24863:
            case 24864:
            case 24865:
            case 24873:
            case 24874:
            case 24876:
            case 24877:
            case 24878:
            case 24886:
            case 24887:
            case 24889:
            case 24890:
            case 24891:
            case 24899:
            case 24900:
            case 24902:
            case 24903:
            case 24904:
                tmp = List_LINEAR_400_PERCENT;
                break;
            case 24840:
            case 24853:
            case 24866:
            case 24879:
            case 24892:
            case 24905:
            case 24918:
            case 24931:
                tmp = List_DelayOut;
                break;
            case 24842:
            case 24855:
            case 24868:
            case 24881:
            case 24894:
            case 24907:
            case 24920:
            case 24933:
                tmp = List_Limiter_Threshold;
                break;
            // Noise-gate codes come in threshold, attack, release triples: 24936 to 24938 for
            // MIKE1 and 24948 to 24950 for MUSIC1.
            case 24936:
            case 24939:
            case 24948:
            case 24951:
            case 24954:
            case 24957:
                tmp = List_NG_Threshold;
                break;
            case 24937:
            case 24940:
            case 24949:
            case 24952:
            case 24955:
            case 24958:
                tmp = List_NG_Attack;
                break;
            case 24938:
            case 24941:
            case 24950:
            case 24953:
            case 24956:
            case 24959:
                tmp = List_NG_Release;
                break;
            // 25155 to 25161 are 0x6243 to 0x6249, the limit and start volumes of the home tab.
            case 25155:
            case 25156:
            case 25157:
            case 25159:
            case 25160:
            case 25161:
                tmp = List_Limit_Volume;
                break;
        }
        // model 104 uses the 50% scale for NRPN 24637
        if (infoDevice.getmodel() != 104 || value != 24637) {
            return tmp;
        }
        return List_LINEAR_050_PERCENT;
    }

    // Builds a new list on each call for AK codes: 0..11 for the first group, 0..15 for the
    // second, and -12..12 db for the third with valint offset by 12; any other code gives an empty
    // list.
    public static List<TEXTBOX_ARR_VALUES> getListValue_AK(int value) {
        int i;
        List<TEXTBOX_ARR_VALUES> tmp = new ArrayList();
        switch (value) {
            case 24586:
            case 24590:
            case 24642:
                for (i = 0; i <= 11; i++) {
                    TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
                    val.valint = i;
                    val.valstr = "" + i;
                    tmp.add(val);
                }
                break;
            case 24637:
            case 24638:
            case 24639:
            case 24654:
                for (i = 0; i <= 15; i++) {
                    TEXTBOX_ARR_VALUES val2 = new TEXTBOX_ARR_VALUES();
                    val2.valint = i;
                    val2.valstr = "" + i;
                    tmp.add(val2);
                }
                break;
            case 24936:
            case 24937:
            case 24948:
            case 24950:
                // Example: -3db is the row with valint 9.
                for (i = -12; i <= 12; i++) {
                    TEXTBOX_ARR_VALUES val3 = new TEXTBOX_ARR_VALUES();
                    val3.valint = i + 12;
                    val3.valstr = new StringBuilder(String.valueOf(i)).append("db").toString();
                    tmp.add(val3);
                }
                break;
        }
        return tmp;
    }
	// Command identifiers for the BLE link, numbered 0x01 to 0x13.
	public static class CMD_BLE {
		// Main
		public final static int GET_KEY1 = 0x01;
		public final static int GET_KEY2 = 0x02;
		public final static int GET_INFO = 0x03;
		public final static int GREETING_MODE = 0x04;
		public final static int SET_EQ = 0x05;
		public final static int CRC = 0x06;
		// Upd
		public final static int CFG = 0x07;
		public final static int CMM = 0x08;
		public final static int CMD = 0x09;
		public final static int RECV = 0x0A;
		public final static int SAVE = 0x0B;
		public final static int CFA = 0x0C;
		public final static int CFB = 0x0D;
		public final static int CFC = 0x0E;
		public final static int CFM = 0x0F;
		public final static int RESET_F = 0x10;
		public final static int PANEL_KEY = 0x11;
		public final static int NOTHING = 0x12;
		public final static int CMEQ = 0x13;
	}

	// biquad Address Data EQ
	public static class BIQUAD_CMD {
		/**
		 * Each channel owns a 0x200 block: T at its base, G 0x40 above it, F at base + 0x100 and Q
		 * 0x40 above F. MIKE3 and MIKE4 come after MASTER7, and BIQUAD_CMD_MAX is the first
		 * address past the MIKE4 block.
		 */
		public static int BIQUAD_CMD_SIZE = 0x0040;

		public static int BIQUAD_CMD_MIKE1_T = 0x3000;
		/**
		 * BIQUAD_CMD_SIZE must stay declared above the fields that add it, because static fields
		 * are initialized in text order.
		 */
		public static int BIQUAD_CMD_MIKE1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE1_T;
		public static int BIQUAD_CMD_MIKE1_F = 0x3100;
		public static int BIQUAD_CMD_MIKE1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE1_F;

		public static int BIQUAD_CMD_MIKE2_T = 0x3200;
		public static int BIQUAD_CMD_MIKE2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE2_T;
		public static int BIQUAD_CMD_MIKE2_F = 0x3300;
		public static int BIQUAD_CMD_MIKE2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE2_F;

		public static int BIQUAD_CMD_ECHO1_T = 0x3400;
		public static int BIQUAD_CMD_ECHO1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_ECHO1_T;
		public static int BIQUAD_CMD_ECHO1_F = 0x3500;
		public static int BIQUAD_CMD_ECHO1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_ECHO1_F;

		public static int BIQUAD_CMD_REVERB1_T = 0x3600;
		public static int BIQUAD_CMD_REVERB1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_REVERB1_T;
		public static int BIQUAD_CMD_REVERB1_F = 0x3700;
		public static int BIQUAD_CMD_REVERB1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_REVERB1_F;

		public static int BIQUAD_CMD_ECHO2_T = 0x3800;
		public static int BIQUAD_CMD_ECHO2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_ECHO2_T;
		public static int BIQUAD_CMD_ECHO2_F = 0x3900;
		public static int BIQUAD_CMD_ECHO2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_ECHO2_F;

		public static int BIQUAD_CMD_REVERB2_T = 0x3A00;
		public static int BIQUAD_CMD_REVERB2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_REVERB2_T;
		public static int BIQUAD_CMD_REVERB2_F = 0x3B00;
		public static int BIQUAD_CMD_REVERB2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_REVERB2_F;

		public static int BIQUAD_CMD_MUSIC1_T = 0x3C00;
		public static int BIQUAD_CMD_MUSIC1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC1_T;
		public static int BIQUAD_CMD_MUSIC1_F = 0x3D00;
		public static int BIQUAD_CMD_MUSIC1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC1_F;

		public static int BIQUAD_CMD_MUSIC2_T = 0x3E00;
		public static int BIQUAD_CMD_MUSIC2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC2_T;
		public static int BIQUAD_CMD_MUSIC2_F = 0x3F00;
		public static int BIQUAD_CMD_MUSIC2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC2_F;

		public static int BIQUAD_CMD_MUSIC3_T = 0x4000;
		public static int BIQUAD_CMD_MUSIC3_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC3_T;
		public static int BIQUAD_CMD_MUSIC3_F = 0x4100;
		public static int BIQUAD_CMD_MUSIC3_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MUSIC3_F;

		public static int BIQUAD_CMD_MIDI_T = 0x4200;
		public static int BIQUAD_CMD_MIDI_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIDI_T;
		public static int BIQUAD_CMD_MIDI_F = 0x4300;
		public static int BIQUAD_CMD_MIDI_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIDI_F;

		public static int BIQUAD_CMD_MIX_T = 0x4400;
		public static int BIQUAD_CMD_MIX_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIX_T;
		public static int BIQUAD_CMD_MIX_F = 0x4500;
		public static int BIQUAD_CMD_MIX_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIX_F;

		public static int BIQUAD_CMD_MASTER0_T = 0x4600;
		public static int BIQUAD_CMD_MASTER0_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER0_T;
		public static int BIQUAD_CMD_MASTER0_F = 0x4700;
		public static int BIQUAD_CMD_MASTER0_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER0_F;

		public static int BIQUAD_CMD_MASTER1_T = 0x4800;
		public static int BIQUAD_CMD_MASTER1_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER1_T;
		public static int BIQUAD_CMD_MASTER1_F = 0x4900;
		public static int BIQUAD_CMD_MASTER1_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER1_F;

		public static int BIQUAD_CMD_MASTER2_T = 0x4A00;
		public static int BIQUAD_CMD_MASTER2_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER2_T;
		public static int BIQUAD_CMD_MASTER2_F = 0x4B00;
		public static int BIQUAD_CMD_MASTER2_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER2_F;

		public static int BIQUAD_CMD_MASTER3_T = 0x4C00;
		public static int BIQUAD_CMD_MASTER3_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER3_T;
		public static int BIQUAD_CMD_MASTER3_F = 0x4D00;
		public static int BIQUAD_CMD_MASTER3_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER3_F;

		public static int BIQUAD_CMD_MASTER4_T = 0x4E00;
		public static int BIQUAD_CMD_MASTER4_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER4_T;
		public static int BIQUAD_CMD_MASTER4_F = 0x4F00;
		public static int BIQUAD_CMD_MASTER4_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER4_F;

		public static int BIQUAD_CMD_MASTER5_T = 0x5000;
		public static int BIQUAD_CMD_MASTER5_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER5_T;
		public static int BIQUAD_CMD_MASTER5_F = 0x5100;
		public static int BIQUAD_CMD_MASTER5_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER5_F;

		public static int BIQUAD_CMD_MASTER6_T = 0x5200;
		public static int BIQUAD_CMD_MASTER6_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER6_T;
		public static int BIQUAD_CMD_MASTER6_F = 0x5300;
		public static int BIQUAD_CMD_MASTER6_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER6_F;

		public static int BIQUAD_CMD_MASTER7_T = 0x5400;
		public static int BIQUAD_CMD_MASTER7_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER7_T;
		public static int BIQUAD_CMD_MASTER7_F = 0x5500;
		public static int BIQUAD_CMD_MASTER7_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MASTER7_F;

		public static int BIQUAD_CMD_MIKE3_T = 0x5600;
		public static int BIQUAD_CMD_MIKE3_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE3_T;
		public static int BIQUAD_CMD_MIKE3_F = 0x5700;
		public static int BIQUAD_CMD_MIKE3_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE3_F;

		public static int BIQUAD_CMD_MIKE4_T = 0x5800;
		public static int BIQUAD_CMD_MIKE4_G = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE4_T;
		public static int BIQUAD_CMD_MIKE4_F = 0x5900;
		public static int BIQUAD_CMD_MIKE4_Q = BIQUAD_CMD_SIZE + BIQUAD_CMD_MIKE4_F;

		public static int BIQUAD_CMD_MAX = 0x5A00;
	}

	// A plain pair of an NRPN code and its value.
	public static class CmdValue {
		private int nrpn;
		private int value;

		public CmdValue(int nrpn, int value) {
			this.nrpn = nrpn;
			this.value = value;
		}

		public void setnrpn(int nrpn) {
			this.nrpn = nrpn;
		}

		public void setvalue(int value) {
			this.value = value;
		}

		public int getnrpn() {
			return nrpn;
		}

		public int getvalue() {
			return value;
		}
	}

	// A point on a display, with its X and Y and a text label.
	public static class DataPoint {
		private float X;
		private float Y;
		private String positionDisplay;

		public DataPoint() {
		}

		public DataPoint(float X, float Y, String str) {
			this.X = X;
			this.Y = Y;
			positionDisplay = str;
		}

		public void setX(float X) {
			this.X = X;
		}

		public void setY(float Y) {
			this.Y = Y;
		}

		public void setPositionDisplay(String str) {
			positionDisplay = str;
		}

		public float getX() {
			return X;
		}

		public float getY() {
			return Y;
		}

		public String getPositionDisplay() {
			return positionDisplay;
		}
	}

	// Holds the connected device's model code and firmware details; the model drives every
	// model-dependent branch in CmdNrpn.
	public static class InfoDevice {

		/**
		 * Starts at 1, Mixer_M1.
		 */
		private int model = 1;
		private String dateBT = "";
		private String dateSam = "";
		private String sam_version = "";
		private String sam_reversion = "";
		private String BT_version = "";
		private String BT_reversion = "";
		private String Mic_version = "";

		private int VFD = 0;
		private String BLE_info = "";
		private int BLE_FreqMicMode = 0;
		private String BLE_FreqMicValue = "";

		public void setmodel(int value) {
			model = value;
		}

		public void setBT_version(String value) {
			BT_version = value;
			// The setters that log write the new value under the tag CmdNrpn.
			MyLog.d("CmdNrpn", "=setBT_version==" + value);
		}

		public void setBT_reversion(String value) {
			BT_reversion = value;
			MyLog.d("CmdNrpn", "=setBT_reversion==" + value);
		}

		public void setBT_Time(String value) {
			dateBT = value;
			MyLog.d("CmdNrpn", "=setBT_Time==" + value);
		}

		public void setsam_version(String value) {
			sam_version = value;
			MyLog.d("CmdNrpn", "=setsam_version==" + value);
		}

		public void setsam_reversion(String value) {
			sam_reversion = value;
		}

		public void setsam_Time(String value) {
			dateSam = value;
		}

		public void setMic_Version(String value) {
			Mic_version = value;
		}

		public void setVFD(int VFD) {
			this.VFD = VFD;
			MyLog.d("CmdNrpn", "=setVFD==" + VFD);
		}

		public String getMic_Version() {
			return Mic_version;
		}

		/**
		 * Joins version and revision with a dot, e.g. "2" and "5" give "2.5".
		 */
		public String getSamVersion() {
			return sam_version + "." + sam_reversion;
		}

		public String getBTVersion() {
			return BT_version;
		}

		public String getBTReversion() {
			return BT_reversion;
		}

		public String getBTTime() {
			return dateBT;
		}

		public String getSamTime() {
			return dateSam;
		}

		public int getmodel() {
			return model;
		}

		public int getVFD() {
			return VFD;
		}

		public void setBLE_info(String value) {
			BLE_info = value;
		}

		public String getBLE_info() {
			return BLE_info;
		}

		public void setBLE_FreqMicMode(int value) {
			BLE_FreqMicMode = value;
		}

		public int getBLE_FreqMicMode() {
			return BLE_FreqMicMode;
		}

		public void setBLE_FreqMicValue(String value) {
			BLE_FreqMicValue = value;
		}

		public String getBLE_FreqMicValue() {
			return BLE_FreqMicValue;
		}
	}
	
	// Maps an nrpn to the slider conversion mode used by getValueSlider
	public static int getMODE(int nrpn) {
		// The mode numbers are TEXTBOX_MODE constants: 27 LINEAR_100_PERCENT, 14
		// TIME_PRE_LONG_DELAY, 28 LINEAR_200_PERCENT, 17 ECHO_LONG_DELAY_HALF, 24
		// LINEAR_FULL_SCALE, 19 REVERB_PRESET, 29 LINEAR_400_PERCENT and 6 NG_THRESHOLD. Codes not
		// listed keep 0, which getValueSlider turns into 0; this includes 24640 and 24641, which
		// getListValue maps to the 200 percent list.
		int getMode = 0;

		switch (nrpn) {
		case 24578:
		case 24587:
		case 24596:
		case 24602:
		case 24626:
		case 24636:
		case 24642:
		case 24643:
			getMode = 27; // 0 ~ 100
			break;
		case 24584:
		case 24589:
			getMode = 14; // 0 ~ 340
			break;
		case 24586:
		case 24595:
		case 24637:
		case 24638:
		case 24639:
			getMode = 28; // 0 ~ 200
			break;
		case 24590:
			getMode = 17;
			break;
		case 24591:
		case 24592:
		case 24593:
		case 24599:
		case 24600:
			getMode = 24;
			break;
		case 24598:
			getMode = 19;
			break;
		case 24834:
		case 24835:
		case 24837:
		case 24838:
		case 24839:
		case 24847:
		case 24848:
		case 24850:
		case 24851:
		case 24852:
		case 24860:
		case 24861:
		case 24863:
		case 24864:
		case 24865:
		case 24873:
		case 24874:
		case 24876:
		case 24877:
		case 24878:
		case 24886:
		case 24887:
		case 24889:
		case 24890:
		case 24891:
		case 24899:
		case 24900:
		case 24902:
		case 24903:
		case 24904:
			getMode = 29; // 0 ~ 400
			break;
		case 24936:
		case 24939:
		case 24948:
		case 24951:
		case 24954:
		case 24957:
			getMode = 6; // -128 ~ 0
			break;
		default:
			break;
		}
		MyLog.d("CmdNrpn", "getMODE==id=" + nrpn + "=value=" + getMode);
		// For model 104, MASTER_INPUT_VOLUME (24637) moves to the 50 percent scale, matching the
		// special case in getListValue.
		if (infoDevice.getmodel() == 104) {
			if (nrpn == 24637) {
				getMode = 26;
			}
		}

		return getMode;
	}

	// Converts a slider position to a raw value when iRealValue is true, or a raw value to a
	// slider position otherwise, using the mode getMODE gives for the code.
	public static float getValueDisplay(float progress, int nrpn, boolean iRealValue) {
		int mode = getMODE(nrpn);
		float value = getValueSlider(mode, progress, iRealValue);
		return value;
	}

	// Dispatches on a TEXTBOX_MODE number; modes without a branch, including 0, return 0.
	public static float getValueSlider(int mode, float progress24, boolean getvalueforreal) {
		float realvalue = 0;
		if (mode == 23)
		{
			// Modes 23, 22 and 20 map slider 0..100 linearly from the -36 dB code 0x5000 up to the
			// +12, +6 or 0 dB code.
			realvalue = CreateValueReal(RANGE_VALUE.dB_minus_36dB, RANGE_VALUE.dB_plus_12dB, 100, 0, progress24,
					getvalueforreal);
		}
		else if (mode == 22)
		{
			realvalue = CreateValueReal(RANGE_VALUE.dB_minus_36dB, RANGE_VALUE.dB_plus_6dB, 100, 0, progress24,
					getvalueforreal);
		}

		else if (mode == 20)
		{
			realvalue = CreateValueReal(RANGE_VALUE.dB_minus_36dB, RANGE_VALUE.dB_0dB, 100, 0, progress24,
					getvalueforreal);
		} else if (mode == 24) {
			// Mode 24 is the linear full scale, 0 to 0x7FFE across 100 slider steps, so slider 50
			// gives 16383.
			realvalue = CreateValueReal(0, RANGE_VALUE.linear_Full, 100, 0, progress24, getvalueforreal);
		} else if (mode == 17) {
			// Mode 17 maps 20..250 ms onto raw 0..32767.
			realvalue = CreateValueRealOther(Echo_Delay_min, Echo_Delay_max, 32767, 0, progress24, getvalueforreal);
		} else if (mode == 27)
		{
			// Modes 27, 26, 28 and 29 are the linear percent scales of 100, 50, 200 and 400
			// percent.
			realvalue = CreateList_LinearValue(100, progress24, getvalueforreal);
		} else if (mode == 26) {
			realvalue = CreateList_LinearValue(50, progress24, getvalueforreal);
		} else if (mode == 28) {
			realvalue = CreateList_LinearValue(200, progress24, getvalueforreal);
		} else if (mode == 29) {
			realvalue = CreateList_LinearValue(400, progress24, getvalueforreal);
		} else if (mode == 14) {
			// Mode 14 passes 340 ms as endValue and 16380 as range; CreateList_PreDelay uses range
			// only as the upper clamp.
			realvalue = CreateList_PreDelay(0, Echo_Reverb_PreDelay_max, 32760 / 2, 0, progress24, getvalueforreal);
		} else if (mode == 19) {
			// Reverb presets are numbered from 1 in the lists and from 0 here: progress 3 gives 2,
			// in either direction.
			realvalue = (float) (progress24 - 1);
		} else if (mode == 6) {
			// 0x8000 is the raw code of 0 dB in this mapping, so slider -30 gives 25088.
			realvalue = CreateList_NG_Threshold(Threshold_min, Threshold_max, 0x8000, 0, progress24, getvalueforreal);
		}

		MyLog.d("CmdNrpn", "=getValueSlider=mode=" + mode + "=value=" + progress24 + "=getvalueforreal="
				+ getvalueforreal + "=realvalue=" + realvalue);
		return realvalue;
	}

	// Returns the current value of the PEQ enable code that dictPEQenable lists for a channel
	// code, e.g. MIKE1 reads 0x6001. A channel missing from dictPEQenable makes the unboxing throw
	// and leaves the default 1, while a known enable code missing from dictNrpn returns 0 through
	// getValueCmd.
	public static int getEnableWidthType(int indexType) {
		int valueFilterBand = 1;
		try {
			int nrpn = dictPEQenable.get(indexType);
			valueFilterBand = getValueCmd(nrpn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valueFilterBand;
	}

	// Returns the current value of a code in dictNrpn, or 0 after printing the stack trace when
	// the code or dictNrpn itself is missing.
	public static int getValueCmd(int nrpn) {
		int getvalue = 0;
		try {
			getvalue = dictNrpn.get(nrpn).getivalue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getvalue;
	}

	// Returns the change in Q for one step from curQ, up or down, cut to one decimal and floored
	// at 1 for raw values or 0.2 for shown values. Example: Q 10 up gives 10 * 0.0905 = 0.905, cut
	// to 0.9, and raised to 1.0 when isRealValue is set.
	public static float GetQStep(double curQ, boolean isUp, boolean isRealValue) {
		// one step is an eighth of an octave
		float relativePercent = (float) Math.pow(2, (1F / 8));
		float _step = 1;
		if (isUp == true) {
			float nextQ = (float) curQ * relativePercent;
			_step = (float) (nextQ - curQ);
		} else {
			float nextFreq = (float) curQ / relativePercent;
			_step = (float) (curQ - nextFreq);
		}

		// Multiplying by 10 and casting truncates toward zero, so 0.19 becomes 0.1 before the
		// floor applies.
		_step = (int) (_step * 10) / 10F;
		if (isRealValue) {
			if (_step < 1F) {
				_step = 1F;
			}
		} else {
			if (_step < 0.2F) {
				_step = 0.2F;
			}
		}
		return _step;
	}

	// Returns the first round frequency in specialFreqRank that a move from prevFreq to nextFreq
	// reaches or passes in the given direction, scanning from the lowest entry up, or nextFreq
	// when none is found.
	public static double GetValueBetweenFreq(double prevFreq, double nextFreq, boolean isUp) {
		double valueFreq = nextFreq;
		for (int i = 0; i < specialFreqRank.length - 1; i++) {
			// Upward example: a move from 990 to 1004.4 reaches 1000, so 1000 is returned.
			if (isUp && prevFreq < specialFreqRank[i] && nextFreq >= specialFreqRank[i]) {
				valueFreq = specialFreqRank[i];
				break;
			} else if (isUp == false && prevFreq > specialFreqRank[i] && nextFreq <= specialFreqRank[i]) {
				valueFreq = specialFreqRank[i];
				break;
			}
		}

		return valueFreq;
	}

	// Returns the step in whole Hz for moving curFreq by one step, about 1.46 percent, shortened
	// so the move stops on a round frequency when it would cross one, and never less than 1.
	public static float GetHzStep(double curFreq, boolean isUp) {
		// one step is a 48th of an octave
		float relativePercent = (float) Math.pow(2, (1F / 48));
		double nextFreq = curFreq;
		float _step = 1;
		if (isUp) {
			// Example: 1000 Hz up reaches 1014.5 Hz with no round value crossed, since 1000 itself
			// is not above the start, giving a step of 14; 990 Hz up would cross 1000 and give 10.
			nextFreq = curFreq * relativePercent;
			nextFreq = GetValueBetweenFreq(curFreq, nextFreq, isUp);
			_step = (float) (nextFreq - curFreq);
			if (_step < 1F) {
				_step = 1F;
			}
		} else {
			nextFreq = curFreq / relativePercent;
			nextFreq = GetValueBetweenFreq(curFreq, nextFreq, isUp);
			_step = (float) (curFreq - nextFreq);
			if (_step < 1F) {
				_step = 1F;
			}
		}
		// The cast to int makes every returned step a whole number.
		return (int) (_step);
	}

	// Returns the index of the FBC_mode_list row whose four values equal the current MIKE1 FBC
	// detect (24580), attenuation (24582), range (24581) and release step (24679) in dictNrpn, or
	// -1 if no row matches or any of those codes is missing.
	public static int getValueCmd_FBC_MODE() {
		int valuemode = -1;
		try {
			int valueFBC_DETECT = dictNrpn.get(24580).getivalue();
			int valueFBC_ATTENUATION = dictNrpn.get(24582).getivalue();
			int valueFBC_RANGE = dictNrpn.get(24581).getivalue();
			int valueFBC_RELEASE_STEP = dictNrpn.get(24679).getivalue();
			// Rows are checked in order and the first match wins, so duplicate rows resolve to the
			// lower index.
			for (int i = 0; i < FBC_mode_list.size(); i++) {
				int[] intArray = FBC_mode_list.get(i);
				if (valueFBC_DETECT == intArray[0] && valueFBC_ATTENUATION == intArray[1]
						&& valueFBC_RANGE == intArray[2] && valueFBC_RELEASE_STEP == intArray[3]) {
					valuemode = i;
					break;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valuemode;
	}

    // NRPN parameter codes for monitoring, effects, master outputs, microphones, music inputs and noise gates.
    public static class NRPN_SLIDER {
        /**
         * Lowest code of the range these constants use, 24576 in decimal.
         */
        public static final int NRPN_MIN = 0x6000;
        /*--------------------------------------------------------------------------------
         --------------------------------------------------------------------------------*/
        public static final int EFFECT_VOLUME_MAX = 0x603C;
        public static final int MIKE_ECHO1_PEQ_ENABLE = 0x6009;
        public static final int EFFECT_ECHO1_VOL = 0x600A;
        public static final int MIKE1_ECHO_ENABLE = 0x600C;
        public static final int MIKE1_ECHO_DELAY = 0x600E;
        public static final int MIKE1_ECHO_PRE_DELAY = 0x600D;
        public static final int MIKE1_ECHO_REPEAT = 0x600F;
        public static final int MIKE1_ECHO_LDAMP = 0x6010;
        public static final int MIKE1_ECHO_HDAMP = 0x6011;
        public static final int MIKE_ECHO2_PEQ_ENABLE = 0x6021;
        public static final int EFFECT_ECHO2_VOL = 0x6022;
        public static final int MIKE2_ECHO_ENABLE = 0x6024;
        public static final int MIKE2_ECHO_DELAY = 0x6026;
        public static final int MIKE2_ECHO_PRE_DELAY = 0x6025;
        public static final int MIKE2_ECHO_REPEAT = 0x6027;
        public static final int MIKE2_ECHO_LDAMP = 0x6028;
        public static final int MIKE2_ECHO_HDAMP = 0x6029;
        public static final int MIKE_REVERB1_PEQ_ENABLE = 0x6012;
        public static final int EFFECT_REVERB1_VOL = 0x6013;
        public static final int MIKE1_REVERB_ENABLE = 0x6015;
        public static final int MIKE1_REVERB_PRESET = 0x6016;
        public static final int MIKE1_REVERB_TIME = 0x6017;
        public static final int MIKE1_REVERB_HDAMP = 0x6018;
        public static final int MIKE_REVERB2_PEQ_ENABLE = 0x602A;
        public static final int EFFECT_REVERB2_VOL = 0x602B;
        public static final int MIKE2_REVERB_ENABLE = 0x602D;
        public static final int MIKE2_REVERB_PRESET = 0x602E;
        public static final int MIKE2_REVERB_TIME = 0x602F;
        public static final int MIKE2_REVERB_HDAMP = 0x6030;
        public static final int MASTER_INPUT_VOLUME = 0x603D;

        /**
         * Each master block spans 13 codes from its PEQ enable: +1 channel enable, +2 volume, +3
         * music, +4 MIDI, +5 mike direct, +6 echo, +7 reverb, +8 delay, then +9 to +12 limiter
         * ratio, threshold, attack and release. OUT0 starts at 0x6100 and each following block is
         * 0x0D higher.
         */
        public static final int MASTER_OUT0_MIKE_ECHO_VOL = 0x6106;
        public static final int MASTER_OUT0_MIKE_REVERB_VOL = 0x6107;
        public static final int MASTER_OUT0_MUSIC_VOL = 0x6103;
        public static final int MASTER_OUT0_MIDI_VOL = 0x6104;
        public static final int MASTER_OUT0_VOLUME = 0x6102;
        public static final int MASTER_OUT1_MIKE_ECHO_VOL = 0x6113;
        public static final int MASTER_OUT1_MIKE_REVERB_VOL = 0x6114;
        public static final int MASTER_OUT1_MUSIC_VOL = 0x6110;
        public static final int MASTER_OUT1_MIDI_VOL = 0x6111;
        public static final int MASTER_OUT1_VOLUME = 0x610F;
        public static final int MASTER_OUT2_MIKE_ECHO_VOL = 0x6120;
        public static final int MASTER_OUT2_MIKE_REVERB_VOL = 0x6121;
        public static final int MASTER_OUT2_MUSIC_VOL = 0x611D;
        public static final int MASTER_OUT2_MIDI_VOL = 0x611E;
        public static final int MASTER_OUT2_VOLUME = 0x611C;
        public static final int MASTER_OUT3_MIKE_ECHO_VOL = 0x612D;
        public static final int MASTER_OUT3_MIKE_REVERB_VOL = 0x612E;
        public static final int MASTER_OUT3_MUSIC_VOL = 0x612A;
        public static final int MASTER_OUT3_MIDI_VOL = 0x612B;
        public static final int MASTER_OUT3_VOLUME = 0x6129;
        public static final int MASTER_OUT4_MIKE_ECHO_VOL = 0x613A;
        public static final int MASTER_OUT4_MIKE_REVERB_VOL = 0x613B;
        public static final int MASTER_OUT4_MUSIC_VOL = 0x6137;
        public static final int MASTER_OUT4_MIDI_VOL = 0x6138;
        public static final int MASTER_OUT4_VOLUME = 0x6136;
        public static final int MASTER_OUT5_MIKE_ECHO_VOL = 0x6147;
        public static final int MASTER_OUT5_MIKE_REVERB_VOL = 0x6148;
        public static final int MASTER_OUT5_MUSIC_VOL = 0x6144;
        public static final int MASTER_OUT5_MIDI_VOL = 0x6145;
        public static final int MASTER_OUT5_VOLUME = 0x6143;
        public static final int MASTER_OUT6_MIKE_ECHO_VOL = 0x6154;
        public static final int MASTER_OUT6_MIKE_REVERB_VOL = 0x6155;
        public static final int MASTER_OUT6_MUSIC_VOL = 0x6151;
        public static final int MASTER_OUT6_MIDI_VOL = 0x6152;
        public static final int MASTER_OUT6_VOLUME = 0x6150;
        public static final int MASTER_OUT7_MIKE_ECHO_VOL = 0x6161;
        public static final int MASTER_OUT7_MIKE_REVERB_VOL = 0x6162;
        public static final int MASTER_OUT7_MUSIC_VOL = 0x615E;
        public static final int MASTER_OUT7_MIDI_VOL = 0x615F;
        public static final int MASTER_OUT7_VOLUME = 0x615D;

        /**
         * Noise-gate codes come in threshold, attack, release triples from 0x6168 to 0x617F,
         * covering four mikes, three music inputs and MIDI.
         */
        public static final int NOISEGATE_MIKE1_THRESHOLD = 0x6168;
        public static final int NOISEGATE_MIKE1_ATTACK = 0x6169;
        public static final int NOISEGATE_MIKE1_RELEASE = 0x616A;
        public static final int NOISEGATE_MIKE2_THRESHOLD = 0x616B;
        public static final int NOISEGATE_MIKE2_ATTACK = 0x616C;
        public static final int NOISEGATE_MIKE2_RELEASE = 0x616D;
        public static final int NOISEGATE_MIKE3_THRESHOLD = 0x616E;
        public static final int NOISEGATE_MIKE3_ATTACK = 0x616F;
        public static final int NOISEGATE_MIKE3_RELEASE = 0x6170;
        public static final int NOISEGATE_MIKE4_THRESHOLD = 0x6171;
        public static final int NOISEGATE_MIKE4_ATTACK = 0x6172;
        public static final int NOISEGATE_MIKE4_RELEASE = 0x6173;
        public static final int NOISEGATE_MUSIC1_THRESHOLD = 0x6174;
        public static final int NOISEGATE_MUSIC1_ATTACK = 0x6175;
        public static final int NOISEGATE_MUSIC1_RELEASE = 0x6176;
        public static final int NOISEGATE_MUSIC2_THRESHOLD = 0x6177;
        public static final int NOISEGATE_MUSIC2_ATTACK = 0x6178;
        public static final int NOISEGATE_MUSIC2_RELEASE = 0x6179;
        public static final int NOISEGATE_MUSIC3_THRESHOLD = 0x617A;
        public static final int NOISEGATE_MUSIC3_ATTACK = 0x617B;
        public static final int NOISEGATE_MUSIC3_RELEASE = 0x617C;
        public static final int NOISEGATE_MIDI_THRESHOLD = 0x617D;
        public static final int NOISEGATE_MIDI_ATTACK = 0x617E;
        public static final int NOISEGATE_MIDI_RELEASE = 0x617F;
        /*--------------- MASTER OUT INDEX - 0 ----------------*/
        public static final int MASTER_OUT0_PEQ_ENABLE = 0x6100;
        /**
         * CHANNEL_ENABLE sits one above PEQ_ENABLE in every block; PushEnableOtherControl loads
         * these codes for OUT0 to OUT5.
         */
        public static final int MASTER_OUT0_CHANNEL_ENABLE = 0x6101;
        public static final int MASTER_OUT0_DELAY = 0x6108;
        public static final int MASTER_OUT0_LIMITER_COMPR_RATIO = 0x6109;
        public static final int MASTER_OUT0_LIMITER_THRESHOLD = 0x610A;
        public static final int MASTER_OUT0_LIMITER_ATTACK = 0x610B;
        public static final int MASTER_OUT0_LIMITER_RELEASE = 0x610C;
        /*--------------- MASTER OUT INDEX - 1 ----------------*/
        public static final int MASTER_OUT1_PEQ_ENABLE = 0x610D;
        public static final int MASTER_OUT1_CHANNEL_ENABLE = 0x610E;
        public static final int MASTER_OUT1_DELAY = 0x6115;
        public static final int MASTER_OUT1_LIMITER_COMPR_RATIO = 0x6116;
        public static final int MASTER_OUT1_LIMITER_THRESHOLD = 0x6117;
        public static final int MASTER_OUT1_LIMITER_ATTACK = 0x6118;
        public static final int MASTER_OUT1_LIMITER_RELEASE = 0x6119;
        /*--------------- MASTER OUT INDEX - 2 ----------------*/
        public static final int MASTER_OUT2_PEQ_ENABLE = 0x611A;
        public static final int MASTER_OUT2_CHANNEL_ENABLE = 0x611B;
        public static final int MASTER_OUT2_DELAY = 0x6122;
        public static final int MASTER_OUT2_LIMITER_COMPR_RATIO = 0x6123;
        public static final int MASTER_OUT2_LIMITER_THRESHOLD = 0x6124;
        public static final int MASTER_OUT2_LIMITER_ATTACK = 0x6125;
        public static final int MASTER_OUT2_LIMITER_RELEASE = 0x6126;
        /*--------------- MASTER OUT INDEX - 3 ---------------*/
        public static final int MASTER_OUT3_PEQ_ENABLE = 0x6127;
        public static final int MASTER_OUT3_CHANNEL_ENABLE = 0x6128;
        public static final int MASTER_OUT3_DELAY = 0x612F;
        public static final int MASTER_OUT3_LIMITER_COMPR_RATIO = 0x6130;
        public static final int MASTER_OUT3_LIMITER_THRESHOLD = 0x6131;
        public static final int MASTER_OUT3_LIMITER_ATTACK = 0x6132;
        public static final int MASTER_OUT3_LIMITER_RELEASE = 0x6133;
        /*--------------- MASTER OUT INDEX - 4 ----------------*/
        public static final int MASTER_OUT4_PEQ_ENABLE = 0x6134;
        public static final int MASTER_OUT4_CHANNEL_ENABLE = 0x6135;
        public static final int MASTER_OUT4_DELAY = 0x613C;
        public static final int MASTER_OUT4_LIMITER_COMPR_RATIO = 0x613D;
        public static final int MASTER_OUT4_LIMITER_THRESHOLD = 0x613E;
        public static final int MASTER_OUT4_LIMITER_ATTACK = 0x613F;
        public static final int MASTER_OUT4_LIMITER_RELEASE = 0x6140;
        /*--------------- MASTER OUT INDEX - 5 ----------------*/
        public static final int MASTER_OUT5_PEQ_ENABLE = 0x6141;
        public static final int MASTER_OUT5_CHANNEL_ENABLE = 0x6142;
        public static final int MASTER_OUT5_DELAY = 0x6149;
        public static final int MASTER_OUT5_LIMITER_COMPR_RATIO = 0x614A;
        public static final int MASTER_OUT5_LIMITER_THRESHOLD = 0x614B;
        public static final int MASTER_OUT5_LIMITER_ATTACK = 0x614C;
        public static final int MASTER_OUT5_LIMITER_RELEASE = 0x614D;
        /*--------------- MASTER OUT INDEX - 6 ----------------*/
        public static final int MASTER_OUT6_PEQ_ENABLE = 0x614E;
        public static final int MASTER_OUT6_CHANNEL_ENABLE = 0x614F;
        public static final int MASTER_OUT6_DELAY = 0x6156;
        public static final int MASTER_OUT6_LIMITER_COMPR_RATIO = 0x6157;
        public static final int MASTER_OUT6_LIMITER_THRESHOLD = 0x6158;
        public static final int MASTER_OUT6_LIMITER_ATTACK = 0x6159;
        public static final int MASTER_OUT6_LIMITER_RELEASE = 0x615A;
        /*--------------- MASTER OUT INDEX - 7 ----------------*/
        public static final int MASTER_OUT7_PEQ_ENABLE = 0x615B;
        public static final int MASTER_OUT7_CHANNEL_ENABLE = 0x615C;
        public static final int MASTER_OUT7_DELAY = 0x6163;
        public static final int MASTER_OUT7_LIMITER_COMPR_RATIO = 0x6164;
        public static final int MASTER_OUT7_LIMITER_THRESHOLD = 0x6165;
        public static final int MASTER_OUT7_LIMITER_ATTACK = 0x6166;
        public static final int MASTER_OUT7_LIMITER_RELEASE = 0x6167;
        /*--------------- MASTER OUT SPDIF ----------------*/
        public static final int MASTER_SPDIF_PEQ_ENABLE = 0x6052;
        public static final int MASTER_SPDIF_CHANNEL_ENABLE = 0x6053;
        public static final int MASTER_SPDIF_DELAY = 0x605A;
        public static final int MASTER_SPDIF_LIMITER_COMPR_RATIO = 0x605B;
        public static final int MASTER_SPDIF_LIMITER_THRESHOLD = 0x605C;
        public static final int MASTER_SPDIF_LIMITER_ATTACK = 0x605D;
        public static final int MASTER_SPDIF_LIMITER_RELEASE = 0x605E;

        public static final int MASTER_SPDIF_MUSIC_VOL = 0x6055;
        public static final int MASTER_SPDIF_MIDI_VOL = 0x6056;
        public static final int MASTER_SPDIF_VOLUME = 0x6054;
        public static final int MASTER_SPDIF_MIKE_ECHO_VOL = 0x6058;
        public static final int MASTER_SPDIF_MIKE_REVERB_VOL = 0x6059;
        public static final int MASTER_OUT0_MIKE_DIRECT_VOL = 0x6105;
        public static final int MASTER_OUT1_MIKE_DIRECT_VOL = 0x6112;
        public static final int MASTER_OUT2_MIKE_DIRECT_VOL = 0x611F;
        public static final int MASTER_OUT3_MIKE_DIRECT_VOL = 0x612C;
        public static final int MASTER_OUT4_MIKE_DIRECT_VOL = 0x6139;
        public static final int MASTER_OUT5_MIKE_DIRECT_VOL = 0x6146;
        public static final int MASTER_OUT6_MIKE_DIRECT_VOL = 0x6153;
        public static final int MASTER_OUT7_MIKE_DIRECT_VOL = 0x6160;
        public static final int MASTER_SPDIF_MIKE_DIRECT_VOL = 0x6057;

        /**
         * 0x6067 is 24679, the release-step code that getValueCmd_FBC_MODE and getListValue use.
         */
        public static final int MIKE1_FBC_RELEASE_STEP = 0x6067;
        public static final int MIKE2_FBC_RELEASE_STEP = 0x6068;
        public static final int MIKE1_COMPRESSOR_THRESHOLD = 0x604A;
        public static final int MIKE1_COMPRESSOR_COMPR_RATIO = 0x6049;
        public static final int MIKE1_COMPRESSOR_ATTACK = 0x604B;
        public static final int MIKE1_COMPRESSOR_RELEASE = 0x604C;
        public static final int MIKE2_COMPRESSOR_THRESHOLD = 0x6060;
        public static final int MIKE2_COMPRESSOR_COMPR_RATIO = 0x605F;
        public static final int MIKE2_COMPRESSOR_ATTACK = 0x6061;
        public static final int MIKE2_COMPRESSOR_RELEASE = 0x6062;
        public static final int MUSIC1_COMPRESSOR_THRESHOLD = 0x604E;
        public static final int MUSIC1_COMPRESSOR_COMPR_RATIO = 0x604D;
        public static final int MUSIC1_COMPRESSOR_ATTACK = 0x604F;
        public static final int MUSIC1_COMPRESSOR_RELEASE = 0x6050;
        public static final int MUSIC2_COMPRESSOR_THRESHOLD = 0x6064;
        public static final int MUSIC2_COMPRESSOR_COMPR_RATIO = 0x6063;
        public static final int MUSIC2_COMPRESSOR_ATTACK = 0x6065;
        public static final int MUSIC2_COMPRESSOR_RELEASE = 0x6066;
        public static final int MIX_PEQ_ENABLE = 0x6051;

        public static final int MUSIC1_VOLUME_BOTH = 0x6032;
        public static final int MUSIC2_VOLUME_BOTH = 0x6034;
        public static final int MUSIC3_VOLUME_BOTH = 0x6036;
        public static final int MUSIC1_PEQ_ENABLE = 0x6031;
        public static final int MIKE1_GUITAR = 0x6069;
        public static final int MIKE2_GUITAR = 0x606A;
        public static final int MIKE3_GUITAR = 0x606B;
        public static final int MIKE4_GUITAR = 0x606C;

        /*------------------ DEBUG MONITOR--------------------------*/
        public static final int CMD_MONITOR_PACKAGE_PEAK = 0x6200;
        public static final int CMD_MONITOR_ONOFF = 0x6201;

        public static final int EFFECT_ECHO1_DIRECT = 0x600B;
        public static final int EFFECT_REVERB1_DIRECT = 0x6014;
        public static final int EFFECT_ECHO2_DIRECT = 0x6023;
        public static final int EFFECT_REVERB2_DIRECT = 0x602C;
        /*------------------ DEBUG MONITOR--------------------------*/
        public static final int CMD_MONITOR_FBC1_FREQ = 0x6202;
        public static final int CMD_MONITOR_FBC2_FREQ = 0x6207;
        public static final int CMD_SAM_CONFIG_INIT_DONE = 0x6206;
        public static final int CMD_HARDWARE_AUTOTEST = 0x6205;
        public static final int CMD_EFFECT_FADE_IN = 0x6203;
        public static final int CMD_EFFECT_FADE_OUT = 0x6204;

        public static final int MUSIC1_PREAMP_PEQ = 0x6042;
        public static final int MUSIC2_PREAMP_PEQ = 0x6043;
        public static final int MUSIC3_PREAMP_PEQ = 0x6044;
        public static final int MIKE3_PREAMP_PEQ = 0x6040;
        public static final int MIKE4_PREAMP_PEQ = 0x6041;
        public static final int CMD_MONITOR_SEND_DEBUG = 0x6208;
        public static final int MUSIC2_PEQ_ENABLE = 0x6033;
        public static final int MUSIC3_PEQ_ENABLE = 0x6035;
        public static final int MIKE3_PEQ_ENABLE = 0x6045;
        public static final int MIKE4_PEQ_ENABLE = 0x6047;
        public static final int MIKE3_VOL_OUTPEQ = 0x6046;
        public static final int MIKE4_VOL_OUTPEQ = 0x6048;
        /**
         * CMD_SWITCH_INPUT_MUSIC through CMD_START_EFFECT_VOLUME, 0x6242 to 0x6249, are the codes
         * listed in Cmd_TabHome.
         */
        public static final int CMD_SWITCH_INPUT_MUSIC = 0x6242;
        public static final int MIKE1_FBC_ENABLE = 0x6003;
        public static final int MIKE2_FBC_ENABLE = 0x601B;
        public static final int CMD_SYSTEM_LIMIT_ENABLE = 0x6241;
        public static final int CMD_SEND_SYSTEM_PRESETS = 0x6240;
        public static final int CMD_LIMIT_MUSIC_VOLUME = 0x6243;
        public static final int CMD_LIMIT_MIKE_VOLUME = 0x6244;
        public static final int CMD_LIMIT_EFFECT_VOLUME = 0x6245;
        public static final int CMD_LOCK_FRONT_PANEL = 0x6246;
        public static final int CMD_START_MUSIC_VOLUME = 0x6247;
        public static final int CMD_START_MIKE_VOLUME = 0x6248;
        public static final int CMD_START_EFFECT_VOLUME = 0x6249;
        public static final int CMD_LIMIT_MIKE_BAND_LOW = 0x624A;
        public static final int CMD_LIMIT_MIKE_BAND_MIDLOW = 0x624B;
        public static final int CMD_LIMIT_MIKE_BAND_MIDHIGH = 0x624C;
        public static final int CMD_LIMIT_MIKE_BAND_HIGH = 0x624D;
        public static final int CMD_LIMIT_MUSIC_BAND_LOW = 0x6250;
        public static final int CMD_LIMIT_MUSIC_BAND_MIDLOW = 0x6251;
        public static final int CMD_LIMIT_MUSIC_BAND_MIDHIGH = 0x6252;
        public static final int CMD_LIMIT_MUSIC_BAND_HIGH = 0x6253;
        public static final int CMD_LIMIT_EFFECT_BAND_LOW = 0x624E;
        public static final int CMD_LIMIT_EFFECT_BAND_HIGH = 0x624F;
        public static final int MIKE1_FBC_DETECT = 0x6004;
        public static final int MIKE1_FBC_RANGE = 0x6005;
        public static final int MIKE1_FBC_ATTENUATION = 0x6006;
        public static final int MIKE1_FBC_MODE = 0x6007;
        public static final int MIKE2_FBC_DETECT = 0x601C;
        public static final int MIKE2_FBC_RANGE = 0x601D;
        public static final int MIKE2_FBC_ATTENUATION = 0x601E;
        public static final int MIKE2_FBC_MODE = 0x601F;
        public static final int MIKE1_REVERB_PRE_DELAY = 0x6008;
        public static final int MIKE2_REVERB_PRE_DELAY = 0x6020;
        public static final int MIDI_PEQ_ENABLE = 0x6037;
        public static final int MIDI_VOLUME = 0x6038;
        public static final int MIDI_REVERB_ENABLE = 0x6039;
        public static final int MIDI_REVERB_PRESET = 0x603A;
        public static final int MIDI_REVERB_VOLUME = 0x603B;
        public static final int MIKE1_PREAMP_PEQ = 0x603E;
        public static final int MIKE2_PREAMP_PEQ = 0x603F;
        public static final int MIKE1_PEQ_ENABLE = 0x6001;
        public static final int MIKE2_PEQ_ENABLE = 0x6019;
        public static final int MIKE1_VOL_OUTPEQ = 0x6002;
        public static final int MIKE2_VOL_OUTPEQ = 0x601A;

        public static final int EFF_ECHOREV_MODE = 0x606D;

        public static final int CMD_NEXT = 0x6300;

    }

    // Number of PEQ bands per channel type for each model, read by the dictPEQfreq*Auto tables;
    // MIKE_FBC is the count used for the extra mike channels in the M2CB and K3S tables.
    public static class PEQ_BANDS{
        
        public static int MIKE_FBC = 13;        
       
        public static int M1_MIKE = 10;
        public static int M1_MUSIC = 8;
        public static int M1_EFF = 4;
        public static int M1_MASTER_FULL = 6;
        public static int M1_MASTER_SUB = 4;

        public static int K1_MIKE = 5;
        public static int K1_MUSIC = 4;
        public static int K1_MIDI = 4;
        public static int K1_ECHO = 4;
        public static int K1_MASTER_FULL = 3;

        public static int M1OPT_MIKE = 4;
        public static int M1OPT_MUSIC = 2;
        public static int M1OPT_ECHO = 4;
        public static int M1OPT_MASTER_FULL = 2;
        public static int M1OPT_MASTER_SUB = 2;
        public static int M1OPT_MIX = 2;

        public static int M2_MIKE = 18;
        public static int M2_EFF = 7;
        public static int M2_MUSIC = 12;
        public static int M2_MASTER_FULL = 12;
        public static int M2_MASTER_SUB = 8;
        
        public static int K2S_MIKE = 15;
        public static int K2S_EFF = 6;
        public static int K2S_MUSIC = 10;
        public static int K2S_MIDI = 10;
        public static int K2S_MASTER_FULL = 5;
        
        public static int M2OPT_MIKE = 24;
        public static int M2OPT_EFF = 8;
        public static int M2OPT_MUSIC = 10;
        public static int M2OPT_MASTER_FULL = 10;
        public static int M2OPT_MASTER_SUB = 8;
        
        public static int M2_MM8OPT2MIC_MIKE = 17;
        public static int M2_MM8OPT2MIC_MIX = 4;
        public static int M2_MM8OPT2MIC_ECHO = 8;
        public static int M2_MM8OPT2MIC_REVERB = 8;
        public static int M2_MM8OPT2MIC_MUSIC = 10;
        public static int M2_MM8OPT2MIC_ENHANCE = 4;
        public static int M2_MM8OPT2MIC_MASTER_FULL = 5;
        public static int M2_MM8OPT2MIC_MASTER_SUB = 5;
         
        public static int M2_MM8OPT4MIC_MIKE = 12;
        public static int M2_MM8OPT4MIC_MIX = 4;
        public static int M2_MM8OPT4MIC_ECHO = 5;
        public static int M2_MM8OPT4MIC_REVERB = 5;
        public static int M2_MM8OPT4MIC_MUSIC = 10;
        public static int M2_MM8OPT4MIC_ENHANCE = 4;
        public static int M2_MM8OPT4MIC_MASTER_FULL = 5;
        public static int M2_MM8OPT4MIC_MASTER_SUB = 5;

        public static int M2CB_MIKE = 41;
        public static int M2CB_EFF = 12;
        public static int M2CB_MUSIC = 17;
        public static int M2CB_MASTER =10;
 
        public static int M3_MIKE = 32;
        public static int M3_EFF = 15;
        public static int M3_MUSIC = 15;
        public static int M3_MASTER_FULL = 12;
        public static int M3_MASTER_SUB = 7;
        
        public static int K3_MIKE = 44;
        public static int K3_EFF = 6;
        public static int K3_MUSIC = 20;
        public static int K3_MIDI = 20;
        public static int K3_MASTER = 10;

        public static int K3S_MIKE = 41;
        public static int K3S_EFF = 8;
        public static int K3S_MUSIC = 16;
        public static int K3S_MIDI = 16;
        public static int K3S_MASTER = 16;
        
        public static int AK_MIC = 8;
        public static int AK_MUSIC = 8;
    }
    
    // Result codes for a device reply.
    public static class STATUS_RESPONSE{
      public static final int FAIL = 0;
      public static final int OK = 1;
      public static final int CRC_FAIL = 2; 
    }


    // Type numbers for value boxes; GenerateValuesBox switches on them and getMODE returns them as
    // slider modes.
    public static class TEXTBOX_MODE{
        public static final int PEQ_FREQ = 0;
        public static final int PEQ_GAIN = 1;
        public static final int PEQ_Q = 2; 
        public static final int PEQ_TYPE_BIQ = 3;
        public static final int VALUE = 4; 
        public static final int NG_VOLUME = 5;
        public static final int NG_THRESHOLD = 6;
        public static final int NG_ATTACK = 7; 
        public static final int NG_RELEASE = 8;
        public static final int FBC_DETECT = 9; 
        public static final int FBC_RANGE = 10; 
        public static final int FBC_ATTENUATION = 11; 
        public static final int FBC_MODE = 12; 
        public static final int FBC_RELEASE_STEP = 13;
        public static final int TIME_PRE_LONG_DELAY = 14;
        public static final int TIME_PRE_SHORT_DELAY = 15;
        public static final int ECHO_LONG_DELAY_FULL = 16;
        public static final int ECHO_LONG_DELAY_HALF = 17;
        public static final int ECHO_SHORT_DELAY = 18;
        public static final int REVERB_PRESET = 19; 
        public static final int LOG_UPTO_0dB = 20; 
        public static final int LOG_UPTO_3dB = 21; 
        public static final int LOG_UPTO_6dB = 22; 
        public static final int LOG_UPTO_12dB = 23; 
        public static final int LINEAR_FULL_SCALE = 24;
        public static final int LINEAR_HALF_SCALE = 25; 
        public static final int LINEAR_50_PERCENT = 26; 
        public static final int LINEAR_100_PERCENT = 27;
        public static final int LINEAR_200_PERCENT = 28;
        public static final int LINEAR_400_PERCENT = 29;
        public static final int LINEARNEW_100_PERCENT = 30;
        public static final int LIMIT_VOLUME = 31;
        public static final int INPUT_SWITCH_MODE = 32;
        public static final int LIMIT_BAND = 33;
        public static final int MIDI_PRESET = 34;
        public static final int TIME_DELAY_OUT = 35;
        public static final int LIMITER_COMPR_RATIO = 36;
        public static final int LIMITER_THRESHOLD = 37;
        public static final int LIMITER_ATTACK = 38;
        public static final int LIMITER_RELEASE = 39;
        public static final int COMPRESSOR_THRESHOLD = 40;
        public static final int MIKE_GUITAR = 41;
        public static final int MUSIC_SELECT_INPUT = 42;
        public static final int MIKE_EFFECT_MODE = 43;
    }
    
    // Channel codes 0..20 index the PEQ tables and slot arrays, with MAX as their count; codes
    // from 100 up are tab keys for tabPEQfreq and dictNrpn.
    public static class PEQ_VALUE{
        public static int  MIKE1            = 0;
        public static int  MIKE2            = 1;
        public static int  MIKE3            = 2;
        public static int  MIKE4            = 3;
        public static int  ECHO1            = 4;
        public static int  REVERB1          = 5;
        public static int  ECHO2            = 6;
        public static int  REVERB2          = 7;
        public static int  MUSIC1           = 8;
        public static int  MUSIC2           = 9;
        public static int  MUSIC3           = 10;
        public static int  MIDI             = 11;
        public static int  MIX              = 12;
        public static int  MASTER0          = 13;
        public static int  MASTER1          = 14;
        public static int  MASTER2          = 15;
        public static int  MASTER3          = 16;
        public static int  MASTER4          = 17;
        public static int  MASTER5          = 18;
        public static int  MASTER6          = 19;
        public static int  MASTER7          = 20;
        public static int  MAX              = 21;
        /**
         * The tab and slot ReadConfig gives a code it did not know.
         */
        public static int  cmdNoUsing       = 100;     
        /**
         * Tab keys used by the Push methods: TabHOME for the home tab, and cmdBottomControl,
         * cmdOtherControl and cmdEnableControl for the other control tabs.
         */
        public static int  TabHOME          = 101;
        public static int  cmdBottomControl = 102;
        public static int  cmdEnableEQ      = 103; // Mở đóng peq
        public static int  cmdOtherControl  = 104;
        public static int  cmdEnableControl = 108;
    }
    

    // One PEQ band, or one control value when a Push method uses it: f, q, g and t hold frequency,
    // Q, gain and filter type, and each id field the NRPN code of the matching value.
    public static class TotalPEQ{

        private float fvalue = (float) 0.0;
        private float qvalue = (float) 0.0;
        private float gvalue = (float) 0.0;
        private int tvalue = 0;
        private boolean iShow = true;
        private int idfvalue = 0;
        private int idqvalue = 0;
        private int idgvalue = 0;
        private int      idtvalue = 0;

        /**
         * Takes a Boolean, so passing null throws when it is unboxed.
         */
        public void setiShow( Boolean value ) { iShow = value; }       
        public void setfvalue( float value ) { fvalue = value; }
        public void setqvalue( float value ) { qvalue = value; }
        public void setgvalue( float value ) { gvalue = value; }
        public void settvalue( int value ) { 
          
            // Any type index from modePEQ.length (5) up is stored as 0, Peak; negative indexes are
            // kept as given.
            tvalue = value >= CmdNrpn.modePEQ.length ?  0 :value; 
        }
        public void setidfvalue( int value ) { idfvalue = value; }
        public void setidqvalue( int value ) { idqvalue = value; }
        public void setidgvalue( int value ) { idgvalue = value; }
        public void setidtvalue( int value ) { idtvalue = value; }
        public boolean getiShow(){ return iShow; }
        public float getfvalue() { return fvalue; }
        public float getqvalue() { return qvalue; }
        public float getgvalue() { return gvalue; }
        public int gettvalue(){ return tvalue; }
        public int getidfvalue() {return idfvalue; }
        public int getidgvalue() { return idgvalue; }
        public int getidqvalue() { return idqvalue; }
        public int getidtvalue() { return idtvalue; }

    }
}
