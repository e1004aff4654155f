/*
 * Records an opening declaration. Each entered amount becomes a new validator row for the open
 * batch, with that amount as its opening figure and zero closing, sales, refunds and difference.
 * All rows are inserted together, then a JSON copy is added to the sync queue, and onDone runs
 * last. The closing saver later finds these rows and keeps their opening amounts.
 */
package com.ixvefen.application.mpos.utils

import com.ixvefen.application.mpos.database.BatchStore
import com.ixvefen.application.mpos.database.ChainReceiptSync
import com.ixvefen.application.mpos.database.StoreDayDb
import com.ixvefen.application.mpos.database.SyncQueueStore
import com.ixvefen.application.mpos.models.CurrencyValidator
import org.json.JSONArray

internal class InitialValidationSaver(
    private val onDone: () -> Unit
) : (HashMap<String, Double>) -> Unit {
    override fun invoke(data: HashMap<String, Double>) {
        val openBatchInfo = BatchStore.getOpenBatchInfo()
        val chainInfo = ChainReceiptSync.getChainInfo()
        val list = ArrayList<CurrencyValidator>()
        for (currencyCode in data.keys) {
            list.add(
                CurrencyValidator(
                    openBatchInfo.batchID,
                    openBatchInfo.posDate,
                    currencyCode,
                    chainInfo.currencyCode,
                    null,
                    data[currencyCode] ?: 0.0,
                    0.0,
                    0.0,
                    0.0,
                    0.0
                )
            )
        }
        CurrencyValidator.insertAll(*list.toTypedArray())
        val openDayInfo = StoreDayDb.getOpenDayInfo()
        // The queue entry is filed under the open day's POS date, while the payload carries the
        // batch ID and the batch's date.
        SyncQueueStore.updateCurrencyValidation(
            openDayInfo.posDate, "currencyValidator", "insert",
            CurrencyValidator.toJson(
                JSONArray(list.map { it.toJson() }), openBatchInfo.batchID,
                openBatchInfo.posDate
                ).toString()
        )
        onDone()
    }

}
