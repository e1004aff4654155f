/*
 * Carries an event number, an int of data and a string across a Parcel, written and read in that
 * order. The string goes through Parcel's writeString and readString, which carry a null string as
 * null. After unmarshalling, data and string can be changed, but the event number cannot.
 */
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class StringEvent implements Parcelable {

	public static final Parcelable.Creator<StringEvent> CREATOR = new Parcelable.Creator<StringEvent>() {
		public StringEvent createFromParcel(Parcel in) {
			return new StringEvent(in);
		}

		public StringEvent[] newArray(int size) {
			return new StringEvent[size];
		}
	};

	protected int eventNumber;
	protected int data;
	protected String string;

	// constructor
	public StringEvent(Parcel in) {
		readFromParcel(in);
	}

	// Getters and Setters
	public int getEventNumber() {
		return eventNumber;
	}

	public int getData() {
		return data;
	}

	public void setData(int data) {
		this.data = data;
	}

	public String getString() {
		return string;
	}

	public void setString(String string) {
		this.string = string;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(eventNumber);
		out.writeInt(data);
		out.writeString(string);
	}

	/**
	 * Must mirror writeToParcel: two ints first, then the string.
	 */
	public void readFromParcel(Parcel in) {
		eventNumber = in.readInt();
		data = in.readInt();
		string = in.readString();
	}

	@Override
	public String toString() {
		return "eventNumber : " + eventNumber + ", data : " + data
				+ ", string : " + string;
	}

}
