package vn.com.telremex.until;

import java.security.MessageDigest;

/**
 * Byte helpers for the config digest that CmdNrpn.GetHashNRPN builds.
 */
public class Sha256x {

	/**
	 * The low length bytes of value, most significant first, or least significant first when
	 * bLittleEndian is set. ToBytes(0x6246, false, 2) gives {0x62, 0x46}.
	 */
	public static byte[] ToBytes(int value, boolean bLittleEndian, int length) {
		byte[] bytes = new byte[length];
		for (int i = 0; i < length; i++) {
			int shift = 8 * (bLittleEndian ? i : length - 1 - i);
			bytes[i] = (byte) (value >> shift);
		}
		return bytes;
	}

	/**
	 * The 32-byte SHA-256 digest of data, or null when the digest is not available.
	 */
	public static byte[] sha256_hash(byte[] data) {
		try {
			return MessageDigest.getInstance("SHA-256").digest(data);
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
