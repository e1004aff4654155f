/*
 * Models a floor with its attributes and an optional room list. It can be filled field by field
 * from string name/value pairs through setField, copied from another Floor, or rebuilt from an
 * Android Parcel written by writeToParcel. In the Parcel layout, each nullable Integer and the
 * room list follow a presence byte, so the writer and the reader must change together. userID is
 * never written to the Parcel, and both the Parcel constructor and setField take it from
 * createdBy. Equality and hashing use floorID alone.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

import static com.ixvefen.application.mpos.error.SafeParser.parseInt;

public class Floor implements Parcelable {

    private Integer floorID;
    private Integer storeID;
    private String floorName;
    private String floorStatus;
    private Integer isPrimaryFloor;
    private Integer includeFloorInTableAvailabilityCalculations;
    private Integer createdBy;
    private String creationTimeLocal;
    private String creationTimeUTC;
    private String timezone;
    private Integer isActive;
    /**
     * A primitive int, unlike the other numeric fields, so it is never null; it mirrors createdBy
     * instead of being carried on its own.
     */
    private int userID;

    public Integer getFloorID() {
        return floorID;
    }

    public void setFloorID(Integer floorID) {
        this.floorID = floorID;
    }

    public Integer getStoreID() {
        return storeID;
    }

    public void setStoreID(Integer storeID) {
        this.storeID = storeID;
    }

    public String getFloorName() {
        return floorName;
    }

    public void setFloorName(String floorName) {
        this.floorName = floorName;
    }

    public String getFloorStatus() {
        return floorStatus;
    }

    public void setFloorStatus(String floorStatus) {
        this.floorStatus = floorStatus;
    }

    public Integer getIsPrimaryFloor() {
        return isPrimaryFloor;
    }

    public void setIsPrimaryFloor(Integer isPrimaryFloor) {
        this.isPrimaryFloor = isPrimaryFloor;
    }

    public Integer getIncludeFloorInTableAvailabilityCalculations() {
        return includeFloorInTableAvailabilityCalculations;
    }

    public void setIncludeFloorInTableAvailabilityCalculations(Integer includeFloorInTableAvailabilityCalculations) {
        this.includeFloorInTableAvailabilityCalculations = includeFloorInTableAvailabilityCalculations;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        this.createdBy = createdBy;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public String getCreationTimeUTC() {
        return creationTimeUTC;
    }

    public void setCreationTimeUTC(String creationTimeUTC) {
        this.creationTimeUTC = creationTimeUTC;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public Integer getIsActive() {
        return isActive;
    }

    public void setIsActive(Integer isActive) {
        this.isActive = isActive;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    /**
     * setField never assigns this; only the constructors and setRoomList do.
     */
    ArrayList<Room> roomList;

    public ArrayList<Room> getRoomList() {
        return roomList;
    }

    public void setRoomList(ArrayList<Room> roomList) {
        this.roomList = roomList;
    }

    /**
     * Defaults are floorID -1, an empty name and status, not primary (0), included in availability
     * (1) and an empty room list. storeID, createdBy, both times, timezone and isActive stay null,
     * and userID stays 0.
     */
    public Floor(){
        this.floorID = -1;
        this.floorName = "";
        this.floorStatus = "";
        this.isPrimaryFloor = 0;
        this.includeFloorInTableAvailabilityCalculations = 1;
        roomList = new ArrayList<>();
    }

    /**
     * Sets only the ID and name, so roomList, floorStatus and the Integer flags stay null and
     * userID stays 0.
     */
    public Floor(int floorID, String floorName){
        this.floorID = floorID;
        this.floorName = floorName;
    }

    /**
     * Shallow copy: both objects hold the same roomList instance, so adding or removing rooms
     * through either one shows in both.
     */
    public Floor(Floor floor){
        this.floorID = floor.getFloorID();
        this.storeID = floor.getStoreID();
        this.floorName = floor.getFloorName();
        this.floorStatus = floor.getFloorStatus();
        this.isPrimaryFloor = floor.getIsPrimaryFloor();
        this.includeFloorInTableAvailabilityCalculations = floor.getIncludeFloorInTableAvailabilityCalculations();
        this.createdBy = floor.getCreatedBy();
        this.creationTimeLocal = floor.getCreationTimeLocal();
        this.creationTimeUTC = floor.getCreationTimeUTC();
        this.timezone = floor.getTimezone();
        this.isActive = floor.getIsActive();
        this.userID = floor.getUserID();
        this.roomList = floor.getRoomList();
    }

    /**
     * Reads the fields, the room list last, in the same order writeToParcel writes them. A
     * presence byte of 0x00 means null, and no value follows it.
     */
    protected Floor(Parcel in) {
        floorID = in.readByte() == 0x00 ? null : in.readInt();
        storeID = in.readByte() == 0x00 ? null : in.readInt();
        floorName = in.readString();
        floorStatus = in.readString();
        isPrimaryFloor = in.readByte() == 0x00 ? null : in.readInt();
        includeFloorInTableAvailabilityCalculations = in.readByte() == 0x00 ? null : in.readInt();
        createdBy = in.readByte() == 0x00 ? null : in.readInt();
        creationTimeLocal = in.readString();
        creationTimeUTC = in.readString();
        timezone = in.readString();
        isActive = in.readByte() == 0x00 ? null : in.readInt();
        // userID is not in the Parcel and is rebuilt from createdBy: createdBy 7 gives userID 7,
        // and an absent createdBy (presence byte 0x00) gives 0.
        this.userID = createdBy == null ? 0 : createdBy;
        // When the presence byte is 0x00 the list stays null rather than empty, matching a null
        // roomList on the writing side.
        if (in.readByte() == 0x01) {
            roomList = new ArrayList<>();
            in.readList(roomList, Room.class.getClassLoader());
        }
    }

    public static final Creator<Floor> CREATOR = new Creator<Floor>() {
        @Override
        public Floor createFromParcel(Parcel in) {
            return new Floor(in);
        }

        @Override
        public Floor[] newArray(int size) {
            return new Floor[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (floorID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(floorID);
        }
        if (storeID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(storeID);
        }
        dest.writeString(floorName);
        dest.writeString(floorStatus);
        if (isPrimaryFloor == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(isPrimaryFloor);
        }
        if (includeFloorInTableAvailabilityCalculations == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(includeFloorInTableAvailabilityCalculations);
        }
        if (createdBy == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(createdBy);
        }
        dest.writeString(creationTimeLocal);
        dest.writeString(creationTimeUTC);
        dest.writeString(timezone);
        if (isActive == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(isActive);
        }

        if (roomList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            // Rooms go through Parcel's generic writeList, and the reader restores them with
            // Room's class loader.
            dest.writeList(this.roomList);
        }
    }

    /**
     * Maps a field name to its setter and parses numeric fields with SafeParser.parseInt. Any name
     * not listed, including roomList and userID, is ignored because the switch has no default
     * branch.
     */
    public void setField(String fieldName, String fieldValue){
        switch (fieldName){

            case "floorID":
                this.setFloorID(parseInt(fieldValue));
                break;

            case "storeID":
                this.setStoreID(parseInt(fieldValue));
                break;

            case "floorName":
                this.setFloorName(fieldValue);
                break;

            case "creationTimeLocal":
                this.setCreationTimeLocal(fieldValue);
                break;

            case "creationTimeUTC":
                this.setCreationTimeUTC(fieldValue);
                break;

            case "timezone":
                this.setTimezone(fieldValue);
                break;

            case "isActive":
                this.setIsActive(parseInt(fieldValue));
                break;

            case "includeFloorInTableAvailabilityCalculations":
                this.setIncludeFloorInTableAvailabilityCalculations(parseInt(fieldValue));
                break;

            // Sets userID as well, so the two stay equal, the same rule the Parcel constructor
            // applies.
            case "createdBy":
                this.setCreatedBy(parseInt(fieldValue));
                this.setUserID(parseInt(fieldValue));
                break;

            case "isPrimaryFloor":
                this.setIsPrimaryFloor(parseInt(fieldValue));
                break;

            case "floorStatus":
                this.setFloorStatus(fieldValue);
                break;

        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof Floor){
            Floor var = (Floor) obj;
            return this.floorID.equals(var.getFloorID());
        }

        return false;
    }

    @Override
    public int hashCode() {
        return floorID == null ? 0 : floorID.hashCode();
    }
}
