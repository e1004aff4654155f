/*
 * Implements ButterKnife's Unbinder for AddUserFragment, wiring its twenty-four view fields to
 * views in the user-form layout. These cover name, username, mobile, email and password inputs
 * with their TextInputLayout wrappers, the gender radio buttons, role selection, save,
 * change-password and delete controls, and a country-code picker. The constructor keeps a
 * reference to the fragment, then looks up each view by id with findRequiredViewAsType, which
 * throws with the field's name when a view is missing or of another class. unbind drops that
 * reference and nulls every field, so it must run only once per binding.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public class AddUserFragment_ViewBinding implements Unbinder {
  private AddUserFragment target;

  /**
   * Each lookup is checked on its own, so the layout must contain all twenty-four ids with
   * matching view classes; if one lookup throws, the fields assigned before it stay set and the
   * ones after it stay null.
   */
  public AddUserFragment_ViewBinding(AddUserFragment target, View source) {
    this.target = target;

    target.etFirstName = Utils.findRequiredViewAsType(source, R.id.et_first_name, "field 'etFirstName'", EditText.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.etLastName = Utils.findRequiredViewAsType(source, R.id.et_last_name, "field 'etLastName'", EditText.class);
    // The TextInputLayout wrappers are bound separately from their EditText children, so a hint or
    // error can be set on the wrapper while text is read from the child.
    target.inputLayoutName = Utils.findRequiredViewAsType(source, R.id.input_layout_name, "field 'inputLayoutName'", TextInputLayout.class);
    target.inputLayoutUserName = Utils.findRequiredViewAsType(source, R.id.input_user_name, "field 'inputLayoutUserName'", TextInputLayout.class);
    target.inputLayoutMobile = Utils.findRequiredViewAsType(source, R.id.input_layout_mobile, "field 'inputLayoutMobile'", TextInputLayout.class);
    target.inputLayoutEmail = Utils.findRequiredViewAsType(source, R.id.input_layout_email, "field 'inputLayoutEmail'", TextInputLayout.class);
    target.inputLayoutPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_password, "field 'inputLayoutPassword'", TextInputLayout.class);
    target.inputLayoutConfirmPassword = Utils.findRequiredViewAsType(source, R.id.input_layout_confirm_password, "field 'inputLayoutConfirmPassword'", TextInputLayout.class);
    target.etUserName = Utils.findRequiredViewAsType(source, R.id.et_user_name, "field 'etUserName'", EditText.class);
    target.etMobile = Utils.findRequiredViewAsType(source, R.id.et_user_mobile, "field 'etMobile'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_user_email, "field 'etEmail'", EditText.class);
    target.etPassword = Utils.findRequiredViewAsType(source, R.id.et_password, "field 'etPassword'", EditText.class);
    target.etConfirmPassword = Utils.findRequiredViewAsType(source, R.id.et_confirm_password, "field 'etConfirmPassword'", EditText.class);
    // Two separate RadioButton fields are bound instead of their group, so code choosing a gender
    // reads each button's checked state.
    target.radioButtonMale = Utils.findRequiredViewAsType(source, R.id.radio_male, "field 'radioButtonMale'", RadioButton.class);
    target.radioButtonFemale = Utils.findRequiredViewAsType(source, R.id.radio_female, "field 'radioButtonFemale'", RadioButton.class);
    target.tvSelectedRole = Utils.findRequiredViewAsType(source, R.id.tv_role_name, "field 'tvSelectedRole'", TextView.class);
    target.layoutRoles = Utils.findRequiredViewAsType(source, R.id.layout_roles, "field 'layoutRoles'", RelativeLayout.class);
    target.tvSaveUsers = Utils.findRequiredViewAsType(source, R.id.user_save, "field 'tvSaveUsers'", TextView.class);
    target.layoutPasswords = Utils.findRequiredViewAsType(source, R.id.layout_password, "field 'layoutPasswords'", LinearLayout.class);
    target.tvChangePassword = Utils.findRequiredViewAsType(source, R.id.tv_change_password, "field 'tvChangePassword'", TextView.class);
    target.tvDelete = Utils.findRequiredViewAsType(source, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    // CountryCodePicker comes from the hbb20 library, and the class check here requires the view
    // at country_code to be that type or a subclass.
    target.mCountryCodePicker = Utils.findRequiredViewAsType(source, R.id.country_code, "field 'mCountryCodePicker'", CountryCodePicker.class);
  }

  @Override
  public void unbind() {
    // The fragment is copied to a local before the field is cleared, so the nulling below still
    // reaches it.
    AddUserFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference first makes any later unbind fail the null check above, so a binding
    // is released only once.
    this.target = null;

    // Every field assigned in the constructor is nulled here, so the fragment holds no views after
    // unbinding, and code touching these fields afterwards meets null.
    target.etFirstName = null;
    target.ivCross = null;
    target.tvHeaderTitle = null;
    target.etLastName = null;
    target.inputLayoutName = null;
    target.inputLayoutUserName = null;
    target.inputLayoutMobile = null;
    target.inputLayoutEmail = null;
    target.inputLayoutPassword = null;
    target.inputLayoutConfirmPassword = null;
    target.etUserName = null;
    target.etMobile = null;
    target.etEmail = null;
    target.etPassword = null;
    target.etConfirmPassword = null;
    target.radioButtonMale = null;
    target.radioButtonFemale = null;
    target.tvSelectedRole = null;
    target.layoutRoles = null;
    target.tvSaveUsers = null;
    target.layoutPasswords = null;
    target.tvChangePassword = null;
    target.tvDelete = null;
    target.mCountryCodePicker = null;
  }
}
