/*
 * Registers this device against a store that the signed-in user picks or enters. initData has to
 * run first, because it sets the login response and the device serial number that setDataToServer
 * uses. For an existing store, a JSON body goes to generateClientCall. For a new store, a
 * StoreRequest goes to addStoreTask. Both calls show a busy dialog and send their request
 * asynchronously. On success they save the user ID and licence number, then ask the view to
 * generate an access token from the returned client ID and secret.
 */
package com.ixvefen.application.mpos.activities.StoreList.StoreListPresenter;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.StorageHolder;
import com.ixvefen.application.mpos.activities.Base.BaseActivity.Presenter.BaseMvpPresenter;
import com.ixvefen.application.mpos.activities.StoreList.StoreListView.StoreListView;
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

import retrofit2.Call;
import retrofit2.Callback;

public class StoreListPresenterImpl<V extends StoreListView> extends BaseMvpPresenter<V> implements SingInMvpPresenter<V> {

    /**
     * Set only by initData, and only when the extras carry "loginResponse". setDataToServer reads
     * it, and any exception it raises there is caught and logged.
     */
    LoginResponse loginResponse;
    /**
     * The serial number kept in AppPreferences for this installation. It is generated only once,
     * and the stored value is reused afterwards.
     */
    String serialNumber;


    public StoreListPresenterImpl(Context context, StorageHolder storageHolder) {
        super(context, storageHolder);
    }


    @Override
    public void initData(Bundle bundle) {
        if (bundle != null && bundle.containsKey("loginResponse")) {
            loginResponse = (LoginResponse)bundle.getSerializable("loginResponse");
            // Gives the same login response to the view, which builds its store list from it.
            getMvpView().setAdapter((LoginResponse) bundle.getSerializable("loginResponse"));
        }



        serialNumber = AppPreferences.getSerialNumber(getContext());
        // When no serial number has been saved yet, a new one is made with
        // QBApp.uniqueSerialNumber and saved.
        if (serialNumber.isEmpty()) {
            AppPreferences.saveSerialNumber(getContext(), QBApp.getInstance().uniqueSerialNumber());
            // Reads the value back from preferences, so the field matches exactly what was saved.
            serialNumber =  AppPreferences.getSerialNumber(getContext());

        }

    }



    @Override
    public void setDataToServer(final int storeID, boolean isStoreNotExist,Store store) {
        try {
            // If isStoreNotExist is false, storeID names an existing store and the
            // client-registration endpoint is called. If it is true, the store details are sent to
            // be created under the user's chain.
            if (!isStoreNotExist) {
                JsonObject job = new JsonObject();
                job.addProperty("userID", loginResponse.getUserID());
                job.addProperty("storeID", storeID);
                job.addProperty("serialNumber",serialNumber);
                job.addProperty("manufacturer", CommonUtils.getDeviceManufacturer());
                job.addProperty("modelNumber", CommonUtils.getDeviceName());
                job.addProperty("deviceSerialNumber", CommonUtils.getSerialNumber());
                job.addProperty("apkName", getContext().getResources().getString(R.string.app_name));
                job.addProperty("partnerDeviceRefID", AppPreferences.getPineLabClientID().getClientId());
                // Adding the same property a second time replaces the first value. So for devices
                // that are not Pine POS, partnerDeviceRefID ends up as the device serial and not
                // the client ID.
                if (!StringUtils.isPinePos()) {
                    job.addProperty("partnerDeviceRefID", CommonUtils.getSerialNumber());
                }

                generateClientCall(job);

            } else {

                StoreRequest item = new StoreRequest(serialNumber, CommonUtils.getDeviceName(),
                        store, loginResponse.getUserID(), CommonUtils.getDeviceManufacturer(),
                        CommonUtils.getSerialNumber(), getContext().getResources().getString(R.string.app_name),AppPreferences.getPineLabClientID().getClientId());
                // The chain ID comes from the login response as a string and is parsed to an int
                // for the path.
                addStoreTask(StringUtils.parseInt(loginResponse.getChainID()), item);


            }
        } catch (Exception e) {
            // Every failure while building the request is only logged. If it happens before a call
            // is made, no request is sent and no dialog is shown.
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    public void addStoreTask(int chainID,StoreRequest store) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog busyDialog = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.login));
        Call<StoreResponse> call = apiService.addStoreTask(chainID,store);
        call.enqueue(new Callback<StoreResponse>() {
            @Override
            public void onResponse(Call<StoreResponse> call, retrofit2.Response<StoreResponse> response) {

                // Only a successful response is handled. Any other status code closes the dialog
                // without telling the user anything.
                if (response.isSuccessful()) {
                    handleStoreResponse(response.body());
                }
                // This closes the dialog after the response has been handled. The cast needs the
                // presenter's context to be an Activity.
                CommonUtils.hideProgressDialog((Activity) getContext(), busyDialog);

            }

            @Override
            public void onFailure(Call<StoreResponse> call, Throwable t) {
                CommonUtils.hideProgressDialog((Activity) getContext(), busyDialog);
                CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });


    }

