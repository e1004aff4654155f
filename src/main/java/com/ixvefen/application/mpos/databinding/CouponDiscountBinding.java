/*
 * Builds the coupon and points discount screen's binding from an inflated view tree for
 * CouponDiscountBaseBinding. mapBindings walks the tree into a 20-slot array. Slots 2 to 19 are
 * found by id through sViewsWithIds, while slots 0 and 1, the outer root and rootContainer, are
 * found by their tags. The private constructor casts each slot and clears those two tags. With no
 * variables or observable fields, binding work reduces to setting a dirty flag in invalidateAll
 * and clearing it in executeBindings.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.RadioButton;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class CouponDiscountBinding extends CouponDiscountBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Id-to-slot map. For example, R.id.rv_AvailableCoupon maps to 17, which becomes the
     * rvAvailableCoupon argument. Slots 0 and 1 are absent because those views are located by tag.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_Search, 2);
        sViewsWithIds.put(R.id.rlHead, 3);
        sViewsWithIds.put(R.id.iv_back, 4);
        sViewsWithIds.put(R.id.rg_discount_type, 5);
        sViewsWithIds.put(R.id.rb_points, 6);
        sViewsWithIds.put(R.id.rb_coupon_code, 7);
        sViewsWithIds.put(R.id.layout_main_loyalty, 8);
        sViewsWithIds.put(R.id.ll_points, 9);
        sViewsWithIds.put(R.id.tv_total_amount, 10);
        sViewsWithIds.put(R.id.tv_customer_name, 11);
        sViewsWithIds.put(R.id.tv_label_total_point, 12);
        sViewsWithIds.put(R.id.tv_total_points, 13);
        sViewsWithIds.put(R.id.tv_points_conversion_rate, 14);
        sViewsWithIds.put(R.id.et_points, 15);
        sViewsWithIds.put(R.id.tv_loyalty_calculated_amount, 16);
        sViewsWithIds.put(R.id.rv_AvailableCoupon, 17);
        sViewsWithIds.put(R.id.ll_NoCouponAvailable, 18);
        sViewsWithIds.put(R.id.tv_done, 19);
    }

    @NonNull
    private final RelativeLayout rootLayout;

    private long mDirtyFlags = -1L;

    public CouponDiscountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 20 slots cover indices 0 to 19.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 20, sIncludes, sViewsWithIds));
    }

    private CouponDiscountBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view, 0
                , (EditTextSemiBold) bindings[15]
                , (ImageView) bindings[4]
                , (LinearLayout) bindings[8]
                , (View) bindings[2]
                , (RelativeLayout) bindings[18]
                , (LinearLayout) bindings[9]
                , (RadioButton) bindings[7]
                , (RadioButton) bindings[6]
                , (RadioGroup) bindings[5]
                , (RelativeLayout) bindings[3]
                , (RelativeLayout) bindings[1]
                , (RecyclerView) bindings[17]
                , (TextViewSemiBold) bindings[11]
                , (TextViewSemiBold) bindings[19]
                , (TextViewSemiBold) bindings[12]
                , (TextViewSemiBold) bindings[16]
                , (TextViewSemiBold) bindings[14]
                , (TextViewSemiBold) bindings[10]
                , (TextViewSemiBold) bindings[13]
        );
        // Both tagged views have their tag reset to null once located. setRootTag then tags the
        // root view with this binding.
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.rootContainer.setTag(null);
        setRootTag(view);
        // Sets the single dirty bit and schedules a rebind, so hasPendingBindings reports true
        // until executeBindings runs.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads the flag under the same lock that invalidateAll and executeBindings use, so a
        // value written on another thread is seen here.
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
    }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
}
