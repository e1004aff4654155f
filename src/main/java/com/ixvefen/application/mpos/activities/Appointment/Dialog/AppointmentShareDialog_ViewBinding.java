/*
 * Looks up the seven views of AppointmentShareDialog by id, casts each one to its expected type
 * and assigns it to the dialog's fields, including the ContactsCompletionView email field. unbind
 * clears those fields again.
 */
package com.ixvefen.application.mpos.activities.Appointment.Dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;

public class AppointmentShareDialog_ViewBinding implements Unbinder {
  private AppointmentShareDialog target;

  /**
   * The fields must stay visible within the package for these direct assignments; a missing or
   * mistyped view makes findRequiredViewAsType throw.
   */
  public AppointmentShareDialog_ViewBinding(AppointmentShareDialog target, View source) {
    this.target = target;

    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.ivCrossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
    target.etPhone = Utils.findRequiredViewAsType(source, R.id.et_phone, "field 'etPhone'", EditText.class);
    target.etEmail = Utils.findRequiredViewAsType(source, R.id.et_email, "field 'etEmail'", ContactsCompletionView.class);
    target.cbEmail = Utils.findRequiredViewAsType(source, R.id.cb_email, "field 'cbEmail'", CheckBox.class);
    target.cbSms = Utils.findRequiredViewAsType(source, R.id.cb_sms, "field 'cbSms'", CheckBox.class);
    target.tvShareAppointment = Utils.findRequiredViewAsType(source, R.id.tv_send_appointment, "field 'tvShareAppointment'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointmentShareDialog target = this.target;
    // The target reference is nulled first, so unbinding a second time raises
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.headerText = null;
    target.ivCrossIcon = null;
    target.etPhone = null;
    target.etEmail = null;
    target.cbEmail = null;
    target.cbSms = null;
    target.tvShareAppointment = null;
  }
}
