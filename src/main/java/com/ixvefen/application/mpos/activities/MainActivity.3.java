package com.ixvefen.application.mpos.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import androidx.fragment.app.Fragment;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.BookTable.OnGoingOrders.OnGoingOrderFragment;
import com.ixvefen.application.mpos.activities.CashDeclaration.CashDeclarationActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.DumpAndDamageSummaryActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.ProductSaleSummaryActivity;
import com.ixvefen.application.mpos.activities.stockAuditSummary.StockAuditSummaryActivity;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.StoreDayDb;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.KhataSettingActivity;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.dialogs.deviceSettlement.DeviceSettlementDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.BookingInfoFragment;
import com.ixvefen.application.mpos.fragments.CustomerInfoFragment;
import com.ixvefen.application.mpos.fragments.EStoreInfoFragment;
import com.ixvefen.application.mpos.fragments.FragmentDrawer;
import com.ixvefen.application.mpos.fragments.InventoryInfoFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.OrdersInfoFragment;
import com.ixvefen.application.mpos.fragments.ReportsInfoFragment;
import com.ixvefen.application.mpos.fragments.SetupInfoFragment;
import com.ixvefen.application.mpos.fragments.SupportInfoFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.integrations.StoreCounterDialog;
import com.ixvefen.application.mpos.models.Employee;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Main screen that hosts the navigation drawer and swaps fragments or starts activities for each
 * drawer action. It also receives callbacks from printers, payment devices, the scanner, dialogs
 * and permission requests.
 */
