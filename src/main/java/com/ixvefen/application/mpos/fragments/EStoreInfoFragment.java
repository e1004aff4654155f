/*
 * Shows a store's online-shop dashboard: its name and shop link, an online/offline switch,
 * remaining credits, invoice, earnings and order counts for today or a picked date range, and a
 * badge for pending online orders. onViewCreated binds the views, and onActivityCreated reads the
 * chain and store from the local database before starting the network calls that need them. Chain
 * settings are fetched first and then chain the store-settings request, whose result sets the
 * switch, the status styling and the store handle. Online status, the chain-level permission, the
 * shop URL and the last pending count live in AppPreferences and are shared with the rest of the
 * app. Status and handle edits go through a dialog, then a server update, and only a reply with a
 * true status writes the new value back to preferences and the views.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Switch;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CatalogueInfoActivity;
import com.ixvefen.application.mpos.activities.EStoreAboutUs;
import com.ixvefen.application.mpos.activities.EStoreQRCodeActivity;
import com.ixvefen.application.mpos.activities.EStoreSettingsActivity;
import com.ixvefen.application.mpos.activities.EStoreWebActivity;
import com.ixvefen.application.mpos.activities.EstoreCreditPurchaseActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.QbOnlineOrderActivity;
import com.ixvefen.application.mpos.activities.WebViewActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Several handlers cast getActivity() to MainActivity (progress display, the logged-in employee),
 * so those paths rely on the fragment being hosted by MainActivity.
 */
public class EStoreInfoFragment extends Fragment {
    private ImageView hamburgerIcon;
    private TextView invoicesCountText, ordersCountText;
    private TextView totalSalesText;
    private LinearLayout actionsLayout, offlineLayout;
    private RelativeLayout actionLayout;
    private TextView retryButton;
    private TextView storeNameText;
    private TextView earningsCountText;
    private TextView statusText;
    private TextView dateRangeText;
    private RelativeLayout catalogueLayout;
    private RelativeLayout settingsLayout;
    private RelativeLayout userGuideLayout;
    private RelativeLayout qbOnlineOrderLayout;
    private TextView viewQrCodeButton;
    private RelativeLayout aboutUsLayout;
    private LinearLayout salesReportLayout, salesReportSecondLayout;
    /**
     * True only when the day-and-batch preference is on and an open day exists; it is passed to
     * the local gross-sale query in onActivityCreated.
     */
    private boolean isDayManaged;
    /**
     * Read in onViewCreated and used for the store name and for the chain and store IDs in the
     * stats request, while currentStore is read again in onActivityCreated for settings updates.
     */
    Store storeInfo;
    Switch statusSwitch;
    private LinearLayout notificationLayout;
    private TextView visitStoreButton;
    private TextView shareButton;
    /**
     * Set in onActivityCreated before any call that builds a request from chain.getChainID(), so
     * credits, chain settings, store settings and settings updates must not run before that point.
     */
    private Chain chain;
    private Store currentStore;
    private TextView onlineOrderCountText;
    /**
     * Holds the last store-settings object passed to applyStoreSettings while the fragment was
     * added.
     */
    private JsonObject storeSettings;
    /**
     * Filled from the store settings reply and after a successful handle edit; it pre-fills the
     * edit dialog and stays null until store settings have been applied.
     */
    String storeHandle;
    FrameLayout badgeLayout;
    TextView badgeCountText;
    private TextView estoreUrlText;
    private TextView editHandleButton;
    private RelativeLayout totalInvoicesLayout;
    private TextView creditsText;
    private TextView buyMoreButton;
    private RelativeLayout creditLayout;

