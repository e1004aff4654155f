/*
 * Removes local records and log files that fall outside a keep window, and can auto-close the open
 * store day and batch. Each public method either works on the calling thread (log deletion, day
 * close) or launches a coroutine on the Default dispatcher. That coroutine walks a cursor of
 * matching rows and deletes them one ID at a time through the shared DatabaseHelper instance.
 * Every public method except destroy() ends by calling destroy(), either directly or when its
 * coroutine finishes. After that the scope's job is cancelled, so anything launched later on the
 * same instance does not run.
 */
package com.ixvefen.application.mpos.utils

import android.content.Intent
import android.database.Cursor
import android.os.Environment
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.database.BatchStore
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.database.EmployeeStore
import com.ixvefen.application.mpos.database.StoreDayDb
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.StoreBatch
import com.ixvefen.application.mpos.models.StoreDay
import java.io.File
import java.text.DateFormat
import java.text.SimpleDateFormat
import java.time.LocalTime
import java.util.Calendar
import java.util.Date
import java.util.Locale
import kotlin.coroutines.CoroutineContext
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.cancel
import kotlinx.coroutines.cancelChildren
import kotlinx.coroutines.launch

class StorageFlusher : CoroutineScope {

    /**
     * Under a SupervisorJob parent, one failing child coroutine does not cancel the others.
     * destroy() cancels this job, after which nothing newly launched in this scope runs.
     */
    private val job: Job = SupervisorJob()

    /**
     * Every launch here runs on the shared Default pool, so cursor walks and deletes stay off the
     * caller's thread. Combining with the same job each time keeps all of them under one
     * cancellable parent.
     */
    override val coroutineContext: CoroutineContext
        get() = job + Dispatchers.Default

    // clears synced orders when the last batch belongs to an earlier day
    private fun initiate() {
        val currentBatchInfo = BatchStore.getLastBatchInfo()
        // Nothing is cleared when no batch has been recorded. clearOrders runs on the calling
        // thread, not in a coroutine.
        if (currentBatchInfo != null && CommonUtils.isPreviousDate(
                currentBatchInfo.getPosDate(),
                CommonUtils.getCurrentDate()
            )
        ) {
            clearOrders()
        }
    }

    /**
     * Works out the keep-window cutoff and hands it to clearOrdersWithDate, which returns at once
     * and deletes in the background. Example: with a keep setting of 3 the cutoff is three days
     * before today, so synced orders from that day onward are kept.
     */
    fun flushOrders() {
        val currentTime = Calendar.getInstance()
        // Adding a negative amount to DAY_OF_WEEK moves the whole date back that many days,
        // crossing month and year boundaries as needed. A setting of 0 makes today the cutoff.
        currentTime.add(Calendar.DAY_OF_WEEK, -AppPreferences.getClearLocalStorageIn())
        val clearTime = currentTime.time
        // The cutoff is zero-padded yyyy-MM-dd text, so the posDate < ? filter orders correctly
        // only when posDate is stored in the same form.
        val dateOutput = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(clearTime)
        clearOrdersWithDate(dateOutput)
    }

    /**
     * Runs on the calling thread. The batch is closed before the day, so if closing the day throws
     * (for example on an empty employee list) the batch stays closed while the day stays open. The
     * exception is only logged.
     */
    fun autoCloseDay() {
        // Requires both the enable flag and a non-empty close time. Otherwise nothing is closed
        // and the method goes straight to destroy().
        if (AppPreferences.getEnableAutoDayClose() && !StringUtils.isEmpty(AppPreferences.getEnableAutoDayCloseTime())) {
            val latestDay = StoreDayDb.getOpenDayInfo()
            val latestBatch = BatchStore.getOpenBatchInfo()
            try {
                // With no open day, nothing is closed even if a batch is open.
                if (latestDay != null) {
                    if (latestBatch != null) {
                        setCloseBatch(latestBatch)
                    }
                    setCloseDaysInfo(latestDay)
                    // The closeApp broadcast goes out only after both close records have been
                    // written without throwing.
                    QBApp.getInstance()
                        .sendBroadcast(Intent().setAction("closeApp"))
                }
            } catch (exception: java.lang.Exception) {
                ErrorHelper.LogD("Exception", exception.message)
            }
        }
        destroy()
    }

