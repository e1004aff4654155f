/*
 * Builds the setup screen, a list of rows that each open another activity or a share dialog.
 * onCreateView inflates the layout and binds the view fields through ButterKnife.
 * onActivityCreated then attaches the click listeners and decides which rows stay visible from the
 * StringUtils checks and stored preferences. Several rows check the logged-in employee's
 * permissions or role before opening their activity. onDestroy releases the bindings and asks the
 * host MainActivity to refresh its drawer selection.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.BusinessProfileActivity;
import com.ixvefen.application.mpos.activities.CustomerListForShareCatalogueActivity;
import com.ixvefen.application.mpos.activities.CustomizeReceiptActivity;
import com.ixvefen.application.mpos.activities.DiscountActivity;
import com.ixvefen.application.mpos.activities.ExpenseManagement.ExpenseInfoListActivity;
import com.ixvefen.application.mpos.activities.LicensePaymentActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.MeasurementUnitActivity;
import com.ixvefen.application.mpos.activities.MySquareSettings;
import com.ixvefen.application.mpos.activities.RemarksActivity;
import com.ixvefen.application.mpos.activities.SettingActivity;
import com.ixvefen.application.mpos.activities.SoftwareUpdateActivity;
import com.ixvefen.application.mpos.activities.SyncSettingActivity;
import com.ixvefen.application.mpos.activities.UsersActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetBehavior;

public class SetupInfoFragment extends Fragment {

    @BindView(R.id.layout_business_profile)
    LinearLayout layoutBusinessProfile;
    @BindView(R.id.layout_discount)
    LinearLayout layoutDiscount;
    @BindView(R.id.layout_measurement_unit)
    LinearLayout layoutMeasurementUnit;
    @BindView(R.id.layout_sync)
    LinearLayout layoutSync;
    @BindView(R.id.layout_settings)
    LinearLayout layoutSettings;
    @BindView(R.id.ll_share_via_sms)
    LinearLayout llShareViaSms;
    @BindView(R.id.ll_share_via_whatsapp)
    LinearLayout llShareViaWhatsapp;
    @BindView(R.id.layout_users)
    LinearLayout layoutUser;
    @BindView(R.id.iv_hamburger)
    ImageView ivHamBurger;
    @BindView(R.id.layout_share_catalogue_sheet)
    RelativeLayout layoutShareCatalogueSheet;
    @BindView(R.id.layout_customize_receipt)
    LinearLayout layoutCustomizeReceipt;
    @BindView(R.id.layout_licence_payment)
    LinearLayout licencePayment;
    @BindView(R.id.iv_cross)
    ImageView ivCloseFilterSheet;
    @BindView(R.id.layout_software_update)
    LinearLayout layoutSoftwareUpdate;
    @BindView(R.id.layout_share_catalogue)
    LinearLayout layoutShareCatalogue;
    @BindView(R.id.layout_mysquare)
    LinearLayout layoutMySquare;
    @BindView(R.id.layoutExpenseManagement)
    LinearLayout layoutExpenseManagement;
    @BindView(R.id.layout_remarks)
    LinearLayout layoutRemarks;
    @BindView(R.id.view1)
    View view1;
    @BindView(R.id.view_licence_payment)
    View viewLicencePayment;

    /**
     * Set by ButterKnife.bind in onCreateView and null until then, which is why onDestroy checks
     * it before unbinding.
     */
    Unbinder unbinder;

    private View rootView;
    private Activity hostActivity;

    /**
     * Behavior of the share-catalogue sheet, assigned in onActivityCreated; only the close icon's
     * listener uses it, to collapse the sheet.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;

    public SetupInfoFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_setup_info, container, false);
        // Every @BindView field is null until this call assigns it, so nothing may touch those
        // fields before this line.
        unbinder = ButterKnife.bind(this, rootView);
        hostActivity = getActivity();
        // The hamburger icon is hidden when the isTabLayout bool resource is true; otherwise it
        // stays visible and opens the MainActivity drawer.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            ivHamBurger.setVisibility(View.GONE);
        }
        // Hidden here by default; onActivityCreated shows it again unless StringUtils.isPinePos()
        // is true, so this state only holds between the two callbacks.
        layoutSoftwareUpdate.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Listeners are attached only here, after onCreateView has bound the fields they
        // reference.
        setupClickListeners();
        // The cast requires the sheet's layout params to declare a UserLockBottomSheetBehavior; a
        // plain BottomSheetBehavior would throw ClassCastException here.
        bottomSheetBehavior = (UserLockBottomSheetBehavior)  UserLockBottomSheetBehavior.from(layoutShareCatalogueSheet);
        // The checks run in order, and every check after this one only hides views. The licence
        // payment row and its divider therefore end up visible only when isPinePos, isImark and
        // isEnableMySquare are all false. For example, isPinePos false with isImark true shows
        // software update but hides licence payment.
        if (StringUtils.isPinePos()) {
            viewLicencePayment.setVisibility(View.GONE);
            licencePayment.setVisibility(View.GONE);
            layoutSoftwareUpdate.setVisibility(View.GONE);
        } else {
            viewLicencePayment.setVisibility(View.VISIBLE);
            licencePayment.setVisibility(View.VISIBLE);
            layoutSoftwareUpdate.setVisibility(View.VISIBLE);
        }

        // When the preference is on, nothing here sets this row's visibility, so it keeps what the
        // layout gives it.
        if (!AppPreferences.getExpenseManagement()){
            layoutExpenseManagement.setVisibility(View.GONE);
        }
        if (StringUtils.isImark()) {
            viewLicencePayment.setVisibility(View.GONE);
            licencePayment.setVisibility(View.GONE);
        }
        if (AppPreferences.isEnableMySquare()) {
            viewLicencePayment.setVisibility(View.GONE);
            licencePayment.setVisibility(View.GONE);
            layoutMySquare.setVisibility(View.GONE);
        }
        // This line alone settles the MySquare row: it is visible only when isEnableMySquare is
        // true.
        layoutMySquare.setVisibility(!AppPreferences.isEnableMySquare() ? View.GONE : View.VISIBLE);
    }

    /**
     * Opens a modal dialog whose SMS and WhatsApp rows start CustomerListForShareCatalogueActivity
     * with a "via" extra of "sms" or "whatsapp". Those rows don't dismiss the dialog, so it is
     * still showing when the user comes back from the customer list.
     */
    private void showShareCatalogueDialog() {

        final Dialog dialog = new Dialog(getActivity());
        // With both flags off, back presses and outside taps leave the dialog open, so tv_cancel
        // is the only way to close it.
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_share_catalogue);
        //noinspection ConstantConditions
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // MATCH_PARENT width and WRAP_CONTENT height make the dialog span the screen width and
        // size itself to its content.
        WindowManager.LayoutParams lp = dialog.getWindow().getAttributes();
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        dialog.getWindow().setAttributes(lp);
        dialog.setCanceledOnTouchOutside(false);
        // The fragment layout has the same ll_share_via_* ids, but these lookups search only the
        // dialog's content view.
        TextView tvCancel = dialog.findViewById(R.id.tv_cancel);
        LinearLayout llShareViaWhatsApp = dialog.findViewById(R.id.ll_share_via_whatsapp);
        LinearLayout llShareViaSms = dialog.findViewById(R.id.ll_share_via_sms);

        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        llShareViaSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CustomerListForShareCatalogueActivity.class).putExtra("via", "sms"));
            }
        });

        llShareViaWhatsApp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CustomerListForShareCatalogueActivity.class).putExtra("via", "whatsapp"));
            }
        });
        dialog.show();
    }

    /**
     * Gives each bound row its action. Most rows go through
     * CommonUtils.startActivityWithAnimation. Some first check a permission string or role of
     * EmployeeStore.getLoggedInEmployee().
     */
    private void setupClickListeners() {
        layoutExpenseManagement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), ExpenseInfoListActivity.class));
            }
        });

        // Assumes the host activity is a MainActivity; it opens that activity's navigation drawer.
        ivHamBurger.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) getActivity()).openDrawer();
            }
        });

        layoutBusinessProfile.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), BusinessProfileActivity.class));
            }
        });

        layoutDiscount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // DiscountActivity opens only when the employee has MANAGE_DISCOUNTS; on a failed
                // check the tap does nothing here, with no toast.
                if (CommonUtils.checkPermissions("MANAGE_DISCOUNTS", EmployeeStore.getLoggedInEmployee())) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), DiscountActivity.class));
                }
            }
        });

        // These sheet rows send the same "via" extras as the matching rows in
        // showShareCatalogueDialog.
        llShareViaWhatsapp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CustomerListForShareCatalogueActivity.class).putExtra("via", "whatsapp"));
            }
        });

        llShareViaSms.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(getActivity(), CustomerListForShareCatalogueActivity.class).putExtra("via", "sms"));
            }
        });

        ivCloseFilterSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Collapses the share sheet through its behavior instead of changing the view's
                // visibility.
                bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
            }
        });

        layoutShareCatalogue.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showShareCatalogueDialog();
            }
        });

        layoutMeasurementUnit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), MeasurementUnitActivity.class));
            }
        });

        layoutSettings.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // When the setting-module preference is off, an action-required alert with the
                // subscription message is shown instead of opening SettingActivity.
                if (!AppPreferences.getSettingModule()) {
                    AlertDialogWindow.showAppAlertDialogNew(getActivity(), getString(R.string.action_required),
                            getString(R.string.supscription_message), R.drawable.ic_info);
                } else {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), SettingActivity.class));
                }
            }
        });

        layoutSync.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), SyncSettingActivity.class));
            }
        });

        layoutCustomizeReceipt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the employee lacks ENABLE_CUSTOMIZE_RECEIPT, the err_no_permission toast is
                // shown instead of opening the screen.
                if (CommonUtils.checkPermissions("ENABLE_CUSTOMIZE_RECEIPT", EmployeeStore.getLoggedInEmployee())) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), CustomizeReceiptActivity.class));
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }
            }
        });

        layoutUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same pattern as customize receipt, gated on MANAGE_USERS.
                if (CommonUtils.checkPermissions("MANAGE_USERS", EmployeeStore.getLoggedInEmployee())) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), UsersActivity.class));
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }
            }
        });

        licencePayment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sends an onboarding event before navigating. It carries the stored licence
                // number and the device manufacturer and model, with empty strings filling the
                // remaining positional arguments.
                QBApp.getInstance().sendOnBoardingEvents("SetupInfoFragment",
                        "license_page_setting", "open license page on setting",
                        "", "", "",
                        "", AppPreferences.getLicenceNumber(getContext()), CommonUtils.getManufacturerAndModelName());
                Intent intent = new Intent(getActivity(), LicensePaymentActivity.class);
                // isFromHome is passed as false for this entry point into LicensePaymentActivity.
                intent.putExtra("isFromHome", false);
                CommonUtils.startActivityWithAnimation(getActivity(), intent);
            }
        });

        layoutSoftwareUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), SoftwareUpdateActivity.class));
            }
        });

        layoutRemarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CommonUtils.startActivityWithAnimation(getActivity(),new Intent(getActivity(), RemarksActivity.class));
            }
        });

        layoutMySquare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Assumes a logged-in employee that has a role. The role name is compared with
                // "Admin" ignoring case, so "admin" or "ADMIN" also pass, and any other role gets
                // the no-permission toast.
                if (EmployeeStore.getLoggedInEmployee().
                        getUserRole().getName().equalsIgnoreCase("Admin")) {
                    CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), MySquareSettings.class));
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }
            }
        });
    }

    @Override
    public void onDestroy() {
        // unbinder stays null if onCreateView never ran; unbind nulls every bound view field.
        if (unbinder != null) {
            unbinder.unbind();
        }
        ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        super.onDestroy();
    }
}
