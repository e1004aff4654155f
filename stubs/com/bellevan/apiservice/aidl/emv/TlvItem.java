// Stand-in for the bellevan API service's TlvItem (AIDL parcelable of the EMV interface): one tag with its value, carried
// in a TlvContainer. No registry serves this SDK.
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

public class TlvItem implements Parcelable {
    private String tag;
    private byte[] value;

    protected TlvItem(Parcel in) {
        tag = in.readString();
        value = in.createByteArray();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tag);
        dest.writeByteArray(value);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Parcelable.Creator<TlvItem> CREATOR = new Parcelable.Creator<TlvItem>() {
        @Override
        public TlvItem createFromParcel(Parcel source) {
            return new TlvItem(source);
        }

        @Override
        public TlvItem[] newArray(int size) {
            return new TlvItem[size];
        }
    };
}
