// Stand-in for the HP Android POS SDK's DirectIOData: the object argument of a JavaPOS directIO call,
// carried over the binder as a byte array.
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class DirectIOData implements Parcelable {
    public byte[] data = new byte[0];

    public DirectIOData() {
    }

    protected DirectIOData(Parcel in) {
        readFromParcel(in);
    }

    public void readFromParcel(Parcel in) {
        data = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeByteArray(data);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<DirectIOData> CREATOR = new Creator<DirectIOData>() {
        @Override
        public DirectIOData createFromParcel(Parcel in) {
            return new DirectIOData(in);
        }

        @Override
        public DirectIOData[] newArray(int size) {
            return new DirectIOData[size];
        }
    };
}
