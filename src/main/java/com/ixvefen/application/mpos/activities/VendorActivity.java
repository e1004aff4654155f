/*
 * Shows a searchable list of vendors and opens an add or edit vendor fragment over it. onCreate
 * binds the views and builds the list adapter around the shared vendorList. It then wires search
 * and clicks, and finally fills vendorList from VendorRecords. A vendor row, the add button or a
 * MANAGE_CATALOGUE grant calls showItemFragment, which adds AddVendorFragment to
 * fragment_container and hides the toolbar. Back or hideItemFragment removes the fragment and
 * restores the toolbar. updateVendorList refills the same list and refreshes the adapter, and the
 * delete menu item is forwarded to the open fragment.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.database.VendorRecords;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.fragments.AddVendorFragment;
import com.ixvefen.application.mpos.interfaces.ItemClickListener;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.models.Vendor;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * This Activity is used to show Vendor List and add, update them
 */

public class VendorActivity extends BaseSessionActivity implements UserLoginDialog.onSuccessPermissions {
    /**
     * These fields are package-private because VendorActivity_ViewBinding, in the same package,
     * assigns them directly during ButterKnife.bind in onCreate.
     */
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    /**
     * This is created in setAdapter. filterVendors and updateVendorList dereference it, so both
     * need setAdapter to have run first.
     */
    private ItemListAdapter itemAdapter;
    /**
     * The same instance is handed to the adapter through updateValues and is refilled in place by
     * updateVendorList. It is never reassigned.
     */
    private List<Vendor> vendorList = new ArrayList<>();

