/*
 * Lets the cashier choose, add, edit and remove discounts for the current order, and apply coupon
 * codes and loyalty or reward redemptions, before returning to the cart. onCreateView reads the
 * order items from the arguments and builds the selectable list from three sources: the app-wide
 * generic discounts, the stored valid discounts and those already attached to the items. It then
 * shows or hides the loyalty, reward and applied-state rows based on preferences and the first
 * customer. The apply button is the one commit point: it gathers the selections, strips every item
 * through removeDiscountOffer, reapplies through DiscountDao and hands the set to MainActivity.
 * The back arrow, coupon validation and coupon removal all commit through that button. Remote
 * coupon and point-reversal calls run asynchronously through Retrofit and clear the session state
 * held on QBApp before discounts are stripped again.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BaseSessionActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.adapter.DiscountAdapter;
import com.ixvefen.application.mpos.adapter.DiscountSelectionListAdapter;
import com.ixvefen.application.mpos.adapter.ItemClick;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.DiscountDao;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.LoyaltyInfoDao;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.DiscountProductScope;
import com.ixvefen.application.mpos.models.GenericResponse;
import com.ixvefen.application.mpos.models.LoyaltyConfig;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.RedeemMloyaltyPointsResponse;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.google.android.material.snackbar.Snackbar;
import com.google.gson.JsonObject;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Also acts as the click listener for the discount selection adapter, which calls onRemoveClick
 * and onEditClick for individual rows. All view fields below are filled by ButterKnife in
 * onCreateView, so none of them may be touched before that call.
 */
public class ApplyDiscountFragment extends Fragment implements DiscountSelectionListAdapter.OnDiscountClickListener {
    /**
     * The back arrow does not simply pop the screen; its click handler forwards to the apply
     * button, so leaving always commits the current selection.
     */
    @BindView(R.id.iv_back)
    ImageView ivBackButton;
    @BindView(R.id.tv_apply_discount)
    TextView tvApplyDiscount;
    @BindView(R.id.listview_discount)
    RecyclerView rvDiscountListview;
    /**
     * Despite its type this is a text control; tapping it opens the runtime discount screen after
     * a permission check.
     */
    @BindView(R.id.tv_add_discount)
    TextView ivAddRuntimeDiscount;
    /**
     * Created in createDiscountList and stays null until then; searchDiscounts checks for null
     * before filtering.
     */
    private DiscountSelectionListAdapter discountAdapter;
    @BindView(R.id.rvCoupons)
    RecyclerView rvCoupons;
    @BindView(R.id.tv_coupon_none)
    TextView tvCouponNone;
    /**
     * Only created when at least one order item already carries a discount with a coupon code.
     */
    private DiscountAdapter couponAdapter;

