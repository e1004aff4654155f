/*
 * Drives the reports menu screen, whose rows each open a report activity. onCreateView inflates
 * the layout, binds the view fields through ButterKnife, and hides, shows or relabels rows from
 * AppPreferences flags and the tablet-layout resource. onActivityCreated may then reveal the batch
 * settlement row based on the device model, and it attaches the click handlers. Most handlers
 * check a permission on the logged-in employee, and some also require internet, before they start
 * the activity with an animation or show a toast. onDestroy releases the bindings and asks the
 * hosting MainActivity to refresh its drawer selection.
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
import android.widget.Toast;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CashDeclaration.CashDeclarationActivity;
import com.ixvefen.application.mpos.activities.EmployeeWiseSalesReportActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.DumpAndDamageSummaryActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.ProductSaleSummaryActivity;
import com.ixvefen.application.mpos.activities.SettlementSummaryReport;
import com.ixvefen.application.mpos.activities.StockMovement.StockMovementActivity;
import com.ixvefen.application.mpos.activities.StocklevelActivity;
import com.ixvefen.application.mpos.activities.SummaryActivity;
import com.ixvefen.application.mpos.activities.stockAuditSummary.StockAuditSummaryActivity;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.integrations.ReservationTracker.ReservationTrackerActivity;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;

public class ReportsInfoFragment extends Fragment {

    private Activity activity;
    /**
     * Returned by ButterKnife.bind in onCreateView and released in onDestroy; it stays null if the
     * view was never created, which onDestroy checks for.
     */
    Unbinder binder;
    private View rootView;
    @BindView(R.id.layout_all_summary) LinearLayout layoutSummary;
    @BindView(R.id.layout_stock_level) LinearLayout layoutStockLevel;
    @BindView(R.id.layout_product_sale_summary) LinearLayout layoutProductSaleSummary;
    @BindView(R.id.layout_dump_and_damage) LinearLayout layoutDumpAndDamage;
    @BindView(R.id.iv_hamburger) ImageView ivHamBurger;
    @BindView(R.id.layout_cash_declaration) LinearLayout layoutCashDeclaration;
    @BindView(R.id.layout_audit)
    LinearLayout layoutAudit;
    @BindView(R.id.ll_BatchSettlement) LinearLayout llBatchSettlement;
    /**
     * Separator paired with llBatchSettlement; this class only ever sets it to VISIBLE, in
     * onActivityCreated.
     */
    @BindView(R.id.smartMEBatchSettlementLine) View lineSmartMeBatchSettlement;
    @BindView(R.id.layout_stockMovement) LinearLayout layoutStockMovement;
    @BindView(R.id.llReservationTracker) LinearLayout llReservationTracker;
    @BindView(R.id.lineReservationTracker) View lineReservationTracker;
    @BindView(R.id.layout_employeeWiseSalesReport) LinearLayout llEmployeeWiseSalesReport;
    @BindView(R.id.tvHeading) TextView tvHeading;
    @BindView(R.id.tv_summary) TextView tvSummaryReport;
    @BindView(R.id.tvEmployeeWiseSales) TextView tvEmployeeWiseSales;
    @BindView(R.id.tvProductWiseSales) TextView tvProductWiseSales;
    @BindView(R.id.stock_level_view) View viewStockLevel;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_reports_info, container, false);
        // Binding must come before any @BindView field is read below, since the fields are null
        // until then.
        binder = ButterKnife.bind(this, rootView);
        activity = getActivity();

        // When getEnableEcomReservtion() is false, the tracker row and its separator line are
        // hidden together.
        if (!AppPreferences.getEnableEcomReservtion()){
            llReservationTracker.setVisibility(View.GONE);
            lineReservationTracker.setVisibility(View.GONE);
        }


        // On tablet layouts the hamburger icon is hidden and the root view gets a white
        // background.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ivHamBurger.setVisibility(View.GONE);
            rootView.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.white));
        }

        // Audit row visibility follows isEnableStockAudit(), and the audit click handler checks
        // the same flag again.
        if(!AppPreferences.isEnableStockAudit()){
            layoutAudit.setVisibility(View.GONE);
        }else{
            layoutAudit.setVisibility(View.VISIBLE);
        }

        // The four inventory views (stock level, its separator view, stock movement, dump and
        // damage) share one flag: all are shown when getInventoryModule() is true and all are
        // hidden otherwise.
        layoutStockLevel.setVisibility(AppPreferences.getInventoryModule() ? View.VISIBLE : View.GONE);
        viewStockLevel.setVisibility(AppPreferences.getInventoryModule() ? View.VISIBLE : View.GONE);
        layoutStockMovement.setVisibility(AppPreferences.getInventoryModule() ? View.VISIBLE : View.GONE);
        layoutDumpAndDamage.setVisibility(AppPreferences.getInventoryModule() ? View.VISIBLE : View.GONE);

        // Both branches yield GONE, so this row is hidden whatever getCashDeclaration() returns,
        // although its click listener is still attached later.
        layoutCashDeclaration.setVisibility(AppPreferences.getCashDeclaration() ? View.GONE : View.GONE); // hidden feature

        // When this preference is on, the heading and three row labels get collection wording;
        // otherwise the layout's own text stays.
        if(AppPreferences.getEnablePunjabMunciple()){
            tvHeading.setText("Collection");
            tvSummaryReport.setText("Collection Summary");
            tvEmployeeWiseSales.setText("Employee wise collection");
            tvProductWiseSales.setText("Item wise collection");

        }
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The batch settlement row and its line are made visible only if the name from
        // getManufacturerAndModelName() contains one of four markers and isSmartME() is true; the
        // name is fetched again for each contains check.
        if(((CommonUtils.getManufacturerAndModelName().contains("MF9")
                || CommonUtils.getManufacturerAndModelName().contains("SPP")
                || CommonUtils.getManufacturerAndModelName().contains("X990")
                        || CommonUtils.getManufacturerAndModelName().contains("DX8000"))
                && StringUtils.isSmartME())){
            llBatchSettlement.setVisibility(View.VISIBLE);
            lineSmartMeBatchSettlement.setVisibility(View.VISIBLE);
        }

        // Listeners are attached here, after onCreateView has bound every field they use.
        setUpClickListeners();

    }



    /**
     * employee is read once here, so the handlers that use it check permissions against whoever
     * was logged in when the listeners were set, not at click time.
     */
    private void setUpClickListeners(){
        final Employee employee = EmployeeStore.getLoggedInEmployee();

        llBatchSettlement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // No permission or connectivity check applies here, and it uses plain
                // startActivity rather than the animated helper.
                Intent intent = new Intent(getActivity(), SettlementSummaryReport.class);
                startActivity(intent);
            }
        });

        llReservationTracker.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), ReservationTrackerActivity.class));
            }
        });
        layoutStockMovement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other permission checks, this one looks up the logged-in employee at
                // click time.
                if(CommonUtils.checkPermissions("VIEW_STOCK_MOVEMENT", EmployeeStore.getLoggedInEmployee())) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), StockMovementActivity.class));
                }else{
                    CommonUtils.showToast(getActivity(), ReportsInfoFragment.this.getString(R.string.err_no_permission));
                }
            }
        });

        // The cast requires the host activity to be MainActivity; any other host throws
        // ClassCastException on click.
        ivHamBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });

        layoutSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.checkPermissions("VIEW_SALES_SUMMARY", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), SummaryActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), ReportsInfoFragment.this.getString(R.string.err_no_permission));
                }
            }
        });

        layoutStockLevel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.checkPermissions("VIEW_STOCK_LEVEL", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), StocklevelActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), ReportsInfoFragment.this.getString(R.string.err_no_permission));
                }
            }
        });

        layoutProductSaleSummary.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Internet is checked before permission, and HIDE_PRODUCT_SALES_SUMMARY works
                // inversely: holding it denies access. For example, being offline gives the
                // no_internet toast, while being online and holding that permission gives
                // err_no_permission.
                if(CommonUtils.isConnectedToInternet(getContext())) {
                    if(!CommonUtils.checkPermissions("HIDE_PRODUCT_SALES_SUMMARY", employee)) {
                        CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), ProductSaleSummaryActivity.class));
                    } else {
                        CommonUtils.showToast(getActivity(), ReportsInfoFragment.this.getString(R.string.err_no_permission));
                    }
                }else {
                    // Shows the message through Toast directly, whereas the dump and damage
                    // handler uses CommonUtils.showToast for the same string.
                    Toast.makeText(getActivity(), getString(R.string.no_internet), Toast.LENGTH_SHORT).show();
                }
            }
        });

        layoutDumpAndDamage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Requires connectivity only, with no employee permission check.
                if(CommonUtils.isConnectedToInternet(getContext()))
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), DumpAndDamageSummaryActivity.class));
                else
                    CommonUtils.showToast(getActivity(), getString(R.string.no_internet));
            }
        });

        layoutCashDeclaration.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(CommonUtils.checkPermissions("MANAGE_CASH_DECLARATION", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), CashDeclarationActivity.class));
                }else {
                    CommonUtils.showToast(getActivity(), ReportsInfoFragment.this.getString(R.string.err_no_permission));
                }
            }
        });

        layoutAudit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both the preference and ENABLE_AUDIT_BILL must hold, and failing either one
                // gives the same no-permission toast.
                if(AppPreferences.isEnableStockAudit() && CommonUtils.checkPermissions("ENABLE_AUDIT_BILL", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), StockAuditSummaryActivity.class));
                }else {
                    CommonUtils.showToast(getActivity(), ReportsInfoFragment.this.getString(R.string.err_no_permission));
                }
            }
        });

        llEmployeeWiseSalesReport.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(CommonUtils.checkPermissions("VIEW_EMPLOYEE_SALES", employee)) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), EmployeeWiseSalesReportActivity.class));
                } else {
                    CommonUtils.showToast(getActivity(), ReportsInfoFragment.this.getString(R.string.err_no_permission));
                }

            }
        });

    }

    @Override
    public void onDestroy() {
        // binder is null if onCreateView never ran, so unbind is skipped then; a second unbind
        // would throw from the binding class. The drawer update that follows also requires a
        // MainActivity host.
        if(binder != null) {
            binder.unbind();
        }
        ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        super.onDestroy();
    }
}
