/*
 * Shows a report of the terminal's transactions fetched from the web service. onCreate reads the
 * terminal and merchant IDs from preferences and, when online, runs ReportLoadTask. That task
 * calls mPOSgetDetailReport in the background and stores the reply in reportResponse. Back on the
 * UI thread, parseReportJson fills six parallel lists from the tblRsp array and binds them to the
 * list view through BindReportDataIntoList. Failures end in a non-cancelable alert whose OK button
 * closes the activity.
 */
package com.zalnetor;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.selneno.utils.OfflineTxnFileUtils;

public class TransactionSummary extends AppCompatActivity implements View.OnClickListener {
    /**
     * These are parallel lists with one entry per report row: the same index in each belongs to
     * the same transaction, and the adapter depends on that.
     */
    ArrayList<String> cardNumbers = new ArrayList();
    ArrayList<String> amounts = new ArrayList();
    ArrayList<String> authCodes = new ArrayList();
    ArrayList<String> batchNumbers = new ArrayList();
    ImageView logeLay;
    RelativeLayout backLay;
    /**
     * reportResponse is written by the background task and read in its onPostExecute; both IDs
     * stay null when preferences hold no value.
     */
    private String reportResponse, terminalID, MerchantID;
    ArrayList<String> tranType = new ArrayList();
    ArrayList<String> invoiceno = new ArrayList();
    TextView Title;

    private void getTerminalMerchantID() {
        ((Button) this.findViewById(AppResources.ViewIds.backButton)).setText("Back");
        // With null defaults, an unset ID is sent as the text null in the request.
        terminalID = PrefsHelper.getTerminalID("PREFERENCE", TransactionSummary.this, "TERMINALID", null);
        MerchantID = PrefsHelper.getMerchantID("PREFERENCE", TransactionSummary.this, "MERCHANTID", null);
    }


