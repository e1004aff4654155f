/*
 * Sends a proforma-invoice order query (PI type, device ID and date range) for the stored chain ID
 * to the server over Retrofit and hands the parsed OrdersResponse back through the PiInfo
 * callbacks. Callers build an instance with an activity, a callback and a layout, then call
 * fetchOnlineOrderForAppProformaInfo. A busy dialog is shown before the request is queued and
 * dismissed when a response or failure arrives. Only a 201 reply whose body reports a true status
 * reaches proformaInfo. 422 replies and transport errors reach proformaFailure after the server's
 * message or a generic one is shown.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.OrdersResponse;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OnlineOrderForPerformaInvoice {

    private Activity activity;
    private PiInfo piInfo;
    private RelativeLayout layout;

    BusyDialog progressDialog;

    /**
     * proformaInfo receives the successful response body. proformaFailure carries no detail
     * because the message has already been shown to the user by the time it runs.
     */
    public interface PiInfo {
        void proformaInfo(OrdersResponse ordersResponse);
        void proformaFailure();
    }

    public OnlineOrderForPerformaInvoice(Activity activity, PiInfo piInfo, RelativeLayout layout){
        this.activity = activity;
        this.piInfo = piInfo;
        this.layout = layout;
        // The dialog is created once per instance, so each call to with() gets its own dialog tied
        // to that activity.
        progressDialog = new BusyDialog(activity, "Loading\nPlease Wait...");
    }

    public static OnlineOrderForPerformaInvoice with(Activity activity, PiInfo piInfo, RelativeLayout layout){
        return new OnlineOrderForPerformaInvoice(activity, piInfo, layout);
    }

    /**
     * Without connectivity only a toast is shown: no dialog appears and neither callback runs. The
     * four strings go into the JSON body unchanged, and Gson's addProperty stores a null string as
     * JSON null.
     */
    public void fetchOnlineOrderForAppProformaInfo(final String pType, final String deviceId, final String fromDate, final String toDate){
        if (CommonUtils.isConnectedToInternet(activity)) {
            try {
                showProgress();
                JsonObject userJson = new JsonObject();
                userJson.addProperty("PIType", pType);
                userJson.addProperty("deviceID", deviceId);
                userJson.addProperty("fromDate", fromDate);
                userJson.addProperty("toDate", toDate);
                Call<OrdersResponse> call = com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2.getClientAPIService()
                        .fetchOnlineOrdersApp(AppPreferences.getChainID(activity), userJson);
                call.enqueue(new Callback<OrdersResponse>() {
                    @Override
                    public void onResponse(Call<OrdersResponse> call, Response<OrdersResponse> response) {
                        // The dialog is dismissed first so that every branch below, including one
                        // that throws, leaves no dialog on screen.
                        hideProgress();
                        try {
                            // Only status 201 counts as success. A 200 or any other 2xx code falls
                            // to the final else, which shows the generic message and calls neither
                            // callback.
                            if (response.isSuccessful() && response.code() == 201) {
                                if (response.body() != null && response.body().getStatus()) {
                                    piInfo.proformaInfo(response.body());
                                } else if (response.body().getMessage() != null && !StringUtils.isEmpty(response.body().getMessage())) {
                                    CommonUtils.showToast(response.body().getMessage());
                                } else {
                                    CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
                                }
                            } else if (response.code() == 422) {
                                try {
                                    String errorString = response.errorBody().string();
                                    JSONObject existVarientsObjJson = new JSONObject(errorString.trim());
                                    if (StringUtils.isPinePos()) {
                                        new GenericDialog().showAlertDialog(activity, existVarientsObjJson.has("message") ? existVarientsObjJson.getString("message") : activity.getString(R.string.something_went_wrong));
                                    } else {
                                        CommonUtils.showToast(activity, existVarientsObjJson.has("message") ? existVarientsObjJson.getString("message") : activity.getString(R.string.something_went_wrong));
                                    }
                                    piInfo.proformaFailure();
                                } catch (IOException e) {
                                    piInfo.proformaFailure();
                                    ErrorHelper.LogD("Exception",e.getMessage());
                                } catch (JSONException e) {
                                    piInfo.proformaFailure();
                                    ErrorHelper.LogD("Exception",e.getMessage());
                                }
                            } else {
                                CommonUtils.showToast(activity.getString(R.string.something_went_wrong));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            piInfo.proformaFailure();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrdersResponse> call, Throwable t) {
                        piInfo.proformaFailure();
                        CommonUtils.showToast(t.getMessage());
                        hideProgress();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
                hideProgress();
            }
        } else {
            CommonUtils.showToast(activity.getString(R.string.no_internet));
        }
    }

    private void showProgress() {
        if (progressDialog != null) {
            progressDialog.show();
        }
    }

    /**
     * The isShowing check makes a second dismiss, or one before show, do nothing.
     */
    private void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }
}
