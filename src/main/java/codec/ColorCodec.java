package codec;

/**
 * The model code that a box's Bluetooth address carries in its first three hex digits (the BLE
 * scan rows show it the same way), and the 16-bit numbers of the box's info header.
 */
public class ColorCodec {
    /** The last address gave a model code. */
    public static boolean enabled;
    /** That code as text, "0x0ABC" for "AB:CD:…"; "0" until an address gives one. */
    public static String hexCode = "0";

    /** Reads the model code of address; an address that carries none throws and changes nothing. */
    public static void setAddress(String address) {
        String[] parts = address.split(":");
        String code = "0x0" + parts[0] + parts[1].substring(0, 1);
        Integer.decode(code);
        hexCode = code;
        enabled = true;
    }

    /** The big-endian 16-bit number at bytes[offset] and bytes[offset + 1]. */
    public static int readInt(byte[] bytes, int offset) {
        return (bytes[offset] & 0xFF) << 8 | bytes[offset + 1] & 0xFF;
    }
}
