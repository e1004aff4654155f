/*
 * Copies server-supplied store configuration into the app's preference store through
 * AppPreferences setters. A response object is read key by key: each recognised key under "app" is
 * converted and written at once, then an optional "moduleList" object is handled the same way.
 * Integer flags above zero become true, type ids go through GlobalTypeDb lookups, and strings and
 * numeric limits pass through unchanged. storeInDB works on an org.json JSONObject,
 * storeInDBUpdated applies a subset of the same keys to a Gson JsonObject, and setUpModuleList
 * writes only the module flags. The class keeps no state of its own, so a key that is absent
 * leaves the previously stored preference as it was.
 */
package com.ixvefen.application.mpos.database;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonObject;

import org.json.JSONObject;

/**
 * Stateless holder of static import routines; every result is a side effect on AppPreferences, and
 * no method returns data or reports which keys it found.
 */
public class SettingsImporter {


    /**
     * Applies the full "app" key set and then, inside that block, the "moduleList" flags from an
     * org.json response. Every write happens as soon as its key is read, and nothing is rolled
     * back. If a value cannot be read as the expected type, org.json throws JSONException, which
     * escapes through the throws clause. All settings written before that key stay stored and all
     * later ones are skipped, so one bad field leaves a half-applied configuration. A null
     * argument fails at the first has call.
     */
    public static void storeInDB(JSONObject result) throws Exception {


        // A response without an "app" object changes nothing at all, even if "moduleList" is
        // present, because the module block sits inside this branch.
        if (result.has("app")) {
            // getJSONObject throws JSONException when "app" holds an array, string or JSON null.
            // Nothing has been written yet at that point, so such a response leaves every
            // preference untouched.
            JSONObject objectApp = result.getJSONObject("app");

            // Boolean settings arrive as integers and use the "> 0" rule throughout: 1 stores
            // true, while 0 and any negative number such as -1 store false. has returns true for a
            // key whose value is JSON null, and getInt then throws instead of skipping the key.
            if (objectApp.has("allowVariablePricing")) {
                // Setters in this style receive the application instance from QBApp.getInstance();
                // others further down take only the value. Which form is used follows each
                // AppPreferences signature, not the kind of setting.
                AppPreferences.setAllowVariablePricing(QBApp.getInstance(), objectApp.getInt("allowVariablePricing") > 0);
            }
            if (objectApp.has("allowOpenBill")) {
                AppPreferences.setAllowOpenBill(QBApp.getInstance(), objectApp.getInt("allowOpenBill") > 0);
            }
            if (objectApp.has("enableCurrencyConversion")) {
                // Written without a context argument; the value still follows the "> 0" rule, so a
                // server value of 2 is stored as true, the same as 1.
                AppPreferences.enableCurrencyConversion(objectApp.getInt("enableCurrencyConversion") > 0);
            }
            if (objectApp.has("enableMultiCurrencyDeclaration")) {
                AppPreferences.enableMultiCurrencyDeclaration(objectApp.getInt("enableMultiCurrencyDeclaration") > 0);
            }

            if (objectApp.has("allowOpenItem")) {
                AppPreferences.setAllowOpenItem(QBApp.getInstance(), objectApp.getInt("allowOpenItem") > 0);
            }
            if (objectApp.has("showProductsOnHomePage")) {
                AppPreferences.setShowProductOnHome(QBApp.getInstance(), objectApp.getInt("showProductsOnHomePage") > 0);
            }
            if (objectApp.has("showImageOnApp")) {
                AppPreferences.setShowImages(QBApp.getInstance(), objectApp.getInt("showImageOnApp") > 0);
            }
            if (objectApp.has("paymentTerminal")) {
                // The terminal is sent as a numeric id, and what gets stored is the description
                // GlobalTypeDb returns for that id, not the id itself. An id the lookup cannot
                // resolve stores whatever that lookup returns for it.
                AppPreferences.savePaymentTerminal(QBApp.getInstance(), GlobalTypeDb.getGlobalTypeValueDescription(objectApp.getInt("paymentTerminal")));
            }
            if (objectApp.has("loyalty")) {
                // Unlike the terminal and printer keys, loyalty stores
                // GlobalTypeDb.getGlobalTypeValue for the id rather than the description, so the
                // two lookups must not be swapped when editing.
                AppPreferences.setLoyaltyType(QBApp.getInstance(), GlobalTypeDb.getGlobalTypeValue(objectApp.getInt("loyalty")));
            }
            if (objectApp.has("enableGSTValidation")) {
                AppPreferences.setEnableGSTValidation(objectApp.getInt("enableGSTValidation") > 0);
            }
            if (objectApp.has("printer")) {
                // Same id-to-description conversion as the payment terminal; the printer type
                // preference holds the looked-up text.
                AppPreferences.savePrinterType(QBApp.getInstance(), GlobalTypeDb.getGlobalTypeValueDescription(objectApp.getInt("printer")));
            }
            if (objectApp.has("isInventoryManaged")) {
                AppPreferences.setInventoryManagement(QBApp.getInstance(), objectApp.getInt("isInventoryManaged") > 0);
            }
            if (objectApp.has("showBillingUserOnPayment")) {
                AppPreferences.setShowBillingUserOnPayment(QBApp.getInstance(), objectApp.getInt("showBillingUserOnPayment") > 0);
            }
            if (objectApp.has("showBillingUserOnProduct")) {
                AppPreferences.setShowBillingUserOnProduct(QBApp.getInstance(), objectApp.getInt("showBillingUserOnProduct") > 0);
            }
            if (objectApp.has("enableProformaInvoice")) {
                AppPreferences.setEnableProformaInvoice(QBApp.getInstance(), objectApp.getInt("enableProformaInvoice") > 0);
            }
            if (objectApp.has("disableRoundingOfFinalAmount")) {
                // setRoundFinalAmount receives true when disableRoundingOfFinalAmount is positive.
                // The stored flag follows the server flag directly, with no inversion done here.
                AppPreferences.setRoundFinalAmount(QBApp.getInstance(), objectApp.getInt("disableRoundingOfFinalAmount") > 0);
            }
            if (objectApp.has("showStockLevelOnAppForStaff")) {
                AppPreferences.setShowStockLevelOnApp(QBApp.getInstance(), objectApp.getInt("showStockLevelOnAppForStaff") > 0);
            }
            if (objectApp.has("enableNoChargeForStaff")) {
                AppPreferences.setEnableNoChargeForStaff(QBApp.getInstance(), objectApp.getInt("enableNoChargeForStaff") > 0);
            }
            if (objectApp.has("askQuantityOnProductClick")) {
                AppPreferences.setAddQuantityProductOnClick(QBApp.getInstance(), objectApp.getInt("askQuantityOnProductClick") > 0);
            }
            if (objectApp.has("enableStockAlert")) {
                AppPreferences.setEnableStockAlert(QBApp.getInstance(), objectApp.getInt("enableStockAlert") > 0);
            }
            if (objectApp.has("customOrderPrefix")) {
                // The prefix is copied as the raw string from the response, with no trimming or
                // length check, so an empty string is stored as empty.
                AppPreferences.setCustomOrderPrefix(QBApp.getInstance(), objectApp.getString("customOrderPrefix"));
            }
            if (objectApp.has("enableVoucherValidation")) {
                AppPreferences.setEnableVoucherValidation(QBApp.getInstance(), objectApp.getInt("enableVoucherValidation") > 0);
            }
            if (objectApp.has("showDeliveryStatusInPI")) {
                AppPreferences.setShowDeliveryUserOnProforma(QBApp.getInstance(), objectApp.getInt("showDeliveryStatusInPI") > 0);
            }
            if (objectApp.has("enableKotPrint")) {
                AppPreferences.setEnableKotPrint(QBApp.getInstance(), objectApp.getInt("enableKotPrint") > 0);
            }


            if (objectApp.has("showZeroQuantityProducts")) {
                AppPreferences.saveZeroQuantityShow(QBApp.getInstance(), objectApp.getInt("showZeroQuantityProducts") > 0);
            }
            if (objectApp.has("enableUniqueBarcode")) {
                AppPreferences.setEnableUniqueBarcode(QBApp.getInstance(), objectApp.getInt("enableUniqueBarcode") > 0);
            }
            if (objectApp.has("enablePOValidationForStockIn")) {
                AppPreferences.setEnablePoValidation(QBApp.getInstance(), objectApp.getInt("enablePOValidationForStockIn") > 0);
            }
            if (objectApp.has("enableInventoryModule")) {
                // The enableInventoryModule key drives saveSourceDestinationVisible. It is a
                // separate key from the "inventoryModule" entry in moduleList, which sets a
                // different preference.
                AppPreferences.saveSourceDestinationVisible(QBApp.getInstance(), objectApp.getInt("enableInventoryModule") > 0);
            }
            if (objectApp.has("enableUniqueInvoice")) {
                AppPreferences.setEnableUniqueInvoice(QBApp.getInstance(), objectApp.getInt("enableUniqueInvoice") > 0);
            }

            if (objectApp.has("enablePreviousDateVoidThroughCreditNote")) {
                AppPreferences.setEnablePreviousDateVoidThroughCreditNote(QBApp.getInstance(), objectApp.getInt("enablePreviousDateVoidThroughCreditNote") > 0);
            }
            if (objectApp.has("manageStoreAndBatch")) {
                AppPreferences.saveManageDayAndBatchStatus(QBApp.getInstance(), objectApp.getInt("manageStoreAndBatch") > 0);
            }
            if (objectApp.has("isUrbanpiperIntegrationEnabled")) {
                // Each integration and ordering flag from here on is independent; one being false
                // does not clear or change any other preference.
                AppPreferences.saveUrbanPiperStatus(QBApp.getInstance(), objectApp.getInt("isUrbanpiperIntegrationEnabled") > 0);
            }
            if (objectApp.has("allowOnlineOrderingForStore")) {
                // The store-level key allowOnlineOrderingForStore and the chain-level key
                // allowOnlineOrdering below feed two separate preferences. A response carrying
                // only one of them updates only that one.
                AppPreferences.saveQbOnlineOrderStatus(QBApp.getInstance(), objectApp.getInt("allowOnlineOrderingForStore") > 0);
            }
            if (objectApp.has("allowOnlineOrdering")) {
                AppPreferences.saveQbOnlineOrderStatusForChain(QBApp.getInstance(), objectApp.getInt("allowOnlineOrdering") > 0);
            }
            if (objectApp.has("enableCashDeclarationOnBatch")) {
                AppPreferences.setCashDeclarationEnabled(QBApp.getInstance(), objectApp.getInt("enableCashDeclarationOnBatch") > 0);
            }
            if (objectApp.has("enableMandatorySyncOnDayClose")) {
                AppPreferences.setSyncMandatoryOnDayCloseEnabled(QBApp.getInstance(), objectApp.getInt("enableMandatorySyncOnDayClose") > 0);
            }
            if (objectApp.has("allowOnlineReservationForStore")) {
                AppPreferences.saveReservationStatus(QBApp.getInstance(), objectApp.getInt("allowOnlineReservationForStore") > 0);
            }

            if (objectApp.has("hideStockLevel")) {
                AppPreferences.saveHideStockLevel(QBApp.getInstance(), objectApp.getInt("hideStockLevel") > 0);
            }
            if (objectApp.has("mandateCustomerInfoInOrder")) {
                AppPreferences.mandateCustomerInfoInOrder(QBApp.getInstance(), objectApp.getInt("mandateCustomerInfoInOrder") > 0);
            }
            if (objectApp.has("disableAutomaticPrint")) {
                AppPreferences.disableAutomaticPrint(QBApp.getInstance(), objectApp.getInt("disableAutomaticPrint") > 0);
            }
            if (objectApp.has("disableDefaultPrinter")) {
                AppPreferences.setDisableDefaultPrint(QBApp.getInstance(), objectApp.getInt("disableDefaultPrinter") > 0);
            }
            if (objectApp.has("enableAttendance")) {
                // From here many setters take no context. The value conversion is the same "> 0"
                // rule, and only the call shape differs.
                AppPreferences.setEnableAttendance(objectApp.getInt("enableAttendance") > 0);
            }
            if (objectApp.has("enableStockAudit")) {
                AppPreferences.setEnableStockAudit(objectApp.getInt("enableStockAudit") > 0);
            }
            if (objectApp.has("customerQrCapture")) {
                // This setter still takes the application instance, so setters with and without a
                // context are mixed throughout the rest of the method.
                AppPreferences.saveCustomerQrCapture(QBApp.getInstance(), objectApp.getInt("customerQrCapture") > 0);
            }

            if (objectApp.has("enableCashDeclaration")) {
                AppPreferences.setCashDeclaration(objectApp.getInt("enableCashDeclaration") > 0);
            }
            if (objectApp.has("enableMultipleBarcodeScanning")) {
                AppPreferences.setMultipleBarccodeScanning(objectApp.getInt("enableMultipleBarcodeScanning") > 0);
            }
            if (objectApp.has("enableOneClickOrdering")) {
                AppPreferences.setEnableOneClickOrdering(objectApp.getInt("enableOneClickOrdering") > 0);
            }
            if (objectApp.has("enableOrderReturnWithoutInvoice")) {
                AppPreferences.setEnableOrderReturnWithoutInvoice(objectApp.getInt("enableOrderReturnWithoutInvoice") > 0);
            }
            if (objectApp.has("enableChannelManagement")) {
                AppPreferences.setEnableChannelManagement(objectApp.getInt("enableChannelManagement") > 0);
            }
            if (objectApp.has("enableEcomReservation")) {
                AppPreferences.setEnableEcomReservation(objectApp.getInt("enableEcomReservation") > 0);
            }
            if (objectApp.has("enableEcomLocalityOrdering")) {
                AppPreferences.setEnableEcomLocalityOrdering(objectApp.getInt("enableEcomLocalityOrdering") > 0);
            }

            if (objectApp.has("enableAccounting")) {
                AppPreferences.setEnableAccount(objectApp.getInt("enableAccounting") > 0);
            }
            if (objectApp.has("updatePrintCount")) {
                AppPreferences.setUpdatePrintCount(objectApp.getInt("updatePrintCount") > 0);
            }
            if (objectApp.has("calculateQuantity")) {
                AppPreferences.setCalculateQuantity(objectApp.getInt("calculateQuantity") > 0);
            }
            if (objectApp.has("disablePOSIDCheck")) {
                AppPreferences.setDisablePosIDCheck(objectApp.getInt("disablePOSIDCheck") > 0);
            }
            if (objectApp.has("enableManualCardPayment")) {
                AppPreferences.setEnableCardPayment(objectApp.getInt("enableManualCardPayment") > 0);
            }
            if (objectApp.has("enableMysquareIntegration")) {
                AppPreferences.setEnableMySuare(objectApp.getInt("enableMysquareIntegration") > 0);
            }
            if (objectApp.has("disablePartialOrderCancellation")) {
                AppPreferences.setDisablePartialOrderCancellatioon(objectApp.getInt("disablePartialOrderCancellation") > 0);
            }

            if (objectApp.has("enableAutomaticDayClose")) {
                AppPreferences.setEnableAutoDayClose(objectApp.getInt("enableAutomaticDayClose") > 0);
            }
            if (objectApp.has("autoDayCloseTime")) {
                // The day-close time is stored as the raw string; its format is not parsed or
                // validated here, so any text the server sends is kept as is.
                AppPreferences.setEnableAutoDayCloseTime(objectApp.getString("autoDayCloseTime"));
            }
            if (objectApp.has("enableMandatorySyncOnDayOpen")) {
                AppPreferences.setIsMandatorySync(objectApp.getInt("enableMandatorySyncOnDayOpen") > 0);
            }
            if (objectApp.has("sendOtpOnCreditNotePayment")) {
                AppPreferences.setSendOtpOnCreditNotePayment(objectApp.getInt("sendOtpOnCreditNotePayment") > 0);
            }
            if (objectApp.has("syncInventoryAcrossDevices")) {
                AppPreferences.setInventorySyncOnDevices(objectApp.getInt("syncInventoryAcrossDevices") > 0);
            }
            if (objectApp.has("enableIEMSIntegration")) {
                AppPreferences.setEnableIEMSIntegration(objectApp.getInt("enableIEMSIntegration") > 0);
            }
            if (objectApp.has("enableShopifyIntegration")) {
                AppPreferences.setEnableBridgeStoneIntegration(objectApp.getInt("enableShopifyIntegration") > 0);
            }
            if (objectApp.has("disableBillingInClosureHours")) {
                AppPreferences.setDisableBillingInClosureHours(objectApp.getInt("disableBillingInClosureHours") > 0);
            }
            if (objectApp.has("enableOnlineBillingOnly")) {
                AppPreferences.setOnlineBilling(objectApp.getInt("enableOnlineBillingOnly") > 0);
            }
            if (objectApp.has("IRDRegistrationType")) {
                // Stored as a string exactly as received. A numeric value in the response goes
                // through org.json's getString rather than getInt.
                AppPreferences.setIRDRegistrationType(objectApp.getString("IRDRegistrationType"));
            }

            if (objectApp.has("packageID")) {
                // packageID is stored as the integer itself, not turned into a boolean, so 3 is
                // stored as 3 and 0 as 0.
                AppPreferences.setPackageId(objectApp.getInt("packageID"));
            }
            if (objectApp.has("disableSubCategoryOnBilling")) {
                AppPreferences.setDisbaleSubCategoryOnBilling(objectApp.getInt("disableSubCategoryOnBilling") > 0);
            }
            if (objectApp.has("enableMunicipalIntegration")) {
                // The municipal integration flag and the municipal type string that follows are
                // read independently. Either can be updated without the other.
                AppPreferences.setEnablePunjabMunciple(objectApp.getInt("enableMunicipalIntegration") > 0);
            }
            if (objectApp.has("municipalType")) {
                AppPreferences.setEnableMuncipleType(objectApp.getString("municipalType"));
            }
            if (objectApp.has("fonePayMerchantCode")) {
                // The merchant code and credential fields in this run are copied verbatim as
                // strings into preferences. Each is written only when its own key is present, so a
                // partial response updates only some of them.
                AppPreferences.setFonePayMerchantCode(objectApp.getString("fonePayMerchantCode"));
            }
            if (objectApp.has("fonePayUsername")) {
                AppPreferences.setFonePayUsername(objectApp.getString("fonePayUsername"));
            }
            if (objectApp.has("fonePayPassword")) {
                AppPreferences.setFonePayPassword(objectApp.getString("fonePayPassword"));
            }
            if (objectApp.has("fonePaySecretKey")) {
                AppPreferences.setFonePaySecretKey(objectApp.getString("fonePaySecretKey"));
            }
            if (objectApp.has("khaltiUsername")) {
                // Username, password and signing secret for this wallet provider are each stored
                // as received, one key per preference.
                AppPreferences.setKhaltiUsername(objectApp.getString("khaltiUsername"));
            }

            if (objectApp.has("khaltiPassword")) {
                AppPreferences.setKhaltiPassword(objectApp.getString("khaltiPassword"));
            }
            if (objectApp.has("khaltiPassword")) {
                AppPreferences.setKhaltiPassword(objectApp.getString("khaltiPassword"));
            }

            if (objectApp.has("khaltiSignSecret")) {
                AppPreferences.setKhaltiSignSecret(objectApp.getString("khaltiSignSecret"));
            }

            if (objectApp.has("enableLenskartIntegration")) {
                AppPreferences.setEnableLenskartIntegration(objectApp.getInt("enableLenskartIntegration") > 0);
            }
            if (objectApp.has("allowReplicationOfOrders")) {
                // The replication permission is a boolean, while the limit below is a raw integer.
                // A response may update one without the other.
                AppPreferences.setAllowMultipleReplicationOfOrders(objectApp.getInt("allowReplicationOfOrders") > 0);
            }
            if (objectApp.has("orderReplicationMaxLimit")) {
                // The limit is stored as the integer from the response with no range check, so 0
                // or a negative value is kept unchanged.
                AppPreferences.setOrderReplicationMaxLimit(objectApp.getInt("orderReplicationMaxLimit"));
            }
            if (objectApp.has("enableIRN")) {
                AppPreferences.setEnableIRN(objectApp.getInt("enableIRN") > 0);
            }
            if (objectApp.has("verifyCustomerOnOrder")) {
                AppPreferences.setVerifyCustomerOnOrder(objectApp.getInt("verifyCustomerOnOrder") > 0);
            }
            if (objectApp.has("applyDiscountOnMrp")) {
                AppPreferences.setApplyDiscountOnMrp(objectApp.getInt("applyDiscountOnMrp") > 0);
            }
            if (objectApp.has("disableSubCategoryOnBilling")) {
                // The same disableSubCategoryOnBilling key read earlier also drives this setter,
                // so both preferences receive the identical boolean. For example, 1 stores true in
                // both.
                AppPreferences.setSubCategoryVisibleSetting(objectApp.getInt("disableSubCategoryOnBilling") > 0);
            }
            if (objectApp.has("enableExpenseManagement")) {
                AppPreferences.setExpenseManagement(objectApp.getInt("enableExpenseManagement") > 0);
            }
            if (objectApp.has("enableBulkCategoryBilling")) {
                AppPreferences.setEnableBulkCategoryBilling(objectApp.getInt("enableBulkCategoryBilling") > 0);
            }

            if (objectApp.has("disableProductOrderComboDiscount")) {
                AppPreferences.setDisableProductOrderComboDiscount(objectApp.getInt("disableProductOrderComboDiscount") > 0);
            }
            if (objectApp.has("minimumEwayBillAmount")) {
                // The e-way bill threshold is kept as a string and not parsed, so a value like
                // "1000.50" stays text, and any numeric comparison has to parse it later.
                AppPreferences.setMinimumEwayBillAmount(objectApp.getString("minimumEwayBillAmount"));
            }
            if (objectApp.has("merchantStorePOSCode")) {
                // merchantStorePOSCode is written to more than one preference in this method. The
                // same string later also becomes the client id for the dynamic-QR settings.
                AppPreferences.setPineLabsCloudMerchantPOSCode(objectApp.getString("merchantStorePOSCode"));
            }
            if (objectApp.has("enableDigiWeighingScaleBarcode")) {
                AppPreferences.setEnableDigiLabelingWeighingScale(objectApp.getInt("enableDigiWeighingScaleBarcode") > 0);
            }
            if (objectApp.has("enterVoucherCodeOnRuntimeDiscount")) {
                AppPreferences.setEnterVoucherCodeOnRuntimeDiscount(objectApp.getInt("enterVoucherCodeOnRuntimeDiscount") > 0);
            }
            if (objectApp.has("removeTaxesOnBill")) {
                AppPreferences.setRemoveTaxesOnBill(objectApp.getInt("removeTaxesOnBill") > 0);
            }
            if (objectApp.has("enableDLFIntegration")) {
                AppPreferences.setEnableDlfIntegration(objectApp.getInt("enableDLFIntegration") > 0);
            }
            if (objectApp.has("merchantStorePOSCode")) {
                AppPreferences.setPineLabsCloudMerchantPOSCode(objectApp.getString("merchantStorePOSCode"));
            }
            if (objectApp.has("captureGeoLocationOnOrder")) {
                AppPreferences.setCaptureGeoLocation(objectApp.getInt("captureGeoLocationOnOrder") > 0);
            }

            if (objectApp.has("merchantStorePOSCode")) {
                // Here the POS code string becomes the dynamic-QR client id, so both preferences
                // always hold the same value after an import that contains this key.
                AppPreferences.setClientIdForPineLabsDqr(objectApp.getString("merchantStorePOSCode"));
            }
            if (objectApp.has("StoreGUID")) {
                // JSON keys are case-sensitive, so only the exact spelling "StoreGUID" matches. A
                // differently cased key such as "storeGUID" is silently skipped.
                AppPreferences.setStoreIdForPineLabsDqr(objectApp.getString("StoreGUID"));
            }
            if (objectApp.has("pineLabsMerchantID")) {
                AppPreferences.setMerchantIdForPineLabsDqr(objectApp.getString("pineLabsMerchantID"));
            }
            if (objectApp.has("pineLabsApiKey")) {
                AppPreferences.setPineLabsDqrSecretKey(objectApp.getString("pineLabsApiKey"));
            }
            if (objectApp.has("skipCartDetails")) {
                // The key skipCartDetails feeds setSkipCardDetails; the value uses the "> 0" rule
                // like the other flags.
                AppPreferences.setSkipCardDetails(objectApp.getInt("skipCartDetails") > 0);
            }
            if (objectApp.has("saveVariablePricing")) {
                AppPreferences.saveVariablePricing(objectApp.getInt("saveVariablePricing") > 0);
            }
            if (objectApp.has("setDefaultRemarkOnOrder")) {
                AppPreferences.setDefaultRemarksOnOrder(objectApp.getInt("setDefaultRemarkOnOrder") > 0);
            }
            if (objectApp.has("mandateRemarkOnOrder")) {
                AppPreferences.setMandatoryRemarksOnOrder(objectApp.getInt("mandateRemarkOnOrder") > 0);
            }
            if (objectApp.has("enableManualUPIDetailCapture")) {
                AppPreferences.setEnableManualUPIDetailCapture(objectApp.getInt("enableManualUPIDetailCapture") > 0);
            }

            if (objectApp.has("hideCustomerInfo")) {
                AppPreferences.setHideCustomerInfo(objectApp.getInt("hideCustomerInfo") > 0);
            }
            if (objectApp.has("maxOrderValue")) {
                // The maximum order value is stored as a string, unparsed. Any numeric limit check
                // has to convert it where it is used.
                AppPreferences.setMaxOrderValue(objectApp.getString("maxOrderValue"));
            }

            if (objectApp.has("clearLocalStorageIn")) {
                // Stored as the raw integer, not a boolean. A value of 0 is stored as 0 rather
                // than meaning "off".
                AppPreferences.setClearLocalStorageIn(objectApp.getInt("clearLocalStorageIn"));
            }
            if (objectApp.has("enableCounterManagement")) {
                AppPreferences.setEnableCounterManagement(objectApp.getInt("enableCounterManagement") > 0);
            }
            if (objectApp.has("maxLineItemPerOrder")) {
                // The per-order line item cap is stored as the integer received, with no bounds
                // applied here.
                AppPreferences.setMaxLineItemPerOrder(objectApp.getInt("maxLineItemPerOrder"));
            }

            if (objectApp.has("sessionAutoLogoutTime")) {
                // The auto-logout time is a raw integer written through a context-taking setter.
                // Its unit is not interpreted in this method.
                AppPreferences.saveSessionAutoLogoutTime(QBApp.getInstance(), objectApp.getInt("sessionAutoLogoutTime"));
            }
            if (objectApp.has("enableComboSuggestionOnScan")) {
                AppPreferences.saveComboSuggestionOnScan(objectApp.getInt("enableComboSuggestionOnScan") > 0);
            }


            if (objectApp.has("enableShiftManagement")) {
                AppPreferences.setShiftManagementSetting(objectApp.getInt("enableShiftManagement") > 0);
            }
            if (objectApp.has("enableRMSIntegration")) {
                AppPreferences.setEnableRMSIntegration(objectApp.getInt("enableRMSIntegration") > 0);
            }

            if (objectApp.has("disableRemovalOfAutoAppliedDiscounts")) {
                AppPreferences.disableRemovalOfAutoAppliedDiscounts(objectApp.getInt("disableRemovalOfAutoAppliedDiscounts") > 0);
            }
            if (objectApp.has("enableCashRefundSettlement")) {
                AppPreferences.enableCashRefundSettlement(objectApp.getInt("enableCashRefundSettlement") > 0);
            }
            if (objectApp.has("disableRemovalOfAutoAppliedDiscounts")) {
                AppPreferences.disableRemovalOfAutoAppliedDiscounts(objectApp.getInt("disableRemovalOfAutoAppliedDiscounts") > 0);
            }
            if (objectApp.has("enableCashRefundSettlement")) {
                AppPreferences.enableCashRefundSettlement(objectApp.getInt("enableCashRefundSettlement") > 0);
            }


            // The three credit-note flags below are separate preferences; each updates only when
            // its own key is present.
            if (objectApp.has("sendOTPOnCreditNoteRedemption")) {
                AppPreferences.sendOTPOnCreditNoteRedemption(objectApp.getInt("sendOTPOnCreditNoteRedemption") > 0);
            }
            if (objectApp.has("enablePartialRedemptionOfCreditNote")) {
                AppPreferences.setPartialRedemptionOfCreditNote(objectApp.getInt("enablePartialRedemptionOfCreditNote") > 0);
            }
            if (objectApp.has("enableCrossStoreCreditNoteRedemption")) {
                AppPreferences.setCrossStoreCreditNoteRedemption(objectApp.getInt("enableCrossStoreCreditNoteRedemption") > 0);
            }
            if (objectApp.has("optionalBatchOpen")) {
                // optionalBatchOpen is inverted on the way in: a positive value means opening a
                // batch is optional, so 1 stores setShouldOpenBatch(false), while 0 or -1 stores
                // true.
                if (objectApp.getInt("optionalBatchOpen") > 0) {
                    AppPreferences.setShouldOpenBatch(false);
                } else {
                    AppPreferences.setShouldOpenBatch(true);
                }
            }
            if (objectApp.has("enableMobiquestIntegration")) {
                AppPreferences.setMobiquestIntegrationSetting(objectApp.getInt("enableMobiquestIntegration") > 0);
            }
            if (objectApp.has("addCustomerOnline")) {
                AppPreferences.setSearchCustomerOnline(objectApp.getInt("addCustomerOnline") > 0);
            }
            if (objectApp.has("enableGSTValidation")) {
                AppPreferences.setEnableGSTValidation(objectApp.getInt("enableGSTValidation") > 0);
            }
            if (objectApp.has("enableDeviceSettlement")) {
                AppPreferences.setDeviceSettlementEnabled(objectApp.getInt("enableDeviceSettlement") > 0);
            }
            if (objectApp.has("deviceSettlementTime")) {
                // The settlement time is stored as the raw string, alongside the boolean enable
                // flag above. Neither is checked against the other.
                AppPreferences.setDeviceSettlementTime(objectApp.getString("deviceSettlementTime"));
            }
            if (objectApp.has("easyActivityCode")) {
                // The key easyActivityCode is stored through setEasyRewardzDiscountName as a plain
                // string, separately from the enable flag that follows.
                AppPreferences.setEasyRewardzDiscountName(objectApp.getString("easyActivityCode"));
            }
            if (objectApp.has("enableEasyRewardz")) {
                AppPreferences.setEasyRewardSetting(objectApp.getInt("enableEasyRewardz") > 0);
            }

            // module flags are only read when the "app" section is present
            if (result.has("moduleList")) {
                // getJSONObject throws JSONException if "moduleList" is not an object. By then
                // every "app" setting has already been written, so only the module flags are
                // skipped.
                JSONObject objectModules = result.getJSONObject("moduleList");
                if (objectModules.has("catalogueModule")) {
                    // Module flags use the same "> 0" rule, and each module missing from the list
                    // keeps its previously stored state rather than being reset to false.
                    AppPreferences.setCatalogeModule(objectModules.getInt("catalogueModule") > 0);
                }
                if (objectModules.has("inventoryModule")) {
                    AppPreferences.setInventoryModule(objectModules.getInt("inventoryModule") > 0);
                }
                if (objectModules.has("purchaseModule")) {
                    AppPreferences.setPurchaseModule(objectModules.getInt("purchaseModule") > 0);
                }
                if (objectModules.has("billingModule")) {
                    AppPreferences.setBillingModule(objectModules.getInt("billingModule") > 0);
                }
                if (objectModules.has("reportModule")) {
                    AppPreferences.setReportModule(objectModules.getInt("reportModule") > 0);
                }
                if (objectModules.has("crmModule")) {
                    AppPreferences.setCRMModule(objectModules.getInt("crmModule") > 0);
                }
                if (objectModules.has("loyaltyModule")) {
                    AppPreferences.setLoyaltyModule(objectModules.getInt("loyaltyModule") > 0);
                }
                if (objectModules.has("loyaltyModule")) {
                    AppPreferences.setLoyaltyModule(objectModules.getInt("loyaltyModule") > 0);
                }
                if (objectModules.has("settingsModule")) {
                    AppPreferences.setSettingModule(objectModules.getInt("settingsModule") > 0);
                }
                if (objectModules.has("ecomModule")) {
                    AppPreferences.setecomModule(objectModules.getInt("ecomModule") > 0);
                }

                if (objectModules.has("accountingModule")) {
                    AppPreferences.setEnableAccountModule(objectModules.getInt("accountingModule") > 0);
                }

                if (objectModules.has("quickBillModule")) {
                    AppPreferences.setQuickBillModule(objectModules.getInt("quickBillModule") > 0);
                }

                if (objectModules.has("pinelabsAcceptPaymentModule")) {
                    // In this method the payment-acceptance module key goes to
                    // setAcceptPaymentsModule, while setUpModuleList sends the same key to a
                    // different setter. The two import paths therefore update different
                    // preferences for it.
                    AppPreferences.setAcceptPaymentsModule(objectModules.getInt("pinelabsAcceptPaymentModule") > 0);
                }
                if (objectModules.has("pinelabsSettleBatchModule")) {
                    AppPreferences.setSettleBatchModule(objectModules.getInt("pinelabsSettleBatchModule") > 0);
                }

            }

        }


    }

