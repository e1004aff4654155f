/*
 * Binds the registration pager layout and routes its three button clicks to a
 * RegistrationClickHandler. The constructor creates three OnClickListener callbacks with source
 * ids 1 to 3. The first executeBindings pass, driven by the 0x2 flag from invalidateAll, attaches
 * them to btnGetStarted, tvLogin and tvRegister. A click then arrives in _internalCallbackOnClick,
 * which reads the current listener field and calls the handler method for that id. setViewmodel
 * stores the handler and registers it as observed field 0.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;

public class RegistrationPagerBindingImpl extends RegistrationPagerBinding implements com.ixvefen.application.mpos.generated.callback.OnClickListener.Listener {


    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Only slots 4 to 10 are mapped by id. Slots 1 to 3 hold the clickable views, which
     * mapBindings finds through their binding tags instead, so the constructor clears those tags
     * below.
     */
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    
    static {
        sViewsWithIds.put(R.id.ll_qblogo,4);
        sViewsWithIds.put(R.id.iv_applogo,5);
        sViewsWithIds.put(R.id.view_pager,6);
        sViewsWithIds.put(R.id.layoutDots,7);
        sViewsWithIds.put(R.id.ll_registrationOptions,8);
        sViewsWithIds.put(R.id.tv_welcome,9);
        sViewsWithIds.put(R.id.tv_appDescription,10);
    }
    // views
    private final android.widget.RelativeLayout rootLayout;
    // listeners
    private final android.view.View.OnClickListener signupClickListener;
    private final android.view.View.OnClickListener getStartedClickListener;
    private final android.view.View.OnClickListener loginClickListener;

    public RegistrationPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 11, sIncludes, sViewsWithIds));
    }
    private RegistrationPagerBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 1 is the local field count: one observed field, the listener, at localFieldId 0.
        super(bindingComponent, root, 1
            , (android.widget.ImageView) bindings[5]
            , (android.widget.LinearLayout) bindings[7]
            , (android.widget.LinearLayout) bindings[4]
            , (android.widget.LinearLayout) bindings[8]
            , (com.ixvefen.application.mpos.views.TextViewRegular) bindings[2]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[10]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[3]
            , (com.ixvefen.application.mpos.views.TextViewBold) bindings[1]
            , (com.ixvefen.application.mpos.views.TextViewSemiBold) bindings[9]
            , (androidx.viewpager.widget.ViewPager) bindings[6]
            );
        this.rootLayout = (android.widget.RelativeLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvLogin.setTag(null);
        this.tvRegister.setTag(null);
        this.btnGetStarted.setTag(null);
        setRootTag(root);
        // listeners
        signupClickListener = new com.ixvefen.application.mpos.generated.callback.OnClickListener(this, 3);
        // These source ids must match the cases in _internalCallbackOnClick: 1 for get started, 2
        // for login and 3 for sign-up.
        getStartedClickListener = new com.ixvefen.application.mpos.generated.callback.OnClickListener(this, 1);
        loginClickListener = new com.ixvefen.application.mpos.generated.callback.OnClickListener(this, 2);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the flag that attaches the click listeners; it is set only here, so the
                // listeners are attached on the first pass and after each invalidateAll.
                mDirtyFlags = 0x2L;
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
        switch (localFieldId) {
            case 0 :
                return onListenerChanged((RegistrationClickHandler) object, fieldId);
        }
        return false;
    }
    private boolean onListenerChanged(RegistrationClickHandler Listener, int fieldId) {
        // field id 0 means the whole observed object changed
        if (fieldId == 0) {
            synchronized(this) {
                    // Sets the listener flag; returning true tells the base to schedule a rebind.
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        // The flags are copied and cleared under the lock, so a change made while binding runs
        // sets fresh bits for the next pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        RegistrationClickHandler listener = this.listener;
        // A new handler only sets 0x1, which does not reattach the listeners; none is needed,
        // because each click reads this.listener when it happens.
        if ((dirtyFlags & 0x2L) != 0) {
            this.tvLogin.setOnClickListener(this.loginClickListener);
            this.tvRegister.setOnClickListener(this.signupClickListener);
            this.btnGetStarted.setOnClickListener(this.getStartedClickListener);
        }
    }

    // sourceId is the id given to each generated click listener above
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        switch(sourceId) {
            // Worked case: tapping btnGetStarted fires the listener with id 1, which lands here
            // and calls getStartedCLick, unless no handler has been set.
            case 1: {
                RegistrationClickHandler listener = this.listener;
                if (listener != null) {
                    listener.getStartedCLick();
                }
                break;
            }
            case 2: {
                RegistrationClickHandler listener = this.listener;
                if (listener != null) {
                    listener.onCLickLoginButton();
                }
                break;
            }
            // Source 3, the tvRegister listener, also calls getStartedCLick.
            case 3: {
                RegistrationClickHandler listener = this.listener;
                if (listener != null) {
                    listener.getStartedCLick();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): listener
        flag 1 (0x2L): null
    flag mapping end*/


    public void setViewmodel(@androidx.annotation.Nullable com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler Viewmodel) {
        // Registers the new handler as observed field 0 before storing it, replacing any earlier
        // registration; null is accepted, and clicks are then ignored.
        updateRegistration(0, Viewmodel);
        this.listener = Viewmodel;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(com.ixvefen.application.mpos.BR.viewmodel);
        super.requestRebind();
    }
    @Override
    public boolean setVariable(int variableId, @androidx.annotation.Nullable Object variable)  {
        boolean variableSet = true;
        if (com.ixvefen.application.mpos.BR.viewmodel == variableId) {
            // A value of another type throws ClassCastException here; any other variableId returns
            // false and changes nothing.
            setViewmodel((com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }
}
