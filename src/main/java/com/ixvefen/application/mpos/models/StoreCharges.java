/*
 * Holds a store ID with its tax list and additional charge list, both kept as text. Objects are
 * built empty, decoded from a JSON message with getJson, or carried across Android components as a
 * Parcel. The Parcel's read order and write order must match.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.utils.GsonFactory;

public class StoreCharges  implements Parcelable {

    /**
     * Starts at -1 until a real store ID is assigned, while both list strings start empty rather
     * than null.
     */
    int storeID;
    String taxList="";
    String additionalChargeList="";
    public StoreCharges() {
        storeID=-1;
        taxList="";
        additionalChargeList="";

    }

    protected StoreCharges(Parcel in) {
        storeID = in.readInt();
        taxList = in.readString();
        additionalChargeList = in.readString();
    }

    public static final Creator<StoreCharges> CREATOR = new Creator<StoreCharges>() {
        @Override
        public StoreCharges createFromParcel(Parcel in) {
            return new StoreCharges(in);
        }

        @Override
        public StoreCharges[] newArray(int size) {
            return new StoreCharges[size];
        }
    };

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public String getTaxList() {
        return taxList;
    }

    public void setTaxList(String taxList) {
        this.taxList = taxList;
    }

    public String getAdditionalChargeList() {
        return additionalChargeList;
    }

    public void setAdditionalChargeList(String additionalChargeList) {
        this.additionalChargeList = additionalChargeList;
    }


    /**
     * Decodes the message with the shared Gson instance. Any exception thrown while parsing is
     * caught and turned into a null result, so callers must check for null.
     */
    public static StoreCharges getJson(String message) throws Exception{
        StoreCharges obj = null;
        try{
            obj = GsonFactory.getGson().fromJson(message, StoreCharges.class);
        }
        catch (Exception ex){
            obj = null;
        }
        return obj;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(storeID);
        dest.writeString(taxList);
        dest.writeString(additionalChargeList);
    }
}
