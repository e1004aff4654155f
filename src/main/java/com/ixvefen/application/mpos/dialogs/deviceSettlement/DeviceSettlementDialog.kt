/*
 * Shows a modal device-settlement dialog that lists unsynced orders, catalog changes and inventory
 * transactions, lets the user sync each kind, and then runs and prints the settlement. The
 * singleton keeps the current dialog, its progress spinner and a main-looper handler as shared
 * state, so one settlement dialog is tracked at a time. Callers decide whether settlement is due
 * with isDeviceSettlementAvailable, directly or through showDialog. Row taps and the settle button
 * construct a DeviceSettlementSyncTask with the handler, and handleSyncResult turns the messages
 * it receives into refreshed counts, error dialogs, or a printed summary followed by closing the
 * dialog.
 */
package com.ixvefen.application.mpos.dialogs.deviceSettlement

import android.app.Activity
import android.app.Dialog
import android.content.Context
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.ixvefen.application.mpos.R
import com.ixvefen.application.mpos.activities.HomeActivity
import com.ixvefen.application.mpos.activities.MainActivity
import com.ixvefen.application.mpos.connections.SyncStatusChecker
import com.ixvefen.application.mpos.database.EmployeeStore
import com.ixvefen.application.mpos.database.OrderRepository
import com.ixvefen.application.mpos.database.StockTransactionStore
import com.ixvefen.application.mpos.database.SyncQueueStore
import com.ixvefen.application.mpos.dialogs.GenericDialog
import com.ixvefen.application.mpos.error.ErrorHelper
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.PrintDispatcher2
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.LocalTime
import java.time.format.DateTimeFormatter
import java.util.Locale

/**
 * Holds its state in a singleton, so every caller shares the same dialog, handler and spinner
 * references.
 */
object DeviceSettlementDialog {
    /**
     * The dialog currently tracked; the dismiss listener resets it to null only when the dismissed
     * dialog is still this one.
     */
    private var currentDialog: Dialog? = null
    /**
     * Read-only view of the tracked dialog, so outside code can check or dismiss it without
     * replacing it.
     */
    val dialog: Dialog?
        get() = currentDialog

    /**
     * Created per dialog on the main looper so sync results are handled on the UI thread; it is
     * null once the dialog is dismissed, and row taps then start no task.
     */
    private var syncHandler: Handler? = null
    /**
     * At most one spinner is tracked; each new operation dismisses the previous one before showing
     * its own.
     */
    private var progressDialog: Dialog? = null

    /**
     * Returns true only when a new dialog was built. Any dialog already showing is dismissed
     * first, even when settlement turns out not to be due.
     */
    fun showDialog(context: Activity): Boolean {
        currentDialog?.let {
            if (it.isShowing) {
                it.dismiss()
            }
        }
        if(isDeviceSettlementAvailable()) {
            createDialog(context)
            return true
        }
        return false
    }

