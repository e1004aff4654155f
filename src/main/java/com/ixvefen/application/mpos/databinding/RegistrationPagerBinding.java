/*
 * Abstract holder for the registration pager screen. It stores the pager, the page-dot and logo
 * containers, the texts and the three clickable views handed in by RegistrationPagerBindingImpl.
 * It also holds the click handler that the subclass's setViewmodel assigns, and click listeners on
 * tvLogin, tvRegister and btnGetStarted forward to that handler.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;

public abstract class RegistrationPagerBinding extends ViewDataBinding {
    public final android.widget.ImageView appLogo;
    public final android.widget.LinearLayout layoutDots;
    public final android.widget.LinearLayout qbLogoLayout;
    public final android.widget.LinearLayout registrationOptionsLayout;
    public final com.ixvefen.application.mpos.views.TextViewRegular tvLogin;
    public final com.ixvefen.application.mpos.views.TextViewSemiBold tvAppDescription;
    public final com.ixvefen.application.mpos.views.TextViewSemiBold tvRegister;
    /**
     * Filled from slot 1 and wired to the click callback with source id 1.
     */
    public final com.ixvefen.application.mpos.views.TextViewBold btnGetStarted;
    public final com.ixvefen.application.mpos.views.TextViewSemiBold tvWelcome;
    public final androidx.viewpager.widget.ViewPager viewPager;
    protected RegistrationPagerBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.ImageView appLogo
        , android.widget.LinearLayout layoutDots
        , android.widget.LinearLayout qbLogoLayout
        , android.widget.LinearLayout registrationOptionsLayout
        , com.ixvefen.application.mpos.views.TextViewRegular tvLogin
        , com.ixvefen.application.mpos.views.TextViewSemiBold tvAppDescription
        , com.ixvefen.application.mpos.views.TextViewSemiBold tvRegister
        , com.ixvefen.application.mpos.views.TextViewBold btnGetStarted
        , com.ixvefen.application.mpos.views.TextViewSemiBold tvWelcome
        , androidx.viewpager.widget.ViewPager viewPager
    ) {
        // The subclass passes 1 here, which reserves one observable slot for the listener.
        super(_bindingComponent, _root, _localFieldCount);
        this.appLogo = appLogo;
        this.layoutDots = layoutDots;
        this.qbLogoLayout = qbLogoLayout;
        this.registrationOptionsLayout = registrationOptionsLayout;
        this.tvLogin = tvLogin;
        this.tvAppDescription = tvAppDescription;
        this.tvRegister = tvRegister;
        this.btnGetStarted = btnGetStarted;
        this.tvWelcome = tvWelcome;
        this.viewPager = viewPager;
    }

    /**
     * Read at click time by RegistrationPagerBindingImpl; while it is null, clicks on the three
     * buttons do nothing.
     */
    @Bindable
    protected RegistrationClickHandler listener;
}
