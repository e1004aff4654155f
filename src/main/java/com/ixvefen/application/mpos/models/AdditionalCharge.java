/*
 * Holds one additional charge with its pricing, account, tax and product links, and moves it
 * around in three ways: string key/value pairs applied through setProductFields, Android Parcel
 * round-trips through writeToParcel and CREATOR, and Java serialization. The no-argument
 * constructor gives every field a non-null default. The copy constructor copies field references,
 * and equals and hashCode identify a charge by additionalChargeID alone. The Parcel constructor
 * must read fields in exactly the order writeToParcel writes them, and presence bytes let null
 * boxed values survive the trip.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Most numeric and flag fields are boxed so they can hold null; storeID and userID are the only
 * primitive ints and always carry a value.
 */
public class AdditionalCharge implements Parcelable, Serializable {
    Integer additionalChargeID;
    String additionalChargeName;
    String chargeType;
    Double additionalChargePrice;
    List<String> oldProdList;
    List<Integer> prodList;
    Double additionalChargeValue;
    Integer accountID;
    String accountName, appliedOnLevel, nameOnBill;
    int[] taxIDs;
    Boolean isActive, isAssignedToStore;
    /**
     * transient keeps this flag out of Java serialization, so an object read back that way has it
     * null. It still travels through Parcel, where both writeToParcel and the Parcel constructor
     * handle it.
     */
    transient Boolean isServiceCharge;
    int storeID;
    int userID;
    List<Tax> taxes;
    Boolean applyOnlyOnOnlineOrders;

    /**
     * Applies one key/value pair by matching tk exactly and case-sensitively, then converts tv
     * with the StringUtils helper for that field's type. Keys with no case, such as storeID or
     * userID, are ignored without error. A null tk throws NullPointerException, as a switch on a
     * String does. Key "name" sets additionalChargeName, "value" sets additionalChargeValue and
     * "chargePrice" sets the separate additionalChargePrice.
     */
    public void setProductFields(String tk, String tv){
        switch (tk){
            case "additionalChargeID":
                setAdditionalChargeID(StringUtils.parseInt(tv));
                break;
            case "name":
                setName(tv);
                break;
            case "chargeType":
                setChargeType(tv);
                break;
            case "value":
                setChargeValue(StringUtils.parseDouble(tv));
                break;
            case "accountID":
                setAccountID(StringUtils.parseInt(tv));
                break;
            case "accountName":
                setAccountName(tv);
                break;
            case "appliedOnLevel":
                setAppliedOnLevel(tv);
                break;
            case "nameOnBill":
                setNameOnBill(tv);
                break;
            case "isActive":
                setIsActive(StringUtils.stringToBoolean(tv));
                break;
            case "isServiceCharge":
                setIsServiceCharge(StringUtils.stringToBoolean(tv));
                break;
            case "isAssignedToStore":
                setAssignedToStore(StringUtils.stringToBoolean(tv));
                break;
            // taxIDs arrives as one string that StringUtils.stringIntSplitter turns into an int
            // array, which replaces the previous array rather than adding to it.
            case "taxIDs":
                setTaxIDs(StringUtils.stringIntSplitter(tv));
                break;
            case "applyOnlyOnOnlineOrders":
                setApplyOnlyOnOnlineOrders(StringUtils.stringToBoolean(tv));
                break;
            case "chargePrice":
                setChargePrice(StringUtils.parseDouble(tv));
                break;
        }
    }

    public void setAdditionalChargeID(Integer additionalChargeID) {
        this.additionalChargeID = additionalChargeID;
    }

    public void setName(String name) {
        this.additionalChargeName = name;
    }

    public void setChargeType(String chargeType) {
        this.chargeType = chargeType;
    }

    public void setChargeValue(Double chargeValue) {
        this.additionalChargeValue = chargeValue;
    }

    public void setAccountID(Integer accountID) {
        this.accountID = accountID;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }
    public void setAppliedOnLevel(String appliedOnLevel) {
        this.appliedOnLevel = appliedOnLevel;
    }
    public void setNameOnBill(String nameOnBill) {
        this.nameOnBill = nameOnBill;
    }
    /**
     * The array reference is stored as given, not copied, so later changes the caller makes to it
     * show up here.
     */
    public void setTaxIDs(int[] taxIDs) {
        this.taxIDs = taxIDs;
    }

    /**
     * Takes a primitive boolean, so this setter never stores null.
     */
    public void setIsServiceCharge(boolean isServiceCharge){
        this.isServiceCharge =isServiceCharge;
    }
    public void setIsActive(Boolean isActive) {
        this.isActive = isActive;
    }

