/*
 * Collects the app's shared string keys, table and column names, status and payment codes, request
 * codes, date patterns and display labels in one static namespace, along with a few mutable static
 * fields about combo groups and notifications. Most members are public static final literals, so
 * the compiler copies each value into every class that reads it. The few non-final fields are read
 * from the field at run time, and any code can reassign them. Two helper methods return fresh
 * lists built from table-name constants, and three nested enums name image kinds, image extensions
 * and address kinds. Many constants share one value, so code that matches by value treats them as
 * the same thing.
 */
package com.ixvefen.application.mpos.utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.ComboGroup2;

import java.util.ArrayList;
import java.util.List;

/**
 * Works only as a holder of static members. It declares no constructor, so Java supplies a public
 * no-argument one, but an instance carries no state beyond what the static fields already expose.
 */
public class GlobalEnum {
    /**
     * Both flags start false because they have no initializer. Being static and non-final, each
     * holds one value for the whole process, and a write made on one screen is still seen on every
     * other screen until something resets it or the process ends.
     */
    public static boolean isNewComboGroupAdded;
    public static boolean isComboGroupUpdateGoingOn;
    /**
     * Starts true, unlike the two flags above. Any assignment changes the value for every reader
     * in the process, since there is only one copy.
     */
    public static boolean appendNotificationMessages = true;
    /**
     * Both references start null and stay null until assigned, so readers must test for null
     * before use. They share a declaration and a type but hold independent values, so setting one
     * leaves the other unchanged.
     */
    public static ComboGroup2 newComboGroup, editedComboGroup;

    /**
     * Builds a new ArrayList on every call and adds four table-name constants in a fixed order:
     * groups, modifiers, group map, then group-to-products map. Each call returns its own list, so
     * a caller may sort, add to or clear it without touching other callers or later calls. The
     * result is never null and always has exactly four entries. DB_TABLE_MODIFIER_PRODUCT_MAP is
     * not one of the four.
     */
    public static List<String> getModifierTables() {
        List<String> tempList = new ArrayList<>();
        // The constants used here are declared further down. Java allows that inside a method
        // body, because the restriction on forward references applies only to field initializers.
        tempList.add(DB_TABLE_MODIFIER_GROUPS);
        tempList.add(DB_TABLE_MODIFIERS);
        tempList.add(DB_TABLE_MODIFIER_GROUP_MAP);
        tempList.add(DB_TABLE_MODIFIER_GROUP_PRODUCTS_MAP);
        return tempList;
    }

    /**
     * Follows the same pattern as getModifierTables with two entries: the type table first, then
     * its values table. Each call returns a fresh two-element list that the caller owns.
     */
    public static List<String> getGlobalTypeTables() {
        List<String> tempList = new ArrayList<>();
        tempList.add(DB_TABLE_GLOBAL_TYPE);
        tempList.add(DB_TABLE_GLOBAL_TYPE_VALUES);
        return tempList;
    }

    /**
     * Request code matched against the code handed back with a permission or activity result. It
     * must differ from every other code that the same callback handles. Twelve clashes with none
     * of the int request codes declared here: 5000, 1001, 2001, 3001, and 10001 through 10016.
     */
    public static final int EXTERNAL_STORAGE_REQUEST = 12;
    /**
     * FragmentActivity accepts only request codes that fit in the lower 16 bits (at most 65535).
     * This value, like every other int request code in the class (the largest is 10016), stays
     * inside that bound.
     */
    public static final int IN_APP_UPDATE_REQUEST_CODE = 5000;
    public static final String LOG_TIME_LOCAL = "logTimeLocal";
    /**
     * The values of these action keys repeat their identifiers, so the text seen in a log or an
     * Intent extra points straight back to the constant. Matching still relies on String.equals,
     * which is exact in case and spelling.
     */
    public static final String CLEAR_MEMORY = "CLEAR_MEMORY";
    public static final String OPEN_ORDER = "OPEN_ORDER";
    public static final String NEW_ORDER = "NEW_ORDER";
    public static final String APP_CHANGES = "APP_CHANGES";
    public static final String RECEIPT_CHANGES = "RECEIPT_CHANGES";
    public static final String FIELD_VOUCHER_PRODUCT_ID = "giftVoucherProductID";
    public static final String FIELD_EMPLOYEE_LOGIN_STATUS = "loginStatus";
    /**
     * A bare int with no unit attached. Whatever it is compared against must use the same unit,
     * because nothing here converts.
     */
    public static final int MINIMUM_SPACE_REQUIRED = 50;

    /**
     * Held as the two-character text "-1", not as a number. String.equals matches it only against
     * that exact text, and Integer.parseInt is needed to get the int -1.
     */
    public static final String DEFAULT_MAC_ADDRESS = "-1";

    public static final String QB_POCKET = "QB_POCKET";
    /**
     * Holds the same text as GLOBAL_QB_ESTORE_PAYMENT, so both constants match the same stored
     * payment key. A switch over strings cannot list both as case labels, because duplicate case
     * values fail to compile.
     */
    public static final String GLOBAL_ESTORE = "PAYMENT_POCKET";
    public static final String GLOBAL_AIRTEL_MONEY = "PAYMENT_ABPL";
    public static final String FIELD_IS_ONLINE_WALLET = "isOnlineWallet";
    public static final String IEMS_SHOP_CODE = "iemsShopCode";
    /**
     * The URL constant further down is the content scheme prefix followed by exactly this
     * authority. Changing one without the other makes Uri.parse(URL) report an authority that no
     * longer equals AUTHORITY.
     */
    public static final String AUTHORITY = "com.ixvefen.application.mpos.QBContentProvider";
    public static final String EMAIL = "email";
    public static final String ESTORE_MODULE = "estoreModule";
    public static final String KHATA_MODULE = "khataModule";
    public static final String MULTIPLE = "MULTIPLE";

    /**
     * Declares five kinds in a fixed order. ordinal() follows that order, from 0 for ProductImage
     * to 4 for InvoiceImage, so inserting a constant in the middle shifts every later ordinal.
     * name() returns the identifier exactly, mixed case included.
     */
    public enum ImageTypesToStore {
        ProductImage,
        ChainImage,
        QRImage,
        KhataImages,
        InvoiceImage
    }

    /**
     * name() gives upper-case text such as "PNG", so a lower-case file suffix needs an explicit
     * toLowerCase. valueOf("png") throws IllegalArgumentException because enum lookup is
     * case-sensitive.
     */
    public enum ImageExtensions {
        JPG,
        PNG,
        WEBP
    }

    /**
     * Each constant is given a string equal to its own name, so getString() and name() currently
     * return the same text. Because getString() reads the stored field, the two would differ only
     * if a constructor argument changed.
     */
    public enum CustomerAddressType {
        SHIPPING("SHIPPING"),
        BILLING("BILLING");

        /**
         * Assigned only in the constructor and never reassigned inside the enum, although it is
         * not declared final. Enum constants are process-wide singletons, so any write would reach
         * every user of that constant.
         */
        private String addressType;

        CustomerAddressType(String addressType) {
            this.addressType = addressType;
        }

        /**
         * Returns the stored field as is. For the two constants declared here it is never null,
         * because each passes a literal to the constructor.
         */
        public String getString() {
            return this.addressType;
        }
    }

    /**
     * Payment-type keys in this group all begin with PAYMENT_ and are matched by exact text. A key
     * read from storage or a server that differs only in case, such as payment_cash, equals none
     * of them under String.equals.
     */
    public static final String GLOBAL_CASH_PAYMENT = "PAYMENT_CASH";
    public static final String GLOBAL_PAYMENT_BRAND_EMI = "PAYMENT_BRAND_EMI";
    public static final String GLOBAL_CREDIT_NOTE = "PAYMENT_CREDIT_NOTE";
    public static final String GLOBAL_CARD_PAYMENT = "PAYMENT_CARD";
    /**
     * The identifier and the value differ here: the stored text is PAYMENT_BANKDISCOUNT. Any
     * search over saved data or server payloads must look for that value, not for words taken from
     * the identifier.
     */
    public static final String GLOBAL_PAYMENT_BANK_CASHBACK = "PAYMENT_BANKDISCOUNT";
    public static final String GLOBAL_PAYMENT_EMI = "PAYMENT_EMI";
    public static final String GLOBAL_VOUCHER_PAYMENT = "PAYMENT_VOUCHER";
    public static final String GLOBAL_PAYMENT_LOYALTY = "PAYMENT_LOYALTY";
    public static final String GLOBAL_UPI = "PAYMENT_UPI";
    public static final String GLOBAL_FONEPAY_QR = "PAYMENT_FONEPAYQR";
    public static final String GLOBAL_KHALTI_DQR = "PAYMENT_KHALTIQR";
    public static final String GLOBAL_MY_SQUARE = "PAYMENT_MYSQUARE";
    public static final String GLOBAL_CHEQUE_PAYMENT = "PAYMENT_CHEQUE";
    public static final String GLOBAL_DD_PAYMENT = "PAYMENT_DD";
    public static final String GLOBAL_WALLET_PAYMENT = "PAYMENT_WALLET";
    public static final String GLOBAL_NOCHARGE_PAYMENT = "PAYMENT_NO_CHARGE";
    public static final String GLOBAL_CREDIT_SALES = "PAYMENT_CREDIT";
    public static final String GLOBAL_SWIGGY_PAYMENT = "PAYMENT_SWIGGY";
    public static final String GLOBAL_ZOMATO_PAYMENT = "PAYMENT_ZOMATO";
    public static final String GLOBAL_SODEXO = "PAYMENT_SODEXO";
    public static final String GLOBAL_FOOD_PANDA_PAYMENT = "PAYMENT_FOODPANDA";
    public static final String GLOBAL_UBER_EATS_PAYMENT = "PAYMENT_UBEREATS";
    /**
     * Equals GLOBAL_ESTORE. Comparing a stored payment key against either constant gives the same
     * result, so code cannot tell the two apart by value.
     */
    public static final String GLOBAL_QB_ESTORE_PAYMENT = "PAYMENT_POCKET";
    public static final String GLOBAL_PAYMENT_DQR = "PAYMENT_DQR";

    public static final String GLOBAL_PAYMENT_PAYU_SMS_LINK = "PAYMENT_PAYU_SMS_LINK";
    public static final String GLOBAL_PAYMENT_PARTY_MASTER = "PAYMENT_PARTY";

    public static final String GLOBAL_PAYMENT_BHARAT_QR = "PAYMENT_BHARATQR";

    /**
     * Its value follows a DEV_ pattern rather than the PAYMENT_ prefix around it, so it equals
     * none of the payment keys.
     */
    public static final String GLOBAL_TYPE_BASE_DEVICE = "DEV_MASTER_TERMINAL";


    /**
     * Table names used to build SQL. SQLite matches identifiers without regard to case, so a name
     * that differed from one of these only in letter case would address the same table, while
     * Java's equals would still treat the two strings as different.
     */
    public static final String DB_TABLE_NOTIFICATIONS = "notifications";
    public static final String DB_TABLE_GLOBAL_TYPE_VALUES = "globalTypeValues";
    public static final String DB_TABLE_GLOBAL_TYPE = "globalType";
    public static final String DB_TABLE_MESSAGE = "chatMessage";
    public static final String DB_TABLE_BATCH_INFO = "batchInfo";
    public static final String DB_TABLE_DEVICE_SESSIONS = "deviceSessions";
    public static final String DB_TABLE_COUNTER = "counter";
    public static final String DB_TABLE_DEVICE_INFORMATION = "devices";
    public static final String DB_TABLE_PRINTERS = "printers";
    public static final String DB_TABLE_MODIFIER_PRODUCT_MAP = "modifierProdMap";
    public static final String DB_TABLE_MODIFIER_GROUPS = "modifierGroups";
    public static final String DB_TABLE_MODIFIERS = "modifiers";
    public static final String DB_TABLE_MODIFIER_GROUP_MAP = "modifierGroupsMap";
    public static final String DB_TABLE_MODIFIER_GROUP_PRODUCTS_MAP = "modifierGroupProductMap";
    /**
     * The identifier and the value differ: the table is named globalTypePaymentAccountIDMapping.
     * SQL text and migrations must use that value.
     */
    public static final String DB_TABLE_PAYMENTS = "globalTypePaymentAccountIDMapping";
    public static final String DB_OPERATIONS = "operations";
    public static final String DB_OPERATION_TIME = "operationTime";
    public static final String DB_TABLE_STATE_LIST = "stateList";
    public static final String DB_TABLE_LANGUAGE_LIST = "languageList";
    public static final String DB_TABLE_STORE_LIST = "storeList";
    public static final String DB_TABLE_VENDORS = "vendors";
    /**
     * Each temp table name is its permanent counterpart with "temp" put in front and the first
     * letter capitalised. For example, stockTransactionSummary in DB_TABLE_TRANSACTION_SUMMARY
     * becomes tempStockTransactionSummary, and stockRequisitionSummary becomes
     * tempStockRequisitionSummary.
     */
    public static final String DB_TABLE_TEMP_ASSIGN_ID_MAPPING = "tempAssignIDMapping";
    public static final String DB_TABLE_TEMP_TRANSACTION_SUMMARY = "tempStockTransactionSummary";
    public static final String DB_TABLE_TEMP_REQUISITION_SUMMARY = "tempStockRequisitionSummary";

    public static final String DB_TABLE_DAYS_INFO = "daysInfo";
    public static final String DB_TABLE_CUSTOMER = "customers";
    public static final String DB_TABLE_CUSTOMER_LOYALTY_MAPPING = "customerLoyaltyMapping";
    public static final String DB_TABLE_CUSTOMER_GROUP = "customerGroups";
    /**
     * The order tables use a capitalised first letter (OrderInformation, UpdatedOrderInformation,
     * InprogressOrderInfo, VoidOrderInformation, OrderInformationPinelabs), while most other
     * tables here start in lower case. SQLite accepts either case in queries, but Java string
     * comparison does not.
     */
    public static final String DB_TABLE_ORDER = "OrderInformation";
    public static final String DB_TABLE_ORDER_UPDATED = "UpdatedOrderInformation";
    public static final String DB_TABLE_ORDER_INPROGRESS = "InprogressOrderInfo";
    public static final String DB_TABLE_DISCOUNT = "discountMaster";
    public static final String DB_TABLE_DISCOUNT_SLOTS = "discountSlots";
    public static final String DB_TABLE_STOCK_LEVEL = "stockLevel";
    public static final String DB_TABLE_TRANSACTION_SUMMARY = "stockTransactionSummary";
    public static final String DB_TABLE_REQUISITION_SUMMARY = "stockRequisitionSummary";
    public static final String DB_TABLE_VOID_ORDER = "VoidOrderInformation";

    public static final String DB_TABLE_DISCOUNT_PRODUCT_MAP = "discountProductMap";
    public static final String DB_TABLE_LOYALTY_INFO = "loyaltyInfo";
    public static final String DB_TABLE_CUSTOMER_LEDGER = "customerLedger";
    public static final String DB_TABLE_CUSTOMER_LEDGER_IMAGES = "customerLedgerImage";
    public static final String DB_TABLE_KHATA_CUSTOMER = "khataCustomers";
    /**
     * Follows the same derivation as the temp stock tables: khataCustomers in
     * DB_TABLE_KHATA_CUSTOMER becomes tempKhataCustomers.
     */
    public static final String DB_TABLE_TEMP_KHATA_CUSTOMER = "tempKhataCustomers";
    public static final String DB_TABLE_PRODUCTINFO = "products";
    public static final String DB_TABLE_PRODUCT_ATTRIBUTES = "productAttributes";
    public static final String DB_TABLE_CATALOGUE_INFO = "catalogueSyncTable";
    public static final String DB_TABLE_DRAWER_GROUP_MENU = "drawerLayoutGroup";
    public static final String DB_TABLE_DRAWER_GROUP_CHILD = "drawerLayoutChild";
    public static final String DB_TABLE_CATEGORY = "category";
    public static final String DB_TABLE_ROLE_PERMISSIONS_MAPPING = "rolePermissionsMapping";
    public static final String DB_TABLE_PERMISSION = "permissions";
    public static final String DB_TABLE_USERS_ROLE = "roles";
    public static final String DB_TABLE_SUBCATEGORY = "subCategory";
    public static final String DB_TABLE_CHAIN_INFORMATION = "listChains";
    public static final String DB_TABLE_CUSTOM_ATTRIBUTE = "customAttribute";
    public static final String DB_TABLE_STORE_INFORMATION = "listStores";
    public static final String DB_TABLE_PRESCRIPTION_INFO = "prescriptionInfo";
    public static final String DB_TABLE_TREATMENT_TYPES = "treatmentTypes";
    public static final String DB_TABLE_TREATMENT_GROUPS = "treatmentTypeGroups";
    public static final String DB_TABLE_AIRPORT_LIST = "globalAirportList";

    public static final String DB_TABLE_FLIGHT_TRIPS = "flightTrips";
    public static final String DB_TABLE_FLIGHT_LEGS = "flightLegs";
    public static final String DB_TABLE_APPOINTMENT_DETAILS = "appointmentDetail";
    public static final String DB_TABLE_APPOINTMENT_SUMMARY = "appointmentSummary";
    public static final String DB_TABLE_MEMBERSHIP_ITEMS = "membershipItem";
    public static final String DB_MEMBERSHIP_TO_MEMBERSHIP_ITEM_MAP = "membershipItemMap";
    public static final String DB_CUSTOMER_MEMBERSHIP_MAP = "membershipCustomerMap";
    public static final String DB_TABLE_GLOBAL_REMARKS_TYPE = "globalRemarkTypes";
    public static final String DB_TABLE_GLOBAL_REMARKS = "globalRemarks";
    /**
     * These three names use underscores instead of the camelCase seen elsewhere. Because each is a
     * single plain identifier, none needs quoting in SQLite.
     */
    public static final String DB_TABLE_FLOOR_INFO = "chain_floor";
    public static final String DB_TABLE_COMMON_SYNC = "DBSyncTable";
    public static final String DB_TABLE_ROOM_INFO = "chain_room";
    public static final String DB_TABLE_TABLE_INFO = "chain_table";
    public static final String DB_TABLE_USERS = "users";
    public static final String DB_TABLE_USERS_PERMISSON_MAPPING = "usersPermissionsMapping";


