/*
 * Reads the currentTableStatus table, where each row holds an order as JSON text in
 * orderInformation next to a tableStatus column. The list methods turn each non-empty
 * orderInformation into an Order, either by full Gson deserialisation or by copying a few keys by
 * hand. They then overwrite the order's status with tableStatus. The boolean and count methods
 * only look at how many rows a query returns, and getRealTimeOrderData hands back the raw JSON.
 * Every method catches and logs exceptions under parseFineDineTag, so a failure gives false, zero,
 * an empty string or the orders built before the failure.
 */
package com.ixvefen.application.mpos.database;

import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Ongoing Orders - Database details store / fetch.
 */
public class OngoingOrderStore {

    /**
     * Log tag for every warning in this class. It is public and not final, so it can be reassigned
     * from outside.
     */
    public static String parseFineDineTag = "ParseFineDine";

    /**
     * Return true / false if any order is running
     */
    public static Boolean isCurrentlyOrderRunning() {
        Cursor currentTableStatus = null;
        Boolean hasData = false;
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());
            // There is no filter: any row at all, for any table, makes the result true. An
            // exception leaves it false.
            currentTableStatus = helper.query("currentTableStatus", null,
                    null, null, null);
            if (currentTableStatus != null && currentTableStatus.getCount() > 0) {
                hasData = true;
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFineDineTag, e);
        } finally {
            if (currentTableStatus != null && !currentTableStatus.isClosed()) {
                currentTableStatus.close();
            }
        }

        return hasData;
    }

    /**
     * Return Ongoing orders list
     */
    public static ArrayList<Order> onGoingOrderList() {
        Cursor ongoingOrdersCursor = null;
        ArrayList<Order> ongoingOrderList = new ArrayList<>();
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());

            String orderBy = "orderID DESC ";
            ongoingOrdersCursor = helper.distinctQuery("currentTableStatus",
                    null, null, null, orderBy);
            if (ongoingOrdersCursor != null && ongoingOrdersCursor.getCount() > 0) {
                if (ongoingOrdersCursor.moveToFirst()) {
                    do {
                        String orderInformation = StringUtils.checkNull(
                                ongoingOrdersCursor.getString(ongoingOrdersCursor.getColumnIndex(
                                        "orderInformation")));

                        String tableStatus = StringUtils.checkNull(
                                ongoingOrdersCursor.getString(ongoingOrdersCursor.getColumnIndex(
                                        "tableStatus")));

                        // Rows with an empty orderInformation are skipped rather than added as
                        // blank orders, so this list can be shorter than onGoingOrderCount.
                        if (orderInformation != null && !StringUtils.isEmpty(orderInformation)
                                && !orderInformation.equalsIgnoreCase("")) {
                            // Parsing through JSONObject first means malformed text throws
                            // JSONException here. The outer catch then ends the loop, so that row
                            // and every later row are missing from the result.
                            JSONObject orderInfoObj = new JSONObject(orderInformation);

                            Order ongoingOrder = GsonFactory.getGson().
                                    fromJson(orderInfoObj.toString(), Order.class);
                            // The column value replaces any status carried in the JSON, so
                            // tableStatus wins over the stored order.
                            ongoingOrder.setStatus(tableStatus);

                            ongoingOrderList.add(ongoingOrder);
                        }
                    } while (ongoingOrdersCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFineDineTag, e);
        } finally {
            if (ongoingOrdersCursor != null && !ongoingOrdersCursor.isClosed()) {
                ongoingOrdersCursor.close();
            }
        }
        return ongoingOrderList;
    }

    /**
     * Return Ongoing data list with basic data - not full data
     */
    public static ArrayList<Order> fetchOngoingDataModel() {
        Cursor currentTableStatus = null;
        ArrayList<Order> ongoingOrderList = new ArrayList<>();
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());
            String orderBy = "orderID DESC ";
            // Only the two columns used below are requested. The JSON is then read key by key
            // instead of into a full Order, which gives a model with just the fields set here.
            currentTableStatus = helper.distinctQuery("currentTableStatus", new String[]{"orderInformation",
                            "tableStatus"},
                    null, null, orderBy);
            if (currentTableStatus != null && currentTableStatus.getCount() > 0) {
                if (currentTableStatus.moveToFirst()) {
                    do {
                        String orderInformation = StringUtils.checkNull(
                                currentTableStatus.getString(currentTableStatus.getColumnIndex(
                                        "orderInformation")));

                        String tableStatus = StringUtils.checkNull(
                                currentTableStatus.getString(currentTableStatus.getColumnIndex(
                                        "tableStatus")));

                        if (orderInformation != null && !StringUtils.isEmpty(orderInformation)
                                && !orderInformation.equalsIgnoreCase("")) {
                            JSONObject orderInfoObj = new JSONObject(orderInformation);

                            Order ongoingOrderData = new Order();
                            ongoingOrderData.setStatus(tableStatus);
                            // A missing key leaves that field at Order's default ("" or -1),
                            // so one incomplete row does not stop the loop.
                            ongoingOrderData.setOrderType(orderInfoObj.optString("orderType"));

                            // getInt is guarded by has, but a tableID that is present and not
                            // numeric still throws, and the outer catch then ends the loop.
                            if (orderInfoObj.has("tableID")) {
                                ongoingOrderData.setTableID(orderInfoObj.getInt("tableID"));
                            }
                            ongoingOrderData.setTableName(orderInfoObj.optString("tableName"));
                            // An absent or empty "customers" array leaves the customer list at
                            // whatever Order sets by default.
                            JSONArray customersArray = orderInfoObj.optJSONArray("customers");
                            if (customersArray != null && customersArray.length() > 0) {
                                // The anonymous TypeToken subclass keeps the generic
                                // List<Customer> type at runtime, so Gson builds Customer objects.
                                Type customerListType = new TypeToken<List<Customer>>() {
                                }.getType();
                                List<Customer> customerList = GsonFactory.getGson()
                                        .fromJson(String.valueOf(customersArray), customerListType);
                                ongoingOrderData.setCustomerList(customerList);
                            }
                            // Example: {"orderType":"DineIn","tableID":12,"customers":[]} gives
                            // orderType DineIn and tableID 12. The customer list is left untouched
                            // because the array is empty. tableName and tempOrderID become empty
                            // strings, since optString returns "" for a missing key.
                            ongoingOrderData.setTempOrderID(orderInfoObj.optString("tempOrderID"));

                            ongoingOrderList.add(ongoingOrderData);
                        }
                    } while (currentTableStatus.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFineDineTag, e);
        } finally {
            if (currentTableStatus != null && !currentTableStatus.isClosed()) {
                currentTableStatus.close();
            }
        }
        return ongoingOrderList;
    }

    /**
     * Filter and return the Orders based on the TableID
     *
     * @return OrderList for Specific table
     */
    public static ArrayList<Order> getOrdersForTable(int tableID) {
        Cursor ongoingOrderCursor = null;
        ArrayList<Order> orderList = new ArrayList<>();
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());

            // The filter runs in the query, so only this table's rows are parsed. No order clause
            // is given, so orders come back in the query's natural order.
            String filterWhereClause = "tableID = ? ";

            String filterWhereArgs[] = new String[]{String.valueOf(tableID)};

            ongoingOrderCursor = helper.query("currentTableStatus",
                    null, filterWhereClause, filterWhereArgs, null);
            if (ongoingOrderCursor != null && ongoingOrderCursor.getCount() > 0) {
                if (ongoingOrderCursor.moveToFirst()) {
                    do {
                        String orderInformation = StringUtils.checkNull(
                                ongoingOrderCursor.getString(ongoingOrderCursor.getColumnIndex(
                                        "orderInformation")));

                        String tableStatus = StringUtils.checkNull(
                                ongoingOrderCursor.getString(ongoingOrderCursor.getColumnIndex(
                                        "tableStatus")));

                        // Same parse as onGoingOrderList: empty rows are skipped, and a malformed
                        // row ends the loop with the orders parsed so far.
                        if (orderInformation != null && !StringUtils.isEmpty(orderInformation)
                                && !orderInformation.equalsIgnoreCase("")) {
                            JSONObject orderInfoObj = new JSONObject(orderInformation);

                            Order ongoingOrder = GsonFactory.getGson().
                                    fromJson(orderInfoObj.toString(), Order.class);
                            ongoingOrder.setStatus(tableStatus);

                            orderList.add(ongoingOrder);
                        }
                    } while (ongoingOrderCursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFineDineTag, e);
        } finally {
            if (ongoingOrderCursor != null && !ongoingOrderCursor.isClosed()) {
                ongoingOrderCursor.close();
            }
        }
        // Logged after the cursor is closed, so it also runs when parsing failed and then reports
        // the partial size.
        ErrorHelper.LogD("acheck", "getOrdersForTable: SIZE " + orderList.size());
        return orderList;
    }

    /**
     * Counter for current running OnGoingOrderList
     *
     * @return order count
     */
    public static int onGoingOrderCount() {
        Cursor orderCount = null;
        int ongoingOrderCount = 0;
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());
            // Counts every row with a plain query, including rows with empty orderInformation that
            // the list methods skip. The count can therefore exceed onGoingOrderList().size().
            orderCount = helper.query("currentTableStatus", null,
                    null, null, null);
            if (orderCount != null && orderCount.getCount() > 0) {
                ongoingOrderCount = orderCount.getCount();
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFineDineTag, e);
        } finally {
            if (orderCount != null && !orderCount.isClosed()) {
                orderCount.close();
            }
        }

        return ongoingOrderCount;
    }

    /**
     * Check based on tableID if any Order is running or not.
     *
     * @return true / false
     */
    public static Boolean isOrderRunning(int tableID) {
        Cursor currentTableStatus = null;
        Boolean hasData = false;
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());

            String filterWhereClause = "tableID = ? ";
            String filterWhereArgs[] = new String[]{String.valueOf(tableID)};

            // Any row for the table counts, whatever its tableStatus. An exception gives false
            // instead of propagating.
            currentTableStatus = helper.query("currentTableStatus", null,
                    filterWhereClause, filterWhereArgs, null);
            if (currentTableStatus != null && currentTableStatus.getCount() > 0) {
                hasData = true;
            }
        } catch (Exception e) {
            ErrorHelper.LogW(parseFineDineTag, e);
        } finally {
            if (currentTableStatus != null && !currentTableStatus.isClosed()) {
                currentTableStatus.close();
            }
        }

        return hasData;
    }

    /**
     * Order Details based on selected Order ID
     *
     * @return OrderInfo in String Format
     */
    public static String getRealTimeOrderData(String orderId) {
        Cursor orderCursor = null;
        String realTimeData = "";
        try {
            DatabaseHelper helper = DatabaseHelper.getsInstance(QBApp.getInstance());

            String filterWhereClause = "orderID = ? ";
            // Concatenation turns a null orderId into the text "null", which is then matched as an
            // ordinary value.
            String filterWhereArgs[] = new String[]{"" + orderId};

            orderCursor = helper.query("currentTableStatus", null,
                    filterWhereClause, filterWhereArgs, null);
            if (orderCursor != null && orderCursor.getCount() > 0) {
                // Only the first matching row is read, and its JSON is returned unparsed. With no
                // match or on error, the method returns the empty string it started with.
                if (orderCursor.moveToFirst()) {

                    realTimeData = StringUtils.checkNull(
                            orderCursor.getString(orderCursor.getColumnIndex(
                                    "orderInformation")));
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW(parseFineDineTag, e);
        } finally {
            if (orderCursor != null && !orderCursor.isClosed()) {
                orderCursor.close();
            }
        }

        return realTimeData;
    }
}
