/*
 * Handles a popup-menu choice by building an "All Items" category with ID -1, setting its type
 * from the chosen menu item, and asking the home fragment to show the bulk product list for it
 * with a new, empty SubCategory.
 */
package com.ixvefen.application.mpos.activities.Home;

import android.view.MenuItem;

import androidx.appcompat.widget.PopupMenu;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.SubCategory;

class CategoryMenuItemClickListener implements PopupMenu.OnMenuItemClickListener {

    /**
     * Must be assigned before the menu is shown, because onMenuItemClick dereferences it on every
     * click.
     */
    HomeFragmentNew homeFragment;

    @Override
    public boolean onMenuItemClick(MenuItem menuItem) {


        Category category = new Category();
        category.setCategoryName("All Items");
        category.setCategoryID(-1);
        // An item id that matches none of the four branches leaves the category type unset, but
        // the list is still requested.
        if (menuItem.getItemId() == R.id.all_product) {
            category.setCategoryType("OTHER");

        } else if (menuItem.getItemId() == R.id.all_service) {
            category.setCategoryType("SERVICE");

        } else if (menuItem.getItemId() == R.id.all_memberships) {
            category.setCategoryType("MEMBERSHIP");

        } else if (menuItem.getItemId() == R.id.all_combos) {
            category.setCategoryType("COMBO");

        }
        homeFragment.showBulkProductList(category, new SubCategory());
        return true;
    }

}
