/*
 * Stores discount master, product-map and time-slot rows from sync JSON in local tables, reads
 * them back as Discount, DiscountProductScope and DiscountTimeSlot models, and applies discounts
 * to a cart of OrderItems. Reads return only active rows, and some also check the date window and
 * the current time slot. applyDiscount is the entry point for pricing. It resets the shared static
 * state, adds dynamic bundle discounts, applies product-level discounts on a copy of the cart
 * sorted by price, and then applies order-level ones. Each applied discount is written into the
 * item's applied-discount list and discount value, after which the item's charges and tax are
 * recomputed. Separate sync helpers replace local discount and product IDs with server IDs in the
 * tables and in pending sync rows.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.DiscountProductScope;
import com.ixvefen.application.mpos.models.DiscountTimeSlot;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderItemSelection;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * {@link DiscountDao} manages the discount related database operations and applies discounts to cart items.
 */
public class DiscountDao {

    /**
     * Set by applyDiscount. getTargetItems and calculateDiscountableCount pass it to
     * DatabaseHelper, so those helpers depend on applyDiscount having run first in the same pass.
     */
    public static Context context;
    static Boolean isApplyingDiscounts = false;
    /**
     * applyDiscount replaces this with a new list on every run. applyProductDiscount appends
     * full-value (100) target discounts when the cart holds no selected target items, or fewer
     * target units than the deals earn, so callers can see which free items are still owed.
     */
    public static ArrayList<Discount> discountsToApply = new ArrayList<>();
    /**
     * Holds the total discount value each discount produced across the cart. setTotalDiscountValue
     * fills it only when combo discounts are disabled. applyDiscount clears it at the start and
     * later reapplies the discount with the largest total.
     */
    static HashMap<Discount, Double> discountTotals = new HashMap<>();
    static List<OrderItem> orderItems = new ArrayList<>();
    /**
     * Keyed by product ID and seeded with each cart item's ordered quantity. In combo-disabled
     * mode, the product-level passes lower each entry to the units a product discount did not
     * consume, and getApplicableTotal and order-level application use that value instead of the
     * ordered quantity.
     */
    public static HashMap<Integer, Double> adjustedQuantities = new HashMap<Integer, Double>();

