/*
 * Connects UrbanPiperItemActivity's view fields to the views under a given root. The constructor
 * looks up each required id and assigns the view, cast to the field's type, and unbind later
 * clears the same fields. An instance stays tied to one target from construction until unbind.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

@SuppressWarnings("ALL")
public class UrbanPiperItemActivity_ViewBinding implements Unbinder {
    private UrbanPiperItemActivity target;

    public UrbanPiperItemActivity_ViewBinding(UrbanPiperItemActivity target, View source) {
        this.target = target;

        // The description string names the field in the error raised when the view is absent or of
        // another type.
        target.rvProductView = Utils.findRequiredViewAsType(source, R.id.product_listview, "field 'rvProductView'", RecyclerView.class);
        target.optionSpinner = Utils.findRequiredViewAsType(source, R.id.option_spinner, "field 'optionSpinner'", Spinner.class);
        target.tvAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'tvAddNew'", TextView.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.tv_submit, "field 'tvSubmit'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.emptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'emptyMsgLayout'", LinearLayout.class);
    }

    @Override
    public void unbind() {
        UrbanPiperItemActivity target = this.target;
        // The target is nulled first, so a second unbind hits this check and throws instead of
        // clearing again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvProductView = null;
        target.optionSpinner = null;
        target.tvAddNew = null;
        target.tvHeaderTitle = null;
        target.tvSubmit = null;
        target.mToolbar = null;
        target.emptyMsgLayout = null;
    }
}
