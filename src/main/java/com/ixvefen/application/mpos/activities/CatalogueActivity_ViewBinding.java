/*
 * Wires an activity to its layout: the constructor looks up each required view under a source view
 * by resource id and stores it into a matching field of the given CatalogueActivity, and unbind
 * later sets every one of those fields back to null. The only state kept between the two calls is
 * the target reference, which unbind clears first. Because unbind fails once that reference is
 * null, construction must come before unbind, and unbind can succeed only once per instance.
 */
package com.ixvefen.application.mpos.activities;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CatalogueActivity_ViewBinding implements Unbinder {
  /**
   * Holds the activity whose fields were filled; it stays non-null until unbind runs and serves as
   * the marker that bindings are still live.
   */
  private CatalogueActivity target;

  /**
   * Every lookup runs inside this constructor, so one absent id or wrong view class stops
   * construction before the later fields are set and leaves the activity partly bound.
   */
  public CatalogueActivity_ViewBinding(CatalogueActivity target, View source) {
    this.target = target;

    // Each findRequiredViewAsType call searches source for the id and casts the result to the
    // class given last. The quoted description goes into the exception message when the view is
    // missing or has another type.
    target.ivAddNew = Utils.findRequiredViewAsType(source, R.id.tv_add_new, "field 'ivAddNew'", TextView.class);
    target.tvHeaderTitle = Utils.findRequiredViewAsType(source, R.id.toolbar_title, "field 'tvHeaderTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    // These containers are typed only as LinearLayout, so any other layout class under these ids
    // makes the cast fail here rather than where the activity later uses the field.
    target.llItems = Utils.findRequiredViewAsType(source, R.id.ll_items_info, "field 'llItems'", LinearLayout.class);
    target.llBrandsInfo = Utils.findRequiredViewAsType(source, R.id.ll_brands_info, "field 'llBrandsInfo'", LinearLayout.class);
    target.llCategoryInfo = Utils.findRequiredViewAsType(source, R.id.ll_category_info, "field 'llCategoryInfo'", LinearLayout.class);
    target.llDiscountInfo = Utils.findRequiredViewAsType(source, R.id.ll_discount_info, "field 'llDiscountInfo'", LinearLayout.class);
    target.llServiceInfo = Utils.findRequiredViewAsType(source, R.id.ll_service_info, "field 'llServiceInfo'", LinearLayout.class);
    target.llCombosInfo = Utils.findRequiredViewAsType(source, R.id.ll_combo_info, "field 'llCombosInfo'", LinearLayout.class);
    target.llModifiersInfo = Utils.findRequiredViewAsType(source, R.id.ll_modifiers_info, "field 'llModifiersInfo'", LinearLayout.class);
    // The counter-style TextViews below are bound in the same order as their layout containers
    // above; the order has no effect on the result, since each lookup is independent.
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
    // ImageView is checked here, so a layout that swaps this id to a plain View or a TextView
    // fails at binding time.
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
    // findRequiredView returns a plain View with no cast, so these fields accept any view class
    // under their ids, and only a missing id throws.
    target.line1 = Utils.findRequiredView(source, R.id.line1, "field 'line1'");
    target.lineCombo = Utils.findRequiredView(source, R.id.combo_line, "field 'lineCombo'");
    target.lineModifier = Utils.findRequiredView(source, R.id.modifier_line, "field 'lineModifier'");
    target.viewUrbanpiper = Utils.findRequiredView(source, R.id.view_urbanpiper, "field 'viewUrbanpiper'");
    target.viewUrbanpiperModifier = Utils.findRequiredView(source, R.id.view_urbanpiper_modifier, "field 'viewUrbanpiperModifier'");
    target.viewUrbanpiper1 = Utils.findRequiredView(source, R.id.view_urbanpiper1, "field 'viewUrbanpiper1'");
    // The last group binds more LinearLayout containers; the activity can rely on all of these
    // fields being non-null once the constructor returns.
    target.llUrbanpiperCatalogue = Utils.findRequiredViewAsType(source, R.id.ll_urbanpiper_catalogue, "field 'llUrbanpiperCatalogue'", LinearLayout.class);
    target.llUrbanpiperProducts = Utils.findRequiredViewAsType(source, R.id.ll_urbanpiper_products, "field 'llUrbanpiperProducts'", LinearLayout.class);
    target.llUrbanpiperModifier = Utils.findRequiredViewAsType(source, R.id.ll_urbanpiper_modifier, "field 'llUrbanpiperModifier'", LinearLayout.class);
    target.llOnlineCatalogue = Utils.findRequiredViewAsType(source, R.id.ll_online_catalogue, "field 'llOnlineCatalogue'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    // Copying to a local lets the field be cleared at once while the fields below are still
    // reached through the local.
    CatalogueActivity target = this.target;
    // A second call finds target already null and throws, so callers must not unbind twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing this before the field resets means the guard above trips on any later call, even if
    // a reset below were to fail.
    this.target = null;

    // Every field set in the constructor is reset here. A view field added to the constructor
    // needs a matching line in this list, or the activity keeps a reference to that view after
    // unbind.
    target.ivAddNew = null;
    target.tvHeaderTitle = null;
    target.mToolbar = null;
    target.llItems = null;
    target.llBrandsInfo = null;
    target.llCategoryInfo = null;
    target.llDiscountInfo = null;
    target.llServiceInfo = null;
    target.llCombosInfo = null;
    target.llModifiersInfo = null;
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
    // The untyped View fields are cleared like the typed ones; their declared class makes no
    // difference here.
    target.line1 = null;
    target.lineCombo = null;
    target.lineModifier = null;
    target.viewUrbanpiper = null;
    target.viewUrbanpiperModifier = null;
    target.viewUrbanpiper1 = null;
    target.llUrbanpiperCatalogue = null;
    target.llUrbanpiperProducts = null;
    target.llUrbanpiperModifier = null;
    // After this final reset, no field that the constructor filled still points at a view, and
    // this binding instance cannot be reused.
    target.llOnlineCatalogue = null;
  }
}
