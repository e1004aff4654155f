/*
 * Binds the views of the discount fragment's layout to its fields by resource id and releases them
 * on unbind. The views cover the discount list, the search bar, the voucher, coupon, loyalty and
 * reward rows, and the applied-discount rows with their cancel icons. All lookups run in the
 * constructor, so the fragment can use any field once it returns. unbind clears the stored target
 * first, so a second call throws.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ApplyDiscountFragment_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled in; set to null once unbind runs.
   */
  private ApplyDiscountFragment target;

  public ApplyDiscountFragment_ViewBinding(ApplyDiscountFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from the layout or the view cannot be cast to the
    // given class, naming the field in the message.
    target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
    target.rvDiscountListview = Utils.findRequiredViewAsType(source, R.id.listview_discount, "field 'rvDiscountListview'", RecyclerView.class);
    // Despite its prefix, this field is typed and looked up as a TextView under the id
    // tv_add_discount.
    target.ivAddRuntimeDiscount = Utils.findRequiredViewAsType(source, R.id.tv_add_discount, "field 'ivAddRuntimeDiscount'", TextView.class);
    target.tvApplyDiscount = Utils.findRequiredViewAsType(source, R.id.tv_apply_discount, "field 'tvApplyDiscount'", TextView.class);
    target.rlApplyVoucher = Utils.findRequiredViewAsType(source, R.id.rl_apply_voucher, "field 'rlApplyVoucher'", RelativeLayout.class);
    target.rlApplyCoupon = Utils.findRequiredViewAsType(source, R.id.rl_apply_coupon, "field 'rlApplyCoupon'", RelativeLayout.class);
    // The loyalty row is looked up under rl_apply_loyalty, a different name from the field.
    target.layoutApplyLoyalty = Utils.findRequiredViewAsType(source, R.id.rl_apply_loyalty, "field 'layoutApplyLoyalty'", RelativeLayout.class);
    target.layoutApplyEasyRewardz = Utils.findRequiredViewAsType(source, R.id.rl_apply_easy_reward, "field 'layoutApplyEasyRewardz'", RelativeLayout.class);
    // The root container is a CoordinatorLayout, not one of the RelativeLayouts used for the rows.
    target.mainContainer = Utils.findRequiredViewAsType(source, R.id.main_container, "field 'mainContainer'", CoordinatorLayout.class);
    target.tvLoyaltySubHeading = Utils.findRequiredViewAsType(source, R.id.tv_loyalty_discount_subheading, "field 'tvLoyaltySubHeading'", TextView.class);
    target.tvEasyRewardsDiscountSubHeading = Utils.findRequiredViewAsType(source, R.id.tv_easy_reward_discount_subheading, "field 'tvEasyRewardsDiscountSubHeading'", TextView.class);
    // The applied-discount row field reads the view with id layout_applied_loyalty.
    target.layoutAppliedDiscount = Utils.findRequiredViewAsType(source, R.id.layout_applied_loyalty, "field 'layoutAppliedDiscount'", RelativeLayout.class);
    target.layoutAppliedEasyReward = Utils.findRequiredViewAsType(source, R.id.layout_applied_easy_reward, "field 'layoutAppliedEasyReward'", RelativeLayout.class);
    target.ivLoyaltyCancel = Utils.findRequiredViewAsType(source, R.id.iv_loyalty_cancel, "field 'ivLoyaltyCancel'", ImageView.class);
    target.ivEasyRewardCancel = Utils.findRequiredViewAsType(source, R.id.iv_easy_reward_cancel, "field 'ivEasyRewardCancel'", ImageView.class);
    target.ivDiscountSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivDiscountSearch'", ImageView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.rlDiscountSearch = Utils.findRequiredViewAsType(source, R.id.rl_discount_search, "field 'rlDiscountSearch'", RelativeLayout.class);
    target.layoutHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'layoutHeader'", RelativeLayout.class);
    // The search input uses the id et_item_search, not a discount-specific id.
    target.etDiscountSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etDiscountSearch'", EditText.class);
    target.ivSearchBack = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
    // This id is camel case, unlike the others, so it must be matched exactly in the layout.
    target.rvCoupons = Utils.findRequiredViewAsType(source, R.id.rvCoupons, "field 'rvCoupons'", RecyclerView.class);
    target.tvCouponNone = Utils.findRequiredViewAsType(source, R.id.tv_coupon_none, "field 'tvCouponNone'", TextView.class);
    target.tvApplyEasyReward = Utils.findRequiredViewAsType(source, R.id.tv_apply_easy_reward, "field 'tvApplyEasyReward'", TextView.class);
  }

  @Override
  public void unbind() {
    ApplyDiscountFragment target = this.target;
    // A repeated unbind fails here with an IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before its fields, so this instance no longer references the fragment
    // once the fields are nulled.
    this.target = null;

    // Every field bound in the constructor is reset to null here, so the fragment holds no views
    // from the released layout.
    target.ivBackButton = null;
    target.rvDiscountListview = null;
    target.ivAddRuntimeDiscount = null;
    target.tvApplyDiscount = null;
    target.rlApplyVoucher = null;
    target.rlApplyCoupon = null;
    target.layoutApplyLoyalty = null;
    target.layoutApplyEasyRewardz = null;
    target.mainContainer = null;
    target.tvLoyaltySubHeading = null;
    target.tvEasyRewardsDiscountSubHeading = null;
    target.layoutAppliedDiscount = null;
    target.layoutAppliedEasyReward = null;
    target.ivLoyaltyCancel = null;
    target.ivEasyRewardCancel = null;
    target.ivDiscountSearch = null;
    target.ivCross = null;
    target.rlDiscountSearch = null;
    target.layoutHeader = null;
    target.etDiscountSearch = null;
    target.ivSearchBack = null;
    target.rvCoupons = null;
    target.tvCouponNone = null;
    target.tvApplyEasyReward = null;
  }
}