    @BindView(R.id.rl_apply_voucher)
    RelativeLayout rlApplyVoucher;
    @BindView(R.id.rl_apply_coupon)
    RelativeLayout rlApplyCoupon;
    @BindView(R.id.rl_apply_loyalty)
    RelativeLayout layoutApplyLoyalty;
    @BindView(R.id.iv_loyalty_cancel)
    ImageView ivLoyaltyCancel;
    @BindView(R.id.iv_easy_reward_cancel)
    ImageView ivEasyRewardCancel;
    @BindView(R.id.iv_search)
    ImageView ivDiscountSearch;
    @BindView(R.id.et_item_search)
    EditText etDiscountSearch;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.rl_discount_search)
    RelativeLayout rlDiscountSearch;
    @BindView(R.id.rl_header)
    RelativeLayout layoutHeader;
    @BindView(R.id.main_container)
    CoordinatorLayout mainContainer;
    /**
     * Row that marks a loyalty discount as already applied; its cancel icon removes that discount.
     */
    @BindView(R.id.layout_applied_loyalty)
    RelativeLayout layoutAppliedDiscount;
    /**
     * Row that marks a reward-program discount or coupon as already applied; tapping the reward
     * row while this is visible acts as its cancel.
     */
    @BindView(R.id.layout_applied_easy_reward)
    RelativeLayout layoutAppliedEasyReward;
    @BindView(R.id.rl_apply_easy_reward)
    RelativeLayout layoutApplyEasyRewardz;
    @BindView(R.id.tv_apply_easy_reward)
    TextView tvApplyEasyReward;
    @BindView(R.id.tv_easy_reward_discount_subheading)
    TextView tvEasyRewardsDiscountSubHeading;
    @BindView(R.id.tv_loyalty_discount_subheading)
    TextView tvLoyaltySubHeading;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    /**
     * Passed to the reward screen so it receives this screen's name as its caller.
     */
    public static String SCREEN_NAME = "ApplyDiscount";
    /**
     * Set to true only when the cashier taps the add-customer action in the snackbar;
     * checkLoyaltyCall reads it and always resets it to false.
     */
    boolean customerAddPending;
    private View rootView;
    private Activity activity;
    private List<OrderItem> orderItems;
    private Unbinder unbinder;
    Snackbar snackbar;
    private LayoutInflater layoutInflater;
    /**
     * The default is overwritten in onCreateView from the chain's registered country.
     */
    private String countryCode = "IN";
    /**
     * Read once when the fragment is constructed and reused by removeDiscountOffer, which casts it
     * to ArrayList for the tax calculator.
     */
    private List<Tax> taxList = TaxRepository.getTaxList();
    /**
     * Backing list for the selection adapter and the lookup table for findDiscountById;
     * createDiscountList clears and rebuilds it.
     */
    private List<Discount> allDiscounts = new ArrayList<>();
    /**
     * Set together with appliedLoyaltyDiscount in createDiscountList when an applied discount has
     * id 999 and the name Loyalty Discount; nothing in this class resets either field.
     */
    boolean hasAppliedLoyaltyDiscount;
    Discount appliedLoyaltyDiscount;
    /**
     * Read once at construction and may be null, so every use checks it first.
     */
    LoyaltyConfig crmInfo = LoyaltyInfoDao.getCrmInfo();
    /**
     * Empty, or one of the two tags set by the loyalty and reward click handlers when the
     * redemption had to wait for a customer; checkLoyaltyCall reads it and resets it to empty.
     */
    private String pendingRedeemType = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, final ViewGroup container, Bundle savedInstanceState) {
        // The inflated view must exist and be bound before the setup calls below, because each of
        // them touches bound views.
        rootView = inflater.inflate(R.layout.fragment_apply_discount, container, false);
        activity = getActivity();
        layoutInflater = inflater;
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        unbinder = ButterKnife.bind(this, rootView);
        // Adjust-resize makes the layout shrink above the soft keyboard instead of being covered
        // by it.
        requireActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // Must run before createDiscountList, which iterates orderItems; without an argument
        // bundle orderItems stays null.
        readOrderItemsArgument();
        setupClickListeners();
        setupSearchListener();
        createDiscountList();
        // This visibility is set again further down by the same preference, which also hides the
        // loyalty row.
        layoutApplyEasyRewardz.setVisibility(AppPreferences.getEasyRewardSetting() ? View.VISIBLE : View.GONE);
        // The loyalty row appears when the loyalty mode is "Discount" (compared without case) or
        // when the external loyalty integration is enabled.
        if ((crmInfo != null && crmInfo.getLoyaltyMode().equalsIgnoreCase("Discount")) || AppPreferences.getMobiquestIntegrationSetting()) {
            layoutApplyLoyalty.setVisibility(View.VISIBLE);
        } else {
            layoutApplyLoyalty.setVisibility(View.GONE);
        }
        // Only the first customer is consulted, and the checks run in a fixed order: redeemed
        // loyalty points first, then redeemed reward points, then a non-empty reward coupon
        // request id. When none of them matches, both applied rows keep their layout default.
        if (CommonUtils.isLoyaltyDiscountAdded(QBApp.getInstance().getCartItems())) {
            List<Customer> customerList = QBApp.getInstance().getCustomerList();
            if (customerList != null && customerList.size() > 0) {
                if (customerList.get(0).getLoyaltyPointsRedeemed() > 0) {
                    layoutAppliedDiscount.setVisibility(View.VISIBLE);
                    tvLoyaltySubHeading.setText("Loyalty Discount");
                } else if (customerList.get(0).getEasyRewardzPointRedeemed() > 0) {
                    layoutAppliedEasyReward.setVisibility(View.VISIBLE);
                    tvEasyRewardsDiscountSubHeading.setText(AppPreferences.getEasyRewardzDiscountName());
                } else if (QBApp.getInstance().getEasyRewardzCouponRequestId() != null && !QBApp.getInstance().getEasyRewardzCouponRequestId().isEmpty()) {
                    layoutAppliedEasyReward.setVisibility(View.VISIBLE);
                    tvEasyRewardsDiscountSubHeading.setText(AppPreferences.getEasyRewardzDiscountName());
                }
            }
        } else {
            // No loyalty discount is in the cart, so both applied-state rows are hidden.
            layoutAppliedDiscount.setVisibility(View.GONE);
            layoutAppliedEasyReward.setVisibility(View.GONE);
        }
        // The reward preference takes priority. It shows the reward row and hides the loyalty row
        // even when the check above made the loyalty row visible.
        if (AppPreferences.getEasyRewardSetting()) {
            layoutApplyEasyRewardz.setVisibility(View.VISIBLE);
            layoutApplyLoyalty.setVisibility(View.GONE);
        } else {
            layoutApplyEasyRewardz.setVisibility(View.GONE);
        }
        // The reward row's label is replaced by the configured discount name only when that name
        // is non-empty.
        if (AppPreferences.getEasyRewardSetting() && !AppPreferences.getEasyRewardzDiscountName().isEmpty()) {
            tvApplyEasyReward.setText(AppPreferences.getEasyRewardzDiscountName());
        }
        return rootView;
    }

    private void setupSearchListener() {
        // Only afterTextChanged does any work; the other two callbacks are required by the
        // interface and are left empty.
        etDiscountSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Filters on every edit. The clear icon is visible only while the field holds
                // text, so clearing it also hides the icon.
                searchDiscounts(s.toString());
                if (s.toString().length() == 0) {
                    ivCross.setVisibility(View.GONE);
                } else {
                    ivCross.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Filtering goes through the adapter's Android Filter, which runs asynchronously and publishes
     * its results back to the list.
     */
    public void searchDiscounts(String str) {
        if (discountAdapter != null) {
            discountAdapter.getFilter().filter(str);
        }
    }

    private void readOrderItemsArgument() {
        if (getArguments() != null) {
            // Unchecked cast of the Serializable stored under "ORDER_ITEMS"; the caller must put a
            // List of OrderItem under that key.
            orderItems = (List<OrderItem>) getArguments().getSerializable("ORDER_ITEMS");
        }
    }

    private void setupClickListeners() {
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Routes back through the apply handler so that the selection is saved before the
                // screen closes.
                tvApplyDiscount.performClick();
            }
        });

        ivAddRuntimeDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A logged-in employee with the realtime-discount permission goes straight to the
                // runtime discount screen. Otherwise a login dialog lets another user authorise,
                // and the screen opens only when that login succeeds. Here no discount is passed,
                // whereas onEditClick passes the discount being edited.
                if (CommonUtils.checkPermissions("ENABLE_REALTIME_DISCOUNT", EmployeeStore.getLoggedInEmployee())) {
                    ((MainActivity) getActivity()).showRuntimeDiscountFragment(orderItems, null);
                } else {
                    new UserLoginDialog(
                            getActivity(),
                            "ENABLE_REALTIME_DISCOUNT",
                            new UserLoginDialog.onSuccessPermissions() {
                                @Override
                                public void successPermission(boolean success, String userEntered) {
                                    if (success) {
                                        ((MainActivity) getActivity()).showRuntimeDiscountFragment(orderItems, null);
                                    }
                                }
                            }
                    ).showUserLoginDialog();
                }
            }
        });

        tvApplyDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds the complete discount set. First the adapter's selections are sorted by
                // id, then at most one loyalty discount is added, then all generic discounts are
                // appended, so generic ones always come after the sorted selections.
                List<Discount> selectedProductList = discountAdapter.getSelectedProductList();
                sortedDiscount(selectedProductList);
                /**
                 * for loyalty discount
                 */
                Discount loyaltyDiscount = getLoyaltyDiscount();
                if (loyaltyDiscount != null) {
                    selectedProductList.add(loyaltyDiscount);
                } else {
                    loyaltyDiscount = getAppliedLoyaltyDiscount();
                    if (loyaltyDiscount != null) {
                        selectedProductList.add(loyaltyDiscount);
                    }
                }
                /**
                 * for generic discount
                 */
                selectedProductList.addAll(QBApp.getInstance().getDiscountList());
                // Every item is stripped before reapplying so that earlier discounts do not stack
                // with the new set; passing false keeps any redeemed points and redemption flags
                // intact.
                removeDiscountOffer(false, null);
                // Applies the set to the items, hands the same list to the activity and then
                // recalculates the cart totals. The recalculation must follow both steps to see
                // the new values.
                DiscountDao.applyDiscount(orderItems, getActivity(), selectedProductList);
                ((MainActivity) getActivity()).setDiscounts(selectedProductList);
                // On one device model, matched by manufacturer and model name, the updated items
                // are also sent as a bulk JSON message.
                if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("PAX E700")) {
                    CommonUtils.createBulkJsonForAries(getContext(), "8011", orderItems);
                }
                ((MainActivity) getActivity()).recalculateCartValues();
                // For fine-dine orders the activity's current order is serialised to JSON and
                // written into the currentTableStatus row matching its temporary order id, so the
                // table's stored state reflects the new discounts. A failed update is only logged,
                // and the screen still closes.
                if (CommonUtils.isIndustryFineDine()) {
                    ContentValues contentValues = new ContentValues();
                    Order mKot = ((MainActivity) getActivity()).getmKotOrder();
                    String orderInfoJson = GsonFactory.getGson().toJson(mKot);
                    contentValues.put("orderInformation", orderInfoJson);
                    try {
                        DatabaseHelper.getsInstance(QBApp.getInstance())
                                .update("currentTableStatus", contentValues,
                                        "orderID = ? ", new String[]{mKot.getTempOrderID() + ""});
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        rlApplyVoucher.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Voucher and coupon entry share one dialog and one validation path; only the
                // voucher variant shows the scan icon.
                showVoucherDialog(getString(R.string.apply_voucher_code1), getString(R.string.enter_voucher_code), getString(R.string.apply_voucher_code), View.VISIBLE);
            }
        });

        rlApplyCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showVoucherDialog(getString(R.string.apply_coupon), getString(R.string.enter_coupon_code), getString(R.string.apply_coupon_code), View.GONE);
            }
        });

        layoutApplyLoyalty.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With the reward setting on, this row defers to the reward row's handler.
                if (AppPreferences.getEasyRewardSetting()) {
                    layoutApplyEasyRewardz.performClick();
                } else if (AppPreferences.getLoyaltyModule() || AppPreferences.getMobiquestIntegrationSetting()) {
                    double payableAmount = ((MainActivity) getActivity()).getPayableAmount();
                    // The minimum-order rule applies only without the external integration and
                    // only when a non-zero minimum is set. With a minimum of 500 and a payable
                    // amount of 320 a message is shown and nothing else happens; a payable amount
                    // of exactly 500 passes, because the minimum must be strictly greater to
                    // block.
                    if (!AppPreferences.getMobiquestIntegrationSetting() && crmInfo != null && crmInfo.getMinimumOrderValueToRedeemPoints() != 0 && crmInfo.getMinimumOrderValueToRedeemPoints() > payableAmount) {
                        a_2.make(getActivity(), getString(R.string.loyalty_minimum_amount_msg) + QBApp.getInstance().getCurrencySymbol() + crmInfo.getMinimumOrderValueToRedeemPoints(), getActivity().getResources().getColor(R.color.colorPrimary),
                                getActivity().getResources().getColor(R.color.colorPrimary));
                    } else {
                        // Redemption needs a first customer with a non-empty phone. Without one,
                        // the type is remembered and a snackbar offers to add a customer, and
                        // checkLoyaltyCall resumes the redemption afterwards.
                        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && (QBApp.getInstance().getCustomerList().get(0).getPhone().length() > 0)) {
                            ((MainActivity) getActivity()).showLoyaltyFragment(payableAmount);
                        } else {
                            pendingRedeemType = "Loyalty";
                            showAddCustomerSnackbar();
                        }
                    }
                } else {
                    // When neither the loyalty module nor the integration is enabled, a
                    // subscription alert is shown instead.
                    AlertDialogWindow.showAppAlertDialogNew(getActivity(), getString(R.string.action_required), getString(R.string.supscription_message), R.drawable.ic_info);
                }
            }
        });
        layoutApplyEasyRewardz.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (AppPreferences.getEasyRewardSetting()) {
                    // If a reward is already applied, tapping the row starts the same removal flow
                    // as its cancel icon instead of opening a new redemption.
                    if (layoutAppliedEasyReward.getVisibility() == View.VISIBLE) {
                        ivEasyRewardCancel.performClick();
                    } else {
                        double payableAmount = ((MainActivity) getActivity()).getPayableAmount();
                        double subTotal = ((MainActivity) getActivity()).getSubTotalAmount();
                        // Same customer requirement as the loyalty path: a first customer with a
                        // non-empty phone, otherwise the add-customer snackbar is shown.
                        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0 && !(QBApp.getInstance().getCustomerList().get(0).getPhone().length() <= 0)) {
                            ((MainActivity) getActivity()).showEasyRewardzFragment(payableAmount, subTotal, SCREEN_NAME);
                        } else {
                            pendingRedeemType = "Easy Rewardz";
                            showAddCustomerSnackbar();
                        }
                    }
                } else {
                    AlertDialogWindow.showAppAlertDialogNew(getActivity(), getString(R.string.action_required), getString(R.string.supscription_message), R.drawable.ic_info);
                }
            }
        });

        ivLoyaltyCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation before removing. On confirmation the applied row is hidden
                // at once; with the external integration the points are reversed remotely first,
                // otherwise the discount is stripped locally along with the redeemed loyalty
                // points.
                new GenericDialog().showDialog(getContext(), 1,
                        getString(R.string.confirm),
                        "Are you sure you want to remove loyalty discount?",
                        getString(R.string.cancel),
                        getString(R.string.done),
                        new GenericDialog.OnActionButtonClick() {
                            @Override
                            public void onActionSelected(int selected, boolean userSelectedOk) {
                                if (userSelectedOk) {
                                    layoutAppliedDiscount.setVisibility(View.GONE);
                                    if (AppPreferences.getMobiquestIntegrationSetting()) {
                                        reverseLoyaltyPoints();
                                    } else {
                                        removeDiscountOffer(true, "Loyalty Discount");
                                    }
                                }
                            }
                        });
            }
        });

        ivEasyRewardCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Asks for confirmation, naming the configured reward discount in the message.
                new GenericDialog().showDialog(getContext(), 1,
                        getString(R.string.confirm),
                        getString(R.string.are_you_sure_to_remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()),
                        getString(R.string.cancel),
                        getString(R.string.done),
                        new GenericDialog.OnActionButtonClick() {
                            @Override
                            public void onActionSelected(int selected, boolean userSelectedOk) {
                                if (userSelectedOk) {
                                    // With the reward setting on and a customer present, redeemed
                                    // points are released; with no points redeemed, the reward
                                    // coupon is unblocked instead. If there is no customer nothing
                                    // happens. With the setting off the discount is only stripped
                                    // locally.
                                    if (AppPreferences.getEasyRewardSetting()) {
                                        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                                            if (QBApp.getInstance().getCustomerList().get(0).getEasyRewardzPointRedeemed() > 0) {
                                                releaseEasyRewardzPoints();
                                            } else {
                                                unblockEasyRewardzCoupon();
                                            }
                                        }
                                    } else {
                                        removeDiscountOffer(true, AppPreferences.getEasyRewardzDiscountName());
                                    }
                                }
                            }
                        });
            }
        });

        ivDiscountSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Focus is requested before the search bar slides in and the header is hidden,
                // then the soft keyboard is shown.
                requestSearchFocus(etDiscountSearch);
                Animation slideLeft = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
                slideLeft.setDuration(300);
                rlDiscountSearch.startAnimation(slideLeft);
                rlDiscountSearch.setVisibility(View.VISIBLE);
                layoutHeader.setVisibility(View.GONE);
                //call keyboard
                showKeyboard();
            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing the text first lets the text watcher reset the filter to the full list
                // before the search bar closes.
                etDiscountSearch.setText("");
                layoutHeader.setVisibility(View.VISIBLE);
                hideSearch();
                hideKeyBoard();
            }
        });

        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the field triggers the watcher, which refilters with an empty string
                // and hides this icon.
                etDiscountSearch.setText("");
            }
        });
    }

    /**
     * Sorts the given list in place by ascending discount id. For ids 12, 3 and -999 the order
     * becomes -999, 3, 12. Integer.compare avoids the overflow that subtracting two ids could
     * cause.
     */
    public void sortedDiscount(List<Discount> discountList) {

        class SortedDiscountComparator implements Comparator<Discount> {

            @Override
            public int compare(Discount o1, Discount o2) {
                return Integer.compare(o1.getDiscountId(), o2.getDiscountId());
            }
        }

        Collections.sort(discountList, new SortedDiscountComparator());
    }

    /**
     * Does nothing while the fragment is detached or has no view, since the window token comes
     * from that view.
     */
    public void hideKeyBoard() {
        if (isAdded() && getView() != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        }
    }

    /**
     * Forces the soft keyboard to toggle, and only while the fragment is attached and the search
     * field is bound.
     */
    public void showKeyboard() {
        if (isAdded() && etDiscountSearch != null) {
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
        }
    }

    private void requestSearchFocus(View view) {
        // The soft input state is set visible only when the field actually took focus. The resize
        // behaviour is kept.
        if (view.requestFocus()) {
            getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    /**
     * The panel is set to gone right after its slide-out animation starts; callers restore the
     * header themselves.
     */
    public void hideSearch() {
        Animation slideRight = AnimationUtils.loadAnimation(getActivity(), android.R.anim.slide_out_right);
        slideRight.setDuration(300);
        rlDiscountSearch.startAnimation(slideRight);
        rlDiscountSearch.setVisibility(View.GONE);
    }

    /**
     * Meant to run after the customer screen returns. It acts only when the add-customer action
     * was tapped, and it opens the redemption screen matching the remembered type if a customer
     * now exists. The phone is not checked again here. Both flags are reset whatever happened, so
     * a second call does nothing.
     */
    public void checkLoyaltyCall() {
        if (customerAddPending) {
            if (pendingRedeemType.equals("Loyalty")) {
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                    ((MainActivity) getActivity()).showLoyaltyFragment(((MainActivity) getActivity()).getPayableAmount());
                }
            } else {
                if (pendingRedeemType.equals("Easy Rewardz")) {
                    if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                        ((MainActivity) getActivity()).showEasyRewardzFragment(((MainActivity) getActivity()).getPayableAmount(), ((MainActivity) getActivity()).getSubTotalAmount(), SCREEN_NAME);
                    }
                }
            }
        }
        pendingRedeemType = "";
        customerAddPending = false;
    }

    /**
     * Strips every order item back to no discount and recomputes its charges and tax. With
     * removeRedemptions true it also clears the matching redemption on the first customer, and
     * then recalculates the cart. When removeRedemptions is true, removeType must not be null,
     * because equals is called on it.
     */
    public void removeDiscountOffer(boolean removeRedemptions, String removeType) {
        ArrayList<Discount> appliedDiscountList;
        for (OrderItem orderItem : orderItems) {
            // The applied list is captured before being replaced, because the REPRICE check below
            // still needs it.
            appliedDiscountList = orderItem.getAppliedDiscount();
            orderItem.setDiscount(new Discount());
            orderItem.setDiscountValues(0.0);
            orderItem.setAppliedDiscount(new ArrayList<>());
            // The original base price is restored for tax-inclusive items when discounts apply on
            // MRP, or when any applied discount was a REPRICE. The loop breaks after the first
            // REPRICE, so that path runs once per item.
            if (AppPreferences.getApplyDiscountOnMrp() && orderItem.getPriceIncludesTaxes()) {
                CommonUtils.calculateOriginalBasePrice(orderItem);
            }
            for (Discount discount1 : appliedDiscountList) {
                if (discount1.getDiscountType().equalsIgnoreCase("REPRICE") && orderItem.getPriceIncludesTaxes()) {
                    CommonUtils.calculateOriginalBasePrice(orderItem);
                    break;
                }
            }
            // Additional charges are recalculated before the taxable amount, and the taxable
            // amount then uses the tax list read at construction.
            OrderTaxCalculator.calculateItemAdditionalChargeAmount(orderItem);
            OrderTaxCalculator.calculateItemTaxableAmount(orderItem, (ArrayList<Tax>) taxList);
        }

        if (removeRedemptions) {
            // A type equal to the configured reward discount name clears the reward points and
            // that named generic discount. Any other type clears the loyalty points instead. Both
            // paths reset the loyalty-added flag.
            if (removeType.equals(AppPreferences.getEasyRewardzDiscountName())) {
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                    QBApp.getInstance().getCustomerList().get(0).setEasyRewardzPointRedeemed(0);
                }
                List<Discount> discountList = QBApp.getInstance().getDiscountList();
                // Removal uses the iterator so that deleting during the loop does not throw a
                // concurrent modification error. Names are compared without case.
                Iterator<Discount> discountIterator = discountList.iterator();
                while (discountIterator.hasNext()) {
                    if (discountIterator.next().getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())) {
                        discountIterator.remove();
                    }
                }
                QBApp.getInstance().setGenericDiscountList(discountList);
                QBApp.getInstance().setLoyaltyDiscountAdded(false);
            } else {
                if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
                    QBApp.getInstance().getCustomerList().get(0).setLoyaltyPointsRedeemed(0);
                }
                QBApp.getInstance().setLoyaltyDiscountAdded(false);
            }
        }
        ((MainActivity) getActivity()).recalculateCartValues();
    }

    /**
     * Rebuilds allDiscounts from the generic and stored valid discounts, then sorts each discount
     * already applied to an item by id. An id other than -1 and above -999 is pre-selected, for
     * example 42. One below -999, such as -1500, is added to the list if missing. Id 999 named
     * Loyalty Discount is also recorded as the applied loyalty discount. Id -999 fits neither
     * range.
     */
    public void createDiscountList() {
        allDiscounts.clear();
        allDiscounts.addAll(QBApp.getInstance().getDiscountList());
        allDiscounts.addAll(DiscountDao.getAllValidDiscountList());
        List<Discount> appliedDiscountList = new ArrayList<>();
        List<Discount> couponDiscountList = new ArrayList<>();
        for (OrderItem orderItem : orderItems) {
            List<Discount> appliedDiscountList1 = orderItem.getAppliedDiscount();

            for (Discount discount : appliedDiscountList1) {
                if (discount.getDiscountId() != -1 && discount.getDiscountId() > -999) {
                    // Duplicates across items are skipped according to Discount's equals, so a
                    // discount shared by many items appears once.
                    if (!appliedDiscountList.contains(discount))
                        appliedDiscountList.add(discount);
                }
                if (discount.getDiscountId() != -1 && discount.getDiscountId() < -999) {
                    if (!allDiscounts.contains(discount)) {
                        allDiscounts.add(discount);
                    }
                } else if (discount.getDiscountId() == 999 && discount.getDiscountName().equalsIgnoreCase("Loyalty Discount")) {
                    hasAppliedLoyaltyDiscount = true;
                    appliedLoyaltyDiscount = discount;
                }
                // Any applied discount with a non-empty coupon code goes to the coupon list,
                // whatever its id.
                if (!StringUtils.isEmpty(discount.getCouponCode())) {
                    if (!couponDiscountList.contains(discount)) {
                        couponDiscountList.add(discount);
                    }
                }
            }
        }

        setupDiscountAdapter(allDiscounts, appliedDiscountList);
        // The coupon list is populated only when some coupon exists; otherwise its views keep
        // their layout defaults.
        if (!couponDiscountList.isEmpty()) {
            setupCouponList(couponDiscountList);
        }
    }

    private void setupDiscountAdapter(List<Discount> discountList, List<Discount> appliedDiscountList) {
        // The adapter receives the full list, the pre-selected list and this fragment as its click
        // listener.
        discountAdapter = new DiscountSelectionListAdapter(getActivity(), discountList,
                appliedDiscountList, layoutInflater, this);

        rvDiscountListview.setAdapter(discountAdapter);
        rvDiscountListview.setLayoutManager(new LinearLayoutManager(getActivity()));
    }

    private void setupCouponList(List<Discount> discountList1) {
        rvCoupons.setVisibility(View.VISIBLE);
        tvCouponNone.setVisibility(View.GONE);
        // Deleting a coupon asks for confirmation and then asks the activity to unblock the code.
        // It drops the discount from the adapter's selection and from every discount list, updates
        // the coupon list, and finally commits through the apply button. The selection is cleared
        // before the commit so that the apply button does not add the coupon back.
        couponAdapter = new DiscountAdapter(discountList1, new ItemClick() {
            @Override
            public void onItemDeleted(Discount discount) {
                new GlobalDialog().openDialog(getActivity(), getString(R.string.are_you_sure_remove_coupon), 4,
                        new GlobalDialog.ItemSelectedListener() {
                            @Override
                            public void onActionSelected(boolean delete, int position) {
                                if (delete) {
                                    ((MainActivity) getActivity()).unblockCouponApi(discount.getCouponCode());
                                    discountAdapter.getSelectedProductList().remove(discount);
                                    onRemoveClick(discount);
                                    discountList1.remove(discount);
                                    couponAdapter.notifyDataSetChanged();
                                    // When the last coupon is gone, the list is hidden and the
                                    // none label takes its place.
                                    if (discountList1.isEmpty()) {
                                        rvCoupons.setVisibility(View.GONE);
                                        tvCouponNone.setVisibility(View.VISIBLE);
                                    }
                                    tvApplyDiscount.performClick();
                                }

                            }
                        });
            }
        });
        rvCoupons.setAdapter(couponAdapter);
    }

    @Override
    public void onDestroy() {
        // Releases the ButterKnife bindings made in onCreateView.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onRemoveClick(Discount discount) {
        // The discount is removed from this screen's list, the adapter's filtered list and the
        // app-wide generic list, so that the next commit does not add it back from the generic
        // list.
        allDiscounts.remove(discount);
        discountAdapter.removeDiscountFilterList(discount);
        QBApp.getInstance().getDiscountList().remove(discount);
        discountAdapter.notifyDataSetChanged();
    }

    @Override
    public void onEditClick(Discount discount) {
        ((MainActivity) getActivity()).showRuntimeDiscountFragment(orderItems, discount);
    }

    /**
     * Builds a full-width dialog anchored at the bottom with a transparent background, which a tap
     * outside cannot dismiss. The same dialog serves vouchers and coupons; only the texts and the
     * scan icon differ.
     */
    private void showVoucherDialog(String title, String fieldTitle, String buttonText, int visibility) {
        View dialogView = getLayoutInflater().inflate(R.layout.dialog_voucher, null);
        Dialog dialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        dialog.setContentView(dialogView);
        dialog.show();
        dialog.setCanceledOnTouchOutside(false);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        TextView tvFieldTitle = dialogView.findViewById(R.id.tv_field_title);
        TextView tvButtonText = dialogView.findViewById(R.id.tv_apply_voucher);
        tvTitle.setText(title);
        tvFieldTitle.setText(fieldTitle);
        tvButtonText.setText(buttonText);
        EditText etvoucherCode = dialogView.findViewById(R.id.editText_voucherCode);
        ImageView ivScanVoucher = dialogView.findViewById(R.id.iv_scan_voucher);
        ivScanVoucher.setVisibility(visibility);
        dialogView.findViewById(R.id.iv_voucher_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialogView.findViewById(R.id.iv_scan_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
        dialogView.findViewById(R.id.tv_apply_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty code stops here with a toast. Otherwise the request carries the store,
                // device, code, logged-in user and the next order id, and the dialog stays open
                // until validation succeeds.
                if (etvoucherCode.getText().toString().isEmpty()) {
                    CommonUtils.showToast("Please enter coupon code");
                    return;
                }
                String couponCode = etvoucherCode.getText().toString();
                JsonObject jsonObject = new JsonObject();
                jsonObject.addProperty("storeID", StoreDbUtils.getStoreInfo().getStoreID());
                jsonObject.addProperty("deviceID", DatabaseHelper.getsInstance(requireContext()).getDeviceID());
                jsonObject.addProperty("couponCode", couponCode);
                jsonObject.addProperty("userID", EmployeeStore.getLoggedInEmployee().getID());
                jsonObject.addProperty("orderID", CommonUtils.generateNextOrderID(requireContext()));
                validateCouponCode(jsonObject, dialog, couponCode);
            }
        });
    }

    /**
     * Any snackbar already showing is dismissed first. The snackbar's own text is hidden and a
     * custom layout is inserted at index 0 with the padding removed. The explicit 3000 ms duration
     * replaces LENGTH_LONG.
     */
    private void showAddCustomerSnackbar() {
        dismissSnackbar();
        snackbar = Snackbar.make(mainContainer, "", Snackbar.LENGTH_LONG);
        Snackbar.SnackbarLayout snackbarView = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView textView = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        textView.setVisibility(View.INVISIBLE);
        View snackView = layoutInflater.inflate(R.layout.custom_payment_snackbar, null);
        ((TextView) snackView.findViewById(R.id.removed_label)).setText(getString(R.string.add_customer));
        ((TextView) snackView.findViewById(R.id.tv_undo)).setText(getString(R.string.add_customer));
        ((ImageView) snackView.findViewById(R.id.iv_undo))
                .setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_user_plus));
        snackView.findViewById(R.id.tv_removed_payment_amount).setVisibility(View.GONE);
        // Tapping the action marks the customer add as pending before opening the customer screen,
        // so checkLoyaltyCall can resume the redemption when it returns.
        snackView.findViewById(R.id.ll_undo_payment).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismissSnackbar();
                customerAddPending = true;
                ((MainActivity) getActivity()).showCustomerFragment(false);
            }
        });
        snackbarView.setPadding(0, 0, 0, 0);
        snackbarView.addView(snackView, 0);
        snackbar.setDuration(3000);
        snackbar.show();
    }

    private void dismissSnackbar() {
        // Dismisses only a snackbar that exists and is currently shown.
        if (snackbar != null && snackbar.isShown()) {
            snackbar.dismiss();
        }
    }

    /**
     * Returns the first item whose single discount has id -999, or null when none does.
     */
    public Discount getLoyaltyDiscount() {
        for (OrderItem orderItem : orderItems) {
            if (orderItem.getDiscount() != null && orderItem.getDiscount().getDiscountId() == -999) {
                return orderItem.getDiscount();
            }
        }
        return null;
    }

    /**
     * Same id test as getLoyaltyDiscount but over each item's applied list, returning the first
     * match or null.
     */
    public Discount getAppliedLoyaltyDiscount() {
        for (OrderItem orderItem : orderItems) {
            if (orderItem.getAppliedDiscount() != null && orderItem.getAppliedDiscount().size() > 0) {
                for (Discount discount : orderItem.getAppliedDiscount()) {
                    if (discount.getDiscountId() == -999) {
                        return discount;
                    }
                }
            }
        }
        return null;
    }

    /**
     * Without a connection only a toast is shown. Otherwise a progress indicator appears and the
     * validation call runs asynchronously. The outer try catches exceptions thrown while building
     * or enqueuing the call, and only logs them.
     */
    private void validateCouponCode(JsonObject jsonObject, Dialog dialog, String couponCode) {
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            try {
                ((BaseSessionActivity) requireActivity()).showProgress("", false);
                ApiServiceFactory2.getClientAPIService().validateCoupon(AppPreferences.getChainID(requireContext()), jsonObject).enqueue(new Callback<JsonObject>() {
                    @Override
                    public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                        ((BaseSessionActivity) requireActivity()).hideProgress();
                        // Only 200 or 201 counts as success. Within that, a true status with a
                        // couponID closes the dialog and looks up the returned discountID in
                        // allDiscounts, not in the database. A true status without couponID leaves
                        // everything as it is.
                        if ((response.code() == 200) || (response.code() == 201)) {
                            if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
                                if (response.body().has("couponID")) {
                                    dialog.dismiss();
                                    int couponID = response.body().get("couponID").getAsInt();
                                    int discountID = response.body().get("discountID").getAsInt();
                                    Discount discount = findDiscountById(discountID);
                                    // The discount must be known locally and mapped to a cart
                                    // product. It then receives the coupon code, is marked
                                    // selected and is committed through the apply button.
                                    // Otherwise a toast asks for a sync and the activity's unblock
                                    // call is made with the code.
                                    if (discount != null && isDiscountMappedToCart(discount)) {
                                        discount.setCouponCode(couponCode);
                                        discountAdapter.setSelectedProduct(discount);
                                        tvApplyDiscount.performClick();
                                    } else {
                                        CommonUtils.showToast("No discount mapped to this coupon, Please sync discounts and try again");
                                        ((MainActivity) getActivity()).unblockCouponApi(couponCode);
                                    }
                                }
                            } else if (response.body().has("status") && !response.body().get("status").getAsBoolean()) {
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                }
                            }


                        } else {
                            // For other status codes the message comes first from a false-status
                            // body, then from a JSON error body, and finally falls back to a
                            // generic text.
                            if (response.body() != null && response.body().has("status") && !response.body().get("status").getAsBoolean()) { // message and status false
                                if (response.body().has("message")) {
                                    CommonUtils.showToast(response.body().get("message").getAsString());
                                }
                            } else if (response.errorBody() != null) {
                                try {
                                    JSONObject jsonErrorObject = new JSONObject(response.errorBody().string());
                                    if (jsonErrorObject.has("message")) {
                                        CommonUtils.showToast((String) jsonErrorObject.get("message"));
                                    }
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                }
                            } else {
                                CommonUtils.showToast(getString(R.string.something_went_wrong));
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<JsonObject> call, Throwable t) {
                        ((BaseSessionActivity) requireActivity()).hideProgress();
                        CommonUtils.showToast(t.getMessage());
                    }
                });
            } catch (Exception exception) {
                ErrorHelper.LogD("Exception", exception.getMessage());
            }
        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Linear scan of allDiscounts returning the first discount with the given id, or null.
     */
    private Discount findDiscountById(int discountId) {
        for (Discount discount : allDiscounts) {
            if (discount.getDiscountId() == discountId) {
                return discount;
            }
        }
        return null;
    }

    /**
     * Sends the last stored loyalty transaction reference for the store. Only a successful reply
     * clears that reference and its type and then strips the loyalty discount locally; every
     * failure only shows a message.
     */
    private void reverseLoyaltyPoints() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("transaction_id", QBApp.getInstance().getLastMLoyalRefID());
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);

            ApiServiceFactory2.getClientAPIService().reversePointByTransId(AppPreferences.getChainID(requireContext()), jsonObject).enqueue(new Callback<RedeemMloyaltyPointsResponse>() {
                @Override
                public void onResponse(Call<RedeemMloyaltyPointsResponse> call, Response<RedeemMloyaltyPointsResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    if ((response.code() == 200) || (response.code() == 201)) {
                        if (response.body().getSuccess()) {
                            QBApp.getInstance().setLastMLoyalRefID(null);
                            QBApp.getInstance().setLastMLoyalRefType(null);
                            removeDiscountOffer(true, "Loyalty Discount");
                        } else if (!response.body().getSuccess() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }

                    } else {
                        if (response.body() != null && !response.body().getSuccess() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonErrorObject = new JSONObject(response.errorBody().string());
                                if (jsonErrorObject.has("message")) {
                                    CommonUtils.showToast((String) jsonErrorObject.get("message"));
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
                public void onFailure(Call<RedeemMloyaltyPointsResponse> call, Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });

        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Builds the release request from the first customer's phone, or an empty string, and the
     * reward transaction code and date held on QBApp.
     */
    private void releaseEasyRewardzPoints() {
        String mobileNumber = QBApp.getInstance().getCustomerList().size() > 0 ? QBApp.getInstance().getCustomerList().get(0).getPhone() : "";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("mobileNo", mobileNumber);
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        jsonObject.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzTransactionCode());
        jsonObject.addProperty("transactionDate", QBApp.getInstance().getEasyRewardzTransactionDate());
        jsonObject.addProperty("countryCode", "91");
        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);

            ApiServiceFactory2.getClientAPIService().releaseRedemptionPoints(AppPreferences.getChainID(requireContext()), jsonObject).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    // On success the applied row is hidden, the customer's reward points are
                    // zeroed, the stored transaction code and date are cleared, and the reward
                    // discount is stripped locally; otherwise only a message is shown.
                    if ((response.code() == 200) || (response.code() == 201)) {
                        if (response.body().getStatus()) {
                            layoutAppliedEasyReward.setVisibility(View.GONE);
                            if (QBApp.getInstance().getCustomerList() != null && !QBApp.getInstance().getCustomerList().isEmpty()) {
                                QBApp.getInstance().getCustomerList().get(0).setEasyRewardzPointRedeemed(0);
                            }
                            QBApp.getInstance().setEasyRewardzTransactionCode("");
                            QBApp.getInstance().setEasyRewardzTransactionDate("");
                            removeDiscountOffer(true, AppPreferences.getEasyRewardzDiscountName());
                        } else if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }

                    } else {
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonErrorObject = new JSONObject(response.errorBody().string());
                                if (jsonErrorObject.has("message")) {
                                    CommonUtils.showToast((String) jsonErrorObject.get("message"));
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
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });

        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Builds the unblock request from the stored coupon request id, code, bill date and order id.
     * The first customer's phone fills two member fields, and the coupon code is also sent as the
     * transaction code.
     */
    private void unblockEasyRewardzCoupon() {
        String mobileNumber = QBApp.getInstance().getCustomerList().size() > 0 ? QBApp.getInstance().getCustomerList().get(0).getPhone() : "";
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("requestID", QBApp.getInstance().getEasyRewardzCouponRequestId());
        jsonObject.addProperty("easyId", mobileNumber);
        jsonObject.addProperty("memberID", mobileNumber);
        jsonObject.addProperty("couponCode", QBApp.getInstance().getEasyRewardzCouponCode());
        jsonObject.addProperty("storeID", AppPreferences.getStoreID(requireContext()));
        jsonObject.addProperty("transactionCode", QBApp.getInstance().getEasyRewardzCouponCode());
        jsonObject.addProperty("countryCode", "91");
        jsonObject.addProperty("billDate", QBApp.getInstance().getEasyRewardzCouponBillDate());
        jsonObject.addProperty("orderID", QBApp.getInstance().getEasyRewardzCouponOrderId());

        if (CommonUtils.isConnectedToInternet(requireContext())) {
            ((BaseSessionActivity) requireActivity()).showProgress("", false);

            ApiServiceFactory2.getClientAPIService().unBlockEasyRewardzCoupon(AppPreferences.getChainID(requireContext()), jsonObject).enqueue(new Callback<GenericResponse>() {
                @Override
                public void onResponse(Call<GenericResponse> call, Response<GenericResponse> response) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    if ((response.code() == 200) || (response.code() == 201)) {
                        // On success the applied row is hidden, all five stored coupon values
                        // including the OTP are cleared, and the reward discount is stripped
                        // locally.
                        if (response.body().getStatus()) {
                            layoutAppliedEasyReward.setVisibility(View.GONE);
                            QBApp.getInstance().setEasyRewardzCouponCode("");
                            QBApp.getInstance().setEasyRewardzCouponRequestId("");
                            QBApp.getInstance().setEasyRewardzOTP("");
                            QBApp.getInstance().setEasyRewardzCouponBillDate("");
                            QBApp.getInstance().setEasyRewardzCouponOrderId("");
                            removeDiscountOffer(true, AppPreferences.getEasyRewardzDiscountName());
                        } else if (!response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        }

                    } else {
                        if (response.body() != null && !response.body().getStatus() && response.body().getMessage() != null && !response.body().getMessage().isEmpty()) {
                            CommonUtils.showToast(response.body().getMessage());
                        } else if (response.errorBody() != null) {
                            try {
                                JSONObject jsonErrorObject = new JSONObject(response.errorBody().string());
                                if (jsonErrorObject.has("message")) {
                                    CommonUtils.showToast((String) jsonErrorObject.get("message"));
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
                public void onFailure(Call<GenericResponse> call, Throwable t) {
                    ((BaseSessionActivity) requireActivity()).hideProgress();
                    CommonUtils.showToast(t.getMessage());
                }
            });

        } else {
            CommonUtils.showToast(getString(R.string.no_internet));
        }
    }

    /**
     * Commits the current selection exactly as the apply button does, for callers outside this
     * class.
     */
    public void applyLoyaltyDiscount() {
        tvApplyDiscount.performClick();
    }

    /**
     * Consults only the first product scope returned for the discount. It returns true when any
     * item in the app-wide cart, not orderItems, has a product id in that scope. With scope ids 10
     * and 22 and cart products 5 and 22 the result is true. A missing or empty scope gives false.
     */
    private boolean isDiscountMappedToCart(Discount discount) {
        List<DiscountProductScope> discountProductMapList = DiscountDao.getDiscountProductMapListForID(discount.getDiscountId());
        if (discountProductMapList != null && !discountProductMapList.isEmpty() && discountProductMapList.get(0).getDiscountProductList() != null
                && !discountProductMapList.get(0).getDiscountProductList().isEmpty()) {
            List<Integer> discountCartItemIDList = discountProductMapList.get(0).getDiscountProductList();
            for (OrderItem orderItem : QBApp.getInstance().getCartItems()) {
                if (discountCartItemIDList.contains(orderItem.getProductID())) {
                    return true;
                }
            }
        } else {
            return false;
        }
        return false;
    }
}
