/*
 * Binds the card-style login layout, with its back image and header text, into
 * LoginFragmentBinding, the same base that LoginBindingImpl uses. The views are found once by id
 * and passed to the base. After that the binding tracks a one-bit dirty flag and has no variables
 * to bind.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import com.ixvefen.application.mpos.R;

public class WelcomeBindingImpl extends LoginFragmentBinding  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Eleven ids fill slots 1 to 11 after the root in slot 0, which matches the size of 12 given
     * to mapBindings.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.tv_welcome,1);
        sViewsWithIds.put(R.id.tv_serial_no,2);
        sViewsWithIds.put(R.id.tv_welcome_msg,3);
        sViewsWithIds.put(R.id.cv_layout,4);
        sViewsWithIds.put(R.id.iv_back,5);
        sViewsWithIds.put(R.id.tv_header_msg,6);
        sViewsWithIds.put(R.id.et_username,7);
        sViewsWithIds.put(R.id.et_password,8);
        sViewsWithIds.put(R.id.tv_forgot_password,9);
        sViewsWithIds.put(R.id.tv_continue,10);
        sViewsWithIds.put(R.id.sign_up,11);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public WelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private WelcomeBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Positions follow LoginFragmentBinding's constructor: the card first, then the password
        // from slot 8, the username from slot 7 and the back image. The fifth argument is null,
        // where LoginBindingImpl passes its layout_login container. tv_continue is passed as a
        // plain View, as in LoginBindingImpl.
        super(bindingComponent, root, 0
            , (androidx.cardview.widget.CardView) bindings[4]
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[8]
            , (com.ixvefen.application.mpos.views.EditTextRegular) bindings[7]
            , (android.widget.ImageView) bindings[5]
            , null
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[11]
            , (android.view.View) bindings[10]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[9]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[6]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[2]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[1]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[3]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // The root's tag is cleared after mapBindings has used it; setRootTag then ties this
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
            // Any nonzero flag, including the 0x1 set by invalidateAll, means a binding pass is
            // still due.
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
            // Nothing is bound, so a pass only clears the flags under the same lock that
            // invalidateAll uses.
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
