/*
 * Holds typed references to the views of the layout_new_signup layout, created either by inflating
 * that layout or by binding a view already inflated from it. Every static inflate and bind
 * overload ends in a ViewDataBinding call that passes the R.layout.layout_new_signup id, and each
 * one without a component argument uses DataBindingUtil's default component. Subclasses hand every
 * view to the constructor, which stores each one in a final field, so the references never change
 * after construction.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.hbb20.CountryCodePicker;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

/**
 * Views of layout_new_signup. SignupBindingImpl (layout) and SignupFieldBindingImpl (layout-large-land)
 * fill it; a view that only one folder variant has is null in the other.
 */
public abstract class SignupBindingBase extends ViewDataBinding {
  /**
   * The Nullable views can be missing from one layout variant, so callers must null-check
   * bottomImage, signupCard, backButton, signupFieldLayout, debugBuildText and optionLoginText
   * before using them.
   */
  @Nullable
  public final ImageView bottomImage;

  /**
   * The NonNull views are present in every variant and can be used without a check.
   */
  @NonNull
  public final TextViewBold continueButton;

  @Nullable
  public final CardView signupCard;

  @NonNull
  public final EditTextRegular phoneInput;

  @Nullable
  public final ImageView backButton;

  @Nullable
  public final LinearLayout signupFieldLayout;

  @NonNull
  public final LinearLayout alreadyAccountLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final CountryCodePicker countryCodePicker;

  @NonNull
  public final TextViewRegular loginOptionText;

  @NonNull
  public final TextViewRegular secondaryOptionText;

  @Nullable
  public final TextViewSemiBold debugBuildText;

  @Nullable
  public final TextViewBold optionLoginText;

  @NonNull
  public final TextViewSemiBold pineLabsHeader;

  @NonNull
  public final TextViewSemiBold headerText;

  @NonNull
  public final TextViewRegular termsText;

  @NonNull
  public final TextViewSemiBold onboardText;

  @NonNull
  public final TextViewRegular mobilePromptText;

  /**
   * The view arguments are matched to fields by position, so a subclass must pass them in exactly
   * this order; swapping two views of the same type would compile but wire the wrong view.
   */
  protected SignupBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomImage, TextViewBold continueButton, CardView signupCard, EditTextRegular phoneInput, ImageView backButton, LinearLayout signupFieldLayout, LinearLayout alreadyAccountLayout, RelativeLayout rootLayout, CountryCodePicker countryCodePicker, TextViewRegular loginOptionText, TextViewRegular secondaryOptionText, TextViewSemiBold debugBuildText, TextViewBold optionLoginText, TextViewSemiBold pineLabsHeader, TextViewSemiBold headerText, TextViewRegular termsText, TextViewSemiBold onboardText, TextViewRegular mobilePromptText) {
    // Java requires the ViewDataBinding constructor to run before any field is assigned;
    // _localFieldCount is passed through unchanged.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomImage = bottomImage;
    this.continueButton = continueButton;
    this.signupCard = signupCard;
    this.phoneInput = phoneInput;
    this.backButton = backButton;
    this.signupFieldLayout = signupFieldLayout;
    this.alreadyAccountLayout = alreadyAccountLayout;
    this.rootLayout = rootLayout;
    this.countryCodePicker = countryCodePicker;
    this.loginOptionText = loginOptionText;
    this.secondaryOptionText = secondaryOptionText;
    this.debugBuildText = debugBuildText;
    this.optionLoginText = optionLoginText;
    this.pineLabsHeader = pineLabsHeader;
    this.headerText = headerText;
    this.termsText = termsText;
    this.onboardText = onboardText;
    this.mobilePromptText = mobilePromptText;
  }

  /**
   * Inflates under an optional parent with the default binding component; the deprecated overload
   * below does the work.
   */
  @NonNull
  public static SignupBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignupBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With a non-null root, the parent's layout params are applied to the inflated root;
    // attachToRoot decides whether it is also added to that parent.
    return ViewDataBinding.<SignupBindingBase>inflateInternal(inflater, R.layout.layout_new_signup, root, attachToRoot, component);
  }

  /**
   * Inflates with no parent, so the layout's root is returned detached and the caller must add it
   * to a view tree.
   */
  @NonNull
  public static SignupBindingBase inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignupBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null parent and false attach mean no layout params from a container are applied to the
    // root view.
    return ViewDataBinding.<SignupBindingBase>inflateInternal(inflater, R.layout.layout_new_signup, null, false, component);
  }

  /**
   * Wraps a view that was already inflated from layout_new_signup; it does not inflate anything.
   */
  public static SignupBindingBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignupBindingBase bind(@NonNull View view, @Nullable Object component) {
    // The cast assumes the binding produced for the layout_new_signup id is a subclass of
    // SignupBindingBase.
    return (SignupBindingBase)bind(component, view, R.layout.layout_new_signup);
  }
}