    public static final String DB_TABLE_PRODUCT_BUNDLES_MAP = "productBundleMap";

    public static final String DB_TABLE_PRODUCT_BATCH_VARIANTS = "batchProductVariants";

    public static final String DB_TABLE_PRODUCT_BUNDLES = "productBundles";

    /**
     * The product-map table for combo groups is named comboGroupsProdMap, and its key columns come
     * from FIELD_COMBO_PRODMAP_GROUP_ID and FIELD_COMBO_PRODMAP_PRODUCT_ID. Those hold the same
     * text as FIELD_COMBO_GROUP_ID and FIELD_COMBO_PRODUCT_ID.
     */
    public static final String DB_TABLE_COMBO_GROUPS = "comboGroups";

    public static final String DB_TABLE_COMBO_GROUP_PRODMAP = "comboGroupsProdMap";

    public static final String DB_TABLE_WEIGHING_MACHINE = "weighing_machine";

    public static final String DB_TABLE_RESERVATIONPRICE = "reservationPrice";
    public static final String DB_TABLE_WAREHOUSE = "warehouses";
    public static final String DB_TABLE_CHANNELS = "channels";
    public static final String DB_TABLE_CHANNEL_PRICING = "channelPricing";
    public static final String DB_TABLE_GIFT_VOUCHERS = "giftVouchers";
    public static final String DB_TABLE_AIRLINE_LIST = "globalAirlinesList";
    public static final String DB_TABLE_AIRLINE_ROUTES = "globalAirlineRoutes";
    public static final String DB_TABLE_AIRLINE_ROUTES_SECTOR = "globalAirlineRouteSectors";
    public static final String DB_TABLE_AIRCRAFT = "globalAircraftsList";

    public static final String DB_TABLE_STORE_ADDITIONAL_CHARGE = "additionalCharges";

    public static final String DB_TABLE_ORDER_PINELABS = "OrderInformationPinelabs";

    public static final String DB_TABLE_ORDER_PAYMENTS = "OrderPayments";
    public static final String DB_TABLE_STORE_LOCALITY = "storeLocality";
    public static final String DB_TABLE_ACCOUNTS_INFORMATION = "accountInformation";
    public static final String DB_TABLE_PARTIAL_ORDERS = "partialOrders";

    public static final String DB_TABLE_PARTY_MASTER = "partyMaster";

    public static final String DB_TABLE_VENDORS_INVOICE = "vendorInvoice";
    public static final String DB_TABLE_VENDORS_INVOICE_PAYMENTS = "vendorInvoicePayments";

    public static final String DB_TABLE_PROFORMA_INVOICE = "proformaInvoiceTable";

    public static final String DB_TABLE_RECEIPT = "receipt";

    public static final String DB_TABLE_MEASUREMENT_UNIT = "measurementUnits";

    public static final String PAYMENT_STATIC_UPI = "PAYMENT_STATIC_UPI";

    /**
     * Model strings are matched as literal text. Each value must equal the compared string
     * exactly, spaces and letter case included.
     */
    public static final String DEVICE_CPOSX5 = "CPOS";
    public static final String DEVICE_NEWLAND = "newland";

    /**
     * The value PAX is a prefix of PINELAB_E700's value, PAX E700. A startsWith or contains test
     * for this constant therefore also succeeds for that model, and only equals keeps the two
     * apart.
     */
    public static final String PINELAB_DEVICE = "PAX";
    public static final String PINELAB_DEVICE_PRO = "lephone A920Pro";
    public static final String PINELAB_E700 = "PAX E700";


    public static final String WORLD_LINE_POS = "NEWPOS NEW9210";
    public static final String WORLD_LINE_INTEGRATION = "PAYPHI";
    public static final String VERIFONE_DEVICE = "X990";
    /**
     * A charset name accepted by Charset.forName and by String.getBytes(String). The String
     * overload of getBytes declares UnsupportedEncodingException, while StandardCharsets.UTF_8
     * selects the same encoding through a constant and needs no exception handling.
     */
    public static final String PROTOCOL_CODEPAGE = "UTF-8";
    //Master App Integration Constants
    public static final String REQUEST_KEY = "MASTERAPPREQUEST";
    /**
     * Holds the same text as PLUTUS_RESPONSE_KEY, just as REQUEST_KEY above equals
     * PLUTUS_REQUEST_KEY. An extra written under one name is therefore read back under the other,
     * and the pairs stay linked unless a value changes.
     */
    public static final String RESPONSE_KEY = "MASTERAPPRESPONSE";
    /**
     * Equals DB_TRANSACTION_TYPE, and TRANSACTION_ID below equals DB_ID_TRANSACTION. A value read
     * from a bundle under one name can go straight into a column under the other without renaming.
     */
    public static final String TRANSACTION_TYPE = "transactionType";
    public static final String KEY_COLOR_CODE = "COLOR_CODE";
    public static final String TRANSACTION_TIME_LOCAL = "transactionTimeLocal";
    public static final String TRANSACTION_ID = "transactionID";
    public static final String VOID_AMOUNT = "voidAmount";
    // Define Value Types as below.
    public static final String VALUE_RESPONSE = "response";
    public static final String VALUE_ERROR = "error";
    public static final String VALUE_RESULT = "result";

    // Define Discount Types
    public static final String STR_ORDER_LEVEL_DISCOUNT = "ORDER";
    /**
     * The identifier says VALUE but the stored text is ABSOLUTE. Text searches and server payloads
     * must use ABSOLUTE.
     */
    public static final String STR_VALUE_DISCOUNT = "ABSOLUTE";
    public static final String STR_PERCENT_DISCOUNT = "PERCENTAGE";
    public static final String STR_ALL_VARIANT = "ALL_VARIANT";
    public static final String STR_REPRICE_DISCOUNT = "REPRICE";
    /**
     * PRODUCT here equals ENTITY_PRODUCT. The order-level value ORDER above equals KEY_ORDER,
     * ARG_ORDER and REMARKS_ORDER, so these keys collide whenever they share one bundle or map.
     */
    public static final String STR_PRODUCT_LEVEL_DISCOUNT = "PRODUCT";

    /**
     * TRN_ORDER is a prefix of TRN_ORDER_CANCEL, so a startsWith check for the order value also
     * accepts the cancel value. Only equals separates them.
     */
    public static final String TRANSACTION_ORDER = "TRN_ORDER";
    public static final String TRANSACTION_CANCELLED = "TRN_ORDER_CANCEL";

    /**
     * Operation codes share the OPRN_ prefix. OPRN_KOT_PRINT is not a prefix of OPRN_KOT_REPRINT,
     * because the two differ right after OPRN_KOT_.
     */
    public static final String OP_KOT_PRINT = "OPRN_KOT_PRINT";
    public static final String OP_KOT_REPRINT = "OPRN_KOT_REPRINT";

    //Aries Integration
    public static final String REQUEST_ARIES_MAIN_SCREEN = "7999";
    /**
     * Numeric codes kept as strings, so comparisons must use equals, since == on strings tests
     * identity. All seven values in this group (7999, 8001, 8005, 8011, 502, 503, 8012) are
     * distinct, so each one maps to a single request kind.
     */
    public static final String REQUEST_ADD_PRODUCT_TO_CART = "8001";
    public static final String REQUEST_DELETE_INDIVIDUAL_PRODUCT = "8005";
    public static final String ARIES_BULK_REQUEST = "8011";
    public static final String ARIES_AUTO_LAUNCH_ORDER_IN_PROCESS = "502";
    public static final String ARIES_SHOW_RECEIPT = "503";
    public static final String SEND_ORDER_DETAILS_TO_ARIES = "8012";

    /**
     * The values run from 10001 to 10016 and are all distinct, so one switch on the returned code
     * can list every case. 10005 is used by none of them, so it is free for a new code without a
     * clash.
     */
    public static final int REQUESTCODE_INIT = 10001;
    public static final int REQUESTCODE_PREP = 10002;
    public static final int REQUESTCODE_WALLET = 10003;
    public static final int REQUESTCODE_CHEQUE = 10004;
    public static final int REQUESTCODE_SALE = 10006;
    public static final int REQUESTCODE_CASHBACK = 10007;
    public static final int REQUESTCODE_CASHATPOS = 10008;
    public static final int REQUESTCODE_CASH = 10009;
    public static final int REQUESTCODE_SEARCH = 10010;
    public static final int REQUESTCODE_VOID = 10011;
    public static final int REQUESTCODE_ATTACHSIGN = 10012;
    public static final int REQUESTCODE_UPDATE = 10013;
    public static final int REQUESTCODE_CLOSE = 10014;
    public static final int REQUESTCODE_GETTXNDETAIL = 10015;
    public static final int REQUESTCODE_GETINCOMPLETETXN = 10016;

    //Plutus Integration
    public static final String BILLING_REQUEST_KEY = "BILLINGAPPREQUEST";
    public static final String PLUTUS_REQUEST_KEY = "MASTERAPPREQUEST";
    public static final String PLUTUS_RESPONSE_KEY = "MASTERAPPRESPONSE";
    /**
     * The response key comes first and the request key second, the reverse of the order of the
     * Plutus pair above. Their values differ from every other key in the class.
     */
    public static final String THIRD_PARTY_RESPONSE_KEY = "PERIPHERAL_RESPONSE";
    public static final String THIRD_PARTY_REQUEST_KEY = "PERIPHERAL_REQUEST";
    /**
     * Holds CATEGORY_NAME, which is distinct from FIELD_CATEGORY_NAME (SERVICE_CATEGORY_NAME) and
     * FIELD_PRODUCT_CATEGORY_NAME (categoryName). The three are not interchangeable.
     */
    public static final String KEY_CATEGORY_NAME = "CATEGORY_NAME";

    //URL's
    public static final String PAYTM_CREATE_QR_URL = "https://securegw-stage.paytm.in";

    public static final String PAYTM_MERCHANT_KEY = "YOUR_PAYTM_MERCHANT_KEY";

    public static final String NEW_PRESCRIPTION_ID = "newPrescriptionID";

    public static final String TOTAL_COST = "totalCost";

    public static final String PRESCRIPTION_INFORMATION = "prescriptionInformation";


    public static final String PUSH_NOTIFICATION = "pushNotification";

    public static final String URBANPIPER = "URBANPIPER";
    public static final String GLOBAL_SWITCH_STORE = "switchStore";


    public static final String LOGOUT = "ON_LOGOUT";

    public static final String SERVICE = "SERVICE";

    public static final String CASH_DECLARATION = "Cash_Declaration";

    /**
     * Differs from SETTING_UPDATED further down only by the IS_ prefix. Because both are distinct
     * strings, a sender using one and a receiver checking the other never match.
     */
    public static final String IS_SETTING_UPDATED = "IS_SETTING_UPDATED";

    public static final String SEND_STATUS = "sendStatus";

    public static final String MANDATE_CUSTOMER_INFO_IN_ORDER = "mandateCustomerInfoInOrder";


    public static final String SENT_TOKEN_TO_SERVER = "sentTokenToServer";
    public static final String REGISTRATION_COMPLETE = "registrationComplete";
    public static final String TOPIC_GLOBAL = "global";
    /**
     * The only difference between these two values is the IS_ prefix, so each must be used
     * consistently by whoever writes and whoever reads it.
     */
    public static final String VIEW_SETTING_CHANGE = "VIEW_SETTING_CHANGE";
    public static final String IS_VIEW_SETTING_CHANGE = "IS_VIEW_SETTING_CHANGE";

    /**
     * Each value equals its identifier, and all ten REFRESH_ strings are distinct. One receiver or
     * result handler can therefore branch on them with a string switch without duplicate labels.
     */
    public static final String REFRESH_CHARGES_COUNT = "REFRESH_CHARGES_COUNT";
    public static final String REFRESH_TAX_COUNT = "REFRESH_TAX_COUNT";
    public static final String REFRESH_DISCOUNT_COUNT = "REFRESH_DISCOUNT_COUNT";
    public static final String REFRESH_MEMBERSHIP_COUNT = "REFRESH_MEMBERSHIP_COUNT";
    public static final String REFRESH_BRAND_COUNT = "REFRESH_BRAND_COUNT";
    public static final String REFRESH_CATAGORY_COUNT = "REFRESH_CATAGORY_COUNT";
    public static final String REFRESH_COMBO_COUNT = "REFRESH_COMBO_COUNT";
    public static final String REFRESH_MODIFIER_COUNT = "REFRESH_MODIFIER_COUNT";
    public static final String REFRESH_PRODUCT_COUNT = "REFRESH_PRODUCT_COUNT";
    public static final String REFRESH_SERVICE_COUNT = "REFRESH_SERVICE_COUNT";
    public static final String REFRESH_TABLE = "REFRESH_TABLE";

    //Constant key and parameters used for notification .
    public static final int PUSH_TYPE_CHATROOM = 1;
    public static final int PUSH_TYPE_USER = 2;
    public static final int PUSH_PAYMENT_DUE = 3;
    public static final int PUSH_NORMAL = 4;
    public static final int PUSH_UPDATE = 5;
    public static final int PUSH_FORCE_UPDATE = 6;
    public static final int PUSH_TYPE_MESSAGE = 7;

    /**
     * NotificationManager.notify with an id that is already showing replaces that notification
     * instead of adding a new one. The three distinct ids (100, 101, 120) therefore give three
     * independent slots, and reusing one for another message overwrites what is shown there.
     */
    public static final int NOTIFICATION_ID_FOR_IMAGE = 120;
    public static final int NOTIFICATION_ID = 100;
    public static final int NOTIFICATION_ID_BIG_IMAGE = 101;

    /**
     * Equals FIELD_ID and DB_ID_CUSTOMER_ADDRESS_ID. FIELD_DB_ID holds Id, which differs only in
     * case: SQLite treats that as the same column, while JSONObject keys and String.equals treat
     * it as different.
     */
    public static final String DB_ID = "ID";
    public static final String DB_QB_ORDER_SOURCE = "orderSource";
    public static final String DB_QB_ORDER_STATUS = "QbOrderStatus";
    public static final String DB_CUSTOMER_INFO = "customerInfo";
    public static final String LANGUAGE_NATIVE_NAME = "native";
    public static final String LANGUAGE_IS_SELECTED = "isSelected";

    public static final String LANGUAGE_CODE = "code";
    public static final String LANGUAGE_ENGLISH_NAME = "english";

    /**
     * FIELD_SIZE_NAME equals FIELD_PRODUCT_SIZE_NAME, so both constants address the same key.
     */
    public static final String FIELD_SIZE_NAME = "sizeName";
    public static final String FIELD_SIZE_SYMBOL = "sizeSymbol";


    public static final String FIELD_TARGET_PRODUCT_LIST = "targetProductList";
    public static final String FIELD_DISCOUNT_PRODUCT_LIST = "discountProductList";
    public static final String FIELD_NOTIFY_DAYS = "customerNotifyDays";
    /**
     * Equals FIELD_DEVICE_STATUS and STATUS. DB_ORDER_STATUS holds Status with a capital S, which
     * matches as an SQLite column but not as a JSON or bundle key.
     */
    public static final String DB_ID_STATUS = "status";
    public static final String DB_ID_ISACTIVE = "isActive";
    public static final String DB_ID_IS_VALID = "isValid";
    public static final String DB_IS_AUTOMATIC_PRINT = "isAutomaticPrint";
    public static final String DB_ID_PROFORMA_INVOICE_ID = "proformaInvoiceID";
    public static final String DB_ID_PI_CREATION_TIME = "PICreationTime";
    /**
     * Shares its text with DB_ID_ORDER_ID_SYNC. DB_ID_ORDER_POS_DATE_SYNC (posDate) likewise
     * equals DB_POS_DATE and DB_ID_CURRENCY_VALIDATOR_POS_DATE.
     */
    public static final String DB_ID_ORDER = "orderID";
    public static final String DB_ID_ORDER_TOTAL_CHARGES = "totalCharges";
    public static final String DB_ID_ORDER_POS_DATE_SYNC = "posDate";
    public static final String DB_ID_ORDER_TIME_SYNC = "orderTime";
    public static final String DB_ID_ORDER_TOTAL_TAXES = "totalTaxes";
    public static final String DB_ID_ORDER_IS_CASH = "isCashOrder";
    public static final String DB_ID_ORDER_POS_NET_SALE = "netSale";
    public static final String DB_ID_ORDER_POS_GROSS_SALE = "grossSale";
    public static final String DB_ID_ORDER_POS_DISCOUNT = "discountValue";
    /**
     * batchID is also the value of DB_ID_ORDER_BATCHID_SYNC, DB_ID_CURRENCY_VALIDATOR_BATCH_ID and
     * FIELD_PRODUCT_BATCH_ID, which makes four constants for one key.
     */
    public static final String DB_ID_BATCH = "batchID";
    public static final String DB_ID_BATCH_CLOSING_TIME_LOCAL = "closeDateLocal";
    /**
     * The CF suffix marks the second member of each pair. These four values reappear as
     * FIELD_CHANGE_AMOUNT_CURRENCY, FIELD_TENDERED_AMOUNT_CURRENCY,
     * FIELD_TENDERED_CURRENCY_CONVERSION_FACTOR and FIELD_CHANGE_CURRENCY_CONVERSION_FACTOR.
     */
    public static final String DB_ID_CHANGE_AMOUNT_CURRENCY = "changeAmountCurrency";
    public static final String DB_ID_TENDER_AMOUNT_CURRENCY = "tenderedAmountCurrency";
    public static final String DB_ID_CHANGE_AMOUNT_CURRENCYCF = "changeAmountCurrencyCF";
    public static final String DB_ID_TENDER_AMOUNT_CURRENCY_CF = "tenderedAmountCurrencyCF";

