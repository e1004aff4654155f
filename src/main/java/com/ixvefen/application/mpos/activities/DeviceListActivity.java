/*
 * Shows the device's paired Bluetooth devices, one list row each, and returns the chosen device's
 * address to the caller. onCreate sets a cancel result up front and fills the list. It falls back
 * to a single "None Paired" row when there is no adapter or no bonded device. A row click extracts
 * the address from the row text and finishes with it as the result.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.error.ErrorHelper;

import java.util.Set;

public class DeviceListActivity extends Activity {

    private BluetoothAdapter bluetoothAdapter = null;
    private ArrayAdapter<String> deviceAdapter = null;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        // Window features must be requested before setContentView, so this call has to come first.
        requestWindowFeature(Window.FEATURE_INDETERMINATE_PROGRESS);
        setContentView(R.layout.device_list);
        // Leaving without a selection reports a cancel.
        setResult(RESULT_CANCELED);
        deviceAdapter = new ArrayAdapter<>(this, R.layout.device_name);
        ListView deviceListView = (ListView) findViewById(R.id.paired_devices);
        deviceListView.setAdapter(deviceAdapter);
        deviceListView.setOnItemClickListener(deviceClickListener);
        bluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        if (bluetoothAdapter == null) {
            deviceAdapter.add("None Paired");
            return;
        }
        Set<BluetoothDevice> pairedDevices = bluetoothAdapter.getBondedDevices();
        if (pairedDevices.size() > 0) {
            findViewById(R.id.title_paired_devices).setVisibility(View.VISIBLE);
            for (BluetoothDevice device : pairedDevices) {
                // The row text is name, newline, address, and the click handler relies on the
                // address being its final characters.
                deviceAdapter.add(device.getName() + "\n" + device.getAddress());
            }
            return;
        }
        deviceAdapter.add("None Paired");
    }

    private AdapterView.OnItemClickListener deviceClickListener = new AdapterView.OnItemClickListener() {
        public void onItemClick(AdapterView<?> adapterView, View v, int arg2, long arg3) {
            try {
                bluetoothAdapter.cancelDiscovery();
                String info = ((TextView) v).getText().toString();
                // the last 17 characters of the entry are the MAC address
                String deviceAddress = info.substring(info.length() - 17);
                ErrorHelper.LogD("TAG", "Device_Address " + deviceAddress);
                Bundle bundle = new Bundle();
                bundle.putString("DeviceAddress", deviceAddress);
                Intent intent = new Intent();
                intent.putExtras(bundle);
                // The caller reads the address under the "DeviceAddress" key.
                setResult(RESULT_OK, intent);
                finish();
            } catch (Exception e) {
            }
        }
    };

    protected void onDestroy() {
        super.onDestroy();
        if (bluetoothAdapter != null) {
            bluetoothAdapter.cancelDiscovery();
        }
    }
}
