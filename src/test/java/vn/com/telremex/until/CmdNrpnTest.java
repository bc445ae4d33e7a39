/*
 * Tests of CmdNrpn's static helpers: the SHA-256 digest of a parameter map, reading config records
 * into the static dictNrpn, noise-gate threshold conversion between dB and raw values, its option
 * list, and percent scaling. ReadConfig keeps its results in static fields, so the read test
 * replaces dictNrpn first.
 */
package vn.com.telremex.until;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.security.MessageDigest;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TreeMap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CmdNrpnTest {

    @Test
    public void configDigestIsSha256OfBigEndianPairsInKeyOrder() throws Exception {
        // TreeMap iterates keys in ascending order, so 0x3000 is hashed before 0x6246, matching
        // the order in pairs.
        TreeMap<Integer, Integer> config = new TreeMap<>();
        config.put(0x6246, 16);
        config.put(0x3000, 0x1FF);
        // Each entry is a 2-byte code followed by a 2-byte value, high byte first, so 0x1FF
        // becomes 01 FF.
        byte[] pairs = {0x30, 0x00, 0x01, (byte) 0xFF, 0x62, 0x46, 0x00, 0x10};
        assertArrayEquals(MessageDigest.getInstance("SHA-256").digest(pairs), CmdNrpn.GetHashNRPN(config));
        // An empty map gives 32 zero bytes, not the digest of empty input.
        assertArrayEquals(new byte[32], CmdNrpn.GetHashNRPN(new TreeMap<>()));
    }

    @Test
    public void readConfigUpdatesKnownCodesAddsUnknownOnesAndSkipsCodeZero() {
        CmdNrpn.dictNrpn = new HashMap<>();
        CmdNrpn.dictNrpn.put(0x6246, new CmdNrpn.iNRPN(CmdNrpn.PEQ_VALUE.TabHOME, 0, 5));
        // These are 4-byte records: 0x6246 = 16, code 0 = 5, 0x6001 = 0x0102, followed by one
        // stray trailing byte.
        byte[] records = {0x62, 0x46, 0x00, 0x10, 0x00, 0x00, 0x00, 0x05, 0x60, 0x01, 0x01, 0x02, 0x01};

        assertTrue(CmdNrpn.ReadConfig(records));
        // The count of 3 includes the code-0 record, even though that code is never stored.
        assertEquals(3, CmdNrpn.lengthCmdServer);
        assertEquals(16, CmdNrpn.getValueCmd(0x6246));
        assertEquals(0x102, CmdNrpn.getValueCmd(0x6001));
        assertEquals(CmdNrpn.PEQ_VALUE.cmdNoUsing, CmdNrpn.dictNrpn.get(0x6001).getiTabIndex());
        assertFalse(CmdNrpn.dictNrpn.containsKey(0));
        // Reading the same records a second time returns false.
        assertFalse(CmdNrpn.ReadConfig(records));
    }

    @Test
    public void noiseGateThresholdConvertsDbToRawAndBack() {
        int nrpn = 24936;
        // The raw value moves 256 per dB: -30 dB is 25088, so 0 dB would be 32768 and is held at
        // 32767, and -128 dB is 25088 - 98 * 256 = 0.
        assertEquals(25088f, CmdNrpn.getValueDisplay(-30f, nrpn, true), 0f);
        assertEquals(-30f, CmdNrpn.getValueDisplay(25088f, nrpn, false), 0f);
        assertEquals(32767f, CmdNrpn.getValueDisplay(0f, nrpn, true), 0f);
        assertEquals(0f, CmdNrpn.getValueDisplay(32767f, nrpn, false), 0f);
        assertEquals(0f, CmdNrpn.getValueDisplay(-128f, nrpn, true), 0f);
        assertEquals(-128f, CmdNrpn.getValueDisplay(0f, nrpn, false), 0f);
    }

    @Test
    public void noiseGateThresholdListRunsFromOffThroughMinus90ToMinus30Db() {
        // A US locale fixes the number format used in the labels, such as "-90dB".
        Locale.setDefault(Locale.US);
        List<CmdNrpn.TEXTBOX_ARR_VALUES> list = CmdNrpn.CreateList_NG_Threshold("OFF");
        // The list holds "OFF" plus the 61 whole-dB steps from -90 to -30 dB; -90 dB is 25088 - 60
        // * 256 = 9728.
        assertEquals(62, list.size());
        assertEquals("OFF", list.get(0).getvalstr());
        assertEquals(0, list.get(0).getvalint());
        assertEquals("-90dB", list.get(1).getvalstr());
        assertEquals(9728, list.get(1).getvalint());
        assertEquals("-30dB", list.get(61).getvalstr());
        assertEquals(25088, list.get(61).getvalint());
    }

    @Test
    public void linearPercentKeeps400PercentInSixteenBitsAndClampsTheReverse() {
        // 100% maps to 8192, so 25% gives 2048; 400% would be 32768, which overflows 16 bits, and
        // comes back as 32766.
        assertEquals(32766, CmdNrpn.CreateList_LinearValue(400, 400f, true));
        assertEquals(2048, CmdNrpn.CreateList_LinearValue(100, 25f, true));
        assertEquals(100, CmdNrpn.CreateList_LinearValue(100, 8192f, false));
        // On the way back, 32767 would be about 400%, but the result is clamped to the given
        // maximum of 200, and a negative value gives 0.
        assertEquals(200, CmdNrpn.CreateList_LinearValue(200, 32767f, false));
        assertEquals(0, CmdNrpn.CreateList_LinearValue(200, -5f, false));
    }
}
