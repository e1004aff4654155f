/*
 * Shows the saved printers and connects to Bluetooth printers. PrinterDao fills printerList, which
 * PrinterAdapter displays. Tapping a row or the add button opens an AddPrinterFragment. A delete
 * is confirmed through GlobalDialog and then posted to the server; its reply in taskCompleted
 * removes the local row and reloads the list. Connecting runs run() on a worker thread, which
 * stores the opened socket in socketList and reports success (0) or failure (1) to
 * connectionHandler on the main thread. printTestPending decides whether a successful connection
 * prints a test page or passes the device address to the open editor fragment.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelUuid;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.PrinterAdapter;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.connections.ApiUrls;
import com.ixvefen.application.mpos.connections.PostDataAsyncTask;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.dialogs.GlobalDialog;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.fragments.AddPrinterFragment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.TestPrintHelper;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.UUID;

import javax.net.ssl.HttpsURLConnection;

import org.json.JSONObject;

/**
 * Implements four callbacks: row clicks from PrinterAdapter, request results from
 * PostDataAsyncTask, the yes/no answer from GlobalDialog, and Runnable, so the activity itself is
 * the body of each connection thread.
 */
public class PrinterActivity extends BaseSessionActivity implements PrinterAdapter.printerClickListener, PostDataAsyncTask.OnTaskCompleted,
        GlobalDialog.ItemSelectedListener, Runnable {

    /**
     * These bound views are filled by ButterKnife.bind in onCreate, so no method that touches them
     * may run before that call.
     */
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.tv_add_new)
    TextView addPrinter;
    @BindView(R.id.layout_emplty)
    LinearLayout layoutEmpty;

    @BindView(R.id.printer_listview)
    RecyclerView printerListView;

    private PrinterAdapter printerAdapter;
    /**
     * Device picked most recently. It is set on the main thread before a connection thread starts,
     * then read by run() and by the handler's success branch.
     */
    BluetoothDevice bluetoothDevice;
    BluetoothAdapter bluetoothAdapter;
    /**
     * Shown just before each connection thread starts and dismissed by connectionHandler on both
     * success and failure.
     */
    private ProgressDialog progressDialog21;
    /**
     * Starting value only: run() overwrites it with getDeviceUUID before each connect.
     */
    private UUID serviceUuid = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * The adapter keeps this same list instance, so it is refilled in place with clear/addAll;
     * assigning a new list would leave the adapter showing the old one.
     */
    List<PrinterSettings> printerList = new ArrayList<>();
    private PrinterSettings selectedPrinter;
    /**
     * Holds at most one connected socket, because run() clears it before adding and closeSocket
     * clears it after closing.
     */
    List<BluetoothSocket> socketList = new ArrayList<>();

    /**
     * Set by testPrint when no socket is open; the handler's success branch reads it and resets it
     * after printing.
     */
    boolean printTestPending;

    /**
     * setupRecyclerView must come after ButterKnife.bind, because it uses printerListView, and
     * before the list is filled, so the adapter already holds the list reference that then gets
     * loaded.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_printer);
        ButterKnife.bind(this);
        setupToolbar();
        setupClickListeners();
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        setupRecyclerView();
        printerList.addAll(PrinterDao.getPrinterList());
        if (printerList.size() > 0) {
            layoutEmpty.setVisibility(View.GONE);
        } else {
            layoutEmpty.setVisibility(View.VISIBLE);
        }
        printerAdapter.notifyDataSetChanged();
    }

    private void setupToolbar() {
        setSupportActionBar(mToolbar);
        tvHeaderTitle.setText(R.string.printer_setting);
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left_24_blue);
        // getNavigationIcon is non-null here because the previous line just set it.
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }

    private void setupClickListeners() {
        addPrinter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passing null opens the fragment in add mode with the add-printer title.
                openPrinterFragment(null);
            }
        });
    }

    private void setupRecyclerView() {
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // The activity is passed as both context and click listener, so row taps and delete taps
        // come back to onPrinterClick and onPrinterDeleteClick.
        printerAdapter = new PrinterAdapter(this, printerList, inflater, this);
        printerListView.setAdapter(printerAdapter);
        printerListView.setLayoutManager(new LinearLayoutManager(this));
    }

    @Override
    public void onPrinterClick(PrinterSettings printerSettings, int position) {
        openPrinterFragment(printerSettings);
    }

    @Override
    public void onPrinterDeleteClick(PrinterSettings printerSettings, int position) {
        // Remembered because neither the dialog's answer nor the later network reply carries the
        // printer; onActionSelected and taskCompleted both read this field.
        selectedPrinter = printerSettings;
        GlobalDialog globalDialog = new GlobalDialog();
        globalDialog.openDialog(this, getString(R.string.are_you_sure_you_want_to_delete_this_printer), 1, this);
    }

    /**
     * Returns the first service UUID the device reports. If the device reports none (null or empty
     * array), it falls back to the same constant used as serviceUuid's starting value.
     */
    protected UUID getDeviceUUID(BluetoothDevice device) {
        // Try to extract a profile UUID
        ParcelUuid[] uuids = device.getUuids();
        if (uuids != null && uuids.length > 0) {
            return uuids[0].getUuid();
        } else {
            return UUID.fromString("00001101-0000-1000-8000-00805f9b34fb");
        }
    }

    private void openPrinterFragment(PrinterSettings printerSettingsNeedsToBeEdit) {
        addPrinter.setVisibility(View.GONE);
        // A non-null printer means edit mode: the title switches to edit_printer and the printer
        // is handed to the fragment below.
        String title = printerSettingsNeedsToBeEdit != null ? getString(R.string.edit_printer) : getString(R.string.add_printer);
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        final AddPrinterFragment addPrinterFragment = new AddPrinterFragment();
        findViewById(R.id.fragment_container).setVisibility(View.VISIBLE);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // The tag "AddPrinterFragment" is how connectionHandler later finds this fragment to pass
        // it a MAC address.
        transaction.add(R.id.fragment_container, addPrinterFragment, "AddPrinterFragment");
        transaction.commitAllowingStateLoss();
        transaction.addToBackStack(null);
        if (printerSettingsNeedsToBeEdit != null)
            addPrinterFragment.setPrinter(printerSettingsNeedsToBeEdit);
        tvHeaderTitle.setText(title);
    }


    /**
     * The back stack count is read before popBackStack, which runs later, so each check sees the
     * stack as it was before this press.
     */
    @Override
    public void onBackPressed() {
        // One entry means only the editor is open, so this press returns to the list: the
        // container is hidden and the add button and list title come back.
        if (getSupportFragmentManager().getBackStackEntryCount() == 1) {
            findViewById(R.id.fragment_container).setVisibility(View.GONE);
            addPrinter.setVisibility(View.VISIBLE);
            tvHeaderTitle.setText(R.string.printers);
        }
        // Two entries covers a fragment added by attachFragmentToActivity on top, which hid the
        // toolbar; the toolbar is shown again as that fragment is popped.
        if (getSupportFragmentManager().getBackStackEntryCount() == 2) {
            mToolbar.setVisibility(View.VISIBLE);
        }
        if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
            getSupportFragmentManager().popBackStack();
        } else super.onBackPressed();
    }

    /**
     * Reloads from PrinterDao into the shared list and updates the empty view. taskCompleted calls
     * it after a delete.
     */
    public void updatePrinterList() {
        printerList.clear();
        printerList.addAll(PrinterDao.getPrinterList());
        layoutEmpty.setVisibility(printerList.size() > 0 ? View.GONE : View.VISIBLE);
        printerAdapter.notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        // Request 1 is the DeviceListActivity picker, which returns the chosen "DeviceAddress".
        // Request 2 is the system prompt to turn Bluetooth on.
        switch (requestCode) {
            case 1:
                if(resultCode== Activity.RESULT_OK){
                    Bundle b = data.getExtras();
                    String address=b.getString("DeviceAddress");
                    // Fetched again here, since the field set by searchPrinter is null after the
                    // activity is recreated while the picker is open.
                    bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
                    bluetoothDevice=bluetoothAdapter.getRemoteDevice(address);
                    // This dialog cannot be cancelled (last argument false), unlike the one in
                    // testPrint. Unless printTestPending is set, success ends in the handler's
                    // branch that passes the address to the editor.
                    progressDialog21 = ProgressDialog.show(PrinterActivity.this, getString(R.string.connecting_),
                            bluetoothDevice.getName() + " : " + bluetoothDevice.getAddress(), true, false);
                    Thread connectThread = new Thread(this);
                    connectThread.start();
                }
                break;
            case 2:
                if(resultCode== Activity.RESULT_OK){
                    // The user turned Bluetooth on, so the flow continues to the picker just as
                    // searchPrinter does when Bluetooth is already enabled.
                    logPairedDevices();
                    startActivityForResult(new Intent(PrinterActivity.this,DeviceListActivity.class),1);
                }
                else{
                    CommonUtils.showToast(PrinterActivity.this, getString(R.string.message));
                }
                break;
        }
    }

    /**
     * Only logs bonded devices. It reads the bluetoothAdapter field, so that field must be set
     * before it is called.
     */
    private void logPairedDevices() {
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            for(BluetoothDevice bt : pairedDevices)
                ErrorHelper.LogD("PrinterActivity", "PairedDevices: "+bt.getName() +"  " + bt.getAddress()); //Get the device's name and the address
        }
    }

    /**
     * Entry point for choosing a printer. Without Bluetooth it shows a toast. If Bluetooth is off,
     * it asks to enable it (request 2). Otherwise it opens the picker (request 1). Both routes end
     * in onActivityResult case 1.
     */
    public void searchPrinter() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        bluetoothAdapter = adapter;
        if (adapter == null) {
            //IF ADAPTER IS NULL WHICH MEANS THE DEVICE HAS NO BLUETOOTH.
            CommonUtils.showToast(PrinterActivity.this, "");
        } else { // THE DEVICE HAS BLUETOOTH
            if (!bluetoothAdapter.isEnabled()) {
                Intent turnOn = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(turnOn, 2);
            } else {
                logPairedDevices();
                startActivityForResult(new Intent(PrinterActivity.this,DeviceListActivity.class),1);
            }
        }
    }

    /**
     * The no-argument Handler binds to the thread that creates it. Here that is the main thread
     * building the activity, so handleMessage may touch views and the fragment manager.
     */
    private Handler connectionHandler = new Handler(){

        @Override
        public void handleMessage(Message message) {
            switch (message.what) {
                case 0:
                    progressDialog21.dismiss();
                    CommonUtils.showToast(PrinterActivity.this, getString(R.string.device_connected));
                    if (printTestPending) {
                        // After the test page prints, the socket is closed. closeSocket also
                        // empties socketList, so the next testPrint opens a new connection.
                        TestPrintHelper.printTestForOther(PrinterActivity.this,socketList);

                        boolean isSocketNotNull    = socketList    != null;
                        boolean isSocketListLenthNotZero = socketList.size() > 0;

                        if(isSocketNotNull&isSocketListLenthNotZero){
                            closeSocket(socketList.get(0));
                        }

                        printTestPending = false;
                    } else {
                        // Otherwise the connection was made to choose a device, so its address is
                        // written into the open editor, if that editor is still attached.
                        AddPrinterFragment fragment = (AddPrinterFragment) getSupportFragmentManager()
                                .findFragmentByTag("AddPrinterFragment");
                        if(fragment!=null&&fragment.isAdded()) {
                            fragment.updateMacAddress(bluetoothDevice.getAddress());
                        }
                    }
                    break;
                case 1:
                    progressDialog21.dismiss();
                    CommonUtils.showToast(PrinterActivity.this, getString(R.string.unable_to_connect));
                    AddPrinterFragment fragment = (AddPrinterFragment) getSupportFragmentManager()
                            .findFragmentByTag("AddPrinterFragment");
                    if(fragment!=null&&fragment.isAdded()) {
                        // On failure, the editor's MAC address is cleared to an empty string.
                        fragment.updateMacAddress("");
                    }
                    break;
            }
        }
    };

    public void showToast(String msg){
        // Debug messages are not shown.
    }

    /**
     * Worker-thread body: it blocks in connect and reports to connectionHandler with message 0 or
     * 1 instead of touching the UI directly.
     */
    @Override
    public void run() {
        BluetoothSocket socket = null;
        try {
            showToast("BL5 "+socketList.size());
            serviceUuid = getDeviceUUID(bluetoothDevice);
            // Emptied before connecting, so after a successful run the list holds only this
            // connection's socket.
            socketList.clear();
            socket =  bluetoothDevice.createRfcommSocketToServiceRecord(serviceUuid);
            // Discovery is cancelled before connect because an ongoing discovery slows or disrupts
            // Bluetooth connections.
            bluetoothAdapter.cancelDiscovery();
            socket.connect();
            // The socket is added to socketList and success is reported only after this 500 ms
            // pause.
            Thread.sleep(500);
            socketList.add(socket);
            connectionHandler.sendEmptyMessage(0);
            showToast("BL6 "+socketList.size());
        } catch(IOException e) {
            ErrorHelper.LogD("PrinterActivity", "CouldNotConnectToSocket"+e);
            connectionHandler.sendEmptyMessage(1);
            showToast("BL7 "+socketList.size());
            // socket is still null if createRfcommSocketToServiceRecord threw; closeSocket allows
            // a null socket.
            closeSocket(socket);
            return;
        }catch (Exception e) {
            ErrorHelper.LogD("PrinterActivity", "CouldNotConnectToSocket"+e);
            connectionHandler.sendEmptyMessage(1);
            showToast("BL7 "+socketList.size());
            closeSocket(socket);
            return;
        }
    }

    /**
     * Closes the given socket if it is not null, then empties socketList whichever socket was
     * passed. If close throws IOException, the list is left as it was.
     */
    private void closeSocket(BluetoothSocket socket) {
        try {
            if(socket!=null){
                socket.close();
            }
            showToast("BL8 "+socketList.size());
            socketList.clear();
            ErrorHelper.LogD("PrinterActivity", "SocketClosed");
        } catch(IOException e) {
            showToast("BL9 "+socketList.size());
            ErrorHelper.LogD("PrinterActivity", "CouldNotCloseSocket");
        }
    }

    @Override
    public void taskCompleted(boolean success, HashMap<Integer, String> Response, String tag) {
        try {
            // The only request started here is the printer removal. A 404 status calls a_2.make
            // with the no-internet text and stops without deleting anything.
            if (ErrorHelper.getStatusCode(Response) == HttpsURLConnection.HTTP_NOT_FOUND) {
                com.h.a.a.a.a_2.make(PrinterActivity.this, getString(R.string.no_internet), getResources().getColor(R.color.colorPrimary), getResources().getColor(R.color.colorPrimary));
                return;
            } else if (ErrorHelper.getStatusCode(Response) == 422) {
                // For a 422 status, the body stored under that status code is parsed, and a_2.make
                // is called with the generic error text when the JSON has a "message" key.
                JSONObject jsonObject = ErrorHelper.stringToJson(Response.get(ErrorHelper.getStatusCode(Response)));
                if (jsonObject != null) {
                    if (jsonObject.has("message")) {
                        com.h.a.a.a.a_2.make(PrinterActivity.this, getString(R.string.error));
                    }
                }
            }else{
                if (ErrorHelper.isResponseValid(Response)) {
                    // The local row is deleted only after a valid server reply. The id comes from
                    // selectedPrinter as set in onPrinterDeleteClick.
                    PrinterDao.deletePrinter(selectedPrinter.getPrinterID());
                    updatePrinterList();
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Left empty because this activity starts only single-request tasks.
     */
    @Override
    public void taskCompletedWithMultipleResponse(boolean success, HashMap<String, HashMap<Integer, String>> Response, HashMap<String, String> tag) {

    }

    @Override
    public void onActionSelected(boolean isYes, int actionType) {
        try {
            if (isYes) {
                JSONObject deletePrinter = new JSONObject();
                // The request body is {"printerID": <id>}. The url and body maps share the key
                // "Remove Printer", which pairs each url with its body.
                deletePrinter.put("printerID", selectedPrinter.getPrinterID());
                HashMap<String, String> url = new HashMap<>();
                url.put("Remove Printer", ApiUrls.getRemovePrinterurl());
                HashMap<String, String> jsonData = new HashMap<>();
                jsonData.put("Remove Printer", deletePrinter.toString());
                PostDataAsyncTask download = new PostDataAsyncTask(PrinterActivity.this, PrinterActivity.this, getString(R.string.removing_printer), true);
                download.execute(url, jsonData);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a test page on the printer with the given MAC address. If a socket is already open,
     * it prints right away. Otherwise it sets printTestPending and connects, and the handler
     * prints once the connection succeeds.
     */
    public void testPrint(String macAddress){
        CommonUtils.showToast("BL1");
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            //IF ADAPTER IS NULL WHICH MEANS THE DEVICE HAS NO BLUETOOTH.
            CommonUtils.showToast(PrinterActivity.this, getString(R.string.please_enable_bluetooth));
        } else { // THE DEVICE HAS BLUETOOTH
            if (socketList!=null&&socketList.size() > 0){
                CommonUtils.showToast("BL2 "+socketList.size());
                TestPrintHelper.printTestForOther(PrinterActivity.this,socketList);
                printTestPending = false;
            } else {
                CommonUtils.showToast("BL3 "+socketList.size());
                printTestPending = true;
                bluetoothDevice = bluetoothAdapter.getRemoteDevice(macAddress);
                // This dialog can be cancelled (last argument true), unlike the one for a picked
                // device.
                progressDialog21 = ProgressDialog.show(PrinterActivity.this, getString(R.string.connecting_),
                        bluetoothDevice.getName() + " : " + bluetoothDevice.getAddress(), true, true);
                Thread connectThread = new Thread(this);
                connectThread.start();
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Closes an open socket when the screen goes away. The QBApp printer-settings-changed flag
        // is set only when such a socket existed.
        if(socketList!=null&&socketList.size() > 0) {
            closeSocket(socketList.get(0));
            QBApp.getInstance().setPrinterSettingChanges(true);
        }
        super.onDestroy();
    }

    /**
     * Adds a fragment under the given tag on top of the container and hides the toolbar;
     * onBackPressed shows the toolbar again when the back stack count is 2.
     */
    public void attachFragmentToActivity(final Fragment fragment, final String fragmentName) {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.add(R.id.fragment_container, fragment, fragmentName);
        transaction.commit();
        transaction.addToBackStack(null);
        mToolbar.setVisibility(View.GONE);
    }
}