    private fun createDialog(
        activity: Activity
    ) {
        val context = activity
        val dialog = Dialog(context, R.style.DialogTheme).also { currentDialog = it }
        // The identity check stops an older dialog's dismissal, reported after a newer one was
        // created, from clearing the newer dialog's handler and spinner.
        dialog.setOnDismissListener {
            if (currentDialog === dialog) {
                currentDialog = null
                syncHandler = null
                progressDialog = null
            }
        }
        dialog.setContentView(R.layout.device_settlement_dialog)
        // With cancel disabled, back presses and outside taps do not close it; only the cancel
        // branch or a successful settlement does.
        dialog.setCancelable(false)

        // Tablets and phones pass different size factors to the shared sizing helper.
        if (activity.resources.getBoolean(R.bool.isTablet)) {
            dialog.window!!.attributes =
                CommonUtils.getDialogSizeWithoutHeight(dialog, context, 0.6)
        } else {
            dialog.window!!.attributes =
                CommonUtils.getDialogSizeWithoutHeight(
                    dialog,
                    context,
                    0.1
                )
        }
        dialog.window!!.attributes.gravity = Gravity.CENTER

        dialog.show()

        val syncContainer = dialog.findViewById<LinearLayout>(R.id.ll_sync_status)!!
        val cancelButton = dialog.findViewById<TextView>(R.id.tv_cancel)!!
        val settleButton = dialog.findViewById<TextView>(R.id.tv_settle)!!

        // Each row's action replaces the spinner and starts a sync of its own type. syncHandler is
        // assigned further down, but these callbacks only run on later taps, so by then it is set.
        val ordersSyncView = addSyncRow(context, DeviceSettlementSyncTypes.ORDERS, syncContainer){
            progressDialog?.dismiss()
            progressDialog = GenericDialog.progressDialog(activity)
            syncHandler?.let { DeviceSettlementSyncTask(activity, it, DeviceSettlementSyncTypes.ORDERS) }
        }
        val catalogSyncView = addSyncRow(context, DeviceSettlementSyncTypes.CATALOGS, syncContainer){
            progressDialog?.dismiss()
            progressDialog = GenericDialog.progressDialog(activity)
            syncHandler?.let { DeviceSettlementSyncTask(activity, it, DeviceSettlementSyncTypes.CATALOGS) }
        }
        val inventorySyncView = addSyncRow(context, DeviceSettlementSyncTypes.INVENTORY, syncContainer){
            progressDialog?.dismiss()
            progressDialog = GenericDialog.progressDialog(activity)
            syncHandler?.let { DeviceSettlementSyncTask(activity, it, DeviceSettlementSyncTypes.INVENTORY) }
        }

        cancelButton.setOnClickListener { onCancelClick(activity,dialog, it) }
        // Results of every sync task, settlement included, arrive here. Its return value of true
        // marks each message as handled.
        syncHandler = Handler(Looper.getMainLooper()) { message ->
            handleSyncResult(activity, ordersSyncView, catalogSyncView, inventorySyncView, message)
        }
        settleButton.setOnClickListener { onSettleClick(activity, it) }
    }

    private fun onCancelClick(
        context: Activity, dialog: Dialog, it: View
    ) {
        // Only the two known activity types respond. From MainActivity the user is also sent to
        // the setup drawer item. For any other activity the tap does nothing, and the
        // non-cancelable dialog stays open.
        when (context) {
            is HomeActivity -> {
                dialog.dismiss()
            }
            is MainActivity -> {
                dialog.dismiss()
                context.onDrawerItemClick(context.getString(R.string.setup), false)
            }
        }
    }

