/*
 * Sends an array of arbitrary values through a Parcel by writing its length and then each element
 * in the ObjectHolder encoding. Reading mirrors this and unwraps each decoded holder back into the
 * array.
 */
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ObjectArray implements Parcelable {
	public static final Parcelable.Creator<ObjectArray> CREATOR = new Parcelable.Creator<ObjectArray>() {
		public ObjectArray createFromParcel(Parcel in) {
			return new ObjectArray(in);
		}

		public ObjectArray[] newArray(int size) {
			return new ObjectArray[size];
		}
	};

	public Object[] values;

	// constructor
	public ObjectArray(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		int i, length;

		// values must be non-null here, and its length goes first so the reader can size the array
		// before decoding any element.
		length = values.length;
		out.writeInt(length);

		for (i = 0; i < length; i++) {
			(new ObjectHolder(values[i])).writeToParcel(out, flags);
		}

	}

	/**
	 * Allocates a fresh array from the leading count, replacing any previous contents.
	 */
	public void readFromParcel(Parcel in) {
		int i, length = in.readInt();

		values = new Object[length];

		for (i = 0; i < length; i++) {
			ObjectHolder object = new ObjectHolder(values[i]);
			object.readFromParcel(in);
			values[i] = object.value;
		}
	}

	@Override
	public String toString() {
		return "Object Length:" + values.length;
	}
}
