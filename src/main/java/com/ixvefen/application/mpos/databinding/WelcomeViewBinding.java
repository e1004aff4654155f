/*
 * Binds the welcome screen layout to a RegistrationClickHandler and sends taps on three text views
 * to it. mapBindings fills an 11-slot array, with the clickable views in slots 1 to 3 and the rest
 * taken through the ID map, and all are passed to WelcomeBinding. The constructor builds three
 * OnClickListener objects, each tagged with a source id, and the rebind that follows invalidateAll
 * attaches them. Taps then land in _internalCallbackOnClick, which reads mViewmodel at that
 * moment, so changing the handler needs no view update.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class WelcomeViewBinding extends WelcomeBinding implements com.ixvefen.application.mpos.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * The field numbers do not match the source ids they carry: mCallback1 holds 3, mCallback2
     * holds 1 and mCallback3 holds 2.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final RelativeLayout rootLayout;

    /**
     * Bit 0x1 records a viewmodel change and bit 0x2 a full invalidation. -1 reads as pending
     * until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        // Slot 0 is the root, and slots 1 to 3 (tvGetStarted, tvLogin, tvSignIn) are not in this
        // map. IDs therefore begin at 4 and end at 10, giving 11 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_main, 4);
        sViewsWithIds.put(R.id.ll_header, 5);
        sViewsWithIds.put(R.id.iv_logo, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.tv_welcome_title, 8);
        sViewsWithIds.put(R.id.tv_description, 9);
        sViewsWithIds.put(R.id.layoutDots, 10);
    }

    public WelcomeViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private WelcomeViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // The 1 reserves local field 0 for the viewmodel. Slot order differs from parameter order:
        // tvLogin is slot 2, tvSignIn slot 3 and tvGetStarted slot 1.
        super(
                bindingComponent, root, 1, (android.widget.ImageView) bindings[6],
                (android.widget.LinearLayout) bindings[10], (android.widget.LinearLayout) bindings[4],
                (android.widget.RelativeLayout) bindings[5],
                (TextViewBold) bindings[2], (TextViewRegular) bindings[9],
                (TextViewSemiBold) bindings[3], (TextViewBold) bindings[1],
                (TextViewRegular) bindings[8], (ViewPager) bindings[7]);
        this.rootLayout =
                (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Clears tags on the clickable views now that they are resolved.
        this.tvLogin.setTag(null);
        this.tvSignIn.setTag(null);
        this.tvGetStarted.setTag(null);
        setRootTag(root);
        // listeners
        mCallback1 = new com.ixvefen.application.mpos.generated.callback.OnClickListener(this, 3);
        mCallback2 = new com.ixvefen.application.mpos.generated.callback.OnClickListener(this, 1);
        mCallback3 = new com.ixvefen.application.mpos.generated.callback.OnClickListener(this, 2);
        // Runs after the listeners exist, because the rebind it schedules attaches them.
        // tvGetStarted gets source 1, tvLogin source 2 and tvSignIn source 3.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so only 0x2, the bit that attaches listeners, remains
            // pending.
            mDirtyFlags = 0x2L;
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
        // Local field 0, the registered viewmodel, is the only one handled; other ids return
        // false.
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((RegistrationClickHandler) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(RegistrationClickHandler ViewModel, int fieldId) {
        // fieldId 0 sets 0x1 and asks for a rebind, which clears the bit without touching views.
        switch (fieldId) {
            case 0:
                synchronized (this) {
                    mDirtyFlags |= 0x1L;
                }
                return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Reading and clearing under the lock means a change during the view updates sets fresh
        // bits and schedules another pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistrationClickHandler ViewModel = mViewmodel;
        // Only the 0x2 pass attaches listeners; a pass with just 0x1 changes no view.
        if ((dirtyFlags & 0x2L) != 0) {

            this.tvLogin.setOnClickListener(mCallback3);
            this.tvSignIn.setOnClickListener(mCallback1);
            this.tvGetStarted.setOnClickListener(mCallback2);
        }
    }

    // Listener Stub Implementations
    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewModelNotNull = false;
        // A null mViewmodel makes every case do nothing. Example: tapping tvGetStarted sends
        // sourceId 1 and calls getStartedCLick, while tvLogin (2) and tvSignIn (3) both call
        // onCLickLoginButton.
        switch (sourceId) {
            case 1: {
                RegistrationClickHandler ViewModel = mViewmodel;
                viewModelNotNull = (ViewModel) != (null);
                if (viewModelNotNull) {
                    ViewModel.getStartedCLick();
                }
                break;
            }
            case 2: {
                RegistrationClickHandler ViewModel = mViewmodel;
                viewModelNotNull = (ViewModel) != (null);
                if (viewModelNotNull) {
                    ViewModel.onCLickLoginButton();
                }
                break;
            }
            case 3: {
                RegistrationClickHandler ViewModel = mViewmodel;
                viewModelNotNull = (ViewModel) != (null);
                if (viewModelNotNull) {
                    ViewModel.onCLickLoginButton();
                }
                break;
            }
        }
    }


    public void setViewmodel(@androidx.annotation.Nullable com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler Viewmodel) {
        // Registers the handler as local field 0, replacing any earlier registration, so its
        // change events reach onFieldChange.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // Only 0x1 is set, so the resulting rebind leaves the listeners alone; they pick up
            // the new handler on the next tap.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.ixvefen.application.mpos.BR.viewmodel);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // A matching id passes the value, possibly null, to setViewmodel. An object of another
        // type fails the cast with ClassCastException, and any other id returns false.
        if (com.ixvefen.application.mpos.BR.viewmodel == variableId) {
            setViewmodel((com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
