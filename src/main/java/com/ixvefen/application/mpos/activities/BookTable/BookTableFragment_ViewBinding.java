/*
 * ButterKnife binding that fills BookTableFragment's view fields from a source view and clears
 * them again on unbind. Required lookups fail through Utils.findRequiredViewAsType when an id is
 * missing or has the wrong type. The last four fields use the optional lookup and are left null
 * when their views are absent. Unbinding is allowed once; a second call throws.
 */
package com.ixvefen.application.mpos.activities.BookTable;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class BookTableFragment_ViewBinding implements Unbinder {
  private BookTableFragment target;

  public BookTableFragment_ViewBinding(BookTableFragment target, View source) {
    this.target = target;

    // Each call passes the field name so a failure message points at it. Some field names differ
    // from their view ids: for example, btStartNewOrder is bound to bt_checkout and
    // llRoomSelection to ll_table_selection_view.
    target.rvTablesRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_tables, "field 'rvTablesRecyclerView'", RecyclerView.class);
    target.tvRoomName = Utils.findRequiredViewAsType(source, R.id.tv_room_name, "field 'tvRoomName'", TextView.class);
    target.llMoreOptions = Utils.findRequiredViewAsType(source, R.id.ll_more_option, "field 'llMoreOptions'", LinearLayout.class);
    target.ivDel = Utils.findRequiredViewAsType(source, R.id.iv_delete, "field 'ivDel'", ImageView.class);
    target.ivHamburger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamburger'", ImageView.class);
    target.itemCount = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'itemCount'", TextView.class);
    target.llRoomSelection = Utils.findRequiredViewAsType(source, R.id.ll_table_selection_view, "field 'llRoomSelection'", LinearLayout.class);
    target.btStartNewOrder = Utils.findRequiredViewAsType(source, R.id.bt_checkout, "field 'btStartNewOrder'", LinearLayout.class);
    target.rlHoldOrder = Utils.findRequiredViewAsType(source, R.id.rl_hold_order_view, "field 'rlHoldOrder'", RelativeLayout.class);
    target.tvHoldOrderCount = Utils.findRequiredViewAsType(source, R.id.tv_hold_order_count, "field 'tvHoldOrderCount'", TextView.class);
    target.tvViewOnGoingOrder = Utils.findRequiredViewAsType(source, R.id.tv_hold_order_view, "field 'tvViewOnGoingOrder'", TextView.class);
    target.rlBottom = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'rlBottom'", RelativeLayout.class);
    // From here on the lookups are optional, so any code using these four fields must allow them
    // to be null.
    target.notificationView = Utils.findOptionalViewAsType(source, R.id.ll_notification, "field 'notificationView'", LinearLayout.class);
    target.textBadgeCount = Utils.findOptionalViewAsType(source, R.id.tv_badge_count, "field 'textBadgeCount'", TextView.class);
    target.badgeView = Utils.findOptionalViewAsType(source, R.id.badge, "field 'badgeView'", FrameLayout.class);
    target.disableLayout = Utils.findOptionalViewAsType(source, R.id.ll_disable, "field 'disableLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Reads and clears target first, so a repeated unbind is detected. It then nulls every view
    // field, so the fragment no longer holds references to its views.
    BookTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rvTablesRecyclerView = null;
    target.tvRoomName = null;
    target.llMoreOptions = null;
    target.ivDel = null;
    target.ivHamburger = null;
    target.itemCount = null;
    target.llRoomSelection = null;
    target.btStartNewOrder = null;
    target.rlHoldOrder = null;
    target.tvHoldOrderCount = null;
    target.tvViewOnGoingOrder = null;
    target.rlBottom = null;
    target.notificationView = null;
    target.textBadgeCount = null;
    target.badgeView = null;
    target.disableLayout = null;
  }
}
