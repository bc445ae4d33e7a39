package vn.com.telremex.until;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import vn.com.telremex.MyLog.MyLog;

@SuppressWarnings({"unused","unchecked","rawtypes"})
public class CmdNrpn {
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

	// This single shared instance is read by getMODE, so its model must be set before slider modes
	// are looked up.
	public static InfoDevice infoDevice = new InfoDevice();

	public static int Echo_Delay_min = 20;
	public static int Echo_Delay_max = 250;
	public static int Echo_Reverb_PreDelay_max = 340;

	public static int Threshold_max = 0;
	public static int Threshold_min = -128;

	// Level words run 0x100 per dB with 0 dB at 0x7400, so -90 dB is 0x7400 - 90 * 0x100 = 0x1A00;
	// +12 dB would be 0x8000 and is held at 0x7FFE, the same value as maxRange.
	public static class RANGE_VALUE {
		public static int dB_minus_90dB = 0x1A00;
		public static int dB_minus_48dB = 0x4400;
		public static int dB_minus_36dB = 0x5000;
		public static int dB_minus_24dB = 0x5C00;
		public static int dB_minus_12dB = 0x6800;
		public static int dB_minus_6dB = 0x6E00;

		public static int dB_0dB = 0x7400;
		public static int dB_plus_3dB = 0x7700;
		public static int dB_plus_6dB = 0x7A00;
		public static int dB_plus_12dB = 0x7FFE;

		public static int linear_Half = 0x4000;
		public static int linear_Full = 0x7FFE;

		public static int maxRange = 0x7FFE;
	}

	// biquad Address Data EQ
	public static class BIQUAD_CMD {
		/**
		 * Each filter block has T at its base, G at base + 0x40, F at base + 0x100 and Q at F +
		 * 0x40, so MIKE1 gives 0x3000, 0x3040, 0x3100 and 0x3140; bases step by 0x200.
		 */
		public static int BIQUAD_CMD_SIZE = 0x0040;

		public static int BIQUAD_CMD_MIKE1_T = 0x3000;
		/**
		 * The G and Q fields are computed once when the class initializes, so a later change to
		 * BIQUAD_CMD_SIZE does not move them.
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

		/**
		 * This is the base the block after MIKE4 (0x5800) would start at.
		 */
		public static int BIQUAD_CMD_MAX = 0x5A00;
	}

	// Each row is matched by getValueCmd_FBC_MODE as {detect, attenuation, range, release step},
	// and its list index is the returned mode, so row order matters.
	public static List<int[]> FBC_mode_list = new ArrayList();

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

	public static class EQ_AUTO_ITEM {
		private int count = 0;
		private int startFreq = 0;
		private int endFreq = 0;

		EQ_AUTO_ITEM(int icount, int iistartFreq, int iendFreq) {
			setcount(icount);
			setstartFreq(iistartFreq);
			setendFreq(iendFreq);
		}

		public void setcount(int value) {
			count = value;
		}

		public void setstartFreq(int value) {
			startFreq = value;
		}

		public void setendFreq(int value) {
			endFreq = value;
		}

		public int getcount() {
			return count;
		}

		public int getstartFreq() {
			return startFreq;
		}

		public int getendFreq() {
			return endFreq;
		}
	}

	public static class InfoDevice {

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

	// This stays null until it is assigned; the lookups below catch the resulting exception and
	// fall back to a default.
	public static Map<Integer, iNRPN> dictNrpn = null;
	
	// Maps an nrpn to the slider conversion mode used by getValueSlider
	public static int getMODE(int nrpn) {
		// An nrpn that is not listed keeps mode 0, and getValueSlider has no branch for 0, so its
		// value comes out as 0.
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
		// This logs the mode before the model 104 override below, so the log can differ from the
		// returned mode.
		MyLog.d("CmdNrpn", "getMODE==id=" + nrpn + "=value=" + getMode);
		if (infoDevice.getmodel() == 104) {
			if (nrpn == 24637) {
				getMode = 26;
			}
		}

		return getMode;
	}

	public static float getValueDisplay(float progress, int nrpn, boolean iRealValue) {
		int mode = getMODE(nrpn);
		float value = getValueSlider(mode, progress, iRealValue);
		return value;
	}

