/*
 * Runs a closing cash count. The currency list comes from the currencyConversions table and keeps
 * each entry whose active flag is not false. summaries holds the counted balance per currency, and
 * rows holds the text the list adapter shows; updateViews rebuilds rows from both lists. A tap
 * opens the count dialog with that currency's existing summary, if any; its callback stores a new
 * summary and redraws. The review dialog and showClosingLegDialog both read the same summaries
 * list, which is finally serialized with Gson into the result intent.
 */
package com.ixvefen.application.mpos.activities;

import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.AlertDialog;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.CurrencyConversionRepository;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.dialogs.StockConfirmationDialog;
import com.ixvefen.application.mpos.dialogs.currencyValidationDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CurrencyInfo;
import com.ixvefen.application.mpos.models.DailyCashSummary;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;

import java.util.ArrayList;
import java.util.List;

/**
 * Closing cash count, currency by currency: each currency (or card type) the store takes is
 * listed; tapping one asks for the counted closing balance (currencyValidationDialog). Review shows
 * the counted list (StockConfirmationDialog), whose Done asks to close with these balances; closing
 * returns them as JSON ("DAILY_CASH_SUMMARY") with RESULT_OK.
 */
public class CurrencyValidationActivity extends BaseSessionActivity {

    /**
     * Kept in table order, and rows is rebuilt in that same order, so a list position indexes this
     * list directly.
     */
    private final List<CurrencyInfo> currencies = new ArrayList<>();
    /**
     * At most one entry per currency that summaryOf can match, because countCurrency adds only
     * when none exists yet.
     */
    private final ArrayList<DailyCashSummary> summaries = new ArrayList<>();
    private final List<String> rows = new ArrayList<>();
    private ArrayAdapter<String> rowAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        ListView currencyList = new ListView(this);
        Button reviewButton = new Button(this);
        reviewButton.setText("Review");
        root.addView(currencyList, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        root.addView(reviewButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(root);

        // Loaded before the adapter is set, so the first updateViews lists every currency.
        loadCurrencies();
        rowAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows);
        currencyList.setAdapter(rowAdapter);
        updateViews();
        currencyList.setOnItemClickListener((parent, view, position, id) -> countCurrency(currencies.get(position)));
        reviewButton.setOnClickListener(v -> new StockConfirmationDialog().showDialog(this, getLayoutInflater(), summaries));
    }

    private void loadCurrencies() {
        // Each code is looked up again through the repository. The do-while requires a non-null
        // cursor already on its first row.
        Cursor cursor = DatabaseHelper.getsInstance(QBApp.getInstance())
                .getData("SELECT currencyCode FROM currencyConversions").get(0);
        if (cursor == null) {
            return;
        }
        do {
            try {
                CurrencyInfo info = CurrencyConversionRepository.getSingleCurrencyConversion(cursor.getString(0));
                // Only an explicit false excludes a currency; a null active flag counts as active.
                if (info != null && !Boolean.FALSE.equals(info.getActive())) {
                    currencies.add(info);
                }
            } catch (Exception e) {
                // A failing lookup skips only that currency.
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } while (cursor.moveToNext());
        cursor.close();
    }

    private DailyCashSummary summaryOf(CurrencyInfo info) {
        for (DailyCashSummary summary : summaries) {
            // Card entries match a summary by card type, compared with the global type value
            // ignoring case. Cash entries match only a summary with no card type and the same
            // currency code, so a USD cash count never matches a card summary. The first match
            // wins.
            boolean card = Boolean.TRUE.equals(info.getCard());
            if (card ? info.getGlobalTypeValue().equalsIgnoreCase(StringUtils.checkNull(summary.getCardType()))
                    : StringUtils.isEmpty(summary.getCardType()) && info.getCurrencyCode().equalsIgnoreCase(summary.getCurrencyCode())) {
                return summary;
            }
        }
        return null;
    }

    private void countCurrency(CurrencyInfo info) {
        DailyCashSummary existing = summaryOf(info);
        new currencyValidationDialog().showDialog(this, getLayoutInflater(), info, existing, summary -> {
            // When a summary already exists the callback adds nothing and only redraws, so the
            // list never gains a duplicate.
            if (existing == null) {
                summaries.add(summary);
            }
            updateViews();
        });
    }

    /** Redraws the list: each currency with its counted balance and the difference from the system's. */
    public void updateViews() {
        rows.clear();
        for (CurrencyInfo info : currencies) {
            DailyCashSummary summary = summaryOf(info);
            // Card rows show only the name; cash rows show the code, two spaces, then the name.
            String name = Boolean.TRUE.equals(info.getCard()) ? info.getCurrencyName() : info.getCurrencyCode() + "  " + StringUtils.checkNull(info.getCurrencyName());
            // Counted currencies get a second line with the counted balance and, in parentheses,
            // the difference.
            rows.add(summary == null ? name : name + "\n" + summary.getClosingBalanceUser() + "   (" + summary.getDifference() + ")");
        }
        // rowAdapter is null until onCreate sets it; rows is rebuilt either way.
        if (rowAdapter != null) {
            rowAdapter.notifyDataSetChanged();
        }
    }

    /** Asks to close with the counted balances; closing hands them back to the caller. */
    public void showClosingLegDialog() {
        // Only counted currencies add to the total. Example: 3 of 5 counted with differences 2.5,
        // -1.0 and 0 shows "3 / 5" above 1.5.
        double difference = 0;
        for (DailyCashSummary summary : summaries) {
            difference += summary.getDifference();
        }
        new AlertDialog.Builder(this)
                .setMessage(summaries.size() + " / " + currencies.size() + "\n" + StringUtils.roundDouble(difference, CommonUtils.ROUNDING_NUMBER))
                .setPositiveButton(getString(R.string.ok), (dialog, which) -> {
                    // Cancel only closes the dialog; OK returns the full summaries list as JSON
                    // and ends the screen.
                    setResult(RESULT_OK, new Intent().putExtra("DAILY_CASH_SUMMARY", GsonFactory.getGson().toJson(summaries)));
                    finish();
                })
                .setNegativeButton(getString(R.string.cancel), null)
                .show();
    }
}
