/*
 * Binds BookingSettingActivity's views and routes touch events on the active-days, opening-time
 * and closing-time fields to the activity's touch handlers. Those three views are also kept in
 * fields of the binding, so unbind can detach their listeners after the activity's fields are
 * cleared. All other views are only looked up and assigned.
 */
package com.ixvefen.application.mpos.activities;

import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class BookingSettingActivity_ViewBinding implements Unbinder {
  private BookingSettingActivity target;

  /**
   * Kept apart from the activity's fields because unbind nulls those first, yet still needs these
   * views to remove their touch listeners.
   */
  private View activeDaysView;
  private View openingTimeView;
  private View closeTimeView;

  /**
   * target is final so the anonymous touch listeners below can call into it.
   */
  public BookingSettingActivity_ViewBinding(final BookingSettingActivity target, View source) {
    this.target = target;

    View view;
    // The view is looked up once as a plain View and then cast for the field; the description
    // names the handler method, so a missing ID reports which binding needed it.
    view = Utils.findRequiredView(source, R.id.et_active_days, "method 'touchActiveDays'");
    target.etActiveDays = Utils.castView(view, R.id.et_active_days, "field 'etActiveDays'", EditText.class);
    activeDaysView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // The handler's return value becomes the listener result, so returning true consumes the
        // touch and the field's own touch handling is skipped; the touched view argument is
        // ignored.
        return target.touchActiveDays(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_opening_time, "method 'touchOpeningTime'");
    target.etOpeningTime = Utils.castView(view, R.id.et_opening_time, "field 'etOpeningTime'", EditText.class);
    openingTimeView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchOpeningTime(p1);
      }
    });
    view = Utils.findRequiredView(source, R.id.et_closing_time, "method 'touchCloseTime'");
    target.etClosingTime = Utils.castView(view, R.id.et_closing_time, "field 'etClosingTime'", EditText.class);
    closeTimeView = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        return target.touchCloseTime(p1);
      }
    });
    // The four slot and guest fields are optional and stay null when absent from the layout, so
    // activity code reading them has to cope with null.
    target.etSlotDuration = Utils.findOptionalViewAsType(source, R.id.et_slot_duration, "field 'etSlotDuration'", EditText.class);
    target.etBookingPerSlot = Utils.findOptionalViewAsType(source, R.id.et_booking_per_slot, "field 'etBookingPerSlot'", EditText.class);
    target.etMinGuest = Utils.findOptionalViewAsType(source, R.id.et_min_guest, "field 'etMinGuest'", EditText.class);
    target.etMaxGuest = Utils.findOptionalViewAsType(source, R.id.et_max_guest, "field 'etMaxGuest'", EditText.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvSaveSetting = Utils.findRequiredViewAsType(source, R.id.tv_save_setting, "field 'tvSaveSetting'", TextView.class);
    target.rcvSlots = Utils.findRequiredViewAsType(source, R.id.rcv_slots, "field 'rcvSlots'", RecyclerView.class);
    target.rgTime = Utils.findRequiredViewAsType(source, R.id.rg_time, "field 'rgTime'", RadioGroup.class);
    // rbAcceptBooking is bound as a RadioGroup, not a RadioButton, so the field's declared type
    // has to accept a RadioGroup.
    target.rbAcceptBooking = Utils.findRequiredViewAsType(source, R.id.rg_accept_booking, "field 'rbAcceptBooking'", RadioGroup.class);
    target.rbYes = Utils.findRequiredViewAsType(source, R.id.rb_yes, "field 'rbYes'", RadioButton.class);
    target.rbNo = Utils.findRequiredViewAsType(source, R.id.rb_no, "field 'rbNo'", RadioButton.class);
    target.etReservationSlotDay = Utils.findRequiredViewAsType(source, R.id.et_reservation_slot_day, "field 'etReservationSlotDay'", EditText.class);
    target.tvSlotCreationDate = Utils.findRequiredViewAsType(source, R.id.tv_slot_creation_date, "field 'tvSlotCreationDate'", TextView.class);
  }

  @Override
  public void unbind() {
    BookingSettingActivity target = this.target;
    // A spent binding throws rather than repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.etActiveDays = null;
    target.etOpeningTime = null;
    target.etClosingTime = null;
    target.etSlotDuration = null;
    target.etBookingPerSlot = null;
    target.etMinGuest = null;
    target.etMaxGuest = null;
    target.mToolbar = null;
    target.tvHeaderTitle = null;
    target.tvSaveSetting = null;
    target.rcvSlots = null;
    target.rgTime = null;
    target.rbAcceptBooking = null;
    target.rbYes = null;
    target.rbNo = null;
    target.etReservationSlotDay = null;
    target.tvSlotCreationDate = null;

    // Removing the listeners stops these views from holding the anonymous listeners, which
    // reference the activity; this step needs the separate view fields because the activity fields
    // are already null.
    activeDaysView.setOnTouchListener(null);
    activeDaysView = null;
    openingTimeView.setOnTouchListener(null);
    openingTimeView = null;
    closeTimeView.setOnTouchListener(null);
    closeTimeView = null;
  }
}