    /**
     * Equals FIELD_CHANGE_AMOUNT, and tenderedAmount below equals FIELD_TENDERED_AMOUNT, so the
     * DB_ID_ and FIELD_ names can be mixed freely.
     */
    public static final String DB_ID_CHANGE_AMOUNT = "changeAmount";
    public static final String DB_ID_TENDER_AMOUNT = "tenderedAmount";
    /**
     * This field and the address columns that follow are not final, so they are not compile-time
     * constants. Callers read the current field value at run time, any assignment is seen across
     * the whole process, and none of them can serve as a case label in a switch.
     */
    public static String DB_ID_CUSTOMER_CUSTOMER_ADDRESS_PHONE = "customerPhone";

    /**
     * Holds the same text as DB_ID and FIELD_ID, but because this one is not final, an assignment
     * to it would leave those two unchanged.
     */
    public static String DB_ID_CUSTOMER_ADDRESS_ID = "ID";
    public static String DB_ID_CUSTOMER_ADDRESS_CUSTOMER_ID = "customerID";
    public static String DB_ID_CUSTOMER_ADDRESS_IS_PRIMARY_ADDRESS = "isPrimaryAddress";
    /**
     * The address lines use addressLine1 and addressLine2, the same text as FIELD_VENDOR_ADDRESS1
     * and FIELD_VENDOR_ADDRESS2. FIELD_CUSTOMER_ADDRESS1 and FIELD_CUSTOMER_ADDRESS2 use address1
     * and address2 instead, which are different keys.
     */
    public static String DB_ID_CUSTOMER_ADDRESS_ADDRESS_LINE1 = "addressLine1";
    public static String DB_ID_CUSTOMER_ADDRESS_ADDRESS_LINE2 = "addressLine2";
    public static String DB_ID_CUSTOMER_ADDRESS_PINCODE = "pincode";
    public static String DB_ID_CUSTOMER_ADDRESS_CITY = "city";
    public static String DB_ID_CUSTOMER_ADDRESS_PHONE = "phone";
    public static String DB_ID_CUSTOMER_ADDRESS_NAME = "name";
    public static String DB_ID_CUSTOMER_ADDRESS_LANDMARK = "landmark";
    /**
     * email is also the value of EMAIL, KEY_EMAIL, FIELD_CUSTOMER_EMAIL and FIELD_EMAIL. All of
     * them address one key.
     */
    public static String DB_ID_CUSTOMER_ADDRESS_EMAIL = "email";
    public static String DB_ID_CUSTOMER_ADDRESS_LOCATION = "location";
    public static String DB_ID_CUSTOMER_ADDRESS_STATE = "state";
    public static String DB_ID_CUSTOMER_ADDRESS_COUNTRY = "country";
    public static String DB_ID_CUSTOMER_ADDRESS_IS_ACTIVE = "isActive";
    public static String DB_ID_CUSTOMER_ADDRESS_LOCAL_ID = "localID";


    public static final String DB_ID_ORDER_BATCHID_SYNC = "batchID";
    public static final String DB_TOTAL_ITEMS = "totalItems";
    public static final String DB_ID_ORDER_IS_SYNC = "isSync";
    public static final String DB_ID_ORDER_IS_ERROR = "isError";
    public static final String DB_ID_ORDER_IS_PINELABS_SYNC = "isPineLabSync";
    /**
     * Differs from the table name in DB_TABLE_ORDER only by the case of its first letter. Java
     * string comparison keeps the two apart, while SQLite identifier matching would not.
     */
    public static final String DB_ID_ORDER_INFO_SYNC = "orderInformation";
    public static final String DB_ID_ORDER_ID_SYNC = "orderID";
    public static final String DB_ID_DEVICE = "deviceID";
    public static final String DB_ID_PRINTER = "printerID";
    public static final String DB_ID_MODIFIER = "modifierID";
    public static final String DB_ID_MODIFIER_GROUP = "modifierGroupID";
    public static final String DB_ID_MODIFIER_NAME = "modifierName";
    public static final String DB_ID_MODIFIER_PRICE = "modifierPrice";
    public static final String DB_ID_MODIFIER_TYPE = "modifierType";
    public static final String DB_ID_LOYALTY = "loyaltyID";
    public static final String FIELD_CUSTOMER_GROUP_ID = "customerGroupID";
    /**
     * Equals DB_ID_FIELD_URL_COMMON_SYNC, so the order sync and the common sync read and write one
     * key.
     */
    public static final String DB_ID_ORDER_URL_SYNC = "fieldURL";
    public static final String DB_ID_AMOUNT = "amount";
    public static final String DB_ID_ORDER_NUM_RECEIPT_PRINT = "numReceiptPrints";
    public static final String DB_ID_ROLE = "roleID";
    /**
     * Despite the DB_TABLE_ prefix, this holds the key tableName, not any table listed above. It
     * equals FIELD_TABLE_NAME.
     */
    public static final String DB_TABLE_NAME = "tableName";

    /**
     * Shares its text with FIELD_AMOUNT_DUE.
     */
    public static final String DB_ID_AMOUNT_DUE = "amountDue";
    public static final String DB_ID_PAYMENT_STATUS = "paymentStatus";
    public static final String DB_ID_SOURCE_TYPE = "sourceType";
    public static final String DB_ID_USER = "userID";
    public static final String DB_ID_SOURCE_ID = "sourceID";
    public static final String DB_ID_DESTINATION_TYPE = "destinationType";
    public static final String DB_ID_DESTINATION_ID = "destinationID";
    public static final String DB_ID_FIELD_INFORMATION_COMMON_SYNC = "fieldInformation";
    public static final String DB_ID_FIELD_URL_COMMON_SYNC = "fieldURL";
    public static final String DB_ID_FIELD_COMMON_SYNC = "fieldID";
    public static final String DB_ID_ERROR_MESSAGE = "errorMessage";
    public static final String DB_ID_CONUNTER = "counterID";
    /**
     * Another group of non-final column names. Some start equal to final constants: the batch id
     * matches DB_ID_BATCH and the remark matches FIELD_REMARK. Only the final ones are inlined at
     * compile time, so reassigning one of these would split values that start out identical.
     */
    public static String DB_ID_CURRENCY_VALIDATOR_DIFFERENCE = "difference";
    public static String DB_ID_CURRENCY_VALIDATOR_CLOSING_AMOUNT = "closingAmount";
    public static String DB_ID_CURRENCY_VALIDATOR_OPENING_AMOUNT = "openingAmount";
    public static String DB_ID_CURRENCY_VALIDATOR_BATCH_ID = "batchID";
    public static String DB_ID_CURRENCY_VALIDATOR_BASE_CURRENCY_CODE = "baseCurrencyCode";
    public static String DB_ID_CURRENCY_VALIDATOR_CURRENCY_CODE = "currencyCode";
    public static String DB_ID_CURRENCY_VALIDATOR_TOTAL_REFUND = "totalRefund";
    public static String DB_ID_CURRENCY_VALIDATOR_POS_DATE = "posDate";
    public static String DB_ID_CURRENCY_VALIDATOR_REMARK = "remark";
    public static String DB_ID_CURRENCY_VALIDATOR_TOTAL_SALES = "totalSales";


    /**
     * customerPhone is also held by FIELD_CUSTOMER_NEW_PHONE,
     * DB_ID_CUSTOMER_CUSTOMER_ADDRESS_PHONE and ADVANCE_SEARCH_BY_PHONE. FIELD_CUSTOMER_PHONE
     * holds phone, which is a different key.
     */
    public static final String FIELD_CUSTOMER_PHONE_DATA = "customerPhone";

    public static final String FIELD_LOYALTY_MODE = "loyaltyMode";


    public static final String FIELD_STATE = "state";
    /**
     * The unprefixed identifiers here do not show which address set a value belongs to.
     * FIELD_COUNTRY holds a regAdd key, FIELD_ADDRESS1 and FIELD_ADDRESS2 hold outletAdd keys, and
     * FIELD_STATE is plain state, which FIELD_CUSTOMER_STATE shares.
     */
    public static final String FIELD_COUNTRY = "regAddCountry";
    public static final String FIELD_ADDRESS1 = "outletAddLine1";
    public static final String FIELD_ADDRESS2 = "outletAddLine2";
    public static final String FIELD_REG_ADD_CITY = "regAddCity";
    public static final String FIELD_REG_ADD_PINCODE = "regAddPincode";
    public static final String FIELD_REG_ADD1 = "regAddLine1";
    public static final String FIELD_REG_ADD2 = "regAddLine2";
    public static final String FIELD_REG_ADD_STATE = "regAddState";
    public static final String FIELD_BRAND_NAME = "brandName";

    public static final String FIELD_BRAND_FASSAI_NUMBER = "brandFSSAINo";

    public static final String FIELD_BRAND_EMAIL = "brandEmail";
    public static final String FIELD_BRAND_PHONE = "brandPhone";


    public static final String FIELD_MERCHANT_NAME = "merchantName";

    public static final String FIELD_MERCHANT_PHONE = "merchantPhone";

    public static final String FIELD_MERCHANT_EMAIL = "merchantEmail";

    public static final String FIELD_CIN_NUMBER = "cinNumber";

    public static final String FIELD_OUTLET_STATE = "outletAddState";
    public static final String FIELD_OUTLET_COUNTRY = "outletAddCountry";
    public static final String FIELD_OUTLET_CITY = "outletAddCity";

    public static final String FIELD_OUTLET_PINCODE = "outletAddPincode";

    public static final String FIELD_ISNOINVOICESALE = "isNoInvoiceSale";
    public static final String FIELD_THIRD_PARTY_PAYMENT_USERNAME = "thirdPartyPaymentUsername";
    public static final String FIELD_THIRD_PARTY_PAYMENT_APP_KEY = "thirdPartyPaymentAppKey";


    public static final String FIELD_DEVICE_NAME = "device_name";
    public static final String FIELD_DEVICE_MAC_ADDRESS = "device_mac_address";
    /**
     * Holds status, the same text as DB_ID_STATUS, whereas its neighbours use snake_case values
     * such as device_name.
     */
    public static final String FIELD_DEVICE_STATUS = "status";
    public static final String FIELD_DEVICE_PREFERRED_NAME = "device_preferred_name";


    public static final String FIELD_ID = "ID";
    public static final String FIELD_USER_ID = "userID";
    public static final String FIELD_TABLE_ID = "tableID";
    public static final String FIELD_TABLE_TYPE_ID = "tableTypeID";
    public static final String DB_ID_LAST_FOUR_DIGITS = "lastFourDigits";
    /**
     * PAID is a suffix of both UNPAID and PARTIALLY_PAID. An endsWith or contains check for this
     * constant therefore also matches the other two statuses, and only equals tells them apart.
     */
    public static final String FIELD_PAID = "PAID";

    public static final String FIELD_PRODUCT_ADDITIONAL_CHARGE_IDS = "additionalChargeIDs";


    public static final String FIELD_PARITALLY_PAID = "PARTIALLY_PAID";
    public static final String FIELD_UNPAID = "UNPAID";
    public static final String FIELD_AMOUNT_PAID = "amountPaid";
    public static final String FIELD_PAYMENT = "paymentMode";

    public static final String FIELD_RECEIPT_HEADER = "receiptHeader";
    public static final String FIELD_RECEIPT_FOOTER = "receiptFooter";

    /**
     * FILED_COUNTRY_CODE equals FIELD_CUSTOMER_COUNTRY_CODE, and the company-person variant equals
     * FIELD_CUSTOMER_COUNTRY_CODE_COMPANY_PERSON.
     */
    public static final String FIELD_PHONE_CODE = "phoneCode";
    public static final String FILED_COUNTRY_CODE = "countryCode";

    public static final String FILED_COUNTRY_CODE_FOR_COMPANY_PERSON = "countryCodeForCompanyPerson";
    public static final String FIELD_PHONE = "phone";

    public static final String FIELD_PASSWORD = "password";

    public static final String FIELD_CUSTOMER_NEW_PHONE = "customerPhone";


    /**
     * firstName and lastName are shared with FIELD_CUSTOMER_FIRST_NAME and
     * FIELD_CUSTOMER_LAST_NAME, so user and customer payloads use the same keys.
     */
    public static final String FIELD_USER_FIRST_NAME = "firstName";
    public static final String FIELD_USER_LAST_NAME = "lastName";
    public static final String FIELD_USER_TYPE = "userType";
    public static final String FIELD_AMOUNT_LEFT = "amountLeft";
    public static final String FIELD_AMOUNT_DEBIT = "amountDebit";
    /**
     * The value has a double m, unlike amountDebit on the line above. Key lookups compare this
     * exact text.
     */
    public static final String FIELD_AMOUNT_CREDIT = "ammountCredit";
    public static final String FIELD_USER = "user";

    public static final String FIELD_LICENCE_NUMBER = "licenseNumber";

    public static final String FIELD_DISPLAY_NAME = "displayName";

    public static final String FIELD_GST_NUMBER = "gstNumber";

    public static final String FIELD_TIN_NUMBER = "tinNumber";

    /**
     * remarks and remark differ only by the trailing s, so they are distinct keys. REMARKS equals
     * the first, and DB_ID_CURRENCY_VALIDATOR_REMARK equals the second.
     */
    public static final String FIELD_REMARKS = "remarks";
    public static final String FIELD_REMARK = "remark";

    /**
     * remarkType is a different key from remarkTypeVal, which FIELD_REMARK_TYPE_VAL and
     * REMARK_TYPE_VALUE both hold.
     */
    public static final String FIELD_REMARK_TYPE = "remarkType";
    public static final String FIELD_OUTLET_PHONE = "outletPhone";

    public static final String FIELD_OUTLET_FASSAI_NUMBER = "outletFSSAINo";

    public static final String FIELD_OUTLET_EMAIL = "outletEmail";

    public static final String FIELD_GROUP_NAME = "groupName";

    public static final String FIELD_INDUSTRY = "industry";

    public static final String FIELD_SUB_INDUSTRY_TYPE = "industrySubType";

    public static final String FIELD_CREATION_MODE = "creationMode";


    public static final String FIELD_GROUP_ICON = "groupIcon";
    public static final String FIELD_CUSTOMER_GROUP_NAME = "customerGroupName";

    public static final String FIELD_CUSTOMER_FIRST_NAME = "firstName";
    public static final String FIELD_CUSTOMER_LAST_NAME = "lastName";
    public static final String FIELD_CUSTOMER_TYPE = "customerType";

    public static final String FIELD_INVOICE_NUMBER = "invoiceNumber";
    public static final String FIELD_AMOUNT = "amount";
    public static final String FIELD_INVOICE_ID = "invoiceID";
    public static final String FIELD_INVOICE_STATUS = "invoiceStatus";


    public static final String FIELD_CUSTOMER_ID = "customerID";

    /**
     * FIELD_PINCODE and FIELD_CUSTOMER_PINCCODE both hold pincode, just as FIELD_CITY and
     * FIELD_CUSTOMER_CITY both hold city.
     */
    public static final String FIELD_PINCODE = "pincode";

    public static final String FIELD_CUSTOMER_PINCCODE = "pincode";


    public static final String FIELD_CITY = "city";

    public static final String FIELD_CUSTOMER_CITY = "city";

    public static final String FIELD_CUSTOMER_NOTES = "notes";

    public static final String FIELD_TIMEZONE = "timezone";

    public static final String FIELD_CUSTOMER_STATE = "state";

    public static final String FIELD_CUSTOMER_COUNTRY = "country";

    public static final String DB_PRINTER_NAME = "printerName";

    /**
     * The case differs between sibling keys: mergedTableIds ends in Ids while splitTableIDs ends
     * in IDs. Exact-match lookups must copy each one as written.
     */
    public static final String FIELD_MERGE_PARENT_TABLE_ID = "mergeParentTableID";
    public static final String FIELD_MERGE_TABLE_IDS = "mergedTableIds";
    public static final String FIELD_SPLIT_PARENT_TABLE_ID = "splitParentTableID";
    public static final String FIELD_SPLIT_TABLE_IDS = "splitTableIDs";

    public static final String FIELD_USER_NAME = "userName";

    public static final String FIELD_BILLING_USER_NAME = "billingUsername";
    public static final String STATUS = "status";
    /**
     * typeID is distinct from globalTypeID in DB_ID_GLOBAL_TYPE_ID and from type in
     * DB_ID_GLOBAL_TYPE_NAME. The three name separate keys.
     */
    public static final String DB_ID_GLOBAL_TYPE = "typeID";
    /**
     * TABLE is a reserved word in SQLite, so if this text names a column in a statement it has to
     * be quoted there. As a JSON or bundle key it needs no quoting.
     */
    public static final String FIELD_TABLE = "table";
    public static final String FIELD_DISCOUNT_NAME = "discountName";
    public static final String FIELD_PRODUCT_BRAND_ID = "brandID";
    /**
     * brandName is also held by FIELD_BRAND_NAME.
     */
    public static final String FIELD_PRODUCT_BRAND_NAME = "brandName";


    public static final String FIELD_CATEGORY_TYPE = "categoryType";


    public static final String FIELD_PRODUCT_CATEGORY_ID = "categoryID";
    public static final String FIELD_CHAIN_ID = "chainID";
    public static final String FIELD_FLOOR_ID = "floorID";
    public static final String FIELD_ROOM_ID = "roomID";
    public static final String FIELD_TABLE_NAME = "tableName";
    public static final String FIELD_IS_TABLE_ROTATION = "rotation";
    /**
     * These are two independent keys for the low and high seat counts. Nothing in these constants
     * stops a stored minimum from exceeding the maximum.
     */
    public static final String FIELD_TABLE_SEAT_COUNT_MIN = "seatCountMin";

