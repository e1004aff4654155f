/*
 * Moves payment configuration records between a local SQLite table and a data class that Gson can
 * also read from JSON. Reads go through getAllPaymentConfigs, which walks a cursor and fills a
 * placeholder object one column at a time. Writes go through toValues, which builds the
 * ContentValues used by insert, insertAll and update. Every database call gets the DatabaseHelper
 * singleton from the QBApp instance, so that instance must exist before any method runs. Update
 * and single delete find their row by the ID column.
 */
package com.ixvefen.application.mpos.models

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.google.gson.annotations.SerializedName

/**
 * Each SerializedName key is spelled the same as the matching column-name constant, so JSON keys
 * and table columns share one spelling.
 */
data class PaymentConfig(
        @SerializedName("ID") var id: Int,
        @SerializedName("storeID") var storeId: Int,
        @SerializedName("paymentMode") var paymentMode: String,
        @SerializedName("paymentAggregator") var paymentAggregator: String,
        @SerializedName("aggregatorID") var aggregatorId1: String = "",
        @SerializedName("aggregatorID2") var aggregatorId2: String = "",
        @SerializedName("aggregatorID3") var aggregatorId3: String = "",
        @SerializedName("aggregatorID4") var aggregatorId4: String = "",
        @SerializedName("aggregatorID5") var aggregatorId5: String = "",
        @SerializedName("aggregatorProvider") var aggregatorProvider: String = "",
        @SerializedName("isActive") var isActive: Boolean = false
) {

    companion object {
        const val TABLE_NAME = "paymentConfig"

        const val ID_COLUMN_NAME = "ID"
        const val STORE_ID_COLUMN_NAME = "storeID"
        const val PAYMENT_MODE_COLUMN_NAME = "paymentMode"
        const val PAYMENT_AGGREGATOR_COLUMN_NAME = "paymentAggregator"
        const val AGGREGATOR_ID1_COLUMN_NAME = "aggregatorID"
        const val AGGREGATOR_ID2_COLUMN_NAME = "aggregatorID2"
        const val AGGREGATOR_ID3_COLUMN_NAME = "aggregatorID3"
        const val AGGREGATOR_ID4_COLUMN_NAME = "aggregatorID4"
        const val AGGREGATOR_ID5_COLUMN_NAME = "aggregatorID5"
        const val AGGREGATOR_PROVIDER_COLUMN_NAME = "aggregatorProvider"
        const val IS_ACTIVE_COLUMN_NAME = "isActive"

        /**
         * Returns an empty list if the table is empty or the query throws. If a failure happens
         * partway through, the rows already read are kept.
         */
        fun getAllPaymentConfigs(): List<PaymentConfig> {
            var cursor: Cursor? = null
            val paymentConfigs = mutableListOf<PaymentConfig>()
            try {
                val dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance() as Context)
                cursor = dbHelper.query(TABLE_NAME, null, null, null, null)
                if (cursor != null && cursor.count > 0 && cursor.moveToFirst()) {
                    do {
                        // Each row starts from the placeholder, so a column the row lacks keeps
                        // its default. For example, a row without storeID gives storeId = -1.
                        val paymentConfig = empty()
                        // Columns are matched by name, not position, so their order in the table
                        // does not matter, and unknown columns fall through to else.
                        for (i in 0 until cursor.columnCount) {
                            // a column that fails to read is skipped, the rest of the row is still read
                            try {
                                var name = cursor.getColumnName(i)
                                when (name) {
                                    PaymentConfig.ID_COLUMN_NAME -> paymentConfig.id = cursor.getInt(cursor.getColumnIndexOrThrow(name))
                                    PaymentConfig.STORE_ID_COLUMN_NAME -> paymentConfig.storeId = cursor.getInt(cursor.getColumnIndexOrThrow(name))
                                    // A NULL column makes getString return null, and the non-null
                                    // setter rejects it. The inner catch then leaves the field at
                                    // its default.
                                    PaymentConfig.PAYMENT_MODE_COLUMN_NAME -> paymentConfig.paymentMode = cursor.getString(cursor.getColumnIndexOrThrow(name))
                                    PaymentConfig.PAYMENT_AGGREGATOR_COLUMN_NAME -> paymentConfig.paymentAggregator = cursor.getString(cursor.getColumnIndexOrThrow(name))
                                    PaymentConfig.AGGREGATOR_ID1_COLUMN_NAME -> paymentConfig.aggregatorId1 = cursor.getString(cursor.getColumnIndexOrThrow(name))
                                    PaymentConfig.AGGREGATOR_ID2_COLUMN_NAME -> paymentConfig.aggregatorId2 = cursor.getString(cursor.getColumnIndexOrThrow(name))
                                    PaymentConfig.AGGREGATOR_ID3_COLUMN_NAME -> paymentConfig.aggregatorId3 = cursor.getString(cursor.getColumnIndexOrThrow(name))
                                    PaymentConfig.AGGREGATOR_ID4_COLUMN_NAME -> paymentConfig.aggregatorId4 = cursor.getString(cursor.getColumnIndexOrThrow(name))
                                    PaymentConfig.AGGREGATOR_ID5_COLUMN_NAME -> paymentConfig.aggregatorId5 = cursor.getString(cursor.getColumnIndexOrThrow(name))
                                    PaymentConfig.AGGREGATOR_PROVIDER_COLUMN_NAME -> paymentConfig.aggregatorProvider = cursor.getString(cursor.getColumnIndexOrThrow(name))
                                    // Only exactly 1 reads as true, so 0 or 2 both give false.
                                    // toValues writes a Boolean, which SQLite stores as 1 or 0.
                                    PaymentConfig.IS_ACTIVE_COLUMN_NAME -> paymentConfig.isActive = cursor.getInt(cursor.getColumnIndexOrThrow(name)) == 1
                                    else -> null
                                }
                            } catch (ex: Exception) {
                                //do nothing
                            }
                        }
                        // The row is added even when some of its columns could not be read.
                        paymentConfigs.add(paymentConfig)
                    } while (cursor.moveToNext())
                }
            } catch (ex: Exception) {
                //do nothing
            } finally {
                // Runs on both the normal and the failing path, so the cursor is closed whichever
                // way the read ends.
                if (null != cursor && !cursor.isClosed) {
                    cursor.close()
                }
            }
            return paymentConfigs
        }

        /**
         * Converts every config first and then hands the whole list to the helper in one call.
         * Exceptions are not caught here.
         */
        fun insertAll(vararg paymentConfigs: PaymentConfig) {
            val dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance() as Context)
            dbHelper.insertAll(TABLE_NAME, paymentConfigs.mapTo(ArrayList(paymentConfigs.size)) { it.toValues() })
        }

        fun deleteAll(vararg paymentConfigs: PaymentConfig) {
            val dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance() as Context)
            // Builds one placeholder per config, in the same order as sqlArgs. For example, three
            // configs give "ID IN (?,?,?) " bound to their three ids as strings.
            val whereClause = "$ID_COLUMN_NAME IN (${paymentConfigs.joinToString(",") { "?" }}) "
            val sqlArgs = paymentConfigs.mapTo(ArrayList(paymentConfigs.size)) { it.id.toString() }.toTypedArray()
            dbHelper.delete(TABLE_NAME, whereClause, sqlArgs)
        }

        private fun empty(): PaymentConfig {
            return PaymentConfig(-1, -1, "", "")
        }

        /**
         * A call with no arguments resolves to this overload, not to the vararg one. It clears the
         * table through deleteTable instead of matching by ID.
         */
        fun deleteAll() {
            val dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance() as Context)
            dbHelper.deleteTable(TABLE_NAME)
        }
    }

    /**
     * Uses the same column constants as the read loop, so a saved object reads back into the same
     * fields. The id is included, so the stored ID is the object's own.
     */
    fun toValues(): ContentValues {
        val values = ContentValues()
        values.put(ID_COLUMN_NAME, id)
        values.put(STORE_ID_COLUMN_NAME, storeId)
        values.put(PAYMENT_MODE_COLUMN_NAME, paymentMode)
        values.put(PAYMENT_AGGREGATOR_COLUMN_NAME, paymentAggregator)
        values.put(AGGREGATOR_ID1_COLUMN_NAME, aggregatorId1)
        values.put(AGGREGATOR_ID2_COLUMN_NAME, aggregatorId2)
        values.put(AGGREGATOR_ID3_COLUMN_NAME, aggregatorId3)
        values.put(AGGREGATOR_ID4_COLUMN_NAME, aggregatorId4)
        values.put(AGGREGATOR_ID5_COLUMN_NAME, aggregatorId5)
        values.put(AGGREGATOR_PROVIDER_COLUMN_NAME, aggregatorProvider)
        values.put(IS_ACTIVE_COLUMN_NAME, isActive)
        return values
    }

    /**
     * Any failure is swallowed, so the caller cannot tell whether the row was written.
     */
    fun insert() {
        try {
            val dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance() as Context)
            dbHelper.insert(TABLE_NAME, this.toValues())
        } catch (ex: Exception) {
            //do nothing
        }
    }

    /**
     * Rewrites every column of the row whose ID equals this id, including ID itself with the same
     * value.
     */
    fun update() {
        try {
            val dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance() as Context)
            val whereClause = "$ID_COLUMN_NAME = ?"
            val whereArgs = arrayOf(id.toString())
            dbHelper.update(TABLE_NAME, this.toValues(), whereClause, whereArgs)
        } catch (ex: Exception) {
            //do nothing
        }
    }

    /**
     * Unlike insert and update, this has no try block, so exceptions reach the caller.
     */
    fun delete() {
        val dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance() as Context)
        dbHelper.delete(TABLE_NAME, "$ID_COLUMN_NAME = ? ", arrayOf(id.toString()))
    }

}
