/*
 * Holds an open bill's amount, order id, price-inclusive flag and tax list. It is filled from
 * string pairs through setField and carried across an Android Parcel. setField never touches the
 * tax list, which is set only through setOpenBillTaxes. writeToParcel and the Parcel constructor
 * share one layout: amount, order id, a flag byte, a presence byte, then the list.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class OpenBill implements Parcelable {
    double openBillAmount;
    String orderID;
    Boolean isPriceInclusive;
    List<Tax> openBillTaxes;

    /**
     * Keys are the column-style names "amount", "orderID" and "isPriceInclusive", not the Java
     * field names. Any other key is ignored.
     */
    public void setField(String fieldName, String value){

        switch (fieldName){

            case "amount":
                setAmount(StringUtils.parseDouble(value));
                break;
            case "orderID":
                setOrderID(value);
                break;

            case "isPriceInclusive":
                setPriceInclusive(StringUtils.parseBoolean(value));
                break;
        }
    }

    public double getAmount() {
        return openBillAmount;
    }

    public void setAmount(double orderAmount) {
        this.openBillAmount = orderAmount;
    }

    public Boolean getPriceInclusive() {
        return isPriceInclusive;
    }

    public void setPriceInclusive(Boolean priceInclusive) {
        isPriceInclusive = priceInclusive;
    }

    public String getOrderID() {
        return orderID;
    }

    public void setOrderID(String orderID) {
        this.orderID = orderID;
    }

    public List<Tax> getOpenBillTaxes() {
        return openBillTaxes;
    }

    public void setOpenBillTaxes(List<Tax> openBillTaxes){
        this.openBillTaxes = openBillTaxes;
    }

    /**
     * Starts with an empty, non-null tax list so callers can add taxes directly.
     */
    public OpenBill(){

        openBillAmount = 0.0;
        orderID = "";
        isPriceInclusive = false;
        openBillTaxes = new ArrayList<>();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(openBillAmount);
        dest.writeString(orderID);
        // Encodes the nullable Boolean as one byte: 0x02 for null, 0x01 for true and 0x00 for
        // false.
        if (isPriceInclusive == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isPriceInclusive ? 0x01 : 0x00));
        }
        // A presence byte comes before the list, so a null list returns from the round trip as
        // null rather than empty.
        if (openBillTaxes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(openBillTaxes);
        }
    }

    @SuppressWarnings("unused")
    public static final Creator<OpenBill> CREATOR = new Creator<OpenBill>() {
        @Override
        public OpenBill createFromParcel(Parcel in) {
            return new OpenBill(in);
        }

        @Override
        public OpenBill[] newArray(int size) {
            return new OpenBill[size];
        }
    };

    protected OpenBill(Parcel in) {
        openBillAmount = in.readDouble();
        orderID = in.readString();
        byte tmpIsPriceInclusive = in.readByte();
        // Decodes the flag byte: 0x02 gives null, 0x00 gives false, and any other value gives
        // true.
        isPriceInclusive = tmpIsPriceInclusive == 0x02 ? null : tmpIsPriceInclusive != 0x00;

        if (in.readByte() == 0x01) {
            openBillTaxes = new ArrayList<>();
            // Each Tax is rebuilt with Tax's class loader, and readList adds the entries into the
            // fresh list created just above.
            in.readList(openBillTaxes, Tax.class.getClassLoader());
        } else {
            openBillTaxes = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
