/*
 * Static lookup tables and helpers that turn device parameter codes into band tables and value
 * lists, all driven by the shared deviceInfo.modelId, which callers must set before anything else
 * here is used. The model predicates near the end sort model numbers into groups. The init and
 * build methods use those groups to fill bandsByModel with BandState arrays and levelsByCode with
 * LevelEntry records read from IntegerLookupTable.table. The range and control checks then compare
 * incoming codes against those arrays. getOptions picks the Option list for a code by model group,
 * and findNearestIndex maps a raw value to a position in that list, while startOptionLoader fills
 * many of those lists on background threads. computeHash, copyBytes, toHexString and bytesEqual
 * turn code-value maps into SHA-256 digests and compare byte arrays.
 */
package app.device;

import vn.com.telremex.until.Sha256x;

import com.example.echo.MyApplication;

import vn.com.telremex.Mi30.DeviceState;

import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class AudioTables {
	/**
	 * Identity of the connected device. Every field starts as an empty string or zero, so the
	 * bootLoader string checks below see "" rather than null until something assigns it. modelId
	 * drives nearly every branch in the enclosing class.
	 */
	public static class DeviceInfo{
		public  String name="";
		public  String label="";
		public  String versionMajor="";
		public  String versionMinor="";
		public  String serial="";
		public  String region="";
		public String firmware="";
		public int code=0;
		public String bootLoader="";
		public String extra="";
		public int modelId=0;
		public DeviceInfo() {
			super();
		}
		/**
		 * Joins the two parts with a dot, so major "2" and minor "5" give "2.5"; with both left
		 * empty it returns ".".
		 */
		public String getVersion(){
			return versionMajor+"."+versionMinor;
		}
		public int getCode() {
			return code;
		}
		public int getModelId(){

			return modelId;
		}
	}
	/**
	 * Links a parameter code to where it sits in bandsByModel. pid holds the map key the builders
	 * used (102, 105, 104, 101 or the modelId passed to buildBandTable), lowCode holds the slot
	 * within that array, and index holds the value read from IntegerLookupTable.table for the
	 * code.
	 */
	public static class LevelEntry{
		public int pid;
		public int lowCode;
		public int index;

		public LevelEntry(final int pid, final int lowCode, final int index) {
			super();
			this.pid = pid;
			this.lowCode = lowCode;
			this.index = index;
		}

		public LevelEntry() {
			super();
		}

		/**
		 * getValue and getIndex read the same field, and setValue and setIndex both write it;
		 * getBandIndex reads that field directly.
		 */
		public int getValue() {
			return index;
		}

		public int getSourceId() {
			return pid;
		}

		public int getIndex() {
			return index;
		}

		public void setValue(int value) {
			this.index = value;
		}

		public void setSourceId(int pid) {
			this.pid = pid;
		}

		public void setIndex(int index) {
			this.index = index;
		}
	}

	private static List<Integer> response=new ArrayList<>();
	/**
	 * Shared by every method here. Its modelId picks preset tables, option lists and range checks,
	 * so changing it after the tables are built leaves bandsByModel describing the previous model.
	 */
	public static DeviceInfo deviceInfo =new DeviceInfo();
	/**
	 * Sizes the array and the loop in initBandTable101. It is a signed byte, and a value above the
	 * 8 codes in bandIdsFor101 makes get throw IndexOutOfBoundsException there.
	 */
	public static byte bandCount =0;
	/**
	 * gainZero and gainEight supply model 304's preset entries at slots 0 and 8 in buildBandTable,
	 * where only the slot keys are used.
	 */
	public static byte gainZero =0;
	public static byte gainEight =0;
	public static byte gainFour =0;
	public static byte gainFive =0;
	public static byte gainSix =0;

	public static byte gainSeven =0;
	public static byte gainNine =0;
	public static byte gainTen =0;
	/**
	 * Maps a table key to a BandState array. The range checks read keys 0, 8, 21, 1 and 2. The
	 * init methods store under 102, 105, 104 and 101, and buildBandTable stores under its modelId
	 * argument. Each put replaces the whole array for that key.
	 */
	public static Map<Integer, BandState[]> bandsByModel = new LinkedHashMap<>();
	/**
	 * Maps a parameter code to its LevelEntry. A later build for the same code replaces the entry
	 * but keeps the code's original place in iteration order, as LinkedHashMap does on
	 * re-insertion.
	 */
	public static Map<Integer, LevelEntry> levelsByCode = new LinkedHashMap<>();
	/**
	 * Full-scale voltage used by buildDbOptions. Each label's volts are 10^(dB/20) times this
	 * value, so the top step (f = 0) reads 13.0V.
	 */
	public static float maxLevel=13f;
	public static int ChunkSize=20;
	public static int maxFrequency=20000;
	public static int bandLimit4000 =10;
	public static int level=24000;
	public static float percentage1=0.5f;
	public static float percentage2=99.9f;
	public static float percentage3=2.0f;
	public static float percentage4=100;
	/**
	 * minGain and centerFrequency shape code 12360's list in buildOptionsForCode, and step sets
	 * the range of findGainIndex.
	 */
	public static int minGain=-24;
	public static int offset24=24;
	public static int threshold100dB=-30;
	public static int maxGraphGain=30;
	public static int gainGridStep=6;
	public static int step=12;
	public static float centerFrequency=500.0f;
	public static int minDbValue=140;
	public static int maxDbValue=70;
	public static int maxPercentAlt=100;

	/**
	 * Its length, 5, is the limit BandState.setSelected applies for models outside the hall and
	 * room group.
	 */
	public static String[] modeNames=new String[]{"Peak", "LSF", "HPF", "HSF", "LPF"};
	public static String[] roomNames=new String[]{"Room.A", "Room.B", "Room.C", "Hall.A", "Hall.B", "Hall.C", "Hall.D"};

	/**
	 * initBandTable101 takes the first bandCount codes in this order, so slot i of table 101 holds
	 * the i-th code here.
	 */
	public static List<Integer> bandIdsFor101=Arrays.asList(25158, 25154, 25155, 25159, 25156, 25160, 25157, 25161);
	/**
	 * buildBandList uses this list for models 1, 4, 301 and 303, and list order becomes slot order
	 * in table 104.
	 */
	public static List<Integer> allSupportedIndexes=Arrays.asList(24638, 24639, 24936, 24937, 24938, 24650, 24651, 24652,
			24649, 24580, 24582, 24581, 24586, 24595, 24587, 24590, 24591, 24592, 24593, 24599, 24600, 24642, 24948, 24949,
			24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837, 24838, 24847, 24848, 24850, 24851, 24873, 24874, 24876,
			24877, 24679);
	/**
	 * supportedIndexes104, supportedIndexes105, indexHM and index304 play the same role for models
	 * 104, 105, 100 and 304.
	 */
	public static List<Integer> supportedIndexes104=Arrays.asList(24638, 24639, 24640, 24641, 24936, 24937, 24938, 24650,
			24651, 24652, 24649, 24582, 24581, 24586, 24595, 24587, 24590, 24591, 24592, 24593, 24599, 24600, 24642, 24948,
			24949, 24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837, 24838, 24847, 24848, 24850, 24851, 24860, 24861,
			24863, 24864, 24873, 24874, 24876, 24877, 24679, 24842, 24855, 24868, 24881, 24843, 24856, 24869, 24882, 24844,
			24857, 24870, 24883, 24841, 24854, 24867, 24880, 24840, 24853, 24866, 24879, 24681, 24682, 24683, 24684, 24685);
	public static List<Integer> supportedIndexes105=Arrays.asList(24638, 24639, 24936, 24937, 24938, 24650, 24651, 24652,
			24649, 24582, 24581, 24586, 24595, 24587, 24590, 24591, 24592, 24593, 24599, 24600, 24642, 24948, 24949, 24950,
			24654, 24655, 24656, 24653, 24834, 24835, 24837, 24838, 24847, 24848, 24850, 24851, 24860, 24861, 24863, 24864,
			24873, 24874, 24876, 24877, 24679, 24842, 24855, 24868, 24881, 24843, 24856, 24869, 24882, 24844, 24857, 24870,
			24883, 24841, 24854, 24867, 24880, 24840, 24853, 24866, 24879, 24681, 24682, 24685);
	public static List<Integer> indexHM=Arrays.asList(24638, 24936, 24937, 24938, 24639, 24939, 24940, 24941, 24586, 24587,
			24589, 24590, 24591, 24592, 24593, 24595, 24584, 24599, 24600, 24650, 24651, 24652, 24649, 24580, 24582, 24581,
			24642, 24948, 24949, 24950, 24654, 24655, 24656, 24653, 24834, 24835, 24837, 24838, 24842, 24843, 24844, 24841,
			24840, 24847, 24848, 24850, 24851, 24855, 24856, 24857, 24854, 24853, 24860, 24861, 24863, 24864, 24868, 24869,
			24870, 24867, 24866, 24873, 24874, 24876, 24877, 24881, 24882, 24883, 24880, 24879, 24886, 24887, 24889, 24890,
			24894, 24895, 24896, 24893, 24892, 24899, 24900, 24902, 24903, 24907, 24908, 24909, 24906, 24905);
	public static List<Integer> index304=Arrays.asList(24638, 24639, 24586, 24590, 24591, 24595, 24642, 24637);
	private static List<Integer> singleIndex=Arrays.asList(24642);

	/**
	 * Maps a key to ChannelMap(primary, secondary, primaryAlt, base); the constructor takes
	 * secondary before primaryAlt. In every entry primary is base plus 256, secondary is primary
	 * plus 64, and primaryAlt is base plus 64. Entry 0 gives base 12288, primaryAlt 12352, primary
	 * 12544 and secondary 12608. isControlCode reads primaryAlt of entries 0 and 8 for model 304.
	 */
	public static Map<Integer, ChannelMap> presetEntries=new LinkedHashMap<Integer, ChannelMap>(){
		{
			put(0,new ChannelMap(12544,ChannelOffsets.offsetB,ChannelOffsets.offsetA,12288));
			put(1,new ChannelMap(13056,ChannelOffsets.offsetD,ChannelOffsets.offsetC,12800));
			put(2,new ChannelMap(22272,ChannelOffsets.offsetAN,ChannelOffsets.offsetAM,22016));
			put(3,new ChannelMap(22784,ChannelOffsets.offsetAP,ChannelOffsets.offsetAO,22528));
			put(4,new ChannelMap(13568,ChannelOffsets.offsetF,ChannelOffsets.offsetE,13312));
			put(5,new ChannelMap(14080,ChannelOffsets.offsetH,ChannelOffsets.offsetG,13824));
			put(6,new ChannelMap(14592,ChannelOffsets.offsetJ,ChannelOffsets.offsetI,14336));
			put(7,new ChannelMap(15104,ChannelOffsets.offsetL,ChannelOffsets.offsetK,14848));
			put(8,new ChannelMap(15616,ChannelOffsets.offsetN,ChannelOffsets.offsetM,15360));
			put(9,new ChannelMap(16128,ChannelOffsets.offsetP,ChannelOffsets.offsetO,15872));
			put(10,new ChannelMap(16640,ChannelOffsets.offsetR,ChannelOffsets.offsetQ,16384));
			put(11,new ChannelMap(17152,ChannelOffsets.offsetT,ChannelOffsets.offsetS,16896));
			put(12,new ChannelMap(17664,ChannelOffsets.offsetV,ChannelOffsets.offsetU,17408));
			put(13,new ChannelMap(18176,ChannelOffsets.offsetX,ChannelOffsets.offsetW,17920));
			put(14,new ChannelMap(18688,ChannelOffsets.offsetZ,ChannelOffsets.offsetY,18432));
			put(15,new ChannelMap(19200,ChannelOffsets.offsetAB,ChannelOffsets.offsetAA,18944));
			put(16,new ChannelMap(19712,ChannelOffsets.offsetAD,ChannelOffsets.offsetAC,19456));
			put(17,new ChannelMap(20224,ChannelOffsets.offsetAF,ChannelOffsets.offsetAE,19968));
			put(18,new ChannelMap(20736,ChannelOffsets.offsetAH,ChannelOffsets.offsetAG,20480));
			put(19,new ChannelMap(21248,ChannelOffsets.offsetAJ,ChannelOffsets.offsetAI,20992));
			put(20,new ChannelMap(21760,ChannelOffsets.offsetAL,ChannelOffsets.offsetAK,21504));
			put(21,new ChannelMap(23296,ChannelOffsets.offsetAR,ChannelOffsets.offsetAQ,23040));
		}
	};

	// band position -> parameter code
	public static Map<Integer, Integer> frequencyAlias=new LinkedHashMap<Integer, Integer>(){
		{
			put(0,24577);
			put(1,24601);
			put(2,24645);
			put(3,24647);
			put(4,24585);
			put(5,24594);
			put(6,24609);
			put(7,24618);
			put(8,24625);
			put(9,24627);
			put(10,24629);
			put(11,24631);
			put(12,24657);
			put(13,24832);
			put(14,24845);
			put(15,24858);
			put(16,24871);
			put(17,24884);
			put(18,24897);
			put(19,24910);
			put(20,24923);
		}
	};

	private static Map<Integer, Integer> linkedCodes=new LinkedHashMap<Integer, Integer>(){
		{
			put(24586,24588);
			put(24610,24612);
			put(24595,24597);
			put(24619,24621);
			put(24834,24833);
			put(24847,24846);
			put(24860,24859);
			put(24873,24872);
			put(24886,24885);
			put(24899,24898);
			put(24912,24911);
			put(24925,24924);
			put(24660,24659);
		}
	};

	private static Map<Integer, Integer> zeroDefaults=new LinkedHashMap<Integer, Integer>(){
		{
			put(0,0);
			put(1,0);
			put(2,0);
			put(3,0);
			put(4,0);
			put(5,0);
			put(6,0);
			put(7,0);
			put(8,0);
			put(9,0);
			put(10,0);
		}
	};

	public static Map<Integer, Integer> levelDefaults=new LinkedHashMap<>();
	/**
	 * toHexString indexes this array with a 4-bit nibble, which gives uppercase digits.
	 */
	public static final char[] hexDigits="0123456789ABCDEF".toCharArray();

	/**
	 * One slot of a band table. The builders here set only minValue (the looked-up table value)
	 * and lowCode (the parameter code). The range checks compare a code against lowCode, highCode,
	 * lowCodeAlt and highCodeAlt of a table's first and last slots, so codes must rise from slot
	 * to slot for those spans to cover the table.
	 */
	public static class BandState {

		public float getMinValue() {
			return minValue;
		}

		public float minValue =0;
		public float maxValue =0;
		public float stepSize =0;
		public int selected =0;
		public int count =1;
		public int lowCode =0;
		public int highCode=0;
		public int lowCodeAlt=0;

		public int getCount() {
			return count;
		}

		public int getLowCode() {
			return lowCode;
		}

		public int getLowCodeAlt() {
			return lowCodeAlt;
		}

		public int getHighCode() {
			return highCode;
		}

		public int getHighCodeAlt() {
			return highCodeAlt;
		}

		public int highCodeAlt=0;
		public BandState(	) {
			super();
			this.minValue = 0;
			this.maxValue = 0;
			this.stepSize = 0;
			this.selected = 0;
			this.count = 1;
			this.lowCode = 0;
			this.highCode=0;
			this.lowCodeAlt=0;
			this.highCodeAlt=0;
		}

		public float getMaxValue() {
			return maxValue;
		}

		public float getStepSize() {
			return stepSize;
		}

		public int getSelected() {
			return selected;
		}
		/**
		 * An id at or past the name count for the device's group becomes 0, while a negative id is
		 * stored as given. For a model outside the hall and room group, 5 becomes 0 and 4 stays 4.
		 * For hall and room models the limit is the length of DeviceState.filterNames.
		 */
		public void setSelected(int id) {
			if(id>=(isHallOrRoomModel(deviceInfo.modelId)?DeviceState.filterNames.length:modeNames.length))
				id=0;

			this.selected = id;
		}

		public void setCount(int count) {
			this.count = count;
		}

		public void setMinValue(float minValue) {
			this.minValue = minValue;
		}

		public void setStepSize(float stepSize) {
			this.stepSize = stepSize;
		}

		public void setMaxValue(float maxValue) {
			this.maxValue = maxValue;
		}
	}

/**
 * Maps a band position to its code through frequencyAlias, then to the stored index through
 * getBandIndex; position 0 reads the levelsByCode entry for 24577. A position missing from
 * frequencyAlias unboxes null and throws NullPointerException, and the method returns 1 after
 * printing the trace. A known position whose code has no LevelEntry returns -1.
 */
public static int getBandValue(int position){
	int i=1;try{ i=getBandIndex(frequencyAlias.get(position));}catch(Exception ex){ex.printStackTrace(); }
	return i;
}

	/**
	 * A code with no LevelEntry makes get return null, so reading the field throws; the exception
	 * is dropped and -1 comes back.
	 */
	public static int getBandIndex(int code) {
		int index = -1;
		try {
			index = levelsByCode.get(code).index;
		} catch (Exception ex) {}
		return index;
	}

	/**
	 * Each id is a ChannelOffsets value plus 0, 1 or 2, so controlA0 is 12352 and controlA2 is
	 * 12354. Being static final, they copy the offsets' values when this class is initialised, and
	 * later writes to the non-final offsets don't reach them.
	 */
	public static class ControlIds {
		public static final int controlA0 =ChannelOffsets.offsetA+0;
		public static final int controlA2 =ChannelOffsets.offsetA+2;
		public static final int controlA1 =ChannelOffsets.offsetA+1;
		public static final int controlE0 =ChannelOffsets.offsetE+0;
		public static final int controlE1 =ChannelOffsets.offsetE+1;
		public static final int controlG0 =ChannelOffsets.offsetG+0;
		public static final int controlG1 =ChannelOffsets.offsetG+1;
		public static final int controlM0 =ChannelOffsets.offsetM+0;
		public static final int controlM2 =ChannelOffsets.offsetM+2;
		public static final int controlM1 =ChannelOffsets.offsetM+1;
		public static final int controlQ0 =ChannelOffsets.offsetAQ+0;
		public static final int controlQ2 =ChannelOffsets.offsetAQ+2;
		public static final int controlQ1 =ChannelOffsets.offsetAQ+1;
	}

	/**
	 * For model 304 the control codes are primaryAlt plus 8 or 9 of presetEntries 0 and 8, that is
	 * 12360, 12361, 15432 and 15433. For models in isAnyModel they are the thirteen ControlIds
	 * codes plus any code isNearBandRange accepts. Every other model yields false, and so does any
	 * exception, such as a missing preset entry.
	 */
	public static boolean isControlCode(int fdata) {
		try {
			if(deviceInfo.modelId==304){
				int first = presetEntries.get(0).primaryAlt;
				int second = presetEntries.get(8).primaryAlt;
				if (fdata == first + 8 || fdata == first + 9 || fdata == second + 8 || fdata == second + 9)
					return true;
			}
			else
				if (isAnyModel(deviceInfo.modelId) &&(fdata==ControlIds.controlM0||fdata==ControlIds.controlM2||fdata==ControlIds.controlM1||
						fdata==ControlIds.controlE0||fdata==ControlIds.controlE1||
						fdata==ControlIds.controlG0||fdata==ControlIds.controlG1||
						fdata==ControlIds.controlA0||fdata==ControlIds.controlA2||fdata==ControlIds.controlA1||
						fdata==ControlIds.controlQ0||fdata==ControlIds.controlQ2||fdata==ControlIds.controlQ1||
						isNearBandRange(fdata))){
					return true;
				}

		}
		catch(Exception ex){}

		return false;
	}

	/**
	 * Turns a raw value into a position in getOptions(code), assuming values rise along the list.
	 * For control and preset codes, a value at or below the first entry gives 0, and one at or
	 * above the last gives the last position. Otherwise the scan returns the matching entry, or
	 * the upper neighbour of the gap the value falls in: with values 0, 10, 20, left 15 gives 2
	 * and left 10 gives 1. No match, an empty list or an exception returns left unchanged.
	 */
	public static int findNearestIndex(int code, int left){
		try {

		List<AudioTables.Option> currentOptions=getOptions(code);if(currentOptions==null){return left;}

			if(currentOptions.size()>0)
		{
			if(isControlCode(code)||isPresetCode(code)) {
				if(left<=currentOptions.get(0).getValue())
				{
					left=0;
					return left;
				}else if(left>=currentOptions.get(currentOptions.size() - 1).getValue()) {
					left = currentOptions.size() - 1;
					return left;
				}
				for (int i=0; i < currentOptions.size(); i++) {
					// When i is the last position, get(i+1) throws IndexOutOfBoundsException and
					// the catch returns i, so a match on the final entry still counts.
					if (currentOptions.get(i).getValue()==left || (i>0 && left>currentOptions.get(i-1).getValue() && left<currentOptions.get(i).getValue())) {
						if(i<=0)
							return i;
						try {
							// keep scanning while the next entry has the same value
							if(currentOptions.get(i+1).getValue()!=left)
								return i;
						} catch (Exception ex) {
							return i;
						}
					}

				}
			}
			else {
				// This branch does no clamping, so a value below the first entry or above the last
				// matches nothing and comes back unchanged as left, not as a position.
				for (int i = 0; i < currentOptions.size(); i++) {
					if (currentOptions.get(i).getValue() == left || (i > 0 && left > currentOptions.get(i - 1).getValue() && left < currentOptions.get(i).getValue())) {
						if (i <= 0)
							return i;
						try {
							if (currentOptions.get(i + 1).getValue() != left)
								return i;
						} catch (Exception ex) {
							return i;
						}
					}

				}
			}
		}
		}catch (Exception ex){
		}
		return left;
	}

	/**
	 * Only hall and room models can pass. A code passes if it lies within the span from the first
	 * to the last slot of any of the four code fields in tables 0, 8 and 21, and for room models
	 * also in tables 1 and 2. A missing table or a null slot throws inside the try and gives
	 * false, as does an empty bandsByModel. A field left at its default 0 in both end slots gives
	 * the span 0 to 0, which only code 0 falls into.
	 */
	public static boolean isInBandRange(final int fdata) {
		try {

			if(bandsByModel.size()==0) return false;

			if(isHallOrRoomModel(deviceInfo.modelId)) {

				AudioTables.BandState[] bands0 = bandsByModel.get(0), bands8 = bandsByModel.get(8), bands21 = bandsByModel.get(21);

				if(isRoomModel(deviceInfo.modelId)) {
					AudioTables.BandState[] bands1=bandsByModel.get(1),bands2=bandsByModel.get(2);
					if((fdata >= bands0[0].lowCodeAlt && fdata <= bands0[bands0.length-1].lowCodeAlt) || (fdata >= bands0[0].lowCode && fdata <= bands0[bands0.length-1].lowCode) || (fdata >= bands0[0].highCode && fdata <= bands0[bands0.length-1].highCode) || (fdata >= bands0[0].highCodeAlt && fdata <= bands0[bands0.length-1].highCodeAlt) ||
							(fdata >= bands8[0].lowCodeAlt && fdata <= bands8[bands8.length-1].lowCodeAlt) || (fdata >= bands8[0].lowCode && fdata <= bands8[bands8.length-1].lowCode) || (fdata >= bands8[0].highCode && fdata <= bands8[bands8.length-1].highCode) || (fdata >= bands8[0].highCodeAlt && fdata <= bands8[bands8.length-1].highCodeAlt) ||
							(fdata >= bands21[0].lowCodeAlt && fdata <= bands21[bands21.length-1].lowCodeAlt) || (fdata >= bands21[0].lowCode && fdata <= bands21[bands21.length-1].lowCode) || (fdata >= bands21[0].highCode && fdata <= bands21[bands21.length-1].highCode) || (fdata >= bands21[0].highCodeAlt && fdata <= bands21[bands21.length-1].highCodeAlt)
									|| (isRoomModel(deviceInfo.modelId)&& ((fdata >= bands1[0].lowCodeAlt && fdata <= bands1[bands1.length-1].lowCodeAlt) || (fdata >= bands1[0].lowCode && fdata <= bands1[bands1.length-1].lowCode) || (fdata >= bands1[0].highCode && fdata <= bands1[bands1.length-1].highCode) || (fdata >= bands1[0].highCodeAlt && fdata <= bands1[bands1.length-1].highCodeAlt) ||
									(fdata >= bands2[0].lowCodeAlt && fdata <= bands2[bands2.length-1].lowCodeAlt) || (fdata >= bands2[0].lowCode && fdata <= bands2[bands2.length-1].lowCode) || (fdata >= bands2[0].highCode && fdata <= bands2[bands2.length-1].highCode) || (fdata >= bands2[0].highCodeAlt && fdata <= bands2[bands2.length-1].highCodeAlt)))){
						return true;
					}
					else
						return false;
								}
				else
					if(((fdata >= bands0[0].lowCodeAlt && fdata <= bands0[bands0.length-1].lowCodeAlt) || (fdata >= bands0[0].lowCode && fdata <= bands0[bands0.length-1].lowCode) || (fdata >= bands0[0].highCode && fdata <= bands0[bands0.length-1].highCode) || (fdata >= bands0[0].highCodeAlt && fdata <= bands0[bands0.length-1].highCodeAlt)||
						(fdata >= bands8[0].lowCodeAlt && fdata <= bands8[bands8.length-1].lowCodeAlt) || (fdata >= bands8[0].lowCode && fdata <= bands8[bands8.length-1].lowCode) || (fdata >= bands8[0].highCode && fdata <= bands8[bands8.length-1].highCode) || (fdata >= bands8[0].highCodeAlt && fdata <= bands8[bands8.length-1].highCodeAlt)||
						(fdata >= bands21[0].lowCodeAlt && fdata <= bands21[bands21.length-1].lowCodeAlt) || (fdata >= bands21[0].lowCode && fdata <= bands21[bands21.length-1].lowCode) || (fdata >= bands21[0].highCode && fdata <= bands21[bands21.length-1].highCode) || (fdata >= bands21[0].highCodeAlt && fdata <= bands21[bands21.length-1].highCodeAlt)
						))
					{
						return true;
					}

			}
			else
				return false;
		}
			catch(Exception ex){
			}

		return false;


	}
	/**
	 * Like isInBandRange, but checks only the lowCodeAlt spans. The 1798 group checks tables 0 and
	 * 8. Preset models check 0, 8 and 21, and room models also try 1 and 2 in a separate try, so
	 * missing tables there only make that part false. If table 0, 8 or 21 is missing, the inner
	 * catch returns the result for tables 1 and 2 instead. Any other model gives false.
	 */
	public static boolean isNearBandRange(final int fdata){
		boolean result=false;
		try {
			if(bandsByModel.size()==0) return false;
			if(isModel1798Group(deviceInfo.modelId))
			{
				AudioTables.BandState[] bands0 = bandsByModel.get(0), bands8 = bandsByModel.get(8);
				if ((fdata >= bands0[0].lowCodeAlt && fdata <= bands0[bands0.length - 1].lowCodeAlt) || (fdata >= bands8[0].lowCodeAlt && fdata <= bands8[bands8.length-1].lowCodeAlt))
				{
					return true;
				}
			}else if(isPresetModel(deviceInfo.modelId)) {
				AudioTables.BandState[] bands0 = bandsByModel.get(0), bands8 = bandsByModel.get(8), bands21 = bandsByModel.get(21);
				boolean inSecondRange = false;
				try {
					if (isRoomModel(deviceInfo.modelId)) {
						AudioTables.BandState[] bands1 = bandsByModel.get(1), bands2 = bandsByModel.get(2);
						inSecondRange = (fdata >= bands1[0].lowCodeAlt && fdata <= bands1[bands1.length - 1].lowCodeAlt) || (fdata >= bands2[0].lowCodeAlt && fdata <= bands2[bands2.length-1].lowCodeAlt);
					}
				} catch (Exception ex) {
					inSecondRange = false;
				}
				try {
					if (((fdata >= bands0[0].lowCodeAlt && fdata <= bands0[bands0.length - 1].lowCodeAlt) || (fdata >= bands8[0].lowCodeAlt && fdata <= bands8[bands8.length - 1].lowCodeAlt))
							||
							((fdata >= bands21[0].lowCodeAlt &&
									fdata <= bands21[bands21.length - 1].lowCodeAlt)

							)) {
						return true;
					}
				} catch (Exception ex) {
					return inSecondRange;
				}
				return inSecondRange;
			}
		}
		catch(Exception ex){}
		return  result;
	}

	/**
	 * The six preset codes count only for models in isAnyModel; getOptions tests the same six
	 * codes to pick DeviceState.presetOptions.
	 */
	public static boolean isPresetCode(int fdata) {
		boolean result=false;
		try {
			if(isAnyModel(deviceInfo.modelId)) {

				if (fdata == 24578|fdata==24602||fdata==24638||fdata==24639||fdata==24640||fdata==24641) return true;

			}
		}
		catch(Exception ex){}
		return  result;
	}

	/**
	 * Checks all four code fields of tables 1 and 2, for room models only. Unlike the other range
	 * checks there is no try here, so a missing or empty table 1 or 2 throws to the caller.
	 */
	public static boolean isInSecondRange(final int fdata) {
		boolean result=false;
		if(isRoomModel(deviceInfo.modelId)) {
			AudioTables.BandState[] bands1=bandsByModel.get(1),bands2=bandsByModel.get(2);

			if(((fdata >= bands1[0].lowCodeAlt && fdata <= bands1[bands1.length-1].lowCodeAlt) || (fdata >= bands1[0].lowCode && fdata <= bands1[bands1.length-1].lowCode) || (fdata >= bands1[0].highCode && fdata <= bands1[bands1.length-1].highCode) || (fdata >= bands1[0].highCodeAlt && fdata <= bands1[bands1.length-1].highCodeAlt) ||
					(fdata >= bands2[0].lowCodeAlt && fdata <= bands2[bands2.length-1].lowCodeAlt) || (fdata >= bands2[0].lowCode && fdata <= bands2[bands2.length-1].lowCode) || (fdata >= bands2[0].highCode && fdata <= bands2[bands2.length-1].highCode) || (fdata >= bands2[0].highCodeAlt && fdata <= bands2[bands2.length-1].highCodeAlt))){
				result=true;
			}
		}

		return result;}



	/**
	 * Picks the list by model group: isAnyModel models get a DeviceState list, model 304 gets a
	 * dropdown field, and any other model gets a list built by startOptionLoader. The returned
	 * list is the shared static object itself, so changes a caller makes show up for every later
	 * caller. A code no branch names returns a new empty list, except in the isAnyModel branch,
	 * which ends in DeviceState.defaultOptions.
	 */
	public static List<Option> getOptions(int code) {
		List<Option> options = new ArrayList<>();
		if (isAnyModel(deviceInfo.modelId)) {
			// isControlCode is tested first, so a code it accepts gets the control list even when
			// a later branch names the same code.
			if (isControlCode(code)) {
				options = DeviceState.controlOptions;
			}
			else if (code == 24578|| code==24602||code==24638||code==24639||code==24640||code==24641) {
				options = DeviceState.presetOptions;
			}
			else if (code == 25606) {
				options = DeviceState.optionsFor25606;
			}
			else if (code == 25607) {
				options = DeviceState.optionsFor25607;
			}
			else if (code == 25605||code==25675) {
				options = DeviceState.optionsFor25605;
			}
			else if(code==25600||code==25601||code==25602||code==25603||code==24835||code==24834||code==25703||code==25684||code==24642||code==24643)
			{
				options=DeviceState.optionsFor25600;
				options.size();
			}
			else if(code==25618|| code==25647||code==25632|| code==25633|| code==25634||code==25656|| code==25657|| code==25658)
			{
				options=DeviceState.optionsFor25618;
			}
			else if(code==25621|| code==25650||code==25641|| code==25642|| code==25643||code==25665|| code==25666|| code==25667)
			{
				options=DeviceState.optionsFor25621;
			}
			else if(code==25635|| code==25636||code==25637|| code==25659|| code==25660||code==25661)
			{
				options=DeviceState.optionsFor25635;
			}
			else if(code==25628|| code==25652)
			{
				options=DeviceState.optionsFor25628;
			}
			else if(code==25630|| code==25631||code==25654|| code==25655)
			{
				options=DeviceState.optionsFor25630;
			}
			else if(code==25644|| code==25645||code==25668|| code==25669)
			{
				options=DeviceState.optionsFor25644;
			}
			else
			if (code == 25680)
				options = DeviceState.optionsFor25680;
			else if (code == 25683)
				options = DeviceState.optionsFor25683;

			else {
				options = DeviceState.defaultOptions;               }

			}else
		if (deviceInfo.modelId == 304) {
			if (code == 24590)
				options = dropdownA;
			else
				if(code==24595)
					options=dropdownG;
			else

			if (code == 24586|| code==24591) {
				options = dropdownB;
			}
			else if (code == 24638 || code == 24639  ) {
				options = dropdownC;
			}
			else
			if (code == 24642) {
				options = dropdownD;
			}
			else
			if (code == 24637) {
				options = dropdownD;
			}
			else if (code == 24699) {
				options = dropdownE;
			}
			else if(isControlCode(code)) {
				options= dropdownF;
			}

			}
		else {
		if (code == 24586 || code == 24595 || code == 24637 || code == 24638 || code == 24639 || code == 24640 || code == 24641) {
			options = percentOptionsC;
		} else if (code == 24587 || code == 24596 || code == 24578 || code == 24602 || code == 24626 || code == 24636 || code == 24642 || code == 24643) {
			options = percentOptionsB;
		} else if (code == 24834 || code == 24835 || code == 24837 || code == 24838 || code == 24839 ||
				code==24847||code==24848||code==24850||code==24851||code==24852||
				code==24860||code==24861||code==24863||code==24864||code==24865||
				code==24873||code==24874||code==24876||code==24877||code==24878||
				code==24886||code==24887||code==24889||code==24890||code==24891||
				code==24899||code==24900||code==24902||code==24903||code==24904
		) {
			options = percentOptionsD;
		} else if (code == 24857 || code == 24870|| code == 24883|| code == 24896|| code == 24909|| code == 24922|| code == 24935|| code == 24652|| code == 24656|| code == 24844) {
			options = attackTimeOptions;
		} else if (code == 24584 || code == 24589) {
			options = lookaheadOptions;
		} else if (code == 24679) {
			options = releaseOptions;
		} else if (code == 24853|| code == 24866|| code == 24879|| code == 24892|| code == 24905|| code == 24918|| code == 24931|| code == 24840) {
			options = distanceOptions;
		} else if (code == 24854 || code == 24867|| code == 24880|| code == 24893|| code == 24906|| code == 24919|| code == 24932|| code == 24649|| code == 24653|| code == 24841) {
			options = ratioLimitOptions;
		} else if (code == 24855 || code == 24868|| code == 24881|| code == 24894|| code == 24907|| code == 24920|| code == 24933|| code == 24842) {
			options = dbOptionsWithV;
		} else if (code == 24856 || code == 24869|| code == 24882|| code == 24895|| code == 24908|| code == 24921|| code == 24934|| code == 24651|| code == 24655|| code == 24843) {
			options = releaseTimeOptions;
		} else if (code == 24936 || code == 24939|| code == 24948 || code == 24951||code == 24954 || code == 24957) {
			options = volumeOptions;
		} else if (code == 24937 || code == 24940|| code == 24949 || code == 24952||code == 24955 || code == 24958) {
			options = fastTimeOptions;
		} else if (code == 24938 || code == 24941|| code == 24950 || code == 24953||code == 24956 || code == 24959) {
			options = slowTimeOptions;
		} else if (code == 25155||code==25156||code==25157||code==25159||code==25160||code==25161) {
			options = percentOptionsE;
		} else if (code == 24580) {
			options = ratioSimpleOptions;
		} else if (code == 24581) {
			options = ratioOptions;
		} else if (code == 24582) {
			options = thresholdOptions;
		} else if (code == 24590) {
			options = crossoverOptions;
		} else if (code == 24591 || code == 24592 || code == 24593 || code == 24599 || code == 24600) {
			options = gainOptionsA;
		} else if (code == 24598) {
			options = inputNameOptions;
		} else if (code == 24650 || code == 24654) {
			options = dbOptions;
		} else if (code == 24681 ||code == 24682 ||code == 24683 ||code == 24684) {
			options = modeOptions;
		} else if (code == 24685) {
			options = effectOptions;
		}

            // This test runs after the chain, so for model 104, code 24637 ends with
            // ratioPercentOptions instead of percentOptionsC.
            if (deviceInfo.modelId == 104 && code==24637) {
        options = ratioPercentOptions;
    }}
		return options;
	}

	/**
	 * Builds a fresh list on each call; a code not named here gets an empty list. For 12360 there
	 * are (24 + 12) × 10 + 1 = 361 entries. Labels run from -24.0 to 12.0 in tenths, and each
	 * value is label × 10 + 500, so values span 260 to 620. For example, ax 240 gives value 500
	 * and label "0.0".
	 */
	public static List<Option> buildOptionsForCode(int code) {
		List<Option> options = new ArrayList<>();
		if (code == 12360) {
			int count = (Math.abs(minGain) + 12) * 10;
			for (int ax = 0; ax <= count; ax++) {
				Option option = new Option();
				int gain = minGain;
				option.value = (int) (gain * 10 + ax + centerFrequency);
				option.label = "" + (gain * 10 + ax) / 10.0F;
				options.add(option);
			}
		} else if (code == 24586 || code == 24591) {
			for (int ax = 0; ax <= 240; ax++) {
				Option option = new Option();
				option.value = ax;
				option.label = "" + ax;
				options.add(option);
			}
		} else if (code == 24595) {
			for (int ax = 0; ax <= 10; ax++) {
				Option option = new Option();
				if (ax == 0) {
					option.label = "Mute";
				} else {
					option.label = "" + ax;
				}
				option.value = ax;
				options.add(option);
			}
		} else if (code == 24642 || code == 24637) {
			for (int ax = 0; ax <= 100; ax++) {
				Option option = new Option();
				option.value = ax;
				if (ax == 0) {
					option.label = "Mute";
				} else {
					option.label = ax + "%";
				}
				options.add(option);
			}
		} else if (code == 24699) {
			String[] names = {"Bluetooth", "Android", "Optical", "Line IN", "Guitar"};
			for (int ax = 0; ax < 5; ax++) {
				Option option = new Option();
				option.label = names[ax];
				option.value = ax;
				options.add(option);
			}
		} else if (code == 24590) {
			// Labels convert ax with ax × 1000 × 32 / 44100 in integer arithmetic, so ax 100 reads
			// "72 ms" and ax 308 reads "223 ms"; the value stays ax.
			for (int ax = 100; ax <= 308; ax++) {
				Option option = new Option();
				option.label = ax * 1000 * 32 / 44100 + " ms";
				option.value = ax;
				options.add(option);
			}
		} else if (code == 24638 || code == 24639) {
			// ax from -24 to 24 maps to values 0 to 48. Value 0 (ax -24) is labelled "Mute" and
			// the rest show dB, so value 24 reads "0db".
			for (int ax = -24; ax <= 24; ax++) {
				Option option = new Option();
				option.value = ax + 24;
				if (option.value == 0) {
					option.label = "Mute";
				} else {
					option.label = ax + "db";
				}
				options.add(option);
			}
		}
		return options;
	}

	/**
	 * Each key, then its value, goes through Sha256x.ToBytes and is appended in the map's
	 * iteration order, so the digest depends on that order. An empty map returns a new 32-byte
	 * array, the digest's size, without hashing. If SHA-256 cannot be obtained, the trace is
	 * printed and null is returned.
	 */
	public static byte[] computeHash(Map<Integer, Integer> map) {
		if (map.size() <= 0) {
			return new byte[32];
		}
		ArrayList<Byte> bytes = new ArrayList<>();
		for (Map.Entry<Integer, Integer> entry : map.entrySet()) {
			copyBytes(Sha256x.ToBytes(entry.getKey().intValue(), false, 2), bytes, true);
			copyBytes(Sha256x.ToBytes(entry.getValue().intValue(), false, 2), bytes, true);
		}
		byte[] data = new byte[bytes.size()];
		copyBytes(data, bytes, false);
		byte[] hash;
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			digest.update(data);
			hash = digest.digest();
		} catch (Exception ex) {
			ex.printStackTrace();
			hash = null;
		}
		return hash;
	}

	/**
	 * Model 304 and models in isAnyModel get an empty table under key 102. Every other model gets
	 * four slots from codes 24637, 24626, 24578 and 24636, in that order, each also stored in
	 * levelsByCode with pid 102. The lookups are not guarded, so a code missing from
	 * IntegerLookupTable.table unboxes null and throws NullPointerException to the caller.
	 */
	public static void initDefaultBands()
	{

		if(isModel304(deviceInfo.modelId)||isAnyModel(deviceInfo.modelId))
		{
			BandState[] empty= new BandState[0];
			bandsByModel.put(102,empty);

		}
		else
		{
			BandState[] bands= new BandState[4];
			Map<Integer, Integer> tables =new LinkedHashMap<>();
			tables= IntegerLookupTable.table;
			int value=tables.get(24637);
			levelsByCode.put(24637,new LevelEntry(102,0,value));
			bands[0]= new BandState(); bands[0].minValue=value;bands[0].lowCode=24637;
			value=tables.get(24626);
			levelsByCode.put(24626,new LevelEntry(102,1,value));
			bands[1]= new BandState();bands[1].minValue=value;bands[1].lowCode=24626;
			value=tables.get(24578);
			levelsByCode.put(24578,new LevelEntry(102,2,value));
			bands[2]= new BandState();bands[2].minValue=value;bands[2].lowCode=24578;
			value=tables.get(24636);
			levelsByCode.put(24636,new LevelEntry(102,3,value));
			bands[3]= new BandState();bands[3].minValue=value;bands[3].lowCode=24636;

			bandsByModel.put(102,bands);

		}
	}

	/**
	 * Only the keys of the chosen preset map matter here; thresholds are not read. Each key is a
	 * slot whose code comes from integerPairs and whose value comes from IntegerLookupTable.table.
	 * A key with no code, or a code with no value, is skipped by the inner catch. A key at or past
	 * integerPairs.size() still leaves its LevelEntry, because that put runs before the slot write
	 * throws. The preset choice follows deviceInfo.modelId, while the modelId argument only names
	 * the bandsByModel key and the pid.
	 */
	public static void buildBandTable(Map<Integer, Integer> integerPairs, int modelId){
		try {
			// Slots without a preset stay null. A model with no preset table gets an all-null
			// array. The Mi30 family takes presetsForModel's map, model 2977 the sorted one.
			BandState[] bands = new BandState[integerPairs.size()];
			final Map<Integer, AudioTables.BandPreset> presetTable = new LinkedHashMap<Integer, AudioTables.BandPreset>();
			final Map<Integer, Integer> integerTable = new LinkedHashMap<Integer, Integer>();
			Map<Integer, Integer> table = IntegerLookupTable.table;
			if (deviceInfo.modelId == 1 || deviceInfo.modelId == 4 || isModel301Group(deviceInfo.modelId)) {
				presetTable.putAll(AudioTables.presetsFor0);
			} else if (deviceInfo.modelId == 100)
				presetTable.putAll(AudioTables.presetsFor100);
			else if (deviceInfo.modelId == 104) presetTable.putAll(AudioTables.presetsFor104);
			else if (deviceInfo.modelId == 105) presetTable.putAll(AudioTables.presetsFor105);
			else if (deviceInfo.modelId == 304) {
				presetTable.put(0, new BandPreset(gainZero, 20, 16000));
				presetTable.put(8, new BandPreset(gainEight, 50, 16000));
			} else if (isModel2977(deviceInfo.modelId)) presetTable.putAll(presetsSortedFor2977);
			else presetTable.putAll(presetsForModel(deviceInfo.modelId));

			for (Map.Entry<Integer, AudioTables.BandPreset> integerBandPresetEntry : presetTable.entrySet()) {
				try {
					int key = integerBandPresetEntry.getKey();
					final int code = integerPairs.get(key);
					final int secondary = table.get(code);

					levelsByCode.put(code, new LevelEntry(modelId, key, secondary));
					bands[key] = new BandState();


					bands[key].minValue = secondary;
					bands[key].lowCode = code;

				} catch (Exception ex) {
				}
			}bandsByModel.put(modelId,bands);
		}catch(Exception ex){ex.printStackTrace();}

	}

	/**
	 * Fills up to nine slots under key 105. Model 304 gets an empty table. Model 100 fills slots 0
	 * to 5, then 6, 7 and 8. Models 104 and 105 fill 0 to 4, then 5, 6 and 7, leaving slot 8 null.
	 * Any other model fills only 6, 7 and 8. The last three filled slots always take codes 24588,
	 * 24579 and 25153.
	 */
	public static void initBandTable105(){
		BandState[] bands=new BandState[9];
		final Map<Integer, Integer> integerTable=new LinkedHashMap<Integer, Integer>();
		Map<Integer, Integer> table= IntegerLookupTable.table;
		int value=0;
		if (isModel304(deviceInfo.modelId)) {
			BandState[] empty= new BandState[0];
			bandsByModel.put(105,empty);
			return;
		}
		int index=4;
		if(deviceInfo.modelId==100)
		{
			// When a code is missing, the catch keeps the previous value, so that slot repeats the
			// last value found, or 0 if none was found yet.
			try {value = table.get(24833);} catch (Exception ex) {}
			levelsByCode.put(24833, new LevelEntry(105, 0, value));
			bands[0] = new AudioTables.BandState();
			bands[0].minValue=value;bands[0].lowCode=24833;

			try {value = table.get(24846);} catch (Exception ex) {}
			levelsByCode.put(24846, new LevelEntry(105, 1, value));
			bands[1] = new AudioTables.BandState();
			bands[1].minValue=value;bands[1].lowCode=24846;

			try {value = table.get(24859);} catch (Exception ex) {}
			levelsByCode.put(24859, new LevelEntry(105, 2, value));
			bands[2] = new AudioTables.BandState();
			bands[2].minValue=value;bands[2].lowCode=24859;

			try {value = table.get(24872);} catch (Exception ex) {}
			levelsByCode.put(24872, new LevelEntry(105, 3, value));
			bands[3] = new AudioTables.BandState();
			bands[3].minValue=value;bands[3].lowCode=24872;

			try {value = table.get(24885);} catch (Exception ex) {}
			levelsByCode.put(24885, new LevelEntry(105, 4, value));
			bands[4] = new AudioTables.BandState();
			bands[4].minValue=value;bands[4].lowCode=24885;

			try {value = table.get(24898);} catch (Exception ex) {}
			levelsByCode.put(24898, new LevelEntry(105, 5, value));
			bands[5] = new AudioTables.BandState();
			bands[5].minValue=value;bands[5].lowCode=24898;

			index = 5;
		}
		else
		if (deviceInfo.modelId == 104 || deviceInfo.modelId == 105) {
			try {
				value = table.get(24833);
			} catch (Exception ex) {
			}
			levelsByCode.put(24833, new LevelEntry(105, 0, value));
			bands[0] = new AudioTables.BandState();
			bands[0].minValue = value;
			bands[0].lowCode = 24833;

			try {
				value = table.get(24846);
			} catch (Exception ex) {
			}
			levelsByCode.put(24846, new LevelEntry(105, 1, value));
			bands[1] = new AudioTables.BandState();
			bands[1].minValue = value;
			bands[1].lowCode = 24846;

			try {
				value = table.get(24859);
			} catch (Exception ex) {
			}
			levelsByCode.put(24859, new LevelEntry(105, 2, value));
			bands[2] = new AudioTables.BandState();
			bands[2].minValue = value;
			bands[2].lowCode = 24859;

			try {
				value = table.get(24872);
			} catch (Exception ex) {
			}
			levelsByCode.put(24872, new LevelEntry(105, 3, value));
			bands[3] = new AudioTables.BandState();
			bands[3].minValue = value;
			bands[3].lowCode = 24872;

			try {
				value = table.get(24597);
			} catch (Exception ex) {
			}
			levelsByCode.put(24597, new LevelEntry(105, 4, value));
			bands[4] = new AudioTables.BandState();
			bands[4].minValue = value;
			bands[4].lowCode = 24597;
		}
		else {
			index = 5;
		}

		index++;
		try {value = table.get(24588);} catch (Exception ex) {}
		levelsByCode.put(24588, new LevelEntry(105, index, value));
		bands[index] = new AudioTables.BandState();bands[index].minValue=value;bands[index].lowCode=24588;

		index++;
		try {value = table.get(24579);} catch (Exception ex) {}
		levelsByCode.put(24579, new LevelEntry(105, index, value));
		bands[index] = new AudioTables.BandState();bands[index].minValue=value;bands[index].lowCode=24579;
		// The same array object is stored again after 25153 is added; since it is one object, this
		// earlier entry already sees that slot.
		AudioTables.bandsByModel.put(105,bands);

		index++;
		try {value = table.get(25153);} catch (Exception ex) {}
		levelsByCode.put(25153, new LevelEntry(105, index, value));
		bands[index] = new AudioTables.BandState();bands[index].minValue=value;bands[index].lowCode=25153;

		AudioTables.bandsByModel.put(105,bands);
	}
	/**
	 * Stores under key 104 for every model, with pid 104 in each LevelEntry. A code missing from
	 * the table keeps the previous code's value (0 at first), because the catch leaves secondary
	 * unchanged.
	 */
	public static void buildBandList(){
			List<Integer> integerPairs = new ArrayList<>();
			final Map<Integer, Integer> integerTable = new LinkedHashMap<Integer, Integer>();
			Map<Integer, Integer> table = IntegerLookupTable.table;
			// Any other model (the Mi30 family among them) takes singleIndex, so with scanMode at
			// most 1 it stores an empty array.
			if (deviceInfo.modelId == 1 || deviceInfo.modelId == 4 || isModel301Group(deviceInfo.modelId)){
				integerPairs = allSupportedIndexes;
			}else  if (deviceInfo.modelId == 100) {
				integerPairs = indexHM;
			}
			else  if (deviceInfo.modelId == 104) {
				integerPairs = supportedIndexes104;
			}
			else  if (deviceInfo.modelId == 105) {
				integerPairs = supportedIndexes105;
			}

			else if (deviceInfo.modelId == 304) integerPairs = index304;
			else integerPairs = singleIndex;
			// With scanMode at most 1 the last code in the list is left out, for example 24637
			// for model 304 and 24679 for models 1, 4, 301 and 303.
			int size=MyApplication.scanMode>1?integerPairs.size():integerPairs.size()-1;
			BandState[] bands = new BandState[size];

			int secondary = 0;
			for (int i = 0; i < size; i++) {
				final int code = integerPairs.get(i);
				try {
					secondary = table.get(code);
				} catch (Exception ex) {
				}
				levelsByCode.put(code, new LevelEntry(104, i, secondary));
				bands[i] = new BandState();
				bands[i].minValue = secondary;
				bands[i].lowCode = code;
			}
			integerPairs.size();
			AudioTables.bandsByModel.put(104, bands);

	}

	/**
	 * A code missing from the table throws NullPointerException when unboxed, and a negative
	 * bandCount throws NegativeArraySizeException. With bandCount 3, slots 0 to 2 get 25158, 25154
	 * and 25155.
	 */
	public static void initBandTable101(){

		BandState[] bands=new BandState[bandCount];
		final Map<Integer, Integer> integerTable=new LinkedHashMap<Integer, Integer>();
		Map<Integer, Integer> table= IntegerLookupTable.table;
		for(int i=0;i<bandCount;i++) {
			final int code = bandIdsFor101.get(i);
			final int secondary = table.get(code);
			levelsByCode.put(code, new LevelEntry(101, i, secondary));
			bands[i] = new BandState();
			bands[i].minValue=secondary;bands[i].lowCode=code;
		}

		AudioTables.bandsByModel.put(101,bands);
	}

