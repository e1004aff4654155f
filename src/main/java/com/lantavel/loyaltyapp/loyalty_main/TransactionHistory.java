/*
 * Fetches per-program transaction and card counts for the stored merchant and terminal and shows
 * them in a list. onCreate starts HistoryLoadTask when a connection is available. Its background
 * step calls WebServiceClient with the TRANMERCHDETAIL action and a merchantId|terminalId payload,
 * and its post step parses the reply and binds the JSONArray to HistoryAdapter. An empty result
 * and both back controls lead to a new ProgramType screen, because ProgramType finished itself
 * when it opened this one.
 */
package com.lantavel.loyaltyapp.loyalty_main;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belrivio.functions.CommonUtils;
import com.belrivio.functions.PrefsHelper;
import com.zalnetor.AppResources.LayoutIds;
import com.zalnetor.AppResources.StringIds;
import com.zalnetor.AppResources.ViewIds;
import com.zalnetor.WebServiceClient;
import com.selneno.utils.OfflineTxnFileUtils;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class TransactionHistory extends Activity implements View.OnClickListener {

    String terminalId, merchantId;
    RelativeLayout backLayout;
    ListView historyList;
    HistoryAdapter adapter;
    ArrayList<String> items;
    /**
     * Holds the newest reply.
     */
    private String response;
    /**
     * Returned when a fetch throws, so a failed fetch reuses this activity's previous reply, or
     * null if none has arrived.
     */
    private String lastResponse;


    /**
     * Shows a non-cancelable message whose only button closes it, opens ProgramType and finishes
     * this screen. showResult uses it when the history is empty.
     */
    void showAlert(final Context context, String text) {


        AlertDialog.Builder alert = new AlertDialog.Builder(context);
        alert.setCancelable(false);

        Typeface typeFace = Typeface.createFromAsset(context.getAssets(), "fonts/Hero.otf");
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setPadding(10, 28, 10, 10);
        textView.setGravity(Gravity.CENTER);
        textView.setTextSize(15f);
        alert.setView(textView);


        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {

                dialog.dismiss();
                Intent intent = new Intent(TransactionHistory.this, ProgramType.class);
                startActivity(intent);
                finish();

            }
        });


        AlertDialog alert1 = alert.create();
        alert1.show();


    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(new CalligraphyContextWrapper(newBase));
    }

    /**
     * True for text that parses as a JSON object or array. showResult then builds a JSONObject, so
     * array text ends up in its catch block and nothing is shown.
     */
    public boolean isJSONValid(String test) {
        try {
            new JSONObject(test);
        } catch (JSONException ex) {
            // e.g. in case JSONArray is valid as well...
            try {
                new JSONArray(test);
            } catch (JSONException ex1) {
                return false;
            }
        }
        return true;
    }

    /**
     * super.onBackPressed already finishes this screen; ProgramType is started again because it
     * finished itself when opening this one.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        Intent intent = new Intent(TransactionHistory.this, ProgramType.class);
        startActivity(intent);
        finish();
    }

    @Override
    public void onClick(View v) {

        if (v.getId() == ViewIds.back_layout) {
            Intent intent = new Intent(TransactionHistory.this, ProgramType.class);
            startActivity(intent);
            TransactionHistory.this.finish();
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.activity_transaction_history);
        backLayout = this.findViewById(ViewIds.back_layout);
        backLayout.setOnClickListener(this);
        terminalId = PrefsHelper.getTerminalID("PREFERENCE", this, "TERMINALID", null);
        // IDs are read with a null default, which the concatenation in fetchHistory sends as the
        // text null.
        merchantId = PrefsHelper.getMerchantID("PREFERENCE", this, "MERCHANTID", null);

        items = new ArrayList<>();
        historyList = findViewById(ViewIds.history_list);

        if (CommonUtils.isInternetAvailable(this)) {
            // From API 11 the task runs on the thread pool, so it is not queued behind other
            // AsyncTasks on the serial executor. fetchHistory never reads the empty String array.
            if (android.os.Build.VERSION.SDK_INT >= 11) {
                new HistoryLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new String[0]);
            } else {
                new HistoryLoadTask().execute(new String[0]);
            }
        } else {
            OfflineTxnFileUtils.showMessageDialog(TransactionHistory.this,
                    getResources().getString(StringIds.no_internet));
        }

    }

    /**
     * Shows one row per JSONArray element. getItem returns null, so row data is reached only
     * through the array.
     */
    class HistoryAdapter extends BaseAdapter {
        Context context;
        JSONArray items;

        HistoryAdapter(Context context, JSONArray items) {
            this.context = context;
            this.items = items;

        }

        @Override
        public int getCount() {
            return items.length();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            LayoutInflater mInflater = (LayoutInflater)
                    getApplicationContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            ViewHolder holder;

            // A row view is inflated once and then reused through the ViewHolder stored in its
            // tag.
            if (convertView == null) {
                convertView = mInflater.inflate(LayoutIds.transaction_history_row, null);
                holder = new ViewHolder();
                holder.descView = convertView.findViewById(ViewIds.history_desc);
                holder.cardCountView = convertView.findViewById(ViewIds.card_count);
                holder.transactionCountView = convertView.findViewById(ViewIds.transaction_text);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }


            JSONObject jobj = null;
            try {
                jobj = (JSONObject) items.get(position);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String dsc = null;
            // Any failure while reading or decoding the description, including invalid percent
            // encoding, leaves it as empty text.
            try {
                dsc = URLDecoder.decode(jobj.getString("ProgramDesc"), "UTF-8");
                if (dsc == null) {
                    dsc = "";
                }
            } catch (Exception e) {
                e.printStackTrace();
                dsc = "";
            }
            try {
                holder.descView.setText(dsc);
            } catch (Exception e) {
                e.printStackTrace();
                holder.descView.setText("");
            }

            // A missing key makes getString throw JSONException, which sets that field to empty
            // text; the card count below works the same way.
            try {
                holder.transactionCountView.setText(jobj.getString("TransactionCount") != null ? jobj.getString("TransactionCount") + "" : "");
            } catch (JSONException e) {
                e.printStackTrace();
                holder.transactionCountView.setText("");
            }

            try {
                holder.cardCountView.setText(jobj.getString("CardCount") != null ? jobj.getString("CardCount") + "" : "");
            } catch (JSONException e) {
                e.printStackTrace();
                holder.cardCountView.setText("");
            }

            return convertView;
        }

        public class ViewHolder {

            TextView descView;
            TextView cardCountView;
            TextView transactionCountView;
        }

    }

    /**
     * Runs the fetch off the UI thread behind a non-cancelable progress dialog. Because the
     * AsyncTask is raw, the params and the result are cast to String arrays and String.
     */
    private class HistoryLoadTask extends AsyncTask {

        ProgressDialog progressDialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Failures while creating or showing the dialog are ignored.
            try {
                progressDialog = new ProgressDialog(TransactionHistory.this, AlertDialog.THEME_HOLO_LIGHT);
                progressDialog.setMessage("Processing...");
                progressDialog.show();
                progressDialog.setCancelable(false);
            } catch (Exception ex) {
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return fetchHistory((String[]) params);
        }

        /**
         * Sends merchantId|terminalId with the TRANMERCHDETAIL action and records the reply in
         * both activity fields. If the call throws, neither field changes and the previous reply
         * is returned.
         */
        protected String fetchHistory(String... uri) {
            try {


                WebServiceClient client = new WebServiceClient();
                response = client.getDataFromUrl(TransactionHistory.this,
                        merchantId +
                                "|" +
                                terminalId,
                        "TRANMERCHDETAIL");
                lastResponse = response;
                Log.e("Response: ", "> " + lastResponse);
                return lastResponse;
            } catch (Exception e) {

                return lastResponse;

            }
        }

        @Override
        protected void onPostExecute(Object message) {
            showResult((String) message);
        }

        /**
         * Parses the reply only while the progress dialog is still showing. Status 0 with a
         * non-empty Msg array binds the list, and status 0 with an empty array shows No record
         * found, which leads back to ProgramType. Any other status shows the server's Msg text,
         * while null, empty or invalid replies show nothing.
         */
        protected void showResult(String message) {
            super.onPostExecute(message);
            if (progressDialog.isShowing()) {
                Map<String, String> data = new HashMap<>();
                try {

                    if (    message != null &&
                            !message.equalsIgnoreCase("") &&
                            isJSONValid(message)) {
                        JSONObject jObject = new JSONObject(message);

                        if (jObject.getInt("status") == 0) {

                            JSONArray jsonArray = jObject.getJSONArray("Msg");

                            if (jsonArray.length() != 0) {
                                adapter = new HistoryAdapter(TransactionHistory.this, jsonArray);
                                historyList.setAdapter(adapter);
                            } else {

                                showAlert(TransactionHistory.this, "No record found");
                            }
                        } else {
                            OfflineTxnFileUtils.showMessageDialog(TransactionHistory.this,
                                    jObject.getString("Msg"));

                        }
                    }
                } catch (final Exception e1) {
                    e1.printStackTrace();
                }

                // Reached after the try even when parsing threw, so the dialog closes in each case
                // that entered this block.
                progressDialog.dismiss();
            }
        }

    }
}
