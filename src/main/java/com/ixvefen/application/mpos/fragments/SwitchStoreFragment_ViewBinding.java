/*
 * Binds SwitchStoreFragment's ivBack field to the view with id iv_back under source, failing if
 * that view is absent or is not an ImageView; unbind sets the field back to null.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class SwitchStoreFragment_ViewBinding implements Unbinder {
    private SwitchStoreFragment target;

    @UiThread
    public SwitchStoreFragment_ViewBinding(SwitchStoreFragment target, View source) {
        this.target = target;

        target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SwitchStoreFragment target = this.target;
        // Clearing target before nulling the field makes any second unbind throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivBack = null;
    }
}
