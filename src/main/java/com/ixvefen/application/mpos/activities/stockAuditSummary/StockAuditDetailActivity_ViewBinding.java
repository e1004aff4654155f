/*
 * Wires StockAuditDetailActivity's annotated view fields to views in its layout and attaches the
 * calendar click handler, then reverses both on unbind. The constructor looks up each ID under
 * source and casts it to the field's type; the required lookups fail when a view is missing or has
 * another type. The calendar view is kept in viewIvCalender so unbind can detach its listener
 * afterwards.
 */
package com.ixvefen.application.mpos.activities.stockAuditSummary;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StockAuditDetailActivity_ViewBinding implements Unbinder {
  private StockAuditDetailActivity target;

  private View viewIvCalender;

  @UiThread
  public StockAuditDetailActivity_ViewBinding(final StockAuditDetailActivity target, View source) {
    this.target = target;

    View view;
    target.rcvAuditSummary = Utils.findRequiredViewAsType(source, R.id.rcv_audit_summary, "field 'rcvAuditSummary'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_calender, "field 'ivCalender' and method 'tappedCalender'");
    target.ivCalender = Utils.castView(view, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    viewIvCalender = view;
    // The debouncing listener filters out rapid repeat clicks before calling tappedCalender.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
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
    StockAuditDetailActivity target = this.target;
    // A second unbind throws, since target is set to null by the first.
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

    // Removing the listener drops the anonymous listener's hold on the activity, which it reaches
    // through target.
    viewIvCalender.setOnClickListener(null);
    viewIvCalender = null;
  }
}
