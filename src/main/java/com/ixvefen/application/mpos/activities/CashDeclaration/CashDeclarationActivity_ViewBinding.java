/*
 * Connects CashDeclarationActivity's bound fields and its tv_done click handler to views in the
 * given source, and clears them again. The constructor looks up each required view by ID and
 * assigns it to the activity, keeping the done view so that unbind can detach its listener. unbind
 * may run only once.
 */
package com.ixvefen.application.mpos.activities.CashDeclaration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.FlowLayout;

public class CashDeclarationActivity_ViewBinding implements Unbinder {
  private CashDeclarationActivity target;

  private View doneView;

  public CashDeclarationActivity_ViewBinding(final CashDeclarationActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if an ID is missing or the view has a different type, and the
    // description string names the field in that error.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    target.tvTotalDenomination = Utils.findRequiredViewAsType(source, R.id.tv_total_denoimination, "field 'tvTotalDenomination'", TextView.class);
    target.layoutDenominations = Utils.findRequiredViewAsType(source, R.id.layoutDenominations, "field 'layoutDenominations'", FlowLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_done, "method 'tappedDone'");
    doneView = view;
    // DebouncingOnClickListener ignores a click that follows another too closely, so a quick
    // double tap does not run tappedDone twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tappedDone();
      }
    });
  }

  @Override
  public void unbind() {
    CashDeclarationActivity target = this.target;
    // A second unbind throws, because the first call clears the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tvHeaderTitle = null;
    target.etMoney = null;
    target.tvTotalDenomination = null;
    target.layoutDenominations = null;

    doneView.setOnClickListener(null);
    doneView = null;
  }
}
