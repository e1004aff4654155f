/*
 * Shows a per-employee sales report for a date range that starts as today and can be changed with
 * a range picker opened from the toolbar. Each fetch posts the two dates, the logged-in user's ID
 * and the store ID, with the chain ID passed as a separate argument. On a 201 reply with rows, it
 * hands them to SalesReportAdapter through that adapter's static sourceList, then builds one
 * adapter for each of the two lists. fromDate and toDate are the state shared by the header text
 * and the request, so every change to them is followed by updateDateText and fetchReport. Typing
 * in the search box filters rows through the adapter's static applyFilter, not through this
 * activity.
 */
package com.ixvefen.application.mpos.activities;

import android.graphics.drawable.Drawable;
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
import com.ixvefen.application.mpos.adapter.SalesReportAdapter;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.EmployeeWiseSalesModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class EmployeeWiseSalesReportActivity extends BaseSessionActivity {
    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.iv_filter)
    ImageView imageViewFilter;

    @BindView(R.id.iv_calender)
    ImageView imageViewCalender;

    /**
     * Both hold the range sent as fromDate and toDate in the request; after a pick they take the
     * form year-month-day with no zero padding.
     */
    private String fromDate, toDate;

    @BindView(R.id.recyclerViewEmployeeName)
    RecyclerView recyclerViewEmployeeName;

    @BindView(R.id.recyclerViewScrollingList)
    RecyclerView recyclerViewScrollingList;

    @BindView(R.id.stockMovementNoDataFound)
    LinearLayout stockMovementNoDataFound;

    @BindView(R.id.stockMovementList)
    RelativeLayout stockMovementList;

    @BindView(R.id.textViewSales)
    TextView textViewSales;

    @BindView(R.id.tv_date)
    TextView tvDate;

    /**
     * Read once in onCreate; when null, the request sends an empty userID.
     */
    private Employee loggedInEmployee;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_employee_wise_sales_report);
        ButterKnife.bind(this);
        // Both dates start as today and must be set before setupToolbar, because updateDateText
        // there formats them.
        this.fromDate = CommonUtils.getCurrentDate();
        this.toDate = CommonUtils.getCurrentDate();
        this.loggedInEmployee = EmployeeStore.getLoggedInEmployee();
        this.setupToolbar();
        this.setupSearch();
        // When getEnableDlfIntegration is on, the sales text view is hidden; nothing else on this
        // screen depends on that preference.
        if (AppPreferences.getEnableDlfIntegration()) {
            this.textViewSales.setVisibility(View.GONE);
        }

        // The first load covers today to today; unlike reloadData, this call does not hide the
        // list or the empty view first.
        fetchReport();
    }

    private void setupToolbar() {
        this.setSupportActionBar(this.mToolbar);
        if (this.getSupportActionBar() != null) {
            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            this.getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        TextView textView = this.tvHeaderTitle;

        // getEnablePunjabMunciple swaps the string-resource title for a fixed literal.
        String text =  AppPreferences.getEnablePunjabMunciple() ?"Employee wise collection" : this.getResources().getString(R.string.employee_wise_sales_report);
        textView.setText(text);
        this.mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // Reads back the drawable installed on the line above so it can be tinted blue; without
        // that setNavigationIcon call the toolbar would have no icon to return here.
        Drawable navIcon = this.mToolbar.getNavigationIcon();
        navIcon.setTint(ContextCompat.getColor(this.getApplicationContext(), R.color.blue));

        // The filter icon from the shared toolbar layout is hidden on this screen.
        this.imageViewFilter.setVisibility(View.GONE);
        this.updateDateText();
        this.setupClickListeners();
    }

    /**
     * Only wires the back arrow and the calendar icon.
     */
    private void setupClickListeners() {
        this.mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        this.imageViewCalender.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                EmployeeWiseSalesReportActivity.this.showDateRangePicker();
            }
        });
    }

    private void showDateRangePicker() {
        // The picker calls back with the year, month and day of both ends of the chosen range; the
        // tag passed to show names the fragment in the platform fragment manager.
        SmoothDateRangePickerFragment.newInstance((fragment, startYear, startMonthOfYear, startDayOfMonth, endYear, endMonthOfYear, endDayOfMonth) -> {
            onDateRangeSelected(fragment, startYear, startMonthOfYear, startDayOfMonth, endYear, endMonthOfYear, endDayOfMonth);
        }).show(this.getFragmentManager(), "smoothDateRangePicker");
    }

    private void onDateRangeSelected(SmoothDateRangePickerFragment fragment, int startYear, int startMonthOfYear, int startDayOfMonth, int endYear, int endMonthOfYear, int endDayOfMonth) {
        // The picker's month is zero-based, so startMonthOfYear + 1 is added as integers before
        // being turned into text: a month index of 8 gives "9". That value goes through
        // StringUtils.parseInt and is joined without padding, as is the day.
        this.fromDate = startYear + "-" + StringUtils.parseInt(startMonthOfYear + 1 + "") + "-" + startDayOfMonth;
        this.toDate = endYear + "-" + StringUtils.parseInt(endMonthOfYear + 1 + "") + "-" + endDayOfMonth;
        // The header text is refreshed first, then the fetch starts, then the search box is
        // emptied. Emptying it fires the text watcher, which calls applyFilter with an empty query
        // against the rows still in the adapter, because the fetch replies later.
        this.updateDateText();
        this.reloadData();
        this.clearSearch();
    }

    private void reloadData() {
        // Both result views are hidden while the request runs. The callback shows exactly one of
        // them on a 201 reply and leaves both hidden on any other outcome.
        this.hideNoDataView();
        this.hideStockMovementList();
        this.fetchReport();
    }

    private void hideNoDataView() {
        this.stockMovementNoDataFound.setVisibility(View.GONE);
    }

    private void showStockMovementList() {
        this.stockMovementList.setVisibility(View.VISIBLE);
    }

    private void hideStockMovementList() {
        this.stockMovementList.setVisibility(View.GONE);
    }

    private void updateDateText() {
        // The date_placeholder resource takes two format arguments: the start and end dates after
        // CommonUtils.changeDateFormat.
        this.tvDate.setText(this.getResources().getString(R.string.date_placeholder, new Object[]{CommonUtils.changeDateFormat(this.fromDate), CommonUtils.changeDateFormat(this.toDate)}));
    }

    private void clearSearch() {
        // Once the watcher from setupSearch is attached, setting empty text fires it, which hides
        // the cross icon and resets the adapter filter.
        this.etSearch.setText("");
        this.etSearch.clearFocus();
        CommonUtils.hideKeyboard(this);
    }

    private void fetchReport() {
        // Without a connection only a toast is shown; nothing is queued and the views keep their
        // current state.
        if (CommonUtils.isConnectedToInternet(this)) {
            try {
                // The progress dialog is hidden as the first step of both onResponse and
                // onFailure.
                this.showProgress("Please Wait . . .", false);
                JsonObject requestObj = new JsonObject();
                requestObj.addProperty("fromDate", this.fromDate);
                requestObj.addProperty("toDate", this.toDate);
                // A missing employee sends an empty userID rather than leaving the property out.
                requestObj.addProperty("userID", null == this.loggedInEmployee ? "" : String.valueOf(this.loggedInEmployee.getID()));
                requestObj.addProperty("storeID", AppPreferences.getStoreID(this));
                // The chain ID is a separate argument to the service method, while the store ID
                // goes inside the JSON body. The call runs asynchronously, and on Android Retrofit
                // delivers the callbacks on the main thread, so they touch views directly.
                ApiServiceFactory2.getClientAPIService().getEmployeeWiseSalesReport(AppPreferences.getChainID(this), requestObj).enqueue(new Callback<EmployeeWiseSalesModel>() {
                    @Override
                    public void onResponse(Call<EmployeeWiseSalesModel> call, Response<EmployeeWiseSalesModel> response) {
                        EmployeeWiseSalesReportActivity.this.hideProgress();
                        if (response.isSuccessful()) {
                            // Only status 201 with a body counts as data; other 2xx codes such as
                            // 200 fall through to the generic error toast.
                            if (response.code() == 201 && response.body() != null) {
                                // A null or empty data list shows the empty view instead of the
                                // list.
                                if (response.body().getData() != null && response.body().getData().size() > 0) {
                                    EmployeeWiseSalesReportActivity.this.displayReport(response.body());
                                    EmployeeWiseSalesReportActivity.this.showStockMovementList();
                                } else {
                                    EmployeeWiseSalesReportActivity.this.hideStockMovementList();
                                    EmployeeWiseSalesReportActivity.this.showNoDataView();
                                }
                            } else if (response.code() == 422) {
                                CommonUtils.handleErrorResponse(EmployeeWiseSalesReportActivity.this, response.errorBody());
                            } else {
                                CommonUtils.showToast(EmployeeWiseSalesReportActivity.this.getString(R.string.something_went_wrong));
                            }
                        } else if (response.code() == 422) {
                            CommonUtils.handleErrorResponse(EmployeeWiseSalesReportActivity.this, response.errorBody());
                        } else {
                            CommonUtils.showToast(EmployeeWiseSalesReportActivity.this.getString(R.string.something_went_wrong));
                        }

                    }

                    @Override
                    public void onFailure(Call<EmployeeWiseSalesModel> call, Throwable t) {
                        EmployeeWiseSalesReportActivity.this.hideProgress();
                        // Network or conversion failures show the throwable's own message as the
                        // toast.
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception e) {
                // Exceptions thrown while building or queuing the request are only printed.
                e.printStackTrace();
            }
        } else {
            CommonUtils.showToast(this.getResources().getString(R.string.no_internet));
        }

    }

    private void displayReport(EmployeeWiseSalesModel stockMovementReport) {
        // Both lists are filled from the same rows. SalesReportAdapter reads the static
        // sourceList, so it is assigned before either adapter is created. Argument 1 goes to the
        // scrolling list's adapter and 0 to the employee-name list's adapter.
        SalesReportAdapter.sourceList = stockMovementReport.getData();
        SalesReportAdapter adapter2 = new SalesReportAdapter(1);
        SalesReportAdapter adapter1 = new SalesReportAdapter(0);
        // The second argument is DividerItemDecoration.VERTICAL, drawing a line between rows; one
        // decoration object with the divider_line drawable is shared by both lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(this, 1);
        Drawable drawable = ContextCompat.getDrawable(this, R.drawable.divider_line);
        dividerItemDecoration.setDrawable(drawable);
        // New layout managers and adapters are set on every reload, replacing the previous ones.
        this.recyclerViewScrollingList.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerViewEmployeeName.setLayoutManager(new LinearLayoutManager(this));
        this.recyclerViewScrollingList.setAdapter(adapter2);
        this.recyclerViewEmployeeName.setAdapter(adapter1);
        // Decorations are added only when the scrolling list has none, so repeated reloads do not
        // stack dividers. Both lists gain their divider together, and only here, so checking one
        // list stands for both.
        if (this.recyclerViewScrollingList.getItemDecorationCount() == 0) {
            this.recyclerViewScrollingList.addItemDecoration(dividerItemDecoration);
            this.recyclerViewEmployeeName.addItemDecoration(dividerItemDecoration);
        }
    }

    private void showNoDataView() {
        this.stockMovementNoDataFound.setVisibility(View.VISIBLE);
    }

    private void setupSearch() {
        this.etSearch.setHint("Search by employee");
        // Clears any restored text before the watcher is attached, so this clear does not reach
        // the adapter filter.
        this.clearSearch();
        this.etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable editableText) {
                // Only afterTextChanged is used, so every edit, including setText from code, runs
                // the filter with the full current text.
                String newText = editableText.toString();
                EmployeeWiseSalesReportActivity.this.applySearchText(newText);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }
        });
        this.ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text is enough: the watcher then hides this icon and resets the
                // filter.
                EmployeeWiseSalesReportActivity.this.etSearch.setText("");
            }
        });
    }

    private void applySearchText(String query) {
        // The cross icon is shown only while the box has text.
        if (query.length() > 0) {
            this.ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            this.ivSearchCross.setVisibility(View.GONE);
        }
        // The static filter acts on whatever rows were last assigned to sourceList in
        // displayReport.
        SalesReportAdapter.applyFilter(query);
    }
}
