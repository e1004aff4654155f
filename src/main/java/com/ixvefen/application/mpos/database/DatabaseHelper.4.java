package com.ixvefen.application.mpos.database;

import android.app.Activity;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import com.ixvefen.application.mpos.activities.BrandActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;
import org.apache.commons.lang.ArrayUtils;

/**
 * SQLCipher-backed helper whose queries here all read the "products" table and return cursors or
 * Product lists for the catalogue screens.
 */
public class DatabaseHelper extends SQLiteOpenHelper {

    /**
     * Returns an open cursor that the caller must close. startIndex becomes the SQL offset and
     * lastIndex the row count, not an end position. Whether the whereClause/selectionArgs1 pair or
     * the selection/selectionArgs pair is used depends only on productType in the switch below.
     */
    public Cursor getSortedDataForSubCategory(Context context, String productType, int categoryId, int subCategoryId,
                  SQLiteDatabase database, long lastIndex, long startIndex, String selectedProduct, Boolean assignMode, boolean combineProduct) throws Exception {


        Cursor cursor = null;
        // whereClause/selectionArgs1 are used for category queries, selection/selectionArgs for "All Items"/"All Services"
        String whereClause = null;
        String[] selectionArgs = null;
        String selection = null;
        String[] selectionArgs1 = null;

        // From MainActivity both filter sets are built, and every path through this branch ends up
        // requiring isSellableOnPOS = 1.
        if (context instanceof MainActivity) {
            // With "All Items" the category filter carries no productType condition.
            boolean hasItemSelected = selectedProduct.equalsIgnoreCase("All Items");
            if (hasItemSelected) {
                whereClause = "categoryID=? ";
                // A positive categoryId with subCategoryId -1 means the whole category. Any other
                // combination, including a categoryId of 0 or -1, binds both ids and matches them
                // exactly.
                if (categoryId > 0 && subCategoryId == -1) {
                    selectionArgs1 = new String[]{categoryId + ""};
                } else {
                    whereClause = "categoryID=? AND subCategoryID= ? ";
                    selectionArgs1 = new String[]{categoryId + "", subCategoryId + ""};
                }
            } else {
                selection = "productType = ? ";
                selectionArgs = new String[]{String.valueOf(selectedProduct)};
                if (categoryId > 0 && subCategoryId == -1) {
                    whereClause = "categoryID=? ";
                    selectionArgs1 = new String[]{categoryId + ""};
                } else {
                    whereClause = "categoryID=? AND subCategoryID= ? AND productType = ? ";
                    selectionArgs1 = new String[]{categoryId + "", subCategoryId + "", selectedProduct};
                }
            }
            if (context instanceof MainActivity) {
                // When zero-quantity items are hidden, only "OTHER" and "All Items" get the stock
                // condition. Other product types just get the sellable check.
                if (!AppPreferences.getZeroQuantityShow(context)) {
                    if (selectedProduct.equalsIgnoreCase("OTHER")
                            || selectedProduct.equalsIgnoreCase("All Items")) {
                        // This keeps "OTHER" rows only when inventoryAmount > 0 and keeps every
                        // non-"OTHER" row whatever its stock. With four rows (OTHER/0, OTHER/3,
                        // COMBO/0, MODIFIER/0), only OTHER/0 is dropped.
                        whereClause = whereClause + " AND ((productType= ? AND inventoryAmount> ?) OR productType!= ? ) AND isSellableOnPOS = ?";
                        // The values are listed in the same order as the four placeholders just
                        // appended: "OTHER", "0", "OTHER", "1".
                        selectionArgs1 = CommonUtils.combine(selectionArgs1, new String[]{"OTHER", "0", "OTHER", "1"});
                        if (selection != null)
                            selection = selection + " AND ((productType= ? AND inventoryAmount> ?) OR productType!= ? ) AND isSellableOnPOS = ?";
                        else
                            selection = "((productType= ? AND inventoryAmount> ?) OR productType!= ? ) AND isSellableOnPOS = ?";
                        if (selectionArgs != null)
                            selectionArgs = CommonUtils.combine(selectionArgs, new String[]{"OTHER", "0", "OTHER", "1"});
                        else
                            selectionArgs = new String[]{"OTHER", "0", "OTHER", "1"};


                    } else {
                        whereClause = whereClause + " AND isSellableOnPOS = ?";
                        selectionArgs1 = CommonUtils.combine(selectionArgs1, new String[]{"1"});
                        if (selection != null)
                            selection = selection + " AND isSellableOnPOS = ?";
                        else
                            selection = "isSellableOnPOS = ?";
                        if (selectionArgs != null)
                            selectionArgs = CommonUtils.combine(selectionArgs, new String[]{"1"});
                        else
                            selectionArgs = new String[]{"1"};
                    }
                } else {
                    // The sellable filter applies even when zero-quantity items are shown.
                    if (context instanceof MainActivity) {
                    whereClause = whereClause + " AND isSellableOnPOS = ?";
                    selectionArgs1 = CommonUtils.combine(selectionArgs1, new String[]{"1"});
                    if (selection != null)
                        selection = selection + " AND isSellableOnPOS = ?";
                    else
                        selection = "isSellableOnPOS = ?";
                    if (selectionArgs != null)
                        selectionArgs = CommonUtils.combine(selectionArgs, new String[]{"1"});
                    else
                        selectionArgs = new String[]{"1"};}
                }
            }

        } else {
            // Assign mode ignores productType and combineProduct and always pages by productID.
            if (assignMode) {
                return getCursorForAssign(selectedProduct, categoryId, subCategoryId, database, lastIndex, startIndex);
            }
            // These defaults remain only when productType is "All Items"/"All Services" and
            // combineProduct is false.
            selectionArgs = new String[]{selectedProduct};
            selection = "productType = ?";
            if (combineProduct) {
                List<String> productTypeList = new ArrayList<>();
                String inCondition = "productType = ? ";
                if (selectedProduct.equalsIgnoreCase("All Items")) {
                    productTypeList.add("OTHER");
                    productTypeList.add("MODIFIER");
                    // The two placeholders match the two list entries. Adding a type to the list
                    // needs another "?".
                    inCondition = "productType IN(?,?)";
                }else
                    productTypeList.add(selectedProduct);

                // This branch tests productType, not selectedProduct. The where pair is cleared
                // because the switch uses selection for "All Items".
                if (productType.equalsIgnoreCase("All Items")) {
                    selection = "isInventoryManaged = ? " + " AND " + inCondition;
                    selectionArgs = new String[]{"1"};
                    selectionArgs = (String[]) ArrayUtils.addAll(selectionArgs, productTypeList.toArray(new String[productTypeList.size()]));
                    whereClause = null;
                    selectionArgs1 = null;
                } else if (categoryId > 0 && subCategoryId == -1) {
                    whereClause = "categoryID=? AND isInventoryManaged = ?" +" AND "+ inCondition;
                    selectionArgs1 = new String[]{categoryId + "", "1"};
                    selectionArgs1 = (String[]) ArrayUtils.addAll(selectionArgs1, productTypeList.toArray(new String[productTypeList.size()]));
                } else {
                    whereClause = "categoryID=? AND subCategoryID= ? AND isInventoryManaged = ?" +" AND "+ inCondition;
                    selectionArgs1 = new String[]{categoryId + "", subCategoryId + "", "1"};
                    selectionArgs1 = (String[]) ArrayUtils.addAll(selectionArgs1, productTypeList.toArray(new String[productTypeList.size()]));
                }
            }else if (categoryId > 0 && subCategoryId == -1) {
                // IN (?) with one argument behaves like productType = ?.
                whereClause = "categoryID=? AND productType IN (?)";
                selectionArgs1 = new String[]{categoryId + "", selectedProduct + ""};
            } else {
                whereClause = "categoryID=? AND subCategoryID= ? AND productType IN (?)";
                selectionArgs1 = new String[]{categoryId + "", subCategoryId + "", selectedProduct + ""};
            }
        }
        ErrorHelper.LogI("RENDERING DATABASE1", "SELCTIONARGS" + selection);
        ErrorHelper.LogI("RENDERING DATABASE2", "SELCTIONARGS" + selectionArgs1);
        ErrorHelper.LogI("RENDERING DATABASE3", "SELCTIONARGS" + whereClause);
        ErrorHelper.LogI("RENDERING DATABASE4", "SELCTIONARGS" + selectionArgs1);
        ErrorHelper.LogI("Loading Start", System.currentTimeMillis() + "");
        // Sort values 0 to 5 choose the ordering. Any other value falls back to the productID
        // order of case 0.
        switch (AppPreferences.getSortValue(QBApp.getInstance())) {
            case 0:
                // "All Items"/"All Services" go through queryWithLimit with
                // selection/selectionArgs. Every other productType uses database.query with
                // whereClause/selectionArgs1.
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services")) {
                    // The limit string is "offset,count". For example, startIndex 40 and lastIndex
                    // 20 give "40,20", which skips 40 rows and returns up to 20. The cast makes
                    // "10" sort after "9".
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CAST (productID AS INTEGER) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                }else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CAST (productID AS INTEGER) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            case 1:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services")){
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "productName COLLATE NOCASE ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                }
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "productName COLLATE NOCASE ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));

                break;
            case 2:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "productName COLLATE NOCASE DESC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "productName COLLATE NOCASE DESC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            case 3:
                // The cast orders prices numerically even when they are stored as text.
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CAST (price AS DOUBLE) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CAST (price AS DOUBLE) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            case 4:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CAST (price AS DOUBLE) DESC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CAST (price AS DOUBLE) DESC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            case 5:
                // Rows with sortOrder below 1 go last, and each group is ordered by sortOrder. The
                // values 3, 0, 1, -1 come out as 1, 3, -1, 0.
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CASE WHEN sortOrder<1 then 1 else 0 end,sortOrder",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CASE WHEN sortOrder<1 then 1 else 0 end,sortOrder",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
            default:
                if (productType.equalsIgnoreCase("All Items") || productType.equalsIgnoreCase("All Services"))
                    cursor = queryWithLimit("products", null, selection, selectionArgs, "CAST (productID AS INTEGER) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                else
                    cursor = database.query("products", null, whereClause, selectionArgs1, null,
                        null, "CAST (productID AS INTEGER) ASC",String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
                break;
        }

        // The cursor is left open for the caller.
        ErrorHelper.LogI("RENDERING-002", "" + cursor.getCount());
        return cursor;
    }

    /**
     * Builds a paged productID-ordered query for assign mode. categoryId -1 means no category
     * filter.
     */
    public Cursor getCursorForAssign(String selectedProduct, int categoryId, int subCategoryId,
                                     SQLiteDatabase database, long lastIndex, long startIndex) throws Exception {
        String whereClause = null;
        String[] selectionArgs = null;
        // With no category and "All Items", no filter is applied, so COMBO rows are included.
        if (selectedProduct.equalsIgnoreCase("All Items") && categoryId == -1) {
            selectionArgs = null;
        } else if (categoryId == -1) {
            whereClause = "productType = ?";
            selectionArgs = new String[]{selectedProduct};
        } else {
            if (selectedProduct.equalsIgnoreCase("All Items")) {
                // subCategoryId is always bound here, so -1 matches only rows stored with
                // subCategoryID -1.
                whereClause = "productType != ? AND categoryID = ? AND subCategoryID = ? ";
                selectionArgs = new String[]{"COMBO", categoryId + "", subCategoryId + ""};
            } else {
                whereClause = "productType = ? AND categoryID = ? AND subCategoryID = ? ";
                selectionArgs = new String[]{selectedProduct, categoryId + "", subCategoryId + ""};

            }
        }
        // The offset/count limit string has the same meaning as in getSortedDataForSubCategory.
        Cursor cursor = queryWithLimit("products", null, whereClause, selectionArgs, "CAST (productID AS INTEGER) ASC",
                String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
        return cursor;
    }

    /**
     * Reads a fixed set of product columns into Product objects. All failures are caught, so it
     * never throws and may return an empty or partial list.
     */
    public List<Product> getProductTesting(String productType, int categoryId, long startIndex, long lastIndex,Activity activity) {
        SQLiteDatabase database = getReadableDatabase("YOUR_DATABASE_PASSPHRASE");
        Cursor cursor = null;
        String whereClause = null;
        String[] selectionArgs = null;
        List<Product> listProduct = new LinkedList<Product>();
        // The read runs inside a transaction. It is marked successful only when at least one row
        // was read.
        database.beginTransaction();
        try {
            if (productType.equalsIgnoreCase("All Items")) {
                selectionArgs=null;
                if(activity instanceof BrandActivity){
                    whereClause = "productType != ? ";
                    selectionArgs = new String[]{"COMBO"};
                }

                // The "All Items" path ignores categoryId, startIndex and lastIndex and returns at
                // most the first 50000 rows. Only BrandActivity excludes COMBO here.
                cursor = queryWithLimit("products", null, whereClause, selectionArgs, "CAST (productID AS INTEGER) ASC",String.valueOf(50000));
            } else {
                whereClause = "categoryID=? AND productType != ? ";
                selectionArgs = new String[]{categoryId + "", "COMBO"};
                // The category path excludes COMBO for every activity and pages with
                // "startIndex,lastIndex" as offset and count.
                cursor = database.query("products", null, whereClause, selectionArgs, null,
                        null, "CAST (productID AS INTEGER) ASC", String.valueOf(startIndex) + "," + String.valueOf(lastIndex));
            }


            if (cursor != null) {
                if (cursor.getCount() > 0) {
                    Product product;
                    while (cursor.moveToNext()) {
                        product = new Product();
                        product.setProductID(cursor.getInt(cursor.getColumnIndex("productID")));
                        product.setVariantID(cursor.getInt(cursor.getColumnIndex("variantID")));
                        product.setProductName(cursor.getString(cursor.getColumnIndex("productName")));
                        product.setTaxIds(cursor.getString(cursor.getColumnIndex("taxIDs")));
                        product.setAdditionalChargeIds(cursor.getString(cursor.getColumnIndex("additionalChargeIDs")));
                        product.setBrandID(cursor.getInt(cursor.getColumnIndex("brandID")));
                        product.setBrandName(cursor.getString(cursor.getColumnIndex("brandName")));
                        product.setCategoryID(cursor.getInt(cursor.getColumnIndex("categoryID")));
                        product.setCategoryName(cursor.getString(cursor.getColumnIndex("categoryName")));
                        product.setSubCategoryID(cursor.getInt(cursor.getColumnIndex("subCategoryID")));
                        product.setSubCategoryName(cursor.getString(cursor.getColumnIndex("subCategoryName")));
                        product.setSkus(cursor.getString(cursor.getColumnIndex("sku")));
                        product.setBarcode(cursor.getString(cursor.getColumnIndex("barcode")));
                        product.setProductType(cursor.getString(cursor.getColumnIndex("productType")));
                        listProduct.add(product);
                    }
                    database.setTransactionSuccessful();
                }
            }

        } catch (Exception e) {
            // The exception is logged and dropped, and products already added stay in the returned
            // list.
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed()) {
                    cursor.close();
                }
            }
            // The cursor is closed before the transaction ends, even after an exception.
            database.endTransaction();
        }
        ErrorHelper.LogE("LOADING_RETURN", ""+System.currentTimeMillis());
        return listProduct;

    }

