/*
 * Holds one product's entry in a bundle: its product and bundle IDs, display label, price, sort
 * position and allowed quantity range, and moves it through Android's Parcel mechanism. Values
 * arrive through typed setters, through setField (which maps a string key to a setter and parses
 * numbers from text), from another instance via the copy constructor, or from a Parcel.
 * writeToParcel and the Parcel constructor must use the same field order, because a Parcel is read
 * back strictly in sequence.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

public class BundleProduct implements Parcelable {
    private int productID;
    private int bundleID;
    private String productLabel;
    private double price;
    private int sortSequence;
    private int minimumQuantity;
    private int maximumQuantity;
    public void setProductLabel(String productLabel) {
        this.productLabel = productLabel;
    }

    public String getProductLabel() {
        return productLabel;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getProductID() {
        return productID;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public double getPrice() {
        return price;
    }

    public void setSortSequence(int sortSequence) {
        this.sortSequence = sortSequence;
    }

    public int getSortSequence() {
        return sortSequence;
    }

    public void setBundleID(int bundleID) {
        this.bundleID = bundleID;
    }

    public int getBundleID() {
        return bundleID;
    }

    public void setMinimumQuantity(int minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    public int getMinimumQuantity() {
        return minimumQuantity;
    }

    public void setMaximumQuantity(int maximumQuantity) {
        this.maximumQuantity = maximumQuantity;
    }

    public int getMaximumQuantity() {
        return maximumQuantity;
    }

    /**
     * CREATOR is the static field Android looks up to rebuild instances. createFromParcel
     * delegates to the protected Parcel constructor, and newArray only allocates an array of
     * nulls.
     */
    public static final Parcelable.Creator<BundleProduct> CREATOR = new Parcelable.Creator<BundleProduct>() {
        @Override
        public BundleProduct createFromParcel(Parcel source) {
            return new BundleProduct(source);
        }

        @Override
        public BundleProduct[] newArray(int size) {
            return new BundleProduct[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order written here is label, productID, price, sortSequence, bundleID,
        // minimumQuantity, maximumQuantity. The Parcel constructor reads in exactly this order, so
        // reordering one side alone shifts every later value into the wrong field.
        dest.writeString(this.productLabel);
        dest.writeInt(this.productID);
        dest.writeDouble(this.price);
        dest.writeInt(this.sortSequence);
        dest.writeInt(this.bundleID);
        dest.writeInt(this.minimumQuantity);
        dest.writeInt(this.maximumQuantity);
    }

    //No Any Parameter Constructor
    public BundleProduct(){
        // Every numeric field, price included, starts at -1 and the label starts as an empty
        // string, so a fresh instance has no null field.
        this.productID= -1;
        this.bundleID = -1;
        this.productLabel = "";
        this.price = -1;
        this.sortSequence = -1;
        this.minimumQuantity = -1;
        this.maximumQuantity = -1;
    }

    public BundleProduct(BundleProduct source){
        // Copies each field through the source's getters, so source must not be null.
        this.productID= source.getProductID();
        this.bundleID = source.getBundleID();
        this.productLabel = source.getProductLabel();
        this.price = source.getPrice();
        this.sortSequence = source.getSortSequence();
        this.minimumQuantity = source.getMinimumQuantity();
        this.maximumQuantity = source.getMaximumQuantity();
    }

    /**
     * Sets the attribute named by key from its string value.
     * @param key - It is specified for which attribute has to set the value
     */
    public void setField(String key, String value){
        // Keys are matched case-sensitively against the field names, and a key that matches no
        // case leaves the object unchanged. Numeric values go through StringUtils parsing; for
        // example, setField("price", "4.50") stores whatever StringUtils.parseDouble returns for
        // "4.50".
        switch (key){
            case "productLabel":
                this.setProductLabel(value);
                break;
            case "productID":
                this.setProductID(StringUtils.parseInt(value));
                break;
            case "price":
                this.setPrice(StringUtils.parseDouble(value));
                break;
            case "sortSequence":
                this.setSortSequence(StringUtils.parseInt(value));
                break;
            case "bundleID":
                this.setBundleID(StringUtils.parseInt(value));
                break;
            case "minimumQuantity":
                this.setMinimumQuantity(StringUtils.parseInt(value));
                break;
            case "maximumQuantity":
                this.setMaximumQuantity(StringUtils.parseInt(value));
                break;
        }
    }

    /**
     * Reads the fields in the order writeToParcel wrote them. It is reached through CREATOR.
     */
    protected BundleProduct(Parcel in) {
        productLabel = in.readString();
        productID = in.readInt();
        price = in.readDouble();
        sortSequence = in.readInt();
        bundleID = in.readInt();
        minimumQuantity = in.readInt();
        maximumQuantity = in.readInt();
    }


}
