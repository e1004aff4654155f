/*
 * Lists every discount from DiscountDao in a searchable ListView and opens an add/edit form or a
 * product-assignment screen as fragments stacked over the list in one container. Tapping the add
 * button, tapping a discount row or being granted MANAGE_DISCOUNTS leads to showItemFragment. The
 * form can push the assignment screen through showAssignItemFragment and gets the chosen products
 * back through updateSelectedProductList. The toolbar title, the add button and the container's
 * visibility follow the back stack depth in onBackPressed. Once updateAfterDiscount has run,
 * leaving the activity returns a result asking the caller to refresh its discount count.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.core.graphics.drawable.DrawableCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.fragments.AddDiscountFragment;
import com.ixvefen.application.mpos.fragments.AssignProductsFragment;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DiscountActivity extends BaseSessionActivity implements UserLoginDialog.onSuccessPermissions,
        ItemClickListener {

    @BindView(R.id.et_item_search)
    EditText etSearch;

    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;

    @BindView(R.id.tv_add_new)
    TextView ivAddNew;

    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;


    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;

    /**
     * Rebuilt from scratch by loadDiscounts and updateAfterDiscount; its filter is what the search
     * field drives.
     */
    ItemListAdapter itemAdapter;

    LayoutInflater inflater;

    /**
     * Replaced by a new list from DiscountDao on each reload rather than edited in place.
     */
    List<Discount> discounts = new ArrayList<>();

    /**
     * Set by updateAfterDiscount and read by onBackPressed only when the back stack is empty, so a
     * RESULT_OK refresh extra is sent only if a reload happened during this visit.
     */
    boolean discountsChanged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_discount);

        ButterKnife.bind(this);

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
        setupToolbar();
        loadDiscounts();
        setupSearchField();
        setupButtons();

        // Keeps the soft keyboard closed when the screen opens, even though the layout starts with
        // a search EditText.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.discounts));

        // custom back button
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        Drawable drawable = mToolbar.getNavigationIcon();

        drawable.setTint(
                ContextCompat.getColor(getApplicationContext(), R.color.blue)
        );
        // Toolbar back goes through onBackPressed, so it unwinds fragments the same way as the
        // hardware back key.
        mToolbar.setNavigationOnClickListener(v -> onBackPressed());
    }


    private void loadDiscounts() {

        discounts = DiscountDao.getAllDiscountList();
        itemAdapter = new ItemListAdapter(this, this, inflater, null, this);
        // The discounts go in the fourth list slot of updateValues with every other list null, so
        // only discount rows are built.
        itemAdapter.updateValues(3, null, null, discounts,
                null, null, null, null, null, null);
        ListView lvItems = findViewById(R.id.discount_listview);
        lvItems.setAdapter(itemAdapter);
    }


    private void setupButtons() {
        ivSearchCross.setOnClickListener(view -> {
            etSearch.setText("");
        });

        ivAddNew.setOnClickListener(view1 -> {
            QBApp.getInstance().sendFirebaseEvent("DiscountActivity","add_discount_click","Add discount is clicked");
            // A null discount opens the form in add mode.
            showItemFragment(null);
        });

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);

        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);

        // Both items start hidden; the delete icon is still tinted blue so it matches the toolbar
        // if it is shown.
        deleteItem.setVisible(false);

        searchItem.setVisible(false);

        Drawable drawableDelete = DrawableCompat.wrap(menu.findItem(R.id.action_delete).getIcon());
        DrawableCompat.setTint(drawableDelete, ContextCompat.getColor(this, R.color.blue));
        menu.findItem(R.id.action_delete).setIcon(drawableDelete);
        return true;
    }

    /**
     * The discount is stored under the R.string.discount key and the fragment is tagged with the
     * same string, which is how onOptionsItemSelected and updateSelectedProductList find it again.
     * Null means add, which here only changes the title.
     */
    public void showItemFragment(Discount discount) {

        AddDiscountFragment fragment = new AddDiscountFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable(getString(R.string.discount), discount);
        addFragment(getString(R.string.discount), bundle, fragment);

        tvHeaderTitle.setText(discount == null ?
                getString(R.string.add_discount) : getString(R.string.edit_discount));

        ivAddNew.setVisibility(View.GONE);
    }


    /**
     * Pushes the product picker above the discount form, passing three lists in a Bundle; each
     * cast to Serializable throws ClassCastException at runtime if the list class is not
     * Serializable. The toolbar stays hidden until onBackPressed (count above one) or
     * updateSelectedProductList shows it again.
     */
    public void showAssignItemFragment(List<Product> itemAssigned, List<Product> productNewList, List<Product> removedProductList) {

        AssignProductsFragment fragment = new AssignProductsFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("ASSIGN_PRODUCTS", (Serializable) itemAssigned);
        bundle.putSerializable("NEW_ASSIGN_PRODUCTS", (Serializable) productNewList);
        bundle.putSerializable("REMOVED_PRODUCTS", (Serializable) removedProductList);


        addFragment("ASSIGN_PRODUCTS", bundle, fragment);

        mToolbar.setVisibility(View.GONE);
    }

    /**
     * Uses add rather than replace, so the list and any earlier fragment stay underneath and back
     * pops one layer at a time. commitAllowingStateLoss lets the transaction run even after state
     * was saved, at the cost that it may not survive restoration.
     */
    private void addFragment(String name, Bundle bundle, Fragment fragment) {

        fragmentContainer.setVisibility(View.VISIBLE);

        fragment.setArguments(bundle);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();

        ft.add(R.id.fragment_container, fragment, name);
        ft.addToBackStack(null).commitAllowingStateLoss();
        ivAddNew.setVisibility(View.GONE);
    }


    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Acts only when the discount form is attached; returning false leaves the item to normal
        // menu processing.
        if (item.getItemId() == R.id.action_delete) {
            AddDiscountFragment nextFrag = (AddDiscountFragment) getSupportFragmentManager()
                    .findFragmentByTag(getString(R.string.discount));
            if (nextFrag != null && nextFrag.isAdded()) {
                nextFrag.showDeleteProductDialog();
            }

        }
        return false;
    }

    @Override
    public void onBackPressed() {

        // The count is read before super.onBackPressed pops. Count 1 means the form is closing, so
        // the list title and add button come back; count 2 means the picker is closing and the
        // toolbar it hid reappears; count 0 means the activity finishes, with a RESULT_OK extra
        // only if discounts changed.
        int count = getSupportFragmentManager().getBackStackEntryCount();

        if (count == 1) {
            fragmentContainer.setVisibility(View.GONE);
            ivAddNew.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(getString(R.string.discounts));
        }

        if (count > 1) {
            mToolbar.setVisibility(View.VISIBLE);
        }
        if (count == 0 && discountsChanged) {
            Intent intent = new Intent();
            intent.putExtra("REFRESH_DISCOUNT_COUNT", true);
            setResult(Activity.RESULT_OK, intent);
        }
        super.onBackPressed();
    }

    /**
     * Marks the change for onBackPressed and reloads every discount into a fresh adapter.
     */
    public void updateAfterDiscount() {
        discountsChanged = true;

        discounts.clear();
        discounts = DiscountDao.getAllDiscountList();
        itemAdapter = new ItemListAdapter(this, this, inflater, null, this);
        itemAdapter.updateValues(3, null, null, discounts,
                null, null, null, null, null, null);
        ListView lvItems = findViewById(R.id.discount_listview);
        lvItems.setAdapter(itemAdapter);

    }

    @Override
    public void successPermission(boolean result, String permission) {
        if (result) {
            // Only a granted MANAGE_DISCOUNTS permission, matched ignoring case, opens the empty
            // add form; other permissions and refusals do nothing.
            if (permission.equalsIgnoreCase("MANAGE_DISCOUNTS")) {
                showItemFragment(null);
            }
        }
    }

    /**
     * Hands the picker's three lists to the discount form if it is still attached. It then pops
     * the picker and restores the toolbar itself, since popBackStack bypasses onBackPressed.
     */
    public void updateSelectedProductList(List<Product> checkList,
                                          List<Product> assignToItems, List<Product> removedItems) {
        AddDiscountFragment nextFrag = (AddDiscountFragment) getSupportFragmentManager()
                .findFragmentByTag(getString(R.string.discount));
        if (nextFrag != null && nextFrag.isAdded()) {
            nextFrag.updateAssignProduct(checkList, assignToItems, removedItems);
        }

        getSupportFragmentManager().popBackStack();
        mToolbar.setVisibility(View.VISIBLE);
    }

    /**
     * For a negative id, asks ProductDao for a replacement using the key "Dis" plus the id, so -7
     * gives "Dis-7"; a result of 0 leaves the id unchanged. The account id and name are then
     * copied from DiscountDao's discount for that result, when one exists. The passed object is
     * changed in place before onDiscountClick opens it.
     */
    public void checkDiscountID(Discount discount) {
        if (discount != null) {
            if (discount.getDiscountId() < 0) {

                String tempID = "Dis" + discount.getDiscountId();
                int id = ProductDao.getAssignTemIDList(tempID, discount.getDiscountId());
                if (id != 0) {
                    discount.setDiscountId(id);
                }
                Discount discount1 = DiscountDao.getDiscount(id);
                if (discount1 != null) {
                    discount.setAccountID(discount1.getAccountID());
                    discount.setAccountName(discount1.getAccountName());
                }
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Swallows the Enter key press so no view, the search field included, receives it; key
        // releases and every other key go through normal dispatch.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int unicodeChar = event.getUnicodeChar();

            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    return true;
                default:
                    break;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Clicks on other item kinds do nothing on this screen, whose adapter is given only discounts.
     */
    @Override
    public void onBrandClick(Brand brand) {

    }

    @Override
    public void onProductClick(Product product) {

    }

    @Override
    public void onDiscountClick(Discount discount) {
        checkDiscountID(discount);
        showItemFragment(discount);
    }

    @Override
    public void onModifierGroupClick(ModifierGroup modifierGroup) {

    }

    @Override
    public void onModifierClick(Modifier modifier) {

    }

    @Override
    public void onCategoryClick(Category category) {

    }

    @Override
    public void onSubCategoryClick(SubCategory subCategory) {

    }

    @Override
    public void onMeasurementUnitClick(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onVendorClick(Vendor vendor) {

    }

    private void setupSearchField() {
        etSearch.setHint(getString(R.string.search_by_discount));
        etSearch.clearFocus();
        // Filters on every edit, so typing, deleting and the cross button's clear all run through
        // applySearchText.
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}

            @Override
            public void afterTextChanged(Editable editable) {
                String searchText = editable.toString();
                applySearchText(searchText);
            }
        });
    }

    private void applySearchText(String searchedText) {

        // The cross shows only while there is text; an empty string is still passed to the filter.
        if (searchedText.length() > 0) {
            ivSearchCross.setVisibility(View.VISIBLE);
        } else {
            ivSearchCross.setVisibility(View.GONE);
        }

        if (itemAdapter != null) {
            itemAdapter.getFilter().filter(searchedText);
        }
    }

}