	public static float getValueSlider(int mode, float progress24, boolean getvalueforreal) {
		float realvalue = 0;
		if (mode == 23)
		{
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
			realvalue = CreateValueReal(0, RANGE_VALUE.linear_Full, 100, 0, progress24, getvalueforreal);
		} else if (mode == 17) {
			realvalue = CreateValueRealOther(Echo_Delay_min, Echo_Delay_max, 32767, 0, progress24, getvalueforreal);
		} else if (mode == 27)
		{
			realvalue = CreateList_LinearValue(100, progress24, getvalueforreal);
		} else if (mode == 28) {
			realvalue = CreateList_LinearValue(200, progress24, getvalueforreal);
		} else if (mode == 29) {
			realvalue = CreateList_LinearValue(400, progress24, getvalueforreal);
		} else if (mode == 14) {
			realvalue = CreateList_PreDelay(0, Echo_Reverb_PreDelay_max, 32760 / 2, 0, progress24, getvalueforreal);
		} else if (mode == 19) {
			// This branch ignores getvalueforreal and only shifts the position down by one.
			realvalue = (float) (progress24 - 1);
		} else if (mode == 6) {
			realvalue = CreateList_NG_Threshold(Threshold_min, Threshold_max, 0x8000, 0, progress24, getvalueforreal);
		}

		MyLog.d("CmdNrpn", "=getValueSlider=mode=" + mode + "=value=" + progress24 + "=getvalueforreal="
				+ getvalueforreal + "=realvalue=" + realvalue);
		return realvalue;
	}

	public static int getEnableWidthType(int indexType) {
		int valueFilterBand = 1;
		try {
			// An index missing from dictPEQenable makes the unboxing throw, and the catch returns
			// 1; an nrpn missing from dictNrpn instead returns 0 from getValueCmd.
			int nrpn = dictPEQenable.get(indexType);
			valueFilterBand = getValueCmd(nrpn);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return valueFilterBand;
	}

	public static int getValueCmd(int nrpn) {
		// A null map or an unknown nrpn both return 0, which cannot be told apart from a stored 0.
		int getvalue = 0;
		try {
			getvalue = dictNrpn.get(nrpn).getivalue();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return getvalue;
	}

	public static float GetQStep(double curQ, boolean isUp, boolean isRealValue) {
		// one step is an eighth of an octave
		float relativePercent = (float) Math.pow(2, (1F / 8));
		// Up, the step is curQ * (2^(1/8) - 1), about 9.05%; down it is curQ * (1 - 2^(-1/8)),
		// about 8.3%.
		float _step = 1;
		if (isUp == true) {
			float nextQ = (float) curQ * relativePercent;
			_step = (float) (nextQ - curQ);
		} else {
			float nextFreq = (float) curQ / relativePercent;
			_step = (float) (curQ - nextFreq);
		}

		// The step is cut to one decimal toward zero: curQ 10 up gives 0.905, then 0.9, which the
		// floor below raises to 1 for real values and leaves at 0.9 otherwise.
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

	public static double GetValueBetweenFreq(double prevFreq, double nextFreq, boolean isUp) {
		// With no special frequency crossed, the plain next frequency is returned.
		double valueFreq = nextFreq;
		// Only entries before the last one of specialFreqRank are checked, and the first one
		// crossed in array order wins; an empty array skips the loop.
		for (int i = 0; i < specialFreqRank.length - 1; i++) {
			// Going up, an entry strictly above prevFreq and at or below nextFreq snaps the result
			// onto it; going down mirrors this.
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

	public static float GetHzStep(double curFreq, boolean isUp) {
		// one step is a 48th of an octave
		float relativePercent = (float) Math.pow(2, (1F / 48));
		double nextFreq = curFreq;
		// The step is 1/48 octave, a ratio of about 1.01455: 1000 Hz up gives 1014.55, so the step
		// is 14.55 and the returned value is 14.
		float _step = 1;
		if (isUp) {
			nextFreq = curFreq * relativePercent;
			// Snapping onto a special frequency can make the step shorter than the plain ratio
			// gives.
			nextFreq = GetValueBetweenFreq(curFreq, nextFreq, isUp);
			_step = (float) (nextFreq - curFreq);
			// A low frequency gives a step under 1 Hz (50 Hz up gives about 0.73), so it is raised
			// to 1 to make sure the frequency still moves.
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
		// Casting to int drops the fraction, so the returned step is a whole number of Hz even
		// though the type is float.
		return (int) (_step);
	}

	public static int getValueCmd_FBC_MODE() {
		// This returns -1 when no row matches, when dictNrpn is null or lacks one of the four
		// nrpns, or when a row has fewer than four entries.
		int valuemode = -1;
		try {
			int valueFBC_DETECT = dictNrpn.get(24580).getivalue();
			// The second column is 24582 and the third is 24581, so the row order is not the
			// numeric nrpn order.
			int valueFBC_ATTENUATION = dictNrpn.get(24582).getivalue();
			int valueFBC_RANGE = dictNrpn.get(24581).getivalue();
			int valueFBC_RELEASE_STEP = dictNrpn.get(24679).getivalue();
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

}
