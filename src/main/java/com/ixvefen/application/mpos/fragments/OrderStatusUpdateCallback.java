/*
 * Handles the Retrofit reply to an order status change for HistoryOrderDetailFragment. The status,
 * busyDialog and fragment fields have no constructor and must be set before the call is enqueued.
 * A successful reply whose body has a true "status" shows the server message, stores the new
 * status through OrderRepository and switches the fragment's dispatch and delivered views. The
 * busy dialog is dismissed on every path.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.gson.JsonObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class OrderStatusUpdateCallback implements Callback<JsonObject> {
  String status;

  BusyDialog busyDialog;

  HistoryOrderDetailFragment fragment;

  @Override
  public void onResponse(Call<JsonObject> call, Response<JsonObject> t) {
    // A non-success HTTP code or an empty body shows nothing and only closes the busy dialog.
    if (t.isSuccessful() && t.body() != null) {
      // The body must carry a boolean "status" and a string "message". A false status only shows
      // that message.
      if (t.body().get("status").getAsBoolean()) {
        CommonUtils.showToast(fragment.getContext(), t.body().get("message").getAsString());
        OrderRepository.updateQbOrderStatus(status, fragment.order.getOrderID());
        // "Dispatched" relabels tvDispatch with the delivered text. Any other status shows
        // tvOrderDelivered. A fragment that was left meanwhile has no views to update.
        if (fragment.isAdded()) {
          if (status.equals("Dispatched")) {
            fragment.tvDispatch.setVisibility(View.VISIBLE);
            fragment.tvOrderDelivered.setVisibility(View.GONE);
            fragment.tvDispatch.setText(fragment.getString(R.string.delivered));
          } else {
            fragment.tvDispatch.setVisibility(View.GONE);
            fragment.tvOrderDelivered.setVisibility(View.VISIBLE);
          }
        }
      } else {
        CommonUtils.showToast(fragment.getContext(), t.body().get("message").getAsString());
      }
    }
    // Runs for success, refusal and unusable replies alike, so the busy dialog never stays open
    // after a response.
    busyDialog.dismiss();
  }

  @Override
  public void onFailure(Call<JsonObject> call, Throwable t) {
    busyDialog.dismiss();
    // The toast is skipped for a detached fragment, since getString needs the fragment to be
    // attached.
    if (fragment.isAdded()) {
      CommonUtils.showToast(fragment.getContext(), fragment.getString(R.string.something_went_wrong));
    }
  }
}
