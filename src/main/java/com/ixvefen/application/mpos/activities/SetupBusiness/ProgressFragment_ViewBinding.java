/*
 * Binds ProgressFragment's gif image and progress layout from the inflated view, failing if either
 * view ID is missing, and clears both on unbind.
 */
package com.ixvefen.application.mpos.activities.SetupBusiness;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ProgressFragment_ViewBinding implements Unbinder {
  private ProgressFragment target;

  public ProgressFragment_ViewBinding(ProgressFragment target, View source) {
    this.target = target;

    target.gifImage = Utils.findRequiredViewAsType(source, R.id.gif, "field 'gifImage'", ImageView.class);
    target.layoutProgress = Utils.findRequiredViewAsType(source, R.id.layout_progress, "field 'layoutProgress'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ProgressFragment target = this.target;
    // A second unbind throws, because the first call clears the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.gifImage = null;
    target.layoutProgress = null;
  }
}
