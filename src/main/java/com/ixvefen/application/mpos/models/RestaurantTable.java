/*
 * Models a restaurant table with its room, floor and store IDs, seat range, position and rotation
 * values, creation data and merge and split state, and carries it between Android components as a
 * Parcelable. Values arrive either through typed setters or through setField, which maps a field
 * name and a string value onto the matching setter using StringUtils parsing. writeToParcel and
 * the Parcel constructor share one byte layout: nullable Integers get a presence byte, nullable
 * Booleans get a three-state byte, and userID is not written but rebuilt from createdBy. equals
 * and hashCode identify a table by tableID, roomID and floorID, while isTableExists matches on
 * tableID alone.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

public class RestaurantTable implements Parcelable {

    public int getTableID() {
        return tableID;
    }

    public void setTableID(int tableID) {
        this.tableID = tableID;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getCurrentTableStatus() {
        return currentTableStatus;
    }

    public void setCurrentTableStatus(String currentTableStatus) {
        this.currentTableStatus = currentTableStatus;
    }

    /**
     * Returns a boxed Integer. It is -1 after the default constructor, but null after
     * setRoomID(null) or after unparcelling a 0x00 presence byte.
     */
    public Integer getRoomID() {
        return roomID;
    }

    public void setRoomID(Integer roomID) {
        this.roomID = roomID;
    }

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

    public Integer getSeatCountMin() {
        return seatCountMin;
    }

    public void setSeatCountMin(Integer seatCountMin) {
        this.seatCountMin = seatCountMin;
    }

    public Integer getSeatCountMax() {
        return seatCountMax;
    }

    public void setSeatCountMax(Integer seatCountMax) {
        this.seatCountMax = seatCountMax;
    }

    public Integer getIncludeTableInTableAvailabilityCalculations() {
        return includeTableInTableAvailabilityCalculations;
    }

    public void setIncludeTableInTableAvailabilityCalculations(Integer includeTableInTableAvailabilityCalculations) {
        this.includeTableInTableAvailabilityCalculations = includeTableInTableAvailabilityCalculations;
    }

    public Integer getTableTypeID() {
        return tableTypeID;
    }

    public void setTableTypeID(Integer tableTypeID) {
        this.tableTypeID = tableTypeID;
    }

    public Integer getxPosition() {
        return xPosition;
    }

    public void setxPosition(Integer xPosition) {
        this.xPosition = xPosition;
    }

    public Integer getyPosition() {
        return yPosition;
    }

    public void setyPosition(Integer yPosition) {
        this.yPosition = yPosition;
    }

    public Integer getRotation() {
        return rotation;
    }

    public void setRotation(Integer rotation) {
        this.rotation = rotation;
    }

    public Integer getCreatedBy() {
        return createdBy;
    }

    public void setCreatedBy(Integer createdBy) {
        // Keeps userID equal to createdBy when createdBy is non-null. userID is an int, so it
        // receives the unboxed value.
        this.createdBy = createdBy;
        if (createdBy != null) {
            this.userID = createdBy;
        }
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

    /**
     * userID is never written to the Parcel. After unparcelling it equals createdBy when createdBy
     * was present, and otherwise stays at the int default of 0.
     */
    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getMergedTableIds() {
        return mergedTableIds;
    }

    public void setMergedTableIds(String mergedTableIds) {
        this.mergedTableIds = mergedTableIds;
    }

    /**
     * Returns a Boolean that can be null after setMerged(null) or after reading a 0x02 byte from a
     * Parcel. Using the result directly in a condition would then unbox null and throw
     * NullPointerException.
     */
    public Boolean isMerged() {
        return isMerged;
    }

    public void setMerged(Boolean merged) {
        isMerged = merged;
    }

    /**
     * Returns mergeParentTableID, which the default constructor sets to -1.
     */
    public int getMergeParentTable() {
        return mergeParentTableID;
    }

    public void setMergeParentTable(int mergeParentTableID) {
        this.mergeParentTableID = mergeParentTableID;
    }

    /**
     * Has the same three-state behaviour as isMerged: true, false or null.
     */
    public Boolean isTableSplit() {
        return isSplitTable;
    }

    public void setSplitTable(Boolean splitTable) {
        isSplitTable = splitTable;
    }

    public int getSplitParentTableID() {
        return splitParentTableID;
    }

    public void setSplitParentTableID(int splitParentTableID) {
        this.splitParentTableID = splitParentTableID;
    }

    public String getSplitTableIDs() {
        return splitTableIDs;
    }

    public void setSplitTableIDs(String splitTableIDs) {
        this.splitTableIDs = splitTableIDs;
    }

    /**
     * The boxed Integer and Boolean fields can hold null, and the Parcel layout keeps that null
     * distinct from any real value. The int fields always carry a number.
     */
    private int tableID;
    private String tableName;
    private String currentTableStatus;
    private Integer roomID;
    private Integer floorID;
    private Integer storeID;
    private Integer seatCountMin;
    private Integer seatCountMax;
    private Integer includeTableInTableAvailabilityCalculations;
    private Integer tableTypeID;
    private Integer xPosition;
    private Integer yPosition;
    private Integer rotation;
    private Integer createdBy;
    private String creationTimeLocal;
    private String creationTimeUTC;
    private String timezone;
    private Integer isActive;
    private String mergedTableIds;
    private Boolean isMerged;
    private int mergeParentTableID;
    private Boolean isSplitTable;
    private int splitParentTableID;
    private String splitTableIDs;
    private int userID;

    /**
     * Android looks up this field by name to rebuild tables. createFromParcel delegates to the
     * Parcel constructor, and newArray returns an all-null array.
     */
    public static final Parcelable.Creator<RestaurantTable> CREATOR = new Parcelable.Creator<RestaurantTable>() {
        public RestaurantTable createFromParcel(Parcel in) {
            return new RestaurantTable(in);
        }

        public RestaurantTable[] newArray(int size) {
            return new RestaurantTable[size];
        }
    };

    /**
     * Sets room and floor IDs to -1, seat counts to 0, includeTableInTableAvailabilityCalculations
     * to 1, the merge and split flags to false, the parent IDs to -1 and the ID lists to empty.
     * storeID, tableTypeID, positions, rotation, createdBy, isActive, currentTableStatus and the
     * time strings stay null, and userID stays 0.
     */
    public RestaurantTable(){

        roomID = floorID = -1;
        seatCountMax = seatCountMin = 0;
        includeTableInTableAvailabilityCalculations = 1;
        tableName = "";
        tableID = -1;
        mergedTableIds = "";
        isMerged = false;
        mergeParentTableID = -1;
        isSplitTable = false;
        splitParentTableID = -1;
        splitTableIDs = "";
    }
    /**
     * Reads fields in the same order, with the same markers, that writeToParcel writes. Each
     * nullable Integer starts with a presence byte: 0x00 means null and no int follows, and any
     * other byte means an int follows. Example: roomID 4 arrives as 0x01 then 4 and is read back
     * as 4, while a null roomID is the single byte 0x00.
     */
    protected RestaurantTable(Parcel in) {
        this.tableID = in.readInt();
        this.tableName = in.readString();
        this.currentTableStatus = in.readString();
        this.roomID = in.readByte() == 0x00 ? null : in.readInt();
        this.floorID = in.readByte() == 0x00 ? null : in.readInt();
        this.storeID = in.readByte() == 0x00 ? null : in.readInt();
        this.seatCountMin = in.readByte() == 0x00 ? null : in.readInt();
        this.seatCountMax = in.readByte() == 0x00 ? null : in.readInt();
        this.includeTableInTableAvailabilityCalculations = in.readByte() == 0x00 ? null : in.readInt();
        this.tableTypeID = in.readByte() == 0x00 ? null : in.readInt();
        this.xPosition = in.readByte() == 0x00 ? null : in.readInt();
        this.yPosition = in.readByte() == 0x00 ? null : in.readInt();
        this.rotation = in.readByte() == 0x00 ? null : in.readInt();
        this.createdBy = in.readByte() == 0x00 ? null : in.readInt();
        this.creationTimeLocal = in.readString();
        this.creationTimeUTC = in.readString();
        this.timezone = in.readString();
        this.isActive = in.readByte() == 0x00 ? null : in.readInt();
        // userID is rebuilt here instead of being read, so this check must come after createdBy is
        // read. A null createdBy leaves userID at 0.
        if (createdBy != null) {
            this.userID = createdBy;
        }
        this.mergedTableIds = in.readString();

        // Booleans use three states: 0x02 is null, 0x00 is false and any other byte is true. A
        // written 0x01 therefore reads back as true.
        byte tmpIsMerged = in.readByte();
        isMerged = tmpIsMerged == 0x02 ? null : tmpIsMerged != 0x00;
        this.mergeParentTableID = in.readInt();

        byte tmpIsSplitTable = in.readByte();
        isSplitTable = tmpIsSplitTable == 0x02 ? null : tmpIsSplitTable != 0x00;
        this.splitParentTableID = in.readInt();
        // splitTableIDs is the last value in the layout. A new field has to be added at the same
        // position in both this constructor and writeToParcel to keep them in step.
        splitTableIDs = in.readString();


    }

    /**
     * Returning 0 declares that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the layout that the Parcel constructor reads back. Strings go through writeString,
     * which accepts null, so null strings come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.tableID);
        dest.writeString(this.tableName);
        dest.writeString(this.currentTableStatus);
        // The presence byte 0x01 comes before the int only when the value is non-null. Because of
        // this, writeInt never unboxes a null.
        if (this.roomID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.roomID);
        }
        if (this.floorID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.floorID);
        }
        if (this.storeID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.storeID);
        }
        if (this.seatCountMin == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.seatCountMin);
        }
        if (this.seatCountMax == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.seatCountMax);
        }
        if (this.includeTableInTableAvailabilityCalculations == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.includeTableInTableAvailabilityCalculations);
        }
        if (this.tableTypeID == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.tableTypeID);
        }
        if (this.xPosition == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.xPosition);
        }
        if (this.yPosition == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.yPosition);
        }
        if (this.rotation == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.rotation);
        }
        if (this.createdBy == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.createdBy);
        }
        dest.writeString(this.creationTimeLocal);
        dest.writeString(this.creationTimeUTC);
        dest.writeString(this.timezone);
        if (this.isActive == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeInt(this.isActive);
        }
        dest.writeString(mergedTableIds);
        // Writes 0x02 for a null Boolean so it stays distinct from false (0x00) and true (0x01).
        if (isMerged == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isMerged ? 0x01 : 0x00));
        }
        // mergeParentTableID is a plain int, so it is written every time with no presence byte.
        dest.writeInt(mergeParentTableID);

        if (isSplitTable == null) {
            dest.writeByte((byte) (0x02));
        } else {
            dest.writeByte((byte) (isSplitTable ? 0x01 : 0x00));
        }
        dest.writeInt(splitParentTableID);

        dest.writeString(splitTableIDs);
    }

    /**
     * Sets one property from its name and a string value. Numeric fields go through
     * StringUtils.parseInt, the two flags through StringUtils.parseBoolean, and text fields are
     * stored as given. Names must match the case labels exactly, including case. An unknown name
     * matches no case and changes nothing, and a null name makes the String switch throw
     * NullPointerException.
     */
    public void setField(String field, String value) {

        switch(field){

            // The case labels use the field names, which sometimes differ from the setter names;
            // for example, mergeParentTableID calls setMergeParentTable.
            case "mergeParentTableID":
                setMergeParentTable(StringUtils.parseInt(value));
                break;

            case "mergedTableIds":
                setMergedTableIds(value);
                break;

            case "isMerged":
                setMerged(StringUtils.parseBoolean(value));
                break;

            case "isSplitTable":
                setSplitTable(StringUtils.parseBoolean(value));
                break;

            case "splitParentTableID":
                setSplitParentTableID(StringUtils.parseInt(value));
                break;

            case "splitTableIDs":
                setSplitTableIDs(value);
                break;

            case "tableID":
                setTableID(StringUtils.parseInt(value));
                break;

            case "tableName":
                setTableName(value);
                break;

            case "currentTableStatus":
                setCurrentTableStatus(value);
                break;

            case "roomID":
                setRoomID(StringUtils.parseInt(value));
                break;

            case "floorID":
                setFloorID(StringUtils.parseInt(value));
                break;

            case "storeID":
                setStoreID(StringUtils.parseInt(value));
                break;

            case "seatCountMin":
                setSeatCountMin(StringUtils.parseInt(value));
                break;

            case "seatCountMax":
                setSeatCountMax(StringUtils.parseInt(value));
                break;

            case "includeTableInTableAvailabilityCalculations":
                setIncludeTableInTableAvailabilityCalculations(StringUtils.parseInt(value));
                break;

            case "tableTypeID":
                setTableTypeID(StringUtils.parseInt(value));
                break;

            case "xPosition":
                setxPosition(StringUtils.parseInt(value));
                break;

            case "yPosition":
                setyPosition(StringUtils.parseInt(value));
                break;

            case "rotation":
                setRotation(StringUtils.parseInt(value));
                break;

            // Parses the value twice, once for createdBy and once for userID, so the two fields
            // end up holding the same number.
            case "createdBy":
                setCreatedBy(StringUtils.parseInt(value));
                setUserID(StringUtils.parseInt(value));
                break;

            case "creationTimeLocal":
                setCreationTimeLocal(value);
                break;

            case "creationTimeUTC":
                setCreationTimeUTC(value);
                break;

            case "timezone":
                setTimezone(value);
                break;

            case "isActive":
                setIsActive(StringUtils.parseInt(value));
                break;

        }
    }

    /**
     * Tables are equal when tableID matches and roomID and floorID are equal under Integer.equals,
     * which compares by value rather than by reference. Names, status, seats and merge or split
     * state are ignored, so the same tableID in another room or on another floor compares unequal.
     */
    @Override
    public boolean equals(Object ob) {
        if (ob instanceof RestaurantTable) {
            RestaurantTable restaurantTable = (RestaurantTable) ob;

            return  (tableID == restaurantTable.getTableID() &&
                    roomID.equals(restaurantTable.getRoomID()) && floorID.equals(restaurantTable.getFloorID()));
        } else {
            return false;
        }
    }

    /**
     * Uses the same three fields as equals and treats a null room or floor as 0. Example: tableID
     * 5, roomID 2, floorID 3 gives 5*31+2 = 157, then 157*31+3 = 4870.
     */
    @Override
    public int hashCode() {
        int result = tableID;
        result = 31 * result + (roomID != null ? roomID.hashCode() : 0);
        result = 31 * result + (floorID != null ? floorID.hashCode() : 0);
        return result;
    }

    /**
     * Is looser than equals because only tableID is compared, so the same table in another room or
     * on another floor still matches. A null argument or one of another type gives false.
     */
    public boolean isTableExists(Object ob) {
        if (ob instanceof RestaurantTable) {
            RestaurantTable restaurantTable = (RestaurantTable) ob;

            return  (tableID == restaurantTable.getTableID());
        } else {
            return false;
        }
    }

}
