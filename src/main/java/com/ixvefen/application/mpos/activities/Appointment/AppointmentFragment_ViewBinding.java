/*
 * Connects AppointmentFragment's view fields to the views in its inflated layout and disconnects
 * them again. The constructor looks up each id in the given root view and stores the result in the
 * matching package-private field, and unbind clears them all. ButterKnife.bind in the fragment's
 * setUp returns an instance of this class as the Unbinder.
 */
package com.ixvefen.application.mpos.activities.Appointment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.alamkanak.weekview.WeekView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

public class AppointmentFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; a null value marks the bindings as cleared.
   */
  private AppointmentFragment target;

  public AppointmentFragment_ViewBinding(AppointmentFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException when the id is missing from the layout
    // or the view has another class; the quoted field text goes into that message, so a layout
    // that drops one of these ids fails at bind time rather than later with a
    // NullPointerException.
    target.appointmentWeekView = Utils.findRequiredViewAsType(source, R.id.appointmentDayView, "field 'appointmentWeekView'", WeekView.class);
    target.ivDelete = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDelete'", ImageView.class);
    target.tvNewAppointment = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'tvNewAppointment'", TextView.class);
    target.btCheckout = Utils.findRequiredViewAsType(source, R.id.bt_checkout, "field 'btCheckout'", LinearLayout.class);
    target.staffGender = Utils.findRequiredViewAsType(source, R.id.ll_staff_list, "field 'staffGender'", LinearLayout.class);
    target.tvMonth = Utils.findRequiredViewAsType(source, R.id.tv_month, "field 'tvMonth'", TextView.class);
    target.tvSelectedDate = Utils.findRequiredViewAsType(source, R.id.tv_selected_date, "field 'tvSelectedDate'", TextView.class);
    target.tvSelectedDay = Utils.findRequiredViewAsType(source, R.id.tv_selected_day, "field 'tvSelectedDay'", TextView.class);
    target.calenderView = Utils.findRequiredViewAsType(source, R.id.calender_view, "field 'calenderView'", MaterialCalendarView.class);
    target.llCalenderSelection = Utils.findRequiredViewAsType(source, R.id.ll_calender_selection_view, "field 'llCalenderSelection'", LinearLayout.class);
    target.llCalenderView = Utils.findRequiredViewAsType(source, R.id.ll_calender_view, "field 'llCalenderView'", LinearLayout.class);
    target.ivTodayCalender = Utils.findRequiredViewAsType(source, R.id.iv_today_calender, "field 'ivTodayCalender'", ImageView.class);
    // Cast to the custom TextViewSemiBold, so the layout must use that class for this id.
    target.tvStaffName = Utils.findRequiredViewAsType(source, R.id.tv_staff_name, "field 'tvStaffName'", TextViewSemiBold.class);
    target.ivHamburger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamburger'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.rlSearchLayout = Utils.findRequiredViewAsType(source, R.id.rl_appointment_search, "field 'rlSearchLayout'", RelativeLayout.class);
    target.ivSearchBack = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
    target.etItemSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
    target.rvSearchAppointment = Utils.findRequiredViewAsType(source, R.id.rv_search_appointment, "field 'rvSearchAppointment'", RecyclerView.class);
    target.llMoreOption = Utils.findRequiredViewAsType(source, R.id.ll_more_option, "field 'llMoreOption'", LinearLayout.class);
    target.tvToday = Utils.findRequiredViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.llBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llBottom'", RelativeLayout.class);
    target.disableLayout = Utils.findRequiredViewAsType(source, R.id.ll_disable, "field 'disableLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads the target into a local and nulls the field before clearing, so a second call throws
    // "Bindings already cleared." instead of running again.
    AppointmentFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this each bound field is null, so fragment code touching a view afterwards throws; the
    // null checks in showDisableState and showKeyboard guard against that case.
    target.appointmentWeekView = null;
    target.ivDelete = null;
    target.tvNewAppointment = null;
    target.btCheckout = null;
    target.staffGender = null;
    target.tvMonth = null;
    target.tvSelectedDate = null;
    target.tvSelectedDay = null;
    target.calenderView = null;
    target.llCalenderSelection = null;
    target.llCalenderView = null;
    target.ivTodayCalender = null;
    target.tvStaffName = null;
    target.ivHamburger = null;
    target.ivSearch = null;
    target.rlSearchLayout = null;
    target.ivSearchBack = null;
    target.etItemSearch = null;
    target.rvSearchAppointment = null;
    target.llMoreOption = null;
    target.tvToday = null;
    target.llBottom = null;
    target.disableLayout = null;
  }
}
