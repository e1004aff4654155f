/*
 * Lists the stored modifier groups, filters them by search text, and opens an
 * AddModifierGroupFragment in a container to add a new group or edit a tapped one. The groups are
 * loaded once in onCreate and handed to the ItemListAdapter, which reports taps through an
 * ItemClickListener; the modifier-group callback is the only one with a body. The itemFragment
 * field is the shared state: showItemFragment sets it, hideItemFragment removes it, and the back
 * key and delete action act on it only while it is added. A successful MANAGE_CATALOGUE permission
 * check also opens the add form, and showProgress/hideProgress drive one progress dialog.
 */
package com.ixvefen.application.mpos.activities;

import android.app.ProgressDialog;
import android.content.Context;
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

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ItemListAdapter;
import com.ixvefen.application.mpos.database.ModifierDao;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.fragments.AddModifierGroupFragment;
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

public class ModifierGroupActivity extends BaseSessionActivity implements UserLoginDialog.onSuccessPermissions {
    private LayoutInflater inflater;
    private ItemListAdapter itemAdapter;
    /**
     * Filled once in onCreate and given to the adapter; checkGroup may change the ID of an element
     * in place.
     */
    private List<ModifierGroup> modifierGroups = new ArrayList<>();
    private ItemClickListener itemClickListener;
    private MaterialSearchView searchView;
    private TextView titleView;
    /**
     * The form shown most recently. It is null until the first showItemFragment call and keeps its
     * reference after removal, so callers check isAdded rather than null alone.
     */
    AddModifierGroupFragment itemFragment;
    MenuItem searchMenuItem;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_category);
        Toolbar mToolBar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolBar);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        TextView tvTitle = mToolBar.findViewById(R.id.toolbar_title);
        tvTitle.setText(getResources().getString(R.string.modifiers_group));
        mToolBar.setNavigationIcon(R.drawable.ic_action_hardware_keyboard_return);
        mToolBar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Loads the list only here; nothing else in this class reloads it after the form closes.
        modifierGroups.addAll(ModifierDao.getModifierGroups(null,true));
        searchView = findViewById(R.id.search_view);
        titleView = mToolBar.findViewById(R.id.toolbar_title);
        TextView tvAdd=findViewById(R.id.add_category);
        tvAdd.setText(R.string.add_modifier_group);
        itemClickListener = new ItemClickListener() {
            @Override
            public void onBrandClick(Brand brand) {

            }

            @Override
            public void onModifierClick(Modifier modifier) {

            }

            @Override
            public void onMeasurementUnitClick(MeasurementUnit measurementUnit) {

            }

            @Override
            public void onSubCategoryClick(SubCategory subCategory) {
            }
            @Override
            public void onProductClick(Product product) {
            }

            @Override
            public void onCategoryClick(Category category) {
            }

            @Override
            public void onModifierGroupClick(ModifierGroup modifierGroup) {
                // Runs first so the fragment gets the group with its looked-up ID rather than a
                // negative one.
                checkGroup(modifierGroup);
                showItemFragment(modifierGroup);
            }
            @Override
            public void onDiscountClick(Discount discount) {
            }

            @Override
            public void onVendorClick(Vendor vendor) {

            }
        };
        // The add button opens the form with a null item, which puts it in add mode.
        findViewById(R.id.add_category).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showItemFragment(null);
            }
        });
        itemAdapter = new ItemListAdapter(this, this, inflater, null, itemClickListener);
        ListView categoryListView = findViewById(R.id.category_listview);
        categoryListView.setAdapter(itemAdapter);
        // The modifier groups are the only non-null list, passed in the ninth position after the
        // leading 8.
        itemAdapter.updateValues(8,null,null,null,null,
                null,null,null,modifierGroups,null);
        // Keeps the soft keyboard hidden when the screen opens, so the search field does not raise
        // it.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        searchView.setOnQueryTextListener(new MaterialSearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Filters the adapter on every keystroke; returning false leaves the search view's
                // own handling in place.
                itemAdapter.getFilter().filter(newText);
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
        getMenuInflater().inflate(R.menu.product_item, menu);
        searchMenuItem = menu.findItem(R.id.action_search);
        searchView.setMenuItem(searchMenuItem);
        MenuItem deleteMenuItem = menu.findItem(R.id.action_delete);
        // Delete is hidden when the menu is built; onOptionsItemSelected still routes
        // action_delete to the form if it is shown.
        deleteMenuItem.setVisible(false);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Delete reaches the form only while it is attached. Every item returns false, so each
        // selection also goes on to default handling.
        if (item.getItemId() == R.id.action_delete) {
            if (itemFragment != null && itemFragment.isAdded()) {
                itemFragment.showDeleteProductDialog();
            }
        }
        return false;
    }

    /**
     * A null item means add and anything else means edit. The item goes to the form under
     * "MODIFIER_GROUP", and each call attaches a new fragment instance.
     */
    public void showItemFragment(ModifierGroup item){
        // Closes any open search first so its overlay does not sit over the form.
        if (searchView != null && searchView.isSearchOpen()) {
            searchView.closeSearch();
        }
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        itemFragment = new AddModifierGroupFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("MODIFIER_GROUP", item);
        itemFragment.setArguments(bundle);
        // commitAllowingStateLoss lets the add go through even after the activity state has been
        // saved, at the cost of losing it if that state is restored.
        getSupportFragmentManager().beginTransaction().add(R.id.fragment_container, itemFragment).commitAllowingStateLoss();
        if (item == null){
            titleView.setText(R.string.add_modifier_group);
        }else {
            titleView.setText(R.string.edit_modifier_group);
        }
    }

    /**
     * Does nothing unless the form is attached. executePendingTransactions makes the removal take
     * effect at once, before the container is hidden and the list title comes back.
     */
    public void hideItemFragment(){
        if (itemFragment != null && itemFragment.isAdded()){
            FragmentManager fm = getSupportFragmentManager();
            fm.beginTransaction().remove(itemFragment).commitAllowingStateLoss();
            fm.executePendingTransactions();
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            titleView.setText(R.string.modifiers_group);
        }
    }

    @Override
    public void onBackPressed() {
        // With the form open, back either asks about unsaved changes through the form's warning
        // dialog or closes the form; only with no form does back leave the activity.
        if (itemFragment != null && itemFragment.isAdded()){
            if (itemFragment.checkChangesMade()){
                itemFragment.showWarningDialog();
            } else {
                hideItemFragment();
            }
        } else {
            super.onBackPressed();
        }
    }
    @Override
    public void successPermission(boolean value,String permissionType) {
        if (value) {
            // The type is compared ignoring case; a denial or any other type does nothing.
            if (permissionType.equalsIgnoreCase("MANAGE_CATALOGUE")) {
                showItemFragment(null);
            }
        }
    }

    /**
     * Replaced by a new dialog on each showProgress call, so hideProgress dismisses only the one
     * created last.
     */
    ProgressDialog progressDialog18;

    @Override
    public void hideProgress() {
        if (progressDialog18.isShowing()) {
            progressDialog18.dismiss();
        }
    }

    @Override
    public void showProgress(String message, boolean bool) {
        // bool sets whether the user can cancel the dialog.
        progressDialog18 = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog18.setCancelable(bool);
        progressDialog18.setMessage(message);
        if (!progressDialog18.isShowing()) {
            progressDialog18.show();
        }
    }

    /**
     * For a group with a negative ID, looks up a replacement ID under the key "ModGroup" plus that
     * ID and sets it on the same object. For example, ID -5 is looked up as "ModGroup-5"; a result
     * of 42 makes the ID 42, while 0 leaves it at -5. Null groups and IDs of zero or more are left
     * unchanged.
     */
    public void checkGroup(ModifierGroup modifierGroup){
        if (modifierGroup != null) {
            if (modifierGroup.getModifierGroupID() < 0) {
                int groupId = ProductDao.getAssignTemIDList("ModGroup" + modifierGroup.getModifierGroupID(), modifierGroup.getModifierGroupID());
                if (groupId != 0) {
                    modifierGroup.setModifierGroupID(groupId);
                }
            }
        }
    }
}
