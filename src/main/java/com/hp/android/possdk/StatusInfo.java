/*
 * Carries one status int across a Parcel. Unlike the parcel-only types beside it, it can also be
 * built directly from an int, so a status can be created locally and then written out. Reading
 * fills the same single int.
 */
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class StatusInfo implements Parcelable {

	public static final Parcelable.Creator<StatusInfo> CREATOR = new Parcelable.Creator<StatusInfo>() {
		public StatusInfo createFromParcel(Parcel in) {
			return new StatusInfo(in);
		}

		public StatusInfo[] newArray(int size) {
			return new StatusInfo[size];
		}
	};

	protected int status;
	
	public StatusInfo(int status) {
		this.status = status;
	}
	
	public int getStatus() {
		return status;
	}
	
	// constructor
	public StatusInfo(Parcel in) {
		readFromParcel(in);
	}


	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(status);
	}

	public void readFromParcel(Parcel in) {
		status = in.readInt();
	}

	public String toString() {
		return "status : " + status;

	}

}
