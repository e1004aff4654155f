/*
 * Holds typed references to the views of a long profile and customer form: personal-detail text
 * fields with matching TextInputLayout fields and status icons, radio groups and buttons, three
 * CountryCodePicker widgets, a country spinner, numbered section, item, label, value and title
 * views, and a set of buttons, extra text fields and layouts for customer address, summary and
 * editing. A concrete subclass finds each view in the inflated layout and passes it to the
 * protected constructor, which calls ViewDataBinding's constructor and then assigns every final
 * field once. No binding variables or methods are declared, so the class serves only as direct
 * view access.
 */
package com.ixvefen.application.mpos.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatRadioButton;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.views.CheckBox;
import com.ixvefen.application.mpos.views.EditTextSemiBold;
import com.ixvefen.application.mpos.views.TextViewRegular;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.google.android.material.textfield.TextInputLayout;
import com.hbb20.CountryCodePicker;

public abstract class ProfileFormBinding extends ViewDataBinding {
  /**
   * cbTerms uses the project's own views.CheckBox class, not android.widget.CheckBox, as does
   * cbSameAddress further down.
   */
  @NonNull
  public final com.ixvefen.application.mpos.views.CheckBox cbTerms;

  /**
   * The four option buttons are AppCompatRadioButton; nothing in this class ties them to rgOptions
   * or to rgPreference.
   */
  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton rbOptionFour;

  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton rbOptionOne;

  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton rbOptionThree;

  @NonNull
  public final androidx.appcompat.widget.AppCompatRadioButton rbOptionTwo;

  /**
   * Two separate RadioGroup fields exist; rgOptions is the second constructor argument, while
   * rgPreference comes right after the four radio buttons.
   */
  @NonNull
  public final RadioGroup rgOptions;

  @NonNull
  public final RadioGroup rgPreference;

  /**
   * The fourteen et fields declared from here in alphabetical order each have a til field with the
   * same suffix below, but the constructor takes them in form order: FirstName, LastName,
   * MiddleName, Dob, Ssn, Address, City, State, Zip, Country, Email, Phone, Password,
   * ConfirmPassword.
   */
  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etAddress;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etCity;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etConfirmPassword;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etCountry;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etDob;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etEmail;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etFirstName;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etLastName;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etMiddleName;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etPassword;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etPhone;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etSsn;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etState;

  @NonNull
  public final com.ixvefen.application.mpos.views.EditTextSemiBold etZip;

  /**
   * TextInputLayout is the Material Components container for a labelled text field; each til field
   * arrives as its own argument, so nothing here links it to the et field of the same suffix.
   */
  @NonNull
  public final TextInputLayout tilAddress;

  @NonNull
  public final TextInputLayout tilCity;

  @NonNull
  public final TextInputLayout tilConfirmPassword;

  @NonNull
  public final TextInputLayout tilCountry;

  @NonNull
  public final TextInputLayout tilDob;

  @NonNull
  public final TextInputLayout tilEmail;

  @NonNull
  public final TextInputLayout tilFirstName;

  @NonNull
  public final TextInputLayout tilLastName;

  @NonNull
  public final TextInputLayout tilMiddleName;

  @NonNull
  public final TextInputLayout tilPassword;

  @NonNull
  public final TextInputLayout tilPhone;

  @NonNull
  public final TextInputLayout tilSsn;

  @NonNull
  public final TextInputLayout tilState;

  @NonNull
  public final TextInputLayout tilZip;

  /**
   * Three separate CountryCodePicker instances are kept, passed in ccpPhone1, ccpPhone2, ccpPhone3
   * order right after the six rlItem layouts.
   */
  @NonNull
  public final CountryCodePicker ccpPhone1;

  @NonNull
  public final CountryCodePicker ccpPhone2;

  @NonNull
  public final CountryCodePicker ccpPhone3;

  /**
   * Status icons exist for eight fields only, FirstName, LastName, MiddleName, Dob, Ssn, Address,
   * Email and Phone; City, State, Zip, Country and both password fields have none.
   */
  @NonNull
  public final ImageView ivAddressStatus;

  @NonNull
  public final ImageView ivDobStatus;

  @NonNull
  public final ImageView ivEmailStatus;

  @NonNull
  public final ImageView ivFirstNameStatus;

