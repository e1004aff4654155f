/*
 * Fills EStoreSettingsActivity's view fields from a source view, wires two debounced click
 * handlers, and undoes both in unbind. The constructor resolves each id with
 * Utils.findRequiredView or findRequiredViewAsType. Their description string names the field or
 * method when a view is missing or has the wrong type. The two views that carry listeners are kept
 * in fields so that unbind can detach them. unbind may run once, after which the target reference
 * is null.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class EStoreSettingsActivity_ViewBinding implements Unbinder {
  private EStoreSettingsActivity target;

  /**
   * Kept only so that unbind can remove the click listener. viewPaymentOptView below serves the
   * same purpose.
   */
  private View viewPackageView;

  private View viewPaymentOptView;

  /**
   * Fields are assigned in order. A missing required view ends binding at that point with an
   * exception.
   */
  public EStoreSettingsActivity_ViewBinding(final EStoreSettingsActivity target, View source) {
    this.target = target;

    View view;
    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'tvAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.loggedInStore = Utils.findRequiredViewAsType(source, R.id.tv_logged_in_store, "field 'loggedInStore'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.layoutStoreDetails = Utils.findRequiredViewAsType(source, R.id.layout_store_details, "field 'layoutStoreDetails'", LinearLayout.class);
    target.layoutChainDetails = Utils.findRequiredViewAsType(source, R.id.layout_chain_details, "field 'layoutChainDetails'", LinearLayout.class);
    target.layoutCreditDetails = Utils.findRequiredViewAsType(source, R.id.layout_credit_details, "field 'layoutCreditDetails'", LinearLayout.class);
    target.editChainInfo = Utils.findRequiredViewAsType(source, R.id.layout_edit_chain, "field 'editChainInfo'", LinearLayout.class);
    target.editStoreInfo = Utils.findRequiredViewAsType(source, R.id.layout_edit_store, "field 'editStoreInfo'", LinearLayout.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    // One lookup serves both as the viewPackage field and as the tap target for tappedViewPackage.
    view = Utils.findRequiredView(source, R.id.layout_view_package, "field 'viewPackage' and method 'tappedViewPackage'");
    target.viewPackage = view;
    viewPackageView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled, so
    // a rapid double tap calls tappedViewPackage once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedViewPackage();
      }
    });
    target.layoutOnlinePayment = Utils.findRequiredViewAsType(source, R.id.layout_online_payment, "field 'layoutOnlinePayment'", LinearLayout.class);
    target.tvMasterLogout = Utils.findRequiredViewAsType(source, R.id.tv_master_logout, "field 'tvMasterLogout'", TextView.class);
    target.tvPaymentEdit = Utils.findRequiredViewAsType(source, R.id.tv_payment_edit, "field 'tvPaymentEdit'", TextView.class);
    target.rlPaymetSSetting = Utils.findRequiredViewAsType(source, R.id.rl_paymet_setting, "field 'rlPaymetSSetting'", RelativeLayout.class);
    // This view is not stored on the target. Only its click is forwarded, to tappedPaymentSetting.
    view = Utils.findRequiredView(source, R.id.view_payment_opt, "method 'tappedPaymentSetting'");
    viewPaymentOptView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.tappedPaymentSetting();
      }
    });
  }

  @Override
  public void unbind() {
    EStoreSettingsActivity target = this.target;
    // A second call throws, because the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clears every field the constructor set, so the activity no longer holds references to these
    // views.
    target.tvAddNew = null;
    target.tvHeaderTitle = null;
    target.loggedInStore = null;
    target.mToolbar = null;
    target.layoutStoreDetails = null;
    target.layoutChainDetails = null;
    target.layoutCreditDetails = null;
    target.editChainInfo = null;
    target.editStoreInfo = null;
    target.fragmentContainer = null;
    target.viewPackage = null;
    target.layoutOnlinePayment = null;
    target.tvMasterLogout = null;
    target.tvPaymentEdit = null;
    target.rlPaymetSSetting = null;

    // The listeners are removed as well, because they capture target and would otherwise keep the
    // activity reachable from the views.
    viewPackageView.setOnClickListener(null);
    viewPackageView = null;
    viewPaymentOptView.setOnClickListener(null);
    viewPaymentOptView = null;
  }
}
