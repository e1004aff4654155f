/*
 * Resolves the forgot-password screen's views from an inflated layout and hands them to
 * ForgotPasswordBinding, with a NestedScrollView as the root. The public constructor runs
 * mapBindings over the root to fill a 26-slot array. The private constructor casts each slot to
 * its view type, and invalidateAll then schedules one rebind. No variables or observed fields
 * exist, so executeBindings only clears mDirtyFlags and setVariable stores nothing.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class ForgotPasswordViewBinding extends ForgotPasswordBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final NestedScrollView scrollRoot;

    /**
     * All bits are set until the constructor's invalidateAll replaces them with 0x1.
     * executeBindings clears the value to 0, the only state in which hasPendingBindings returns
     * false.
     */
    private long mDirtyFlags = -1L;

    static {
        // Maps each layout ID to its slot in the bindings array. Slot 0 is the root, so the 25 IDs
        // take slots 1 to 25.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.cv_forgort_password, 1);
        sViewsWithIds.put(R.id.ll_forgot_password, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_header_msg, 4);
        sViewsWithIds.put(R.id.tv_forgot_password_message, 5);
        sViewsWithIds.put(R.id.et_username, 6);
        sViewsWithIds.put(R.id.tv_send_otp, 7);
        sViewsWithIds.put(R.id.bt_resend_otp, 8);
        sViewsWithIds.put(R.id.cv_enter_resend_otp, 9);
        sViewsWithIds.put(R.id.tv_enterOtp, 10);
        sViewsWithIds.put(R.id.tv_forgot_password_otp, 11);
        sViewsWithIds.put(R.id.ll_enter_resend_otp, 12);
        sViewsWithIds.put(R.id.et_reset_otp1, 13);
        sViewsWithIds.put(R.id.et_reset_otp2, 14);
        sViewsWithIds.put(R.id.et_reset_otp3, 15);
        sViewsWithIds.put(R.id.et_reset_otp4, 16);
        sViewsWithIds.put(R.id.et_reset_otp5, 17);
        sViewsWithIds.put(R.id.et_reset_otp6, 18);
        sViewsWithIds.put(R.id.tv_verify, 19);
        sViewsWithIds.put(R.id.tv_to_verify_resendotp, 20);
        sViewsWithIds.put(R.id.cv_create_password, 21);
        sViewsWithIds.put(R.id.tv_create_password_header, 22);
        sViewsWithIds.put(R.id.et_new_password, 23);
        sViewsWithIds.put(R.id.et_confirm_password, 24);
        sViewsWithIds.put(R.id.tv_create_new_password, 25);
    }

    public ForgotPasswordViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root) {
        // The 26 passed to mapBindings is the array length: the root at index 0 plus 25 mapped
        // IDs. An ID absent from the layout leaves its slot null.
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 26, sIncludes, sViewsWithIds));
    }

    private ForgotPasswordViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // Arguments follow the superclass constructor's parameter order, not slot order, so slot 8
        // comes first and a change to the ID map must be matched here. The 0 is the count of
        // observed local fields, and a view whose type differs from its cast throws
        // ClassCastException.
        super(
                bindingComponent, root, 0, (TextViewRegular) bindings[8],
                (android.widget.RelativeLayout) bindings[21],
                (android.widget.RelativeLayout) bindings[9],
                (android.widget.RelativeLayout) bindings[1],
                (EditTextRegular) bindings[24], (EditTextRegular) bindings[23],
                (android.widget.EditText) bindings[13], (android.widget.EditText) bindings[14],
                (android.widget.EditText) bindings[15], (android.widget.EditText) bindings[16],
                (android.widget.EditText) bindings[17], (android.widget.EditText) bindings[18],
                (EditTextRegular) bindings[6], (ImageView) bindings[3],
                (android.widget.LinearLayout) bindings[12], (android.widget.LinearLayout) bindings[2],
                (TextViewBold) bindings[25], (TextViewBold) bindings[22],
                (TextViewBold) bindings[10], (TextViewRegular) bindings[5],
                (TextViewRegular) bindings[11], (TextView) bindings[4],
                (TextViewBold) bindings[7], (TextViewRegular) bindings[20],
                (TextViewSemiBold) bindings[19]);
        this.scrollRoot =
                (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag once it is resolved; setRootTag then ties this binding to root so
        // it can be found from the view.
        this.scrollRoot.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    /**
     * Overwrites the flags with 0x1 and schedules executeBindings through requestRebind.
     */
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
            // Any nonzero value, including the initial -1, counts as pending.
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
        // Nothing is observed, so no field change ever asks for a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // There are no expressions to evaluate; clearing the flags is the whole rebind.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Reports every variableId as set although nothing is stored, since this binding holds no
        // variables.
        boolean variableSet = true;
            return variableSet;
    }
}
