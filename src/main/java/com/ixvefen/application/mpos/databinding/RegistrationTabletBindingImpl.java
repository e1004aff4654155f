/*
 * Tablet variant of the registration binding, rooted at a LinearLayout that provides every parent
 * view, including the left, center and right panels and the slider frame, so none of its fields
 * are null. Construction maps twelve slots, creates two click listeners and invalidates
 * everything. The first executeBindings then attaches those listeners to the login and get-started
 * buttons. Clicks go through _internalCallbackOnClick, which looks up the current
 * RegistrationClickHandler and calls the matching method, skipping the call when no handler is
 * set.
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

public class RegistrationTabletBindingImpl extends RegistrationBinding implements OnClickListener.Listener {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    private static final SparseIntArray sViewsWithIds;

    static {
        // Ids fill slots 3 to 11, the two buttons take slots 1 and 2 through their layout tags,
        // and the root takes slot 0, so mapBindings is asked for 12 slots.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.layout_left_panel, 3);
        sViewsWithIds.put(R.id.layout_center_panel, 4);
        sViewsWithIds.put(R.id.sliderViewPager, 5);
        sViewsWithIds.put(R.id.dotsLayout, 6);
        sViewsWithIds.put(R.id.bottom_layout, 7);
        sViewsWithIds.put(R.id.ll_alreadyAccount, 8);
        sViewsWithIds.put(R.id.slider_framelayout, 9);
        sViewsWithIds.put(R.id.layout_right_panel, 10);
        sViewsWithIds.put(R.id.registration_fragment_container, 11);
    }

    // views
    private final LinearLayout mRoot;
    // listeners
    private final android.view.View.OnClickListener mGetStartedCallback;
    private final android.view.View.OnClickListener mLoginCallback;
    /**
     * Bit 0x1 means the viewmodel changed and bit 0x2 means everything was invalidated. The
     * all-ones start value stays pending until invalidateAll.
     */
    private long mDirtyFlags = -1L;

    public RegistrationTabletBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 12, sIncludes, sViewsWithIds));
    }

    private RegistrationTabletBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow RegistrationBinding's constructor order, not slot order. For example,
        // bindings[7] (bottom_layout) comes first and then bindings[6] (dotsLayout). bindings[2]
        // becomes loginButton and bindings[1] becomes getStartedButton.
        super(bindingComponent, root, 1
                , (LinearLayout) bindings[7]
                , (LinearLayout) bindings[6]
                , (RelativeLayout) bindings[4]
                , (LinearLayout) bindings[3]
                , (LinearLayout) bindings[10]
                , (LinearLayout) bindings[8]
                , (FrameLayout) bindings[11]
                , (FrameLayout) bindings[9]
                , (ViewPager) bindings[5]
                , (TextViewBold) bindings[2]
                , (TextViewBold) bindings[1]
        );
        this.mRoot = (LinearLayout) bindings[0];
        this.mRoot.setTag(null);
        this.loginButton.setTag(null);
        // Clears the layout markers that the mapper used to locate the two buttons.
        this.getStartedButton.setTag(null);
        setRootTag(root);
        // listeners
        mGetStartedCallback = new OnClickListener(this, 1);
        // Id 2 is the login branch and id 1 the get-started branch, and both ids must match the
        // switch cases in _internalCallbackOnClick.
        mLoginCallback = new OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // 0x2 is the only bit that executeBindings acts on, so setting it is what attaches the
            // listeners.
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
        // Observes the handler as local field 0, and null removes the earlier registration.
        updateRegistration(0, Viewmodel);
        this.mViewmodel = Viewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Tells this binding's listeners that the viewmodel property changed before scheduling the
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
        // Field id 0 sets bit 0x1 and returns true so a rebind is scheduled. Other ids are
        // ignored.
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
            // The copy and reset happen together under the lock, so no change is lost between
            // them.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistrationClickHandler viewmodel = mViewmodel;
        // A viewmodel change alone, with dirtyFlags equal to 0x1, skips this block. The listeners
        // stay attached and pick up the new handler at click time.
        if ((dirtyFlags & 0x2L) != 0) {
            this.loginButton.setOnClickListener(mLoginCallback);
            this.getStartedButton.setOnClickListener(mGetStartedCallback);
        }
    }
    // callback impls
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        boolean viewmodelJavaLangObjectNull = false;
        // A single read keeps the null check and the call on the same handler.
        RegistrationClickHandler viewmodel = mViewmodel;

        switch(sourceId) {
            case 1: {
                // When no handler is set, the get-started click is dropped.
                viewmodelJavaLangObjectNull = (viewmodel) != (null);
                if (viewmodelJavaLangObjectNull) {
                    viewmodel.getStartedCLick();
                }
                break;
            }
            case 2: {
                // When no handler is set, the login click is dropped.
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
        // Returns true only for the viewmodel id. A non-null value of the wrong type fails the
        // cast with ClassCastException.
        if (com.ixvefen.application.mpos.BR.viewmodel == variableId) {
            setViewmodel((com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
