/*
 * Concrete sign-up binding that resolves twelve views by id inside a NestedScrollView root,
 * including a CountryCodePicker and an EditTextRegular, and passes them to SignUpBinding. It
 * observes nothing and declares no variables, so its rebind cycle only sets and clears a single
 * dirty bit. Once construction ends, the view fields are set and invalidateAll has scheduled one
 * pass that writes no views.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.widget.NestedScrollView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.hbb20.CountryCodePicker;

public class SignUpBindingImpl extends SignUpBinding {

    /**
     * There are no included layouts, so only plain views are mapped.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 1 to 12 and the root takes slot 0, so mapBindings is asked for 13 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.rl_signup, 1);
        sViewsWithIds.put(R.id.ll_signup, 2);
        sViewsWithIds.put(R.id.iv_back, 3);
        sViewsWithIds.put(R.id.tv_serialNo, 4);
        sViewsWithIds.put(R.id.otp_no_text, 5);
        sViewsWithIds.put(R.id.ll_user_entry, 6);
        sViewsWithIds.put(R.id.spinner_CountryCode, 7);
        sViewsWithIds.put(R.id.et_phonenumber, 8);
        sViewsWithIds.put(R.id.btn_signup, 9);
        sViewsWithIds.put(R.id.tv_terms, 10);
        sViewsWithIds.put(R.id.ll_alreadyAccount, 11);
        sViewsWithIds.put(R.id.textview_goToLogin, 12);
    }

    private final NestedScrollView mRootView;
    /**
     * All bits are set until the constructor's invalidateAll narrows them to 0x1.
     */
    private long mDirtyFlags = -1L;

    public SignUpBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }

    private SignUpBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the parent constructor's order, not slot order: bindings[9]
        // (btn_signup) goes first and bindings[10] (tv_terms) last. A cast fails with
        // ClassCastException if a view in the layout changes type.
        super(bindingComponent, root, 0
                , (TextViewBold) bindings[9]
                , (EditTextRegular) bindings[8]
                , (ImageView) bindings[3]
                , (LinearLayout) bindings[11]
                , (LinearLayout) bindings[2]
                , (LinearLayout) bindings[6]
                , (TextView) bindings[5]
                , (RelativeLayout) bindings[1]
                , (CountryCodePicker) bindings[7]
                , (TextView) bindings[12]
                , (TextViewSemiBold) bindings[4]
                , (TextViewRegular) bindings[10]
        );
        this.mRootView = (NestedScrollView) bindings[0];
        // Clears the root's layout marker before setRootTag attaches this binding to root.
        this.mRootView.setTag(null);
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
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every id, since nothing is observed.
        return false;
    }

    @Override
    protected void executeBindings() {
        synchronized (this) {
            // The pass only resets the flag.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // No variable ids are declared, so nothing is stored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }
}
