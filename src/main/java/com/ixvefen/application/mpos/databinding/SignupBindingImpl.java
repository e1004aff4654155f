/*
 * Binds the full sign-up screen into SignupBindingBase: a card, a back image, a country-code
 * picker, a phone field and login links. Unlike the other bindings here, it keeps no root field of
 * its own; slot 0, the root RelativeLayout, goes to the base as the eighth argument. The layout
 * has no variables, so the one-bit dirty flag is all that executeBindings touches.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import com.ixvefen.application.mpos.R;

public class SignupBindingImpl extends SignupBindingBase  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Sixteen ids fill slots 1 to 16 and the root takes slot 0, which gives the array size of 17
     * below.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.tv_demo,1);
        sViewsWithIds.put(R.id.tv_welcome,2);
        sViewsWithIds.put(R.id.tv_welcome_msg,3);
        sViewsWithIds.put(R.id.tv_serial_no,4);
        sViewsWithIds.put(R.id.cv_signup,5);
        sViewsWithIds.put(R.id.iv_back,6);
        sViewsWithIds.put(R.id.tv_signup_header,7);
        sViewsWithIds.put(R.id.spinner_CountryCode,8);
        sViewsWithIds.put(R.id.et_phonenumber,9);
        sViewsWithIds.put(R.id.btn_signup,10);
        sViewsWithIds.put(R.id.tv_option_login,11);
        sViewsWithIds.put(R.id.ll_alreadyAccount,12);
        sViewsWithIds.put(R.id.tv_already_have_account,13);
        sViewsWithIds.put(R.id.textview_goToLogin,14);
        sViewsWithIds.put(R.id.tv_terms,15);
        sViewsWithIds.put(R.id.bottom_image,16);
    }

    public SignupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private SignupBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positions follow SignupBindingBase's constructor, so the bottom image from slot 16 comes
        // first. The sixth argument is null here, where SignupFieldBindingImpl passes its
        // layout_signup_field container.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[16]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[10]
            , (androidx.cardview.widget.CardView) bindings[5]
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[9]
            , (android.widget.ImageView) bindings[6]
            , null
            , (android.widget.LinearLayout) bindings[12]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.hbb20.CountryCodePicker) bindings[8]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[14]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[13]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[1]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[11]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[4]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[7]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[15]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[2]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[3]
            );
        // the root layout is also held by the base binding
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        // After the root's tag is cleared, setRootTag attaches this binding to the root so it can
        // be looked up from the view.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the all-ones starting value from the field initializer with the
                // single flag 0x1, then schedules executeBindings.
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
        // There are no observed fields (the local field count is 0), so no field change ever calls
        // for a rebind.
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
