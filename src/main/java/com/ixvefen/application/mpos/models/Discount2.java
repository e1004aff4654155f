/*
 * Holds a discount as an id, name, price, value and type. It can be filled field by field from
 * string pairs through setField, copied from another instance, or carried across an Android
 * Parcel. setField lets a caller loop over column names and raw text, with numbers parsed through
 * StringUtils. The Parcel constructor must read in the same order writeToParcel writes: value,
 * type, id, name, price.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

public class Discount2 implements Parcelable {
    int discountID;
    String discountName;
    double discountPrice;
    double discountValue;
    String discountType;

    /**
     * Routes a name/value pair to the matching setter. Names are matched case-sensitively, and a
     * name with no case, for example "discountCode", is silently ignored.
     */
    public void setField(String fieldName, String value){

        switch (fieldName){

            case "discountID":
                setDiscountID(StringUtils.parseInt(value));
                break;
            case "discountName":
                setDiscountName(value);
                break;

            case "discountPrice":
                setDiscountPrice(StringUtils.parseDouble(value));
                break;
            case "discountValue":
                setDiscountValue(StringUtils.parseDouble(value));
                break;

            case "discountType":
                setDiscountType(value);
                break;
        }
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValued) {
        this.discountValue = discountValued;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public int getDiscountID() {
        return discountID;
    }

    public void setDiscountID(int discountID) {
        this.discountID = discountID;
    }

    public String getDiscountName() {
        return discountName;
    }

    public void setDiscountName(String cardValidDate) {
        this.discountName = cardValidDate;
    }

    public double getDiscountPrice() {
        return discountPrice;
    }

    public void setDiscountPrice(double discountPrice) {
        this.discountPrice = discountPrice;
    }

    /**
     * Copy constructor that takes all five fields from the given discount. The strings are shared
     * references, which is harmless because String is immutable.
     */
    public Discount2(Discount2 discount) {

        this.discountID = discount.getDiscountID();
        this.discountName = discount.getDiscountName();
        this.discountPrice = discount.getDiscountPrice();
        this.discountValue = discount.getDiscountValue();
        this.discountType = discount.getDiscountType();
    }

    /**
     * Defaults mark an unset discount: id -1 and empty strings rather than null, so callers can
     * read the name and type without a null check.
     */
    public Discount2(){
        discountID = -1;
        discountName = "";
        discountPrice = 0.0;
        discountValue = 0.0;
        discountType = "";
    }


    /**
     * This order differs from the field declaration order. What matters is that it matches
     * writeToParcel exactly.
     */
    protected Discount2(Parcel in) {
        discountValue = in.readDouble();
        discountType = in.readString();
        discountID = in.readInt();
        discountName = in.readString();
        discountPrice = in.readDouble();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(discountValue);
        dest.writeString(discountType);
        dest.writeInt(discountID);
        dest.writeString(discountName);
        dest.writeDouble(discountPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Used by Android to rebuild Discount2 objects from a Parcel, including arrays through
     * newArray.
     */
    public static final Creator<Discount2> CREATOR = new Creator<Discount2>() {
        @Override
        public Discount2 createFromParcel(Parcel in) {
            return new Discount2(in);
        }

        @Override
        public Discount2[] newArray(int size) {
            return new Discount2[size];
        }
    };
}
