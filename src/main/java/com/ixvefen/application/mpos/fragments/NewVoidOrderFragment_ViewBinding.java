/*
 * Binds and clears the five view fields of NewVoidOrderFragment. The constructor looks up each id
 * in the inflated view and casts it, failing if any view is absent or of another type. unbind sets
 * the same fields to null and drops the target, so the fragment must not touch these views
 * afterwards. The target field doubles as the record of whether bindings are still live.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class NewVoidOrderFragment_ViewBinding implements Unbinder {
    private NewVoidOrderFragment target;

    public NewVoidOrderFragment_ViewBinding(NewVoidOrderFragment newVoidOrderFragment, View view) {
        this.target = newVoidOrderFragment;
        newVoidOrderFragment.etSearch = Utils.findRequiredViewAsType(view, R.id.et_item_search, "field 'etSearch'", EditText.class);
        newVoidOrderFragment.ivSearchCross = Utils.findRequiredViewAsType(view, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
        newVoidOrderFragment.rvProductItems = Utils.findRequiredViewAsType(view, R.id.product_listview, "field 'rvProductItems'", RecyclerView.class);
        newVoidOrderFragment.ivCross = Utils.findRequiredViewAsType(view, R.id.iv_cross, "field 'ivCross'", ImageView.class);
        newVoidOrderFragment.tvRefundOrder = Utils.findRequiredViewAsType(view, R.id.tv_refund_item, "field 'tvRefundOrder'", TextView.class);
    }

    @Override
    public void unbind() {
        NewVoidOrderFragment newVoidOrderFragment = this.target;
        // A null target means unbind already ran, so a second call throws IllegalStateException
        // instead of clearing twice.
        if (newVoidOrderFragment == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;
        newVoidOrderFragment.etSearch = null;
        newVoidOrderFragment.ivSearchCross = null;
        newVoidOrderFragment.rvProductItems = null;
        newVoidOrderFragment.ivCross = null;
        newVoidOrderFragment.tvRefundOrder = null;
    }
}
