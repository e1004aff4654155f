/*
 * Holds typed, final references to the login screen's views: the username and password fields, the
 * continue and sign-up controls, the forgot-password link, and the serial number and welcome
 * texts. A layout-specific subclass passes them to the protected constructor. The static inflate
 * and bind methods create or attach that subclass for R.layout.layout_new_login through
 * ViewDataBinding, using the default component unless one is given.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

/**
 * Views of layout_new_login. WelcomeBindingImpl (layout) and LoginBindingImpl (layout-large-land)
 * fill it; a view that only one folder variant has is null in the other. Fields are named as
 * LoginFragment uses them: tvSignUp is sign_up, btLogin tv_continue, tvSerialNumber tv_serial_no
 * and serialRevealView tv_welcome (three taps on it show the serial number).
 */
public abstract class LoginFragmentBinding extends ViewDataBinding {
  @Nullable
  public final CardView cvLayout;

  @NonNull
  public final EditTextRegular etPassword;

  @NonNull
  public final EditTextRegular etUsername;

  @Nullable
  public final ImageView ivBack;

  @Nullable
  public final LinearLayout layoutLogin;

  @NonNull
  public final TextViewRegular tvSignUp;

  /**
   * Typed as plain View, so code that uses it gets only View methods, such as setting a click
   * listener, unless it casts.
   */
  @NonNull
  public final View btLogin;

  @NonNull
  public final TextViewRegular tvForgotPassword;

  @Nullable
  public final TextViewBold tvHeaderMsg;

  @NonNull
  public final TextViewSemiBold tvSerialNumber;

  @NonNull
  public final TextViewSemiBold serialRevealView;

  @NonNull
  public final TextViewRegular tvWelcomeMsg;

  /**
   * Argument order matches the fields. The two serial TextViewSemiBold views share a type, and so
   * do the two EditTextRegular fields, so a swap in the subclass call compiles but binds the wrong
   * view.
   */
  protected LoginFragmentBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CardView cvLayout, EditTextRegular etPassword, EditTextRegular etUsername, ImageView ivBack,
      LinearLayout layoutLogin, TextViewRegular tvSignUp, View btLogin,
      TextViewRegular tvForgotPassword, TextViewBold tvHeaderMsg, TextViewSemiBold tvSerialNumber,
      TextViewSemiBold serialRevealView, TextViewRegular tvWelcomeMsg) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cvLayout = cvLayout;
    this.etPassword = etPassword;
    this.etUsername = etUsername;
    this.ivBack = ivBack;
    this.layoutLogin = layoutLogin;
    this.tvSignUp = tvSignUp;
    this.btLogin = btLogin;
    this.tvForgotPassword = tvForgotPassword;
    this.tvHeaderMsg = tvHeaderMsg;
    this.tvSerialNumber = tvSerialNumber;
    this.serialRevealView = serialRevealView;
    this.tvWelcomeMsg = tvWelcomeMsg;
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // getDefaultComponent returns null unless the app has set a default component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.layout_new_login, root, attachToRoot, component);
  }

  @NonNull
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static LoginFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With no parent and no attach, the returned root has no layout parameters from a container
    // until the caller adds it.
    return ViewDataBinding.<LoginFragmentBinding>inflateInternal(inflater, R.layout.layout_new_login, null, false, component);
  }

  public static LoginFragmentBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static LoginFragmentBinding bind(@NonNull View view, @Nullable Object component) {
    // The binding is resolved through the layout id, so the view must have been inflated from
    // layout_new_login.
    return (LoginFragmentBinding)bind(component, view, R.layout.layout_new_login);
  }
}
