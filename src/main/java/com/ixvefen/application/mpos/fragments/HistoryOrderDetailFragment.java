/*
 * Displays one past, held or searched order in full: header identifiers, customer, line items,
 * price breakdown, payments and invoice images, with void, print, KOT, dispatch, delete, e-mail
 * and invoice actions. onCreateView binds views and sets button visibility by host activity.
 * onActivityCreated then loads the order, builds the tax and charge lookup maps, regroups the
 * items and recalculates totals into fields that the breakdown rows, total texts and dispatch
 * request read. Most actions are forwarded to the host activity, found by instanceof checks.
 * Voiding passes permission checks, optional day and batch opening and, when enabled, card
 * verification first.
 */
package com.ixvefen.application.mpos.fragments;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.CashDeclaration.NewCashDeclarationActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.UploadImageActivity;
import com.ixvefen.application.mpos.adapter.InvoiceImageAdapter;
import com.ixvefen.application.mpos.adapter.OrderItemAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.BatchStore;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.database.TaxRepository;
import com.ixvefen.application.mpos.dialogs.DayOpenDialog;
import com.ixvefen.application.mpos.dialogs.GenericDialog;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerAddress;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.models.InvoiceImageModel;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.StoreBatch;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.CardDetails;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ProductRepository;
import com.ixvefen.application.mpos.utils.MySquarePay;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.OrderTaxCalculator;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.ixvefen.application.mpos.views.PaymentRowViews;
import com.google.gson.JsonObject;

import java.util.stream.IntStream;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * The displayed order and the running totals are kept as plain fields. Each recalculation resets
 * those totals, so any later reader, such as the dispatch request, sees the values from the last
 * recalculateAmount or calculateOpenBillValues call.
 */
public class HistoryOrderDetailFragment extends Fragment {

	/**
	 * Visible only on tablet layouts inside InprogressOrderHistoryActivity. A click also requires
	 * the employee not to hold DISABLE_DELETE_HOLD_ORDER.
	 */
	@BindView(R.id.tv_delete)
	TextView tvDelete;
	/**
	 * Shared by several features: counter name, challan number or bill due date. The last matching
	 * branch in populateOrderDetails decides its text.
	 */
	@BindView(R.id.tv_challanNumber)
	TextView tvChallanNumber;
	/**
	 * Receipt, bill or consumer line for the municipal flows; one municipal type writes six
	 * labelled fields into it as multi-line text.
	 */
	@BindView(R.id.tv_PBMTransactionNumber)
	TextView tvPBMTransactionNumber;

	@BindView(R.id.layout_customer_info)
	LinearLayout layoutCustomerInfo;

	@BindView(R.id.tv_added_customer_name)
	TextView tvAddedCustomerName;

	@BindView(R.id.tv_mobile_no)
	TextView tvAddedCustomerDetails;

	@BindView(R.id.tv_panNumber)
	TextView tvPannumber;

	@BindView(R.id.ll_extra_discount)
	LinearLayout layoutDiscount;

	@BindView(R.id.ll_extra_charge)
	LinearLayout layoutCharges;

	@BindView(R.id.ll_extra_taxes)
	LinearLayout layoutTaxes;

	@BindView(R.id.iv_order_tag)
	ImageView ivOrderTag;

	@BindView(R.id.total_amount_price)
	TextView tvTotalAmount;

	@BindView(R.id.tv_bill_details)
	TextView tvBillDetails;

	@BindView(R.id.tv_order_id)
	TextView tvOrderID;

	@BindView(R.id.tv_order_time)
	TextView tvOrderTime;

	@BindView(R.id.tv_item_count)
	TextView tvItemCount;

	@BindView(R.id.tv_customer_addrees)
	TextView tvCustomerAddrees;

	@BindView(R.id.tv_order_amount)
	TextView tvOrderAmount;

	@BindView(R.id.tv_subtotal_amount)
	TextView tvSubTotalAmount;

	@BindView(R.id.tv_discount_value)
	TextView tvDiscountValue;

	@BindView(R.id.tv_tax_value)
	TextView tvTaxValue;

	@BindView(R.id.tv_charge_value)
	TextView tvChargeValue;

	@BindView(R.id.tv_rounding_value)
	TextView tvRoundingAmount;

	@BindView(R.id.tv_notes)
	TextView tvNotes;

	/**
	 * Payment status tag, coloured by updatePaymentStatusView. Only in OrderHistoryActivity does
	 * tapping it fetch a fresh status from the server.
	 */
	@BindView(R.id.tv_order_status)
	 TextView  paymentStatus;

	@BindView(R.id.tv_view_invoice)
	TextView tvViewInvoice;

	/**
	 * Bundle-wise regrouping of the order's products, built in onActivityCreated before the
	 * adapter. Every total, the item count and the dispatch productCount read this list, not
	 * order.getProductsList().
	 */
	private List<OrderItem> orderItems;

	/**
	 * Void button by default. Under InprogressOrderHistoryActivity it shows the create-bill text,
	 * and a click broadcasts the order and closes the host instead of voiding.
	 */
	@BindView(R.id.refund_button)
	TextView tvRefundOrder;
	@BindView(R.id.print_button)
	TextView tvPrintOrder;
	@BindView(R.id.print_kot_button)
	TextView tvPrintKot;

	@BindView(R.id.iv_back)
	ImageView ivBack;

	@BindView(R.id.layout_header)
	RelativeLayout layoutHeader;

	@BindView(R.id.layout_payment_types)
	LinearLayout layoutPaymentTypes;

	/**
	 * Acts only while its text equals the dispatch or delivered string; that text also decides the
	 * status sent to the server.
	 */
	@BindView(R.id.tv_dispatch)
	TextView tvDispatch;

	@BindView(R.id.tv_orderDelivered)
	TextView tvOrderDelivered;

	/**
	 * Made visible when the order has an amount due above zero; nothing in this class hides it
	 * again.
	 */
	@BindView(R.id.unpaid_amount_container)
	RelativeLayout unpaidAmountContainer;

	@BindView(R.id.tv_unpaid_amount)
	TextView tvUnpaidAmount;

	@BindView(R.id.tv_fixed_price_sale)
	TextView tvFixedPriceSale;

	/**
	 * Declared as a TextView despite its prefix. Visible only on tablet layouts under
	 * OrderHistoryActivity, and its click forwards the order to that host's onMailOrder.
	 */
	@BindView(R.id.iv_email)
	TextView ivEmail;

	/**
	 * Set by loadOrder. Most setup steps dereference it, so the fragment must be given an
	 * arguments Bundle even when the host supplies the order itself.
	 */
	Order order;

	private View rootView;

	OrderItemAdapter orderItemAdapter;
	/**
	 * Tax ID to Tax, filled by setTaxes from TaxRepository. It is passed with cartTaxMap to
	 * PaymentRowViews.fillExtraTaxes when tax rows are drawn; it stays null if the repository list
	 * is null.
	 */
	private HashMap<Integer,Tax> taxMap;
	/**
	 * Additional-charge ID to charge, filled by setAdditionalCharge from the online-order charge
	 * list. It is used when both item-level and order-level charge rows are drawn.
	 */
	private HashMap<Integer,AdditionalCharge> additionalChargeMap;
	Unbinder unbinder;

	/**
	 * Progress dialog owned by fetchPaymentStatus; shown before the request and hidden in both
	 * callbacks.
	 */
	private BusyDialog progressDialog;
	/**
	 * Kept so onActivityResult can pass the cash declaration result for request code 3001 back to
	 * the same dialog; only openBatchView assigns it.
	 */
	private  DayOpenDialog dayOpenDialog;

	/**
	 * Tax ID to tax amount, accumulated over every item and then over the order-level charges. It
	 * is recreated empty at the start of each recalculation.
	 */
	private HashMap<Integer,Double> cartTaxMap;
	/**
	 * Discount key to discount amount, accumulated per item by
	 * OrderTaxCalculator.getCartDiscountNew. Its size decides whether the discount section is
	 * shown.
	 */
	private HashMap<String, Double> discountMap;
	/**
	 * Charge ID to amount for charges attached to individual items. Rows from this map are added
	 * into chargeTotal.
	 */
	private HashMap<Integer,Double> orderChargeMap;
	/**
	 * Charge ID to amount for charges attached to the order itself. Rows from this map are drawn,
	 * but their sum enters the totals through CommonUtils.getOrderLevelAdditionalCharge instead.
	 */
	private HashMap<Integer,Double> orderLevelChargeMap;

	/**
	 * Added to by both fillChargesAndTaxes and fillAllLayouts and reset only at the start of a
	 * recalculation. updateTotalsViews writes tvTaxValue before fillAllLayouts adds to it, so the
	 * displayed figure is the one from fillChargesAndTaxes.
	 */
	private double taxTotal;
	private double chargeTotal;
	private LayoutInflater layoutInflater;
	private DecimalFormat decimalFormat;

	private final String roundingKey="ROUNDING";

	@BindView(R.id.ll_taxes)
	RelativeLayout ll_taxes;

	private long timestamp=0;
	/**
	 * Replaced by QBApp.countryCode in onCreateView. Used for most currency formatting here,
	 * though some texts read QBApp.countryCode directly.
	 */
	String currencyCode="IN";

	@BindView(R.id.llInvoiceImage)
	LinearLayout llInvoiceImage;

	@BindView(R.id.progressBarInvoiceImages)
	ProgressBar progressBarInvoiceImages;

	@BindView(R.id.recyclerViewInvoiceImages)
	RecyclerView recyclerViewInvoiceImages;

	InvoiceImageAdapter invoiceImageAdapter;
	@BindView(R.id.textViewUploadInvoiceImages)
	TextView rlUploadImage;

	@BindView(R.id.textViewInvoiceImages)
	TextView textViewInvoiceImages;
	/**
	 * Replaced by each successful invoice-image response. The same list object is handed to
	 * InvoiceImageAdapter, and the upload limit check reads its size.
	 */
	List<InvoiceImageModel.InvoiceImage> invoiceImages=new ArrayList<>();


