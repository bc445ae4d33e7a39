package vn.com.telremex.until;

import android.content.Context;

import com.example.echo.MyApplication;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import vn.com.telremex.MyLog.MyLog;

/**
 * NRPN tables and helpers: device info, NRPN maps, hash and hex utilities, and the
 * routines that push the home tab and other control values into the NRPN map.
 */
public class CmdNrpn {

	private static Context context;

	public static InfoDevice infoDevice = new InfoDevice();
	
	public static int TAB_Home_NumPoint = 0;
	public static Map<Integer,TotalPEQ[]> tabPEQfreq = new TreeMap<Integer,TotalPEQ[]>();
	/**
	 * Null until assigned elsewhere; ReadConfig and the Push methods assume it is set.
	 */
	public static Map<Integer,iNRPN> dictNrpn = null;
	
	/**
	 * Order defines each command's position in the home tab.
	 */
	public static List<Integer> Cmd_TabHome= Arrays.asList(25158,25154,25155,25159,25156,25160,25157,25161 ); 
	

	/**
	 * The last entry is dropped for older versions by PushOtherControl.
	 */
	public static List<Integer> AK_Cmd_OtherControl = Arrays.asList(24638, 24639, 24936, 24937,
			24586, 24590, 24642,
			24948, 24950, 24654, 24637);

	
	
	/**
	 * Band count with start and end frequency for automatic PEQ band placement on one channel.
	 */
	public static class EQ_AUTO_ITEM {
		private int count;
		private int startFreq;
		private int endFreq;
		
		EQ_AUTO_ITEM( int count,  int startFreq,  int endFreq)
		{
			setcount(count);
			setstartFreq(startFreq);
			setendFreq(endFreq);
		}
		public void setcount(int value) { 	count = value;	}
		public void setstartFreq(int value) { 	startFreq = value;	}
		public void setendFreq(int value) { 	endFreq = value;	}
		
		public int getcount() { return count;	}
		public int getstartFreq() { return startFreq;	}
		public int getendFreq() { return endFreq;	}
	}
	
	/**
	 * Per-channel automatic PEQ layout for K3S; mics 3 and 4 use the FBC band count.
	 */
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
	
	/**
	 * AK defines automatic layout only for the first mic and first music channel.
	 */
	public static Map<Integer,EQ_AUTO_ITEM> dictPEQfreqAKAuto= new TreeMap<Integer,EQ_AUTO_ITEM>()
	{
		{
			put(PEQ_VALUE.MIKE1, new EQ_AUTO_ITEM(PEQ_BANDS.AK_MIC,20,16000));
			put(PEQ_VALUE.MUSIC1, new EQ_AUTO_ITEM(PEQ_BANDS.AK_MUSIC,50,16000));

		}
	};
	/**
	 * A TreeMap keeps keys in ascending order, which keeps GetHashNRPN repeatable.
	 */
	public static Map<Integer,Integer> dictCurrentNrpnForCheckSync = new TreeMap<Integer,Integer>();

	public static void initContext(Context current) {
		context = current;
	}

	/**
	 * ixml picks the "Model_" prefix, otherwise "Mixer_". Codes 1, 4 and 0x12D all map to M1.
	 */
	public static String getModelName(int value, boolean ixml)
	{
		String name = "";
		switch (value)
		{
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
		case 0x12E:
			if(ixml)
				name =  "Model_AK"; 
			else
				name =  "Mixer_AK";	
			break;
		// 0 gives "Invalid" whatever ixml is; unknown codes give an empty string.
		case 0:
			name =  "Invalid";
			break; 
		default: 
			break;
		}
		return name;
	}
	
	public static int lengthCmdServer = 0;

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
	
	public static class TEXTBOX_ARR_VALUES {

		private String valstr;
		private int valint;
		private String valstrEx;

		public void setvalstr(String value) {	this.valstr = value; }
		public void setvalint(int value) {	this.valint = value; }
		public void setvalstrEx(String value) {	this.valstrEx = value; }

		public String getvalstr() {	return this.valstr; }
		public int getvalint() {	return this.valint; }
		public String getvalstrEx() {	return this.valstrEx; }
	}
	
