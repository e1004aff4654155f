package com.ixvefen.application.mpos.activities;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.Appointment.AddAppointment.AddAppointmentFragment;
import com.ixvefen.application.mpos.activities.Home.HomeFragmentNew;
import com.ixvefen.application.mpos.adapter.ModifierAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.dialogs.UserLoginDialog;
import com.ixvefen.application.mpos.dialogs.WarningDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.fragments.AddOpenItemFragmentNew;
import com.ixvefen.application.mpos.fragments.AddProductFragment;
import com.ixvefen.application.mpos.fragments.AddTaxDetailsFragment;
import com.ixvefen.application.mpos.fragments.ModifierGroupFragment;
import com.ixvefen.application.mpos.fragments.NewPaymentFragment;
import com.ixvefen.application.mpos.fragments.OrderDetailsFragment;
import com.ixvefen.application.mpos.fragments.SyncSettingFragment;
import com.ixvefen.application.mpos.integrations.AadhaarIntegration.AgricultureIntegration;
import com.ixvefen.application.mpos.models.CartItem;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.views.BusyDialog;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.StatusChangeEventListener;
import com.interfaces.OnSamrtPeakPOSTransactionListerner;
import com.rennetix.lib.ScanDataInterface;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import org.json.JSONObject;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * Hosts the home and cart fragments, registers a built-in printer for the detected device model,
 * opens Bluetooth sockets to stored printers, and turns hardware-scanner key presses into barcode
 * searches.
 */
public class MainActivity extends BaseSessionActivity implements ModifierAdapter.ModifierItemListener, GlobalDialog.ItemSelectedListener, UserLoginDialog.onSuccessPermissions, WarningDialog.OnActionButtonClick, AgricultureIntegration.aadhaarVerification, BatteryStatusChangeEventListener, StatusChangeEventListener, OnSamrtPeakPOSTransactionListerner, ScanDataInterface, Runnable, EasyPermissions.PermissionCallbacks {

    /**
     * run() adds each connected socket here. The list is static, so the sockets outlive this
     * activity instance.
     */
    public static List<BluetoothSocket> bluetoothSockets = new ArrayList<BluetoothSocket>();
    private String barcodeBuffer;

    private UUID deviceUuid;
    private BluetoothAdapter bluetoothAdapter;
    private BluetoothDevice bluetoothDevice;
    private Handler connectHandler;

    /**
     * Set before each connection thread starts and cleared when that attempt ends.
     * configurePrinters waits on it, so only one connect attempt is in flight at a time.
     */
    boolean hasPendingAction;
    Fragment currentFragment;
    /**
     * Shared modifier selection. onModifierItemClicked toggles entries here.
     */
    public static ArrayList<Modifier> modifiers = new ArrayList<>();
    BusyDialog progressDialog39;
    AddProductFragment addProductFragment;
    AddTaxDetailsFragment addTaxFragment;

    private static String logTag = MainActivity.class.getSimpleName();
    boolean fineDine;

    int retryCount = 0;
    GlobalDialog globalDialog;
    public OrderDetailsFragment orderDetailsFragment;
    public ArrayList<CartItem> cartItems;
    public boolean exit;

    String[] requiredPermissions;

