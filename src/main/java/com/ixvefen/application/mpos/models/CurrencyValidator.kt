/*
 * Keeps one row per batch and currency in the currencyValidator table, holding the opening,
 * closing, sales, refund and difference amounts for that currency. Instances are written with
 * insert, insertAll or update, and read back with getCurrencyValidator or
 * getAllCurrencyValidators; isExist and update both match on the same batch id and currency code
 * pair. The companion also works out figures from the OrderPayments table: which currencies a
 * batch used, its cash sales and its cash refunds. addCurrencyDeclarationForSyncing turns a list
 * of validators into one JSON payload and hands it to the sync queue. Every database call goes
 * through the DatabaseHelper instance obtained from the application object.
 */
package com.ixvefen.application.mpos.models

import android.content.ContentValues
import android.database.Cursor
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.database.EmployeeStore
import com.ixvefen.application.mpos.database.StoreDayDb
import com.ixvefen.application.mpos.database.StoreDbUtils
import com.ixvefen.application.mpos.database.SyncQueueStore
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_BASE_CURRENCY_CODE
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_BATCH_ID
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_CLOSING_AMOUNT
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_CURRENCY_CODE
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_DIFFERENCE
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_OPENING_AMOUNT
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_POS_DATE
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_REMARK
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_TOTAL_REFUND
import com.ixvefen.application.mpos.utils.GlobalEnum.DB_ID_CURRENCY_VALIDATOR_TOTAL_SALES
import com.google.gson.annotations.SerializedName
import org.json.JSONArray
import org.json.JSONObject

/**
 * This is the class to hold the details of currency validator
 */
