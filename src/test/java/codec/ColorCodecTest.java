/*
 * Checks that ColorCodec.setAddress derives hexCode from the address (1797, "0x0705", for this
 * one) and keeps the earlier hexCode when parsing throws. Also checks that readInt reads two bytes
 * big-endian from an offset.
 */
package codec;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ColorCodecTest {

    @Test
    public void addressCarriesTheModelCode() {
        ColorCodec.setAddress("70:5A:11:22:33:44");
        assertEquals(1797, (int) Integer.decode(ColorCodec.hexCode));
        try {
            ColorCodec.setAddress("ZZ:5A:11:22:33:44");
            fail();
        } catch (NumberFormatException expected) {
            assertEquals("0x0705", ColorCodec.hexCode);
        }
        assertEquals(0x0130, ColorCodec.readInt(new byte[]{'-', 0x01, 0x30}, 1));
        // A first byte of 0xFF is read as unsigned, giving 0xFF01 rather than a negative number.
        assertEquals(0xFF01, ColorCodec.readInt(new byte[]{(byte) 0xFF, 0x01}, 0));
    }
}
