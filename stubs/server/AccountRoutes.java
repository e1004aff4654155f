/*
 * Part of the replacement backend (stubs/server), a stand-in for the app's backend, which can't be had here.
 * The paths of sign-up, login, token, store and device registration, the setup download, sync and the licence (jobs 1-6).
 * Kinds held: chains, stores, employees, roles, clients, tokens, devices, otps, and what the app uploads or the
 * catalogue queue sends (orders, days, batches, products, categories, subCategories, brands, units, taxes, charges,
 * discounts, modifiers, modifierGroups, memberships, combos, customers, vendors, ...), each with its id key.
 * Passwords are kept only in the digest the app's employee login compares (CryptoHelper.encryptPassword).
 * OTPs and generated passwords go to the log (Backend.log) in place of an SMS. The licence information always
 * refuses (no licence is held here) and licence or credit purchases answer unpaid.
 */
package server;

import org.json.JSONArray;
import org.json.JSONObject;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;
import java.util.Locale;

/**
 * Holds only static route handlers. register binds each "METHOD path" string, whose {name}
 * segments the handlers read back with request.var, to a handler that takes the Request and the
 * shared Records and returns an Answer. The helpers at the end create chains' stores and clients,
 * tie lists and uploads to a chain (mine, stamp), and make the password digest and random codes.
 */
final class AccountRoutes {

    /**
     * One shared generator feeds digits and hex. It yields the OTP codes, generated passwords,
     * licence numbers, client ids and secrets, and access tokens.
     */
    private static final SecureRandom RANDOM = new SecureRandom();

    /** The permissions the app's code asks for by name; an owner's role holds them all. */
    private static final String[] PERMISSIONS = {"MANAGE_DAY", "MANAGE_DAY_BATCHES", "MANAGE_REVERT_DAY",
            "MANAGE_CASH_DECLARATION", "VIEW_CASH_DECLARATION", "MANAGE_CHAIN_INFO", "MANAGE_STORE_INFO",
            "MANAGE_CATALOGUE", "MANAGE_CHARGES", "MANAGE_DISCOUNTS", "MANAGE_INVENTORY", "ADD_STOCK",
            "MANAGE_CUSTOMERS", "MANAGE_LOYALTY", "MANAGE_PAYMENT_TYPES", "MANAGE_USERS", "MANAGE_ROLES",
            "MANAGE_DEVICES", "MANAGE_WAREHOUSES", "VIEW_ORDER_HISTORY", "VIEW_SALES_SUMMARY", "VIEW_EMPLOYEE_SALES",
            "VIEW_STOCK_LEVEL", "VIEW_STOCK_MOVEMENT", "VIEW_SETTING_CHANGE", "VOID_ORDER", "VOID_ORDER_PAYMENT",
            "ALLOW_VARIABLE_PRICING", "EDIT_TABLE", "DELETE_CHAIN", "ENABLE_BULK_DELETE", "ENABLE_MANUAL_CARD_PAYMENT",
            "ENABLE_OPEN_ORDER", "ENABLE_GLOBAL_CATALOG_IMPORT", "ENABLE_CUSTOMIZE_RECEIPT", "ENABLE_STOCK_IN",
            "ENABLE_STOCK_OUT", "ENABLE_STOCK_TRANSFER", "ENABLE_STOCK_VALIDATION", "ENABLE_VENDOR_MANAGEMENT",
            "ENABLE_MANUAL_STOCK_IN", "ENABLE_REFUND_ORDER", "ENABLE_RECEIPT_REPRINT", "ENABLE_AUDIT_BILL",
            "ENABLE_MULTIPLE_REPLICATION_OF_ORDERS", "ENABLE_MANUAL_UPI_CAPTURE", "ENABLE_REALTIME_DISCOUNT",
            "ENABLE_NO_CHARGE", "ENABLE_SEND_DSR_APP", "ENABLE_EMPTY_TABLE", "ENABLE_OPEN_BILL", "ENABLE_OPEN_ITEM",
            "ENABLE_APPLY_DISCOUNT", "ACCESS_ALL_LOCATION_STOCK_LEVEL",
            // limits a role may be given; an owner holds none of them
            "SHOW_ONLY_POSDATE_ORDERS", "SHOW_PREVIOUS_DAY_SALES_SUMMARY_ONLY", "HIDE_PRODUCT_SALES_SUMMARY",
            "DISABLE_MASTER_LOGOUT", "DISABLE_DELETE_HOLD_ORDER", "DISABLE_PRINT_HOLD_ORDER",
            "DISABLE_REFUND_EXCEPT_CREDIT", "ENABLE_STOCK_IN_THROUGH_TRANSFER_ONLY"};

    /** How many of PERMISSIONS, from the first, an owner's role is granted. */
    private static final int OWNER_PERMISSIONS = PERMISSIONS.length - 8;

    /**
     * The industry sub-types the app's code tells apart, as the industry list offers them (a tile's value is the
     * sub-type), each with the industry it belongs to: {sub-type, industry, name, description}.
     */
    private static final String[][] INDUSTRIES = {{"RETAIL", "RETAIL", "Retail", "Shops selling goods"},
            {"DUTY_FREE", "RETAIL", "Duty free", "Duty-free shops"},
            {"GROCERY", "GROCERY", "Grocery", "Supermarkets and kirana stores"},
            {"FOOD", "FOOD", "Food", "Cafes, bakeries and quick-service restaurants"},
            {"FINE_DINE", "FOOD", "Fine dine", "Restaurants serving at tables"},
            {"ELECTRONIC", "ELECTRONIC", "Electronics", "Electronics and mobile stores"},
            {"SPA_AND_SALON", "SPA_AND_SALON", "Spa and salon", "Spas, salons and parlours"}};


    /** The tenders a new chain is given (the app has no screen that makes payment types): key and shown name. */
    private static final String[][] TENDERS = {{"PAYMENT_CASH", "Cash"}, {"PAYMENT_CARD", "Card"}, {"PAYMENT_UPI", "UPI"},
            {"PAYMENT_CHEQUE", "Cheque"}, {"PAYMENT_CREDIT", "Credit sale"}, {"PAYMENT_CREDIT_NOTE", "Credit note"},
            {"PAYMENT_LOYALTY", "Loyalty"}};

    /**
     * Never instantiated: register and the static helpers are the only way in.
     */
    private AccountRoutes() {
    }