  @NonNull
  public final ImageView ivLastNameStatus;

  @NonNull
  public final ImageView ivMiddleNameStatus;

  @NonNull
  public final ImageView ivPhoneStatus;

  @NonNull
  public final ImageView ivSsnStatus;

  /**
   * flTags is the project's FlowLayout from its utils package, not a platform layout class.
   */
  @NonNull
  public final FlowLayout flTags;

  /**
   * Section numbers share one sequence across two container types: sections 1, 2, 5 and 8 to 11
   * are LinearLayout and 3, 4, 6 and 7 are RelativeLayout, so code addressing a section by number
   * must use the matching ll or rl prefix.
   */
  @NonNull
  public final LinearLayout llSection1;

  @NonNull
  public final LinearLayout llSection10;

  @NonNull
  public final LinearLayout llSection11;

  @NonNull
  public final LinearLayout llSection2;

  @NonNull
  public final LinearLayout llSection5;

  @NonNull
  public final LinearLayout llSection8;

  @NonNull
  public final LinearLayout llSection9;

  /**
   * rlItem1 to rlItem6 are RelativeLayout containers passed as consecutive arguments after
   * rgPreference.
   */
  @NonNull
  public final RelativeLayout rlItem1;

  @NonNull
  public final RelativeLayout rlItem2;

  @NonNull
  public final RelativeLayout rlItem3;

  @NonNull
  public final RelativeLayout rlItem4;

  @NonNull
  public final RelativeLayout rlItem5;

  @NonNull
  public final RelativeLayout rlItem6;

  @NonNull
  public final RelativeLayout rlSection3;

  @NonNull
  public final RelativeLayout rlSection4;

  @NonNull
  public final RelativeLayout rlSection6;

  @NonNull
  public final RelativeLayout rlSection7;

  /**
   * spinnerCountry is a Spinner separate from the etCountry text field; both are bound.
   */
  @NonNull
  public final Spinner spinnerCountry;

  /**
   * Ten label and ten value text views are numbered 1 to 10; declarations list them in string
   * order (1, 10, 2 and on), but the constructor takes each set in numeric order.
   */
  @NonNull
  public final TextViewSemiBold tvLabel1;

  @NonNull
  public final TextViewSemiBold tvLabel10;

  @NonNull
  public final TextViewSemiBold tvLabel2;

  @NonNull
  public final TextViewSemiBold tvLabel3;

  @NonNull
  public final TextViewSemiBold tvLabel4;

  @NonNull
  public final TextViewSemiBold tvLabel5;

  @NonNull
  public final TextViewSemiBold tvLabel6;

  @NonNull
  public final TextViewSemiBold tvLabel7;

  @NonNull
  public final TextViewSemiBold tvLabel8;

  @NonNull
  public final TextViewSemiBold tvLabel9;

  /**
   * The two hint views use TextViewRegular, while the labels, values and titles use
   * TextViewSemiBold.
   */
  @NonNull
  public final TextViewRegular tvHint1;

  @NonNull
  public final TextViewRegular tvHint2;

  /**
   * The four titles are not passed together: tvTitle1 follows ivAddressStatus, tvTitle2 follows
   * ivPhoneStatus, tvTitle3 follows flTags and tvTitle4 follows llSection11.
   */
  @NonNull
  public final TextViewSemiBold tvTitle1;

  @NonNull
  public final TextViewSemiBold tvTitle2;

  @NonNull
  public final TextViewSemiBold tvTitle3;

  @NonNull
  public final TextViewSemiBold tvTitle4;

  @NonNull
  public final TextViewSemiBold tvValue1;

  @NonNull
  public final TextViewSemiBold tvValue10;

  @NonNull
  public final TextViewSemiBold tvValue2;

  @NonNull
  public final TextViewSemiBold tvValue3;

  @NonNull
  public final TextViewSemiBold tvValue4;

  @NonNull
  public final TextViewSemiBold tvValue5;

  @NonNull
  public final TextViewSemiBold tvValue6;

  @NonNull
  public final TextViewSemiBold tvValue7;

  @NonNull
  public final TextViewSemiBold tvValue8;

  @NonNull
  public final TextViewSemiBold tvValue9;

