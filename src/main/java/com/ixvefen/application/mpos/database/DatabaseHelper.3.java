package com.ixvefen.application.mpos.database;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.TreatmentSettings;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * @param products Arraylist of products to be modify charge ids on
     * @param pro      Products which are to be skipped
     * @param chargeID ChargeId to be Added to modify in the array list products.
     * @description Iterates through lists of products and adds the charge id to the comma separated
     * additional charge ids field.  (products table)
     */
    public List<Integer> updateCharge(List<Product> products, List<Product> pro,
                                      int chargeID) throws Exception {
        // IDs of every product not skipped by pro are collected here, including rows whose update
        // matched nothing and was only logged.
        List<Integer> productIds = new ArrayList<Integer>();
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        // All updates share one transaction; if any step throws, setTransactionSuccessful is
        // skipped and endTransaction rolls back every update made in this call.
        dbConn.beginTransaction();
        try {
            for (Product product : products) {
                // Skipping relies on the list's contains check, so it depends on how Product
                // defines equality.
                if (!pro.contains(product)) {
                    String additionalChargeIds = product.getAdditionalChargeIds();
                    StringBuilder response = new StringBuilder();

                    // The field is a comma-separated list: "3,7" with chargeID 9 becomes "3,7,9",
                    // while null or "" becomes just "9".
                    if (additionalChargeIds != null && additionalChargeIds.length() > 0) {
                        response.append(additionalChargeIds);
                        response.append(",");
                    }
                    response.append(chargeID);
                    ContentValues values = new ContentValues();
                    values.put("additionalChargeIDs", response.toString());
                    // The new value is built from the in-memory product, not re-read from the
                    // table, so the products list must hold the current additional charge IDs.
                    if (dbConn.update("products", values, "productID = ?",
                            new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));

                    }
                    // The returned list keeps the order of products.
                    productIds.add(product.getProductID());
                }
            }
            dbConn.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbConn.endTransaction();
        }
        return productIds;
    }

    /**
     * @param productIds arraylist of productids to be removed charge from.
     * @param chargeId   ChartId to be removed from productIds
     * @param removeId   ChargeId to be appended to all productIds.
     * @description the additional charge ids of all the given products are updated: chargeId is removed
     * and removeId is appended.
     */
    public void removeUpdateCharge(List<Integer> productIds, int chargeId, int removeId) throws Exception {
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        // The whole batch commits together or is rolled back together.
        dbConn.beginTransaction();
        try {
            // Each element is a product ID; it is used both to read the stored charge list and as
            // the productID of the row to update.
            for (int charge : productIds) {
                String data = getsInstance(QBApp.getInstance().getApplicationContext()).getChargeData(charge);
                StringBuilder response = new StringBuilder();

                // Example: data "3,7,9" with chargeId 7 and removeId 12 gives "3,9,12".
                String[] splitData = data.split(",");
                List<String> list = Arrays.asList(splitData);

                for (String string : list) {
                    // Every entry equal to chargeId is dropped, not just the first.
                    if (StringUtils.parseInt(string) != chargeId) {

                        response.append(string + ",");
                    }
                }
                // removeId is always appended, so the result is never empty and has at least one
                // entry.
                response.append(removeId + ",");
                ContentValues values = new ContentValues();
                // Every kept entry and removeId are written with a trailing comma, so the last
                // character is always that comma and is stripped here.
                values.put("additionalChargeIDs", CommonUtils.removeLastChar(response.toString()));
                if (dbConn.update("products", values, "productID = ?",
                        new String[]{"" + charge}) <= 0) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }

            }
            dbConn.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbConn.endTransaction();
        }
    }

    /**
     * @param products     ProductArrayList of products which is to be updated
     * @param pro          Products which are to be skipped.
     * @param categoriesId category id to be updated in products arraylist
     * @param categoryName category name to be updated in products arrayList
     * @desc  the category details of all the products not in pro are updated.
     */
    public List<Integer> updateCategory(List<Product> products, List<Product> pro,
                                        int categoriesId, String categoryName) throws Exception {
        List<Integer> productIds = new ArrayList<Integer>();
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        // One transaction for the whole list; an exception rolls back all category updates made so
        // far.
        dbConn.beginTransaction();
        try {
            for (Product product : products) {
                // Only categoryID and categoryName change; sub-category columns are left as they
                // are.
                if (!pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("categoryID", categoriesId);
                    values.put("categoryName", categoryName);
                    if (dbConn.update("products", values, "productID = ?",
                            new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                    }
                    productIds.add(product.getProductID());

                }
            }
            dbConn.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            dbConn.endTransaction();
        }
        return productIds;
    }
        /** @desc  the category and subcategory details of all the products not in pro are updated.
     * @param products arraylist of products
     * @used to {@link #updateSubCategoryCategory(List, List, int, String, int, String)}
     */
	public List<Integer> updateSubCategoryCategory(List<Product> products, List<Product> pro,
			int categoriesId, String categoryName, int subCategoryId, String subCategoryName) throws Exception {
		List<Integer> productIds = new ArrayList<Integer>();
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        // One transaction for the whole list; an exception rolls back every row changed so far.
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                // Category and sub-category are written together, so the stored pair always comes
                // from the same call.
                if (!pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("categoryID", categoriesId);
                    values.put("categoryName", categoryName);
                    values.put("subCategoryID", subCategoryId);
                    values.put("subCategoryName", subCategoryName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));

                    }
                    productIds.add(product.getProductID());
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return productIds;
	}
	   /**
     * @param products      ArrayList of products containing all product of  store
     * @param pro           Products which are to be skipped.
     * @param oldCatId      Old category id which wants to be replace.
     * @param newCatId      New category id to be cahnge in product level
     * @param newCategoryName New category name to be changed in product level
     * @description Removing category from Products:
     * products with old category id is updated to new category id
     */
	public StringBuilder removeCategoryFromProduct(List<Product> products,List<Product> pro,
			int oldCatId, int newCatId, String newCategoryName) throws Exception {
		SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        StringBuilder removedCat = new StringBuilder();
        // All replacements commit together, or none do if an exception is thrown.
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                // The match uses the category ID held on the in-memory product, not the value
                // stored in the table.
                if (product.getCategoryID() == oldCatId && !pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("categoryID", newCatId);
                    values.put("categoryName", newCategoryName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));

                    }
                    // The result is a comma-terminated ID list, such as "4,8," for two products,
                    // and is empty when nothing matched.
                    removedCat.append(product.getProductID() + ",");
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return removedCat;
	}
	/**
     * @param products        ArrayList of products containing all the products of store
     * @param pro             Products which are to be skipped
     * @param oldSubCatId     old sub-categ id to b e updated from products.
     * @param newSubCatId     new sub-categ id to be updated in product arraylist.
     * @param newSubcategName new sub-categ name to be updated in product arraylist
     * updates the subcategory id and subcategory name of the products which have the old subcategory id
     */
	public StringBuilder removeSubCategoryFromProduct(
			List<Product> products, List<Product> pro, int oldSubCatId,
			int newSubCatId, String newSubcategName) throws Exception {
		SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        StringBuilder removedCat = new StringBuilder();
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                // The match uses the sub-category ID on the in-memory product; the category
                // columns are not touched.
                if (product.getSubCategoryID() == oldSubCatId && !pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("subCategoryID", newSubCatId);
                    values.put("subCategoryName", newSubcategName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                    }
                    // Comma-terminated, such as "4,8,", and empty when no product matched.
                    removedCat.append(product.getProductID() + ",");
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return removedCat;
	}



	/**
     *
     * @param products list of product
     * description the brand details are updated for the products not in pro
     */

	public List<Integer> updateBrand(List<Product> products,List<Product> pro,int brandId,String brandName) throws Exception {
		List<Integer> productIds = new ArrayList<Integer>();
        SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                // Every product not in pro gets the brand, whatever brand it had before.
                if (!pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("brandID", brandId);
                    values.put("brandName", brandName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));

                    }
                    productIds.add(product.getProductID());
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return productIds;
	}

	/**
     * description Method to remove a brand from products which still have reference of brand id in products list
     */
	public StringBuilder removeBrand(List<Product> products,List<Product> pro,
			int oldCatId, int newCatId, String newBrandName) throws Exception {
		SQLiteDatabase dbConn = this.getWritableDatabase("DB_PASSWORD_PLACEHOLDER");
        StringBuilder removedCat = new StringBuilder();
        dbConn.beginTransaction();
        try{
            for (Product product : products) {
                // oldCatId and newCatId hold brand IDs here; only products whose in-memory brand
                // ID equals oldCatId are changed.
                if (product.getBrandID() == oldCatId && !pro.contains(product)) {
                    ContentValues values = new ContentValues();
                    values.put("brandID", newCatId);
                    values.put("brandName", newBrandName);
                    if (dbConn.update("products", values, "productID = ?", new String[]{"" + product.getProductID()}) <= 0) {
                        ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                    }
                    // Comma-terminated ID list, empty when no product matched.
                    removedCat.append(product.getProductID() + ",");
                }
            }
            dbConn.setTransactionSuccessful();
        } catch(Exception e){
		} finally {
			dbConn.endTransaction();
		}
		return removedCat;
	}
    /**
     * @param context instance of the activity to which the product is to be send
     * @param sortBy   text to sort by
     * @param categoryId Category id of products to be fetched
     * @param subCategoryId subcategory id of products to be fetches
     * @param lastUpdatedDate last update date
     * @param currentTimeMillis current time stamp
     * @param searchKey     key to search
     * @param selftService self service filter
     * @return list of products
     * @description used to fetch list of products based on category , sub categoryid in list.
     */

	public List<Product> getProductInfoListForSubCategory(Context context,
			String sortBy, int categoryId, int subCategoryId ,long lastUpdatedDate, long currentTimeMillis , String searchKey,Boolean selftService,boolean fromString) {
        List<Product> prodList = new ArrayList<Product>();

        SQLiteDatabase dbConn = this.getReadableDatabase("DB_PASSWORD_PLACEHOLDER");
        // setTransactionSuccessful is never called, so this transaction only wraps the reads.
        dbConn.beginTransaction();
        Cursor cursor = null;
        try {
            cursor = getSortedDataForSubCategory(context,sortBy,categoryId,subCategoryId,dbConn,currentTimeMillis,lastUpdatedDate,searchKey,selftService,fromString);
            // Each row is mapped by the products table's column names, so a column added to the
            // table is picked up without changes here.
            List<String> columnDataNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            Product product = null;
            // Taken once before the loop; it decides whether MODIFIER products are left out in the
            // non-fromString path.
            final boolean isCalledFormMainActivity = context instanceof MainActivity;

        AppPreferences.getZeroQuantityShow(context);
        if (cursor != null && cursor.getCount() > 0) {
			ErrorHelper.LogI("RENDERING MIN", "" + cursor.getCount());
            for (boolean hasItem = cursor.moveToFirst(); hasItem; hasItem = cursor.moveToNext()) {
                product = new Product();
                TreatmentSettings treatmentSettings = new TreatmentSettings();
                for (String string : columnDataNames) {
                    // photoLocation is read as a blob, and the treatment columns go into a
                    // separate TreatmentSettings object instead of the product fields.
                    if (string.equalsIgnoreCase("photoLocation")) {
                    	product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
                    } else if (string.equalsIgnoreCase("treatmentType")) {
                    	treatmentSettings.setTreatmentType(cursor.getInt(cursor.getColumnIndex("treatmentType")));
                    } else if (string.equalsIgnoreCase("availableFor")) {
                    	treatmentSettings.setAvailableFor(cursor.getString(cursor.getColumnIndex("availableFor")));
                    } else if (string.equalsIgnoreCase("duration")) {
                    	treatmentSettings.setDuration(cursor.getInt(cursor.getColumnIndex("duration")));
                    } else if (string.equalsIgnoreCase("durationUnit")) {
                    	treatmentSettings.setDurationUnit(cursor.getString(cursor.getColumnIndex("durationUnit")));
                    } else if (string.equalsIgnoreCase("extraTimeType")) {
                    	treatmentSettings.setExtraTimeType(cursor.getInt(cursor.getColumnIndex("extraTimeType")));
                    } else if (string.equalsIgnoreCase("extraTimeDuration")) {
                    	treatmentSettings.setExtraTimeDuration(cursor.getInt(cursor.getColumnIndex("extraTimeDuration")));
                    }  else if (string.equalsIgnoreCase("extraTimeDurationUnit")) {
                    	treatmentSettings.setExtraTimeDurationUnit(cursor.getString(cursor.getColumnIndex("extraTimeDurationUnit")));
                    } else {
                        // Every other column is read as a string, passed through
                        // StringUtils.checkNull and set by name.
                        product.setField(string, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(string))));
                    }
                }
                // Every product gets a TreatmentSettings, even when none of the treatment columns
                // are present.
                product.setServiceInfo(treatmentSettings);
                if (fromString) {
                    // only OTHER and MODIFIER products; batch products only when the batch has no items left
                    if (!product.getProductType().equalsIgnoreCase("OTHER") && !product.getProductType().equalsIgnoreCase("MODIFIER")) {
                    } else if (!product.isEnableLowStockAlertProduct()  && (product.getBatchID()>0)) {
                        // This branch only runs for OTHER or MODIFIER products with the low-stock
                        // alert off and a batch ID above 0.
                        int qty = BatchSummaryStore.getBatchDetails(product.getBatchID()).getTotalItemNumber();
                        if(qty<=0){
                            prodList.add(product);
                        }
                    } else
                        prodList.add(product);
                } else {
                    // When called from MainActivity, MODIFIER products are left out; from any
                    // other context every row is kept.
                    if (isCalledFormMainActivity && !product.getProductType().equalsIgnoreCase("MODIFIER"))
                        prodList.add(product);
                    else if (!isCalledFormMainActivity)
                        prodList.add(product);
                }
            }
        }
        } catch (Exception e) {
        	// On an exception, the products mapped so far are still returned, so the caller can
        	// get a partial list.
        	ErrorHelper.LogI("RENDERING End", "" + e.getMessage());
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            // The cursor is closed before the transaction ends, and only if it was opened and is
            // not already closed.
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
            dbConn.endTransaction();
        }
        ErrorHelper.LogI("Loading End", ""
                + System.currentTimeMillis());

        return prodList;
	}

}
