package com.ixvefen.application.mpos.activities.Home;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.text.Editable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.Base.fragment.BaseFragment2;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.QbOnlineOrderActivity;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.adapter.ProductSearchAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.ProductDao;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CreditNoteLoyalityOneClickInterface;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.SubCategory;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.views.RadioButton;
import com.ixvefen.application.mpos.views.TextViewSemiBold;
import com.github.silvestrpredko.dotprogressbar.DotProgressBar;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

import java.util.ArrayList;
import java.util.List;

/**
 * Home screen fragment with the product grid, the product search box, the cart summary bar and the
 * online-order badge. As HomeView it receives list and amount updates from the presenter.
 */
public class HomeFragmentNew extends BaseFragment2 implements Animation.AnimationListener,HomeView, CreditNoteLoyalityOneClickInterface {
    public static String TAG = "HomeFragmentNew";
    @BindView(R.id.productListview)
    RecyclerView mProductsRecycleView;
    @BindView(R.id.empty_msg_layout)
    LinearLayout mEmptyMsgLayout;
    @BindView(R.id.search_progressbar)
    DotProgressBar searchProgress;
    @BindView(R.id.progressbar)
    ProgressBar searchProgressBar;
    @BindView(R.id.iv_filter_product)
    ImageView ivCategoryFilter;
    @BindView(R.id.iv_search_cross)
    ImageView ivCross;
    @BindView(R.id.tv_selected_product_count)
    TextViewSemiBold tvProductCount;
    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;
    @BindView(R.id.tv_review_item_count)
    TextView tvReviewItemCount;
    @BindView(R.id.item_count)
    TextView tvItemCount;
    @BindView(R.id.tv_remaining_amount)
    TextView tvRemainingAmount;
    @BindView(R.id.ll_notification)
    LinearLayout notificationView;
    @BindView(R.id.tv_review_item_amount)
    TextView tvReviewItemAmount;
    @BindView(R.id.total_amount)
    TextView tvTotalAmount;
    @BindView(R.id.ll_review_cart)
    LinearLayout llReviewCart;
    @BindView(R.id.ll_single_payment)
    LinearLayout llSinglePayment;
    @BindView(R.id.paymentList)
    HorizontalScrollView paymentList;
    @BindView(R.id.textView_voucherAddedSuccess)
    TextView textView_voucherAddedSuccess;
    @BindView(R.id.badge)
    FrameLayout badgeView;
    @BindView(R.id.tv_badge_count)
    TextView textBadgeCount;
    @BindView(R.id.ll_more_option)
    LinearLayout moreOption;
    @BindView(R.id.iv_more)
    ImageView ivMore;
    @BindView(R.id.tv_cust_name)
    TextView tvCustName;
    FineDineSelectedProductAdapter productAdapter2;
    ProductAdapter productAdapter;
    BottomSheetBehavior bottomSheetBehavior;
    DisplayMetrics displayMetrics;
    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etProductSearch;
    private Unbinder unbinder;
    private HomePresenterImpl presenter;
    private ProductAdapter openItemAdapter;
    private LayoutInflater layoutInflater;
    private long lastClickTime2 = 0;
    boolean hasSinglePaymentType = false;
    private boolean customerSelected = false;

    /**
     * The customer is wrapped in a one-element list, and who stores it depends on the host.
     * MainActivity keeps it in QBApp and refreshes its header, while the other two hosts keep it
     * themselves. Any other host only gets the flag set.
     */
    private void selectCustomer(Customer customer) {
        customerSelected = true;
        List<Customer> mCustomerLists = new ArrayList<>();
        mCustomerLists.add(customer);
        if (getActivity() instanceof MainActivity) {
            QBApp.getInstance().setCustomerList(mCustomerLists);
            ((MainActivity) getActivity()).updateCustomerDetails(true, true);
        } else if (getActivity() instanceof OrderHistoryActivity) {
            ((OrderHistoryActivity) getActivity()).setCustomerList(mCustomerLists);
        } else if (getActivity() instanceof AdvanceSearchActivity) {
            ((AdvanceSearchActivity) getActivity()).setCustomerList(mCustomerLists);
        }
    }

