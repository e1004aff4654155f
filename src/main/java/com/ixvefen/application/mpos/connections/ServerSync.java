/*
 * Fetches data from the server over HTTP GET and, for the product, inventory-level and customer
 * feeds, streams the JSON body straight into the local SQLCipher database instead of returning it.
 * getRequestForMap adds per-URL headers, runs the request through HttpExecutor and returns a
 * one-entry map from status code to body text. For streaming URLs it hands the body to
 * readJsonStream and stores an empty string as the body. readJsonStream finds the URL's array in
 * the top-level object and writes every element inside one transaction, so one failing row rolls
 * back the whole batch. resetDevice posts a reset request and, on success, wipes local tables,
 * preferences and cached images.
 */
package com.ixvefen.application.mpos.connections;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.InventoryLevelDb;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomerInfo;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.MediaStore.ImageStorageManager;
import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.HashMap;
import java.util.Iterator;

import net.sqlcipher.SQLException;
import net.sqlcipher.database.SQLiteDatabase;
import net.sqlcipher.database.SQLiteStatement;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.message.BasicHeader;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONObject;

public class ServerSync {

    public static String authType = "Auth";


    /**
     * Reads the stream line by line and joins the lines with no separator, because readLine drops
     * line terminators. For example, a body of two lines "{\"a\":1}" and "{\"b\":2}" comes back as
     * "{\"a\":1}{\"b\":2}". Any exception or OutOfMemoryError is logged and yields "", so a caller
     * cannot tell a failed read from an empty body.
     */
    public static String convertStreamToString(java.io.InputStream is) {
        try {
            BufferedReader reader = new BufferedReader(
                    new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = reader.readLine()) != null) {
                sb.append(line);
            }
            return sb.toString();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (OutOfMemoryError e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return "";
    }

    /**
     * The returned map always holds exactly one entry, keyed by the HTTP status or by 404 on
     * failure. The caller's header map is changed in place. The store product update URL gets
     * chain and store log IDs from preferences, and the last-batch and app-setting URLs get the
     * device ID, so those keys remain in the caller's map afterwards.
     */
    public static HashMap<Integer, String> getRequestForMap(String path,
                                                            HashMap<String, String> header) {
        if (path.equalsIgnoreCase(ApiUrls.getStoreProductUpdateURL())) {
            header.put("chainLogID", String.valueOf(AppPreferences.getChainLogID(QBApp.getInstance())));
            header.put("storeLogID", String.valueOf(AppPreferences.getStoreLogId(QBApp.getInstance())));
        } else if (path.equalsIgnoreCase(ApiUrls.getLastBatchURL()) || path.equalsIgnoreCase(ApiUrls.getAppSettingUrl())) {
            header.put("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
        }
        

        HashMap<Integer, String> responseMap = new HashMap<Integer, String>();
        try {

            HttpGet httpGet = new HttpGet(path);
            if (header != null) {
                Iterator<String> iterator = header.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    httpGet.addHeader(new BasicHeader(key, header.get(key)));
                }
            }

            //Set timeout in milliseconds until a connection is established.
            int timeoutConnection = 30000;
            HttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters, timeoutConnection);
            httpGet.setParams(httpParameters);

            long time = System.currentTimeMillis();
            ErrorHelper.LogI("fetchhttp(); Request Time: ", "" + time);
            // Only the execute call is timed. Reading and parsing the body are not included in the
            // logged response time.
            HttpResponse response = HttpExecutor.execute(httpGet);
            time = System.currentTimeMillis() - time;
            ErrorHelper.LogI("fetchhttp(); Response Time: ", time + "");


            int statusCode = response.getStatusLine().getStatusCode();
            InputStream inputStream = CommonUtils.getStream(response);


            ErrorHelper.LogI("URL DATA: ", "" + path);

            responseMap.clear();
            try {
            // For these two URLs the body is parsed into the database, whatever the status code.
            // For example, a non-2xx reply whose body is not a JSON object makes readJsonStream
            // throw, and the outer catch turns that into 404.
            if (path.equalsIgnoreCase(ApiUrls.getStoreProductsURL()) || path.equalsIgnoreCase(ApiUrls.getPathInventoryLevel())) {
                readJsonStream(inputStream, path);
                responseMap.put(statusCode, "");
            } else {
                responseMap.put(statusCode, convertStreamToString(inputStream));
            }
            } finally {
            // Consuming the entity in finally releases the connection back to the client even when
            // parsing or a database write throws.
            HttpEntity ht = response.getEntity();
            if (ht != null){
            try {
                ht.consumeContent();
            } catch (IOException e) {
                e.printStackTrace();
            }
            }
            }

        } catch (Exception e) {
            // Any exception, including parse and database failures from readJsonStream, replaces
            // whatever status was already read with 404 and the localized could-not-connect text.
            responseMap.clear();
            responseMap.put(
                    404,
                    QBApp.getInstance().getResources()
                            .getString(R.string.could_not_connect));
        }
        return responseMap;
    }