    public void setChargePrice(Double additionalChargePrice) {
        this.additionalChargePrice = additionalChargePrice;
    }

    public Boolean isActive(){
        return isActive;
    }
    public Boolean isServiceCharge(){
        return isServiceCharge;
    }
    public int[] getTaxIDs(){
        return taxIDs;
    }
    public String getNameOnBill(){
        return nameOnBill;
    }
    public String getAppliedOnLevel(){
        return appliedOnLevel;
    }
    public String getAccountName(){
        return accountName;
    }
    public Integer getAccountID(){
        return accountID;
    }
    public Double getChargeValue(){
        return additionalChargeValue;
    }
    public String getChargeType(){
        return chargeType;
    }
    public String getName(){
        return additionalChargeName;
    }
    public Integer getAdditionalChargeID(){
        return additionalChargeID;
    }
    public Double getChargePrice(){
        return additionalChargePrice;
    }

    public List<Integer> getProdList() {
        return prodList;
    }

    public void setProdList(List<Integer> prodList) {
        this.prodList = prodList;
    }

    public List<String> getOldProdList() {
        return oldProdList;
    }

    public void setOldProdList(List<String> oldProdList) {
        this.oldProdList = oldProdList;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    /**
     * Unboxes the Boolean field, so it throws NullPointerException when the field is null, which a
     * Parcel carrying byte 2 for this flag produces. The default constructor and
     * setAssignedToStore always leave it non-null.
     */
    public boolean isAssignedToStore() {
        return isAssignedToStore;
    }

    public void setAssignedToStore(boolean assignedToStore) {
        isAssignedToStore = assignedToStore;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public Boolean getApplyOnlyOnOnlineOrders() {
        return applyOnlyOnOnlineOrders;
    }

    public void setApplyOnlyOnOnlineOrders(Boolean applyOnlyOnOnlineOrders) {
        this.applyOnlyOnOnlineOrders = applyOnlyOnOnlineOrders;
    }

    /**
     * Every field gets a non-null default: IDs -1, strings empty, both amounts 0.0, flags false,
     * an empty taxIDs array and empty lists. A fresh instance therefore returns no nulls and
     * isAssignedToStore() unboxes without error.
     */
    public AdditionalCharge(){
        additionalChargeID = -1;
        additionalChargeName = "";
        chargeType = "";
        additionalChargePrice = additionalChargeValue = 0.0;
        accountID = -1;
        accountName = "";
        appliedOnLevel = "";
        nameOnBill = "";
        taxIDs = new int[0];
        isServiceCharge = false;
        isActive = false;
        isAssignedToStore = false;
        storeID = userID = -1;
        oldProdList = new ArrayList<>();
        prodList = new ArrayList<>();
        taxes = new ArrayList<>();
        applyOnlyOnOnlineOrders = false;
    }

    /**
     * Copies field by field through the getters, which return the fields themselves. The new
     * object therefore shares the same taxIDs array and the same prodList, oldProdList and taxes
     * lists with the source, so editing one list's contents shows in both. A null argument throws
     * NullPointerException.
     */
    public AdditionalCharge(AdditionalCharge additionalCharge){
        this.additionalChargeID = additionalCharge.getAdditionalChargeID();
        this.additionalChargeName = additionalCharge.getName();
        this.chargeType = additionalCharge.getChargeType();
        this.additionalChargeValue = additionalCharge.getChargeValue();
        this.additionalChargePrice = additionalCharge.getChargePrice();
        this.accountID = additionalCharge.getAccountID();
        this.accountName = additionalCharge.getAccountName();
        this.appliedOnLevel = additionalCharge.getAppliedOnLevel();
        this.nameOnBill = additionalCharge.getNameOnBill();
        this.taxIDs = additionalCharge.getTaxIDs();
        this.isServiceCharge = additionalCharge.isServiceCharge();
        this.isActive = additionalCharge.isActive();
        this.isAssignedToStore = additionalCharge.isAssignedToStore();
        this.prodList = additionalCharge.getProdList();
        this.oldProdList = additionalCharge.getOldProdList();
        this.userID = additionalCharge.getUserID();
        this.storeID  =additionalCharge.getStoreID();
        this.taxes = additionalCharge.getTaxes();
        this.applyOnlyOnOnlineOrders  =additionalCharge.getApplyOnlyOnOnlineOrders();
    }

    /**
     * Two charges are equal when their additionalChargeID values match, with every other field
     * ignored; for example, two charges with ID 5 but different names are equal. Objects.equals
     * makes two null IDs equal, and two instances from the default constructor (ID -1 each) are
     * equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if(obj instanceof AdditionalCharge){
            AdditionalCharge additionalCharge = (AdditionalCharge)obj;
            if(Objects.equals(this.additionalChargeID, additionalCharge.getAdditionalChargeID())){
                return true;
            }else{
                return false;
            }
        }else{
            return false;
        }
    }

    /**
     * Hashes only the ID to stay consistent with equals; a null ID hashes to 0.
     */
    @Override
    public int hashCode() {
        return Objects.hashCode(additionalChargeID);
    }

    /**
     * Reads back what writeToParcel wrote, field for field in the same order; changing the order
     * or count on one side alone shifts every later read. Before a boxed number, a presence byte
     * of 0 means null. Booleans use 0 for false, 1 for true and 2 for null, and each list is
     * rebuilt into a new ArrayList only when its flag byte is 0x01.
     */
    protected AdditionalCharge(Parcel in) {
        if (in.readByte() == 0) {
            additionalChargeID = null;
        } else {
            additionalChargeID = in.readInt();
        }
        additionalChargeName = in.readString();
        chargeType = in.readString();
        if (in.readByte() == 0) {
            additionalChargeValue = null;
        } else {
            additionalChargeValue = in.readDouble();
        }
        if (in.readByte() == 0) {
            additionalChargePrice = null;
        } else {
            additionalChargePrice = in.readDouble();
        }
        if (in.readByte() == 0) {
            accountID = null;
        } else {
            accountID = in.readInt();
        }
        accountName = in.readString();
        appliedOnLevel = in.readString();
        nameOnBill = in.readString();
        byte tmpIsServiceCharge = in.readByte();
        isServiceCharge = tmpIsServiceCharge == 2 ? null : tmpIsServiceCharge != 0;
        byte tmpIsActive = in.readByte();
        isActive = tmpIsActive == 2 ? null : tmpIsActive != 0;
        byte tmpIsAssignedToStore = in.readByte();
        isAssignedToStore = tmpIsAssignedToStore == 2 ? null : tmpIsAssignedToStore != 0;
        // storeID and userID are primitives, so they are written and read with no presence byte.
        storeID = in.readInt();
        userID = in.readInt();
        if (in.readByte() == 0x01) {
            oldProdList = new ArrayList<String>();
            in.readList(oldProdList, String.class.getClassLoader());
        } else {
            oldProdList = null;
        }
        if (in.readByte() == 0x01) {
            prodList = new ArrayList<Integer>();
            in.readList(prodList, Integer.class.getClassLoader());
        } else {
            prodList = null;
        }
        if (in.readByte() == 0x01) {
            taxes = new ArrayList<Tax>();
            in.readList(taxes, Tax.class.getClassLoader());
        } else {
            taxes = null;
        }
        byte tmpApplyOnlyOnOnlineOrders = in.readByte();
        applyOnlyOnOnlineOrders = tmpApplyOnlyOnOnlineOrders == 2 ? null : tmpApplyOnlyOnOnlineOrders != 0;
    }

    /**
     * Writes fields in the fixed order the Parcel constructor expects. Strings go straight through
     * writeString, which carries null itself. Boxed numbers get a leading 0x00/0x01 byte, and
     * Booleans a single byte of 0, 1 or 2; for example, isActive = null writes 2, which reads back
     * as null rather than false.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (additionalChargeID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(additionalChargeID);
        }
        dest.writeString(additionalChargeName);
        dest.writeString(chargeType);
        if (additionalChargeValue == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(additionalChargeValue);
        }
        if (additionalChargePrice == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(additionalChargePrice);
        }
        if (accountID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(accountID);
        }
        dest.writeString(accountName);
        dest.writeString(appliedOnLevel);
        dest.writeString(nameOnBill);
        if (isServiceCharge == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isServiceCharge ? 1 : 0));
        }
        if (isActive == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isActive ? 1 : 0));
        }
        if (isAssignedToStore == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isAssignedToStore ? 1 : 0));
        }
        dest.writeInt(storeID);
        dest.writeInt(userID);
        if (oldProdList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(oldProdList);
        }
        if (prodList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(prodList);
        }
        if (taxes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(taxes);
        }
        if (applyOnlyOnOnlineOrders == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (applyOnlyOnOnlineOrders ? 1 : 0));
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this creator to rebuild instances and arrays from a Parcel; createFromParcel
     * hands the Parcel to the protected constructor.
     */
    public static final Parcelable.Creator<AdditionalCharge> CREATOR = new Parcelable.Creator<AdditionalCharge>() {
        @Override
        public AdditionalCharge createFromParcel(Parcel in) {
            return new AdditionalCharge(in);
        }

        @Override
        public AdditionalCharge[] newArray(int size) {
            return new AdditionalCharge[size];
        }
    };
}
