/*
 * Resolves the code-entry screen's views under a RelativeLayout root and passes them to
 * OtpBinding. mapBindings fills a 14-slot array from the ID map, and the private constructor casts
 * each slot in OtpBinding's parameter order. invalidateAll then schedules one rebind. The binding
 * has no variables or observed fields, so executeBindings only resets mDirtyFlags to 0.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class OtpViewBinding extends OtpBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final RelativeLayout rootLayout;

    /**
     * -1 marks everything pending until the constructor's invalidateAll sets 0x1; executeBindings
     * then clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        // Thirteen IDs fill slots 1 to 13 and the root occupies slot 0, hence the 14 in the public
        // constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_back, 1);
        sViewsWithIds.put(R.id.tv_enterOtp, 2);
        sViewsWithIds.put(R.id.ll_otp_registered_number, 3);
        sViewsWithIds.put(R.id.tv_otpmessage, 4);
        sViewsWithIds.put(R.id.tv_otpMobileNumber, 5);
        sViewsWithIds.put(R.id.ll_enterotp, 6);
        sViewsWithIds.put(R.id.etOtp1, 7);
        sViewsWithIds.put(R.id.etOtp2, 8);
        sViewsWithIds.put(R.id.etOtp3, 9);
        sViewsWithIds.put(R.id.etOtp4, 10);
        sViewsWithIds.put(R.id.tv_next, 11);
        sViewsWithIds.put(R.id.tv_resend_otp, 12);
        sViewsWithIds.put(R.id.tv_resent_countdown, 13);
    }

    public OtpViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }

    private OtpViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // The four code fields come from slots 7 to 10 and the back button from slot 1, matching
        // etOtp1 through ivBack in OtpBinding. A view whose type differs from its cast throws
        // ClassCastException here.
        super(
                bindingComponent, root, 0, (android.widget.EditText) bindings[7],
                (android.widget.EditText) bindings[8], (android.widget.EditText) bindings[9],
                (android.widget.EditText) bindings[10], (ImageView) bindings[1],
                (android.widget.LinearLayout) bindings[6],
                (android.widget.LinearLayout) bindings[3],
                (TextViewBold) bindings[2], (TextViewBold) bindings[11],
                (TextViewSemiBold) bindings[5], (TextViewRegular) bindings[4],
                (TextViewRegular) bindings[12], (TextViewRegular) bindings[13]);
        this.rootLayout =
                (android.widget.RelativeLayout) bindings[0];
        // Clears the root's tag once resolved; setRootTag then links root to this binding for
        // later lookup.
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
            // True for any nonzero value, including the initial -1.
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
        // Accepts every variableId as set while storing nothing.
        boolean variableSet = true;
            return variableSet;
    }
}
