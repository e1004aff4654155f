package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Class is used to store, update delete brand information and get brand information
 *
 */
public class BrandRepository {

    /**
     * Method is used to store brand information
     *
     * @param response the response
     * @throws Exception the exception
     */
    public static void storeInDB(JSONObject response) throws Exception {
        JSONArray brandArray = response.optJSONArray("brandList");
        if (brandArray != null) {
            List<String> fieldNamesList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("brand");
            // There is one ContentValues per array element, at the same index, all inserted in one
            // bulk call.
            ContentValues[] contentValuesArray = new ContentValues[brandArray.length()];
            for (int i = 0; i < brandArray.length(); i++) {
                JSONObject brandObject = (JSONObject) brandArray.get(i);
                ContentValues contentValues = new ContentValues();
                // Only keys that match a brand column are copied. Extra JSON keys are ignored, and
                // missing ones are simply absent from that row's values.
                for (String fN : fieldNamesList) {
                    if (brandObject.has(fN)) {
                        // Every value is stored as its string form, numbers included.
                        contentValues.put(fN, brandObject.getString(fN));
                    }
                }
                contentValuesArray[i] = contentValues;
            }
            // Every row with a positive brandID is removed only once the whole list has been
            // parsed. Rows with zero or negative ids survive this wipe.
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("brand", "brandID > ? ", new String[]{"0"});
            DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("brand", contentValuesArray);
        } else {
            ErrorHelper.JsonMissing("ParseBrand", "ParseBrand");
        }
    }

