/*
 * Byte and string helpers for building and parsing tag-length-value records and for formatting
 * fields. TLVAppend writes a tag, a length field and the value into a buffer and returns the next
 * free offset. TLVParse and TLVParse_new read a tag and length at an offset and return where the
 * value starts. All three rely on bytesToNumber and numberToBytes for byte-order conversion. The
 * remaining methods pad or trim strings, read or set Android system properties by reflection and
 * compare a version string.
 */
package com.tormerix.utils;

import java.lang.reflect.Method;

import com.tormerix.log.SdkLog;

public class TlvUtil2 {
	public static String empty = "";
	

	/**
	 * Writes tag paramShort1, a length of paramInt3 and paramInt3 bytes of data from paramInt1
	 * into paramArrayOfByte2 at paramInt2, and returns the offset just past the value; the target
	 * must have room.
	 */
	public static int TLVAppend(short paramShort1, byte[] data, int paramInt1,
			byte[] paramArrayOfByte2, int paramInt2, int paramInt3) {
		byte[] arrayOfByte1 = shortToByte2(paramShort1);

		// If the low nibble of the tag's high byte is all ones, both tag bytes are written;
		// otherwise only the low byte is, so 0x9F02 takes two bytes and 0x0082 takes one.
		if ((0xF & arrayOfByte1[0]) == 0xF) {
			System.arraycopy(arrayOfByte1, 0, paramArrayOfByte2, paramInt2, 2);
			paramInt2++;
		} else {
			paramArrayOfByte2[paramInt2] = arrayOfByte1[1];
		}
		paramInt2++;
		// Lengths up to 127 take one byte; up to 255 they take (byte) 0x81 then the byte; larger
		// lengths take 0x82 then two big-endian bytes, so 300 gives 0x82 0x01 0x2C.
		if (paramInt3 <= 127) {
			paramArrayOfByte2[paramInt2] = (byte) (paramInt3 & 0xFF);
		} else if (paramInt3 <= 255) {
			paramArrayOfByte2[paramInt2] = -127;
			paramInt2++;
			paramArrayOfByte2[paramInt2] = (byte) (paramInt3 & 0xFF);
		} else {
			paramArrayOfByte2[paramInt2] = -126;
			paramInt2++;
			paramArrayOfByte2[paramInt2] = (byte) (paramInt3 / 256);
			paramInt2++;
			paramArrayOfByte2[paramInt2] = (byte) (paramInt3 % 256);
		}
		paramInt2++;
		System.arraycopy(data, paramInt1, paramArrayOfByte2, paramInt2,
				paramInt3);
		paramInt2 += paramInt3;
		return paramInt2;
	}

	/**
	 * Returns {tag, value offset, value length}, or null when data is null, the offset is negative
	 * or fewer than three bytes remain.
	 */
	public static short[] TLVParse(byte[] data, int paramInt) {
		if ((data == null) || (paramInt < 0) || (data.length <= paramInt + 2)) {
			return null;
		}
		short tag, lengthBytes, valueLength;

		// A first byte whose low five bits are all set means a two-byte tag, read big-endian.
		if ((0x1F & data[paramInt]) == 0x1F) {
			tag = byte2ToShort(data, paramInt);
			paramInt++;
		} else {
			tag = (short) (data[paramInt] & 0xFF);
		}
		paramInt++;
		// With the high bit set, the low seven bits give the number of length bytes that follow;
		// otherwise this byte is itself the length.
		if ((data[paramInt] & 0x80) == 128) {
			lengthBytes = (short) (data[paramInt] & 0x7F);
			paramInt++;
		} else {
			lengthBytes = 1;
		}
		// Only a count of 2 reads two bytes; any other count reads one byte as the length.
		if (lengthBytes == 2) {
			valueLength = byte2ToShort(data, paramInt);
			paramInt++;
		} else {
			valueLength = (short) (data[paramInt] & 0xFF);
		}
		paramInt++;
		// For example, 9F 02 06 at offset 0 gives tag bits 0x9F02, value offset 3 and length 6.
		return new short[] { tag, (short) paramInt, valueLength };
	}

	/**
	 * Works like TLVParse but returns ints and allows three-byte tags.
	 */
	public static int[] TLVParse_new(byte[] data, int paramInt) {
		if ((data == null) || (paramInt < 0) || (data.length <= paramInt + 2)) {
			return null;
		}
		int tag, lengthBytes, valueLength;

		if ((0x1F & data[paramInt]) == 0x1F) {
			if ((data[paramInt + 1] & 0x80) == 128) {
				// After a first byte with the low five bits set, a second byte with its high bit
				// set adds a third tag byte, so DF 81 01 gives tag 0xDF8101 and moves the offset
				// three bytes.
				tag = byte3ToInt(data, paramInt);
				paramInt++;
			} else {
				tag = byte2ToInt(data, paramInt);
			}
			paramInt++;
		} else {
			tag = (data[paramInt] & 0xFF);
		}
		paramInt++;

		if ((data[paramInt] & 0x80) == 128) {
			lengthBytes = (data[paramInt] & 0x7F);
			paramInt++;
		} else {
			lengthBytes = 1;
		}
		if (lengthBytes == 2) {
			valueLength = byte2ToShort(data, paramInt);
			paramInt++;
		} else {
			valueLength = (short) (data[paramInt] & 0xFF);
		}
		paramInt++;
		return new int[] { tag, (short) paramInt, valueLength };
	}

