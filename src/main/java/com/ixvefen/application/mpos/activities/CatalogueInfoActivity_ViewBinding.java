/*
 * Connects each view field of CatalogueInfoActivity to the view with its layout id when
 * constructed, and clears those fields again in unbind. The constructor searches the given source
 * view for each id and casts the result to the field's type. A required lookup throws with the
 * field's description when the id is absent or the view has another type. ivBack alone is looked
 * up optionally and may stay null. unbind works once after construction, and a second call throws
 * IllegalStateException.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CatalogueInfoActivity_ViewBinding implements Unbinder {
  /**
   * The activity whose fields are filled, kept until unbind; null means the bindings were already
   * cleared, which is the state unbind checks for.
   */
  private CatalogueInfoActivity target;

  /**
   * Each lookup stands alone and depends on no earlier one, so their order only matters for which
   * missing view is reported first.
   */
  public CatalogueInfoActivity_ViewBinding(CatalogueInfoActivity target, View source) {
    this.target = target;

    // The quoted text is only the description used in the error when the view is missing or
    // mistyped, so it names the field it fills.
    target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items_info, "field 'llItems'", LinearLayout.class);
    target.llBrandsInfo = Utils.findRequiredViewAsType(source, R.id.ll_brands_info, "field 'llBrandsInfo'", LinearLayout.class);
    target.llCategoryInfo = Utils.findRequiredViewAsType(source, R.id.ll_category_info, "field 'llCategoryInfo'", LinearLayout.class);
    target.llDiscountInfo = Utils.findRequiredViewAsType(source, R.id.ll_discount_info, "field 'llDiscountInfo'", LinearLayout.class);
    target.llServiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_service_info, "field 'llServiceInfo'", LinearLayout.class);
    target.llCombosInfo = Utils.findRequiredViewAsType(source, R.id.ll_combo_info, "field 'llCombosInfo'", LinearLayout.class);
    target.llModifiersInfo = Utils.findRequiredViewAsType(source, R.id.ll_modifiers_info, "field 'llModifiersInfo'", LinearLayout.class);
    target.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    // Optional lookup returns null instead of throwing when the layout has no iv_back, so code
    // that uses ivBack must handle null.
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.tvAllItems = Utils.findRequiredViewAsType(source, R.id.tv_items, "field 'tvAllItems'", TextView.class);
    target.tvAllServices = Utils.findRequiredViewAsType(source, R.id.tv_services, "field 'tvAllServices'", TextView.class);
    target.tvAllCombos = Utils.findRequiredViewAsType(source, R.id.tv_combos, "field 'tvAllCombos'", TextView.class);
    target.tvAllModifiers = Utils.findRequiredViewAsType(source, R.id.tv_modifiers, "field 'tvAllModifiers'", TextView.class);
    target.tvAllCategories = Utils.findRequiredViewAsType(source, R.id.tv_category, "field 'tvAllCategories'", TextView.class);
    target.tvAllBrands = Utils.findRequiredViewAsType(source, R.id.tv_brands, "field 'tvAllBrands'", TextView.class);
    target.tvAllDiscount = Utils.findRequiredViewAsType(source, R.id.tv_discount, "field 'tvAllDiscount'", TextView.class);
    target.tvModifiers = Utils.findRequiredViewAsType(source, R.id.tv_modifier, "field 'tvModifiers'", TextView.class);
    target.tvModifierGroup = Utils.findRequiredViewAsType(source, R.id.tv_modifier_group, "field 'tvModifierGroup'", TextView.class);
    target.tvTaxes = Utils.findRequiredViewAsType(source, R.id.tv_taxes, "field 'tvTaxes'", TextView.class);
    target.tvCharges = Utils.findRequiredViewAsType(source, R.id.tv_charges, "field 'tvCharges'", TextView.class);
    target.ivDownImage = Utils.findRequiredViewAsType(source, R.id.iv_down_image, "field 'ivDownImage'", ImageView.class);
    target.layoutModifierDetails = Utils.findRequiredViewAsType(source, R.id.layout_modifier_details, "field 'layoutModifierDetails'", LinearLayout.class);
    target.layoutTableDetails = Utils.findRequiredViewAsType(source, R.id.layout_table_details, "field 'layoutTableDetails'", LinearLayout.class);
    target.ivTableDropdown = Utils.findRequiredViewAsType(source, R.id.iv_table_dropdown, "field 'ivTableDropdown'", ImageView.class);
    target.tvTables = Utils.findRequiredViewAsType(source, R.id.tv_tables, "field 'tvTables'", TextView.class);
    target.tvRooms = Utils.findRequiredViewAsType(source, R.id.tv_rooms, "field 'tvRooms'", TextView.class);
    target.tvFloors = Utils.findRequiredViewAsType(source, R.id.tv_floors, "field 'tvFloors'", TextView.class);
    target.tvAllMembership = Utils.findRequiredViewAsType(source, R.id.tv_membership, "field 'tvAllMembership'", TextView.class);
    target.llMembershipInfo = Utils.findRequiredViewAsType(source, R.id.ll_membership_info, "field 'llMembershipInfo'", LinearLayout.class);
    target.layoutTaxes = Utils.findRequiredViewAsType(source, R.id.layout_taxes, "field 'layoutTaxes'", LinearLayout.class);
    target.layoutCharges = Utils.findRequiredViewAsType(source, R.id.layout_charges, "field 'layoutCharges'", LinearLayout.class);
    target.layoutTables = Utils.findRequiredViewAsType(source, R.id.ll_tables, "field 'layoutTables'", LinearLayout.class);
    // These separator views are bound as plain View with no cast, so no type mismatch can fail
    // them; only a missing id does.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.lineCombo = Utils.findRequiredView(source, R.id.combo_line, "field 'lineCombo'");
    target.lineOnlineCatalog = Utils.findRequiredView(source, R.id.online_catalogue_line, "field 'lineOnlineCatalog'");
    target.lineModifier = Utils.findRequiredView(source, R.id.modifier_line, "field 'lineModifier'");
    target.viewUrbanpiper = Utils.findRequiredView(source, R.id.view_urbanpiper, "field 'viewUrbanpiper'");
    // Online-catalogue containers and their option views follow, all required, so the layout must
    // hold every one of these ids.
    target.llUrbanpiperCatalogue = Utils.findRequiredViewAsType(source, R.id.ll_urbanpiper_catalogue, "field 'llUrbanpiperCatalogue'", LinearLayout.class);
    target.llOnlineCatalogue = Utils.findRequiredViewAsType(source, R.id.ll_online_catalogue, "field 'llOnlineCatalogue'", LinearLayout.class);
    target.layoutUrbanpiperOptions = Utils.findRequiredViewAsType(source, R.id.layout_urbanpiper_options, "field 'layoutUrbanpiperOptions'", LinearLayout.class);
    target.tvManageUrbanpiperItem = Utils.findRequiredViewAsType(source, R.id.tv_manage_urbanpiper_item, "field 'tvManageUrbanpiperItem'", TextView.class);
    target.tvSellOnUrbanpiper = Utils.findRequiredViewAsType(source, R.id.tv_sell_on_urbanpiper, "field 'tvSellOnUrbanpiper'", TextView.class);
    target.tvUrbanpiperModifier = Utils.findRequiredViewAsType(source, R.id.tv_urbanpiper_modifier, "field 'tvUrbanpiperModifier'", TextView.class);
    target.ivUrbanpiperDropdown = Utils.findRequiredViewAsType(source, R.id.iv_urbanpiper_dropdown, "field 'ivUrbanpiperDropdown'", ImageView.class);
    // Last binding; a field added to the activity needs both a lookup here and a matching null
    // assignment in unbind.
    target.layoutCustomAttribute = Utils.findRequiredViewAsType(source, R.id.layout_custom_attribute, "field 'layoutCustomAttribute'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copy into a local before clearing the field, so the lines below can still reach the activity
    // after this.target is nulled.
    CatalogueInfoActivity target = this.target;
    // A second unbind finds the field already null and fails here rather than silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the views so that even a failure below leaves the binder marked as unbound.
    this.target = null;

    // Each field bound in the constructor is set back to null so the activity stops referring to
    // its views; a field left off this list keeps its view referenced.
    target.llItems = null;
    target.llBrandsInfo = null;
    target.llCategoryInfo = null;
    target.llDiscountInfo = null;
    target.llServiceInfo = null;
    target.llCombosInfo = null;
    target.llModifiersInfo = null;
    target.ivHamBurger = null;
    target.ivBack = null;
    target.tvAllItems = null;
    target.tvAllServices = null;
    target.tvAllCombos = null;
    target.tvAllModifiers = null;
    target.tvAllCategories = null;
    target.tvAllBrands = null;
    target.tvAllDiscount = null;
    target.tvModifiers = null;
    target.tvModifierGroup = null;
    target.tvTaxes = null;
    target.tvCharges = null;
    target.ivDownImage = null;
    target.layoutModifierDetails = null;
    target.layoutTableDetails = null;
    target.ivTableDropdown = null;
    target.tvTables = null;
    target.tvRooms = null;
    target.tvFloors = null;
    target.tvAllMembership = null;
    target.llMembershipInfo = null;
    target.layoutTaxes = null;
    target.layoutCharges = null;
    target.layoutTables = null;
    target.line1 = null;
    target.lineCombo = null;
    target.lineOnlineCatalog = null;
    target.lineModifier = null;
    target.viewUrbanpiper = null;
    target.llUrbanpiperCatalogue = null;
    target.llOnlineCatalogue = null;
    target.layoutUrbanpiperOptions = null;
    target.tvManageUrbanpiperItem = null;
    target.tvSellOnUrbanpiper = null;
    target.tvUrbanpiperModifier = null;
    target.ivUrbanpiperDropdown = null;
    target.layoutCustomAttribute = null;
  }
}
