/*
 * Carries one status int across a Parcel. The only constructor fills it from the parcel, and write
 * and read each move exactly that one int.
 */
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class PosStatus implements Parcelable {

	public static final Parcelable.Creator<PosStatus> CREATOR = new Parcelable.Creator<PosStatus>() {
		public PosStatus createFromParcel(Parcel in) {
			return new PosStatus(in);
		}

		public PosStatus[] newArray(int size) {
			return new PosStatus[size];
		}
	};

	protected int status;
	
	public int getStatus() {
		return status;
	}
	
	// constructor
	public PosStatus(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(status);
	}

	public void readFromParcel(Parcel in) {
		status = in.readInt();
	}

	@Override
	public String toString() {
		return "status : " + status;

	}

}
