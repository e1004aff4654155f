package com.ixvefen.application.mpos.fragments;

import android.content.Intent;
import android.os.SystemClock;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TableLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.Unbinder;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.DeleteFineDineOrderFragment.DeleteFineDineOrderFragment;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.Membership.AvailMembership.AvailMembershipFragment;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.interfaces.CartItemClickListener;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import javax.annotation.Nullable;

/**
 * Cart and order-details screen. It wires the checkout, discount, charge, hold, KOT and customer
 * actions, and hands most of the work to MainActivity.
 */
public class OrderDetailsFragment extends Fragment implements MainActivity.OnBackPressListener, PostDataAsyncTask.OnTaskCompleted, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, CartItemClickListener {

    public static String TAG = "OrderDetailsFragment";
    Unbinder unbinder;
    double totalAmount;
    boolean discountPending;
    @BindView(R.id.bt_checkout)
    LinearLayout checkoutLayout;
    boolean cartChanged;
    @BindView(R.id.ll_review_cart)
    LinearLayout llReviewCart;
    @BindView(R.id.ll_more_option)
    LinearLayout moreOption;
    @BindView(R.id.ll_oneclick_more_option)
    LinearLayout llOneClickForHoldOrder;
    @BindView(R.id.iv_delete)
    ImageView ivDeleteCart;
    @BindView(R.id.tv_discard)
    TextView tvDiscardOrder;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_search)
    ImageView ivItemSearch;
    @BindView(R.id.rl_cart_search)
    RelativeLayout rlCartItemSearch;
    @BindView(R.id.rl_order_details_header)
    RelativeLayout rlCartChargesDetails;
    @BindView(R.id.rl_order_details)
    RelativeLayout layoutViewHoldOrder;
    @BindView(R.id.ll_details_top)
    ScrollView rlCartBottomOption;
    @BindView(R.id.product_table_layout)
    TableLayout productTableLayout;
    @BindView(R.id.rl_hold_order_success)
    @Nullable
    RelativeLayout layoutHoldOrderSuccess;
    @BindView(R.id.et_item_search)
    EditText etItemSearch;
    @BindView(R.id.iv_up_arrow)
    ImageView ivArrow;
    @BindView(R.id.tv_apply_discount)
    TextView tvApplyDiscount;
    @BindView(R.id.tv_hold_order_view)
    @Nullable
    TextView tvHoldOrderView;
    @BindView(R.id.iv_success_cross)
    @Nullable
    ImageView ivHoldSucessCross;
    @BindView(R.id.tv_hold_order)
    TextView tvHoldOrder;
    @BindView(R.id.tv_oneclick_hold_order)
    TextView tvOneClickForHoldOrder;
    @BindView(R.id.iv_cross)
    ImageView ivCross;
    @BindView(R.id.iv_search_back)
    ImageView ivSearchBack;
    @BindView(R.id.et_notes)
    EditText etNotes;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.tv_customer)
    TextView tvAddCustomer;
    @BindView(R.id.tv_check_balance)
    TextView tvCheckBalance;
    @BindView(R.id.tv_line)
    TextView tvDetailLine;
    @BindView(R.id.tv_more_details)
    TextView tvMoreDetails;
    @BindView(R.id.tv_display_orders)
    TextView tvDisplayOrders;
    @BindView(R.id.tv_add_discount_button)
    TextView tvDiscountButton;
    @BindView(R.id.tv_add_custom_item)
    TextView tvAddCustomItem;
    @BindView(R.id.tv_add_charge_button)
    TextView tvChargeButton;
    @BindView(R.id.tv_new_sale)
    @Nullable
    TextView tvNewSale;
    @BindView(R.id.tv_print_kot)
    TextView tvPrintKot;
    @BindView(R.id.tv_print_kot_hold)
    TextView tvPrintKotHold;
    @BindView(R.id.rl_avail_memberships)
    RelativeLayout rlAvailMemberships;
    private long lastCheckoutClickTime;
    public OrderItem selectedItem;
    private List<OrderItem> cartItems;
    Employee employee;
    private HashMap<Integer, Double> itemQuantities;
    List<Discount> appliedDiscounts;

    /**
     * Views that are null-checked here exist only in some layouts. The views used without a check
     * are expected in every layout this fragment inflates. Every handler casts the host to
     * MainActivity, so the fragment must be attached to one.
     */
    private void setUpClickListeners() {
        if (tvCheckBalance != null) {
            tvCheckBalance.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).checkMySquareBalance();
                }
            });
        }
        if (tvOneClickForHoldOrder != null)
            tvOneClickForHoldOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).handleOrderClick();
                }
            });
        if (tvDisplayOrders != null) {
            tvDisplayOrders.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity)getActivity()).attachOrderQueueFragment();
                }
            });
        }
        if (tvApplyDiscount != null) {
            tvApplyDiscount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A copy of appliedDiscounts is passed, so the callee never holds this
                    // fragment's own list. appliedDiscounts must be non-null by the time this
                    // runs.
                    addSelectedDiscountList(new ArrayList<>(appliedDiscounts));
                }
            });
        }
        if (tvAddCustomItem != null) {
            // The custom-item entry is shown only in quick-bill mode.
            tvAddCustomItem.setVisibility(((MainActivity) getActivity()).isQuickBill() ? View.VISIBLE : View.GONE);
            tvAddCustomItem.setOnClickListener(v -> openOpenItemFragment(v));
        }
        if (moreOption != null) {
            moreOption.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Both more-option views behave the same way, and both do nothing for online
                    // orders.
                    if (!((MainActivity) getActivity()).isOnLineOrder()) {
                        ((MainActivity) getActivity()).showOptionsDialog();
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "more_option_clicked_cart", "More option button is clicked from the order detail page");
                    }
                }
            });
        }
        if (llOneClickForHoldOrder != null) {
            llOneClickForHoldOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!((MainActivity) getActivity()).isOnLineOrder()) {
                        ((MainActivity) getActivity()).showOptionsDialog();
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "more_option_clicked_cart", "More option button is clicked from the order detail page");
                    }
                }
            });
        }
        if (ivBack != null) {
            ivBack.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).onBackPressed();
                }
            });
        }
        checkoutLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Inactive slotted discounts are pruned on every tap, before the double-tap guard,
                // so even a tap that is then ignored still removes them.
                removeInactiveSlottedDiscounts();
                // Prevent double checkout
                if (SystemClock.elapsedRealtime() - lastCheckoutClickTime < 1000L) {
                    // A tap within 1000 ms of the last accepted tap is dropped. For example, with
                    // an accepted tap at 5000 ms, a tap at 5600 ms is ignored and one at 6100 ms
                    // goes through. elapsedRealtime is monotonic, so changing the wall clock does
                    // not affect this.
                    return;
                }
                // The time is recorded before the max-value check, so a tap rejected for exceeding
                // the maximum still blocks a retry for one second.
                lastCheckoutClickTime = SystemClock.elapsedRealtime();
                // The maximum order value is stored as a string and parsed on each tap.
                // totalAmount must already hold the current cart total.
                if (totalAmount > StringUtils.parseDouble(AppPreferences.getMaxOrderValue())) {
                    CommonUtils.showToast(getString(R.string.order_value_more_max_order_value, AppPreferences.getMaxOrderValue()));
                    return;
                }
                // This device match ignores case and runs before the fine-dine KOT check, so the
                // customer request still goes out even when checkout is then blocked.
                if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("pax e700")) {
                    ((MainActivity) getActivity()).requestToCustomer(null, null, false, false);
                }
                if (getActivity() != null && ((MainActivity) getActivity()).isFineDine()) {
                    // In fine-dine mode, checkout waits until no item is left without a printed
                    // KOT.
                    if (QBApp.getInstance().getNonKotPrintedItems().size() > 0) {
                        CommonUtils.showToast(getString(R.string.print_kot_before_proceeding));
                    } else {
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "order_detail_checkout", "OrderDetail page checkout button clicked");
                        proceedToCheckout();
                    }
                } else {
                    QBApp.getInstance().sendFirebaseEvent("OrderDetail", "order_detail_checkout", "OrderDetail page checkout button clicked");
                    // proceedToCheckout is not called on this path. discountPending records that
                    // checkout was asked for while the applied discounts are re-sent.
                    if(AppPreferences.getEnableDlfIntegration()) {
                        discountPending = true;
                        if (tvApplyDiscount != null) {
                            // performClick runs the listener set up on tvApplyDiscount above, so
                            // both branches end in the same call. The else branch covers layouts
                            // without that view.
                            tvApplyDiscount.performClick();
                        } else {
                            addSelectedDiscountList(new ArrayList<>(appliedDiscounts));
                        }
                    } else {
                        proceedToCheckout();
                    }
                }
            }
        });
        tvDiscountButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Manual discounts are blocked for online orders and whenever fixed price values
                // are set.
                if (!((MainActivity) getActivity()).isOnLineOrder() &&
                        ((MainActivity) getActivity()).getFixedPriceValues() == null) {
                    // An empty cart only shows a toast, and no discount screen is opened.
                    if (cartItems.size() > 0) {
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "click_on_add_discount", "Clicked on add discount button");
                         ((MainActivity) getActivity()).showDiscountFragment(cartItems);
                    } else {
                        CommonUtils.showToast(getString(R.string.insert_item_txt));
                    }
                }
            }
        });
        tvChargeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Charges, like discounts, cannot be added to online orders or to an empty cart.
                if (!((MainActivity) getActivity()).isOnLineOrder()) {
                    if (cartItems.size() > 0) {
                        QBApp.getInstance().sendFirebaseEvent("OrderDetail", "click_on_add_charge", "Clicked on add charge button");
                         ((MainActivity) getActivity()).showApplyChargeFragment(cartItems);
                    } else {
                        CommonUtils.showToast(getString(R.string.insert_item_txt));
                    }
                }
            }
        });
        if (ivDeleteCart != null) {
            ivDeleteCart.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (cartItems.size() > 0) {
                        // Clearing the cart is refused while an Easy Rewardz or mLoyal reward
                        // applies. The reward has to be removed first.
                        if (CommonUtils.checkForEasyRewards()) {
                            CommonUtils.showToastLong(getString(R.string.easy_rewardz_clear_cart, AppPreferences.getEasyRewardzDiscountName()));
                            return;
                        } else if (CommonUtils.checkForMLoyalImplemented()) {
                            CommonUtils.showToastLong(getString(R.string.please_remove_easy_reardz_coupon_for_deleting_this_item_from_cart, "applied"));
                            return;
                        }

                        // In fine-dine mode the cart is not cleared here. The items go to
                        // DeleteFineDineOrderFragment instead.
                        if (getActivity() != null && ((MainActivity) getActivity()).isFineDine()) {
                            ((MainActivity) getActivity()).attachFragmentToActivity(DeleteFineDineOrderFragment.newInstance(cartItems), "DeleteFineDineOrderFragment", true);
                        } else {
                            clearCart();
                        }
                        // This runs after either branch, including the fine-dine path where the
                        // cart is only handed to DeleteFineDineOrderFragment and not yet cleared.
                        if(AppPreferences.getEnableDlfIntegration() && getContext().getResources().getBoolean(R.bool.isTablet)) {
                            productTableLayout.setVisibility(View.GONE);
                        }
                    } else {
                        CommonUtils.showToast(getActivity(), getString(R.string.insert_item_txt));
                    }
                }
            });
        }
        if (tvDiscardOrder != null) {
            tvDiscardOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    clearCart();
                }
            });
        }
        ivItemSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.slide_left);
                // This fixes the slide to 300 ms, overriding whatever duration the animation
                // resource sets.
                animation.setDuration(300);
                rlCartItemSearch.startAnimation(animation);
                rlCartItemSearch.setVisibility(View.VISIBLE);
                focusViewAndShowKeyboard(etItemSearch);
                showKeyboard();
            }
        });
        ivCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                etItemSearch.setText("");
            }
        });
        ivSearchBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The search text is cleared before the panel hides, so the next search starts
                // from an empty field.
                etItemSearch.setText("");
                hideSearch();
                hideKeyBoard();
            }
        });
        if (layoutViewHoldOrder != null) {
            layoutViewHoldOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ((MainActivity) getActivity()).updateUI();
                    layoutHoldOrderSuccess.setVisibility(View.GONE);
                    startActivity(new Intent(getActivity(), InprogressOrderHistoryActivity.class));
                }
            });
        }
        if (ivAddCustomer != null) {
            ivAddCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Adding a customer is disabled while an appointment is attached.
                    if (QBApp.getInstance().getAppointment() == null) {
                        QBApp.getInstance().sendFirebaseEvent("OrderDetailPage", "add_customer_click", "Clicked on add customer icon from order detail page");
                        ((MainActivity) getActivity()).showCustomerFragment(false);
                    }
                }
            });
        }
        if (tvAddCustomer != null) {
            tvAddCustomer.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (QBApp.getInstance().getAppointment() == null) {
                        ((MainActivity) getActivity()).showCustomerFragment(false);
                    }
                }
            });
        }
        tvHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The customer can be changed only when there is no appointment and the order is
                // not online. An Easy Rewardz or loyalty discount already in the cart must be
                // removed first.
                if (QBApp.getInstance().getAppointment() == null && !((MainActivity) getActivity()).isOnLineOrder()) {
                    if (AppPreferences.getEasyRewardSetting() && CommonUtils.isEasyRewardzDiscountAdded(QBApp.getInstance().getCartItems())) {
                        CommonUtils.showToast(getActivity(), getString(R.string.remove_easy_rewardz_discount, AppPreferences.getEasyRewardzDiscountName()));
                    } else if (CommonUtils.isLoyaltyDiscountAdded(QBApp.getInstance().getCartItems())) {
                        CommonUtils.showToast(getActivity(), getString(R.string.remove_loyalty_discount));
                    } else {
                        ((MainActivity) getActivity()).showCustomerFragment(true);
                    }
                }
            }
        });
        rlCartChargesDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tax values are recomputed each time the details panel is expanded, so it
                // reflects the cart at that moment.
                if (rlCartBottomOption.getVisibility() != View.VISIBLE) {
                    setTaxValues();
                    tvMoreDetails.setText(getString(R.string.less_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_down_24_gray));
                    rlCartBottomOption.setVisibility(View.VISIBLE);
                    tvDetailLine.setVisibility(View.VISIBLE);
                } else {
                    tvMoreDetails.setText(getString(R.string.view_details));
                    ivArrow.setImageDrawable(ContextCompat.getDrawable(getActivity(), R.drawable.ic_chevron_up));
                    rlCartBottomOption.setVisibility(View.GONE);
                    tvDetailLine.setVisibility(View.GONE);
                }
            }
        });
        llReviewCart.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).removeOrderDetailsFragment();
                ((MainActivity) getActivity()).setCartItemList();
                ((MainActivity) getActivity()).removeHomeFragment();
                ((MainActivity) getActivity()).showPaymentFragment();
            }
        });
        if (tvHoldOrder != null) {
            tvHoldOrder.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    QBApp.getInstance().sendFirebaseEvent("orderDetailPage", "hold_order", "Order is hold");
                    ((MainActivity) getActivity()).holdOrder();
                }
            });
        }
        if (tvHoldOrderView != null) {
            tvHoldOrderView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(getActivity(), InprogressOrderHistoryActivity.class));
                    getActivity().overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right);
                }
            });
        }
        if (tvNewSale != null) {
            tvNewSale.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Notes are written to the last in-progress order only when they are
                    // non-empty. A failed update is only logged, and the notes field is cleared
                    // only if an order was found.
                    if (etNotes.getText().toString().length() > 0) {
                        Order order = OrderRepository.getLastInprogressOrder();
                        if (order != null) {
                            order.setOrderRemarks(etNotes.getText().toString());
                            try {
                                OrderRepository.updateInProgressOrder(GsonFactory.getGson().toJson(order), order.getOrderID());
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                            etNotes.setText("");

                        }
                    }
                    // The success panel is hidden and the UI refreshed whether or not notes were
                    // saved.
                    layoutHoldOrderSuccess.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).updateUI();
                }
            });
        }
        if (ivHoldSucessCross != null) {
            ivHoldSucessCross.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    layoutHoldOrderSuccess.setVisibility(View.GONE);
                    ((MainActivity) getActivity()).updateUI();
                }
            });
        }
        if (rlAvailMemberships != null) {
            rlAvailMemberships.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The cast requires cartItems to be an ArrayList at runtime. Any other List
                    // implementation throws ClassCastException here.
                    if (getActivity() instanceof MainActivity)
                        ((MainActivity) getActivity()).attachFragmentToActivity(AvailMembershipFragment.newInstance(null, (ArrayList<OrderItem>) cartItems), "AvailMembershipFragment", true);
                }
            });
        }

        if (tvPrintKot != null) {
            // KOT printing is offered only on the tab layout in fine-dine mode. The listener is
            // attached either way.
            if (getResources().getBoolean(R.bool.isTabLayout) && getActivity() != null && ((MainActivity) getActivity()).isFineDine()) {
                tvPrintKot.setVisibility(View.VISIBLE);
            } else {
                tvPrintKot.setVisibility(View.GONE);
            }
            tvPrintKot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (getActivity() instanceof MainActivity) {
                        if (QBApp.getInstance().getNonKotPrintedItems().size() > 0) {
                            // The dialog only asks for confirmation. Printing starts only on the
                            // positive button, and only when unprinted KOT items exist.
                            new GenericDialog().showDialog(getActivity(), 34, getString(R.string.print_kot), getString(R.string.print_kot_message), getString(R.string.no_cancel), getString(R.string.yes_print), new GenericDialog.OnActionButtonClick() {
                                @Override
                                public void onActionSelected(int itemId, boolean isPositive) {
                                    if (isPositive) {
                                        ((MainActivity) getActivity()).prepareKotPrintDetails();
                                    }
                                }
                            });
                        } else {
                            CommonUtils.showToast(getString(R.string.no_items_to_print));
                        }
                    }
                }
            });
        }
        if (tvPrintKotHold != null) {
            tvPrintKotHold.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The current notes text replaces the held order's remarks, even when it is
                    // empty. employee must be set before this is tapped, because its user name is
                    // copied onto the order.
                    Order order = OrderRepository.getLastInprogressOrder();
                    if (order != null) {
                        order.setOrderRemarks(etNotes.getText().toString());
                        order.setBillingUsername(employee.getUserName());
                        ((MainActivity) getActivity()).PrintKotDetails(order);
                    }
                }
            });
        }
    }
}
