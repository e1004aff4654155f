/*
 * Copies the six views of the split-table layout into the matching fields of a SplitTableDialog
 * and later clears them. The constructor runs when the dialog calls ButterKnife.bind, and unbind
 * nulls the same fields.
 */
package com.ixvefen.application.mpos.activities.BookTable.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SplitTableDialog_ViewBinding implements Unbinder {
  private SplitTableDialog target;

  /**
   * Each lookup throws if source lacks the id or the view is of another class, naming the quoted
   * field in the message.
   */
  public SplitTableDialog_ViewBinding(SplitTableDialog target, View source) {
    this.target = target;

    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'tvHeaderText'", TextView.class);
    target.tvSplitTable = Utils.findRequiredViewAsType(source, R.id.tv_split_table, "field 'tvSplitTable'", TextView.class);
    target.llNewTableLayout = Utils.findRequiredViewAsType(source, R.id.ll_new_tables, "field 'llNewTableLayout'", LinearLayout.class);
    target.tvAddAnotherView = Utils.findRequiredViewAsType(source, R.id.tv_add_another_table_view, "field 'tvAddAnotherView'", TextView.class);
    target.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
    target.tvRemoveSplitTable = Utils.findRequiredViewAsType(source, R.id.tv_remove_split_table, "field 'tvRemoveSplitTable'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is cleared before the fields, so calling unbind a second time throws instead of
    // repeating the work.
    SplitTableDialog target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderText = null;
    target.tvSplitTable = null;
    target.llNewTableLayout = null;
    target.tvAddAnotherView = null;
    target.crossIcon = null;
    target.tvRemoveSplitTable = null;
  }
}