    /**
     * Must be given the Paths before any request is served. Some handlers are bound under two
     * paths (resetDevice, heartbeat, sendOtp), and each binding answers identically, so removing
     * one path only drops that alias.
     */
    static void register(Paths paths) {
        // Sign-up (job 1)
        paths.handle("POST v1/merchant/sendOtp", AccountRoutes::sendOtp);
        // Sign-up runs sendOtp, then this check of the requestID with the phone and code, then
        // signUp, which accepts any verified OTP held for the mobile number.
        paths.handle("POST v1/merchant/verifyLoginOtp", AccountRoutes::verifyOtp);
        // signUp answers with the new client's id and secret, which oauth/token and v1/merchant
        // below both check against the stored client.
        paths.handle("POST v1/merchant/signUp", AccountRoutes::signUp);
        paths.handle("POST oauth/token", AccountRoutes::token);
        paths.handle("POST v1/merchant", AccountRoutes::merchant);
        // An unknown store gives null here, so the loyalty lookup falls back to "" as the chain
        // rather than dereferencing null.
        paths.handle("GET v1/merchant/{store}/getStoreInfo", (request, records) -> {
            JSONObject store = records.first("stores", "storeID", request.var("store"));
            // storeDetails is sent as an array, even though a storeID matches at most the stores
            // held under it.
            return Answer.ok(Answer.object("status", true, "storeDetails", Records.array(records.where("stores", "storeID", request.var("store"))),
                    "crmDetails", Records.array(records.where("loyaltySettings", "chainID", store == null ? "" : store.opt("chainID")))));
        });
        // As with the store info, the chain is sent as an array under data, built from every chain
        // record with that id.
        paths.handle("GET v1/merchant/{chain}/getChainInfo", (request, records) ->
                Answer.ok(Answer.object("status", true, "data", Records.array(records.where("chains", "chainID", request.var("chain"))))));
        // The first call for a serial in a store registers the device (see device), so later calls
        // find it instead of adding another.
        paths.handle("GET v1/merchant/{store}/devices/{serial}", AccountRoutes::device);
        // The list is the fixed INDUSTRIES table; the chain in the path is not read.
        paths.handle("GET v2/merchant/{chain}/getIndustryList", AccountRoutes::industries);
        // Fills in the business profile a fresh sign-up leaves empty and marks it done
        // (isBasicInfoUpdated).
        paths.handle("POST v1/merchant/{chain}/updateBasicInfoApp", AccountRoutes::basicInfo);
        // Unlike updateBasicInfoApp, the chain comes from the body's chainID, not from the path.
        paths.handle("POST v1/merchant/setChainIndustry", AccountRoutes::setIndustry);
        // Login (job 2), forgot password, business profile and switch store (job 5)
        paths.handle("POST v1/merchant/loginApp", AccountRoutes::login);
        // Login, then newClient or addStore, issue the client a device uses; switchStore issues
        // another for the new store.
        paths.handle("POST v1/oauth/newClient", AccountRoutes::newClient);
        // Creates a store from the body's "store" object and a client for it in one call.
        paths.handle("POST v1/merchant/{chain}/addStore", AccountRoutes::addStore);
        // Forgot password runs checkEmail (sends a code), then checkOtp (marks it verified), then
        // forgotPasswordUpdate (needs a verified code for that user).
        paths.handle("POST v1/merchant/checkEmail", AccountRoutes::checkEmail);
        paths.handle("POST v1/merchant/checkOtp", AccountRoutes::checkOtp);
        paths.handle("POST v1/merchant/forgotPasswordUpdate", AccountRoutes::resetPassword);
        // Only stores already in the owner's storeList are allowed (see switchStore).
        paths.handle("POST v1/merchant/{chain}/switchStore", AccountRoutes::switchStore);
        // Both reset paths remove the same device and clients; the older path is kept bound as an
        // alias.
        paths.handle("POST v1/merchant/{store}/resetDeviceNew", AccountRoutes::resetDevice);
        paths.handle("POST v1/merchant/{store}/resetDevice", AccountRoutes::resetDevice);
        paths.handle("POST v1/merchant/{chain}/editChainInfo", (request, records) -> {
            // The chain comes from the path only; the body cannot move the edit to another chain.
            JSONObject chain = records.first("chains", "chainID", request.var("chain"));
            if (chain == null) {
                // Answered through Answer.refuse, the same refusal the other handlers use for an
                // unknown record.
                return Answer.refuse("No such chain");
            }
            // Every other body key overwrites or adds to the chain, so the body cannot change the
            // chain's id or its licence number.
            merge(chain, request.body, "chainID", "licenseNumber");
            return Answer.ok(Answer.object("status", true, "message", "Chain updated"));
        });
        // The city search of the chain and store forms: the cities of the chains and stores held that hold the typed
        // text (in the country sent, where they name one), and the typed text itself as a city where none is it.
        paths.handle("POST v1/merchant/findCity", (request, records) -> {
            // Only the typed text is trimmed; the country is compared as sent, ignoring case.
            String typed = request.field("city").trim();
            String country = request.field("country");
            // seen holds the lower-cased cities already listed, so a city held by both a chain and
            // a store, or spelt in two cases, appears once.
            JSONArray cities = new JSONArray();
            List<String> seen = new ArrayList<>();
            // Each row is {kind, city key, state key, country key}, read below as keys[0] to
            // keys[3].
            for (String[] keys : new String[][]{{"chains", "regAddCity", "regAddState", "regAddCountry"},
                    {"stores", "outletAddCity", "outletAddState", "outletAddCountry"}}) {
                // Chains are searched before stores, so a city both hold is listed with the
                // chain's state and country.
                for (JSONObject held : records.all(keys[0])) {
                    String city = held.optString(keys[1]).trim();
                    String in = held.optString(keys[3]);
                    // The match is a case-insensitive substring, and a record or request without a
                    // country passes the country test. For example, "pun" with country "India"
                    // lists a store in "Pune", India, and also a chain in "Pune" with no country;
                    // an empty typed text matches every city held.
                    if (!city.isEmpty() && city.toLowerCase(Locale.ROOT).contains(typed.toLowerCase(Locale.ROOT))
                            && (in.isEmpty() || country.isEmpty() || in.equalsIgnoreCase(country))
                            && !seen.contains(city.toLowerCase(Locale.ROOT))) {
                        seen.add(city.toLowerCase(Locale.ROOT));
                        // A record with no country is given the request's country in the answer.
                        cities.put(Answer.object("city", city, "state", held.optString(keys[2]), "country", in.isEmpty() ? country : in));
                    }
                }
            }
            // The typed text is offered as a new city unless it is empty or already listed
            // exactly, ignoring case: "Pune" typed after "Pune" was found adds nothing, while
            // "Pun" is added next to "Pune".
            if (!typed.isEmpty() && !seen.contains(typed.toLowerCase(Locale.ROOT))) {
                cities.put(Answer.object("city", typed, "state", "", "country", country));
            }
            return Answer.ok(Answer.object("status", true, "cities", cities));
        });
        paths.handle("POST v1/merchant/{chain}/editStoreInfo", (request, records) -> {
            // The store comes from the body's storeID but must belong to the chain in the path, so
            // an edit cannot reach another chain's store.
            JSONObject store = records.first("stores", "storeID", request.field("storeID"));
            if (store == null || !store.optString("chainID").equals(request.var("chain"))) {
                return Answer.refuse("No such store");
            }
            // As with the chain edit, the store keeps its id and chain whatever the body holds.
            merge(store, request.body, "storeID", "chainID");
            return Answer.ok(Answer.object("status", true, "message", "Store updated"));
        });

        // The setup download and master sync: what is held, under the key each parser reads
        paths.handle("GET v1/merchant/{store}/employees", (request, records) -> {
            // Employees are not filtered by chain here, only by whether their comma-separated
            // storeList names the store.
            List<JSONObject> found = new ArrayList<>();
            for (JSONObject employee : records.all("employees")) {
                // Commas are added on both sides so only whole ids match: store 1 against "11,12"
                // tests ",11,12," for ",1," and fails, while "3,1" matches.
                if (("," + employee.optString("storeList") + ",").contains("," + request.var("store") + ",")) {
                    found.add(employee);
                }
            }
            return Answer.ok(Answer.object("status", true, "employeesList", Records.array(found)));
        });
        // Goes through list, so roles are filtered by the chain taken from the chainID header (the
        // path has {store}, not {chain}).
        paths.handle("GET v1/merchant/{store}/getRoles", list("roles", "data"));
        paths.handle("GET v1/merchant/{store}/permissions", (request, records) -> {
            JSONArray list = new JSONArray();
            // A permission's id is its 1-based place in PERMISSIONS, the same number signUp
            // grants. All 62 are listed, ids 1 to 62; reordering or inserting entries changes what
            // the ids stored in existing roles mean.
            for (int i = 0; i < PERMISSIONS.length; i++) {
                list.put(Answer.object("permissionID", i + 1, "permissionName", PERMISSIONS[i], "permissionDescription",
                        PERMISSIONS[i].toLowerCase(Locale.ROOT).replace('_', ' '), "isActive", 1));
            }
            return Answer.ok(Answer.object("status", true, "permissionsList", list));
        });
        paths.handle("GET v1/merchant/{chain}/getAppSettings", (request, records) -> {
            // The first app settings record of the chain, or an empty object when the chain has
            // none.
            JSONObject settings = records.first("appSettings", "chainID", request.var("chain"));
            return Answer.ok(Answer.object("status", true, "app", settings == null ? new JSONObject() : settings));
        });
        paths.handle("GET v1/merchant/{store}/productCount", (request, records) -> {
            // count comes from CatalogueRoutes.sold for this request, while chainProductCount
            // counts every product of the chain, including those with no chainID.
            int count = CatalogueRoutes.sold(request, records).size();
            return Answer.ok(Answer.object("status", true, "count", count, "chainProductCount", mine(records, "products", request).size()));
        });
        paths.handle("GET v1/merchant/{store}/productsTest", CatalogueRoutes::productPage);
        // Counts what mine returns, the same set the paged customerInfoApp download serves.
        paths.handle("GET v1/merchant/{chain}/customerCount", (request, records) ->
                Answer.ok(Answer.object("status", true, "count", mine(records, "customers", request).size())));
        // Paged by the offset and limit headers, unlike the other downloads, which send the whole
        // list.
        paths.handle("GET v1/merchant/{chain}/customerInfoApp", page("customers", "data"));
        // Taxes and charges come in one answer, each filtered by the chain header.
        paths.handle("GET v1/merchant/{store}/chargeList", (request, records) -> Answer.ok(Answer.object("status", true,
                "taxList", Records.array(mine(records, "taxes", request)), "chargeList", Records.array(mine(records, "charges", request)))));
        paths.handle("GET v1/merchant/{store}/accounts", list("accounts", "accountsInformation"));
        paths.handle("GET v1/merchant/{store}/payments", list("paymentTypes", "payments"));
        paths.handle("GET v1/merchant/{store}/globaltypes", list("globalTypeValues", "typeValues"));
        paths.handle("GET v1/merchant/{store}/categories", (request, records) -> Answer.ok(Answer.object("status", true,
                "categoryList", Records.array(mine(records, "categories", request)),
                "subCategoryList", Records.array(mine(records, "subCategories", request)))));
        paths.handle("GET v1/merchant/{store}/brands", list("brands", "brandList"));
        // Both ids are the number of change records, which save adds one of for each queued
        // upload. Ten uploads in all give 10 for the chain and for the store alike, since changes
        // are not kept per store.
        paths.handle("GET v1/merchant/{store}/getMaxLogID", (request, records) -> {
            int last = records.all("changes").size();
            return Answer.ok(Answer.object("status", true, "logInfo", Answer.object("chainLogID", last, "storeLogID", last)));
        });
        paths.handle("GET v1/merchant/{chain}/getUnits", CatalogueRoutes::units);
        paths.handle("GET v1/merchant/{store}/lastorder", AccountRoutes::lastOrder);
        // Only the discounts themselves are held; the product map, slots and accounts always go
        // out empty.
        paths.handle("GET v1/merchant/{store}/discounts", (request, records) -> Answer.ok(Answer.object("status", true,
                "discountMaster", Records.array(mine(records, "discounts", request)), "discountProductMap", new JSONArray(),
                "discountSlots", new JSONArray(), "discountAccounts", new JSONArray())));
        paths.handle("GET v1/merchant/{licence}/getLicenseInfo", (request, records) -> {
            // No licence record is read: every licence number is refused, and the refusal is
            // logged.
            Backend.log("licence " + request.var("licence") + ": no licence server behind this backend, refused");
            // The answer goes through Answer.ok with status false, not through Answer.refuse.
            return Answer.ok(Answer.object("status", false, "message", "No licence information for " + request.var("licence")));
        });
        paths.handle("GET v1/merchant/{chain}/getVendors", list("vendors", "data"));
        paths.handle("GET v1/merchant/{chain}/getWarehouses", list("warehouses", "warehouseList"));
        paths.handle("GET v1/merchant/{chain}/getStoreListApp", list("stores", "data"));
        paths.handle("GET v1/merchant/{chain}/getPrintReceiptSettingsInfoApp", list("receiptSettings", "data"));
        paths.handle("GET v1/merchant/{chain}/services", list("services", "data"));
        paths.handle("GET v1/merchant/{chain}/combos", list("combos", "data"));
        paths.handle("GET v1/merchant/{chain}/getPrinters", list("printers", "data"));
        // Despite the path, every day held for the store is sent, under dayDetails.data.
        paths.handle("GET v1/merchant/{store}/lastDay", (request, records) -> Answer.ok(Answer.object("status", true,
                "dayDetails", Answer.object("data", Records.array(records.where("days", "storeID", request.var("store")))))));
        // Only batches still open are sent, possibly several.
        paths.handle("GET v1/merchant/{store}/lastBatch", (request, records) -> {
            List<JSONObject> open = new ArrayList<>();
            for (JSONObject batch : records.where("batches", "storeID", request.var("store"))) {
                // optString must give "1": a number 1 or the text "1" counts as open, a boolean
                // true reads "true" and does not.
                if (batch.optString("isBatchOpen").equals("1")) {
                    open.add(batch);
                }
            }
            return Answer.ok(Answer.object("status", true, "batchDetails", Records.array(open)));
        });
        paths.handle("GET v1/merchant/{store}/getCurrencyValidation", list("currencyValidations", "data"));
        paths.handle("GET v1/merchant/{chain}/getBatchesApp", list("productBatches", "data"));
        paths.handle("GET v1/merchant/{chain}/getBatchesWithProducts", list("productBatches", "data"));
        paths.handle("GET v1/merchant/{chain}/getProductsBatchVariants", list("batchVariants", "data"));
        // The fixed list of Indian states and union territories, whatever the chain's country.
        paths.handle("GET v1/merchant/{chain}/stateList", AccountRoutes::states);
        paths.handle("GET v1/merchant/{chain}/memberships", list("memberships", "data"));
        // A POST, but it answers the same chain-filtered list as the GETs; the body is not read.
        paths.handle("POST v1/merchant/{chain}/activeMembershipPurchaseDetail", list("membershipPurchases", "data"));
        paths.handle("GET v1/merchant/{store}/fetchStoreReservations", list("reservations", "data"));
        // The country comes from the body, not from the chain (see languages).
        paths.handle("POST v2/merchant/fetchLanguages", (request, records) ->
                Answer.ok(Answer.object("status", true, "languages", languages(request.field("country")))));
        paths.handle("GET v1/merchant/{chain}/getCurrencyConversionsApp", list("currencyConversions", "data"));
        paths.handle("GET v1/merchant/{chain}/fetchProductBundlesApp", list("productBundles", "data"));
        paths.handle("GET v1/merchant/{chain}/fetchChannels", list("channels", "data"));
        paths.handle("GET v1/merchant/{chain}/fetchReservationChannelPricing", list("channelPricing", "data"));
        paths.handle("GET v1/merchant/{chain}/fetchGiftVoucher", list("giftVouchers", "data"));
        // Filtered only by the device id in the path, not by chain.
        paths.handle("GET v1/merchant/{device}/getPaymentDeviceConfig", (request, records) -> Answer.ok(Answer.object("status", true,
                "data", Records.array(records.where("paymentDeviceConfigs", "deviceID", request.var("device"))))));

        // Uploads (job 4): orders, sync status, heartbeat, and the rows of the app's sync queue at their own paths
        paths.handle("POST v1/merchant/{store}/order", AccountRoutes::order);
        paths.handle("POST v1/merchant/{chain}/syncStatus", (request, records) -> {
            // Stored as a new record with no id key, so each call adds one more status record.
            records.put("syncStatus", stamp(request, records), null);
            return Answer.ok(Answer.object("status", true, "message", "Sync status saved"));
        });
        paths.handle("POST heartbeat", AccountRoutes::heartbeat);
        paths.handle("POST v1/merchant/heartbeat", AccountRoutes::heartbeat);
        // Opening a day or batch keeps the app's own id (insert false); the attendance, cash,
        // declaration, KOT void and session paths set the id to 0 so a new one replaces the app's
        // temporary id.
        queue(paths, "v1/merchant/{store}/day/open", "days", "dayID", false);
        // Closing keeps the held record's opening fields (for a day, openingUser and
        // openingTimeLocal; for a batch, startDateLocal and batchOpenTenderAmount) and takes the
        // rest from the close.
        close(paths, "v1/merchant/{store}/day/close", "days", "dayID", "openingUser", "openingTimeLocal");
        queue(paths, "v1/merchant/{store}/day/revert", "days", "dayID", false);
        queue(paths, "v1/merchant/{store}/batch/open", "batches", "batchID", false);
        close(paths, "v1/merchant/{store}/batch/close", "batches", "batchID", "startDateLocal", "batchOpenTenderAmount");
        queue(paths, "v1/merchant/{chain}/userPunchIn", "attendance", "ID", true);
        queue(paths, "v1/merchant/{chain}/userPunchOut", "attendance", "ID", true);
        queue(paths, "v1/merchant/{chain}/storeCashManagement", "cashManagement", "ID", true);
        queue(paths, "v1/merchant/{chain}/tenderCurrencyValidation", "currencyDeclarations", "ID", true);
        queue(paths, "v1/merchant/{store}/kotVoidDetail", "kotVoids", "ID", true);
        queue(paths, "v1/merchant/startSession", "deviceSessions", "ID", true);
        queue(paths, "v1/merchant/endSession", "deviceSessions", "ID", true);
        paths.handle("POST v1/merchant/{store}/order/update", (request, records) -> {
            // Looked up by the body's orderID across all stores; the store in the path is not
            // checked.
            JSONObject order = records.first("orders", "orderID", request.field("orderID"));
            if (order != null) {
                // orderID itself is kept; every other body key replaces the stored order's value.
                merge(order, request.body, "orderID");
            }
            // An unknown order still goes through Answer.ok, with status false.
            return Answer.ok(Answer.object("status", order != null, "message", order != null ? "Order updated" : "No such order"));
        });

        // Licence and credit billing: a licence server and a payment stand here; nothing is ever paid
        paths.handle("POST v1/merchant/{chain}/checkLicensePromoApp", (request, records) ->
                Answer.refuse("Promo code not valid: no licence is sold here"));

        // A Pine Labs terminal's sign-up (job 1): whether the phone is a known user and the terminal (posID) a
        // known one; a terminal is linked to a licence only through updatePartnerLicenseDeviceRef, a licence
        // call that always refuses here, so no terminal is known. Its OTP goes out as sign-up's does (to the log).
        paths.handle("POST v1/merchant/checkPinelabsLogin", (request, records) -> {
            // The phone is matched as employee matches a login name, so an employee whose user
            // name or e-mail equals it also counts as known.
            JSONObject user = employee(records, request.field("phone"));
            // A terminal is known if any client or device holds its posID as partnerDeviceRefID;
            // an empty posID never counts, and the loop ORs the two kinds so either one is enough.
            boolean knownPos = false;
            for (String kind : new String[]{"clients", "devices"}) {
                knownPos |= !request.field("posID").isEmpty() && records.first(kind, "partnerDeviceRefID", request.field("posID")) != null;
            }
            // Both flags are 1 for new and 0 for known, the reverse of the knownPos boolean.
            return Answer.ok(Answer.object("status", true, "isNewUser", user == null ? 1 : 0, "isNewPosID", knownPos ? 0 : 1,
                    "message", user == null ? "New user" : "Known user"));
        });
        // The same handler as sign-up's sendOtp, so it reads the number from "mobile" and stores
        // an ordinary sign-up OTP.
        paths.handle("POST v1/merchant/sendPinelabsOtp", AccountRoutes::sendOtp);
        // Always refused, so no terminal ever gets a partnerDeviceRefID through this backend and
        // checkPinelabsLogin always answers isNewPosID 1.
        paths.handle("POST v1/merchant/{chain}/updatePartnerLicenseDeviceRef", (request, records) ->
                Answer.refuse("The terminal cannot be linked: no licence is held here"));
    }