    public static final String FIELD_TABLE_SEAT_COUNT_MAX = "seatCountMax";

    /**
     * currentTableStatus is distinct from tableStatus, which TABLE_STATUS holds, so the two keys
     * cannot stand in for each other.
     */
    public static final String FIELD_TABLE_STATUS = "currentTableStatus";
    public static final String FIELD_PRODUCT_CATEGORY_NAME = "categoryName";
    public static final String FIELD_PRODUCT_CATEGORY_DESCRIPTION = "description";
    public static final String FIELD_IS_TABLE_AVILABLE = "includeTableInTableAvailabilityCalculations";
    public static final String FIELD_IS_FLOOR_AVILABLE = "includeFloorInTableAvailabilityCalculations";
    public static final String FIELD_IS_ROOM_AVILABLE = "includeRoomInTableAvailabilityCalculations";
    public static final String FIELD_IS_FLOOR_PRIMARY = "isPrimaryFloor";

    /**
     * The plural key printerIDs is separate from printerID in DB_ID_PRINTER.
     */
    public static final String FIELD_KOT_PRINTERS_ID = "printerIDs";

    public static final String FIELD_PRODUCT_SUBCATEGORY_NAME = "subCategoryName";

    public static final String FIELD_ROLE_NAME = "roleName";
    public static final String FIELD_ROLE_DESCRIPTION = "roleDescription";


    public static final String FIELD_EXPIRY_DAYS = "pointsExpiryDays";

    public static final String FIELD_REGISTRATION_POINTS = "registrationPoints";

    public static final String FIELD_PURCHASE_AMOUNT = "purchaseAmount";

    public static final String FIELD_PURCHASE_POINTS = "purchasePoints";

    /**
     * The identifier says ENTRY but the value is earnPointType. Payloads and stored data use the
     * value.
     */
    public static final String FIELD_ENTRY_POINTS = "earnPointType";

    public static final String FIELD_MAX_POINTS_REDEEMED_PER_ORDER = "maximumPointsRedeemedPerOrder";
    public static final String FIELD_DOB = "DOB";


    public static final String FIELD_BIRTHDAY_POINTS = "birthdayPoints";

    public static final String FIELD_ANNIVERSARY = "anniversary";

    public static final String FIELD_ANNIVERSARY_POINTS = "anniversaryPoints";

    public static final String FIELD_CUSTOMER_ACCOUNT_NAME = "customerAccountName";

    public static final String FIELD_SHORT_AMOUNT = "shortAmount";

    /**
     * discountValue is shared with DB_ID_ORDER_POS_DISCOUNT.
     */
    public static final String FIELD_DISCOUNT_VALUE = "discountValue";

    public static final String FIELD_MAXIMUM_OFF = "maximumOff";

    public static final String FIELD_TITLE = "title";


    /**
     * The identifier is plural but the key is the singular sku.
     */
    public static final String FIELD_PRODUCT_SKUS = "sku";
    public static final String FIELD_PRODUCT_PRICE = "price";
    public static final String FIELD_PRODUCT_SUBCATEGORY_ID = "subCategoryID";

    public static final String FIELD_PRODUCT_COLOUR_NAME = "colourName";

    /**
     * bundleProductID is a different key from bundleID, which FIELD_BUNDLE_ID holds.
     */
    public static final String FIELD_PRODUCT_BUNDLE_ID = "bundleProductID";

    /**
     * Both colour-ID constants hold colourID with a u. FIELD_COLOR_ID holds colorID without one,
     * so equals treats it as a separate key. FIELD_COLOR_NAME, by contrast, holds colourName and
     * matches FIELD_PRODUCT_COLOUR_NAME.
     */
    public static final String FIELD_PRODUCT_COLOUR_ID = "colourID";

    public static final String FIELD_PRODUCT_COLOR_ID = "colourID";

    /**
     * KEY_CATEGORY, KEY_SUB_CATEGORY and KEY_BRAND hold the same text as ENTITY_CATEGORY,
     * ENTITY_SUBCATEGORY and ENTITY_BRAND, so either family can be used for the same comparison.
     */
    public static final String KEY_CATEGORY = "CATEGORY";

    public static final String KEY_BRAND = "BRAND";

    public static final String KEY_EMAIL = "email";

    public static final String KEY_PHONE_NO = "phone";

    public static final String KEY_USERS = "users";

    public static final String KEY_ASSIGN_PRODUCTS = "ASSIGN_PRODUCTS";

    /**
     * Differs from ASSIGN_MODIFIERS only in letter case. equals treats the two as different, while
     * equalsIgnoreCase treats them as the same.
     */
    public static final String KEY_ASSIGN_MODIFIERS = "assign_modifiers";

    public static final String KEY_OLD_RECIPE_PRODUCT = "OLD_RECIPE_PRODUCTS";

    public static final String KEY_NEW_ASSIGN_PRODUCTS = "NEW_ASSIGN_PRODUCTS";


    public static final String KEY_CUSTOMER = "CUSTOMER";

    public static final String KEY_SUB_CATEGORY = "SUB_CATEGORY";

    public static final String KEY_INITIAL_TITLE = "INITIAL_TITLE";

    public static final String KEY_PRODUCTS = "PRODUCTS";

    public static final String KEY_PRODUCTS_TAG = "PRODUCTS_TAG";


    /**
     * TAX is distinct from TAXES, which KEY_TAX holds.
     */
    public static final String ENTITY_TAX = "TAX";

    public static final String KEY_WAREHOUSE = "WAREHOUSE";

    public static final String KEY_ASSIGN_CUSTOMERS = "ASSIGN_CUSTOMERS";


    public static final String ENTITY_CATEGORY = "CATEGORY";
    public static final String ENTITY_SUBCATEGORY = "SUB_CATEGORY";
    public static final String ENTITY_BRAND = "BRAND";

    public static final String KEY_NEW_ASSIGN_CUSTOMERS = "NEW_ASSIGN_CUSTOMERS";
    public static final String KEY_REMOVED_CUSTOMERS = "REMOVED_CUSTOMERS";
    public static final String KEY_REMOVED_PRODUCTS = "REMOVED_PRODUCTS";
    public static final String IS_DIALOG_CANCEL = "IS_DIALOG_CANCEL";


    public static final String ENTITY_USER = "USER";
    public static final String ENTITY_PRODUCT = "PRODUCT";
    /**
     * MODIFIER is also the value of FIELD_MODIFIER_PRODUCT_TYPE, and MODIFIER_GROUP on the next
     * line equals KEY_MODIFIER_GROUP.
     */
    public static final String ENTITY_MODIFIER = "MODIFIER";
    public static final String ENTITY_MODIFIER_GROUP = "MODIFIER_GROUP";
    public static final String ENTITY_VENDOR = "VENDOR";
    public static final String ENTITY_VENDOR_INVOICE = "VENDOR_INVOICE";
    public static final String ENTITY_VENDOR_INVOICE_PAYMENT = "VENDOR_INVOICE_PAYMENT";
    public static final String ENTITY_MEASUREMENT_UNIT = "UNIT";
    public static final String ENTITY_ADDITIONAL_CHARGE = "ADDITIONAL_CHARGE";
    public static final String ENTITY_DISCOUNT = "DISCOUNT";


    public static final String TEMP_APPOINTMENT_TAG = "APT";

    /**
     * These are pattern letters for SimpleDateFormat and DateTimeFormatter: dd is the day, MM the
     * month, yyyy the year, HH the hour from 0 to 23, mm the minutes and ss the seconds. Day-first
     * text does not sort in time order, because the last day of one month compares greater than
     * the first day of the next.
     */
    public static final String NEW_DATE_FORMAT = "dd-MM-yyyy";
    /**
     * Fixed-width year-first text, so string order matches time order. A value in this pattern
     * cannot be parsed with NEW_DATE_FORMAT, because the fields are in a different order.
     */
    public static final String DATE_FORMAT = "yyyy-MM-dd";
    /**
     * Always yields 19 characters: 10 for the date, one space and 8 for the time. The 24-hour HH
     * means an afternoon hour prints as 14, not 2.
     */
    public static final String DATE_TIME_FORMAT = "yyyy-MM-dd HH:mm:ss";
    public static final String TIME_FORMAT = "HH:mm:ss";
    public static final String NEW_DATE_TIME_FORMAT = "dd-MM-yyyy HH:mm:ss";

    public static final String ISR_NUMBER_LIST = "ISRNumberList";
    public static final String KEY_VALIDATION_REMARKS = "validation_remarks";

    // Punch In punch out constants
    public static final String PUNCH_IN = "punch_in";
    /**
     * punch_in and punch_out are lower snake_case, unlike most action keys here. Matching stays
     * exact.
     */
    public static final String PUNCH_OUT = "punch_out";
    public static final String GLOBAL_IMEI_NUMBER = "imeiNumber";


    //Stock Audit constants
    public static final String KEY_STOCK_TRANSACTION = "stock_transaction";
    public static final String KEY_STOCK_REQUISITION = "stock_requisition";

    //-------------------------------------Database Related Details--------------------------------------------//

    // Database name & version
    public static final String DATABASE_NAME = "queuebusterdb";
    /**
     * An int literal inlined into each class that reads it at compile time. A class compiled
     * against an older build keeps its old number until it is recompiled.
     */
    public static final int DATABASE_VERSION = 127;
    public static final String DATA_STRING = "YOUR_DATA_STRING";
    public static final String JSON = "json";

    public static final String KEY_ADDED_STOCKES = "added_stocks";

    public static final String KEY_ENABLE_OPEN_ITEM = "ENABLE_OPEN_ITEM";
    public static final String KEY_ENABLE_OPEN_BILL = "ENABLE_OPEN_BILL";
    /**
     * allowManualStockIn is a separate key from ENABLE_MANUAL_STOCK_IN, and the two are not
     * interchangeable.
     */
    public static final String KEY_ALLOW_MANUAL_STOCK_IN = "allowManualStockIn";
    public static final String KEY_ENABLE_STOCK_IN = "ENABLE_STOCK_IN";
    public static final String KEY_ENABLE_PURCHASE_ORDER = "ENABLE_PURCHASE_ORDER";
    public static final String KEY_ENABLE_STOCK_VALIDATION = "ENABLE_STOCK_VALIDATION";
    public static final String KEY_ENABLE_STOCK_IN_THROUGH_REQUISITION_ONLY = "ENABLE_STOCK_IN_THROUGH_REQUISITION_ONLY";
    /**
     * The identifier says REDUCTION but the value is ENABLE_STOCK_OUT. The vendor-management
     * constant below likewise drops STOCK from its value.
     */
    public static final String KEY_ENABLE_STOCK_REDUCTION = "ENABLE_STOCK_OUT";
    public static final String KEY_ENABLE_STOCK_VENDOR_MANAGEMENT = "ENABLE_VENDOR_MANAGEMENT";
    public static final String KEY_ENABLE_STOCK_TRANSFER = "ENABLE_STOCK_TRANSFER";
    /**
     * The two variable-pricing constants hold different texts, one camelCase and one upper
     * snake_case, so a flag stored under one is not found under the other.
     */
    public static final String ALLOW_VARIALBE_PRICING = "allowVariablePricing";
    public static final String KEY_ENABLE_VARIABLE_PRICE = "ALLOW_VARIABLE_PRICING";
    public static final String PERMISSION_MANAGE_DAY = "MANAGE_DAY";
    public static final String PERMISSION_MANAGE_REVERT_DAY = "MANAGE_REVERT_DAY";
    public static final String PERMISSION_ENABLE_BULK_DELETE = "ENABLE_BULK_DELETE";
    public static final String PERMISSION_ENABLE_MANUAL_CARD_PAYMENT = "ENABLE_MANUAL_CARD_PAYMENT";
    public static final String PERMISSION_ENABLE_OPEN_ORDER = "ENABLE_OPEN_ORDER";
    public static final String PERMISSION_ENABLE_GLOBAL_CATALOG_IMPORT = "ENABLE_GLOBAL_CATALOG_IMPORT";
    public static final String PERMISSION_MANAGE_DAY_BATCHES = "MANAGE_DAY_BATCHES";
    public static final String LAST_TABLE_ID = "LAST_TABLE_ID";

    public static final String DAY_OPEN = "DAY_OPEN";
    public static final String PRINT_BILL = "PRINT_BILL";

    //Enable following fields in setting Page
    public static final String KEY_ENABLE_APPLY_DISCOUNT = "ENABLE_APPLY_DISCOUNT";
    public static final String KEY_ENABLE_NO_CHARGE = "ENABLE_NO_CHARGE";
    public static final String KEY_ENABLE_RECEIPT_REPRINT = "ENABLE_RECEIPT_REPRINT";
    /**
     * The identifier says VOID but the stored text is ENABLE_REFUND_ORDER. Permission lookups must
     * use that value.
     */
    public static final String KEY_ENABLE_VOID_ORDER = "ENABLE_REFUND_ORDER";
    public static final String KEY_ENABLE_REALTIME_DISCOUNT = "ENABLE_REALTIME_DISCOUNT";
    public static final String KEY_ENABLE_CUSTOMIZE_RECEIPT = "ENABLE_CUSTOMIZE_RECEIPT";

    public static final String KEY_HEADER = "header";
    public static final String KEY_PATCH = "patch";
    public static final String KEY_FOOTER = "footer";
    public static final String KEY_ONLINE_ORDER = "ONLINE_ORDER";


    public static final String SHOW_DISCOUNT_ON_PRODUCT = "showDiscountOnProduct";


    public static final String KEY_ORDER = "ORDER";
    /**
     * The identifier is PRODUCT but the value is OTHER. OTHER further down holds Other, which
     * equals this only under equalsIgnoreCase.
     */
    public static final String PRODUCT = "OTHER";
    public static final String KEY_BARCODE = "barcode";
    public static final String KEY_QR_CODE = "qrcode";
    public static final String KEY_EASY_REWARDZ_DISCOUNT = "Easy Rewardz Discount";

    public static final String KEY_RENNETIX = "Rennetix";
    public static final String KEY_EZSWYPE = "Ezswype";
    public static final String KEY_PINE_LABS = "PineLabs";
    public static final String KEY_MSWIPE = "mSwipe";
    public static final String KEY_PHONE_PE = "PHONE_PE";
    public static final String KEY_PAYNEAR = "Payswiff";
    public static final String KEY_POSIFLEX = "Posiflex";
    public static final String KEY_EZETAP = "Ezetap";
    public static final String KEY_PAYMENT_TERMINAL = "PaymentTerminal";
    /**
     * Holds None in mixed case, while KEY_NONE and NONE hold NONE. equals keeps them apart, but
     * equalsIgnoreCase would merge all three.
     */
    public static final String KEY_QBLITE = "None";
    public static final String KEY_NONE = "NONE";
    public static final String KEY_GALNEVEX = "GalneVex USB";
    public static final String KEY_PINELAB_BLE = "PINE_LAB_BLUETOOTH";
    public static final String KEY_EASY_REWARDZ_COUPON_DISCOUNT = "EasyRewardzCouponDiscount";
    public static final String KEY_BITMAP = "BITMAP";


    public static final String KEY_EPSON = "Epson";
    public static final String KEY_EPOS = "ePOS";
    public static final String KEY_USB_PRINTER = "USB Printer";
    public static final String KEY_BIXLON = "Bixlon";
    /**
     * Other Bluetooth is a prefix of KEY_OTHER, KEY_OTHER_2_INCH and KEY_OTHER_OLD. A startsWith
     * test for it matches all four values, but not KEY_BLUETOOTH_PRINTER, which begins with
     * Bluetooth.
     */
    public static final String KEY_BLUETOOTH = "Other Bluetooth";
    public static final String KEY_LOYALTY_DISCOUNT = "Loyalty Discount";
    public static final String KEY_SUNMI = "The Magic Box";
    /**
     * Wifi Printer and WI-FI Printer, in KEY_WIFI_PRINTER, stay different even under
     * equalsIgnoreCase, because only one contains a hyphen.
     */
    public static final String KEY_CLOUD_PRINTER = "Wifi Printer";
    public static final String KEY_WIFI_PRINTER = "WI-FI Printer";
    public static final String QUALCOMM_F20 = "QUALCOMM F20";
    public static final String RENNETIX_MODEL_OLD = "SPP";
    public static final String RENNETIX_MODEL = "MF9";
    /**
     * The three printer-type values are BOTH, KITCHEN and RECEIPT. A check for one type that also
     * needs to include BOTH has to test for both values explicitly.
     */
    public static final String KEY_PRINTER_TYPE_BOTH = "BOTH";


    public static final String KEY_PRINTER_TYPE_KOT = "KITCHEN";

    public static final String KEY_PRINTER_TYPE_RECEIPT = "RECEIPT";


    public static final String HP_ENGAGE_ONE = "HP Engage";
    public static final String STORE_INFO_UPDATE = "STORE_INFO_UPDATE";

    /**
     * Holds the same text as KEY_IS_DUPLICATE, so either constant reads and writes one extra.
     */
    public static final String IS_DUPLICATE = "IS_DUPLICATE";
    public static final String DB_ID_DAY = "dayID";

    /**
     * The ints 1001, 2001 (KEY_ADD_STOCK_RESULT) and 3001 (KEY_CASH_DECLARATION) are distinct, so
     * a single result handler can tell them apart.
     */
    public static final int KEY_SCAN_RESULT = 1001;

    public static final int KEY_CASH_DECLARATION = 3001;
    public static final String FIELD_EMPLOYEE_ID = "employeeID";
    public static final String STAFF = "Staff";

