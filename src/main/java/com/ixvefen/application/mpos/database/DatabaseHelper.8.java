package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ComboGroup;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.ProductLine;
import com.ixvefen.application.mpos.models.ProductModifier;
import java.util.ArrayList;
import java.util.List;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteOpenHelper;

/**
 * SQLCipher-backed helper for stock, modifier, combo and membership tables. Each write method runs
 * its whole loop in one transaction, so a list is stored completely or not at all.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Handle used by the modifier and combo writers instead of opening one. It must be non-null
     * before any of them is called, or beginTransaction throws before the try block.
     */
    SQLiteDatabase database;

    public List<Integer> updateStockLevelOnVoidOrder(List<OrderLineItem> itemList) throws Exception {
        List<Integer> IDList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase("DATABASE_PASSWORD");
        db.beginTransaction();

        try {
            for (OrderLineItem item : itemList) {
                Product product = getStockLevel(item.getProductID(), item.getVariantID());
                ContentValues newInventory = new ContentValues();
                // The products amount is captured here, before product is reassigned to the batch
                // stock level below. Moving this line after the batch block would base the
                // products amount on the batch amount. Example: stock 10, void quantity 2 gives
                // 12.
                newInventory.put("inventoryAmount", (product.getInventoryAmount() + item.getVoidQuantity().doubleValue()));

                // -1 marks an item without a batch. Any other value also adjusts the matching
                // batchProductVariants row by the same quantity, and the products row is updated
                // either way.
                if (item.getBatchVariantID() != -1) {
                    product = getProductGroupStockLevel(item.getBatchVariantID(), item.getProductID());
                    ContentValues newBatchInventory = new ContentValues();
                    newBatchInventory.put("inventory", (product.getInventoryAmount() + item.getVoidQuantity().doubleValue()));
                    int affectedRows = db.update("batchProductVariants", newBatchInventory,
                            "productID = ? AND batchVariantID = ? ",
                            new String[]{item.getProductID() + "", item.getBatchVariantID() + ""});
                }
                int affectedRows = db.update("products", newInventory,
                        "productID = ? AND variantID = ? ",
                        new String[]{item.getProductID() + "", item.getVariantID() + ""});
                if (!(affectedRows > 0)) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }

                IDList.add(item.getProductID());
            }
            // Reached only if every item succeeded. Any exception skips it, so endTransaction
            // rolls back every row this call wrote, while the IDs gathered before the failure are
            // still returned.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return IDList;
    }

    public List<Integer> updateStockLevelOnOrder(List<OrderItem> itemList) throws Exception {
        List<Integer> IDList = new ArrayList<>();
        SQLiteDatabase db = this.getWritableDatabase("DATABASE_PASSWORD");
        db.beginTransaction();

        try {
            for (OrderItem item : itemList) {
                Product product = getStockLevel(item.getProductID(), item.getVariantID());

                ContentValues newInventory = new ContentValues();
                // Ordering subtracts stock. Example: stock 10, 3 ordered gives 7. Nothing here
                // stops the result from going below zero.
                newInventory.put("inventoryAmount", (product.getInventoryAmount() - item.getQuantityOrdered()));

                if (item.getBatchVariantID() != -1) {
                    product = getProductGroupStockLevel(item.getBatchVariantID(), item.getProductID());
                    ContentValues newBatchInventory = new ContentValues();
                    newBatchInventory.put("inventory", (product.getInventoryAmount() - item.getQuantityOrdered()));
                    int affectedRows = db.update("batchProductVariants", newBatchInventory,
                            "productID = ? AND batchVariantID = ? ",
                            new String[]{item.getProductID() + "", item.getBatchVariantID() + ""});
                }

                int affectedRows = db.update("products", newInventory,
                        "productID = ? AND variantID = ? ",
                        new String[]{item.getProductID() + "", item.getVariantID() + ""});
                if (!(affectedRows > 0)) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("products not updated"));
                }

                IDList.add(item.getProductID());
            }
            // Any exception in the loop skips this line, so all stock changes from this call are
            // rolled back together.
            db.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            db.endTransaction();
        }
        return IDList;
    }

    /**
     * Returns null when no products row matches the product and variant. If several rows match,
     * the last row read wins.
     */
    public static Product getStockLevel(int productID, int variantID) {
        Cursor cursor = null;
        Product product = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("products", null,
                    "productID = ? AND variantID = ? ",
                    new String[]{productID + "", variantID + ""},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        product = new Product();
                        product.setInventoryAmount(cursor.getDouble(cursor.getColumnIndex("inventoryAmount")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return product;
    }

    /**
     * Same contract as getStockLevel, but it reads the inventory column of batchProductVariants.
     * Note the argument order: batch first, product second.
     */
    public static Product getProductGroupStockLevel(int batchVariantID, int productID) {
        Cursor cursor = null;
        Product product = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("batchProductVariants", null,
                    "productID = ? AND batchVariantID = ? ",
                    new String[]{productID + "", batchVariantID + ""},
                    null);

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        product = new Product();
                        product.setInventoryAmount(cursor.getDouble(cursor.getColumnIndex("inventory")));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) {
                cursor.close();
            }
        }
        return product;
    }

    /**
     * Links each modifier to the group. The returned list holds every modifier ID the loop
     * reached, whether or not its insert stored a row.
     */
    public List<Integer> addModifierInGroupMap(List<Modifier> obj, int groupID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newInventory = null;
        List<Integer> IDList = new ArrayList<>();
        database.beginTransaction();

        try {
            for (Modifier json : obj) {
                newInventory = new ContentValues();
                newInventory.put("modifierID", json.getModifierID());
                newInventory.put("modifierGroupID", groupID);
                database.insert("modifierGroupsMap", null, newInventory);
                IDList.add(json.getModifierID());
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        return IDList;
    }

    /**
     * Maps one modifier to many product/variant pairs, taking price and remarks from each entry.
     */
    public void addModifierInProduct(List<ProductModifier> obj, int modifierID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newInventory = null;
        database.beginTransaction();

        try {
            for (ProductModifier json : obj) {
                newInventory = new ContentValues();
                newInventory.put("productID", json.getProductID());
                newInventory.put("modifierID", modifierID);
                newInventory.put("variantID", json.getVariantID());
                newInventory.put("modifierPrice", json.getModifierPrice());
                newInventory.put("remarks", json.getRemarks());
                database.insert("modifierProdMap", null, newInventory);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Inverse of addModifierInProduct: one product/variant gets many modifiers. Unlike the other
     * writers, a failure is logged here before the rollback.
     */
    public void addProductModifiers(List<Modifier> obj, int productID, int variantID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newInventory = null;
        database.beginTransaction();

        try {
            for (Modifier json : obj) {
                newInventory = new ContentValues();
                newInventory.put("productID", productID);
                newInventory.put("modifierID", json.getModifierID());
                newInventory.put("variantID", variantID);
                newInventory.put("modifierPrice", Double.valueOf(json.getModifierPrice()));
                newInventory.put("remarks", json.getRemarks());
                // The insert returns the new row ID, or -1 when no row was stored.
                long z = database.insert("modifierProdMap", null, newInventory);

                ErrorHelper.LogE("TAG", "" + z);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Deletes one group/modifier pair per entry. A pair that is already absent only logs a warning
     * and does not abort the batch.
     */
    public void removeModifierInGroupMap(List<Modifier> obj, int groupID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newInventory = null;
        database.beginTransaction();

        try {
            for (Modifier json : obj) {
                newInventory = new ContentValues();
                newInventory.put("modifierID", json.getModifierID());
                int affectedRows = database.delete("modifierGroupsMap", "modifierGroupID = ? AND modifierID = ? ",
                        new String[]{groupID + "", json.getModifierID() + ""});
                if (!(affectedRows > 0)) {
                    ErrorHelper.LogW("DatabaseHelper", new Exception("modifierGroupsMap not updated"));
                }
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Removes the modifier from every variant of each listed product, because the filter has no
     * variantID.
     */
    public void removeModifierFromProduct(List<Product> obj, int modifierID) throws Exception {
        SQLiteDatabase database = this.database;
        database.beginTransaction();

        try {
            for (Product json : obj) {
                int affectedRows = database.delete("modifierProdMap", "modifierID = ? AND productID = ? ",
                        new String[]{modifierID + "", json.getProductID() + ""});
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Clears all modifier links of the product across all its variants.
     */
    public void removeModifiers(int productID) throws Exception {
        SQLiteDatabase database = this.database;
        database.beginTransaction();

        try {
            int affectedRows = database.delete("modifierProdMap", "productID = ? ",
                    new String[]{productID + ""});

            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
    }

    /**
     * Stores each product as a row of the combo group. It returns a ProductLine per row holding
     * the same values in the same order, so callers need not re-query.
     */
    public List<ProductLine> addComboProductMap(List<Product> obj, int comboGroupID, int comboProductID) throws Exception {
        SQLiteDatabase database = this.database;
        ContentValues newComboItem = null;
        List<ProductLine> combo = new ArrayList<>();
        database.beginTransaction();

        try {
            for (Product json : obj) {
                ProductLine comboItem = new ProductLine();
                comboItem.setProductID(json.getProductID());
                comboItem.setVariantID(json.getVariantID());
                comboItem.setItemQuantity(json.getQuantity());
                comboItem.setUnit(json.getSoldIn());
                comboItem.setProductName(json.getProductName());
                comboItem.setDefault(json.getDefault());
                comboItem.setProductPrice(json.getProductPrice());
                comboItem.setSellingPrice(json.getSellingPrice());

                // Copies quantity into itemQuantity on the caller's own Product objects, so
                // callers see the change after the call.
                json.setItemQuantity(json.getQuantity());
                json.setDefault(json.getDefault());

                newComboItem = new ContentValues();
                newComboItem.put("comboProductID", comboProductID);
                newComboItem.put("comboGroupID", comboGroupID);
                newComboItem.put("productID", json.getProductID());
                newComboItem.put("variantID", json.getVariantID());
                // The UNIT column is filled from the product's sold-in unit.
                newComboItem.put("UNIT", json.getSoldIn());
                newComboItem.put("itemQuantity", json.getQuantity());
                newComboItem.put("isDefault", json.getDefault());
                newComboItem.put("productPrice", json.getProductPrice());
                newComboItem.put("sellingPrice", json.getSellingPrice());

                database.insert("comboGroupsProdMap", null, newComboItem);
                combo.add(comboItem);
            }
            database.setTransactionSuccessful();
        } catch (Exception e) {
        } finally {
            database.endTransaction();
        }
        return combo;
    }

    /**
     * Returns only COMBO products sorted by name. "All Items", in any letter case, ignores both
     * category filters. Otherwise both categoryID and subCategoryID must match.
     */
    public List<Product> getComboProductList(String productType, int categoryID, int subCategoryID) {
        SQLiteDatabase database = this.getReadableDatabase("DATABASE_PASSWORD");
        List<Product> products = new ArrayList<>();
        Cursor cursor = null;

        try {
            // Column list of products, so every column is copied into the Product by name as a
            // string.
            List<String> structure = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");
            cursor = (productType.equalsIgnoreCase("All Items") ? database.query("products", null, "productType = ? ",
                            new String[]{"COMBO"}, null, null,
                            "productName ASC ")
                    : database.query("products", null, "productType = ? AND categoryID = ? AND " + "subCategoryID = ?",
                    new String[]{"COMBO", categoryID + "", subCategoryID + ""},
                    null, null,
                    "productName ASC "));

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Product product = new Product();

                        for (String item : structure) {
                            product.setField(item, StringUtils.checkNull(
                                    cursor.getString(
                                            cursor.getColumnIndex(item))));
                        }
                        products.add(product);
                    } while (cursor.moveToNext());
                }
                ErrorHelper.LogE("SEARCHEND : ", "" + System.currentTimeMillis());
            }
        } catch (Exception e) {
            ErrorHelper.LogW("DatabaseHelper", e);
        } finally {
            if (cursor != null && !cursor.isClosed())
                cursor.close();
        }
        return products;
    }

    /**
     * Returns the products of one combo group joined with their products rows. Both IDs arrive as
     * strings and are bound directly as query arguments.
     */
    public List<Product> getComboGroupProductList(String productID, String comboGroupID) {
        SQLiteDatabase database = this.getReadableDatabase("DATABASE_PASSWORD");
        List<Product> line = new ArrayList<>();
        try {
            Cursor cursor = database.rawQuery("Select * from comboGroupsProdMap inner join products on comboGroupsProdMap.productID = products.productID where comboGroupsProdMap.comboGroupID = ? AND comboGroupsProdMap.comboProductID = ?",
                    new String[]{comboGroupID, productID});

            List<String> structure = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Product product = new Product();
                        for (String item : structure) {
                            // photoLocation is read as a blob because it holds bytes, not text.
                            if (item.equalsIgnoreCase("photoLocation"))
                                product.setPhotoLocation(cursor.getBlob(cursor.getColumnIndex("photoLocation")));
                            else {
                                product.setField(item, StringUtils.checkNull(
                                        cursor.getString(cursor.getColumnIndex(item))));

                                // A comboGroupID that is not a number throws here. The catch then
                                // returns only the products added so far.
                                product.setComboGroupID(Integer.parseInt(comboGroupID));
                            }
                        }
                        // These map columns are written after the column loop, so they are the
                        // last values set for quantity, default flag and prices.
                        product.setField("quantity",
                                StringUtils.checkNull(cursor.getString(
                                        cursor.getColumnIndex("itemQuantity"))));
                        product.setField("isDefault",
                                StringUtils.checkNull(cursor.getString(
                                        cursor.getColumnIndex("isDefault"))));
                        product.setField("productPrice",
                                StringUtils.checkNull(cursor.getString(
                                        cursor.getColumnIndex("productPrice"))));
                        product.setField("sellingPrice",
                                StringUtils.checkNull(cursor.getString(
                                        cursor.getColumnIndex("sellingPrice"))));

                        product.setUnit(product.getUnit());
                        line.add(product);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return line;
    }

    /**
     * A null database falls back to a readable handle. Groups are ordered by comboGroupID and
     * capped at 5000 rows.
     */
    public List<ComboGroup> getProductSet(SQLiteDatabase database, int comboProductID) {
        ErrorHelper.LogD("COMBO_START2", "" + System.currentTimeMillis());
        database = database == null ? this.getReadableDatabase("DATABASE_PASSWORD") : database;
        List<ComboGroup> line = new ArrayList<>();
        try {
            // The COMBO_START2/COMBO_START3 timestamps bracket this query and the nested product
            // lookups, so their gap measures the whole combo load.
            Cursor cursor = database.query("comboGroups", null, "comboProductID =?", new String[]{comboProductID + ""}, null, null, "comboGroupID", "5000");
            List<String> structure = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("comboGroups");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        ComboGroup set = new ComboGroup();

                        for (String item : structure) {
                            set.setField(item, StringUtils.checkNull(
                                    cursor.getString(cursor.getColumnIndex(item))));

                            // Runs one extra query per group to attach its products, so the cost
                            // grows with the number of groups. That nested query opens its own
                            // readable handle rather than using the one passed in.
                            if (item.equalsIgnoreCase("comboGroupID")) {
                                set.setProducts(getComboGroupProductList(String.valueOf(comboProductID),
                                        cursor.getString(cursor.getColumnIndex(item))));
                            }
                        }
                        line.add(set);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        ErrorHelper.LogD("COMBO_START3", "" + System.currentTimeMillis());

        return line;
    }

    /**
     * Membership entries joined with products. A null database falls back to a readable handle.
     */
    public List<Product> getMembershipItems(SQLiteDatabase database, int membershipID, int membershipVariantID) {
        database = database == null ? this.getReadableDatabase("DATABASE_PASSWORD") : database;
        List<Product> items = new ArrayList<>();

        try {
            Cursor cursor = database.rawQuery("Select * from membershipItem inner join products on membershipItem.productID = products.productID where membershipItem.membershipID = ? AND membershipItem.membershipVariantID = ? ",
                    new String[]{
                            String.valueOf(membershipID),
                            String.valueOf(membershipVariantID)});

            // Only membershipItem column names are copied, so product columns from the join are
            // not set except through matching names.
            List<String> structure = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("membershipItem");

            if (cursor != null && cursor.getCount() > 0) {
                if (cursor.moveToFirst()) {
                    do {
                        Product product = new Product();
                        for (String item : structure) {
                            product.setField(item,
                                    StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(item))));
                        }
                        // The membership price column overrides whatever productPrice the column
                        // loop set.
                        product.setProductPrice(cursor.getDouble(cursor.getColumnIndex("price")));
                        items.add(product);
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return items;
    }
}