    // ---- sign-up ----

    private static Answer sendOtp(Request request, Records records) throws Exception {
        // This handler answers status as the number 0 or 1, unlike verifyOtp, which answers a
        // boolean.
        String phone = request.field("mobile");
        if (phone.isEmpty()) {
            return Answer.ok(Answer.object("status", 0, "message", "Enter a mobile number"));
        }
        // Four random decimal digits kept as text, so leading zeros survive: "0427" stays four
        // characters.
        String otp = digits(4);
        // A new record for every request, so one phone can hold several OTPs at once. The id is
        // read back from the record put returns, under requestID.
        JSONObject sent = records.put("otps", Answer.object("phone", phone, "otp", otp, "verified", false), "requestID");
        Backend.log("SMS to +" + request.field("phoneCode") + " " + phone + ": your sign-up OTP is " + otp
                + " (request " + sent.opt("requestID") + ")");
        // The code itself goes by SMS (the log) only; the key stays for the parser, which needs it present.
        return Answer.ok(Answer.object("status", 1, "message", "OTP sent", "otp", "", "requestID", String.valueOf(sent.opt("requestID"))));
    }

    private static Answer verifyOtp(Request request, Records records) throws Exception {
        // The requestID picks one OTP record, and then the phone and the code must both match it;
        // a code sent to another request, even for the same phone, is invalid.
        JSONObject sent = records.first("otps", "requestID", request.field("requestID"));
        if (sent == null || !sent.optString("phone").equals(request.field("phone"))
                || !sent.optString("otp").equals(request.field("otp"))) {
            return Answer.ok(Answer.object("status", false, "message", "Invalid OTP"));
        }
        // Only marked, not removed: signUp then accepts this phone as verified for as long as the
        // record is held.
        Records.set(sent, "verified", true);
        return Answer.ok(Answer.object("status", true, "message", "OTP verified"));
    }

