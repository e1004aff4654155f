/*
 * Tells a callback whether any local records are still waiting to be synced, either once or every
 * five seconds. Each check runs as a coroutine in the checker's own scope, which combines a
 * SupervisorJob with Dispatchers.Default, and each result is passed to onComplete on the main
 * thread. A check counts the rows with isSync '0' in four tables inside one database transaction.
 * If an exception is thrown while counting, the check reports false. Callers must call onDestroy
 * to stop the periodic timer and cancel pending checks.
 */
package com.ixvefen.application.mpos.connections

import android.content.Context
import android.database.Cursor
import com.ixvefen.application.mpos.core.utils.timerFlow
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.error.ErrorHelper
import kotlin.coroutines.CoroutineContext
import kotlin.time.DurationUnit
import kotlin.time.toDuration
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class SyncStatusChecker(
    private val context: Context,
    private val oneTimeOnly: Boolean,
    val onComplete: (synced: Boolean) -> Unit
) : CoroutineScope {

    /**
     * Parent of every coroutine launched here. Because it is a supervisor, one failing check does
     * not cancel the timer or other checks.
     */
    private val supervisorJob: Job = SupervisorJob()

    /**
     * This block reads supervisorJob through coroutineContext when it launches work, so that field
     * must stay declared above it, because initializers run in order of declaration.
     */
    init {
        if (oneTimeOnly) {
            reportSyncStatus()
        } else {
            // reportSyncStatus starts its own coroutine, so a slow query does not hold up handling
            // of the next timer emission, and checks may overlap.
            timerFlow(5.toDuration(DurationUnit.SECONDS))
                .onEach {
                    reportSyncStatus()
                }
                .launchIn(this)
        }
    }

    private fun reportSyncStatus() {

        launch {
            val isSynced = isAllSynced()
            // The count runs off the main thread, but onComplete runs on the main thread, so
            // callers may update the UI from it.
            withContext(Dispatchers.Main) {
                onComplete(isSynced)
            }
        }

    }

    // True when no orders, catalogue changes, stock transactions or void orders are waiting to be synced
    private fun isAllSynced(): Boolean {
        val dbInstance = DatabaseHelper.getsInstance(context)
        val sq = dbInstance.getReadableDatabase("DB_PASSPHRASE_PLACEHOLDER")

        // The four counts share one transaction, which is ended in the finally block whether or
        // not the queries succeed.
        sq.beginTransaction()
        var isSynced = false
        var orderCursor: Cursor? = null
        var catalogueSyncCursor: Cursor? = null
        var stockTransactionCursor: Cursor? = null
        var voidTransactionCursor: Cursor? = null
        try {
            var unSynchedOrdersCount = 0
            orderCursor =
                sq.rawQuery("select count(*) from OrderInformation where isSync='0'", null)
            if (orderCursor != null) {
                orderCursor!!.moveToFirst()
                unSynchedOrdersCount = orderCursor!!.getInt(0)
            }

            var unSyncedCatalogueCount = 0
            catalogueSyncCursor =
                sq.rawQuery("select count(*) from catalogueSyncTable where isSync='0' AND tableName !='orderInformation'", null)
            if (catalogueSyncCursor != null) {
                catalogueSyncCursor!!.moveToFirst()
                unSyncedCatalogueCount = catalogueSyncCursor!!.getInt(0)
            }

            var unSyncedStockTransactionCount = 0
            stockTransactionCursor =
                sq.rawQuery("select count(*) from stockTransactionSummary where isSync='0'", null)
            if (stockTransactionCursor != null) {
                stockTransactionCursor!!.moveToFirst()
                unSyncedStockTransactionCount = stockTransactionCursor!!.getInt(0)
            }

            var unSyncedVoidTransactionCount = 0
            voidTransactionCursor =
                sq.rawQuery("select count(*) from VoidOrderInformation where isSync='0'", null)
            if (voidTransactionCursor != null) {
                voidTransactionCursor!!.moveToFirst()
                unSyncedVoidTransactionCount = voidTransactionCursor!!.getInt(0)
            }

            // For example, counts of 0, 2, 0 and 0 leave isSynced false. The check reports synced
            // only when all four counts are zero.
            if (unSynchedOrdersCount == 0
                && unSyncedCatalogueCount == 0
                && unSyncedStockTransactionCount == 0
                && unSyncedVoidTransactionCount == 0
            ) {
                isSynced = true

            }

            sq.setTransactionSuccessful()
        } catch (e: Exception) {
            // The error is only logged and isSynced stays false, so a failed query is reported as
            // not synced.
            ErrorHelper.LogD(
                "Database",
                e.message
            )
        } finally {
            orderCursor?.close()
            stockTransactionCursor?.close()
            catalogueSyncCursor?.close()
            voidTransactionCursor?.close()
            // endTransaction commits only if setTransactionSuccessful was reached and otherwise
            // rolls back. For these read-only counts either outcome leaves the data unchanged.
            if (sq.inTransaction()) {
                sq.endTransaction()
            }
        }

        return isSynced

    }

    /**
     * All three calls act on supervisorJob, because the scope's context holds it. Once it is
     * cancelled, the timer stops and new launches in this scope do not run.
     */
    fun onDestroy() {
        supervisorJob.cancelChildren()
        supervisorJob.cancel()
        this.cancel()
    }

    /**
     * The getter rebuilds the context on each access from the same supervisorJob, so every launch
     * shares one parent.
     */
    override val coroutineContext: CoroutineContext
        get() = supervisorJob + Dispatchers.Default


}
