/*
 * Represents a cart or order line as a mutable bean whose fields arrive four ways: setters,
 * setProductFields keyed by the names getColumnNames returns, the copy constructor, and a Parcel
 * written and read in one fixed order. equals decides whether a newly added line counts as one
 * already in the cart, and hashCode uses only productID and batchVariantID, both of which equals
 * also compares, so equal lines always fall in the same hash bucket. The list getters hand out the
 * live lists, so callers change taxes, charges, discounts and modifiers in place. compareTo orders
 * lines by base price alone.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;
import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * One line of the cart or of an order: the product as sold (IDs, names, variant, batch, bundle,
 * combo and unit details), the quantities ordered and voided, the prices and values worked out by
 * OrderTaxCalculator, and the taxes, additional charges, discounts, modifiers, combo members and
 * reservations that apply to it. It is sent to the server inside the order JSON, filled back
 * column by column through setProductFields, and passed between screens as a Parcelable or in a
 * Serializable list.
 */
public class OrderItem implements Parcelable, Serializable {

    /**
     * Neither compared in equals nor hashed, so two lines with different orderSubID values can
     * still count as the same line.
     */
    int orderSubID;
    /**
     * Compared in equals and folded into hashCode; changing it while the line is a HashSet element
     * or a HashMap key leaves it in the wrong bucket, where lookups no longer find it.
     */
    int productID;
    String productName;
    String productType;
    /**
     * Not part of equals, so two lines that differ only in quantity count as the same line; this
     * is what lets a repeated add land on the line already in the cart instead of creating a
     * second one.
     */
    double quantityOrdered;
    double voidQuantity;
    /**
     * Read and written under the JSON key "Status" with a capital S; getColumnNames and
     * setProductFields use the same spelling, so a rename must change all three together.
     */
    @SerializedName("Status")
    String status;
    String voidTimeLocal;
    String voidRemarks;
    String orderTimeLocal;
    /**
     * The only value compareTo reads: a line priced 50 sorts ahead of one priced 80.
     */
    double productBasePrice;
    /**
     * This price and the computed amounts that follow are plain numbers set from outside; none of
     * them takes part in equals or hashCode, so recomputing them never changes which line this one
     * matches.
     */
    double productActualPrice;
    double productOriginalPrice;
    double productValue;
    double taxableValue;
    double discountValues;
    double additionalChargeValue;
    double itemsSales;
    double modifierValue;
    double costPrice;
    double MRP;
    /**
     * Compared in equals but not hashed, so two variants of one product share a hash bucket and
     * are still told apart there.
     */
    int variantID;
    String variantName;
    /**
     * Size, style, colour, brand, category and manufacturer fields describe the product but are
     * not compared in equals; two lines of one product and variant that differ only in these count
     * as equal.
     */
    int sizeID;
    String sizeName;
    String sizeVariantID;
    int styleID;
    String styleName;
    int colourID;
    String colourName;
    /**
     * Boxed so it can hold null; writeValue and readValue carry a null through a Parcel and the
     * copy constructor copies it as it is. Callers that unbox it must check for null first.
     */
    Integer brandID;
    String brandName;
    int categoryID;
    String categoryName;
    int subCategoryID;
    String subCategoryName;
    int manufacturerID;
    String manufacturerName;
    String barcode;
    String sku;
    String productGroupBarcode;
    /**
     * equals treats null and an empty string here as the same value through emptyToNull; the same
     * holds for serialNumber and productGroupBarcode.
     */
    String imeiNumber;
    String serialNumber;
    String HSNOrSACCode;
    int batchID;
    /**
     * Together with productID it makes up the hash and the whole Product comparison in equals; a
     * line of product 12 and batch variant 3 hashes to 375.
     */
    int batchVariantID;
    String batchVariantName;
    /**
     * Compared in equals, so the same product sold inside two different bundles stays on two
     * lines.
     */
    int bundleID;
    String bundleName = ""; // a line outside a bundle has no bundle name (the void screen appends it when not empty)
    int bundleProductID;
    int bundleSubID;
    /**
     * Boxed and null until set; unboxing a null value throws NullPointerException, so read it
     * behind a null check.
     */
    Double bundlePrice;
    double bundleQuantity;
    /**
     * Compared in equals, so the same product picked in two combo groups stays on two lines.
     */
    int comboGroupId;
    String comboGroupName;
    int comboProductId;
    int soldIn;
    String soldInValue;
    String measurementUnitID;
    double displayQuantity;
    int displayUnitID;
    String displayUnitName;
    String weight;
    String weightUnit;
    /**
     * The tax and charge ID texts are kept apart from orderTaxList and orderAdditionalChargeList;
     * setting one does not update the other.
     */
    String taxIDs;
    @SerializedName("additionalChargeIDs")
    String additionalChargeIds;
    String stockAttributeIDs;
    String printerIDs;
    /**
     * Starts at -1 on a line built with the empty constructor. The copy constructor and the Parcel
     * round trip keep whatever value the source held, so a copy of a line already on a KOT does
     * not match fresh cart lines still at -1.
     */
    int kotNumber = -1;
    String kotRemarks;
    String discountRemarks;
    String billingUsername;
    String incomeHead;
    String inventoryBehaviourOnSales;
    double inventoryAmount;
    /**
     * These quantity limits are stored, copied and parcelled only; no method of this class reads
     * them or checks quantityOrdered against them.
     */
    double maxSaleableQuantity;
    double maxItemSaleableQuantity;
    double maximumQuantity;
    double minimumQuantity;
    double deliveryQuantity;
    /**
     * Boxed and null on a new line, unlike the primitive prices, which start at 0; keep a null
     * check before unboxing.
     */
    Double productRepriceValue;
    String timezone;
    String posDate;
    String voucherID;
    int validityDuration;
    String validityDurationUnit;
    /**
     * The ten attribute strings are compared exactly by sameAttributes; unlike serial and IMEI,
     * null and an empty string count as different here.
     */
    String attribute1;
    String attribute2;
    String attribute3;
    String attribute4;
    String attribute5;
    String attribute6;
    String attribute7;
    String attribute8;
    String attribute9;
    String attribute10;
    boolean allowDynamicPricing;
    /**
     * Boxed, so it has three states, true, false and null, and its getter returns the Boolean
     * itself; Boolean.TRUE.equals reads it without risking a NullPointerException.
     */
    Boolean allowVariablePricing;
    boolean inventoryManaged;
    boolean isPromotionalProduct;
    boolean priceIncludesTaxes;
    boolean discountAvailable;
    boolean enableLowStockAlertProduct;
    boolean goldItem;
    /**
     * Compared in equals, so an open item and a regular line of the same product never count as
     * the same line.
     */
    boolean isOpenItem;
    boolean noCharge;
    /**
     * Boxed and null on a new line; the setter stores null as given, and only the getter turns it
     * into false.
     */
    Boolean dynamicPricing;

    /**
     * The lists start empty rather than null on a line built with the empty constructor, but the
     * setters, a copy of a line whose list is null and the Parcel constructor can each leave one
     * null.
     */
    List<Tax> orderTaxList = new ArrayList<>();
    List<AdditionalCharge> orderAdditionalChargeList = new ArrayList<>();
    List<Discount> discounts = new ArrayList<>();
    ArrayList<Discount> appliedDiscount = new ArrayList<>();
    /**
     * The single discount object; the copy constructor shares it with the source instead of
     * copying it, so a change to its fields shows on both lines.
     */
    Discount discount;
    /**
     * Read and written under the JSON key "modifierArrayList"; equals compares it with
     * sameElements, so modifiers count in any order.
     */
    @SerializedName("modifierArrayList")
    List<Modifier> orderModifierList = new ArrayList<>();
    /**
     * equals compares it with sameCombo position by position, so the same members in another order
     * make a different line.
     */
    ArrayList<OrderItem2> comboProductsList = new ArrayList<>();
    /**
     * Not read by equals, so two lines with different reservations can still compare equal.
     */
    ArrayList<ReservationAttribute> reservationList = new ArrayList<>();
    /**
     * Not read by equals, which compares the attribute1 to attribute10 strings instead.
     */
    List<CustomAttributes> attributes = new ArrayList<>();
    /**
     * Shared, not copied, by the copy constructor, like discount.
     */
    MembershipDiscount membershipTracker;
    /**
     * The copy constructor gives the copy a new list, but like the other lists its Product
     * elements are the same objects as the source's.
     */
    ArrayList<Product> membershipProducts = new ArrayList<>();

