/*
 * Wires the views of the expense list screen into fields of ExpenseInfoListActivity and later
 * releases them. The constructor looks up each view under the given source view by resource id and
 * casts it to that field's type. unbind sets the same fields back to null, so the two methods must
 * name the same set of fields. unbind may run only once for each instance.
 */
package com.ixvefen.application.mpos.activities.ExpenseManagement;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ExpenseInfoListActivity_ViewBinding implements Unbinder {
  /**
   * Held only until unbind, which uses null here to detect a second call.
   */
  private ExpenseInfoListActivity target;

  /**
   * Each lookup goes through Utils.findRequiredViewAsType, which throws with the quoted field name
   * in its message if the id is absent from source or the view is not of the requested class. The
   * activity fields are written directly from this class, so they cannot be private.
   */
  public ExpenseInfoListActivity_ViewBinding(ExpenseInfoListActivity target, View source) {
    this.target = target;

    target.ivCalender = Utils.findRequiredViewAsType(source, R.id.iv_calender, "field 'ivCalender'", ImageView.class);
    target.ivFilter = Utils.findRequiredViewAsType(source, R.id.iv_filter, "field 'ivFilter'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.recyclerViewExpenseInfoList = Utils.findRequiredViewAsType(source, R.id.recyclerView_expenseInfoList, "field 'recyclerViewExpenseInfoList'", RecyclerView.class);
    target.textView_AddItem = Utils.findRequiredViewAsType(source, R.id.textView_AddItem, "field 'textView_AddItem'", TextView.class);
    target.textView_addNewExpense = Utils.findRequiredViewAsType(source, R.id.textView_addNewExpense, "field 'textView_addNewExpense'", TextView.class);
    target.ll_bottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottomLayout, "field 'll_bottomLayout'", LinearLayout.class);
    target.textViewTotalAmount = Utils.findRequiredViewAsType(source, R.id.textView_totalAmount, "field 'textViewTotalAmount'", TextView.class);
    target.et_item_search = Utils.findRequiredViewAsType(source, R.id.et_item_search, "field 'et_item_search'", EditText.class);
    target.layout_search_view = Utils.findRequiredViewAsType(source, R.id.layout_search_view, "field 'layout_search_view'", LinearLayout.class);
    target.imageViewFilter = Utils.findRequiredViewAsType(source, R.id.imageView_Filter, "field 'imageViewFilter'", ImageView.class);
    target.rlExpenseInfoList = Utils.findRequiredViewAsType(source, R.id.rl_expenseInfoList, "field 'rlExpenseInfoList'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and the field is cleared before any view is released, so a
    // repeated call hits the null check and throws instead of running twice.
    ExpenseInfoListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each reference means the activity no longer keeps these views reachable after
    // unbinding.
    target.ivCalender = null;
    target.ivFilter = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.recyclerViewExpenseInfoList = null;
    target.textView_AddItem = null;
    target.textView_addNewExpense = null;
    target.ll_bottomLayout = null;
    target.textViewTotalAmount = null;
    target.et_item_search = null;
    target.layout_search_view = null;
    target.imageViewFilter = null;
    target.rlExpenseInfoList = null;
  }
}
