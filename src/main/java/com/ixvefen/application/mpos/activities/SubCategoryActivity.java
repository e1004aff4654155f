/*
 * Lists the stored sub categories, lets the user search them and opens a form fragment to add or
 * edit one. onCreate loads the list from SubCategoryDao into an ItemListAdapter, and the search
 * box filters that adapter as the text changes. Tapping a row or the add button calls
 * showItemFragment, which attaches a new AddSubCategoryFragment in the fragment container. Back
 * presses and hideItemFragment remove it and restore the list title. The form is reached only
 * through the itemFragment field, which is checked for being attached before each use, and
 * updateCategoryList reloads the list from the database.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.database.SubCategoryDao;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.fragments.AddSubCategoryFragment;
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
import com.miguelcatalan.materialsearchview.MaterialSearchView;

import java.util.ArrayList;
import java.util.List;

public class SubCategoryActivity extends BaseSessionActivity implements UserLoginDialog.onSuccessPermissions {

    private LayoutInflater inflater;
    private MaterialSearchView searchView;
    private ItemListAdapter adapter;
    private TextView toolbarTitle;
    private ItemClickListener itemClickListener;
    /**
     * Backing list for the adapter. updateCategoryList clears and refills this same instance
     * rather than replacing it.
     */
    private List<SubCategory> subCategories = new ArrayList<>();
    MenuItem searchMenuItem;
    /**
     * Most recently opened form. Each showItemFragment call replaces it, and it stays set after
     * removal, so callers test isAdded rather than null alone.
     */
    AddSubCategoryFragment itemFragment;
    /**
     * Each showProgress call creates a new dialog here, and hideProgress dismisses whichever
     * dialog was created last.
     */
    ProgressDialog progressDialog27;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_add_category);

        // Get the toolbar to use it as app bar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Hides the status bar so the screen uses the full window.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        TextView title = toolbar.findViewById(R.id.toolbar_title);
        title.setText(getResources().getString(R.string.subcategory));
        toolbar.setNavigationIcon(R.drawable.ic_action_hardware_keyboard_return);
        toolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

        // The list is loaded once here; later changes reach the screen only through
        // updateCategoryList.
        subCategories.addAll(SubCategoryDao.getSubCategoryList());

        searchView = findViewById(R.id.search_view);
        toolbarTitle = toolbar.findViewById(R.id.toolbar_title);

        TextView categoryButton = findViewById(R.id.add_category);
        categoryButton.setText(getString(R.string.add_sub_category));
        // Only the sub category callback acts; the other callbacks of this listener interface are
        // empty here.
        itemClickListener = new ItemClickListener() {
            @Override
            public void onCategoryClick(Category categories) {

            }

            @Override
            public void onSubCategoryClick(SubCategory category) {
                // The ID is resolved before the form opens, so the fragment receives the sub
                // category with its stored ID when one is found.
                checkSubCategoryID(category);
                showItemFragment(category);
            }

            @Override
            public void onBrandClick(Brand brand) {

            }

            @Override
            public void onVendorClick(Vendor vendor) {

            }

            @Override
            public void onDiscountClick(Discount discount) {

            }

            @Override
            public void onMeasurementUnitClick(MeasurementUnit measurementUnit) {

            }

            @Override
            public void onModifierClick(Modifier Modifiers) {

            }

            @Override
            public void onModifierGroupClick(ModifierGroup modifierGroup) {

            }

            @Override
            public void onProductClick(Product products) {

            }
        };

        categoryButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Null opens the form in add mode.
                showItemFragment(null);
            }
        });

        adapter = new ItemListAdapter(this, this, inflater, null, itemClickListener);

        ListView listView = findViewById(R.id.category_listview);
        listView.setAdapter(adapter);

        // 7 selects the sub category list type in the adapter
        adapter.updateValues(7, null, null, null, null, null, null, subCategories,null, null);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Reads the adapter field each time the text changes, so after updateCategoryList
                // swaps the adapter, the search filters the new one.
                adapter.getFilter().filter(newText);
                return false;
            }
        });
        searchView.setOnSearchViewListener(new MaterialSearchView.SearchViewListener() {
            @Override
            public void onSearchViewShown() {
            }

            @Override
            public void onSearchViewClosed() {
            }
        });

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.product_item, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(searchMenuItem);
        MenuItem item = menu.findItem(R.id.action_delete);
        // The delete entry starts hidden on this screen.
        item.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete is passed to the open form, which shows its own confirmation; with no form
        // attached the press is ignored. Returning false leaves every item to default handling.
        if (item.getItemId() == R.id.action_delete) {
            if (itemFragment != null && itemFragment.isAdded()) {
                itemFragment.showDeleteProductDialog();
            }
        }
        return false;
    }

    public void showItemFragment(SubCategory category) {
        // An open search is closed before the form appears.
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        itemFragment = new AddSubCategoryFragment();
        // Initializing the fragment object which is selected
        itemFragment.setSelectedSubCategory(category);

        Bundle bundle = new Bundle();

        // This uses add, not replace, so each call puts a new fragment into the container.
        // commitAllowingStateLoss lets the change run even after the activity's state was saved,
        // but then the change may be lost if that state is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, itemFragment).commitAllowingStateLoss();
        // A null sub category means a new entry, so the title reads add; otherwise it reads edit.
        if (category == null) {
            toolbarTitle.setText(R.string.add_sub_category);
        } else {
            toolbarTitle.setText(R.string.edit_subcategory);
        }

    }

    public void hideItemFragment() {
        if (itemFragment != null && itemFragment.isAdded()) {
            FragmentManager mFragmentManager = getSupportFragmentManager();
            FragmentTransaction mFragmentTransaction = mFragmentManager.beginTransaction();
            mFragmentTransaction.remove(itemFragment).commitAllowingStateLoss();
            // Runs the removal at once, so isAdded is false by the time the container is hidden,
            // and the next back press falls through to closing the activity.
            mFragmentManager.executePendingTransactions();
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            toolbarTitle.setText(R.string.subcategory);
        }
    }


    @Override
    public void onBackPressed() {
        // Back first closes an open form, asking for confirmation when the form reports unsaved
        // changes. It leaves the activity only when no form is attached.
        if (itemFragment != null && itemFragment.isAdded()) {

            if (itemFragment.checkChangesMade()) {
                itemFragment.showWarningDialog();
            } else {
                hideItemFragment();
            }
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public void successPermission(boolean confirmed, String permission) {
        if (confirmed) {
            // Only a confirmed MANAGE_CATALOGUE permission, compared ignoring case, opens an empty
            // add form; other results are ignored.
            if (permission.equalsIgnoreCase("MANAGE_CATALOGUE")) {
                SubCategory category = null;
                showItemFragment(category);
            }
        }
    }

    public void updateCategoryList() {
        subCategories.clear();
        subCategories.addAll(SubCategoryDao.getSubCategoryList());

        // A new adapter is built and attached instead of notifying the old one, so the list view
        // rebinds to the refreshed contents.
        adapter = new ItemListAdapter(this, this, inflater, null, itemClickListener);

        ListView listView = findViewById(R.id.category_listview);
        listView.setAdapter(adapter);

        adapter.updateValues(7, null, null, null, null, null, null, subCategories,null, null);
    }

    @Override
    public void hideProgress() {
        // Expects showProgress to have run first, since progressDialog27 is created only there.
        if (progressDialog27.isShowing()) {
            progressDialog27.dismiss();
        }

    }

    @Override
    public void showProgress(String string, boolean cancelable) {
        progressDialog27 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog27.setCancelable(cancelable);
        progressDialog27.setMessage(string);
        // A newly built dialog is not yet showing, so this check always passes.
        if (!progressDialog27.isShowing()) {
            progressDialog27.show();
        }
    }

    public void updateSelectedProductList(List<Product> newAssignList, List<Product> oldAssignList, List<Product> removeProductList) {
        // Product assignment changes are forwarded only while the form is attached; otherwise they
        // are dropped.
        if (itemFragment != null && itemFragment.isAdded()) {
            itemFragment.updateNewAssignProducts(newAssignList, oldAssignList, removeProductList);

        }
    }

    public void checkSubCategoryID(SubCategory category) {
        if (category != null) {
            // A negative ID is replaced by the one ProductDao finds under the key "SubCat" plus
            // the parent category ID; for example, category 12 gives "SubCat12". A result of 0
            // leaves the negative ID in place, and null or non-negative IDs are left alone.
            if (category.getSubCatID() < 0) {
                String refTime = "SubCat"+category.getCategoryID();
                int newSubCatID = ProductDao.getAssignTemIDList(refTime, category.getCategoryID());

                if(newSubCatID != 0) {
                    category.setSubCatID(newSubCatID);
                }

            }
        }

    }


}