    /**
     * Reads the JSON in the message's RESPONSE_DATA extra and shows Response.ResponseMsg as a
     * toast, unless it equals "h" ignoring case. If the data is missing, is invalid JSON or lacks
     * a key, the exception is only logged and the delayed print below is never scheduled.
     */
    private class ResponseHandler extends Handler {
        @Override
        public void handleMessage(Message msg) {

            try {
                String myDataResponse = msg.getData().getString(QBApp.RESPONSE_DATA);
                JSONObject jsonObject = new JSONObject(myDataResponse);
                JSONObject resultObj = jsonObject.getJSONObject("Response");


                if (!resultObj.getString("ResponseMsg").equalsIgnoreCase("h")) {
                    CommonUtils.showToast(MainActivity.this, resultObj.getString("ResponseMsg"));
                }



                Handler handler = new Handler();
                // One second after the response, prints the pending order if one is waiting. The
                // flag is cleared after printing, and both runnables run on the main thread. So
                // when two responses arrive close together, only the first runnable prints.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (pendingPinelabPrint && pendingOrder != null ) {
                            PrinterHelper.PrintThroughPinelabDevice(MainActivity.this, pendingOrder);
                            pendingPinelabPrint = false;
                        }
                    }
                }, 1000);



            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }

        }
    }


    /**
     * Registers the built-in printer for the current model once: each block checks the DAO first,
     * so repeated calls add no duplicate row. A failure in one block is logged and the remaining
     * blocks still run. After that, it connects stored Bluetooth printers, rewrites legacy
     * preferences and connects the built-in printer through the app instance.
     */
    private void configurePrinters() {

        if (CommonUtils.getManufacturerAndModelName().contains("SUNMI") && !CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("SUNMI D2")) {
            try {
                if (!PrinterDao.isSunmiPrinterExist()) {
                    PrinterDao.saveSunmiPrinter();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


        if (CommonUtils.getManufacturerAndModelName().contains("QUALCOMM F20")) {
            try {
                if (!PrinterDao.isFeitianPrinterExist()) {
                    PrinterDao.saveQualCommF20Printer();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


        if(CommonUtils.getManufacturerAndModelName().contains("CPOS") || CommonUtils.getManufacturerAndModelName().contains("newland")){
            try {
                if (!PrinterDao.isNewLandPrinterAdded()) {
                    PrinterDao.saveNewLandPrinter();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }



        if(CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP") || CommonUtils.getManufacturerAndModelName().contains("MF9")){
            try {
                if (!PrinterDao.isRennetixPrinterExists()) {
                    PrinterDao.saveRennetixPrinter();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


        if(CommonUtils.isMinDevice()){
            try {
                if (!PrinterDao.isIminPrinter()) {
                    if(CommonUtils.getManufacturerAndModelName().contains("iMin D1") || CommonUtils.getManufacturerAndModelName().contains("M2-Max") || CommonUtils.getManufacturerAndModelName().contains("M2-Pro")) {
                        // The argument is 58 for the listed compact models and 80 for every other
                        // model in this family.
                        PrinterDao.saveIminPrinter(58);
                    }else {
                        PrinterDao.saveIminPrinter(80);
                    }
                }
            }catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }



        if (CommonUtils.getManufacturerAndModelName().contains("CPOS")  && !CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("newland")) {
            try {
                if (!PrinterDao.isNewLandPrinterAdded()) {
                    PrinterDao.saveNewLandPrinter();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        if (CommonUtils.isMinDevice()) {
            try {
                if (!PrinterDao.isIminPrinter()) {
                    if(CommonUtils.getManufacturerAndModelName().contains("iMin D1") || CommonUtils.getManufacturerAndModelName().contains("M2-Max") || CommonUtils.getManufacturerAndModelName().contains("M2-Pro")) {
                        PrinterDao.saveIminPrinter(58);
                    }else {
                        PrinterDao.saveIminPrinter(80);
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        if (CommonUtils.getManufacturerAndModelName().contains("rockchip rk3288")) {
            try {
                if (!PrinterDao.isEssaePrinter()) {
                    PrinterDao.saveEssaePrinter();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        if (CommonUtils.getManufacturerAndModelName().contains("DX8000")) {
            try {
                if (!PrinterDao.isIngenicoPrinter()) {
                    PrinterDao.saveIngenicoPrinter();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        if (CommonUtils.getManufacturerAndModelName().contains("X990")) {
            try {
                if (!PrinterDao.isVerifoneDevice()) {
                    PrinterDao.saveVeriFoneDevice();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


        if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
            try {
                if (!PrinterDao.isWatchDataPrinterExist()) {
                    PrinterDao.saveWatchDataPrinter();
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }


        List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
        // Each "OTHER" Bluetooth printer gets its own connection thread. run() reads the single
        // bluetoothDevice field, so the loop must not reassign it until the previous attempt has
        // cleared hasPendingAction. An exception for one printer is logged and the loop moves on
        // to the next.
        for (PrinterSettings settings : printerSettings) {
            try {

                if (settings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                    if (settings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                        String macAddress = settings.getMacAddress();

                        // waits until the previous connection attempt has finished
                        while (hasPendingAction) {
                        }

                        bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
                        hasPendingAction = true;
                        new Thread(MainActivity.this).start();
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());

            }
        }
        if (CommonUtils.getManufacturerAndModelName().contains("P1") || CommonUtils.getManufacturerAndModelName().contains("SUNMI P2-EU")) {
            initSunmiPaySdk();
        }

        // Legacy "QB Built-in" values are rewritten so later reads see a current choice. The
        // printer type becomes "The Magic Box" and the payment terminal becomes "None".
        if (AppPreferences.getPrinterType(this).equalsIgnoreCase("QB Built-in")) {
            AppPreferences.savePrinterType(this, "The Magic Box");
        }

        if (AppPreferences.getPaymentTerminal(this).equalsIgnoreCase("QB Built-in")) {
            AppPreferences.savePaymentTerminal(this, "None");
        }

        if (AppPreferences.getPrinterType(this).equalsIgnoreCase("Other Bluetooth Printer (2 inch)") || AppPreferences.getPrinterType(this).equalsIgnoreCase("Other Bluetooth Printer (3 inch)")) {

            connectOtherDevice();
        }

        // && binds tighter than ||, so the "lephone A920Pro" match saves the printer whatever
        // isPinePos() returns. The width passed is 80 for "PAX E700" and 58 otherwise.
        if (!StringUtils.isPinePos() && CommonUtils.getManufacturerAndModelName().contains("PAX")|| CommonUtils.getManufacturerAndModelName().contains("lephone A920Pro")) {
            PrinterDao.savePaxPrinterInDB(CommonUtils.getManufacturerAndModelName().contains("PAX E700") ? 80 : 58);
        }

        QBApp.getInstance().connectIminPrinter(this);
    }

    /**
     * Uses the first UUID the device advertises. When getUuids() returns null or an empty array,
     * it falls back to the fixed UUID below.
     */
    protected UUID getDeviceUUID(BluetoothDevice bluetoothDevice) {
        ParcelUuid[] parcelUuids = bluetoothDevice.getUuids();
        return parcelUuids != null && parcelUuids.length > 0 ? parcelUuids[0].getUuid() : UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
    }

    @Override
    public void run() {
        BluetoothSocket tmpIn = null;
        try {
            deviceUuid = getDeviceUUID(bluetoothDevice);
            tmpIn = bluetoothDevice.createRfcommSocketToServiceRecord(deviceUuid);
            bluetoothAdapter.cancelDiscovery();
            tmpIn.connect();
            connectHandler.sendEmptyMessage(0);
            bluetoothSockets.add(tmpIn);
            // Cleared only after the socket is stored. Otherwise configurePrinters could overwrite
            // bluetoothDevice while this attempt still needs it.
            hasPendingAction = false;
        } catch (IOException e) {
            ErrorHelper.LogD(logTag, "CouldNotConnectToSocket" + e);
            closeSocket(tmpIn);
            hasPendingAction = false;
            // retry the connection
            new Thread(this).start();
        }
    }


    /**
     * Accepts null. Message 1 is sent only when a socket was actually closed, and a failed close
     * is only logged.
     */
    private void closeSocket(BluetoothSocket bluetoothSocket) {
        try {
            if (bluetoothSocket != null) {
                bluetoothSocket.close();
                connectHandler.sendEmptyMessage(1);
                hasPendingAction = false;
                ErrorHelper.LogD(logTag, "SocketClosed");
            }
        } catch (IOException e) {

            ErrorHelper.LogD(logTag, "CouldNotCloseSocket");
        }
    }

    public void showToastInCenter(String msg) {

        com.h.a.a.a.a_2.make(MainActivity.this, msg,
                getResources().getColor(R.color.colorPrimary),
                getResources().getColor(R.color.colorPrimary));
    }


    /**
     * The item is added only while the home fragment is attached. The cart detail refresh and the
     * fragment hide happen either way.
     */
    public void updateOpenItem(Product product, double quantity, ArrayList<CustomAttributes> customAttributes) {


        if (getHomeFragment() != null && getHomeFragment().isAdded()) {

            getHomeFragment().addOpenItem(product, quantity, customAttributes);

            getHomeFragment().showBottomPart();
        }
        updateOrderDetailCart();
        hideSelectedFragment();
    }

    public void showOpenItemFragment() {
        ErrorHelper.LogI("RENDERING:008", "" + System.currentTimeMillis());
        hideSelectedFragment();
        // Tablet layouts show the open-item screen as a non-cancelable dialog. Phone layouts put
        // it in the fragment container and track it as currentFragment.
        if (getResources().getBoolean(R.bool.isTabLayout)) {
            AddOpenItemFragmentNew addOpenItemFragment = new AddOpenItemFragmentNew();
            addOpenItemFragment.setCancelable(false);
            addOpenItemFragment.show(getSupportFragmentManager(), "AddOpenItemFragmentNew");
        } else {
            currentFragment = new AddOpenItemFragmentNew();
            showFragment(currentFragment, "AddOpenItemFragmentNew", true);
        }
        ErrorHelper.LogI("RENDERING:009", "" + System.currentTimeMillis());
    }


    @Override
    public ArrayList<Modifier> onModifierItemClicked(Modifier modifierSelected) {
        if (modifiers.contains(modifierSelected)) {
            modifiers.remove(modifierSelected);
        } else {
            modifiers.add(modifierSelected);
        }

        // Assumes a visible currentFragment is a ModifierGroupFragment. Any other visible type
        // there makes the cast throw.
        if (currentFragment != null && currentFragment.isVisible()) {
            ((ModifierGroupFragment) currentFragment).updateSaveButton();
        }

        return modifiers;
    }


    @Override
    public void onActionSelected(int typeOfAction, boolean actionEnabled) {

        // Only action type 1 with the action enabled does anything. cartItems must be non-null by
        // then.
        if (typeOfAction == 1) {
            if (actionEnabled) {
                cartItems.clear();
                hideSelectedFragment();
                showOrHideToolbar(true);
            }
        }
    }

    public void fetchPaymentStatus() {
        // The dialog is shown before the task starts. THREAD_POOL_EXECUTOR runs the task in
        // parallel rather than queueing it behind other AsyncTasks on the serial executor.
        progressDialog39 = CommonUtils.showProgressDialog(getApplicationContext(), getString(R.string.fetching_info));
        new FetchDataTask2().executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    public void setOpenBillInfo(OpenBill openBill){
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            QBApp.getInstance().setOpenBill(openBill);
        }
    }


    public void addItemToCart(Product orderItems, double quantity) {
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().addItemToCart(orderItems, quantity, -1, "");
        }
    }



    public void showAlertDialog(String update,String message) {

        // Any open dialog is closed first so dialogs never stack. Only "FORCEUPDATE" shows a new
        // one and persists the force flag. Every other value just leaves the screen without a
        // dialog.
        if (globalDialog != null) {
            globalDialog.hideDialog();
        }

        if (update.equalsIgnoreCase("NORMAL")) {
            // no dialog for a normal update
        } else if (update.equalsIgnoreCase("UPDATE")) {
            // no dialog for an optional update
        } else if (update.equalsIgnoreCase("FORCEUPDATE")) {
            AppPreferences.setForceUpdate(this, true);
            globalDialog = new GlobalDialog();
            globalDialog.openDialog(this, message, 12, MainActivity.this);
        }
    }

    public boolean isOtherFragmentOpen() {
        // True while either the order-details fragment or the payment fragment is attached.
        NewPaymentFragment paymentFragment = (NewPaymentFragment) getSupportFragmentManager().findFragmentByTag(NewPaymentFragment.TAG);
        if (orderDetailsFragment != null && orderDetailsFragment.isAdded()) {
            return true;
        }
        return paymentFragment != null && paymentFragment.isAdded();
    }

    public void createNewProducts() {
        Intent intent = new Intent(this, ProductActivity.class);
        intent.putExtra("open_new_page", true);
        startActivity(intent);
    }

    public void addProduct(Product product) {
        if (getHomeFragment() != null && getHomeFragment().isAdded()) {
            getHomeFragment().addItemToCart(product, 1.0, -1, "");
        }

    }

    /**
     * No adapter shows a toast. A disabled adapter asks the user to enable it with request code 2.
     * Otherwise it logs the paired devices and opens the device picker with request code 1.
     * Results come back under these codes.
     */
    public void connectOtherDevice() {
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            CommonUtils.showToast(this, "Message1");
        } else if (!bluetoothAdapter.isEnabled()) {
            startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), 2);
        } else {
            logPairedDevices();
            startActivityForResult(new Intent(this, DeviceListActivity.class), 1);
        }
    }

    private void logPairedDevices() {
        Set<BluetoothDevice> bondedDevices = bluetoothAdapter.getBondedDevices();
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                ErrorHelper.LogD(logTag, "PairedDevices: " + device.getName() + "  " + device.getAddress());
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The sync-settings fragment is looked up by the sync_data string used as its tag and gets
        // the results forwarded while it is attached. On "tormerix P1000" the device permissions
        // are requested again while any in requiredPermissions is still missing.
        SyncSettingFragment syncSettingFragment = (SyncSettingFragment) getSupportFragmentManager().findFragmentByTag(getString(R.string.sync_data));
        if (CommonUtils.getManufacturerAndModelName().equalsIgnoreCase("tormerix P1000") && !EasyPermissions.hasPermissions(this, requiredPermissions)) {
            checkOnGoDevicePermission();
        }
        if (syncSettingFragment != null && syncSettingFragment.isAdded()) {
            syncSettingFragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    // collects characters typed by a hardware barcode scanner and searches when enter is pressed
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        HomeFragmentNew homeFragment = (HomeFragmentNew) getSupportFragmentManager().findFragmentByTag(HomeFragmentNew.TAG);
        if (homeFragment != null && homeFragment.isAdded()) {
            ((EditText) homeFragment.getView().findViewById(R.id.et_product_search)).getText().toString();
        }
        // Only ACTION_DOWN is counted, so each key press adds at most one character. Letters,
        // digits, '-', '/' and space are kept. Other characters are not buffered but still reach
        // super.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            char typedChar = (char) event.getUnicodeChar();
            if (Character.toString(typedChar).matches("^[a-zA-Z0-9]*$") || Character.toString(typedChar).equalsIgnoreCase("-")
                    || Character.toString(typedChar).equalsIgnoreCase("/") || Character.toString(typedChar).equalsIgnoreCase(" ")) {
                barcodeBuffer = barcodeBuffer + typedChar;
                ErrorHelper.LogD(logTag, "dispatchKeyEvent1: " + barcodeBuffer);
            }
            // Enter or D-pad centre with a non-empty buffer searches the trimmed text, clears the
            // search field, hides the keyboard and resets the buffer. Returning true consumes the
            // key so the focused view never receives it.
            if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                    && !StringUtils.isEmpty(barcodeBuffer.toString())) {
                ErrorHelper.LogD(logTag, "dispatchKeyEvent3: " + barcodeBuffer);
                searchByBarcode(barcodeBuffer.trim());
                if (homeFragment != null) {
                    ((EditText) homeFragment.getView().findViewById(R.id.et_product_search)).setText("");
                    ((EditText) homeFragment.getView().findViewById(R.id.et_product_search)).clearFocus();
                    getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }
                View focusedView = getCurrentFocus();
                if (focusedView != null) {
                    ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE))
                            .hideSoftInputFromWindow(focusedView.getWindowToken(), 0);
                }
                barcodeBuffer = "";
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    public void showAddItemFragment() {

        findViewById(R.id.fragment_product_container).setVisibility(View.VISIBLE);
        // The fragment is added on top of whatever the container already holds, not swapped in.
        // commitAllowingStateLoss lets this run after onSaveInstanceState, but the transaction is
        // lost if state is later restored.
        addProductFragment = new AddProductFragment();
        Bundle b = new Bundle();

        getSupportFragmentManager()
                .beginTransaction().add(R.id.fragment_product_container, addProductFragment)
                .commitAllowingStateLoss();

    }

    public boolean isFineDine() {
        return fineDine;
    }

    public void showAddTaxFragment() {
        findViewById(R.id.fragment_product_container).setVisibility(View.VISIBLE);
        addTaxFragment = new AddTaxDetailsFragment();
        Bundle b = new Bundle();




        getSupportFragmentManager()
                .beginTransaction().add(R.id.fragment_product_container, addTaxFragment)
                .commitAllowingStateLoss();

    }






    public void attachFragmentToActivity(Fragment fragment, String fragmentTag, boolean enableBackNavigation) {

        // getAppointmentFragment() must be non-null whenever an AddAppointmentFragment is
        // attached.
        if (fragment instanceof AddAppointmentFragment) {
            getAppointmentFragment().showDisableState(true);
        }
        // Layouts that have fragment_cart_container add the fragment there, push it to the back
        // stack only when asked, and disable the home fragment. Other layouts always push to the
        // back stack.
        if (findViewById(R.id.fragment_cart_container) != null) {
            findViewById(R.id.fragment_cart_container).setVisibility(View.VISIBLE);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (enableBackNavigation) {
                transaction.addToBackStack(null);
            }

            if (getHomeFragment() != null) {
                getHomeFragment().showDisableState(true);
            }
            transaction.add(R.id.fragment_cart_container, fragment, fragmentTag).commitAllowingStateLoss();
        } else {
            findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);

            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            transaction.addToBackStack(null);

            transaction.add(R.id.fragment_container, fragment, fragmentTag).commitAllowingStateLoss();
        }
    }

}
