/*
 * Packs digit strings into BCD bytes (two 4-bit nibbles per byte) and unpacks them again, and
 * formats bytes as space-separated hex.
 */
package com.bw.jni.util;

public class BcdUtils {

	/** * 字符串转BCD * * @param outNumber * @return */
	public static byte[] StrToBCD(String outNumber) {
		// Uses the whole string length as the digit count.
		return StrToBCD(outNumber, outNumber.length());
	}

	/** * 字符串转BCD * * @param outNumber * @param outLen * @return */
	public static byte[] StrToBCD(String outNumber, int outLen) {

		// An odd count is rounded up and the string is left-padded with '0', so "123" becomes
		// "0123" and packs as 0x01 0x23.
		if (outLen % 2 != 0) {
			outLen++;
		}

		while (outNumber.length() < outLen) {
			outNumber = "0" + outNumber;
		}

		byte bcdbuff[] = new byte[outLen / 2];
		char outputbuff[] = outNumber.toCharArray();
		int n = 0;
		for (int i = 0; i < outLen; i = i + 2) {

			int bk, bd;
			// A non-digit becomes its character code minus '0' and then minus 7, so 'A' (65) gives
			// 65 - 48 - 7 = 10; lowercase is first made uppercase by subtracting 32.
			if (outputbuff[i] >= '0' && outputbuff[i] <= '9')
				bk = (outputbuff[i] - '0');
			else {
				if (outputbuff[i] >= 'a' && outputbuff[i] <= 'f') {
					outputbuff[i] -= 32;
				}
				bk = (outputbuff[i] - '0') - 7;
			}
			bk = bk << 4;
			if (outputbuff[i + 1] >= '0' && outputbuff[i + 1] <= '9')
				bd = (outputbuff[i + 1] - '0');
			else {
				if (outputbuff[i + 1] >= 'a' && outputbuff[i + 1] <= 'f') {
					outputbuff[i + 1] -= 32;
				}
				bd = (outputbuff[i + 1] - '0') - 7;
			}

			// The shifted high nibble plus the low nibble: '4','F' gives 0x40 + 15 = 0x4F.
			bcdbuff[n++] = (byte) (bk + bd);

		}

		return bcdbuff;
	}

	/**
	 * 
	 * @param bytes
	 * @param offset
	 *            skip n bytes first
	 * @param length
	 *            number of bytes to convert
	 * @return
	 */
	public static String bcdToString(byte[] bytes, int offset, int length) {
		// 一个字节为8位，可用两个十六进制位标识
		if (length > 0 && offset >= 0 && bytes != null) {
			StringBuffer buf = new StringBuffer();
			for (int i = 0; i < length; i++) {
				// Bytes 0x12 0xAB give "12AB", high nibble first for each byte.
				buf.append(Integer.toHexString((bytes[i + offset] & 0xf0) >> 4));
				buf.append(Integer.toHexString(bytes[i + offset] & 0x0f));

			}
			return buf.toString().toUpperCase();
		}
		// Returned when length is not positive, offset is negative or bytes is null.
		return null;
	}
	

	
	public static String hex2DebugHexString(byte[] src, int count) {  
        int[] bits = new int[count];  
        String[] hs = new String[count];  
        StringBuilder sb = new StringBuilder();  
  
        for (int i = 0; i < count; i++) {  
            bits[i] = src[i] & 0xff;  
            hs[i] = Integer.toHexString(bits[i]);  
            // Single-digit values get a leading zero, so 0x0A prints as "0A " and each byte always
            // takes three characters.
            if (hs[i].length() < 2) {  
                hs[i] = '0' + hs[i];  
            }  
            sb.append(hs[i]);  
            sb.append(" ");  
        }  
  
        return (new String(sb)).toUpperCase();  
    }  

}
