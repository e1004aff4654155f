/*
 * Handles the result of a network call that HomeActivity starts. When the call does not succeed
 * and no partial order exists, it puts the payment display back on its home screen, or shows a
 * toast if the port cannot be opened. The activity field must be set before the callback fires.
 */
package com.ixvefen.application.mpos.activities;

import com.ixvefen.application.mpos.PaymentDisplayHelper;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class HomeDisplayResetCallback implements Callback<JsonObject> {
    /**
     * Assigned by the creator; a null value would fail on the first use inside onResponse.
     */
    HomeActivity activity;

    @Override
    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        // The block is skipped for 200 and for 201. Any other code, including a successful 204,
        // enters it only when isPartialOrderExists is false. Example: a 500 with no partial order
        // resets the display; a 500 with a partial order does nothing.
        if ((!response.isSuccessful() || response.code() != 200) && response.code()!=201
                && !activity.isPartialOrderExists()) {
            if (PaymentDisplayHelper.isPortOpen(activity)) {
                // Create PaymentDisplayHelper using Context from HomeActivity
                new PaymentDisplayHelper(activity,"","initial");
                PaymentDisplayHelper.showHomeScreen(activity, "QueueB22319737822571");
            } else {
                CommonUtils.showToast("Can't Open Port Or Device Is Not Connected");
            }
        }
    }

    /**
     * A network failure triggers neither the display reset nor the toast.
     */
    @Override
    public void onFailure(Call<JsonObject> call, Throwable t) {

    }
}
