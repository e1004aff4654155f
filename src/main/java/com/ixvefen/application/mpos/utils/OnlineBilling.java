/*
 * Sends an order to the server on a background AsyncTask, then either stores it locally as synced
 * or reports a failure, depending on the response. A caller builds it with with(activity), sets
 * the order and an optional listener, then calls sendOrderToServer. setOrder must come first: with
 * a null order the background step returns null and the result step reports a failure. The task
 * shows a progress dialog, posts the formatted order and retries once with a new token after 401
 * or 403. handleDBOperations then reads the status code and body on the UI thread, writes server
 * values into the shared Order in place, and stores it before calling onOrderSuccess.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.ContentValues;
import android.os.AsyncTask;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.database.OrderFormatter;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Order;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class OnlineBilling {

    /**
     * Decides which progress dialog is used and which activity types take the duplicate-order
     * path, and supplies the toast strings.
     */
    Activity activity;
    /**
     * Read by the background task and changed on the UI thread when the response is handled, so
     * the listener receives this same instance with its server numbers filled in.
     */
    Order mOrder;
    OrderSuccessListener mOrderSuccessListener;

    /**
     * Each call makes a new instance with no order and no listener set.
     */
    public static OnlineBilling with(Activity context) {
        return new OnlineBilling(context);
    }

    public OnlineBilling setOrderSuccessListener(OrderSuccessListener orderSuccessListener) {
        this.mOrderSuccessListener = orderSuccessListener;
        return this;
    }

    private OnlineBilling(Activity context) {
        this.activity = context;
    }

    public OnlineBilling setOrder(Order order) {
        this.mOrder = order;
        return this;
    }

    /**
     * Runs on the thread pool executor, so tasks started by several calls can run at once and
     * would all use the same mOrder.
     */
    public void sendOrderToServer() {
        new OnlineBilling.SendOrderTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Chooses the outcome from the status code. A 422 is parsed for an error message or a
     * duplicate order ID, a valid response fills server values into mOrder and stores it, a 404
     * reports no connection, and any other status reports a generic failure. Every path other than
     * storing calls onOrderFailure. Exceptions go to the caller, onPostExecute, which also reports
     * a failure.
     */
    private void handleDBOperations(HashMap<Integer, String> syncUpMap, String OrderID) throws Exception {
        if (ErrorHelper.getStatusCode(syncUpMap) == 422) {
            JSONObject orderResponseObj = ErrorHelper.stringToJson(syncUpMap.get(ErrorHelper.getStatusCode(syncUpMap)));
            if (orderResponseObj.has("orderCreationReport")) {
                JSONObject orderCreationReportObj = orderResponseObj.getJSONObject("orderCreationReport");
                // The order ID is compared with "Already Present (Incorrect)" in any letter case.
                // Outside the refund-without-invoice screen, the order is still stored locally as
                // synced and reported as a success.
                if (orderCreationReportObj.has("orderId") && orderCreationReportObj.getString("orderId").equalsIgnoreCase("Already Present (Incorrect)")) {
                    ContentValues updateOrderdata = new ContentValues();
                    if (activity instanceof RefundWithoutInvoiceActivity) {
                        CommonUtils.showToast("Order Already Present (Incorrect order ID)");
                        if (mOrderSuccessListener != null)
                            mOrderSuccessListener.onOrderFailure();
                    } else {
                        submitNewOrderNew();
                    }
                } else if (orderResponseObj.has("errorMessage")) {
                    if (mOrderSuccessListener != null)
                        mOrderSuccessListener.onOrderFailure();
                    CommonUtils.showToast(orderResponseObj.getString("errorMessage"));
                } else {
                    // Uses the report's own message when there is one, otherwise the generic
                    // string.
                    CommonUtils.showToast(orderCreationReportObj.has("message") ? orderCreationReportObj.getString("message") : activity.getString(R.string.something_went_wrong));
                    if (mOrderSuccessListener != null)
                        mOrderSuccessListener.onOrderFailure();
                }
            } else if (orderResponseObj.has("errorMessage")) {
                CommonUtils.showToast(orderResponseObj.getString("errorMessage"));
                if (mOrderSuccessListener != null)
                    mOrderSuccessListener.onOrderFailure();
            } else if (orderResponseObj.has("errorResponse")) {
                JSONObject errorResponse = orderResponseObj.getJSONObject("errorResponse");
                CommonUtils.showToast(errorResponse.getString("message"));
                if (mOrderSuccessListener != null)
                    mOrderSuccessListener.onOrderFailure();
            } else {
                if (mOrderSuccessListener != null)
                    mOrderSuccessListener.onOrderFailure();
                CommonUtils.showToast(orderResponseObj.has("message") ? orderResponseObj.getString("message") : activity.getString(R.string.something_went_wrong));
            }
        } else if (ErrorHelper.isResponseValid(syncUpMap)) {
            JSONObject orderResponseObj = ErrorHelper.stringToJson(syncUpMap.get(ErrorHelper.getStatusCode(syncUpMap)));
            // isNull also skips a key that is present but holds JSON null, so getJSONArray is only
            // reached for a real value.
            if (orderResponseObj.has("reservationLists") && !orderResponseObj.isNull("reservationLists")) {
                JSONArray jsonArray = orderResponseObj.getJSONArray("reservationLists");
                // For each product, every reservation entry whose orderSubID and slotID match that
                // product's first reservation adds its reservationID to a comma-separated list.
                // For example, an empty value becomes "R1", then "R1,R2". A product with no
                // reservations throws here, and the exception ends up logged in onPostExecute,
                // which reports a failure to the listener.
                for (int i = 0; i < mOrder.getProductsList().size(); i++) {
                    for (int j = 0; j < jsonArray.length(); j++) {
                        JSONObject jsonObjectRes = jsonArray.getJSONObject(j);
                        if (jsonObjectRes.has("slotID") && jsonObjectRes.getInt("orderSubID") == mOrder.getProductsList().get(i).getOrderSubID() && jsonObjectRes.getInt("slotID") == mOrder.getProductsList().get(i).getReservationList().get(0).getSlotID()) {
                            if (StringUtils.isEmpty(mOrder.getProductsList().get(i).getReservationList().get(0).getBookingIDs())) {
                                mOrder.getProductsList().get(i).getReservationList().get(0).setBookingIDs(jsonObjectRes.getString("reservationID"));
                            } else {
                                String res = mOrder.getProductsList().get(i).getReservationList().get(0).getBookingIDs();
                                mOrder.getProductsList().get(i).getReservationList().get(0).setBookingIDs(res + "," + jsonObjectRes.getString("reservationID"));
                            }
                        }
                    }
                }
            }
            // getJSONObject throws a JSONException when orderCreationReport is missing, so a valid
            // response without it ends as a failure in onPostExecute before the check below is
            // reached. The object is the one later given to submitNewOrder.
            JSONObject jsonObject = orderResponseObj.getJSONObject("orderCreationReport");
            // The PBM and TMC numbers are copied whenever present, even if the status turns out
            // not to be Created.
            if (orderResponseObj.has("PBMTransactionNumber")) {
                mOrder.setPBMTransactionNumber(orderResponseObj.getString("PBMTransactionNumber"));
            }
            if (orderResponseObj.has("TMCReceiptNumber")) {
                mOrder.setTMCReceiptNumber(orderResponseObj.getString("TMCReceiptNumber"));
            }
            if (orderResponseObj.has("orderCreationReport")) {
                // Only a status of "Created", in any letter case, stores the order. Any other
                // status reports a failure to the listener.
                if (orderResponseObj.getJSONObject("orderCreationReport").has("status") && orderResponseObj.getJSONObject("orderCreationReport").getString("status").equalsIgnoreCase("Created")) {
                    // IRNNumber is copied only when orderSummary has it. ewayBillNo is copied
                    // whenever orderSummary has it, whether or not an IRN is present.
                    if (orderResponseObj.has("orderSummary") && orderResponseObj.getJSONObject("orderSummary").has("IRNNumber")) {
                        mOrder.setIRN(orderResponseObj.getJSONObject("orderSummary").getString("IRNNumber"));
                        if (orderResponseObj.getJSONObject("orderSummary").has("ewayBillNo") && orderResponseObj.getJSONObject("orderSummary").has("ewayBillNo") ) {
                            mOrder.setEwaybillsNo(orderResponseObj.getJSONObject("orderSummary").getString("ewayBillNo"));
                        }
                    }
                    if (orderResponseObj.has("orderSummary") && orderResponseObj.getJSONObject("orderSummary").has("ewayBillNo") && orderResponseObj.getJSONObject("orderSummary").has("ewayBillNo")) {
                        mOrder.setEwaybillsNo(orderResponseObj.getJSONObject("orderSummary").getString("ewayBillNo"));
                    }
                    // When GST validation is enabled, the eway bill list is cleared before
                    // storing, so the stored order keeps only the eway bill number.
                    if(AppPreferences.getEnableGSTValidation()){
                        if (mOrder.getEwayBills()!=null)
                            mOrder.setEwayBills(null);
                    }
                    submitNewOrder(jsonObject);
                } else {
                    if (mOrderSuccessListener != null) mOrderSuccessListener.onOrderFailure();
                }
            }
        } else if (ErrorHelper.getStatusCode(syncUpMap) == 404) {
            if (mOrderSuccessListener != null) mOrderSuccessListener.onOrderFailure();
            CommonUtils.showToast(activity.getString(R.string.no_internet));
        } else {
            if (mOrderSuccessListener != null) mOrderSuccessListener.onOrderFailure();
            CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
        }
    }

    /**
     * Receives the orderCreationReport object. Its customerAddress array, if present, replaces the
     * first customer's addresses before the order and its payments are stored.
     */
    private void submitNewOrder(JSONObject orderJsonObj) {
        // Built before the address list is replaced below, so this JSON string holds the order as
        // it was sent, while mOrder carries the server's addresses.
        String json = GsonFactory.getGson().toJson(mOrder);
        boolean stored = false;
        try {
            if (orderJsonObj.has("customerAddress")) {
                String addressJson = orderJsonObj.toString();
                // Every occurrence of the text appAddressID is replaced, keys and values alike.
                // For example, {"appAddressID":5} becomes {"localID":5} before Gson parses the
                // array into CustomerAddress objects.
                addressJson = addressJson.replaceAll("appAddressID", "localID");
                orderJsonObj = new JSONObject(addressJson);
                Type lstType = new TypeToken<ArrayList<CustomerAddress>>() {
                }.getType();
                ArrayList<CustomerAddress> addresses = GsonFactory.getGson().fromJson(String.valueOf(orderJsonObj.getJSONArray("customerAddress")), lstType);
                // With no customers, the parsed addresses are dropped and the order is still
                // stored.
                if (mOrder.getCustomerList() != null && mOrder.getCustomerList().size() > 0) {
                    mOrder.getCustomerList().get(0).setAddressList(addresses);
                }
                // the first customer takes the addresses returned by the server
            }
            OrderRepository.storeInDBSyncWithSyncTrueOnline(json, mOrder);
            // store the order's payment info
            OrderRepository.storePaymentsInfoOrder(mOrder);
            // Set before the listener call, so an exception thrown inside onOrderSuccess is only
            // logged and does not also trigger onOrderFailure.
            stored = true;

            if (mOrderSuccessListener != null) mOrderSuccessListener.onOrderSuccess(mOrder);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            if (!stored && mOrderSuccessListener != null) mOrderSuccessListener.onOrderFailure();
        }
    }

    /**
     * Used on the duplicate-order path. It stores the order as it is, with no server report to
     * merge, and uses the same stored-flag guard against a second callback.
     */
    private void submitNewOrderNew() {
        String json = GsonFactory.getGson().toJson(mOrder);
        boolean stored = false;
        try {
            OrderRepository.storeInDBSyncWithSyncTrueOnline(json, mOrder);
            // store the order's payment info
            OrderRepository.storePaymentsInfoOrder(mOrder);
            stored = true;

            if (mOrderSuccessListener != null) mOrderSuccessListener.onOrderSuccess(mOrder);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            if (!stored && mOrderSuccessListener != null) mOrderSuccessListener.onOrderFailure();
        }
    }

    /**
     * Only MainActivity and OrderHistoryActivity show a dialog. With any other activity, this and
     * hideDialog do nothing.
     */
    public void showDialog(String message) {
        if (activity instanceof MainActivity) {
            ((MainActivity) activity).showProgress(message, false);
        } else if (activity instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) activity).showProgress(message, false);
        }
    }

    public void hideDialog() {
        if (activity instanceof MainActivity)
            ((MainActivity) activity).hideProgress();
        if (activity instanceof OrderHistoryActivity)
            ((OrderHistoryActivity) activity).hideProgress();
    }

    /*
     * Sends the order to the server in the background.
     */
    class SendOrderTask extends AsyncTask<Void, Void, HashMap<Integer, String>> {


        @Override
        protected void onPreExecute() {
            // Runs on the UI thread before the request starts.
            showDialog(activity.getString(R.string.sending));
            super.onPreExecute();
        }

        @Override
        protected HashMap<Integer, String> doInBackground(Void... arg0) {
            String postOrderUrl;
            try {
                if (mOrder != null) {
                    if (mOrder.getCustomerList() != null && mOrder.getCustomerList().size() > 0) {
                        for (Customer customer : mOrder.getCustomerList()) {
                            if (customer.getAddressList() != null && customer.getAddressList().size() > 0) {
                                for (CustomerAddress address : customer.getAddressList()) {
                                    if (address.getId() < 0) {
                                        CustomerAddress.Companion.getAddressByID(address.getLocalId());
                                    }
                                }
                            }
                        }
                    }
                    OrderFormatter orderFormatter = new OrderFormatter();
                    // The body is built by OrderFormatter from mOrder, and the same string is
                    // reused if the request is retried.
                    String orderJSON = orderFormatter.getOrderFormat(mOrder);
                    postOrderUrl = ApiUrls.getPostOrderURL();
                    HashMap<Integer, String> apiResponseMap = HttpClient.postRequestForMap(postOrderUrl, null, ApiUrls.getHeaders(), orderJSON);
                    // Only one retry is made. If the retried request is refused again, that
                    // response is returned and treated like any other status in
                    // handleDBOperations.
                    if (ErrorHelper.getStatusCode(apiResponseMap) == 403 || ErrorHelper.getStatusCode(apiResponseMap) == 401) {
                        ApiUrls.setOAuthToken();
                        // retry the request with the new token
                        apiResponseMap = HttpClient.postRequestForMap(ApiUrls.getPostOrderURL(), null, ApiUrls.getHeaders(), orderJSON);
                    }
                    return apiResponseMap;
                }
            } catch (Exception e) {
                // Any exception during formatting or the request makes the task return null.
                ErrorHelper.LogD("Exception", e.getMessage());
            }

            return null;
        }

        /*
         * Handles the server response once the task has finished.
         */
        @Override
        protected void onPostExecute(HashMap<Integer, String> syncUpMap) {
            // Hidden first, so the dialog closes whatever the outcome of handling the response.
            hideDialog();
            try {
                // If mOrder is null this throws. The exception is logged, and the listener is told
                // of the failure.
                handleDBOperations(syncUpMap, mOrder.getOrderID());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                if (mOrderSuccessListener != null) mOrderSuccessListener.onOrderFailure();
            }
        }
    }

    /**
     * onOrderSuccess is called after the order and its payments are stored. onOrderFailure is
     * called when the order is rejected or cannot be handled or stored.
     */
    public interface OrderSuccessListener {
        /**
         * Receives this object's mOrder, which by then holds any IRN, eway bill, receipt and
         * booking IDs from the response.
         */
        void onOrderSuccess(Order mOrder);

        /**
         * Carries no reason. Where a message is available, it is shown as a toast.
         */
        void onOrderFailure();
    }
}
