/*
 * Shows the day's online orders in a list, and lets the user narrow them by status chip, search
 * text or a chosen date range, open one in a detail pane, email it, print it, settle it or delete
 * it. onCreate sets both dates to today and starts a fetch through OnlineOrderForPerformaInvoice.
 * The results come back through proformaInfo or proformaFailure, which refill proformaInvoices and
 * rebuild the adapter. Date pickers, swipe-to-refresh and a successful delete all clear that list
 * and call fetchOrders again. The isTabLayout resource decides whether details replace one another
 * in a side pane or stack on the back stack.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Messenger;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Patterns;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.borax12.materialdaterangepicker.date.DatePickerDialog;
import com.ixvefen.application.mpos.OnlineOrderForPerformaInvoice;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.ProformaInvoiceAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.HttpClient;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.dialogs.CalendarRangePickerDialog;
import com.ixvefen.application.mpos.dialogs.FilterSelectionDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.ProformaDetailDetailFragment;
import com.ixvefen.application.mpos.models.Person;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Customer3;
import com.ixvefen.application.mpos.models.OrdersResponse;
import com.ixvefen.application.mpos.utils.AppLinearLayoutManager;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.ContactsCompletionView;
import com.ixvefen.application.mpos.utils.FlowLayout;
import com.ixvefen.application.mpos.utils.PrintDispatcher2;
import com.lanrinex.smoothdaterangepicker.date.SmoothDateRangePickerFragment;
import com.h.a.a.a.a_2;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;

/**
 * Serves as the listener for the fetch helper, the list adapter, the post task and several
 * dialogs, so most of its public methods are callbacks driven from outside this class.
 */
