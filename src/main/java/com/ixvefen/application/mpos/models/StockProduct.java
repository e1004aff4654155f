/*
 * Holds one product variant's stock, purchase and pricing figures as a mutable bean that can
 * travel in two ways: as an Android Parcel or as named string columns. Objects come from one of
 * four constructors: the no-argument constructor, which fills defaults; one built from a Product
 * plus a display unit; a field-by-field copy of another StockProduct; or one read back from a
 * Parcel. The column path pairs getFields, which lists column names, with setField, which parses
 * one string value into the matching setter. The Parcel path needs writeToParcel and the Parcel
 * constructor to keep exactly the same field order and types, because a Parcel carries no names.
 * Two objects compare equal by product, variant and display unit alone.
 */
package com.ixvefen.application.mpos.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.ixvefen.application.mpos.adapter.StockCustomAttributes;
import com.ixvefen.application.mpos.error.StringUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class StockProduct implements Parcelable, Serializable {

    /**
     * Together with variantID and displayUnitID, this ID is all that equals compares; the other
     * fields may differ between equal objects.
     */
    int productID;
    int variantID;
    int vendorID;
    /**
     * In the no-argument constructor, quantity, newQuantity and displayQuantity start at -1.0,
     * while oldQuantity and the other amounts start at 0.0.
     */
    double quantity;
    double newQuantity;
    double costPrice;
    double displayCostPrice;
    String status;
    String remarks;
    String productName;
    String variantName;
    String barcode;
    double oldQuantity;
    int unitID;
    /**
     * setField writes this from both the "unitName" and "unit" keys.
     */
    String unitName;
    double displayQuantity;

    String displayUnitName;
    int displayUnitID;
    double MRPPerUnit;
    String sizeName;

    /**
     * Each of these booleans is parcelled as a single byte: 0x01 for true and 0x00 for false.
     */
    boolean priceIncludesTaxes, enableProductGroup;
    double productBasePrice;
    double productActualPrice, POQuantityOrdered;
    double productValue, displayProductActualPrice;
    double taxableValue;
    double discountValues, discountTotalValue;
    int purchaseOrderSubID;
    double itemSales;
    /**
     * These three lists may be null. The no-argument constructor leaves taxes and
     * stockCustomAttributesList null but creates an empty discounts list. The Parcel format sends
     * a presence byte before each list so that null survives the round trip.
     */
    List<Tax> taxes;
    List<StockCustomAttributes> stockCustomAttributesList;
    List<Discount2> discounts;
    double quantityOrdered, quantityFulfilled;
    double displayQuantityOrdered;

    String displaySoldIn;
    int displaySoldInUnit;
    String soldIn;
    int soldInUnit;
    /**
     * Read and written through getOrderCreationTimeLocal and setOrderCreationTimeLocal, but
     * setField and getFields use the field's own name, "orderTimeLocal".
     */
    String orderTimeLocal;
    double inventoryAmount;
    int brandID, categoryID;
    String brandName, categoryName;

    String initialTitle;
    String colorCode;
    /**
     * Neither the no-argument constructor nor the Product constructor assigns these two, so they
     * stay null there. They are carried only by the copy constructor and the Parcel, because
     * getFields and setField do not name them.
     */
    String sku, HSNOrSACCode;

    public String getBarcode() {
        return barcode;
    }

    public void setBarcode(String barcode) {
        this.barcode = barcode;
    }

    public Integer getProductID() {
        return productID;
    }

    /**
     * The Integer parameter is unboxed into an int field, so passing null throws
     * NullPointerException; the same holds for setVariantID and setVendorID.
     */
    public void setProductID(Integer productID) {
        this.productID = productID;
    }

    public Integer getVariantID() {
        return variantID;
    }

    public void setVariantID(Integer variantID) {
        this.variantID = variantID;
    }

    public Integer getVendorID() {
        return vendorID;
    }

    public void setVendorID(Integer vendorID) {
        this.vendorID = vendorID;
    }

    public double getQuantity() {
        return this.quantity;
    }

    public void setQuantity(double quantity) {
        this.quantity = quantity;
    }

    public double getCostPrice() {
        return costPrice;
    }

    public void setCostPrice(double costPrice) {
        this.costPrice = costPrice;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public String getProductName() {
        return productName;
    }

    public void setProductName(String productName) {
        this.productName = productName;
    }

    public double getOldQuantity() {
        return oldQuantity;
    }

    public void setOldQuantity(double oldQuantity) {
        this.oldQuantity = oldQuantity;
    }

    public String getDisplayUnitName() {
        return displayUnitName;
    }

    public void setDisplayUnitName(String displayUnitName) {
        this.displayUnitName = displayUnitName;
    }

    public String getUnitName() {
        return this.unitName;
    }

    public void setUnitName(String unitName) {
        this.unitName = unitName;
    }

    public int getUnitID() {
        return this.unitID;
    }

    public void setUnitID(int unitID) {
        this.unitID = unitID;
    }

    public double getDisplayQuantity() {
        return displayQuantity;
    }

    public void setDisplayQuantity(double displayQuantity) {
        this.displayQuantity = displayQuantity;
    }

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    /**
     * Part of the equality key, so changing it on an object already stored in a list changes which
     * entries it matches.
     */
    public int getDisplayUnitID() {
        return displayUnitID;
    }

    public double getDisplayCostPrice() {
        return displayCostPrice;
    }

    public void setDisplayCostPrice(double displayCostPrice) {
        this.displayCostPrice = displayCostPrice;
    }

    public double getNewQuantity() {
        return newQuantity;
    }

    public void setNewQuantity(double newQuantity) {
        this.newQuantity = newQuantity;
    }

    public void setDisplayUnitID(int displayUnitID) {
        this.displayUnitID = displayUnitID;
    }

    public double getMRPPerUnit() {
        return MRPPerUnit;
    }

    public void setMRPPerUnit(double MRPPerUnit) {
        this.MRPPerUnit = MRPPerUnit;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public List<StockCustomAttributes> getStockCustomAttributesList() {
        return stockCustomAttributesList;
    }

    public void setStockCustomAttributesList(List<StockCustomAttributes> stockCustomAttributesList) {
        this.stockCustomAttributesList = stockCustomAttributesList;
    }

    public boolean isPriceIncludesTaxes() {
        return priceIncludesTaxes;
    }

    public void setPriceIncludesTaxes(boolean priceIncludesTaxes) {
        this.priceIncludesTaxes = priceIncludesTaxes;
    }

    public double getProductBasePrice() {
        return productBasePrice;
    }

    public void setProductBasePrice(double productBasePrice) {
        this.productBasePrice = productBasePrice;
    }

    public double getProductActualPrice() {
        return productActualPrice;
    }

    public void setProductActualPrice(double productActualPrice) {
        this.productActualPrice = productActualPrice;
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
        return this.discountValues;
    }

    public void setDiscountValues(double discountValues) {
        this.discountValues = discountValues;
    }

    /**
     * Backed by the field discountTotalValue (singular), which is also the key setField and
     * getFields use for it.
     */
    public double getDiscountTotalValues() {
        return this.discountTotalValue;
    }

    public void setDiscountTotalValues(double discountTotalValue) {
        this.discountTotalValue = discountTotalValue;
    }

    public int getPurchaseOrderSubID() {
        return purchaseOrderSubID;
    }

    public void setPurchaseOrderSubID(int purchaseOrderSubID) {
        this.purchaseOrderSubID = purchaseOrderSubID;
    }

    public double getItemSales() {
        return itemSales;
    }

    public void setItemSales(double itemSales) {
        this.itemSales = itemSales;
    }

    public List<Discount2> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<Discount2> discounts) {
        this.discounts = discounts;
    }

    public double getQuantityOrdered(){ return quantityOrdered; }

    public void setQuantityOrdered(double quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    public double getPOQuantityOrdered() {
        return POQuantityOrdered;
    }

    public void setPOQuantityOrdered(double POQuantityOrdered) {
        this.POQuantityOrdered = POQuantityOrdered;
    }

    public double getDisplayQuantityOrdered() {
        return displayQuantityOrdered;
    }

    public void setDisplayQuantityOrdered(double displayQuantityOrdered) {
        this.displayQuantityOrdered = displayQuantityOrdered;
    }

    public double getDisplayProductActualPrice() {
        return displayProductActualPrice;
    }

    public void setDisplayProductActualPrice(double displayProductActualPrice) {
        this.displayProductActualPrice = displayProductActualPrice;
    }

    public String getDisplaySoldIn() {
        return this.displaySoldIn;
    }

    public void setDisplaySoldIn(String displaySoldIn) {
        this.displaySoldIn = displaySoldIn;
    }

    public int getDisplaySoldInUnit() {
        return this.displaySoldInUnit;
    }

    public void setDisplaySoldInUnit(int displaySoldInUnit) {
        this.displaySoldInUnit = displaySoldInUnit;
    }

    public String getSoldIn() {
        return this.soldIn;
    }

    public void setSoldIn(String soldIn) {
        this.soldIn = soldIn;
    }

    public int getSoldInUnit() {
        return this.soldInUnit;
    }

    public void setSoldInUnit(int soldInUnit) {
        this.soldInUnit = soldInUnit;
    }

    /**
     * Backed by orderTimeLocal; the method name and the field name differ.
     */
    public String getOrderCreationTimeLocal() {
        return this.orderTimeLocal;
    }

    public void setOrderCreationTimeLocal(String orderTimeLocal) {
        this.orderTimeLocal = orderTimeLocal;
    }

    public boolean isEnableProductGroup() {
        return enableProductGroup;
    }

    public void setEnableProductGroup(boolean enableProductGroup) {
        this.enableProductGroup = enableProductGroup;
    }

    public double getInventoryAmount() {
        return inventoryAmount;
    }

    public void setInventoryAmount(double inventoryAmount) {
        this.inventoryAmount = inventoryAmount;
    }

    public String getInitialTitle() {
        return initialTitle;
    }

    public void setInitialTitle(String initialTitle) {
        this.initialTitle = initialTitle;
    }

    public String getColorCode() {
        return colorCode;
    }

    public void setColorCode(String colorCode) {
        this.colorCode = colorCode;
    }

    public String getSku() {
        return sku;
    }

    public void setSku(String sku) {
        this.sku = sku;
    }

    public String getHSNOrSACCode() {
        return HSNOrSACCode;
    }

    public void setHSNOrSACCode(String HSNOrSACCode) {
        this.HSNOrSACCode = HSNOrSACCode;
    }

    public int getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(int categoryID) {
        this.categoryID = categoryID;
    }

    public int getBrandID() {
        return brandID;
    }

    public void setBrandID(int brandID) {
        this.brandID = brandID;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public double getQuantityFulfilled() {
        return quantityFulfilled;
    }

    public void setQuantityFulfilled(double quantityFulfilled) {
        this.quantityFulfilled = quantityFulfilled;
    }




    /**
     * Equality uses only productID, variantID and displayUnitID. For example, product 5, variant
     * 7, unit 2 equals another 5/7/2 whatever its quantities, but not 5/7/3. So one variant held
     * in two display units counts as two separate entries, for example in List.contains or
     * indexOf.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof StockProduct) {

            StockProduct bean = (StockProduct) obj;

            // The getters return boxed Integers that are unboxed again for the int comparison, so
            // this is a numeric comparison, not a reference comparison.
            if (productID == bean.getProductID() && variantID == bean.getVariantID() && displayUnitID == bean.getDisplayUnitID()) {
                return true;
            } else {
                return false;
            }

        } else {
            return false;
        }

    }

    /**
     * Fills every field with a default: IDs and unit IDs get -1, strings get "", and money amounts
     * get 0.0. Quantities get -1.0, except oldQuantity, ordered quantities and fulfilled
     * quantities, which get 0.0.
     */
    public StockProduct() {
        this.productID = -1;
        this.vendorID = -1;
        this.costPrice = 0.0;
        this.status = "";
        this.quantity = -1.0;
        this.newQuantity = -1.0;
        this.remarks = "";
        this.variantID = -1;
        this.productName = "";
        this.variantName = "";
        this.barcode = "";
        this.oldQuantity = 0.0;
        this.unitID = -1;
        this.unitName = "";
        this.displayQuantity = -1.0;
        this.displayUnitName = "";
        this.displayUnitID = -1;
        this.displayCostPrice = 0.0;
        this.MRPPerUnit = 0.0;
        this.sizeName = "";
        this.priceIncludesTaxes = false;
        this.productBasePrice = 0.0;
        this.productActualPrice = 0.0;
        this.productValue = 0.0;
        this.taxableValue = 0.0;
        this.discountValues = 0.0;
        this.discountTotalValue = 0.0;
        this.purchaseOrderSubID = -1;
        this.itemSales = 0.0;
        this.discounts = new ArrayList<>();
        this.quantityOrdered = 0.0;
        this.POQuantityOrdered = 0.0;
        this.displayQuantityOrdered = 0.0;
        this.displayProductActualPrice = 0.0;
        this.soldIn = "";
        this.soldInUnit = -1;
        this.displaySoldIn = "";
        this.displaySoldInUnit = -1;
        this.orderTimeLocal = "";
        this.discountTotalValue = 0.0;
        this.initialTitle = "";
        this.colorCode = "";
        this.brandID = -1;
        this.categoryID = -1;
        this.brandName = "";
        this.categoryName = "";
        this.quantityFulfilled = 0.0;

    }

    /**
     * Builds a fresh stock line from a catalogue Product for the given display unit. It copies
     * identity, names, barcode, price, tax-inclusive flag, brand and category, and resets all
     * stock and pricing amounts. displayQuantity is never assigned here, so it keeps Java's
     * default of 0.0 rather than the -1.0 that the no-argument constructor uses.
     */
    public StockProduct(Product stockProduct, int displayUnitID){

        this.productID = stockProduct.getProductID();
        this.vendorID = stockProduct.getVariantID();
        this.costPrice = 0.0;
        this.status = "";
        this.quantity = -1.0;
        this.newQuantity = -1.0;
        this.remarks = "";
        this.variantID = stockProduct.getVariantID();
        this.productName = stockProduct.getProductName();
        this.variantName = stockProduct.getVariantName();
        this.barcode = stockProduct.getBarcode();
        this.oldQuantity = 0.0;
        // The display unit comes from the caller, not the Product. Calling this twice with the
        // same Product and different units gives objects that are not equal.
        this.displayUnitID = displayUnitID;
        this.displayUnitName = "";
        this.unitID = -1;
        this.unitName = "";
        this.displayCostPrice = 0.0;
        // The Product's price becomes the per-unit MRP; productBasePrice and productActualPrice
        // stay 0.0 for later calculation.
        this.MRPPerUnit = stockProduct.getProductPrice();
        this.sizeName = "";
        // Unlike the no-argument constructor, this one creates empty lists, so taxes and custom
        // attributes are never null on objects built here.
        this.taxes = new ArrayList<>();
        this.stockCustomAttributesList = new ArrayList<>();
        this.priceIncludesTaxes = stockProduct.isPriceInclusive();
        this.productBasePrice = 0.0;
        this.productActualPrice = 0.0;
        this.productValue = 0.0;
        this.taxableValue = 0.0;
        this.discountValues = 0.0;
        this.discountTotalValue = 0.0;
        this.purchaseOrderSubID = -1;
        this.itemSales = 0.0;
        this.discounts = new ArrayList<>();
        this.quantityOrdered = 0.0;
        this.POQuantityOrdered = 0.0;
        this.displayQuantityOrdered = 0.0;
        this.displayProductActualPrice = 0.0;
        this.quantityFulfilled = 0.0;
        this.soldIn = "";
        this.soldInUnit = -1;
        this.displaySoldIn = "";
        this.displaySoldInUnit = -1;
        this.orderTimeLocal = "";
        this.enableProductGroup = false;
        this.inventoryAmount = 0.0;
        this.colorCode = "";
        this.initialTitle = "";
        this.brandName = stockProduct.getBrandName();
        this.brandID = stockProduct.getBrandID();
        this.categoryID = stockProduct.getCategoryID();
        this.categoryName = stockProduct.getCategoryName();
    }

    /**
     * Copies most fields from another StockProduct, but resets status and remarks to "" and
     * oldQuantity to 0.0, so the copy starts without those annotations.
     */
    public StockProduct(StockProduct stockProduct){
        this.productID = stockProduct.getProductID();
        this.vendorID = stockProduct.getVariantID();
        this.costPrice = stockProduct.getCostPrice();
        this.status = "";
        this.quantity = stockProduct.getQuantity();
        this.newQuantity = stockProduct.getNewQuantity();
        this.remarks = "";
        this.variantID = stockProduct.getVariantID();
        this.productName = stockProduct.getProductName();
        this.variantName = stockProduct.getVariantName();
        this.barcode = stockProduct.getBarcode();
        this.oldQuantity = 0.0;
        this.unitID = stockProduct.getUnitID();
        this.unitName = stockProduct.getUnitName();
        this.displayQuantity = stockProduct.getDisplayQuantity();
        this.displayUnitName = stockProduct.getDisplayUnitName();
        this.displayUnitID = stockProduct.getDisplayUnitID();
        this.displayCostPrice = stockProduct.getDisplayCostPrice();
        this.sizeName = stockProduct.getSizeName();
        this.MRPPerUnit = stockProduct.getMRPPerUnit();
        // The three lists are copied by reference, because the getters return the fields
        // themselves. Adding a tax or discount through either object changes the list both objects
        // see.
        this.taxes = stockProduct.getTaxes();
        this.stockCustomAttributesList = stockProduct.getStockCustomAttributesList();
        this.priceIncludesTaxes = stockProduct.isPriceIncludesTaxes();
        this.productBasePrice = stockProduct.getProductBasePrice();
        this.productActualPrice = stockProduct.getProductActualPrice();
        this.productValue = stockProduct.getProductValue();
        this.taxableValue = stockProduct.getTaxableValue();
        this.discountValues = stockProduct.getDiscountValues();
        this.discountTotalValue = stockProduct.getDiscountTotalValues();
        this.purchaseOrderSubID = stockProduct.getPurchaseOrderSubID();
        this.itemSales = stockProduct.getItemSales();
        this.discounts = stockProduct.getDiscounts();
        this.quantityOrdered = stockProduct.getQuantityOrdered();
        this.quantityFulfilled = stockProduct.getQuantityFulfilled();
        this.POQuantityOrdered = stockProduct.getPOQuantityOrdered();
        this.displayQuantityOrdered = stockProduct.getDisplayQuantityOrdered();
        this.displayProductActualPrice = stockProduct.getDisplayProductActualPrice();
        this.soldIn = stockProduct.getSoldIn();
        this.soldInUnit = stockProduct.getSoldInUnit();
        this.displaySoldIn = stockProduct.getDisplaySoldIn();
        this.displaySoldInUnit = stockProduct.getDisplaySoldInUnit();
        this.orderTimeLocal = stockProduct.getOrderCreationTimeLocal();
        this.enableProductGroup = stockProduct.isEnableProductGroup();
        this.inventoryAmount = stockProduct.getInventoryAmount();
        this.initialTitle = stockProduct.getInitialTitle();
        this.colorCode = stockProduct.getColorCode();
        this.sku = stockProduct.getSku();
        this.HSNOrSACCode = stockProduct.getHSNOrSACCode();
        this.brandID = stockProduct.getBrandID();
        this.brandName = stockProduct.getBrandName();
        this.categoryID = stockProduct.getCategoryID();
        this.categoryName = stockProduct.getCategoryName();
    }

    /**
     * Returns a new list on each call with the column names that go with setField. "variantTempID"
     * and "productTempID" have no field here and no case in setField, so setting them has no
     * effect. "unit" appears in setField but not in this list.
     */
    public static List<String> getFields() {
        List<String> fields = new ArrayList<>();
        fields.add("productID");
        fields.add("variantID");
        fields.add("costPrice");
        fields.add("status");
        fields.add("quantity");
        fields.add("newQuantity");
        fields.add("remarks");
        fields.add("vendorID");
        fields.add("productName");
        fields.add("variantName");
        fields.add("barcode");
        fields.add("variantTempID");
        fields.add("productTempID");
        fields.add("oldQuantity");
        fields.add("unitID");
        fields.add("unitName");
        fields.add("displayUnitID");
        fields.add("displayUnitName");
        fields.add("displayQuantity");
        fields.add("displayCostPrice");
        fields.add("sizeName");
        fields.add("MRPPerUnit");
        fields.add("priceIncludesTaxes");
        fields.add("productBasePrice");
        fields.add("productActualPrice");
        fields.add("productValue");
        fields.add("taxableValue");
        fields.add("discountValues");
        fields.add("discountTotalValue");
        fields.add("purchaseOrderSubID");
        fields.add("itemSales");
        fields.add("quantityOrdered");
        fields.add("POQuantityOrdered");
        fields.add("quantityFulfilled");
        fields.add("displayQuantityOrdered");
        fields.add("displayProductActualPrice");
        fields.add("soldIn");
        fields.add("soldInUnit");
        fields.add("displaySoldIn");
        fields.add("displaySoldInUnit");
        fields.add("orderTimeLocal");
        fields.add("enableProductGroup");
        fields.add("inventoryAmount");
        fields.add("initialTitle");
        fields.add("colorCode");
        fields.add("brandID");
        fields.add("brandName");
        fields.add("categoryID");
        fields.add("categoryName");
        return fields;
    }

    /**
     * Looks up columnName with a string switch and parses value into the matching field. Numeric
     * and boolean columns go through StringUtils' parse helpers; text columns are stored as given.
     * The order of calls matters only when two keys write the same field.
     */
    public void setField(String columnName, String value) {
        switch (columnName) {
            case "vendorID":
                this.setVendorID(StringUtils.parseInt(value));
                break;
            case "inventoryAmount":
                this.setInventoryAmount(StringUtils.parseDouble(value));
                break;
            case "displaySoldIn":
                this.setDisplaySoldIn(value);
                break;
            case "displayUnitID":
                this.setDisplayUnitID(StringUtils.parseInt(value));
                break;
            case "displaySoldInUnit":
                this.setDisplaySoldInUnit(StringUtils.parseInt(value));
                break;
            case "quantityOrdered":
                this.setQuantityOrdered(StringUtils.parseDouble(value));
                break;
            case "variantName":
                this.setVariantName(value);
                break;
            case "productBasePrice":
                this.setProductBasePrice(StringUtils.parseDouble(value));
                break;
            case "productName":
                this.setProductName(value);
                break;
            case "displayUnitName":
                this.setDisplayUnitName(value);
                break;
            case "MRPPerUnit":
                this.setMRPPerUnit(StringUtils.parseDouble(value));
                break;
            case "quantity":
                this.setQuantity(StringUtils.parseDouble(value));
                break;
            case "enableProductGroup":
                this.setEnableProductGroup(StringUtils.parseBoolean(value));
                break;
            case "productID":
                this.setProductID(StringUtils.parseInt(value));
                break;
            case "soldIn":
                this.setSoldIn(value);
                break;
            case "status":
                this.setStatus(value);
                break;
            case "unitID":
                this.setUnitID(StringUtils.parseInt(value));
                break;
            case "brandName":
                this.setBrandName(value);
                break;
            case "barcode":
                this.setBarcode(value);
                break;
            case "unitName":
                this.setUnitName(value);
                break;
            case "costPrice":
                this.setCostPrice(StringUtils.parseDouble(value));
                break;
            case "discountTotalValue":
                this.setDiscountTotalValues(StringUtils.parseDouble(value));
                break;
            case "discountValues":
                this.setDiscountValues(StringUtils.parseDouble(value));
                break;
            case "variantID":
                this.setVariantID(StringUtils.parseInt(value));
                break;
            case "newQuantity":
                this.setNewQuantity(StringUtils.parseDouble(value));
                break;
            case "quantityFulfilled":
                this.setQuantityFulfilled(StringUtils.parseDouble(value));
                break;
            // An alias for unitName: with "unitName" = "kg" then "unit" = "box", the field ends as
            // "box", because the last call wins.
            case "unit":
                this.setUnitName(value);
                break;
            case "soldInUnit":
                this.setSoldInUnit(StringUtils.parseInt(value));
                break;
            case "brandID":
                this.setBrandID(StringUtils.parseInt(value));
                break;
            case "purchaseOrderSubID":
                this.setPurchaseOrderSubID(StringUtils.parseInt(value));
                break;
            case "categoryName":
                this.setCategoryName(value);
                break;
            case "orderTimeLocal":
                this.setOrderCreationTimeLocal(value);
                break;
            case "displayCostPrice":
                this.setDisplayCostPrice(StringUtils.parseDouble(value));
                break;
            case "sizeName":
                this.setSizeName(value);
                break;
            case "POQuantityOrdered":
                this.setPOQuantityOrdered(StringUtils.parseDouble(value));
                break;
            case "productValue":
                this.setProductValue(StringUtils.parseDouble(value));
                break;
            case "displayQuantityOrdered":
                this.setDisplayQuantityOrdered(StringUtils.parseDouble(value));
                break;
            case "oldQuantity":
                this.setOldQuantity(StringUtils.parseDouble(value));
                break;
            case "priceIncludesTaxes":
                this.setPriceIncludesTaxes(StringUtils.parseBoolean(value));
                break;
            case "remarks":
                this.setRemarks(value);
                break;
            case "categoryID":
                this.setCategoryID(StringUtils.parseInt(value));
                break;
            case "taxableValue":
                this.setTaxableValue(StringUtils.parseDouble(value));
                break;
            case "displayProductActualPrice":
                this.setDisplayProductActualPrice(StringUtils.parseDouble(value));
                break;
            case "displayQuantity":
                this.setDisplayQuantity(StringUtils.parseDouble(value));
                break;
            case "productActualPrice":
                this.setProductActualPrice(StringUtils.parseDouble(value));
                break;
            case "itemSales":
                this.setItemSales(StringUtils.parseDouble(value));
                break;

            // Unknown names, and names without a case here such as initialTitle or colorCode, are
            // ignored silently instead of raising an error.
            default:
                break;
        }
    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Because a Parcel stores no
     * field names, adding, removing or reordering a field on only one side shifts every later read
     * and corrupts the object.
     */
    protected StockProduct(Parcel in) {
        productID = in.readInt();
        variantID = in.readInt();
        vendorID = in.readInt();
        quantity = in.readDouble();
        newQuantity = in.readDouble();
        costPrice = in.readDouble();
        displayCostPrice = in.readDouble();
        status = in.readString();
        remarks = in.readString();
        productName = in.readString();
        variantName = in.readString();
        barcode = in.readString();
        oldQuantity = in.readDouble();
        displayQuantity = in.readDouble();
        displayUnitName = in.readString();
        displayUnitID = in.readInt();
        unitName = in.readString();
        unitID = in.readInt();
        sizeName = in.readString();
        MRPPerUnit = in.readDouble();
        // A 0x01 byte means a list follows and is read into a new ArrayList. Any other byte leaves
        // the field null, matching the 0x00 that writeToParcel writes for a null list.
        if (in.readByte() == 0x01) {
            taxes = new ArrayList<Tax>();
            in.readList(taxes, Tax.class.getClassLoader());
        } else {
            taxes = null;
        }
        if (in.readByte() == 0x01) {
            stockCustomAttributesList = new ArrayList<StockCustomAttributes>();
            in.readList(stockCustomAttributesList, StockCustomAttributes.class.getClassLoader());
        } else {
            stockCustomAttributesList = null;
        }
        // Any non-zero byte reads as true; writeToParcel only ever writes 0x01 or 0x00.
        priceIncludesTaxes = in.readByte() != 0x00;
        productBasePrice = in.readDouble();
        productActualPrice = in.readDouble();
        productValue = in.readDouble();
        taxableValue = in.readDouble();
        discountValues = in.readDouble();
        discountTotalValue = in.readDouble();
        itemSales = in.readDouble();
        purchaseOrderSubID = in.readInt();
        if (in.readByte() == 0x01) {
            discounts = new ArrayList<Discount2>();
            in.readList(discounts, Discount2.class.getClassLoader());
        } else {
            discounts = null;
        }

        // Follows the discounts flag and list, in the same position where writeToParcel puts it.
        quantityOrdered = in.readDouble();
        POQuantityOrdered = in.readDouble();
        displayQuantityOrdered = in.readDouble();
        displayProductActualPrice = in.readDouble();
        displaySoldIn = in.readString();
        displaySoldInUnit = in.readInt();
        soldIn = in.readString();
        soldInUnit = in.readInt();
        orderTimeLocal = in.readString();
        enableProductGroup = in.readByte() != 0x00;
        inventoryAmount = in.readDouble();
        initialTitle = in.readString();
        colorCode = in.readString();
        sku = in.readString();
        HSNOrSACCode = in.readString();
        brandID = in.readInt();
        brandName = in.readString();
        categoryID = in.readInt();
        categoryName = in.readString();
        // quantityFulfilled is last on both sides, so a new field can go after it only if it is
        // added at the end of writeToParcel as well.
        quantityFulfilled = in.readDouble();
    }

    /**
     * Returns 0 because no file descriptors or other special objects are written into the Parcel.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field in a fixed order that the Parcel constructor reads back one for one.
     * writeString accepts null, so null strings such as sku survive the round trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(productID);
        dest.writeInt(variantID);
        dest.writeInt(vendorID);
        dest.writeDouble(quantity);
        dest.writeDouble(newQuantity);
        dest.writeDouble(costPrice);
        dest.writeDouble(displayCostPrice);
        dest.writeString(status);
        dest.writeString(remarks);
        dest.writeString(productName);
        dest.writeString(variantName);
        dest.writeString(barcode);
        dest.writeDouble(oldQuantity);
        dest.writeDouble(displayQuantity);
        dest.writeString(displayUnitName);
        dest.writeInt(displayUnitID);
        dest.writeString(unitName);
        dest.writeInt(unitID);
        dest.writeString(sizeName);
        dest.writeDouble(MRPPerUnit);
        // Lists are preceded by a presence byte, 0x00 for null and 0x01 for present, so the reader
        // knows whether to expect list data. Each element is then written by writeList according
        // to its own type.
        if (taxes == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(taxes);
        }
        if (stockCustomAttributesList == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(stockCustomAttributesList);
        }
        // Booleans are stored as one byte, because the reader checks the byte against 0x00.
        dest.writeByte((byte) (priceIncludesTaxes ? 0x01 : 0x00));
        dest.writeDouble(productBasePrice);
        dest.writeDouble(productActualPrice);
        dest.writeDouble(productValue);
        dest.writeDouble(taxableValue);
        dest.writeDouble(discountValues);
        dest.writeDouble(discountTotalValue);
        dest.writeDouble(itemSales);
        dest.writeInt(purchaseOrderSubID);
        if (discounts == null) {
            dest.writeByte((byte) (0x00));
        } else {
            dest.writeByte((byte) (0x01));
            dest.writeList(discounts);
        }

        dest.writeDouble(quantityOrdered);
        dest.writeDouble(POQuantityOrdered);
        dest.writeDouble(displayQuantityOrdered);
        dest.writeDouble(displayProductActualPrice);
        dest.writeString(displaySoldIn);
        dest.writeInt(displaySoldInUnit);
        dest.writeString(soldIn);
        dest.writeInt(soldInUnit);
        dest.writeString(orderTimeLocal);
        dest.writeByte((byte) (enableProductGroup ? 0x01 : 0x00));
        dest.writeDouble(inventoryAmount);
        dest.writeString(initialTitle);
        dest.writeString(colorCode);
        dest.writeString(sku);
        dest.writeString(HSNOrSACCode);
        dest.writeInt(brandID);
        dest.writeString(brandName);
        dest.writeInt(categoryID);
        dest.writeString(categoryName);
        dest.writeDouble(quantityFulfilled);
    }

    /**
     * Android finds this public static CREATOR by name when it rebuilds a StockProduct from a
     * Parcel, for example from Intent extras. createFromParcel hands the Parcel to the protected
     * constructor.
     */
    @SuppressWarnings("unused")
    public static final Parcelable.Creator<StockProduct> CREATOR = new Parcelable.Creator<StockProduct>() {
        @Override
        public StockProduct createFromParcel(Parcel in) {
            return new StockProduct(in);
        }

        // Returns an array of the requested size with all entries null, so the framework can
        // allocate typed arrays of StockProduct.
        @Override
        public StockProduct[] newArray(int size) {
            return new StockProduct[size];
        }
    };

}
