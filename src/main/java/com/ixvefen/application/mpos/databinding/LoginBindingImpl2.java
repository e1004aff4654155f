/*
 * Concrete login binding that resolves the fourteen views of a LinearLayout-rooted layout by id
 * and hands them to LoginBinding2. It has no variables or observed fields, so the rebind cycle
 * only sets and clears one dirty bit and never writes to a view. invalidateAll at the end of
 * construction schedules one pass. After that pass, hasPendingBindings reports false until
 * invalidateAll is called again.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class LoginBindingImpl2 extends LoginBinding2 {

    /**
     * There are no included layouts, so mapBindings only walks plain views.
     */
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Each id maps to a slot from 1 to 14, and slot 0 is the root, which is why mapBindings is
        // asked for 15 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_left_panel, 1);
        sViewsWithIds.put(R.id.iv_logo, 2);
        sViewsWithIds.put(R.id.sliderViewPager, 3);
        sViewsWithIds.put(R.id.dotsLayout, 4);
        sViewsWithIds.put(R.id.tv_welcome, 5);
        sViewsWithIds.put(R.id.tv_enter_details_msg, 6);
        sViewsWithIds.put(R.id.layout_login, 7);
        sViewsWithIds.put(R.id.et_username, 8);
        sViewsWithIds.put(R.id.et_password, 9);
        sViewsWithIds.put(R.id.tv_forgot_password, 10);
        sViewsWithIds.put(R.id.tv_continue, 11);
        sViewsWithIds.put(R.id.layout_signup, 12);
        sViewsWithIds.put(R.id.tv_signup_message, 13);
        sViewsWithIds.put(R.id.tv_signUP, 14);
    }

    // views
    private final LinearLayout mRoot;
    /**
     * Starts with all bits set, so the binding counts as pending until invalidateAll narrows it to
     * bit 0x1.
     */
    private long mDirtyFlags = -1L;

    public LoginBindingImpl2(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LoginBindingImpl2(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields are declared because nothing is observed. Arguments follow the parent
        // constructor's order, not slot order, so bindings[9] (et_password) comes before
        // bindings[8] (et_username).
        super(bindingComponent, root, 0
                , (LinearLayout) bindings[4]
                , (EditTextRegular) bindings[9]
                , (EditTextRegular) bindings[8]
                , (ImageView) bindings[2]
                , (RelativeLayout) bindings[1]
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[12]
                , (ViewPager) bindings[3]
                , (TextViewSemiBold) bindings[11]
                , (TextViewSemiBold) bindings[6]
                , (TextViewSemiBold) bindings[10]
                , (TextViewSemiBold) bindings[14]
                , (TextViewSemiBold) bindings[13]
                , (TextViewSemiBold) bindings[5]
        );
        this.mRoot = (LinearLayout) bindings[0];
        // The root's layout marker is cleared before setRootTag attaches this binding to root.
        this.mRoot.setTag(null);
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
        // Always false, because no observable is ever registered.
        return false;
    }

    @Override
    protected void executeBindings() {
        // Clearing the flag is the whole pass, since no expression is bound to any view.
        synchronized (this) {
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // No variable ids are declared, so the arguments are ignored and true is returned.
        boolean variableSet = true;
            return variableSet;
    }
}
