/*
 * Binds the dump-and-damage summary activity's views by resource id into its fields. It also wires
 * the calendar, filter and printer icons to the activity's tapped handlers through debounced click
 * listeners. The constructor does every lookup at once against the given root view. unbind later
 * clears every field and detaches the three listeners, and it can run only once per binding.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class DumpAndDamageSummaryActivity_ViewBinding implements Unbinder {
  /**
   * Activity whose fields are filled. unbind sets it to null, and that null then marks the
   * bindings as already cleared.
   */
  private DumpAndDamageSummaryActivity target;

  /**
   * Held only so unbind can remove the calendar icon's click listener; filterView and printerView
   * do the same for their icons.
   */
  private View calendarView;

  private View filterView;

  private View printerView;

  public DumpAndDamageSummaryActivity_ViewBinding(final DumpAndDamageSummaryActivity target,
      View source) {
    this.target = target;

    // A required lookup throws an exception naming the quoted field if the id is missing or the
    // view has another class, so the layout must contain every one of these ids.
    target.rcvProductSale = Utils.findRequiredViewAsType(source, R.id.rcv_product_sale, "field 'rcvProductSale'", RecyclerView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    View view;
    // Each clickable icon is fetched once as a plain view, so the same instance is cast into the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.iv_calender, "field 'ivCalender' and method 'tappedCalender'");
    target.ivCalender = Utils.castView(view, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    calendarView = view;
    // The debouncing listener drops a repeat tap that arrives before the earlier one is handled,
    // so a fast double tap calls tappedCalender once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedCalender();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'ivFilter' and method 'tappedFilter'");
    target.ivFilter = Utils.castView(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    filterView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_printer, "field 'ivPrinter' and method 'tappedPrinter'");
    target.ivPrinter = Utils.castView(view, R.id.iv_printer, "field 'ivPrinter'", ImageView.class);
    printerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedPrinter();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.sprFilterRemark = Utils.findRequiredViewAsType(source, R.id.spr_filter_remark, "field 'sprFilterRemark'", Spinner.class);
  }

  @Override
  public void unbind() {
    DumpAndDamageSummaryActivity target = this.target;
    // A second call throws instead of quietly doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvProductSale = null;
    target.progressBar = null;
    target.tvNoData = null;
    target.mToolbar = null;
    target.tvHeaderTitle = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.ivPrinter = null;
    target.etSearch = null;
    target.ivSearchCross = null;
    target.sprFilterRemark = null;

    // Removing the listeners releases the anonymous objects that hold the activity, so the icons
    // stop keeping it reachable.
    calendarView.setOnClickListener(null);
    calendarView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    printerView.setOnClickListener(null);
    printerView = null;
  }
}
