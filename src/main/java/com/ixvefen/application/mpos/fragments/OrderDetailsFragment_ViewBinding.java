/*
 * Connects the order-details fragment to its inflated layout. The constructor looks up each view
 * by resource id under source, casts it to the given widget class and stores it straight into a
 * fragment field; unbind clears the same fields again. The quoted field names are used only in
 * error messages. Construction must come after the layout exists, and unbind may run once per
 * binding. Because the fields are written from this class, none of them can be private in
 * OrderDetailsFragment.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;

/**
 * Implements ButterKnife's Unbinder, so the instance doubles as the handle for clearing the
 * bindings it made.
 */
public class OrderDetailsFragment_ViewBinding implements Unbinder {
    /**
     * Non-null from construction until unbind; null is what marks the binding as already cleared.
     */
    private OrderDetailsFragment target;

    /**
     * source must be the view under which every id below can be found, since each lookup searches
     * it and its descendants; a missing required id aborts the constructor.
     */
    public OrderDetailsFragment_ViewBinding(OrderDetailsFragment target, View source) {
        // Assigned before the lookups; if a required lookup throws, the constructor fails and the
        // fragment fields written before it keep their views.
        this.target = target;

        // Optional lookups return null instead of throwing when the id is absent, so moreOption
        // and the other optional fields may be null and code using them has to check first.
        target.moreOption = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ll_more_option, "field 'moreOption'", LinearLayout.class);
        target.ivBack = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
        target.ivDeleteCart = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'ivDeleteCart'", ImageView.class);
        target.ivFineDineDelete = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.iv_delete_fine_dine, "field 'ivFineDineDelete'", ImageView.class);
        // Required lookups throw IllegalStateException naming the quoted field when the id is
        // missing, and every lookup throws the same way if the view found is not of the class
        // given, e.g. bt_checkout must be a LinearLayout.
        target.checkoutLayout = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.bt_checkout, "field 'checkoutLayout'", LinearLayout.class);
        target.tvTotalAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.total_amount_price, "field 'tvTotalAmount'", TextView.class);
        target.tvRoundingAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_rounding_value, "field 'tvRoundingAmount'", TextView.class);
        target.tvSubTotalAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_subtotal_amount, "field 'tvSubTotalAmount'", TextView.class);
        // rvCartItems uses cartItemListView, one of several ids not in snake case; renaming that
        // id in the layout means changing this line too.
        target.rvCartItems = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.cartItemListView, "field 'rvCartItems'", RecyclerView.class);
        target.layoutDiscount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_extra_discount, "field 'layoutDiscount'", LinearLayout.class);
        target.layoutCharges = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_extra_charge, "field 'layoutCharges'", LinearLayout.class);
        target.layoutTaxes = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_extra_taxes, "field 'layoutTaxes'", LinearLayout.class);
        target.tvDiscountValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_discount_value, "field 'tvDiscountValue'", TextView.class);
        target.tvChargeValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_charge_value, "field 'tvChargeValue'", TextView.class);
        target.tvTaxValue = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_tax_value, "field 'tvTaxValue'", TextView.class);
        // etItemSearch through tvHeader are all required, so every layout used with this binding
        // must contain et_item_search, iv_search, rl_cart_search, iv_cross, iv_search_back and
        // tv_header.
        target.etItemSearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
        target.ivItemSearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivItemSearch'", ImageView.class);
        target.rlCartItemSearch = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_cart_search, "field 'rlCartItemSearch'", RelativeLayout.class);
        target.ivCross = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
        target.ivSearchBack = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
        target.tvHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_header, "field 'tvHeader'", TextView.class);
        // ivAddCustomer through tvHoldOrder are optional, so their ids may be left out of a layout
        // without failing the binding.
        target.ivAddCustomer = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.iv_customer, "field 'ivAddCustomer'", ImageView.class);
        target.tvAddCustomer = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_customer, "field 'tvAddCustomer'", TextView.class);
        target.tvDiscardOrder = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_discard, "field 'tvDiscardOrder'", TextView.class);
        target.tvHoldOrder = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_hold_order, "field 'tvHoldOrder'", TextView.class);
        // From tvHeaderCustomerName to rlCartBottomOption the lookups are required again, except
        // tvMoreDetails, which may be null.
        target.tvHeaderCustomerName = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_header_customer_name, "field 'tvHeaderCustomerName'", TextView.class);
        target.tvDiscountButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_add_discount_button, "field 'tvDiscountButton'", TextView.class);
        target.tvChargeButton = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_add_charge_button, "field 'tvChargeButton'", TextView.class);
        target.tvTotalItemCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.item_count, "field 'tvTotalItemCount'", TextView.class);
        target.tvTotalButtonAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'tvTotalButtonAmount'", TextView.class);
        target.tvMoreDetails = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_more_details, "field 'tvMoreDetails'", TextView.class);
        // The field name and id differ here: rlCartChargesDetails holds rl_order_details_header.
        target.rlCartChargesDetails = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_order_details_header, "field 'rlCartChargesDetails'", RelativeLayout.class);
        target.ivArrow = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivArrow'", ImageView.class);
        target.llReviewCart = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_review_cart, "field 'llReviewCart'", LinearLayout.class);
        // The class argument decides the cast, not the id's prefix: rlBottomView is stored as a
        // LinearLayout, so the view with id rl_bottom must be a LinearLayout or a subclass.
        target.rlBottomView = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottomView'", LinearLayout.class);
        target.collapsedHeader = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.collapsed_header, "field 'collapsedHeader'", RelativeLayout.class);
        target.tvReviewItemAmount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_review_item_amount, "field 'tvReviewItemAmount'", TextView.class);
        target.tvReviewItemCount = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.tv_review_item_count, "field 'tvReviewItemCount'", TextView.class);
        // Likewise ll_details_top must be a ScrollView; changing that view's type in the layout
        // needs this class argument changed to match.
        target.rlCartBottomOption = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.ll_details_top, "field 'rlCartBottomOption'", ScrollView.class);
        // From blurBackground to the end most bindings are optional; rlAvailMemberships is the
        // only required one in this stretch.
        target.blurBackground = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.layout_blur_background, "field 'blurBackground'", LinearLayout.class);
        target.bottomView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.bottom, "field 'bottomView'", LinearLayout.class);
        target.tvHoldOrderCount = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_hold_order_count, "field 'tvHoldOrderCount'", TextView.class);
        target.tvHoldOrderView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_hold_order_view, "field 'tvHoldOrderView'", TextView.class);
        target.rlHoldOrderView = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.rl_hold_order_view, "field 'rlHoldOrderView'", RelativeLayout.class);
        target.layoutHoldOrderSuccess = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.rl_hold_order_success, "field 'layoutHoldOrderSuccess'", RelativeLayout.class);
        target.tvNewSale = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_new_sale, "field 'tvNewSale'", TextView.class);
        target.tvHoldOrderTotalAmount = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_total_hold, "field 'tvHoldOrderTotalAmount'", TextView.class);
        target.tvHoldOrdertemID = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_temp_id, "field 'tvHoldOrdertemID'", TextView.class);
        target.ivHoldSucessCross = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.iv_success_cross, "field 'ivHoldSucessCross'", ImageView.class);
        target.rlAvailMemberships = butterknife.internal.Utils.findRequiredViewAsType(source, R.id.rl_avail_memberships, "field 'rlAvailMemberships'", RelativeLayout.class);
        // llPrintBill, tvPrintKot and tvPrintKotHold may each be null independently, so code using
        // them has to check each one.
        target.llPrintBill = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ll_print_bill, "field 'llPrintBill'", LinearLayout.class);
        target.tvPrintKot = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_print_kot, "field 'tvPrintKot'", TextView.class);
        target.tvPrintKotHold = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_print_kot_hold, "field 'tvPrintKotHold'", TextView.class);
        target.tvHeaderTotalAmount = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_header_total_amount, "field 'tvHeaderTotalAmount'", TextView.class);
        // layoutViewHoldOrder is bound to rl_order_details, a different id from
        // rl_order_details_header above; the two names are easy to mix up when editing the layout.
        target.layoutViewHoldOrder = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.rl_order_details, "field 'layoutViewHoldOrder'", RelativeLayout.class);
        target.etNotes = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.et_notes, "field 'etNotes'", EditText.class);
        target.tvCheckBalance = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_check_balance, "field 'tvCheckBalance'", TextView.class);
        target.tvDisplayOrders = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_display_orders, "field 'tvDisplayOrders'", TextView.class);
        // tvRemainingAmount uses tv_remaining_amount, while tv_RemainingAmount below uses the
        // separate id tv_RemainingAmount; the two fields refer to two different views.
        target.tvRemainingAmount = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_remaining_amount, "field 'tvRemainingAmount'", TextView.class);
        target.llLeftPaymentOptions = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ll_left_payment_view, "field 'llLeftPaymentOptions'", LinearLayout.class);
        target.ivPaymentImage = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.iv_payment_image, "field 'ivPaymentImage'", ImageView.class);
        target.llSinglePayment = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ll_single_payment, "field 'llSinglePayment'", LinearLayout.class);
        target.layoutQuickPay = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ll_quick_pay, "field 'layoutQuickPay'", LinearLayout.class);
        target.tvPaymentType = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_payment_type, "field 'tvPaymentType'", TextView.class);
        // paymentList is cast to HorizontalScrollView, so the view with that id must be that class
        // or a subclass.
        target.paymentList = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.paymentList, "field 'paymentList'", HorizontalScrollView.class);
        target.tvAddCustomItem = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_add_custom_item, "field 'tvAddCustomItem'", TextView.class);
        target.tvApplyDiscount = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_apply_discount, "field 'tvApplyDiscount'", TextView.class);
        target.disableLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ll_disable, "field 'disableLayout'", LinearLayout.class);
        target.textView_voucherAddedSuccess = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.textView_voucherAddedSuccess, "field 'textView_voucherAddedSuccess'", TextView.class);
        target.tv_RemainingAmount = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_RemainingAmount, "field 'tv_RemainingAmount'", TextView.class);
        target.tvOneClickForHoldOrder = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_oneclick_hold_order, "field 'tvOneClickForHoldOrder'", TextView.class);
        target.llOneClickForHoldOrder = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.ll_oneclick_more_option, "field 'llOneClickForHoldOrder'", LinearLayout.class);
        target.tvDetailLine = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.tv_line, "field 'tvDetailLine'", TextView.class);
        // productTableLayout is the last binding; each field added here needs a matching null
        // assignment in unbind.
        target.productTableLayout = butterknife.internal.Utils.findOptionalViewAsType(source, R.id.product_table_layout, "field 'productTableLayout'", TableLayout.class);
    }

    /**
     * Clears the bindings so that no fragment field set by the constructor still points at a view;
     * callable once per instance.
     */
    @Override
    public void unbind() {
        // Copied to a local so the fields can still be cleared after this.target is set to null.
        OrderDetailsFragment target = this.target;
        // A second unbind fails with this exception rather than passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields, so the guard above trips on any later call while the fragment
        // itself stays usable.
        this.target = null;


        // The assignments below match the constructor's lookups one for one and in the same order,
        // optional fields included, so after unbind every bound field is null.
        target.moreOption = null;
        target.ivBack = null;
        target.ivDeleteCart = null;
        target.ivFineDineDelete = null;
        target.checkoutLayout = null;
        target.tvTotalAmount = null;
        target.tvRoundingAmount = null;
        target.tvSubTotalAmount = null;
        target.rvCartItems = null;
        target.layoutDiscount = null;
        target.layoutCharges = null;
        target.layoutTaxes = null;
        target.tvDiscountValue = null;
        target.tvChargeValue = null;
        target.tvTaxValue = null;
        target.etItemSearch = null;
        target.ivItemSearch = null;
        target.rlCartItemSearch = null;
        target.ivCross = null;
        target.ivSearchBack = null;
        target.tvHeader = null;
        // Optional fields are nulled as well, even when their lookup already returned null.
        target.ivAddCustomer = null;
        target.tvAddCustomer = null;
        target.tvDiscardOrder = null;
        target.tvHoldOrder = null;
        target.tvHeaderCustomerName = null;
        target.tvDiscountButton = null;
        target.tvChargeButton = null;
        target.tvTotalItemCount = null;
        target.tvTotalButtonAmount = null;
        target.tvMoreDetails = null;
        target.rlCartChargesDetails = null;
        target.ivArrow = null;
        target.llReviewCart = null;
        target.rlBottomView = null;
        target.collapsedHeader = null;
        target.tvReviewItemAmount = null;
        target.tvReviewItemCount = null;
        target.rlCartBottomOption = null;
        target.blurBackground = null;
        target.bottomView = null;
        target.tvHoldOrderCount = null;
        target.tvHoldOrderView = null;
        target.rlHoldOrderView = null;
        target.layoutHoldOrderSuccess = null;
        target.tvNewSale = null;
        target.tvHoldOrderTotalAmount = null;
        target.tvHoldOrdertemID = null;
        target.ivHoldSucessCross = null;
        target.rlAvailMemberships = null;
        target.llPrintBill = null;
        target.tvPrintKot = null;
        target.tvPrintKotHold = null;
        target.tvHeaderTotalAmount = null;
        target.layoutViewHoldOrder = null;
        // From here on, fragment code that reads etNotes or any other bound field gets null until
        // a new binding is made.
        target.etNotes = null;
        target.tvCheckBalance = null;
        target.tvDisplayOrders = null;
        target.tvRemainingAmount = null;
        target.llLeftPaymentOptions = null;
        target.ivPaymentImage = null;
        target.llSinglePayment = null;
        target.layoutQuickPay = null;
        target.tvPaymentType = null;
        target.paymentList = null;
        target.tvAddCustomItem = null;
        target.tvApplyDiscount = null;
        target.disableLayout = null;
        target.textView_voucherAddedSuccess = null;
        target.tv_RemainingAmount = null;
        target.tvOneClickForHoldOrder = null;
        target.llOneClickForHoldOrder = null;
        target.tvDetailLine = null;
        // productTableLayout closes the list, matching the final lookup in the constructor.
        target.productTableLayout = null;
    }
}
