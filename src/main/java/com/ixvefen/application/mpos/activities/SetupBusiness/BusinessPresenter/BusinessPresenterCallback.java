/*
 * Retrofit callback that sends the result of a save request back to a BusinessProfilePresenter. If
 * the response succeeds and no store is set, the view moves to the next page. If a store is set,
 * the presenter makes a second request through updateStoreInfo. An HTTP error or a network failure
 * shows a toast. All three fields must be set before the call is enqueued, because every path
 * reads the presenter.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness.BusinessPresenter;

import android.app.Activity;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.SetupBusiness.BusinessProfileView.BusinessView;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class BusinessPresenterCallback implements Callback<JsonObject> {

    BusinessProfilePresenter presenter;
    BusyDialog dialog;
    Store store;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

        if(response.isSuccessful()){

            if(store==null){
                ((BusinessView) presenter.getMvpView()).showNextPage();
            }else{
                presenter.updateStoreInfo(store);
            }




        }else {

            CommonUtils.showToast(presenter.getContext(),presenter.getContext().getString(R.string.error_in_saving));
        }
        // Runs after either branch, so the dialog closes on success and on an HTTP error. The cast
        // means the presenter's context must be an Activity.
        CommonUtils.hideProgressDialog((Activity)presenter.getContext(),dialog);
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        CommonUtils.hideProgressDialog((Activity)presenter.getContext(),dialog);
        CommonUtils.showToast(presenter.getContext(),presenter.getContext().getString(R.string.something_went_wrong));
    }
}
