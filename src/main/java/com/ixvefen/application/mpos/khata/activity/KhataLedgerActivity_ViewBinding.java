/*
 * Fills KhataLedgerActivity's ten view fields from a root view and clears them on unbind.
 * ButterKnife's findRequiredViewAsType throws during binding if any id is missing or maps to
 * another view type, so the layout set in onCreate must contain all ten ids before binding. After
 * unbind the activity reference is gone, and a repeated unbind throws.
 */
package com.ixvefen.application.mpos.khata.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class KhataLedgerActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are written; null once unbind has run.
   */
  private KhataLedgerActivity target;

  public KhataLedgerActivity_ViewBinding(KhataLedgerActivity target, View source) {
    this.target = target;

    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.tvNetBalance = Utils.findRequiredViewAsType(source, R.id.tv_net_balance, "field 'tvNetBalance'", TextView.class);
    target.tvBalanceStatus = Utils.findRequiredViewAsType(source, R.id.tv_balance_status, "field 'tvBalanceStatus'", TextView.class);
    target.tvDebitAmount = Utils.findRequiredViewAsType(source, R.id.tv_debit_amount, "field 'tvDebitAmount'", TextView.class);
    target.tvCreditAmount = Utils.findRequiredViewAsType(source, R.id.tv_credit_amount, "field 'tvCreditAmount'", TextView.class);
    // The field name differs from the id, so renaming either one means changing this line.
    target.tvFromToDate = Utils.findRequiredViewAsType(source, R.id.tv_from_date_to_date, "field 'tvFromToDate'", TextView.class);
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'emptyLayout'", LinearLayout.class);
    target.rvLedger = Utils.findRequiredViewAsType(source, R.id.rv_ledger, "field 'rvLedger'", RecyclerView.class);
    target.loader = Utils.findRequiredViewAsType(source, R.id.loader, "field 'loader'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    KhataLedgerActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields, so a second call stops at the check above.
    this.target = null;

    target.ivBack = null;
    target.ivCalender = null;
    target.tvNetBalance = null;
    target.tvBalanceStatus = null;
    target.tvDebitAmount = null;
    target.tvCreditAmount = null;
    target.tvFromToDate = null;
    target.emptyLayout = null;
    target.rvLedger = null;
    target.loader = null;
  }
}
