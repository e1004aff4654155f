/*
 * Connects the activity's annotated fields to views found in the source layout and clears them
 * again on unbind. The login, sign-up and dots views are required and fail the bind when absent.
 * The other six are optional and stay null in layouts that lack them, which is why the activity
 * null-checks them. unbind may be called only once; a second call throws because the target is
 * already cleared.
 */
package com.ixvefen.application.mpos.activities.Registration;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.viewpager.widget.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class NewRegistrationActivity_ViewBinding implements Unbinder {
  private NewRegistrationActivity target;

  @UiThread
  public NewRegistrationActivity_ViewBinding(NewRegistrationActivity target, View source) {
    this.target = target;

    // Throws if the view is missing or has another type, naming the field in the message.
    target.tvLogin = Utils.findRequiredViewAsType(source, R.id.tv_login, "field 'tvLogin'", TextView.class);
    target.tvSignUp = Utils.findRequiredViewAsType(source, R.id.tv_sign_up, "field 'tvSignUp'", TextView.class);
    target.layoutDots = Utils.findRequiredViewAsType(source, R.id.layoutDots, "field 'layoutDots'", LinearLayout.class);
    target.layoutHeader = Utils.findOptionalViewAsType(source, R.id.ll_header, "field 'layoutHeader'", RelativeLayout.class);
    target.layoutLeft = Utils.findOptionalViewAsType(source, R.id.layout_left, "field 'layoutLeft'", LinearLayout.class);
    target.layoutRight = Utils.findOptionalViewAsType(source, R.id.layout_right, "field 'layoutRight'", LinearLayout.class);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.signUpButton = Utils.findOptionalViewAsType(source, R.id.sign_up, "field 'signUpButton'", TextView.class);
    target.viewPager = Utils.findOptionalViewAsType(source, R.id.view_pager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewRegistrationActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvLogin = null;
    target.tvSignUp = null;
    target.layoutDots = null;
    target.layoutHeader = null;
    target.layoutLeft = null;
    target.layoutRight = null;
    target.ivBack = null;
    target.signUpButton = null;
    target.viewPager = null;
  }
}
