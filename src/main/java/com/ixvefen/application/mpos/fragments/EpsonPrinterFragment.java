/*
 * Lets the user pair, connect, disconnect and test-print an Epson receipt printer over Bluetooth.
 * onResume collects bonded devices whose names contain "TM". The connect button opens the first of
 * them and stores the Print object in QBApp, so other screens share the same printer.
 * checkOpenPrinter then sets the button label and the ready panel from that shared printer, and
 * the next tap reads that label. The pair button unpairs the collected addresses and opens the
 * system Bluetooth settings; onResume rebuilds the list when the user returns. Test print builds a
 * receipt with Builder and sends it through the shared printer.
 */
package com.ixvefen.application.mpos.fragments;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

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

public class EpsonPrinterFragment extends Fragment implements View.OnClickListener, BatteryStatusChangeEventListener, StatusChangeEventListener {
    private View printerView;
    /**
     * Bluetooth addresses of bonded devices whose name contains "TM", rebuilt in each onResume;
     * the connect button only ever uses index 0.
     */
    private List<String> pairedAddresses = new ArrayList<>();
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        printerView = inflater.inflate(R.layout.fragment_epson_printer, container, false);
        printerView.findViewById(R.id.epson_title).setVisibility(View.GONE);
        printerView.findViewById(R.id.pairPrinter).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unpairs every collected printer before opening settings so the user pairs
                // afresh; the list is then cleared so stale addresses stay unused until onResume
                // refills it on return.
                for (String address:pairedAddresses) {
                    BluetoothPairingUtils.unpairMac(address);
                }
                pairedAddresses.clear();
                Intent myIntent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivityForResult(myIntent, 0);
            }
        });
        printerView.findViewById(R.id.open_printer).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button's own label holds the connection state. The R.string.connect text
                // means open a printer; any other label means disconnect.
                if(((TextView)printerView.findViewById(R.id.open_printer)).getText().toString().equalsIgnoreCase(getString(R.string.connect))){
                    // Reuses the printer already held by QBApp if there is one, otherwise creates
                    // a new one bound to the current activity.
                    Print connectedPrinter =  QBApp.getEpsonPrinter();
                    if(connectedPrinter == null ) connectedPrinter = new Print(getActivity());
                    if (connectedPrinter != null) {
                        // Callbacks point at this fragment; onDestroy detaches them again because
                        // the Print object outlives the fragment in QBApp.
                        connectedPrinter.setStatusChangeEventCallback(EpsonPrinterFragment.this);
                        connectedPrinter.setBatteryStatusChangeEventCallback(EpsonPrinterFragment.this);
                    }
                    // With no bonded "TM" device, pairedAddresses.get(0) throws inside this try,
                    // and the catch shows the unable-to-connect toast instead of opening anything.
                    try {
                        // Bluetooth device, status monitoring off, 1000 ms timeout
                        connectedPrinter.openPrinter(1, pairedAddresses.get(0), 0, 1000);
                        // Stored only after openPrinter returns, so a failed open leaves the
                        // shared printer as it was.
                        QBApp.setEpsonPrinter(connectedPrinter);
                        checkOpenPrinter();
                    } catch (Exception e) {
                        CommonUtils.showToast(getActivity(), getString(R.string.unable_to_connect));
                    }
                }
                else{
                    // After the close, QBApp holds null, so checkOpenPrinter resets the label to
                    // the connect text.
                    disconnectPrinter(QBApp.getEpsonPrinter());
                    checkOpenPrinter();
                }
            }
        });
        printerView.findViewById(R.id.test_print).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printTestReceipt();
            }
        });
        return printerView;
    }

    /**
     * Closes the given printer and clears the shared reference. The reference is cleared even when
     * closePrinter throws, and a null argument does nothing.
     */
    void disconnectPrinter(Print connectedPrinter){
        try{
             if (connectedPrinter != null){
                 connectedPrinter.closePrinter();
                 QBApp.setEpsonPrinter(null);
             }
        }
        catch ( Exception e){
            QBApp.setEpsonPrinter(null);
        }
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    @Override
    public void onClick(View view) {
    }

    @Override
    public void onDestroy() {
        // Detaches the callbacks from the shared printer so it no longer calls into this destroyed
        // fragment.
        Print connectedPrinter = QBApp.getEpsonPrinter();
        if (connectedPrinter != null) {
            connectedPrinter.setStatusChangeEventCallback(null);
            connectedPrinter.setBatteryStatusChangeEventCallback(null);
        }
        super.onDestroy();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes the label first, since the printer state may have changed while the fragment
        // was not visible.
        checkOpenPrinter();
        pairedAddresses.clear();
        for (BluetoothDevice device : BluetoothAdapter.getDefaultAdapter().getBondedDevices()) {
            if(device.getName()!=null && device.getName().contains("TM")) {
                pairedAddresses.add(device.getAddress());
            }
        }
    }

    @Override
    public void onStatusChangeEvent(String s, int i) {

    }

    @Override
    public void onBatteryStatusChangeEvent(String s, int i) {

    }

    /**
     * Syncs the button label and ready layout with the shared printer. Connected gives the
     * disconnect label and a visible panel. A stored printer that reports not connected is closed
     * and cleared through disconnectPrinter, and the label shows connect. With no printer the
     * label also shows connect. Because the click handler reads this label, this method decides
     * what the next tap does.
     */
    public void checkOpenPrinter() {
        Print connectedPrinter = QBApp.getEpsonPrinter();
        if (connectedPrinter != null) {
            if(CommonUtils.isConnected(connectedPrinter)){
                ((TextView) printerView.findViewById(R.id.open_printer)).setText(getString(R.string.disconnect));
                printerView.findViewById(R.id.layoutImpresoraPreparada).setVisibility(View.VISIBLE);
            }
            else{
                disconnectPrinter(connectedPrinter);
                ((TextView) printerView.findViewById(R.id.open_printer)).setText(getString(R.string.connect));
                printerView.findViewById(R.id.layoutImpresoraPreparada).setVisibility(View.GONE);
            }
        } else {
            ((TextView) printerView.findViewById(R.id.open_printer)).setText(getString(R.string.connect));
            printerView.findViewById(R.id.layoutImpresoraPreparada).setVisibility(View.GONE);
        }
    }

    /**
     * Builds commands styled by the getters below and sends them through QBApp's printer with a
     * 10000 ms timeout. An EposException toasts the status text taken from the exception. Any
     * other exception, including a null shared printer, gives the generic toast. The command
     * buffer is cleared afterwards either way.
     */
    private void printTestReceipt() {
        Builder builder = null;

        try {
            builder = new Builder("TM-T88V",
                    0, getActivity());

            builder.addTextFont(getTextFont());
            builder.addTextAlign(getTextAlign());
            builder.addTextLineSpace(getLineSpace());
            builder.addTextLang(getTextLang());
            builder.addTextSize(getTextWidth(), getTextHeight());
            builder.addTextStyle(0, getTextUnderline(),
                    getTextEmphasis(), 1);
            builder.addTextPosition(getTextPosition());
            builder.addText(getWelcomeText());
            builder.addFeedLine(3);
            builder.addFeedUnit(getFeedUnit());

            // One-element arrays that sendData fills as out-parameters with printer and battery
            // status.
            int[] status = new int[1];
            int[] battery = new int[1];

            try {

                QBApp.getEpsonPrinter().sendData(builder, 10000, status,
                        battery);
                CommonUtils.showToast(getActivity(), "" + CommonUtils.getEposStatusText(2));

            }

            catch (EposException e) {
                CommonUtils.showToast(getActivity(), getString(R.string.error) + CommonUtils.getEposStatusText(e.getPrinterStatus()));
            }

        }

        catch (Exception e) {
            CommonUtils.showToast(getActivity(), "Error Exception");
        }

        // The builder is null here only if its constructor threw.
        if (builder != null) {
            try {
                builder.clearCommandBuffer();
            }

            catch (Exception e) {
            }
        }
    }

    private int getTextFont() {
        return 0;
    }

    private int getTextAlign() {
        return 0;
    }

    /**
     * Falls back to 0 whenever parsing throws; getTextPosition and getFeedUnit use the same
     * pattern.
     */
    private int getLineSpace() {
        try {
            return Integer.parseInt("");
        }

        catch (Exception e) {
            return 0;
        }
    }

    private int getTextLang() {
        return 0;
    }

    private int getTextWidth() {
        return 1;
    }

    private int getTextHeight() {
        return 1;
    }

    private int getTextEmphasis() {
        return 1;
    }

    private int getTextUnderline() {
        return 1;
    }

    private int getTextPosition() {
        try {
            return Integer.parseInt("");
        }

        catch (Exception e) {
            return 0;
        }
    }

    private String getWelcomeText() {
        return getString(R.string.welcome_to_qb);
    }

    private int getFeedUnit() {
        try {
            return Integer.parseInt("");
        }

        catch (Exception e) {
            return 0;
        }
    }
}
