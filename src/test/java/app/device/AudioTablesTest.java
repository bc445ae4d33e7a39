/*
 * Plain JUnit checks of AudioTables' static lookups: model names and groups, which option list a
 * parameter code gets on each model, per-model band tables, option-list builders, gain and step
 * helpers, the config hash, and the level entries of table 101. Each test sets
 * AudioTables.deviceInfo.modelId itself, because that static field drives the lookups and carries
 * over between tests.
 */
package app.device;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.junit.Test;

import com.example.echo.MyApplication;

import vn.com.telremex.Mi30.DeviceState;

public class AudioTablesTest {

    /**
     * Checks both the label and the encoded value at one position of an option list.
     */
    private static void assertOption(List<AudioTables.Option> options, int position, String label, int value) {
        assertEquals(label, options.get(position).label);
        assertEquals(value, options.get(position).value);
    }

    @Test
    public void modelNamesAndGroups() {
        assertEquals("Model_M1", AudioTables.getModelName(303));
        assertEquals("Model_M1_CW", AudioTables.getModelName(304));
        assertEquals("Model_M1_JL84", AudioTables.getModelName(1797));
        // A model id with no name yields an empty string, not null.
        assertEquals("", AudioTables.getModelName(302));
        assertTrue(AudioTables.isAnyModel(1797));
        assertFalse(AudioTables.isAnyModel(104));
        assertTrue(AudioTables.isHallOrRoomModel(1057));
        assertFalse(AudioTables.isRoomModel(1057));
        assertTrue(AudioTables.isPresetModel(1796));
    }

    @Test
    public void optionListDependsOnModelAndCode() {
        AudioTables.deviceInfo.modelId = 1;
        // assertSame checks identity: the same code 24637 resolves to a different shared list
        // depending only on the model id.
        assertSame(AudioTables.percentOptionsC, AudioTables.getOptions(24637));
        AudioTables.deviceInfo.modelId = 104;
        assertSame(AudioTables.ratioPercentOptions, AudioTables.getOptions(24637));
        AudioTables.deviceInfo.modelId = 304;
        assertSame(AudioTables.dropdownA, AudioTables.getOptions(24590));
        AudioTables.deviceInfo.modelId = 1797;
        // On model 1797 the lists come from DeviceState, and code 24999 gets
        // DeviceState.defaultOptions.
        assertSame(DeviceState.controlOptions, AudioTables.getOptions(AudioTables.ControlIds.controlA0));
        assertSame(DeviceState.presetOptions, AudioTables.getOptions(24578));
        assertSame(DeviceState.defaultOptions, AudioTables.getOptions(24999));
    }

    @Test
    public void mi30ModelsTakeTheBandTablesOfTheirNamesAndPredicates() {
        assertEquals(15, AudioTables.presetsForModel(1806).get(0).threshold);
        assertEquals(41, AudioTables.presetsForModel(1797).get(0).threshold);
        assertEquals(24, AudioTables.presetsForModel(1808).get(0).threshold);
        assertEquals(5, AudioTables.presetsForModel(2977).get(0).threshold);
        assertEquals(44, AudioTables.presetsForModel(1153).get(2).threshold);
        assertEquals(13, AudioTables.presetsForModel(1030).get(2).threshold);
        assertEquals(32, AudioTables.presetsForModel(1057).get(0).threshold);
        assertEquals(10, AudioTables.presetsForModel(1795).get(8).threshold);
        // A model with no presets yields an empty list rather than null.
        assertTrue(AudioTables.presetsForModel(105).isEmpty());
        // the enable codes (table 103) of the tables a model has: 1794's, and 2977's sorted ones
        AudioTables.deviceInfo.modelId = 1794;
        // buildBandTable fills table 103 from the current modelId, so each rebuild after a change
        // of id replaces the slots checked: 1794 has slot 13 but not slot 2.
        AudioTables.buildBandTable(AudioTables.frequencyAlias, 103);
        assertNotNull(AudioTables.bandsByModel.get(103)[13]);
        assertNull(AudioTables.bandsByModel.get(103)[2]);
        AudioTables.deviceInfo.modelId = 2977;
        AudioTables.buildBandTable(AudioTables.frequencyAlias, 103);
        assertNotNull(AudioTables.bandsByModel.get(103)[16]);
    }

    @Test
    public void aModelWithoutACodeListOfItsOwnKeepsTheSingleCodeFromFeatureLevelTwo() {
        AudioTables.deviceInfo.modelId = 1797;
        MyApplication.scanMode = 0;
        // With scanMode 0, table 104 is built empty; with 3, its first entry carries code 24642.
        // scanMode is shared static state, so it is reset to 0 at the end.
        AudioTables.buildBandList();
        assertEquals(0, AudioTables.bandsByModel.get(104).length);
        MyApplication.scanMode = 3;
        AudioTables.buildBandList();
        assertEquals(24642, AudioTables.bandsByModel.get(104)[0].lowCode);
        MyApplication.scanMode = 0;
    }

