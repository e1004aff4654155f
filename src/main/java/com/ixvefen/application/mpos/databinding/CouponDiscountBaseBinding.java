/*
 * Holds public final references to the views of a discount screen that offers points or a coupon
 * code. These include a radio group with two radio buttons, a points entry area, a list of
 * available coupons with a no-coupon layout, and summary texts for amount, customer and points. A
 * subclass resolves the views and passes all nineteen to the protected constructor. That
 * constructor forwards the binding component, root and local field count to ViewDataBinding and
 * stores each view once.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.RadioButton;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

@SuppressWarnings("deprecation")
public abstract class CouponDiscountBaseBinding extends ViewDataBinding {

    public final EditTextSemiBold etPoints;
    public final ImageView ivBack;
    public final LinearLayout layoutMainLoyalty;
    /**
     * Typed as plain View, so code that needs a specific layout class must cast it.
     */
    public final View layoutSearch;
    public final RelativeLayout llNoCouponAvailable;
    public final LinearLayout llPoints;
    public final RadioButton rbCouponCode;
    public final RadioButton rbPoints;
    public final RadioGroup rgDiscountType;
    public final RelativeLayout rlHead;
    /**
     * A RelativeLayout exposed as a public field, unlike the outer root, which
     * CouponDiscountBinding keeps private.
     */
    public final RelativeLayout rootContainer;
    public final RecyclerView rvAvailableCoupon;
    public final TextViewSemiBold tvCustomerName;
    public final TextViewSemiBold tvDone;
    public final TextViewSemiBold tvLabelTotalPoint;
    public final TextViewSemiBold tvLoyaltyCalculatedAmount;
    public final TextViewSemiBold tvPointsConversionRate;
    public final TextViewSemiBold tvTotalAmount;
    public final TextViewSemiBold tvTotalPoints;

    /**
     * Views are matched to fields purely by position. Seven arguments are TextViewSemiBold, and
     * several others are RelativeLayout or LinearLayout, so reordering them compiles yet swaps
     * which view each field points to.
     */
    protected CouponDiscountBaseBinding(Object _bindingComponent, View _root, int _localFieldCount
            , EditTextSemiBold etPoints
            , ImageView ivBack
            , LinearLayout layoutMainLoyalty
            , View layoutSearch
            , RelativeLayout llNoCouponAvailable
            , LinearLayout llPoints
            , RadioButton rbCouponCode
            , RadioButton rbPoints
            , RadioGroup rgDiscountType
            , RelativeLayout rlHead
            , RelativeLayout rootContainer
            , RecyclerView rvAvailableCoupon
            , TextViewSemiBold tvCustomerName
            , TextViewSemiBold tvDone
            , TextViewSemiBold tvLabelTotalPoint
            , TextViewSemiBold tvLoyaltyCalculatedAmount
            , TextViewSemiBold tvPointsConversionRate
            , TextViewSemiBold tvTotalAmount
            , TextViewSemiBold tvTotalPoints
    ) {
        // Runs first, so ViewDataBinding holds the root and its observer table before any field is
        // set.
        super(_bindingComponent, _root, _localFieldCount);
        this.etPoints = etPoints;
        this.ivBack = ivBack;
        this.layoutMainLoyalty = layoutMainLoyalty;
        this.layoutSearch = layoutSearch;
        this.llNoCouponAvailable = llNoCouponAvailable;
        this.llPoints = llPoints;
        this.rbCouponCode = rbCouponCode;
        this.rbPoints = rbPoints;
        this.rgDiscountType = rgDiscountType;
        this.rlHead = rlHead;
        this.rootContainer = rootContainer;
        this.rvAvailableCoupon = rvAvailableCoupon;
        this.tvCustomerName = tvCustomerName;
        this.tvDone = tvDone;
        this.tvLabelTotalPoint = tvLabelTotalPoint;
        this.tvLoyaltyCalculatedAmount = tvLoyaltyCalculatedAmount;
        this.tvPointsConversionRate = tvPointsConversionRate;
        this.tvTotalAmount = tvTotalAmount;
        this.tvTotalPoints = tvTotalPoints;
    }

}
