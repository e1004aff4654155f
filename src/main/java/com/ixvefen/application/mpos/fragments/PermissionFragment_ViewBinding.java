/*
 * Looks up the permission RecyclerView, the admin-access layout and the save text view in the
 * fragment's layout and assigns them to its fields; unbind drops the target and sets all three
 * back to null.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class PermissionFragment_ViewBinding implements Unbinder {
  private PermissionFragment target;

  public PermissionFragment_ViewBinding(PermissionFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view has a different type, naming the field
    // in the message.
    target.permissionListView = Utils.findRequiredViewAsType(source, R.id.permission_listview, "field 'permissionListView'", RecyclerView.class);
    target.layoutAdminAccess = Utils.findRequiredViewAsType(source, R.id.layout_admin_access, "field 'layoutAdminAccess'", LinearLayout.class);
    target.tvSavePermission = Utils.findRequiredViewAsType(source, R.id.save_permission, "field 'tvSavePermission'", TextView.class);
  }

  @Override
  public void unbind() {
    PermissionFragment target = this.target;
    // Throws on a second unbind because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.permissionListView = null;
    target.layoutAdminAccess = null;
    target.tvSavePermission = null;
  }
}
