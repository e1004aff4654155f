/*
 * Binds the split-bill fragment's fields to views found under a root view, and later releases
 * them. The constructor fills each field from the root in one pass. It uses a required lookup for
 * views every layout must contain and an optional one for views only some layouts provide, so
 * those optional fields can be null. unbind may be called at most once, after the constructor; it
 * detaches the target and nulls every field so the fragment no longer holds the views. Most fields
 * come in sets of four, one per numbered split, plus a single main list.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SplitBillFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment. It is non-null from construction until unbind runs, and unbind's null
   * check relies on this to detect a second call.
   */
  private SplitBillFragment target;

  /**
   * Each lookup searches source by resource id and writes the view straight into the target's
   * field. The quoted string names that field in the error raised when a required view is absent
   * or has another type. Because target is stored first, a failing lookup leaves the fields before
   * it set and the rest untouched.
   */
  public SplitBillFragment_ViewBinding(SplitBillFragment target, View source) {
    this.target = target;

    // The four quadrant lists and the main list are required, so a layout without any of these ids
    // fails here rather than with a null dereference later.
    target.rvTopLeft = Utils.findRequiredViewAsType(source, R.id.rcv1, "field 'rvTopLeft'", RecyclerView.class);
    target.rvTopRight = Utils.findRequiredViewAsType(source, R.id.rcv2, "field 'rvTopRight'", RecyclerView.class);
    target.rvBottomLeft = Utils.findRequiredViewAsType(source, R.id.rcv3, "field 'rvBottomLeft'", RecyclerView.class);
    target.rvBottomRight = Utils.findRequiredViewAsType(source, R.id.rcv4, "field 'rvBottomRight'", RecyclerView.class);
    target.rvMain = Utils.findRequiredViewAsType(source, R.id.rcv, "field 'rvMain'", RecyclerView.class);
    // The tax, discount, total and count texts, the bill-detail rows, the caught-up panel and the
    // print-all text are optional. A layout lacking the id leaves the field null, so code using
    // these fields must check for null first.
    target.tvTax1 = Utils.findOptionalViewAsType(source, R.id.text_tax1, "field 'tvTax1'", TextView.class);
    target.tvTax2 = Utils.findOptionalViewAsType(source, R.id.text_tax2, "field 'tvTax2'", TextView.class);
    target.tvTax3 = Utils.findOptionalViewAsType(source, R.id.text_tax3, "field 'tvTax3'", TextView.class);
    target.tvTax4 = Utils.findOptionalViewAsType(source, R.id.text_tax4, "field 'tvTax4'", TextView.class);
    target.tvDiscount1 = Utils.findOptionalViewAsType(source, R.id.text_discount1, "field 'tvDiscount1'", TextView.class);
    target.tvDiscount2 = Utils.findOptionalViewAsType(source, R.id.text_discount2, "field 'tvDiscount2'", TextView.class);
    target.tvDiscount3 = Utils.findOptionalViewAsType(source, R.id.text_discount3, "field 'tvDiscount3'", TextView.class);
    target.tvDiscount4 = Utils.findOptionalViewAsType(source, R.id.text_discount4, "field 'tvDiscount4'", TextView.class);
    target.tvTotal1 = Utils.findOptionalViewAsType(source, R.id.text_total1, "field 'tvTotal1'", TextView.class);
    target.tvTotal2 = Utils.findOptionalViewAsType(source, R.id.text_total2, "field 'tvTotal2'", TextView.class);
    target.tvTotal3 = Utils.findOptionalViewAsType(source, R.id.text_total3, "field 'tvTotal3'", TextView.class);
    target.tvTotal4 = Utils.findOptionalViewAsType(source, R.id.text_total4, "field 'tvTotal4'", TextView.class);
    target.billDetails1 = Utils.findOptionalViewAsType(source, R.id.ll_bill_detail1, "field 'billDetails1'", LinearLayout.class);
    target.billDetails2 = Utils.findOptionalViewAsType(source, R.id.ll_bill_detail2, "field 'billDetails2'", LinearLayout.class);
    target.billDetails3 = Utils.findOptionalViewAsType(source, R.id.ll_bill_detail3, "field 'billDetails3'", LinearLayout.class);
    target.billDetails4 = Utils.findOptionalViewAsType(source, R.id.ll_bill_detail4, "field 'billDetails4'", LinearLayout.class);
    target.tvCount1 = Utils.findOptionalViewAsType(source, R.id.tv_count1, "field 'tvCount1'", TextView.class);
    target.tvCount2 = Utils.findOptionalViewAsType(source, R.id.tv_count2, "field 'tvCount2'", TextView.class);
    target.tvCount3 = Utils.findOptionalViewAsType(source, R.id.tv_count3, "field 'tvCount3'", TextView.class);
    target.tvCount4 = Utils.findOptionalViewAsType(source, R.id.tv_count4, "field 'tvCount4'", TextView.class);
    target.rlCaughtUp = Utils.findOptionalViewAsType(source, R.id.rl_caught_up, "field 'rlCaughtUp'", RelativeLayout.class);
    // From here on every view is required: the done text, and one per split for the list holders,
    // pay-now texts, print-success panels, paid panels and show-items texts.
    target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
    target.tvPrintSplitted = Utils.findOptionalViewAsType(source, R.id.tv_print_all_splitted, "field 'tvPrintSplitted'", TextView.class);
    target.rv1Holder = Utils.findRequiredViewAsType(source, R.id.ll_rv1_holder, "field 'rv1Holder'", LinearLayout.class);
    target.rv2Holder = Utils.findRequiredViewAsType(source, R.id.ll_rv2_holder, "field 'rv2Holder'", LinearLayout.class);
    target.rv3Holder = Utils.findRequiredViewAsType(source, R.id.ll_rv3_holder, "field 'rv3Holder'", LinearLayout.class);
    target.rv4Holder = Utils.findRequiredViewAsType(source, R.id.ll_rv4_holder, "field 'rv4Holder'", LinearLayout.class);
    target.tvPayNow1 = Utils.findRequiredViewAsType(source, R.id.tv_paynow1, "field 'tvPayNow1'", TextView.class);
    target.tvPayNow2 = Utils.findRequiredViewAsType(source, R.id.tv_paynow2, "field 'tvPayNow2'", TextView.class);
    target.tvPayNow3 = Utils.findRequiredViewAsType(source, R.id.tv_paynow3, "field 'tvPayNow3'", TextView.class);
    target.tvPayNow4 = Utils.findRequiredViewAsType(source, R.id.tv_paynow4, "field 'tvPayNow4'", TextView.class);
    target.rlPrintSuccess1 = Utils.findRequiredViewAsType(source, R.id.rl_print_success1, "field 'rlPrintSuccess1'", RelativeLayout.class);
    target.rlPrintSuccess2 = Utils.findRequiredViewAsType(source, R.id.rl_print_success2, "field 'rlPrintSuccess2'", RelativeLayout.class);
    target.rlPrintSuccess3 = Utils.findRequiredViewAsType(source, R.id.rl_print_success3, "field 'rlPrintSuccess3'", RelativeLayout.class);
    target.rlPrintSuccess4 = Utils.findRequiredViewAsType(source, R.id.rl_print_success4, "field 'rlPrintSuccess4'", RelativeLayout.class);
    // The first paid panel uses id rl_paid with no digit, while the other three use rl_paid2 to
    // rl_paid4. Renaming layout ids must keep this pairing.
    target.rlPaid1 = Utils.findRequiredViewAsType(source, R.id.rl_paid, "field 'rlPaid1'", RelativeLayout.class);
    target.rlPaid2 = Utils.findRequiredViewAsType(source, R.id.rl_paid2, "field 'rlPaid2'", RelativeLayout.class);
    target.rlPaid3 = Utils.findRequiredViewAsType(source, R.id.rl_paid3, "field 'rlPaid3'", RelativeLayout.class);
    target.rlPaid4 = Utils.findRequiredViewAsType(source, R.id.rl_paid4, "field 'rlPaid4'", RelativeLayout.class);
    target.tvShowItems1 = Utils.findRequiredViewAsType(source, R.id.tv_showItems1, "field 'tvShowItems1'", TextView.class);
    target.tvShowItems2 = Utils.findRequiredViewAsType(source, R.id.tv_showItems2, "field 'tvShowItems2'", TextView.class);
    target.tvShowItems3 = Utils.findRequiredViewAsType(source, R.id.tv_showItems3, "field 'tvShowItems3'", TextView.class);
    target.tvShowItems4 = Utils.findRequiredViewAsType(source, R.id.tv_showItems4, "field 'tvShowItems4'", TextView.class);
  }

  /**
   * Reverses the constructor for the same fields. A second call throws IllegalStateException
   * instead of doing nothing.
   */
  @Override
  public void unbind() {
    SplitBillFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the stored target first is what makes the guard reject any later call. The local
    // copy is still used for the assignments below.
    this.target = null;

    // Every field the constructor set, optional ones included, is nulled here. A field added to
    // the constructor needs a matching line in this list.
    target.rvTopLeft = null;
    target.rvTopRight = null;
    target.rvBottomLeft = null;
    target.rvBottomRight = null;
    target.rvMain = null;
    target.tvTax1 = null;
    target.tvTax2 = null;
    target.tvTax3 = null;
    target.tvTax4 = null;
    target.tvDiscount1 = null;
    target.tvDiscount2 = null;
    target.tvDiscount3 = null;
    target.tvDiscount4 = null;
    target.tvTotal1 = null;
    target.tvTotal2 = null;
    target.tvTotal3 = null;
    target.tvTotal4 = null;
    target.billDetails1 = null;
    target.billDetails2 = null;
    target.billDetails3 = null;
    target.billDetails4 = null;
    target.tvCount1 = null;
    target.tvCount2 = null;
    target.tvCount3 = null;
    target.tvCount4 = null;
    target.rlCaughtUp = null;
    target.tvDone = null;
    target.tvPrintSplitted = null;
    target.rv1Holder = null;
    target.rv2Holder = null;
    target.rv3Holder = null;
    target.rv4Holder = null;
    target.tvPayNow1 = null;
    target.tvPayNow2 = null;
    target.tvPayNow3 = null;
    target.tvPayNow4 = null;
    target.rlPrintSuccess1 = null;
    target.rlPrintSuccess2 = null;
    target.rlPrintSuccess3 = null;
    target.rlPrintSuccess4 = null;
    target.rlPaid1 = null;
    target.rlPaid2 = null;
    target.rlPaid3 = null;
    target.rlPaid4 = null;
    target.tvShowItems1 = null;
    target.tvShowItems2 = null;
    target.tvShowItems3 = null;
    target.tvShowItems4 = null;
  }
}
