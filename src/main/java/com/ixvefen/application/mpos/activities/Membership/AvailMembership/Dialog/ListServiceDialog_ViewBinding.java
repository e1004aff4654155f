/*
 * Connects ListServiceDialog's five view fields to the views with matching IDs inside the inflated
 * dialog layout, and clears them again on unbind. The constructor runs when the dialog calls
 * ButterKnife.bind. Utils.findRequiredViewAsType throws if an ID is missing or has another type,
 * so the layout and the field types must agree.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership.Dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ListServiceDialog_ViewBinding implements Unbinder {
  private ListServiceDialog target;

  public ListServiceDialog_ViewBinding(ListServiceDialog target, View source) {
    this.target = target;

    target.tvHeaderText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'tvHeaderText'", TextView.class);
    target.tvLeftBtn = Utils.findRequiredViewAsType(source, R.id.tv_left_btn, "field 'tvLeftBtn'", TextView.class);
    target.tvRightBtn = Utils.findRequiredViewAsType(source, R.id.tv_right_btn, "field 'tvRightBtn'", TextView.class);
    target.crossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'crossIcon'", ImageView.class);
    target.rvServiceVariantList = Utils.findRequiredViewAsType(source, R.id.ll_service_list, "field 'rvServiceVariantList'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ListServiceDialog target = this.target;
    // A second unbind fails here, because the first one cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvHeaderText = null;
    target.tvLeftBtn = null;
    target.tvRightBtn = null;
    target.crossIcon = null;
    target.rvServiceVariantList = null;
  }
}
