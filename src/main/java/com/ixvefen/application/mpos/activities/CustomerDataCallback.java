/*
 * Handles one page of customer data for CustomerListActivity. A successful body is converted by
 * CustomerDatabase.getAllCustomerInfo and appended to the activity's customers list. The adapter
 * is then notified and the list shown, or the empty message is shown if the list is still empty. A
 * 422 reply goes to CommonUtils.handleErrorResponse, and other unsuccessful codes only end the
 * load by hiding the progress bar.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;

import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.CustomerInfo2;
import com.ixvefen.application.mpos.utils.CommonUtils;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CustomerDataCallback implements Callback<CustomerInfo2.CustomerInfoListItem> {

    CustomerListActivity activity;

    @Override
    public void onResponse(Call<CustomerInfo2.CustomerInfoListItem> call, Response<CustomerInfo2.CustomerInfoListItem> response) {
        if (response.isSuccessful()) {
            ErrorHelper.LogD("CUSTOMER_DATA-2", "" + System.currentTimeMillis());

            // This appends rather than replaces, so entries already in the list stay ahead of this
            // page.
            activity.customers.addAll(CustomerDatabase.getAllCustomerInfo(response.body().getData()));

            if (activity.customers != null && activity.customers.size() > 0) {
                activity.adapter.notifyDataSetChanged();
                activity.layoutEmptyMessage.setVisibility(View.GONE);
                activity.customerListview.setVisibility(View.VISIBLE);
            } else {
                activity.layoutEmptyMessage.setVisibility(View.VISIBLE);
                activity.customerListview.setVisibility(View.GONE);
            }
        } else {
            if (response.code() == 422) {
                CommonUtils.handleErrorResponse(activity, response.errorBody());
            }
        }
        activity.progressBar.setVisibility(View.GONE);
    }

    @Override
    public void onFailure(Call<CustomerInfo2.CustomerInfoListItem> call, Throwable t) {
        if (activity.progressBar != null) {
            activity.progressBar.setVisibility(View.GONE);
        }
        CommonUtils.handleFailure(activity);
    }
}
