/*
 * Binds AddBatchFragment's six view fields to views in its inflated layout and clears them again.
 * The constructor looks up each id in the source view with an optional lookup, so a view missing
 * from the layout leaves its field null, which the fragment's null checks allow; a view that is
 * found is cast to the field's type. unbind nulls every field and drops the target, so a second
 * call throws IllegalStateException.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AddBatchFragment_ViewBinding implements Unbinder {
  private AddBatchFragment target;

  public AddBatchFragment_ViewBinding(AddBatchFragment target, View source) {
    this.target = target;

    target.ivClose = Utils.findOptionalViewAsType(source, R.id.ic_close_fragment, "field 'ivClose'", ImageView.class);
    target.tvAddBatch = Utils.findOptionalViewAsType(source, R.id.textView_add_stock_batch, "field 'tvAddBatch'", TextView.class);
    target.layoutEmptyMessage = Utils.findOptionalViewAsType(source, R.id.layout_empty_view, "field 'layoutEmptyMessage'", LinearLayout.class);
    target.rcvAddBatch = Utils.findOptionalViewAsType(source, R.id.rv_add_batch, "field 'rcvAddBatch'", RecyclerView.class);
    target.tvNexToInventoryProductFragment = Utils.findOptionalViewAsType(source, R.id.tv_next_to_inventory_productGroup_fragment, "field 'tvNexToInventoryProductFragment'", TextView.class);
    target.textViewProductNameAndQuantityHeader = Utils.findOptionalViewAsType(source, R.id.textViewProductNameAndQuantityHeader, "field 'textViewProductNameAndQuantityHeader'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddBatchFragment target = this.target;
    // A null target means unbind has already run.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivClose = null;
    target.tvAddBatch = null;
    target.layoutEmptyMessage = null;
    target.rcvAddBatch = null;
    target.tvNexToInventoryProductFragment = null;
    target.textViewProductNameAndQuantityHeader = null;
  }
}
