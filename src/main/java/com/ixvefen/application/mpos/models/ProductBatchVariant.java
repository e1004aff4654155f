/*
 * Holds one stock batch of a product variant and moves its values to and from plain text. setField
 * fills the object one column at a time from stored text, parsing numeric columns and taking text
 * columns as given. getProductGroupValueHashmap reads the batch back as a name-to-text map whose
 * keys are the same strings setField switches on, for the attributes and the descriptive fields.
 * The ID, product and inventory columns are filled by setField but left out of that map. No call
 * order is needed: each call works only on the fields it touches.
 */
package com.ixvefen.application.mpos.models;

import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.HashMap;

/**
 * A stock batch of a product variant (a row of productBatchVariants, also read from the server's
 * JSON with Gson): its own barcode, serial/IMEI, dates, prices, stock and the values of the
 * chain's custom stock attributes (attribute1 to attribute20).
 */
public class ProductBatchVariant implements Serializable {

    /**
     * Filled by setField from text through StringUtils.parseInt; it is not one of the keys
     * getProductGroupValueHashmap produces.
     */
    int batchVariantID;
    String batchVariantName;
    int productID;
    String productName;
    String barcode;
    String serialNumber;
    String imeiNumber;
    String manufacturingDate;
    String expiryDate;
    /**
     * The prices are primitives, so an unset price reads as 0.0 rather than null, and the value
     * map therefore always carries both of them.
     */
    double MRP;
    double sellingPrice;
    /**
     * Kept as a double, so a fractional stock such as 2.5 survives; like the IDs it is settable by
     * column but absent from the value map.
     */
    double inventory;
    /**
     * A null attribute means the batch has no value for it; the value map then omits that key
     * instead of storing null.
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
    String attribute11;
    String attribute12;
    String attribute13;
    String attribute14;
    String attribute15;
    String attribute16;
    String attribute17;
    String attribute18;
    String attribute19;
    String attribute20;

    /**
     * The batch's values by the linkedTo names of the custom attributes: "attribute1" to
     * "attribute20" and the system attributes (batch name, barcode, serial and IMEI numbers,
     * dates, "MRP", "sellingPrice"). Numbers are given as text; missing texts are left out.
     */
    public static HashMap<String, String> getProductGroupValueHashmap(ProductBatchVariant variant) {
        // A new map is built on every call, so the caller may change it without affecting the
        // batch or later calls.
        HashMap<String, String> map = new HashMap<>();
        // A null batch yields an empty map, not null, so callers can look up keys without checking
        // the map itself.
        if (variant == null) return map;
        // The array order fixes the key names: position i must hold attribute i+1, and reordering
        // it would file values under the wrong attribute.
        String[] attributes = {variant.attribute1, variant.attribute2, variant.attribute3, variant.attribute4,
                variant.attribute5, variant.attribute6, variant.attribute7, variant.attribute8, variant.attribute9,
                variant.attribute10, variant.attribute11, variant.attribute12, variant.attribute13, variant.attribute14,
                variant.attribute15, variant.attribute16, variant.attribute17, variant.attribute18, variant.attribute19,
                variant.attribute20};
        for (int i = 0; i < attributes.length; i++) {
            // The key comes from i + 1, so i = 0 gives "attribute1" and i = 19 gives
            // "attribute20"; only null is skipped, so an empty string is still stored.
            if (attributes[i] != null) map.put("attribute" + (i + 1), attributes[i]);
        }
        // These keys are spelled exactly as the matching setField columns, so a name found in the
        // map can be passed straight to setField.
        putIfSet(map, "batchVariantName", variant.batchVariantName);
        putIfSet(map, "barcode", variant.barcode);
        putIfSet(map, "serialNumber", variant.serialNumber);
        putIfSet(map, "imeiNumber", variant.imeiNumber);
        putIfSet(map, "manufacturingDate", variant.manufacturingDate);
        putIfSet(map, "expiryDate", variant.expiryDate);
        // A double is never null, so String.valueOf always writes it: a price of 99 becomes
        // "99.0", and an unset price becomes "0.0", shown as a real value.
        map.put("MRP", String.valueOf(variant.MRP));
        map.put("sellingPrice", String.valueOf(variant.sellingPrice));
        return map;
    }

    /**
     * Leaving the key out, rather than mapping it to null, makes containsKey false for missing
     * values; get returns null either way.
     */
    private static void putIfSet(HashMap<String, String> map, String key, String value) {
        if (value != null) map.put(key, value);
    }

    public int getBatchVariantID() {
        return batchVariantID;
    }

