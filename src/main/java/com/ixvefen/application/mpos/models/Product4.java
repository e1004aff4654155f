/*
 * Describes a product, with its name, category placement, combo groups, pricing, tax and charge
 * settings and per-store prices. It moves between Android components as a Parcelable, so
 * writeToParcel and the Parcel constructor must handle the same fields in the same order, with
 * marker bytes for values that may be null. getComboFromJson builds an instance from JSON through
 * the shared Gson from GsonFactory. The no-argument constructor sets productType to "combo" and
 * fills lists and strings, leaving only barcode, photoLocation and isPriceInclusive null.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

public class Product4 implements Parcelable {

    String productName;
    int categoryID;
    int subCategoryID;
    int userID;
    String creationTimeLocal;
    String timezone;
    List<ComboGroup> comboGroups;
    Boolean isPriceInclusive;
    /**
     * Its accessors are named getComboBoxBarCode and setComboBoxBarCode; the constructor leaves it
     * null.
     */
    String barcode;
    int comboProductID;
    String image;
    int variantID;
    /**
     * Neither written to nor read from the parcel, so it is null after a round trip; the
     * constructor also sets it to null.
     */
    byte[] photoLocation;
    String productType;
    String taxList;
    String chargeList;
    int soldIn;
    String soldInValue;
    /**
     * A boxed Double so that it can be null; the parcel marks null with a 0x00 byte and writes no
     * double after it.
     */
    Double productPrice;
    List<ProductStorePrice> storePrices;


    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public int getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(int subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public int getUserID() {
        return userID;
    }

    public void setUserID(int userID) {
        this.userID = userID;
    }

    public String getCreationTimeLocal() {
        return creationTimeLocal;
    }

    public void setCreationTimeLocal(String creationTimeLocal) {
        this.creationTimeLocal = creationTimeLocal;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public List<ComboGroup> getComboGroups() {
        return comboGroups;
    }

    public void setComboGroups(List<ComboGroup> comboGroups) {
        this.comboGroups = comboGroups;
    }

    public Boolean getPriceInclusive() {
        return isPriceInclusive;
    }

    public void setPriceInclusive(Boolean priceInclusive) {
        isPriceInclusive = priceInclusive;
    }

    public String getComboBoxBarCode() {
        return barcode;
    }

    public void setComboBoxBarCode(String comboBoxBarCode) {
        this.barcode = comboBoxBarCode;
    }

    public int getComboProductID() {
        return comboProductID;
    }

    public void setComboProductID(int comboProductID) {
        this.comboProductID = comboProductID;
    }

    public byte[] getPhotoLocation() {
        return photoLocation;
    }

    public void setPhotoLocation(byte[] photoLocation) {
        this.photoLocation = photoLocation;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public String getTaxList() {
        return taxList;
    }

    public void setTaxList(String taxList) {
        this.taxList = taxList;
    }

    public String getChargeList() {
        return chargeList;
    }

    public void setChargeList(String chargeList) {
        this.chargeList = chargeList;
    }

    public int getSoldIn() {
        return soldIn;
    }

    public void setSoldIn(int soldIn) {
        this.soldIn = soldIn;
    }

    public String getSoldInValue() {
        return soldInValue;
    }

    public void setSoldInValue(String soldInValue) {
        this.soldInValue = soldInValue;
    }

    public Double getProductPrice() {
        return productPrice;
    }

    public void setProductPrice(Double productPrice) {
        this.productPrice = productPrice;
    }

    public List<ProductStorePrice> getStorePrices() {
        return storePrices;
    }

    public void setStorePrices(List<ProductStorePrice> storePrices) {
        this.storePrices = storePrices;
    }

    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public Product4() {
        productName = "";
        categoryID = -1;
        subCategoryID = -1;
        userID = -1;
        creationTimeLocal = "";
        timezone = "";
        comboGroups = new ArrayList<>();
        comboProductID = -1;

        photoLocation = null;
        image = "";
        productType = "combo";
        taxList = "";
        chargeList = "";
        soldIn = -1;
        soldInValue = "";
        productPrice = 0D;
        storePrices = new ArrayList<>();
        variantID = -1;
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. The marker bytes decide whether
     * a list or a price value follows.
     */
    protected Product4(Parcel in) {
        productName = in.readString();
        categoryID = in.readInt();
        subCategoryID = in.readInt();
        userID = in.readInt();
        creationTimeLocal = in.readString();
        timezone = in.readString();
        // 0x01 means the writer sent a list, and any other byte leaves comboGroups null, matching
        // the 0x00 written for a null list. readList needs ComboGroup's class loader to rebuild
        // the elements.
        if (in.readByte() == 0x01) {
            comboGroups = new ArrayList<ComboGroup>();
            in.readList(comboGroups, ComboGroup.class.getClassLoader());
        } else {
            comboGroups = null;
        }
        byte tmpIsPriceInclusive = in.readByte();
        // Three-state decode: 2 gives null, 0 gives false and any other value gives true,
        // mirroring the 2, 1 or 0 written below.
        isPriceInclusive = tmpIsPriceInclusive == 2 ? null : tmpIsPriceInclusive != 0;
        barcode = in.readString();
        comboProductID = in.readInt();
        image = in.readString();
        productType = in.readString();
        taxList = in.readString();
        chargeList = in.readString();
        soldIn = in.readInt();
        soldInValue = in.readString();
        // A 0x00 marker means no double follows, so readDouble is skipped; reading it anyway would
        // shift every later field by eight bytes.
        productPrice = in.readByte() == 0x00 ? null : in.readDouble();
        if (in.readByte() == 0x01) {
            storePrices = new ArrayList<ProductStorePrice>();
            in.readList(storePrices, ProductStorePrice.class.getClassLoader());
        } else {
            storePrices = null;
        }
        // Read last because it is written last. Moving a field in one method without the other
        // misaligns everything after it.
        variantID = in.readInt();
    }

    public static final Creator<Product4> CREATOR = new Creator<Product4>() {
        @Override
        public Product4 createFromParcel(Parcel in) {
            return new Product4(in);
        }

        @Override
        public Product4[] newArray(int size) {
            return new Product4[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(productName);
        dest.writeInt(categoryID);
        dest.writeInt(subCategoryID);
        dest.writeInt(userID);
        dest.writeString(creationTimeLocal);
        dest.writeString(timezone);
        // A null list is written as a single 0x00 byte instead of calling writeList, and the
        // reader relies on this byte to choose between null and a new list.
        if (comboGroups == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(comboGroups);
        }
        // Byte 2 keeps null distinct from false, since a Boolean has three states.
        if (isPriceInclusive == null) {
            dest.writeByte((byte) (2));
        } else {
            dest.writeByte((byte) (isPriceInclusive ? 1 : 0));
        }
        dest.writeString(barcode);
        dest.writeInt(comboProductID);
        dest.writeString(image);
        dest.writeString(productType);
        dest.writeString(taxList);
        dest.writeString(chargeList);
        dest.writeInt(soldIn);
        dest.writeString(soldInValue);
        if (productPrice == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeDouble(productPrice);
        }
        if (storePrices == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(storePrices);
        }
        dest.writeInt(variantID);
    }

    /**
     * Maps JSON keys onto Product4 fields by name using the shared Gson. Any exception during
     * parsing is caught, so the method returns null instead of throwing, and callers must check
     * for null; null input also yields null.
     */
    public static Product4 getComboFromJson (String jsonStr) throws Exception {
        Product4 returnResult = null;
        try {
            Gson gson = GsonFactory.getGson();
            returnResult = gson.fromJson(jsonStr, Product4.class);
        } catch (Exception ex) {

        }
        return returnResult;
    }
}