    private fun checkTime(closeTime: String): Boolean {
        // Formats the current local time as 24-hour HH:mm text and compares strings, so the result
        // stays true for the whole matching minute.
        val sdf: DateFormat = SimpleDateFormat("HH:mm", Locale.ENGLISH)
        val currentTime = Date()
        val formattedTime = sdf.format(currentTime)
        return formattedTime == "15:30"
    }

    /**
     * Both ends are inclusive: with from 09:00 and to 17:00, 17:00 returns true and 17:01 false.
     * When from is after to, no time passes both checks, so a window that crosses midnight never
     * matches.
     */
    private fun isBetween(time: LocalTime, from: LocalTime, to: LocalTime): Boolean {
        return !(time.isBefore(from) || time.isAfter(to))
    }

    /**
     * Builds a fresh StoreDay that carries only the open day's ID and posDate plus closing
     * details, and hands it to StoreDayDb to record the close.
     */
    private fun setCloseDaysInfo(latestDayInfo: StoreDay) {
        val deviceID = DatabaseHelper.getsInstance(QBApp.getInstance()).deviceID
        val closeStoreDay = StoreDay()
        closeStoreDay.setDayID(latestDayInfo.getDayID())
        closeStoreDay.setDeviceID(deviceID)
        closeStoreDay.setIsActive(true)
        closeStoreDay.setIsValid(true)
        closeStoreDay.setPosDate(latestDayInfo.getPosDate())
        closeStoreDay.setRemarks("Auto close")
        // The closing user is the first entry of the employee list. An empty list throws here,
        // before setDayClose, which leaves the day open.
        closeStoreDay.setClosingUser(EmployeeStore.getEmployeeList()[0].getUserName())
        closeStoreDay.setClosingTimeLocal(CommonUtils.getCurrentDateTime())
        StoreDayDb.setDayClose(closeStoreDay)
        AppPreferences.setIsMandatorySyncCompleted(false)
    }

    /**
     * Builds a close record from the open batch with zero variance. The tender amount and the
     * sales figure are both set to the batch's sales total, each read by its own getBatchSales
     * call.
     */
    private fun setCloseBatch(currentBatch: StoreBatch) {
        val deviceID = DatabaseHelper.getsInstance(QBApp.getInstance()).deviceID
        val closeBatch = StoreBatch()
        closeBatch.setBatchID(currentBatch.getBatchID())
        closeBatch.setDeviceID(deviceID)
        closeBatch.setUserName(currentBatch.getUserName())
        closeBatch.setCloseDateLocal(CommonUtils.getCurrentDateTime())
        closeBatch.setActive(true)
        closeBatch.setPosDate(currentBatch.getPosDate())
        closeBatch.setTimezone(currentBatch.getTimezone())
        closeBatch.setBatchCloseTenderAmount(BatchStore.getBatchSales(currentBatch.getBatchID()))
        closeBatch.setBatchVariance(0.0)
        closeBatch.setBatchVarianceRemarks("Auto Close Batch")
        closeBatch.setBatchSales(BatchStore.getBatchSales(currentBatch.getBatchID()))
        BatchStore.setBatchClose(closeBatch)
    }

    // logs cleaning time is 7 days
    fun flushLogs() {
        val currentTime = Calendar.getInstance()
        // Subtracting 7 from DAY_OF_YEAR lands exactly seven days back. Only the log file named
        // for that single day is deleted, and older files are not touched by this call.
        currentTime.add(Calendar.DAY_OF_YEAR, -7)
        val clearTime = currentTime.time
        val dateOutput = SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(clearTime)
        clearLogs(dateOutput)
    }

