/*
 * Shows the receipt of a finished card sale, collects a signature when one is required, submits
 * the receipt to the gateway and prints it on the printer that the device type calls for. onCreate
 * reads the CardSaleResponseData from the launching intent, masks its expiry dates and derives the
 * signatureRequired, iccCard and contactless flags that steer the submit and print buttons.
 * Printing goes through MswipePrinterService, or on WISEPOS_NEO through a bound
 * MSWisepadDeviceController; the service connections store printerService or wisepadDevice and
 * register a listener on it. When a printer or card reader reports CONNECTED, a background thread
 * prints if printPending is still set, so a print can be queued before the service is ready.
 * Submitting calls processCardSaleReceipt, and CardReceiptResponseListener shows the gateway's
 * answer and then closes the activity.
 */
package com.ixvefen.application.mpos;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bbpos.simplyprint.SimplyPrintController;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.Constants;
import com.ixvefen.application.mpos.utils.MswipePrinterService;
import sdk.mswipe.ReceiptBuilder;
import sdk.mswipe.PrintReceiptBuilder;
import com.ixvefen.application.mpos.utils.ReceiptUtilityWPP;
import com.mivanor.wisepad.sdk.data.StringListAdapter;
import com.mivanor.sdk.network.MSGatewayConnectionListener;
import com.mivanor.wisepad.sdk.MSWisepadController;
import com.mivanor.wisepad.sdk.component.CardSaleReceiptView;
import com.mivanor.wisepad.sdk.data.CardSaleReceiptResponseData;
import com.mivanor.wisepad.sdk.data.CardSaleResponseData;
import com.mivanor.wisepad.sdk.data.MSDataStore;
import com.mivanor.wisepad.sdk.data.ReceiptData;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceController;
import com.mivanor.wisepad.sdk.device.MSWisepadDeviceControllerResponseListener;
import com.mivanor.wisepad.sdk.device.WisePadConnection;
import com.mivanor.wisepad.sdk.listeners.MSWisepadControllerResponseListener;
import com.evretec.smartposapi.printer.Printer2;

import java.util.ArrayList;
import java.util.Hashtable;

/**
 * The creditsale_singnatureview layout supplies the receipt view, the submit button and the print
 * action; the print action stays hidden until a printer or card reader callback reveals it.
 */
public class CreditSaleSignatureActivity extends Activity {
    // Timer
    private WaitTask waitTask = null;
    /**
     * Names the action that WaitTask waits on, compared case-insensitively with "backbutton",
     * "onlinesubmit" and "stopbluetooth"; WaitTask resets it to empty when it ends or is
     * cancelled. An empty value matches none of them, so the listeners then leave waitTask alone.
     */
    private String pendingAction = "";

    private ImageView topImage;
    /**
     * A new instance is created on each showProgress call; hideProgress dismisses only the
     * instance held here at that moment.
     */
    ProgressDialog progressDialog;
    /**
     * The one dialog opened by showMessageDialog; dismissMessageDialog closes it before a new one
     * takes its place.
     */
    private Dialog messageDialog;

    // State Information
    private String title = "";

    // Response Flags
    private boolean responseOk = false;


    // Operation Flags
    private boolean receiptPrinted = false;

    // WisePOS Plus printing
    boolean wppFlag = false;
    /**
     * Receipt objects that ReceiptUtilityWPP builds for WISEPOS_PLUS; only the first entry is sent
     * to printerService.
     */
    ArrayList<Printer2> wppReceipts;

    // printer
    private MswipePrinterService printerService;
    /**
     * Set as soon as bindService is requested, not when the connection callback arrives, so
     * printerService or wisepadDevice can still be null while this is true.
     */
    private boolean serviceBound = false;
    /**
     * True while a receipt should print on the next CONNECTED event. onCreate sets it to the
     * inverse of signatureRequired, each print method clears it after building the receipt, and a
     * print attempt without a bound service sets it again.
     */
    private boolean printPending = false;
    /**
     * Replaced in onCreate by the response's own receipt data; this default instance is kept only
     * if reading the intent fails before that assignment.
     */
    private ReceiptData receiptData = new ReceiptData();
    /**
     * Filled when the printer service reports MULTIPLE_PAIRED_DEVICE; the chooser lists these
     * devices by name, and the chosen list position indexes back into this list.
     */
    private ArrayList<BluetoothDevice> pairedDevices = new ArrayList<BluetoothDevice>();
    /**
     * Set when a receipt is built for printing, and cleared by the printer state, result and error
     * callbacks.
     */
    private boolean printing = false;
    /**
     * Taken from the response. It gates both the submit and print buttons, but contactless cards
     * bypass it only on submit.
     */
    private boolean signatureRequired = false;
    /**
     * True for ICC_CARD scheme results; it selects the "remove the card" prompt instead of the
     * "swiped successfully" text.
     */
    private boolean iccCard = false;

    public boolean cancelRequested = false;

    /**
     * When true, showMessageDialog shows nothing.
     */
    private boolean dialogSuppressed = false;

    private ImageButton submitButton = null;
    /**
     * Hidden and disabled in initViews; printer and card reader callbacks make it visible and
     * enabled again.
     */
    private RelativeLayout printButton = null;

