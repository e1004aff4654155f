/*
 * Runs the screen for creating or editing a discount. A Discount passed in the arguments puts the
 * form in edit mode: its fields fill the views and a background task loads the products mapped to
 * it. Without one, the form starts empty with today's start date. DiscountActivity handles product
 * assignment and returns the chosen lists through updateAssignProduct. Saving validates the form,
 * copies it into the Discount, writes it through DiscountDao, queues a JSON copy in SyncQueueStore
 * and returns to the previous screen. Deleting removes the discount locally and queues a delete
 * entry.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.adapter.TaxProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.SyncAdapter;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.SyncQueueStore;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.DiscountProductScope;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.SyncEntity;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.google.android.material.textfield.TextInputLayout;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Receives three callbacks: product removal from TaxProductAdapter, the delete confirmation from
 * GlobalDialog (buttonType 1), and WarningDialog actions, where actionId 3 closes the screen.
 */
public class AddDiscountFragment extends Fragment implements TaxProductAdapter.OnRemoveProductClick, GlobalDialog.ItemSelectedListener, WarningDialog.OnActionButtonClick {
    /**
     * Set only by the type radio group listener. It decides the string returned by
     * getSelectedDiscountType and whether discountValueWatcher caps the value at 100.
     */
    boolean isPercentage = true;
    @BindView(R.id.tv_applied_heading)
    TextView tvAppliedDiscount;
    /**
     * Captured in onCreateView and checked with instanceof DiscountActivity before any host call,
     * so the host callbacks do nothing in another activity.
     */
    private Activity activity;
    /**
     * Null means create mode. saveDiscount builds a new Discount when it is null; otherwise the
     * loaded object is overwritten and saved as an update.
     */
    private Discount discount;
    private LayoutInflater inflater;
    /**
     * Filled on the background thread by LoadDiscountProductsTask and copied into assignedProducts
     * only in onPostExecute.
     */
    private List<Product> existingProducts = new ArrayList<>();
    /**
     * The adapter keeps this same list instance (see setSelectedProduct), so the list is cleared
     * and refilled rather than reassigned.
     */
    List<Product> assignedProducts = new ArrayList<>();
    /**
     * Passed to the assign-items screen together with newlyAddedProducts, replaced in
     * updateAssignProduct and edited by onRemoverProduct.
     */
    List<Product> excludedProducts = new ArrayList<>();
    List<Product> newlyAddedProducts = new ArrayList<>();
    @BindView(R.id.circularProgressbar)
    RelativeLayout circularProgressBar;
    @BindView(R.id.start_date)
    TextView tvStartDate;
    @BindView(R.id.end_date)
    TextView tvEndDate;
    @BindView(R.id.tv_discount_type)
    TextView tvDiscountType;
    @BindView(R.id.et_discount)
    EditText etDiscountName;
    @BindView(R.id.et_discount_value)
    EditText etDiscountValue;
    @BindView(R.id.rg_discount_type)
    RadioGroup rgDiscountType;
    @BindView(R.id.rb_percentage)
    RadioButton radioButtonPercentage;
    @BindView(R.id.rb_value)
    RadioButton radioButtonValue;
    @BindView(R.id.sw_on_mrp)
    Switch swDiscountMrp;
    @BindView(R.id.rl_discount_mrp)
    RelativeLayout rlDiscountMrp;
    @BindView(R.id.tv_item_count)
    TextView tvItemCount;
    @BindView(R.id.discount_item_listview)
    RecyclerView discountProductListview;
    @BindView(R.id.discount_save)
    TextView discountSave;
    @BindView(R.id.tv_assign_new_items)
    TextView tvAssignNewItems;
    @BindView(R.id.layout_available_items)
    LinearLayout layoutAvailableItems;
    @BindView(R.id.iv_edit_products)
    ImageView ivEditAssignProducts;
    @BindView(R.id.rb_product)
    RadioButton radioButtonProducts;
    @BindView(R.id.rb_order)
    RadioButton radioButtonOrders;
    @BindView(R.id.rg_discount_level)
    RadioGroup radioGroupDiscountLevel;
    @BindView(R.id.input_discount_name)
    TextInputLayout inputLayoutName;
    @BindView(R.id.input_discount_value)
    TextInputLayout inputValue;
    /**
     * Kept in fields because each done listener has to dismiss its own dialog through this
     * reference.
     */
    DatePickerDialog startDatePicker;
    DatePickerDialog endDatePicker;
    TaxProductAdapter adapter;
    private Unbinder unbinder;
    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_add_edit_discount, container, false);
        activity = getActivity();
        this.inflater = inflater;
        // Binding happens here, so every @BindView field is usable by the time onActivityCreated
        // runs.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Starts the product load first; its onPreExecute changes views, which are already bound.
        loadDiscountFromArguments();
        // Listeners go on before the views are filled, so checking a radio button in
        // bindDiscountToViews triggers the type listener and sets isPercentage and the type label.
        setClickListeners();
        bindDiscountToViews();
        // The adapter exists before onPostExecute can run, because that callback is posted to the
        // main thread and runs only after this method returns.
        setSelectedProduct();
        applyTypefaces();
        // The watchers are added after the saved values are written, so loading an existing
        // discount is not re-validated or capped.
        etDiscountValue.addTextChangedListener(discountValueWatcher);
        etDiscountName.addTextChangedListener(new FieldErrorWatcher(etDiscountName));
        etDiscountValue.addTextChangedListener(new FieldErrorWatcher(etDiscountValue));
    }

    private void loadDiscountFromArguments() {
        if (getArguments() != null) {
            // If the entry under the discount key is missing, discount stays null and the screen
            // opens in create mode.
            this.discount = (Discount) getArguments().getSerializable(getString(R.string.discount));
            if (this.discount != null) {
                // Uses the thread pool executor, so the load does not wait behind other AsyncTasks
                // on the default serial executor.
                new LoadDiscountProductsTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

            }
        }

    }

    private void bindDiscountToViews() {
        if(discount!=null){
            // Stored dates are turned into the label form here; populateDiscount converts them
            // back with changeToOriginalFormat.
            this.tvStartDate.setText(CommonUtils.changeDateFormat(discount.getStartDateLocal()));
            this.tvEndDate.setText(CommonUtils.changeDateFormat(discount.getEndDateLocal()));
            this.etDiscountName.setText(discount.getDiscountName());
            // Concatenating a double gives text such as "10.0" for a value of 10.
            this.etDiscountValue.setText("" + discount.getDiscountValue());
            // Checks one type button. Because the listener is already set, this also resets the
            // value text and then restores it from discount.
            updateDiscountTypeBackground();
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewItems.setVisibility(View.GONE);
            // A checked switch means untaxed, so it shows !isTaxed. populateDiscount writes back
            // the inverse.
            this.swDiscountMrp.setChecked(!discount.isTaxed());
            // The level is compared to PRODUCT ignoring case; any other level, including ORDER,
            // checks the Orders button instead.
            this.radioButtonProducts.setChecked(discount.getDiscountLevel().equalsIgnoreCase("PRODUCT"));
            this.radioButtonOrders.setChecked(!discount.getDiscountLevel().equalsIgnoreCase("PRODUCT"));
        }
            else {
            // In create mode no task runs, so the progress bar is hidden here. The end date label
            // stays empty until a date is picked.
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewItems.setVisibility(View.VISIBLE);
            circularProgressBar.setVisibility(View.GONE);
            tvStartDate.setText(CommonUtils.changeDateFormat(CommonUtils.getCurrentDate()));
        }
    }

    public void setSelectedProduct() {
        // The adapter holds assignedProducts by reference; later addAll or clear calls followed by
        // notifyDataSetChanged refresh the list.
        adapter = new TaxProductAdapter(activity, (ArrayList<Product>) assignedProducts, inflater, this);
        discountProductListview.setAdapter(adapter);
        discountProductListview.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setClickListeners() {
        tvStartDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Converts the label text into the picker's format so the dialog opens on the date
                // already shown.
                String previousDate = CommonUtils.getFormattedDate(tvStartDate.getText().toString());

                startDatePicker = new DatePickerDialog(activity, previousDate, new DatePickerDialog.OnDoneClickedListener() {
                    @Override
                    public void onDoneClicked(int year, int month, int day) {
                        startDatePicker.dismiss();
                        String localStartDate = CommonUtils.getNewReadableDate(year, month, day);
                        String localEndDate = tvEndDate.getText().toString();
                        // While no end date is set, any start date is accepted. Once one is set,
                        // the new start must fall on or before it.
                        if (!StringUtils.isEmpty(localEndDate)) {
                            if (isValidDateRange(localStartDate, localEndDate, false)) {
                                tvStartDate.setText(CommonUtils.getNewReadableDate(year, month, day));
                            } else {
                                AlertDialogWindow.showDialog(getContext(), getString(R.string.invalid_start_date), getString(R.string.invalid_start_date_err_msg), R.drawable.ic_info);
                            }

                        } else {
                            tvStartDate.setText(CommonUtils.getNewReadableDate(year, month, day));
                        }
                    }
                });

                startDatePicker.show();
                // The minimum is set to one second before now, so past days cannot be picked while
                // today stays selectable.
                startDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);

            }
        });

        tvEndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String previousDate = CommonUtils.getFormattedDate(tvEndDate.getText().toString());
                // An empty end label falls back to today as the picker's initial date.
                if (previousDate.length() == 0) {
                    previousDate = CommonUtils.getCurrentDate();
                }

                endDatePicker = new DatePickerDialog(activity, previousDate, new DatePickerDialog.OnDoneClickedListener() {
                    @Override
                    public void onDoneClicked(int year, int month, int day) {
                        endDatePicker.dismiss();
                        String localStartDate = tvStartDate.getText().toString();
                        String localEndDate = CommonUtils.getNewReadableDate(year, month, day);
                        // Passing true treats the picked date as the end date: it must fall on or
                        // after the start label. A matching day passes.
                        if (isValidDateRange(localStartDate, localEndDate, true)) {
                            tvEndDate.setText(CommonUtils.getNewReadableDate(year, month, day));
                        } else {
                            AlertDialogWindow.showDialog(getContext(), getString(R.string.invalid_end_date), getString(R.string.invalid_end_date_err_msg), R.drawable.ic_info);
                        }
                    }
                });
                endDatePicker.show();
                endDatePicker.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
        });

        discountSave.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                saveDiscount();
            }
        });

        ivEditAssignProducts.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes the host is DiscountActivity. The edited lists come back through
                // updateAssignProduct.
                DiscountActivity discountActivity = (DiscountActivity) getActivity();
                discountActivity.showAssignItemFragment(assignedProducts, excludedProducts, newlyAddedProducts);
            }
        });

        tvAssignNewItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DiscountActivity discountActivity = (DiscountActivity) getActivity();
                discountActivity.showAssignItemFragment(assignedProducts, excludedProducts, newlyAddedProducts);
            }
        });


        // Changing the type clears the value. isPercentage then decides whether the 100 cap
        // applies to the next input.
        rgDiscountType.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId) {
                    case R.id.rb_percentage:
                        tvDiscountType.setText(getString(R.string.value_with_percent));
                        etDiscountValue.setText("");
                        isPercentage = true;
                        break;

                    case R.id.rb_value:
                        tvDiscountType.setText(getString(R.string.value));
                        etDiscountValue.setText("");
                        isPercentage = false;
                        break;


                }

                // In edit mode the saved value is written back right after the clear, so clearing
                // only has an effect on a new discount.
                if (discount != null) {
                    etDiscountValue.setText("" + discount.getDiscountValue());
                }
            }
        });
    }

    /**
     * Both branches accept start on or before end, so the same day passes; isLaterDate only picks
     * which side is the newly chosen date. Dates are read in the labels' form (CommonUtils.DISPLAY_DATE_FORMAT).
     */
    private boolean isValidDateRange(String date1, String date2, boolean isLaterDate) {
        // A new formatter is built on each call with a fixed English locale, so parsing does not
        // depend on the device locale.
        SimpleDateFormat sdf = new SimpleDateFormat(CommonUtils.DISPLAY_DATE_FORMAT, Locale.ENGLISH);
        Date sDate = null;
        Date eDate = null;
        try {
            sDate = sdf.parse(date1);
            eDate = sdf.parse(date2);
        } catch(ParseException pe){
            ErrorHelper.LogD("Exception", pe.getMessage());
        }
        if (isLaterDate) {
            // Example: start 10 Jan and end 10 Jan give equal dates, so the check passes. An end
            // of 9 Jan fails.
            return ((eDate.after(sDate) || eDate.equals(sDate)));
        }
        return (sDate.before(eDate) || sDate.equals(eDate));
    }

    private void saveDiscount() {
        // The || short-circuits, so the value is only checked once the name passes. At most one
        // field shows an error and takes focus.
        if (!validateName() || !validateValue()) {
            return;
        }
        // Only the end date is checked here, because the start label is always filled, either with
        // today or with the saved start date.
        if(StringUtils.isEmpty(tvEndDate.getText().toString())){
            CommonUtils.showToast(getString(R.string.end_date_error));
        }
        else {
            if (this.discount == null) {
                this.discount = new Discount();
                // Locally created discounts get decreasing temporary IDs until synced
                int tempId = AppPreferences.getLastDiscountID(getActivity());
                // Example: if the last stored ID is -3, this discount gets -4, and -4 is stored
                // for the next new discount.
                tempId--;
                AppPreferences.saveLastDiscountID(this.activity, tempId);
                discount.setDiscountId(tempId);
                // The operation string picks the DAO calls and the sync-queue key prefix in
                // persistDiscount.
                populateDiscount("insert");
                QBApp.getInstance().sendFirebaseEvent("AddDiscount", "discount_added", "Discount is added");
            } else {
                QBApp.getInstance().sendFirebaseEvent("AddDiscount", "discount_updated", "Discount is updated");
                populateDiscount("update");
            }
        }

    }

    private void populateDiscount(String operation) {
        // Reads the same views through findViewById and turns the display dates back into the
        // stored format.
        this.discount.setStartDateLocal(CommonUtils.changeToOriginalFormat(((TextView) rootView.findViewById(R.id.start_date)).getText().toString()));
        this.discount.setEndDateLocal( CommonUtils.changeToOriginalFormat(((TextView) rootView.findViewById(R.id.end_date)).getText().toString()));
        this.discount.setDiscountName(((EditText) rootView.findViewById(R.id.et_discount)).getText().toString());
        this.discount.setDiscountValue(StringUtils.parseDouble(((EditText) rootView.findViewById(R.id.et_discount_value)).getText().toString()));
        this.discount.setDiscountType(getSelectedDiscountType());
        // Only PRODUCT or ORDER are written, matching the comparison in bindDiscountToViews.
        this.discount.setDiscountLevel(radioButtonProducts.isChecked() ? "PRODUCT" : "ORDER");
        this.discount.setTaxed(!this.swDiscountMrp.isChecked());
        Store store = StoreDbUtils.getStoreInfo();
        // The stores list holds just the current store. Without store info, the existing stores
        // value is left unchanged.
        if (store != null) {
            List<Integer> storeList = new ArrayList<>();
            storeList.add(store.getStoreID());
            this.discount.setStores(storeList);
        }

        // Assigned product IDs are joined with commas; IDs 5, 9 and 12 become "5,9,12".
        List<Integer> productList = new ArrayList<>();
        for(Product product : assignedProducts){
            productList.add(product.getProductID());
        }
        this.discount.setDiscountProductList(CommonUtils.joinList(productList, ","));
        this.discount.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        this.discount.setDeviceID(DatabaseHelper.getsInstance(getActivity()).getDeviceID());
        // The creation time is reset to now on both insert and update.
        this.discount.setCreatingTimeLocal(CommonUtils.getCurrentDateTime());
        if (store != null) {
            this.discount.setTimezone(store.getTimezone());
        }
        this.discount.setOldStoreList("");

        persistDiscount(operation);
    }

    private void persistDiscount(String operation) {

        // The JSON is taken from the fully filled discount before any database write. The sync
        // queue stores this snapshot.
        String requestData = GsonFactory.getGson().toJson(discount);
        if (operation.equalsIgnoreCase("insert")) {
            DiscountDao.addDiscount(discount);
            DiscountDao.insertDiscountProductMap(discount);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.discount_save_msg), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            // A new discount is queued under "tempDis" plus its negative ID, for example
            // "tempDis-4". Updates use "Dis" plus the ID, for example "Dis27".
            SyncQueueStore.storeDiscounts("tempDis" + discount.getDiscountId(), "insert", requestData);
        } else {
            DiscountDao.updateDiscount(discount);
            DiscountDao.updateDiscountProductMap(discount);
            com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.discount_updated), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));
            SyncQueueStore.storeDiscounts("Dis" + discount.getDiscountId(), "update", requestData);
        }
        // Starts the SyncAdapter service as a foreground service once the entry is queued.
        CommonUtils.startServiceForeground(this.activity, new Intent(QBApp.getInstance(), SyncAdapter.class));
        QBApp.getInstance().setChanges(true);
        // Refreshes the host's discount list before finishTask leaves this screen.
        if (this.activity != null && (this.activity instanceof DiscountActivity)) {
            ((DiscountActivity) getActivity()).updateAfterDiscount();
        }
        finishTask();
    }

    @Override
    public void onActionSelected(int actionId, boolean isSelected) {
        // Only action 3 with a positive selection closes the screen; every other action is
        // ignored.
        if (actionId == 3 && isSelected) {
            finishTask();
        }
    }

    public String getSelectedDiscountType() {
        // Returns the uppercase stored values. updateDiscountTypeBackground compares them to
        // "Percentage" ignoring case.
        return isPercentage ? "PERCENTAGE" : "ABSOLUTE";
    }

    /**
     * Copies the host's lists into this fragment's own instances, so the adapter's reference to
     * assignedProducts stays valid.
     */
    public void updateAssignProduct(List<Product> assignedProducts,
                                    List<Product> excludedProducts,
                                    List<Product> newlyAddedProducts) {
        this.excludedProducts.clear();
        this.excludedProducts.addAll(excludedProducts);
        this.newlyAddedProducts.clear();
        this.newlyAddedProducts.addAll(newlyAddedProducts);

        this.assignedProducts.clear();
        this.assignedProducts.addAll(assignedProducts);
        adapter.notifyDataSetChanged();
        // With three assigned products, the label reads "3 " followed by the product string.
        tvItemCount.setText(this.assignedProducts.size() + " " + getString(R.string.product));

        // An empty assignment shows the assign prompt again in place of the list.
        if (this.assignedProducts.size() > 0) {
            layoutAvailableItems.setVisibility(View.VISIBLE);
            tvAssignNewItems.setVisibility(View.GONE);
        } else {
            layoutAvailableItems.setVisibility(View.GONE);
            tvAssignNewItems.setVisibility(View.VISIBLE);
        }
    }

    public void updateDiscountTypeBackground() {
        if (discount != null) {
            // Any type other than Percentage, ignoring case, checks the value button.
            radioButtonPercentage.setChecked(discount.getDiscountType().equalsIgnoreCase("Percentage"));
            radioButtonValue.setChecked(!discount.getDiscountType().equalsIgnoreCase("Percentage"));

        }
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem menuItem = menu.findItem(R.id.action_search);
        MenuItem menuItemDelete = menu.findItem(R.id.action_delete);
        // Search is always hidden in DiscountActivity. Delete is shown only in edit mode, when a
        // discount exists.
        if (this.activity != null && (this.activity instanceof DiscountActivity)) {
            menuItem.setVisible(false);
            if (discount != null)
                menuItemDelete.setVisible(true);
        }
    }

    public void showDeleteProductDialog() {
        GlobalDialog globalDialog = new GlobalDialog();
        // Type 1 here matches the buttonType check in onActionSelected(boolean, int), which runs
        // deleteItem.
        globalDialog.openDialog(this.activity, getString(R.string.delete_discount_msg), 1, this);

    }

    @Override
    public void onActionSelected(boolean isSelected, int buttonType) {
        if (isSelected && (buttonType == 1)) {
            deleteItem();
        }
    }

    public void deleteItem() {

        // Before deleting, the product list is set to the result of joining an empty list, and the
        // user ID is refreshed.
        List<Integer> productList = new ArrayList<>();
        this.discount.setDiscountProductList(CommonUtils.joinList(productList, ","));
        this.discount.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());
        DiscountDao.deleteDiscount(discount.getDiscountId());

        // The queued delete entry carries the store, the entity type DISCOUNT, the discount ID and
        // the user, serialized to JSON.
        SyncEntity syncEntity = new SyncEntity();
        Store store = StoreDbUtils.getStoreInfo();
        if (store != null) {
            syncEntity.setStoreID(store.getStoreID());
        }
        syncEntity.setEntityType("DISCOUNT");
        syncEntity.setEntityID(discount.getDiscountId());
        syncEntity.setUserID(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserID());

        String requestData = GsonFactory.getGson().toJson(syncEntity);
        // Uses the same "Dis" plus ID key as updates, with "discountMaster" and delete as the
        // other arguments.
        SyncQueueStore.removeEntity("Dis" + discount.getDiscountId(), "discountMaster", "delete", requestData);
        QBApp.getInstance().setChanges(true);
        com.h.a.a.a.a_2.make(getActivity(), getActivity().getString(R.string.discount_deleted), getActivity().getResources().getColor(R.color.colorPrimary), getActivity().getResources().getColor(R.color.colorPrimary));

        if (this.activity != null && (this.activity instanceof DiscountActivity)) {
            ((DiscountActivity) getActivity()).updateAfterDiscount();
        }
        finishTask();
    }

    @Override
    public void onRemoverProduct(Product product) {
        // A product that was in excludedProducts leaves that list; any other product is recorded
        // in newlyAddedProducts. assignedProducts is not changed here.
        if(excludedProducts.contains(product)){
            excludedProducts.remove(product);
        }
        else {
            newlyAddedProducts.add(product);
        }

    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife view bindings created in onCreateView.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    // Caps percentage discounts at 100
    TextWatcher discountValueWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Example: typing 150 in percentage mode sets the text to 100. The watcher runs again
            // on 100, which is not over the cap, so it stops. Empty or unparseable text counts as
            // 0 and is left alone, and absolute values are never capped.
            if (isPercentage) {
                double inputValue = 0;
                try{
                    inputValue = Double.parseDouble(s.toString());
                }
                catch (NumberFormatException nfe){
                    ErrorHelper.LogD("Exception", nfe.getMessage());
                }
                if (inputValue > 100)
                    ((EditText) rootView.findViewById(R.id.et_discount_value)).setText("100");
            }
        }
    };


    /**
     * Leaves the screen through the host's onBackPressed; in any other host it does nothing.
     */
    public void finishTask() {
        if (this.activity != null && (this.activity instanceof DiscountActivity)) {
            ((DiscountActivity) getActivity()).onBackPressed();
        }
    }

    private void applyTypefaces() {
        // The font is loaded from assets on each call to this method.
        Typeface typefaceSemiBold = Typeface.createFromAsset(getResources().getAssets(), CommonUtils.SemiBold);

        radioButtonPercentage.setTypeface(typefaceSemiBold);
        radioButtonValue.setTypeface(typefaceSemiBold);
        radioButtonProducts.setTypeface(typefaceSemiBold);
        radioButtonOrders.setTypeface(typefaceSemiBold);
        swDiscountMrp.setTypeface(typefaceSemiBold);
    }

    private boolean validateName() {
        // The name is trimmed, so a name of only spaces fails and shows the error.
        if (etDiscountName.getText().toString().trim().isEmpty()) {
            inputLayoutName.setError(getString(R.string.enter_discount_name));
            focusAndShowKeyboard(etDiscountName);
            return false;
        } else {
            // Turning off error display also removes the space the error message took up.
            inputLayoutName.setErrorEnabled(false);
        }

        return true;
    }

    private boolean validateValue() {
        // Only emptiness is checked here; numeric parsing happens later in populateDiscount.
        if (etDiscountValue.getText().toString().trim().isEmpty()) {
            inputValue.setError(getString(R.string.err_discount_value));
            focusAndShowKeyboard(etDiscountValue);
            return false;
        } else {
            inputValue.setErrorEnabled(false);
        }

        return true;
    }

    private void focusAndShowKeyboard(View view){
        // The keyboard is forced to show only if the field actually took focus.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE
            );
        }
    }
    /**
     * Loads the products already assigned to the discount being edited, then fills the list on the
     * main thread.
     */
    private class LoadDiscountProductsTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // The isAdded checks skip view updates if the fragment is no longer attached when a
            // callback runs.
            if (isAdded()) {

                tvAssignNewItems.setVisibility(View.GONE);
                circularProgressBar.setVisibility(View.VISIBLE);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            if (discount != null) {
                // Looks up the product map by discount ID; only the first entry's ID list is used.
                List<DiscountProductScope> discountProductScopeList = DiscountDao.getDiscountProductMapListForID(discount.getDiscountId());
                // Loads every product and keeps those whose IDs appear in the map, so the result
                // follows the order of this list.
                List<Product> productList = DatabaseHelper.getsInstance(getActivity()).getProductInfoList("All Items", -1);
                if (discountProductScopeList != null && discountProductScopeList.size() > 0) {
                    List<Integer> productIdList = discountProductScopeList.get(0).getDiscountProductList();

                    for (Product product : productList) {
                        if (productIdList.contains(product.getProductID())) {
                            existingProducts.add(product);
                        }
                    }
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            // Fills the list the adapter holds on the main thread; the count shown afterwards
            // comes from existingProducts.
            assignedProducts.addAll(existingProducts);
            if (isAdded()) {
                tvItemCount.setText(existingProducts.size() + " " + getString(R.string.product));
                circularProgressBar.setVisibility(View.GONE);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Clears a field's error while the field is empty and re-runs that field's validation once it
     * has text. A new error therefore only appears on save, and later typing removes it.
     */
    private class FieldErrorWatcher implements TextWatcher {

        private View targetView;

        private FieldErrorWatcher(View targetView) {
            this.targetView = targetView;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // An empty field has its error cleared rather than shown, so deleting the text does
            // not bring the error back.
            if (s.toString().length() == 0) {
                switch (targetView.getId()) {
                    case R.id.et_discount:
                        inputLayoutName.setError(null);
                        break;


                    case R.id.et_discount_value:
                        inputValue.setError(null);
                        break;
                }
            } else {
                switch (targetView.getId()) {
                    case R.id.et_discount:
                        validateName();
                        break;
                    case R.id.et_discount_value:
                        validateValue();
                        break;

                }
            }
        }
    }
}
