/*
 * Phone variant of the registration binding, rooted at a RelativeLayout that has no side panels or
 * slider frame, so those four parent fields stay null. It attaches two click listeners to the
 * get-started and login buttons during a full pass. Each click goes through
 * _internalCallbackOnClick to the current RegistrationClickHandler. setViewmodel registers the
 * handler as observed local field 0 and schedules a rebind. The callbacks read mViewmodel at click
 * time, so a new handler takes effect without reattaching the listeners.
 */
package com.ixvefen.application.mpos.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.generated.callback.OnClickListener;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;
import com.ixvefen.application.mpos.views.TextViewBold;

public class RegistrationPhoneBindingImpl extends RegistrationBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Slots 3 to 7 come from these ids. Slots 1 and 2, the two buttons, are found through
        // their layout tags, and slot 0 is the root, which gives 8 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.sliderViewPager, 3);
        sViewsWithIds.put(R.id.dotsLayout, 4);
        sViewsWithIds.put(R.id.bottom_layout, 5);
        sViewsWithIds.put(R.id.ll_alreadyAccount, 6);
        sViewsWithIds.put(R.id.registration_fragment_container, 7);
    }

    // views
    private final RelativeLayout mRoot;
    // listeners
    private final android.view.View.OnClickListener mGetStartedCallback;
    /**
     * Both listeners are created once in the constructor and reused. Their ids, 1 and 2, select
     * the branch taken in _internalCallbackOnClick.
     */
    private final android.view.View.OnClickListener mLoginCallback;
    /**
     * Bit 0x1 marks a viewmodel change and bit 0x2 a full invalidation. The all-ones start value
     * counts as pending until invalidateAll runs.
     */
    private long mDirtyFlags = -1L;

    public RegistrationPhoneBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }

    private RegistrationPhoneBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One local field is declared, the viewmodel. The four nulls fill the center, left and
        // right panels and the slider frame, which this layout does not provide.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[5]
                , (LinearLayout) bindings[4]
                , (RelativeLayout) null
                , (LinearLayout) null
                , (LinearLayout) null
                , (LinearLayout) bindings[6]
                , (FrameLayout) bindings[7]
                , (FrameLayout) null
                , (ViewPager) bindings[3]
                , (TextViewBold) bindings[2]
                , (TextViewBold) bindings[1]
        );
        this.mRoot = (RelativeLayout) bindings[0];
        this.mRoot.setTag(null);
        // Clears the layout markers that were used to find the two buttons.
        this.loginButton.setTag(null);
        this.getStartedButton.setTag(null);
        setRootTag(root);
        // listeners
        mGetStartedCallback = new OnClickListener(this, 1);
        // Id 2 routes to the login branch and id 1, on the line above, to get started. Both ids
        // must match the cases in _internalCallbackOnClick.
        mLoginCallback = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-invalidation bit, so the next executeBindings reattaches both
            // click listeners.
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
    public void setViewmodel(RegistrationClickHandler Viewmodel) {
        // Registers the handler as local field 0, so its change notifications reach onFieldChange.
        // Passing null drops the previous registration.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Notifies listeners on this binding that the viewmodel property changed, then schedules a
        // rebind.
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeViewmodel((RegistrationClickHandler) object, fieldId);
        }
        return false;
    }
    private boolean onChangeViewmodel(RegistrationClickHandler Viewmodel, int fieldId) {
        // Only field id 0 sets bit 0x1. Any other id returns false and schedules nothing.
        if (fieldId == 0) {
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
        synchronized (this) {
            // Flags are copied and cleared under the lock, so changes that arrive during the pass
            // set bits for the next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistrationClickHandler viewmodel = mViewmodel;
        // Only a full invalidation attaches the listeners. For example, setViewmodel after
        // construction leaves dirtyFlags at 0x1, and 0x1 & 0x2 is 0, so this block is skipped
        // while clicks still reach the new handler.
        if ((dirtyFlags & 0x2L) != 0) {
            this.loginButton.setOnClickListener(mLoginCallback);
            this.getStartedButton.setOnClickListener(mGetStartedCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean viewmodelJavaLangObjectNull = false;
        // The handler is read once, so the null check and the call use the same handler.
        RegistrationClickHandler viewmodel = mViewmodel;

        switch(sourceId) {
            case 1: {
                // With no handler set, a click does nothing.
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.getStartedCLick();
                }
                break;
            }
            case 2: {
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.onCLickLoginButton();
                }
                break;
            }
        }
    }

    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        // Only the viewmodel id is accepted, and any other id returns false. A value of another
        // type makes the cast throw ClassCastException, while null clears the handler.
        if (com.ixvefen.application.mpos.BR.viewmodel == variableId) {
            setViewmodel((com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
