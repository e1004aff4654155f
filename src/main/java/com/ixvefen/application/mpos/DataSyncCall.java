/*
 * Downloads a store's data from the server into the local database while advancing a shared
 * progress bar. Product pages come first: getStoreProductUrlCall fetches one page, and the
 * dataInsertion callback either requests another page or starts runMainSync. runMainSync is a
 * chain of RxJava requests run one after another, where each step saves the previous response and
 * advances progress. When that chain completes, the industry type picks the follow-up: modifiers
 * (plus tables for fine dine) for food, appointments for spa, and otherwise the last order
 * followed by printers unless the run comes from sign-up. All state is static and shared, and
 * syncListener, taskCompletedListener and, while progress is enabled, progressBar are used without
 * null checks.
 */
package com.ixvefen.application.mpos;

import android.content.Context;
import android.widget.ProgressBar;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.BatchRepository;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ComboProductStore;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.OrderJsonParser;
import com.ixvefen.application.mpos.database.LicenseDb;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.database.BatchVariantDao;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.database.ServiceProductParser;
import com.ixvefen.application.mpos.database.SettingsImporter;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fingerprint.presistance.FingerprintStorage;
import com.ixvefen.application.mpos.interfaces.CompleteDataSync;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import io.reactivex.ObservableSource;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class DataSyncCall {
    /**
     * Supplies the chain, store and device IDs read from AppPreferences by the request builders
     * below.
     */
    private static Context context;

    /**
     * When true, updateProgress and the setProgress(100) calls leave the bar untouched, although
     * syncLastOrder still clears the progressBar reference.
     */
    private static boolean progressDisabled;
    /**
     * Receives DataSyncTaskCompleted(false) after every stored response and DataSyncTaskError when
     * a pipeline fails.
     */
    static CompleteDataSync syncListener;
    /**
     * Checked against 0 in getStoreProductUrlCall to decide whether the products table is cleared;
     * the completion and error paths set it back to 0.
     */
    static double syncProgress;
    /**
     * Upper bound on percentComplete: values in (0, progressLimit] keep product paging going,
     * anything else starts runMainSync.
     */
    static double progressLimit;

    /**
     * The bar written by incrementProgress; it is set to null when a run ends or fails, so a later
     * run with progress enabled needs a new bar.
     */
    static ProgressBar progressBar;
    /**
     * Current bar value, raised by 3 per stored response and reset to 0 at the end of a run or on
     * error.
     */
    static int progressStep;
    /**
     * Told once the whole sync has finished or failed; the boolean is the success flag and the
     * string a message.
     */
    static SetupQueueBuster.OnTaskCompleted taskCompletedListener;

    /**
     * Drives product paging. For example, with progressLimit 4, a percentComplete of 2 fetches
     * another page, while 0 or 5 moves on to runMainSync. The callback's pLimit is passed in the
     * page position of getStoreProductUrlCall.
     */
    static DataInsertion dataInsertion = new DataInsertion() {
        @Override
        public void isDataInsertionComplete(double percentComplete, int pLimit, int pSize) {
            if (percentComplete <= progressLimit && percentComplete > 0) {
                getStoreProductUrlCall(pSize, pLimit, percentComplete);
            } else {
               runMainSync();
            }
        }
    };

    /**
     * Adds one more progress step to mark the end of a stage group; like every update, it is
     * skipped when progress is disabled.
     */
    static void finishProgress() {
        updateProgress();
    }

    /**
     * Reached only from the main chain's onComplete when the industry is food.
     */
    static void startModifierSync() {
            runModifierSync();
    }

    // Each step stores the previous response and requests the next one
    private static void runMainSync() {
        // subscribeOn puts the requests and database writes on the IO scheduler, and flatMap waits
        // for each response before issuing the next request, so the stores run in the listed
        // order. Starting from progressStep 0 with every stage succeeding, the 26 flatMap stages
        // plus the final map make 27 updates of 3, leaving the bar at 81.
        ApiServiceFactory2.getClientApiServicesByRxJava(false)
                .getServiceUrl(AppPreferences.getChainID(context))
                .subscribeOn(Schedulers.io())
                .flatMap(d -> {
                    // The first stage receives the service URL response for the chain ID.
                    return fetchStoreCategory(null, d);
                })
                .flatMap(d-> fetchStoreBrand(null, d))
                .flatMap(d-> fetchStoreDiscount(null, d))
                .flatMap(d-> fetchMaxLogId(null, d))
                .flatMap(d-> fetchLicenceInfo(null, d))
                .flatMap(d -> fetchVendors(null, d))
                .flatMap(d -> fetchWarehouses(null, d))
                .flatMap(d -> fetchMeasurementUnits(null, d))
                .flatMap(d -> fetchAllStores(null, d))
                .flatMap(d -> fetchGlobalRemarks(null, d))
                .flatMap(d -> fetchReceiptSetting(null, d))
                .flatMap(d -> fetchComboBoxList(null, d))
                .flatMap(d -> fetchPastDays(null, d))
                .flatMap(d -> fetchLastBatch(null, d))
                .flatMap(d -> fetchProductsBatchVariant(null, d))
                .flatMap(d -> fetchAllCustomerInfo(null,d))
                .flatMap(d -> fetchStateList(null, d))
                .flatMap(d -> fetchAttendance(null, d))
                .flatMap(d -> fetchKhataCustomers(null, d))
                .flatMap(d -> fetchKhataCustomersLedger(null, d))
                .flatMap(d -> fetchAllAttributes(null, d))
                .flatMap(d -> fetchMembership(null, d))
                .flatMap(d -> fetchPurchasedMembership(null, d))
                .flatMap(d -> fetchBatchDetail(null, d))
                .flatMap(d -> fetchEStoreSetting(null, d))
                .flatMap(d -> fetchAppSetting(null, d))
                .map(d -> { return persistSyncResponse(null, d);})
                .observeOn(Schedulers.io())
                .subscribeWith(new ProgressObserver() {
                    @Override
                    public void onError(Throwable e) {
                        // Any exception thrown in a stage, including one from a store call, ends
                        // the chain here, so the remaining endpoints are not requested. State is
                        // reset before the listeners are called, so the next run starts from 0.
                        DataSyncCall.syncProgress = 0;
                        taskCompletedListener.taskCompleted(false, "");
                        DataSyncCall.progressBar = null;
                        DataSyncCall.progressStep = 0;
                        syncListener.DataSyncTaskError(e);
                    }

                    @Override
                    public void onComplete() {
                        // Food is tested before spa, so an industry matching both takes the
                        // modifier path.
                        if (CommonUtils.isIndustryFood()) {
                            startModifierSync();
                        } else if (CommonUtils.isIndustrySpa()) {
                            syncAppointments();
                        } else {
                            DataSyncCall.syncProgress = 0;
                            // From 81, this extra step brings the bar to 84 before the last-order
                            // request.
                            finishProgress();
                            // Skipping syncLastOrder during sign-up also skips syncPrinter, which
                            // is called only from syncLastOrder.
                            if (!AppPreferences.getIsFromSignUp())
                                syncLastOrder();
                        }
                    }
                }).isDisposed();
    }

    /**
     * Every stage follows the same pattern: on a 200 or 201 it advances progress, stores the
     * response of the previous request, notifies syncListener, and then returns the next request.
     * The method name therefore names the request it issues, not the data it saves. This stage
     * saves the service URL response and requests categories for the store ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchStoreCategory(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            ServiceProductParser.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getStoreCategory(AppPreferences.getStoreID(context));
    }

    /**
     * Saves categories and requests brands for the store ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchStoreBrand(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            CategoryDao.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getStoreBrand(AppPreferences.getStoreID(context));
    }

    /**
     * Saves brands and requests discounts for the store ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchStoreDiscount(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            BrandRepository.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getStoreDiscountURL(AppPreferences.getStoreID(context));
    }

    /**
     * Saves discounts and requests the maximum log ID for the store ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchMaxLogId(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            DiscountDao.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getMaxlogIDUrl(AppPreferences.getStoreID(context));
    }

    /**
     * Saves the max log ID response as chain log info and requests licence info, keyed by the
     * licence number rather than the store or chain ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchLicenceInfo(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            StoreDbUtils.storeChainLogInfoUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getLicenceInfoUrl(ApiUrls.getServerURL() + "/v1/merchant/" + AppPreferences.getLicenceNumber(QBApp.getInstance()) + "/getLicenseInfo");
    }

    /**
     * Saves licence info and requests vendors for the chain ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchVendors(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            LicenseDb.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getVendorsURL(AppPreferences.getChainID(context));
    }

    /**
     * Saves vendors and requests warehouses for the chain ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchWarehouses(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            VendorRecords.storeVendorsUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getWarehousesURL(AppPreferences.getChainID(context));
    }

    /**
     * Saves warehouses and requests measurement units from the stock service path.
     */
    private static ObservableSource<Response<JsonObject>> fetchMeasurementUnits(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            VendorRecords.storeWarehousesUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getMeasurementUnitUrl(ApiUrls.getStockUrlPath() + "/getUnits");
    }

    /**
     * Saves measurement units and requests every store of the chain.
     */
    private static ObservableSource<Response<JsonObject>> fetchAllStores(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            MeasurementUnitDao.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getAllStoreUrl(AppPreferences.getChainID(context));
    }

    /**
     * Saves the store list and requests global remarks from the stock service path.
     */
    private static ObservableSource<Response<JsonObject>> fetchGlobalRemarks(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            StoreDbUtils.storeListInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getGlobalRemarksUrl(ApiUrls.getStockUrlPath() + "/getRemarksApp");
    }

    /**
     * Saves remarks and requests receipt settings for the chain ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchReceiptSetting(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            RemarkStore.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getReceiptSettingUrl(AppPreferences.getChainID(context));
    }

    /**
     * Saves receipt settings and requests the chain's combos.
     */
    private static ObservableSource<Response<JsonObject>> fetchComboBoxList(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            ChainReceiptSync.storeReceiptSettingInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getComboBoxListUrl(ApiUrls.getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(QBApp.getInstance()) + "/combos");
    }

    /**
     * Saves combos and requests past days.
     */
    private static ObservableSource<Response<JsonObject>> fetchPastDays(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            ComboProductStore.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getPastDaysURL(ApiUrls.getPastDaysURL());
    }

    /**
     * Saves the past-days response through StoreDayDb and requests the last batch.
     */
    private static ObservableSource<Response<JsonObject>> fetchLastBatch(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            StoreDayDb.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getLastBatchURL(ApiUrls.getLastBatchURL());
    }

    /**
     * Saves the last batch and requests product batch variants.
     */
    private static ObservableSource<Response<JsonObject>> fetchProductsBatchVariant(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            BatchStore.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getProductsBatchVariantURL(ApiUrls.getProductsBatchVariantURL());
    }

    /**
     * Saves batch variants and requests all customer info.
     */
    private static ObservableSource<Response<JsonObject>> fetchAllCustomerInfo(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            BatchVariantDao.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getAllCustomerInfoURL(ApiUrls.getAllCustomerInfoURL());
    }

    /**
     * Saves customers and requests the state list.
     */
    private static ObservableSource<Response<JsonObject>> fetchStateList(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            CustomerDatabase.saveAllCustomerUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getStateListUrl(ApiUrls.getStateListUrl());
    }

    /**
     * Saves the state list and requests attendance for a single day, with fromDate and toDate both
     * set to today. The body is filled only on success; otherwise an empty object is sent.
     */
    private static ObservableSource<Response<JsonObject>> fetchAttendance(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        JsonObject jsonObject = new JsonObject();
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            StoreDbUtils.storeStateListUpdated(chainResponse.body());
            jsonObject.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            jsonObject.addProperty("fromDate", CommonUtils.getCurrentDate());
            jsonObject.addProperty("toDate", CommonUtils.getCurrentDate());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getAttendanceUrl(ApiUrls.getAttendanceUrl(), jsonObject);
    }

    /**
     * Saves the attendance response through FingerprintStorage and requests khata customers.
     */
    private static ObservableSource<Response<JsonObject>> fetchKhataCustomers(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            FingerprintStorage.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getKhataCustomersUrl(ApiUrls.getKhataCustomersUrl());
    }

    /**
     * Saves khata customers and requests the ledger for every customer over the last 30 days, from
     * getPreviousDate(30) to today.
     */
    private static ObservableSource<Response<JsonObject>> fetchKhataCustomersLedger(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        JsonObject jsonObject = new JsonObject();
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            KhataDao.saveAllKhataCustomer(chainResponse.body());
            jsonObject.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            jsonObject.addProperty("customerID", "ALL");
            jsonObject.addProperty("toDate", CommonUtils.getCurrentDate());
            jsonObject.addProperty("fromDate", CommonUtils.getPreviousDate(30));
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getKhataCustomersLedgerReportUrl(ApiUrls.getKhataCustomersLedgerReportUrl(), jsonObject);
    }

    /**
     * Saves the ledger response as khata transaction history and requests custom attributes.
     */
    private static ObservableSource<Response<JsonObject>> fetchAllAttributes(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            KhataDao.saveAllKhataTransactionHistoryUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getAllAttributesUrl(ApiUrls.getAllAttributesUrl());
    }

    /**
     * Saves attributes and requests memberships.
     */
    private static ObservableSource<Response<JsonObject>> fetchMembership(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            CustomAttributeRepository.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getMembershipUrl(ApiUrls.getMembershipUrl());
    }

    /**
     * Saves memberships and requests purchased memberships; here the storeID comes from
     * preferences rather than from StoreDbUtils store info.
     */
    private static ObservableSource<Response<JsonObject>> fetchPurchasedMembership(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        JsonObject jsonObject = new JsonObject();
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            MembershipDao.storeInDBUpdated(chainResponse.body());
            jsonObject.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getPurchasedMembershipUrl(ApiUrls.getPurchasedMembershipUrl(), jsonObject);
    }

    /**
     * Saves purchased memberships and requests batch details.
     */
    private static ObservableSource<Response<JsonObject>> fetchBatchDetail(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            MembershipDao.storePurchasedMembershipInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getBatchDetailUrl(ApiUrls.getBatchDetailUrl());
    }

    /**
     * Saves batch details and requests the e-store setting; the body stays null unless the
     * response was a success.
     */
    private static ObservableSource<Response<JsonObject>> fetchEStoreSetting(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        JsonObject jsonObject = null;
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            BatchRepository.storeInDBUpdated(chainResponse.body());
            jsonObject = new JsonObject();
            jsonObject.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getEStoreSettingUrl(ApiUrls.getEStoreSettingUrl(), jsonObject);
    }

    /**
     * Instead of handing the e-store response to a store class, this stage saves only its URL into
     * preferences, then requests the app setting for the chain ID.
     */
    private static ObservableSource<Response<JsonObject>> fetchAppSetting(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            // The URL is saved only when status is true, the data array has at least one element,
            // and that element has a url; elements after the first are ignored.
            if (chainResponse.body().has("status") && chainResponse.body().get("status").getAsBoolean()) {
                if (chainResponse.body().has("data")) {
                    JsonArray jsonArray = chainResponse.body().get("data").getAsJsonArray();
                    if (jsonArray.size() > 0) {
                        if(jsonArray.get(0).getAsJsonObject().has("url") && !StringUtils.isEmpty(jsonArray.get(0).getAsJsonObject().get("url").toString()))
                            AppPreferences.setEstoreUrl(jsonArray.get(0).getAsJsonObject().get("url").getAsString());
                    }
                }
            }
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getAppSettingUrl(AppPreferences.getChainID(context));
    }

    /**
     * The final map stage saves app settings and returns the response unchanged. That response
     * becomes the single item passed to onNext, which ProgressObserver ignores.
     */
    private static Response<JsonObject> persistSyncResponse(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 200 || chainResponse.code() == 201) {
            updateProgress();
            SettingsImporter.storeInDBUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return chainResponse;
    }

    /**
     * Spa follow-up: requests every appointment for this device (requestedAll 1). Only a 200 or
     * 201 stores them and continues to syncLastAppointment; a transport failure just shows a
     * toast.
     */
    private static void syncAppointments() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
        jsonObject.addProperty("requestedAll", 1);
        ApiServiceFactory2.getClientApiServicesByRxJava(false).getAppointmentUrl(ApiUrls.getAppointmentUrl(),jsonObject).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 || response.code() == 201) {
                    // Progress advances before the store call, so the bar moves even if storing
                    // takes a while.
                    finishProgress();
                    AppointmentStore.storeInDBUpdated(response.body());
                    syncListener.DataSyncTaskCompleted(false);
                    syncLastAppointment();
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.showToast(t.getMessage());
            }
        });
    }

    /**
     * Ends the spa path by saving the last appointment ID and reporting success; this path calls
     * neither syncLastOrder nor syncPrinter.
     */
    private static void syncLastAppointment() {
        ApiServiceFactory2.getClientApiServicesByRxJava(false).getLastAppointmentURL(ApiUrls.getLastAppointmentURL()).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 || response.code() == 201) {
                    finishProgress();
                    AppointmentStore.updateLastAppointmentIdUpdated(response.body());
                    syncListener.DataSyncTaskCompleted(false);
                    taskCompletedListener.taskCompleted(true,"");
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                CommonUtils.showToast(t.getMessage());
            }
        });
    }
    /**
     * Same staged pattern as runMainSync for modifiers: each stage saves the previous response,
     * and four updates add 12 to the bar when every stage succeeds.
     */
    private static void runModifierSync() {
        ApiServiceFactory2.getClientApiServicesByRxJava(false)
                .getModifierUrl(ApiUrls.getModifierUrl())
                .subscribeOn(Schedulers.io())
                .flatMap(d -> {
                    return fetchModifierGroups(null, d);
                })
                .flatMap(d-> fetchModifierGroupMap(null, d))
                .flatMap(d-> fetchModifierProductMap(null, d))
                .map(d -> { return persistModifierProducts(null, d);})
                .observeOn(Schedulers.io())
                .subscribeWith(new ProgressObserver() {
                    @Override
                    public void onError(Throwable e) {
                        syncProgress = 0;
                        // Unlike the main chain, the error is reported with success true and the
                        // error message; by this point the main chain's data is already saved.
                        taskCompletedListener.taskCompleted(true, e.getMessage());
                        progressBar = null;
                        progressStep = 0;
                        syncListener.DataSyncTaskError(e);
                    }

                    @Override
                    public void onComplete() {
                        // syncLastOrder and syncTables only enqueue requests, so the reset and
                        // finishProgress below run without waiting for their responses.
                        if (!AppPreferences.getIsFromSignUp())
                            syncLastOrder();
                        if (CommonUtils.isIndustryFineDine())
                            syncTables();
                        syncProgress = 0;
                        finishProgress();
                    }
                }).isDisposed();
    }

    /**
     * Saves the modifier response and requests modifier groups.
     */
    private static ObservableSource<Response<JsonObject>> fetchModifierGroups(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            ModifierDao.storeModifiersUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getModifierGroupUrl(ApiUrls.getModifierGroupUrl());
    }

    /**
     * Saves modifier groups and requests the group map.
     */
    private static ObservableSource<Response<JsonObject>> fetchModifierGroupMap(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            ModifierDao.storeModifierGroupUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getModifierGroupMap(ApiUrls.getModifierGroupMap());
    }

    /**
     * Saves the modifier group map and requests the modifier product map.
     */
    private static ObservableSource<Response<JsonObject>> fetchModifierProductMap(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 201 || chainResponse.code() == 200) {
            updateProgress();
            ModifierDao.storeModifiersGroupMapUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return ApiServiceFactory2.getClientApiServicesByRxJava(false).getModifierProductMap(ApiUrls.getModifierProductMap());
    }

    /**
     * Saves the modifier product map and returns the response unchanged as the pipeline's only
     * item.
     */
    private static Response<JsonObject> persistModifierProducts(Disposable d, Response<JsonObject> chainResponse) throws Exception {
        if (chainResponse.code() == 200 || chainResponse.code() == 201) {
            updateProgress();
            ModifierDao.storeModifiersProductUpdated(chainResponse.body());
            syncListener.DataSyncTaskCompleted(false);
        } else {
            d.dispose();
        }
        return chainResponse;
    }

    /**
     * Fine-dine only: requests table info for the store and saves it under the store ID parsed as
     * an int. A storage exception is logged and reported to neither listener.
     */
    private static void syncTables() {
        JsonObject jsonObject=new JsonObject();
        jsonObject.addProperty("storeID",StoreDbUtils.getStoreInfo().getStoreID());
        ApiServiceFactory2.getClientApiServicesByRxJava(false).getAllTableInfoURL(ApiUrls.getAllTableInfoURL(),jsonObject)
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200 || response.code() == 201) {
                            try {
                                TableRepository.saveIntoDbUpdated(response.body(), StringUtils.parseInt(AppPreferences.getStoreID(QBApp.getInstance())));
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.showToast(t.getMessage());
                    }
                });

    }

    /**
     * Fetches printers by device ID. On success, syncListener is notified even if storing threw,
     * because the catch ends before that call. A non-success response resets the progress state
     * and reports false.
     */
    private static void syncPrinter() {
        ApiServiceFactory2.getClientApiServicesByRxJava(false).getPrinterUrlUpdated(AppPreferences.getDeviceID(context))
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200 || response.code() == 201) {
                            try {
                                PrinterDao.storeInDBUpdated(response.body());
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                            syncListener.DataSyncTaskCompleted(false);
                        } else {
                            syncProgress = 0;
                            taskCompletedListener.taskCompleted(false, "");
                            progressBar = null;
                            progressStep = 0;
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Uses getClientAPIService instead of the RxJava client. Both branches set the bar to 100,
     * save the last order, report success, clear the bar and enqueue the printer request; they
     * differ only in whether the printer request is enqueued before or after taskCompleted.
     */
    private static void syncLastOrder() {
        ApiServiceFactory2.getClientAPIService().getLastOrderUrl(ApiUrls.getLastOrderURL())
                .enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        if (response.code() == 200 || response.code() == 201) {
                            try {
                                if (!progressDisabled)
                                    progressBar.setProgress(100);
                                OrderJsonParser.saveLastOrderDetailsUpdated(response.body());
                                if (!CommonUtils.isIndustryFood()) {
                                    taskCompletedListener.taskCompleted(true, "");
                                    if (!progressDisabled)
                                        progressBar.setProgress(100);
                                    // Dropping the bar here means any later progress update needs
                                    // a new bar unless progress is disabled.
                                    progressBar = null;
                                    progressStep = 0;
                                    syncPrinter();
                                } else {
                                    syncPrinter();
                                    taskCompletedListener.taskCompleted(true, "");
                                    if (!progressDisabled)
                                        progressBar.setProgress(100);
                                    progressBar = null;
                                    progressStep = 0;
                                }

                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        CommonUtils.showToast(t.getMessage());
                    }
                });
    }

    /**
     * Every stage goes through here, so disabling progress leaves progressStep unchanged for the
     * whole run.
     */
    private static void updateProgress() {
        if (!progressDisabled)
            incrementProgress();
    }

    /**
     * Both branches add 3, so only a step of exactly 100 stays unchanged; for example, 81 becomes
     * 84.
     */
    private static void incrementProgress() {
        if (progressStep != 99 && progressStep != 100) {
            progressStep += 3;
        } else if (progressStep != 100) {
            progressStep += 3;
        }
        // Dereferences progressBar, so a bar must be set whenever progress is enabled.
        progressBar.setProgress(progressStep);
    }

    /**
     * Public entry for product paging: each call requests one page of pSize items, and the
     * DataInsertion callback decides what comes next.
     */
    public static void getStoreProductUrlCall(int pSize, int page, double percentComplete) {

        // While syncProgress is 0, every product row with a positive productID is removed before
        // the first request.
        if (syncProgress == 0)
            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productID > ? ", new String[]{"0"});
        // The page size and page number go to the product client, and the request runs
        // asynchronously through enqueue.
        ApiServiceFactory2.getClientApiServicesForProduct(pSize, page).getProductStoreUrl(AppPreferences.getStoreID(context)).enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 || response.code() == 201) {
                    try {
                        // When percentComplete is exactly 1, the table is cleared again just
                        // before this page is stored.
                        if (percentComplete == 1)
                            DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productID > ? ", new String[]{"0"});
                        // dataInsertion is handed to the store call; its isDataInsertionComplete
                        // either requests another page or starts runMainSync.
                        ProductJsonStore.storeInDBUpdated(response.body(), dataInsertion, percentComplete, pSize, page);
                    } catch (Exception e) {
                        // This catch only logs; it does not call dataInsertion, so no further page
                        // or runMainSync is started from here.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                // A transport failure shows a toast and does not call dataInsertion, so neither
                // another page nor runMainSync follows from this path.
                CommonUtils.showToast(t.getMessage());
            }
        });
    }

    /**
     * Reports product storage progress; the implementation uses pLimit as the next page number and
     * pSize as the page size.
     */
    public interface DataInsertion {
        void isDataInsertionComplete(double percentComplete, int pLimit, int pSize);
    }
}