/**
 * 1806 counts as 1794 here, and so in every check built on this one.
 */
public static boolean isModel1794(int model){
		return  model==1794||model==1806;

}

	/**
	 * True if any of the four group tests passes; for 1796 the result also depends on the
	 * bootloader version text.
	 */
	public static boolean isSpecialModel(int model){
		return  isModel1798Group(model)||isModel1794(model)||isHallOrRoomModel(model)||isVersionAtLeast37(model);
	}
/**
 * Only model 1796 can pass. The bootLoader text after the first "VER" is split on dots, and its
 * first two parts are joined and parsed as a float, so "VER3.7.1" gives 3.7 and returns true while
 * "VER3.6" returns false. A missing "VER", a single part, a non-numeric part or a null bootLoader
 * all end in false.
 */
public static boolean isVersionAtLeast37(int model){
		if(model==1796)
			try{ String[] parts=deviceInfo.bootLoader.split("VER");
				if (parts.length>1)
				{String[] subParts=parts[1].split("\\.");
					String versionText=parts[1];
					String prefix=parts[0];
					 int partCount=subParts.length;

					if(subParts.length>1) {
						float version = Float.parseFloat(subParts[0] + "." + subParts[1]);
						String subVersion = subParts.length>2?subParts[2]:"";
						String minorText =subParts[1];
						String majorText =subParts[0];
						if (version >= 3.7)
							return true;
					}
				}}catch(Exception ex){}

		return false;
}

	/**
	 * Both checks need model 301 or 303 and a bootLoader containing the named file name. There is
	 * no try here, so a null bootLoader would throw.
	 */
	public static boolean hasFirmwareSca270(int model){
		return isModel301Group(model) && deviceInfo.bootLoader.contains("SCA270.bin");
	}

	public static boolean hasFirmwareSca650(int model){
		return isModel301Group(model) && deviceInfo.bootLoader.contains("SCA650.bin");
	}

