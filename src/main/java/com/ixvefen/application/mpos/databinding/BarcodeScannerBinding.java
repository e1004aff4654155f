/*
 * Builds the barcode scanner screen's binding from an inflated view tree and hands the resolved
 * views to BarcodeScannerBaseBinding. The public constructor runs mapBindings over the tree, which
 * uses sViewsWithIds to put each view with a known id into a fixed slot of a 17-slot array. The
 * private constructor casts each slot to its field type. No layout variables or observable fields
 * exist here, so the rebind cycle only sets and clears a dirty flag: invalidateAll marks it,
 * requestRebind schedules executeBindings, and executeBindings clears it.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.journeyapps.barcodescanner.DecoratedBarcodeView;

public class BarcodeScannerBinding extends BarcodeScannerBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * Maps each view id to its slot in the array mapBindings returns. Slot 0 is absent because the
     * root is found by its tag, not by id. For example, R.id.tv_title maps to 2, and bindings[2]
     * becomes the tvTitle argument.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.iv_cross, 1);
        sViewsWithIds.put(R.id.tv_title, 2);
        sViewsWithIds.put(R.id.tv_quantity, 3);
        sViewsWithIds.put(R.id.tv_min_amount, 4);
        sViewsWithIds.put(R.id.et_product_search, 5);
        sViewsWithIds.put(R.id.iv_barcode, 6);
        sViewsWithIds.put(R.id.iv_search_cross, 7);
        sViewsWithIds.put(R.id.progressbar, 8);
        sViewsWithIds.put(R.id.layout_barcode, 9);
        sViewsWithIds.put(R.id.barcode_scanner_view, 10);
        sViewsWithIds.put(R.id.iv_cancel_barcode, 11);
        sViewsWithIds.put(R.id.rv_products, 12);
        sViewsWithIds.put(R.id.tv_empty_cart, 13);
        sViewsWithIds.put(R.id.tv_add_products, 14);
        sViewsWithIds.put(R.id.group_empty_cart, 15);
        sViewsWithIds.put(R.id.tv_add_to_cart, 16);
    }

    @NonNull
    private final ConstraintLayout rootLayout;

    /**
     * Starts with every bit set, so the binding reads as pending even before invalidateAll narrows
     * it to the single bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public BarcodeScannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // 17 is the slot count, one more than 16, the highest index in sViewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 17, sIncludes, sViewsWithIds));
    }

    private BarcodeScannerBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view, 0
                , (DecoratedBarcodeView) bindings[10]
                , (DelayAutoCompleteTextView) bindings[5]
                , (Group) bindings[15]
                , (ImageView) bindings[6]
                , (ImageView) bindings[11]
                , (ImageView) bindings[1]
                , (ImageView) bindings[7]
                , (RelativeLayout) bindings[9]
                , (ProgressBar) bindings[8]
                , (RecyclerView) bindings[12]
                , (TextViewRegular) bindings[14]
                , (TextViewSemiBold) bindings[16]
                , (TextViewSemiBold) bindings[13]
                , (TextViewSemiBold) bindings[4]
                , (TextViewSemiBold) bindings[3]
                , (TextViewSemiBold) bindings[2]
        );
        // The root ConstraintLayout sits in slot 0. Its tag is reset to null once it has been
        // located, and setRootTag then tags the view with this binding so it can be looked up from
        // the view later.
        this.rootLayout = (ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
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
