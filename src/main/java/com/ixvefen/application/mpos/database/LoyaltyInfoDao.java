/*
 * Keeps the store's loyalty settings in the local `loyaltyInfo` table and moves them between
 * server JSON, the table and `LoyaltyConfig` objects. Both store methods clear the table, then
 * insert one row per element of `crmDetails`, copying only keys that match a table column; one
 * takes org.json input, the other Gson input. `getCrmInfo` reads back the first active row.
 * `updateLoyalty` and `updateLoyaltyID` edit rows in place by `loyaltyID`. Every method goes
 * through the shared `DatabaseHelper` instance taken from the application object.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LoyaltyInfoDao
{


    /**
     * Replaces the whole table with the rows in `crmDetails`; for example an item with keys
     * loyaltyID, isActive and a key the table lacks becomes a row with just the first two columns
     * set.
     */
    public static void storeInDB(JSONObject jsonObject) throws Exception
    {
        // The table is emptied before the array is checked, so input without `crmDetails` still
        // leaves the table empty after the missing-data report.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("loyaltyInfo");

        JSONArray jsonArray = jsonObject.optJSONArray("crmDetails");

        if (jsonArray != null)
        {
            // Column names come from the table schema, so JSON keys with no matching column are
            // ignored and columns absent from an item stay unset in its row.
            List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("loyaltyInfo");
            for (int i = 0; i < jsonArray.length(); i++)
            {
                JSONObject item = (JSONObject) jsonArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String field_Name : fields)
                {
                    if (item.has(field_Name))
                    {
                        // Each value is read with `getString` and stored as text, whatever its
                        // JSON type.
                        contentValues.put(field_Name, item.getString(field_Name));
                    }
                }
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("loyaltyInfo", contentValues);
                contentValues.clear();
            }
        }
        else
        {
            // Reports the missing array instead of throwing; nothing is inserted.
            ErrorHelper.JsonMissing("ParseLoyalty","loyalty");
        }
    }

    /**
     * Same replace-all import as `storeInDB`, but for a Gson `JsonObject`; values are read with
     * `getAsString`.
     */
    public static void storeInDBUpdated(JsonObject jsonObject) throws Exception
    {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("loyaltyInfo");

        // Yields null when the key is absent, which leads to the missing-data branch; a non-array
        // value under that key throws out of the method instead.
        JsonArray jsonArray = jsonObject.getAsJsonArray("crmDetails");

        if (jsonArray != null)
        {
            List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("loyaltyInfo");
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
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("loyaltyInfo", contentValues);
                contentValues.clear();
            }
        }
        else
        {
            ErrorHelper.JsonMissing("ParseLoyalty","loyalty");
        }
    }

    /**
     * Returns the first row whose `isActive` is "1" as a `LoyaltyConfig`, filled column by column
     * through `setField`, or null when no row matches.
     */
    public static LoyaltyConfig getCrmInfo()
    {
        LoyaltyConfig dboLoyaltyConfig = null;
        Cursor cursor = null;

        try
        {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("loyaltyInfo", null, "isActive = ?", new String[]{"1"}, null);
            if (cursor != null && cursor.getCount() > 0)
            {
                List<String> fields = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("loyaltyInfo");
                // A new cursor sits before the first row, so this single move lands on the first
                // match; any further active rows are not read.
                cursor.moveToNext();
                dboLoyaltyConfig = new LoyaltyConfig();
                for (String field_Name : fields)
                {
                    dboLoyaltyConfig.setField(field_Name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(field_Name))));
                }
            }

        }
        catch (Exception e)
        {
            // Errors are logged, not thrown: if one happens after the object is created, the
            // caller gets it partly filled, otherwise null.
            ErrorHelper.LogW("ParseLoyalty",e);

        }
        finally
        {
            // Closing in `finally` releases the cursor on both the normal and the error path.
            if (cursor != null && !cursor.isClosed())
            {
                cursor.close();
            }
        }
        return dboLoyaltyConfig;
    }

    /**
     * Writes every editable setting of `loyaltyConfig` to the row with the same `loyaltyID`;
     * neither the key nor `isActive` is changed, and a failed update is only logged.
     */
    public static void updateLoyalty(LoyaltyConfig loyaltyConfig)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("purchaseAmount", loyaltyConfig.getPurchaseAmount());
        contentValues.put("purchasePoints", loyaltyConfig.getPurchasePoints());
        contentValues.put("redeemAmount", loyaltyConfig.getRedeemAmount());
        contentValues.put("redeemPoints", loyaltyConfig.getRedeemPoints());
        contentValues.put("registrationPoints", loyaltyConfig.getRegistrationPoints());
        contentValues.put("pointsExpiryDays", loyaltyConfig.getPointsExpiryDays());
        contentValues.put("customerNotifyDays", loyaltyConfig.getCustomerNotifyDays());
        contentValues.put("birthdayPoints", loyaltyConfig.getBirthdayPoints());
        contentValues.put("anniversaryPoints", loyaltyConfig.getAnniversaryPoints());
        contentValues.put("maximumPointsRedeemedPerOrder", loyaltyConfig.getMaximumPointsRedeemedPerOrder());
        contentValues.put("minimumOrderValueToEarnPoints", loyaltyConfig.getMinimumOrderValueToEarnPoints());
        contentValues.put("minimumOrderValueToRedeemPoints", loyaltyConfig.getMinimumOrderValueToRedeemPoints());
        contentValues.put("sendPointsEarnedSMS", loyaltyConfig.isSendPointsEarnedSMS());
        contentValues.put("sendPointsRedeemedSMS", loyaltyConfig.isSendPointsRedeemedSMS());
        contentValues.put("sendOtpToRedeemPoints", loyaltyConfig.isSendOtpToRedeemPoints());
        contentValues.put("sendSMSOnRegistration", loyaltyConfig.isSendSMSOnRegistration());
        contentValues.put("registrationText", loyaltyConfig.getRegistrationText());
        contentValues.put("sendSMSOnBirthday", loyaltyConfig.isSendSMSOnBirthday());
        contentValues.put("birthdayText", loyaltyConfig.getBirthdayText());
        contentValues.put("sendSMSOnAnniversary", loyaltyConfig.isSendSmsOnAnniversary());
        contentValues.put("anniversaryText", loyaltyConfig.getAnniversaryText());
        contentValues.put("loyaltyMode", loyaltyConfig.getLoyaltyMode());
        try
        {
            // The numeric ID is turned into a string because selection arguments are passed as
            // strings.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("loyaltyInfo", contentValues, "loyaltyID = ? ", new String[]{"" + loyaltyConfig.getLoyaltyID()});
        }
        catch (Exception e)
        {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Re-keys a row: with oldID 5 and newID 12, the row whose `loyaltyID` is 5 gets 12; if no row
     * has oldID, nothing changes.
     */
    public static void updateLoyaltyID(int newID, int oldID)
    {
        ContentValues contentValues = new ContentValues();
        contentValues.put("loyaltyID", newID);
        try
        {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("loyaltyInfo", contentValues, "loyaltyID = ? ", new String[]{"" + oldID});
        }
        catch (Exception e)
        {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Parses a JSON string into a `LoyaltyConfig` with the shared Gson instance; a parse failure
     * is swallowed and gives null, as does a null string.
     */
    public static LoyaltyConfig getLoyaltyJson(String jsonObject) throws Exception
    {
        LoyaltyConfig loyaltyConfig = null;
        try
        {
            loyaltyConfig = GsonFactory.getGson().fromJson(jsonObject, LoyaltyConfig.class);

        }
        catch (Exception e)
        {

        }
        return loyaltyConfig;
    }

}
