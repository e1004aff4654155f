/*
 * Looks up each required child view of a StocklevelActivity layout by resource ID and stores it in
 * the matching activity field. It also routes taps on the printer icon to tappedPrinter through a
 * debouncing listener. The constructor needs the inflated layout in source, and unbind reverses
 * every assignment so the activity stops holding the views.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class StocklevelActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind, which sets it to null so that a second unbind call can be detected.
   */
  private StocklevelActivity target;

  /**
   * Kept separately so unbind can remove the click listener after the activity field has been
   * cleared.
   */
  private View printerView;

  public StocklevelActivity_ViewBinding(final StocklevelActivity target, View source) {
    this.target = target;

    View view;
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    // The printer view is fetched untyped first because the same instance serves as both the field
    // value and the click target.
    view = Utils.findRequiredView(source, R.id.iv_printer, "field 'ivPrinter' and method 'tappedPrinter'");
    target.ivPrinter = Utils.castView(view, R.id.iv_printer, "field 'ivPrinter'", ImageView.class);
    printerView = view;
    // Passes a tap on to tappedPrinter and ignores repeat taps that arrive in quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tappedPrinter();
      }
    });
    target.ivEmail = Utils.findRequiredViewAsType(source, R.id.iv_email, "field 'ivEmail'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.dottedProgressBar = Utils.findRequiredViewAsType(source, R.id.circularProgressbar, "field 'dottedProgressBar'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.stock_level_listview, "field 'recyclerView'", RecyclerView.class);
    target.etItemSearch = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyView'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    StocklevelActivity target = this.target;
    // Calling unbind twice fails here, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivFilter = null;
    target.ivCalender = null;
    target.ivPrinter = null;
    target.ivEmail = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.dottedProgressBar = null;
    target.recyclerView = null;
    target.etItemSearch = null;
    target.ivSearchCross = null;
    target.emptyView = null;

    // Removing the listener drops the anonymous listener's reference to the activity.
    printerView.setOnClickListener(null);
    printerView = null;
  }
}
