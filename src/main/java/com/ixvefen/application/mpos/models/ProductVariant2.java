/*
 * Holds one product variant's IDs, display names, price, barcode, photo location, SKU and stock
 * settings as a mutable bean that Android can pass between components as a Parcelable. The
 * no-argument constructor fills in defaults. writeToParcel and the Parcel constructor must walk
 * the same sequence of values, and CREATOR lets Android rebuild instances through that
 * constructor. Equality and hashing depend only on the variant, size and style IDs, so variants
 * with different names, prices or barcodes can still be equal.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductVariant2 implements Parcelable {

    public String getVariantTempID() {
        return variantTempID;
    }

    public void setVariantTempID(String variantTempID) {
        this.variantTempID = variantTempID;
    }

    /**
     * The no-argument constructor sets each numeric ID to -1, and it stays -1 until a setter
     * replaces it.
     */
    int variantID;
    int colourID;
    int styleID;
    int sizeID;
    String variantTempID;
    String variantName;
    double productPrice;
    String barcode;
    String photoLocation;


    public int getColorID() {
        return colourID;
    }

    public void setColorID(int colorID) {
        this.colourID = colorID;
    }

    public int getSizeID() {
        return sizeID;
    }

    public void setSizeID(int sizeID) {
        this.sizeID = sizeID;
    }

    public int getStyleID() {
        return styleID;
    }

    public void setStyleID(int styleID) {
        this.styleID = styleID;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getPhotoLocation() {
        return photoLocation;
    }

    public void setPhotoLocation(String photoLocation) {
        this.photoLocation = photoLocation;
    }

    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    String sizeName;

    public String getColourName() {
        return colourName;
    }

    public void setColourName(String colourName) {
        this.colourName = colourName;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    String colourName;
    String styleName;
    boolean isActive;

    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getSkus() {
        return sku;
    }

    public void setSkus(String sku) {
        this.sku = sku;
    }

    String sku;

    double inventoryCost;
    double inventoryQuantity;
    String lowStockAlertQuantity;

    public double getInventoryCost() {
        return inventoryCost;
    }

    public void setInventoryCost(double inventoryCost) {
        this.inventoryCost = inventoryCost;
    }

    public double getInventoryQuantity() {
        return inventoryQuantity;
    }

    public void setInventoryQuantity(double inventoryQuantity) {
        this.inventoryQuantity = inventoryQuantity;
    }

    public String getLowStockAlertQuantity() {
        return lowStockAlertQuantity;
    }

    public void setLowStockAlertQuantity(String lowStockAlertQuantity) {
        this.lowStockAlertQuantity = lowStockAlertQuantity;
    }

    /**
     * Android finds this public static field by name when it rebuilds variants from a Parcel.
     * createFromParcel delegates to the Parcel constructor, and newArray returns an array whose
     * slots are all null.
     */
    public static final Creator<ProductVariant2> CREATOR = new Creator<ProductVariant2>() {
        public ProductVariant2 createFromParcel(Parcel in) {
            return new ProductVariant2(in);
        }

        public ProductVariant2[] newArray(int size) {
            return new ProductVariant2[size];
        }
    };

    /**
     * Sets every ID to -1, every string to empty, price and stock numbers to 0.0 and isActive to
     * false. A fresh variant therefore returns empty strings rather than null until a setter
     * stores null.
     */
    public ProductVariant2(){
        variantID = -1;
        variantTempID = "";
        colourID = -1;
        sizeID = -1;
        styleID = -1;
        variantName = "";
        barcode = "";
        productPrice = 0.0;
        photoLocation = "";
        sizeName = "";
        colourName = "";
        styleName = "";
        isActive = false;
        sku = "";

        inventoryCost = 0.0;
        inventoryQuantity = 0.0;
        lowStockAlertQuantity = "";
    }

    /**
     * Two variants are equal when variantID, sizeID and styleID match, and no other field is
     * compared. A null argument or one of another type fails the instanceof test and gives false.
     */
    @Override
    public boolean equals(Object ob) {
        if (ob instanceof ProductVariant2) {
            ProductVariant2 variant = (ProductVariant2) ob;

            return  (variantID == variant.getVariantID() && sizeID == variant.getSizeID() &&
                    styleID == variant.getStyleID() && variantID == variant.getVariantID());
        } else {
            return false;
        }
    }

    /**
     * Combines the same IDs that equals compares, so equal variants hash alike. Example: variantID
     * 10, sizeID 2, styleID 3 gives 10*31+2 = 312, then 312*31+3 = 9675. Large IDs simply wrap in
     * int arithmetic.
     */
    @Override
    public int hashCode() {
        int result = variantID;
        result = 31 * result + sizeID;
        result = 31 * result + styleID;
        return result;
    }

    /**
     * Reads values in exactly the order writeToParcel wrote them. A Parcel carries no field names,
     * so adding, removing or reordering a value in one method without the other shifts every later
     * read.
     */
    protected ProductVariant2(Parcel in) {
        this.variantID = in.readInt();
        this.variantTempID = in.readString();
        this.colourID = in.readInt();
        this.sizeID = in.readInt();
        this.styleID = in.readInt();
        this.variantName = in.readString();
        this.productPrice = in.readDouble();
        this.barcode = in.readString();
        this.photoLocation = in.readString();
        this.sizeName = in.readString();
        this.colourName = in.readString();
        this.styleName = in.readString();
        // isActive travels as a single byte, and any nonzero byte reads back as true.
        this.isActive = in.readByte() != 0;
        this.sku = in.readString();
        this.lowStockAlertQuantity = in.readString();
    }

    /**
     * Returning 0 declares that the Parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(this.variantID);
        dest.writeString(this.variantTempID);
        dest.writeInt(this.colourID);
        dest.writeInt(this.sizeID);
        dest.writeInt(this.styleID);
        dest.writeString(this.variantName);
        dest.writeDouble(this.productPrice);
        dest.writeString(this.barcode);
        dest.writeString(this.photoLocation);
        dest.writeString(this.sizeName);
        dest.writeString(this.colourName);
        dest.writeString(this.styleName);
        dest.writeByte((byte) (this.isActive ? 1 : 0));
        dest.writeString(this.sku);
        dest.writeString(this.lowStockAlertQuantity);
    }

}
