/*
 * Handles the reply to a customer count request for CustomerListActivity. If the body's status is
 * true and it has a count, the count is stored in CustomerListActivity.totalCount and paged
 * loading starts with fetchAllCustomers2. A 422 reply goes to CommonUtils.handleErrorResponse, and
 * any parsing exception is only logged. A network failure hides the activity's progress bar and
 * calls CommonUtils.handleFailure.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CustomerCountCallback implements Callback<JsonObject> {

    CustomerListActivity activity;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        try {
            if (response.isSuccessful()) {
                if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                    if (response.body().has("count")) {
                        // The count has to be stored before the fetch, because fetchAllCustomers2
                        // compares it with its offset to decide whether to ask for another page.
                        CustomerListActivity.totalCount = response.body().get("count").getAsInt();
                        activity.fetchAllCustomers2();
                    }
                }
            } else {
                if (response.code() == 422) {
                    CommonUtils.handleErrorResponse(activity, response.errorBody());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        CommonUtils.handleFailure(activity);
    }
}
