/*
 * Holds eight one-byte outcome parameters, copied in order from a raw byte array, and prints them
 * as one line of text.
 */
package com.bw.jni.message;

import java.io.Serializable;

public class OutcomeParameterSet implements Serializable {

	public byte Status;
	public byte Start;
	public byte OnlineResponseData;
	public byte CVM;
	public byte Presence;
	public byte AlternateInterfacePreference;
	public byte FieldOffRequest;
	public byte RemovalTimeout;

	/**
	 * @param data the eight outcome parameter bytes, in field order
	 */
	public OutcomeParameterSet(byte[] data) {
		// The array needs at least eight bytes: a shorter one throws
		// ArrayIndexOutOfBoundsException partway through, and bytes after index 7 are ignored.
		this.Status = data[0];
		this.Start = data[1];
		this.OnlineResponseData = data[2];
		this.CVM = data[3];
		this.Presence = data[4];
		this.AlternateInterfacePreference = data[5];
		this.FieldOffRequest = data[6];
		this.RemovalTimeout = data[7];

	}

	@Override
	public String toString() {
		// Bytes print as signed decimals, so 0xF0 shows as -16.
		return "OutcomeParameterSet [Status=" + Status + ", Start=" + Start
				+ ", OnlineResponseData=" + OnlineResponseData + ", CVM="
				+ CVM + ", Presence=" + Presence
				+ ", AlternateInterfacePreference="
				+ AlternateInterfacePreference + ", FieldOffRequest="
				+ FieldOffRequest + ", RemovalTimeout=" + RemovalTimeout + "]";
	}
	
	
	

}
