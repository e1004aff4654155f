/*
 * Registers this device with the backend, either against an existing store or together with new
 * store details, and passes the returned client credentials to the view. initData must run first:
 * it loads the store id and login response from the arguments and makes sure a persisted serial
 * number exists, and setDataToServer reads all of these fields. setDataToServer chooses between
 * generateClientCall, which sends a JSON body, and addStoreTask, which sends a StoreRequest for
 * the login's chain. Both show a busy dialog, enqueue an asynchronous Retrofit call and hide the
 * dialog in either callback. On success the handle methods save licence and user data and ask the
 * view to generate an access token.
 */
package com.ixvefen.application.mpos.activities.StoreDetails.StoreListPresenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.StoreDetails.StoreDetailView.StoreDetailView;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiService;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.ClientRegistration;
import com.ixvefen.application.mpos.models.LoginResponse;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.StoreRequest;
import com.ixvefen.application.mpos.models.StoreResponse;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StoreDetailPresenter<V extends StoreDetailView> extends BaseMvpPresenter<V>
        implements StoreDetailMvpPresenter<V> {
    /**
     * Set by initData from the arguments. setDataToServer dereferences it for the user and chain
     * IDs, so if it is null the request is never built and the catch there only logs the error.
     */
    LoginResponse loginResponse;
    /**
     * Stays 0 when the arguments carry no storeID key.
     */
    int storeId;
    /**
     * Persisted serial number; initData generates and saves one when the stored value is empty.
     */
    String serialNumber;

    public StoreDetailPresenter(Context context, StorageHolder storage) {
        super(context, storage);
    }

    @Override
    public void initData(Bundle args) {
        if (args != null) {
            if(args.containsKey("storeID"))
                storeId = args.getInt("storeID");
            if(args.containsKey("loginResponse"))
            loginResponse= (LoginResponse) args.getSerializable("loginResponse");
        }
        serialNumber= AppPreferences.getSerialNumber(getContext());
        if (serialNumber.isEmpty()) {
            // Generates a serial, saves it, then re-reads it from preferences so the field holds
            // exactly what is stored.
            AppPreferences.saveSerialNumber(getContext(), QBApp.getInstance().uniqueSerialNumber());
            serialNumber = AppPreferences.getSerialNumber(getContext());
        }
    }

    @Override
    public void setDataToServer(boolean isStoreInfoAdded, Store selectedStore) {
        try {
            // Without new store info the device is registered to the existing storeId chosen
            // earlier; otherwise selectedStore is sent to be added under the login's chain.
            if (!isStoreInfoAdded) {
                JsonObject object = new JsonObject();
                object.addProperty("userID", loginResponse.getUserID());
                object.addProperty("storeID", storeId);
                object.addProperty("serialNumber", serialNumber);
                object.addProperty("manufacturer", CommonUtils.getDeviceManufacturer());
                object.addProperty("modelNumber", CommonUtils.getDeviceName());
                object.addProperty("deviceSerialNumber", CommonUtils.getSerialNumber());
                object.addProperty("apkName", getContext().getResources().getString(R.string.app_name));
                // The stored client ID is the default partner reference. Gson's addProperty
                // replaces an existing key, so the call below overwrites it on non-Pine devices.
                object.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId());
                // Devices other than Pine POS report their own serial number as partner reference
                if(!StringUtils.isPinePos()){
                    object.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber());
                }
                generateClientCall(object);
            } else {
                StoreRequest request = new StoreRequest(serialNumber, CommonUtils.getDeviceName(), selectedStore,
                        loginResponse.getUserID(), CommonUtils.getDeviceManufacturer(), CommonUtils.getSerialNumber(),
                        getContext().getResources().getString(R.string.app_name),
                        AppPreferences.getPineLabClientID().getClientId());
                // The chain ID arrives as a string and is converted with StringUtils.parseInt
                // before the call.
                addStoreTask(StringUtils.parseInt(loginResponse.getChainID()), request);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Sends the store request for the given chain. Success goes to handleStoreResponse; any error
     * response makes the view refresh its store details and shows a toast. The busy dialog is
     * hidden in both callbacks.
     */
    public void addStoreTask(int chainID, StoreRequest request) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        BusyDialog busyDialog = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.adding_store));
        apiService.addStoreTask(chainID, request)
                .enqueue(new Callback <StoreResponse>() {
                    @Override
                    public void onResponse(Call <StoreResponse> call, Response <StoreResponse> response) {
                        try {
                            if (response.isSuccessful()) {
                                handleStoreResponse(response.body());
                            } else {
                                // Runs for every error status before the code is inspected.
                                getMvpView().updateStoreDetails();
                                // A 422 body is parsed as JSON and its message field is shown. A
                                // body that is not JSON is only logged, with no toast.
                                if (response.code() == 422) {
                                    String error = response.errorBody().string();
                                    try {
                                        JSONObject jObjError = new JSONObject(error.trim());
                                        String message;
                                        if (jObjError.has("message")) {
                                            message = jObjError.getString("message");
                                            CommonUtils.showToast(getContext(), message);
                                        } else
                                            {
                                            CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
                                        }
                                    } catch (JSONException e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                } else {
                                    getMvpView().updateStoreDetails();
                                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
                                }
                            }
                        } catch (Exception e) {
                            // This outer catch also takes the IOException from reading the error
                            // body, so control still reaches the dialog hiding below.
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        // The cast assumes the presenter's context is an Activity.
                        Activity activity = (Activity) getContext();
                        CommonUtils.hideProgressDialog(activity, busyDialog);
                    }

                    @Override
                    public void onFailure(Call <StoreResponse> call, Throwable t) {
                        // Network or conversion failure: the dialog is hidden, then a generic
                        // error toast appears. The view is not refreshed on this path.
                        Activity activity = (Activity) getContext();
                        CommonUtils.hideProgressDialog(activity, busyDialog);
                        CommonUtils.showToast(getContext(),getContext().getString(R.string.something_went_wrong));
                    }
                });
    }

    /**
     * Registers the device using the JSON body built in setDataToServer. Dialog and 422 handling
     * match addStoreTask, but error responses do not call back into the view.
     */
    public void generateClientCall(JsonObject request) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        BusyDialog busyDialog = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.login));
        apiService.generateClient(request)
                .enqueue(new Callback <ClientRegistration>() {
                    @Override
                    public void onResponse(Call <ClientRegistration> call, Response <ClientRegistration> response) {
                        if (response.isSuccessful()) {
                            handleClientResponse(response.body());
                        } else if (response.code() == 422) {
                            // This try covers both reading the error body (IOException) and
                            // parsing it (JSONException).
                            try {
                                String error = response.errorBody().string();
                                JSONObject jObjError = new JSONObject(error.trim());
                                String message;
                                if (jObjError.has("message")) {
                                    message = jObjError.getString("message");
                                    CommonUtils.showToast(getContext(), message);
                                } else {
                                    CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
                                }
                            } catch (JSONException | IOException e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        } else {
                            CommonUtils.showToast(getContext(),getContext().getString(R.string.something_went_wrong));
                        }
                        // Once a status branch completes normally, the dialog is hidden whatever
                        // the status was.
                        Activity activity = (Activity) getContext();
                        CommonUtils.hideProgressDialog(activity, busyDialog);

                    }

                    @Override
                    public void onFailure(Call <ClientRegistration> call, Throwable t) {
                        Activity activity = (Activity) getContext();
                        CommonUtils.hideProgressDialog(activity, busyDialog);
                        CommonUtils.showToast(getContext(),getContext().getString(R.string.something_went_wrong));
                    }
                });
    }

    /**
     * Only a body whose status equals "true", ignoring case, counts as success. It stores the user
     * id and licence, asks the view for a token, then marks the merchant as onboarded. Any other
     * status is dropped with no message.
     */
    private void handleStoreResponse(StoreResponse response) {
        if (response != null && response.getStatus().equalsIgnoreCase("true")) {
            QBApp.getInstance().setlastUserID(StringUtils.parseInt(response.getUserID()));
            AppPreferences.saveLicenceNumber(getContext(), response.getLicenseNumber());
            getMvpView().generateAccessToken(response.getClientID(), response.getClientSecret());
            AppPreferences.setIsMerchantOnboarded(true);
        }
    }

    /**
     * Any non-null body is treated as success. Besides the user id and licence it also saves the
     * GCM user id, but unlike handleStoreResponse it does not set the onboarded flag.
     */
    private void handleClientResponse(ClientRegistration response) {
        if (response != null) {
            QBApp.getInstance().setlastUserID(StringUtils.parseInt(response.getUserID()));
            AppPreferences.saveLicenceNumber(getContext(), response.getLicenseNumber());
            AppPreferences.saveGcmUserID(getContext(), StringUtils.parseInt(response.getGcmUserID()));
            getMvpView().generateAccessToken(response.getClientID(), response.getClientSecret());
        }
    }
}
