/*
 * Lists vendor invoices, filtered by a vendor spinner, a payment-status spinner and a text search,
 * and stacks add or edit and payment fragments in fragment_container. onCreate fills the spinners
 * from VendorRecords and string resources, then starts a SetupQueueBuster request with the invoice
 * URL. On success, its taskCompleted callback loads invoices from VendorRecords into the shared
 * list and builds the adapter; until then, filtering and search do nothing. Each spinner choice is
 * stored in vendorFilter or statusFilter, and both are reapplied through the adapter. Tapping an
 * invoice opens the payment fragment, and the edit icon then opens the invoice form. onBackPressed
 * reads the back stack depth to restore the title, add button, edit icon and container.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.VendorInvoiceAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.SetupQueueBuster;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddVendorInvoiceFragment;
import com.ixvefen.application.mpos.fragments.AddVendorInvoicePaymentFragment;
import com.ixvefen.application.mpos.models.Invoice2;
import com.ixvefen.application.mpos.models.Vendor;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * <p>
 * Activity to setup vendor invoice screen
 */

public class VendorInvoiceActivity extends BaseSessionActivity implements VendorInvoiceAdapter.InvoiceClickListener, SetupQueueBuster.OnTaskCompleted {
    /**
     * These fields are filled by ButterKnife.bind in onCreate.
     */
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_edit)
    ImageView ivEdit;
    @BindView(R.id.spinner_payment_status)
    Spinner spinnerPaymentStatus;
    @BindView(R.id.spinner_vendor)
    Spinner spinnerVendor;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    /**
     * This stays null until taskCompleted succeeds or updateVendorList runs. The spinner and
     * search listeners check for null, and notifyAdapter assumes it exists.
     */
    private VendorInvoiceAdapter invoiceAdapter;
    /**
     * The same list instance is passed to every new adapter. updateVendorList clears it before
     * refilling it.
     */
    private List<Invoice2> invoices = new ArrayList<>();
    ProgressDialog progressDialog;
    /**
     * This is the system inflater, taken in onCreate and passed to each VendorInvoiceAdapter.
     */
    private LayoutInflater inflater;
    /**
     * Both defaults are read through the QBApp instance when the activity object is constructed,
     * before onCreate. They equal the first entry of each spinner.
     */
    String vendorFilter = QBApp.getInstance().getString(R.string.all_vendor);
    String statusFilter = QBApp.getInstance().getString(R.string.all_invoice_status);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendorinvoice);
        ButterKnife.bind(this);
        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setupToolbar();
        setVendorSpinner();
        setPaymentStatusSpinner();
        // The invoices arrive through taskCompleted, which is the first place the adapter is
        // created.
        fetchVendorInvoice();
        // Listeners are attached after the spinner adapters are set. The null check on
        // invoiceAdapter inside them covers selections reported before the fetch completes.
        setupSpinnersAndButtons();
        setupSearch();

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setupSpinnersAndButtons() {
        spinnerVendor.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // The localized "all vendors" entry is swapped for the fixed string "All Vendor",
                // so the adapter gets the same value in every language. Any other choice passes
                // the vendor name as shown.
                vendorFilter = parent.getSelectedItem().toString();
                if (vendorFilter.equals(getString(R.string.all_vendor)))
                    vendorFilter="All Vendor";

                if (invoiceAdapter != null) {
                    // The vendor is passed as a display name. The status label is first converted
                    // by CommonUtils.getGlobalEnumValues.
                    invoiceAdapter.sortFilterWise(vendorFilter, CommonUtils.getGlobalEnumValues(
                            VendorInvoiceActivity.this, statusFilter));
                }
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }
        });

        spinnerPaymentStatus.setOnItemSelectedListener(new android.widget.AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(android.widget.AdapterView<?> parent, View view, int position, long id) {
                // statusFilter keeps the displayed label, and both spinner handlers convert it on
                // each call.
                statusFilter = parent.getSelectedItem().toString();
                if (invoiceAdapter != null)
                    invoiceAdapter.sortFilterWise(vendorFilter, CommonUtils.getGlobalEnumValues(
                            VendorInvoiceActivity.this, statusFilter));
            }

            @Override
            public void onNothingSelected(android.widget.AdapterView<?> parent) {

            }
        });

        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showVendorInvoiceFragment(null);
            }
        });

        ivEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The payment fragment is found by the tag that showInvoicePaymentFragment used.
                // If it is missing or detached, the tap does nothing.
                AddVendorInvoicePaymentFragment paymentFragment = (AddVendorInvoicePaymentFragment)
                        getSupportFragmentManager().findFragmentByTag("AddVendorInvoicePaymentFragment");
                if (paymentFragment != null && paymentFragment.isAdded()) {
                    showVendorInvoiceFragment(paymentFragment.getSelectedVendorInvoice());
                    // The edit icon is hidden while the invoice form is on top. onBackPressed
                    // shows it again when two back stack entries remain.
                    ivEdit.setVisibility(View.GONE);
                }
            }
        });
    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable edt) {
                // call search function here
                String text = edt.toString();
                // the adapter only exists once the invoices have been fetched
                if (invoiceAdapter != null)
                    invoiceAdapter.getFilter().filter(text);
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

        });
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.vendors_invoice));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        // The edit icon stays hidden on the list and appears only with a payment fragment.
        ivEdit.setVisibility(View.GONE);
    }

    public void showVendorInvoiceFragment(Invoice2 selectedVendorObject) {
        fragmentContainer.setVisibility(View.VISIBLE);
        AddVendorInvoiceFragment invoiceFragment = new AddVendorInvoiceFragment();
        Bundle bundle = new Bundle();
        // The invoice may be null, which is the add case. The title below picks the add or edit
        // text on the same null test.
        bundle.putParcelable("vendorInvoice", selectedVendorObject);
        invoiceFragment.setArguments(bundle);
        tvHeaderTitle.setText(selectedVendorObject == null ? R.string.add_vendor_invoice : R.string.edit_vendor_invoice);
        attachFragmentToActivity(invoiceFragment, "AddVendorInvoiceFragment");
    }

    /**
     * This adds the fragment under fragmentTag so it can be found later, as the edit icon does
     * with the payment fragment's tag. It also hides the add button.
     */
    public void attachFragmentToActivity(Fragment fragment, String fragmentTag) {
        fragmentContainer.setVisibility(View.VISIBLE);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        transaction.add(R.id.fragment_container, fragment, fragmentTag).commitAllowingStateLoss();
        ivAddNew.setVisibility(View.GONE);
        transaction.addToBackStack(null);
    }

    public void showInvoicePaymentFragment(Invoice2 selectedVendorObject) {
        AddVendorInvoicePaymentFragment paymentFragment = new AddVendorInvoicePaymentFragment();
        paymentFragment.setSelectedVendorInvoice(selectedVendorObject);
        ivAddNew.setVisibility(View.GONE);
        // The title becomes "#" plus the invoice number, for example "#105". A null invoice leaves
        // the title unchanged.
        if (selectedVendorObject != null)
            tvHeaderTitle.setText("#" + selectedVendorObject.getInvoiceNumber());
        attachFragmentToActivity(paymentFragment, "AddVendorInvoicePaymentFragment");
        // The edit icon appears with the payment view so the shown invoice can be opened in the
        // form.
        ivEdit.setVisibility(View.VISIBLE);
    }

    @Override
    public void onBackPressed() {
        // Counts are read before super.onBackPressed pops the stack. With two entries (payment,
        // then form), back returns to the payment view, so the edit icon is restored.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            ivEdit.setVisibility(View.VISIBLE);
        }
        // With one entry, back returns to the list, so the add button returns, the edit icon and
        // container hide, and the title resets.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            ivAddNew.setVisibility(View.VISIBLE);
            ivEdit.setVisibility(View.GONE);
            fragmentContainer.setVisibility(View.GONE);
            tvHeaderTitle.setText(getString(R.string.vendors_invoice));
        }
        super.onBackPressed();
    }

    /**
     * This refills the shared list from VendorRecords and installs a brand new adapter and layout
     * manager on the RecyclerView.
     */
    public void updateVendorList() {
        this.invoices.clear();
        invoices.addAll(VendorRecords.getVendorInvoiceList());
        invoiceAdapter = new VendorInvoiceAdapter(this, invoices, inflater, this);
        ((RecyclerView) findViewById(R.id.vendor_invoice_listview)).setAdapter(invoiceAdapter);
        ((RecyclerView) findViewById(R.id.vendor_invoice_listview)).setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void showProgress(String content, boolean loading) {
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(loading);
        progressDialog.setMessage(content);
        if (!progressDialog.isShowing()) progressDialog.show();
    }

    @Override
    public void onInvoiceClick(Invoice2 selectedVendorObject) {
        showInvoicePaymentFragment(selectedVendorObject);
    }

    @Override
    public void onInvoicePaymentClick(Invoice2 selectedVendorObject) {
        showInvoicePaymentFragment(selectedVendorObject);
    }

    /**
     * This needs invoiceAdapter to have been created by taskCompleted or updateVendorList.
     */
    public void notifyAdapter() {
        invoiceAdapter.notifyDataSetChanged();
    }

    public void fetchVendorInvoice() {
        // The request gets a one-element array holding the invoice URL map. This activity is both
        // the context and the OnTaskCompleted listener.
        new SetupQueueBuster(this, this).execute(new HashMap[]{ApiUrls.getVendorInvoiceUrl()});
    }

    @Override
    public void taskCompleted(boolean isSuccess, String msg) {
        // On success, invoices from VendorRecords are appended and a new adapter is installed. On
        // failure, a toast shows msg, or a generic fetch error when msg is empty.
        if (isSuccess) {
            invoices.addAll(VendorRecords.getVendorInvoiceList());
            invoiceAdapter = new VendorInvoiceAdapter(this,invoices, inflater, this);
            ((RecyclerView)findViewById(R.id.vendor_invoice_listview)).setAdapter(invoiceAdapter);
            ((RecyclerView)findViewById(R.id.vendor_invoice_listview)).setLayoutManager(new LinearLayoutManager(this));
        }else{
            CommonUtils.showToast(this, StringUtils.isEmpty(msg) ? getString(R.string.error_in_fetching_data):msg);
        }
    }

    public void setVendorSpinner() {
        // The first entry is the "all vendors" label, followed by each vendor name in the order
        // VendorRecords returns them.
        List<Vendor> vendorList = VendorRecords.getVendorList (false);
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.all_vendor));
        for (Vendor vendor : vendorList) {
            strings.add(vendor.getVendorName());
        }
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_black, strings);
        spinnerVendor.setAdapter(dataAdapter);


    }

    public void setPaymentStatusSpinner() {
        // The first entry matches statusFilter's default, so the initial selection agrees with the
        // stored filter.
        List<String> strings = new ArrayList<>();
        strings.add(getString(R.string.all_invoice_status));
        strings.add(getString(R.string.paid));
        strings.add(getString(R.string.partially_paid));
        strings.add(getString(R.string.unpaid));
        ArrayAdapter<String> dataAdapter = new ArrayAdapter<>(this,
                R.layout.spinner_item_black, strings);
        spinnerPaymentStatus.setAdapter(dataAdapter);


    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning false leaves every menu item to other handlers.
        return false;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An Enter key-down is consumed before it reaches any view, such as the search box. All
        // other keys and key-ups go through the default dispatch.
        if ((event.getAction() == KeyEvent.ACTION_DOWN)) {

            event.getUnicodeChar();
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here. Returning true only lets the menu be displayed.
        return true;
    }

}
