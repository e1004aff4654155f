/*
 * Parcelable that groups one TlvItem and two lists of TlvItem, and is passed to IEMV's PIN entry
 * methods. The single item goes through writeParcelable, which records its class name. The lists
 * use writeTypedList, which relies on TlvItem.CREATOR when they are read back.
 */
package com.bellevan.apiservice.aidl.emv;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class TlvContainer implements Parcelable {
    private TlvItem mainTlv;
    private List<TlvItem> tlvList;
    private List<TlvItem> extraTlvList;

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(this.mainTlv, flags);
        // A null list is written as a marker, and createTypedArrayList reads it back as null.
        dest.writeTypedList(this.tlvList);
        dest.writeTypedList(this.extraTlvList);
    }

    public TlvContainer() {
    }

    protected TlvContainer(Parcel in) {
        // The class loader lets readParcelable resolve the class name that writeParcelable
        // recorded for mainTlv.
        this.mainTlv = in.readParcelable(TlvItem.class.getClassLoader());
        this.tlvList = in.createTypedArrayList(TlvItem.CREATOR);
        this.extraTlvList = in.createTypedArrayList(TlvItem.CREATOR);
    }

    public static final Parcelable.Creator<TlvContainer> CREATOR = new Parcelable.Creator<TlvContainer>() {
        @Override
        public TlvContainer createFromParcel(Parcel source) {
            return new TlvContainer(source);
        }

        @Override
        public TlvContainer[] newArray(int size) {
            return new TlvContainer[size];
        }
    };
}