    // Db Tables used for Bulk Operations
    public static final String METHOD_CREATE_TABLE = "create_table";
    /**
     * These operation names are plain strings compared by equals, and each is distinct from the
     * others.
     */
    public static final String METHOD_RAW_SQL = "raw_query";
    public static final String METHOD_EXECUTE_SQL = "execute_sql";
    public static final String METHOD_TABLE_EXISTS = "get_table_exists";
    public static final String METHOD_GET_TABLE_COLUMNS = "get_table_columns";
    public static final String METHOD_GET_TABLE_NAMES = "get_tables";
    /**
     * MD5 is a standard algorithm name accepted by MessageDigest.getInstance. It produces a
     * 16-byte digest, which is 32 characters in hex.
     */
    public static final String METHOD_NAME_HASH = "MD5";
    /**
     * Android's SQLiteDatabase creates android_metadata to record the locale, and SQLite creates
     * sqlite_sequence once any table uses AUTOINCREMENT. Both are internal bookkeeping tables, so
     * leaving them out keeps a table listing to the app's own tables.
     */
    public static final String TABLE_IGNORE_METADATA = "android_metadata";
    public static final String TABLE_IGNORE_SEQUENCE = "sqlite_sequence";

    /**
     * The value has three t's in a row. Lookups match this exact text.
     */
    public static final String PREF_ATTENDANCE = "pref_atttendance";
    public static final String DISABLE_PRINT_HOLD_ORDER = "DISABLE_PRINT_HOLD_ORDER";

    /**
     * reportModule here differs by one letter from reportsModule in REPORTS_MODULE, so they are
     * separate keys. The settings, billing and inventory module keys, on the other hand, equal
     * SETTINGS_MODULE, BILLING_MODULE and INVENTORY_MODULE.
     */
    public static final String PREF_REPORT_MODULE = "reportModule";
    public static final String PREF_INTEGRATION_MODULE = "integrationModule";
    public static final String PREF_SETTING_MODULE = "settingsModule";
    public static final String PREF_BILLING_MODULE = "billingModule";
    public static final String PREF_CATALOGUE_MODULE = "catalogueModule";
    public static final String PREF_LOYALTY_MODULE = "loyaltyModule";
    public static final String PREF_INVETORY_MODULE = "inventoryModule";
    public static final String PREF_ENABLE_LOCALITY = "enableEcomLocalityOrdering";

    public static final String DB_POS_DATE = "posDate";

    public static final String DISABLE_REFUND_EXCEPT_CREDIT = "DISABLE_REFUND_EXCEPT_CREDIT";

    public static final String TOTAL_ITEM_NUMBER = "totalItemNumber";


    public static final int KEY_ADD_STOCK_RESULT = 2001;

    /**
     * These are not final, like the address columns above. Any assignment changes the package text
     * that every later reader gets.
     */
    public static String GEIGEA_PAX_APP_PACKAGE_NAME = "com.pax.edc";
    public static String GEIGEA_SUNMI_APP_PACKAGE_NAME = "com.galnevex.meeza.smartpos";

    public static String FIELD_SHOW_QTY_IN_RECEIPT = "showQtyInReceipt";
    public static final String KEY_SHOW_PRODUCT_SIZE = "showProductSize";

    /**
     * numberOfPrint is distinct from numReceiptPrints in DB_ID_ORDER_NUM_RECEIPT_PRINT.
     */
    public static final String DB_NUMBER_OF_PRINT = "numberOfPrint";

    public static final String DB_IS_ONLINE_ORDER = "isOnlineOrder";
    public static final String DB_SELL_ON_STORE = "sellOnStore";
    /**
     * The UTC and local members of each pair are separate columns. Writing only one leaves the
     * other at whatever it held before.
     */
    public static final String DB_LAST_UPDATED_UTC = "lastUpdatedAtUTC";
    public static final String DB_LAST_UPDATED_LOCAL = "lastUpdatedAtLocal";
    public static final String DB_TRANSACTION_TIME_UTC = "transactionTimeUTC";
    public static final String DB_TRANSACTION_AMOUNT = "transactionAmount";
    public static final String DB_TRANSACTION_SUB_ID = "transactionSubID";

    public static final String DB__CHARGE_APPLIED_ON = "appliedOnLevel";
    public static final String DB_ORDER_TYPE = "orderType";

    /**
     * Not final. It holds totalItemQty, which is distinct from totalItems (DB_TOTAL_ITEMS) and
     * totalItemNumber (TOTAL_ITEM_NUMBER), giving three separate item-count keys.
     */
    public static String DB_TOTAL_ITEM_QTY = "totalItemQty";

    public static final String DB_CHARGE_TYPE = "chargeType";

    /**
     * description is shared with DB_PRINTER_DESCRIPTION, FIELD_UNIT_DESCRIPTION and
     * FIELD_PRODUCT_CATEGORY_DESCRIPTION. FIELD_COLOR_DESCRIPTION holds Description with a
     * capital, which is a separate key outside SQLite.
     */
    public static final String DB_DESCRIPTION = "description";

    public static final String DB_CHARGE_VALUE = "value";

    /**
     * name is also held by FIELD_UNIT_NAME, STOCK_ATTRIBUTE_NAME and DB_ID_CUSTOMER_ADDRESS_NAME.
     */
    public static final String DB_CHARGE_NAME = "name";

    public static final String DB_ACCOUNT_TYPE_VALUE_ID = "accountTypeValueID";

    public static final String DB_ACCOUNT_NAME = "accountName";

    public static final String EXTRA_TIME_TYPES = "EXTRA_TIME_TYPES";

    public static final String WORLD_LINE = "Worldline";

    public static final String FIELD_BATCH_VOUCHER_CODE = "voucherCode";

    public static final String FIELD_PRODUCT_VALIDATION = "validityDuration";

    public static final String FIELD_PRODUCT_VALIDATION_UNIT = "validityDurationUnit";

    /**
     * Consecutive ints from 1 to 5, all distinct. ASK_NOTHING is 1, not 0, so an int field left at
     * Java's default of 0 equals none of these codes.
     */
    public static final int ASK_NOTHING = 1;
    public static final int ASK_QUANTITY_DIALOG = 2;
    public static final int ASK_PRICE_DIALOG = 3;
    public static final int ASK_MEMBERSHIP_DETAILS = 4;
    public static final int ASK_APPOINTMENT_SERVICE = 5;

    public static final String SELECTED_PRODUCTS = "SELECTED_PRODUCTS";
    public static final String IS_DAY_OPEN = "IS_DAY_OPEN";


    public static final String CATEGORY_RELOAD = "CATEGORY_RELOAD";
    public static final String PRODUCT_RELOAD = "PRODUCT_RELOAD";

    public static final String SHOULD_CLOSE = "SHOULD_CLOSE";
    public static final String SHOW_CLOSE_DIALOG = "SHOW_CLOSE_DIALOG";

    public static final String SELECTED_SERVICE = "SELECTED_SERVICE";

    /**
     * Proforma statuses share the PIST_ prefix: PIST_FULFILLED here and PIST_PENDING in
     * PROFOMA_PENDING. PENDING_STATUS holds PENDING without the prefix, so it never equals the
     * proforma value.
     */
    public static final String PROFORMA_FULL_FILLED = "PIST_FULFILLED";

    /**
     * Order statuses share the ORST_ prefix: ORST_IN_PROGRESS here, and ORST_CANCELLED,
     * ORST_DELIVERED and ORST_PARTIAL_CANCELLED further down. DELIVERED_STATUS holds DELIVERED
     * without the prefix, so it never equals DELIVER_STATUS.
     */
    public static final String INPROGRESS_STATUS = "ORST_IN_PROGRESS";

    /**
     * serialNumber is shared with PREFS_SERIAL_NO.
     */
    public static final String SERIAL_NUMBER = "serialNumber";

    public static final String SELECTED_COMBO_PRODUCT_LIST = "SELECTED_COMBO_PRODUCT_LIST";

    /**
     * The code and the label differ only in separators: replacing each underscore in NO_EXTRA_TIME
     * with a space gives NO_EXTRA_TIME_TEXT.
     */
    public static final String NO_EXTRA_TIME = "NO_EXTRA_TIME";
    public static final String NO_EXTRA_TIME_TEXT = "NO EXTRA TIME";

    public static final String KEY_CREDIT_INVOICE = "CREDIT_INVOICE";

    public static final String KEY_CREDIT_INVOICE_AMOUNT = "CREDIT_INVOICE_AMOUNT";

    public static final String KEY_CHARGE = "CHARGES";

    public static final String KEY_PROFORMA_DETAILS = "PROFORMA_DETAILS";
    public static final String KEY_PROFORMA = "PROFORMA";


    /**
     * This lower snake_case key is separate from MANAGE_DAY_BATCHES in
     * PERMISSION_MANAGE_DAY_BATCHES.
     */
    public static final String MANAGE_STORE_DAY_AND_BATCH = "manage_store_day_and_batch";

    public static final String PRODUCT_SET = "PRODUCT_SET";
    public static final String APK_VERSION = "apkVersion";
    public static final String APK_NAME = "apkName";

    public static final String PRODUCT_COUNT = "product_count";
    public static final String VARIENT_LIST = "varient_list";

    public static final String PREF_REMOVE_TAXES_ON_BILL = "removeTaxesOnBill";

    /**
     * storeList is also the value of DB_TABLE_STORE_LIST, so this key and that table name are the
     * same text.
     */
    public static final String STORE_LIST = "storeList";
    public static final String WARE_LIST = "wareList";

    public static final String KEY_CHAIN_INFO = "CHAIN_INFO";
    public static final String KEY_MANAGE_CHAIN_INFO = "MANAGE_CHAIN_INFO";

    public static final String KEY_IMAGE_DELETED = "IMAGE_DELETED";

    /**
     * Both accounting keys share the enableAccounting stem, but the second ends in Moddule, so
     * they are distinct. PREF_CASH_DECLARATION holds cashDeclaration, which is not
     * CASH_DECLARATION's Cash_Declaration.
     */
    public static final String PREF_ENABLE_ACCOUNTING = "enableAccounting";
    public static final String PREF_ENABLE_ACCOUNTING_Module = "enableAccountingModdule";
    public static final String PREF_CASH_DECLARATION = "cashDeclaration";


    public static final String KEY_LOGIN_RESPONSE = "loginResponse";

    public static final String PREF_QB_E_STORE = "qb_e_store";
    /**
     * The value is estore_ur. Lookups must use that exact text.
     */
    public static final String PREF_E_STORE_URL = "estore_ur";
    public static final String PREF_URBAN_PIPER_STATUS = "urban_piper_status";

    public static final String PREF_QB_ONLINE_ORDER_STATUS = "qb_online_order_status";

    public static final String TERM_N_CONDITION_URL = "https://vendor.example/termsAndServices";
    public static final String TERM_N_CONDITION_URL_E_STORE = "https://shop.vendor.example/support/terms.html";
    public static final String PRIVACY_POLICY_URL = "https://vendor.example/privacyPolicy";
    public static final String PRIVACY_POLICY_URL_E_STORE = "https://shop.vendor.example/support/privacy.html";

    public static final String PREF_PINELAB_CLIENT_ID = "pinelabsclientid";

    public static final String PREF_ONLINE_BILLING_ONLY = "enableOnlineBillingOnly";

    /**
     * Uri.parse on this text gives the content scheme and an authority equal to AUTHORITY, with no
     * path segment.
     */
    public static final String URL = "content://com.ixvefen.application.mpos.QBContentProvider";
    /**
     * pref_disbaledefaultprinter differs from disableDifaultPrinter in DISABLE_DEFAULT_PRINTER, so
     * the two flags are stored independently.
     */
    public static final String PREF_STOCK_AUDIT = "pref_stock_audit";
    public static final String PREF_DISABLE_PRINTER = "pref_disbaledefaultprinter";
    public static final String PREF_EXCESS_GRN = "pref_excess_GRN";


    public static final String KEY_IS_EDIT_MODE = "IS_EDIT_MODE";
    /**
     * Same text as IS_DUPLICATE, while IS_EDIT_MODE on the line above has no such twin.
     */
    public static final String KEY_IS_DUPLICATE = "IS_DUPLICATE";

    public static final String KEY_MERCHANT_ID = "pineLabsMerchantID";
    public static final String KEY_STORE_POST_CODE = "pineLabsPostCode";
    public static final String KEY_SECURITY_TOKEN = "pineLabsSecurityToken";
    public static final String KEY_ROLE = "role";
    /**
     * deviceID is also the value of DB_ID_DEVICE and DEVICE_ID.
     */
    public static final String PREFS_DEVICE_ID = "deviceID";
    public static final String KEY_SHOW_PRODUCT_HSNCODE = "showProductHsnSacCode";
    public static final String KEY_SHOW_SKU_CODE = "showProductSKU";
    public static final String KEY_SHOW_PRODUCT_BARCODE = "showProductBarcode";
    public static final String KEY_SHOW_RECEIPT_HEADING = "receiptHeading";
    public static final String KEY_PRINT_ESTORE_URL = "printeStoreUrl";

    public static final String KEY_SHOW_IMEI_NUMBER = "printImeiNumber";
    public static final String KEY_SHOW_PRODUCT_GROUP_BARCODE = "printGroupBarcode";

    public static final String KEY_SHOW_SERIAL_NUMBER = "printSerialNumber";

    public static final String KEY_IS_SING_UP = "is_sign_up";


    /**
     * The receipt flags mix show and print prefixes in their values (showBarcode,
     * printBarcodeInBottom, printLogoInBottom, printSerialNumber), so a key's text cannot be
     * predicted from its identifier.
     */
    public static final String KEY_SHOW_BARCODE = "showBarcode";
    public static final String KEY_DUPLICATE_INVOICE_LABEL = "duplicateInvoiceLabel";
    public static final String KEY_TAX_NUMBER_Label = "taxNumberLabel";
    public static final String KEY_SHOW_COMAPNY_ADDRESS = "showCompanyAddress";
    public static final String KEY_SHOW_BRAND_NAME = "showBrandName";
    public static final String KEY_SHOW_STORE_NAME = "showStoreName";
    public static final String KEY_SHOW_STORE_ADDRESS = "showStoreAddress";
    public static final String KEY_SHOW_COMPANY_NAME = "showCompanyName";
    public static final String KEY_SHOW_SHIPPING_ADDRESS = "showCustomerShippingAddress";
    public static final String KEY_SHOW_TAX_SUMMARY = "showTaxSummary";
    public static final String KEY_SHOW_CIN_NUMBER = "showCinNumber";
    public static final String KEY_SHOW_GST_NUMBER = "showGSTNumber";
    public static final String KEY_SHOW_TIN_NUMBER = "showTinNumber";
    /**
     * showMRP and showTotalMRPSaving, in KEY_SHOW_MRP_SAVING, are independent flags, and neither
     * implies the other.
     */
    public static final String KEY_SHOW_MRP = "showMRP";
    public static final String KEY_SHOW_ITEM_TAXES = "showProductWiseTaxes";
    public static final String KEY_PRINT_TAX_INFO_ON_BILL = "printTaxInfoOnBill";
    public static final String KEY_SHOW_ITEM_PRICE_INCLUDES_TAXES = "showItemPriceIncludesTaxes";

    public static final String KEY_SHOW_MRP_SAVING = "showTotalMRPSaving";
    public static final String KEY_SHOW_SUBTOTAL = "showSubTotal";
    public static final String KEY_PRINT_COMBO_PRODUCT_PRICE = "printComboProductPrice";

    public static final String KEY_SHOW_PRINT_TIME = "showPrintTime";
    public static final String KEY_SHOW_QRCODE_IN_BOTTOM = "printQrcodeInBottom";

    /**
     * USER_NAME equals FIELD_USER_NAME, and USER_ID equals FIELD_USER_ID and DB_ID_USER.
     */
    public static final String USER_NAME = "userName";
    public static final String USER_ID = "userID";
    public static final String KEY_SHOW_BILLING_USER = "showBillingUser";
    public static final String KEY_SHOW_CHANGE_AMOUNT = "showChangeAmount";
    /**
     * The values of these two flags share the show prefix of the KEY_SHOW_ group, even though the
     * identifiers lack the KEY_ prefix.
     */
    public static final String SHOW_TENDER_AMOUNT = "showTenderAmount";

    public static final String SHOW_TAXABLE_AMOUNT_ON_BILL = "showTaxableAmountOnBill";
    public static final String KEY_SHOW_LOGO_IN_BOTTOM = "printLogoInBottom";
    public static final String KEY_SHOW_IMAGE = "showImage";
    public static final String KEY_SHOW_ORDER_TYPE = "showOrderType";


    public static final String KEY_SHOW_BILLING_ADDRESS = "showCustomerBillingAddress";


    public static final String KEY_SHOW_CONTACT_INFO = "showContactInfo";
    public static final String KEY_SHOW_BARCODE_IN_BOTTOM = "printBarcodeInBottom";
    public static final String SHOW_PREVIOUS_DAY_SALES_SUMMARY_ONLY = "SHOW_PREVIOUS_DAY_SALES_SUMMARY_ONLY";
    /**
     * reportsModule is one letter longer than PREF_REPORT_MODULE's reportModule, so the two keys
     * are distinct.
     */
    public static final String REPORTS_MODULE = "reportsModule";

    public static final String VALIDATION_USER = "validationUser";
    public static final String SEARCH_CUSTOMER_ONLINE = "addCustomerOnline";

    /**
     * GROCERY equals INDUSTRY_GROCERY, so either constant matches the same industry text.
     */
    public static final String RETAIL = "RETAIL";
    public static final String GROCERY = "GROCERY";
    public static final String INDUSTRY_ELECTRONIC = "ELECTRONIC";

    public static final String PRODUCT_LIST = "PRODUCT_LIST";

    public static final String INDUSTRY_GROCERY = "GROCERY";
    public static final String INDUSTRY_SPA = "SPA_AND_SALON";

    public static final String FIELD_READ_STATUS = "readStatus";

    /**
     * A short label, distinct from the code PIECE in SOLD_BY_PIECE.
     */
    public static final String PIECE_TEXT = "pcs";

    public static final String INDIVIDUAL_USER = "INDIVIDUAL";
    public static final String COMPANY_USER = "COMPANY";

