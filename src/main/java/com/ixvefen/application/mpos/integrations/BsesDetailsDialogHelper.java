/*
 * Collects a consumer number in a dialog, looks the consumer up over the network, then fetches
 * either pay-in details or bill details depending on the product's SKUs, and finally shows a bill
 * dialog where the user enters an amount that is handed to the CheckBsesDetails callback. Control
 * runs showBsesDetailsDialog, then loadConsumerDetails, then fetchPayInDetails or
 * fetchBillDetails, then showBillDialog, and ends in checkBsesInfoDetails. No fields hold state:
 * the consumer-details response is passed down as a parameter so the last dialog can show consumer
 * and bill fields together. A progress indicator is shown on MainActivity before the first request
 * and hidden by hideLoading when the chain ends.
 */
package com.ixvefen.application.mpos.integrations;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CheckBsesDetails;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Stateless helper whose methods are all static; every call receives the Activity, callback and
 * inflater it needs and passes them down the request chain.
 */
public class BsesDetailsDialogHelper {

    /**
     * Entry point of the flow. The inflater is not used here but is carried through to
     * showBillDialog, where it inflates one row per detail, and itemProduct is carried to
     * loadConsumerDetails, where its SKUs choose the pay-in or bill request. Nothing reaches the
     * callback unless the user completes the later bill dialog.
     */
    public static void showBsesDetailsDialog(Activity activity, CheckBsesDetails checkBsesDetails, LayoutInflater inflater, Product itemProduct) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity, R.style.DialogTheme);
        // Inflated with a null root and attachToRoot false, so the layout's root layout params are
        // not applied; the builder's setView supplies the parent instead.
        View dialogView = LayoutInflater.from(activity).inflate(R.layout.tamil_naidu_municipal_dialog, null, false);
        builder.setView(dialogView);
        Dialog bsesDetailsDialog = builder.create();
        bsesDetailsDialog.setCancelable(true);
        // The window size is set after show() because AlertDialog applies its own window layout
        // when it is shown, which would replace a size set earlier.
        bsesDetailsDialog.show();

        int width = (activity.getResources().getDisplayMetrics().widthPixels);
        // Width is six sevenths of the screen, multiplied before dividing to lose less to integer
        // truncation: on a 1080 px wide screen (6 * 1080) / 7 gives 925, whereas 6 * (1080 / 7)
        // would give 924. Height wraps the content.
        bsesDetailsDialog.getWindow().setLayout((6 * width) / 7, LinearLayout.LayoutParams.WRAP_CONTENT);

        ImageView close = (ImageView) dialogView.findViewById(R.id.iv_CloseDialog);
        EditText assessmentNumber = (EditText) dialogView.findViewById(R.id.editText_assessmentNumber);
        TextView cancel = (TextView) dialogView.findViewById(R.id.textView_cancelTMC);
        TextView done = (TextView) dialogView.findViewById(R.id.textView_doneTMC);
        TextView heading = (TextView) dialogView.findViewById(R.id.textView_headingUppcl);
        RadioButton radioButtonNewConnection = dialogView.findViewById(R.id.radioButton_NewAssessment);
        RadioButton radioButtonOldConnection = dialogView.findViewById(R.id.radioButton_OldAssessment);

        // The inflated layout offers new and old assessment choices that this flow does not use,
        // so both radio buttons are hidden and only the number field remains.
        radioButtonOldConnection.setVisibility(View.GONE);
        radioButtonNewConnection.setVisibility(View.GONE);

        heading.setText(R.string.customer_number);
        // Heading and hint are replaced at runtime so the reused layout asks for a consumer number
        // rather than its built-in text.
        assessmentNumber.setHint("Enter Consumer Number");

        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only an empty field is rejected; spaces are not trimmed, so a value made only of
                // spaces passes and is sent as typed.
                if (assessmentNumber.getText().toString().isEmpty()) {
                    CommonUtils.showToast(activity.getString(R.string.enter_customer_numberr));
                } else {
                    // The entry dialog is closed before the lookup starts, so if the request fails
                    // the user has to open the flow again to retry.
                    bsesDetailsDialog.dismiss();
                    loadConsumerDetails(assessmentNumber.getText().toString(), checkBsesDetails, activity, inflater, itemProduct);
                }
            }
        });

        // The close icon and the cancel text both dismiss without calling the callback, so
        // abandoning here leaves no trace.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsesDetailsDialog.dismiss();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                bsesDetailsDialog.dismiss();
            }
        });
    }
    /**
     * Used for products whose SKUs contain "payin". Sends the consumer number and a fixed compName
     * value with the stored chain ID, and on a positive status shows the bill dialog with the
     * earlier consumer-details response paired with this pay-in response as the bill data. Every
     * response and every failure hides the progress indicator that loadConsumerDetails started.
     */
    private static void fetchPayInDetails(JsonObject consumerInformationResponse, String consumerNumber, Activity activity, CheckBsesDetails checkBsesDetails, LayoutInflater inflater) {
        if (CommonUtils.isConnectedToInternet(activity)) {
            try {
                JsonObject JOConsumer = new JsonObject();
                JOConsumer.addProperty("CANumber", consumerNumber);
                JOConsumer.addProperty("compName", "BRPL");
                // The chain ID read from AppPreferences is passed as the first argument of each
                // request in this class, alongside the JSON body.
                Call<JsonObject> JOCFetchPayInDetails = ApiServiceFactory2.getClientAPIService().fetchBSESPayInConsumerDetail(AppPreferences.getChainID(activity),JOConsumer);
                JOCFetchPayInDetails.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Hidden before any branching so the indicator goes away whatever the
                        // outcome, including the silent case below where status is false and no
                        // message is present.
                        hideLoading(activity);
                        // Accepts 200 or 201 here, while loadConsumerDetails and fetchBillDetails
                        // accept only 200.
                        if (response.isSuccessful() &&
                                (response.code() == 200 || response.code() == 201)
                        ) {
                            // A body with status true opens the bill dialog; status false with a
                            // message shows that message; a body lacking status, or with status
                            // false and no message, produces no feedback at all.
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                showBillDialog(consumerInformationResponse, response.body(), activity, checkBsesDetails, inflater);
                            } else if (response.body().has("status") && response.body().has("message")) {
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            }
                        } else if (response.code() == 422) {

                            String errorJson = null;
                            JSONObject JOJErrorObject;
                            try {
                                // OkHttp response bodies are one-shot, so the error body text is
                                // kept in a local and read only once.
                                errorJson = response.errorBody().string();
                                JOJErrorObject = new JSONObject(errorJson.trim());
                                CommonUtils.showToast(activity, JOJErrorObject.has("message") ? JOJErrorObject.getString("message") : activity.getString(R.string.something_went_wrong));
                            } catch (Exception exception) {
                                ErrorHelper.LogD("Exception", exception.getMessage());
                            }
                        } else {
                            // Reached for non-2xx codes other than 422, where Retrofit leaves
                            // body() null and the generic message is shown, and for 2xx codes
                            // other than 200 and 201, where a body with a message may exist.
                            if (response.body() != null && response.body().has("message")) {
                                CommonUtils.showToast(response.body().get("message").getAsString());
                            } else {
                                CommonUtils.showToast(activity.getResources().getString(R.string.something_went_wrong));
                            }
                        }
                    }

                    // Called for transport errors or a body that could not be converted; the
                    // throwable's own message is shown to the user unchanged.
                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        hideLoading(activity);
                        CommonUtils.showToast(throwable.getMessage());
                    }
                });
            } catch (Exception exception) {
                ErrorHelper.LogD("Exception", exception.getMessage());
            }
        } else {
            CommonUtils.showToast(activity.getResources().getString(R.string.no_internet));
        }
    }

    /**
     * Shows the progress indicator, requests consumer details for the entered number, and on a
     * positive status hands the whole response to the pay-in or bill request. On the success path
     * the indicator stays visible across both requests and is hidden by the second request's
     * callbacks.
     */
    private static void loadConsumerDetails(String consumerNumber, CheckBsesDetails checkBsesDetails, Activity activity, LayoutInflater inflater, Product itemProduct) {
        if (CommonUtils.isConnectedToInternet(activity)) {
            try {
                // Progress is shown only when the host is MainActivity; hideLoading makes the same
                // check, so other activities get neither a show nor a hide.
                if(activity instanceof MainActivity)
                    ((MainActivity)activity).showProgress("Getting Information\nPlease Wait . . .",false);
                JsonObject JOConsumer = new JsonObject();
                JOConsumer.addProperty("CANumber", consumerNumber);

                Call<JsonObject> JOCBsesConsumerDetails = ApiServiceFactory2.getClientAPIService().getBsesConsumerDetails(AppPreferences.getChainID(activity),JOConsumer);
                JOCBsesConsumerDetails.enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        // Any code other than 200, including 201 and 422, falls to the generic
                        // error below without reading an error body.
                        if (response.isSuccessful() && response.code() == 200) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                // The product's SKUs choose the second request: a match on "payin"
                                // goes to fetchPayInDetails, anything else to fetchBillDetails.
                                // The consumer response is passed on so the final dialog can list
                                // consumer fields.
                                if(itemProduct.getSkus().contains("payin")){
                                    // hideLoading is not called on this path because the next
                                    // request's callbacks hide the indicator when they finish.
                                    fetchPayInDetails(response.body(), consumerNumber, activity, checkBsesDetails, inflater);
                                }else {
                                    fetchBillDetails(response.body(), consumerNumber, activity, checkBsesDetails, inflater);
                                }
                            } else {
                                // Status false ends the chain here, so the indicator must be
                                // hidden now; the message is shown only if the body has one.
                                hideLoading(activity);
                                if (response.body().has("status") && response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                }
                            }
                        } else {
                            hideLoading(activity);
                            CommonUtils.showToast(activity.getResources().getString(R.string.something_went_wrong));
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable throwable) {
                        // Failure before any response also ends the chain, so the indicator is
                        // hidden and the throwable's message shown.
                        hideLoading(activity);
                        CommonUtils.showToast(throwable.getMessage());
                    }
                });
            } catch (Exception exception) {
                // Only exceptions raised while building or enqueueing the call land here; they are
                // logged and the user gets no message.
                ErrorHelper.LogD("Exception", exception.getMessage());
            }
        } else {
            CommonUtils.showToast("No Internet Available");
        }
    }

    /**
     * Counterpart of the showProgress call in loadConsumerDetails; for any activity that is not
     * MainActivity it does nothing.
     */
    private static void hideLoading(Activity activity) {
        if(activity instanceof MainActivity)
            ((MainActivity)activity).hideProgress();
    }

    /**
     * Used for products whose SKUs do not contain "payin". It has no connectivity check of its own
     * and is only called from loadConsumerDetails right after that method's check. Only a 200 with
     * status true opens the bill dialog; every other code shows the generic message, with no 422
     * error-body handling.
     */
    private static void fetchBillDetails(JsonObject consumerInformationResponse, String consumerNumber, Activity activity, CheckBsesDetails checkBsesDetails, LayoutInflater inflater) {
        try {
            JsonObject JOConsumer = new JsonObject();
            JOConsumer.addProperty("CANumber", consumerNumber);

            // Same body shape as the pay-in request but without the compName property, sent to the
            // bill-details endpoint.
            Call<JsonObject> JOCBsesBilldDetails = ApiServiceFactory2.getClientAPIService().getBsesBillDetails(AppPreferences.getChainID(activity),JOConsumer);
            JOCBsesBilldDetails.enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    // Hidden first so the indicator clears on every response branch, including a
                    // 200 whose status is false and has no message.
                    hideLoading(activity);
                    if (response.isSuccessful() && response.code() == 200) {
                        if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                            showBillDialog(consumerInformationResponse, response.body(), activity, checkBsesDetails, inflater);
                        } else if (response.body().has("status") && response.body().has("message")) {
                            CommonUtils.showToast(response.body().get("message").getAsString());
                        }
                    } else {
                        // Non-200 replies are not inspected; the generic message is shown whatever
                        // the server returned.
                        CommonUtils.showToast(activity.getResources().getString(R.string.something_went_wrong));
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable throwable) {
                    hideLoading(activity);
                    CommonUtils.showToast(throwable.getMessage());
                }
            });
        } catch (Exception exception) {
            ErrorHelper.LogD("Exception", exception.getMessage());
        }
    }

    /**
     * Builds the final dialog from the consumer-details response and the bill or pay-in response.
     * It picks the consumer number, name, due date and payable amount out of the bill data with
     * fallbacks, fills two lists of label and value rows, and on done checks the entered amount
     * against the payable amount before passing everything to the callback as strings.
     */
    private static void showBillDialog(JsonObject consumerInformationResponse, JsonObject bsesBillDetails, Activity activity, CheckBsesDetails checkBsesDetails, LayoutInflater inflater) {
        Dialog uppclBillDialog = new Dialog(activity, R.style.DialogTheme);
        uppclBillDialog.setContentView(R.layout.bses_bill_details);
        uppclBillDialog.setCanceledOnTouchOutside(true);
        // setCancelable(false) runs after setCanceledOnTouchOutside(true); the platform Dialog
        // only cancels on an outside touch while it is cancelable, so back and outside touches do
        // not close it and the close icon is the way out.
        uppclBillDialog.setCancelable(false);
        uppclBillDialog.show();

        ImageView cancel = uppclBillDialog.findViewById(R.id.iv_CloseDialog);
        TextView amount = uppclBillDialog.findViewById(R.id.textView_uppclAmount);
        TextView done = uppclBillDialog.findViewById(R.id.textView_UppclBill);

        EditText editTextAmount = uppclBillDialog.findViewById(R.id.editText_payableAmountUppcl);
        // Numeric input with a decimal point and no sign flag, so the keyboard offers no minus
        // sign.
        editTextAmount.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);

        // These defaults stay in place when the responses lack "data", when a key is absent, or
        // when parsing throws; a total of 0 then makes the done check report the bill as already
        // paid.
        String dueDate = "";
        String consumerName = "";
        String consumerNumber = "";
        double totalBillAmountDouble = 0;

        try {
            // Both responses must carry a "data" object; if either lacks it, the amount label
            // keeps its layout text and both lists stay as inflated.
            if (consumerInformationResponse.has("data") && bsesBillDetails.has("data")) {
                JsonObject consumerInfoObj = consumerInformationResponse.get("data").getAsJsonObject();
                JsonObject billDetailObj = bsesBillDetails.get("data").getAsJsonObject();

                // Later checks overwrite earlier ones, so "Contract Account" wins over "CA No",
                // which wins over "consumerNo": with "consumerNo" 111 and "Contract Account" 222
                // both present, 222 is used.
                if (billDetailObj.has("consumerNo")) {
                    consumerNumber = billDetailObj.get("consumerNo").getAsString();
                }

                if (billDetailObj.has("CA No")) {
                    consumerNumber = billDetailObj.get("CA No").getAsString();
                }

                if (billDetailObj.has("Contract Account")) {
                    consumerNumber = billDetailObj.get("Contract Account").getAsString();
                }

                // The name is taken from the bill data first, then from "Consumer Name" in the
                // consumer data, and only then from "BPName".
                if (billDetailObj.has("firsName")) {
                    consumerName = billDetailObj.get("firsName").getAsString();
                } else if (consumerInfoObj.has("Consumer Name")) {
                    consumerName = consumerInfoObj.get("Consumer Name").getAsString();
                } else if (consumerInfoObj.has("BPName")) {
                    consumerName = consumerInfoObj.get("BPName").getAsString();
                }

                if (billDetailObj.has("dueDate")) {
                    dueDate = billDetailObj.get("dueDate").getAsString();
                }
                // As with the number, "Due Date" overrides "dueDate" when both are present.
                if (billDetailObj.has("Due Date")) {
                    dueDate = billDetailObj.get("Due Date").getAsString();
                }

                // A non-numeric amount throws NumberFormatException, which jumps to the catch
                // below and skips building both detail lists, leaving the total at 0.
                if (billDetailObj.has("netAmount")) {
                    totalBillAmountDouble = Double.parseDouble(billDetailObj.get("netAmount").getAsString());
                    // Only the label is rounded and formatted by country code; the stored total
                    // stays unrounded, so the minimum accepted in the done check can differ
                    // slightly from the figure shown.
                    amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.parseDouble(billDetailObj.get("netAmount").getAsString()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                }
                // "Bill Amount" overrides "netAmount" in both the stored total and the label when
                // both keys exist.
                if (billDetailObj.has("Bill Amount")) {
                    totalBillAmountDouble = Double.parseDouble(billDetailObj.get("Bill Amount").getAsString());
                    amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.parseDouble(billDetailObj.get("Bill Amount").getAsString()), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                }

                // Consumer rows come from the consumer-details data and bill rows from the bill
                // data; the two maps are separate, so a label such as "Consumer Number" can appear
                // in both lists.
                LinkedHashMap<String, String> consumerDetailsMap = buildConsumerInfoMap(consumerInfoObj);
                LinkedHashMap<String, String> billDetailsMap = buildBillInfoMap(billDetailObj);
                LinearLayout consumerInfoLinearLayout = uppclBillDialog.findViewById(R.id.ll_uppclBillDetails);
                LinearLayout billDetailsLinearLayout = uppclBillDialog.findViewById(R.id.ll_bsesBillDetails);

                Set<String> keys = consumerDetailsMap.keySet();
                // Cleared before filling so any placeholder children in the layout are replaced
                // rather than appended to.
                consumerInfoLinearLayout.removeAllViews();
                for (String i : keys) {
                    // Each row is inflated with a null parent, so the row root's own layout params
                    // are ignored and addView gives it the container's default params; rows appear
                    // in the map's insertion order.
                    ViewGroup inflatedLayout = (ViewGroup) inflater.inflate(R.layout.assessment_list, null);
                    TextView textViewKey = inflatedLayout.findViewById(R.id.tv_profile_key);
                    TextView textViewValue = inflatedLayout.findViewById(R.id.tv_profile_value);
                    textViewKey.setText(i);
                    textViewValue.setText(consumerDetailsMap.get(i));
                    consumerInfoLinearLayout.addView(inflatedLayout);
                }

                Set<String> keys1 = billDetailsMap.keySet();
                // The bill list is cleared and filled the same way, into its own container.
                billDetailsLinearLayout.removeAllViews();
                for (String i : keys1) {
                    ViewGroup inflatedLayout = (ViewGroup) inflater.inflate(R.layout.assessment_list, null);
                    TextView textViewKey = inflatedLayout.findViewById(R.id.tv_profile_key);
                    TextView textViewValue = inflatedLayout.findViewById(R.id.tv_profile_value);
                    textViewKey.setText(i);
                    textViewValue.setText(billDetailsMap.get(i));
                    billDetailsLinearLayout.addView(inflatedLayout);
                }
            }
        } catch (Exception ex) {
            // Any exception while reading the data stops filling at that point; the dialog stays
            // open with whatever was set and with the defaults above.
            ErrorHelper.LogD("Exception", ex.getMessage());
        }

        // Closing here does not call the callback, so no payment details leave this class.
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                uppclBillDialog.dismiss();
            }
        });

        // Effectively final copies for the click listener to capture; they are fixed when the
        // dialog is built and are not affected by later edits to the dialog.
        double finalTotalBillAmountDouble = totalBillAmountDouble;
        String finalConsumerNumber = consumerNumber;
        String finalDueDate = dueDate;
        String finalConsumerName = consumerName;
        done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checks run in order. With a total of 450.5, entering 400 shows the
                // minimum-amount message, while entering 500 passes both checks and reaches the
                // callback.
                if (editTextAmount.getText().toString().isEmpty()) {
                    CommonUtils.showToast("Enter Amount");
                } else if (StringUtils.parseDouble(editTextAmount.getText().toString()) < finalTotalBillAmountDouble) {
                    CommonUtils.showToast("Amount should be equal or greater than payable amount");
                } else if (finalTotalBillAmountDouble == 0 && StringUtils.parseDouble(editTextAmount.getText().toString()) >= finalTotalBillAmountDouble) {
                    CommonUtils.showToast("Bill is already paid");
                } else {
                    uppclBillDialog.dismiss();
                    // The callback receives the entered text as typed, not a parsed number, and
                    // the total as String.valueOf of the double, so 450.5 arrives as "450.5".
                    checkBsesDetails.checkBsesInfoDetails(editTextAmount.getText().toString(), finalConsumerNumber, finalDueDate, String.valueOf(finalTotalBillAmountDouble), finalConsumerName);
                }
            }
        });
    }
    private static LinkedHashMap<String, String> buildConsumerInfoMap(JsonObject input) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            // The Gson object is re-parsed from its own text and then converted to an org.json
            // object only so its keys can be walked with an Iterator. Only JSONException is caught
            // in this method, so a runtime error here reaches showBillDialog's catch.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(input.toString());

            JSONObject jObject = new JSONObject(jsonObject.toString());

            // Android's org.json keeps keys in the order they were parsed, so rows follow the
            // order of the server response.
            Iterator<String> iter = jObject.keys();

            // The address is built from houseNumberSup, floor and street through street4 in the
            // order they arrive, with no separators and a single space for each "null" part. It is
            // stored only when street4 is reached, so parts arriving after street4 are left out
            // and no address row exists without street4: 12, null, Main and then East give "12
            // MainEast".
            String address = "";

            // Each key has its own try, so one value that cannot be read is logged and skipped
            // while the remaining keys are still mapped.
            while (iter.hasNext()) {
                try {
                    String key = iter.next();
                    if (key.equalsIgnoreCase("CANumber")) {
                        map.put("Consumer Number", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("BPName")) {
                        map.put("Consumer Name", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("searchTerm1")) {
                        map.put("Search Term 1", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("searchTerm2")) {
                        map.put("Search Term 2", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("permiseType")) {
                        map.put("Permise Type", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("houseNumberSup")) {
                        address+=(jObject.getString(key).equalsIgnoreCase("null") ? " " : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("floor")) {
                        address+=(jObject.getString(key).equalsIgnoreCase("null") ? " " : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("street")) {
                        address+=(jObject.getString(key).equalsIgnoreCase("null") ? " " : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("street2")) {
                        address+=(jObject.getString(key).equalsIgnoreCase("null") ? " " : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("street3")) {
                        address+=(jObject.getString(key).equalsIgnoreCase("null") ? " " : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("street4")) {
                        address+=(jObject.getString(key).equalsIgnoreCase("null") ? " " : jObject.getString(key));
                        map.put("Consumer Address", address);
                    } else if (key.equalsIgnoreCase("city")) {
                        map.put("City", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("postCode")) {
                        map.put("Postal Code", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("region")) {
                        map.put("Region", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("country")) {
                        map.put("Country", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("descConObject")) {
                        map.put("Desc ConObject", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("regStrGroup")) {
                        map.put("Reg Str Group", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("deviceSerialNumber")) {
                        map.put("Device SerialNumber", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("telephoneNo")) {
                        map.put("TelephoneNo", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("MRU")) {
                        map.put("MRU", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("funcDescr")) {
                        map.put("Func Descr", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("outageFromTime")) {
                        map.put("Outage From Time", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("outageToTime")) {
                        map.put("Outage To Time", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("legacyAcct")) {
                        map.put("Legacy Account", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("billClass")) {
                        map.put("Bill Class", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("rateCat")) {
                        map.put("Rate Category", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("activity")) {
                        map.put("Activity", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("adrNotes")) {
                        map.put("Adr Notes", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("tel1Number") || key.equalsIgnoreCase("Consumer Mobile")) {
                        // Mask all but the first and the last two characters
                        map.put("Tel Number 1", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key).replaceAll("(?<=.{1}).(?=.{2})", "X"));
                    } else if (key.equalsIgnoreCase("vertrag")) {
                        map.put("Vertrag", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("email") || key.contains("Consumer Email")) {
                        // Mask the local part except its first and last character
                        map.put("Email", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key).replaceAll("(?<=.{1}).(?=[^@]*?.@)", "X"));
                    } else if (key.equalsIgnoreCase("moveOutDate")) {
                        map.put("Move Out Date", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("conObjNo")) {
                        map.put("Connection Object No", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("clerkID")) {
                        map.put("Clerk ID", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("text")) {
                        map.put("Text", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("status")) {
                        map.put("Status", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("discreason")) {
                        map.put("Discreason", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("tarifType")) {
                        map.put("Tarif Type", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("WERT1")) {
                        map.put("WERT 1", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else {
                        // Unlisted keys are shown under their raw JSON name. Because the map is a
                        // LinkedHashMap, two keys that map to the same label, such as tel1Number
                        // and Consumer Mobile, keep the first row's position with the later value.
                        map.put(key, jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    }
                } catch (JSONException jsonException) {
                    ErrorHelper.LogD("Exception", jsonException.getMessage());
                }
            }

        } catch (JSONException jsonException) {
            ErrorHelper.LogD("Exception", jsonException.getMessage());
        }
        return map;
    }
    /**
     * Turns the bill data into display rows with the same rules as buildConsumerInfoMap: labels
     * for known keys, raw names for the rest, "-" for values reading "null", and masking for
     * mobile number and email. Keys are matched case-insensitively and rows keep the response
     * order. Here every exception is caught, per key and around the whole walk, so a failure never
     * leaves this method.
     */
    private static LinkedHashMap<String, String> buildBillInfoMap(JsonObject input) {
        LinkedHashMap<String, String> map = new LinkedHashMap<>();
        try {
            // Same round-trip as in buildConsumerInfoMap: the Gson copy is converted to an
            // org.json object so its keys can be iterated in order.
            JsonObject jsonObject = (JsonObject) new JsonParser().parse(input.toString());

            JSONObject jObject = new JSONObject(jsonObject.toString());

            Iterator<String> iter = jObject.keys();

            while (iter.hasNext()) {
                try {
                    String key = iter.next();
                    if (key.equalsIgnoreCase("invoiceNumber")) {
                        map.put("Invoice Number", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("consumerNo")) {
                        map.put("Consumer Number", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("InvoiceDate")) {
                        map.put("Invoice Date", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("cycleNo")) {
                        map.put("Cycle No", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("firsName")) {
                        map.put("Consumer Name", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("houseNo")) {
                        map.put("House No", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("unitDescription")) {
                        map.put("Unit Description", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("circleDescription")) {
                        map.put("Circle Description", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("netAmount")) {
                        // The amount also appears in this list as its own row, alongside the
                        // formatted total label set in showBillDialog.
                        map.put("Net Amount", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("dueDate")) {
                        map.put("Due Date", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("billMonth")) {
                        map.put("Bill Month", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totalUnitBilled")) {
                        map.put("Total Unit Billed", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("billBsis")) {
                        map.put("Bill Bsis", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("sancLoad")) {
                        map.put("Sanction Load", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("dateCategory")) {
                        map.put("Date Category", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("contDemand")) {
                        map.put("Cont Demand", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totEnergyChrg")) {
                        map.put("Total Energy Charge", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totEnergyChrgAmd")) {
                        map.put("Total Energy Charge AMD", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totEnergyChrgAmda")) {
                        map.put("Total Energy Charge AMDA", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totFixCharg")) {
                        map.put("Total Fix Charge", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totFixChargAmd")) {
                        map.put("Total Fix Charge AMD", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totFixChargAmda")) {
                        map.put("Total Fix Charge AMDA", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("electTax")) {
                        map.put("Electric Tax", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("electTaxAmnds")) {
                        map.put("Electric Tax AMNDS", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("electTaxAmda")) {
                        map.put("Electric Tax AMDA", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("rebate")) {
                        map.put("Rebate", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("rebateAmnds")) {
                        map.put("Rebate AMNDS", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("rebateAmndtam")) {
                        map.put("Rebate AMNDTAM", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("rateSubsidy")) {
                        map.put("Rate Subsidy", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("rateSubsidyAmd")) {
                        map.put("Rate Subsidy AMD", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("rateSubsidyAmda")) {
                        map.put("Rate Subsidy AMDA", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("specialSubsidy")) {
                        map.put("Special Subsidy", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("specialSubsidyAmn")) {
                        map.put("Special Subsidy AMN", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("specialSubsidyAmda")) {
                        map.put("Special Subsidy AMDA", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("otherCharges")) {
                        map.put("Other Charges", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("otherChargesAmnd")) {
                        map.put("Other Charges AMND", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("otherChargesAmda")) {
                        map.put("Other Charges AMDA", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("LPSCCurrent")) {
                        map.put("LPSC Current", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("currentMonthBillAmt")) {
                        map.put("Current Month Bill Amt", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("currentMonthBillAmda")) {
                        map.put("Current Month Bill AMDA", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("ARRPaybleAmd")) {
                        map.put("ARR Payble AMD", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("ARRPaybleAmda")) {
                        map.put("ARR Payble AMDA", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("ARREnergyChrg")) {
                        map.put("ARR Energy Charge", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("ARRElectedTax")) {
                        map.put("ARR Elected Tax", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("ARROtherChrgs")) {
                        map.put("ARR Other Charges", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("ARRLPSC")) {
                        map.put("ARR LPSC", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("ARLastMonthBill")) {
                        map.put("AR Last Month Bill", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("deferredAmnt")) {
                        map.put("Deferred Amount", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("instNotDue")) {
                        map.put("Inst Not Due", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("paymtRecdAmnt")) {
                        map.put("Payment Received Amount", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("arrearsPayble")) {
                        map.put("Arrears Payble", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("amenPeriodFrm")) {
                        map.put("Amen Period From", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("amenPeriodTo")) {
                        map.put("Amen Period To", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("AMDReason")) {
                        map.put("AMD Reason", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totOrigAmnt")) {
                        map.put("Total Original Amount", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totAmndAmnt")) {
                        map.put("Total AMND Amount", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totAmndAmnt")) {
                        map.put("Total AMND Amount", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("units1")) {
                        map.put("Units 1", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("units2")) {
                        map.put("Units 2", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("units3")) {
                        map.put("Units 3", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("units4")) {
                        map.put("Units 4", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("amntAftDueDat")) {
                        map.put("Amount After Due Date ", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("pymtAccntdUpto")) {
                        map.put("Payment UpTo ", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("secDepAmnt")) {
                        map.put("Security Deposite", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("tariff")) {
                        map.put("Tarrif", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("meterType")) {
                        map.put("Meter Type", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("companyCode")) {
                        map.put("Company Code", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("lastName")) {
                        map.put("Last Name", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("middleName")) {
                        map.put("Middle Name", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("fatherName")) {
                        map.put("Father Name", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("street")) {
                        map.put("Street", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("STRSuppl1")) {
                        map.put("STR Supply 1", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("STRSuppl2")) {
                        map.put("STR Supply 2", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("STRSuppl3")) {
                        map.put("STR Supply 3", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("city")) {
                        map.put("City", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("postalCode")) {
                        map.put("Postal Code", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("adjustment")) {
                        map.put("Adjustment", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("paymentReceived")) {
                        map.put("Payment Received", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("paymentDate")) {
                        map.put("Payment Date", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totalBillAmt")) {
                        map.put("Total Bill Amount", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totalBillAmnds")) {
                        map.put("Total Bill AMNDS", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("totalBillAmdtam")) {
                        map.put("Total Bill AMDTAM", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("MDI")) {
                        map.put("MDI", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("mobNo")) {
                        // Mask all but the first and the last two characters
                        map.put("Mobile Number", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key).replaceAll("(?<=.{1}).(?=.{2})", "X"));
                    } else if (key.equalsIgnoreCase("email")) {
                        // Mask the local part except its first and last character
                        map.put("Email", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key).replaceAll("(?<=.{1}).(?=[^@]*?.@)", "X"));
                    } else if (key.equalsIgnoreCase("flag2")) {
                        map.put("Flag 2", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else if (key.equalsIgnoreCase("netAmtAftTDS")) {
                        map.put("Nett Amt After TDS", jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    } else {
                        // Unlisted bill keys fall back to their raw JSON name, so new fields from
                        // the server still appear without changes here.
                        map.put(key, jObject.getString(key).equalsIgnoreCase("null") ? "-" : jObject.getString(key));
                    }

                } catch (Exception exception) {
                    // A value that fails to read is logged and skipped; the loop moves on to the
                    // next key.
                    ErrorHelper.LogD("Exception", exception.getMessage());
                }
            }
        } catch (Exception exception) {
            // Failure to convert the whole object returns an empty map, leaving the bill list
            // empty after it is cleared.
            ErrorHelper.LogD("Exception", exception.getMessage());
        }
        return map;
    }
}
