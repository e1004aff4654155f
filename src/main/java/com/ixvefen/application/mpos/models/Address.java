/*
 * Holds one postal or delivery address and moves it in and out of the app in three ways. It can be
 * built from a sync record, filled one string key at a time through setField, or passed between
 * Android components as a Parcelable. setField accepts exactly the keys listed by
 * getAddressFields. The Parcel constructor and writeToParcel share a strict field order, so each
 * must follow the other. The boxed Integer ids are the only fields that may be null in a parcel,
 * and each carries an extra presence byte.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Address implements Parcelable{
    String location;
    String landmark;
    String addressLine1;
    String addressLine2;
    String city;
    String state;
    String pincode;
    String country;
    /**
     * Starts true and neither constructor changes it, so a new Address is active unless a caller
     * or setField turns it off.
     */
    boolean isActive=true;
    boolean isPrimaryAddress;
    /**
     * ID and customerID are boxed Integers so they can hold null; -1 means no id yet, and
     * writeToParcel writes a presence byte before each of them.
     */
    Integer ID = -1;
    Integer customerID = -1;
    String addressType="";
    String recipeintName = "";
    String recipientPhone = "";

    /**
     * Sets every String field to "" so a new instance returns empty strings rather than null.
     * isPrimaryAddress is set true here, though the field would otherwise default to false.
     */
    public Address() {
        pincode = "";
        landmark = "";
        location = "";
        state = "";
        addressType = "";
        ID = -1;
        isPrimaryAddress = true;
        customerID = -1;
        addressLine2 = "";
        addressLine1 = "";
        country = "";
        city = "";
        recipeintName = "";
        recipientPhone ="";
    }

    /**
     * Copies the postal fields and the customer id from the sync record. location, addressType and
     * the recipient fields become "", and ID becomes -1. The result is an unsaved primary address
     * for that customer.
     */
    public Address(CustomerSyncData customerSyncData) {
        pincode = customerSyncData.getPincode();
        landmark = customerSyncData.getLandmark();
        location = "";
        state = customerSyncData.getState();
        addressType = "";
        ID = -1;
        isPrimaryAddress = true;
        customerID = customerSyncData.getCustID();
        addressLine2 = customerSyncData.getAddressLine2();
        addressLine1 = customerSyncData.getAddressLine1();
        country = customerSyncData.getCountry();
        city = customerSyncData.getCity();
        recipeintName = "";
        recipientPhone ="";
    }

    /**
     * Builds a new list on each call, so a caller may change it without affecting later calls.
     * Each of its 13 names is a key that setField handles, so a caller can loop over it to feed
     * setField.
     */
    public static List<String> getAddressFields() {
        List<String> addressFieldList = new ArrayList<>();
        addressFieldList.add("isActive");
        addressFieldList.add("pincode");
        addressFieldList.add("location");
        addressFieldList.add("state");
        addressFieldList.add("ID");
        addressFieldList.add("isPrimaryAddress");
        addressFieldList.add("customerID");
        addressFieldList.add("addressLine2");
        addressFieldList.add("addressLine1");
        addressFieldList.add("country");
        addressFieldList.add("city");
        addressFieldList.add("recipeintName");
        addressFieldList.add("recipientPhone");
        return addressFieldList;
    }

    /**
     * Sends a string key and value to the matching setter. isActive, isPrimaryAddress, ID and
     * customerID are converted with StringUtils first; every other value is stored as given. A key
     * with no case falls through the switch and leaves the object unchanged.
     */
    public void setField(String key, String value) {
            switch(key){
                case "isActive":
                    setIsActive(StringUtils.parseBoolean(value));
                    break;
                case "pincode":
                    setPincode(value);
                    break;
                case "location":
                    setLocation(value);
                    break;
                case "state":
                    setState(value);
                    break;
                case "ID":
                    setID(StringUtils.parseInt(value));
                    break;
                case "isPrimaryAddress":
                    setIsPrimaryAddress(StringUtils.parseBoolean(value));
                    break;
                case "customerID":
                    setCustomerID(StringUtils.parseInt(value));
                    break;
                case "addressLine2":
                    setAddressLine2(value);
                    break;
                case "addressLine1":
                    setAddressLine1(value);
                    break;
                case "country":
                    setCountry(value);
                    break;
                case "city":
                    setCity(value);
                    break;
                case "recipeintName":
                    setRecipeintName(value);
                    break;
                case "recipientPhone":
                    setRecipientPhone(value);
                    break;
            }
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setLandmark(String landmark) {
        this.landmark = landmark;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setState(String state) {
        this.state = state;
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setIsPrimaryAddress(boolean isPrimaryAddress) {
        this.isPrimaryAddress = isPrimaryAddress;
    }

    public void setAddressType(String addressType) {
        this.addressType = addressType;
    }

    public void setCustomerID(Integer customerID) {
        this.customerID = customerID;
    }

    public void setAddressLine2(String addressLine2) {
        this.addressLine2 = addressLine2;
    }

    public void setAddressLine1(String addressLine1) {
        this.addressLine1 = addressLine1;
    }

    public void setCountry(String country) {
        this.country = country;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public boolean isActive() {
        return isActive;
    }

    public String getPincode() {
        return pincode;
    }

    public String getLandmark() {
        return landmark;
    }

    public String getLocation() {
        return location;
    }

    public String getState() {
        return state;
    }

    public Integer getID() {
        return ID;
    }

    public boolean isPrimaryAddress() {
        return isPrimaryAddress;
    }

    public String getAddressType() {
        return addressType;
    }

    public Integer getCustomerID() {
        return customerID;
    }

    public String getAddressLine2() {
        return addressLine2;
    }

    public String getAddressLine1() {
        return addressLine1;
    }

    public String getCountry() {
        return country;
    }

    public String getCity() {
        return city;
    }

    public String getRecipeintName() {
        return recipeintName;
    }

    public void setRecipeintName(String recipeintName) {
        this.recipeintName = recipeintName;
    }

    public String getRecipientPhone() {
        return recipientPhone;
    }

    public void setRecipientPhone(String recipientPhone) {
        this.recipientPhone = recipientPhone;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them. Adding, removing or reordering
     * a field in one method without the other shifts every later value. For ID and customerID, a
     * leading byte of 0 means null; otherwise an int follows.
     */
    protected Address(Parcel in) {
        isActive = in.readByte() != 0;
        pincode = in.readString();
        landmark = in.readString();
        location = in.readString();
        state = in.readString();
        ID = in.readByte() == 0 ? null : in.readInt();
        isPrimaryAddress = in.readByte() != 0;
        addressType = in.readString();
        customerID = in.readByte() == 0 ? null : in.readInt();
        addressLine2 = in.readString();
        addressLine1 = in.readString();
        country = in.readString();
        city = in.readString();
        recipeintName = in.readString();
        recipientPhone = in.readString();
    }

    /**
     * Android calls this static CREATOR to rebuild Address objects from a Parcel and to allocate
     * typed arrays of them.
     */
    public static final Creator<Address> CREATOR = new Creator<Address>() {
        @Override
        public Address createFromParcel(Parcel in) {
            return new Address(in);
        }

        @Override
        public Address[] newArray(int size) {
            return new Address[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because no field is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The boolean goes out as one byte, 1 or 0, because Parcel is written here byte by byte.
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeString(pincode);
        dest.writeString(landmark);
        dest.writeString(location);
        dest.writeString(state);
        // Writes a presence byte so null survives the round trip. For example, ID 42 writes byte 1
        // and then int 42, while a null ID writes only byte 0, which the reader turns back into
        // null.
        if (ID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(ID);
        }
        dest.writeByte((byte) (isPrimaryAddress ? 1 : 0));
        dest.writeString(addressType);
        if (customerID == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeInt(customerID);
        }
        dest.writeString(addressLine2);
        dest.writeString(addressLine1);
        dest.writeString(country);
        dest.writeString(city);
        dest.writeString(recipeintName);
        dest.writeString(recipientPhone);
    }
}
