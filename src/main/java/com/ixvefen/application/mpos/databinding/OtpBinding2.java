/*
 * Binds the code entry screen. mapBindings resolves the inflated tree into a 12-slot array: slots
 * 1 to 11 are found by id via sViewsWithIds, and slot 0 holds the root LinearLayout, found by its
 * tag. The private constructor casts the slots into OtpBaseBinding's fields, clears the root's
 * tag, tags the view with this binding and requests a rebind. With no variables, rebinding only
 * clears the dirty flag.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class OtpBinding2 extends OtpBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    /**
     * For example, R.id.etOtp1 maps to 6, so bindings[6] to bindings[9] supply etOtp1 to etOtp4 in
     * order.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.toolbar, 1);
        sViewsWithIds.put(R.id.ll_enterotp, 2);
        sViewsWithIds.put(R.id.tv_enterOtp, 3);
        sViewsWithIds.put(R.id.tv_otpmessage, 4);
        sViewsWithIds.put(R.id.tv_otpMobileNumber, 5);
        sViewsWithIds.put(R.id.etOtp1, 6);
        sViewsWithIds.put(R.id.etOtp2, 7);
        sViewsWithIds.put(R.id.etOtp3, 8);
        sViewsWithIds.put(R.id.etOtp4, 9);
        sViewsWithIds.put(R.id.tv_resend_otp, 10);
        sViewsWithIds.put(R.id.tv_next, 11);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public OtpBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        // The 12 slots cover index 0 and the eleven ids in sViewsWithIds.
        this(bindingComponent, view, mapBindings(bindingComponent, view, 12, sIncludes, sViewsWithIds));
    }

    private OtpBinding2(@Nullable DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        super(bindingComponent, view, 0
                , (EditText) bindings[6]
                , (EditText) bindings[7]
                , (EditText) bindings[8]
                , (EditText) bindings[9]
                , (LinearLayout) bindings[2]
                , (View) bindings[1]
                , (TextViewSemiBold) bindings[3]
                , (TextViewSemiBold) bindings[11]
                , (TextViewSemiBold) bindings[5]
                , (TextViewSemiBold) bindings[4]
                , (TextViewSemiBold) bindings[10]
        );
        // A root that is not a LinearLayout fails this cast. A missing root leaves the slot null,
        // and the setTag call then throws.
        this.rootLayout = (LinearLayout) bindings[0];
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
        // Clearing the flag under the lock makes hasPendingBindings return false until the next
        // invalidateAll.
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
