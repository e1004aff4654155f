/*
 * Concrete choose-address binding that places two included form bindings under a RelativeLayout
 * root and keeps them in step with its own dirty state. The constructor maps the inflated tree
 * into slots, registers both children as contained bindings and invalidates everything.
 * invalidateAll, hasPendingBindings and executeBindings each act on this binding first and then on
 * both children. A change reported by either child sets that child's dirty bit, and
 * executeBindings clears all bits before running the children's bindings.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;

public class ChooseAddressBindingImpl extends ChooseAddressBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes;
    private static final SparseIntArray sViewsWithIds;

    static {
        sIncludes = new ViewDataBinding.IncludedLayouts(4);
        // Root slot 0 declares two includes that fill slots 2 and 3, and slot 1 is the
        // chooseAddress view, so mapBindings is asked for 4 slots in total.
        sIncludes.setIncludes(0, new String[]{"layout_new_customer", "layout_new_address"}, new int[]{2, 3}, new int[]{R.layout.layout_new_customer, R.layout.layout_new_address});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.chooseAddress, 1);
    }

    // views
    private final RelativeLayout mRoot;
    /**
     * Bit 0x1 marks a change in layoutNewCustomer, 0x2 a change in layoutNewAddress and 0x4 a full
     * invalidation. The all-ones start value counts as pending until the constructor's
     * invalidateAll replaces it.
     */
    private long mDirtyFlags = -1L;

    public ChooseAddressBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private ChooseAddressBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Two local fields are declared, matching the ids 0 and 1 that onFieldChange switches on.
        // bindings[3] becomes layoutNewCustomer and bindings[2] becomes layoutNewAddress, so these
        // indexes must stay in step with setIncludes.
        super(bindingComponent, root, 2
                , (AddressFormBaseBinding) bindings[3]
                , (View) bindings[1]
                , (ProfileFormBinding) bindings[2]
        );
        // Marks this binding as the children's container, so rebind requests from them go through
        // this binding.
        setContainedBinding(this.layoutNewCustomer);
        setContainedBinding(this.layoutNewAddress);
        this.mRoot = (RelativeLayout) bindings[0];
        // Clears the layout marker that the mapper used to find the root, then setRootTag tags
        // root with this binding.
        this.mRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 0x4L;
        }
        // Both children are invalidated before requestRebind, so one scheduled pass refreshes all
        // three bindings.
        layoutNewAddress.invalidateAll();
        layoutNewCustomer.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Reports pending work if this binding has any dirty bit set or if either child still
            // has work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (layoutNewAddress.hasPendingBindings()) {
            return true;
        }
        if (layoutNewCustomer.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeLayoutNewCustomer((AddressFormBaseBinding) object, fieldId);
            case 1 :
                return onChangeLayoutNewAddress((ProfileFormBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeLayoutNewCustomer(AddressFormBaseBinding LayoutNewCustomer, int fieldId) {
        // Only field id 0 marks the child dirty. Returning false for other ids tells the base
        // class that no rebind is needed.
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeLayoutNewAddress(ProfileFormBinding LayoutNewAddress, int fieldId) {
        if (fieldId == 0) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // Flags are cleared before the children run, so a change that arrives during their
            // bindings sets a bit again and schedules another pass.
            mDirtyFlags = 0;
        }
        executeBindingsOn(layoutNewAddress);
        executeBindingsOn(layoutNewCustomer);
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // No variables are declared, so any id and value are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }
}