  /**
   * viewDivider is typed as plain View, so only View methods are available on it without a cast.
   */
  @NonNull
  public final View viewDivider;
  /**
   * From here on the constructor takes fields last and in exactly this declaration order; the six
   * Button arguments are consecutive and share a type, so a swap compiles but binds the wrong
   * button.
   */
  @NonNull
  public final Button btnBack;
  @NonNull
  public final Button btnLookup;
  @NonNull
  public final Button btnNext;
  @NonNull
  public final Button btnRetryLookup;
  @NonNull
  public final Button btnValidateCompanyPhone;
  @NonNull
  public final Button btnValidatePhone;
  /**
   * cbSameAddress is the second views.CheckBox here, passed long after cbTerms, which is the first
   * view argument.
   */
  @NonNull
  public final CheckBox cbSameAddress;
  /**
   * Four more EditTextSemiBold fields, etBalance, etCustomerAddress, etDeliveryAddress and
   * etPincode, have no TextInputLayout or status icon field of their own.
   */
  @NonNull
  public final EditTextSemiBold etBalance;
  @NonNull
  public final EditTextSemiBold etCustomerAddress;
  @NonNull
  public final EditTextSemiBold etDeliveryAddress;
  @NonNull
  public final EditTextSemiBold etPincode;
  /**
   * Ten LinearLayout containers follow, from extraDetailsLayout to layoutState, all passed as
   * consecutive same-typed arguments.
   */
  @NonNull
  public final LinearLayout extraDetailsLayout;
  @NonNull
  public final LinearLayout indiaFields;
  @NonNull
  public final LinearLayout layoutCustomerAddress;
  @NonNull
  public final LinearLayout layoutCustomerInfo;
  @NonNull
  public final LinearLayout layoutCustomerSummary;
  @NonNull
  public final LinearLayout layoutEditCustomer;
  @NonNull
  public final LinearLayout layoutEditDetails;
  @NonNull
  public final LinearLayout layoutEditExtras;
  @NonNull
  public final LinearLayout layoutEditOptions;
  @NonNull
  public final LinearLayout layoutState;
  /**
   * ivEditCustomer and ivScanQr are ImageView fields with no paired label or status view.
   */
  @NonNull
  public final ImageView ivEditCustomer;
  @NonNull
  public final ImageView ivScanQr;
  /**
   * The three trailing TextViewSemiBold fields close the constructor, with tvStateLabel as its
   * last argument.
   */
  @NonNull
  public final TextViewSemiBold tvCreditAmount;
  @NonNull
  public final TextViewSemiBold tvDueAmount;
  @NonNull
  public final TextViewSemiBold tvStateLabel;

