/*
 * Holds membership and variant IDs, a discount type and value, purchased order and sub-order IDs,
 * a total discount value and a membership name. Instances get defaults from the no-argument
 * constructor, or are rebuilt from a Parcel through CREATOR. CREATOR reads back the fields
 * writeToParcel writes, in the same order.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class MembershipDiscount implements Parcelable {

    int membershipID;
    int membershipVariantID;
    String discountType;
    double discountValue;
    String purchasedOrderID;
    String purchasedOrderSubID;
    double discountTotalValue;
    String membershipName;

    /**
     * Reads positionally, in the same order writeToParcel writes. A field added in one method must
     * be added at the same position in the other, or every later field shifts.
     */
    protected MembershipDiscount(Parcel in) {
        membershipID = in.readInt();
        membershipVariantID = in.readInt();
        discountType = in.readString();
        discountValue = in.readDouble();
        purchasedOrderID = in.readString();
        purchasedOrderSubID = in.readString();
        discountTotalValue = in.readDouble();
        membershipName = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Every field is a primitive or a String, so no presence markers are needed; Parcel writes
        // a null String and reads it back as null.
        dest.writeInt(membershipID);
        dest.writeInt(membershipVariantID);
        dest.writeString(discountType);
        dest.writeDouble(discountValue);
        dest.writeString(purchasedOrderID);
        dest.writeString(purchasedOrderSubID);
        dest.writeDouble(discountTotalValue);
        dest.writeString(membershipName);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to recreate instances from a Parcel and to allocate typed arrays of them.
     */
    public static final Creator<MembershipDiscount> CREATOR = new Creator<MembershipDiscount>() {
        @Override
        public MembershipDiscount createFromParcel(Parcel in) {
            return new MembershipDiscount(in);
        }

        @Override
        public MembershipDiscount[] newArray(int size) {
            return new MembershipDiscount[size];
        }
    };

    public int getMembershipID() { return membershipID; }
    public void setMembershipID(int membershipID) { this.membershipID = membershipID; }

    public int getMembershipVariantID() { return membershipVariantID; }
    public void setMembershipVariantID(int membershipVariantID) { this.membershipVariantID = membershipVariantID; }

    public String getDiscountType() { return discountType; }
    public void setDiscountType(String discountType) { this.discountType = discountType; }

    public double getDiscountValue() { return discountValue; }
    public void setDiscountValue(double discountValue) { this.discountValue = discountValue; }

    public String getPurchasedOrderID() { return purchasedOrderID; }
    public void setPurchasedOrderID(String purchasedOrderID) { this.purchasedOrderID = purchasedOrderID; }

    public String getPurchasedOrderSubID() { return purchasedOrderSubID; }
    public void setPurchasedOrderSubID(String purchasedOrderSubID) { this.purchasedOrderSubID = purchasedOrderSubID; }

    public double getdiscountTotalValue() { return discountTotalValue; }
    public void setdiscountTotalValue(double discountTotalValue) { this.discountTotalValue = discountTotalValue; }

    public String getMembershipName() { return membershipName; }
    public void setMembershipName(String membershipName) { this.membershipName = membershipName; }

    /**
     * The two IDs start at -1, both amounts at 0, and the strings as empty. Unlike Invoice2 there
     * is no setField, so callers fill instances through the setters.
     */
    public MembershipDiscount() { /*No Argument Constructor*/
        this.membershipID = -1;
        this.membershipVariantID = -1;
        this.discountType = "";
        this.discountValue = 0;
        this.purchasedOrderID = "";
        this.purchasedOrderSubID = "";
        this.discountTotalValue = 0;
        this.membershipName = "";
    }


}
