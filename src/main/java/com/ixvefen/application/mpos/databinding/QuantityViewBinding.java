/*
 * Resolves a quantity layout's minus and plus images, quantity field, container and unit label,
 * then passes them to SimpleEditBinding with a LinearLayout as root. mapBindings fills a 6-slot
 * array, and the private constructor casts the slots in the superclass's parameter order.
 * invalidateAll then requests one rebind, which only clears mDirtyFlags.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class QuantityViewBinding extends SimpleEditBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final android.widget.LinearLayout rootLayout;

    /**
     * Holds -1 until invalidateAll sets 0x1; executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        // Five IDs in slots 1 to 5 plus the root at slot 0 give the array length 6.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.llQuantity, 1);
        sViewsWithIds.put(R.id.bt_minus, 2);
        sViewsWithIds.put(R.id.et_quantity, 3);
        sViewsWithIds.put(R.id.bt_plus, 4);
        sViewsWithIds.put(R.id.tv_unit_name, 5);
    }

    public QuantityViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }

    private QuantityViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // Minus (slot 2) and plus (slot 4) are both ImageView, so swapping them in this call would
        // compile but reverse the buttons.
        super(
                bindingComponent, root, 0, (android.widget.ImageView) bindings[2],
                (android.widget.ImageView) bindings[4], (EditTextSemiBold) bindings[3],
                (android.widget.LinearLayout) bindings[1], (TextViewSemiBold) bindings[5]);
        this.rootLayout =
                (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag; setRootTag then ties the root to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
    protected boolean onFieldChange(
            int localFieldId, Object object,
            int fieldId) {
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
        // Returns true for every variableId; nothing is stored.
        boolean variableSet = true;
            return variableSet;
    }
}
