/*
 * Lists Bluetooth devices that can be named and kept as weighing machines. Machines saved through
 * WeighingMachineStore, paired devices and devices found by discovery all go into one
 * weighingMachines list, which the RecyclerView adapter shows. onCreate builds the list and
 * registers discoveryReceiver. onStart checks that Bluetooth is on and starts the BluetoothSPP
 * service, and onResume attaches listeners that report connection and state changes as toasts. The
 * scan menu item adds paired devices again and restarts discovery. Tapping a row opens a dialog
 * that either saves the device under a user-given name or removes it from the list and the store.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.akexorcist.bluetotohspp.library.BluetoothSPP;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.adapter.WeighingMachineAdapter;
import com.ixvefen.application.mpos.database.WeighingMachineStore;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.DeviceInfo;
import com.ixvefen.application.mpos.utils.CommonUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Inherits the inactivity logout timer, the close-app receiver and the connectivity snackbar from
 * BaseSessionActivity. Each lifecycle override here therefore calls super before its own work.
 */
public class WeighingActivity extends BaseSessionActivity {
    @BindView(R.id.toolbar_title)
    TextView tvHeaderTitle;
    @BindView(R.id.tv_add_new)
    TextView tvAddNew;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * This one list is shared by the adapter, the dialog buttons, the discovery receiver and
     * scanDevices. Duplicates are filtered with contains, so what counts as the same device
     * depends on DeviceInfo.equals.
     */
    ArrayList<DeviceInfo> weighingMachines =new ArrayList<>();
   /**
    * Paired devices are read once, in onCreate, and scanDevices reuses this set without asking the
    * adapter again. The set is empty when the platform gives no default adapter.
    */
   private Set<BluetoothDevice> bondedDevices;
    WeighingMachineAdapter machineAdapter;
    /**
     * This is null when the platform reports no default adapter, and onDestroy checks for that
     * before cancelling discovery.
     */
    private BluetoothAdapter bluetoothAdapter;
    BluetoothSPP bluetoothSpp;


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater=getMenuInflater();
        inflater.inflate(R.menu.weighing_activity_menu_item,menu);
        return true;
    }

    /**
     * Returns false for every item, including after a scan. The toolbar's back arrow is handled by
     * its own click listener in setupToolbar, not here.
     */
    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {
        switch (item.getItemId()){
            case R.id.action_scan: //only one action click corresponding to id menu item in menu folder
                scanDevices();
                break;

        }

        return false;
    }

    /**
     * Handle Bluetooth State
     */

    @Override
    public void onResume() {
        // super.onResume restarts the session timer and the internet receiver before the Bluetooth
        // listeners are attached.
        super.onResume();
        // Both listeners are set again on every resume. They only show toasts and never change the
        // device list.
        bluetoothSpp.setBluetoothConnectionListener(new BluetoothSPP.BluetoothConnectionListener() {
            public void onDeviceConnected(String name, String address) {
                CommonUtils.showToast(getString(R.string.device_is_connected));
            }

            public void onDeviceDisconnected() {
                CommonUtils.showToast("onDeviceDisconnected");
            }

            public void onDeviceConnectionFailed() {
                CommonUtils.showToast("onDeviceConnectionFailed");
            }
        });

        bluetoothSpp.setBluetoothStateListener(new BluetoothSPP.BluetoothStateListener() {
            public void onServiceStateChanged(int state) {
                // Each handled state value picks one string resource for the toast, and a value
                // outside 0 to 3 shows nothing.
                if (state == 3) {
                    CommonUtils.showToast(getString(R.string.bluetooth_connected));
                } else if (state == 2) {
                    CommonUtils.showToast(getString(R.string.bluetooth_state_connection));
                } else if (state == 1) {
                    CommonUtils.showToast(getString(R.string.bluetooth_state_listen));
                } else if (state == 0) {
                    CommonUtils.showToast(getString(R.string.bluetooth_state_none));
                }
            }
        });
    }

    @Override
    protected void onStart() {
        super.onStart();
        // onCreate has already created bluetoothSpp by this point, so the check can use it.
        // Because it runs on every start, turning Bluetooth on elsewhere and coming back updates
        // the warning.
        checkBluetooth();
    }

    // Shows a warning when Bluetooth is off, otherwise shows the list and starts the Bluetooth service
    private void checkBluetooth() {
        // This check runs only from onStart and scanDevices.
        if (!bluetoothSpp.isBluetoothEnabled()) {
            // With Bluetooth off, the list is hidden and the warning text shown, even when devices
            // are already listed.
            showWarningState(false, getString(R.string.bluetooth_not_enabled_text));
        } else {
            showWarningState(true,null);
            // The service is set up and started only when it is not yet available, so repeated
            // starts and scans do not set it up twice.
            if (!bluetoothSpp.isServiceAvailable()) {
                bluetoothSpp.setupService();
                bluetoothSpp.startService(false);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Discovery is cancelled only when an adapter exists. The BluetoothSPP service is stopped
        // and the discovery receiver unregistered in either case.
        if (bluetoothAdapter != null)
            bluetoothAdapter.cancelDiscovery();
        bluetoothSpp.stopService();

        // Unregister broadcast listeners
        unregisterReceiver(discoveryReceiver);
        finish();
    }




    /**
     * true hides the warning layout and shows the device list. false does the reverse and writes
     * warningMessage into warning_message, so the message is ignored when showStatus is true.
     */
    private void showWarningState(Boolean showStatus, String warningMessage) {
        if (showStatus) {
            findViewById(R.id.warning_layout).setVisibility(View.GONE);
            findViewById(R.id.rv_bluetooth_device_list).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.warning_layout).setVisibility(View.VISIBLE);
            findViewById(R.id.rv_bluetooth_device_list).setVisibility(View.GONE);
            ((TextView) findViewById(R.id.warning_message)).setText(warningMessage);
        }
    }




    /**
     * The adapter holds this same weighingMachines list object, so later changes to the list reach
     * the screen only after notifyDataSetChanged.
     */
    public void setWeighingMachineRecyclerView() {
        machineAdapter = new WeighingMachineAdapter(WeighingActivity.this, weighingMachines, new WeighingMachineAdapter.WeighingMachineListener() {
            @Override
            public void onWeighingMachineClickListener(DeviceInfo deviceInfo) {
                // A row tap passes that row's DeviceInfo to the dialog, which edits the object in
                // place.
                showConnectionDialog(deviceInfo);
            }
        });

        ((RecyclerView) findViewById(R.id.rv_bluetooth_device_list)).setAdapter(machineAdapter);
        ((RecyclerView) findViewById(R.id.rv_bluetooth_device_list)).setLayoutManager(new LinearLayoutManager(WeighingActivity.this));
    }

    /**
     * The dialog works on the DeviceInfo taken from the list, so the new name and status land on
     * that list entry itself.
     */
    private void showConnectionDialog(final DeviceInfo deviceInfo) {
        final Dialog connectionDialog = new Dialog(WeighingActivity.this, R.style.DialogTheme);
        connectionDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        connectionDialog.setContentView(R.layout.bluetooth_connection_dialog);
        connectionDialog.getWindow().getAttributes().windowAnimations = R.style.DialogAnimation;
        connectionDialog.getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);

        ((TextView) connectionDialog.findViewById(R.id.device_name)).setText(deviceInfo.getDevice_name());
        ((TextView) connectionDialog.findViewById(R.id.tv_mac_address)).setText(deviceInfo.getDevice_mac_address());
        ((EditText) connectionDialog.findViewById(R.id.et_user_device_name)).setText(deviceInfo.getUserPrefferedName());

        connectionDialog.findViewById(R.id.bt_connect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty name field gets an inline error and focus, the dialog stays open and
                // nothing is saved.
                if (StringUtils.isEmpty(((EditText) connectionDialog.findViewById(R.id.et_user_device_name)).getText().toString())) {
                    ((EditText) connectionDialog.findViewById(R.id.et_user_device_name)).setError("Enter Device Name");
                    ((EditText) connectionDialog.findViewById(R.id.et_user_device_name)).requestFocus();
                } else {

                    if (connectionDialog != null && connectionDialog.isShowing()) {
                        // The name is trimmed before it is stored, and the status is set to the
                        // connected string.
                        deviceInfo.setUserPrefferedName(((EditText) connectionDialog.findViewById(R.id.et_user_device_name)).getText().toString().trim());
                        deviceInfo.setStatus(getString(R.string.connected));
                        // Only when the list holds an equal entry is it replaced at its index,
                        // refreshed and written to the store. Otherwise the dialog just closes.
                        if (weighingMachines.contains(deviceInfo)) {
                            int index = weighingMachines.indexOf(deviceInfo);
                            weighingMachines.set(index, deviceInfo);
                            machineAdapter.notifyDataSetChanged();
                            WeighingMachineStore.addWeighingMachineInDb(deviceInfo);
                        }

                        connectionDialog.dismiss();
                    }
                }
            }
        });
        connectionDialog.findViewById(R.id.bt_disconnect).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectionDialog != null && connectionDialog.isShowing()) {
                    // The entry is dropped from the list only if present, but
                    // removeWeighingMachine is called in every case.
                    if (weighingMachines.contains(deviceInfo)) {
                        int index = weighingMachines.indexOf(deviceInfo);
                        weighingMachines.remove(index);
                    }
                    WeighingMachineStore.removeWeighingMachine(deviceInfo);
                    machineAdapter.notifyDataSetChanged();
                    connectionDialog.dismiss();
                }
            }
        });
        connectionDialog.findViewById(R.id.bt_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (connectionDialog != null && connectionDialog.isShowing())
                    connectionDialog.dismiss();
            }
        });

        connectionDialog.show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_weighing);
        // The bind must come after setContentView and before setupToolbar, because setupToolbar
        // uses the bound toolbar and title views.
        ButterKnife.bind(this);
        setupToolbar();
        // Created here, before onStart and onResume, which both use it.
        bluetoothSpp = new BluetoothSPP(this);

        // A device without Bluetooth gets a warning here, but the visibility block further down
        // can hide it again.
        if (!bluetoothSpp.isBluetoothAvailable()) {
            showWarningState(false, getString(R.string.this_device_dont_support_bluetooth));
        }
        //fetch all devices from local db
        weighingMachines.addAll(WeighingMachineStore.getWeighingMachine());
        setWeighingMachineRecyclerView();

        // Register for broadcasts when a device is discovered
        IntentFilter filter = new IntentFilter(
                BluetoothDevice.ACTION_FOUND);
        // The same receiver is registered for the found and finished actions, and onReceive tells
        // them apart by action.
        registerReceiver(discoveryReceiver, filter);

        // Register for broadcasts when discovery has finished
        filter = new IntentFilter(
                BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        registerReceiver(discoveryReceiver, filter);

        // Get a set of currently paired devices and append them to the device list
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        bondedDevices = bluetoothAdapter != null ? bluetoothAdapter.getBondedDevices() : new HashSet<BluetoothDevice>();


        // Paired devices not yet in the list are appended. With none paired, the warning reads "No
        // Devices Found".
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {

                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDevice_name(device.getName());
                deviceInfo.setDevice_mac_address(device.getAddress());
                if(!weighingMachines.contains(deviceInfo)){
                    weighingMachines.add(deviceInfo);
                }               }
        }
        else {

            showWarningState(false,"No Devices Found");
        }
        // A non-empty list overrides any warning set above. For example, two saved machines and no
        // paired devices first show the "No Devices Found" warning. This block then hides it,
        // shows the list of two and hides the progress bar.
        if(weighingMachines.size()>0){
            findViewById(R.id.warning_layout).setVisibility(View.GONE);
            findViewById(R.id.rv_bluetooth_device_list).setVisibility(View.VISIBLE);
            findViewById(R.id.progressbar).setVisibility(View.GONE);
        }
        machineAdapter.notifyDataSetChanged();
    }

    // The BroadcastReceiver that listens for discovered devices (used for Discover new devices)
    private final BroadcastReceiver discoveryReceiver = new BroadcastReceiver() {
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (BluetoothDevice.ACTION_FOUND.equals(action)) {
                BluetoothDevice device = intent.getParcelableExtra(BluetoothDevice.EXTRA_DEVICE);
                // Paired devices are skipped here because onCreate and scanDevices add them from
                // bondedDevices. Each new unpaired device is appended once, and the progress bar
                // is hidden.
                if (device.getBondState() != BluetoothDevice.BOND_BONDED) {
                    String noDevices = getIntent().getStringExtra("no_devices_found");
                    DeviceInfo deviceInfo = new DeviceInfo();
                    deviceInfo.setDevice_name(device.getName());
                    deviceInfo.setDevice_mac_address(device.getAddress());
                    if(!weighingMachines.contains(deviceInfo)){
                        weighingMachines.add(deviceInfo);
                    }
                    machineAdapter.notifyDataSetChanged();
                    findViewById(R.id.progressbar).setVisibility(View.GONE);
                }

                // When discovery is finished, change the Activity title
            } else if (BluetoothAdapter.ACTION_DISCOVERY_FINISHED.equals(action)) {

                // When discovery ends, the title comes from the launching intent's select_device
                // extra, or falls back to a fixed text when that extra is absent.
                setProgressBarIndeterminateVisibility(false);
                String selectDevice = getIntent().getStringExtra("select_device");
                if (selectDevice == null) {
                    selectDevice = "Select a device to connect";
                }
                setTitle(selectDevice);
            }
        }
    };

    private void setupToolbar() {
        // This needs the views bound in onCreate. The back arrow is tinted blue and sends taps to
        // onBackPressed.
        setSupportActionBar(mToolbar);
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        }
        tvHeaderTitle.setText(getResources().getString(R.string.weighing_machine));
        mToolbar.setNavigationIcon(R.drawable.ic_arrow_left);
        mToolbar.getNavigationIcon().setTint(ContextCompat.getColor(getApplicationContext(), R.color.blue));
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        tvAddNew.setVisibility(View.GONE);

    }
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    private void scanDevices() {

        // With Bluetooth off, only a toast is shown, and the method still goes on to the
        // paired-device and discovery steps below.
        if (!bluetoothSpp.isBluetoothEnabled()) {
            CommonUtils.showToast(getString(R.string.please_enable_bluetooth_first));
        } else {
            // Sets up and starts the Bluetooth service on a scan if it is not already running.
            checkBluetooth();
        }
        // When the progress bar is showing, this call only hides it and returns without starting
        // discovery.
        if (findViewById(R.id.progressbar).getVisibility() == View.VISIBLE) {
            findViewById(R.id.progressbar).setVisibility(View.GONE);
            return;
        }
        findViewById(R.id.progressbar).setVisibility(View.GONE);
        // Paired devices are added again from the set captured in onCreate, and contains keeps
        // existing entries from being duplicated.
        if (bondedDevices.size() > 0) {
            for (BluetoothDevice device : bondedDevices) {
                DeviceInfo deviceInfo = new DeviceInfo();
                deviceInfo.setDevice_name(device.getName());
                deviceInfo.setDevice_mac_address(device.getAddress());
                if(!weighingMachines.contains(deviceInfo)){
                    weighingMachines.add(deviceInfo);
                }
                machineAdapter.notifyDataSetChanged();
            }
        }else {

            String noDevices = getIntent().getStringExtra("no_devices_found");
        }

        // Any running discovery is cancelled before startDiscovery, so each scan begins a fresh
        // round. Its results arrive through discoveryReceiver.
        if (bluetoothAdapter.isDiscovering()) {
            bluetoothAdapter.cancelDiscovery();
            findViewById(R.id.progressbar).setVisibility(View.GONE);
        }
        bluetoothAdapter.startDiscovery();
    }


}