    /**
     * Receives the result of processCardSaleReceipt started by the submit button.
     */
    private CardReceiptResponseListener responseListener = null;
    /**
     * Shared controller instance. Its gateway connection is started in onStart and stopped in
     * onStop.
     */
    private MSWisepadController mswipeController = null;
    /**
     * Renders the sale receipt and captures the signature; each receipt builder reads getSignature
     * from it.
     */
    private CardSaleReceiptView receiptView = null;
    private CardSaleResponseData cardSaleResponse = null;
    /**
     * Set when receiptData.m equals "CLess" ignoring case; it lets submission go ahead without a
     * drawn signature.
     */
    private boolean contactless = false;
    /**
     * Encoded receipts from ReceiptBuilder or PrintReceiptBuilder; printerService gets only the
     * first entry, while the NEO device gets the whole list.
     */
    private ArrayList<byte[]> receiptImages;


    /**
     * Binding starts before the views exist. The connection callbacks only store the service and
     * register a listener, so printing waits for a CONNECTED event or a tap on print.
     */
    @Override
    public void onCreate(Bundle savedInstancesState) {
        super.onCreate(savedInstancesState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.creditsale_singnatureview);

        bindDeviceService();

        // Initialize controller
        mswipeController = MSWisepadController.getSharedMSWisepadController(CreditSaleSignatureActivity.this,
                MSwipePayment.getMSwipeEnvironment(),
                MSWisepadController.NETWORK_SOURCE.WIFI,
                new GatewayConnectionListener());

        if(title == null) {
            title = "Card sale";
        }
        // Any exception from here on, such as a missing "cardSaleResponseData" extra, is
        // swallowed. The flags not yet set keep their defaults: no signature, not contactless, not
        // ICC and responseOk false.
        try {
			title = getIntent().getStringExtra("Title");
            cardSaleResponse = (CardSaleResponseData) getIntent().getSerializableExtra("cardSaleResponseData");
            // The receipt's m field decides contactless handling: "CLess", in any letter case,
            // marks the sale as contactless.
            if (cardSaleResponse.getReceiptData().m.equalsIgnoreCase("CLess")) {
                contactless = true;
            }
			// Both expiry fields are overwritten with "xx/xx" before the response reaches the
			// receipt view, the print builders and the gateway call.
			cardSaleResponse.setEmvCardExpdate("xx/xx");
			cardSaleResponse.setExpiryDate("xx/xx");
            signatureRequired = cardSaleResponse.isSignatureRequired();
            responseOk = cardSaleResponse.getResponseStatus();
            if(cardSaleResponse.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.ICC_CARD) {
                iccCard = true;
            }
            // The print builders read this object rather than cardSaleResponse, so the certif
            // value is copied into its y field here.
            receiptData = cardSaleResponse.getReceiptData();
            receiptData.y = cardSaleResponse.getCertif();
            /** Signature Exception for Amex card **/
            if(cardSaleResponse.getCardSchemeResults() == MSWisepadDeviceControllerResponseListener.CARDSCHEMERRESULTS.MAG_AMEXCARD) {
                // For a MAG_AMEXCARD scheme result, the receipt's E field is forced to "false".
                receiptData.E = "false";
            }
		} catch (Exception e) {
		}

        // Without a required signature, the receipt is queued to print as soon as a printer
        // reports CONNECTED. With one, nothing is queued, and printing waits until the user signs
        // and taps print.
        printPending = (signatureRequired)? false: true;

        initViews();
    }

