/*
 * Holds typed, final references to the sign-up screen's views: a country code picker and phone
 * number field, the sign-up control, the terms text, the serial number and the link back to login.
 * A subclass passes them to the protected constructor. The static inflate and bind methods create
 * or attach that subclass for R.layout.layout_updated_signup through ViewDataBinding.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.hbb20.CountryCodePicker;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

/**
 * Views of layout_updated_signup, filled by SignUpBindingImpl.
 */
public abstract class SignUpBinding extends ViewDataBinding {
  @NonNull
  public final TextViewBold btnSignup;

  @NonNull
  public final EditTextRegular etPhonenumber;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llAlreadyAccount;

  @NonNull
  public final LinearLayout llSignup;

  @NonNull
  public final LinearLayout llUserEntry;

  @NonNull
  public final TextView otpNoText;

  @NonNull
  public final RelativeLayout rlSignup;

  /**
   * A CountryCodePicker from the com.hbb20 library rather than a platform Spinner, so its own API
   * supplies the selected code.
   */
  @NonNull
  public final CountryCodePicker spinnerCountryCode;

  @NonNull
  public final TextView textviewGoToLogin;

  @NonNull
  public final TextViewSemiBold tvSerialNo;

  @NonNull
  public final TextViewRegular tvTerms;

  /**
   * Arguments follow field order. The three LinearLayouts share a type, and so do the two plain
   * TextViews, so swapping them in the subclass call compiles but binds the wrong view.
   */
  protected SignUpBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextViewBold btnSignup, EditTextRegular etPhonenumber, ImageView ivBack, LinearLayout llAlreadyAccount, LinearLayout llSignup, LinearLayout llUserEntry, TextView otpNoText, RelativeLayout rlSignup, CountryCodePicker spinnerCountryCode, TextView textviewGoToLogin, TextViewSemiBold tvSerialNo, TextViewRegular tvTerms) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnSignup = btnSignup;
    this.etPhonenumber = etPhonenumber;
    this.ivBack = ivBack;
    this.llAlreadyAccount = llAlreadyAccount;
    this.llSignup = llSignup;
    this.llUserEntry = llUserEntry;
    this.otpNoText = otpNoText;
    this.rlSignup = rlSignup;
    this.spinnerCountryCode = spinnerCountryCode;
    this.textviewGoToLogin = textviewGoToLogin;
    this.tvSerialNo = tvSerialNo;
    this.tvTerms = tvTerms;
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Uses the default component, which is null unless the app has set one.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<SignUpBinding>inflateInternal(inflater, R.layout.layout_updated_signup, root, attachToRoot, component);
  }

  @NonNull
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static SignUpBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With a null parent, the top view's layout_* attributes are dropped until the caller adds the
    // view with its own layout parameters.
    return ViewDataBinding.<SignUpBinding>inflateInternal(inflater, R.layout.layout_updated_signup, null, false, component);
  }

  public static SignUpBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static SignUpBinding bind(@NonNull View view, @Nullable Object component) {
    // The cast holds only for a view inflated from layout_updated_signup, because the binding is
    // looked up by that layout id.
    return (SignUpBinding)bind(component, view, R.layout.layout_updated_signup);
  }
}