	/**
	 * Links a command value to its tab and position; unbound commands carry cmdNoUsing in both.
	 */
	public static class iNRPN{
		private int iTabIndex;
		private int iPosition;
		private int ivalue;
		
		public iNRPN() {}
		public iNRPN(int TabIndex, int Position,int value) {
			setiTabIndex(TabIndex);
			setiPosition(Position);
			setivalue(value);
		}

		public void setiTabIndex(int value) {
			this.iTabIndex = value;
		}

		public void setiPosition(int value) {
			this.iPosition = value;
		}
		
		public void setivalue(int value) {
			this.ivalue = value;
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
	static final char[] hexArray = "0123456789ABCDEF".toCharArray();
	
	private static boolean iFisrt = false;

	/**
	 * Each byte becomes two uppercase hex digits plus a space, e.g. {0x0A, 0xFF} gives "0A FF "
	 * with a trailing space.
	 */
	public static String bytesToHex2(byte[] bytes) {
		char[] hexChars = new char[bytes.length * 2];
		for (int j = 0; j < bytes.length; j++) {
			int v = bytes[j] & 0xFF;
			hexChars[j * 2] = hexArray[v >>> 4];
			hexChars[j * 2 + 1] = hexArray[v & 0x0F];
		}
		String hexString = new String(hexChars);
		String resultStr = "";
		for (int i = 0; i < hexString.length(); i++) {
			resultStr += hexString.charAt(i);
			if (i % 2 == 1) {
				resultStr += " ";
			}
		}

		return resultStr;
	}
	
	/**
	 * Compares through the hex text; any exception, such as a null array, yields false.
	 */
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
	/**
	 * With iTrue the array is appended to the list; otherwise the list is copied into the array,
	 * which must be at least as long as the list.
	 */
	public static void addByteArrayToArrayList(byte[] bytes, ArrayList<Byte> nBytes, boolean iTrue) {
		int i = 0;
		if (iTrue) {
			while (i < bytes.length) {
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
	public static byte[] GetHashNRPN(Map<Integer, Integer> allNrpns) {
		byte[] hashBytes;
		
		// A null or empty map gives a zero-filled 32-byte array without hashing.
		if ((allNrpns == null) || (allNrpns.size() <= 0)) {
			hashBytes = new byte[32];
		} else {
			ArrayList<Byte> nBytes = new ArrayList<Byte>();
			// Key then value for each entry, so the hash depends on iteration order; pass a sorted
			// map such as a TreeMap for a repeatable result.
			for (Map.Entry<Integer, Integer> item :  allNrpns.entrySet()) {				
	            byte[] tmp = Sha256x.ToBytes( item.getKey(), false, 2);
	            addByteArrayToArrayList(tmp, nBytes, true);
				
	            tmp = Sha256x.ToBytes( item.getValue(), false, 2);
	            addByteArrayToArrayList(tmp, nBytes, true);				
			}
			
			byte[] data = new byte[nBytes.size()];
			addByteArrayToArrayList(data, nBytes, false);
			hashBytes = Sha256x.sha256_hash(data);


		}
		return hashBytes;
	}
	public static boolean ReadConfig(byte[] nBytes) 
	{
		boolean iDif = false;
		
		lengthCmdServer = 0;
		int i = 0;
		while (i + 3 < nBytes.length) {
			// Records are 4 bytes each: a big-endian 16-bit command then a big-endian 16-bit
			// value, e.g. 62 46 00 10 gives cmd 25158, value 16. Trailing bytes that do not fill a
			// whole record are ignored.
			int cmd = ((nBytes[i] & 255) << 8) | (nBytes[i+1] & 255);
			int value = ((nBytes[i+2] & 255) << 8) | (nBytes[i+3] & 255);
			i += 4;
			// Counts every full record, including those skipped below for cmd 0.
			lengthCmdServer++;
			if (cmd > 0 && value >= 0) {
				try {
					// A command not yet in dictNrpn makes get() return null, so the resulting
					// exception routes it to the catch, which adds it.
					int valueCurrent = dictNrpn.get(cmd).getivalue();
					if (valueCurrent != value) {
						dictNrpn.get(cmd).setivalue(value);
						if(!iDif)
							iDif = true;
					}
				} catch (Exception e) {
					// Unknown command: keep its value but mark it as not bound to any tab
					iNRPN iVal = new iNRPN();
					iVal.setivalue(value);
					iVal.setiTabIndex(PEQ_VALUE.cmdNoUsing);
					iVal.setiPosition(PEQ_VALUE.cmdNoUsing);
					dictNrpn.put(cmd, iVal);
					if(!iDif)
						iDif = true;
				}
			}
		}
		MyLog.d("CmdNrpn", "=ReadConfig end iDif="+iDif+"=size="+dictNrpn.size());
		// True when any known value changed or an unknown command was added; dictNrpn must be set
		// before calling.
		return iDif;
	}

	public static void PushTabHomeControl() {
		
        // TAB_Home_NumPoint must not exceed the size of Cmd_TabHome, and preset1 must hold every
        // command used, or unboxing a missing value throws.
        TotalPEQ[] tmp = new TotalPEQ[TAB_Home_NumPoint];
        Map<Integer, Integer> listPreset = new TreeMap<Integer,Integer>();
		listPreset = Mixer_M1_Preset.preset1;
        for(int i = 0 ; i < TAB_Home_NumPoint; i++)
        {
            int  nrpn = Cmd_TabHome.get(i);
        	int value = listPreset.get(nrpn);
        	// The position is the index in Cmd_TabHome, so reordering that list moves controls
        	// within the home tab.
        	dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.TabHOME, i, value));	
        	tmp[i] = new TotalPEQ();
        	tmp[i].setfvalue(value);
        	tmp[i].setidfvalue(nrpn);
        }
        MyLog.d("CmdNrpn", "PushTabHomeControl=TAB_Home_NumPoint="+TAB_Home_NumPoint);
        tabPEQfreq.put(PEQ_VALUE.TabHOME,tmp);	
	}

	public static void PushOtherControl() {
		List<Integer> listCMD = null;
        Map<Integer, Integer> listPreset = new TreeMap<Integer,Integer>();
		listPreset = Mixer_M1_Preset.preset1;

		// The model must be one of those listed; any other leaves listCMD null and the size call
		// below throws.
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
		// With iVersionNew of 1 or less the last command of the list is left out.
		if(MyApplication.iVersionNew > 1)
		{
			length = listCMD.size();
		}
		else
		{
			length = listCMD.size()-1;
		}
        TotalPEQ[] tmp = new TotalPEQ[length];
        for(int i = 0 ; i < length; i++)
        {
            int  nrpn = listCMD.get(i);
            try {
            	 // A command missing from the preset is logged and its slot in tmp stays null, so
            	 // readers of this tab must accept null entries.
            	 int value = listPreset.get(nrpn);
                 // Position stays the list index even when an earlier command failed.
                 dictNrpn.put(nrpn, new iNRPN(PEQ_VALUE.cmdOtherControl, i, value));	
                 tmp[i] = new TotalPEQ();
                 tmp[i].setfvalue(value);
                 tmp[i].setidfvalue(nrpn);
			} catch (Exception e) {
				MyLog.e("CmdNrpn", "=PushOtherControl fail=nrpn="+nrpn);
			}
       
        }

        MyLog.d("CmdNrpn", "PushOtherControl length="+length+"=size="+listCMD.size()+"=="+MyApplication.iVersionNew);
        tabPEQfreq.put(PEQ_VALUE.cmdOtherControl,tmp);	
	}

	/**
	 * Steps of 100 up to 2000, then steps of 1000 up to 20000, 38 values in all.
	 */
	static double[] specialFreqRank =
		{
			100 , 200 , 300 , 400 , 500 , 600 , 700 , 800 , 900 , 1000 , 1100, 1200,1300, 1400, 1500,
			1600,1700, 1800, 1900, 2000 , 3000 , 4000 , 5000 , 6000, 7000, 8000, 9000, 10000,
			 11000, 12000, 13000, 14000, 15000, 16000, 17000, 18000, 19000, 20000
		};
}