    private fun handleSyncResult(
        context: Activity,
        ordersSyncView: View,
        catalogSyncView: View,
        inventorySyncView: View,
        message: Message
    ): Boolean {
        val data = message.data
        // The spinner is dismissed for every message, whatever its status, before the status is
        // examined.
        progressDialog?.dismiss()
        // The task reports through Bundle keys: "status" selects the branch, "syncType" the row,
        // and "id" and "message" carry error details. Any other status only removes the spinner.
        when (data.getString("status")) {
            "Success" -> {
                val syncType = data.getSerializable("syncType") as DeviceSettlementSyncTypes
                when (syncType) {
                    DeviceSettlementSyncTypes.ORDERS -> updateSyncCount(
                        context,
                        ordersSyncView,
                        syncType
                    )

                    DeviceSettlementSyncTypes.CATALOGS -> updateSyncCount(
                        context,
                        catalogSyncView,
                        syncType
                    )

                    DeviceSettlementSyncTypes.INVENTORY -> updateSyncCount(
                        context,
                        inventorySyncView,
                        syncType
                    )

                    // A successful settlement prints a summary and then closes the dialog. The
                    // last settlement time is read back as an ISO local date-time and printed as
                    // two-digit year/month/day with 24-hour hours and minutes.
                    DeviceSettlementSyncTypes.SETTLEMENT -> {
                        PrintDispatcher2(context).printDeviceSettlementSummary(
                            mapOf(
                                Pair(
                                    "Configured Time",
                                    AppPreferences.getDeviceSettlementTime()
                                ),
                                Pair(
                                    "Settlement Time",
                                    LocalDateTime.parse(AppPreferences.getLastDeviceSettlementTime())
                                        .format(DateTimeFormatter.ofPattern("yy/MM/dd HH:mm"))
                                ),
                                Pair("Device Id", AppPreferences.getDeviceID(context)),
                                Pair("User", EmployeeStore.getLoggedInEmployee().userName)
                            )
                        )
                        currentDialog?.dismiss()
                    }
                }

            }

            "Error" -> {
                // The error dialog is shown first. The matching row is then recounted, since a
                // partial sync may have changed its number.
                GenericDialog().showDeviceSettlementErrorDialog(
                    context,
                    data.getString("id"),
                    data.getString("message")
                )
                val syncType = data.getSerializable("syncType") as DeviceSettlementSyncTypes
                when (syncType) {
                    DeviceSettlementSyncTypes.ORDERS -> updateSyncCount(
                        context,
                        ordersSyncView,
                        syncType
                    )

                    DeviceSettlementSyncTypes.CATALOGS -> updateSyncCount(
                        context,
                        catalogSyncView,
                        syncType
                    )

                    DeviceSettlementSyncTypes.INVENTORY -> updateSyncCount(
                        context,
                        inventorySyncView,
                        syncType
                    )

                    else -> {}
                }
            }
        }
        return true
    }

    private fun onSettleClick(
        activity: Activity,
        it: View
    ): Unit {
        progressDialog?.dismiss()
        progressDialog = GenericDialog.progressDialog(activity)
        // Settlement runs only when SyncStatusChecker reports that all data is synced; otherwise
        // the spinner is removed and the user is asked to sync first.
        SyncStatusChecker(activity, true) { isSyncCompleted ->
            if (isSyncCompleted) {
                DeviceSettlementSyncTask(
                    activity,
                    syncHandler!!,
                    DeviceSettlementSyncTypes.SETTLEMENT
                )
            } else {
                progressDialog!!.dismiss()
                CommonUtils.showToast("Please sync your data first")
            }
        }
    }

    private fun addSyncRow(
        context: Context,
        syncTypes: DeviceSettlementSyncTypes,
        parent: LinearLayout,
        onSync: () -> Unit
    ): View {
        // Each row reuses the currency-row layout. Its cross icon is hidden, the label shows the
        // sync type's text, and the amount field holds the unsynced count.
        val currencyView = LayoutInflater.from(context).inflate(R.layout.layout_currency_view, parent, false)

        val currencyText = currencyView.findViewById<TextView>(R.id.currency_name)!!
        val syncIconView = currencyView.findViewById<ImageView>(R.id.iv_cross)!!
        val syncValues = currencyView.findViewById<TextView>(R.id.textViewSyncValues)!!
        syncIconView.visibility= View.GONE
        currencyText.setText(syncTypes.nameText)

        // The count is filled in before the row is added, so the row never appears with an empty
        // amount.
        updateSyncCount(context, currencyView, syncTypes)
        parent.addView(currencyView)
        // The sync action is bound to the "sync values" text, which updateSyncCount shows only
        // when something is pending.
        syncValues.setOnClickListener { runSyncIfConnected(context, onSync, it) }

        // The row is returned so handleSyncResult can recount it after a sync.
        return currencyView
    }

    private fun runSyncIfConnected(context: Context, onSync: () -> Unit, it: View) {
        // With no connection, the spinner and sync task are never started, and only a toast
        // appears.
        if (CommonUtils.isConnectedToInternet(context)) {
            onSync()
        } else {
            CommonUtils.showToast(context.resources.getString(R.string.no_internet))
        }
    }

