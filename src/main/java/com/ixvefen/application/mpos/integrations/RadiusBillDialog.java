/*
 * Fetches a subscriber's bill from a remote API, shows its fields in a dialog, and adds the held
 * product to the cart at a price the user types in. showRadiusCustomerBillDetails sends customer,
 * store and site ids and shows a progress spinner. When the reply is successful with a true status
 * and a non-empty data array, showRadiusBillDialog renders the first element, with buildDetailsMap
 * turning its fields into ordered label/value rows. On confirm, the amount is checked against the
 * optional MIN_RECHARGE rule. The request JSON is then handed to the host MainActivity, the
 * product's price is set and the cart is recalculated, so the Activity passed in must be a
 * MainActivity.
 */
package com.ixvefen.application.mpos.integrations;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the context needed to turn one bill lookup into a cart line: the product to price, the
 * store, site and custom attributes passed to the cart.
 */
public class RadiusBillDialog {
    private Activity activity;
    private Product product;
    private Store store;
    private String siteId;
    ProgressDialog progressDialog;
    private ArrayList<CustomAttributes> customAttributes;

    /**
     * The product object is mutated later (its price is overwritten), and the site id stored here
     * is the one used when adding to the cart.
     */
    public RadiusBillDialog(Activity activity, Product product, ArrayList<CustomAttributes> customAttributes, Store store, String siteId) {
        this.activity = activity;
        this.product = product;
        this.store = store;
        this.siteId = siteId;
        this.progressDialog = new ProgressDialog(activity,R.style.AppCompatAlertDialogStyle);
        this.customAttributes = customAttributes;
    }

