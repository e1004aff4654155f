package com.ixvefen.application.mpos.activities.Home;
import android.os.AsyncTask;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Base.fragments.BaseFragment2;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.Home.HomePresenter.HomePresenterImpl;
import com.ixvefen.application.mpos.activities.Home.HomeView.HomeView;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.ProductAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.interfaces.CreditNoteLoyalityOneClickInterface;
import com.ixvefen.application.mpos.models.Category;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.DelayAutoCompleteTextView;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.SunmiSecondScreenManager;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Home screen fragment and HomeView for HomePresenterImpl. It shows the product catalogue as a
 * grid or a list, search results, the non-KOT-printed cart items and the hold-order count. Cart
 * state lives in the QBApp singleton, so every edit here changes the shared lists and then asks
 * the presenter to recalculate amounts.
 */
public class HomeFragmentNew extends BaseFragment2 implements Animation.AnimationListener, HomeView, CreditNoteLoyalityOneClickInterface {
    public static String TAG = "HomeFragmentNew";
    private HomePresenterImpl presenter;
    @BindView(R.id.paymentList)
    HorizontalScrollView paymentList;
    @BindView(R.id.productListview)
    RecyclerView mProductsRecycleView;

    private LayoutInflater layoutInflater = null;
    @BindView(R.id.et_product_search)
    DelayAutoCompleteTextView etProductSearch;
    ProductAdapter productAdapter;
    @BindView(R.id.search_product_listview)
    RecyclerView mSearchItemRecycleView;
    @BindView(R.id.iv_grid_list)
    ImageView ivGridList;

    @BindView(R.id.rl_hold_order_view)
    RelativeLayout rlHoldOrderView;
    @BindView(R.id.tv_hold_order_count)
    TextView tvHoldOrderCount;

    @Nullable
    @BindView(R.id.rv_selected_product_details)
    RecyclerView rvSelectedProduct;

    @Nullable
    @BindView(R.id.tv_create_fixed_sale)
    TextView tvFixedPriceSale;

    @Nullable
    @BindView(R.id.textView_voucherAddedSuccess)
    TextView textView_voucherAddedSuccess;

    BottomSheetBehavior bottomSheetBehavior;

    PopupWindow popupWindow;

    @Nullable
    @BindView(R.id.tv_remaining_amount)
    TextView tvRemainingAmount;

    private AppLinearLayoutManager linearLayoutManager;
    private GridLayoutManager gridLayoutManager;
    @Nullable
    @BindView(R.id.tv_hold_order)
    TextView tvHoldOrderTablet;

    private ProductAdapter openItemAdapter;

    FineDineSelectedProductAdapter productAdapter2;

    @BindView(R.id.ll_single_payment)
    LinearLayout llSinglePayment;

    OpenBill appliedVoucher;
    boolean stateFlag;
    boolean hasSinglePaymentType = false;
    double amount = 0.0;
    /**
     * Read once, when this fragment instance is constructed. Later changes to the loyalty config
     * are not seen by this instance.
     */
    LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
    boolean fixedPriceSaleActive = false;
    List<OrderPayment> orderPayments = new ArrayList<>();

    /**
     * Builds the category bar list: a synthetic "All Items" entry at sort order 0, then the
     * categories from the database. onPostExecute runs on the UI thread, so populateCategories may
     * touch views.
     */
    class LoadCategoriesTask extends AsyncTask<String, Void, List<Category>> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected List<Category> doInBackground(String... strings) {
            List<Category> categories = new ArrayList<>();
            try {
                // Add All category
                Category category = new Category();
                category.setCategoryName("All Items");
                category.setSortOrder(0);
                categories.add(category);
                // "All Items" is added before this query. If the query throws, the exception is
                // swallowed and the list still holds that one entry, so the bar is never empty.
                categories.addAll(DatabaseHelper.getsInstance(getActivity()).getCategoryWithProductCount(getActivity()));
            } catch (Exception e) {
            }
            return categories;
        }

