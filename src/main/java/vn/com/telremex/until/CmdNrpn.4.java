package vn.com.telremex.until;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import vn.com.telremex.MyLog.MyLog;

public class CmdNrpn {
	/**
	 * Shared mutable state. tabPEQfreq maps a tab key to its value array in key order; dictNrpn
	 * starts null and must be set before any Push method runs.
	 */
	public static InfoDevice infoDevice = new InfoDevice();
	public static Map<Integer,TotalPEQ[]> tabPEQfreq = new TreeMap<Integer,TotalPEQ[]>();
	public static Map<Integer, iNRPN> dictNrpn = null;
	public static class EQ_AUTO_ITEM {
		EQ_AUTO_ITEM(int count, int startFreq, int endFreq) {
			this.setcount(count);
			this.setstartFreq(startFreq);
			this.setendFreq(endFreq);
		}
		private int count;
		private int startFreq;
		private int endFreq;
		public void setcount(final int count) {
			this.count = count;
		}
		public void setstartFreq(final int startFreq) {
			this.startFreq = startFreq;
		}
		public void setendFreq(final int endFreq) {
			this.endFreq = endFreq;
		}
		public int getcount() {
			return this.count;
		}
		public int getstartFreq() {
			return this.startFreq;
		}
		public int getendFreq() {
			return this.endFreq;
		}
	}
	public static class TEXTBOX_ARR_VALUES {
		private int valint;
		private String valstr;
		private String valstrEx;
		public void setvalstr(final String valstr) {
			this.valstr = valstr;
		}
		public void setvalint(final int valint) {
			this.valint = valint;
		}
		public void setvalstrEx(final String valstrEx) {
			this.valstrEx = valstrEx;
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
	/**
	 * Entry of dictNrpn: the tabPEQfreq key and array slot holding an nrpn's value.
	 */
	public static class iNRPN {
		private int iTabIndex;
		private int iPosition;	
		private int ivalue;
		public iNRPN(){
			
		}
		public iNRPN(int TabIndex, int Position, int value){
			setiTabIndex(TabIndex);
			setiPosition(Position);
			setivalue(value);
		}
		public void setiTabIndex(final int iTabIndex) {
			this.iTabIndex = iTabIndex;
		}
		public void setiPosition(final int iPosition) {
			this.iPosition = iPosition;
		}
		public void setivalue(final int ivalue) {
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

	/**
	 * Fills the cmdEnableControl tab with values from Mixer_M1_Preset.preset1 and records each
	 * nrpn's tab and slot in dictNrpn. dictNrpn must be set first and each nrpn must be a key of
	 * preset1, or unboxing throws. Model 302 gets an empty tab.
	 */
	public static void PushEnableOtherControl(){
		if (infoDevice.getmodel() == 302){
			TotalPEQ[] tmp = new TotalPEQ[0];
			tabPEQfreq.put(PEQ_VALUE.cmdEnableControl, tmp);
		}
		else{
			int index = 0;
			TotalPEQ[] tmp = new TotalPEQ[9];
			Map<Integer, Integer> sortMap = new TreeMap<Integer, Integer>();

			int nrpn;
			int value;
			sortMap = Mixer_M1_Preset.preset1;
			// Model 100 fills slots 0..5 and leaves index at 5; models 104 and 105 fill 0..4 and
			// leave it at 4; other models start at 5 with slots 0..5 left null.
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
				index = 5;
			}
			// The last three nrpns land in slots 6..8 for model 100 and other models, and in 5..7
			// for 104 and 105, where slot 8 stays null.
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
	/**
	 * Same pattern as PushEnableOtherControl for four cmdBottomControl entries in slots 0..3.
	 */
	public static void PushBottomControl(){
		if (infoDevice.getmodel() == 302){
			TotalPEQ[] tmp = new TotalPEQ[0];
			tabPEQfreq.put(PEQ_VALUE.cmdBottomControl, tmp);
		}
		else{
			int index = 0;
			TotalPEQ[] tmp = new TotalPEQ[4];
			Map<Integer, Integer> sortMap = new TreeMap<Integer, Integer>();
			sortMap = Mixer_M1_Preset.preset1;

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
	/**
	 * Builds the cmdEnable tab from the model's auto EQ map. Only its keys are read, as slots into
	 * dictPEQData and the result array. Models not listed leave the map empty, so every slot stays
	 * null.
	 */
	public static void PushEnableFilterControl(Map<Integer, Integer> dictPEQData, final int cmdEnable) {
		try {
			int cnt,nrpn=0, value=0;
			TotalPEQ[] tmp = new TotalPEQ[dictPEQData.size()];
			Map<Integer, EQ_AUTO_ITEM> dictPEQ = new HashMap<Integer, EQ_AUTO_ITEM>();
			Map<Integer, Integer> sortMap = new TreeMap<Integer, Integer>();
			sortMap = Mixer_M1_Preset.preset1;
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
			// A key missing from dictPEQData or preset1, or past the array end, is logged and
			// skipped with its slot left null; the logged nrpn and value may belong to the
			// previous item.
			for (Map.Entry<Integer, EQ_AUTO_ITEM> item : dictPEQ.entrySet()) {
				try {
					cnt = item.getKey();
					nrpn = dictPEQData.get(cnt);
					value = sortMap.get(nrpn);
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

	/**
	 * Converts between a percent and a raw value; each listed range gives 81.92 raw per percent.
	 */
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
            // The switch truncates value, so 50.7 matches 50 and gives 4096; 400 gives 32766, not
            // 32768. Other values scale, e.g. 25 gives 2048.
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
                    ret = (int) (value * step);
                    break;
            }
		} else {
            float step = range / maxPercent;
            // Reverse: 4096 gives 50; results are held to 0..maxPercent.
            ret = Math.round((float) value / step);
            if (ret < 0) {
                ret = 0;
            } else if (ret > maxPercent) {
                ret = maxPercent;
            }
        }
		return ret;
	}
	/**
	 * value 0 maps to minVal both ways. Example: start 20, end 20020 and range 100 give step 200;
	 * real 10 gives 2020, and 2020 back gives 10, held to minVal..range.
	 */
	public static int CreateValueReal(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
	    int realvalue ;
	    if (value == 0) {
            realvalue = minVal;
        } else {
            double step = (float) (endValue - startValue) / range;
            if (getvalueforreal) {
                realvalue = (int) (startValue + value * step);
            } else {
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
	/**
	 * The step is the inverse of CreateValueReal's, and value 0 maps to startValue. Example: start
	 * 10, end 110 and range 200 give step 2; real 60 gives 100, and 100 back gives 60.
	 */
	public static int CreateValueRealOther(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
        int realvalue;
        if (value == 0) {
            realvalue = startValue;
        } else {
			float step = (float)range / (endValue - startValue);
            if (getvalueforreal) {
                realvalue = (int) Math.floor((value - startValue) * step);
            } else {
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
	/**
	 * 48 raw units per step. Real: 2.5 rounds to 3 and gives 144. Back: 100 gives 2.08 and 1000
	 * gives 21, after holding to minVal..range.
	 */
	public static float CreateList_PreDelay(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
		float realvalue;
		if (value == 0) {
			realvalue = startValue;
		} else {
			if (getvalueforreal) {
				realvalue = Math.round(value) * 48;
			} else {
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
	public static int CreateList_NG_Threshold(final int startValue, final int endValue, final int range, final int minVal, float value, final boolean getvalueforreal) {
		int realvalue;
		if (getvalueforreal) {
			// Example: range 32768 and value -30 give 25088; the result is held to minVal..32767.
			realvalue = ((int) (range + 256*value));
			if (realvalue < minVal){
				realvalue = minVal;
			}else if (realvalue > 32767){
				realvalue = 32767;
			}
		} else {
			// 32767 is lifted to 32768 so the capped top list value lines up with the 256 grid.
			if (value == 32767){
				value = 32768;
			}
			// Only the integer part of value is scaled.
			realvalue = (32768 - ((int) value * 256));
			if (realvalue < startValue) {
				realvalue = startValue;
			}else if (realvalue > endValue){
				realvalue = endValue;
			}
		}
		MyLog.d("CmdNrpn","CreateList_NG_Threshold==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=realvalue="+realvalue+"=value="+value+"=real="+getvalueforreal);

		return realvalue;
	}
	/**
	 * Same arithmetic as the numeric CreateList_NG_Threshold.
	 */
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
			realvalue = (32768 - ((int) value * 256));
			if (realvalue < startValue) {
				realvalue = startValue;
			}else if (realvalue > endValue){
				realvalue = endValue;
			}
		}
		MyLog.d("CmdNrpn","CreateList_NG_Attack==endValue="+endValue+"=startValue="+startValue+"=range="+range+"=realvalue="+realvalue+"=value="+value+"=real="+getvalueforreal);
		return realvalue;
	}
	public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Threshold(String minValueStr){
		MyLog.d("CmdNrpn","=CreateList_NG_Threshold=minValueStr="+minValueStr);
		List<TEXTBOX_ARR_VALUES> NG_Threshold = new ArrayList<TEXTBOX_ARR_VALUES>();
		int min = 0;
		int max = 32768;
		String minRange = "-90dB";
		String maxRange = "-30dB";
		// Raw steps of 256 from 0 to 32768 give 129 entries, labelled -128dB up to 0dB.
		for (int i = min; i <= max; i+=256){
			TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
			int dbValue = -(32768 - i)/256;
			val.valint = i;
			// The 0dB entry is capped at 32767.
			if (val.valint >= 32767){
				val.valint = 32767;
			}
			if (i == 0){
				val.valstr= minValueStr;
			}
			else {
				val.valstr = String.format("%ddB", dbValue);
			}
			NG_Threshold.add(val);
		}
		int minPos =0;
		int maxPos = NG_Threshold.size();
		int i=0;
		for (TEXTBOX_ARR_VALUES item : NG_Threshold ){
			if (item.valstr.equals(minRange)){
				minPos = i;
			}else if (item.valstr.equals(maxRange)){
				maxPos = i;
			}
			i++;
		}
		// "-90dB" sits at index 38 and "-30dB" at 98, so after these shifts the list keeps indices
		// 37..98: 62 entries from raw 9472 (-91dB) up to -30dB.
		minPos=minPos-1;
		maxPos=maxPos+1;
		MyLog.d("CmdNrpn","CreateList_NG_Threshold=minPos="+minPos+"=maxPos="+maxPos+"=="+NG_Threshold.size());
		NG_Threshold.subList(maxPos, NG_Threshold.size()).clear();
		NG_Threshold.subList(0, minPos).clear();
		TEXTBOX_ARR_VALUES item = new TEXTBOX_ARR_VALUES();
		item.valint = 0;
		item.valstr=minValueStr;
		// The slot below -90dB becomes the entry labelled minValueStr with raw 0.
		NG_Threshold.set(0, item);
		return NG_Threshold;
	}
	public static List<TEXTBOX_ARR_VALUES> CreateList_NG_Attack(){
		List<TEXTBOX_ARR_VALUES> NG_Attack= new ArrayList<TEXTBOX_ARR_VALUES>();
		int iVal_01ms;
		String prevVal="";
		for (int i=0; i<=32767; i++){
			TEXTBOX_ARR_VALUES val = new TEXTBOX_ARR_VALUES();
			// Attack time in seconds is (1/48000)*((55552-i)/65534)^-8 and rises with i: i=0 gives
			// about 78 us, i=32767 about 98 ms.
			double value = (1/48000.0)*Math.pow((55552.0-i)/65534,-8);
			// Time in tenths of a millisecond, truncated; under 9 (below 0.9 ms) the label keeps
			// one decimal, otherwise whole milliseconds.
			iVal_01ms = (int)(10000*value);
			if (iVal_01ms < 9){
				val.valstr = String.format("%.1fms",Math.floor(iVal_01ms)/10);
				val.valint = i;
				// Labels never fall as i grows, so skipping a repeat of the previous label removes
				// every duplicate and keeps the smallest raw value for each label.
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
		// The first and last entries are relabelled with fixed names; their raw values stay 0 and
		// 32767.
		TEXTBOX_ARR_VALUES item = NG_Attack.get(0);
		item.valstr = "FAST (80us)";
		NG_Attack.set(0,item);
		TEXTBOX_ARR_VALUES item1 = NG_Attack.get(NG_Attack.size()-1);
		item1.valstr = "SLOW (100ms)";
		NG_Attack.set(NG_Attack.size()-1,item1);

		return NG_Attack;
	}
}