    public static final String BUNDLE = "BUNDLE";

    public static final String SUPPORT_MODULE = "supportModule";

    public static final String FIELD_ANNIVERSARY_SMS_TEXT = "anniversaryText";

    public static final String FIELD_BIRTHDAY_SMS_TEXT = "birthdayText";
    public static final String FIELD_REGISTRATION_SMS_TEXT = "registrationText";

    public static final String FIELD_ASSIGN_ID = "assignID";

    //Shift management feature
    public static final String SHIFT_MANAGEMENT_SETTING = "shiftManagementSetting";


    /**
     * These are int resource identifiers from R, not ARGB color values. ContextCompat.getColor or
     * Resources.getColor turns one into a drawable color. CANCELLED_COLOR and NO_SHOW_COLOR use
     * the same resource, so those two states draw alike.
     */
    public static final int CANCELLED_COLOR = R.color.appointment_cancelled;

    public static final int CHECK_IN_COLOR = R.color.appointment_check_in;
    public static final int NO_SHOW_COLOR = R.color.appointment_cancelled;
    /**
     * An int resource id. The string status COMPLETED lives in APPOINTMENT_COMPLETED, so comparing
     * this field with a status string is a type error.
     */
    public static final int COMPLETED = R.color.appointment_completed;
    public static final int CONFIRMED_COLOR = R.color.appointment_confirmed;


    /**
     * The value of APPOINTMENT_CHECK_IN is CHECKED_IN, not CHECK_IN. APPOINTMENT_CANCELLED holds
     * CANCELLED, which differs from the label Cancelled in CANCELLED and the order status in
     * CANCELLED_STATUS.
     */
    public static final String APPOINTMENT_CONFIRMED = "CONFIRMED";
    public static final String APPOINTMENT_CANCELLED = "CANCELLED";
    public static final String APPOINTMENT_NO_SHOW = "NO_SHOW";
    public static final String APPOINTMENT_COMPLETED = "COMPLETED";
    public static final String APPOINTMENT_CHECK_IN = "CHECKED_IN";
    /**
     * SINGLE is also held by SINGLE further down, so the two constants match the same text.
     */
    public static final String APPOINTMENT_SINGLE = "SINGLE";
    public static final String APPOINTMENT_REPEAT = "REPEAT";
    public static final String APPOINTMENT_SERVICE_LIST = "APPOINTMENT_SERVICE_LIST";

    //common key values
    public static final String ARG_ACTION = "ARG_ACTION";
    /**
     * ORDER collides with KEY_ORDER, REMARKS_ORDER and STR_ORDER_LEVEL_DISCOUNT. A bundle using
     * this as a key overwrites any value stored under the others.
     */
    public static final String ARG_ORDER = "ORDER";
    public static final String ARG_COMBO_PRODUCT_ITEM = "ARG_COMBO_PRODUCT_ITEM";
    public static final String ACCESS_ALL_LOCATION_STOCK_LEVEL = "ACCESS_ALL_LOCATION_STOCK_LEVEL";

    /**
     * isSplitTable is a key, while SPLIT_TABLE and MERGE_TABLE further down are separate action
     * strings.
     */
    public static final String FIELD_IS_SPLIT_TABLE = "isSplitTable";
    public static final String CHANGE_TABLE = "CHANGE_TABLE";
    public static final String EDIT_TABLE = "EDIT_TABLE";
    public static final String REFRESH_APPOINTMENT = "REFRESH_APPOINTMENT";
    public static final String IS_EDIT = "IS_EDIT";


    public static final String SELECTED_MODIFIERS = "SELECTED_MODIFIERS";

    public static final String DB_TRANSACTION_ACTIVITY = "transactionActivity";


    public static final String FIELD_REMARK_TYPE_VAL = "remarkTypeVal";

    /**
     * storeID is also held by DB_ID_STORE, FIELD_STORE_ID and STORE_ID, so all four address one
     * key.
     */
    public static final String KEY_STORE_ID = "storeID";

    public static final String LEG_ID = "legID";

    /**
     * These are not final. orderId ends in lower-case d, unlike orderID in DB_ID_ORDER, so the two
     * match only under equalsIgnoreCase.
     */
    public static String ADVANCE_SEARCH_BY_DATE = "date";
    public static String ADVANCE_SEARCH_BY_ORDERID = "orderId";
    public static String ADVANCE_SEARCH_BY_PHONE = "customerPhone";

    public static final String KEY_EASY_REWARDZ_PAGE_OPENING_FROM = "KEY_EASY_REWARDZ_PAGE_OPENING_FROM";


    public static final String KEY_CUSTOMER_GROUP = "CUSTOMER_GROUP";


    public static final String RESERVATION = "RESERVATION";

    public static final String KEY_IS_ONLINE_ORDER = "IS_ONLINE_ORDER";

    public static final String SHOW_ONLY_POSDATE_ORDERS = "SHOW_ONLY_POSDATE_ORDERS";


    public static final String COMBO_POSITION = "COMBO_POSITION";

    public static final String VIEW_EMPLOYEE_SALES = "VIEW_EMPLOYEE_SALES";
    public static final String MANAGE_CASH_DECLARATION = "MANAGE_CASH_DECLARATION";
    public static final String VIEW_CASH_DECLARATION = "VIEW_CASH_DECLARATION";
    /**
     * Upper snake_case, separate from KEY_ALLOW_MANUAL_STOCK_IN's allowManualStockIn.
     */
    public static final String ENABLE_MANUAL_STOCK_IN = "ENABLE_MANUAL_STOCK_IN";
    public static final String ENABLE_STOCK_IN_THROUGH_TRANSFER_ONLY = "ENABLE_STOCK_IN_THROUGH_TRANSFER_ONLY";
    public static final String ENABLE_EMPTY_TABLE = "ENABLE_EMPTY_TABLE";

    public static final String ENABLE_AUDIT_BILL = "ENABLE_AUDIT_BILL";
    public static final String ENABLE_MANUAL_UPI_CAPTURE = "ENABLE_MANUAL_UPI_CAPTURE";
    public static final String ENABLE_SEND_DSR_APP = "ENABLE_SEND_DSR_APP";
    public static final String ENABLE_MULTIPLE_REPLICATION_OF_ORDERS = "ENABLE_MULTIPLE_REPLICATION_OF_ORDERS";
    /**
     * ORDER is a prefix of ORDER_CANCEL and a suffix of PURCHASE_ORDER, so a contains check for it
     * matches three remark kinds. Only equals isolates one.
     */
    public static final String REMARKS_ORDER = "ORDER";
    public static final String REMARKS_NOCHARGE = "NO_CHARGE";
    public static final String REMARKS_ORDER_CANCEL = "ORDER_CANCEL";
    public static final String REMARKS_PURCHASE_ORDER = "PURCHASE_ORDER";
    public static final String REMARKS_STOCK_OUT = "STOCK_OUT";
    public static final String REMARKS_STOCK_IN = "STOCK_IN";
    public static final String REMARKS_STOCK_VARIANCE = "STOCK_VARIANCE";

    public static final String PREF_HIDE_STOCK_LEVEL = "hideStockLevel";


    /**
     * The identifier and the value differ: the extra is stored under IS_COMING_FROM_APPOINTMENT.
     */
    public static final String COMMING_FROM_APPOINTMENT = "IS_COMING_FROM_APPOINTMENT";

    //  Setting module
    public static String FIELD_PRODUCT_NAME_HEADING = "productNameHeading";

    /**
     * Non-final like the other setting keys in this block, so an assignment here changes what
     * every later reader sees.
     */
    public static String FIELD_QTY_HEADING = "qtyHeading";

    public static String FIELD_PRINT_IRN_QR = "printIRNQRCode";


    /**
     * itemQuantity is a different key from quantity in FIELD_COMBO_GROUP_PRODUCT_QUANTITY, even
     * though both identifiers concern combo-group products.
     */
    public static final String COMBO_GROUP_PRODUCT_QTY = "itemQuantity";
    public static final String COMBO_GROUP_PRODUCT_IS_DEFAULT = "isDefault";


    public static final String FIELD_IS_UN_EDITABLE = "isUneditable";
    public static final String VOLUME_CHANGED = "VOLUME_CHANGED";

    public static final String FIELD_IS_VOUCHER_ENABLED = "isVoucherEnabled";

    public static final String STOCK_ATTRIBUTE_NAME = "name";
    public static final String STOCK_ATTRIBUTE_IDS = "stockAttributeIDs";

    /**
     * No Product, No Color and No Size are display labels with spaces and title case, and they
     * match only that exact text.
     */
    public static final String NO_PRODUCT = "No Product";

    public static final String BATCH_OPEN_TENDER_AMOUNT = "batchOpenTenderAmount";
    public static final String BATCH_CLOSE_TENDER_AMOUNT = "batchCloseTenderAmount";
    public static final String BATCH_SALES = "batchSales";
    public static final String BATCH_VARIANCE = "batchVariance";
    public static final String BATCH_VARIANCE_REMARK = "batchVarianceRemarks";
    /**
     * Printer columns. The description column shares its text with DB_DESCRIPTION.
     */
    public static final String DB_MAC_ADDRESS = "macAddress";
    public static final String DB_IP_ADDRESS = "ipAddress";
    public static final String DB_PRINT_SIZE = "printSize";
    public static final String DB_PRINTER_TYPE = "printerType";
    public static final String DB_PRINTER_MODEL = "printerModel";
    public static final String DB_PRINTER_DESCRIPTION = "description";
    public static final String DB_IS_NOCHARGE = "isNocharge";
    public static final String DB_CONNECTION_TYPE = "connectionType";

    public static final String DB_IS_CUSTOMER = "isCustomer";
    /**
     * The value is availabeBalace. Lookups must use that exact text.
     */
    public static final String FIELD_AVAILABLE_BALANCE = "availabeBalace";
    public static final String DB_LAST_TRANSACTION_ID = "lastTransactionID";
    /**
     * Shares its text with TRANSACTION_TYPE.
     */
    public static final String DB_TRANSACTION_TYPE = "transactionType";
    public static final String DB_TRANSACTION_REMARKS = "transactionRemarks";
    public static final String DB_DEVICE_STATUS = "isDeviceSynced";
    public static final String DB_DEVICE_ASSIGNED = "isAssign";


    /**
     * These default names contain spaces and mixed case, as in Default room with a lower-case r.
     * They are matched as written.
     */
    public static final String DEFAULT_SERVICE_GRP = "Default Service Group";
    public static final String DEFAULT_ROOM = "Default room";
    public static final String DEFAULT_CAT = "Default Category";


    public static final String ACTIVITY_CLOSE = "activity_close";
    public static final String MESSAGE = "message";

    public static final String  MINUTES="min";
    public static final String MANUFACTURER = "manufacturer";

    public static final String FILED_MANUFACTUTREDID = "manufacturerID";
    public static final String FILED_MANUFACTUTRED_NAME = "manufacturerName";

    public static final String OTHER = "Other";
    /**
     * Non-final like the other receipt-heading keys in this block, so code can reassign them at
     * run time.
     */
    public static String FILED_PRINT_ORDER_ID_BARCODE = "printOrderIDBarcode";

    public static String FIELD_PRICE_HEADING = "priceHeading";
    public static String FIELD_ORDER_ID_LABEL = "orderIDLabel";
    public static String FIELD_PRINT_WEIGHT_PRODUCTS_QTY = "printWeightInProductsQty";

    /**
     * Display text with spaces and mixed case. Takeaway is one word while the other two have two,
     * so each must be matched exactly.
     */
    public static final String ORDER_TYPE_DINE_IN = "Dine In";
    public static final String ORDER_TYPE_TAKE_AWAY = "Takeaway";
    public static final String ORDER_TYPE_HOME_DELIVERY = "Home Delivery";

    /**
     * variantTempID is a different key from productTempID, tempID and categoryTempID.
     */
    public static final String FIELD_VARIANT_TEMP_ID = "variantTempID";
    public static final String FIELD_VARIANT_MEMBERSHIP_ID = "membershipVariantID";


    public static final String VIEW_STOCK_MOVEMENT = "VIEW_STOCK_MOVEMENT";

    public static final String NONE = "NONE";
    public static final String CONTACT_LENSES = "Contact Lenses";
    public static final String SPECTACLES = "Spectacles";
    public static final String OPTICIAN = "OPTICIANS";

    public static final String REMARK_TYPE_VALUE = "remarkTypeVal";

    public static final String MEMBERSHIP = "MEMBERSHIP";
    public static final String VOUCHER = "VOUCHER";

    public static final String CHECK_STORE = "checkStore";

    public static final String FIELD_SERVICE_AVILABLE_FOR = "availableFor";


    /**
     * Ends in Moddule, matching the pattern of PREF_ENABLE_ACCOUNTING_Module. Lookups use this
     * exact text.
     */
    public static final String PREF_ENABLE_PINELABS_PAYMENT_Module = "enablePineLabsPaymentModdule";
    public static final String PREF_PINELABS_ACCEPT_PAYMENTS_MODULE = "acceptPayments";
    public static final String PREF_PINELABS_SETTLE_BATCH_MODULE = "settleBatch";

    /**
     * These hold the same texts as DB_ID_TENDER_AMOUNT, DB_ID_TENDER_AMOUNT_CURRENCY and
     * DB_ID_TENDER_AMOUNT_CURRENCY_CF, so either family reads the same values.
     */
    public static final String FIELD_TENDERED_AMOUNT = "tenderedAmount";
    public static final String FIELD_TENDERED_AMOUNT_CURRENCY = "tenderedAmountCurrency";
    public static final String FIELD_TENDERED_CURRENCY_CONVERSION_FACTOR = "tenderedAmountCurrencyCF";


    public static final String FIELD_IS_MERGED = "isMerged";

    public static final String FIELD_SESSION_ID = "sessionID";
    public static final String FIELD_CHANGE_AMOUNT_CURRENCY = "changeAmountCurrency";
    public static final String FIELD_CHANGE_AMOUNT = "changeAmount";
    public static final String FIELD_MRP = "MRP";

    public static final String FIELD_CURRENCY = "currency";

    /**
     * The currency codes here equal the base and target code columns among the non-final currency
     * validator constants.
     */
    public static final String FIELD_BASE_CURRENCY_CODE = "baseCurrencyCode";
    public static final String FIELD_CURRENCY_CODE = "currencyCode";
    public static final String FIELD_CURRENCY_NAME = "currencyName";

    public static final String FIELD_IS_SLOTTED = "isSlotted";
    public static final String FIELD_MINIMUM_AMOUNT = "minimumAmount";
    public static final String FIELD_DISCOUNT_ID = "discountID";
    public static final String CREATION_TIME = "creationTime";
    public static final String FIELD_DISCOUNT_TYPE = "discountType";

    public static final String SETTINGS_MODULE = "settingsModule";
    public static final String BILLING_MODULE = "billingModule";
    public static final String REMARKS = "remarks";

    public static final String EVERYONE = "EVERYONE";

    /**
     * These codes follow no shared case convention: some are upper case, some lower, some mixed,
     * some snake_case. Changing the case of a value before comparing would stop it from matching
     * its constant.
     */
    public static final String AURANGABAD_MUNICIPAL = "AUM";
    public static final String RADIUS_MUNICIPAL = "Radius";
    public static final String PUNJAB_MUNICIPAL = "punjab";
    public static final String TIRUPATI_MUNICIPAL = "tirupati";
    public static final String UP_MUNICIPAL = "UP_AGRICULTURE";
    public static final String TAMIL_NADU_MUNICIPAL = "tamil_nadu";

    public static final String UPPCL = "uppcl";


    public static final String CHOOSE_DIALOG = "CHOOSE_DIALOG";


    /**
     * Both values end with a space. Trimming text before comparing with these makes equals fail.
     */
    public static final String SORT_ALPHABETICAL_A_TO_Z = "Alphabetical A to Z ";
    public static final String SORT_ALPHABETICAL_Z_TO_A = "Alphabetical Z to A ";

    public static final String OPERATION = "operation";
    public static final String OPERATION_PRODUCT_PRICE = "productPrice";

    public static final String DEVICE_ID = "deviceID";