    public void setBatchVariantID(int batchVariantID) {
        this.batchVariantID = batchVariantID;
    }

    public String getBatchVariantName() {
        return batchVariantName;
    }

    public void setBatchVariantName(String batchVariantName) {
        this.batchVariantName = batchVariantName;
    }

    public int getProductID() {
        return productID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public String getImeiNumber() {
        return imeiNumber;
    }

    public void setImeiNumber(String imeiNumber) {
        this.imeiNumber = imeiNumber;
    }

    public String getManufacturingDate() {
        return manufacturingDate;
    }

    public void setManufacturingDate(String manufacturingDate) {
        this.manufacturingDate = manufacturingDate;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public double getMRP() {
        return MRP;
    }

    public void setMRP(double MRP) {
        this.MRP = MRP;
    }

    public double getSellingPrice() {
        return sellingPrice;
    }

    public void setSellingPrice(double sellingPrice) {
        this.sellingPrice = sellingPrice;
    }

    public double getInventory() {
        return inventory;
    }

    public void setInventory(double inventory) {
        this.inventory = inventory;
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

    public String getAttribute11() {
        return attribute11;
    }

    public void setAttribute11(String attribute11) {
        this.attribute11 = attribute11;
    }

    public String getAttribute12() {
        return attribute12;
    }

    public void setAttribute12(String attribute12) {
        this.attribute12 = attribute12;
    }

    public String getAttribute13() {
        return attribute13;
    }

    public void setAttribute13(String attribute13) {
        this.attribute13 = attribute13;
    }

    public String getAttribute14() {
        return attribute14;
    }

    public void setAttribute14(String attribute14) {
        this.attribute14 = attribute14;
    }

    public String getAttribute15() {
        return attribute15;
    }

    public void setAttribute15(String attribute15) {
        this.attribute15 = attribute15;
    }

    public String getAttribute16() {
        return attribute16;
    }

    public void setAttribute16(String attribute16) {
        this.attribute16 = attribute16;
    }

    public String getAttribute17() {
        return attribute17;
    }

    public void setAttribute17(String attribute17) {
        this.attribute17 = attribute17;
    }

    public String getAttribute18() {
        return attribute18;
    }

    public void setAttribute18(String attribute18) {
        this.attribute18 = attribute18;
    }

    public String getAttribute19() {
        return attribute19;
    }

    public void setAttribute19(String attribute19) {
        this.attribute19 = attribute19;
    }

    public String getAttribute20() {
        return attribute20;
    }

    public void setAttribute20(String attribute20) {
        this.attribute20 = attribute20;
    }

    /**
     * Sets one field from its column name and the stored text; numbers and flags go through the
     * StringUtils parsers. Other columns change nothing.
     */
    public void setField(String column, String value) {
        // Matching is exact and case-sensitive, so "mrp" or "MRP " falls through to the default
        // branch; a null column makes the String switch throw NullPointerException.
        switch (column) {
            // The two ID columns go through StringUtils.parseInt, so the stored number depends on
            // that parser's handling of empty or malformed text.
            case "batchVariantID" -> setBatchVariantID(StringUtils.parseInt(value));
            case "batchVariantName" -> setBatchVariantName(value);
            case "productID" -> setProductID(StringUtils.parseInt(value));
            case "productName" -> setProductName(value);
            case "barcode" -> setBarcode(value);
            case "serialNumber" -> setSerialNumber(value);
            case "imeiNumber" -> setImeiNumber(value);
            case "manufacturingDate" -> setManufacturingDate(value);
            case "expiryDate" -> setExpiryDate(value);
            // The three numeric columns go through StringUtils.parseDouble; the other columns
            // store the text unchanged, null included.
            case "MRP" -> setMRP(StringUtils.parseDouble(value));
            case "sellingPrice" -> setSellingPrice(StringUtils.parseDouble(value));
            case "inventory" -> setInventory(StringUtils.parseDouble(value));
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
            case "attribute11" -> setAttribute11(value);
            case "attribute12" -> setAttribute12(value);
            case "attribute13" -> setAttribute13(value);
            case "attribute14" -> setAttribute14(value);
            case "attribute15" -> setAttribute15(value);
            case "attribute16" -> setAttribute16(value);
            case "attribute17" -> setAttribute17(value);
            case "attribute18" -> setAttribute18(value);
            case "attribute19" -> setAttribute19(value);
            case "attribute20" -> setAttribute20(value);
            // Unknown columns, such as "attribute21", are ignored without error, so a stored row
            // with extra columns can be applied column by column.
            default -> {
            }
        }
    }
}
