/*
 * Holds typed references to the welcome screen's views and the RegistrationClickHandler that the
 * subclass reports clicks to. WelcomeViewBinding resolves the views and calls the protected
 * constructor. That constructor forwards the component, root and local field count to
 * ViewDataBinding and stores each view once. mViewmodel starts null and is set through the
 * subclass's setViewmodel.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class WelcomeBinding extends ViewDataBinding {

    @NonNull
    public final ImageView ivLogo;

    @NonNull
    public final LinearLayout layoutDots;

    @NonNull
    public final LinearLayout layoutMain;

    @NonNull
    public final RelativeLayout llHeader;

    @Bindable
    protected RegistrationClickHandler mViewmodel;

    @NonNull
    public final TextViewBold tvLogin;

    @NonNull
    public final TextViewRegular tvDescription;

    @NonNull
    public final TextViewSemiBold tvSignIn;

    @NonNull
    public final TextViewBold tvGetStarted;

    @NonNull
    public final TextViewRegular tvWelcomeTitle;

    @NonNull
    public final ViewPager viewPager;

    /**
     * tvLogin and tvGetStarted share a type, as do tvDescription and tvWelcomeTitle, so callers
     * must match this parameter order exactly or views land in the wrong fields.
     */
    protected WelcomeBinding(Object _bindingComponent, View _root, int _localFieldCount, ImageView ivLogo, LinearLayout layoutDots, LinearLayout layoutMain, RelativeLayout llHeader, TextViewBold tvLogin, TextViewRegular tvDescription, TextViewSemiBold tvSignIn, TextViewBold tvGetStarted, TextViewRegular tvWelcomeTitle, ViewPager viewPager) {
        super(_bindingComponent, _root, _localFieldCount);
        this.ivLogo = ivLogo;
        this.layoutDots = layoutDots;
        this.layoutMain = layoutMain;
        this.llHeader = llHeader;
        this.tvLogin = tvLogin;
        this.tvDescription = tvDescription;
        this.tvSignIn = tvSignIn;
        this.tvGetStarted = tvGetStarted;
        this.tvWelcomeTitle = tvWelcomeTitle;
        this.viewPager = viewPager;
    }
}
