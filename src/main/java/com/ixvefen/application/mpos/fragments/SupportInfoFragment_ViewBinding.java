/*
 * Binds the five views that SupportInfoFragment reads to its fields, and clears them again later.
 * The constructor looks up each view by id under source with findRequiredViewAsType, which fails
 * with an exception naming the field if a view is absent or has another type. unbind sets the same
 * fields back to null.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SupportInfoFragment_ViewBinding implements Unbinder {
    /**
     * Stays non-null from construction until unbind, and serves as the marker that the bindings
     * are still in place.
     */
    private SupportInfoFragment target;

    @UiThread
    public SupportInfoFragment_ViewBinding(SupportInfoFragment target, View source) {
        this.target = target;

        target.layoutUserGuide = Utils.findRequiredViewAsType(source, R.id.layout_user_guide, "field 'layoutUserGuide'", LinearLayout.class);
        target.layoutChatSupport = Utils.findRequiredViewAsType(source, R.id.layout_chat_support, "field 'layoutChatSupport'", LinearLayout.class);
        target.layoutVideoGuide = Utils.findRequiredViewAsType(source, R.id.layout_video_guide, "field 'layoutVideoGuide'", LinearLayout.class);
        target.layoutAboutUs = Utils.findRequiredViewAsType(source, R.id.layout_about, "field 'layoutAboutUs'", LinearLayout.class);
        target.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SupportInfoFragment target = this.target;
        // Reading target and then nulling it first makes a second unbind throw instead of silently
        // running again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.layoutUserGuide = null;
        target.layoutChatSupport = null;
        target.layoutVideoGuide = null;
        target.layoutAboutUs = null;
        target.ivHamBurger = null;
    }
}