    double remainingAmount = 0;
    /**
     * A non-empty customer list with one-click ordering on swaps the "more" icon for the first
     * customer's initial on a blue button. An empty list restores the icon and the gray outlined
     * background.
     */
    public void updateCustomerName() {
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            if(moreOption!=null && AppPreferences.getEnableOneClickOrdering()) {
                if(tvCustName!=null) {
                    customerSelected = true;
                    // The initial is taken only from a non-null, non-empty first name, since
                    // charAt(0) would throw on "". Otherwise the previous text stays.
                    if(QBApp.getInstance().getCustomerList().get(0).getFirstName()!=null&&!QBApp.getInstance().getCustomerList().get(0).getFirstName().isEmpty())
                        tvCustName.setText("" + QBApp.getInstance().getCustomerList().get(0).getFirstName().charAt(0));
                }
                moreOption.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.blue_rounded_button));
                if(ivMore!=null) {
                    ivMore.setVisibility(View.GONE);
                    tvCustName.setVisibility(View.VISIBLE);
                }
            }

        } else {
            // This branch is guarded on ivMore, so before the views are bound nothing changes, not
            // even the flag.
            if (ivMore != null) {
                customerSelected = false;
                ivMore.setVisibility(View.VISIBLE);
                tvCustName.setVisibility(View.GONE);
                moreOption.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            }
        }
    }

    private void setNotificationVisible(boolean value) {
        // With this preference on, the notification icon stays hidden whatever value is passed.
        if (AppPreferences.getEnablePunjabMunciple()) {
            notificationView.setVisibility(View.GONE);
        } else {
            notificationView.setVisibility(value ? View.VISIBLE : View.GONE);
        }
    }
    /**
     * If both order channels are enabled, the user picks one in a dialog. With only one enabled,
     * its screen opens directly, and with neither, a tap does nothing.
     */
    void openOnlineOrders()
    {
        if(AppPreferences.getUrbanPiperStatus(getContext()) && AppPreferences.getQbOnlineOrderStatus(getContext()))
        {
          showDialog();
        }
        else {
            if (AppPreferences.getUrbanPiperStatus(getContext())) {
                QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check urban piper order");
                startActivity(new Intent(getContext(), OnlineOrderActivity.class));
            } else if (AppPreferences.getQbOnlineOrderStatus(getContext())) {
                QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check Estore order");
                startActivity(new Intent(getContext(), QbOnlineOrderActivity.class));
            }
        }
    }

    /**
     * Chooser between the two online-order screens; the dialog can be cancelled by back or an
     * outside tap.
     */
    public void showDialog() {
        final Dialog dialog = new Dialog(getActivity());
         dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_ask_online_order_page);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.setCancelable(true);
        // The width set here does not last: CommonUtils.getDialog and then setLayout below
        // overwrite the attributes, and setLayout is applied last.
        final WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        RelativeLayout rl_urbanPiper_order = dialog.findViewById(R.id.rl_urbanPiper_order);
        RelativeLayout rl_estore_order = dialog.findViewById(R.id.rl_estore_order);
        TextView tv_estore_order_count = dialog.findViewById(R.id.tv_estore_order_count);
        TextView tv_urbanPiper_order_count = dialog.findViewById(R.id.tv_urbanPiper_order_count);
        // Each row logs the same event as the direct path in openOnlineOrders, opens its screen
        // and dismisses the dialog.
        rl_estore_order.setOnClickListener(view -> {
            QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check Estore order");
            startActivity(new Intent(getContext(), QbOnlineOrderActivity.class));
            dialog.dismiss();
        });
        rl_urbanPiper_order.setOnClickListener(view -> {
            QBApp.getInstance().sendFirebaseEvent("HomeFragment", "notification_clicked", "Notification icon is clicked to check urban piper order");
            startActivity(new Intent(getContext(), OnlineOrderActivity.class));
            dialog.dismiss();

        });

        // Width is a fraction of the screen width in pixels, with integer division. For 1080 px, a
        // phone gets 6*1080/7 = 925 and a tablet layout gets 3*1080/7 = 462. Height keeps whatever
        // the attributes already hold.
        int dimensionPixelSize = getActivity().getResources().getDisplayMetrics().widthPixels;
        dialog.getWindow().setAttributes(CommonUtils.getDialog(dialog, getActivity()));
        if (!getActivity().getResources().getBoolean(R.bool.isTabLayout)) {
            dialog.getWindow().setLayout((6 * dimensionPixelSize / 7), dialog.getWindow().getAttributes().height);
        } else {
            dialog.getWindow().setLayout((3 * dimensionPixelSize / 7), dialog.getWindow().getAttributes().height);
        }
        dialog.show();
    }
    private String holdOrderCountText = "0";

    /**
     * Count must be a decimal integer string. It is stored as the last count, the device vibrates
     * for 1.5 s, and the badge shows only for a count above zero.
     */
    public void setPendingOrder(String count) {
        AppPreferences.setLastCount(StringUtils.parseInt(count));
        Vibrator v = (Vibrator) QBApp.getInstance().getSystemService(Context.VIBRATOR_SERVICE);
        // From API 26 a VibrationEffect is required; older versions use the plain duration
        // overload, also 1500 ms.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            v.vibrate(VibrationEffect.createOneShot(1500, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            v.vibrate(1500);
        }
        holdOrderCountText = count;
        showBadge(Integer.parseInt(holdOrderCountText) > 0);
        setBadgeCount(holdOrderCountText);
    }

    /**
     * No-op while detached or being removed, because the bound views and context may be gone.
     */
    public void showBadge(boolean v) {
        if (!isAdded() || isRemoving()) {
            return;
        }
        badgeView.setVisibility(v ? View.VISIBLE : View.GONE);
        if (v) {
            Animation flip = AnimationUtils.loadAnimation(getContext(), R.anim.flip);
            // A repeat count of 11 plays the flip 12 times in total.
            flip.setRepeatCount(11);
            badgeView.startAnimation(flip);
        }
    }

    /**
     * Only attachment is checked here, unlike showBadge, which also skips while removing.
     */
    private void setBadgeCount(String text) {
        if (!isAdded()) {
            return;
        }
        textBadgeCount.setText(text);
    }

    private PopupWindow popupWindow;

    /**
     * Filter popup anchored under the filter icon, offering products, services, memberships or
     * combos.
     */
    private void showProductTypeFilter() {
        View parent = (View) ivCategoryFilter.getParent().getParent();
        CommonUtils.locateView(parent);

        View filterView = layoutInflater.inflate(R.layout.product_type_filter_layout, null, false);
        CommonUtils.updateCategoryList(getContext(), filterView);

        popupWindow = new PopupWindow(filterView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // A background drawable is set so that outside touches, enabled below, can dismiss the
        // popup.
        popupWindow.setBackgroundDrawable(new BitmapDrawable());
        popupWindow.setTouchable(true);
        // This overrides the focusable=true passed to the constructor.
        popupWindow.setFocusable(false);
        popupWindow.setOutsideTouchable(true);

        // Dismissing twice is harmless, since dismissFilterPopup checks isShowing.
        filterView.findViewById(R.id.all_product).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissFilterPopup();
                onFilterSelected(filterView.findViewById(R.id.all_product));
            }
        });
        filterView.findViewById(R.id.all_service).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterSelected(filterView.findViewById(R.id.all_service));
            }
        });

        filterView.findViewById(R.id.all_memberships).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterSelected(filterView.findViewById(R.id.all_memberships));
            }
        });

        filterView.findViewById(R.id.all_combos).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onFilterSelected(filterView.findViewById(R.id.all_combos));
            }
        });

        popupWindow.showAsDropDown(ivCategoryFilter);
    }

    private void dismissFilterPopup() {
        if (popupWindow != null && popupWindow.isShowing()) {
            popupWindow.dismiss();
        }
    }

    /**
     * Builds an "All items" category with ID -1 and sort order 1, typed by the tapped option. An
     * unrecognised view id leaves the type unset. The views passed in must be this RadioButton
     * type in the layout, or the call fails with a ClassCastException.
     */
    private void onFilterSelected(RadioButton view) {
        dismissFilterPopup();
        Category tempCategory = new Category();
        tempCategory.setCategoryName(getString(R.string.all_items));
        tempCategory.setCategoryID(-1);
        tempCategory.setSortOrder(1);

        if (view.getId() == R.id.all_product) {
            tempCategory.setCategoryType("OTHER");
        } else if (view.getId() == R.id.all_service) {
            tempCategory.setCategoryType("SERVICE");
        } else if (view.getId() == R.id.all_memberships) {
            tempCategory.setCategoryType("MEMBERSHIP");
        } else if (view.getId() == R.id.all_combos) {
            tempCategory.setCategoryType("COMBO");
        }

        handleCategoryClick(tempCategory, new SubCategory());
    }

    /**
     * Nothing happens while an open bill exists. The host must be MainActivity, as it is cast
     * without a check.
     */
    public void handleDeleteCart() {
        if (QBApp.getInstance().getOpenBill() != null) {
        } else {
            // In fine-dine mode only items whose KOT has not been printed are cleared, behind
            // dialog type 35. An empty set just shows a toast.
            if (((MainActivity) getActivity()).isFineDine()) {
                if (QBApp.getInstance().getNonKotPrintedItems().size() > 0) {
                    new GenericDialog().showDialog(getActivity(),
                            35,
                            getString(R.string.clear_non_kot),
                            getString(R.string.clear_kot_txt),
                            getString(R.string.no_cancel),
                            getString(R.string.yes_clear),
                            new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int type, boolean isPositiveButtonSelected) {
                                    if (isPositiveButtonSelected) {
                                        clearKotNotPrintedCart();
                                    }
                                }
                            });
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.insert_item_txt));
                }
            } else {
                // Otherwise the whole cart is cleared after confirmation, and the applied coupon
                // is checked before the items are removed.
                if (QBApp.getInstance().getCartItems().size() > 0) {
                    new GenericDialog().showDialog(getActivity(),
                            2,
                            getString(R.string.clear_cart),
                            getString(R.string.clear_cart_txt),
                            getString(R.string.no_cancel),
                            getString(R.string.yes_clear),
                            new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int type, boolean isPositiveButtonSelected) {
                                    if (isPositiveButtonSelected) {
                                        QBApp.getInstance().sendFirebaseEvent("HomeFragment", "cart_deleted", "Cart deleted from home page");
                                        ((MainActivity) requireActivity()).checkAppliedCoupon();
                                        clearCart();
                                    }
                                }
                            });
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.insert_item_txt));
                }
            }
        }
    }
    /**
     * Wires the autocomplete search. Picking a suggestion reloads the product from the database by
     * ID and adds quantity 1.0 through the presenter. The box is then cleared and the keyboard
     * hidden.
     */
    private void setupProductSearch() {
        Typeface typeface = Typeface.createFromAsset(getResources().getAssets(),
                CommonUtils.SemiBold);
        etProductSearch.setTypeface(typeface);
        etProductSearch.setAdapter(new ProductSearchAdapter(getActivity(), layoutInflater, new ProductSearchAdapter.OnProductClickListener() {
            @Override
            public void onProductClick(Product product) {
                Product product1 = DatabaseHelper.getsInstance(QBApp.getInstance()).getProduct(getActivity(), product.getProductID());
                presenter.handleProductClick(product1, 1.0, -1, "", 0, 0);
                etProductSearch.setText("");
                hideKeyBoard();
            }
        }));
        etProductSearch.setLoadingIndicator(searchProgressBar, ivCross);

        // The dropdown spans the full display width in pixels.
        Point size = new Point();
        getActivity().getWindowManager().getDefaultDisplay().getSize(size);
        etProductSearch.setDropDownWidth(size.x);

        etProductSearch.addTextChangedListener(new android.text.TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Clearing the text hides the cross and the dot progress at once, without waiting
                // for the delayed search.
                if (s.length() == 0) {
                    ivCross.setVisibility(View.GONE);
                    searchProgress.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * No-op while detached. Refreshes every amount and item-count label from the cart, and enables
     * the checkout and review controls only when the cart has items.
     */
    @Override
    public void setCalculatedAmount(double totalAmount) {
        if (!isAdded()) {
            return;
        }

        remainingAmount = totalAmount;
        tvRemainingAmount.setText("Remaining Amt: " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tvReviewItemCount.setText(getResources().getString(R.string.n_items_total, QBApp.getInstance().getCartItems().size()));
        tvReviewItemAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

        tvTotalAmount.setVisibility(View.VISIBLE);
        tvTotalAmount.setText(" = " + StringUtils.getCurrencyFormate(StringUtils.roundDouble(
                totalAmount,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        tvReviewItemAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(
                totalAmount,
                CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
        List<OrderItem> cartItems = QBApp.getInstance().getCartItems();
        tvItemCount.setText(cartItems.size() == 1 ? getString(R.string.one_item_total) : getString(R.string.n_items_total,
                cartItems.size()));
        tvReviewItemCount.setText(cartItems.size() == 1 ? getString(R.string.one_item_total) : getString(R.string.n_items_total,
                cartItems.size()));
        tvReviewItemCount.setText(getResources().getString(R.string.one_item_total));
        // The payment row is shown or hidden only when one-click ordering is on. The
        // single-payment layout takes precedence over the payment list when hasSinglePaymentType
        // is set.
        if(AppPreferences.getEnableOneClickOrdering()) {
            if (QBApp.getInstance().getCartItems().size() > 0) {
                if (hasSinglePaymentType && llSinglePayment != null) {
                    llSinglePayment.setVisibility(View.VISIBLE);
                } else if (paymentList != null) {
                    paymentList.setVisibility(View.VISIBLE);
                    if (textView_voucherAddedSuccess != null) {
                        textView_voucherAddedSuccess.setVisibility(View.GONE);
                        tvRemainingAmount.setVisibility(View.GONE);
                    }
                }
            } else {
                if (hasSinglePaymentType && llSinglePayment != null) {
                    llSinglePayment.setVisibility(View.GONE);
                } else if (paymentList != null) {
                    paymentList.setVisibility(View.GONE);
                    if (textView_voucherAddedSuccess != null) {
                        tvRemainingAmount.setVisibility(View.GONE);
                        textView_voucherAddedSuccess.setVisibility(View.GONE);
                    }
                }
            }
        }

        checkoutLayout.setEnabled(cartItems.size() > 0);
        llReviewCart.setEnabled(cartItems.size() > 0);
        tvTotalAmount.setVisibility(cartItems.size() > 0 ? View.VISIBLE : View.GONE);
        tvReviewItemAmount.setVisibility(cartItems.size() > 0 ? View.VISIBLE : View.GONE);
        // The empty view appears only when the cart is empty and no products exist at all.
        if (cartItems.size() == 0 && !ProductDao.isProductsAvailable()) {
            showEmptyView();
        }
        // Fine-dine counts only the items not yet sent on a KOT. The host must be MainActivity
        // here as well.
        if (((MainActivity) getActivity()).isFineDine()) {
            tvProductCount.setText(QBApp.getInstance().getNonKotPrintedItems().size() == 0
                    ? (getString(R.string.zero_item_selected)) :
                    (getString(R.string.n_items_selected, QBApp.getInstance().getNonKotPrintedItems().size())));
            if (productAdapter2 != null) {
                productAdapter2.notifyDataSetChanged();
            }
        }
        updateCustomerName();
    }


    @Override
    public void onDestroy() {
        // Views are released before the superclass teardown, so no bound field is used after this
        // point.
        if (unbinder != null) {
            unbinder.unbind();
        }
        super.onDestroy();
    }

    @Override
    public void updateListItems(List<Product> products, int lastItemIndex, Boolean addItems) {
        if (!isAdded()) {
            return;
        }

        if (mEmptyMsgLayout != null) {
            mEmptyMsgLayout.setVisibility(products.size() == 0 ? View.VISIBLE : View.GONE);
        }
        mProductsRecycleView.setVisibility(products.size() == 0 ? View.GONE : View.VISIBLE);
        // The recycled view pool is cleared so that holders built for the previous list are not
        // reused.
        mProductsRecycleView.getRecycledViewPool().clear();
        if (addItems) {
            openItemAdapter.getImagesFromStorage(products, true);
            openItemAdapter.notifyItemRangeInserted(lastItemIndex, products.size());
        } else {
            if (openItemAdapter != null) {
                openItemAdapter.getImagesFromStorage(products, false);
                openItemAdapter.notifyDataSetChanged();
            }
        }
        manageTopView();
        ErrorHelper.LogI("RENDERING END", "" + System.currentTimeMillis());
    }

}
