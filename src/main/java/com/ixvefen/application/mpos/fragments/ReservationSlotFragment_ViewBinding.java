/*
 * Connects 24 view fields of ReservationSlotFragment to views in its inflated layout by resource
 * id, and sets the same 24 fields back to null when unbound. Binding is done in the constructor;
 * unbind can succeed only once. The object holds a single reference to the target fragment and
 * releases it on unbind.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ReservationSlotFragment_ViewBinding implements Unbinder {
  private ReservationSlotFragment target;

  /**
   * Each lookup searches source for the id and casts the view to the given class.
   * Utils.findRequiredViewAsType throws IllegalStateException, quoting the field name in its
   * message, when the id is absent or the view has a different type. Binding stops at the first
   * failure, so a layout lacking any of these ids cannot be bound at all. Fields are matched by
   * id, not by name, so ivArrow is filled from iv_up_arrow.
   */
  public ReservationSlotFragment_ViewBinding(ReservationSlotFragment target, View source) {
    this.target = target;

    // Three RecyclerView fields come from three distinct ids, so each must be a separate
    // RecyclerView in the layout.
    target.recyclerViewReservationSlot = Utils.findRequiredViewAsType(source, R.id.recyclerViewReservationSlot, "field 'recyclerViewReservationSlot'", RecyclerView.class);
    target.imageViewBack = Utils.findRequiredViewAsType(source, R.id.imageViewBack, "field 'imageViewBack'", ImageView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rlNoData = Utils.findRequiredViewAsType(source, R.id.rlNoData, "field 'rlNoData'", RelativeLayout.class);
    target.llChooseSlot = Utils.findRequiredViewAsType(source, R.id.llChooseSlot, "field 'llChooseSlot'", LinearLayout.class);
    target.textViewErrorData = Utils.findRequiredViewAsType(source, R.id.textViewErrorData, "field 'textViewErrorData'", TextView.class);
    target.llActiveSlotDates = Utils.findRequiredViewAsType(source, R.id.llActiveSlotDates, "field 'llActiveSlotDates'", LinearLayout.class);
    target.recyclerViewDateSlot = Utils.findRequiredViewAsType(source, R.id.recyclerViewDateSlot, "field 'recyclerViewDateSlot'", RecyclerView.class);
    target.textViewBookedSlotCount = Utils.findRequiredViewAsType(source, R.id.textViewBookedSlotCount, "field 'textViewBookedSlotCount'", TextView.class);
    target.textViewTotalSlotAvailable = Utils.findRequiredViewAsType(source, R.id.textViewTotalSlotAvailable, "field 'textViewTotalSlotAvailable'", TextView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.llOccupiedAvailableSlot = Utils.findRequiredViewAsType(source, R.id.llOccupiedAvailableSlot, "field 'llOccupiedAvailableSlot'", LinearLayout.class);
    target.textViewSelectDate = Utils.findRequiredViewAsType(source, R.id.textViewSelectDate, "field 'textViewSelectDate'", TextView.class);
    target.textViewBookedSlotCountValue = Utils.findRequiredViewAsType(source, R.id.textViewBookedSlotCountValue, "field 'textViewBookedSlotCountValue'", TextView.class);
    target.textViewTotalSlotAvailableValue = Utils.findRequiredViewAsType(source, R.id.textViewTotalSlotAvailableValue, "field 'textViewTotalSlotAvailableValue'", TextView.class);
    target.textViewSaveReservation = Utils.findRequiredViewAsType(source, R.id.textViewSaveReservation, "field 'textViewSaveReservation'", TextView.class);
    target.rl_order_details_header = Utils.findRequiredViewAsType(source, R.id.rl_order_details_header, "field 'rl_order_details_header'", RelativeLayout.class);
    target.recyclerViewSlotInformation = Utils.findRequiredViewAsType(source, R.id.recyclerViewSlotInformation, "field 'recyclerViewSlotInformation'", RecyclerView.class);
    target.tvMoreDetails = Utils.findRequiredViewAsType(source, R.id.tv_more_details, "field 'tvMoreDetails'", TextView.class);
    // The field and the id differ in name here; renaming either the field or the id means updating
    // this line.
    target.ivArrow = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivArrow'", ImageView.class);
    target.rlNoDataForDate = Utils.findRequiredViewAsType(source, R.id.rlNoDataForDate, "field 'rlNoDataForDate'", RelativeLayout.class);
    target.textViewErrorDataForDate = Utils.findRequiredViewAsType(source, R.id.textViewErrorDataForDate, "field 'textViewErrorDataForDate'", TextView.class);
    target.textViewHeaderCustomerName = Utils.findRequiredViewAsType(source, R.id.textViewHeaderCustomerName, "field 'textViewHeaderCustomerName'", TextView.class);
    target.imageViewAddCustomer = Utils.findRequiredViewAsType(source, R.id.imageViewAddCustomer, "field 'imageViewAddCustomer'", ImageView.class);
  }

  /**
   * The target reference is read into a local and then cleared before the fields are nulled. A
   * repeated call sees null and throws instead of clearing a fragment twice.
   */
  @Override
  public void unbind() {
    ReservationSlotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // These assignments mirror the constructor one for one, in the same order, so a field added to
    // the constructor also needs a line here to be released.
    target.recyclerViewReservationSlot = null;
    target.imageViewBack = null;
    target.tvTitle = null;
    target.rlNoData = null;
    target.llChooseSlot = null;
    target.textViewErrorData = null;
    target.llActiveSlotDates = null;
    target.recyclerViewDateSlot = null;
    target.textViewBookedSlotCount = null;
    target.textViewTotalSlotAvailable = null;
    target.ivCalender = null;
    target.llOccupiedAvailableSlot = null;
    target.textViewSelectDate = null;
    target.textViewBookedSlotCountValue = null;
    target.textViewTotalSlotAvailableValue = null;
    target.textViewSaveReservation = null;
    target.rl_order_details_header = null;
    target.recyclerViewSlotInformation = null;
    target.tvMoreDetails = null;
    target.ivArrow = null;
    target.rlNoDataForDate = null;
    target.textViewErrorDataForDate = null;
    target.textViewHeaderCustomerName = null;
    target.imageViewAddCustomer = null;
  }
}
