/*
 * Shows a khata ledger: the transactions in a date range, their debit and credit totals, and the
 * net balance with a colour and a status word. onCreate binds views, sets the currency code,
 * starts a LoadLedgerTask and labels the range with today's date. The task queries KhataDao on a
 * pool thread and hands its results to the activity fields in onPostExecute, which redraws the
 * totals and rebuilds the list. Picking a range stores it in startDate and endDate and pushes
 * endDate one day forward for the query. It then starts a new task, and updateDateRangeText pulls
 * endDate back for the label.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.KhataDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.khata.adapter.LedgerAdapter;
import com.ixvefen.application.mpos.models.KhataTransactions;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;

public class KhataLedgerActivity extends BaseSessionActivity {
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.tv_net_balance)
    TextView tvNetBalance;
    @BindView(R.id.tv_balance_status)
    TextView tvBalanceStatus;
    @BindView(R.id.tv_debit_amount)
    TextView tvDebitAmount;
    @BindView(R.id.tv_credit_amount)
    TextView tvCreditAmount;
    @BindView(R.id.tv_from_date_to_date)
    TextView tvFromToDate;
    @BindView(R.id.empty_layout)
    LinearLayout emptyLayout;
    @BindView(R.id.rv_ledger)
    RecyclerView rvLedger;
    @BindView(R.id.loader)
    ProgressBar loader;

    ArrayList<KhataTransactions> transactions = new ArrayList<>();
    LedgerAdapter ledgerAdapter;
    double totalDebit = 0;
    double totalCredit = 0;
    double netBalance = 0;
    /**
     * Used only until onCreate replaces it with the code CommonUtils derives from the chain's
     * registered country.
     */
    String currencyCode = "IN";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_khata_ledger);
        ButterKnife.bind(this);

        ivBack.setOnClickListener(this::onBackClicked);
        ivCalender.setOnClickListener(this::onCalendarClick);

        // Set before the first task starts, so that task's onPostExecute, which runs on the main
        // thread after onCreate, formats amounts with this code.
        currencyCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());

        // The first load runs while both dates are still empty, which KhataDao reads as the whole
        // ledger; the dates set below only start the range label.
        new LoadLedgerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, startDate, endDate);
        startDate = CommonUtils.getCurrentDate();
        endDate = CommonUtils.getCurrentDate();
        // false because neither date was moved forward; both are today, so the label shows the
        // same day twice.
        updateDateRangeText( false);

    }

    private void onBackClicked(View view) {
        finish();
    }

    private void onCalendarClick(View view) {
        showDateRangePicker();
    }

    /**
     * A new adapter is built after every load because onPostExecute replaces the transactions
     * list object. An older adapter would still point at the previous list.
     */
    private void setupRecyclerView() {
        // Builds the adapter on the list onPostExecute has just assigned; the vertical layout
        // manager is set again on each load.
        ledgerAdapter = new LedgerAdapter(transactions);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        rvLedger.setLayoutManager(layoutManager);
        rvLedger.setAdapter(ledgerAdapter);
    }

    /**
     * params[0] is the start date and params[1] the end date, both as yyyy-MM-dd strings. The end
     * date is exclusive, one day past the last day shown. The results are kept in the task's
     * fields and copied to the activity's fields in onPostExecute.
     */
    class LoadLedgerTask extends AsyncTask<String, Void, Void> {
        ArrayList<KhataTransactions> loadedTransactions = new ArrayList<>();
        double loadedDebit = 0;
        double loadedCredit = 0;
        double loadedNet = 0;


        @Override
        protected void onPreExecute() {
            // Runs on the main thread before doInBackground; onPostExecute hides the loader again.
            loader.setVisibility(View.VISIBLE);
        }

        @Override
        protected Void doInBackground(String... params) {
            try {
                // Each load is a new task whose fields start empty and at zero, so a query that
                // throws leaves those rather than the previous range's figures.
                String stringStartDate = params[0];
                String stringEndDate = params[1];
                // The cast needs the DAO to return an ArrayList; any other List type throws here
                // and is caught below. The three queries run one after another, so if a later one
                // throws, the list already loaded is kept while the failed total stays at zero.
                loadedTransactions = (ArrayList<KhataTransactions>) KhataDao.getAllTransactions( stringStartDate, stringEndDate);
                loadedDebit = KhataDao.getTotalDebitWithDateRange(stringStartDate, stringEndDate);
                loadedCredit = KhataDao.getTotalCreditWithDateRange(stringStartDate, stringEndDate);
                // Credit 500 and debit 800 give -300, which onPostExecute treats as an advance.
                loadedNet = loadedCredit - loadedDebit;
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            return null;
        }


        @Override
        protected void onPostExecute(Void aVoid) {
            transactions = loadedTransactions;
            totalDebit = loadedDebit;
            totalCredit = loadedCredit;
            netBalance = loadedNet;
            loader.setVisibility(View.GONE);
            // An empty result, including one left by a failed query, shows emptyLayout in place of
            // the list.
            if (transactions.size() > 0) {
                rvLedger.setVisibility(View.VISIBLE);
                emptyLayout.setVisibility(View.GONE);
            } else {
                emptyLayout.setVisibility(View.VISIBLE);
                rvLedger.setVisibility(View.GONE);
            }
            tvCreditAmount.setText(StringUtils.getCurrencyFormate(totalCredit, currencyCode));
            tvDebitAmount.setText(StringUtils.getCurrencyFormate(totalDebit, currencyCode));

            // The sign picks the colour and status: zero gives black and settled, below zero gives
            // green and advance, and above zero gives red and the total_credit string. With -300
            // the green and advance branch runs.
            if (netBalance == 0) {
                tvNetBalance.setTextColor(getResources().getColor(R.color.black));
                tvBalanceStatus.setText("(" + getString(R.string.settled) + ")");
            } else if (netBalance < 0) {
                tvNetBalance.setTextColor(getResources().getColor(R.color.green_new));
                tvBalanceStatus.setText("(" + getString(R.string.advance) + ")");
            } else {
                tvNetBalance.setTextColor(getResources().getColor(R.color.red));
                tvBalanceStatus.setText("(" + getString(R.string.total_credit) + ")");
            }
            // Flipping the sign only after the branch above keeps the status right while the
            // amount shows without a minus, so -300 is displayed as 300.
            if (netBalance < 0) {
                netBalance *= -1;
            }
            tvNetBalance.setText(StringUtils.getCurrencyFormate(netBalance, currencyCode));

            setupRecyclerView();
        }
    }

    /**
     * Hold yyyy-MM-dd strings shared by the picker, the task launch and the label. Between the
     * pick and updateDateRangeText(true), endDate holds the exclusive query end; after that it
     * holds the last day shown.
     */
    private String startDate = "";
    private String endDate = "";

    private void showDateRangePicker() {
        SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                    @Override
                    public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                               int yearStart, int monthStart,
                                               int dayStart, int yearEnd,
                                               int monthEnd, int dayEnd) {
                        // The +1 turns the picker's zero-based month into a calendar month. Month
                        // and day are not zero-padded here; the parse and format below rewrite
                        // both strings as yyyy-MM-dd.
                        startDate = yearStart + "-" + StringUtils.parseInt((monthStart + 1) + "") + "-" + dayStart;
                        endDate = yearEnd + "-" + StringUtils.parseInt((monthEnd + 1) + "") + "-" + dayEnd;

                        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                        Calendar cal = Calendar.getInstance();
                        Calendar start = Calendar.getInstance();
                        try {
                            // If a parse fails, that Calendar keeps the current time, so the
                            // affected date falls back to today. A failure on endDate also skips
                            // parsing startDate.
                            cal.setTime(dateFormat.parse(KhataLedgerActivity.this.endDate));
                            start.setTime(dateFormat.parse(KhataLedgerActivity.this.startDate));

                        } catch (ParseException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        // the query's end date is one day past the chosen end date
                        cal.add(Calendar.DATE, 1);

                        KhataLedgerActivity.this.startDate = dateFormat.format(start.getTime());
                        KhataLedgerActivity.this.endDate = dateFormat.format(cal.getTime());
                        // The task receives the date strings as they are now, so
                        // updateDateRangeText changing endDate on the next line does not alter the
                        // query.
                        new LoadLedgerTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, startDate, endDate);
                        updateDateRangeText(true);
                    }
                });
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    private void updateDateRangeText(boolean shouldRemoveADay) {
        // true undoes the extra query day: a chosen end day of 10 is queried as 11 and labelled as
        // 10 again.
        if(shouldRemoveADay) {
            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            Calendar cal = Calendar.getInstance();
          try {
                cal.setTime(dateFormat.parse(endDate));
            } catch (ParseException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            // When the parse failed, cal still holds the current time, so the label ends one day
            // before today.
            cal.add(Calendar.DATE, -1);
            endDate = dateFormat.format(cal.getTime());
        }
        tvFromToDate.setText(CommonUtils.changeDateFormat(startDate) + " " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(endDate));
    }
}
