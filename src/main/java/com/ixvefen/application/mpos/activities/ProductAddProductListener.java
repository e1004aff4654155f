/*
 * Dismisses the popup, then opens an empty product editor preset to the activity's current
 * category and subcategory; both fields must be set before a click.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.PopupWindow;

class ProductAddProductListener implements View.OnClickListener {
    PopupWindow popupWindow;
    ProductActivity productActivity;

    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        productActivity.showItemFragment(null, false, productActivity.selectedCategory.getCategoryName(), productActivity.selectedCategory.getCategoryID(), productActivity.selectedSubCategory.getSubCatID(), productActivity.selectedSubCategory.getSubName());
    }
}
