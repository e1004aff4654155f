/*
 * Replaces the locally cached treatment groups and treatments with response data, and reads them
 * back. storeInDB empties both tables, then inserts each group object from the "data" array
 * together with its nested "treatments" array. Only JSON keys that are also column names of the
 * target table are written. Readers map every table column back onto TreatmentGroup or
 * TreatmentType through setField, and they log failures instead of throwing.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.TreatmentGroup;
import com.ixvefen.application.mpos.models.TreatmentType;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TreatmentTypeStore {

    public static void storeInDB(JSONObject jsonObject) throws Exception {
        // clear both tables before storing the new data
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("treatmentTypeGroups");
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("treatmentTypes");

        // Both tables were already emptied, so when data is absent they stay empty and the gap is
        // only logged.
        JSONArray treatmentTypes = jsonObject.optJSONArray("data");
        if (treatmentTypes != null) {
            for (int i = 0; i < treatmentTypes.length(); i++) {
                JSONObject comboGrp = (JSONObject) treatmentTypes.get(i);
                insertTreatmentGroup(comboGrp);
            }
        } else {
            ErrorHelper.JsonMissing("ParseTreatmentType", "comboGroups");
        }
    }

    /**
     * A bad key is logged and skipped without stopping the row. An insert failure is also only
     * logged, and the group's nested treatments are still inserted afterwards.
     */
    private static void insertTreatmentGroup(JSONObject group) {
        DatabaseHelper db = DatabaseHelper.getsInstance(QBApp.getInstance());
        List<String> columnNamesInTableInDb = db
                .getColumnNames("treatmentTypeGroups");

        ContentValues cv = new ContentValues();
        for (String s : columnNamesInTableInDb) {
            if (group.has(s)) {
                try {
                    cv.put(s, group.getString(s));

                } catch (JSONException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }

        try {
            db.insert("treatmentTypeGroups", cv);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        if (group.has("treatments")) {
            try {
                insertTreatments(group.getJSONArray("treatments"));
            } catch (JSONException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * The column list is fetched once per call. One ContentValues serves all treatments and is
     * cleared after each insert, so values do not carry over into the next row.
     */
    private static void insertTreatments(JSONArray treatments) {
        DatabaseHelper db = DatabaseHelper.getsInstance(QBApp.getInstance());
        List<String> columnNamesInTableInDb = db
                .getColumnNames("treatmentTypes");


        ContentValues cv = new ContentValues();
        for (int i = 0; i < treatments.length(); i++) {
            for (String s : columnNamesInTableInDb) {
                try {
                    // The element is fetched inside the column loop. If it is not an object, each
                    // column attempt fails and is logged, and that row gets no values.
                    JSONObject o = treatments.getJSONObject(i);
                    if (o.has(s)) {
                        cv.put(s, o.getString(s));
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }

            try {
                db.insert("treatmentTypes", cv);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            cv.clear();
        }
    }

    /**
     * Returns every group row. If reading fails partway, the error is logged and the groups read
     * so far are returned; an empty table gives an empty list.
     */
    public static ArrayList<TreatmentGroup> getTreatmentGroupList() {
        Cursor cursor = null;
        ArrayList<TreatmentGroup> treatmentGroups = new ArrayList<TreatmentGroup>();
        try {
            DatabaseHelper db = DatabaseHelper.getsInstance(QBApp.getInstance());

            cursor = db.query("treatmentTypeGroups", null, null, null, null);

            List<String> fields = db.getColumnNames("treatmentTypeGroups");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        TreatmentGroup treatmentGroup = new TreatmentGroup();
                        for (String s : fields) {
                            treatmentGroup.setField(s, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(s))));
                        }
                        treatmentGroups.add(treatmentGroup);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseTreatmentType", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return treatmentGroups;
    }

    /**
     * When several rows share the ID, later rows overwrite earlier fields, so the last one wins.
     * When none match, a blank TreatmentType comes back rather than null.
     */
    public static TreatmentType getTreatmentType(int id) {
        Cursor cursor = null;
        TreatmentType treatmentType = new TreatmentType();
        try {
            DatabaseHelper db = DatabaseHelper.getsInstance(QBApp.getInstance());

            cursor = db.query("treatmentTypes", null, "treatmentID=?", new String[]{id + ""}, null);

            List<String> fields = db.getColumnNames("treatmentTypes");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        {
                            for (String s : fields) {
                                treatmentType.setField(s, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(s))));
                            }

                        }
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogW("ParseTreatmentType", ex);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return treatmentType;
    }
}
