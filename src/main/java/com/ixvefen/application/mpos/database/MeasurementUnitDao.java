/*
 * Stores measurement units in the local `measurementUnits` table and keeps them consistent with
 * the server. A replace-all import fills the table from a `data` array, and three readers return
 * all units, principal units, or units whose `toUnit` matches a given ID. Local insert, update and
 * delete write single rows by `unitID`. Once the server confirms an insert,
 * `updateMeasurementUnitID` swaps the local ID for the server's, records the mapping through
 * `ProductDao`, then `updateUnitIDInEditUnit` rewrites pending update and delete records in
 * `catalogueSyncTable` so they point at the new ID.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MeasurementUnitDao
{

    /**
     * Clears the table, then inserts one row per element of `data`, copying only keys that are
     * table columns, each as a string.
     */
    public static void storeInDB(JSONObject jsonObject) throws Exception
    {
        // Deleting first means a missing `data` array still leaves the table empty.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("measurementUnits");
        JSONArray jsonArray = jsonObject.optJSONArray("data");

        if (jsonArray != null)
        {
            List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("measurementUnits");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject item = (JSONObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String field_Name : fields)
                {
                    if (item.has(field_Name))
                    {
                        contentValues.put(field_Name, item.getString(field_Name));
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("measurementUnits", contentValues);
                contentValues.clear();
            }
        }
        else
        {
            // A missing array is reported rather than thrown, and no rows are inserted.
            ErrorHelper.JsonMissing("ParseCategory","ParseCategory");
        }
    }

    /**
     * Gson counterpart of `storeInDB`; an absent `data` key gives null and the missing-data
     * report, while a non-array value throws.
     */
    public static void storeInDBUpdated(JsonObject jsonObject) throws Exception
    {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("measurementUnits");
        JsonArray jsonArray = jsonObject.getAsJsonArray("data");

        if (jsonArray != null)
        {
            List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("measurementUnits");
            for (int i = 0; i < jsonArray.size(); i++)
            {
                JsonObject item = (JsonObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String field_Name : fields)
                {
                    if (item.has(field_Name))
                    {
                        contentValues.put(field_Name, item.get(field_Name).getAsString());
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("measurementUnits", contentValues);
                contentValues.clear();
            }
        }
        else
        {
            ErrorHelper.JsonMissing("ParseCategory","ParseCategory");
        }
    }

    /**
     * Returns every row as a `MeasurementUnit`, filled column by column through `setField`; an
     * empty table or an error gives an empty list, and errors are only logged.
     */
    public static List<MeasurementUnit> getMeasurementUnits()
    {
        List<MeasurementUnit> masterMeasurementUnitList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("measurementUnits", null, null, null, null);
            List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("measurementUnits");
            // `moveToFirst` places the cursor on row one, so the do-while reads that row before
            // advancing and stops once `moveToNext` runs past the last row.
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                do
                {
                    MeasurementUnit measurementUnit = new MeasurementUnit();
                    for (String field_Name : fields)
                    {
                        measurementUnit.setField(field_Name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field_Name))));
                    }
                    masterMeasurementUnitList.add(measurementUnit);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            ErrorHelper.LogW("ParseCategory", e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return masterMeasurementUnitList;
    }


    /**
     * Same row-to-object mapping as `getMeasurementUnits`, but only rows whose `isPrincipalUnit`
     * is stored as "1".
     */
    public static List<MeasurementUnit> getPrincipalMeasurementUnits()
    {
        List<MeasurementUnit> masterMeasurementUnitList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("measurementUnits", null, "isPrincipalUnit = ?", new String[]{"1"}, null);
            List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("measurementUnits");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                do
                {
                    MeasurementUnit measurementUnit = new MeasurementUnit();
                    for (String field_Name : fields)
                    {
                        measurementUnit.setField(field_Name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field_Name))));
                    }
                    masterMeasurementUnitList.add(measurementUnit);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            ErrorHelper.LogW("ParseCategory", e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return masterMeasurementUnitList;
    }


    /**
     * Returns the units whose `toUnit` column equals the argument; for example passing 3 yields
     * every unit converting to unit 3, in table order.
     */
    public static List<MeasurementUnit> getMeasurementUnitFotBaseUnit(int baseUnit)
    {
        List<MeasurementUnit> masterMeasurementUnitList = new ArrayList<>();
        Cursor cursor = null;
        try
        {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("measurementUnits", null, "toUnit = ?", new String[]{"" + baseUnit}, null);
            List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("measurementUnits");
            if (cursor != null && cursor.getCount() > 0 && cursor.moveToFirst())
            {
                do
                {
                    MeasurementUnit measurementUnit = new MeasurementUnit();
                    for (String field_Name : fields)
                    {
                        measurementUnit.setField(field_Name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field_Name))));
                    }
                    masterMeasurementUnitList.add(measurementUnit);
                }
                while (cursor.moveToNext());
            }
        }
        catch (Exception e)
        {
            ErrorHelper.LogW("ParseCategory", e);
        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return masterMeasurementUnitList;
    }


    /**
     * Adds one unit as active, copying its ID, naming, conversion and flag fields; failures are
     * logged and not thrown.
     */
    public static void insertMeasurementUnit(MeasurementUnit unit)
    {
        try
        {
            ContentValues contentValues = new ContentValues();
            contentValues.put("unitID", unit.getUnitID());
            contentValues.put("name", unit.getName());
            contentValues.put("description", unit.getDescription());
            contentValues.put("conversionFactor", unit.getConversionFactor());
            contentValues.put("toUnit", unit.getToUnit());
            contentValues.put("baseUnit", unit.getBaseUnit());
            contentValues.put("isUneditable", unit.isUneditable());
            contentValues.put("isPrincipalUnit", unit.isPrincipalUnit());
            // New local units are always stored active, whatever the object holds.
            contentValues.put("isActive", 1);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("measurementUnits", contentValues);

        }
        catch (Exception e)
        {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }


    /**
     * Updates only name, description and conversion factor for the row with the unit's ID; unlike
     * the other writers, errors reach the caller.
     */
    public static void updateMeasurementUnit(MeasurementUnit measurementUnit) throws Exception
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("name", measurementUnit.getName());
        contentValues.put("description", measurementUnit.getDescription());
        contentValues.put("conversionFactor", measurementUnit.getConversionFactor());
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("measurementUnits", contentValues, "unitID = ? ", new String[]{"" + measurementUnit.getUnitID()});

    }


    /**
     * Applies a server reply to a locally created unit: `finalData` holds the unit as first saved,
     * `dataObject` the server's answer.
     */
    public static void updateMeasurementUnitID(JSONObject dataObject, String operationString, String finalData)
    {
        try
        {
            MeasurementUnit measurementUnit = getMeasurementUnitJson(finalData);
            // Only "insert" operations (any case) change IDs; other operation strings do nothing.
            if (operationString.equalsIgnoreCase("insert"))
            {
                int newID = dataObject.getInt("unitID");
                ContentValues contentValues = new ContentValues();
                contentValues.put("unitID", newID);
                // Records the mapping under the prefix "Unit" plus the old ID; a local unit 7 the
                // server numbers 305 gives key "Unit7" mapped to 305.
                ProductDao.addTempIDValue("Unit" + measurementUnit.getUnitID(), newID);
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("measurementUnits", contentValues, "unitID = ? ", new String[]{"" + measurementUnit.getUnitID()});
                // Runs after the row is re-keyed so later sync records that still name the old ID
                // are rewritten; any exception in this method is dropped without logging.
                updateUnitIDInEditUnit(measurementUnit.getUnitID(), newID);
            }
        }
        catch (Exception e)
        {

        }
    }


    /**
     * Walks the unsynced `measurementUnits` records in `catalogueSyncTable` in ID order and swaps
     * oldID for newID in the JSON of pending updates and deletes; insert records are left as they
     * are.
     */
    public static void updateUnitIDInEditUnit(int oldID, int newID)
    {
        Cursor cursor = null;
        try
        {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?", new String[]{"" + 0, "measurementUnits"}, "ID ASC");
            if (cursor != null && cursor.getCount() > 0)
            {

                // The cursor starts before the first row, so this loop visits every matching
                // record; an exception, such as a null `operations` value, ends the scan silently
                // and leaves later records unchanged.
                while (cursor.moveToNext())
                {

                    String finalData = cursor.getString(cursor.getColumnIndex("fieldInformation"));
                    String recordID = cursor.getString(cursor.getColumnIndex("fieldID"));
                    String operationType = cursor.getString(cursor.getColumnIndex("operations"));
                    // Update records hold a whole `MeasurementUnit` as JSON, so the ID is compared
                    // and replaced on the parsed unit.
                    if (operationType.equalsIgnoreCase("update"))
                    {
                        MeasurementUnit measurementUnit = getMeasurementUnitJson(finalData);
                        if (measurementUnit.getUnitID() == oldID)
                        {
                            measurementUnit.setUnitID(newID);
                        }
                        // The update record is written back even when its ID did not match, so it
                        // is re-serialised by Gson either way.
                        CategoryDao.updateCatalogueDataData("catalogueSyncTable",recordID, GsonFactory.getGson().toJson(measurementUnit));
                    }

                    // Delete records hold a `SyncEntity` whose entity ID names the unit; they are
                    // rewritten only when that ID matches.
                    if (operationType.equalsIgnoreCase("delete"))
                    {
                        SyncEntity syncProduct = SyncEntity.getEntityFromJson(finalData);
                        if (syncProduct.getEntityID() == oldID)
                        {
                            syncProduct.setEntityID(newID);
                            CategoryDao.updateCatalogueDataData("catalogueSyncTable",recordID, GsonFactory.getGson().toJson(syncProduct));
                        }

                    }
                }
            }
        }
        catch (Exception e)
        {

        }
        finally
        {
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }

    }


    /**
     * Parses a JSON string into a `MeasurementUnit` with the shared Gson instance; parse failures
     * are swallowed and give null, as does a null string.
     */
    public static MeasurementUnit getMeasurementUnitJson(String measurementUnitString) throws Exception
    {
        MeasurementUnit measurementUnit = null;
        try
        {
            measurementUnit = GsonFactory.getGson().fromJson(measurementUnitString, MeasurementUnit.class);
        }
        catch (Exception e)
        {

        }
        return measurementUnit;
    }


    /**
     * Deletes the row with the given `unitID`; a missing row changes nothing, and errors are
     * logged, not thrown.
     */
    public static void deleteMeasurementUnit(int id)
    {
        try
        {
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("measurementUnits", "unitID = ? ", new String[]{"" + id});
        }
        catch (Exception e)
        {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


}
