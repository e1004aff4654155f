/*
 * Shows the inventory menu, where each tile opens a stock or vendor screen and most first check
 * the logged-in employee's permission or a stored module setting. Views are bound in onCreateView
 * and listeners are attached in onActivityCreated. The host must be MainActivity, for both the
 * drawer button and onDestroy. The employee is read once when the listeners are set, so every
 * permission check uses that same employee until the view is recreated.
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

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AddStockActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.PurchaseOrderActivity;
import com.ixvefen.application.mpos.activities.RemoveStockActivity;
import com.ixvefen.application.mpos.activities.StockCountActivity;
import com.ixvefen.application.mpos.activities.StockRequistionActivity;
import com.ixvefen.application.mpos.activities.StockTransferActivity;
import com.ixvefen.application.mpos.activities.VendorActivity;
import com.ixvefen.application.mpos.activities.VendorInvoiceActivity;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class InventoryInfoFragment extends Fragment {
    @BindView(R.id.ll_add_stocks)
    LinearLayout llAddStocks;

    @BindView(R.id.ll_purchase_orders)
    LinearLayout llPurchaseOrderFragment;

    @BindView(R.id.ll_transfer_stocks)
    LinearLayout llTransferStock;

    @BindView(R.id.ll_remove_stocks)
    LinearLayout llRemoveStock;

    @BindView(R.id.ll_inventory_count)
    LinearLayout llInventoryCount;

    @BindView(R.id.layout_stock_request)
    LinearLayout llRequestStock;

    /**
     * Optional in the layout, so this may be null, and each use checks for that.
     */
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;

    @BindView(R.id.layout_vendors)
    LinearLayout layoutVendors;

    @BindView(R.id.layout_vendors_invoice)
    LinearLayout layoutVendorInvoice;
    Unbinder unbinder;
    private View rootView;
    private Activity activity;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_inventory_info, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        activity = getActivity();
        // On tablet layouts, chosen by the isTabLayout resource flag, the drawer button is hidden.
        if (ivHamBurger != null && getResources().getBoolean(R.bool.isTabLayout)) ivHamBurger.setVisibility(View.GONE);
        return rootView;

    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setupClickListeners();
    }

    private void setupClickListeners() {
        // Read once here and captured by all the listeners below, so a later change of the
        // logged-in employee is not seen until the listeners are set again.
        Employee employee = EmployeeStore.getLoggedInEmployee();
        if (ivHamBurger != null) {
            ivHamBurger.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((MainActivity) getActivity()).openDrawer();
                }
            });
        }
        llAddStocks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Five tiles are guarded by a permission key checked against this employee; a
                // failed check shows a toast and opens nothing.
                if (CommonUtils.checkPermissions("ENABLE_STOCK_IN", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), AddStockActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });

        llRequestStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stock requests open with no permission check.
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), StockRequistionActivity.class));
            }
        });

        llPurchaseOrderFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Purchase orders depend on a stored module flag rather than an employee
                // permission; when the flag is off, an alert says action is required and nothing
                // opens.
                boolean purchaseOrdersStatus = AppPreferences.getPurchaseModule();
                if (!purchaseOrdersStatus) {
                    AlertDialogWindow.showAppAlertDialogNew(getActivity(), getString(R.string.action_required), getString(R.string.supscription_message), R.drawable.ic_info);
                } else
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), PurchaseOrderActivity.class));
            }
        });

        llTransferStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("ENABLE_STOCK_TRANSFER", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), StockTransferActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });

        llRemoveStock.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("ENABLE_STOCK_OUT", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), RemoveStockActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });

        llInventoryCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("ENABLE_STOCK_VALIDATION", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), StockCountActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });

        layoutVendors.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (CommonUtils.checkPermissions("ENABLE_VENDOR_MANAGEMENT", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), VendorActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
                }
            }
        });

        layoutVendorInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Vendor invoices, like stock requests, open with no check.
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), VendorInvoiceActivity.class));
            }
        });
    }

    @Override
    public void onDestroy() {
        // Unbinding nulls the bound views; the drawer update that follows still needs the host to
        // be a MainActivity.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        super.onDestroy();
    }
}
