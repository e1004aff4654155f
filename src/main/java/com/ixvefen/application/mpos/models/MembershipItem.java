/*
 * Carries one membership line as a plain bean that can move between components either by Java
 * serialization or as a Parcelable. writeToParcel and the Parcel constructor must list the eight
 * fields in the same order, because a parcel holds values by position and not by name.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * One product or service included in a membership variant, with the quantity it covers and the
 * discount it gives.
 */
public class MembershipItem implements Parcelable, Serializable {

    int membershipId;
    int membershipVariantID;
    int productID;
    String productName;
    int variantID;
    double quantity;
    String discountType;
    double discountValue;

    /**
     * Leaves IDs and amounts at 0 and texts at null; callers fill the line through the setters.
     */
    public MembershipItem() {
    }

    public int getMembershipId() {
        return membershipId;
    }

    public void setMembershipId(int membershipId) {
        this.membershipId = membershipId;
    }

    public int getMembershipVariantID() {
        return membershipVariantID;
    }

    public void setMembershipVariantID(int membershipVariantID) {
        this.membershipVariantID = membershipVariantID;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public String getDiscountType() {
        return discountType;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public double getDiscountValue() {
        return discountValue;
    }

    public void setDiscountValue(double discountValue) {
        this.discountValue = discountValue;
    }

    /**
     * Reads the values back in exactly the order writeToParcel wrote them. Inserting or moving a
     * field on only one side shifts every later value into the wrong field and makes the casts
     * fail, for example a String arriving where an Integer is cast.
     */
    @SuppressWarnings("unchecked")
    protected MembershipItem(Parcel in) {
        ClassLoader cl = MembershipItem.class.getClassLoader();
        // Each int and double was written from a primitive, so readValue returns a non-null
        // Integer or Double here and unboxing cannot meet null; only the two strings may come back
        // null.
        membershipId = (Integer) in.readValue(cl);
        membershipVariantID = (Integer) in.readValue(cl);
        productID = (Integer) in.readValue(cl);
        productName = (String) in.readValue(cl);
        variantID = (Integer) in.readValue(cl);
        quantity = (Double) in.readValue(cl);
        discountType = (String) in.readValue(cl);
        discountValue = (Double) in.readValue(cl);
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue boxes each primitive and tags every value with its type, which is what lets
        // the constructor's casts line up; keep this order in step with the constructor.
        dest.writeValue(membershipId);
        dest.writeValue(membershipVariantID);
        dest.writeValue(productID);
        dest.writeValue(productName);
        dest.writeValue(variantID);
        dest.writeValue(quantity);
        dest.writeValue(discountType);
        dest.writeValue(discountValue);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MembershipItem> CREATOR = new Creator<MembershipItem>() {
        @Override
        public MembershipItem createFromParcel(Parcel in) {
            return new MembershipItem(in);
        }

        @Override
        public MembershipItem[] newArray(int size) {
            return new MembershipItem[size];
        }
    };
}
