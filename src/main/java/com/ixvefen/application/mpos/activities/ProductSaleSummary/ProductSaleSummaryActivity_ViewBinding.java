/*
 * Binds the product sale summary activity's views by resource id into its fields. These include
 * the totals, averages, no-charge and gross-margin text views and the layouts that contain them.
 * It also wires the calendar, filter and printer icons to the activity's tapped handlers through
 * debounced click listeners. Every lookup happens once in the constructor. unbind nulls every
 * field, detaches the three listeners and throws if it is called a second time.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ProductSaleSummaryActivity_ViewBinding implements Unbinder {
  /**
   * Activity that receives the views; unbind nulls it, and the null then marks the bindings as
   * already cleared.
   */
  private ProductSaleSummaryActivity target;

  /**
   * Held only so unbind can detach the calendar icon's listener; the next two fields do the same
   * for the filter and printer icons.
   */
  private View calendarView;

  private View filterView;

  private View printerView;

  public ProductSaleSummaryActivity_ViewBinding(final ProductSaleSummaryActivity target,
      View source) {
    this.target = target;

    // A required lookup throws with the quoted field name if the id is absent or the view is not
    // of the requested class, so each such id must exist in the inflated layout.
    target.rcvProductSale = Utils.findRequiredViewAsType(source, R.id.rcv_product_sale, "field 'rcvProductSale'", RecyclerView.class);
    target.llForTabView = Utils.findRequiredViewAsType(source, R.id.llForTabView, "field 'llForTabView'", LinearLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress_bar, "field 'progressBar'", ProgressBar.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvNoData'", TextView.class);
    target.tvRegularOrderQuantity = Utils.findRequiredViewAsType(source, R.id.total_order_quantity, "field 'tvRegularOrderQuantity'", TextView.class);
    target.tvtotalRegularsales = Utils.findRequiredViewAsType(source, R.id.total_order_sales, "field 'tvtotalRegularsales'", TextView.class);
    target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
    // Optional lookup: it returns null instead of failing when the layout has no view with this
    // id, so any code that reads tvBatchIDHeader must handle null.
    target.tvBatchIDHeader = Utils.findOptionalViewAsType(source, R.id.tv_batch_id, "field 'tvBatchIDHeader'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    View view;
    // Each clickable icon is looked up once as a plain view, so the same instance is cast into the
    // field and also given the listener.
    view = Utils.findRequiredView(source, R.id.iv_calender, "field 'ivCalender' and method 'tappedCalender'");
    target.ivCalender = Utils.castView(view, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    calendarView = view;
    // Debouncing drops a second tap that arrives before the first is handled, so a fast double tap
    // runs tappedCalender once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedCalender();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_filter, "field 'ivFilter' and method 'tappedFilter'");
    target.ivFilter = Utils.castView(view, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    filterView = view;
    // Taps on the filter icon go to tappedFilter with the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedFilter();
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_printer, "field 'ivPrinter' and method 'tappedPrinter'");
    target.ivPrinter = Utils.castView(view, R.id.iv_printer, "field 'ivPrinter'", ImageView.class);
    printerView = view;
    // Taps on the printer icon go to tappedPrinter with the same debouncing.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedPrinter();
      }
    });
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.bottomLayout = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'bottomLayout'", LinearLayout.class);
    target.tvShowMore = Utils.findRequiredViewAsType(source, R.id.tv_showmore, "field 'tvShowMore'", TextView.class);
    target.tvAvgProductCount = Utils.findRequiredViewAsType(source, R.id.tv_average_product_count, "field 'tvAvgProductCount'", TextView.class);
    target.tvAvgTransactionAmount = Utils.findRequiredViewAsType(source, R.id.tv_avg_transaction_amount, "field 'tvAvgTransactionAmount'", TextView.class);
    target.tvNcQty = Utils.findRequiredViewAsType(source, R.id.total_no_charge_quantity, "field 'tvNcQty'", TextView.class);
    target.tvNcSales = Utils.findRequiredViewAsType(source, R.id.tv_total_no_charge_amount, "field 'tvNcSales'", TextView.class);
    target.tvGrossMarginValue = Utils.findRequiredViewAsType(source, R.id.tv_gross_margin_value, "field 'tvGrossMarginValue'", TextView.class);
    // Each container layout is bound alongside its value text view, so the activity holds the
    // whole row as well as the number shown in it.
    target.layoutGrossMargin = Utils.findRequiredViewAsType(source, R.id.layout_gross_margin, "field 'layoutGrossMargin'", LinearLayout.class);
    target.layoutNcSales = Utils.findRequiredViewAsType(source, R.id.layout_nc_sales, "field 'layoutNcSales'", LinearLayout.class);
    target.layoutNcQty = Utils.findRequiredViewAsType(source, R.id.layout_nc_quantity, "field 'layoutNcQty'", LinearLayout.class);
    target.layoutTrancsactionCount = Utils.findRequiredViewAsType(source, R.id.layout_transaction_count, "field 'layoutTrancsactionCount'", LinearLayout.class);
    target.layoutAvgProductCount = Utils.findRequiredViewAsType(source, R.id.layout_avg_product_count, "field 'layoutAvgProductCount'", LinearLayout.class);
    // This lookup is also optional, so tvSyncError is null on layouts without tv_sync_error.
    target.tvSyncError = Utils.findOptionalViewAsType(source, R.id.tv_sync_error, "field 'tvSyncError'", TextView.class);
  }

  @Override
  public void unbind() {
    ProductSaleSummaryActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes any later call reach the exception above.
    this.target = null;

    target.rcvProductSale = null;
    target.llForTabView = null;
    target.progressBar = null;
    target.tvNoData = null;
    target.tvRegularOrderQuantity = null;
    target.tvtotalRegularsales = null;
    target.tvDate = null;
    target.tvBatchIDHeader = null;
    target.mToolbar = null;
    target.tvHeaderTitle = null;
    target.ivCalender = null;
    target.ivFilter = null;
    target.ivPrinter = null;
    target.etSearch = null;
    target.ivSearchCross = null;
    target.bottomLayout = null;
    target.tvShowMore = null;
    target.tvAvgProductCount = null;
    target.tvAvgTransactionAmount = null;
    target.tvNcQty = null;
    target.tvNcSales = null;
    target.tvGrossMarginValue = null;
    target.layoutGrossMargin = null;
    target.layoutNcSales = null;
    target.layoutNcQty = null;
    target.layoutTrancsactionCount = null;
    target.layoutAvgProductCount = null;
    // Both optional fields are nulled as well, whether or not they were found.
    target.tvSyncError = null;

    // Detaching the listeners releases the anonymous objects that hold the activity, so the icons
    // stop keeping it reachable.
    calendarView.setOnClickListener(null);
    calendarView = null;
    filterView.setOnClickListener(null);
    filterView = null;
    printerView.setOnClickListener(null);
    printerView = null;
  }
}
