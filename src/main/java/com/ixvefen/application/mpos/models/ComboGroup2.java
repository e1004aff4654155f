/*
 * Holds one combo group's id, name, quantity and price together with three lists: Product entries,
 * ProductStorePrice entries and ProductLine entries. Values arrive either as name/value strings
 * through setField or from a Parcel. The Parcel constructor must read in exactly the order
 * writeToParcel writes: id, name, quantity, price, then products, productsList and storePrices,
 * each list preceded by a presence byte. The no-argument constructor leaves no list null, but a
 * parcel written with a null list restores that list as null.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class ComboGroup2 implements Parcelable {
    int comboGroupID;
    String comboGroupName;
    double quantity;
    double price;
    List<Product> products;
    List<ProductStorePrice> storePrices;
    List<ProductLine> productsList;

    /**
     * Only the four names in the switch do anything, and any other name leaves the object
     * unchanged. Quantity goes through the integer parser and is then widened to double.
     */
    public void setField(String name, String value) {
        switch (name) {
            case "quantity":
                setQuantity(StringUtils.parseInt(value));
                break;
            case "comboGroupName":
                setComboGroupName(value);
                break;
            case "comboGroupID":
                setComboGroupID(StringUtils.parseInt(value));
                break;
            case "price":
                setPrice(StringUtils.parseDouble(value));
                break;
        }
    }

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

    public double getQuantity() {
        return quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getPrice() {
        return price;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    /**
     * Despite its name, this returns the Product list in products. The ProductLine list in
     * productsList is reached through getComboProdutList instead.
     */
    public List<Product> getProductsList() {
        return products;
    }


    public void setProductsList(List<Product> products) {
        this.products = products;
    }


    /**
     * Id and quantity start at -1 and the name starts empty. All three lists start empty and
     * non-null, so their getters return non-null until a setter or a parcel stores null.
     */
    public ComboGroup2() {
        this.comboGroupID = -1;
        this.comboGroupName = "";
        this.quantity = -1;
        this.price = 0.0;
        this.productsList = new ArrayList<>();
        this.products = new ArrayList<>();
        this.storePrices = new ArrayList<>();
    }


    /**
     * A flag byte of 0x01 means a list follows, and any other value leaves that list null. The
     * three flags are read in the order products, productsList, storePrices; changing this order
     * without changing writeToParcel misreads every field after it.
     */
    protected ComboGroup2(Parcel in) {
        comboGroupID = in.readInt();
        comboGroupName = in.readString();
        quantity = in.readDouble();
        price = in.readDouble();
        if (in.readByte() == 0x01) {
            products = new ArrayList<Product>();
            in.readList(products, Product.class.getClassLoader());
        } else {
            products = null;
        }
        if (in.readByte() == 0x01) {
            productsList = new ArrayList<ProductLine>();
            in.readList(productsList, ProductLine.class.getClassLoader());
        } else {
            productsList = null;
        }
        if (in.readByte() == 0x01) {
            storePrices = new ArrayList<ProductStorePrice>();
            in.readList(storePrices, ProductStorePrice.class.getClassLoader());
        } else {
            storePrices = null;
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The flags argument is ignored. Writing a 0x00 or 0x01 byte before each list lets the Parcel
     * constructor tell a null list from an empty one.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(comboGroupID);
        dest.writeString(comboGroupName);
        dest.writeDouble(quantity);
        dest.writeDouble(price);
        if (products == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(products);
        }
        if (productsList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(productsList);
        }
        if (storePrices == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(storePrices);
        }
    }

    /**
     * Android uses this to rebuild instances from a Parcel and to allocate arrays of them.
     */
    @SuppressWarnings("unused")
    public static final Creator<ComboGroup2> CREATOR = new Creator<ComboGroup2>() {
        @Override
        public ComboGroup2 createFromParcel(Parcel in) {
            return new ComboGroup2(in);
        }

        @Override
        public ComboGroup2[] newArray(int size) {
            return new ComboGroup2[size];
        }
    };

    public List<ProductStorePrice> getStorePrices() {
        return storePrices;
    }

    public void setStorePrices(List<ProductStorePrice> storePrices) {
        this.storePrices = storePrices;
    }

    public void setComboProdutList(List<ProductLine> products) {
        this.productsList = products;
    }

    public List<ProductLine> getComboProdutList() {
        return productsList;
    }
}