    /**
     * Counts products for the given types and category. An empty types array returns 0 without
     * querying.
     */
    public int getProductCount(Context context,String[] types,int categoryId,int subCategoryId) {
        SQLiteDatabase database = getReadableDatabase("YOUR_DATABASE_PASSPHRASE");
        Cursor cursor=null;
        if(types.length>0) {
            try {
                    int count=0;
                    StringBuilder query=null;
                    String categoryExpand="";
                    if(context instanceof MainActivity){
                        // Only types[0] decides whether out-of-stock rows are excluded, and only
                        // from MainActivity with zero-quantity items hidden.
                        if(!AppPreferences.getZeroQuantityShow(context)&&types[0].equalsIgnoreCase("OTHER")) {
                            categoryExpand= "inventoryAmount> 0";
                        }
                    }

                    // When types[0] is "All Items", no productType filter is applied and every
                    // entry of types is ignored.
                    if(!types[0].equalsIgnoreCase("All Items")) {
                        String categoryIdCls="categoryID = "+categoryId;
                        String subCatIdCls="subCategoryID = "+subCategoryId;
                        if (categoryId != -1) {
                            // One placeholder per type, so three types give "?,?,?" and types is
                            // passed as the bound arguments.
                            String placeholders = TextUtils.join(",", Collections.nCopies(types.length, "?"));
                            if (subCategoryId == -1)
                              cursor= database.rawQuery("SELECT * from products WHERE productType IN (" + placeholders + ") AND " + categoryIdCls + (!StringUtils.isEmpty(categoryExpand) ? "AND " + categoryExpand : " "), types);
                            else
                              cursor= database.rawQuery("SELECT * from products WHERE productType IN (" + placeholders + ") AND " +categoryIdCls + " AND " + subCatIdCls + (!StringUtils.isEmpty(categoryExpand) ? "AND " + categoryExpand : " "), types);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    // With a category, the count is the number of rows fetched.
                                    // Without one, line 323 uses COUNT(*) and reads the single
                                    // result column.
                                    count = cursor.getCount();
                                }
                                // The finally block still closes the cursor after this return,
                                // since count has already been read.
                                return count;
                            } else return 0;
                        } else {
                            String placeholders = TextUtils.join(",", Collections.nCopies(types.length, "?"));
                            query= new StringBuilder("SELECT COUNT (*) FROM products WHERE productType IN (" + placeholders + ")");
                            cursor = database.rawQuery(query.append(!StringUtils.isEmpty(categoryExpand)?"AND "+categoryExpand:" ").toString(),types);
                            if (cursor != null) {
                                if (cursor.getCount() > 0) {
                                    cursor.moveToFirst();
                                    count = cursor.getInt(0);
                                }
                                return count;
                            } else return 0;
                        }
                    }
                     else {
                        if(categoryId==-1)
                            query = new StringBuilder("SELECT * from products"+(!StringUtils.isEmpty(categoryExpand)?" WHERE "+categoryExpand:" "));
                        else{
                            if(subCategoryId==-1)
                                query = new StringBuilder("SELECT * from products WHERE categoryID = "+categoryId+(!StringUtils.isEmpty(categoryExpand)?" AND "+categoryExpand:" "));
                            else
                                query = new StringBuilder("SELECT * from products WHERE categoryID = "+categoryId+" AND subCategoryID = "+subCategoryId+(!StringUtils.isEmpty(categoryExpand)?" AND "+categoryExpand:" "));
                        }

                        cursor =database.rawQuery(query.toString(),null);
                        if (cursor != null) {
                            if (cursor.getCount() > 0) {
                                count = cursor.getCount();
                            }
                            return count;
                        } else return 0;
                    }




            } catch (Exception ex) {
                ErrorHelper.LogW("DatabaseHelper", ex);
                ErrorHelper.LogD("Exception", ex.getMessage());
                // Any failure returns 0, the same value as an empty result.
                return 0;
            } finally {
                if (cursor != null) {
                    if (!cursor.isClosed()) {
                        cursor.close();
                    }
                }

            }
        }
        else return 0;
    }
}
