/*
 * Binds the home fragment's view fields to views found under a layout root, and clears them again
 * on unbind. The constructor looks up each id under source and writes the view into the matching
 * field of target, so the layout must already be inflated when it runs. Required lookups throw an
 * IllegalStateException naming the field when the id is missing or the view has the wrong class.
 * Optional lookups leave the field null, so the fragment can use layouts that lack those views.
 * unbind nulls every field and the stored target, so the fragment no longer holds the view
 * hierarchy.
 */
package com.ixvefen.application.mpos.activities.Home;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;

/**
 * Holds the fragment only from construction until unbind, so the target field also records whether
 * the bindings have been cleared.
 */
public class HomeFragmentNew_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind. Null means the bindings are already
   * cleared.
   */
  private HomeFragmentNew target;

  /**
   * source must be the root that contains these ids. Lookups run in order, so the first required
   * view that fails throws: fields assigned before it keep their views and fields after it are
   * left unassigned.
   */
  public HomeFragmentNew_ViewBinding(HomeFragmentNew target, View source) {
    this.target = target;

    // Required lookup: throws when ll_bottom is absent under source or can't be cast to
    // RelativeLayout, and the message names the field.
    target.mBottomLayout = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'mBottomLayout'", RelativeLayout.class);
    target.tvCategoryName = Utils.findRequiredViewAsType(source, R.id.tv_category_name, "field 'tvCategoryName'", TextView.class);
    target.rlCategoryNameContainer = Utils.findRequiredViewAsType(source, R.id.rl_category_name, "field 'rlCategoryNameContainer'", RelativeLayout.class);
    target.ivGridList = Utils.findRequiredViewAsType(source, R.id.iv_grid_list, "field 'ivGridList'", ImageView.class);
    target.mProductsRecycleView = Utils.findRequiredViewAsType(source, R.id.productListview, "field 'mProductsRecycleView'", RecyclerView.class);
    target.mSearchItemRecycleView = Utils.findRequiredViewAsType(source, R.id.search_product_listview, "field 'mSearchItemRecycleView'", RecyclerView.class);
    target.mEmptyMsgLayout = Utils.findRequiredViewAsType(source, R.id.empty_msg_layout, "field 'mEmptyMsgLayout'", LinearLayout.class);
    // Optional lookup: a missing iv_delete leaves ivDeleteCart null instead of throwing, so
    // fragment code has to null-check it. A view that is present but of the wrong class still
    // throws.
    target.ivDeleteCart = Utils.findOptionalViewAsType(source, R.id.iv_delete, "field 'ivDeleteCart'", ImageView.class);
    // The class argument, not the field name, sets the expected view type: create_new_products
    // must be a LinearLayout or a subclass of it.
    target.tvCreateProduct = Utils.findRequiredViewAsType(source, R.id.create_new_products, "field 'tvCreateProduct'", LinearLayout.class);
    target.tvTotalAmount = Utils.findRequiredViewAsType(source, R.id.total_amount, "field 'tvTotalAmount'", TextView.class);
    target.tvItemCount = Utils.findRequiredViewAsType(source, R.id.item_count, "field 'tvItemCount'", TextView.class);
    // disableLayout, moreOption and ivBarcode1 are optional like ivDeleteCart, so layouts without
    // ll_disable, ll_more_option or iv_barcode1 still bind.
    target.disableLayout = Utils.findOptionalViewAsType(source, R.id.ll_disable, "field 'disableLayout'", LinearLayout.class);
    target.mAddProductLayout = Utils.findRequiredViewAsType(source, R.id.add_product_layout, "field 'mAddProductLayout'", LinearLayout.class);
    target.tvEmptyCustomItem = Utils.findRequiredViewAsType(source, R.id.tv_empty_custom_item, "field 'tvEmptyCustomItem'", TextView.class);
    target.tvContactNo = Utils.findRequiredViewAsType(source, R.id.tv_contact_no, "field 'tvContactNo'", TextView.class);
    target.moreOption = Utils.findOptionalViewAsType(source, R.id.ll_more_option, "field 'moreOption'", LinearLayout.class);
    target.checkoutLayout = Utils.findRequiredViewAsType(source, R.id.bt_checkout, "field 'checkoutLayout'", LinearLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.home_main_layout, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    // ivBarcode is a required LinearLayout at iv_barcode, separate from the optional ImageView
    // ivBarcode1 at iv_barcode1.
    target.ivBarcode = Utils.findRequiredViewAsType(source, R.id.iv_barcode, "field 'ivBarcode'", LinearLayout.class);
    target.ivBarcode1 = Utils.findOptionalViewAsType(source, R.id.iv_barcode1, "field 'ivBarcode1'", ImageView.class);
    target.ivCross = Utils.findRequiredViewAsType(source, R.id.iv_search_cross, "field 'ivCross'", ImageView.class);
    target.ivSorting = Utils.findRequiredViewAsType(source, R.id.iv_sorting, "field 'ivSorting'", ImageView.class);
    target.ivHamBurger = Utils.findRequiredViewAsType(source, R.id.iv_hamburger, "field 'ivHamBurger'", ImageView.class);
    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    // The cast requires the project's DelayAutoCompleteTextView, so et_product_search must be
    // declared as that class or a subclass, or binding throws.
    target.etProductSearch = Utils.findRequiredViewAsType(source, R.id.et_product_search, "field 'etProductSearch'", DelayAutoCompleteTextView.class);
    // Two progress views are bound: searchProgressBar is a platform ProgressBar at progressbar,
    // and searchProgress further down is a DotProgressBar at search_progressbar.
    target.searchProgressBar = Utils.findRequiredViewAsType(source, R.id.progressbar, "field 'searchProgressBar'", ProgressBar.class);
    target.rlSearchItems = Utils.findRequiredViewAsType(source, R.id.rl_search_items, "field 'rlSearchItems'", RelativeLayout.class);
    target.layoutSearchHeader = Utils.findRequiredViewAsType(source, R.id.rl_search, "field 'layoutSearchHeader'", RelativeLayout.class);
    target.rlAddItems = Utils.findRequiredViewAsType(source, R.id.rl_add_items, "field 'rlAddItems'", RelativeLayout.class);
    target.ivBackButton = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBackButton'", ImageView.class);
    target.llReviewCart = Utils.findRequiredViewAsType(source, R.id.ll_review_cart, "field 'llReviewCart'", LinearLayout.class);
    target.tvReviewItemAmount = Utils.findRequiredViewAsType(source, R.id.tv_review_item_amount, "field 'tvReviewItemAmount'", TextView.class);
    target.tvReviewItemCount = Utils.findRequiredViewAsType(source, R.id.tv_review_item_count, "field 'tvReviewItemCount'", TextView.class);
    target.rlBottomView = Utils.findRequiredViewAsType(source, R.id.rl_bottom, "field 'rlBottomView'", LinearLayout.class);
    target.rlHeader = Utils.findRequiredViewAsType(source, R.id.rl_header, "field 'rlHeader'", RelativeLayout.class);
    // The four hold-order views here are all optional, so any of them may be null when the layout
    // lacks its id.
    target.tvHoldOrderCount = Utils.findOptionalViewAsType(source, R.id.tv_hold_order_count, "field 'tvHoldOrderCount'", TextView.class);
    target.tvHoldOrderView = Utils.findOptionalViewAsType(source, R.id.tv_hold_order_view, "field 'tvHoldOrderView'", TextView.class);
    target.rlHoldOrderView = Utils.findOptionalViewAsType(source, R.id.rl_hold_order_view, "field 'rlHoldOrderView'", RelativeLayout.class);
    target.tvHoldOrderTablet = Utils.findOptionalViewAsType(source, R.id.tv_hold_order, "field 'tvHoldOrderTablet'", TextView.class);
    target.rlParentLayout = Utils.findRequiredViewAsType(source, R.id.rl_home_parent, "field 'rlParentLayout'", RelativeLayout.class);
    target.tvFixedPriceSale = Utils.findOptionalViewAsType(source, R.id.tv_create_fixed_sale, "field 'tvFixedPriceSale'", TextView.class);
    target.tvProformaInvoice = Utils.findOptionalViewAsType(source, R.id.tv_create_proforma, "field 'tvProformaInvoice'", TextView.class);
    target.ivCategoryDownClick = Utils.findOptionalViewAsType(source, R.id.iv_cat_down_arrow, "field 'ivCategoryDownClick'", ImageView.class);
    target.printKot = Utils.findOptionalViewAsType(source, R.id.ll_send_kot, "field 'printKot'", LinearLayout.class);
    // An optional custom view: a view found at tv_selected_product_count must be a
    // TextViewSemiBold.
    target.tvProductCount = Utils.findOptionalViewAsType(source, R.id.tv_selected_product_count, "field 'tvProductCount'", TextViewSemiBold.class);
    target.rvSelectedProduct = Utils.findOptionalViewAsType(source, R.id.rv_selected_product_details, "field 'rvSelectedProduct'", RecyclerView.class);
    // The bottom-sheet header, its arrow icon, the dot progress bar and the combo container are
    // required, so every layout this fragment inflates has to include them.
    target.bottomSheetHeader = Utils.findRequiredViewAsType(source, R.id.collapsed_header, "field 'bottomSheetHeader'", RelativeLayout.class);
    target.ivBottomSheetIcon = Utils.findRequiredViewAsType(source, R.id.iv_up_arrow, "field 'ivBottomSheetIcon'", ImageView.class);
    target.searchProgress = Utils.findRequiredViewAsType(source, R.id.search_progressbar, "field 'searchProgress'", DotProgressBar.class);
    target.clComboBottomSheet = Utils.findRequiredViewAsType(source, R.id.bottom_sheet_selected_combo_details, "field 'clComboBottomSheet'", ConstraintLayout.class);
    // Every remaining lookup, 23 in all through volume_seekbar, is optional, so each of these
    // fields may stay null and needs a check before use.
    target.catSubCatRecycleview = Utils.findOptionalViewAsType(source, R.id.category_subcat_layout, "field 'catSubCatRecycleview'", RecyclerView.class);
    target.ivCategoryFilter = Utils.findOptionalViewAsType(source, R.id.iv_filter_product, "field 'ivCategoryFilter'", ImageView.class);
    target.notificationView = Utils.findOptionalViewAsType(source, R.id.ll_notification, "field 'notificationView'", LinearLayout.class);
    target.badgeView = Utils.findOptionalViewAsType(source, R.id.badge, "field 'badgeView'", FrameLayout.class);
    target.textBadgeCount = Utils.findOptionalViewAsType(source, R.id.tv_badge_count, "field 'textBadgeCount'", TextView.class);
    target.ivMore = Utils.findOptionalViewAsType(source, R.id.iv_more, "field 'ivMore'", ImageView.class);
    target.tvCustName = Utils.findOptionalViewAsType(source, R.id.tv_cust_name, "field 'tvCustName'", TextView.class);
    target.tvPaymentType = Utils.findOptionalViewAsType(source, R.id.tv_payment_type, "field 'tvPaymentType'", TextView.class);
    target.paymentList = Utils.findOptionalViewAsType(source, R.id.paymentList, "field 'paymentList'", HorizontalScrollView.class);
    target.ivPaymentImage = Utils.findOptionalViewAsType(source, R.id.iv_payment_image, "field 'ivPaymentImage'", ImageView.class);
    target.llLeftPaymentOptions = Utils.findOptionalViewAsType(source, R.id.ll_left_payment_view, "field 'llLeftPaymentOptions'", LinearLayout.class);
    target.tvRemainingAmount = Utils.findOptionalViewAsType(source, R.id.tv_remaining_amount, "field 'tvRemainingAmount'", TextView.class);
    target.textView_voucherAddedSuccess = Utils.findOptionalViewAsType(source, R.id.textView_voucherAddedSuccess, "field 'textView_voucherAddedSuccess'", TextView.class);
    target.llSinglePayment = Utils.findOptionalViewAsType(source, R.id.ll_single_payment, "field 'llSinglePayment'", LinearLayout.class);
    target.layoutQuickPay = Utils.findOptionalViewAsType(source, R.id.ll_quick_pay, "field 'layoutQuickPay'", LinearLayout.class);
    // tvAddCustomItem is cast to LinearLayout, as tvCreateProduct is.
    target.tvAddCustomItem = Utils.findOptionalViewAsType(source, R.id.tv_add_custom_item, "field 'tvAddCustomItem'", LinearLayout.class);
    target.layoutHeader = Utils.findOptionalViewAsType(source, R.id.layout_header, "field 'layoutHeader'", LinearLayout.class);
    target.tvImportProduct = Utils.findOptionalViewAsType(source, R.id.layout_import_product, "field 'tvImportProduct'", LinearLayout.class);
    target.ivBack = Utils.findOptionalViewAsType(source, R.id.iv_back_empty, "field 'ivBack'", ImageView.class);
    target.tvOR = Utils.findOptionalViewAsType(source, R.id.tv_or, "field 'tvOR'", TextView.class);
    target.tvBarcodeText = Utils.findOptionalViewAsType(source, R.id.tv_barcode_text, "field 'tvBarcodeText'", TextView.class);
    target.rvCategory = Utils.findOptionalViewAsType(source, R.id.rv_category_view, "field 'rvCategory'", RecyclerView.class);
    target.volumeSeekbar = Utils.findOptionalViewAsType(source, R.id.volume_seekbar, "field 'volumeSeekbar'", SeekBar.class);
  }

  /**
   * Call it at most once per binding, since a second call throws. It leaves the views themselves
   * alone and only drops the fragment's references to them.
   */
  @Override
  public void unbind() {
    // Copies target to a local so the field can be cleared before the per-field resets, which go
    // through the local.
    HomeFragmentNew target = this.target;
    // The first call sets this.target to null, so any later call reaches this check and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every field the constructor set, including optional ones that may already be null.
    // Keep this list in step with the constructor's, because a field set there but missing here
    // would keep its view referenced after unbind.
    target.mBottomLayout = null;
    target.tvCategoryName = null;
    target.rlCategoryNameContainer = null;
    target.ivGridList = null;
    target.mProductsRecycleView = null;
    target.mSearchItemRecycleView = null;
    target.mEmptyMsgLayout = null;
    target.ivDeleteCart = null;
    target.tvCreateProduct = null;
    target.tvTotalAmount = null;
    target.tvItemCount = null;
    target.disableLayout = null;
    target.mAddProductLayout = null;
    target.tvEmptyCustomItem = null;
    target.tvContactNo = null;
    target.moreOption = null;
    target.checkoutLayout = null;
    target.mCoordinatorLayout = null;
    target.ivBarcode = null;
    target.ivBarcode1 = null;
    target.ivCross = null;
    target.ivSorting = null;
    target.ivHamBurger = null;
    target.ivSearch = null;
    target.etProductSearch = null;
    target.searchProgressBar = null;
    target.rlSearchItems = null;
    target.layoutSearchHeader = null;
    target.rlAddItems = null;
    target.ivBackButton = null;
    target.llReviewCart = null;
    target.tvReviewItemAmount = null;
    target.tvReviewItemCount = null;
    target.rlBottomView = null;
    target.rlHeader = null;
    target.tvHoldOrderCount = null;
    target.tvHoldOrderView = null;
    target.rlHoldOrderView = null;
    target.tvHoldOrderTablet = null;
    target.rlParentLayout = null;
    target.tvFixedPriceSale = null;
    target.tvProformaInvoice = null;
    target.ivCategoryDownClick = null;
    target.printKot = null;
    target.tvProductCount = null;
    target.rvSelectedProduct = null;
    target.bottomSheetHeader = null;
    target.ivBottomSheetIcon = null;
    target.searchProgress = null;
    target.clComboBottomSheet = null;
    target.catSubCatRecycleview = null;
    target.ivCategoryFilter = null;
    target.notificationView = null;
    target.badgeView = null;
    target.textBadgeCount = null;
    target.ivMore = null;
    target.tvCustName = null;
    target.tvPaymentType = null;
    target.paymentList = null;
    target.ivPaymentImage = null;
    target.llLeftPaymentOptions = null;
    target.tvRemainingAmount = null;
    target.textView_voucherAddedSuccess = null;
    target.llSinglePayment = null;
    target.layoutQuickPay = null;
    target.tvAddCustomItem = null;
    target.layoutHeader = null;
    target.tvImportProduct = null;
    target.ivBack = null;
    target.tvOR = null;
    target.tvBarcodeText = null;
    target.rvCategory = null;
    // After this the fragment holds none of these views, so its code must not use these fields
    // until a new binding is created.
    target.volumeSeekbar = null;
  }
}
