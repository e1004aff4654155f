/*
 * Shows a store's expense entries for a date range and category, fetched from the server, with a
 * running total and a text search. onCreate requests the category list and today's expenses. The
 * date picker and the filter dialog each zero totalAmount and refetch using the shared startDate,
 * endDate and categoryId fields. Tapping an entry loads its detail lines and opens
 * ExpenseManagementActivity to edit them, while the add buttons open it empty. All three use
 * request code 1, and a RESULT_OK return reloads today's expenses with the current category.
 */
package com.ixvefen.application.mpos.activities.ExpenseManagement;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ExpenseManagement.Model.ProductExpenseInfoModel;
import com.ixvefen.application.mpos.activities.ExpenseManagement.adapter.ExpenseInfoAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.onRvClickListner;
import com.ixvefen.application.mpos.models.ExpensesList;
import com.ixvefen.application.mpos.models.FetchExpenseListModel;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ExpenseInfoListActivity extends AppCompatActivity implements onRvClickListner {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.textView_AddItem)
    TextView textView_AddItem;

    @BindView(R.id.iv_calender)
    ImageView ivCalender;

    @BindView(R.id.iv_filter)
    ImageView ivFilter;

    @BindView(R.id.textView_addNewExpense)
    TextView textView_addNewExpense;

    @BindView(R.id.rl_expenseInfoList)
    RelativeLayout rlExpenseInfoList;

    @BindView(R.id.recyclerView_expenseInfoList)
    RecyclerView recyclerViewExpenseInfoList;

    @BindView(R.id.textView_totalAmount)
    TextView textViewTotalAmount;

    @BindView(R.id.imageView_Filter)
    ImageView imageViewFilter;

    @BindView(R.id.ll_bottomLayout)
    LinearLayout ll_bottomLayout;

    @BindView(R.id.layout_search_view)
    LinearLayout layout_search_view;

    @BindView(R.id.et_item_search)
    EditText et_item_search;


    /**
     * Null until a range is picked, in which case the filter dialog uses today; the reload after
     * the editor returns does not reset them.
     */
    private String startDate;
    private String endDate;

    /**
     * Replaced wholesale by each successful list response; passed to a new adapter only when
     * non-empty.
     */
    private List<ProductExpenseInfoModel.ProductExpenseItem> expenseItems = new ArrayList<>();

    /**
     * Created only after the first non-empty list response; until then typing in search only shows
     * a toast.
     */
    ExpenseInfoAdapter expenseAdapter;

    /**
     * fetchExpenseList adds to this rather than replacing it, so each path that starts a new fetch
     * zeroes it first. The add and edit paths zero it before opening the editor, so the reload on
     * return sums from 0.
     */
    private double totalAmount = 0;

    /**
     * Server categories in server order; passed to the editor as an extra and searched by name
     * when the filter is saved.
     */
    private List<FetchExpenseListModel.Datum> categories = new ArrayList<>();

    /**
     * Spinner labels: "All" at index 0, then one name per category, so label i matches
     * categories.get(i - 1). The spinner adapter wraps this same list, so refills by
     * fetchCategories reach it.
     */
    private final List<String> categoryNames = new ArrayList<>();

    /**
     * Set to "-1" whenever "All" is picked, otherwise to the saved category's ID; sent as
     * categoryID on every list fetch.
     */
    private String categoryId = "-1";
    /**
     * Looked up again each time the filter dialog opens.
     */
    Spinner spinnerPaymentType;

    ArrayAdapter<String> categoryAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_info_list);
        // Views must be bound before the toolbar, listeners and search setup touch them.
        ButterKnife.bind(this);
        setupToolbar();
        setupClickListeners();
        // Categories and the first expense list are requested independently, so either response
        // can arrive first.
        fetchCategories();
        fetchExpenseList(CommonUtils.getCurrentDate(), CommonUtils.getCurrentDate(), categoryId);
        setupSearch();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setupSearch() {
        et_item_search.setHint(R.string.seach_by_expense_category);
        et_item_search.clearFocus();
        et_item_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filtering runs once the adapter exists; empty text clears the filter. The adapter is
                // created after the first non-empty result.
                if (expenseAdapter != null) {
                    String searchTest = s.toString();
                    expenseAdapter.getFilter().filter(searchTest);
                } else {
                    CommonUtils.showToast(getResources().getString(R.string.no_data));
                }
            }
        });
    }

    private void fetchCategories() {
        if (CommonUtils.isConnectedToInternet(ExpenseInfoListActivity.this)) {
            ApiServiceFactory2.getClientAPIService().
                    getExpenseList(AppPreferences.getChainID(this))
                    .enqueue(new Callback<FetchExpenseListModel>() {
                        @Override
                        public void onResponse(Call<FetchExpenseListModel> call, Response<FetchExpenseListModel> response) {
                            // Unsuccessful responses, other 2xx codes and a false status all keep
                            // the previous names and show no message.
                            if (response.isSuccessful()) {
                                if (response.code() == 200 || response.code() == 201) {
                                    if (response.body() != null && response.body().getStatus()) {
                                        categories = response.body().getData();
                                        categoryNames.clear();
                                        // "All" always comes first, matching the "All" check in
                                        // the filter dialog's spinner listener.
                                        categoryNames.add("All");
                                        for (int i = 0; i < categories.size(); i++) {
                                            categoryNames.add(categories.get(i).getCategoryName());
                                        }
                                    }
                                }
                            }
                        }

                        @Override
                        public void onFailure(Call<FetchExpenseListModel> call, Throwable t) {
                            CommonUtils.showToast(t.getMessage());
                        }
                    });
        } else {
            CommonUtils.showToast("No Internet Connection");
        }
    }

    /**
     * Builds a fresh adapter over the current expenseItems on each call, so a search filter set on
     * the previous adapter is not carried over.
     */
    private void setupRecyclerView() {
        expenseAdapter = new ExpenseInfoAdapter(this, expenseItems, this);
        recyclerViewExpenseInfoList.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewExpenseInfoList.setAdapter(expenseAdapter);
    }

    private void setupClickListeners() {
        imageViewFilter.setOnClickListener(this::onFilterClicked);
        textView_addNewExpense.setOnClickListener(this::onAddNewExpenseClicked);
        ivCalender.setOnClickListener(this::onDateRangeClicked);
        textView_AddItem.setOnClickListener(this::onAddItemClicked);
    }

    private void onFilterClicked(View v) {
        showPaymentDialog();
    }

    private void onAddNewExpenseClicked(View v) {
        totalAmount = 0;
        Intent intent = new Intent(this, ExpenseManagementActivity.class);
        // Both add buttons send the same extras, isAddNew true and the category list, only in a
        // different order.
        intent.putExtra("isAddNew", true);
        intent.putExtra("categoryList", (Serializable) categories);
        startActivityForResult(intent, 1);
    }

    private void onDateRangeClicked(View v) {
        showDateRangePicker();
    }

    private void onAddItemClicked(View v) {
        totalAmount = 0;
        Intent intent = new Intent(this, ExpenseManagementActivity.class);
        intent.putExtra("categoryList", (Serializable) categories);
        intent.putExtra("isAddNew", true);
        startActivityForResult(intent, 1);
    }

    /**
     * Opens a dialog whose spinner lists categoryNames; Save maps the chosen name to a category ID
     * and refetches the list.
     */
    private void showPaymentDialog() {
        final Dialog dialogPayment = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialogPayment.setContentView(R.layout.expense_management_payment_dialog);
        dialogPayment.setCancelable(true);
        dialogPayment.show();
        spinnerPaymentType = dialogPayment.findViewById(R.id.spinner_payment_type);
        TextView tv_save = dialogPayment.findViewById(R.id.tv_save_expense_payment);
        ImageView iv_close = dialogPayment.findViewById(R.id.iv_CloseDialog);
        // Must follow the spinner lookup above, because the adapter is set on that spinner.
        setCategoryFilterList();
        iv_close.setOnClickListener(v -> {
            dialogPayment.dismiss();
        });

        spinnerPaymentType.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parentView, View selectedItemView, int position, long id) {
                String itemText = spinnerPaymentType.getSelectedItem().toString();
                // Only the "All" choice changes categoryId at once; any other choice takes effect
                // when Save is pressed.
                if (itemText.equalsIgnoreCase("All")) {
                    categoryId = "-1";
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parentView) {
                // Do nothing
            }
        });

        tv_save.setOnClickListener(v -> {
            // The first category whose name equals the selection wins. Unless a category is named
            // "All", that choice matches none and keeps the -1 set by the listener.
            for (int i = 0; i < categories.size(); i++) {
                if (categories.get(i).getCategoryName().equals(spinnerPaymentType.getSelectedItem().toString())) {
                    categoryId = categories.get(i).getCategoryID().toString();
                    break;
                }
            }

            totalAmount = 0;
            // Uses the last picked range, or today for either end not yet picked.
            fetchExpenseList(startDate == null ? CommonUtils.getCurrentDate() : startDate,
                    endDate == null ? CommonUtils.getCurrentDate() : endDate, categoryId);
            dialogPayment.dismiss();
        });
    }

    public void setCategoryFilterList() {
        try {
            // The adapter wraps the live categoryNames list, so it shows whatever fetchCategories
            // has filled so far.
            categoryAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_black, categoryNames);
            spinnerPaymentType.setAdapter(categoryAdapter);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        // The toolbar's own filter icon is hidden; filtering goes through imageViewFilter instead.
        ivFilter.setVisibility(View.GONE);
        tvHeaderTitle.setText(R.string.expense_info_list);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        Objects.requireNonNull(mToolbar.getNavigationIcon()).setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(this, R.color.blue));
        // The back arrow behaves like the system back action.
        mToolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void onNavigationClicked(View v) {
        onBackPressed();
    }

    private void showDateRangePicker() {
        // The picker reports both ends of the range at once, and the callback only forwards them.
        SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
                (view, yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd) -> {
                    onDateRangeSelected(view, yearStart, monthStart, dayStart, yearEnd, monthEnd, dayEnd);
                });

        smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
    }

    private void onDateRangeSelected(SmoothDateRangePickerFragment view, int yearStart, int monthStart, int dayStart, int yearEnd, int monthEnd, int dayEnd) {
        // The month is incremented by one before it is written, e.g. monthStart 2 is written as 3;
        // the day is written without zero padding, so day 5 stays 5.
        startDate = yearStart + "-" +
                StringUtils.parseInt("" + (monthStart + 1)) + "-" +
                dayStart;

        endDate = yearEnd + "-" +
                StringUtils.parseInt("" + "" + (monthEnd + 1)) + "-" +
                dayEnd;
        // Zeroed before the fetch because the response sum is added to this field.
        totalAmount = 0;
        fetchExpenseList(startDate, endDate, categoryId);
    }

    private void fetchExpenseList(String startDate, String endDate, String categoryId) {
        if (CommonUtils.isConnectedToInternet(this)) {

            // vendorID is fixed at -1, and categoryID goes out as the string held in categoryId.
            JsonObject object = new JsonObject();
            object.addProperty("fromDate", startDate);
            object.addProperty("toDate", endDate);
            object.addProperty("source", "CHAIN_ALL");
            object.addProperty("vendorID", -1);
            object.addProperty("categoryID", categoryId);
            // This second source property replaces the CHAIN_ALL value above, since a Gson
            // JsonObject keeps one value per key, so the request carries STORE_ plus the store ID.
            object.addProperty("source", "STORE_" + AppPreferences.getStoreID(this));
            ApiServiceFactory2.getClientAPIService().productExpenseOrderInfoApp(AppPreferences.getChainID(this), object).enqueue(new Callback<ProductExpenseInfoModel>() {
                @Override
                public void onResponse(Call<ProductExpenseInfoModel> call, Response<ProductExpenseInfoModel> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200 || response.code() == 201) {

                            assert response.body() != null;
                            if (response.body().getStatus()) {

                                rlExpenseInfoList.setVisibility(View.VISIBLE);
                                expenseItems = response.body().getData();
                                if (expenseItems.size() > 0) {
                                    for (int i = 0; i < expenseItems.size(); i++) {
                                        // Each amount is added in full, e.g. 12.75 adds 12.75.
                                        totalAmount = totalAmount + expenseItems.get(i).getExpenseAmount().doubleValue();
                                    }

                                    // A new adapter is made for every non-empty result.
                                    setupRecyclerView();
                                    textView_addNewExpense.setVisibility(View.VISIBLE);
                                    textView_AddItem.setVisibility(View.GONE);
                                    recyclerViewExpenseInfoList.setVisibility(View.VISIBLE);
                                    ll_bottomLayout.setVisibility(View.VISIBLE);
                                    // The text is the currency symbol, a space and the double's
                                    // default form, e.g. amounts 12.75 and 7.25 summed from 0 show
                                    // the symbol followed by 20.0.
                                    textViewTotalAmount.setText(QBApp.getInstance().getCurrencySymbol() + " " + totalAmount);
                                    layout_search_view.setVisibility(View.VISIBLE);
                                } else {
                                    // On an empty result the add-item prompt replaces the
                                    // add-new-expense button, and the list and total bar hide
                                    // while search stays visible.
                                    textView_addNewExpense.setVisibility(View.GONE);
                                    textView_AddItem.setVisibility(View.VISIBLE);
                                    recyclerViewExpenseInfoList.setVisibility(View.GONE);
                                    ll_bottomLayout.setVisibility(View.GONE);
                                    layout_search_view.setVisibility(View.VISIBLE);
                                }
                            }
                        } else {
                            // Reached for 2xx codes other than 200 and 201; unsuccessful responses
                            // show nothing.
                            CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                        }
                    }

                }

                @Override
                public void onFailure(Call<ProductExpenseInfoModel> call, Throwable t) {
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet_connectionn));
        }
    }

    @Override
    public void onRvClick(View v, int
            position, ProductExpenseInfoModel.ProductExpenseItem item) {
        // Only the expense order ID is used; the full order is fetched before the editor opens.
        fetchExpenseOrderDetails(item.getExpenseOrderID());
    }

    @Override
    public void isAmountShowing(boolean isShowing) {
        // Called through the listener passed to ExpenseInfoAdapter to show or hide the total bar.
        if (isShowing) {
            ll_bottomLayout.setVisibility(View.VISIBLE);
        } else {
            ll_bottomLayout.setVisibility(View.GONE);
        }
    }

    private void fetchExpenseOrderDetails(long expenseOrderID) {
        JsonObject object = new JsonObject();
        try {
            object.addProperty("expenseOrderID", expenseOrderID);

            ApiServiceFactory2.getClientAPIService().fetchExpenseOrdersApp(AppPreferences.getChainID(this),
                    object).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                    if (response.isSuccessful()) {
                        if (response.code() == 200 || response.code() == 201) {
                            assert response.body() != null;
                            // A missing or empty orderDetail array opens nothing and shows a toast
                            // instead.
                            if (response.body().has("orderDetail") && response.body().getAsJsonArray("orderDetail").size() > 0) {
                                JsonArray jsonArray = response.body().getAsJsonArray("orderDetail");
                                List<ExpensesList> expenses = new ArrayList<>();
                                String expenseOrderID = "";
                                for (int i = 0; i < jsonArray.size(); i++) {
                                    JsonObject jsonObject = jsonArray.get(i).getAsJsonObject();
                                    com.ixvefen.application.mpos.models.ExpensesList expense = new com.ixvefen.application.mpos.models.ExpensesList();
                                    // Read from every entry, so the last entry's ID is the one
                                    // passed to the editor.
                                    expenseOrderID = jsonObject.get("expenseOrderID").getAsString();
                                    expense.setExpenseOrderSubID(jsonObject.get("expenseOrderSubID").getAsInt());
                                    expense.setExpenseName(jsonObject.get("expenseName").getAsString());
                                    expense.setAccountID(jsonObject.get("accountID").getAsString());
                                    expense.setAccountName(jsonObject.get("accountName").getAsString());
                                    expense.setExpenseAmount(jsonObject.get("expenseAmount").getAsDouble());
                                    // Fields not read from the response get fixed values for the
                                    // editor: group ID "1", sub ID -1, empty group names, no
                                    // taxes, not void, the current time and the ACC_CASH_RECD
                                    // account type.
                                    expense.setAccountingGroupID("1");
                                    expense.setAccountingGroupName("");
                                    expense.setAccountingGroupSubID(-1);
                                    expense.setAccountingGroupSubName("");
                                    expense.setExpenseTimeLocal(CommonUtils.getCurrentTime());
                                    expense.setTaxes(null);
                                    expense.setIsVoid(0);
                                    expense.setAccountType("ACC_CASH_RECD");
                                    expenses.add(expense);
                                }
                                // Zeroed so the reload after the editor returns sums from 0.
                                totalAmount = 0;
                                Intent intent = new Intent(ExpenseInfoListActivity.this, ExpenseManagementActivity.class);
                                intent.putExtra("expenseList", (Serializable) expenses);
                                intent.putExtra("categoryList", (Serializable) categories);
                                intent.putExtra("expenseOrderID", expenseOrderID);
                                startActivityForResult(intent, 1);
                            } else {
                                CommonUtils.showToast(getString(R.string.the_expense_is_either_removed_or_not_exits));
                            }
                        } else {
                            CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } catch (Exception e) {
            // Only exceptions thrown while building or enqueuing the request are logged here;
            // errors inside the callbacks run later and are not caught by this block.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Any other request code or result leaves the list as it is. The reload keeps categoryId
        // but uses today's dates, while startDate and endDate keep any range picked earlier for
        // the next filter save.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            // Reload today's expenses
            fetchExpenseList(CommonUtils.getCurrentDate(), CommonUtils.getCurrentDate(), categoryId);
        }
    }
}
