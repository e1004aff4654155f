/*
 * Carries a POS error report across a Parcel as four ints: a code, an extended code, a locus and a
 * response. Only the response can change after creation, through its setter; the other three come
 * only from the parcel, because the only constructor reads them. writeToParcel and readFromParcel
 * must keep the same field order, since the parcel holds bare ints with no names.
 */
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ErrorInfo implements Parcelable {

	public static final Parcelable.Creator<ErrorInfo> CREATOR = new Parcelable.Creator<ErrorInfo>() {
		public ErrorInfo createFromParcel(Parcel in) {
			return new ErrorInfo(in);
		}

		public ErrorInfo[] newArray(int size) {
			return new ErrorInfo[size];
		}
	};

	protected int errorCode;
	protected int errorCodeExtended;
	protected int errorLocus;
	protected int errorResponse;
	
	
	public int getErrorCode() {
		return errorCode;
	}
	
	public int getErrorCodeExtended() {
		return errorCodeExtended;
	}
	
	public int getErrorLocus() {
		return errorLocus;
	}
	
	public int getErrorResponse() {
		return errorResponse;
	}
	
	public void setErrorResponse(int errorResponse) {
		this.errorResponse = errorResponse;
	}


	// constructor
	public ErrorInfo(Parcel in) {
		readFromParcel(in);
	}


	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel out, int flags) {
		out.writeInt(errorCode);
		out.writeInt(errorCodeExtended);
		out.writeInt(errorLocus);
		out.writeInt(errorResponse);
	}

	/**
	 * Reads in exactly the order writeToParcel writes and overwrites all four fields.
	 */
	public void readFromParcel(Parcel in) {
		errorCode = in.readInt();
		errorCodeExtended = in.readInt();
		errorLocus = in.readInt();
		errorResponse = in.readInt();
	}

	@Override
	public String toString() {
		return "errorCode : " + errorCode + ", errorCodeExtended : " + errorCodeExtended + ", errorLocus : " + errorLocus + ", Response : " + errorResponse;
	}

}