    /**
     * Works like the two-argument version, with these differences: it also streams the
     * all-customer-info URL, and it can empty the target table first. It sets no connection
     * timeout of its own, and on failure it stores the exception message, not a localized string,
     * under 404.
     */
    public static HashMap<Integer, String> getRequestForMap(String path,
                                                            HashMap<String, String> header, boolean clearTable) {
        if (path.equalsIgnoreCase(ApiUrls.getStoreProductUpdateURL())) {
            header.put("chainLogID", String.valueOf(AppPreferences.getChainLogID(QBApp.getInstance())));
            header.put("storeLogID", String.valueOf(AppPreferences.getStoreLogId(QBApp.getInstance())));
        } else if (path.equalsIgnoreCase(ApiUrls.getLastBatchURL()) || path.equalsIgnoreCase(ApiUrls.getAppSettingUrl())) {
            header.put("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());
        }


        HashMap<Integer, String> responseMap = new HashMap<Integer, String>();
        try {

            HttpGet httpGet = new HttpGet(path);
            if (header != null) {
                Iterator<String> iterator = header.keySet().iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    httpGet.addHeader(new BasicHeader(key, header.get(key)));
                }
            }


            long time = System.currentTimeMillis();
            HttpResponse response = HttpExecutor.execute(httpGet);
            time = System.currentTimeMillis() - time;
            ErrorHelper.LogI("fetchhttp(); Response Time: ", time + "");


            int statusCode = response.getStatusLine().getStatusCode();
            InputStream inputStream = CommonUtils.getStream(response);

            ErrorHelper.LogI("URL DATA: ", "" + path);
            responseMap.clear();
            try {
            if (path.equalsIgnoreCase(ApiUrls.getStoreProductsURL()) || path.equalsIgnoreCase(ApiUrls.getPathInventoryLevel()) || path.equalsIgnoreCase(ApiUrls.getAllCustomerInfoURL())) {

                // With clearTable, the customer URL empties the customers table. The other
                // streaming URLs delete products whose productID is above 0. The delete runs
                // before readJsonStream opens its transaction.
                if (clearTable) {
                    if (path.equalsIgnoreCase(ApiUrls.getAllCustomerInfoURL())) {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("customers", null, null);
                    } else {
                        DatabaseHelper.getsInstance(QBApp.getInstance()).delete("products", "productID > ? ", new String[]{"0"});
                    }
                }
                readJsonStream(inputStream, path);
                responseMap.put(statusCode, "");

            } else {
                responseMap.put(statusCode, convertStreamToString(inputStream));
                ErrorHelper.LogD("CUSTOMER_JSON-2", System.currentTimeMillis() + "");
            }
            } finally {
            HttpEntity ht = response.getEntity();
            if (ht != null){
                try {
                    ht.consumeContent();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            }
        } catch (Exception e) {
            responseMap.clear();
            responseMap.put(404, e.getMessage());
        }
        ErrorHelper.LogD("CUSTOMER_JSON-1", "" + System.currentTimeMillis());
        return responseMap;
    }

    /**
     * Returns the server response map, or null if an exception is thrown before the first post
     * returns.
     */
    public static HashMap<Integer, String> resetDevice() {
        HashMap<Integer, String> responseMap = null;
        try {
            java.util.List<org.apache.http.NameValuePair> paramMap = null;
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("deviceID", DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID());

            responseMap = HttpClient.postRequestForMap(ApiUrls.getDeviceResetURL(),
                    paramMap, ApiUrls.getHeaders(), jsonObject.toString());


            // On 403 or 401 the OAuth token is refreshed and the post is retried once with freshly
            // built headers. A second auth failure is returned as it is.
            if (ErrorHelper.getStatusCode(responseMap) == HttpStatus.SC_FORBIDDEN
                    || ErrorHelper.getStatusCode(responseMap) == HttpStatus.SC_UNAUTHORIZED) {
                ApiUrls.setOAuthToken();
                responseMap = HttpClient.postRequestForMap(ApiUrls.getDeviceResetURL(),
                        paramMap, ApiUrls.getHeaders(), jsonObject.toString());
            }

            // Local data is wiped only after the server has accepted the reset, so a failed
            // request leaves tables, preferences and images in place.
            if (ErrorHelper.isResponseValid(responseMap)) {
                //while reset device, drop all table and clear preference
                DatabaseHelper.getsInstance(QBApp.getInstance()).DropTables();
                AppPreferences.clearAllSharedPref(QBApp.getInstance());
                ImageStorageManager.clearInstance();

            }
        } catch (Exception e) {
            // An exception returns the map as it stood at that moment.
            return responseMap;
        } finally {
            // The toast is shown on every exit path, including after an exception.
            ErrorHelper.showToast(16);
        }
        return responseMap;
    }

    /**
     * Expects the body to be a single JSON object. Only the one array key chosen for the URL is
     * read, and every element is written to the database inside one transaction.
     */
    public static void readJsonStream(java.io.InputStream inputStream, String path) throws IOException {
        JsonReader reader = new JsonReader(new InputStreamReader(inputStream, "UTF-8"));
        com.google.gson.Gson gson = GsonFactory.getGson();
        // The object is opened before the database is touched. A body that is not a JSON object
        // throws here with no database change.
        reader.beginObject();
        if (path.equalsIgnoreCase(ApiUrls.getStoreProductsURL())) {
            ErrorHelper.LogD("PRODUCT_SYNCING_START",System.currentTimeMillis()+"");
        }else{
            ErrorHelper.LogD("INVENTORY_SYNCING_START",System.currentTimeMillis()+"");
        }
        int count = 0;
        SQLiteDatabase sqLiteDatabase = null;
        try {

            sqLiteDatabase = DatabaseHelper.getsInstance(QBApp.getInstance()).getWritableDatabase("DB_PASSPHRASE_PLACEHOLDER");
            // PRAGMA performance optimization
            sqLiteDatabase.rawExecSQL("PRAGMA page_size = 32768");
            sqLiteDatabase.rawExecSQL("PRAGMA journal_mode = MEMORY");//It is risky if the application crashes during the transaction, the database will be left in an inconsistent state
            sqLiteDatabase.rawExecSQL("PRAGMA cache_size = 100000");
            sqLiteDatabase.rawExecSQL("PRAGMA synchronous = OFF");//highest performance, but risk losing the entire database if your host computer experiences a power-failure
            sqLiteDatabase.rawExecSQL("PRAGMA auto_vacuum = FULL");//all free space is moved to the end of the file and the database file is truncated to remove the free space
            // The transaction is marked successful only after the array and the object are fully
            // read. Any exception leaves endTransaction in finally to roll back every row written
            // by this call.
            sqLiteDatabase.beginTransaction();
            sqLiteDatabase.setLockingEnabled(false);

            // The customer insert is compiled once and reused for every row. Its bindings are
            // cleared after each insert, so no value carries over to the next customer.
            SQLiteStatement customerStatement = sqLiteDatabase.compileStatement("insert into customers ( firstName, lastName, phone,email, notes, gender, DOB, anniversary, customerType, panNumber, aadhaarNumber, companyContactPersonName, companyContactPersonPhone, gstNumber,countryCode,countryCodeForCompanyPerson) values (?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?);");
            CustomerInfo customerInfo;

            while (reader.hasNext()) {
                String name = reader.nextName();
                // The customer URL matches "data" ignoring case, the store products URL matches
                // "productList", and any other path matches "variantList". All other top-level
                // keys are skipped.
                if (path.equalsIgnoreCase(ApiUrls.getAllCustomerInfoURL()) ? name.equalsIgnoreCase("data")
                        : path.equalsIgnoreCase(ApiUrls.getStoreProductsURL()) ? name.equals("productList")
                        : name.equals("variantList")) {
                    reader.beginArray();
                    while (reader.hasNext()) {

                        if (path.equalsIgnoreCase(ApiUrls.getStoreProductsURL())) {

                            Product product = gson.fromJson(reader,
                                    Product.class);
                            ErrorHelper.LogD("PRODUCT_COUNT0",""+(count++));
                            // insertOrThrow returns the new row id. A non-positive id is treated
                            // as failure and thrown, which aborts and rolls back the batch.
                            long insertProduct = sqLiteDatabase.insertOrThrow("products", null, ProductDao.getContentValues(product));
                            ErrorHelper.LogD("PRODUCT_COUNT1",""+insertProduct);
                            if (insertProduct <= 0) {
                                throw new SQLException("Failed to insert row into products");
                            }

                        } else if (path.equalsIgnoreCase(ApiUrls.getPathInventoryLevel())) {
                            Product3 product3 = gson.fromJson(reader, Product3.class);
                            // update returns the number of rows changed. Zero means no local
                            // product has that productID. For example, inventory for product 42
                            // arriving before product 42 was synced throws and rolls back all
                            // inventory updates.
                            long updateProductInventory = sqLiteDatabase.update("products", InventoryLevelDb.getContentValues(product3), "productID = ? ", new String[]{product3.getProductID() + ""});
                            count++;
                            if (updateProductInventory <= 0) {
                                throw new SQLException("Failed to update inventory level");
                            }
                        } else if (path.equalsIgnoreCase(ApiUrls.getAllCustomerInfoURL())) {
                            try {
                                customerInfo = gson.fromJson(reader, CustomerInfo.class);
                                bindStringOrEmpty(customerStatement, 1, customerInfo.getFirstName());
                                bindStringOrEmpty(customerStatement, 2, customerInfo.getLastName());
                                bindStringOrEmpty(customerStatement, 3, customerInfo.getPhone());
                                bindStringOrEmpty(customerStatement, 4, customerInfo.getEmail());
                                bindStringOrEmpty(customerStatement, 5, customerInfo.getNotes());
                                bindStringOrEmpty(customerStatement, 6, customerInfo.getGender());

                                // Parameter 7 first gets DOB or "", then a non-empty birthday
                                // overwrites it. With DOB "1990-01-01" and birthday "1990-02-02",
                                // the stored value is "1990-02-02".
                                if (customerInfo.getDOB() == null) {
                                    customerStatement.bindString(7, "");
                                } else {
                                    customerStatement.bindString(7, customerInfo.getDOB());
                                }
                                // Birthday
                                if (!StringUtils.isEmpty(customerInfo.getBirthday())) {
                                    customerStatement.bindString(7, customerInfo.getBirthday());
                                }
                                //Anniversary
                                bindStringOrEmpty(customerStatement, 8, customerInfo.getAnniversary());

                                bindStringOrEmpty(customerStatement, 9, customerInfo.getCustomerType());
                                bindStringOrEmpty(customerStatement, 10, customerInfo.getPanNumber());
                                bindStringOrEmpty(customerStatement, 11, customerInfo.getAadhaarNumber());

                                // Parameters 12, 13, 14 and 16 are bound only for COMPANY
                                // customers. For other customers they stay unbound after
                                // clearBindings and are inserted as NULL. Parameter 15 is bound
                                // for every row.
                                if (customerInfo.getCustomerType().equalsIgnoreCase("COMPANY")) {
                                    bindStringOrEmpty(customerStatement, 12, customerInfo.getCompanyContactPersonName());
                                    bindStringOrEmpty(customerStatement, 13, customerInfo.getCompanyContactPersonPhone());
                                    bindStringOrEmpty(customerStatement, 14, customerInfo.getGstNumber());
                                    customerStatement.bindString(16, (
                                            customerInfo.getCountryCodeForCompanyPerson() != null ? customerInfo.getCountryCodeForCompanyPerson() : ""));
                                }
                                bindStringOrEmpty(customerStatement, 15, customerInfo.getCountryCode());

                                // executeInsert returns the new row id, which is only logged here.
                                long download_customer = customerStatement.executeInsert();
                                ErrorHelper.LogD("CUSTOMER_COUNT_END",download_customer+"");
                                customerStatement.clearBindings();

                            } catch (Exception e) {
                                throw e;
                            }

                        }
                    }
                    reader.endArray();
                } else {
                    // skipValue consumes the whole nested value, so unrelated keys of any shape
                    // can appear before or after the target array.
                    reader.skipValue();
                }
            }
            if (path.equalsIgnoreCase(ApiUrls.getStoreProductsURL())) {
                ErrorHelper.LogD("PRODUCT_SYNCING_END",System.currentTimeMillis()+"");
            }else{
                ErrorHelper.LogD("INVENTORY_SYNCING_END",System.currentTimeMillis()+"");
            }
            reader.endObject();
            reader.close();
            // Locking is re-enabled before the success mark. finally repeats it so the exception
            // path restores it too.
            sqLiteDatabase.setLockingEnabled(true);
            sqLiteDatabase.setTransactionSuccessful();
        } catch (IllegalStateException ie) {
            throw ie;
        } catch (JsonSyntaxException je) {
            throw je;
        } finally {
            // Runs after both success and failure: it restores locking, ends a transaction that is
            // still open, and sets journal_mode back to DELETE and synchronous back to NORMAL.
            sqLiteDatabase.setLockingEnabled(true);
            if (sqLiteDatabase.inTransaction())
                sqLiteDatabase.endTransaction();
            sqLiteDatabase.rawExecSQL("PRAGMA journal_mode = DELETE");
            sqLiteDatabase.rawExecSQL("PRAGMA synchronous = NORMAL");
        }
    }

    /**
     * Binds "" in place of null, so the column gets an empty string, not NULL.
     */
    private static void bindStringOrEmpty(SQLiteStatement statement, int index, String value) {
        statement.bindString(index, value != null ? value : "");
    }

    /**
     * A non-static inner class, so each instance needs an enclosing ServerSync. It only reads;
     * write emits nothing.
     */
    class CustomerInfoTypeAdapter extends TypeAdapter<CustomerInfo> {

        @Override
        public void write(JsonWriter out, CustomerInfo value) throws IOException {
            // Handle only read here
        }

        @Override
        public CustomerInfo read(JsonReader in) throws IOException {
            // A JSON null is consumed and mapped to a null CustomerInfo.
            if (in.peek() == com.google.gson.stream.JsonToken.NULL) {
                in.nextNull();
                return null;
            }

            String firstName = "",
                    lastName = "",
                    phone = "",
                    email = "";
            CustomerInfo customerInfo = new CustomerInfo();
            in.beginObject();
            // Reads the first name inside the object. If it is firstName, lastName, phone or
            // email, its string goes into that field, and any other name's value is skipped.
            // Fields that were not read are set to "".
            String tagName = in.nextName();
            if (tagName.equals("firstName")) {
                firstName = in.nextString();
            } else if (tagName.equals("lastName")) {
                lastName = in.nextString();
            } else if (tagName.equals("phone")) {
                phone = in.nextString();
            } else if (tagName.equals("email")) {
                email = in.nextString();
            } else {
                in.skipValue();
            }
            customerInfo.setFirstName(firstName);
            customerInfo.setLastName(lastName);
            customerInfo.setPhone(phone);
            customerInfo.setEmail(email);
            return customerInfo;
        }
    }


}
