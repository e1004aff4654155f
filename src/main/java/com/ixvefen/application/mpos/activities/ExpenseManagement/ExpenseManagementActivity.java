/*
 * Builds an expense order from lines, each with a category, an amount and optional taxes, and
 * sends it to the server. The screen either loads an existing order passed in the intent or, when
 * asked to add a new one, opens the line dialog at once. The line dialog reads spinners backed by
 * taxNames, taxPercentages, categoryNames and paymentTypeNames. It gathers taxes into
 * selectedTaxes and writes a new or replaced ExpensesList into expenseItems. After each change to
 * the lines, recalculateTotals refreshes subTotal, taxTotal and grandTotal, and onSaveClicked
 * sends them with the lines through submitExpenseOrder.
 */
package com.ixvefen.application.mpos.activities.ExpenseManagement;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.ixvefen.application.mpos.adapter.ExpenseListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.Retrofit.RetrofitClient;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.ExpenseManagementInterface;
import com.ixvefen.application.mpos.models.ExpensePayment;
import com.ixvefen.application.mpos.models.ExpensesList;
import com.ixvefen.application.mpos.models.FetchExpenseListModel;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * editItemDetails and deleteItem are the ExpenseManagementInterface callbacks, through which row
 * actions come back to this screen.
 */
public class ExpenseManagementActivity extends AppCompatActivity implements ExpenseManagementInterface {

    @BindView(R.id.recyclerView_expenseManagement)
    RecyclerView recyclerViewExpenseManagement;

