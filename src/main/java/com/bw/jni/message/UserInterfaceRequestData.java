/*
 * Decodes a fixed 22-byte user interface request into fields: raw bytes at indexes 0, 1 and 13,
 * and four BCD spans turned into uppercase hex-digit strings by BcdUtils.bcdToString.
 */
package com.bw.jni.message;

import com.bw.jni.util.BcdUtils;

import java.io.Serializable;

public class UserInterfaceRequestData implements Serializable {

	public byte MessageIdentifier;
	public byte Status;
	public String HoldTime;//3
	public String LanguagePreference;//8
	public byte ValueQualifier;
	public String Value;//6
	public String CurrencyCode;//2

	/**
	 * Leaves the byte fields at zero and the string fields null.
	 */
	public UserInterfaceRequestData()
	{}
	
	
	/**
	 * creates instance from the raw request data bytes
	 * 
	 * @param data
	 */
	public UserInterfaceRequestData(byte[] data) {
		MessageIdentifier = data[0];
		Status = data[1];
		// Each span gives two characters per byte, so bytes 00 01 50 at indexes 2 to 4 give
		// HoldTime "000150"; spans are 3, 8, 6 and 2 bytes long, ending at index 21, and shorter
		// data throws ArrayIndexOutOfBoundsException.
		HoldTime = BcdUtils.bcdToString(data, 2, 3);
		LanguagePreference = BcdUtils.bcdToString(data, 5, 8);
		ValueQualifier = data[13];
		Value = BcdUtils.bcdToString(data, 14, 6);
		CurrencyCode = BcdUtils.bcdToString(data, 20, 2);

	}

	@Override
	public String toString() {
		return "UserInterfaceRequestData [MessageIdentifier="
				+ MessageIdentifier + ", Status=" + Status + ", HoldTime="
				+ HoldTime + ", LanguagePreference=" + LanguagePreference
				+ ", ValueQualifier=" + ValueQualifier + ", Value=" + Value
				+ ", CurrencyCode=" + CurrencyCode + "]";
	}
	
	
	
}
