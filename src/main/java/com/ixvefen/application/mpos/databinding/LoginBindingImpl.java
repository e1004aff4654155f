/*
 * Binds the username-and-password login layout into LoginFragmentBinding: the views are found once
 * by id and passed to the base constructor, and a one-bit dirty flag tracks whether a binding pass
 * is due. The layout holds no variables, so executeBindings only clears the flag and setVariable
 * stores nothing.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import com.ixvefen.application.mpos.R;

public class LoginBindingImpl extends LoginFragmentBinding  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Id-to-slot map for mapBindings; slot 0 is reserved for the root, so the nine ids use slots 1
     * to 9, which gives the size of 10 below.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.tv_welcome,1);
        sViewsWithIds.put(R.id.tv_serial_no,2);
        sViewsWithIds.put(R.id.tv_welcome_msg,3);
        sViewsWithIds.put(R.id.layout_login,4);
        sViewsWithIds.put(R.id.et_username,5);
        sViewsWithIds.put(R.id.et_password,6);
        sViewsWithIds.put(R.id.tv_forgot_password,7);
        sViewsWithIds.put(R.id.tv_continue,8);
        sViewsWithIds.put(R.id.sign_up,9);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }
    private LoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow LoginFragmentBinding's constructor order, not slot order: the password
        // field in slot 6 comes before the username in slot 5. The nulls in the first, fourth and
        // ninth positions are where WelcomeBindingImpl passes its card, back image and header
        // text.
        super(bindingComponent, root, 0
            , null
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[6]
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[5]
            , null
            , (android.widget.LinearLayout) bindings[4]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[9]
            , (android.view.View) bindings[8]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[7]
            , null
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[2]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[1]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared once mapBindings has used it; setRootTag then attaches this
        // binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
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
            // Reports success for every variable id and stores nothing, since this binding has no
            // variable fields.
            return variableSet;
    }
}
