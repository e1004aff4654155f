/*
 * Tracks business days in the "daysInfo" table and queues a matching server call for each change
 * in "catalogueSyncTable". A day's state is held in two flags: isActive and isValid are both 1
 * while it is open, isActive becomes 0 when it is closed, and isValid becomes 0 when it is
 * invalidated. Opening, closing and reverting each queue a sync row through storeDaysInDb first
 * and then change the local row. The query helpers read the open day or the newest valid day. The
 * storeInDB variants rebuild the table from a server payload. Most methods log exceptions instead
 * of throwing them.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.StoreDay;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CryptoHelper;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class StoreDayDb {


    public static void setDayOpen(StoreDay storeDays) {
        try {
            // Only one open day is allowed; if one already exists, the call returns without doing
            // anything and without reporting it.
            if (!dayAlreadyOpen()) {

                StoreDay obStoreDays = new StoreDay(storeDays);

                // The day ID is the MD5 hash of the opening time joined to the device ID, so the
                // same opening time on the same device always gives the same ID.
                String dayId = CryptoHelper.hashMD5(storeDays.getOpeningTimeLocal() + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());

                obStoreDays.setDayID(dayId);

                // The sync row is queued before the local insert, so if the insert below fails,
                // the queued request stays behind without a matching local row.
                storeDaysInDb(obStoreDays.getDayID(), "insert", StoreDayJsonFormatter.getDayOpenJson(obStoreDays));

                ContentValues dayValues = new ContentValues();
                dayValues.put("dayID", StringUtils.checkNull(obStoreDays.getDayID()));
                dayValues.put("deviceID", StringUtils.checkNull(obStoreDays.getDeviceID()));
                dayValues.put("posDate", StringUtils.checkNull(obStoreDays.getPosDate()));
                dayValues.put("openingUser", StringUtils.checkNull(obStoreDays.getOpeningUser()));
                dayValues.put("openingTimeLocal", StringUtils.checkNull(obStoreDays.getOpeningTimeLocal()));
                // A new day starts active, so dayAlreadyOpen and getOpenDayInfo find it until it
                // is closed or invalidated.
                dayValues.put("isValid", obStoreDays.isValid() ? 1 : 0);
                dayValues.put("isActive", 1);
                dayValues.put("remarks", obStoreDays.getRemarks());
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("daysInfo", dayValues);
            }
        } catch (Exception e) {
            ErrorHelper.LogE("ParseDayInfo", e);
        }

    }

    /**
     * Method for update day to valid as 0
     *
     * @param dayID Id of the day to be updated
     */
    public static void setInValidDay(String dayID) throws Exception {
        // Unlike the other writers, this method lets errors reach the caller. Once isValid is 0,
        // the day no longer appears in dayAlreadyOpen, getOpenDayInfo, getLastClosedDay or
        // getClosedDay.
        ContentValues contentValues = new ContentValues();
        contentValues.put("isValid", 0);
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("daysInfo", contentValues, "dayID = ?", new String[]{dayID});
    }

    /**
     * Revert back operation for a closed operation
     */
    public static void revertClosedDay(StoreDay obStoreDays) {
        // Reopens the most recent closed day. If there is no such day, the day ID already set on
        // the argument is used.
        Cursor cursor = null;
        ContentValues dayValues = new ContentValues();

        try {

            // getLastClosedDay runs its query twice here. It returns null when the newest valid
            // day is still open, and in that case the argument's own ID is kept.
            if (getLastClosedDay() != null) {
                obStoreDays.setDayID(getLastClosedDay().getDayID());
            }

            // The "patch" operation selects the revert URL, and the payload is the same day-open
            // JSON that is used for opening and closing.
            storeDaysInDb(obStoreDays.getDayID(), "patch", StoreDayJsonFormatter.getDayOpenJson(obStoreDays));
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("daysInfo", null, "dayID = ?", new String[]{obStoreDays.getDayID()}, null);
            int cursorCount = cursor != null ? cursor.getCount() : 0;


            // If no local row has this ID, only the sync request is queued. Otherwise the closing
            // fields are blanked, the day is made active and valid again, and the revert time and
            // user are recorded.
            if (cursorCount > 0) {
                dayValues.clear();

                dayValues.put("closingUser", "");
                dayValues.put("closingTimeLocal", "");
                dayValues.put("isValid", 1);
                dayValues.put("isActive", 1);
                dayValues.put("revertingTimeLocal", obStoreDays.getRevertingTimeLocal());
                dayValues.put("revertingUser", obStoreDays.getRevertedByUser());

                DatabaseHelper.getsInstance(QBApp.getInstance()).update("daysInfo", dayValues, "dayID = ?", new String[]{obStoreDays.getDayID()});

            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            ErrorHelper.LogW("ParseDayInfo", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /**
     * Queues the "delete" operation, which selects the close URL. isValid is copied from the
     * argument, so closing a day whose object says invalid also hides it from every valid-day
     * query.
     */
    public static void setDayClose(StoreDay xStoreDays) {
        Cursor cursor = null;
        ContentValues dayValues = new ContentValues();

        try {

            storeDaysInDb(xStoreDays.getDayID(), "delete", StoreDayJsonFormatter.getDayOpenJson(xStoreDays));
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("daysInfo", null, "dayID = ?", new String[]{xStoreDays.getDayID()}, null);
            int cursorCount = cursor != null ? cursor.getCount() : 0;
            if (cursorCount > 0) {
                dayValues.clear();
                dayValues.put("closingUser", StringUtils.checkNull(xStoreDays.getClosingUser()));
                dayValues.put("closingTimeLocal", StringUtils.checkNull(xStoreDays.getClosingTimeLocal()));
                dayValues.put("isValid", xStoreDays.isValid() ? 1 : 0);
                // With isActive 0, dayAlreadyOpen returns false, so setDayOpen can open a new day.
                dayValues.put("isActive", 0);


                DatabaseHelper.getsInstance(QBApp.getInstance()).update("daysInfo", dayValues, "dayID = ?", new String[]{xStoreDays.getDayID()});
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDayInfo", e);
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }

    }

    /* Check whether there is a open day or not*/
    public static boolean dayAlreadyOpen() {
        Cursor cursor = null;
        try {
            // Any row that is both active and valid counts as open. If the query throws, the
            // result is false, which lets setDayOpen go ahead with an insert.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("daysInfo", null, "isActive = ? AND isValid = ?", new String[]{"1", "1"}, null);
            int cursorCount = cursor != null ? cursor.getCount() : 0;
            if (cursorCount > 0) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseDayInfo", e);
            return false;
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
    }


    /* Method to return Open Day details*/
    public static StoreDay getOpenDayInfo() {
        StoreDay dayInfo = null;
        Cursor cursor = null;
        try {
            // Only the first matching row is read, and null is returned when no row matches or
            // when reading fails.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("daysInfo", null, "isActive = ? AND isValid = ? ", new String[]{"1", "1"},
                    null);

            if (cursor != null) {
                if (cursor.getCount() > 0) {

                    List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("daysInfo");

                    dayInfo = new StoreDay();
                    // A new cursor sits before the first row, so one moveToNext moves it onto the
                    // first row.
                    cursor.moveToNext();
                    for (String columnName : columnNames) {
                        if (cursor.getColumnIndex(columnName) != -1) {
                            dayInfo.setField(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                        }
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogW("ParseDayInfo", e);
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dayInfo;
    }


    /* Method to return last Closed Day details*/
    public static StoreDay getLastClosedDay() {
        StoreDay dayInfo = null;
        Cursor cursor = null;

        try {
            String[] conditions = {"1"};
            // Picks the valid row with the latest date(posDate). The row is returned only if it
            // has been closed; it is not used if it is still open.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("daysInfo", null, "isValid=?  ", conditions, "date(posDate) DESC LIMIT 1");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 1) {
                        cursor.moveToNext();
                    }
                    dayInfo = new StoreDay();


                    // If the newest valid day has a closingTimeLocal that is null, empty or the
                    // text "null", it is still open. The exception is caught below and the method
                    // returns null, even when older closed days exist.
                    if (cursor.getColumnIndex("closingTimeLocal") != -1 && (cursor.getString(cursor.getColumnIndex("closingTimeLocal")) == null
                            || cursor.getString(cursor.getColumnIndex("closingTimeLocal")).isEmpty() ||
                            cursor.getString(cursor.getColumnIndex("closingTimeLocal")).equalsIgnoreCase("null"))) {
                        throw new Exception("open day is null");
                    } else {
                        List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("daysInfo");

                        for (String columnName : columnNames) {
                            if (cursor.getColumnIndex(columnName) != -1) {
                                dayInfo.setField(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            dayInfo = null;
            ErrorHelper.LogW("ParseDayInfo", e);
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dayInfo;
    }


    /* Method to return last Closed Day details*/
    public static StoreDay getClosedDay() {
        StoreDay dayInfo = null;
        Cursor cursor = null;

        try {
            String[] conditions = {"1", ""};
            // This adds closingUser != '' to the filter. In SQLite, a NULL closingUser also fails
            // the comparison, so rows whose closing user was never set are skipped, not only rows
            // where it is blank.
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("daysInfo", null, "isValid=?  AND  closingUser!=?", conditions, "date(posDate) DESC LIMIT 1");
            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    if (cursor.getCount() > 1) {
                        cursor.moveToNext();
                    }
                    dayInfo = new StoreDay();


                    // The same open-day check as in getLastClosedDay applies, so a match whose
                    // closing time is missing or "null" still returns null.
                    if (cursor.getColumnIndex("closingTimeLocal") != -1 && (cursor.getString(cursor.getColumnIndex("closingTimeLocal")) == null
                            || cursor.getString(cursor.getColumnIndex("closingTimeLocal")).isEmpty() ||
                            cursor.getString(cursor.getColumnIndex("closingTimeLocal")).equalsIgnoreCase("null"))) {
                        throw new Exception("open day is null");
                    } else {
                        List<String> columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("daysInfo");

                        for (String columnName : columnNames) {
                            if (cursor.getColumnIndex(columnName) != -1) {
                                dayInfo.setField(columnName, cursor.getString(cursor.getColumnIndex(columnName)));
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            dayInfo = null;
            ErrorHelper.LogW("ParseDayInfo", e);
        } finally {

            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return dayInfo;
    }

    /**
     * The operation name picks the URL: "insert" is day open, "delete" is day close and "patch" is
     * revert; any other name leaves fieldURL unset. The row ID is the current time in
     * milliseconds, so two calls within the same millisecond get the same fieldID. logID holds
     * whatever ID is passed in, which for every caller in this class is a day ID.
     */
    public static void storeDaysInDb(String orderId, String operations, String information) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("fieldID", System.currentTimeMillis());
        if (operations.equalsIgnoreCase("insert")) {
            contentValues.put("fieldURL", ApiUrls.getDayOpenURL());
        } else if (operations.equalsIgnoreCase("delete")) {
            contentValues.put("fieldURL", ApiUrls.getDayCloseURL());
        } else if (operations.equalsIgnoreCase("patch")) {
            contentValues.put("fieldURL", ApiUrls.getDayRevertURL());
        }
        contentValues.put("fieldInformation", information);
        contentValues.put("logID", orderId);
        contentValues.put("operations", operations);
        contentValues.put("tableName", "daysInfo");
        contentValues.put("operationTime", CommonUtils.getCurrentDate());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", contentValues);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * When the title matches the open-day string, any stored day is enough to return true.
     * Otherwise more than one day must be stored and OrderRepository.checkOrder must return false
     * for the open day's posDate.
     */
    public static boolean isRevertOption(Context context, String title, String openday) {

        if (title.equalsIgnoreCase(context.getString(R.string.open_day)))
            return noOfRecord() > 0;
        else
            return noOfRecord() > 1 && !OrderRepository.checkOrder(getOpenDayInfo().getPosDate());
    }


    /**
     * Counts every row in daysInfo, open, closed and invalid alike, and returns 0 when the table
     * is empty or the query fails.
     */
    public static int noOfRecord() {
        Cursor cursor = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("daysInfo", null, null, null, null);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            return cursor.getCount();
        } else {
            if (cursor != null) {
                cursor.close();
            }
            return 0;
        }
    }



    /**
     * Nothing changes unless the object is non-empty and has "dayDetails". The table is emptied
     * before the rows are inserted, and every error is ignored silently, so a failure partway
     * through leaves only the rows inserted so far.
     */
    public static void storeInDB(JSONObject json) {

        try {
            if (json.length() > 0) {
                if (json.has("dayDetails")) {
                    JSONArray playersArray = json.getJSONObject("dayDetails").getJSONArray("data");
                    ContentValues contentValues;
                    DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("daysInfo");
                    for (int i = 0; i < playersArray.length(); i++) {
                        contentValues = new ContentValues();
                        JSONObject playerObject = (JSONObject) playersArray.get(i);

                        // Column names are fetched again for each element, and only keys that
                        // match a column are stored, with values read as strings.
                        List<String> names = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("daysInfo");
                        for (String name : names) {
                            if (playerObject.has(name)) {
                                contentValues.put(name, playerObject.getString(name));
                            }
                        }

                        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("daysInfo", contentValues);
                    }
                }
            }
        } catch (Exception ignored) {

        }

    }

    /**
     * Gson variant of storeInDB: JSON null values are stored as SQL NULL. A non-primitive value
     * makes getAsString throw, which stops the loop, leaves the table partly filled, and logs the
     * message to Crashlytics.
     */
    public static void storeInDBUpdated(JsonObject json) {

        try {
            if (json.size() > 0) {
                if (json.has("dayDetails")) {
                    JsonArray playersArray = json.get("dayDetails").getAsJsonObject().get("data").getAsJsonArray();
                    ContentValues contentValues;
                    DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("daysInfo");

                    for (int i = 0; i < playersArray.size(); i++) {
                        contentValues = new ContentValues();
                        JsonObject playerObject = (JsonObject) playersArray.get(i);

                        List<String> names = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("daysInfo");
                        for (String name : names) {
                            if (playerObject.has(name)) {
                                contentValues.put(name, playerObject.get(name).isJsonNull() ? null : playerObject.get(name).getAsString());
                            }
                        }
                        DatabaseHelper.getsInstance(QBApp.getInstance()).insert("daysInfo", contentValues);
                    }
                }
            }
        } catch (Exception e) {
            FirebaseCrashlytics.getInstance().log(e.getLocalizedMessage());
        }
    }
}
