/*
 * Handles the send button of the report mail dialog. It checks the email field, then builds a JSON
 * request from the dashboard's shared fromDate, toDate and showAllDevices state. It then swaps the
 * dialog's bottom bar for a progress view and starts MailReportTask, whose onPostExecute restores
 * those views. Both fields must be set before onClick runs, since they are read without null
 * checks.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;

import org.json.JSONObject;

class DsrDashboardFragment$4 implements View.OnClickListener {
    ContactsCompletionView emailInput;
    DsrDashboardFragment dashboard;

    @Override
    public void onClick(View view) {
        // Rejects only when there are no chips and the typed text is empty or not a valid address,
        // so one typed address without chips passes.
        if (emailInput.getObjects().isEmpty() && (emailInput.getText().length() == 0 || !DsrDashboardFragment.isValidEmail(emailInput.getText()))) {
            emailInput.setError(dashboard.getString(R.string.enter_email_id));
            return;
        }
        if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailInput.getObjects()), dashboard.getActivity())) {
            try {

                JSONObject jsObject = new JSONObject();
                Store store = StoreDbUtils.getStoreInfo();
                if (store != null) {
                    jsObject.put("storeID", store.getStoreID());
                }
                jsObject.put("fromDate", dashboard.fromDate);
                jsObject.put("toDate", dashboard.toDate);
                if(!dashboard.showAllDevices)
                {
                    jsObject.put("deviceID", DatabaseHelper.getsInstance(dashboard.getActivity()).getDeviceID());
                }
                // With no chips the raw typed text is sent; otherwise the de-duplicated chips are
                // joined by CommonUtils.buildSemiColonSeparatedString.
                if (emailInput.getObjects().isEmpty()) {
                    jsObject.put("email", emailInput.getText().toString());
                } else {
                    jsObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailInput.getObjects())));
                }


                dashboard.dialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
                dashboard.dialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
                dashboard.new MailReportTask().execute(jsObject.toString());

            } catch (Exception ex) {

            }

        } else {
            ((ContactsCompletionView) dashboard.dialog.findViewById(R.id.et_email_address)).setError(dashboard.getString(R.string.err_msg_email));

        }
    }
}
