/*
 * Connects StockAuditSummaryActivity's view fields to views found by id in a given root view, and
 * routes taps on the calendar icon to tappedCalender. The constructor does every lookup at once.
 * unbind reverses them by nulling each field and removing the click listener, and it may be called
 * only once.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StockAuditSummaryActivity_ViewBinding implements Unbinder {
  private StockAuditSummaryActivity target;

  /**
   * Kept so unbind can detach the click listener after the target's own field has been nulled.
   */
  private View calenderView;

  public StockAuditSummaryActivity_ViewBinding(StockAuditSummaryActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails at once, with the field named in its message, if the id is
    // missing from the layout or the view has the wrong type.
    target.rcvAuditSummary = Utils.findRequiredViewAsType(source, R.id.rcv_audit_summary, "field 'rcvAuditSummary'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_calender, "field 'ivCalender' and method 'tappedCalender'");
    target.ivCalender = Utils.castView(view, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    calenderView = view;
    // The debouncing listener ignores a second tap that arrives before the first has been handled,
    // so a quick double tap does not open the date picker twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedCalender();
      }
    });
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.ivPrinter = Utils.findRequiredViewAsType(source, R.id.iv_printer, "field 'ivPrinter'", ImageView.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    StockAuditSummaryActivity target = this.target;
    // A second unbind throws, because the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvAuditSummary = null;
    target.progressBar = null;
    target.tvNoData = null;
    target.mToolbar = null;
    target.tvHeaderTitle = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.ivPrinter = null;
    target.etSearch = null;
    target.ivSearchCross = null;

    calenderView.setOnClickListener(null);
    calenderView = null;
  }
}
