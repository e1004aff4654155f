/*
 * Binds a login layout that has no data variables. mapBindings collects the root LinearLayout and
 * fourteen views found by id into a fifteen-slot array, and the private constructor hands those
 * slots to the CountryCodeBaseBinding superclass as typed views. The dirty-flag methods only track
 * whether a first, empty binding pass is still owed: invalidateAll, called from the constructor,
 * sets the flag and schedules a rebind, and executeBindings only clears it.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public class LoginBindingImpl3 extends CountryCodeBaseBinding {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps each view id to its slot in the bindings array; slot 0 is the root, so the indices run
     * from 1 to 14.
     */
    private static final SparseIntArray sViewsWithIds;
    private final LinearLayout mboundView0;
    /**
     * Starts with every bit set, so hasPendingBindings reports true until the first
     * executeBindings clears it.
     */
    private long mDirtyFlags = -1L;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.iv_flavourLogo, 1);
        sViewsWithIds.put(R.id.ll_otplogin, 2);
        sViewsWithIds.put(R.id.tv_get_started, 3);
        sViewsWithIds.put(R.id.tv_getSerialNumber, 4);
        sViewsWithIds.put(R.id.tv_serialNo, 5);
        sViewsWithIds.put(R.id.spinner_CountryCode, 6);
        sViewsWithIds.put(R.id.input_layout_username, 7);
        sViewsWithIds.put(R.id.et_phonenumber, 8);
        sViewsWithIds.put(R.id.btn_LoginWithOtp, 9);
        sViewsWithIds.put(R.id.ll_alreadyAccount, 10);
        sViewsWithIds.put(R.id.textview_goToLogin, 11);
        sViewsWithIds.put(R.id.textView_Or, 12);
        sViewsWithIds.put(R.id.textView_loginWithUsername, 13);
        sViewsWithIds.put(R.id.iv_logo, 14);
    }

    public LoginBindingImpl3(DataBindingComponent bindingComponent, View root) {
        // Fifteen slots: the root at 0 plus the fourteen ids listed in sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 15, sIncludes, sViewsWithIds));
    }

    private LoginBindingImpl3(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero observed fields. Each slot is cast to the type the superclass parameter expects, so
        // the casts must match the view types in the layout.
        super(bindingComponent, root, 0, (TextViewSemiBold) bindings[9], (EditTextSemiBold) bindings[8],
                (TextInputLayout) bindings[7], (ImageView) bindings[1], (ImageView) bindings[14],
                (LinearLayout) bindings[10], (LinearLayout) bindings[2], (CountryCodePicker) bindings[6],
                (TextView) bindings[13], (TextView) bindings[12], (TextView) bindings[11],
                (TextViewSemiBold) bindings[4], (TextViewSemiBold) bindings[3],
                (TextViewSemiBold) bindings[5]);
        this.mboundView0 = (LinearLayout) bindings[0];
        // Clears the tag that mapBindings used to find the root view.
        this.mboundView0.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            mDirtyFlags = 1;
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
            // There are no expressions to evaluate, so a binding pass only marks the binding
            // clean.
            mDirtyFlags = 0;
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        // Ignores the value and returns true for any variable id.
        boolean variableSet = true;
            return variableSet;
    }
}
