/*
 * Binds a registration screen layout to a RegistrationClickHandler and routes clicks on three text
 * views to it. mapBindings fills an 11-slot array, with the clickable views in slots 1 to 3 and
 * the rest taken from the ID map, and all are forwarded to WalkthroughBinding. The constructor
 * builds three OnClickListener objects, each carrying a source id, and the first rebind after
 * invalidateAll attaches them. A click reaches _internalCallbackOnClick, which reads the current
 * mViewmodel, so setViewmodel only records the handler and needs no view updates.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.generated.callback.OnClickListener;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class RegistrationViewBinding extends WalkthroughBinding implements com.ixvefen.application.mpos.generated.callback.OnClickListener.Listener {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Each listener is created once in the constructor and attached on the rebind that has bit 0x2
     * set.
     */
    private final View.OnClickListener mCallback1;
    private final View.OnClickListener mCallback2;
    private final View.OnClickListener mCallback3;
    private final RelativeLayout rootLayout;

    /**
     * Bit 0x1 marks a viewmodel change and bit 0x2 a full invalidation. -1 reads as all pending
     * until invalidateAll sets 0x2.
     */
    private long mDirtyFlags = -1L;

    static {
        // IDs start at slot 4 because slot 0 is the root and slots 1 to 3 hold tvNext, tvTitle and
        // tvSkip. Those three are not in this map, and their tags are cleared in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_main, 4);
        sViewsWithIds.put(R.id.ll_header, 5);
        sViewsWithIds.put(R.id.iv_logo, 6);
        sViewsWithIds.put(R.id.view_pager, 7);
        sViewsWithIds.put(R.id.layoutDots, 8);
        sViewsWithIds.put(R.id.ll_alreadyAccount, 9);
        sViewsWithIds.put(R.id.registration_fragment_container, 10);
    }

    public RegistrationViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root) {
        this(
                bindingComponent,
                root,
                mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }

    private RegistrationViewBinding(
            DataBindingComponent bindingComponent,
            @NonNull View root,
            @NonNull Object[] bindings) {
        // The 1 is the local field count, reserving field 0 for the viewmodel registration. Views
        // go in WalkthroughBinding's parameter order, with tvTitle from slot 2, tvSkip from slot 3
        // and tvNext from slot 1.
        super(
                bindingComponent, root, 1, (ImageView) bindings[6],
                (android.widget.LinearLayout) bindings[8], (android.widget.LinearLayout) bindings[4],
                (android.widget.LinearLayout) bindings[9],
                (android.widget.RelativeLayout) bindings[5],
                (android.widget.FrameLayout) bindings[10], (TextView) bindings[2],
                (TextViewSemiBold) bindings[3], (TextViewSemiBold) bindings[1],
                (ViewPager) bindings[7]);
        this.rootLayout =
                (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        // Tags on the three clickable views are cleared once they are resolved.
        this.tvTitle.setTag(null);
        this.tvSkip.setTag(null);
        this.tvNext.setTag(null);
        setRootTag(root);
        // listeners
        mCallback2 = new com.ixvefen.application.mpos.generated.callback.OnClickListener(this, 2);
        mCallback3 = new com.ixvefen.application.mpos.generated.callback.OnClickListener(this, 3);
        mCallback1 = new OnClickListener(this, 1);
        // The listeners must exist before this call, because the rebind it triggers attaches them.
        // Their ids pair with the switch in _internalCallbackOnClick: 1 for tvNext, 2 for tvTitle
        // and 3 for tvSkip.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigns rather than ORs, so any pending 0x1 is discarded and only 0x2, the bit
            // executeBindings checks before attaching listeners, remains.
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
    public void setViewmodel(@Nullable RegistrationClickHandler Viewmodel) {
        // Registers the handler under local field 0, replacing any earlier registration, so its
        // change events reach onFieldChange.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            // Marks only 0x1. Listeners are not rewired because clicks read this.mViewmodel when
            // they fire.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(
            int localFieldId, Object object,
            int fieldId) {
        // Only local field 0, the viewmodel, is observed. Any other id returns false and triggers
        // no rebind.
        switch (localFieldId) {
            case 0:
                return onViewModelChanged((RegistrationClickHandler) object, fieldId);
        }
        return false;
    }

    private boolean onViewModelChanged(RegistrationClickHandler viewModel, int fieldId) {
        // A fieldId of 0 sets 0x1 and returns true to request a rebind. executeBindings then only
        // clears the bit.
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
        // Copies and clears the flags under the lock, so a change made while views update marks a
        // new rebind instead of being lost.
        long dirtyFlags = 0;
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistrationClickHandler viewModel = this.mViewmodel;
        // Listeners are attached only on a full invalidation; a viewmodel-only pass (0x1) changes
        // no view.
        if ((dirtyFlags & 0x2L) != 0) {

            this.tvTitle.setOnClickListener(mCallback2);
            this.tvSkip.setOnClickListener(mCallback3);
            this.tvNext.setOnClickListener(mCallback1);
        }
    }

    @Override
    public final void _internalCallbackOnClick(int sourceId, View callbackArg_0) {
        boolean viewModelNotNull = false;
        // Each case reads mViewmodel at click time and skips the call when it is null. Trace: a
        // tap on tvNext arrives as sourceId 1 and calls getStartedCLick, while tvTitle (2) and
        // tvSkip (3) both call onCLickLoginButton.
        switch (sourceId) {
            case 1: {
                RegistrationClickHandler viewModel = this.mViewmodel;
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.getStartedCLick();
                }
                break;
            }
            case 2: {
                RegistrationClickHandler viewModel = this.mViewmodel;
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onCLickLoginButton();
                }
                break;
            }
            case 3: {
                RegistrationClickHandler viewModel = this.mViewmodel;
                viewModelNotNull = (viewModel) != (null);
                if (viewModelNotNull) {
                    viewModel.onCLickLoginButton();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // A matching id forwards the value to setViewmodel, where null is accepted and makes
        // clicks do nothing. An object of another type throws ClassCastException in the cast, and
        // any other id returns false.
        if (com.ixvefen.application.mpos.BR.viewmodel == variableId) {
            setViewmodel((com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
