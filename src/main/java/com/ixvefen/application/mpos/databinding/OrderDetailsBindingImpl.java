/*
 * Concrete order-details binding that resolves six views by id, takes the root from slot 0 and
 * hands all seven to OrderDetailsBinding. It observes nothing and has no variables, so its rebind
 * cycle only sets and clears one dirty bit.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class OrderDetailsBindingImpl extends OrderDetailsBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids take slots 1 to 6, and with the root in slot 0 mapBindings is asked for 7 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_order_details_header, 1);
        sViewsWithIds.put(R.id.collapsed_header, 2);
        sViewsWithIds.put(R.id.textViewBookingDetails, 3);
        sViewsWithIds.put(R.id.tv_more_details, 4);
        sViewsWithIds.put(R.id.iv_up_arrow, 5);
        sViewsWithIds.put(R.id.recyclerViewSlotInformation, 6);
    }

    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x1.
     */
    private long mDirtyFlags = -1L;

    public OrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private OrderDetailsBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // bindings[0], the inflated root, fills the public root field, and the other slots follow
        // the parent's argument order.
        super(bindingComponent, root, 0
                , (RelativeLayout) bindings[2]
                , (RelativeLayout) bindings[0]
                , (ImageView) bindings[5]
                , (RecyclerView) bindings[6]
                , (RelativeLayout) bindings[1]
                , (TextViewSemiBold) bindings[3]
                , (TextViewSemiBold) bindings[4]
        );
        // this.root is the RelativeLayout field, while the bare root on the next line is the
        // constructor's View parameter. The field's layout tag is cleared, and the parameter then
        // receives this binding as its tag.
        this.root.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // One bit is enough because no expression depends on data. It keeps hasPendingBindings
            // true until the next executeBindings.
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
        // Nothing is registered, so no field change is ever handled.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Clearing the flag is the whole pass, and no view is written.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            // With no variable ids declared, any id and value are ignored and true is returned.
            return variableSet;
    }
}
