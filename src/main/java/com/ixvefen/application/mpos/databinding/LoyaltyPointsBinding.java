/*
 * Binds a loyalty points screen by mapping its inflated view tree into a 17-slot array and passing
 * fifteen of the slots, cast to their view types, to the RadioFormBinding constructor. Slots 2 to
 * 16 are found by id through sViewsWithIds. Slots 0 and 1 hold two RelativeLayouts, the root and a
 * secondary layout, which are kept in private fields here. After mapping, both tags are cleared,
 * the root is tagged with this binding, and a rebind is requested. No variables or observable
 * fields exist, so the binding cycle only sets and clears a dirty flag.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.RadioButton;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class LoyaltyPointsBinding extends RadioFormBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * For example, R.id.et_points maps to 14, and bindings[14] becomes the first view argument
     * passed up.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.rlHead, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.rg_discount_type, 4);
        sViewsWithIds.put(R.id.rb_points, 5);
        sViewsWithIds.put(R.id.rb_coupon_code, 6);
        sViewsWithIds.put(R.id.layout_main_loyalty, 7);
        sViewsWithIds.put(R.id.ll_points, 8);
        sViewsWithIds.put(R.id.tv_total_amount, 9);
        sViewsWithIds.put(R.id.tv_customer_name, 10);
        sViewsWithIds.put(R.id.tv_label_total_point, 11);
        sViewsWithIds.put(R.id.tv_total_points, 12);
        sViewsWithIds.put(R.id.tv_points_conversion_rate, 13);
        sViewsWithIds.put(R.id.et_points, 14);
        sViewsWithIds.put(R.id.tv_loyalty_calculated_amount, 15);
        sViewsWithIds.put(R.id.tv_done, 16);
    }

    private final RelativeLayout rootLayout;

    private final RelativeLayout secondaryLayout;

    /**
     * All bits stay set until invalidateAll in the constructor narrows the value to 0x1.
     */
    private long mDirtyFlags = -1L;

    public LoyaltyPointsBinding(DataBindingComponent bindingComponent, View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds));
    }

    private LoyaltyPointsBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // A local field count of 0 means no observable fields are tracked, so onFieldChange can
        // return false for every change.
        super(bindingComponent, view, 0
                , (EditTextSemiBold) bindings[14]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[8]
                , (RadioButton) bindings[6]
                , (RadioButton) bindings[5]
                , (RadioGroup) bindings[4]
                , (RelativeLayout) bindings[2]
                , (TextViewSemiBold) bindings[10]
                , (TextViewSemiBold) bindings[16]
                , (TextViewSemiBold) bindings[11]
                , (TextViewSemiBold) bindings[15]
                , (TextViewSemiBold) bindings[13]
                , (TextViewSemiBold) bindings[9]
                , (TextViewSemiBold) bindings[12]
        );
        this.rootLayout = (RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Slot 1 is not in sViewsWithIds, so this layout is reached only through its tag. A
        // different view type in that slot fails the cast with ClassCastException when the binding
        // is built.
        this.secondaryLayout = (RelativeLayout) bindings[1];
        this.secondaryLayout.setTag(null);
        setRootTag(view);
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
