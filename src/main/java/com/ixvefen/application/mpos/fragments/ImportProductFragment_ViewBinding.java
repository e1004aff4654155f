/*
 * Connects ImportProductFragment's ten injected view fields to the inflated layout for ButterKnife
 * and releases them: the constructor looks up each field by ID and checks its type, and unbind
 * sets them all back to null.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ImportProductFragment_ViewBinding implements Unbinder {
    /**
     * Held only until unbind, so a cleared target marks this binding as already released.
     */
    private ImportProductFragment target;

    public ImportProductFragment_ViewBinding(ImportProductFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the ID is absent from the layout or the view has
        // another type. The quoted field name appears in that error message.
        target.productListView = Utils.findRequiredViewAsType(source, R.id.item_listview, "field 'productListView'", RecyclerView.class);
        target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
        target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
        target.layoutCategory = Utils.findRequiredViewAsType(source, R.id.layout_category, "field 'layoutCategory'", LinearLayout.class);
        target.selectAllCheckBox = Utils.findRequiredViewAsType(source, R.id.checkbox_select_all, "field 'selectAllCheckBox'", CheckBox.class);
        target.tvSaveAssignedItems = Utils.findRequiredViewAsType(source, R.id.tv_save_assigned_items, "field 'tvSaveAssignedItems'", TextView.class);
        target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
        target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
        target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        ImportProductFragment target = this.target;
        // A second call to unbind throws, because the target is cleared before the fields are
        // nulled.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.productListView = null;
        target.etSearch = null;
        target.ivSearchCross = null;
        target.tvCategoryName = null;
        target.layoutCategory = null;
        target.selectAllCheckBox = null;
        target.tvSaveAssignedItems = null;
        target.ivCross = null;
        target.progressBar = null;
        target.emptyMsgLayout = null;
    }
}
