/*
 * Holds per-store app settings: store, printer and payment ids, a device id, an order prefix and a
 * set of feature switches. All of them are plain fields with getters and setters, and the class
 * does no parsing or parceling. A fresh instance has every id at -1, every text field empty and
 * every switch off. Some accessor names differ from the fields they read and write, as noted at
 * those methods.
 */
package com.ixvefen.application.mpos.models;

public class StoreSettings {
    /**
     * -1 is the starting value for the three ids until a setter assigns one.
     */
    int storeID = -1;
    int printer = -1;
    int payment = -1;
    boolean showImageOnApp = false;
    boolean allowOpenBill = false;
    boolean allowOpenItem = false;
    boolean allowVariablePricing = false;
    boolean showProductsOnHomePage = false;
    /**
     * Starts empty rather than null, as does customOrderPrefix.
     */
    String deviceID = "";
    boolean isInventoryManaged = false;
    boolean disableRoundingOfFinalAmount = false;
    boolean showBillingUserOnPayment = false;
    boolean enableProformaInvoice = false;
    boolean askQuantityOnProductClick = false;
    boolean enableStockAlert = false;
    boolean enableVoucherValidation = false;
    /**
     * The only boxed switch. It starts false but accepts null, and getShowZeroQuantityProducts
     * returns it as a Boolean, so a caller that unboxes a null value gets a NullPointerException.
     */
    Boolean showZeroQuantityProducts = false;
    String customOrderPrefix = "";
    boolean manageStoreAndBatch = false;
    boolean disableAutomaticPrint = false;
    boolean mandateCustomerInfoInOrder = false;

    public int getStoreID() {
        return storeID;
    }

    public void setStoreID(int storeID) {
        this.storeID = storeID;
    }

    public int getPrinter() {
        return printer;
    }

    public void setPrinter(int printer) {
        this.printer = printer;
    }

    public int getPayment() {
        return payment;
    }

    public void setPayment(int payment) {
        this.payment = payment;
    }

    public boolean isShowImageOnApp() {
        return showImageOnApp;
    }

    public void setShowImageOnApp(boolean showImageOnApp) {
        this.showImageOnApp = showImageOnApp;
    }

    public boolean isAllowVariablePricing() {
        return allowVariablePricing;
    }

    public void setAllowVariablePricing(boolean allowVariablePricing) {
        this.allowVariablePricing = allowVariablePricing;
    }


    public boolean isAllowOpenItem() {
        return allowOpenItem;
    }

    public void setAllowOpenItem(boolean allowOpenItem) {
        this.allowOpenItem = allowOpenItem;
    }


    public boolean isAllowOpenBill() {
        return allowOpenBill;
    }

    public void setAllowOpenBill(boolean allowOpenBill) {
        this.allowOpenBill = allowOpenBill;
    }

    public boolean isShowProductsOnHomePage() {
        return showProductsOnHomePage;
    }

    public void setShowProductsOnHomePage(boolean showProductsOnHomePage) {
        this.showProductsOnHomePage = showProductsOnHomePage;
    }

    /**
     * Reads the field isInventoryManaged, although the accessor pair drops the final "d" and the
     * "is" of the field name.
     */
    public boolean isInventoryManage() {
        return isInventoryManaged;
    }

    /**
     * Writes isInventoryManaged, the field read by isInventoryManage.
     */
    public void setInventoryManage(boolean inventoryManage) {
        isInventoryManaged = inventoryManage;
    }

    public boolean isDisableRoundingOfFinalAmount() {
        return disableRoundingOfFinalAmount;
    }

    public void setDisableRoundingOfFinalAmount(boolean disableRoundingOfFinalAmount) {
        this.disableRoundingOfFinalAmount = disableRoundingOfFinalAmount;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public boolean isShowBillingUserOnPayment() {
        return showBillingUserOnPayment;
    }

    public void setShowBillingUserOnPayment(boolean showBillingUserOnPayment) {
        this.showBillingUserOnPayment = showBillingUserOnPayment;
    }

    public boolean isEnableProformaInvoice() {
        return enableProformaInvoice;
    }

    public void setEnableProformaInvoice(boolean enableProformaInvoice) {
        this.enableProformaInvoice = enableProformaInvoice;
    }

    public boolean isAskQuantityOnProductClick() {
        return askQuantityOnProductClick;
    }

    public void setAskQuantityOnProductClick(boolean askQuantityOnProductClick) {
        this.askQuantityOnProductClick = askQuantityOnProductClick;
    }

    public boolean isEnableStockAlert() {
        return enableStockAlert;
    }

    public void setEnableStockAlert(boolean enableStockAlert) {
        this.enableStockAlert = enableStockAlert;
    }

    public String getCustomOrderPrefix() {
        return customOrderPrefix;
    }

    public void setCustomOrderPrefix(String customOrderPrefix) {
        this.customOrderPrefix = customOrderPrefix;
    }

    public boolean isEnableVoucherValidation() {
        return enableVoucherValidation;
    }

    public void setEnableVoucherValidation(boolean enableVoucherValidation) {
        this.enableVoucherValidation = enableVoucherValidation;
    }

    /**
     * Returns the boxed value unchanged, which may be null if a caller stored null.
     */
    public Boolean getShowZeroQuantityProducts() {
        return showZeroQuantityProducts;
    }

    public void setShowZeroQuantityProducts(Boolean showZeroQuantityProducts) {
        this.showZeroQuantityProducts = showZeroQuantityProducts;
    }

    public boolean isManageStoreAndBatch() {
        return manageStoreAndBatch;
    }

    public void setManageStoreAndBatch(boolean manageStoreAndBatch) {
        this.manageStoreAndBatch = manageStoreAndBatch;
    }

    /**
     * Returns mandateCustomerInfoInOrder, despite the shorter accessor name.
     */
    public boolean isCustomerInfo() {
        return mandateCustomerInfoInOrder;
    }

    /**
     * Writes mandateCustomerInfoInOrder, the only field this pair touches.
     */
    public void setCustomerInfo(boolean customerInfo) {
        this.mandateCustomerInfoInOrder = customerInfo;
    }

    /**
     * disableAutomaticPrint, like the other primitive switches, is false on a new instance until
     * this setter changes it.
     */
    public boolean isDisableAutomaticPrint() {
        return disableAutomaticPrint;
    }

    public void setDisableAutomaticPrint(boolean disableAutomaticPrint) {
        this.disableAutomaticPrint = disableAutomaticPrint;
    }
}
