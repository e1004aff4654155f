/*
 * Every store, update, delete and set method builds at most one ContentValues row and inserts it
 * into catalogueSyncTable through the DatabaseHelper instance obtained from QBApp. Each row
 * carries an epoch-millisecond fieldID, an ApiUrls endpoint chosen from the action, the caller's
 * payload in fieldInformation, the entity id in logID, the action in operations, a table label in
 * tableName and, except for fingerprint rows, an operationTime. Insert failures are logged through
 * ErrorHelper and never rethrown, so callers cannot tell from the call whether a row was queued.
 * The check methods and getUnSyncedCatalogCount read back rows whose isSync is "0", a column that
 * none of these inserts writes.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

import net.sqlcipher.database.SQLiteDatabase;

/**
 * Queues local changes in catalogueSyncTable so they can be sent to the server later.
 */
public class SyncQueueStore {

    /**
     * Queues a category change under the label "category". Any actionType other than "insert"
     * (compared ignoring case), such as "update" or "delete", gets the edit-category URL. A null
     * actionType throws NullPointerException before the try block, so it reaches the caller
     * instead of being logged.
     */
    public static void storeCategoryInDB(String categoryId,String actionType,String category){
        ContentValues contentValues = new ContentValues();
        // fieldID is the epoch time in milliseconds when the change is queued, so it grows with
        // call order. Two calls within the same millisecond receive the same value.
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddCategoryUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditCategoryUrl());
        }
        contentValues.put("fieldInformation", category);
        contentValues.put("logID", categoryId);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "category");
        // This row takes operationTime from CommonUtils.getCurrentDate. The product, product
        // price, cash, currency, session and ledger rows use getCurrentDateTime instead.
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        // Any exception from the insert is caught and only its message is logged. The method
        // returns normally whether or not the insert succeeded.
        try {
            // All methods write to this one SQLite table. Entity types are told apart only by the
            // tableName column each row carries.
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Uses the same row layout as storeCategoryInDB, labelled "subCategory". An actionType equal
     * to "insert" (ignoring case) selects the add sub-category URL; any other value selects the
     * edit URL.
     */
    public static void storeSubCategoryInDB(String subCategoryId,String actionType,String category){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddSubCategoryUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditSubCategoryUrl());
        }
        contentValues.put("fieldInformation", category);
        contentValues.put("logID", subCategoryId);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "subCategory");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }
    /**
     * Queues a modifier group change labelled "modifierGroups". "insert" selects the add URL and
     * every other action the edit URL. deleteModifierGroup queues group rows against a separate
     * delete endpoint.
     */
    public static void storeModifierGroup(String modifierGroupID, String actionType, String modifierGroup){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddModifierGroupUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditModifierGroupUrl());
        }
        contentValues.put("fieldInformation", modifierGroup);
        contentValues.put("logID", modifierGroupID);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "modifierGroups");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }
    /**
     * Queues a modifier change labelled "modifiers", with the add or edit modifier URL chosen by
     * whether actionType is "insert". deleteModifier uses its own delete endpoint instead.
     */
    public static void storeModifiers(String modifierID, String actionType, String modifier){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddModifierUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditModifierUrl());
        }
        contentValues.put("fieldInformation", modifier);
        contentValues.put("logID",modifierID);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "modifiers");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Queues a brand change labelled "brand". "insert" selects the add-brand URL; anything else,
     * including a delete action, selects the edit-brand URL.
     */
    public static void storeBrandInDb(String brandId,String actionType,String brand){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddBrandUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditBrandUrl());
        }
        contentValues.put("fieldInformation", brand);
        contentValues.put("logID", brandId);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "brand");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * These are the rows isAllProductSync checks, matched by the fixed label "products". Their
     * operationTime carries date and time through getCurrentDateTime.
     */
    public static void storeProductINDb(String productId,String actionType,String product){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddProductUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditProductUrl());
        }
        contentValues.put("fieldInformation", product);
        contentValues.put("logID", productId);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "products");
        contentValues.put("operationTime", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }
    /**
     * Queues a product price assignment. The URL is always the assign-product endpoint and
     * operations is fixed to "update", so there is no insert/edit branch. The row is labelled
     * "productPrice", which isAllProductSync does not count because it matches only "products".
     */
    public static void storeProductPriceINDb(String productId,String product){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        contentValues.put("fieldURL", ApiUrls.getAssignProductUrl());
        contentValues.put("fieldInformation", product);
        contentValues.put("logID", productId);
        contentValues.put("operations", "update");
        contentValues.put("tableName", "productPrice");
        contentValues.put("operationTime", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }
    /**
     * Queues a print count update only when AppPreferences.getUpdatePrintCount() returns true;
     * otherwise the call does nothing. These rows are labelled "orderInformation", the one label
     * isAllCatalogSync excludes, while getUnSyncedCatalogCount still counts them.
     */
    public static void storePrintCount(String logId,String actionType,String information){
        if (AppPreferences.getUpdatePrintCount()) {
            ContentValues contentValues = new ContentValues();
            contentValues.put("fieldID", System.currentTimeMillis());
            contentValues.put("fieldURL", ApiUrls.getPrintCountUpdateUrl());
            contentValues.put("fieldInformation", information);
            contentValues.put("logID", logId);
            contentValues.put("operations", actionType);
            contentValues.put("tableName", "orderInformation");
            contentValues.put("operationTime", CommonUtils.getCurrentDate());
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception",ex.getMessage());
            }
        }
    }

    /**
     * Queues a tax change labelled "taxes"; "insert" picks the add-tax URL and any other action
     * the edit-tax URL.
     */
    public static void storeTax(String taxId, String actionType, String taxes){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddTaxUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditTaxUrl());
        }
        contentValues.put("fieldInformation", taxes);
        contentValues.put("logID", taxId);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "taxes");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }
    /**
     * Queues a charge change labelled "additionalCharges"; "insert" picks the add-charge URL and
     * any other action the edit-charge URL.
     */
    public static void storeCharges(String chargesId, String actionType, String charges){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddChargeUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditChargeUrl());
        }
        contentValues.put("fieldInformation", charges);
        contentValues.put("logID", chargesId);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "additionalCharges");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }
    /**
     * Queues a discount change labelled "discountMaster"; "insert" picks the add-discount URL and
     * any other action the edit-discount URL.
     */
    public static void storeDiscounts(String discountID, String actionType, String discounts){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddDiscountUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditDiscountUrl());
        }
        contentValues.put("fieldInformation", discounts);
        contentValues.put("logID", discountID);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "discountMaster");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Roles always use the edit-role URL whatever actionType is. actionType is only recorded in
     * operations.
     */
    public static void storeRoles(String roleID, String actionType, String roles){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        contentValues.put("fieldURL", ApiUrls.getEditRoleUrl());
        contentValues.put("fieldInformation", roles);
        contentValues.put("logID", roleID);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "roles");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Always queued against the store info update URL under the label "listStores". actionType
     * does not affect the endpoint and is only recorded.
     */
    public static void storeOutletInfoUpdate(String outletID, String actionType, String outletData){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        contentValues.put("fieldURL", ApiUrls.getStoreInfoUpdateUrl());
        contentValues.put("fieldInformation", outletData);
        contentValues.put("logID", outletID);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "listStores");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Always queued against the chain info update URL under the label "listChains". actionType is
     * only recorded.
     */
    public static void storeChainInfoUpdate(String chainId, String actionType, String chainData){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        contentValues.put("fieldURL", ApiUrls.getChainInfoUpdateUrl());
        contentValues.put("fieldInformation", chainData);
        contentValues.put("logID", chainId);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "listChains");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Returns false when at least one row labelled "products" still has isSync "0", and true
     * otherwise, including when no product rows exist. For example, two product rows with isSync
     * "1" and "0" give a count of 1, so the result is false. Query failures are not caught here
     * and propagate through the declared Exception.
     */
    public static boolean isAllProductSync() throws Exception {
        boolean returnValue = true;
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "tableName = ? AND isSync = ? ", new String[]{ "products","0" }, null);
        if(cursor != null && cursor.getCount() > 0){
            if(cursor.getCount() > 0){
                returnValue = false;
            }else{
                returnValue = true;
            }
            cursor.close();
        }else {
            cursor.close();
        }
        return returnValue;
    }
    /**
     * Queues a measurement unit change labelled "measurementUnits"; "insert" picks the add URL and
     * every other action the edit URL.
     */
    public static void storeMeasurementUnitInDB(String measurementUnitId,String actionType,String measurementUnit){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getAddMeasurementUnitUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getEditMeasurementUnitUrl());
        }
        contentValues.put("fieldInformation", measurementUnit);
        contentValues.put("logID", measurementUnitId);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "measurementUnits");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Returns false when any row of any label except "orderInformation" has isSync "0".
     * Fingerprint, session, cash and ledger rows count too, because only that one label is
     * filtered out. For example, a single pending "orderInformation" row and nothing else gives
     * true.
     */
    public static boolean isAllCatalogSync() throws Exception {
        boolean returnValue = true;
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName !=? ", new String[]{ "0", "orderInformation"}, null);
        if(cursor != null && cursor.getCount() > 0){
            if(cursor.getCount() > 0){
                returnValue = false;
            }else{
                returnValue = true;
            }
            cursor.close();
        }else {
            cursor.close();
        }
        return returnValue;
    }

    /**
     * Reads prescriptionInfo, not the sync queue. It looks for rows whose orderID equals
     * prescriptionId and whose isSync is "0"; any such row gives false. An id with no rows at all
     * gives true.
     */
    public static boolean isPrescriptionSynced(String prescriptionId) throws Exception {
        boolean returnValue = true;
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("prescriptionInfo", null, "orderID = ? AND isSync = ?", new String[]{ prescriptionId, "0" }, null);
        if(cursor != null && cursor.getCount() > 0){
            if(cursor.getCount() > 0){
                returnValue = false;
            }else{
                returnValue = true;
            }
            cursor.close();
        }else {
            cursor.close();
        }
        return returnValue;
    }

    /**
     * Queues a generic removal under whatever table label the caller passes. fieldURL is set only
     * when actionType equals "delete" (ignoring case). For any other action the row is inserted
     * with no fieldURL value from this code.
     */
    public static void removeEntity(String entityID, String tableType, String actionType, String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("delete")) {
            contentValues.put("fieldURL", ApiUrls.getRemoveEntityUrl());
        }
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", entityID);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", tableType);
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Works like removeEntity but with the modifier delete endpoint. A non-"delete" operation
     * again leaves fieldURL unset, and tableName comes from the caller rather than being fixed to
     * "modifiers".
     */
    public static void deleteModifier(String logId, String tableName, String operation, String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(operation.equalsIgnoreCase("delete")) {
            contentValues.put("fieldURL", ApiUrls.getDeleteModifierAPI());
        }
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", logId);
        contentValues.put("operations", operation);
        contentValues.put("tableName", tableName);
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Works like deleteModifier but with the modifier group delete endpoint. fieldURL is set only
     * for "delete", and the table label is supplied by the caller.
     */
    public static void deleteModifierGroup(String logId, String tableName, String operation, String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(operation.equalsIgnoreCase("delete")) {
            contentValues.put("fieldURL", ApiUrls.getDeleteModifierGroupAPI());
        }
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", logId);
        contentValues.put("operations", operation);
        contentValues.put("tableName", tableName);
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Combo rows have three outcomes: "insert" selects the create URL, "delete" the combo delete
     * URL, and any other value, such as "update", the edit URL. All are labelled "comboGroups".
     */
    public static void storeComboInDb(String comboID, String actionType, String combo){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(actionType.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getCreateComboUrl());
        }else if(actionType.equalsIgnoreCase("delete")){
            contentValues.put("fieldURL", ApiUrls.getComboDeleteUrl());
        } else{
            contentValues.put("fieldURL", ApiUrls.getEditComboUrl());
        }
        contentValues.put("fieldInformation", combo);
        contentValues.put("logID", comboID);
        contentValues.put("operations", actionType);
        contentValues.put("tableName", "comboGroups");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Queues a punch record. Only "punch_in" (ignoring case) selects the punch-in URL; every other
     * operation selects the punch-out URL. logID receives the integer user_id. Unlike every other
     * method here, this one puts no operationTime.
     */
    public static void sendFingerPrintData(int user_id,String table_name,String operation,String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(operation.equalsIgnoreCase("punch_in")) {
            contentValues.put("fieldURL", ApiUrls.getPunchInUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getPunchOutUrl());
        }
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", user_id);
        contentValues.put("operations", operation);
        contentValues.put("tableName",table_name);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Always uses the update-price URL. pageId becomes logID, and tableName and operation are
     * stored unchanged.
     */
    public static void updatePrice(String pageId, String tableName, String operation, String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        contentValues.put("fieldURL", ApiUrls.getUpdatePriceUrl());
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", pageId);
        contentValues.put("operations", operation);
        contentValues.put("tableName",tableName);
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Always uses the cash management URL with a date-and-time operationTime. The caller supplies
     * the table label and operation.
     */
    public static void updateCashDeclaration(String pageId, String tableName, String operation, String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        contentValues.put("fieldURL", ApiUrls.getStoreCashManagementUrl());
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", pageId);
        contentValues.put("operations", operation);
        contentValues.put("tableName",tableName);
        contentValues.put("operationTime", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Always uses the multi-currency validation URL with a date-and-time operationTime. pageId,
     * tableName and operation pass through as given.
     */
    public static void updateCurrencyValidation(String pageId, String tableName, String operation, String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        contentValues.put("fieldURL", ApiUrls.getMultiCurrencyValidationUrl());
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", pageId);
        contentValues.put("operations", operation);
        contentValues.put("tableName",tableName);
        contentValues.put("operationTime", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * The boolean, not operation, picks the endpoint: true gives the start-session URL and false
     * the end-session URL. operation is only recorded.
     */
    public static void insertDeviceSession(String pageId, String tableName, String operation, String information, boolean isBeginSession){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(isBeginSession) {
            contentValues.put("fieldURL", ApiUrls.getDeviceStartSessionUrl());
        }else{
            contentValues.put("fieldURL", ApiUrls.getDeviceEndSessionUrl());
        }
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", pageId);
        contentValues.put("operations", operation);
        contentValues.put("tableName",tableName);
        contentValues.put("operationTime", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Chooses among three ledger endpoints by operation, compared ignoring case. "delete" is
     * tested first, then "update"; anything else, such as "insert", falls through to the
     * add-ledger URL.
     */
    public static void setKhataleder(String pageId, String tableName, String operation, String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(operation.equalsIgnoreCase("delete")){
            contentValues.put("fieldURL", ApiUrls.deleteCustomerLedgerTransaction());
        }else if(operation.equalsIgnoreCase("update")){
            contentValues.put("fieldURL", ApiUrls.updateCustomerLedgerTransaction());
        }else {
            contentValues.put("fieldURL", ApiUrls.getAddCustomerLedger());
        }
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", pageId);
        contentValues.put("operations", operation);
        contentValues.put("tableName",tableName);
        contentValues.put("operationTime", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * "delete" (ignoring case) selects the ledger image delete URL. Every other operation selects
     * the ledger images URL.
     */
    public static void setKhataImages(String pageId, String tableName, String operation, String information){
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if(operation.equalsIgnoreCase("delete")){
            contentValues.put("fieldURL", ApiUrls.DeleteCustomerLedgerImages());
        }else {
            contentValues.put("fieldURL", ApiUrls.getCustomerLedgerImages());
        }
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", pageId);
        contentValues.put("operations", operation);
        contentValues.put("tableName",tableName);
        contentValues.put("operationTime", CommonUtils.getCurrentDateTime());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }



    /**
     * Counts every row in catalogueSyncTable whose isSync is '0', with no label filter, so pending
     * "orderInformation" rows are included here even though isAllCatalogSync ignores them. It uses
     * the given context and the helper's database field directly rather than QBApp. Exceptions are
     * printed and swallowed, and the method returns whatever count was read, 0 if none.
     */
    public static Integer getUnSyncedCatalogCount(Context context) {
        int val = 0;


        SQLiteDatabase sqLiteDatabase = null;
        try {
            sqLiteDatabase = DatabaseHelper.getsInstance(context)
                    .database;
            // The read runs inside a transaction, and the finally block ends it whenever the
            // database reference is non-null. setTransactionSuccessful is reached only after the
            // query and count read finish without error.
            sqLiteDatabase.beginTransaction();

            Cursor cursor = sqLiteDatabase
                    .rawQuery("select count(*) from catalogueSyncTable where isSync='0'", null);

            if (cursor != null) {
                // count(*) always yields exactly one row, so moving to the first row and reading
                // column 0 gives the total.
                cursor.moveToFirst();
                val = cursor.getInt(0);
                cursor.close();
            }
            sqLiteDatabase.setTransactionSuccessful();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (sqLiteDatabase != null) {
                sqLiteDatabase.endTransaction();
            }
        }
        // The int count is boxed into the Integer return type.
        return val;
    }

}
