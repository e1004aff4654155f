/*
 * Binds the order-item row. mapBindings fills thirteen slots, including slot 2, which holds a
 * SimpleEditBinding for the included quantity layout, and the constructor passes them to
 * OrderItemBinding. The child binding is the only observed field, so a change to it reaches
 * onFieldChange, sets a dirty bit and triggers a rebind. invalidateAll, hasPendingBindings and
 * executeBindings each act on the child as well, so invalidating, checking or binding this row
 * also covers the included layout.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class OrderItemBindingImpl extends OrderItemBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 means the quantity child changed and bit 0x2 means everything is invalid. The
     * initial all-ones value counts as pending.
     */
    private long mDirtyFlags = -1L;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(13);
        // The view at slot 1 (contentLayout) contains the include named layout_quantity_with_edit,
        // whose binding is stored at slot 2.
        sIncludes.setIncludes(1, new String[]{"layout_quantity_with_edit"}, new int[]{2}, new int[]{R.layout.layout_quantity_with_edit});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.header_layout, 3);
        sViewsWithIds.put(R.id.bundle_name, 4);
        sViewsWithIds.put(R.id.min_quantity, 5);
        sViewsWithIds.put(R.id.price, 6);
        sViewsWithIds.put(R.id.order_details_header, 7);
        sViewsWithIds.put(R.id.item_name, 8);
        sViewsWithIds.put(R.id.item_mrp, 9);
        sViewsWithIds.put(R.id.discount_container, 10);
        sViewsWithIds.put(R.id.item_delete, 11);
        sViewsWithIds.put(R.id.line, 12);
    }

    public OrderItemBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private OrderItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 1 because the child binding is observed as local field 0.
        super(bindingComponent, root, 1, (TextView) bindings[4], (LinearLayout) bindings[10], (RelativeLayout) bindings[3],
                (ImageView) bindings[11], (TextViewRegular) bindings[9], (TextViewSemiBold) bindings[8],
                (SimpleEditBinding) bindings[2], (View) bindings[12], (LinearLayout) bindings[0],
                (LinearLayout) bindings[1], (TextView) bindings[5], (LinearLayout) bindings[7],
                (TextView) bindings[6]);
        // Links the child binding to this one, so the child's rebind requests are handled through
        // this binding.
        setContainedBinding(this.quantityWithEdit);
        this.rootLayout.setTag(null);
        this.contentLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Marks the whole row dirty and also invalidates the child, so the next pass rebinds
            // both.
            mDirtyFlags = 0x2L;
        }
        quantityWithEdit.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // A pending child counts as pending for this row, even when this binding's own flags are
        // clear.
        if (quantityWithEdit.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0:
                return onQuantityChanged((SimpleEditBinding) object, fieldId);
        }
        return false;
    }

    private boolean onQuantityChanged(SimpleEditBinding QuantityWithEdit, int fieldId) {
        switch (fieldId) {
            // Only field id 0 sets the quantity bit. Other ids return false, so they do not
            // trigger a rebind.
            case 0: {
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            mDirtyFlags = 0;
        }
        // The row has no expressions of its own, so the pass clears the flags and then runs the
        // child's pending bindings.
        executeBindingsOn(quantityWithEdit);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Accepts any variable id and ignores the value.
        boolean variableSet = true;
            return variableSet;
    }
}
