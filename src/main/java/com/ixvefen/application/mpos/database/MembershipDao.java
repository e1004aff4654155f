/*
 * Keeps the local database copies of membership plans and customer-purchased memberships in step
 * with server responses and with sales made at the till. A catalogue sync empties the membership
 * rows in products and membershipItem and rebuilds them from the server's "data" array, keeping
 * only plans priced for the current store. A purchase sync does the same for membershipCustomerMap
 * and membershipItemMap. When an order is saved, membership lines write new rows to those two
 * tables, and redeemed lines reduce the stored item balances. Other methods read a customer's
 * memberships back as Product objects, check balances, and swap locally issued IDs for
 * server-issued ones across several tables and the pending sync queue. All state lives in the
 * database, reached through the DatabaseHelper singleton; the class holds nothing between calls.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.models.MembershipItem;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MembershipDao {
    /**
     * Tag passed to ErrorHelper.JsonMissing when a sync response has no "data" array.
     */
    public static String logTag = "ParseMembership";

    /**
     * Writes one membershipItem row per list entry, filling the membershipID column from
     * getMembershipId. Each insert has its own try, so one failed row is logged and the loop moves
     * on to the next entry.
     */
    public static void insertMembershipItem(ArrayList<MembershipItem> membershipItemArrayList) {
        for (MembershipItem item : membershipItemArrayList) {
            ContentValues cv = new ContentValues();
            cv.put("discountValue", item.getDiscountValue());
            cv.put("discountType", item.getDiscountType());
            cv.put("productID", item.getProductID());
            cv.put("variantID", item.getVariantID());
            cv.put("productName", item.getProductName());
            cv.put("membershipID", item.getMembershipId());
            cv.put("quantity", item.getQuantity());
            cv.put("membershipVariantID", item.getMembershipVariantID());
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipItem", cv);
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }


        }

    }

    /**
     * Replaces the whole membership catalogue from an org.json response. Both deletes run before
     * the response is checked, so a response without "data" leaves no membership products or items
     * at all.
     */
    public static void storeInDB(JSONObject response) throws Exception {

        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productType = ? ", new String[]{"MEMBERSHIP"});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("membershipItem", null, null);

        // optJSONArray returns null both when the key is missing and when it is not an array, and
        // either case goes to the JsonMissing branch.
        final JSONArray jsonArr = response.optJSONArray("data");
        if (jsonArr != null) {
            // Only JSON keys that match an existing column of each table are copied, so any extra
            // keys from the server are ignored without error.
            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            List<String> columnItem = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipItem");
            @SuppressWarnings("unused")
            ContentValues[] cv = new ContentValues[jsonArr.length()];

            for (int t = 0; t < jsonArr.length(); t++) {
                JSONObject jsonObj = (JSONObject) jsonArr.get(t);
                ContentValues c = new ContentValues();
                for (String key : column) {
                    if (jsonObj.has(key)) {
                        // getString turns every value into text, including numbers and nested
                        // arrays; the column type decides how SQLite stores it.
                        c.put(key, jsonObj.getString(key));
                    }
                }
                // The server's taxList and chargeList go into the local columns taxIDs and
                // additionalChargeIDs, which the column loop above cannot fill because the names
                // differ.
                if (jsonObj.has("taxList"))
                    c.put("taxIDs", jsonObj.getString("taxList"));

                if (jsonObj.has("chargeList"))
                    c.put("additionalChargeIDs", jsonObj.getString("chargeList"));

                // Set after the column loop so it wins over any productType sent by the server;
                // the delete at the top of the next sync finds these rows by this tag.
                c.put("productType", "MEMBERSHIP");

                // storeExist becomes true only when a storePrices entry has this store's storeID
                // and a price. If several entries match, the last one wins: with [{storeID:3,
                // price:10}, {storeID:5, price:12}] and current store 5, price is 12.
                Boolean storeExist = false;
                double price = 0;
                if (jsonObj.has("storePrices")) {
                    JSONArray attributesArr = jsonObj.getJSONArray("storePrices");
                    for (int q = 0; q < attributesArr.length(); q++) {
                        JSONObject jsonObject = attributesArr.getJSONObject(q);
                        if (jsonObject.has("storeID")) {
                            if (jsonObject.getInt("storeID") == StoreDbUtils.getStoreInfo().getStoreID()) {
                                if (jsonObject.has("price")) {
                                    storeExist = true;
                                    price = jsonObject.getDouble("price");
                                }
                            }
                        }
                    }
                }

                // A plan with no price for this store is skipped entirely: it gets no product row
                // and, through the check further down, no item rows.
                try {
                    if (storeExist) {
                        c.put("price", price);
                        c.put("soldInValue", "PIECE");
                        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("products", c);
                    }
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
                // getJSONArray throws when productsList is missing. That exception is outside the
                // inner try, so it leaves the method and the remaining records are not stored.
                if (storeExist) {
                    final JSONArray prodArr = jsonObj.getJSONArray("productsList");
                    for (int q = 0; q < prodArr.length(); q++) {
                        JSONObject jsonObject = (JSONObject) prodArr.get(q);
                        ContentValues c1 = new ContentValues();

                        for (String key : columnItem) {
                            if (jsonObject.has(key)) {
                                c1.put(key, jsonObject.getString(key));
                            }
                        }
                        // Every item row gets the parent plan's variantID as membershipVariantID.
                        // membershipID is filled only if the item JSON has a key of that exact
                        // name.
                        c1.put("membershipVariantID", jsonObj.getInt("variantID"));

                        try {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipItem", c1);
                        } catch (Exception ex) {
                            ErrorHelper.LogD("Exception", ex.getMessage());
                        }
                    }
                }

            }
        } else {
            ErrorHelper.JsonMissing(logTag, "ParseMembership");
        }
    }

    /**
     * Same catalogue rebuild as storeInDB, but it reads a Gson JsonObject. Values are read with
     * getAsString, which works on primitives. Gson throws on JSON null, on objects and on arrays
     * that do not hold exactly one element, and such an exception leaves this method.
     */
    public static void storeInDBUpdated(JsonObject response) throws Exception {

        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productType = ? ", new String[]{"MEMBERSHIP"});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("membershipItem", null, null);

        // getAsJsonArray returns null only when "data" is absent. A "data" value of another type
        // throws ClassCastException instead of reaching the JsonMissing branch.
        final JsonArray jsonArr = response.getAsJsonArray("data");
        if (jsonArr != null) {
            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            List<String> columnItem = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipItem");
            @SuppressWarnings("unused")
            ContentValues[] cv = new ContentValues[jsonArr.size()];

            for (int t = 0; t < jsonArr.size(); t++) {
                // The cast throws when an element of "data" is not an object, which stops the sync
                // partway through.
                JsonObject jsonObj = (JsonObject) jsonArr.get(t);
                ContentValues c = new ContentValues();
                for (String key : column) {
                    if (jsonObj.has(key)) {
                        c.put(key, jsonObj.get(key).getAsString());
                    }
                }
                if (jsonObj.has("taxList"))
                    c.put("taxIDs", jsonObj.get("taxList").getAsString());

                if (jsonObj.has("chargeList"))
                    c.put("additionalChargeIDs", jsonObj.get("chargeList").getAsString());

                c.put("productType", "MEMBERSHIP");

                // Store matching works as in storeInDB: the last storePrices entry with this
                // store's ID and a price sets the price.
                Boolean storeExist = false;
                double price = 0;
                if (jsonObj.has("storePrices")) {
                    JsonArray attributesArr = jsonObj.getAsJsonArray("storePrices");
                    for (int q = 0; q < attributesArr.size(); q++) {
                        JsonObject jsonObject = attributesArr.get(q).getAsJsonObject();
                        if (jsonObject.has("storeID")) {
                            if (jsonObject.get("storeID").getAsInt() == StoreDbUtils.getStoreInfo().getStoreID()) {
                                if (jsonObject.has("price")) {
                                    storeExist = true;
                                    price = jsonObject.get("price").getAsDouble();
                                }
                            }
                        }
                    }
                }

                try {
                    if (storeExist) {
                        c.put("price", price);
                        c.put("soldInValue", "PIECE");
                        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("products", c);
                    }
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
                // getAsJsonArray returns null when productsList is missing, so prodArr.size()
                // throws NullPointerException out of the method for that plan.
                if (storeExist) {
                    final JsonArray prodArr = jsonObj.getAsJsonArray("productsList");
                    for (int q = 0; q < prodArr.size(); q++) {
                        JsonObject jsonObject = (JsonObject) prodArr.get(q);
                        ContentValues c1 = new ContentValues();

                        for (String key : columnItem) {
                            if (jsonObject.has(key)) {
                                c1.put(key, jsonObject.get(key).getAsString());
                            }
                        }
                        // As in storeInDB, the parent plan's variantID links each item row to the
                        // plan variant.
                        c1.put("membershipVariantID", jsonObj.get("variantID").getAsInt());

                        try {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipItem", c1);
                        } catch (Exception ex) {
                            ErrorHelper.LogD("Exception", ex.getMessage());
                        }
                    }
                }

            }
        } else {
            ErrorHelper.JsonMissing(logTag, "ParseMembership");
        }
    }


    /**
     * Deletes a plan's item rows. The membership is identified by the product's own productID and
     * variantID, which serve as membershipID and membershipVariantID.
     */
    public static void deleteMembershipItem(Product product) {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("membershipItem",
                "membershipID = ? AND membershipVariantID = ? ", new String[]{
                        String.valueOf(product.getProductID()),
                        String.valueOf(product.getVariantID())});

    }


    /**
     * Queues a request in catalogueSyncTable instead of calling the server. fieldID is the current
     * time in milliseconds, so two calls in the same millisecond get the same value. Any operation
     * other than "insert" (case-insensitive) is queued with the edit URL.
     */
    public static void syncWithServer(String logID, String operation, String dataReq) {
        ContentValues cv = new ContentValues();
        cv.put("fieldID", System.currentTimeMillis());

        if (operation.equalsIgnoreCase("insert"))
            cv.put("fieldURL", ApiUrls.getAddMembershipUrl());
        else
            cv.put("fieldURL", ApiUrls.getEditMembershipUrl());

        cv.put("fieldInformation", dataReq);
        cv.put("logID", logID);
        cv.put("operations", operation);
        cv.put("tableName", "membershipItem");
        cv.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", cv);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Returns null when Gson cannot parse the text, because the exception is swallowed, so callers
     * must expect null rather than a thrown exception.
     */
    public static Product getProductSyncData(String data) throws Exception {
        Product product = null;
        try {
            product = GsonFactory.getGson().fromJson(data, Product.class);
        } catch (Exception ex) {
        }
        return product;
    }

    /**
     * After the server accepts a locally created plan, moves every local reference from the
     * product's temporary IDs to the server's membershipID and membershipVariantID. Nothing
     * happens when the response is null or lacks membershipID. If membershipVariantID is missing,
     * getInt throws before any update and the exception is only logged.
     */
    public static void updateMembershipID(JSONObject responseJsonObj, Product product) {

        try {
            if (responseJsonObj != null)
                if (responseJsonObj.has("membershipID")) {
                    int membershipID = responseJsonObj.getInt("membershipID");
                    int membershipVariantID = responseJsonObj.getInt("membershipVariantID");
                    ContentValues cv = new ContentValues();
                    cv.put("productID", membershipID);
                    cv.put("variantID", membershipVariantID);

                    // Rows are matched on the old IDs still held by the product argument. The
                    // object itself is never changed, so every later step can still use those old
                    // IDs to find its rows.
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update("products",
                            cv, "productID = ? AND variantID = ? ",
                            new String[]{"" + product.getProductID(), "" + product.getVariantID()});

                    // Records the old-to-new mapping, for example product 17 becoming server ID
                    // 204 is stored under the key "Prod17" with value 204; variants use the "Var"
                    // prefix the same way.
                    ColorRepository.addTempIDValue("Prod" + product.getProductID(), membershipID);
                    ColorRepository.addTempIDValue("Var" + product.getVariantID(), membershipVariantID);

                    // These helpers run after the products update and each matches on the old IDs.
                    // An exception in any of them is caught below and skips the helpers that
                    // follow.
                    updateMembershipIdForAppointment(product, membershipID, membershipVariantID);
                    updateMembershipIdInMembershipItem(product, membershipID, membershipVariantID);
                    updateMembershipIdForPurchasedMembershipItem(product, membershipID, membershipVariantID);
                    updateMembershipIdForOldJson(product.getProductID(), membershipID, product.getVariantID(), membershipVariantID);
                }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

    }

    /**
     * Rewrites pending, unsynced queue rows (isSync "0", tableName "comboGroups"), oldest ID
     * first, so their stored payloads carry the new IDs. productID and variantID are each replaced
     * only when they equal the old value, so a payload matching just one of them gets just that
     * one changed. Any exception ends the loop silently.
     */
    public static void updateMembershipIdForOldJson(int productID, int membershipID, int variantID, int membershipVariantID) {
        try {
            Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null,
                    "isSync = ? AND tableName = ?",
                    new String[]{"0", "comboGroups"}, "ID ASC");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    String jsonData = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    String fieldId = cursor.getString(cursor.getColumnIndex("fieldID"));
                    String op = cursor.getString(cursor.getColumnIndex("operations"));

                    // Only update and delete rows are rewritten; queue rows with any other
                    // operation keep their payload as it is.
                    if (op.equalsIgnoreCase("update")) {
                        // A payload that fails to parse gives null here. The resulting exception
                        // is swallowed by the outer catch, and the rows after it are left
                        // unchanged.
                        Product product = getProductSyncData(jsonData);
                        if (product.getProductID() == productID)
                            product.setProductID(membershipID);
                        if (product.getVariantID() == variantID)
                            product.setVariantID(membershipVariantID);
                        ProductDao.updateProductsData(fieldId, GsonFactory.getGson().toJson(product));
                    }
                    if (op.equalsIgnoreCase("delete")) {
                        Product product = getProductSyncData(jsonData);
                        if (product.getProductID() == productID)
                            product.setProductID(membershipID);
                        if (product.getVariantID() == variantID)
                            product.setVariantID(membershipVariantID);
                        ProductDao.updateProductsData(fieldId, GsonFactory.getGson().toJson(product));
                    }
                }
            }
        } catch (Exception ex) {
        }

    }

    /**
     * Moves appointmentDetail rows from the old membership keys to the new ones; a failure is only
     * logged.
     */
    public static void updateMembershipIdForAppointment(Product product, int membershipID, int membershipVariantID) {
        ContentValues cv = new ContentValues();
        cv.put("membershipID", membershipID);
        cv.put("membershipVariantID", membershipVariantID);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("appointmentDetail",
                    cv, "membershipID = ? AND membershipVariantID = ? ",
                    new String[]{"" + product.getProductID(), "" + product.getVariantID()});
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

    }


    /**
     * Runs the same update once for each entry in the product's productsList. The first pass moves
     * every matching row and later passes match none, so with an empty list no membershipItem row
     * is updated at all.
     */
    public static void updateMembershipIdInMembershipItem(Product product, int membershipID, int membershipVariantID) {
        for (MembershipItem membershipItem : product.getProductsList()) {
            ContentValues cv = new ContentValues();
            cv.put("membershipID", membershipID);
            cv.put("membershipVariantID", membershipVariantID);
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("membershipItem",
                        cv, "membershipID = ? AND membershipVariantID = ? ",
                        new String[]{"" + product.getProductID(), "" + product.getVariantID()});
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }
        }

    }

    /**
     * Purchases recorded before the server assigned IDs are moved to the new keys in both the
     * item-balance and customer tables. If the first update fails, the second one is skipped.
     */
    public static void updateMembershipIdForPurchasedMembershipItem(Product product, int membershipID, int membershipVariantID) {
        ContentValues cv = new ContentValues();
        cv.put("membershipID", membershipID);
        cv.put("membershipVariantID", membershipVariantID);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("membershipItemMap",
                    cv, "membershipID = ? AND membershipVariantID = ? ",
                    new String[]{"" + product.getProductID(), String.valueOf(product.getVariantID())});

            DatabaseHelper.getsInstance(QBApp.getInstance()).update("membershipCustomerMap",
                    cv, "membershipID = ? AND membershipVariantID = ? ",
                    new String[]{"" + product.getProductID(), String.valueOf(product.getVariantID())});

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    /**
     * For each line whose type is MEMBERSHIP, and only when the order has at least one customer,
     * records the purchase and then clears the line's tracker with a fresh MembershipDiscount. A
     * line with a null product type throws NullPointerException here.
     */
    public static void storePurchasedMembership(Order order) {
        for (OrderItem item : order.getProductsList()) {
            if (item.getProductType().equalsIgnoreCase("MEMBERSHIP")) {

                if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {

                    insertMembershipCustomer(item, order);
                    insertMembershipItemMap(item, order);
                    MembershipDiscount md = new MembershipDiscount();
                    item.setMembershipTracker(md);
                }
            }
        }
    }

    /**
     * Loads the plan's items from the catalogue, attaches them to the order line and writes one
     * balance row per item, tied to the order and sub-order. The cast needs getMembershipItems to
     * return an ArrayList, or it throws ClassCastException.
     */
    private static void insertMembershipItemMap(OrderItem item, Order order) {
        List<Product> pList = DatabaseHelper.getsInstance(QBApp.getInstance()).getMembershipItems(null, item.getProductID(), item.getVariantID());

        item.setMembershipProducts((ArrayList<Product>) pList);
        for (Product product : pList) {
            ContentValues cv = new ContentValues();
            cv.put("membershipID", item.getProductID());
            cv.put("membershipVariantID", item.getVariantID());
            cv.put("productID", product.getProductID());
            cv.put("variantID", product.getVariantID());
            cv.put("productName", product.getProductName());
            // The plan's full allowance for this item becomes the starting balance;
            // reduceMembershipItem later subtracts from it.
            cv.put("quantity", product.getQuantity());//amount in item
            cv.put("discountType", product.getDiscountType());
            cv.put("discountValue", product.getDiscountValue());
            cv.put("purchasedOrderID", order.getOrderID());
            cv.put("purchasedOrderSubID", item.getOrderSubID());
            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipItemMap", cv);
            } catch (Exception ex) {
                ErrorHelper.LogD("Exception", ex.getMessage());
            }

        }
    }

    /**
     * Only the first customer's phone is stored, so with several customers the membership belongs
     * to the first one.
     */
    private static void insertMembershipCustomer(OrderItem item, Order order) {
        ContentValues cv = new ContentValues();
        cv.put("customerPhone", order.getCustomerList().get(0).getPhone());
        cv.put("membershipID", item.getProductID());
        cv.put("membershipVariantID", item.getVariantID());
        cv.put("productName", item.getProductName());
        cv.put("posDate", CommonUtils.getCurrentDateTime());
        cv.put("validityDuration", item.getValidityDuration());
        // Here quantity is how many of the plan were bought on the line, not an item balance.
        cv.put("quantity", item.getQuantityOrdered());//amount in item
        cv.put("purchasedOrderSubID", item.getOrderSubID());
        cv.put("purchasedOrderID", order.getOrderID());

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipCustomerMap", cv);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    /**
     * Builds one Product per customer-map row for the phone. The plan keys become productID and
     * variantID, and a tracker holds the purchase keys. A row is kept only when it has at least
     * one item and the CommonUtils.getDaysDifference value for posDate is at most
     * validityDuration: with a validity of 30, a count of 30 keeps it and 31 drops it. On an
     * exception the rows gathered so far are returned.
     */
    public static ArrayList<Product> fetchPurchasedMembership(String customerPhone, Boolean onlyActive) {
        ArrayList<Product> purchasedMembershipItems = new ArrayList<>();
        try {
            Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("membershipCustomerMap",
                    null, "customerPhone = ? ",
                    new String[]{"" + customerPhone}, null);

            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipCustomerMap");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        do {
                            Product product = new Product();
                            for (String key : column) {
                                // photoLocation is read as a blob; every other column not mapped
                                // here goes through setField as a string, with checkNull applied
                                // first.
                                if (key.equalsIgnoreCase("photoLocation")) {
                                    product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
                                } else if (key.equalsIgnoreCase("membershipID")) {
                                    product.setProductID(cursor.getInt(cursor.getColumnIndex(key)));
                                } else if (key.equalsIgnoreCase("membershipVariantID")) {
                                    product.setVariantID(cursor.getInt(cursor.getColumnIndex(key)));
                                } else {
                                    product.setField(key, StringUtils.checkNull(cursor.getString(cursor
                                            .getColumnIndex(key))));
                                }
                            }

                            MembershipDiscount membershipDiscount = new MembershipDiscount();
                            membershipDiscount.setPurchasedOrderID(cursor.getString(cursor.getColumnIndex("purchasedOrderID")));
                            membershipDiscount.setPurchasedOrderSubID(cursor.getString(cursor.getColumnIndex("purchasedOrderSubID")));
                            membershipDiscount.setMembershipID(cursor.getInt(cursor.getColumnIndex("membershipID")));
                            membershipDiscount.setMembershipVariantID(cursor.getInt(cursor.getColumnIndex("membershipVariantID")));
                            product.setMembershipTracker(membershipDiscount);

                            // The tracker must be set first because the item lookup uses its
                            // purchase keys, and onlyActive is passed through unchanged.
                            product.setMembershipItemList(DatabaseHelper.getsInstance(QBApp.getInstance()).getPurchasedMembershipItems(product.getMembershipTracker(), onlyActive));
                            int days = CommonUtils.getDaysDifference(product.getPosDate());

                            if (product.getMembershipItemList().size() > 0 && days <= product.getValidityDuration())
                                purchasedMembershipItems.add(product);

                        } while (cursor.moveToNext());
                    }

                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        return purchasedMembershipItems;
    }

    /**
     * Returns how many customer-map rows exist for the phone, one per recorded purchase line, or 0
     * when there are none or the query fails.
     */
    public static int getMembershipCount(String customerPhone) {
        ArrayList<Product> purchasedMembershipItems = new ArrayList<>();
        int count = 0;
        try {
            Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("membershipCustomerMap",
                    null, "customerPhone = ? ",
                    new String[]{"" + customerPhone}, null);

            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        count = cursor.getCount();
                    }
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        return count;
    }

    /**
     * Replaces both purchase tables from an org.json response. As with the catalogue, the deletes
     * run before "data" is checked.
     */
    public static void storePurchasedMembershipInDB(JSONObject response) throws Exception {

        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("membershipCustomerMap", null, null);
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("membershipItemMap", null, null);

        final JSONArray jsonArr = response.optJSONArray("data");
        if (jsonArr != null) {
            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipCustomerMap");
            List<String> columnItem = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipItemMap");
            @SuppressWarnings("unused")
            ContentValues[] cv = new ContentValues[jsonArr.length()];

            for (int t = 0; t < jsonArr.length(); t++) {
                JSONObject jsonObj = (JSONObject) jsonArr.get(t);
                ContentValues c = new ContentValues();

                // Server names are mapped to local columns first (membershipName to productName,
                // purchaseTimeLocal to posDate, orderID and orderSubID to the purchased columns,
                // quantityPurchased to quantity). The column loop below runs later, so a JSON key
                // that already matches a column name overwrites the mapped value.
                if (jsonObj.has("membershipName"))
                    c.put("productName", jsonObj.getString("membershipName"));

                if (jsonObj.has("purchaseTimeLocal"))
                    c.put("posDate", jsonObj.getString("purchaseTimeLocal"));

                if (jsonObj.has("orderID"))
                    c.put("purchasedOrderID", jsonObj.getString("orderID"));

                if (jsonObj.has("orderSubID"))
                    c.put("purchasedOrderSubID", jsonObj.getString("orderSubID"));

                if (jsonObj.has("quantityPurchased"))
                    c.put("quantity", jsonObj.getString("quantityPurchased"));

                for (String key : column) {
                    if (jsonObj.has(key)) {
                        c.put(key, jsonObj.getString(key));
                    }
                }

                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipCustomerMap", c);
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }

                // getJSONArray throws when "detail" is missing. The exception leaves the method
                // after this record's customer row is written but before any of its items are
                // stored.
                final JSONArray detArr = jsonObj.getJSONArray("detail");
                for (int q = 0; q < detArr.length(); q++) {
                    JSONObject jsonObject = (JSONObject) detArr.get(q);
                    ContentValues c1 = new ContentValues();

                    if (jsonObject.has("orderID"))
                        c1.put("purchasedOrderID", jsonObject.getString("orderID"));

                    if (jsonObj.has("orderSubID"))
                        c1.put("purchasedOrderSubID", jsonObj.getString("orderSubID"));

                    double qtyPurchased = 0.0;
                    if (jsonObject.has("quantityPurchased"))
                        qtyPurchased = jsonObject.getDouble("quantityPurchased");

                    double qtyUsed = 0.0;
                    if (jsonObject.has("quantityUsed"))
                        qtyUsed = jsonObject.getDouble("quantityUsed");


                    // The balance is purchased minus used, floored at zero: 5 purchased and 2 used
                    // gives 3, while 2 purchased and 5 used gives 0 rather than -3.
                    double qtyBal = 0.0;
                    if (qtyPurchased >= qtyUsed)
                        qtyBal = qtyPurchased - qtyUsed;

                    c1.put("quantity", qtyBal);

                    // The column copy runs after the balance is set, so a detail key named
                    // "quantity" would replace the computed balance.
                    for (String key : columnItem) {
                        if (jsonObject.has(key)) {
                            c1.put(key, jsonObject.getString(key));
                        }
                    }
                    try {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipItemMap", c1);
                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                }


            }
        } else {
            ErrorHelper.JsonMissing(logTag, "ParseMembership");
        }
    }

    /**
     * Same purchase rebuild as storePurchasedMembershipInDB, but it reads a Gson tree. The
     * getAsString and getAsDouble calls throw on JSON null or on values of an unsuitable type, and
     * the exception leaves the method.
     */
    public static void storePurchasedMembershipInDBUpdated(JsonObject response) throws Exception {

        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("membershipCustomerMap", null, null);
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("membershipItemMap", null, null);

        final JsonArray jsonArr = response.getAsJsonArray("data");
        if (jsonArr != null) {
            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipCustomerMap");
            List<String> columnItem = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipItemMap");
            @SuppressWarnings("unused")
            ContentValues[] cv = new ContentValues[jsonArr.size()];

            for (int t = 0; t < jsonArr.size(); t++) {
                JsonObject jsonObj = (JsonObject) jsonArr.get(t);
                ContentValues c = new ContentValues();

                if (jsonObj.has("membershipName"))
                    c.put("productName", jsonObj.get("membershipName").getAsString());

                if (jsonObj.has("purchaseTimeLocal"))
                    c.put("posDate", jsonObj.get("purchaseTimeLocal").getAsString());

                if (jsonObj.has("orderID"))
                    c.put("purchasedOrderID", jsonObj.get("orderID").getAsString());

                if (jsonObj.has("orderSubID"))
                    c.put("purchasedOrderSubID", jsonObj.get("orderSubID").getAsString());

                if (jsonObj.has("quantityPurchased"))
                    c.put("quantity", jsonObj.get("quantityPurchased").getAsString());

                for (String key : column) {
                    if (jsonObj.has(key)) {
                        c.put(key, jsonObj.get(key).getAsString());
                    }
                }

                try {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipCustomerMap", c);
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }

                // getAsJsonArray returns null when "detail" is missing, so detArr.size() throws
                // NullPointerException out of the method.
                final JsonArray detArr = jsonObj.getAsJsonArray("detail");
                for (int q = 0; q < detArr.size(); q++) {
                    JsonObject jsonObject = (JsonObject) detArr.get(q);
                    ContentValues c1 = new ContentValues();

                    if (jsonObject.has("orderID"))
                        c1.put("purchasedOrderID", jsonObject.get("orderID").getAsString());

                    if (jsonObj.has("orderSubID"))
                        c1.put("purchasedOrderSubID", jsonObj.get("orderSubID").getAsString());

                    double qtyPurchased = 0.0;
                    if (jsonObject.has("quantityPurchased"))
                        qtyPurchased = jsonObject.get("quantityPurchased").getAsDouble();

                    double qtyUsed = 0.0;
                    if (jsonObject.has("quantityUsed"))
                        qtyUsed = jsonObject.get("quantityUsed").getAsDouble();


                    // The balance is floored at zero exactly as in the org.json version.
                    double qtyBal = 0.0;
                    if (qtyPurchased >= qtyUsed)
                        qtyBal = qtyPurchased - qtyUsed;

                    c1.put("quantity", qtyBal);

                    for (String key : columnItem) {
                        if (jsonObject.has(key)) {
                            c1.put(key, jsonObject.get(key).getAsString());
                        }
                    }
                    try {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("membershipItemMap", c1);
                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                }
            }
        } else {
            ErrorHelper.JsonMissing(logTag, "ParseMembership");
        }
    }

    /**
     * Takes redeemed quantities off the stored balances. Only lines with a tracker whose
     * membershipID is not -1 count. With a balance of 5 and 2 ordered, 3 is written back. With a
     * balance of 1 and 2 ordered, nothing is written and an error is logged.
     */
    public static void reduceMembershipItem(Order order) {
        for (OrderItem item : order.getProductsList()) {
            if (item.getMembershipTracker() != null && item.getMembershipTracker().getMembershipID() != -1) {
                double qty = getMembershipQuantity(item.getMembershipTracker(), item);
                if (qty >= item.getQuantityOrdered()) {
                    double remainingQty = qty - item.getQuantityOrdered();
                    ContentValues cv = new ContentValues();
                    cv.put("quantity", remainingQty);
                    MembershipDiscount membershipDiscount = item.getMembershipTracker();
                    // These six keys pick out one balance row: the plan and its variant, the
                    // purchase order and sub-order, and the item product and variant.
                    String whereClause = "membershipID = ? AND membershipVariantID = ? AND purchasedOrderID = ? AND purchasedOrderSubID = ? AND productID = ? AND variantID = ? ";
                    String[] whereArgs = {String.valueOf(membershipDiscount.getMembershipID()),
                            String.valueOf(membershipDiscount.getMembershipVariantID()),
                            String.valueOf(membershipDiscount.getPurchasedOrderID()),
                            String.valueOf(membershipDiscount.getPurchasedOrderSubID()),
                            String.valueOf(item.getProductID()),
                            String.valueOf(item.getVariantID())};
                    try {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).update("membershipItemMap",
                                cv, whereClause, whereArgs);
                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                } else {
                    ErrorHelper.LogE("Parse Membership", "issue while updating db");
                }
            }
        }
    }

    /**
     * Returns the quantity of the first row matching the six keys, or 0 when no row matches or the
     * query fails. A result of 0 makes the caller reject any positive order quantity.
     */
    private static double getMembershipQuantity(MembershipDiscount membershipDiscount, OrderItem orderItem) {
        double qty = 0;
        try {
            String whereClause = "membershipID = ? AND membershipVariantID = ? AND purchasedOrderID = ? AND purchasedOrderSubID = ? AND productID = ? AND variantID = ? ";
            String[] whereArgs = {String.valueOf(membershipDiscount.getMembershipID()),
                    String.valueOf(membershipDiscount.getMembershipVariantID()),
                    String.valueOf(membershipDiscount.getPurchasedOrderID()),
                    String.valueOf(membershipDiscount.getPurchasedOrderSubID()),
                    String.valueOf(orderItem.getProductID()),
                    String.valueOf(orderItem.getVariantID())};
            Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("membershipItemMap",
                    null, whereClause, whereArgs,
                    null);
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        qty = cursor.getDouble(cursor.getColumnIndex("quantity"));
                    }
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        return qty;
    }


    /**
     * Removes lines carrying a membership discount with an ID other than -1 from the caller's
     * list, in place. The iterator's remove avoids a ConcurrentModificationException. An
     * exception, for example from a line whose getDiscount returns null, stops the scan, but lines
     * already removed stay removed.
     */
    public static void removeMembershipDiscount(List<OrderItem> slectedItemList, ArrayList<Tax> taxList) {
        try {
            for (Iterator<OrderItem> iter = slectedItemList.iterator(); iter.hasNext(); ) {
                OrderItem orderItem = iter.next();
                if (orderItem.getDiscount().getDiscountId() != -1 && orderItem.getDiscount().getMembershipDiscount()) {
                    iter.remove();
                }
            }
        } catch (Exception ex) {
        }
    }

    /**
     * Resets the tracker on every product linked to a membership; each product must have a
     * non-null tracker, or this throws.
     */
    public static void removeMembership(List<Product> slectedItemList) {

        for (Product product : slectedItemList) {
            if (product.getMembershipTracker().getMembershipID() != -1)
                product.setMembershipTracker(new MembershipDiscount());
        }

    }

    /**
     * Returns productName from the first customer-map row for the plan, or an empty string when
     * there is no row or the query fails.
     */
    public static String getPurchasedMembershipName(int membershipID) {
        String membershipName = "";
        ArrayList<Product> purchasedMembershipList = new ArrayList<>();
        try {
            Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("membershipCustomerMap",
                    null, "membershipID = ? ",
                    new String[]{"" + membershipID}, null);

            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipCustomerMap");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        membershipName = StringUtils.checkNull(cursor.getString(cursor
                                .getColumnIndex("productName")));
                    }

                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
        return membershipName;
    }

    /**
     * Returns true only when a balance row exists and its quantity is at least the ordered
     * quantity: a balance of 3 passes an order of 3 and fails an order of 4. The match uses five
     * keys and leaves out membershipVariantID, so if several rows match, the first one's balance
     * decides.
     */
    public static Boolean isMembershipValid(MembershipDiscount membershipTracker, OrderItem orderItem) {
        Boolean isEnoughQty = false;
        try {
            String whereClause = "membershipID = ? AND purchasedOrderID = ? AND purchasedOrderSubID = ? AND productID = ? AND variantID = ? ";
            String[] whereArgs = {String.valueOf(membershipTracker.getMembershipID()),
                    membershipTracker.getPurchasedOrderID(),
                    membershipTracker.getPurchasedOrderSubID(),
                    String.valueOf(orderItem.getProductID()),
                    String.valueOf(orderItem.getVariantID())};
            double actualBal = 0;
            Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("membershipItemMap",
                    null, whereClause, whereArgs,
                    null);

            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipCustomerMap");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    if (cursor.moveToFirst()) {
                        actualBal = cursor.getDouble(cursor.getColumnIndex("quantity"));

                        if (actualBal >= orderItem.getQuantityOrdered()) {
                            isEnoughQty = true;
                        }
                    }
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        return isEnoughQty;
    }
}