    /**
     * Both bounds take the date on which the fragment instance was created, so the default stats
     * window is that single day.
     */
    String startDate = CommonUtils.getCurrentDate();
    String endDate = CommonUtils.getCurrentDate();
    /**
     * Appended to startDate and endDate to span the whole day in the local gross-sale query, from
     * midnight through the last second.
     */
    String startTime = "00:00:00";
    String endTime = "23:59:59";
    /**
     * Filter values passed unchanged to the OrderRepository queries in onActivityCreated.
     */
    String storeIdFilter = "-1";
    String statusFilter = "ALL";
    /**
     * Empty until the date range picker sets them; the retry button uses them whenever the range
     * label no longer reads "today".
     */
    String rangeFromDate = "";
    String rangeToDate = "";
    /**
     * Rounded to CommonUtils.ROUNDING_NUMBER places from the local grossSale query in
     * onActivityCreated.
     */
    double grossSales;
    /**
     * The last raw count string given to setPendingOrder.
     */
    private String pendingCount = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container, as the fragment framework attaches the
        // returned view itself; views are bound later in onViewCreated.
        return inflater.inflate(R.layout.layout_new_estore, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Read here because onActivityCreated, which runs after this, uses storeInfo for the store
        // name and the stats request.
        storeInfo = StoreDbUtils.getStoreInfo();

        hamburgerIcon = view.findViewById(R.id.iv_hamburger);
        catalogueLayout = view.findViewById(R.id.ll_catalogue);
        qbOnlineOrderLayout = view.findViewById(R.id.ll_qb_online_order);
        viewQrCodeButton = view.findViewById(R.id.ll_view_qr_code);
        userGuideLayout = view.findViewById(R.id.rl_estore_userguide);
        estoreUrlText = view.findViewById(R.id.tv_estore_url);
        editHandleButton = view.findViewById(R.id.bt_edit_store_handle);
        aboutUsLayout = view.findViewById(R.id.rl_estore_aboutus);
        settingsLayout = view.findViewById(R.id.rl_eStore_setting);
        shareButton = view.findViewById(R.id.bt_share);
        visitStoreButton = view.findViewById(R.id.tv_visit_store);
        notificationLayout = view.findViewById(R.id.ll_notification);
        invoicesCountText = view.findViewById(R.id.tv_invoices_count);
        ordersCountText = view.findViewById(R.id.tv_orders_count);
        badgeLayout = view.findViewById(R.id.badge);
        badgeCountText = view.findViewById(R.id.tv_badge_count);
        storeNameText = view.findViewById(R.id.tv_store_name);
        totalSalesText = view.findViewById(R.id.tv_total_sales);
        earningsCountText = view.findViewById(R.id.tv_earnings_count);
        statusSwitch = view.findViewById(R.id.bt_status);
        actionLayout = view.findViewById(R.id.rl_estore_action);
        onlineOrderCountText = view.findViewById(R.id.tv_Estore_online_order_count);
        dateRangeText = view.findViewById(R.id.spinner_day);
        actionsLayout = view.findViewById(R.id.ll_estore_actions);
        retryButton = view.findViewById(R.id.tv_retry);
        offlineLayout = view.findViewById(R.id.ll_offline);
        salesReportLayout = view.findViewById(R.id.ll_sales_report);
        salesReportSecondLayout = view.findViewById(R.id.ll_sales_report_second);
        creditsText = view.findViewById(R.id.tv_estore_credits);
        buyMoreButton = view.findViewById(R.id.tv_buy_more);
        creditLayout = view.findViewById(R.id.layout_estore_credit);
        totalInvoicesLayout = view.findViewById(R.id.rl_total_invoices);
        statusText = view.findViewById(R.id.tv_status_type);
    }

