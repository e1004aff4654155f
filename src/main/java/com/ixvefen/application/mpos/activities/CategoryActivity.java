/*
 * Lists categories with their subcategories in an expandable list, filters it from a search box,
 * and opens editing or product-assignment fragments over it in a container. setCategoryAdapter
 * loads categories from CategoryDao, puts a placeholder category with id -1 first, pairs each with
 * its subcategories from SubCategoryDao, and gives the groups to CatSubCateAdapter, which calls
 * back onCategoryClick and onSubCategoryClick. addFragment shows the container and hides the
 * toolbar and add button; onBackPressed restores them when the last stacked fragment is popped.
 * When nothing is stacked, back returns a refresh flag as the activity result. Both fragments are
 * found again by the tags given to addFragment.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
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
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.CatSubCateAdapter;
import com.ixvefen.application.mpos.database.CategoryDao;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.AddCategoryFragment;
import com.ixvefen.application.mpos.fragments.AssignProductsFragment;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.CategoryGroup;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class CategoryActivity extends BaseSessionActivity implements CatSubCateAdapter.OnCatSubCatItemClick, UserLoginDialog.onSuccessPermissions {

    @BindView(R.id.category_list_view)
    ExpandableListView categoriesListView;
    /**
     * Created only in showProgress; hideProgress reads it without a null check, so showProgress
     * has to run first.
     */
    ProgressDialog progressDialog6;
    private CatSubCateAdapter adapter;
    private LayoutInflater inflater;
    /**
     * Rebuilt by setCategoryAdapter; index 0 is always the placeholder category, followed by the
     * stored categories in DAO order.
     */
    private List<Category> categories = new ArrayList<>();
    private int selectedPosition = -1;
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
     * Parallel to categories: one group per category in the same order, so a group position is
     * also the category's index.
     */
    List<CategoryGroup> categoryGroups = new ArrayList<>();
    /**
     * Set true by every setCategoryAdapter call, including the first one from onCreate, and read
     * by onBackPressed to decide whether to return the refresh result.
     */
    Boolean refreshNeeded = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be set before bind, because bind looks the views up in it.
        setContentView(R.layout.activity_add_category);
        ButterKnife.bind(this);
        // Passed to the adapter, which uses it to build the list rows.
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        setupToolbar();
        setupClickListeners();
        // Creates the adapter before the search listener is added; filterCategories calls
        // adapter.filterData and needs it to exist.
        setCategoryAdapter();
        setupSearch();
        // Keeps the soft keyboard hidden when the screen opens, even though the search box is on
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    private void setupToolbar(){
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(getResources().getString(R.string.category));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The toolbar arrow goes through onBackPressed, so it gets the same unsaved-change
                // check and refresh result as the device back key.
                onBackPressed();
            }
        });
    }

    private void setupClickListeners(){
        ivAddNew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Null category and subcategory open the form for adding a new category.
                showCategoryFragment(null, null);
            }
        });

        ivSearchCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text fires afterTextChanged, which filters with an empty query and
                // hides this cross icon.
                etSearch.setText("");
            }
        });
    }

    /**
     * Reloads both lists from the DAOs, attaches a new adapter and expands every group; both lists
     * are cleared first, so calling it again reloads instead of appending.
     */
    public void setCategoryAdapter(){
        ErrorHelper.LogE("TAG", "setCategoryAdapter: Inside Set Cat");
        refreshNeeded = true;
        categories.clear();
        categoryGroups.clear();

        // Placeholder shown at the top of the list as the default "none" choice; its id -1 is also
        // used to query its subcategories.
        Category subCategory = new Category();
        subCategory.setCategoryID(-1);
        subCategory.setCategoryName(getString(R.string.default_category_none));

        categories.add(subCategory);
        categories.addAll(CategoryDao.getCategoryList());

        for (Category category : categories) {
            // One DAO query per category, so a list of 20 stored categories plus the placeholder
            // makes 21 subcategory queries.
            List<SubCategory> subCategoryList = SubCategoryDao.getSubCategoryList(category.getCategoryID());
            categoryGroups.add(new CategoryGroup(category, subCategoryList));
        }

        // Set up the ExpandableListView with the CatSubCateAdapter
        categoriesListView.setGroupIndicator(null);
        categoriesListView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.transparent1)));
        // This activity is the click callback, so taps handled by the adapter arrive at
        // onCategoryClick and onSubCategoryClick.
        adapter = new CatSubCateAdapter(CategoryActivity.this, inflater, categoryGroups, this);
        categoriesListView.setAdapter(adapter);
        categoriesListView.setClipToPadding(false);
        categoriesListView.setChildIndicator(null);
        categoriesListView.setChildDivider(getResources().getDrawable(R.color.border));
        // A group click keeps the group expanded and opens its category for editing
        categoriesListView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                categoriesListView.expandGroup(groupPosition);
                showCategoryFragment(categoryGroups.get(groupPosition).getCategory(), null);
                return true;
            }
        });

        // Child clicks are consumed without opening anything
        categoriesListView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                if(categoryGroups != null && categoryGroups.size() > 0){
                    SubCategory selectedSubCategory = categoryGroups.get(groupPosition).getSubCategoryItems().get(childPosition);
                }
                return true;
            }
        });

        // Every group starts expanded so all subcategories are visible without tapping.
        for (int i = 0; i < categoryGroups.size(); i++) {
            categoriesListView.expandGroup(i);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);
        // Search and delete from the shared menu are hidden here; search is done through the text
        // box instead.
        MenuItem searchItem = menu.findItem(R.id.action_search);
        MenuItem deleteItem = menu.findItem(R.id.action_delete);
        deleteItem.setVisible(false);
        searchItem.setVisible(false);

        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        item.getItemId();
        // Returning false reports the item as not handled here, leaving it to default handling.
        return false;
    }

    @Override
    public void onBackPressed() {
        // Both fragments are looked up by the tags addFragment gave them; either may be null when
        // it is not shown.
        AssignProductsFragment fragmentAssignProducts = (AssignProductsFragment) getSupportFragmentManager().findFragmentByTag("AssignProductsFragment");
        AddCategoryFragment fragmentAddCategory = (AddCategoryFragment) getSupportFragmentManager().findFragmentByTag("AddCategoryFragment");
        // Only when the edit form is on top, with no assign fragment stacked over it, do unsaved
        // changes open the exit dialog; back is then consumed and nothing is popped.
        if(fragmentAssignProducts == null && fragmentAddCategory != null && fragmentAddCategory.isAdded()) {
            if (fragmentAddCategory.isChanges()) {
                fragmentAddCategory.showExitDialog();
                return;
            }
        }
        // With one entry left, super.onBackPressed below pops the last fragment, so the list view,
        // add button and toolbar are restored first.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            fragmentContainer.setVisibility(View.GONE);
            ivAddNew.setVisibility(View.VISIBLE);
            mToolbar.setVisibility(View.VISIBLE);
        }

        // With no entries, back finishes the activity, so the result is set now for the caller to
        // read REFRESH_CATAGORY_COUNT.
        if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
            if(refreshNeeded) {
                Intent intent = new Intent();
                intent.putExtra("REFRESH_CATAGORY_COUNT", true);
                setResult(Activity.RESULT_OK, intent);
            }
        }
        super.onBackPressed();
    }

    @Override
    public void successPermission(boolean isPermissionRequired, String permission) {
        // Only a granted MANAGE_CATALOGUE permission opens the add form; any other permission or a
        // false flag does nothing.
        if (isPermissionRequired && permission.equalsIgnoreCase("MANAGE_CATALOGUE")) {
            showCategoryFragment(null, null);
        }
    }

    @Override
    public void hideProgress() {
        if (progressDialog6.isShowing()) {
            progressDialog6.dismiss();
        }
    }

    @Override
    public void showProgress(String message, boolean isCancelable) {
        // Each call builds a new dialog and replaces the field, so hideProgress only dismisses the
        // most recent one.
        progressDialog6 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog6.setCancelable(isCancelable);
        progressDialog6.setMessage(message);
        if (!progressDialog6.isShowing()) {
            progressDialog6.show();
        }
    }

    /**
     * Hands the three product lists to the edit form if it is attached, then pops the top
     * back-stack entry, which is the assign fragment when it sits above the form.
     */
    public void updateSelectedProductList(List<Product> _products, List<Product> newProducts, List<Product> products2){
        // Find the fragment by its tag
        AddCategoryFragment fragment = (AddCategoryFragment) getSupportFragmentManager().findFragmentByTag("AddCategoryFragment");
        if (fragment != null && fragment.isAdded()) {
            fragment.updateNewAssignProducts(_products, newProducts, products2);
        }
        hideAssignFragment();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Only the down event of Enter is consumed, so Enter cannot trigger a click; every other
        // key and action is passed on.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            int unicodeChar = event.getUnicodeChar();
            // Check for specific keys to disable clicks
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_ENTER:
                    // Disable the click
                    return true; // Consume the event
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Filters on every edit of the search box, using the full text after the change.
     */
    private void setupSearch(){
        etSearch.setHint(getString(R.string.search_by_category_name));
        etSearch.clearFocus();
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                String query = editable.toString();
                filterCategories(query);
            }
        });
    }

    private void filterCategories(String query) {
        ErrorHelper.LogE("TAG", "setCategoryAdapter: Inside searchOrders");
        // The cross icon shows only while the query is non-empty, e.g. "a" shows it and "" hides
        // it.
        if(query.length() > 0){
            ivSearchCross.setVisibility(View.VISIBLE);
        }else{
            ivSearchCross.setVisibility(View.GONE);
        }
        if(categories != null ){
            // Filtering itself is done by the adapter over the groups it was given.
            adapter.filterData(query);
        }
    }

    public void hideAssignFragment(){
        // Pops synchronously, so the fragment is already gone when this returns; it does not
        // restore the toolbar or add button.
        getSupportFragmentManager().popBackStackImmediate();
    }

    /**
     * A null category means a new one; the form reads the two values under the keys CATEGORY and
     * SUB_CATEGORY.
     */
    public void showCategoryFragment(Category category, SubCategory subCategory){
        Bundle args = new Bundle();
        args.putSerializable("CATEGORY", category);
        args.putSerializable("SUB_CATEGORY", subCategory);
        addFragment("AddCategoryFragment", args, new AddCategoryFragment());
    }

    /**
     * add keeps any fragment already in the container beneath the new one, so the assign fragment
     * stacks over the edit form and popping returns to it. Each call adds one back-stack entry,
     * which onBackPressed counts. commitAllowingStateLoss lets the commit go through even after
     * state has been saved, at the risk of losing it if the activity is restored.
     */
    private void addFragment(String name, Bundle args, Fragment fragment) {
        fragmentContainer.setVisibility(View.VISIBLE);
        fragment.setArguments(args);
        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.fragment_container, fragment, name);
        fragmentTransaction.addToBackStack(null);
        fragmentTransaction.commitAllowingStateLoss();
        mToolbar.setVisibility(View.GONE);
        ivAddNew.setVisibility(View.GONE);
    }

    public void showAssignItemFragment(List<Product> productsList, List<Product> products1, List<Product> products2){
        AssignProductsFragment fragment = new AssignProductsFragment();
        Bundle bundle = new Bundle();
        // The lists are cast to Serializable for the bundle; a list type that is not Serializable
        // would throw ClassCastException here.
        bundle.putSerializable("ASSIGN_PRODUCTS", (Serializable) productsList);
        bundle.putSerializable("NEW_ASSIGN_PRODUCTS", (Serializable) products1);
        bundle.putSerializable("REMOVED_PRODUCTS", (Serializable) products2);
        addFragment("AssignProductsFragment", bundle, fragment);
    }

    @Override
    public void onCategoryClick(Category category, int position) {
        // Both branches open the edit form; only a category with subcategories also scrolls the
        // list, e.g. a category at position 3 with two subcategories scrolls to row 3.
        if(categoryGroups.get(position).getSubCategoryItems().size() == 0){
            showCategoryFragment(category, null);
        }else {
            showCategoryFragment(category, null);
            categoriesListView.smoothScrollToPosition(position);
        }
    }

    @Override
    public void onSubCategoryClick(Category category, SubCategory subCategory) {
        // A non-null subcategory opens the form on that subcategory within its category.
        showCategoryFragment(category, subCategory);
    }
}
