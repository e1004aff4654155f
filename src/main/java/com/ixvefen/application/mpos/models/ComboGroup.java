/*
 * Models a combo group, a named set of products with a quantity and price, as an expandable group
 * whose children are its products. The title and item list handed to the ExpandableGroup
 * superclass are kept alongside the class's own name and product-list fields, and both the copy
 * constructor and the parcel code fill both. Writing and reading a Parcel follow one order: title,
 * items, ID, name, quantity, a presence flag with the product list, then price. Two groups are
 * equal, and hash alike, by comboGroupID alone.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;
import com.thoughtbot.expandablerecyclerview.models.ExpandableGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * A combo group and its products
 */

public class ComboGroup extends ExpandableGroup<Product> {

    /**
     * These fields are package-private. productsList is separate from the superclass item list and
     * stays null after the empty constructor until setProducts is called.
     */
    int comboGroupID;
    String comboGroupName;
    int quantity;
    List<Product> productsList;
    double price;

    public int getComboGroupID() {
        return comboGroupID;
    }

    public void setComboGroupID(int comboGroupID) {
        this.comboGroupID = comboGroupID;
    }

    public String getComboGroupName() {
        return comboGroupName;
    }

    public void setComboGroupName(String comboGroupName) {
        this.comboGroupName = comboGroupName;
    }

    public int getQuantity() {
        return quantity;
    }

    public void setQuantity(int quantity) {
        this.quantity = quantity;
    }

    public List<Product> getProducts() {
        return productsList;
    }

    public void setProducts(List<Product> products) {
        this.productsList = products;
    }

    public double getPrice() {
        return this.price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Passes the source's name and product list to the superclass, then assigns that same list
     * reference to productsList, so both groups refer to one list object.
     */
    public ComboGroup(ComboGroup copy){
        super(copy.getComboGroupName(), copy.getProducts());
        // copy the existing attributes
        this.setComboGroupID(copy.getComboGroupID());
        this.setComboGroupName(copy.getComboGroupName());
        this.setProducts(copy.getProducts());
        this.setQuantity(copy.getQuantity());
        this.setPrice(copy.getPrice());
    }

    public ComboGroup(){
        // Starts with an empty title and item list and a price of 0.00, while comboGroupID and
        // quantity stay 0.
        super("", new ArrayList<>());
        this.price = 0.00;
    }

    private ComboGroup(Parcel in) {
        // The superclass must be built first, so title and items are read inside the super call.
        // readItems is static because no instance exists yet at that point.
        super(in.readString(), readItems(in));
        this.comboGroupID = in.readInt();
        this.comboGroupName = in.readString();
        // Quantity travels as a double and is cast back to int, matching the writeDouble call in
        // writeToParcel.
        this.quantity = (int) in.readDouble();
        // A 0x01 byte means a product list follows. On 0x00, productsList stays null, mirroring
        // the null check on the writing side.
        if (in.readByte() == 0x01) {
            this.productsList = new ArrayList<>();
            in.readList(this.productsList, Product.class.getClassLoader());
        }
        this.price = in.readDouble();
    }

    private static List<Product> readItems(Parcel in) {
        List<Product> items = new ArrayList<>();
        in.readList(items, Product.class.getClassLoader());
        return items;
    }

    public static final Parcelable.Creator<ComboGroup> CREATOR = new Parcelable.Creator<ComboGroup>() {
        @Override
        public ComboGroup createFromParcel(Parcel in) {
            return new ComboGroup(in);
        }

        @Override
        public ComboGroup[] newArray(int size) {
            return new ComboGroup[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(getTitle());
        parcel.writeList(getItems());
        parcel.writeInt(this.comboGroupID);
        parcel.writeString(comboGroupName);
        // Written as a double although the field is an int, because the reader expects a double at
        // this position.
        parcel.writeDouble(quantity);
        if (this.productsList == null) {
            parcel.writeByte((byte) 0x00);
        } else {
            parcel.writeByte((byte) 0x01);
            parcel.writeList(this.productsList);
        }
        parcel.writeDouble(price);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Sets the attribute named by key from its string value.
     * @param key - It is specified for which attribute has to set the value
     */
    public void setField(String key, String value){
        // Only the name, ID and quantity can be set by key. Any other key, price included, leaves
        // the group unchanged.
        switch (key){
            case "comboGroupName":
                this.setComboGroupName(value);
                break;
            case "comboGroupID":
                this.setComboGroupID(StringUtils.parseInt(value));
                break;
            case "quantity":
                this.setQuantity(StringUtils.parseInt(value));
                break;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if(obj instanceof ComboGroup){
            ComboGroup comboGroup1 = (ComboGroup)obj;
            // Only the ID is compared, so groups with the same ID but different names, quantities
            // or products are equal. hashCode returns that ID to stay consistent with this.
            if(this.comboGroupID == comboGroup1.getComboGroupID()){
                return true;
            }
            return false;
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        return comboGroupID;
    }

}
