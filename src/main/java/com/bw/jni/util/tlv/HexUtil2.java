package com.bw.jni.util.tlv;

public class HexUtil2 {

	

	private static final char[] hexDigits = "0123456789ABCDEF".toCharArray();
	/**
	 * Indexed by ASCII code: '0'-'9' map to 0-9, and 'A' and 'a' onwards map to 10 upward.
	 */
	static final byte[] decodeTable = new byte[128];
	static {
	for (int i = 0; i < 10; i++) {
	decodeTable['0' + i] = (byte)i;
	decodeTable['A' + i] = (byte)(10 + i);
	decodeTable['a' + i] = (byte)(10 + i);
	}
	}
	
	
	public static byte[] parseHex(String hexString) {
	// Newlines and spaces are stripped first, so "9F 02" parses like "9F02".
	hexString = hexString.replace("\n", "");
	hexString = hexString.replace(" ", "");
	hexString = hexString.toUpperCase();
	char[] data = hexString.toCharArray();
	// Two characters make one byte, so an odd trailing character is ignored.
	byte[] ret = new byte[data.length / 2];
	for (int i = 0, k = 0; i < ret.length; i++) {
	// Masking with 0x7F keeps the index inside the 128-entry table for any char.
	ret[i] = (byte)((decodeTable[data[k++] & 0x7F] << 4) + decodeTable[data[k++] & 0x7F]);
	}
	return ret;
	}
	
	/**
	 * Converts a byte array into a formatted hex string. The output format is as
	 * follows:<br/>
	 * <code>
	 * [len] :  55 66 FF 23 ...<br/>
	 * </code>
	 * 
	 * @param a the byte array
	 * @return a string with the hex representation of the given byte array
	 */
	public static String toFormattedHexString(byte[] a) {
		return toFormattedHexString(a, 0, a.length);
	}

	/**
	 * Converts a byte array into a formatted hex string. The output format is as
	 * follows:<br/>
	 * <code>
	 * [len] :  55 66 FF 23 ...<br/>
	 * </code>
	 * 
	 * @param buff the byte buffer
	 * @param offset the offset in the buffer
	 * @param len number of bytes to convert
	 * @return a string with the hex representation of the given byte array
	 */
	public static String toFormattedHexString(byte[] buff, int offset, int len) {
		StringBuilder s = new StringBuilder();
		s.append("[").append(len).append("] :");
		int i;
		int end;

		end = offset + len;
		for (i = offset; i < end; i++) {
			byte b = buff[i];
			// A double space opens every group of four bytes, e.g. {1,2,3,4,5} gives "[5] :  01 02
			// 03 04  05".
			if ((i - offset) % 4 == 0)
				s.append("  ");
			else
				s.append(' ');
			s.append(hexDigits[(b & 0xf0) >>> 4]).append(hexDigits[b & 0x0f]);
		}
		return s.toString();
	}

	/**
	 * Converts the given byte array into a hex string representation
	 * 
	 * @param a the byte array
	 * @return a string with the hex representation of the given byte array
	 */
	public static String toHexString(byte[] a) {
		return toHexString(a, 0, a.length);
	}

	public static String toHexString(byte a[], int len) {
		return toHexString(a, 0, len);
	}

	public static String toHexString(byte[] buff, int offset, int len) {
		// Output is exactly 2*len characters; offset+len must not exceed the buffer length.
		char[] chars = new char[len * 2];
		int end;
		int i;
		int j = 0;
		end = offset + len;
		for (i = offset; i < end; i++) {
			byte b = buff[i];
			chars[j++] = hexDigits[(b & 0xf0) >>> 4];
			chars[j++] = hexDigits[b & 0x0f];
		}
		return new String(chars);
	}
}
