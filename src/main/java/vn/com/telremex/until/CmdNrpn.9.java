package vn.com.telremex.until;

public class CmdNrpn {
    
    /**
     * Indexed by the PEQ type value in TotalPEQ. Index 0 is the fallback used for out-of-range
     * types.
     */
    public static String[] modePEQ = {"Peak","LSF","HPF","HSF","LPF"};

    /**
     * Band counts for each channel. These fields are static but not final, so a change made
     * anywhere is seen by every reader.
     */
    public static class PEQ_BANDS{
        
        /**
         * Has no model prefix, unlike the other counts.
         */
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

    /**
     * A holder for one entry. Both strings stay null until set, and valint starts at 0.
     */
    public static class TEXTBOX_ARR_VALUES{

        private int valint;
        private String valstr;
        private String valstrEx; 

        public void setvalstr( String str ) { valstr = str; }  
        public void setvalint(int value) { valint = value; } 
        public void setvalstrEx( String str ){ valstrEx = str; } 
        public String getvalstr() { return valstr; } 
        public int getvalint(){ return valint; } 
        public String getvalstrEx() { return valstrEx; } 
    }
    
    /**
     * Result codes compared by value, so the numbers must stay as they are.
     */
    public static class STATUS_RESPONSE{
      public static final int FAIL = 0;
      public static final int OK = 1;
      public static final int CRC_FAIL = 2; 
    }


    /**
     * These ids are distinct and run from 0 to 43 with no gaps. A new mode should take the next
     * free number so switch cases on them stay unique.
     */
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
    
    /**
     * Starting values for a PEQ block's frequency, Q, gain and type. The constructor is
     * package-private, so only classes in this package can create one.
     */
    public static class PEQ_START{

        private int   fStart;
        private int   gStart;
        private int   qStart;
        private int   tStart;

        /* Hang so bat dau EQ */

        PEQ_START(int fStart, int qStart,int gStart,int tStart){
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
        /**
         * Channel indices run 0 to 20, so MAX is their count and can size per-channel arrays.
         */
        public static int  MAX              = 21;
        /**
         * Command ids start at 100, above MAX, so they never clash with a channel index.
         */
        public static int  cmdNoUsing       = 100;     
        public static int  TabHOME          = 101;
        public static int  cmdBottomControl = 102;
        public static int  cmdEnableEQ      = 103; // Mở đóng peq
        public static int  cmdOtherControl  = 104;
        public static int  cmdEnableControl = 108;
    }
    
    public static class RANGE_VALUE{
        /**
         * The dB steps are 0x100 per dB around 0 dB = 0x7400. For example, -6 dB is 0x7400 - 0x600
         * = 0x6E00, and -90 dB is 0x7400 - 0x5A00 = 0x1A00.
         */
        public static int dB_minus_90dB    = 0x1A00;
        public static int dB_minus_48dB    = 0x4400;
        public static int dB_minus_36dB    = 0x5000;
        public static int dB_minus_24dB    = 0x5C00;
        public static int dB_minus_12dB    = 0x6800;
        public static int dB_minus_6dB     = 0x6E00;
        public static int dB_0dB           = 0x7400;
        public static int dB_plus_3dB      = 0x7700;
        public static int dB_plus_6dB      = 0x7A00;
        /**
         * At 0x100 per dB this would be 0x7400 + 0xC00 = 0x8000, one past the 16-bit signed range,
         * so it is capped at maxRange instead.
         */
        public static int dB_plus_12dB     = 0x7FFE;
        /**
         * Half of the 0x8000 span. linear_Full shares the 0x7FFE cap with maxRange.
         */
        public static int linear_Half      = 0x4000;
        public static int linear_Full      = 0x7FFE;
        public static int maxRange         = 0x7FFE;
    }
    
    /**
     * Holds one parameter write: tab index, position and value. The no-argument constructor leaves
     * all three at 0.
     */
    public static class iNRPN {

        private int iPosition;
        private int iTabIndex;
        private int ivalue;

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
    

    /**
     * State of one PEQ band. The float fields keep the shown values, and the id fields are kept
     * separately. Everything starts at zero with iShow true, so a fresh band is visible with type
     * "Peak".
     */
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
         * This takes a boxed Boolean, so passing null throws NullPointerException on unboxing.
         */
        public void setiShow( Boolean value ) { iShow = value; }       
        public void setfvalue( float value ) { fvalue = value; }
        public void setqvalue( float value ) { qvalue = value; }
        public void setgvalue( float value ) { gvalue = value; }
        public void settvalue( int value ) { 
          
            // Only values of 5 or more (modePEQ.length) are reset to 0, which is "Peak"; a
            // negative value is stored as given, so callers indexing modePEQ with it must keep it
            // non-negative.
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
