/*
 * Wraps one byte as a Parcelable so IEMVEventHandler.onCardHolderVerify can receive it across
 * processes; the byte is written and read back unchanged.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class EmvStatus implements Parcelable {
    private byte status;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.status);
    }

    /**
     * A default instance carries status 0.
     */
    public EmvStatus() {
    }

    protected EmvStatus(Parcel in) {
        this.status = in.readByte();
    }

    public static final Parcelable.Creator<EmvStatus> CREATOR = new Parcelable.Creator<EmvStatus>() {
        @Override
        public EmvStatus createFromParcel(Parcel source) {
            return new EmvStatus(source);
        }

        @Override
        public EmvStatus[] newArray(int size) {
            return new EmvStatus[size];
        }
    };
}
