package vn.com.telremex.until;

import java.util.ArrayList;
import java.util.List;

public class CmdNrpn {
    public static InfoDevice infoDevice = new InfoDevice();
    /**
     * Gain_Range_Max and Gain_Offset set the raw range of CreateList_Band_PEQ, where raw value =
     * offset + gain in tenths of a dB. Neither is final, so changing them before a build changes
     * the list.
     */
    public static int Gain_Range_Max = 24;
    public static float Gain_Offset = 500.0f;
    /**
     * These lists start empty and are filled by GenerateValuesBox, which replaces each field with
     * a newly built list.
     */
    public static List<TEXTBOX_ARR_VALUES> List_NG_Threshold = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_NG_Attack = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_NG_Release = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_DetectMode = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_Range = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_Attenuation = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_FBC_ReleaseStep = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_PreLongDelay = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_EchoDelay = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_MikeReverbPreset = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_FULL_SCALE = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_HALF_SCALE = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_050_PERCENT = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_100_PERCENT = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_200_PERCENT = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_LINEAR_400_PERCENT = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Limit_Volume = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Switch_Input = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_DelayOut = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Limiter_Compress_Ratio = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Limiter_Threshold = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Compressor_Threshold = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Limiter_Attack = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Limiter_Release = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Mike_Guitar = new ArrayList();
    public static List<TEXTBOX_ARR_VALUES> List_Effect_Mode = new ArrayList();

    public static class RANGE_VALUE {
        /**
         * These values follow 256 counts per dB with 0 dB at 29696. For example, -12 dB = 29696 -
         * 12*256 = 26624 and -90 dB = 29696 - 23040 = 6656. +12 dB would reach 32768, so it is
         * held at 32766, the same as maxRange and linear_Full.
         */
        public static int dB_minus_90dB = 6656;
        public static int dB_minus_48dB = 17408;
        public static int dB_minus_36dB = 20480;
        public static int dB_minus_24dB = 23552;
        public static int dB_minus_12dB = 26624;
        public static int dB_minus_6dB = 28160;
        public static int dB_0dB = 29696;
        public static int dB_plus_3dB = 30464;
        public static int dB_plus_6dB = 31232;
        public static int dB_plus_12dB = 32766;
        /**
         * Exactly half of 32768.
         */
        public static int linear_Half = 16384;
        public static int linear_Full = 32766;
        public static int maxRange = 32766;
    }

    /**
     * Pairs a raw control value (valint) with its display label (valstr). searchValueFormList
     * compares only valint. The builders in this class write the fields directly, not through the
     * setters.
     */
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

