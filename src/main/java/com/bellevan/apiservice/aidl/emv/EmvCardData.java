/*
 * Parcelable that carries five byte arrays and three single bytes, marshalled in declaration
 * order. Parcel entries carry no names, so writeToParcel and the Parcel constructor must keep the
 * same sequence; a mismatch shifts every later value.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class EmvCardData implements Parcelable {
    private byte[] aid;
    private byte[] track2Data;
    private byte[] appLabel;
    /**
     * These flags stay raw bytes and pass through unchanged, with no 1/0 boolean encoding.
     */
    private byte offlineFlag;
    private byte onlineFlag;
    private byte[] pinBlock;
    private byte[] panData;
    private byte lastStatus;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(this.aid);
        dest.writeByteArray(this.track2Data);
        dest.writeByteArray(this.appLabel);
        dest.writeByte(this.offlineFlag);
        dest.writeByte(this.onlineFlag);
        dest.writeByteArray(this.pinBlock);
        dest.writeByteArray(this.panData);
        dest.writeByte(this.lastStatus);
    }

    /**
     * Leaves every array null and every byte 0; the null arrays survive a round trip as null.
     */
    public EmvCardData() {
    }

    protected EmvCardData(Parcel in) {
        this.aid = in.createByteArray();
        this.track2Data = in.createByteArray();
        this.appLabel = in.createByteArray();
        this.offlineFlag = in.readByte();
        this.onlineFlag = in.readByte();
        this.pinBlock = in.createByteArray();
        this.panData = in.createByteArray();
        this.lastStatus = in.readByte();
    }

    /**
     * Android looks up this public static field by name to rebuild instances, for example for the
     * cardData argument of IEMV.manageCAPubKey.
     */
    public static final Parcelable.Creator<EmvCardData> CREATOR = new Parcelable.Creator<EmvCardData>() {
        @Override
        public EmvCardData createFromParcel(Parcel source) {
            return new EmvCardData(source);
        }

        @Override
        public EmvCardData[] newArray(int size) {
            return new EmvCardData[size];
        }
    };
}
