/*
 * Shows the stored measurement units in a searchable list and lays an add or edit fragment over it
 * in a container. onCreate binds the views first, then sets up the toolbar, fills the adapter from
 * MeasurementUnitDao, attaches a text watcher that filters that adapter, and wires the add button.
 * The add button, a successful MANAGE_CATALOGUE permission, or a click on an editable unit opens
 * MeasurementUnitFragment and keeps it in a field. Back presses, the toolbar arrow and
 * hideItemFragment use that field to decide whether to close the editor or the activity. The
 * header title and the add button's visibility change with the editor, so both must be restored
 * whenever it closes.
 */
package com.ixvefen.application.mpos.activities;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.database.MeasurementUnitDao;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.fragments.MeasurementUnitFragment;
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
import java.util.Collections;
import java.util.List;

/**
 * Of the ItemClickListener callbacks, only the measurement unit click does anything; the
 * permission callback opens a blank editor.
 */
public class MeasurementUnitActivity extends BaseSessionActivity implements UserLoginDialog.onSuccessPermissions,
        ItemClickListener {


    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    /**
     * Starts empty and is replaced by the DAO result in setAdapter.
     */
    private List<MeasurementUnit> measurementUnits = new ArrayList<>();
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.measurement_unit_list)
    ListView measurementUnitListview;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    private LayoutInflater layoutInflater;
    private ItemListAdapter itemListAdapter;

    /**
     * Holds the most recently opened editor; it is null until the first open and stays set after
     * the editor is removed, so callers check isAdded as well as null.
     */
    MeasurementUnitFragment measurementUnitFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_measurement_unit);
        ButterKnife.bind(this);
        // setupToolbar, setAdapter and setupSearch all use bound views, so they must run after bind.
        setupToolbar();
        setAdapter();
        setupSearch();
        setupClickListeners();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem menuSearch = menu.findItem(R.id.action_search);
        // Both the delete and search items start hidden here.
        menu.findItem(R.id.action_delete).setVisible(false);
        menuSearch.setVisible(false);
        return true;
    }


    /*
     *  Sets up the toolbar
     */
    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.measurement_unit));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // The icon set on the line above is tinted blue, so getNavigationIcon returns that
        // drawable rather than null.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });
    }


    /*
     * set adapter for the list
     */

    public void setAdapter() {
        layoutInflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
        // The DAO list is replaced wholesale, and the reverse below runs before the adapter sees
        // it, so rows show in the opposite order to the DAO result.
        measurementUnits = MeasurementUnitDao.getMeasurementUnits();
        Collections.reverse(measurementUnits);
        itemListAdapter = new ItemListAdapter(this, this, layoutInflater, null, this);
        measurementUnitListview.setAdapter(itemListAdapter);
        // The unit list goes in the fifth argument with every other list null, alongside the type
        // code 4.
        itemListAdapter.updateValues(4, null, null, null, measurementUnits, null, null, null, null, null);
    }


    /*
     * Sets the click listener of the add new button
     */
    private void setupClickListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showMeasurementUnitFragment(null);
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete){
            // The isAdded check skips an editor that has already been removed, as the field keeps
            // the last instance.
            if (measurementUnitFragment != null && measurementUnitFragment.isAdded())
                measurementUnitFragment.showDeleteProductDialog();
        }
        // Returning false marks the item as not consumed, even after the delete dialog is shown.
        return false;
    }

    /**
     * To show measurement unit fragment
     */
    public void showMeasurementUnitFragment(MeasurementUnit unit) {
        fragmentContainer.setVisibility(View.VISIBLE);
        // A fresh fragment is made on each call and added, not replaced, so a second call while
        // one is open would stack another on top.
        measurementUnitFragment = new MeasurementUnitFragment();
        Bundle bundle = new Bundle();
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The unit must be set before the add is committed; null means a new unit, which also
        // picks the add title below.
        measurementUnitFragment.setSelectedMeasurementUnit(unit);
        // commitAllowingStateLoss lets this run even after the activity's state is saved, where a
        // plain commit would throw.
        fragmentTransaction.add(R.id.fragment_container, measurementUnitFragment).commitAllowingStateLoss();
        if (unit == null)
            tvHeaderTitle.setText(R.string.add_unit);
        else
            tvHeaderTitle.setText(R.string.edit_unit);
        // The add button is hidden while an editor is open; hideItemFragment shows it again.
        ivAddNew.setVisibility(View.GONE);
    }

    // To hide fragment
    public void hideItemFragment() {
        if (measurementUnitFragment != null && measurementUnitFragment.isAdded()) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction().remove(measurementUnitFragment).commitAllowingStateLoss();
            // Runs the removal now, so isAdded is already false when this returns and the next
            // back press closes the activity instead of this editor.
            fragmentManager.executePendingTransactions();
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            tvHeaderTitle.setText(R.string.measurement_unit);
            ivAddNew.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onBackPressed() {
        if (measurementUnitFragment != null && measurementUnitFragment.isAdded()) {
            // Unsaved changes trigger the fragment's warning dialog instead of closing; the
            // activity closes only when no editor is attached.
            if (measurementUnitFragment.checkIsChangesMade()) {
                measurementUnitFragment.showWarningDialog();
            } else {
                hideItemFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void successPermission(boolean isSuccess, String activation) {
        if (isSuccess) {
            // Only the MANAGE_CATALOGUE activation opens a blank editor; failed checks and other
            // values are ignored.
            if (activation.equalsIgnoreCase("MANAGE_CATALOGUE")) {
                showMeasurementUnitFragment(null);
            }
        }
    }

    /*
     *  setup search view
     */
    private void setupSearch() {
        etSearch.setHint(R.string.search_by_unit_name);
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Every edit filters with the whole current text, so clearing the field filters
                // with an empty string.
                String text = editable.toString();
                itemListAdapter.getFilter().filter(text);
            }
        });
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent dispatchKeyEvent) {
        // Only the key-down enter event is consumed; every other key, and enter's key-up, goes to
        // normal dispatch.
        if (dispatchKeyEvent.getAction() == KeyEvent.ACTION_DOWN) {
            int unicode = dispatchKeyEvent.getUnicodeChar();
            int keyCode = dispatchKeyEvent.getKeyCode();
            // Swallow the enter key
            if (keyCode == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return super.dispatchKeyEvent(dispatchKeyEvent);
    }


    /*
     *  open item fragment on click of a item in list
     */
    @Override
    public void onMeasurementUnitClick(MeasurementUnit measurementUnit) {
        // Units flagged uneditable are ignored, so no editor opens for them.
        if (!measurementUnit.isUneditable()) {
            showMeasurementUnitFragment(measurementUnit);
        }
    }

    /*
    * Clicks on other item types are ignored
    * */
    @Override
    public void onDiscountClick(Discount discount) {
    }

    @Override
    public void onModifierClick(Modifier modifier) {
    }

    @Override
    public void onModifierGroupClick(ModifierGroup modifierGroup) {
    }

    @Override
    public void onProductClick(Product product) {
    }

    @Override
    public void onCategoryClick(Category category) {
    }

    @Override
    public void onSubCategoryClick(SubCategory subCategory) {
    }

    @Override
    public void onBrandClick(Brand brand) {
    }

    @Override
    public void onVendorClick(Vendor vendor) {
    }
}
