// Stand-in for the HP Android POS SDK's ServiceData: the service information an electronic value reader/writer
// call sends along and gets back filled in. No HP service is installed here to fill it, so it carries nothing;
// it is written to and read from a parcel as empty.
package com.hp.android.possdk;

import android.os.Parcel;
import android.os.Parcelable;

public class ServiceData implements Parcelable {
    public static final Creator<ServiceData> CREATOR = new Creator<ServiceData>() {
        @Override
        public ServiceData createFromParcel(Parcel in) {
            ServiceData data = new ServiceData();
            data.readFromParcel(in);
            return data;
        }

        @Override
        public ServiceData[] newArray(int size) {
            return new ServiceData[size];
        }
    };

    public void readFromParcel(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
