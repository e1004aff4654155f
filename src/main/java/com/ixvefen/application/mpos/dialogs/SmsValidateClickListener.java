/*
 * Handles the SMS send click: it validates the phone, then posts the order ID and phone through
 * the dialog's SmsSendTask.
 */
package com.ixvefen.application.mpos.dialogs;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.Order;

import org.json.JSONObject;

class SmsValidateClickListener implements View.OnClickListener {
    SendSmsDialog dialog;
    Order order;
    @Override
    public void onClick(View v) {
        if (dialog.validateInput()) {
            try {

                dialog.dialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                dialog.dialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("orderID", order.getOrderID());
                // The phone is sent as typed, without trimming, although validation judged the
                // trimmed text.
                jsonObject.put("phone", dialog.phoneEditText.getText().toString());
                dialog.new SmsSendTask().execute(jsonObject.toString());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } else {
            // Sets an error on the field itself, in addition to the layout error that
            // validateInput already set.
            dialog.phoneEditText.setError(dialog.context.getString(R.string.valid_phone_number));
        }

    }
}
