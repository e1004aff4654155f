/*
 * Looks up the seven views of AppointmentDetailDialog by id in the inflated layout, casts each one
 * to its expected type and writes it into the dialog's fields. unbind reverses this by setting the
 * same fields back to null.
 */
package com.ixvefen.application.mpos.activities.Appointment.Dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AppointmentDetailDialog_ViewBinding implements Unbinder {
  private AppointmentDetailDialog target;

  /**
   * findRequiredViewAsType throws when an id is missing or has the wrong type, so the layout must
   * contain all seven views.
   */
  public AppointmentDetailDialog_ViewBinding(AppointmentDetailDialog target, View source) {
    this.target = target;

    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvAppointmentDateTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date_time, "field 'tvAppointmentDateTime'", TextView.class);
    target.llEdit = Utils.findRequiredViewAsType(source, R.id.ll_edit, "field 'llEdit'", LinearLayout.class);
    target.tvAppointmentStatus = Utils.findRequiredViewAsType(source, R.id.tv_appointment_status, "field 'tvAppointmentStatus'", TextView.class);
    target.llService = Utils.findRequiredViewAsType(source, R.id.ll_service, "field 'llService'", LinearLayout.class);
    target.tvLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_left_btn, "field 'tvLeftBtn'", TextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
  }

  @Override
  public void unbind() {
    AppointmentDetailDialog target = this.target;
    // The target is cleared before the fields, so a second unbind call throws instead of clearing
    // anything again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCustomerName = null;
    target.tvAppointmentDateTime = null;
    target.llEdit = null;
    target.tvAppointmentStatus = null;
    target.llService = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
  }
}
