/*
 * Binds and releases the fragment's back-arrow image view. The constructor finds iv_back under the
 * given root view and stores it in the fragment's field, and unbind clears that field.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

@SuppressWarnings({"unchecked", "UnusedDeclaration"})
public class SyncSettingFragment_ViewBinding implements Unbinder {
	private SyncSettingFragment target;

	public SyncSettingFragment_ViewBinding(SyncSettingFragment target, View source) {
		this.target = target;

		target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
	}

	@Override
	public void unbind() {
		SyncSettingFragment target = this.target;
		// Nulling target first makes a second unbind call fail instead of clearing the fields
		// again.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		this.target = null;

		target.ivBack = null;
	}
}
