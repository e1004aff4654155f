/*
 * Connects sixteen view fields of the license payment activity to views looked up by id under a
 * source view, and clears them on unbind. Each lookup uses findRequiredViewAsType, which fails
 * when a view is missing or has a different type, and names the field in the message.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class LicensePaymentActivity_ViewBinding implements Unbinder {
  private LicensePaymentActivity target;

  /**
   * All sixteen lookups run in sequence, so the first missing or mistyped view stops the
   * constructor with an exception and leaves the later fields unassigned.
   */
  public LicensePaymentActivity_ViewBinding(LicensePaymentActivity target, View source) {
    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
    target.layoutCoupon = Utils.findRequiredViewAsType(source, R.id.layout_coupon, "field 'layoutCoupon'", RelativeLayout.class);
    // The field named tvproceedToPay is bound to the view with id tv_apply_coupon, so code using
    // that field acts on the apply-coupon view.
    target.tvproceedToPay = Utils.findRequiredViewAsType(source, R.id.tv_apply_coupon, "field 'tvproceedToPay'", TextView.class);
    target.ivFilterCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivFilterCross'", ImageView.class);
    target.llLicenseList = Utils.findRequiredViewAsType(source, R.id.ll_license_list, "field 'llLicenseList'", LinearLayout.class);
    target.etCouponCode = Utils.findRequiredViewAsType(source, R.id.et_coupon_code, "field 'etCouponCode'", EditText.class);
    target.tvVerifyCoupon = Utils.findRequiredViewAsType(source, R.id.tv_verify_coupon, "field 'tvVerifyCoupon'", TextView.class);
    target.tvRemoveCoupon = Utils.findRequiredViewAsType(source, R.id.tv_remove_coupon, "field 'tvRemoveCoupon'", TextView.class);
    target.rlDiscount = Utils.findRequiredViewAsType(source, R.id.rl_discount, "field 'rlDiscount'", RelativeLayout.class);
    // Bound like the others even if the view starts hidden; the lookup only needs the view to
    // exist in the layout.
    target.tvInvalidCode = Utils.findRequiredViewAsType(source, R.id.tv_invalid_code, "field 'tvInvalidCode'", TextView.class);
    // The field tvTotalAmount is bound to the view with id tv_subtotal, not to a total-amount id.
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.tv_subtotal, "field 'tvTotalAmount'", TextView.class);
    target.tvDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvDiscount'", TextView.class);
    target.tvTotalPayableAmount = Utils.findRequiredViewAsType(source, R.id.tv_total_payable_amount, "field 'tvTotalPayableAmount'", TextView.class);
    target.tvTax = Utils.findRequiredViewAsType(source, R.id.tv_tax, "field 'tvTax'", TextView.class);
    target.tvPayNowButton = Utils.findRequiredViewAsType(source, R.id.btnPayNow, "field 'tvPayNowButton'", TextView.class);
  }

  @Override
  public void unbind() {
    LicensePaymentActivity target = this.target;
    // A second unbind throws because the target was cleared on the first call. After that, all
    // sixteen fields read as null, so the activity must not touch them later.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.ivBackButton = null;
    target.layoutCoupon = null;
    target.tvproceedToPay = null;
    target.ivFilterCross = null;
    target.llLicenseList = null;
    target.etCouponCode = null;
    target.tvVerifyCoupon = null;
    target.tvRemoveCoupon = null;
    target.rlDiscount = null;
    target.tvInvalidCode = null;
    target.tvTotalAmount = null;
    target.tvDiscount = null;
    target.tvTotalPayableAmount = null;
    target.tvTax = null;
    target.tvPayNowButton = null;
  }
}
