/*
 * Fills each bound field of the ongoing orders fragment by looking up its view ID in the root view
 * and casting the result to the field's type, and nulls all of them on unbind. ButterKnife.bind in
 * the fragment's setUp creates the instance, which the fragment keeps as its unbinder and releases
 * in onDestroyView. A missing ID or a wrong view type makes a lookup throw, with the field name in
 * the message.
 */
package com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class OnGoingOrderFragment_ViewBinding implements Unbinder {
  private OnGoingOrderFragment target;

  public OnGoingOrderFragment_ViewBinding(OnGoingOrderFragment target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.llMoreOption = Utils.findRequiredViewAsType(source, R.id.ll_more_option, "field 'llMoreOption'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    // Field names and IDs differ here: ivFilter comes from iv_del and tvNewOrder comes from
    // item_count, following the fragment's @BindView annotations.
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'ivFilter'", ImageView.class);
    target.ivRefresh = Utils.findRequiredViewAsType(source, R.id.iv_refresh, "field 'ivRefresh'", ImageView.class);
    target.tvNewOrder = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'tvNewOrder'", TextView.class);
    target.btCheckout = Utils.findRequiredViewAsType(source, R.id.bt_checkout, "field 'btCheckout'", LinearLayout.class);
    // onCreateView sets this RecyclerView's height right after setUp, so this field must be bound
    // before that line runs.
    target.mOngoingOrderRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_ongoing_orders, "field 'mOngoingOrderRecyclerView'", RecyclerView.class);
    target.noOnGoingOrderLayout = Utils.findRequiredViewAsType(source, R.id.ll_no_ongoing_orders, "field 'noOnGoingOrderLayout'", ConstraintLayout.class);
    target.mOrderTypeSpinner = Utils.findRequiredViewAsType(source, R.id.order_type, "field 'mOrderTypeSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    OnGoingOrderFragment target = this.target;
    // A second call throws, because the first call nulls target; each new bind creates a fresh
    // instance.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After unbind every view field is null, so fragment code that touches these views must not
    // run after onDestroyView.
    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.llMoreOption = null;
    target.ivDelete = null;
    target.ivFilter = null;
    target.ivRefresh = null;
    target.tvNewOrder = null;
    target.btCheckout = null;
    target.mOngoingOrderRecyclerView = null;
    target.noOnGoingOrderLayout = null;
    target.mOrderTypeSpinner = null;
  }
}
