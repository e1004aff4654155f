/*
 * Carries one stock requisition: where goods move from and to, who raised it and when, its cost, a
 * sync flag and the list of StockProduct lines. Instances start from placeholder defaults and can
 * be filled key by key from string pairs through setField. They travel between Android components
 * as a Parcel. The Parcel constructor reads values in exactly the order writeToParcel writes them,
 * so the two must change together.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Requisition implements Parcelable {
    String requisitionID;

    /**
     * Both IDs start at -1 in the no-argument constructor, which is their value before any
     * assignment; sourceType and destinationType are kept separately as text.
     */
    int sourceID;
    int destinationID;

    String sourceType;
    String destinationType;

    int totalItemNumber;

    int user;
    String userName;
    String email;
    String requisitionTimeLocal;
    String timezone;
    String remarks;
    /**
     * Boxed so it can hold null as well as true or false; the Parcel format keeps all three states
     * apart.
     */
    Boolean isSync;
    double totalCost;
    String posDate;
    /**
     * Starts as an empty list, but a Parcel that carried a null list restores null, so readers
     * should allow for both.
     */
    List<StockProduct> requisitionProducts;

    public String getRequisitionID() {
        return requisitionID;
    }

    public void setRequisitionID(String requisitionID) {
        this.requisitionID = requisitionID;
    }

    public int getSourceID() {
        return sourceID;
    }

    public void setSourceID(int sourceID) {
        this.sourceID = sourceID;
    }

    public int getDestinationID() {
        return destinationID;
    }

    public void setDestinationID(int destinationID) {
        this.destinationID = destinationID;
    }

    public String getSourceType() {
        return sourceType;
    }

    public void setSourceType(String sourceType) {
        this.sourceType = sourceType;
    }

    public String getDestinationType() {
        return destinationType;
    }

    public void setDestinationType(String destinationType) {
        this.destinationType = destinationType;
    }

    public int getTotalItemNumber() {
        return totalItemNumber;
    }

    public void setTotalItemNumber(int totalItemNumber) {
        this.totalItemNumber = totalItemNumber;
    }

    public int getUser() {
        return user;
    }

    public void setUser(int user) {
        this.user = user;
    }

    public String getUsetName() {
        return userName;
    }

    public void setUsetName(String usetName) {
        this.userName = usetName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getRequisitionTimeLocal() {
        return requisitionTimeLocal;
    }

    public void setRequisitionTimeLocal(String requisitionTimeLocal) {
        this.requisitionTimeLocal = requisitionTimeLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<StockProduct> getRequisitionProducts() {
        return requisitionProducts;
    }

    public void setRequisitionProducts(List<StockProduct> requisitionProducts) {
        this.requisitionProducts = requisitionProducts;
    }

    public Boolean getSync() {
        return isSync;
    }

    public void setSync(Boolean sync) {
        isSync = sync;
    }

    public double getTotalCost() {
        return totalCost;
    }

    public void setTotalCost(double totalCost) {
        this.totalCost = totalCost;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }



    /**
     * Fills every field with a placeholder instead of leaving Java defaults: -1 for the integer
     * IDs, the item count and the user, empty text for strings, false for the sync flag, 0 for the
     * cost and a new empty product list.
     */
    public Requisition() {
        requisitionID = "";
        sourceID = -1;
        destinationID = -1;
        sourceType = "";
        destinationType = "";
        totalItemNumber = -1;
        user = -1;
        userName = "";
        email = "";
        requisitionTimeLocal = "";
        timezone = "";
        remarks = "";
        requisitionProducts = new ArrayList<>();
        isSync = false;
        totalCost = 0;
        posDate = "";
    }

    /**
     * Maps a field name to its setter, parsing numbers and the flag from text through StringUtils;
     * for example ("sourceID", "12") calls setSourceID with the parsed 12. Matching is
     * case-sensitive. Names without a case, including email and requisitionProducts, fall through
     * the switch and change nothing.
     */
    public void setField(String field , String value) {
        switch (field){
            case "requisitionID": setRequisitionID(value); break;
            case "sourceID": setSourceID(StringUtils.parseInt(value)); break;
            case "destinationID": setDestinationID(StringUtils.parseInt(value)); break;
            case "sourceType": setSourceType(value); break;
            case "destinationType": setDestinationType(value); break;
            case "totalItemNumber": setTotalItemNumber(StringUtils.parseInt(value)); break;
            case "user": setUser(StringUtils.parseInt(value)); break;
            // The key is userName while the setter is spelled setUsetName; both refer to the
            // userName field.
            case "userName": setUsetName(value); break;
            case "requisitionTimeLocal": setRequisitionTimeLocal(value); break;
            case "timezone": setTimezone(value); break;
            case "remarks": setRemarks(value); break;
            case "isSync": setSync(StringUtils.parseBoolean(value)); break;
            case "totalCost": setTotalCost(StringUtils.parseDouble(value)); break;
            case "posDate": setPosDate(value); break;
        }
    }


    /**
     * Reads fields in the write order, which puts totalCost straight after totalItemNumber rather
     * than where it is declared; swapping any two reads would shift every later value.
     */
    protected Requisition(Parcel in) {
        requisitionID = in.readString();
        sourceID = in.readInt();
        destinationID = in.readInt();
        sourceType = in.readString();
        destinationType = in.readString();
        totalItemNumber = in.readInt();
        totalCost = in.readDouble();
        user = in.readInt();
        userName = in.readString();
        email = in.readString();
        requisitionTimeLocal = in.readString();
        timezone = in.readString();
        remarks = in.readString();
        // One byte decodes the boxed flag: 2 gives null, 0 gives false and any other value gives
        // true.
        byte tmpIsSync = in.readByte();
        isSync = tmpIsSync == 2 ? null : tmpIsSync != 0;
        // A leading 0x01 means a list follows; any other byte leaves the products null.
        if (in.readByte() == 0x01) {
            requisitionProducts = new ArrayList<StockProduct>();
            in.readList(requisitionProducts, StockProduct.class.getClassLoader());
        } else {
            requisitionProducts = null;
        }
        posDate = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(requisitionID);
        dest.writeInt(sourceID);
        dest.writeInt(destinationID);
        dest.writeString(sourceType);
        dest.writeString(destinationType);
        dest.writeInt(totalItemNumber);
        dest.writeDouble(totalCost);
        dest.writeInt(user);
        dest.writeString(userName);
        dest.writeString(email);
        dest.writeString(requisitionTimeLocal);
        dest.writeString(timezone);
        dest.writeString(remarks);
        // Encodes the three states of isSync in one byte, so null is written as 2, true as 1 and
        // false as 0.
        if (isSync == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isSync ? 1 : 0));
        }
        // Writes a presence byte before the list so the reader can tell a null list from an empty
        // one.
        if (requisitionProducts == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(requisitionProducts);
        }
        // posDate comes last in the stream, after the product list, matching the final read in the
        // Parcel constructor.
        dest.writeString(posDate);
    }

    /**
     * Android calls this creator to rebuild Requisition objects and arrays from a Parcel.
     */
    @SuppressWarnings("unused")
    public static final Creator<Requisition> CREATOR = new Creator<Requisition>() {
        @Override
        public Requisition createFromParcel(Parcel in) {
            return new Requisition(in);
        }

        @Override
        public Requisition[] newArray(int size) {
            return new Requisition[size];
        }
    };
}