    /**
     * subscribeId is sent as customerID; this siteId parameter shadows the field and is used only
     * in the request body, not for the cart line.
     */
    public void showRadiusCustomerBillDetails(String subscribeId,String siteId) {
        try {

            showProgress();
            final JsonObject jsonObject = new JsonObject();
            jsonObject.addProperty("customerID",subscribeId);
            jsonObject.addProperty("storeID",AppPreferences.getStoreID(activity));
            jsonObject.addProperty("siteID",siteId);

            // The chain id goes in as a separate argument; jsonObject is final because the
            // callback later hands its text to the activity as the radius info.
            ApiServiceFactory2.getClientAPIService().getRadiusCustomerBillDetails(AppPreferences.getChainID(activity),jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Progress is hidden first so the spinner closes on every response path,
                    // including the exception path below.
                    hideProgress();
                    try {
                        if (response.isSuccessful()) {
                            if (response.code() == 200) {
                                // A missing or false status shows the server message if one
                                // exists; a true status with no data key shows nothing at all.
                                if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                    if (response.body().has("data")) {
                                        JsonArray body = response.body().getAsJsonArray("data");
                                        if (body.size()>0) {
                                            showRadiusBillDialog(body,jsonObject);
                                        } else {
                                            CommonUtils.showToast("No Data Found !!");
                                        }
                                    }
                                }else {
                                    if (response.body().has("message")) {
                                        CommonUtils.showToast(response.body().get("message").getAsString());
                                    }
                                }
                            } else
                                CommonUtils.showToast(activity.getResources().getString(R.string.something_went_wrong));
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Only the first element of the data array is displayed, even when the array holds several
     * bills.
     */
    private void showRadiusBillDialog(JsonArray body,JsonObject params) {

        final Dialog dialog = new Dialog(activity, R.style.DialogTheme);
        dialog.setContentView(R.layout.radius_bill_details);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setCancelable(false);
        dialog.show();

        JsonObject jsonObject = body.get(0).getAsJsonObject();

        ImageView iv_CloseDialog = dialog.findViewById(R.id.iv_CloseDialog);
        TextView textViewPayableAmount = dialog.findViewById(R.id.textViewPayableAmount);
        EditText editText_payableAmount = dialog.findViewById(R.id.editText_payableAmount);
        TextView tv_done = dialog.findViewById(R.id.textViewDoneForRadius);
        LinearLayout dataLayout = dialog.findViewById(R.id.llRadiusBillDetails);
        // Without a MIN_RECHARGE rule the limit stays 0.0, so any amount of zero or more passes
        // the check in the click handler.
        double minRechargeValue = 0.0;

        if (jsonObject.has("currentBalance") && !jsonObject.get("currentBalance").isJsonNull()) {
            StringUtils.parseDouble(jsonObject.get("currentBalance").getAsString());
            // The balance is rounded to CommonUtils.ROUNDING_NUMBER places and formatted using the
            // app's country code.
            textViewPayableAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(StringUtils.parseDouble(jsonObject.get("currentBalance").getAsString()),CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));
        }
        // rules is read only when it is a JSON object; any other type leaves the default minimum
        // in place.
        if (jsonObject.has("rules") && jsonObject.get("rules").isJsonObject()) {
            JsonObject rules = jsonObject.get("rules").getAsJsonObject();
            if (rules.has("MIN_RECHARGE") && !rules.get("MIN_RECHARGE").isJsonNull())
                minRechargeValue = rules.get("MIN_RECHARGE").getAsDouble();
        }
        // Final copy so the click listener below can capture the minimum.
        final double minRecharge = minRechargeValue;
        LinkedHashMap<String, String> data = buildDetailsMap(jsonObject);
        // Cleared first so only the rows built here appear in the container.
        dataLayout.removeAllViews();
        for (String key : data.keySet()) {
            ViewGroup row = (ViewGroup) activity.getLayoutInflater()
                    .inflate(R.layout.assessment_list, null);
            TextView tv_profile_key = (TextView) row.findViewById(R.id.tv_profile_key);
            TextView tv_profile_value = (TextView) row.findViewById(R.id.tv_profile_value);
            tv_profile_key.setText(key);
            tv_profile_value.setText(data.get(key));
            dataLayout.addView(row);
        }

        View.OnClickListener clickClose = new View.OnClickListener() {
            public void onClick(View v) {
                dialog.dismiss();
            }
        };
        // Checks run in order: empty, below minimum, then a strict parse. For example, with
        // MIN_RECHARGE 100, entering 50 shows "greater then equal to 100.0", while 100 is
        // accepted.
        View.OnClickListener clickBillPayment = new View.OnClickListener() {
            public void onClick(View v) {

                if (StringUtils.isEmpty(editText_payableAmount.getText().toString())) {
                    CommonUtils.showToast("Please enter amount");
                }else if (StringUtils.parseDouble(editText_payableAmount.getText().toString()) < minRecharge) {
                    CommonUtils.showToast("Please enter greater then equal to "+minRecharge);
                } else {
                    double amount;
                    // Text that passes the earlier checks but is not a valid Java double is caught
                    // here and treated as a missing amount.
                    try {
                        amount = Double.parseDouble(editText_payableAmount.getText().toString());
                    } catch (NumberFormatException e) {
                        CommonUtils.showToast("Please enter amount");
                        return;
                    }
                    ((MainActivity)activity).setRadiusInfo(params.toString());
                    product.setProductPrice(amount);
                    // Adds one unit at the entered price, using the group id one below the last
                    // stored one and the constructor's site id.
                    QBApp.getInstance().addItemToCart(product, 1.0, AppPreferences.getLastProductGroupId(activity) - 1, "", new ArrayList<>(),
                            0.0, new ArrayList<>(), store, siteId, "", "", "", customAttributes,false);
                    ((MainActivity)activity).recalculateCartValues();
                    ((MainActivity)activity).closeProductGroupFragment();
                    dialog.dismiss();
                }
            }
        };
        iv_CloseDialog.setOnClickListener(clickClose);
        tv_done.setOnClickListener(clickBillPayment);
    }

    /**
     * Builds display rows: every top-level field except rules, then each entry inside rules. Both
     * objects are round-tripped through their text into org.json objects so their keys can be
     * iterated and read as strings. A value whose text is "null" in any case becomes "-". A rules
     * key equal to a top-level key overwrites that value but keeps its earlier position, because
     * LinkedHashMap keeps the first insertion order on re-put.
     */
    private static LinkedHashMap<String, String> buildDetailsMap(JsonObject jsonObject) {
        LinkedHashMap<String, String> details = new LinkedHashMap<>();
        JSONObject object = null;
        Iterator<String> keys = null;
        try {
            if (jsonObject.has("rules")&&jsonObject.get("rules").getAsJsonObject()!=null) {
                JsonObject on= (JsonObject) new JsonParser().parse(jsonObject.get("rules").getAsJsonObject().toString());
                object = new JSONObject(on.toString());
                keys = object.keys();
            }
            JsonObject thisObj = (JsonObject) new JsonParser().parse(jsonObject.toString());
            JSONObject jsonObj1 = new JSONObject(thisObj.toString());
            Iterator<String> keys1 = jsonObj1.keys();

            while (keys1.hasNext()) {
                String key = keys1.next();
                if (!key.equalsIgnoreCase("rules")) {
                    try {
                        String value = "";
                        if (!jsonObj1.getString(key).equalsIgnoreCase("null")) {
                            value = jsonObj1.getString(key);
                        } else {
                            value = "-";
                        }
                        details.put(key, value);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
            if (keys!=null) {
                while (keys.hasNext()) {
                    String key2 = keys.next();
                    try {
                        String value2 = "";
                        if (!object.getString(key2).equalsIgnoreCase("null")) {
                            value2 = object.getString(key2);
                        } else {
                            value2 = "-";
                        }
                        details.put(key2, value2);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        }catch (Exception e) {
            e.printStackTrace();
        }
        return details;
    }
    /**
     * Shares the single spinner created in the constructor with hideProgress.
     */
    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.setMessage("Please wait..");
            progressDialog.show();
        }
    }

    private void hideProgress() {
        if (progressDialog != null)
            progressDialog.dismiss();
    }
}
