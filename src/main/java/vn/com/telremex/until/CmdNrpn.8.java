package vn.com.telremex.until;

/**
 * Only a holder for the NRPN_SLIDER code table; it has no state or behaviour.
 */
public class CmdNrpn {

    // NRPN parameter codes for monitoring, effects, master outputs, microphones, music inputs and noise gates.
    public static class NRPN_SLIDER {
        /**
         * Lowest value in the table. No constant reuses it: parameter codes start at 0x6001 and
         * run without gaps up to 0x606D.
         */
        public static final int NRPN_MIN = 0x6000;
        /*--------------------------------------------------------------------------------
         --------------------------------------------------------------------------------*/
        public static final int EFFECT_VOLUME_MAX = 0x603C;
        /**
         * Mike 1 codes fill 0x6001..0x6018 and mike 2 repeats the same layout 0x18 higher. For
         * example MIKE1_ECHO_DELAY 0x600E maps to MIKE2_ECHO_DELAY 0x6026, so a new per-mike code
         * must keep that offset.
         */
        public static final int MIKE_ECHO1_PEQ_ENABLE = 0x6009;
        public static final int EFFECT_ECHO1_VOL = 0x600A;
        public static final int MIKE1_ECHO_ENABLE = 0x600C;
        /**
         * Declaration order is not value order here: PRE_DELAY 0x600D comes before DELAY 0x600E
         * numerically.
         */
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
        /**
         * Each echo or reverb sub-block runs PEQ_ENABLE, VOL, DIRECT, ENABLE, then its own
         * settings. The DIRECT codes, such as EFFECT_REVERB1_DIRECT 0x6014, are declared further
         * down.
         */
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
         * Each master output n takes 13 consecutive codes from 0x6100 + 13*n. The offsets are PEQ
         * +0, CHANNEL +1, VOLUME +2, MUSIC +3, MIDI +4, MIKE_DIRECT +5, ECHO +6, REVERB +7, DELAY
         * +8, COMPR_RATIO +9, THRESHOLD +10, ATTACK +11, RELEASE +12. For example OUT3 has base
         * 0x6127, so OUT3_VOLUME is 0x6129.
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
         * Each source has three codes in the order threshold, attack, release, starting right
         * after MASTER_OUT7_LIMITER_RELEASE 0x6167. Source i sits at 0x6168 + 3*i, with mike1..4,
         * music1..3 and MIDI as i = 0..7. MIDI is therefore 0x6168 + 21 = 0x617D, and the group
         * ends at 0x617F.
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
        /**
         * Offset +5 of each output block, for example OUT1 0x610D + 5 = 0x6112, and SPDIF 0x6052 +
         * 5 = 0x6057.
         */
        public static final int MASTER_OUT0_MIKE_DIRECT_VOL = 0x6105;
        public static final int MASTER_OUT1_MIKE_DIRECT_VOL = 0x6112;
        public static final int MASTER_OUT2_MIKE_DIRECT_VOL = 0x611F;
        public static final int MASTER_OUT3_MIKE_DIRECT_VOL = 0x612C;
        public static final int MASTER_OUT4_MIKE_DIRECT_VOL = 0x6139;
        public static final int MASTER_OUT5_MIKE_DIRECT_VOL = 0x6146;
        public static final int MASTER_OUT6_MIKE_DIRECT_VOL = 0x6153;
        public static final int MASTER_OUT7_MIKE_DIRECT_VOL = 0x6160;
        public static final int MASTER_SPDIF_MIKE_DIRECT_VOL = 0x6057;

        public static final int MIKE1_FBC_RELEASE_STEP = 0x6067;
        public static final int MIKE2_FBC_RELEASE_STEP = 0x6068;
        /**
         * Each compressor uses four consecutive codes in the order ratio, threshold, attack,
         * release, so ratio has the lowest value even though threshold is declared first. The
         * second set lies 0x16 above the first: MIKE1 0x6049 maps to MIKE2 0x605F, and MUSIC1
         * 0x604D maps to MUSIC2 0x6063. The limiter codes in the output blocks use the same order.
         */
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

        /**
         * Music inputs pair PEQ_ENABLE and VOLUME_BOTH with a stride of 2 from 0x6031: MUSIC1 is
         * 0x6031/0x6032 and MUSIC3 is 0x6035/0x6036. The MIDI codes follow at 0x6037.
         */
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

        /**
         * Each DIRECT code sits at offset +2 of its echo or reverb sub-block, between VOL and
         * ENABLE, for example ECHO1 VOL 0x600A, DIRECT 0x600B, ENABLE 0x600C.
         */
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

        /**
         * Preamp codes are contiguous from 0x603E: mike1..4, then music1..3 ending at 0x6044.
         */
        public static final int MUSIC1_PREAMP_PEQ = 0x6042;
        public static final int MUSIC2_PREAMP_PEQ = 0x6043;
        public static final int MUSIC3_PREAMP_PEQ = 0x6044;
        public static final int MIKE3_PREAMP_PEQ = 0x6040;
        public static final int MIKE4_PREAMP_PEQ = 0x6041;
        public static final int CMD_MONITOR_SEND_DEBUG = 0x6208;
        public static final int MUSIC2_PEQ_ENABLE = 0x6033;
        public static final int MUSIC3_PEQ_ENABLE = 0x6035;
        /**
         * Mike 3 and 4 pair PEQ_ENABLE and VOL_OUTPEQ with a stride of 2 from 0x6045. They lack
         * the FBC and effect blocks that mikes 1 and 2 have.
         */
        public static final int MIKE3_PEQ_ENABLE = 0x6045;
        public static final int MIKE4_PEQ_ENABLE = 0x6047;
        public static final int MIKE3_VOL_OUTPEQ = 0x6046;
        public static final int MIKE4_VOL_OUTPEQ = 0x6048;
        /**
         * System commands fill 0x6240..0x6253. Among the band limits, the effect codes
         * 0x624E..0x624F lie between the mike codes 0x624A..0x624D and the music codes
         * 0x6250..0x6253, even though they are declared last.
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

        /**
         * Highest value in the 0x6000 parameter range. No constant here uses 0x606E, so it is the
         * next unused code after this one.
         */
        public static final int EFF_ECHOREV_MODE = 0x606D;

        /**
         * Greater than every other code in the table.
         */
        public static final int CMD_NEXT = 0x6300;

    }
}
