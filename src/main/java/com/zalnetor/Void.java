/*
 * Runs a card void in one of two ways. It can read a card and list that card's earlier sales,
 * fetched from a web service. It can also look up one sale by a six-digit invoice number through
 * TcpActionRequest. Either way it then sends a void request for the chosen sale. onCreate picks
 * the mode from the intent and may first reload EMV parameters in a background task once per day;
 * then it starts the card read or shows the invoice input. Results come back through
 * onActivityResult for the card read, SaleTxnFetchTask for the sale list, and setResponseCallback
 * for code 101 (detail lookup) and code 102 (void). The activity fields are shared state that
 * these paths fill step by step and finally pack into a receipt bundle, and most failures are
 * reported through TransactionReplier before the activity finishes.
 */
package com.zalnetor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.tormerix.services.ServiceManager;
import com.tormerix.log.SdkLog;
import com.tormerix.utils.EmvParamLoader;
import com.bw.jni.EmvParamManager;
import com.pos.sdk.emvcore.PosEmvParam;
import com.belrivio.activity.CardPaymentActivity;
import com.belrivio.codec.CardTypeLookup;
import com.belrivio.config.ConfigTables;
import com.belrivio.functions.CommonUtils2;
import com.belrivio.functions.PrefsHelper;
import com.telmelio.TcpActionRequest;
import com.telmelio.responseCallback;
import com.interfaces.TransactionReplier;
import com.selneno.utils.EditTextAlwaysLast;
import com.selneno.utils.OfflineTxnFileUtils;
import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

import java.util.Calendar;

/**
 * The activity is its own click listener, registered only on the close area. It is also its own
 * response callback, passed as both arguments of each TcpActionRequest.
 */
public class Void extends AppCompatActivity implements View.OnClickListener, responseCallback {
    private String cardHolderName;
    private String responseData;
    private String batchNo;
    /**
     * Only a tap on a list row sets this to true, and the Void button refuses to go on while it is
     * false.
     */
    private boolean isTransactionSelected;
    /**
     * Raw string array from the "parameters" intent extra; only index 7 is read, as the batch
     * number.
     */
    private String[] parameters;
    private String inquiryNo;
    private EditTextAlwaysLast invoiceInput;
    private RelativeLayout invoiceLayout;
    private RelativeLayout listLayout;
    /**
     * Holds "byInvoiceNumber", "byList" or null when the extra is absent. Every branch tests only
     * for "byInvoiceNumber", so null and "byList" behave the same.
     */
    private String voidMode;
    Button btnVoid;
    SharedPreferences.Editor editor;
    Intent nextIntent;
    RelativeLayout closeLayout;
    /**
     * Records behind the list; each populateTransactionList call replaces them.
     */
    TransactionRecord[] transactionRecords;
    private SharedPreferences preferences;
    private String amount;
    private String retrievalRefNo;
    private String terminalId;
    private String merchantId;
    private String extraValue;
    private String additionalData;
    private String merchantName;
    private String location;
    private String city;
    private String cardNumber = "";
    private String tvr = "";
    private String tsi = "";
    private String appLabel = "";
    private String aid = "";
    private String cardExpiry = "";
    private String authCode = "";
    private String systraceValue = "";
    private String stan = "";
    private String txnDate = null;
    private String txnTime = null;
    private String transactionId = null;
    private String invoiceNumber = null;
    private String receiptNumber = null;
    /**
     * STAN of the row last tapped in the list; it becomes the third field of a list-mode void
     * request.
     */
    String selectedStan = "";
    private String portNo = "";
    /**
     * Last reply to a detail lookup (code 101). The invoice-mode OK handler takes the part after
     * its first "=" as the inquiry number.
     */
    String lastResponse = "";
    /**
     * Day of year computed by isNewDay and saved by EmvSetupTask once parameters are loaded.
     */
    int currentDay = 0;
    /**
     * Comes from the "shouldPrintReceipt" extra. When true, an approved void starts the signature
     * or receipt screen; when false, the bundle only goes to CommonUtils2.sendJSON.
     */
    boolean shouldPrintReceipt = false;

    /**
     * Loads EMV parameters off the UI thread, then records the day so later launches on the same
     * day skip the load. Finally it opens the screen for the current mode, exactly as onCreate
     * does when no load is needed.
     */
    private class EmvSetupTask extends AsyncTask {
        private EmvSetupTask() {
        }