  /**
   * Parameter order is fixed and differs from field declaration order; long runs share a type,
   * fourteen EditTextSemiBold, fourteen TextInputLayout and six Button, so a swapped argument
   * still compiles but points a field at the wrong view.
   */
  protected ProfileFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox cbTerms, RadioGroup rgOptions, EditTextSemiBold etFirstName,
      EditTextSemiBold etLastName, EditTextSemiBold etMiddleName, EditTextSemiBold etDob,
      EditTextSemiBold etSsn, EditTextSemiBold etAddress, EditTextSemiBold etCity,
      EditTextSemiBold etState, EditTextSemiBold etZip, EditTextSemiBold etCountry,
      EditTextSemiBold etEmail, EditTextSemiBold etPhone, EditTextSemiBold etPassword,
      EditTextSemiBold etConfirmPassword, TextInputLayout tilFirstName, TextInputLayout tilLastName,
      TextInputLayout tilMiddleName, TextInputLayout tilDob, TextInputLayout tilSsn,
      TextInputLayout tilAddress, TextInputLayout tilCity, TextInputLayout tilState,
      TextInputLayout tilZip, TextInputLayout tilCountry, TextInputLayout tilEmail,
      TextInputLayout tilPhone, TextInputLayout tilPassword, TextInputLayout tilConfirmPassword,
      ImageView ivFirstNameStatus, ImageView ivLastNameStatus, ImageView ivMiddleNameStatus,
      ImageView ivDobStatus, ImageView ivSsnStatus, ImageView ivAddressStatus,
      TextViewSemiBold tvTitle1, ImageView ivEmailStatus, ImageView ivPhoneStatus,
      TextViewSemiBold tvTitle2, LinearLayout llSection1, LinearLayout llSection2,
      FlowLayout flTags, TextViewSemiBold tvTitle3, RelativeLayout rlSection3,
      RelativeLayout rlSection4, LinearLayout llSection5, RelativeLayout rlSection6,
      RelativeLayout rlSection7, LinearLayout llSection8, LinearLayout llSection9, View viewDivider,
      LinearLayout llSection10, LinearLayout llSection11, TextViewSemiBold tvTitle4,
      AppCompatRadioButton rbOptionOne, AppCompatRadioButton rbOptionTwo,
      AppCompatRadioButton rbOptionThree, AppCompatRadioButton rbOptionFour, RadioGroup rgPreference,
      RelativeLayout rlItem1, RelativeLayout rlItem2, RelativeLayout rlItem3,
      RelativeLayout rlItem4, RelativeLayout rlItem5, RelativeLayout rlItem6,
      CountryCodePicker ccpPhone1, CountryCodePicker ccpPhone2, CountryCodePicker ccpPhone3,
      Spinner spinnerCountry, TextViewSemiBold tvLabel1, TextViewSemiBold tvLabel2,
      TextViewSemiBold tvLabel3, TextViewSemiBold tvLabel4, TextViewSemiBold tvLabel5,
      TextViewSemiBold tvLabel6, TextViewSemiBold tvLabel7, TextViewSemiBold tvLabel8,
      TextViewSemiBold tvLabel9, TextViewSemiBold tvLabel10, TextViewRegular tvHint1,
      TextViewRegular tvHint2, TextViewSemiBold tvValue1, TextViewSemiBold tvValue2,
      TextViewSemiBold tvValue3, TextViewSemiBold tvValue4, TextViewSemiBold tvValue5,
      TextViewSemiBold tvValue6, TextViewSemiBold tvValue7, TextViewSemiBold tvValue8,
      TextViewSemiBold tvValue9, TextViewSemiBold tvValue10,
      Button btnBack,
      Button btnLookup,
      Button btnNext,
      Button btnRetryLookup,
      Button btnValidateCompanyPhone,
      Button btnValidatePhone,
      CheckBox cbSameAddress,
      EditTextSemiBold etBalance,
      EditTextSemiBold etCustomerAddress,
      EditTextSemiBold etDeliveryAddress,
      EditTextSemiBold etPincode,
      LinearLayout extraDetailsLayout,
      LinearLayout indiaFields,
      LinearLayout layoutCustomerAddress,
      LinearLayout layoutCustomerInfo,
      LinearLayout layoutCustomerSummary,
      LinearLayout layoutEditCustomer,
      LinearLayout layoutEditDetails,
      LinearLayout layoutEditExtras,
      LinearLayout layoutEditOptions,
      LinearLayout layoutState,
      ImageView ivEditCustomer,
      ImageView ivScanQr,
      TextViewSemiBold tvCreditAmount,
      TextViewSemiBold tvDueAmount,
      TextViewSemiBold tvStateLabel) {
    // ViewDataBinding must be constructed first; it keeps the binding component, root view and
    // local field count before any field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    // Assignments follow parameter order, and each final field is written exactly once in this
    // constructor.
    this.cbTerms = cbTerms;
    this.rgOptions = rgOptions;
    this.etFirstName = etFirstName;
    this.etLastName = etLastName;
    this.etMiddleName = etMiddleName;
    this.etDob = etDob;
    this.etSsn = etSsn;
    this.etAddress = etAddress;
    this.etCity = etCity;
    this.etState = etState;
    this.etZip = etZip;
    this.etCountry = etCountry;
    this.etEmail = etEmail;
    this.etPhone = etPhone;
    this.etPassword = etPassword;
    this.etConfirmPassword = etConfirmPassword;
    this.tilFirstName = tilFirstName;
    this.tilLastName = tilLastName;
    this.tilMiddleName = tilMiddleName;
    this.tilDob = tilDob;
    this.tilSsn = tilSsn;
    this.tilAddress = tilAddress;
    this.tilCity = tilCity;
    this.tilState = tilState;
    this.tilZip = tilZip;
    this.tilCountry = tilCountry;
    this.tilEmail = tilEmail;
    this.tilPhone = tilPhone;
    this.tilPassword = tilPassword;
    this.tilConfirmPassword = tilConfirmPassword;
    this.ivFirstNameStatus = ivFirstNameStatus;
    this.ivLastNameStatus = ivLastNameStatus;
    this.ivMiddleNameStatus = ivMiddleNameStatus;
    this.ivDobStatus = ivDobStatus;
    this.ivSsnStatus = ivSsnStatus;
    this.ivAddressStatus = ivAddressStatus;
    this.tvTitle1 = tvTitle1;
    this.ivEmailStatus = ivEmailStatus;
    this.ivPhoneStatus = ivPhoneStatus;
    this.tvTitle2 = tvTitle2;
    this.llSection1 = llSection1;
    this.llSection2 = llSection2;
    this.flTags = flTags;
    this.tvTitle3 = tvTitle3;
    this.rlSection3 = rlSection3;
    this.rlSection4 = rlSection4;
    this.llSection5 = llSection5;
    this.rlSection6 = rlSection6;
    this.rlSection7 = rlSection7;
    this.llSection8 = llSection8;
    this.llSection9 = llSection9;
    this.viewDivider = viewDivider;
    this.llSection10 = llSection10;
    this.llSection11 = llSection11;
    this.tvTitle4 = tvTitle4;
    this.rbOptionOne = rbOptionOne;
    this.rbOptionTwo = rbOptionTwo;
    this.rbOptionThree = rbOptionThree;
    this.rbOptionFour = rbOptionFour;
    this.rgPreference = rgPreference;
    this.rlItem1 = rlItem1;
    this.rlItem2 = rlItem2;
    this.rlItem3 = rlItem3;
    this.rlItem4 = rlItem4;
    this.rlItem5 = rlItem5;
    this.rlItem6 = rlItem6;
    this.ccpPhone1 = ccpPhone1;
    this.ccpPhone2 = ccpPhone2;
    this.ccpPhone3 = ccpPhone3;
    this.spinnerCountry = spinnerCountry;
    this.tvLabel1 = tvLabel1;
    this.tvLabel2 = tvLabel2;
    this.tvLabel3 = tvLabel3;
    this.tvLabel4 = tvLabel4;
    this.tvLabel5 = tvLabel5;
    this.tvLabel6 = tvLabel6;
    this.tvLabel7 = tvLabel7;
    this.tvLabel8 = tvLabel8;
    this.tvLabel9 = tvLabel9;
    this.tvLabel10 = tvLabel10;
    this.tvHint1 = tvHint1;
    this.tvHint2 = tvHint2;
    this.tvValue1 = tvValue1;
    this.tvValue2 = tvValue2;
    this.tvValue3 = tvValue3;
    this.tvValue4 = tvValue4;
    this.tvValue5 = tvValue5;
    this.tvValue6 = tvValue6;
    this.tvValue7 = tvValue7;
    this.tvValue8 = tvValue8;
    this.tvValue9 = tvValue9;
    this.tvValue10 = tvValue10;
    this.btnBack = btnBack;
    this.btnLookup = btnLookup;
    this.btnNext = btnNext;
    this.btnRetryLookup = btnRetryLookup;
    this.btnValidateCompanyPhone = btnValidateCompanyPhone;
    this.btnValidatePhone = btnValidatePhone;
    this.cbSameAddress = cbSameAddress;
    this.etBalance = etBalance;
    this.etCustomerAddress = etCustomerAddress;
    this.etDeliveryAddress = etDeliveryAddress;
    this.etPincode = etPincode;
    this.extraDetailsLayout = extraDetailsLayout;
    this.indiaFields = indiaFields;
    this.layoutCustomerAddress = layoutCustomerAddress;
    this.layoutCustomerInfo = layoutCustomerInfo;
    this.layoutCustomerSummary = layoutCustomerSummary;
    this.layoutEditCustomer = layoutEditCustomer;
    this.layoutEditDetails = layoutEditDetails;
    this.layoutEditExtras = layoutEditExtras;
    this.layoutEditOptions = layoutEditOptions;
    this.layoutState = layoutState;
    this.ivEditCustomer = ivEditCustomer;
    this.ivScanQr = ivScanQr;
    this.tvCreditAmount = tvCreditAmount;
    this.tvDueAmount = tvDueAmount;
    // Adding a view means declaring a final field, adding a parameter and assigning it here; Java
    // refuses to compile a final field left unassigned.
    this.tvStateLabel = tvStateLabel;
  }
}
