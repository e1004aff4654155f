/*
 * Shows the current cart as a draft proforma invoice and saves it. The draft covers the total,
 * item count, customer, invoice and expiration dates, notes and billing user. Items arrive through
 * the "ORDER_ITEMS" argument or setListItems, and refreshItemsView recomputes the shown total
 * whenever they change or the fragment resumes. Tapping done runs createJsonForProformaInvoice,
 * which sums per-item and order-level amounts, builds a ProformaInvoice, stores it with its JSON,
 * resets customer and discount state on QBApp and the MainActivity cart, then expands the success
 * sheet and prints. The proformaInvoice field is the state shared by the send, details and share
 * actions, and it is empty until a save has run.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.CustomerDatabase;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.database.StoreDbUtils;
import com.ixvefen.application.mpos.dialogs.DatePickerDialog;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Store;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.GsonFactory;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Views are bound in onCreateView and wired in onActivityCreated, so the setup methods below rely
 * on that order; most handlers cast the host to MainActivity and would throw ClassCastException
 * under any other activity.
 */
public class ProformaInvoiceFragment extends Fragment {

    public static String TAG = "ProformaInvoiceFragment";

    private View rootView;
    private Unbinder unbinder;
    private LayoutInflater layoutInflater;

    /**
     * Stays null until the arguments or setListItems supply a list; refreshItemsView enables the
     * done button only for a non-empty list, which keeps createJsonForProformaInvoice from
     * iterating a null list.
     */
    private List<OrderItem> orderItems;
    /**
     * Replaced by a new object on every done tap and null before the first one, so the send,
     * details and share handlers pass on whatever was built last.
     */
    ProformaInvoice proformaInvoice;
    /**
     * Attached to the success layout in onActivityCreated and expanded only after the invoice has
     * been stored.
     */
    UserLockBottomSheetBehavior bottomSheetBehavior;

    @BindView(R.id.rl_view_pi_details)
    RelativeLayout layoutShowDetail;
    @BindView(R.id.ll_edit_items)
    LinearLayout llEditInvoice;
    @BindView(R.id.ll_add_items)
    LinearLayout llAddItems;
    @BindView(R.id.tv_item_count)
    TextView tvTotalItem;
    @BindView(R.id.iv_back)
    ImageView ivBackButton;
    @BindView(R.id.tv_done_proforma)
    TextView tvDoneProforma;
    @BindView(R.id.rl_invoice_date)
    RelativeLayout rlInvoiceDate;
    @BindView(R.id.rl_expiration_date)
    RelativeLayout rlExpirationDate;
    @BindView(R.id.rl_send_invoice)
    RelativeLayout rlSendInvoice;
    @BindView(R.id.added_items_view)
    RelativeLayout rlAddedItemView;
    @BindView(R.id.iv_customer)
    ImageView ivAddCustomer;
    @BindView(R.id.tv_header_customer_name)
    TextView tvHeaderCustomerName;
    @BindView(R.id.tv_invoice_amount)
    TextView tvInvoiceAmount;
    @BindView(R.id.tv_invoice_date)
    TextView tvInvoiceDate;
    @BindView(R.id.tv_expiration)
    TextView tvExpirationDate;
    @BindView(R.id.et_add_notes)
    EditText etAddNotes;

    //Success view
    @BindView(R.id.rl_success_proforma)
    RelativeLayout rlSuccessProforma;
    @BindView(R.id.iv_success_cross)
    ImageView ivSuccessCross;
    @BindView(R.id.tv_success_total_amount)
    TextView tvSuccessTotalAmount;
    @BindView(R.id.tv_pi_id)
    TextView tvProformaInvoiceID;
    @BindView(R.id.tv_new_sale)
    TextView tvNewSale;

    @BindView(R.id.tv_share)
    TextView tvShare;

    @BindView(R.id.ll_billing_user)
    LinearLayout layoutBillingUser;
    @BindView(R.id.tv_billing_user)
    TextView tvBillingUser;


