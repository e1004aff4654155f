/*
 * Binds ModifierActivity's view fields by looking up each id in the given source view and casting
 * it to the field's type, and clears them again on unbind.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class ModifierActivity_ViewBinding implements Unbinder {
  private ModifierActivity target;

  public ModifierActivity_ViewBinding(ModifierActivity target, View source) {
    this.target = target;

    // Each lookup is required, so ButterKnife throws if an id is missing or its view has another
    // type; the quoted text names the field in that error.
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.fragmentContainer = Utils.findRequiredViewAsType(source, R.id.fragment_container, "field 'fragmentContainer'", FrameLayout.class);
    target.tvModifiers = Utils.findRequiredViewAsType(source, R.id.tv_modifiers, "field 'tvModifiers'", TextView.class);
    target.tvModifierGroup = Utils.findRequiredViewAsType(source, R.id.tv_modifier_groups, "field 'tvModifierGroup'", TextView.class);
    target.layoutModifierGroups = Utils.findRequiredViewAsType(source, R.id.layout_modifier_group, "field 'layoutModifierGroups'", RelativeLayout.class);
    target.layoutModifiers = Utils.findRequiredViewAsType(source, R.id.layout_modifiers, "field 'layoutModifiers'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    ModifierActivity target = this.target;
    // A second unbind throws, because the first one has already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The target is cleared before the fields, so a repeat call hits the check above.
    this.target = null;

    // Nulling each field drops the activity's references to the views.
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.fragmentContainer = null;
    target.tvModifiers = null;
    target.tvModifierGroup = null;
    target.layoutModifierGroups = null;
    target.layoutModifiers = null;
  }
}
