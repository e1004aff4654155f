/*
 * Maps each of 27 data-bound layout resources to its binding class so that a view can be turned
 * into its ViewDataBinding. A layout resource id is first turned into a small local constant
 * through a sparse table. The view's string tag then picks the exact class, because some layouts
 * have both a default variant and a large-landscape variant. A second table reverses this, turning
 * a tag string back into the layout resource id. A third table turns binding-variable ids into
 * their names. A list of four other mappers covers layouts and variables that belong to other
 * modules.
 */
package com.ixvefen.application.mpos;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.ixvefen.application.mpos.databinding.AddCustomerBindingImpl;
import com.ixvefen.application.mpos.databinding.AddressFormBinding;
import com.ixvefen.application.mpos.databinding.BarcodeScannerBinding;
import com.ixvefen.application.mpos.databinding.ChooseAddressBindingImpl;
import com.ixvefen.application.mpos.databinding.CouponDiscountBinding;
import com.ixvefen.application.mpos.databinding.EnterOtpBindingImpl;
import com.ixvefen.application.mpos.databinding.ForgotPasswordAltBindingImpl;
import com.ixvefen.application.mpos.databinding.ForgotPasswordBindingImpl;
import com.ixvefen.application.mpos.databinding.ForgotPasswordViewBinding;
import com.ixvefen.application.mpos.databinding.LanguageSelectionBinding;
import com.ixvefen.application.mpos.databinding.LoginBindingImpl;
import com.ixvefen.application.mpos.databinding.LoginBindingImpl2;
import com.ixvefen.application.mpos.databinding.LoginBindingImpl3;
import com.ixvefen.application.mpos.databinding.LoginViewBinding;
import com.ixvefen.application.mpos.databinding.LoyaltyPointsBinding;
import com.ixvefen.application.mpos.databinding.OrderDetailsBindingImpl;
import com.ixvefen.application.mpos.databinding.OrderItemBindingImpl;
import com.ixvefen.application.mpos.databinding.OtpBinding2;
import com.ixvefen.application.mpos.databinding.OtpBindingImpl;
import com.ixvefen.application.mpos.databinding.OtpViewBinding;
import com.ixvefen.application.mpos.databinding.QuantityViewBinding;
import com.ixvefen.application.mpos.databinding.RegistrationPagerBindingImpl;
import com.ixvefen.application.mpos.databinding.RegistrationPhoneBindingImpl;
import com.ixvefen.application.mpos.databinding.RegistrationTabletBindingImpl;
import com.ixvefen.application.mpos.databinding.RegistrationViewBinding;
import com.ixvefen.application.mpos.databinding.SignInBinding;
import com.ixvefen.application.mpos.databinding.SignUpBindingImpl;
import com.ixvefen.application.mpos.databinding.SignupBindingImpl;
import com.ixvefen.application.mpos.databinding.SignupFieldBindingImpl;
import com.ixvefen.application.mpos.databinding.StockAuditDetailBindingImpl;
import com.ixvefen.application.mpos.databinding.WelcomeBindingImpl;
import com.ixvefen.application.mpos.databinding.WelcomeViewBinding;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * All state is held in static tables filled by static initializers, so instances carry no fields
 * and any number of them answer the same way. Each lookup answers null or 0 for ids it does not
 * know, which lets the other mappers from collectDependencies be asked instead.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  /**
   * Local layout constants start at 1 and run to 27 with no gaps. The value 0 is never used,
   * because getDataBinder reads 0 from the sparse lookup as meaning the layout is not one of
   * these. A new layout needs a new unused positive constant, a put in the static block below, and
   * a case in the switch.
   */
  private static final int LAYOUT_ACTIVITYMVVMMAIN = 1;

  private static final int LAYOUT_ACTIVITYWELCOMESLIDE = 2;

  private static final int LAYOUT_DISPLAYRESERVATIONSLOTINFO = 3;

  private static final int LAYOUT_FRAGMENTADDEDITCUSTOMERDETAILS = 4;

  private static final int LAYOUT_FRAGMENTEASYREWARDZ = 5;

  private static final int LAYOUT_FRAGMENTLOGIN = 6;

  private static final int LAYOUT_FRAGMENTREDEEMLOYALTY = 7;

  private static final int LAYOUT_FRAGMENTSEARCHBUNDLES = 8;

  private static final int LAYOUT_FRAGMENTSIGNINKOTLIN = 9;

  private static final int LAYOUT_FRAGMENTSIGNUPFRAGMENTKOTLIN = 10;

  private static final int LAYOUT_ITEMAUDITDETAIL = 11;

  private static final int LAYOUT_ITEMHAMPER = 12;

  private static final int LAYOUT_ITEMSELECTLANGUAGE = 13;

  private static final int LAYOUT_LAYOUTNEWADDRESS = 14;

  private static final int LAYOUT_LAYOUTNEWCUSTOMER = 15;

  private static final int LAYOUT_LAYOUTNEWFORGOTPASSWORD = 16;

  private static final int LAYOUT_LAYOUTNEWLOGIN = 17;

  private static final int LAYOUT_LAYOUTNEWOTP = 18;

  private static final int LAYOUT_LAYOUTNEWREGISTRATION = 19;

  private static final int LAYOUT_LAYOUTNEWSIGNUP = 20;

  private static final int LAYOUT_LAYOUTQUANTITYWITHEDIT = 21;

  private static final int LAYOUT_LAYOUTUPDATEDACTIVITYMAIN = 22;

  private static final int LAYOUT_LAYOUTUPDATEDFORGOTPASSWORD = 23;

  private static final int LAYOUT_LAYOUTUPDATEDLOGIN = 24;

  private static final int LAYOUT_LAYOUTUPDATEDOTP = 25;

  private static final int LAYOUT_LAYOUTUPDATEDSIGNUP = 26;

  private static final int LAYOUT_QBNEWLOGIN = 27;

  /**
   * Keys are R.layout resource ids and values are the local constants above. The capacity of 27
   * matches the number of puts. SparseIntArray.get returns 0 for a missing key, and that 0 is the
   * "unknown layout" signal tested in both getDataBinder methods.
   */
  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(27);

  static {
    // Each layout id is stored once, even when the layout has two resource-folder variants. The
    // variant is told apart later by the view tag, not by this table.
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_mvvm_main, LAYOUT_ACTIVITYMVVMMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.activity_welcome_slide, LAYOUT_ACTIVITYWELCOMESLIDE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.display_reservation_slot_info, LAYOUT_DISPLAYRESERVATIONSLOTINFO);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_add_edit_customer_details, LAYOUT_FRAGMENTADDEDITCUSTOMERDETAILS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_easy_rewardz, LAYOUT_FRAGMENTEASYREWARDZ);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_login, LAYOUT_FRAGMENTLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_redeem_loyalty, LAYOUT_FRAGMENTREDEEMLOYALTY);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_search_bundles, LAYOUT_FRAGMENTSEARCHBUNDLES);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_sign_in_kotlin, LAYOUT_FRAGMENTSIGNINKOTLIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.fragment_signup_fragmentkotlin, LAYOUT_FRAGMENTSIGNUPFRAGMENTKOTLIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_audit_detail, LAYOUT_ITEMAUDITDETAIL);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_hamper, LAYOUT_ITEMHAMPER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.item_select_language, LAYOUT_ITEMSELECTLANGUAGE);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_new_address, LAYOUT_LAYOUTNEWADDRESS);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_new_customer, LAYOUT_LAYOUTNEWCUSTOMER);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_new_forgot_password, LAYOUT_LAYOUTNEWFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_new_login, LAYOUT_LAYOUTNEWLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_new_otp1, LAYOUT_LAYOUTNEWOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_new_registration, LAYOUT_LAYOUTNEWREGISTRATION);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_new_signup, LAYOUT_LAYOUTNEWSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_quantity_with_edit, LAYOUT_LAYOUTQUANTITYWITHEDIT);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_updated_activity_main, LAYOUT_LAYOUTUPDATEDACTIVITYMAIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_updated_forgot_password, LAYOUT_LAYOUTUPDATEDFORGOTPASSWORD);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_updated_login, LAYOUT_LAYOUTUPDATEDLOGIN);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_updated_otp, LAYOUT_LAYOUTUPDATEDOTP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.layout_updated_signup, LAYOUT_LAYOUTUPDATEDSIGNUP);
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.qb_new_login, LAYOUT_QBNEWLOGIN);
  }

  /**
   * Resolves in two steps: first the layout id to a local constant, then the tag string to a
   * concrete binding class built from the component and the root view. It returns null only when
   * the layout id is unknown here. A known layout with a missing tag throws RuntimeException, and
   * one with an unmatched tag throws IllegalArgumentException, so a bad tag never falls through
   * silently to null.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    // A layout from another module reads as 0 here, skips the whole block and reaches the null
    // return.
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is read only after the layout is known to be ours, so a view from another module
      // never triggers the missing-tag exception below.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      // No default branch is needed, because every value the lookup can return from 1 to 27 has a
      // case. Each case either returns or throws, so none falls through.
      switch(localizedLayoutId) {
        case  LAYOUT_ACTIVITYMVVMMAIN: {
          // Tags follow the pattern "<resource folder>/<layout name>_0". Here only the default
          // "layout" folder is accepted, so any other string, including a large-landscape one,
          // throws.
          if ("layout/activity_mvvm_main_0".equals(tag)) {
            return new RegistrationViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_mvvm_main is invalid. Received: " + tag);
        }
        // Two variants share this layout id. For example, a view tagged
        // "layout/activity_welcome_slide_0" yields RegistrationPhoneBindingImpl, and one tagged
        // "layout-large-land/activity_welcome_slide_0" yields RegistrationTabletBindingImpl. Both
        // tags are also present in InnerLayoutIdLookup.
        case  LAYOUT_ACTIVITYWELCOMESLIDE: {
          if ("layout/activity_welcome_slide_0".equals(tag)) {
            return new RegistrationPhoneBindingImpl(component, view);
          }
          if ("layout-large-land/activity_welcome_slide_0".equals(tag)) {
            return new RegistrationTabletBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for activity_welcome_slide is invalid. Received: " + tag);
        }
        case  LAYOUT_DISPLAYRESERVATIONSLOTINFO: {
          if ("layout/display_reservation_slot_info_0".equals(tag)) {
            return new OrderDetailsBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for display_reservation_slot_info is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTADDEDITCUSTOMERDETAILS: {
          if ("layout/fragment_add_edit_customer_details_0".equals(tag)) {
            return new ChooseAddressBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_add_edit_customer_details is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTEASYREWARDZ: {
          if ("layout/fragment_easy_rewardz_0".equals(tag)) {
            return new LoyaltyPointsBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_easy_rewardz is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTLOGIN: {
          if ("layout/fragment_login_0".equals(tag)) {
            return new SignInBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_login is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTREDEEMLOYALTY: {
          if ("layout/fragment_redeem_loyalty_0".equals(tag)) {
            return new CouponDiscountBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_redeem_loyalty is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSEARCHBUNDLES: {
          if ("layout/fragment_search_bundles_0".equals(tag)) {
            return new BarcodeScannerBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_search_bundles is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNINKOTLIN: {
          if ("layout/fragment_sign_in_kotlin_0".equals(tag)) {
            return new OtpBinding2(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_sign_in_kotlin is invalid. Received: " + tag);
        }
        case  LAYOUT_FRAGMENTSIGNUPFRAGMENTKOTLIN: {
          if ("layout/fragment_signup_fragmentkotlin_0".equals(tag)) {
            return new LoginBindingImpl3(component, view);
          }
          throw new IllegalArgumentException("The tag for fragment_signup_fragmentkotlin is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMAUDITDETAIL: {
          if ("layout/item_audit_detail_0".equals(tag)) {
            return new StockAuditDetailBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_audit_detail is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMHAMPER: {
          if ("layout/item_hamper_0".equals(tag)) {
            return new OrderItemBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for item_hamper is invalid. Received: " + tag);
        }
        case  LAYOUT_ITEMSELECTLANGUAGE: {
          if ("layout/item_select_language_0".equals(tag)) {
            return new LanguageSelectionBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for item_select_language is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEWADDRESS: {
          if ("layout/layout_new_address_0".equals(tag)) {
            return new AddressFormBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_address is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEWCUSTOMER: {
          if ("layout/layout_new_customer_0".equals(tag)) {
            return new AddCustomerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_customer is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEWFORGOTPASSWORD: {
          // The tag comparisons are exact equals calls, so checking the large-landscape tag before
          // the default one does not change which class a given tag selects.
          if ("layout-large-land/layout_new_forgot_password_0".equals(tag)) {
            return new ForgotPasswordAltBindingImpl(component, view);
          }
          if ("layout/layout_new_forgot_password_0".equals(tag)) {
            return new ForgotPasswordBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_forgot_password is invalid. Received: " + tag);
        }
        // As with forgot-password, the two folder variants of this layout give two unrelated
        // binding classes. Code that casts the result has to allow for either one.
        case  LAYOUT_LAYOUTNEWLOGIN: {
          if ("layout-large-land/layout_new_login_0".equals(tag)) {
            return new LoginBindingImpl(component, view);
          }
          if ("layout/layout_new_login_0".equals(tag)) {
            return new WelcomeBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEWOTP: {
          if ("layout-large-land/layout_new_otp1_0".equals(tag)) {
            return new EnterOtpBindingImpl(component, view);
          }
          if ("layout/layout_new_otp1_0".equals(tag)) {
            return new OtpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_otp1 is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEWREGISTRATION: {
          if ("layout/layout_new_registration_0".equals(tag)) {
            return new RegistrationPagerBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_registration is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTNEWSIGNUP: {
          if ("layout-large-land/layout_new_signup_0".equals(tag)) {
            return new SignupFieldBindingImpl(component, view);
          }
          if ("layout/layout_new_signup_0".equals(tag)) {
            return new SignupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_new_signup is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTQUANTITYWITHEDIT: {
          if ("layout/layout_quantity_with_edit_0".equals(tag)) {
            return new QuantityViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_quantity_with_edit is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUPDATEDACTIVITYMAIN: {
          if ("layout/layout_updated_activity_main_0".equals(tag)) {
            return new WelcomeViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_updated_activity_main is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUPDATEDFORGOTPASSWORD: {
          if ("layout/layout_updated_forgot_password_0".equals(tag)) {
            return new ForgotPasswordViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_updated_forgot_password is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUPDATEDLOGIN: {
          if ("layout/layout_updated_login_0".equals(tag)) {
            return new LoginViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_updated_login is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUPDATEDOTP: {
          if ("layout/layout_updated_otp_0".equals(tag)) {
            return new OtpViewBinding(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_updated_otp is invalid. Received: " + tag);
        }
        case  LAYOUT_LAYOUTUPDATEDSIGNUP: {
          if ("layout/layout_updated_signup_0".equals(tag)) {
            return new SignUpBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for layout_updated_signup is invalid. Received: " + tag);
        }
        // Only the large-landscape tag is accepted for this layout. A view tagged with the default
        // "layout" folder reaches the IllegalArgumentException.
        case  LAYOUT_QBNEWLOGIN: {
          if ("layout-large-land/qb_new_login_0".equals(tag)) {
            return new LoginBindingImpl2(component, view);
          }
          throw new IllegalArgumentException("The tag for qb_new_login is invalid. Received: " + tag);
        }
      }
    }
    // Reached only when the layout id has no local constant, which is what the caller sees as "not
    // handled by this mapper".
    return null;
  }

  /**
   * Handles the case of several root views for one layout. A null or empty array returns null at
   * once. For a known layout the first view must carry a tag, or a RuntimeException is thrown.
   * Past that check there is no switch, so every path ends in null and no binding is built from
   * several views by this class.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    if(views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only views[0] is checked for a tag. Later elements of the array are never read.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    // Reached both for unknown layouts and for known layouts whose first view has a tag.
    return null;
  }

  /**
   * Reverse of the tag check in getDataBinder: it returns the R.layout id whose folder-qualified
   * tag matches exactly. Both variants of a two-folder layout map to the same id. A null tag, or a
   * tag not in the table, gives 0, the same "not handled" value used elsewhere.
   */
  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // The map stores boxed Integers, so a missing key comes back as null and is turned into 0
    // instead of being unboxed, which would throw a NullPointerException.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /**
   * Looks up the name for a binding-variable id. Ids 0 to 3 give "_all", "detail",
   * "prepaidReceipt" and "viewmodel". Any other id returns null, because SparseArray.get returns
   * null for a missing key.
   */
  @Override
  public String convertBrIdToString(int localId) {
    String tmpVal = InnerBrLookup.sKeys.get(localId);
    return tmpVal;
  }

  /**
   * Returns a fresh list on each call holding four mapper instances, one from the androidx
   * base-adapters library and three from other modules. Lookups this class answers with null or 0
   * can be handled by these. The initial capacity of 4 matches the number of adds.
   */
  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(4);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.hornet.dateconverter.DataBinderMapperImpl());
    result.add(new com.elmenix.merocalendar.DataBinderMapperImpl());
    result.add(new com.zalnetor.DataBinderMapperImpl());
    return result;
  }

  /**
   * Holder class, so this table is built only when convertBrIdToString first touches it, not when
   * the outer class loads.
   */
  private static class InnerBrLookup {
    static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      // Id 0 is named "_all". The names are indexed by consecutive ints from 0, matching the ids
      // passed to convertBrIdToString.
      sKeys.put(0, "_all");
      sKeys.put(1, "detail");
      sKeys.put(2, "prepaidReceipt");
      sKeys.put(3, "viewmodel");
    }
  }

  /**
   * Maps all 32 tag strings to layout ids. That is the 27 layouts, plus one extra tag for each of
   * the 5 layouts that also have a large-landscape variant. Like InnerBrLookup, it is built only
   * on first use by getLayoutId. A new tag accepted in getDataBinder needs a matching put here, or
   * getLayoutId returns 0 for it.
   */
  private static class InnerLayoutIdLookup {
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(32);

    static {
      sKeys.put("layout/activity_mvvm_main_0", R.layout.activity_mvvm_main);
      sKeys.put("layout/activity_welcome_slide_0", R.layout.activity_welcome_slide);
      // The second key for activity_welcome_slide. Both keys give back the same layout id, since
      // the id alone does not say which variant was inflated.
      sKeys.put("layout-large-land/activity_welcome_slide_0", R.layout.activity_welcome_slide);
      sKeys.put("layout/display_reservation_slot_info_0", R.layout.display_reservation_slot_info);
      sKeys.put("layout/fragment_add_edit_customer_details_0", R.layout.fragment_add_edit_customer_details);
      sKeys.put("layout/fragment_easy_rewardz_0", R.layout.fragment_easy_rewardz);
      sKeys.put("layout/fragment_login_0", R.layout.fragment_login);
      sKeys.put("layout/fragment_redeem_loyalty_0", R.layout.fragment_redeem_loyalty);
      sKeys.put("layout/fragment_search_bundles_0", R.layout.fragment_search_bundles);
      sKeys.put("layout/fragment_sign_in_kotlin_0", R.layout.fragment_sign_in_kotlin);
      sKeys.put("layout/fragment_signup_fragmentkotlin_0", R.layout.fragment_signup_fragmentkotlin);
      sKeys.put("layout/item_audit_detail_0", R.layout.item_audit_detail);
      sKeys.put("layout/item_hamper_0", R.layout.item_hamper);
      sKeys.put("layout/item_select_language_0", R.layout.item_select_language);
      sKeys.put("layout/layout_new_address_0", R.layout.layout_new_address);
      sKeys.put("layout/layout_new_customer_0", R.layout.layout_new_customer);
      sKeys.put("layout-large-land/layout_new_forgot_password_0", R.layout.layout_new_forgot_password);
      sKeys.put("layout/layout_new_forgot_password_0", R.layout.layout_new_forgot_password);
      sKeys.put("layout-large-land/layout_new_login_0", R.layout.layout_new_login);
      sKeys.put("layout/layout_new_login_0", R.layout.layout_new_login);
      sKeys.put("layout-large-land/layout_new_otp1_0", R.layout.layout_new_otp1);
      sKeys.put("layout/layout_new_otp1_0", R.layout.layout_new_otp1);
      sKeys.put("layout/layout_new_registration_0", R.layout.layout_new_registration);
      sKeys.put("layout-large-land/layout_new_signup_0", R.layout.layout_new_signup);
      sKeys.put("layout/layout_new_signup_0", R.layout.layout_new_signup);
      sKeys.put("layout/layout_quantity_with_edit_0", R.layout.layout_quantity_with_edit);
      sKeys.put("layout/layout_updated_activity_main_0", R.layout.layout_updated_activity_main);
      sKeys.put("layout/layout_updated_forgot_password_0", R.layout.layout_updated_forgot_password);
      sKeys.put("layout/layout_updated_login_0", R.layout.layout_updated_login);
      sKeys.put("layout/layout_updated_otp_0", R.layout.layout_updated_otp);
      sKeys.put("layout/layout_updated_signup_0", R.layout.layout_updated_signup);
      // This layout has only its large-landscape key, matching the single tag accepted for it in
      // getDataBinder.
      sKeys.put("layout-large-land/qb_new_login_0", R.layout.qb_new_login);
    }
  }
}
