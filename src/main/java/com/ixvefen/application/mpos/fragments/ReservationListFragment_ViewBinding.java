/*
 * Connects each view field of ReservationListFragment to the view with the matching id in the
 * fragment's inflated layout, and sets those fields back to null on unbind.
 * ReservationListFragment's onCreateView reaches this class through ButterKnife.bind and keeps the
 * returned Unbinder for onDestroy.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ReservationListFragment_ViewBinding implements Unbinder {
  private ReservationListFragment target;

  /**
   * Utils.findRequiredViewAsType looks each id up under source and casts the result to the given
   * class. It throws IllegalStateException, naming the quoted field, when the id is missing or the
   * view has another type. Every id here must therefore exist in the layout before the fragment
   * can be bound.
   */
  public ReservationListFragment_ViewBinding(ReservationListFragment target, View source) {
    this.target = target;

    target.ivEdit = Utils.findRequiredViewAsType(source, R.id.iv_edit, "field 'ivEdit'", TextView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.layoutEditTimeSlot = Utils.findRequiredViewAsType(source, R.id.layout_edit_time_slot, "field 'layoutEditTimeSlot'", RelativeLayout.class);
    target.rvReservationList = Utils.findRequiredViewAsType(source, R.id.rv_reservation_list, "field 'rvReservationList'", RecyclerView.class);
    target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    target.tvSlotTime = Utils.findRequiredViewAsType(source, R.id.tv_slot_time, "field 'tvSlotTime'", TextView.class);
    target.tvBookingStatus = Utils.findRequiredViewAsType(source, R.id.tv_booking_status, "field 'tvBookingStatus'", TextView.class);
    target.swAvailableBooking = Utils.findRequiredViewAsType(source, R.id.sw_available_booking, "field 'swAvailableBooking'", Switch.class);
    target.etNumberOfBooking = Utils.findRequiredViewAsType(source, R.id.et_number_of_booking, "field 'etNumberOfBooking'", EditText.class);
    target.etMaxVisitor = Utils.findRequiredViewAsType(source, R.id.et_max_visitor, "field 'etMaxVisitor'", EditText.class);
    target.etMinVisitor = Utils.findRequiredViewAsType(source, R.id.et_min_visitor, "field 'etMinVisitor'", EditText.class);
    target.tvSlotId = Utils.findRequiredViewAsType(source, R.id.tv_slot_id, "field 'tvSlotId'", TextView.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.tvSave = Utils.findRequiredViewAsType(source, R.id.tv_save, "field 'tvSave'", TextView.class);
    target.tvMinMaxVisitor = Utils.findRequiredViewAsType(source, R.id.tv_min_max_visitor, "field 'tvMinMaxVisitor'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
  }

  /**
   * Clears this.target first, so a second call finds null and throws "Bindings already cleared."
   */
  @Override
  public void unbind() {
    ReservationListFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every field assigned in the constructor is cleared here. A field added to one list must also
    // be added to the other.
    target.ivEdit = null;
    target.tvTitle = null;
    target.layoutEditTimeSlot = null;
    target.rvReservationList = null;
    target.emptyMsgLayout = null;
    target.tvSlotTime = null;
    target.tvBookingStatus = null;
    target.swAvailableBooking = null;
    target.etNumberOfBooking = null;
    target.etMaxVisitor = null;
    target.etMinVisitor = null;
    target.tvSlotId = null;
    target.tvCancel = null;
    target.tvSave = null;
    target.tvMinMaxVisitor = null;
    target.tvDate = null;
  }
}
