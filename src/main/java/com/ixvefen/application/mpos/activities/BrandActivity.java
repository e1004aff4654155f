/*
 * Shows a searchable list of brands with a placeholder entry in front, and opens an editor
 * fragment over the list for adding or editing a brand, with a product-assignment fragment that
 * can be stacked on top of the editor. Fragments are added onto a back stack, and the toolbar and
 * add button stay hidden while any fragment is showing, coming back when the last one is popped.
 * Back navigation can be intercepted by the editor's exit dialog. When the brand list has been
 * rebuilt, finishing the activity returns a result flag asking the caller to refresh its brand
 * count.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.database.BrandRepository;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.fragments.AddBrandFragment;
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

public class BrandActivity extends BaseSessionActivity implements UserLoginDialog.onSuccessPermissions, ItemClickListener {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.et_item_search)
    EditText etSearch;
    @BindView(R.id.iv_search_cross)
    ImageView ivSearchCross;
    @BindView(R.id.tv_add_new)
    TextView ivAddNew;
    @BindView(R.id.fragment_container)
    FrameLayout fragmentContainer;
    @BindView(R.id.brands_listview)
    ListView brandListView;

    /**
     * Backing list for the adapter; index 0 is always the placeholder brand with ID -1, followed
     * by the repository's brands.
     */
    private List<Brand> brands = new ArrayList<>();
    private LayoutInflater layoutInflater;
    private ItemListAdapter adapter;
    /**
     * Set by updateBrandList and never reset; read when the activity finishes to decide whether to
     * report a refresh.
     */
    Boolean brandsUpdated = false;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before ButterKnife binds, and the inflater must be obtained
        // before setupBrandList, which hands it to the adapter.
        setContentView(R.layout.activity_brands);
        layoutInflater = ((LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
        ButterKnife.bind(this);
        setupToolbar();
        setupClickListeners();
        setupBrandList();
        setupSearch();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.brands));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        // getNavigationIcon is non-null here only because the icon was set on the line above.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the editor with a null brand argument, unlike onBrandClick, which passes
                // the clicked brand.
                showItemFragment(null);
            }
        });
        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires the search watcher, which hides this icon and runs the
                // filter with an empty query.
                etSearch.setText("");
            }
        });
    }

    private void setupBrandList() {
        Brand brand = new Brand();
        // -1 marks the placeholder; checkBrandID handles any negative ID specially when it is
        // clicked.
        brand.setBrandID(-1);
        brand.setBrandName(getString(R.string.none));
        brands.add(brand);
        brands.addAll(BrandRepository.getBrandList());
        adapter = new ItemListAdapter(this, this, layoutInflater, null, this);
        brandListView.setAdapter(adapter);
        // Only the brand list is supplied, in the sixth position; every other list argument is
        // null.
        adapter.updateValues(5, null, null,
                null, null, brands, null, null, null, null);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);
        MenuItem menuItem = menu.findItem(R.id.action_search);
        // Both the delete and search items are hidden; returning true still displays the menu.
        menu.findItem(R.id.action_delete).setVisible(false);
        menuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_delete) {
            AddBrandFragment addProductFragment = (AddBrandFragment) getSupportFragmentManager().findFragmentByTag("AddBrandFragment");
            if (addProductFragment != null && addProductFragment.isAdded()) addProductFragment.showDeleteProductDialog();
        }
        // Returns false even after handling delete, so the selection is not reported as consumed.
        return false;
    }

    public void showItemFragment(Brand brand) {
        // The AddBrandFragment tag is the one looked up by onOptionsItemSelected, onBackPressed
        // and updateSelectedProductList.
        Bundle bundle = new Bundle();
        bundle.putSerializable("BRAND", brand);
        Fragment newFragment = new AddBrandFragment();
        showFragment("AddBrandFragment", bundle, newFragment);
    }

    private void showFragment(String tag, Bundle bundle, Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(bundle);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // add rather than replace leaves the list and any earlier fragment underneath, and
        // addToBackStack lets back pop this fragment alone; commitAllowingStateLoss commits even
        // after state was saved, at the cost of losing the change if the activity is restored.
        transaction.add(R.id.fragment_container, fragment, tag);
        transaction.addToBackStack(null);
        transaction.commitAllowingStateLoss();
        // The toolbar and add button stay hidden while a fragment covers the list. onBackPressed
        // and BrandEditorExitListener restore them.
        mToolbar.setVisibility(View.GONE);
        ivAddNew.setVisibility(View.GONE);
    }

    @Override
    public void onBackPressed() {
        AssignProductsFragment assignProductsFragment = (AssignProductsFragment) getSupportFragmentManager().findFragmentByTag("AssignProductsFragment");
        AddBrandFragment addBrandFragment = (AddBrandFragment) getSupportFragmentManager().findFragmentByTag("AddBrandFragment");
        // The exit dialog is shown only when the editor is attached, has unsaved changes and has
        // no assignment fragment above it; with an assignment fragment open, back simply pops that
        // fragment.
        if (assignProductsFragment == null && addBrandFragment != null && addBrandFragment.isAdded() && addBrandFragment.isChanges()) {
            addBrandFragment.showExitDialog();
        } else {
            // A count of 1 means the fragment about to be popped is the last, so the toolbar and
            // add button come back; with both editor and assignment open the count is 2 and they
            // stay hidden.
            if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
                fragmentContainer.setVisibility(View.GONE);
                ivAddNew.setVisibility(View.VISIBLE);
                mToolbar.setVisibility(View.VISIBLE);
            }
            // A count of 0 means super will finish the activity, so the refresh result is set only
            // on that final exit and only after a rebuild.
            if (getSupportFragmentManager().getBackStackEntryCount() == 0 && brandsUpdated) {
                Intent intent = new Intent();
                intent.putExtra("REFRESH_BRAND_COUNT", true);
                setResult(RESULT_OK, intent);
            }
            super.onBackPressed();
        }
    }

    @Override
    public void successPermission(boolean check, String tag) {
        if (check) {
            // Only a granted MANAGE_CATALOGUE permission opens a new-brand editor; other tags and
            // denials are ignored.
            if (tag.equalsIgnoreCase("MANAGE_CATALOGUE")) {
                showItemFragment(null);
            }
        }
    }

    public void updateBrandList() {
        brandsUpdated = true;
        // Rebuilds the list in place from the repository with the placeholder first, then swaps in
        // a new adapter, so the previous adapter's filter state is not carried over.
        brands.clear();
        Brand brand = new Brand();
        brand.setBrandID(-1);
        brand.setBrandName("NONE");
        brands.add(brand);
        brands.addAll(BrandRepository.getBrandList());
        adapter = new ItemListAdapter(this, this, layoutInflater, null, this);
        brandListView.setAdapter(adapter);
        adapter.updateValues(5, null, null,
                null, null, brands, null, null, null, null);
    }

    /**
     * Each showProgress call replaces this with a new dialog, so hideProgress dismisses only the
     * most recent one.
     */
    ProgressDialog progressDialog4;

    @Override
    public void hideProgress() {
        if (progressDialog4.isShowing())
            progressDialog4.dismiss();
    }

    @Override
    public void showProgress(String title, boolean isCancelable) {
        progressDialog4 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog4.setCancelable(isCancelable);
        progressDialog4.setMessage(title);
        if (!progressDialog4.isShowing())
            progressDialog4.show();
    }

    /**
     * Passes the assignment result to the editor if it is attached, then pops the top back-stack
     * entry, which closes the assignment fragment opened by showAssignItemFragment.
     */
    public void updateSelectedProductList(List<Product> products, List<Product> newSelectedProductList, List<Product> removeSelectedProductList) {
        AddBrandFragment addProductFragment = (AddBrandFragment) getSupportFragmentManager().findFragmentByTag("AddBrandFragment");
        if (addProductFragment != null && addProductFragment.isAdded())
            addProductFragment.updateNewAssignProducts(products, newSelectedProductList, removeSelectedProductList);
        hideAssignFragment();
    }

    public void checkBrandID(Brand brand) {
        if (brand != null) {
            // Only negative IDs, such as the placeholder's -1, are looked up; ID -1 queries with
            // the key Brand-1, and if the query returns 5 the brand's ID becomes 5 in place, while
            // a result of 0 leaves the ID negative.
            if (brand.getBrandID() < 0) {
                int productCount = ProductDao.getAssignTemIDList("Brand" + brand.getBrandID(), brand.getBrandID());
                if (productCount != 0)
                    brand.setBrandID(productCount);
            }
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            event.getUnicodeChar();
            // Every Enter key-down is consumed here and never reaches the views, so Enter in the
            // search field does nothing; other keys and the Enter key-up pass through.
            if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Only brand clicks apply on this screen; this and the other non-brand click callbacks are
     * empty.
     */
    @Override
    public void onCategoryClick(Category category) {

    }

    @Override
    public void onSubCategoryClick(SubCategory subCategory) {

    }

    @Override
    public void onProductClick(Product product) {

    }

    @Override
    public void onMeasurementUnitClick(MeasurementUnit measurementUnit) {

    }

    @Override
    public void onVendorClick(Vendor vendor) {

    }

    @Override
    public void onDiscountClick(Discount discount) {

    }

    @Override
    public void onModifierGroupClick(ModifierGroup modifierGroup) {

    }

    @Override
    public void onModifierClick(Modifier modifier) {

    }

    @Override
    public void onBrandClick(Brand brand) {
        // The ID check runs first and changes the clicked brand in place, so the editor receives
        // the possibly updated ID.
        checkBrandID(brand);
        showItemFragment(brand);
    }

    private void setupSearch() {
        etSearch.setHint(getString(R.string.search_by_brand_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                String query = s.toString();
                applySearchText(query);
            }
        });
    }

    private void applySearchText(String query) {
        if (query.length() > 0) ivSearchCross.setVisibility(View.VISIBLE);
        else ivSearchCross.setVisibility(View.GONE);
        // Matching is delegated to the adapter's Filter.
        if (adapter != null) adapter.getFilter().filter(query);

    }

    public void hideAssignFragment() {
        // Pops whichever fragment is on top, synchronously, so the back-stack count is already
        // lower when this returns.
        getSupportFragmentManager().popBackStackImmediate();
    }

    public void showAssignItemFragment(List<Product> products, List<Product> newSelectedProductList, List<Product> removeSelectedProductList) {
        Fragment assignProductFragment = new AssignProductsFragment();
        Bundle bundle = new Bundle();
        // The casts need each list to be Serializable, as ArrayList is, or a ClassCastException is
        // thrown; these three keys carry the lists to AssignProductsFragment.
        bundle.putSerializable("ASSIGN_PRODUCTS", (Serializable) products);
        bundle.putSerializable("NEW_ASSIGN_PRODUCTS", (Serializable) newSelectedProductList);
        bundle.putSerializable("REMOVED_PRODUCTS", (Serializable) removeSelectedProductList);
        // onBackPressed checks for this tag to skip the editor's exit dialog.
        showFragment("AssignProductsFragment", bundle, assignProductFragment);
    }
}
