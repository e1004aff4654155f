/*
 * View contract for the payment screen: a toolbar setup call and a setAdapter call that receives
 * the cart's order items.
 */
package com.ixvefen.application.mpos.activities.Payment.View;

import com.ixvefen.application.mpos.activities.Base.BaseActivity.View.MVPView;
import com.ixvefen.application.mpos.models.OrderItem;

import java.util.List;

public interface PaymentView extends MVPView {
    public void setUpToolbar();

    public void setAdapter(List<OrderItem> cartItems);

}
