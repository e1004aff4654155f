/*
 * Click handler for an add-product popup: it dismisses popupWindow, then opens a blank
 * ProductFragment in host for host's current category and subcategory. Both fields must be set
 * before the first click.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.PopupWindow;

class GlobalDeleteCatalogAddProductListener
        implements View.OnClickListener {

    PopupWindow popupWindow;
    GlobalDeleteCatalogActivity host;


    @Override
    public void onClick(View v) {
        popupWindow.dismiss();
        host.showItemFragment(null, false, host.category.getCategoryName(), host.category.getCategoryID(), host.subCategory.getSubCatID(), host.subCategory.getSubName());

    }
}
