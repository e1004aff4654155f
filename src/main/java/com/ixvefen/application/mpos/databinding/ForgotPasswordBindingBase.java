/*
 * Holds typed public references to every mapped view of the forgot-password screen, so code using
 * either implementation gets the same fields. Each subclass looks the views up and passes them by
 * position to the single constructor. That constructor forwards the binding component, root and
 * local field count to ViewDataBinding, then assigns each field once. Because every field is
 * final, none can be reassigned after construction.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.EditTextRegular;
import com.ixvefen.application.mpos.views.TextViewBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

/**
 * Abstract, so it performs no view lookup itself; a subclass must do that and call the
 * constructor.
 */
public abstract class ForgotPasswordBindingBase extends ViewDataBinding {
  @NonNull
  public final ImageView bottomImage;

  @NonNull
  public final TextViewRegular btResendOtp;

  /**
   * The three cards, createPasswordCard, enterResendOtpCard and forgotPasswordCard, receive slots
   * 23, 10 and 4. These are the views with IDs cv_create_password, cv_enter_resend_otp and
   * cv_forgort_password.
   */
  @NonNull
  public final CardView createPasswordCard;

  @NonNull
  public final CardView enterResendOtpCard;

  @NonNull
  public final CardView forgotPasswordCard;

  @NonNull
  public final EditTextRegular confirmPasswordInput;

  @NonNull
  public final EditTextRegular newPasswordInput;

  /**
   * resetOtp1 to resetOtp6 receive six separate EditText views, slots 13 to 18 in both subclasses,
   * one for each ID et_reset_otp1 through et_reset_otp6.
   */
  @NonNull
  public final EditText resetOtp1;

  @NonNull
  public final EditText resetOtp2;

  @NonNull
  public final EditText resetOtp3;

  @NonNull
  public final EditText resetOtp4;

  @NonNull
  public final EditText resetOtp5;

  @NonNull
  public final EditText resetOtp6;

  /**
   * Filled from slot 7, the view with ID et_username.
   */
  @NonNull
  public final EditTextRegular usernameInput;

  @NonNull
  public final ImageView forgotBack;

  @NonNull
  public final LinearLayout layoutTop;

  @NonNull
  public final LinearLayout newPasswordLayout;

  @NonNull
  public final ImageView otpBack;

  @NonNull
  public final ImageView setPasswordBack;

  @NonNull
  public final TextViewBold createNewPasswordTitle;

  @NonNull
  public final TextViewBold createPasswordTitle;

  @NonNull
  public final TextViewSemiBold forgotPasswordHeader;

  @NonNull
  public final TextViewBold headerMessage;

  @NonNull
  public final TextViewRegular registeredNumber;

  @NonNull
  public final TextViewRegular resendText;

  @NonNull
  public final TextViewBold resendHeaderMessage;

  @NonNull
  public final TextViewRegular resentCountdown;

  @NonNull
  public final TextViewBold sendOtpText;

  @NonNull
  public final TextViewRegular toVerifyResendOtp;

  @NonNull
  public final TextViewSemiBold verifyText;

  /**
   * Parameters are positional and several share a type, so swapped arguments still compile.
   * confirmPasswordInput and newPasswordInput are both EditTextRegular and receive slots 28 and
   * 27, the views with IDs et_confirm_password and et_new_password. Passing them the other way
   * round would bind each field to the other box without any error.
   */
  protected ForgotPasswordBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      ImageView bottomImage, TextViewRegular btResendOtp, CardView createPasswordCard,
      CardView enterResendOtpCard, CardView forgotPasswordCard, EditTextRegular confirmPasswordInput,
      EditTextRegular newPasswordInput, EditText resetOtp1, EditText resetOtp2, EditText resetOtp3,
      EditText resetOtp4, EditText resetOtp5, EditText resetOtp6, EditTextRegular usernameInput,
      ImageView forgotBack, LinearLayout layoutTop, LinearLayout newPasswordLayout,
      ImageView otpBack, ImageView setPasswordBack, TextViewBold createNewPasswordTitle,
      TextViewBold createPasswordTitle, TextViewSemiBold forgotPasswordHeader,
      TextViewBold headerMessage, TextViewRegular registeredNumber, TextViewRegular resendText,
      TextViewBold resendHeaderMessage, TextViewRegular resentCountdown, TextViewBold sendOtpText,
      TextViewRegular toVerifyResendOtp, TextViewSemiBold verifyText) {
    // Both subclasses pass 0 for _localFieldCount, and ViewDataBinding sizes its observable-field
    // tracking from this value.
    super(_bindingComponent, _root, _localFieldCount);
    this.bottomImage = bottomImage;
    this.btResendOtp = btResendOtp;
    this.createPasswordCard = createPasswordCard;
    this.enterResendOtpCard = enterResendOtpCard;
    this.forgotPasswordCard = forgotPasswordCard;
    this.confirmPasswordInput = confirmPasswordInput;
    this.newPasswordInput = newPasswordInput;
    this.resetOtp1 = resetOtp1;
    this.resetOtp2 = resetOtp2;
    this.resetOtp3 = resetOtp3;
    this.resetOtp4 = resetOtp4;
    this.resetOtp5 = resetOtp5;
    this.resetOtp6 = resetOtp6;
    this.usernameInput = usernameInput;
    this.forgotBack = forgotBack;
    this.layoutTop = layoutTop;
    this.newPasswordLayout = newPasswordLayout;
    this.otpBack = otpBack;
    this.setPasswordBack = setPasswordBack;
    this.createNewPasswordTitle = createNewPasswordTitle;
    this.createPasswordTitle = createPasswordTitle;
    this.forgotPasswordHeader = forgotPasswordHeader;
    this.headerMessage = headerMessage;
    this.registeredNumber = registeredNumber;
    this.resendText = resendText;
    this.resendHeaderMessage = resendHeaderMessage;
    this.resentCountdown = resentCountdown;
    this.sendOtpText = sendOtpText;
    this.toVerifyResendOtp = toVerifyResendOtp;
    this.verifyText = verifyText;
  }
}