    /**
     * Method is used to store updated brand information.
     *
     * @param response the response
     * @throws Exception the exception
     */
    public static void storeInDBUpdated(JsonObject response) throws Exception {
        // If the key is absent the result is null. If it is present but not an array, a
        // ClassCastException is thrown.
        JsonArray brandArray = response.getAsJsonArray("brandList");
        if (brandArray != null) {
            List<String> fieldNamesList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("brand");
            ContentValues[] contentValuesArray = new ContentValues[brandArray.size()];
            for (int i = 0; i < brandArray.size(); i++) {
                // An element that is not a JSON object throws ClassCastException and aborts the
                // whole store.
                JsonObject brandObject = (JsonObject) brandArray.get(i);
                ContentValues contentValues = new ContentValues();
                for (String fN : fieldNamesList) {
                    if (brandObject.has(fN)) {
                        // A JSON null or nested value makes getAsString throw, which aborts the
                        // store before the wipe below.
                        contentValues.put(fN, brandObject.get(fN).getAsString());
                    }
                }
                contentValuesArray[i] = contentValues;
            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("brand", "brandID > ? ", new String[]{"0"});
            DatabaseHelper.getsInstance(QBApp.getInstance()).bulkInsert("brand", contentValuesArray);
        } else {
            ErrorHelper.JsonMissing("ParseBrand", "ParseBrand");
        }
    }

    /**
     * Method is used to return brand object from brandID
     *
     * @param brandID the brandid
     * @return the brand object
     */
    public static Brand getBrandObject(int brandID) {
        Brand brand = null;
        Cursor c = null;
        try {
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("brand", null, "brandID = ?", new String[]{"" + brandID}, null);
            List<String> fieldNamesList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("brand");
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    // If several rows share the id, the last one wins. The method returns null
                    // when there is no row or the query fails.
                    do {
                        brand = new Brand();
                        for (String fN : fieldNamesList) {
                            brand.setField(fN, StringUtils.checkNull(c.getString(c.getColumnIndex(fN))));
                        }
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return brand;

    }

    /**
     * Method return list of brand object stored in sqlite
     *
     * @return the brand list
     */
    public static List<Brand> getBrandList() {
        List<Brand> brandList = new ArrayList<>();
        Cursor c = null;
        try {
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("brand", null, null, null, null);
            List<String> fieldNamesList = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("brand");
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        Brand brand = new Brand();
                        for (String fN : fieldNamesList) {
                            brand.setField(fN, StringUtils.checkNull(c.getString(c.getColumnIndex(fN))));
                        }
                        brandList.add(brand);
                    } while (c.moveToNext());
                }
            }

        } catch (Exception e) {
            // On an exception, the brands collected so far are returned.
            ErrorHelper.LogW("ParseBrand", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return brandList;
    }

    /**
     * Method is used to update the name of a brand
     *
     * @param brandName the new brand name
     * @param brandID   the brandid
     * @throws Exception the exception
     */
    public static void updateBrand(String brandName, int brandID) throws Exception {
        ContentValues values = new ContentValues();
        values.put("brandName", brandName);
        // Only the name changes. An unknown brandID updates no row.
        DatabaseHelper.getsInstance(QBApp.getInstance()).update("brand", values, "brandID = ? ", new String[]{"" + brandID});
    }

    /**
     * Method is used to insert brand in sqlite
     *
     * @param brand the brand
     */
    public static void insertBrand(Brand brand) {
        try {
            ContentValues contentValues = new ContentValues();
            contentValues.put("brandID", brand.getBrandID());
            contentValues.put("brandName", brand.getBrandName());
            contentValues.put("description", brand.getBrandName());
            // Brands inserted locally are always marked active.
            contentValues.put("isActive", 1);
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("brand", contentValues);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Method is use to return brand name
     *
     * @param brandID the brandid
     * @return the brand name
     */
    public static String getBrandName(int brandID) {
        // An empty string is returned when no row matches or the query fails. A NULL brandName
        // column yields null.
        String brandName = "";
        Cursor c = null;
        try {
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("brand", null, "brandID = ?", new String[]{"" + brandID}, null);
            if (c != null && c.getCount() > 0) {
                // A fresh cursor sits before the first row, so this moves onto the first match.
                c.moveToNext();
                if (c.getColumnIndex("brandName") != -1) {
                    brandName = c.getString(c.getColumnIndex("brandName"));
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseBrand", e);
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return brandName;
    }

    /**
     * Method return brand object using json
     *
     * @param brandJson the brandjson
     * @return the brand json
     * @throws Exception the exception
     */
    public static Brand getBrandJson(String brandJson) throws Exception {
        Brand brand = null;
        try {
            // Any parse failure is swallowed and null is returned.
            brand = GsonFactory.getGson().fromJson(brandJson, Brand.class);
        } catch (Exception e) {
        }
        return brand;
    }

    /**
     * Method is used to update brand information when we sync application
     *
     * @param objCrte  the crte server response
     * @param proBrand the locally stored brand
     */
    public static void updateBrandInfo(JSONObject objCrte, Brand proBrand) {
        try {
            if (objCrte != null) {
                // If "brandID" is missing or not numeric, getInt throws and nothing at all is
                // updated.
                int brandId = objCrte.getInt("brandID");
                ContentValues contBrand = new ContentValues();
                contBrand.put("brandID", brandId);
                // The order matters. The brand row is re-keyed first, then products, the temp-id
                // map and pending sync entries. Every later step is keyed by the old id from
                // proBrand. An exception partway leaves the earlier steps applied and skips the
                // rest, with nothing logged.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("brand", contBrand, "brandID = ? ", new String[]{"" + proBrand.getBrandID()});
                updateBrandIDInProduct(brandId, proBrand.getBrandID());
                // The key is "Brand" followed by the old id, so old id 12 maps "Brand12" to the
                // new id.
                ProductDao.addTempIDValue("Brand" + proBrand.getBrandID(), brandId);
                updateBrandIdInEditBrand(proBrand.getBrandID(), brandId);

            }
        } catch (Exception e) {
        }
    }

    /**
     * Method replaces the old brand id in pending, unsynced brand entries of the catalogue sync table
     *
     * @param oldId   the old id
     * @param brandId the new brandid
     */
    public static void updateBrandIdInEditBrand(int oldId, int brandId) {
        Cursor c = null;
        try {
            // Only unsynced brand entries are read, oldest first by ID.
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("catalogueSyncTable", null, "isSync = ? AND tableName = ?", new String[]{"0", "brand"}, "ID ASC");
            if (c != null && c.getCount() > 0) {
                while (c.moveToNext()) {
                    String fieldInformation = c.getString(c.getColumnIndex("fieldInformation"));
                    String fieldID = c.getString(c.getColumnIndex("fieldID"));
                    String operation = c.getString(c.getColumnIndex("operations"));
                    // Update entries are parsed, re-serialized and written back even when their id
                    // does not match oldId.
                    if (operation.equalsIgnoreCase("update")) {
                        Brand brand = getBrandJson(fieldInformation);
                        if (brand.getBrandID() == oldId) {
                            brand.setBrandID(brandId);
                        }
                        CategoryDao.updateCatalogueDataData("catalogueSyncTable", fieldID, GsonFactory.getGson().toJson(brand));
                    }
                    // Delete entries are rewritten only when their entity id matches oldId.
                    if (operation.equalsIgnoreCase("delete")) {
                        SyncEntity syncEntity = SyncEntity.getEntityFromJson(fieldInformation);
                        if (syncEntity.getEntityID() == oldId) {
                            syncEntity.setEntityID(brandId);
                            CategoryDao.updateCatalogueDataData("catalogueSyncTable", fieldID, GsonFactory.getGson().toJson(syncEntity));
                        }
                    }
                }
            }
        } catch (Exception e) {
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Method is used to update brandID in product table when we sync application
     *
     * @param brandID the brandid
     * @param oldID   the old id
     */
    public static void updateBrandIDInProduct(int brandID, int oldID) {
        try {
            ContentValues contProduct = new ContentValues();
            contProduct.put("brandID", brandID);
            // Every product that points at the old brand id is moved to the new one.
            DatabaseHelper.getsInstance(QBApp.getInstance()).update("products", contProduct, "brandID = ? ", new String[]{"" + oldID});
        } catch (Exception e) {
        }
    }


    /**
     * Method is used to delete brand from sqlite using brandid
     * passing brand id to  delete brand
     *
     * @param brandID the brandid
     */
    public static void deleteBrand(int brandID) {
        try {
            // Only the brand row is removed. Products still referencing this brandID are left as
            // they are.
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("brand", "brandID = ? ", new String[]{"" + brandID});
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Method is used to check existing brand in sqlite
     *
     * @return true, if brand exists otherwise false
     */
    public static boolean isBrandExist(int brandID) {
        boolean isExist = false;
        Cursor c = null;
        try {
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("brand", null, "brandID = ?", new String[]{"" + brandID}, null);
            // Existence is judged by the row count. A failed query reports false.
            if (c != null && c.getCount() > 0) {
                isExist = true;
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            return false;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return isExist;
    }

    /**
     * Method return total brand stored in sqlite
     *
     * @return the brand count
     */
    public static int getBrandCount() {
        int count = 0;
        Cursor c = null;
        try {
            c = DatabaseHelper.getsInstance(QBApp.getInstance()).query("brand", null, null, null, null);
            if (c != null) {
                count = c.getCount();
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return count;
    }

}
