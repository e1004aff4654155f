/*
 * ButterKnife binding for AssignModifiersFragment. The constructor looks up each bound view by id
 * in the inflated root, with the list bound as a ListView, and stores it in the fragment's
 * package-private field, and unbind nulls those fields again. Utils.findRequiredViewAsType throws
 * IllegalStateException when an id is missing or the view has another type, and the quoted field
 * description goes into that message.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.CallSuper;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AssignModifiersFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and it also marks whether the bindings
     * are cleared.
     */
    private AssignModifiersFragment target;

    public AssignModifiersFragment_ViewBinding(AssignModifiersFragment target, View source) {
        this.target = target;

        // The field description string only feeds the error raised for an absent or mistyped view.
        target.productListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'productListView'", ListView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", LinearLayout.class);
        target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
        target.tvSaveAssignedItems = Utils.findRequiredViewAsType(source, R.id.tv_save_assigned_items, "field 'tvSaveAssignedItems'", TextView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Clearing target before touching the fields makes a repeated unbind throw, which is why
        // the fragment nulls its unbinder after the first call.
        AssignModifiersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Releasing every view reference lets the destroyed view tree be collected while the
        // fragment lives on.
        target.productListView = null;
        target.etSearch = null;
        target.ivSearchCross = null;
        target.tvCategoryName = null;
        target.layoutCategory = null;
        target.selectAllCheckBox = null;
        target.tvSaveAssignedItems = null;
        target.tvHeaderTitle = null;
        target.ivCross = null;
    }
}