/**
 * Covers the 17xx and 18xx models and 2977, listed directly or through isModel1794,
 * isModel1798Group and isModel2977; isAnyModel joins it with the 1025 group.
 */
public static boolean isExtendedModel(int model){
	return model==1795||model==1797||isModel2977(model)||isModel1798Group(model)||(model==1799||model==1803||model==1807||model==1813||model==1814||model==1824||model==1825||model==1828) ||model==1801||model==1809
			||model==1815||model==1811||model==1812||model==1827||
			model==1819||model==1826||model==1830||model==1829||isModel1794(model)||(model==1796||model==1800);
}

	/**
	 * Accepts model 1025 plus every hall and room model.
	 */
	public static boolean isModel1025Group(int model){
		return model==1025||isHallOrRoomModel(model);
	}

	public static boolean isModel2977(int model){
		return model==2977;
	}

	/**
	 * Contains every hall and room model, so all of them take the preset branch of
	 * isNearBandRange.
	 */
	public static boolean isPresetModel(int model){
		return isModel1794(model)||(model==1796||model==1800)||isHallOrRoomModel(model)||model==1813;
	}


/**
 * Same list as isHallOrRoomModel except 1057; 1154 appears both in the 1026 group and in
 * isHallModel.
 */
public static boolean isRoomModel(int model){
    return isModel1026Group(model) ||isHallModel(model)||model==1030||model == 1031||model == 1032||model == 1033||
			model == 1034||model == 1035||model == 1036||model == 1056||model == 1037;
}
public static boolean isHallModel(int model){
    return model==1027||model==1152 ||model==1154;
}


	public static boolean isHallOrRoomModel(int model) {
		return isModel1026Group(model) ||isHallModel(model)||model==1030||model == 1031||model == 1032||
				model == 1033||model == 1034||model == 1035||model == 1036||model == 1056||model == 1037||model == 1057;
	}

	// index of the nearest whole step in the range -step..step
	public static int findGainIndex(double value) {
		// With step 12 the table runs from -12 to 12 (25 levels), and the result indexes into it:
		// values at or below -12 give 0, and values at or above 12 give 24. Between those, a value
		// moves up only if it is more than half a step above the lower level, so 0.3 gives 12
		// (level 0), 0.7 gives 13 and -11.5 gives 0. NaN fails every comparison, the loop runs
		// out, and the middle index 12 is returned.
		int range = step;
		float low = -range;
		float high = range;
		int count = (int) (high - low + 1.0F);
		double[] levels = new double[count];
		int current = (int) low;
		int i = 0;
		int slot = 0;
		while (current <= (int) high) {
			levels[slot] = current;
			current++;
			slot++;
		}
		if (value <= levels[0]) {
			return 0;
		}
		int last = count - 1;
		if (value >= levels[last]) {
			return last;
		}
		for (; i < last; i++) {
			if (value >= levels[i]) {
				int next = i + 1;
				if (value < levels[next]) {
					double half = (levels[next] - levels[i]) / 2.0;
					if (value - levels[i] > half) {
						value = next;
						break;
					}
					value = i;
					break;
				}
			}
		}
		return (int) (i == last ? count / 2 : value);
	}

	/**
	 * Several model numbers share a name; 0 returns "Invalid" and an unlisted number returns an
	 * empty string.
	 */
	public static String getModelName(int model) {
		switch (model) {
			case 0:
				return "Invalid";
			case 1:
			case 4:
			case 301:
			case 303:
				return "Model_M1";
			case 2:
				return "Model_K1";
			case 3:
				return "Model_M1OPT";
			case 304:
			case 2977:
				return "Model_M1_CW";
			case 100:
				return "Model_M2";
			case 101:
				return "Model_K2S";
			case 102:
				return "Model_M2CB";
			case 103:
				return "Model_M2OPT";
			case 104:
				return "Model_M2_MM8OPT4MIC";
			case 105:
				return "Model_M2_MM8OPT2MIC";
			case 200:
				return "Model_M3";
			case 201:
				return "Model_K3";
			case 202:
				return "Model_K3S";
			case 1025:
			case 1026:
			case 1027:
			case 1030:
			case 1031:
			case 1032:
			case 1033:
			case 1034:
			case 1035:
			case 1036:
			case 1037:
			case 1056:
			case 1057:
			case 1152:
			case 1153:
			case 1154:
			case 1793:
			case 1794:
			case 1795:
			case 1796:
			case 1797:
			case 1798:
			case 1799:
			case 1800:
			case 1801:
			case 1803:
			case 1806:
			case 1807:
			case 1808:
			case 1809:
			case 1811:
			case 1812:
			case 1813:
			case 1814:
			case 1815:
			case 1819:
			case 1824:
			case 1825:
			case 1826:
			case 1827:
			case 1828:
			case 1829:
			case 1830:
				return "Model_M1_JL84";
			default:
				return "";
		}
	}

	/**
	 * Compares the two arrays through toHexString. A null array throws inside the try, is caught
	 * and gives false, even when both arrays are null.
	 */
	public static boolean bytesEqual(byte[] first, byte[] second) {
		try {
			if (toHexString(first).equals(toHexString(second))) {
				return true;
			}
		} catch (Exception ex) {}
		return false;
	}


	/**
	 * Keeps only the first constructor argument; the low and hi arguments are not stored.
	 */
	public static class BandPreset {
		public int threshold;
public BandPreset(int level, int low, int hi)
{
	this.threshold=level;

}	}
	/**
	 * Keys are band table slots; buildBandTable uses this map for models 1, 4, 301 and 303 and
	 * reads only its keys.
	 */
	public static Map<Integer,BandPreset> presetsFor0=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(10,20,16000));
			put(4,new BandPreset(4,70,10000));
			put(5,new BandPreset(4,80,10000));
			put(8,new BandPreset(8,50,16000));
			put(13,new BandPreset(6,50,16000));
			put(14,new BandPreset(6,50,16000));
			put(16,new BandPreset(4,50,16000));
		}
	};

	private static Map<Integer,BandPreset> presetsFor2977=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(5,20,16000));
			put(4,new BandPreset(4,70,10000));
			put(8,new BandPreset(4,50,16000));
			put(11,new BandPreset(4,80,10000));
			put(13,new BandPreset(3,50,16000));
			put(14,new BandPreset(3,50,16000));
		}
	};

	/**
	 * A TreeMap iterates by ascending key whatever the put order, so buildBandTable visits these
	 * slots as 0, 4, 8, 13, 14 and 16; buildBandTable uses this map for model 2977.
	 */
	private static Map<Integer,BandPreset> presetsSortedFor2977 =new TreeMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(4,20,16000));
			put(4,new BandPreset(4,70,10000));
			put(8,new BandPreset(2,50,16000));
			put(13,new BandPreset(2,50,16000));
			put(14,new BandPreset(2,50,16000));
			put(16,new BandPreset(2,50,16000));
		}
	};


	public static Map<Integer,BandPreset> presetsFor100=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(18,30,16000));
			put(1,new BandPreset(18,30,16000));
			put(4,new BandPreset(7,100,10000));
			put(5,new BandPreset(7,100,10000));
			put(8,new BandPreset(12,50,16000));
			put(13,new BandPreset(12,50,16000));
			put(14,new BandPreset(12,50,16000));
			put(15,new BandPreset(12,50,16000));
			put(16,new BandPreset(8,50,16000));
			put(17,new BandPreset(12,50,16000));
			put(18,new BandPreset(12,50,16000));
		}
	};

	private static Map<Integer,BandPreset> presetsFor1794=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(15,20,16000));
			put(1,new BandPreset(15,20,16000));
			put(4,new BandPreset(6,70,10000));
			put(5,new BandPreset(6,80,10000));
			put(8,new BandPreset(10,50,16000));
			put(11,new BandPreset(10,20,16000));
			put(13,new BandPreset(5,50,16000));
			put(14,new BandPreset(5,50,16000));

		}
	};
	private static Map<Integer,BandPreset> presetsFor1797=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(41,30,16000));
			put(1,new BandPreset(41,30,16000));
			put(2,new BandPreset(13,30,16000));
			put(4,new BandPreset(12,100,10000));
			put(8,new BandPreset(17,50,16000));
			put(13,new BandPreset(10,50,16000));
			put(14,new BandPreset(10,50,16000));
			put(15,new BandPreset(10,50,16000));

		}
	};
	private static Map<Integer,BandPreset> presetsFor1798=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(24,20,16000));
			put(1,new BandPreset(24,20,16000));
			put(4,new BandPreset(8,70,10000));
			put(5,new BandPreset(8,80,10000));
			put(8,new BandPreset(10,50,16000));
			put(13,new BandPreset(10,50,16000));
			put(14,new BandPreset(10,50,16000));
			put(16,new BandPreset(8,50,16000));
		}
	};

	/**
	 * Key 12 is put between 1 and 4, and LinkedHashMap keeps that order, so buildBandTable stores
	 * slot 12's LevelEntry before slot 4's. Each slot is written on its own, so only the order in
	 * levelsByCode differs.
	 */
	public static Map<Integer,BandPreset> presetsFor105=new LinkedHashMap<Integer, BandPreset>(){
	{
		put(0,new BandPreset(17,20,16000));
		put(1,new BandPreset(17,20,16000));
		put(12,new BandPreset(4,20,16000));
		put(4,new BandPreset(8,70,10000));
		put(5,new BandPreset(8,80,10000));
		put(8,new BandPreset(10,50,16000));
		put(9,new BandPreset(4,50,16000));
		put(13,new BandPreset(5,50,16000));
		put(14,new BandPreset(5,50,16000));
		put(15,new BandPreset(5,50,16000));
		put(16,new BandPreset(5,50,16000));
	}
};



	public static Map<Integer,BandPreset> presetsFor104=new LinkedHashMap<Integer, BandPreset>(){
	{
		put(0,new BandPreset(12,20,16000));
		put(1,new BandPreset(12,20,16000));
		put(2,new BandPreset(12,20,16000));
		put(3,new BandPreset(12,20,16000));
		put(12,new BandPreset(4,20,16000));
		put(4,new BandPreset(5,70,10000));
		put(5,new BandPreset(5,80,10000));
		put(8,new BandPreset(10,50,16000));
		put(9,new BandPreset(4,50,16000));
		put(13,new BandPreset(5,50,16000));
		put(14,new BandPreset(5,50,16000));
		put(15,new BandPreset(5,50,16000));
		put(16,new BandPreset(5,50,16000));
	}
};

	private static Map<Integer,BandPreset> presetsLevel32=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(32,20,16000));
			put(1,new BandPreset(32,20,16000));
			put(4,new BandPreset(15,70,10000));
			put(5,new BandPreset(15,80,10000));
			put(6,new BandPreset(15,70,10000));
			put(7,new BandPreset(15,80,10000));
			put(8,new BandPreset(15,50,16000));
			put(13,new BandPreset(12,50,16000));
			put(14,new BandPreset(12,50,16000));
			put(15,new BandPreset(12,50,16000));
			put(16,new BandPreset(7,50,16000));
			put(17,new BandPreset(12,50,16000));
			put(18,new BandPreset(12,50,16000));
			put(19,new BandPreset(12,50,16000));
			put(20,new BandPreset(12,50,16000));
		}
	};

	private static Map<Integer,BandPreset> presetsLevel44=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(44,20,16000));
			put(1,new BandPreset(44,20,16000));
			put(2,new BandPreset(44,20,16000));
			put(4,new BandPreset(6,70,10000));
			put(5,new BandPreset(6,80,10000));
			put(8,new BandPreset(20,50,16000));
			put(11,new BandPreset(20,20,16000));
			put(13,new BandPreset(10,50,16000));
			put(14,new BandPreset(10,50,16000));
			put(15,new BandPreset(10,50,16000));
			put(16,new BandPreset(10,50,16000));
			put(17,new BandPreset(10,50,16000));
			put(18,new BandPreset(10,50,16000));
			put(19,new BandPreset(10,50,16000));
			put(20,new BandPreset(10,50,16000));
		}
	};

	private static Map<Integer,BandPreset> presetsLevel41=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(41,20,16000));
			put(1,new BandPreset(41,20,16000));
			put(2,new BandPreset(13,30,16000));
			put(3,new BandPreset(13,30,16000));
			put(4,new BandPreset(8,70,10000));
			put(5,new BandPreset(8,80,10000));
			put(6,new BandPreset(8,70,10000));
			put(7,new BandPreset(8,80,10000));
			put(8,new BandPreset(16,50,16000));
			put(11,new BandPreset(16,20,16000));
			put(13,new BandPreset(16,50,16000));
			put(14,new BandPreset(16,50,16000));
		}
	};

	private static Map<Integer,BandPreset> presetsMinimal=new LinkedHashMap<Integer, BandPreset>(){
		{
			put(0,new BandPreset(10,20,16000));
			put(8,new BandPreset(10,50,16000));
		}
	};

	/**
	 * The band tables of a Mi30-family model (table key -> its band count), for MainActivity's
	 * initParamTable and buildBandTable: a map named for a model goes to that model's predicate.
	 * The code names no model for the three Level maps and presetsMinimal, so they are chosen here
	 * by the tables that the models' pages read: a room model opens mic 1 and mic 2 pages (tables 1
	 * and 2), which Level44 (the 1026 group, tested first as in isRoomModel) and Level41 (the other
	 * room models) hold; Level32, without table 2, goes to the hall model without mic pages (1057);
	 * the rest of the family gets presetsMinimal's 10-band mic and music tables (0 and 8). Any
	 * other model gets an empty map.
	 */
	public static Map<Integer, BandPreset> presetsForModel(int model) {
		// 1806 passes isModel1794, so it shares presetsFor1794.
		if (isModel1794(model)) return presetsFor1794;
		if (model == 1797) return presetsFor1797;
		if (isModel1798Group(model)) return presetsFor1798;
		if (isModel2977(model)) return presetsFor2977;
		if (isModel1026Group(model)) return presetsLevel44;
		if (isRoomModel(model)) return presetsLevel41;
		if (isHallOrRoomModel(model)) return presetsLevel32;
		return isAnyModel(model) ? presetsMinimal : new LinkedHashMap<Integer, BandPreset>();
	}





	public static class ChannelMap {
	public int primary;
	public int primaryAlt;
	public int secondary;
	public int getPrimary() {
		return primary;
	}
	public int base;
		/**
		 * The parameter order (primary, secondary, primaryAlt, base) differs from the field order,
		 * so callers must follow the constructor, as presetEntries does.
		 */
		public ChannelMap(final int primary, final int secondary, final int primaryAlt, final int base) {
		super();
		this.primary = primary;
		this.secondary = secondary;
		this.primaryAlt = primaryAlt;
		this.base = base;
	}public int getPrimaryAlt() {
		return primaryAlt;
	}
	public int getSecondary() {
		return secondary;
	}
	public int getBase() {
		return base;
	}}
	/**
	 * Each offset is a presetEntries base plus 64; offsetA is 12288 + 64 = 12352. These fields are
	 * static but not final.
	 */
	public static class ChannelOffsets {
		public   static int offsetA =64+12288, offsetB=64+12544, offsetC=64+12800,offsetD=64+13056, offsetE=64+13312,
				offsetF=64+13568, offsetG=64+13824, offsetH=64+14080, offsetI=64+14336, offsetJ=64+14592,
				offsetK=64+14848,  offsetL=64+15104,  offsetM=64+15360,offsetN=64+15616, offsetO=64+15872,offsetP=64+16128,
				offsetQ=64+16384,  offsetR=64+16640,  offsetS=64+16896, offsetT=64+17152, offsetU=64+17408, offsetV=64+17664, offsetW=64+17920,
				offsetX=64+18176,offsetY=64+18432,offsetZ=64+18688, offsetAA=64+18944,offsetAB=64+19200,offsetAC=64+19456, offsetAD=64+19712,offsetAE=64+19968, offsetAF=64+20224,
				offsetAG=64+20480,offsetAH=64+20736,offsetAI=64+20992,offsetAJ=64+21248,offsetAK=64+21504,offsetAL=64+21760,offsetAM=64+22016,offsetAN=64+22272,offsetAO=64+22528,
				offsetAP=64+22784,offsetAQ=64+23040,offsetAR=64+23296;



}
public static class ParamSet{
	public int min=0,max=0,defaultValue=0, step=0;

