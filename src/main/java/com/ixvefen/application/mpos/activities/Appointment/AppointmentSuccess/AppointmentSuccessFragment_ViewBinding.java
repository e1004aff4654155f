/*
 * Connects AppointmentSuccessFragment's view fields to the views of an inflated layout and later
 * disconnects them. The constructor looks up each id inside source, checks its type and stores the
 * view on the fragment; unbind nulls the same ten fields.
 */
package com.ixvefen.application.mpos.activities.Appointment.AppointmentSuccess;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewSemiBold;

public class AppointmentSuccessFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private AppointmentSuccessFragment target;

  public AppointmentSuccessFragment_ViewBinding(AppointmentSuccessFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws an exception naming the field if the id is absent from source
    // or its view has another type, so the layout must contain all ten ids.
    target.tvSubHeader = Utils.findRequiredViewAsType(source, R.id.tv_sub_header, "field 'tvSubHeader'", TextView.class);
    target.tvCustomerName = Utils.findRequiredViewAsType(source, R.id.tv_customer_name, "field 'tvCustomerName'", TextView.class);
    target.tvAppointmentDate = Utils.findRequiredViewAsType(source, R.id.tv_appointment_date, "field 'tvAppointmentDate'", TextView.class);
    target.tvAppointmentTime = Utils.findRequiredViewAsType(source, R.id.tv_appointment_time, "field 'tvAppointmentTime'", TextView.class);
    target.clShareAppointment = Utils.findRequiredViewAsType(source, R.id.cl_share, "field 'clShareAppointment'", ConstraintLayout.class);
    target.allDone = Utils.findRequiredViewAsType(source, R.id.tv_all_done, "field 'allDone'", TextViewSemiBold.class);
    target.viewDetails = Utils.findRequiredViewAsType(source, R.id.tv_view_details, "field 'viewDetails'", TextView.class);
    target.headerTitle = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerTitle'", TextView.class);
    target.tvBookingType = Utils.findRequiredViewAsType(source, R.id.tv_booking_type, "field 'tvBookingType'", TextView.class);
    target.ivHeaderBackButton = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivHeaderBackButton'", ImageView.class);
  }

  @Override
  public void unbind() {
    AppointmentSuccessFragment target = this.target;
    // A second call to unbind throws instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is dropped before the fields are cleared, so the binding itself no longer
    // holds the fragment.
    this.target = null;

    target.tvSubHeader = null;
    target.tvCustomerName = null;
    target.tvAppointmentDate = null;
    target.tvAppointmentTime = null;
    target.clShareAppointment = null;
    target.allDone = null;
    target.viewDetails = null;
    target.headerTitle = null;
    target.tvBookingType = null;
    target.ivHeaderBackButton = null;
  }
}