    private fun updateSyncCount(
        context: Context,
        syncTypeView: View,
        syncTypes: DeviceSettlementSyncTypes
    ) {
        val syncCount = syncTypeView.findViewById<TextView>(R.id.currency_amount)!!
        val syncValues = syncTypeView.findViewById<TextView>(R.id.textViewSyncValues)!!

        // The store of each type is queried for its unsynced count. For example, 3 pending orders
        // show "3" with the sync control visible, while 0 shows "0" with it hidden. SETTLEMENT has
        // no row and changes nothing.
        when (syncTypes) {
            DeviceSettlementSyncTypes.ORDERS -> {
                val orderCount = OrderRepository.getUnSyncedOrderCount(context)
                syncCount.text = orderCount.toString()
                if(orderCount>0){
                    syncValues.visibility = View.VISIBLE
                }
                else{
                    syncValues.visibility = View.GONE
                }
            }

            DeviceSettlementSyncTypes.CATALOGS -> {
                val catalogCount = SyncQueueStore.getUnSyncedCatalogCount(context)
                syncCount.text = catalogCount.toString()
                if(catalogCount>0){
                    syncValues.visibility = View.VISIBLE
                }
                else{
                    syncValues.visibility = View.GONE
                }
            }

            DeviceSettlementSyncTypes.INVENTORY -> {
                val inventoryCount = StockTransactionStore.getUnSyncedInventoryCount(context)
                syncCount.text = inventoryCount.toString()
                if(inventoryCount>0){
                    syncValues.visibility = View.VISIBLE
                }
                else{
                    syncValues.visibility = View.GONE
                }
            }

            else -> {}
        }
    }

    // Settlement is due once today's configured time has passed without a settlement since,
    // or when the last settlement is older than yesterday's configured time.
    fun isDeviceSettlementAvailable(): Boolean {
        // A parse failure, such as a configured time without seconds that doesn't match HH:mm:ss
        // or a last settlement time that isn't an ISO local date-time, is logged, and the method
        // returns false.
        try {
            // Nothing is due while the feature is off or no time is configured.
            if (AppPreferences.getDeviceSettlementEnabled() && !StringUtils.isEmpty(
                    AppPreferences.getDeviceSettlementTime()
                )
            ) {
                // Now must be strictly after today's configured time, and the last settlement must
                // be missing or strictly before it. For example, with 22:00:00 configured, at
                // 22:30 a last settlement made yesterday at 23:00 gives true.
                if (LocalDateTime.now().compareTo(
                        LocalTime.parse(
                            AppPreferences.getDeviceSettlementTime(), DateTimeFormatter.ofPattern(
                                "HH:mm:ss", Locale.US
                            )
                        ).atDate(LocalDate.now()).let { LocalDateTime.from(it) }
                    ) > 0 && (StringUtils.isEmpty(AppPreferences.getLastDeviceSettlementTime())
                            || LocalDateTime.parse(AppPreferences.getLastDeviceSettlementTime())
                        .compareTo(
                            LocalTime.parse(
                                AppPreferences.getDeviceSettlementTime(),
                                DateTimeFormatter.ofPattern(
                                    "HH:mm:ss",
                                    Locale.US
                                )
                            )
                                .atDate(LocalDate.now())
                                .let { LocalDateTime.from(it) }) < 0)) {
                    return true
                } else if (StringUtils.isEmpty(AppPreferences.getLastDeviceSettlementTime())
                    || LocalDateTime.parse(AppPreferences.getLastDeviceSettlementTime())
                        .compareTo(
                            LocalTime.parse(
                                AppPreferences.getDeviceSettlementTime(),
                                DateTimeFormatter.ofPattern(
                                    "HH:mm:ss",
                                    Locale.US
                                )
                            )
                                .atDate(LocalDate.now().minusDays(1))
                                .let { LocalDateTime.from(it) }) < 0
                ) {
                    return true
                }
            }

        }catch (e: Exception) {
            ErrorHelper.LogD("Device Settlement", e.message)
        }
        // Reached when neither rule matches, when the feature is off, or after a logged exception.
        return false
    }
}
