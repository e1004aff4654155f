/*
 * Shows a menu of order-related screens and opens the matching activity when an entry is tapped.
 * onCreateView inflates the layout, binds the views with ButterKnife, hides the hamburger icon on
 * tab layouts and sets the proforma entry from a preference. onActivityCreated, which runs after
 * onCreateView, hides both online-order entries, shows the refund-without-invoice entry when its
 * preference is on, and then attaches the click handlers. Only the order-history entry checks an
 * employee permission, and the refund entry clears the cart through MainActivity when it holds
 * items. onDestroy releases the bindings and asks MainActivity to update its drawer selection.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OnlineOrderActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.PendingOrderActivity;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import com.ixvefen.application.mpos.activities.QbOnlineOrderActivity;
import com.ixvefen.application.mpos.activities.RefundWithoutInvoiceActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class OrdersInfoFragment extends Fragment {

    /**
     * ButterKnife.bind fills these fields in onCreateView, and unbind sets each of them back to
     * null.
     */
    @BindView(R.id.ll_all_orders)
    LinearLayout llAllOrders;
    @BindView(R.id.ll_pending_orders)
    LinearLayout llPendingDeliveryOrder;
    @BindView(R.id.ll_credit_orders)
    LinearLayout llCreditOrder;
    @BindView(R.id.ll_proforma_invoice)
    LinearLayout llProformaInvoice;
    @BindView(R.id.ll_online_order)
    LinearLayout llOnlineOrder;
    @BindView(R.id.ll_qb_online_order)
    LinearLayout llQbOnlineOrder;
    @BindView(R.id.ll_sales_without_refund)
    LinearLayout llSalesWithoutRefund;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;
    @BindView(R.id.tv_all_orders_message)
    TextView tvAllOrdersMessage;

    private View rootView;
    /**
     * Holds the binding made in onCreateView; onDestroy calls unbind on it.
     */
    Unbinder unbinder;
    private Activity activity;

    public OrdersInfoFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_orders_info, container, false);
        // Binding must happen before any bound field is used below. Each of the nine views is a
        // required lookup, so a missing id fails here.
        unbinder = ButterKnife.bind(this, rootView);

        activity = getActivity();

        // The flag is read from resources, so it can differ by device configuration.
        boolean isTabLayout = getResources().getBoolean(R.bool.isTabLayout);
        if (isTabLayout) {
            ivHamBurger.setVisibility(View.GONE);
        }

        proformaInvoice();

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Both online-order entries are hidden here whatever the settings are.
        llOnlineOrder.setVisibility(View.GONE);
        llQbOnlineOrder.setVisibility(View.GONE);
        // This only ever shows the entry and never hides it, so when the preference is off the
        // layout decides its visibility.
        if (AppPreferences.getEnableOrderReturnWithoutInvoice()) {
            llSalesWithoutRefund.setVisibility(View.VISIBLE);
        }
        // Handlers are attached after the visibility changes. The views are already bound because
        // onCreateView ran first.
        setupClickListeners();
    }

    /**
     * Runs on each view creation, so a changed preference takes effect when the view is rebuilt.
     */
    private void proformaInvoice() {
        if (AppPreferences.getEnableProformaInvoice(getActivity())) {
            llProformaInvoice.setVisibility(View.VISIBLE);
        } else {
            llProformaInvoice.setVisibility(View.GONE);
        }
    }

    private void setupClickListeners() {
        // The employee is read once here. The order-history handler checks permissions against
        // this captured value, not against whoever is logged in at click time.
        Employee employee = EmployeeStore.getLoggedInEmployee();

        llSalesWithoutRefund.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Nothing happens if the host is not a MainActivity. If the shared cart holds 2
                // items, clearValueForRefund is called and the refund screen is not started from
                // here. With an empty cart, RefundWithoutInvoiceActivity opens.
                if (getActivity() instanceof MainActivity) {
                    if (QBApp.getInstance().getCartItems().size() > 0) {
                        ((MainActivity) getActivity()).clearValueForRefund();
                    } else
                        CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), RefundWithoutInvoiceActivity.class));
                }
            }
        });

        ivHamBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });

        llAllOrders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The permission is looked up by the key VIEW_ORDER_HISTORY. Without it a toast
                // appears and no screen opens.
                if (CommonUtils.checkPermissions("VIEW_ORDER_HISTORY", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(),
                            new Intent(getActivity(), OrderHistoryActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });

        llProformaInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), ProformaInvoiceHistory.class));
            }
        });

        llCreditOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), CreditInvoiceHistory.class));
            }
        });

        llPendingDeliveryOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), PendingOrderActivity.class));
            }
        });

        // Unlike the other entries, the two online-order entries call the fragment's own
        // startActivity and skip the transition helper.
        llQbOnlineOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(getContext(), QbOnlineOrderActivity.class));
            }
        });

        llOnlineOrder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getContext(), OnlineOrderActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        // The check covers the case where onCreateView never ran and no binding exists.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        super.onDestroy();
    }

}
