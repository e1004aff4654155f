/*
 * Builds the sign-in screen's binding. The public constructor lets mapBindings fill an 18-slot
 * array from the inflated tree: views with known ids go into slots 1 to 17 through sViewsWithIds,
 * and the root LinearLayout, found by its tag, goes into slot 0. The private constructor casts the
 * slots into SignInBaseBinding's fields in that constructor's declared order. It then clears the
 * root tag, tags the view with this binding and calls invalidateAll. As no variables or observable
 * fields exist, the rebind cycle only sets and clears mDirtyFlags.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;

public class SignInBinding extends SignInBaseBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;

    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        sViewsWithIds.put(R.id.ll_header, 1);
        // The id R.id.iamgeView_back fills slot 2, which the constructor passes as ivBack. The id
        // name must match the layout exactly for the slot to be filled.
        sViewsWithIds.put(R.id.iamgeView_back, 2);
        sViewsWithIds.put(R.id.tv_demo, 3);
        sViewsWithIds.put(R.id.sign_up, 4);
        sViewsWithIds.put(R.id.tv_header_msg, 5);
        sViewsWithIds.put(R.id.tv_sub_heading, 6);
        sViewsWithIds.put(R.id.tv_serial_no, 7);
        sViewsWithIds.put(R.id.layout_sign_in, 8);
        sViewsWithIds.put(R.id.tv_username_label, 9);
        sViewsWithIds.put(R.id.input_layout_username, 10);
        sViewsWithIds.put(R.id.et_username, 11);
        sViewsWithIds.put(R.id.tv_password_label, 12);
        sViewsWithIds.put(R.id.input_layout_password, 13);
        sViewsWithIds.put(R.id.et_password, 14);
        sViewsWithIds.put(R.id.tv_forgot_password, 15);
        sViewsWithIds.put(R.id.tv_continue, 16);
        sViewsWithIds.put(R.id.fragment_container, 17);
    }

    @NonNull
    private final LinearLayout rootLayout;

    private long mDirtyFlags = -1L;

    public SignInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view) {
        this(bindingComponent, view, mapBindings(bindingComponent, view, 18, sIncludes, sViewsWithIds));
    }

    private SignInBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View view, @NonNull Object[] bindings) {
        // Slot order and argument order differ: the first argument, etPassword, comes from slot
        // 14, and etUsername comes from slot 11. A new view therefore needs its index checked
        // against both sViewsWithIds and the base constructor's parameter list.
        super(bindingComponent, view, 0
                , (EditTextSemiBold) bindings[14]
                , (EditTextSemiBold) bindings[11]
                , (FrameLayout) bindings[17]
                , (ImageView) bindings[2]
                , (TextInputLayout) bindings[13]
                , (TextInputLayout) bindings[10]
                , (RelativeLayout) bindings[8]
                , (RelativeLayout) bindings[1]
                , (TextViewSemiBold) bindings[4]
                , (TextViewSemiBold) bindings[16]
                , (TextViewSemiBold) bindings[3]
                , (TextViewSemiBold) bindings[15]
                , (TextViewSemiBold) bindings[5]
                , (TextViewSemiBold) bindings[12]
                , (TextViewSemiBold) bindings[7]
                , (TextViewRegular) bindings[6]
                , (TextViewSemiBold) bindings[9]
        );
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(view);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Only bit 0x1 is used. Setting it under the lock and then calling requestRebind schedules
        // executeBindings.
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
        // Accepts any variable id and reports it as set; the value is not kept.
        boolean variableSet = true;
            return variableSet;
    }
}
