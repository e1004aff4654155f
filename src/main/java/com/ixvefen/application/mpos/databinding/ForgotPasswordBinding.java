/*
 * Holds typed, final references to the views of the forgot-password layout, among them the
 * username field, six separate OTP boxes and the new and confirm password fields. A concrete
 * subclass finds the views and passes each one to the protected constructor, which stores it once.
 * The static inflate and bind methods create or attach that subclass through ViewDataBinding.
 * Every one of them resolves R.layout.layout_updated_forgot_password, so all entry points give a
 * binding for the same layout.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

/**
 * Views of layout_updated_forgot_password, filled by ForgotPasswordViewBinding.
 */
public abstract class ForgotPasswordBinding extends ViewDataBinding {
  @NonNull
  public final TextViewRegular btResendOtp;

  @NonNull
  public final RelativeLayout cvCreatePassword;

  @NonNull
  public final RelativeLayout cvEnterResendOtp;

  @NonNull
  public final RelativeLayout cvForgortPassword;

  @NonNull
  public final EditTextRegular etConfirmPassword;

  @NonNull
  public final EditTextRegular etNewPassword;

  /**
   * The OTP boxes are six separate plain EditText fields, numbered 1 to 6 in constructor order,
   * whereas the username and password fields are EditTextRegular.
   */
  @NonNull
  public final EditText etResetOtp1;

  @NonNull
  public final EditText etResetOtp2;

  @NonNull
  public final EditText etResetOtp3;

  @NonNull
  public final EditText etResetOtp4;

  @NonNull
  public final EditText etResetOtp5;

  @NonNull
  public final EditText etResetOtp6;

  @NonNull
  public final EditTextRegular etUsername;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llEnterResendOtp;

  @NonNull
  public final LinearLayout llForgotPassword;

  @NonNull
  public final TextViewBold tvCreateNewPassword;

  @NonNull
  public final TextViewBold tvCreatePasswordHeader;

  @NonNull
  public final TextViewBold tvEnterOtp;

  @NonNull
  public final TextViewRegular tvForgotPasswordMessage;

  @NonNull
  public final TextViewRegular tvForgotPasswordOtp;

  @NonNull
  public final TextView tvHeaderMsg;

  @NonNull
  public final TextViewBold tvSendOtp;

  @NonNull
  public final TextViewRegular tvToVerifyResendotp;

  @NonNull
  public final TextViewSemiBold tvVerify;

  /**
   * Arguments arrive in the same order as the fields above. Many share a type (three
   * RelativeLayouts, six EditTexts), so swapping two of them in the subclass call still compiles
   * but binds the wrong view. _bindingComponent, _root and _localFieldCount go unchanged to
   * ViewDataBinding.
   */
  protected ForgotPasswordBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextViewRegular btResendOtp, RelativeLayout cvCreatePassword, RelativeLayout cvEnterResendOtp, RelativeLayout cvForgortPassword, EditTextRegular etConfirmPassword, EditTextRegular etNewPassword, EditText etResetOtp1, EditText etResetOtp2, EditText etResetOtp3, EditText etResetOtp4, EditText etResetOtp5, EditText etResetOtp6, EditTextRegular etUsername, ImageView ivBack, LinearLayout llEnterResendOtp, LinearLayout llForgotPassword, TextViewBold tvCreateNewPassword, TextViewBold tvCreatePasswordHeader, TextViewBold tvEnterOtp, TextViewRegular tvForgotPasswordMessage, TextViewRegular tvForgotPasswordOtp, TextView tvHeaderMsg, TextViewBold tvSendOtp, TextViewRegular tvToVerifyResendotp, TextViewSemiBold tvVerify) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btResendOtp = btResendOtp;
    this.cvCreatePassword = cvCreatePassword;
    this.cvEnterResendOtp = cvEnterResendOtp;
    this.cvForgortPassword = cvForgortPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.etNewPassword = etNewPassword;
    this.etResetOtp1 = etResetOtp1;
    this.etResetOtp2 = etResetOtp2;
    this.etResetOtp3 = etResetOtp3;
    this.etResetOtp4 = etResetOtp4;
    this.etResetOtp5 = etResetOtp5;
    this.etResetOtp6 = etResetOtp6;
    this.etUsername = etUsername;
    this.ivBack = ivBack;
    this.llEnterResendOtp = llEnterResendOtp;
    this.llForgotPassword = llForgotPassword;
    this.tvCreateNewPassword = tvCreateNewPassword;
    this.tvCreatePasswordHeader = tvCreatePasswordHeader;
    this.tvEnterOtp = tvEnterOtp;
    this.tvForgotPasswordMessage = tvForgotPasswordMessage;
    this.tvForgotPasswordOtp = tvForgotPasswordOtp;
    this.tvHeaderMsg = tvHeaderMsg;
    this.tvSendOtp = tvSendOtp;
    this.tvToVerifyResendotp = tvToVerifyResendotp;
    this.tvVerify = tvVerify;
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // DataBindingUtil.getDefaultComponent returns null unless the app has set one with
    // setDefaultComponent, and that value is passed on as is.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates layout_updated_forgot_password and returns its binding. When
    // attachToRoot is false, root only supplies layout parameters, and the caller adds the
    // returned view itself.
    return ViewDataBinding.<ForgotPasswordBinding>inflateInternal(inflater, R.layout.layout_updated_forgot_password, root, attachToRoot, component);
  }

  @NonNull
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ForgotPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // With no parent, LayoutInflater drops the layout_* attributes of the top view, so the caller
    // must supply layout parameters when it adds the view to a container.
    return ViewDataBinding.<ForgotPasswordBinding>inflateInternal(inflater, R.layout.layout_updated_forgot_password, null, false, component);
  }

  public static ForgotPasswordBinding bind(@NonNull View view) {
    // Wraps a view that already exists without inflating it again, using the default component as
    // the inflate overloads do.
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ForgotPasswordBinding bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding looks the binding up by this layout id, and the cast assumes the view was
    // inflated from layout_updated_forgot_password.
    return (ForgotPasswordBinding)bind(component, view, R.layout.layout_updated_forgot_password);
  }
}
