/*
 * Dispatches messages on the main thread by the requestType string in each message's data bundle.
 * "500" passes the parsed responseData JSON and the message to MainActivity, "501" asks
 * MainActivity to skip the customer sheet, and "502" waits two seconds before sending either the
 * cart items as bulk JSON or a request with no data to the customer. Any other type shows the
 * bundle's errorID as a toast.
 */
package com.ixvefen.application.mpos;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class IncomingHandlerMpos extends Handler {

    sendCustomerDataToMerchant customerDataSender = null;

    private Context context;

    public IncomingHandlerMpos(Context c) {
        // Binding to the main looper lets handleMessage touch activities and views whatever thread
        // sends the message.
        super(Looper.getMainLooper());
        this.context = c;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.getData() != null) {
            switch (msg.getData().getString("requestType")) {
                case "500":
                    try {
                        MainActivity.getInstance().updateCustomerDataFromBackScreen(new JSONObject(msg.getData().getString("responseData")), msg);
                    } catch (JSONException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    break;
                case "501":
                    MainActivity.getInstance().customerSheetSkipRequest();
                    break;
                case "502":
                    // new Handler() takes the current thread's looper, which is the main one here
                    // because handleMessage runs on it.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            // The cart is read when the delay ends, not when the message arrives.
                            if (QBApp.getInstance().getCartItems().size() > 0) {
                                CommonUtils.createBulkJsonForAries(context, "8011", QBApp.getInstance().getCartItems());
                            } else {
                                QBApp.getInstance().requestToCustomer(null, "7999", true, false);
                            }
                        }
                    }, 2000);
                    break;
                default:
                    CommonUtils.showToast(context, msg.getData().get("errorID").toString());
                    break;
            }
        }
    }

    public interface sendCustomerDataToMerchant {
        void sendData(String customerData);
    }
}
