/*
 * Holds one party record (ids, names, creation timestamps and timezone, discount settings, contact
 * details and two flags) and moves it between components either as an Android Parcel or through
 * Java serialization. The Parcel constructor and writeToParcel must read and write the fields in
 * exactly the same order and with the same types, because a Parcel carries no field names.
 * setField lets string key/value pairs fill the record, converting numeric and boolean text
 * through StringUtils before calling the matching setter.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

public class PartyMaster implements Parcelable, Serializable {
    /**
     * Android looks up this static CREATOR to rebuild instances from a Parcel, and it delegates to
     * the Parcel constructor below.
     */
    public static final Parcelable.Creator<PartyMaster> CREATOR = new Parcelable.Creator<PartyMaster>() {
        public PartyMaster createFromParcel(Parcel source) {
            return new PartyMaster(source);
        }

        public PartyMaster[] newArray(int size) {
            return new PartyMaster[size];
        }
    };
    /**
     * The default constructor leaves this field null, unlike every other field, so it is set only
     * through setID, setField("ID", ...) or the Parcel constructor.
     */
    Integer ID;
    Integer partyId;
    String partyName;
    String partyType;
    Integer accountID;
    String accountName;
    String createdOnLocal;
    String createdOnUTC;
    String timezone;
    String createdBy;
    String discountType;
    Double discountValue;
    Double minOrderValue;
    String mobile;
    String email;
    Boolean isActive;
    Boolean isOnlineWallet;

    //Default Constructor
    public PartyMaster() {
        // Defaults are -1 for unknown ids, empty strings for text and 0.0 for amounts, with the
        // record active and not an online wallet, so on a fresh object every getter except getID
        // returns a non-null value.
        partyId = -1;
        partyName = "";
        partyType = "";
        accountID = -1;
        accountName = "";
        createdOnLocal = "";
        createdOnUTC = "";
        timezone = "";
        createdBy = "";
        discountType = "";
        discountValue = 0.0;
        minOrderValue = 0.0;
        mobile = "";
        email = "";
        isActive = true;
        isOnlineWallet =false;
    }

    //Parcelable Constructor
    public PartyMaster(Parcel in) {
        // Each read must mirror writeToParcel: an int, an int, two strings, an int, six strings,
        // two doubles, two strings, then two flags. Adding or reordering a field means changing
        // both methods together, or every later value comes out shifted.
        ID = in.readInt();
        partyId = in.readInt();
        partyName = in.readString();
        partyType = in.readString();
        accountID = in.readInt();
        accountName = in.readString();
        createdOnLocal = in.readString();
        createdOnUTC = in.readString();
        timezone = in.readString();
        createdBy = in.readString();
        discountType = in.readString();
        discountValue = in.readDouble();
        minOrderValue = in.readDouble();
        mobile = in.readString();
        email = in.readString();
        // The flags travel as ints (writeToParcel writes 1 for true and 0 for false), and the
        // parcel itself is handed to StringUtils.intToBoolean for each one, so these two calls
        // must stay last and in this order.
        isActive = StringUtils.intToBoolean(in);
        isOnlineWallet = StringUtils.intToBoolean(in);
    }


    /**
     * Keys must match the field names exactly, case included (for example "accountID", not
     * "accountId"). An unknown key falls to the empty default and changes nothing, while a null
     * key throws NullPointerException from the string switch. Numeric and boolean text is
     * converted by StringUtils, so what bad text such as "abc" for "discountValue" becomes depends
     * on those helpers.
     */
    public void setField(String field, String value) {
        switch (field) {
            case "ID":
                setID(StringUtils.parseInt(value));
                break;
            case "partyId":
                setPartyId(StringUtils.parseInt(value));
                break;
            case "partyName":
                setPartyName(value);
                break;
            case "partyType":
                setPartyType(value);
                break;
            case "accountID":
                setAccountID(StringUtils.parseInt(value));
                break;
            case "accountName":
                setAccountName(value);
                break;
            case "createdOnLocal":
                setCreatedOnLocal(value);
                break;
            case "createdOnUTC":
                setCreatedOnUTC(value);
                break;
            case "timezone":
                setTimezone(value);
                break;
            case "createdBy":
                setCreatedBy(value);
                break;
            case "discountType":
                setDiscountType(value);
                break;
            case "discountValue":
                setDiscountValue(StringUtils.parseDouble(value));
                break;
            case "minOrderValue":
                setMinOrderValue(StringUtils.parseDouble(value));
                break;
            case "mobile":
                setMobile(value);
                break;
            case "email":
                setEmail(value);
                break;
            // The boolean keys keep the "is" prefix of the fields, even though the setters and
            // getters drop it.
            case "isActive":
                setActive(StringUtils.stringToBoolean(value));
                break;
            case "isOnlineWallet":
                setOnlineWallet(StringUtils.stringToBoolean(value));
                break;
            default:
        }
    }

    public void setID(Integer ID) {
        this.ID = ID;
    }

    public void setPartyId(Integer partyId) {
        this.partyId = partyId;
    }

    public void setPartyName(String partyName) {
        this.partyName = partyName;
    }

    public void setPartyType(String partyType) {
        this.partyType = partyType;
    }

    public void setAccountID(Integer accountID) {
        this.accountID = accountID;
    }

    public void setAccountName(String accountName) {
        this.accountName = accountName;
    }

    public void setCreatedOnLocal(String createdOnLocal) {
        this.createdOnLocal = createdOnLocal;
    }

    public void setCreatedOnUTC(String createdOnUTC) {
        this.createdOnUTC = createdOnUTC;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public void setCreatedBy(String createdBy) {
        this.createdBy = createdBy;
    }

    public void setDiscountType(String discountType) {
        this.discountType = discountType;
    }

    public void setDiscountValue(Double discountValue) {
        this.discountValue = discountValue;
    }

    public void setMinOrderValue(Double minOrderValue) {
        this.minOrderValue = minOrderValue;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public void setOnlineWallet(Boolean onlineWallet) {
        isOnlineWallet = onlineWallet;
    }

    public Integer getID() {
        return ID;
    }

    public Integer getPartyId() {
        return partyId;
    }

    public String getPartyName() {
        return partyName;
    }

    public String getPartyType() {
        return partyType;
    }

    public Integer getAccountID() {
        return accountID;
    }

    public String getAccountName() {
        return accountName;
    }

    public String getCreatedOnLocal() {
        return createdOnLocal;
    }

    public String getCreatedOnUTC() {
        return createdOnUTC;
    }

    public String getTimezone() {
        return timezone;
    }

    public String getCreatedBy() {
        return createdBy;
    }

    public String getDiscountType() {
        return discountType;
    }

    public Double getDiscountValue() {
        return discountValue;
    }

    public Double getMinOrderValue() {
        return minOrderValue;
    }

    public String getMobile() {
        return mobile;
    }

    public String getEmail() {
        return email;
    }

    public Boolean getActive() {
        return isActive;
    }

    public Boolean getOnlineWallet() {
        return isOnlineWallet;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel holds no file descriptors or other special objects.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The Integer, Double and Boolean fields are unboxed here, so each must be non-null when
        // writing. A record built with the default constructor needs an ID set first, otherwise
        // writeInt(ID) throws NullPointerException.
        parcel.writeInt(ID);
        parcel.writeInt(partyId);
        parcel.writeString(partyName);
        parcel.writeString(partyType);
        parcel.writeInt(accountID);
        parcel.writeString(accountName);
        parcel.writeString(createdOnLocal);
        parcel.writeString(createdOnUTC);
        parcel.writeString(timezone);
        parcel.writeString(createdBy);
        parcel.writeString(discountType);
        parcel.writeDouble(discountValue);
        parcel.writeDouble(minOrderValue);
        parcel.writeString(mobile);
        parcel.writeString(email);
        // Booleans are flattened to 1 or 0 because the Parcel holds them as ints, and the Parcel
        // constructor turns them back through StringUtils.intToBoolean.
        parcel.writeInt(isActive ? 1 : 0);
        parcel.writeInt(isOnlineWallet ? 1 : 0);
    }
}
