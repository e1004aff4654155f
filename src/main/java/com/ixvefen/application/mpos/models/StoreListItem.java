/*
 * Describes one store entry in a list by name, ID and address, all held as strings. Only the
 * protected Parcel constructor is declared, so there is no no-argument constructor. writeToParcel
 * and that constructor share the order name, ID, address.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class StoreListItem implements Parcelable {
    private String storeName;
    private String storeID;
    private String address;

    /**
     * Produces a labelled debug string, for example StoreList{storeName='Main', storeID='3',
     * address='x'}, and prints null for unset fields.
     */
    @Override
    public String toString() {
        return "StoreList{" +
                "storeName='" + storeName + '\'' +
                ", storeID='" + storeID + '\'' +
                ", address='" + address + '\'' +
                '}';
    }

    public String getStoreName() {
        return this.storeName;
    }

    public void setStoreName(String storeName) {
        this.storeName = storeName;
    }

    public String getStoreID() {
        return this.storeID;
    }

    public void setStoreID(String storeID) {
        this.storeID = storeID;
    }



    protected StoreListItem(Parcel in) {
        storeName = in.readString();
        storeID = in.readString();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(storeName);
        dest.writeString(storeID);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild single items and arrays from a Parcel.
     */
    public static final Creator<StoreListItem> CREATOR = new Creator<StoreListItem>() {
        @Override
        public StoreListItem createFromParcel(Parcel in) {
            return new StoreListItem(in);
        }

        @Override
        public StoreListItem[] newArray(int size) {
            return new StoreListItem[size];
        }
    };

    public String getAddress() {
        return this.address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

}