        @Override
        protected java.lang.Object doInBackground(java.lang.Object... params) {
            try {
                // The result becomes the shared offline flag that onCreate checks.
                // loadEmvParameters returns true on every path, including after a caught
                // exception, so after one run the flag is true.
                OfflineTxnFileUtils.offlineFlag = Void.this.loadEmvParameters();
            } catch (Exception e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(java.lang.Object result) {
            super.onPostExecute(result);
            SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(Void.this).edit();
            // isNewDay set currentDay in onCreate before this task started, so this stores the day
            // on which the check was made.
            edit.putInt("last_time_started", Void.this.currentDay);
            edit.apply();
            // Same mode split as at the end of onCreate: list mode shows the list and starts a
            // card read, invoice mode only shows the invoice input.
            if (Void.this.voidMode == null || !Void.this.voidMode.equals("byInvoiceNumber")) {
                Void.this.listLayout.setVisibility(View.VISIBLE);
                Void.this.startCardRead();
            } else {
                Void.this.invoiceLayout.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }

    /**
     * Fetches the sales for the card just read from the web service in the background, with a
     * loading dialog shown meanwhile. The reply is kept in the activity's responseData field and
     * routed by its prefix in onPostExecute.
     */
    public class SaleTxnFetchTask extends AsyncTask {
        private LoadingDialog loadingDialog;
        String terminalId;
        String cardNumber;
        String merchantCode;
        String sessionToken;

        public SaleTxnFetchTask(String terminalId, String cardNumber, String merchantCode, String sessionToken) {
            this.terminalId = terminalId;
            this.cardNumber = cardNumber;
            this.merchantCode = merchantCode;
            this.sessionToken = sessionToken;
        }

        @Override
        protected java.lang.Object doInBackground(java.lang.Object... params) {
            try {
                WebServiceClient client = new WebServiceClient();
                // The payload is the pipe-joined terminal id, card number, merchant code and app
                // version tag, sent under the operation name "getSaleTxn". Any exception is
                // swallowed and leaves responseData as it was, possibly null; onPostExecute then
                // ends in its catch block.
                Void.this.responseData = client.getDataFromUrl(Void.this, this.terminalId + "|" + this.cardNumber + "|" + this.merchantCode + "|" + WebServiceClient.appVersionTag, "getSaleTxn");
            } catch (Exception e) {
            }
            return null;
        }

        /**
         * onPostExecute method used after backgroud function will complete
         * In this function close loading dialog and show response msg
        */
        @Override
        protected void onPostExecute(java.lang.Object result) {
            super.onPostExecute(result);
            // The reply is split on "=". A first part of "1" means records were found. Then the
            // text "Already refunded." stops with a dialog, invoice mode shows the single sale for
            // confirmation, and list mode fills the list and shows the Void button.
            try {
                this.loadingDialog.dismiss();
                if (Void.this.responseData.split("\\=")[0].equalsIgnoreCase("1")) {
                    if (Void.this.responseData.split("\\=")[1].equalsIgnoreCase("Already refunded.")) {
                        Void.this.showErrorDialog(Void.this, Void.this.responseData.split("\\=")[1]);
                    } else if (Void.this.voidMode != null && Void.this.voidMode.equals("byInvoiceNumber")) {
                        Void.this.getCardDetailsBytInvoice(Void.this.responseData);
                    } else {
                        Void.this.populateTransactionList(Void.this.responseData, this.cardNumber);
                        Void.this.btnVoid.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Any reply whose first part is not "1" is sent back as the error text, and
                    // the activity finishes.
                    if (Void.this.responseData.equalsIgnoreCase("No records found")) {
                        TransactionReplier.sendReplyError(Void.this.responseData);
                    } else {
                        TransactionReplier.sendReplyError(Void.this.responseData);
                    }
                    Void.this.finish();
                }
            } catch (Exception e) {
                TransactionReplier.sendReplyError("No Response From Server");
                Void.this.finish();
            }
        }

        /**
         *  onPreExecute method used for to show the loading dialog.
         */
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // onPreExecute already runs on the UI thread, so runOnUiThread runs the block at once.
            // The dialog therefore exists before doInBackground starts, and onPostExecute relies
            // on it being set when it calls dismiss.
            try {
                Void.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        SaleTxnFetchTask.this.loadingDialog = new LoadingDialog(Void.this, R.layout.loader_customish);
                        SaleTxnFetchTask.this.loadingDialog.show();
                        SaleTxnFetchTask.this.loadingDialog.startAnimation();
                    }
                });
            } catch (Exception e) {
            }
        }
    }

    /**
     * Adapter for the sale list that keeps a single highlighted row. selectedRows holds one flag
     * per record; a tap clears all flags, sets the tapped one and redraws.
     */
    public class TransactionListAdapter extends ArrayAdapter<TransactionRecord> {
        int layoutResourceId;
        LayoutInflater inflater;
        TransactionRecord[] records = null;
        /**
         * Sized to the records array at construction, so list positions map one to one onto
         * records and flags.
         */
        boolean[] selectedRows;
        private int selectedColor;
        private int defaultColor;
        Context context;
        View rowView;

        public class ViewHolder {
            TextView txtAmount;
            TextView txtAuthCode;
            TextView txtCardNo;
            TextView txtDate;
            TextView txtStan;
            TextView txtTime;
        }

        public TransactionListAdapter(Context context, int layoutResourceId, TransactionRecord[] records) {
            super(context, layoutResourceId, records);
            this.layoutResourceId = layoutResourceId;
            this.context = context;
            this.records = records;
            this.selectedColor = Void.this.getResources().getColor(R.color.selected_row);
            this.defaultColor = Color.parseColor("");
            this.inflater = (LayoutInflater) context.getSystemService("layout_inflater");
            this.selectedRows = new boolean[records.length];
        }

        private void clearSelection() {
            for (int i = 0; i < this.selectedRows.length; i++) {
                this.selectedRows[i] = false;
            }
        }

