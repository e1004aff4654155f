/*
 * Handles item clicks for a GlobalCategorySubCatFileter and acts only on sub-category clicks.
 * Every other ItemClickListener callback is empty and does nothing.
 */
package com.ixvefen.application.mpos.dialogs;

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

class GlobalCategorySubCatFileter$3 implements ItemClickListener{
    GlobalCategorySubCatFileter filter;

    public void onModifierGroupClick(ModifierGroup group) {
    }

    public void onMeasurementUnitClick(MeasurementUnit unit) {
    }

    /**
     * Passes the chosen sub-category to the filter's listener before dismissing, so the listener
     * runs while the dialog is still open. Both filter.listener and filter.dialog must be set
     * before any click arrives, because neither is null-checked here.
     */
    public void onSubCategoryClick(SubCategory subcat) {
        filter.listener.onCategorySelected(subcat);
        filter.dialog.dismiss();
    }

    public void onProductClick(Product product) {
    }

    public void onModifierClick(Modifier modifier) {
    }

    public void onDiscountClick(Discount discount) {
    }

    public void onCategoryClick(Category category) {
    }

    public void onBrandClick(Brand brand) {
    }

    public void onVendorClick(Vendor filteredVendor) {

    }
}