    private static Answer signUp(Request request, Records records) throws Exception {
        String phone = request.field("mobile");
        boolean verified = false;
        // The loop ORs the flags, so any verified OTP for the number suffices.
        for (JSONObject sent : records.where("otps", "phone", phone)) {
            verified |= sent.optBoolean("verified");
        }
        if (!verified) {
            return Answer.refuse("Verify the mobile number with its OTP first");
        }
        // With no user name given, the phone is the login name.
        String username = request.field("username").isEmpty() ? phone : request.field("username");
        // employee checks user name, phone and e-mail, ignoring case, so a phone already used as
        // someone's e-mail or user name also blocks this name.
        if (employee(records, username) != null) {
            return Answer.refuse("An account with " + username + " already exists. Please log in");
        }
        String country = request.field("country");
        // The chain starts with no company or industry and isBasicInfoUpdated 0, which basicInfo
        // later sets to 1. currency and currencyCode both hold the ISO code for the country's
        // English name, or "" when the name is not recognised.
        JSONObject chain = records.put("chains", Answer.object("companyName", "", "industry", "", "industrySubType", "",
                "regAddCountry", country, "phoneCode", request.field("phoneCode"), "currency", currency(country), "currencyCode", currency(country),
                "brandEmail", "", "brandPhone", phone, "isBasicInfoUpdated", 0, "isActive", 1,
                "licenseNumber", "LIC-" + digits(6)), "chainID");
        // newStore fills in the chain, currency, timezone and a new storeID.
        JSONObject store = newStore(records, chain, Answer.object("storeName", "", "outletPhone", phone));
        // Its loyalty settings (the app edits them, in discount mode until the owner chooses), earning nothing yet.
        records.put("loyaltySettings", Answer.object("chainID", chain.opt("chainID"), "loyaltyMode", "Discount",
                "purchaseAmount", 0, "purchasePoints", 1, "redeemAmount", 0, "redeemPoints", 1, "isActive", 1), "loyaltyID");
        // Its receipt settings (the app's receipt layout edits them), the receipt's defaults until then.
        records.put("receiptSettings", Answer.object("chainID", chain.opt("chainID")), "chainID");
        // For each of the seven TENDERS, a payment account is created first so its new accountID
        // can be written into the payment type, giving seven of each per chain.
        for (String[] tender : TENDERS) {
            JSONObject account = records.put("accounts", Answer.object("accountName", tender[1], "accountType", "PAYMENT",
                    "chainID", chain.opt("chainID")), "accountID");
            records.put("paymentTypes", Answer.object("key", tender[0], "paymentsUIDisplayText", tender[1], "accountID",
                    account.opt("accountID"), "isActive", 1, "isSystemIntegrated", 0, "chainID", chain.opt("chainID")), null);
        }
        String password = request.field("password");
        // A missing password, or the autoGeneratePassword flag, makes a six-digit password, which
        // reaches the owner only through the log line below.
        if (password.isEmpty() || request.body.optBoolean("autoGeneratePassword")) {
            password = digits(6);
            Backend.log("SMS to +" + request.field("phoneCode") + " " + phone + ": log in as " + username
                    + " with the password " + password);
        }
        JSONArray granted = new JSONArray();
        StringBuilder ids = new StringBuilder();
        // Grants ids 1 to OWNER_PERMISSIONS, which is 54 of the 62, leaving out the eight limits
        // at the end. ids becomes "1,2,...,54" with no leading comma.
        for (int i = 1; i <= OWNER_PERMISSIONS; i++) {
            granted.put(Answer.object("permissionID", i, "isActive", 1));
            ids.append(i == 1 ? "" : ",").append(i);
        }
        // The role keeps the grants as an array of objects, while the owner below keeps the same
        // ids as a comma-separated string.
        JSONObject role = records.put("roles", Answer.object("chainID", chain.opt("chainID"), "roleName", "Admin",
                "isActive", 1, "permissions", granted), "roleID");
        // Only digest(password) is stored, never the text. isAdmin 1 is what login requires, and
        // storeList holds just the new store's id.
        JSONObject owner = records.put("employees", Answer.object("userName", username, "firstName", "Owner",
                "lastName", "", "phone", phone, "email", request.field("email"), "password", digest(password),
                "roleID", role.opt("roleID"), "chainID", chain.opt("chainID"), "storeList", String.valueOf(store.opt("storeID")),
                "isActive", 1, "isAdmin", 1, "permissions", ids.toString()), "ID");
        // The client is bound to the device's serialNumber, which login later uses to find this
        // client again.
        JSONObject client = newClient(records, store, owner, request.field("serialNumber"));
        return Answer.ok(Answer.object("status", true, "signUp", 1, "userID", String.valueOf(owner.opt("ID")),
                "clientID", client.opt("client_id"), "clientSecret", client.opt("client_secret"),
                "gcmUserID", String.valueOf(owner.opt("ID")), "licenseNumber", chain.opt("licenseNumber")));
    }

