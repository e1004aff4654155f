/*
 * Uploads locally queued data to the server on its own background thread and reports each outcome
 * to a UI handler. Constructing the task starts a HandlerThread and posts the task to it, so run
 * executes once per instance and picks one of four paths by sync type: pending orders, catalogue
 * changes, stock transactions, or a single device settlement call. For each unsynced row,
 * buildRequestBody swaps negative local IDs for assigned ones, sendPostRequest posts the body, and
 * a matching parse method writes sync flags, errors or server IDs back into the database. Results
 * reach the UI only as Bundle messages from postSuccess and postError, and the cancelled flag
 * skips later rows after a blocking failure.
 */
package com.ixvefen.application.mpos.dialogs.deviceSettlement

import android.content.ContentValues
import android.content.Context
import android.database.Cursor
import android.os.Bundle
import android.os.Handler
import android.os.HandlerThread
import android.os.Message
import com.ixvefen.application.mpos.app.QBApp
import com.ixvefen.application.mpos.connections.ApiUrls
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2
import com.ixvefen.application.mpos.database.BatchStore
import com.ixvefen.application.mpos.database.BatchVariantDao
import com.ixvefen.application.mpos.database.BrandRepository
import com.ixvefen.application.mpos.database.CategoryDao
import com.ixvefen.application.mpos.database.ColorRepository
import com.ixvefen.application.mpos.database.ComboGroupRepository
import com.ixvefen.application.mpos.database.DatabaseHelper
import com.ixvefen.application.mpos.database.DiscountDao
import com.ixvefen.application.mpos.database.EmployeeStore
import com.ixvefen.application.mpos.database.KhataDao
import com.ixvefen.application.mpos.database.LoyaltyInfoDao
import com.ixvefen.application.mpos.database.MeasurementUnitDao
import com.ixvefen.application.mpos.database.MembershipDao
import com.ixvefen.application.mpos.database.ModifierDao
import com.ixvefen.application.mpos.database.OrderFormatter
import com.ixvefen.application.mpos.database.OrderRepository
import com.ixvefen.application.mpos.database.ProductDao
import com.ixvefen.application.mpos.database.ProductDao.getAssignTemIDList
import com.ixvefen.application.mpos.database.ProductDao.updateBrandIDInProduct
import com.ixvefen.application.mpos.database.ProductDao.updateCategoryInProduct
import com.ixvefen.application.mpos.database.ProductDao.updateSubCategoryProduct
import com.ixvefen.application.mpos.database.SizeDbUtils
import com.ixvefen.application.mpos.database.StockTransactionStore
import com.ixvefen.application.mpos.database.SubCategoryDao
import com.ixvefen.application.mpos.database.SyncQueueStore
import com.ixvefen.application.mpos.database.TableRepository
import com.ixvefen.application.mpos.database.TaxRepository
import com.ixvefen.application.mpos.database.VendorRecords
import com.ixvefen.application.mpos.error.ErrorHelper.getStatusCode
import com.ixvefen.application.mpos.error.ErrorHelper.isResponseValid
import com.ixvefen.application.mpos.error.ErrorHelper.stringToJson
import com.ixvefen.application.mpos.error.StringUtils
import com.ixvefen.application.mpos.models.AdditionalCharge
import com.ixvefen.application.mpos.models.Color2
import com.ixvefen.application.mpos.models.CustomerAddress
import com.ixvefen.application.mpos.models.Order
import com.ixvefen.application.mpos.models.OrderItem
import com.ixvefen.application.mpos.models.Product
import com.ixvefen.application.mpos.models.ProductBatchVariant
import com.ixvefen.application.mpos.models.ProductSize
import com.ixvefen.application.mpos.models.ProductSyncData
import com.ixvefen.application.mpos.models.RestaurantTable
import com.ixvefen.application.mpos.models.Tax
import com.ixvefen.application.mpos.utils.AppPreferences
import com.ixvefen.application.mpos.utils.CommonUtils
import com.ixvefen.application.mpos.utils.GsonFactory
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.reflect.TypeToken
import java.time.LocalDateTime
import org.json.JSONObject

/**
 * Runnable that starts itself when built: the init block creates the worker thread and posts this
 * instance to it. uiHandler receives every status message, and syncType fixes which single branch
 * of run executes.
 */
class DeviceSettlementSyncTask(private val context: Context, private val uiHandler: Handler, private val syncType: DeviceSettlementSyncTypes) : Runnable {
    /**
     * Thread whose looper runs this task; it is quit in run's finally block, so each instance
     * syncs once and cannot be reused.
     */
    private val workerThread: HandlerThread
    private val workerHandler: Handler
    /**
     * Set only inside run when a row fails in a way that stops the batch. Each loop checks it per
     * row, so the cursor keeps advancing but the remaining rows are skipped, and the final success
     * message is suppressed.
     */
    private var cancelled = false

