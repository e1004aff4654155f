/*
 * Holds the views of the inflated prepaid receipt layout as final fields, plus one bindable
 * ModelPrepaidReceipt, and offers static factories that inflate that layout or attach to an
 * existing view of it. Every factory ends in ViewDataBinding's inflateInternal or bind with the
 * layout id AppResources.LayoutIds.prepaidReceipt. The overloads without a component pass
 * DataBindingUtil.getDefaultComponent() to the deprecated forms that take one. Setting the receipt
 * is left to a concrete subclass.
 */
package com.zalnetor.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import com.belrivio.functions.MyTextView;
import com.evdania.ModelPrepaidReceipt;
import com.zalnetor.AppResources;

/**
 * Views of the prepaid receipt layout and its prepaidReceipt variable, filled by PrepaidReceiptBinding.
 * merchantNameView and stateView show the receipt's merchant name and state.
 */
public abstract class ReceiptDataBindingBase extends ViewDataBinding {
  @NonNull
  public final TextView receiptTextView;

  @NonNull
  public final View receiptView;

  @NonNull
  public final MyTextView receiptField23;

  @NonNull
  public final MyTextView receiptField20;

  @NonNull
  public final Guideline receiptGuideline4;

  @NonNull
  public final Guideline receiptGuideline5;

  @NonNull
  public final RelativeLayout receiptLayout;

  @NonNull
  public final Guideline receiptGuideline6;

  @NonNull
  public final MyTextView receiptField25;

  @NonNull
  public final MyTextView receiptField15;

  @NonNull
  public final MyTextView receiptField18;

  @NonNull
  public final MyTextView receiptField12;

  @NonNull
  public final MyTextView receiptField7;

  @NonNull
  public final MyTextView receiptField9;

  @NonNull
  public final MyTextView receiptField11;

  @NonNull
  public final MyTextView receiptField14;

  @NonNull
  public final MyTextView merchantNameView;

  @NonNull
  public final MyTextView receiptField26;

  @NonNull
  public final MyTextView receiptField16;

  @NonNull
  public final MyTextView stateView;

  @NonNull
  public final MyTextView receiptField17;

  @NonNull
  public final MyTextView receiptField10;

  @NonNull
  public final MyTextView receiptField13;

  @NonNull
  public final MyTextView receiptField22;

  @NonNull
  public final MyTextView receiptField8;

  @NonNull
  public final MyTextView receiptField24;

  @Bindable
  protected ModelPrepaidReceipt prepaidReceipt;

  /**
   * The views arrive by position and many share the type MyTextView, so swapping two arguments
   * still compiles but puts the wrong view in a field; callers must follow this parameter order
   * exactly.
   */
  protected ReceiptDataBindingBase(Object _bindingComponent, View _root, int _localFieldCount,
      TextView receiptTextView, View receiptView, MyTextView receiptField23, MyTextView receiptField20, Guideline receiptGuideline4, Guideline receiptGuideline5, RelativeLayout receiptLayout, Guideline receiptGuideline6, MyTextView receiptField25, MyTextView receiptField15, MyTextView receiptField18, MyTextView receiptField12, MyTextView receiptField7, MyTextView receiptField9, MyTextView receiptField11, MyTextView receiptField14, MyTextView merchantNameView, MyTextView receiptField26, MyTextView receiptField16, MyTextView stateView, MyTextView receiptField17, MyTextView receiptField10, MyTextView receiptField13, MyTextView receiptField22, MyTextView receiptField8, MyTextView receiptField24) {
    // The binding component, root view and count of locally observed fields go to ViewDataBinding
    // before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.receiptTextView = receiptTextView;
    this.receiptView = receiptView;
    this.receiptField23 = receiptField23;
    this.receiptField20 = receiptField20;
    this.receiptGuideline4 = receiptGuideline4;
    this.receiptGuideline5 = receiptGuideline5;
    this.receiptLayout = receiptLayout;
    this.receiptGuideline6 = receiptGuideline6;
    this.receiptField25 = receiptField25;
    this.receiptField15 = receiptField15;
    this.receiptField18 = receiptField18;
    this.receiptField12 = receiptField12;
    this.receiptField7 = receiptField7;
    this.receiptField9 = receiptField9;
    this.receiptField11 = receiptField11;
    this.receiptField14 = receiptField14;
    this.merchantNameView = merchantNameView;
    this.receiptField26 = receiptField26;
    this.receiptField16 = receiptField16;
    this.stateView = stateView;
    this.receiptField17 = receiptField17;
    this.receiptField10 = receiptField10;
    this.receiptField13 = receiptField13;
    this.receiptField22 = receiptField22;
    this.receiptField8 = receiptField8;
    this.receiptField24 = receiptField24;
  }

  /**
   * Abstract, so the concrete binding decides how a new receipt, which may be null, reaches the
   * views.
   */
  public abstract void setPrepaidReceipt(@Nullable ModelPrepaidReceipt prepaidReceipt);

  @Nullable
  public ModelPrepaidReceipt getPrepaidReceipt() {
    // Returns null until setPrepaidReceipt has stored a receipt.
    return prepaidReceipt;
  }

  @NonNull
  public static ReceiptDataBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot) {
    // Delegates to the four-argument form with the default binding component.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReceiptDataBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root,
      boolean attachToRoot, @Nullable Object component) {
    // With attachToRoot true the inflated layout is added to root; with false, root only supplies
    // layout parameters, as with LayoutInflater.
    return ViewDataBinding.<ReceiptDataBindingBase>inflateInternal(inflater, AppResources.LayoutIds.prepaidReceipt, root, attachToRoot, component);
  }

  @NonNull
  public static ReceiptDataBindingBase inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, through the two-argument form and the default component.
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static ReceiptDataBindingBase inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
    // A null root and false attach mean the layout comes back detached and without layout
    // parameters from any parent.
    return ViewDataBinding.<ReceiptDataBindingBase>inflateInternal(inflater, AppResources.LayoutIds.prepaidReceipt, null, false, component);
  }

  /**
   * Wraps a view that is already inflated from this layout instead of inflating a new one.
   */
  public static ReceiptDataBindingBase bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static ReceiptDataBindingBase bind(@NonNull View view, @Nullable Object component) {
    // ViewDataBinding's bind returns a general binding, so the result is cast to this type.
    return (ReceiptDataBindingBase)bind(component, view, AppResources.LayoutIds.prepaidReceipt);
  }
}