    public static final String ACCEPT = "Accept";
    public static final String ACCEPTED = "Accepted";
    public static final String ACKNOWLEDGE = "Acknowledged";
    public static final String ADD_CUSTOM_ITEM = "Add Custom Item";
    public static final String ADD_ITEMS = "ADD ITEMS";
    /**
     * ALL is the code, while All Items is the label. ALL_CATEGORY_TEXT and ALL_ITEMS hold
     * identical text.
     */
    public static final String ALL_CATEGORY = "ALL";
    public static final String ALL_CATEGORY_TEXT = "All Items";
    public static final String ALL_COMBOS = "All Combos";
    public static final String ALL_ITEMS = "All Items";
    public static final String ALL_MEMBERSHIPS = "All Memberships";
    public static final String ALL_PRODUCTS = "All Products";
    public static final String ALL_SERVICES = "All Services";
    public static final String ALL_STAFF = "All Staff";
    public static final String ASSIGN_MODIFIERS = "ASSIGN_MODIFIERS";
    public static final String ASSIGN_PRODUCTS_FILTER = "ASSIGN_PRODUCTS_FILTER";
    public static final String ASSIGN_PRODUCT_SET_DELETE = "ASSIGN_PRODUCT_SET_DELETE";
    public static final String ASSIGN_PRODUCT_SET_EDIT = "ASSIGN_PRODUCT_SET_EDIT";
    public static final String ASSIGN_PRODUCT_SET_NEW = "ASSIGN_PRODUCT_SET_NEW";
    public static final String BSES = "BSES";
    public static final String CANCELLED = "Cancelled";
    public static final String CANCELLED_STATUS = "ORST_CANCELLED";
    public static final String CART_ITEMS = "CART_ITEMS";
    public static final String CART_ITEM_LIST = "CART_ITEM_LIST";
    public static final String CHECKOUT = "CHECKOUT";
    public static final String CLEAR_ORDER = "CLEAR_ORDER";
    public static final String COMBO = "COMBO";
    public static final String CONNECTED = "CONNECTED";
    public static final String CONNECT_PRINTER = "CONNECT_PRINTER";
    public static final String CREATE_NEW_COLOR = "Create New Color";
    public static final String CREATE_NEW_SIZE = "Create New Size";
    public static final String CUSTOMERS_MODULE = "customersModule";
    public static final String CUSTOMER_AADHAAR_NUMBER = "aadhaarNumber";
    public static final String CUSTOMER_QR_CAPTURE = "customer_qr_capture";
    public static final String DATE_TIME = "dateTime";
    public static final String DB_FLIGHT_NO = "flightNo";
    public static final String DB_ID_ACCOUNT = "accountID";
    public static final String DB_ID_ADDITIONAL_CHARGE = "additionalChargeID";
    public static final String DB_ID_CARD_EXPIRY = "expDate";
    public static final String DB_ID_CARD_HOLDER_NAME = "cardHolderName";
    public static final String DB_ID_CARD_TYPE = "cardType";
    public static final String DB_ID_DAYS_CLOSING_TIME_LOCAL = "closingTimeLocal";
    public static final String DB_ID_DAYS_CLOSING_USER = "closingUser";
    public static final String DB_ID_DAYS_OPENING_TIME_LOCAL = "openingTimeLocal";
    public static final String DB_ID_DAYS_OPENING_USER = "openingUser";
    public static final String DB_ID_DAYS_REVERTING_TIME_LOCAL = "revertingTimeLocal";
    public static final String DB_ID_DAYS_REVERTING_USER = "revertingUser";
    /**
     * globalTypeID and type are separate columns, and typeID in DB_ID_GLOBAL_TYPE is a third key.
     */
    public static final String DB_ID_GLOBAL_TYPE_ID = "globalTypeID";
    public static final String DB_ID_GLOBAL_TYPE_NAME = "type";
    public static final String DB_ID_ISIGST = "isIGST";
    public static final String DB_ID_LOCATION = "locationID";
    public static final String DB_ID_LOG = "logID";
    public static final String DB_ID_ORDER_ROUNDING = "rounding";
    public static final String DB_ID_PAYMENT_SUB_ID = "paymentSubID";
    public static final String DB_ID_PAYMENT_TERMINAL = "paymentTerminal";
    public static final String DB_ID_PAYMENT_TYPE = "paymentType";
    public static final String DB_ID_PAYMENT_TYPE_KEY = "key";
    public static final String DB_ID_PERMISSION = "permissionID";
    public static final String DB_ID_REQUISITION_ID = "requisitionID";
    public static final String DB_ID_STORE = "storeID";
    public static final String DB_ID_SUB_CATEGORY = "subCategoryID";
    public static final String DB_ID_TAX = "taxID";
    public static final String DB_ID_TRANSACTION = "transactionID";
    public static final String DB_ID_WAREHOUSE = "warehouseID";
    public static final String DB_IMAGE_LOCATIOON = "imageLocation";
    public static final String DB_IS_ASSIGNED_TO_STORE = "isAssignedToStore";
    /**
     * Holds Status with a capital S. SQLite treats that as the same column name as status, but
     * JSON and bundle keys do not.
     */
    public static final String DB_ORDER_STATUS = "Status";
    public static final String DB_PARTY_NAME = "partyName";
    public static final String DB_SHOW_STORE_ON_DELIVERY_PLATFORM = "showStoreOnDeliveryPlatform";
    public static final String DB_TABLE_BATCH_PRODUCT_DETAILS = "batchProductsDetails";
    public static final String DB_TABLE_BATCH_SUMMARY = "batchSummary";
    public static final String DB_TABLE_BRAND = "brand";
    public static final String DB_TABLE_COLOR = "colours";
    public static final String DB_TABLE_CURRENCY_CONVERSION = "currencyConversions";
    public static final String DB_TABLE_CURRENCY_VALIDATOR = "currencyValidator";
    /**
     * This table name is not final. An assignment here changes the table that every later query
     * built from it addresses.
     */
    public static String DB_TABLE_CUSTOMER_ADDRESS = "customerAddress";
    public static final String DB_TABLE_PLADA_DETAILS = "pladaDetails";
    public static final String DB_TABLE_PRODUCT_UPDATE = "products_info_update";
    public static final String DB_TABLE_PRODUCT_VARIANT_UPDATE = "products_variant_update";
    public static final String DB_TABLE_SIZE = "sizes";
    public static final String DB_TABLE_STORE_TAXES = "taxes";
    public static final String DB_TAX_NAME = "taxName";
    public static final String DB_TAX_NAME_ON_BILL = "nameOnBill";
    public static final String DB_TAX_PARENT_ID = "parentTaxID";
    public static final String DB_TAX_TEMP_ID = "taxTempID";
    public static final String DB_TRIP_ID = "tripID";
    public static final String DB_TRIP_LEG_HASH = "tripLegIDHash";
    public static final String DB__TAX_PERCENTAGE = "taxPercentage";
    public static final String DEFAULT_VALIDATION_UNIT = "DAYS";
    public static final String DELHI = "Delhi";
    /**
     * DELIVERED lacks the ORST_ prefix of DELIVER_STATUS on the next line, so the two values never
     * compare equal.
     */
    public static final String DELIVERED_STATUS = "DELIVERED";
    public static final String DELIVER_STATUS = "ORST_DELIVERED";
    public static final String DEVICE_WATCHDATA_NEW = "szzcs Z91";
    /**
     * disableAutomaticPrint is a separate key from DB_IS_AUTOMATIC_PRINT's isAutomaticPrint. Each
     * is stored on its own.
     */
    public static final String DISABLE_AUTOMATIC_PRINT = "disableAutomaticPrint";
    public static final String DISABLE_DEFAULT_PRINTER = "disableDifaultPrinter";
    public static final String DISABLE_DELETE_HOLD_ORDER = "DISABLE_DELETE_HOLD_ORDER";
    public static final String DISPATCHED = "Dispatched";
    public static final String DYANAMIC_QR = "Dyanamic QR";
    public static final String EASY_REWARD_SETTING = "enableEasyRewardz";
    public static final String ESSAE_PRINTER = "rockchip rk3288";
    /**
     * FEMALE contains MALE, so contains("MALE") or endsWith("MALE") is true for both gender
     * values. Only equals distinguishes them.
     */
    public static final String FEMALE = "FEMALE";
    public static final String FIELD_ACTIONS = "actions";
    public static final String FIELD_ALLOW_DYNAMIC_PRICING = "allowDynamicPricing";
    public static final String FIELD_AMOUNT_DUE = "amountDue";
    public static final String FIELD_APPLY_DISC_TO_PRODUCT_LIST = "applyDiscToTargetProductList";
    public static final String FIELD_APPLY_ON_ONLINE_ORRDRS = "applyOnlyOnOnlineOrders";
    public static final String FIELD_APPOINTMENT = "APPOINTMENT";
    public static final String FIELD_APPOINTMENT_CANCELLATION_REASON = "cancellationReason";
    public static final String FIELD_APPOINTMENT_DURATION = "appointmentDuration";
    public static final String FIELD_APPOINTMENT_DURATION_UNIT = "appointmentDurationUnit";
    /**
     * endTimeLocal equals FIELD_END_TIME_LOCAL, and the start-time key matches
     * FIELD_START_TIME_LOCAL.
     */
    public static final String FIELD_APPOINTMENT_END_TIME_LOCAL = "endTimeLocal";
    public static final String FIELD_APPOINTMENT_ESTIMATED_COST = "estimatedCost";
    public static final String FIELD_APPOINTMENT_ID = "appointmentID";
    public static final String FIELD_APPOINTMENT_IS_REQUESTED = "isRequested";
    public static final String FIELD_APPOINTMENT_LINKED_ORDER_ID = "linkedOrderID";
    public static final String FIELD_APPOINTMENT_REPEAT_COUNT = "repeatCount";
    public static final String FIELD_APPOINTMENT_REPEAT_FREQUENCY = "repeatFrequency";
    public static final String FIELD_APPOINTMENT_SERVICE_COUNT = "serviceCount";
    public static final String FIELD_APPOINTMENT_SERVICE_ID = "serviceID";
    public static final String FIELD_APPOINTMENT_SERVICE_NAME = "serviceName";
    public static final String FIELD_APPOINTMENT_SERVICE_PRICE = "servicePrice";
    public static final String FIELD_APPOINTMENT_STAFF_ID = "staffID";
    public static final String FIELD_APPOINTMENT_START_TIME_LOCAL = "startTimeLocal";
    public static final String FIELD_APPOINTMENT_SUB_ID = "appointmentSubID";
    /**
     * Not final, unlike its neighbours, so it is read from the field each time.
     */
    public static String FIELD_BARCODE_SCAN_OPTION = "showBarcodeScanOption";
    public static final String FIELD_BASE_CURRENCY_NAME = "baseCurrencyName";
    public static final String FIELD_BASE_UNIT = "baseUnit";
    public static final String FIELD_BATCH_EXPIRY_DATE = "expiryDate";
    public static final String FIELD_BATCH_MANUFACTURING_DATE = "manufacturingDate";
    public static final String FIELD_BATCH_VARIANT_ID = "batchVariantID";
    public static final String FIELD_BATCH_VARIANT_NAME = "batchVariantName";
    public static final String FIELD_BUNDLE_ID = "bundleID";
    public static final String FIELD_CALENDER = "SELECTED_TIME";
    public static final String FIELD_CATEGORY_NAME = "SERVICE_CATEGORY_NAME";
    public static final String FIELD_CATEGORY_TEMP_ID = "categoryTempID";
    public static final String FIELD_CHANGE_CURRENCY_CONVERSION_FACTOR = "changeAmountCurrencyCF";
    public static final String FIELD_CHILD_TITLE = "childTitle";
    public static final String FIELD_COLOR_CODE = "colorCode";
    public static final String FIELD_COLOR_DESCRIPTION = "Description";
    public static final String FIELD_COLOR_ID = "colorID";
    public static final String FIELD_COLOR_ITEM = "COLOR_ITEM";
    public static final String FIELD_COLOR_NAME = "colourName";
    public static final String FIELD_COMBO_GROUP = "COMBO_GROUPS";
    public static final String FIELD_COMBO_GROUP_ID = "comboGroupID";
    public static final String FIELD_COMBO_GROUP_NAME = "comboGroupName";
    public static final String FIELD_COMBO_GROUP_PRICE = "price";
    public static final String FIELD_COMBO_GROUP_PRODUCT_QUANTITY = "quantity";
    /**
     * These hold the same text as FIELD_COMBO_GROUP_ID and FIELD_COMBO_PRODUCT_ID, so the
     * product-map constants and the combo constants address one pair of keys.
     */
    public static final String FIELD_COMBO_PRODMAP_GROUP_ID = "comboGroupID";
    public static final String FIELD_COMBO_PRODMAP_PRODUCT_ID = "comboProductID";
    public static final String FIELD_COMBO_PRODUCT_ID = "comboProductID";
    public static final String FIELD_COMPANY_NAME = "companyName";
    public static final String FIELD_CONTACT_NAME = "companyContactPersonName";
    public static final String FIELD_CONTACT_PHONE = "companyContactPersonPhone";
    /**
     * conversionFactor is also held by FIELD_UNIT_CONVERSION_FACTOR.
     */
    public static final String FIELD_CONVERSION_FACTOR = "conversionFactor";
    public static final String FIELD_COST_PRICE = "costPrice";
    public static final String FIELD_CURRENCY_ON_BILL = "currencyOnBill";
    public static final String FIELD_CUSTOMER_ADDRESS1 = "address1";
    public static final String FIELD_CUSTOMER_ADDRESS2 = "address2";
    public static final String FIELD_CUSTOMER_COUNTRY_CODE = "countryCode";
    public static final String FIELD_CUSTOMER_COUNTRY_CODE_COMPANY_PERSON = "countryCodeForCompanyPerson";
    public static final String FIELD_CUSTOMER_EMAIL = "email";
    public static final String FIELD_CUSTOMER_GROUP_IDS = "groupIDs";
    public static final String FIELD_CUSTOMER_NAME = "customerName";
    public static final String FIELD_CUSTOMER_PHONE = "phone";
    /**
     * Id differs from ID in DB_ID only in case, which matters for JSON and bundle keys but not for
     * SQLite column names.
     */
    public static final String FIELD_DB_ID = "Id";
    public static final String FIELD_DISCOUNT_LEVEL = "discountLevel";
    public static final String FIELD_DISCOUNT_PRODUCT_LIST_ID = "discountProductListID";
    public static final String FIELD_DISCOUNT_PRODUCT_NUM = "discountProductNum";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_ENABLE_DYNAMIC_QR = "enableDynamicQRCode";
    public static final String FIELD_ENABLE_LOW_STOCK_ALERT_PRODUCT = "enableLowStockAlertProduct";
    public static final String FIELD_ENABLE_PRODUCT_GROUP = "enableProductGroup";
    public static final String FIELD_END_DATE_LOCAL = "endDateLocal";
    public static final String FIELD_END_DATE_UTC = "endDateUTC";
    public static final String FIELD_END_TIME_LOCAL = "endTimeLocal";
    public static final String FIELD_FLOOR = "floor";
    public static final String FIELD_FLOOR_CREATED_BY = "createdBy";
    public static final String FIELD_FLOOR_CREATION_TIME_LOCAL = "creationTimeLocal";
    public static final String FIELD_FLOOR_CREATION_TIME_UTC = "creationTimeUTC";
    public static final String FIELD_FLOOR_NAME = "floorName";
    public static final String FIELD_FLOOR_STATUS = "floorStatus";
    public static final String FIELD_GENDER = "gender";
    public static final String FIELD_INVENTORY = "inventory";
    public static final String FIELD_INVENTORYBEHAVIOURINSALE = "inventoryBehaviourOnSales";
    public static final String FIELD_INVENTORY_AMOUNT = "inventoryAmount";
    public static final String FIELD_INVOICE_CREATION_DATE = "invoiceCreationDate";
    public static final String FIELD_INVOICE_DUE_DATE = "invoiceDueDate";
    public static final String FIELD_INVOICE_PAYMENT_DATE = "invoicePaymentDate";
    public static final String FIELD_INVOICE_PAYMENT_ID = "invoicePaymentID";
    public static final String FIELD_IS_APPLIED_TO_BASE_PRODUCT_ONLY = "isAppliedToBaseProductOnly";
    public static final String FIELD_IS_AUTO_APPLIED = "isAutoApplied";
    public static final String FIELD_IS_PASSWORD_ENABLED = "isPasswordEnabled";
    public static final String FIELD_IS_PRINCIPAL_UNIT = "isPrincipalUnit";
    public static final String FIELD_IS_PROMOTIONAL_PRODUCT = "isPromotionalProduct";
    public static final String FIELD_IS_SELLABLE_ON_POS = "isSellableOnPOS";
    public static final String FIELD_IS_SHOWN_BEYOND_TIME_LIMIT = "isShownBeyondTimeLimit";
    public static final String FIELD_IS_SYSTEM = "isSystem";
    public static final String FIELD_IS_TAXED = "isTaxed";
    public static final String FIELD_ITEM_POSITION = "ITEM_POSITION";
    public static final String FIELD_MARGIN = "vendorMargin";
    /**
     * The two quantity keys are spelled differently, maxItemSellableQuantity and
     * maxSaleableQuantity, so each must be copied exactly.
     */
    public static final String FIELD_MAX_ITEM_SALEABLE_QTY = "maxItemSellableQuantity";
    /**
     * Non-final and independent of FIELD_MIN_LENGTH. Nothing in these constants ties the two
     * lengths together.
     */
    public static String FIELD_MAX_LENGTH = "maxLength";
    public static final String FIELD_MAX_SALEABLE_QTY = "maxSaleableQuantity";
    public static final String FIELD_MEMBERSHIP_AVAIL_WHILE_PURCHASE = "isAvailWhilePurchase";
    public static final String FIELD_MEMBERSHIP_ID = "membershipID";
    public static final String FIELD_MEMBERSHIP_PURCHASED_ORDER_ID = "purchasedOrderID";
    public static final String FIELD_MEMBERSHIP_PURCHASED_SUB_ORDER_ID = "purchasedOrderSubID";
    public static final String FIELD_MINIMUM_ORDER_AMOUNT_TO_EARN_POINTS = "minimumOrderValueToEarnPoints";
    public static final String FIELD_MINIMUM_ORDER_AMOUNT_TO_REDEEM_POINTS = "minimumOrderValueToRedeemPoints";
    public static final String FIELD_MINIMUM_PRODUCTS_REQUIRED = "minimumProductsRequired";
    public static String FIELD_MIN_LENGTH = "minLength";
    public static final String FIELD_MODIFIER_GROUP_NAME = "modifierGroupName";
    public static final String FIELD_MODIFIER_ISVEG = "isVeg";
    public static final String FIELD_MODIFIER_LIST = "modifiersList";
    public static final String FIELD_MODIFIER_MAXSELECTABLE = "maxSelectable";
    public static final String FIELD_MODIFIER_MINSELECTABLE = "minSelectable";
    public static final String FIELD_MODIFIER_PRODUCT_TYPE = "MODIFIER";
    /**
     * tags is also held by FIELD_PRODUCT_TAG.
     */
    public static final String FIELD_MODIFIER_TAGS = "tags";
    public static final String FIELD_ONLINE_PRICE = "onlinePrice";
    public static final String FIELD_PARTY_TYPE = "partyType";
    public static final String FIELD_PASSPORT_COUNTRY_CODE = "passportCountryCode";
    public static final String FIELD_PASSPORT_EXPIRY = "passportExpiry";
    public static final String FIELD_PASSPORT_NUMBER = "passportNumber";
    public static final String FIELD_PERMISSION_DESCRIPTION = "permissionDescription";
    public static final String FIELD_PERMISSION_NAME = "permissionName";
    public static final String FIELD_PINELABS_KEY = "pineLabsApiKey";
    public static final String FIELD_PI_NUMBER = "PINumber";
    public static final String FIELD_PRICE_CHANGE_AUTHORIZED_USER = "priceChangeAuthorizedUsers";
    public static final String FIELD_PRINT_INVOICE_QR = "printInvoiceQRCode";
    public static final String FIELD_PRODUCT_BARCODE = "barcode";
    public static final String FIELD_PRODUCT_BATCH_ID = "batchID";
    public static final String FIELD_PRODUCT_HSNORSAC_CODE = "HSNOrSACCode";
    public static final String FIELD_PRODUCT_ID = "productID";
    public static final String FIELD_PRODUCT_INITIAL = "initialTitle";
    public static final String FIELD_PRODUCT_INVENTORY_VALUE = "inventoryValue";
    public static final String FIELD_PRODUCT_IS_GOLD_ITEM = "isGoldItem";
    public static final String FIELD_PRODUCT_IS_INVENTRY_MANAGED = "isInventoryManaged";
    public static final String FIELD_PRODUCT_LONG_DESCRIPTION = "longDescription";
    public static final String FIELD_PRODUCT_MEASUREMENT_UNIT = "measurementUnitID";
    public static final String FIELD_PRODUCT_NAME = "productName";
    public static final String FIELD_PRODUCT_PHOTO_LOCATION = "photoLocation";
    public static final String FIELD_PRODUCT_PRICE_INCLUDE_TAXES = "priceIncludesTaxes";
    public static final String FIELD_PRODUCT_SHORT_DESCRIPTION = "shortDescription";
    public static final String FIELD_PRODUCT_SIZE_ID = "sizeID";
    public static final String FIELD_PRODUCT_SIZE_NAME = "sizeName";
    public static final String FIELD_PRODUCT_SOLD_IN = "soldIn";
    public static final String FIELD_PRODUCT_SOLD_IN_VALUE = "soldInValue";
    public static final String FIELD_PRODUCT_STYLE_ID = "styleID";
    public static final String FIELD_PRODUCT_STYLE_NAME = "styleName";
    public static final String FIELD_PRODUCT_TAG = "tags";
    public static final String FIELD_PRODUCT_TAXIDS = "taxIDs";
    public static final String FIELD_PRODUCT_TEMP_ID = "productTempID";
    public static final String FIELD_PRODUCT_TYPE = "productType";
    public static final String FIELD_PRODUCT_VARIANT_ID = "variantID";
    public static final String FIELD_PRODUCT_VARIANT_NAME = "variantName";
    public static final String FIELD_PRODUCT_WEIGHT = "weight";
    public static final String FIELD_PRODUCT_WEIGHT_UNIT = "weightUnit";
    public static final String FIELD_QR_INFO = "qrInfo";
    public static final String FIELD_QUEUE_NUMBER = "queueNumber";
    public static final String FIELD_REDEEM_AMOUNT = "redeemAmount";
    public static final String FIELD_REDEEM_POINTS = "redeemPoints";
    public static final String FIELD_ROOM = "room";
    public static final String FIELD_ROOM_NAME = "roomName";
    /**
     * size is a short generic key that other payloads may also use. Lookups match the exact text.
     */
    public static final String FIELD_ROOM_SIZE = "size";
    public static final String FIELD_ROOM_XPOSITION = "xPosition";
    public static final String FIELD_ROOM_YPOSITION = "yPosition";
    public static final String FIELD_SEAT_NUMBER = "seatNumber";
    public static final String FIELD_SELLING_PRICE = "sellingPrice";
    public static final String FIELD_SELL_ONLINE = "sellOnline";
    public static final String FIELD_SEND_ANNIVERSARY_SMS = "sendSMSOnAnniversary";
    public static final String FIELD_SEND_BIRTHDAY_SMS = "sendSMSOnBirthday";
    public static final String FIELD_SEND_OTP_ON_REDEEMED = "sendOtpToRedeemPoints";
    public static final String FIELD_SEND_POINTS_EARNED_SMS = "sendPointsEarnedSMS";
    public static final String FIELD_SEND_POINTS_REDEEMED_SMS = "sendPointsRedeemedSMS";
    public static final String FIELD_SEND_REGISTRATION_SMS = "sendSMSOnRegistration";
    public static final String FIELD_SERVICE_DURATION = "duration";
    public static final String FIELD_SERVICE_DURATION_UNIT = "durationUnit";
    public static final String FIELD_SERVICE_EXTRA_TIME_DURATION_UNIT = "extraTimeDurationUnit";
    /**
     * The value is extraTimeDuration, spelled normally, so payloads use that text whatever the
     * identifier says.
     */
    public static final String FIELD_SERVICE_EXTRA_TIME_DUTATION = "extraTimeDuration";
    public static final String FIELD_SERVICE_EXTRA_TIME_TYPE = "extraTimeType";
    public static final String FIELD_SERVICE_TAX_NUMBER = "serviceTaxNumber";
    public static final String FIELD_SERVICE_TREATMENT_TYPE = "treatmentType";
    public static final String FIELD_SHORT_AMOUNT_LIMIT = "shortAmountLimit";
    public static final String FIELD_SIZE_ITEM = "SIZE_ITEM";
    /**
     * The identifier says SEQUENCE but the key is sortOrder.
     */
    public static final String FIELD_SORT_SEQUENCE = "sortOrder";
    public static final String FIELD_STAFF_NAME = "staffName";
    public static final String FIELD_START_DATE_LOCAL = "startDateLocal";
    public static final String FIELD_START_DATE_UTC = "startDateUTC";
    public static final String FIELD_START_TIME_LOCAL = "startTimeLocal";
    public static final String FIELD_STOCK_ALERT_QUANTITY = "lowStockAlertQuantity";
    public static final String FIELD_STORE_ID = "storeID";
    public static final String FIELD_STORE_NAME = "storeName";
    public static final String FIELD_TARGET_PRODUCT_NUM = "targetProductNum";
    public static final String FIELD_TEMP_ID = "tempID";
    public static final String FIELD_TO_UNIT = "toUnit";
    public static final String FIELD_TREATMENT_ID = "treatmentID";
    /**
     * treatmentType is shared with FIELD_SERVICE_TREATMENT_TYPE.
     */
    public static final String FIELD_TREATMENT_TYPE = "treatmentType";
    public static final String FIELD_UNIT_CONVERSION_FACTOR = "conversionFactor";
    public static final String FIELD_UNIT_DESCRIPTION = "description";
    public static final String FIELD_UNIT_ID = "unitID";
    public static final String FIELD_UNIT_NAME = "name";
    public static final String FIELD_VENDOR_ADDRESS1 = "addressLine1";
    public static final String FIELD_VENDOR_ADDRESS2 = "addressLine2";
    public static final String FIELD_VENDOR_COMPANY = "vendorCompany";
    public static final String FIELD_VENDOR_COUNTRY = "country";
    /**
     * GSTNumber differs from gstNumber in FIELD_GST_NUMBER only in case. They are separate keys
     * outside SQLite.
     */
    public static final String FIELD_VENDOR_GST_NUMBER = "GSTNumber";
    public static final String FIELD_VENDOR_ID = "vendorID";
    public static final String FIELD_VENDOR_NAME = "vendorName";
    public static final String FIELD_VENDOR_SHORTCODE = "vendorShortCode";
    public static final String FILED_ENABLE_LOCK_PRICE = "enableLockPrice";
    public static final String FINE_DINE_INDUSTRY_SUB_TYPE = "FINE_DINE";
    public static final String FINGERPRINT = "fingerPrint";
    public static final String FOOD = "FOOD";
    public static final String FOOD_READY = "Food Ready";
    public static final String GLOBAL_UPI_ID = "upiID";
    public static final String HIDE_INVOICE_NO_ON_BILL = "hideInvoiceNoOnBill";
    public static final String INFLIGHT = "INFLIGHT";
    public static final String INFLIGHT_DUTY_FREE = "DUTY_FREE";
    public static final String INGENICO_DEVICE = "DX8000";
    public static final String INTENT_KEY_MANUAL_SYNC = "manual_sync";
    public static final String INVENTORY_MODULE = "inventoryModule";
    public static final String IS_IMAGE_CHANGED = "is_image_changed";
    public static final String IS_NEW_PRINTER_CREATED = "IS_NEW_PRINTER_CREATED";
    public static final String IS_RECURRING = "IS_RECURRING";
    public static final String KEY_BLUETOOTH_PRINTER = "Bluetooth Printer";
    /**
     * insert, delete and update are lower-case strings, compared by equals.
     */
    public static final String KEY_DELETE = "delete";
    public static final String KEY_DISABLE_MASTER_LOGOUT = "DISABLE_MASTER_LOGOUT";
    public static final String KEY_EASY_REWARDZ_POINT_DISCOUNT = "EasyRewardzPointDiscount";
    public static final String KEY_EDIT_PURCHASE_ORDER = "edit_purchase_order";
    public static final String KEY_HIDE_PRODUCT_SALES_SUMMARY = "HIDE_PRODUCT_SALES_SUMMARY";
    public static final String KEY_INSERT = "insert";
    public static final String KEY_MANAGE_CATALOGUE = "MANAGE_CATALOGUE";
    public static final String KEY_MANAGE_CHARGES = "MANAGE_CHARGES";
    public static final String KEY_MANAGE_CUSTOMERS = "MANAGE_CUSTOMERS";
    public static final String KEY_MANAGE_DEVICES = "MANAGE_DEVICES";
    public static final String KEY_MANAGE_DISCOUNTS = "MANAGE_DISCOUNTS";
    public static final String KEY_MANAGE_INVENTORY = "MANAGE_INVENTORY";
    public static final String KEY_MANAGE_LOYALTY = "MANAGE_LOYALTY";
    /**
     * The identifier says PAYMENTS but the value is MANAGE_PAYMENT_TYPES. Likewise the user
     * constant holds MANAGE_USERS and the warehouse constant holds MANAGE_WAREHOUSES.
     */
    public static final String KEY_MANAGE_PAYMENTS = "MANAGE_PAYMENT_TYPES";
    public static final String KEY_MANAGE_ROLES = "MANAGE_ROLES";
    public static final String KEY_MANAGE_STORE_INFO = "MANAGE_STORE_INFO";
    public static final String KEY_MANAGE_USER = "MANAGE_USERS";
    public static final String KEY_MANAGE_WAREHOUSE = "MANAGE_WAREHOUSES";
    public static final String KEY_MODIFIERS = "MODIFIERS";
    public static final String KEY_MODIFIER_GROUP = "MODIFIER_GROUP";
    public static final String KEY_MSWIPE_DEVICE = "LENOVO Lenovo TB-8504X";
    public static final String KEY_MSWIPE_WISE_POS_DEVICE = "bbpos WiseposPlus";
    public static final String KEY_NAME_PARCEL = "parcel";
    public static final String KEY_ORDER_ITMES = "ORDER_ITEMS";
    /**
     * All three Other Bluetooth values start with the text of KEY_BLUETOOTH, so a startsWith test
     * cannot tell them apart.
     */
    public static final String KEY_OTHER = "Other Bluetooth Printer (3 inch)";
    public static final String KEY_OTHER_2_INCH = "Other Bluetooth Printer (2 inch)";
    public static final String KEY_OTHER_OLD = "Other Bluetooth Printer";
    public static final String KEY_QBLITE_BUILT = "QB Built-in";
    public static final String KEY_RUN_TIME_DISCOUNT = "RuntimeDiscount";
    public static final String KEY_SHOW_QR_CODE = "showQrCode";
    public static final String KEY_STORE_INFO = "STORE_INFO";
    public static final String KEY_TAX = "TAXES";
    public static final String KEY_UPDATE = "update";
    public static final String KEY_VIEW_ORDER_HISTORY = "VIEW_ORDER_HISTORY";
    public static final String KEY_VIEW_SALES_SUMMARY = "VIEW_SALES_SUMMARY";
    public static final String KEY_VIEW_STOCK_LEVEL = "VIEW_STOCK_LEVEL";
    /**
     * VOID_ORDER is a prefix of VOID_ORDER_PAYMENT, so a prefix check for the first also accepts
     * the second.
     */
    public static final String KEY_VOID_ORDER = "VOID_ORDER";
    public static final String KEY_VOID_ORDER_PAYMENT = "VOID_ORDER_PAYMENT";
    public static final String MALE = "MALE";
    public static final String MERGE_TABLE = "MERGE_TABLE";
    public static final String MLOYALTY_COUPON = "MLoyaltyCoupon";
    public static final String MLOYALTY_POINTS = "MLoyaltyPoints";
    public static final String MOBIQUEST_INTEGRATION_SETTING = "mobiquestIntegrationSetting";
    public static final String MODEL_NUMBER = "modelNumber";
    public static final String NO_COLOR = "No Color";
    public static final String NO_SIZE = "No Size";
    public static final String PAN_NUMBER = "panNumber";
    public static final String PARITAL_CALCELLED_STATUS = "ORST_PARTIAL_CANCELLED";
    public static final String PENDING_PI_COUNT = "pendingPICount";
    public static final String PENDING_STATUS = "PENDING";
    public static final String PLACED = "Placed";
    public static final String PREFS_CLIENT_ID = "client_id";
    public static final String PREFS_CLIENT_SEC = "client_secret";
    /**
     * These hold only the names under which values are stored. Authorization is spelled like the
     * HTTP header field name.
     */
    public static final String PREFS_OAUTH_KEY = "Authorization";
    public static final String PREFS_OAUTH_TOKEN = "oauth_token";
    public static final String PREFS_SERIAL_NO = "serialNumber";
    public static final String PREF_CRM_MODULE = "crmModule";
    public static final String PREF_ECOM_MODULE = "ecomModule";
    public static final String PREF_IRDRegistrationType = "IRDRegistrationType";
    public static final String PREF_ORDER_EXPIRE_E_STORE = "order_expire_duration";
    public static final String PREF_PURCHASE_MODULE = "purchaseModule";
    public static final String PREF_QUICK_BILL_MODULE = "quickBill";
    public static final String PREF_RESERVATION_STATUS = "reservation_status";
    public static final String PRESCRIPTION_ID = "prescriptionID";
    public static final String PRODUCT_AND_COMBO = "Product_and_Combo";
    public static final String PRODUCT_AND_SERVICE = "Product_and_Service";
    public static final String PROFOMA_PENDING = "PIST_PENDING";
    public static final String REJECTED = "Rejected";
    public static final String REQUISITION_TIME_LOCAL = "requisitionTimeLocal";
    public static final String RESET_ORDER = "RESET_ORDER";
    public static final String SETTING_UPDATED = "SETTING_UPDATED";
    /**
     * The identifier says SETTLE but the value is Completed, which differs in case from
     * APPOINTMENT_COMPLETED's COMPLETED.
     */
    public static final String SETTLE = "Completed";
    public static final String SET_ORDER = "SET_ORDER";
    /**
     * SET_PROFORMA is a prefix of SET_PROFORMA_FOR_QB_ONLINE_ORDER, so only equals keeps the two
     * actions apart.
     */
    public static final String SET_PROFORMA = "SET_PROFORMA";
    public static final String SET_PROFORMA_FOR_QB_ONLINE_ORDER = "SET_PROFORMA_FOR_QB_ONLINE_ORDER";
    public static final String SHOW_PRINT_ZATCA_QR = "printZatcaQrCode";
    public static final String SINGLE = "SINGLE";
    public static final String SOLD_BY_PIECE = "PIECE";
    public static final String SOLD_BY_WEIGHT = "WEIGHT";
    public static final String SPLIT_TABLE = "SPLIT_TABLE";
    public static final String STORE_ID = "storeID";
    public static final String STORE_TAX_NUMBER = "storeTaxNumber";
    /**
     * Each table state pairs a code with a display label, for example AVAILABLE with Empty.
     * AVAILABLE is a suffix of UNAVAILABLE, so endsWith or contains checks for it also match the
     * unavailable state.
     */
    public static final String TABLE_AVAILABLE = "AVAILABLE";
    public static final String TABLE_AVAILABLE_TEXT = "Empty";
    public static final String TABLE_BILL_PRINTED = "BILL_PRINTED";
    public static final String TABLE_BILL_PRINTED_TEXT = "Bill Printed";
    /**
     * Unlike the other state codes, this value repeats the TABLE_ prefix: the stored text is
     * TABLE_OCCUPIED.
     */
    public static final String TABLE_OCCUPIED = "TABLE_OCCUPIED";
    public static final String TABLE_OCCUPIED_TEXT = "Occupied";
    public static final String TABLE_ORDER_RUNNING = "ORDER_RUNNING";
    public static final String TABLE_ORDER_RUNNING_TEXT = "Order Running";
    /**
     * The code is RESERVERD, spelled as shown, while its label reads Reserved. Comparisons use the
     * code.
     */
    public static final String TABLE_RESERVERD = "RESERVERD";
    public static final String TABLE_RESERVERD_TEXT = "Reserved";
    public static final String TABLE_STATUS = "tableStatus";
    public static final String TABLE_UNAVAILABLE = "UNAVAILABLE";
    public static final String TATA_MEMORIAL = "TATA_MEMORIAL";
    /**
     * The parent and child keys are distinct from each other and from TRANSACTION_ID.
     */
    public static final String TRANSACTION_ID_FOR_CHILD = "transactionIDForChild";
    public static final String TRANSACTION_ID_FOR_PARENT = "transactionIDForParent";
    public static final String USER_GUIDE_MODULE = "userGuideModule";
    /**
     * Contains a space rather than an underscore, unlike the upper-case action keys such as
     * CHECKOUT and CART_ITEMS.
     */
    public static final String VIEW_CART = "VIEW CART";
}
