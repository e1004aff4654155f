/*
 * Wires CartItemDetailFragment's view fields to widgets found under a given root view, and clears
 * them again on unbind. The constructor looks up each widget by resource id. Required lookups
 * throw when the id is absent, so every layout used here must contain those widgets. Optional
 * lookups leave the field null when the id is absent, so one fragment can serve layouts that lack
 * those widgets. unbind must follow the constructor once: it drops the fragment reference first,
 * then nulls every field the constructor set, so the fragment holds no widget references
 * afterwards.
 */
package com.ixvefen.application.mpos.activities.Product;

import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.widget.NestedScrollView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;

public class CartItemDetailFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and dropped by unbind; null means the bindings were already cleared.
   */
  private CartItemDetailFragment target;

  public CartItemDetailFragment_ViewBinding(CartItemDetailFragment target, View source) {
    this.target = target;

    // Each required lookup throws IllegalStateException if the id is missing under source or if
    // the view is not of the given class; the quoted field text only appears in that message.
    target.mModifierRecyclerView = Utils.findRequiredViewAsType(source, R.id.rv_modifier, "field 'mModifierRecyclerView'", RecyclerView.class);
    target.rvProductSet = Utils.findRequiredViewAsType(source, R.id.rv_product_set, "field 'rvProductSet'", RecyclerView.class);
    // These two are bound as plain View, so any widget type at these ids is accepted.
    target.mModifierView = Utils.findRequiredView(source, R.id.modifier_view, "field 'mModifierView'");
    target.mProductSetView = Utils.findRequiredView(source, R.id.product_set_view, "field 'mProductSetView'");
    target.mEtQuantity = Utils.findRequiredViewAsType(source, R.id.et_quantity, "field 'mEtQuantity'", EditText.class);
    target.mTvProductName = Utils.findRequiredViewAsType(source, R.id.tv_product_name, "field 'mTvProductName'", TextView.class);
    target.mEtProductPrice = Utils.findRequiredViewAsType(source, R.id.et_product_price, "field 'mEtProductPrice'", EditText.class);
    target.productImage = Utils.findRequiredViewAsType(source, R.id.iv_product_image, "field 'productImage'", ImageView.class);
    target.ivMinus = Utils.findRequiredViewAsType(source, R.id.bt_minus, "field 'ivMinus'", ImageView.class);
    target.ivPlus = Utils.findRequiredViewAsType(source, R.id.bt_plus, "field 'ivPlus'", ImageView.class);
    // btAdd is read from tv_apply_changes as a TextView, so that widget must be a TextView or a
    // subclass of it.
    target.btAdd = Utils.findRequiredViewAsType(source, R.id.tv_apply_changes, "field 'btAdd'", TextView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_cross, "field 'ivCross'", ImageView.class);
    target.ivBottomSheetIcon = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivBottomSheetIcon'", ImageView.class);
    target.bottomSheetHeader = Utils.findRequiredViewAsType(source, R.id.collapsed_header, "field 'bottomSheetHeader'", RelativeLayout.class);
    target.rvSelectedComboDetails = Utils.findRequiredViewAsType(source, R.id.rv_selected_product_details, "field 'rvSelectedComboDetails'", RecyclerView.class);
    target.tvSelectedProductCount = Utils.findRequiredViewAsType(source, R.id.tv_selected_product_count, "field 'tvSelectedProductCount'", TextView.class);
    target.tvUnitName = Utils.findRequiredViewAsType(source, R.id.tv_unit_name, "field 'tvUnitName'", TextView.class);
    // The combo bottom sheet container must be a ConstraintLayout and the scroll view below it a
    // NestedScrollView; any other type fails the cast at bind time.
    target.clComboBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_selected_combo_details, "field 'clComboBottomSheet'", ConstraintLayout.class);
    target.parentScrollView = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'parentScrollView'", NestedScrollView.class);
    target.etProductInstructions = Utils.findRequiredViewAsType(source, R.id.et_instruction, "field 'etProductInstructions'", EditText.class);
    // etPriceInput, etTotalPrice and mEtProductPrice are three separate EditText ids, and each one
    // is required.
    target.etPriceInput = Utils.findRequiredViewAsType(source, R.id.et_price_input, "field 'etPriceInput'", EditText.class);
    target.etTotalPrice = Utils.findRequiredViewAsType(source, R.id.et_total_price, "field 'etTotalPrice'", EditText.class);
    target.lablePrice = Utils.findRequiredViewAsType(source, R.id.lable_price, "field 'lablePrice'", TextView.class);
    // From here the lookups are optional: a missing id leaves the field null instead of throwing,
    // so code reading tvExtras and the fields after it must handle null. A view that is present
    // but of another class still throws.
    target.tvExtras = Utils.findOptionalViewAsType(source, R.id.tv_extras, "field 'tvExtras'", TextView.class);
    // The two weighing machine fields are looked up independently, so one can be null while the
    // other is set.
    target.weighingMachineSpinner = Utils.findOptionalViewAsType(source, R.id.weight_scale_spinner, "field 'weighingMachineSpinner'", Spinner.class);
    target.weighingMachineLabel = Utils.findOptionalViewAsType(source, R.id.tv_weighing_machine_label, "field 'weighingMachineLabel'", TextView.class);
    target.tvPricePerUnit = Utils.findOptionalViewAsType(source, R.id.tv_price_per_unit, "field 'tvPricePerUnit'", TextView.class);
    target.tvCurrencySymbol = Utils.findOptionalViewAsType(source, R.id.tv_currency_symbol, "field 'tvCurrencySymbol'", TextView.class);
    target.layoutWeighingMachine = Utils.findOptionalViewAsType(source, R.id.layout_weighing_machine, "field 'layoutWeighingMachine'", LinearLayout.class);
    // The three price rows are separate optional lookups, and any subset of them may be absent
    // from a layout.
    target.rlPricePerUnit = Utils.findOptionalViewAsType(source, R.id.rl_price_per_unit, "field 'rlPricePerUnit'", RelativeLayout.class);
    target.rlPrice = Utils.findOptionalViewAsType(source, R.id.rl_price, "field 'rlPrice'", RelativeLayout.class);
    target.rlTotalPrice = Utils.findOptionalViewAsType(source, R.id.rl_total_price, "field 'rlTotalPrice'", RelativeLayout.class);
    target.spinnerUnit = Utils.findOptionalViewAsType(source, R.id.spinner_unit, "field 'spinnerUnit'", Spinner.class);
    target.attribute = Utils.findOptionalViewAsType(source, R.id.attribute, "field 'attribute'", LinearLayout.class);
    target.llAttribute = Utils.findOptionalViewAsType(source, R.id.ll_attribute, "field 'llAttribute'", LinearLayout.class);
    target.ivEditAttribute = Utils.findOptionalViewAsType(source, R.id.iv_edit_attribute, "field 'ivEditAttribute'", ImageView.class);
    target.tvUsernameLabel = Utils.findOptionalViewAsType(source, R.id.lable_username, "field 'tvUsernameLabel'", TextView.class);
    target.spinnerUsername = Utils.findOptionalViewAsType(source, R.id.spinner_username, "field 'spinnerUsername'", Spinner.class);
    // The save-price checkbox and its row are looked up independently, so the row can exist while
    // the checkbox field is null, or the reverse.
    target.cbSaveProductPrice = Utils.findOptionalViewAsType(source, R.id.cb_save_product_price, "field 'cbSaveProductPrice'", CheckBox.class);
    target.llSaveProductPrice = Utils.findOptionalViewAsType(source, R.id.ll_save_product_price, "field 'llSaveProductPrice'", LinearLayout.class);
    target.imgSearch = Utils.findOptionalViewAsType(source, R.id.iv_search, "field 'imgSearch'", ImageView.class);
    target.rlCartItemSearch = Utils.findOptionalViewAsType(source, R.id.rl_cart_search, "field 'rlCartItemSearch'", RelativeLayout.class);
    target.etItemSearch = Utils.findOptionalViewAsType(source, R.id.et_item_search, "field 'etItemSearch'", EditText.class);
    // layoutSelectProduct is taken from the id named layout.
    target.layoutSelectProduct = Utils.findOptionalViewAsType(source, R.id.layout, "field 'layoutSelectProduct'", LinearLayout.class);
    target.ivSearchBack = Utils.findOptionalViewAsType(source, R.id.iv_search_back, "field 'ivSearchBack'", ImageView.class);
    target.ivBarcode = Utils.findOptionalViewAsType(source, R.id.iv_barcode, "field 'ivBarcode'", ImageView.class);
    // Lookups become required again here: every layout used with this binding must contain the
    // reservation, channel and bundle views below, or construction throws.
    target.llReservationList = Utils.findRequiredViewAsType(source, R.id.llReservationList, "field 'llReservationList'", LinearLayout.class);
    target.textViewStartDayEdit = Utils.findRequiredViewAsType(source, R.id.textViewStartDayEdit, "field 'textViewStartDayEdit'", TextView.class);
    target.textViewDateEdit = Utils.findRequiredViewAsType(source, R.id.textViewDateEdit, "field 'textViewDateEdit'", TextView.class);
    target.textViewStartDateEdit = Utils.findRequiredViewAsType(source, R.id.textViewStartDateEdit, "field 'textViewStartDateEdit'", TextView.class);
    target.textViewEndDateEdit = Utils.findRequiredViewAsType(source, R.id.textViewEndDateEdit, "field 'textViewEndDateEdit'", TextView.class);
    target.textViewBookingCount = Utils.findRequiredViewAsType(source, R.id.textViewBookingCount, "field 'textViewBookingCount'", TextView.class);
    target.textViewGuestCount = Utils.findRequiredViewAsType(source, R.id.textViewGuestCount, "field 'textViewGuestCount'", TextView.class);
    target.textViewChannelName = Utils.findRequiredViewAsType(source, R.id.textViewChannelName, "field 'textViewChannelName'", TextView.class);
    target.llChannelName = Utils.findRequiredViewAsType(source, R.id.llChannelName, "field 'llChannelName'", LinearLayout.class);
    // rvBundleItems is a third required RecyclerView besides rv_modifier and rv_product_set, and
    // rvSelectedComboDetails is a fourth.
    target.rvBundleItems = Utils.findRequiredViewAsType(source, R.id.rvBundleItems, "field 'rvBundleItems'", RecyclerView.class);
    target.imageViewEditReservationSlots = Utils.findRequiredViewAsType(source, R.id.imageViewEditReservationSlots, "field 'imageViewEditReservationSlots'", ImageView.class);
    target.ivEditItem = Utils.findRequiredViewAsType(source, R.id.iv_edit_item, "field 'ivEditItem'", ImageView.class);
    // ivSeachCross is optional, unlike the required ivEditItem just before it.
    target.ivSeachCross = Utils.findOptionalViewAsType(source, R.id.iv_search_cross, "field 'ivSeachCross'", ImageView.class);
  }

  @Override
  public void unbind() {
    // Reading the field into a local lets the null check and the clearing work on one reference.
    CartItemDetailFragment target = this.target;
    // A second unbind throws here, because the first one cleared target below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared before the fields, so a repeated unbind stops at the check above.
    this.target = null;

    // Every field the constructor set is nulled, in the same order, so the fragment holds no
    // widget references after unbinding.
    target.mModifierRecyclerView = null;
    target.rvProductSet = null;
    target.mModifierView = null;
    target.mProductSetView = null;
    target.mEtQuantity = null;
    target.mTvProductName = null;
    target.mEtProductPrice = null;
    target.productImage = null;
    target.ivMinus = null;
    target.ivPlus = null;
    target.btAdd = null;
    target.ivCross = null;
    target.ivBottomSheetIcon = null;
    target.bottomSheetHeader = null;
    target.rvSelectedComboDetails = null;
    target.tvSelectedProductCount = null;
    target.tvUnitName = null;
    target.clComboBottomSheet = null;
    target.parentScrollView = null;
    target.etProductInstructions = null;
    target.etPriceInput = null;
    target.etTotalPrice = null;
    target.lablePrice = null;
    // Optional fields are nulled as well, whether or not their lookup found a view.
    target.tvExtras = null;
    target.weighingMachineSpinner = null;
    target.weighingMachineLabel = null;
    target.tvPricePerUnit = null;
    target.tvCurrencySymbol = null;
    target.layoutWeighingMachine = null;
    target.rlPricePerUnit = null;
    target.rlPrice = null;
    target.rlTotalPrice = null;
    target.spinnerUnit = null;
    target.attribute = null;
    target.llAttribute = null;
    target.ivEditAttribute = null;
    target.tvUsernameLabel = null;
    target.spinnerUsername = null;
    target.cbSaveProductPrice = null;
    target.llSaveProductPrice = null;
    target.imgSearch = null;
    target.rlCartItemSearch = null;
    target.etItemSearch = null;
    target.layoutSelectProduct = null;
    target.ivSearchBack = null;
    target.ivBarcode = null;
    // The required reservation and bundle fields are cleared like the rest, so code reading them
    // after unbind sees null.
    target.llReservationList = null;
    target.textViewStartDayEdit = null;
    target.textViewDateEdit = null;
    target.textViewStartDateEdit = null;
    target.textViewEndDateEdit = null;
    target.textViewBookingCount = null;
    target.textViewGuestCount = null;
    target.textViewChannelName = null;
    target.llChannelName = null;
    target.rvBundleItems = null;
    target.imageViewEditReservationSlots = null;
    target.ivEditItem = null;
    // ivSeachCross, the last field bound, is also the last one cleared.
    target.ivSeachCross = null;
  }
}