    /**
     * Runs on the worker thread. Any exception not caught by a branch falls to the outer catch,
     * and the finally block clears pending messages and quits the looper on every path.
     */
    override fun run() {
        try {
            when (syncType) {
                // Orders are read oldest first (ID ASC) so they are uploaded in the order they
                // were created.
                DeviceSettlementSyncTypes.ORDERS -> {
                    try {

                        // Selects every OrderInformation row still flagged isSync = 0; an empty
                        // result goes straight to the success message.
                        val ordersCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                            "OrderInformation",
                            null,
                            "isSync = ?",
                            arrayOf("0"),
                            "ID ASC"
                        )
                        // use closes the cursor even when a row throws partway through the loop.
                        ordersCursor.use {
                        if (ordersCursor.count > 0) {
                            while (ordersCursor.moveToNext()) {
                                // Once cancelled is true, the remaining rows are still walked but
                                // nothing is sent for them.
                                if (!cancelled) {
                                    val orderID: String = ordersCursor.getString(ordersCursor.getColumnIndexOrThrow("orderID"))
                                    val json: String = ordersCursor.getString(ordersCursor.getColumnIndexOrThrow("orderInformation"))

                                    // An order is posted only when all catalogue items, the
                                    // order's batch, all stock operations and its prescription are
                                    // already synced, because the order body refers to IDs those
                                    // uploads assign.
                                    if (SyncQueueStore.isAllCatalogSync() && BatchStore.isBatchSync(
                                            OrderRepository.getBatchID(orderID)
                                        ) && BatchStore.isAllStockOperationSynced()
                                        && SyncQueueStore.isPrescriptionSynced(orderID)
                                    ) {
                                        // Returns null when the stored order JSON cannot be parsed
                                        // or rewritten; see the ORDERS case of buildRequestBody.
                                        val jsonObject =
                                            buildRequestBody(DeviceSettlementSyncTypes.ORDERS, json, null, null)
                                        // A body that cannot be built stops the batch: the error
                                        // names the order, and cancelled makes later orders skip.
                                        if (jsonObject == null) {
                                            postError(orderID, "Json in not valid!", syncType)
                                            cancelled = true
                                        }
                                        // Re-checks the synced state just before posting so an
                                        // order already marked synced is not sent a second time.
                                        if (!OrderRepository.isOrderSynced(orderID) && jsonObject != null) {
                                            val hashMap: HashMap<Int, String> = sendPostRequest(
                                                ApiUrls.getPostOrderURL(),
                                                jsonObject
                                            )
                                            // Returns an empty string on success or on the
                                            // "Already Present (Incorrect)" 422 reply; any
                                            // non-empty text is treated as a blocking failure.
                                            val errorMessage: String = parseOrderResponse(
                                                hashMap,
                                                orderID
                                            )
                                            // A server-side rejection stops the whole order batch,
                                            // so later orders are not uploaded after a failed one.
                                            if (!StringUtils.isEmpty(errorMessage)) {
                                                postError(orderID, errorMessage, syncType)
                                                cancelled = true
                                                // Quitting the looper does not interrupt this run
                                                // call already in progress; the cancelled flag is
                                                // what skips the remaining rows.
                                                workerHandler.removeCallbacksAndMessages(null)
                                                workerThread.quit()
                                            }
                                        }
                                    } else {
                                        // Unmet prerequisites do not set cancelled, so other
                                        // orders are still tried, and the success message after
                                        // the loop can follow one or more of these errors.
                                        postError(
                                            orderID,
                                            "Sync Catalogue First",
                                            syncType
                                        )
                                    }
                                }
                            }
                            // Success is posted only if no order stopped the batch.
                            if (!cancelled){
                                postSuccess("Successfully Synced!", syncType)
                            }

                        } else {
                            postSuccess("Successfully Synced!", syncType)
                        }
                        }
                    } catch (e: Exception) {
                        // The sync type's nameText stands in for a row ID, because the failure is
                        // not tied to one order.
                        postError(
                            syncType.nameText,
                            e.message?:"Something went wrong",
                            syncType
                        )
                    }
                }

                // Catalogue changes are queued in catalogueSyncTable, one row per change, keyed by
                // fieldID and carrying the target URL, table name and operation.
                DeviceSettlementSyncTypes.CATALOGS -> {
                    try {
                        // Oldest queued changes come first, so inserts are sent before later
                        // updates to the same record.
                        val syncQueueCursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                            "catalogueSyncTable",
                            null,
                            "isSync = ? ",
                            arrayOf("0"),
                            "ID ASC"
                        )
                        syncQueueCursor.use {
                        if (syncQueueCursor.count > 0) {
                            while (syncQueueCursor.moveToNext()) {
                                if (!cancelled) {
                                    // fieldID groups every queued change for one record, so
                                    // several rows can share it.
                                    val fieldID: String = syncQueueCursor.getString(syncQueueCursor.getColumnIndexOrThrow("fieldID"))
                                    // Starts as this row's payload but is replaced below by the
                                    // newest unsynced payload for the same fieldID.
                                    var fieldInformation: String =
                                        syncQueueCursor.getString(syncQueueCursor.getColumnIndexOrThrow("fieldInformation"))
                                    val fieldURL: String = syncQueueCursor.getString(syncQueueCursor.getColumnIndexOrThrow("fieldURL"))
                                    val operation: String = syncQueueCursor.getString(syncQueueCursor.getColumnIndexOrThrow("operations"))
                                    val tableName: String = syncQueueCursor.getString(syncQueueCursor.getColumnIndexOrThrow("tableName"))
                                    // Fresh query for all still-unsynced rows with this fieldID.
                                    // Example: rows with IDs 3 and 7 share a fieldID; at row 3
                                    // both are found and row 7's payload is sent, and after a
                                    // successful reply both are marked synced, so at row 7 this
                                    // query finds nothing and the row is skipped.
                                    val fieldCursor: Cursor =
                                        DatabaseHelper.getsInstance(QBApp.getInstance()).query(
                                            "catalogueSyncTable",
                                            null,
                                            "isSync = ? AND fieldID = ? ",
                                            arrayOf("0", fieldID),
                                            "ID ASC"
                                        )
                                    // Walks to the last row so fieldInformation ends up as the
                                    // latest payload; the count says whether anything is still
                                    // pending. tableName and operation still come from the outer
                                    // row.
                                    val fieldCount = fieldCursor.use { c ->
                                        while (c.moveToNext()) {
                                            fieldInformation =
                                                c.getString(c.getColumnIndexOrThrow("fieldInformation"))
                                        }
                                        c.count
                                    }
                                    // Zero means an earlier upload in this run already synced
                                    // every row for this fieldID.
                                    if (fieldCount > 0) {
                                        // For catalogue rows, a payload that fails to parse throws
                                        // instead of returning null, and is handled by this
                                        // branch's catch.
                                        val jsonObject = buildRequestBody(
                                            DeviceSettlementSyncTypes.CATALOGS,
                                            fieldInformation,
                                            tableName,
                                            operation
                                        )
                                        // A null body skips the row silently, without an error
                                        // message.
                                        if (jsonObject != null) {
                                            // Categories, brands, taxes and additional charges are
                                            // grouped apart from other tables; both inner branches
                                            // below post and parse the change the same way.
                                            if (tableName.equals(
                                                    "category",
                                                    ignoreCase = true
                                                ) || tableName.equals("brand", ignoreCase = true) || tableName.equals(
                                                    "taxes",
                                                    ignoreCase = true
                                                ) || tableName.equals(
                                                    "additionalCharges",
                                                    ignoreCase = true
                                                )
                                            ) {
                                                // All products being synced does not change how this
                                                // item is sent.
                                                if (SyncQueueStore.isAllProductSync()) {
                                                    val hashMap: HashMap<Int, String> =
                                                        sendPostRequest(fieldURL, jsonObject)
                                                    val errorMessage: String =
                                                        parseCatalogueResponse(
                                                            hashMap,
                                                            jsonObject.toString(),
                                                            fieldID,
                                                            operation,
                                                            tableName
                                                        )
                                                    // The failing URL is reported as the error ID, and
                                                    // the batch stops so dependent changes are not sent
                                                    // after a failed one.
                                                    if (!StringUtils.isEmpty(errorMessage)) {
                                                        postError(fieldURL, errorMessage, syncType)
                                                        cancelled = true
                                                        workerHandler.removeCallbacksAndMessages(null)
                                                        workerThread.quit()
                                                    }
                                                } else {
                                                    val hashMap: HashMap<Int, String> =
                                                        sendPostRequest(fieldURL, jsonObject)
                                                    val errorMessage: String =
                                                        parseCatalogueResponse(
                                                            hashMap,
                                                            jsonObject.toString(),
                                                            fieldID,
                                                            operation,
                                                            tableName
                                                        )
                                                    if (!StringUtils.isEmpty(errorMessage)) {
                                                        postError(fieldURL, errorMessage, syncType)
                                                        cancelled = true
                                                        workerHandler.removeCallbacksAndMessages(null)
                                                        workerThread.quit()
                                                    }
                                                }
                                            } else {
                                                // Every other table is posted directly to the URL
                                                // stored with the queued row.
                                                val hashMap: HashMap<Int, String> =
                                                    sendPostRequest(fieldURL, jsonObject)
                                                val errorMessage: String =
                                                    parseCatalogueResponse(
                                                        hashMap,
                                                        jsonObject.toString(),
                                                        fieldID,
                                                        operation,
                                                        tableName
                                                    )
                                                if (!StringUtils.isEmpty(errorMessage)) {
                                                    postError(fieldURL, errorMessage, syncType)
                                                    cancelled = true
                                                    workerHandler.removeCallbacksAndMessages(null)
                                                    workerThread.quit()
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                            // Success is posted only when no change stopped the batch.
                            if (!cancelled){
                                postSuccess("Successfully Synced!", syncType)
                            }

                        } else {
                            postSuccess("Successfully Synced!", syncType)
                        }
                        }
                    } catch (e: Exception) {
                        // Any exception inside this branch, including a payload that cannot be
                        // parsed, ends the catalogue sync with one error message.
                        postError(
                            syncType.nameText,
                            e.message?:"Something went wrong",
                            syncType
                        )
                    }
                }

                DeviceSettlementSyncTypes.INVENTORY -> {
                    try {
                        // Stock transactions are read with no ordering clause, so the database
                        // decides the upload order.
                        val cursor: Cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
                            .query(
                                "stockTransactionSummary",
                                null, "isSync = ?",
                                arrayOf("0"), null
                            )
                        cursor.use {
                        if (cursor.count > 0) {
                            while (cursor.moveToNext()) {
                                if (!cancelled) {
                                    val transactionID: String = cursor.getString(cursor.getColumnIndexOrThrow("transactionID"))
                                    // The json column holds the transaction payload; it is passed
                                    // to buildRequestBody as the body source.
                                    val type: String = cursor.getString(cursor.getColumnIndexOrThrow("json"))
                                    // Stock transactions refer to product and variant IDs, so they
                                    // wait until all products have been uploaded.
                                    if (SyncQueueStore.isAllProductSync()) {
                                        val jsonObject =
                                            buildRequestBody(DeviceSettlementSyncTypes.INVENTORY, type, null, null)
                                        // A null body (unparseable or missing transaction) skips
                                        // the row without an error message.
                                        if (jsonObject != null) {
                                            val hashMap: HashMap<Int, String> = sendPostRequest(
                                                ApiUrls.getStockUrlPath(),
                                                jsonObject
                                            )
                                            // On success this also replaces the local
                                            // transactionID with the one from the server reply.
                                            val errorMessage: String = parseInventoryResponse(
                                                hashMap,
                                                transactionID
                                            )
                                            // The first failed transaction stops the batch and the
                                            // looper is asked to quit; the cancelled flag skips
                                            // the rest.
                                            if (!StringUtils.isEmpty(errorMessage)) {
                                                postError(transactionID, errorMessage, syncType)
                                                cancelled = true
                                                workerHandler.removeCallbacksAndMessages(null)
                                                workerThread.quit()
                                            }
                                        }
                                    } else {
                                        // Blocked transactions do not set cancelled, so the
                                        // success message can still follow these errors.
                                        postError(
                                            transactionID,
                                            "Sync Catalogue First",
                                            syncType
                                        )
                                    }
                                }
                            }
                            // Success is reported only if no transaction stopped the batch.
                            if (!cancelled){
                                postSuccess("Successfully Synced!", syncType)
                            }
                        } else {
                            postSuccess("Successfully Synced!", syncType)
                        }
                        }
                    } catch (e: Exception) {
                        postError(
                            syncType.nameText,
                            e.message?:"Something went wrong",
                            syncType
                        )
                    }
                }

                // Settlement sends one request built from preferences and the logged-in employee;
                // no table is read, so the json argument is unused.
                DeviceSettlementSyncTypes.SETTLEMENT -> {
                    val jsonObject = buildRequestBody(DeviceSettlementSyncTypes.SETTLEMENT, "", null, null)
                    // buildRequestBody always returns a body for SETTLEMENT, so the else branch is
                    // reached only if that case changes.
                    if (jsonObject!=null){
                        val hashMap: HashMap<Int, String> = sendPostRequest(
                            ApiUrls.getDeviceSettlementUrl(),
                            jsonObject
                        )
                        // A valid reply still needs "status": true in its body to count as a
                        // settlement.
                        if (isResponseValid(hashMap)) {
                            val jsonObject = stringToJson(hashMap[getStatusCode(hashMap)])
                            // getBoolean throws when "status" is missing; that exception is
                            // handled by the outer catch, which reports it with the id
                            // "Exception".
                            if (jsonObject.getBoolean("status")){
                                // Stores the local time as LocalDateTime.toString() text only
                                // after the server confirms the settlement.
                                AppPreferences.setLastDeviceSettlementTime(LocalDateTime.now().toString())
                                val message = jsonObject.getString("message")
                                postSuccess(message, syncType)
                            } else {
                                // optString supplies a fallback when the failing reply carries no
                                // message.
                                postError("", jsonObject.optString("message", "Something went wrong!"), syncType)
                            }
                        } else {
                            // Text stored under the reply's status code; the error message shows
                            // the code and the text together.
                            val errorMessage = hashMap[getStatusCode(hashMap)]
                            // If no text is stored under that code, no message is posted for this
                            // failure.
                            if (errorMessage != null) {
                                postError("", "${getStatusCode(hashMap)} $errorMessage", syncType)
                                workerHandler.removeCallbacksAndMessages(null)
                                workerThread.quit()
                            }
                        }
                    } else {
                        // Reached only if the settlement body is null, which the SETTLEMENT case
                        // of buildRequestBody never returns.
                        postError("", "Json in not valid!", syncType)
                        workerHandler.removeCallbacksAndMessages(null)
                        workerThread.quit()
                    }
                }
            }
        } catch (e: Exception) {
            // Catches exceptions thrown outside the branch-level handlers, such as those from the
            // settlement branch, which has no catch of its own.
            postError("Exception", e.message?:"Something went wrong!", syncType)
        } finally {
            // Runs after every branch, so the worker thread always ends with the task; pending
            // messages are dropped first.
            workerHandler.removeCallbacksAndMessages(null)
            workerThread.quit()
        }
    }

    /**
     * Sends a success Bundle to uiHandler with the keys "status" = "Success", "message" and
     * "syncType"; unlike postError it carries no "id".
     */
    private fun postSuccess(message:String, syncTypes:DeviceSettlementSyncTypes){
        val msg = Message.obtain()
        // Setting the target lets sendToTarget deliver the message to uiHandler, which handles it
        // on its own looper's thread.
        msg.target = uiHandler
        val b = Bundle()
        b.putString("status", "Success")
        b.putString("message", message)
        // The sync type travels as a Serializable so the receiver can tell which sync the message
        // belongs to.
        b.putSerializable("syncType", syncTypes)
        msg.data = b
        msg.sendToTarget()
    }

    /**
     * Sends an error Bundle with "status" = "Error", the failing row's id (or a label such as a
     * URL or sync name), the sync type and the message text.
     */
    private fun postError(id:String, message:String, syncTypes:DeviceSettlementSyncTypes){
        val msg = Message.obtain()
        msg.target = uiHandler
        val b = Bundle()
        b.putString("status", "Error")
        b.putString("id", id)
        b.putSerializable("syncType", syncTypes)
        b.putString("message", message)
        msg.data = b
        msg.sendToTarget()
    }

    /**
     * Performs a blocking POST on the calling thread and returns a single-entry map from HTTP
     * status code to response text. Example: a 201 reply gives {201: body text}; a thrown
     * exception gives {-1: exception message}.
     */
    private fun sendPostRequest(url: String, jsonObject: JsonObject): HashMap<Int, String> {
        val hashMap: HashMap<Int, String> = HashMap()
        try {
            // execute() is the synchronous call, which is why this runs on the worker thread
            // rather than the UI thread.
            val response =
                ApiServiceFactory2.getClientAPIService().generalPostRequest(url, jsonObject).execute()
            // Failed replies use the error body text, falling back to the body's toString when
            // there is no error body.
            hashMap[response.code()] =
                if (response.isSuccessful) response.body().toString() else response.errorBody()?.string() ?: response.body().toString()
            return hashMap
        } catch (exception: Exception) {
            // -1 is used as the status key when no HTTP response was obtained at all.
            hashMap[-1] = exception.message?:"Something went wrong!"
            return hashMap
        }
    }

    // Local records use negative temporary IDs; they are swapped for the assigned IDs before upload.
    private fun buildRequestBody(types: DeviceSettlementSyncTypes, json: String, tableName:String?, operation:String?): JsonObject? {
        // Each sync type turns stored JSON into the upload body. Negative IDs are looked up
        // through getAssignTemIDList under a prefix plus the negative number; for example, a
        // product ID of -12 uses the key "Prod-12".
        when (types) {
            DeviceSettlementSyncTypes.CATALOGS -> {
                // With no table name the stored payload is sent unchanged.
                if (tableName != null) {
                    when (tableName) {
                        "products" -> {
                            // Only product updates are rewritten; product inserts fall through to
                            // the raw payload below.
                            if (operation.equals("update", ignoreCase = true)) {
                                val productSyncData = ProductSyncData.getProductSyncData(json)
                                for (syncProduct in productSyncData.productList) {
                                    // Each negative ID of the product, variant, category, brand
                                    // and sub-category is swapped for its assigned value.
                                    if (syncProduct.productID < 0) {
                                        syncProduct.productID = getAssignTemIDList("Prod${syncProduct.productID}", syncProduct.productID)
                                    }
                                    if (syncProduct.variantID < 0) {
                                        syncProduct.variantID = getAssignTemIDList("Var${syncProduct.variantID}", syncProduct.variantID)
                                    }
                                    if (syncProduct.categoryID < 0) {
                                        syncProduct.categoryID = getAssignTemIDList("Cat${syncProduct.categoryID}", syncProduct.categoryID)
                                        // Also writes the new category ID into the local product
                                        // data, so later reads no longer carry the temporary
                                        // value.
                                        updateCategoryInProduct(syncProduct, syncProduct.categoryID, syncProduct.categoryName)
                                    }
                                    if (syncProduct.brandID < 0) {
                                        syncProduct.brandID = getAssignTemIDList("Brand${syncProduct.brandID}", syncProduct.brandID)
                                        updateBrandIDInProduct(syncProduct, syncProduct.brandID, syncProduct.brandName)
                                    }
                                    if (syncProduct.subCategoryID < 0) {
                                        syncProduct.subCategoryID = getAssignTemIDList("SubCat${syncProduct.subCategoryID}", syncProduct.subCategoryID)
                                        updateSubCategoryProduct(syncProduct, syncProduct.subCategoryID, syncProduct.subCategoryName)
                                    }
                                }
                                // The rewritten object is serialized with the app's Gson and
                                // re-parsed, because the request takes a JsonObject.
                                return JsonParser().parse(GsonFactory.getGson().toJson(productSyncData)).asJsonObject
                            }
                            return JsonParser().parse(json).asJsonObject
                        }
                        "membershipItem" -> {
                            // Membership items carry a list of products whose product and variant
                            // IDs are rewritten on every operation.
                            val productSyncData = MembershipDao.getProductSyncData(json)
                            for (product in productSyncData.productsList) {
                                if (product.productID < 0) {
                                    product.productID = getAssignTemIDList("Prod" + product.productID, product.productID)
                                }
                                if (product.variantID < 0) {
                                    product.variantID = getAssignTemIDList("Var" + product.variantID, product.variantID)
                                }
                            }
                            // The membership item's own product ID is rewritten only for updates;
                            // inserts keep it unchanged.
                            if (operation.equals("update", ignoreCase = true) && productSyncData.productID < 0) {
                                productSyncData.productID = getAssignTemIDList("Prod" + productSyncData.productID, productSyncData.productID)
                            }
                            return JsonParser().parse(GsonFactory.getGson().toJson(productSyncData)).asJsonObject
                        }
                        "sizes" -> {
                            // Inserts keep the raw payload; updates and deletes refer to an
                            // existing size, so its negative ID is rewritten.
                            if (operation.equals("update", ignoreCase = true) || operation.equals("delete", ignoreCase = true)) {
                                val sizeObject = SizeDbUtils.getSizeObject(json)
                                if (sizeObject.id < 0) {
                                    sizeObject.id = getAssignTemIDList("Size" + sizeObject.id, sizeObject.id)
                                }
                                return JsonParser().parse(GsonFactory.getGson().toJson(sizeObject)).asJsonObject
                            }
                            return JsonParser().parse(json).asJsonObject
                        }
                        "colours" -> {
                            if (operation.equals("update", ignoreCase = true) || operation.equals("delete", ignoreCase = true)) {
                                val color2 = ColorRepository.getColorObject(json)
                                // Colours follow the same rule as sizes but take the assigned ID
                                // from ColorRepository under the "Color" prefix.
                                if (color2.getColorID() < 0) {
                                    color2.setColorID(
                                        ColorRepository.getAssignTemIDList(
                                            "Color" + color2.getColorID(),
                                            color2.getColorID()
                                        )
                                    )
                                }
                                return JsonParser().parse(GsonFactory.getGson().toJson(color2))
                                    .getAsJsonObject()
                            }
                            return JsonParser().parse(json).asJsonObject
                        }
                        else -> {}
                    }
                }
                // Any other table, or any operation not rewritten above, is sent as stored;
                // invalid JSON throws here and is caught in run.
                return JsonParser().parse(json).asJsonObject
            }

            // Unlike the catalogue case, any failure here, including a null transaction, is caught
            // and turned into a null result.
            DeviceSettlementSyncTypes.INVENTORY -> {
                try {
                    val transaction = StockTransactionStore.getTransactionFromJson(json)
                    // The !! throws when the JSON yields no transaction, which lands in the catch
                    // and returns null.
                    for (transactionProduct in transaction!!.transactionProducts) {
                        if (transactionProduct.productID < 0) {
                            transactionProduct.productID = getAssignTemIDList("Prod${transactionProduct.productID}", transactionProduct.productID)
                        }
                        if (transactionProduct.variantID < 0) {
                            transactionProduct.variantID = getAssignTemIDList("Var${transactionProduct.variantID}", transactionProduct.variantID)
                        }
                        if (transactionProduct.unitID < 0) {
                            transactionProduct.unitID = getAssignTemIDList("Unit${transactionProduct.unitID}", transactionProduct.unitID)
                        }
                        // The display unit uses the same "Unit" key prefix as the stock unit.
                        if (transactionProduct.displayUnitID < 0) {
                            transactionProduct.displayUnitID = getAssignTemIDList("Unit${transactionProduct.displayUnitID}", transactionProduct.displayUnitID)
                        }
                    }
                    return JsonParser().parse(GsonFactory.getGson().toJson(transaction)).asJsonObject
                } catch (e: Exception) {
                    return null
                }
            }

            // Rewrites every temporary ID inside an order before formatting it for upload; any
            // exception returns null, which run reports as invalid JSON.
            DeviceSettlementSyncTypes.ORDERS -> {
                try {
                    val order: Order = OrderRepository.getOrderFromJson(json)
                    val prescriptionID: String? = order.getPrescriptionID()
                    // The prescription ID is stored as text; only a non-empty value that parses to
                    // a negative number is replaced.
                    if (!StringUtils.isEmpty(prescriptionID) && StringUtils.parseInt(
                            prescriptionID
                        ) < 0
                    ) {
                        order.setPrescriptionID(
                            OrderRepository.getNewPrescriptionID(
                                prescriptionID
                            )
                        )
                    }

                    val additionalChargeList = order.additionalChargeList
                    if (additionalChargeList != null && additionalChargeList.size > 0) {
                        for (s in additionalChargeList) {
                            // A charge is remapped if either its own ID or its account ID is
                            // negative, and its account details are reloaded for the resulting
                            // charge ID.
                            if (s.additionalChargeID < 0 || s.accountID < 0) {
                                val additionalchargeId = getAssignTemIDList("Charge" + s.additionalChargeID, s.additionalChargeID)
                                val charge = TaxRepository.getChargeDetails(additionalchargeId)
                                s.additionalChargeID= additionalchargeId
                                s.accountID= charge.accountID
                                s.accountName= charge.accountName
                            }
                        }
                    }
                    val itemsList: MutableList<OrderItem> = ArrayList()
                    // Taxes on an open bill are remapped the same way as per-item taxes in
                    // prepareOrderItem.
                    if (order.getOpenBill() != null) {
                        val openBillTaxes = order.getOpenBill().getOpenBillTaxes()
                        if (openBillTaxes != null && openBillTaxes.size > 0) {
                            for (tax in openBillTaxes) {
                                if (tax.taxID < 0 || tax.accountID < 0) {
                                    val taxId = getAssignTemIDList("Tax${tax.taxID}", tax.taxID)
                                    val taxDetailDao = TaxRepository.getTaxDetails(taxId)
                                    tax.taxID= taxId
                                    tax.accountID=taxDetailDao.accountID
                                    tax.accountName=taxDetailDao.accountName
                                }
                            }
                        }
                    }

                    // Iterates over a copy of the list; the copy holds the same item objects, so
                    // prepareOrderItem still changes the order's items.
                    val clonedProductsList = ArrayList<OrderItem>(order.productsList)
                    for (orderItem in clonedProductsList) {
                        prepareOrderItem(orderItem)
                    }

                    // itemsList is never filled in this method, so this adds nothing to the order.
                    order.productsList.addAll(itemsList)

                    // Negative address IDs mark addresses not yet known to the server; the stored
                    // address with the same localId supplies the real ID when it has one.
                    if (order.customerList != null && order.customerList.size > 0) {
                        for (customer in order.customerList) {
                            if (customer.addressList != null && customer.addressList.size > 0) {
                                for (address in customer.addressList) {
                                    if (address.id < 0) {
                                        val customerAddress = CustomerAddress.getAddressByID(address.localId)
                                        // The stored address must still match an entry in this
                                        // customer's list by localId before its ID is copied over.
                                        if (customerAddress != null && customer.addressList.any { it.localId == customerAddress.localId }) {
                                            val addressObject = customer.addressList
                                                .first { it.localId == customerAddress.localId }
                                            addressObject.id = customerAddress.id
                                        }
                                    }
                                }
                            }
                        }
                    }

                    // OrderFormatter produces the final upload JSON as a string, which is
                    // re-parsed into a JsonObject for the request.
                    val json: String = OrderFormatter().getOrderFormat(order)
                    val jsonElement = JsonParser().parse(json)
                    return jsonElement.asJsonObject
                } catch (e: Exception) {
                    return null
                }
            }

            // Built only from stored preferences and the logged-in employee, so this case never
            // returns null.
            DeviceSettlementSyncTypes.SETTLEMENT -> {
                val jsonObject = JsonObject()
                jsonObject.addProperty("deviceID", AppPreferences.getDeviceID(context))
                jsonObject.addProperty("storeID", AppPreferences.getStoreID(context))
                jsonObject.addProperty(
                    "licenseNumber",
                    AppPreferences.getLicenceNumber(context)
                )
                // The logged-in employee's id is sent as the settlement user.
                jsonObject.addProperty("user", EmployeeStore.getLoggedInEmployee().id)
                return jsonObject
            }
        }
    }

    /**
     * Rewrites, in place, every temporary ID an order line refers to, then remaps its taxes,
     * additional charges and first discount, reloading account details where an ID or account was
     * negative.
     */
    private fun prepareOrderItem(orderItem: OrderItem) {
        // The check is below -1 rather than below 0, so -1 is left as it is. Example: -1 stays,
        // while -5 is replaced using the key "ComboGroup-5".
        if (orderItem.comboGroupId < -1) {
            orderItem.comboGroupId = getAssignTemIDList(
                "ComboGroup" + orderItem.comboGroupId,
                orderItem.comboGroupId
            )
        }
        if (orderItem.categoryID < 0) {
            orderItem.categoryID = getAssignTemIDList(
                "Cat" + orderItem.categoryID,
                orderItem.categoryID
            )
        }
        if (orderItem.subCategoryID < 0) {
            orderItem.subCategoryID = getAssignTemIDList(
                "SubCat" + orderItem.subCategoryID,
                orderItem.subCategoryID
            )
        }
        if (orderItem.brandID < 0) {
            orderItem.brandID = getAssignTemIDList(
                "Brand" + orderItem.brandID,
                orderItem.brandID
            )
        }
        if (orderItem.productID < 0) {
            orderItem.productID = getAssignTemIDList(
                "Prod" + orderItem.productID,
                orderItem.productID
            )
        }
        if (orderItem.variantID < 0) {
            orderItem.variantID = getAssignTemIDList(
                "Var" + orderItem.variantID,
                orderItem.variantID
            )
        }
        // Colour, size and combo product IDs also leave -1 unchanged; only values of -2 or lower
        // are looked up.
        if (orderItem.colourID < -1) {
            orderItem.colourID = getAssignTemIDList(
                "Color" + orderItem.colourID,
                orderItem.colourID
            )
        }
        if (orderItem.sizeID < -1) {
            orderItem.sizeID = getAssignTemIDList(
                "Size" + orderItem.sizeID,
                orderItem.sizeID
            )
        }
        // Combo product IDs share the "Prod" key prefix with ordinary product IDs.
        if (orderItem.comboProductId < -1) {
            orderItem.comboProductId = getAssignTemIDList(
                "Prod" + orderItem.comboProductId,
                orderItem.comboProductId
            )
        }

        // Each tax with a negative tax or account ID gets its assigned tax ID, and the account is
        // copied from the stored tax details.
        val orderTaxes: MutableList<Tax>? = orderItem.orderTaxList
        if (orderTaxes != null && orderTaxes.size > 0) {
            for (o in orderTaxes) {
                if (o.taxID < 0 || o.accountID < 0) {
                    val taxId = getAssignTemIDList("Tax${o.taxID}", o.taxID)
                    val taxDetailDao = TaxRepository.getTaxDetails(taxId)
                    o.taxID= taxId
                    o.accountID=taxDetailDao.accountID
                    o.accountName=taxDetailDao.accountName
                }
            }
        }
        // Per-item additional charges follow the same rule as taxes, using the "Charge" prefix and
        // the stored charge details.
        val orderAdditionalCharges: MutableList<AdditionalCharge>? = orderItem.orderAdditionalChargeList
        if (orderAdditionalCharges != null && orderAdditionalCharges.size > 0) {
            for (orderAdditionalCharge in orderAdditionalCharges) {
                if (orderAdditionalCharge.additionalChargeID < 0 || orderAdditionalCharge.accountID < 0) {
                    val chargeId = getAssignTemIDList("Charge${orderAdditionalCharge.additionalChargeID}", orderAdditionalCharge.additionalChargeID)
                    val charge = TaxRepository.getChargeDetails(chargeId)
                    orderAdditionalCharge.additionalChargeID= chargeId
                    orderAdditionalCharge.accountID= charge.accountID
                    orderAdditionalCharge.accountName= charge.accountName
                }
            }
        }
        // Only the first discount on the line is processed.
        if (orderItem.discounts != null && orderItem.discounts.size > 0) {
            val discount = orderItem.discounts[0]
            if (discount != null) {
                val discountProdList = discount.getDiscountProductList()
                // The discount's product list is a comma-separated string of variant IDs. Example:
                // "12,-3" becomes ["12", "-3"], and "-3" is replaced by the ID assigned under
                // "Var-3".
                val discountProdArray: MutableList<String> = discountProdList.split(",").toMutableList()
                for (i in discountProdArray.indices) {
                    // Entries that parse to a non-negative number are kept as they are.
                    if (StringUtils.parseInt(discountProdArray[i]) < 0) {
                        discountProdArray[i] =
                            getAssignTemIDList("Var${discountProdArray[i]}", StringUtils.parseInt(discountProdArray[i]))
                                .toString()
                    }
                }
                // -999 is excluded from remapping, and so is -1 because of the below -1 check,
                // unless the account ID is negative. Example: ID -999 with account 4 is left
                // alone; ID -5 is remapped.
                if ((discount.discountId < -1 && discount.discountId != -999) || discount.accountID < 0) {
                    val discountId =
                        getAssignTemIDList("Dis" + discount.discountId, discount.discountId)
                    discount.discountId=discountId
                    // Account details are copied only when the stored discount is found; otherwise
                    // the old account values stay.
                    val discountDao = DiscountDao.getDiscount(discountId)
                    if (discountDao != null) {
                        discount.accountID = discountDao.accountID
                        discount.accountName = discountDao.accountName
                    }
                }
                // The list is rejoined with commas, so the entry order is unchanged.
                val discountProductList = CommonUtils.joinList(discountProdArray, ",")
                discount.discountProductList=discountProductList
            }
        }
    }

    /**
     * Interprets the order upload reply, updates the sync and error columns of OrderInformation
     * and UpdatedOrderInformation, and returns an empty string unless the batch should stop.
     */
    private fun parseOrderResponse(hashMap: HashMap<Int, String>, orderID: String): String {
        var errorMessage = ""
        // A 422 reply gets its own handling before the general validity check.
        if (getStatusCode(hashMap) == 422) {
            val jsonObject: JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
            // With an orderCreationReport, a 422 is not treated as a failure; any orderId text
            // other than the one checked below leaves both tables unchanged and returns empty.
            if (jsonObject.has("orderCreationReport")) {
                val orderCreationReport = jsonObject.getJSONObject("orderCreationReport")
                // The server reports this order as already present, so it is marked synced locally
                // instead of being retried.
                if (orderCreationReport.has("orderId")
                    && orderCreationReport.getString("orderId")
                        .equals("Already Present (Incorrect)", ignoreCase = true)
                ) {
                    val values = ContentValues()
                    values.put("isSync", "1")

                    // Update the OrderInformation table
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                        "OrderInformation", values, "orderID = ?", arrayOf(orderID)
                    )
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                        "UpdatedOrderInformation", values, "orderID = ?", arrayOf(orderID)
                    )
                }
            } else {
                // A 422 without a report stores the status code and server message on the order
                // and keeps it unsynced.
                val orderValues = ContentValues()
                orderValues.put("isError", getStatusCode(hashMap))
                orderValues.put("isSync", "0")
                orderValues.put(
                    "errorMessage",
                    if (jsonObject.has("message")) jsonObject.getString("message") else ""
                )
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "OrderInformation",
                    orderValues,
                    "orderID = ?",
                    arrayOf(orderID)
                )
                // UpdatedOrderInformation receives the same values without the isError column.
                orderValues.remove("isError")
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "UpdatedOrderInformation",
                    orderValues,
                    "orderID = ?",
                    arrayOf(orderID)
                )
                // Falls back to "422 Empty Message" so the caller always sees a non-empty error
                // for this case.
                errorMessage += if (jsonObject.has("message")) jsonObject.getString("message") else "422 Empty Message"
            }
        } else if (isResponseValid(hashMap)) {
            // A valid reply counts as success only when its orderCreationReport status is
            // "Created".
            val jsonObject: JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
            if (jsonObject.has("orderCreationReport") && jsonObject.getJSONObject("orderCreationReport")
                    .has("status")
                && jsonObject.getJSONObject("orderCreationReport")
                    .getString("status")
                    .equals("Created", ignoreCase = true)
            ) {
                val values = ContentValues()
                values.put("isSync", "1")

                // Update the OrderInformation table
                if (DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                        "OrderInformation",
                        values,
                        "orderID = ?",
                        arrayOf(orderID)
                    ) > 0
                ) {
                    // Update the UpdatedOrderInformation table only if the first update was successful
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                        "UpdatedOrderInformation",
                        values,
                        "orderID = ?",
                        arrayOf(orderID)
                    )
                }

                val orderCreationReport: JSONObject =
                    jsonObject.getJSONObject("orderCreationReport")
                if (orderCreationReport.has("customerAddress")) {
                    // Renames every occurrence of "appAddressID" to "localID" in the report text
                    // so the returned addresses parse with their local IDs; each address is then
                    // given the server's ID.
                    val responseBody: String =
                        orderCreationReport.toString().replace("appAddressID".toRegex(), "localID")
                    val json = JSONObject(responseBody)
                    val customerAddressListType = object : TypeToken<ArrayList<CustomerAddress>>() {}.type
                    // The address list is parsed with the app's Gson using a TypeToken, so each
                    // element becomes a CustomerAddress.
                    val customerAddressList: ArrayList<CustomerAddress> = GsonFactory.getGson().fromJson<ArrayList<CustomerAddress>>(json.getJSONArray("customerAddress").toString(), customerAddressListType)
                    for (address in customerAddressList) {
                        // Links the locally stored address to its server ID, which the ORDERS body
                        // builder uses for later orders.
                        CustomerAddress.updateId(address.localId, address.id)
                    }
                }
            } else {
                // A valid reply without "Created" status is recorded as an error and stops the
                // batch.
                val values = ContentValues()
                values.put("isError", getStatusCode(hashMap))
                values.put("isSync", "0")
                values.put(
                    "errorMessage",
                    if (jsonObject.has("message")) jsonObject.getString("message") else ""
                )

                // Update the OrderInformation table
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "OrderInformation",
                    values,
                    "orderID = ?",
                    arrayOf(orderID)
                )
                values.remove("isError")