	/**
	 * Running figures for the non-open-bill and open-bill calculations; all are reset to zero
	 * before each pass.
	 */
	double subtotal=0;
	double total=0;
	double discountTotal=0;
	double roundingDifference=0;
	/**
	 * Total after optional rounding. The dispatch request sends this as its amount, so it reflects
	 * the last recalculation.
	 */
	double finalAmount=0;
	 /**
	  * Captured once when the fragment instance is created. The void permission checks use this
	  * snapshot, while the delete and print checks ask EmployeeStore afresh at click time.
	  */
	 Employee loggedInEmployee= EmployeeStore.getLoggedInEmployee();

	public static String TAG="HistoryOrderDetailFragment";

	/**
	 * The framework needs a public no-argument constructor to recreate fragments, so the data
	 * arrives through arguments or the host instead.
	 */
	public HistoryOrderDetailFragment() {

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Without this, onPrepareOptionsMenu would not be called and the host's search and
		// calendar items would stay visible.
		setHasOptionsMenu(true);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		// attachToRoot is false because the fragment manager attaches the returned view to the
		// container itself.
		rootView = inflater.inflate(R.layout.history_fragment_order_detail,
				container, false);
		// Kept for later inflation: the item adapter, payment rows and the breakdown rows drawn by
		// PaymentRowViews all use this inflater.
		layoutInflater=inflater;
		// All @BindView fields are null until this runs, so every view access below must come
		// after it; onDestroy releases the binding.
		unbinder = ButterKnife.bind(this, rootView);
		currencyCode= QBApp.countryCode;
		// Create a decimal format
		String pattern="0.";
		// Adds one zero per rounding digit; with ROUNDING_NUMBER 2 the pattern becomes "0.00".
		// With ROUNDING_NUMBER 0 the loop body never runs and decimalFormat stays null.
		for(int i=0; i<CommonUtils.ROUNDING_NUMBER; i++){
			pattern+="0";
			decimalFormat=new DecimalFormat(pattern);
		}

		 // Default label; the in-progress host overrides it just below, and the MainActivity host
		 // hides the button altogether.
		 tvRefundOrder.setText("Void Bill");

		hideKeyboard();

		if (getActivity() instanceof InprogressOrderHistoryActivity){
			tvRefundOrder.setText(getString(R.string.create_bill));
		}

		// The KOT button appears only when the store preference enables KOT printing and the host
		// is one of the three listed activities.
		if (AppPreferences.getEnableKotPrint(getActivity())) {
			if (getActivity() instanceof OrderHistoryActivity
					|| getActivity() instanceof MainActivity
					||getActivity() instanceof InprogressOrderHistoryActivity
			) {
				tvPrintKot.setVisibility(View.VISIBLE);
			}
		}

		// The last-order view in MainActivity offers no void action.
		if (getActivity() instanceof MainActivity) {
			tvRefundOrder.setVisibility(View.GONE);
		}

		// Boolean resource that differs by screen configuration; the delete and e-mail buttons
		// depend on it.
		boolean isTabLayout = getResources().getBoolean(R.bool.isTabLayout);

		if (isTabLayout) {
			if (getActivity() instanceof InprogressOrderHistoryActivity){
				tvDelete.setVisibility(View.VISIBLE);
			}else {
				tvDelete.setVisibility(View.GONE);
			}
		}else {
			tvDelete.setVisibility(View.GONE);
		}

		// When StringUtils.isImark() holds and the IRD registration type is anything other than
		// "VAT" (case-insensitive), both the tax total row and the tax breakdown are hidden.
		if(StringUtils.isImark()&&!AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")){
			ll_taxes.setVisibility(View.GONE);
			layoutTaxes.setVisibility(View.GONE);

		}



        if (isTabLayout) {
            if (getActivity() instanceof OrderHistoryActivity) {
                ivEmail.setVisibility(View.VISIBLE);
            } else {
                ivEmail.setVisibility(View.GONE);
            }
        } else {
            ivEmail.setVisibility(View.GONE);
        }

		// Every host except the in-progress one can open the server invoice, since held orders are
		// not yet final bills.
		if (!(getActivity() instanceof InprogressOrderHistoryActivity)){
			tvViewInvoice.setVisibility(View.VISIBLE);
		}

		return rootView;
	}

	/**
	 * The order of steps matters. loadOrder must run first because every later step reads order.
	 * The tax and charge maps must exist before setOrderAdapter, whose recalculation draws rows
	 * from them. Click listeners read orderItems and the totals set by the earlier steps.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		loadOrder();

		setTaxes(TaxRepository.getTaxList());
		setAdditionalCharge(TaxRepository.getAdditionalChargesListForOnlineOrders());
		// The shared bundle map in ReceiptPrinter4 is cleared before this order's products are
		// regrouped, so entries from a previously viewed order do not carry over.
		ReceiptPrinter4.productBundleMap.clear();

		orderItems = ProductRepository.createBundleWiseData(order.getProductsList());

		// Builds the item list and also runs recalculateAmount, which fills the total fields read
		// by populateOrderDetails and the dispatch click.
		setOrderAdapter();
		populateOrderDetails();
		updateHeaderVisibility();

		setClickListeners();
		showPaymentTypes();

		if (StringUtils.isImark()){
			tvPannumber.setVisibility(View.VISIBLE);
		}

		// Same host set as the loading condition in onResume, so the image section is shown
		// exactly where images get fetched.
		if ((getActivity() instanceof MainActivity) || (getActivity() instanceof OrderHistoryActivity) || (getActivity() instanceof CustomerListActivity)) {
			llInvoiceImage.setVisibility(View.VISIBLE);
		} else {
			llInvoiceImage.setVisibility(View.GONE);
		}

		// A cancelled order cannot be voided again; its print button also refuses with a toast.
		if (order.getStatus().equals("ORST_CANCELLED")){
			tvRefundOrder.setEnabled(false);
		}

		// For the municipal feature with this specific municipal type, voiding is disabled
		// regardless of order status.
		if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equals("BSES")) {
			tvRefundOrder.setEnabled(false);
        }
    }

	/**
	 * Runs after every return to the fragment, including coming back from UploadImageActivity, so
	 * newly uploaded images are fetched again.
	 */
	@Override
	public void onResume() {
		super.onResume();

		if ((getActivity() instanceof MainActivity) || (getActivity() instanceof OrderHistoryActivity) || (getActivity() instanceof CustomerListActivity)) {
			loadInvoiceImages();
		}

	}

	/**
	 * The in-fragment header with its back arrow appears only under MainActivity.
	 */
	private void updateHeaderVisibility(){
		if (getActivity() instanceof MainActivity) {
    		layoutHeader.setVisibility(View.VISIBLE);
    	}else {
    		layoutHeader.setVisibility(View.GONE);
    	}
    }

    /**
     * tvOrderID is written several times. Each matching branch replaces the previous text, so the
     * last one wins. For example, an order 123 with PI number P1 and external ID E9 ends as "123",
     * a blank line, "PI No.:P1", then "External Order ID: E9", even when a queue number was set
     * earlier.
     */
    private void populateOrderDetails(){
    	tvOrderID.setText(""+order.getOrderID());
    	tvOrderTime.setText(""+order.getOrderCreationTimeLocal());
    	//if my square order then show queue number
		if (AppPreferences.isEnableMySquare()){
			// The queue number is shown only when it parses to a positive number.
			if (StringUtils.parseInt(order.getQueueNumber()) > 0) {
				tvOrderID.setText(order.getOrderID()+"\n"+"\nQueue Number: "+order.getQueueNumber());
			}
		}

    	if(getActivity() instanceof AdvanceSearchActivity) {
    		if (!StringUtils.isEmpty(order.getStoreID()) && !StringUtils.isEmpty(order.getServerName())) {
    			tvOrderID.setText(order.getOrderID()+"\n"+"\nStore ID: "+order.getStoreID());
    			tvOrderID.setText(order.getOrderID()+"\nStore Name: "+order.getStoreName());
    		}
    	}
    	// Collects each non-empty identifier as its own line. When any exists, the order ID text
    	// is rebuilt from it, replacing the queue-number and store lines above.
    	String processInfo="";
		if(!StringUtils.isEmpty(order.getPINumber())){
			processInfo="\n"+"PI No.:"+order.getPINumber();
		}
		if(!StringUtils.isEmpty(order.getExternalOrderID())){
			processInfo+="\n"+"External Order ID: "+order.getExternalOrderID();
		}
		if(!StringUtils.isEmpty(order.getDeliveryPlatform())){
			processInfo+="\n"+"Source: "+order.getDeliveryPlatform();
		}

		if(!StringUtils.isEmpty(processInfo)){
			tvOrderID.setText(order.getOrderID()+"\n"+processInfo);
		}
		// Counter management shows the counter name in the challan line. The municipal branches
		// below may overwrite it.
		if(AppPreferences.getEnableCounterManagement()) {
			tvChallanNumber.setVisibility(View.VISIBLE);
			tvChallanNumber.setText("Counter : "+order.getCounterName());
		}
		//punjab muncipal enable
		if (AppPreferences.getEnablePunjabMunciple() && !StringUtils.isEmpty(order.getbillDetailForPunjabMunciple())){
			// These flags are checked in sequence and may all apply, so a later municipal type
			// branch overwrites the challan and receipt texts set here.
			tvBillDetails.setVisibility(View.GONE);
			tvChallanNumber.setVisibility(View.VISIBLE);
			tvPBMTransactionNumber.setVisibility(View.VISIBLE);
			tvChallanNumber.setText("Challan No: "+order.challanNumberForPunjabMunciple());
			tvPBMTransactionNumber.setText("Receipt No: "+order.getPBMTransactionNumber());
		}
		// This municipal type reuses the three header lines for consumer number, due date and
		// consumer name.
		if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")){
			tvBillDetails.setVisibility(View.VISIBLE);
			tvChallanNumber.setVisibility(View.VISIBLE);
			tvPBMTransactionNumber.setVisibility(View.VISIBLE);

			tvBillDetails.setText("Consumer No: "+ order.getCANumber());
			tvChallanNumber.setText("Bill Due Date: "+order.getDueDate());
			tvPBMTransactionNumber.setText("Consumer Name: "+order.getConsumerName());

		}

