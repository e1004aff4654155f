/*
 * Resolves the login screen's views from an inflated layout rooted at a NestedScrollView and hands
 * them to LoginBinding. mapBindings fills a 10-slot array, and the private constructor casts and
 * forwards the slots. invalidateAll then schedules one rebind, which only clears mDirtyFlags
 * because the binding observes nothing and holds no variables.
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

public class LoginViewBinding extends LoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    private final NestedScrollView scrollRoot;

    /**
     * Starts at -1 so hasPendingBindings is true before the constructor finishes. invalidateAll
     * sets 0x1 and executeBindings resets it to 0.
     */
    private long mDirtyFlags = -1L;

    static {
        // Nine IDs take slots 1 to 9 and slot 0 is reserved for the root, giving the array length
        // of 10.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.ll_login, 1);
        sViewsWithIds.put(R.id.iv_back, 2);
        sViewsWithIds.put(R.id.tv_header_msg, 3);
        sViewsWithIds.put(R.id.tv_serial_no, 4);
        sViewsWithIds.put(R.id.et_username, 5);
        sViewsWithIds.put(R.id.et_password, 6);
        sViewsWithIds.put(R.id.tv_forgot_password, 7);
        sViewsWithIds.put(R.id.tv_continue, 8);
        sViewsWithIds.put(R.id.sign_up, 9);
    }

    public LoginViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private LoginViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // Slots are passed in LoginBinding's parameter order: password slot 6 comes before
        // username slot 5, so editing the ID map means checking both edit fields here.
        super(
                bindingComponent, root, 0, (EditTextRegular) bindings[6],
                (EditTextRegular) bindings[5], (ImageView) bindings[2],
                (android.widget.LinearLayout) bindings[1], (TextViewRegular) bindings[9],
                (TextViewBold) bindings[8], (TextViewRegular) bindings[7],
                (TextView) bindings[3], (TextViewSemiBold) bindings[4]);
        this.scrollRoot =
                (androidx.core.widget.NestedScrollView) bindings[0];
        // Clears the root's tag once resolved; setRootTag then links the root to this binding.
        this.scrollRoot.setTag(null);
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
    protected boolean onFieldChange(
            int localFieldId, Object object,
            int fieldId) {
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
        // Returns true for any variableId even though nothing is kept.
        boolean variableSet = true;
            return variableSet;
    }
}
