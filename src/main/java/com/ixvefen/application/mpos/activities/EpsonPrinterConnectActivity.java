/*
 * Lets the user pair and connect an Epson TM printer over Bluetooth and send a fixed test receipt.
 * onResume collects the addresses of bonded devices whose name contains "TM". The connect button
 * opens the first of these and stores the Print object app-wide through QBApp, where the
 * disconnect and test-print paths read it back. checkOpenPrinter sets the button label from that
 * stored printer, and the click handler chooses connect or disconnect by reading the label, so the
 * two must stay in step. The pair button unpairs the collected addresses and opens the system
 * Bluetooth settings; the list is rebuilt when the activity resumes.
 */
package com.ixvefen.application.mpos.activities;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.utils.BluetoothPairingUtils;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.epson.eposprint.BatteryStatusChangeEventListener;
import com.epson.eposprint.Builder;
import com.epson.eposprint.EposException;
import com.epson.eposprint.Print;
import com.epson.eposprint.StatusChangeEventListener;

import java.util.ArrayList;
import java.util.List;

public class EpsonPrinterConnectActivity extends Activity implements BatteryStatusChangeEventListener, StatusChangeEventListener {

    /**
     * Bluetooth addresses of bonded devices whose name contains "TM", refreshed on each resume;
     * the first entry is the one the connect button opens.
     */
    private List<String> pairedAddresses = new ArrayList<>();

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.fragment_epson_printer);
        setTitle(R.string.connect_printer);

        findViewById(R.id.pairPrinter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Every collected address is unpaired before the settings screen opens, so the
                // printer is paired again there; the list is emptied now and filled again in
                // onResume once the activity returns.
                for (String addits : pairedAddresses) {
                    BluetoothPairingUtils.unpairMac(addits);
                }
                pairedAddresses.clear();

                // Request code 0; onActivityResult only forwards to the superclass, so the return
                // is handled by onResume.
                Intent i = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(i, 0);
            }
        });

        findViewById(R.id.open_printer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                TextView tv = findViewById(R.id.open_printer);
                // The label written by checkOpenPrinter decides the action: text equal to
                // "Connect", ignoring case, runs the connect branch, and any other text
                // disconnects.
                if (tv.getText().toString().equalsIgnoreCase("Connect")) {
                    // An existing app-wide printer is reused; otherwise a new Print is created
                    // with this activity as its context.
                    Print qbPrinter = QBApp.getEpsonPrinter();
                    if (qbPrinter == null) {
                        qbPrinter = new Print(EpsonPrinterConnectActivity.this);
                    }

                    if (qbPrinter != null) {
                        // This activity receives the status and battery events; both handlers
                        // below have empty bodies.
                        qbPrinter.setStatusChangeEventCallback(EpsonPrinterConnectActivity.this);
                        qbPrinter.setBatteryStatusChangeEventCallback(EpsonPrinterConnectActivity.this);
                    }

                    try {
                        // With no collected address, get(0) throws IndexOutOfBoundsException,
                        // which the catch turns into the unable-to-connect toast. The printer is
                        // stored in QBApp only after openPrinter returns without throwing.
                        qbPrinter.openPrinter(1, pairedAddresses.get(0), 0, 1000);
                        QBApp.setEpsonPrinter(qbPrinter);
                        // Refreshes the button label and the ready layout from the new state.
                        checkOpenPrinter();
                    } catch (Exception e) {
                        CommonUtils.showToast(EpsonPrinterConnectActivity.this, getString(R.string.unable_to_connect));
                    }
                } else {
                    // Closing clears QBApp's printer, so the following checkOpenPrinter shows the
                    // connect label.
                    disconnectPrinter(QBApp.getEpsonPrinter());
                    checkOpenPrinter();
                }
            }
        });

        findViewById(R.id.test_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendTestPrint();
            }
        });
    }

    @Override
    public void onBatteryStatusChangeEvent(String s, int i) {

    }

    @Override
    public void onStatusChangeEvent(String s, int i) {
    }

    /**
     * QBApp's printer is cleared whether closePrinter succeeds or throws; a null argument leaves
     * QBApp untouched.
     */
    void disconnectPrinter(Print printer) {
        try {
            if (printer != null) {
                printer.closePrinter();
                QBApp.setEpsonPrinter(null);
            }
        } catch (Exception e) {
            QBApp.setEpsonPrinter(null);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The label is checked before the address list is rebuilt; neither step reads what the
        // other sets.
        checkOpenPrinter();

        pairedAddresses.clear();
        BluetoothAdapter blueAdapter = BluetoothAdapter.getDefaultAdapter();
        for (BluetoothDevice bt : blueAdapter.getBondedDevices()) {
            // Devices with no name are skipped; matching is a case-sensitive substring test on
            // "TM".
            if (bt.getName() != null && bt.getName().contains("TM")) {
                pairedAddresses.add(bt.getAddress());
            }
        }
    }

    /**
     * A stored printer that CommonUtils.isConnected reports as not connected is closed and dropped
     * from QBApp, so updating the label also clears stale printers.
     */
    public void checkOpenPrinter() {
        Print qbPrinter = QBApp.getEpsonPrinter();

        if (qbPrinter != null) {

            if (CommonUtils.isConnected(qbPrinter)) {
                ((TextView)findViewById(R.id.open_printer)).setText(getString(R.string.disconnect));
                findViewById(R.id.layoutImpresoraPreparada).setVisibility(View.VISIBLE);

            } else {
                disconnectPrinter(qbPrinter);
                ((TextView)findViewById(R.id.open_printer)).setText(getString(R.string.connect));
                findViewById(R.id.layoutImpresoraPreparada).setVisibility(View.GONE);
            }

        } else {
            ((TextView)findViewById(R.id.open_printer)).setText(getString(R.string.connect));
            findViewById(R.id.layoutImpresoraPreparada).setVisibility(View.GONE);
        }
    }

    private void sendTestPrint() {
        // Without a stored printer, only the toast is shown and no builder is created.
        if (QBApp.getEpsonPrinter() == null) {
            CommonUtils.showToast(EpsonPrinterConnectActivity.this, getString(R.string.unable_to_connect));
            return;
        }
        Builder builder = null;
        try {
            // Commands are added to the builder in this order and sent together by sendData; font,
            // alignment, size and style values come from the fixed getters below.
            builder = new Builder("TM-T88V", 0, this);

            builder.addTextFont(getTextFont());
            builder.addTextAlign(getTextAlign());
            builder.addTextLineSpace(getTextLineSpace());
            builder.addTextLang(getTextLang());
            builder.addTextSize(getTextSizeWidth(), getTextSizeHeight());
            builder.addTextStyle(0, getTextStyleUnderline(), getTextStyleBold(), 1);
            builder.addTextPosition(getTextPosition());
            builder.addText(getTestText());
            builder.addFeedLine(3);
            builder.addFeedUnit(getFeedUnit());

            // One-element int arrays handed to sendData along with the 10 * 1000 = 10000 timeout
            // argument; their contents are not read afterwards.
            int[] status = new int[1];
            int[] battery = new int[1];

            try {
                QBApp.getEpsonPrinter().sendData(builder, 10 * 1000, status, battery);

                // A successful send shows CommonUtils.getEposStatusText(2); an EposException shows
                // the text for the printer status it carries, and any other exception is ignored.
                CommonUtils.showToast(EpsonPrinterConnectActivity.this, "" + CommonUtils.getEposStatusText(2));
            } catch (EposException e) {
                CommonUtils.showToast(EpsonPrinterConnectActivity.this, getString(R.string.error) + " " + CommonUtils.getEposStatusText(e.getPrinterStatus()));
            }

        } catch (Exception e) {

        }

        // The command buffer is cleared after every attempt that created a builder, whether
        // sending succeeded or failed; an error while clearing is ignored.
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            } catch (Exception e) {
            }
        }
    }

    private int getTextFont() {
        return 0;
    }

    private int getTextAlign() {
        return 0;
    }

    private int getTextLineSpace() {
        // Returns 0 through the catch, since the literal never parses as an integer;
        // getTextPosition and getFeedUnit work the same way.
        try {
            return Integer.parseInt("");
        } catch (Exception e) {
            return 0;
        }
    }

    private int getTextLang() {
        return 0;
    }

    private int getTextSizeWidth() {
        return 1;
    }

    private int getTextSizeHeight() {
        return 1;
    }

    private int getTextStyleUnderline() {
        return 1;
    }

    private int getTextStyleBold() {
        return 1;
    }

    private int getTextPosition() {
        try {
            return Integer.parseInt("");
        } catch (Exception e) {
            return 0;
        }
    }

    private String getTestText() {
        return "Welcome To\nDemoPOS.\n";
    }

    private int getFeedUnit() {
        try {
            return Integer.parseInt("");
        } catch (Exception e) {
            return 0;
        }
    }
}
