/*
 * Holds one line of an order as a mutable bean: the product and its variant, ordered and voided
 * quantities, price and tax figures, and lists of taxes, charges, discounts, modifiers, combo
 * products and reservation attributes. The no-argument constructor gives every field a non-null
 * starting value, with -1 for IDs and empty strings and lists elsewhere. The two copying
 * constructors build a line from an OrderItem or from another OrderLineItem, but they leave
 * several fields at Java defaults instead. So a line's starting values depend on which constructor
 * made it, and code that tests for the -1 or empty markers must allow for that.
 */
package com.ixvefen.application.mpos.models;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields are package-private, so classes in this package can read and write them without the
 * accessors, and the accessors themselves add no checks or conversions.
 */
public class OrderLineItem {
    /**
     * -1 marks an unset ID only when the no-argument constructor made the line; the copying
     * constructors take whatever value the source holds.
     */
    int orderSubID, productID;
    /**
     * Boxed, unlike quantityOrdered, so it holds null if a setter or a copied source passes null,
     * and unboxing it then throws NullPointerException.
     */
    Double voidQuantity;
    String Status, voidTimeLocal, voidRemarks;
    List<AccountingEntry> accountList;
    /**
     * Also boxed; these start at 0.0 only in the no-argument constructor and otherwise hold the
     * source's values, null included.
     */
    Double productValue, taxableValue;
    String productName;
    String productType;
    String sizeName;
    /**
     * The OrderItem constructor never assigns these, so a line built from an OrderItem reads 0.0
     * for both discount figures whatever the source held.
     */
    double productBasePrice , discountValues, updatedDiscountValue;
    int variantID;
    List<Tax> taxes;
    List<AdditionalCharge> additionalCharges;
    List<Discount> discounts;
    /**
     * In the OrderItem constructor itemSales is read from getItemsSales, a getter whose name
     * differs from this class's getItemSales.
     */
    Double additionalChargeValue, itemSales;
    /**
     * Primitive, so unlike voidQuantity it can never be null and reads 0.0 when nothing set it.
     */
    double quantityOrdered;
    String HSNOrSACCode;
    int batchVariantID;
    String batchVariantName;
    /**
     * A stored figure, not computed from modifiersList; nothing in this class keeps the two in
     * step, so callers that change the modifiers must update it themselves.
     */
    double totalModifierValue;
    /**
     * These are -1 and empty strings from the no-argument constructor but 0 and null from either
     * copying constructor. For example, a check such as comboGroupID == -1 is true for a fresh
     * line and false for a copied one.
     */
    int comboGroupID, comboProductID;
    String comboGroupName, comboProductName;
    List<Modifier> modifiersList;
    /**
     * Declared as ArrayList rather than List, so setComboProductsList accepts only an ArrayList.
     */
    ArrayList<OrderItem2> comboProductsList;
    List<ReservationAttribute> reservationList;
    double MRP;
    String printerIDs;
    boolean isOpenItem;
    /**
     * Has a getter but no setter: only the constructors assign it, with -1 in the no-argument one
     * and the source's number in the copying ones.
     */
    int kotNumber;
    String variantName;
    double productActualPrice;
    String weight, weightUnit;

    public void setOrderSubID(int orderSubID) {
        this.orderSubID = orderSubID;
    }

    public void setProductID(int productID) {
        this.productID = productID;
    }

    public void setVoidQuantity(Double voidQuantity) {
        this.voidQuantity = voidQuantity;
    }

    public void setStatus(String status) {
        Status = status;
    }

    public void setVoidTimeLocal(String voidTimeLocal) {
        this.voidTimeLocal = voidTimeLocal;
    }

    public void setVoidRemarks(String voidRemarks) {
        this.voidRemarks = voidRemarks;
    }

    public void setAccountList(List<AccountingEntry> accountList) {
        this.accountList = accountList;
    }

    public void setProductValue(Double productValue) {
        this.productValue = productValue;
    }

    public void setTaxableValue(Double taxableValue) {
        this.taxableValue = taxableValue;
    }

    public int getOrderSubID() {
        return orderSubID;
    }

    public int getProductID() {
        return productID;
    }

    public Double getVoidQuantity() {
        return voidQuantity;
    }

    public String getStatus() {
        return Status;
    }

    public String getVoidTimeLocal() {
        return voidTimeLocal;
    }

    public String getVoidRemarks() {
        return voidRemarks;
    }

    /**
     * Like every list getter here, this returns the live list, so adding to or removing from the
     * result changes this line item.
     */
    public List<AccountingEntry> getAccountList() {
        return accountList;
    }

    public Double getTaxableValue() {
        return taxableValue;
    }

