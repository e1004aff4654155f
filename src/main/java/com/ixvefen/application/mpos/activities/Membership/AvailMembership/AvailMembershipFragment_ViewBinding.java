/*
 * Connects each view field of AvailMembershipFragment to its id in the inflated layout, and unbind
 * clears them again. Utils.findRequiredViewAsType fails if an id is missing or has an unexpected
 * type, and the quoted field name identifies which one failed. The target reference shows whether
 * the binding is still active: unbind nulls it, so a second unbind throws IllegalStateException.
 */
package com.ixvefen.application.mpos.activities.Membership.AvailMembership;

import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AvailMembershipFragment_ViewBinding implements Unbinder {
  /**
   * This stays non-null while the bindings are active; unbind sets it to null to mark them
   * cleared.
   */
  private AvailMembershipFragment target;

  public AvailMembershipFragment_ViewBinding(AvailMembershipFragment target, View source) {
    this.target = target;

    // Each lookup searches the given root view and casts the result to the field's declared type,
    // for example rv_membership_list to ExpandableListView.
    target.llMembershipLayout = Utils.findRequiredViewAsType(source, R.id.ll_membership_info, "field 'llMembershipLayout'", LinearLayout.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.tv_header_title, "field 'tvHeaderTitle'", TextView.class);
    target.addServiceToAppointmentBtn = Utils.findRequiredViewAsType(source, R.id.add_to_appointment, "field 'addServiceToAppointmentBtn'", TextView.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.rvMembershipList = Utils.findRequiredViewAsType(source, R.id.rv_membership_list, "field 'rvMembershipList'", ExpandableListView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.ivSearchBack = Utils.findRequiredViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
    target.ivSearchCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivSearchCross'", ImageView.class);
    target.rlToolbar = Utils.findRequiredViewAsType(source, R.id.ll_header, "field 'rlToolbar'", RelativeLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.header_layout, "field 'rlHeader'", RelativeLayout.class);
    target.rlSearchView = Utils.findRequiredViewAsType(source, R.id.rl_cart_search, "field 'rlSearchView'", RelativeLayout.class);
    target.etSearch = Utils.findRequiredViewAsType(source, R.id.et_membership_search, "field 'etSearch'", EditText.class);
  }

  @Override
  public void unbind() {
    AvailMembershipFragment target = this.target;
    // A repeated unbind finds the target already null and throws instead of clearing it twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling every field drops the fragment's references to the old view hierarchy, so views from
    // a destroyed layout are not reused by mistake.
    target.llMembershipLayout = null;
    target.tvHeaderTitle = null;
    target.addServiceToAppointmentBtn = null;
    target.ivBack = null;
    target.rvMembershipList = null;
    target.ivSearch = null;
    target.ivSearchBack = null;
    target.ivSearchCross = null;
    target.rlToolbar = null;
    target.rlHeader = null;
    target.rlSearchView = null;
    target.etSearch = null;
  }
}
