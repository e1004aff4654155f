/*
 * Connects a ReplicateOrderHistoryFragment to its layout's views: the constructor assigns each
 * field from the root view by id, and unbind nulls them all once. tv_new_sale and iv_printer are
 * optional lookups that yield null when the layout lacks them, which is why the fragment checks
 * both before adding listeners. Every other id must be present with the declared class, or the
 * constructor throws.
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

public class ReplicateOrderHistoryFragment_ViewBinding implements Unbinder {
  private ReplicateOrderHistoryFragment target;

  public ReplicateOrderHistoryFragment_ViewBinding(ReplicateOrderHistoryFragment target,
      View source) {
    this.target = target;

    target.recyclerViewReplicateOrders = Utils.findRequiredViewAsType(source, R.id.recyclerViewReplicateOrders, "field 'recyclerViewReplicateOrders'", RecyclerView.class);
    target.etCustomerSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etCustomerSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvNewSale = Utils.findOptionalViewAsType(source, R.id.tv_new_sale, "field 'tvNewSale'", TextView.class);
    target.ivPrinter = Utils.findOptionalViewAsType(source, R.id.iv_printer, "field 'ivPrinter'", ImageView.class);
    target.textViewTotalOrderCreated = Utils.findRequiredViewAsType(source, R.id.textViewTotalOrderCreated, "field 'textViewTotalOrderCreated'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplicateOrderHistoryFragment target = this.target;
    // Calling unbind a second time throws. The fragment's onDestroy is the only caller within the
    // fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerViewReplicateOrders = null;
    target.etCustomerSearch = null;
    target.ivSearchCross = null;
    target.ivBack = null;
    target.tvNewSale = null;
    target.ivPrinter = null;
    target.textViewTotalOrderCreated = null;
  }
}
