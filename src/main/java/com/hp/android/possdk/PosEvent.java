/*
 * Carries an event number, an int of data and one arbitrary value across a Parcel, encoding the
 * value with ObjectHolder after the two ints. The only constructor reads from a parcel, and
 * readFromParcel creates the holder when it is absent, so object is non-null by the time
 * writeToParcel runs.
 */
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class PosEvent implements Parcelable {

	public static final Parcelable.Creator<PosEvent> CREATOR = new Parcelable.Creator<PosEvent>() {
		public PosEvent createFromParcel(Parcel in) {
			return new PosEvent(in);
		}

		public PosEvent[] newArray(int size) {
			return new PosEvent[size];
		}
	};

	protected int eventNumber;
	protected int data;
	protected ObjectHolder object;

	// constructor
	public PosEvent(Parcel in) {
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

	/**
	 * Returns the ObjectHolder wrapper itself, so callers find the carried value in its value
	 * field.
	 */
	public Object getObject() {
		return object;
	}

	/**
	 * Reuses an existing holder instead of replacing it.
	 */
	public void setObject(Object object) {
		if (this.object == null)
			this.object = new ObjectHolder(object);
		else
			this.object.value = object;
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(eventNumber);
		out.writeInt(data);
		object.writeToParcel(out, flags);
	}

	public void readFromParcel(Parcel in) {
		eventNumber = in.readInt();
		data = in.readInt();
		if (object == null)
			object = new ObjectHolder();
		object.readFromParcel(in);
		
	}

	@Override
	public String toString() {
		return "eventNumber : " + eventNumber + ", data : " + data
				+ ", object : " + object;
	}

}
