/*
 * Keeps the local customers table in step with customer data from JSON payloads and from single
 * Customer objects. JSON records are turned into Customer or Customer3 objects by looping over a
 * model's field list and copying only the keys a record has, and whole batches are then handed to
 * DatabaseHelper in one call. Single customers go through insertCustomer or
 * insertCustomerFromOrder, which first check the phone column and fall back to updateCustomer when
 * a row already exists, so phone is the lookup key throughout. Addresses are stored apart from the
 * customer row and are re-attached by phone whenever a Customer is built. Errors inside each
 * method's try block are logged and swallowed, so callers get empty lists, an empty Customer or
 * false instead of an exception.
 */
package com.ixvefen.application.mpos.database;

import android.content.ContentValues;
import android.database.Cursor;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Customer2;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.CustomerInfo2;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.GlobalEnum;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * This class will contain CRUD operations related to Customer
 */
public class CustomerDatabase {


    /**
     * Posts the search parameters to the all-customers endpoint and returns the raw response map.
     * A 403 or 401 triggers setOAuthToken and exactly one repeat of the request, with the headers
     * read again so the new token is sent; a second rejection is returned as it is. If the first
     * call throws, the empty map made here is returned.
     */
    public static HashMap<Integer, String> searchCustomer(String urlParam) {
        HashMap<Integer, String> sendData = new HashMap<>();
        try {
            sendData = HttpClient.postRequestForMap(ApiUrls.getAllCustomersURL(), null
                    , ApiUrls.getHeaders(), urlParam);

            if (ErrorHelper.getStatusCode(sendData) == HttpURLConnection.HTTP_FORBIDDEN ||
                    ErrorHelper.getStatusCode(sendData) == HttpURLConnection.HTTP_UNAUTHORIZED) {
                ApiUrls.setOAuthToken();

                sendData = HttpClient.postRequestForMap(ApiUrls.getAllCustomersURL(), null
                        , ApiUrls.getHeaders(), urlParam);

            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return sendData;
    }

    /**
     * Builds Customer objects from the customers array: each known field the record carries is
     * copied, stored addresses are loaded by phone, and the order entries are collected as
     * strings. A missing customers array, or a record without an orders array, throws inside the
     * try; the loop stops there and only the customers already added are returned.
     */
    public static List<Customer> getCustomerInfo(JSONObject jObj) {
        List<Customer> customerList = new ArrayList<>();

        if (jObj != null) {
            try {
                List<String> keyValue = Customer.getListOfAllField();
                JSONArray mJSONArray = jObj.optJSONArray("customers");
                for (int i = 0; i < mJSONArray.length(); i++) {
                    JSONObject userData = ErrorHelper.getJsonObject(mJSONArray, i);

                    Customer customer = new Customer();
                    List<String> orders = new ArrayList<>();

                    JSONArray mJSONArray1 = userData.getJSONArray("orders");

                    // Only keys present in the record are set, so fields absent from the JSON keep
                    // the values of a freshly constructed Customer.
                    for (String key : keyValue) {
                        if (userData.has(key)) {
                            customer.setField(key, StringUtils.checkNull(userData.getString(key)));
                        }
                    }

                    // Addresses are looked up in local storage by the phone just parsed, so this
                    // has to run after the field loop.
                    customer.setAddressList(CustomerAddress.Companion.getAddress(customer.getPhone()));

                    for (int j = 0; j < mJSONArray1.length(); j++) {
                        orders.add(mJSONArray1.getString(j));
                    }
                    customer.setOrders(orders);

                    customerList.add(customer);

                }


            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        return customerList;

    }

    /**
     * Parses the data array into customers and passes them to DatabaseHelper.insertCustomer,
     * together with their phones and the set of phones already stored. The stored phone set is
     * read before parsing, so it reflects the table as it stood before this batch.
     */
    public static List<Customer> getAllCustomerInfo(JSONObject jObj) {
        List<Customer> customerList = new ArrayList<>();

        ErrorHelper.LogD("CUSTOMER_DATA-3", System.currentTimeMillis() + "");

        DatabaseHelper mDatabaseHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
        HashSet<String> customers = mDatabaseHelper.getCustomerListWithPhone();
        ArrayList<String> customerName = new ArrayList<>();

        ErrorHelper.LogD("CUSTOMER_DATA-4", System.currentTimeMillis() + "");

        if (jObj != null) {
            try {
                List<String> keyValue = Customer.getListOfAllField();
                JSONArray mJSONArray = jObj.optJSONArray("data");
                for (int i = 0; i < mJSONArray.length(); i++) {
                    JSONObject userData = ErrorHelper.getJsonObject(mJSONArray, i);

                    Customer customer = new Customer();

                    for (String key : keyValue) {
                        if (userData.has(key)) {
                            customer.setField(key, StringUtils.checkNull(userData.getString(key)));
                        }
                    }

                    customer.setAddressList(CustomerAddress.Companion.getAddress(customer.getPhone()));

                    // Despite its name, customerName collects phone numbers, one per parsed
                    // customer and in the same order as customerList.
                    customerName.add(customer.getPhone());
                    customerList.add(customer);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        // This call sits outside the try, so it still runs when jObj is null or parsing stopped
        // early; in those cases it receives empty or partial lists.
        DatabaseHelper.getsInstance(QBApp.getInstance()).insertCustomer(customers, customerName, customerList);

        return customerList;

    }

    /**
     * Parses the data array into Customer3 objects, using the Customer2 field list to decide which
     * keys to copy, and saves them in one call. The save sits inside the same try as the loop, so
     * an exception on any record means none of the batch is saved; an empty array saves nothing.
     */
    public static void saveAllCustomer(JSONObject jObj) {
        List<Customer3> customerList = new ArrayList<>();

        ErrorHelper.LogD("CUSTOMER_JSON", System.currentTimeMillis() + "");

        if (jObj != null) {
            try {
                List<String> keyValue = Customer2.getListOfAllField();
                JSONArray mJSONArray = jObj.optJSONArray("data");
                for (int i = 0; i < mJSONArray.length(); i++) {
                    JSONObject userData = ErrorHelper.getJsonObject(mJSONArray, i);

                    Customer3 customer = new Customer3();

                    for (String key : keyValue) {
                        if (userData.has(key)) {
                            customer.setField(key, StringUtils.checkNull(userData.getString(key)));
                        }
                    }

                    customerList.add(customer);

                }

                if (customerList.size() > 0) {
                    ErrorHelper.LogD("CUSTOMER_JSON1", System.currentTimeMillis() + "");
                    DatabaseHelper.getsInstance(QBApp.getInstance()).saveCustomerInformation(customerList);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }


    /**
     * Gson counterpart of saveAllCustomer. It first calls deleteTable on customers, so the saved
     * rows replace the previous contents instead of adding to them.
     */
    public static void saveAllCustomerUpdated(JsonObject jObj) {
        List<Customer3> customerList = new ArrayList<>();

        if (jObj != null) {
            try {
                // The delete happens before parsing. If parsing then throws, for example on a
                // missing data array or on a JSON null value whose getAsString throws, the table
                // stays as deleteTable left it and nothing is saved.
                DatabaseHelper.getsInstance(QBApp.getInstance()).deleteTable("customers");

                List<String> keyValue = Customer2.getListOfAllField();
                JsonArray jsonArray = jObj.getAsJsonArray("data");
                for (int i = 0; i < jsonArray.size(); i++) {
                    JsonObject userData = ErrorHelper.getJsonObject(jsonArray, i);

                    Customer3 customer3 = new Customer3();

                    for (String key : keyValue) {
                        if (userData.has(key)) {
                            customer3.setField(key, StringUtils.checkNull(userData.get(key).getAsString()));
                        }
                    }

                    customerList.add(customer3);

                }

                if (customerList.size() > 0) {
                    DatabaseHelper.getsInstance(QBApp.getInstance()).saveCustomerInformation(customerList);
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Loads the customer stored under the given phone, or returns a new empty Customer when
     * nothing matches or the query fails. Every matching row overwrites the same object, so with
     * duplicate phone rows the last row read wins; only columns that exist in the cursor are
     * copied.
     */
    public static Customer getCustomerByPhone(String phoneNumber) {
        Customer customer = new Customer();
        Cursor cursor = null;

        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customers", null, "phone = ? ", new String[]{phoneNumber}, null);
            if (cursor != null && cursor.getCount() > 0) {

                List<String> columnNameList = Customer.getListOfAllField();

                if (cursor.moveToFirst()) {
                    do {

                        for (String columnName : columnNameList) {
                            if (cursor.getColumnIndex(columnName) != -1)
                                customer.setField(columnName, StringUtils.checkNull(cursor.getString(cursor.getColumnIndex(columnName))));
                        }

                        // Addresses are reloaded for each row, and only the lookup for the final
                        // row survives.
                        customer.setAddressList(CustomerAddress.Companion.getAddress(customer.getPhone()));
                    } while (cursor.moveToNext());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseCustomer", e);
        } finally {
            // Closing in finally releases the cursor on both the normal path and the exception
            // path.
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return customer;
    }

    /**
     * Returns true when at least one row has this phone. The phone is joined with an empty string,
     * so a null phone is searched as the text null instead of failing; query errors give false.
     */
    public static boolean checkCustomer(Customer customer) {
        Cursor cursor = null;
        boolean isAlreadyCustomer = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customers", null, "phone = ? ", new String[]{customer.getPhone() + ""}, null);
            if (cursor != null && cursor.getCount() > 0) {
                isAlreadyCustomer = true;

            }
        } catch (Exception e) {
            ErrorHelper.LogW("ParseCustomer", e);
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }

        return isAlreadyCustomer;
    }

    /**
     * Inserts a new customer row, or hands off to updateCustomer keyed by the same phone when that
     * phone is already stored. getPhone must be non-null because it is read outside the try; a
     * blank phone is ignored.
     */
    public static void insertCustomer(Customer customer) {
        if (customer != null && customer.getPhone().length() > 0) {
            if (checkCustomer(customer)) {
                updateCustomer(customer, customer.getPhone());
            } else {
                try {

                    ContentValues values = new ContentValues();
                    values.put("firstName", customer.getFirstName());
                    values.put("lastName", customer.getLastName());
                    values.put("phone", customer.getPhone());
                    values.put("panNumber", customer.getPanNumber());
                    values.put("aadhaarNumber", customer.getCustomerAadhaarNumber());

                    values.put("email", customer.getEmail());
                    values.put("notes", customer.getNotes());
                    values.put("customerPhone", customer.getCustomerPhone());
                    values.put("customerAccountName", customer.getCustomerAccountName());
                    values.put("countryCode", customer.getCountryCode());

                    values.put("customerType", customer.getCustomerType());
                    values.put("customerAccountName", customer.getCustomerAccountName());

                    // Company customers get the contact-person and GST columns, and everyone else
                    // gets anniversary, gender and DOB. The comparison ignores case, so Company
                    // also matches; a null type throws and is logged, which skips the insert.
                    if (customer.getCustomerType().equalsIgnoreCase("COMPANY")) {
                        values.put("companyContactPersonName", customer.getCompanyContactPersonName());
                        values.put("companyContactPersonPhone", customer.getCompanyContactPersonPhone());
                        values.put("gstNumber", customer.getGstNumber());
                        values.put("countryCodeForCompanyPerson", customer.getCompanyContactPersonPhoneCountryCode());
                    } else {
                        values.put("anniversary", customer.getAnniversary());
                        values.put("gender", customer.getGender());
                        values.put("DOB", customer.getDOB());
                    }

                    // Each address is linked to the customer by filling a blank
                    // customerPhoneNumber with the customer's phone and a blank phoneNumber with
                    // customerPhone, and is then inserted or updated. Addresses are written before
                    // the customer row, so if the row insert fails they stay stored.
                    if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                        for (CustomerAddress address : customer.getAddressList()) {
                            if (StringUtils.isEmpty(address.getCustomerPhoneNumber()))
                                address.setCustomerPhoneNumber(customer.getPhone());

                            if (StringUtils.isEmpty(address.getPhoneNumber()))
                                address.setPhoneNumber(customer.getCustomerPhone());

                            // A billing address is not written when GST validation is on and the
                            // customer is a company with a GST number; every other address is
                            // saved. For example, for a Company with a GST number, its BILLING
                            // address is skipped while its SHIPPING address is saved.
                            if (!(AppPreferences.getEnableGSTValidation() && customer.getCustomerType().equalsIgnoreCase("Company") && customer.getGstNumber().length() > 0
                                    && address.getAddressType().equals(GlobalEnum.CustomerAddressType.BILLING) )) {
                                if (address.isAlreadyExist())
                                    address.update();
                                else
                                    address.insert();
                            }
                        }
                    }

                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert("customers", values);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }

        }
    }

    /**
     * Uses the same insert-or-update flow as insertCustomer, for customers that come from an
     * order. Unlike insertCustomer it does not write customerAccountName, and it also adjusts
     * primary flags around the last shipping address in the list.
     */
    public static void insertCustomerFromOrder(Customer customer) {
        if (customer != null && customer.getPhone().length() > 0) {
            if (checkCustomer(customer)) {
                updateCustomer(customer, customer.getPhone());
            } else {
                try {

                    ContentValues values = new ContentValues();
                    values.put("firstName", customer.getFirstName());
                    values.put("lastName", customer.getLastName());
                    values.put("phone", customer.getPhone());
                    values.put("panNumber", customer.getPanNumber());
                    values.put("aadhaarNumber", customer.getCustomerAadhaarNumber());
                    values.put("customerPhone", customer.getCustomerPhone());
                    values.put("email", customer.getEmail());
                    values.put("notes", customer.getNotes());
                    values.put("customerType", customer.getCustomerType());
                    values.put("countryCode", customer.getCountryCode());

                    if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                        // Last shipping address in the list
                        CustomerAddress mDelegatesShippingAddress = null;

                        for (CustomerAddress address : customer.getAddressList()) {
                            if (StringUtils.isEmpty(address.getCustomerPhoneNumber()))
                                address.setCustomerPhoneNumber(customer.getPhone());

                            if (StringUtils.isEmpty(address.getPhoneNumber()))
                                address.setPhoneNumber(customer.getCustomerPhone());

                            // Each later shipping address replaces the earlier one, so after the
                            // loop this holds the last one in list order. The GST skip rule only
                            // applies to billing addresses, so the tracked address has always been
                            // written before its primary flags are changed after the loop.
                            if (address.getAddressType() == GlobalEnum.CustomerAddressType.SHIPPING)
                                mDelegatesShippingAddress = address;

                            if (!(AppPreferences.getEnableGSTValidation() && customer.getCustomerType().equalsIgnoreCase("Company") && customer.getGstNumber().length() > 0 && address.getAddressType().equals(GlobalEnum.CustomerAddressType.BILLING))) {
                                if (address.isAlreadyExist()) {
                                    address.update();
                                } else {
                                    address.insert();
                                }
                            }
                        }

                        // Update the primary flags of the customer's addresses based on the shipping address
                        if (mDelegatesShippingAddress != null)
                            CustomerAddress.Companion.makeIsPrimaryFalse(mDelegatesShippingAddress.getLocalId(), mDelegatesShippingAddress.getCustomerPhoneNumber());
                    }

                    if (customer.getCustomerType().equalsIgnoreCase("COMPANY")) {
                        values.put("companyContactPersonName", customer.getCompanyContactPersonName());
                        values.put("companyContactPersonPhone", customer.getCompanyContactPersonPhone());
                        values.put("gstNumber", customer.getGstNumber());
                        values.put("countryCodeForCompanyPerson", customer.getCompanyContactPersonPhoneCountryCode());
                    } else {
                        values.put("anniversary", customer.getAnniversary());
                        values.put("gender", customer.getGender());
                        values.put("DOB", customer.getDOB());
                    }

                    DatabaseHelper.getsInstance(QBApp.getInstance()).insert("customers", values);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }

        }
    }

    /**
     * Rewrites the row whose phone equals the phone argument, which may differ from
     * customer.getPhone(). The phone column is set to the customer's phone, so passing the old
     * number moves the row to a new one: updateCustomer(c, "111") with c's phone "222" rewrites
     * row 111 to phone 222, and the addresses are linked to 222. If no row has that phone, the
     * update matches nothing, this method inserts no row, and the addresses are still written.
     * customerAccountName is not written here.
     */
    public static void updateCustomer(Customer customer, String phone) {
        if (customer != null && customer.getPhone().length() > 0) {
            try {
                ContentValues values = new ContentValues();
                values.put("firstName", customer.getFirstName());
                values.put("lastName", customer.getLastName());
                values.put("phone", customer.getPhone());
                values.put("panNumber", customer.getPanNumber());
                values.put("aadhaarNumber", customer.getCustomerAadhaarNumber());
                values.put("email", customer.getEmail());
                values.put("notes", customer.getNotes());
                values.put("customerType", customer.getCustomerType());
                values.put("customerPhone", customer.getCustomerPhone());
                values.put("countryCode", customer.getCountryCode());

                if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                    for (CustomerAddress address : customer.getAddressList()) {
                        if (StringUtils.isEmpty(address.getCustomerPhoneNumber()))
                            address.setCustomerPhoneNumber(customer.getPhone());

                        if (StringUtils.isEmpty(address.getPhoneNumber()))
                            address.setPhoneNumber(customer.getCustomerPhone());

                        if (!(AppPreferences.getEnableGSTValidation() && customer.getCustomerType().equalsIgnoreCase("Company") && customer.getGstNumber().length() > 0
                                && address.getAddressType().equals(GlobalEnum.CustomerAddressType.BILLING) )) {
                            if (address.isAlreadyExist()) {
                                address.update();
                            } else {
                                address.insert();
                            }
                        }
                    }
                }

                if (customer.getCustomerType().equalsIgnoreCase("COMPANY")) {
                    values.put("companyContactPersonName", customer.getCompanyContactPersonName());
                    values.put("companyContactPersonPhone", customer.getCompanyContactPersonPhone());
                    values.put("gstNumber", customer.getGstNumber());
                    values.put("countryCodeForCompanyPerson", customer.getCompanyContactPersonPhoneCountryCode());
                } else {
                    values.put("anniversary", customer.getAnniversary());
                    values.put("gender", customer.getGender());
                    values.put("DOB", customer.getDOB());
                }

                // The customer columns go out in a single update after all addresses are saved.
                // The WHERE argument is built from the phone parameter, not from the customer's
                // current phone.
                DatabaseHelper.getsInstance(QBApp.getInstance()).update("customers", values, "phone = ? ", new String[]{phone + ""});
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Does the same phone lookup as checkCustomer but takes the phone directly; errors are logged
     * with LogD and give false.
     */
    public static boolean isCustomerExist(String customerPhone) {
        Cursor cursor = null;
        boolean isAlreadyCustomer = false;
        try {
            cursor = DatabaseHelper.getsInstance(QBApp.getInstance()).query("customers", null, "phone = ?", new String[]{customerPhone + ""}, null);

            if (cursor != null && cursor.getCount() > 0)
                isAlreadyCustomer = true;
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } finally {
            if (cursor != null && !cursor.isClosed()) cursor.close();
        }
        return isAlreadyCustomer;
    }

    /**
     * This method will build customers from the given infos, attach their stored addresses
     * and insert them into the database
     *
     * @return list of Customer
     */
    public static List<Customer> getAllCustomerInfo(List<CustomerInfo2> customerInfos) {
        // Builds customers from already-parsed CustomerInfo2 objects instead of JSON, then saves
        // them the same way as the JSON overload. Here the bulk insert sits inside the try, so a
        // null list or a failing constructor skips the save, and the partly filled list is
        // returned.
        List<Customer> customerList = new ArrayList<>();

        ErrorHelper.LogD("CUSTOMER_DATA-3", System.currentTimeMillis() + "");

        ArrayList<String> customerName = new ArrayList<>();

        DatabaseHelper mDatabaseHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
        HashSet<String> customers = mDatabaseHelper.getCustomerListWithPhone();

        // The timestamp and the set size are joined with no separator, so a time of 1000 and 5
        // stored phones log as 10005.
        ErrorHelper.LogD("CUSTOMER_DATA-4", "" + System.currentTimeMillis() + customers.size());

        try {


            for (CustomerInfo2 customerInfo : customerInfos) {
                Customer customer = new Customer(customerInfo);
                customer.setAddressList(CustomerAddress.Companion.getAddress(customer.getPhone()));
                customerList.add(customer);
                // Phones are collected in the same order as the customers, which is the shape
                // DatabaseHelper.insertCustomer also receives from the JSON overload.
                customerName.add(customer.getPhone());
            }

            DatabaseHelper.getsInstance(QBApp.getInstance()).insertCustomer(customers, customerName, customerList);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        return customerList;
    }
}