    @BindView(R.id.textViewButton_save)
    TextView textViewButton_save;
    @BindView(R.id.textView_subTotal)
    TextView textViewSubTotal;
    @BindView(R.id.textView_SelectedCategory)
    TextView textView_SelectedCategory;
    @BindView(R.id.textView_expenseId)
    TextView textView_expenseId;
    @BindView(R.id.textView_grandTotal)
    TextView textView_grandTotal;
    @BindView(R.id.textView_taxes)
    TextView textView_taxes;
    Spinner taxNameSpinner;
    Spinner taxPercentSpinner;
    ArrayAdapter<String> taxNameAdapter;
    ArrayAdapter<String> taxPercentAdapter;
    ArrayAdapter<String> categoryAdapter;
    ArrayAdapter<String> paymentAdapter;
    Spinner categorySpinner;
    Spinner paymentTypeSpinner;
    Spinner paymentSpinner;
    /**
     * Holds the line being edited, not an adapter; null makes the dialog add a new line instead of
     * prefilling one.
     */
    ExpensesList expenseAdapter;
    /**
     * The line most recently built by onSaveDetails; a fresh object is made on every save.
     */
    ExpensesList editingExpense;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.tv_add_new)
    TextView tvAddNew;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.ll_bottomView)
    LinearLayout ll_bottomView;

    @BindView(R.id.ll_header)
    LinearLayout ll_header;
    /**
     * Names for the tax name spinner with "None" at index 0; filled once in onCreate.
     */
    private final List<String> taxNames = new ArrayList<>();
    /**
     * All known taxes; addTax matches the chosen name and percent against this list.
     */
    private List<Tax> taxes = new ArrayList<>();
    /**
     * Taxes picked in the open dialog, cleared on each opening and copied into the line on save.
     * Its order must match the child views of taxesLayout, because removeTax removes the view at
     * the same index.
     */
    private final List<Tax> selectedTaxes = new ArrayList<>();
    LinearLayout taxesLayout;
    ExpenseListAdapter expenseListAdapter;

    /**
     * Backs the percent spinner; rebuilt each time a tax name is chosen.
     */
    private final List<String> taxPercentages = new ArrayList<>();

    String defaultName = "";
    String draftOrderId = "";

    private final List<StockProduct> stockProducts = new ArrayList<>();

    /**
     * Replaced from the intent in loadIntentData and by ExpenseCategoriesCallback; onSaveDetails
     * looks up the category id here by name.
     */
    List<FetchExpenseListModel.Datum> categories = new ArrayList<>();
    /**
     * Kept as the same list object because ExpenseCategoriesCallback and setupCategorySpinner
     * clear and refill it in place as "None" plus the category names.
     */
    final List<String> categoryNames = new ArrayList<>();

    private final List<String> paymentTypeNames = new ArrayList<>();

    /**
     * When loadIntentData replaces this reference, it calls setupRecyclerView again so that the
     * adapter is built on the new list.
     */
    private List<ExpensesList> expenseItems = new ArrayList<>();
    /**
     * Sent as expensePaymentsList; onSaveClicked leaves exactly one entry in it.
     */
    private final List<ExpensePayment> payments = new ArrayList<>();
    private String selectedCategoryId = "";
    /**
     * Set to the sub id of the last loaded line and incremented before each saved line. For
     * example, loaded sub ids 1, 2, 3 leave it at 3, and the next saved line gets 4.
     */
    int expenseSubIdCounter = 0;
    double subTotal = 0,grandTotal = 0,taxTotal = 0;
    List<PaymentTypeInfo> paymentTypes;
    /**
     * -1 means the dialog adds a line; a position means it replaces expenseItems at that position.
     */
    int editIndex = -1;
    /**
     * Last positions reported by the spinner listeners. They survive across dialog openings so a
     * reopened dialog can restore them, and a value of 0 ("None") is treated as no choice.
     */
    int categoryIndex = -1;
    int taxNameIndex = -1;
    int taxPercentIndex = -1;
    /**
     * Chooses the create or update endpoint in submitExpenseOrder and whether a new expenseOrderID
     * is generated; it is read from the intent only when no existing order is passed.
     */
    private boolean isAddNew = false;
    private String expenseOrderId = "";
    ExpensePayment currentPayment;
    /**
     * Set only after the discard dialog is confirmed, so that the next onBackPressed really
     * leaves.
     */
    boolean exitRequested = false;
    /**
     * Set by onSaveDetails; makes back press ask before discarding.
     */
    private boolean hasUnsavedChanges = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_expense_management);
        ButterKnife.bind(this);

        // Loaded outside the try blocks below, unlike payment types and tax names.
        taxes = TaxRepository.getTaxList();

        try {
            // A database error here is only logged, so the payment names keep whatever was added
            // before the error and the screen still opens.
            paymentTypes = PaymentTypeDao.getAllPaymentTypes();

            for (int i = 0; i < paymentTypes.size(); i++) {
                paymentTypeNames.add(paymentTypes.get(i).getPaymentTypeDisplayName());
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        // "None" at index 0 lets each tax spinner show no choice; onAddTaxClicked refuses to add
        // while either spinner shows it.
        taxNames.add("None");
        taxPercentages.add("None");
        try {
            taxNames.addAll(TaxRepository.getAllTaxName());
        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }

        // Views and listeners must be ready before loadIntentData, which may open the dialog or
        // write totals into bound views.
        setupToolbar();
        setupListeners();
        setupRecyclerView();

        loadIntentData();
    }

    private void loadIntentData() {
        if (getIntent()!= null) {
            // An existing order needs both the line list and its id; without either, the screen is
            // treated as new or empty.
            if (getIntent().getSerializableExtra("expenseList") != null && getIntent().getStringExtra("expenseOrderID") != null) {
                expenseItems = (List<ExpensesList>) getIntent().getSerializableExtra("expenseList");
                expenseOrderId = getIntent().getStringExtra("expenseOrderID");
                categories = (List<FetchExpenseListModel.Datum>) getIntent().getSerializableExtra("categoryList");
                // The header and category label come from the first line, so the passed list must
                // hold at least one line.
                textView_SelectedCategory.setText(expenseItems.get(0).getAccountName());
                textView_expenseId.setText(expenseOrderId);
                tvHeaderTitle.setText(expenseItems.get(0).getAccountName());

                tvAddNew.setVisibility(View.VISIBLE);
                textViewButton_save.setVisibility(View.VISIBLE);
                ll_bottomView.setVisibility(View.VISIBLE);
                ll_header.setVisibility(View.VISIBLE);

                // Leaves the counter at the sub id of the last line in list order, which new lines
                // then count up from.
                for (int i = 0; i < expenseItems.size(); i++) {
                    expenseSubIdCounter = expenseItems.get(i).getExpenseOrderSubID();
                }
                // Rebuilt because expenseItems now refers to the list from the intent.
                setupRecyclerView();
                recalculateTotals();
            } else {
                // Without isAddNew only the categories are taken and nothing opens, leaving an
                // empty screen.
                isAddNew = getIntent().getBooleanExtra("isAddNew", false);
                categories = (List<FetchExpenseListModel.Datum>) getIntent().getSerializableExtra("categoryList");
                if (isAddNew) {
                    ExpenseManagementDialog();
                }
            }
        }
    }

    private void setupRecyclerView()
    {
        expenseListAdapter = new ExpenseListAdapter(this,this,expenseItems, this);
        recyclerViewExpenseManagement.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewExpenseManagement.setAdapter(expenseListAdapter);
    }

    private void setupListeners()
    {
        tvAddNew.setOnClickListener(this::onAddNewClicked);
        textViewButton_save.setOnClickListener(this::onSaveClicked);
    }

    private void onAddNewClicked(View view)
    {
        // Clearing both makes the dialog add a line rather than prefill and replace one.
        expenseAdapter = null;
        editIndex = -1;
        ExpenseManagementDialog();
    }

    private void onSaveClicked(View view)
    {
        // Every save replaces the payment list with one fixed cash payment entry carrying grandTotal as last computed by
        // recalculateTotals. The payment list is sent with the whole order.
        currentPayment = new ExpensePayment();
        currentPayment.setPaymentSubID(1);
        currentPayment.setPaymentType("Cash");
        currentPayment.setTransactionID(1);
        currentPayment.setCardType("");
        currentPayment.setLastFourDigits("");
        currentPayment.setPartyID(0);
        currentPayment.setPartyType("");
        currentPayment.setAccountID(2);
        currentPayment.setAccountName("CashReceived");
        currentPayment.setAccountType("ACC_CASH_RECD");
        currentPayment.setAccountingGroupID(1);
        currentPayment.setAccountingGroupName("");
        currentPayment.setAccountingGroupSubID(1);
        currentPayment.setAccountingGroupSubName("");
        currentPayment.setExpenseTimeLocal(CommonUtils.getCurrentDateTime());
        currentPayment.setExpenseTimeUTC(CommonUtils.getCurrentDateTime());
        currentPayment.setTimezone(StoreDbUtils.getStoreInfo().getTimezone());
        currentPayment.setAmount(grandTotal);
        payments.clear();
        payments.add(currentPayment);
        submitExpenseOrder();
    }

    /**
     * Three cases: once a discard has been confirmed, the default back handling runs and the
     * activity finishes; with lines saved in the dialog the discard prompt opens; otherwise the
     * activity just finishes.
     */
    @Override
    public void onBackPressed() {
        if (exitRequested) {
            super.onBackPressed();
            finish();
        } else if (hasUnsavedChanges) {
            showDiscardDialog();
        } else {
            finish();
        }
    }

    private void showDiscardDialog()
    {
        new GlobalDialog().openDialog(this,
                getString(R.string.do_you_want_to_resume_editing_or_discard_changes),
                5,
                this::onDiscardResult);
    }

    private void onDiscardResult(boolean result, int dialogType)
    {
        // Confirming sets exitRequested and calls onBackPressed again, which then takes its first
        // branch; a false result keeps the user on the screen.
        if (result)
        {
            exitRequested = true;
            onBackPressed();
        }
    }

    private void setupToolbar()
    {
        setSupportActionBar(mToolbar);

        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }

        tvAddNew.setText(R.string.new_item);
        // Hidden until a line exists or an existing order has been loaded.
        tvAddNew.setVisibility(View.GONE);

        tvHeaderTitle.setText(R.string.expense_management_1);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The icon was set on the line above, so requireNonNull passes here.
        Objects.requireNonNull(mToolbar.getNavigationIcon()).setTint(
                ContextCompat.getColor(getApplicationContext(),
                        R.color.blue)
        );
        mToolbar.setNavigationOnClickListener(this::onNavigationClicked);
    }

    private void onNavigationClicked(View view)
    {
        onBackPressed();
    }
    @Override
    public void editItemDetails(ExpensesList expenseList, int position)
    {
        // The row's line and position make the dialog prefill from it and replace that position on
        // save.
        expenseAdapter = expenseList;
        editIndex = position;
        ExpenseManagementDialog();
    }

    @Override
    public void deleteItem(ExpensesList expensesList, int position) {
        new GlobalDialog().openDialog(this, this.getString(R.string.confirm_delete_item),
                5,
                (value, type) -> onDeleteConfirmed(expensesList, value, type));
    }

    private void onDeleteConfirmed(ExpensesList expensesList, boolean value, int type)
    {
        if (value) {
            if (expenseItems.contains(expensesList)) {
                // Removing the only line also submits the order at once, with an empty
                // expensesList and a grandTotal of 0. With more lines, the removal stays local
                // until Save.
                if (expenseItems.size() == 1) {
                    expenseItems.remove(expensesList);
                    recalculateTotals();
                    submitExpenseOrder();
                } else {
                    expenseItems.remove(expensesList);
                    recalculateTotals();
                }

                expenseListAdapter.notifyDataSetChanged();

                // With no lines left the chosen taxes are cleared and the save controls and footer
                // are hidden, as before the first line.
                if (expenseItems.size() < 1) {
                    selectedTaxes.clear();
                    tvAddNew.setVisibility(View.GONE);
                    textViewButton_save.setVisibility(View.GONE);
                    ll_bottomView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Builds and shows the line dialog. The spinner adapters are set before any setSelection,
     * because the selections index into them.
     */
    public void ExpenseManagementDialog()
    {
        final Dialog dialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(R.layout.add_expensemanagement_item);

        dialog.setCanceledOnTouchOutside(false);

        dialog.show();

        ImageView iv_Close = dialog.findViewById(R.id.iv_CloseDialog);
        TextView textViewButton_Cancel = dialog.findViewById(R.id.textViewButton_Cancel);
        TextView textViewLabel_textView_expenseCategory = dialog.findViewById(R.id.textView_expenseCategory);
        TextView textViewButton_SaveDetails = dialog.findViewById(R.id.textViewButton_SaveDetails);
        EditText editextViewName = dialog.findViewById(R.id.editextViewName);
        EditText editTextView_qty = dialog.findViewById(R.id.editTextView_qty);
        EditText editTextViewAmount = dialog.findViewById(R.id.editTextViewAmount);
        taxNameSpinner = dialog.findViewById(R.id.spinner_tax_name);
        taxPercentSpinner = dialog.findViewById(R.id.spinner_tax_percentage);
        TextViewSemiBold tv_name_label = dialog.findViewById(R.id.tv_name_label);
        TextViewSemiBold tv_amt_label = dialog.findViewById(R.id.tv_amt_label);
        TextViewSemiBold tv_category_label = dialog.findViewById(R.id.textView_expenseCategory);
        ImageView add_tax = dialog.findViewById(R.id.iv_add_tax);
        taxesLayout = dialog.findViewById(R.id.ll_taxes);
        // Taxes always start empty, also when editing, so a saved line carries only the taxes
        // added in this opening.
        selectedTaxes.clear();
        categorySpinner = dialog.findViewById(R.id.spinner_ExpenseCategory);
        paymentTypeSpinner = dialog.findViewById(R.id.spinner_PaymentType);

        tv_name_label.setMandatory(true);
        tv_amt_label.setMandatory(true);
        tv_category_label.setMandatory(true);

        setupTaxNameSpinner();
        setupCategorySpinner();
        setupTaxPercentSpinner();
        setPaymentSpinner();

        iv_Close.setOnClickListener(view -> onCloseDialog(dialog, view));

        // Prefills the edited line. Quantity is always shown as 1, and the category is locked to
        // the stored index or to the line's account name.
        if (expenseAdapter != null) {
            if (expenseOrderId != null && !expenseOrderId.equals("")) {
                ll_header.setVisibility(View.VISIBLE);
            }
            editextViewName.setText(expenseAdapter.getExpenseName());
            editTextView_qty.setText(String.valueOf(1));
            editTextViewAmount.setText(String.valueOf(expenseAdapter.getExpenseAmount()));

            if (categoryIndex > 0) {
                categorySpinner.setSelection(categoryIndex);
            } else {
                // indexOf gives -1 when the stored account name is not among categoryNames.
                categorySpinner.setSelection(categoryNames.indexOf(expenseAdapter.getAccountName()));
            }

            categorySpinner.setEnabled(false);
            textViewLabel_textView_expenseCategory.setText(R.string.select_category_1);

            if (taxNameIndex > 0) {
                taxNameSpinner.setSelection(taxNameIndex);
            }

            if (taxPercentIndex > 0) {
                taxPercentSpinner.setSelection(taxPercentIndex);
            }
        }

        // A category chosen in any earlier opening locks the spinner for every later line, so the
        // lines of an order share one category.
        if (categoryIndex > 0) {
            categorySpinner.setSelection(categoryIndex);
            categorySpinner.setEnabled(false);
            textViewLabel_textView_expenseCategory.setText(R.string.select_category_1);
        }

        // Once the order has lines, the category is forced to that of the first line.
        if (!expenseItems.isEmpty()) {
            if (expenseItems != null) {
                categorySpinner.setSelection(categoryNames.indexOf(expenseItems.get(0).getAccountName()));
                categorySpinner.setEnabled(false);
                textViewLabel_textView_expenseCategory.setText(R.string.select_category_1);
            }
        }

        categorySpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                categoryIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        taxPercentSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                taxPercentIndex = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        add_tax.setOnClickListener(v -> onAddTaxClicked(v));

        textViewButton_SaveDetails.setOnClickListener(v -> onSaveDetails(editextViewName, editTextViewAmount, dialog, v));

        textViewButton_Cancel.setOnClickListener(v -> onDialogCancel(dialog,v));

        // Stores the index and reloads the tax percentages for the chosen tax name
        taxNameSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                taxNameIndex = position;

                if (!taxNameSpinner.getSelectedItem().toString().equals(getString(R.string.none))) {

                    try {
                        taxPercentages.clear();
                        List<String> taxPercentage = TaxRepository.getTaxPercentageByName(taxNameSpinner.getSelectedItem().toString());

                        // "None" goes first only when the name has several percents; a single
                        // percent becomes the only entry and is preselected. For example, a name
                        // with 5 and 12 gives None, 5, 12, while a name with only 18 gives 18.
                        if (taxPercentage != null && taxPercentage.size() > 1)
                            taxPercentages.add("None");

                        taxPercentages.addAll(taxPercentage);
                        setupTaxPercentSpinner();
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception",e.getMessage());
                    }

                } else {
                    taxPercentages.clear();
                    taxPercentages.add("None");
                    setupTaxPercentSpinner();
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    private void onCloseDialog(Dialog dialog, View view)
    {
        dialog.dismiss();
        // Leaving a brand-new screen with no lines and no order id finishes the activity, since
        // only the dialog was shown.
        if (expenseOrderId.equals("") && expenseItems.size() == 0) {
            finish();
        }
    }

    private void onAddTaxClicked(View v)
    {
        // Both spinners must be off "None" before addTax runs.
        String taxName = taxNameSpinner.getSelectedItem().toString();
        String taxValue = taxPercentSpinner.getSelectedItem().toString();
        if (taxName.equals("None")) {
            CommonUtils.showToast(getString(R.string.please_select_tax_name));
        } else if (taxValue.equals("None")) {
            CommonUtils.showToast(getString(R.string.please_select_tax_value));
        } else {
            addTax(taxNameSpinner.getSelectedItem().toString(), taxPercentSpinner.getSelectedItem().toString());
        }
    }

    private void onSaveDetails(EditText name, EditText amount, Dialog dialog, View view)
    {
        // Requires a non-empty name and amount and a selected category. The amount goes through
        // Double.parseDouble below, which throws NumberFormatException on text that is not a
        // number.
        if (!StringUtils.isEmpty(name.getText().toString()) && !StringUtils.isEmpty(amount.getText().toString()) && categorySpinner.getSelectedItem() != null)
        {
            if (!categorySpinner.getSelectedItem().toString().equals("None"))
            {
                expenseSubIdCounter++;
                // If no category name matches, selectedCategoryId keeps the value from the
                // previous save.
                for (int i = 0; i < categories.size(); i++)
                {
                    if (categories.get(i).getCategoryName().equals(categorySpinner.getSelectedItem().toString()))
                    {
                        selectedCategoryId = categories.get(i).getCategoryID().toString();
                        break;
                    }
                }

                editingExpense = new ExpensesList();
                editingExpense.setExpenseOrderSubID(expenseSubIdCounter);
                editingExpense.setExpenseName(name.getText().toString());
                editingExpense.setAccountID(selectedCategoryId);
                editingExpense.setAccountName(categorySpinner.getSelectedItem().toString());
                editingExpense.setAccountingGroupID("1");
                editingExpense.setAccountingGroupName("");
                editingExpense.setAccountingGroupSubID(-1);
                editingExpense.setAccountingGroupSubName("");
                editingExpense.setExpenseAmount(Double.parseDouble(amount.getText().toString()));
                editingExpense.setExpenseTimeLocal(CommonUtils.getCurrentTime());
                // The line gets its own copies of the selected taxes, so later add/remove calls on
                // selectedTaxes or other lines do not change it.
                ArrayList<Tax> lineTaxes = new ArrayList<>();
                for (Tax selectedTax : selectedTaxes) {
                    lineTaxes.add(new Tax(selectedTax));
                }
                editingExpense.setTaxes(lineTaxes);
                editingExpense.setIsVoid(0);
                editingExpense.setAccountType("ACC_CASH_RECD");

                // editIndex is not reset here; onAddNewClicked and editItemDetails set it before
                // each opening.
                if (editIndex >= 0)
                {
                    expenseItems.set(editIndex, editingExpense);
                } else {
                    expenseItems.add(editingExpense);
                }

                // Computed on the line's own copies after they are stored. For example, amount 200
                // with a 5 percent tax gives a taxValue of 200 × 0.05 = 10.
                for (Tax tax : editingExpense.getTaxes())
                {
                    double taxValue = editingExpense.getExpenseAmount() * (tax.getTaxPercent() / 100.0);
                    tax.setTaxValue(taxValue);
                }

                // Runs after the tax values are set, because recalculateTotals only sums stored
                // taxValue.
                recalculateTotals();
                expenseListAdapter.notifyDataSetChanged();

                if (expenseItems.size() > 0) {
                    tvAddNew.setVisibility(View.VISIBLE);
                    textViewButton_save.setVisibility(View.VISIBLE);
                    ll_bottomView.setVisibility(View.VISIBLE);
                }
                dialog.dismiss();
                // Makes back press show the discard prompt from now on.
                hasUnsavedChanges=true;
            } else {
                CommonUtils.showToast(getString(R.string.please_select_category));
            }
        } else {
            CommonUtils.showToast(getString(R.string.please_fill_details));
        }
    }

    private void onDialogCancel(Dialog dialog, View view)
    {
        dialog.dismiss();
        // Same exit rule as the close icon.
        if (expenseOrderId.equals("") && expenseItems.size() == 0) {
            finish();
        }
    }

    /**
     * Sums over every line from zero: subTotal adds the amounts and taxTotal adds each stored
     * taxValue, and grandTotal is their sum. For example, lines of 200 with tax 10 and 50 with no
     * taxes give 250, 10 and 260. A line with null taxes adds only its amount. Each total is shown
     * as its default double text after the currency symbol.
     */
    private void recalculateTotals() {
        subTotal = 0;
        taxTotal = 0;
        grandTotal = 0;

        for (ExpensesList expenses : expenseItems)
        {

            if (expenses.getTaxes() != null)
            {
                for (Tax tax : expenses.getTaxes())
                {
                    taxTotal += tax.getTaxValue();
                }
            }
            subTotal += expenses.getExpenseAmount();
        }

        grandTotal = subTotal + taxTotal;

        textViewSubTotal.setText(QBApp.getInstance().getCurrencySymbol() + " " + subTotal);
        textView_taxes.setText(QBApp.getInstance().getCurrencySymbol() + " " + taxTotal);
        textView_grandTotal.setText(QBApp.getInstance().getCurrencySymbol() + " " + grandTotal);
    }


    /**
     * Picks the first tax whose name matches ignoring case, whose percent equals the parsed
     * spinner text and which is not already picked. It appends that tax to selectedTaxes and a row
     * to taxesLayout, keeping the two in the same order. Matching reads the spinners again; name
     * and value only label the row.
     */
    private void addTax(String name, String value) {

        for (int i = 0; i < taxes.size(); i++) {

            if (taxes.get(i).getTaxName().equalsIgnoreCase(taxNameSpinner.getSelectedItem().toString()) &&
                    taxes.get(i).getTaxPercent() == StringUtils.parseDouble(taxPercentSpinner.getSelectedItem().toString()) &&
                    !selectedTaxes.contains(taxes.get(i))) {

                taxesLayout.setVisibility(View.VISIBLE);

                selectedTaxes.add(taxes.get(i));
                ViewGroup taxItem = (ViewGroup) LayoutInflater.from(this).inflate(R.layout.item_tax, null);
                TextView tv_tax_name = taxItem.findViewById(R.id.tv_tax_name);
                TextView tv_tax_value = taxItem.findViewById(R.id.tv_tax_value);
                ImageView iv_delete_tax = taxItem.findViewById(R.id.iv_delete_tax);
                tv_tax_name.setText(name);
                tv_tax_value.setText(value);
                iv_delete_tax.setOnClickListener(v -> removeTax(tv_tax_name,tv_tax_value,v));
                taxesLayout.addView(taxItem);

                break;
            }

            // Reached only when the loop gets to the last tax without a match, since a match
            // breaks out first. A tax that is already picked counts as no match, and an empty
            // taxes list shows nothing.
            if (i == taxes.size() - 1) {

                new AlertDialog.Builder(this)
                        .setTitle("Error")
                        .setMessage(R.string.no_combination_exits_fot_given_tax)
                        .setCancelable(false)
                        .setPositiveButton(getString(R.string.ok), ExpenseManagementActivity::dismissDialog)
                        .show();
            }
        }
    }

    private void removeTax(TextView taxName, TextView taxValue, View v) {
        // Finds the picked tax by the row's name and percent text and removes both it and the view
        // at the same index, which relies on their shared order.
        for (int i = 0; i < selectedTaxes.size(); i++) {
            if (selectedTaxes.get(i).getTaxName().equalsIgnoreCase(taxName.getText().toString()) &&
                    selectedTaxes.get(i).getTaxPercent() == StringUtils.parseDouble(taxValue.getText().toString())) {
                taxesLayout.removeViewAt(i);
                selectedTaxes.remove(i);

                // The tax area is hidden again once no taxes are picked.
                if (selectedTaxes.size() == 0) {
                    taxesLayout.setVisibility(View.GONE);
                }
            }
        }
    }

    private static void dismissDialog(DialogInterface dialog1, int which) {
        dialog1.dismiss();
    }

    private void setupTaxNameSpinner() {
        taxNameAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_black, taxNames);
        taxNameSpinner.setAdapter(taxNameAdapter);
    }

    /**
     * Rebuilt on each opening from the current categories, keeping categoryNames[i+1] paired with
     * categories[i].
     */
    private void setupCategorySpinner()
    {
        categoryNames.clear();
        categoryNames.add("None");

        for (int i = 0; i < categories.size(); i++) {
            categoryNames.add(categories.get(i).getCategoryName());
        }

        categoryAdapter = new ArrayAdapter<>(this, R.layout.spinner_item, categoryNames);
        categorySpinner.setAdapter(categoryAdapter);
    }

    private void setupTaxPercentSpinner() {
        // A new adapter each time, so the spinner shows the rebuilt taxPercentages.
        taxPercentAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_black, taxPercentages);
        taxPercentSpinner.setAdapter(taxPercentAdapter);
    }

    public void setPaymentSpinner() {

        try {

            // Uses paymentTypeNames as loaded in onCreate; it is empty if that load failed.
            paymentAdapter = new ArrayAdapter<>(this, R.layout.spinner_item_black, paymentTypeNames);
            paymentTypeSpinner.setAdapter(paymentAdapter);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }

    }

    /**
     * Sends the whole order: every line plus the payment list. isAddNew chooses between
     * the create and update endpoints. If building the body throws, the error is only logged and
     * no request is made.
     */
    private void submitExpenseOrder() {
        String expenseOrderURL;
        if (isAddNew) {
            expenseOrderURL = ApiUrls.getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(this) + "/expenseOrderApp";
        } else {
            expenseOrderURL = ApiUrls.getServerURL() + "/v1/merchant/" + AppPreferences.getChainID(ExpenseManagementActivity.this) + "/updateExpenseOrder";
        }

        JsonObject jsonObject = new JsonObject();
        GsonBuilder builder = new GsonBuilder();
        Gson gson = builder.create();
        try {
            Store store = StoreDbUtils.getStoreInfo();
            jsonObject.addProperty("sourceID", store.getStoreID());
            jsonObject.addProperty("sourceType", "STORE");
            jsonObject.addProperty("source", "ORDER");
            // A new order is sent with the current time in milliseconds as its id, while an update
            // resends the id from the intent.
            if (isAddNew) {
                jsonObject.addProperty("expenseOrderID", System.currentTimeMillis());
            } else {
                jsonObject.addProperty("expenseOrderID", expenseOrderId);
            }
            jsonObject.addProperty("transactionType", "TRN_EXPENSE");
            jsonObject.addProperty("posDate", CommonUtils.getCurrentDate());
            jsonObject.addProperty("userID", EmployeeStore.getLoggedInEmployee().getID());
            jsonObject.addProperty("timezone", store.getTimezone());
            jsonObject.addProperty("vendorID", -1);
            jsonObject.addProperty("customerID", -1);
            jsonObject.addProperty("invoiceNumber", 1);
            jsonObject.addProperty("Status", 1);
            jsonObject.addProperty("expenseTimeLocal", CommonUtils.getCurrentDateTime());
            jsonObject.addProperty("expenseCreationTimeLocal", CommonUtils.getCurrentDateTime());
            jsonObject.addProperty("currency", "INR");
            jsonObject.addProperty("userName", EmployeeStore.getLoggedInEmployee().getUserName());
            jsonObject.addProperty("deviceID", AppPreferences.getDeviceID(this));
            // Uses grandTotal as left by the last recalculateTotals.
            jsonObject.addProperty("amount", grandTotal);
            jsonObject.addProperty("numReceiptPrints", 1);

            // Default Gson serialization, so the field names of ExpensesList and ExpensePayment
            // become the JSON keys.
            jsonObject.add("expensesList", gson.toJsonTree(expenseItems).getAsJsonArray());
            jsonObject.add("expensePaymentsList", gson.toJsonTree(payments).getAsJsonArray());

            RetrofitClient.getClientAPIService().expenseOrderApp(expenseOrderURL, jsonObject).enqueue(new Callback<JsonObject>() {
                @Override
                public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

                    // Status true opens the success dialog, status false shows the server's
                    // message if it has one, and any other HTTP code shows a generic error.
                    if (response.code() == 200 || response.code() == 201) {
                        if (response.body() != null) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {

                                AlertDialog.Builder builder = new AlertDialog.Builder(ExpenseManagementActivity.this);
                                View dialogView = LayoutInflater.from(getApplicationContext())
                                        .inflate(R.layout.expense_payment_success_dialog, null, false);
                                builder.setView(dialogView);
                                Dialog expensePaymentDialog = builder.create();
                                expensePaymentDialog.setCancelable(false);
                                expensePaymentDialog.show();

                                TextView tv_expense_payment_success = (TextView) dialogView.findViewById(R.id.tv_expense_payment_success);
                                // After the last line was deleted, the server's own message is
                                // shown instead of the fixed success text.
                                if (expenseItems.size() < 1) {
                                    tv_expense_payment_success.setText(response.body().get("message").getAsString());
                                } else {
                                    tv_expense_payment_success.setText(R.string.epense_has_been_submitted_successfully);
                                }
                                ((TextView) dialogView.findViewById(R.id.tv_ok)).setOnClickListener(v -> closeAndFinish(expensePaymentDialog,v));

                            } else if (response.body().has("status") && !response.body().get("status").getAsBoolean()) {
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                }
                            }
                        }
                    } else {
                        CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
                    }
                }

                // Reached only from the success dialog's OK; returns RESULT_OK to the caller and
                // closes the screen.
                private void closeAndFinish(Dialog expensePaymentDialog, View v1) {
                    expensePaymentDialog.dismiss();
                    Intent resIntent = new Intent();
                    setResult(RESULT_OK, resIntent);
                    finish();
                }

                @Override
                public void onFailure(Call<JsonObject> call, Throwable t) {
                    CommonUtils.showToast(t.getMessage());
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception",e.getMessage());
        }
    }
}