	public ParamSet(int minValue, int maxValue, int defaultValue, int step) {
		min=minValue;max=maxValue; this.defaultValue=defaultValue; this.step=step;
	}
}

	/**
	 * Builds one list chosen by listType on a new thread and returns at once. When the build
	 * finishes, the thread clears the old list and replaces the field with the new one, and an
	 * unknown type does nothing. Nothing here signals completion, so getOptions sees a new list
	 * only after the field has been reassigned.
	 */
	public static void startOptionLoader(final int listType) {
		Thread t=new Thread(new Runnable() {
			@Override
			public void run() {
				switch (listType){
					case 6: {
					if(volumeOptions.size()>0) volumeOptions.clear();
					List<Option> options=new ArrayList<>();
					// Runs 129 steps of 256, where entry p has ax = 256p and reads p - 128 dB; -90
					// dB is p 38 and -30 dB is p 98. ax 0 is labelled OFF, and ax 32768 is capped
					// at 32767.
					for (int ax = 0; ax <= 32768 ; ax += 256) {
						Option option=new Option();
						int db=-(32768-ax)/256;
						option.value=ax;
						if(ax>=32767)
							option.value=32767;
						if(ax==0) {
							option.label = "OFF";
						}
						else {
							option.label=String.format("%ddB", db);
						}
						options.add(option);
					}int max=options.size();int min=0;int position=0;
						for(Option o:options)
						{
							if(o.label.equals("-90dB"))
								min=position;
							else if(o.label.equals("-30dB"))
								max=position;

							position++;
						}
						// After trimming, positions 37 to 98 remain (62 entries). The first, -91
						// dB, is then replaced by an OFF entry with value 0, leaving OFF followed
						// by -90 dB to -30 dB.
						min--;
						options.size();
					options.subList(max+1,options.size()).clear();
					options.subList(0,min).clear();
				   Option option=new Option();
				   option.value=0;option.label="OFF";
						options.set(0,option);

						volumeOptions=options;
						break;
				}
					case 7: {
						if (fastTimeOptions.size() > 0) fastTimeOptions.clear();
						List<Option> options = new ArrayList<>();
						String last="";
						for (int ax = 0; ax <= 32767; ax++) {
							Option option = new Option();
							double y = ax;
							// The time grows with ax. Below 0.9 ms (scaled under 9) the label
							// shows tenths of a millisecond, so scaled 5 gives "0.5ms"; above that
							// it shows whole milliseconds. A label equal to the previous one is
							// skipped, so each label keeps the first ax that produced it.
							double val = Math.pow((55552.0 - y) / 65534.0, -8.0) * 2.0833333333333333e-05;
							int scaled = (int) (val * 10000.0);
							if(scaled<9) {
								option.label = String.format("%.1fms", Math.floor(scaled) / 10.0);
								option.value = ax;
								if(!option.label.equals(last))
									options.add(option);
							}
							else {

								option.label = String.format("%dms", (int) Math.round(val * 1000.0));
								option.value = ax;
								if(!option.label.equals(last))
									options.add(option);
							}
							last=option.label;
						}
						// The first and last entries keep their ax values but get fixed FAST and
						// SLOW labels.
						Option option=options.get(0);
						option.label="FAST (80us)";
						options.set(0,option);
						option=options.get(options.size()-1);
						option.label="SLOW (100ms)";
						options.set(options.size()-1,option);
						fastTimeOptions = options;
						break;
					}

					case 8: {
						if (slowTimeOptions.size() > 0) slowTimeOptions.clear();
						List<Option> options = new ArrayList<>();
						String last="";
						for (int ax = 0; ax <= 32767; ax++) {
							Option option = new Option();

							double y = ax;
							// At ax 0 this works out to about 0.0100 s, labelled "10ms", and at
							// 32767 to about 10.28 s. Below one second the label is truncated to
							// tens of milliseconds, so 0.257 s reads "250ms"; from one second up
							// it shows one decimal. Repeated labels are skipped, as in case 7.
							double val = 256.0 / ((Math.pow(1.0 - y / 32767.0, 4.0) * 0.5328 + 0.0005188) * 48000.0);
							if(val<1.0) {
								option.label = String.format("%dms", (int) (val * 100.0) * 10);
								option.value = ax;
								if (!option.label.equals(last))
									options.add(option);
							}
							else
							{
								option.label = String.format("%.1fs", val);
								option.value = ax;
								if (!option.label.equals(last))
									options.add(option);

							}

							last=option.label;
						}
						// The ends get fixed labels and are forced to values 0 and 32767. Forcing
						// 32767 matters, because the last kept entry can be an earlier ax whose
						// label later repeated.
						Option option=options.get(0);
						option.label="FAST (10ms)";
						option.value=0;
						options.set(0,option);
						option=options.get(options.size()-1);
						option.label="SLOW (10.28s)";option.value=32767;
						options.set(options.size()-1,option);
						slowTimeOptions = options;

						break;
					}

					case 9: {
						if (ratioSimpleOptions.size() > 0) ratioSimpleOptions.clear();
						List<Option> options = new ArrayList<>();
						// Labels pair with values by position: "1x" is 6, "2x" is 2, "3x" is 1 and
						// "4x" is 0.
						int values4[] = new int[]{6, 2, 1, 0};
						String[] ratios = new String[]{"1x", "2x", "3x", "4x"};
						for (int ax = 0; ax < 4;ax++ ) {

							Option option=new Option();
							option.value=values4[ax];
							option.label=ratios[ax];
							options.add(option);
						}
						ratioSimpleOptions = options;
						break;
					}
					case 10: {
						if (ratioOptions.size() > 0) ratioOptions.clear();
						List<Option> options = new ArrayList<>();
						// Values fall as the labels rise: label 1 is sent as 42 and label 10 as 1.
						int values6[] = new int[]{42, 35, 28, 21, 14, 7, 4, 3, 2, 1};
						String[] ratios = new String[]{"1", "2", "3", "4", "5", "6", "7", "8", "9", "10"};
						for(int ax=0;ax<10;ax++)
						{
							Option option=new Option();
							option.value=values6[ax];
							option.label=ratios[ax];
							options.add(option);
						}ratioOptions=options;
						break;
					}
					case 11: {
						if (thresholdOptions.size() > 0) thresholdOptions.clear();
						List<Option> options = new ArrayList<>();
						Option option;
						// The value is the magnitude of the label's dB, so "-18dB" carries 18 and
						// "-6dB" carries 6.
						int thresholds[] = new int[]{-18,-15,-12,-9,-6};
						for (int ax = 0; ax < 5; ax++) {
							 option = new Option();
							option.value = -thresholds[ax];
							option.label = String.format("%ddB", thresholds[ax]);
							options.add(option);
						}
						thresholdOptions = options;
						break;
					}
					case 13:
					{
						if (releaseOptions.size() > 0)
							releaseOptions.clear();
						List<Option> options = new ArrayList<>();
						Option option;
						// Adds nine entries from 0.1s to 0.9s with values 10 to 90, then ten
						// entries from 1s to 10s with values 100 to 1000, so each value counts
						// hundredths of a second.
						for (int ax = 1; ax <=9; ax++) {
							 option = new Option();
							option.value =ax*10;
							option.label = String.format("%.1fs", (float)ax/10f);
							options.add(option);
						}

						for (int ax = 1; ax <=10; ax++) {
							 option = new Option();
							option.value =ax*100;
							option.label = String.format("%ds", ax);
							options.add(option);
						}

						releaseOptions = options;
						break;
					}

					case 14: {
						if (lookaheadOptions.size() > 0) lookaheadOptions.clear();
						List<Option> options = new ArrayList<>();
						int last=-1;
						for (int ax = 0; ax <= 16380; ax++) {
							double y = (double)(ax);
							// ax is divided by 48 to get milliseconds. Only the first ax of each
							// new whole millisecond is kept, up to 340 ms, after which the loop
							// stops.
							double val = y/48000.0*1000.0;
							int v=(int)val;
							if (val > 340)
								break;
							if( v<=340 && (v == 0 && last<0 || v > last))
							{
								Option option = new Option();
								option.label = String.format("%.0fms", val);
								option.value = ax;
								options.add(option);
								last = v;
							}
						}
						lookaheadOptions = options;
						break;
					}
					case 17: {
						if (crossoverOptions.size() > 0) crossoverOptions.clear();
						// Cases 17 and 18 both write crossoverOptions, with limits of 250 and 170
						// ms; whichever thread finishes last decides the list.
						crossoverOptions=buildDelayOptions(250	);break;
					}
					case 18: {
						if (crossoverOptions.size() > 0) crossoverOptions.clear();
						crossoverOptions=buildDelayOptions(170);break;
					}
					case 19: {
						if (inputNameOptions.size() > 0) inputNameOptions.clear();
						List<Option> options = new ArrayList<>();

						for (int ax = 0; ax < roomNames.length; ax++) {
							Option option = new Option();
							// Values start at 1, so Room.A is 1 and Hall.D is 7.
							option.value = ax + 1;
							option.label = roomNames[ax];
							options.add(option);
						}
						inputNameOptions = options;

						break;
					}
					case 24:
					{ if(gainOptionsA.size()>0)gainOptionsA.clear();
						// Gives 101 entries labelled 0 to 100: value 0 at the start, then rising
						// linearly to 32766 (16384 in case 25).
						gainOptionsA= buildLinearOptions(0,32766,100, 0, "");
						break;
					}
					case 25:
					{if(gainOptionsB.size()>0)gainOptionsB.clear();
						gainOptionsB= buildLinearOptions(0,16384,100, 0, "");

						break;
					}
					case 26: {
						if (ratioPercentOptions.size() > 0) ratioPercentOptions.clear();
						ratioPercentOptions = buildPercentOptions(50);
						break;
					}
					case 27: {
						if (percentOptionsB.size() > 0) percentOptionsB.clear();
						percentOptionsB = buildPercentOptions(100);
						break;
					}
					case 28: {
						if (percentOptionsC.size() > 0) percentOptionsC.clear();
						percentOptionsC = buildPercentOptions(200);
						break;
					}
					case 29: {
						if (percentOptionsD.size() > 0) percentOptionsD.clear();
						percentOptionsD = buildPercentOptions(400);
						break;
					}
					case 31:
					{
						if(percentOptionsE.size()>0)percentOptionsE.clear();
						List<Option> options=new ArrayList<>();
						for (int ax = 0; ax <= 100; ax++) {
							Option option = new Option();
							option.label = String.format("%d%%", ax);
							option.value=ax;
							options.add(option);
						}percentOptionsE=options;
						break;
					}
					case 32:
					{
						if(sourceOptions.size()>0)sourceOptions.clear();
						String [] names=new String[]{"Music 1",	"Music 2","Bluetooth"};
						List<Option> options=new ArrayList<>();
						for(int ax=0;ax<3;ax++)
						{
							Option option=new Option();
							option.label=names[ax];
							option.value=ax;
							options.add(option);
						}
						sourceOptions=options;
						break;
					}
					case 35: {
						if (distanceOptions.size() > 0) distanceOptions.clear();
						List<Option> options = new ArrayList<>();
						 int last=0;
						 int last2=0;
						for (int ax = 0; ax <= 16320; ax++) {
							Option option = new Option();

							double y = (double) (ax);
							double val = y / 48000.0;
							double ms = val * 1000.0;
							int wholeMs = (int) ms;
							int v = (int) (val * 100000.0);
							// ax is divided by 48 to get milliseconds. Below 10 ms, v
							// (hundred-thousandths of a second) rises by 2 or 3 with each ax, so
							// every ax is kept with a two-decimal label. From 10 ms on, only the
							// first ax of each new whole millisecond is kept, up to 340 ms at ax
							// 16320.
							if(wholeMs < 10 && (v==0 ||v >last)) {
									option.label = String.format("%.2fms", ms);
									String.format("%.2f meters", ms/2.933000087738037);
									option.value = ax;
									options.add(option);
									last = v;
							}else if(wholeMs>last2)
							{
								option.label = String.format("%dms", (int) Math.round(ms));
								String.format("%.2f meters", ms/2.933000087738037);
								option.value = ax;
								options.add(option);
								last2 =wholeMs;
							}
						}
						distanceOptions= options;
						break;}
					case 36: {
						if (ratioLimitOptions.size() > 0) ratioLimitOptions.clear();
						int[] ratios = new int[]{1,2,3,4,5,6,7,8,9,10,11,12,13,14,15,16,32,64,128,32767};
						List<Option> options = new ArrayList<>();
						int pt=0;
						for (int ax = 0; ax <= 32767; ax++) {
							Option option = new Option();
							double y = ax;
							// ratio is 32768 / (32768 - ax), truncated, and one entry is added at
							// the first ax that reaches each threshold in turn: 1:1 at 0 and 2:1
							// at 16384. At 32767 the ratio 32768 meets the final 32767, labelled
							// "Limiter". pt reaches 20 only after the last ax, so ratios is never
							// indexed past its end.
							int ratio = (int) (32768.0 / (32768.0 - y));

									 if(ratio>=ratios[pt]) {
										 option.label = pt==19 ? String.format("Limiter") : String.format("%d:1", ratio);
										 option.value = ax;
										 pt++;
										 options.add(option);
									 }

					}
						ratioLimitOptions = options;
						break;
					}
					case 37: {
						if (dbOptionsWithV.size() > 0) dbOptionsWithV.clear();
						dbOptionsWithV = buildDbOptions(true);
						break;
					}
					case 38: {
						if (releaseTimeOptions.size() > 0) releaseTimeOptions.clear();
						List<Option> options = new ArrayList<>();
						String last="";
						for (int ax = 0; ax <= 32767; ax++) {
							Option option = new Option();
							double y = ax;
							// Uses the same curve and label rules as case 7 with a larger factor,
							// and the same FAST and SLOW relabelling of the ends.
							double val = Math.pow((55552.0 - y) / 65534.0, -8.0) * 2.5625000397364297e-05;
							int scaled = (int) (val * 10000.0);
							if(scaled<9) {
								option.label = String.format("%.1fms", Math.floor(scaled) / 10.0);
								option.value = ax;
								if(!option.label.equals(last))
									options.add(option);
							}
							else {

								option.label = String.format("%dms", (int) Math.round(val * 1000.0));
								option.value = ax;
								if(!option.label.equals(last))
									options.add(option);
							}
							last=option.label;
						}
						Option option=options.get(0);
						option.label="FAST (96us)";
						options.set(0,option);
						option=options.get(options.size()-1);
						option.label="SLOW (120ms)";
						options.set(options.size()-1,option);

					releaseTimeOptions=options;
						break;
					}
					case 39: {
						if (attackTimeOptions.size() > 0) attackTimeOptions.clear();
						List<Option> options = new ArrayList<>();
						String last="";
						for (int ax = 0; ax <= 32767; ax++) {
							Option option = new Option();

							double y = ax;
							// Rises with ax from about 0.0155 s to about 6.03 s, with labels
							// following case 8's rules: tens of milliseconds below one second, one
							// decimal of a second above, repeats skipped. The ends are relabelled
							// and forced to 0 and 32767.
							double val = (Math.pow(2.718281828459045, y * 8.53257 / 32767.0) * 56.869998931884766
									+ 688.36) * 2.0833333110203966e-05;
							if(val<1.0) {
								option.label = String.format("%dms", (int) (val * 100.0) * 10);
								option.value = ax;
								if (!option.label.equals(last))
									options.add(option);
							}
							else
							{
								option.label = String.format("%.1fs", val);
								option.value = ax;
								if (!option.label.equals(last))
									options.add(option);

							}

							last=option.label;
						}
						Option option=options.get(0);
						option.label="FAST (15ms)";
						option.value=0;
						options.set(0,option);
						option=options.get(options.size()-1);
						option.label="SLOW (6.03s)";option.value=32767;
						options.set(options.size()-1,option);
						attackTimeOptions = options;
						break;
					}
					case 40: {
						if (dbOptions.size() > 0) dbOptions.clear();
						dbOptions = buildDbOptions(false);

						break;
					}
					case 41: {
						if (modeOptions.size() > 0) modeOptions.clear();
						List<Option> options = new ArrayList<>();
						Option option = new Option();
						option.label = "Karaoke";
						option.value = 0;
						options.add(option);
						option = new Option();
						option.label = "Guitar";
						option.value = 1;
						options.add(option);
						modeOptions = options;
						break;
					}
					case 43: {
						if (effectOptions.size() > 0) effectOptions.clear();
						String names[] = new String[]{"OFF","Echo","Echo + Reverb"};
						List<Option> options = new ArrayList<>();
						for (int ax = 0; ax <3; ax++) {
							Option option = new Option();
							option.label = names[ax];
							option.value = ax;
							options.add(option);
						} effectOptions = options;
						break;
					}

					default:{break;}
				}
			}
		});t.start();
	}

	public static List<Option> dropdownA=new ArrayList<>();
	public static List<Option> dropdownB=new ArrayList<>();
	public static List<Option> dropdownC=new ArrayList<>();public static List<Option> dropdownE=new ArrayList<>(),dropdownF=new ArrayList<>(),dropdownG=new ArrayList<>();public static List<Option> volumeOptions=new ArrayList<>(),fastTimeOptions=new ArrayList<>(),slowTimeOptions=new ArrayList<>(),ratioSimpleOptions=new ArrayList<>(),ratioOptions=new ArrayList<>(),
			thresholdOptions=new ArrayList<>(),releaseOptions=new ArrayList<>(),fadeOptions=new ArrayList<>(),lookaheadOptions=new ArrayList<>(),crossoverOptions=new ArrayList<>(),inputNameOptions=new ArrayList<>(),gainOptionsA=new ArrayList<>(),
			gainOptionsB=new ArrayList<>(),ratioPercentOptions=new ArrayList<>(),percentOptionsB=new ArrayList<>(),percentOptionsC=new ArrayList<>(),
			percentOptionsD=new ArrayList<>(),percentOptionsE=new ArrayList<>(),sourceOptions=new ArrayList<>(),distanceOptions=new ArrayList<>(),ratioLimitOptions=new ArrayList<>(),dbOptionsWithV=new ArrayList<>(),
			dbOptions=new ArrayList<>(),releaseTimeOptions=new ArrayList<>(),attackTimeOptions=new ArrayList<>(),
			modeOptions=new ArrayList<>(),effectOptions=new ArrayList<>();


	/**
	 * Adds one entry per millisecond from 20 up to max, at most 231 in all. The value scales ax
	 * into 0 to 32767 with integer division, so max 250 ends at value 32767, and max 170 stops at
	 * ax 150 with value 21369.
	 */
	public static List<Option> buildDelayOptions(int max) {
		List<Option> options = new ArrayList<>();
		Option option;
		for (int ax = 0; ax <= 230; ax++) {
			if (ax + 20 <= max) {
				option = new Option();
				option.label = String.format("%dms", ax + 20);
				option.value = ax * 32767 / 230;
				options.add(option);

			} else break;
		}
		return options;
	}

	/**
	 * Gives steps + 1 entries. ax 0 takes minValue, and every other ax takes (maxRange - minRange)
	 * × ax / steps + minRange, truncated; with 0, 32766 and 100, ax 1 is 327 and ax 50 is 16383.
	 * The prefix string is appended after the number. With steps 0 the division by zero throws
	 * ArithmeticException.
	 */
	public static List<Option> buildLinearOptions(int minRange, int maxRange,int steps, int minValue, String prefix) {
		List<Option> vaules=new ArrayList<>();
		for (int ax = 0; ax <= steps; ax++) {
			Option option = new Option();
			int n2 = (maxRange - minRange) * ax / steps + minRange;
			option.label=String.format("%d%s", ax, prefix);
			if(ax==0) option.value=minValue;
			else
				option.value = n2;

			vaules.add(option);
		}
		return vaules;
	}
	/**
	 * f runs from -128 to 0 over 129 entries. The label shows 60 + f dB and, with longForm, the
	 * voltage 10^(f/20) × maxLevel: f 0 reads "60dB (13.0V)" and f -40 reads "20dB (130mV)". Only
	 * the last 61 entries, 0 dB to 60 dB, are kept, and the first of them gets value 8192 instead
	 * of its ax of 17408.
	 */
	public static List<Option> buildDbOptions(boolean longForm) {
		List<Option> options=new ArrayList<>();
		Option option;
		for (int ax = 0; ax <= 32768; ax+=256) {
			option=new Option(); int f;
			option.value=ax;
			f=-(32768-(ax))/256;
			if(ax>=32767) option.value=32767;
				final float volt = (float) (Math.pow(10, f/20.0f) * maxLevel);
				option.label=volt>1? (longForm?String.format("%ddB (%.1fV)", (60+f),volt):String.format("%ddB", 60+f) ):(longForm?String.format("%ddB (%.0fmV)", (60+f),volt*1000):String.format("%ddB", (60+f)));

			options.add(option);
		}
		options.subList(0,options.size()-61).clear();
		option=options.get(0);
		option.value=8192;
		options.set(0,option);
		return options;
	}
	/**
	 * divisions makes max land on 32768 for 400, 16384 for 200, 8192 for 100 and 4096 for 50; any
	 * other max keeps 4096. Fixed values at 50, 100, 200, 300 and 400 override the formula, with
	 * 400 giving 32766. With max 200, 25% is 25 × 16384 / 200 = 2048.
	 */
	public static List<Option> buildPercentOptions(int max) {
		float divisions = 4096;
		if (max == 50)
			divisions = 4096;
		else if (max == 100)
			divisions = 8192;
		else if (max == 200)
			divisions = 16384;
		else if (max == 400)
			divisions = 32768 ;

		List<Option> v=new ArrayList<>();
		for (int ax = 0; ax <= max; ax++) {
			Option option = new Option();
			if (ax == 0) {
				option.label = "Mute";
				option.value = 0;
			} else if (ax == 50) {
				option.label = String.format("%d%%", ax);
				option.value = 4096;
			} else if (ax == 100) {
				option.label = String.format("%d%%", ax);
				option.value = 8192;
			} else if (ax == 200) {
				option.label = String.format("%d%%", ax);
				option.value = 16384;
			} else if (ax == 300) {
				option.label = String.format("%d%%", ax);
				option.value = 24576;
			} else if (ax == 400) {
				option.label = String.format("%d%%", ax);
				option.value = 32766;
			}
			else {
				int n = (int) (ax * divisions / max);
				option.value = n;
				option.label = String.format("%d%%", ax);
			}

			v.add(option);
		}return v;
	}

	public static float getFrequencyStep(double frequency, boolean up) {
		// 0.0208333 is 1/48, so ratio is the 48th root of 2, about 1.0145. A move that crosses a
		// frequencyTable entry stops there: 990 going up aims at about 1004.4, snaps to 1000 and
		// returns 10, while 1000 going up crosses nothing and returns 14. Steps under 1 become 1,
		// and the result is truncated to a whole number.
		double ratio = (float) Math.pow(2.0, 0.02083333395421505);
		float step = 1.0F;
		float diff;
		if (up) {
			diff = (float) (snapToFrequencyTable(frequency, ratio * frequency, up) - frequency);
			if (!(diff < 1.0F)) {
				step = diff;
			}
		} else {
			diff = (float) (frequency - snapToFrequencyTable(frequency, frequency / ratio, up));
			if (!(diff < 1.0F)) {
				step = diff;
			}
		}
		return (int) step;
	}

	public static float getOctaveStep(double frequency, boolean up, boolean wholeSteps) {
		// One eighth of an octave: 100 going up gives 109.05 - 100, truncated to one decimal as
		// 9.0. Smaller steps are raised to 1 with wholeSteps, or to 0.2 without it.
		float ratio = (float) Math.pow(2.0, 0.125);
		float diff;
		if (up) {
			double next = (float) frequency * ratio;
			diff = (float) (next - frequency);
		} else {
			double next = (float) frequency / ratio;
			diff = (float) (frequency - next);
		}
		float rounded = (int) (diff * 10.0F) / 10.0F;
		if (wholeSteps) {
			if (rounded < 1.0F) {
				rounded = 1.0F;
			}
		} else if (rounded < 0.2F) {
			rounded = 0.2F;
		}
		return rounded;
	}

	// first table frequency crossed when moving from one value to the other
	public static double snapToFrequencyTable(double from, double to, boolean up) {
		// The loop stops before the last entry, 20000, so only crossings of earlier entries snap;
		// otherwise to comes back unchanged.
		for (int i = 0; i < frequencyTable.length - 1; i++) {
			if (up && from < frequencyTable[i] && to >= frequencyTable[i]) {
				return frequencyTable[i];
			}
			if (!up && from > frequencyTable[i] && to <= frequencyTable[i]) {
				return frequencyTable[i];
			}
		}
		return to;
	}

	/**
	 * With toList true every byte is appended to list; with false the list is copied into bytes
	 * from index 0, so bytes must be at least list.size() long.
	 */
	public static void copyBytes(byte[] bytes, ArrayList<Byte> list, boolean toList) {
		if (toList) {
			for (int i = 0; i < bytes.length; i++) {
				list.add(Byte.valueOf(bytes[i]));
			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				bytes[i] = list.get(i).byteValue();
			}
		}
	}

	/**
	 * Writes uppercase two-digit pairs, each followed by a space, including the last: {0x0A, 0xFF}
	 * gives "0A FF ". An empty array gives "".
	 */
	public static String toHexString(byte[] bytes) {
		char[] chars = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			int value = bytes[i] & 0xff;
			int position = i * 2;
			chars[position] = hexDigits[value >>> 4];
			chars[position + 1] = hexDigits[value & 0xf];
		}
		String hex = new String(chars);
		String result = "";
		for (int i = 0; i < hex.length(); i++) {
			result = result + hex.charAt(i);
			if (i % 2 == 1) {
				result = result + " ";
			}
		}
		return result;
	}



	public static List<Option> dropdownD=new ArrayList<>();
	/**
	 * Ascending values, in steps of 100 up to 2000 and steps of 1000 after that.
	 */
	public static double[] frequencyTable = new double[]{100, 200, 300, 400, 500, 600, 700, 800, 900, 1000,
			1100, 1200, 1300, 1400, 1500, 1600, 1700, 1800, 1900, 2000, 3000,
			4000, 5000, 6000, 7000, 8000, 9000, 10000, 11000, 12000, 13000,
			14000, 15000, 16000, 17000, 18000, 19000, 20000};


	public static boolean isModel304(int model){
		return model==304;
	}
	public static boolean isModel1026Group(int model){
		return model==1026||model==1153||model==1154;
	}
	public static boolean isModel301Group(int model){
		return
				model==301||model==303;
	}

	public static boolean isModel1798Group(int model){
		return model==1798||model==1808;
	}

	/**
	 * The union of isExtendedModel and isModel1025Group; most option lists and control checks
	 * branch on it.
	 */
	public static boolean isAnyModel(int model){
		return  isExtendedModel(model)|| isModel1025Group(model);}
	public static class Option{
		public String label;public int value;
public int getValue(){
	return value;
}
	}
	public static class FloatPair{
		public float first;
		public float second;
		public float getFirst(){
			return first;
		}
		public float getSecond(){
			return second;
		}
	}
	public static class Pair{
		public int r, k;
		public Pair(int r, int k) {
			this.r=r; this.k=k;
		}
	}

	/** Audio modes of the A2DP link; the tree turns none of them on. */
	public enum Mode { DEFAULT }

	/** True when the audio mode is on: no code of the app turns one on, so none is. */
	public static boolean isEnabled(Mode mode) {
		return false;
	}

	/** True for a code whose unchanged value is sent again with a loaded config: the code names none. */
	public static boolean isAlwaysSent(int code) {
		return false;
	}

	// Which Mi30 models have an FM transmitter, an auto power-off and several output channels: the
	// code never names them, so they are chosen here: the FM and auto power-off rows for the
	// extended (17xx/18xx/2977) models, several channels for the hall and room mixers.
	public static boolean hasFmTransmitter(int model) {
		return isExtendedModel(model);
	}

	public static boolean supportsAutoPower(int model) {
		return isExtendedModel(model);
	}

	public static boolean isMultiChannel(int model) {
		return isHallOrRoomModel(model);
	}
}
