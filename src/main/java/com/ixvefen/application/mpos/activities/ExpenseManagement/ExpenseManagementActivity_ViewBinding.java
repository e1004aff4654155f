/*
 * Wires the views of the expense entry screen into fields of ExpenseManagementActivity and later
 * releases them. The constructor finds each view by resource id under source and casts it to the
 * field's type. unbind clears those same fields, so both methods must stay in step when a view is
 * added or removed. A second unbind on the same instance throws.
 */
package com.ixvefen.application.mpos.activities.ExpenseManagement;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ExpenseManagementActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; null marks the bindings as already released.
   */
  private ExpenseManagementActivity target;

  /**
   * A missing id or a view of the wrong class makes Utils.findRequiredViewAsType throw, naming the
   * quoted field. Because the fields are assigned directly, they must be visible from this class.
   */
  public ExpenseManagementActivity_ViewBinding(ExpenseManagementActivity target, View source) {
    this.target = target;

    target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'tvAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerViewExpenseManagement = Utils.findRequiredViewAsType(source, R.id.recyclerView_expenseManagement, "field 'recyclerViewExpenseManagement'", RecyclerView.class);
    target.textViewButton_save = Utils.findRequiredViewAsType(source, R.id.textViewButton_save, "field 'textViewButton_save'", TextView.class);
    target.ll_bottomView = Utils.findRequiredViewAsType(source, R.id.ll_bottomView, "field 'll_bottomView'", LinearLayout.class);
    target.textViewSubTotal = Utils.findRequiredViewAsType(source, R.id.textView_subTotal, "field 'textViewSubTotal'", TextView.class);
    target.textView_taxes = Utils.findRequiredViewAsType(source, R.id.textView_taxes, "field 'textView_taxes'", TextView.class);
    target.textView_grandTotal = Utils.findRequiredViewAsType(source, R.id.textView_grandTotal, "field 'textView_grandTotal'", TextView.class);
    target.textView_SelectedCategory = Utils.findRequiredViewAsType(source, R.id.textView_SelectedCategory, "field 'textView_SelectedCategory'", TextView.class);
    target.textView_expenseId = Utils.findRequiredViewAsType(source, R.id.textView_expenseId, "field 'textView_expenseId'", TextView.class);
    target.ll_header = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'll_header'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // The reference is cleared before the fields are nulled, so a later call finds null and
    // throws.
    ExpenseManagementActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this step the activity holds none of the bound views.
    target.tvAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.recyclerViewExpenseManagement = null;
    target.textViewButton_save = null;
    target.ll_bottomView = null;
    target.textViewSubTotal = null;
    target.textView_taxes = null;
    target.textView_grandTotal = null;
    target.textView_SelectedCategory = null;
    target.textView_expenseId = null;
    target.ll_header = null;
  }
}
