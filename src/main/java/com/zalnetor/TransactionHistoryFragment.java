/*
 * Shows transaction history in a list, with From and To date labels that bound the range.
 * onCreateView builds the views, sets both labels to today, binds an adapter to the shared
 * transactions list and starts a background fetch. The fetch task's result, or a response passed
 * to handleBQRDetailReportResponse, is parsed into that same list and the adapter is notified.
 * Each date label opens a DatePickerFragment in the child fragment manager. That picker writes the
 * date back into this fragment's label and validates the range from both labels. It then either
 * clears the list and shows a message, or clears the list and fetches again. All list and adapter
 * changes happen on the UI thread.
 */
package com.zalnetor;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.telmelio.responseCallback;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TransactionHistoryFragment extends Fragment {
    // creating variables for layouts, text views,
    // strings, list views, array list and adapters.
    RelativeLayout toDateLayout,fromDateLayout;
    /**
     * These labels hold the range as text, and the picker parses its bounds from them, so their
     * text is what defines the range.
     */
    TextView toDateView, fromDateView;
    /**
     * Created in onCreateView and passed by reference to the adapter; later code only clears and
     * refills it in place, so the adapter always sees the current contents.
     */
    List<M_TransactionHistory> transactions;
    TransactionListAdapter transactionAdapter;
    ListView transactionListView;
    String merchantId, emptyText = "";
    Calendar calendar;
    /**
     * Midnight of the day the view was created, used by the picker to reject an end date later
     * than today.
     */
    Date today;
    String formattedToday;
    responseCallback callback;

    /**
     * Start and end of the range as year, zero-based month and day; onCreateView sets both to the
     * current date.
     */
    private int fromYear;
    private int fromMonth;
    private int fromDay;

    private int toYear;
    private int toMonth;
    private int toDay;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        try {
            // The hosting activity must implement responseCallback; otherwise attaching fails here
            // with a ClassCastException that names the context.
            callback = (responseCallback) context;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    context.toString() + " must implement MyInterface ");
        }
    }


    @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // setting layout for our fragment.
        View view = inflater.inflate(AppResources.LayoutIds.fragment_transaction_history, container, false);

        toDateLayout=view.findViewById(AppResources.ViewIds.to_date_layout);
        fromDateLayout=view.findViewById(AppResources.ViewIds.from_date_layout);
        //initializing all our variables with their ids.
        fromDateView = view.findViewById(AppResources.ViewIds.from_date_text);
        toDateView = view.findViewById(AppResources.ViewIds.to_date_text);
        transactionListView = view.findViewById(AppResources.ViewIds.transaction_list);

        // A single Calendar reading supplies the range fields, the today value and both label
        // texts, so they all agree on the same moment.
        calendar = Calendar.getInstance();
        fromYear = calendar.get(Calendar.YEAR);
        fromMonth = calendar.get(Calendar.MONTH);
        fromDay = calendar.get(Calendar.DAY_OF_MONTH);

        toYear=calendar.get(Calendar.YEAR);
        toMonth=calendar.get(Calendar.MONTH);
        toDay=calendar.get(Calendar.DAY_OF_MONTH);

        //to get merchant id from preference manager.
        merchantId = com.belrivio.functions.PrefsHelper.getStringData("PREFERENCE",getActivity(), "RupayMerchantID", "");

        // getting current date.
        SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

        // formatting today's date.
        formattedToday = formatter.format(calendar.getTime());

        // Formatting and then reparsing drops the time of day, so today becomes midnight. An end
        // date of today then parses to the same instant and passes the after() test in the picker.
        // If parsing fails, today stays null.
        try {
            today = formatter.parse(formattedToday);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        
        // The fetch runs asynchronously and fills the list only in onPostExecute, which runs after
        // the adapter below has been attached.
        fetchBQRDetailReport();
        // displaying today's date by default in text view.
        fromDateView.setText(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));
        toDateView.setText(calendar.get(Calendar.DAY_OF_MONTH) + "/" + (calendar.get(Calendar.MONTH) + 1) + "/" + calendar.get(Calendar.YEAR));

        fromDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each picker is handed the label it must overwrite, and is shown under its own
                // tag, from which a picker restored after a rotation finds its label again.
                DialogFragment datePickerFragment = new TransactionHistoryFragment.DatePickerFragment(fromDateView,"FromDate");
                datePickerFragment.show(getChildFragmentManager(), "FromDate");
            }
        });

        toDateLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                DialogFragment datePickerFragment = new TransactionHistoryFragment.DatePickerFragment(toDateView,"ToDate");
                datePickerFragment.show(getChildFragmentManager(), "ToDate");
            }

        });

        // Tapping a row does nothing.
        transactionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
            }
        });

        // list of transactions and setting them to our list view.
        transactions = new ArrayList<>();
        // The adapter receives this same list instance, which is why a refill only needs
        // notifyDataSetChanged().
        transactionAdapter = new TransactionListAdapter(getActivity(), transactions);
        transactionListView.setAdapter(transactionAdapter);

        // returning our view.
        return view;
    }



    /**
     * Maps the shared transaction list to rows, reusing inflated rows through a holder stored in
     * each row's tag.
     */
    class TransactionListAdapter extends BaseAdapter {

        // creating variables for our list view.
        Context context;
        List<M_TransactionHistory> transactions;

        TransactionListAdapter(Context context, List<M_TransactionHistory> transactionList) {
            this.context = context;
            transactions = transactionList;
        }

        @Override
        public int getCount() {
            return transactions.size();
        }

        @Override
        public Object getItem(int i) {
            return transactions.get(i);
        }

        @Override
        public long getItemId(int i) {
            // The row id is the position, so ids shift whenever the list is refilled.
            return i;
        }

        @Override
        public View getView(int i, View view, ViewGroup viewGroup) {
            LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            TransactionRowHolder holder;

            // A new row is inflated and its four text views are cached in a holder stored as its
            // tag. A recycled row gets its holder back from that tag and skips the lookups.
            if (view == null) {
                // setting view to our list view.
                view = inflater.inflate(AppResources.LayoutIds.item_transaction, null);
                holder = new TransactionRowHolder();

                // initializing all variables of list view here.
                holder.beneficiaryName = view.findViewById(AppResources.ViewIds.beneficiary_name);
                holder.statusText = view.findViewById(AppResources.ViewIds.transaction_status);
                holder.amountText = view.findViewById(AppResources.ViewIds.transaction_amount);
                holder.modeText = view.findViewById(AppResources.ViewIds.transaction_mode);
                view.setTag(holder);
            } else {
                holder = (TransactionRowHolder) view.getTag();
            }

            if (transactions != null) {
                // setting data to our holder variables.
                holder.beneficiaryName.setText(transactions.get(i).getBenificiaryCust());
                // TranType false is shown as funds received with a plus sign, and true as a
                // reversal with a minus sign. The amount is formatted to two decimals, so 12.5
                // shows as 12.50 after the currency symbol.
                if (transactions.get(i).getTranType() == false) {
                    // formatDate turns the server's dd/MM/yyyy text into dd-MMM-yyyy, so 07/03
                    // with a year becomes 07-Mar with that year under an English default locale.
                    // If parsing fails it returns null, and the label then reads "null".
                    holder.statusText.setText("Funds Received on " + formatDate(transactions.get(i).getTranDate()));
                    holder.amountText.setText("+ " + getResources().getString(AppResources.StringIds.currency_symbol) + String.format("%.2f", transactions.get(i).getTranAmount()));
                }
                else if (transactions.get(i).getTranType() == true) {
                    holder.statusText.setText("Funds Reversed on " + formatDate(transactions.get(i).getTranDate()));
                    holder.amountText.setText("- " + getResources().getString(AppResources.StringIds.currency_symbol) + String.format("%.2f", transactions.get(i).getTranAmount()));
                }

                // setting tran mode.
                holder.modeText.setText("Tran Mode: " + transactions.get(i).getRefundMode());
            }

            return view;
        }

        // creating a view holder class to hold our all variables.
        private class TransactionRowHolder {
            TextView beneficiaryName, amountText, modeText,statusText;
        
        }
    }

    /**
     * Dialog for picking one end of the range. It writes the chosen date into its label, rechecks
     * the whole range from both labels, and reloads the list when the range passes. It is shown in
     * the history fragment's child manager, so the framework can recreate it with the no-argument
     * constructor and it reaches the history fragment as its parent.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        TextView dateView;
        String pickerTag;
        public DatePickerFragment() {
        }
        public DatePickerFragment(TextView view,String tag){
            this.dateView = view;
            this.pickerTag = tag;
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default values for the picker
            final Calendar c = Calendar.getInstance();
            // The picker always opens on the current date, not on the date already shown in the
            // label.
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // DatePicker months are zero-based, so March arrives as 2 and is written as 3.
            month = month+1;
            TransactionHistoryFragment host = (TransactionHistoryFragment) getParentFragment();
            // A picker recreated through the no-argument constructor has no label, so the label is
            // looked up again from the tag the picker was shown under. Any tag other than FromDate
            // selects the To label.
            dateView = "FromDate".equals(getTag()) ? host.fromDateView : host.toDateView;
            populateSetDate(year, month, day);

            // This pattern reads the unpadded day/month/year text written by populateSetDate and
            // onCreateView.
            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            Date fromDate = null, toDate = null;
            try {
                fromDate = formatter.parse(host.fromDateView.getText().toString());
                toDate = formatter.parse(host.toDateView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }


            // dateDiff counts whole days, truncated, so a To date 31 days after From gives 31 and
            // one a day before gives -1. It stays 0 if From could not be parsed.
            int dateDiff = 0;

            if (fromDate != null) {
                long difference = toDate.getTime() - fromDate.getTime();
                dateDiff = (int) (difference / (1000 * 60 * 60 * 24));
            }
            // These messages use DialogUtils, whose OK only closes the dialog; this fragment's own
            // showMessageDialog also navigates back.
            if (dateDiff < 0) {
                host.transactions.clear();
                host.transactionAdapter.notifyDataSetChanged();
                DialogUtils.showMessageDialog(getActivity(),"To date should be greater than From date.");
            }
            else if (dateDiff <= 30 || dateDiff <= 31) {
                // today is midnight of the view's creation day, so choosing today as To passes and
                // any later day is rejected.
                if(toDate.after(host.today)){
                    host.transactions.clear();
                    host.transactionAdapter.notifyDataSetChanged();
                    DialogUtils.showMessageDialog(getActivity(),"Select Valid Date");
                }
                else {
                    // populateSetDate has just written the label, so this holds after any pick.
                    // The list is emptied first so that old rows disappear while the new fetch
                    // runs.
                    if(!dateView.getText().toString().isEmpty()){
                        host.transactions.clear();
                        host.transactionAdapter.notifyDataSetChanged();
                        host.fetchBQRDetailReport();
                    }
                }
            } else{
                host.transactions.clear();
                host.transactionAdapter.notifyDataSetChanged();
                DialogUtils.showMessageDialog(getActivity(),"Date difference should not be more than 1 month.");
            }


        }

        /**
         * Writes day/month/year unpadded, with the month already one-based; it is called only
         * after dateView has been resolved from the tag.
         */
        public void populateSetDate(int year, int month, int day) {
            dateView.setText(day + "/" + month + "/" + year);


            }
    }
    private DatePickerDialog.OnDateSetListener fromDateListener= new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            fromYear = year;
            fromMonth = month;
            fromDay = day;
            fromDateView.setText(fromDay+"-"+(fromMonth + 1)+"-"+fromYear +" ");


            SimpleDateFormat formatter = new SimpleDateFormat("dd/MM/yyyy");

            Date fromDate = null, toDate = null;
            try {
                fromDate = formatter.parse(fromDateView.getText().toString());
                toDate = formatter.parse(toDateView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }


            int dateDiff = 0;

            if (fromDate != null) {
                long difference = toDate.getTime() - fromDate.getTime();
                dateDiff = (int) (difference / (1000 * 60 * 60 * 24));
            }
            if (dateDiff < 0) {
                DialogUtils.showMessageDialog(getActivity(),"From date should be greater than To date.");
            }
            else if (dateDiff >= 30 && dateDiff >= 31) {
                if (dateDiff <= 30 && dateDiff <= 31) {
                    return;
                }
                DialogUtils.showMessageDialog(getActivity(),"Date difference should not be more than 1 month.");
            } else{
                DialogUtils.showMessageDialog(getActivity(),"Date difference should not be less than 1 month.");
            }
        }
    };
    private DatePickerDialog.OnDateSetListener toDateListener= new DatePickerDialog.OnDateSetListener() {
        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            toYear = year;
            toMonth = month;
            toDay = day;
            toDateView.setText(toDay+"-"+(toMonth + 1)+"-"+toYear +" ");

            SimpleDateFormat formatter = new SimpleDateFormat("dd-MM-yyyy");

            Date fromDate = null, toDate = null;
            try {
                fromDate = formatter.parse(fromDateView.getText().toString());
                toDate = formatter.parse(toDateView.getText().toString());
            } catch (ParseException e) {
                e.printStackTrace();
            }


            int dateDiff = 0;

            if (fromDate != null) {
                long difference = toDate.getTime() - fromDate.getTime();
                dateDiff = (int) (difference / (1000 * 60 * 60 * 24));
            }
            if (dateDiff < 0) {
                DialogUtils.showMessageDialog(getActivity(),"From date should be greater than To date.");
            }
            else if (dateDiff >= 30 && dateDiff >= 31) {
                if (dateDiff <= 30 && dateDiff <= 31) {
                    return;
                }
                DialogUtils.showMessageDialog(getActivity(),"Date difference should not be more than 1 month.");
            } else{
                DialogUtils.showMessageDialog(getActivity(),"Date difference should not be less than 1 month.");
            }
        }
    };

    /**
     * Accepts text that parses as a JSON object or, failing that, as a JSON array. For example
     * "{}" and "[]" pass, while plain "OK" fails, and only the array failure is logged.
     */
    boolean isJsonValid(String resp) {
        try {
            new JSONObject(resp);
        } catch (JSONException ex) {
            try {
                new JSONArray(resp);
            } catch (JSONException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    // function to format date into string.
    String formatDate(String date) {
        try {
            String pattern = "dd/MM/yyyy";

            // formatting date to our format.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat(pattern, Locale.ENGLISH);
            Date fromDate = simpleDateFormat.parse(date);
            String toPattern = "dd-MMM-yyyy";
            SimpleDateFormat sdf = new SimpleDateFormat(toPattern);
            return sdf.format(fromDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Starts a fetch only when a connection is available; otherwise it shows this fragment's
     * message dialog, whose OK navigates back. Any exception thrown here is logged and swallowed.
     */
    public void fetchBQRDetailReport() {
        try {
            if (com.belrivio.functions.CommonUtils2.isInternetAvailable(getActivity())) {
                // From Honeycomb on, the task runs on the thread pool executor, so it does not
                // queue behind other AsyncTasks on the default serial executor.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                    new FetchTransactionsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    new FetchTransactionsTask().execute();
                }
            } else {
                showMessageDialog(getActivity(), getResources().getString(AppResources.StringIds.no_internet_connection));
            }
        } catch(Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Parses a response delivered from another thread using the same rules as onPostExecute. The
     * work is posted to the UI thread because the list and adapter are changed there. Unlike
     * onPostExecute, a non-empty invalid response is shown as a toast with its own text.
     */
    public void handleBQRDetailReportResponse(final String response) {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (response != null && isJsonValid(response)) {

                    Log.e("Response of url", "" + response);
                    transactions.clear();
                    transactionAdapter.notifyDataSetChanged();
                    // creating a json object for our response.
                    JSONObject jsonObject;
                    try {
                        // setting response as object to our json object.
                        jsonObject = new JSONObject(response);

                        // creating a json array for our transactions.
                        JSONArray jsonArray;
                        // Status 0 means Msg holds a JSON array encoded as a string, which is
                        // parsed a second time into rows. Status 2 means there are no records. Any
                        // other status shows Msg as the message.
                        if (jsonObject.getInt("status") == 0) {
                            // getting Msg object parsed from json object
                            jsonArray = new JSONArray(jsonObject.getString("Msg"));
                            transactions.clear();
                            // looping through our json array.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                // initializing our json object and getting current object of i value.
                                JSONObject jsObj = jsonArray.getJSONObject(i);

                                // adding items in our transactions list.
                                transactions.add(new M_TransactionHistory(jsObj.getString("TransactionCode"), jsObj.getBoolean("TranType"), jsObj.getString("TranDate"), Float.parseFloat(jsObj.getString("TranAmount")),
                                        jsObj.getString("Description"), jsObj.getString("BenificiaryCust"), jsObj.getString("TranTime"), jsObj.getString("IsRefund"), "", jsObj.getString("TranMode")));
                            }
                            transactionAdapter.notifyDataSetChanged();

                        }
                        else if(jsonObject.getInt("status") == 2){
                            transactions.clear();
                            showMessageDialog(getActivity(),"No records found!");
                        }
                        else {
                            showMessageDialog(getActivity(), jsonObject.getString("Msg"));
                        }
                    } catch (JSONException e) {
                        // A missing key or a wrong type throws JSONException, which is only
                        // logged, and any rows added before it stay in the list.
                        e.printStackTrace();
                    }
                } else {
                    if (response == null || response.isEmpty()){
                        Toast.makeText(getActivity(), "TimeOut Exception", Toast.LENGTH_SHORT).show();
                    }
                    else {
                        Toast.makeText(getActivity(), response, Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });
    }


    /**
     * Raw AsyncTask: onPreExecute shows a blocking progress dialog, doInBackground requests the
     * data on a worker thread, and onPostExecute parses it on the UI thread and closes the dialog.
     */
    class FetchTransactionsTask extends AsyncTask {

        ProgressDialog dialog;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            dialog = new ProgressDialog(getActivity());
            dialog.setMessage("Processing...");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(Object[] params) {
            new StringHolder();
            try {

                String transactionString;
                // The terminal ID comes from preferences, with null as the default.
                String tID = com.belrivio.functions.PrefsHelper.getTerminalID("PREFERENCE", getActivity(), "TERMINALID", null);
                WebServiceClient webServiceClient = new WebServiceClient();
                // The request carries the terminal ID and two fixed zeros but no dates from the
                // labels, so every reload sends the same request.
                transactionString = webServiceClient.getDataFromUrl(getActivity(), tID + "|0|0", "FunTPALLTransData");
                Log.e("TEST", "FunTPALLTransData : " + transactionString);
                // Any failure is logged and yields null, which onPostExecute reports as a timeout.
                return transactionString;
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Object o) {
            super.onPostExecute(o);
            // Dismissed before any parsing, so the progress dialog closes on every result path.
            dialog.dismiss();
            String response1 = (String) o;
            if (response1 != null && isJsonValid(response1)) {

                Log.e("Response of url", "" + response1);

                // creating a json object for our response.
                JSONObject jsonObject;
                transactions.clear();
                transactionAdapter.notifyDataSetChanged();
                try {
                    // setting response as object to our json object.
                    jsonObject = new JSONObject(response1);


                    // creating a json array for our transactions.
                    JSONArray jsonArray;
                    // Uses the same status codes as handleBQRDetailReportResponse.
                    if (jsonObject.getInt("status") == 0) {
                        // getting Msg object parsed from json object
                        jsonArray = new JSONArray(jsonObject.getString("Msg"));
                        transactions.clear();
                        // looping through our json array.
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // initializing our json object and getting current object of i value.
                            JSONObject jsObj = jsonArray.getJSONObject(i);

                            // adding items in our transactions list.
                            transactions.add(new M_TransactionHistory(jsObj.getString("TransactionCode"), jsObj.getBoolean("TranType"), jsObj.getString("TranDate"), Float.parseFloat(jsObj.getString("TranAmount")),
                                    jsObj.getString("Description"), jsObj.getString("BenificiaryCust"), jsObj.getString("TranTime"), jsObj.getString("IsRefund"), "", jsObj.getString("TranMode")));
                        }
                        transactionAdapter.notifyDataSetChanged();

                    }
                    else if(jsonObject.getInt("status") == 2){
                        transactions.clear();
                        showMessageDialog(getActivity(),"No records found!");
                    }
                    else {
                        showMessageDialog(getActivity(), jsonObject.getString("Msg"));
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // Null and non-JSON results both end in the same timeout toast.
                Toast.makeText(getActivity(), "TimeOut Exception", Toast.LENGTH_SHORT).show();
            }
        }

    }

    /**
     * Non-cancelable message dialog in the Holo light theme whose OK button navigates instead of
     * just closing. With an empty back stack it calls the activity's onBackPressed; otherwise it
     * pops the top entry. As a result, the no-internet, no-records and server messages all take
     * the user back.
     */
    public void showMessageDialog(final Activity activity, String msg) {
        final AlertDialog.Builder dlgBuilder = new AlertDialog.Builder(activity, AlertDialog.THEME_HOLO_LIGHT);
        dlgBuilder.setCancelable(false);

        Typeface.createFromAsset(activity.getAssets(), "fonts/Hero.otf");
        TextView message = new TextView(activity);

        message.setText(msg);
        message.setTextColor(Color.parseColor("#000000"));
        message.setPadding(10, 28, 10, 10);
        message.setGravity(Gravity.CENTER);
        message.setTextSize(15L);
        dlgBuilder.setView(message);
        dlgBuilder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (getFragmentManager().getBackStackEntryCount()==0){
                    activity.onBackPressed();
                }else {
                    getFragmentManager().popBackStack();
                }
            }
        });
        final AlertDialog customDialog = dlgBuilder.create();
        customDialog.show();

    }
}