	/**
	 * Only logs a marker and changes no state, like TransStart.
	 */
	public static void TransEnd() {
		SdkLog.info2(TlvUtil2.class, "TransEnd");
	}

	public static void TransStart() {
		SdkLog.info2(TlvUtil2.class, "TransStart");
	}

	public static int byte2ToInt(byte[] paramArrayOfByte, int paramInt) {
		return (int) bytesToNumber(paramArrayOfByte, paramInt, 2, false);
	}

	public static short byte2ToShort(byte[] paramArrayOfByte, int paramInt) {
		return (short) bytesToNumber(paramArrayOfByte, paramInt, 2, false);
	}

	public static int byte3ToInt(byte[] paramArrayOfByte, int paramInt) {
		return (int) bytesToNumber(paramArrayOfByte, paramInt, 3, false);
	}
	
	/**
	 * Reads paramInt2 bytes from paramInt1 as an unsigned number: little-endian when paramBoolean
	 * is true, big-endian otherwise. For example, {0x01, 0x2C} gives 300 big-endian and 11265
	 * little-endian.
	 */
	public static long bytesToNumber(byte[] data, int paramInt1, int paramInt2,
									 boolean paramBoolean) {
		// Bad arguments throw NullPointerException even when data is not null, for example with a
		// negative offset.
		if ((data == null) || (paramInt1 < 0) || (paramInt2 < 1)) {
			throw new NullPointerException("invalid byte array ");
		}
		if (data.length < paramInt1 + paramInt2) {
			throw new IndexOutOfBoundsException("invalid len: " + data.length);
		}
		long l = 0L;
		int i = 0;
		if (paramBoolean) {
			i = paramInt1 + paramInt2 - 1;
			l = 0xFF & data[i];
			for (i--; i >= paramInt1; i--) {
				l = l << 8 | data[i] & 0xFF;
			}
		} else {
			l = 0xFF & data[paramInt1];
			for (i = paramInt1 + 1; i < paramInt1 + paramInt2; i++) {
				l = l << 8 | data[i] & 0xFF;
			}
		}
		return l;
	}

	/**
	 * 填充字符串
	 * 
	 * @param s
	 *            原string
	 * @param paramInt
	 *            目标长度
	 * @param paramChar
	 *            填充内容
	 * @param paramBoolean
	 *            true表示左填充，false表示右填充
	 * @return
	 */
	public static String fillString(String s, int paramInt, char paramChar,
			boolean paramBoolean) {
		// Null counts as empty. A string at or over the target length is cut to paramInt
		// characters, keeping the right end for left fill and the left end for right fill, so
		// "12345" to 3 gives "345" or "123".
		if (s == null) {
			s = "";
		}
		int i;
		if ((i = s.length()) >= paramInt) {
			if (paramBoolean) {
				return s.substring(i - paramInt, i);
			} else {
				return s.substring(0, paramInt);
			}
		} else {
			StringBuffer stringBuffer = new StringBuffer();
			// Pads up to the target, so "7" to 3 with '0' gives "007" on the left or "700" on the
			// right.
			paramInt -= s.length();
			for (int j = 0; j < paramInt; j++) {
				stringBuffer.append(paramChar);
			}
			if (paramBoolean)
				stringBuffer.append(s);
			else {
				stringBuffer.insert(0, s);
			}
			return stringBuffer.toString();
		}
	}

	public static String fillZeroLeft(String s, int paramInt) {

		return fillString(s, paramInt, '0', true);
	}

	/**
	 * Reads an Android system property by reflection on SystemProperties.get(key, def); a
	 * reflection failure returns defult, but a missing key yields "unknown" instead.
	 */
	public static String getProp(String info, String defult) {
		String value = defult;
		try {
			Class SystemProperties = Class
					.forName("android.os.SystemProperties");
			// 参数类型
			Class[] paramTypes = { String.class, String.class };
			Method get = SystemProperties.getMethod("get", paramTypes);
			// 参数数组
			Object[] paramValues = { info, "unknown" };
			value = (String) get.invoke(SystemProperties, paramValues);
		} catch (Exception e) {
		}
		return value;
	}

