/*
 * Binds the forgot-password layout's views into ForgotPasswordBindingBase, using the same ID table
 * and argument order as ForgotPasswordBindingImpl. mapBindings fills 31 slots: the root at 0 and
 * 30 mapped views at 1 to 30. The private constructor casts the 30 mapped views into the base
 * class fields and keeps the root RelativeLayout in its own field. Afterwards the dirty-flag cycle
 * runs without writing a value to any view.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;

/**
 * Shares its base class and its whole slot-to-field mapping with ForgotPasswordBindingImpl.
 */
public class ForgotPasswordAltBindingImpl extends ForgotPasswordBindingBase {
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * The slot numbers stored here are the indices the private constructor reads back, so
     * renumbering an entry means changing the matching bindings[] index as well.
     */
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.layout_top, 1);
        sViewsWithIds.put(R.id.tv_forgot_password_header, 2);
        sViewsWithIds.put(R.id.tv_registered_number, 3);
        sViewsWithIds.put(R.id.cv_forgort_password, 4);
        sViewsWithIds.put(R.id.forgot_back, 5);
        sViewsWithIds.put(R.id.tv_header_msg, 6);
        sViewsWithIds.put(R.id.et_username, 7);
        sViewsWithIds.put(R.id.tv_send_otp, 8);
        sViewsWithIds.put(R.id.bt_resend_otp, 9);
        sViewsWithIds.put(R.id.cv_enter_resend_otp, 10);
        sViewsWithIds.put(R.id.otp_back, 11);
        sViewsWithIds.put(R.id.tv_resend_header_message, 12);
        sViewsWithIds.put(R.id.et_reset_otp1, 13);
        sViewsWithIds.put(R.id.et_reset_otp2, 14);
        sViewsWithIds.put(R.id.et_reset_otp3, 15);
        sViewsWithIds.put(R.id.et_reset_otp4, 16);
        sViewsWithIds.put(R.id.et_reset_otp5, 17);
        sViewsWithIds.put(R.id.et_reset_otp6, 18);
        sViewsWithIds.put(R.id.tv_verify, 19);
        sViewsWithIds.put(R.id.tv_resend, 20);
        sViewsWithIds.put(R.id.tv_to_verify_resendotp, 21);
        sViewsWithIds.put(R.id.tv_resent_countdown, 22);
        sViewsWithIds.put(R.id.cv_create_password, 23);
        sViewsWithIds.put(R.id.set_password_back, 24);
        sViewsWithIds.put(R.id.tv_create_password, 25);
        sViewsWithIds.put(R.id.ll_newpassword, 26);
        sViewsWithIds.put(R.id.et_new_password, 27);
        sViewsWithIds.put(R.id.et_confirm_password, 28);
        sViewsWithIds.put(R.id.tv_create_new_password, 29);
        sViewsWithIds.put(R.id.bottom_image, 30);
    
    }
    // views
    @NonNull
    private final android.widget.RelativeLayout rootLayout;

    public ForgotPasswordAltBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 31 is one more than the highest slot, 30, which leaves slot 0 free for the root.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 31, sIncludes, sViewsWithIds));
    }
    /**
     * Arguments follow the base constructor's parameter order. bindings[30], the view with ID
     * bottom_image, comes first because bottomImage is the first view parameter. The six OTP boxes
     * come from slots 13 to 18, in order.
     */
    private ForgotPasswordAltBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root,
            0
            , (android.widget.ImageView) bindings[30]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[9]
            , (androidx.cardview.widget.CardView) bindings[23]
            , (androidx.cardview.widget.CardView) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[28]
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[27]
            , (android.widget.EditText) bindings[13]
            , (android.widget.EditText) bindings[14]
            , (android.widget.EditText) bindings[15]
            , (android.widget.EditText) bindings[16]
            , (android.widget.EditText) bindings[17]
            , (android.widget.EditText) bindings[18]
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[1]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.ImageView) bindings[24]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[29]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[25]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[2]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[6]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[3]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[20]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[12]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[22]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[8]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[21]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[19]
            );
        // The base class has no field for the root, so slot 0 is kept here.
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Overwrites the all-ones initial flag with 1 and schedules the first rebind, which only
        // clears the flag again.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // The lock pairs with the one in executeBindings so that setting and clearing the flag
        // never interleave.
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // True from invalidateAll until executeBindings has reset the flag to 0.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Resets the flag and sets nothing on any view.
     */
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    /**
     * Accepts every variable ID, stores nothing and reports true.
     */
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
}
