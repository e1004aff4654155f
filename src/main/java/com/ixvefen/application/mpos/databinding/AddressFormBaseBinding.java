/*
 * Holds typed references to every widget of an address form: nine EditTextSemiBold fields for
 * address lines, city, country, state, zip, name, phone number and email, two ImageView buttons,
 * the header and root layouts, a CountryCodePicker and a state Spinner. A concrete subclass
 * locates the views in the inflated layout and hands them to the protected constructor, which
 * passes the binding component, root and local field count to ViewDataBinding and then stores each
 * view once in a final field. No binding variables are declared, so the class only gives callers
 * direct view access.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.hbb20.CountryCodePicker;

public abstract class AddressFormBaseBinding extends ViewDataBinding {
  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold addressLine1;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold addressLine2;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold city;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold country;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold email;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold name;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold phoneNumber;

  /**
   * Both this text field and stateSpinner are bound; neither one replaces the other in this class.
   */
  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold state;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold zipCode;

  @NonNull
  public final ImageView crossButton;

  @NonNull
  public final ImageView saveButton;

  @NonNull
  public final RelativeLayout headerLayout;

  @NonNull
  public final RelativeLayout rootLayout;

  @NonNull
  public final com.hbb20.CountryCodePicker phoneCodePicker;

  @NonNull
  public final Spinner stateSpinner;

  @NonNull
  public final TextViewSemiBold headerTitle;

  /**
   * Nine EditTextSemiBold arguments run in a row, so they would compile in any order; a subclass
   * must pass them exactly in this sequence or a field will point at the wrong view.
   */
  protected AddressFormBaseBinding(Object _bindingComponent, View _root, int _localFieldCount,
      EditTextSemiBold addressLine1, EditTextSemiBold addressLine2, EditTextSemiBold city,
      EditTextSemiBold country, EditTextSemiBold email, EditTextSemiBold name,
      EditTextSemiBold phoneNumber, EditTextSemiBold state, EditTextSemiBold zipCode,
      ImageView crossButton, ImageView saveButton, RelativeLayout headerLayout,
      RelativeLayout rootLayout, CountryCodePicker phoneCodePicker, Spinner stateSpinner,
      TextViewSemiBold headerTitle) {
    // ViewDataBinding must be constructed before any field is assigned; it keeps the root and the
    // local field count.
    super(_bindingComponent, _root, _localFieldCount);
    this.addressLine1 = addressLine1;
    this.addressLine2 = addressLine2;
    this.city = city;
    this.country = country;
    this.email = email;
    this.name = name;
    this.phoneNumber = phoneNumber;
    this.state = state;
    this.zipCode = zipCode;
    this.crossButton = crossButton;
    this.saveButton = saveButton;
    this.headerLayout = headerLayout;
    this.rootLayout = rootLayout;
    this.phoneCodePicker = phoneCodePicker;
    this.stateSpinner = stateSpinner;
    this.headerTitle = headerTitle;
  }
}