                // Update the UpdatedOrderInformation table
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "UpdatedOrderInformation",
                    values,
                    "orderID = ?",
                    arrayOf(orderID)
                )

                errorMessage += if (jsonObject.has("message")) jsonObject.getString("message") else "OrderCreationReport status false"
            }
        } else {
            // Any other status, including a reply that never reached the server, records the code
            // and message and stops the batch.
            val jsonObject : JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
            run {
                val orderValues = ContentValues()
                orderValues.put("isError", getStatusCode(hashMap))
                orderValues.put("isSync", "0")
                orderValues.put(
                    "errorMessage",
                    if (jsonObject.has("message")) jsonObject.getString("message") else ""
                )
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "OrderInformation",
                    orderValues,
                    "orderID = ?",
                    arrayOf(orderID)
                )
                orderValues.remove("isError")
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "UpdatedOrderInformation",
                    orderValues,
                    "orderID = ?",
                    arrayOf(orderID)
                )
                // Uses the server's message when present, else "Not valid response!".
                errorMessage += if (jsonObject.has("message")) jsonObject.getString("message") else "Not valid response!"
            }
        }
        return errorMessage
    }

    /**
     * Interprets a stock transaction reply, keyed by the local transactionID, and returns an empty
     * string on success.
     */
    private fun parseInventoryResponse(hashMap: HashMap<Int, String>, transactionID: String): String {
        var errorMessage =""
        // A 422 stores the code and server message on the transaction and leaves it unsynced.
        if (getStatusCode(hashMap) == 422) {
            val jsonObject: JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
            val values = ContentValues()
            values.put("isError", getStatusCode(hashMap))
            values.put("isSync", "0")
            values.put(
                "errorMessage",
                if (jsonObject.has("message")) jsonObject.getString("message") else ""
            )
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "stockTransactionSummary",
                values,
                "transactionID = ?",
                arrayOf("" + transactionID)
            )
            // Falls back to "422 Empty Message" when the reply has no message.
            errorMessage = if (jsonObject.has("message")) jsonObject.getString("message") else "422 Empty Message"
        } else if (isResponseValid(hashMap)) {
            // On success the row is marked synced and its transactionID is overwritten with the
            // server's, so later lookups must use the new value.
            val jsonObject: JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
            val values = ContentValues()
            // getInt throws if the reply lacks "transactionID"; that exception is caught in the
            // INVENTORY branch of run.
            val transactionNo = jsonObject.getInt("transactionID")
            values.put("isSync", "1")
            values.put("transactionID", transactionNo)
            DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                "stockTransactionSummary",
                values,
                "transactionID = ?",
                arrayOf("" + transactionID)
            )
        } else {
            // Other statuses record only isError and isSync; no errorMessage column is written
            // here.
            val values = ContentValues()
            values.put("isError", getStatusCode(hashMap))
            values.put("isSync", "0")
            run {
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "stockTransactionSummary",
                    values,
                    "transactionID = ?",
                    arrayOf("" + transactionID)
                )
                // The error text carries the status code, for example "500 Not valid response".
                errorMessage = "${getStatusCode(hashMap)} Not valid response"
            }
        }
        return errorMessage
    }

    /**
     * Interprets a catalogue upload reply. On success every queued row for the fieldID is marked
     * synced and, mostly for inserts only, the local record takes the server-assigned IDs;
     * failures are written back to the queue row. Exceptions become the returned message.
     */
    private fun parseCatalogueResponse(hashMap: HashMap<Int, String>, jsonObject: String, fieldID: String, operation: String, tableName: String): String {

        var errorMessage = ""
        try {
            if (isResponseValid(hashMap)) {
                val values = ContentValues()
                values.put("isSync", "1")
                // Marks all rows sharing this fieldID, which is why run skips later duplicates of
                // the same record.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                    "catalogueSyncTable",
                    values,
                    "fieldID = ?",
                    arrayOf<String>(fieldID)
                )

                // Ledger image uploads append the returned path to the transaction's image list.
                // Example: a stored "a.jpg" and a returned "b.jpg" give "a.jpg,b.jpg".
                if (tableName.equals("customerLedgerImage", ignoreCase = true)) {
                    val jsonObject1: JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
                    // The request body, not the reply, supplies the transactionID to update.
                    val ledgerObject = JSONObject(jsonObject)
                    val transactionID = ledgerObject.getString("transactionID")
                    val khataTransactionLedger = KhataDao.getTransactionByID(transactionID)
                    var imageLocation = khataTransactionLedger.imageLocation
                    if (jsonObject1.has("path")) {
                        val imagePath = jsonObject1.getString("path")
                        if (!StringUtils.isEmpty(imageLocation)) {
                            imageLocation = "$imageLocation,$imagePath"
                        } else {
                            imageLocation = imagePath
                        }
                        KhataDao.updateImageLocationn(transactionID, imageLocation)
                    }
                } else if (tableName.equals("category", ignoreCase = true)) {
                    // Category, sub-category, modifier, brand, discount, vendor, combo, colour,
                    // size, batch and membership records take the server IDs only after an insert.
                    val category = CategoryDao.getOrderFromJson(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        CategoryDao.updateCatIfoInDB(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            category
                        )
                    }
                } else if (tableName.equals("subCategory", ignoreCase = true)) {
                    val SubCategoryJson = SubCategoryDao.getSubCategoryFromJson(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        SubCategoryDao.updateSubCatIfoInDB(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            SubCategoryJson
                        )
                    }
                } else if (tableName.equals("modifierGroups", ignoreCase = true)) {
                    val modifierGroup = ModifierDao.getGroupJson(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        ModifierDao.updateModifierGroupID(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            modifierGroup
                        )
                    }
                } else if (tableName.equals("modifiers", ignoreCase = true)) {
                    val modifier = ModifierDao.getModifierJson(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        ModifierDao.updateModifierID(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            modifier
                        )
                    }
                } else if (tableName.equals("brand", ignoreCase = true)) {
                    val brandJson = BrandRepository.getBrandJson(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        BrandRepository.updateBrandInfo(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            brandJson
                        )
                    }
                } else if (tableName.equals("products", ignoreCase = true)) {
                    // Products, taxes, additional charges and measurement units are updated for
                    // every operation; the last three also receive the operation.
                    ProductDao.updateProductID(
                        stringToJson(hashMap[getStatusCode(hashMap)]),
                        jsonObject
                    )

                } else if (tableName.equals("taxes", ignoreCase = true)) {
                    TaxRepository.updateTaxAndAccountID(
                        stringToJson(hashMap[getStatusCode(hashMap)]),
                        operation,
                        jsonObject
                    )

                } else if (tableName.equals("additionalCharges", ignoreCase = true)) {
                    TaxRepository.updateAdditionalChargeAndAccountID(
                        stringToJson(hashMap[getStatusCode(hashMap)]),
                        operation,
                        jsonObject
                    )
                } else if (tableName.equals("discountMaster", ignoreCase = true)) {
                    val discountJson = DiscountDao.getDiscountFromJson(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        DiscountDao.updateDiscountIfoInDB(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            discountJson
                        )
                    }
                } else if (tableName.equals("measurementUnits", ignoreCase = true)) {
                    MeasurementUnitDao.updateMeasurementUnitID(
                        stringToJson(hashMap[getStatusCode(hashMap)]),
                        operation,
                        jsonObject
                    )
                } else if (tableName.equals("loyaltyInfo", ignoreCase = true)) {
                    // The loyalty reply's loyaltyID is passed along with the ID from the request
                    // body, whatever the operation.
                    val jsonObject2: JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
                    if (jsonObject2.has("loyaltyID")) {
                        val localLoyaltyID = jsonObject2.getInt("loyaltyID")
                        val loyaltyInfo = LoyaltyInfoDao.getLoyaltyJson(jsonObject)
                        LoyaltyInfoDao.updateLoyaltyID(
                            localLoyaltyID,
                            loyaltyInfo.loyaltyID
                        )
                    }
                } else if (tableName.equals("vendors", ignoreCase = true)) {
                    val vendor = VendorRecords.getVendorObj(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        VendorRecords.updateVendorIfoInDB(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            vendor
                        )
                    }
                } else if (tableName.equals("vendorInvoice", ignoreCase = true)) {
                    val vendorInvoiceJson = VendorRecords.getVendorInvoiceObj(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        VendorRecords.updateVendorInvoiceIfoInDB(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            vendorInvoiceJson
                        )
                    }
                } else if (tableName.equals("vendorInvoicePayments", ignoreCase = true)) {
                    val invoicePayment = VendorRecords.getInvoicePaymentObject(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        VendorRecords.updateVendorInvoicePaymentIfoInDB(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            invoicePayment
                        )
                    }
                } else if (tableName.equals("comboGroups", ignoreCase = true)) {
                    val comboGroupJson = ComboGroupRepository.getComboFromJson(jsonObject)
                    if (operation.equals("insert", ignoreCase = true)) {
                        ComboGroupRepository.updateComboID(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            comboGroupJson
                        )
                    }
                } else if (tableName.equals("colours", ignoreCase = true)) {
                    if (operation.equals("insert", ignoreCase = true)) {
                        val color2: Color2 = ColorRepository.getColorToJson(jsonObject)
                        ColorRepository.updateColorID(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            color2
                        )
                    }
                } else if (tableName.equals("sizes", ignoreCase = true)) {
                    if (operation.equals("insert", ignoreCase = true)) {
                        val productSize: ProductSize = SizeDbUtils.getSizeToJson(jsonObject)
                        SizeDbUtils.updateSizeID(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            productSize
                        )
                    }
                } else if (tableName.equals("batchProductVariants", ignoreCase = true)) {
                    if (operation.equals("insert", ignoreCase = true)) {
                        val productBatchVariant: ProductBatchVariant = BatchVariantDao.getProductBatchVariants(jsonObject)
                        BatchVariantDao.updateProductBatchID(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            productBatchVariant
                        )
                    }
                } else if (tableName.equals("membershipItem", ignoreCase = true)) {
                    if (operation.equals("insert", ignoreCase = true)) {
                        val productSyncData: Product = MembershipDao.getProductSyncData(jsonObject)
                        MembershipDao.updateMembershipID(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            productSyncData
                        )
                    }
                } else if (tableName.equals("chain_table", ignoreCase = true)) {
                    // Restaurant tables are inserted locally on an insert and updated for any
                    // other operation, both from the reply.
                    if (operation.equals("insert", ignoreCase = true)) {
                        val table: RestaurantTable = TableRepository.getTableToJson(jsonObject)
                        TableRepository.insertTable(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            table
                        )
                    } else {
                        val table: RestaurantTable = TableRepository.getTableToJson(jsonObject)
                        TableRepository.updateTable(
                            stringToJson(hashMap[getStatusCode(hashMap)]),
                            table
                        )
                    }
                }
            } else {
                // An invalid reply leaves the queue rows unsynced and records the status code and
                // server message for the fieldID.
                val jsonObject1 : JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
                run {
                    val values = ContentValues()
                    values.put("isError", getStatusCode(hashMap))
                    values.put("isSync", "0")
                    values.put(
                        "errorMessage",
                        if (jsonObject1.has("message")) jsonObject1.getString("message") else ""
                    )
                    DatabaseHelper.getsInstance(QBApp.getInstance()).update(
                        "catalogueSyncTable",
                        values,
                        "fieldID = ?",
                        arrayOf<String>(fieldID)
                    )
                    // Uses the server's message when present, else "Not valid Response".
                    errorMessage += if (jsonObject1.has("message")) jsonObject1.getString("message") else "Not valid Response"
                }
            }
            // Extra handling when a product update was rejected with 422; this runs after the
            // branch above has already recorded the error.
            if (getStatusCode(hashMap) == 422 && tableName.equals("products", ignoreCase = true) && operation.equals("update", ignoreCase = true)) {
                val jsonObject2: JSONObject = stringToJson(hashMap[getStatusCode(hashMap)])
                if (jsonObject2.has("update_")) {
                    val object2 = jsonObject2.getJSONObject("update_")
                    // If the rejection says a product ID was negative, each still-negative product
                    // ID is swapped for its assigned value and the queued payload for this fieldID
                    // is rewritten for a later retry.
                    if (object2.has("message") && object2.getString("message").equals("Product ID cannot be negative", ignoreCase = true)) {
                        val productSyncData: ProductSyncData = ProductSyncData.getProductSyncData(jsonObject)
                        for (product2 in productSyncData.productList) {
                            if (product2.productID < 0) {
                                product2.productID = getAssignTemIDList("Prod" + product2.productID, product2.productID)
                                // Stores the rewritten product JSON against this fieldID through
                                // ProductDao.updateCategoryData.
                                ProductDao.updateCategoryData(fieldID, GsonFactory.getGson().toJson(product2))
                            }
                        }
                    }
                    // Any reply with an update_ object yields this fixed message, replacing the
                    // server's text.
                    errorMessage = "422 Empty Message"
                }
            }
        } catch (exception: Exception) {
            // Exceptions, such as a reply body that is not JSON, become the returned error so the
            // caller stops the batch.
            errorMessage = exception.message ?: "Something went wrong!"
        }
        // An empty string means the caller continues with the next queued change.
        return errorMessage
    }

    /**
     * Runs when the object is constructed, so creating the task is enough to start the sync; no
     * separate call is needed.
     */
    init {
        workerThread = HandlerThread("Device Settlement Sync")
        workerThread.start()
        workerHandler = Handler(workerThread.looper)
        // Posting this runs run on the new thread's looper once the handler is ready.
        workerHandler.post(this)
    }
}
