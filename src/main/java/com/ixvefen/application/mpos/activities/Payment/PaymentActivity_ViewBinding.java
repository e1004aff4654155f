/*
 * Finds PaymentActivity's cart list RecyclerView under a source view and stores it in the
 * activity, then clears that field on unbind.
 */
package com.ixvefen.application.mpos.activities.Payment;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class PaymentActivity_ViewBinding implements Unbinder {
  private PaymentActivity target;

  public PaymentActivity_ViewBinding(PaymentActivity target, View source) {
    this.target = target;

    target.cartItemListView = Utils.findRequiredViewAsType(source, R.id.cart_irem_list, "field 'cartItemListView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PaymentActivity target = this.target;
    // A second unbind throws here instead of clearing again, because the first one dropped the
    // reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.cartItemListView = null;
  }
}
