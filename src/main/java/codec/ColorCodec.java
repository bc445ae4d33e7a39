package codec;

/**
 * Byte helpers shared by the protocol code.
 */
public class ColorCodec {

    /**
     * The low {@code length} bytes of {@code value}, most significant first unless
     * {@code littleEndian}: toBytes(0x1234, false, 2) gives {0x12, 0x34}. The config digest
     * (AudioTables.computeHash) hashes codes and values written this way.
     */
    public static byte[] toBytes(int value, Boolean littleEndian, int length) {
        byte[] bytes = new byte[length];
        for (int i = 0; i < length; i++) {
            int shift = 8 * (littleEndian ? i : length - 1 - i);
            bytes[i] = (byte) (value >> shift);
        }
        return bytes;
    }
}