    @Test
    public void nearestIndexTakesTheUpperNeighbourAndLeavesUnlistedCodesRaw() {
        AudioTables.deviceInfo.modelId = 1;
        AudioTables.percentOptionsB = AudioTables.buildPercentOptions(100);
        // percentOptionsB becomes 0 to 100 % with 100 % at 8192, which is 81.92 per step. 8192
        // maps exactly to index 100, while 4100 lies between 50 % (4096) and 51 % (about 4178) and
        // takes the upper one, 51.
        assertEquals(100, AudioTables.findNearestIndex(24587, 8192));
        assertEquals(51, AudioTables.findNearestIndex(24587, 4100));
        // Code 12345 has no option list, so the value comes back unchanged.
        assertEquals(777, AudioTables.findNearestIndex(12345, 777));
    }

    @Test
    public void valueListsRunBetweenTheirEnds() throws InterruptedException {
        Locale.setDefault(Locale.US);
        // startOptionLoader fills volumeOptions on another thread, and the loop polls for up to 3
        // s (300 x 10 ms) until the list is non-empty. The US locale fixes the decimal point in
        // labels such as 13.0V.
        AudioTables.startOptionLoader(6);
        for (int i = 0; i < 300 && AudioTables.volumeOptions.isEmpty(); i++) Thread.sleep(10);
        List<AudioTables.Option> gate = AudioTables.volumeOptions;
        // 62 entries: OFF plus -90 to -30 dB in 1 dB steps. The values climb 256 per dB, since
        // (25088 - 9728) / 60 = 256.
        assertEquals(62, gate.size());
        assertOption(gate, 0, "OFF", 0);
        assertOption(gate, 1, "-90dB", 9728);
        assertOption(gate, 61, "-30dB", 25088);
        List<AudioTables.Option> db = AudioTables.buildDbOptions(true);
        assertOption(db, 0, "0dB (13mV)", 8192);
        assertOption(db, 60, "60dB (13.0V)", 32767);
        // Mute sits at 0, then each percent adds 81.92, so 25 % is 2048; the 400 % end gives
        // 32766.
        List<AudioTables.Option> percent = AudioTables.buildPercentOptions(400);
        assertOption(percent, 0, "Mute", 0);
        assertOption(percent, 25, "25%", 2048);
        assertOption(percent, 400, "400%", 32766);
        assertOption(AudioTables.buildDelayOptions(170), 150, "170ms", 21369);
        // Linear over 0..32766 in 100 steps, so step 50 sits at half, 16383.
        assertOption(AudioTables.buildLinearOptions(0, 32766, 100, 0, ""), 50, "50", 16383);
    }

    @Test
    public void stepsAndGainSlots() {
        // Gain slots run from 0 to 24. A 0.1 dB rise from 3.5 to 3.6 moves one slot up, and values
        // far outside the range, such as -20 or 20, clamp to the ends.
        assertEquals(16, AudioTables.findGainIndex(3.6));
        assertEquals(15, AudioTables.findGainIndex(3.5));
        assertEquals(0, AudioTables.findGainIndex(-20));
        assertEquals(24, AudioTables.findGainIndex(20));
        // The frequency step changes between 990 Hz (step 10) and 1000 Hz (step 14).
        assertEquals(14f, AudioTables.getFrequencyStep(1000, true), 0);
        assertEquals(10f, AudioTables.getFrequencyStep(990, true), 0);
        assertEquals(9f, AudioTables.getOctaveStep(100, true, false), 0);
    }

    @Test
    public void hashIsSha256OverBigEndianPairsInMapOrder() throws Exception {
        Map<Integer, Integer> map = new LinkedHashMap<>();
        map.put(0x6246, 16);
        map.put(0x0102, 0x0304);
        // Each key and value is written as two big-endian bytes in LinkedHashMap insertion order,
        // so 0x6246,16 then 0x0102,0x0304 give 62 46 00 10 01 02 03 04.
        byte[] expected = MessageDigest.getInstance("SHA-256").digest(new byte[]{0x62, 0x46, 0, 0x10, 1, 2, 3, 4});
        assertArrayEquals(expected, AudioTables.computeHash(map));
        // An empty map yields 32 zero bytes, not the digest of empty input. toHexString prints
        // each byte as two upper-case hex digits followed by a space.
        assertArrayEquals(new byte[32], AudioTables.computeHash(new LinkedHashMap<Integer, Integer>()));
        assertEquals("0A FF ", AudioTables.toHexString(new byte[]{0x0A, (byte) 0xFF}));
    }

    @Test
    public void levelEntryValueIsTheStoredValueAndLowCodeTheSlot() {
        AudioTables.bandCount = 3;
        // With bandCount 3, table 101 has slots 0 to 2. Code 25155 maps to slot 2, whose stored
        // value and band minValue are both 100.
        AudioTables.initBandTable101();
        AudioTables.LevelEntry entry = AudioTables.levelsByCode.get(25155);
        assertEquals(101, entry.pid);
        assertEquals(2, entry.lowCode);
        assertEquals(100, entry.getValue());
        assertEquals(100f, AudioTables.bandsByModel.get(101)[2].minValue, 0);
        // setValue writes through: getBandIndex then reads 42 for the same code.
        entry.setValue(42);
        assertEquals(42, AudioTables.getBandIndex(25155));
    }
}