    private static Answer token(Request request, Records records) throws Exception {
        // The client id and secret come from the request fields; a wrong secret and an unknown id
        // get the same 401 answer.
        JSONObject client = records.first("clients", "client_id", request.field("client_id"));
        if (client == null || !client.optString("client_secret").equals(request.field("client_secret"))) {
            return Answer.json(401, Answer.object("status", false, "error", "invalid_client", "message", "Unknown client"));
        }
        // 16 random bytes as 32 hex characters.
        String token = hex(16);
        // The token record stores the token and its client only; no expiry time is stored with it.
        records.put("tokens", Answer.object("access_token", token, "client_id", client.opt("client_id")), null);
        // expires_in 86400 seconds is one day.
        return Answer.ok(Answer.object("access_token", token, "token_type", "Bearer", "expires_in", 86400));
    }

    private static Answer merchant(Request request, Records records) throws Exception {
        // The same id and secret check as token, but answered through Answer.refuse.
        JSONObject client = records.first("clients", "client_id", request.field("client_id"));
        if (client == null || !client.optString("client_secret").equals(request.field("client_secret"))) {
            return Answer.refuse("Unknown client");
        }
        // The answer is a bare array holding one object, the client's store and chain.
        return Answer.ok(new JSONArray().put(Answer.object("storeID", client.opt("storeID"), "chainID", client.opt("chainID"))));
    }

    /** This device in the store's device list: registered as the store's master terminal the first time it asks. */
    private static Answer device(Request request, Records records) throws Exception {
        JSONObject store = records.first("stores", "storeID", request.var("store"));
        if (store == null) {
            return Answer.refuse("No such store");
        }
        // Among devices with this serial, the last one in this store wins; devices with the same
        // serial in other stores are ignored.
        JSONObject device = null;
        for (JSONObject known : records.where("devices", "serialNumber", request.var("serial"))) {
            if (known.optString("storeID").equals(request.var("store"))) {
                device = known;
            }
        }
        if (device == null) {
            // A new device is named by the modelNumber header, starts as the master terminal and
            // unassigned (isAssign 0), and gets its deviceID from the record put returns.
            device = records.put("devices", Answer.object("serialNumber", request.var("serial"), "storeID", store.opt("storeID"),
                    "chainID", store.opt("chainID"), "deviceName", request.header("modelNumber"),
                    "deviceType", "DEV_MASTER_TERMINAL", "isAssign", 0, "isActive", 1), "deviceID");
            Backend.log("device " + request.var("serial") + " registered as " + device.opt("deviceID") + " in store " + store.opt("storeID"));
        }
        return Answer.ok(Answer.object("status", true, "devices", new JSONArray().put(device)));
    }

    private static Answer industries(Request request, Records records) throws Exception {
        JSONArray list = new JSONArray();
        // IDs are the 1-based rows as text ("1" to "7"), and value is the sub-type that basicInfo
        // and setIndustry look up again.
        for (int i = 0; i < INDUSTRIES.length; i++) {
            list.put(Answer.object("ID", String.valueOf(i + 1), "printName", INDUSTRIES[i][2], "description", INDUSTRIES[i][3],
                    "icon", "", "value", INDUSTRIES[i][0]));
        }
        return Answer.ok(Answer.object("status", true, "data", list));
    }

    /** The states and union territories of India, which the app lists for an address where the chain's country is India. */
    private static final String[] STATES = {"Andaman and Nicobar Islands", "Andhra Pradesh", "Arunachal Pradesh", "Assam",
            "Bihar", "Chandigarh", "Chhattisgarh", "Dadra and Nagar Haveli and Daman and Diu", "Delhi", "Goa", "Gujarat",
            "Haryana", "Himachal Pradesh", "Jammu and Kashmir", "Jharkhand", "Karnataka", "Kerala", "Ladakh", "Lakshadweep",
            "Madhya Pradesh", "Maharashtra", "Manipur", "Meghalaya", "Mizoram", "Nagaland", "Odisha", "Puducherry", "Punjab",
            "Rajasthan", "Sikkim", "Tamil Nadu", "Telangana", "Tripura", "Uttar Pradesh", "Uttarakhand", "West Bengal"};

    private static Answer states(Request request, Records records) throws Exception {
        JSONArray list = new JSONArray();
        // IDs are 1 to 36 in this list's alphabetical order.
        for (int i = 0; i < STATES.length; i++) {
            list.put(Answer.object("ID", i + 1, "stateName", STATES[i], "country", "India", "isActive", 1));
        }
        return Answer.ok(Answer.object("status", true, "stateList", list));
    }

    private static Answer basicInfo(Request request, Records records) throws Exception {
        JSONObject chain = records.first("chains", "chainID", request.var("chain"));
        if (chain == null) {
            return Answer.refuse("No such chain");
        }
        // Only non-empty fields overwrite, so a partial form keeps what the chain already has.
        for (String key : new String[]{"companyName", "brandName", "brandEmail"}) {
            if (!request.field(key).isEmpty()) {
                Records.set(chain, key, request.field(key));
            }
        }
        // The sub-type is preferred, with the industry field as a fallback, both looked up as
        // sub-types: "FINE_DINE" stores industry FOOD and sub-type FINE_DINE, while "FOOD" alone
        // stores FOOD and FOOD. An unknown value leaves both unchanged.
        String[] industry = industry(request.field("industrySubType").isEmpty() ? request.field("industry") : request.field("industrySubType"));
        if (industry != null) {
            Records.set(chain, "industry", industry[1]);
            Records.set(chain, "industrySubType", industry[0]);
        }
        // Set even when nothing else changed, so any call for a known chain marks the profile
        // done.
        Records.set(chain, "isBasicInfoUpdated", 1);
        // The store comes from the storeID header and is renamed only if it is in this chain and a
        // name was sent.
        JSONObject store = records.first("stores", "storeID", request.header("storeID"));
        if (store != null && store.optString("chainID").equals(request.var("chain")) && !request.field("storeName").isEmpty()) {
            Records.set(store, "storeName", request.field("storeName"));
        }
        // Names are changed only when firstName is non-empty; lastName is then copied as sent,
        // even if empty.
        JSONObject owner = records.first("employees", "ID", request.field("userID"));
        if (owner != null && !request.field("firstName").isEmpty()) {
            Records.set(owner, "firstName", request.field("firstName"));
            Records.set(owner, "lastName", request.field("lastName"));
        }
        return Answer.ok(Answer.object("status", true, "message", "Business saved"));
    }

