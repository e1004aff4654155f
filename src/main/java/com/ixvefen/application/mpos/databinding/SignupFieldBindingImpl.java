/*
 * Binds the compact sign-up field layout into the same SignupBindingBase as SignupBindingImpl. It
 * fills only the views this layout has: the phone field, the country-code picker, the terms and
 * login links, the welcome texts and the field container. The first, third and fifth base
 * arguments and the twelfth to fifteenth are null, so those base fields must be null-checked when
 * this binding is used.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import com.ixvefen.application.mpos.R;

public class SignupFieldBindingImpl extends SignupBindingBase  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Ten ids use slots 1 to 10 after the root in slot 0, hence the size of 11 passed to
     * mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.tv_welcome,1);
        sViewsWithIds.put(R.id.tv_welcome_msg,2);
        sViewsWithIds.put(R.id.layout_signup_field,3);
        sViewsWithIds.put(R.id.spinner_CountryCode,4);
        sViewsWithIds.put(R.id.et_phonenumber,5);
        sViewsWithIds.put(R.id.tv_terms,6);
        sViewsWithIds.put(R.id.btn_signup,7);
        sViewsWithIds.put(R.id.ll_alreadyAccount,8);
        sViewsWithIds.put(R.id.tv_already_have_account,9);
        sViewsWithIds.put(R.id.textview_goToLogin,10);
    }

    public SignupFieldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private SignupFieldBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Each non-null argument sits where SignupBindingImpl passes the view with the same id,
        // such as btn_signup second and the root RelativeLayout eighth.
        super(bindingComponent, root, 0
            , null
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[7]
            , null
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[5]
            , null
            , (android.widget.LinearLayout) bindings[3]
            , (android.widget.LinearLayout) bindings[8]
            , (android.widget.RelativeLayout) bindings[0]
            , (com.hbb20.CountryCodePicker) bindings[4]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[10]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[9]
            , null
            , null
            , null
            , null
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[6]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[1]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[2]
            );
        // the root layout is also held by the base binding
        ((android.widget.RelativeLayout) bindings[0]).setTag(null);
        setRootTag(root);
        // Starts with flag 0x1 pending, so hasPendingBindings reports true until the first
        // executeBindings pass clears it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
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
            // Every variable id reports as set and nothing is stored, since the binding has no
            // variable fields.
            return variableSet;
    }
}
