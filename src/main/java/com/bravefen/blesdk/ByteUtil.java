/*
 * Static helpers that convert between hex text and bytes and copy a slice of an array.
 */
package com.bravefen.blesdk;

public class ByteUtil {
	private static final char[] HEX = "0123456789abcdef".toCharArray();

	/** "00A4" or "00a4" -> {0x00, (byte) 0xA4}. */
	public static byte[] hexStringToByteArray(String hex) {
		// An odd-length string drops its last character, so "ABC" gives the single byte 0xAB; a
		// non-hex digit throws IllegalArgumentException.
		int len = hex.length() / 2;
		byte[] bytes = new byte[len];
		for (int i = 0; i < len; i++) {
			int hi = Character.digit(hex.charAt(2 * i), 16);
			int lo = Character.digit(hex.charAt(2 * i + 1), 16);
			if (hi < 0 || lo < 0) {
				throw new IllegalArgumentException("not a hex string: " + hex);
			}
			bytes[i] = (byte) ((hi << 4) | lo);
		}
		return bytes;
	}

	/** Lower-case hex without separators; null gives "". */
	public static String byteArrayToHexString(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		char[] out = new char[bytes.length * 2];
		for (int i = 0; i < bytes.length; i++) {
			// The shift sign-extends, so the mask is needed: (byte) 0xA4 is -92, -92 >> 4 is -6,
			// and -6 & 0x0F is 10, which gives 'a'.
			out[2 * i] = HEX[(bytes[i] >> 4) & 0x0F];
			out[2 * i + 1] = HEX[bytes[i] & 0x0F];
		}
		return new String(out);
	}

	/** length bytes of src starting at from. */
	public static byte[] selfCopy(byte[] src, int from, int length) {
		byte[] out = new byte[length];
		System.arraycopy(src, from, out, 0, length);
		return out;
	}
}
