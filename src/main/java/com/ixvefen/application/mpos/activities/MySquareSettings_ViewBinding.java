/*
 * ButterKnife binding that assigns the six annotated view fields of MySquareSettings from a root
 * view and sets them back to null in unbind. findRequiredViewAsType throws if an id is missing or
 * the view has the wrong type.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class MySquareSettings_ViewBinding implements Unbinder {
  private MySquareSettings target;

  public MySquareSettings_ViewBinding(MySquareSettings target, View source) {
    this.target = target;

    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
    target.btSave = Utils.findRequiredViewAsType(source, R.id.bt_save, "field 'btSave'", Button.class);
    target.etIpAddress = Utils.findRequiredViewAsType(source, R.id.et_ip_address, "field 'etIpAddress'", EditText.class);
    target.etApiPath = Utils.findRequiredViewAsType(source, R.id.et_api_path, "field 'etApiPath'", EditText.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    MySquareSettings target = this.target;
    // Clearing target makes a second unbind call throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields stops the activity from holding views after unbind.
    target.ivPlus = null;
    target.btSave = null;
    target.etIpAddress = null;
    target.etApiPath = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
  }
}
