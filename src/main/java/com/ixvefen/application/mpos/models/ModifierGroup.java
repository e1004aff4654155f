/*
 * Represents a named group of modifiers with selection limits, built as a thoughtbot
 * ExpandableGroup whose title and child items come from the group's name and modifiers, so an
 * expandable list can show it. Fields can be filled from strings through setField, copied with the
 * copy constructor, or sent between Android components as a Parcel, where the title and items
 * travel ahead of the group's own fields. Groups compare equal and hash by modifierGroupID alone.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The ExpandableGroup title and items live in the superclass, apart from modifierGroupName and
 * modifiers. Only the constructors set them, and the setters here do not update them.
 */
public class ModifierGroup extends ExpandableGroup<Modifier> implements Parcelable, Serializable {
    int modifierGroupID;
    String modifierGroupName;
    String mode;
    String tags;
    boolean isActive;
    List<Modifier> modifiers;
    List<Integer> modifiersList;
    String timezone;
    String creationTimeLocal;
    int userID;
    String deviceID;
    /**
     * selectedQuantity is neither parcelled nor set by the copy constructor, so it starts at 0 in
     * both cases.
     */
    int selectedQuantity;
    int minSelectable;
    int maxSelectable;

    public int getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(int selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    public int getMinSelectable() {
        return minSelectable;
    }

    public void setMinSelectable(int minSelectable) {
        this.minSelectable = minSelectable;
    }

    public int getMaxSelectable() {
        return maxSelectable;
    }

    public void setMaxSelectable(int maxSelectable) {
        this.maxSelectable = maxSelectable;
    }

    /**
     * Writes the group's title and items first. isActive goes as an int, 1 or 0. Every list goes
     * through writeList, so their elements must be types a Parcel can write.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(getTitle());
        dest.writeList(getItems());
        dest.writeInt(modifierGroupID);
        dest.writeString(modifierGroupName);
        dest.writeString(mode);
        dest.writeString(tags);
        dest.writeInt(isActive ? 1 : 0);
        dest.writeList(modifiers);
        dest.writeList(modifiersList);
        dest.writeString(timezone);
        dest.writeString(deviceID);
        dest.writeString(creationTimeLocal);
        dest.writeInt(userID);
        dest.writeInt(minSelectable);
        dest.writeInt(maxSelectable);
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

    public String getMode() {
        return mode;
    }

    public void setMode(String mode) {
        this.mode = mode;
    }

    public String getTags() {
        return tags;
    }

    public void setTags(String tags) {
        this.tags = tags;
    }

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public List<Modifier> getModifiers() {
        return modifiers;
    }

    public void setModifiers(List<Modifier> modifiers) {
        this.modifiers = modifiers;
    }

    public List<Integer> getModifiersList() {
        return modifiersList;
    }

    public void setModifiersList(List<Integer> modifiersList) {
        this.modifiersList = modifiersList;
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

    /**
     * Maps a name to a setter, parsing ints with StringUtils.parseInt and isActive with
     * stringToBoolean. Names without a case change nothing.
     */
    public void setField(String field, String value) {
        switch (field) {
            case "modifierGroupID":
                setModifierGroupID(StringUtils.parseInt(value));
                break;
            case "modifierGroupName":
                setModifierGroupName(value);
                break;
            case "mode":
                setMode(value);
                break;
            case "maxSelectable":
                setMaxSelectable(StringUtils.parseInt(value));
                break;
            case "minSelectable":
                setMinSelectable(StringUtils.parseInt(value));
                break;
            case "tags":
                setTags(value);
                break;
            case "isActive":
                setActive(StringUtils.stringToBoolean(value));
                break;
        }
    }

    /**
     * Only modifierGroupID decides equality; the title, items and all other fields are ignored.
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof ModifierGroup){
            ModifierGroup m=(ModifierGroup) o;
            if(this.modifierGroupID==m.getModifierGroupID()) return true;
            else return false;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return modifierGroupID;
    }

    /**
     * Passes the source's name and modifiers list to the superclass as title and items, then
     * copies each field. The modifiers and modifiersList objects are shared with the source, not
     * duplicated.
     */
    public ModifierGroup(ModifierGroup modifierGroup) {
        super(modifierGroup.getModifierGroupName(), modifierGroup.getModifiers());
        setModifierGroupID(modifierGroup.getModifierGroupID());
        setModifierGroupName(modifierGroup.getModifierGroupName());
        setMode(modifierGroup.getMode());
        setTags(modifierGroup.getTags());
        setActive(modifierGroup.isActive());
        setModifiers(modifierGroup.getModifiers());
        setModifiersList(modifierGroup.getModifiersList());
        setDeviceID(modifierGroup.getDeviceID());
        setUserID(modifierGroup.getUserID());
        setCreationTimeLocal(modifierGroup.getCreationTimeLocal());
        setTimezone(modifierGroup.getTimezone());
        setMinSelectable(modifierGroup.getMinSelectable());
        setMaxSelectable(modifierGroup.getMaxSelectable());
    }

    /**
     * The title is empty and the items are an empty list. modifiers and modifiersList stay null,
     * and the IDs stay 0, until they are set.
     */
    public ModifierGroup() {
        super("", new ArrayList<Modifier>());
    }

    /**
     * Title and items are read inside the super call because Java requires super to come first,
     * and readItems is static because no instance method can run before super. The remaining reads
     * follow writeToParcel's order, including timezone, then deviceID, then creationTimeLocal.
     */
    protected ModifierGroup(Parcel in) {
        super(in.readString(), readItems(in));
        modifierGroupID = in.readInt();
        modifierGroupName = in.readString();
        mode = in.readString();
        tags = in.readString();
        // Any nonzero int counts as true, while the writer only ever writes 1 or 0.
        isActive = in.readInt() != 0;
        modifiers = new ArrayList<Modifier>();
        in.readList(modifiers, Modifier.class.getClassLoader());
        modifiersList = new ArrayList<Integer>();
        in.readList(modifiersList, Integer.class.getClassLoader());
        timezone = in.readString();
        deviceID = in.readString();
        creationTimeLocal = in.readString();
        userID = in.readInt();
        minSelectable = in.readInt();
        maxSelectable = in.readInt();
    }

    /**
     * Fills a fresh list, so the superclass always receives a non-null list for the items that
     * writeList(getItems()) stored.
     */
    private static List<Modifier> readItems(Parcel in) {
        List<Modifier> items = new ArrayList<>();
        in.readList(items, Modifier.class.getClassLoader());
        return items;
    }

    /**
     * Android's required CREATOR hook: it rebuilds a group through the Parcel constructor and
     * allocates typed arrays.
     */
    public static final Parcelable.Creator<ModifierGroup> CREATOR = new Parcelable.Creator<ModifierGroup>() {
        @Override
        public ModifierGroup createFromParcel(Parcel in) {
            return new ModifierGroup(in);
        }

        @Override
        public ModifierGroup[] newArray(int size) {
            return new ModifierGroup[size];
        }
    };

    /**
     * Returning 0 declares that the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
