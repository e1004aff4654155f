/*
 * Shows a stock movement report for the current store over a date range. The data is loaded from a
 * remote API into two RecyclerViews that read one static variant list and scroll in lockstep.
 * onCreate binds views, sets the range to today, then builds the cost headers, toolbar and search
 * box before the first load. Picking a new range rewrites startDate and endDate, updates the date
 * label, hides both panels and reloads. Typing in the search box passes the query to
 * StockMovementAdapter's static filter. A progress indicator, the list and a no-data panel signal
 * loading, results, and empty or failed loads.
 */
package com.ixvefen.application.mpos.activities.StockMovement;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.StockMovement.adapter.StockMovementAdapter;
import com.ixvefen.application.mpos.activities.StockMovement.model.StockMovementModel;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class StockMovementActivity extends BaseSessionActivity {
    /**
     * The two lists share one data set: this one gets an adapter built with 0 and the other with
     * 1. syncListScrolling moves each list by the same amounts as the other.
     */
    @BindView(R.id.recyclerViewProductList)
    RecyclerView recyclerViewProductList;
    @BindView(R.id.recyclerViewScrollingList)
    RecyclerView recyclerViewScrollingList;


    @BindView(R.id.iv_calender)
    ImageView imageViewCalender;
    @BindView(R.id.iv_filter)
    ImageView imageViewFilter;



    /**
     * Progress, list and no-data containers, toggled by the load callbacks to reflect the request
     * outcome.
     */
    @BindView(R.id.stockMovementProgressIndicator)
    RelativeLayout stockMovementProgressIndicator;

    @BindView(R.id.stockMovementNoDataFound)
    LinearLayout stockMovementNoDataFound;

    @BindView(R.id.stockMovementList)
    RelativeLayout stockMovementList;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_date)
    TextView tvDate;
    /**
     * These bounds are sent as fromDate and toDate. onCreate sets both from
     * CommonUtils.getCurrentDate, and onDateRangeSelected rewrites them as unpadded year-month-day
     * strings.
     */
    private String startDate, endDate;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    /**
     * Column headers whose text gets the currency symbol appended in setCostHeaders.
     */
    @BindView(R.id.textView_AvgCostPrice)
    TextView avgCostPriceTextView;

    @BindView(R.id.textView_AvgStockClosingCost)
    TextView avgStockClosingCost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_stock_movement);
        // Must run before any bound field is touched; ButterKnife fills the fields through
        // StockMovementActivity_ViewBinding.
        ButterKnife.bind(this);

        // Get current date for default range
        startDate = CommonUtils.getCurrentDate();
        // The dates must be set before setupToolbar, whose updateDateText formats them, and before
        // loadStockMovementData sends them.
        endDate = CommonUtils.getCurrentDate();
        // Uses the app-wide currency symbol from QBApp for the two cost column headers.
        setCostHeaders(QBApp.getInstance().getCurrencySymbol());

        setupToolbar();
        // setupSearch clears the box before attaching its TextWatcher, so this first clear runs no
        // filter.
        setupSearch();
        loadStockMovementData();

        // Listeners are attached once here. Adapters are replaced on each load, but the
        // RecyclerViews and their scroll listeners stay.
        syncListScrolling();
    }
    /**
     * Appends the currency symbol to both cost headers. When the symbol matches the R.string.Rs
     * resource, ignoring case, the fixed text "Rs." is used instead.
     */
    private void setCostHeaders(String currencySymbol) {
        if (currencySymbol.equalsIgnoreCase(getString(R.string.Rs))) {
            currencySymbol = "Rs.";
        }
        avgCostPriceTextView.setText("Avg. Cost Price " + currencySymbol);
        avgStockClosingCost.setText("Avg. Stock Closing Cost " + currencySymbol);
    }
    private void syncListScrolling() {

        // Keep both lists scrolling together without the listeners re-triggering each other
        final RecyclerView.OnScrollListener[] scrollListeners = new RecyclerView.OnScrollListener[2];

        // The two-slot array lets each anonymous listener reach the other. A plain local could not
        // do this, because the second listener is created after the first and captured variables
        // must be effectively final.
        scrollListeners[0] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Detaching the product list's own listener before scrollBy stops that
                // programmatic scroll from echoing back into the scrolling list. For example, a
                // drag of dy = 40 on the scrolling list scrolls the product list by 40 once, and
                // then the listener is reattached.
                recyclerViewProductList.removeOnScrollListener(scrollListeners[1]);
                recyclerViewProductList.scrollBy(dx, dy);
                recyclerViewProductList.addOnScrollListener(scrollListeners[1]);
            }
        };

        scrollListeners[1] = new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(final RecyclerView recyclerView, final int dx, final int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Mirror of listener 0: the scrolling list follows the product list, with listener
                // 0 detached during the call.
                recyclerViewScrollingList.removeOnScrollListener(scrollListeners[0]);
                recyclerViewScrollingList.scrollBy(dx, dy);
                recyclerViewScrollingList.addOnScrollListener(scrollListeners[0]);
            }
        };

        recyclerViewScrollingList.addOnScrollListener(scrollListeners[0]);
        recyclerViewProductList.addOnScrollListener(scrollListeners[1]);
    }


    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getResources().getString(R.string.stock_movement));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        imageViewFilter.setVisibility(View.GONE);
        updateDateText();
        setupClickListeners();
    }


        /**
         * The initial resetSearch runs before the watcher exists, so it only empties and unfocuses
         * the box and hides the keyboard.
         */
        private void setupSearch() {
            etSearch.setHint(getString(R.string.search_item));
            resetSearch();
            etSearch.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable editable) {
                    String query = editable.toString();
                    // Every edit filters the adapter, including programmatic setText calls from
                    // resetSearch and the cross icon.
                    filterProducts(query);
                }
            });

            ivSearchCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Clearing the text goes through afterTextChanged, which hides this icon and
                    // resets the filter to an empty query.
                    etSearch.setText("");
                }
            });
        }


    /**
     * Shows the clear icon only for a non-empty query. The query is then handed to applyFilter,
     * which is static and so not tied to either of the two adapter instances.
     */
    private void filterProducts(String query) {
        // Show/hide the cross icon
        if (query.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }

        // Filter the adapter data
        StockMovementAdapter.applyFilter(query);
    }

    private void setupClickListeners() {
        // The toolbar arrow behaves like the system back button.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());

        imageViewCalender.setOnClickListener(v -> showDateRangePicker());
    }


    /**
     * Opens the range picker through the platform fragment manager; the chosen range comes back
     * through onDateRangeSelected.
     */
    private void showDateRangePicker() {
        SmoothDateRangePickerFragment smoothDateRangePickerFragment =
                SmoothDateRangePickerFragment.newInstance(
                        (view, yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd) -> {
                            onDateRangeSelected(view, yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd);
                        });
        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    private void onDateRangeSelected(SmoothDateRangePickerFragment view, int yearStart, int monthStart,
                                     int dayOfMonthStart, int yearEnd, int monthEnd, int dayOfMonthEnd) {
        // The month is shifted by one before formatting. The expression adds before it
        // concatenates, so monthStart 2 yields 3 and then "3", not "21". Neither month nor day is
        // zero-padded, so month 3, day 7 gives "-3-7".
        startDate = yearStart + "-" + StringUtils.parseInt(monthStart + 1 + "") + "-" + dayOfMonthStart;
        endDate = yearEnd + "-" + StringUtils.parseInt(monthEnd + 1 + "") + "-" + dayOfMonthEnd;

        // The label, reload and search reset run in this order. The reload is asynchronous, so the
        // search box is already cleared before new data arrives.
        updateDateText();
        refreshData();
        resetSearch();
    }

    /**
     * When offline, only a toast is shown. Otherwise it sends the store source key, store ID and
     * date range for the current chain, and the callback chooses between the list and the no-data
     * panel.
     */
    private void loadStockMovementData() {
        if (CommonUtils.isConnectedToInternet(StockMovementActivity.this)) {
            try {
                showProgress3();

                JsonObject map = new JsonObject();
                // The source key is the store ID prefixed with STORE_, while sourceID carries the
                // bare ID.
                map.addProperty("source", "STORE_" + AppPreferences.getStoreID(StockMovementActivity.this));
                map.addProperty("sourceID", AppPreferences.getStoreID(StockMovementActivity.this));
                map.addProperty("fromDate", startDate);
                map.addProperty("toDate", endDate);

                ApiServiceFactory2.getClientAPIService().getStockMovementData(AppPreferences.getChainID(StockMovementActivity.this), map).enqueue(new Callback<StockMovementModel>() {
                    @Override
                    public void onResponse(Call<StockMovementModel> call, Response<StockMovementModel> response) {
                        try {
                            // Both 200 and 201 count as success. Any other status hides the list,
                            // shows no-data and toasts the HTTP message.
                            if (response.isSuccessful() && (response.code() == 200 || response.code() == 201)) {
                                // The list is shown only when status is true and the variant list
                                // is non-null. Otherwise the no-data panel is shown.
                                if (response.body() != null && response.body().getStatus() != null && response.body().getStatus() && response.body().getVariantList() != null) {
                                    hideProgress3();
                                    showStockMovementData(response.body());
                                    showList();
                                } else {
                                    hideProgress3();
                                    hideList();
                                    showNoData();
                                }
                            } else {
                                hideProgress3();
                                hideList();
                                showNoData();
                                CommonUtils.showToast(response.message());
                            }
                        } catch (Exception e) {
                            // An exception while handling the response is only logged.
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }

                    @Override
                    public void onFailure(Call<StockMovementModel> call, Throwable t) {
                        // A failed call ends the same way as an unsuccessful response, with the
                        // throwable's message as the toast.
                        hideProgress3();
                        hideList();
                        showNoData();
                        CommonUtils.showToast(t.getMessage());
                    }
                });

            } catch (Exception e) {
                // Covers exceptions thrown while building or enqueuing the call.
                ErrorHelper.LogD("Exception", e.getMessage());
                CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
            }
        } else {
            CommonUtils.showToast(getResources().getString(R.string.no_internet));
        }
    }

    private void showStockMovementData(StockMovementModel stockMovementModel) {

        // The variant list goes into a static adapter field, so both adapters created below read
        // the same data. The int passed to each constructor is the only difference between them.
        StockMovementAdapter.variants = stockMovementModel.getVariantList();
        StockMovementAdapter scrollingListAdapter = new StockMovementAdapter(1);
        StockMovementAdapter productListAdapter = new StockMovementAdapter(0);
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
        dividerItemDecoration.setDrawable(ContextCompat.getDrawable(StockMovementActivity.this, R.drawable.divider_line));
        recyclerViewScrollingList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewProductList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewScrollingList.setAdapter(scrollingListAdapter);
        recyclerViewProductList.setAdapter(productListAdapter);
        // The check on the scrolling list's decoration count stops repeated loads from stacking
        // dividers. The same decoration object is added to both lists.
        if (recyclerViewScrollingList.getItemDecorationCount() == 0) {
            recyclerViewScrollingList.addItemDecoration(dividerItemDecoration);
            recyclerViewProductList.addItemDecoration(dividerItemDecoration);
        }
        // A new observer goes on each new product adapter. Whenever that adapter reports a full
        // data change, zero items swaps the list for the no-data panel, and any items swap back.
        productListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                if (productListAdapter.getItemCount() == 0) {
                    stockMovementList.setVisibility(View.GONE);
                    stockMovementNoDataFound.setVisibility(View.VISIBLE);
                } else {
                    stockMovementList.setVisibility(View.VISIBLE);
                    stockMovementNoDataFound.setVisibility(View.GONE);

                }
            }
        });
    }

    private void showList() {
        stockMovementList.setVisibility(View.VISIBLE);
    }

    private void hideList() {
        stockMovementList.setVisibility(View.GONE);
    }

    private void showNoData() {
        stockMovementNoDataFound.setVisibility(View.VISIBLE);
    }

    private void hideNoData() {
        stockMovementNoDataFound.setVisibility(View.GONE);
    }

    private void showProgress3() {
        stockMovementProgressIndicator.setVisibility(View.VISIBLE);
    }

    private void hideProgress3() {
        stockMovementProgressIndicator.setVisibility(View.GONE);
    }

    private void updateDateText() {
        // Both bounds pass through CommonUtils.getMonthWiseDate before filling the
        // date_placeholder format.
        tvDate.setText(getResources().getString(R.string.date_placeholder, CommonUtils.getMonthWiseDate(startDate), CommonUtils.getMonthWiseDate(endDate)));
    }

    /**
     * Once the search watcher is attached, setting empty text fires it, so this also clears the
     * filter and hides the cross icon.
     */
    private void resetSearch() {
        etSearch.setText("");
        etSearch.clearFocus();
        CommonUtils.hideKeyboard(StockMovementActivity.this);
    }

    /**
     * Hides both result panels so only the progress indicator shows until the new response decides
     * which one to reveal.
     */
    private void refreshData() {
        hideNoData();
        hideList();
        loadStockMovementData();
    }
}
