/*
 * Connects FingerprintLoginActivity's annotated fields and click handlers to the views inside
 * source, and disconnects them again in unbind. The constructor looks up each required view by ID,
 * and Butter Knife's Utils fails when a view is missing or has the wrong type, using the given
 * description in the message. Views that carry click handlers are also kept in fields of their
 * own, so unbind can detach their listeners. DebouncingOnClickListener drops rapid repeat clicks
 * before they reach the activity's tapped methods.
 */
package com.ixvefen.application.mpos.fingerprint;

import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.jaredrummler.materialspinner.MaterialSpinner;

public class FingerprintLoginActivity_ViewBinding implements Unbinder {

  /**
   * Cleared on unbind; a null value marks the bindings as already released.
   */
  private FingerprintLoginActivity target;

  /**
   * Clickable views kept only so unbind can remove their listeners.
   */
  private View addUserView;
  private View loginView;
  private View logoutView;
  private View searchView;
  private View crossView;
  private View backView;

  public FingerprintLoginActivity_ViewBinding(final FingerprintLoginActivity target, View source) {
    this.target = target;

    View view;
    target.ivFinger = Utils.findRequiredViewAsType(source, R.id.iv_finger, "field 'ivFinger'", ImageView.class);
    // The description names both the field and the method so a lookup failure points to the
    // annotation that needs the view.
    view = Utils.findRequiredView(source, R.id.iv_add_user, "field 'ivAddUser' and method 'tappedAddUser'");
    target.ivAddUser = Utils.castView(view, R.id.iv_add_user, "field 'ivAddUser'", ImageView.class);
    addUserView = view;
    // Each handler forwards to the activity method of the same annotation, with repeated clicks
    // debounced.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tappedAddUser();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_in, "field 'flIn' and method 'tappedLogin'");
    target.flIn = Utils.castView(view, R.id.fl_in, "field 'flIn'", FrameLayout.class);
    loginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tappedLogin();
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_out, "field 'flOut' and method 'tappedLogout'");
    target.flOut = Utils.castView(view, R.id.fl_out, "field 'flOut'", FrameLayout.class);
    logoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tappedLogout();
      }
    });
    target.tvIn = Utils.findRequiredViewAsType(source, R.id.tv_in, "field 'tvIn'", TextView.class);
    target.tvout = Utils.findRequiredViewAsType(source, R.id.tv_out, "field 'tvout'", TextView.class);
    target.tvGreet = Utils.findRequiredViewAsType(source, R.id.tv_greet, "field 'tvGreet'", TextView.class);
    target.tvHello = Utils.findRequiredViewAsType(source, R.id.tv_hello, "field 'tvHello'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.materialSpinner = Utils.findRequiredViewAsType(source, R.id.spr_user, "field 'materialSpinner'", MaterialSpinner.class);
    view = Utils.findRequiredView(source, R.id.iv_search, "field 'ivSearch' and method 'tappedSearch'");
    target.ivSearch = Utils.castView(view, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    searchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tappedSearch();
      }
    });
    target.autoCompleteSearhcView = Utils.findRequiredViewAsType(source, R.id.ac_username, "field 'autoCompleteSearhcView'", AutoCompleteTextView.class);
    view = Utils.findRequiredView(source, R.id.iv_cross, "field 'ivCross' and method 'tappedClearSearch'");
    target.ivCross = Utils.castView(view, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    crossView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tappedClearSearch();
      }
    });
    // The back view has no field, only a click handler, so it is looked up without a cast.
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'tappedBack'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.tappedBack();
      }
    });
  }

  @Override
  public void unbind() {
    FingerprintLoginActivity target = this.target;
    // A second unbind throws instead of silently clearing the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the activity's references to views from the old layout.
    target.ivFinger = null;
    target.ivAddUser = null;
    target.flIn = null;
    target.flOut = null;
    target.tvIn = null;
    target.tvout = null;
    target.tvGreet = null;
    target.tvHello = null;
    target.tvTime = null;
    target.materialSpinner = null;
    target.ivSearch = null;
    target.autoCompleteSearhcView = null;
    target.ivCross = null;

    // Listeners are detached so the views stop holding the debouncing handlers, which reference
    // the activity.
    addUserView.setOnClickListener(null);
    addUserView = null;
    loginView.setOnClickListener(null);
    loginView = null;
    logoutView.setOnClickListener(null);
    logoutView = null;
    searchView.setOnClickListener(null);
    searchView = null;
    crossView.setOnClickListener(null);
    crossView = null;
    backView.setOnClickListener(null);
    backView = null;
  }
}
