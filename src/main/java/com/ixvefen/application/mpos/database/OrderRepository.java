/*
 * Persists point-of-sale orders, held orders, partial orders, payments and prescriptions into
 * local database tables, and reads them back for order lists, sync checks and sales report totals.
 * A finished order is inserted into both OrderInformation and UpdatedOrderInformation under its
 * orderID, with the full order JSON in orderInformation and summary columns such as netSale,
 * grossSale, posDate, batchID and isSync beside it. Later edits reach one or both tables depending
 * on the method, and the list and report queries read those summary columns rather than parsing
 * the JSON. Payments live in OrderPayments, one row per orderID and paymentSubID, and a cancelled
 * payment is stored as an extra row with a negated amount that the void totals sum and flip back.
 * Many read methods catch and log exceptions, then return an empty list, zero, false, an empty
 * string or null.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CartData;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Prescription;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.List;

import net.sqlcipher.database.SQLiteDatabase;

import org.json.JSONObject;

/**
 * Every member is static and the class keeps no state of its own; nearly every method reaches the
 * database through DatabaseHelper.getsInstance(QBApp.getInstance()), and getUnSyncedOrderCount
 * uses the Context passed to it.
 */
public class OrderRepository {

    /**
     * Inserts a newly created order as not yet synced, writing the same ContentValues into
     * UpdatedOrderInformation and then OrderInformation so both tables start with identical
     * summary columns. The product list must be non-null because its size is read. Exceptions from
     * either insert reach the caller.
     */
    public static void storeInDBSync(String json, Order order) throws Exception {
        ContentValues values = new ContentValues();
        values.put("orderID", order.getOrderID());
        values.put("orderInformation", json);
        // isSync 0 marks the row as pending. isAllOrderSync, isOrderSynced, isOrderPosted and
        // getUnSyncedOrderCount all read this flag from OrderInformation.
        values.put("isSync", 0);
        values.put("orderTime", order.getOrderCreationTimeLocal());
        values.put("posDate", order.getPosDate());
        values.put("netSale", order.getNetBill());
        values.put("discountValue", order.getDiscountValue());
        values.put("grossSale", order.getGrossBill());
        values.put("totalTaxes", order.getTaxes());
        // totalCharges adds the order-level and the product-level additional charges, so 10.0 and
        // 5.0 store 15.0. storeInDBSyncWithSyncTrue, updateInDB and updateInOrderInfo store only
        // the product-level part.
        values.put("totalCharges", order.getAdditionalChargeValue() + order.getProductLevelAdditionalChargeValue());
        values.put("rounding", order.getRounding());
        values.put("batchID", order.getBatchID());
        values.put("amountDue", order.getAmountDue());
        values.put("paymentStatus", order.getPaymentStatus());
        values.put("Status", order.getStatus());
        values.put("isNocharge", order.getIsNoCharge());
        values.put("userName", order.getUserName());
        values.put("billingUsername", order.getBillingUsername());
        values.put("orderType", order.getOrderType());
        // totalItems counts entries in the products list, not units. The unit quantity goes into
        // GlobalEnum.DB_TOTAL_ITEM_QTY further down, and getTotalOrdersQty sums that column.
        values.put("totalItems", order.getProductsList().size());
        values.put("isOnlineOrder", order.getOnlineOrder());
        values.put("QbOrderStatus", order.getQbOrderStatus());
        values.put("orderSource", order.getOrderSource());
        values.put("PINumber", order.getPINumber());
        values.put("isNoInvoiceSale", order.getNoInvoiceSale());
        // queueNumber is added only while AppPreferences.isEnableMySquare() is true; otherwise the
        // column is absent from the inserted row.
        if (AppPreferences.isEnableMySquare())
            values.put("queueNumber", order.getQueueNumber());
        // Only the first customer's phone decides whether the customer columns are written, but
        // the whole list is serialized into customerInfo. With no customer, or a first customer
        // with an empty phone, isCustomer and customerInfo are left out of the row.
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0
                && !StringUtils.isEmpty(order.getCustomerList().get(0).getPhone())) {
            values.put("isCustomer", 1);
            values.put("customerInfo", getCustomerValueToStoreInDb(order.getCustomerList()));
        }

        // Stores the total unit quantity computed by CommonUtils.getTotalCartItemsQty.
        // getTotalOrdersQty later sums this column across orders.
        values.put(GlobalEnum.DB_TOTAL_ITEM_QTY, CommonUtils.getTotalCartItemsQty(order));

