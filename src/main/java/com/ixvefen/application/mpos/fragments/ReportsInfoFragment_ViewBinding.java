/*
 * Implements ButterKnife's Unbinder for ReportsInfoFragment: the constructor finds each view by id
 * inside the inflated source view and assigns it straight into the fragment's package-visible
 * fields, and unbind later nulls those same fields. Required lookups fail when an id is missing or
 * has the wrong type, while two views are looked up without that check. unbind may run only once
 * per instance.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ReportsInfoFragment_ViewBinding implements Unbinder {
  /**
   * Kept so that unbind knows which fragment to clear; it becomes null after unbind, which marks
   * the binding as spent.
   */
  private ReportsInfoFragment target;

  public ReportsInfoFragment_ViewBinding(ReportsInfoFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent from source or the view is not the given
    // class; the quoted text names the field in that error.
    target.layoutSummary = Utils.findRequiredViewAsType(source, R.id.layout_all_summary, "field 'layoutSummary'", LinearLayout.class);
    target.layoutStockLevel = Utils.findRequiredViewAsType(source, R.id.layout_stock_level, "field 'layoutStockLevel'", LinearLayout.class);
    target.layoutProductSaleSummary = Utils.findRequiredViewAsType(source, R.id.layout_product_sale_summary, "field 'layoutProductSaleSummary'", LinearLayout.class);
    target.layoutDumpAndDamage = Utils.findRequiredViewAsType(source, R.id.layout_dump_and_damage, "field 'layoutDumpAndDamage'", LinearLayout.class);
    target.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    target.layoutCashDeclaration = Utils.findRequiredViewAsType(source, R.id.layout_cash_declaration, "field 'layoutCashDeclaration'", LinearLayout.class);
    target.layoutAudit = Utils.findRequiredViewAsType(source, R.id.layout_audit, "field 'layoutAudit'", LinearLayout.class);
    // Optional lookup, so llBatchSettlement is left null instead of throwing when the layout lacks
    // this id.
    target.llBatchSettlement = Utils.findOptionalViewAsType(source, R.id.ll_BatchSettlement, "field 'llBatchSettlement'", LinearLayout.class);
    // Plain findViewById, so the field is null without any error when the id is absent, and no
    // cast check is needed for a View field.
    target.lineSmartMeBatchSettlement = source.findViewById(R.id.smartMEBatchSettlementLine);
    target.layoutStockMovement = Utils.findRequiredViewAsType(source, R.id.layout_stockMovement, "field 'layoutStockMovement'", LinearLayout.class);
    target.llReservationTracker = Utils.findRequiredViewAsType(source, R.id.llReservationTracker, "field 'llReservationTracker'", LinearLayout.class);
    // findRequiredView checks presence only and does no cast, since the field type is View.
    target.lineReservationTracker = Utils.findRequiredView(source, R.id.lineReservationTracker, "field 'lineReservationTracker'");
    target.llEmployeeWiseSalesReport = Utils.findRequiredViewAsType(source, R.id.layout_employeeWiseSalesReport, "field 'llEmployeeWiseSalesReport'", LinearLayout.class);
    target.tvHeading = Utils.findRequiredViewAsType(source, R.id.tvHeading, "field 'tvHeading'", TextView.class);
    target.tvSummaryReport = Utils.findRequiredViewAsType(source, R.id.tv_summary, "field 'tvSummaryReport'", TextView.class);
    target.tvEmployeeWiseSales = Utils.findRequiredViewAsType(source, R.id.tvEmployeeWiseSales, "field 'tvEmployeeWiseSales'", TextView.class);
    target.tvProductWiseSales = Utils.findRequiredViewAsType(source, R.id.tvProductWiseSales, "field 'tvProductWiseSales'", TextView.class);
    target.viewStockLevel = Utils.findRequiredView(source, R.id.stock_level_view, "field 'viewStockLevel'");
  }

  @Override
  public void unbind() {
    ReportsInfoFragment target = this.target;
    // A second call finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling these fields drops the fragment's references to its view tree, so fragment code that
    // reads them afterwards gets null.
    target.layoutSummary = null;
    target.layoutStockLevel = null;
    target.layoutProductSaleSummary = null;
    target.layoutDumpAndDamage = null;
    target.ivHamBurger = null;
    target.layoutCashDeclaration = null;
    target.layoutAudit = null;
    target.llBatchSettlement = null;
    target.lineSmartMeBatchSettlement = null;
    target.layoutStockMovement = null;
    target.llReservationTracker = null;
    target.lineReservationTracker = null;
    target.llEmployeeWiseSalesReport = null;
    target.tvHeading = null;
    target.tvSummaryReport = null;
    target.tvEmployeeWiseSales = null;
    target.tvProductWiseSales = null;
    target.viewStockLevel = null;
  }
}