		if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")){
			tvBillDetails.setVisibility(View.VISIBLE);
			tvPBMTransactionNumber.setVisibility(View.VISIBLE);
			tvPBMTransactionNumber.setText("Bill No: "+ order.getBillNumber());
			tvBillDetails.setText("Consumer No: "+ order.getCANumber());
		}

		if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")){
			tvBillDetails.setVisibility(View.VISIBLE);
			tvPBMTransactionNumber.setVisibility(View.VISIBLE);
			tvPBMTransactionNumber.setText("Bill No: "+ order.getBillNumber());
			tvBillDetails.setText("Consumer No: "+ order.getCANumber());
		}

		if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")){
			tvPBMTransactionNumber.setVisibility(View.VISIBLE);
			tvPBMTransactionNumber.setText("Receipt No: "+order.getTMCReceiptNumber());
		}

		// The consumer details are joined into one multi-line string, because a single TextView
		// holds all six fields.
		if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")){
			String data = "Consumer Number: " + order.getConsumerNumber() + "\n" +
					"Consumer Name: " + order.getUppclConsumnerName() + "\n" +
					"UPPCL Bill ID: " + order.getUPPCLBillID() + "\n" +
					"Connection Type: " + order.getConnectionType() + "\n" +
					"Discom: " + order.getUppclDiscom() + "\n" +
					"Div Name: " + order.getUppclDivisionName() + "\n";
			tvPBMTransactionNumber.setVisibility(View.VISIBLE);
			tvPBMTransactionNumber.setText(data);
		}

		// Counts entries in the bundle-wise list. For example, "Items ( 3 )" when regrouping
		// produced three entries.
		tvItemCount.setText(getString(R.string.items_open_bracket)+orderItems.size()
				+" )");

		// The header amount is the stored gross bill, not the recalculated finalAmount shown at
		// the bottom.
		tvOrderAmount.setText(StringUtils.getCurrencyFormate(order.getGrossBill(),currencyCode));
		tvNotes.setText(order.getOrderRemarks());
		
		// Both helpers read order fields that loadOrder must already have set.
		showCustomerInfo();
		updatePaymentStatusView();
		// The fixed-price label is visible only for open bills, whose totals come from
		// calculateOpenBillValues.
		tvFixedPriceSale.setVisibility(order.isOpenBill()?View.VISIBLE:View.GONE);
		// Any stored order discount above zero swaps the tag image for the discount tag.
		if (order.getDiscountValue()>0){
			ivOrderTag.setBackground(null);
			ivOrderTag.setImageDrawable(ContextCompat.getDrawable(getActivity(),R.drawable.discount_tag));
		}
    }
    
    /**
     * The order source depends on the host: OrderHistoryActivity and MainActivity supply their
     * current order, and other hosts pass it serialized under "ORDER". With no arguments, order
     * stays unset even for the first two hosts.
     */
    private void loadOrder(){
    	Bundle data=getArguments();
    	if(data!=null) {

    		if (getActivity() instanceof OrderHistoryActivity){
    			order= ((OrderHistoryActivity)getActivity()).getOrderDetails();
    		} else if (getActivity() instanceof MainActivity) {
				order=((MainActivity)getActivity()).getLastorder();
			} else {
				// The deserialized order is a separate object, so changes made to it here are not
				// seen by the launching screen.
				order = (Order) data.getSerializable("ORDER");

			}

    	}
    }

	/**
	 * All listeners capture the field order and read it at click time, so they see any later
	 * in-memory updates, such as a refreshed payment status.
	 */
	private void setClickListeners(){

		if (getActivity() instanceof OrderHistoryActivity){
			// Limited to OrderHistoryActivity because fetchPaymentStatus casts the host to that
			// class on success.
			paymentStatus.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					fetchPaymentStatus(AppPreferences.getChainID(getContext()),order);
				}
			});
		}

		rlUploadImage.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				// Five is the per-order cap. The check uses the count from the last successful
				// image load.
				if(invoiceImages!=null&&invoiceImages.size()==5){
					CommonUtils.showToast("Maximum 5 images can be added per order");
				} else{
					CommonUtils.startActivityWithAnimation(getActivity(), new Intent(getActivity(), UploadImageActivity.class).putExtra("orderId",order.getOrderID()));
				}


			}
		});

		ivEmail.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				if (getActivity() instanceof OrderHistoryActivity){
					((OrderHistoryActivity)getActivity()).onMailOrder(order);
				}

			}
		});

		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// checkPermissions returning true for this key means deletion is blocked, hence
				// the negation.
				if (!CommonUtils.checkPermissions("DISABLE_DELETE_HOLD_ORDER", EmployeeStore.getLoggedInEmployee())) {
					deleteInProgressOrder();
				} else {
					CommonUtils.showToast(getString(R.string.err_no_permission));
				}
			}
		});

    	ivBack.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				getActivity().onBackPressed();
			}
		});

    	// The path depends on the host. With day and batch management on, every host goes through
    	// checkManageDayAndBatch. Otherwise OrderHistoryActivity may demand card verification, and
    	// the other history hosts open their void screen directly. Without the refund permission,
    	// a login dialog lets another user authorise the same path.
    	tvRefundOrder.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {

				if(getActivity() instanceof OrderHistoryActivity) {
					// The permission is checked against the employee captured at construction, not
					// re-read at click time.
					if(CommonUtils.checkPermissions("ENABLE_REFUND_ORDER", loggedInEmployee)) {
						if (AppPreferences.getManageDayAndBatchStatus(getActivity())){
							checkManageDayAndBatch();
						} else {
							// Only the first payment decides, so with the card feature on, the
							// payment list must not be empty. PAYMENT_MYSQUARE and
							// PAYMENT_NO_CHARGE require a card scan; PAYMENT_CARD requires typing
							// the transaction number.
							if (AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")){
								checkMySquareBalance();
							}else if(AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
								checkMySquareBalance();
							}else if(AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
								checkDebitCard();
							} else {
								// Inside this branch the host is already OrderHistoryActivity, so
								// only the last of these independent checks applies.
								if (getActivity() instanceof AdvanceSearchActivity) {
									((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
								} if(getActivity() instanceof CreditInvoiceHistory){
									((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
								} if(getActivity() instanceof CustomerListActivity){
									((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
								}if (getActivity() instanceof OrderHistoryActivity) {
									((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
								}
							}
						}
					} else {
						// After the denial toast, another user can log in with
						// ENABLE_REFUND_ORDER. On success, the same day, batch and card checks run
						// as for a permitted user.
						CommonUtils.showToast(getActivity(),getString(R.string.err_no_permission));
						new UserLoginDialog(getActivity(), "ENABLE_REFUND_ORDER", new UserLoginDialog.onSuccessPermissions() {
							@Override
							public void successPermission(boolean isSuccess, String userName) {
								if (isSuccess){
									if (AppPreferences.getManageDayAndBatchStatus(getActivity())){
										checkManageDayAndBatch();
									} else {
										if (AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")){
											checkMySquareBalance();
										}else if(AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
											checkMySquareBalance();
										}else if(AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
											checkDebitCard();
										} else {
											if (getActivity() instanceof OrderHistoryActivity) {
												((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
											}if (getActivity() instanceof AdvanceSearchActivity) {
												((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
											} if(getActivity() instanceof CreditInvoiceHistory){
												((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
											} if(getActivity() instanceof CustomerListActivity){
												((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
											}
										}
									}

								}
							}
						}).showUserLoginDialog();

					}
				} else if (getActivity() instanceof CreditInvoiceHistory) {
					// Unlike the OrderHistoryActivity branch, this host opens the void screen
					// without card verification when day and batch management is off.
					if(CommonUtils.checkPermissions("ENABLE_REFUND_ORDER", loggedInEmployee)) {
						if (AppPreferences.getManageDayAndBatchStatus(getActivity())){
							checkManageDayAndBatch();
						} else {
							if(getActivity() instanceof CreditInvoiceHistory){
								((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
							}
						}
					} else {
						CommonUtils.showToast(getActivity(),getString(R.string.err_no_permission));
						new UserLoginDialog(getActivity(), "ENABLE_REFUND_ORDER", new UserLoginDialog.onSuccessPermissions() {
							@Override
							public void successPermission(boolean isSuccess, String userName) {
								if (isSuccess){
									if (AppPreferences.getManageDayAndBatchStatus(getActivity())){
										checkManageDayAndBatch();
									} else {
										if (getActivity() instanceof OrderHistoryActivity) {
											((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
                                            } if (getActivity() instanceof AdvanceSearchActivity) {
                                                ((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
                                            } if(getActivity() instanceof CreditInvoiceHistory){
                                                ((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
                                            } if(getActivity() instanceof CustomerListActivity){
                                                ((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
                                            }
									}
								}
							}
						}).showUserLoginDialog();

					}
				} else if (getActivity() instanceof AdvanceSearchActivity) {
					// Same permission and day or batch gate as the other history hosts, ending in
					// this host's own void screen.
					if(CommonUtils.checkPermissions("ENABLE_REFUND_ORDER", loggedInEmployee)) {
						if (AppPreferences.getManageDayAndBatchStatus(getActivity())){
							checkManageDayAndBatch();
						} else {
							if (getActivity() instanceof AdvanceSearchActivity) {
								((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
							}
						}
					} else {
						CommonUtils.showToast(getActivity(),getString(R.string.err_no_permission));
						new UserLoginDialog(getActivity(), "ENABLE_REFUND_ORDER", new UserLoginDialog.onSuccessPermissions() {
							@Override
							public void successPermission(boolean isSuccess, String userName) {
								if (isSuccess){
									if (AppPreferences.getManageDayAndBatchStatus(getActivity())){
										checkManageDayAndBatch();
									} else {
										if (getActivity() instanceof OrderHistoryActivity) {
											((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
                                            } if (getActivity() instanceof AdvanceSearchActivity) {
                                                ((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
                                            } if(getActivity() instanceof CreditInvoiceHistory){
                                                ((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
                                            } if(getActivity() instanceof CustomerListActivity){
                                                ((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
                                            }
									}
								}
							}
						}).showUserLoginDialog();

					}
				} else if(getActivity() instanceof CustomerListActivity) {
					// Same flow for the customer list host; the login-dialog path re-checks every
					// host type before opening the void screen.
					if(CommonUtils.checkPermissions("ENABLE_REFUND_ORDER", loggedInEmployee)) {
						if (AppPreferences.getManageDayAndBatchStatus(getActivity())){
							checkManageDayAndBatch();
						} else {
							if (getActivity() instanceof CustomerListActivity) {
								((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
							}
						}
					} else {
						CommonUtils.showToast(getActivity(),getString(R.string.err_no_permission));
						new UserLoginDialog(getActivity(), "ENABLE_REFUND_ORDER", new UserLoginDialog.onSuccessPermissions() {
							@Override
							public void successPermission(boolean isSuccess, String userName) {
								if (isSuccess){
									if (AppPreferences.getManageDayAndBatchStatus(getActivity())){
										checkManageDayAndBatch();
									} else {
										if (getActivity() instanceof OrderHistoryActivity) {
											((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
                                            } if (getActivity() instanceof AdvanceSearchActivity) {
                                                ((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
                                            } if(getActivity() instanceof CreditInvoiceHistory){
                                                ((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
                                            } if(getActivity() instanceof CustomerListActivity){
                                                ((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
                                            }
									}
								}
							}
						}).showUserLoginDialog();

					}
				} else if (getActivity() instanceof InprogressOrderHistoryActivity) {
					// No permission check applies here. The order is broadcast through CommonUtils
					// and the held-order screen closes.
					CommonUtils.sendOrderBroadCast(getActivity(), order);
					getActivity().finish();
				}

			}
		});

    	tvPrintOrder.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View arg0) {
    			
    			// Held orders print through their host only when the employee lacks
    			// DISABLE_PRINT_HOLD_ORDER. Other hosts refuse cancelled orders.
    			if(getActivity() instanceof InprogressOrderHistoryActivity){
					if (!CommonUtils.checkPermissions("DISABLE_PRINT_HOLD_ORDER", EmployeeStore.getLoggedInEmployee())) {
						// The item discounts are registered through CommonUtils before the host
						// prints, using the same bundle-wise list shown on screen.
						CommonUtils.setNewDiscountList(orderItems);
						((InprogressOrderHistoryActivity)getActivity()).printReceipt(order);
					} else {
						CommonUtils.showToast(getString(R.string.err_no_permission));
					}
				} else {
					if(!order.getStatus().equals("ORST_CANCELLED")) {
						printOrder();
					}else
						CommonUtils.showToast("This order is already settled");
				}

    		}
		});

    	tvPrintKot.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View view) {
				// Held orders use the host's own KOT printing. Other hosts go through printKot,
				// which handles only three host types.
				if (getActivity() instanceof InprogressOrderHistoryActivity) {
					((InprogressOrderHistoryActivity)getActivity()).PrintKotDetails(order);
				} else {
					printKot();
				}
    		}
		});

    	tvDispatch.setOnClickListener(new View.OnClickListener() {
    		@Override
    		public void onClick(View v) {
    			
    			// The button text is the state: the dispatch string sends "Dispatched", the
    			// delivered string sends "Delivered", and any other text makes the click do
    			// nothing.
    			if(tvDispatch.getText().equals(getString(R.string.dispatch))||
    					tvDispatch.getText().equals(getString(R.string.delivered))){
    				
    				JsonObject joDispatch=new JsonObject();
    				joDispatch.addProperty("storeID", AppPreferences.getStoreID(QBApp.getInstance()));
    				joDispatch.addProperty("proformaInvoiceID", order.getPINumber());

    				// productCount is the size of the bundle-wise list, and amount is finalAmount
    				// from the last recalculation. For example, three entries and a rounded total
    				// of 253 send 3 and 253.0.
    				joDispatch.addProperty("productCount", orderItems.size());
    				joDispatch.addProperty("orderStatus",
    						tvDispatch.getText().equals(getString(R.string.dispatch))?"Dispatched":"Delivered");
    				joDispatch.addProperty("amount", finalAmount);
    				// The callback's status, progress dialog and fragment are assigned before
    				// enqueue, so they are in place whenever the response arrives.
    				OrderStatusUpdateCallback statusUpdate = new OrderStatusUpdateCallback();
    				statusUpdate.status = joDispatch.get("orderStatus").getAsString();
    				statusUpdate.busyDialog = CommonUtils.showProgressDialog(getContext(), getString(R.string.please_wait));
    				statusUpdate.fragment = HistoryOrderDetailFragment.this;
    				ApiServiceFactory2.getClientAPIService().updateOnlineOrderStatusQB(AppPreferences.getChainID(getActivity()), joDispatch).enqueue(statusUpdate);
    			}
    		}
		});

    	tvViewInvoice.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Needs a connection. In OrderHistoryActivity and MainActivity the order must also
				// be marked synced in OrderRepository; other hosts open the invoice without that
				// check.
				if (CommonUtils.isConnectedToInternet(getContext())) {
					if(getActivity() instanceof OrderHistoryActivity||getActivity() instanceof MainActivity) {
						// check if order is already synced
						if (OrderRepository.isOrderSynced(order.getOrderID())) {
							openOrderInvoice();
						} else {
							CommonUtils.showToast(getContext().getResources().getString(R.string.order_not_synced));
						}
					} else {
						openOrderInvoice();
					}

				} else {
					CommonUtils.showToast(getContext().getResources().getString(R.string.no_internet_connectionn));
				}
			}
		});
    	
    }

	/**
	 * The order parameter is the same field object, so the updates below change the displayed
	 * order in place. They also go to the host, the local repository and the tag colour.
	 */
	private void fetchPaymentStatus(String chainID,Order order){
		progressDialog = CommonUtils.showProgressDialog(getContext(), "Loading Payment Status");

		JsonObject jo = new JsonObject();
		jo.addProperty("orderID",order.getOrderID());

		ApiServiceFactory2.getClientAPIService().getPaymentStatus(chainID, jo).enqueue(new Callback<JsonObject>() {
			@Override
			public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

				CommonUtils.hideProgressDialog(getActivity(),progressDialog);

				// The body must carry status, paymentStatus and amountDue. A non-null body with
				// any key missing is ignored without a message.
				if ((response.isSuccessful() && response.code()==200 || response.code()==201) && response.body() != null &&
						response.body().has("status") && response.body().has("paymentStatus") &&response.body().has("amountDue")) {

					if(response.body().get("status").getAsBoolean() && response.body().get("paymentStatus").getAsString()!=null){

						CommonUtils.showToast("Payment Status: "+response.body().get("paymentStatus").getAsString());

						String paymentStatus = response.body().get("paymentStatus").getAsString();
						double amountDue = 0.0;
						try {
							amountDue= response.body().get("amountDue").getAsDouble();
							// The in-memory order, the host, the local database and the tag are
							// updated in that order. If amountDue cannot be read as a number, the
							// exception is logged and none of them change.
							order.setPaymentStatus(paymentStatus);
							order.setAmountDue(amountDue);
							((OrderHistoryActivity)getActivity()).setPaymentStatus();
							OrderRepository.updatePaymentStatus(paymentStatus,String.valueOf(amountDue),order.getOrderID());
							HistoryOrderDetailFragment.this.paymentStatus.setText(paymentStatus);

							// Only a status equal to "paid" (case-insensitive) turns the tag
							// green; any other value, including partial payment, is shown in red.
							if (paymentStatus.equalsIgnoreCase("paid")) {
								HistoryOrderDetailFragment.this.paymentStatus.setTextColor(ContextCompat.getColor(getActivity(),R.color.tag_green_outside));
								HistoryOrderDetailFragment.this.paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.green_tag_rounded_corners));
							} else {
								HistoryOrderDetailFragment.this.paymentStatus.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
								HistoryOrderDetailFragment.this.paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.red_tag_rounded_corners));
							}

						} catch (Exception e) {
							ErrorHelper.LogD("Exception", e.getMessage());
						}
					}
				}
			}

			@Override
			public void onFailure(Call<JsonObject> call, Throwable t) {

				CommonUtils.hideProgressDialog(getActivity(),progressDialog);
				CommonUtils.showToast(getContext(),getContext().getString(R.string.something_went_wrong));

			}
		});
	}

	/**
	 * Closed day: the day-open dialog is shown. Open day with a batch required but not open:
	 * openBatchView. Otherwise the host's void screen opens directly. This path skips the card
	 * verification used by the refund click.
	 */
	public void checkManageDayAndBatch() {
		//Open day check
		if(!StoreDayDb.dayAlreadyOpen()){
			// After the day is opened, the checks run again, so either the batch dialog or the
			// void screen follows.
			new DayOpenDialog(getActivity(), true, new DayOpenDialog.OnDayBatchStatusListener() {
				@Override
				public void onSuccessListener(boolean isSuccess) {
					// If the dialog succeeded without the day being open, a required batch is
					// opened directly instead of re-running the checks.
					if (StoreDayDb.dayAlreadyOpen()) {
						checkManageDayAndBatch();
					} else if(AppPreferences.shouldOpenBatch()){
						//open batch
						openBatchView();
					}
				}

				@Override
				public void onCancelListener() {
					// With mandatory sync on, cancelling reopens the checks, so the dialog keeps
					// returning until the day is opened.
					if (AppPreferences.getIsMandatorySync()){
						checkManageDayAndBatch();
					}
				}

				@Override
				public void openCashDeclarationPage(boolean isCloseBatch, String userNAme, StoreBatch storeBatch) {

				}
			}).showDayOpenDialog(requireActivity());
		} else if (AppPreferences.shouldOpenBatch() && !BatchStore.batchAlreadyOpen()) {
			// Reached only with the day already open, because the first branch handles the
			// closed-day case.
			openBatchView();
		}
		else if(StoreDayDb.dayAlreadyOpen()) {
			// By this point a required batch is already open, since the branch above caught the
			// unopened case. Both inner paths therefore end at the host's void screen.
			if (AppPreferences.shouldOpenBatch()) {
				if(BatchStore.batchAlreadyOpen()) {
					if (getActivity() instanceof OrderHistoryActivity) {
						((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
					} else if(getActivity() instanceof CreditInvoiceHistory){
						((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
					} else if (getActivity() instanceof AdvanceSearchActivity) {
						((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
					} else if(getActivity() instanceof CustomerListActivity){
						((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
					}
				}
			} else {
				if (getActivity() instanceof OrderHistoryActivity) {
					((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
				} else if(getActivity() instanceof CreditInvoiceHistory){
					((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
				} else if (getActivity() instanceof AdvanceSearchActivity) {
					((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
				} else if(getActivity() instanceof CustomerListActivity){
					((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
				}
			}

		}
	}

	/**
	 * Re-checks the guards itself, because it is also reached from the day-open success callback,
	 * where the batch state may have changed.
	 */
	public void openBatchView() {
		if(AppPreferences.getManageDayAndBatchStatus(getActivity())&&!BatchStore.batchAlreadyOpen()) {
			dayOpenDialog = new DayOpenDialog(getActivity(),false,new DayOpenDialog.OnDayBatchStatusListener() {
				@Override
				public void onSuccessListener(boolean isSuccess) {
					// MySquare payments are re-verified only while MySquare is on, as in the
					// credit-invoice branch below.
					if (getActivity() instanceof OrderHistoryActivity) {
						if (AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
							checkMySquareBalance();
						} else if (AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
							checkMySquareBalance();
						} else if (AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
							checkDebitCard();
						} else {
							((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
						}
					} else if(getActivity() instanceof CreditInvoiceHistory){
						if (AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")){
							checkMySquareBalance();
						}else if(AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
							checkMySquareBalance();
						}else if(AppPreferences.isEnableMySquare() && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
							checkDebitCard();
						} else {
							((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
						}
					} else if (getActivity() instanceof AdvanceSearchActivity) {
						((AdvanceSearchActivity) getActivity()).setupVoidOrderFragment(order);
					} else if(getActivity() instanceof CustomerListActivity){
						((CustomerListActivity) getActivity()).setupVoidOrderFragment(order);
					}
				}

				@Override
				public void onCancelListener() {

				}

				@Override
				public void openCashDeclarationPage(boolean isCloseBatch,String userNAme, StoreBatch storeBatch) {
					// The cash declaration result returns through onActivityResult with request
					// code 3001, which passes it to this same dialog.
					Intent intent = new Intent(getActivity(), NewCashDeclarationActivity.class);
					intent.putExtra("userName",userNAme);
					intent.putExtra("storeBatch",storeBatch);
					intent.putExtra("isCloseBatch",isCloseBatch);
					startActivityForResult(intent, 3001);
				}
			});
			dayOpenDialog.showDayOpenDialog(requireActivity());

		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only openBatchView starts request 3001, and it assigns dayOpenDialog before the
		// declaration page can open. Other request codes fall through to the superclass.
		if (requestCode == 3001){
			if (resultCode == Activity.RESULT_OK) {
				dayOpenDialog.setBatchOpenClose(data);
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	public void deleteInProgressOrder(){

		// The order is deleted only after the user confirms. The host cast is valid because the
		// delete button is shown only under InprogressOrderHistoryActivity.
		new GlobalDialog().openDialog(getActivity(),getString(R.string.clear_po_items), 2, new GlobalDialog.ItemSelectedListener() {
			@Override
			public void onActionSelected(boolean isSuccess, int selectedItem) {
				if (isSuccess){
					// The repository delete, the app-wide change flag and the host's list removal
					// happen in that order for the confirmed order.
					OrderRepository.deleteOrder(order.getOrderID());
					QBApp.getInstance().setChanges(true);
					((InprogressOrderHistoryActivity) getActivity()).removeOrder(HistoryOrderDetailFragment.this.order);
				}
			}
		});


	}

	/**
	 * Only the first customer in the list is shown, and the whole block stays hidden when the
	 * order has no customers.
	 */
	private void showCustomerInfo() {

		if (order.getCustomerList()!=null && order.getCustomerList().size()>0) {
			Customer customer = order.getCustomerList().get(0);
			// A country code becomes a prefix. For example, code 44 with phone 5550100 shows
			// "+44-5550100"; an empty code leaves the bare phone number.
			String countryCode = StringUtils.isEmpty(customer.getCountryCode())?"":"+"+customer.getCountryCode()+"-";
			layoutCustomerInfo.setVisibility(View.VISIBLE);
			tvAddedCustomerName.setText(customer.getFirstName());
			tvAddedCustomerDetails.setText(countryCode+customer.getPhone());
			tvPannumber.setText("PAN: "+customer.getPanNumber());

			CustomerAddress address = null;
			// The customer's address list must not be null; only its first entry is used.
			if (customer.getAddressList().size()>0)address = customer.getAddressList().get(0);
			if (address != null && !StringUtils.isEmpty(address.getAddressLine1())) {
				tvCustomerAddrees.setVisibility(View.VISIBLE);
				// Parts are appended in a fixed order, each followed by its separator only when
				// non-empty. removeLastChar is applied once to the joined text.
				StringBuilder fullAddress = new StringBuilder();
				if(!StringUtils.isEmpty(address.getAddressLine1())){
					fullAddress.append(address.getAddressLine1()+", ");
				}
				if(!StringUtils.isEmpty(address.getAddressLine2())){
					fullAddress.append(address.getAddressLine2()+", ");
				}

				if(!StringUtils.isEmpty(address.getCity())){
					fullAddress.append(address.getCity()+", ");
				}
				if(!StringUtils.isEmpty(address.getState())){
					fullAddress.append(address.getState()+", ");
				}
				if(!StringUtils.isEmpty(address.getCountry())){
					fullAddress.append(address.getCountry()+", ");
				}
				if(!StringUtils.isEmpty(address.getPinCode())){
					fullAddress.append(address.getPinCode()+",");
				}
				if(!StringUtils.isEmpty(address.getName())){
					fullAddress.append(address.getName()+",");
				}
				if(!StringUtils.isEmpty(address.getPhoneNumber())){
					fullAddress.append(address.getPhoneNumber()+",");
				}

				tvCustomerAddrees.setText(CommonUtils.removeLastChar(fullAddress.toString()));

			} else if (order.getOrderSource() != null && (order.getOrderSource().equalsIgnoreCase("QB_POCKET") || order.getOrderSource().equalsIgnoreCase("URBANPIPER"))) {
				// With no usable address, orders from the two listed sources show the pick-up text
				// and all others hide the address line.
				tvCustomerAddrees.setVisibility(View.VISIBLE);
				tvCustomerAddrees.setText("Pick up from store");
			} else {
				tvCustomerAddrees.setVisibility(View.GONE);
			}
		}else {
			layoutCustomerInfo.setVisibility(View.GONE);
		}

	}

	/**
	 * getPaymentStatus must not be null. Any value other than PAID or PARTIALLY_PAID, compared
	 * case-insensitively, shows as unpaid.
	 */
	private void updatePaymentStatusView(){
		if (order.getPaymentStatus().equalsIgnoreCase("PAID")) {
			paymentStatus.setText(getString(R.string.paid));
			paymentStatus.setTextColor(ContextCompat.getColor(getActivity(),R.color.tag_green_outside));
			paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.green_tag_rounded_corners));

		} else if (order.getPaymentStatus().equalsIgnoreCase("PARTIALLY_PAID")) {
			paymentStatus.setText(getString(R.string.partially_paid));
			paymentStatus.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
			paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.red_tag_rounded_corners));

		} else {
			paymentStatus.setText(getString(R.string.unpaid));
			paymentStatus.setTextColor(ContextCompat.getColor(getActivity(),R.color.alert_red));
			paymentStatus.setBackground(ContextCompat.getDrawable(getActivity(),R.drawable.red_tag_rounded_corners));

		}
	}

	/**
	 * The cast requires createBundleWiseData to return an ArrayList. The totals are computed only
	 * after the adapter is attached.
	 */
	public void setOrderAdapter(){
		if(order!=null) {
			orderItemAdapter = new OrderItemAdapter(getActivity(), (ArrayList<OrderItem>) orderItems, layoutInflater);
			(((RecyclerView) rootView.findViewById(R.id.detailListView)))
					.setAdapter(orderItemAdapter);
			(((RecyclerView) rootView.findViewById(R.id.detailListView))).setLayoutManager(new LinearLayoutManager(getActivity()));

			recalculateAmount();
		}
	}

	/**
	 * Item-based orders are priced from their items; open bills take the other branch. The steps
	 * run in a fixed order: reset all totals, gather per-item maps, add charges and taxes, draw
	 * the breakdown, subtract discounts, add the order-level charge, then round.
	 */
	public void recalculateAmount(){
		if (!order.isOpenBill()) {
			cartTaxMap = new HashMap<>();
			discountMap = new HashMap<>();
			orderChargeMap = new HashMap<>();
			orderLevelChargeMap = new HashMap<>();

			subtotal = 0d;
			total = 0d;
			roundingDifference = 0d;
			finalAmount = 0d;
			// The total includes the subtotal plus taxes

			taxTotal = 0;
			chargeTotal = 0;
			discountTotal = 0d;

			LinearLayout taxesAndChargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_extra_charge);

			// The order's own charges go into a separate map, so their rows are drawn without
			// entering chargeTotal.
			OrderTaxCalculator.getAdditionalChargeCalues(orderLevelChargeMap,order.getAdditionalChargeList());

			// Subtotal is the base price with modifiers times quantity. For example, 100 × 2 plus
			// 50 × 1 gives 250. Each item also contributes its taxes, charges and discounts to the
			// maps, and its discount value to discountTotal.
			for (OrderItem item : orderItems) {
				subtotal += CommonUtils.getProductBasePriceWithModifier(item) * item.getQuantityOrdered();
				OrderTaxCalculator.getCartTaxAmount(cartTaxMap, item);
				OrderTaxCalculator.getAdditionalChargeCalues(orderChargeMap, item.getOrderAdditionalChargeList());
				OrderTaxCalculator.getCartDiscountNew(discountMap, item);
				discountTotal = discountTotal + item.getDiscountValues();
			}

			// for the orderLevelCharge
			OrderTaxCalculator.addOrderLevelTaxesHistory(cartTaxMap, order.getAdditionalChargeList());

			// add charges and taxes to the total
			total += fillChargesAndTaxes(taxesAndChargeLayout, subtotal);

			// Update the totals
			updateTotalsViews();

			// minus discounts from the total
			total = total - discountTotal + CommonUtils.getOrderLevelAdditionalCharge(order.getAdditionalChargeList());

			// Worked example: subtotal 250 and tax 12.6 give 262.6; a discount of 10 with no
			// order-level charge leaves 252.6. Rounding gives finalAmount 253 and a difference of
			// 0.4. The rounding text set earlier in updateTotalsViews was written before the
			// difference was known, so it is rewritten below.
			if (AppPreferences.getRoundFinalAmount(getActivity())) {
				finalAmount = (double) Math.round(total);
				roundingDifference = finalAmount - total;
			} else {
				finalAmount = total;
			}


			((TextView) rootView
					.findViewById(R.id.total_amount_price))
					.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(finalAmount, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

			((TextView) rootView
					.findViewById(R.id.tv_rounding_value))
					.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(roundingDifference, CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

			// A positive amount due shows the unpaid container; the amount uses the stored value,
			// not the recalculated total.
			if (order.getAmountDue()>0){
				unpaidAmountContainer.setVisibility(View.VISIBLE);
				tvUnpaidAmount.setText(StringUtils.getCurrencyFormate(order.getAmountDue(),QBApp.countryCode));
			}

		} else {
			// Open bills carry their own amount and taxes, so the item loop is skipped.
			calculateOpenBillValues(order.getOpenBill());
		}
	}


	/**
	 * The order must carry an OpenBill. Only the price-inclusive branch checks for null; the other
	 * branch and the tax loop dereference it.
	 */
	public void calculateOpenBillValues(OpenBill openBill) {
		// Initializing some values
		cartTaxMap = new HashMap<>();
		discountMap = new HashMap<>();
		orderChargeMap = new HashMap<>();
		orderLevelChargeMap = new HashMap<>();

		subtotal = 0d;
		total = 0d;
		roundingDifference = 0d;
		finalAmount = 0d;

		taxTotal = 0;
		chargeTotal = 0;
		discountTotal = 0d;

		LinearLayout taxesAndChargeLayout = (LinearLayout) rootView.findViewById(R.id.ll_extra_charge);
		// The item charge breakdown is hidden for open bills, although fillChargesAndTaxes still
		// clears and redraws it below.
		taxesAndChargeLayout.setVisibility(View.GONE);

		// Set totals
		if (openBill != null && openBill.getPriceInclusive()) {
			// Price-inclusive: the taxable subtotal is derived back from the bill amount and the
			// total stays the amount itself. The tax amount returned here is not used.
			subtotal = OrderTaxCalculator.calculateReverseOpenBillTaxableAmount(openBill.getAmount(), (ArrayList<Tax>) openBill.getOpenBillTaxes());
			OrderTaxCalculator.calculateOpenBillTaxAmount(subtotal, (ArrayList<Tax>) openBill.getOpenBillTaxes());
			total = openBill.getAmount();

		} else {
			// Price-exclusive: the calculator's tax amount is added on top. For example, amount
			// 100 with a calculated tax of 5 gives a total of 105.
			subtotal = openBill.getAmount();
			total = subtotal + OrderTaxCalculator.calculateOpenBillTaxAmount(subtotal, (ArrayList<Tax>) openBill.getOpenBillTaxes());
		}

		// The tax total shown is the sum of each tax's getTaxValue, read separately from the
		// calculator's return value.
		for (Tax openBillTax : openBill.getOpenBillTaxes()) {
			taxTotal += openBillTax.getTaxValue();
		}

		// discountTotal is still zero here, so the total is unchanged; open bills carry no item
		// discounts.
		total = total - discountTotal;

		// Update the totals
		fillChargesAndTaxes(taxesAndChargeLayout, subtotal);
		// The cart maps are empty for open bills, so the breakdown rows drawn here come only from
		// what the empty maps allow.
		updateTotalsViews();

		// Open bills are always rounded
		finalAmount = (double) Math.round(total);
		// Rounding applies to open bills regardless of the preference. For example, 104.6 becomes
		// 105 with a difference of 0.4. The total text below joins the currency symbol to the raw
		// double, for example "105.0", without getCurrencyFormate.
		roundingDifference = finalAmount - total;

		((TextView) rootView
				.findViewById(R.id.tv_rounding_value))
				.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(roundingDifference, CommonUtils.ROUNDING_NUMBER), currencyCode));

		((TextView) rootView
				.findViewById(R.id.total_amount_price))
				.setText(QBApp.getInstance().getCurrencySymbol()+" " + finalAmount);

	}
	
	/**
	 * Writes the five summary texts from the current fields, then redraws the breakdown sections.
	 * That redraw adds to taxTotal and chargeTotal after the texts were set.
	 */
	private void updateTotalsViews(){
		tvTaxValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(taxTotal, CommonUtils.ROUNDING_NUMBER), currencyCode));

		// The charge text combines item charges in chargeTotal with the order-level charge total,
		// which chargeTotal never contains.
		tvChargeValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(chargeTotal+CommonUtils.getOrderLevelAdditionalCharge(order.getAdditionalChargeList()),
				CommonUtils.ROUNDING_NUMBER), currencyCode));
		tvDiscountValue.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(discountTotal, CommonUtils.ROUNDING_NUMBER), currencyCode));

		tvSubTotalAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(subtotal, CommonUtils.ROUNDING_NUMBER), currencyCode));

		tvRoundingAmount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(roundingDifference, CommonUtils.ROUNDING_NUMBER), currencyCode));

		fillAllLayouts(layoutDiscount,layoutCharges,layoutTaxes);
	}

	// Fill in the charges and taxes and return the given amount plus the charge and tax totals
	private double fillChargesAndTaxes(LinearLayout taxesAndChargeLayout,
									   double total){
		// One shared map receives per-tax amounts from all three fill calls.
		HashMap<String,Double> itemTaxAmounts=new HashMap<>();
		Set<Integer> keysAdditionalList=orderChargeMap.keySet();
		Set<Integer> keysOrderLevelAdditionalCharge=orderLevelChargeMap.keySet();
		Set<Integer> keysTaxList=cartTaxMap.keySet();
		taxesAndChargeLayout.removeAllViews();
		// Charges
		chargeTotal+=PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, taxesAndChargeLayout, keysAdditionalList, additionalChargeMap, orderChargeMap,itemTaxAmounts);
		// Order-level charge rows are drawn but their return value is not summed; the order-level
		// amount reaches the total through getOrderLevelAdditionalCharge.
		PaymentRowViews.fillExtraAdditionalCharge(layoutInflater,taxesAndChargeLayout,keysOrderLevelAdditionalCharge,additionalChargeMap,orderLevelChargeMap,itemTaxAmounts);
		// Taxes
		taxTotal+=PaymentRowViews.fillExtraTaxes(layoutInflater, taxesAndChargeLayout, keysTaxList, cartTaxMap, taxMap,itemTaxAmounts);
		// Returns the given base plus both accumulated totals. For example, 250 + 12.6 + 0 gives
		// 262.6, which recalculateAmount adds to its zeroed total.
		return total+taxTotal+chargeTotal;
	}


	/**
	 * Redraws the discount, charge and tax sections from the current maps. Sections are only ever
	 * made visible here, never hidden, so their default visibility comes from the layout.
	 */
	private double fillAllLayouts(LinearLayout layoutDiscount,LinearLayout layoutCharges,LinearLayout layoutTaxes){
		HashMap<String,Double> itemTaxAmounts=new HashMap<>();
		Set<Integer> keysAdditionalList=orderChargeMap.keySet();
		Set<Integer> keysTaxList=cartTaxMap.keySet();
		Set<Integer> keysOrderLevelAdditionalCharge=orderLevelChargeMap.keySet();



		layoutDiscount.removeAllViews();
		layoutCharges.removeAllViews();
		layoutTaxes.removeAllViews();
		// Either an order-level charge above zero or any item-level charge reveals the charge
		// section.
		if (CommonUtils.getOrderLevelAdditionalCharge(order.getAdditionalChargeList())>0){
			layoutCharges.setVisibility(View.VISIBLE);
		}
		if (orderChargeMap.size()>0){
			layoutCharges.setVisibility(View.VISIBLE);
		}

		// Coupon labels can be applied only after the discount rows exist, so highlighting follows
		// the fill.
		if (discountMap.size()>0) {
			layoutDiscount.setVisibility(View.VISIBLE);
			PaymentRowViews.fillExtraDiscount(layoutInflater, layoutDiscount, discountMap);
			highlightCouponDiscounts(layoutDiscount);
		}
		if (cartTaxMap.size()>0){
			layoutTaxes.setVisibility(View.VISIBLE);
		}
		// Charges
		chargeTotal+=PaymentRowViews.fillExtraAdditionalCharge(layoutInflater, layoutCharges, keysAdditionalList, additionalChargeMap, orderChargeMap,itemTaxAmounts);
		PaymentRowViews.fillExtraAdditionalCharge(layoutInflater,layoutCharges,keysOrderLevelAdditionalCharge,additionalChargeMap,orderLevelChargeMap,itemTaxAmounts);
		// Taxes
		taxTotal+=PaymentRowViews.fillExtraTaxes(layoutInflater, layoutTaxes, keysTaxList, cartTaxMap, taxMap,itemTaxAmounts);

		return subtotal+taxTotal+chargeTotal;
	}


	 /**
	  * Collects each distinct discount across all items, using equals for the duplicate test.
	  * Coupon-bearing ones then relabel their row, found by a tag equal to the discount name
	  * anywhere in the window. For example, discount "Festive" with coupon F10 reads "Festive",
	  * then "(F10)" on the next line.
	  */
	 private void highlightCouponDiscounts(LinearLayout layoutDiscount) {
		 List<Discount> setDisocunts = new ArrayList<>();
		 for (OrderItem item: orderItems) {
		 	for (Discount discount: item.getDiscounts()) {
				if (!setDisocunts.contains(discount))setDisocunts.add(discount);
			}
		 }

		 for (Discount discount: setDisocunts) {
			 if (discount.getCouponCode() != null && !discount.getCouponCode().isEmpty()) {
				 View rootLayout = layoutDiscount.getRootView();
				 // If no row carries that tag, the discount is skipped without error.
				 View discountRow = rootLayout.findViewWithTag(discount.getDiscountName());
				 if (discountRow != null) {
					 TextView discountInfoText = discountRow.findViewById(R.id.payment_tax_info);
					 discountInfoText.setText(discount.getDiscountName()+"\n("+discount.getCouponCode()+")");
				 }
			 }
		 }
	 }

	/**
	 * A null list leaves the previous map in place, which is null on first use. With duplicate
	 * IDs, the later tax wins.
	 */
	public void setTaxes(List<Tax> taxes){
		if (taxes==null){
			return;
		}
		taxMap=new HashMap<>();
		for(Tax tax:taxes){
			taxMap.put(tax.getTaxID(), tax);
		}
	}

	/**
	 * Same rules as setTaxes: a null list keeps the old map, and a later duplicate ID replaces the
	 * earlier one.
	 */
	public void setAdditionalCharge(List<AdditionalCharge> charges){
		if (charges==null){
			return;
		}
		additionalChargeMap =new HashMap<>();
		for(AdditionalCharge charge:charges){
			additionalChargeMap.put(charge.getAdditionalChargeID(), charge);
		}
	}
	
	/**
	 * Only acts when a view in the activity has focus, since the window token comes from that
	 * view.
	 */
	public void hideKeyboard(){
		View view=getActivity().getCurrentFocus();
		if(view!=null){
		InputMethodManager inputManager = (InputMethodManager) getActivity()
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
		}
	}
	
	/**
	 * Search and calendar are hidden when present. The printer item is hidden for the history and
	 * in-progress hosts, and is assumed to exist in their menus.
	 */
	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		MenuItem item = menu.findItem(R.id.action_search);
		MenuItem itemDate = menu.findItem(R.id.action_calender);
		MenuItem itemPrinter = menu.findItem(R.id.action_printer);
		if (item != null)item.setVisible(false);
		if (itemDate != null)itemDate.setVisible(false);
		if (getActivity() instanceof OrderHistoryActivity ||
				getActivity() instanceof InprogressOrderHistoryActivity) {
			itemPrinter.setVisible(false);
		}
	}


	/**
	 * Filters the item list through the adapter; before setOrderAdapter has run, the call does
	 * nothing.
	 */
	public void searchData(String searchText){
		if (orderItemAdapter != null) {
			orderItemAdapter.getFilter().filter(searchText);
		}
	}
	
	/**
	 * OrderHistoryActivity is handled by its own if, and the other hosts by a separate else-if
	 * chain. Each host therefore receives at most one print request.
	 */
	public void printOrder(){

	 	if(getActivity() instanceof OrderHistoryActivity){

			// A fine-dine order whose bill was printed counts as printed once
			if (CommonUtils.isIndustryFineDine() && order.getBillPrinted() && order.getNumReceiptPrints() == 0) {
				order.setNumReceiptPrints(1);
			}

			((OrderHistoryActivity)getActivity()).printReceipt(order);
        }
        	if(getActivity() instanceof CreditInvoiceHistory){
        		((CreditInvoiceHistory)getActivity()).printOrderDetails(order);
        	} else if(getActivity() instanceof MainActivity){
				((MainActivity)getActivity()).PrintOrderDetails(order, false);
			}else if(getActivity() instanceof CustomerListActivity){
				((CustomerListActivity)getActivity()).printOrderDetails(order);
			}else if(getActivity() instanceof AdvanceSearchActivity){
				((AdvanceSearchActivity)getActivity()).printReceipt(order);
			}
	}

	/**
	 * Only three host types print a KOT here; any other host ignores the call.
	 */
	public void printKot(){
		if(getActivity() instanceof OrderHistoryActivity){
			((OrderHistoryActivity)getActivity()).printOrderKot(order);
		}
		if(getActivity() instanceof CreditInvoiceHistory){
			((CreditInvoiceHistory)getActivity()).printOrderKot(order);
		} else if(getActivity() instanceof MainActivity){
			((MainActivity)getActivity()).PrintKotDetails(order);
		}
	}
	
	/**
	 * ButterKnife's unbind clears the bound view fields, which is why the network callbacks below
	 * test those views for null.
	 */
	@Override
	public void onDestroy() {
		if(unbinder!=null){
			unbinder.unbind();
		}
		super.onDestroy();
	}

	/**
	 * Under OrderHistoryActivity the payments come from the local repository. Other hosts prefer
	 * the order's own non-empty payment list and fall back to the repository. Each entry after the
	 * first gets a 2-pixel divider with 24 top and 18 bottom margins.
	 */
	private void showPaymentTypes(){

		List<OrderPayment> orderPayments=OrderRepository.getOrderPaymentTypes(order.getOrderID());
		if (!(getActivity() instanceof OrderHistoryActivity)){
			if(order!=null&&order.getPaymentList()!=null&&order.getPaymentList().size()>0){
				orderPayments  = order.getPaymentList();
			}
		}
		for (OrderPayment payments : orderPayments) {
			// indexOf matches by equals, so only entries after the first matching position get a
			// divider.
			if (orderPayments.indexOf(payments) > 0 && orderPayments.indexOf(payments) < orderPayments.size()) {
				View view = new ImageView(getContext());
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 2);
				params.setMargins(0,24,0,18);
				view.setLayoutParams(params);
				view.setBackgroundColor(getResources().getColor(R.color.line_color));
				view.setLayerType(View.LAYER_TYPE_SOFTWARE, new Paint());
				layoutPaymentTypes.addView(view);
			}
			// With currency conversion on, a cash payment expands into up to eight rows, one per
			// index 0 to 7. Other payments get one row.
			if (payments.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && AppPreferences.getEnableCurrencyConversion()) {
				IntStream.range(0, 8).forEach(i -> addCurrencyDetailRow(payments, i));
			}else {
				addPaymentRow(payments, null, null);
			}

		}


	}

	/**
	 * Index 0 is the main payment row. Indexes 1 to 7 add a labelled detail row only when their
	 * field is present: tendered amount and currency, conversion factor, change amount and
	 * currency, its factor, and short amount.
	 */
	private void addCurrencyDetailRow(OrderPayment payments, int i){
		switch (i){
			case 0:
				addPaymentRow(payments,null,null);
				break;
			case 1:
				if (payments.getTenderAmount() != null && payments.getTenderAmountCurrency() != null){
					String countryCode = StringUtils.getCountryCode(payments.getTenderAmountCurrency());
					addPaymentRow(payments,"Tendered Amount",StringUtils.getCurrencyFormate(StringUtils.roundDouble(payments.getTenderAmount(), CommonUtils.ROUNDING_NUMBER), countryCode));
				}
				break;
			case 2:
				if (payments.getTenderAmountCurrency() != null){
					addPaymentRow(payments,"Tendered Currency",payments.getTenderAmountCurrency());
				}
				break;
			case 3:
				if (payments.getTenderAmountCurrencyCF() != null){
					addPaymentRow(payments,"Tendered Currency CF",String.valueOf(payments.getTenderAmountCurrencyCF()));
				}
				break;
			case 4:
				if (payments.getChangeAmount() != null && payments.getChangeAmountCurrency() != null){
					String countryCode = StringUtils.getCountryCode(payments.getChangeAmountCurrency());
					addPaymentRow(payments,"Change Amount",StringUtils.getCurrencyFormate(StringUtils.roundDouble(payments.getChangeAmount(),CommonUtils.ROUNDING_NUMBER),countryCode));
				}
				break;
			case 5:
				if (payments.getChangeAmountCurrency() != null){
					addPaymentRow(payments,"Change Currency",payments.getChangeAmountCurrency());
				}
				break;
			case 6:
				if (payments.getChangeAmountCurrencyCF() != null){
					addPaymentRow(payments,"Change Currency CF",String.valueOf(payments.getChangeAmountCurrencyCF()));
				}
				break;
			case 7:
				if (payments.getShortAmount() != null){
					addPaymentRow(payments,"Short Amount",String.valueOf(StringUtils.roundDouble(payments.getShortAmount(),CommonUtils.ROUNDING_NUMBER)));
				}
				break;
		}
	}

	/**
	 * Builds one payment row. A null title makes it the main row, named from the payment type. A
	 * null amount shows the payment amount formatted in the store currency.
	 */
	private void addPaymentRow(OrderPayment payments,String title,String amount){

		ViewGroup paymentType = (ViewGroup) layoutInflater.inflate(R.layout.payment_type_view, null);
		TextView tv_payment = paymentType.findViewById(R.id.tv_payment_type);
		TextView tv_amount = paymentType.findViewById(R.id.tv_payment_amount);
		Button buttonPaytmRefund = paymentType.findViewById(R.id.button_paytmRefundStatus);
		// The refund-status button appears only for a cancel transaction on the terminal type
		// tested here. getPaymentTerminal and getTransactionType must not be null.
		if (payments.getPaymentTerminal().equalsIgnoreCase("PAYTM_DQR") && payments.getTransactionType().equalsIgnoreCase("TRN_ORDER_CANCEL")) {
			buttonPaytmRefund.setVisibility(View.VISIBLE);
		}else {
			buttonPaytmRefund.setVisibility(View.GONE);
		}

		buttonPaytmRefund.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				checkRefundStatus(payments);
			}
		});

		// The amount's sign decides the wording: -50 turns the amount red with the refunded label,
		// and 50 uses the received label. Card types then append their transaction or card digits.
		if (title == null){
			if (payments.getAmount() < 0) {
				tv_amount.setTextColor(ContextCompat.getColor(getActivity(),R.color.red));
				tv_payment.setText(CommonUtils.getPaymentNameNew(getActivity(), payments.getPaymentType())+" "+getString(R.string.refunded));
			} else {
				tv_payment.setText(CommonUtils.getPaymentNameNew(getActivity(), payments.getPaymentType())+" "+getString(R.string.received));
			}

			if (payments.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
				tv_payment.setText(tv_payment.getText() + "\nTransaction No: " + payments.getTransactionID() + "\nLast 4 digit: " + payments.getLastFourDigits());
			} else if (payments.getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
				tv_payment.setText(tv_payment.getText() + "\nCard No: " + payments.getLastFourDigits());
			}
		} else {
			tv_payment.setText(title);
		}

		if (amount == null) {
			tv_amount.setText(StringUtils.getCurrencyFormate(StringUtils.roundDouble(payments.getAmount(),CommonUtils.ROUNDING_NUMBER),currencyCode));
		} else {
			tv_amount.setText(amount);
		}

		layoutPaymentTypes.addView(paymentType);

	}

	/**
	 * Works only with a connection. The server's nested result message is shown in an alert
	 * whether the reported status is true or false.
	 */
	private void checkRefundStatus(OrderPayment payments) {
		if (CommonUtils.isConnectedToInternet(getActivity()))
		{
			BusyDialog dialog = CommonUtils.showProgressDialog(getActivity(),"Checking Refund Status . . .");
			JsonObject jsonObject = new JsonObject();

			jsonObject.addProperty("orderId",order.getOrderID());
			jsonObject.addProperty("refId",payments.getTransactionID());
			ApiServiceFactory2.getClientAPIService().checkPaytmRefundStatus(AppPreferences.getChainID(getActivity()),jsonObject).enqueue(new Callback<JsonObject>() {
				@Override
				public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
					CommonUtils.hideProgressDialog(getActivity(),dialog);
					// HTTP 200 or 201 with a body is handled silently if any level of the nested
					// path is missing. Other codes show the generic error toast.
					if (response.code() == 200 || response.code() == 201){
						if (response.isSuccessful()){
							if (response.body() != null){

								if (response.body().has("status") && response.body().get("status").getAsBoolean()) {
									if (response.body().has("response") && response.body().getAsJsonObject("response") != null) {
										if (response.body().getAsJsonObject("response").has("body") && response.body().getAsJsonObject("response").getAsJsonObject("body") != null) {
											if (response.body().getAsJsonObject("response").getAsJsonObject("body").has("resultInfo") && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo") != null) {
												if (response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultMsg")) {
													AlertDialogWindow.showAppAlertDialog(getActivity(), "Refund Status", response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg").getAsString(), R.drawable.ic_info);
												}
											}
										}
									}
								}else {
									if (response.body().has("response") && response.body().getAsJsonObject("response") != null) {
										if (response.body().getAsJsonObject("response").has("body") && response.body().getAsJsonObject("response").getAsJsonObject("body") != null) {
											if (response.body().getAsJsonObject("response").getAsJsonObject("body").has("resultInfo") && response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo") != null) {
												if (response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").has("resultMsg")) {
													AlertDialogWindow.showAppAlertDialog(getActivity(), "Refund Status", response.body().getAsJsonObject("response").getAsJsonObject("body").getAsJsonObject("resultInfo").get("resultMsg").getAsString(), R.drawable.ic_info);
												}
											}
										}
									}
								}

							}
						}
					} else {
						CommonUtils.showToast(getResources().getString(R.string.something_went_wrong));
					}
				}

				@Override
				public void onFailure(Call<JsonObject> call, Throwable t) {
					CommonUtils.hideProgressDialog(getActivity(),dialog);
					CommonUtils.showToast(t.getMessage());
				}
			});
		} else {
			CommonUtils.showToast("No Network Available");
		}
	}

	/**
	 * The customer block is visible only when customers exist, so the first entry is present when
	 * it is tapped. Under OrderHistoryActivity the host toolbar is hidden while the detail is
	 * shown.
	 */
	@OnClick(R.id.layout_customer_info)
	void tappedCustomer(){
		openCustomerDetail(order.getCustomerList().get(0));
		//hide toolbar
		if (getActivity() instanceof OrderHistoryActivity){
			((OrderHistoryActivity)getActivity()).hideToolbar();
		}
	}

	private void openCustomerDetail(Customer customer){
		Bundle bundle = new Bundle();
		bundle.putSerializable("CUSTOMER", customer);
		showFragment("CUSTOMER",bundle, new CustomerDetailFragment());
	}

	/**
	 * The new fragment is added over this one rather than replacing it, and the back stack entry
	 * lets Back return here.
	 */
	private void showFragment(String fragmentTag ,Bundle bundle, Fragment fragment) {
		fragment.setArguments(bundle);
		FragmentTransaction transaction = getActivity().getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container,fragment,fragmentTag).addToBackStack(null);
		// commitAllowingStateLoss avoids the exception thrown when committing after the host saved
		// its state. The transaction can then be lost if the host is restored.
		transaction.commitAllowingStateLoss();
	}

	/**
	 * Starts a new card scan in void mode. Only onCardResponse acts: the scanned card number must
	 * equal the first payment's stored last four digits, compared case-insensitively.
	 */
	public void checkMySquareBalance(){

		MySquarePay.with(getActivity()).setCardNumber("").scanNewCard().setVoidOperation(true).setPaymentListener(new MySquarePay.PaymentListener() {
			@Override
			public void onUpdateCard(boolean paymentStatus, double amount) {
			}

			@Override
			public void onCardResponse(CardDetails paymentResponse) {
				// A match opens the void screen only for the OrderHistoryActivity or
				// CreditInvoiceHistory host; a mismatch shows a toast and the void does not
				// proceed.
				if (order.getPaymentList().get(0).getLastFourDigits().equalsIgnoreCase(paymentResponse.getCardNumber())) {
					if (getActivity() instanceof OrderHistoryActivity) {
						((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
                    } else if (getActivity() instanceof CreditInvoiceHistory) {
                        ((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
                    }
				} else {
					CommonUtils.showToast("Card Number mis match");
				}
			}

			@Override
			public void setQueueNumber(int queueNumber) {
			}
		});
	}

	/**
	 * The dialog cannot be dismissed by tapping outside or pressing Back; only the cross or a
	 * matching transaction number closes it.
	 */
	public void checkDebitCard(){
		final Dialog dialog=new Dialog(getActivity(), android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		dialog.setContentView(R.layout.dialog_transction_detail);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(false);
		dialog.show();

		final View ivVoucherCross=dialog.findViewById(R.id.iv_voucher_cross);
		final View tvDone=dialog.findViewById(R.id.tv_done);

		ivVoucherCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});

		tvDone.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				if(((EditText)dialog.findViewById(R.id.et_transaction_number)).getText().length()==0){
					((EditText)dialog.findViewById(R.id.et_transaction_number)).setError("Enter transaction No");
				}

				// Entries shorter than six characters are rejected. Otherwise the text must equal
				// the first payment's transaction ID, ignoring case: ID 123456 entered as 123456
				// opens the void screen and closes the dialog.
				if(((EditText)dialog.findViewById(R.id.et_transaction_number)).getText().length()<6){
					((EditText)dialog.findViewById(R.id.et_transaction_number)).setError("Transaction no should be 6 digit long");
				}else{
					// The void screen opens through whichever of the two history hosts reached
					// this dialog.
					if (order.getPaymentList().get(0).getTransactionID().equalsIgnoreCase(((EditText)dialog.findViewById(R.id.et_transaction_number)).getText().toString())){
						if (getActivity() instanceof OrderHistoryActivity) {
							((OrderHistoryActivity) getActivity()).setupVoidOrderFragment(order);
						} else if (getActivity() instanceof CreditInvoiceHistory) {
							((CreditInvoiceHistory) getActivity()).setupVoidOrderFragment(order);
						}
						dialog.dismiss();
					}else {
						CommonUtils.showToast("Transaction number mis match");
					}
				}

			}
		});

	}

	/**
	 * Runs only when connected. The bound views are null-checked because the response can arrive
	 * after onDestroy unbinds them.
	 */
	private void loadInvoiceImages() {
		if (CommonUtils.isConnectedToInternet(getActivity())) {
			try{

				if(progressBarInvoiceImages!=null){
					progressBarInvoiceImages.setVisibility(View.VISIBLE);
				}

				JsonObject params = new JsonObject();
				params.addProperty("orderID", order.getOrderID());
				params.addProperty("storeID", AppPreferences.getStoreID(getActivity()));

				ApiServiceFactory2.getClientAPIService().getInvoiceImages(AppPreferences.getChainID(getActivity()), params).enqueue(new Callback<InvoiceImageModel>() {
					@Override
					public void onResponse(Call<InvoiceImageModel> call, Response<InvoiceImageModel> response) {
						if(progressBarInvoiceImages!=null){
							progressBarInvoiceImages.setVisibility(View.GONE);
						}
						// Only HTTP 201 is treated as success; other codes leave the list
						// unchanged without a message.
						if (response.isSuccessful() && response.code() == 201) {
							if (response.body().getStatus() && response.body() != null) {
								if(response.body().getData()==null){
									if(response.body().getMessage()!=null){
										CommonUtils.showToast(response.body().getMessage());
									}
								}else{
									invoiceImages=response.body().getData().getInvoice();
									if(invoiceImages!=null&&invoiceImages.size()>0){
										// A single entry with an empty image path counts as no
										// images and hides the list; any other non-empty list is
										// shown.
										if (invoiceImages.size()==1&&StringUtils.isEmpty(invoiceImages.get(0).getImage())){
											if(recyclerViewInvoiceImages!=null){
												recyclerViewInvoiceImages.setVisibility(View.GONE);
											}

										} else {
											if(recyclerViewInvoiceImages!=null){
												recyclerViewInvoiceImages.setVisibility(View.VISIBLE);
												setupInvoiceImageList();

											}
										}
									}else {
										if(recyclerViewInvoiceImages!=null){
											recyclerViewInvoiceImages.setVisibility(View.GONE);
										}
									}

								}

							} else {

								if(response.body().getMessage()!=null){
									CommonUtils.showToast(response.body().getMessage());
								}

							}
						}

					}

					@Override
					public void onFailure(Call<InvoiceImageModel> call, Throwable t) {
						if(progressBarInvoiceImages!=null){
							progressBarInvoiceImages.setVisibility(View.GONE);
						}

					}
				});
			}catch (Exception e){
				ErrorHelper.LogD("Exception", e.getMessage());
			}
		}
	}

	/**
	 * Builds a new horizontal adapter over the latest list on every load. Tapping an image opens
	 * it in a GenericDialog.
	 */
	private void setupInvoiceImageList() {

		invoiceImageAdapter = new InvoiceImageAdapter(getActivity(), invoiceImages, new InvoiceImageAdapter.ShowInvoiceImage() {
			@Override
			public void displayInvoiceImage(String imageUrl) {
				new GenericDialog().showCustomImageView(getActivity(),imageUrl);
			}
		});
		LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity(),LinearLayoutManager.HORIZONTAL,false);
		recyclerViewInvoiceImages.setLayoutManager(layoutManager);
		recyclerViewInvoiceImages.setItemAnimator(new DefaultItemAnimator());
		recyclerViewInvoiceImages.setAdapter(invoiceImageAdapter);
	}

	/**
	 * Sends the order ID and the chain ID from ChainReceiptSync to the login manager, which
	 * handles fetching and showing the invoice.
	 */
	private void openOrderInvoice() {
		JsonObject paramObject = new JsonObject();
		paramObject.addProperty("orderID", order.getOrderID());
		paramObject.addProperty("chainID", ChainReceiptSync.getChainInfo().getChainID());
		QBApp.loginManagerInstance().getOrderInvoice(getContext(), paramObject);
	}

}
