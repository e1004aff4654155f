/*
 * Describes a product size (id, symbol, name, description and an optional active flag) that can be
 * parceled between Android components and filled from string key/value pairs. The parcel writes
 * the three-state isActive as one byte, and the Parcel constructor decodes it in the same field
 * order. getListOfAllField names the keys setField understands, so the two must be changed
 * together.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ProductSize implements Parcelable {
    int ID;
    String sizeSymbol;
    String sizeName;
    String Description;
    /**
     * Boxed so it can hold null, true or false, and the parcel carries all three.
     */
    Boolean isActive;

    public int getID() {
        return ID;
    }

    public void setID(int ID) {
        this.ID = ID;
    }

    public String getSizeSymbol() {
        return sizeSymbol;
    }

    public void setSizeSymbol(String sizeSymbol) {
        this.sizeSymbol = sizeSymbol;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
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

    /**
     * Sets ID to -1 and the text fields to empty strings, and leaves isActive null.
     */
    public ProductSize() {
        this.ID = -1;
        this.sizeName = "";
        this.sizeSymbol = "";
        this.Description = "";

    }

    /**
     * Sets only ID and name; sizeSymbol, Description and isActive stay null.
     */
    public ProductSize(int ID, String sizeName) {
        this.ID = ID;
        this.sizeName = sizeName;
    }

    /**
     * Builds one of two placeholder entries: "No Size" gives ID -1 and "Create New Size" gives ID
     * -2. Matching ignores case, but the name is stored with this spelling. Any other text leaves
     * ID 0 and every string null, and a null str throws NullPointerException.
     */
    public ProductSize(String str) {
        if(str.equalsIgnoreCase("No Size")) {
            this.ID = -1;
            this.sizeName = "No Size";
        }
        if(str.equalsIgnoreCase("Create New Size")) {
            this.ID = -2;
            this.sizeName = "Create New Size";
        }
    }

    protected ProductSize(Parcel in) {
        ID = in.readInt();
        sizeSymbol = in.readString();
        sizeName = in.readString();
        Description = in.readString();
        byte tmpIsActive = in.readByte();
        // Byte 2 decodes to null, 0 to false and any other value to true, which matches the
        // encoding in writeToParcel.
        isActive = tmpIsActive == 2 ? null : tmpIsActive != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(ID);
        dest.writeString(sizeSymbol);
        dest.writeString(sizeName);
        dest.writeString(Description);
        if (isActive == null) {
            dest.writeByte((byte) 2);
        } else {
            // True is written as 1 and false as 0, so 2 stays free for null.
            dest.writeByte((byte) (isActive ? 1 : 0));
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProductSize> CREATOR = new Creator<ProductSize>() {
        @Override
        public ProductSize createFromParcel(Parcel in) {
            return new ProductSize(in);
        }

        @Override
        public ProductSize[] newArray(int size) {
            return new ProductSize[size];
        }
    };

    /**
     * Keys must match exactly, and unlisted keys, including isActive, change nothing. ID is parsed
     * by StringUtils.parseInt.
     */
    public void setField(String key, String value) {
        switch (key) {
            case "ID":
                int id = StringUtils.parseInt(value);
                setID(id);
                break;

            case "sizeName":
                setSizeName(value);
                break;

            case "Description":
                setDescription(value);
                break;

            case "sizeSymbol":
                setSizeSymbol(value);
                break;

        }
    }

    /**
     * Returns a new list on each call, holding the same four keys that setField handles.
     */
    public static List<String> getListOfAllField() {
        List<String> list = new ArrayList<>();
        list.add("ID");
        list.add("sizeName");
        list.add("Description");
        list.add("sizeSymbol");
        return list;
    }
}
