/*
 * Replaces the locally stored product bundles with the list from a server JSON response, and reads
 * one bundle back by ID. storeInDB first empties productBundles and productBundleMap and removes
 * every BUNDLE row from products. Then, for each element of "data", it writes the productList
 * entries to productBundleMap, a Product built by storeProduct, and finally the bundle row itself.
 * Map and bundle rows copy only keys matching their table's column names, as strings, while the
 * product is assembled field by field with defaults for absent keys. getBundleDetails rebuilds a
 * ProductBundle from the productBundles table.
 */
package com.ixvefen.application.mpos.database

import android.content.ContentValues
import android.database.Cursor

import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.Product
import com.ixvefen.application.mpos.models.ProductBundle

import kotlin.jvm.JvmStatic

import org.json.JSONArray
import org.json.JSONObject

object ProductBundleStore {

    @JvmStatic
    @Throws(Exception::class)
    fun storeInDB(json: JSONObject) {
        val db = DatabaseHelper.getsInstance(QBApp.getInstance())
        db.deleteTable("productBundles")
        db.deleteTable("productBundleMap")
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productType = ? ", arrayOf("BUNDLE"))
        val productBundlesArr = json.optJSONArray("data")
        if (productBundlesArr != null) {
            val bundleColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("productBundles")
            for (i in 0 until productBundlesArr.length()) {
                // A non-object element makes this cast throw and ends the run, leaving earlier
                // bundles stored.
                val bundle = productBundlesArr.get(i) as JSONObject
                val cv = ContentValues()
                for (columnName in bundleColumns) {
                    if (bundle.has(columnName)) {
                        cv.put(columnName, bundle.getString(columnName))
                    }
                }
                // getJSONArray throws when productList is absent, so such a bundle aborts the
                // whole run; an empty list only skips the map insert.
                val bundlesArr = bundle.getJSONArray("productList")                  //GETTING BUNDLE LIST
                if (bundlesArr != null && bundlesArr.length() > 0) {
                    storeBundlesMapInDB(bundlesArr)
                }
                storeProduct(bundle)
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("productBundles", cv)
                cv.clear()
            }
        } else {
            // Without a "data" array all three stores stay emptied and only an error report is
            // made.
            ErrorHelper.JsonMissing("ParseProductBundles", "productBundles")
        }
    }

