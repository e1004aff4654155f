/*
 * Lets the user pick a date range, posts it with the store ID to the stock audit summary endpoint,
 * and lists the returned audit dates; tapping an entry opens its detail screen. onCreate sets up
 * the toolbar, search box and adapter, then fetches today's audits at once. Picking a range later
 * repeats the same build-request-then-fetch path. The activity and its adapter share one list
 * instance, and fetch results refill it in place so the adapter sees them without being rebuilt.
 * Typing in the search box drives the adapter's filter, and both the fetch and the filter report
 * an empty list through showNoData.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.BaseResponse;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditDate;
import com.ixvefen.application.mpos.connections.Retrofit.ApiClient;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ListItemClick;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

public class StockAuditSummaryActivity extends BaseSessionActivity {

    @BindView(R.id.rcv_audit_summary)
    RecyclerView rcvAuditSummary;
    @BindView(R.id.progress_bar)
    ProgressBar progressBar;
    @BindView(R.id.tv_no_data)
    TextView tvNoData;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.iv_calender)
    ImageView ivCalender;
    @BindView(R.id.iv_filter)
    ImageView ivFilter;
    @BindView(R.id.iv_printer)
    ImageView ivPrinter;

    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    /**
     * Range sent to the server as year-month-day strings; buildRequestBody also overwrites both
     * fields, so they always hold the last requested range.
     */
    private String fromDate;
    private String toDate;
    /**
     * Same instance the adapter is built with; fetchSummaries clears and refills it instead of
     * assigning a new list.
     */
    private List<StockAuditDate> summaries = new ArrayList<>();
    private StockAuditSummaryAdapter summaryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_audit_summary);
        ButterKnife.bind(this);
        setupToolbar();
        setupSearch();
        ivPrinter.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);
        // Both ends start at the current date, so the first load covers only today.
        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();
        rcvAuditSummary.setLayoutManager(new LinearLayoutManager(this));
        summaryAdapter = new StockAuditSummaryAdapter(this, summaries);
        // A tapped summary opens StockAuditDetailActivity and passes its ID under the extra key
        // "stockAuditSummaryID", so the receiving screen must read that same key.
        summaryAdapter.setListItemClick(new ListItemClick<StockAuditDate>() {
            @Override
            public void onItemClick(StockAuditDate item) {
                Intent intent = new Intent(StockAuditSummaryActivity.this, StockAuditDetailActivity.class);
                intent.putExtra("stockAuditSummaryID", item.getID());
                StockAuditSummaryActivity.this.startActivity(intent);
            }
        });
        rcvAuditSummary.setAdapter(summaryAdapter);
        // The first fetch runs only after the adapter is attached, because the response callback
        // notifies summaryAdapter.
        JsonObject object = buildRequestBody(fromDate, toDate);
        fetchSummaries(object);
    }

    @OnClick(R.id.iv_calender)
    void tappedCalender() {
        showDatePicker();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getString(R.string.stock_audit_summary));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is non-null here only because the previous line set the icon.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.search));
        // Clearing focus and hiding the keyboard keeps the keyboard down when the screen first
        // appears.
        etSearch.clearFocus();
        CommonUtils.hideKeyboard(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs after every edit, including the clear from the cross icon; that
                // sets the text to empty and so brings back the full list.
                String value = s.toString();
                filterSummaries(value);
            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                etSearch.setText("");
            }
        });
    }

    private void filterSummaries(String value) {
        // The cross icon shows only while there is text to clear.
        if (value.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }

        // Guards against edits that arrive before onCreate assigns the adapter, which happens
        // after setupSearch has run.
        if (summaryAdapter != null) {
            summaryAdapter.getFilter().filter(value);
        }
    }

    private void showDatePicker() {
        SmoothDateRangePickerFragment smoothDateRangePickerFragment =
                SmoothDateRangePickerFragment.newInstance(new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                    public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                               int startYear, int startMonth, int startDay,
                                               int endYear, int endMonth, int endDay) {
                        onDatePicked(view, startYear, startMonth, startDay, endYear, endMonth, endDay);
                    }
                });
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    private void onDatePicked(SmoothDateRangePickerFragment view,
                              int startYear, int startMonth, int startDay,
                              int endYear, int endMonth, int endDay) {
        // The picker reports zero-based months
        fromDate = startYear + "-" + StringUtils.parseInt("" + (startMonth + 1)) + "-" + startDay;
        // As with fromDate, the month is shifted to one-based before StringUtils.parseInt, and the
        // day is appended as a plain int with no zero-padding, so day 5 appears as "5".
        toDate = endYear + "-" + StringUtils.parseInt("" + (endMonth + 1)) + "-" + endDay;
        // Each picked range sends a new request, and the list is replaced only when the response
        // carries data.
        JsonObject object = buildRequestBody(fromDate, toDate);
        fetchSummaries(object);
    }

    private JsonObject buildRequestBody(String from, String to) {
        // Reads the store from the local database because the request needs its storeID.
        Store store = StoreDbUtils.getStoreInfo();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fromDate", from);
        jsonObject.addProperty("toDate", to);
        jsonObject.addProperty("storeID", store.getStoreID());
        // Side effect: the activity's range fields track whatever range was last put into a
        // request.
        fromDate = from;
        toDate = to;
        ErrorHelper.LogD("StockAuditSummaryActivi", "createJsonObject: " + jsonObject.toString());
        return jsonObject;
    }

    private void fetchSummaries(JsonObject object) {
        progressBar.setVisibility(View.VISIBLE);
        // The chain ID from app preferences goes with the JSON body; the call runs asynchronously,
        // and Retrofit delivers its callbacks on the main thread, where the views are updated.
        Call<BaseResponse<StockAuditDate>> call = ApiClient.getClientAPIService().stockAuditSummary(AppPreferences.getChainID(this), object);
        call.enqueue(new retrofit2.Callback<BaseResponse<StockAuditDate>>() {
            @Override
            public void onResponse(Call<BaseResponse<StockAuditDate>> call, Response<BaseResponse<StockAuditDate>> response) {
                // A successful response with null data leaves the previous list in place but still
                // updates the empty-state text from it.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData() != null) {
                        summaries.clear();
                        summaries.addAll(response.body().getData());
                        summaryAdapter.notifyDataSetChanged();
                    }
                    showNoData(summaries.isEmpty());
                } else if (response.errorBody() != null) {
                    try {
                        CommonUtils.showToast(response.errorBody().string() + "Error Code: " + response.code());
                    } catch (IOException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                // Reached on every onResponse path, so the progress bar is hidden whatever the
                // response.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse<StockAuditDate>> call, Throwable t) {
                // Network or conversion failures show a generic message, and the list keeps its
                // previous contents.
                CommonUtils.showToast("Error: Something went wrong");
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Public because StockAuditSummaryAdapter calls it after filtering, and fetchSummaries calls
     * it after each response.
     */
    public void showNoData(boolean visible) {
        tvNoData.setVisibility(visible ? View.VISIBLE : View.GONE);
    }
}