    /**
     * Used only to format currency; the chain's country replaces it in onActivityCreated, after
     * the first item refresh has already formatted with this default.
     */
    private String countryCode = "IN";

    /**
     * Shared by both date pickers; each show replaces it, and the done callback dismisses
     * whichever dialog was assigned last.
     */
    DatePickerDialog datePickerDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_proforma_invoice, container, false);
        unbinder = ButterKnife.bind(this, rootView);
        // Kept so the send-invoice dialog can inflate its own layout with the fragment's inflater.
        layoutInflater = inflater;
        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        updateBillingUserVisibility();
        setClickListeners();
        // Runs before countryCode is set, so this first total uses the default code; onResume
        // follows onActivityCreated and refreshes again with the chain's code.
        loadOrderItemsFromArguments();
        updateCustomerName();
        countryCode = CommonUtils.getCountryCode(ChainReceiptSync.getChainInfo().getRegAddCountry());
        bottomSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(rlSuccessProforma);
        // The invoice date defaults to today, while the expiration date keeps the layout's text
        // until picked; both are read back from these TextViews when saving.
        tvInvoiceDate.setText(CommonUtils.getCurrentDate());

        if(getActivity() instanceof ProformaInvoiceHistory || getActivity() instanceof MainActivity){
            tvShare.setVisibility(View.GONE);
        }else {
            tvShare.setVisibility(View.GONE);
        }
    }

    /**
     * Only toggles the row; createJsonForProformaInvoice reads tvBillingUser either way.
     */
    private void updateBillingUserVisibility() {
        if (AppPreferences.getShowBillingUserOnPayment(getActivity())) {
            layoutBillingUser.setVisibility(View.VISIBLE);
        } else {
            layoutBillingUser.setVisibility(View.GONE);
        }
    }

    private void loadOrderItemsFromArguments() {
        if (getArguments() != null) {
            // Unchecked cast of the serialized list; without arguments orderItems stays null and
            // the done button stays disabled until setListItems is called.
            orderItems = (List<OrderItem>) getArguments().getSerializable("ORDER_ITEMS");
            refreshItemsView();
        }
    }

    private void setClickListeners() {
        //Add items view
        llAddItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showHomePage(false);
            }
        });

        llAddItems.setVisibility(View.GONE);

        //Edit items view
        ivBackButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).removeOrderDetailsFragment();
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        llEditInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showHomePage(false);
            }
        });

        llEditInvoice.setVisibility(View.GONE);

        //Done view
        tvDoneProforma.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Builds, stores and prints a new invoice with a freshly generated ID; a
                // successful save disables this button so the same cart isn't saved twice.
                createJsonForProformaInvoice();
            }
        });

        //Success view
        ivSuccessCross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).removeOrderDetailsFragment();
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        rlInvoiceDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Both date rows open a picker seeded from the date text they currently show.
                showInvoiceDatePicker();
            }
        });

        rlExpirationDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showExpirationDatePicker();
            }
        });

        tvNewSale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).removeOrderDetailsFragment();
                ((MainActivity) getActivity()).onBackPressed();
            }
        });

        rlSendInvoice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Receives the proformaInvoice field, which holds an invoice only after a done tap
                // has built one.
                new SendInvoiceDialog().sendProformaInvoice(getActivity(), layoutInflater, proformaInvoice);
            }
        });

        // The icon and the name header each open the customer screen, with false and true
        // respectively; updateCustomerName shows exactly one of the two.
        ivAddCustomer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showCustomerFragment(false);
            }
        });

        tvHeaderCustomerName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showCustomerFragment(true);
            }
        });

        layoutShowDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((MainActivity) getActivity()).showProformaDetails(proformaInvoice);
            }
        });

        layoutBillingUser.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showBillingUserDialog();
            }
        });

        tvShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The busy dialog is created before the sync check; an invoice not yet synced to
                // the server is never sent, and its dialog is dismissed with a toast.
                if(CommonUtils.isConnectedToInternet(getActivity())){
                    BusyDialog dialog = CommonUtils.showProgressDialog(getContext(),
                            getResources().getString(R.string.sending));
                    if(ProformaInvoiceStore.isPISyncTOServer(proformaInvoice.getProformaInvoiceID())) {
                        sendShareRequest(dialog);
                    }
                    else{
                        dialog.dismiss();
                        CommonUtils.showToast("order not sync");
                    }

                }else {
                    CommonUtils.showToast(getContext().getResources().getString(R.string.no_internet));
                }
            }
        });

    }

    private void showInvoiceDatePicker() {
        // The field holds a readable date, so it is converted with getFormattedDate to seed the
        // picker and converted again when saving.
        String prevDate = CommonUtils.getFormattedDate(tvInvoiceDate.getText().toString());
        datePickerDialog = new DatePickerDialog(getActivity(), "Invoice Date", prevDate, new DatePickerDialog.OnDoneClickedListener() {
            @Override
            public void onDoneClicked(int day, int month, int year) {
                datePickerDialog.dismiss();
                tvInvoiceDate.setText(CommonUtils.getNewReadableDate(day, month, year));
            }
        });
        datePickerDialog.show();
    }

    private void showExpirationDatePicker() {
        String prevDate = CommonUtils.getFormattedDate(tvExpirationDate.getText().toString());
        // Same flow as the invoice date picker, writing into the expiration field with a localized
        // title.
        datePickerDialog = new DatePickerDialog(getActivity(), getString(R.string.expiration_date), prevDate, new DatePickerDialog.OnDoneClickedListener() {
            @Override
            public void onDoneClicked(int day, int month, int year) {
                datePickerDialog.dismiss();
                tvExpirationDate.setText(CommonUtils.getNewReadableDate(day, month, year));
            }
        });
        datePickerDialog.show();
    }

    @Override
    public void onDestroy() {
        // Unbinds in onDestroy, so bound views stay referenced until the fragment itself is
        // destroyed.
        unbinder.unbind();
        super.onDestroy();
    }

    @Override
    public void onResume() {
        // Recomputes the total on every resume, so changes made on other screens, such as
        // order-level charges or taxes, are reflected.
        refreshItemsView();
        super.onResume();
    }


    /**
     * Public entry for the host to swap the items; it refreshes at once and touches bound views,
     * so it must come after onCreateView.
     */
    public void setListItems(List<OrderItem> items) {
        this.orderItems = items;
        refreshItemsView();
    }

    /**
     * Sums getProductValue for each item; for example, items of 10.25 and 20.25 with no
     * order-level charge or tax give 30.5, which Math.round makes 31 when rounding is on. The
     * result is then rounded to ROUNDING_NUMBER places and formatted for countryCode. For a null
     * or empty list the amount and count text are left as they were and just hidden.
     */
    private void refreshItemsView() {
        if (orderItems != null && orderItems.size() > 0) {
            rlAddedItemView.setVisibility(View.VISIBLE);
            llAddItems.setVisibility(View.GONE);
            tvDoneProforma.setEnabled(true);

            double totalAmount = 0.0;
            for (OrderItem orderItem : orderItems) {
                totalAmount = totalAmount + orderItem.getProductValue();
            }
            // Rounding applies to the final sum, after the order-level charge and tax are added,
            // as in the saved invoice. Example: items 99.6 and a charge of 5 show 105.
            totalAmount = totalAmount
                    + CommonUtils.getOrderLevelAdditionalCharge() + CommonUtils.getOrderLevelTaxAmount();
            if (AppPreferences.getRoundFinalAmount(getActivity())) {
                totalAmount = Math.round(totalAmount);
            }

            tvInvoiceAmount.setText(StringUtils.getCurrencyFormate
                    (StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), countryCode));

            tvTotalItem.setText(orderItems.size() + " " + getString(R.string.items));
        } else {
            rlAddedItemView.setVisibility(View.GONE);
            tvDoneProforma.setEnabled(false);
        }
    }

    /**
     * Shows the first customer's first name from the app-wide customer list; a null or empty list
     * shows the add icon instead.
     */
    public void updateCustomerName() {
        if (QBApp.getInstance().getCustomerList() != null && QBApp.getInstance().getCustomerList().size() > 0) {
            tvHeaderCustomerName.setVisibility(View.VISIBLE);
            ivAddCustomer.setVisibility(View.GONE);
            tvHeaderCustomerName.setText(QBApp.getInstance().getCustomerList().get(0).getFirstName());
        } else {
            tvHeaderCustomerName.setVisibility(View.GONE);
            ivAddCustomer.setVisibility(View.VISIBLE);
        }
    }

    //Json for Create Proforma Invoice

    public void createJsonForProformaInvoice() {
        // The totals below are built from the item fields directly rather than from the shown
        // total. Each item adds base price with modifiers times quantity to the gross, plus its
        // charge prices, tax values and discount as stored on the item. Order-level tax and charge
        // from CommonUtils are then folded in.
        proformaInvoice = new ProformaInvoice();
        double totalProductTaxAmount = 0.0;
        double totalProductAdditionalCharge = 0.0;
        double totalGrossAmount = 0.0;
        double discountAmount = 0.0;

        for (OrderItem item : orderItems) {
            // For example, a base price of 50 with quantity 3 adds 150 to the gross.
            totalGrossAmount = totalGrossAmount + CommonUtils.getProductBasePriceWithModifier(item) * item.getQuantityOrdered();

            for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
                totalProductAdditionalCharge = totalProductAdditionalCharge + charge.getChargePrice();
            }

            for (Tax tax : item.getOrderTaxList()) {
                totalProductTaxAmount = totalProductTaxAmount + tax.getTaxValue();
            }

            discountAmount = discountAmount + item.getDiscountValues();
        }

        // Continuing the example: with a discount of 10 and an order-level charge of 5, net is
        // 145. Product taxes of 6, order tax of 1.3 and product charges of 2 then make finalAmount
        // 154.3.
        totalProductTaxAmount = totalProductTaxAmount + CommonUtils.getOrderLevelTaxAmount();
        double netAmount = (totalGrossAmount - discountAmount) + CommonUtils.getOrderLevelAdditionalCharge();
        double finalAmount = netAmount + totalProductTaxAmount + totalProductAdditionalCharge + 0.00;
        double orderAmount = finalAmount;
        double roundedAmount = 0.00;
        // With rounding on, 154.3 becomes an order amount of 154 and a rounding of -0.3; 154.5
        // would become 155 with +0.5. With rounding off, the rounding stays 0.
        if (AppPreferences.getRoundFinalAmount(getActivity())) {
            orderAmount = Math.round(finalAmount);
            roundedAmount = orderAmount - finalAmount;
        }


        // Runs before the store check, so it takes effect even when the method returns early.
        CommonUtils.setNewDiscountList(orderItems);
        DatabaseHelper dbHelper = DatabaseHelper.getsInstance(QBApp.getInstance());
        String deviceID = dbHelper.getDeviceID();
        Store store = StoreDbUtils.getStoreInfo();
        Chain chainInfo = ChainReceiptSync.getChainInfo();
        // Without store info nothing is saved and no success view appears, but proformaInvoice has
        // already been replaced with the new, mostly empty object.
        if (store == null) {
            return;
        }
        proformaInvoice.setCurrency(chainInfo.getCurrencyCode());
        proformaInvoice.setChainID(store.getChainID());
        proformaInvoice.setGrossBill(orderAmount);

        // This ID is what the success view shows after "#" and what the share request sends.
        proformaInvoice.setProformaInvoiceID(CommonUtils.generateProformaID(getActivity(), chainInfo, store, deviceID));

        proformaInvoice.setPICreationTimeLocal(CommonUtils.getCurrentDateTime());
        // Both dates are converted from the readable text the pickers wrote.
        proformaInvoice.setPosDate(CommonUtils.getFormattedDate(tvInvoiceDate.getText().toString()));
        proformaInvoice.setExpirationDate(CommonUtils.getFormattedDate(tvExpirationDate.getText().toString()));
        proformaInvoice.setOrderRemarks(etAddNotes.getText().toString());

        //set order level additional charge
        proformaInvoice.setAdditionalCharges(new ArrayList<>(QBApp.getInstance().getAppliedOrderLevelAdditionalCharges()));
        proformaInvoice.setDeviceID(deviceID);
        // Net bill is the net amount above plus the product-level charge total computed by
        // CommonUtils from the items.
        proformaInvoice.setNetBill(netAmount + CommonUtils.getProductAdditionalChargeAmount(orderItems));
        proformaInvoice.setGrossBill(orderAmount);
        proformaInvoice.setTaxes(totalProductTaxAmount);
        proformaInvoice.setTotalProductLevelAdditionalCharges(totalProductAdditionalCharge);
        proformaInvoice.setRounding(roundedAmount);
        proformaInvoice.setDiscountValue(CommonUtils.getDiscountAmount(orderItems));
        proformaInvoice.setTimezone(store.getTimezone());
        proformaInvoice.setNumReceiptPrints(1);
        proformaInvoice.setStatus("PIST_PENDING");


        // The invoice gets its own list object, while the OrderItem objects inside are shared with
        // the cart.
        proformaInvoice.setProductsList(new ArrayList<>(orderItems));
        proformaInvoice.setItems(orderItems.size());
        proformaInvoice.setUserName(DatabaseHelper.getsInstance(getActivity()).getLoggedInUserName());

        // The placeholder text means no billing user was chosen and is stored as an empty name.
        if (tvBillingUser.getText().toString().equalsIgnoreCase(getString(R.string.none_selected))) {
            proformaInvoice.setBillingUsername("");
        } else {
            proformaInvoice.setBillingUsername(tvBillingUser.getText().toString());
        }

        proformaInvoice.setDeliveryDueDate("");
        proformaInvoice.setDeliveryUser("");

        //set customer
        proformaInvoice.setCustomers(QBApp.getInstance().getCustomerList());

        proformaInvoice.setBatchID("");
        proformaInvoice.setStoreID(store.getStoreID());

        // Serialized before the print count is reset below, so the stored JSON carries 1 while the
        // object passed on carries 0.
        String pi_json = GsonFactory.getGson().toJson(proformaInvoice);

        try {

            proformaInvoice.setNumReceiptPrints(0);
            // Any exception from here on is only logged, and the cart reset, success view and
            // printing that follow are skipped.
            ProformaInvoiceStore.storeProformaInvoiceDBSync(proformaInvoice, pi_json);
            if (proformaInvoice.getCustomers().size() > 0) {
                // Only the first customer is added to the customer database.
                CustomerDatabase.insertCustomerFromOrder(proformaInvoice.getCustomers().get(0));
            }

            // Replaces the customer list rather than clearing it, so the invoice keeps the list it
            // was given.
            QBApp.getInstance().setCustomerList(new ArrayList<>());

            QBApp.getInstance().setGenericDiscountList(new ArrayList<>());
            QBApp.getInstance().setOpenBill(null);
            QBApp.getInstance().setLoyaltyDiscountAdded(false);


            ((MainActivity) getActivity()).clearCartValues();
            ((MainActivity) getActivity()).recalculateCartValues();

            // The success sheet covers the form, and the done button is disabled so this cart
            // can't be saved a second time.
            bottomSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            tvDoneProforma.setEnabled(false);
            updateSuccessView();

            if (getActivity() instanceof MainActivity) {
                ((MainActivity) getActivity()).PrintProformaInvoice(proformaInvoice);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    private void updateSuccessView() {
        // Shows the gross bill, which already includes any whole-number rounding, formatted to
        // ROUNDING_NUMBER places.
        tvSuccessTotalAmount.setText(QBApp.getInstance().getString(R.string.total_colon)
                + StringUtils.getCurrencyFormate
                (StringUtils.roundDouble(proformaInvoice.getGrossBill(), CommonUtils.ROUNDING_NUMBER), countryCode));

        tvProformaInvoiceID.setText("#" + proformaInvoice.getProformaInvoiceID());
    }

    /**
     * Reuses the sort-filter layout as a bottom dialog that lists employee names. Choosing one
     * writes the name into tvBillingUser, which is the only place createJsonForProformaInvoice
     * reads the billing user from.
     */
    private void showBillingUserDialog() {
        View photoView = getLayoutInflater().inflate(R.layout.product_sort_filter, null);
        Dialog filterDialog = new Dialog(getContext(), R.style.AppTheme_Dialog_NoFloating);
        filterDialog.getWindow().setGravity(Gravity.BOTTOM);
        filterDialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        filterDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        filterDialog.setContentView(photoView);
        filterDialog.show();
        TextView tvHeader = (TextView) photoView.findViewById(R.id.filter_header);
        ListView lvBillingUser = (ListView) photoView.findViewById(R.id.sorting_list);
        tvHeader.setText(getString(R.string.select_billing_user));
        List<String> list = CommonUtils.getEmployeeNames(EmployeeStore.getEmployeeList());
        ArrayAdapter<String> adapter = new ArrayAdapter<>(getActivity(), R.layout.default_list_item, list);
        lvBillingUser.setAdapter(adapter);

        lvBillingUser.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                tvBillingUser.setText(list.get(position));
                filterDialog.dismiss();
            }
        });

        filterDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Hides the soft keyboard on dismiss, but only when some view in the activity has
                // focus.
                View view = getActivity().getCurrentFocus();
                if (view != null) {
                    InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
                }
            }
        });
    }

    /**
     * Updates only the header views; the app-wide customer list is left as it is.
     */
    public void removeCustomerName() {
        tvHeaderCustomerName.setVisibility(View.GONE);
        ivAddCustomer.setVisibility(View.VISIBLE);
        tvHeaderCustomerName.setText("");
    }


    /**
     * Posts the invoice ID, the chain ID and appShare 1. Only a 200 or 201 response opens the
     * share chooser; other codes and network failures dismiss the dialog and log.
     */
    private void sendShareRequest(BusyDialog dialog) {
        dialog.show();
        JsonObject jsonObject = new JsonObject();
        jsonObject.addProperty("proformaInvoiceID", proformaInvoice.getProformaInvoiceID());
        jsonObject.addProperty("chainID", AppPreferences.getChainID(getContext()));
        jsonObject.addProperty("appShare", 1);
        Call<JsonObject> call = ApiServiceFactory2.getClientAPIService().sendShareProformaInvoiceMessage(jsonObject);
        call.enqueue(new Callback<JsonObject>() {
            @Override
            public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
                if (response.code() == 200 || response.code() == 201) {
                    dialog.dismiss();
                    launchShareIntent(response.body());
                } else {
                    if (dialog != null && dialog.isShowing()) {
                        dialog.dismiss();
                    }
                    ErrorHelper.LogD("Api fail", response.message());
                }
            }

            @Override
            public void onFailure(Call<JsonObject> call, Throwable t) {
                if (dialog != null && dialog.isShowing()) {
                    dialog.dismiss();
                }
                ErrorHelper.LogD("onFailure", t.getMessage());
            }
        });
    }

    /**
     * Shares the response's "message" string as plain text; a missing "message" key would throw
     * here, while failures to start the chooser are only logged.
     */
    private void launchShareIntent(JsonObject jsonObject) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, jsonObject.get("message").getAsString());
        try {
            startActivity(Intent.createChooser(intent, "Share URL"));
        } catch (Exception ep) {
            ErrorHelper.LogD("error", ep.getMessage());
        }
    }
}
