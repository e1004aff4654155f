/*
 * Describes a colour with an id, name, description and a nullable active flag. It moves between
 * Android components as a Parcelable and can be loaded by name through setField. The String
 * constructor gives two names reserved ids, and getListOfAllField names three of the keys setField
 * accepts.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

public class Color2 implements Parcelable {
    int ID;
    String colourName;
    String Description;

    /**
     * A Boolean, so it has a third, null state. No constructor sets it, and the parcel code keeps
     * null apart by writing byte 2.
     */
    Boolean isActive;

    public int getColorID() {
        return ID;
    }

    public void setColorID(int colorID) {
        ID = colorID;
    }

    public String getColourName() {
        return colourName;
    }

    public void setColourName(String colourName) {
        this.colourName = colourName;
    }

    public String getDescription() {
        return Description;
    }

    public void setDescription(String description) {
        Description = description;
    }

    public Boolean getActive() {
        return isActive;
    }

    public void setActive(Boolean active) {
        isActive = active;
    }

    public Color2()
    {
        this.ID = -1;
        this.colourName = "";
        this.Description = "";
    }

    /**
     * Leaves Description and isActive null, unlike the no-argument constructor, which sets empty
     * strings.
     */
    public Color2(int ID, String colourName) {
        this.ID = ID;
        this.colourName = colourName;
    }

    /**
     * Comparisons ignore case, so "no color" also maps to -1. Any other name keeps ID at Java's
     * default of 0, and a null name throws NullPointerException on the first comparison.
     */
    public Color2(String colourName) {
        if(colourName.equalsIgnoreCase("No Color"))
            this.ID = -1;
        if(colourName.equalsIgnoreCase("Create New Color"))
            this.ID = -2;
        this.colourName = colourName;
        this.Description = "";
    }

    protected Color2(Parcel in) {
        ID = in.readInt();
        colourName = in.readString();
        Description = in.readString();
        byte tmpIsActive = in.readByte();
        // Reverses the encoding in writeToParcel: 2 restores null, 0 gives false and any other
        // byte gives true.
        isActive = tmpIsActive == 2 ? null : (tmpIsActive != 0);
    }

    public static final Creator<Color2> CREATOR = new Creator<Color2>() {
        @Override
        public Color2 createFromParcel(Parcel in) {
            return new Color2(in);
        }

        @Override
        public Color2[] newArray(int size) {
            return new Color2[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The Parcel constructor reads in this exact order: an int, two strings, then the flag
        // byte.
        dest.writeInt(ID);
        dest.writeString(colourName);
        dest.writeString(Description);
        if (isActive == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isActive ? 1 : 0));
        }
    }

    public void setField (String fieldName, String fieldValue)
    {
        // Both "colorID" and "ID" set the id. Unknown names, and any name for isActive, are
        // ignored.
        switch (fieldName) {
            case "colorID":
                this.setColorID(com.ixvefen.application.mpos.error.StringUtils.parseInt(fieldValue));
                break;
            case "ID":
                this.setColorID(com.ixvefen.application.mpos.error.StringUtils.parseInt(fieldValue));
                break;
            case "colourName":
                this.setColourName(fieldValue);
                break;
            case "Description":
                this.setDescription(fieldValue);
                break;
        }
    }
    /**
     * Builds a new list on each call; "colorID" and isActive are not in it.
     */
    public static List<String> getListOfAllField()
    {
        List<String> resultList = new ArrayList<>();

        resultList.add("ID");
        resultList.add("colourName");
        resultList.add("Description");

        return resultList;
    }
}