    public void generateClientCall(JsonObject job) {
        ApiService apiService = ApiServiceFactory2.getClientAPIService();
        final BusyDialog busyDialog = CommonUtils.showProgressDialog(getContext(), getContext().getString(R.string.login));
        Call<ClientRegistration> call = apiService.generateClient(job);
        call.enqueue(new Callback<ClientRegistration>() {
            @Override
            public void onResponse(Call<ClientRegistration> call, retrofit2.Response<ClientRegistration> response) {
                // Here the dialog is closed before the response is handled, which is the reverse
                // of the order in addStoreTask.
                CommonUtils.hideProgressDialog((Activity) getContext(), busyDialog);
                try {
                    if (response.isSuccessful()) {
                        handleClientResponse(response.body());
                    }
                    else if (response.code() == 422){

                        // Reading the error body can throw an IOException. The outer catch handles
                        // it by logging only.
                        String error = response.errorBody().string();
                        try {
                            JSONObject jsonObject = new JSONObject(error.trim());
                            CommonUtils.showToast(getContext(),
                                    jsonObject.has("message") ?
                                            jsonObject.getString("message") :
                                            getContext().getString(R.string.something_went_wrong));
                        }
                        catch (JSONException e){
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());

                }

            }

            @Override
            public void onFailure(Call<ClientRegistration> call, Throwable t) {
                CommonUtils.hideProgressDialog((Activity) getContext(), busyDialog);
                CommonUtils.showToast(getContext(), getContext().getString(R.string.something_went_wrong));
            }
        });


    }

    private void handleStoreResponse(StoreResponse response) {
        // Success is judged by the status field holding the text "true", compared without regard
        // to case. A null body is ignored.
        if (response != null && response.getStatus().equalsIgnoreCase("true")) {
            QBApp.getInstance().setlastUserID(StringUtils.parseInt(response.getUserID()));
            AppPreferences.saveLicenceNumber(getContext(), response.getLicenseNumber());
            // Token generation starts only after the user ID and licence number have been saved.
            getMvpView().generateAccessToken(response.getClientID(), response.getClientSecret());
        }
    }

    private void handleClientResponse(ClientRegistration response) {
        if (response != null) {
            QBApp.getInstance().setlastUserID(StringUtils.parseInt(response.getUserID()));
            AppPreferences.saveLicenceNumber(getContext(), response.getLicenseNumber());
            // Only this client path saves a GCM user ID. The new-store path in handleStoreResponse
            // does not.
            AppPreferences.saveGcmUserID(getContext(), StringUtils.parseInt(response.getGcmUserID()));
            getMvpView().generateAccessToken(response.getClientID(), response.getClientSecret());
        }
    }

    public LoginResponse getLoginResponse() {
        return loginResponse;
    }
}
