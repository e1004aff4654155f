/*
 * Converts between ASCII hex-digit text and packed BCD, two digits per byte, and formats bytes as
 * uppercase hex. Each conversion has an in-place method that writes into a caller's array at an
 * offset and a wrapper that allocates the result. For odd lengths, isLeft decides whether the
 * spare zero nibble goes in front or at the end.
 */
package com.tormerix.utils;

public class AsciiBcdUtil {
	
	private final static String HEXSTRING = "0123456789abcdef";
	
	/**
	 * 字节转换为16进制字符串
	 * 
	 * @param bytes
	 *            待转换的字节
	 * @param len
	 *            转换的长度
	 * @return
	 */
	public static String bytesToHexString(byte[] bytes, int len) {
		if (bytes == null)
			return null;
		// Converts the first len bytes, high nibble first, and len must not exceed bytes.length;
		// for example, {0x1A, 0xF0} gives "1AF0".
		StringBuilder sb = new StringBuilder(len * 2);
		for (int i = 0; i < len; ++i) {
			// Masking after the shift drops the sign bits that >> copies from negative bytes.
			sb.append(HEXSTRING.charAt((bytes[i] >> 4) & 0x0F));
			sb.append(HEXSTRING.charAt(bytes[i] & 0x0F));
		}
		return sb.toString().toUpperCase();
	}

	/**
	 * 功能：将ASCII格式的报文转换为BCD，0x55用作尚无待合并半字节的标记
	 * 
	 * @param ASCArray
	 * @param indexOfA
	 * @param LengthA
	 * @param dstArray
	 * @param indexOfD
	 */
	public static void fromASCIIToBCD(byte[] ASCArray, int indexOfA,
			int LengthA, byte[] dstArray, int indexOfD, boolean isLeft) {
		int i, j;
		byte temp = (byte) 0x55, byteTemp;
		// For an odd count padded on the left, temp starts at 0, so the first digit pairs with a
		// leading zero: "123" gives 0x01 0x23 on the left but 0x12 0x30 on the right.
		if ((LengthA & 1) == 1 && isLeft) {
			temp = 0;
		}
		for (i = indexOfA, j = 0; j < LengthA; i++, j++) {
			// Letters of either case map to 10–15, anything below '0' becomes 0, and no other
			// validation is done.
			if (ASCArray[i] >= (byte) 'a') {
				byteTemp = (byte) (ASCArray[i] - 'a' + 10);
			} else if (ASCArray[i] >= 'A') {
				byteTemp = (byte) (ASCArray[i] - 'A' + 10);
			} else {
				if (ASCArray[i] >= '0') {
					byteTemp = (byte) (ASCArray[i] - '0');
				} else {
					byteTemp = 0;
				}
			}

			// 0x55 marks that no high nibble is pending; digit values 0–15 can never equal it.
			if (temp == 0x55)
				temp = byteTemp;
			else {
				dstArray[indexOfD] = (byte) ((temp << 4) | byteTemp);
				indexOfD++;
				temp = 0x55;
			}
		}
		// A leftover odd digit with right padding becomes the high nibble of a final byte whose
		// low nibble is zero.
		if (temp != 0x55) {
			dstArray[indexOfD] = (byte) (temp << 4);
		}
	}
	
	/**
	 * 功能：将ASCII格式的报文转换为BCD
	 * @param ASCArray 
	 * @param indexOfA
	 * @param lengthA
	 * @param isLeft true表示左补零，false表示右补零
	 * @return
	 */
	public static byte[] fromASCIIToBCD(byte[] ASCArray, int indexOfA,
			int lengthA, boolean isLeft) {
		// Rounds up to hold lengthA digits, so 3 digits need 2 bytes.
		byte[] retBuf = new byte[(lengthA + 1) / 2];
		fromASCIIToBCD(ASCArray, indexOfA, lengthA, retBuf, 0, isLeft);
		return retBuf;
	}
	
	
	/**
	 * 功能：将BCD格式的报文转换为ASCII
	 * 
	 * @param BCDArray
	 * @param indexOfB
	 * @param dstArray
	 * @param indexOfD
	 * @param LengthB
	 */
	public static void fromBCDToASCII(byte[] BCDArray, int indexOfB,
			byte[] dstArray, int indexOfD, int LengthB, boolean isLeft) {
		int i, j;
		byte byteTemp = 0;
		// For an odd length padded on the left, starting at i = 1 skips the pad-zero high nibble
		// of the first byte, and LengthB grows by one so the loop still emits LengthB characters.
		if ((LengthB & 1) == 1 && isLeft) {
			i = 1;
			LengthB++;
		} else {
			i = 0;
		}

		for (j = indexOfB; i < LengthB; i++, indexOfD++) {
			// Even i reads the high nibble; odd i reads the low nibble and then advances to the
			// next source byte.
			if ((i & 1) == 1) {
				byteTemp = (byte) (BCDArray[j] & 0x0f);
				j++;
			} else {
				byteTemp = (byte) ((BCDArray[j] >> 4) & 0x0f);
			}
			dstArray[indexOfD] = (byte) byteTemp;
			// Nibbles 10–15 become 'A'–'F', and the others become '0'–'9'.
			dstArray[indexOfD] += dstArray[indexOfD] > 9 ? 'A' - 10 : '0';
		}
	}

	/**
	 * 功能：将BCD的报文转换为ASCII
	 * @param BCDArray 
	 * @param indexOfB
	 * @param LengthB
	 * @param isLeft true表示左补零，false表示右补零
	 * @return
	 */
	public static byte[] fromBCDToASCII(byte[] BCDArray, int indexOfB,
			int LengthB, boolean isLeft) {
		// One ASCII character per digit, so the output is LengthB bytes.
		byte[] retBuf = new byte[LengthB];
		fromBCDToASCII(BCDArray, indexOfB, retBuf, 0, LengthB, isLeft);
		return retBuf;
	}
}
