/*
 * Loads the item lines of one stock audit, chosen by the stockAuditSummaryID intent extra, and
 * shows them in a searchable list. onCreate binds the views, sets up the toolbar and search box,
 * and hides the printer, calendar and filter icons. It then sends a JSON body holding the ID
 * through the Retrofit service, together with the chain ID from preferences. The asynchronous
 * response refills the items list that the adapter was built over, and the search box filters that
 * adapter as the text changes. fromDate and toDate start as the current date and are rewritten
 * when a range is picked from the date picker.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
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
import com.ixvefen.application.mpos.activities.stockAuditSummary.model.StockAuditItem;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockAuditDetailActivity extends BaseSessionActivity {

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
     * Shared with the adapter at construction, so the response handler updates this list in place
     * with clear and addAll rather than replacing the reference.
     */
    private List<StockAuditItem> items = new ArrayList<>();

    private String fromDate;
    private String toDate;

    private StockAuditItemAdapter adapter;


    @Override
    protected void
    onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_audit_summary);
        // This must run before setupToolbar and setupSearchBox, which use the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        setupSearchBox();

        // Defaults to -1 when the extra is absent; that value is still sent in the request.
        int stockAuditSummaryID = getIntent().getIntExtra("stockAuditSummaryID",-1);

        ivPrinter.setVisibility(View.GONE);
        ivCalender.setVisibility(View.GONE);
        ivFilter.setVisibility(View.GONE);

        fromDate = CommonUtils.getCurrentDate();
        toDate = CommonUtils.getCurrentDate();

        rcvAuditSummary.setLayoutManager(new LinearLayoutManager(this));
        // The adapter must exist before fetchAuditDetails runs, because its callback calls
        // notifyDataSetChanged on it.
        adapter = new StockAuditItemAdapter(this, items);
        rcvAuditSummary.setAdapter(adapter);

        JsonObject requestJson = createRequestJson(stockAuditSummaryID);
        fetchAuditDetails(requestJson);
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
        tvHeaderTitle.setText(getString(R.string.stock_audit_details));

        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(),
                R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }

    private void setupSearchBox() {
        etSearch.setHint(getString(R.string.search));
        etSearch.clearFocus();
        CommonUtils.hideKeyboard(this);

        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only afterTextChanged does work: every edit, including the clear button's,
                // refilters with the full current text.
                String currentText = editable.toString();
                applySearchText(currentText);
            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Setting empty text fires the watcher, which hides this button and resets the
                // filter to an empty query.
                etSearch.setText("");
            }
        });
    }

    private void applySearchText(String searchText) {
        if (searchText.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }
        // The watcher is registered in setupSearchBox before onCreate creates the adapter, so the
        // null check skips filtering until then.
        if (adapter != null)
            adapter.getFilter().filter(searchText);
    }

    /**
     * Show date picker.
     */
    private void showDatePicker() {
        // The lambda forwards the start and end fields the picker reports to onDateRangeSelected.
        SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                (view, yearStart, monthStart,
                 dayStart, yearEnd, monthEnd,
                 dayEnd) -> onDateRangeSelected(view, yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd));
        // Shown through the framework fragment manager from getFragmentManager, not the support
        // one.
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    /**
     * On date range selected.
     *
     * @param smoothDateRangePickerFragment the smooth date range picker fragment
     * @param yearStart                     the year start
     * @param monthStart                    the month start
     * @param dayStart                      the day start
     * @param yearEnd                       the year end
     * @param monthEnd                      the month end
     * @param dayEnd                        the day end
     */
    private void onDateRangeSelected(SmoothDateRangePickerFragment smoothDateRangePickerFragment, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        // Adding one turns the picker's month index into the printed month number, so index 0 is
        // written as 1. The parts are not zero-padded, so month index 2 and day 5 end in "-3-5".
        monthStart = monthStart + 1;
        fromDate = yearStart + "-" + StringUtils.parseInt("" + (monthStart)) + "-" + dayStart;
        monthEnd = monthEnd + 1;
        toDate = yearEnd + "-" + StringUtils.parseInt("" + (monthEnd)) + "-" + dayEnd;

    }

    /**
     * Create request json object.
     *
     * @param stockAuditSummaryID the stock audit summary id
     * @return the json object
     */
    @NonNull
    private JsonObject createRequestJson(int stockAuditSummaryID) {
        JsonObject jsonObject = new JsonObject();
        // The body carries only the audit ID; the chain ID travels as a separate argument of the
        // service call.
        jsonObject.addProperty("stockAuditSummaryID", stockAuditSummaryID);
        ErrorHelper.LogD("StockAuditSummaryActivi", "createJsonObject: " +
                jsonObject.toString());
        return jsonObject;
    }

    private void fetchAuditDetails(JsonObject requestJson) {
        progressBar.setVisibility(View.VISIBLE);

        Call<BaseResponse<StockAuditItem>> call = ApiServiceFactory2.getClientAPIService().stockAuditDetail
                (AppPreferences.getChainID(this), requestJson);
        call.enqueue(new Callback<BaseResponse<StockAuditItem>>() {
            @Override
            public void onResponse(Call<BaseResponse<StockAuditItem>> call, Response<BaseResponse<StockAuditItem>> response) {
                // A successful reply with null data keeps the current items, and the no-data label
                // then reflects whatever list is already shown.
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().getData() != null) {
                        items.clear();
                        items.addAll(response.body().getData());
                        adapter.notifyDataSetChanged();
                    }
                    showNoData(items.isEmpty());
                } else {
                    // On an HTTP error the body text and status code are shown in a toast; reading
                    // the body can throw IOException, which is only logged. The no-data label is
                    // left unchanged on this path.
                    if (response.errorBody() != null) {
                        try {
                            CommonUtils.showToast(response.errorBody().string() + "Error Code: " + response
                                    .code());
                        } catch (IOException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }
                // Runs after both branches, so the spinner hides on success and on an HTTP error
                // alike; onFailure hides it when the call itself fails.
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onFailure(Call<BaseResponse<StockAuditItem>> call, Throwable t) {
                CommonUtils.showToast(getString(R.string.something_went_wrong));
                progressBar.setVisibility(View.GONE);
            }
        });
    }

    /**
     * Show no data.
     *
     * @param show whether the no-data view is shown
     */
    public void showNoData(boolean show) {
        tvNoData.setVisibility(show ? View.VISIBLE : View.GONE);
    }
}
