/*
 * Replaces the locally stored gift vouchers with the list from a server JSON response, and reads
 * one voucher back by product ID. storeInDB empties the giftVouchers table and every VOUCHER row
 * in products. It then writes a products row through storeProduct and a giftVouchers row for each
 * element of the "data" array. getGiftVoucher later rebuilds a GiftVoucher from that table. Only
 * JSON keys that match a column name of the target table are copied, and each value is stored as a
 * string.
 */
package com.ixvefen.application.mpos.database

import android.content.ContentValues
import android.database.Cursor

import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.GiftVoucher

import kotlin.jvm.JvmStatic

import org.json.JSONObject

object GiftVoucherStore {

    @JvmStatic
    @Throws(Exception::class)
    fun storeInDB(json: JSONObject) {
        val db = DatabaseHelper.getsInstance(QBApp.getInstance())
        // Clearing both places first makes each call a full replacement of the voucher data rather
        // than a merge.
        db.deleteTable("giftVouchers")
        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productType = ? ", arrayOf("VOUCHER"))
        val productTypesJArr = json.optJSONArray("data")
        if (productTypesJArr != null) {
            val giftVoucherColumns = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("giftVouchers")
            for (i in 0 until productTypesJArr.length()) {
                // A non-object element makes this cast throw, which ends the loop with earlier
                // vouchers already inserted and passes the exception to the caller.
                val giftVoucher = productTypesJArr.get(i) as JSONObject
                val cv = ContentValues()
                for (columName in giftVoucherColumns)
                    if (giftVoucher.has(columName))
                        cv.put(columName, giftVoucher.getString(columName))
                storeProduct(giftVoucher)
                DatabaseHelper.getsInstance(QBApp.getInstance()).insert("giftVouchers", cv)
                cv.clear()
            }
        } else {
            // Without a "data" array the tables stay emptied by the deletes above, and only an
            // error report is made.
            ErrorHelper.JsonMissing("ParseGiftVouchers", "productBundles")
        }
    }

    fun getGiftVoucher(productID: Int): GiftVoucher {
        val mGiftVoucher = GiftVoucher()
        var cursor: Cursor? = null
        try {
            val db = DatabaseHelper.getsInstance(QBApp.getInstance())
            cursor = db.query("giftVouchers", null, "giftVoucherProductID = ?", arrayOf("" + productID), null)
            // Each matching row is applied field by field in turn; with no match, or after a
            // caught query error, the caller gets a freshly constructed GiftVoucher.
            if (cursor != null && cursor.count > 0) {
                val productBundletables = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("giftVouchers")
                while (cursor.moveToNext()) {
                    for (column_name in productBundletables) {
                        mGiftVoucher.setField(column_name, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(column_name))))
                    }
                }
            }
        } catch (e: Exception) {
            ErrorHelper.LogW("ParseGiftVouchers", e)
        } finally {
            if (cursor != null) {
                if (!cursor.isClosed) {
                    cursor.close()
                }
            }
        }
        return mGiftVoucher
    }

    @Throws(Exception::class)
    fun storeProduct(productItem: JSONObject) {
        try {
            val columnNames = DatabaseHelper.getsInstance(QBApp.getInstance()).getColumnNames("products")
            val cv = ContentValues()
            for (key in columnNames) {
                if (productItem.has(key))
                    cv.put(key, productItem.getString(key))
                // A productPrice key is also stored under the price column.
                if (productItem.has("productPrice"))
                    cv.put("price", productItem.getString("productPrice"))
            }
            DatabaseHelper.getsInstance(QBApp.getInstance()).insert("products", cv)
            cv.clear()
        } catch (e: Exception) {
            // Errors are only logged, so a voucher whose products row fails still gets its
            // giftVouchers row from storeInDB.
            ErrorHelper.LogD("Exceptions", e)
        }
    }
}
