/*
 * Assigns the activity's four view fields by ID from the source view, failing if a view is missing
 * or has the wrong type, and unbind sets them back to null.
 */
package com.ixvefen.application.mpos.activities.CashDeclaration;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class NewCashDeclarationActivity_ViewBinding implements Unbinder {
    private NewCashDeclarationActivity target;

    public NewCashDeclarationActivity_ViewBinding(NewCashDeclarationActivity target, View source) {
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
        target.tvDone = Utils.findRequiredViewAsType(source, R.id.tv_done, "field 'tvDone'", TextView.class);
        target.etMoney = Utils.findRequiredViewAsType(source, R.id.et_money, "field 'etMoney'", EditText.class);
    }

    @Override
    public void unbind() {
        NewCashDeclarationActivity target = this.target;
        // The target is cleared on the first unbind, so a second call throws instead of nulling
        // fields again.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.tvHeaderTitle = null;
        target.tvDone = null;
        target.etMoney = null;
    }
}
