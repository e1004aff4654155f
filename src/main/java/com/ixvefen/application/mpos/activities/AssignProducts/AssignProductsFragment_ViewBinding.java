/*
 * Connects the fragment's annotated view fields to the views of an inflated layout and clears them
 * again when the view is torn down. The constructor looks up each view by resource ID with a
 * required, type-checked lookup and writes it into the fragment's package-visible fields. unbind
 * sets those fields back to null, and it may be called only once per binding.
 */
package com.ixvefen.application.mpos.activities.AssignProducts;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AssignProductsFragment_ViewBinding implements Unbinder {
    private AssignProductsFragment target;

    /**
     * Each lookup fails when the ID is missing from source or the view is not of the given class.
     * The quoted field name is the description given to the lookup to identify the field.
     */
    @UiThread
    public AssignProductsFragment_ViewBinding(AssignProductsFragment target, View source) {
        this.target = target;

        target.rvItems = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'rvItems'", RecyclerView.class);
        target.llLayoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'llLayoutCategory'", LinearLayout.class);
        target.tvAssignProducts = Utils.findRequiredViewAsType(source, R.id.tv_save_assigned_items, "field 'tvAssignProducts'", TextView.class);
        target.etItemSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
        target.rvSearchAssignProducts = Utils.findRequiredViewAsType(source, R.id.rv_search_product, "field 'rvSearchAssignProducts'", RecyclerView.class);
        target.mSelectedCatSubCatName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'mSelectedCatSubCatName'", TextView.class);
        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
        target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
    }

    /**
     * Clears the stored target before nulling the fields, so a second call finds null and throws
     * instead of clearing twice.
     */
    @Override
    public void unbind() {
        AssignProductsFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rvItems = null;
        target.llLayoutCategory = null;
        target.tvAssignProducts = null;
        target.etItemSearch = null;
        target.rvSearchAssignProducts = null;
        target.mSelectedCatSubCatName = null;
        target.ivBack = null;
        target.tvHeaderTitle = null;
        target.selectAllCheckBox = null;
    }
}