public class MainActivity extends BaseSessionActivity implements
		ModifierAdapter.ModifierItemListener ,
		GlobalDialog.ItemSelectedListener,
		UserLoginDialog.onSuccessPermissions,
		WarningDialog.OnActionButtonClick , AgricultureIntegration.aadhaarVerification  , BatteryStatusChangeEventListener , StatusChangeEventListener , OnSamrtPeakPOSTransactionListerner , ScanDataInterface , Runnable ,EasyPermissions.PermissionCallbacks{

	private FragmentDrawer drawer;
	public Fragment currentFragment;
	public OrderDetailsFragment orderDetailsFragment;
	public boolean isAppointmentMode = false;
	/**
	 * Chooses the catalogue rule: printed KOTs in fine dine, an empty cart otherwise.
	 */
	boolean fineDine = false;
	boolean billingModuleSelected = false;
	/**
	 * When true, the drawer refuses every action while the cart holds at least one item.
	 */
	public boolean closeWhenEmpty = false;
	String  lastInProgressOrderID;
	Employee employee;
	AgricultureIntegration aadhaarIntegration;

	@Override
	public Boolean onDrawerItemClick(String action, boolean addToBackStack) {

		// A disabled inventory module is always refused. The subscription alert is shown only on a
		// trial licence.
		if(action.equalsIgnoreCase(getString(R.string.inventory)) && !AppPreferences.getInventoryModule()){
			if(AppPreferences.getLicenceStatus(getApplicationContext()).equalsIgnoreCase("trial")) {
				AlertDialogWindow.showAppAlertDialogNew(this, getString(R.string.action_required), getString(R.string.supscription_message), R.drawable.ic_info);
			}
			return false;
		}
		action.equalsIgnoreCase(getString(R.string.customers));
		if(action.equalsIgnoreCase(getString(R.string.khata)) && !AppPreferences.getEnableAccount()) {
			AlertDialogWindow.showAppAlertDialogNew(this, getString(R.string.action_required), "Khata setting not enabled", R.drawable.ic_info);
			return  false;
		}
		if(action.equalsIgnoreCase(getString(R.string.reports)) && !AppPreferences.getReportModule()){
				AlertDialogWindow.showAppAlertDialogNew(this,getString(R.string.action_required),getString(R.string.supscription_message),R.drawable.ic_info);
				return false;
		}
		if(action.equalsIgnoreCase(getString(R.string.catalogue)) && !AppPreferences.getCatalogeModule()){
			AlertDialogWindow.showAppAlertDialogNew(this,getString(R.string.action_required),getString(R.string.supscription_message),R.drawable.ic_info);
			return false;
		}

		// Setup is never blocked by the settlement prompt, so it stays reachable while every other
		// action waits on the dialog.
		if(!StringUtils.isEqual(action, getString(R.string.setup))) {
			if (DeviceSettlementDialog.INSTANCE.showDialog(this)) {
				return false;
			}
		}

		// The order details refresh runs before the payment and cart gates below, so it happens
		// even when navigation is then refused.
		OrderDetailsFragment orderDetailsFragment = (OrderDetailsFragment)getSupportFragmentManager().findFragmentByTag(OrderDetailsFragment.TAG);
		if(orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
			orderDetailsFragment.notifyData();
		}
		NewPaymentFragment paymentFragment = (NewPaymentFragment)getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
		// A payment that has started but not finished blocks every drawer action, including Setup.
		if(paymentFragment != null && paymentFragment.isAdded() && paymentFragment.isPaymentInProgress)
		{
			showToastInCenter(getString(R.string.half_payment_txt));
			return false;
		}
		// While closeWhenEmpty is set, a cart with one or more items blocks all navigation.
		if (closeWhenEmpty && QBApp.getInstance().getCartItems().size() >= 1) {
			CommonUtils.showToast(getApplicationContext(), getString(R.string.err_item_edit));
			return false;
		}



		if (StringUtils.isEqual(action, getString(R.string.sales))) {
			// In the UP_AGRICULTURE municipal mode, sales stay closed until Aadhaar verification
			// succeeds. The consent dialog starts that flow.
			if(AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("UP_AGRICULTURE")  && !QBApp.getInstance().getIsAadhaarVerify()) {
				aadhaarIntegration.showConsentDialog();
				return false;
			}else if(AppPreferences.getEnableCounterManagement() && AppPreferences.getSelectedCounterName().equalsIgnoreCase("")) {
					if(AppPreferences.getSelectedCounterName().equalsIgnoreCase("")) {
						StoreCounterDialog storeCounterDialog = new StoreCounterDialog(this);
						storeCounterDialog.showStoreCounterSeletionDialog();
					}
					return false;

			} else {
				hideSelectedFragment();

				// With no home fragment, the tablet layout builds the home or checkout page, and
				// the phone layout builds the sell fragment.
				if (getHomeFragment() == null) {
					if (getResources().getBoolean(R.bool.isTabLayout)) {
						if(isAppointmentMode)
							showCheckoutPage();
						else
							showHomePage(true);
					} else {
						showSellFragment(addToBackStack);
					}

				} else {
					getHomeFragment().showDisableState(false);
				}
				// In appointment mode, the add-appointment screen is removed and a sell fragment
				// is guaranteed before returning.
				if (isAppointmentMode) {
					if (isAddAppointmentAdded()) {
						detachFragmentFromActivity(AddAppointmentFragment.TAG);
					}
					if (getHomeFragment() == null) {
						showSellFragment(addToBackStack);
					}
				}
			}
		} else if (StringUtils.isEqual(action, getString(R.string.tables))){
			hideSelectedFragment();

			// hideSelectedFragment has already run, so the current fragment stays hidden even when
			// this refuses because items are waiting for a KOT print.
			if(QBApp.getInstance().getNonKotPrintedItems().size() > 0){
				CommonUtils.showToast(getString(R.string.print_kot_before_proceeding));
				return false;
			}
			if(getBookTableFragment() == null){
				// This flag later makes the Orders action open the in-app orders fragment instead
				// of the online order activity.
				billingModuleSelected = true;
				showHomePage(false);
			}else {
				OnGoingOrderFragment onGoingOrderFragment = (OnGoingOrderFragment) getSupportFragmentManager().findFragmentByTag("OnGoingOrderFragment");
				if (onGoingOrderFragment != null && onGoingOrderFragment.isAdded()) {
					// popBackStack is asynchronous, so the count stays the same during the loop
					// and one pop is queued per entry.
					if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
						for (int i = 0; i < getSupportFragmentManager().getBackStackEntryCount(); ++i) {
							getSupportFragmentManager().popBackStack();
						}
					}
				}
			}

		} else if (StringUtils.isEqual(action, getString(R.string.catalogue))) {
			// In fine dine, the catalogue opens once every item has a printed KOT. Otherwise it
			// needs an empty cart.
			if (fineDine) {
				if(QBApp.getInstance().getNonKotPrintedItems().size() == 0) {
					return onCatalogueClick();
				}else {
					CommonUtils.showToast(getApplicationContext(), getString(R.string.print_kot_before_proceeding));
					return false;
				}
			} else {
				if (QBApp.getInstance().getCartItems().size() == 0) {
					return onCatalogueClick();
				} else {
					CommonUtils.showToast(getApplicationContext(), getString(R.string.err_item_edit));
					return false;
				}
			}
		}else if (StringUtils.isEqual(action, getString(R.string.customers))) {
			hideSelectedFragment();
			currentFragment = new CustomerInfoFragment();
			// A non-empty cart forces popBackStack to true, whatever the caller asked. Setup below
			// does the same.
			boolean popBackStack = addToBackStack;
			if(QBApp.getInstance().getCartItems().size() > 0){
				popBackStack = true;
			}
			showFragment(currentFragment,getString(R.string.customer_info), popBackStack);

		} else if (StringUtils.isEqual(action, getString(R.string.orders))) {
			// Selecting the fragment that is already shown does nothing, but the drawer still
			// closes and true is returned.
			if(currentFragment != null && currentFragment instanceof OrdersInfoFragment && currentFragment.isAdded()){

			}else {
				if(billingModuleSelected){
					hideSelectedFragment();
					currentFragment = new OrdersInfoFragment();
					showFragment(currentFragment, getResources().getString(R.string.orders), addToBackStack);
				}else {
					Intent intent = new Intent(this, QbOnlineOrderActivity.class);
					startActivity(intent);

				}
			}
		} else if (StringUtils.isEqual(action, getString(R.string.inventory))) {
			if (AppPreferences.getInventoryManagement(this)) {
				// When day and batch management is on, inventory opens only while a store day is
				// open. Otherwise the day and batch check runs instead.
				if(AppPreferences.getManageDayAndBatchStatus(this)) {
					if(StoreDayDb.dayAlreadyOpen()){
						if(currentFragment != null && currentFragment instanceof InventoryInfoFragment && currentFragment.isAdded()){

						}else {
							// The Rennetix scanner is stopped before leaving the sell screen. This
							// happens only on devices whose manufacturer and model name contains
							// one of these strings.
							if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9"))
								stopRennetixScanner();
							hideSelectedFragment();
							currentFragment = new InventoryInfoFragment();
							showFragmentNew(currentFragment, getResources().getString(R.string.inventory), addToBackStack);
						}
					}else {
						checkManageDayAndBatch();
					}

				}else {
					// If inventory is already added, the container is only made visible again,
					// without a new fragment.
					if(currentFragment != null && currentFragment instanceof InventoryInfoFragment && currentFragment.isAdded()) {
						findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
					}else {
						if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9"))
							stopRennetixScanner();
						hideSelectedFragment();
						currentFragment = new InventoryInfoFragment();
						showFragmentNew(currentFragment, getResources().getString(R.string.inventory), addToBackStack);
					}
				}
			} else {
				// The toast is the only feedback here. The method still closes the drawer and
				// returns true.
				CommonUtils.showToast(getString(R.string.err_enable_inventory));
			}
		} else if (StringUtils.isEqual(action, getString(R.string.reports))) {
			if(currentFragment != null && currentFragment instanceof ReportsInfoFragment && currentFragment.isAdded()){

			}else {

				if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9"))
					stopRennetixScanner();
				hideSelectedFragment();
				currentFragment = new ReportsInfoFragment();
				showFragment(currentFragment, getResources().getString(R.string.reports), addToBackStack);
			}
		} else if (StringUtils.isEqual(action, getString(R.string.help))) {
				if(currentFragment != null && currentFragment instanceof SupportInfoFragment && currentFragment.isAdded()){

				}else {
					hideSelectedFragment();
					currentFragment = new SupportInfoFragment();
					showFragment(currentFragment, getResources().getString(R.string.help), addToBackStack);
				}
			//Setup Onclick Action
		} else if (StringUtils.isEqual(action, getString(R.string.setup))) {
		 	if(currentFragment != null && currentFragment instanceof SetupInfoFragment && currentFragment.isAdded()) {

			}else { if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9"))
		 		stopRennetixScanner();
				hideSelectedFragment();
				currentFragment = new SetupInfoFragment();
				boolean popBackStack = addToBackStack;
				if(QBApp.getInstance().getCartItems().size() > 0){
					popBackStack = true;
				}

				showFragment(currentFragment, getString(R.string.setting), popBackStack);
			}

		}
		else if (StringUtils.isEqual(action, getString(R.string.appointment))) {
			// Appointments need an empty cart, because the sell fragment is removed.
			if(QBApp.getInstance().getCartItems().size() > 0){
				CommonUtils.showToast(getString(R.string.clear_cart_warning));
				return false;
			}else {
				removeSellFragment();
			}
			drawer.closeDrawer();
			hideSelectedFragment();
		}
		else if (StringUtils.isEqual(action, getString(R.string.qb_estore))) {
			// E-store already showing: the early return skips the second closeDrawer at the end.
			if(currentFragment != null && currentFragment instanceof EStoreInfoFragment && currentFragment.isAdded()){
				drawer.closeDrawer();
				return true;
			}
			openQbEStoreFragment(addToBackStack);
		} else if (StringUtils.isEqual(action, getString(R.string.booking))) {
			if(currentFragment != null && currentFragment instanceof BookingInfoFragment && currentFragment.isAdded()){

			}else {
				hideSelectedFragment();
				currentFragment = new BookingInfoFragment();
				showFragment(currentFragment, getResources().getString(R.string.booking), addToBackStack);
			}
		} else if (StringUtils.isEqual(action, getString(R.string.online_order))) {
			Intent intent = new Intent(this, QbOnlineOrderActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.print_store_qr_code))) {
			Intent intent = new Intent(this, EStoreQRCodeActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.store_visit))) {
			Intent intent = new Intent(this, StoreVisitActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.user_guide_txt))) {
			// WebViewActivity reads the address from the "URL" extra, and the "pdf" flag marks it
			// as a PDF document.
			Bundle args1 = new Bundle();
			args1.putString("URL", "https://pos-maker.example/static/store-guide.pdf");
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("pdf", true);
			intent.putExtras(args1);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.online_catalogue))) {
			Intent intent = new Intent(this, EStoreProductActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.qb_estore_setttigs))) {
			Intent intent = new Intent(this, EStoreSettingsActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.khata_setting))) {
			 Intent intent = new Intent(this, KhataSettingActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.khata))) {
			openKhataBook();
		} else if (StringUtils.isEqual(action, getString(R.string.khata_guide))) {
			Intent intent = new Intent(this, EStoreSettingsActivity.class);
			startActivity(intent);
		}
		else if (StringUtils.isEqual(action, getString(R.string.customers))) {
			Intent intent = new Intent(this, CustomerListActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.loyalty))) {
			if (AppPreferences.getLoyaltyModule()) {
				Intent intent = new Intent(this, LoyaltyActivity.class);
				startActivity(intent);
			} else {
				CommonUtils.showToast(getString(R.string.enable_loyalty));
				return false;
			}
		} else if (StringUtils.isEqual(action, getString(R.string.request_stocks))) {
			Intent intent = new Intent(this, StockRequistionActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.add_stocks))) {
			Intent intent = new Intent(this, AddStockActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.remove_stocks))) {
			Intent intent = new Intent(this, RemoveStockActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.transfer_stock))) {
			Intent intent = new Intent(this, StockTransferActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.inventory_count))) {
			Intent intent = new Intent(this, StockCountActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.vendor))) {
			Intent intent = new Intent(this, VendorActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.vendors_invoice))) {
			Intent intent = new Intent(this, VendorInvoiceActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.purchase_order))) {
			Intent intent = new Intent(this, PurchaseOrderActivity.class);
			startActivity(intent);
		} else if (StringUtils.isEqual(action, getString(R.string.summary))) {
			// Each report checks the current employee's permission before it opens.
			if (CommonUtils.checkPermissions("VIEW_SALES_SUMMARY",employee)) {
				Intent intent = new Intent(this, SummaryActivity.class);
				CommonUtils.startActivityWithAnimation(this, intent);
			} else {
				CommonUtils.showToast(this, getString(R.string.err_no_permission));
			}
		} else if (StringUtils.isEqual(action, getString(R.string.stock_level))) {
			if (CommonUtils.checkPermissions("VIEW_STOCK_LEVEL",employee)) {
				Intent intent = new Intent(this, StocklevelActivity.class);
				CommonUtils.startActivityWithAnimation(this, intent);
			} else {
				CommonUtils.showToast(this, getString(R.string.err_no_permission));
			}
		} else if (StringUtils.isEqual(action, getString(R.string.product_sale_summary))) {
			if (CommonUtils.isConnectedToInternet(this)) {
				// This check is inverted: holding HIDE_PRODUCT_SALES_SUMMARY denies access. The
				// summary also needs a network connection.
				if (!CommonUtils.checkPermissions("HIDE_PRODUCT_SALES_SUMMARY",employee)) {
					Intent intent = new Intent(this, ProductSaleSummaryActivity.class);
					CommonUtils.startActivityWithAnimation(this, intent);
				} else {
					CommonUtils.showToast(this, getString(R.string.err_no_permission));
				}
			} else {
				CommonUtils.showToast(this, getString(R.string.no_internet));
			}
		} else if (StringUtils.isEqual(action, getString(R.string.wastage))) {
			if (CommonUtils.isConnectedToInternet(this)) {
				Intent intent = new Intent(this, DumpAndDamageSummaryActivity.class);
				CommonUtils.startActivityWithAnimation(this, intent);
			} else {
				CommonUtils.showToast(this, getString(R.string.no_internet));
			}
		} else if (StringUtils.isEqual(action, getString(R.string.cash_declaration))) {
			if (CommonUtils.checkPermissions("MANAGE_CASH_DECLARATION",employee)) {
				Intent intent = new Intent(this, CashDeclarationActivity.class);
				CommonUtils.startActivityWithAnimation(this, intent);
			} else {
				CommonUtils.showToast(this, getString(R.string.err_no_permission));
			}
		} else if (StringUtils.isEqual(action, getString(R.string.stock_audit_summary))) {
			// Both the stock-audit setting and the employee permission are required.
			if (AppPreferences.isEnableStockAudit() && CommonUtils.checkPermissions("ENABLE_AUDIT_BILL",employee)) {
				Intent intent = new Intent(this, StockAuditSummaryActivity.class);
				CommonUtils.startActivityWithAnimation(this, intent);
			} else {
				CommonUtils.showToast(this, getString(R.string.err_no_permission));
			}
		}
		drawer.closeDrawer();
		return true;
	}

	/**
	 * Handles a device response delivered as a JSON string under MESSAGE_RESPONSE_KEY in the
	 * message bundle.
	 */
	private class ResponseHandler extends Handler {

		@Override
		public void handleMessage(Message message) {
			try{
				String jsonString = message.getData().getString(QBApp.MESSAGE_RESPONSE_KEY);
				// The payload must hold a "Response" object with a "ResponseMsg" field. A missing
				// key throws into the catch below.
				JSONObject responseObject = new JSONObject(jsonString).getJSONObject("Response");
				String str=responseObject.getString("ResponseMsg");
				// The message is shown unless it equals "h", ignoring case.
				if(!str.equalsIgnoreCase("h")){
					CommonUtils.showToast(MainActivity.this, responseObject.getString("ResponseMsg"));
				}

				// Scheduled only after parsing succeeds, so a failed parse also skips the pending
				// print. The one-second delay lets the response toast show before printing starts.
				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {
						// Print the pending order on the Pine Labs device once the response is handled
						if(pendingPinelabPrint && pendingOrder != null){
							PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
							// Clearing the flag after printing means each pending order prints at
							// most once from here.
							pendingPinelabPrint = false;
						}


					}
				}, 1000);

			}catch (Exception ex){
				// Parse failures are only logged. No toast is shown, and no print runs.
				ErrorHelper.LogD("Exception",ex.getMessage());

			}


		}

	}

}
