/*
 * Models one POS business day on a device: who opened, closed or reverted it, the matching local
 * times, the POS date, remarks, and active and valid flags. Values can be loaded as name/value
 * strings through setField or copied field by field with the copy constructor. The object can also
 * cross Android components as a Parcelable, in which case writeToParcel and StoreDay(Parcel) must
 * write and read the same thirteen values in the same order. The class is also Serializable.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;

public class StoreDay implements Parcelable,Serializable {

    String dayID;
    String deviceID;
    String openingUser;
    String closingUser;
    String openingTimeLocal;
    String closingTimeLocal;
    /**
     * Both flags are Boolean objects that may hold null. writeToParcel therefore encodes null
     * separately from true and false.
     */
    Boolean isActive;
    Boolean isValid;
    String posDate;
    String revertingUser;
    String remarks;
    /**
     * setField has no case for this name, so only setOperationTimeLocal, the copy constructor or a
     * parcel sets it.
     */
    String operationTimeLocal;
    String revertingTimeLocal;

    /**
     * Declared to throw Exception, so callers must handle it. The two flags pass through
     * StringUtils.parseBoolean, and every other value is stored as given. Names are matched
     * exactly and unknown ones are ignored. The incoming name "revertingUser" goes to
     * setRevertedByUser, which stores it in the revertingUser field.
     */
    public void setField(String fieldName,String fieldValue) throws Exception {

        switch(fieldName){
            case "dayID" : setDayID(fieldValue);break;
            case "deviceID" : setDeviceID(fieldValue);break;
            case "openingUser": setOpeningUser(fieldValue);break;
            case "closingUser": setClosingUser(fieldValue);break;
            case "openingTimeLocal": setOpeningTimeLocal(fieldValue);break;
            case "closingTimeLocal": setClosingTimeLocal(fieldValue);break;
            case "isActive" : setIsActive(StringUtils.parseBoolean(fieldValue));break;
            case "isValid" : setIsValid(StringUtils.parseBoolean(fieldValue));break;
            case "posDate" : setPosDate(fieldValue);break;
            case "revertingUser" : setRevertedByUser(fieldValue);break;
            case "remarks" : setRemarks(fieldValue);break;
            case "revertingTimeLocal":setRevertingTimeLocal(fieldValue);break;
        }
    }

    public String getDayID() {return dayID; }

    public String getDeviceID() {return deviceID; }

    public String getOpeningUser() {return openingUser; }

    public String getClosingUser() {return closingUser; }

    public String getOpeningTimeLocal() {return openingTimeLocal; }

    public String getClosingTimeLocal() {return closingTimeLocal; }

    /**
     * Returns the Boolean object itself, which may be null. Using it directly in an if statement
     * unboxes it and would throw on null.
     */
    public Boolean isActive() { return isActive; }

    public String getPosDate() { return posDate; }

    public Boolean isValid() { return isValid; }

    public String getOperationTimeLocal() { return operationTimeLocal; }

    public void setIsActive(Boolean isActive) { this.isActive = isActive;}

    public void setClosingTimeLocal(String closingTimeLocal) {this.closingTimeLocal = closingTimeLocal;}

    public void setOpeningTimeLocal(String openingTimeLocal) {this.openingTimeLocal = openingTimeLocal;}

    public void setClosingUser(String closingUser) {this.closingUser = closingUser;}

    public void setOpeningUser(String openingUser) {this.openingUser = openingUser;}

    public void setDeviceID(String deviceID) {this.deviceID = deviceID;}

    public void setDayID(String dayID) {this.dayID = dayID;}

    public void setPosDate(String posDate) { this.posDate = posDate;}

    public void setIsValid(Boolean isValid) { this.isValid = isValid;}

    public void setOperationTimeLocal(String operationTimeLocal) { this.operationTimeLocal = operationTimeLocal;}

    /**
     * Writes the revertingUser field, and getRevertedByUser reads it back. The accessor names and
     * the field name differ.
     */
    public void setRevertedByUser(String revertingUser) {
        this.revertingUser = revertingUser;
    }

    public String getRevertedByUser(){
        return this.revertingUser;
    }

    public void setRemarks(String remarks){
        this.remarks = remarks;
    }

    public String getRemarks(){
        return this.remarks;
    }

    public String getRevertingTimeLocal() {return revertingTimeLocal;}

    public void setRevertingTimeLocal(String revertingTimeLocal) {this.revertingTimeLocal = revertingTimeLocal;}

    /**
     * Starts isActive at true and isValid at false and fills the main strings with "".
     * revertingUser, remarks, operationTimeLocal and revertingTimeLocal stay null here.
     * Parcel.writeString accepts null and readString returns it, so such a day still round-trips
     * through a parcel.
     */
    public StoreDay(){
        this.dayID = "";
        this.deviceID = "";
        this.openingUser = "";
        this.closingUser = "";
        this.openingTimeLocal = "";
        this.closingTimeLocal = "";
        this.isActive = true;
        this.isValid = false;
        this.posDate = "";
    }

    /**
     * Copies all thirteen fields through the other day's getters. A null day throws
     * NullPointerException at the first getter.
     */
    public StoreDay(StoreDay day){
        this.dayID = day.getDayID();
        this.deviceID = day.getDeviceID();
        this.openingUser = day.getOpeningUser();
        this.closingUser = day.getClosingUser();
        this.openingTimeLocal = day.getOpeningTimeLocal();
        this.closingTimeLocal = day.getClosingTimeLocal();
        this.isActive = day.isActive();
        this.isValid = day.isValid();
        this.remarks = day.getRemarks();
        this.posDate = day.getPosDate();
        this.revertingUser = day.getRevertedByUser();
        this.revertingTimeLocal = day.getRevertingTimeLocal();
        this.operationTimeLocal = day.getOperationTimeLocal();
    }
    /**
     * Returns 0 because the parcel carries no file descriptors or other special objects.
     */
    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {

        // The write order forms the format: six strings, the two flag bytes, then five strings.
        // StoreDay(Parcel) reads the same sequence, so any change must be made in both places.
        dest.writeString(this.dayID);
        dest.writeString(this.deviceID);
        dest.writeString(this.openingUser);
        dest.writeString(this.closingUser);
        dest.writeString(this.openingTimeLocal);
        dest.writeString(this.closingTimeLocal);
        // byte 2 marks a null Boolean, 1 true, 0 false
        if(this.isActive == null){
            dest.writeByte((byte) 2);
        } else{
            // The null check must run first because the ternary unboxes isActive, which would
            // throw NullPointerException on null.
            dest.writeByte((byte) (this.isActive ? 1 : 0));
        }
        // Uses the same three-way byte for isValid, written right after isActive so the reader
        // takes the flags in that order.
        if(this.isValid == null){
            dest.writeByte((byte) 2);
        } else{
            dest.writeByte((byte) (this.isValid ? 1 : 0));
        }
        dest.writeString(this.posDate);
        dest.writeString(this.revertingUser);
        dest.writeString(this.remarks);
        dest.writeString(this.operationTimeLocal);
        dest.writeString(this.revertingTimeLocal);
    }
    /**
     * Reads values in exactly the writeToParcel order. StringUtils.intToBoolean is handed the
     * parcel where each flag byte was written, and it must consume that one value so the strings
     * after it line up.
     */
    public StoreDay(Parcel in) {

        this.dayID = in.readString();
        this.deviceID = in.readString();
        this.openingUser = in.readString();
        this.closingUser = in.readString();
        this.openingTimeLocal = in.readString();
        this.closingTimeLocal = in.readString();
        this.isActive = StringUtils.intToBoolean(in);
        this.isValid = StringUtils.intToBoolean(in);
        this.posDate = in.readString();
        this.revertingUser = in.readString();
        this.remarks = in.readString();
        this.operationTimeLocal = in.readString();
        this.revertingTimeLocal = in.readString();
    }
    /**
     * Android looks up this public static field to rebuild a StoreDay. createFromParcel delegates
     * to StoreDay(Parcel), and newArray returns an array of the given size holding only nulls.
     */
    public static final Creator<StoreDay> CREATOR = new Creator<StoreDay>() {
        @Override
        public StoreDay createFromParcel(Parcel in) { return new StoreDay(in); }
        @Override
        public StoreDay[] newArray(int size) { return new StoreDay[size]; }
    };
}
