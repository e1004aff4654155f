/*
 * Mirrors server chain and receipt-setting payloads into the local listChains and receipt tables,
 * and reads them back as Chain and Receipt objects. Each store method calls deleteTable first,
 * then walks the response's data array. For every element it copies only the keys that match a
 * column of the table, so unknown JSON keys are dropped. Each table has one writer for org.json
 * objects and one for Gson objects. The receipt writers look up the current chain through
 * getChainInfo to name the stored chain image, so that image step depends on listChains already
 * holding the row for the chainID kept in AppPreferences.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;
import android.graphics.Bitmap;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.CurrencyUtils;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChainReceiptSync {
    /*ParseChainData*/
    public static void storeInDB(JSONObject response) throws Exception {
        // deleteTable runs before the payload is checked, so it happens even when data is missing;
        // in that case only JsonMissing is logged.
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("listChains");
        JSONArray jsonArray_data = response.optJSONArray("data");
        if (jsonArray_data != null) {
            // The column list drives the copy: a JSON key is stored only if listChains has a
            // column of that name. getString turns numbers into text, e.g. 12 into "12", and JSON
            // nulls are not filtered out as they are in storeInDBUpdated.
            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("listChains");
            for (int i = 0; i < jsonArray_data.length(); i++) {
                JSONObject jsonobject = (JSONObject) jsonArray_data.get(i);
                ContentValues cv = new ContentValues();
                for (String temp : column) {
                    if (jsonobject.has(temp))
                        cv.put(temp, jsonobject.getString(temp));
                }

                // When isImark() is true, currencyOnBill keeps whatever the payload supplied and
                // the app-wide symbol is left alone. When the symbol lookup throws, currencyOnBill
                // falls back to the INR symbol whether or not isImark() holds.
                if(cv.containsKey("currencyCode")){
                    try{
                        String currencySymbol = CurrencyUtils.getCurrencySymbol(cv.getAsString("currencyCode"));
                        if (!StringUtils.isImark()) {
                            cv.put("currencyOnBill", currencySymbol);
                            // Every row with a currency code overwrites the app-wide symbol, so
                            // when several chains arrive the last such row decides it.
                            QBApp.getInstance().setCurrencySymbol(currencySymbol);
                        }
                    }catch (Exception e){
                        cv.put("currencyOnBill", CurrencyUtils.getCurrencySymbol("INR"));
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }

                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("listChains", cv);
                cv.clear();
            }
        }else{
            ErrorHelper.JsonMissing("ParseChain", "data");
        }
    }

    /**
     * Same as storeInDB for a Gson payload; every matching non-null field is read with getAsString.
     */
    public static void storeInDBUpdated(JsonObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("listChains");
        // getAsJsonArray returns null when data is absent, which takes the else branch. A data
        // member that is not an array makes the cast fail, and the exception reaches the caller
        // after deleteTable has already run.
        JsonArray jsonArray_data = response.getAsJsonArray("data");
        if (jsonArray_data != null) {
            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("listChains");
            for (int i = 0; i < jsonArray_data.size(); i++) {
                JsonObject jsonobject = (JsonObject) jsonArray_data.get(i);
                ContentValues cv = new ContentValues();
                for (String temp : column) {
                    // Fields holding JSON null are skipped, so their columns are left out of the
                    // insert rather than stored as text.
                    if (jsonobject.has(temp) && !jsonobject.get(temp).isJsonNull())
                        cv.put(temp, jsonobject.get(temp).getAsString());
                }

                if(cv.containsKey("currencyCode")){
                    try{
                        String currencySymbol = CurrencyUtils.getCurrencySymbol(cv.getAsString("currencyCode"));
                        if (!StringUtils.isImark()) {
                            cv.put("currencyOnBill", currencySymbol);
                            QBApp.getInstance().setCurrencySymbol(currencySymbol);
                        }
                    }catch (Exception e){
                        cv.put("currencyOnBill", CurrencyUtils.getCurrencySymbol("INR"));
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }

                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("listChains", cv);
                cv.clear();
            }
        }else{
            ErrorHelper.JsonMissing("ParseChain", "data");
        }
    }

    /**
     * Replaces the receipt table from the data array and also syncs the chain image on disk from
     * each element's imageLocation. The text null, in any case, deletes the stored image. A value
     * longer than 22 characters is decoded and saved in its place. Any other value leaves the file
     * alone.
     */
    public static void storeReceiptSettingInDB(JSONObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("receipt");

        JSONArray jsonArray_data = response.optJSONArray("data");
        if (jsonArray_data != null) {

            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("receipt");

            for (int i = 0; i < jsonArray_data.length(); i++) {
                JSONObject jsonobject = (JSONObject) jsonArray_data.get(i);
                ContentValues cv = new ContentValues();

                for (String temp : column) {
                    if (jsonobject.has(temp))
                        cv.put(temp, jsonobject.getString(temp));
                }
                // Only elements that carry imageLocation touch the stored image; when the key is
                // absent the existing file stays.
                if (jsonobject.has("imageLocation")) {

                    if (!jsonobject.getString("imageLocation").equalsIgnoreCase("null")) {
                        // Strings of 22 characters or fewer are ignored. Longer ones lose their
                        // first 22 characters before decoding, so a 30-character value passes its
                        // last 8 characters to decodeImage.
                        if (jsonobject.getString("imageLocation").length() > 22) {
                            Bitmap imageLocation = CommonUtils.decodeImage
                                    (jsonobject.getString("imageLocation").substring(22));
                            // A value that fails to decode leaves the old image in place, and no
                            // broadcast is sent.
                            if (null != imageLocation) {
                                try {
                                    // The old image is deleted before the new one is saved. A
                                    // failed delete is only logged, so the new image is still
                                    // written.
                                    ImageStorageManager.getInstance().deleteImageFromStorage(String.valueOf
                                            (getChainInfo().getChainID()), GlobalEnum.ImageExtensions.WEBP, GlobalEnum
                                            .ImageTypesToStore.ChainImage);
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                // saveChainImage and the broadcast sit outside the try, so their
                                // failures abort the whole store. This includes the case where
                                // getChainInfo finds no chain row.
                                CommonUtils.saveChainImage(imageLocation, getChainInfo().getChainID());
                                // Listeners are notified only after the new image has been saved.
                                CommonUtils.sendReceiptChangeBroadcast(QBApp.getInstance());
                            }
                        }
                    } else {
                        try {
                            ImageStorageManager.getInstance().deleteImageFromStorage(String.valueOf
                                    (getChainInfo().getChainID()), GlobalEnum.ImageExtensions.WEBP, GlobalEnum
                                    .ImageTypesToStore.ChainImage);
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }

                // The row is inserted after the image work, so an exception during that work means
                // this element's row is never written.
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("receipt", cv);
                cv.clear();
            }
        }else{
            ErrorHelper.JsonMissing("ParseChain", "data");
        }
    }

    /**
     * Gson counterpart of storeReceiptSettingInDB with the same image rules; null fields are
     * skipped during the column copy.
     */
    public static void storeReceiptSettingInDBUpdated(JsonObject response) throws Exception {
        DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("receipt");

        JsonArray jsonArray_data = response.getAsJsonArray("data");
        if (jsonArray_data != null) {

            List<String> column = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("receipt");

            for (int i = 0; i < jsonArray_data.size(); i++) {
                JsonObject jsonobject = (JsonObject) jsonArray_data.get(i);
                ContentValues cv = new ContentValues();

                for (String temp : column) {
                    if (jsonobject.has(temp) && !jsonobject.get(temp).isJsonNull())
                        cv.put(temp, jsonobject.get(temp).getAsString());
                }
                if (jsonobject.has("imageLocation")) {

                    // toString() serializes the element, so a JSON null yields null and matches. A
                    // string value is serialized with its quotes, so the text null does not match
                    // here, as it does in the org.json variant.
                    if (!jsonobject.get("imageLocation").toString().equalsIgnoreCase("null")) {
                        if (jsonobject.get("imageLocation").getAsString().length() > 22) {
                            Bitmap imageLocation = CommonUtils.decodeImage
                                    (jsonobject.get("imageLocation").getAsString().substring(22));
                            if (null != imageLocation) {
                                try {
                                    ImageStorageManager.getInstance().deleteImageFromStorage(String.valueOf
                                            (getChainInfo().getChainID()), GlobalEnum.ImageExtensions.WEBP, GlobalEnum
                                            .ImageTypesToStore.ChainImage);
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                                CommonUtils.saveChainImage(imageLocation, getChainInfo().getChainID());
                                CommonUtils.sendReceiptChangeBroadcast(QBApp.getInstance());
                            }
                        }
                    } else {
                        try {
                            ImageStorageManager.getInstance().deleteImageFromStorage(String.valueOf
                                    (getChainInfo().getChainID()), GlobalEnum.ImageExtensions.WEBP, GlobalEnum
                                    .ImageTypesToStore.ChainImage);
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }

                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("receipt", cv);
                cv.clear();
            }
        }else{
            ErrorHelper.JsonMissing("ParseChain", "data");
        }
    }

    /**
     * Loads the listChains row whose chainID equals the one saved in AppPreferences. If several
     * rows match, each replaces the previous Chain, so the last one wins. Returns null when no row
     * matches or when the query fails, since failures are only logged.
     */
    public static Chain getChainInfo() {
        Cursor cursor = null;
        Chain chain = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("listChains", null,
                    "chainID = ?", new String[]{AppPreferences.getChainID(QBApp.getInstance())}, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> column_lList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("listChains");
                while (cursor.moveToNext()) {
                    chain = new Chain();
                    for (String temp : column_lList) {
                        // Columns absent from the cursor are skipped rather than read at index -1.
                        if (cursor.getColumnIndex(temp) != -1) {
                            chain.setChainField(temp, cursor.getString(cursor.getColumnIndex(temp)));

                        }

                        // Header and footer are normalized to empty strings, so a returned Chain
                        // never carries null for them. The check repeats for each column, with the
                        // same effect each time.
                        if (chain.getReceiptHeader() == null) {
                            chain.setReceiptHeader("");
                        }
                        if (chain.getReceiptFooter() == null) {
                            chain.setReceiptFooter("");
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseChain", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return chain;
    }

    /**
     * Reads every row of the receipt table with no filter. Each row replaces the previous Receipt,
     * so the last row is the one returned.
     */
    public static Receipt getReceiptInfo() {
        Cursor cursor = null;
        Receipt receipt = null;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("receipt", null,
                    null, null, null);
            if (cursor != null && cursor.getCount() > 0) {
                List<String> column_lList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("receipt");
                while (cursor.moveToNext()) {
                    receipt = new Receipt();
                    for (String temp : column_lList) {
                        if (cursor.getColumnIndex(temp) != -1) {
                            receipt.setField(temp, cursor.getString(cursor.getColumnIndex(temp)));
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseChain", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        // A blank Receipt covers an empty table or a failed query, so unlike getChainInfo this
        // method never returns null.
        if (receipt == null) {
            receipt = new Receipt();
        }
        return receipt;
    }

    /**
     * Writes only the three currency columns of the chain row that matches chainInfo's ID; all
     * other columns keep their stored values.
     */
    public static void updateChainCurrency(Chain chainInfo) {
        ContentValues contentValues = new ContentValues();
        contentValues.put("currency", chainInfo.getCurrency());
        contentValues.put("currencyCode", chainInfo.getCurrencyCode());
        contentValues.put("currencyOnBill", chainInfo.getCurrencyOnBill());
        try {
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("listChains", contentValues,
                    "chainID = ?", new String[]{chainInfo.getChainID() + ""});
        } catch (Exception e) {
            // Failures are logged and not rethrown, so the caller cannot tell whether the update
            // took place.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