    /**
     * Full refresh from a sync payload. All three tables are emptied of rows with discountID above
     * zero, so rows with zero or negative IDs survive. Each JSON object is then inserted with only
     * the keys that match table column names, and each value is read as a string and passed
     * through StringUtils.checkNull.
     */
    public static void storeInDB(JSONObject jsonObject) throws Exception {

        // optJSONArray returns null for an absent key, and the loops below call length() on each
        // array, so the payload must contain all three arrays.
        JSONArray discountArray = jsonObject.optJSONArray("discountMaster");
        JSONArray productmapArray = jsonObject.optJSONArray("discountProductMap");
        JSONArray discountSlotArray = jsonObject.optJSONArray("discountSlots");


        // Parallel lists of account ID and name gathered from master rows. After all inserts, they
        // are used to create any account that AccountDataStore does not yet hold.
        List<Integer> accountID = new ArrayList<>();
        List<String> accountName = new ArrayList<>();

        // Empty the tables
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("discountProductMap", "discountID > ? ", new String[]{"0"});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("discountMaster", "discountID > ? ", new String[]{"0"});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("discountSlots", "discountID > ? ", new String[]{"0"});


        //Insert discountMaster data
        List<String> discountArrayColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("discountMaster");
        // One ContentValues is reused for every row. It is cleared after each insert so that
        // columns from one discount cannot carry over into the next row.
        ContentValues discountArrayValues = new ContentValues();
        for (int j = 0; j < discountArray.length(); j++) {
            JSONObject discountObject = ErrorHelper.getJsonObject(discountArray, j);
            for (String columnName : discountArrayColumnNames) {
                // JSON keys that are not columns are ignored, and columns missing from the JSON
                // are left out of the insert, so SQLite applies the column default.
                if (discountObject.has(columnName)) {
                    discountArrayValues.put(columnName, StringUtils.checkNull(discountObject.getString(columnName)));
                }

                // When accountID is present, accountName must be present too, because
                // JSONObject.getString throws for a missing key and that exception propagates out
                // of storeInDB.
                if (discountObject.has("accountID")) {
                    int account = discountObject.getInt("accountID");
                    String nameAccount = discountObject.getString("accountName");
                    accountID.add(account);
                    accountName.add(nameAccount);
                }
            }
            // Inserts after the column loop, so each JSON object produces exactly one
            // discountMaster row.
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("discountMaster", discountArrayValues);
            discountArrayValues.clear();
        }

        //Insert discountProductMap data
        List<String> discountProductMapColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("discountProductMap");
        ContentValues discountProductArrayValues = new ContentValues();

        for (int k = 0; k < productmapArray.length(); k++) {
            JSONObject discountArrayObject = ErrorHelper.getJsonObject(productmapArray, k);
            for (String columnName : discountProductMapColumnNames) {
                if (discountArrayObject.has(columnName)) {
                    discountProductArrayValues.put(columnName, StringUtils.checkNull(discountArrayObject.getString(columnName)));
                }

            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("discountProductMap", discountProductArrayValues);
            discountProductArrayValues.clear();
        }

        //Insert discountSlot data
        List<String> discountSlotsColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("discountSlots");
        ContentValues discountSlotsArrayValues = new ContentValues();

        for (int k = 0; k < discountSlotArray.length(); k++) {
            JSONObject discountArrayObject = ErrorHelper.getJsonObject(discountSlotArray, k);
            for (String columnName : discountSlotsColumnNames) {
                if (discountArrayObject.has(columnName)) {
                    discountSlotsArrayValues.put(columnName, StringUtils.checkNull(discountArrayObject.getString(columnName)));
                }

            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("discountSlots", discountSlotsArrayValues);
            discountSlotsArrayValues.clear();
        }

        // Account rows are created with the flag "0" only when missing, so repeated syncs do not
        // add duplicate accounts.
        for (int m = 0; m < accountID.size(); m++) {
            if (!AccountDataStore.isAccountExists(accountID.get(m))) {
                AccountDataStore.insertAccount(accountID.get(m), accountName.get(m), "0");
            }
        }
    }

    /**
     * Gson counterpart of storeInDB. It clears and refills only discountMaster and
     * discountProductMap, so any discountSlots rows stay as they were.
     */
    public static void storeInDBUpdated(JsonObject jsonObject) throws Exception {

        // getAsJsonArray yields null for an absent key and size() is called on both arrays below,
        // so the payload must contain both arrays.
        JsonArray discountArray = jsonObject.getAsJsonArray("discountMaster");
        JsonArray productmapArray = jsonObject.getAsJsonArray("discountProductMap");


        List<Integer> accountID = new ArrayList<>();
        List<String> accountName = new ArrayList<>();

        // Empty the tables
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("discountProductMap", "discountID > ? ", new String[]{"0"});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("discountMaster", "discountID > ? ", new String[]{"0"});

        //Insert discountMaster data
        List<String> discountArrayColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("discountMaster");
        // Reused across rows and cleared after each insert, as in storeInDB.
        ContentValues discountArrayValues = new ContentValues();
        for (int j = 0; j < discountArray.size(); j++) {
            JsonObject discountObject = ErrorHelper.getJsonObject(discountArray, j);
            for (String columnName : discountArrayColumnNames) {
                if (discountObject.has(columnName)) {
                    discountArrayValues.put(columnName, StringUtils.checkNull(discountObject.get(columnName).getAsString()));
                }

                if (discountObject.has("accountID")) {
                    int account =discountObject.get("accountID").getAsInt();
                    String nameAccount = discountObject.get("accountName").getAsString();
                    accountID.add(account);
                    accountName.add(nameAccount);
                }
            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("discountMaster", discountArrayValues);
            discountArrayValues.clear();
        }

        //Insert discountProductMap data
        List<String> discountProductMapColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("discountProductMap");
        ContentValues discountProductArrayValues = new ContentValues();

        for (int k = 0; k < productmapArray.size(); k++) {
            JsonObject discountArrayObject = ErrorHelper.getJsonObject(productmapArray, k);
            for (String columnName : discountProductMapColumnNames) {
                if (discountArrayObject.has(columnName)) {
                    discountProductArrayValues.put(columnName, StringUtils.checkNull(discountArrayObject.get(columnName).getAsString()));
                }

            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("discountProductMap", discountProductArrayValues);
            discountProductArrayValues.clear();
        }

        for (int m = 0; m < accountID.size(); m++) {
            if (!AccountDataStore.isAccountExists(accountID.get(m))) {
                AccountDataStore.insertAccount(accountID.get(m), accountName.get(m), "0");
            }
        }
    }

    /**
     * Returns null rather than an empty list when no active map row exists, so callers must
     * null-check the result, as getValidProductDiscountMap does. If a row fails to parse, the
     * exception is logged and the rows read so far are returned.
     */
    public static List<DiscountProductScope> getDiscountProductMapList() {
        Cursor cursor = null;
        List<DiscountProductScope> discountList = null;
        try {

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountProductMap",
                    null, "isActive = ?", new String[]{"1"}, null);

            if (cursor != null && cursor.getCount() > 0) {
                discountList = new ArrayList<DiscountProductScope>();

                while (cursor.moveToNext()) {
                    DiscountProductScope t = new DiscountProductScope();
                    t.setDiscountID(cursor.getInt(cursor.getColumnIndex("discountID")));
                    String discountProductList = cursor.getString(cursor.getColumnIndex("discountProductList"));
                    // The marker "ALL_VARIANT" sets the all-variants flag and leaves the product
                    // list unset. Otherwise a non-empty CSV such as "12,15" becomes the integer
                    // list [12, 15], and an empty value leaves the list unset.
                    if (discountProductList.equals("ALL_VARIANT")) {
                        t.setApplicableToAllVariants(true);
                    } else if (!(StringUtils.isEmpty(discountProductList)))
                        t.setDiscountProductList(AppPreferences.convertCSVToListInt(discountProductList));
                    t.setDiscountProductListID(cursor.getInt(cursor.getColumnIndex("discountProductListID")));
                    t.setDiscountProductNum(cursor.getInt(cursor.getColumnIndex("discountProductNum")));
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));

                    discountList.add(t);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountList;
    }

    /**
     * Same mapping as getDiscountProductMapList, restricted to one discount. Here any value other
     * than "ALL_VARIANT" is passed to the CSV parser, including an empty one.
     */
    public static List<DiscountProductScope> getDiscountProductMapListForID(int discountID) {
        Cursor cursor = null;
        List<DiscountProductScope> discountList = null;
        try {

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountProductMap",
                    null, "isActive = ? AND discountID = ?", new String[]{"1",String.valueOf(discountID)}, null);

            if (cursor != null && cursor.getCount() > 0) {
                discountList = new ArrayList<DiscountProductScope>();

                while (cursor.moveToNext()) {
                    DiscountProductScope t = new DiscountProductScope();
                    t.setDiscountID(cursor.getInt(cursor.getColumnIndex("discountID")));
                    String discountProductList = cursor.getString(cursor.getColumnIndex("discountProductList"));
                    if (discountProductList.equals("ALL_VARIANT")) {
                        t.setApplicableToAllVariants(true);
                    } else
                        t.setDiscountProductList(AppPreferences.convertCSVToListInt(discountProductList));
                    t.setDiscountProductListID(cursor.getInt(cursor.getColumnIndex("discountProductListID")));
                    t.setDiscountProductNum(cursor.getInt(cursor.getColumnIndex("discountProductNum")));
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));

                    discountList.add(t);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountList;
    }

    /**
     * discountLevel "ALL" (any case) selects every active discount and drops auto-applied ones
     * unless includeAutoApplied is true. Any other level matches discountLevel exactly and is
     * ordered by minimumAmount, highest first. Each row is then kept only if it is inside its date
     * window and, when slotted, has a slot active now.
     */
    public static List<Discount> getDiscountList(String discountLevel, Boolean includeAutoApplied) {
        Cursor cursor = null;
        List<Discount> discountList = new ArrayList<>();

        try {

            if (discountLevel.equalsIgnoreCase("ALL")) {
                if (!includeAutoApplied)
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster", null, "isActive = ? and isAutoApplied = ? ", new String[]{"1", "0"}, null);
                else
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster", null, "isActive = ? ", new String[]{"1"}, null);

            } else
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster",
                        null, "isActive = ? and discountLevel = ? ", new String[]{"1", discountLevel}, "minimumAmount DESC ");

            // The list starts empty, so no rows or a failed query both yield an empty list rather
            // than null.
            if (cursor != null && cursor.getCount() > 0) {
                discountList = new ArrayList<Discount>();

                while (cursor.moveToNext()) {
                    Discount t = new Discount();
                    t.setDiscountId(cursor.getInt(cursor.getColumnIndex("discountID")));
                    t.setDiscountName(cursor.getString(cursor.getColumnIndex("discountName")));
                    t.setAccountID(cursor.getInt(cursor.getColumnIndex("accountID")));
                    t.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
                    t.setDiscountType(cursor.getString(cursor.getColumnIndex("discountType")));
                    t.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                    t.setDiscountLevel(cursor.getString(cursor.getColumnIndex("discountLevel")));
                    t.setIsAutoApplied((cursor.getInt(cursor.getColumnIndex("isAutoApplied")) > 0));
                    t.setMaximumOff(cursor.getDouble(cursor.getColumnIndex("maximumOff")));
                    t.setMinimumProductsRequired(cursor.getInt(cursor.getColumnIndex("minimumProductsRequired")));
                    t.setIsAppliedToBaseProductOnly((cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                    t.setStartDateUTC(cursor.getString(cursor.getColumnIndex("startDateUTC")));
                    t.setStartDateLocal(cursor.getString(cursor.getColumnIndex("startDateLocal")));
                    t.setEndDateUTC(cursor.getString(cursor.getColumnIndex("endDateUTC")));
                    t.setEndDateLocal(cursor.getString(cursor.getColumnIndex("endDateLocal")));
                    t.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
                    t.setIsAppliedToBaseProductOnly((cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));
                    t.setApplyDiscToTargetProductList((cursor.getInt(cursor.getColumnIndex("applyDiscToTargetProductList")) > 0));
                    t.setMinimumAmount(cursor.getDouble(cursor.getColumnIndex("minimumAmount")));
                    t.setTargetProductList(cursor.getString(cursor.getColumnIndex("targetProductList")));
                    t.setTargetProductNum(cursor.getDouble(cursor.getColumnIndex("targetProductNum")));
                    t.setTaxed(cursor.getInt(cursor.getColumnIndex("isTaxed")) > 0);
                    t.setVoucherEnable((cursor.getInt(cursor.getColumnIndex("isVoucherEnabled")))>0);
                    // An account ID of 0 is stored on the model as -1, so callers test for -1 to
                    // mean no account.
                    if (t.getAccountID() == 0)
                        t.setAccountID(-1);

                    // With an end date set, the row must pass checkDiscountCurrentTime for start
                    // and end. With an empty end date, only the start date is checked. In both
                    // cases a slotted discount also needs checkDiscountedSlotsActive to find a
                    // slot covering the current time.
                    if (t.getEndDateLocal() != null && t.getEndDateLocal().length() > 0) {
                        if (CommonUtils.checkDiscountCurrentTime(t.getStartDateLocal(), t.getEndDateLocal())) {
                            if (t.getSlotted()) {
                                if (checkDiscountedSlotsActive(String.valueOf(t.getDiscountId()))) {
                                    discountList.add(t);
                                }
                            } else {
                                discountList.add(t);
                            }
                        }
                    } else if (StringUtils.isEmpty(t.getEndDateLocal()) && CommonUtils.checkDiscountStartDate(t.getStartDateLocal())) {
                        if (t.getSlotted()) {
                            if (checkDiscountedSlotsActive(String.valueOf(t.getDiscountId()))) {
                                discountList.add(t);
                            }
                        } else {
                            discountList.add(t);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountList;
    }

    /**
     * Returns every active discount with no date or slot filtering. It gives an empty list when
     * nothing matches or the query fails.
     */
    public static List<Discount> getAllDiscountList() {
        Cursor cursor = null;
        List<Discount> discountList = new ArrayList<>();

        try {

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster",
                    null, "isActive = ?", new String[]{"1"}, null);

            if (cursor != null && cursor.getCount() > 0) {
                discountList = new ArrayList<Discount>();

                while (cursor.moveToNext()) {
                    Discount t = new Discount();
                    t.setDiscountId(cursor.getInt(cursor.getColumnIndex("discountID")));
                    t.setDiscountName(cursor.getString(cursor.getColumnIndex("discountName")));
                    t.setAccountID(cursor.getInt(cursor.getColumnIndex("accountID")));
                    t.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
                    t.setDiscountType(cursor.getString(cursor.getColumnIndex("discountType")));
                    t.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                    t.setDiscountLevel(cursor.getString(cursor.getColumnIndex("discountLevel")));
                    t.setIsAutoApplied((cursor.getInt(cursor.getColumnIndex("isAutoApplied")) > 0));
                    t.setMaximumOff(cursor.getDouble(cursor.getColumnIndex("maximumOff")));
                    t.setMinimumProductsRequired(cursor.getInt(cursor.getColumnIndex("minimumProductsRequired")));
                    t.setIsAppliedToBaseProductOnly((cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                    t.setStartDateUTC(cursor.getString(cursor.getColumnIndex("startDateUTC")));
                    t.setStartDateLocal(cursor.getString(cursor.getColumnIndex("startDateLocal")));
                    t.setEndDateUTC(cursor.getString(cursor.getColumnIndex("endDateUTC")));
                    t.setEndDateLocal(cursor.getString(cursor.getColumnIndex("endDateLocal")));
                    t.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
                    t.setIsAppliedToBaseProductOnly((cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));
                    t.setApplyDiscToTargetProductList((cursor.getInt(cursor.getColumnIndex("applyDiscToTargetProductList")) > 0));
                    t.setMinimumAmount(cursor.getDouble(cursor.getColumnIndex("minimumAmount")));
                    t.setTargetProductList(cursor.getString(cursor.getColumnIndex("targetProductList")));
                    t.setTargetProductNum(cursor.getDouble(cursor.getColumnIndex("targetProductNum")));
                    t.setTaxed(cursor.getInt(cursor.getColumnIndex("isTaxed")) > 0);
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));
                    t.setVoucherEnable((cursor.getInt(cursor.getColumnIndex("isVoucherEnabled")))>0);
                    if (t.getAccountID() == 0)
                        t.setAccountID(-1);

                    discountList.add(t);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountList;
    }


    /**
     * Same date and slot filtering as getDiscountList, applied to every active discount. Unlike
     * that method, it reads isSlotted from the row, so the slot check uses the stored flag.
     * getValidProductDiscountMap uses this list to decide which product maps count as valid.
     */
    public static List<Discount> getAllValidDiscountList() {
        Cursor cursor = null;
        List<Discount> discountList = new ArrayList<>();

        try {

                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster", null, "isActive = ?", new String[]{"1"}, null);

            if (cursor != null && cursor.getCount() > 0) {
                discountList = new ArrayList<Discount>();

                while (cursor.moveToNext()) {
                    Discount t = new Discount();
                    t.setDiscountId(cursor.getInt(cursor.getColumnIndex("discountID")));
                    t.setDiscountName(cursor.getString(cursor.getColumnIndex("discountName")));
                    t.setAccountID(cursor.getInt(cursor.getColumnIndex("accountID")));
                    t.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
                    t.setDiscountType(cursor.getString(cursor.getColumnIndex("discountType")));
                    t.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                    t.setDiscountLevel(cursor.getString(cursor.getColumnIndex("discountLevel")));
                    t.setIsAutoApplied((cursor.getInt(cursor.getColumnIndex("isAutoApplied")) > 0));
                    t.setMaximumOff(cursor.getDouble(cursor.getColumnIndex("maximumOff")));
                    t.setMinimumProductsRequired(cursor.getInt(cursor.getColumnIndex("minimumProductsRequired")));
                    t.setIsAppliedToBaseProductOnly((cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                    t.setStartDateUTC(cursor.getString(cursor.getColumnIndex("startDateUTC")));
                    t.setStartDateLocal(cursor.getString(cursor.getColumnIndex("startDateLocal")));
                    t.setEndDateUTC(cursor.getString(cursor.getColumnIndex("endDateUTC")));
                    t.setEndDateLocal(cursor.getString(cursor.getColumnIndex("endDateLocal")));
                    t.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
                    t.setIsAppliedToBaseProductOnly((cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));
                    t.setApplyDiscToTargetProductList((cursor.getInt(cursor.getColumnIndex("applyDiscToTargetProductList")) > 0));
                    t.setMinimumAmount(cursor.getDouble(cursor.getColumnIndex("minimumAmount")));
                    t.setTargetProductList(cursor.getString(cursor.getColumnIndex("targetProductList")));
                    t.setTargetProductNum(cursor.getDouble(cursor.getColumnIndex("targetProductNum")));
                    t.setTaxed(cursor.getInt(cursor.getColumnIndex("isTaxed")) > 0);
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));
                    t.setVoucherEnable(cursor.getInt(cursor.getColumnIndex("isVoucherEnabled"))>0);
                    // The slot check further down depends on this flag being read from the row.
                    t.setSlotted(cursor.getInt(cursor.getColumnIndex("isSlotted")) > 0);
                    if (t.getAccountID() == 0)
                        t.setAccountID(-1);

                    // Repeats the active check on the model before the date checks. The query has
                    // already limited the rows to isActive = 1.
                    if (t.isActive())
                        if (t.getEndDateLocal() != null && t.getEndDateLocal().length() > 0) {
                            if (CommonUtils.checkDiscountCurrentTime(t.getStartDateLocal(), t.getEndDateLocal())) {
                                if (t.getSlotted()) {
                                    if (checkDiscountedSlotsActive(String.valueOf(t.getDiscountId()))) {
                                        discountList.add(t);
                                    }
                                } else {
                                    discountList.add(t);
                                }
                            }
                        } else if (StringUtils.isEmpty(t.getEndDateLocal())) {
                            if (CommonUtils.checkDiscountStartDate(t.getStartDateLocal())) {
                                if (t.getSlotted()) {
                                    if (checkDiscountedSlotsActive(String.valueOf(t.getDiscountId()))) {
                                        discountList.add(t);
                                    }
                                } else {
                                    discountList.add(t);
                                }
                            }
                        }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountList;
    }

    /**
     * Returns the active discount with this ID, or null. Only the columns read below are set, so
     * fields such as minimumAmount, targetProductNum and minimumProductsRequired keep the Discount
     * model's defaults. The callers applyOrderDiscount and addDynamicBundleDiscount read only
     * type, value, level and the auto-applied flag.
     */
    public static Discount getDiscount(int iDiscountID) {
        Cursor c = null;
        Discount t = null;
        try {

            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster",
                    null, "discountID = ? AND isActive = ?", new String[]{String.valueOf(iDiscountID), "1"}, null);

            if (c != null && c.getCount() > 0) {

                // Only the first matching row is read.
                c.moveToNext();
                t = new Discount();

                t.setDiscountId(c.getInt(c.getColumnIndex("discountID")));
                t.setDiscountName(c.getString(c.getColumnIndex("discountName")));
                t.setAccountID(c.getInt(c.getColumnIndex("accountID")));
                t.setAccountName(c.getString(c.getColumnIndex("accountName")));
                t.setDiscountType(c.getString(c.getColumnIndex("discountType")));
                t.setDiscountValue(c.getDouble(c.getColumnIndex("discountValue")));
                t.setDiscountLevel(c.getString(c.getColumnIndex("discountLevel")));
                t.setIsAutoApplied((c.getInt(c.getColumnIndex("isAutoApplied")) > 0));
                t.setMaximumOff(c.getDouble(c.getColumnIndex("maximumOff")));
                t.setIsAppliedToBaseProductOnly((c.getInt(c.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                t.setStartDateUTC(c.getString(c.getColumnIndex("startDateUTC")));
                t.setStartDateLocal(c.getString(c.getColumnIndex("startDateLocal")));
                t.setEndDateUTC(c.getString(c.getColumnIndex("endDateUTC")));
                t.setEndDateLocal(c.getString(c.getColumnIndex("endDateLocal")));
                t.setTimezone(c.getString(c.getColumnIndex("timezone")));
                t.setIsAppliedToBaseProductOnly((c.getInt(c.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                t.setTaxed(c.getInt(c.getColumnIndex("isTaxed")) > 0);
                t.setVoucherEnable((c.getInt(c.getColumnIndex("isVoucherEnabled")))>0);
                if (t.getAccountID() == 0)
                    t.setAccountID(-1);
                t.setIsActive((c.getInt(c.getColumnIndex("isActive")) > 0));
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
        return t;
    }

    //Add DiscountMaster
    public static void addDiscount(Discount t) {
        // Inserts a master row with the fields a locally created discount carries. Any exception
        // is swallowed, so a failed insert leaves no trace and no log.
        try {
            ContentValues values = new ContentValues();
            values.put("discountID", t.getDiscountId());
            values.put("discountName", t.getDiscountName());
            values.put("discountValue", t.getDiscountValue());
            values.put("discountType", t.getDiscountType());
            values.put("timezone", t.getTimezone());
            values.put("startDateLocal", t.getStartDateLocal());
            values.put("endDateLocal", t.getEndDateLocal());
            values.put("isTaxed", t.isTaxed());
            values.put("discountLevel", t.getDiscountLevel());
            values.put("minimumProductsRequired", t.getMinimumProductsRequired());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("discountMaster", values);

        } catch (Exception e) {
        }
    }

    //Add DiscountProductMap
    public static void insertDiscountProductMap(Discount t) {
        // Adds an active map row with product number 0, taking the product list exactly as the
        // discount holds it.
        try {

            ContentValues values = new ContentValues();
            values.put("discountID", t.getDiscountId());
            values.put("discountProductList",  t.getDiscountProductList());
            values.put("discountProductNum", 0);
            values.put("isActive", 1);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("discountProductMap", values);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    //Update DiscountMaster
    public static void updateDiscount(Discount t) {
        // Overwrites the editable master fields for the row with this discount's ID. Timezone,
        // minimumProductsRequired and account fields are not touched. Exceptions are swallowed.
        try {
            ContentValues values = new ContentValues();
            values.put("discountName", t.getDiscountName());
            values.put("discountValue", t.getDiscountValue());
            values.put("discountType", t.getDiscountType());
            values.put("startDateLocal", t.getStartDateLocal());
            values.put("endDateLocal", t.getEndDateLocal());
            values.put("isTaxed",  t.isTaxed());
            values.put("discountLevel", t.getDiscountLevel());

            DatabaseHelper.getsInstance(QBApp.getInstance()).update("discountMaster", values, "discountID = ? ", new String[]{"" + t.getDiscountId()});

        } catch (Exception e) {
        }
    }

    //Update DiscountProductMap
    public static void updateDiscountProductMap(Discount t) {
        // Rewrites the product list of every map row for this discount ID.
        try {
            ContentValues values = new ContentValues();
            values.put("discountProductList", t.getDiscountProductList());
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("discountProductMap", values, "discountID = ? ", new String[]{"" + t.getDiscountId()});

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    //Update ProductID in unsynced discount entries of the catalogue sync table
    public static void updateProductIdsInDiscountSync(int oldProductID, int newProductID) {
        // Walks unsynced discountMaster entries in catalogueSyncTable, oldest ID first. For every
        // entry that is not a delete, it swaps oldProductID for newProductID in the discount's CSV
        // product list, then writes the result both to the sync row and to discountProductMap.
        Cursor c = null;
        try {

            String sTableName = "discountMaster";
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?", new String[]{"0", sTableName}, "ID ASC");
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {

                    String data = c.getString(c.getColumnIndex("fieldInformation"));
                    String sID = c.getString(c.getColumnIndex("fieldID"));
                    String sOperation = c.getString(c.getColumnIndex("operations"));

                    if (sOperation != null && !sOperation.equalsIgnoreCase("delete")) {
                        Discount object = getDiscountFromJson(data);
                        // Arrays.asList returns a fixed-size list backed by the array, so set()
                        // below works but adding or removing would throw. Only the first
                        // occurrence of the old ID is replaced.
                        List<String> scheduleList = Arrays.asList(object.getDiscountProductList().split(","));

                        if (scheduleList.contains(String.valueOf(oldProductID))) {
                            scheduleList.set(scheduleList.indexOf(String.valueOf(oldProductID)), String.valueOf(newProductID));
                        }
                        object.setDiscountProductList(CommonUtils.joinList(scheduleList, ","));
                        // Stores the re-serialized discount under the sync row's fieldID, so the
                        // pending upload carries the new product ID.
                        ProductDao.updateCategoryData(sID, GsonFactory.getGson().toJson(object));

                        updateDiscountProductMap(object);
                    }

                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
    }

    /**
     * Parse failures are caught here and produce null rather than an exception.
     */
    public static Discount getDiscountFromJson(String sJsonString) throws Exception {
        Discount object = null;
        try {
            object = GsonFactory.getGson().fromJson(sJsonString, Discount.class);

        } catch (Exception e) {
        }
        return object;
    }

    /**
     * Takes a server response for a discount created with a local ID. It chooses the account
     * listed for the current store, moves the discountID in all three tables from the local ID to
     * the server ID, records the local-to-server mapping under the key "Dis" plus the local ID,
     * ensures the account row exists, and patches pending sync entries.
     */
    public static void updateDiscountIfoInDB(JSONObject response, Discount discount) {
        if (response != null) {

            try {
                int id = response.getInt("discountID");
                JSONArray accountArray = response.optJSONArray("discountAccounts");
                // If no entry matches this store, these defaults (-1 and an empty name) are
                // written to the master row and passed to the account insert. When several entries
                // match, the last one wins.
                int accountID = -1;
                String accountName = "";
                for (int p = 0; accountArray != null && p < accountArray.length(); p++) {
                    JSONObject account = (JSONObject) accountArray.get(p);
                    if (account.has("storeID")) {
                        int storeID = account.getInt("storeID");
                        if (StoreDbUtils.getStoreInfo().getStoreID() == storeID) {
                            if (account.has("accountID") && account.has("accountName")) {
                                accountID = account.getInt("accountID");
                                accountName = account.getString("accountName");
                            }
                        }
                    }
                }
                ContentValues discountMasterValues = new ContentValues();
                ContentValues discountProductMapValues = new ContentValues();
                discountMasterValues.put("discountID", id);
                discountMasterValues.put("accountID", accountID);
                discountMasterValues.put("accountName", accountName);

                // This ContentValues holds only the new discountID, so it is reused for both
                // discountProductMap and discountSlots.
                discountProductMapValues.put("discountID",id);
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("discountMaster", discountMasterValues, "discountID = ? ", new String[]{"" + discount.getDiscountId()});
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("discountProductMap", discountProductMapValues, "discountID = ? ", new String[]{"" + discount.getDiscountId()});
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("discountSlots", discountProductMapValues, "discountID = ? ", new String[]{"" + discount.getDiscountId()});

                ProductDao.addTempIDValue("Dis" + discount.getDiscountId(), id);
                if(!AccountDataStore.isAccountExists(accountID))
                    AccountDataStore.insertAccount(accountID,accountName,"0");
                // Pending update and delete entries that still carry the local ID are rewritten so
                // they reach the server with the server ID.
                updateDiscountIDInEditDiscount(discount.getDiscountId(),id);

            } catch (Exception e) {
                ErrorHelper.LogW("ParseDiscount", e);
            }

        }
    }

    /**
     * Scans unsynced discountMaster sync entries. Update entries hold a full Discount JSON, and
     * delete entries hold a SyncEntity. In either, an ID equal to oldId becomes newId. Every
     * update entry is re-serialized and stored, while a delete entry is rewritten only when it
     * matched.
     */
    public static void updateDiscountIDInEditDiscount(int oldId,int newId)
    {
        Cursor c = null;
        try {

            String sTableName = "discountMaster";
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?", new String[]{"0", sTableName}, "ID ASC");
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {

                    String data = c.getString(c.getColumnIndex("fieldInformation"));
                    String sID = c.getString(c.getColumnIndex("fieldID"));
                    String sOperation = c.getString(c.getColumnIndex("operations"));

                    if (sOperation.equalsIgnoreCase("update")) {
                        Discount object = getDiscountFromJson(data);
                        if(object.getDiscountId() == oldId )
                            object.setDiscountId(newId);

                        CategoryDao.updateCatalogueDataData("catalogueSyncTable", sID, GsonFactory.getGson().toJson(object));
                    }
                    if (sOperation.equalsIgnoreCase("delete")) {
                        SyncEntity se = SyncEntity.getEntityFromJson(data);
                        if(se.getEntityID() == oldId )
                        {
                            se.setEntityID(newId);
                            CategoryDao.updateCatalogueDataData("catalogueSyncTable", sID, GsonFactory.getGson().toJson(se));
                        }
                    }

                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null && !c.isClosed())
                c.close();
        }
    }

    /**
     * Soft delete: sets isActive to 0 in all three tables. Every reader in this class filters on
     * isActive = 1, so the discount disappears from listings and pricing while its rows remain.
     */
    public static void deleteDiscount(int iDiscountID) {
        try {
            ContentValues values = new ContentValues();
            values.put("isActive", 0);
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("discountMaster", values, "discountID = ? ", new String[]{"" + iDiscountID});
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("discountProductMap", values, "discountID = ? ", new String[]{"" + iDiscountID});
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("discountSlots", values, "discountID = ? ", new String[]{"" + iDiscountID});

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Counts every master row, inactive ones included. It returns 0 if the query fails.
     */
    public static int getDiscountCount() {
        Cursor c = null;
        int iCount = 0;
        try {

            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster",
                    null, null, null, null);

            if (c != null) {
                iCount = c.getCount();
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return iCount;
    }

    /**
     * Computes the cart amount compared against a discount's minimumAmount. For a taxed discount,
     * both branches add base price times quantity, so the MRP setting does not change the result.
     * For an untaxed discount, the per-unit productValue times quantity is added, and the running
     * total is rounded to a whole number after each item.
     */
    private static Double getApplicableTotal(Discount discount, List<OrderItem> lCartProducts) {
        double total =0.0;
        for (OrderItem product : lCartProducts)
            {
                // In combo-disabled mode, the quantity comes from adjustedQuantities, so units
                // already consumed by a product discount do not count again.
                double fQuanity = product.getQuantityOrdered();
                if (AppPreferences.getDisableProductOrderComboDiscount()) {
                    if (adjustedQuantities.containsKey(product.getProductID()))
                        fQuanity = adjustedQuantities.get(product.getProductID());
                }
                if (!AppPreferences.getApplyDiscountOnMrp() && discount.isTaxed())
                    total += product.getProductBasePrice() * fQuanity;
                else
                    {
                    if (discount.isTaxed())
                        total += product.getProductBasePrice() * fQuanity;
                    else
                        total = Math.round(total + product.getProductValue() / product.getQuantityOrdered() * fQuanity);
                }
            }
        return total;
    }

    /**
     * Entry point for repricing a cart. It first calls removeDynamicDiscount, which drops earlier
     * dynamic bundle discounts from mDiscountList (mutating the caller's list) and clears bundle
     * child offers, so a rerun starts clean. It then applies product-level discounts, optionally
     * keeps only the best one, and finally applies order-level discounts. All discount state is
     * written into the OrderItem objects, which the sorted copy shares with lCartProducts.
     */
    public static void applyDiscount(List<OrderItem> lCartProducts, Context mActivity,List<Discount> mDiscountList) {

        // Clean up the dynamic discount
        removeDynamicDiscount(mDiscountList, lCartProducts);
        // Both maps are cleared before seeding, because values left from a previous cart would
        // otherwise alter minimum-amount totals.
        adjustedQuantities.clear();
        discountTotals.clear();



        // Each product starts with its full ordered quantity. If two cart lines share a product
        // ID, the later line's quantity overwrites the earlier one.
        for(OrderItem orderItem:lCartProducts)
            adjustedQuantities.put(orderItem.getProductID(), orderItem.getQuantityOrdered());

        // Sort the products based on Price: Low -> High
        List<OrderItem> sortedByPriceList=sortedList(lCartProducts);

        // Reset at the start of every run. It is not read anywhere in this class.
        isApplyingDiscounts = false;

        // Must be set before any product-level step, because getTargetItems and
        // calculateDiscountableCount use it for product lookups.
        context = mActivity;

        // Replaced rather than cleared, so a list obtained from an earlier run keeps its contents.
        discountsToApply = new ArrayList<>();

        // Collect all the Product Specific Discounts
        List<Discount> products = getDiscountsByLevel(mDiscountList, "PRODUCT");

        //Adding Dynamic Discount
        List<Discount> dynamicDiscounts = addDynamicBundleDiscount(sortedByPriceList,mDiscountList);
        // Dynamic bundle discounts go to the front, so they are applied before any stored product
        // discount for the same items.
        if(!dynamicDiscounts.isEmpty())
            products.addAll(0,dynamicDiscounts);


        // Apply all the Product specific Discounts
        for (Discount discount : products) {
            // Target-list discounts (buy some, discount the target products) take
            // applyProductDiscount. Other product discounts take applyProductOrBundleDiscount. In
            // both paths, a minimumAmount of zero or less means no threshold.
            if (discount.getApplyDiscToTargetProductList())
            {
                if (discount.getMinimumAmount() > 0) {
                    if (getApplicableTotal(discount, sortedByPriceList) >= discount.getMinimumAmount())
                        applyProductDiscount(sortedByPriceList, discount);
                } else
                    applyProductDiscount(sortedByPriceList, discount);
            } else {
                // Example: minimumAmount 500 with an applicable total of 480 skips this discount
                // for the whole cart.
                double fCartTotal = getApplicableTotal(discount, sortedByPriceList);
                if (discount.getMinimumAmount() > 0) {
                    if (fCartTotal >= discount.getMinimumAmount())
                        applyProductOrBundleDiscount(discount, sortedByPriceList);
                } else
                    applyProductOrBundleDiscount(discount, sortedByPriceList);
            }
        }
        // In combo-disabled mode, only one product discount survives. Every offer is removed from
        // the cart and the discount with the largest recorded total is applied again. Example:
        // totals {A: 30, B: 45} leaves B alone on the cart.
        if (AppPreferences.getDisableProductOrderComboDiscount()) {
            if (discountTotals.size() > 0) {
                // sortByValue returns entries highest first, so the first key is the discount that
                // saved the most.
                Discount discount = (Discount) sortByValue(discountTotals).keySet().toArray()[0];
                CommonUtils.removeDiscountOffer(sortedByPriceList);
                applyProductOrBundleDiscount(discount, sortedByPriceList);
            }
        }

        // Apply the Order Level Discounts
        List<Discount> orderDiscountList = getDiscountsByLevel(mDiscountList, "ORDER");
        // Order-level discounts run after all product-level work, so each sees the cart's final
        // product discounts and adjusted quantities.
        for (Discount t : orderDiscountList) {
            // Requires a non-null product list string, because split is called on it for every
            // order discount.
            List<String> discountProductList = Arrays.asList(t.getDiscountProductList().split(","));
            if (t.getDiscountLevel().equalsIgnoreCase("ORDER") && !t.getOrderLevelDiscountType().equalsIgnoreCase("Percentage")) {
                // Non-percentage order discounts with IDs below -999 take their type and value
                // from the order-level fields and are applied through CommonUtils first.
                // applyOrderDiscount below still runs for them as well.
                if (t.getDiscountId() < -999) {
                    t.setDiscountType(t.getOrderLevelDiscountType());
                    t.setDiscountValue(t.getOrderLevelAppliedDiscountValue());
                    CommonUtils.applyOrderLevelDiscount(t, sortedByPriceList, discountProductList, null);
                }
            }
            applyOrderDiscount(t, sortedByPriceList);
        }
    }

    /**
     * Sorts entries by value, highest first, and returns them in a LinkedHashMap so the iteration
     * order keeps that ranking. Collections.sort is stable, so equal values keep the source
     * HashMap's order. Example: {A: 10, B: 25} iterates B, then A.
     */
    public static HashMap<Discount, Double> sortByValue(HashMap<Discount, Double> map)
    {
        List<Map.Entry<Discount, Double> > list =
                new LinkedList<Map.Entry<Discount, Double> >(map.entrySet());

        // Sort the list
        Collections.sort(list, new Comparator<Map.Entry<Discount, Double> >() {
            public int compare(Map.Entry<Discount, Double> o1,
                               Map.Entry<Discount, Double> o2)
            {
                return (o2.getValue()).compareTo(o1.getValue());
            }
        });

        // put data from sorted list to hashmap
        HashMap<Discount, Double> temp = new LinkedHashMap<Discount, Double>();
        for (Map.Entry<Discount, Double> entry : list) {
            temp.put(entry.getKey(), entry.getValue());
        }
        return temp;
    }

    /**
     * Matches the level case-insensitively. A slotted discount is kept only if one of its slots
     * covers the current time, and each such check runs a slot query.
     */
    private static List<Discount> getDiscountsByLevel(List<Discount> discounts, String level) {
        List<Discount> list = new ArrayList<>();

        for (Discount discount : discounts) {
            if (discount.getDiscountLevel().equalsIgnoreCase(level)) {
                if (discount.getSlotted()) {
                    if (checkDiscountedSlotsActive(String.valueOf(discount.getDiscountId()))) {
                        list.add(discount);
                    }
                } else {
                    list.add(discount);
                }
            }
        }
        return list;
    }

    /**
     * Applies a target-list discount. It finds cart positions on the buy side, picks the target
     * items, works out how many deals the cart earns, and then discounts deal count × target
     * quantity units. For a value of exactly 100 the deal count also respects the minimum amount.
     * In combo-disabled mode it finally records the units left for later discounts.
     */
    private static void applyProductDiscount(List<OrderItem> lCartProducts, Discount discount) {

        List<DiscountProductScope> discountProductScopeList = getDiscountProductMapListForID(discount.getDiscountId());
        // Discounts with IDs below -999 have no map rows, so a single scope is built from the
        // discount's own CSV product list. The dynamic bundle ID of -999 itself keeps the database
        // lookup here.
        if (discount.getDiscountId() < -999) {
            discountProductScopeList = new ArrayList<>();
            DiscountProductScope discountProductScope = new DiscountProductScope();
            discountProductScope.setActive(true);
            discountProductScope.setDiscountID(discount.getDiscountId());

            if (!StringUtils.isEmpty(discount.getDiscountProductList())) {
                // Integer.parseInt throws on an empty piece such as the one in "5,,7", and that
                // exception propagates to the caller.
                String[] list = discount.getDiscountProductList().split(",");
                List<Integer> productList = new ArrayList<>();
                for (String s : list) {
                    productList.add(Integer.parseInt(s));
                }
                discountProductScope.setDiscountProductList(productList);
            }
            discountProductScopeList.add(discountProductScope);
        }

        OrderItemSelection orderItemPositions = getOrderItemPositions(discountProductScopeList, lCartProducts, discount);

        // If no cart item qualifies on the buy side, nothing is applied and adjustedQuantities is
        // left unchanged.
        if (orderItemPositions.getOrderItemPos() != null && orderItemPositions.getOrderItemPos().size() > 0) {
            List<OrderItem> selectedItems = getTargetItems(discount, lCartProducts, orderItemPositions);

            // Value 100 marks the free-item path. Example with the minimum-amount cap:
            // targetProductNum 1, cart total 750, minimumAmount 300 gives (int)(1 × 2.5) = 2, so a
            // count of 3 is cut to 2.
            if (discount.getDiscountValue() ==100.00) {
                int iNoOfDiscount = (int) calculateDiscountableCount(orderItemPositions, lCartProducts, selectedItems, discount);
                if (iNoOfDiscount == 0) return;
                if(discount.getMinimumAmount()>0 && !discount.getDiscountLevel().equalsIgnoreCase("ORDER"))
                {
                      double fCartTotal = getApplicableTotal(discount, lCartProducts);
                    int iNoOfMinimumAmount =   (int) (discount.getTargetProductNum() * (fCartTotal / discount.getMinimumAmount()));
                    if (iNoOfDiscount > iNoOfMinimumAmount)
                        iNoOfDiscount = iNoOfMinimumAmount;
                }
                // The target count is truncated to an int before multiplying. Example: 2 deals
                // with target 1 gives 2 units.
                double iQty = iNoOfDiscount * (int) discount.getTargetProductNum();
                // The discount is recorded as owed when no target item is in the cart, or when the
                // cart holds fewer target units than earned. Example: 2 earned and 1 in the cart
                // records it.
                if (selectedItems.size() == 0)
                    discountsToApply.add(discount);
                else {
                    if (iQty > sumQuantities(selectedItems)) {
                        if (iQty - sumQuantities(selectedItems) > 0)
                            discountsToApply.add(discount);
                    }
                }
                // The order comes from OrderItem.compareTo, called with the other item's base
                // price.
                Collections.sort(selectedItems, new Comparator<OrderItem>() {
                    @Override
                    public int compare(OrderItem o1, OrderItem o2) {
                        return o1.compareTo(o2.getProductBasePrice());
                    }
                });

                // Greedy fill. An item whose quantity fits the remaining units is discounted in
                // full, otherwise only the remainder is. Example: 3 units over quantities 2 and 5
                // gives 2, then 1. Later items get quantity 0, which adds no discount.
                for (OrderItem selectedItem : selectedItems) {
                    if (selectedItem.getQuantityOrdered() <= iQty) {
                        iQty = iQty - selectedItem.getQuantityOrdered();
                        applyingProductLevelDiscount(discount, selectedItem, 0, selectedItem.getQuantityOrdered());
                    } else {
                        double eligibleQty;
                        if (iQty <= selectedItem.getQuantityOrdered()) {
                            eligibleQty = iQty;
                        } else {
                            eligibleQty = selectedItem.getQuantityOrdered();
                        }

                        iQty = iQty - eligibleQty;
                        applyingProductLevelDiscount(discount, selectedItem, 0, eligibleQty);

                    }
                }
            }
            else
            {
                // The percentage path limits deals to whole buy-side sets. Example: 7 buy-side
                // units with minimumProductsRequired 3 gives 2, so a discountable count of 3
                // becomes 2 and 2 × targetProductNum units are discounted.
                int iNoOfDiscount = (int) calculateDiscountableCount(orderItemPositions, lCartProducts, selectedItems, discount);
                if (iNoOfDiscount == 0) return;
                double iSum = 0;

                for (int i = 0; i < orderItemPositions.getOrderItemPos().size(); i++) {
                    OrderItem item = lCartProducts.get(orderItemPositions.getOrderItemPos().get(i));
                    iSum = iSum + item.getQuantityOrdered();
                }
                 // The int result type means getMinimumProductsRequired returns an int, so this is
                 // integer division. A value of 0 there would throw ArithmeticException.
                 int iNoOfDiscountByMinimum = (int) iSum / discount.getMinimumProductsRequired();
                 double iQty=0;
                 if (iNoOfDiscountByMinimum < iNoOfDiscount)
                    iQty = iNoOfDiscountByMinimum * discount.getTargetProductNum();
                else
                    iQty = iNoOfDiscount * discount.getTargetProductNum();
                Collections.sort(selectedItems, new Comparator<OrderItem>() {
                    @Override
                    public int compare(OrderItem o1, OrderItem o2) {
                        return o1.compareTo(o2.getProductBasePrice());
                    }
                });

                for (OrderItem selectedItem : selectedItems) {
                    if (selectedItem.getQuantityOrdered() <= iQty) {
                        iQty = iQty - selectedItem.getQuantityOrdered();
                        applyingProductLevelDiscount(discount, selectedItem, 0, selectedItem.getQuantityOrdered());
                    } else {
                        double eligibleQty;
                        if (iQty <= selectedItem.getQuantityOrdered()) {
                            eligibleQty = iQty;
                        } else {
                            eligibleQty = selectedItem.getQuantityOrdered();
                        }

                        iQty = iQty - eligibleQty;
                        applyingProductLevelDiscount(discount, selectedItem, 0, eligibleQty);

                    }
                }

            }

            // The deal count is recomputed for the combo bookkeeping. The free path reuses
            // calculateDiscountableCount. Otherwise, buy and target units counted once each are
            // divided by the full deal size. Example: 8 units with minimum 3 and target 1 gives 2.
            int iNoOfDiscount = discount.getDiscountValue() == 100.00?(int) calculateDiscountableCount(orderItemPositions, lCartProducts, selectedItems, discount): (int) (sumQuantityWithExtras(orderItemPositions, selectedItems, lCartProducts) / (discount.getMinimumProductsRequired() + discount.getTargetProductNum()));

            List<Integer> discountProductList = new ArrayList<>();
            discountProductList.clear();
            // The bookkeeping below matches items against the stored map rows for this ID, so
            // discounts with only a synthetic scope find no items here.
            List<DiscountProductScope> dsList = getDiscountProductMapListForID(discount.getDiscountId());
            if (dsList != null && dsList.size() > 0) {
                for (DiscountProductScope ds : dsList) {
                    discountProductList.addAll(ds.getDiscountProductList());
                }
            }
            // Consumes min × deals units from the items with the highest discount value first.
            // Each matched item's adjusted quantity becomes its units left undiscounted. Example:
            // 4 consumed over items with 3 and 5 free units leaves 0 and 4.
            if(AppPreferences.getDisableProductOrderComboDiscount()){
                double iQtyByDiscount = discount.getMinimumProductsRequired() * iNoOfDiscount;
                 List<OrderItem> sortedByDiscountValueList=sortedListWithDiscount(lCartProducts);
                 for(int i=0;i<sortedByDiscountValueList.size();i++)
                 {
                     OrderItem item=sortedByDiscountValueList.get(i);
                     if(discountProductList.contains(item.getProductID()))
                     {
                         double fAlreadyDiscountedQty=0;

                         // Units covered by the item's first applied discount count as already
                         // discounted and are excluded from what remains.
                         if(item.getAppliedDiscount()!=null && item.getAppliedDiscount().size()>0)
                             fAlreadyDiscountedQty=item.getAppliedDiscount().get(0).getDiscountQty();
                         // Both branches of the inner test store 0, because an equal quantity
                         // leaves nothing behind either.
                         if (iQtyByDiscount > 0 && iQtyByDiscount >= item.getQuantityOrdered()-fAlreadyDiscountedQty) {
                             if (iQtyByDiscount > item.getQuantityOrdered() - fAlreadyDiscountedQty)
                                 adjustedQuantities.put(item.getProductID(), 0.0);
                             else
                                 adjustedQuantities.put(item.getProductID(), (iQtyByDiscount -(item.getQuantityOrdered()-fAlreadyDiscountedQty)));
                             iQtyByDiscount = iQtyByDiscount - (item.getQuantityOrdered()-fAlreadyDiscountedQty);
                         } else if (iQtyByDiscount > 0 && iQtyByDiscount < item.getQuantityOrdered()-fAlreadyDiscountedQty) {
                             adjustedQuantities.put(item.getProductID(), (item.getQuantityOrdered()- fAlreadyDiscountedQty - iQtyByDiscount));
                             iQtyByDiscount = 0;
                         }
                     }
                 }

                 }

        }
    }

    /**
     * Returns a new list holding the same items, ordered by their current discount value, highest
     * first. The caller's list order is untouched.
     */
    public static List<OrderItem> sortedListWithDiscount(List<OrderItem> lCartProducts) {
        List<OrderItem> sortedByPriceList = new ArrayList<>();
        sortedByPriceList.addAll(new ArrayList<OrderItem>(lCartProducts));
        Collections.sort(sortedByPriceList, new Comparator<OrderItem>() {
            @Override
            public int compare(OrderItem o1, OrderItem o2) {
                return Double.compare(o2.getDiscountValues(), o1.getDiscountValues());
            }
        });
        return sortedByPriceList;
    }

    /**
     * Selects the cart items listed as targets of the discount. When minimumAmount is set, it
     * first caps targetProductNum on the discount object itself, so the lower value persists on
     * that Discount after this call.
     */
    private static ArrayList<OrderItem> getTargetItems(Discount discount, List<OrderItem> lCartProducts, OrderItemSelection orderItemPositions) {
        ArrayList<Product> targetProductsList = new ArrayList<>(DatabaseHelper.getsInstance(context).getProductList(discount.getTargetProductList()));
        double fCartTotal = getApplicableTotal(discount, lCartProducts);
        if (discount.getMinimumAmount() > 0) {
            List<DiscountProductScope> discountProductScopeList = getDiscountProductMapListForID(discount.getDiscountId());
            // Example: targetProductNum 2, total 500, minimum 200 gives (int)(2 × 2.5) = 5. With 3
            // target units in the cart, (int)(3 / 2) × 2 = 2, which is within the cap of 2, so the
            // result is min(5, 2) = 2.
            int iNoOfMinimumAmount = (int) (discount.getTargetProductNum() * (fCartTotal / discount.getMinimumAmount()));
            double iNoOfFreeItemMinAmount = (int) (getTotalTargetProductNo(lCartProducts, targetProductsList, discount) / discount.getTargetProductNum()) * discount.getTargetProductNum();
            if (iNoOfFreeItemMinAmount > discount.getTargetProductNum())
                iNoOfFreeItemMinAmount = discount.getTargetProductNum();
            getNonTargetProductList(lCartProducts, discountProductScopeList, discount);
            if (iNoOfMinimumAmount > iNoOfFreeItemMinAmount)
                iNoOfMinimumAmount = (int) iNoOfFreeItemMinAmount;

            discount.setTargetProductNum(iNoOfMinimumAmount);
            discount.setTargetProductNum(iNoOfMinimumAmount);
        }
        int iQty = (int) discount.getTargetProductNum();
        ArrayList<OrderItem> addedProducts = new ArrayList<>();
        ArrayList<OrderItem> splittedProducts = new ArrayList<>();
        double iSum = 0;
        // Integer division of whole buy-side units by the buy quantity. Example: 7 units with
        // minimum 3 gives 2 deals.
        int iNoOfDiscount = (int) sumQuantityAtPositions(orderItemPositions, lCartProducts) / discount.getMinimumProductsRequired();

        // An item large enough to cover every deal alone goes straight into addedProducts. Smaller
        // ones gather in splittedProducts, which is merged in as the sum passes the need and again
        // at the end. With a whole-number targetProductNum, every matching item is returned.
        for (OrderItem item : lCartProducts) {
            if (isOrderItemMatches(targetProductsList, item, discount)) {
                double productQty = item.getQuantityOrdered();


                if (productQty >= iNoOfDiscount * iQty) {
                    addedProducts.add(item);
                } else if (iSum >= iNoOfDiscount * iQty) {
                    addedProducts.addAll(splittedProducts);
                    splittedProducts = new ArrayList<>();
                    iSum = (iSum - iQty) + item.getQuantityOrdered();
                    splittedProducts.add(item);
                } else {
                    double totalTargetItems = iNoOfDiscount * discount.getTargetProductNum();
                    if (iSum < totalTargetItems) {
                        iSum = iSum + (item.getQuantityOrdered() - iSum);
                        splittedProducts.add(item);
                    }
                }
            }
        }
        addedProducts.addAll(splittedProducts);
        // The result is re-sorted by base price, lowest first. The cast holds because sortedList
        // builds an ArrayList.
        return (ArrayList<OrderItem>) sortedList(addedProducts);
    }

    /**
     * Sums the ordered quantity of cart items whose product ID appears among the target products.
     */
    public static double getTotalTargetProductNo(
            List<OrderItem> lCartProducts, List<Product> targetProducts,Discount mDiscount) {
        double iSum = 0;

        for (OrderItem item : lCartProducts) {
            if (isOrderItemMatches(targetProducts, item,mDiscount))
                iSum = iSum + item.getQuantityOrdered();
        }
        return iSum;
    }

    /**
     * Sums the ordered quantity of cart items in any scope's product list. Each scope must carry a
     * non-null list, which an ALL_VARIANT scope may not.
     */
    public static double getNonTargetProductList(List<OrderItem> lCartProducts,
                                                 List<DiscountProductScope> discountProductScopeList,Discount mDiscount) {

        double iSum = 0;

        for (OrderItem item : lCartProducts) {
            if (isOrderItemMatchesDiscountProductMap(discountProductScopeList, item,mDiscount))
                iSum = iSum + item.getQuantityOrdered();
        }
        return iSum;
    }

    /**
     * Linear scan that stops at the first product with the same ID.
     */
    public static Boolean isOrderItemMatches(List<Product> products, OrderItem t,Discount mDiscount) {
        boolean bResult = false;
        for (Product p : products) {
            if (p.getProductID() == t.getProductID()) {
                bResult = true;
                break;
            }
        }
        return bResult;
    }

    /**
     * Linear scan over scopes. It calls contains on each scope's product list, so every scope
     * needs a non-null list.
     */
    public static Boolean isOrderItemMatchesDiscountProductMap(List<DiscountProductScope> discountProductScopeList, OrderItem t,Discount mDiscount) {

        boolean bResult = false;

        for (DiscountProductScope p : discountProductScopeList) {
            if (p.getDiscountProductList().contains(t.getProductID())) {
                bResult = true;
                break;
            }
        }
        return bResult;
    }

    /**
     * PRODUCT level: discounts buy-side cart positions in whole sets of minimumProductsRequired.
     * Other levels, such as order discounts and the combo reapply, discount every in-scope item
     * and recurse into bundle children.
     */
    private static void applyProductOrBundleDiscount(Discount discount, List<OrderItem> lCartProducts) {
        List<DiscountProductScope> discountProductScopeList = getDiscountProductMapListForID(discount.getDiscountId());

        // IDs of -999 or lower, which include dynamic bundle discounts, get a scope built from
        // their CSV. Empty pieces are skipped. For a dynamic discount the CSV holds the bundle's
        // order sub-ID, which matchesDynamicBundle checks.
        if (discount.getDiscountId() <= -999) {
            discountProductScopeList = new ArrayList<>();
            DiscountProductScope discountProductScope = new DiscountProductScope();
            discountProductScope.setActive(true);
            discountProductScope.setDiscountID(discount.getDiscountId());

            String[] list = discount.getDiscountProductList().split(",");
            List<Integer> productList = new ArrayList<>();

            for (String s : list) {
                if(!s.isEmpty())
                productList.add(Integer.parseInt(s));
            }
            discountProductScope.setDiscountProductList(productList);
            discountProductScopeList.add(discountProductScope);

        }

        if ("PRODUCT".equalsIgnoreCase(discount.getDiscountLevel())) {
            OrderItemSelection orderItemPositions = getOrderItemPositions(discountProductScopeList, lCartProducts, discount);

            double iSum = 0;
            iSum = sumQuantityAtPositions(orderItemPositions, lCartProducts);
            // Example: 7 units at the buy positions with minimum 3 gives 2 deals, so 6 units are
            // eligible. With 2 units there are 0 deals and nothing applies.
            double iNoOfDiscount = (int) (iSum / discount.getMinimumProductsRequired());
            double iQty = discount.getMinimumProductsRequired() * iNoOfDiscount;
            if (orderItemPositions != null && orderItemPositions.getOrderItemPos().size() > 0 && iQty > 0) {
                for (Integer idx : orderItemPositions.getOrderItemPos()) {
                    // Target-list discounts treat each position separately. An item below the buy
                    // quantity is discounted in full, otherwise its quantity is cut down to a
                    // multiple of the buy quantity. Example: 7 with minimum 3 gives 6, and 2 gives
                    // 2.
                    if (discount.getApplyDiscToTargetProductList()) {
                        if(lCartProducts.get(idx).getQuantityOrdered()<discount.getMinimumProductsRequired())
                            applyingProductLevelDiscount(discount, lCartProducts.get(idx), 0, lCartProducts.get(idx).getQuantityOrdered());
                        else{
                            applyingProductLevelDiscount(discount, lCartProducts.get(idx), 0, lCartProducts.get(idx).getQuantityOrdered() - (lCartProducts.get(idx).getQuantityOrdered() % discount.getMinimumProductsRequired()));

                        }
                    } else {
                        // The eligible units are shared across positions in the order
                        // getOrderItemPositions produced, lowest price first. Example: 6 units
                        // over items of 4 and 5 gives 4, then 2.
                        OrderItem item=lCartProducts.get(idx);
                        if (iQty >= item.getQuantityOrdered()) {
                            applyingProductLevelDiscount(discount, item, 0, item.getQuantityOrdered());
                            iQty = iQty - item.getQuantityOrdered();
                        } else {
                            applyingProductLevelDiscount(discount, item, 0, iQty);
                            iQty = 0;
                        }
                    }
                }
                // In combo-disabled mode, this discount's cart total is recorded for the
                // best-discount pick, then the same consumed-units bookkeeping as in
                // applyProductDiscount lowers adjustedQuantities.
                if(AppPreferences.getDisableProductOrderComboDiscount()){
                    setTotalDiscountValue(discount,lCartProducts);
                    double iQtyByDiscount = discount.getMinimumProductsRequired() * iNoOfDiscount;
                    List<OrderItem> sortedByDiscountValueList=sortedListWithDiscount(lCartProducts);
                    for(int i=0;i<sortedByDiscountValueList.size();i++)
                    {
                        OrderItem item=sortedByDiscountValueList.get(i);
                        boolean isMatch = false;
                        for (Integer idx : orderItemPositions.getOrderItemPos()) {

                            if(lCartProducts.get(idx).getProductID()==item.getProductID())
                            {
                                isMatch=true;
                                break;
                            }
                        }
                        if(isMatch)
                        {
                            double fAlreadyDiscountedQty=0;

                            if(item.getAppliedDiscount()!=null && item.getAppliedDiscount().size()>0)
                                fAlreadyDiscountedQty=item.getAppliedDiscount().get(0).getDiscountQty();
                            if (iQtyByDiscount > 0 && iQtyByDiscount >= item.getQuantityOrdered()-fAlreadyDiscountedQty) {
                                if (iQtyByDiscount > item.getQuantityOrdered() - fAlreadyDiscountedQty)
                                    adjustedQuantities.put(item.getProductID(), 0.0);
                                else
                                    adjustedQuantities.put(item.getProductID(), (iQtyByDiscount -(item.getQuantityOrdered()-fAlreadyDiscountedQty)));
                                iQtyByDiscount = iQtyByDiscount - (item.getQuantityOrdered()-fAlreadyDiscountedQty);
                            } else if (iQtyByDiscount > 0 && iQtyByDiscount < item.getQuantityOrdered()-fAlreadyDiscountedQty) {
                                adjustedQuantities.put(item.getProductID(), (item.getQuantityOrdered()- fAlreadyDiscountedQty - iQtyByDiscount));
                                iQtyByDiscount = 0;
                            }
                        }
                    }
                    }
            }


        } else {
            // An item qualifies when its product ID or its bundle product ID is in any scope's
            // list.
            List<Integer> discountProductList = new ArrayList<>();
            for (OrderItem item : lCartProducts) {
                if (discountProductScopeList != null && discountProductScopeList.size() > 0) {
                    for (DiscountProductScope ds : discountProductScopeList) {
                        discountProductList.addAll(ds.getDiscountProductList());
                    }
                }

                if (discountProductList.contains(item.getProductID()) || discountProductList.contains(item.getBundleProductID())) {
                    // In combo-disabled mode, only the units product discounts left undiscounted
                    // receive this discount.
                    double fTempQty=item.getQuantityOrdered();
                    if(AppPreferences.getDisableProductOrderComboDiscount()){
                        if (adjustedQuantities.containsKey(item.getProductID()))
                            fTempQty=adjustedQuantities.get(item.getProductID());
                    }
                    applyingProductLevelDiscount(discount, item, 0, fTempQty);
                    // For a bundle, the child items from the app's bundle map are repriced through
                    // CommonUtils and passed back into this method, so children in scope get the
                    // discount too.
                    if (item.getProductType().equalsIgnoreCase("BUNDLE")) {
                        List<OrderItem> newCartProducts = CommonUtils.getUpdatedCartItemsforOrderLevelDiscount(QBApp.getInstance().getProductBundleHashMap().get(item.getBundleSubID()));
                        applyProductOrBundleDiscount(discount, newCartProducts);

                    }
                }
            }
        }
    }

    /**
     * Adds up discountValues over items whose first applied discount equals this discount, using
     * Discount.equals, and stores the sum for the combo pick in applyDiscount.
     */
    public static void setTotalDiscountValue(Discount discount,List<OrderItem> lCartProducts) {
        double fTotal=0;
        for(OrderItem item:lCartProducts){
            if(item.getAppliedDiscount()!=null && item.getAppliedDiscount().size()>0){
                if(item.getAppliedDiscount().get(0).equals(discount)){
                    fTotal=fTotal+item.getDiscountValues();
                }
            }
        }
        discountTotals.put(discount,fTotal);
    }

    /**
     * True when any applied discount is order level, excluding the one whose name matches the
     * rewards discount name in AppPreferences.
     */
    public static Boolean isOrderLevelDiscountApplied(OrderItem t) {
        boolean result = false;
        for (Discount discount : t.getAppliedDiscount()) {
            if (discount.getDiscountLevel().equalsIgnoreCase("ORDER") && !discount.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())) {
                result = true;
                break;
            }

        }
        return result;
    }

    /**
     * True when any applied discount has a level other than ORDER.
     */
    public static Boolean isProductLevelDiscountApplied(OrderItem t) {
        boolean result = false;
        for (Discount discount : t.getAppliedDiscount()) {
            if (!discount.getDiscountLevel().equalsIgnoreCase("ORDER")) {
                result = true;
                break;
            }

        }
        return result;
    }

    /**
     * True when the item already holds a non-rewards order discount whose minimumAmount is at most
     * the new one's. Example: existing 500 and new 1000 gives true, so the new discount replaces
     * it.
     */
    public static Boolean isOldDiscountBigger(Discount discount, OrderItem t) {
        boolean result = false;
        for (Discount disc : t.getAppliedDiscount()) {
            if (disc.getDiscountLevel().equalsIgnoreCase("ORDER")) {
                if (discount.getMinimumAmount()>=disc.getMinimumAmount() && !disc.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())) {
                    result = true;
                    break;
                }
            }

        }
        return result;
    }

    /**
     * Writes one discount onto one item for fQuantity units. Order level adds to the item's list
     * and accumulates its discount value. Other levels replace the list with this discount unless
     * the item already has a larger value. Both paths cap at maximumOff and end by recomputing the
     * item's charges and tax, unless they return early.
     */
    public static void applyingProductLevelDiscount(Discount discount, OrderItem t, double fAppliedDiscountValue, double fQuantity) {
        double fDiscountValue = 0;
        if (discount.getDiscountLevel().equalsIgnoreCase("ORDER")) {
            // The order-level amount is the per-unit discount times the quantity, rounded to
            // CommonUtils.ROUNDING_NUMBER places.
            fDiscountValue = StringUtils.roundDouble(CommonUtils.getDiscountValue(t, discount) * fQuantity, CommonUtils.ROUNDING_NUMBER);

            // The discount applies if the item has no order discount yet, if it replaces one with
            // a threshold at or below its own, or if it is the rewards discount.
            if (t.getAppliedDiscount() == null || t.getAppliedDiscount().size() == 0 || !isOrderLevelDiscountApplied(t) || isOldDiscountBigger(discount, t) || discount.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())) {
                // Only the first order-level discount found is removed, so at most one is replaced
                // per call.
                if (!discount.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName()) && isOldDiscountBigger(discount, t)) {
                    ArrayList<Discount> lDiscount = t.getAppliedDiscount();
                    Discount disc = null;
                    for (Discount discount1 : lDiscount) {
                        if (discount1.getDiscountLevel().equalsIgnoreCase("ORDER")) {
                            disc = discount1;
                            break;
                        }
                    }
                    if (disc != null)
                        t.getAppliedDiscount().remove(disc);
                }
                // Every caller in this class passes 0 as fAppliedDiscountValue, so any value above
                // maximumOff is cut to maximumOff. Example: cap 50 and computed 80 gives 50.
                if (discount.getMaximumOff() > 0) {
                    if (fAppliedDiscountValue < discount.getMaximumOff()) {
                        if (fAppliedDiscountValue + fDiscountValue > discount.getMaximumOff()) {
                            fDiscountValue = discount.getMaximumOff() - fAppliedDiscountValue;
                        }
                    }
                    else return;
                }


                 if (fDiscountValue > 0) {
                    // The price is set on the caller's Discount object, and a new Discount built
                    // from it is stored on the item.
                    discount.setDiscountPrice(fDiscountValue);
                    ArrayList<Discount> lDiscount = t.getAppliedDiscount();
                    lDiscount.add(new Discount(discount));
                    t.setAppliedDiscount(lDiscount);
                    t.setDiscountValues(t.getDiscountValues() + discount.getDiscountPrice());
                }
            } else return;
        } else {
            // The quantity is stored on the caller's Discount as an int, so 2.5 units record as 2.
            discount.setDiscountQty((int) fQuantity);
            fDiscountValue = StringUtils.roundDouble(CommonUtils.getDiscountPrice(t, discount, fQuantity) * fQuantity, CommonUtils.ROUNDING_NUMBER);
            // If the existing product discount is larger, the item keeps it and this call returns.
            // With MRP pricing, the base price is restored and re-derived from the item's first
            // applied discount. In combo-disabled mode this guard is skipped, so the later
            // discount always wins.
            if (fDiscountValue < t.getDiscountValues() && !AppPreferences.getDisableProductOrderComboDiscount()){
                if (AppPreferences.getApplyDiscountOnMrp()) {
                    CommonUtils.calculateOriginalBasePrice(t);
                    CommonUtils.changeProductBasePrice(t, t.getAppliedDiscount().get(0), t.getAppliedDiscount().get(0).getDiscountQty());
                }
                return;
            }

            if (discount.getMaximumOff() > 0) {
                if (fAppliedDiscountValue < discount.getMaximumOff()) {
                    if (fAppliedDiscountValue + fDiscountValue > discount.getMaximumOff()) {
                        fDiscountValue = discount.getMaximumOff() - fAppliedDiscountValue;
                    }
                } else return;
            }

            if (fDiscountValue > 0) {
                discount.setDiscountPrice(fDiscountValue);
                // A product-level discount replaces the whole applied list and sets the value
                // outright rather than adding to it.
                ArrayList<Discount> lDiscount = new ArrayList<>();
                StringUtils.isEmpty(discount.getDiscountRemarks());
                lDiscount.add(new Discount(discount));
                t.setAppliedDiscount(lDiscount);
                t.setDiscountValues(discount.getDiscountPrice());
                // For a static bundle with a positive quantity, each child in the app's bundle map
                // receives a new Discount built from this one, at the child's full quantity.
                // Dynamic discounts skip this because addDynamicBundleDiscount has already priced
                // the children.
                if (fQuantity > 0 && t.getProductType().equalsIgnoreCase("BUNDLE") && !discount.isDynamicDiscount()) {
                    List<OrderItem> newCartProducts = QBApp.getInstance().getProductBundleHashMap().get(t.getBundleSubID());
                    for (OrderItem item : newCartProducts) {
                        applyingProductLevelDiscount(new Discount(discount), item, 0, item.getQuantityOrdered());
                    }

                }
            }
        }
        // Charges and taxable amount are recomputed here, after the discount fields are final,
        // using the tax list from TaxRepository.
        OrderTaxCalculator.calculateItemAdditionalChargeAmount(t);
        OrderTaxCalculator.calculateItemTaxableAmount(t, (ArrayList) TaxRepository.getTaxList());

    }

    /**
     * Prepares and applies one order-level discount. It refreshes type and value from the
     * database, converts the rewards amount to a percentage, checks the minimum amount, and
     * handles absolute and capped-percentage cases before the general application.
     */
    private static void applyOrderDiscount(Discount discount, List<OrderItem> lCartProducts) {

        // Discounts with IDs above -999 exist in discountMaster, so their stored type and value
        // take precedence over whatever the passed object holds.
        if (discount.getDiscountId() > -999) {
            Discount discountTemp = getDiscount(discount.getDiscountId());
            if (discountTemp != null) {
                discount.setDiscountType(discountTemp.getDiscountType());
                discount.setDiscountValue(discountTemp.getDiscountValue());
            }
        }
        if(discount.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())){
            // A non-percentage rewards amount becomes the percentage of the cart's summed
            // productValue, with the amount capped at that total. Example: amount 200 on a cart of
            // 800 gives 100 / (800 / 200) = 25 percent.
            double fValue = QBApp.getInstance().getEasyRewardsAmount();
            if(!QBApp.getInstance().getEasyRewardType().equalsIgnoreCase("PERCENTAGE")){
                StringBuilder sb = new StringBuilder();
                double fTotal =0;
                for(OrderItem t : lCartProducts) {
                    fTotal += t.getProductValue();
                    sb.append(t.getProductID() + ",");
                }
                CommonUtils.removeLastChar(sb.toString());
                if(fValue>fTotal) fValue = fTotal;
                double fFinalOfferPercentage = 100 / (fTotal / fValue);
                discount.setDiscountType("PERCENTAGE");
                discount.setDiscountValue(fFinalOfferPercentage);
            } else
                discount.setDiscountValue(fValue);
            if(QBApp.getInstance().getEasyRewardzCouponCode()!=null && !QBApp.getInstance().getEasyRewardzCouponCode().isEmpty()){
                discount.setDiscountRemarks(QBApp.getInstance().getEasyRewardzCouponCode());
            }
        }

        // The minimum-amount test uses the cart items as repriced by CommonUtils for order-level
        // discounts.
        double fCartTotal = getApplicableTotal(discount,CommonUtils.getUpdatedCartItemsforOrderLevelDiscount(lCartProducts));
        if (discount.getMinimumAmount() > 0 && fCartTotal < discount.getMinimumAmount())
            return;
        else {
            // Absolute order discounts with map rows go to CommonUtils with the first scope's
            // product list. The general application at the end of this method still runs for them
            // afterwards.
            if ("ORDER".equalsIgnoreCase(discount.getDiscountLevel()) && ("Absolute").equalsIgnoreCase(discount.getDiscountType())) {
                List<DiscountProductScope> discountProductScopeEntityList = getDiscountProductMapListForID(discount.getDiscountId());
                if (discountProductScopeEntityList != null && discountProductScopeEntityList.size() > 0) {
                    DiscountProductScope discountProductScopeEntity = discountProductScopeEntityList.get(0);
                    CommonUtils.applyOrderLevelDiscountBasedOnProduct(discount, CommonUtils.getUpdatedCartItemsforOrderLevelDiscount(lCartProducts), null, discountProductScopeEntity.getDiscountProductList());
                }
            }

            if ("ORDER".equalsIgnoreCase(discount.getDiscountLevel()) && "Percentage".equalsIgnoreCase(discount.getDiscountType())) {
                if (discount.getMaximumOff() > 0) {
                    List<DiscountProductScope> discountProductScopeEntityList = getDiscountProductMapListForID(discount.getDiscountId());
                    // The cap base is the cart value over the first scope's product list. With no
                    // usable list, both lists passed are null, the base comes out 0, and no
                    // rewrite happens.
                    double fTotal = getCartValueBasedOnProduct(discount, lCartProducts, null, discountProductScopeEntityList != null && !discountProductScopeEntityList.isEmpty() && discountProductScopeEntityList.get(0) != null && discountProductScopeEntityList.get(0).getDiscountProductList() != null && !discountProductScopeEntityList.get(0).getDiscountProductList().isEmpty() ? discountProductScopeEntityList.get(0).getDiscountProductList() : null);
                    double fDiscountPrice = discount.getDiscountValue() / 100 * fTotal;
                    if (fDiscountPrice > discount.getMaximumOff()) {
                        // The capped amount is turned back into a percentage. Example: 10 percent
                        // of 1000 with a cap of 50 gives 100 / (1000 / 50) = 5 percent.
                        discount.setDiscountValue(100 / (fTotal / discount.getMaximumOff()));
                    }
                }
            }

            applyProductOrBundleDiscount(discount, CommonUtils.getUpdatedCartItemsforOrderLevelDiscount(lCartProducts));

        }
    }

    /**
     * Returns indices into lCartProducts, in the caller's order, of items counted on the buy side,
     * found while walking the cart from cheapest to dearest. An item with at least the buy
     * quantity is taken directly. Smaller items are pooled until the pool reaches the buy
     * quantity.
     */
    private static OrderItemSelection getOrderItemPositions(List<DiscountProductScope> discountProductScopeList, List<OrderItem> lCartProducts, Discount discount) {

        OrderItemSelection orderItemSelection = new OrderItemSelection();
        double fBuyQty = discount.getMinimumProductsRequired();

        List<Integer> discountProductList = new ArrayList<>();
        discountProductList.clear();
        if (discountProductScopeList != null && discountProductScopeList.size() > 0) {
            for (DiscountProductScope ds : discountProductScopeList) {
                discountProductList.addAll(ds.getDiscountProductList());
            }
        }
        double iSum = 0;
        List<Integer> orderItemPos = new ArrayList<>();
        List<Integer> addOrderItemPos = new ArrayList<>();

        List<OrderItem> sortedByPriceList=sortedList(lCartProducts);

        for (OrderItem item : sortedByPriceList) {
            // By Java precedence, an item qualifies when it is in the list and the discount is not
            // the dynamic one, or it is a static bundle whose children are all listed, or it
            // matches a dynamic bundle.
            if (!discount.getDiscountName().equalsIgnoreCase("Dynamic Discount") && discountProductList.contains(item.getProductID()) || isBundleNotInList(discountProductList,item)  || matchesDynamicBundle(discountProductList,item,discount)) {
                // indexOf finds the first equal element, so positions refer to the caller's list
                // even though the walk is sorted.
                if (item.getQuantityOrdered() >= fBuyQty) {
                    orderItemPos.add(lCartProducts.indexOf(item));
                    // iSum is overwritten with the leftover units beyond whole sets, which then
                    // count toward the pool. Example: 5 units with buy quantity 3 leaves 2.
                    iSum = item.getQuantityOrdered() % fBuyQty;
                }
                else if (iSum >= fBuyQty) {
                    orderItemPos.addAll(addOrderItemPos);
                    addOrderItemPos = new ArrayList<>();
                    iSum = (iSum - fBuyQty) + item.getQuantityOrdered();
                    addOrderItemPos.add(lCartProducts.indexOf(item));
                } else {
                    // Example with buy quantity 3: items of 1, 1 and 1 raise the pool to 3, and
                    // the final check then adds all three. Items of only 1 and 1 leave 2, so
                    // neither is added.
                    iSum = iSum + item.getQuantityOrdered();
                    addOrderItemPos.add(lCartProducts.indexOf(item));
                }
            }
        }
        if (iSum >= fBuyQty) {
            orderItemPos.addAll(addOrderItemPos);
        }
        orderItemSelection.setOrderItemPos(orderItemPos);
        return orderItemSelection;
    }

    /**
     * Returns true only for a static (non-dynamic-priced) bundle whose every child product ID is
     * in the list. Non-bundles and dynamic bundles give false.
     */
    private static boolean isBundleNotInList(List<Integer> discountProductList, OrderItem item) {
        boolean isBundle = item.getProductType().equalsIgnoreCase("BUNDLE");
        boolean isBundleNotInList = false;
        if (isBundle) {
            // We check for static bundles if all the child products of the bundles are included or not
            if(!item.getDynamicPricing())
                for (OrderItem orderItem : QBApp.getInstance().getProductBundleHashMap().get(item.getBundleSubID())) {
                    if (!discountProductList.contains(orderItem.getProductID())) {
                        return false;
                    }
                }
            // Dynamic bundles are matched separately
            else
            {

                return  false;
            }
            return true;
        }
        return isBundleNotInList;
    }

    /**
     * True for the "Dynamic Discount" applied to a dynamic-priced bundle whose order sub-ID is in
     * the scope list. addDynamicBundleDiscount puts that sub-ID in the list.
     */
    private static boolean matchesDynamicBundle(List<Integer> discountProductScopeList, OrderItem item,Discount discount) {
        return discount.getDiscountName().equalsIgnoreCase("Dynamic Discount") && item.getProductType().equalsIgnoreCase("BUNDLE") && item.getDynamicPricing() && discountProductScopeList.contains(item.getOrderSubID());
    }

    /**
     * Returns a new list of the same items, ordered by base price, lowest first. The caller's list
     * is not reordered, but the items are shared.
     */
    public static List<OrderItem> sortedList(List<OrderItem> lCartProducts) {
        List<OrderItem> sortedByPriceList = new ArrayList<>();
        sortedByPriceList.addAll(new ArrayList<OrderItem>(lCartProducts));
        Collections.sort(sortedByPriceList, new Comparator<OrderItem>() {
            @Override
            public int compare(OrderItem o1, OrderItem o2) {
                return Double.compare(o1.getProductBasePrice(), o2.getProductBasePrice());
            }
        });
        return sortedByPriceList;
    }

    private static double sumQuantities(List<OrderItem> addedProducts) {
        double iSum = 0;
        for (OrderItem t : addedProducts) {
            iSum = iSum + t.getQuantityOrdered();
        }
        return iSum;
    }

    /**
     * Adds the ordered quantity at each stored position. The positions must index the same list
     * passed in.
     */
    private static double sumQuantityAtPositions(OrderItemSelection orderItemPositions, List<OrderItem> lCartProducts) {
        double iSum = 0;
        for (int i = 0; i < orderItemPositions.getOrderItemPos().size(); i++) {
            OrderItem item = lCartProducts.get(orderItemPositions.getOrderItemPos().get(i));
            iSum = iSum + item.getQuantityOrdered();
        }
        return iSum;
    }


    /**
     * Adds selected target quantities, then buy-side quantities not already among them, so an item
     * on both sides counts once. Example: targets of 2 and a buy item of 3 that is not a target
     * gives 5.
     */
    private static double sumQuantityWithExtras(OrderItemSelection orderItemPositions, List<OrderItem> addedProducts, List<OrderItem> lCartProducts) {
        double iSum = 0;
        for (OrderItem t : addedProducts) {
            iSum = iSum + t.getQuantityOrdered();
        }
        for (int i = 0; i < orderItemPositions.getOrderItemPos().size(); i++) {
            OrderItem item = lCartProducts.get(orderItemPositions.getOrderItemPos().get(i));
            if (!addedProducts.contains(item)) {
                iSum = iSum + item.getQuantityOrdered();
            }
        }

        return iSum;
    }

    /**
     * Counts deals a target-list discount earns. Buy-side items that are also selected targets are
     * separated from the others. If every buy-side item is a target, the count uses the combined
     * deal size. Otherwise it uses the non-target units and is finally capped by the target units
     * present.
     */
    private static double calculateDiscountableCount(OrderItemSelection orderItemPositions, List<OrderItem> lCartProducts, List<OrderItem> selectedItems, Discount discount) {
        List<OrderItem> targetProducts = new ArrayList<>();
        double iCount = 0;
        int iSum = 0;
        double iTotal = 0;
        for (int i = 0; i < orderItemPositions.getOrderItemPos().size(); i++) {

            OrderItem item = lCartProducts.get(orderItemPositions.getOrderItemPos().get(i));
            if (selectedItems.contains(item)) {
                targetProducts.add(item);
            } else
                iTotal = iTotal + item.getQuantityOrdered();
        }
        if (iTotal == 0) {
            // Example: 7 selected units with buy 2 and target 1 gives (int)(7 / 3) = 2 deals.
            iCount = (int) (sumQuantities(selectedItems) / (discount.getMinimumProductsRequired() + discount.getTargetProductNum()));
        } else {
            // Integer division of non-target buy units. Example: 5 with buy quantity 2 gives 2.
            iCount = (int) iTotal / discount.getMinimumProductsRequired();
                // In a buy-one-get-one deal that overlaps the targets, the count is halved.
                // Example: 3 becomes (int)(3 / 2) = 1.
                if (discount.getMinimumProductsRequired() == 1 && discount.getTargetProductNum() == 1 && targetProducts.size() > 0)
                iCount = (int) (iCount / 2);
            // When non-target units alone earn nothing, the overlapping target quantity divided by
            // the full deal size decides instead.
            if (iCount == 0 && targetProducts.size() > 0) {
                for (OrderItem item : targetProducts) {
                    iSum = iSum + (int) item.getQuantityOrdered();
                }
                iCount = (int) (iSum / (discount.getMinimumProductsRequired() + discount.getTargetProductNum()));
            }

            // The count cannot exceed the whole target sets in the cart. Example: 3 target units
            // with targetProductNum 2 allows at most 1 deal.
            ArrayList<Product> targetProductsList = new ArrayList<>(DatabaseHelper.getsInstance(context).getProductList(discount.getTargetProductList()));
            double iTargetItemCount = (int) (getTotalTargetProductNo(lCartProducts, targetProductsList, discount) / discount.getTargetProductNum());
            if ((iCount > iTargetItemCount)) {
                iCount = iTargetItemCount;
            }
        }
        return iCount;
    }

    /**
     * Active auto-applied discounts, highest minimumAmount first, filtered by date window and
     * current slot as in getDiscountList. The voucher flag is not read here.
     */
    public static List<Discount> getAutoAppliedDiscountList() {
        Cursor cursor = null;
        List<Discount> discountList = new ArrayList<>();

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster", null, "isActive = ?  and isAutoApplied = ? ", new String[]{"1", "1"}, "minimumAmount DESC ");

            if (cursor != null && cursor.getCount() > 0) {
                discountList = new ArrayList<Discount>();

                while (cursor.moveToNext()) {
                    Discount t = new Discount();
                    t.setDiscountId(cursor.getInt(cursor.getColumnIndex("discountID")));
                    t.setDiscountName(cursor.getString(cursor.getColumnIndex("discountName")));
                    t.setAccountID(cursor.getInt(cursor.getColumnIndex("accountID")));
                    t.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
                    t.setDiscountType(cursor.getString(cursor.getColumnIndex("discountType")));
                    t.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                    t.setDiscountLevel(cursor.getString(cursor.getColumnIndex("discountLevel")));
                    t.setIsAutoApplied((cursor.getInt(cursor.getColumnIndex("isAutoApplied")) > 0));
                    t.setMaximumOff(cursor.getDouble(cursor.getColumnIndex("maximumOff")));
                    t.setMinimumProductsRequired(cursor.getInt(cursor.getColumnIndex("minimumProductsRequired")));
                    t.setIsAppliedToBaseProductOnly((cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                    t.setStartDateUTC(cursor.getString(cursor.getColumnIndex("startDateUTC")));
                    t.setStartDateLocal(cursor.getString(cursor.getColumnIndex("startDateLocal")));
                    t.setEndDateUTC(cursor.getString(cursor.getColumnIndex("endDateUTC")));
                    t.setEndDateLocal(cursor.getString(cursor.getColumnIndex("endDateLocal")));
                    t.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
                    t.setIsAppliedToBaseProductOnly((cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0));
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));
                    t.setApplyDiscToTargetProductList((cursor.getInt(cursor.getColumnIndex("applyDiscToTargetProductList")) > 0));
                    t.setMinimumAmount(cursor.getDouble(cursor.getColumnIndex("minimumAmount")));
                    t.setTargetProductList(cursor.getString(cursor.getColumnIndex("targetProductList")));
                    t.setTargetProductNum(cursor.getDouble(cursor.getColumnIndex("targetProductNum")));
                    t.setTaxed(cursor.getInt(cursor.getColumnIndex("isTaxed")) > 0);
                    t.setIsActive((cursor.getInt(cursor.getColumnIndex("isActive")) > 0));
                    t.setSlotted(cursor.getInt(cursor.getColumnIndex("isSlotted")) > 0);
                    if (t.getAccountID() == 0)
                        t.setAccountID(-1);

                    if (t.getEndDateLocal() != null && t.getEndDateLocal().length() > 0) {
                        if (CommonUtils.checkDiscountCurrentTime(t.getStartDateLocal(), t.getEndDateLocal())) {
                            if (t.getSlotted()) {
                                if (checkDiscountedSlotsActive(String.valueOf(t.getDiscountId()))) {
                                    discountList.add(t);
                                }
                            } else {
                                discountList.add(t);
                            }
                        }
                    } else if (StringUtils.isEmpty(t.getEndDateLocal()) && CommonUtils.checkDiscountStartDate(t.getStartDateLocal())) {
                        if (t.getSlotted()) {
                            if (checkDiscountedSlotsActive(String.valueOf(t.getDiscountId()))) {
                                discountList.add(t);
                            }
                        } else {
                            discountList.add(t);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountList;
    }

    /**
     * Falls back to "PRODUCT" when no active row exists or the query fails. If several rows match,
     * the last one read wins.
     */
    public static String getDiscountLevel(int discountID) {
        Cursor cursor = null;
        String discountLevel = "PRODUCT";
        try {

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountMaster",
                    null, "isActive = ? AND discountID = ?", new String[]{"1", String.valueOf(discountID)}, null);

            if (cursor != null && cursor.getCount() > 0) {

                while (cursor.moveToNext()) {
                    discountLevel = cursor.getString(cursor.getColumnIndex("discountLevel"));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountLevel;
    }

    /**
     * Builds one synthetic percentage discount for each dynamic-priced bundle in the cart. Each
     * child is matched to the first valid map listing it. If that discount is an auto-applied
     * PRODUCT percentage, the child is discounted through CommonUtils and its share is added up.
     * The bundle percentage is total child discount divided by total child price.
     */
    public static List<Discount> addDynamicBundleDiscount(List<OrderItem> mCartProducts, List<Discount> mDiscountList) {
        List<Discount> dynamicDiscounts = new ArrayList<>();

        // Only map rows whose discount passes the date and slot checks are considered.
        List<DiscountProductScope> discountProductValidMap = getValidProductDiscountMap();

        for (OrderItem t : mCartProducts) {
            double singleItemPrice = 0;
            double dynamicDiscPrice = 0;
            Discount dynamicDiscount = null;
            // Check if the item is a bundle then only we move forward
            if (t.getProductType().equalsIgnoreCase("BUNDLE") && t.getDynamicPricing()) {

                List<OrderItem> childProducts = QBApp.getInstance().getProductBundleHashMap().get(t.getBundleSubID());
                for (OrderItem product : childProducts) {
                    // The scan below takes the first map listing the child and stops early at any
                    // scope whose product list is null. A result of -1 means no map was found.
                    int discountID = -1;
                    // Find the first discount map that contains the product
                    for (int i = 0; discountID == -1 && i < discountProductValidMap.size() && discountProductValidMap.get(i).getDiscountProductList() != null; i++)
                    {
                        if (discountProductValidMap.get(i).getDiscountProductList().contains(product.getProductID())) {
                            discountID = discountProductValidMap.get(i).getDiscountID();
                        }
                    }
                    // Every child's full price counts toward the bundle total, including children
                    // without a discount.
                    double productPrice = product.getProductBasePrice() * product.getQuantityOrdered();
                    singleItemPrice += productPrice;
                    // Only positive discount IDs are looked up, so map rows with an ID of zero or
                    // below never contribute.
                    if (discountID > 0) {
                        Discount discount = getDiscount(discountID);
                        if (discount != null && discount.getDiscountLevel().equalsIgnoreCase("PRODUCT")
                                && !StringUtils.isEmpty(discount.getDiscountType()) && discount.getDiscountType().equalsIgnoreCase("PERCENTAGE")
                                && discount.isAutoApplied()) {
                            dynamicDiscPrice += (discount.getDiscountValue() / 100) * productPrice;
                            discount.setDynamicDiscount(true);
                            CommonUtils.applyLoyaltyDiscount(discount, product, QBApp.getInstance().getmTaxInfoList());

                            List<Discount> discounts = new ArrayList<>();
                            // The child's applied list is replaced with whatever discount it
                            // carries after CommonUtils.applyLoyaltyDiscount.
                            discounts.add(product.getDiscount());
                            product.setAppliedDiscount((ArrayList<Discount>) discounts);
                            product.setDiscounts(discounts);
                        }
                    }
                }

                if (dynamicDiscPrice > 0) {
                    // Example: a child priced 200 at 10 percent and an undiscounted child priced
                    // 300 give 20 / 500 × 100 = 4 percent for the bundle.
                    double dynamicPercentage = (dynamicDiscPrice / singleItemPrice) * 100;
                    dynamicDiscount = new Discount();
                    // ID -999 marks the dynamic discount, which removeDynamicDiscount and the
                    // synthetic-scope branches check for.
                    dynamicDiscount.setDiscountId(-999);
                    dynamicDiscount.setDiscountValue(StringUtils.roundDouble(dynamicPercentage, 6));
                    dynamicDiscount.setDiscountType("Percentage");
                    dynamicDiscount.setDynamicDiscount(true);
                    dynamicDiscount.setDiscountPrice(StringUtils.roundDouble(((singleItemPrice * dynamicPercentage) / 100), 6));
                    // The product list holds the bundle's order sub-ID, which matchesDynamicBundle
                    // compares against.
                    dynamicDiscount.setDiscountProductList(String.valueOf(t.getOrderSubID()));
                    dynamicDiscount.setDiscountLevel("PRODUCT");
                    dynamicDiscount.setDiscountName("Dynamic Discount");
                    dynamicDiscounts.add(dynamicDiscount);
                }
            }
        }


        return dynamicDiscounts;

    }

    /**
     * Keeps active map rows whose discount appears in the currently valid list. The check calls
     * List.contains with a Discount carrying only the map's ID, so membership follows
     * Discount.equals.
     */
    public static List<DiscountProductScope> getValidProductDiscountMap()
    {
        List<DiscountProductScope> validProductsDiscountMap=new ArrayList<>();
        List<Discount> validDiscounts=getAllValidDiscountList();
        List<DiscountProductScope> mDiscountProductMapList=getDiscountProductMapList();
        if(mDiscountProductMapList!=null){
            for(DiscountProductScope discountProductMap: mDiscountProductMapList){
                Discount tempDiscount = new Discount();
                tempDiscount.setDiscountId(discountProductMap.getDiscountID());
                if(validDiscounts.contains(tempDiscount))
                    validProductsDiscountMap.add(discountProductMap);
            }
        }

        return validProductsDiscountMap;
    }
    public static void removeDynamicDiscount(List<Discount> mDiscountList,List<OrderItem> mCartProducts){
        // The loop iterates a copy because removing from the list while iterating it directly
        // would throw ConcurrentModificationException.
        List<Discount> copyList = new ArrayList<>(mDiscountList);
        for(Discount discount:copyList)
        {
            // Only the -999 PRODUCT entry named "Dynamic Discount" is removed, so stored discounts
            // stay in the caller's list.
            if(discount.getDiscountId()==-999 && discount.getDiscountLevel().equalsIgnoreCase("PRODUCT") && discount.getDiscountName().equalsIgnoreCase("Dynamic Discount"))
                mDiscountList.remove(discount);
        }
        // Clean up the dynamic discount from bundle
        for (OrderItem t : mCartProducts) {
            // Check if the item is a bundle then only we move forward
            if (t.getProductType().equalsIgnoreCase("BUNDLE")) {
                // Offers are cleared on every bundle's children, dynamic or static, before
                // repricing.
                CommonUtils.removeDiscountOffer(QBApp.getInstance().getProductBundleHashMap().get(t.getBundleSubID()));

            }

        }
    }
    /**
     * True as soon as any active slot passes CommonUtils' day and time check. It returns false
     * when the discount has no active slots.
     */
    public static boolean checkDiscountedSlotsActive(String discountID) {
        List<DiscountTimeSlot> discountTimeSlots=getDiscountSlotList(discountID);
        if(discountTimeSlots!=null && !discountTimeSlots.isEmpty()){
            for(DiscountTimeSlot discountTimeSlot:discountTimeSlots){
                if(CommonUtils.checkDiscountCurrentSlotTime(discountTimeSlot.getDayOfWeek(),discountTimeSlot.getSlotStartLocal(),discountTimeSlot.getSlotEndLocal())){
                    return true;
                }
            }
        }
        return false;
    }
    /**
     * Returns null rather than an empty list when no active slot exists. Each row fills a
     * DiscountTimeSlot through setField for every column of the table, with each value passed
     * through StringUtils.checkNull.
     */
    public static List<DiscountTimeSlot> getDiscountSlotList(String discountID) {
        Cursor cursor = null;
        List<DiscountTimeSlot> discountSlotsList = null;
        try {

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("discountSlots",
                    null, "discountID = ? AND isActive = ?", new String[]{discountID, "1"}, null);

            if (cursor != null && cursor.getCount() > 0) {

                if(discountSlotsList==null)
                    discountSlotsList = new ArrayList<>();
                List<String> slotArrayColumnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("discountSlots");


                while (cursor.moveToNext()) {
                    DiscountTimeSlot discountTimeSlot = new DiscountTimeSlot();
                    for (String columnNames : slotArrayColumnNames) {
                        discountTimeSlot.setField(columnNames, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnNames))));
                    }
                    discountSlotsList.add(discountTimeSlot);
                }

            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDiscount", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountSlotsList;
    }


    /**
     * Computes the base used to cap percentage order discounts. A product list matches items by
     * variant ID. Without one, a category list matches product IDs as strings, and with both null
     * the result is 0. Item value follows the MRP setting, the taxed flag and whether the item's
     * first discount is product level.
     */
    public static double getCartValueBasedOnProduct(Discount discount, List<OrderItem> lCartProducts, List<String> discountCategoryList, List<Integer> discountProductList) {
        double fDiscountValue = 0;
        // The passed list is replaced by the repriced cart, so values come from CommonUtils'
        // order-level view of the items.
        lCartProducts = CommonUtils.getUpdatedCartItemsforOrderLevelDiscount(lCartProducts);
        for (OrderItem product : lCartProducts) {
            if (discountProductList == null) {
                if (discountCategoryList != null && discountCategoryList.contains(String.valueOf(product.getProductID()))) {

                    // Items whose first discount is product level take productValue directly.
                    // Others go through CommonUtils.getProductValue in the untaxed case.
                    if (product.getAppliedDiscount() != null && product.getAppliedDiscount().size() > 0 && !product.getAppliedDiscount().get(0).getDiscountLevel().equalsIgnoreCase("ORDER")) {
                        if (!AppPreferences.getApplyDiscountOnMrp() && discount.isTaxed())
                            fDiscountValue += CommonUtils.getProductBasePriceWithModifier(product) * product.getQuantityOrdered();
                        else {
                            if(AppPreferences.getApplyDiscountOnMrp()){
                                fDiscountValue += Math.round((product.getProductActualPrice() * product.getQuantityOrdered()) - product.getDiscountValues());
                            } else if (!discount.isTaxed()) {
                                fDiscountValue += Math.round(product.getProductValue() * product.getQuantityOrdered());
                            } else {
                                fDiscountValue += CommonUtils.getProductBasePriceWithModifier(product) * product.getQuantityOrdered();
                            }
                        }
                    } else {
                        if(AppPreferences.getApplyDiscountOnMrp())
                            fDiscountValue +=Math.round( (product.getProductActualPrice() * product.getQuantityOrdered()) - product.getDiscountValues());
                        else if (!discount.isTaxed()) {
                            fDiscountValue += Math.round(CommonUtils.getProductValue(product) * product.getQuantityOrdered());
                        } else {
                            fDiscountValue += CommonUtils.getProductBasePriceWithModifier(product) * product.getQuantityOrdered();
                        }

                    }
                }
            } else {
                // Matching uses the variant ID, not the product ID used elsewhere in this class.
                if (discountProductList.contains(product.getVariantID())) {
                    if (product.getAppliedDiscount() != null && product.getAppliedDiscount().size() > 0 && !product.getAppliedDiscount().get(0).getDiscountLevel().equalsIgnoreCase("ORDER")) {
                        if (!AppPreferences.getApplyDiscountOnMrp() && !discount.isTaxed()) {
                            fDiscountValue += Math.round(product.getProductValue() * product.getQuantityOrdered());
                        }else  {
                            if(AppPreferences.getApplyDiscountOnMrp())
                                fDiscountValue += Math.round(product.getProductActualPrice() * product.getQuantityOrdered() - product.getDiscountValues());
                            else if(discount.isTaxed())
                                fDiscountValue += CommonUtils.getProductBasePriceWithModifier(product) * product.getQuantityOrdered();
                            else
                                fDiscountValue += Math.round(product.getProductValue() * product.getQuantityOrdered());
                        }
                    } else {
                        // With MRP pricing, value is actual price times quantity minus the item's
                        // discount, rounded. Otherwise taxed discounts use base price with
                        // modifiers, and untaxed ones use rounded product value.
                        if(AppPreferences.getApplyDiscountOnMrp())
                            fDiscountValue += Math.round((product.getProductActualPrice() * product.getQuantityOrdered()) - product.getDiscountValues());
                        else if (discount.isTaxed()) {
                            fDiscountValue += CommonUtils.getProductBasePriceWithModifier(product) * product.getQuantityOrdered();
                        } else
                            fDiscountValue += Math.round(CommonUtils.getProductValue(product) * product.getQuantityOrdered());
                    }
                }
            }
        }
        return fDiscountValue;
    }
}
