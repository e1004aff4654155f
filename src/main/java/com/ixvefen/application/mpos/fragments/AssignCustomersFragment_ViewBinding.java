/*
 * ButterKnife binding for AssignCustomersFragment. The constructor looks up each bound view by id
 * in the inflated root and assigns it to the fragment's package-private field, and unbind sets
 * those fields back to null. Utils.findRequiredViewAsType throws IllegalStateException when an id
 * is missing from the layout or the view has the wrong type, and the quoted field description goes
 * into that message.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AssignCustomersFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until the first unbind, and it also serves as the already-cleared
     * flag.
     */
    private AssignCustomersFragment target;

    public AssignCustomersFragment_ViewBinding(AssignCustomersFragment target, View source) {
        this.target = target;

        // The field description string is used only in the error raised when the view is absent or
        // of another type.
        target.productListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'productListView'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", LinearLayout.class);
        target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
        target.tvSaveAssignedItems = Utils.findRequiredViewAsType(source, R.id.tv_save_assigned_items, "field 'tvSaveAssignedItems'", TextView.class);
        target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // Reading target into a local and clearing it first makes any later unbind fail with
        // IllegalStateException.
        AssignCustomersFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the fields drops the fragment's references to the view tree so destroyed views
        // are not kept alive through it.
        target.productListView = null;
        target.etSearch = null;
        target.ivSearchCross = null;
        target.tvCategoryName = null;
        target.layoutCategory = null;
        target.selectAllCheckBox = null;
        target.tvSaveAssignedItems = null;
        target.ivCross = null;
        target.tvHeaderTitle = null;
    }
}
