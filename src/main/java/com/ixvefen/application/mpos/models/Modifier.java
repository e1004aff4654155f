/*
 * Describes one modifier, with its price, type, flags, group membership, quantity and remarks,
 * which can be built field by field from strings, copied, or passed between Android components as
 * a Parcel. setFields maps a name to a setter with parsing, and modifierFields supplies a list of
 * field names. The Parcel constructor and writeToParcel must keep the same order of reads and
 * writes. Identity is the pair of modifierID and modifierGroupID, which equals and hashCode both
 * use.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class Modifier implements Parcelable, Serializable {
    int modifierID;
    String modifierName;
    double modifierPrice;
    double modifierActualPrice;
    String description;
    String modifierType;
    boolean isVeg;
    String tags;
    boolean isActive;
    String deviceID;
    int userID;
    String creationTimeLocal;
    String timezone;
    List<ProductModifier> productsList;
    List<Integer> modifierGroupList;
    int modifierQuantity;
    String modifierGroupName;
    int modifierGroupID;
    String remarks;
    /**
     * isSelected is a boxed Boolean, so it can be null. The default constructor sets it to false,
     * while the copy constructor carries over whatever the source holds, null included.
     */
    Boolean isSelected;

    /**
     * Reads in the same order writeToParcel writes. productsList and modifierGroupList are not
     * part of the parcel, so an instance built here leaves them null.
     */
    public Modifier(Parcel in) {
        this.modifierID = in.readInt();
        this.modifierName = in.readString();
        this.description = in.readString();
        this.modifierPrice = in.readDouble();
        this.modifierType = in.readString();
        // The writer stores booleans as an int of 1 or 0. intToBoolean takes the Parcel itself and
        // has to consume that int so that later reads stay in step.
        this.isVeg = StringUtils.intToBoolean(in);
        this.tags = in.readString();
        this.isActive = StringUtils.intToBoolean(in);
        this.timezone = in.readString();
        this.creationTimeLocal = in.readString();
        this.deviceID = in.readString();
        this.userID = in.readInt();
        this.modifierGroupName = in.readString();
        this.modifierQuantity = in.readInt();
        this.remarks = in.readString();
        this.isSelected=StringUtils.intToBoolean(in);
        this.modifierActualPrice = in.readDouble();
        this.modifierGroupID = in.readInt();
    }

    /**
     * Writes only scalar fields, in the order the Parcel constructor reads them; changing one side
     * without the other corrupts every field that follows.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(modifierID);
        dest.writeString(modifierName);
        dest.writeString(description);
        dest.writeDouble(modifierPrice);
        dest.writeString(modifierType);
        dest.writeInt(isVeg?1:0);
        dest.writeString(tags);
        dest.writeInt(isActive?1:0);
        dest.writeString(timezone);
        dest.writeString(creationTimeLocal);
        dest.writeString(deviceID);
        dest.writeInt(userID);
        dest.writeString(modifierGroupName);
        dest.writeInt(modifierQuantity);
        dest.writeString(remarks);
        // Boolean.TRUE.equals turns a null isSelected into 0 instead of failing on unboxing, so
        // the reader cannot tell null from false.
        dest.writeInt(Boolean.TRUE.equals(isSelected)?1:0);
        dest.writeDouble(modifierActualPrice);
        dest.writeInt(modifierGroupID);
    }

    /**
     * Android's required CREATOR hook: it rebuilds a Modifier through the Parcel constructor and
     * allocates typed arrays.
     */
    public static final Creator<Modifier> CREATOR = new Creator<Modifier>() {
        @Override
        public Modifier createFromParcel(Parcel in) {
            return new Modifier(in);
        }

        @Override
        public Modifier[] newArray(int size) {
            return new Modifier[size];
        }
    };

    /**
     * Routes a field name to its setter, parsing numbers and booleans through StringUtils. Any
     * name without a case leaves the object unchanged.
     */
    public void setFields(String field, String value) {
        switch (field) {
            case "modifierID":
                setModifierID(StringUtils.parseInt(value));
                break;
            case "modifierName":
                setModifierName(value);
                break;
            case "description":
                setDescription(value);
                break;
            case "modifierType":
                setModifierType(value);
                break;
            case "modifierQuantity":
                setModifierQuantity(StringUtils.parseInt(value));
                break;
            case "isVeg":
                setIsVeg(StringUtils.parseBoolean(value));
                break;
            case "tags":
                setTags(value);
                break;
            case "modifierPrice":
                setModifierPrice(StringUtils.parseDouble(value));
                break;
            case "isActive":
                setIsActive(StringUtils.parseBoolean(value));
                break;
            case "modifierGroupID":
                setModifierGroupID(StringUtils.parseInt(value));
                break;
            case "remarks":
                setRemarks(value);
                break;
            case "modifierActualPrice":
                setModifierActualPrice(StringUtils.parseDouble(value));
                break;
        }
    }

    public void setModifierID(int modifierID) {
        this.modifierID = modifierID;
    }

    public void setModifierName(String modifierName) {
        this.modifierName = modifierName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setModifierType(String modifierType) {
        this.modifierType = modifierType;
    }

    public void setIsVeg(boolean isVeg) {
        this.isVeg = isVeg;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public boolean isActive() {
        return isActive;
    }


    public String getTags() {
        return tags;
    }

    public boolean isVeg() {
        return isVeg;
    }

    public String getModifierType() {
        return modifierType;
    }

    public String getDescription() {
        return description;
    }

    public String getModifierName() {
        return modifierName;
    }

    public int getModifierID() {
        return modifierID;
    }

    public double getModifierPrice() {
        return modifierPrice;
    }

    public void setModifierPrice(double modifierPrice) {
        this.modifierPrice = modifierPrice;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public List<ProductModifier> getProductsList() {
        return productsList;
    }

    public void setProductsList(List<ProductModifier> productsList) {
        this.productsList = productsList;
    }

    public int getModifierGroupID() {
        return modifierGroupID;
    }

    public void setModifierGroupID(int modifierGroupID) {
        this.modifierGroupID = modifierGroupID;
    }

    public String getModifierGroupName() {
        return modifierGroupName;
    }

    public void setModifierGroupName(String modifierGroupName) {
        this.modifierGroupName = modifierGroupName;
    }

    public int getModifierQuantity() {
        return modifierQuantity;
    }

    public void setModifierQuantity(int modifierQuantity) {
        this.modifierQuantity = modifierQuantity;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public List<Integer> getModifierGroupList() {
        return modifierGroupList;
    }

    public void setModifierGroupList(List<Integer> modifierGroupList) {
        this.modifierGroupList = modifierGroupList;
    }

    public Boolean getSelected() {
        return isSelected;
    }

    public void setSelected(Boolean selected) {
        isSelected = selected;
    }

    public double getModifierActualPrice() {
        return modifierActualPrice;
    }

    public void setModifierActualPrice(double modifierActualPrice) {
        this.modifierActualPrice = modifierActualPrice;
    }


    /**
     * Sets IDs to -1, strings to empty, lists to fresh empty ArrayLists, quantity to 1 and both
     * prices to 0.0. A new modifier therefore counts as one unit and has non-null lists.
     */
    public Modifier() {
        modifierID = -1;
        modifierName = "";
        modifierPrice = 0.0;
        description = "";
        modifierType = "";
        isVeg = false;
        tags = "";
        isActive = false;
        deviceID = "";
        userID = -1;
        creationTimeLocal = "";
        timezone = "";
        productsList = new ArrayList<>();
        modifierGroupList = new ArrayList<>();
        modifierQuantity = 1;
        modifierGroupName = "";
        modifierGroupID = -1;
        remarks = "";
        isSelected=false;
        modifierActualPrice=0.0;
    }

    /**
     * Builds a new list of 14 names on every call, so a caller can change the returned list
     * without affecting later calls.
     */
    public static List<String> modifierFields() {
        List<String> fields = new ArrayList<>();
        fields.add("modifierGroupID");
        fields.add("modifierID");
        fields.add("modifierName");
        fields.add("modifierPrice");
        fields.add("modifierValue");
        fields.add("description");
        fields.add("modifierType");
        fields.add("isVeg");
        fields.add("tags");
        fields.add("isActive");
        fields.add("price");
        fields.add("modifierGroupName");
        fields.add("modifierQuantity");
        fields.add("modifierActualPrice");
        return fields;
    }

    /**
     * Copies scalar fields by value but takes the same productsList and modifierGroupList objects
     * as m. Adding to a list in the copy therefore changes the original's list too.
     */
    public Modifier(Modifier m) {
        modifierID = m.getModifierID();
        modifierName = m.getModifierName();
        modifierPrice = m.getModifierPrice();
        description = m.getDescription();
        modifierType = m.getModifierType();
        isVeg = m.isVeg();
        tags = m.getTags();
        isActive = m.isActive();
        deviceID = m.getDeviceID();
        userID = m.getUserID();
        creationTimeLocal = m.getCreationTimeLocal();
        timezone = m.getTimezone();
        productsList = m.getProductsList();
        modifierGroupList = m.getModifierGroupList();
        modifierQuantity = m.getModifierQuantity();
        modifierGroupName = m.getModifierGroupName();
        modifierGroupID = m.getModifierGroupID();
        remarks = m.getRemarks();
        isSelected=m.getSelected();
        modifierActualPrice=m.getModifierActualPrice();
    }

    /**
     * Two modifiers are equal only when both modifierID and modifierGroupID match, so the same
     * modifier placed in two groups counts as two different entries.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof Modifier){
            Modifier m=(Modifier) o;
            if(this.modifierID==m.getModifierID() && this.modifierGroupID==m.getModifierGroupID()) return true;
            else return false;
        }
        return false;
    }

    /**
     * Combines the same two IDs that equals compares, so equal modifiers hash alike. For
     * modifierID 5 and modifierGroupID 2 the result is 31 * 5 + 2 = 157; the defaults of -1 and -1
     * give -32.
     */
    @Override
    public int hashCode() {
        return 31 * modifierID + modifierGroupID;
    }

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
