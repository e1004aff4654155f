/*
 * Renders bytes as uppercase hexadecimal text, two digits per byte, for a whole array, a slice
 * from an offset, or a space-separated debug form.
 */
package com.belrivio.codec;

public class ByteStrings
{
	public static String bcdToString(byte[] b)
	{
		int size = b.length;
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<size;i++) {
			// High nibble, then low nibble. Masking first keeps negative bytes in range, so 0xA5
			// gives "a" and "5", which are uppercased to "A5" at the end.
			sb.append(Integer.toHexString(((b[i])&0xf0)>>4));
			sb.append(Integer.toHexString((b[i])&0xf));
		}
		return sb.toString().toUpperCase();
	}

	public static String bcdToString(byte[] b, int offset, int length) {
		StringBuffer sb = new StringBuffer();
		for(int i=0;i<length;i++) {
			sb.append(Integer.toHexString(((b[offset+i])&0xf0)>>4));
			sb.append(Integer.toHexString((b[offset+i])&0xf));
		}
		return sb.toString().toUpperCase();
	}

	public static String hex2DebugHexString(byte[] b, int length) {
		int a[] = new int[length];
		String s[] = new String[length];
		StringBuilder strB = new StringBuilder();
		for (int i = 0; i < length; i++) {
			a[i] = (b[i] & 0xff);
			s[i] = Integer.toHexString(a[i]);
			// Pads single digits, so 7 becomes "07".
			while (s[i].length() < 2) {
				s[i] = "0" + s[i];
			}
			strB.append(s[i]);
			strB.append(" ");
		}
		return (new String(strB)).toUpperCase();
	}
}
