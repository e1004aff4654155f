/*
 * Asks how many copies of an order to make, then clones it that many times in a background task.
 * When that finishes, it shows the copies and may start printing their receipts one by one.
 * context must be a MainActivity, since saving, listing, progress and printing all go through
 * casts to it. Each copy takes the next invoice number from preferences and a fresh order ID, then
 * is saved and added to the activity's replicate list. Printing is chained: each print response
 * reaching ReplicateReceiptHandler requests the receipt at the next index.
 */
package com.ixvefen.application.mpos.integrations;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;

import org.json.JSONObject;

public class ReplicateOrderDialog {

    private Context context;
    /**
     * Optional outer dialog, dismissed once all copies have been created.
     */
    private Dialog dialog;
    /**
     * The order to copy; it is null when the context-only constructor is used.
     */
    private Order order;

    public ReplicateOrderDialog(Order order, Context context, Dialog dialog) {
        this.order = order;
        this.context = context;
        this.dialog = dialog;
    }

    /**
     * Leaves order and dialog null.
     */
    public ReplicateOrderDialog(Context context) {
        this.context = context;
    }

    /**
     * Reuses an assessment-entry layout, with its two radio buttons hidden and new titles, to ask
     * for a copy count. Done checks the count against the configured maximum before starting the
     * task.
     */
    public void displayTirupatiDialog() {
        AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(context, R.style.DialogTheme);
        View view = LayoutInflater.from(context).inflate(R.layout.tamil_naidu_municipal_dialog, null, false);
        dialogBuilder.setView(view);
        final Dialog dialog = dialogBuilder.create();
        dialog.setCancelable(true);
        dialog.show();
        int width = context.getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setLayout(width * 6 / 7, LinearLayout.LayoutParams.WRAP_CONTENT);
        ImageView iv_closeDialog = (ImageView) view.findViewById(R.id.iv_CloseDialog);
        final EditText editText_value = (EditText) view.findViewById(R.id.editText_assessmentNumber);
        TextView textView_cancel = (TextView) view.findViewById(R.id.textView_cancelTMC);
        TextView textView_done = (TextView) view.findViewById(R.id.textView_doneTMC);
        TextView textView_heading = (TextView) view.findViewById(R.id.textView_headingUppcl);
        TextView textView_title = (TextView) view.findViewById(R.id.textViewHeaderDetails);
        view.findViewById(R.id.radioButton_NewAssessment).setVisibility(View.GONE);
        view.findViewById(R.id.radioButton_OldAssessment).setVisibility(View.GONE);
        editText_value.setInputType(InputType.TYPE_CLASS_NUMBER);
        textView_title.setText("Replicate Orders");
        textView_heading.setText("Enter number of bills");
        editText_value.setHint("Enter Number");
        iv_closeDialog.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textView_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        textView_done.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (editText_value.getText().toString().length() < 1) {
                    CommonUtils.showToast("Please enter value");
                } else if (StringUtils.parseInt(editText_value.getText().toString()) > AppPreferences.getOrderReplicationMaxLimit()) {
                    CommonUtils.showToast("Can't replicate more than " + AppPreferences.getOrderReplicationMaxLimit() + " Bills");
                } else {
                    dialog.dismiss();
                    // Runs on the thread pool executor, so it is not queued behind other
                    // AsyncTasks on the serial executor.
                    new ReplicateOrdersTask(StringUtils.parseInt(editText_value.getText().toString()), order).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        });

    }

    // Creates the copies one after another, each with the next invoice number
    private void createReplicateOrders(int no_of_orders, int count, Order order) {
        // Recurses once per copy, with count running from 0 up to no_of_orders minus one; a count
        // of 0 or less creates nothing. Every copy is cloned from the original order, not from the
        // previous copy.
        if (count < no_of_orders) {
            try {
                Order order2 = new Order(order);
                // Reads the last invoice number and adds one. Saving it below makes the next level
                // add one again, so from 100, three copies get 101, 102 and 103.
                String newInvoiceNumber = String.valueOf(StringUtils.parseInt(String.valueOf(AppPreferences.getLastInvoiceNumber(context))) + 1);
                order2.setInvoiceNumber(newInvoiceNumber);
                String newOrderId = CommonUtils.generateOrderID(context, order.getDeviceID(), false);
                order2.setOrderID(newOrderId);
                // Copies start with no receipts printed.
                order2.setNumReceiptPrints(0);
                // The order counter advances only when online billing or IRN is enabled, while the
                // invoice counter always advances.
                if (AppPreferences.getOnlineBilling() || AppPreferences.getEnableIRN())
                    AppPreferences.saveLastOrderNumber(context, AppPreferences.getLastOrderNumber(context) + 1);
                AppPreferences.saveLastInvoiceNumber(context, StringUtils.parseInt(newInvoiceNumber));
                ((MainActivity) context).saveOrderInLocalDB(order2, true);
                ((MainActivity) context).setReplicateOrderList(order2);
                // The recursive call is inside the try, so an exception at any level stops the
                // remaining copies, and copies already saved stay saved.
                createReplicateOrders(no_of_orders, count + 1, order);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Starts the print chain at index 0, with the replicate list size as the total. This happens
     * only on devices whose manufacturer and model string passes the check. On an exception the
     * progress is hidden.
     */
    private void printPineLabReceipts() {
        try {
            if (CommonUtils.getManufacturerAndModelName().contains("PAX"))
                ((MainActivity) context).printReceiptForPineLabReplicationOrder(((MainActivity) context).getReplicateOrderList().size(),
                        0);
        } catch (Exception e) {
            ((MainActivity) context).hideProgress();
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Carries the index just printed and the total. Each response requests the print at index plus
     * one, so the activity method decides when the chain ends.
     */
    public class ReplicateReceiptHandler extends Handler {
        int total = 0, index = 0;

        public ReplicateReceiptHandler(int i, int total) {
            this.index = i;
            this.total = total;
        }

        @Override
        public void handleMessage(Message responseMessage) {
            try {
                // Reads the JSON reply stored under QBApp.masterAppResponse. If it is missing or
                // not valid JSON, the exception is logged and no next receipt is requested, which
                // ends the chain.
                String responseString = responseMessage.getData().getString(QBApp.masterAppResponse);
                JSONObject l_jsonRootObject = new JSONObject(responseString);
                JSONObject response = l_jsonRootObject.getJSONObject("Response");
                ((MainActivity) context).printReceiptForPineLabReplicationOrder(total, index + 1);
                // The next receipt was already requested above, so a failed print shows its
                // message but does not stop the later ones.
                if (!response.getString("ResponseMsg").equalsIgnoreCase("SUCCESS")) {
                    CommonUtils.showToast(context, response.getString("ResponseMsg"));
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

    }

    /**
     * Shows progress on the UI thread and creates the copies in the background. It then hides
     * progress and closes the outer dialog. If the replicate list is not empty, it shows the
     * copies and begins printing.
     */
    private class ReplicateOrdersTask extends AsyncTask<String, Boolean, Boolean> {
        int count;
        Order order;

        public ReplicateOrdersTask(int no, Order order) {
            this.order = order;
            this.count = no;
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            ((MainActivity) context).showProgress(context.getString(R.string.creating_bills), false);
        }

        @Override
        protected Boolean doInBackground(String... voids) {
            // Runs off the UI thread, so the saves through MainActivity happen on a worker thread.
            createReplicateOrders(count, 0, order);
            return false;
        }

        @Override
        protected void onPostExecute(Boolean result) {
            super.onPostExecute(result);
            ((MainActivity) context).hideProgress();
            if (dialog != null)
                dialog.dismiss();
            if (((MainActivity) context).getReplicateOrderList().size() > 0) {
                ((MainActivity) context).showOrderDetailsReplicate();
                printPineLabReceipts();
            }
        }
    }

}
