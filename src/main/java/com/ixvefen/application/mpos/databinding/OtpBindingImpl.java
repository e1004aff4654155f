/*
 * Binds the fuller OTP layout into OtpBindingBase; this layout adds a back image, a header text, a
 * mobile-number text and a bottom image to the four OTP fields. The views are found once through
 * the id map and handed to the base constructor. After that the binding tracks only a one-bit
 * dirty flag, because the layout has no variables. Unlike EnterOtpBindingImpl, its map has no
 * layout_enter_otp entry, so layoutEnterOtp is null here.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import com.ixvefen.application.mpos.R;

public class OtpBindingImpl extends OtpBindingBase  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Slots 1 to 14 come from these ids and slot 0 is the root, which gives the array size of 15
     * used below.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.tv_enterOtp,1);
        sViewsWithIds.put(R.id.tv_otpmessage,2);
        sViewsWithIds.put(R.id.tv_otpMobileNumber,3);
        sViewsWithIds.put(R.id.backimage,4);
        sViewsWithIds.put(R.id.tv_header_msg,5);
        sViewsWithIds.put(R.id.etOtp1,6);
        sViewsWithIds.put(R.id.etOtp2,7);
        sViewsWithIds.put(R.id.etOtp3,8);
        sViewsWithIds.put(R.id.etOtp4,9);
        sViewsWithIds.put(R.id.tv_next,10);
        sViewsWithIds.put(R.id.tv_resend,11);
        sViewsWithIds.put(R.id.tv_resend_otp,12);
        sViewsWithIds.put(R.id.tv_resent_countdown,13);
        sViewsWithIds.put(R.id.bottom_image,14);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public OtpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }
    private OtpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The image slots 4 and 14 fill the first two parameters, so argument positions follow the
        // base constructor rather than slot numbers; the seventh argument is null for the missing
        // layoutEnterOtp.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.EditText) bindings[8]
            , (android.widget.EditText) bindings[9]
            , null
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[1]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[5]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[10]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[3]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[2]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[11]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[12]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[13]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clearing the root's tag after mapBindings and then calling setRootTag lets the binding
        // be fetched from the root view later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x1 is the only flag this binding uses; any nonzero value makes
                // hasPendingBindings return true until executeBindings clears it.
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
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
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
            return variableSet;
    }
}