    /**
     * An empty line: numbers 0, texts null, lists empty and no discount.
     */
    public OrderItem() {
    }

    /**
     * Copies every field of another line. The lists are new lists holding the same elements, so
     * adding to or removing from the copy's lists leaves the source's lists as they were.
     */
    public OrderItem(OrderItem other) {
        // Primitives copy by value, and strings and the boxed Integer, Double and Boolean fields
        // are immutable, so no later change on one line reaches the other through these fields.
        // Every field equals reads is copied, so the copy compares equal to its source.
        this.orderSubID = other.orderSubID;
        this.productID = other.productID;
        this.productName = other.productName;
        this.productType = other.productType;
        this.quantityOrdered = other.quantityOrdered;
        this.voidQuantity = other.voidQuantity;
        this.status = other.status;
        this.voidTimeLocal = other.voidTimeLocal;
        this.voidRemarks = other.voidRemarks;
        this.orderTimeLocal = other.orderTimeLocal;
        this.productBasePrice = other.productBasePrice;
        this.productActualPrice = other.productActualPrice;
        this.productOriginalPrice = other.productOriginalPrice;
        this.productValue = other.productValue;
        this.taxableValue = other.taxableValue;
        this.discountValues = other.discountValues;
        this.additionalChargeValue = other.additionalChargeValue;
        this.itemsSales = other.itemsSales;
        this.modifierValue = other.modifierValue;
        this.costPrice = other.costPrice;
        this.MRP = other.MRP;
        this.variantID = other.variantID;
        this.variantName = other.variantName;
        this.sizeID = other.sizeID;
        this.sizeName = other.sizeName;
        this.sizeVariantID = other.sizeVariantID;
        this.styleID = other.styleID;
        this.styleName = other.styleName;
        this.colourID = other.colourID;
        this.colourName = other.colourName;
        this.brandID = other.brandID;
        this.brandName = other.brandName;
        this.categoryID = other.categoryID;
        this.categoryName = other.categoryName;
        this.subCategoryID = other.subCategoryID;
        this.subCategoryName = other.subCategoryName;
        this.manufacturerID = other.manufacturerID;
        this.manufacturerName = other.manufacturerName;
        this.barcode = other.barcode;
        this.sku = other.sku;
        this.productGroupBarcode = other.productGroupBarcode;
        this.imeiNumber = other.imeiNumber;
        this.serialNumber = other.serialNumber;
        this.HSNOrSACCode = other.HSNOrSACCode;
        this.batchID = other.batchID;
        this.batchVariantID = other.batchVariantID;
        this.batchVariantName = other.batchVariantName;
        this.bundleID = other.bundleID;
        this.bundleName = other.bundleName;
        this.bundleProductID = other.bundleProductID;
        this.bundleSubID = other.bundleSubID;
        this.bundlePrice = other.bundlePrice;
        this.bundleQuantity = other.bundleQuantity;
        this.comboGroupId = other.comboGroupId;
        this.comboGroupName = other.comboGroupName;
        this.comboProductId = other.comboProductId;
        this.soldIn = other.soldIn;
        this.soldInValue = other.soldInValue;
        this.measurementUnitID = other.measurementUnitID;
        this.displayQuantity = other.displayQuantity;
        this.displayUnitID = other.displayUnitID;
        this.displayUnitName = other.displayUnitName;
        this.weight = other.weight;
        this.weightUnit = other.weightUnit;
        this.taxIDs = other.taxIDs;
        this.additionalChargeIds = other.additionalChargeIds;
        this.stockAttributeIDs = other.stockAttributeIDs;
        this.printerIDs = other.printerIDs;
        // Copied rather than reset to -1, so the copy keeps the source's KOT and matches the
        // source, not fresh cart lines.
        this.kotNumber = other.kotNumber;
        this.kotRemarks = other.kotRemarks;
        this.discountRemarks = other.discountRemarks;
        this.billingUsername = other.billingUsername;
        this.incomeHead = other.incomeHead;
        this.inventoryBehaviourOnSales = other.inventoryBehaviourOnSales;
        this.inventoryAmount = other.inventoryAmount;
        this.maxSaleableQuantity = other.maxSaleableQuantity;
        this.maxItemSaleableQuantity = other.maxItemSaleableQuantity;
        this.maximumQuantity = other.maximumQuantity;
        this.minimumQuantity = other.minimumQuantity;
        this.deliveryQuantity = other.deliveryQuantity;
        this.productRepriceValue = other.productRepriceValue;
        this.timezone = other.timezone;
        this.posDate = other.posDate;
        this.voucherID = other.voucherID;
        this.validityDuration = other.validityDuration;
        this.validityDurationUnit = other.validityDurationUnit;
        this.attribute1 = other.attribute1;
        this.attribute2 = other.attribute2;
        this.attribute3 = other.attribute3;
        this.attribute4 = other.attribute4;
        this.attribute5 = other.attribute5;
        this.attribute6 = other.attribute6;
        this.attribute7 = other.attribute7;
        this.attribute8 = other.attribute8;
        this.attribute9 = other.attribute9;
        this.attribute10 = other.attribute10;
        this.allowDynamicPricing = other.allowDynamicPricing;
        this.allowVariablePricing = other.allowVariablePricing;
        this.inventoryManaged = other.inventoryManaged;
        this.isPromotionalProduct = other.isPromotionalProduct;
        this.priceIncludesTaxes = other.priceIncludesTaxes;
        this.discountAvailable = other.discountAvailable;
        this.enableLowStockAlertProduct = other.enableLowStockAlertProduct;
        this.goldItem = other.goldItem;
        this.isOpenItem = other.isOpenItem;
        this.noCharge = other.noCharge;
        this.dynamicPricing = other.dynamicPricing;
        // Each list becomes a new ArrayList over the same element objects: removing a Tax from the
        // copy leaves the source's list alone, but changing a field on a shared Tax shows on both
        // lines.
        this.orderTaxList = copyOf(other.orderTaxList);
        this.orderAdditionalChargeList = copyOf(other.orderAdditionalChargeList);
        this.discounts = copyOf(other.discounts);
        this.appliedDiscount = copyOf(other.appliedDiscount);
        this.discount = other.discount;
        this.orderModifierList = copyOf(other.orderModifierList);
        this.comboProductsList = copyOf(other.comboProductsList);
        this.reservationList = copyOf(other.reservationList);
        this.attributes = copyOf(other.attributes);
        this.membershipTracker = other.membershipTracker;
        this.membershipProducts = copyOf(other.membershipProducts);
    }

    /**
     * A null list stays null instead of becoming empty, so a copy keeps the source's null; the
     * ArrayList result also fits the fields declared as ArrayList.
     */
    private static <T> ArrayList<T> copyOf(List<T> list) {
        return list == null ? null : new ArrayList<>(list);
    }

    public int getOrderSubID() {
        return orderSubID;
    }

    public void setOrderSubID(int orderSubID) {
        this.orderSubID = orderSubID;
    }

    public int getProductID() {
        return productID;
    }

    /**
     * productID is hashed, so change it only while the line is outside any HashSet or HashMap key.
     */
    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getProductType() {
        return productType;
    }

    public void setProductType(String productType) {
        this.productType = productType;
    }

    public double getQuantityOrdered() {
        return quantityOrdered;
    }

