/*
 * Lists past orders grouped by POS date and lets staff open, print, email, refund and re-check the
 * payment status of each one. onCreate binds the views, builds the filter chips and starts an
 * OrderLoadTask for today's range. The task builds PosDateGroup lists off the main thread, and
 * onPostExecute copies them into posDateGroups and rebuilds the expandable list through
 * setOrderAdapter. Filter chips only write the filter strings, which reach the repository only
 * when a load runs with the "YES" flag. Detail, void and payment screens are stacked as fragments
 * in one container, and the depth of that back stack drives onBackPressed. Results from other
 * activities, intents and service messages go to the VoidPaymentFragment only while it is
 * attached.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Messenger;
import android.os.RemoteException;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.OrderHistoryAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.Retrofit.ApiServiceFactory2;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.database.EmployeeStore;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PaymentTypeDao;
import com.ixvefen.application.mpos.database.PermissionDao;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.SelectionDialog;
import com.ixvefen.application.mpos.dialogs.SendReceiptEmailDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.SendInvoiceDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.HistoryOrderDetailFragment;
import com.ixvefen.application.mpos.fragments.NewCustomerDetailsFragment;
import com.ixvefen.application.mpos.fragments.NewVoidOrderFragment;
import com.ixvefen.application.mpos.fragments.VoidPaymentFragment;
import com.ixvefen.application.mpos.interfaces.OrderItemClickListener;
import com.ixvefen.application.mpos.models.Brand;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.CustomerGroup;
import com.ixvefen.application.mpos.models.MeasurementUnit;
import com.ixvefen.application.mpos.models.ModifierGroup;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.StoreDay;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.models.TypeEntry;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.PaymentTypeInfo;
import com.ixvefen.application.mpos.models.Permission;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Remark;
import com.ixvefen.application.mpos.models.PosDateGroup;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.UserLockBottomSheetBehavior;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.ixvefen.application.mpos.views.CheckBox;
import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.gson.JsonObject;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.rennetix.lib.ResultData;
import com.vfi.smartpos.deviceservice.aidl.IDeviceService;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import woyou.aidlservice.jiuiv5.ICallback;

/**
 * The activity listens to its own dialogs, to the order list rows and to POS transaction results,
 * so those callbacks land in the methods below; OnSuccess and OnError come from the POS
 * transaction interface.
 */
