/*
 * Connects the @BindView fields of AskServiceDetails to the views of a given layout and clears
 * them again. ButterKnife.bind(target, view) finds this class by the _ViewBinding suffix of the
 * target's class name and calls its constructor. The result is the Unbinder kept in the dialog's
 * unbinder field.
 */
package com.ixvefen.application.mpos.activities.Service.Dialog;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AskServiceDetails_ViewBinding implements Unbinder {
  private AskServiceDetails target;

  /**
   * Each lookup throws if the id is missing from source or the view is not of the expected type,
   * naming the field in the message, so a layout change fails here rather than later.
   */
  public AskServiceDetails_ViewBinding(AskServiceDetails target, View source) {
    this.target = target;

    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.tvSaveProduct = Utils.findRequiredViewAsType(source, R.id.tv_save_service_details, "field 'tvSaveProduct'", TextView.class);
    target.ivCrossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
    target.rvStaffList = Utils.findRequiredViewAsType(source, R.id.staff_list, "field 'rvStaffList'", RecyclerView.class);
    target.etServicePrice = Utils.findRequiredViewAsType(source, R.id.et_service_price, "field 'etServicePrice'", EditText.class);
    target.etServiceTime = Utils.findRequiredViewAsType(source, R.id.et_service_time, "field 'etServiceTime'", EditText.class);
    target.cbStaffRequestedByClient = Utils.findRequiredViewAsType(source, R.id.staff_requested_by_client_switch, "field 'cbStaffRequestedByClient'", CheckBox.class);
    target.tvRemoveItem = Utils.findRequiredViewAsType(source, R.id.tv_remove_item, "field 'tvRemoveItem'", TextView.class);
    target.swShowBlockTime = Utils.findRequiredViewAsType(source, R.id.sw_show_block_time, "field 'swShowBlockTime'", Switch.class);
    target.etExtraTime = Utils.findRequiredViewAsType(source, R.id.et_service_extra_timeduration, "field 'etExtraTime'", EditText.class);
  }

  @Override
  public void unbind() {
    AskServiceDetails target = this.target;
    // target is nulled before the fields are cleared, so a second unbind throws instead of
    // repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the view fields are cleared; other AskServiceDetails state is left as it is.
    target.headerText = null;
    target.tvSaveProduct = null;
    target.ivCrossIcon = null;
    target.rvStaffList = null;
    target.etServicePrice = null;
    target.etServiceTime = null;
    target.cbStaffRequestedByClient = null;
    target.tvRemoveItem = null;
    target.swShowBlockTime = null;
    target.etExtraTime = null;
  }
}