public class OnlineOrderActivity extends BaseSessionActivity implements
		DatePickerDialog.OnDateSetListener,
		OnlineOrderForPerformaInvoice.PiInfo, ProformaInvoiceAdapter.OrderDetailClickListener, PostDataAsyncTask.OnTaskCompleted, CalendarRangePickerDialog.OnDateSelectedListener
		,FilterSelectionDialog.OnSelectionListener{
	private static String TAG = "OnlineOrderActivity";
	@BindView(R.id.toolbar)
	Toolbar mToolbar;
	@BindView(R.id.proforma_invoice_listview)
	RecyclerView proformaListview;
	@BindView(R.id.empty_msg_layout)
	LinearLayout emptyMsgLayout;
	@BindView(R.id.swipeContainer)
	SwipeRefreshLayout swipeRefreshLayout;
	@BindView(R.id.fragment_container)
	FrameLayout fragmentContainer;
	@BindView(R.id.toolbar_title)
	TextView tvHeaderTitle;
	@BindView(R.id.iv_filter)
	ImageView ivFilter;
	@BindView(R.id.iv_calender)
	ImageView ivCalender;
	@BindView(R.id.et_item_search)
	EditText etSearch;
	@BindView(R.id.iv_search_cross)
	ImageView ivSearchCross;
	@BindView(R.id.iv_cross)
	ImageView ivFilterCross;
	@BindView(R.id.layout_order_status)
	FlowLayout filterOrderStatus;
	@BindView(R.id.tv_apply_filter)
	TextView tvApplyFilter;
	@BindView(R.id.layout_filter)
	RelativeLayout layoutFilter;
	@BindView(R.id.tv_delete)
	TextView tvDelete;
	@BindView(R.id.circularProgressbar)
	RelativeLayout circularProgressbar;
	/**
	 * Written by SendPiTask on its background thread and returned from there to onPostExecute.
	 */
	HashMap<Integer, String> responseMap;
	/**
	 * Holds the dialog created by the most recent showProgress call and stays null until that
	 * first call.
	 */
	ProgressDialog progressDialog19;
	private LayoutInflater layoutInflater;
	/**
	 * The one list every adapter is built on; it is cleared and refilled in place rather than
	 * replaced, and the same object is handed to each new ProformaInvoiceAdapter.
	 */
	private List<ProformaInvoice> proformaInvoices = new ArrayList<>();
	/**
	 * Stays null until the first fetch that returns orders, which is why every caller checks it
	 * before filtering or notifying.
	 */
	ProformaInvoiceAdapter adapter;
	Dialog emailDialog, deleteDialog;
	private ICallback callback = null;
	/**
	 * The date strings are year-month-day with no zero padding when built by the pickers, so a
	 * picker month index of 2 and day 5 give month part 3 and a string ending "-3-5". The three
	 * filter strings are never reassigned in this class and only feed sortStoreWise.
	 */
	String fromDate = "", toDate = "",storeFilter = "All Store",
			employeeFilter = "All Employee", statusFilter = "All";
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_online_order);
		// Binding must come before the setup helpers, since each of them touches bound views.
		ButterKnife.bind(this);
		// setupToolbar also captures layoutInflater, which setProformaAdapter later passes to the
		// adapter, so it must run before any fetch result arrives.
		setupToolbar();
		setupSearchField();
		// Both ends of the range start as today, so the first request covers a single day.
		fromDate = CommonUtils.getCurrentDate();
		toDate = CommonUtils.getCurrentDate();
		OnlineOrderForPerformaInvoice.with(this, this,circularProgressbar)
				.fetchOnlineOrderForAppProformaInfo( "ONLINE_ORDER", "ALL",fromDate,toDate);
		setupClickListeners();
		setupStatusFilters();
	}

	@Override
	public void onResume() {
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Builds one tappable chip per status label inside the status FlowLayout; a tap maps the
	 * chip's text through CommonUtils.getGlobalEnumValues and hands the result to
	 * setFilterOnClick.
	 */
	private void setupStatusFilters() {
		List<String> orderStatus = new ArrayList<>();
		orderStatus.add(getString(R.string.all));
		orderStatus.add(getString(R.string.placed));
		orderStatus.add(getString(R.string.accepted));
		orderStatus.add(getString(R.string.food_ready));
		orderStatus.add(getString(R.string.at_store));
		orderStatus.add(getString(R.string.cancelled));

		for (final String statusType : orderStatus) {
			LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent and attachToRoot false returns the chip's root view,
			// which is then added to the FlowLayout by hand.
			ViewGroup parent = null;
			View view = inflater.inflate(R.layout.filter_payment_type_view, parent, false);
			final TextView statusView = view.findViewById(R.id.tv_filter_payment_type);
			filterOrderStatus.addView(view);
			statusView.setText(statusType);
			// The chip is preselected by comparing its shown text with "All" ignoring case, so
			// this depends on R.string.all reading as that word.
			if (statusView.getText().toString().equalsIgnoreCase("All")) {
				statusView.setTextColor(ContextCompat.getColor(this,R.color.white));
				statusView.setBackground(ContextCompat.getDrawable(this,R.drawable.yellow_rounded_button));
			}
			statusView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					setFilterOnClick(filterOrderStatus, CommonUtils.getGlobalEnumValues(OnlineOrderActivity.this,statusView.getText().toString()));
				}
			});
		}
	}

	/**
	 * Walks every chip and casts each child to a LinearLayout whose first child is the label, so
	 * any other child view type would fail the cast. A chip is highlighted when its mapped value
	 * equals selectedFilter ignoring case, and all others are reset to the plain style.
	 */
	public void setFilterOnClick(FlowLayout layout, String selectedFilter) {
		for (int j = 0; j < layout.getChildCount(); j++) {
			LinearLayout layou = (LinearLayout) layout.getChildAt(j);
			TextView chilView = (TextView) layou.getChildAt(0);
			if (chilView != null) {
				String statusType = CommonUtils.getGlobalEnumValues(OnlineOrderActivity.this,chilView.getText().toString());
				if (statusType.equalsIgnoreCase(selectedFilter)) {
					chilView.setTextColor(ContextCompat.getColor(this,R.color.white));
					chilView.setBackground(ContextCompat.getDrawable(this,R.drawable.yellow_rounded_button));
					// Runs once per matching chip, so if two labels map to the same value the
					// status is recorded twice with the same result.
					applyStatusFilter(layout.getId(), selectedFilter);
				} else {
					chilView.setTextColor(ContextCompat.getColor(this,R.color.font_color2));
					chilView.setBackground(ContextCompat.getDrawable(this,R.drawable.white_rounded_corner_with_stroke));
				}
			}
		}
	}
	/**
	 * The status value that the Apply button passes to the adapter filter; it stays empty until a
	 * chip is tapped.
	 */
	private String selectedStatus = "";
	private void applyStatusFilter(int layout_id, String statusType) {
		// Switching on the layout id leaves room for more chip groups, but only the order-status
		// group is handled.
		switch (layout_id) {
			case R.id.layout_order_status:
				// Any status not listed in toFilterStatus, including the "All" chip, becomes an
				// empty string here, so applying "All" passes an empty string to the adapter
				// filter rather than the literal "all".
				selectedStatus = toFilterStatus(statusType);
				break;

		}
	}

	// Maps a displayed order status to the status value used by the adapter filter
	private static String toFilterStatus(String status) {
		// The incoming text has already passed through CommonUtils.getGlobalEnumValues, and only
		// its lower-cased form is compared. For example "Accepted" becomes "acknowledged" and
		// "Food Ready" becomes "food ready"; "dispatched" is mapped even though setupStatusFilters
		// builds no chip for it.
		switch (status.toLowerCase()) {
			case "food ready":
				return status.toLowerCase();
			case "at store":
				return status.toLowerCase();
			case "dispatched":
				return status.toLowerCase();
			case "placed":
				return "placed";
			case "accepted":
				return "acknowledged";
			case "cancelled":
				return status.toLowerCase();
			default:
				return "";
		}
	}

	/**
	 * Attaches the handlers for the filter panel, the calendar icon, the search clear icon, the
	 * delete button and swipe-to-refresh.
	 */
	private void setupClickListeners() {
		ivFilterCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutFilter.setVisibility(View.GONE);
			}
		});
		ivCalender.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showDateRangePicker();
			}
		});

		ivSearchCross.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				etSearch.setText("");
			}
		});

		ivFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				layoutFilter.setVisibility(View.VISIBLE);
			}
		});
		tvApplyFilter.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (!selectedStatus.equals("all")) {
					if (adapter != null) {
						// Both this and the search box feed the same adapter filter, each call
						// passing its own constraint string.
						adapter.getFilter().filter(selectedStatus);
					}
				}
				layoutFilter.setVisibility(View.GONE);
			}
		});
		tvDelete.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Delete works only while a detail fragment is attached under its TAG, and it acts
				// on whatever invoice that fragment reports as selected.
				ProformaDetailDetailFragment fragment = (ProformaDetailDetailFragment) getSupportFragmentManager().findFragmentByTag(ProformaDetailDetailFragment.TAG);
				if (fragment != null && fragment.isAdded()) {
					showDeleteDialog(fragment.getSelectedProforma());
				}
			}
		});
		// A pull refetches with the current fromDate and toDate, so a chosen range is kept across
		// refreshes.
		swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				fetchOrders();
			}
		});
	}

	/**
	 * Sends the same request as onCreate, always with type ONLINE_ORDER and device ALL. The
	 * circular progress view is passed in for the helper to use while loading, and results return
	 * to proformaInfo or proformaFailure.
	 */
	private void fetchOrders() {
		OnlineOrderForPerformaInvoice.with(this, this,circularProgressbar)
				.fetchOnlineOrderForAppProformaInfo( "ONLINE_ORDER", "ALL",fromDate,toDate);
	}

	/**
	 * On selection it rebuilds both date strings, shows the range label, and empties the list and
	 * notifies the adapter before refetching, so old rows disappear while the new request is
	 * pending.
	 */
	private void showDateRangePicker() {
		SmoothDateRangePickerFragment smoothDateRangePickerFragment = SmoothDateRangePickerFragment
				.newInstance(new SmoothDateRangePickerFragment.OnDateRangeSetListener() {
					@Override
					public void onDateRangeSet(SmoothDateRangePickerFragment view, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
						// One is added to the month because the picker reports months from zero,
						// the same convention the Calendar.MONTH value passed in
						// onOptionsItemSelected uses.
						fromDate = "" + fromYear + "-" + StringUtils.parseInt(String.valueOf((fromMonth + 1))) + "-" + fromDay;
						toDate = "" + toYear + "-" + StringUtils.parseInt(String.valueOf((toMonth + 1))) + "-" + toDay;
						((TextView) findViewById(R.id.tv_selected_date))
								.setText(CommonUtils.changeDateFormat(fromDate) + " " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(toDate));
						proformaInvoices.clear();
						if (adapter != null) {
							adapter.notifyDataSetChanged();
						}
						((TextView) findViewById(R.id.tv_selected_date)).setVisibility(View.VISIBLE);
						fetchOrders();
					}
				});
		smoothDateRangePickerFragment.show(getFragmentManager(), "smoothDateRangePicker");
	}

	/**
	 * Looks up the toolbar and title again even though ButterKnife has bound them, makes the
	 * navigation arrow behave like Back, and stores the LayoutInflater used when building
	 * adapters.
	 */
	private void setupToolbar() {
		mToolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(mToolbar);
		layoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		tvHeaderTitle = mToolbar.findViewById(R.id.toolbar_title);
		if (getSupportActionBar() != null) {
			getSupportActionBar().setDisplayHomeAsUpEnabled(true);
			getSupportActionBar().setDisplayShowHomeEnabled(true);
		}
		tvHeaderTitle.setText(getString(R.string.online_order));
		mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
		// getNavigationIcon is non-null here only because setNavigationIcon was called on the line
		// before.
		mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				onBackPressed();
			}
		});
	}

	/**
	 * Inflates a shared menu but hides its search, calendar and printer items, since this screen
	 * uses its own search field and calendar icon instead.
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.history_menu_item, menu);
		MenuItem searchMenu = menu.findItem(R.id.action_search);
		MenuItem calenderMenu = menu.findItem(R.id.action_calender);
		searchMenu.setVisible(false);
		calenderMenu.setVisible(false);
		menu.findItem(R.id.action_printer).setVisible(false);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// The calendar item opens a range DatePickerDialog that starts on today, and its result
		// arrives in onDateSet. Returning false for every item lets default menu handling
		// continue.
		switch (item.getItemId()) {
			case R.id.action_calender:
				final Calendar calendar = Calendar.getInstance();
				DatePickerDialog datePickerDialog = DatePickerDialog.newInstance(
						OnlineOrderActivity.this,
						calendar.get(Calendar.YEAR),
						calendar.get(Calendar.MONTH),
						calendar.get(Calendar.DAY_OF_MONTH)
				);
				datePickerDialog.setAutoHighlight(true);
				datePickerDialog.setAccentColor(getResources().getColor(R.color.button_color));
				datePickerDialog.setThemeDark(false);
				datePickerDialog.show(getFragmentManager(), "Datepickerdialog");
				break;
		}
		return false;
	}

	@Override
	public void onOrderDetailClick(ProformaInvoice proformaInvoice) {
		setupOrderDetailFragment(proformaInvoice);
	}

	@Override
	public void onPrinterClick(ProformaInvoice proformaInvoice) {
		printOrderDetails(proformaInvoice);
	}

	@Override
	public void onSettledClick(ProformaInvoice proformaInvoice) {
		// Settling goes ahead only when the local OrderRepository does not already mark this
		// invoice as invoiced; otherwise a toast is shown and the screen stays open.
		if(!OrderRepository.isPIOrderInvoiced(proformaInvoice.getProformaInvoiceID())) {
			// The invoice is broadcast with the true flag and this screen then closes, leaving the
			// rest of the settle flow to whatever receives the broadcast.
			CommonUtils.sendProformaBroadCast(OnlineOrderActivity.this, proformaInvoice, true);
			finish();
		}else{
			CommonUtils.showToast("Order Already Invoiced");
		}
	}
	@Override
	public void onMailOrder(ProformaInvoice proformaInvoice) {
		sendReceiptDialog(proformaInvoice);
	}

	@Override
	public void deleteProformaInvoice(ProformaInvoice proformaInvoice) {
		showDeleteDialog(proformaInvoice);
	}

	@Override
	public void onCustomerIconClick(Customer3 customer,View view) {

	}

	/**
	 * Copies each AggregatorOrder's fields onto a new ProformaInvoice, with the order's item total
	 * stored through setTotalProformaInvoice. The list is cleared only when the response carries
	 * data; a null or empty response leaves the old entries in memory but hides the list and shows
	 * the empty message.
	 */
	@Override
	public void proformaInfo(OrdersResponse response) {
		if(response.getData()!=null && response.getData().size()>0){
			proformaInvoices.clear();
			for (OrdersResponse.AggregatorOrder order:response.getData()){
				ProformaInvoice pi = new ProformaInvoice();
				pi.setProformaInvoiceID(order.getProformaInvoiceID());
				pi.setGrossBill(order.getGrossBill());
				pi.setPICreationTimeLocal(order.getPICreationTimeLocal());
				pi.setStatus(order.getStatus());
				pi.setDeliveryPlatform(order.getDeliveryPlatform());
				pi.setTotalProformaInvoice(order.getTotalItems());
				pi.setAggregatorOrderID(order.getAgrOrderID());
				proformaInvoices.add(pi);
			}
			swipeRefreshLayout.setRefreshing(false);
			if (proformaInvoices != null && proformaInvoices.size() > 0) {
				emptyMsgLayout.setVisibility(View.GONE);
				proformaListview.setVisibility(View.VISIBLE);
				setProformaAdapter();
			} else {
				emptyMsgLayout.setVisibility(View.VISIBLE);
				proformaListview.setVisibility(View.GONE);
			}

		}else{
			// On the tablet layout an empty result also tells an attached detail fragment to hide
			// its views, so it does not keep showing an order from the previous range.
			if (getResources().getBoolean(R.bool.isTabLayout)) {
				ProformaDetailDetailFragment profFragment = (ProformaDetailDetailFragment) getSupportFragmentManager()
						.findFragmentByTag(ProformaDetailDetailFragment.TAG);
				if (profFragment != null && profFragment.isAdded()) {
					profFragment.hideViewsForTablet();
				}
			}
			swipeRefreshLayout.setRefreshing(false);
			emptyMsgLayout.setVisibility(View.VISIBLE);
			proformaListview.setVisibility(View.GONE);
		}
	}

	/**
	 * Stops the refresh spinner and shows the empty message, but leaves proformaInvoices as it
	 * was.
	 */
	@Override
	public void proformaFailure() {
		swipeRefreshLayout.setRefreshing(false);
		emptyMsgLayout.setVisibility(View.VISIBLE);
		proformaListview.setVisibility(View.GONE);
	}

	@Override
	public void taskCompletedWithMultipleResponse(boolean response, HashMap<String, HashMap<Integer, String>> responseMap, HashMap<String, String> errorMap) {

	}

	/**
	 * Finds the first invoice whose ID matches ignoring case, copies the new status onto it and
	 * stops. If no adapter has been built yet, the notify throws; the exception is caught and
	 * printed, and the status change still stays in the list.
	 */
	public void updateOrderStatus(ProformaInvoice proformaInvoice) {
		try {
			for (ProformaInvoice invoice : proformaInvoices) {
				if (invoice.getProformaInvoiceID().equalsIgnoreCase(proformaInvoice.getProformaInvoiceID())) {
					invoice.setStatus(proformaInvoice.getStatus());
					break;
				}
			}
			adapter.notifyDataSetChanged();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Builds a new adapter on each call over the shared list, then applies the store, employee and
	 * status defaults through sortStoreWise.
	 */
	public void setProformaAdapter() {
		adapter = new ProformaInvoiceAdapter(this, proformaInvoices, layoutInflater, this);
		proformaListview.setAdapter(adapter);
		proformaListview.setLayoutManager(new AppLinearLayoutManager(this));
		adapter.sortStoreWise(CommonUtils.getStoreID(storeFilter),employeeFilter,statusFilter);
		// On tablets the first order is opened right away so the detail pane is filled as soon as
		// the list loads.
		if (getResources().getBoolean(R.bool.isTabLayout) && proformaInvoices.size() > 0)
			onOrderDetailClick(proformaInvoices.get(0));
	}

	/**
	 * The detail container is made visible first. On tablets the fragment replaces whatever is in
	 * the container, so only one detail exists at a time; on phones it is added on top.
	 */
	private void showFragment(Fragment fragment, Bundle bundle, String tag, boolean isBackStack) {
		fragmentContainer.setVisibility(View.VISIBLE);
		fragment.setArguments(bundle);
		FragmentTransaction manager = getSupportFragmentManager().beginTransaction();
		if (isBackStack) {
			manager.addToBackStack(null);
		}
		if (getResources().getBoolean(R.bool.isTabLayout)) {
			// commitAllowingStateLoss lets the transaction go through even if a fetch result
			// arrives after the activity state was saved, at the cost of that transaction possibly
			// being lost on restore.
			manager.replace(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
		} else {
			manager.add(R.id.fragment_container, fragment, tag).commitAllowingStateLoss();
		}
	}

	/**
	 * Passes the invoice to the fragment under the key "PROFORMA" and uses the back stack only on
	 * phones, so Back there returns to the list.
	 */
	public void setupOrderDetailFragment(ProformaInvoice proformaInvoice) {
		ProformaDetailDetailFragment fragment = new ProformaDetailDetailFragment();
		Bundle orderBundle = new Bundle();
		orderBundle.putSerializable("PROFORMA", proformaInvoice);
		boolean isBackStack;
		if (!getResources().getBoolean(R.bool.isTabLayout)) {
			isBackStack = true;
		} else {
			isBackStack = false;
		}
		showFragment(fragment, orderBundle, ProformaDetailDetailFragment.TAG, isBackStack);
	}

	/**
	 * Back first closes an open filter panel. With one back-stack entry, tablets finish the
	 * activity, while phones hide the detail container and restore the header icons before
	 * popping. For example, a phone showing one detail has a count of 1, so the container is
	 * hidden and that entry is then popped.
	 */
	@Override
	public void onBackPressed() {
		if (layoutFilter.getVisibility() == View.VISIBLE) {
			layoutFilter.setVisibility(View.GONE);
			return;
		}
		if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
			if (getResources().getBoolean(R.bool.isTabLayout)) {
				finish();
				return;
			}
			fragmentContainer.setVisibility(View.GONE);
			showFilterIcon();
		}
		if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
			getSupportFragmentManager().popBackStack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void hideProgress() {
		// showProgress builds a new dialog on each call, so this dismisses only the most recently
		// created one.
		if (progressDialog19.isShowing())
			progressDialog19.dismiss();
	}

	/**
	 * Creates a new dialog on each call, so the isShowing check is always made on a fresh dialog.
	 */
	@Override
	public void showProgress(String message, boolean cancelable) {
		progressDialog19 = new ProgressDialog(this,
				R.style.AppCompatAlertDialogStyle);
		progressDialog19.setCancelable(cancelable);
		progressDialog19.setMessage(message);
		if (!progressDialog19.isShowing())
			progressDialog19.show();
	}

	/**
	 * Clears the header's filter icon, calendar icon and title together; showFilterIcon restores
	 * them and also hides the delete button.
	 */
	public void hideFilterIcon() {
		ivFilter.setVisibility(View.GONE);
		ivCalender.setVisibility(View.GONE);
		tvHeaderTitle.setVisibility(View.GONE);
	}

	public void showFilterIcon() {
		ivFilter.setVisibility(View.VISIBLE);
		ivCalender.setVisibility(View.VISIBLE);
		tvHeaderTitle.setVisibility(View.VISIBLE);
		tvDelete.setVisibility(View.GONE);
	}

	/**
	 * Same steps as the range picker in showDateRangePicker, but reached through the menu's
	 * DatePickerDialog.
	 */
	@Override
	public void onDateSet(DatePickerDialog view, int fromYear, int fromMonth, int fromDay, int toYear, int toMonth, int toDay) {
		fromDate = "" + fromYear + "-" + StringUtils.parseInt(String.valueOf((fromMonth + 1))) + "-" + fromDay;
		toDate = "" + toYear + "-" + StringUtils.parseInt(String.valueOf((toMonth + 1))) + "-" + toDay;
		((TextView) findViewById(R.id.tv_selected_date))
				.setText(CommonUtils.changeDateFormat(fromDate) + " " + getString(R.string.to) + " " + CommonUtils.changeDateFormat(toDate));

		proformaInvoices.clear();
		if (adapter != null) {
			adapter.notifyDataSetChanged();
		}
		((TextView) findViewById(R.id.tv_selected_date)).setVisibility(View.VISIBLE);
		fetchOrders();
	}

	public void printOrderDetails(final ProformaInvoice proformaInvoice) {
		new PrintDispatcher2(this).PrintProformaInvoice(proformaInvoice);
	}

	/**
	 * Offers email suggestions built from addresses saved in preferences and prefills the first
	 * customer's email when one exists. Sending hides the buttons, shows a spinner and starts
	 * SendPiTask, which restores them when it finishes.
	 */
	public void sendReceiptDialog(final ProformaInvoice proformaInvoice) {
		emailDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		emailDialog.setContentView(R.layout.dialog_report_email);
		emailDialog.setCanceledOnTouchOutside(true);
		TextView reportHeader = (TextView) emailDialog.findViewById(R.id.tv_report_header);
		reportHeader.setText(getString(R.string.send_receipt));

		final ContactsCompletionView emailView = (ContactsCompletionView) emailDialog.findViewById(R.id.et_email_address);
		List<Person> persons = new ArrayList<>();
		List<String> emailArray = CommonUtils.getAllEmailIdFromPref(this);
		persons = CommonUtils.getPersonEmailArray(emailArray);
		// This local adapter hides the adapter field, so filling the suggestions leaves the order
		// list's adapter untouched.
		ArrayAdapter<Person> adapter = new ArrayAdapter<Person>(this, android.R.layout.simple_list_item_1, persons);
		if (proformaInvoice.getCustomers() != null && proformaInvoice.getCustomers().size()>0
				&& proformaInvoice.getCustomers().get(0).getEmail()!=null) {
			emailView.setText(proformaInvoice.getCustomers().get(0).getEmail());
			persons.add(new Person(proformaInvoice.getCustomers().get(0).getEmail()));
		}
		emailView.setAdapter(adapter);

		emailDialog.findViewById(R.id.bt_send).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The error is shown only when there are no address chips and the typed text is
				// empty or does not match the email pattern. For example, no chips and the text
				// "abc" is rejected here, while any chip moves on to the duplicate-free pattern
				// check below.
				if ((emailView.getObjects().isEmpty() && (emailView.getText().length() == 0 || !isValidEmail(emailView.getText())))) {
					emailView.setError(getString(R.string.enter_email_id));
				} else {
					if (CommonUtils.validateEmailPatter(CommonUtils.removeDublication(emailView.getObjects()), OnlineOrderActivity.this)) {
						try {
							emailDialog.findViewById(R.id.ll_bottom).setVisibility(View.GONE);
							emailDialog.findViewById(R.id.progress_dialog).setVisibility(View.VISIBLE);
							JSONObject jsonObject = new JSONObject();
							jsonObject.put("proformaInvoiceID", proformaInvoice.getProformaInvoiceID());
							// Chips are de-duplicated and joined with semicolons; with no chips
							// the raw typed text is sent as the address.
							if (!emailView.getObjects().isEmpty())
								jsonObject.put("email", CommonUtils.buildSemiColonSeparatedString(CommonUtils.removeDublication(emailView.getObjects())));
							else
								jsonObject.put("email", emailView.getText().toString());
							new SendPiTask().execute(jsonObject.toString());
						} catch (Exception e) {
							//Ignore OnClick Exception
						}
					} else {
						emailView.setError("Enter Valid Email");
					}
				}
			}
		});
		emailDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				emailDialog.dismiss();
			}
		});
		emailDialog.show();
	}

	@Override
	public void onDateRangeSelected(String fromDate, String toDate) {

	}

	@Override
	public void onStoreSelection(String selectedStore) {

	}

	@Override
	public void onEmployeeSelection(String selectedEmployee) {

	}

	/**
	 * Posts the invoice ID and addresses to the sendPI endpoint. On a 401 or 403 it refreshes the
	 * OAuth token and retries once. Any exception turns the result into an empty map, which the
	 * post-execute step then judges through ErrorHelper.
	 */
	class SendPiTask extends AsyncTask<String, Void, HashMap<Integer, String>> {

		@Override
		protected HashMap<Integer, String> doInBackground(String... strings) {
			try {
				String data = strings[0];
				responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendPI", null, ApiUrls.getHeaders(), data);
				if (ErrorHelper.getStatusCode(responseMap) == 403
						|| ErrorHelper.getStatusCode(responseMap) == 401) {
					ApiUrls.setOAuthToken();
					responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/sendPI", null, ApiUrls.getHeaders(), data);
				}
			} catch (Exception e) {
				ErrorHelper.LogD("Exception", e.getMessage());
				responseMap = new HashMap<>();
			}
			return responseMap;
		}

		@Override
		protected void onPostExecute(HashMap<Integer, String> stringStringHashMap) {
			super.onPostExecute(stringStringHashMap);
			// The buttons come back and the spinner goes in every outcome; the dialog closes only
			// when the response is valid, so the user can retry after a failure.
			emailDialog.findViewById(R.id.ll_bottom).setVisibility(View.VISIBLE);
			emailDialog.findViewById(R.id.progress_dialog).setVisibility(View.GONE);
			// A 404 status is reported to the user as no internet connection.
			if (ErrorHelper.getStatusCode(stringStringHashMap) == 404) {
				a_2.make(getApplicationContext(),
						getApplicationContext().getString(R.string.no_internet),
						getApplicationContext().getResources().getColor(R.color.colorPrimary),
						getApplicationContext().getResources().getColor(R.color.colorPrimary));
			} else {
				if (ErrorHelper.isResponseValid(stringStringHashMap)) {
					emailDialog.dismiss();
					a_2.make(OnlineOrderActivity.this,
							getString(R.string.pi_receipt_sent),
							getResources().getColor(R.color.colorPrimary),
							getResources().getColor(R.color.colorPrimary));
				} else {
					a_2.make(OnlineOrderActivity.this,
							getString(R.string.pi_receipt_failed),
							getResources().getColor(R.color.colorPrimary),
							getResources().getColor(R.color.colorPrimary));
				}
			}
		}
	}

	/**
	 * Null gives false; otherwise the whole sequence must match the platform's
	 * Patterns.EMAIL_ADDRESS.
	 */
	public static boolean isValidEmail(CharSequence target) {
		if (target == null)
			return false;
		else
			return Patterns.EMAIL_ADDRESS.matcher(target).matches();
	}

	/**
	 * Reuses the warning layout with relabelled buttons. Done hands a delete request to
	 * PostDataAsyncTask, whose result comes back in taskCompleted.
	 */
	public void showDeleteDialog(final ProformaInvoice pi) {
		deleteDialog = new Dialog(this, android.R.style.Theme_Holo_Light_Dialog_NoActionBar_MinWidth);
		deleteDialog.setContentView(R.layout.dialog_warning);
		deleteDialog.setCanceledOnTouchOutside(true);
		deleteDialog.show();
		TextView tvCancel = (TextView) deleteDialog.findViewById(R.id.bt_resume);
		tvCancel.setText(getString(R.string.cancel));
		TextView tvDone = (TextView) deleteDialog.findViewById(R.id.tv_discard);
		tvDone.setText(getString(R.string.done));
		TextView tvMessage = (TextView) deleteDialog.findViewById(R.id.tv_message);
		tvMessage.setText(R.string.delete_proforma_invoice);
		TextView tvHeader = (TextView) deleteDialog.findViewById(R.id.tv_header);
		tvHeader.setText(getString(R.string.confirm));
		deleteDialog.findViewById(R.id.bt_resume).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				deleteDialog.dismiss();
			}
		});
		deleteDialog.findViewById(R.id.tv_discard).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				try {
					JSONObject piDeatils = new JSONObject();
					piDeatils.put("proformaInvoiceID", pi.getProformaInvoiceID());
					HashMap<String, String> requestMap = new HashMap<>();
					// PostDataAsyncTask takes two maps that share a key, here "Order": one holds
					// the endpoint URL and the other holds the JSON body for it.
					requestMap.put("Order", ApiUrls.getPostProformaInvoiceDeleteUrl());
					HashMap<String, String> jsonMap = new HashMap<>();
					jsonMap.put("Order", piDeatils.toString());
					new PostDataAsyncTask(OnlineOrderActivity.this, OnlineOrderActivity.this, getString(R.string.deleting_pi),
							true).execute(requestMap, jsonMap);
				} catch (Exception e) {
					ErrorHelper.LogD("Exception", e.getMessage());
				}
			}
		});
	}
	/**
	 * A 404 shows a no-internet toast. A 422 shows the "message" field of the error body when
	 * present, or a generic error otherwise.
	 */
	@Override
	public void taskCompleted(boolean bol, HashMap<Integer, String> stringStringHashMap, String tag) {
		try {
			if (ErrorHelper.getStatusCode(stringStringHashMap) == 404) {
				CommonUtils.showToast(getApplicationContext(), getString(R.string.no_internet));
			} else if (ErrorHelper.getStatusCode(stringStringHashMap) == 422) {
				JSONObject error = ErrorHelper.stringToJson(stringStringHashMap.get(ErrorHelper.getStatusCode(stringStringHashMap)));
				if (error.has("message")) {
					CommonUtils.showToast(getApplicationContext(), error.getString("message"));
				} else {
					CommonUtils.showToast(getApplicationContext(), getString(R.string.something_went_wrong));
				}
			} else if (ErrorHelper.isResponseValid(stringStringHashMap)) {
				// After a successful delete the list is emptied first, then on phones Back closes
				// the detail view, and a fresh fetch rebuilds the list. The dialog stays open on
				// every failure path.
				CommonUtils.showToast(getApplicationContext(), getString(R.string.proforma_delete_msg));
				proformaInvoices.clear();
				deleteDialog.dismiss();
				adapter.notifyDataSetChanged();
				if (!getResources().getBoolean(R.bool.isTabLayout)) {
					onBackPressed();
				}
				fetchOrders();
			} else {
				CommonUtils.showToast(getApplicationContext(), getString(R.string.something_went_wrong));
			}
		} catch (Exception e) {
			ErrorHelper.LogD("Exception", e.getMessage());
		}
	}

	// Swallows Enter key presses
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only key-down events are checked, so the matching Enter key-up still goes through to the
		// default dispatch.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			event.getUnicodeChar();
			if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)
				return true;
		}
		return super.dispatchKeyEvent(event);
	}

	/**
	 * Each text change runs the adapter filter with the whole current text.
	 */
	private void setupSearchField() {
		etSearch.setHint("Search By Online Order ID, Aggregator ID");
		etSearch.clearFocus();
		etSearch.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				// empty implementation
			}

			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// empty implementation
			}

			@Override
			public void afterTextChanged(Editable s) {
				String filterString = s.toString();
				filterBySearch(filterString);
			}
		});
	}

	/**
	 * The clear icon is shown only while there is text. An empty string is still passed to the
	 * filter, which is how clearing the field reaches the adapter.
	 */
	private void filterBySearch(String filterString) {
		if (filterString.length() > 0) {
			ivSearchCross.setVisibility(View.VISIBLE);
		} else {
			ivSearchCross.setVisibility(View.GONE);
		}
		if (adapter != null) {
			adapter.getFilter().filter(filterString);
		}
	}

	public void PrintKotDetails(final ProformaInvoice pi) {
		new PrintDispatcher2(this).PrintProformaKotDetails(pi);
	}

	/**
	 * Sends the JSON text under QBApp.masterAppRequest as a message whose what is
	 * QBApp.requestCode, to the Messenger held by QBApp. Its replyTo wraps a new MessageHandler,
	 * so the answer lands in handleMessage. Messenger.send can throw RemoteException, which is
	 * passed on to the caller.
	 */
	public void sendPrintData(JSONObject mPrintObj) throws Exception {
		Message msg = Message.obtain(null, QBApp.requestCode);
		Bundle bundle = new Bundle();
		bundle.putString(QBApp.masterAppRequest, mPrintObj.toString());
		msg.setData(bundle);
		msg.replyTo = new Messenger(new MessageHandler());
		QBApp.getInstance().getmServerMessenger().send(msg);
	}

	/**
	 * The no-argument Handler constructor binds to the looper of the thread that creates it, which
	 * here is the thread that calls sendPrintData.
	 */
	private class MessageHandler extends Handler {

		@Override
		public void handleMessage(Message msg) {
			try {
				Bundle bundle = msg.getData();
				// Expects a JSON reply with a Response object holding ResponseMsg. Any value other
				// than SUCCESS, ignoring case, is shown to the user as a toast; a reply that does
				// not parse is only logged.
				String jsonString = bundle.getString(QBApp.masterAppResponse);
				JSONObject jsonObj = new JSONObject(jsonString);
				JSONObject repsonseObj = jsonObj.getJSONObject("Response");
				String responseMsg = repsonseObj.getString("ResponseMsg");
				if (!responseMsg.equalsIgnoreCase("SUCCESS"))
					CommonUtils.showToast(OnlineOrderActivity.this, repsonseObj.getString("ResponseMsg"));
			} catch (Exception e) {
				ErrorHelper.LogD("Exception", e.getMessage());
			}
		}

	}

	/**
	 * Loads orders straight from the onlinePIDetail endpoint with the same type, device and date
	 * fields that fetchOrders uses. The list is cleared and the spinner shown before the request,
	 * and a 401 or 403 triggers one token refresh and retry. Entries are parsed by
	 * ProformaInvoiceStore and added to the shared list from the background thread.
	 */
	class LoadOrdersTask extends AsyncTask<String, Void, HashMap<Integer, String>> {
		@Override
		protected void onPreExecute() {
			proformaInvoices.clear();
			circularProgressbar.setVisibility(View.VISIBLE);
		}

		@Override
		protected HashMap<Integer, String> doInBackground(String... args) {
			HashMap<Integer, String> responseMap = new HashMap<>();
			try {
				JSONObject requestObject = new JSONObject();
				requestObject.put("PIType", "ONLINE_ORDER");
				requestObject.put("deviceID", "ALL");
				requestObject.put("fromDate", fromDate);
				requestObject.put("toDate", toDate);
				responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/onlinePIDetail",
						null, ApiUrls.getHeaders(), requestObject.toString());
				if (ErrorHelper.getStatusCode(responseMap) == 403
						|| ErrorHelper.getStatusCode(responseMap) == 401) {
					ApiUrls.setOAuthToken();
					responseMap = HttpClient.postRequestForMap(ApiUrls.getStockUrlPath() + "/onlinePIDetail",
							null, ApiUrls.getHeaders(), requestObject.toString());
				}
				if (ErrorHelper.isResponseValid(responseMap)) {
					JSONObject returnObject = ErrorHelper
							.stringToJson(responseMap.get(ErrorHelper.getStatusCode(responseMap)));
					JSONArray invoiceArray = returnObject.getJSONArray("invoice");
					// Each entry is parsed in its own try, so one bad entry is logged and skipped
					// while the rest still load.
					for (int i = 0; i < invoiceArray.length(); i++) {
						try {
							ProformaInvoice proformaInvoice = ProformaInvoiceStore.getProformaInvoiceDetails((JSONObject) invoiceArray.get(i));
							proformaInvoices.add(proformaInvoice);
						} catch (Exception e) {
							ErrorHelper.LogD("Exception", e.getMessage());
							continue;
						}
					}
				}

			} catch (Exception e) {
				ErrorHelper.LogD("Exception", e.getMessage());
			}
			return responseMap;
		}

		@Override
		protected void onPostExecute(HashMap<Integer, String> responseMap) {
			circularProgressbar.setVisibility(View.GONE);
			swipeRefreshLayout.setRefreshing(false);
			// The spinner and refresh indicator stop first in every case. Unlike taskCompleted, a
			// 422 here shows only the generic message and does not read the server's text.
			if (ErrorHelper.getStatusCode(responseMap) == 404) {
				CommonUtils.showToast(OnlineOrderActivity.this, getString(R.string.no_internet));
			} else if (ErrorHelper.getStatusCode(responseMap) == 422) {
				CommonUtils.showToast(OnlineOrderActivity.this, getString(R.string.something_went_wrong));
			} else if (ErrorHelper.isResponseValid(responseMap)) {
				if (proformaInvoices != null && proformaInvoices.size() > 0) {
					emptyMsgLayout.setVisibility(View.GONE);
					proformaListview.setVisibility(View.VISIBLE);
					setProformaAdapter();
				} else {
					emptyMsgLayout.setVisibility(View.VISIBLE);
					proformaListview.setVisibility(View.GONE);
				}

			}
		}
	}
}
