/*
 * Describes a product bundle: its identifiers, name, five free-text attributes, remarks, price and
 * allowed price range, quantity totals, tax and discount IDs, selected products and three optional
 * flags. Instances are created empty, copied from another bundle, filled key by key through
 * setField with string parsing, or rebuilt from an Android Parcel. writeToParcel and the Parcel
 * constructor share one fixed order. The three Boolean flags travel as a byte holding 0 for false,
 * 1 for true and 2 for null, so a null value survives the round trip. Equality and hashing are
 * keyed on bundleID.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.error.StringUtils;

import java.util.List;

public class ProductBundle implements Parcelable {

    /**
     * bundleID is the only field that equals and hashCode use. bundleProductID is a separate ID
     * stored alongside it.
     */
    int bundleID;
    String bundleName;
    int bundleProductID;

    public String getTaxIds() {
        return taxIds;
    }

    public void setTaxIds(String taxIds) {
        this.taxIds = taxIds;
    }

    /**
     * taxIds, isPriceInclusive and discountID, like totalProductsQuantity, selectedProductList and
     * selectedQuantity, change only through their own setters. The copy constructor, setField and
     * the parcel code leave them alone, so copied or parceled instances hold Java defaults for
     * them: null, false or 0.
     */
    String taxIds;
    boolean isPriceInclusive;

    public boolean isPriceInclusive() {
        return isPriceInclusive;
    }

    public void setPriceInclusive(boolean priceInclusive) {
        isPriceInclusive = priceInclusive;
    }

    public String getDiscountID() {
        return discountID;
    }

    public void setDiscountID(String discountID) {
        this.discountID = discountID;
    }

    String discountID;

    double totalProductsQuantity;

    public double getTotalProductsQuantity() {
        return totalProductsQuantity;
    }

    public void setTotalProductsQuantity(double totalProductsQuantity) {
        this.totalProductsQuantity = totalProductsQuantity;
    }

    public int getBundleProductID() {
        return bundleProductID;
    }

    public void setBundleProductID(int bundleProductID) {
        this.bundleProductID = bundleProductID;
    }

    /**
     * Keeps the list reference given to the setter, and the getter returns that same reference.
     */
    private List<Product> selectedProductList;

    public List<Product> getSelectedProductList() {
        return selectedProductList;
    }

    public void setSelectedProductList(List<Product> selectedProductList) {
        this.selectedProductList = selectedProductList;
    }

    public double getSelectedQuantity() {
        return selectedQuantity;
    }

    public void setSelectedQuantity(double selectedQuantity) {
        this.selectedQuantity = selectedQuantity;
    }

    double selectedQuantity;

    /**
     * Reads in the same order writeToParcel writes: two ints, seven strings, four doubles, then
     * three flag bytes.
     */
    public ProductBundle(Parcel source) {
        this.bundleID = source.readInt();
        this.bundleProductID = source.readInt();
        this.bundleName = source.readString();
        this.bundleAttribute1 = source.readString();
        this.bundleAttribute2 = source.readString();
        this.bundleAttribute3 = source.readString();
        this.bundleAttribute4 = source.readString();
        this.bundleAttribute5 = source.readString();
        this.bundleRemarks = source.readString();
        this.bundlePrice = source.readDouble();
        this.totalBundleQuantity = source.readDouble();
        this.minBundlePrice = source.readDouble();
        this.maxBundlePrice = source.readDouble();
        this.isActive = this.enableDynamicPricing = false;

        // 2 marks a null Boolean, see writeToParcel
        byte tmpEnableDynamicPricing = source.readByte();
        // Decodes the tri-state byte: 2 gives null, 0 gives false and any other value gives true.
        // For example, a byte of 1 yields Boolean.TRUE.
        this.enableDynamicPricing = tmpEnableDynamicPricing == 2 ? null : tmpEnableDynamicPricing != 0;

        byte tmpIsActive = source.readByte();
        this.isActive = tmpIsActive == 2 ? null : tmpIsActive != 0;

        byte tmpIsProductListAvailable = source.readByte();
        this.isProductListAvailable = tmpIsProductListAvailable == 2 ? null : tmpIsProductListAvailable != 0;
    }

    /**
     * Android looks up this static field to rebuild bundles. createFromParcel calls the Parcel
     * constructor, and newArray allocates an array of nulls.
     */
    public static final Parcelable.Creator<ProductBundle> CREATOR = new Parcelable.Creator<ProductBundle>() {
        public ProductBundle createFromParcel(Parcel source) {
            return new ProductBundle(source);
        }

        public ProductBundle[] newArray(int size) {
            return new ProductBundle[size];
        }
    };

    public int getBundleID() {
        return bundleID;
    }

    public void setBundleID(int bundleID) {
        this.bundleID = bundleID;
    }

    public String getBundleName() {
        return bundleName;
    }

    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public double getTotalBundleQuantity() {
        return totalBundleQuantity;
    }

    public void setTotalBundleQuantity(double totalBundleQuantity) {
        this.totalBundleQuantity = totalBundleQuantity;
    }

    public double getBundlePrice() {
        return bundlePrice;
    }

    public void setBundlePrice(double bundlePrice) {
        this.bundlePrice = bundlePrice;
    }

    /**
     * Unboxes the Boolean field to a primitive, which throws NullPointerException when the field
     * is null, as it can be after reading a parcel whose byte was 2.
     */
    public boolean isEnableDynamicPricing() {
        return enableDynamicPricing;
    }

    public void setEnableDynamicPricing(boolean enableDynamicPricing) {
        this.enableDynamicPricing = enableDynamicPricing;
    }

    public double getMinBundlePrice() {
        return minBundlePrice;
    }

    public void setMinBundlePrice(double minBundlePrice) {
        this.minBundlePrice = minBundlePrice;
    }

    public double getMaxBundlePrice() {
        return maxBundlePrice;
    }

    public void setMaxBundlePrice(double maxBundlePrice) {
        this.maxBundlePrice = maxBundlePrice;
    }

    public String getBundleRemarks() {
        return bundleRemarks;
    }

    public void setBundleRemarks(String bundleRemarks) {
        this.bundleRemarks = bundleRemarks;
    }

    /**
     * Like isEnableDynamicPricing, this unboxes the Boolean field, so the field must be non-null
     * when it is called.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public String getBundleAttribute1() {
        return bundleAttribute1;
    }

    public void setBundleAttribute1(String bundleAttribute1) {
        this.bundleAttribute1 = bundleAttribute1;
    }

    public String getBundleAttribute2() {
        return bundleAttribute2;
    }

    public void setBundleAttribute2(String bundleAttribute2) {
        this.bundleAttribute2 = bundleAttribute2;
    }

    public String getBundleAttribute3() {
        return bundleAttribute3;
    }

    public void setBundleAttribute3(String bundleAttribute3) {
        this.bundleAttribute3 = bundleAttribute3;
    }

    public String getBundleAttribute4() {
        return bundleAttribute4;
    }

    public void setBundleAttribute4(String bundleAttribute4) {
        this.bundleAttribute4 = bundleAttribute4;
    }

    public String getBundleAttribute5() {
        return bundleAttribute5;
    }

    public void setBundleAttribute5(String bundleAttribute5) {
        this.bundleAttribute5 = bundleAttribute5;
    }

    /**
     * enableDynamicPricing and isActive are boxed Booleans so they can hold null, which the parcel
     * code keeps as byte 2.
     */
    double totalBundleQuantity;
    double bundlePrice;
    Boolean enableDynamicPricing;
    double minBundlePrice;
    double maxBundlePrice;
    String bundleRemarks;
    Boolean isActive;
    String bundleAttribute1;
    String bundleAttribute2;
    String bundleAttribute3;
    String bundleAttribute4;
    String bundleAttribute5;


    private Boolean isProductListAvailable; // whether this bundle has a product list

    /**
     * Returns the Boolean itself, so callers see null as well as true or false.
     */
    public Boolean getProductListAvailable() {
        return isProductListAvailable;
    }

    public void setProductListAvailable(Boolean productListAvailable) {
        isProductListAvailable = productListAvailable;
    }

    //No Any Parameter Constructor
    public ProductBundle() {
        // IDs start at -1, strings as empty, prices and quantities at 0.00, and every flag at
        // false, so a fresh instance never writes the null byte 2.
        this.bundleID = -1;
        this.bundleProductID = -1;
        this.bundleName = "";
        this.bundleAttribute1 = "";
        this.bundleAttribute2 = "";
        this.bundleAttribute3 = "";
        this.bundleAttribute4 = "";
        this.bundleAttribute5 = "";
        this.bundleRemarks = "";
        this.bundlePrice = 0.00;
        this.totalBundleQuantity = 0.00;
        this.minBundlePrice = 0.00;
        this.maxBundlePrice = 0.00;
        this.enableDynamicPricing = false;
        this.isActive = false;
        this.isProductListAvailable = false;
    }

    public ProductBundle(ProductBundle source) {
        this.bundleID = source.getBundleID();
        this.bundleProductID = source.getBundleProductID();
        this.bundleName = source.getBundleName();
        this.bundleAttribute1 = source.getBundleAttribute1();
        this.bundleAttribute2 = source.getBundleAttribute2();
        this.bundleAttribute3 = source.getBundleAttribute3();
        this.bundleAttribute4 = source.getBundleAttribute4();
        this.bundleAttribute5 = source.getBundleAttribute5();
        this.bundleRemarks = source.getBundleRemarks();
        this.bundlePrice = source.getBundlePrice();
        this.totalBundleQuantity = source.getTotalBundleQuantity();
        this.minBundlePrice = source.getMinBundlePrice();
        this.maxBundlePrice = source.getMaxBundlePrice();
        // These two flags pass through primitive getters and are boxed again.
        // isProductListAvailable is copied as a Boolean, null included.
        this.enableDynamicPricing = source.isEnableDynamicPricing();
        this.isActive = source.isActive();
        this.isProductListAvailable = source.getProductListAvailable();
    }

    /**
     * Sets the attribute named by key from its string value.
     * @param key - It is specified for which attribute has to set the value
     */
    public void setField(String key, String value) {
        // Keys are matched case-sensitively, with numbers and flags parsed by StringUtils. An
        // unknown key, like taxIds or discountID, falls through without change. The last case
        // needs no break because nothing follows it.
        switch (key) {
            case "bundleID":
                this.setBundleID(StringUtils.parseInt(value));
                break;
            case "bundleProductID":
                this.setBundleProductID(StringUtils.parseInt(value));
                break;
            case "bundleName":
                this.setBundleName(value);
                break;
            case "bundleAttribute1":
                this.setBundleAttribute1(value);
                break;
            case "bundleAttribute2":
                this.setBundleAttribute2(value);
                break;
            case "bundleAttribute3":
                this.setBundleAttribute3(value);
                break;
            case "bundleAttribute4":
                this.setBundleAttribute4(value);
                break;
            case "bundleAttribute5":
                this.setBundleAttribute5(value);
                break;
            case "totalBundleQuantity":
                this.setTotalBundleQuantity(StringUtils.parseDouble(value));
                break;
            case "bundlePrice":
                this.setBundlePrice(StringUtils.parseDouble(value));
                break;
            case "enableDynamicPricing":
                this.setEnableDynamicPricing(StringUtils.parseBoolean(value));
                break;
            case "minBundlePrice":
                this.setMinBundlePrice(StringUtils.parseDouble(value));
                break;
            case "maxBundlePrice":
                this.setMaxBundlePrice(StringUtils.parseDouble(value));
                break;
            case "bundleRemarks":
                this.setBundleRemarks(value);
                break;
            case "isActive":
                this.setActive(StringUtils.parseBoolean(value));
                break;
            case "isProductListAvailable":
                this.setProductListAvailable(StringUtils.parseBoolean(value));
        }
    }

    /**
     * Returns 0 because no file descriptors are written into the parcel.
     */
    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel dest, int flags) {
        // The write order must match the Parcel constructor, so a new field has to be added at the
        // same position on both sides.
        dest.writeInt(this.bundleID);
        dest.writeInt(this.bundleProductID);
        dest.writeString(this.bundleName);
        dest.writeString(this.bundleAttribute1);
        dest.writeString(this.bundleAttribute2);
        dest.writeString(this.bundleAttribute3);
        dest.writeString(this.bundleAttribute4);
        dest.writeString(this.bundleAttribute5);
        dest.writeString(this.bundleRemarks);
        dest.writeDouble(this.bundlePrice);
        dest.writeDouble(this.totalBundleQuantity);
        dest.writeDouble(this.minBundlePrice);
        dest.writeDouble(this.maxBundlePrice);
        // Each flag takes one byte: 2 for null, otherwise 1 or 0. For example,
        // enableDynamicPricing true and isActive null write 1 here and then 2 below.
        if (this.enableDynamicPricing == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.enableDynamicPricing ? 1 : 0));
        }
        if (this.isActive == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.isActive ? 1 : 0));
        }
        if (this.isProductListAvailable == null) {
            dest.writeByte((byte) 2);
        } else {
            dest.writeByte((byte) (this.isProductListAvailable ? 1 : 0));
        }
    }


    @Override
    public boolean equals(Object obj) {
        // Compares only bundleID, so two bundles with the same ID are equal whatever their other
        // fields hold. When the IDs differ it defers to Object.equals.
        ProductBundle bundle = (ProductBundle) obj;
        if (this.bundleID == (bundle.getBundleID())) {
            return true;
        } else {
            return super.equals(obj);
        }
    }

    @Override
    public int hashCode() {
        // Returns bundleID so bundles that equals treats as equal share a hash code in hash-based
        // collections.
        return bundleID;
    }


}
