/*
 * Abstract binding for the registration screen, shared by layout variants. It holds eleven views
 * as public final fields and one bindable RegistrationClickHandler that the login and get-started
 * buttons forward their clicks to. A variant may lack some panels and then passes null for those
 * fields, so callers must check the panel and slider-frame fields before using them. Subclasses
 * implement setViewmodel to store the handler and schedule a rebind.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;
import com.ixvefen.application.mpos.views.TextViewBold;

public abstract class RegistrationBinding extends ViewDataBinding {
    public final LinearLayout bottomLayout;
    public final LinearLayout dotsLayout;
    public final RelativeLayout layoutCenterPanel;
    public final LinearLayout layoutLeftPanel;
    public final LinearLayout layoutRightPanel;
    public final LinearLayout llAlreadyAccount;
    public final FrameLayout registrationFragmentContainer;
    public final FrameLayout sliderFrameLayout;
    public final ViewPager sliderViewPager;
    public final TextViewBold loginButton;
    public final TextViewBold getStartedButton;
    // variables
    @Bindable
    protected RegistrationClickHandler mViewmodel;

    /**
     * Each view is stored as given, and null is accepted for any view that a variant lacks.
     */
    protected RegistrationBinding(Object _bindingComponent
            , View _root
            , int _localFieldsCount
            , LinearLayout bottomLayout
            , LinearLayout dotsLayout
            , RelativeLayout layoutCenterPanel
            , LinearLayout layoutLeftPanel
            , LinearLayout layoutRightPanel
            , LinearLayout llAlreadyAccount
            , FrameLayout registrationFragmentContainer
            , FrameLayout sliderFrameLayout
            , ViewPager sliderViewPager
            , TextViewBold loginButton
            , TextViewBold getStartedButton
    ) {
        super(_bindingComponent, _root, _localFieldsCount);
        this.bottomLayout = bottomLayout;
        this.dotsLayout = dotsLayout;
        this.layoutCenterPanel = layoutCenterPanel;
        this.layoutLeftPanel = layoutLeftPanel;
        this.layoutRightPanel = layoutRightPanel;
        this.llAlreadyAccount = llAlreadyAccount;
        this.registrationFragmentContainer = registrationFragmentContainer;
        this.sliderFrameLayout = sliderFrameLayout;
        this.sliderViewPager = sliderViewPager;
        this.loginButton = loginButton;
        this.getStartedButton = getStartedButton;
    }

    @androidx.annotation.Nullable
    public RegistrationClickHandler getViewmodel() {
        // Returns whatever setViewmodel last stored, which is null before the first call.
        return mViewmodel;
    }

    /**
     * Implementations must store the handler in mViewmodel, because getViewmodel and the click
     * callbacks read only that field.
     */
    public abstract void setViewmodel(RegistrationClickHandler viewmodel);
}
