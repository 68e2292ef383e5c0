/*
 * Formats bytes as upper-case hex; masking with 0xFF makes (byte) 0xA4, which is -92, print as
 * "A4" instead of a sign-extended value.
 */
package com.bravefen.blesdk;

public class UtilFunctions {

	/** Upper-case hex without blanks; null gives "". */
	public static String toHexStringNoBlank(byte[] bytes) {
		if (bytes == null) {
			return "";
		}
		StringBuilder sb = new StringBuilder(bytes.length * 2);
		for (byte b : bytes) {
			sb.append(String.format("%02X", b & 0xFF));
		}
		return sb.toString();
	}
}
