/*
 * Holds typed references to a walkthrough screen's views, an icon, three tab layouts, a header, a
 * frame container, title, skip and next text views and a ViewPager, together with one bindable
 * variable of type RegistrationClickHandler. A subclass supplies the views through the protected
 * constructor and implements setViewmodel; getViewmodel returns whatever that setter stored in
 * mViewmodel.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;
import androidx.viewpager.widget.ViewPager;

import com.ixvefen.application.mpos.mvpmodule.registrationmodule.d.RegistrationClickHandler;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public abstract class WalkthroughBinding extends ViewDataBinding {
  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final LinearLayout llTabOne;

  @NonNull
  public final LinearLayout llTabThree;

  @NonNull
  public final LinearLayout llTabTwo;

  @NonNull
  public final RelativeLayout rlHeader;

  @NonNull
  public final FrameLayout flContainer;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextViewSemiBold tvSkip;

  @NonNull
  public final TextViewSemiBold tvNext;

  @NonNull
  public final ViewPager viewPager;

  @Bindable
  protected RegistrationClickHandler mViewmodel;

  /**
   * Tabs are passed One, Two, Three, unlike the One, Three, Two declaration order, so arguments
   * must follow this signature.
   */
  protected WalkthroughBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView ivIcon, LinearLayout llTabOne, LinearLayout llTabTwo, LinearLayout llTabThree,
      RelativeLayout rlHeader, FrameLayout flContainer, TextView tvTitle, TextViewSemiBold tvSkip,
      TextViewSemiBold tvNext, ViewPager viewPager) {
    super(_bindingComponent, _root, _localFieldCount);
    this.ivIcon = ivIcon;
    this.llTabOne = llTabOne;
    this.llTabTwo = llTabTwo;
    this.llTabThree = llTabThree;
    this.rlHeader = rlHeader;
    this.flContainer = flContainer;
    this.tvTitle = tvTitle;
    this.tvSkip = tvSkip;
    this.tvNext = tvNext;
    this.viewPager = viewPager;
  }

  @androidx.annotation.Nullable
  public RegistrationClickHandler getViewmodel() {
    // Returns null until setViewmodel has stored a value.
    return mViewmodel;
  }

  /**
   * An implementation must write the value to mViewmodel, or getViewmodel keeps returning the
   * previous one.
   */
  public abstract void setViewmodel(@Nullable RegistrationClickHandler viewmodel);
}