    public static List<TEXTBOX_ARR_VALUES> CreateList_Limiter_Release() {
        int i;
        double value;
        List<TEXTBOX_ARR_VALUES> Limiter_Release = new ArrayList();
        double B = 56.869998931884766d;
        String prevVal = "";
        // Walks every 15-bit control value from 0 to 32767 but keeps one entry per distinct label,
        // not 32768 rows. The time grows with i, so equal labels are always adjacent, and
        // comparing with the previous label is enough to drop repeats. Each kept entry's valint is
        // the lowest control value that prints its label.
        for (i = 0; i <= 32767; i++) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            // release time in seconds, exponential over the 15-bit control range
            value = ((double) 2.0833333E-5f) * ((B * Math.pow(Math.E, (8.53257d * ((double) i)) / 32767.0d)) + 688.36d);
            // At i = 0 the sum is 56.87 + 688.36 = 745.23, and times about 2.0833e-5 that gives
            // about 0.0155 s. At i = 32767 the exponent is about 8.53, e^8.53 is about 5077, and
            // the result is about 6.03 s.
            if (value < 1.0d) {
                // Below one second the label is truncated to 10 ms steps. 0.0155 s gives (int)1.55
                // = 1 and shows "10ms", and 0.987 s shows "980ms".
                val.valstr = String.format("%dms", new Object[]{Integer.valueOf(((int) (100.0d * value)) * 10)});
                val.valint = i;
                if (!val.valstr.equals(prevVal)) {
                    Limiter_Release.add(val);
                }
                prevVal = val.valstr;
            } else {
                // From one second up the label is rounded to a tenth, so 6.03 s prints "6.0s".
                // String.format uses the default locale, so the decimal separator follows it.
                val.valstr = String.format("%.1fs", new Object[]{Double.valueOf(value)});
                val.valint = i;
                if (!val.valstr.equals(prevVal)) {
                    Limiter_Release.add(val);
                }
                prevVal = val.valstr;
            }
        }
        // The end labels are rewritten after the loop because the first entry would otherwise read
        // "10ms" and the last "6.0s". get(0) cannot fail here, since the i = 0 entry is always
        // added.
        TEXTBOX_ARR_VALUES item = Limiter_Release.get(0);
        item.valstr = "FAST (15ms)";
        item.valint = 0;
        Limiter_Release.set(0, item);
        // The last entry's valint is forced to 32767, the top control value, in place of the first
        // value that printed the same label. searchValueFormList matches valint exactly, so a
        // device value of 32767 lands on this entry.
        item = Limiter_Release.get(Limiter_Release.size() - 1);
        item.valstr = "SLOW (6.03s)";
        item.valint = 32767;
        Limiter_Release.set(Limiter_Release.size() - 1, item);
        return Limiter_Release;
    }

    public static List<TEXTBOX_ARR_VALUES> CreateList_Band_PEQ() {
        float i;
        float value;
        List<TEXTBOX_ARR_VALUES> input = new ArrayList();
        // With the defaults the top is 500 + 24*10 = 740. The loop gives 241 entries, valint 500
        // to 740, labelled "0.0 dB" to "24.0 dB"; i = 623 shows "12.3 dB". Steps of 1.0f stay
        // exact in float at these sizes.
        int Gain_Range_Max_Temp2 = (int) (Gain_Offset + ((float) (Gain_Range_Max * 10)));
        for (i = Gain_Offset; i <= Gain_Range_Max_Temp2; i += 1.0f) {
            TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
            value = i - Gain_Offset;
            val.valstr = String.format("%.1f dB", new Object[]{Float.valueOf(value / 10.0f)});
            val.valint = (int) i;
            input.add(val);
        }
        return input;
    }

    public static List<TEXTBOX_ARR_VALUES> CreateList_Mike_Guitar() {
        List<TEXTBOX_ARR_VALUES> input = new ArrayList();
        // Karaoke is 0 and Guitar is 1. getListValue serves this list for 24681 to 24684.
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

    public static List<TEXTBOX_ARR_VALUES> CreateList_Mike_Effect_Mode() {
        int i;
        // valint is the array index, so reordering these names changes the value each one stands
        // for.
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
        // The method returns at once, and the list is filled later on the new thread; each call
        // starts its own thread. The field is reassigned to the new list, so a reference taken
        // before the call still points at the old, cleared list.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Box types with no case here, such as 12, 15 or 16, leave every list untouched.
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
                        if (CmdNrpn.List_PreLongDelay.size() > 0) {
                            CmdNrpn.List_PreLongDelay.clear();
                        }
                        // The result of CreateList_PreShortDelay(340) is stored in
                        // List_PreLongDelay, which getListValue serves for 24584 and 24589.
                        CmdNrpn.List_PreLongDelay = CmdNrpn.CreateList_PreShortDelay(340);
                        break;
                    // Cases 17 and 18 both fill List_EchoDelay, with arguments 250 and 170.
                    // Whichever ran last decides its contents.
                    case 17:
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
                        if (CmdNrpn.List_LINEAR_FULL_SCALE.size() > 0) {
                            CmdNrpn.List_LINEAR_FULL_SCALE.clear();
                        }
                        // Cases 24 and 25 differ only in the upper bound passed: linear_Full
                        // (32766) or linear_Half (16384).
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
                        if (CmdNrpn.List_Limiter_Threshold.size() > 0) {
                            CmdNrpn.List_Limiter_Threshold.clear();
                        }
                        // Limiter and compressor thresholds share one builder: case 37 passes true
                        // and case 40 passes false.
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

    /**
     * Returns the position of the first entry whose valint equals value, which is the index to
     * select in that list. If the list is empty (not yet generated, or an unmapped NRPN) or
     * nothing matches, the raw value comes back unchanged in the same int.
     */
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

    /**
     * Maps an NRPN number to one of the shared static lists. It returns the field itself, not a
     * copy, so a caller's changes are seen by every later lookup. Unmapped numbers get a fresh
     * empty list. A mapped list stays empty until GenerateValuesBox has built it.
     */
    public static List<TEXTBOX_ARR_VALUES> getListValue(int value) {
        List<TEXTBOX_ARR_VALUES> tmp = new ArrayList();
        switch (value) {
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

    /**
     * Each call builds new lists, and nothing here is stored in the static fields. Numbers not
     * listed return an empty list.
     */
    public static List<TEXTBOX_ARR_VALUES> getListValue_AK(int value) {
        int i;
        List<TEXTBOX_ARR_VALUES> tmp = new ArrayList();
        switch (value) {
            case 24586:
            case 24590:
            case 24642:
                // Values 0 to 11, with valint equal to the number shown.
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
                // Values 0 to 15, with valint equal to the number shown.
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
                // valint is shifted by 12, so the raw range is 0 to 24. i = -12 gives valint 0 and
                // label "-12db", and i = 0 gives valint 12.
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
}
