/*
 * Shows a completed cash sale's receipt, collects the customer's signature on it, sends the signed
 * receipt to the gateway and can print it. onCreate copies the sale details from the launching
 * intent into fields, fills the header and receipt view, and binds a print service early when
 * auto-connect is on. Printing takes one of two routes chosen by getDeviceType(): a
 * device-controller service whose events go to DeviceEventListener, or a printer service whose
 * events go to ServiceEventListener. If the chosen service is not yet bound, the job is marked
 * pending and the service's connected callback prints it. Tapping confirm submits the signature,
 * and ReceiptResponseListener shows the outcome and hands the sale details back to the caller.
 */
package com.mivanor.wisepad.sdk.view.cashorbanksale;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bbpos.simplyprint.SimplyPrintController;
import com.mivanor.sdk.network.GatewaySocket;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.R;
import com.mivanor.wisepad.sdk.component.CashSaleReceiptView;
import com.mivanor.wisepad.sdk.data.AppPreferences;
import com.mivanor.wisepad.sdk.data.CashSaleReceiptResponseData;
import com.mivanor.wisepad.sdk.data.CashSaleResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.data.WisepadSdkState;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;
import com.mivanor.wisepad.sdk.manager.services.MSPrinterService;
import com.mivanor.wisepad.sdk.manager.services.PrinterStatusCallback;
import com.mivanor.wisepad.sdk.view.TitledActivity;

import java.util.ArrayList;
import java.util.Hashtable;

import sdk.mswipe.MessageUtil;
import sdk.mswipe.ResourceStrings;
import sdk.mswipe.ReceiptBuilder;
import sdk.mswipe.PrintReceiptBuilder;

public class MSCashSaleSignatureView extends TitledActivity {