data class CurrencyValidator (
    @SerializedName("batchID")
    var batchId: String = "",
    @SerializedName("posDate")
    var posDate: String = "",
    @SerializedName("currencyCode")
    var currencyCode: String? = null,
    var baseCurrencyCode: String? = null,
    var remark: String? = null,
    @SerializedName("openingBalance")
    var openingAmount: Double = 0.0,
    @SerializedName("closingBalanceUser")
    var closingAmount: Double = 0.0,
    @SerializedName("totalSalesValue")
    var totalSales: Double = 0.0,
    @SerializedName("totalRefundsValue")
    var totalRefund: Double = 0.0,
    @SerializedName("difference")
    var difference: Double = 0.0
) {
    /**
     * Builds the per-currency JSON sent for syncing; batchId, posDate and baseCurrencyCode are not
     * included here because the companion toJson puts batch and date on the wrapper. The keys
     * follow the Gson names except "remarks", which has no matching annotation on remark.
     */
    fun toJson(): JSONObject {
        val json = JSONObject()
        json.put("currencyCode", currencyCode)
        json.put("openingBalance", openingAmount)
        json.put("totalSalesValue", totalSales)
        json.put("totalRefundsValue", totalRefund)
        json.put("closingBalanceUser", closingAmount)
        json.put("difference", difference)
        // With Android's org.json, putting a null value removes the key, so a null remark or
        // currencyCode leaves that key out of the object.
        json.put("remarks", remark)
        // The system closing balance is derived rather than stored, for example opening 100.0 plus
        // sales 250.0 minus refunds 30.0 gives 320.0; the stored difference field is sent as it is
        // and is not recomputed from this.
        json.put("closingBalanceSystem", openingAmount + totalSales - totalRefund)
        return json
    }

    /**
     * Get the currency validator as content values
     *
     * @return currency validator as content values
     */
    private fun toValues(): ContentValues {

        // The same column constants are matched by name when rows are read back, so a column added
        // here also needs a branch in both read loops.
        val values = ContentValues()
        values.put(DB_ID_CURRENCY_VALIDATOR_BATCH_ID, batchId)
        values.put(DB_ID_CURRENCY_VALIDATOR_POS_DATE, posDate)
        values.put(DB_ID_CURRENCY_VALIDATOR_CURRENCY_CODE, currencyCode)
        values.put(DB_ID_CURRENCY_VALIDATOR_BASE_CURRENCY_CODE, baseCurrencyCode)
        values.put(DB_ID_CURRENCY_VALIDATOR_REMARK, remark)
        values.put(DB_ID_CURRENCY_VALIDATOR_OPENING_AMOUNT, openingAmount)
        values.put(DB_ID_CURRENCY_VALIDATOR_CLOSING_AMOUNT, closingAmount)
        values.put(DB_ID_CURRENCY_VALIDATOR_TOTAL_SALES, totalSales)
        values.put(DB_ID_CURRENCY_VALIDATOR_TOTAL_REFUND, totalRefund)
        values.put(DB_ID_CURRENCY_VALIDATOR_DIFFERENCE, difference)
        return values
    }

    /**
     * Insert currency validator to db
     *
     * @return true if success
     */
    fun insert(): Boolean {
        // Writes a new row for this validator; nothing here checks for an existing row with the
        // same batch and currency.
        val db = DatabaseHelper.getsInstance(QBApp.getInstance())
        return db.insert("currencyValidator", toValues())
    }

    /**
     * Update the currency validator in db
     *
     * @return affected row
     */
    fun update(): Int {
        // Rows are identified by batch id plus currency code, the same key that isExist and
        // getCurrencyValidator use.
        val selection = DB_ID_CURRENCY_VALIDATOR_BATCH_ID + " = ?" + " AND " + DB_ID_CURRENCY_VALIDATOR_CURRENCY_CODE + " = ?"
        val db = DatabaseHelper.getsInstance(QBApp.getInstance())
        // Rewrites every column, including the key columns, with this object's current values, and
        // returns the number of rows matched.
        return db.update("currencyValidator", toValues(), selection, arrayOf(batchId, currencyCode))
    }

    /**
     * Check if exists
     *
     * @return true if exists
     */
    fun isExist(): Boolean {
        var c: Cursor? = null
        try {
            val db = DatabaseHelper.getsInstance(QBApp.getInstance())
            val where = DB_ID_CURRENCY_VALIDATOR_BATCH_ID + " = ?" + " AND " + DB_ID_CURRENCY_VALIDATOR_CURRENCY_CODE + " = ?"
            // The empty-string concatenation turns a null currencyCode into the literal text
            // "null" before it is bound.
            c = db.query("currencyValidator", null, where, arrayOf("" + batchId, "" + currencyCode), null)
            // Any matching row counts as existing, whether there is one or several.
            return if (c != null && c!!.count > 0) {
                true
            } else {
                false
            }
        } catch (e: Exception) {
            // A failed query is reported as not existing, so callers cannot tell an error apart
            // from a missing row.
            return false
        } finally {
            // The cursor is closed on every path, including the early returns inside try.
            if (c != null && !c!!.isClosed) {
                c!!.close()
            }
        }
    }

    /**
     * Companion helpers are static-style entry points that work on whole batches or on
     * OrderPayments rather than on one instance.
     */
    companion object {
        /**
         * Insert the given currency validators to db
         *
         * @param validator currency validators to be inserted
         */
        fun insertAll(vararg validator: CurrencyValidator) {
            // Converts every validator up front so the whole set is passed to the database layer
            // in a single insertAll call, in argument order.
            val db = DatabaseHelper.getsInstance(QBApp.getInstance())
            val contentValuesList = ArrayList<ContentValues>(validator.size)
            for (currency in validator) {
                contentValuesList.add(currency.toValues())
            }
            // With no arguments an empty list is still passed on.
            db.insertAll("currencyValidator", contentValuesList)
        }

        /**
         * Delete all the currency validators
         */
        fun deleteAll() {
            // The table name is handed over with no batch filter, so rows from every batch are
            // affected.
            val db = DatabaseHelper.getsInstance(QBApp.getInstance())
            db.deleteTable("currencyValidator")
        }

        /**
         * Get all the currency validators of the given batch stored in db
         *
         * @return all the currency validators of the given batch
         */
        fun getAllCurrencyValidators(batchId: String): List<CurrencyValidator> {
            // The list is created before the query so that both the normal path and the catch
            // block return it; no rows gives an empty list, and a failure partway through returns
            // the rows read so far.
            val currencyList = ArrayList<CurrencyValidator>()
            var c: Cursor? = null
            try {
                val db = DatabaseHelper.getsInstance(QBApp.getInstance())
                val where = DB_ID_CURRENCY_VALIDATOR_BATCH_ID + " = ?"
                c = db.query("currencyValidator", null, where, arrayOf(batchId), null)
                if (c != null && c!!.count > 0 && c!!.moveToFirst()) {
                    do {
                        // Each row starts from a default instance, so any column that is absent or
                        // fails to read keeps its default, such as an empty string or 0.0.
                        val data = CurrencyValidator()
                        for (i in 0..c!!.getColumnCount()) {
                            try {
                                val columnName = c!!.getColumnName(i)
                                // Columns are matched by name rather than position, so the table's
                                // column order does not matter and unknown columns are ignored.
                                when (columnName) {
                                    DB_ID_CURRENCY_VALIDATOR_BATCH_ID -> data.batchId =
                                        c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_POS_DATE -> data.posDate =
                                        c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_CURRENCY_CODE -> data.currencyCode =
                                        c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_BASE_CURRENCY_CODE -> data.baseCurrencyCode =
                                        c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_REMARK -> data.remark =
                                        c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_OPENING_AMOUNT -> data.openingAmount =
                                        c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_CLOSING_AMOUNT -> data.closingAmount =
                                        c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_TOTAL_SALES -> data.totalSales =
                                        c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_TOTAL_REFUND -> data.totalRefund =
                                        c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                    DB_ID_CURRENCY_VALIDATOR_DIFFERENCE -> data.difference =
                                        c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                }

                            } catch (e: Exception) {

                            }

                        }
                        // The row is added after its columns are read, whether or not every column
                        // succeeded.
                        currencyList.add(data)
                    } while (c!!.moveToNext())
                }
                return currencyList
            } catch (e: Exception) {
                return currencyList
            } finally {
                // The cursor is closed whichever return path is taken.
                if (c != null && !c!!.isClosed()) {
                    c!!.close()
                }
            }
        }

        /**
         * Get the currency validator of the given batch and currency code
         *
         * @param batchId batch id
         * @param currencyCode currency code
         * @return currency validator data, or null if not found
         */
        fun getCurrencyValidator(batchId: String, currencyCode: String): CurrencyValidator? {
            // Reads the single row for this batch and currency using the same column-by-name
            // mapping as getAllCurrencyValidators.
            var c: Cursor? = null
            try {
                val db = DatabaseHelper.getsInstance(QBApp.getInstance())
                val sql =
                    DB_ID_CURRENCY_VALIDATOR_BATCH_ID + " = ?" + " AND " + DB_ID_CURRENCY_VALIDATOR_CURRENCY_CODE + " = ?"
                c = db.query("currencyValidator", null, sql, arrayOf(batchId, currencyCode), null)
                // Only the first row is used if several rows share the same batch and currency.
                if (c != null && c!!.count > 0 && c!!.moveToFirst()) {
                    val data = CurrencyValidator()
                    for (i in 0..c!!.getColumnCount()) {
                        try {
                            val columnName = c!!.getColumnName(i)
                            when (columnName) {
                                DB_ID_CURRENCY_VALIDATOR_BATCH_ID -> data.batchId =
                                    c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_POS_DATE -> data.posDate =
                                    c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_CURRENCY_CODE -> data.currencyCode =
                                    c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_BASE_CURRENCY_CODE -> data.baseCurrencyCode =
                                    c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_REMARK -> data.remark =
                                    c!!.getString(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_OPENING_AMOUNT -> data.openingAmount =
                                    c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_CLOSING_AMOUNT -> data.closingAmount =
                                    c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_TOTAL_SALES -> data.totalSales =
                                    c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_TOTAL_REFUND -> data.totalRefund =
                                    c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                                DB_ID_CURRENCY_VALIDATOR_DIFFERENCE -> data.difference =
                                    c!!.getDouble(c!!.getColumnIndexOrThrow(columnName))
                            }

                        } catch (e: Exception) {

                        }

                    }
                    return data
                }
                // Null means no matching row; a query failure also returns null through the catch
                // below.
                return null
            } catch (e: Exception) {
                return null
            } finally {
                if (c != null && !c!!.isClosed()) {
                    c!!.close()
                }
            }
        }

        /**
         * Get total cash sales value of the given batch in the given currency
         * @param batchId
         * @return sales value
         */
        fun getTotalSales(batchId: String, currencyCode: String): Double {
            // An aggregate query without GROUP BY always returns one row, so count is 1 even when
            // no payment matches.
            val query =
                "select SUM(tenderedAmount)  as totalSalesValue from OrderPayments where batchID = ? " +
                        "  and paymentType = ? and tenderedAmountCurrency = ? and tenderedAmount NOT LIKE '-%'"
            // Only cash payments whose tendered currency equals the requested code are summed;
            // amounts in other currencies are not converted.
            val args = arrayOf(batchId, "PAYMENT_CASH", currencyCode)
            var totalSales = 0.0
            var c: Cursor? = null
            try {
                c =
                    DatabaseHelper.getsInstance(QBApp.getInstance()).rawQuery(query, args)
                if (c != null && c!!.count > 0 && c!!.moveToFirst()) {
                    totalSales =
                        c!!.getDouble(c!!.getColumnIndexOrThrow("totalSalesValue"))
                }
            } catch (e: Exception) {

            } finally {
                if (c != null && !c!!.isClosed) {
                    c!!.close()
                }
            }
            return totalSales
        }

        /**
         * Get total cash refund value of the given batch in the given currency:
         * the cash change given minus the cash tendered on negative payments
         * @param batchId
         * @return refund value
         */
        fun totalRefund(batchId: String, currencyCode: String): Double {
            // The result is built in two steps: the sum of cash change given in this currency,
            // then minus the sum of tendered cash on payments whose amount starts with a minus
            // sign.
            var changeAmount = 0.0
            var c: Cursor? = null
            try {
                val query =
                    "SELECT SUM(changeAmount) AS changeAmount FROM OrderPayments WHERE batchID = ? AND paymentType = ? AND changeAmountCurrency = ?"
                val args = arrayOf(batchId, "PAYMENT_CASH", currencyCode)
                c =
                    DatabaseHelper.getsInstance(QBApp.getInstance()).rawQuery(query, args)
                if (c != null && c!!.count > 0 && c!!.moveToFirst()) {
                    changeAmount =
                        c!!.getDouble(c!!.getColumnIndexOrThrow("changeAmount"))
                }
            } catch (e: Exception) {

            } finally {
                // This cursor is closed before the variable is reused for the second query.
                if (c != null && !c!!.isClosed) {
                    c!!.close()
                }
            }
            try {
                val query =
                    "SELECT SUM(tenderedAmount) AS tenderedAmount FROM OrderPayments WHERE batchID = ? AND paymentType = ? AND tenderedAmountCurrency = ? AND amount LIKE '-%'"
                val args = arrayOf(batchId, "PAYMENT_CASH", currencyCode)
                c = DatabaseHelper.getsInstance(QBApp.getInstance()).rawQuery(query, args)
                if (c != null && c!!.count > 0 && c!!.moveToFirst()) {
                    // For example a change sum of 5.0 and a tendered sum of -20.0 gives 5.0 minus
                    // -20.0, which is 25.0.
                    changeAmount -= c!!.getDouble(c!!.getColumnIndexOrThrow("tenderedAmount"))
                }
            } catch (e: Exception) {

            } finally {
                if (c != null && !c!!.isClosed) {
                    c!!.close()
                }
            }

            // The result is 0.0 when both queries fail or nothing matches.
            return changeAmount
        }

        /**
         * Wraps a ready-made array of per-currency objects with batch-level data: the logged-in
         * employee's ID, the stored store id, the current local time and the store timezone.
         */
        fun toJson(
            currencyList: JSONArray,
            batchId: String,
            posDate: String
        ): JSONObject {
            val json = JSONObject()
            // This relies on a logged-in employee and on store info being available when the
            // payload is built.
            json.put("validationUser", EmployeeStore.getLoggedInEmployee().ID)
            json.put("storeID", AppPreferences.getStoreID(QBApp.getInstance()))
            json.put("validationTimeLocal", CommonUtils.getCurrentDateTime())
            json.put("timezone", StoreDbUtils.getStoreInfo().timezone)
            json.put("currList", currencyList)
            json.put("batchID", batchId)
            json.put("posDate", posDate)
            return json
        }

        /**
         * Add currency declaration for syncing purpose
         *
         * @param currencyValidators currency declaration to be added
         */
        fun addCurrencyDeclarationForSyncing(currencyValidators: List<CurrencyValidator>) {
            // An empty list queues nothing and also skips the open-day lookup.
            if (currencyValidators.isNotEmpty()) {
                // The sync queue entry is keyed by the open day's posDate, which can differ from
                // the posDate carried inside the payload.
                val openDay = StoreDayDb.getOpenDayInfo()
                val currencyValidatorJson =
                    currencyValidators.map { it.toJson() }
                // Batch id and posDate for the payload come from the first validator only, so the
                // list is expected to hold one batch.
                val json =
                    toJson(
                        JSONArray(
                            currencyValidatorJson
                        ), currencyValidators.first().batchId, currencyValidators.first().posDate
                    )
                // The serialised payload is passed under the "currencyValidator" type with the
                // "update" action.
                SyncQueueStore.updateCurrencyValidation(
                    openDay.posDate, "currencyValidator", "update", json.toString()
                )
            }
        }

        /**
         * Collects each currency code that appears in a batch's payments, from both the tendered
         * and the change currency columns, without duplicates and in first-seen order.
         */
        fun getBatchPaymentsCurrency(batchId: String): List<String> {
            val currencyList = arrayListOf<String>()
            var c: Cursor? = null
            try {
                val db = DatabaseHelper.getsInstance(QBApp.getInstance())
                // All payment types are scanned here, not only cash, unlike the sales and refund
                // sums.
                c = db.query("OrderPayments", null, "batchID = ?", arrayOf(batchId), null)
                if (c != null && c!!.count > 0 && c!!.moveToFirst()) {
                    do {
                        try {
                            var currencyCode =
                                c!!.getString(
                                    c!!.getColumnIndexOrThrow(
                                        "tenderedAmountCurrency"
                                    )
                                )
                            // The contains check is a linear scan, which is fine for a handful of
                            // codes; for rows (USD tendered, USD change) then (EUR, USD) the
                            // result is [USD, EUR].
                            if (!currencyList.contains(currencyCode)) {
                                currencyList.add(currencyCode)
                            }
                            // If reading the tendered currency throws, this row's change currency
                            // is skipped too, because both reads share one try block.
                            currencyCode =
                                c!!.getString(c!!.getColumnIndexOrThrow("changeAmountCurrency"))
                            if (!currencyList.contains(currencyCode)) {
                                currencyList.add(currencyCode)
                            }
                        } catch (e: Exception) {

                        }

                    } while (c!!.moveToNext())
                }
            } catch (e: Exception) {

            } finally {
                if (c != null && !c!!.isClosed) {
                    c!!.close()
                }
            }
            // Any query failure returns whatever was collected so far, possibly an empty list.
            return currencyList
        }
    }
}