    fun getBundleDetails(bundleID: Int): ProductBundle {
        val mProductBundle = ProductBundle()
        var cursor: Cursor? = null
        try {
            val db = DatabaseHelper.getsInstance(QBApp.getInstance())
            cursor = db.query("productBundles", null, "bundleID = ?", arrayOf("" + bundleID), null)
            // Each matching row is applied in turn; with no match, or after a caught error, a
            // freshly constructed ProductBundle is returned.
            if (cursor != null && cursor.count > 0) {
                val productBundletables = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("productBundles")
                while (cursor.moveToNext()) {
                    for (column_name in productBundletables) {
                        mProductBundle.setField(column_name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column_name))))
                    }
                }
            }
        } catch (e: Exception) {
            ErrorHelper.LogW("ParseProductBundles", e)
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
        }
        return mProductBundle
    }


    /**
     * Each element becomes one productBundleMap row, linked to its bundle only through the columns
     * present among its own JSON keys.
     */
    @JvmStatic
    @Throws(Exception::class)
    fun storeBundlesMapInDB(bundleArray: JSONArray) {
        val mapColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("productBundleMap")
        for (i in 0 until bundleArray.length()) {
            val bundle = bundleArray.get(i) as JSONObject
            val cv = ContentValues()

            for (columnName in mapColumns) {
                if (bundle.has(columnName))
                    cv.put(columnName, bundle.getString(columnName))
            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("productBundleMap", cv)
            cv.clear()
        }
    }

    @Throws(Exception::class)
    fun storeProduct(productItem: JSONObject) {

        // bundleProductID and bundleName are required: getInt and getString throw when either key
        // is missing, and nothing here catches it, so storeInDB fails.
        val productID = productItem.getInt("bundleProductID");
        val productName = productItem.getString("bundleName");
        // Any positive priceIncludesTaxes counts as tax-inclusive; 0 or an absent key gives false.
        val priceInclusive = productItem.has("priceIncludesTaxes") && productItem.getInt("priceIncludesTaxes") > 0
        // -1 and the empty string stand for absent category, subcategory and variant values.
        val categoryID = if (productItem.has("categoryID")) productItem.getInt("categoryID") else -1
        val subCatID = if (productItem.has("subCategoryID")) productItem.getInt("subCategoryID") else -1
        val categoryName = if (productItem.has("categoryName")) productItem.getString("categoryName") else ""
        val subcategoryName = if (productItem.has("subCategoryName")) productItem.getString("subCategoryName") else ""
        val barcode = if (productItem.has("barcode")) productItem.getString("barcode") else ""
        val taxList = if (productItem.has("taxList")) productItem.getString("taxList") else "" //GETTING TAX LIST
        val chargeList = if (productItem.has("chargeList")) productItem.getString("chargeList") else "" //GETTING ADDITIONAL CHARGE LIST
        val printers = if (productItem.has("printerIDs")) productItem.getString("printerIDs") else "" //GETTING PRINTERS
        val imageLoc = if (productItem.has("imageLocation")) productItem.getString("imageLocation") else ""

        // Example: bundlePrice 10.0 with storePrices [{storeID 3, price 8.5}] yields 8.5 when the
        // current store is 3 and 10.0 otherwise; with no bundlePrice and no match the price is
        // 0.0.
        var productPrice = if (productItem.has("bundlePrice")) productItem.getDouble("bundlePrice") else 0.0
        //GETTING THE PRICE FOR THE CURRENT STORE, IF SET
        if (productItem.has("storePrices"))
            run {
                val productPriceArr = productItem.getJSONArray("storePrices")
                val pricesArrCount = productPriceArr.length()
                for (i in 0 until pricesArrCount) {
                    val priceItem = productPriceArr.getJSONObject(i)
                    // If several entries match the current store, the last one's price wins; a
                    // matching entry without a price leaves the earlier value.
                    if (priceItem.has("storeID") && priceItem.getInt("storeID") == StoreDbUtils.getStoreInfo().storeID) {
                        if (priceItem.has("price")) productPrice = priceItem.getDouble("price")
                    }
                }
            }

        //GETTING VARIANTID AND NAME, IF AVAILABLE
        val variantID = if (productItem.has("bundleVariantID")) productItem.getInt("bundleVariantID") else -1
        val variantName = if (productItem.has("bundleVariantName")) productItem.getString("bundleVariantName") else ""

        val mProduct = Product()
        mProduct.productID = productID
        mProduct.productName = productName
        mProduct.isPriceInclusive = priceInclusive
        mProduct.categoryID = categoryID
        mProduct.categoryName = categoryName
        mProduct.subCategoryID = subCatID
        mProduct.subCategoryName = subcategoryName
        mProduct.barcode = barcode
        mProduct.productPrice = productPrice
        mProduct.taxIds = taxList
        mProduct.additionalChargeIds = chargeList
        mProduct.variantID = variantID
        mProduct.variantName = variantName
        // Every bundle gets the fixed sale unit of 1 and "Piece".
        mProduct.soldIn = 1
        mProduct.soldInValue = "Piece"
        mProduct.printerIDs = printers
        mProduct.imageLocation = imageLoc
        // This type is what storeInDB's delete on products matches, so the next sync removes this
        // row before reinserting.
        mProduct.productType = "BUNDLE"
        // The product goes through ProductDao, unlike the map and bundle rows, which are inserted
        // directly.
        ProductDao.addProductItem(mProduct)
    }

}