    /**
     * Time of the last confirm tap that had a signature drawn, in epoch milliseconds. It starts at
     * 0, so the first such tap always passes the two-second check.
     */
    private long lastClickTime;
    /**
     * Third line of the merchant info text; onCreate sets it to the same value as amountText.
     */
    String amountLine = "";
    MSPrinterService printerService;
    Dialog messageDialog;
    /**
     * When true, showMessage returns without showing anything.
     */
    boolean dialogSuppressed;
    String invoiceNo = "";
    String voucherNo = "";
    String merchantId = "";
    String terminalId = "";
    String amountText = "";
    String dateText = "";
    String invoiceLine = "";
    String dateLine = "";
    /**
     * Spinner shown while the receipt request runs; ReceiptResponseListener dismisses it and sets
     * it back to null.
     */
    ProgressDialog progressDialog;
    /**
     * Rebuilt on every print with exactly one encoded receipt in it.
     */
    private ArrayList<byte[]> printData;
    String title = "";
    String responseMessage = "";
    String receiptDetail;
    ReceiptData receiptData;
    WisepadSdkState settings;
    PrinterStatusCallback printerCallback;
    /**
     * Filled from a MULTIPLE_PAIRED_DEVICE event; the picker dialog reads names from it and
     * connects to the entry at the chosen index.
     */
    ArrayList<BluetoothDevice> pairedDevices = new ArrayList<BluetoothDevice>();
    ImageView statusImage;
    BroadcastReceiver statusReceiver;
    RelativeLayout printLayout;
    /**
     * Compared case-insensitively with "backbutton", "onlinesubmit" and "stopbluetooth" in the
     * callbacks to decide whether runningTask is cancelled.
     */
    String pendingAction = "";
    BackgroundTask runningTask;
    /**
     * Set as soon as bindService is called, not when the service connects, so the print methods
     * also check that the service reference is non-null.
     */
    boolean bound;
    Animation spinAnimation;
    /**
     * True while a print job is out. A confirm tap is refused with a toast while it is set, and
     * the printer and device callbacks clear it.
     */
    boolean busy;
    /**
     * Set when a print is asked for before a service is ready; the CONNECTED callback of either
     * route reads it to decide whether to print.
     */
    boolean printPending;
    private CashSaleResponseData cashSaleResponse;
    /**
     * Outcome of the last receipt request; the OK handler of the result dialog reads it to choose
     * the returned signatureUpdateStatus.
     */
    boolean receiptSuccess;
    private CashSaleReceiptView receiptView = null;
    /**
     * On connect it keeps the service and registers printerCallback, so printer events reach
     * ServiceEventListener. Any exception, such as a binder of another type, is swallowed and
     * printerService stays null.
     */
    private ServiceConnection printerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                MSPrinterService.PrinterBinder printerBinder = (MSPrinterService.PrinterBinder) binder;
                printerService = printerBinder.getService();
                printerService.setPrinterCallback(printerCallback);
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            printerService = null;
        }
    };
    /**
     * On connect it keeps the controller and starts it with a DeviceEventListener, which receives
     * the connection and print results on this route. Exceptions are swallowed, leaving
     * deviceController null.
     */
    private ServiceConnection deviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder binder) {
            try {
                MSWisepadDeviceController.LocalBinder deviceBinder = (MSWisepadDeviceController.LocalBinder) binder;
                deviceController = deviceBinder.getService();

                if (deviceController != null) {
                    deviceController.initMswipeWisepadDeviceController(new DeviceEventListener(), true, false, false, false, null);
                }
            } catch (Exception e) {
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            deviceController = null;
        }
    };
    /**
     * Set only through deviceConnection; printWithDeviceController prints only when this is
     * non-null.
     */
    public MSWisepadDeviceController deviceController = null;

    /**
     * Chooses the service by device type. unbindPrintService repeats the same test so that it
     * unbinds the connection that was bound. bound is set whether or not binding succeeds.
     */
    void bindPrintService() {
        if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
            bindService(new Intent(this, MSWisepadDeviceController.class), deviceConnection, BIND_AUTO_CREATE);
        } else {
            bindService(new Intent(this, MSPrinterService.class), printerConnection, BIND_AUTO_CREATE);
        }
        bound = true;
    }

    @Override
    protected void onStop() {
        // onStop reverses what onStart set up: the status receiver and the gateway socket.
        super.onStop();

        unregisterStatusReceiver();

        GatewaySocket.closeConnection();

        // unbindService throws if the connection is not registered, so the call is wrapped and the
        // exception only logged.
        try {
            unbindPrintService();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Guarded by bound, so a second call, or a call when nothing was bound, does nothing.
     */
    void unbindPrintService() {
        if (bound) {
            if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                unbindService(deviceConnection);
            } else {
                unbindService(printerConnection);
            }

            bound = false;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Created before any binding so that printerConnection can register it as soon as the
        // service connects.
        printerCallback = new ServiceEventListener();

        setContentView(R.layout.msdk_activity_signature);

        settings = WisepadSdkState.getInstance();

        DisplayMetrics metrics = getResources().getDisplayMetrics();
        float density = metrics.density;

        Intent in = getIntent();

        // Falls back to a fixed title when the caller sends none.
        title = in.getStringExtra("title");
        if (title == null)
            title = "amex card";

        invoiceNo = in.getStringExtra("mInvoiceNo");
        voucherNo = in.getStringExtra("mVoucherNo");
        merchantId = in.getStringExtra("mMID");
        terminalId = in.getStringExtra("mTID");
        // Builds the amount label from the static currency code and the raw amount; for example,
        // currency "USD" and mAmt "25.00" give "amt: USD 25.00".
        amountText = "amt: " + WisepadSdkState.currencyCode + " " + in.getStringExtra("mAmt");
        dateText = in.getStringExtra("mDate");
        receiptDetail = in.getStringExtra("receiptDetail");
        receiptData = (ReceiptData) in.getSerializableExtra("receiptData");
        cashSaleResponse = (CashSaleResponseData) in.getSerializableExtra("cashSaleResponseData");

        // Requires the mInvoiceNo, mVoucherNo and mDate extras; if one is missing, toLowerCase
        // throws a NullPointerException here.
        invoiceLine = "invoice no: " + invoiceNo.toLowerCase() + " voucher no: " + voucherNo.toLowerCase();
        dateLine = "date/time: " + dateText.toLowerCase();
        merchantId.toLowerCase();
        terminalId.toLowerCase();
        amountLine = amountText;

        // Must run after the fields above are set, because it reads title, the three text lines
        // and cashSaleResponse.
        initViews();

        // Binding here lets the printer connect before the first print tap; otherwise the first
        // tap triggers the bind.
        if (AppPreferences.isPrinterAutoConnectEnabled()) {
            bindPrintService();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is swallowed, so this screen can only be left through finishWithResult after the
        // receipt response.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Listen for connection status broadcasts
        registerStatusReceiver();

        // Opened on every start and closed again in onStop.
        GatewaySocket.connect(this);
    }

    /**
     * Sets up the header, the receipt view and the confirm, clear and print controls. It reads the
     * fields that onCreate fills, so it must run after them.
     */
    public void initViews() {
        TextView tvTitle = (TextView) findViewById(R.id.tv_amt_title);
        tvTitle.setText(title);
        tvTitle.setTypeface(settings.mediumTypeface);

        RelativeLayout header = (RelativeLayout) findViewById(R.id.header_layout);
        header.setBackgroundColor(getResources().getColor(R.color.bg_header));

        // The separate signature layout is hidden; the signature is drawn and read through
        // receiptView instead.
        LinearLayout signLayout = (LinearLayout) findViewById(R.id.signature_layout);
        signLayout.setVisibility(View.GONE);

        TextView tvReceipt = (TextView) findViewById(R.id.tv_receipt);
        tvReceipt.setVisibility(View.GONE);

        TextView merchantInfoText = (TextView) findViewById(R.id.merchant_info_text);
        merchantInfoText.setText(invoiceLine + "\n" + dateLine + "\n" + amountLine);

        receiptView = (CashSaleReceiptView) findViewById(R.id.receipt_content);
        // Shows the sale response, formatted using the stored receipt settings.
        receiptView.setCashSaleResponseData(cashSaleResponse, AppPreferences.getReceiptSettings());

        ImageButton confirmButton = (ImageButton) findViewById(R.id.ib_confirm);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks submitting while a print job is out.
                if (busy) {
                    Toast.makeText(MSCashSaleSignatureView.this, getString(R.string.printer_busy_error), Toast.LENGTH_SHORT).show();
                    return;
                } else {
                    // Only a drawn signature is submitted; otherwise a signature-pending dialog is
                    // shown.
                    boolean isDrawn = receiptView.isSignatureDrawn();
                    if (isDrawn) {
                        MSWisepadController msWisepadController = null;
                        // Ignore repeated taps within two seconds
                        if ((System.currentTimeMillis() - lastClickTime) >= 2000) {
                            msWisepadController = MSWisepadController.getSharedMSWisepadController(MSCashSaleSignatureView.this, AppPreferences.getGatewayEnvironment(), AppPreferences.getNetworkSource(), null);
                            // Sends the reference id, session token, sale response and signed
                            // receipt view to the gateway; the answer arrives in
                            // ReceiptResponseListener.
                            msWisepadController.processCashSaleReceipt(
                                    AppPreferences.getReferenceId(),
                                    AppPreferences.getSessionToken(),
                                    cashSaleResponse,
                                    receiptView,
                                    new ReceiptResponseListener());
                            // A new spinner is created for each accepted tap; it is dismissed when
                            // the response arrives.
                            progressDialog = new ProgressDialog(MSCashSaleSignatureView.this);
                            progressDialog.show();
                        }
                        // Updated on every tap that has a signature, including ignored ones, so
                        // steady tapping stays blocked. For example, if a tap at 0 ms is accepted,
                        // a tap at 1500 ms is ignored and moves the mark to 1500, so a tap at 3000
                        // ms is also ignored (1500 < 2000).
                        lastClickTime = System.currentTimeMillis();
                    } else {
                        MessageUtil.showDialog(MSCashSaleSignatureView.this, title, getString(R.string.signature_pending));
                    }
                }
            }
        });

        ImageButton clearButton = (ImageButton) findViewById(R.id.ib_clr);
        clearButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Wipes the drawn signature, so isSignatureDrawn is false until the customer signs
                // again.
                receiptView.clearSignature();
            }
        });

        // When receipt printing is enabled, a signature must be drawn before printing. Otherwise
        // the print goes ahead at once. Both branches pick the route by device type.
        printLayout = (RelativeLayout) findViewById(R.id.print_layout);
        printLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                if (AppPreferences.isReceiptPrintEnabled()) {
                    boolean isDrawn = receiptView.isSignatureDrawn();
                    if (isDrawn) {

                        if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                            printWithDeviceController();
                        } else {
                            printWithPrinterService();
                        }
                    } else {
                        MessageUtil.showDialog(MSCashSaleSignatureView.this, title, getString(R.string.signature_pending));
                    }
                } else {
                    if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                        printWithDeviceController();
                    } else {
                        printWithPrinterService();
                    }
                }
            }
        });

        // Hidden when receipt printing is off, but several service callbacks set it to VISIBLE
        // again.
        if (!AppPreferences.isReceiptPrintEnabled()) printLayout.setVisibility(View.GONE);

        // Starts invisible; spinAnimation is loaded here and started by the status receiver.
        statusImage = (ImageView) findViewById(R.id.conn_status);
        statusImage.setVisibility(View.INVISIBLE);
        spinAnimation = AnimationUtils.loadAnimation(this, R.anim.msdk_spin);

    }

    /**
     * A new receiver is created on every onStart and removed in onStop. Each broadcast must carry
     * a "state" string extra, which is compared case-insensitively with three resource strings.
     * The first match spins the connected icon, the second shows it still, and the third shows the
     * idle icon; other states change nothing.
     */
    private void registerStatusReceiver() {
        statusReceiver = new BroadcastReceiver() {
            public void onReceive(Context context, Intent intent) {
                Bundle extras = intent.getExtras();

                // Connection status data
                String state = extras.getString("state");

                if (state.equalsIgnoreCase(ResourceStrings.getString(MSCashSaleSignatureView.this, 10007))) {
                    statusImage.startAnimation(spinAnimation);
                    statusImage.setImageResource(R.drawable.ic_printer_connected);
                } else if (state.equalsIgnoreCase(ResourceStrings.getString(MSCashSaleSignatureView.this, 10008))) {
                    statusImage.setAnimation(null);
                    statusImage.setImageResource(R.drawable.ic_printer_connected);
                } else if (state.equalsIgnoreCase(ResourceStrings.getString(MSCashSaleSignatureView.this, 10009))) {
                    statusImage.setAnimation(null);
                    statusImage.setImageResource(R.drawable.ic_printer_idle);
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("com.mswipeWisepad.connection.status");
        registerReceiver(statusReceiver, intentFilter);
    }

    private void unregisterStatusReceiver() {
        // Must pair with the registration in onStart; unregistering a receiver that was never
        // registered throws.
        unregisterReceiver(statusReceiver);
    }

    /**
     * Runs the onBeforeFinish hook before closing the activity; ReceiptResponseListener calls it
     * after setting the result.
     */
    public void finishWithResult() {
        onBeforeFinish();
        finish();
    }

    /**
     * Empty hook that subclasses can override to act just before the activity finishes.
     */
    public void onBeforeFinish() {

    }

    /**
     * Binds two parallel lists: device names and "yes"/"no" flags. selections must be at least as
     * long as names, because getView reads both at the same position.
     */
    public class SelectionAdapter extends BaseAdapter {

        Context context;
        ArrayList<String> names = null;
        ArrayList<String> selections = null;

        public SelectionAdapter(Context context, ArrayList<String> names, ArrayList<String> selections) {
            this.names = names;
            this.selections = selections;
            this.context = context;
        }

        @Override
        public int getCount() {
            return names.size();
        }

        @Override
        public Object getItem(int position) {
            // Returns no item and id 0; the picker's click handler works from the position
            // instead.
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Inflates a row only when no recycled view is passed in.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.msdk_list_item, null);
            }
            TextView tvTxt = (TextView) convertView.findViewById(R.id.list_item_text);

            // A null name leaves whatever text the recycled row already had.
            if (names.get(position) != null) {
                String text = names.get(position);
                tvTxt.setText(text);
            }

            ImageView ivRadioBtn = (ImageView) convertView.findViewById(R.id.radio_btn);

            // Only "no", in any case, shows an empty radio button; any other value shows it
            // selected.
            if (selections.get(position).equalsIgnoreCase("no")) {
                ivRadioBtn.setBackgroundResource(R.drawable.radio_off);
            } else {
                ivRadioBtn.setBackgroundResource(R.drawable.radio_on);
            }
            return convertView;
        }
    }

    /**
     * Built with raw AsyncTask types. doInBackground returns the loadDeviceNames string, and
     * onPostExecute opens the picker on the main thread; the picker reads pairedDevices, not that
     * string.
     */
    private class DevicePickerTask extends AsyncTask {

        @Override
        protected Object doInBackground(Object[] params) {
            // Expects a String[] argument; the caller passes an empty one.
            return loadDeviceNames((String[])params);
        }

        @Override
        protected void onPostExecute(Object result) {
            showDevicePicker((String)result);
        }

        /**
         * Always returns an empty string.
         */
        protected String loadDeviceNames(String... items) {
            return "";
        }

        /**
         * Shows one row per paired device, with the first device preselected, and connects the
         * printer service to the chosen device when OK is tapped.
         */
        protected void showDevicePicker(String info) {
            Dialog dialog = MessageUtil.showDialog(MSCashSaleSignatureView.this, getResources().getString(R.string.select_bluetooth), getString(R.string.select_default_bt_hint), "");

            ArrayList<String> list = new ArrayList<String>();

            for (int i = 0; i < pairedDevices.size(); i++) {
                list.add(pairedDevices.get(i).getName());
            }

            ListView lv = (ListView) dialog.findViewById(R.id.list_view);
            ArrayList<String> selections = new ArrayList<String>();

            // Marks index 0 "yes" and the rest "no", so with three devices the list is yes, no,
            // no.
            for (int i = 0; i < list.size(); i++) {
                if (i == 0)
                    selections.add("yes");
                else
                    selections.add("no");
            }

            SelectionAdapter adapter = new SelectionAdapter(MSCashSaleSignatureView.this, list, selections);
            lv.setAdapter(adapter);

            lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    for (int i = 0; i < list.size(); i++) {
                        if (i == position)
                            selections.add(position, "yes");
                        else
                            selections.add(i, "no");
                    }
                    // Redraws the rows so the radio images follow the selections list.
                    adapter.notifyDataSetChanged();
                }
            });

            RelativeLayout okLayout = (RelativeLayout) dialog.findViewById(R.id.ok_layout);

            okLayout.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Takes the first index flagged "yes" and falls back to 0 if none is.
                    int pos = 0;
                    for (int i = 0; i < selections.size(); i++) {
                        if (selections.get(i).equalsIgnoreCase("yes")) {
                            pos = i;
                            break;
                        }
                    }

                    // Disabled while the connect attempt runs. The connection callbacks enable it
                    // again.
                    printLayout.setEnabled(false);

                    // Cleared again by the DISCONNECTED callback and by every device event.
                    deviceSelected = true;

                    if (printerService != null)
                        printerService.connect(pairedDevices.get(pos));

                    dialog.dismiss();
                }
            });

            dialog.show();
        }

    }

    /**
     * True between choosing a device in the picker and the next disconnect or device event.
     */
    boolean deviceSelected;

    /**
     * Any exception from building or showing the dialog is printed and dropped, so a message can
     * never crash a callback.
     */
    private void showMessage(String text) {
        if (dialogSuppressed == true)
            return;
        try {
            showMessageDialog(text);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the dialog once and reuses it. Later calls only replace the title and message, so at
     * most one message dialog exists per activity.
     */
    private void showMessageDialog(String text) {
        if (messageDialog == null) {
            messageDialog = new Dialog(this, R.style.custom_theme);
            messageDialog.setContentView(R.layout.msdk_dialog_main);
            messageDialog.setCanceledOnTouchOutside(false);
            messageDialog.setCancelable(true);

            WisepadSdkState settings = WisepadSdkState.getInstance();

            TextView titleText = (TextView) messageDialog.findViewById(R.id.title_text);
            titleText.setText(title);
            titleText.setTypeface(settings.regularTypeface);

            TextView msgText = (TextView) messageDialog.findViewById(R.id.msg_text);
            msgText.setText(text);
            msgText.setTypeface(settings.regularTypeface);

            RelativeLayout okBtnLayout = (RelativeLayout) messageDialog.findViewById(R.id.dlg_btn_ok_layout);
            RelativeLayout cancelBtnLayout = (RelativeLayout) messageDialog.findViewById(R.id.dlg_btn_cancel_layout);

            Button okBtn = (Button) messageDialog.findViewById(R.id.dlg_btn_ok_lbl);
            okBtn.setText(getResources().getString(R.string.ok));
            Button cancelBtn = (Button) messageDialog.findViewById(R.id.dlg_btn_cancel_lbl);
            cancelBtn.setText(getResources().getString(R.string.cancel));

            // A single OK button; the cancel button is hidden.
            cancelBtnLayout.setVisibility(View.GONE);

            okBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    messageDialog.dismiss();
                }
            });
            // Window size is set after the content view, so the dialog spans the screen width and
            // wraps its height.
            messageDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

            messageDialog.show();
        } else {
            WisepadSdkState settings = WisepadSdkState.getInstance();

            TextView titleText = (TextView) messageDialog.findViewById(R.id.title_text);
            titleText.setText(title);
            titleText.setTypeface(settings.regularTypeface);

            TextView msgText = (TextView) messageDialog.findViewById(R.id.msg_text);
            msgText.setText(text);
            msgText.setTypeface(settings.regularTypeface);
        }
        // Called in both branches. The first branch has already shown a new dialog, and showing
        // one that is already visible has no further effect.
        messageDialog.show();
    }

    /**
     * Printer-service events for the non-controller route. Each handler clears busy and, apart
     * from the info, battery and not-ready cases, makes the print control visible again.
     */
    class ServiceEventListener extends PrinterStatusCallback {
        @Override
        public void onConnectionStateChanged(ConnectionState state) {
            super.onConnectionStateChanged(state);

            // While waiting for a connection, it shows a connecting dialog whose OK button only
            // dismisses it.
            if (state == ConnectionState.WAITINGFORCONNECTION) {
                busy = false;
                printLayout.setVisibility(View.VISIBLE);
                Dialog dialog = MessageUtil.showDialog(MSCashSaleSignatureView.this, title, getString(R.string.connecting_wisepad), MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
                RelativeLayout okBtnLayout = (RelativeLayout) dialog.findViewById(R.id.dlg_btn_ok_layout);
                okBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                });
                dialog.show();
            } else if (state == ConnectionState.DISCONNECTED) {
                // Resets the picker choice and the attempt counter and enables the print control
                // again, so the next tap starts a fresh bind or connect.
                busy = false;
                printLayout.setVisibility(View.VISIBLE);
                printLayout.setEnabled(true);
                deviceSelected = false;
                connectionAttempts = 0;

                // Cancels runningTask only if it exists and has not finished, and only when
                // pendingAction names one of the three actions.
                if (pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit") || pendingAction.equalsIgnoreCase("stopbluetooth")) {
                    if (runningTask != null && runningTask.getStatus() != AsyncTask.Status.FINISHED) {
                        runningTask.cancel(true);
                    }
                }
            } else if (state == ConnectionState.CONNECTED) {
                busy = false;
                printLayout.setVisibility(View.VISIBLE);
                printLayout.setEnabled(true);

                if (pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit")) {
                    if (runningTask != null && runningTask.getStatus() != AsyncTask.Status.FINISHED) {
                        runningTask.cancel(true);
                    }
                }

                // The print runs on a new thread after a one-second pause. With receipt printing
                // enabled it prints only a pending job and clears the flag first; with printing
                // disabled it prints on every connect.
                new Thread() {
                    public void run() {
                        try {
                            Thread.sleep(1000);

                            if (AppPreferences.isReceiptPrintEnabled()) {
                                if (printPending) {
                                    printPending = false;
                                    if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                                        printWithDeviceController();
                                    } else {
                                        printWithPrinterService();
                                    }
                                }
                            } else {
                                if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                                    printWithDeviceController();
                                } else {
                                    printWithPrinterService();
                                }
                            }
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else if (state == ConnectionState.PRINTING) {

            }
        }

        @Override
        public void onDeviceEvent(DeviceEvent deviceEvent, ArrayList<BluetoothDevice> pairedDevices) {
            // Every device event clears the picker choice; only MULTIPLE_PAIRED_DEVICE sets up a
            // new one.
            super.onDeviceEvent(deviceEvent, pairedDevices);
            busy = false;
            printLayout.setVisibility(View.VISIBLE);
            deviceSelected = false;

            String text = "";
            if (deviceEvent == DeviceEvent.NO_PAIRED_DEVICE_FOUND) {
                text = getString(R.string.device_available_error);
            } else if (deviceEvent == DeviceEvent.MULTIPLE_PAIRED_DEVICE) {
                // Keeps the service's list for the picker and disables the print control until a
                // device is chosen.
                MSCashSaleSignatureView.this.pairedDevices = pairedDevices;
                new DevicePickerTask().execute(new String[0]);
                printLayout.setEnabled(false);
            } else if (deviceEvent == DeviceEvent.BLUETOOTH_OFF) {
                // Asks the system to turn Bluetooth on, with request code 0.
                Intent i = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(i, 0);
            } else if (deviceEvent == DeviceEvent.UNKNOWN) {
                text = getString(R.string.unknown_bt_error);
            } else if (deviceEvent == DeviceEvent.CONNECTING) {
                text = getString(R.string.connecting_wisepad);
            } else if (deviceEvent == DeviceEvent.WISEPAD_SWITCHED_OFF) {
                // Shows its own dialog whose OK button disconnects the printer, then returns early
                // so no second message is shown.
                Dialog dialog = MessageUtil.showDialog(MSCashSaleSignatureView.this, title, getString(R.string.ms_wisepad_switch_off_msg), MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO, getResources().getString(R.string.not_now_btn), getResources().getString(R.string.yes_turn_off_now));
                final RelativeLayout okBtnLayout = (RelativeLayout) dialog.findViewById(R.id.dlg_btn_ok_layout);
                Button okBtn = (Button) dialog.findViewById(R.id.dlg_btn_ok_lbl);
                okBtn.setText(getResources().getString(R.string.ok));
                okBtnLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        printerService.disconnect();
                    }
                });
                dialog.show();
                return;
            } else if (deviceEvent == DeviceEvent.PRINTING_IN_PROGRESS) {
                // Posted to the main looper so the toast runs on the UI thread whichever thread
                // delivers the event.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MSCashSaleSignatureView.this, getString(R.string.printer_busy_error), Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // Events that leave text empty, such as BLUETOOTH_OFF, show no message dialog.
            if (text.length() > 0) showMessage(text);
        }

        @Override
        public void onPrinterResult(SimplyPrintController.PrinterResult printerResult) {
            // Maps the print result to a message. A result with no mapping leaves text empty, and
            // showMessage still opens the dialog with empty text.
            busy = false;

            printLayout.setVisibility(View.VISIBLE);

            String text = "";
            if (printerResult == SimplyPrintController.PrinterResult.SUCCESS) {
                text = getString(R.string.print_success);
            } else if (printerResult == SimplyPrintController.PrinterResult.NO_PAPER) {
                text = getString(R.string.printer_no_paper_or_cover_opened);
            } else if (printerResult == SimplyPrintController.PrinterResult.WRONG_CMD) {
                text = getString(R.string.printer_wrong_command);
            } else if (printerResult == SimplyPrintController.PrinterResult.OVERHEAT) {
                text = getString(R.string.printer_overheat);
            }
            showMessage(text);
        }

        @Override
        public void onPrinterNotReady() {
            // Clears busy and sets printerReady.
            busy = false;
            printerReady = true;
        }

        @Override
        public void onDeviceInfo(Hashtable<String, String> hashtable) {
            // Missing keys come back as null and would be appended as the text "null".
            String serialNumber = hashtable.get("productId");
            String firmwareVersion = hashtable.get("firmwareVersion");
            String bootloaderVersion = hashtable.get("bootloaderVersion");
            String hardwareVersion = hashtable.get("hardwareVersion");
            String isUsbConnected = hashtable.get("isUsbConnected");
            String isCharging = hashtable.get("isCharging");
            String batteryLevel = hashtable.get("batteryLevel");

            String cmd = "";

            cmd += getString(R.string.product_id) + serialNumber + "\n";
            cmd += getString(R.string.firmware_version) + firmwareVersion + "\n";
            cmd += getString(R.string.bootloader_ver) + bootloaderVersion + "\n";
            cmd += getString(R.string.hardware_version) + hardwareVersion + "\n";
            cmd += getString(R.string.usb_connection_status) + isUsbConnected + "\n";
            cmd += getString(R.string.charge_status) + isCharging + "\n";
            getString(R.string.battery_level);
        }

        @Override
        public void onBatteryStatus(SimplyPrintController.BatteryStatus batteryStatus) {
            // Only LOW and CRITICALLY_LOW have a message; any other status opens a dialog with
            // empty text.
            String text = "";
            if (batteryStatus == SimplyPrintController.BatteryStatus.LOW)
                text = getString(R.string.battery_low);
            else if (batteryStatus == SimplyPrintController.BatteryStatus.CRITICALLY_LOW)
                text = getString(R.string.battery_extremely_low);

            try {
                MessageUtil.showDialog(MSCashSaleSignatureView.this, title, text);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public void onPrinterError(SimplyPrintController.Error error) {
            // Like the connection callbacks, it cancels an unfinished runningTask when
            // pendingAction is "backbutton" or "onlinesubmit", then maps the error code to a
            // message.
            busy = false;
            if (pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit")) {
                if (runningTask != null && runningTask.getStatus() != AsyncTask.Status.FINISHED) {
                    runningTask.cancel(true);
                }
            }

            String text = "";
            if (error == SimplyPrintController.Error.UNKNOWN) {
                text = getString(R.string.reset_try_again_hint);
            } else if (error == SimplyPrintController.Error.CMD_NOT_AVAILABLE) {
                text = getString(R.string.printer_unkonwn_error);
            } else if (error == SimplyPrintController.Error.TIMEOUT) {
                text = getString(R.string.print_timeout_error);
            } else if (error == SimplyPrintController.Error.DEVICE_BUSY) {
                text = getString(R.string.printer_device_busy);
            } else if (error == SimplyPrintController.Error.INPUT_OUT_OF_RANGE) {
                text = getString(R.string.printer_input_out_range);
            } else if (error == SimplyPrintController.Error.INPUT_INVALID) {
                text = getString(R.string.printer_invalid_input);
            } else if (error == SimplyPrintController.Error.CRC_ERROR) {
                text = getString(R.string.printer_crc_error);
            } else if (error == SimplyPrintController.Error.FAIL_TO_START_BTV2) {
                text = getString(R.string.bt_unstable_error);
            } else if (error == SimplyPrintController.Error.COMM_LINK_UNINITIALIZED) {
                text = getString(R.string.printer_uninitalized_error);
            } else if (error == SimplyPrintController.Error.BTV2_ALREADY_STARTED) {
                text = getString(R.string.printer_following_prev_errors);
            }

            // Errors with no mapping still open the message dialog, with empty text.
            showMessage(text);
            printLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Device-controller events for the route chosen by getDeviceType(). Only the error, connection
     * and print callbacks do anything; the others are left empty.
     */
    class DeviceEventListener implements MSWisepadDeviceControllerResponseListener {
        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {

        }

        @Override
        public void onError(MSWisepadDeviceControllerResponseListener.Error error, String errorMessage) {
            // Clears busy so confirm is accepted again. No message is shown for the error.
            busy = false;
            if (pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit")) {
                if (runningTask != null && runningTask.getStatus() != AsyncTask.Status.FINISHED) {
                    runningTask.cancel(true);
                }
            }
        }

        @Override
        public void onReturnWisepadConnection(WisePadConnection deviceResult, BluetoothDevice bluetoothDevice) {
            String text = "";
            // On connect it enables the print control and cancels a running task in the same way
            // as the printer route, then prints on a new thread with no delay.
            if (deviceResult == WisePadConnection.WisePadConnection_CONNECTED) {
                busy = false;
                printLayout.setVisibility(View.VISIBLE);
                printLayout.setEnabled(true);

                if (pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit")) {
                    if (runningTask != null && runningTask.getStatus() != AsyncTask.Status.FINISHED) {
                        runningTask.cancel(true);
                    }
                }

                new Thread() {
                    public void run() {
                        try {
                            if (AppPreferences.isReceiptPrintEnabled()) {
                                if (printPending) {
                                    // printWithDeviceController already clears printPending once
                                    // it sends the job; the reset below covers the printer-service
                                    // branch.
                                    if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                                        printWithDeviceController();
                                    } else {
                                        printWithPrinterService();
                                    }

                                    printPending = false;
                                }
                            } else {
                                if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                                    printWithDeviceController();
                                } else {
                                    printWithPrinterService();
                                }

                                printPending = false;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }.start();
            } else if (deviceResult == WisePadConnection.WisePadConnection_CONNECTING) {
            } else if (deviceResult == WisePadConnection.WisePadConnection_NOT_CONNECTED) {
                text = getString(R.string.no_device_error);
            } else if (deviceResult == WisePadConnection.WisePadConnection_DIS_CONNECTED) {
                text = getString(R.string.disconnected_missing_data);
            }

            if (text.length() > 0) {
                MessageUtil.showDialog(MSCashSaleSignatureView.this, title, text);
            }
        }

        @Override
        public void onPrintResult(PrintResult printResult) {
            // Clears busy, cancels an unfinished runningTask for the same two pending actions, and
            // maps the print result to a message. Unmapped results show no dialog.
            busy = false;

            if (pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit")) {
                if (runningTask != null && runningTask.getStatus() != AsyncTask.Status.FINISHED) {
                    runningTask.cancel(true);
                }
            }

            String text = "";
            if (printResult == PrintResult.PRINT_SUCCESS) {
                text = getString(R.string.print_success);
            } else if (printResult == PrintResult.PRINT_NO_PAPER_OR_COVER_OPENED) {
                text = getString(R.string.printer_no_paper_or_cover_opened);
            } else if (printResult == PrintResult.PRINT_WRONG_PRINTER_COMMAND) {
                text = getString(R.string.printer_unkonwn_error);
            } else if (printResult == PrintResult.PRINT_OVERHEAT) {
                text = getString(R.string.printer_overheat);
            } else if (printResult == PrintResult.PRINT_PRINTER_ERROR) {
                text = getString(R.string.printer_unkonwn_error);
            }

            if (text.length() > 0) {
                MessageUtil.showDialog(MSCashSaleSignatureView.this, title, text);
            }
        }

        /**
         * These remaining callbacks report network, key, card, NFC and display events, which this
         * screen does not act on.
         */
        @Override
        public void onReturnWispadNetwrokSettingInfo(final WispadNetwrokSetting wispadNetwrokSetting, boolean success, Hashtable<String, Object> settingData) {

        }

        @Override
        public void onReturnFunctionKeyResult(FunctionKeyResult functionKeyResult) {

        }

        @Override
        public void onReturnWisePadOfflineCardTransactionResults(CheckCardProcessResults checkCardProcessResults, Hashtable<String, Object> transactionData) {

        }

        @Override
        public void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> nfcDetectCardData) {

        }

        @Override
        public void onRequestWisePadCheckCardProcess(CheckCardProcess checkCardProcess, ArrayList<String> checkCardEntryModes) {

        }

        @Override
        public void onReturnNfcDataExchangeResult(boolean success, Hashtable<String, String> exchangeData) {

        }

        @Override
        public void onRequestDisplayWispadStatusInfo(DisplayText displayText) {

        }
    }

    /**
     * Task type held in runningTask; its background work returns at once, and the callbacks only
     * ever cancel it.
     */
    class BackgroundTask extends AsyncTask<Void, Integer, Void> {

        @Override
        protected Void doInBackground(Void... params) {
            return null;
        }
    }

    /**
     * Set by onPrinterNotReady.
     */
    boolean printerReady;
    /**
     * Reset to 0 on DISCONNECTED.
     */
    int connectionAttempts;

    /**
     * Prints only when the service is both bound and connected. It encodes one cash receipt with
     * the drawn signature, and includes the signature only when receipt printing is enabled.
     */
    private void printWithPrinterService() {
        if (bound && printerService != null) {
            busy = true;

            boolean isSignatureRequired = AppPreferences.isReceiptPrintEnabled();

            ReceiptBuilder builder = new ReceiptBuilder(this);
            printData = new ArrayList<byte[]>();
            printData.add(builder.build(receiptData, receiptView.getSignature(), isSignatureRequired, ReceiptBuilder.ReceiptType.CASH));

            // The list always holds one entry at this point, and only that entry is sent.
            if (printData.size() > 0)
                printerService.print(printData.get(0));
        } else {
            // Not bound or connected yet: remember the job and bind. The CONNECTED callback of
            // whichever service connects sends the print.
            printPending = true;
            // Binding again while already bound leaves bound true and printPending set, and the
            // next CONNECTED callback sends the print.
            bindPrintService();
        }
    }

    /**
     * Controller route of printing. It builds the receipt with the controller's builder and passes
     * the whole list to the controller, not a single byte array.
     */
    public void printWithDeviceController() {
        if (bound && deviceController != null) {
            PrintReceiptBuilder builder = new PrintReceiptBuilder(this);
            boolean isSignatureRequired = AppPreferences.isReceiptPrintEnabled();
            busy = true;

            printData = new ArrayList<byte[]>();
            printData.add(builder.build(receiptData, receiptView.getSignature(), isSignatureRequired, PrintReceiptBuilder.ReceiptType.CASH, true));
            // Cleared once the job is sent, so a later reconnect does not print it again.
            printPending = false;

            if (printData.size() > 0) deviceController.print(printData);

        } else {
            // Same deferral as the printer route: the WisePadConnection_CONNECTED callback sends
            // the job once the controller connects.
            printPending = true;
            bindPrintService();
        }
    }

    /**
     * Handles the gateway's answer to the confirm tap. The cast below requires the response to be
     * a CashSaleReceiptResponseData.
     */
    class ReceiptResponseListener implements MSWisepadControllerResponseListener {

        @Override
        public void onReponseData(MSDataStore response) {
            if (progressDialog != null) {
                progressDialog.dismiss();
                progressDialog = null;
            }

            CashSaleReceiptResponseData cashSaleReceiptResponseData = (CashSaleReceiptResponseData) response;
            // The response status decides whether the success message or the failure reason is
            // shown and returned.
            receiptSuccess = cashSaleReceiptResponseData.getResponseStatus();

            if (receiptSuccess) {
                responseMessage = cashSaleReceiptResponseData.getResponseSuccessMessage();
            } else {
                responseMessage = cashSaleReceiptResponseData.getResponseFailureReason();
            }
            // The activity stays open until OK is tapped; only then is the result set and the
            // screen finished.
            Dialog errorDialog = MessageUtil.showDialog(MSCashSaleSignatureView.this, title, responseMessage, MessageUtil.DialogType.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);
            RelativeLayout okBtnLayout = (RelativeLayout) errorDialog.findViewById(R.id.dlg_btn_ok_layout);
            okBtnLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    errorDialog.dismiss();
                    Intent returnIntent = new Intent();
                    // status is always true. Whether the signature upload succeeded is reported
                    // separately in signatureUpdateStatus.
                    returnIntent.putExtra("status", true);
                    returnIntent.putExtra("mInvoiceNo", invoiceNo);
                    returnIntent.putExtra("mVoucherNo", voucherNo);
                    returnIntent.putExtra("mDate", dateText);
                    returnIntent.putExtra("mMID", merchantId);
                    returnIntent.putExtra("mTID", terminalId);
                    returnIntent.putExtra("mAmt", amountText);
                    returnIntent.putExtra("receiptDetail", receiptDetail);

                    // Both branches put the same message in statusMessage and errMsg; only
                    // signatureUpdateStatus differs.
                    if (receiptSuccess) {
                        returnIntent.putExtra("signatureUpdateStatus", true);
                        returnIntent.putExtra("statusMessage", responseMessage);
                        returnIntent.putExtra("errMsg", responseMessage);
                    } else {
                        returnIntent.putExtra("signatureUpdateStatus", false);
                        returnIntent.putExtra("statusMessage", responseMessage);
                        returnIntent.putExtra("errMsg", responseMessage);
                    }

                    // RESULT_OK is returned for success and failure alike, so the caller must read
                    // signatureUpdateStatus.
                    setResult(RESULT_OK, returnIntent);
                    finishWithResult();
                }
            });

            errorDialog.show();
        }
    }
}
