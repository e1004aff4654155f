/*
 * Binds the four toolbar views of QueueDisplayActivity, all of them required, so a layout missing
 * any of their ids makes construction throw an IllegalStateException. unbind nulls them and the
 * target, and a second call throws because the target is already gone.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class QueueDisplayActivity_ViewBinding implements Unbinder {
  private QueueDisplayActivity target;

  public QueueDisplayActivity_ViewBinding(QueueDisplayActivity target, View source) {
    this.target = target;

    // These fields must be set before the activity's setupToolbar runs, since that method
    // dereferences them straight away.
    target.ivSetting = Utils.findRequiredViewAsType(source, R.id.iv_setting, "field 'ivSetting'", ImageView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.tvClearAll = Utils.findRequiredViewAsType(source, R.id.tv_clear_all, "field 'tvClearAll'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    QueueDisplayActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSetting = null;
    target.tvHeaderTitle = null;
    target.tvClearAll = null;
    target.mToolbar = null;
  }
}
