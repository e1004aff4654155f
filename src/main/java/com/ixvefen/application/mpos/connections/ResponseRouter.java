/*
 * Routes a parsed server response to the local store that persists it, picking the handler by
 * comparing the request URL with the endpoint URLs from ApiUrls. Parse receives the URL the
 * response came from together with the response JSON. A URL that matches no endpoint is ignored,
 * and any exception thrown by a handler propagates to the caller. The store-info check stands
 * alone before the main if/else chain; within that chain only the first match runs. The last two
 * branches decode the data array with Gson into model lists and replace the stored rows.
 */
package com.ixvefen.application.mpos.connections;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.AccountDataStore;
import com.ixvefen.application.mpos.database.AppointmentStore;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.BatchRepository;
import com.ixvefen.application.mpos.database.BatchVariantDao;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.ChannelPricingStore;
import com.ixvefen.application.mpos.database.ComboProductStore;
import com.ixvefen.application.mpos.database.CounterRepository;
import com.ixvefen.application.mpos.database.CurrencyConversionRepository;
import com.ixvefen.application.mpos.database.CustomAttributeRepository;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DeltaSync;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.GiftVoucherStore;
import com.ixvefen.application.mpos.database.GlobalTypeDb;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.database.LicenseDb;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.database.MembershipDao;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.OrderJsonParser;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.PermissionStore;
import com.ixvefen.application.mpos.database.PladaDetailsDao;
import com.ixvefen.application.mpos.database.ProductBundleStore;
import com.ixvefen.application.mpos.database.ProductJsonStore;
import com.ixvefen.application.mpos.database.RemarkStore;
import com.ixvefen.application.mpos.database.ReservationChannelStore;
import com.ixvefen.application.mpos.database.ReservationStore;
import com.ixvefen.application.mpos.database.RoleStore;
import com.ixvefen.application.mpos.database.ServiceProductParser;
import com.ixvefen.application.mpos.database.SettingsImporter;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.StoreLocalityDbUtils;
import com.ixvefen.application.mpos.database.TableRepository;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.database.TreatmentTypeStore;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fingerprint.presistance.FingerprintStorage;
import com.ixvefen.application.mpos.models.CurrencyValidator;
import com.ixvefen.application.mpos.models.PaymentConfig;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ResponseRouter {

    /**
     * url must not be null, because equals is called on it. The early branches compare exactly
     * while the later ones ignore case, so a URL that differs only in letter case can match only
     * the later branches.
     */
    public static void Parse(String url,JSONObject jObjResponse) throws Exception {

        // This check is separate from the chain below, so after storing store info the same URL is
        // still compared against every endpoint in the chain.
        if(url.equals(ApiUrls.getStoreInfoURL())){
            StoreDbUtils.storeInDB(jObjResponse);
        }
        // From here a single if/else chain runs, so if two getters return the same URL only the
        // earlier branch's handler is used.
        if(url.equals(ApiUrls.getChainInfo())){
            ChainReceiptSync.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getStoreEmpPermissionURL())){
            PermissionStore.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getStoreEmployeeURL())){
            EmployeeStore.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getStoreAccountURL())){
            AccountDataStore.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getStoreTaxURL())){
            TaxRepository.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getPaymentTypesURL())){
            PaymentTypeDao.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getGlobalTypeURL())){
            GlobalTypeDb.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getGlobalTypeValuesURL())){
            // global type values are not stored locally
        } else if(url.equals(ApiUrls.getStoreProductsURL())){
            ProductJsonStore.storeInDB(jObjResponse);
        }else if(url.equals(ApiUrls.getReservationData())){
            // One reservation response feeds two writes in order: first the reservations, then
            // their products.
            ReservationStore.storeInDB(jObjResponse);
            ReservationStore.reservationProductStoreInDb(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getReservationChannel())){
            ReservationChannelStore.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getReservationChannelPricing())){
            ChannelPricingStore.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getStoreDiscountURL())){
            DiscountDao.storeInDB(jObjResponse);
        } else if(url.equals(ApiUrls.getStoreProductUpdateURL())){
            // Product updates go through DeltaSync.databaseOperation rather than a storeInDB call,
            // unlike the full product list handled above.
            DeltaSync.databaseOperation(jObjResponse);
        } else if(url.equals(ApiUrls.getEmployeeRolesURL())){
            RoleStore.storeInDB(jObjResponse);
        }else if(url.equals(ApiUrls.getLastOrderURL())){
            OrderJsonParser.saveLastOrderDetails(jObjResponse);
        } else if(url.equals(ApiUrls.getLastBatchURL())){
            BatchStore.storeInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getStoreCategory())){
            CategoryDao.storeInDB(jObjResponse);
        }else  if(url.equalsIgnoreCase(ApiUrls.getStoreBrand())){
            BrandRepository.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getAllStoreUrl())){
            // The list of all stores uses storeListInDB, apart from the single store record stored
            // at the top of the method.
            StoreDbUtils.storeListInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getWarehousesURL())){
            // Four vendor-related endpoints each map to their own VendorRecords method:
            // warehouses, vendors, invoices and invoice payments.
            VendorRecords.storeWarehouses(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getVendorsURL())){
            VendorRecords.storeVendors(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getVendorsInvoicesURL())){
            VendorRecords.storeVendorsInvoices(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getVendorInvoicePaymentUrl())){
            VendorRecords.storeVendorsInvoicesPayment(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getMeasurementUnitUrl())) {
            MeasurementUnitDao.storeInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getGlobalRemarksUrl())) {
            RemarkStore.storeInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getAppSettingUrl())) {
            SettingsImporter.storeInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getMaxlogIDUrl())) {
            StoreDbUtils.storeChainLogInfo(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getStoreProductsImageURL())){
            ProductJsonStore.storeImages(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getLicenceInfoUrl())){
            LicenseDb.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getBatchDetailUrl())){
            // BatchRepository.storeInDB also handles the batch-with-products endpoint further
            // down, so both responses go through the same method.
            BatchRepository.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getReceiptSettingUrl())){
            ChainReceiptSync.storeReceiptSettingInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getPladaDetails())) {
            PladaDetailsDao.storeInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getProductsBatchVariantURL())){
            BatchVariantDao.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getModifierUrl())){
            // A modifier response is written twice: to the modifier records and, by the next call
            // on the same object, into the product table.
            ModifierDao.storeModifiers(jObjResponse);
            ModifierDao.storeModifierProductInProductTable(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getModifierGroupUrl())){
            // Modifier groups, group maps and modifier-product maps each arrive from their own
            // endpoint and are stored by a separate ModifierDao method.
            ModifierDao.storeModifierGroup(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getModifierGroupMap())){
            ModifierDao.storeModifiersGroupMap(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getModifierProductMap())){
            ModifierDao.storeModifiersProduct(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getComboBoxListUrl())){
            ComboProductStore.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getTreatmentTypeUrl())){
            TreatmentTypeStore.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getServiceUrl())){
            ServiceProductParser.storeInDB(jObjResponse);
        }else  if(url.equalsIgnoreCase(ApiUrls.getMembershipUrl())){
            MembershipDao.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getLastAppointmentURL())){
            // The last-appointment endpoint only updates the stored last appointment ID, while the
            // appointment endpoint below stores the appointments themselves.
            AppointmentStore.updateLastAppointmentId(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getAppointmentUrl())){
            AppointmentStore.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getAllCustomerInfoURL())){
            CustomerDatabase.saveAllCustomer(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getPurchasedMembershipUrl())){
            MembershipDao.storePurchasedMembershipInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getAllTableInfoURL())){
            // The store ID for tables comes from app preferences rather than from the response,
            // and is converted with StringUtils.parseInt before saving.
            String storeID = AppPreferences.getStoreID(QBApp.getInstance());
            TableRepository.saveIntoDb(jObjResponse, StringUtils.parseInt(storeID));
        } else if(url.equalsIgnoreCase(ApiUrls.getPastDaysURL())){
            StoreDayDb.storeInDB(jObjResponse);
        }
        else if(url.equalsIgnoreCase(ApiUrls.getStateListUrl())){
            StoreDbUtils.storeStateList(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getBatchWithProductsUrl())){
            BatchRepository.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getAttendanceUrl())){
            // Attendance responses are stored through FingerprintStorage, not through a database
            // class in this package.
            FingerprintStorage.storeInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getKhataCustomersUrl())){
            KhataDao.saveAllKhataCustomer(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getStoreLocality())){
            StoreLocalityDbUtils.storeInDB(jObjResponse);
        }
        else if(url.equalsIgnoreCase(ApiUrls.getAllAttributesUrl())){
            CustomAttributeRepository.storeInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getCounter())){
            CounterRepository.storeCounterInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getCurrencyConversion())){
            CurrencyConversionRepository.storeAllInDB(jObjResponse);
        } else if(url.equalsIgnoreCase(ApiUrls.getProductBundlesUrl())){
            ProductBundleStore.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getGiftVouchersUrl())){
            GiftVoucherStore.storeInDB(jObjResponse);
        }else if(url.equalsIgnoreCase(ApiUrls.getCurrencyValidationUrl())){
            // getBoolean throws a JSONException when "status" is missing or not convertible to a
            // boolean, and that exception leaves Parse through its throws clause.
            boolean status = jObjResponse.getBoolean("status");
            // Rows are replaced only when status is true and "data" is present; for example,
            // {"status":false} leaves the stored rules unchanged.
            if(status && jObjResponse.has("data")){
                // Existing rows are cleared before inserting, so after a successful run the table
                // holds exactly the rules from this response; an exception after this point leaves
                // Parse with the rows already deleted.
                CurrencyValidator.Companion.deleteAll();
                JSONArray data = jObjResponse.getJSONArray("data");
                // The anonymous TypeToken subclass keeps the generic List<CurrencyValidator> type
                // at runtime, so Gson builds CurrencyValidator objects instead of generic maps.
                Type listType = new TypeToken<List<CurrencyValidator>>(){}.getType();
                // The JSONArray is turned back into JSON text with String.valueOf because Gson
                // parses from a string here.
                List<CurrencyValidator> ruleList = GsonFactory.getGson().fromJson(String.valueOf(data), listType);
                // toArray with a zero-length array makes Java allocate a correctly sized
                // CurrencyValidator array for insertAll; an empty data array yields an empty
                // insert.
                CurrencyValidator.Companion.insertAll(ruleList.toArray(new CurrencyValidator[0]));
            }

        }else if(url.equalsIgnoreCase(ApiUrls.getPaymentConfigUrl())){
            // This branch applies the same replace-all sequence as the currency validation branch
            // to payment configuration rows: check status and data, delete all, decode with Gson,
            // then insert.
            boolean status = jObjResponse.getBoolean("status");
            if(status && jObjResponse.has("data")){
                PaymentConfig.Companion.deleteAll();
                JSONArray data = jObjResponse.getJSONArray("data");
                // A separate TypeToken keeps the List<PaymentConfig> element type, so Gson builds
                // PaymentConfig objects.
                Type listType = new TypeToken<List<PaymentConfig>>(){}.getType();
                List<PaymentConfig> ruleList = GsonFactory.getGson().fromJson(String.valueOf(data), listType);
                PaymentConfig.Companion.insertAll(ruleList.toArray(new PaymentConfig[0]));
            }
        }
    }
}
