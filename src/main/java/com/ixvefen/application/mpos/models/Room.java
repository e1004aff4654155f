/*
 * Room model carrying identifiers, layout values (size, position, rotation), creation metadata, an
 * active flag and a list of RestaurantTable objects. Instances are built empty, from an ID and
 * name, by copying another room, field by field from name/value string pairs through setField, or
 * rebuilt from a Parcel through CREATOR. writeToParcel and the Parcel constructor share one fixed
 * field order, with a presence byte before each nullable Integer and before the table list, so
 * both must change together. setCreatedBy, setField and the copy constructor keep userID in step
 * with createdBy. Equality and hashing use roomID plus floorID, while isRoomExists checks roomID
 * alone.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class Room implements Parcelable{

    private Integer roomID;
    private Integer storeID;
    private String roomName;
    private Integer floorID;
    private Integer size;
    private Integer xPosition;
    private Integer yPosition;
    private Integer rotation;
    private Integer createdBy;
    private String creationTimeLocal;
    private String creationTimeUTC;
    private String timezone;
    private Integer isActive;
    /**
     * May be null; parcelling keeps null distinct from an empty list through its own presence
     * byte.
     */
    private List<RestaurantTable> tableList;
    /**
     * Mirrors createdBy whenever createdBy is set through setCreatedBy, setField or the copy
     * constructor; only setUserID sets it on its own.
     */
    private Integer userID;
    private Integer includeRoomInTableAvailabilityCalculations;

    public Integer getRoomID() {
        return roomID;
    }

    public void setRoomID(Integer roomID) {
        this.roomID = roomID;
    }

    public Integer getStoreID() {
        return storeID;
    }

    public void setStoreID(Integer storeID) {
        this.storeID = storeID;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public Integer getFloorID() {
        return floorID;
    }

    public void setFloorID(Integer floorID) {
        this.floorID = floorID;
    }

    public Integer getSize() {
        return size;
    }

    public void setSize(Integer size) {
        this.size = size;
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

    public Integer getIncludeRoomInTableAvailabilityCalculations() {
        return includeRoomInTableAvailabilityCalculations;
    }

    public void setIncludeRoomInTableAvailabilityCalculations(Integer includeRoomInTableAvailabilityCalculations) {
        this.includeRoomInTableAvailabilityCalculations = includeRoomInTableAvailabilityCalculations;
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
        // Also overwrites userID, so if the two must differ, setUserID has to be called after
        // this.
        this.createdBy = createdBy;
        this.userID = createdBy;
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

    public List<RestaurantTable> getTableList() {
        return tableList;
    }

    public void setTableList(List<RestaurantTable> tableList) {
        this.tableList = tableList;
    }

    public Integer getUserID() {
        return userID;
    }

    public void setUserID(Integer userID) {
        this.userID = userID;
    }

    /**
     * Placeholder room: both IDs are -1, the name is empty and the inclusion flag is 1; every
     * other Integer field and the table list stay null, so they are parcelled as absent.
     */
    public Room() {
        this.roomID = -1;
        this.roomName = "";
        this.floorID = -1;
        this.includeRoomInTableAvailabilityCalculations = 1;
    }

    /**
     * Only the ID and name are set; floorID stays null here, unlike in the no-argument
     * constructor.
     */
    public Room(int i, String name){
        this.roomID = i;
        this.roomName = name;
    }

    /**
     * Shallow copy: the Integer and String values cannot change, but tableList refers to the same
     * list object as the source, so adding or removing tables on either room shows up in both.
     */
    public Room(Room room) {

        this.roomID=room.getRoomID();
        this.storeID=room.getStoreID();
        this.roomName=room.getRoomName();
        this.floorID=room.getFloorID();
        this.size=room.getSize();
        this.xPosition=room.getxPosition();
        this.yPosition=room.getyPosition();
        this.includeRoomInTableAvailabilityCalculations=room.getIncludeRoomInTableAvailabilityCalculations();
        this.rotation=room.getRotation();
        this.createdBy=room.getCreatedBy();
        this.creationTimeLocal=room.getCreationTimeLocal();
        this.creationTimeUTC=room.getCreationTimeUTC();
        this.timezone=room.getTimezone();
        this.isActive=room.getIsActive();
        this.tableList=room.getTableList();
        // Uses this.createdBy, already copied above, so userID follows the source's createdBy
        // rather than its userID; a source with createdBy 7 and userID 9 gives a copy with userID
        // 7.
        this.userID=createdBy;
    }

    /**
     * Reads in exactly the order writeToParcel writes: for each nullable Integer a flag byte comes
     * first, 0 meaning null, and the int follows only when the flag is nonzero; strings are read
     * directly because readString restores null as null.
     */
    protected Room(Parcel in) {
        if (in.readByte() == 0) {
            roomID = null;
        } else {
            roomID = in.readInt();
        }
        if (in.readByte() == 0) {
            storeID = null;
        } else {
            storeID = in.readInt();
        }
        roomName = in.readString();
        if (in.readByte() == 0) {
            floorID = null;
        } else {
            floorID = in.readInt();
        }
        if (in.readByte() == 0) {
            size = null;
        } else {
            size = in.readInt();
        }
        if (in.readByte() == 0) {
            xPosition = null;
        } else {
            xPosition = in.readInt();
        }
        if (in.readByte() == 0) {
            yPosition = null;
        } else {
            yPosition = in.readInt();
        }
        if (in.readByte() == 0) {
            includeRoomInTableAvailabilityCalculations = null;
        } else {
            includeRoomInTableAvailabilityCalculations = in.readInt();
        }
        if (in.readByte() == 0) {
            rotation = null;
        } else {
            rotation = in.readInt();
        }
        if (in.readByte() == 0) {
            createdBy = null;
        } else {
            createdBy = in.readInt();
        }
        creationTimeLocal = in.readString();
        creationTimeUTC = in.readString();
        timezone = in.readString();
        if (in.readByte() == 0) {
            isActive = null;
        } else {
            isActive = in.readInt();
        }
        // The table list is read only when the flag byte is exactly 1; writeToParcel writes only 0
        // or 1 here, so the two checks agree.
        if (in.readByte() == 0x01) {
            tableList = new ArrayList<RestaurantTable>();
            // The class loader lets readList recreate the RestaurantTable elements that writeList
            // stored.
            in.readList(tableList, RestaurantTable.class.getClassLoader());
        } else {
            tableList = null;
        }
    }

    @Override
    public int describeContents() {
        // No file descriptors are part of the contents, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        if (roomID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(roomID);
        }
        if (storeID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(storeID);
        }
        dest.writeString(roomName);
        if (floorID == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(floorID);
        }
        if (size == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(size);
        }
        if (xPosition == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(xPosition);
        }
        if (yPosition == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(yPosition);
        }
        if (includeRoomInTableAvailabilityCalculations == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(includeRoomInTableAvailabilityCalculations);
        }
        if (rotation == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(rotation);
        }
        if (createdBy == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(createdBy);
        }
        dest.writeString(creationTimeLocal);
        dest.writeString(creationTimeUTC);
        dest.writeString(timezone);
        if (isActive == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeInt(isActive);
        }
        if (tableList == null) {
            dest.writeByte((byte) (0));
        } else {
            dest.writeByte((byte) (1));
            dest.writeList(tableList);
        }
    }

    /**
     * Required by the Parcelable contract; Parcel readers find it by this exact name to rebuild
     * single Room instances and Room arrays.
     */
    public static final Creator<Room> CREATOR = new Creator<Room>() {
        @Override
        public Room createFromParcel(Parcel in) {
            return new Room(in);
        }

        @Override
        public Room[] newArray(int size) {
            return new Room[size];
        }
    };

    /**
     * Sets one field from a name and its string value. Numeric fields go through
     * StringUtils.parseInt, and text fields are stored as given. Names not listed, including
     * tableList and userID, change nothing because the switch has no default case, and a null name
     * throws NullPointerException from the string switch.
     */
    public void setField(String name, String value) {

        switch (name) {

            case "roomID":

                this.setRoomID(StringUtils.parseInt(value));

                break;

            case "storeID":

                this.setStoreID(StringUtils.parseInt(value));

                break;

            case "roomName":

                this.setRoomName(value);

                break;

            case "floorID":

                this.setFloorID(StringUtils.parseInt(value));

                break;

            case "size":

                this.setSize(StringUtils.parseInt(value));

                break;

            case "xPosition":

                this.setxPosition(StringUtils.parseInt(value));

                break;

            case "yPosition":

                this.setyPosition(StringUtils.parseInt(value));

                break;

            case "includeRoomInTableAvailabilityCalculations":

                this.setIncludeRoomInTableAvailabilityCalculations(StringUtils.parseInt(value));

                break;

            case "rotation":

                this.setRotation(StringUtils.parseInt(value));

                break;

            case "createdBy":

                // setCreatedBy already copies the value into userID; the next line sets userID
                // again from the same input.
                this.setCreatedBy(StringUtils.parseInt(value));
                this.setUserID(StringUtils.parseInt(value));

                break;

            case "creationTimeLocal":

                this.setCreationTimeLocal(value);

                break;

            case "creationTimeUTC":

                this.setCreationTimeUTC(value);

                break;

            case "timezone":

                this.setTimezone(value);

                break;

            case "isActive":

                this.setIsActive(StringUtils.parseInt(value));

                break;

        }
    }

    /**
     * Two rooms are equal when both roomID and floorID match, so the same room ID on different
     * floors counts as two different rooms.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof Room) {

            Room rhs = (Room) obj;

            return ((this.roomID.equals(rhs.getRoomID()) && this.floorID.equals(rhs.getFloorID())));
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        // Combines the same two fields as equals, with null counted as 0, so equal rooms hash
        // alike; roomID 3 with floorID 2 gives 31 * 3 + 2 = 95.
        int result = roomID != null ? roomID.hashCode() : 0;
        return 31 * result + (floorID != null ? floorID.hashCode() : 0);
    }

    /**
     * Looser match than equals: only roomID is compared, so a room with a different floorID still
     * counts as the same existing room.
     */
    public boolean isRoomExists(Object obj) {

        if (obj instanceof Room) {

            Room rhs = (Room) obj;

            return (this.roomID.equals(rhs.getRoomID()));
        } else {
            return false;
        }
    }
}
