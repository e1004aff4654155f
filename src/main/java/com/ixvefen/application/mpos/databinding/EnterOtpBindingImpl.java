/*
 * Binds the OTP entry layout, with its four OTP text fields, into OtpBindingBase: the views are
 * found once by id, passed to the base constructor, and a one-bit dirty flag tracks whether a
 * binding pass is due. The layout has no variables or expressions, so a binding pass only clears
 * that flag. The back and bottom images, the header text and the mobile-number text are missing
 * from this layout and reach the base as null, so callers must null-check those fields.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import com.ixvefen.application.mpos.R;

public class EnterOtpBindingImpl extends OtpBindingBase  {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the array that mapBindings returns; slot 0 is the root, so
     * the ids take slots 1 to 11.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.tv_enterOtp,1);
        sViewsWithIds.put(R.id.tv_otpmessage,2);
        sViewsWithIds.put(R.id.layout_enter_otp,3);
        sViewsWithIds.put(R.id.etOtp1,4);
        sViewsWithIds.put(R.id.etOtp2,5);
        sViewsWithIds.put(R.id.etOtp3,6);
        sViewsWithIds.put(R.id.etOtp4,7);
        sViewsWithIds.put(R.id.tv_next,8);
        sViewsWithIds.put(R.id.tv_resend,9);
        sViewsWithIds.put(R.id.tv_resend_otp,10);
        sViewsWithIds.put(R.id.tv_resent_countdown,11);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;

    public EnterOtpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        // 12 is the array size: the root slot plus the 11 id slots above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }
    private EnterOtpBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments must follow OtpBindingBase's parameter order, with each cast matching the view
        // filled for that slot; 0 means this binding observes no fields.
        super(bindingComponent, root, 0
            , null
            , null
            , (android.widget.EditText) bindings[4]
            , (android.widget.EditText) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.EditText) bindings[7]
            , (android.widget.LinearLayout) bindings[3]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[1]
            , null
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[8]
            , null
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[2]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[9]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[10]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[11]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root, then setRootTag links this
        // binding to the view so it can be looked up from it later.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of mDirtyFlags with 0x1 and schedules the first
        // executeBindings pass.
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
            return variableSet;
    }
}
