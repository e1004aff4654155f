/*
 * Binds the sign-in fragment's views by layout id into the fragment's fields, and later clears
 * them. The constructor looks up each view in the given root and assigns it; a missing id or a
 * view of the wrong type makes the lookup throw, with the quoted field name in the message. unbind
 * nulls every bound field and drops the fragment reference, so it works once per binding. Two
 * country code pickers are bound, from phone_code and phone_code1.
 */
package com.ixvefen.application.mpos.activities.SingIn;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

/**
 * Holds the fragment between binding and unbind. The non-null reference is the only state, and it
 * marks whether the bindings are still live.
 */
public class SignInFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled in unbind. A null value means the bindings are already
   * cleared, which makes a second unbind throw.
   */
  private SignInFragment fragment;

  /**
   * source must be the inflated root of the fragment's layout, and every listed id must be present
   * in it. Each field is assigned directly, so the fragment's fields must be accessible from this
   * package.
   */
  public SignInFragment_ViewBinding(SignInFragment fragment, View source) {
    this.fragment = fragment;

    // Both the sign-in and sign-up containers are bound at once, so both must exist in the one
    // layout the fragment inflates.
    fragment.layoutSignIn = Utils.findRequiredViewAsType(source, R.id.layout_sign_in, "field 'layoutSignIn'", RelativeLayout.class);
    fragment.layoutSignUp = Utils.findRequiredViewAsType(source, R.id.layout_sign_up, "field 'layoutSignUp'", RelativeLayout.class);
    // The TextInputLayout wrappers are bound separately from the EditTexts inside them below. Each
    // pair needs its own id.
    fragment.inputSignInUserName = Utils.findRequiredViewAsType(source, R.id.input_layout_username, "field 'inputSignInUserName'", TextInputLayout.class);
    fragment.inputSignInPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'inputSignInPassword'", TextInputLayout.class);
    fragment.inputSignUpUserName = Utils.findRequiredViewAsType(source, R.id.input_layout_sign_up_username, "field 'inputSignUpUserName'", TextInputLayout.class);
    fragment.inputSignUpPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_sign_up_password, "field 'inputSignUpPassword'", TextInputLayout.class);
    fragment.inputConfirmPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_confirm_password, "field 'inputConfirmPassword'", TextInputLayout.class);
    fragment.inputSignUpEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputSignUpEmail'", TextInputLayout.class);
    fragment.inputSignUpPhone = Utils.findRequiredViewAsType(source, R.id.input_layout_phone, "field 'inputSignUpPhone'", TextInputLayout.class);
    // The edit text ids differ from their wrapper ids, for example et_username inside
    // input_layout_username.
    fragment.etSignInUsername = Utils.findRequiredViewAsType(source, R.id.et_username, "field 'etSignInUsername'", EditText.class);
    fragment.etSignInPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etSignInPassword'", EditText.class);
    fragment.etSignUpUsername = Utils.findRequiredViewAsType(source, R.id.et_signup_username, "field 'etSignUpUsername'", EditText.class);
    fragment.etSignUpPassword = Utils.findRequiredViewAsType(source, R.id.et_sign_up_password, "field 'etSignUpPassword'", EditText.class);
    fragment.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    fragment.etSignUpEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etSignUpEmail'", EditText.class);
    fragment.etSignUpPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etSignUpPhone'", EditText.class);
    fragment.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    fragment.tvContinueSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up_continue, "field 'tvContinueSignUp'", TextView.class);
    fragment.tvContinueLogin = Utils.findRequiredViewAsType(source, R.id.tv_continue, "field 'tvContinueLogin'", TextView.class);
    fragment.layoutTopHeader = Utils.findRequiredViewAsType(source, R.id.ll_top_header, "field 'layoutTopHeader'", RelativeLayout.class);
    fragment.signUpButton = Utils.findRequiredViewAsType(source, R.id.sign_up, "field 'signUpButton'", TextView.class);
    fragment.tvHeading = Utils.findRequiredViewAsType(source, R.id.tv_header_msg, "field 'tvHeading'", TextView.class);
    fragment.tvSubHeading = Utils.findRequiredViewAsType(source, R.id.tv_sub_heading, "field 'tvSubHeading'", TextView.class);
    fragment.tvTearmsCondition = Utils.findRequiredViewAsType(source, R.id.tv_terms, "field 'tvTearmsCondition'", TextView.class);
    fragment.tvSerialNo = Utils.findRequiredViewAsType(source, R.id.tv_serial_no, "field 'tvSerialNo'", TextView.class);
    fragment.tvForgotPassword = Utils.findRequiredViewAsType(source, R.id.tv_forgot_password, "field 'tvForgotPassword'", TextView.class);
    // The first of two pickers. The second is bound from phone_code1 into countryCodePicker1, and
    // both must be CountryCodePicker views in the layout.
    fragment.mPhoneCodePicker = Utils.findRequiredViewAsType(source, R.id.phone_code, "field 'mPhoneCodePicker'", CountryCodePicker.class);
    fragment.layoutHeader = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'layoutHeader'", RelativeLayout.class);
    fragment.tvDemo = Utils.findRequiredViewAsType(source, R.id.tv_demo, "field 'tvDemo'", TextView.class);

    // The sign-in label fields, like all the others, fail the binding if their id is missing.
    fragment.tvUsernameLabel = Utils.findRequiredViewAsType(source, R.id.tv_username_label, "field 'tvUsernameLabel'", TextView.class);
      fragment.tvPasswordLabel = Utils.findRequiredViewAsType(source, R.id.tv_password_label, "field 'tvPasswordLabel'", TextView.class);
      fragment.tvOr = Utils.findRequiredViewAsType(source, R.id.tv_or, "field 'tvOr'", TextView.class);
      fragment.tvLoginWithUsername = Utils.findRequiredViewAsType(source, R.id.tv_login_with_username, "field 'tvLoginWithUsername'", TextView.class);

      //Label fragment
      fragment.tvSignupUsernameLabel = Utils.findRequiredViewAsType(source, R.id.tv_signup_name_label, "field 'tvSignupUsernameLabel'", TextViewSemiBold.class);
      // The sign-up labels are bound as TextViewSemiBold, so the layout must use that view class
      // for these ids or the lookup throws.
      fragment.tvSignupUpEmailLabel = Utils.findRequiredViewAsType(source, R.id.tv_email_label, "field 'tvSignupUpEmailLabel'", TextViewSemiBold.class);
      fragment.tvSignUpPhoneLabel = Utils.findRequiredViewAsType(source, R.id.tvSignupPhoneLabel, "field 'tvSignUpPhoneLabel'", TextViewSemiBold.class);
      fragment.tvSignupPassLabel = Utils.findRequiredViewAsType(source, R.id.tvSignupPassLabel, "field 'tvSignupPassLabel'", TextViewSemiBold.class);
      fragment.tvSignupConfirmPassLabel = Utils.findRequiredViewAsType(source, R.id.tvSignupConfirmPassLabel, "field 'tvSignupConfirmPassLabel'", TextViewSemiBold.class);

      //CountryPicker
      fragment.countryCodePicker1 = Utils.findRequiredViewAsType(source, R.id.phone_code1, "field 'countryCodePicker1'", CountryCodePicker.class);
  }

  /**
   * Clears every field the constructor set, so the fragment keeps no references to views that
   * belong to the old view hierarchy.
   */
  @Override
  public void unbind() {
    SignInFragment target = this.fragment;
    // Guards against a second call. The first unbind nulls the fragment reference, so a repeat
    // fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields are nulled. The local target keeps the work going, and any later
    // call trips the guard.
    this.fragment = null;

    // Nulls the fields in the same order they were bound. Every field the constructor set is
    // cleared here, including countryCodePicker1 at the end.
    target.layoutSignIn = null;
    target.layoutSignUp = null;
    target.inputSignInUserName = null;
    target.inputSignInPassword = null;
    target.inputSignUpUserName = null;
    target.inputSignUpPassword = null;
    target.inputConfirmPassword = null;
    target.inputSignUpEmail = null;
    target.inputSignUpPhone = null;
    target.etSignInUsername = null;
    target.etSignInPassword = null;
    target.etSignUpUsername = null;
    target.etSignUpPassword = null;
    target.etConfirmPassword = null;
    target.etSignUpEmail = null;
    target.etSignUpPhone = null;
    target.ivBack = null;
    target.tvContinueSignUp = null;
    target.tvContinueLogin = null;
    target.layoutTopHeader = null;
    target.signUpButton = null;
    target.tvHeading = null;
    target.tvSubHeading = null;
    target.tvTearmsCondition = null;
    target.tvSerialNo = null;
    target.tvForgotPassword = null;
      // The fields from here on include the labels and the second picker. Their assignments must
      // stay matched one-to-one with the constructor.
      target.mPhoneCodePicker = null;
      target.layoutHeader = null;
      target.tvDemo = null;
      target.tvUsernameLabel = null;
      target.tvPasswordLabel = null;
      target.tvOr = null;
      target.tvLoginWithUsername = null;

      //Label Signup
      target.tvSignupUsernameLabel = null;
      target.tvSignupUpEmailLabel = null;
      target.tvSignUpPhoneLabel = null;
      target.tvSignupPassLabel = null;
      target.tvSignupConfirmPassLabel = null;

      //CountryPick
      target.countryCodePicker1 = null;
  }
}
