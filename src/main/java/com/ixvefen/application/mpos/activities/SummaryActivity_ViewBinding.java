/*
 * Connects a SummaryActivity to the views of its inflated layout and later releases them. The
 * constructor looks up each view by resource id inside the source view and writes it straight into
 * a field of the activity, so those fields must be reachable from this package. Later, unbind
 * drops the same references. Most lookups are optional and leave the field null when the id is
 * absent. The start and end time views and the week, month and year views are required and stop
 * construction if missing. Unbind may run only once per binding.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Each instance binds exactly one activity and is released through the Unbinder contract, so the
 * holder calls unbind when the bound views should no longer be referenced.
 */
public class SummaryActivity_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, which uses the null value as its marker that the
   * bindings were already cleared.
   */
  private SummaryActivity target;

  /**
   * source is the root under which every id is searched, so a view outside its hierarchy is never
   * found even if it is shown elsewhere on screen.
   */
  public SummaryActivity_ViewBinding(SummaryActivity target, View source) {
    // Stored before any lookup so unbind can later reach the activity; if a required lookup below
    // throws, this object is never returned and there is nothing to unbind.
    this.target = target;

    // Optional lookup: when the id is not in the hierarchy the field is set to null rather than
    // failing, so every such field may be null at run time and activity code has to check before
    // using it. A view that is found under the id but is of a different class still throws, and
    // the quoted field text is the name the error message reports.
    target.ivCalender = Utils.findOptionalViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivTime = Utils.findOptionalViewAsType(source, R.id.iv_timer, "field 'ivTime'", ImageView.class);
    target.ivPrinter = Utils.findOptionalViewAsType(source, R.id.iv_printer, "field 'ivPrinter'", ImageView.class);
    target.ivEmail = Utils.findOptionalViewAsType(source, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    target.ivFilter = Utils.findOptionalViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvHeaderTitle = Utils.findOptionalViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    // The expected class is the androidx appcompat Toolbar, so a platform android.widget.Toolbar
    // placed under this id would fail the type check.
    target.mToolbar = Utils.findOptionalViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvSelectedDate = Utils.findOptionalViewAsType(source, R.id.tv_selected_date, "field 'tvSelectedDate'", TextView.class);
    target.tvSales = Utils.findOptionalViewAsType(source, R.id.tv_sales, "field 'tvSales'", TextView.class);
    target.tvNetSales = Utils.findOptionalViewAsType(source, R.id.tv_net_sales, "field 'tvNetSales'", TextView.class);
    target.tvDiscountValue = Utils.findOptionalViewAsType(source, R.id.tv_discount_value, "field 'tvDiscountValue'", TextView.class);
    target.tvTotalCharges = Utils.findOptionalViewAsType(source, R.id.tv_total_charges, "field 'tvTotalCharges'", TextView.class);
    target.tvTotalGrossAmount = Utils.findOptionalViewAsType(source, R.id.tv_gross_sales, "field 'tvTotalGrossAmount'", TextView.class);
    target.tvFinalAmount = Utils.findOptionalViewAsType(source, R.id.tv_final_amt, "field 'tvFinalAmount'", TextView.class);
    target.tvTotalTax = Utils.findOptionalViewAsType(source, R.id.tv_total_tax, "field 'tvTotalTax'", TextView.class);
    target.tvRoundingOff = Utils.findOptionalViewAsType(source, R.id.tv_rounding_off, "field 'tvRoundingOff'", TextView.class);
    target.tvTotalOrders = Utils.findOptionalViewAsType(source, R.id.tv_total_orders, "field 'tvTotalOrders'", TextView.class);
    target.tvVoidOrders = Utils.findOptionalViewAsType(source, R.id.tv_void_orders, "field 'tvVoidOrders'", TextView.class);
    target.tvVoidAmount = Utils.findOptionalViewAsType(source, R.id.tv_void_amount, "field 'tvVoidAmount'", TextView.class);
    target.tvNoChargeAmount = Utils.findOptionalViewAsType(source, R.id.tv_nocharge_amount, "field 'tvNoChargeAmount'", TextView.class);
    target.tvNoChargeOrders = Utils.findOptionalViewAsType(source, R.id.tv_nocharge_orders, "field 'tvNoChargeOrders'", TextView.class);
    target.tvNoChargeVoidAmount = Utils.findOptionalViewAsType(source, R.id.tv_nocharge_void_amount, "field 'tvNoChargeVoidAmount'", TextView.class);
    target.layoutNoChargeCount = Utils.findOptionalViewAsType(source, R.id.nocharge_count_layout, "field 'layoutNoChargeCount'", LinearLayout.class);
    target.layoutNoChargeAmount = Utils.findOptionalViewAsType(source, R.id.nocharge_amount_layout, "field 'layoutNoChargeAmount'", LinearLayout.class);
    target.layoutNoChargeVoidAmount = Utils.findOptionalViewAsType(source, R.id.nocharge_void_amount_layout, "field 'layoutNoChargeVoidAmount'", LinearLayout.class);
    target.onlineOrderGrossLayout = Utils.findOptionalViewAsType(source, R.id.online_order_sale_layout, "field 'onlineOrderGrossLayout'", LinearLayout.class);
    target.onlineOrderCountLayout = Utils.findOptionalViewAsType(source, R.id.online_orders_layout, "field 'onlineOrderCountLayout'", LinearLayout.class);
    target.tvOnlineOrderSales = Utils.findOptionalViewAsType(source, R.id.tv_online_order_sale, "field 'tvOnlineOrderSales'", TextView.class);
    target.tvOnlineOrders = Utils.findOptionalViewAsType(source, R.id.tv_online_order_count, "field 'tvOnlineOrders'", TextView.class);
    // These two call findViewById on source directly, so a missing id leaves null just as the
    // optional lookups do, but no error text names the field.
    target.view1 = source.findViewById(R.id.view1);
    target.view2 = source.findViewById(R.id.view2);
    target.layoutPaymentTypes = Utils.findOptionalViewAsType(source, R.id.payment_type_layout, "field 'layoutPaymentTypes'", LinearLayout.class);
    target.tableRowHeading = Utils.findOptionalViewAsType(source, R.id.table_row_header, "field 'tableRowHeading'", TableRow.class);
    target.tableRowPaymentValue = Utils.findOptionalViewAsType(source, R.id.table_payment_value, "field 'tableRowPaymentValue'", TableRow.class);
    target.tablePaymentLayout = Utils.findOptionalViewAsType(source, R.id.tb_payment_data, "field 'tablePaymentLayout'", TableLayout.class);
    target.layoutReportContainer = Utils.findOptionalViewAsType(source, R.id.layout_report_container, "field 'layoutReportContainer'", LinearLayout.class);
    target.tvToday = Utils.findOptionalViewAsType(source, R.id.tv_today, "field 'tvToday'", TextView.class);
    target.tvStartDate = Utils.findOptionalViewAsType(source, R.id.tv_start_date, "field 'tvStartDate'", TextView.class);
    target.tvEndDate = Utils.findOptionalViewAsType(source, R.id.tv_end_date, "field 'tvEndDate'", TextView.class);
    // Required lookup: if tv_start_time is missing, construction throws IllegalStateException
    // naming 'tvStartTime'. So any layout used here must contain this view, tv_end_time,
    // tv_this_week, tv_this_month and tv_this_year, even though the neighbouring start and end
    // date views may be absent.
    target.tvStartTime = Utils.findRequiredViewAsType(source, R.id.tv_start_time, "field 'tvStartTime'", TextView.class);
    target.tvEndTime = Utils.findRequiredViewAsType(source, R.id.tv_end_time, "field 'tvEndTime'", TextView.class);
    target.tvThisWeek = Utils.findRequiredViewAsType(source, R.id.tv_this_week, "field 'tvThisWeek'", TextView.class);
    // Optional again although it sits among the required period views; a layout without
    // tv_pos_date still binds as long as the required ones are present.
    target.tvPosDate = Utils.findOptionalViewAsType(source, R.id.tv_pos_date, "field 'tvPosDate'", TextView.class);
    target.tvThisMonth = Utils.findRequiredViewAsType(source, R.id.tv_this_month, "field 'tvThisMonth'", TextView.class);
    target.tvThisYear = Utils.findRequiredViewAsType(source, R.id.tv_this_year, "field 'tvThisYear'", TextView.class);
    target.layoutReportFilter = Utils.findOptionalViewAsType(source, R.id.layout_report_filter, "field 'layoutReportFilter'", RelativeLayout.class);
    target.layoutFilter = Utils.findOptionalViewAsType(source, R.id.layout_filter, "field 'layoutFilter'", RelativeLayout.class);
    target.ivFilterCross = Utils.findOptionalViewAsType(source, R.id.iv_filter_cross, "field 'ivFilterCross'", ImageView.class);
    target.tvApplyFilter = Utils.findOptionalViewAsType(source, R.id.tv_apply_filter, "field 'tvApplyFilter'", TextView.class);
    target.tvAcp = Utils.findOptionalViewAsType(source, R.id.tv_acp, "field 'tvAcp'", TextView.class);
    target.llAcpLayout = Utils.findOptionalViewAsType(source, R.id.acp_layout, "field 'llAcpLayout'", LinearLayout.class);
    target.layoutFinalSales = Utils.findOptionalViewAsType(source, R.id.layout_final_sales, "field 'layoutFinalSales'", LinearLayout.class);
    target.dlfFinalSales = Utils.findOptionalViewAsType(source, R.id.dlf_final_sales_layout, "field 'dlfFinalSales'", LinearLayout.class);
    target.tvFinalSales = Utils.findOptionalViewAsType(source, R.id.tv_final_sales, "field 'tvFinalSales'", TextView.class);
    target.tvATV = Utils.findOptionalViewAsType(source, R.id.tv_avg_transaction_amount, "field 'tvATV'", TextView.class);
    target.tvUPT = Utils.findOptionalViewAsType(source, R.id.tv_upt, "field 'tvUPT'", TextView.class);
    target.tvAUR = Utils.findOptionalViewAsType(source, R.id.tv_aur, "field 'tvAUR'", TextView.class);
    target.tvNetQty = Utils.findOptionalViewAsType(source, R.id.tv_net_qty, "field 'tvNetQty'", TextView.class);
    target.layoutSalesTable = Utils.findOptionalViewAsType(source, R.id.layout_sales_data, "field 'layoutSalesTable'", LinearLayout.class);
    target.tvThisDevice = Utils.findOptionalViewAsType(source, R.id.this_device, "field 'tvThisDevice'", TextView.class);
    target.tvAllDevice = Utils.findOptionalViewAsType(source, R.id.tv_all_device, "field 'tvAllDevice'", TextView.class);
    target.layoutCalenderDisplay = Utils.findOptionalViewAsType(source, R.id.layout_calender_display, "field 'layoutCalenderDisplay'", LinearLayout.class);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvLastHour = Utils.findOptionalViewAsType(source, R.id.tv_last_hour, "field 'tvLastHour'", TextView.class);
    target.tvSyncError = Utils.findOptionalViewAsType(source, R.id.tv_sync_error, "field 'tvSyncError'", TextView.class);
    target.tvSalesTitle = Utils.findOptionalViewAsType(source, R.id.tvSalesTitle, "field 'tvSalesTitle'", TextView.class);
    target.tvNetSalesTitle = Utils.findOptionalViewAsType(source, R.id.tvNetSalesTitle, "field 'tvNetSalesTitle'", TextView.class);
    target.tvGrossSalesTitle = Utils.findOptionalViewAsType(source, R.id.tvGrossSalesTitle, "field 'tvGrossSalesTitle'", TextView.class);
    target.tvFinalSalesTitle = Utils.findOptionalViewAsType(source, R.id.tvFinalSalesTitle, "field 'tvFinalSalesTitle'", TextView.class);
    target.tvPaymentSummary = Utils.findOptionalViewAsType(source, R.id.tvPaymentSummary, "field 'tvPaymentSummary'", TextView.class);
  }

  /**
   * Releases the view references so the activity stops holding the old view tree; it must be
   * called at most once per binding.
   */
  @Override
  public void unbind() {
    SummaryActivity target = this.target;
    // A second call finds target already null and throws instead of silently doing nothing, which
    // exposes double unbinding by the caller.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so the binding itself stops referencing the activity, and so the
    // check above triggers on any later call.
    this.target = null;

    // Every field assigned in the constructor is nulled here. A field added to the constructor
    // must also be added to this list, or the activity keeps pointing at a detached view after
    // unbind.
    target.ivCalender = null;
    target.ivTime = null;
    target.ivPrinter = null;
    target.ivEmail = null;
    target.ivFilter = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.tvSelectedDate = null;
    target.tvSales = null;
    target.tvNetSales = null;
    target.tvDiscountValue = null;
    target.tvTotalCharges = null;
    target.tvTotalGrossAmount = null;
    target.tvFinalAmount = null;
    target.tvTotalTax = null;
    target.tvRoundingOff = null;
    target.tvTotalOrders = null;
    target.tvVoidOrders = null;
    target.tvVoidAmount = null;
    target.tvNoChargeAmount = null;
    target.tvNoChargeOrders = null;
    target.tvNoChargeVoidAmount = null;
    target.layoutNoChargeCount = null;
    target.layoutNoChargeAmount = null;
    target.layoutNoChargeVoidAmount = null;
    target.onlineOrderGrossLayout = null;
    target.onlineOrderCountLayout = null;
    target.tvOnlineOrderSales = null;
    target.tvOnlineOrders = null;
    target.view1 = null;
    target.view2 = null;
    target.layoutPaymentTypes = null;
    target.tableRowHeading = null;
    target.tableRowPaymentValue = null;
    target.tablePaymentLayout = null;
    target.layoutReportContainer = null;
    target.tvToday = null;
    target.tvStartDate = null;
    target.tvEndDate = null;
    // Required fields are nulled too, so after unbind they are null even though construction
    // guaranteed them non-null, and activity code running after unbind must not assume otherwise.
    target.tvStartTime = null;
    target.tvEndTime = null;
    target.tvThisWeek = null;
    target.tvPosDate = null;
    target.tvThisMonth = null;
    target.tvThisYear = null;
    target.layoutReportFilter = null;
    target.layoutFilter = null;
    target.ivFilterCross = null;
    target.tvApplyFilter = null;
    target.tvAcp = null;
    target.llAcpLayout = null;
    target.layoutFinalSales = null;
    target.dlfFinalSales = null;
    target.tvFinalSales = null;
    target.tvATV = null;
    target.tvUPT = null;
    target.tvAUR = null;
    target.tvNetQty = null;
    target.layoutSalesTable = null;
    target.tvThisDevice = null;
    target.tvAllDevice = null;
    target.layoutCalenderDisplay = null;
    target.ivBack = null;
    target.tvLastHour = null;
    target.tvSyncError = null;
    target.tvSalesTitle = null;
    target.tvNetSalesTitle = null;
    target.tvGrossSalesTitle = null;
    target.tvFinalSalesTitle = null;
    target.tvPaymentSummary = null;
  }
}