        /**
         * Reuses recycled rows through the ViewHolder stored as the view's tag, colors the row
         * from its selection flag and binds the record's fields. Any exception is swallowed, for
         * example substring(0, 8) on a time shorter than eight characters, and the partly filled
         * row is still returned.
         */
        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            try {
                this.rowView = convertView;
                ViewHolder holder;
                // Only a freshly inflated row looks up its child views; a recycled convertView
                // already carries its holder in the tag.
                if (convertView == null) {
                    this.rowView = ((Activity) this.context).getLayoutInflater().inflate(this.layoutResourceId, parent, false);
                    holder = new ViewHolder();
                    holder.txtDate = (TextView) this.rowView.findViewById(R.id.txtDate);
                    holder.txtTime = (TextView) this.rowView.findViewById(R.id.txtTime);
                    holder.txtCardNo = (TextView) this.rowView.findViewById(R.id.txtCardNO);
                    holder.txtAmount = (TextView) this.rowView.findViewById(R.id.txtAmount);
                    holder.txtStan = (TextView) this.rowView.findViewById(R.id.txtInvoice);
                    holder.txtAuthCode = (TextView) this.rowView.findViewById(R.id.txtAuthCode);
                    this.rowView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }
                // The background is set on every bind because a recycled view may still carry the
                // highlight of another position.
                if (this.selectedRows[position]) {
                    this.rowView.setBackgroundColor(this.selectedColor);
                } else {
                    this.rowView.setBackgroundColor(this.defaultColor);
                }
                final TransactionRecord transactionRecord = this.records[position];
                holder.txtDate.setText(transactionRecord.date);
                holder.txtTime.setText(transactionRecord.time.substring(0, 8));
                holder.txtCardNo.setText(transactionRecord.cardNumber);
                holder.txtAmount.setText(transactionRecord.amount);
                holder.txtStan.setText(transactionRecord.stan);
                holder.txtAuthCode.setText(transactionRecord.authCodeLabel);
                // The listener captures this position's record. A tap copies that sale's id, date,
                // time, amount and STAN into the activity fields that the Void button checks and
                // sends.
                this.rowView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        Void.this.transactionId = transactionRecord.transactionId;
                        Void.this.txnDate = transactionRecord.date.replaceAll("", "");
                        Void.this.txnTime = transactionRecord.time.replaceAll("", "");
                        Void.this.amount = transactionRecord.amount;
                        Void.this.selectedStan = transactionRecord.stan;
                        Void.this.isTransactionSelected = true;
                        // Clearing before setting keeps at most one row highlighted.
                        // notifyDataSetChanged makes getView redraw the visible rows with the new
                        // colors.
                        TransactionListAdapter.this.clearSelection();
                        TransactionListAdapter.this.selectedRows[position] = true;
                        TransactionListAdapter.this.notifyDataSetChanged();
                    }
                });
            } catch (Exception ex) {
            }
            return this.rowView;
        }
    }

    /**
     * One sale parsed from the list reply. Only id, date, time, card number, amount, STAN and the
     * auth label are shown in a row; the other fields are only stored.
     */
    public class TransactionRecord {
        public String transactionId;
        public String authCodeLabel;
        public String date;
        public String time;
        public String cardNumber;
        public String amount;
        public String stan;
        public String inquiryNo;
        String responseCode;
        String cardHolderName;
        String invoiceNo;
        String retrievalRefNo;
        String extra;

        public TransactionRecord(String transactionId, String authCode, String date, String time, String cardNumber, String amount, String stan, String inquiryNo, String responseCode, String cardHolderName, String invoiceNo, String retrievalRefNo, String extra) {
            this.transactionId = transactionId;
            // The prefix is added here so the row can show the label as it is.
            this.authCodeLabel = "AuthCode: " + authCode;
            this.date = date;
            this.time = time;
            this.cardNumber = cardNumber;
            this.amount = amount;
            this.stan = stan;
            this.inquiryNo = inquiryNo;
            this.responseCode = responseCode;
            this.cardHolderName = cardHolderName;
            this.invoiceNo = invoiceNo;
            this.retrievalRefNo = retrievalRefNo;
            this.extra = extra;
        }
    }

    // True when the day of year stored at the last parameter load differs from today
    private boolean isNewDay() {
        // With -1 as the default, a device that has never stored a day always counts as a new day.
        int i = PreferenceManager.getDefaultSharedPreferences(this).getInt("last_time_started", -1);
        // For example, a stored 45 with today's 46 returns true and triggers a reload, while a
        // stored 46 returns false.
        this.currentDay = Calendar.getInstance().get(6);
        return this.currentDay != i;
    }

    /**
     * Starts the card reader screen for a zero-amount read with request code 1, the code
     * onActivityResult checks. The stored NFC status string is passed along, or an empty one if
     * reading it failed.
     */
    private void startCardRead() {
        String data;
        try {
           data = PrefsHelper.getData(PrefsHelper.PREF_KEY, this, "", "");
        } catch (Exception e){
            e.printStackTrace();
            data = "";
        }
        Intent intent = new Intent(this, CardPaymentActivity.class);
        intent.putExtra("Type", 3);
        intent.putExtra("NFCSTATUS", data);
        intent.putExtra("amount", "0.00");
        startActivityForResult(intent, 1);
    }

    /**
     * Shows a message dialog whose button finishes this activity.
     * @param caller
     * @param msg
     */
    private void showErrorDialog(Context caller, String msg) {
        // The positive button finishes the activity, and setCancelable(false) stops back or
        // outside taps from dismissing the dialog, so leaving goes through that button.
        AlertDialog.Builder builder = new AlertDialog.Builder(caller, 3);
        builder.setCancelable(false);
        TextView textView = new TextView(caller);
        textView.setText(msg);
        textView.setTextColor(Color.parseColor(""));
        textView.setPadding(10, 28, 10, 10);
        textView.setGravity(17);
        textView.setTextSize(15.0f);
        builder.setView(textView);
        builder.setPositiveButton("", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                Void.this.finish();
            }
        });
        builder.create().show();
    }

    /**
     * Parses a list reply into TransactionRecord rows and shows them. Records are separated by "|"
     * and fields by ",": 0 id, 1 auth code, 2 date, 3 time, 4 amount in minor units, 5 STAN, 6
     * status, 8 inquiry number, 9 card holder, 10 invoice, 11 reference number, 12 extra. An empty
     * reply or "NoRecordsFound" shows a toast and finishes.
     */
    private void populateTransactionList(String purchaseResponse, String cardNo) {
        if (purchaseResponse.equals("") || purchaseResponse.equalsIgnoreCase("NoRecordsFound")) {
            Toast.makeText(getApplicationContext(), "No Transactions To Display", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        // For example, "A,1|B,2" splits into two records, so both arrays get length 2.
        String[] arr = purchaseResponse.split("\\|");
        TransactionRecord[] records = new TransactionRecord[arr.length];
        this.transactionRecords = new TransactionRecord[arr.length];
        String recordId = "";
        String authcode = "";
        String date = "";
        String time = "";
        String recordAmount = "";
        String stAN = "";

        // Each field read sits in its own try, so a short record fails only at its missing
        // indexes. Those catches leave the first six variables as they were instead of clearing
        // them.
        for (int i = 0; i < arr.length; i++) {
            try {
                String[] recStr = arr[i].split(",");
                try {
                    recordId = recStr[0];
                } catch (Exception ex) {
                }
                try {
                    authcode = recStr[1];
                } catch (Exception ex) {
                }
                try {
                    date = recStr[2];
                } catch (Exception ex) {
                }
                try {
                    time = recStr[3];
                } catch (Exception ex) {
                }
                try {
                    // Leading zeros are stripped, keeping one zero if the value is all zeros, and
                    // the result is divided by 100. For example, "000001250" becomes "1250", then
                    // 12.5, and "12.5" goes to formatAmountAsDecimal.
                    recordAmount = CommonUtils2.formatAmountAsDecimal(Float.toString(Float.parseFloat(recStr[4].replaceFirst("^0+(?!$)", "")) / 100.0f));
                } catch (Exception ex) {
                }
                try {
                    stAN = recStr[5];
                    // Each parsed STAN is saved, so after the loop the preference holds the STAN
                    // of the last record parsed.
                    PrefsHelper.saveStan("PREFERENCE", this, "STAN", stAN);
                } catch (Exception ex) {
                }
                try {
                    // Written to the activity field as well as the record. After the loop it holds
                    // the last record's inquiry number, or "" if that record had fewer than nine
                    // fields.
                    this.inquiryNo = recStr[8];
                } catch (Exception ex) {
                    this.inquiryNo = "";
                }
                String strStatus;
                try {
                    strStatus = recStr[6].equals("") ? "" : recStr[6];
                } catch (Exception exception) {
                    exception.printStackTrace();
                    strStatus = "";
                }
                String cardHName;
                try {
                    cardHName = recStr[9].equals("") ? "" : recStr[9];
                } catch (Exception exception) {
                    exception.printStackTrace();
                    cardHName = "";
                }
                String tmpInvoiceNo;
                try {
                    tmpInvoiceNo = recStr[10].equals("") ? "" : recStr[10];
                } catch (Exception exception) {
                    exception.printStackTrace();
                    tmpInvoiceNo = "";
                }
                String refNo;
                try {
                    refNo = recStr[11].equals("") ? "" : recStr[11];
                } catch (Exception exception) {
                    exception.printStackTrace();
                    refNo = "";
                }
                String extra;
                try {
                    extra = recStr[12].equals("") ? "" : recStr[12];
                } catch (Exception exception) {
                    exception.printStackTrace();
                    extra = "";
                }
                // The card number is the one just read, not a field of the reply, so every row
                // shows the same card.
                records[i] = new TransactionRecord(recordId, authcode, date, time, cardNo, recordAmount, stAN, this.inquiryNo, strStatus, cardHName, tmpInvoiceNo, refNo, extra);
            } catch (Exception ex) {
                ex.printStackTrace();
                // An unexpected failure stops parsing, and the array slots after it stay null.
                break;
            }
        }
        this.transactionRecords = records;
        TransactionListAdapter adapter = new TransactionListAdapter(this, R.layout.saletxnlist, records);
        ((ListView) findViewById(R.id.salelistView)).setAdapter(adapter);
    }

    /**
     * Handles the reply to a void request (code 102) on the UI thread. For a reply containing "|",
     * CommonUtils2.getResponseString turns the first field into a message. Only the message
     * "Approved or completed successfully" counts as approval.
     */
    private void handleVoidResponse(String purchaseResponse) {
        // Stored in the shared field that the posted Runnable reads.
        this.responseData = purchaseResponse;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    if (Void.this.responseData != null && Void.this.responseData.contains("|")) {
                        String[] details = Void.this.responseData.split("\\|");
                        String msg = CommonUtils2.getResponseString(Void.this.getApplicationContext(), details[0]);
                        if (msg.equalsIgnoreCase("Approved or completed successfully")) {
                            // On approval the stored void tags are cleared first. Then the reply
                            // fields are copied: 1 time, 2 date, 3 transaction id, 4 auth code, 6
                            // batch, 7 STAN, 10 systrace, with null for any missing field.
                            PrefsHelper.saveVoidTags("PREFERENCE", Void.this, "VOIDTAGS", null);
                            try {
                                Void.this.txnTime = details[1];
                            } catch (Exception e) {
                                Void.this.txnTime = null;
                            }
                            try {
                                Void.this.txnDate = details[2];
                            } catch (Exception e) {
                                Void.this.txnDate = null;
                            }
                            try {
                                Void.this.transactionId = details[3];
                            } catch (Exception e) {
                                Void.this.transactionId = null;
                            }
                            try {
                                Void.this.authCode = details[4];
                            } catch (Exception e) {
                                Void.this.authCode = null;
                            }
                            try {
                                Void.this.batchNo = details[6];
                            } catch (Exception e) {
                                Void.this.batchNo = null;
                            }
                            try {
                                Void.this.stan = details[7];
                            } catch (Exception e) {
                                Void.this.stan = null;
                            }
                            try {
                                Void.this.systraceValue = details[10];
                            } catch (Exception e) {
                                Void.this.systraceValue = null;
                            }
                            // The card expiry and the additional data are made non-null before the
                            // bundle is built.
                            if (Void.this.cardExpiry == null) {
                                Void.this.cardExpiry = "";
                            }
                            if (Void.this.additionalData == null) {
                                Void.this.additionalData = "";
                            }
                            // Clears the stored reversal STAN with a synchronous commit before the
                            // screen is left.
                            Void.this.editor.putString("reversal_stan", null);
                            Void.this.editor.commit();
                            Bundle bun = new Bundle();

                            bun.putString("merchant_name", Void.this.merchantName);
                            bun.putString("merchant_id", Void.this.merchantId);
                            bun.putString("terminal_id", Void.this.terminalId);
                            bun.putString("city", Void.this.city);
                            bun.putString("location", Void.this.location);
                            bun.putString("transaction", "VOID SALE");
                            bun.putString("date", Void.this.txnDate);
                            bun.putString("time", Void.this.txnTime);
                            bun.putString("", Void.this.transactionId);
                            bun.putString("", Void.this.aid);
                            bun.putString("", Void.this.appLabel);
                            bun.putString("", Void.this.tvr);
                            bun.putString("", Void.this.tsi);
                            bun.putString("", Void.this.cardExpiry);
                            bun.putString("batch_no", Void.this.batchNo);
                            bun.putString("stan", Void.this.stan);
                            // The first six digits of the card number pick the card type. A card
                            // number shorter than six characters throws, and the catch below
                            // reports "No Response From Server".
                            bun.putString("cardtype", CardTypeLookup.getCardType(Void.this, Void.this.cardNumber.substring(0, 6)));
                            bun.putString("authcode", Void.this.authCode);
                            bun.putString("cardno", Void.this.cardNumber);
                            bun.putString("amount", CommonUtils2.formatAmountAsDecimal(Void.this.amount));
                            bun.putString("", "0.0");
                            // For an amount of "12.50", parseFloat gives 12.5 and the total
                            // becomes "12.5"; an amount that is not a number throws into the catch
                            // below.
                            bun.putString("total_amount", String.valueOf(Float.parseFloat(Void.this.amount)));
                            bun.putString("card_name", Void.this.cardHolderName);
                            bun.putString("CallFrom", "Void");
                            bun.putString("systraceVal", Void.this.systraceValue);
                            // Invoice-mode voids always go to signature capture. List-mode voids
                            // go to the receipt screen when the card read reported PIN entry, and
                            // to signature capture otherwise.
                            if (Void.this.voidMode != null && Void.this.voidMode.equals("byInvoiceNumber")) {
                                Void.this.nextIntent = new Intent(Void.this.getApplicationContext(), CaptureSignature.class);
                            } else if (CardPaymentActivity.isPinEntered) {
                                Void.this.nextIntent = new Intent(Void.this.getApplicationContext(), Receipt.class);
                            } else {
                                Void.this.nextIntent = new Intent(Void.this.getApplicationContext(), CaptureSignature.class);
                            }
                            Void.this.nextIntent.putExtra("bundle", bun);
                            // Only one hand-off happens: either the next screen starts, or the
                            // bundle is sent as JSON.
                            if (Void.this.shouldPrintReceipt) {
                                Void.this.startActivity(Void.this.nextIntent);
                            } else {
                                CommonUtils2.sendJSON(bun);
                            }
                            // finish() only schedules the activity to close, so the counter
                            // increments after it still run.
                            Void.this.finish();
                            Void.this.incrementSystrace();
                            Void.this.incrementInvoice();
                            return;
                        }
                        // A reply with "|" but a different message reports that message. A reply
                        // without "|" reports the raw text.
                        TransactionReplier.sendReplyError(msg);
                    } else {
                        TransactionReplier.sendReplyError(Void.this.responseData);
                    }
                    Void.this.finish();
                } catch (Exception e) {
                    TransactionReplier.sendReplyError("No Response From Server");
                    Void.this.finish();
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Reads the "Systrace" preference as an integer, adds one and stores the result through
     * PaddString with fill "0" and width 6. For example, "000041" parses to 41 and 42 is stored. A
     * stored value that is not a number throws NumberFormatException to the caller.
     */
    void incrementSystrace() {
        int i = Integer.parseInt(this.preferences.getString("Systrace", "0")) + 1;
        SharedPreferences.Editor prefsEditor = this.preferences.edit();
        prefsEditor.putString("Systrace", CommonUtils2.PaddString(String.valueOf(i), "0", 6, true));
        prefsEditor.apply();
    }

    /**
     * Same scheme as incrementSystrace, applied to the "Invoice" preference. Both run only after
     * an approved void.
     */
    void incrementInvoice() {
        int i = Integer.parseInt(this.preferences.getString("Invoice", "0")) + 1;
        SharedPreferences.Editor prefsEditor = this.preferences.edit();
        prefsEditor.putString("Invoice", CommonUtils2.PaddString(String.valueOf(i), "0", 6, true));
        prefsEditor.apply();
    }

    /**
     * Calls DelCapk and DelAid, then edits the terminal parameter record and writes it back. It
     * passes each entry of secondaryTables to updateAID and each entry of tertiaryTables to
     * updateContactlessAID. If the last of those succeeded, it passes each entry of primaryTables
     * to updateRID. The outcome is saved as a preference, while the method itself returns true on
     * every path.
     */
    boolean loadEmvParameters() {
        try {
            ServiceManager.getInstence().getPboc().DelCapk();
            ServiceManager.getInstence().getPboc().DelAid();
            PosEmvParam mPosEmvParam = ServiceManager.getInstence().getPboc().getPosTermPara();
            ServiceManager.getInstence().getPboc().setEmvParamSetBySdk(false);
            System.arraycopy(new byte[]{}, 0, mPosEmvParam.TransCurrCode, 0, 2);
            System.arraycopy(new byte[]{}, 0, mPosEmvParam.CountryCode, 0, 2);
            System.arraycopy(new byte[]{}, 0, mPosEmvParam.ExCapability, 0, 5);
            mPosEmvParam.TerminalType = 34;
            System.arraycopy(new byte[]{}, 0, mPosEmvParam.Capability, 0, 3);
            ServiceManager.getInstence().getPboc().setPosTermPara(mPosEmvParam);
            // Read back after writing so the log shows the record the service now holds.
            PosEmvParam updatedParam = ServiceManager.getInstence().getPboc().getPosTermPara();
            SdkLog.i(getClass(), "posEmvParam:" + updatedParam.toString());
            EmvParamLoader.getInstance().DeleteAllTerParamFile();
            Bundle bundle = new Bundle();
            bundle.putBoolean("m_Support_RRP", true);
            EmvParamManager.getInstance().UpdateCvmCvp_Mastrt(bundle);
            // status keeps only the latest call's result. The contactless loop overwrites the AID
            // loop's value, so the RID tables load only when the last contactless update returned
            // true. With empty tables status stays false.
            boolean status = false;
            for (int i = 0; i < ConfigTables.secondaryTables.length; i++) {
                status = ServiceManager.getInstence().getPboc().updateAID(0, ConfigTables.secondaryTables[i]);
            }
            for (int i = 0; i < ConfigTables.tertiaryTables.length; i++) {
                status = ServiceManager.getInstence().getPboc().updateContactlessAID(0, ConfigTables.tertiaryTables[i]);
            }
            if (status) {
                for (int i = 0; i < ConfigTables.primaryTables.length; i++) {
                    status = ServiceManager.getInstence().getPboc().updateRID(0, ConfigTables.primaryTables[i]);
                }
            }
            if (status) {
                // The saved flag equals the result of the last RID update, or false when the RID
                // loop was skipped.
                PrefsHelper.saveIsParamLoaded("PREFERENCE", this, PrefsHelper.IS_KEY_LOADED_STATUS_KEY, true);
            } else {
                PrefsHelper.saveIsParamLoaded("PREFERENCE", this, PrefsHelper.IS_KEY_LOADED_STATUS_KEY, false);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return true;
    }

    /**
     * Checks one sale from an invoice lookup and shows it in a confirmation dialog whose OK button
     * sends the void. The reply is split on "|" and field 6 must be "00". A reply with fewer than
     * seven fields throws here, as does one missing field 9, 11 or 14, which are read without
     * their own try. Both callers then report "No Response From Server" and finish.
     */
    public void getCardDetailsBytInvoice(String purchasedata) {
        if (purchasedata.equals("") || purchasedata.equalsIgnoreCase("1=No Record Found.")
                || !purchasedata.split("\\|")[6].equalsIgnoreCase("00")) {
            Toast.makeText(getApplicationContext(), "No Transactions To Display", Toast.LENGTH_LONG).show();
            finish();
            return;
        }
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.sale_dialog);
        TextView txtDate = (TextView) dialog.findViewById(R.id.txtDate);
        TextView txtTime = (TextView) dialog.findViewById(R.id.txtTime);
        TextView txtCardNum = (TextView) dialog.findViewById(R.id.txtCardNO);
        TextView txtAmount = (TextView) dialog.findViewById(R.id.txtAmount);
        TextView txtinvocie = (TextView) dialog.findViewById(R.id.txtInvoice);
        TextView txtAuthCode = (TextView) dialog.findViewById(R.id.txtAuthCode);
        TextView cancel = (TextView) dialog.findViewById(R.id.txtCancel);
        TextView ok = (TextView) dialog.findViewById(R.id.txtOk);
        // Fields read below: 0 date, 1 time, 3 amount in minor units, 4 transaction id, 7 auth
        // code, 8 batch, 9 card holder, 10 invoice, 11 reference number, 14 card number, 19 to 22
        // EMV values, 29 extra.
        String[] purchaseRecords = purchasedata.split("\\|");
        try {
            this.transactionId = purchaseRecords[4];
        } catch (Exception e) {
        }
        try {
            this.authCode = purchaseRecords[7];
        } catch (Exception e) {
        }
        try {
            this.txnDate = purchaseRecords[0];
        } catch (Exception e) {
        }
        try {
            this.txnTime = purchaseRecords[1];
        } catch (Exception e) {
        }
        try {
            // Same conversion as in the list. For example, "000002000" becomes "2000", then 20.0,
            // and "20.0" goes to formatAmountAsDecimal.
            this.amount = CommonUtils2.formatAmountAsDecimal(Float.toString(Float.parseFloat(purchaseRecords[3].replaceFirst("^0+(?!$)", "")) / 100.0f));
        } catch (Exception e) {
        }
        try {
            this.extraValue = purchaseRecords[29];
        } catch (Exception extraVal) {
            extraVal.printStackTrace();
            this.extraValue = "";
        }
        try {
            this.invoiceNumber = purchaseRecords[10];
            Log.d("PinpadDemo", this.invoiceNumber);
        } catch (Exception e) {
            this.invoiceNumber = null;
        }
        try {
            this.batchNo = purchaseRecords[8];
            Log.d("PinpadDemo", this.batchNo);
        } catch (Exception e) {
            this.batchNo = null;
        }
        // Index 10 feeds both invoiceNumber and systraceValue, and the dialog's invoice line shows
        // systraceValue.
        this.systraceValue = null;
        try {
            this.systraceValue = purchaseRecords[10];
        } catch (Exception e) {
            this.systraceValue = null;
        }
        this.cardNumber = purchaseRecords[14];
        this.cardHolderName = purchaseRecords[9];
        try {
            this.aid = purchaseRecords[19];
        } catch (Exception e) {
            this.aid = "";
        }
        try {
            this.tvr = purchaseRecords[21];
        } catch (Exception e) {
            this.tvr = "";
        }
        try {
            this.tsi = purchaseRecords[20];
        } catch (Exception e) {
            this.tsi = "";
        }
        try {
            this.appLabel = purchaseRecords[22];
        } catch (Exception e) {
            this.appLabel = "";
        }
        this.retrievalRefNo = purchaseRecords[11];
        // Cleared so that a void started from an invoice lookup does not keep the PIN flag from an
        // earlier card read.
        CardPaymentActivity.isPinEntered = false;
        try {
            // substring(2, 7) shows the five characters from the third on. A shorter date only
            // logs the exception and leaves the label as laid out.
            txtDate.setText("Date : " + this.txnDate.substring(2, 7));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            txtTime.setText("Time : " + this.txnTime.substring(0, 8));
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            txtCardNum.setText("Card No :" + this.cardNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            txtAmount.setText(this.amount);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            txtinvocie.setText(this.systraceValue);
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            txtAuthCode.setText("Auth Code : " + this.authCode);
        } catch (Exception e) {
            e.printStackTrace();
        }
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String invoiceNo = "";
                dialog.dismiss();
                try {
                    String inqnyno;
                    try {
                        // The inquiry number is the text after the first "=" of lastResponse. If
                        // lastResponse holds no "=", as when this dialog came from
                        // SaleTxnFetchTask and no detail reply arrived, index 1 throws and the
                        // number stays "". The invoice number is taken from the input field.
                        if (Void.this.voidMode != null && Void.this.voidMode.equals("byInvoiceNumber")) {
                            inqnyno = Void.this.lastResponse.split("\\=")[1];
                            invoiceNo = Void.this.invoiceInput.getText().toString().trim();
                        } else {
                            inqnyno = "";
                        }
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        inqnyno = "";
                    }
                    // Fields are comma-joined after the leading processing code: terminal,
                    // merchant, invoice, app version, inquiry number, app name and country code.
                    String voidReqData = OfflineTxnFileUtils.processingCodeField + Void.this.terminalId + ","
                            + Void.this.merchantId + "," + invoiceNo + "," + WebServiceClient.appVersionTag + "," + inqnyno + "," + WebServiceClient.appName + "," + OfflineTxnFileUtils.countryCode;
                    try {
                        Void.this.sendVoidRequest(voidReqData);
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                } catch (Resources.NotFoundException ex) {
                }
            }
        });
        dialog.show();
    }

    /**
     * Handles the card reader's result for request code 1. On RESULT_OK the masked PAN, holder
     * name, PIN flag and EMV values are copied into fields. Maestro cards are refused, and other
     * cards start SaleTxnFetchTask. Any other result shows "Transaction Aborted" and finishes.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Shown before the result is examined, so the Void button stays visible until the Maestro
        // branch hides it again.
        this.btnVoid.setVisibility(View.VISIBLE);
        Bundle extras = null;
        try {
            // A null data intent is caught here and leaves extras null. On RESULT_OK the first
            // getString then throws, and the outer catch only logs it, so the activity stays open.
            extras = data.getExtras();
        } catch (Exception exception5) {
        }
        if (requestCode == 1) {
            try {
                if (resultCode == RESULT_OK) {
                    this.cardNumber = extras.getString("masked_pan");
                    this.cardHolderName = extras.getString("cardHolderName");
                    CardPaymentActivity.isPinEntered = extras.getBoolean("isPinEntered");
                    try {
                        this.aid = extras.getString("");
                    } catch (Exception exception) {
                        this.aid = "";
                    }
                    try {
                        this.tvr = extras.getString("");
                    } catch (Exception exception1) {
                        this.tvr = "";
                    }
                    try {
                        this.tsi = extras.getString("");
                    } catch (Exception exception2) {
                        this.tsi = "";
                    }
                    try {
                        this.appLabel = extras.getString("");
                    } catch (Exception exception3) {
                        this.appLabel = "";
                    }
                    try {
                        this.cardExpiry = extras.getString("");
                    } catch (Exception exception4) {
                        this.cardExpiry = "";
                    }
                    String cardLabel = CardTypeLookup.getCardType(this, this.cardNumber.substring(0, 6));
                    if (cardLabel.equalsIgnoreCase("MAESTRO")) {
                        showErrorDialog(this, "Void not allow for Maestro");
                        this.btnVoid.setVisibility(View.GONE);
                    } else {
                        // The platform code and the app version tag fill the task's merchant-code
                        // and session-token slots.
                        new SaleTxnFetchTask(this.terminalId, this.cardNumber, WebServiceClient.platformCode, WebServiceClient.appVersionTag).execute(new java.lang.Object[0]);
                    }
                } else {
                    Toast.makeText(getApplicationContext(), "Transaction Aborted", Toast.LENGTH_LONG).show();
                    finish();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // Only the close area is registered with this listener.
        if (view == this.closeLayout) {
            finish();
        }
    }

    /**
     * Reads the "parameters" extra, hides the Void button until a list is shown, and loads
     * terminal, merchant, location and city values from preferences. If the intent has no extras,
     * the first line throws and none of the later fields are set. A parameters array with fewer
     * than eight entries throws only at the batch read, after everything else is loaded.
     */
    private void initViews() {
        try {
            this.parameters = getIntent().getExtras().getStringArray("parameters");
            this.btnVoid = (Button) findViewById(R.id.btnVoid);
            this.btnVoid.setVisibility(View.GONE);
            this.preferences = PreferenceManager.getDefaultSharedPreferences(this);
            this.editor = this.preferences.edit();
            this.terminalId = PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null);
            this.merchantId = PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null);
            this.merchantName = PrefsHelper.getMerchantName("PREFERENCE", this, "MERCHANTNAME", null);
            this.location = PrefsHelper.getLocation("PREFERENCE", this, "LOCATION", null);
            this.city = PrefsHelper.getCity("PREFERENCE", this, "CITY", null);

            if (this.parameters != null) {
                this.batchNo = this.parameters[7];
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Sets up views and listeners and resolves the void mode. It then decides whether EMV
     * parameters must be reloaded before the card read or the invoice screen appears.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.salelayout);
        this.closeLayout = (RelativeLayout) findViewById(R.id.rl_close_void);
        this.closeLayout.setOnClickListener(this);
        initViews();
        this.invoiceInput = (EditTextAlwaysLast) findViewById(R.id.edtInvoiceNo);
        this.invoiceLayout = (RelativeLayout) findViewById(R.id.Nfc_View);
        this.listLayout = (RelativeLayout) findViewById(R.id.List_View);
        // A missing extra leaves voidMode null, which every check treats as list mode.
        this.voidMode = getIntent().getStringExtra("byInvoiceOrList");
        Button itemInquiry = (Button) findViewById(R.id.btnitemlist);
        try {
            if (this.voidMode != null && this.voidMode.equals("byInvoiceNumber")) {
                this.invoiceLayout.setVisibility(View.VISIBLE);
                String extraString;
                try {
                    extraString = getIntent().getStringExtra("ByInvoiceID");
                } catch (Exception exception) {
                    exception.printStackTrace();
                    extraString = "";
                }
                // Invoice mode without a preset invoice falls back to list mode and hides the
                // invoice input again.
                if (extraString == null || extraString.length() == 0) {
                    this.voidMode = "byList";
                    this.invoiceLayout.setVisibility(View.GONE);
                } else {
                    this.invoiceInput.setText(extraString);
                }
                // A preset invoice is looked up at once when it has exactly six characters after
                // trimming; otherwise a message asks for a valid number. This lookup starts before
                // any EMV reload below.
                if (this.voidMode != null && this.voidMode.equals("byInvoiceNumber")) {
                    if (this.invoiceInput.getText().toString().trim().equalsIgnoreCase("") || this.invoiceInput.getText().toString().trim().length() != 6) {
                        OfflineTxnFileUtils.showMessageDialog(this, "Enter Valid Invoice Number.");
                    } else {
                        fetchTransactionByInvoice(this.invoiceInput.getText().toString().trim());
                    }
                }
            }
        } catch (Exception exception2) {
            exception2.printStackTrace();
        }
        this.shouldPrintReceipt = getIntent().getBooleanExtra("shouldPrintReceipt", false);
        findViewById(R.id.btnVoid).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // All four sale fields must be set and a row must have been tapped. The fields
                // alone are not enough, because an invoice lookup also fills them.
                if (Void.this.transactionId == null || Void.this.txnDate == null || Void.this.txnTime == null || Void.this.amount == null || !Void.this.isTransactionSelected) {
                    Toast.makeText(Void.this.getApplicationContext(), "Please Select Transaction", Toast.LENGTH_LONG).show();
                    return;
                }
                final Dialog dialog = new Dialog(Void.this);
                dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
                dialog.setContentView(R.layout.sale_dialog);
                TextView cancel = (TextView) dialog.findViewById(R.id.txtCancel);
                TextView ok = (TextView) dialog.findViewById(R.id.txtOk);
                cancel.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                ok.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        try {
                            // Same layout as the invoice-mode request, with the tapped row's STAN
                            // in the invoice slot and an empty inquiry-number slot.
                            String voidReqData = OfflineTxnFileUtils.processingCodeField + Void.this.terminalId + ","
                                    + Void.this.merchantId + "," + Void.this.selectedStan + "," + WebServiceClient.appVersionTag + ",," + WebServiceClient.appName + "," + OfflineTxnFileUtils.countryCode;
                            try {
                                Void.this.sendVoidRequest(voidReqData);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        } catch (Exception ex) {
                            ex.toString();
                        }
                    }
                });
                dialog.show();
            }
        });
        itemInquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Same six-character check as for the preset invoice above.
                if (Void.this.invoiceInput.getText().toString().trim().equalsIgnoreCase("") || Void.this.invoiceInput.getText().toString().trim().length() != 6) {
                    OfflineTxnFileUtils.showMessageDialog(Void.this, "Enter Valid Invoice Number.");
                } else {
                    Void.this.fetchTransactionByInvoice(Void.this.invoiceInput.getText().toString().trim());
                }
            }
        });
        PreferenceManager.getDefaultSharedPreferences(this).getInt("last_time_started", -1);
        Calendar.getInstance().get(6);
        // A new day reloads parameters unless offlineFlag is already true from an earlier load. In
        // that case the screen opens as in the same-day branch, and the stored day is not updated.
        if (isNewDay()) {
            if (OfflineTxnFileUtils.offlineFlag) {
                if (this.voidMode == null || !this.voidMode.equals("byInvoiceNumber")) {
                    this.listLayout.setVisibility(View.VISIBLE);
                    startCardRead();
                    return;
                }
                this.invoiceLayout.setVisibility(View.VISIBLE);
                return;
            }
            new EmvSetupTask().execute(new java.lang.Object[0]);
        } else if (this.voidMode == null || !this.voidMode.equals("byInvoiceNumber")) {
            this.listLayout.setVisibility(View.VISIBLE);
            startCardRead();
        } else {
            this.invoiceLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Applies the enter and exit animations as the activity pauses.
        overridePendingTransition(R.anim.anim_enter, R.anim.anim_exit);
    }

    @Override
    protected void attachBaseContext(Context base) {
        // Wraps the base context, so the activity's resources and views are created through that
        // wrapper.
        super.attachBaseContext(new CalligraphyContextWrapper(base));
    }

    /**
     * Sends a void request through TcpActionRequest with code 102, the code that
     * setResponseCallback routes to handleVoidResponse.
     */
    private void sendVoidRequest(String info) {
        try {
            try {
                // An empty port from the lookup, or a lookup that throws, falls back to port 7986.
                this.portNo = OfflineTxnFileUtils.funGetPortForRequest(this);
                if (this.portNo.isEmpty()) {
                    this.portNo = "7986";
                }
            } catch (Exception e) {
                this.portNo = "7986";
            }
            new TcpActionRequest(this, this).DoAction(this.portNo, 102, 102, info, "Processing...");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Works like sendVoidRequest but uses code 101, which setResponseCallback routes to
     * handleTransactionDetailResponse. The same port fallback applies.
     */
    public void requestTXNDetailByTXNID(String txtinvoiceno) {
        try {
            try {
                this.portNo = OfflineTxnFileUtils.funGetPortForRequest(this);
                if (this.portNo.isEmpty()) {
                    this.portNo = "7986";
                }
            } catch (Exception e) {
                this.portNo = "7986";
            }
            new TcpActionRequest(this, this).DoAction(this.portNo, 101, 101, txtinvoiceno, "Processing...");
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Dispatches a reply by its status code. A null or empty reply only shows a server-failure
     * toast and leaves the activity open, and unknown codes are ignored. dStatus must be non-null
     * whenever the reply has text.
     */
    @Override
    public void setResponseCallback(String s, Integer dStatus) {
        if (s == null || s.equals("")) {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(Void.this.getApplicationContext(), Void.this.getResources().getString(R.string.SERVER_FAILURE), Toast.LENGTH_LONG).show();
                }
            });
        } else {
            switch (dStatus.intValue()) {
                case 101:
                    handleTransactionDetailResponse(s);
                    return;
                case 102:
                    handleVoidResponse(s);
                    return;
                default:
                    return;
            }
        }
    }

    /**
     * Builds the invoice lookup request and sends it only when CommonUtils2 reports an internet
     * connection; otherwise it shows the not-connected message.
     */
    private void fetchTransactionByInvoice(String invoice) {
        try {
            if (CommonUtils2.isInternetAvailable(this)) {
                // Starts with localTimeField and then adds the terminal id, invoice, app version
                // tag, country code and platform code.
                String requestData = OfflineTxnFileUtils.localTimeField + this.terminalId + "|" + invoice + "" + WebServiceClient.appVersionTag + "|" + OfflineTxnFileUtils.countryCode + "|" + WebServiceClient.platformCode;
                try {
                    requestTXNDetailByTXNID(requestData);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            } else {
                OfflineTxnFileUtils.showMessageDialog(this, getResources().getString(R.string.NOTCONNECT));
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Handles the reply to an invoice lookup (code 101) on the UI thread, with the same routing as
     * SaleTxnFetchTask.onPostExecute.
     */
    private void handleTransactionDetailResponse(final String s) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Saved before parsing so the confirmation dialog's OK handler can later take
                    // the inquiry number from it.
                    Void.this.lastResponse = s;
                    if (s.split("\\=")[0].equalsIgnoreCase("1")) {
                        if (!s.split("\\=")[1].equalsIgnoreCase("Already refunded.")) {
                            if (Void.this.voidMode != null && Void.this.voidMode.equals("byInvoiceNumber")) {
                                Void.this.getCardDetailsBytInvoice(s);
                                return;
                            }
                            Void.this.populateTransactionList(s, Void.this.cardNumber);
                            Void.this.btnVoid.setVisibility(View.VISIBLE);
                            return;
                        }
                        // An already-refunded sale is reported with the text after the "=", and
                        // the activity finishes.
                        TransactionReplier.sendReplyError(s.split("\\=")[1]);
                    } else if (s.equalsIgnoreCase("No records found")) {
                        TransactionReplier.sendReplyError(s);
                    } else {
                        TransactionReplier.sendReplyError(s);
                    }
                    Void.this.finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                    // A reply that splits badly, or a failure while the dialog is built, is
                    // reported as "No Response From Server" and ends the activity.
                    TransactionReplier.sendReplyError("No Response From Server");
                    Void.this.finish();
                }
            }
        });
    }
}