    /**
     * Gson counterpart of storeInDB, applying a subset of its keys in a different order. Keys
     * handled only by storeInDB, such as the credential strings, maxOrderValue or the quick-bill
     * module, are left with their previous values when this method is used. Failures are Gson
     * runtime exceptions: IllegalStateException when "app" is not an object, and
     * UnsupportedOperationException when a present member is JSON null. As in storeInDB, writes
     * made before the failing key remain.
     */
    public static void storeInDBUpdated(JsonObject result) throws Exception {
        if (result.has("app")) {
            // getAsJsonObject throws IllegalStateException for a non-object "app", before any
            // preference is written.
            JsonObject objectApp = result.get("app").getAsJsonObject();
            if (objectApp.has("allowVariablePricing")) {
                // Gson's getAsInt accepts a number or a numeric string, so 1 and "1" both store
                // true. A boolean JSON value such as true fails with NumberFormatException because
                // its text "true" is not an integer.
                AppPreferences.setAllowVariablePricing(QBApp.getInstance(), objectApp.get("allowVariablePricing").getAsInt() > 0);
            }
            if (objectApp.has("allowOpenBill")) {
                AppPreferences.setAllowOpenBill(QBApp.getInstance(), objectApp.get("allowOpenBill").getAsInt() > 0);
            }
            if (objectApp.has("allowOpenItem")) {
                AppPreferences.setAllowOpenItem(QBApp.getInstance(), objectApp.get("allowOpenItem").getAsInt() > 0);
            }
            if (objectApp.has("showProductsOnHomePage")) {
                AppPreferences.setShowProductOnHome(QBApp.getInstance(), objectApp.get("showProductsOnHomePage").getAsInt() > 0);
            }
            if (objectApp.has("showImageOnApp")) {
                AppPreferences.setShowImages(QBApp.getInstance(), objectApp.get("showImageOnApp").getAsInt() > 0);
            }
            if (objectApp.has("paymentTerminal")) {
                // Same GlobalTypeDb id-to-description conversion as in storeInDB, so both import
                // paths store identical text for a given terminal id.
                AppPreferences.savePaymentTerminal(QBApp.getInstance(), GlobalTypeDb.getGlobalTypeValueDescription(objectApp.get("paymentTerminal").getAsInt()));
            }
            // The online ordering keys come earlier here than in storeInDB. Each writes its own
            // preference, so the different order does not change the final stored values.
            if (objectApp.has("allowOnlineOrderingForStore")) {
                AppPreferences.saveQbOnlineOrderStatus(QBApp.getInstance(), objectApp.get("allowOnlineOrderingForStore").getAsInt() > 0);
            }
            if (objectApp.has("allowOnlineOrdering")) {
                AppPreferences.saveQbOnlineOrderStatusForChain(QBApp.getInstance(), objectApp.get("allowOnlineOrdering").getAsInt() > 0);
            }
            if (objectApp.has("loyalty")) {
                AppPreferences.setLoyaltyType(QBApp.getInstance(), GlobalTypeDb.getGlobalTypeValue(objectApp.get("loyalty").getAsInt()));
            }
            if (objectApp.has("printer")) {
                AppPreferences.savePrinterType(QBApp.getInstance(), GlobalTypeDb.getGlobalTypeValueDescription(objectApp.get("printer").getAsInt()));
            }
            if (objectApp.has("isInventoryManaged")) {
                AppPreferences.setInventoryManagement(QBApp.getInstance(), objectApp.get("isInventoryManaged").getAsInt() > 0);
            }
            if (objectApp.has("showBillingUserOnPayment")) {
                AppPreferences.setShowBillingUserOnPayment(QBApp.getInstance(), objectApp.get("showBillingUserOnPayment").getAsInt() > 0);
            }
            if (objectApp.has("showBillingUserOnProduct")) {
                AppPreferences.setShowBillingUserOnProduct(QBApp.getInstance(), objectApp.get("showBillingUserOnProduct").getAsInt() > 0);
            }
            if (objectApp.has("enableProformaInvoice")) {
                AppPreferences.setEnableProformaInvoice(QBApp.getInstance(), objectApp.get("enableProformaInvoice").getAsInt() > 0);
            }
            if (objectApp.has("disableRoundingOfFinalAmount")) {
                AppPreferences.setRoundFinalAmount(QBApp.getInstance(), objectApp.get("disableRoundingOfFinalAmount").getAsInt() > 0);
            }
            if (objectApp.has("showStockLevelOnAppForStaff")) {
                AppPreferences.setShowStockLevelOnApp(QBApp.getInstance(), objectApp.get("showStockLevelOnAppForStaff").getAsInt() > 0);
            }
            if (objectApp.has("enableNoChargeForStaff")) {
                AppPreferences.setEnableNoChargeForStaff(QBApp.getInstance(), objectApp.get("enableNoChargeForStaff").getAsInt() > 0);
            }
            if (objectApp.has("askQuantityOnProductClick")) {
                AppPreferences.setAddQuantityProductOnClick(QBApp.getInstance(), objectApp.get("askQuantityOnProductClick").getAsInt() > 0);
            }
            if (objectApp.has("enableStockAlert")) {
                AppPreferences.setEnableStockAlert(QBApp.getInstance(), objectApp.get("enableStockAlert").getAsInt() > 0);
            }
            if (objectApp.has("customOrderPrefix")) {
                // getAsString on a numeric primitive returns its text form, so a prefix sent as 12
                // is stored as "12".
                AppPreferences.setCustomOrderPrefix(QBApp.getInstance(), objectApp.get("customOrderPrefix").getAsString());
            }
            if (objectApp.has("enableVoucherValidation")) {
                AppPreferences.setEnableVoucherValidation(QBApp.getInstance(), objectApp.get("enableVoucherValidation").getAsInt() > 0);
            }
            if (objectApp.has("showDeliveryStatusInPI")) {
                AppPreferences.setShowDeliveryUserOnProforma(QBApp.getInstance(), objectApp.get("showDeliveryStatusInPI").getAsInt() > 0);
            }
            if (objectApp.has("enableKotPrint")) {
                AppPreferences.setEnableKotPrint(QBApp.getInstance(), objectApp.get("enableKotPrint").getAsInt() > 0);
            }
            if (objectApp.has("showZeroQuantityProducts")) {
                AppPreferences.saveZeroQuantityShow(QBApp.getInstance(), objectApp.get("showZeroQuantityProducts").getAsInt() > 0);
            }
            if (objectApp.has("enableUniqueBarcode")) {
                AppPreferences.setEnableUniqueBarcode(QBApp.getInstance(), objectApp.get("enableUniqueBarcode").getAsInt() > 0);
            }
            if (objectApp.has("enablePOValidationForStockIn")) {
                AppPreferences.setEnablePoValidation(QBApp.getInstance(), objectApp.get("enablePOValidationForStockIn").getAsInt() > 0);
            }
            if (objectApp.has("enableInventoryModule")) {
                AppPreferences.saveSourceDestinationVisible(QBApp.getInstance(), objectApp.get("enableInventoryModule").getAsInt() > 0);
            }
            if (objectApp.has("enableUniqueInvoice")) {
                AppPreferences.setEnableUniqueInvoice(QBApp.getInstance(), objectApp.get("enableUniqueInvoice").getAsInt() > 0);
            }

            if (objectApp.has("enablePreviousDateVoidThroughCreditNote")) {
                AppPreferences.setEnablePreviousDateVoidThroughCreditNote(QBApp.getInstance(), objectApp.get("enablePreviousDateVoidThroughCreditNote").getAsInt() > 0);
            }
            if (objectApp.has("manageStoreAndBatch")) {
                AppPreferences.saveManageDayAndBatchStatus(QBApp.getInstance(), objectApp.get("manageStoreAndBatch").getAsInt() > 0);
            }
            if (objectApp.has("isUrbanpiperIntegrationEnabled")) {
                AppPreferences.saveUrbanPiperStatus(QBApp.getInstance(), objectApp.get("isUrbanpiperIntegrationEnabled").getAsInt() > 0);
            }
            if (objectApp.has("enableCashDeclarationOnBatch")) {
                AppPreferences.setCashDeclarationEnabled(QBApp.getInstance(), objectApp.get("enableCashDeclarationOnBatch").getAsInt() > 0);
            }

            if (objectApp.has("allowOnlineReservationForStore")) {
                AppPreferences.saveReservationStatus(QBApp.getInstance(), objectApp.get("allowOnlineReservationForStore").getAsInt() > 0);
            }
            if (objectApp.has("hideStockLevel")) {
                AppPreferences.saveHideStockLevel(QBApp.getInstance(), objectApp.get("hideStockLevel").getAsInt() > 0);
            }
            if (objectApp.has("mandateCustomerInfoInOrder")) {
                AppPreferences.mandateCustomerInfoInOrder(QBApp.getInstance(), objectApp.get("mandateCustomerInfoInOrder").getAsInt() > 0);
            }
            if (objectApp.has("disableAutomaticPrint")) {
                AppPreferences.disableAutomaticPrint(QBApp.getInstance(), objectApp.get("disableAutomaticPrint").getAsInt() > 0);
            }
            if (objectApp.has("disableDefaultPrinter")) {
                AppPreferences.setDisableDefaultPrint(QBApp.getInstance(), objectApp.get("disableDefaultPrinter").getAsInt() > 0);
            }
            if (objectApp.has("enableAttendance")) {
                AppPreferences.setEnableAttendance(objectApp.get("enableAttendance").getAsInt() > 0);
            }
            if (objectApp.has("enableStockAudit")) {
                AppPreferences.setEnableStockAudit(objectApp.get("enableStockAudit").getAsInt() > 0);
            }
            if (objectApp.has("customerQrCapture")) {
                AppPreferences.saveCustomerQrCapture(QBApp.getInstance(), objectApp.get("customerQrCapture").getAsInt() > 0);
            }

            if (objectApp.has("enableCashDeclaration")) {
                AppPreferences.setCashDeclaration(objectApp.get("enableCashDeclaration").getAsInt() > 0);
            }
            if (objectApp.has("enableMultipleBarcodeScanning")) {
                AppPreferences.setMultipleBarccodeScanning(objectApp.get("enableMultipleBarcodeScanning").getAsInt() > 0);
            }
            if (objectApp.has("enableOneClickOrdering")) {
                AppPreferences.setEnableOneClickOrdering(objectApp.get("enableOneClickOrdering").getAsInt() > 0);
            }
            if (objectApp.has("enableEcomReservation")) {
                AppPreferences.setEnableEcomReservation(objectApp.get("enableEcomReservation").getAsInt() > 0);
            }
            if (objectApp.has("enableEcomLocalityOrdering")) {
                AppPreferences.setEnableEcomLocalityOrdering(objectApp.get("enableEcomLocalityOrdering").getAsInt() > 0);
            }
            if (objectApp.has("enableAccounting")) {
                AppPreferences.setEnableAccount(objectApp.get("enableAccounting").getAsInt() > 0);
            }
            if (objectApp.has("updatePrintCount")) {
                AppPreferences.setUpdatePrintCount(objectApp.get("updatePrintCount").getAsInt() > 0);
            }
            if (objectApp.has("calculateQuantity")) {
                AppPreferences.setCalculateQuantity(objectApp.get("calculateQuantity").getAsInt() > 0);
            }
            if (objectApp.has("disablePOSIDCheck")) {
                AppPreferences.setDisablePosIDCheck(objectApp.get("disablePOSIDCheck").getAsInt() > 0);
            }
            if (objectApp.has("enableManualCardPayment")) {
                AppPreferences.setEnableCardPayment(objectApp.get("enableManualCardPayment").getAsInt() > 0);
            }
            if (objectApp.has("disablePartialOrderCancellation")) {
                AppPreferences.setDisablePartialOrderCancellatioon(objectApp.get("disablePartialOrderCancellation").getAsInt() > 0);
            }

            if (objectApp.has("enableAutomaticDayClose")) {
                AppPreferences.setEnableAutoDayClose(objectApp.get("enableAutomaticDayClose").getAsInt() > 0);
            }
            if (objectApp.has("autoDayCloseTime")) {
                // The day-close time is stored as the received string, the same way as in
                // storeInDB.
                AppPreferences.setEnableAutoDayCloseTime(objectApp.get("autoDayCloseTime").getAsString());
            }
            if (objectApp.has("enableMandatorySyncOnDayOpen")) {
                AppPreferences.setIsMandatorySync(objectApp.get("enableMandatorySyncOnDayOpen").getAsInt() > 0);
            }
            if (objectApp.has("sendOtpOnCreditNotePayment")) {
                AppPreferences.setSendOtpOnCreditNotePayment(objectApp.get("sendOtpOnCreditNotePayment").getAsInt() > 0);
            }
            if (objectApp.has("syncInventoryAcrossDevices")) {
                AppPreferences.setInventorySyncOnDevices(objectApp.get("syncInventoryAcrossDevices").getAsInt() > 0);
            }
            if (objectApp.has("enableIEMSIntegration")) {
                AppPreferences.setEnableIEMSIntegration(objectApp.get("enableIEMSIntegration").getAsInt() > 0);
            }
            if (objectApp.has("enableShopifyIntegration")) {
                AppPreferences.setEnableBridgeStoneIntegration(objectApp.get("enableShopifyIntegration").getAsInt() > 0);
            }

            if (objectApp.has("packageID")) {
                // The package id stays an integer here too; it is not converted with the "> 0"
                // rule.
                AppPreferences.setPackageId(objectApp.get("packageID").getAsInt());
            }
            // Same inversion as in storeInDB: a positive optionalBatchOpen stores false for
            // setShouldOpenBatch, and 0 or a negative value stores true.
            if (objectApp.has("optionalBatchOpen")) {
                if (objectApp.get("optionalBatchOpen").getAsInt() > 0) {
                    AppPreferences.setShouldOpenBatch(false);
                } else {
                    AppPreferences.setShouldOpenBatch(true);
                }
            }
            if (objectApp.has("enableIRN")) {
                AppPreferences.setEnableIRN(objectApp.get("enableIRN").getAsInt() > 0);
            }
            if (objectApp.has("verifyCustomerOnOrder")) {
                AppPreferences.setVerifyCustomerOnOrder(objectApp.get("verifyCustomerOnOrder").getAsInt() > 0);
            }
            if (objectApp.has("enableExpenseManagement")) {
                AppPreferences.setExpenseManagement(objectApp.get("enableExpenseManagement").getAsInt() > 0);
            }
            if (objectApp.has("applyDiscountOnMrp")) {
                AppPreferences.setApplyDiscountOnMrp(objectApp.get("applyDiscountOnMrp").getAsInt() > 0);
            }
            if (objectApp.has("enableGSTValidation")) {
                AppPreferences.setEnableGSTValidation(objectApp.get("enableGSTValidation").getAsInt() > 0);
            }
            if (objectApp.has("minimumEwayBillAmount")) {
                // Kept as a string, so the threshold stays in whatever textual form the server
                // sends.
                AppPreferences.setMinimumEwayBillAmount(objectApp.get("minimumEwayBillAmount").getAsString());
            }
            if (objectApp.has("enterVoucherCodeOnRuntimeDiscount")) {
                AppPreferences.setEnterVoucherCodeOnRuntimeDiscount(objectApp.get("enterVoucherCodeOnRuntimeDiscount").getAsInt() > 0);
            }
            if (objectApp.has("enableLenskartIntegration")) {
                AppPreferences.setEnableLenskartIntegration(objectApp.get("enableLenskartIntegration").getAsInt() > 0);
            }
            if (objectApp.has("removeTaxesOnBill")) {
                AppPreferences.setRemoveTaxesOnBill(objectApp.get("removeTaxesOnBill").getAsInt() > 0);
            }

            if (objectApp.has("skipCartDetails")) {
                // This is the last "app" key this method reads; any other keys in the object are
                // ignored.
                AppPreferences.setSkipCardDetails(objectApp.get("skipCartDetails").getAsInt() > 0);
            }

            // module flags are only read when the "app" section is present
            if (result.has("moduleList")) {
                // getAsJsonObject throws IllegalStateException if "moduleList" is not an object.
                // The "app" settings above have already been stored by then.
                JsonObject objectModules = result.get("moduleList").getAsJsonObject();
                if (objectModules.has("catalogueModule")) {
                    AppPreferences.setCatalogeModule(objectModules.get("catalogueModule").getAsInt() > 0);
                }
                if (objectModules.has("inventoryModule")) {
                    AppPreferences.setInventoryModule(objectModules.get("inventoryModule").getAsInt() > 0);
                }
                if (objectModules.has("purchaseModule")) {
                    AppPreferences.setPurchaseModule(objectModules.get("purchaseModule").getAsInt() > 0);
                }
                if (objectModules.has("billingModule")) {
                    AppPreferences.setBillingModule(objectModules.get("billingModule").getAsInt() > 0);
                }
                if (objectModules.has("reportModule")) {
                    AppPreferences.setReportModule(objectModules.get("reportModule").getAsInt() > 0);
                }
                if (objectModules.has("crmModule")) {
                    AppPreferences.setCRMModule(objectModules.get("crmModule").getAsInt() > 0);
                }
                // Module flags follow the same "> 0" rule; an absent module key leaves the stored
                // flag unchanged.
                if (objectModules.has("loyaltyModule")) {
                    AppPreferences.setLoyaltyModule(objectModules.get("loyaltyModule").getAsInt() > 0);
                }
                if (objectModules.has("loyaltyModule")) {
                    AppPreferences.setLoyaltyModule(objectModules.get("loyaltyModule").getAsInt() > 0);
                }
                if (objectModules.has("settingsModule")) {
                    AppPreferences.setSettingModule(objectModules.get("settingsModule").getAsInt() > 0);
                }
                if (objectModules.has("ecomModule")) {
                    AppPreferences.setecomModule(objectModules.get("ecomModule").getAsInt() > 0);
                }
                if (objectModules.has("accountingModule")) {
                    // This path stops at the accounting module. The quick-bill and payment-module
                    // keys are not read here, so they keep their earlier values when a response
                    // arrives through this method.
                    AppPreferences.setEnableAccountModule(objectModules.get("accountingModule").getAsInt() > 0);
                }

            }

        }

    }