    /**
     * No range check: zero, negative or fractional amounts are stored as given, and nothing here
     * compares them with minimumQuantity, maximumQuantity or maxSaleableQuantity.
     */
    public void setQuantityOrdered(double quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    public double getVoidQuantity() {
        return voidQuantity;
    }

    public void setVoidQuantity(double voidQuantity) {
        this.voidQuantity = voidQuantity;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getVoidTimeLocal() {
        return voidTimeLocal;
    }

    public void setVoidTimeLocal(String voidTimeLocal) {
        this.voidTimeLocal = voidTimeLocal;
    }

    public String getVoidRemarks() {
        return voidRemarks;
    }

    public void setVoidRemarks(String voidRemarks) {
        this.voidRemarks = voidRemarks;
    }

    public String getOrderTimeLocal() {
        return orderTimeLocal;
    }

    public void setOrderTimeLocal(String orderTimeLocal) {
        this.orderTimeLocal = orderTimeLocal;
    }

    public double getProductBasePrice() {
        return productBasePrice;
    }

    /**
     * Changes where this line falls when lines are ordered with compareTo.
     */
    public void setProductBasePrice(double productBasePrice) {
        this.productBasePrice = productBasePrice;
    }

    public double getProductActualPrice() {
        return productActualPrice;
    }

    public void setProductActualPrice(double productActualPrice) {
        this.productActualPrice = productActualPrice;
    }

    public double getProductOriginalPrice() {
        return productOriginalPrice;
    }

    public void setProductOriginalPrice(double productOriginalPrice) {
        this.productOriginalPrice = productOriginalPrice;
    }

    public double getProductValue() {
        return productValue;
    }

    public void setProductValue(double productValue) {
        this.productValue = productValue;
    }

    public double getTaxableValue() {
        return taxableValue;
    }

    public void setTaxableValue(double taxableValue) {
        this.taxableValue = taxableValue;
    }

    public double getDiscountValues() {
        return discountValues;
    }

    public void setDiscountValues(double discountValues) {
        this.discountValues = discountValues;
    }

    public double getAdditionalChargeValue() {
        return additionalChargeValue;
    }

    public void setAdditionalChargeValue(double additionalChargeValue) {
        this.additionalChargeValue = additionalChargeValue;
    }

    public double getItemsSales() {
        return itemsSales;
    }

    public void setItemsSales(double itemsSales) {
        this.itemsSales = itemsSales;
    }

    public double getModifierValue() {
        return modifierValue;
    }

    public void setModifierValue(double modifierValue) {
        this.modifierValue = modifierValue;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public double getMRP() {
        return MRP;
    }

    public void setMRP(double MRP) {
        this.MRP = MRP;
    }

    public int getVariantID() {
        return variantID;
    }

    /**
     * Changes the result of equals against other lines, so a line whose variant changes after it
     * was matched may no longer match the same cart line.
     */
    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public int getSizeID() {
        return sizeID;
    }

    public void setSizeID(int sizeID) {
        this.sizeID = sizeID;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public String getSizeVariantID() {
        return sizeVariantID;
    }

    public void setSizeVariantID(String sizeVariantID) {
        this.sizeVariantID = sizeVariantID;
    }

    public int getStyleID() {
        return styleID;
    }

    public void setStyleID(int styleID) {
        this.styleID = styleID;
    }

    public String getStyleName() {
        return styleName;
    }

    public void setStyleName(String styleName) {
        this.styleName = styleName;
    }

    public int getColourID() {
        return colourID;
    }

    public void setColourID(int colourID) {
        this.colourID = colourID;
    }

    public String getColourName() {
        return colourName;
    }

    public void setColourName(String colourName) {
        this.colourName = colourName;
    }

    public Integer getBrandID() {
        return brandID;
    }

    /**
     * Accepts null, which the field keeps and getBrandID returns.
     */
    public void setBrandID(Integer brandID) {
        this.brandID = brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public int getSubCategoryID() {
        return subCategoryID;
    }

    public void setSubCategoryID(int subCategoryID) {
        this.subCategoryID = subCategoryID;
    }

    public String getSubCategoryName() {
        return subCategoryName;
    }

    public void setSubCategoryName(String subCategoryName) {
        this.subCategoryName = subCategoryName;
    }

    public int getManufacturerID() {
        return manufacturerID;
    }

    public void setManufacturerID(int manufacturerID) {
        this.manufacturerID = manufacturerID;
    }

    public String getManufacturerName() {
        return manufacturerName;
    }

    public void setManufacturerName(String manufacturerName) {
        this.manufacturerName = manufacturerName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getProductGroupBarcode() {
        return productGroupBarcode;
    }

    public void setProductGroupBarcode(String productGroupBarcode) {
        this.productGroupBarcode = productGroupBarcode;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getHSNOrSACCode() {
        return HSNOrSACCode;
    }

    public void setHSNOrSACCode(String HSNOrSACCode) {
        this.HSNOrSACCode = HSNOrSACCode;
    }

    public int getBatchID() {
        return batchID;
    }

    public void setBatchID(int batchID) {
        this.batchID = batchID;
    }

    public int getBatchVariantID() {
        return batchVariantID;
    }

    /**
     * batchVariantID is hashed, so change it only while the line is outside any hash-based
     * collection.
     */
    public void setBatchVariantID(int batchVariantID) {
        this.batchVariantID = batchVariantID;
    }

    public String getBatchVariantName() {
        return batchVariantName;
    }

    public void setBatchVariantName(String batchVariantName) {
        this.batchVariantName = batchVariantName;
    }

    public int getBundleID() {
        return bundleID;
    }

    public void setBundleID(int bundleID) {
        this.bundleID = bundleID;
    }

    public String getBundleName() {
        return bundleName;
    }

    /**
     * Accepts null, replacing the empty-string default, so callers that test for an empty bundle
     * name should also allow for null.
     */
    public void setBundleName(String bundleName) {
        this.bundleName = bundleName;
    }

    public int getBundleProductID() {
        return bundleProductID;
    }

    public void setBundleProductID(int bundleProductID) {
        this.bundleProductID = bundleProductID;
    }

    public int getBundleSubID() {
        return bundleSubID;
    }

    public void setBundleSubID(int bundleSubID) {
        this.bundleSubID = bundleSubID;
    }

    public Double getBundlePrice() {
        return bundlePrice;
    }

    /**
     * Accepts null, which getBundlePrice then returns.
     */
    public void setBundlePrice(Double bundlePrice) {
        this.bundlePrice = bundlePrice;
    }

    public double getBundleQuantity() {
        return bundleQuantity;
    }

    public void setBundleQuantity(double bundleQuantity) {
        this.bundleQuantity = bundleQuantity;
    }

    public int getComboGroupId() {
        return comboGroupId;
    }

    public void setComboGroupId(int comboGroupId) {
        this.comboGroupId = comboGroupId;
    }

    public String getComboGroupName() {
        return comboGroupName;
    }

    public void setComboGroupName(String comboGroupName) {
        this.comboGroupName = comboGroupName;
    }

    public int getComboProductId() {
        return comboProductId;
    }

    public void setComboProductId(int comboProductId) {
        this.comboProductId = comboProductId;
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

    public String getMeasurementUnitID() {
        return measurementUnitID;
    }

    /**
     * Held as text, unlike displayUnitID, which is an int.
     */
    public void setMeasurementUnitID(String measurementUnitID) {
        this.measurementUnitID = measurementUnitID;
    }

    public double getDisplayQuantity() {
        return displayQuantity;
    }

    public void setDisplayQuantity(double displayQuantity) {
        this.displayQuantity = displayQuantity;
    }

    public int getDisplayUnitID() {
        return displayUnitID;
    }

    public void setDisplayUnitID(int displayUnitID) {
        this.displayUnitID = displayUnitID;
    }

    public String getDisplayUnitName() {
        return displayUnitName;
    }

    public void setDisplayUnitName(String displayUnitName) {
        this.displayUnitName = displayUnitName;
    }

    public String getWeight() {
        return weight;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public String getWeightUnit() {
        return weightUnit;
    }

    public void setWeightUnit(String weightUnit) {
        this.weightUnit = weightUnit;
    }

    public String getTaxIDs() {
        return taxIDs;
    }

    public void setTaxIDs(String taxIDs) {
        this.taxIDs = taxIDs;
    }

    public String getAdditionalChargeIds() {
        return additionalChargeIds;
    }

    public void setAdditionalChargeIds(String additionalChargeIds) {
        this.additionalChargeIds = additionalChargeIds;
    }

    public String getStockAttributeIDs() {
        return stockAttributeIDs;
    }

    public void setStockAttributeIDs(String stockAttributeIDs) {
        this.stockAttributeIDs = stockAttributeIDs;
    }

    public String getPrinterIDs() {
        return printerIDs;
    }

    public void setPrinterIDs(String printerIDs) {
        this.printerIDs = printerIDs;
    }

    public int getKotNumber() {
        return kotNumber;
    }

    /**
     * Giving the line a KOT number makes it unequal to lines still at -1, so a later add of the
     * same product starts a new line instead of raising this one's quantity.
     */
    public void setKotNumber(int kotNumber) {
        this.kotNumber = kotNumber;
    }

    public String getKotRemarks() {
        return kotRemarks;
    }

    public void setKotRemarks(String kotRemarks) {
        this.kotRemarks = kotRemarks;
    }

    public String getDiscountRemarks() {
        return discountRemarks;
    }

    public void setDiscountRemarks(String discountRemarks) {
        this.discountRemarks = discountRemarks;
    }

    public String getBillingUsername() {
        return billingUsername;
    }

    public void setBillingUsername(String billingUsername) {
        this.billingUsername = billingUsername;
    }

    public String getIncomeHead() {
        return incomeHead;
    }

    public void setIncomeHead(String incomeHead) {
        this.incomeHead = incomeHead;
    }

    public String getInventoryBehaviourOnSales() {
        return inventoryBehaviourOnSales;
    }

    public void setInventoryBehaviourOnSales(String inventoryBehaviourOnSales) {
        this.inventoryBehaviourOnSales = inventoryBehaviourOnSales;
    }

    public double getInventoryAmount() {
        return inventoryAmount;
    }

    public void setInventoryAmount(double inventoryAmount) {
        this.inventoryAmount = inventoryAmount;
    }

    public double getMaxSaleableQuantity() {
        return maxSaleableQuantity;
    }

    public void setMaxSaleableQuantity(double maxSaleableQuantity) {
        this.maxSaleableQuantity = maxSaleableQuantity;
    }

    public double getMaxItemSaleableQuantity() {
        return maxItemSaleableQuantity;
    }

    public void setMaxItemSaleableQuantity(double maxItemSaleableQuantity) {
        this.maxItemSaleableQuantity = maxItemSaleableQuantity;
    }

    public double getMaximumQuantity() {
        return maximumQuantity;
    }

    public void setMaximumQuantity(double maximumQuantity) {
        this.maximumQuantity = maximumQuantity;
    }

    public double getMinimumQuantity() {
        return minimumQuantity;
    }

    public void setMinimumQuantity(double minimumQuantity) {
        this.minimumQuantity = minimumQuantity;
    }

    public double getDeliveryQuantity() {
        return deliveryQuantity;
    }

    public void setDeliveryQuantity(double deliveryQuantity) {
        this.deliveryQuantity = deliveryQuantity;
    }

    public Double getProductRepriceValue() {
        return productRepriceValue;
    }

    public void setProductRepriceValue(Double productRepriceValue) {
        this.productRepriceValue = productRepriceValue;
    }

    public String getTimezone() {
        return timezone;
    }

    public void setTimezone(String timezone) {
        this.timezone = timezone;
    }

    public String getPosDate() {
        return posDate;
    }

    public void setPosDate(String posDate) {
        this.posDate = posDate;
    }

    public String getVoucherID() {
        return voucherID;
    }

    public void setVoucherID(String voucherID) {
        this.voucherID = voucherID;
    }

    public int getValidityDuration() {
        return validityDuration;
    }

    public void setValidityDuration(int validityDuration) {
        this.validityDuration = validityDuration;
    }

    public String getValidityDurationUnit() {
        return validityDurationUnit;
    }

    public void setValidityDurationUnit(String validityDurationUnit) {
        this.validityDurationUnit = validityDurationUnit;
    }

    public String getAttribute1() {
        return attribute1;
    }

    public void setAttribute1(String attribute1) {
        this.attribute1 = attribute1;
    }

    public String getAttribute2() {
        return attribute2;
    }

    public void setAttribute2(String attribute2) {
        this.attribute2 = attribute2;
    }

    public String getAttribute3() {
        return attribute3;
    }

    public void setAttribute3(String attribute3) {
        this.attribute3 = attribute3;
    }

    public String getAttribute4() {
        return attribute4;
    }

    public void setAttribute4(String attribute4) {
        this.attribute4 = attribute4;
    }

    public String getAttribute5() {
        return attribute5;
    }

    public void setAttribute5(String attribute5) {
        this.attribute5 = attribute5;
    }

    public String getAttribute6() {
        return attribute6;
    }

    public void setAttribute6(String attribute6) {
        this.attribute6 = attribute6;
    }

    public String getAttribute7() {
        return attribute7;
    }

    public void setAttribute7(String attribute7) {
        this.attribute7 = attribute7;
    }

    public String getAttribute8() {
        return attribute8;
    }

    public void setAttribute8(String attribute8) {
        this.attribute8 = attribute8;
    }

    public String getAttribute9() {
        return attribute9;
    }

    public void setAttribute9(String attribute9) {
        this.attribute9 = attribute9;
    }

    public String getAttribute10() {
        return attribute10;
    }

    public void setAttribute10(String attribute10) {
        this.attribute10 = attribute10;
    }

    public boolean getAllowDynamicPricing() {
        return allowDynamicPricing;
    }

    public void setAllowDynamicPricing(boolean allowDynamicPricing) {
        this.allowDynamicPricing = allowDynamicPricing;
    }

    /**
     * May return null; unboxing the result into a boolean throws NullPointerException.
     */
    public Boolean getAllowVariablePricing() {
        return allowVariablePricing;
    }

    public void setAllowVariablePricing(Boolean allowVariablePricing) {
        this.allowVariablePricing = allowVariablePricing;
    }

    public boolean getInventoryManaged() {
        return inventoryManaged;
    }

    public void setInventoryManaged(boolean inventoryManaged) {
        this.inventoryManaged = inventoryManaged;
    }

    public boolean getIsPromotionalProduct() {
        return isPromotionalProduct;
    }

    public void setIsPromotionalProduct(boolean isPromotionalProduct) {
        this.isPromotionalProduct = isPromotionalProduct;
    }

    public boolean getPriceIncludesTaxes() {
        return priceIncludesTaxes;
    }

    public void setPriceIncludesTaxes(boolean priceIncludesTaxes) {
        this.priceIncludesTaxes = priceIncludesTaxes;
    }

    public boolean isDiscountAvailable() {
        return discountAvailable;
    }

    public void setDiscountAvailable(boolean discountAvailable) {
        this.discountAvailable = discountAvailable;
    }

    public boolean isEnableLowStockAlertProduct() {
        return enableLowStockAlertProduct;
    }

    public void setEnableLowStockAlertProduct(boolean enableLowStockAlertProduct) {
        this.enableLowStockAlertProduct = enableLowStockAlertProduct;
    }

    public boolean isGoldItem() {
        return goldItem;
    }

    public void setGoldItem(boolean goldItem) {
        this.goldItem = goldItem;
    }

    public boolean isOpenItem() {
        return isOpenItem;
    }

    public void setOpenItem(boolean isOpenItem) {
        this.isOpenItem = isOpenItem;
    }

    public boolean isNoCharge() {
        return noCharge;
    }

    public void setNoCharge(boolean noCharge) {
        this.noCharge = noCharge;
    }

    /**
     * A null value reads as false.
     */
    public boolean getDynamicPricing() {
        // Example: null and false both give false, and only a stored true gives true.
        return dynamicPricing != null && dynamicPricing;
    }

    public void setDynamicPricing(Boolean dynamicPricing) {
        this.dynamicPricing = dynamicPricing;
    }

    /**
     * Returns the live list, not a copy, so adding or removing a tax through it changes this line
     * directly; the same holds for every list getter below.
     */
    public List<Tax> getOrderTaxList() {
        return orderTaxList;
    }

    /**
     * Stores the caller's list itself, so later changes the caller makes to that list show on this
     * line; passing null leaves the field null.
     */
    public void setOrderTaxList(List<Tax> orderTaxList) {
        this.orderTaxList = orderTaxList;
    }

    public List<AdditionalCharge> getOrderAdditionalChargeList() {
        return orderAdditionalChargeList;
    }

    public void setOrderAdditionalChargeList(List<AdditionalCharge> orderAdditionalChargeList) {
        this.orderAdditionalChargeList = orderAdditionalChargeList;
    }

    /**
     * A live list like the others; appliedDiscount is a separate list and nothing in this class
     * keeps the two in step.
     */
    public List<Discount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public ArrayList<Discount> getAppliedDiscount() {
        return appliedDiscount;
    }

    public void setAppliedDiscount(ArrayList<Discount> appliedDiscount) {
        this.appliedDiscount = appliedDiscount;
    }

    /**
     * Returns the stored object itself, which a copy of this line also holds.
     */
    public Discount getDiscount() {
        return discount;
    }

    public void setDiscount(Discount discount) {
        this.discount = discount;
    }

    public List<Modifier> getOrderModifierList() {
        return orderModifierList;
    }

    public void setOrderModifierList(List<Modifier> orderModifierList) {
        // Modifiers take part in equals, so replacing them can turn a line that matched a cart
        // line into one that no longer matches.
        this.orderModifierList = orderModifierList;
    }

    public ArrayList<OrderItem2> getComboProductsList() {
        return comboProductsList;
    }

    public void setComboProductsList(ArrayList<OrderItem2> comboProductsList) {
        this.comboProductsList = comboProductsList;
    }

    public ArrayList<ReservationAttribute> getReservationList() {
        return reservationList;
    }

    public void setReservationList(ArrayList<ReservationAttribute> reservationList) {
        this.reservationList = reservationList;
    }

    public List<CustomAttributes> getAttributes() {
        return attributes;
    }

    public void setAttributes(List<CustomAttributes> attributes) {
        this.attributes = attributes;
    }

    /**
     * Null on a new line; the copy constructor shares the same object with the source.
     */
    public MembershipDiscount getMembershipTracker() {
        return membershipTracker;
    }

    public void setMembershipTracker(MembershipDiscount membershipTracker) {
        this.membershipTracker = membershipTracker;
    }

    public ArrayList<Product> getMembershipProducts() {
        return membershipProducts;
    }

    public void setMembershipProducts(ArrayList<Product> membershipProducts) {
        this.membershipProducts = membershipProducts;
    }

    /**
     * The keys an order line can carry in the server's order JSON. The tax, charge and discount
     * ID lists come with their parallel value lists, which the parsers read themselves.
     */
    public static List<String> getColumnNames() {
        // A new list on each call, so a caller may sort or trim it without touching later results.
        List<String> columns = new ArrayList<>();
        // Keys follow the field declaration order with discountIDs last; the order means nothing
        // to setProductFields, which handles one key per call.
        columns.add("orderSubID");
        columns.add("productID");
        columns.add("productName");
        columns.add("productType");
        columns.add("quantityOrdered");
        columns.add("voidQuantity");
        // Capital S, matching the JSON key of status.
        columns.add("Status");
        columns.add("voidTimeLocal");
        columns.add("voidRemarks");
        columns.add("orderTimeLocal");
        columns.add("productBasePrice");
        columns.add("productActualPrice");
        columns.add("productOriginalPrice");
        columns.add("productValue");
        columns.add("taxableValue");
        columns.add("discountValues");
        columns.add("additionalChargeValue");
        columns.add("itemsSales");
        columns.add("modifierValue");
        columns.add("costPrice");
        columns.add("MRP");
        columns.add("variantID");
        columns.add("variantName");
        columns.add("sizeID");
        columns.add("sizeName");
        columns.add("sizeVariantID");
        columns.add("styleID");
        columns.add("styleName");
        columns.add("colourID");
        columns.add("colourName");
        columns.add("brandID");
        columns.add("brandName");
        columns.add("categoryID");
        columns.add("categoryName");
        columns.add("subCategoryID");
        columns.add("subCategoryName");
        columns.add("manufacturerID");
        columns.add("manufacturerName");
        columns.add("barcode");
        columns.add("sku");
        columns.add("productGroupBarcode");
        columns.add("imeiNumber");
        columns.add("serialNumber");
        columns.add("HSNOrSACCode");
        columns.add("batchID");
        columns.add("batchVariantID");
        columns.add("batchVariantName");
        columns.add("bundleID");
        columns.add("bundleName");
        columns.add("bundleProductID");
        columns.add("bundleSubID");
        columns.add("bundlePrice");
        columns.add("bundleQuantity");
        columns.add("comboGroupId");
        columns.add("comboGroupName");
        columns.add("comboProductId");
        columns.add("soldIn");
        columns.add("soldInValue");
        columns.add("measurementUnitID");
        columns.add("displayQuantity");
        columns.add("displayUnitID");
        columns.add("displayUnitName");
        columns.add("weight");
        columns.add("weightUnit");
        columns.add("taxIDs");
        // Spelled with capital IDs, as the JSON key is, while the field and its accessors use Ids.
        columns.add("additionalChargeIDs");
        columns.add("stockAttributeIDs");
        columns.add("printerIDs");
        columns.add("kotNumber");
        columns.add("kotRemarks");
        columns.add("discountRemarks");
        columns.add("billingUsername");
        columns.add("incomeHead");
        columns.add("inventoryBehaviourOnSales");
        columns.add("inventoryAmount");
        columns.add("maxSaleableQuantity");
        columns.add("maxItemSaleableQuantity");
        columns.add("maximumQuantity");
        columns.add("minimumQuantity");
        columns.add("deliveryQuantity");
        columns.add("productRepriceValue");
        columns.add("timezone");
        columns.add("posDate");
        columns.add("voucherID");
        columns.add("validityDuration");
        columns.add("validityDurationUnit");
        columns.add("attribute1");
        columns.add("attribute2");
        columns.add("attribute3");
        columns.add("attribute4");
        columns.add("attribute5");
        columns.add("attribute6");
        columns.add("attribute7");
        columns.add("attribute8");
        columns.add("attribute9");
        columns.add("attribute10");
        columns.add("allowDynamicPricing");
        columns.add("allowVariablePricing");
        columns.add("inventoryManaged");
        columns.add("isPromotionalProduct");
        columns.add("priceIncludesTaxes");
        columns.add("discountAvailable");
        columns.add("enableLowStockAlertProduct");
        columns.add("goldItem");
        columns.add("isOpenItem");
        columns.add("noCharge");
        columns.add("dynamicPricing");
        // Listed although no field of this class holds it; setProductFields has no branch for it.
        columns.add("discountIDs");
        return columns;
    }

    /**
     * Sets one field from its JSON key and string value; numbers and booleans go through the
     * StringUtils parsers. Unknown keys, and the ID lists that the parsers turn into objects
     * themselves, change nothing here.
     */
    public void setProductFields(String field, String value) {
        // Keys match exactly and case-sensitively, so "status" in lower case falls to the default
        // branch; a null key throws NullPointerException, as any switch on a String does. Text
        // keys store value unchanged, null included.
        switch (field) {
            // Numeric and boolean keys pass value through StringUtils; what a blank or malformed
            // string becomes is decided there, not here.
            case "orderSubID" -> setOrderSubID(StringUtils.parseInt(value));
            case "productID" -> setProductID(StringUtils.parseInt(value));
            case "productName" -> setProductName(value);
            case "productType" -> setProductType(value);
            case "quantityOrdered" -> setQuantityOrdered(StringUtils.parseDouble(value));
            case "voidQuantity" -> setVoidQuantity(StringUtils.parseDouble(value));
            case "Status" -> setStatus(value);
            case "voidTimeLocal" -> setVoidTimeLocal(value);
            case "voidRemarks" -> setVoidRemarks(value);
            case "orderTimeLocal" -> setOrderTimeLocal(value);
            case "productBasePrice" -> setProductBasePrice(StringUtils.parseDouble(value));
            case "productActualPrice" -> setProductActualPrice(StringUtils.parseDouble(value));
            case "productOriginalPrice" -> setProductOriginalPrice(StringUtils.parseDouble(value));
            case "productValue" -> setProductValue(StringUtils.parseDouble(value));
            case "taxableValue" -> setTaxableValue(StringUtils.parseDouble(value));
            case "discountValues" -> setDiscountValues(StringUtils.parseDouble(value));
            case "additionalChargeValue" -> setAdditionalChargeValue(StringUtils.parseDouble(value));
            case "itemsSales" -> setItemsSales(StringUtils.parseDouble(value));
            case "modifierValue" -> setModifierValue(StringUtils.parseDouble(value));
            case "costPrice" -> setCostPrice(StringUtils.parseDouble(value));
            case "MRP" -> setMRP(StringUtils.parseDouble(value));
            case "variantID" -> setVariantID(StringUtils.parseInt(value));
            case "variantName" -> setVariantName(value);
            case "sizeID" -> setSizeID(StringUtils.parseInt(value));
            case "sizeName" -> setSizeName(value);
            case "sizeVariantID" -> setSizeVariantID(value);
            case "styleID" -> setStyleID(StringUtils.parseInt(value));
            case "styleName" -> setStyleName(value);
            case "colourID" -> setColourID(StringUtils.parseInt(value));
            case "colourName" -> setColourName(value);
            case "brandID" -> setBrandID(StringUtils.parseInt(value));
            case "brandName" -> setBrandName(value);
            case "categoryID" -> setCategoryID(StringUtils.parseInt(value));
            case "categoryName" -> setCategoryName(value);
            case "subCategoryID" -> setSubCategoryID(StringUtils.parseInt(value));
            case "subCategoryName" -> setSubCategoryName(value);
            case "manufacturerID" -> setManufacturerID(StringUtils.parseInt(value));
            case "manufacturerName" -> setManufacturerName(value);
            case "barcode" -> setBarcode(value);
            case "sku" -> setSku(value);
            case "productGroupBarcode" -> setProductGroupBarcode(value);
            case "imeiNumber" -> setImeiNumber(value);
            case "serialNumber" -> setSerialNumber(value);
            case "HSNOrSACCode" -> setHSNOrSACCode(value);
            case "batchID" -> setBatchID(StringUtils.parseInt(value));
            case "batchVariantID" -> setBatchVariantID(StringUtils.parseInt(value));
            case "batchVariantName" -> setBatchVariantName(value);
            // bundleID, comboGroupId, variantID, batchVariantID and productID all feed equals, so
            // the line's matching is settled only once every one of these keys has been applied.
            case "bundleID" -> setBundleID(StringUtils.parseInt(value));
            case "bundleName" -> setBundleName(value);
            case "bundleProductID" -> setBundleProductID(StringUtils.parseInt(value));
            case "bundleSubID" -> setBundleSubID(StringUtils.parseInt(value));
            case "bundlePrice" -> setBundlePrice(StringUtils.parseDouble(value));
            case "bundleQuantity" -> setBundleQuantity(StringUtils.parseDouble(value));
            case "comboGroupId" -> setComboGroupId(StringUtils.parseInt(value));
            case "comboGroupName" -> setComboGroupName(value);
            case "comboProductId" -> setComboProductId(StringUtils.parseInt(value));
            case "soldIn" -> setSoldIn(StringUtils.parseInt(value));
            case "soldInValue" -> setSoldInValue(value);
            case "measurementUnitID" -> setMeasurementUnitID(value);
            case "displayQuantity" -> setDisplayQuantity(StringUtils.parseDouble(value));
            case "displayUnitID" -> setDisplayUnitID(StringUtils.parseInt(value));
            case "displayUnitName" -> setDisplayUnitName(value);
            case "weight" -> setWeight(value);
            case "weightUnit" -> setWeightUnit(value);
            // Kept as the raw text; orderTaxList is not touched by this key.
            case "taxIDs" -> setTaxIDs(value);
            case "additionalChargeIDs" -> setAdditionalChargeIds(value);
            case "stockAttributeIDs" -> setStockAttributeIDs(value);
            case "printerIDs" -> setPrinterIDs(value);
            // The server's value replaces the -1 default, so a line loaded this way compares by
            // its real KOT.
            case "kotNumber" -> setKotNumber(StringUtils.parseInt(value));
            case "kotRemarks" -> setKotRemarks(value);
            case "discountRemarks" -> setDiscountRemarks(value);
            case "billingUsername" -> setBillingUsername(value);
            case "incomeHead" -> setIncomeHead(value);
            case "inventoryBehaviourOnSales" -> setInventoryBehaviourOnSales(value);
            case "inventoryAmount" -> setInventoryAmount(StringUtils.parseDouble(value));
            case "maxSaleableQuantity" -> setMaxSaleableQuantity(StringUtils.parseDouble(value));
            case "maxItemSaleableQuantity" -> setMaxItemSaleableQuantity(StringUtils.parseDouble(value));
            case "maximumQuantity" -> setMaximumQuantity(StringUtils.parseDouble(value));
            case "minimumQuantity" -> setMinimumQuantity(StringUtils.parseDouble(value));
            case "deliveryQuantity" -> setDeliveryQuantity(StringUtils.parseDouble(value));
            case "productRepriceValue" -> setProductRepriceValue(StringUtils.parseDouble(value));
            case "timezone" -> setTimezone(value);
            case "posDate" -> setPosDate(value);
            case "voucherID" -> setVoucherID(value);
            case "validityDuration" -> setValidityDuration(StringUtils.parseInt(value));
            case "validityDurationUnit" -> setValidityDurationUnit(value);
            case "attribute1" -> setAttribute1(value);
            case "attribute2" -> setAttribute2(value);
            case "attribute3" -> setAttribute3(value);
            case "attribute4" -> setAttribute4(value);
            case "attribute5" -> setAttribute5(value);
            case "attribute6" -> setAttribute6(value);
            case "attribute7" -> setAttribute7(value);
            case "attribute8" -> setAttribute8(value);
            case "attribute9" -> setAttribute9(value);
            case "attribute10" -> setAttribute10(value);
            // Of the boolean keys, only isOpenItem changes what equals compares.
            case "allowDynamicPricing" -> setAllowDynamicPricing(StringUtils.parseBoolean(value));
            case "allowVariablePricing" -> setAllowVariablePricing(StringUtils.parseBoolean(value));
            case "inventoryManaged" -> setInventoryManaged(StringUtils.parseBoolean(value));
            case "isPromotionalProduct" -> setIsPromotionalProduct(StringUtils.parseBoolean(value));
            case "priceIncludesTaxes" -> setPriceIncludesTaxes(StringUtils.parseBoolean(value));
            case "discountAvailable" -> setDiscountAvailable(StringUtils.parseBoolean(value));
            case "enableLowStockAlertProduct" -> setEnableLowStockAlertProduct(StringUtils.parseBoolean(value));
            case "goldItem" -> setGoldItem(StringUtils.parseBoolean(value));
            // The key keeps the field's "is" prefix while the setter drops it.
            case "isOpenItem" -> setOpenItem(StringUtils.parseBoolean(value));
            case "noCharge" -> setNoCharge(StringUtils.parseBoolean(value));
            case "dynamicPricing" -> setDynamicPricing(StringUtils.parseBoolean(value));
            // Keys without a branch, such as discountIDs from getColumnNames, leave every field as
            // it was.
            default -> {
            }
        }
    }

    /**
     * Two cart lines are the same line when they sell the same product in the same variant,
     * batch variant, bundle and combo, with the same serial/IMEI, group barcode, modifiers,
     * combo members and custom attributes, on the same KOT (a line not yet on one has -1); adding
     * such a line again raises the quantity of the one in the cart, while an item already sent to
     * the kitchen stays its own line. Against a Product the rule is the one Product.equals uses: same product
     * and batch variant.
     */
    @Override
    public boolean equals(Object obj) {
        // Returns at once for the same reference, which also skips the field checks when a list
        // looks for an element it already holds.
        if (this == obj) return true;
        // Example: a line of product 12, batch variant 3, variant 5 on KOT 7 equals any Product
        // with product 12 and batch variant 3, whatever else either carries.
        if (obj instanceof Product) {
            Product product = (Product) obj;
            return productID == product.getProductID() && batchVariantID == product.getBatchVariantID();
        }
        // Anything else, null included, is unequal; a subclass of OrderItem passes this test and
        // is compared field by field.
        if (!(obj instanceof OrderItem)) return false;
        OrderItem other = (OrderItem) obj;
        // Every check must hold. Example: two lines of product 12, variant 5, batch variant 0,
        // bundle 0, combo 0, neither an open item, both on KOT -1, one with a null serial and the
        // other with "", no modifiers, no combo members and all ten attributes null are equal even
        // at quantities 1 and 3; setting kotNumber 7 on one of them makes them unequal.
        return productID == other.productID
                && variantID == other.variantID
                && batchVariantID == other.batchVariantID
                && bundleID == other.bundleID
                && comboGroupId == other.comboGroupId
                && isOpenItem == other.isOpenItem
                && kotNumber == other.kotNumber
                && Objects.equals(emptyToNull(serialNumber), emptyToNull(other.serialNumber))
                && Objects.equals(emptyToNull(imeiNumber), emptyToNull(other.imeiNumber))
                && Objects.equals(emptyToNull(productGroupBarcode), emptyToNull(other.productGroupBarcode))
                && sameElements(orderModifierList, other.orderModifierList)
                && sameCombo(comboProductsList, other.comboProductsList)
                && sameAttributes(other);
    }

    @Override
    public int hashCode() {
        // Uses only fields that equals compares between two lines, so equal lines share a hash:
        // productID 12 and batchVariantID 3 give 31 × 12 + 3 = 375. Lines that differ in variant,
        // KOT or modifiers may share it too, and equals separates them. Int arithmetic wraps for
        // very large IDs, which hashing tolerates; any change to equals must keep comparing these
        // two fields.
        return 31 * productID + batchVariantID;
    }

    /**
     * Compares this line's base price with a price, so that lines sort cheapest first.
     */
    public int compareTo(double productBasePrice) {
        // Double.compare gives a negative number when this line's base price is lower: 50 against
        // 80 gives a negative result, 80 against 50 a positive one, and equal prices 0. The class
        // does not implement Comparable, so sorting uses this only through a comparator that calls
        // it.
        return Double.compare(this.productBasePrice, productBasePrice);
    }

    private static String emptyToNull(String s) {
        // Maps null and "" to null, so an unset and a blank serial, IMEI or group barcode count as
        // the same value; a single space stays as it is and still differs from "".
        return s == null || s.isEmpty() ? null : s;
    }

    /** Same elements in any order; null and empty lists count as equal. */
    private static <T> boolean sameElements(List<T> a, List<T> b) {
        // A null list counts as size 0, so null against an empty list passes, and the containsAll
        // calls are reached only when both lists are non-null.
        int sa = a == null ? 0 : a.size();
        int sb = b == null ? 0 : b.size();
        if (sa != sb) return false;
        if (sa == 0) return true;
        // Membership is checked both ways with each element's equals; counts of repeated elements
        // are not compared, so [A, B] matches [B, A] and [A, A, B] matches [A, B, B].
        return a.containsAll(b) && b.containsAll(a);
    }

    private static boolean sameCombo(List<OrderItem2> a, List<OrderItem2> b) {
        // Null and empty count as size 0, so the loop runs only when both lists hold the same
        // number of members.
        int sa = a == null ? 0 : a.size();
        int sb = b == null ? 0 : b.size();
        if (sa != sb) return false;
        for (int i = 0; i < sa; i++) {
            OrderItem2 x = a.get(i), y = b.get(i);
            // Members are compared at the same index on product, variant and combo group only, and
            // every other member field is ignored. Example: [tea, fries] and [fries, tea] differ,
            // while two [tea] lists that differ in anything else match.
            if (x.getProductID() != y.getProductID() || x.getVariantID() != y.getVariantID()
                    || x.getComboGroupID() != y.getComboGroupID()) return false;
        }
        return true;
    }

    private boolean sameAttributes(OrderItem o) {
        // Each of the ten strings must be equal or both null; here null and "" differ, unlike the
        // fields that pass through emptyToNull.
        return Objects.equals(attribute1, o.attribute1) && Objects.equals(attribute2, o.attribute2)
                && Objects.equals(attribute3, o.attribute3) && Objects.equals(attribute4, o.attribute4)
                && Objects.equals(attribute5, o.attribute5) && Objects.equals(attribute6, o.attribute6)
                && Objects.equals(attribute7, o.attribute7) && Objects.equals(attribute8, o.attribute8)
                && Objects.equals(attribute9, o.attribute9) && Objects.equals(attribute10, o.attribute10);
    }

    /**
     * Reads back, in the same order, every value writeToParcel wrote.
     */
    @SuppressWarnings("unchecked")
    protected OrderItem(Parcel in) {
        // The class's own loader lets readValue rebuild the nested model objects and lists it
        // finds in the parcel.
        ClassLoader cl = OrderItem.class.getClassLoader();
        // Primitive fields were written from primitives, so readValue returns a non-null Integer,
        // Double or Boolean for them and the unboxing casts cannot meet null; only the fields
        // declared as Integer, Double, Boolean, String, a list or an object can come back null.
        orderSubID = (Integer) in.readValue(cl);
        productID = (Integer) in.readValue(cl);
        productName = (String) in.readValue(cl);
        productType = (String) in.readValue(cl);
        quantityOrdered = (Double) in.readValue(cl);
        voidQuantity = (Double) in.readValue(cl);
        status = (String) in.readValue(cl);
        voidTimeLocal = (String) in.readValue(cl);
        voidRemarks = (String) in.readValue(cl);
        orderTimeLocal = (String) in.readValue(cl);
        productBasePrice = (Double) in.readValue(cl);
        productActualPrice = (Double) in.readValue(cl);
        productOriginalPrice = (Double) in.readValue(cl);
        productValue = (Double) in.readValue(cl);
        taxableValue = (Double) in.readValue(cl);
        discountValues = (Double) in.readValue(cl);
        additionalChargeValue = (Double) in.readValue(cl);
        itemsSales = (Double) in.readValue(cl);
        modifierValue = (Double) in.readValue(cl);
        costPrice = (Double) in.readValue(cl);
        MRP = (Double) in.readValue(cl);
        variantID = (Integer) in.readValue(cl);
        variantName = (String) in.readValue(cl);
        sizeID = (Integer) in.readValue(cl);
        sizeName = (String) in.readValue(cl);
        sizeVariantID = (String) in.readValue(cl);
        styleID = (Integer) in.readValue(cl);
        styleName = (String) in.readValue(cl);
        colourID = (Integer) in.readValue(cl);
        colourName = (String) in.readValue(cl);
        // brandID is an Integer, so a null written by writeToParcel comes back as null instead of
        // failing the cast.
        brandID = (Integer) in.readValue(cl);
        brandName = (String) in.readValue(cl);
        categoryID = (Integer) in.readValue(cl);
        categoryName = (String) in.readValue(cl);
        subCategoryID = (Integer) in.readValue(cl);
        subCategoryName = (String) in.readValue(cl);
        manufacturerID = (Integer) in.readValue(cl);
        manufacturerName = (String) in.readValue(cl);
        barcode = (String) in.readValue(cl);
        sku = (String) in.readValue(cl);
        productGroupBarcode = (String) in.readValue(cl);
        imeiNumber = (String) in.readValue(cl);
        serialNumber = (String) in.readValue(cl);
        HSNOrSACCode = (String) in.readValue(cl);
        batchID = (Integer) in.readValue(cl);
        batchVariantID = (Integer) in.readValue(cl);
        batchVariantName = (String) in.readValue(cl);
        bundleID = (Integer) in.readValue(cl);
        bundleName = (String) in.readValue(cl);
        bundleProductID = (Integer) in.readValue(cl);
        bundleSubID = (Integer) in.readValue(cl);
        bundlePrice = (Double) in.readValue(cl);
        bundleQuantity = (Double) in.readValue(cl);
        comboGroupId = (Integer) in.readValue(cl);
        comboGroupName = (String) in.readValue(cl);
        comboProductId = (Integer) in.readValue(cl);
        soldIn = (Integer) in.readValue(cl);
        soldInValue = (String) in.readValue(cl);
        measurementUnitID = (String) in.readValue(cl);
        displayQuantity = (Double) in.readValue(cl);
        displayUnitID = (Integer) in.readValue(cl);
        displayUnitName = (String) in.readValue(cl);
        weight = (String) in.readValue(cl);
        weightUnit = (String) in.readValue(cl);
        taxIDs = (String) in.readValue(cl);
        additionalChargeIds = (String) in.readValue(cl);
        stockAttributeIDs = (String) in.readValue(cl);
        printerIDs = (String) in.readValue(cl);
        // A line that was at -1 before parcelling is at -1 afterwards, so its matching against
        // cart lines is unchanged.
        kotNumber = (Integer) in.readValue(cl);
        kotRemarks = (String) in.readValue(cl);
        discountRemarks = (String) in.readValue(cl);
        billingUsername = (String) in.readValue(cl);
        incomeHead = (String) in.readValue(cl);
        inventoryBehaviourOnSales = (String) in.readValue(cl);
        inventoryAmount = (Double) in.readValue(cl);
        maxSaleableQuantity = (Double) in.readValue(cl);
        maxItemSaleableQuantity = (Double) in.readValue(cl);
        maximumQuantity = (Double) in.readValue(cl);
        minimumQuantity = (Double) in.readValue(cl);
        deliveryQuantity = (Double) in.readValue(cl);
        productRepriceValue = (Double) in.readValue(cl);
        timezone = (String) in.readValue(cl);
        posDate = (String) in.readValue(cl);
        voucherID = (String) in.readValue(cl);
        validityDuration = (Integer) in.readValue(cl);
        validityDurationUnit = (String) in.readValue(cl);
        attribute1 = (String) in.readValue(cl);
        attribute2 = (String) in.readValue(cl);
        attribute3 = (String) in.readValue(cl);
        attribute4 = (String) in.readValue(cl);
        attribute5 = (String) in.readValue(cl);
        attribute6 = (String) in.readValue(cl);
        attribute7 = (String) in.readValue(cl);
        attribute8 = (String) in.readValue(cl);
        attribute9 = (String) in.readValue(cl);
        attribute10 = (String) in.readValue(cl);
        // The primitive booleans unbox here; allowVariablePricing and dynamicPricing are Boolean
        // fields and may come back null.
        allowDynamicPricing = (Boolean) in.readValue(cl);
        allowVariablePricing = (Boolean) in.readValue(cl);
        inventoryManaged = (Boolean) in.readValue(cl);
        isPromotionalProduct = (Boolean) in.readValue(cl);
        priceIncludesTaxes = (Boolean) in.readValue(cl);
        discountAvailable = (Boolean) in.readValue(cl);
        enableLowStockAlertProduct = (Boolean) in.readValue(cl);
        goldItem = (Boolean) in.readValue(cl);
        isOpenItem = (Boolean) in.readValue(cl);
        noCharge = (Boolean) in.readValue(cl);
        dynamicPricing = (Boolean) in.readValue(cl);
        // Unchecked casts: the element types are not checked here, so a mismatch shows only when
        // an element is later read as a Tax, a Discount or the like.
        orderTaxList = (List<Tax>) in.readValue(cl);
        orderAdditionalChargeList = (List<AdditionalCharge>) in.readValue(cl);
        discounts = (List<Discount>) in.readValue(cl);
        appliedDiscount = (ArrayList<Discount>) in.readValue(cl);
        discount = (Discount) in.readValue(cl);
        orderModifierList = (List<Modifier>) in.readValue(cl);
        comboProductsList = (ArrayList<OrderItem2>) in.readValue(cl);
        reservationList = (ArrayList<ReservationAttribute>) in.readValue(cl);
        attributes = (List<CustomAttributes>) in.readValue(cl);
        membershipTracker = (MembershipDiscount) in.readValue(cl);
        membershipProducts = (ArrayList<Product>) in.readValue(cl);
    }

    /**
     * Every field is written with writeValue, which keeps nulls and boxes the numbers; the parcel
     * constructor reads them back in this order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Inserting a field anywhere but at the same position in the constructor shifts every
        // later value and breaks the casts there, for example a String read where an Integer is
        // expected.
        dest.writeValue(orderSubID);
        dest.writeValue(productID);
        dest.writeValue(productName);
        dest.writeValue(productType);
        dest.writeValue(quantityOrdered);
        dest.writeValue(voidQuantity);
        dest.writeValue(status);
        dest.writeValue(voidTimeLocal);
        dest.writeValue(voidRemarks);
        dest.writeValue(orderTimeLocal);
        dest.writeValue(productBasePrice);
        dest.writeValue(productActualPrice);
        dest.writeValue(productOriginalPrice);
        dest.writeValue(productValue);
        dest.writeValue(taxableValue);
        dest.writeValue(discountValues);
        dest.writeValue(additionalChargeValue);
        dest.writeValue(itemsSales);
        dest.writeValue(modifierValue);
        dest.writeValue(costPrice);
        dest.writeValue(MRP);
        dest.writeValue(variantID);
        dest.writeValue(variantName);
        dest.writeValue(sizeID);
        dest.writeValue(sizeName);
        dest.writeValue(sizeVariantID);
        dest.writeValue(styleID);
        dest.writeValue(styleName);
        dest.writeValue(colourID);
        dest.writeValue(colourName);
        // A null brandID is written as null; the int fields box their value, 0 included.
        dest.writeValue(brandID);
        dest.writeValue(brandName);
        dest.writeValue(categoryID);
        dest.writeValue(categoryName);
        dest.writeValue(subCategoryID);
        dest.writeValue(subCategoryName);
        dest.writeValue(manufacturerID);
        dest.writeValue(manufacturerName);
        dest.writeValue(barcode);
        dest.writeValue(sku);
        dest.writeValue(productGroupBarcode);
        dest.writeValue(imeiNumber);
        dest.writeValue(serialNumber);
        dest.writeValue(HSNOrSACCode);
        dest.writeValue(batchID);
        dest.writeValue(batchVariantID);
        dest.writeValue(batchVariantName);
        dest.writeValue(bundleID);
        dest.writeValue(bundleName);
        dest.writeValue(bundleProductID);
        dest.writeValue(bundleSubID);
        dest.writeValue(bundlePrice);
        dest.writeValue(bundleQuantity);
        dest.writeValue(comboGroupId);
        dest.writeValue(comboGroupName);
        dest.writeValue(comboProductId);
        dest.writeValue(soldIn);
        dest.writeValue(soldInValue);
        dest.writeValue(measurementUnitID);
        dest.writeValue(displayQuantity);
        dest.writeValue(displayUnitID);
        dest.writeValue(displayUnitName);
        dest.writeValue(weight);
        dest.writeValue(weightUnit);
        dest.writeValue(taxIDs);
        dest.writeValue(additionalChargeIds);
        dest.writeValue(stockAttributeIDs);
        dest.writeValue(printerIDs);
        // -1 is written as an ordinary Integer, not as a missing value.
        dest.writeValue(kotNumber);
        dest.writeValue(kotRemarks);
        dest.writeValue(discountRemarks);
        dest.writeValue(billingUsername);
        dest.writeValue(incomeHead);
        dest.writeValue(inventoryBehaviourOnSales);
        dest.writeValue(inventoryAmount);
        dest.writeValue(maxSaleableQuantity);
        dest.writeValue(maxItemSaleableQuantity);
        dest.writeValue(maximumQuantity);
        dest.writeValue(minimumQuantity);
        dest.writeValue(deliveryQuantity);
        dest.writeValue(productRepriceValue);
        dest.writeValue(timezone);
        dest.writeValue(posDate);
        dest.writeValue(voucherID);
        dest.writeValue(validityDuration);
        dest.writeValue(validityDurationUnit);
        dest.writeValue(attribute1);
        dest.writeValue(attribute2);
        dest.writeValue(attribute3);
        dest.writeValue(attribute4);
        dest.writeValue(attribute5);
        dest.writeValue(attribute6);
        dest.writeValue(attribute7);
        dest.writeValue(attribute8);
        dest.writeValue(attribute9);
        dest.writeValue(attribute10);
        dest.writeValue(allowDynamicPricing);
        dest.writeValue(allowVariablePricing);
        dest.writeValue(inventoryManaged);
        dest.writeValue(isPromotionalProduct);
        dest.writeValue(priceIncludesTaxes);
        dest.writeValue(discountAvailable);
        dest.writeValue(enableLowStockAlertProduct);
        dest.writeValue(goldItem);
        dest.writeValue(isOpenItem);
        dest.writeValue(noCharge);
        dest.writeValue(dynamicPricing);
        // Lists and nested objects go in last, each as one value, so the constructor reads them
        // after all the plain fields.
        dest.writeValue(orderTaxList);
        dest.writeValue(orderAdditionalChargeList);
        dest.writeValue(discounts);
        dest.writeValue(appliedDiscount);
        dest.writeValue(discount);
        dest.writeValue(orderModifierList);
        dest.writeValue(comboProductsList);
        dest.writeValue(reservationList);
        dest.writeValue(attributes);
        dest.writeValue(membershipTracker);
        dest.writeValue(membershipProducts);
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so the contents flags are 0.
        return 0;
    }

    /**
     * Android uses this Creator to rebuild lines from a Parcel and to make arrays of them when a
     * list of lines is read back.
     */
    public static final Creator<OrderItem> CREATOR = new Creator<OrderItem>() {
        @Override
        public OrderItem createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads the fields in the order
            // writeToParcel wrote them.
            return new OrderItem(in);
        }

        @Override
        public OrderItem[] newArray(int size) {
            // Returns an array of nulls of the requested size for the caller to fill.
            return new OrderItem[size];
        }
    };
}
