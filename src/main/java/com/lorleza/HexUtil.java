/*
 * Converts between byte arrays, hex strings and char arrays, and decodes hex pairs into
 * characters. Hex output comes from encodeHex with an upper- or lower-case digit table, or from
 * Integer.toHexString in bytesToHexString. Hex input is parsed through checkedHexValue, which
 * throws on any non-hex character.
 */
package com.lorleza;

/**
 * <p>
 * Utility class for working with hexadecimal encodings.
 * </p>
 * 
 */
public class HexUtil
{

	/**
	 * Lookup tables indexed by nibble value 0 to 15, chosen by the perchOnUpperCase flag.
	 */
	private static final char[] HEX_UPPER = "0123456789ABCDEF".toCharArray();

	private static final char[] HEX_LOWER = "0123456789abcdef".toCharArray();

	public static String bytesToText(byte[] byteArray)
	{
		return bytesToText(byteArray, true);
	}

	public static String bytesToHex(byte[] data)
	{
		return bytesToHexString(data, false);
	}

	/**
	 * convert bytes to hex string
	 * 
	 * @param data
	 *            bytes data
	 * @param split
	 *            whether need split space
	 * @return return hex string
	 */
	public static String bytesToHexString(byte[] data, boolean split)
	{
		// Null and empty input both give null rather than an empty string.
		if (data == null || data.length < 1)
		{
			return null;
		}
		String hexString = "";
		StringBuilder builder = new StringBuilder();
		for (int i = 0; i < data.length; i++)
		{
			// Masking with 0xFF makes negative bytes positive. For example, -1 becomes 255, giving
			// "ff"; one-digit results are padded with "0".
			hexString = Integer.toHexString(data[i] & 0xFF);
			if (hexString.length() == 1)
			{
				hexString = '0' + hexString;
			}
			builder.append(hexString);
			if (split)
			{
				builder.append(" ");
			}
		}
		// trim removes the trailing space that split mode adds after the last byte.
		return builder.toString().trim();
	}

	public static String bytesToText(byte[] byteArray, boolean perchOnUpperCase)
	{
		return bytesToText(byteArray, perchOnUpperCase ? HEX_UPPER : HEX_LOWER);
	}

	/**
	 * get index value of char
	 * 
	 * @param chars
	 *            pending char
	 * @return return index of chars, if not found , return -1
	 */
	public static byte hexValue(char chars)
	{
		// Returns -1 as a byte for any character outside the upper-case table, including
		// lower-case hex letters.
		return (byte) "0123456789ABCDEF".indexOf(chars);
	}

	public static byte[] hexToBytes(String str)
	{
		// Null or empty input gives null, which callers then pass on as a byte array.
		if (str == null || str.equals(""))
		{
			return null;
		}
		else
		{
			str = str.toUpperCase();
			// Integer division drops a trailing odd character. For example, "ABC" gives the single
			// byte 0xAB.
			int len = (str.length() / 2);
			byte[] buffer = new byte[len];
			char[] cs = str.toCharArray();
			for (int i = 0; i < len; i++)
			{
				// The high nibble comes first; an invalid character throws with its position in
				// the string.
				buffer[i] = (byte) ((checkedHexValue(cs[i * 2], i * 2)<<4) | checkedHexValue(cs[i * 2 + 1], i * 2 + 1));
			}
			return buffer;
		}
	}

	protected static String bytesToText(byte[] byteArray, char[] toDigits)
	{
		return new String(encodeHex(byteArray, toDigits));
	}

	protected static char[] encodeHex(byte[] data, char[] toDigits)
	{
		if (data == null)
		{
			return null;
		}
		int l = data.length;
		char[] out = new char[l << 1];

		for (int i = 0, j = 0; i < l; i++)
		{
			// Each byte becomes two characters, high nibble first, so the output is always twice
			// the input length.
			out[j++] = toDigits[(0xF0 & data[i]) >>> 4];
			out[j++] = toDigits[0x0F & data[i]];
		}
		return out;
	}

	public static char[] bytesToHexChars(byte[] byteArray)
	{
		return bytesToHexChars(byteArray, true);
	}

	public static byte[] hexCharsToBytes(char[] byteArray)
	{
		int len = byteArray.length;
		// Odd-length input is rejected here, unlike hexToBytes, which drops the last character.
		if ((len & 1) != 0)
		{
			throw new RuntimeException("Odd number of characters.");
		}
		byte[] out = new byte[len >> 1];

		for (int i = 0, j = 0; j < len; i++)
		{
			int f = checkedHexValue(byteArray[j], j) << 4;
			j++;
			f |= checkedHexValue(byteArray[j], j);
			j++;
			out[i] = (byte) (f & 0xFF);
		}
		return out;
	}

	protected static int checkedHexValue(char c, int index)
	{
		// Character.digit with radix 16 accepts both upper- and lower-case hex digits.
		int result = Character.digit(c, 16);
		if (result == -1)
		{
			throw new RuntimeException("Illegal hexadecimal character " + c + " at index "
					+ index);
		}
		else
		{
			return result;
		}
	}

	public static char[] bytesToHexChars(byte[] byteArray, boolean perchOnUpperCase)
	{
		return encodeHex(byteArray, perchOnUpperCase ? HEX_UPPER : HEX_LOWER);
	}

	protected static String hexToText(String hexStr)
	{
		StringBuilder sb = new StringBuilder("");
		for (int i = 0; i < hexStr.length(); i += 2)
		{
			// Each pair of hex digits becomes one char with that code, so "4142" gives "AB"; an
			// odd length throws on the last pair.
			int value = Integer.parseInt(hexStr.substring(i, i + 2), 16);
			sb.append((char) value);
		}
		return sb.toString();
	}

	public static String byteToHex(byte[] b, int num)
	{
		// Hex-encodes the single byte at index num in lower case.
		byte[] b1 = { b[num] };
		return bytesToHex(b1);
	}
}
