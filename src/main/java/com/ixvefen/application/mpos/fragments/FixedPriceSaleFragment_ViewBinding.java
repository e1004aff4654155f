/*
 * Binds the fragment's view fields for ButterKnife: the constructor looks up each id in the
 * inflated root and assigns the matching field, and unbind sets them all back to null. unbind
 * works once per binding, because it clears its target reference first and throws if that
 * reference is already gone.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class FixedPriceSaleFragment_ViewBinding implements Unbinder {
    private FixedPriceSaleFragment target;

    public FixedPriceSaleFragment_ViewBinding(FixedPriceSaleFragment target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field when the id is missing or the view has
        // a different type, so a layout change must keep these ids and types.
        target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
        target.etOpenBillAmount = Utils.findRequiredViewAsType(source, R.id.et_open_bill_amount, "field 'etOpenBillAmount'", EditText.class);
        target.swPriceInclusive = Utils.findRequiredViewAsType(source, R.id.sw_price_inclusive, "field 'swPriceInclusive'", Switch.class);
        target.llTaxContainer = Utils.findRequiredViewAsType(source, R.id.ll_tax_container, "field 'llTaxContainer'", LinearLayout.class);
        target.llAddItems = Utils.findRequiredViewAsType(source, R.id.ll_add_items, "field 'llAddItems'", LinearLayout.class);
        target.rlAddedItemView = Utils.findRequiredViewAsType(source, R.id.added_items_view, "field 'rlAddedItemView'", RelativeLayout.class);
        target.tvTotalItem = Utils.findRequiredViewAsType(source, R.id.tv_item_count, "field 'tvTotalItem'", TextView.class);
        target.tvInvoiceAmount = Utils.findRequiredViewAsType(source, R.id.tv_invoice_amount, "field 'tvInvoiceAmount'", TextView.class);
        target.tvReceivePayment = Utils.findRequiredViewAsType(source, R.id.tv_receive_payment, "field 'tvReceivePayment'", TextView.class);
        target.ivAddCustomer = Utils.findRequiredViewAsType(source, R.id.iv_customer, "field 'ivAddCustomer'", ImageView.class);
        target.tvHeaderCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_header_customer_name, "field 'tvHeaderCustomerName'", TextView.class);
        target.llEditItems=Utils.findRequiredViewAsType(source,R.id.ll_edit_items,"field 'llEditItems'",LinearLayout.class);
    }

    @Override
    public void unbind() {
        FixedPriceSaleFragment target = this.target;
        // Guards against a second unbind, which would otherwise write to a fragment that was
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling each field lets the fragment drop its references to the destroyed views.
        target.ivBackButton = null;
        target.etOpenBillAmount = null;
        target.swPriceInclusive = null;
        target.llTaxContainer = null;
        target.llAddItems = null;
        target.rlAddedItemView = null;
        target.tvTotalItem = null;
        target.tvInvoiceAmount = null;
        target.tvReceivePayment = null;
        target.ivAddCustomer = null;
        target.tvHeaderCustomerName = null;
        target.llEditItems=null;
    }
}
