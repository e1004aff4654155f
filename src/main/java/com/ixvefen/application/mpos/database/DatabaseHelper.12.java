package com.ixvefen.application.mpos.database;

import android.app.Activity;
import android.content.ContentValues;
import android.database.Cursor;
import android.os.AsyncTask;
import android.text.TextUtils;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductBundle;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher-backed helper; each getReadableDatabase call here passes a passphrase.
 */
public class DatabaseHelper extends SQLiteOpenHelper {


    SQLiteDatabase database;

    @Override
    public void onCreate(SQLiteDatabase db) {


    }

    /**
     * Keeps only PRODUCT-level discounts joined to an active product mapping and valid at the
     * current time. The join yields one row per matching mapping, so a discount with several
     * mappings is added once per row. Never returns null; on error it returns what was gathered so
     * far.
     */
    public static List<Discount> getAllValidProductDiscountList() {
        String selectQuery = "SELECT * FROM discountMaster inner join discountProductMap on discountMaster.discountID = discountProductMap.discountID where (discountProductMap.isActive =? )";
        List<Discount> discountList = new ArrayList<>();
        Cursor cursor = null;
        try {

            cursor = getsInstance(QBApp.getInstance()).rawQuery(
                    selectQuery, new String[]{"1"});

            if (cursor != null && cursor.getCount() > 0) {
                discountList = new ArrayList<>();
                while (cursor.moveToNext()) {
                    // A null discountLevel throws here, and the catch below returns the discounts
                    // collected before this row.
                    if (cursor.getString(cursor.getColumnIndex("discountLevel")).equalsIgnoreCase("PRODUCT")) {

                        Discount discount = new Discount();
                        discount.setDiscountId(cursor.getInt(cursor.getColumnIndex("discountID")));
                        discount.setDiscountName(cursor.getString(cursor.getColumnIndex("discountName")));
                        discount.setAccountID(cursor.getInt(cursor.getColumnIndex("accountID")));
                        discount.setAccountName(cursor.getString(cursor.getColumnIndex("accountName")));
                        discount.setDiscountType(cursor.getString(cursor.getColumnIndex("discountType")));
                        discount.setDiscountValue(cursor.getDouble(cursor.getColumnIndex("discountValue")));
                        discount.setDiscountLevel(cursor.getString(cursor.getColumnIndex("discountLevel")));
                        discount.setIsAutoApplied(cursor.getInt(cursor.getColumnIndex("isAutoApplied")) > 0);
                        discount.setMaximumOff(cursor.getDouble(cursor.getColumnIndex("maximumOff")));
                        discount.setMinimumProductsRequired(cursor.getInt(cursor.getColumnIndex("minimumProductsRequired")));
                        discount.setIsAppliedToBaseProductOnly(cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0);
                        discount.setStartDateUTC(cursor.getString(cursor.getColumnIndex("startDateUTC")));
                        discount.setStartDateLocal(cursor.getString(cursor.getColumnIndex("startDateLocal")));
                        discount.setEndDateUTC(cursor.getString(cursor.getColumnIndex("endDateUTC")));
                        discount.setEndDateLocal(cursor.getString(cursor.getColumnIndex("endDateLocal")));
                        discount.setTimezone(cursor.getString(cursor.getColumnIndex("timezone")));
                        discount.setIsAppliedToBaseProductOnly(cursor.getInt(cursor.getColumnIndex("isAppliedToBaseProductOnly")) > 0);
                        discount.setIsActive(cursor.getInt(cursor.getColumnIndex("isActive")) > 0);
                        discount.setApplyDiscToTargetProductList(cursor.getInt(cursor.getColumnIndex("applyDiscToTargetProductList")) > 0);
                        discount.setMinimumAmount(cursor.getDouble(cursor.getColumnIndex("minimumAmount")));
                        discount.setTargetProductList(cursor.getString(cursor.getColumnIndex("targetProductList")));
                        discount.setTargetProductNum(cursor.getDouble(cursor.getColumnIndex("targetProductNum")));
                        discount.setTaxed(cursor.getInt(cursor.getColumnIndex("isTaxed")) > 0);
                        discount.setDiscountProductList(cursor.getString(cursor.getColumnIndex("discountProductList")));
                        discount.setIsActive(cursor.getInt(cursor.getColumnIndex("isActive")) > 0);
                        discount.setSlotted(cursor.getInt(cursor.getColumnIndex("isSlotted")) > 0);

                        // A stored account ID of 0 is replaced by -1.
                        if (discount.getAccountID() == 0) {
                            discount.setAccountID(-1);
                        }

                        // With an end date, the discount must fall between its start and end;
                        // without one, only the start date is checked.
                        if (discount.getEndDateLocal() != null && discount.getEndDateLocal().length() > 0
                                && CommonUtils.checkDiscountCurrentTime(discount.getStartDateLocal(), discount.getEndDateLocal())) {
                            // A slotted discount is kept only while one of its slots is active.
                            if (discount.getSlotted() && DiscountDao.checkDiscountedSlotsActive(String.valueOf(discount.getDiscountId())))
                                discountList.add(discount);
                            else if (!discount.getSlotted()) {
                                discountList.add(discount);
                            }
                        } else if (StringUtils.isEmpty(discount.getEndDateLocal())
                                && CommonUtils.checkDiscountStartDate(discount.getStartDateLocal())) {
                            if (discount.getSlotted() && DiscountDao.checkDiscountedSlotsActive(String.valueOf(discount.getDiscountId())))
                                discountList.add(discount);
                            else if (!discount.getSlotted()) {
                                discountList.add(discount);
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return discountList;
    }

    /**
     * Matches searchString as a substring of seven product columns. Discount IDs are attached from
     * the currently valid product discounts. On error it returns the products built so far.
     */
    public List<Product> getProductByBundles(final Activity act, String searchString, String itemType, int categoryID) {
        SQLiteDatabase db = getReadableDatabase("queuebuster2015");
        ArrayList<Product> productList = new ArrayList<>();
        Cursor c = null;
        try {
            Boolean showZero;
            String selection = null;
            String[] selectionArgs;
            List<Discount> tempList = getAllValidProductDiscountList();
            showZero = AppPreferences.getZeroQuantityShow(act);
            if (!itemType.equalsIgnoreCase("All Items")) {
                if (showZero) {
                    selection = "((" + "products.productName Like ? OR products.barcode Like ? OR products.sizeName Like ? OR products.colourName Like ? OR products.categoryName Like ? OR products.sku Like ? OR products.HSNOrSACCode Like ? ) AND products.productType = ?" + ") ";
                    // The seven search patterns come first, then any inventory bound, then the
                    // product type, in the order of the placeholders. A % or _ inside searchString
                    // also acts as a LIKE wildcard, and an empty searchString matches every
                    // non-null value.
                    selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", itemType};
                } else {
                    selection = "(" + "products.productName Like ? OR products.barcode Like ? OR products.sizeName Like ? OR products.colourName Like ? OR products.categoryName Like ? OR products.sku Like ? OR products.HSNOrSACCode Like ? ) AND products.productType = ?"
                            + ") AND " + "products.products.inventoryAmount"
                            + " >? AND " + "products.productType" +
                            " =? ";
                    selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "0", itemType};
                }
            } else {
                // When zero-quantity items are hidden under "All Items", the filter also requires
                // productType "OTHER".
                if (!showZero) {
                    selection = "(" + "products.productName Like ? OR products.barcode Like ? OR products.sizeName Like ? OR products.colourName Like ? OR products.categoryName Like ? OR products.sku Like ? OR products.HSNOrSACCode Like ?"
                            + ")" + " AND " + "products.products.inventoryAmount"
                            + " >? AND " + "products.productType" +
                            " =? ";
                    selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "0", "OTHER"};
                } else {
                    selection = "(" + "products.productName Like ? OR products.barcode Like ? OR products.sizeName Like ? OR products.colourName Like ? OR products.categoryName Like ? OR products.sku Like ? OR products.HSNOrSACCode Like ?" + ")";
                    selectionArgs = new String[]{"%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%", "%" + searchString + "%"};
                }

            }

            String query = "";
            // categoryID is an int, so it is written into the join condition instead of being
            // bound.
            if (!StringUtils.isEmpty(categoryID)) {
                query = "Select * from productBundleMap inner join products"
                        + " on productBundleMap.productID = products.productID AND productBundleMap.bundleID"
                        + " = " + categoryID + " where (" + selection + ")";
            } else {
                query = "Select * from productBundleMap inner join products"
                        + " on productBundleMap.productID = products.productID" + " where (" + selection + ")";
            }

            c = db.rawQuery(
                    query, selectionArgs);
            DatabaseHelper mDbHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
            List<String> listColumns = mDbHelper.getColumnNames("products");
            if (c != null && c.getCount() > 0) {
                if (c.moveToFirst()) {
                    do {
                        int bundleId = c.getInt(c.getColumnIndex("bundleID"));
                        // Bundle ID and name come from ProductBundleStore rather than the row. A
                        // null result throws here, and the products collected so far are returned.
                        ProductBundle productBundle = ProductBundleStore.INSTANCE.getBundleDetails(bundleId);
                        Product bean = new Product();
                        bean.setBundleID(productBundle.getBundleID());
                        bean.setBundleName(productBundle.getBundleName());
                        bean.setField("maximumQuantity", c.getString(c.getColumnIndex("maximumQuantity")));
                        bean.setField("minimumQuantity", c.getString(c.getColumnIndex("minimumQuantity")));



                        String discountID = "";
                        // photoLocation is read as a blob; every other products column is read as
                        // a string through setField.
                        for (String column : listColumns) {
                            if (column.equalsIgnoreCase("photoLocation")) {
                                bean.setPhotoLocation(c.getBlob(c.getColumnIndex("photoLocation")));
                            } else {
                                bean.setField(column, StringUtils.checkNull(c.getString(c
                                        .getColumnIndex(column))));
                            }
                        }

                        // First valid product discount that lists this product wins
                        for (int i = 0; discountID.isEmpty() && i < tempList.size(); i++) {
                            // The product ID must match an entry exactly, so a space after a comma
                            // in the stored list stops a match.
                            List<String> discountProductList = Arrays.asList(tempList.get(i).getDiscountProductList().split(","));
                            if (discountProductList.contains(String.valueOf(bean.getProductID())))
                                discountID = String.valueOf(tempList.get(i).getDiscountId());
                        }

                        // An empty string means no valid product discount lists this product.
                        bean.setDiscountIds(discountID);

                        productList.add(bean);
                    } while (c.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exceptions", e);

        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
        return productList;
    }

    /**
     * Writes through the database field rather than opening a connection, so that field must
     * already hold an open database. All rows go into one transaction. SQLiteDatabase.insert
     * returns -1 on a failed row instead of throwing, so other rows still commit; a thrown
     * exception skips setTransactionSuccessful and rolls back every insert.
     */
    public void insertAll(String tableName, List<ContentValues> values) {

        database.beginTransaction();
        try {
            for (ContentValues v : values) {
                database.insert(tableName, null, v);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    // Recreates the table without the given columns, copying over the remaining data
    private void rebuildTableExcludingColumns(SQLiteDatabase db, String
            tableName, List<String> columnsToIgnore) {
        List<String> columnDefList = new ArrayList<String>();
        List<String> columnList = new ArrayList<String>();
        List<String> primaryKeyList = new ArrayList<String>();

        Cursor cursor = db.query("pragma table_info(" + tableName + ");");

        while (cursor.moveToNext()) {
            String columnName = cursor.getString(cursor.getColumnIndexOrThrow("name"));
            if (columnsToIgnore.contains(columnName)) {
                continue;
            }
            String columnType = cursor.getString(cursor.getColumnIndexOrThrow("type"));
            boolean notNull = cursor.getInt(cursor.getColumnIndexOrThrow("notnull")) == 1;
            boolean pk = cursor.getInt(cursor.getColumnIndexOrThrow("pk")) == 1;
            columnList.add(columnName);

            String columnDefinition = "`" + columnName + "` " + columnType + " ";
            if (notNull) {
                columnDefinition += " NOT NULL ";
            }
            // A NULL default adds no DEFAULT clause, so such columns are recreated without one.
            switch (cursor.getType(cursor.getColumnIndexOrThrow("dflt_value"))) {
                case Cursor.FIELD_TYPE_STRING:
                    columnDefinition += " DEFAULT \"" + cursor.getString(cursor.getColumnIndexOrThrow("dflt_value")) + "\" ";
                    break;
                case Cursor.FIELD_TYPE_INTEGER:
                    columnDefinition += " DEFAULT " + cursor.getInt(cursor.getColumnIndexOrThrow("dflt_value")) + " ";
                    break;
                case Cursor.FIELD_TYPE_FLOAT:
                    columnDefinition += " DEFAULT " + cursor.getFloat(cursor.getColumnIndexOrThrow("dflt_value")) + " ";
                    break;
            }

            columnDefList.add(columnDefinition);
            if (pk) {
                primaryKeyList.add("`" + columnName + "`");
            }
        }
        cursor.close();

        String joinedColumnDefList = TextUtils.join(", ", columnDefList);
        String joinedColumnList = TextUtils.join(", ", columnList);
        if (primaryKeyList.size() > 0) {
            joinedColumnDefList += ", PRIMARY KEY(" + TextUtils.join(", ", primaryKeyList) + ")";
        }

        // Rename, create, copy and drop run in one transaction, so a failure leaves the original
        // table in place. Indexes and triggers follow the renamed table and are dropped with it,
        // so the new table has none.
        db.beginTransaction();
        try {
            db.execSQL("ALTER TABLE " + tableName + " RENAME TO " + tableName + "_old;");
            db.execSQL("CREATE TABLE " + tableName + " (" + joinedColumnDefList + ")");
            // Only the kept columns are copied, so data in the ignored columns is discarded.
            db.execSQL("INSERT INTO " + tableName + " (" + joinedColumnList + ") SELECT " +
                    joinedColumnList + " FROM " + tableName + "_old;");
            db.execSQL("DROP TABLE " + tableName + "_old;");
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }



    /**
     * Counts orders with isSync '0' on the thread pool and delivers the count on the main thread.
     * Yields 0 if the query fails. It also assigns the shared database field.
     */
    public void getUnsyncedOrderCount(final Callback<Integer> callback) {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... voids) {
                int orderCount = 0;
                try {
                    database = getReadableDatabase("queuebuster2015");
                    database.beginTransaction();
                    String countQuery = "select count(*) from OrderInformation where isSync='0'";

                    Cursor cursor = database.rawQuery(countQuery, null);
                    if (cursor != null) {
                        cursor.moveToFirst();
                        // count(*) always returns exactly one row.
                        orderCount = cursor.getInt(0);
                    }
                    database.setTransactionSuccessful();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    database.endTransaction();
                }
                return orderCount;
            }

            @Override
            protected void onPostExecute(Integer orderCount) {
                // Only orderCount is called; callback(Boolean) is never used here.
                callback.orderCount(orderCount);
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }


    /**
     * Both methods must be implemented even when a caller needs only one.
     */
    public interface Callback<T> {
        void callback(Boolean result);

        void orderCount(int orderCount);
    }

}
