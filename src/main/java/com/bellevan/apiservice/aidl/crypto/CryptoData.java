/*
 * Carries an int code, a byte array and an int length across processes as a Parcelable. The Parcel
 * constructor reads the fields in exactly the order writeToParcel writes them, so the two must
 * change together.
 */
package com.bellevan.apiservice.aidl.crypto;

import android.os.Parcel;
import android.os.Parcelable;

public class CryptoData implements Parcelable {

    private int resultCode;

    private byte[] payload;

    /**
     * This is stored on its own; nothing here keeps it equal to payload.length.
     */
    private int length;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.resultCode);
        // A null payload round-trips as null, because writeByteArray writes a null marker and
        // createByteArray returns null for it.
        dest.writeByteArray(this.payload);
        dest.writeInt(this.length);
    }

    public CryptoData() {
    }

    protected CryptoData(Parcel in) {
        this.resultCode = in.readInt();
        this.payload = in.createByteArray();
        this.length = in.readInt();
    }

    public static final Parcelable.Creator<CryptoData> CREATOR = new Parcelable.Creator<CryptoData>() {
        @Override
        public CryptoData createFromParcel(Parcel source) {
            return new CryptoData(source);
        }

        @Override
        public CryptoData[] newArray(int size) {
            return new CryptoData[size];
        }
    };
}
