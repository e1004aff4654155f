/*
 * Abstract binding for the login screen that exposes fourteen views as public final fields. These
 * are a RelativeLayout left panel with an ImageView, a ViewPager and a dots LinearLayout, two
 * EditTextRegular inputs, several TextViewSemiBold labels and actions, and two LinearLayout
 * blocks. It declares no variables, so callers work with the views directly. A subclass resolves
 * each view from the inflated tree and passes it to the constructor.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class LoginBinding2 extends ViewDataBinding {
    public final LinearLayout dotsLayout;
    public final EditTextRegular etPassword;
    public final EditTextRegular etUsername;
    public final ImageView ivLogo;
    public final RelativeLayout layoutLeftPanel;
    public final LinearLayout layoutLogin;
    public final LinearLayout layoutSignup;
    public final ViewPager sliderViewPager;
    public final TextViewSemiBold tvContinue;
    public final TextViewSemiBold tvEnterDetailsMsg;
    public final TextViewSemiBold tvForgotPassword;
    public final TextViewSemiBold tvSignUp;
    public final TextViewSemiBold tvSignupMessage;
    public final TextViewSemiBold tvWelcome;

    /**
     * Every view argument is stored unchanged, and because the fields are final a subclass must
     * have all views resolved before this call. The local field count goes straight to
     * ViewDataBinding.
     */
    protected LoginBinding2(Object _bindingComponent
            , View _root
            , int _localFieldsCount
            , LinearLayout dotsLayout
            , EditTextRegular etPassword
            , EditTextRegular etUsername
            , ImageView ivLogo
            , RelativeLayout layoutLeftPanel
            , LinearLayout layoutLogin
            , LinearLayout layoutSignup
            , ViewPager sliderViewPager
            , TextViewSemiBold tvContinue
            , TextViewSemiBold tvEnterDetailsMsg
            , TextViewSemiBold tvForgotPassword
            , TextViewSemiBold tvSignUp
            , TextViewSemiBold tvSignupMessage
            , TextViewSemiBold tvWelcome
    ) {
        super(_bindingComponent, _root, _localFieldsCount);
        this.dotsLayout = dotsLayout;
        this.etPassword = etPassword;
        this.etUsername = etUsername;
        this.ivLogo = ivLogo;
        this.layoutLeftPanel = layoutLeftPanel;
        this.layoutLogin = layoutLogin;
        this.layoutSignup = layoutSignup;
        this.sliderViewPager = sliderViewPager;
        this.tvContinue = tvContinue;
        this.tvEnterDetailsMsg = tvEnterDetailsMsg;
        this.tvForgotPassword = tvForgotPassword;
        this.tvSignUp = tvSignUp;
        this.tvSignupMessage = tvSignupMessage;
        this.tvWelcome = tvWelcome;
    }
}