    /**
     * This is set only by showProgress. hideProgress dismisses whichever dialog was created last.
     */
    ProgressDialog progressDialog;
    /**
     * This is the most recently created vendor fragment. It stays non-null after removal, which is
     * why every check also tests isAdded.
     */
    AddVendorFragment vendorFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_vendor);
        // Binding has to come before the setup calls, because they all read the bound views.
        ButterKnife.bind(this);
        setupToolbar();
        setAdapter();
        setupSearch();
        setupClickListeners();
        vendorList.addAll(VendorRecords.getVendorList(false));
    }

    /**
     * To setup the toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.vendors));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is non-null here because setNavigationIcon set it on the line above.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    public void setAdapter() {
        // Only onVendorClick acts here. Every other callback of the shared ItemClickListener is a
        // no-op on this screen.
        itemAdapter = new ItemListAdapter(this, this, getLayoutInflater(), null,
                new ItemClickListener() {
                    @Override
                    public void onProductClick(Product product) {

                    }

                    @Override
                    public void onBrandClick(Brand brand) {

                    }

                    @Override
                    public void onCategoryClick(Category category) {

                    }

                    @Override
                    public void onSubCategoryClick(SubCategory category) {

                    }

                    @Override
                    public void onModifierGroupClick(ModifierGroup group) {

                    }

                    @Override
                    public void onModifierClick(Modifier modifier) {

                    }

                    @Override
                    public void onDiscountClick(Discount discount) {

                    }

                    @Override
                    public void onMeasurementUnitClick(MeasurementUnit unit) {

                    }

                    @Override
                    public void onVendorClick(Vendor vendor) {
                        showItemFragment(vendor);
                    }
                });

        ((ListView) findViewById(R.id.vendot_list_view)).setAdapter(itemAdapter);
        // vendorList is the only non-null list passed. updateVendorList repeats exactly this call
        // after reloading the list.
        itemAdapter.updateValues(6, null, null, null, null, null, vendorList, null, null, null);
    }

    /**
     * <p>
     * Setup Search view
     */
    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {

            @Override
            public void afterTextChanged(Editable edt) {
                // call search function here
                String text = edt.toString();
                // This runs after every change, including the setText("") from the clear icon, so
                // clearing the box also resets the filter to an empty query.
                filterVendors(text);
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

    private void filterVendors(String text) {
        // The clear icon shows only while there is text. For example, "ab" shows it and "" hides
        // it.
        if (text.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }
        if (vendorList != null) {
            // The adapter's Filter does the matching. Android Filter publishes its results
            // asynchronously, so the list updates after this call returns.
            itemAdapter.getFilter().filter(text);
        }
    }

    /**
     * Set up the listeners
     */
    private void setupClickListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This opens the fragment with no selected vendor, the same call that a
                // MANAGE_CATALOGUE grant makes in successPermission.
                showItemFragment(null);
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etSearch.setText("");
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // No items are inflated here. Returning true only lets the menu be displayed.
        return true;
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // An Enter key-down is consumed, so it never reaches a focused view such as the search
        // box. Key-ups and all other keys go through the default dispatch.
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
    public boolean onOptionsItemSelected(MenuItem item) {
        int i = item.getItemId();
        if (i == R.id.action_delete) {
            // Delete is forwarded only while the vendor fragment is attached. Returning false lets
            // the framework keep offering the item to other handlers.
            if (vendorFragment != null && vendorFragment.isAdded()) {
                vendorFragment.showDeleteProductDialog();
            }
        }
        return false;
    }

    /**
     * show vendor screen
     */
    public void showItemFragment(Vendor vendor) {
        // The container starts hidden in the list state and is made visible before the fragment is
        // added into it.
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

        // A fresh fragment is built on each call, and the field now points at it for the isAdded
        // checks in back handling and delete.
        vendorFragment = new AddVendorFragment();
        vendorFragment.setSelectedVendor(vendor);
        new Bundle();
        // commitAllowingStateLoss commits even after state is saved. The transaction is not put on
        // the back stack, so closing is handled by onBackPressed calling hideItemFragment.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fragment_container, vendorFragment)
                .commitAllowingStateLoss();
        // The toolbar stays hidden while the fragment covers the list. hideItemFragment shows it
        // again.
        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Hide vendor fragment
     */
    public void hideItemFragment() {
        // When no fragment is attached, this does nothing, including leaving the container and
        // toolbar as they are.
        if (vendorFragment != null && vendorFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .remove(vendorFragment)
                    .commitAllowingStateLoss();
            // Running the removal now detaches the fragment before the container is hidden, so a
            // following isAdded check, such as the next back press, already sees it gone.
            fragmentManager.executePendingTransactions();
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            mToolbar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * To take action on back press
     */
    @Override
    public void onBackPressed() {

        // Back first closes an attached vendor fragment. Only when none is attached does it fall
        // through to the default behaviour and leave the activity.
        if (vendorFragment != null && vendorFragment.isAdded()) {
            hideItemFragment();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void successPermission(boolean isGiven, String permissionName) {
        // Only a granted permission whose name matches MANAGE_CATALOGUE, ignoring case, opens the
        // add form. Denials and other names are ignored.
        if (isGiven && permissionName.equalsIgnoreCase("MANAGE_CATALOGUE"))
            showItemFragment(null);
    }


    /**
     * <p>
     * update screen with new values
     */
    public void updateVendorList() {
        // Clearing and refilling keeps the same list instance that the adapter was given.
        this.vendorList.clear();
        vendorList.addAll(VendorRecords.getVendorList(false));
        itemAdapter.updateValues(6, null, null, null, null, null, vendorList, null, null, null);
        itemAdapter.notifyDataSetChanged();
    }

    @Override
    public void hideProgress() {
        if (progressDialog.isShowing()) progressDialog.dismiss();
    }

    @Override
    public void showProgress(String content, boolean loading) {
        // A new dialog is built on every call. The loading flag decides whether the user can
        // cancel it, with true meaning cancelable.
        progressDialog = new ProgressDialog(this);
        progressDialog.setCancelable(loading);
        progressDialog.setMessage(content);
        if (!progressDialog.isShowing()) progressDialog.show();
    }
}
