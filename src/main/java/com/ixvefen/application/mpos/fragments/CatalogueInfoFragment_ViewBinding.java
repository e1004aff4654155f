/*
 * Connects CatalogueInfoFragment to the views of its inflated layout by finding each view by
 * resource id under a given root and storing it in a matching field of the fragment. The
 * constructor does every lookup at once, so the layout must already hold all the listed ids when
 * it runs, and unbind later drops those references again. The binder keeps one reference to its
 * fragment, which also marks whether the binding is still live. The order of calls is therefore
 * construct once, then unbind at most once.
 */
package com.ixvefen.application.mpos.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

/**
 * Implements the Unbinder contract, so whoever holds this object can release the fragment's view
 * references through unbind without knowing which fields exist.
 */
public class CatalogueInfoFragment_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and set to null by unbind; that null is what makes a second unbind call
   * fail.
   */
  private CatalogueInfoFragment fragment;

  /**
   * Runs the lookups top to bottom against source and its descendants. If an id is absent, or its
   * view is of another class, the call throws partway through: fields assigned so far stay set and
   * the later ones are left untouched.
   */
  public CatalogueInfoFragment_ViewBinding(CatalogueInfoFragment fragment, View source) {
    this.fragment = fragment;
    // The quoted text only feeds the error message. A layout without R.id.ll_items_info fails here
    // with an exception naming field 'llItems', rather than leaving llItems null for a later
    // NullPointerException.
    fragment.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items_info, "field 'llItems'", LinearLayout.class);
    fragment.llBrandsInfo = Utils.findRequiredViewAsType(source, R.id.ll_brands_info, "field 'llBrandsInfo'", LinearLayout.class);
    fragment.llCategoryInfo = Utils.findRequiredViewAsType(source, R.id.ll_category_info, "field 'llCategoryInfo'", LinearLayout.class);
    fragment.llDiscountInfo = Utils.findRequiredViewAsType(source, R.id.ll_discount_info, "field 'llDiscountInfo'", LinearLayout.class);
    fragment.llServiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_service_info, "field 'llServiceInfo'", LinearLayout.class);
    fragment.llCombosInfo = Utils.findRequiredViewAsType(source, R.id.ll_combo_info, "field 'llCombosInfo'", LinearLayout.class);
    fragment.llModifiersInfo = Utils.findRequiredViewAsType(source, R.id.ll_modifiers_info, "field 'llModifiersInfo'", LinearLayout.class);
    // The found view is cast to the requested class. If iv_hamburger were a TextView in the
    // layout, the binding would fail here, not at the fragment's first use of ivHamBurger.
    fragment.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    fragment.tvAllItems = Utils.findRequiredViewAsType(source, R.id.tv_items, "field 'tvAllItems'", TextView.class);
    fragment.tvAllServices = Utils.findRequiredViewAsType(source, R.id.tv_services, "field 'tvAllServices'", TextView.class);
    fragment.tvAllCombos = Utils.findRequiredViewAsType(source, R.id.tv_combos, "field 'tvAllCombos'", TextView.class);
    fragment.tvAllModifiers = Utils.findRequiredViewAsType(source, R.id.tv_modifiers, "field 'tvAllModifiers'", TextView.class);
    fragment.tvAllCategories = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvAllCategories'", TextView.class);
    fragment.tvAllBrands = Utils.findRequiredViewAsType(source, R.id.tv_brands, "field 'tvAllBrands'", TextView.class);
    fragment.tvAllDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvAllDiscount'", TextView.class);
    fragment.tvModifiers = Utils.findRequiredViewAsType(source, R.id.tv_modifier, "field 'tvModifiers'", TextView.class);
    fragment.tvModifierGroup = Utils.findRequiredViewAsType(source, R.id.tv_modifier_group, "field 'tvModifierGroup'", TextView.class);
    fragment.tvTaxes = Utils.findRequiredViewAsType(source, R.id.tv_taxes, "field 'tvTaxes'", TextView.class);
    fragment.tvCharges = Utils.findRequiredViewAsType(source, R.id.tv_charges, "field 'tvCharges'", TextView.class);
    fragment.ivDownImage = Utils.findRequiredViewAsType(source, R.id.iv_down_image, "field 'ivDownImage'", ImageView.class);
    fragment.layoutModifierDetails = Utils.findRequiredViewAsType(source, R.id.layout_modifier_details, "field 'layoutModifierDetails'", LinearLayout.class);
    fragment.layoutTableDetails = Utils.findRequiredViewAsType(source, R.id.layout_table_details, "field 'layoutTableDetails'", LinearLayout.class);
    fragment.ivTableDropdown = Utils.findRequiredViewAsType(source, R.id.iv_table_dropdown, "field 'ivTableDropdown'", ImageView.class);
    fragment.tvTables = Utils.findRequiredViewAsType(source, R.id.tv_tables, "field 'tvTables'", TextView.class);
    fragment.tvRooms = Utils.findRequiredViewAsType(source, R.id.tv_rooms, "field 'tvRooms'", TextView.class);
    fragment.tvFloors = Utils.findRequiredViewAsType(source, R.id.tv_floors, "field 'tvFloors'", TextView.class);
    fragment.tvAllMembership = Utils.findRequiredViewAsType(source, R.id.tv_membership, "field 'tvAllMembership'", TextView.class);
    fragment.llMembershipInfo = Utils.findRequiredViewAsType(source, R.id.ll_membership_info, "field 'llMembershipInfo'", LinearLayout.class);
    fragment.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.layout_taxes, "field 'layoutTaxes'", LinearLayout.class);
    fragment.layoutCharges = Utils.findRequiredViewAsType(source, R.id.layout_charges, "field 'layoutCharges'", LinearLayout.class);
    // The field name and the id differ here, since layoutTables reads R.id.ll_tables; within the
    // binder, only this argument ties the two together.
    fragment.layoutTables = Utils.findRequiredViewAsType(source, R.id.ll_tables, "field 'layoutTables'", LinearLayout.class);
    // These four lookups use findRequiredView with no class argument. They only check that the id
    // exists and accept any View.
    fragment.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    fragment.lineCombo = Utils.findRequiredView(source, R.id.combo_line, "field 'lineCombo'");
    fragment.lineModifier = Utils.findRequiredView(source, R.id.modifier_line, "field 'lineModifier'");
    fragment.viewUrbanpiper = Utils.findRequiredView(source, R.id.view_urbanpiper, "field 'viewUrbanpiper'");
    fragment.llUrbanpiperCatalogue = Utils.findRequiredViewAsType(source, R.id.ll_urbanpiper_catalogue, "field 'llUrbanpiperCatalogue'", LinearLayout.class);
    fragment.llOnlineCatalogue = Utils.findRequiredViewAsType(source, R.id.ll_online_catalogue, "field 'llOnlineCatalogue'", LinearLayout.class);
    fragment.layoutUrbanpiperOptions = Utils.findRequiredViewAsType(source, R.id.layout_urbanpiper_options, "field 'layoutUrbanpiperOptions'", LinearLayout.class);
    fragment.tvManageUrbanpiperItem = Utils.findRequiredViewAsType(source, R.id.tv_manage_urbanpiper_item, "field 'tvManageUrbanpiperItem'", TextView.class);
    fragment.tvSellOnUrbanpiper = Utils.findRequiredViewAsType(source, R.id.tv_sell_on_urbanpiper, "field 'tvSellOnUrbanpiper'", TextView.class);
    fragment.tvUrbanpiperModifier = Utils.findRequiredViewAsType(source, R.id.tv_urbanpiper_modifier, "field 'tvUrbanpiperModifier'", TextView.class);
    fragment.ivUrbanpiperDropdown = Utils.findRequiredViewAsType(source, R.id.iv_urbanpiper_dropdown, "field 'ivUrbanpiperDropdown'", ImageView.class);
    fragment.layoutCustomAttribute = Utils.findRequiredViewAsType(source, R.id.layout_custom_attribute, "field 'layoutCustomAttribute'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copies the field to a local so the binder's own reference can be cleared before the
    // fragment's fields are reset.
    CatalogueInfoFragment fragment = this.fragment;
    // The first call sets the stored fragment to null, so every later call throws here. A caller
    // that may unbind twice has to guard the call itself.
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // After this line the binder no longer refers to the fragment, whatever happens in the resets
    // below.
    this.fragment = null;

    // Resets each field the constructor assigned, in the same order, so the fragment keeps no
    // views from a discarded layout. Code that reads these fields after unbind sees null, and any
    // field added to the constructor needs a matching reset here.
    fragment.llItems = null;
    fragment.llBrandsInfo = null;
    fragment.llCategoryInfo = null;
    fragment.llDiscountInfo = null;
    fragment.llServiceInfo = null;
    fragment.llCombosInfo = null;
    fragment.llModifiersInfo = null;
    fragment.ivHamBurger = null;
    fragment.tvAllItems = null;
    fragment.tvAllServices = null;
    fragment.tvAllCombos = null;
    fragment.tvAllModifiers = null;
    fragment.tvAllCategories = null;
    fragment.tvAllBrands = null;
    fragment.tvAllDiscount = null;
    fragment.tvModifiers = null;
    fragment.tvModifierGroup = null;
    fragment.tvTaxes = null;
    fragment.tvCharges = null;
    fragment.ivDownImage = null;
    fragment.layoutModifierDetails = null;
    fragment.layoutTableDetails = null;
    fragment.ivTableDropdown = null;
    fragment.tvTables = null;
    fragment.tvRooms = null;
    fragment.tvFloors = null;
    fragment.tvAllMembership = null;
    fragment.llMembershipInfo = null;
    fragment.layoutTaxes = null;
    fragment.layoutCharges = null;
    fragment.layoutTables = null;
    fragment.line1 = null;
    fragment.lineCombo = null;
    fragment.lineModifier = null;
    fragment.viewUrbanpiper = null;
    fragment.llUrbanpiperCatalogue = null;
    fragment.llOnlineCatalogue = null;
    fragment.layoutUrbanpiperOptions = null;
    fragment.tvManageUrbanpiperItem = null;
    fragment.tvSellOnUrbanpiper = null;
    fragment.tvUrbanpiperModifier = null;
    fragment.ivUrbanpiperDropdown = null;
    fragment.layoutCustomAttribute = null;
  }
}