    /**
     * Writes only the "moduleList" flags from a Gson object and, unlike the two import methods,
     * does not require an "app" section. The method declares no checked exceptions. A non-object
     * module list or a JSON null member still raises IllegalStateException or
     * UnsupportedOperationException, and a non-numeric string raises NumberFormatException,
     * leaving earlier module flags written.
     */
    public static void setUpModuleList(JsonObject result) {
        if (result.has("moduleList")) {
            // Despite its name, objectApp here holds the "moduleList" object, not the "app"
            // section.
            JsonObject objectApp = result.get("moduleList").getAsJsonObject();
            if (objectApp.has("catalogueModule")) {
                // Each module flag is true only for values above zero, for example 1 enables the
                // catalogue module and 0 disables it.
                AppPreferences.setCatalogeModule(objectApp.get("catalogueModule").getAsInt() > 0);
            }
            if (objectApp.has("inventoryModule")) {
                AppPreferences.setInventoryModule(objectApp.get("inventoryModule").getAsInt() > 0);
            }
            if (objectApp.has("purchaseModule")) {
                AppPreferences.setPurchaseModule(objectApp.get("purchaseModule").getAsInt() > 0);
            }
            if (objectApp.has("billingModule")) {
                AppPreferences.setBillingModule(objectApp.get("billingModule").getAsInt() > 0);
            }
            if (objectApp.has("reportModule")) {
                AppPreferences.setReportModule(objectApp.get("reportModule").getAsInt() > 0);
            }
            if (objectApp.has("crmModule")) {
                AppPreferences.setCRMModule(objectApp.get("crmModule").getAsInt() > 0);
            }
            if (objectApp.has("loyaltyModule")) {
                AppPreferences.setLoyaltyModule(objectApp.get("loyaltyModule").getAsInt() > 0);
            }
            if (objectApp.has("settingsModule")) {
                AppPreferences.setSettingModule(objectApp.get("settingsModule").getAsInt() > 0);
            }
            if (objectApp.has("ecomModule")) {
                AppPreferences.setecomModule(objectApp.get("ecomModule").getAsInt() > 0);
            }
            if (objectApp.has("accountingModule")) {
                AppPreferences.setEnableAccountModule(objectApp.get("accountingModule").getAsInt() > 0);
            }
            if (objectApp.has("pinelabsAcceptPaymentModule")) {
                // This key goes to setEnablePineLabsAcceptPaymentModule here, whereas storeInDB
                // sends it to setAcceptPaymentsModule. Which preference is updated depends on the
                // entry point used.
                AppPreferences.setEnablePineLabsAcceptPaymentModule(objectApp.get("pinelabsAcceptPaymentModule").getAsInt() > 0);
            }
            if (objectApp.has("quickBillModule")) {
                // The quick-bill module is read here and in storeInDB but not in storeInDBUpdated.
                AppPreferences.setQuickBillModule(objectApp.get("quickBillModule").getAsInt() > 0);
            }
            if (objectApp.has("pinelabsSettleBatchModule")) {
                // The last module key read; any other keys in moduleList are ignored by this
                // method.
                AppPreferences.setSettleBatchModule(objectApp.get("pinelabsSettleBatchModule").getAsInt() > 0);
            }
        }
    }

}