    /**
     * The alert cannot be dismissed by the back key, and its only button finishes this activity,
     * so every failure path that shows it ends the screen.
     */
    private void showAlertDialog(Context context, String msg) {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context, AlertDialog.THEME_HOLO_LIGHT);
        alertDialogBuilder.setCancelable(false);
        // set message
        TextView privateMsg = new TextView(context);
        privateMsg.setText(msg);
        privateMsg.setTextColor(Color.parseColor("#000000"));
        privateMsg.setPadding(10, 28, 10, 10);
        privateMsg.setGravity(Gravity.CENTER);
        privateMsg.setTextSize(15);
        alertDialogBuilder.setView(privateMsg);
        alertDialogBuilder.setPositiveButton("ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                TransactionSummary.this.finish();
                // if this button is clicked, close
                // current activity
            }
        });

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();
        // show it
        alertDialog.show();
    }


    /**
     * Handles only the back layout; the back button gets its own listener at the end of onCreate.
     */
    public void onClick(View v) {
        if (v == this.backLay) {
            this.finish();
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(AppResources.LayoutIds.transactionSummary);

        Title = (TextView) findViewById(AppResources.ViewIds.titleText);
        Title.setText("Transaction Details Report");
        logeLay = (ImageView) findViewById(AppResources.ViewIds.logoImage);
        logeLay.setImageResource(AppResources.DrawableIds.logo);
        backLay = (RelativeLayout) findViewById(AppResources.ViewIds.backLayout);
        backLay.setOnClickListener(this);

        cardNumbers.clear();
        amounts.clear();
        authCodes.clear();
        batchNumbers.clear();
        tranType.clear();
        invoiceno.clear();

        // The IDs must be loaded before the task is built, because its constructor copies them.
        getTerminalMerchantID();

        try {
            if (CommonUtils2.isInternetAvailable(TransactionSummary.this)) {
                // The request becomes terminal|merchant|mPOS_|version tag.
                ReportLoadTask rTask = new ReportLoadTask(terminalID, MerchantID, "mPOS_",
                        WebServiceClient.appVersionTag);
                rTask.execute();
            } else {
                OfflineTxnFileUtils.showMessageDialog(TransactionSummary.this,
                        getResources().getString(AppResources.StringIds.noInternetMessage));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        findViewById(AppResources.ViewIds.backButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    protected void onPause() {
        super.onPause();

        // Applies the custom transition animation each time the activity pauses.
        overridePendingTransition(AppResources.AnimIds.pauseEnter, AppResources.AnimIds.pauseExit);
    }

    /**
     * As an inner class it writes the activity's reportResponse field and calls the activity's
     * parsing and alert methods.
     */
    public class ReportLoadTask extends AsyncTask<Void, Void, Void> {
        String prefix, terminalId, merchantId, extraParam;
        private LoadingDialog progressDialog;


        public ReportLoadTask(String terminalId, String merchantId, String prefix, String extraParam) {
            this.terminalId = terminalId;
            this.merchantId = merchantId;
            this.prefix = prefix;
            this.extraParam = extraParam;
        }

        @Override
        protected Void doInBackground(Void... params) {

            // Any exception is swallowed and reportResponse stays unchanged; if it is still null,
            // onPostExecute shows the no-records alert.
            try {
                WebServiceClient wsClient = new WebServiceClient();
                // Logs the joined request parameters, including the terminal and merchant IDs, at
                // error level.
                Log.e("HIS PARAMS: ", "> " + terminalId + "|" + merchantId + "|" + prefix + "|" + extraParam);
                reportResponse = wsClient.getDataFromUrl(TransactionSummary.this,
                        terminalId + "|" + merchantId + "|" + prefix + "|" + extraParam,
                        "mPOSgetDetailReport");
            } catch (Exception e) {

            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            super.onPostExecute(result);

            try {
                // If the progress dialog was never created, dismiss throws and the catch shows the
                // no-records alert even when the reply is good.
                progressDialog.dismiss();

                // A null reply or the no-response text (compared case-insensitively) skips
                // parsing.
                if ((reportResponse != null) &&
                        (!reportResponse.equalsIgnoreCase("" + "No Response From Server"))) {
                    parseReportJson(reportResponse);
                } else {
                    showAlertDialog(TransactionSummary.this, "" + "No Records found !");
                }
            } catch (Exception e) {
                showAlertDialog(TransactionSummary.this, "" + "No Records found !");

            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Showing progress dialog before sending http request
            try {
                // onPreExecute already runs on the UI thread, so runOnUiThread runs the Runnable
                // at once and progressDialog exists before doInBackground starts.
                runOnUiThread(new Runnable() {
                    public void run() {
                        progressDialog = new LoadingDialog(TransactionSummary.this, AppResources.LayoutIds.loadingDialog);
                        progressDialog.show();
                        progressDialog.startAnimation();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    private void parseReportJson(String reportResponse) {
        try {

            JSONObject reader = null;
            reader = new JSONObject(reportResponse);
            // Get the JSONArray
            JSONArray tblRsp;
            // getJSONArray throws if tblRsp is absent or not an array; the catch then shows the
            // alert.
            tblRsp = reader.getJSONArray("tblRsp");

            int iLength;
            iLength = tblRsp.length();
            // An empty array shows the alert but still binds an empty adapter and reveals the
            // report layout; the alert's OK button then closes the screen.
            if (iLength > 0) {
                for (int iCount = 0; iCount < tblRsp.length(); iCount++) {
                    // getString throws on any missing key and ends the loop; rows added before
                    // that stay in the lists, but the adapter is never bound.
                    JSONObject obj = tblRsp.getJSONObject(iCount);
                    String cardNo = obj.getString("Card_No");
                    String amount = obj.getString("Amount");
                    String authCode = obj.getString("Auth_Code");
                    String batchNo = obj.getString("Batch_No");
                    String txnType = obj.getString("Txn_Type");
                    String invoice = obj.getString("Invoice_No");
                    cardNumbers.add(cardNo);
                    amounts.add(amount);
                    authCodes.add(authCode);
                    batchNumbers.add(batchNo);
                    tranType.add(txnType);
                    invoiceno.add(invoice);

                }
            } else {
                showAlertDialog(TransactionSummary.this, "" + "No Records found !");
            }
            // The adapter stores references to these same list objects, not copies.
            BindReportDataIntoList objReportAdapter = new BindReportDataIntoList(TransactionSummary.this,
                    cardNumbers, amounts, authCodes, batchNumbers, tranType, invoiceno);
            RelativeLayout jLay = (RelativeLayout) this.findViewById(AppResources.ViewIds.reportLayout);
            jLay.setVisibility(View.VISIBLE);

            ListView listReportData = (ListView) this.findViewById(AppResources.ViewIds.reportList);
            listReportData.setAdapter(objReportAdapter);
        } catch (Exception e) {
            e.printStackTrace();
            showAlertDialog(TransactionSummary.this, "" + "No Records found !");
        }


    }

    /**
     * Renders one row per index of the parallel lists. The count comes from cardNumbers alone, so
     * the other lists must be at least as long.
     */
    public class BindReportDataIntoList extends BaseAdapter {

        ArrayList<String> cardNumbers, amounts, authCodes, batchNumbers, tranType, invoiceno;
        Context context;


        public BindReportDataIntoList(Context context, ArrayList<String> cardNumbers,
                                      ArrayList<String> amounts, ArrayList<String> authCodes,
                                      ArrayList<String> batchNumbers, ArrayList<String> tranType, ArrayList<String> invoiceno) {
            this.cardNumbers = cardNumbers;
            this.amounts = amounts;
            this.authCodes = authCodes;
            this.batchNumbers = batchNumbers;
            this.tranType = tranType;
            this.invoiceno = invoiceno;
            this.context = context;
        }


        @Override

        public int getCount() {
            return cardNumbers.size();
        }

        @Override
        public Object getItem(int position) {

            // The item is the card number, and the item id is simply the position.
            return cardNumbers.get(position);
        }

        @Override

        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // Rows are recycled: a new row is inflated, and its six text views are cached in a
            // ViewHolder tag, only when convertView is null; reused rows take their holder from
            // the tag.
            LayoutInflater inflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            ViewHolder holder;
            if (convertView == null) {

                convertView = inflater.inflate(
                        AppResources.LayoutIds.transactionSummaryItem, null);
                holder = new ViewHolder();


                holder.invoicetxt = (TextView) convertView
                        .findViewById(AppResources.ViewIds.invoiceNoText);
                holder.trantypetxt = (TextView) convertView
                        .findViewById(AppResources.ViewIds.txnTypeText);
                holder.cardNotxt = (TextView) convertView
                        .findViewById(AppResources.ViewIds.cardNoText);
                holder.amount = (TextView) convertView
                        .findViewById(AppResources.ViewIds.amountText);
                holder.batchNo = (TextView) convertView
                        .findViewById(AppResources.ViewIds.batchNoText);
                holder.authCode = (TextView) convertView
                        .findViewById(AppResources.ViewIds.authCodeText);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.invoicetxt.setText("Invoice No : " + invoiceno.get(position));
            holder.trantypetxt.setText("Type : " + tranType.get(position));
            holder.cardNotxt.setText("Card No : " + cardNumbers.get(position));
            // The amount is shown after a currency sign and passed through
            // CommonUtils2.getRoundOffValue, while the other fields get text labels.
            holder.amount.setText("\u20B9 " + CommonUtils2.getRoundOffValue(amounts.get(position)));
            holder.batchNo.setText("Batch No : " + batchNumbers.get(position));
            holder.authCode.setText("Auth Code : " + authCodes.get(position));

            return convertView;
        }

        private class ViewHolder {

            TextView invoicetxt, trantypetxt, cardNotxt, amount, batchNo, authCode;


        }
    }
}