    private static Answer setIndustry(Request request, Records records) throws Exception {
        JSONObject chain = records.first("chains", "chainID", request.field("chainID"));
        // Unlike basicInfo, the industry field is read only as a sub-type, and an unknown one is
        // refused.
        String[] industry = industry(request.field("industry"));
        if (chain == null || industry == null) {
            return Answer.refuse(chain == null ? "No such chain" : "Unknown industry " + request.field("industry"));
        }
        Records.set(chain, "industry", industry[1]);
        Records.set(chain, "industrySubType", industry[0]);
        // The echoed request is a copy made through its JSON text, so rewriting it leaves the
        // request body unchanged. Its sub-type takes the table's spelling: "fine_dine" comes back
        // as "FINE_DINE".
        JSONObject echo = new JSONObject(request.body.toString());
        Records.set(echo, "industrySubType", industry[0]);
        return Answer.ok(Answer.object("status", true, "industry", industry[1], "reqData", echo));
    }

    /** The row of INDUSTRIES for the sub-type, or null. */
    private static String[] industry(String subType) {
        // The first row whose sub-type equals the text, ignoring case; nothing looks at the
        // industry column.
        for (String[] each : INDUSTRIES) {
            if (each[0].equalsIgnoreCase(subType)) {
                return each;
            }
        }
        return null;
    }

    // ---- login, stores, forgot password ----

    private static Answer login(Request request, Records records) throws Exception {
        // Only owners (isAdmin 1) can log in here, and the typed password is digested the same way
        // signUp stored it before the two are compared.
        JSONObject owner = employee(records, request.field("username"));
        if (owner == null || owner.optInt("isAdmin") != 1 || !owner.optString("password").equals(digest(request.field("password")))) {
            return Answer.refuse("Invalid username or password");
        }
        // Read below without a null check, so the chain the owner names must exist.
        JSONObject chain = records.first("chains", "chainID", owner.opt("chainID"));
        JSONArray stores = new JSONArray();
        for (JSONObject store : records.where("stores", "chainID", owner.opt("chainID"))) {
            stores.put(Answer.object("storeID", String.valueOf(store.opt("storeID")), "storeName", store.optString("storeName"),
                    "address", store.optString("address")));
        }
        // A device that already holds a client of this chain skips the store list.
        JSONArray clients = new JSONArray();
        // An empty serialNumber never matches a client (the test inside), and clients of other
        // chains with the same serial are left out.
        for (JSONObject client : records.where("clients", "serialNumber", request.field("serialNumber"))) {
            if (!request.field("serialNumber").isEmpty() && client.optString("chainID").equals(owner.optString("chainID"))) {
                clients.put(Answer.object("client_id", client.opt("client_id"), "client_secret", client.opt("client_secret")));
            }
        }
        // status is the text "true" here, while most handlers send a boolean. isDeviceRegistered
        // is 1 exactly when clientInfo is added below.
        JSONObject answer = Answer.object("status", "true", "userID", String.valueOf(owner.opt("ID")), "gcmUserID", String.valueOf(owner.opt("ID")),
                "chainID", String.valueOf(owner.opt("chainID")), "licenseNumber", chain.optString("licenseNumber"), "isAdmin", 1,
                "roleID", String.valueOf(owner.opt("roleID")), "industry", chain.optString("industry"),
                "industrySubType", chain.optString("industrySubType"), "isDeviceRegistered", clients.length() > 0 ? 1 : 0,
                "storeList", stores);
        if (clients.length() > 0) {
            Records.set(answer, "clientInfo", clients);
        }
        return Answer.ok(answer);
    }

    private static Answer newClient(Request request, Records records) throws Exception {
        // The owner comes from userID and the store from storeID, and both must be in the same
        // chain.
        JSONObject owner = records.first("employees", "ID", request.field("userID"));
        JSONObject store = records.first("stores", "storeID", request.field("storeID"));
        if (owner == null || store == null || !store.optString("chainID").equals(owner.optString("chainID"))) {
            return Answer.refuse("This store is not yours");
        }
        // Each call adds another client; the device's earlier clients stay until resetDevice
        // removes them by serial.
        JSONObject client = newClient(records, store, owner, request.field("serialNumber"));
        return Answer.ok(clientAnswer(records, client, owner));
    }

    private static Answer addStore(Request request, Records records) throws Exception {
        JSONObject owner = records.first("employees", "ID", request.field("userID"));
        JSONObject chain = records.first("chains", "chainID", request.var("chain"));
        // The new store is built from the body's "store" object, and the request is refused when
        // that object is missing.
        JSONObject given = request.body.optJSONObject("store");
        if (owner == null || chain == null || !owner.optString("chainID").equals(request.var("chain")) || given == null) {
            return Answer.refuse("Can't add a store to this chain");
        }
        // A copy made through its JSON text is passed, because newStore writes its chain,
        // currency, timezone and id into the object it is given.
        JSONObject store = newStore(records, chain, new JSONObject(given.toString()));
        // Appended with a comma, which is the form the whole-id test in the employee list and
        // switchStore relies on.
        Records.set(owner, "storeList", owner.optString("storeList") + "," + store.opt("storeID"));
        JSONObject client = newClient(records, store, owner, request.field("serialNumber"));
        return Answer.ok(clientAnswer(records, client, owner));
    }

    private static Answer switchStore(Request request, Records records) throws Exception {
        JSONObject owner = records.first("employees", "ID", request.field("userID"));
        JSONObject store = records.first("stores", "storeID", request.field("newStoreID"));
        // The store must be in the chain in the path and listed in the owner's storeList, which is
        // tested with added commas so "1" does not match "11".
        if (owner == null || store == null || !store.optString("chainID").equals(request.var("chain"))
                || !("," + owner.optString("storeList") + ",").contains("," + store.opt("storeID") + ",")) {
            return Answer.refuse("You can't switch to this store");
        }
        JSONObject client = newClient(records, store, owner, request.field("serialNumber"));
        return Answer.ok(Answer.object("status", true, "clientInfo", new JSONArray().put(Answer.object(
                "client_id", client.opt("client_id"), "client_secret", client.opt("client_secret")))));
    }

    /** Master logout: the device leaves its store (its registration and its clients go), so its next login starts anew. */
    private static Answer resetDevice(Request request, Records records) throws Exception {
        // The device comes from the deviceID header and must be in the store in the path.
        JSONObject device = records.first("devices", "deviceID", request.header("deviceID"));
        if (device == null || !device.optString("storeID").equals(request.var("store"))) {
            return Answer.refuse("No such device in this store");
        }
        // The device record and the clients held for its serial are removed, whatever chain those
        // clients belong to, so the next login finds no client and shows the store list again.
        records.remove("devices", "deviceID", device.opt("deviceID"));
        records.remove("clients", "serialNumber", device.optString("serialNumber"));
        Backend.log("device " + device.opt("deviceID") + " (" + device.optString("serialNumber") + ") reset");
        return Answer.ok(Answer.object("status", true, "message", "Device reset"));
    }

