/*
 * Assigns each @BindView field of LoyaltyActivity by finding its view in the given root by ID and
 * casting it to the field's type, and clears them all again in unbind. Constructing it performs
 * every lookup at once, so the layout must already be inflated and contain every listed ID. After
 * unbind, the activity's view fields are null and can be bound again only by constructing a new
 * binding.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class LoyaltyActivity_ViewBinding implements Unbinder {
  /**
   * Kept so unbind knows which activity to clear; set to null once unbound.
   */
  private LoyaltyActivity target;

  /**
   * Runs when LoyaltyActivity calls ButterKnife.bind(this) after setContentView.
   */
  public LoyaltyActivity_ViewBinding(LoyaltyActivity target, View source) {
    this.target = target;

    // A missing ID or a view of the wrong type fails here with an exception naming the quoted
    // field, so a layout change that drops or retypes a view stops binding instead of leaving a
    // null field.
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // The tv_add_new view is bound to ivPlus as a TextView, matching the field's declared type
    // rather than its name.
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
    target.tvRpCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.tv_rp_currency_symbol, "field 'tvRpCurrencySymbol'", TextView.class);
    target.tvPpCurrencySymbol = Utils.findRequiredViewAsType(source, R.id.tv_pp_currency_symbol, "field 'tvPpCurrencySymbol'", TextView.class);
    target.radioButtonDiscount = Utils.findRequiredViewAsType(source, R.id.rb_discount, "field 'radioButtonDiscount'", RadioButton.class);
    target.radioButtonPayment = Utils.findRequiredViewAsType(source, R.id.rb_payment, "field 'radioButtonPayment'", RadioButton.class);
    target.checkBoxBirthday = Utils.findRequiredViewAsType(source, R.id.checkbox_sms_birthday, "field 'checkBoxBirthday'", CheckBox.class);
    target.checkBoxAnniversary = Utils.findRequiredViewAsType(source, R.id.checkbox_sms_anniversary, "field 'checkBoxAnniversary'", CheckBox.class);
    target.checkBoxRegistration = Utils.findRequiredViewAsType(source, R.id.checkbox_sms_registration, "field 'checkBoxRegistration'", CheckBox.class);
    target.checkBoxPointsEarned = Utils.findRequiredViewAsType(source, R.id.checkbox_sms_points_earned, "field 'checkBoxPointsEarned'", CheckBox.class);
    target.checkBoxPointsRedeemed = Utils.findRequiredViewAsType(source, R.id.checkbox_sms_points_redeemed, "field 'checkBoxPointsRedeemed'", CheckBox.class);
    target.etPurchaseAmount = Utils.findRequiredViewAsType(source, R.id.et_purchase_amount, "field 'etPurchaseAmount'", EditText.class);
    target.etPurchasePoints = Utils.findRequiredViewAsType(source, R.id.et_purchase_points, "field 'etPurchasePoints'", EditText.class);
    target.etRedeemAmount = Utils.findRequiredViewAsType(source, R.id.et_redeem_amount, "field 'etRedeemAmount'", EditText.class);
    target.etRedeemPoints = Utils.findRequiredViewAsType(source, R.id.et_redeem_points, "field 'etRedeemPoints'", EditText.class);
    target.etRegistrationPoints = Utils.findRequiredViewAsType(source, R.id.et_registration_points, "field 'etRegistrationPoints'", EditText.class);
    target.etExpiryDays = Utils.findRequiredViewAsType(source, R.id.et_expiry_days, "field 'etExpiryDays'", EditText.class);
    target.etNotifyDays = Utils.findRequiredViewAsType(source, R.id.et_notify_days, "field 'etNotifyDays'", EditText.class);
    target.etBirthdayPoints = Utils.findRequiredViewAsType(source, R.id.et_birthday_points, "field 'etBirthdayPoints'", EditText.class);
    target.etAnniversaryPoints = Utils.findRequiredViewAsType(source, R.id.et_anniversary_points, "field 'etAnniversaryPoints'", EditText.class);
    target.etMaxRedeemPerOrder = Utils.findRequiredViewAsType(source, R.id.et_max_redeemed_per_order, "field 'etMaxRedeemPerOrder'", EditText.class);
    target.etMinimumOrderAmountToEarn = Utils.findRequiredViewAsType(source, R.id.et_min_order_amount_to_earn, "field 'etMinimumOrderAmountToEarn'", EditText.class);
    target.etMinimumOrderAmountToRedeem = Utils.findRequiredViewAsType(source, R.id.et_min_order_amount_to_redeem, "field 'etMinimumOrderAmountToRedeem'", EditText.class);
    // The OTP option is a Switch; changing it in the layout to another widget type would break
    // this cast.
    target.sendOtpValidation = Utils.findRequiredViewAsType(source, R.id.switch_send_otp, "field 'sendOtpValidation'", Switch.class);
    // The radio group is bound separately from its two buttons; getSelectedLoyaltyMode reads the
    // checked ID from the group.
    target.loyaltyType = Utils.findRequiredViewAsType(source, R.id.eg_loyalty_type, "field 'loyaltyType'", RadioGroup.class);
    target.saveLoyaltySettings = Utils.findRequiredViewAsType(source, R.id.tv_loyalty_save, "field 'saveLoyaltySettings'", TextView.class);
  }

  /**
   * Releases the activity's view references so the views are not held after the screen is torn
   * down.
   */
  @Override
  public void unbind() {
    LoyaltyActivity target = this.target;
    // A second call fails here instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so any later call sees the bindings as already gone.
    this.target = null;

    // Each field bound in the constructor is reset to null here; a field added to one list must be
    // added to the other.
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.ivPlus = null;
    target.tvRpCurrencySymbol = null;
    target.tvPpCurrencySymbol = null;
    target.radioButtonDiscount = null;
    target.radioButtonPayment = null;
    target.checkBoxBirthday = null;
    target.checkBoxAnniversary = null;
    target.checkBoxRegistration = null;
    target.checkBoxPointsEarned = null;
    target.checkBoxPointsRedeemed = null;
    target.etPurchaseAmount = null;
    target.etPurchasePoints = null;
    target.etRedeemAmount = null;
    target.etRedeemPoints = null;
    target.etRegistrationPoints = null;
    target.etExpiryDays = null;
    target.etNotifyDays = null;
    target.etBirthdayPoints = null;
    target.etAnniversaryPoints = null;
    target.etMaxRedeemPerOrder = null;
    target.etMinimumOrderAmountToEarn = null;
    target.etMinimumOrderAmountToRedeem = null;
    target.sendOtpValidation = null;
    target.loyaltyType = null;
    target.saveLoyaltySettings = null;
  }
}
