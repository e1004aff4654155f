/*
 * Butter Knife binder for the software update screen. The constructor finds each of the ten views
 * by resource id as a required view, so a missing id or wrong view type throws
 * IllegalStateException at bind time. The binder holds a single reference to its target.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SoftwareUpdateActivity_ViewBinding implements Unbinder {
  private SoftwareUpdateActivity target;

  public SoftwareUpdateActivity_ViewBinding(SoftwareUpdateActivity target, View source) {
    this.target = target;

    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivPlus'", TextView.class);
    target.tvNewVersion = Utils.findRequiredViewAsType(source, R.id.tv_new_version, "field 'tvNewVersion'", TextView.class);
    target.tvCurrentVersion = Utils.findRequiredViewAsType(source, R.id.tv_current_version, "field 'tvCurrentVersion'", TextView.class);
    target.tvReleaseDate = Utils.findRequiredViewAsType(source, R.id.tv_release_date, "field 'tvReleaseDate'", TextView.class);
    target.tvLastReleaseDate = Utils.findRequiredViewAsType(source, R.id.tv_last_release_date, "field 'tvLastReleaseDate'", TextView.class);
    target.tvInstall = Utils.findRequiredViewAsType(source, R.id.tv_install, "field 'tvInstall'", TextView.class);
    target.tvUpdateMsg = Utils.findRequiredViewAsType(source, R.id.tv_update_msg, "field 'tvUpdateMsg'", TextView.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
  }

  @Override
  public void unbind() {
    SoftwareUpdateActivity target = this.target;
    // The target is cleared first, so a second unbind throws instead of repeating the work.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each field releases the activity's view references; any newly bound field must also
    // be added here.
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.ivPlus = null;
    target.tvNewVersion = null;
    target.tvCurrentVersion = null;
    target.tvReleaseDate = null;
    target.tvLastReleaseDate = null;
    target.tvInstall = null;
    target.tvUpdateMsg = null;
    target.progressBar = null;
  }
}