    private static Answer checkEmail(Request request, Records records) throws Exception {
        JSONObject user = employee(records, request.field("username"));
        if (user == null) {
            return Answer.ok(Answer.object("status", false, "message", "No account with " + request.field("username")));
        }
        // Six digits, against four for sign-up.
        String otp = digits(6);
        // The code is filed under the text that was typed (which may be a user name or e-mail, not
        // only a phone), together with the userID. checkOtp finds it again by that same text, and
        // the userID is what separates it from sign-up OTPs.
        JSONObject sent = records.put("otps", Answer.object("phone", request.field("username"), "otp", otp, "userID", user.opt("ID")), "requestID");
        Backend.log("SMS and e-mail to " + user.optString("phone") + " " + user.optString("email") + ": your password reset OTP is " + otp);
        return Answer.ok(Answer.object("status", true, "message", "OTP sent", "requestID", String.valueOf(sent.opt("requestID"))));
    }

    private static Answer checkOtp(Request request, Records records) throws Exception {
        // The first OTP held for the typed text that carries a userID and has the same code is
        // marked verified. Sign-up OTPs carry no userID and never match here.
        for (JSONObject sent : records.where("otps", "phone", request.field("username"))) {
            if (sent.has("userID") && sent.optString("otp").equals(request.field("otp"))) {
                Records.set(sent, "verified", true);
                return Answer.ok(Answer.object("status", true, "userID", sent.opt("userID"), "message", "OTP verified"));
            }
        }
        return Answer.ok(Answer.object("status", false, "message", "Invalid OTP"));
    }

    private static Answer resetPassword(Request request, Records records) throws Exception {
        JSONObject user = records.first("employees", "ID", request.field("user"));
        JSONObject verified = null;
        // The last verified OTP of the user in record order is kept; an unverified one never
        // replaces it.
        for (JSONObject sent : records.where("otps", "userID", request.field("user"))) {
            verified = sent.optBoolean("verified") ? sent : verified;
        }
        if (user == null || verified == null) {
            return Answer.refuse("Verify the OTP first");
        }
        // An empty password, or one that differs from its confirmation, is refused before anything
        // changes.
        if (request.field("newPassword").isEmpty() || !request.field("newPassword").equals(request.field("confirmPassword"))) {
            return Answer.refuse("The passwords don't match");
        }
        Records.set(user, "password", digest(request.field("newPassword")));
        // All of the user's reset OTPs are removed, so a verified code allows one password change.
        records.remove("otps", "userID", request.field("user"));
        // requestID: the new password's digest, which the app keeps as the employee's password.
        return Answer.ok(Answer.object("status", true, "message", "Password changed", "requestID", user.getString("password"),
                "userID", String.valueOf(user.opt("ID"))));
    }

    // ---- downloads and uploads ----

    private static Answer lastOrder(Request request, Records records) throws Exception {
        JSONObject last = null;
        // The last order in record order from the deviceID header's device; with none, only status
        // is sent.
        for (JSONObject order : records.where("orders", "storeID", request.var("store"))) {
            if (order.optString("deviceID").equals(request.header("deviceID"))) {
                last = order;
            }
        }
        return Answer.ok(last == null ? Answer.object("status", true)
                : Answer.object("status", true, "orderID", last.optString("orderID"), "invoiceNo", last.optString("invoiceNo")));
    }

    private static Answer order(Request request, Records records) throws Exception {
        String id = request.field("orderID");
        if (id.isEmpty()) {
            // Both refusals use HTTP 422. The duplicate one carries only the report under
            // orderCreationReport, with no status.
            return Answer.json(422, Answer.object("status", false, "message", "The order has no orderID"));
        }
        if (records.first("orders", "orderID", id) != null) {
            return Answer.json(422, Answer.object("orderCreationReport", Answer.object("orderId", "Already Present (Incorrect)")));
        }
        // stamp fills in missing chain, store and device values from the headers, and then the
        // store in the path replaces whatever store the body named.
        JSONObject order = stamp(request, records);
        Records.set(order, "storeID", request.var("store"));
        // Customers are handled before the order is stored, and credit notes after it.
        SellingRoutes.keepCustomers(records, order);
        records.put("orders", order, null);
        SellingRoutes.spendCreditNotes(records, order);
        // An empty appointmentID or PINumber skips the lookup; an unknown one finds null and
        // changes nothing.
        JSONObject appointment = order.optString("appointmentID").isEmpty() ? null
                : records.first("appointments", "appointmentID", order.optString("appointmentID"));
        if (appointment != null) {
            // The spa appointment this order checks out is completed and linked to it.
            appointment.put("status", "COMPLETED").put("linkedOrderID", id);
        }
        JSONObject proforma = order.optString("PINumber").isEmpty() ? null
                : records.first("proformaInvoices", "proformaInvoiceID", order.optString("PINumber"));
        if (proforma != null) {
            // The proforma invoice this order processes is fulfilled.
            proforma.put("status", "PIST_FULFILLED");
        }
        JSONObject created = Answer.object("status", true, "orderCreationReport", Answer.object("status", "Created", "orderId", id));
        // tmcData decides whether TMCReceiptNumber is added, and the number given is the orderID
        // itself.
        if (!order.optString("tmcData").isEmpty()) {
            // A Tamil Nadu municipal collection: its receipt is the order (UtilityRoutes' fetchTMCReceiptDetail).
            created.put("TMCReceiptNumber", id);
        }
        return Answer.ok(created);
    }

    private static Answer heartbeat(Request request, Records records) throws Exception {
        JSONObject beat = stamp(request, records);
        // Earlier heartbeats of this device are removed first, so only one is held per deviceID. A
        // beat with no device id replaces the earlier beats that had none.
        records.remove("heartbeats", "deviceID", beat.optString("deviceID"));
        records.put("heartbeats", beat, null);
        return Answer.ok(Answer.object("status", true, "forceSync", 0, "invoiceReset", 0));
    }

    /**
     * A path of the app's sync queue: the row's record is stored as a record of kind; an insert gets a new id
     * (the app's own id is a temporary one it replaces with the answer's), an edit replaces the stored record.
     */
    private static void queue(Paths paths, String path, String kind, String idKey, boolean insert) {
        paths.handle("POST " + path, (request, records) -> {
            // The answer carries the id of the record put returns, under the same key name, so the
            // app learns the new id after an insert.
            JSONObject saved = save(request, records, kind, idKey, insert);
            return Answer.ok(Answer.object("status", true, "message", "Saved", idKey, saved.opt(idKey)));
        });
    }

    /**
     * A day's or batch's close carries its closing fields (its opening ones empty): they go onto the record held, which
     * keeps its opening (kept) and is closed.
     */
    private static void close(Paths paths, String path, String kind, String idKey, String... kept) {
        paths.handle("POST " + path, (request, records) -> {
            // The held record is fetched before save stores the close, so merge below can copy the
            // close's fields onto the record as it stood.
            JSONObject held = records.first(kind, idKey, request.field(idKey));
            JSONObject saved = save(request, records, kind, idKey, false);
            if (held != null) {
                // Every field of the close overwrites the held record's, except the kept opening
                // fields. For example, a day close sent with an empty openingUser leaves the held
                // openingUser in place.
                merge(held, saved, kept);
                // The merged record is put back under its id, and its returned copy becomes the
                // answer's record.
                saved = records.put(kind, held, idKey);
            }
            // Closed records are marked inactive whether or not an earlier record was found.
            Records.set(saved, "isActive", false);
            return Answer.ok(Answer.object("status", true, "message", "Saved", idKey, saved.opt(idKey)));
        });
    }

    private static JSONObject save(Request request, Records records, String kind, String idKey, boolean insert) throws Exception {
        JSONObject record = stamp(request, records);
        // Only paths with {store} set a store, and a storeID already in the body or filled in from
        // the header wins over the path's.
        if (request.vars.containsKey("store")) {
            Records.set(record, "storeID", record.optString("storeID", request.var("store")));
        }
        if (insert) {
            // An insert's id is set to 0 before the put, as newStore does for storeID.
            Records.set(record, idKey, 0);
        }
        JSONObject saved = records.put(kind, record, idKey);
        // One change record per save, holding the kind and the saved id; getMaxLogID reports how
        // many there are.
        records.put("changes", Answer.object("kind", kind, idKey, saved.opt(idKey)), null);
        return saved;
    }



    /** The records of kind in the request's chain, under key. */
    private static Paths.Handler list(String kind, String key) {
        return (request, records) -> Answer.ok(Answer.object("status", true, key, Records.array(mine(records, kind, request))));
    }