    /**
     * Wires the receipt view, the status text, the top bar and the two action buttons. It relies
     * on cardSaleResponse, iccCard, signatureRequired and contactless having been set by onCreate.
     */
    public void initViews() {
        responseListener = new CardReceiptResponseListener();
        receiptView = (CardSaleReceiptView) findViewById(R.id.cardsalereceiptview_CSRV_receipt);
        // The receipt view is given the response together with the fixed currency code "INR".
        receiptView.setCardSaleResponseData(cardSaleResponse, "INR");

        if(iccCard) {
            TextView statusTextView = (TextView) findViewById(R.id.creditsale_TXT_removecard);
            statusTextView.setText(getResources().getString(R.string.creditsalesignatureactivity_please_remove_the_card));
        }
        else {
            TextView statusTextView = (TextView) findViewById(R.id.creditsale_TXT_removecard);
            statusTextView.setText(getResources().getString(R.string.creditsalesignatureactivity_card_swiped_successfully));
        }

        // The top bar's menu and cancel controls are hidden; the hardware back key still closes
        // the screen through onBackPressed.
        LinearLayout topMenu = findViewById(R.id.topbar_LNR_topbar_menu);
        topMenu.setVisibility(View.GONE);
        ImageView backButton = (ImageView) findViewById(R.id.topbar_LNR_topbar_cancel);
        backButton.setVisibility(View.GONE);

        TextView textView = (TextView) findViewById(R.id.topbar_LBL_heading);
        textView.setText(title);
        RelativeLayout topBar = (RelativeLayout) findViewById(R.id.top_bar_REL_content);
        topBar.setBackgroundColor(getResources().getColor(R.color.green));

        submitButton = (ImageButton) findViewById(R.id.creditsale_BTN_submitsignature);
        submitButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Submission is blocked only when a signature is required, none is drawn and the
                // card was not contactless. For example, a contactless sale with signatureRequired
                // true submits unsigned, while a swiped sale needing a signature shows the "please
                // sign" dialog.
                if (signatureRequired && !receiptView.isSignatureDrawn() && !contactless) {
                    CommonUtils.showDialog(CreditSaleSignatureActivity.this, title,
                            getString(R.string.creditsalesignatureactivity_please_sign_the_receipt_to_proceed));
                } else {
                    // Uses the stored reference id and session token. The result arrives in
                    // CardReceiptResponseListener, which hides the progress dialog opened on the
                    // next line.
                    mswipeController.processCardSaleReceipt(AppPreferences.getReferenceId(),
                            AppPreferences.getSessionToken(),
                            cardSaleResponse,
                            receiptView,
                            responseListener);
                    showProgress("Loading", false);
                }
            }
        });
        printButton = (RelativeLayout) findViewById(R.id.creditsale_REL_print_action);
        printButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike submit, printing gives contactless cards no exception: when
                // signatureRequired is true, a drawn signature is needed before any print.
                if (signatureRequired) {
                    if (receiptView.isSignatureDrawn()) {
                        // Dispatches by device type. WISEPOS_NEO prints through wisepadDevice,
                        // WISEPOS_PLUS through ReceiptUtilityWPP and printerService, and every
                        // other type through ReceiptBuilder images sent to printerService.
                        if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                            printNeoReceipt();

                        } else if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_PLUS) {
                            printWppReceipt(receiptView);
                        } else {
                            printReceipt();
                        }
                    } else {
                        // Any open message dialog is closed before the "please sign" prompt
                        // appears.
                        dismissMessageDialog();
                        CommonUtils.showDialog(CreditSaleSignatureActivity.this, title,
                                getString(R.string.creditsalesignatureactivity_please_sign_the_receipt_to_proceed));
                    }
                } else {
                    if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                        printNeoReceipt();

                    } else if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_PLUS) {
                        printWppReceipt(receiptView);
                    } else {
                        printReceipt();
                    }

                }
            }
        });

        // The print action starts hidden and disabled; the first printer or card reader callback
        // that re-enables it also makes it visible.
        printButton.setEnabled(false);
        printButton.setVisibility(View.GONE);
        topImage = findViewById(R.id.topbar_IMG_position2);
        topImage.setVisibility(View.INVISIBLE);
    }

    /**
     * On WISEPOS_NEO it binds MSWisepadDeviceController as a service through wisepadConnection; on
     * every other device type it binds MswipePrinterService through printerConnection.
     * BIND_AUTO_CREATE creates the service if it is not running.
     */
    void bindDeviceService() {

        if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
            Intent intent = new Intent(this, MSWisepadDeviceController.class);
            bindService(intent, wisepadConnection, Context.BIND_AUTO_CREATE);
        } else {
            // printerService
            Intent intent = new Intent(this, MswipePrinterService.class);
            bindService(intent, printerConnection, Context.BIND_AUTO_CREATE);
        }

        // Set right away, before onServiceConnected has stored the service object.
        serviceBound = true;
    }

    /**
     * Unbinds the connection chosen by the same device-type test as bindDeviceService, so
     * getDeviceType must return the same value as it did at bind time.
     */
    void unbindDeviceService() {

        if (serviceBound) {
            if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                unbindService(wisepadConnection);
            } else {
                unbindService(printerConnection);
            }
            serviceBound = false;
        }
    }

    /**
     * Exceptions from dismiss are swallowed; messageDialog is cleared unless dismiss throws first.
     */
    private void dismissMessageDialog() {
        try {
            if(messageDialog != null) {
                messageDialog.dismiss();
            }
            messageDialog = null;
        }
        catch(Exception e) {

        }
    }

    /**
     * Shows a single-button information dialog with the activity title. It closes any previous
     * message dialog first, so at most one is held in messageDialog at a time.
     */
    private void showMessageDialog(String message) {
        if(!dialogSuppressed) {
            try {
                dismissMessageDialog();

                messageDialog = new Dialog(this);
                messageDialog.setContentView(R.layout.customdlg);
                messageDialog.setCanceledOnTouchOutside(false);
                messageDialog.setCancelable(true);
                TextView titleView = (TextView) messageDialog.findViewById(R.id.customdlg_TXT_title);// title
                titleView.setText(title);

                TextView messageView = (TextView) messageDialog.findViewById(R.id.customdlg_TXT_Info);// description
                messageView.setText(message);

                Button yesButton = (Button) messageDialog.findViewById(R.id.customdlg_BTN_yes);
                Button noButton = (Button) messageDialog.findViewById(R.id.customdlg_BTN_no);
                ((Button) messageDialog.findViewById(R.id.customdlg_BTN_yes)).setText(getResources().getString(R.string.ok));
                ((Button) messageDialog.findViewById(R.id.customdlg_BTN_no)).setText(getResources().getString(R.string.cancel));
                // Only the OK button remains; the dialog can still be cancelled with back but not
                // by touching outside it.
                noButton.setVisibility(View.GONE);
                yesButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Dismisses whatever dialog messageDialog holds at click time, which is
                        // this one unless a newer message has replaced it.
                        messageDialog.dismiss();
                    }
                });

                // Stretches the dialog to the full screen width.
                messageDialog.getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
                messageDialog.show();
            } catch(Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    @Override
    public void onStart() {
        // The gateway connection is started before super.onStart and stopped again in onStop.
        mswipeController.startMSGatewayConnection(this);
        super.onStart();
    }

    @Override
    protected void onStop() {
        try {
            // onStart does not bind again, so after a restart a print call finds serviceBound
            // false; printReceipt and printNeoReceipt then rebind and queue the print through
            // printPending.
            unbindDeviceService();
        } catch (Exception e) {
        }
        mswipeController.stopMSGatewayConnection();
        super.onStop();
    }

    /**
     * Builds a receipt image with ReceiptBuilder and sends it to printerService. When no service
     * is bound, it only queues the print and starts binding.
     */
    public void printReceipt() {
        if(serviceBound) {
            String emiConfirm = "";
            try {
                emiConfirm = receiptData.K;
            }catch (Exception e){

            }
            ReceiptBuilder receiptUtility = new ReceiptBuilder(this);
            // A non-empty receiptData.K selects the EMI receipt layout; otherwise the CARD layout
            // is used.
            if(emiConfirm.length() > 0) {
                printing = true;
                receiptImages = new ArrayList<byte[]>();
                receiptImages.add(receiptUtility.build(receiptData, receiptView.getSignature(), false, ReceiptBuilder.ReceiptType.EMI));
            }
            else {
                printing = true;
                receiptImages = new ArrayList<byte[]>();
                receiptImages.add(receiptUtility.build(receiptData, receiptView.getSignature(), false, ReceiptBuilder.ReceiptType.CARD));
            }
            // Cleared before sending, so a CONNECTED event during the print does not start a
            // second copy.
            printPending = false;
            if(receiptImages.size() > 0) {
                printerService.printReceipt(receiptImages.get(0));
            }


        }
        else {
            // The print is queued; the printer's CONNECTED callback runs it after the service
            // connects.
            printPending = true;
            bindDeviceService();
        }
    }

    /**
     * Same flow as printReceipt but with PrintReceiptBuilder, passing the whole image list to the
     * bound wisepadDevice instead of printerService.
     */
    public void printNeoReceipt() {
        if(serviceBound) {
            String emiConfirm = "";
            try {
                emiConfirm = receiptData.K;
            }catch (Exception e){

            }
            PrintReceiptBuilder receiptUtility = new PrintReceiptBuilder(this);
            // A non-empty receiptData.K selects the EMI layout, otherwise CARD; the last builder
            // argument is passed as false in both cases.
            if(emiConfirm.length() > 0) {
                printing = true;
                receiptImages = new ArrayList<byte[]>();
                receiptImages.add(receiptUtility.build(receiptData, receiptView.getSignature(), false, PrintReceiptBuilder.ReceiptType.EMI, false));
            }
            else {
                printing = true;
                receiptImages = new ArrayList<byte[]>();
                receiptImages.add(receiptUtility.build(receiptData, receiptView.getSignature(), false, PrintReceiptBuilder.ReceiptType.CARD, false));
            }
            printPending = false;
            if(receiptImages.size() > 0) {
                // wisepadDevice is assigned only in wisepadConnection's onServiceConnected and is
                // null until then.
                wisepadDevice.print(receiptImages);
            }


        }
        else {
            // Queues the print and starts binding; WisepadResponseListener prints it once the
            // reader reports CONNECTED.
            printPending = true;
            bindDeviceService();
        }
    }

    /**
     * Builds a Printer2 receipt with ReceiptUtilityWPP, passing null for the first two arguments
     * and wppFlag, which stays false in this class, and sends the first result to printerService.
     * Nothing happens when no service is bound.
     */
    public void printWppReceipt(CardSaleReceiptView receiptView) {
        if (serviceBound) {
            String emiConfirm = "";
            try {
                emiConfirm = receiptData.K;
            } catch (Exception e) {

            }
            ReceiptUtilityWPP receiptUtility = new ReceiptUtilityWPP(this);
            // As in the other print paths, a non-empty receiptData.K chooses the EMI layout over
            // CARD.
            if (emiConfirm.length() > 0) {
                wppReceipts = new ArrayList<>();
                wppReceipts.add(receiptUtility.printReceipt(null, null, receiptData, receiptView.getSignature(), false, ReceiptUtilityWPP.TYPE.EMI, wppFlag));
            } else {
                wppReceipts = new ArrayList<>();
                wppReceipts.add(receiptUtility.printReceipt(null, null, receiptData, receiptView.getSignature(), false, ReceiptUtilityWPP.TYPE.CARD, wppFlag));
            }
            if(!serviceBound) {
                bindDeviceService();
            }
            printPending = false;
            if (wppReceipts.size() > 0) {
                printerService.printReceipt(wppReceipts.get(0));
            }
        }
    }

    /**
     * Closes the screen once the gateway result has been acknowledged.
     */
    public void doneWithCreditSale() {
        finish();
    }

    /**
     * Handles the gateway's answer to processCardSaleReceipt for the submitted receipt.
     */
    class CardReceiptResponseListener implements MSWisepadControllerResponseListener {
        @Override
        public void onReponseData(MSDataStore msDataStore) {

            hideProgress();
            CardSaleReceiptResponseData receiptResponseData = (CardSaleReceiptResponseData)msDataStore;
            // Chooses the success message or the failure reason from the response status.
            String message = (receiptResponseData.getResponseStatus())? receiptResponseData.getResponseSuccessMessage():receiptResponseData.getResponseFailureReason();
            final Dialog dialog = AlertDialogWindow.showDialog(CreditSaleSignatureActivity.this, title,
                    message,
                    Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);

            Button yesButton = (Button)dialog.findViewById(R.id.customdlg_BTN_yes);
            // Both success and failure close the activity when OK is tapped, so a failed
            // submission cannot be retried from this screen.
            yesButton.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                    doneWithCreditSale();
                }
            });
            dialog.show();
        }
    }

    /**
     * Passed to getSharedMSWisepadController; all three connection callbacks do nothing.
     */
    class GatewayConnectionListener implements MSGatewayConnectionListener {

        @Override
        public void Connecting(String message) {

        }

        @Override
        public void Connected(String message) {

        }

        @Override
        public void disConnect(String message) {

        }
    }

    /**
     * Binds the printer service and registers a printer listener on it.
     */
    private ServiceConnection printerConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            // Stores the service from its LocalBinder and registers PrinterListener2, so printer
            // state and result callbacks reach this activity. Any exception leaves printerService
            // unchanged.
            try {
                MswipePrinterService.LocalBinder binder = (MswipePrinterService.LocalBinder) service;
                printerService = binder.getService();
                printerService.setPrinterListner(new PrinterListener2());

            } catch (Exception e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Only the service reference is cleared here; serviceBound keeps its value.
            printerService = null;
        }
    };

    public MSWisepadDeviceController wisepadDevice = null;
    /**
     * Used only on WISEPOS_NEO; it stores the device controller and initialises it with
     * WisepadResponseListener, which handles connection and print results.
     */
    private ServiceConnection wisepadConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className, IBinder service) {
            try {
                // The binder is the controller's a_2 type; getService returns the controller
                // instance that print calls then use.
                MSWisepadDeviceController.a_2 binder = (MSWisepadDeviceController.a_2) service;
                wisepadDevice = binder.getService();
                if (wisepadDevice != null) {
                    wisepadDevice.initMswipeWisepadDeviceController(new WisepadResponseListener(), true, false, false, false, null);

                }

            } catch (Exception e) {

            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            // Clears the reference when the service goes away unexpectedly; serviceBound is not
            // changed.
            wisepadDevice = null;
        }
    };

    /**
     * Receives the printer callbacks from {@code MswipePrinterService}.
     */
    class PrinterListener2 extends MswipePrinterListner {

        /**
         * Every handled state clears printing and re-enables the print action; CONNECTED also runs
         * a queued print.
         */
        @Override
        public void onPrinterStateChanged(PRINTER_STATE printerState) {
            super.onPrinterStateChanged(printerState);
            // While waiting for a connection, an information dialog advises restarting the
            // printer; its button only dismisses the dialog.
            if (printerState == PRINTER_STATE.WAITINGFORCONNECTION) {
                printing = false;
                printButton.setVisibility(View.VISIBLE);
                printButton.setEnabled(true);

                final Dialog dialog = AlertDialogWindow.showDialog(CreditSaleSignatureActivity.this, title,
                        getString(R.string.connecting_to_printer_if_its_taking_longer_than_usual_please_restart_the_printer_and_try_reconnecting),
                        Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO);

                Button reconnect = (Button) dialog.findViewById(R.id.customdlg_BTN_yes);
                reconnect.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
            }else if (printerState == PRINTER_STATE.CONNECTED) {
                printing = false;
                printButton.setVisibility(View.VISIBLE);
                printButton.setEnabled(true);

                // A printer event ends the wait for "backbutton" or "onlinesubmit", and cancelling
                // the task runs its onCancelled handling.
                if((pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit"))) {
                    if((waitTask != null) && (waitTask.getStatus() != AsyncTask.Status.FINISHED)){
                        waitTask.cancel(true);
                    }
                }
                // Printing runs on a separate thread, so the receipt is built and sent after this
                // callback returns. A print to a bound service clears printPending once the receipt
                // is built, before sending; otherwise it is cleared after the print call returns
                // without throwing.
                new Thread() {
                    @Override
                    public void run(){
                        try {
                            if(printPending) {
                                // Uses the same device-type dispatch as the print button.
                                if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                                    printNeoReceipt();

                                } else if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_PLUS) {
                                    printWppReceipt(receiptView);
                                } else {
                                    printReceipt();
                                }
                                printPending = false;
                            }
                        }
                        catch(Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }.start();
            }
            else if (printerState == PRINTER_STATE.DISCONNECTED) {
                // On disconnect, the wait is also ended for "stopbluetooth", so its onCancelled
                // handler finishes the activity.
                printing = false;
                printButton.setVisibility(View.VISIBLE);
                printButton.setEnabled(true);
                if((pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit") || pendingAction.equalsIgnoreCase("stopbluetooth"))) {
                    if((waitTask != null) && (waitTask.getStatus() != AsyncTask.Status.FINISHED)){
                        waitTask.cancel(true);
                    }
                }
            } else if (printerState == PRINTER_STATE.PRINTING){

            } else {

            }

        }

        /**
         * Every branch first makes the print action visible and enabled again.
         * MULTIPLE_PAIRED_DEVICE returns early after opening the chooser and leaves the button
         * disabled until a device is picked.
         */
        @Override
        public void onPrinterConnectionError(final PRINTER_CONNECTION_ERROR connectionError, final ArrayList<BluetoothDevice> pairedDeviceList) {
            super.onPrinterConnectionError(connectionError, pairedDeviceList);

            String message = "";
            printing = false;
            printButton.setVisibility(View.VISIBLE);
            printButton.setEnabled(true);
            if (connectionError == PRINTER_CONNECTION_ERROR.NO_PAIRED_DEVICE_FOUND) {
                message = getString(R.string.no_paired_printer_found_please_pair_the_printer_from_your_phones_bluetooth_settings_and_try_again);

            }
            else if (connectionError == PRINTER_CONNECTION_ERROR.MULTIPLE_PAIRED_DEVICE) {
                // Keeps the paired devices reported with this error so the chooser can list them
                // and map a tapped position back to a device.
                pairedDevices = pairedDeviceList;
                new PrinterDeviceChooserTask().execute();
                printButton.setEnabled(false);
                return;
            }
            else if (connectionError == PRINTER_CONNECTION_ERROR.BLUETOOTH_OFF) {
                // Asks the system to turn Bluetooth on using request code 0; no message dialog
                // follows because message stays empty.
                Intent enableBtIntent = new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE);
                startActivityForResult(enableBtIntent, 0);
            }
            else if (connectionError == PRINTER_CONNECTION_ERROR.UNKNOWN) {
                message = getString(R.string.unable_to_connect_to_the_bluetooth_printer);
            }
            else if (connectionError == PRINTER_CONNECTION_ERROR.CONNECTING) {
                message = getString(R.string.connecting_to_printer_if_its_taking_longer_than_usual_please_restart_the_printer_and_try_reconnecting);
            }
            else if (connectionError == PRINTER_CONNECTION_ERROR.WISEPAD_SWITCHED_OFF) {
                // Offers a reconnect: the yes button is relabelled OK, and tapping it dismisses
                // the dialog and calls reconnectToDevice on printerService.
                final Dialog dialog = AlertDialogWindow.showDialog(CreditSaleSignatureActivity.this, title,
                        getString(R.string.printer_not_connected_please_make_sure_that_the_printer_is_switched_on),
                        Constants.CUSTOM_DLG_TYPE.CUSTOM_DLG_TYPE_RETURN_DLG_INFO,
                        getResources().getString(R.string.connect),
                        getResources().getString(R.string.close));
                Button reconnect = (Button) dialog.findViewById(R.id.customdlg_BTN_yes);
                ((Button)dialog.findViewById(R.id.customdlg_BTN_yes)).setText(getResources().getString(R.string.ok));
                reconnect.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        printerService.reconnectToDevice();
                    }
                });
            } else if(connectionError == PRINTER_CONNECTION_ERROR.PRINTING_IN_PROGRESS) {
                // The toast is posted to the main looper, so it appears on the UI thread whatever
                // thread delivers this callback.
                new Handler(Looper.getMainLooper()).post(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(CreditSaleSignatureActivity.this, getString(R.string.printing_in_process));
                    }
                });
            }
            // Branches that leave message empty, such as BLUETOOTH_OFF, WISEPAD_SWITCHED_OFF and
            // PRINTING_IN_PROGRESS, open no message dialog.
            if (message.length() > 0) {
                 showMessageDialog(message);
            }
        }

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> deviceInfo) {
            String productId = deviceInfo.get("productId");
            String firmwareVersion = deviceInfo.get("firmwareVersion");
            String bootloaderVersion = deviceInfo.get("bootloaderVersion");
            String hardwareVersion = deviceInfo.get("hardwareVersion");
            String isUsbConnected = deviceInfo.get("isUsbConnected");
            String isCharging = deviceInfo.get("isCharging");
            String batteryLevel = deviceInfo.get("batteryLevel");
            // Any key missing from deviceInfo yields null, which string concatenation renders as
            // the text "null".
            String info = getString(R.string.product_id) + productId + "\n";
            info = info + getString(R.string.firmware_version) + firmwareVersion + "\n";
            info = info + getString(R.string.bootloader_version) + bootloaderVersion + "\n";
            info = info + getString(R.string.hardware_version) + hardwareVersion + "\n";
            info = info + getString(R.string.usb) + isUsbConnected + "\n";
            info = info + getString(R.string.charge) + isCharging + "\n";
            getString(R.string.battery_level);
        }

        /**
         * Makes the print action available again and maps the result to a message. Results other
         * than the four listed leave the message empty, and the dialog is still shown with empty
         * text, since there is no length check here.
         */
        @Override
        public void onReturnPrinterResult(final SimplyPrintController.PrinterResult printerResult) {
            printing = false;
            printButton.setVisibility(View.VISIBLE);
            printButton.setEnabled(true);

            String message = "";

            if(printerResult == SimplyPrintController.PrinterResult.SUCCESS) {
                message = getString(R.string.printer_command_success);
            }
            else if(printerResult == SimplyPrintController.PrinterResult.NO_PAPER){
                message = getString(R.string.no_paper);
            }
            else if(printerResult == SimplyPrintController.PrinterResult.WRONG_CMD){
                message = getString(R.string.wrong_printer_cmd);
            }
            else if(printerResult == SimplyPrintController.PrinterResult.OVERHEAT){
                message = getString(R.string.printer_overheat);
            }

            showMessageDialog(message);
        }

        @Override
        public void onPrinterOperationEnd() {
            // Only the printing flag is cleared; the print action's visibility is left as it is.
            printing = false;
        }

        /**
         * LOW and CRITICALLY_LOW get their own messages; any other status still opens a dialog,
         * with empty text.
         */
        @Override
        public void onBatteryLow(SimplyPrintController.BatteryStatus batteryStatus) {

            String message = "";

            if(batteryStatus == SimplyPrintController.BatteryStatus.LOW) {
                message = getString(R.string.printer_battery_low);
            }
            else if(batteryStatus == SimplyPrintController.BatteryStatus.CRITICALLY_LOW) {
                message = getString(R.string.printer_battery_critically_low);
            }

            showMessageDialog(message);
        }

        /**
         * Ends any "backbutton" or "onlinesubmit" wait, then maps the error to a message. Errors
         * not listed produce an empty dialog, and the print action is re-enabled after the dialog
         * is opened.
         */
        @Override
        public void onError(final SimplyPrintController.Error error) {
            printing = false;

            if((pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit"))) {
                if((waitTask != null) && (waitTask.getStatus() != AsyncTask.Status.FINISHED)){
                    waitTask.cancel(true);
                }
            }

            String message = "";
            if(error == SimplyPrintController.Error.UNKNOWN) {
                message = getString(R.string.printer_unknown_error);
            }
            else if(error == SimplyPrintController.Error.CMD_NOT_AVAILABLE) {
                message = getString(R.string.printer_command_not_available);
            }
            else if(error == SimplyPrintController.Error.TIMEOUT) {
                message = getString(R.string.printer_device_no_response);
            }
            else if(error == SimplyPrintController.Error.DEVICE_BUSY) {
                message = getString(R.string.device_busy);
            }
            else if(error == SimplyPrintController.Error.INPUT_OUT_OF_RANGE) {
                message = getString(R.string.printer_out_of_range);
            }
            else if(error == SimplyPrintController.Error.INPUT_INVALID) {
                message = getString(R.string.printer_input_invalid);
            }
            else if(error == SimplyPrintController.Error.CRC_ERROR) {
                message = getString(R.string.printer_crc_error);
            }
            else if(error == SimplyPrintController.Error.FAIL_TO_START_BTV2) {
                message = getString(R.string.printer_fail_to_start_bluetooth);
            }
            else if(error == SimplyPrintController.Error.COMM_LINK_UNINITIALIZED) {
                message = getString(R.string.printer_comm_link_uninitialized);
            }
            else if(error == SimplyPrintController.Error.BTV2_ALREADY_STARTED) {
                message = getString(R.string.printer_bluetooth_already_started);
            }
            try {
                showMessageDialog(message);
            }
            catch(Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            printButton.setVisibility(View.VISIBLE);
            printButton.setEnabled(true);
        }
    }

    /**
     * Receives callbacks from MSWisepadDeviceController on WISEPOS_NEO. Only the connection, error
     * and print-result callbacks act; the card-processing ones are empty.
     */
    class WisepadResponseListener implements MSWisepadDeviceControllerResponseListener {

        @Override
        public void onReturnDeviceInfo(Hashtable<String, String> arg0) {

        }

 /**
  * CONNECTED re-enables printing and runs any queued receipt on a new thread; NOT_CONNECTED and
  * DIS_CONNECTED show a message, and CONNECTING does nothing.
  */
 @Override
        public void onReturnWisepadConnection(WisePadConnection wisePadConnection, BluetoothDevice bluetoothDevice) {
            String message = "";

            // Like the printer service listener, this path prints on a CONNECTED event only while
            // printPending is set, and clears it afterwards.
            if(wisePadConnection ==  WisePadConnection.WisePadConnection_CONNECTED) {
                printing = false;
                printButton.setVisibility(View.VISIBLE);
                printButton.setEnabled(true);
                if ((pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit"))) {
                    if ((waitTask != null) && (waitTask.getStatus() != AsyncTask.Status.FINISHED)) {
                        waitTask.cancel(true);
                    }
                }
                new Thread() {
                    @Override
                    public void run(){
                        try {
                            // With nothing queued, a CONNECTED event only updates the UI state and
                            // prints nothing.
                            if (!printPending) {
                                return;
                            }
                            if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_NEO) {
                                printNeoReceipt();

                            } else if (MSWisepadDeviceController.getDeviceType() == MSWisepadDeviceController.DeviceType.WISEPOS_PLUS) {
                                printWppReceipt(receiptView);
                            } else {
                                printReceipt();
                            }

                            printPending = false;
                        }
                        catch(Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }.start();
            }

            else if(wisePadConnection ==  WisePadConnection.WisePadConnection_CONNECTING) {

            }

            else if(wisePadConnection ==  WisePadConnection.WisePadConnection_NOT_CONNECTED) {
                message = getString(R.string.device_not_connected);
            }

            else if(wisePadConnection ==  WisePadConnection.WisePadConnection_DIS_CONNECTED) {
                message = getString(R.string.device_disconnected);

            }
            // A CONNECTED or CONNECTING event leaves message empty, so no dialog opens for it.
            if(message.length() > 0) {
                showMessageDialog(message);
            }
        }

        /**
         * Clears printing and ends a "backbutton" or "onlinesubmit" wait; the error is not shown
         * to the user.
         */
        @Override
        public void onError(Error error, String message) {
            printing = false;

            if((pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit"))) {
                if((waitTask != null) && (waitTask.getStatus() != AsyncTask.Status.FINISHED)){
                    waitTask.cancel(true);
                }
            }
        }

        /**
         * Maps the print result to a message after ending any pending wait.
         * PRINT_WRONG_PRINTER_COMMAND and PRINT_PRINTER_ERROR share the same text, and other
         * results show nothing.
         */
        @Override
        public void onPrintResult(PrintResult printResult) {
            printing = false;

            if((pendingAction.equalsIgnoreCase("backbutton") || pendingAction.equalsIgnoreCase("onlinesubmit"))) {
                if((waitTask != null) && (waitTask.getStatus() != AsyncTask.Status.FINISHED)){
                    waitTask.cancel(true);
                }
            }

            String message = "";
            if(printResult == PrintResult.PRINT_SUCCESS) {
                message = getString(R.string.printer_command_success);
            }else if(printResult == PrintResult.PRINT_NO_PAPER_OR_COVER_OPENED){
                message = getString(R.string.no_paper);
            }else if(printResult == PrintResult.PRINT_WRONG_PRINTER_COMMAND){
                message = getString(R.string.printer_command_not_available);
            }else if(printResult == PrintResult.PRINT_OVERHEAT){
                message = getString(R.string.printer_overheat);
            }

            else if( printResult == PrintResult.PRINT_PRINTER_ERROR){
                message = getString(R.string.printer_command_not_available);
            }

            if(message.length() > 0) {
                showMessageDialog(message);
            }
        }

        /**
         * These card-processing callbacks do nothing on this screen.
         */
        @Override
        public void onReturnFunctionKeyResult(FunctionKeyResult functionKeyResult) {

        }

        @Override
        public void onRequestWisePadCheckCardProcess(CheckCardProcess checkCardProcess, ArrayList<String> arrayList) {

        }

        @Override
        public void onRequestDisplayWispadStatusInfo(DisplayText displayText) {

        }

        @Override
        public void onReturnWisePadOfflineCardTransactionResults(CheckCardProcessResults checkCardProcessResults, Hashtable<String, Object> hashtable) {

        }

        @Override
        public void onReturnNfcDataExchangeResult(boolean isRemoved, Hashtable<String, String> dataOut) {

        }

        @Override
        public void onReturnNfcDetectCardResult(NfcDetectCardResult nfcDetectCardResult, Hashtable<String, Object> cardInfo) {

        }

        @Override
        public void onReturnWispadNetwrokSettingInfo(WispadNetwrokSetting wispadNetwrokSetting, boolean success, Hashtable<String, Object> networkInfo) {

        }
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Counts in 500 ms steps until it is cancelled or reaches its limit, then acts on
     * pendingAction. Only "stopbluetooth" finishes the activity, and both endings reset
     * pendingAction. Its activity field must be assigned before execute, as every callback
     * dereferences it.
     */
    class WaitTask extends AsyncTask<Void, Integer, Void> {
        CreditSaleSignatureActivity activity;

        @Override
        protected void onCancelled() {
            // For "backbutton" and "onlinesubmit", a cancel only resets pendingAction.
            if((activity.pendingAction.equalsIgnoreCase("backbutton"))) {

            }
            else if(activity.pendingAction.equalsIgnoreCase("onlinesubmit")) {

            }
            else if(activity.pendingAction.equalsIgnoreCase("stopbluetooth")) {
                try {
                    // Any exception from notify is swallowed, so activity.finish still runs for
                    // "stopbluetooth".
                    notify();
                } catch(Exception ex) {

                }
                activity.finish();
            }
            activity.pendingAction = "";
        }

        @Override
        protected Void doInBackground(Void... params) {
            int counter = 0;
            // "stopbluetooth" waits at most 6 × 500 ms = 3 s; any other action waits 15 × 500 ms =
            // 7.5 s.
            int maxCount = activity.pendingAction.equalsIgnoreCase("stopbluetooth")?6:15;

            while (true) {
                // The non-short-circuit | evaluates both tests each pass; the result matches ||,
                // because isCancelled has no side effect.
                if ((isCancelled()) | (counter >= maxCount)) {
                    break;
                }

                try {
                    // cancel(true) interrupts this sleep; the exception is swallowed, the counter
                    // still advances, and the next loop test sees isCancelled and stops.
                    Thread.sleep(500);
                } catch (Exception ex) {
                }
                counter++;
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void result) {
            // A normal timeout behaves like a cancel: only "stopbluetooth" finishes the activity.
            if((activity.pendingAction.equalsIgnoreCase("backbutton"))) {

            }
            else if(activity.pendingAction.equalsIgnoreCase("onlinesubmit")) {

            }
            else if(activity.pendingAction.equalsIgnoreCase("stopbluetooth")) {
                activity.finish();
            }

            activity.pendingAction = "";
        }
    }

    /**
     * Creates a fresh dialog on every call and shows it unless the activity is finishing;
     * dismissable decides whether back can cancel it.
     */
    public void showProgress(String message, boolean dismissable) {
        progressDialog = new ProgressDialog(this, R.style.AppCompatAlertDialogStyle);
        progressDialog.setCancelable(dismissable);
        progressDialog.setMessage(message);
        if (!progressDialog.isShowing() && !isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Does nothing when no dialog was created or it is already closed.
     */
    public void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }


    /**
     * Its background step does nothing; onPostExecute runs on the UI thread and builds the device
     * chooser there.
     */
    private class PrinterDeviceChooserTask extends AsyncTask<String, Void, String> {
        @Override
        protected void onPostExecute(String result) {
            // The chooser reuses the application-list dialog layout and its "select wisepad"
            // title.
            final Dialog dialog = AlertDialogWindow.showAppCustomDialog(CreditSaleSignatureActivity.this, getResources().getString(R.string.mswisepadview_select_wisepad));
            dialog.setCancelable(true);

            ArrayList<String> deviceList = new ArrayList<String>();
            // A device's name can be null; it is still added, one entry per paired device, so
            // positions line up with pairedDevices.
            for(int i = 0; i < pairedDevices.size(); i++) {
                deviceList.add(pairedDevices.get(i).getName());
            }

            ListView applicationList = (ListView)dialog.findViewById(R.id.customapplicationdlg_LST_applications);
            applicationList.setAdapter(new StringListAdapter(CreditSaleSignatureActivity.this, deviceList));
            applicationList.setOnItemClickListener(new OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The print action stays disabled until a printer callback re-enables it after
                    // the connection attempt.
                    printButton.setEnabled(false);

                    // Connects to the device at the tapped position; when the printer service is
                    // not connected, the dialog just closes.
                    if(printerService != null) {
                        printerService.connectToWisePad(pairedDevices.get(position));
                    }
                    dialog.dismiss();
                }
            });
            dialog.findViewById(R.id.customapplicationdlg_BTN_cancel).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {
            return "";
        }
    }
}
