/*
 * Connects OngoingAppointmentFragment's @BindView fields to views in an inflated layout and later
 * clears them; ButterKnife.bind in the fragment returns an instance of this class as its Unbinder.
 * The constructor looks up each id in the source view and casts it to the field's type. unbind
 * sets every field back to null, which the fragment triggers from onDestroyView.
 */
package com.ixvefen.application.mpos.activities.Appointment.OngoingAppointment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class OngoingAppointmentFragment_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until the first unbind; null marks the bindings as cleared.
   */
  private OngoingAppointmentFragment target;

  @UiThread
  public OngoingAppointmentFragment_ViewBinding(OngoingAppointmentFragment target, View source) {
    this.target = target;

    // Each lookup is required: a missing id or a view of another type throws at bind time with the
    // quoted field name in the message, so the layout must contain all eight ids.
    target.rvOngoingAppointment = Utils.findRequiredViewAsType(source, R.id.rv_ongoing_appointment, "field 'rvOngoingAppointment'", RecyclerView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.llMoreOption = Utils.findRequiredViewAsType(source, R.id.ll_more_option, "field 'llMoreOption'", LinearLayout.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    // The view with id item_count fills tvNewAppointment, matching the fragment's annotation.
    target.tvNewAppointment = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'tvNewAppointment'", TextView.class);
    target.btCheckout = Utils.findRequiredViewAsType(source, R.id.bt_checkout, "field 'btCheckout'", LinearLayout.class);
    target.clNoOngoingAppointmentView = Utils.findRequiredViewAsType(source, R.id.ll_no_ongoing_appointment, "field 'clNoOngoingAppointmentView'", ConstraintLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OngoingAppointmentFragment target = this.target;
    // A second unbind throws; the fragment avoids this by nulling its Unbinder after the first
    // call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields so this object no longer references the fragment.
    this.target = null;

    target.rvOngoingAppointment = null;
    target.ivBack = null;
    target.tvHeaderTitle = null;
    target.llMoreOption = null;
    target.ivDelete = null;
    target.tvNewAppointment = null;
    target.btCheckout = null;
    target.clNoOngoingAppointmentView = null;
  }
}