    /** The same, one page of it, as the headers limit and offset ask. */
    private static Paths.Handler page(String kind, String key) {
        return (request, records) -> {
            List<JSONObject> all = mine(records, kind, request);
            // The offset is capped at the list size, a missing or non-numeric limit means
            // everything, and the end is capped at the size too. With 25 records, offset 20 and
            // limit 10, records 20 to 24 are sent.
            int offset = Math.min(all.size(), parse(request.header("offset"), 0));
            int limit = parse(request.header("limit"), all.size());
            return Answer.ok(Answer.object("status", true, key, Records.array(all.subList(offset, Math.min(all.size(), offset + limit)))));
        };
    }

    /** The records of kind that belong to the request's chain (records without a chainID belong to every chain). */
    private static List<JSONObject> mine(Records records, String kind, Request request) {
        // The chain comes from the path when the route has {chain}, otherwise from the chainID
        // header.
        String chain = request.vars.containsKey("chain") ? request.var("chain") : request.header("chainID");
        List<JSONObject> found = new ArrayList<>();
        for (JSONObject record : records.all(kind)) {
            // An empty chain keeps everything, as does a record with no chainID key.
            if (!record.has("chainID") || chain.isEmpty() || record.optString("chainID").equals(chain)) {
                found.add(record);
            }
        }
        return found;
    }

    /** The body as a record, with the chain, store and device it came from where it does not say. */
    private static JSONObject stamp(Request request, Records records) throws Exception {
        // The body is copied through its JSON text, so later changes to the record leave the
        // request body unchanged.
        JSONObject record = new JSONObject(request.body.toString());
        for (String key : new String[]{"chainID", "storeID", "deviceID"}) {
            // Headers fill in only keys the body lacks, and only when they are non-empty.
            if (!record.has(key) && !request.header(key).isEmpty()) {
                record.put(key, request.header(key));
            }
        }
        return record;
    }

    // ---- helpers ----

    private static JSONObject newStore(Records records, JSONObject chain, JSONObject store) {
        // Writes into the object it is given: the chain id always, and the currency and timezone
        // only when the store does not name its own.
        Records.set(store, "chainID", chain.opt("chainID"));
        Records.set(store, "currencyCode", store.optString("currencyCode", chain.optString("currencyCode")));
        Records.set(store, "isActive", 1);
        // The default zone is the backend's JVM time zone, not the device's.
        Records.set(store, "timezone", store.optString("timezone", java.util.TimeZone.getDefault().getID()));
        // storeID 0 before put, just as save sets an insert's id to 0.
        Records.set(store, "storeID", 0);
        return records.put("stores", store, "storeID");
    }

    private static JSONObject newClient(Records records, JSONObject store, JSONObject owner, String serial) {
        // client_id is "client-" followed by 12 hex characters and the secret is 32 hex
        // characters; put is given no id key.
        return records.put("clients", Answer.object("client_id", "client-" + hex(6), "client_secret", hex(16),
                "chainID", store.opt("chainID"), "storeID", store.opt("storeID"), "userID", owner.opt("ID"),
                "serialNumber", serial), null);
    }

    private static JSONObject clientAnswer(Records records, JSONObject client, JSONObject owner) {
        // Read without a null check for the licence number, so the client's chain must be held.
        JSONObject chain = records.first("chains", "chainID", client.opt("chainID"));
        return Answer.object("status", "true", "storeID", String.valueOf(client.opt("storeID")), "clientID", client.opt("client_id"),
                "clientSecret", client.opt("client_secret"), "userID", String.valueOf(owner.opt("ID")),
                "gcmUserID", String.valueOf(owner.opt("ID")), "licenseNumber", chain.optString("licenseNumber"));
    }

    /** The employee who logs in with the name: the user name, phone or e-mail. */
    private static JSONObject employee(Records records, String name) {
        // The name is trimmed, an empty one finds no one, and the first employee whose user name,
        // phone or e-mail equals it, ignoring case, is returned.
        String wanted = name.trim();
        for (JSONObject employee : records.all("employees")) {
            for (String key : new String[]{"userName", "phone", "email"}) {
                if (!wanted.isEmpty() && wanted.equalsIgnoreCase(employee.optString(key))) {
                    return employee;
                }
            }
        }
        return null;
    }

    private static void merge(JSONObject into, JSONObject from, String... kept) {
        for (java.util.Iterator<String> keys = from.keys(); keys.hasNext(); ) {
            String key = keys.next();
            // Keys are written one by one; keys of into that are missing from from stay as they
            // are.
            if (!java.util.Arrays.asList(kept).contains(key)) {
                Records.set(into, key, from.opt(key));
            }
        }
    }

    /** The currency of the country named in English, "" where the name is not a country's. */
    private static String currency(String country) {
        // The name is matched to the English display name of each ISO country: "India" gives IN
        // and so "INR". A name that is not a country's, such as "Bharat", gives "".
        for (String code : Locale.getISOCountries()) {
            Locale locale = new Locale("", code);
            if (locale.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country.trim())) {
                Currency currency = Currency.getInstance(locale);
                // Currency.getInstance gives null for a region without a currency, which becomes
                // "".
                return currency == null ? "" : currency.getCurrencyCode();
            }
        }
        return "";
    }

    /** English, then the languages spoken in the country named in English (as the JDK's locales know them). */
    private static JSONArray languages(String country) {
        JSONArray list = new JSONArray().put(Answer.object("Native", "English", "English", "English", "Code", "en"));
        // English is listed first and its code seeded into seen, so English locales of the country
        // are not listed twice.
        List<String> seen = new ArrayList<>(List.of("en"));
        for (Locale locale : Locale.getAvailableLocales()) {
            // Each locale whose country's English name matches adds its language once, with the
            // name in that language (Native) and in English. Which languages appear depends on the
            // locales the running JDK provides.
            if (!locale.getCountry().isEmpty() && locale.getDisplayCountry(Locale.ENGLISH).equalsIgnoreCase(country.trim())
                    && !seen.contains(locale.getLanguage())) {
                seen.add(locale.getLanguage());
                list.put(Answer.object("Native", locale.getDisplayLanguage(locale), "English", locale.getDisplayLanguage(Locale.ENGLISH),
                        "Code", locale.getLanguage()));
            }
        }
        return list;
    }

    /** The digest the app compares an employee's typed password with: SHA-1(SHA-1(MD5(SHA-1(MD5(text))))). */
    static String digest(String password) {
        // The hashes run inside out: MD5 of the password first, then SHA-1, MD5 and SHA-1 twice,
        // each of the lowercase hex text of the one before. The result is 40 hex characters.
        return hash("SHA-1", hash("SHA-1", hash("MD5", hash("SHA-1", hash("MD5", password)))));
    }

    static String hash(String algorithm, String text) {
        try {
            StringBuilder hex = new StringBuilder();
            // The text is hashed as UTF-8 and each byte becomes two lowercase hex digits, so MD5
            // gives 32 characters and SHA-1 gives 40.
            for (byte b : MessageDigest.getInstance(algorithm).digest(text.getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b & 0xff));
            }
            return hex.toString();
        } catch (java.security.NoSuchAlgorithmException e) {
            // Both MD5 and SHA-1 are algorithms every Java platform must provide, so this wrap
            // into an unchecked exception is reached only for another name.
            throw new IllegalStateException(e);
        }
    }

    private static String digits(int count) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < count; i++) {
            // Each character is a decimal digit drawn on its own, so the result always has exactly
            // count characters.
            text.append(RANDOM.nextInt(10));
        }
        return text.toString();
    }

    static String hex(int bytes) {
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < bytes; i++) {
            // Two hex characters per byte, so hex(6) gives 12 characters and hex(16) gives 32.
            text.append(String.format("%02x", RANDOM.nextInt(256)));
        }
        return text.toString();
    }

    private static int parse(String text, int otherwise) {
        try {
            // Surrounding spaces are ignored; empty or non-numeric text, such as a missing header,
            // gives otherwise.
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }
}
