/*
 * Binds RemarkSelectorDialog's views to its fields and routes taps on done and close to its
 * tappedDone and tappedClose methods. The ButterKnife lookup helpers fail when a required view is
 * absent. unbind releases those references and listeners and may run only once.
 */
package com.ixvefen.application.mpos.activities.ProductSaleSummary;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class RemarkSelectorDialog_ViewBinding implements Unbinder {
  private RemarkSelectorDialog target;

  /**
   * The clicked views are kept so unbind can detach their listeners. The close view has no field
   * on the dialog, only its click handler.
   */
  private View tvDoneView;

  private View ivCrossView;

  public RemarkSelectorDialog_ViewBinding(final RemarkSelectorDialog target, View source) {
    this.target = target;

    View view;
    target.rcvBrand = Utils.findRequiredViewAsType(source, R.id.rcv_brand, "field 'rcvBrand'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "field 'tvDone' and method 'tappedDone'");
    target.tvDone = Utils.castView(view, R.id.tv_done, "field 'tvDone'", TextView.class);
    tvDoneView = view;
    // DebouncingOnClickListener drops a tap that follows another too quickly, so a quick double
    // tap calls tappedDone once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tappedDone();
      }
    });
    target.tvCartegory = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvCartegory'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cross, "method 'tappedClose'");
    ivCrossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.tappedClose();
      }
    });
  }

  @Override
  public void unbind() {
    RemarkSelectorDialog target = this.target;
    // Clearing target first makes a second unbind throw instead of touching released views.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rcvBrand = null;
    target.tvDone = null;
    target.tvCartegory = null;

    tvDoneView.setOnClickListener(null);
    tvDoneView = null;
    ivCrossView.setOnClickListener(null);
    ivCrossView = null;
  }
}