public class OrderHistoryActivity extends BaseSessionActivity implements
		DatePickerDialog.OnDateSetListener, SelectionDialog.onSelectionListener,
		SendReceiptEmailDialog.EmailSendListener,UserLoginDialog.onSuccessPermissions, OrderItemClickListener, OnSamrtPeakPOSTransactionListerner {
	/**
	 * Static handle set in onCreate and cleared in onDestroy, read through getInstance; callers
	 * get null when no instance is alive.
	 */
	private static OrderHistoryActivity instance = null;
	/**
	 * Connection for the external device service bound in onResume. Once connected it asks the
	 * service for its printer and keeps both in deviceService and printer; a RemoteException there
	 * is only logged and leaves printer null. On disconnect it only logs, so both fields keep
	 * their last values.
	 */
	private final ServiceConnection deviceConnection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName componentName, IBinder iBinder) {
			ErrorHelper.LogD("Service Status", " Connected");
			deviceService = IDeviceService.Stub.asInterface(iBinder);
			try {
				printer = deviceService.getPrinter();
			} catch (RemoteException e) {
				ErrorHelper.LogD("Exception",e.getMessage());
			}
		}
		@Override
		public void onServiceDisconnected(ComponentName componentName) {
			ErrorHelper.LogD("Service Status", " Not Connected");
		}
	};
	/**
	 * ButterKnife fills these view fields during the bind call in onCreate; they are null before
	 * that, so nothing that touches them may run earlier.
	 */
	@BindView(R.id.fragment_container)
	FrameLayout fragmentContainer;
	@BindView(R.id.toolbar)
    Toolbar mToolbar;
	@BindView(R.id.et_item_search)
	EditText etSearch;
	@BindView(R.id.iv_search_cross)
	ImageView ivSearchCross;
	@BindView(R.id.toolbar_title)
	TextView tvHeaderTitle;
	@BindView(R.id.cb_online_order)
	CheckBox cbOnlineOrder;
	@BindView(R.id.layout_filter)
	RelativeLayout layoutFilter;
	@BindView(R.id.tv_from_date_to_date)
	TextView tvFromToDate;
	@BindView(R.id.iv_filter)
	ImageView ivFilter;
	@BindView(R.id.iv_calender)
	ImageView ivCalender;
	@BindView(R.id.ll_users)
	LinearLayout layoutUser;
	@BindView(R.id.layout_payments)
	FlowLayout layoutTagPayments;
	@BindView(R.id.layout_order_status)
	FlowLayout layoutOrderStatus;
	@BindView(R.id.layout_delivery_status)
	FlowLayout layoutDeliveryStatus;

	@BindView(R.id.layout_payment_types)
	FlowLayout layoutPaymentTypes;

	@BindView(R.id.layout_order_type)
	FlowLayout layoutOrderType;

	@BindView(R.id.iv_cross)
	ImageView ivCloseFilterSheet;
	@BindView(R.id.tv_user_name)
	TextView tvUserName;
	@BindView(R.id.tv_apply_filter)
	TextView tvApplyFilter;
	@BindView(R.id.rl_hold_order_view)
	RelativeLayout rlPendingOrderView;
	@BindView(R.id.tv_hold_order_view)
	TextView tvPendingOrderView;
	@BindView(R.id.tv_hold_order_count)
	TextView tvPendingOrderCount;
	@BindView(R.id.iv_email)
	ImageView ivEmail;
	@BindView(R.id.ll_online_order)
	LinearLayout llOnlineOrder;
	/**
	 * The order last opened in the detail fragment. setupOrderDetailFragment sets it and
	 * getOrderDetails returns it, since the fragment's argument bundle carries no order.
	 */
	Order orderDetails;
	@BindView(R.id.view_online_order)
	View viewOnlineOrder;
	@BindView(R.id.advance_search)
	TextView btnAdvanceSearch;
	@BindView(R.id.tv_advance_search)
	TextView tvAdvanceSearch;
	/**
	 * Set by onVoidOrder to the order's index in orders, or -1 when it is absent; onOrderItemClick
	 * stores it as the last order position and onSaveInstanceState saves it.
	 */
	int orderPosition;
	/**
	 * Copy of the order opened through onOrderItemClick or onVoidOrder, freshly read from the
	 * repository; the adapter's payment status callback and refundDirectOrder act on it. Taps
	 * handled by the child click listener in setOrderAdapter do not change it.
	 */
	Order selectedOrder;
	private static String TAG = "OrderHistoryActivity";
	private LayoutInflater inflater;
	/**
	 * Overwritten once per POS date while OrderLoadTask runs, so after a load it holds only the
	 * list of the last date processed. The tablet auto-open, onVoidOrder and refundDirectOrder
	 * index into this list.
	 */
	private List<Order> orders;
	/**
	 * Range bounds passed to every load. onCreate starts both at the current date and the range
	 * picker replaces them; only when both are empty strings does the task take its no-range path.
	 */
	private String fromDate;
	private String toDate = "";
	private ICallback callback = null;
	/**
	 * Behavior of the filter sheet; toggleFilterSheet, onBackPressed and every finished load read
	 * or change its state.
	 */
	UserLockBottomSheetBehavior filterSheetBehavior;
	/**
	 * customerPopup, popupAnchor and popupShowing together track the single info popup;
	 * showCustomerInfo uses the anchor and the flag to close it when the same icon is tapped
	 * again.
	 */
	private PopupWindow customerPopup;
	private View popupAnchor;
	boolean popupShowing;
	/**
	 * When true, filtered loads ask the repository for online orders only; the checkbox toggles it
	 * and the delivered-orders extra forces it on.
	 */
	boolean onlineOrderOnly = false;
	/**
	 * Taken from the "showDeliveredOrder" extra. It switches the title, hides the pending online
	 * order banner, and makes the first load and setPaymentStatus use the filtered path.
	 */
	boolean showDeliveredOnly = false;
	/**
	 * Optional hook that a fragment installs through setOnBackPressedListener; when it reports a
	 * press as handled, onBackPressed stops there.
	 */
	OnBackPressListener backPressListener;
	IDeviceService deviceService;
	IPrinter printer;
	ProgressDialog progressDialog20;
	/**
	 * Data behind the list adapter. Only onPostExecute replaces its contents, and it clears and
	 * refills this same list object, so an adapter built on it keeps a valid reference.
	 */
	List<PosDateGroup> posDateGroups = new ArrayList<>();
	/**
	 * Filter keys passed to getPOSOrderListWithFilter, each starting at "All". applyFilter and
	 * onEmployeeSelection write them, and reloadOrders resets three of them.
	 */
	String orderStatusFilter = "All";
	String paymentStatusFilter = "All";
	String employeeFilter = "All";
	String orderTypeFilter = "All";

	String paymentTypeFilter = "All";


	/**
	 * Rebuilt by setOrderAdapter after every load that returns groups; it stays null until then,
	 * which applySearchText checks for.
	 */
	OrderHistoryAdapter orderAdapter;
	private List<String> pendingStrings = new ArrayList<>();

	/**
	 * Order matters here: views are bound before any field is used, the delivered-mode flags are
	 * read before setupToolbar uses them, and the range is set before the first load starts.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_order_history);
		ButterKnife.bind(this);
		ErrorHelper.checkCurrentActivityFragment(this, TAG);
		filterSheetBehavior = (UserLockBottomSheetBehavior) UserLockBottomSheetBehavior.from(layoutFilter);
		inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The presence of the extra alone turns onlineOrderOnly on and hides the filter icon,
		// while showDeliveredOnly takes the extra's boolean value, defaulting to false.
		if (getIntent().hasExtra("showDeliveredOrder")) {
			showDeliveredOnly = getIntent().getBooleanExtra("showDeliveredOrder", false);
			onlineOrderOnly = true;
			ivFilter.setVisibility(View.GONE);
		}
		instance = this;
		setupToolbar();
		setupSearch();
		setupListeners();
		setupPaymentTypeFilters();
		fromDate = CommonUtils.getCurrentDate();
		toDate = CommonUtils.getCurrentDate();
		updateDateRangeText();
		getWindow().setSoftInputMode(
				WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
		// Delivered mode starts on the filtered path, with every filter at "All" plus
		// onlineOrderOnly; otherwise the unfiltered per-date lists are loaded.
		if(showDeliveredOnly){
			new OrderHistoryActivity.OrderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fromDate, toDate, "YES");
		}else {
			new OrderHistoryActivity.OrderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, fromDate, toDate, "NO");
		}
		CommonUtils.hideKeyboard(this);
		CommonUtils.clearEditTextFocus(etSearch);
	}

	private boolean deviceServiceBound;

	/**
	 * The flag guards unbindService, which throws IllegalArgumentException for a connection that
	 * is not bound; onResume binds again.
	 */
	@Override
	public void onPause() {
		if (deviceServiceBound) {
			unbindService(deviceConnection);
			deviceServiceBound = false;
		}
		super.onPause();
	}

	/**
	 * The device service is bound only when the manufacturer and model string contains "X990"; on
	 * other devices deviceService and printer stay unset.
	 */
	@Override
	public void onResume() {
		CommonUtils.hideKeyboard(this);
		CommonUtils.clearEditTextFocus(etSearch);
		if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
			bindDeviceService();
		}
		super.onResume();
	}

	/**
	 * Binds by explicit action and package, with BIND_AUTO_CREATE so the service is started if
	 * needed. The result of bindService becomes deviceServiceBound, so onPause never unbinds after
	 * a failed bind.
	 */
	private void bindDeviceService() {
		Intent intent = new Intent();
		intent.setAction("com.vfi.smartpos.device_service");
		intent.setPackage("com.vfi.smartpos.deviceservice");
		boolean bltExit = bindService(intent, deviceConnection, Context.BIND_AUTO_CREATE);
		deviceServiceBound = bltExit;
		if(!bltExit){
			ErrorHelper.LogD("deviceService", "connect fail!");
		}else{
			ErrorHelper.LogD("deviceService", "connect success");
		}
	}

	/**
	 * Reads showDeliveredOnly, so it must run after onCreate has set it. The online order row
	 * shows when either online-ordering preference is on. The pending banner is hidden in
	 * delivered mode or when the stored count is zero or below; otherwise a count of 1 uses the
	 * singular string, and a count of 3, for example, reads "3 " followed by the plural string.
	 */
	private void setupToolbar() {
		setSupportActionBar(mToolbar);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		if (AppPreferences.getUrbanPiperStatus(this) ||
		AppPreferences.getQbOnlineOrderStatus(this)){
			llOnlineOrder.setVisibility(View.VISIBLE);
			viewOnlineOrder.setVisibility(View.VISIBLE);
		}else{
			llOnlineOrder.setVisibility(View.GONE);
			viewOnlineOrder.setVisibility(View.GONE);
		}

		if (rlPendingOrderView != null) {
			if( showDeliveredOnly || AppPreferences.getQbOrderCount() <= 0){
				rlPendingOrderView.setVisibility(View.GONE);
			}else{
				rlPendingOrderView.setVisibility(View.VISIBLE);
				if (AppPreferences.getQbOrderCount() == 1) {
					tvPendingOrderCount.setText(AppPreferences.getQbOrderCount() + " " + getString(R.string.pending_online_order));
				} else {
					tvPendingOrderCount.setText(AppPreferences.getQbOrderCount() + " " + getString(R.string.pending_online_orders));
				}
			}
		}

		if(showDeliveredOnly){
			tvHeaderTitle.setText(getResources().getString(R.string.order_delivered));
		}else{
			tvHeaderTitle.setText(getResources().getString(R.string.orders));
		}

		mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
		mToolbar.getNavigationIcon().setTint(ContextCompat
				.getColor(getApplicationContext(), R.color.blue));
		mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(this,
				R.color.blue));
		// The arrow goes through onBackPressed, so it closes the filter sheet and pops fragments
		// before it leaves the activity.
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				onBackPressed();
			}
		});
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.history_menu_item, menu);
		menu.findItem(R.id.action_printer).setVisible(false);
		menu.findItem(R.id.action_search).setVisible(false);
		menu.findItem(R.id.action_calender).setVisible(false);
		return true;
	}

	/**
	 * Wires the toolbar and filter sheet controls. The chip, user and checkbox listeners only
	 * store choices; among the filter controls, only the Apply text starts a load.
	 */
	private void setupListeners() {
		// When the permission check for SHOW_ONLY_POSDATE_ORDERS returns true for the logged-in
		// employee, the range picker opens only after UserLoginDialog reports that permission
		// granted; otherwise it opens at once.
		ivCalender.setOnClickListener(view -> {
			if(CommonUtils.checkPermissions("SHOW_ONLY_POSDATE_ORDERS", EmployeeStore.getLoggedInEmployee())) {
				new UserLoginDialog(this, "SHOW_ONLY_POSDATE_ORDERS", new UserLoginDialog.onSuccessPermissions() {
					@Override
					public void successPermission(boolean permission, String permName) {
						if (permission) {
							showDateRangePicker();
						}
					}
				}).showUserLoginDialog();
			}else{
				showDateRangePicker();
			}
		});

		ivFilter.setOnClickListener(view -> {
			toggleFilterSheet();
		});

		ivCloseFilterSheet.setOnClickListener(view -> {
			filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		});

		ivSearchCross.setOnClickListener(view -> {
			etSearch.setText("");
		});

		layoutUser.setOnClickListener(view -> {
			SelectionDialog dialog = new SelectionDialog(OrderHistoryActivity.this);
			dialog.showUserDialog(OrderHistoryActivity.this,inflater);
		});

		// Opens the online order screen and finishes this one, so going back from there does not
		// return here.
		tvPendingOrderView.setOnClickListener(view -> {
			Intent intent = new Intent( OrderHistoryActivity.this,
					QbOnlineOrderActivity.class);
			startActivity(intent);
			finish();
		});

		// Apply always runs the filtered path with the current range and filter strings;
		// onPostExecute then collapses the sheet.
		tvApplyFilter.setOnClickListener(view -> {
			new OrderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fromDate,toDate,"YES");
		});

		// Only stores the choice; it takes effect on the next filtered load.
		cbOnlineOrder.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
				if(b){
					onlineOrderOnly = true;
				}else{
					onlineOrderOnly = false;
				}
			}
		});

		// The advance_search button and the tv_advance_search text open the same screen; the
		// button is shown only when a load returns no groups.
		btnAdvanceSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderHistoryActivity.this, AdvanceSearchActivity.class);
				CommonUtils.startActivityWithAnimation(OrderHistoryActivity.this, intent);
			}
		});

		tvAdvanceSearch.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(OrderHistoryActivity.this, AdvanceSearchActivity.class);
				CommonUtils.startActivityWithAnimation(OrderHistoryActivity.this, intent);
			}
		});
	}

	/**
	 * Any state other than expanded, including dragging or settling, expands the sheet.
	 */
	private void toggleFilterSheet() {
		if(filterSheetBehavior.getState() != BottomSheetBehavior.STATE_EXPANDED) {
			filterSheetBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
		}else{
			filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
		}
	}

	/**
	 * Shown through the platform fragment manager from getFragmentManager, not the support one
	 * that manages the order fragments.
	 */
	private void showDateRangePicker() {
		SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment.newInstance(
				new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
					@Override
					public void onDateRangeSet(SmoothDateRangePickerFragment view,
											   int yearStart, int monthStart,
											   int dayStart, int yearEnd,
											   int monthEnd, int dayEnd) {
						// Picker months are zero-based, so one is added, and neither month nor day
						// is zero-padded; month index 8 with day 5, for example, ends the string
						// in "-9-5".
						fromDate = yearStart + "-" + StringUtils.parseInt(String.valueOf(monthStart+1)) + "-" +dayStart;
						toDate = yearEnd + "-" + StringUtils.parseInt(String.valueOf(monthEnd+1)) + "-" +dayEnd;
						updateDateRangeText();
						// A picked range loads on the unfiltered path, so the filter chips do not
						// apply to it.
						new OrderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fromDate,toDate,"NO");
					}
				});
		smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
	}

	/**
	 * Builds a fresh adapter over posDateGroups each time and expands every group, because the
	 * group click listener below consumes header taps and the headers could not be opened
	 * otherwise.
	 */
	public void setOrderAdapter() {

		ExpandableListView listView = (ExpandableListView)findViewById(R.id.order_list);
		listView.setGroupIndicator(null);
		listView.setChildDivider(new ColorDrawable(getResources().getColor(R.color.transparent1)));
		orderAdapter = new OrderHistoryAdapter(this, inflater, posDateGroups, this,new OrderHistoryAdapter.getPaymentStatusCall() {
			@Override
			public void paymentStatusCall() {
				// The status request acts on selectedOrder, the order last opened through
				// onOrderItemClick or onVoidOrder, not necessarily the row that triggered it.
				requestPaymentStatus(AppPreferences.getChainID(getApplicationContext()).toString(),selectedOrder);
			}
		});
		listView.setAdapter(orderAdapter);
		listView.setClipToPadding(false);
		listView.setChildIndicator(null);
		listView.setChildDivider(getResources().getDrawable(R.color.mpl_dark));
		// Returning true consumes the tap, so date headers never collapse.
		listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
			@Override
			public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
				return true;
			}
		});

		for (int i = 0; i < orderAdapter.getGroupCount(); i++) {
			listView.expandGroup(i);
		}

		listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
			@Override
			public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {

				// The row is found by group and child position in posDateGroups; only the child
				// position is stored as the last order position, not the group.
				if (posDateGroups != null && posDateGroups.size() > 0) {
					Order order = posDateGroups.get(groupPosition).getOrderList().get(childPosition);
					if (order != null) {
						try {
							AppPreferences.setLastOrderPosition(childPosition);
							orderAdapter.getPosition(childPosition);
							String paymnStatus = order.getPaymentStatus();
							String qbOrderStatus = order.getQbOrderStatus();
							double amountDue = order.getAmountDue();
							// The full order is reloaded from the repository, then payment status,
							// online order status and amount due are copied from the list row, so
							// the detail screen matches the list. Any failure, including a missing
							// order, is logged and nothing opens.
							Order order1 = OrderRepository.getOrder(order.getOrderID());
							order1.setPaymentStatus(paymnStatus);
							order1.setQbOrderStatus(qbOrderStatus);
							order1.setAmountDue(amountDue);
							setupOrderDetailFragment(order1);
						} catch (Exception e) {
							ErrorHelper.LogD("Exception",e.getMessage());
						}
					}
				}
				return true;
			}
		});

	}

	/**
	 * Reloads the current range and picks the path the same way onCreate does.
	 */
	public void setPaymentStatus(){
		if(showDeliveredOnly){
			new OrderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fromDate,toDate,"YES");
		}else{
			new OrderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fromDate,toDate,"NO");
		}
	}

	/**
	 * Posts a JSON body holding only orderID for the given chain through the Retrofit client; the
	 * reply is handled asynchronously in the callback below.
	 */
	private void requestPaymentStatus(String chainId,Order order){

		JsonObject object = new JsonObject();
		object.addProperty("orderID", order.getOrderID());
		ApiServiceFactory2.getClientAPIService().
				getPaymentStatus(chainId,object)
				.enqueue(new Callback<JsonObject>() {
					@Override
					public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {

						// Accepted when the call succeeds with 200, or whenever the code is 201,
						// since && binds tighter than ||. Any other code is dropped with no
						// message.
						if ((response.isSuccessful() == true &&
								response.code() == 200 ||
								response.code() == 201)) {

							// Requires status true and a paymentStatus field. The order object
							// then gets that status and an amount due of 0.0, the repository
							// receives the same values with the amount as the string "0.0", and
							// the list is redrawn.
							if (response.body() != null &&
									response.body().has("status") &&
									response.body().has("paymentStatus") &&
									response.body().get("status").getAsBoolean() &&
									response.body().get("paymentStatus").getAsString() != null) {

								String payStatus = response.body().get("paymentStatus").getAsString();
								try {
									order.setPaymentStatus(payStatus);
									order.setAmountDue(0.0);
									OrderRepository.updatePaymentStatus(payStatus, String.valueOf(0.0), order.getOrderID());
									orderAdapter.notifyDataSetChanged();
								}catch (Exception e){
									ErrorHelper.LogD("Exception",e.getMessage());
								}
							}
						}
					}

					@Override
					public void onFailure(Call<JsonObject> call, Throwable t) {
						CommonUtils.showToast(t.getMessage());
					}
				});
	}

	/**
	 * Formats both bounds with CommonUtils.changeDateFormat and joins them with the localized
	 * "to".
	 */
	private void updateDateRangeText() {
		tvFromToDate.setText(CommonUtils.changeDateFormat(fromDate) + " " + getString(R.string.to) + " " +
				CommonUtils.changeDateFormat(toDate));
	}

	@Override
	public void successPermission(boolean success, String permName) {
		if (success) {
			if (permName.equalsIgnoreCase("ENABLE_REFUND_ORDER")){
			}
		}
	}

	/**
	 * Picks the sent or the failed receipt string and passes colorPrimary for both color
	 * arguments.
	 */
	@Override
	public void onEmailSent(boolean isSent) {
		if (isSent){
			com.h.a.a.a.a_2.make(this,  getString(R.string.receipt_sent), getResources().getColor(R.color.colorPrimary), getResources()
					.getColor(R.color.colorPrimary));
		}else {
			com.h.a.a.a.a_2.make(this, getString(R.string.receipt_failed), getResources().getColor(R.color.colorPrimary), getResources()
					.getColor(R.color.colorPrimary));
		}
	}

	/**
	 * Null until the first order is opened.
	 */
	public Order getOrderDetails(){
		return orderDetails;
	}

	/**
	 * Keeps the order in orderDetails and passes an empty bundle. On phone layouts (isTabLayout
	 * false) the email icon appears and the fragment joins the back stack; on tablets it does not,
	 * so back does not remove it. The email listener is replaced on every call, so it mails the
	 * order opened last.
	 */
	public void setupOrderDetailFragment(final Order order) {
		HistoryOrderDetailFragment orderDetailFragment = new HistoryOrderDetailFragment();
		Bundle bundle = new Bundle();
		orderDetails = order;
		if (!getResources().getBoolean(R.bool.isTabLayout)){
			ivEmail.setVisibility(View.VISIBLE);
		}
		ivEmail.setOnClickListener(view -> {
			onMailOrder(order);
		});
		addFragment(orderDetailFragment, bundle, HistoryOrderDetailFragment.TAG, !getResources().getBoolean(R.bool.isTabLayout));
	}


	/**
	 * Passes the order as a Parcelable under "ORDER" and adds the fragment under the tag
	 * "NewVoidOrderFragment", which refundDirectOrder looks up; phones hide the toolbar, and
	 * onBackPressed shows it again.
	 */
	public void setupVoidOrderFragment(final Order order) {
		NewVoidOrderFragment voidOrderFragment = new NewVoidOrderFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("ORDER", order);
		if (!getResources().getBoolean(R.bool.isTabLayout)){
			mToolbar.setVisibility(View.GONE);
		}
		addFragment(voidOrderFragment, bundle, "NewVoidOrderFragment", true);
	}

	/**
	 * The cast to Serializable needs the caller's list to be a serializable type such as
	 * ArrayList, or a ClassCastException is thrown here.
	 */
	public void setupVoidOrderPaymentFragment(final Order order, List<OrderItem> returnedItems) {
		VoidPaymentFragment voidPaymentFragment = new VoidPaymentFragment();
		Bundle bundle = new Bundle();
		bundle.putParcelable("ORDER", order);
		bundle.putSerializable("ORDER_ITEMS", (Serializable) returnedItems);
		if (!getResources().getBoolean(R.bool.isTabLayout)){
			mToolbar.setVisibility(View.GONE);
		}
		addFragment(voidPaymentFragment, bundle, VoidPaymentFragment.TAG, true);
	}

	/**
	 * The bundle carries the customer only in edit mode; the toolbar is hidden on every layout.
	 */
	public void setupCustomerFragment(boolean isEdit, Customer customer) {
		Bundle bundle = new Bundle();
		if (isEdit) {
			bundle.putBoolean("IS_EDIT_MODE", true);
			bundle.putParcelable("CUSTOMER", customer);
		}
		final NewCustomerDetailsFragment customerDetailsFragment = new NewCustomerDetailsFragment();
		mToolbar.setVisibility(View.GONE);
		addFragment(customerDetailsFragment, bundle, "CustomerDetailsFragment", true);
	}

	/**
	 * Pops one back stack entry without any of the visibility handling in onBackPressed.
	 */
	public void hideOrderDetailFragment(){
		getSupportFragmentManager().popBackStack();
	}

	/**
	 * Hides the container and then runs onBackPressed twice, so each pass gets the sheet, listener
	 * and back stack handling; when the stack is already empty, a pass leaves the activity.
	 */
	public void hideFragment(){
		findViewById(R.id.fragment_container).setVisibility(View.GONE);
		onBackPressed();
		onBackPressed();
	}

	/**
	 * Adds the fragment on top of whatever the container holds instead of replacing it, and
	 * commits with commitAllowingStateLoss so a call after state is saved does not throw. On phone
	 * layouts the filter, calendar and title are hidden; onBackPressed shows them again when one
	 * entry is left.
	 */
	private void addFragment(Fragment fragment, Bundle arguments, String tag, boolean isAddToBackStack){
		findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
		fragment.setArguments(arguments);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
		if (isAddToBackStack){
			transaction.addToBackStack(null);
		}
		if (!getResources().getBoolean(R.bool.isTabLayout)){
		hideFilterIcon();
		}
	}


	/**
	 * Steps run in order: an expanded filter sheet collapses, then an installed listener may claim
	 * the press, then the back stack depth sets visibility before one entry is popped. Only an
	 * empty stack clears the listener and leaves the activity.
	 */
	@Override
	public void onBackPressed() {
		if (filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
			filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			return;
		}
		if (backPressListener != null){
			boolean isHandled = backPressListener.onBackClick();
			if (isHandled){
				return;
			}
		}
		// Two entries means a screen above the detail is being popped, so the toolbar that those
		// screens hide comes back.
		if (getSupportFragmentManager().getBackStackEntryCount() == 2){
			mToolbar.setVisibility(View.VISIBLE);
		}
		// Popping the last entry on a phone empties the container, so the list controls come back;
		// delivered mode gets the calendar and title back but keeps the filter icon hidden, as
		// onCreate left it.
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			if (!getResources().getBoolean(R.bool.isTabLayout)){
				findViewById(R.id.fragment_container).setVisibility(View.GONE);
				if (!showDeliveredOnly) {
					showFilterIcon();
				}else{
					ivCalender.setVisibility(View.VISIBLE);
					tvHeaderTitle.setVisibility(View.VISIBLE);
				}
				ivEmail.setVisibility(View.GONE);
			}
		}
		// With three entries and the void payment fragment showing its success screen, all three
		// entries are popped together, so back returns straight to the list.
		if (getSupportFragmentManager().getBackStackEntryCount() == 3) {
			VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
			if (fragment != null && fragment.isAdded()) {
				if (fragment.isSuccessScreenShowing()) {
					getSupportFragmentManager().popBackStack();
					getSupportFragmentManager().popBackStack();
					getSupportFragmentManager().popBackStack();
					findViewById(R.id.fragment_container).setVisibility(View.GONE);
					mToolbar.setVisibility(View.VISIBLE);
					return;
				}
			}
		}
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
			return;
		}
		backPressListener = null;
		super.onBackPressed();
	}


	/**
	 * Waits 500 ms on the calling thread's looper before reloading; new Handler() needs a looper,
	 * so callers must be on a thread that has one, such as the main thread.
	 */
	public void updateOrderList( ) {

		new Handler().postDelayed(() -> reloadOrders(), 500);
	}

	/**
	 * Loads on the unfiltered path, which reads none of the filter strings, then resets the order
	 * status, employee and payment status filters to "All".
	 */
	private void reloadOrders() {
		new OrderLoadTask().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR,fromDate,toDate,"NO");
		orderStatusFilter = "All";
		employeeFilter = "All";
		paymentStatusFilter = "All";
	}

	/**
	 * Expects showProgress to have run first, since progressDialog20 is created only there.
	 */
	@Override
	public void hideProgress() {
		if (progressDialog20.isShowing()){
			progressDialog20.dismiss();
		}
	}

	/**
	 * Creates a new dialog on every call and replaces the field, so hideProgress can dismiss only
	 * the most recent one.
	 */
	@Override
	public void showProgress(String strig,boolean f) {
		progressDialog20 = new ProgressDialog(this);
		progressDialog20.setCancelable(f);
		progressDialog20.setMessage(strig);
		if (!progressDialog20.isShowing()){
			progressDialog20.show();
		}
	}

	/**
	 * Shows one info popup per tap: the customer's details when customer1 is set, otherwise the
	 * order's payment rows. A second tap on the same anchor while the popup shows only closes it,
	 * and a tap on another row closes the old popup first.
	 */
	public void showCustomerInfo(Customer3 customer1, View view,String orderId) {
		if (popupAnchor != null &&
				view == popupAnchor &&
				popupShowing && customerPopup != null){
			customerPopup.dismiss();
			popupAnchor = null;
			popupShowing = false;
			return;
		}
		if (customerPopup != null){
			customerPopup.dismiss();
		}
		Rect boundsRect = new Rect();
		popupAnchor = view;
		// The position comes from the view two levels above the tapped one, so the icon must sit
		// two parents below its row.
		ViewGroup viewGroup = (ViewGroup) view.getParent().getParent();
		boundsRect = CommonUtils.locateView(viewGroup);
		View popupView = inflater.inflate(R.layout.customer_info_popup, null, false);
		customerPopup = new PopupWindow(
				popupView,
				((int) getResources().getDimension(R.dimen.width_extra_large)),
				ViewGroup.LayoutParams.WRAP_CONTENT, false);
		customerPopup.setBackgroundDrawable(new BitmapDrawable());
		customerPopup.setTouchable(true);
		customerPopup.setFocusable(false);
		customerPopup.setOutsideTouchable(true);
		customerPopup.setBackgroundDrawable(new BitmapDrawable());
		Animation animation =  AnimationUtils.loadAnimation(this, R.anim.slide_up);
		popupView.setAnimation(animation);
		// Clearing the anchor and the flag on dismiss lets the next tap on any row open a new
		// popup.
		customerPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
			@Override
			public void onDismiss() {
				popupAnchor = null;
				popupShowing = false;
				customerPopup.dismiss();
			}
		});
		if (customer1 != null) {
			//Set Customer Info
			popupView.findViewById(R.id.ll_customer_layout).setVisibility(View.VISIBLE);
			popupView.findViewById(R.id.payment_layout).setVisibility(View.GONE);
			if (!StringUtils.isEmpty(customer1.getFirstName())) {
				((TextView) popupView.findViewById(R.id.tv_customer_name)).setText(getString(R.string.customer_name) + " - " + customer1.getFirstName());
			} else {
				((TextView) popupView.findViewById(R.id.tv_customer_name)).setText(getString(R.string.customer_name) + " - ");
			}
			if (!StringUtils.isEmpty(customer1.getPhone())) {
				((TextView) popupView.findViewById(R.id.tv_customer_phone)).setText(getString(R.string.customer_phone) + " - " + customer1.getPhone());
			}
			// getAddress() is dereferenced with no check, so the customer must carry an address
			// object.
			if (!StringUtils.isEmpty(customer1.getAddress().getAddressLine1())) {
				((TextView) popupView.findViewById(R.id.tv_customer_address)).setText(getString(R.string.customer_address) + " - " + customer1.getAddress().getAddressLine1());
			}
		} else {
			//Show Payment Types
			List<TypeEntry> walletTypes = GlobalTypeParser.getWalletGlobalTypes();
			List<TypeEntry> cardTypes = GlobalTypeParser.getCardGlobalTypes();
			popupView.findViewById(R.id.ll_customer_layout).setVisibility(View.GONE);
			popupView.findViewById(R.id.payment_layout).setVisibility(View.VISIBLE);
			setPaymentTypes(popupView, orderId, walletTypes, cardTypes);
		}
		// The x value puts the popup's right edge, width_extra_large wide, on the row's right
		// edge, and y places its top 10 pixels above the row's bottom, so the two overlap
		// slightly.
		if (!customerPopup.isShowing()) {
			customerPopup.showAtLocation(view, Gravity.TOP|Gravity.LEFT,
					(boundsRect.right - ((int) getResources().getDimension(R.dimen.width_extra_large))),
					boundsRect.bottom - 10);
			popupShowing = true;
		} else {
			customerPopup.dismiss();
		}
	}

	/**
	 * Appends one order_payment_type_view row per stored payment to payment_layout; an order with
	 * no payments leaves it empty.
	 */
	public void setPaymentTypes(View view,String orderID, List<TypeEntry> wallets, List<TypeEntry> creditCards) {
		LinearLayout ll = view.findViewById(R.id.payment_layout);
		List<OrderPayment> list = OrderRepository.getOrderPaymentTypes(orderID);
		for (OrderPayment orderCelery : list) {
			View vi = inflater.inflate(R.layout.order_payment_type_view,null);
			ll.addView(vi);
			bindPaymentRow(vi,orderCelery, wallets,creditCards);
		}
	}

	/**
	 * The amount is rounded to CommonUtils.ROUNDING_NUMBER and shown after the currency symbol. A
	 * negative amount marks a refund and turns the label and amount red; zero or more shows them
	 * in black.
	 */
	private void bindPaymentRow(View view, OrderPayment payment, List<TypeEntry> wallets, List<TypeEntry> creditCards) {
		TextView amount_received = view.findViewById(R.id.paid_amount_received);
		TextView amount_received_label = view.findViewById(R.id.paid_amount_received_label);
		TextView account_type = view.findViewById(R.id.paid_account_type);
		TextView card_type = view.findViewById(R.id.paid_card_type);
		String amountRec = QBApp.getInstance().getCurrencySymbol() + " " + StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER);
		amount_received.setText(amountRec);

		if (payment.getAmount() < 0) {
			amount_received_label.setText(getString(R.string.amount_refunded) + "= ");
			amount_received_label.setTextColor(getResources().getColor(R.color.red));
			amount_received.setTextColor(getResources().getColor(R.color.red));
		} else {
			amount_received_label.setText(getString(R.string.amount_received) + "= ");
			amount_received_label.setTextColor(getResources().getColor(R.color.black));
			amount_received.setTextColor(getResources().getColor(R.color.black));
		}

		// The first three types match case-sensitively and the rest ignore case. Card and wallet
		// rows look up the card name in their own global type list, and any unknown type falls
		// back to "payment_by" plus the account name.
		if (payment.getPaymentType().equals("PAYMENT_CASH")) {
			account_type.setText(getString(R.string.payment_by_cash));

		} else if (payment.getPaymentType().equals("PAYMENT_CARD")) {
			card_type.setVisibility(View.VISIBLE);
			card_type.setText(CommonUtils.getCardName(payment.getCardType(), creditCards));
			account_type.setText(getString(R.string.payment_by_card) + " ");

		} else if (payment.getPaymentType().equals("PAYMENT_WALLET")) {
			card_type.setVisibility(View.VISIBLE);
			card_type.setText(CommonUtils.getCardName(payment.getCardType(), wallets));
			account_type.setText(getString(R.string.payment_by_wallet) + " ");

		} else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
			account_type.setText(getString(R.string.payment_by_voucher));

		} else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_NO_CHARGE")) {
			account_type.setText(getString(R.string.payment_by_nocharge));

		} else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT")) {
			account_type.setText(getString(R.string.payment_by_credit_sales));

		} else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
			account_type.setText(getString(R.string.payment_by_loyalty));

		} else {
			account_type.setText(getString(R.string.payment_by) + " " + payment.getAccountName());
		}
	}

	/**
	 * Hides the filter, calendar and title together while a fragment covers the list on phones.
	 */
	public void hideFilterIcon(){
		ivFilter.setVisibility(View.GONE);
		ivCalender.setVisibility(View.GONE);
		tvHeaderTitle.setVisibility(View.GONE);
	}

	public void showFilterIcon(){
		ivFilter.setVisibility(View.VISIBLE);
		ivCalender.setVisibility(View.VISIBLE);
		tvHeaderTitle.setVisibility(View.VISIBLE);
	}



	/**
	 * A "deeplink" string goes to the void payment fragment's JSON parser only while that fragment
	 * is attached; otherwise it is dropped.
	 */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		if (intent != null && intent.hasExtra("deeplink")) {
			String deeplink = intent.getStringExtra("deeplink");
			VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
			if (fragment != null && fragment.isAdded()) {
				fragment.parsePaytmJson(deeplink);
			}
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// For request code 7001 the fragment is used without a null check, so the void payment
		// fragment must be attached when that result arrives.
		if(requestCode == 7001){
			VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
			fragment.parseGalnevexJson(data);
		}

		// For request code 10011 each result code shows the result, transaction ID and server
		// transaction ID extras, and only RESULT_OK also notifies the void payment fragment. A
		// null data intent ends in the empty NullPointerException catch, so nothing is shown.
		if (requestCode == 10011) {
			try {
				if (resultCode == Activity.RESULT_OK) {
					com.h.a.a.a.a_2.make(this, "RESULT_OK\n" +
							"Response " + data.getStringExtra("result") + "\n" +
							"Transaction ID : " + data.getStringExtra("transactionid") + "\n" +
							" EzSwype TId : " + data.getStringExtra("ezServerTxnId"), getResources().getColor(R.color.colorPrimary), getResources()
							.getColor(R.color.colorPrimary));

					VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
					if (fragment != null && fragment.isAdded()) {
						fragment.onEzswypeVoidTransaction();
					}
				} else if (resultCode == Activity.RESULT_CANCELED) {
					com.h.a.a.a.a_2.make(this, "RESULT_CANCELED\n" +
							"Response " + data.getStringExtra("result") + "\n" +
							"Transaction ID : " + data.getStringExtra("transactionid") + "\n" +
							" EzSwype TId : " + data.getStringExtra("ezServerTxnId"), getResources().getColor(R.color.colorPrimary), getResources()
							.getColor(R.color.colorPrimary));
				} else if (resultCode == CommonUtils.RESULT_FAILED) {
					com.h.a.a.a.a_2.make(this, "RESULT_FAILED\n" +
							"Response " + data.getStringExtra("result") + "\n" +
							"Transaction ID : " + data.getStringExtra("transactionid") + "\n" +
							" EzSwype TId : " + data.getStringExtra("ezServerTxnId"), getResources().getColor(R.color.colorPrimary), getResources()
							.getColor(R.color.colorPrimary));
				}
			} catch (NullPointerException e) {
			}
		}
	}

	public void printOrder(Order order){
		printReceipt(order);
	}

	/**
	 * A first print goes straight out. Any reprint, where numReceiptPrints is above 0, needs
	 * ENABLE_RECEIPT_REPRINT; an employee without it must pass UserLoginDialog first, and a
	 * refused login prints nothing.
	 */
	public void printReceipt(final Order order){
		if (order.getNumReceiptPrints() > 0) {
			if(!CommonUtils.checkPermissions("ENABLE_RECEIPT_REPRINT", EmployeeStore.getLoggedInEmployee())) {
				new UserLoginDialog(this, "ENABLE_RECEIPT_REPRINT", new UserLoginDialog.onSuccessPermissions() {
					@Override
					public void successPermission(boolean permission, String permName) {
						if (permission) {
							printOrderReceipt(order);
						}
					}
				}).showUserLoginDialog();
			}else{
				printOrderReceipt(order);
			}
		}else {
			printOrderReceipt(order);
		}
	}

	public void printOrderKot(final Order order){
		new PrintDispatcher2(OrderHistoryActivity.this).PrintKotDetails(order);
	}

	/**
	 * Colors the label red and scales it to 1.5 times, leaving the amount plain. For example, the
	 * label "Order: " (7 characters) followed by "All" gets both spans over positions 0 to 7; a
	 * null label becomes empty, so the spans cover nothing.
	 */
	private Spannable highlightLabel(String label, String amount){
			if (label == null){
				label = "";
			}
			String text = label + amount;
			Spannable spannable = new SpannableString(text);
			spannable.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.red)), 0, label.length(), 0);
			spannable.setSpan(new RelativeSizeSpan(1.5f), 0, label.length(), 0);
			return spannable;
	}

	/**
	 * Forwarded only while the void payment fragment is attached; otherwise the data is dropped.
	 * setCommand and setCustomerList follow the same rule.
	 */
	public void setData(ResultData resultData){
		VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
		if (fragment != null && fragment.isAdded()) {
			fragment.setData(resultData);
		}
	}

	public void setCommand(String command){
		VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
		if (fragment != null && fragment.isAdded()) {
			fragment.setCommand(command);
		}
	}

	/**
	 * Rebuilds posDateGroups from scratch on every run, one group per POS date. Each new run
	 * clears the groups the previous run built. The groups are built off the main thread in the
	 * task's own list and shown on the main thread, so the list on screen never changes under it.
	 */
	class OrderLoadTask extends AsyncTask<String, Void, Void>{

		/**
		 * Shadows the activity's posDateGroups, so inside the task the plain name means this
		 * private list, and onPostExecute must qualify the activity's list.
		 */
		private final List<PosDateGroup> posDateGroups = new ArrayList<>();

		/**
		 * Shows the spinner and hides the empty message and the search button while loading.
		 */
		@Override
		protected void onPreExecute() {
			findViewById(R.id.circularProgressbar).setVisibility(View.VISIBLE);
			findViewById(R.id.empty_msg_layout).setVisibility(View.GONE);
			findViewById(R.id.advance_search).setVisibility(View.GONE);
		}

		/**
		 * Expects three strings: the from date, the to date and "YES" or "NO". Any exception is
		 * logged and keeps the groups built so far, which onPostExecute still shows.
		 */
		@Override
		protected Void doInBackground(String... strings) {
			try {
				String mFromDate = strings[0];
				String mToDate = strings[1];
				String mDeliveryStatus = strings[2];
				posDateGroups.clear();
				// Only when both bounds are empty: an employee for whom the
				// SHOW_ONLY_POSDATE_ORDERS check returns true sees only the open store day's POS
				// date, or today's date when no day is open, and anyone else sees every POS date.
				// One empty bound takes the range path.
				if (mFromDate.length() == 0 && mToDate.length() == 0){
					if(CommonUtils.checkPermissions("SHOW_ONLY_POSDATE_ORDERS", EmployeeStore.getLoggedInEmployee())) {
						StoreDay storeDay = StoreDayDb.getOpenDayInfo();
						if (storeDay != null) {
							orders = OrderRepository.getPOSOrderList(storeDay.getPosDate());
							PosDateGroup posDateGroup = new PosDateGroup(storeDay.getPosDate(), orders);
							posDateGroups.add(posDateGroup);
						} else {
							String todayDate = CommonUtils.getCurrentDate();
							orders = OrderRepository.getPOSOrderList(todayDate);
							PosDateGroup posDateGroup = new PosDateGroup(todayDate, orders);
							posDateGroups.add(posDateGroup);
						}
					}else {
						List<String> posDateList = OrderRepository.getPosDates();
						for (String posDate : posDateList) {
							orders = OrderRepository.getPOSOrderList(posDate);
							PosDateGroup posDateGroup = new PosDateGroup(posDate, orders);
							posDateGroups.add(posDateGroup);
						}
					}
				} else {
					// "NO" loads each POS date's full list; any other flag value takes the
					// filtered branch.
					if(mDeliveryStatus.equals("NO")) {
						List<String> posDateList = new ArrayList<>();
						List<String> allPosDates = OrderRepository.getPosDates();
						for (String posDate : allPosDates) {
							// A POS date is kept only when checkInBetweenDate accepts it for the
							// chosen range.
							boolean isInBetweenDate = CommonUtils.checkInBetweenDate(posDate.toString(), mFromDate, mToDate);
							if (isInBetweenDate) {
								orders = OrderRepository.getPOSOrderList(posDate.toString());
								PosDateGroup posDateGroup = new PosDateGroup(posDate.toString(), orders);
								posDateGroups.add(posDateGroup);
								posDateList.add(posDate.toString());
							}
						}
					}else{
						List<String> posDateList = new ArrayList<>();
						List<String> allPosDates = OrderRepository.getPosDates();
						for (String posDate : allPosDates) {
							boolean isInBetweenDate = CommonUtils.checkInBetweenDate(posDate.toString(), mFromDate, mToDate);
							if (isInBetweenDate) {
								// Each date in range is queried with the employee, payment type,
								// payment status, order status and order type filters plus
								// onlineOrderOnly.
								orders = OrderRepository.getPOSOrderListWithFilter(posDate.toString(), employeeFilter,
										paymentTypeFilter, paymentStatusFilter, orderStatusFilter, orderTypeFilter,false, onlineOrderOnly);
								PosDateGroup posDateGroup = new PosDateGroup(posDate.toString(), orders);
								posDateGroups.add(posDateGroup);
								posDateList.add(posDate.toString());
							}
						}
					}
				}
			}catch (Exception e){
				ErrorHelper.LogD("Exception",e.getMessage());
			}
			return null;
		}

		/**
		 * Copies the task's groups into the activity's list on the main thread, then collapses the
		 * filter sheet if it is open.
		 */
		@Override
		protected void onPostExecute(Void aVoid) {
			OrderHistoryActivity.this.posDateGroups.clear();
			OrderHistoryActivity.this.posDateGroups.addAll(posDateGroups);
			if (filterSheetBehavior.getState() == BottomSheetBehavior.STATE_EXPANDED){
				filterSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
			}
			findViewById(R.id.circularProgressbar).setVisibility(View.GONE);
			// An empty result hides the list and shows the empty message together with the
			// advanced search button.
			if(posDateGroups.size() == 0){
				findViewById(R.id.order_list).setVisibility(View.GONE);
				findViewById(R.id.advance_search).setVisibility(View.VISIBLE);
				findViewById(R.id.empty_msg_layout).setVisibility(View.VISIBLE);
			}else{
				// The summary line covers only the order status, employee and payment status
				// filters.
				CharSequence orderStatusFilterLabel = highlightLabel(getString(R.string.order)+": ", orderStatusFilter);

				CharSequence employeeFilterLabel = highlightLabel(getString(R.string.employee)+": ", employeeFilter);

				CharSequence paymentFilterLabel = highlightLabel(getString(R.string.payment_status)+": ", paymentStatusFilter);

				TextView tvFilterTxt = findViewById(R.id.tv_filter_txt);
				tvFilterTxt.setText(orderStatusFilterLabel+","+ employeeFilterLabel + ", " + paymentFilterLabel);

				findViewById(R.id.order_list).setVisibility(View.VISIBLE);
				findViewById(R.id.empty_msg_layout).setVisibility(View.GONE);
				setOrderAdapter();
				// On tablets the detail pane opens the first entry of orders, which comes from the
				// last date processed, or is cleared when that list is empty.
				if (getResources().getBoolean(R.bool.isTabLayout)) {
					if (orders.size() > 0){
					onOrderItemClick(orders.get(0));
					}else{
						findViewById(R.id.fragment_container).setVisibility(View.GONE);
						hideOrderDetailFragment();
					}
				}
				// When the launching intent carries the payment data extra, refundDirectOrder
				// replays a refund for the stored last order position; it later clears the intent,
				// so further loads do not repeat the refund.
				if (getIntent() != null && getIntent().hasExtra("PAYTM_DATA")) {
					refundDirectOrder(AppPreferences.getLastOrderPosition(), getIntent().getStringExtra("PAYTM_DATA"));
				}
			}
		}
	}

	/**
	 * Stores orderPosition, not the tapped row's index, as the last order position. It reloads the
	 * order, carries over payment status and amount due from the row, opens the detail, and only
	 * then sets selectedOrder, so a failed lookup keeps the previous selection.
	 */
	@Override
	public void onOrderItemClick(Order order) {
		try {
			AppPreferences.setLastOrderPosition(orderPosition);
			String paymnStatus = order.getPaymentStatus();
			double amountDue = order.getAmountDue();
			Order order1 = OrderRepository.getOrder(order.getOrderID());
			order1.setPaymentStatus(paymnStatus);
			order1.setAmountDue(amountDue);
			setupOrderDetailFragment(order1);
			selectedOrder = order1;
		} catch (Exception e) {
			ErrorHelper.LogD("Exception",e.getMessage());
		}
	}

	/**
	 * Cancelled orders (status "ORST_CANCELLED" in any case) print nothing. The print count is
	 * refreshed from the repository so printReceipt's reprint check sees the current value; if
	 * that lookup throws, the order's stored count is used.
	 */
	@Override
	public void openOrPrintOrder(Order order) {
		try {
			Order order1 = OrderRepository.getOrder(order.getOrderID());
			if (order1.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
			} else {
				try {
					order1.setNumReceiptPrints(OrderRepository.getNumReceiptPrints(order1.getOrderID()));
				}catch (Exception e){}
				printOrder(order1);
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception",e.getMessage());
		}
	}

	/**
	 * Records the order's index in orders, which is -1 when it is absent, and reloads the order
	 * into selectedOrder. Only when the refund permission record exists and the logged-in user
	 * lacks it does UserLoginDialog appear, with this activity receiving successPermission.
	 */
	@Override
	public void onVoidOrder(Order order) {
			try {
				orderPosition = orders.indexOf(order);
				AppPreferences.setLastOrderPosition(orderPosition);
				Order order1 = OrderRepository.getOrder(order.getOrderID());
				selectedOrder = order1;
				Permission permission = PermissionDao.getPermission("ENABLE_REFUND_ORDER");
				if (permission != null) {
					if (!PermissionDao.isPermissionsForUserID(DatabaseHelper.getsInstance(QBApp.getInstance())
							.getLoggedInUserID(), permission.getPermissionID())) {
						new UserLoginDialog(this, "ENABLE_REFUND_ORDER", this).showUserLoginDialog();
					}
				}
			} catch (Exception e) {
				ErrorHelper.LogD("Exception",e.getMessage());
			}
	}

	/**
	 * Any failure while sending is swallowed without a message.
	 */
	@Override
	public void onMailOrder(Order order) {
		try {
			new SendInvoiceDialog().sendOrderInvoice(OrderHistoryActivity.this,
					inflater, order);
		} catch (Exception e) {
		}
	}

	@Override
	public void onCustomerIconClick(Customer3 customer, View view,String orderId) {
		showCustomerInfo(customer,view,orderId);
	}

	/**
	 * Same cancelled-order rule as openOrPrintOrder; other orders go to printOrderKot.
	 */
	@Override
	public void onKotPrint(Order order) {
		try {
			Order order1 = OrderRepository.getOrder(order.getOrderID());
			if (order1.getStatus().equalsIgnoreCase("ORST_CANCELLED")) {
			} else {
				printOrderKot(order1);
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception",e.getMessage());
		}
	}

	/**
	 * Implemented by fragments that want the first say on back presses; returning true stops
	 * onBackPressed.
	 */
	public interface OnBackPressListener{
		boolean onBackClick();
	}

	/**
	 * Falls back to a new, unattached View when nothing has focus, so there is always a view to
	 * take a window token from.
	 */
	public void hideKeyboard(Activity activity) {
		InputMethodManager inputManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
		// check if no view has focus:
		View currentFocusedView = activity.getCurrentFocus();
		if (currentFocusedView == null) {
			currentFocusedView = new View(activity);
		}
		inputManager.hideSoftInputFromWindow(
				currentFocusedView.getWindowToken(), 0);
	}

	/**
	 * Builds the payment type chips with a synthetic first "All" entry that has only a display
	 * name. setupFilterChips runs outside the try, so the other chip rows are built even when
	 * payment types fail to load.
	 */
	private void setupPaymentTypeFilters() {

		try {
			List<PaymentTypeInfo> paymentTypeInfoList = PaymentTypeDao.getAllPaymentTypes();
			PaymentTypeInfo paymentTypeInfo = new PaymentTypeInfo();
			paymentTypeInfo.setPaymentTypeDisplayName("All");
			// add(0, ...) changes the list returned by the DAO, so that list must be modifiable.
			paymentTypeInfoList.add(0, paymentTypeInfo);
			for (PaymentTypeInfo paymentTypeInfo1 : paymentTypeInfoList) {
				LayoutInflater inflater = (LayoutInflater) this
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				ViewGroup itemLayoutView = (ViewGroup) inflater.inflate(
						R.layout.filter_payment_type_view, null);
				final TextView tvPaymentCategory = (TextView) itemLayoutView
						.findViewById(R.id.tv_filter_payment_type);

				layoutPaymentTypes.addView(itemLayoutView);
				String paymentType = paymentTypeInfo1.getPaymentTypeDisplayName();
				String paymName = CommonUtils.getPaymentNameNew(this, paymentType);
				tvPaymentCategory.setText(paymName);
				// The chip starts highlighted when getPaymentNameNew maps its text to "All",
				// ignoring case.
				if (CommonUtils.getPaymentNameNew(this, tvPaymentCategory.getText()
						.toString()).equalsIgnoreCase("All")) {
					tvPaymentCategory.setTextColor(ContextCompat
							.getColor(this, R.color.white));
					tvPaymentCategory.setBackground(ContextCompat
							.getDrawable(this,
									R.drawable.yellow_rounded_button));
				}
				// Taps map the chip text through getGlobalEnumValues before setFilterOnClick,
				// which matches either that value or the payment name.
				tvPaymentCategory.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						String value = CommonUtils.getGlobalEnumValues(OrderHistoryActivity.this, tvPaymentCategory.getText().toString());
						setFilterOnClick(layoutPaymentTypes, value);
					}
				});
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
		setupFilterChips();
	}

	/**
	 * Builds four chip rows from localized strings, each starting with the "all" entry. Any chip
	 * whose text getGlobalEnumValues maps to "All" starts highlighted, and every tap passes its
	 * mapped value and its own row to setFilterOnClick.
	 */
	private void setupFilterChips() {

		List<String> paymentTypes = new ArrayList<>();
		paymentTypes.add(getString(R.string.all));
		paymentTypes.add(getString(R.string.paid));
		paymentTypes.add(getString(R.string.on_credit));

		List<String> orderStatus = new ArrayList<>();
		orderStatus.add(getString(R.string.all));
		orderStatus.add(getString(R.string.regular));
		orderStatus.add(getString(R.string.refunded));
		orderStatus.add(getString(R.string.partially_refunded));

		List<String> deliveryStatus = new ArrayList<>();
		deliveryStatus.add(getString(R.string.all));
		deliveryStatus.add(getString(R.string.takeout));
		deliveryStatus.add(getString(R.string.pending));
		deliveryStatus.add(getString(R.string.delivered));

		List<String> orderTypes = new ArrayList<>();
		orderTypes.add(getString(R.string.all));
		orderTypes.add(getString(R.string.dine_in));
		orderTypes.add(getString(R.string.take_away));
		orderTypes.add(getString(R.string.home_delivery));

		for (String paymentType : paymentTypes) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup itemLayoutView = (ViewGroup) inflater.inflate(
					R.layout.filter_payment_type_view, null);
			final TextView tvPaymentCategory = (TextView) itemLayoutView
					.findViewById(R.id.tv_filter_payment_type);

			layoutTagPayments.addView(itemLayoutView);
			tvPaymentCategory.setText(paymentType);
			if (CommonUtils.getGlobalEnumValues(this, tvPaymentCategory.getText()
					.toString()).equalsIgnoreCase("All")) {
				tvPaymentCategory.setTextColor(ContextCompat
						.getColor(this, R.color.white));
				tvPaymentCategory.setBackground(ContextCompat
						.getDrawable(this,
								R.drawable.yellow_rounded_button));

			}
			tvPaymentCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = CommonUtils.getGlobalEnumValues(OrderHistoryActivity.this, tvPaymentCategory.getText().toString());
					setFilterOnClick(layoutTagPayments, value);
				}
			});
		}

		for (String status : orderStatus) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup itemLayoutView = (ViewGroup) inflater.inflate(
					R.layout.filter_payment_type_view, null);
			final TextView tvPaymentCategory = (TextView) itemLayoutView
					.findViewById(R.id.tv_filter_payment_type);

			layoutOrderStatus.addView(itemLayoutView);
			tvPaymentCategory.setText(status);
			if (CommonUtils.getGlobalEnumValues(this, tvPaymentCategory.getText()
					.toString()).equalsIgnoreCase("All")) {
				tvPaymentCategory.setTextColor(ContextCompat
						.getColor(this, R.color.white));
				tvPaymentCategory.setBackground(ContextCompat
						.getDrawable(this,
								R.drawable.yellow_rounded_button));
			}
			tvPaymentCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = CommonUtils.getGlobalEnumValues(OrderHistoryActivity.this, tvPaymentCategory.getText().toString());
					setFilterOnClick(layoutOrderStatus, value);
				}
			});
		}

		for (String status : deliveryStatus) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup itemLayoutView = (ViewGroup) inflater.inflate(
					R.layout.filter_payment_type_view, null);
			final TextView tvPaymentCategory = (TextView) itemLayoutView
					.findViewById(R.id.tv_filter_payment_type);

			layoutDeliveryStatus.addView(itemLayoutView);
			tvPaymentCategory.setText(status);
			if (CommonUtils.getGlobalEnumValues(this, tvPaymentCategory.getText()
					.toString()).equalsIgnoreCase("All")) {
				tvPaymentCategory.setTextColor(ContextCompat
						.getColor(this, R.color.white));
				tvPaymentCategory.setBackground(ContextCompat
						.getDrawable(this,
								R.drawable.yellow_rounded_button));
			}
			tvPaymentCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = CommonUtils.getGlobalEnumValues(OrderHistoryActivity.this, tvPaymentCategory.getText().toString());
					setFilterOnClick(layoutDeliveryStatus, value);
				}
			});
		}

		for (String orderType : orderTypes) {
			LayoutInflater inflater = (LayoutInflater) this
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			ViewGroup itemLayoutView = (ViewGroup) inflater.inflate(
					R.layout.filter_payment_type_view, null);
			final TextView tvPaymentCategory = (TextView) itemLayoutView
					.findViewById(R.id.tv_filter_payment_type);

			layoutOrderType.addView(itemLayoutView);
			tvPaymentCategory.setText(orderType);
			if (CommonUtils.getGlobalEnumValues(this, tvPaymentCategory.getText()
					.toString()).equalsIgnoreCase("All")) {
				tvPaymentCategory.setTextColor(ContextCompat
						.getColor(this, R.color.white));
				tvPaymentCategory.setBackground(ContextCompat
						.getDrawable(this,
								R.drawable.yellow_rounded_button));
			}
			tvPaymentCategory.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String value = CommonUtils.getGlobalEnumValues(OrderHistoryActivity.this, tvPaymentCategory.getText().toString());
					setFilterOnClick(layoutOrderType, value);
				}
			});
		}
	}

	/**
	 * Stores the employee title as the filter and shows it; the filter applies on the next
	 * filtered load.
	 */
	@Override
	public void onEmployeeSelection(int position, String title) {
		employeeFilter = title;
		tvUserName.setText(title);
	}

	/**
	 * Each child must be a LinearLayout with the chip's TextView first, as
	 * filter_payment_type_view provides. Chips whose mapped enum value or payment name equals
	 * value, ignoring case, are highlighted and run applyFilter; all others go back to the plain
	 * style.
	 */
	public void setFilterOnClick(FlowLayout layout, String value) {
		for (int i = 0; i < layout.getChildCount(); i++) {
			LinearLayout linearLayout = (LinearLayout) layout.getChildAt(i);
			final TextView textView = (TextView) linearLayout.getChildAt(0);
			if (textView != null) {
				String type = CommonUtils.getGlobalEnumValues(this, textView.getText().toString());
				String type2 = CommonUtils.getPaymentNameNew(this, textView.getText().toString());
				if (type.equalsIgnoreCase(value) || type2.equalsIgnoreCase(value)) {
					textView.setTextColor(ContextCompat.getColor(this, R.color.white));
					textView.setBackground(ContextCompat.getDrawable(this, R.drawable.yellow_rounded_button));
					applyFilter(layout.getId(), value);
				}else {
					textView.setTextColor(ContextCompat.getColor(this, R.color.font_color2));
					textView.setBackground(ContextCompat.getDrawable(this, R.drawable.white_rounded_corner_with_stroke));
				}
			}
		}
	}

	/**
	 * The row's view ID picks the field. Order and payment status go through CommonUtils key
	 * lookups, and payment types map to their stored key. Order type text that matches the
	 * localized dine-in, takeaway or delivery string becomes "Dine In", "Takeaway" or "Home
	 * Delivery"; any other text is kept as it is.
	 */
	private void applyFilter(int id,String value){
		switch (id){
			case R.id.layout_order_status:
				orderStatusFilter = CommonUtils.getOrderStatusKey(value);
				break;
			case R.id.layout_payments:
				paymentStatusFilter = CommonUtils.getPaymentStatusKey(value);
				break;
			case R.id.layout_order_type:
				orderTypeFilter = value;
				if(orderTypeFilter.equalsIgnoreCase(getString(R.string.dine_in))){
					orderTypeFilter = "Dine In";
				}
				if(orderTypeFilter.equalsIgnoreCase(getString(R.string.takeaway))){
					orderTypeFilter = "Takeaway";
				}
				if(orderTypeFilter.equalsIgnoreCase(getString(R.string.delivery))){
					orderTypeFilter = "Home Delivery";
				}
				break;

				case R.id.layout_payment_types:
					paymentTypeFilter = findPaymentTypeKey(value);
					break;
		}
	}




	/**
	 * Returns the key of the first payment type whose display name equals value exactly, with case
	 * counted; when none matches or the lookup throws, value comes back unchanged.
	 */
	private String findPaymentTypeKey(String value){
		try {
			List<PaymentTypeInfo> paymentTypeInfoList = PaymentTypeDao.getAllPaymentTypes();
			for (PaymentTypeInfo paymentTypeInfo : paymentTypeInfoList) {
				if (paymentTypeInfo.getPaymentTypeDisplayName().equals(value)) {
					return paymentTypeInfo.getKey();
				}
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception",e.getMessage());
		}
		return value;
	}

	/**
	 * Holds one listener at a time: a new one replaces the old, null removes it, and onBackPressed
	 * clears it when the activity is left.
	 */
	public void setOnBackPressedListener(OnBackPressListener listener) {
		backPressListener = listener;
	}

	/**
	 * Prints through a new PrintDispatcher2 with no permission check; printReceipt is the checked
	 * entry point.
	 */
	public void printOrderReceipt(Order order1) {
		new PrintDispatcher2(OrderHistoryActivity.this).printOrder(order1,false);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		instance = null;
	}

	@Override
	public void onDateSet(DatePickerDialog view, int yearStart, int monthStart,
						  int dayStart, int yearEnd, int monthEnd, int dayEnd) {

	}

	/**
	 * A d of 0 prints at once; any other value waits d milliseconds on the calling thread's
	 * looper, so a d of 500 prints half a second later.
	 */
	public void printVoidOrder(final Order order, final OrderRecord voidRecord,int d) {
			if (d == 0) {
				printVoidReceipt(order, voidRecord);
			} else {
				Handler handler = new Handler();
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						printVoidReceipt(order, voidRecord);
					}
				};
				handler.postDelayed(runnable, d);
			}

	}

	/**
	 * Same timing rule as printVoidOrder, but for the kitchen ticket and with a long delay.
	 */
	public void printVoidKotOrder(final Order order, final OrderRecord voidRecord, long d) {
		if (d == 0) {
			PrintKotVoidDetails(voidRecord, order);
		} else {
			Handler handler = new Handler();
			final Runnable runnable = new Runnable() {
				@Override
				public void run() {
					PrintKotVoidDetails(voidRecord, order);
				}
			};
			handler.postDelayed(runnable, d);
		}

	}

	public void PrintKotVoidDetails(OrderRecord orderRecord, Order order) {
		new PrintDispatcher2(OrderHistoryActivity.this).PrintKotVoidDetails(orderRecord, order);
	}


	public void printVoidReceipt(final Order order, OrderRecord voidRecord) {
		new PrintDispatcher2(OrderHistoryActivity.this).printVoidReceipt(order,voidRecord);
	}

	public void setCustomerList(List<Customer> list) {
		VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
		if (fragment != null && fragment.isAdded()) {
			fragment.setCustomer(list);
		}
	}

	/**
	 * Returns null before onCreate has run or after onDestroy.
	 */
	public static synchronized OrderHistoryActivity getInstance() {
		return instance;
	}

	/**
	 * orderPosition is saved under the "POSITION" key.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("POSITION", orderPosition);
	}

	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		savedInstanceState.getInt("POSITION");
	}

	/**
	 * Wraps the JSON text under QBApp.masterAppRequest in a Message whose what is
	 * QBApp.requestCode, makes a new MessageHandler the reply target, and sends it through the
	 * app's server messenger. A RemoteException, or any other failure, propagates to the caller.
	 */
	public void sendPrintData(JSONObject jsonObject) throws Exception{
		Message msg = Message.obtain(null, QBApp.requestCode);
		Bundle msgBundle = new Bundle();
		msgBundle.putString(QBApp.masterAppRequest, "" + jsonObject.toString());
		msg.setData(msgBundle);
		msg.replyTo = new Messenger(new OrderHistoryActivity.MessageHandler());
		QBApp.getInstance().getmServerMessenger().send(msg);
	}

	/**
	 * Built with the no-argument constructor, so it runs on the looper of the thread that called
	 * sendPrintData. It expects a "Response" object with "ResponseMsg" under masterAppResponse;
	 * anything other than SUCCESS, in any case, is shown as a toast, and parse failures are only
	 * logged.
	 */
	private class MessageHandler extends android.os.Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				String response = msg.getData().getString(QBApp.masterAppResponse);
				JSONObject responseJson = new JSONObject(response);
				JSONObject jsonObject = new JSONObject(responseJson.getJSONObject("Response").toString());
				if (!jsonObject.getString("ResponseMsg").equalsIgnoreCase("SUCCESS"))
					CommonUtils.showToast(OrderHistoryActivity.this, jsonObject.getString("ResponseMsg"));
			} catch (Exception e) {
				ErrorHelper.LogD("Exception",e.getMessage());
			}
		}
	}

	// Clears focus and hides the keyboard when touching outside a focused EditText
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// Only the first touch of a gesture is checked, so moves and lifts pass straight through.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			View focusedView = getCurrentFocus();
			if (focusedView instanceof EditText) {
				Rect outRect = new Rect();
				focusedView.getGlobalVisibleRect(outRect);
				// getGlobalVisibleRect gives screen coordinates, which match getRawX and getRawY.
				// The event is still dispatched afterwards, so the touched view receives it too.
				if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {
					focusedView.clearFocus();
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					imm.hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
				}
			}
		}
		return super.dispatchTouchEvent(event);
	}

	/**
	 * Enter key-downs are consumed for the whole activity, so the search field never gets a
	 * newline or an editor action from Enter; the matching key-up is still dispatched.
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			event.getUnicodeChar();
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
				return true;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Filters on every edit through afterTextChanged, including the clear that the cross icon does
	 * by setting the text to "".
	 */
	private void setupSearch() {
		etSearch.setHint(getString(R.string.search_by_orderid_hint));
		etSearch.clearFocus();
		hideKeyboard(OrderHistoryActivity.this);
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
			}

			@Override
			public void afterTextChanged(Editable editable) {
				String str = etSearch.getText().toString();
				applySearchText(str);
			}
		});
	}

	/**
	 * Shows the cross only for non-empty text; before the first load that returns groups there is
	 * no adapter, so only the icon changes.
	 */
	private void applySearchText(String str) {
		if (str.length() > 0) {
			ivSearchCross.setVisibility(View.VISIBLE);
		}else {
			ivSearchCross.setVisibility(View.GONE);
		}
		if (orderAdapter != null) {
			orderAdapter.filterData(str);
			// The groups the filter dropped and brought back come back collapsed, and a date header's tap can't expand them.
			ExpandableListView listView = (ExpandableListView) findViewById(R.id.order_list);
			for (int i = 0; i < orderAdapter.getGroupCount(); i++) {
				listView.expandGroup(i);
			}
		}
	}

	/**
	 * The null check lets this run before the views are bound; showToolbar below uses the same
	 * guard.
	 */
	public void hideToolbar(){
		if (mToolbar != null) {
			mToolbar.setVisibility(View.GONE);
		}
	}

	public void showToolbar(){
		if (mToolbar != null) {
			mToolbar.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * pos indexes orders, the last date's list, and must be valid there. The steps run 200 ms
	 * apart on the main looper: open the order, open the void screen for selectedOrder, call
	 * refundOrder, then clear the activity intent and pass data to the void payment fragment.
	 * Clearing the intent stops later onPostExecute runs from starting the refund again. The last
	 * two steps run only while the fragment they look up is attached.
	 */
	public void refundDirectOrder(final int pos, final String data){
		onOrderItemClick(orders.get(pos));
		Handler handler = new Handler();
		final Runnable runnable = new Runnable() {
			@Override
			public void run() {
				setupVoidOrderFragment(selectedOrder);
				Handler handler = new Handler();
				final Runnable runnable = new Runnable() {
					@Override
					public void run() {
						NewVoidOrderFragment fragment = (NewVoidOrderFragment) getSupportFragmentManager().findFragmentByTag("NewVoidOrderFragment");
						if (fragment != null && fragment.isAdded()) {
							fragment.refundOrder(selectedOrder);
							Handler handler = new Handler();
							final Runnable runnable = new Runnable() {
								@Override
								public void run() {
									setIntent(null);
									VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
									if (fragment != null && fragment.isAdded()) {
										fragment.parsePaytmJson(data);
									}
								}
							};
							handler.postDelayed(runnable, 200);
						}
					}
				};
				handler.postDelayed(runnable, 200);
			}
		};
		handler.postDelayed(runnable, 200);
	}

	@Override
	public void onTaxSelection(List<Tax> taxList) {

	}

	@Override
	public void onBrandSelection(Brand brand) {

	}

	@Override
	public void onMeasurementUnitSelection(MeasurementUnit measurementUnit) {

	}

	@Override
	public void onCategorySelection(int level, String title) {

	}

	@Override
	public void onModifierGroupSelection(List<ModifierGroup> modifierGroupList) {

	}

	@Override
	public void onRemarksSelection(Remark remark) {

	}

	@Override
	public void onCustomerGroupSelection(List<CustomerGroup> customerGroups) {

	}

	@Override
	public void onCardTypeSelection(String title, boolean f) {

	}

	/**
	 * Hands the response to the void payment fragment only while it is attached; otherwise it is
	 * dropped.
	 */
	@Override
	public void OnSuccess(String response) {
		VoidPaymentFragment fragment = (VoidPaymentFragment) getSupportFragmentManager().findFragmentByTag(VoidPaymentFragment.TAG);
		if (fragment != null && fragment.isAdded()) {
			fragment.handleOnGoVoidResponse(response);
		}
	}

	@Override
	public void OnError(String errorData) {

	}

	/**
	 * Shows the container and adds the fragment under its tag as a back stack entry; commit()
	 * throws IllegalStateException if state is already saved, unlike the commitAllowingStateLoss
	 * in addFragment.
	 */
	public void attachFragmentToActivity(final Fragment fragment, String tag, boolean isAddtoBackStack) {
		findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		transaction.addToBackStack(null);
		transaction.add(R.id.fragment_container, fragment, tag).commit();
	}
}