    /**
     * Asks the server for the chain's credit balance and shows the creditsLeft value of the first
     * entry in the "credits" array, with a background color chosen from that number. An empty
     * array shows a "no store found" toast, and a missing "credits" key, an unsuccessful reply or
     * a failure goes to CommonUtils.handleError.
     */
    private void loadCreditsInfo(String chainID) {
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().qbOnlineOrderCreditsInfoApp(chainID);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().has("credits")) {
                        JsonArray array = response.body().get("credits").getAsJsonArray();
                        if (array.size() > 0) {
                            // The same creditsLeft field is read as a string for the label and as
                            // an int for the color, e.g. "7" gives "7 eStore credits left" and a
                            // green layout.
                            creditsText.setText(array.get(0).getAsJsonObject().get("creditsLeft").getAsString() + " eStore credits left");
                            updateCreditLayoutColor(array.get(0).getAsJsonObject().get("creditsLeft").getAsInt());
                        } else {
                            CommonUtils.showToast(getString(R.string.no_store_found));
                        }
                    } else {
                        CommonUtils.handleError(response, response.code(), true);
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                CommonUtils.handleError(throwable, -1, true);
            }
        });
    }

    /**
     * Skipped when the fragment is detached, because getActivity() is needed for the color lookup
     * and the reply can arrive after the user has left.
     */
    private void updateCreditLayoutColor(int creditsLeft) {
        if (isAdded()) {
            // Strictly greater than five is green, so 6 is green and 5 or 0 is red.
            if (creditsLeft > 5) {
                creditLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.green));
            } else {
                creditLayout.setBackgroundColor(ContextCompat.getColor(getActivity(), R.color.red));
            }
        }
    }

    public void setPendingOrder(String count)
    {
        // The parsed count is saved as the last count so that onActivityCreated and onResume can
        // restore the badge text without a new call.
        int icount = StringUtils.parseInt(count);
        AppPreferences.setLastCount(icount);
        pendingCount = count;
        // A positive count shows the badge and the order count text, and zero or less hides both;
        // the count text is updated in either case.
        if (Integer.parseInt(count) > 0) {
            showBadge(true);
        } else {
            showBadge(false);
        }
        updateOrderCount(count);
    }

    private void updateOrderCount(String count) {
        // Guarded because the count can be pushed in while the fragment is not added;
        // badgeCountText is also null-checked before use.
        if (isAdded()) {
            if (badgeCountText != null)
                badgeCountText.setText(count);

            // The count is shown in brackets, e.g. "3" becomes "(3)".
            onlineOrderCountText.setText("(" + count + ")");
        }

    }

    public void showBadge(boolean show) {
        if (isAdded()) {
            // Badge and bracketed count share one visibility, so they appear and disappear
            // together.
            badgeLayout.setVisibility(show ? View.VISIBLE : View.GONE);
            onlineOrderCountText.setVisibility(show ? View.VISIBLE : View.GONE);
            if (show) {
                Animation anim = AnimationUtils.loadAnimation(getContext(), R.anim.flip);
                // A repeat count of 11 means the flip animation plays 12 times in all and then
                // stops.
                anim.setRepeatCount(11);
                badgeLayout.startAnimation(anim);
            }
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Chain and store must be loaded before loadCreditsInfo and loadChainSettings below,
        // because both build their requests from chain.getChainID().
        chain = ChainReceiptSync.getChainInfo();
        currentStore = StoreDbUtils.getStoreInfo();
        // Restores the badge text from the saved count before any fresh count arrives.
        updateOrderCount("" + AppPreferences.getLastCount());
        loadCreditsInfo(String.valueOf(chain.getChainID()));
        // Styles the header from the saved online status first; loadChainSettings may correct it
        // once the server settings arrive.
        updateStatusViews(AppPreferences.getQbOnlineOrderStatus(getContext()));
        // Without a connection the report panels are hidden and the retry button is shown instead
        // of starting the stats call.
        if (CommonUtils.isConnectedToInternet(getContext())) {
            loadEStoreStats(startDate, endDate);
        } else {
            showOfflineState();
        }
        // The switch reflects the saved store status; the server value is applied later in
        // applyStoreSettings.
        statusSwitch.setChecked(AppPreferences.getQbOnlineOrderStatus(getContext()));

        if (CommonUtils.isConnectedToInternet(getContext())) {
            loadChainSettings(true);
        }

        dateRangeText.setOnClickListener(view1 -> {
            showDateRangePicker();
        });

        retryButton.setOnClickListener(view12 -> {
            if (CommonUtils.isConnectedToInternet(getContext())) {
                // Retry repeats the last kind of request: the default window while the label reads
                // "today", otherwise the picked range.
                if (dateRangeText.getText().toString().equalsIgnoreCase(getString(R.string.today))) {
                    loadEStoreStats(startDate, endDate);
                } else {
                    loadEStoreStats(rangeFromDate, rangeToDate);
                }
            } else {
                showOfflineState();
            }
        });

        // A long press copies the full saved shop URL, not just the shortened text shown in the
        // link.
        estoreUrlText.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                ClipboardManager clipboard = (ClipboardManager) getContext().getSystemService(Context.CLIPBOARD_SERVICE);
                clipboard.setText(AppPreferences.getEStoreUrl());
                CommonUtils.showToast(getString(R.string.estore_url_copied));
                return true;
            }
        });

        statusSwitch.setOnClickListener(view13 -> {
            // The saved status, not the switch's new checked state, decides which message the
            // dialog shows: enabling when the store is saved offline, disabling otherwise.
            if (!AppPreferences.getQbOnlineOrderStatus(getContext())) {
                showStatusConfirmDialog(true, getString(R.string.enable_store_permission));
            } else {
                showStatusConfirmDialog(false, (getString(R.string.disable_store_warning)));
            }
        });

        // Both conditions must hold, so an open day without the preference, or the preference
        // without an open day, leaves isDayManaged false.
        if (AppPreferences.getManageDayAndBatchStatus(getActivity()))
            if (StoreDayDb.getOpenDayInfo() != null)
                isDayManaged = true;

        // The hamburger is hidden on tablet layouts; it is null-checked because findViewById
        // returns null when the inflated layout variant has no such view.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            if (hamburgerIcon != null)
                hamburgerIcon.setVisibility(View.GONE);
        }

        // Builds the clickable shop link from the saved URL; onResume rebuilds it so a URL changed
        // elsewhere is picked up.
        setupEStoreUrlLink(estoreUrlText);

        // Queries grossSale over the window "startDate 00:00:00" to "endDate 23:59:59" with the
        // same filters, rounding the result.
        grossSales = StringUtils.roundDouble(OrderRepository.getCommonData(isDayManaged, startDate + " " + startTime, endDate + " " + endTime, storeIdFilter, "grossSale", statusFilter), CommonUtils.ROUNDING_NUMBER);
        OrderRepository.getTotalOnlineOrders(true, startDate, endDate, storeIdFilter, statusFilter);

        // Uses the store read in onViewCreated.
        storeNameText.setText(storeInfo.getStoreName());

        if (hamburgerIcon != null)
            hamburgerIcon.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (getActivity() instanceof MainActivity) {
                        ((MainActivity) getActivity()).openDrawer();
                    }
                }
            });

        // Only a logged-in employee whose role name equals "Admin" (case-insensitive) may open the
        // credit purchase screen, started with request code 101; anyone else, or no logged-in
        // employee, gets a no-permission toast.
        buyMoreButton.setOnClickListener(view14 -> {
            Employee loggedInEmployee = EmployeeStore.getLoggedInEmployee();
            if (loggedInEmployee != null && loggedInEmployee.getUserRole().getName().equalsIgnoreCase("Admin")) {
                Intent objIntent = new Intent(getActivity(), EstoreCreditPurchaseActivity.class);
                startActivityForResult(objIntent, 101);
            } else
                CommonUtils.showToast(getActivity(), getString(R.string.err_no_permission));
        });

        settingsLayout.setOnClickListener(view15 -> {
            startActivity(new Intent(getActivity(), EStoreSettingsActivity.class));
        });


        // The catalogue opens only when the catalogue module preference is on and the logged-in
        // employee has MANAGE_CATALOGUE; each failed check shows its own toast.
        catalogueLayout.setOnClickListener(view16 -> {
            if (AppPreferences.getCatalogeModule()) {


                if (CommonUtils.checkPermissions("MANAGE_CATALOGUE", EmployeeStore.getLoggedInEmployee())) {

                    // The "Estore" extra tells the catalogue screen it was opened from this
                    // dashboard.
                    Intent intent = new Intent(new Intent(getActivity(), CatalogueInfoActivity.class));
                    intent.putExtra("Estore", "fromestore");
                    startActivity(intent);
                } else {
                    CommonUtils.showToast(getString(R.string.err_no_permission));
                }

            } else {
                CommonUtils.showToast("Catalog module is disabled");
            }
        });

        qbOnlineOrderLayout.setOnClickListener(view17 -> {
            startActivity(new Intent(getActivity(), QbOnlineOrderActivity.class));
        });

        aboutUsLayout.setOnClickListener(view18 -> {
            startActivity(new Intent(getActivity(), EStoreAboutUs.class));

        });

        viewQrCodeButton.setOnClickListener(view19 -> {
            startActivity(new Intent(getActivity(), EStoreQRCodeActivity.class));
        });

        // Chooses one of two user guide PDF addresses by StringUtils.isImark() and opens it in
        // WebViewActivity with the "pdf" flag set.
        userGuideLayout.setOnClickListener(view110 -> {
            Bundle bundle = new Bundle();
            if (StringUtils.isImark()) {
                bundle.putString("URL", "https://manage.partner-store.example/uploads/user_manual.pdf");
            } else {
                bundle.putString("URL", "https://pos-vendor.example/static/estore-guide.pdf");
            }
            Intent intent = new Intent(getContext(), WebViewActivity.class);
            intent.putExtra("pdf", true);
            intent.putExtras(bundle);
            startActivity(intent);

        });

        // Opens online orders only while the store is saved as online; see openOnlineOrders.
        notificationLayout.setOnClickListener(view1 -> {
            openOnlineOrders();

        });


        // The edit-handle listener is attached only for employees with MANAGE_STORE_INFO; without
        // it the button gets no listener and a no-permission toast is shown once when the screen
        // is set up.
        if (CommonUtils.checkPermissions("MANAGE_STORE_INFO", EmployeeStore.getLoggedInEmployee())) {
            editHandleButton.setOnClickListener(view1 -> {
                if (CommonUtils.isConnectedToInternet(getContext())) {
                    // Even with the permission, an employee whose role name is "staff" cannot edit
                    // the handle; the check also needs a connection first.
                    if (((MainActivity) getActivity()).getLoggedInEmployee().getUserRole().getName().equalsIgnoreCase("staff")) {
                        CommonUtils.showToast(getString(R.string.err_no_permission));
                    } else
                        showEditHandleDialog();
                } else
                    CommonUtils.showToast(getContext(), getString(R.string.no_internet));
            });
        } else {
            CommonUtils.showToast(getString(R.string.err_no_permission));

        }
        // Shares a text built from a string resource with the current store name and saved shop
        // URL; any exception while starting the chooser is shown in a toast instead of crashing.
        shareButton.setOnClickListener(view112 -> {
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, getString(R.string.url_share_msg, StoreDbUtils.getStoreInfo().getStoreName(), "" + AppPreferences.getEStoreUrl()));
            try {
                startActivity(Intent.createChooser(sendIntent, "Share URL"));
            } catch (Exception exception) {
                CommonUtils.showToast("Error" + exception.getMessage());
            }
        });

        // Opens the saved shop URL inside the app's web screen.
        visitStoreButton.setOnClickListener(view111 -> {
            openEStoreWeb(AppPreferences.getEStoreUrl());
        });

    }

    /**
     * Hides both report panels and shows the offline notice with the retry button; showStats
     * reverses each of these four settings.
     */
    private void showOfflineState() {
        salesReportLayout.setVisibility(View.GONE);
        salesReportSecondLayout.setVisibility(View.GONE);
        offlineLayout.setVisibility(View.VISIBLE);
        retryButton.setVisibility(View.VISIBLE);
    }

    /**
     * Posts the date range and store ID to the stats endpoint for the store's chain, and on an
     * accepted reply shows the first entry of "data". Dates are sent exactly as given, so "today"
     * and picked ranges use whichever format the caller built.
     */
    private void loadEStoreStats(String startDate, String endDate) {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("fromDate", startDate);
        jsonObject.addProperty("toDate", endDate);
        jsonObject.addProperty("storeID", storeInfo.getStoreID());
        Call<JsonObject> storeStats = ApiServiceFactory2.getAPIServiceBasicInfo().eStoreStats(storeInfo.getChainID(), jsonObject);
        storeStats.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Only a 201 reply is treated as success here; a 200 falls into the final else and
                // shows its code in a toast.
                if (response.isSuccessful() && response.code() == 201 && response.code() == 201) {
                    if (response.body().has("status") && response.body().get("status").getAsBoolean() && response.body().has("data")) {
                        JsonArray dayPerformaneSummaryAppArray = new JsonArray();
                        dayPerformaneSummaryAppArray = response.body().get("data").getAsJsonArray();
                        // Only the first summary object is displayed; an empty "data" array leaves
                        // the previous numbers on screen.
                        if (dayPerformaneSummaryAppArray.size() > 0 && dayPerformaneSummaryAppArray.get(0).getAsJsonObject() != null) {
                            showStats(dayPerformaneSummaryAppArray.get(0).getAsJsonObject());
                        }
                    }
                } else if (response.code() == 403) {
                    // A 403 reply is ignored without a toast.
                    return;
                } else
                    CommonUtils.showToast(getContext(), response.code() + "");
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
            }
        });
    }

    /**
     * Fills the invoice, earnings and order views from one summary object and then shows the
     * report panels. Zero counts are written as "0", other counts as the server's string, and
     * earnings are formatted for QBApp.countryCode.
     */
    private void showStats(JsonObject jsonObject) {
        if (jsonObject != null) {
            if (jsonObject.get("totalInvoice").getAsInt() == 0) {
                invoicesCountText.setText("0");
            } else {
                invoicesCountText.setText(jsonObject.get("totalInvoice").getAsString());
            }
            // An empty totalInvoiceAmount string is shown as a formatted 0.0 instead of being
            // parsed as a double.
            if (StringUtils.isEmpty(jsonObject.get("totalInvoiceAmount").getAsString())) {
                earningsCountText.setText(StringUtils.getCurrencyFormate(0.0, QBApp.countryCode));
            } else {
                earningsCountText.setText(StringUtils.getCurrencyFormate(jsonObject.get("totalInvoiceAmount").getAsDouble(), QBApp.countryCode));
            }
            if (jsonObject.get("totalOrder").getAsInt() == 0) {
                ordersCountText.setText("0");
            } else {
                ordersCountText.setText(jsonObject.get("totalOrder").getAsString());
            }
            // Showing the panels and hiding the offline notice here undoes showOfflineState once
            // data arrives.
            salesReportLayout.setVisibility(View.VISIBLE);
            salesReportSecondLayout.setVisibility(View.VISIBLE);
            offlineLayout.setVisibility(View.GONE);
            retryButton.setVisibility(View.GONE);
        }
    }

    /**
     * Sets the status label and header colors for online (true) or offline (false), with separate
     * styles for phone and tablet layouts. On tablets the online style uses the plain background
     * with black text and gray outlined buttons, and the offline style uses white text,
     * white-outlined buttons and a red tablet header.
     */
    private void updateStatusViews(boolean onlineOrderingErrorEnabled) {
        if (onlineOrderingErrorEnabled) {
            statusText.setText(getResources().getString(R.string.estore_status_online));
            // The tablet branch clears the actions background, while the phone branch sets the
            // online status background.
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                actionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.background));
                actionsLayout.setBackground(null);
                visitStoreButton.setBackground(getResources().getDrawable(R.drawable.gray_rounded_transparent_with_stroke));
                editHandleButton.setBackground(getResources().getDrawable(R.drawable.gray_rounded_transparent_with_stroke));
                viewQrCodeButton.setBackground(getResources().getDrawable(R.drawable.gray_rounded_transparent_with_stroke));
                visitStoreButton.setTextColor(getResources().getColor(R.color.black));
                editHandleButton.setTextColor(getResources().getColor(R.color.black));
                viewQrCodeButton.setTextColor(getResources().getColor(R.color.black));
                storeNameText.setTextColor(getResources().getColor(R.color.black));
                statusText.setTextColor(getResources().getColor(R.color.black));
            } else {
                actionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.blue));
                actionsLayout.setBackground(getContext().getResources().getDrawable(R.drawable.status_background_online));
            }
            dateRangeText.setVisibility(View.VISIBLE);
        } else {
            statusText.setText(getResources().getString(R.string.estore_status_offline));
            // On phones the offline state uses the offline status background and the red_300
            // header; tablets skip this background and use red_tablet below.
            if (!getResources().getBoolean(R.bool.isTabLayout))
                actionsLayout.setBackground(getContext().getResources().getDrawable(R.drawable.status_background_offline));
            if (getResources().getBoolean(R.bool.isTabLayout)) {
                visitStoreButton.setTextColor(getResources().getColor(R.color.white));
                editHandleButton.setTextColor(getResources().getColor(R.color.white));
                viewQrCodeButton.setTextColor(getResources().getColor(R.color.white));
                storeNameText.setTextColor(getResources().getColor(R.color.white));
                statusText.setTextColor(getResources().getColor(R.color.white));
                visitStoreButton.setBackground(getResources().getDrawable(R.drawable.gray_rounded_transparent_with_white_stroke));
                editHandleButton.setBackground(getResources().getDrawable(R.drawable.gray_rounded_transparent_with_white_stroke));
                viewQrCodeButton.setBackground(getResources().getDrawable(R.drawable.gray_rounded_transparent_with_white_stroke));
            }
            if (!getResources().getBoolean(R.bool.isTabLayout))
                actionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_300));
            else
                actionLayout.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.red_tablet));

            dateRangeText.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Shows a non-cancellable confirmation for switching the store status, with Cancel and Done
     * buttons on a shared warning layout. Back presses and outside taps are disabled, so one of
     * the two buttons must close it.
     */
    private void showStatusConfirmDialog(boolean enable, String message) {
        final Dialog dialog = new Dialog(getActivity());
        dialog.setContentView(R.layout.dialog_warning);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(false);

        TextView button_cancel = (TextView) dialog.findViewById(R.id.bt_resume);
        button_cancel.setText(getString(R.string.cancel));
        TextView button_done = (TextView) dialog.findViewById(R.id.tv_discard);
        button_done.setText(getString(R.string.done));
        TextView tvMessage = (TextView) dialog.findViewById(R.id.tv_message);
        tvMessage.setText(message);
        TextView heading = dialog.findViewById(R.id.tv_header);
        heading.setText(getString(R.string.confirm));

        dialog.findViewById(R.id.bt_resume).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cancel puts the switch back to the saved status, because the switch has already
                // toggled by the time its click listener opened this dialog.
                statusSwitch.setChecked(AppPreferences.getQbOnlineOrderStatus(getContext()));
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.tv_discard).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The store status can change only while the chain-level online ordering flag
                // saved by loadStoreSettings is on; the switch's current checked state is sent as
                // the requested status.
                if (AppPreferences.getQbOnlineOrderStatusForChain(getContext())) {
                    updateOnlineStoreSettings("" + chain.getChainID(), "" + currentStore.getStoreID(), false, "", statusSwitch.isChecked(), dialog);
                } else {
                    CommonUtils.showToast(getString(R.string.online_orderings_disable_enable_message));
                    // When the chain flag is off, the switch is reset to that flag, which is false
                    // in this branch, and the dialog closes without a server call.
                    statusSwitch.setChecked(AppPreferences.getQbOnlineOrderStatusForChain(getContext()));
                    dialog.dismiss();
                }
            }
        });

        dialog.show();
    }

    /**
     * Sends one store settings change for the given store: the online-ordering status when
     * updateStoreHandle is false, or the new handle when it is true, never both. A progress
     * indicator is shown through MainActivity, and the dialog is dismissed only when the reply's
     * status is true, so a rejected or failed call leaves it open for another try.
     */
    private void updateOnlineStoreSettings(String chainID, String storeID, boolean updateStoreHandle, String storeHandle, boolean status, Dialog dialog) {
        ((MainActivity) getActivity()).showProgress(getString(R.string.updating), false);
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("storeID", storeID);
        // The unused argument of each mode is ignored; handle edits pass false as status and
        // status changes pass an empty handle.
        if (!updateStoreHandle) {
            jsonObject.addProperty("allowOnlineOrderingForStore", status);
        } else {
            jsonObject.addProperty("storeHandle", storeHandle);
        }
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().editOnlineStoreSettingsApp(chainID, jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Returns before touching the activity if the fragment was removed while the call
                // was in flight.
                if (!isAdded()) {
                    return;
                }
                ((MainActivity) getActivity()).hideProgress();
                if (response.isSuccessful() && response.body() != null) {
                    // Preferences and views change only after the server confirms, so a rejected
                    // status change leaves the saved status as it was.
                    if (response.body().get("status").getAsBoolean()) {
                        dialog.dismiss();
                        if (!updateStoreHandle) {
                            updateStatusViews(status);
                            AppPreferences.saveQbOnlineOrderStatus(getContext(), status);
                        }
                        CommonUtils.showToast(response.body().get("message").getAsString());
                        if (updateStoreHandle) {
                            EStoreInfoFragment.this.storeHandle = storeHandle;
                            String url = AppPreferences.getEStoreUrl();
                            url = url.substring(0, url.lastIndexOf("/")) + "/" + storeHandle;
                            AppPreferences.setEstoreUrl(url);
                            setupEStoreUrlLink(estoreUrlText);
                        }
                    } else {
                        CommonUtils.showToast("Settings not updated");
                    }

                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                // The progress indicator is hidden only when still attached, since a detached
                // fragment has no MainActivity.
                CommonUtils.handleError(throwable, -1, true);
                if (isAdded()) {
                    ((MainActivity) getActivity()).hideProgress();
                }
            }
        });
    }

    /**
     * Applies one store-settings object: when allowOnlineOrderingForStore is present and non-null,
     * it sets the switch, header styling and saved status, then reads storeHandle. It must run
     * after the chain flag is saved, which loadStoreSettings does just before calling it.
     */
    private void applyStoreSettings(JsonObject jsonObject) {
        if (isAdded()) {
            storeSettings = jsonObject;
            if (hasNonNull(jsonObject, "allowOnlineOrderingForStore")) {
                if (AppPreferences.getQbOnlineOrderStatusForChain(getContext())) {
                    // Only the value 1 counts as enabled, so 0 or any other number turns the store
                    // offline.
                    statusSwitch.setChecked(jsonObject.get("allowOnlineOrderingForStore").getAsInt() == 1);
                    updateStatusViews(jsonObject.get("allowOnlineOrderingForStore").getAsInt() == 1);
                    AppPreferences.saveQbOnlineOrderStatus(getContext(), jsonObject.get("allowOnlineOrderingForStore").getAsInt() == 1);
                } else {
                    // While the chain disallows online ordering, the store is forced offline in
                    // preferences, switch and header, whatever the store value says.
                    AppPreferences.saveQbOnlineOrderStatus(getContext(), false);
                  statusSwitch.setChecked(false);
                    updateStatusViews(false);

                }
                // The handle is read only when the status field is present, so a reply without it
                // leaves storeHandle unchanged.
                storeHandle = jsonObject.get("storeHandle").getAsString();
            }
        }
    }

    /**
     * Opens a dialog for editing the shop handle, pre-filled with the current handle, with a live
     * preview that mirrors the typed text and the base part of the saved URL. Save sends the
     * trimmed text through updateOnlineStoreSettings in handle mode, and the cross button closes
     * the dialog.
     */
    private void showEditHandleDialog() {
        View view = getLayoutInflater().inflate(R.layout.dialog_estore, null);
        final Dialog dialog = new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
        dialog.setContentView(view);
        EditText editText = dialog.findViewById(R.id.et_voucher);
        // storeHandle is null until store settings have loaded, in which case the field starts
        // empty.
        editText.setText(storeHandle);

        ((TextView) dialog.findViewById(R.id.tv_editHandle)).setText(storeHandle);

        ((EditText) dialog.findViewById(R.id.et_voucher)).addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                ((TextView) dialog.findViewById(R.id.tv_editHandle)).setText(s);
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                ((TextView) dialog.findViewById(R.id.tv_editHandle)).setText(s);
            }

            @Override
            public void afterTextChanged(Editable s) {
            }

        });
        ((EditText) dialog.findViewById(R.id.et_voucher)).setHint(R.string.enter_estore_handle);
        ((TextView) dialog.findViewById(R.id.tv_apply_voucher)).setText(getString(R.string.save));

        ((TextView) dialog.findViewById(R.id.tv_eStoreBaseUrl)).setText(AppPreferences.getEStoreUrl().substring(AppPreferences.getEStoreUrl().indexOf("/") + 2, AppPreferences.getEStoreUrl().indexOf("co") + 3));
        // Outside taps do not close the dialog; the cross button or a successful save does.
        dialog.setCanceledOnTouchOutside(false);

        dialog.show();
        view.findViewById(R.id.iv_voucher_cross).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        view.findViewById(R.id.tv_apply_voucher).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty field shows an error toast and keeps the dialog open.
                if (((EditText) dialog.findViewById(R.id.et_voucher)).getText().toString().equalsIgnoreCase("")) {
                    CommonUtils.showToast(getString(R.string.store_handle_empty_err));
                } else {
                    // The trimmed text is sent, and the saved URL and storeHandle change only
                    // after the server accepts it.
                    updateOnlineStoreSettings("" + chain.getChainID(), "" + currentStore.getStoreID(), true, ((EditText) dialog.findViewById(R.id.et_voucher)).getText().toString().trim(), false, dialog);
                }
            }
        });
    }

    /**
     * True only when the key exists and is not JSON null, so a literal null value is treated like
     * a missing key.
     */
    private boolean hasNonNull(JsonObject json, String key) {
        return json.has(key) && !json.get(key).isJsonNull();
    }

    /**
     * Opens a date range picker; choosing a range stores both bounds, relabels the range text and
     * reloads stats for that range, or shows the offline state without a connection.
     */
    private void showDateRangePicker() {

        SmoothDateRangePickerFragment smoothDateRangePickerFragment =
                SmoothDateRangePickerFragment.newInstance(
                        new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
                            @Override
                            public void onDateRangeSet(SmoothDateRangePickerFragment view,
                                                       int yearStart, int monthStart,
                                                       int dayStart, int yearEnd,
                                                       int monthEnd, int dayEnd) {
                                // The picker's month is shifted by one and no part is zero-padded,
                                // e.g. monthStart 2 and dayStart 5 give the segments "-3-5".
                                rangeFromDate = yearStart + "-" + StringUtils.parseInt(monthStart + 1 + "") + "-" + dayStart;
                                rangeToDate = yearEnd + "-" + StringUtils.parseInt(monthEnd + 1 + "") + "-" + dayEnd;

                                // The label gets the readable range, so it no longer reads "today"
                                // and retry will use the range fields.
                                dateRangeText.setText(CommonUtils.getNewReadableDate(yearStart, monthStart, dayStart) + " To " + CommonUtils.getNewReadableDate(yearEnd, monthEnd, dayEnd));

                                if (CommonUtils.isConnectedToInternet(getContext())) {
                                    loadEStoreStats(rangeFromDate, rangeToDate);
                                } else {
                                    showOfflineState();
                                }
                            }
                        });
        // The picker is shown through the activity's framework fragment manager under a fixed tag.
        smoothDateRangePickerFragment.show(getActivity().getFragmentManager(), "QBEStoreInfoFragment");
    }

    private void setupEStoreUrlLink(TextView editText) {

        try {
            String url = AppPreferences.getEStoreUrl();
            SpannableStringBuilder ssb = new SpannableStringBuilder(url.substring(url.indexOf("/") + 2));
            ssb.setSpan(
                    new ClickableSpan() {
                        @Override
                        public void onClick(View v) {
                            // The tap reads the saved URL again at click time, so a later handle
                            // change is followed even before the text is rebuilt.
                            openEStoreWeb(AppPreferences.getEStoreUrl());
                        }
                    }, 0, ssb.length(), 0);
            ssb.setSpan(new UnderlineSpan(), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ssb.setSpan(new ForegroundColorSpan(ContextCompat.getColor(getActivity(), R.color.black)), 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // LinkMovementMethod is needed for the ClickableSpan to receive taps in a plain
            // TextView.
            editText.setMovementMethod(LinkMovementMethod.getInstance());
            editText.setText(ssb, TextView.BufferType.SPANNABLE);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Refreshes the dashboard each time the fragment returns: rebuilds the link, reloads today's
     * stats and resets the label to "today" when connected, restores the pending count, refetches
     * chain and store settings, and restyles the header from the saved status.
     */
    @Override
    public void onResume() {
        super.onResume();
        setupEStoreUrlLink(estoreUrlText);
        if (CommonUtils.isConnectedToInternet(getContext())) {
            this.loadEStoreStats(startDate, endDate);
            // Resetting the label makes retry use the default window again, even though the range
            // fields keep their last values.
            this.dateRangeText.setText(getString(R.string.today));
        } else {
            showOfflineState();
        }

        // A saved count of zero hides the bracketed count; any other value shows and refreshes it.
        if (AppPreferences.getLastCount() == 0) {
            onlineOrderCountText.setVisibility(View.GONE);
        } else {
            onlineOrderCountText.setVisibility(View.VISIBLE);
            updateOrderCount("" + AppPreferences.getLastCount());

        }
        // Unlike onActivityCreated, this request is started without a connectivity check, so
        // offline failures go to CommonUtils.handleError.
        loadChainSettings(true);
        updateStatusViews(AppPreferences.getQbOnlineOrderStatus(getContext()));
        if (AppPreferences.getUrbanPiperStatus(getContext()) ||
                AppPreferences.getQbOnlineOrderStatus(getContext())) {
            handleStatusChange(true);
        }
    }

    /**
     * Tells MainActivity to update its drawer selection when this fragment is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).updateFragmentDrawerSelectionPosition();
        }
    }

    private void handleStatusChange(boolean isEnabled) {
    }

    /**
     * Opens EStoreWebActivity with the given URL under the "URL" key.
     */
    private void openEStoreWeb(String url) {
        Bundle bundle = new Bundle();
        bundle.putString("URL", url);
        Intent intent = new Intent(getActivity(), EStoreWebActivity.class);
        intent.putExtras(bundle);
        startActivity(intent);
    }

    /**
     * Fetches chain settings for the current chain; it shows a toast when the data array is empty
     * and passes a false status to CommonUtils.handleError. With getStoreSettings true,
     * loadStoreSettings runs after any successful reply whatever its status, so store settings are
     * never loaded when this call fails.
     */
    private void loadChainSettings(boolean getStoreSettings) {
        final Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().getQBPocketChainSettings(String.valueOf(chain.getChainID()));
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.isSuccessful() && response.body() != null) {
                    if (response.body().get("status").getAsBoolean()) {
                        JsonArray array = response.body().get("data").getAsJsonArray();
                        // Only an empty array is reported; the chain settings content itself is
                        // not read here.
                        if (array.size() <= 0) {
                            CommonUtils.showToast(getString(R.string.no_chain_setting_found));
                        }
                    } else {
                        CommonUtils.handleError(response, response.code(), true);
                    }
                    if (getStoreSettings) {
                        loadStoreSettings();
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                CommonUtils.handleError(throwable, -1, true);
            }
        });
    }

    /**
     * Opens the online orders screen only when the store is saved as online; otherwise the tap
     * does nothing.
     */
    void openOnlineOrders() {
        if(AppPreferences.getQbOnlineOrderStatus(getContext())) {
            Intent objIntent = new Intent(getContext(), QbOnlineOrderActivity.class);
            startActivity(objIntent);
        }
    }

    /**
     * Fetches settings for the current store and uses the first data entry: it saves the
     * chain-level flag from allowOnlineOrdering and then applies the store values through
     * applyStoreSettings.
     */
    private void loadStoreSettings() {
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("storeID", currentStore.getStoreID());
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().getQBPocketStoreSettings(String.valueOf(chain.getChainID()), jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                // Proceeds on a successful 200 reply with a body, or on any 201 reply; everything
                // else goes to CommonUtils.handleError.
                if ((response.isSuccessful() && response.body() != null && response.code() == 200) || response.code() == 201) {
                    if (response.body().get("status").getAsBoolean()) {
                        JsonArray array = response.body().get("data").getAsJsonArray();
                        if (array.size() > 0) {
                            try {
                                // Any allowOnlineOrdering value above zero counts as allowed; it
                                // is saved first because applyStoreSettings reads this flag.
                                AppPreferences.saveQbOnlineOrderStatusForChain(getActivity(), array.get(0).getAsJsonObject().get("allowOnlineOrdering").getAsInt() > 0);

                                applyStoreSettings(array.get(0).getAsJsonObject());
                            } catch (Exception e) {
                                // A missing field or wrong type in the entry is logged, and the
                                // views and saved status stay as they were.
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                        } else {
                            // An empty data array leaves the current status and handle in place.
                            CommonUtils.showToast("No Store Settings Found");
                        }
                    } else {
                        CommonUtils.handleError(response, response.code(), true);
                    }
                } else {
                    CommonUtils.handleError(response, response.code(), true);
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable throwable) {
                CommonUtils.handleError(throwable, -1, true);
            }
        });
    }


}
