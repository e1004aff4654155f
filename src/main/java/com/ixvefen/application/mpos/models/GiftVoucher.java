/*
 * Models a gift voucher's counts, validity, value and active flag. A voucher can start empty with
 * defaults, be copied from another voucher, be filled from string name/value pairs through
 * setField, or be moved through an Android Parcel. writeToParcel and the Parcel constructor share
 * one field order that differs from the declaration order, so they must be kept in step. isActive
 * is a Boolean that the Parcel carries as a three-state byte.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import static com.ixvefen.application.mpos.error.SafeParser.parseBoolean;
import static com.ixvefen.application.mpos.error.SafeParser.parseDouble;
import static com.ixvefen.application.mpos.error.SafeParser.parseInt;

public class GiftVoucher implements Parcelable {

    /**
     * The fields are package-private, so classes in the same package can read and write them
     * without the accessors.
     */
    int giftVoucherID;
    int giftVoucherProductID;
    int allocated;
    int available;
    int redeemed;
    String voucherCreationTimeLocal;
    String voucherCreationTimeUTC;
    int validityDays;
    double amount;
    String valueType;
    double maxVoucherValue;
    String description;
    Boolean isActive;


    /**
     * IDs start at -1, counts, days and amounts at 0, strings empty and isActive false, so a new
     * voucher holds no nulls.
     */
    public GiftVoucher(){
        giftVoucherID = -1;
        giftVoucherProductID = -1;
        allocated = 0;
        available = 0;
        redeemed = 0;
        voucherCreationTimeLocal = "";
        voucherCreationTimeUTC = "";
        validityDays = 0;
        amount = 0;
        valueType = "";
        maxVoucherValue = 0;
        description = "";
        isActive = false;
    }

    /**
     * Copies field by field; every field is a primitive, a String or a Boolean, so the copy shares
     * no mutable state with the source.
     */
    public GiftVoucher(GiftVoucher giftVoucher){
        this.giftVoucherID = giftVoucher.giftVoucherID;
        this.giftVoucherProductID = giftVoucher.giftVoucherProductID;
        this.allocated = giftVoucher.allocated;
        this.available = giftVoucher.available;
        this.redeemed = giftVoucher.redeemed;
        this.voucherCreationTimeLocal = giftVoucher.voucherCreationTimeLocal;
        this.voucherCreationTimeUTC = giftVoucher.voucherCreationTimeUTC;
        this.validityDays = giftVoucher.validityDays;
        this.amount = giftVoucher.amount;
        this.valueType = giftVoucher.valueType;
        this.maxVoucherValue = giftVoucher.maxVoucherValue;
        this.description = giftVoucher.description;
        this.isActive = giftVoucher.isActive;
    }

    /**
     * Routes a name to its setter, parsing integers, doubles and the active flag through
     * SafeParser; unmatched names are ignored because there is no default branch.
     */
    public void setField(String fieldName, String value){
        switch (fieldName){
            case "giftVoucherID":
                setGiftVoucherID(parseInt(value));
                break;

            case "giftVoucherProductID":
                setGiftVoucherProductID(parseInt(value));
                break;

            case "allocated":
                setAllocated(parseInt(value));
                break;

            case "available":
                setAvailable(parseInt(value));
                break;

            case "redeemed":
                setRedeemed(parseInt(value));
                break;

            case "voucherCreationTimeLocal":
                setVoucherCreationTimeLocal(value);
                break;

            case "voucherCreationTimeUTC":
                setVoucherCreationTimeUTC(value);
                break;

            case "validityDays":
                setValidityDays(parseInt(value));
                break;

            case "amount":
                setAmount(parseDouble(value));
                break;

            case "valueType":
                setValueType(value);
                break;

            case "maxVoucherValue":
                setMaxVoucherValue(parseDouble(value));
                break;

            case "description":
                setDescription(value);
                break;

            case "isActive":
                setActive(parseBoolean(value));
                break;

        }
    }


    public int getGiftVoucherID() {
        return giftVoucherID;
    }

    public void setGiftVoucherID(int giftVoucherID) {
        this.giftVoucherID = giftVoucherID;
    }

    public int getGiftVoucherProductID() {
        return giftVoucherProductID;
    }

    public void setGiftVoucherProductID(int giftVoucherProductID) {
        this.giftVoucherProductID = giftVoucherProductID;
    }

    public int getAllocated() {
        return allocated;
    }

    public void setAllocated(int allocated) {
        this.allocated = allocated;
    }

    public int getAvailable() {
        return available;
    }

    public void setAvailable(int available) {
        this.available = available;
    }

    public int getRedeemed() {
        return redeemed;
    }

    public void setRedeemed(int redeemed) {
        this.redeemed = redeemed;
    }

    public String getVoucherCreationTimeLocal() {
        return voucherCreationTimeLocal;
    }

    public void setVoucherCreationTimeLocal(String voucherCreationTimeLocal) {
        this.voucherCreationTimeLocal = voucherCreationTimeLocal;
    }

    public String getVoucherCreationTimeUTC() {
        return voucherCreationTimeUTC;
    }

    public void setVoucherCreationTimeUTC(String voucherCreationTimeUTC) {
        this.voucherCreationTimeUTC = voucherCreationTimeUTC;
    }

    public int getValidityDays() {
        return validityDays;
    }

    public void setValidityDays(int validityDays) {
        this.validityDays = validityDays;
    }

    public double getAmount() {
        return amount;
    }

    public void setAmount(double amount) {
        this.amount = amount;
    }

    public String getValueType() {
        return valueType;
    }

    public void setValueType(String valueType) {
        this.valueType = valueType;
    }

    public double getMaxVoucherValue() {
        return maxVoucherValue;
    }

    public void setMaxVoucherValue(double maxVoucherValue) {
        this.maxVoucherValue = maxVoucherValue;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.giftVoucherID);
        dest.writeInt(this.giftVoucherProductID);
        dest.writeInt(this.allocated);
        dest.writeInt(this.available);
        dest.writeInt(this.redeemed);
        dest.writeInt(this.validityDays);
        dest.writeString(this.voucherCreationTimeUTC);
        dest.writeString(this.voucherCreationTimeLocal);
        dest.writeString(this.valueType);
        dest.writeString(this.description);
        dest.writeDouble(this.amount);
        dest.writeDouble(this.maxVoucherValue);
        // Encodes the Boolean as 2 for null, 1 for true and 0 for false, so a null flag survives
        // the round trip.
        dest.writeByte(this.isActive == null ? (byte) 2 : (byte) (isActive ? 1 : 0));
    }

    public GiftVoucher(Parcel in) {
        this.giftVoucherID = in.readInt();
        this.giftVoucherProductID = in.readInt();
        this.allocated = in.readInt();
        this.available = in.readInt();
        this.redeemed = in.readInt();
        this.validityDays = in.readInt();
        this.voucherCreationTimeUTC = in.readString();
        this.voucherCreationTimeLocal = in.readString();
        this.valueType = in.readString();
        this.description = in.readString();
        this.amount = in.readDouble();
        this.maxVoucherValue = in.readDouble();
        byte tmpIsActive = in.readByte();
        // Decodes the byte written by writeToParcel: 2 gives null, 0 gives false and any other
        // value gives true.
        this.isActive = tmpIsActive == 2 ? null : tmpIsActive != 0;
    }

    /**
     * Lets Android rebuild a GiftVoucher from a Parcel through the public Parcel constructor and
     * allocate typed arrays of it.
     */
    public static final Parcelable.Creator<GiftVoucher> CREATOR = new Parcelable.Creator<GiftVoucher>() {
        @Override
        public GiftVoucher createFromParcel(Parcel source) {
            return new GiftVoucher(source);
        }

        @Override
        public GiftVoucher[] newArray(int size) {
            return new GiftVoucher[size];
        }
    };
}
