/*
 * Binds the fragment's Done text view and terminal list view from the inflated layout and later
 * clears them; each lookup fails with an error naming the field if its view id is missing or of
 * another type.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class PaymentTerminalFragment_ViewBinding implements Unbinder {
  private PaymentTerminalFragment target;

  public PaymentTerminalFragment_ViewBinding(PaymentTerminalFragment target, View source) {
    this.target = target;

    target.buttonDone = Utils.findRequiredViewAsType(source, R.id.bt_done, "field 'buttonDone'", TextView.class);
    target.listviewTerminals = Utils.findRequiredViewAsType(source, R.id.terminal_list, "field 'listviewTerminals'", ListView.class);
  }

  @Override
  public void unbind() {
    PaymentTerminalFragment target = this.target;
    // Nulling target first makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.buttonDone = null;
    target.listviewTerminals = null;
  }
}
