/*
 * Connects an AssignAskQuantityAndDiscountDialog to its inflated layout. The constructor finds
 * each required view by id, checks it against the expected widget class and stores it in the
 * matching dialog field. unbind sets every one of those fields back to null and can be called only
 * once. The fields filled here are the same fifteen the dialog marks with BindView, so an id or
 * type change has to be made in both classes and in the layout.
 */
package com.ixvefen.application.mpos.activities.AssignProducts.Dialog;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class AssignAskQuantityAndDiscountDialog_ViewBinding implements Unbinder {
  private AssignAskQuantityAndDiscountDialog target;

  @UiThread
  public AssignAskQuantityAndDiscountDialog_ViewBinding(AssignAskQuantityAndDiscountDialog target,
      View source) {
    this.target = target;

    // Each lookup fails when the id is absent from the layout or the view is not of the given
    // class, and the field name appears in the message.
    target.headerText = Utils.findRequiredViewAsType(source, R.id.header_text, "field 'headerText'", TextView.class);
    target.tvRemoveItem = Utils.findRequiredViewAsType(source, R.id.tv_remove_item, "field 'tvRemoveItem'", TextView.class);
    target.tvPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'tvPlus'", ImageView.class);
    target.tvMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'tvMinus'", ImageView.class);
    target.tvQuantity = Utils.findRequiredViewAsType(source, R.id.tv_quantity, "field 'tvQuantity'", TextView.class);
    target.tvSaveProduct = Utils.findRequiredViewAsType(source, R.id.tv_save_product, "field 'tvSaveProduct'", TextView.class);
    target.ivCrossIcon = Utils.findRequiredViewAsType(source, R.id.crossIcon, "field 'ivCrossIcon'", ImageView.class);
    target.llDiscount = Utils.findRequiredViewAsType(source, R.id.ll_discount, "field 'llDiscount'", RadioGroup.class);
    target.rbFreeDiscount = Utils.findRequiredViewAsType(source, R.id.rb_free_product, "field 'rbFreeDiscount'", RadioButton.class);
    target.rbFractionDiscount = Utils.findRequiredViewAsType(source, R.id.rb_fraction_discount, "field 'rbFractionDiscount'", RadioButton.class);
    target.llDiscountDetails = Utils.findRequiredViewAsType(source, R.id.ll_discount_details, "field 'llDiscountDetails'", LinearLayout.class);
    target.rlDiscountTypes = Utils.findRequiredViewAsType(source, R.id.ll_spinner, "field 'rlDiscountTypes'", Spinner.class);
    target.tvDiscountLabel = Utils.findRequiredViewAsType(source, R.id.tv_discount_label, "field 'tvDiscountLabel'", TextView.class);
    target.tvPercentageSign = Utils.findRequiredViewAsType(source, R.id.tv_per, "field 'tvPercentageSign'", TextView.class);
    target.etDiscountValue = Utils.findRequiredViewAsType(source, R.id.et_discount_value, "field 'etDiscountValue'", EditText.class);
  }

  @Override
  public void unbind() {
    AssignAskQuantityAndDiscountDialog target = this.target;
    // Clearing target first makes a second call throw instead of nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the dialog's view fields are all null, so none of its handlers that touch views
    // can run safely afterwards.
    target.headerText = null;
    target.tvRemoveItem = null;
    target.tvPlus = null;
    target.tvMinus = null;
    target.tvQuantity = null;
    target.tvSaveProduct = null;
    target.ivCrossIcon = null;
    target.llDiscount = null;
    target.rbFreeDiscount = null;
    target.rbFractionDiscount = null;
    target.llDiscountDetails = null;
    target.rlDiscountTypes = null;
    target.tvDiscountLabel = null;
    target.tvPercentageSign = null;
    target.etDiscountValue = null;
  }
}
