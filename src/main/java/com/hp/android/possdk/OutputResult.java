/*
 * Carries a single output id across a Parcel as one int. The only constructor reads it, so an
 * instance exists only as an unmarshalled result, and the id is read-only through getOutputID.
 */
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class OutputResult implements Parcelable {

	public static final Parcelable.Creator<OutputResult> CREATOR = new Parcelable.Creator<OutputResult>() {
		public OutputResult createFromParcel(Parcel in) {
			return new OutputResult(in);
		}

		public OutputResult[] newArray(int size) {
			return new OutputResult[size];
		}
	};

	protected int outputId;

	public int getOutputID() {
		return outputId;
	}

	public OutputResult(Parcel in) {
		readFromParcel(in);
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(outputId);
	}

	public void readFromParcel(Parcel in) {
		outputId = in.readInt();
	}

	@Override
	public String toString() {
		return "outputID : " + outputId;

	}
}
