/*
 * Holds one currency's code and name, the base currency it relates to with a conversion factor,
 * and a few flags, and lets Android pass it between components as a Parcelable. writeToParcel
 * writes the fields in a fixed order, and the Parcel constructor, reached through CREATOR, reads
 * them back in that same order. The two nullable Boolean flags travel as a single byte each so
 * that null survives the trip. The two public constructors differ in defaults: the five-argument
 * one starts inactive, while the no-argument one starts active with empty strings and a 0.0
 * factor.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class CurrencyInfo implements Parcelable {
    /**
     * Stays -1 from both public constructors until setID is called; the parcel round trip carries
     * whatever value it holds.
     */
    int ID;
    String currencyCode;
    String baseCurrencyCode;
    Double conversionFactor;
    String currencyName;
    String baseCurrencyName;
    /**
     * isActive and isCard are boxed so they can hold null as a third state, which writeToParcel
     * and the Parcel constructor both preserve.
     */
    Boolean isActive;
    Boolean isCard;
    String globalTypeValue;

    /**
     * Starts with isActive false, unlike the no-argument constructor, which starts it true; ID,
     * isCard and globalTypeValue get the same defaults in both.
     */
    public CurrencyInfo(String currencyCode, String baseCurrencyCode, Double conversionFactor,
                        String currencyName, String baseCurrencyName) {
        this.ID = -1;
        this.isActive = false;
        this.isCard = false;
        this.globalTypeValue = "";
        this.currencyCode = currencyCode;
        this.baseCurrencyCode = baseCurrencyCode;
        this.conversionFactor = conversionFactor;
        this.currencyName = currencyName;
        this.baseCurrencyName = baseCurrencyName;
    }

    public String getGlobalTypeValue() {
        return globalTypeValue;
    }

    public void setGlobalTypeValue(String globalTypeValue) {
        this.globalTypeValue = globalTypeValue;
    }

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getCurrencyCode() {
        return currencyCode;
    }

    public void setCurrencyCode(String currencyCode) {
        this.currencyCode = currencyCode;
    }

    public String getBaseCurrencyCode() {
        return baseCurrencyCode;
    }

    public void setBaseCurrencyCode(String baseCurrencyCode) {
        this.baseCurrencyCode = baseCurrencyCode;
    }

    public double getConversionFactor() {
        return conversionFactor;
    }

    public void setConversionFactor(double conversionFactor) {
        this.conversionFactor = conversionFactor;
    }

    public String getCurrencyName() {
        return currencyName;
    }

    public void setCurrencyName(String currencyName) {
        this.currencyName = currencyName;
    }

    public String getBaseCurrencyName() {
        return baseCurrencyName;
    }

    public void setBaseCurrencyName(String baseCurrencyName) {
        this.baseCurrencyName = baseCurrencyName;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public Boolean getCard() {
        return isCard;
    }

    public void setCard(Boolean card) {
        isCard = card;
    }

    public CurrencyInfo() {
        this.ID = -1;
        this.currencyCode = "";
        this.baseCurrencyCode = "";
        this.conversionFactor = 0.0;
        this.currencyName = "";
        this.baseCurrencyName = "";
        this.isActive = true;
        this.isCard = false;
        this.globalTypeValue = "";
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding, removing or reordering
     * a field on one side without the other shifts every later read onto the wrong value.
     */
    protected CurrencyInfo(Parcel in) {
        ID = in.readInt();
        currencyCode = in.readString();
        baseCurrencyCode = in.readString();
        conversionFactor = in.readDouble();
        currencyName = in.readString();
        baseCurrencyName = in.readString();

        // 2 marks a null Boolean, 1 true, 0 false
        byte active = in.readByte();
        this.isActive = active == 2 ? null : active != 0;
        byte card = in.readByte();
        this.isCard = card == 2 ? null : card != 0;
        globalTypeValue = in.readString();
    }

    /**
     * Android's Parcelable contract looks up this static CREATOR field to rebuild instances;
     * createFromParcel hands the parcel to the protected constructor.
     */
    public static final Creator<CurrencyInfo> CREATOR = new Creator<CurrencyInfo>() {
        @Override
        public CurrencyInfo createFromParcel(Parcel in) {
            return new CurrencyInfo(in);
        }

        @Override
        public CurrencyInfo[] newArray(int size) {
            return new CurrencyInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Returning 0 declares that the parcel content holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(currencyCode);
        dest.writeString(baseCurrencyCode);
        dest.writeDouble(conversionFactor);
        dest.writeString(currencyName);
        dest.writeString(baseCurrencyName);
        // Writing byte 2 for null lets the reader restore a null flag instead of turning it into
        // false.
        if (isActive == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (isActive ? 1 : 0));
        }

        if (isCard == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (isCard ? 1 : 0));
        }
        dest.writeString(globalTypeValue);
    }
}
