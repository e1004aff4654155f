/*
 * Represents an order summary record. Gson fills the private m-prefixed fields from the JSON keys
 * given by @SerializedName, for example "ID" into mID and "logTImeUTC" into mLogTImeUTC. The same
 * ten fields travel through an Android Parcel. The Parcel constructor reads them in exactly the
 * order writeToParcel writes them, so the two must change together.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

public class OrderSummary implements Parcelable {

    @SerializedName("amount")
    private double mAmount;
    @SerializedName("ID")
    private int mID;
    /**
     * Kept as an int rather than a boolean, so callers compare a number here.
     */
    @SerializedName("isActive")
    private int mIsActive;
    /**
     * The JSON key keeps the spelling "logTImeUTC" with a capital I. Changing it would stop Gson
     * filling this field.
     */
    @SerializedName("logTImeUTC")
    private String mLogTImeUTC;
    @SerializedName("logTimeLocal")
    private String mLogTimeLocal;
    @SerializedName("orderStatus")
    private String mOrderStatus;
    @SerializedName("productCount")
    private int mProductCount;
    @SerializedName("proformaInvoiceID")
    private String mProformaInvoiceID;
    @SerializedName("storeID")
    private int mStoreID;
    @SerializedName("timezone")
    private String mTimezone;

    public double getAmount() {
        return mAmount;
    }

    public void setAmount(double amount) {
        mAmount = amount;
    }

    public int getID() {
        return mID;
    }

    public void setID(int iD) {
        mID = iD;
    }

    public int getIsActive() {
        return mIsActive;
    }

    public void setIsActive(int isActive) {
        mIsActive = isActive;
    }

    public String getLogTImeUTC() {
        return mLogTImeUTC;
    }

    public void setLogTImeUTC(String logTImeUTC) {
        mLogTImeUTC = logTImeUTC;
    }

    public String getLogTimeLocal() {
        return mLogTimeLocal;
    }

    public void setLogTimeLocal(String logTimeLocal) {
        mLogTimeLocal = logTimeLocal;
    }

    public String getOrderStatus() {
        return mOrderStatus;
    }

    public void setOrderStatus(String orderStatus) {
        mOrderStatus = orderStatus;
    }

    public int getProductCount() {
        return mProductCount;
    }

    public void setProductCount(int productCount) {
        mProductCount = productCount;
    }

    public String getProformaInvoiceID() {
        return mProformaInvoiceID;
    }

    public void setProformaInvoiceID(String proformaInvoiceID) {
        mProformaInvoiceID = proformaInvoiceID;
    }

    public int getStoreID() {
        return mStoreID;
    }

    public void setStoreID(int storeID) {
        mStoreID = storeID;
    }

    public String getTimezone() {
        return mTimezone;
    }

    public void setTimezone(String timezone) {
        mTimezone = timezone;
    }


    /**
     * Leaves every field at its Java default of 0 or null, so Gson or the setters can fill them
     * afterwards.
     */
    public OrderSummary(){

    }

    /**
     * Reads ten values in write order: a double, two ints, three strings, an int, a string, an int
     * and a string. A mismatch in any position would shift every later value.
     */
    protected OrderSummary(Parcel in) {
        mAmount = in.readDouble();
        mID = in.readInt();
        mIsActive = in.readInt();
        mLogTImeUTC = in.readString();
        mLogTimeLocal = in.readString();
        mOrderStatus = in.readString();
        mProductCount = in.readInt();
        mProformaInvoiceID = in.readString();
        mStoreID = in.readInt();
        mTimezone = in.readString();
    }

    /**
     * Strings go through writeString, which can also store null, so a null timezone reads back as
     * null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(mAmount);
        dest.writeInt(mID);
        dest.writeInt(mIsActive);
        dest.writeString(mLogTImeUTC);
        dest.writeString(mLogTimeLocal);
        dest.writeString(mOrderStatus);
        dest.writeInt(mProductCount);
        dest.writeString(mProformaInvoiceID);
        dest.writeInt(mStoreID);
        dest.writeString(mTimezone);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild an OrderSummary, or an array of them, from a Parcel.
     */
    public static final Creator<OrderSummary> CREATOR = new Creator<OrderSummary>() {
        @Override
        public OrderSummary createFromParcel(Parcel in) {
            return new OrderSummary(in);
        }

        @Override
        public OrderSummary[] newArray(int size) {
            return new OrderSummary[size];
        }
    };

}