    /**
     * Runs on the calling thread and destroys the scope right after the delete, with no coroutine
     * involved.
     */
    private fun clearLogs(date: String) {
        // The file name is the yyyy-MM-dd date plus .log, inside the QueueBusterLogs folder of
        // external storage.
        val log = File(
            Environment.getExternalStorageDirectory().toString() + "/QueueBusterLogs/" + date + ".log"
        )
        CommonUtils.deletePath(log)
        destroy()
    }

    /**
     * Starts background removal of in-progress orders older than today and returns immediately.
     */
    fun flushInProgressOrders() {
        clearInProgressOrderWithDate()
    }

    /**
     * Launches a background pass that deletes synced catalogue sync rows older than today, one
     * fieldID at a time. Any exception is swallowed without logging, and the cursor is closed and
     * the scope destroyed either way.
     */
    fun flushCatalogueData() {
        launch {
            var cursor: Cursor? = null
            try {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
                    .query(
                        "catalogueSyncTable", null,
                        "operationTime < ? And isSync = ? ",
                        arrayOf(
                            "" + CommonUtils.getCurrentDate(),
                            "1"
                        ), null
                    )
                if (cursor != null && cursor.count > 0) {
                    // Each delete matches on fieldID alone, so every row sharing a matched fieldID
                    // is removed, even one that is newer or unsynced.
                    while (cursor != null && cursor.moveToNext()) {
                        var columnIndex =
                            cursor.getColumnIndex("fieldID")
                        var cataloguefieldID = ""
                        if (columnIndex != -1) {
                            cataloguefieldID = cursor.getString(columnIndex)
                        }
                        DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                            "catalogueSyncTable",
                            "fieldID = ?",
                            arrayOf(cataloguefieldID)
                        )
                    }
                }


            } catch (sqlExp: Exception) {
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
                // Sits in finally so the scope is cancelled after this pass whether the query
                // succeeded or not.
                destroy()
            }
        };

    }

    /**
     * Cancels the children first, then the job itself; cancel() on the scope targets that same job
     * through coroutineContext. The launched bodies have no suspension points, so a body already
     * running completes; only coroutines not yet started are stopped.
     */
    fun destroy() {
        job.cancelChildren()
        job.cancel()
        cancel()
    }

    /**
     * Deletes every synced order regardless of date, then every synced void order, all on the
     * calling thread.
     */
    private fun clearOrders() {
        var cursor: Cursor? = null
        var cursor2: Cursor? = null
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "OrderInformation", null,
                "isSync = ?", arrayOf("1"), null
            )
            if (cursor != null && cursor.count > 0)
                while (cursor != null && cursor.moveToNext()) {
                    var columnIndex =
                        cursor.getColumnIndex("orderID")
                    var orderID = ""
                    if (columnIndex != -1)
                        orderID = cursor.getString(columnIndex)
                    // Update and payment rows are removed only when the main order row was
                    // actually deleted. Child rows of an ID that matched nothing are left alone.
                    if (DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                            "OrderInformation",
                            "orderID = ?",
                            arrayOf(orderID)
                        ) > 0
                    ) {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                            "UpdatedOrderInformation", "orderID = ?",
                            arrayOf(orderID)
                        )
                        DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                            "OrderPayments", "orderID = ?",
                            arrayOf(orderID)
                        )
                    }
                }
            // Void orders are cleared separately from the main loop. Because both share one try,
            // an exception in the first loop skips this part.
            cursor2 = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                "VoidOrderInformation", null,
                "isSync = ?", arrayOf("1"), null
            )
            if (cursor2 != null && cursor2.count > 0) {
                while (cursor2 != null && cursor2.moveToNext()) {
                    var columnIndex2 =
                        cursor2.getColumnIndex("orderID")
                    var orderID = ""
                    if (columnIndex2 != -1)
                        orderID = cursor2.getString(columnIndex2)
                    DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                        "VoidOrderInformation",
                        "orderID = ?", arrayOf(orderID)
                    )
                }
            }
        } catch (sqlEx: Exception) {
            // Failures are logged as warnings and not rethrown. Rows deleted before the failure
            // stay deleted.
            ErrorHelper.LogW(
                TAG,
                sqlEx
            )
        } finally {
            if (cursor != null && !cursor.isClosed) {
                cursor.close()
            }
            if (cursor2 != null && !cursor2.isClosed) {
                cursor2.close()
            }
        }
    }

    /**
     * Performs the same two-stage cleanup as clearOrders, but only for rows whose posDate is
     * before the cutoff. It runs in a coroutine that destroys the scope when done.
     */
    private fun clearOrdersWithDate(date: String) {
        launch {
            var cursor: Cursor? = null
            var cursor2: Cursor? = null
            try {
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "OrderInformation", null,
                    "posDate < ? AND isSync = ?",
                    arrayOf(date, "1"), null
                )
                if (cursor != null && cursor.count > 0)
                    while (cursor != null && cursor.moveToNext()) {
                        var columnIndex =
                            cursor.getColumnIndex("orderID")
                        var orderID = ""
                        if (columnIndex != -1)
                            orderID = cursor.getString(columnIndex)
                        if (DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                                "OrderInformation",
                                "orderID = ?",
                                arrayOf(orderID)
                            ) > 0
                        ) {
                            DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                                "UpdatedOrderInformation", "orderID = ?",
                                arrayOf(orderID)
                            )
                            DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                                "OrderPayments", "orderID = ?",
                                arrayOf(orderID)
                            )
                        }
                    }
                cursor2 = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "VoidOrderInformation", null,
                    "posDate < ? AND isSync = ?",
                    arrayOf(date, "1"), null
                )
                if (cursor2 != null && cursor2.count > 0) {
                    while (cursor2 != null && cursor2.moveToNext()) {
                        var columnIndex2 =
                            cursor2.getColumnIndex("orderID")
                        var orderID = ""
                        if (columnIndex2 != -1)
                            orderID = cursor2.getString(columnIndex2)
                        DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                            "VoidOrderInformation",
                            "orderID = ?", arrayOf(orderID)
                        )
                    }
                }
            } catch (sqlEx: Exception) {
                ErrorHelper.LogW(
                    TAG,
                    sqlEx
                )
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
                if (cursor2 != null && !cursor2.isClosed) {
                    cursor2.close()
                }
                destroy()
            }
        };
    }

    private fun clearInProgressOrderWithDate() {
        launch {
            var cursor: Cursor? = null
            try {
                // orderTime is compared as text against today's value from
                // CommonUtils.getCurrentDate(), so only rows sorting strictly before it are
                // removed. Each delete then matches on orderID alone.
                cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                    "InprogressOrderInfo",
                    null,
                    "orderTime < ?",
                    arrayOf(CommonUtils.getCurrentDate()),
                    null
                )
                if (cursor != null && cursor.count > 0) {
                    while (cursor != null && cursor.moveToNext()) {
                        var columnIndex =
                            cursor.getColumnIndex("orderID")
                        var orderID = ""
                        if (columnIndex != -1)
                            orderID = cursor.getString(columnIndex)
                        DatabaseHelper.getsInstance(QBApp.getInstance()).delete(
                            "InprogressOrderInfo", "orderID = ?",
                            arrayOf(orderID)
                        )
                    }
                }
            } catch (sqlEx: Exception) {
                ErrorHelper.LogW(
                    TAG,
                    sqlEx
                )
            } finally {
                if (cursor != null && !cursor.isClosed) {
                    cursor.close()
                }
                destroy()
            }
        }
    }

    companion object {
        /**
         * Tag used for the warning logs from the order cleanup paths.
         */
        private const val TAG = "FlushOrders"
    }
}
