package com.ixvefen.application.mpos;

import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.interfaces.MswipeQrGenration;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Holds the outer payment object plus the QR id and progress flag, which it reuses for a follow-up
 * status check.
 */
class MSwipePayment$6 implements Callback<JsonObject> {
	MSwipePayment payment;
	MswipeQrGenration callback;
	String qrId;
	boolean showProgress;

	@Override
	public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
		if(showProgress && payment.activity instanceof MainActivity){
			((MainActivity)payment.activity).hideProgress();
		}

		// Only the code is checked. A 200 whose result is not "OK" shows an error message, and "OK" runs the
		// status check again with the same QR id and progress flag.
		if(response.code() == 200){
			if(response.body().has("result") &&
					response.body().get("result").getAsString().equalsIgnoreCase("OK")){
				payment.mswipeBqrTransactionStatusCheck(callback, qrId,showProgress);
			}else {
				CommonUtils.showToast(payment.activity.getResources().getString(R.string.something_went_wrong));
			}
		}else {
			CommonUtils.showToast(payment.activity.getResources().getString(R.string.something_went_wrong));
		}
	}

	@Override
	public void onFailure(Call<JsonObject> call, Throwable t) {
		if(showProgress && payment.activity instanceof MainActivity){
			((MainActivity)payment.activity).hideProgress();
		}
		CommonUtils.showToast(payment.activity.getResources().getString(R.string.something_went_wrong));
	}
}