	/**
	 * Takes the text before the first space, removes dots and parses what follows the last 'V'
	 * (with no 'V', everything after the first character); returns true when that number is below
	 * 359. For example, "V3.5.8 build" gives 358 and true. A non-numeric remainder throws
	 * NumberFormatException.
	 */
	public static boolean ifSpVersionDown356(String spInfo) {
		if (spInfo == null) {
			return false;
		}
		SdkLog.info2(TlvUtil2.class, "spversion = " + spInfo);
		String tmpstr1 = spInfo.split(" ")[0];
		SdkLog.info2(TlvUtil2.class, "code1 = " + tmpstr1);
		String tmpstr2 = tmpstr1.replace(".", "");
		SdkLog.info2(TlvUtil2.class, "code2 = " + tmpstr2);
		int id = 0;
		for (int i = 0; i < tmpstr2.length(); i++) {
			if (tmpstr2.charAt(i) == 'V') {
				id = i;
			}
		}
		tmpstr1 = tmpstr2.substring(id + 1);
		SdkLog.info2(TlvUtil2.class, "code3 = " + tmpstr1);
		if (Integer.parseInt(tmpstr1) < 359) {
			SdkLog.info2(TlvUtil2.class, "Spversion less than 359");
			return true;
		} else {
			SdkLog.info2(TlvUtil2.class, "Spversion is greater than or equal to 359");
			return false;
		}
	}


	/**
	 * Writes the low paramInt2 bytes of paramLong at paramInt1, little-endian when paramBoolean is
	 * true and big-endian otherwise. Returns paramInt1, or -1 for a null array, a bad offset or
	 * count, or an array that is too small.
	 */
	public static int numberToBytes(long paramLong, byte[] paramArrayOfByte,
			int paramInt1, int paramInt2, boolean paramBoolean) {
		if ((paramArrayOfByte == null) || (paramInt1 < 0) || (paramInt2 < 1)) {
			return -1;
		}
		if (paramArrayOfByte.length < paramInt1 + paramInt2) {
			return -1;
		}
		int i = 0;
		if (paramBoolean) {
			for (i = paramInt1; i < paramInt1 + paramInt2; i++) {
				paramArrayOfByte[i] = (byte) (paramLong & 0xFF);
				paramLong >>= 8;
			}
		} else {
			for (i = paramInt1 + paramInt2 - 1; i >= paramInt1; i--) {
				paramArrayOfByte[i] = (byte) (paramLong & 0xFF);
				paramLong >>= 8;
			}
		}

		return paramInt1;
	}

	/**
	 * 去除字符串末尾填充的F
	 * 
	 * @param paramString
	 * @return
	 */
	public static String removeTailF(String paramString) {
		// Strips only trailing uppercase 'F', so "1234FF" gives "1234", "FFF" gives an empty
		// string and lowercase 'f' stays.
		if ((paramString == null) || (paramString.length() < 0))
			return null;
		int i = paramString.length();
		int j = i;
		for (;;) {
			if (j <= 0)
				break;
			if (paramString.charAt(j - 1) == 'F') {
				j--;
				continue;
			}
			break;
		}
		if (j == paramString.length())
			return paramString;
		return paramString.substring(0, j);
	}

	public static void setProp(String pros, String val) {
		// 参数中含有shell元字符时不执行，防止命令注入
		if (!isShellSafe(pros) || !isShellSafe(val)) {
			return;
		}
		// The command is a single string run through android.os.Tools.system by reflection, and
		// any failure is swallowed, so the caller gets no error.
		String prop = "setprop " + pros + " " + val;
		try {
			Class tools = Class.forName("android.os.Tools");
			// 参数类型
			Class[] paramTypes = { String.class };
			Method system = tools.getMethod("system", paramTypes);
			// 参数数组
			Object[] paramValues = { prop };
			system.invoke(tools, paramValues);
		} catch (Exception e) {
		}
	}

	/**
	 * Returns false when any character appears in the metacharacter list; null and empty strings
	 * give true.
	 */
	private static boolean isShellSafe(String value) {
		if (value == null) {
			return true;
		}
		for (int i = 0; i < value.length(); i++) {
			if (";&|`$<>\\\"'\n\r(){}".indexOf(value.charAt(i)) >= 0) {
				return false;
			}
		}
		return true;
	}

	/**
	 * Splits the short into two big-endian bytes, so 0x9F02 gives {0x9F, 0x02}; TLVAppend uses
	 * this to split a tag.
	 */
	public static byte[] shortToByte2(short paramShort) {
		byte[] arrayOfByte = new byte[2];
		numberToBytes(paramShort, arrayOfByte, 0, 2, false);
		return arrayOfByte;
	}

	/**
	 * 除去金额前面的0
	 * 
	 * @param paramString
	 * @return
	 */
	public static String transAmtFormat2(String paramString) {
		// Null or empty gives "0". The first '.' after position 0 is removed, and then leading
		// zeros are stripped only from strings of four or more characters. So "0012.50" becomes
		// "1250", "0.5" stays "05", and "0000" becomes empty.
		int i = 0;
		if ((paramString == null) || (paramString.length() == 0)) {
			return "0";
		}
		int j;
		if ((j = paramString.indexOf(".")) > 0) {
			paramString = paramString.substring(0, j)
					+ paramString.substring(j + 1);
		}
		if (paramString.length() < 4) {
			return paramString;
		}

		for (;;) {
			if (i >= paramString.length())
				break;
			if (paramString.charAt(i) == '0')
				i++;
			else {
				break;
			}
		}
		return paramString.substring(i);
	}
}