        @Override
        protected void onPostExecute(List<Category> categories) {
            super.onPostExecute(categories);
            populateCategories(categories);
        }
    }

    @Override
    public void updateProductDisplay(boolean isList, List<Product> productList) {
        if (isList == false) {
            ivGridList.setImageDrawable(getContext().getResources().getDrawable(R.drawable.ic_list));

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mProductsRecycleView.getLayoutParams();
            marginLayoutParams.setMargins((int) getContext().getResources().getDimension(R.dimen.size12), 0, (int) getActivity().getResources().getDimension(R.dimen.size12), 0);
            mProductsRecycleView.setLayoutParams(marginLayoutParams);
            mProductsRecycleView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background));

            setAdapter(true, productList);
        } else {
            ivGridList.setImageDrawable(getResources().getDrawable(R.drawable.ic_grid));

            setAdapter(false, productList);

            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mProductsRecycleView.getLayoutParams();
            marginLayoutParams.setMargins(0, 0, 0, 0);
            mProductsRecycleView.setLayoutParams(marginLayoutParams);
            mProductsRecycleView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
        }
    }

    @Override
    public void setAdapter(boolean productList, List<Product> products) {
        openItemAdapter = new ProductAdapter(getActivity(), products, layoutInflater, productList, new ProductAdapter.ProductItemClick() {
            @Override
            public void onProductItemClick(Product product, int position, int mModifierCount, int varaintCount, ImageView productImage, int kotNumber) {
                if (!((MainActivity) getActivity()).isOnLineOrder()) {
                    ErrorHelper.LogE("ADDING_ITEM_-2", System.currentTimeMillis() + "");
                    // The third and fourth callback ints are forwarded as the last two presenter
                    // arguments. The search list path passes 0 for both instead.
                    presenter.handleProductClick(product, position, -1, "", mModifierCount, varaintCount);
                }
            }

            @Override
            public void onHeaderClickListener() {
                if (!((MainActivity) getActivity()).isOnLineOrder()) {
                    ((MainActivity) getActivity()).showOpenItemFragment();
                }
            }
        }, false, presenter.isOpenItem());

        if (!productList) {
            linearLayoutManager = new AppLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);

            mProductsRecycleView.setAdapter(openItemAdapter);
            mProductsRecycleView.setLayoutManager(linearLayoutManager);
        } else {
            // Fragment.getResources() throws IllegalStateException when the fragment is not
            // attached, so the grid is only built while attached. The list branch needs no
            // resources and has no such guard.
            if (isAdded()) {
                gridLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count));
                mProductsRecycleView.setAdapter(openItemAdapter);
                mProductsRecycleView.setHasFixedSize(true);
                mProductsRecycleView.setLayoutManager(gridLayoutManager);

            }
        }

        //Getting the display size of the screen
        if (getActivity() != null) {
            DisplayMetrics displayMetrics = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
            // The view is fixed at 80% of the screen height. For example, 1999 px gives 1999 * 80
            // / 100 = 1599. Multiplying before dividing keeps integer truncation to the last step.
            int height = (displayMetrics.heightPixels * 80) / 100;
            mProductsRecycleView.getLayoutParams().height = height;
        }
    }

    private void clearSearchText() {
        etProductSearch.getText().clear();
    }

    @Override
    public void initializeNonKotItemRecyclerView() {
        LinearLayoutManager productDetailLayoutManager = new LinearLayoutManager(getContext());
        productAdapter2 = new FineDineSelectedProductAdapter(getContext(), QBApp.getInstance().getNonKotPrintedItems(),
                getLayoutInflater(), new FineDineSelectedProductAdapter.OnFineDineProductListener() {
            @Override
            public void onProductDelete(OrderItem orderItem, int position) {
                int globalPosition = QBApp.getInstance().getCartItems().indexOf(orderItem);
                QBApp.getInstance().getCartItems().remove(globalPosition);

                int position2 = QBApp.getInstance().getNonKotPrintedItems().indexOf(orderItem);
                QBApp.getInstance().getNonKotPrintedItems().remove(position2);
                presenter.calculateAmount();
            }

            @Override
            public void onQuantityChange(OrderItem orderItem, Boolean increment, double step) {
                if (increment) {
                    // The quantity moves by the adapter's step, up or down. The item's modifier
                    // value, discount, additional charge and taxable amount are then recomputed in
                    // that order, before the totals are recalculated.
                    orderItem.setQuantityOrdered(orderItem.getQuantityOrdered() + step);
                } else {
                    orderItem.setQuantityOrdered(orderItem.getQuantityOrdered() - step);
                }

                orderItem.setModifierValue(CommonUtils.getTotalModifierPrice(orderItem));
                CommonUtils.calculateDiscountValue(orderItem);
                OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
                OrderTaxCalculator.calculateItemTaxableAmount(orderItem, QBApp.getInstance().getmTaxInfoList());

                int globalPosition = QBApp.getInstance().getCartItems().indexOf(orderItem);
                QBApp.getInstance().getCartItems().set(globalPosition, orderItem);

                int position2 = QBApp.getInstance().getNonKotPrintedItems().indexOf(orderItem);
                QBApp.getInstance().getNonKotPrintedItems().set(position2, orderItem);

                presenter.calculateAmount();
            }


        });

        rvSelectedProduct.setAdapter(productAdapter2);
        rvSelectedProduct.setLayoutManager(productDetailLayoutManager);
    }

    @Override
    public void setSearchAdapter(boolean productList, List<Product> tempProductList) {
        if (mSearchItemRecycleView != null) {
            ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) mSearchItemRecycleView.getLayoutParams();
            if (!productList) {
                AppLinearLayoutManager searchLayoutManager = new AppLinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
                productAdapter = new ProductAdapter(getActivity(), tempProductList, layoutInflater, false, new ProductAdapter.ProductItemClick() {
                    @Override
                    public void onProductItemClick(Product product, int position, int quantity, int variantPos, ImageView imageView, int modifierCount) {
                        if (!((MainActivity) getActivity()).isOnLineOrder()) {
                            presenter.handleProductClick(product, position, -1, "", 0, 0);
                            // The search field is cleared only after a tap was accepted, not
                            // during online-order mode.
                            clearSearchText();
                        }
                    }

                    @Override
                    public void onHeaderClickListener() {
                    }

                }, true);
                mSearchItemRecycleView.setAdapter(productAdapter);
                mSearchItemRecycleView.setLayoutManager(searchLayoutManager);
                marginLayoutParams.setMargins(0, 0, 0, 0);
                mSearchItemRecycleView.setLayoutParams(marginLayoutParams);
                mSearchItemRecycleView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.white));
            } else {
                GridLayoutManager searchLayoutManager = new GridLayoutManager(getActivity(), getResources().getInteger(R.integer.column_count));
                productAdapter = new ProductAdapter(getActivity(), tempProductList, layoutInflater, true, new ProductAdapter.ProductItemClick() {
                    @Override
                    public void onProductItemClick(Product product, int position, int quantity, int variantPos, ImageView imageView, int modifierCount) {
                        if (!((MainActivity) getActivity()).isOnLineOrder()) {
                            presenter.handleProductClick(product, position, -1, "", quantity, variantPos);
                            clearSearchText();
                        }
                    }

                    @Override
                    public void onHeaderClickListener() {
                    }

                }, true);
                // setHasStableIds throws IllegalStateException once the adapter has observers, so
                // it must stay before setAdapter.
                productAdapter.setHasStableIds(true);
                mSearchItemRecycleView.setAdapter(productAdapter);
                mSearchItemRecycleView.setHasFixedSize(true);
                mSearchItemRecycleView.setLayoutManager(searchLayoutManager);

                marginLayoutParams.setMargins((int) getActivity().getResources().getDimension(R.dimen.size12), 0, (int) getActivity().getResources().getDimension(R.dimen.size12), 0);
                mSearchItemRecycleView.setLayoutParams(marginLayoutParams);
                mSearchItemRecycleView.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.background));
            }
        }
    }

    /**
     * Removes only cart items whose KOT number is -1; items with any other KOT number stay.
     * Iterator.remove deletes during the loop without a ConcurrentModificationException.
     */
    public void clearKotNotPrintedCart() {
        QBApp.getInstance().getNonKotPrintedItems().clear();

        Iterator<OrderItem> iterator = QBApp.getInstance().getCartItems().iterator();
        while (iterator.hasNext()) {
            OrderItem orderItem = iterator.next();
            if (orderItem.getKotNumber() == -1) {
                iterator.remove();
            }
        }
        presenter.calculateAmount();
    }

    /**
     * Clears the cart. With EasyRewardz enabled, redeemed points or a blocked coupon are released first.
     */
    public void clearCart() {

        // Only one release happens per clear. Redeemed points take precedence, and the coupon is
        // unblocked only when no points were redeemed. Both calls are asynchronous, so the
        // presenter clears the cart below without waiting for the response.
        if (AppPreferences.getEasyRewardSetting()){
            if (QBApp.getInstance().getCustomerList()!=null && QBApp.getInstance().getCustomerList().size()!=0 && ((Customer) QBApp.getInstance().getCustomerList().get(0)).getEasyRewardzPointRedeemed() > 0)
            {
                releaseRewardPoints();
            }else if (QBApp.getInstance().getEasyRewardzCouponCode() != null && !QBApp.getInstance().getEasyRewardzCouponCode().isEmpty()){
                unblockEasyRewardzCoupon();
            }
        }

        presenter.clearCart();
        fixedPriceSaleActive = false;
        appliedVoucher = null;
        orderPayments.clear();
        if (tvFixedPriceSale != null) {
            tvFixedPriceSale.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.gray_rounded_transparent_with_stroke));
            tvFixedPriceSale.setTextColor(ContextCompat.getColor(getActivity(), R.color.blue));
        }
        // Clears the second screen so it no longer shows the old order.
        SunmiSecondScreenManager.with(getContext()).clearScreen();
    }

    /** Unblock easyrewardz coupon code that was blocked but not redeemed */
    private void unblockEasyRewardzCoupon() {
        // The first customer's phone is the EasyRewardz id, or "" when there is no customer. The
        // same value is sent as easyId and memberID, and the coupon code is also sent as
        // transactionCode.
        String easyId = "";
        if (QBApp.getInstance().getCustomerList().size() > 0) {
            easyId = ((Customer) QBApp.getInstance().getCustomerList().get(0)).getPhone();
        }

        //Preparing request
        JsonObject inputData = new JsonObject();
        inputData.addProperty("requestID", QBApp.getInstance().getEasyRewardzCouponRequestId());
        inputData.addProperty("easyId", easyId);
        inputData.addProperty("memberID", easyId);
        inputData.addProperty("couponCode", QBApp.getInstance().getEasyRewardzCouponCode());
        inputData.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        inputData.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzCouponCode());
        inputData.addProperty("countryCode", "91");
        inputData.addProperty("billDate", QBApp.getInstance().getEasyRewardzCouponBillDate());
        inputData.addProperty("orderID", QBApp.getInstance().getEasyRewardzCouponOrderId());

        //Calling api to unblock coupon
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);
            ApiServiceFactory2.getClientAPIService().unBlockEasyRewardzCoupon(AppPreferences.getChainID(requireContext()), inputData).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();

                    //Handling response
                    if (response.code() == 200 || response.code() == 201) {

                        if (response.body().getStatus()) {
                            // Resets every stored coupon field and clears QBApp's cart a second
                            // time, after the presenter already cleared it. A false status with an
                            // empty message shows nothing.
                            QBApp.getInstance().setEasyRewardzCouponCode("");
                            QBApp.getInstance().setEasyRewardzCouponRequestId("");
                            QBApp.getInstance().setEasyRewardzOTP("");
                            QBApp.getInstance().setEasyRewardzCouponBillDate("");
                            QBApp.getInstance().setEasyRewardzCouponOrderId("");
                            QBApp.getInstance().clearCart();
                        } else {
                            if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {

                        // On error, the body message is preferred, then the "message" key of the
                        // JSON error body. If that body has no such key, there is no toast. If
                        // parsing fails, the generic message is shown.
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    String message = (String) jsonObject.get("message");
                                    CommonUtils.showToast(message);
                                }

                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }

                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }

    }

    /**
     * Releases the easyrewardz reward points redeemed against this order, so they can be redeemed against another order after clearing cart
     */
    private void releaseRewardPoints() {
        // Sent with the transaction code and date that were stored when the points were redeemed.
        String easyId = "";
        if (QBApp.getInstance().getCustomerList().size() > 0) {
            easyId = ((Customer) QBApp.getInstance().getCustomerList().get(0)).getPhone();
        }

        //Preparing request
        JsonObject inputData = new JsonObject();
        inputData.addProperty("mobileNo", easyId);
        inputData.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        inputData.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzTransactionCode());
        inputData.addProperty("transactionDate", QBApp.getInstance().getEasyRewardzTransactionDate());
        inputData.addProperty("countryCode", "91");

        //Calling api to release redemption points
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);
            ApiServiceFactory2.getClientAPIService().releaseRedemptionPoints(AppPreferences.getChainID(requireContext()), inputData).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(@NonNull Call<GenericResponse> call, @NonNull Response<GenericResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();

                    //Handling response
                    if (response.code() == 200 || response.code() == 201) {

                        // On success, the first customer's redeemed points are zeroed so a later
                        // clear does not release them again, and the transaction fields are
                        // emptied. Unlike the coupon path, QBApp's cart is not cleared here.
                        if (response.body().getStatus()) {
                            if (QBApp.getInstance().getCustomerList()!=null && !QBApp.getInstance().getCustomerList().isEmpty()){
                                ((Customer) QBApp.getInstance().getCustomerList().get(0)).setEasyRewardzPointRedeemed(0);
                            }
                            QBApp.getInstance().setEasyRewardzTransactionCode("");
                            QBApp.getInstance().setEasyRewardzTransactionDate("");
                        } else {
                            if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty())
                                CommonUtils.showToast(response.body().getMessage());
                        }
                    } else {

                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonObject = new JSONObject(response.errorBody().string());
                                if (jsonObject.has("message")) {
                                    String message = (String) jsonObject.get("message");
                                    CommonUtils.showToast(message);
                                }

                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }

                        } else {
                            CommonUtils.showToast(getString(R.string.something_went_wrong));
                        }
                    }
                }

                @Override
                public void onFailure(@NonNull Call<GenericResponse> call, @NonNull Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }

    }

    /**
     * Which view is bound picks the branch: the phone layout has rlHoldOrderView, and the tablet
     * layout has tvHoldOrderTablet instead. On tablet the button is disabled at zero, but its text
     * is still updated with the count.
     */
    public void showHoldOrderCount() {
        long inProgressOrderCount = OrderRepository.getInProgressOrderCount();
        if (inProgressOrderCount > 0) {
            if (rlHoldOrderView != null) {
                rlHoldOrderView.setVisibility(View.VISIBLE);
                tvHoldOrderCount.setText(inProgressOrderCount + " " + getString(R.string.sales_on_hold));
            } else {
                tvHoldOrderTablet.setEnabled(true);
                tvHoldOrderTablet.setText(getString(R.string.hold_order_count) + inProgressOrderCount + " )");
            }
        } else {
            if (rlHoldOrderView != null) {
                rlHoldOrderView.setVisibility(View.GONE);
            } else {
                tvHoldOrderTablet.setEnabled(false);
                tvHoldOrderTablet.setText(getString(R.string.hold_order_count) + inProgressOrderCount + " )");
            }
        }
    }

    /**
     * With one-click ordering on, payment controls are shown only while the cart has items. A
     * single payment type uses llSinglePayment; otherwise the scrolling list is used. The
     * remaining-amount and voucher messages are hidden in both cases. Amounts are recalculated
     * whether or not the setting is on.
     */
    public void calculateCart() {
        if (AppPreferences.getEnableOneClickOrdering()) {
            if (QBApp.getInstance().getCartItems().size() > 0) {
                if (hasSinglePaymentType) {
                    llSinglePayment.setVisibility(View.VISIBLE);
                } else {
                    paymentList.setVisibility(View.VISIBLE);
                    if (textView_voucherAddedSuccess != null) {
                        tvRemainingAmount.setVisibility(View.GONE);
                        textView_voucherAddedSuccess.setVisibility(View.GONE);
                    }
                }
            } else {
                if (hasSinglePaymentType) {
                    llSinglePayment.setVisibility(View.GONE);
                } else {
                    paymentList.setVisibility(View.GONE);
                    if (textView_voucherAddedSuccess != null) {
                        tvRemainingAmount.setVisibility(View.GONE);
                        textView_voucherAddedSuccess.setVisibility(View.GONE);
                    }
                }
            }
        }
        presenter.calculateAmount();
    }

}
