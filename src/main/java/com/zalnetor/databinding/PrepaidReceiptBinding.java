/*
 * Data binding class for a prepaid receipt layout. It locates the layout's views, passes them to
 * ReceiptDataBindingBase, and copies the merchant name and state from a ModelPrepaidReceipt into
 * two text views. setPrepaidReceipt and invalidateAll set bits in dirtyFlags and request a rebind.
 * executeBindings later takes and clears those bits under the lock and updates the texts. No other
 * variable or observable field is tracked.
 */
package com.zalnetor.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.evdania.ModelPrepaidReceipt;
import com.zalnetor.AppResources;
import com.zalnetor.BR;

public class PrepaidReceiptBinding extends ReceiptDataBindingBase  {

    /**
     * The layout has no included layouts, so mapBindings resolves only plain views.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Maps each view id to its slot in the bindings array. Slots 0, 1 and 2 are not listed, so
        // mapBindings finds those views by their data binding tags instead of by id.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(AppResources.ViewIds.receiptView, 3);
        sViewsWithIds.put(AppResources.ViewIds.receiptGuideline4, 4);
        sViewsWithIds.put(AppResources.ViewIds.receiptGuideline5, 5);
        sViewsWithIds.put(AppResources.ViewIds.receiptGuideline6, 6);
        sViewsWithIds.put(AppResources.ViewIds.receiptField7, 7);
        sViewsWithIds.put(AppResources.ViewIds.receiptField8, 8);
        sViewsWithIds.put(AppResources.ViewIds.receiptField9, 9);
        sViewsWithIds.put(AppResources.ViewIds.receiptField10, 10);
        sViewsWithIds.put(AppResources.ViewIds.receiptField11, 11);
        sViewsWithIds.put(AppResources.ViewIds.receiptField12, 12);
        sViewsWithIds.put(AppResources.ViewIds.receiptField13, 13);
        sViewsWithIds.put(AppResources.ViewIds.receiptField14, 14);
        sViewsWithIds.put(AppResources.ViewIds.receiptField15, 15);
        sViewsWithIds.put(AppResources.ViewIds.receiptField16, 16);
        sViewsWithIds.put(AppResources.ViewIds.receiptField17, 17);
        sViewsWithIds.put(AppResources.ViewIds.receiptField18, 18);
        sViewsWithIds.put(AppResources.ViewIds.receiptLayout, 19);
        sViewsWithIds.put(AppResources.ViewIds.receiptField20, 20);
        sViewsWithIds.put(AppResources.ViewIds.receiptTextView, 21);
        sViewsWithIds.put(AppResources.ViewIds.receiptField22, 22);
        sViewsWithIds.put(AppResources.ViewIds.receiptField23, 23);
        sViewsWithIds.put(AppResources.ViewIds.receiptField24, 24);
        sViewsWithIds.put(AppResources.ViewIds.receiptField25, 25);
        sViewsWithIds.put(AppResources.ViewIds.receiptField26, 26);
    }

    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so a binding counts as pending from the start; the constructor's
     * invalidateAll then replaces this with 0x2. Bit 0x1 marks a new receipt and 0x2 a full
     * invalidation.
     */
    private long dirtyFlags = -1;

    public PrepaidReceiptBinding(DataBindingComponent bindingComponent, View view) {
        // 27 slots: the root at 0 plus indices 1 to 26.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 27, sIncludes, sViewsWithIds));
    }

    private PrepaidReceiptBinding(DataBindingComponent bindingComponent, View view, Object[] bindings) {
        // Each slot is cast to the view type the base constructor expects at that position; a view
        // of another type at that slot throws ClassCastException here.
        super(bindingComponent, view, 0, (android.widget.TextView) bindings[21]
                , (android.view.View) bindings[3], (com.belrivio.functions.MyTextView) bindings[23]
                , (com.belrivio.functions.MyTextView) bindings[20], (androidx.constraintlayout.widget.Guideline) bindings[4]
                , (androidx.constraintlayout.widget.Guideline) bindings[5], (RelativeLayout) bindings[19]
                , (androidx.constraintlayout.widget.Guideline) bindings[6], (com.belrivio.functions.MyTextView) bindings[25]
                , (com.belrivio.functions.MyTextView) bindings[15], (com.belrivio.functions.MyTextView) bindings[18]
                , (com.belrivio.functions.MyTextView) bindings[12], (com.belrivio.functions.MyTextView) bindings[7]
                , (com.belrivio.functions.MyTextView) bindings[9], (com.belrivio.functions.MyTextView) bindings[11]
                , (com.belrivio.functions.MyTextView) bindings[14], (com.belrivio.functions.MyTextView) bindings[1]
                , (com.belrivio.functions.MyTextView) bindings[26], (com.belrivio.functions.MyTextView) bindings[16]
                , (com.belrivio.functions.MyTextView) bindings[2], (com.belrivio.functions.MyTextView) bindings[17]
                , (com.belrivio.functions.MyTextView) bindings[10], (com.belrivio.functions.MyTextView) bindings[13]
                , (com.belrivio.functions.MyTextView) bindings[22], (com.belrivio.functions.MyTextView) bindings[8]
                , (com.belrivio.functions.MyTextView) bindings[24]);
        this.rootLayout = (ConstraintLayout) bindings[0];
        // Clears the tags on the root and the two bound text views once they are found. setRootTag
        // then ties the root view to this binding, so it can be looked up from the view.
        this.rootLayout.setTag(null);
        this.merchantNameView.setTag(null);
        this.stateView.setTag(null);
        setRootTag(view);
        // Schedules the first binding pass, so the texts are set even if no receipt is ever
        // assigned; in that case they receive null.
        invalidateAll();
    }


    @Override
    protected void executeBindings() {
        // The flags are copied and zeroed under the lock, so a change made during this pass sets
        // new bits and triggers another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String merchantName = null;
        java.lang.String state = null;
        ModelPrepaidReceipt prepaid_receipt = this.prepaidReceipt;

        // The 0x3 mask covers both the receipt bit and the invalidate bit, so either one causes a
        // read. A null receipt leaves both strings null.
        if ((dirtyFlags & 0x3L) != 0) {



                if (prepaid_receipt != null) {
                    // read receipt.merchantName
                    merchantName = prepaid_receipt.getMerchantName();
                    // read receipt.state
                    state = prepaid_receipt.getState();
                }

        }
        if ((dirtyFlags & 0x3L) != 0) {

            // Both texts are written whenever either bit is set, even if their values have not
            // changed.
            TextViewBindingAdapter.setText(this.merchantNameView, merchantName);
            TextViewBindingAdapter.setText(this.stateView, state);
        }
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // True while any bit is set, including the initial all-ones value.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns the value instead of OR-ing it, which replaces any bits set earlier; 0x2
            // still falls inside the 0x3 mask.
            dirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because the layout observes no fields, so no field change invalidates a
        // binding.
        return false;
    }

    @Override
    public void setPrepaidReceipt(@Nullable ModelPrepaidReceipt prepaidReceipt) {
        // Stored before the flag is set, so the next pass reads the new receipt;
        // notifyPropertyChanged then informs listeners of BR.prepaidReceipt.
        this.prepaidReceipt = prepaidReceipt;
        synchronized(this) {
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.prepaidReceipt);
        super.requestRebind();
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.prepaidReceipt is accepted; for any other id the method returns false and
        // ignores the value. A value that is not a ModelPrepaidReceipt throws ClassCastException
        // in the cast.
        if (BR.prepaidReceipt == variableId) {
            setPrepaidReceipt((com.evdania.ModelPrepaidReceipt) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
