/*
 * Describes one product choice inside a combo: product and variant ids, quantity, unit, name,
 * whether it is the default choice, and its prices. An instance is built with fixed starting
 * values, copied from a Product, or read from a Parcel. The Parcel constructor reads fields in the
 * order writeToParcel writes them, and isDefault travels as a byte with three states so that null
 * survives.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProductLine implements Parcelable {

    int productID;
    int variantID;
    /**
     * This is a boxed Double, and writeToParcel unboxes it, so it must be non-null when the object
     * is parcelled. The no-argument constructor sets it to 0.0.
     */
    Double itemQuantity;
    int unit;
    String productName;
    /**
     * This is a boxed Boolean that a parcel can restore as null. isDefault() unboxes it and throws
     * NullPointerException while it is null.
     */
    Boolean isDefault;
    double productPrice;
    double sellingPrice;

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public Double getItemQuantity() {
        return itemQuantity;
    }

    public void setItemQuantity(Double itemQuantity) {
        this.itemQuantity = itemQuantity;
    }

    public int getUnit() {
        return unit;
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public boolean isDefault() {
        return isDefault;
    }

    public void setDefault(boolean aDefault) {
        isDefault = aDefault;
    }

    public double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(double productPrice) {
        this.productPrice = productPrice;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    /**
     * Both ids start at -1 and unit keeps its default of 0. No field is left null, so parcelling
     * right after construction is possible.
     */
    public ProductLine() {
        productID = -1;
        variantID = -1;
        itemQuantity = 0.0;
        productName = "";
        isDefault = false;
        productPrice = 0.0;
        sellingPrice = 0.0;
    }

    protected ProductLine(Parcel in) {
        productID = in.readInt();
        variantID = in.readInt();
        itemQuantity = in.readDouble();
        unit = in.readInt();
        productName = in.readString();
        // 2 marks a null isDefault
        byte tmpIsDefault = in.readByte();
        // A byte of 0 reads as false, and any other byte except 2 reads as true.
        isDefault = tmpIsDefault == 2 ? null : tmpIsDefault != 0;
        productPrice = in.readDouble();
        sellingPrice = in.readDouble();
    }

    /**
     * The unit comes from the product's sold-in value and the quantity from the product's own
     * quantity. Whatever getDefault returns, including null, is stored as is.
     */
    public ProductLine(Product product) {
        this.productID = product.getProductID();
        this.variantID = product.getVariantID();
        this.itemQuantity = product.getQuantity();
        this.unit = product.getSoldIn();
        this.productName = product.getProductName();
        this.isDefault = product.getDefault();
        this.productPrice = product.getProductPrice();
        this.sellingPrice = product.getSellingPrice();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productID);
        dest.writeInt(variantID);
        dest.writeDouble(itemQuantity);
        dest.writeInt(unit);
        dest.writeString(productName);
        // Writing 2 for null, and 1 or 0 otherwise, mirrors what the Parcel constructor decodes.
        if (isDefault == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (isDefault ? 1 : 0));
        }
        dest.writeDouble(productPrice);
        dest.writeDouble(sellingPrice);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild ProductLine objects from a Parcel, for example when ComboGroup2
     * reads its list of product lines.
     */
    public static final Creator<ProductLine> CREATOR = new Creator<ProductLine>() {
        @Override
        public ProductLine createFromParcel(Parcel in) {
            return new ProductLine(in);
        }

        @Override
        public ProductLine[] newArray(int size) {
            return new ProductLine[size];
        }
    };
}