        // UpdatedOrderInformation is inserted first and OrderInformation second, both from the
        // same values object.
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("UpdatedOrderInformation", values);
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("OrderInformation", values);

    }

    /**
     * Serializes the customer list with a fresh plain Gson, not the GsonFactory instance used for
     * orders. getPOSOrderList and getPOSOrderListWithFilter read this text back as an ArrayList of
     * Customer through a TypeToken.
     */
    public static String getCustomerValueToStoreInDb(List<Customer> customers)
    {
        Gson gson = new Gson();
        return gson.toJson(customers);
    }

    /**
     * Same insert into both tables as storeInDBSync, but isSync is 1 so the order counts as
     * already posted. Unlike storeInDBSync, it writes no isOnlineOrder, QbOrderStatus or PINumber,
     * and totalCharges holds only the product-level charge.
     */
    public static void storeInDBSyncWithSyncTrue(String json, Order order) throws Exception {
        ContentValues values = new ContentValues();
        values.put("orderID", order.getOrderID());
        values.put("orderInformation", json);
        // Because isSync is 1, isAllOrderSync and getUnSyncedOrderCount do not count this order as
        // pending.
        values.put("isSync", 1);
        values.put("orderTime", order.getOrderCreationTimeLocal());
        values.put("posDate", order.getPosDate());
        values.put("netSale", order.getNetBill());
        values.put("discountValue", order.getDiscountValue());
        values.put("grossSale", order.getGrossBill());
        values.put("totalTaxes", order.getTaxes());
        values.put("totalCharges", order.getProductLevelAdditionalChargeValue());
        values.put("rounding", order.getRounding());
        values.put("batchID", order.getBatchID());
        values.put("amountDue", order.getAmountDue());
        values.put("paymentStatus", order.getPaymentStatus());
        values.put("isNocharge", order.getIsNoCharge());
        values.put("userName", order.getUserName());
        values.put("billingUsername", order.getBillingUsername());
        values.put("orderType", order.getOrderType());
        values.put("orderSource", order.getOrderSource());
        values.put("isNoInvoiceSale", order.getNoInvoiceSale());
        if (AppPreferences.isEnableMySquare())
            values.put("queueNumber", order.getQueueNumber());
        values.put("Status", order.getStatus());
        values.put("totalItems", order.getProductsList().size());
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0
                && !StringUtils.isEmpty(order.getCustomerList().get(0).getPhone())) {
            values.put("isCustomer", 1);
            values.put("customerInfo", getCustomerValueToStoreInDb(order.getCustomerList()));
        }

        values.put(GlobalEnum.DB_TOTAL_ITEM_QTY, CommonUtils.getTotalCartItemsQty(order));

        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("UpdatedOrderInformation", values);
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("OrderInformation", values);
    }

    /**
     * Update Invoice Information
     */
    public static void updateInDB(String json, Order order) throws Exception {
        // Rewrites the JSON and summary columns in UpdatedOrderInformation only, so lists and
        // totals that read that table see the edit while OrderInformation keeps its insert-time
        // values. batchID, posDate, isSync and the item quantity column are not touched. When the
        // order has no customer with a phone, any customerInfo stored earlier stays as it was. The
        // orderID put into the values equals the WHERE key, so the row keeps its key.
        ContentValues values = new ContentValues();
        values.put("orderID", order.getOrderID());
        values.put("orderInformation", json);
        values.put("netSale", order.getNetBill());
        values.put("discountValue", order.getDiscountValue());
        values.put("grossSale", order.getGrossBill());
        values.put("totalTaxes", order.getTaxes());
        values.put("totalCharges", order.getProductLevelAdditionalChargeValue());
        values.put("discountValue", order.getDiscountValue());
        values.put("rounding", order.getRounding());
        values.put("amountDue", order.getAmountDue());
        values.put("paymentStatus", order.getPaymentStatus());
        values.put("isNocharge", order.getIsNoCharge());
        values.put("userName", order.getUserName());
        values.put("billingUsername", order.getBillingUsername());
        values.put("orderType", order.getOrderType());
        values.put("Status", order.getStatus());
        values.put("totalItems", order.getProductsList().size());
        values.put("isOnlineOrder", order.getOnlineOrder());
        values.put("QbOrderStatus", order.getQbOrderStatus());
        values.put("orderSource", order.getOrderSource());
        values.put("isNoInvoiceSale", order.getNoInvoiceSale());
        // As in the inserts, queueNumber is refreshed only while that preference is enabled;
        // otherwise the stored value stays.
        if (AppPreferences.isEnableMySquare())
            values.put("queueNumber", order.getQueueNumber());
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0
                && !StringUtils.isEmpty(order.getCustomerList().get(0).getPhone())) {
            values.put("isCustomer", 1);
            values.put("customerInfo", getCustomerValueToStoreInDb(order.getCustomerList()));
        }
        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "UpdatedOrderInformation", values, "orderID = ? ", new String[]{order.getOrderID()});
    }

    /**
     * Update Invoice Information
     */
    public static void updateInOrderInfo(String json, Order order) throws Exception {
        // Updates the money columns and JSON in both tables, OrderInformation first and
        // UpdatedOrderInformation second. Status, payment and customer columns are left as they
        // are. Exceptions reach the caller, and if the second update fails the first one has
        // already been applied.
        ContentValues values = new ContentValues();
        values.put("orderID", order.getOrderID());
        values.put("orderInformation", json);
        values.put("netSale", order.getNetBill());
        values.put("discountValue", order.getDiscountValue());
        values.put("grossSale", order.getGrossBill());
        values.put("totalTaxes", order.getTaxes());
        values.put("totalCharges", order.getProductLevelAdditionalChargeValue());
        values.put("discountValue", order.getDiscountValue());
        values.put("isNocharge", order.getIsNoCharge());
        values.put("rounding", order.getRounding());
        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "OrderInformation", values, "orderID = ? ", new String[]{order.getOrderID()});
        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "UpdatedOrderInformation", values, "orderID = ? ", new String[]{order.getOrderID()});

    }

    /**
     * Update OrderJson
     */
    public static void updateOrderJson(String json, Order order) throws Exception {
        // Replaces only the stored JSON in both tables. Summary columns such as netSale or Status
        // do not change, so lists and report totals built from those columns keep their earlier
        // values until another update rewrites them.
        ContentValues values = new ContentValues();
        values.put("orderInformation", json);

        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "OrderInformation", values, "orderID = ? ", new String[]{order.getOrderID()});
        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "UpdatedOrderInformation", values, "orderID = ? ", new String[]{order.getOrderID()});
    }

    /**
     * Update QB order status
     */
    public static void updateQbOrderStatus(String qborderStatus, String orderID) {
        // Sets QbOrderStatus in both tables and never throws. Both updates share one try block, so
        // a failure on the OrderInformation update skips the UpdatedOrderInformation update, and
        // the error is only logged at debug level.
        ContentValues values = new ContentValues();
        values.put("QbOrderStatus", qborderStatus);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "OrderInformation", values, "orderID = ? ", new String[]{orderID});
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "UpdatedOrderInformation", values, "orderID = ? ", new String[]{orderID});
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

    }

    /**
     * Writes amountDue and paymentStatus to both tables. amountDue arrives as a string and is
     * stored as given. Exceptions reach the caller.
     */
    public static void updatePaymentStatus(String paymentStatus, String amountDue, String orderID) throws Exception {
        ContentValues values = new ContentValues();
        values.put("amountDue", amountDue);
        values.put("paymentStatus", paymentStatus);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "OrderInformation", values, "orderID = ? ", new String[]{orderID});
        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "UpdatedOrderInformation", values, "orderID = ? ", new String[]{orderID});
    }

    /**
     * Inserts one OrderPayments row per payment in the order's list. An empty list inserts
     * nothing, and a null list throws before any insert. The order's orderID, creation time, user
     * and no-invoice flag are copied onto every row.
     */
    public static void storePaymentsInfoOrder(Order order) throws Exception {
        for (OrderPayment payment : order.getPaymentList()) {
            ContentValues values = new ContentValues();
            values.put("orderID", order.getOrderID());
            // Tendered and change amounts are rounded to CommonUtils.ROUNDING_NUMBER places before
            // storage. These and the currency fields are written only when non-null, so the
            // columns stay absent from the row otherwise.
            if (payment.getTenderAmount() != null)
                values.put("tenderedAmount", StringUtils.roundDouble(payment.getTenderAmount(), CommonUtils.ROUNDING_NUMBER));
            if (payment.getTenderAmountCurrency() != null)
                values.put("tenderedAmountCurrency", payment.getTenderAmountCurrency());
            if (payment.getTenderAmountCurrencyCF() != null)
                values.put("tenderedAmountCurrencyCF", payment.getTenderAmountCurrencyCF());
            if (payment.getChangeAmount() != null)
                values.put("changeAmount", StringUtils.roundDouble(payment.getChangeAmount(), CommonUtils.ROUNDING_NUMBER));
            if (payment.getChangeAmountCurrency() != null)
                values.put("changeAmountCurrency", payment.getChangeAmountCurrency());
            if (payment.getChangeAmountCurrencyCF() != null)
                values.put("changeAmountCurrencyCF", payment.getChangeAmountCurrencyCF());
            values.put("paymentType", payment.getPaymentType());
            values.put("cardType", payment.getCardType());
            values.put("transactionID", payment.getTransactionID());
            values.put("lastFourDigits", payment.getLastFourDigits());
            values.put("amount", payment.getAmount());
            values.put("orderTime", order.getOrderCreationTimeLocal());
            values.put("paymentSubID", payment.getPaymentSubID());
            values.put("paymentTerminal", payment.getPaymentTerminal());
            values.put("posDate", payment.getPosDate());
            values.put("batchID", payment.getBatchID());
            values.put("userName", order.getUserName());
            // Rows written here can never match the TRN_ORDER_CANCEL filter in getTotalVoidAmount
            // or getTotalNCVoidAmount, so they count only as collections.
            values.put("transactionType", "TRN_ORDER");//Default added as TRN_ORDER
            values.put("partyName", payment.getPartyName());
            values.put("shortAmount", payment.getShortAmount());
            // The no-invoice flag comes from the order here, whereas insertPayment and
            // insertPaymentCancel take it from the payment.
            values.put("isNoInvoiceSale", order.getNoInvoiceSale());
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("OrderPayments", values);
            // A new ContentValues is created each iteration, so clearing it only empties the
            // object that has just been inserted.
            values.clear();
        }
    }
    /**
     * Inserts a single payment row for an order that already exists. orderID, orderTime and
     * userName come from the caller, and transactionType and the no-invoice flag come from the
     * payment. isOrderPaymentExist can be checked first to choose between this method and
     * updatePayment.
     */
    public static void insertPayment(OrderPayment payment, String orderID, String orderTime, String userName) throws Exception {

        ContentValues values = new ContentValues();
        values.put("orderID", orderID);
        if (payment.getTenderAmount() != null)
            values.put("tenderedAmount", StringUtils.roundDouble(payment.getTenderAmount(), CommonUtils.ROUNDING_NUMBER));
        if (payment.getTenderAmountCurrency() != null)
            values.put("tenderedAmountCurrency", payment.getTenderAmountCurrency());
        if (payment.getTenderAmountCurrencyCF() != null)
            values.put("tenderedAmountCurrencyCF", payment.getTenderAmountCurrencyCF());
        if (payment.getChangeAmount() != null)
            values.put("changeAmount", StringUtils.roundDouble(payment.getChangeAmount(), CommonUtils.ROUNDING_NUMBER));
        if (payment.getChangeAmountCurrency() != null)
            values.put("changeAmountCurrency", payment.getChangeAmountCurrency());
        if (payment.getChangeAmountCurrencyCF() != null)
            values.put("changeAmountCurrencyCF", payment.getChangeAmountCurrencyCF());
        values.put("paymentType", payment.getPaymentType());
        values.put("cardType", payment.getCardType());
        values.put("transactionID", payment.getTransactionID());
        values.put("lastFourDigits", payment.getLastFourDigits());
        values.put("amount", payment.getAmount());
        values.put("orderTime", orderTime);
        values.put("paymentSubID", payment.getPaymentSubID());
        values.put("paymentTerminal", payment.getPaymentTerminal());
        values.put("posDate", payment.getPosDate());
        values.put("transactionType", payment.getTransactionType());
        values.put("batchID", payment.getBatchID());
        values.put("shortAmount", payment.getShortAmount());
        values.put("userName", userName);
        values.put("isNoInvoiceSale", payment.getIsNoInvoiceSale());
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("OrderPayments", values);
        values.clear();

    }

    /**
     * Updates the row matched by orderID and paymentSubID. If no row matches, nothing is written
     * and no row is inserted. Tendered, change and currency columns and the no-invoice flag are
     * not part of this update. String.valueOf turns the sub-id into the text compared with the
     * stored value.
     */
    public static void updatePayment(OrderPayment payment, String orderID, String userName) throws Exception {
        ContentValues values = new ContentValues();
        values.put("paymentType", payment.getPaymentType());
        values.put("cardType", payment.getCardType());
        values.put("transactionID", payment.getTransactionID());
        values.put("lastFourDigits", payment.getLastFourDigits());
        values.put("amount", payment.getAmount());
        values.put("orderTime", payment.getOrderTime());
        values.put("paymentTerminal", payment.getPaymentTerminal());
        values.put("posDate", payment.getPosDate());
        values.put("batchID", payment.getBatchID());
        values.put("userName", userName);
        values.put("transactionType", payment.getTransactionType());
        values.put("shortAmount", payment.getShortAmount());
        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "OrderPayments", values, "orderID = ? AND paymentSubID = ? ",
                new String[]{orderID, String.valueOf(payment.getPaymentSubID())});
        values.clear();
    }

    /**
     * Records a cancellation as a new OrderPayments row rather than changing the original. The row
     * keeps the original paymentType and paymentSubID, carries negated tendered and amount values,
     * and takes transactionType from the caller. Because paymentType is kept,
     * getPaymentTypeCollections nets it against the original payment.
     */
    public static void insertPaymentCancel(OrderPayment payment, String orderID, String orderTime, String transactionType, String userName) throws Exception {

        ContentValues values = new ContentValues();
        values.put("orderID", orderID);

        // Rounding happens before negation, so a tendered amount of 100.0 is stored as -100.0. The
        // change amount below keeps its sign.
        if (payment.getTenderAmount() != null)
            values.put("tenderedAmount", StringUtils.roundDouble(payment.getTenderAmount(), CommonUtils.ROUNDING_NUMBER) * (-1));//Cancelling payment with -ve value
        if (payment.getTenderAmountCurrency() != null)
            values.put("tenderedAmountCurrency", payment.getTenderAmountCurrency());
        if (payment.getTenderAmountCurrencyCF() != null)
            values.put("tenderedAmountCurrencyCF", payment.getTenderAmountCurrencyCF());
        if (payment.getChangeAmount() != null)
            values.put("changeAmount", StringUtils.roundDouble(payment.getChangeAmount(), CommonUtils.ROUNDING_NUMBER));
        if (payment.getChangeAmountCurrency() != null)
            values.put("changeAmountCurrency", payment.getChangeAmountCurrency());
        if (payment.getChangeAmountCurrencyCF() != null)
            values.put("changeAmountCurrencyCF", payment.getChangeAmountCurrencyCF());
        values.put("paymentType", payment.getPaymentType());
        values.put("cardType", payment.getCardType());
        values.put("transactionID", payment.getTransactionID());
        values.put("lastFourDigits", payment.getLastFourDigits());
        // The amount is negated by prefixing a minus to its text, so 250.5 is stored as "-250.5".
        // getTotalVoidAmount sums these values and multiplies the total by -1.
        values.put("amount", "-" + payment.getAmount());//Cancelling payment with -ve value
        values.put("orderTime", orderTime);
        values.put("paymentSubID", payment.getPaymentSubID());
        values.put("paymentTerminal", payment.getPaymentTerminal());
        values.put("posDate", payment.getPosDate());
        values.put("batchID", payment.getBatchID());
        values.put("userName", userName);
        values.put("shortAmount", payment.getShortAmount());
        values.put("isNoInvoiceSale", payment.getIsNoInvoiceSale());
        values.put("transactionType", transactionType);
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("OrderPayments", values);
        values.clear();

    }

    /**
     * Overwrites only the amount of one payment row matched by orderID and paymentSubID.
     * String.valueOf leaves the string sub-id unchanged.
     */
    public static void updatePaymentAfterSettlement(String orderID, String paymentSubID, String amount) throws Exception {

        ContentValues values = new ContentValues();
        values.put("amount", amount);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "OrderPayments", values, "orderID = ? AND paymentSubID = ? ",
                new String[]{orderID, String.valueOf(paymentSubID)});
        values.clear();
    }

    /**
     * Get all Order Ids
     */
    public static List<String> getOrderIdList() {
        // Collects every orderID in UpdatedOrderInformation in whatever order the query returns.
        // On an exception, the ids already read are still returned and the error is logged.
        List<String> orderIDList = new ArrayList<String>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "UpdatedOrderInformation", null, null, null, null);
            // The count check and moveToFirst let the do-while run only when at least one row
            // exists, so an empty table returns an empty list.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    if (cursor.getColumnIndex("orderID") != -1) {
                        orderIDList.add(cursor.getString(cursor.getColumnIndex("orderID")));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return orderIDList;
    }

    /**
     * Get all orders of the given POS date
     */
    public static List<Order> getPOSOrderList(String posdat) {
        // Rebuilds lightweight Order objects from the summary columns of UpdatedOrderInformation
        // for one POS date, without parsing the stored JSON. No-invoice sales are excluded, rows
        // come newest first, and at most 3000 are read.
        List<Order> resultOrders = new ArrayList<>();
        Gson gson = new Gson();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).queryWithLimit(
                    "UpdatedOrderInformation", null, "posDate = ? AND isNoInvoiceSale =? ",
                    new String[]{posdat, "0"}, "orderTime DESC ", "3000");
            // The table's own column list is used to drive the mapping. It lines up with the
            // cursor because the query selects every column.
            List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("UpdatedOrderInformation");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    // This checks only that the orderInformation column exists in the cursor; its
                    // JSON is not parsed here.
                    if (cursor.getColumnIndex("orderInformation") != -1) {
                        Order order = new Order();
                        // Each column value is first passed as text to setProductFields. The
                        // columns below are then set again through typed setters, such as
                        // grossSale read as a double and totalItems as an int.
                        for (String column : columnList) {
                            order.setProductFields(column, StringUtils.checkNull(cursor.getString(cursor
                                    .getColumnIndex(column))), new ArrayList<>());
                            if (column.equalsIgnoreCase("orderTime")) {
                                order.setOrderCreationTimeLocal(cursor.getString(cursor.getColumnIndex("orderTime")));
                            }
                            if (column.equalsIgnoreCase("grossSale")) {
                                order.setGrossBill(cursor.getDouble(cursor.getColumnIndex("grossSale")));
                            }
                            if (column.equalsIgnoreCase("totalItems")) {
                                order.setTotalItems(cursor.getInt(cursor.getColumnIndex("totalItems")));
                            }
                            // The customer list is decoded when the loop reaches the isCustomer
                            // column, whatever its value, provided customerInfo holds non-empty
                            // text.
                            if (column.equalsIgnoreCase("isCustomer")) {
                                String customerData = cursor.getString(cursor.getColumnIndex("customerInfo"));
                                if (customerData != null && customerData.length() > 0)
                                    order.setCustomerList((ArrayList<Customer>) gson.fromJson(customerData, new TypeToken<ArrayList<Customer>>() {
                                    }.getType()));
                            }
                        }
                        resultOrders.add(order);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return resultOrders;
    }

    /**
     * Get the orders of a POS date, filtered by payment type, billing user,
     * payment status, order status and order type ("All" disables a filter)
     */
    public static List<Order> getPOSOrderListWithFilter(String posDate, String billUser,
                                                        String paymentTypes, String paymentStatus,
                                                        String orderStatus, String orderType,
                                                        boolean hideFreeOrders, boolean isOrderSourceEnabled) {
        // Builds the WHERE clause from the non-"All" filters in this order: payment type, billing
        // user, payment status, order status, order type. Then it chooses between a join with
        // OrderPayments and a plain query on UpdatedOrderInformation. Each row is mapped into an
        // Order from the UpdatedOrderInformation column list, the same way getPOSOrderList does
        // it.
        List<Order> resultOrders = new ArrayList<>();
        Gson gson = new Gson();
        List<String> args = new ArrayList<>();
        List<String> columns = new ArrayList<>();
        // The comparison with "All" is case-sensitive, so a value such as "ALL" is applied as a
        // real filter.
        if (!paymentTypes.equals("All")) {
            columns.add("paymentType");
            args.add(paymentTypes);
        }
        if (!billUser.equals("All")) {
            columns.add("billingUsername");
            args.add(billUser);
        }
        if (!paymentStatus.equals("All")) {
            columns.add("paymentStatus");
            args.add(paymentStatus);
        }
        if (!orderStatus.equals("All")) {
            columns.add("Status");
            args.add(orderStatus);
        }

        if (!orderType.equals("All")) {
            columns.add("orderType");
            args.add(orderType);
        }
        StringBuilder cols = new StringBuilder();
        // Two extra slots are reserved after the filter arguments: the second-to-last for posDate
        // and the last for the no-charge flag, which is filled only for PAYMENT_NO_CHARGE.
        String[] argsArray = new String[2 + args.size()];
        for (int i = 0; i < args.size(); i++) {
            // With a payment-type filter the query joins OrderPayments as B and
            // UpdatedOrderInformation as A. The payment type, always at index 0 when present, gets
            // the B. prefix and every later column gets A. Example: "PAYMENT_CASH" with status
            // "PAID" builds "B.paymentType=? AND A.paymentStatus=? AND ". Without a payment
            // filter, no prefixes are used.
            if (paymentTypes.equals("All")) {
                cols.append(columns.get(i) + "=? AND ");
            } else if (i == 0) {
                cols.append("B." + columns.get(i) + "=? AND ");
            } else {
                cols.append("A." + columns.get(i) + "=? AND ");
            }
            argsArray[i] = args.get(i);
        }

        if (!paymentTypes.equals("All")) {
            cols.append("A.posDate=? ");
        } else {
            cols.append("posDate=? ");
        }

        // posDate always binds to the second-to-last slot, matching the posDate placeholder that
        // comes after every filter.
        argsArray[argsArray.length - 2] = posDate;

        paymentTypes.equalsIgnoreCase("PAYMENT_NO_CHARGE");
        // For no-charge, the last slot gets "1" and a matching A.isNocharge placeholder is
        // appended, so placeholders and arguments stay in the same order.
        if (paymentTypes.equals("PAYMENT_NO_CHARGE")) {
            argsArray[argsArray.length - 1] = "1";
            cols.append("AND A.isNocharge=? ");
        }

        // Drop the last slot when no no-charge argument was added
        String[] args1;
        // Example: one payment filter gives an array of length 3, [type, posDate, null]; without
        // the no-charge flag it is trimmed to [type, posDate].
        if (argsArray[argsArray.length - 1] == null) {
            args1 = new String[argsArray.length - 1];
            for (int i = 0; i < args1.length; i++) {
                args1[i] = argsArray[i];
            }
        } else {
            args1 = argsArray;
        }

        Cursor cursor = null;
        try {
            if (!isOrderSourceEnabled) {
                if (!paymentTypes.equals("All")) {
                    // DISTINCT with GROUP BY B.orderID returns one row per order even when several
                    // of its payments match. This path has no ORDER BY and no row limit, unlike
                    // the plain query, which returns the newest 10000 rows.
                    String selectQuery = "SELECT DISTINCT * FROM UpdatedOrderInformation AS A INNER JOIN OrderPayments AS B ON A.orderID=B.orderID WHERE "
                            + cols.toString() + "GROUP BY B.orderID";
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).getOrderDataForPaymentType(selectQuery, args1);
                } else {
                    cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).queryWithLimit(
                            "UpdatedOrderInformation", null, cols.toString(), args1, "orderTime DESC ", "10000");
                }
            } else if (!paymentTypes.equals("All")) {
                // The two allowed order sources are written into the SQL text here, so args1 needs
                // no extra arguments in this branch.
                String selectQuery = "SELECT DISTINCT * FROM UpdatedOrderInformation AS A INNER JOIN OrderPayments AS B ON A.orderID=B.orderID WHERE "
                        + cols.toString()
                        + " AND (A.orderSource= 'QB_POCKET' OR A.orderSource='URBANPIPER') GROUP BY B.orderID";
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).getOrderDataForPaymentType(selectQuery, args1);
            } else {
                // In the plain-query path, the two order sources become placeholders appended
                // after every other condition, so their values go at the end of a new array two
                // slots longer than args1.
                cols.append(" AND (orderSource=? ").append(" OR orderSource=?) ");
                String[] addr1;
                addr1 = new String[args1.length + 2];
                for (int i = 0; i < args1.length; i++) {
                    addr1[i] = args1[i];
                }
                addr1[args1.length] = "QB_POCKET";
                addr1[args1.length + 1] = "URBANPIPER";
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).queryWithLimit(
                        "UpdatedOrderInformation", null, cols.toString(), addr1, "orderTime DESC ", "10000");
            }

            List<String> columnList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("UpdatedOrderInformation");

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    if (cursor.getColumnIndex("orderInformation") != -1) {
                        Order order = new Order();
                        for (String column : columnList) {
                            order.setProductFields(column, StringUtils.checkNull(cursor.getString(cursor
                                    .getColumnIndex(column))), new ArrayList<>());
                            if (column.equalsIgnoreCase("orderTime")) {
                                order.setOrderCreationTimeLocal(cursor.getString(cursor.getColumnIndex("orderTime")));
                            }
                            if (column.equalsIgnoreCase("grossSale")) {
                                order.setGrossBill(cursor.getDouble(cursor.getColumnIndex("grossSale")));
                            }
                            if (column.equalsIgnoreCase("totalItems")) {
                                order.setTotalItems(cursor.getInt(cursor.getColumnIndex("totalItems")));
                            }
                            if (column.equalsIgnoreCase("isCustomer")) {
                                String customerData = cursor.getString(cursor.getColumnIndex("customerInfo"));
                                if (customerData != null && customerData.length() > 0)
                                    order.setCustomerList((ArrayList<Customer>) gson.fromJson(customerData, new TypeToken<ArrayList<Customer>>() {
                                    }.getType()));
                            }
                        }
                        resultOrders.add(order);
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return resultOrders;
    }

    /**
     * Lists held orders from InprogressOrderInfo, newest first, by parsing each stored JSON. A row
     * whose JSON fails to parse adds a null entry, because getOrderFromJson returns null on
     * failure.
     */
    public static List<Order> getInProgressOrderList() {
        List<Order> orderList = new ArrayList<Order>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "InprogressOrderInfo", null, null, null, "orderTime DESC ");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    if (cursor.getColumnIndex("orderInformation") != -1) {
                        orderList.add(getOrderFromJson(cursor.getString(cursor.getColumnIndex("orderInformation"))));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return orderList;
    }

    /**
     * Returns the newest held order, or null when there is none. The LIMIT 1 is carried inside the
     * order-by text passed to query.
     */
    public static Order getLastInprogressOrder() {
        Cursor cursor = null;
        Order lastOrder = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "InprogressOrderInfo", null, null, null, "orderTime DESC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    if (cursor.getColumnIndex("orderInformation") != -1) {
                        lastOrder = (getOrderFromJson(cursor.getString(cursor.getColumnIndex("orderInformation"))));
                    }
                } while (cursor.moveToNext());
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return lastOrder;
    }

    /**
     * Replaces only the stored JSON of a held order. orderTime is kept, so the order's place in
     * the newest-first lists does not move, unlike updateInProgressDBSync.
     */
    public static void updateInProgressOrder(String json, String orderid) throws Exception {
        ContentValues values = new ContentValues();
        values.put("orderInformation", json);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("InprogressOrderInfo", values, "orderID = ? ",
                new String[]{orderid});

    }

    /**
     * Delegates to DatabaseHelper.getHoldOrderCount and returns 0 when that throws.
     */
    public static long getInProgressOrderCount() {
        try {
            return DatabaseHelper.getsInstance(QBApp.getInstance()).getHoldOrderCount();
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);

        }
        return 0;
    }

    /**
     * Adds a held order. It stays in InprogressOrderInfo until deleteOrder removes it.
     */
    public static void storeInProgressDBSync(String json, String orderid, String currentTime) throws Exception {
        ContentValues values = new ContentValues();
        values.put("orderID", orderid);
        values.put("orderTime", currentTime);
        values.put("orderInformation", json);
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("InprogressOrderInfo", values);
    }

    /**
     * Replaces both the JSON and the time of a held order, so it moves to its new position in the
     * newest-first lists.
     */
    public static void updateInProgressDBSync(String json, String orderid, String time) throws Exception {
        ContentValues values = new ContentValues();
        values.put("orderTime", time);
        values.put("orderInformation", json);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("InprogressOrderInfo", values, "orderID = ? ",
                new String[]{orderid});
    }

    /**
     * Loads a finished order by parsing its JSON from UpdatedOrderInformation, then sets the
     * receipt print count from its own column, because updateNumReceiptPrints keeps that count in
     * the column and not in the JSON. If several rows match, the last one wins. If the JSON cannot
     * be parsed, setNumReceiptPrints fails on null, the error is logged and null is returned.
     */
    public static Order getOrder(String orderID) throws Exception {
        Order order = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "UpdatedOrderInformation", null, "orderID = ?", new String[]{orderID}, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int dbIndex = cursor.getColumnIndex("orderInformation");
                    int printCount = cursor.getInt(cursor.getColumnIndex("numReceiptPrints"));
                    if (dbIndex != -1) {
                        String json = cursor.getString(dbIndex);
                        order = getOrderFromJson(json);
                        order.setNumReceiptPrints(printCount);
                    }

                }
            }
        } catch (Exception e) {
            ErrorHelper.LogE("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return order;
    }

    /**
     * Stores the new print count in UpdatedOrderInformation, then queues a sync record through
     * SyncQueueStore.storePrintCount. The two steps have separate try blocks, so the record is
     * queued even when the update fails. The count is read back from the table, so it reflects
     * what the row holds; for example, 2 produces {"orderID":…, "numReceiptPrints":2} with
     * operation "insert".
     */
    public static void updateNumReceiptPrints(String orderID, int numPrints) {
        ContentValues values = new ContentValues();
        values.put("numReceiptPrints", numPrints);
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "UpdatedOrderInformation", values, "orderID = ? ", new String[]{orderID});
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        //Syncing orderid and numReceiptPrints
        try {
            int receiptPrint = getNumReceiptPrints(orderID);
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("orderID", orderID);
            jsonObject.put("numReceiptPrints", receiptPrint);
            SyncQueueStore.storePrintCount(orderID, "insert", jsonObject.toString());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Removes the row only from InprogressOrderInfo; the finished-order tables and payments are
     * not touched.
     */
    public static void deleteOrder(String orderID) {
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("InprogressOrderInfo", "orderID = ?", new String[]{orderID});
    }

    /**
     * Returns SUM(amount) from OrderPayments for one payment type, excluding no-invoice sales.
     * Dates filter on posDate when usePosDate is set and on orderTime otherwise. A batchId of "-1"
     * or a userCol of "ALL" (any case) drops that filter, and batchId is ignored on the orderTime
     * path. Cancellation rows keep their payment type and carry negative amounts, so 100 and 50 in
     * cash plus a -50 cancel row total 100.
     */
    public static double getPaymentTypeCollections(boolean usePosDate, String paymType, String fromDate,
                                                   String toDate, String batchId, String userCol) {
        double paymTypeCollection = 0;
        Cursor cursor = null;
        String[] cols = new String[]{"SUM(amount) As totalAmount", "paymentType", "posDate",
                "batchID", "userName", "isNoInvoiceSale", "orderTime"};
        String cols1 = "";
        String[] args1;

        try {
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userCol.equalsIgnoreCase("ALL")) {
                        cols1 = "paymentType = ? AND isNoInvoiceSale = ?  AND posDate BETWEEN ? AND ?";
                        args1 = new String[]{paymType, "0", fromDate, toDate};
                    } else {
                        cols1 = "userName = ? AND  paymentType = ? AND isNoInvoiceSale = ?  AND posDate BETWEEN ? AND ?";
                        args1 = new String[]{userCol, paymType, "0", fromDate, toDate};
                    }

                } else {
                    if (userCol.equalsIgnoreCase("ALL")) {
                        cols1 = "batchID = ? AND paymentType = ? AND isNoInvoiceSale = ?  AND posDate BETWEEN ? AND ?";
                        args1 = new String[]{batchId, paymType, "0", fromDate, toDate};
                    } else {
                        cols1 = "userName = ? AND  batchID = ? AND paymentType = ? AND isNoInvoiceSale = ?  AND posDate BETWEEN ? AND ?";
                        args1 = new String[]{userCol, batchId, paymType, "0", fromDate, toDate};

                    }
                }
            } else if (userCol.equalsIgnoreCase("ALL")) {
                cols1 = "paymentType = ? AND isNoInvoiceSale = ?  AND orderTime BETWEEN ? AND ?";
                args1 = new String[]{paymType, "0", fromDate, toDate};
            } else {
                cols1 = "userName = ? AND  paymentType = ? AND isNoInvoiceSale = ?  AND orderTime BETWEEN ? AND ?";
                args1 = new String[]{userCol, paymType, "0", fromDate, toDate};

            }
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).OrderPaymentQuery(cols1, args1, cols, null);
            // When the query yields no row, or an exception is logged, the result stays 0.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                paymTypeCollection = cursor.getDouble(cursor.getColumnIndex("totalAmount"));
            } else {
                paymTypeCollection = 0;
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return paymTypeCollection;
    }

    /**
     * Reports whether any cash payment has an orderTime after the given time. An empty input
     * returns false without querying, and any error is logged and returns false. The raw statement
     * runs through DatabaseHelper.getModifierWithoutProductID.
     */
    public static boolean checkLastPaymentInsertion(String onDayEnd) {
        boolean isPaymInserted = false;
        if (StringUtils.isEmpty(onDayEnd)) {
            return false;
        }
        Cursor cursor = null;
        try {
            // The time is embedded as an SQL literal, so quotes are escaped
            String sql = "select * from OrderPayments where paymentType = 'PAYMENT_CASH' AND orderTime > Datetime('"
                    + onDayEnd.replace("'", "''") + "')";
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).getModifierWithoutProductID(sql);
            if (cursor != null && cursor.getCount() > 0) {
                isPaymInserted = true;
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isPaymInserted;
    }

    /**
     * Loads every payment row of one order, ordered by orderTime. Each column named by
     * OrderPayment.getColumsNames is copied as text through setField, and names missing from the
     * cursor are skipped. Errors are logged and the rows read so far are returned.
     */
    public static List<OrderPayment> getOrderPaymentTypes(String orderID) {
        List<OrderPayment> paymentTypes = new ArrayList<OrderPayment>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "OrderPayments", null, "orderID = ? ", new String[]{orderID}, "orderTime");
            if (cursor != null && cursor.getCount() > 0) {
                List<String> cols = OrderPayment.getColumsNames();
                if (cursor.moveToFirst()) {
                    do {
                        OrderPayment paymentType = new OrderPayment();
                        for (String col : cols) {
                            int colIndex = cursor.getColumnIndex(col);
                            if (colIndex != -1) {
                                paymentType.setField(col, StringUtils.checkNull(cursor.getString(colIndex)));
                            }
                        }
                        paymentTypes.add(paymentType);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return paymentTypes;
    }

    /**
     * Parses with the shared GsonFactory instance. Any parse exception is swallowed and null is
     * returned, so every caller has to handle a null order.
     */
    public static Order getOrderFromJson(String json) throws Exception {

        Order order = null;
        try {
            order = GsonFactory.getGson().fromJson(json, Order.class);

        } catch (Exception e) {

        }

        return order;
    }

    /**
     * Same parsing as getOrderFromJson, but into CartData, and it also returns null when parsing
     * fails.
     */
    public static CartData getOrderCopyFromJson(String json) throws Exception {

        CartData order = null;
        try {
            order = GsonFactory.getGson().fromJson(json, CartData.class);

        } catch (Exception e) {

        }

        return order;
    }

    /**
     * Starts from true, so an orderID with no OrderInformation row is treated as posted. Otherwise
     * the result follows the first row's isSync: 0 gives false and 1 gives true. Query exceptions
     * reach the caller.
     */
    public static boolean isOrderPosted(String orId) throws Exception {
        boolean isPosted = true;
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "OrderInformation", null, "orderID = ?", new String[]{"" + orId}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            int isSyncIndex = cursor.getColumnIndex("isSync");
            if (isSyncIndex != -1) {
                isPosted = cursor.getInt(isSyncIndex) > 0;
            } else {
                cursor.close();
                isPosted = false;
            }
        }
        return isPosted;
    }

    /**
     * Come to know whether first void is synced or not
     * Check whether it is first void or not manually
     */
    public static boolean isFirstVoidPosted(String orId, int voidID) throws Exception {
        // Looks for earlier voids of the same order, that is rows with an ID below voidID. With
        // none, the void counts as first and posted. Otherwise the result follows the isSync of
        // the first row the cursor returns, and no order-by is given.
        boolean isPosted = false;
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "VoidOrderInformation", null, "orderID = ? AND ID < ? ", new String[]{"" + orId, "" + voidID}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            int isSyncIndex = cursor.getColumnIndex("isSync");
            if (isSyncIndex != -1) {
                isPosted = cursor.getInt(isSyncIndex) > 0;
            } else
                cursor.close();
        } else {
            //No previous voids so its first void
            isPosted = true;
        }
        return isPosted;
    }

    /**
     * True when any OrderInformation row has this orderID. The string concatenation turns a null
     * id into the text "null". Errors are logged and give false.
     */
    public static boolean isOrderExist(String orId) {
        Cursor cursor = null;
        boolean isPosted = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "OrderInformation", null, "orderID = ?", new String[]{"" + orId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isPosted = true;
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isPosted;
    }

    /**
     * True only when the order exists in OrderInformation with isSync 1. Unlike isOrderPosted, a
     * missing order gives false.
     */
    public static boolean isOrderSynced(String orId) {
        Cursor cursor = null;
        boolean isPosted = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "OrderInformation", null, "orderID = ? AND isSync=? ", new String[]{"" + orId, "1"}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isPosted = true;
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isPosted;
    }

    /**
     * True when a payment row with this orderID and sub-id exists, which lets callers choose
     * between insertPayment and updatePayment.
     */
    public static boolean isOrderPaymentExist(String orId, int subId) {
        Cursor cursor = null;
        boolean isPosted = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "OrderPayments", null, "orderID = ? AND paymentSubID = ? ", new String[]{"" + orId, "" + subId}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isPosted = true;
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isPosted;
    }

    /**
     * Returns the batchID of the first matching OrderInformation row, or an empty string when no
     * row matches. Query exceptions reach the caller.
     */
    public static String getBatchID(String orId) throws Exception {
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "OrderInformation", null, "orderID = ?", new String[]{"" + orId}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            int isSyncIndex = cursor.getColumnIndex("batchID");
            if (isSyncIndex != -1) {
                return cursor.getString(isSyncIndex);
            } else
                cursor.close();
        }
        return "";
    }

    /**
     * Reads the print count from UpdatedOrderInformation, the table updateNumReceiptPrints writes.
     * It returns 0 when the order has no row, and query exceptions reach the caller.
     */
    public static int getNumReceiptPrints(String orId) throws Exception {
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "UpdatedOrderInformation", null, "orderID = ?", new String[]{"" + orId}, null);
        if (cursor != null && cursor.getCount() > 0) {
            cursor.moveToNext();
            int isSyncIndex = cursor.getColumnIndex("numReceiptPrints");
            if (isSyncIndex != -1) {
                return cursor.getInt(isSyncIndex);
            } else
                cursor.close();
        }
        return 0;
    }

    /**
     * Returns each distinct posDate in OrderInformation in descending order as compared by the
     * database, so it matches chronological order only if the stored date text sorts that way.
     */
    public static List<String> getPosDates() throws Exception {
        List<String> posDates = new ArrayList<>();
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).distinctQuery("OrderInformation",
                    new String[]{"posDate"}, null, null, "posDate DESC ");
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int isSyncIndex = cursor.getColumnIndex("posDate");
                    if (isSyncIndex != -1) {
                        posDates.add(cursor.getString(isSyncIndex));
                    }
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return posDates;
    }


    /**
     * Saves a partial order as bare JSON in partialOrders, with no orderID column.
     * getInProgressOrder reads it back and deletePartialOrder clears it.
     */
    public static void storePartialOrder(String json) throws Exception {
        ContentValues values = new ContentValues();
        values.put("json", json);
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("partialOrders", values);
    }

    /**
     * Walks every partialOrders row and keeps the last parsed one. If that last JSON fails to
     * parse, null is returned even when earlier rows were valid.
     */
    public static Order getInProgressOrder() throws Exception {
        Order order = null;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "partialOrders", null, null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                while (cursor.moveToNext()) {
                    int dbIndex = cursor.getColumnIndex("json");
                    if (dbIndex != -1) {
                        String json = cursor.getString(dbIndex);
                        order = getOrderFromJson(json);
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogE("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return order;
    }

    /**
     * The null WHERE clause deletes every row in partialOrders. Errors are only logged.
     */
    public static void deletePartialOrder() {
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                    "partialOrders", null, null);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    // Prescriptions
    public static void storePrescriptionInDB(String json, Prescription prescription, Order order) throws Exception {
        // Takes the next prescription number from AppPreferences, inserts the row, and only then
        // advances the counter. A failed insert throws before the increment, so the same number is
        // used on the next attempt. Example: a stored value of 41 gives the row 41 and leaves 42
        // for the next prescription.
        ContentValues values = new ContentValues();
        long newNum = AppPreferences.getLastPrescriptionID(QBApp.getInstance());
        values.put("prescriptionID", newNum);
        values.put("orderID", prescription.getOrderID());
        values.put("isSync", 0);
        values.put("orderTime", CommonUtils.getCurrentDateTime());
        values.put("posDate", order.getPosDate());
        values.put("prescriptionInformation", json);
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("prescriptionInfo", values);
        AppPreferences.setLastPrescriptionID(QBApp.getInstance(), ++newNum);
    }


    /**
     * Looks up a prescription row by prescriptionID and returns its newPrescriptionID column. It
     * returns an empty string when no row matches or on an error.
     */
    public static String getNewPrescriptionID(String prescriptionId) {
        String newPrescriptionID = "";
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "prescriptionInfo", null, "prescriptionID = ? ", new String[]{prescriptionId}, null);
            if (cursor != null && cursor.getCount() > 0) {

                cursor.moveToNext();
                int newPrescriptionIDIndex = cursor.getColumnIndex("newPrescriptionID");
                if (newPrescriptionIDIndex != -1) {
                    newPrescriptionID = cursor.getString(newPrescriptionIDIndex);
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        return newPrescriptionID;
    }

    /**
     * Returns the newest operationTime among catalogueSyncTable rows tagged Cash_Declaration, or
     * an empty string when there are none. The LIMIT travels inside the order-by text.
     */
    public static String getLastCashDeclationTime() {
        Cursor cursor = null;
        String time = "";
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "catalogueSyncTable", null, "tableName = ?", new String[]{"Cash_Declaration"},
                    "operationTime DESC LIMIT 1");
            if (cursor != null && cursor.getCount() > 0) {
                cursor.moveToNext();
                int timeIndex = cursor.getColumnIndex("operationTime");
                if (timeIndex != -1) {
                    time = cursor.getString(timeIndex);
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return time;
    }

    /**
     * Returns false as soon as one OrderInformation row has isSync 0, and true otherwise.
     */
    public static boolean isAllOrderSync() throws Exception {
        boolean isSync = true;
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "OrderInformation", null, "isSync = ? ", new String[]{"0"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            isSync = cursor.getCount() <= 0;
        } else if (cursor != null) {
            cursor.close();
        }
        return isSync;
    }

    /**
     * Same check as isAllOrderSync, applied to the void records in VoidOrderInformation.
     */
    public static boolean isAllRefundOrderSync() throws Exception {
        boolean isSync = true;
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "VoidOrderInformation", null, "isSync = ? ", new String[]{"0"}, null);
        if (cursor != null && cursor.getCount() > 0) {
            isSync = cursor.getCount() <= 0;
        } else {
            cursor.close();
        }
        return isSync;
    }

    /**
     * True when any order has this posDate. SQLite matches table names without regard to case, so
     * "orderInformation" refers to the OrderInformation table.
     */
    public static Boolean checkOrder(String postDate) {
        Boolean isOrderPresent = false;
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "orderInformation", null, "posDate = ? ", new String[]{postDate}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isOrderPresent = true;
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isOrderPresent;
    }


    //Store Void In Sync Queue
    public static void storeVoidInCatalogue(String voidId, String operationString, String json) {
        // Adds a void to catalogueSyncTable with logID set to the void id and tableName
        // "daysInfo". fieldID is the current date-time string, and a target URL is set only for
        // the "insert" operation, so other operations leave fieldURL out. Insert errors are only
        // logged.
        ContentValues values = new ContentValues();
        values.put("fieldID", CommonUtils.getCurrentDateTime());
        if (operationString.equalsIgnoreCase("insert")) {
            values.put("fieldURL", ApiUrls.getKotVoidDetailsURL());
        }
        values.put("fieldInformation", json);
        values.put("logID", voidId);
        values.put("operations", operationString);
        values.put("tableName", "daysInfo");
        values.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", values);
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Same as storeInDBSync, including the combined totalCharges and the online-order columns, but
     * with isSync 1 and without PINumber.
     */
    public static void storeInDBSyncWithSyncTrueOnline(String json, Order order) throws Exception {
        ContentValues values = new ContentValues();
        values.put("orderID", order.getOrderID());
        values.put("orderInformation", json);
        values.put("isSync", 1);
        values.put("orderTime", order.getOrderCreationTimeLocal());
        values.put("posDate", order.getPosDate());
        values.put("netSale", order.getNetBill());
        values.put("discountValue", order.getDiscountValue());
        values.put("grossSale", order.getGrossBill());
        values.put("totalTaxes", order.getTaxes());
        values.put("totalCharges", order.getAdditionalChargeValue() + order.getProductLevelAdditionalChargeValue());
        values.put("rounding", order.getRounding());
        values.put("batchID", order.getBatchID());
        values.put("amountDue", order.getAmountDue());
        values.put("paymentStatus", order.getPaymentStatus());
        values.put("Status", order.getStatus());
        values.put("isNocharge", order.getIsNoCharge());
        values.put("userName", order.getUserName());
        values.put("billingUsername", order.getBillingUsername());
        values.put("orderType", order.getOrderType());
        values.put("totalItems", order.getProductsList().size());
        values.put("isOnlineOrder", order.getOnlineOrder());
        values.put("QbOrderStatus", order.getQbOrderStatus());
        values.put("orderSource", order.getOrderSource());
        values.put("isNoInvoiceSale", order.getNoInvoiceSale());
        if (AppPreferences.isEnableMySquare())
            values.put("queueNumber", order.getQueueNumber());
        if (order.getCustomerList() != null && order.getCustomerList().size() > 0
                && !StringUtils.isEmpty(order.getCustomerList().get(0).getPhone())) {
            values.put("isCustomer", 1);
            values.put("customerInfo", getCustomerValueToStoreInDb(order.getCustomerList()));
        }

        values.put(GlobalEnum.DB_TOTAL_ITEM_QTY, CommonUtils.getTotalCartItemsQty(order));

        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("UpdatedOrderInformation", values);
        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("OrderInformation", values);
    }

    /**
     * True when any OrderInformation row carries this PINumber. Among the inserts here, only
     * storeInDBSync writes that column.
     */
    public static boolean isPIOrderInvoiced(String PINumber) {
        Cursor cursor = null;
        boolean isOrderPresent = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "OrderInformation", null, "PINumber = ?", new String[]{"" + PINumber}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isOrderPresent = true;
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return isOrderPresent;
    }

    /**
     * Sums the unit-quantity column over orders whose quantity is above zero and whose orderTime
     * is in the range. No no-charge or no-invoice filter applies. An error mid-loop keeps the
     * partial sum.
     */
    public static int getTotalOrdersQty(String fromDate, String toDate) {
        Cursor cursor = null;
        int totalItems = 0;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "UpdatedOrderInformation", null, GlobalEnum.DB_TOTAL_ITEM_QTY + " > ? AND orderTime BETWEEN ? AND ? ",
                    new String[]{String.valueOf(0), fromDate, toDate}, null);
            while (cursor.moveToNext()) {
                totalItems = totalItems + cursor.getInt(cursor.getColumnIndex(GlobalEnum.DB_TOTAL_ITEM_QTY));
            }

        } catch (Exception ex) {
            ErrorHelper.LogD("exception", ex.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalItems;
    }


    /**
     * Returns six sums in fixed positions: charges, discount, net sales, gross sales, tax and
     * rounding. Callers read them by index, so index 2 is net sales. No-charge and no-invoice
     * orders are excluded, and the date, batch ("-1" for all) and user ("ALL" for all) filters
     * follow the same layout as getPaymentTypeCollections.
     */
    public static List<Double> getOrderValues(boolean usePosDate, String fromDate, String toDate, String batchId ,String orderStatus, String userName) {
        List<Double> orderValues = new ArrayList<>();
        double totalCharge = 0, totalDiscount = 0, totalNetSales = 0, totalGrossSales = 0, totalTax = 0, totalRounding = 0 ;
        Cursor cursor = null;
        String[] columns = new String[]{"SUM(totalCharges) As totalCharge",
                "SUM(discountValue) As totalDiscount", "SUM(netSale) As totalNetSales ",
                "SUM(grossSale) As totalGrossSales ", "SUM(totalTaxes) As totalTax ",
                "SUM(rounding) As totalRounding ", "isNocharge", "posDate", "batchID", "billingUsername", "isNoInvoiceSale", "orderTime"};
        String selection = "";
        String[] args;
        try {
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "isNocharge = ? AND isNoInvoiceSale = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{"0", "0", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  isNocharge = ? AND isNoInvoiceSale = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, "0", "0", fromDate, toDate};
                    }

                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "batchID = ? AND  isNocharge = ? AND isNoInvoiceSale = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{batchId,  "0", "0", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  batchID = ? AND  isNocharge = ? AND isNoInvoiceSale =? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, batchId, "0", "0",fromDate, toDate};

                    }
                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                selection = "isNocharge = ? AND isNoInvoiceSale =? AND orderTime BETWEEN ? AND ?";
                args = new String[]{ "0", "0",fromDate, toDate};
            } else {
                selection = "billingUsername = ? AND  isNocharge = ? AND isNoInvoiceSale =? AND orderTime BETWEEN ? AND ?";
                args = new String[]{userName, "0", "0", fromDate, toDate};

            }

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).OrderQuery(selection, args, columns, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                totalCharge = cursor.getDouble(cursor.getColumnIndex("totalCharge"));
                totalDiscount = cursor.getDouble(cursor.getColumnIndex("totalDiscount"));
                totalNetSales = cursor.getDouble(cursor.getColumnIndex("totalNetSales"));
                totalGrossSales = cursor.getDouble(cursor.getColumnIndex("totalGrossSales"));
                totalTax = cursor.getDouble(cursor.getColumnIndex("totalTax"));
                totalRounding = cursor.getDouble(cursor.getColumnIndex("totalRounding"));

            } else {
                totalCharge = 0;
                totalDiscount = 0;
                totalNetSales = 0;
                totalGrossSales = 0;
                totalTax = 0;

            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

        // The add order defines the index contract callers rely on, so any new total has to be
        // appended at the end to keep existing indexes valid.
        orderValues.add(totalCharge);
        orderValues.add(totalDiscount);
        orderValues.add(totalNetSales);
        orderValues.add(totalGrossSales);
        orderValues.add(totalTax);
        orderValues.add(totalRounding);


        return orderValues;
    }


    /**
     * Adds up grossSale for no-charge orders in UpdatedOrderInformation row by row. The no-invoice
     * flag is not filtered here.
     */
    public static double getGrossSalesForNocharge(boolean usePosDate, String fromDate, String toDate, String batchId, String userName) {
        double totalSales = 0;
        Cursor cursor = null;
        String selection = "";
        String[] args;
        try {
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "isNocharge = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{"1", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  isNocharge = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, "1", fromDate, toDate};
                    }

                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "batchID = ? AND isNocharge = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{batchId, "1", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  batchID = ? AND isNocharge = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, batchId, "1", fromDate, toDate};

                    }
                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                selection = "isNocharge = ? AND orderTime BETWEEN ? AND ?";
                args = new String[]{"1", fromDate, toDate};
            } else {
                selection = "billingUsername = ? AND  isNocharge = ? AND orderTime BETWEEN ? AND ?";
                args = new String[]{userName, "1", fromDate, toDate};
            }

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("UpdatedOrderInformation", null, selection, args, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    totalSales += cursor.getDouble(cursor.getColumnIndex("grossSale"));
                } while (cursor.moveToNext());
            } else totalSales = 0;
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalSales;
    }

    /**
     * Sums the amounts of cancellation payment rows, other than no-charge ones, from
     * OrderPayments. Since those rows are stored negative, the total is flipped at the end:
     * cancels of -100 and -40 sum to -140 and return 140.
     */
    public static double getTotalVoidAmount(boolean usePosDate, String fromDate, String toDate, String batchId, String userName) {
        double totalSales = 0;
        Cursor cursor = null;
        String selection = "";
        String[] args;
        try {
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "paymentType != ? AND transactionType = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{"PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  paymentType != ? AND transactionType = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, "PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate, toDate};
                    }

                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "batchID = ? AND paymentType != ? AND transactionType = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{batchId, "PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  batchID = ? AND paymentType != ? AND transactionType = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, batchId, "PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate, toDate};
                    }
                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                selection = "paymentType != ? AND transactionType = ? AND orderTime BETWEEN ? AND ?";
                // On the orderTime path the dates get " 00:00:00" and " 23:59:59" appended, so
                // this path expects plain dates and covers toDate up to its last second.
                args = new String[]{"PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate + " 00:00:00", toDate + " 23:59:59"};
            } else {
                selection = "paymentType != ? AND transactionType = ? AND orderTime BETWEEN ? AND ?";
                args = new String[]{"PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate + " 00:00:00", toDate + " 23:59:59"};

            }
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("OrderPayments", null, selection, args, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    totalSales += cursor.getDouble(cursor.getColumnIndex("amount"));
                } while (cursor.moveToNext());
            } else totalSales = 0;
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalSales * -1;
    }

    /**
     * Same as getTotalVoidAmount but only for PAYMENT_NO_CHARGE cancellations, with the same sign
     * flip on the result.
     */
    public static double getTotalNCVoidAmount(boolean usePosDate, String fromDate, String toDate, String batchId, String userName) {
        double totalSales = 0;
        Cursor cursor = null;
        String selection = "";
        String[] args;
        try {
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "paymentType = ? AND transactionType = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{"PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  paymentType = ? AND transactionType = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, "PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate, toDate};
                    }

                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "batchID = ? AND paymentType = ? AND transactionType = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{batchId, "PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  batchID = ? AND paymentType = ? AND transactionType = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, batchId, "PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate, toDate};
                    }
                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                selection = "paymentType = ? AND transactionType = ? AND orderTime BETWEEN ? AND ?";
                args = new String[]{"PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate + " 00:00:00", toDate + " 23:59:59"};
            } else {
                selection = "billingUsername = ? AND  paymentType = ? AND transactionType = ? AND orderTime BETWEEN ? AND ?";
                args = new String[]{userName, "PAYMENT_NO_CHARGE", "TRN_ORDER_CANCEL", fromDate + " 00:00:00", toDate + " 23:59:59"};

            }

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("OrderPayments", null, selection, args, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    totalSales += cursor.getDouble(cursor.getColumnIndex("amount"));
                } while (cursor.moveToNext());
            } else totalSales = 0;
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalSales * -1;
    }


    /**
     * Sums any one numeric column of OrderInformation, not UpdatedOrderInformation, for invoiced,
     * chargeable orders in the range. columnName must name a real column; otherwise the read
     * throws on the first row, the error is logged, and 0 is returned.
     */
    public static double getCommonData(boolean usePosDate, String fromDate, String toDate, String batchId, String columnName, String userName) {
        double commonData = 0;
        Cursor cursor = null;
        String selection = "";
        String[] args;
        try {
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "isNocharge = ? AND isNoInvoiceSale = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{"0", "0", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  isNocharge = ? AND isNoInvoiceSale = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, "0", "0", fromDate, toDate};
                    }
                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "batchID = ? AND  isNocharge = ? AND isNoInvoiceSale = ? AND posDate BETWEEN ? AND ?";
                        args = new String[]{batchId, "0", "0", fromDate, toDate};
                    } else {
                        selection = "billingUsername = ? AND  batchID = ? AND  isNocharge = ? AND isNoInvoiceSale =? AND posDate BETWEEN ? AND ?";
                        args = new String[]{userName, batchId, "0", "0",fromDate, toDate};

                    }
                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                selection = "isNocharge = ? AND isNoInvoiceSale =? AND orderTime BETWEEN ? AND ?";
                args = new String[]{ "0", "0", fromDate, toDate};
            } else {
                selection = "billingUsername = ? AND  isNocharge = ? AND isNoInvoiceSale =? AND orderTime BETWEEN ? AND ?";
                args = new String[]{userName, "0", "0", fromDate, toDate};
            }

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("OrderInformation", null, selection, args, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    commonData += cursor.getDouble(cursor.getColumnIndex(columnName));
                } while (cursor.moveToNext());
            } else commonData = 0;
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return commonData;
    }

    /**
     * Counts OrderInformation rows with isSync 0 through a raw count query inside a transaction on
     * the helper's database field. count(*) always yields one row, so the first column holds the
     * count. Failures print a stack trace and return 0.
     */
    public static Integer getUnSyncedOrderCount(Context context) {
        int orderCount = 0;
        SQLiteDatabase db = null;
        try {
            db = DatabaseHelper.getsInstance(context).database;
            db.beginTransaction();
            String selectCount = "select count(*) from OrderInformation where isSync='0'";
            Cursor cursor = db.rawQuery(selectCount, null);

            if (cursor != null) {
                cursor.moveToFirst();
                orderCount = cursor.getInt(0);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (db != null)
                db.endTransaction();
        }
        return orderCount;
    }

    /**
     * Adds up grossSale for chargeable orders whose orderSource is one of the two online sources,
     * with the usual date, batch and user filters. No-invoice orders are not excluded here.
     */
    public static double getOnlineOrderGrossSales(boolean usePosDate,String fromDate, String toDate, String batchId, String userName) {
        double totalSales = 0;
        Cursor cursor = null;
        String onlineorderSource = "QB_POCKET";
        String uber_eats = "URBANPIPER";
        try {
            String[] args;
            String selection = "";
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "isNocharge = ?  AND posDate BETWEEN ? AND ? AND orderSource IN ( ?,?)";
                        args = new String[]{"0", fromDate, toDate, onlineorderSource, uber_eats};
                    } else {
                        selection = "billingUsername = ? AND  isNocharge = ?  AND posDate BETWEEN ? AND ? AND orderSource IN ( ?,?)";
                        args = new String[]{userName, "0", fromDate, toDate, onlineorderSource, uber_eats};
                    }

                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "batchID = ? AND isNocharge = ?  AND posDate BETWEEN ? AND ? AND orderSource IN ( ?,?)";
                        args = new String[]{batchId, "0", fromDate, toDate, onlineorderSource, uber_eats};
                    } else {
                        selection = "billingUsername = ? AND  batchID = ? AND isNocharge = ?  AND posDate BETWEEN ? AND ? AND orderSource IN ( ?,?)";
                        args = new String[]{userName, batchId, "0", fromDate, toDate, onlineorderSource, uber_eats};
                    }
                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                selection = "isNocharge = ? AND  orderTime  BETWEEN ? AND ? AND orderSource IN (?,?) ";
                args = new String[]{"0",  fromDate, toDate, onlineorderSource, uber_eats};
            } else {
                selection = "billingUsername = ? AND  isNocharge = ? AND  orderTime  BETWEEN ? AND ? AND orderSource IN (?,?) ";
                args = new String[]{userName, "0",  fromDate, toDate, onlineorderSource, uber_eats};
            }

            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("UpdatedOrderInformation", null, selection, args, null);

            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    totalSales += cursor.getDouble(cursor.getColumnIndex("grossSale"));
                } while (cursor.moveToNext());
            } else totalSales = 0;
        } catch (Exception e) {
            ErrorHelper.LogW("ParseOrder", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return totalSales;
    }

    /**
     * Counts delivered, chargeable orders from the two online sources. The count is taken before
     * the finally block closes the cursor, and 0 is returned on any error.
     */
    public static int getTotalOnlineOrders(boolean usePosDate, String fromDate, String toDate, String batchId, String userName) {
        Cursor cursor = null;
        String onlineorderSource = "QB_POCKET";
        String uber_eats = "URBANPIPER";
        try {
            String[] args;
            String selection = "";
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "Status = ? AND isNocharge = ?  AND posDate BETWEEN ? AND ? AND orderSource IN ( ?,?)";
                        args = new String[]{"ORST_DELIVERED", "0", fromDate, toDate, onlineorderSource, uber_eats};
                    } else {
                        selection = "billingUsername = ? AND  Status = ? AND isNocharge = ?  AND posDate BETWEEN ? AND ? AND orderSource IN ( ?,?)";
                        args = new String[]{userName, "ORST_DELIVERED", "0", fromDate, toDate, onlineorderSource, uber_eats};
                    }

                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        selection = "batchID = ? AND Status = ? AND isNocharge = ?  AND posDate BETWEEN ? AND ? AND orderSource IN ( ?,?)";
                        args = new String[]{batchId, "ORST_DELIVERED", "0", fromDate, toDate, onlineorderSource, uber_eats};
                    } else {
                        selection = "billingUsername = ? AND  batchID = ? AND Status = ? AND isNocharge = ?  AND posDate BETWEEN ? AND ? AND orderSource IN ( ?,?)";
                        args = new String[]{userName, batchId, "ORST_DELIVERED", "0", fromDate, toDate, onlineorderSource, uber_eats};
                    }
                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                selection = "Status = ? AND isNocharge = ?  AND orderTime BETWEEN ? AND ? AND orderSource IN ( ?,? )";
                args = new String[]{"ORST_DELIVERED", "0", fromDate, toDate, onlineorderSource, uber_eats};
            } else {

                selection = "billingUsername = ? AND  Status = ? AND isNocharge = ?  AND orderTime BETWEEN ? AND ? AND orderSource IN ( ?,? )";
                args = new String[]{userName, "ORST_DELIVERED", "0", fromDate, toDate, onlineorderSource, uber_eats};

            }
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "UpdatedOrderInformation", null, selection, args, null);
            return cursor.getCount();
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Counts no-charge orders in UpdatedOrderInformation. Its parameters start with fromDate and
     * toDate before usePosDate, unlike the other report methods, so arguments must be passed in
     * this order.
     */
    public static int getTotalNochargeOrders(String fromDate, String toDate, boolean usePosDate, String batchId, String userName) {
        Cursor cursor = null;
        try {
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                "UpdatedOrderInformation", null, "isNocharge = ? AND posDate BETWEEN ? AND ?", new String[]{"1", fromDate, toDate}, null);

                    } else {
                        cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                "UpdatedOrderInformation", null, "billingUsername = ? AND  isNocharge = ? AND posDate BETWEEN ? AND ?", new String[]{userName, "1", fromDate, toDate}, null);
                    }

                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                "UpdatedOrderInformation", null, "batchID = ? AND isNocharge = ? AND posDate BETWEEN ? AND ?", new String[]{batchId, "1", fromDate, toDate}, null);
                    } else {
                        cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                "UpdatedOrderInformation", null, "billingUsername = ? AND  batchID = ? AND isNocharge = ? AND posDate BETWEEN ? AND ?", new String[]{userName, batchId, "1", fromDate, toDate}, null);
                    }

                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                        "UpdatedOrderInformation", null, "isNocharge = ? AND orderTime BETWEEN ? AND ?", new String[]{"1", fromDate, toDate}, null);

            } else {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                        "UpdatedOrderInformation", null, "billingUsername = ? AND  isNocharge = ? AND orderTime BETWEEN ? AND ?", new String[]{userName, "1", fromDate, toDate}, null);
            }
            return cursor.getCount();
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

    /**
     * Counts delivered orders that are neither no-charge nor no-invoice, using the same date,
     * batch ("-1") and user ("ALL") switches as the other report methods. Errors give 0.
     */
    public static int getTotalRegularOrders(boolean usePosDate, String fromDate, String toDate, String batchId, String userName) {
        Cursor cursor = null;
        try {
            if (usePosDate) {
                if (batchId.equalsIgnoreCase("-1")) {
                    if (userName.equalsIgnoreCase("ALL")) {
                        cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                "UpdatedOrderInformation", null, "Status = ? AND isNocharge = ? AND isNoInvoiceSale =? AND posDate BETWEEN ? AND ?",
                                new String[]{"ORST_DELIVERED", "0","0", fromDate, toDate}, null);

                    } else {
                        cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                "UpdatedOrderInformation", null, "billingUsername = ? AND  Status = ? AND isNocharge = ? AND isNoInvoiceSale =? AND posDate BETWEEN ? AND ?",
                                new String[]{userName, "ORST_DELIVERED", "0","0", fromDate, toDate}, null);
                    }

                } else {
                    if (userName.equalsIgnoreCase("ALL")) {
                        cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                "UpdatedOrderInformation", null, "batchID =? AND Status = ? AND isNocharge = ? AND isNoInvoiceSale =? AND posDate BETWEEN ? AND ?",
                                new String[]{batchId, "ORST_DELIVERED", "0","0", fromDate, toDate}, null);
                    } else {
                        cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                "UpdatedOrderInformation", null, "billingUsername = ? AND  batchID =? AND Status = ? AND isNocharge = ? AND isNoInvoiceSale =? AND posDate BETWEEN ? AND ?",
                                new String[]{userName, batchId, "ORST_DELIVERED",
                                        "0","0", fromDate, toDate}, null);
                    }

                }
            } else if (userName.equalsIgnoreCase("ALL")) {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                        "UpdatedOrderInformation", null, "Status = ? AND isNocharge = ? AND isNoInvoiceSale =? AND orderTime BETWEEN ? AND ?",
                        new String[]{"ORST_DELIVERED", "0", "0", fromDate, toDate}, null);

            } else {

                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                        "UpdatedOrderInformation", null, "billingUsername = ? AND  Status = ? AND isNocharge = ? AND isNoInvoiceSale =? AND orderTime BETWEEN ? AND ?",
                        new String[]{userName, "ORST_DELIVERED", "0", "0", fromDate, toDate}, null);
            }
            return cursor.getCount();
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseOrder", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return 0;
    }

}
