package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Appointment;
import com.ixvefen.application.mpos.models.User;
import com.ixvefen.application.mpos.models.AppointmentService;
import com.ixvefen.application.mpos.models.MembershipDiscount;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Holds no state of its own: every method is static and reaches the database through
 * DatabaseHelper.getsInstance(QBApp.getInstance()) on each call.
 */
public class AppointmentStore {

    /**
     * Reads the org.json form of a server reply. Nothing is saved unless "status" is true and
     * "data" has at least one element, and only the first element's appointmentID is used. A
     * missing key or a wrong type throws a JSONException, which is caught and reported through
     * ErrorHelper.JsonMissing, leaving the stored value as it was.
     */
    public static void updateLastAppointmentId(JSONObject jsonObject)  {
        try {
            if (jsonObject != null && jsonObject.getBoolean("status")) {
                JSONArray jsonArray = jsonObject.getJSONArray("data");
                if (jsonArray.length() > 0) {
                    String appointmentId = jsonArray.getJSONObject(0).getString("appointmentID");

                    if (!StringUtils.isEmpty(appointmentId)) {
                        // the numeric part after the last '-' is the sequence number
                        String appId[] = appointmentId.split("-");
                        AppPreferences.saveLastAppointmentId(QBApp.getInstance(), StringUtils.parseInt(appId[appId.length - 1]));
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.JsonMissing("ParseAppointment", "last appointment");
        }
    }

    /**
     * Gson counterpart of updateLastAppointmentId with the same rules. A missing "status" or
     * "data" makes get return null, and the NullPointerException that follows lands in the same
     * catch; a "data" value that is not an array throws from getAsJsonArray and is handled the
     * same way.
     */
    public static void updateLastAppointmentIdUpdated(JsonObject jsonObject)  {
        try {
            if (jsonObject != null && jsonObject.get("status").getAsBoolean()) {
                JsonArray jsonArray = jsonObject.get("data").getAsJsonArray();
                if (jsonArray.size() > 0) {
                    String appointmentId = jsonArray.get(0).getAsJsonObject().get("appointmentID").getAsString();

                    if (!StringUtils.isEmpty(appointmentId)) {
                        String appId[] = appointmentId.split("-");
                        AppPreferences.saveLastAppointmentId(QBApp.getInstance(), StringUtils.parseInt(appId[appId.length - 1]));
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.JsonMissing("ParseAppointment", "last appointment");
        }
    }

    /**
     * Replaces one appointment. Rows already stored under its appointmentID are deleted from both
     * tables first, so calling this twice with the same appointment leaves one summary row and one
     * set of detail rows rather than duplicates. Detail rows are written before the summary row.
     */
    public static void insertAppointment(Appointment appointment) {
        // The deletes and the field reads below sit outside any try, so an exception in them
        // reaches the caller; only the insert calls are guarded.
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("appointmentDetail", "appointmentID = ?", new String[] {String.valueOf(appointment.getAppointmentID())});
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("appointmentSummary", "appointmentID = ?", new String[] {String.valueOf(appointment.getAppointmentID())});

        // One detail row per service. A failing insert is logged and the loop moves on, so the
        // stored detail set can hold fewer rows than getDetail returned.
        for (AppointmentService service : appointment.getDetail()) {
            ContentValues values = new ContentValues();
            values.put("appointmentID", appointment.getAppointmentID());
            values.put("appointmentSubID", service.getAppointmentSubID());
            values.put("serviceID", service.getServiceID());
            values.put("serviceName", service.getServiceName());
            values.put("categoryID", service.getCategoryID());
            values.put("categoryName", service.getCategoryName());
            values.put("servicePrice", service.getServicePrice());
            values.put("extraTimeDuration", service.getextraTimeDuration());
            values.put("staffID", service.getStaffID());
            values.put("isRequested", service.getIsRequested());
            values.put("startTimeLocal", service.getStartTimeLocal());
            values.put("endTimeLocal", service.getEndTimeLocal());
            values.put("staffName", service.getStaffName());

            // The membership columns are copied from the service's MembershipDiscount.
            // getMembershipTracker must return non-null here, because a null would throw outside
            // the try and end the method before the summary row is written.
            values.put("membershipID", service.getMembershipTracker().getMembershipID());
            values.put("membershipVariantID", service.getMembershipTracker().getMembershipVariantID());
            values.put("purchasedOrderID", service.getMembershipTracker().getPurchasedOrderID());
            values.put("purchasedOrderSubID", service.getMembershipTracker().getPurchasedOrderSubID());
            values.put("discountType", service.getMembershipTracker().getDiscountType());
            values.put("discountValue", service.getMembershipTracker().getDiscountValue());

            try {
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("appointmentDetail", values);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        ContentValues apValues = new ContentValues();
        apValues.put("appointmentID", appointment.getAppointmentID());
        apValues.put("storeID", appointment.getStoreID());
        apValues.put("estimatedCost", appointment.getEstimatedCost());
        apValues.put("appointmentDuration", appointment.getAppointmentDuration());
        apValues.put("appointmentDurationUnit", appointment.getAppointmentDurationUnit());
        apValues.put("serviceCount", appointment.getServiceCount());
        apValues.put("linkedOrderID", appointment.getLinkedOrderID());
        apValues.put("startTimeLocal", appointment.getStartTimeLocal());
        apValues.put("endTimeLocal", appointment.getEndTimeLocal());
        apValues.put("status", appointment.getStatus());
        apValues.put("repeatCount", appointment.getRepeatCount());
        apValues.put("repeatFrequency", appointment.getRepeatFrequency());
        apValues.put("cancellationReason", appointment.getCancellationReason());
        apValues.put("creationMode", appointment.getCreationMode());
        // Without a customer, the phone and name columns are left out of the insert, so those
        // columns take the table's default.
        if (appointment.getCustomer() != null) {
            apValues.put("customerPhone", appointment.getCustomer().getPhone());
            apValues.put("firstName", appointment.getCustomer().getFirstName());
            apValues.put("lastName", appointment.getCustomer().getLastName());
        }

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("appointmentSummary", apValues);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns the appointments for one calendar day, judged by start time, and leaves cancelled
     * ones out. For the all-staff id the summaries are queried directly. For a specific staff
     * member, that member's service rows decide which appointments are included, but each
     * appointment returned still carries all of its services. Any exception is swallowed and the
     * list collected so far is returned, which may be empty.
     */
    public static ArrayList<Appointment> getAllAppointment(Calendar pickedDate, User selectedUser) {
        ArrayList<Appointment> appointmentList = new ArrayList<Appointment>();
        try {
            // Locale.ENGLISH keeps the digits ASCII, so the four-digit year, two-digit month and
            // two-digit day can equal the text SQLite's Date() produces in the queries below.
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String dateTime = CommonUtils.getDateInFormat(sdf, pickedDate);
            // "-1" stands for all staff members
            if (selectedUser.getId().equalsIgnoreCase("-1")) {
                appointmentList.clear();
                appointmentList = getAppointmentSummariesByStartDate(appointmentList, dateTime, selectedUser);
            } else {
                ArrayList<AppointmentService> tmpAppointmentList = new ArrayList<AppointmentService>();
                // Date(startTimeLocal) drops the time of day, so every service this staff member
                // starts on that day matches, whatever its hour; a startTimeLocal that SQLite
                // cannot parse gives NULL and never matches.
                Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("appointmentDetail", null, "Date(startTimeLocal)= ?  AND staffID = ? ",
                        new String[]{dateTime, selectedUser.getId()}, null);
                List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentDetail");
                // getCount and moveToFirst both guard the empty result, in which case no services
                // are collected and the list returned is empty.
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        AppointmentService tmpAppointmentDetail = new AppointmentService();
                        // Every column that getColumnNames reports for the detail table is copied
                        // into the service by name as text.
                        for (String name : columns) {
                            tmpAppointmentDetail.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                        }
                        MembershipDiscount membershipDiscount = new MembershipDiscount();
                        membershipDiscount.setPurchasedOrderID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderID"))));
                        membershipDiscount.setPurchasedOrderSubID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderSubID"))));
                        membershipDiscount.setMembershipID(cursor.getInt(cursor.getColumnIndex("membershipID")));
                        membershipDiscount.setMembershipVariantID(cursor.getInt(cursor.getColumnIndex("membershipVariantID")));
                        membershipDiscount.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                        membershipDiscount.setDiscountType(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("discountType"))));
                        // One extra lookup per row, through MembershipDao, to fill the
                        // membership's display name.
                        membershipDiscount.setMembershipName(MembershipDao.getPurchasedMembershipName(membershipDiscount.getMembershipID()));
                        tmpAppointmentDetail.setMembershipTracker(membershipDiscount);
                        tmpAppointmentList.add(tmpAppointmentDetail);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
                appointmentList.clear();
                // Several services of one appointment can match. Example: rows for A1, A1 and B2
                // lead to one getAppointment call for A1 and one for B2, and if B2 is cancelled
                // the result is just A1. A skipped ID is not recorded, so each further row for it
                // loads it again and skips it again.
                ArrayList<String> usedAppointmentIds = new ArrayList<String>();
                for (AppointmentService service : tmpAppointmentList) {
                    if (!usedAppointmentIds.contains(service.getAppointmentID())) {
                        // getAppointment never returns null; an ID with no summary row gives a
                        // blank Appointment, and its status then decides whether it is kept.
                        Appointment appointment = getAppointment(service.getAppointmentID());
                        if (appointment.getStatus().equalsIgnoreCase("CANCELLED")) {
                            continue;
                        } else {
                            appointmentList.add(appointment);
                            usedAppointmentIds.add(service.getAppointmentID());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return appointmentList;
    }

    /**
     * Like getAllAppointment, but it selects the day by endTimeLocal and keeps only appointments
     * whose status is the given one. In the staff branch the comparison is String.equals, so
     * letter case must match exactly. As above, any exception is swallowed and the partial list is
     * returned.
     */
    public static ArrayList<Appointment> getAppointmentByStatus(Calendar pickedDate, User selectedUser, String status) {
        ArrayList<Appointment> appointmentList = new ArrayList<Appointment>();
        try {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            String dateTime = CommonUtils.getDateInFormat(sdf, pickedDate);
            if (selectedUser.getId().equalsIgnoreCase("-1")) {
                appointmentList.clear();
                appointmentList = getAppointmentSummariesByEndDateAndStatus(appointmentList, dateTime, selectedUser, status);
            } else {
                ArrayList<AppointmentService> tmpAppointmentList = new ArrayList<AppointmentService>();
                // Matches services that end on the picked day, not services that start on it.
                Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("appointmentDetail", null, "Date(endTimeLocal)= ?  AND staffID = ? ",
                        new String[]{dateTime, selectedUser.getId()}, null);
                List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentDetail");
                if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                    do {
                        AppointmentService tmpAppointmentDetail = new AppointmentService();
                        for (String name : columns) {
                            tmpAppointmentDetail.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                        }
                        MembershipDiscount membershipDiscount = new MembershipDiscount();
                        membershipDiscount.setPurchasedOrderID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderID"))));
                        membershipDiscount.setPurchasedOrderSubID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderSubID"))));
                        membershipDiscount.setMembershipID(cursor.getInt(cursor.getColumnIndex("membershipID")));
                        membershipDiscount.setMembershipVariantID(cursor.getInt(cursor.getColumnIndex("membershipVariantID")));
                        membershipDiscount.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                        membershipDiscount.setDiscountType(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("discountType"))));
                        // No membership name is set on these rows. Their appointment IDs are what
                        // this loop uses, and each appointment is reloaded through getAppointment,
                        // whose services get their names through getServiceList.
                        tmpAppointmentDetail.setMembershipTracker(membershipDiscount);
                        tmpAppointmentList.add(tmpAppointmentDetail);
                    } while (cursor.moveToNext());
                }
                if (cursor != null) cursor.close();
                appointmentList.clear();
                // Appointments with another status are not recorded, so further rows for them are
                // loaded and rejected again.
                ArrayList<String> usedAppointmentIds = new ArrayList<String>();
                for (AppointmentService service : tmpAppointmentList) {
                    if (!usedAppointmentIds.contains(service.getAppointmentID())) {
                        Appointment appointment = getAppointment(service.getAppointmentID());
                        if (!status.equals(appointment.getStatus())) {
                            continue;
                        } else {
                            appointmentList.add(appointment);
                            usedAppointmentIds.add(service.getAppointmentID());
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        return appointmentList;
    }

    /**
     * Adds to the caller's list every summary that ends on that day with exactly that status, and
     * returns the same list. Exceptions propagate to getAppointmentByStatus, which discards them;
     * items added before a failure stay in the list, because it is the same object.
     */
    private static ArrayList<Appointment> getAppointmentSummariesByEndDateAndStatus(ArrayList<Appointment> appointmentList, String dateTime, User user, String status) throws Exception {
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("appointmentSummary", null, "Date(endTimeLocal)= ? AND status = ?", new String[]{dateTime, status}, null);
        List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentSummary");

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Appointment tmpAppointment = new Appointment();
                for (String name : columns) {
                    tmpAppointment.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                }
                // The only caller reaches this in its all-staff branch, so the user here always
                // has id "-1" and each appointment gets all of its services.
                tmpAppointment.setDetail(getServiceList(tmpAppointment.getAppointmentID(), user));
                appointmentList.add(tmpAppointment);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return appointmentList;
    }

    /**
     * Start-day counterpart that excludes the status "CANCELLED". In SQL a NULL status makes the
     * != test NULL rather than true, so summaries with no status are left out as well.
     */
    private static ArrayList<Appointment> getAppointmentSummariesByStartDate(ArrayList<Appointment> appointmentList, String dateTime, User user) throws Exception {
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("appointmentSummary", null, "Date(startTimeLocal)= ? AND status != ?", new String[]{dateTime, "CANCELLED"}, null);
        List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentSummary");

        if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
            do {
                Appointment tmpAppointment = new Appointment();
                for (String name : columns) {
                    tmpAppointment.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                }
                // Same service loading as in the end-date helper: with the all-staff user, each
                // appointment receives every one of its services.
                tmpAppointment.setDetail(getServiceList(tmpAppointment.getAppointmentID(), user));
                appointmentList.add(tmpAppointment);
            } while (cursor.moveToNext());
        }
        if (cursor != null) cursor.close();
        return appointmentList;
    }

    /**
     * Loads the service rows of one appointment: the id "-1" returns all of them, and any other id
     * returns only the rows whose staffID matches. Each row becomes an AppointmentService with
     * every column set as text, plus a MembershipDiscount built from the same row. An appointment
     * with no matching rows gives an empty list; on an exception the error is logged and the
     * services read so far are returned.
     */
    public static ArrayList<AppointmentService> getServiceList(String appointmentID, User selectedUser) {
        ArrayList<AppointmentService> tmpAppointmentList = new ArrayList<AppointmentService>();
        try {
            Cursor cursor;
            if (selectedUser.getId().equalsIgnoreCase("-1")) {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("appointmentDetail", null, "appointmentID = ? ", new String[]{appointmentID}, null);
            } else {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("appointmentDetail", null, "appointmentID = ? AND staffID = ? ",
                        new String[]{appointmentID, selectedUser.getId()}, null);
            }

            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentDetail");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    AppointmentService tmpAppointmentDetail = new AppointmentService();
                    for (String name : columns) {
                        tmpAppointmentDetail.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                    }
                    MembershipDiscount membershipDiscount = new MembershipDiscount();
                    membershipDiscount.setPurchasedOrderID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderID"))));
                    membershipDiscount.setPurchasedOrderSubID(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("purchasedOrderSubID"))));
                    membershipDiscount.setMembershipID(cursor.getInt(cursor.getColumnIndex("membershipID")));
                    membershipDiscount.setMembershipVariantID(cursor.getInt(cursor.getColumnIndex("membershipVariantID")));
                    membershipDiscount.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                    membershipDiscount.setDiscountType(StringUtils.checkNull(cursor.getString(cursor.getColumnIndex("discountType"))));
                    // The membership name is looked up from the membership ID just read, one query
                    // per service row.
                    membershipDiscount.setMembershipName(MembershipDao.getPurchasedMembershipName(membershipDiscount.getMembershipID()));
                    tmpAppointmentDetail.setMembershipTracker(membershipDiscount);
                    tmpAppointmentList.add(tmpAppointmentDetail);
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return tmpAppointmentList;
    }

    /**
     * Looks the summary up by its Id column, not by appointmentID, then attaches all of the
     * appointment's services. The result is never null: with no match it is a new, empty
     * Appointment, and an exception is ignored, leaving whatever fields had already been set. If
     * several rows matched, each would overwrite the same object and the last one read would win.
     */
    public static Appointment getAppointment(int id) {
        Appointment tmpAppointment = new Appointment();
        try {
            Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("appointmentSummary", null, "Id = ? ", new String[]{String.valueOf(id)}, null);
            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentSummary");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    for (String name : columns) {
                        tmpAppointment.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                    }
                    User user = new User();
                    // The id "-1" makes getServiceList return the services of every staff member.
                    user.setId("-1");
                    tmpAppointment.setDetail(getServiceList(tmpAppointment.getAppointmentID(), user));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {

        }
        return tmpAppointment;
    }

    /**
     * Same as the int overload but matched on appointmentID. Because insertAppointment deletes
     * earlier rows for an ID before it inserts, normally one row matches, and a missing ID still
     * yields an empty Appointment rather than null.
     */
    public static Appointment getAppointment(String appointmentId) {
        Appointment tmpAppointment = new Appointment();
        try {
            Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("appointmentSummary", null, "appointmentID = ? ", new String[]{appointmentId}, null);
            List<String> columns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("appointmentSummary");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst()) {
                do {
                    for (String name : columns) {
                        tmpAppointment.setField(name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(name))));
                    }
                    User user = new User();
                    user.setId("-1");
                    tmpAppointment.setDetail(getServiceList(tmpAppointment.getAppointmentID(), user));
                } while (cursor.moveToNext());
            }
            if (cursor != null) cursor.close();
        } catch (Exception e) {

        }
        return tmpAppointment;
    }

    /**
     * Sets the status on the summary row with that appointmentID; an unknown ID updates no rows.
     * The cancellation reason is written only when the new status is "CANCELLED" in any letter
     * case and the reason is non-empty; otherwise the stored reason stays as it was. A failed
     * update is logged, not thrown.
     */
    public static void updateAppointmentStatus(String appointmentId, String status, String cancellationReason) {

        ContentValues values = new ContentValues();
        values.put("status", status);
        if (!StringUtils.isEmpty(cancellationReason) && status.equalsIgnoreCase("CANCELLED"))
            values.put("cancellationReason", cancellationReason);

        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("appointmentSummary", values, "appointmentID = ? ", new String[]{appointmentId});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Parses one appointment with the Gson instance from GsonFactory. Any parse error is swallowed
     * and null is returned, so null is the only failure signal despite the throws clause;
     * storeInDB and storeInDBUpdated rely on this by checking their lists for null.
     */
    public static Appointment getAppointMentObject(String JSONObjectString) throws Exception {
        Appointment appointment = null;
        try {
            appointment = GsonFactory.getGson().fromJson(JSONObjectString, Appointment.class);
        } catch (Exception e) {
        }
        return appointment;
    }

    /**
     * Replaces the whole local appointment copy with the server's "data" array. An empty object,
     * or one without "data", changes nothing, and a null jo throws inside the try and is ignored.
     * An empty "data" array still clears both tables. If the array holds the same appointmentID
     * twice, the later entry replaces the earlier one, because insertAppointment deletes by ID
     * first.
     */
    public static void storeInDB(JSONObject jo) {
        try {
            if (jo.length() > 0) {
                if (jo.has("data")) {
                    JSONArray appointmentDataList = jo.getJSONArray("data");
                    ArrayList<Appointment> appointmentList = new ArrayList<>();
                    // Every element is parsed before the tables are cleared. A throw while parsing,
                    // such as a non-object element failing the cast, or an element that fails to
                    // parse, therefore leaves both tables untouched.
                    for (int i = 0; i < appointmentDataList.length(); i++) {
                        appointmentList.add(AppointmentStore.getAppointMentObject(((JSONObject) appointmentDataList.get(i)).toString()));
                    }
                    // A single entry that failed to parse returns here, before anything is
                    // deleted.
                    if (appointmentList.contains(null)) return;
                    DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("appointmentDetail");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("appointmentSummary");

                    // An exception from insertAppointment after the tables are cleared goes to the
                    // empty catch, so the tables keep only the appointments inserted before it.
                    for (Appointment appointment : appointmentList) {
                        insertAppointment(appointment);
                    }
                }
            }
        } catch (Exception e) {


        }
    }
    /**
     * The Gson counterpart of storeInDB, with the same parse-then-clear order and the same
     * outcomes.
     */
    public static void storeInDBUpdated(JsonObject jo) {
        try {
            if (jo.size() > 0) {
                if (jo.has("data")) {
                    // A "data" value that is not an array throws from getAsJsonArray and, as with
                    // the cast below, nothing is cleared.
                    JsonArray appointmentDataList = jo.get("data").getAsJsonArray();
                    ArrayList<Appointment> appointmentList = new ArrayList<>();
                    for (int i = 0; i < appointmentDataList.size(); i++) {
                        // A non-object element fails this cast and stops the load before the tables
                        // are cleared.
                        appointmentList.add(AppointmentStore.getAppointMentObject(((JsonObject) appointmentDataList.get(i)).toString()));
                    }
                    // Same rule as in storeInDB: one failed parse keeps both tables as they were.
                    if (appointmentList.contains(null)) return;
                    DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("appointmentDetail");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("appointmentSummary");

                    for (Appointment appointment : appointmentList) {
                        insertAppointment(appointment);
                    }
                }
            }
        } catch (Exception e) {


        }
    }

    // queues the appointment change for later syncing with the server
    public static void storeAppointmentInDb(String appointmentId, String operation, String object) {
        // fieldID comes from the clock in milliseconds, so two changes queued in the same
        // millisecond get the same value.
        ContentValues values = new ContentValues();
        values.put("fieldID", System.currentTimeMillis());
        // The operation picks the endpoint, ignoring letter case: "insert" to create, "delete" to
        // delete, "patch" to patch, and any other string falls back to the update URL. A null
        // operation throws here, outside the try.
        if (operation.equalsIgnoreCase("insert"))
            values.put("fieldURL", ApiUrls.getCreateAppointmentUrl());
        else if (operation.equalsIgnoreCase("delete"))
            values.put("fieldURL", ApiUrls.getDeleteAppointmentUrl());
        else if (operation.equalsIgnoreCase("patch"))
            values.put("fieldURL", ApiUrls.getPatchAppointmentUrl());
        else
            values.put("fieldURL", ApiUrls.getUpdateAppointmentUrl());
        values.put("fieldInformation", object);
        values.put("logID", appointmentId);
        // The operation is stored as passed, in its original letter case, while the URL choice
        // above ignored case.
        values.put("operations", operation);
        // tableName is fixed to the summary table, and logID carries the appointment ID, so the
        // queued row can be tied back to its appointment.
        values.put("tableName", "appointmentSummary");
        values.put("operationTime", CommonUtils.getCurrentDate());
        // If the insert fails, the error is logged and the change is not queued; the caller is not
        // told.
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("catalogueSyncTable", values);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