    public Double getProductValue() {
        return productValue;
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

    public String getSizeName() {
        return sizeName;
    }

    public void setSizeName(String sizeName) {
        this.sizeName = sizeName;
    }

    public double getProductBasePrice() {
        return productBasePrice;
    }

    public void setProductBasePrice(double productBasePrice) {
        this.productBasePrice = productBasePrice;
    }

    public double getDiscountValues() {
        return discountValues;
    }

    public void setDiscountValues(double discountValues) {
        this.discountValues = discountValues;
    }

    public double getUpdatedDiscountValue() {
        return updatedDiscountValue;
    }

    public void setUpdatedDiscountValue(double updatedDiscountValue) {
        this.updatedDiscountValue = updatedDiscountValue;
    }

    public int getVariantID() {
        return variantID;
    }

    public void setVariantID(int variantID) {
        this.variantID = variantID;
    }

    public List<Tax> getTaxes() {
        return taxes;
    }

    public void setTaxes(List<Tax> taxes) {
        this.taxes = taxes;
    }

    public List<AdditionalCharge> getAdditionalCharges() {
        return additionalCharges;
    }

    public void setAdditionalCharges(List<AdditionalCharge> additionalCharges) {
        this.additionalCharges = additionalCharges;
    }

    public List<Discount> getDiscounts() {
        return discounts;
    }

    public void setDiscounts(List<Discount> discounts) {
        this.discounts = discounts;
    }

    public Double getAdditionalChargeValue() {
        return additionalChargeValue;
    }

    public void setAdditionalChargeValue(Double additionalChargeValue) {
        this.additionalChargeValue = additionalChargeValue;
    }

    public Double getItemSales() {
        return itemSales;
    }

    public void setItemSales(Double itemSales) {
        this.itemSales = itemSales;
    }

    public double getQuantityOrdered() {
        return quantityOrdered;
    }

    public void setQuantityOrdered(double quantityOrdered) {
        this.quantityOrdered = quantityOrdered;
    }

    public String getHSNOrSACCode() {
        return HSNOrSACCode;
    }

    public void setHSNOrSACCode(String HSNOrSACCode) {
        this.HSNOrSACCode = HSNOrSACCode;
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

    public double getTotalModifierValue() {
        return totalModifierValue;
    }

    public void setTotalModifierValue(double totalModifierValue) {
        this.totalModifierValue = totalModifierValue;
    }

    public int getComboProductID() {
        return comboProductID;
    }

    public void setComboProductID(int comboProductID) {
        this.comboProductID = comboProductID;
    }

    public String getComboProductName() {
        return comboProductName;
    }

    public void setComboProductName(String comboProductName) {
        this.comboProductName = comboProductName;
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

    public List<Modifier> getModifiersList() {
        return modifiersList;
    }

    public void setModifiersList(List<Modifier> modifiersList) {
        this.modifiersList = modifiersList;
    }

    public ArrayList<OrderItem2> getComboProductsList() {
        return comboProductsList;
    }

    public void setComboProductsList(ArrayList<OrderItem2> comboProductsList) {
        this.comboProductsList = comboProductsList;
    }

    public List<ReservationAttribute> getReservationList() {
        return reservationList;
    }

    public void setReservationList(List<ReservationAttribute> reservationList) {
        this.reservationList = reservationList;
    }

    public double getMRP() {
        return MRP;
    }

    public void setMRP(double MRP) {
        this.MRP = MRP;
    }

    public int getKotNumber() {
        return kotNumber;
    }

    public String getVariantName() {
        return variantName;
    }

    public void setVariantName(String variantName) {
        this.variantName = variantName;
    }

    public double getProductActualPrice() {
        return productActualPrice;
    }

    public void setProductActualPrice(double productActualPrice) {
        this.productActualPrice = productActualPrice;
    }

    public String getPrinterIDs() {
        return printerIDs;
    }

    public void setPrinterIDs(String printerIDs) {
        this.printerIDs = printerIDs;
    }

    /**
     * The accessors drop the field's "is" prefix: isOpenItem() reads the flag and
     * setOpenItem(boolean) writes it.
     */
    public boolean isOpenItem() {
        return isOpenItem;
    }

    public void setOpenItem(boolean openItem) {
        isOpenItem = openItem;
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

    /**
     * Every reference field gets an empty string or a new empty list here and every ID gets -1, so
     * no getter on a freshly built line returns null.
     */
    public OrderLineItem() {
        this.orderSubID = -1;
        this.productID = -1;
        this.voidQuantity = 0.0;
        this.Status = "";
        this.voidTimeLocal = "";
        this.voidRemarks = "";
        this.accountList = new ArrayList<>();
        this.productValue = 0.0;
        this.taxableValue = 0.0;
        this.productName = "";
        this.productType = "";
        this.sizeName = "";
        this.productBasePrice = 0.0;
        this.discountValues = 0.0;
        this.updatedDiscountValue = 0.0;
        this.variantID = -1;
        this.taxes = new ArrayList<>();
        this.additionalCharges = new ArrayList<>();
        this.discounts = new ArrayList<>();
        this.additionalChargeValue = 0.0;
        this.itemSales = 0.0;
        this.quantityOrdered = 0.0;
        this.HSNOrSACCode = "";
        this.batchVariantID = -1;
        this.batchVariantName = "";
        this.totalModifierValue = 0.0;
        this.comboGroupID = -1;
        this.comboProductID = -1;
        this.comboGroupName = "";
        this.comboProductName = "";
        this.modifiersList = new ArrayList<>();
        this.comboProductsList = new ArrayList<>();
        this.reservationList = new ArrayList<>();
        this.MRP = 0.0;
        this.printerIDs = "";
        this.isOpenItem = false;
        this.kotNumber = -1;
        this.variantName = "";
        this.productActualPrice = 0.0;
        this.weight = "";
        this.weightUnit = "";
    }
    /**
     * Copies scalar and text values from an OrderItem. Fields it never assigns keep Java defaults:
     * discountValues, updatedDiscountValue, totalModifierValue and MRP are 0.0, comboGroupID and
     * comboProductID are 0, and the combo names are null.
     */
    public OrderLineItem(OrderItem orderItem) {
        this.orderSubID = orderItem.getOrderSubID();
        this.productID = orderItem.getProductID();
        this.voidQuantity = orderItem.getVoidQuantity();
        this.Status = orderItem.getStatus();
        this.voidTimeLocal = orderItem.getVoidTimeLocal();
        this.voidRemarks = orderItem.getVoidRemarks();
        // accountList, taxes, additionalCharges and discounts are new empty lists, so nothing from
        // the source is copied into them.
        this.accountList = new ArrayList<>();
        this.productValue = orderItem.getProductValue();
        this.taxableValue = orderItem.getTaxableValue();
        this.productName = orderItem.getProductName();
        this.productType = orderItem.getProductType();
        this.sizeName = orderItem.getSizeName();
        this.productBasePrice = orderItem.getProductBasePrice();
        this.variantID = orderItem.getVariantID();
        this.taxes = new ArrayList<>();
        this.additionalCharges = new ArrayList<>();
        this.discounts = new ArrayList<>();
        this.additionalChargeValue = orderItem.getAdditionalChargeValue();
        this.itemSales = orderItem.getItemsSales();
        this.quantityOrdered = orderItem.getQuantityOrdered();
        this.HSNOrSACCode = orderItem.getHSNOrSACCode();
        this.batchVariantID = orderItem.getBatchVariantID();
        this.batchVariantName = orderItem.getBatchVariantName();
        this.modifiersList = new ArrayList<>();
        this.kotNumber = orderItem.getKotNumber();
        this.printerIDs = orderItem.getPrinterIDs();
        this.variantName = orderItem.getVariantName();
        this.productActualPrice = orderItem.getProductActualPrice();
        // This replaces the empty list created a few steps earlier, so modifiersList ends up
        // holding whatever getOrderModifierList returns.
        this.modifiersList = orderItem.getOrderModifierList();
        this.comboProductsList = orderItem.getComboProductsList();
        this.reservationList = orderItem.getReservationList();
        this.isOpenItem = orderItem.isOpenItem();
        this.weight = orderItem.getWeight();
        this.weightUnit = orderItem.getWeightUnit();
    }
    /**
     * Copy constructor with the same rules as the OrderItem one: the four collections start empty
     * and the discount, modifier, MRP and combo fields keep Java defaults. productType and
     * printerIDs are taken from the source.
     */
    public OrderLineItem(OrderLineItem orderItem) {
        this.orderSubID = orderItem.getOrderSubID();
        this.productID = orderItem.getProductID();
        // The boxed Double values are copied as references, so a null in the source stays null in
        // the copy.
        this.voidQuantity = orderItem.getVoidQuantity();
        this.Status = orderItem.getStatus();
        this.voidTimeLocal = orderItem.getVoidTimeLocal();
        this.voidRemarks = orderItem.getVoidRemarks();
        this.accountList = new ArrayList<>();
        this.productValue = orderItem.getProductValue();
        this.taxableValue = orderItem.getTaxableValue();
        this.productName = orderItem.getProductName();
        this.productType = orderItem.getProductType();
        this.sizeName = orderItem.getSizeName();
        this.productBasePrice = orderItem.getProductBasePrice();
        this.variantID = orderItem.getVariantID();
        this.taxes = new ArrayList<>();
        this.additionalCharges = new ArrayList<>();
        this.discounts = new ArrayList<>();
        this.additionalChargeValue = orderItem.getAdditionalChargeValue();
        this.itemSales = orderItem.getItemSales();
        this.quantityOrdered = orderItem.getQuantityOrdered();
        this.HSNOrSACCode = orderItem.getHSNOrSACCode();
        this.batchVariantID = orderItem.getBatchVariantID();
        this.batchVariantName = orderItem.getBatchVariantName();
        this.modifiersList = new ArrayList<>();
        this.kotNumber = orderItem.getKotNumber();
        this.printerIDs = orderItem.getPrinterIDs();
        this.variantName = orderItem.getVariantName();
        this.productActualPrice = orderItem.getProductActualPrice();
        // The getters of this class return the fields themselves, so the copy and the source share
        // the same modifier, combo and reservation list objects, and changing one of those lists
        // changes both lines.
        this.modifiersList = orderItem.getModifiersList();
        this.comboProductsList = orderItem.getComboProductsList();
        this.reservationList = orderItem.getReservationList();
        this.isOpenItem = orderItem.isOpenItem();
        this.weight = orderItem.getWeight();
        this.weightUnit = orderItem.getWeightUnit();
    }
}
