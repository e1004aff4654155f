package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.ReprintRequest;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;

import java.io.DataOutputStream;
import java.io.IOException;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import android.os.RemoteException;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.PrinterIntegration.hp.ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.galvedex.printerlib.IminPrintUtils;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.models.Product3;
import java.util.Set;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import java.io.File;
import java.io.FileOutputStream;
import com.ixvefen.application.mpos.database.ProformaInvoiceStore;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Tax;
import com.ixvefen.application.mpos.activities.AdvanceSearchActivity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import org.json.JSONArray;
import org.json.JSONObject;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import com.ixvefen.application.mpos.activities.SummaryActivity;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import java.util.Iterator;
import java.util.Map;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.printcontent.c_2;
import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.DumpAndDamageSummaryActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.ProductSaleSummaryActivity;
import com.ixvefen.application.mpos.PrinterIntegration.f20.F20ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.IngenicoReceiptPrinter;
import com.ixvefen.application.mpos.activities.PinelabPaymentActivity;
import com.brirara.apiservice.aidl.printer.UPrinter;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Modifier;

// Receipt printing: sends receipts to Bluetooth, Wi-Fi and USB printers and
// builds the ESC/POS byte stream for a receipt.
/**
 * Static helpers that lay out credit, advance-payment and summary slips for the Sunmi print
 * service, for ESC/POS printers over Bluetooth or Wi-Fi sockets, and for PAX devices. Errors are
 * logged, not thrown.
 *
 * Builds ESC/POS byte streams for USB receipt printers. Tax, charge and discount totals build up
 * across calls in the two static maps below.
 *
 * Prints product sales and wastage summaries to Sunmi, Bluetooth and Wi-Fi printers.
 *
 * Builds the product sales summary and wastage printouts. The summary and wastage prints become
 * JSON print requests handed to the calling activity; the summary can also be written as raw
 * ESC/POS bytes over a USB bulk endpoint.
 */
public class ReceiptPrinter4 {
    private static final String TAG = "NewPrintReceipt";
    /**
     * These maps and lists are static, so every receipt built in the process reads and writes the
     * same instances.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();
    public static List<OrderPayment> mOrderPaymentList =new ArrayList<>();

    public static HashMap<Integer, List<OrderItem>> productBundleMap = new HashMap<>();


    public static void printReceiptByBluetoothPrinter(Activity context, List<BluetoothSocket> listSocket, Order order, boolean printKotStatus) {
        for (BluetoothSocket bluetoothSocket : listSocket) {
            if (bluetoothSocket != null && bluetoothSocket.isConnected()) {
                // Settings are looked up by the remote device's Bluetooth address. Each connected
                // socket can therefore have its own size, type and copy count.
                PrinterSettings printerSettings = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
                try {
                    DataOutputStream oos = new DataOutputStream(bluetoothSocket.getOutputStream());
                    PrintWriter out = new PrintWriter(oos);
                    // One pass per configured copy. A socket whose settings say another connection
                    // type receives nothing.
                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                        if (printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            // A BOTH printer of model OTHER gets the receipt, then the KOT when
                            // requested. Any other non-kitchen type gets only the receipt.
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printThroughStream(oos, out, printerSettings.getPrintSize(), order, printerSettings);
                                if (printKotStatus) {
                                    PrinterHelper.printThroughStream(oos, out, printerSettings, order);
                                }
                                out.flush();
                                oos.flush();
                            } else if (printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                if (printKotStatus) {
                                    PrinterHelper.printThroughStream(oos, out, printerSettings, order);
                                }
                                out.flush();
                                oos.flush();
                            } else {
                                printThroughStream(oos, out, printerSettings.getPrintSize(), order, printerSettings);
                                out.flush();
                                oos.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (context instanceof MainActivity) {
                                CommonUtils.showToast("Re-connecting Printer....");
                            } else {
                                CommonUtils.showToast("" + e.getMessage());
                            }
                        }
                    });

                    if (context instanceof MainActivity) {
                        if (MainActivity.bluetoothSockets != null && MainActivity.bluetoothSockets.size() > 0) {
                            for (BluetoothSocket b : MainActivity.bluetoothSockets) {
                                if (b != null) {
                                    try {
                                        b.close();
                                    } catch (IOException ex) {
                                        // A failed close is rethrown from inside the catch block.
                                        // It leaves this method, skips the remaining sockets and
                                        // skips the reprint request below.
                                        throw new RuntimeException(ex);
                                    }
                                }
                            }
                        }
                        // The failed order and KOT flag are stored on MainActivity before its run
                        // method starts on a new thread. The toast above announces a reconnect.
                        MainActivity mainActivity = (MainActivity) context;
                        mainActivity.setReprintRequestModel(new ReprintRequest(order, printKotStatus));
                        new Thread(mainActivity).start();
                    }
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    }

    public static void printThroughWifiPrinter(Activity context, Order order, boolean printKotStatus, List<PrinterSettings> printerList) {
        try {
            // Network I/O runs off the calling thread. Toasts are posted back through
            // runOnUiThread for that reason.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : printerList) {
                        try {
                            if (printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                Socket socket = new Socket();
                                try {
                                // Port 9100 is the raw printing port. The connect waits at most
                                // 3000 ms before throwing, and the catch below handles it.
                                SocketAddress endpoint = new InetSocketAddress(printer.getIpAddress(), Integer.parseInt("9100"));
                                socket.connect(endpoint, 3000);
                                DataOutputStream oos = new DataOutputStream(socket.getOutputStream());
                                PrintWriter out = new PrintWriter(socket.getOutputStream());

                                for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                                    context.runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            CommonUtils.showToast(context, printer.getPrinterName() + " ");
                                        }
                                    });

                                    if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        printThroughStream(oos, out, printer.getPrintSize(), order, printer);
                                        out.flush();
                                        oos.flush();
                                        // A 1200 ms pause separates the receipt from the KOT on
                                        // the same connection.
                                        Thread.sleep(1200);

                                        if (printKotStatus) {
                                            context.runOnUiThread(new Runnable() {
                                                @Override
                                                public void run() {
                                                    CommonUtils.showToast(context, printer.getPrinterName() + "1");
                                                }
                                            });

                                            PrinterHelper.printThroughStream(oos, out, printer, order);
                                        }
                                        out.flush();
                                        oos.flush();

                                    } else if (printer.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus) {
                                        PrinterHelper.printThroughStream(oos, out, printer, order);
                                        out.flush();
                                        oos.flush();

                                    } else if (printer.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                        printThroughStream(oos, out, printer.getPrintSize(), order, printer);
                                        out.flush();
                                        oos.flush();

                                    }
                                }
                                } finally {
                                    socket.close();
                                }
                            }
                        } catch (Exception e) {
                            context.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(context, printer.getPrinterName() + " " + e.getMessage());
                                }
                            });
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printOrderThroughUsb(Activity context, Order order, boolean printKotStatus, List<PrinterSettings> printerSettingsList) {
        try {
            for (PrinterSettings printer : printerSettingsList) {
                try {
                    // KITCHEN-only USB printers are skipped. printKotStatus is passed to the
                    // dispatcher, which decides about the KOT.
                    if (printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType().equalsIgnoreCase("USB Printer") && (printer.getPrinterType().equalsIgnoreCase("RECEIPT") || printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                        CommonUtils.showToast("PRINT USB1");
                        for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                            // One dispatcher call per configured copy.
                            PrintDispatcher.Print(context, order, printer, printKotStatus);
                        }
                    }
                } catch (Exception e) {
                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(context, printer.getPrinterName() + " " + QBApp.getInstance().getString(R.string.printer_not_connected));
                        }
                    });
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printProformaUSBPrinter(Context context, ProformaInvoice proformaInvoice) {
        try {
            List<PrinterSettings> printerList = PrinterDao.getPrinterList();
            for (PrinterSettings printer : printerList) {
                // Every USB printer of model OTHER receives the proforma, regardless of printer
                // type or copy count.
                if (printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType().equalsIgnoreCase("USB Printer")) {
                    PrintDispatcher.printProformaInvoice(context, proformaInvoice, printer);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    private static void printThroughStream(DataOutputStream outputStream, PrintWriter printWriter,
                                           int mPrinterWidth, Order order, PrinterSettings printerSettings) throws Exception {

        // Column widths for the 58 mm default. The quantity column is the measured width plus 2
        // spaces, and the item name takes what remains of 19. If getQuantityLength returns 3, qty
        // is 5 and the name is 14.
        int qtyLength = ProductRepository.getQuantityLength(order.getProductsList(), 5) + 2;
        int itemNameLength = 19 - qtyLength;
        int amountLength = 8;
        int taxLength = 8;
        int lineLength = 31;
        int noteLength = 22;
        // 80 mm paper widens the line to 46 chars. The name column is what remains of 20 after the
        // quantity column, which is based on 6.
        if (mPrinterWidth == 80) {
            qtyLength = ProductRepository.getQuantityLength(order.getProductsList(), 6) + 2;
            lineLength = 46;
            noteLength = 32;
            taxLength = 14;
            itemNameLength = 20 - qtyLength;
            amountLength = 10;
        }

        // This runs after the 80 mm block, so Wi-Fi widths replace it whatever the print size. A
        // Wi-Fi printer always gets a 40-char line and a 5-based quantity column.
        if (printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
            qtyLength = ProductRepository.getQuantityLength(order.getProductsList(), 5) + 2;
            itemNameLength = 19 - qtyLength;
            amountLength = 9;
            lineLength = 40;
            noteLength = 24;
            taxLength = 16;
        }

        Chain chain = ChainReceiptSync.getChainInfo();
        // The tax, charge and discount maps are static and shared by every print. They are cleared
        // here and again before the item lines, so totals from a previous order or copy are not
        // added in.
        ProductRepository.clearTaxCharges();

        // Headers, Images
        outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        Receipt mReceipt = ChainReceiptSync.getReceiptInfo();


        String sheader = "";
        if (mReceipt != null) {
            if (mReceipt.getHeader() != null && !StringUtils.isEmpty(mReceipt.getHeader())) {
                sheader = mReceipt.getHeader() + "\n";
                outputStream.write(sheader.getBytes());
            }
        }

        //Image & logo of chain
        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());

        // The top logo prints only when the logo is not set to the bottom. The same flag drives
        // the bottom logo block, so the logo appears at most once.
        if (mReceipt.isShowImage() && bitmap != null && !mReceipt.isShowLogoInBottom()) {
            Bitmap resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 200);
            byte[] imageBytes = QrCodeGenerator.decodeBitmap(resizedBitmap);
            if (resizedBitmap != null && !mReceipt.isShowLogoInBottom()) {
                outputStream.write(imageBytes);
            }
            String emptyLine = PrintUtils.getLineData(lineLength);
            outputStream.write(emptyLine.getBytes());
        }

        // QR Code settings
        if (!StringUtils.isEmpty(mReceipt.getQrcode()) && !mReceipt.isShowQrcodeInBottom()) {
            Bitmap qrBitmap = QrCodeGenerator.generateQRcode(mReceipt.getQrcode());
            byte[] imageBytes = QrCodeGenerator.decodeBitmap(CommonUtils.getResizedBitmap(qrBitmap, 240));

            outputStream.write(imageBytes);
            String emptyLine = PrintUtils.getLineData(lineLength);
            outputStream.write(emptyLine.getBytes());

        }

        // Barcode settings
        if (!StringUtils.isEmpty(mReceipt.getBarcode()) && !mReceipt.isShowBarcodeInBottom()) {
            Bitmap bitmapBarcode = null;
            try {
                bitmapBarcode = QrCodeGenerator.encodeAsBitmap(mReceipt.getBarcode(), BarcodeFormat.CODE_128, 300, 60);
                byte[] imageBytes = QrCodeGenerator.decodeBitmap(bitmapBarcode);
                outputStream.write(imageBytes);
            } catch (WriterException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            String emptyLine = PrintUtils.getLineData(lineLength);
            outputStream.write(emptyLine.getBytes());
        }

        // Printing header and divider
        String header = PrintUtils.getPrintingHeader(mPrinterWidth) + "\n";
        outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        outputStream.write(header.getBytes());
        // Receipt Header
        outputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        String beforeReceiptHeaderDivider = PrintUtils.getLineData(lineLength);
        outputStream.write(beforeReceiptHeaderDivider.getBytes());
        outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        String receiptHeader = PrintUtils.getReceiptHeading(order, mReceipt);
        receiptHeader += PrintUtils.printInvoiceDetail(order, mReceipt, chain);

        // The count is raised after the heading and invoice detail have been built, so those lines
        // see the value from before this copy. It is saved to the database only at the end. If a
        // write throws in between, the in-memory count is ahead of the stored one.
        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
        outputStream.write(receiptHeader.getBytes());

        outputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        String divider = PrintUtils.getLineData(lineLength);
        outputStream.write(divider.getBytes());
        outputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        // %-44s pads to at least 44 characters but never truncates, whatever lineLength is.
        String invoiceDetail = String.format("%-44s", ReceiptPrinter7.createHeader(mReceipt, order, lineLength));
        // Customer details are added only when the first customer has a non-empty phone number.
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            invoiceDetail += PrintUtils.getCustomerDetails(order);
        }
        outputStream.write(invoiceDetail.getBytes());
        outputStream.write(PrintUtils.getLineData(lineLength).getBytes());


        ProductRepository.clearTaxCharges();
        // Item Heading
        divider = createItemHeading(mReceipt, itemNameLength, qtyLength, amountLength, mPrinterWidth);
        outputStream.write(divider.getBytes());
        // Divider
        divider = PrintUtils.getLineData(lineLength);
        outputStream.write(divider.getBytes());

        // Products and Prices
        String printerString = getProductListDetailsNew(mReceipt, chain, order, order.getProductsList(), itemNameLength, qtyLength, amountLength, noteLength, taxLength, mPrinterWidth);
        // Only the product block is encoded as UTF-8. Every other text write uses the platform
        // default charset.
        outputStream.write(printerString.getBytes("UTF-8"));


        // Divider
        divider = PrintUtils.getLineData(lineLength);
        outputStream.write(divider.getBytes());
        // Total amount
        String receipttotalAmount = ProductRepository.printBottomTotalAmount(mReceipt, mPrinterWidth, lineLength, order, noteLength, taxLength) + "";
        outputStream.write(receipttotalAmount.getBytes());
       // Payment details
       if(order.getPaymentList().size() > 0){
           String paymentDetail =  ProductRepository.getPaymentText(order.getPaymentList(), noteLength, taxLength, lineLength);
           outputStream.write(paymentDetail.getBytes());
           outputStream.write(PrintUtils.getLineData(lineLength).getBytes());
       }


        outputStream.write("\n".getBytes());
        outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        // Image & logo of chain


        if (mReceipt.isShowImage() && bitmap != null && mReceipt.isShowLogoInBottom()) {

            Bitmap resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 200);

            if (resizedBitmap != null && mReceipt.isShowLogoInBottom()) {
                outputStream.write(QrCodeGenerator.decodeBitmap(resizedBitmap));
            }

            String emptyLine = PrintUtils.getLineData(lineLength);
            outputStream.write(emptyLine.getBytes());
        }

        // The ZATCA QR is printed whenever the helper returns a non-empty string. No receipt flag
        // gates it.
        String zatcaQR = CommonUtils.getZatcaQR(mReceipt, chain, order);
        if (!StringUtils.isEmpty(zatcaQR)) {
            bitmap = QrCodeGenerator.generateQRcode(zatcaQR);
            if (bitmap != null) {
                bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
            }
            byte[] imageBytes = QrCodeGenerator.decodeBitmap(bitmap);
            outputStream.write(imageBytes);

        }

        if (!StringUtils.isEmpty(mReceipt.getQrcode()) && mReceipt.isShowQrcodeInBottom()) {
            bitmap = QrCodeGenerator.generateQRcode(mReceipt.getQrcode());
            if (bitmap != null) {
                bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
            }
            byte[] imageBytes = QrCodeGenerator.decodeBitmap(bitmap);
            outputStream.write(imageBytes);
        }
        // Barcode settings
        if (!StringUtils.isEmpty(mReceipt.getBarcode()) && mReceipt.isShowBarcodeInBottom()) {
            Bitmap bitmapBarcode = null;
            try {
                bitmapBarcode = QrCodeGenerator.encodeAsBitmap(mReceipt.getBarcode(), BarcodeFormat.CODE_128, 300, 60);
                byte[] imageBytes = QrCodeGenerator.decodeBitmap(bitmapBarcode);
                outputStream.write(imageBytes);
            } catch (WriterException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        // The IRN QR needs both the receipt flag and a non-empty IRN on the order.
        if (mReceipt.isPrintIRNQRCode() && !StringUtils.isEmpty(order.getIRN())) {
            bitmap = QrCodeGenerator.generateQRcode(order.getIRN());
            if (bitmap != null) {
                bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
            }
            byte[] imageBytes = QrCodeGenerator.decodeBitmap(bitmap);
            outputStream.write(imageBytes);
            outputStream.write(("\n"+PrintUtils.getLineData(lineLength)).getBytes());
        }

        // The order ID is printed as text under its barcode, so it stays readable if the barcode
        // does not scan.
        if (mReceipt.isPrintOrderIDBarcode()) {
            Bitmap bitmapBarcode = null;
            try {
                bitmapBarcode = QrCodeGenerator.encodeAsBitmap(order.getOrderID(), BarcodeFormat.CODE_128, 300, 60);
                byte[] imageBytes = QrCodeGenerator.decodeBitmap(bitmapBarcode);
                outputStream.write(imageBytes);
                outputStream.write(("\n" + order.getOrderID() + "\n").getBytes());
            } catch (WriterException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }

        String footer = "\n\n";
        outputStream.write(footer.getBytes());
        // FSSAI License No.
        if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
            Bitmap imgae = BitmapFactory.decodeResource(QBApp.getInstance().getResources(),
                    R.drawable.fssaino);
            imgae = CommonUtils.getResizedBitmap(imgae, 150);
            byte[] imageBytes = QrCodeGenerator.decodeBitmap(imgae);
            if (imgae != null) {
                outputStream.write(imageBytes);
            }

            outputStream.write(("\nLicense No.:" +chain.getBrandFSSAINo() + "\n\n").getBytes());

            String emptyLine =  PrintUtils.getLineData(lineLength);
            outputStream.write(emptyLine.getBytes());
        }
        // Footer
        footer = ReceiptPrinter7.getFooter() + "\n\n\n\n";
        outputStream.write(footer.getBytes());
        outputStream.write(EscPosCommands.ESC_ALIGN_CENTER);

        // Update number of prints in local database
        OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
        // Cut paper
        printWriter.println(new char[]{(char) 29, (char) 86, (char) 65, (char) 16});
        // Open cash drawer
        openCashDrawer(outputStream);

    }

    private static byte[] intArrayToByteArray(final int[] arr) {
        byte[] newArray = new byte[arr.length];

        for (int i = 0; i < arr.length; i++) {
            // Masking keeps only the low 8 bits, so values above 127 still go out as the right
            // byte. For example, 250 becomes (byte) -6, which is 0xFA on the wire.
            newArray[i] = (byte) (arr[i] & 0xFF);
        }
        return newArray;
    }
    public static boolean openCashDrawer(DataOutputStream dataOutputStream) {
        try {
            // ESC p 0 50 250 pulses drawer pin 0. The timings are in 2 ms units, so 50 gives a 100
            // ms on-time and 250 a 500 ms off-time.
            byte[] valedi = intArrayToByteArray(new int[]{27, 112, 0, 50, 250});
            dataOutputStream.write(valedi);
            return true;
        } catch (IOException unused) {
            return false;
        }
    }

    public static void printProformaInvoiceThroughWifi(final Context ctx, final ProformaInvoice order) {
        // Every entry point returns before any work when the default printer is disabled.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try{
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List<PrinterSettings> printers = PrinterDao.getPrinterList();
                    for( PrinterSettings printerSettings : printers) {
                        // Only entries with model OTHER and connection "WI-FI Printer" are handled
                        // here. The comparisons ignore case.
                        if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                            Socket socket = new Socket();
                            try {
                            // Raw jobs go to TCP port 9100, and the connect gives up after 3000
                            // ms. Each printer has its own try, so a timeout or error on one
                            // printer does not skip the printers after it in the list.
                            socket.connect(new InetSocketAddress(printerSettings.getIpAddress(), Integer.parseInt("9100")), 3000);
                            DataOutputStream printerOutputStream = new DataOutputStream(socket.getOutputStream());
                            PrintWriter pw = new PrintWriter(socket.getOutputStream());
                            for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                                // Both branches are the same: BOTH and any other non-KITCHEN type
                                // print, and KITCHEN entries are skipped.
                                if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    printProformaThroughStream(printerOutputStream, pw, printerSettings.getPrintSize(), order);
                                    pw.flush();
                                    printerOutputStream.flush();
                                } else if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                    printProformaThroughStream(printerOutputStream, pw, printerSettings.getPrintSize(), order);
                                    pw.flush();
                                    printerOutputStream.flush();
                                }
                            }
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            } finally {
                                socket.close();
                            }
                        }
                    }
                } catch (Exception e) {

                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }).start();
        }catch(Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Writes one complete proforma copy as ESC/POS bytes. A printSize of exactly 80 gets the wide
     * layout. Every other value, including 0, gets the narrow one. The caller must flush pw
     * afterwards, or the cut never leaves the buffer.
     */
    static void printProformaThroughStream(DataOutputStream printerOutputStream, PrintWriter pw, int printSize, ProformaInvoice order) throws Exception {
        int nameColumnWidth, qtyColumnWidth, lineWidth, amountColumnWidth, unitPriceColumnWidth;
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        if(printSize == 80){
            nameColumnWidth = 18;
            qtyColumnWidth = 8;
            lineWidth = 46;
            unitPriceColumnWidth = 32;
            amountColumnWidth = 14;
        }else{
            nameColumnWidth = 14;
            qtyColumnWidth = 4;
            lineWidth = 31;
            unitPriceColumnWidth = 22;
            amountColumnWidth = 8;
        }
        // Called before the item list and totals are built, so each copy starts the tax figures
        // from this point.
        ProductRepository.clearTaxCharges();
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        /********************************Start Header section*******************************************/
        String header = PrintUtils.getPrintingHeader(printSize);
        header += "\n";
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        printerOutputStream.write(header.getBytes());
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        printerOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        int printCount = order.getNumReceiptPrints();
        String headerInfo = "";
        if(printCount < 1) {
            headerInfo = "NEW PI\n";
        }
        else {
            headerInfo = "DUPLICATE PI\n";
        }
        headerInfo  = "" + headerInfo;
        // The count goes up once per copy, and on the same order object for every printer in the
        // loop. With getNumberOfPrint() of 2 on a fresh order, copy one reads "NEW PI" and copy
        // two reads "DUPLICATE PI".
        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
        printerOutputStream.write(headerInfo.getBytes());
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        printerOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        String information = "";
        String create = ReceiptPrinter6.createHeader(order);
        // %-44s left-pads the header to at least 44 characters whatever the paper size. Longer
        // text is not cut short.
        information  = information + String.format("%-44s", create);
        printerOutputStream.write(information.getBytes());
        // Customer details print only when there is at least one customer and the first one has a
        // non-empty phone.
        if(order.getCustomers().size()>0 && order.getCustomers().get(0).getPhone().length()>0){
            information = ReceiptPrinter6.getCustomerDetails(order);
            printerOutputStream.write(information.getBytes());
        }
        printerOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        // The heading and the item list get the same name, quantity and third column widths.
        // Change them together, or the columns will not line up.
        String itemHeading = createItemHeading(receipt, nameColumnWidth, qtyColumnWidth, 8, printSize);
        printerOutputStream.write(itemHeading.getBytes());
        printerOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        String itemList = getProductListDetailsNew(ChainReceiptSync.getReceiptInfo(), ChainReceiptSync.getChainInfo(), null, order.getProductsList(), nameColumnWidth, qtyColumnWidth, 8, unitPriceColumnWidth, amountColumnWidth, printSize);
        printerOutputStream.write(itemList.getBytes());
        printerOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        String footerInfo = ProductRepository.printBottomTotalAmountProforma(ChainReceiptSync.getReceiptInfo(), printSize, lineWidth, order, unitPriceColumnWidth, amountColumnWidth);
        printerOutputStream.write(footerInfo.getBytes());
        printerOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        String feedPaper = "\n\n\n";
        printerOutputStream.write(feedPaper.getBytes());

        // This cut command goes through the PrintWriter, which buffers it until the caller calls
        // pw.flush(). The bytes written to printerOutputStream below it are unbuffered, so they
        // reach the printer before the cut. println also appends a line separator after the
        // command.
        pw.println(new char[]{0x1d, 'V', 'A', 0x10});
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
    }


    public static void printProformaBySunmi(final Activity context, final ICallback callback, IWoyouService printerService, final ProformaInvoice proformaInvoice) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try{
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();
                    for( PrinterSettings printerSettings : printerSettingsList) {
                        // Every non-KITCHEN Sunmi entry prints through the same printerService.
                        // Two such entries give two sets of copies.
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi") && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")){

                            if(printerSettings.getPrinterType().equalsIgnoreCase("BOTH")){
                                ReceiptPrinter4.printProformaThroughSunmi(context,printerSettings, callback, printerService, proformaInvoice);
                            }
                            else{
                                ReceiptPrinter4.printProformaThroughSunmi(context,printerSettings, callback, printerService, proformaInvoice);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }


    /**** Printing section for PAX PRINTER */
    public static void printProformaByPax(final Activity context, final ProformaInvoice proformaInvoice) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try{
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();
                    for( PrinterSettings printerSettings : printerSettingsList) {
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PAX") && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")){
                            if(printerSettings.getPrinterType().equalsIgnoreCase("BOTH")){
                                PaxPrinterHelper.printProformaThroughPaxPrinter(context,proformaInvoice, printerSettings);
                            }
                            else {
                                PaxPrinterHelper.printProformaThroughPaxPrinter(context,proformaInvoice, printerSettings);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**** Printing section for HP PRINTER */

    public static void printProformaByHpPrinter(final Activity context, final jpos.POSPrinter posPrinter, final ProformaInvoice proformaInvoice) {

        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();
                    for( PrinterSettings printerSettings : printerSettingsList) {
                        // contains() is case-sensitive here, unlike the equalsIgnoreCase checks
                        // elsewhere. Any model string holding "HP" or "OTHER" matches, and the job
                        // goes to the printer from QBApp.
                        if ((printerSettings.getPrinterModel().contains("HP") || printerSettings.getPrinterModel().contains("OTHER")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                            if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                ReceiptPrinter.printPerformaInvoice(context, QBApp.getInstance().getPosPrinterHp(), proformaInvoice);
                            } else {
                                ReceiptPrinter.printPerformaInvoice(context, QBApp.getInstance().getPosPrinterHp(), proformaInvoice);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**** Printing section for IMIN PRINTER */

    public static void printPerfomaByIminPrinter(final Activity context , final IminPrintUtils printer, final ProformaInvoice proformaInvoice) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();
                    for( PrinterSettings printerSettings : printerSettingsList) {
                        // An entry matches on either model or name containing "iMin", with case
                        // significant.
                        if((printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterName().contains("iMin")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")){
                            if(printerSettings.getPrinterType().equalsIgnoreCase("BOTH")){
                                IminPrintHelper.printPerformaInvoiceThroughImin(context,printer, printerSettings, proformaInvoice);
                            }
                            else {
                                IminPrintHelper.printPerformaInvoiceThroughImin(context,printer, printerSettings, proformaInvoice);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printPerfomaByImarkPrinter(final Activity context, final ProformaInvoice proformaInvoice){
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();
                    for( PrinterSettings printerSettings : printerSettingsList) {
                        // One call per matching PineTree entry. Its copy count is not read here.
                        if(printerSettings.getPrinterModel().equalsIgnoreCase("PineTree") && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")){
                            if(printerSettings.getPrinterType().equalsIgnoreCase("BOTH")){
                                ProductRepository.printProformaByWatchData(context,proformaInvoice);
                            }
                            else {
                                ProductRepository.printProformaByWatchData(context,proformaInvoice);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printProformaThroughSunmi(Activity context, PrinterSettings printerSettings, ICallback callback, IWoyouService printerService, ProformaInvoice proformaInvoice) {
        try {
          for(int i = 0; i< printerSettings.getNumberOfPrint(); i++){
            if (printerService != null) {
                try {
                    String manufacturerAndDeviceModel = CommonUtils.getManufacturerAndModelName();
                    boolean isT1 = manufacturerAndDeviceModel.contains("T1-G");
                    boolean isT2 = manufacturerAndDeviceModel.contains("T2") || manufacturerAndDeviceModel.contains("T1mini-G");
                    boolean isD2s = manufacturerAndDeviceModel.contains("D2s");
                    int nameColumnWidth, qtyColumnWidth, lineWidth, totalAmountColumnWidth, unitPriceColumnWidth, fontSize = 22, titleFontSize = 32;
                    // The device is identified by substrings of the manufacturer and model string.
                    // Only T1-G, T2, T1mini-G and D2s get the 47-column layout with larger fonts.
                    if (isT1 || isT2 || isD2s) {
                        nameColumnWidth = 16;
                        qtyColumnWidth = 8;
                        lineWidth = 47;
                        unitPriceColumnWidth = 26;
                        totalAmountColumnWidth = 12;
                        fontSize = 26;
                        titleFontSize = 40;
                    } else {
                        nameColumnWidth = 14;
                        qtyColumnWidth = 5;
                        lineWidth = 31;
                        unitPriceColumnWidth = 22;
                        totalAmountColumnWidth = 8;
                    }

                    // The printer's own model string overrides the device-based choice above, so a
                    // T1mini-58 always gets the 31-column layout. The check is a remote call,
                    // which is why it sits inside the RemoteException handler.
                    if (printerService.getPrinterModal().contains("T1mini-58")) {
                        nameColumnWidth = 14;
                        qtyColumnWidth = 4;
                        lineWidth = 31;
                        unitPriceColumnWidth = 22;
                        titleFontSize = 32;
                        fontSize = 22;
                        totalAmountColumnWidth = 8;
                    }

                    final Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    printerService.setAlignment(1, callback);
                    if(receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                        printerService.printTextWithFont(receipt.getHeader() + "\n", "", fontSize, callback);
                    }
                    printerService.lineWrap(1, callback);
                    Bitmap bitmap = CommonUtils.getImageBitmap(context);
                    // The logo prints here only when it is not set to appear at the bottom. The
                    // block after the totals handles the opposite case, so the logo appears once
                    // at most.
                    if(receipt.isShowImage() && bitmap != null) {
                        Bitmap resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                        if(resizedBitmap != null && !receipt.isShowLogoInBottom()) {
                            printerService.printBitmap(resizedBitmap, callback);
                            printerService.lineWrap(1, callback);
                            printerService.printOriginalText("\n\n", callback);
                        }
                    }
                    // QR code and barcode follow the same top-or-bottom rule as the logo. An empty
                    // value skips them in both places.
                    if(!StringUtils.isEmpty(receipt.getQrcode())){
                        if(!receipt.isShowQrcodeInBottom()) {
                            printerService.printQRCode(receipt.getQrcode(), 4, 1, callback);
                            printerService.lineWrap(1, callback);
                        }
                    }
                    if(!StringUtils.isEmpty(receipt.getBarcode())){
                        if(!receipt.isShowBarcodeInBottom()) {
                            printerService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, callback);
                            printerService.lineWrap(3, callback);
                        }
                    }
                    printerService.printOriginalText(PrintUtils.getPrintingHeader(printerSettings.getPrintSize()), callback);
                    printerService.setAlignment(1, callback);
                    printerService.lineWrap(1, callback);
                    int printCount = proformaInvoice.getNumReceiptPrints();

                    if (printCount < 1)
                        printerService.printTextWithFont("New PI \n", "", titleFontSize, callback);
                    else
                        printerService.printTextWithFont("DUPLICATE PI \n", "", titleFontSize, callback);

                    // As in the stream path, the count rises before the body prints, so every copy
                    // after the first, on any Sunmi entry, is marked DUPLICATE.
                    proformaInvoice.setNumReceiptPrints(proformaInvoice.getNumReceiptPrints() + 1);
                    printerService.setAlignment(0, callback);
                    printerService.printText(PrintUtils.getLineData(lineWidth), callback);

                    String create = ReceiptPrinter6.createHeader(proformaInvoice);
                    printerService.printTextWithFont(create, "", (float) fontSize, callback);

                    if (proformaInvoice.getCustomers().size()>0 && proformaInvoice.getCustomers().get(0).getPhone().length() > 0) {
                        create = ReceiptPrinter6.getCustomerDetails(proformaInvoice);
                        printerService.printTextWithFont(create, "", (float) fontSize, callback);
                    }
                    printerService.printText(PrintUtils.getLineData(lineWidth), callback);

                    String itemHeading = createItemHeading(receipt, nameColumnWidth, qtyColumnWidth, 8, lineWidth == 31 ? 58 : 80);
                    printerService.printTextWithFont(itemHeading, "", (float) fontSize, callback);
                    // Must stay ahead of getProductListDetailsNew and
                    // printBottomTotalAmountProforma, matching the stream path. It runs again for
                    // every copy.
                    ProductRepository.clearTaxCharges();
                    // Derived from the chosen layout: 31 columns means 58, anything else means 80.
                    // T1, T2 and D2s layouts (47 columns) therefore print as 80.
                    int printWidth = lineWidth == 31 ? 58 : 80;
                    printerService.printText(PrintUtils.getLineData(lineWidth), callback);
                    String productListDetails = getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null,
                            proformaInvoice.getProductsList(), nameColumnWidth, qtyColumnWidth, 8, unitPriceColumnWidth, totalAmountColumnWidth, printWidth);

                    printerService.printText(productListDetails + "\n", callback);
                    printerService.printText(PrintUtils.getLineData(lineWidth), callback);

                    String topTotalPayDetails = ProductRepository.printBottomTotalAmountProforma(receipt, printWidth, lineWidth, proformaInvoice, unitPriceColumnWidth, totalAmountColumnWidth);
                    printerService.printText(topTotalPayDetails, callback);

                    printerService.setAlignment(1, callback);
                    if(receipt.isShowImage() && bitmap != null) {
                        Bitmap resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                        if(resizedBitmap != null && receipt.isShowLogoInBottom()) {
                            printerService.printBitmap(resizedBitmap, callback);
                            printerService.lineWrap(1, callback);
                            printerService.printOriginalText("\n\n", callback);
                        }
                    }
                    if(!StringUtils.isEmpty(receipt.getQrcode()))
                    {
                        if(receipt.isShowQrcodeInBottom()) {
                            printerService.printQRCode(receipt.getQrcode(), 4, 1, callback);
                            printerService.lineWrap(1, callback);
                        }
                    }
                    if(!StringUtils.isEmpty(receipt.getBarcode())){
                        if(receipt.isShowBarcodeInBottom()) {
                            printerService.setAlignment(1, callback);
                            printerService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, callback);
                            printerService.lineWrap(3, callback);
                        }
                    }
                    // Without a configured footer a fixed thank-you line is printed instead. The
                    // divider under a footer is two characters narrower than the other dividers.
                    if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                        printerService.setAlignment(1, callback);
                        printerService.printTextWithFont(ReceiptPrinter7.getFooter() + "\n", "", (float) fontSize, callback);
                        printerService.printText(PrintUtils.getLineData(lineWidth - 2) + "\n", callback);
                    }else{
                        printerService.setAlignment(1, callback);
                        printerService.printTextWithFont("Thank you for visiting! \n", "", (float) fontSize, callback);
                    }
                    // T1mini-58 feeds five lines before cutting, and other models feed two.
                    if (printerService.getPrinterModal().contains("T1mini-58")) {
                        printerService.lineWrap(5, callback);
                    } else {
                        printerService.lineWrap(2, callback);
                    }
                    printerService.cutPaper(callback);
                } catch (RemoteException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
            else{
                // With no service bound, a toast is shown on the UI thread once for each requested
                // copy.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                    }
                });
            }
          }
        } catch (Exception e) {
            // other failures are silently ignored
        }
    }

    /**
     * Each socket's settings are looked up by the remote device's Bluetooth address. A failure on
     * one socket is logged and the next socket still prints. Null sockets are skipped.
     */
    public static void printCreditPaymentByBluetoothPrinter(Context context, List<BluetoothSocket> socketList, double totalReceivableAmount, List<OrderPayment> orderPayments, double totalPayableAmount, CreditInvoice ci, double due) {
        for (BluetoothSocket bluetoothSocket: socketList) {
            if (bluetoothSocket != null) {
                try {

                    PrinterSettings printerSettings = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
                    DataOutputStream printerOutputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
                    // Here the writer wraps the data stream, so flushing pw before
                    // printerOutputStream pushes the buffered cut out in order.
                    PrintWriter pw = new PrintWriter(printerOutputStream);
                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                        // Copies print only when the stored connection type is "Bluetooth
                        // Printer". As on Wi-Fi, every type except KITCHEN prints.
                        if(printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {

                                printCreditInvoiceThroughStream(printerOutputStream, pw, totalReceivableAmount, orderPayments, totalPayableAmount,
                                        ci, due, printerSettings.getPrintSize());
                                pw.flush();
                                printerOutputStream.flush();
                            } else if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {

                                printCreditInvoiceThroughStream(printerOutputStream, pw, totalReceivableAmount, orderPayments, totalPayableAmount,
                                        ci, due, printerSettings.getPrintSize());
                                pw.flush();
                                printerOutputStream.flush();
                            }
                        }
                    }
                } catch (Exception e) {

                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    }
    public static void printCreditNoteByBluetoothPrinter(final Context context,final  List<BluetoothSocket> bluetoothSocketList, final double totalAmount,
                                                         final List<OrderPayment> orderPaymentList,
                                                         final Customer customerDetails) {

        for (BluetoothSocket bluetoothSocket : bluetoothSocketList) {
            if (null != bluetoothSocket) {
                try {
                    PrinterSettings printerSettings = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
                    DataOutputStream dataOutputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
                    PrintWriter pw = new PrintWriter(dataOutputStream);
                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                        if (printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printAdvancePaymentThroughStream(dataOutputStream, pw, totalAmount, orderPaymentList, customerDetails, printerSettings.getPrintSize());
                                pw.flush();
                                dataOutputStream.flush();
                            } else if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                printAdvancePaymentThroughStream(dataOutputStream, pw, totalAmount, orderPaymentList, customerDetails, printerSettings.getPrintSize());
                                pw.flush();
                                dataOutputStream.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    }

    public static void printCreditPaymentThroughWifiPrinter(final Context context, final double totalAmount,
                                                            final List<OrderPayment> orderPaymentList, final double changeAmount,
                                                            final CreditInvoice creditInvoice, final double amountDue) {

        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
                        for (PrinterSettings printerSettings : printerInfoList) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                                if (printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                    final Socket socket = new Socket();
                                    try {
                                    socket.connect(new InetSocketAddress(printerSettings.getIpAddress(), Integer.parseInt("9100")), 3000);
                                    DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
                                    PrintWriter pw = new PrintWriter(socket.getOutputStream());
                                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                            printCreditInvoiceThroughStream(dataOutputStream, pw, totalAmount, orderPaymentList, changeAmount, creditInvoice, amountDue, printerSettings.getPrintSize());
                                            pw.flush();
                                            dataOutputStream.flush();
                                        } else if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                            printCreditInvoiceThroughStream(dataOutputStream, pw, totalAmount, orderPaymentList, changeAmount, creditInvoice, amountDue, printerSettings.getPrintSize());
                                            pw.flush();
                                            dataOutputStream.flush();
                                        }
                                    }
                                    } catch (Exception e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    } finally {
                                        socket.close();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }).start();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditNoteThroughWifiPrinter(final Context context, final double totalAmount,
                                                         final List<OrderPayment> orderPaymentList,
                                                         final Customer customerDetails) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
                        for (PrinterSettings printerSettings : printerInfoList) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                                if (printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                    final Socket socket = new Socket();
                                    try {
                                    socket.connect(new InetSocketAddress(printerSettings.getIpAddress(), Integer.parseInt("9100")), 3000);
                                    DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
                                    PrintWriter pw = new PrintWriter(socket.getOutputStream());
                                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                            printAdvancePaymentThroughStream(dataOutputStream, pw, totalAmount, orderPaymentList, customerDetails, printerSettings.getPrintSize());
                                            pw.flush();
                                            dataOutputStream.flush();
                                        } else if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                            printAdvancePaymentThroughStream(dataOutputStream, pw, totalAmount, orderPaymentList, customerDetails, printerSettings.getPrintSize());
                                            pw.flush();
                                            dataOutputStream.flush();
                                        }
                                    }
                                    } catch (Exception e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    } finally {
                                        socket.close();
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }
            }).start();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditUsb(final Context context, final double totalAmount,
                                      final List<OrderPayment> orderPaymentList, final double changeAmount,
                                      final CreditInvoice creditInvoice, final double amountDue) {
        try {
            List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
            for (PrinterSettings printerSettings : printerInfoList) {
                if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                    if (printerSettings.getConnectionType().equalsIgnoreCase("USB Printer")) {
                        PrintDispatcher.printCreditSettlement(context, totalAmount, orderPaymentList,
                                changeAmount, creditInvoice, amountDue, printerSettings);
                    }
                }
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditNoteUsb(final Context context, final double totalAmount,
                                          final List<OrderPayment> orderPaymentList,
                                          final Customer customerDetails) {
        try {
            List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
            for (PrinterSettings printerSettings : printerInfoList) {
                if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                    if (printerSettings.getConnectionType().equalsIgnoreCase("USB Printer")) {
                        PrintDispatcher.printNote(context, totalAmount, orderPaymentList, customerDetails, printerSettings);
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printReportUsb(final Context context, final String reportType,
                                      final LinkedHashMap<String, String> hashMapSummaryDetail,
                                      final LinkedHashMap<String, String> hashMapProductDetail) {
        try {
            List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
            for (PrinterSettings printerSettings : printerInfoList) {
                if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                    if (printerSettings.getConnectionType().equalsIgnoreCase("USB Printer")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")
                                || printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            PrintDispatcher.printReport(context, reportType, hashMapSummaryDetail, hashMapProductDetail, printerSettings);
                        }
                    }
                }
            }
        } catch (Exception e) {
            CommonUtils.showToast("Report 2" + e.getMessage());
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printInventoryUsb(final Context context, final List<Product3> inventoryItems) {
        try {
            List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
            for (PrinterSettings printerSettings : printerInfoList) {
                if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                    if (printerSettings.getConnectionType().equalsIgnoreCase("USB Printer")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")
                                || printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            PrintDispatcher.printStockLevel(context, inventoryItems, printerSettings);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

public static void printProductSalesSummaryUsb(final Context context,
                                               final List<ProductSalesItem> products,
                                               final String title,
                                               final String dateRange,
                                               final String storeName,
                                               final String cashierName,
                                               final String stationName,
                                               final String registerName,
                                               final double totalSalesAmount,
                                               final String printingPaperWidth,
                                               final String settlementTime,
                                               final int numberOfPrint) {
    try {
        List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
        for (PrinterSettings printerSettings : printerInfoList) {
            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                if (printerSettings.getConnectionType().equalsIgnoreCase("USB Printer")) {
                    if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")
                            || printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                        PrintDispatcher.printProductSalesSummary(context, products, title,
                                dateRange, printerSettings, storeName, cashierName, stationName, registerName,
                                totalSalesAmount, printingPaperWidth,settlementTime,numberOfPrint);
                    }
                }
            }
        }
    } catch (Exception e) {
        ErrorHelper.LogD("Exception", e.getMessage());
    }
}

    public static void printDumpAndDamageUsb(final Context context, final List<StockOutProduct> products,
                                             final String startDate, final String endDate) {
        try {
            List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
            for (PrinterSettings printerSettings : printerInfoList) {
                if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER")) {
                    if (printerSettings.getConnectionType().equalsIgnoreCase("USB Printer")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")
                                || printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            PrintDispatcher.printDumpAndDamage(context, products, startDate, endDate, printerSettings);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    private static void printCreditInvoiceThroughStream(final DataOutputStream dataOutputStream,
                                                        final PrintWriter pw,
                                                        final double amount,
                                                        final List<OrderPayment> orderPaymentList,
                                                        final double changeAmount,
                                                        final CreditInvoice creditInvoice,
                                                        final double totalAmountDue, int paperWidth) throws Exception {

        int leftSpaceByte = 22;
        int rightSpaceByte = 22;
        int num_characters = 47;
        if (paperWidth == 80) {
            leftSpaceByte = 22;
            rightSpaceByte = 22;
            num_characters = 47;
        } else {
            leftSpaceByte = 16;
            rightSpaceByte = 14;
            num_characters = 31;
        }
        ProductRepository.clearTaxCharges();
        String line2 =  PrintUtils.getPrintingHeader(paperWidth) + "\n";
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write(line2.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(PrintUtils.getLineData(num_characters).getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        line2 = "Credit Settlement" + "\n\n";
        dataOutputStream.write(line2.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        line2 = "Customer Name: " + creditInvoice.getName() + "\n";
        line2 += "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
        dataOutputStream.write(line2.getBytes());
        // End top header
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(PrintUtils.getLineData(num_characters).getBytes());

        // Start Payment
        dataOutputStream.write(ProductRepository.getPaymentText(orderPaymentList, leftSpaceByte, rightSpaceByte, num_characters).getBytes());
        // End Payment

        dataOutputStream.write(PrintUtils.getLineData(num_characters).getBytes());
        line2 = String.format("%-" + leftSpaceByte + "" + rightSpaceByte + "", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        line2 += String.format("%-" + leftSpaceByte + "" + rightSpaceByte + "", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAmountDue, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        line2 += String.format("%-" + leftSpaceByte + "" + rightSpaceByte + "", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeAmount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        dataOutputStream.write(line2.getBytes());

        dataOutputStream.write(PrintUtils.getLineData(num_characters).getBytes());

        // Feed lines at the end
        String crlf = "\n\n\n";
        dataOutputStream.write(crlf.getBytes());
        // End CR and send data
        char pfeed[] = {};
        pw.println(pfeed);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
    }

    private static void printAdvancePaymentThroughStream(final DataOutputStream dataOutputStream,
                                                         final PrintWriter pw,
                                                         final double amount,
                                                         final List<OrderPayment> orderPaymentList,
                                                         final Customer customerDetails, int paperWidth) throws Exception {
        String countryCodeText = StringUtils.isEmpty(customerDetails.getCountryCode()) ? "" : ("+" + customerDetails.getCountryCode() + "-");
        int leftSpaceByte = 22;
        int rightSpaceByte = 22;
        int num_characters = 47;
        if(paperWidth == 80){
            leftSpaceByte = 22;
            rightSpaceByte = 22;
            num_characters = 47;
        }else {
            leftSpaceByte = 16;
            rightSpaceByte = 14;
            num_characters = 31;
        }
        ProductRepository.clearTaxCharges();
        String line2 =  PrintUtils.getPrintingHeader(paperWidth) + "\n";
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write(line2.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(PrintUtils.getLineData(num_characters).getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        line2 = "Advance Payment" + "\n\n";
        dataOutputStream.write(line2.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        line2 = "Customer Name: " + customerDetails.getFirstName() + "\n";
        line2 += "Customer Phone: " + countryCodeText + customerDetails.getPhone() + "\n";
        dataOutputStream.write(line2.getBytes());
        // End top header
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(PrintUtils.getLineData(num_characters).getBytes());

        // Start Payment
        dataOutputStream.write( ProductRepository.getPaymentText(orderPaymentList, leftSpaceByte, rightSpaceByte, num_characters).getBytes());
        // End Payment

        dataOutputStream.write(PrintUtils.getLineData(num_characters).getBytes());
        line2 = String.format("%-" + leftSpaceByte + "" + rightSpaceByte + "", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        dataOutputStream.write(line2.getBytes());

        dataOutputStream.write(PrintUtils.getLineData(num_characters).getBytes());
        // Feed lines at the end
        String crlf = "\n\n\n";
        dataOutputStream.write(crlf.getBytes());
        // End CR and send data
        char pfeed[] = {};
        pw.println(pfeed);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
    }

    public static void printCreditInvoiceBySunmi(final ICallback callback,final IWoyouService woyouService,final double amount,
                                                 final List<OrderPayment> orderPaymentList,
                                                 final double changeAmount,
                                                 final CreditInvoice creditInvoice,
                                                 final double totalAmountDue) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerInfoList) {
                        if (printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                            if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    printCreditInvoiceThroughSunmi(callback, woyouService, amount, orderPaymentList, changeAmount, creditInvoice, totalAmountDue);
                                } else {
                                    printCreditInvoiceThroughSunmi(callback, woyouService, amount, orderPaymentList, changeAmount, creditInvoice, totalAmountDue);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditInvoiceByPax(final Activity activity,final double amount,
                                               final List<OrderPayment> orderPaymentList,
                                               final double changeAmount,
                                               final CreditInvoice creditInvoice,
                                               final double totalAmountDue) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
                        for (PrinterSettings printerSettings : printerInfoList) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("")) {
                                if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                    if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        PaxPrinterHelper.printCreditInvoiceByPaxPrinter(activity, amount, orderPaymentList, changeAmount, creditInvoice, totalAmountDue, printerSettings);
                                    } else {
                                        PaxPrinterHelper.printCreditInvoiceByPaxPrinter(activity, amount, orderPaymentList, changeAmount, creditInvoice, totalAmountDue, printerSettings);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditNoteBySunmi(final ICallback callback,final  IWoyouService woyouService,final double amount,
                                              final List<OrderPayment> orderPaymentList,
                                              final Customer customerDetails) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
                    for (PrinterSettings printerSettings : printerInfoList) {
                        if (printerSettings.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                            if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    printAdvancePaymentThroughSunmi(callback,woyouService, amount, orderPaymentList, customerDetails);
                                } else {
                                    printAdvancePaymentThroughSunmi(callback,woyouService, amount, orderPaymentList, customerDetails);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditNoteByPax(final Activity activity,final double amount,
                                            final List<OrderPayment> orderPaymentList,
                                            final Customer customerDetails) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        List<PrinterSettings> printerInfoList = PrinterDao.getPrinterList();
                        for (PrinterSettings printerSettings : printerInfoList) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("")) {
                                if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                    if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        PaxPrinterHelper.printCreditNoteByPaxPrinter(activity, amount, orderPaymentList, customerDetails, printerSettings);
                                    } else {
                                        PaxPrinterHelper.printCreditNoteByPaxPrinter(activity, amount, orderPaymentList, customerDetails, printerSettings);
                                    }
                                }
                            }
                        }
                    } catch (Exception e) {
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditInvoiceThroughSunmi(ICallback woyouCallback, IWoyouService woyouService,
                                                      double receivedAmount, List<OrderPayment> paymentDetails,
                                                      double changeBack, CreditInvoice CreditInvoice, double totalPrice) {
        // The outer try covers the model lookups, including the remote getPrinterModal call. The
        // inner one covers the print calls. Both only log, so a failed receipt never reaches the
        // caller.
        try {
            String result = CommonUtils.getManufacturerAndModelName();
            int columnCount = 31;
            int paymentSpaceCount = 16;
            int amountSpaceCount = 14;
            int headingFontSize = 28;
            String name = result;
            // These model names select the 80 mm layout with 47 columns. The header choice below
            // follows from columnCount, so the narrow count must stay 31 for the 58 mm header to
            // be picked.
            if (name.contains("T1-G") || name.contains("T2") || name.contains("T1mini-G")
                    || name.contains("D2s")) {
                columnCount = 47;
                amountSpaceCount = 12;
                paymentSpaceCount = 26;
                headingFontSize = 32;
            }

            // the 58 mm T1mini always uses the narrow layout
            if (woyouService.getPrinterModal().contains("T1mini-58")) {
                // This runs after the model-name check so it overrides it. A device matched above
                // as wide still prints narrow when its printer reports T1mini-58.
                columnCount = 31;
                paymentSpaceCount = 16;
                headingFontSize = 28;
                amountSpaceCount = 14;
            }

            try {
                // 1 centers the header block, and the later setAlignment(0) returns to left
                // alignment for the customer and payment lines.
                woyouService.setAlignment(1, woyouCallback);
                if (columnCount == 31) {
                    woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), woyouCallback);
                } else {
                    woyouService.printOriginalText(PrintUtils.getPrintingHeader(80), woyouCallback);
                }

                woyouService.setAlignment(1, woyouCallback);
                woyouService.lineWrap(1, woyouCallback);
                woyouService.printTextWithFont(CommonUtils.getCurrentDate() + "\n", "", 30.0f,
                        woyouCallback);
                woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24.0f,
                        woyouCallback);

                woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);

                woyouService.printTextWithFont("Credit Settlement\n", "", headingFontSize, woyouCallback);

                woyouService.setAlignment(0, woyouCallback);
                woyouService.printOriginalText("Customer Name: " + CreditInvoice.getName() + "\n",
                        woyouCallback);
                woyouService.printOriginalText("Customer Phone: " + CreditInvoice.getCustomerPhone() + "\n",
                        woyouCallback);

                woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);

                woyouService.printText(ProductRepository.getPaymentText(paymentDetails, paymentSpaceCount, amountSpaceCount, columnCount), woyouCallback);

                woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);

                woyouService.lineWrap(1, woyouCallback);
                // With the narrow layout the pattern becomes "%-16s %14s\n": a 16-wide left label,
                // one space and a 14-wide right amount, which adds up to the 31 columns. The
                // "\n\n" is inside the amount argument, so it counts toward the 14 width. For
                // example, "12.50\n\n" is 7 characters and gets 7 spaces of padding. Labels longer
                // than the width, such as "Change Back(Cash): ", are not cut and push the amount
                // right.
                woyouService.printTextWithFont(String
                                .format("%-" + paymentSpaceCount + "s %" + amountSpaceCount + "s\n", "Amount Paid: ",
                                        StringUtils.displayDouble(StringUtils.roundDouble(
                                                receivedAmount, CommonUtils.ROUNDING_NUMBER)) + "\n\n"),
                        "", 24.0f, woyouCallback);

                woyouService.printTextWithFont(String
                                .format("%-" + paymentSpaceCount + "s %" + amountSpaceCount + "s\n", "Total Amount Due: ",
                                        StringUtils.displayDouble(StringUtils.roundDouble(
                                                totalPrice, CommonUtils.ROUNDING_NUMBER)) + "\n\n"),
                        "", 24.0f, woyouCallback);

                woyouService.printTextWithFont(String
                                .format("%-" + paymentSpaceCount + "s %" + amountSpaceCount + "s\n", "Change Back(Cash): ",
                                        StringUtils.displayDouble(StringUtils.roundDouble(
                                                changeBack, CommonUtils.ROUNDING_NUMBER)) + "\n\n"),
                        "", 24.0f, woyouCallback);
                woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);
                woyouService.cutPaper(woyouCallback);
                woyouService.lineWrap(3, woyouCallback);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public static void printAdvancePaymentThroughSunmi(ICallback woyouCallback,
                                                       IWoyouService woyouService, double receivedAmount,
                                                       List<OrderPayment> paymentDetails, Customer customer) {
        try {
            String result = CommonUtils.getManufacturerAndModelName();
            String CountryCodePrefix = "";
            // The prefix stays empty when the customer has no country code. Otherwise code "44"
            // and phone "7700" print as "+44-7700".
            if (!StringUtils.isEmpty(customer.getCountryCode()))
                CountryCodePrefix = "+" + customer.getCountryCode() + "-";

            int columnCount = 31;
            int paymentSpaceCount = 16;
            int amountSpaceCount = 14;
            int headingFontSize = 28;
            String name = result;
            if (name.contains("T1-G") || name.contains("T2") || name.contains("T1mini-G")
                    || name.contains("D2s")) {
                columnCount = 47;
                amountSpaceCount = 12;
                paymentSpaceCount = 26;
                headingFontSize = 32;
            }

            // the 58 mm T1mini always uses the narrow layout
            if (woyouService.getPrinterModal().contains("T1mini-58")) {
                columnCount = 31;
                paymentSpaceCount = 16;
                headingFontSize = 28;
                amountSpaceCount = 14;
            }

            try {
                woyouService.setAlignment(1, woyouCallback);
                if (columnCount == 31) {
                    woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), woyouCallback);
                } else {
                    woyouService.printOriginalText(PrintUtils.getPrintingHeader(80), woyouCallback);
                }

                woyouService.setAlignment(1, woyouCallback);
                woyouService.lineWrap(1, woyouCallback);
                woyouService.printTextWithFont(CommonUtils.getCurrentDate() + "\n", "", 30.0f,
                        woyouCallback);
                woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24.0f,
                        woyouCallback);

                woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);

                woyouService.printTextWithFont("Advance Payment\n", "", headingFontSize, woyouCallback);

                woyouService.setAlignment(0, woyouCallback);
                woyouService.printOriginalText(
                        "Customer Name: " + customer.getFirstName() + "\n", woyouCallback);
                woyouService.printOriginalText("Customer Phone: " + CountryCodePrefix + customer.getPhone() + "\n",
                        woyouCallback);

                woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);

                woyouService.printText(ProductRepository.getPaymentText(paymentDetails, paymentSpaceCount, amountSpaceCount, columnCount), woyouCallback);

                woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);

                woyouService.lineWrap(1, woyouCallback);
                // This amount is rounded but not passed through displayDouble, unlike the credit
                // receipt, so its text form can differ from the other receipts.
                woyouService.printTextWithFont(String
                                .format("%-" + paymentSpaceCount + "s %" + amountSpaceCount + "s\n", "Amount Paid: ",
                                        StringUtils.roundDouble(receivedAmount, CommonUtils.ROUNDING_NUMBER)
                                                + "\n\n"),
                        "", 24.0f, woyouCallback);

                woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);
                woyouService.cutPaper(woyouCallback);
                woyouService.lineWrap(3, woyouCallback);
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Each non-null socket has its settings looked up by its remote device address. An exception
     * on one socket is logged and the loop moves on to the next. Only "Bluetooth Printer" settings
     * print. Both branches below print the same report, so in effect every printer type except
     * KITCHEN prints. A copy count of zero prints nothing.
     */
    public static void printReportByBluetoothSetup(List<BluetoothSocket> mmSocketList, final Context context, final String date,
                                                   final LinkedHashMap<String, String> saleSummary,
                                                   final LinkedHashMap<String, String> paymentSummary) {
        for (BluetoothSocket mmSocket : mmSocketList) {
            if (mmSocket != null) {
                try {
                    PrinterSettings printerSettings = PrinterDao.getPrintSize(mmSocket.getRemoteDevice().getAddress());

                    DataOutputStream mmOutputStream = new DataOutputStream(mmSocket.getOutputStream());
                    PrintWriter printWriter = new PrintWriter(mmOutputStream);

                    // getNumberOfPrint is the number of copies, and each copy repeats the whole
                    // report.
                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                        if (printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") &&
                                    printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printReportStream(mmOutputStream, printWriter, date, saleSummary, paymentSummary, printerSettings);
                                // printWriter is flushed first because it holds only the buffered
                                // cut, while the report bytes already went through mmOutputStream.
                                // Each copy is flushed on its own, so copies are cut one at a
                                // time.
                                printWriter.flush();
                                mmOutputStream.flush();
                            } else {
                                if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")){
                                    printReportStream(mmOutputStream, printWriter, date, saleSummary, paymentSummary, printerSettings);
                                    printWriter.flush();
                                    mmOutputStream.flush();
                                }
                            }
                        }
                    }
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        }
    }

    public static void printReportThroughWifiSetup(Context context, String date, LinkedHashMap<String, String> saleSummary,
                                                   LinkedHashMap<String, String> paymentSummary) {
        try {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // Each printer has its own try, so a failed connect or write on one
                        // Wi-Fi printer is logged and the remaining printers still print.
                        for (PrinterSettings printerSetting : PrinterDao.getPrinterList()) {
                            if (printerSetting.getPrinterModel().equalsIgnoreCase("OTHER") && printerSetting.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
                                Socket socket = new Socket();
                                try {
                                // The connection goes to raw port 9100 with a 3000 ms connect
                                // timeout. An unreachable address throws rather than hanging.
                                socket.connect(new InetSocketAddress(printerSetting.getIpAddress(), Integer.parseInt("9100")), 3000);
                                DataOutputStream mmOutputStream = new DataOutputStream(socket.getOutputStream());
                                // The writer wraps the same socket stream as mmOutputStream.
                                // Output order therefore depends on flushing the writer only after
                                // the raw bytes are written.
                                PrintWriter printWriter = new PrintWriter(socket.getOutputStream());

                                for (int i = 0; i < printerSetting.getNumberOfPrint(); i++) {
                                    // Only "OTHER" model Wi-Fi printers reach this loop. As in the
                                    // Bluetooth path, every type except KITCHEN prints.
                                    if (printerSetting.getPrinterType().equalsIgnoreCase("BOTH")) {
                                        printReportStream(mmOutputStream, printWriter, date, saleSummary, paymentSummary, printerSetting);
                                        printWriter.flush();
                                        mmOutputStream.flush();
                                    } else {
                                        if (!printerSetting.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                            printReportStream(mmOutputStream, printWriter, date, saleSummary, paymentSummary, printerSetting);
                                            printWriter.flush();
                                            mmOutputStream.flush();
                                        }
                                    }
                                }
                                } catch (Exception e) {
                                    ErrorHelper.LogD("Exception", e.getMessage());
                                } finally {
                                    socket.close();
                                }
                            }
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }).start();
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public static void printReportSunmiSetup(final ICallback woyouCallback, final IWoyouService woyouService, final String date,
                                             final LinkedHashMap<String, String> saleSummary,
                                             final LinkedHashMap<String, String> paymentSummary) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings result : printerList) {
                        // Unlike the socket paths, a Sunmi row prints only when its type is BOTH,
                        // RECEIPT or empty, so any other type prints nothing. Every matching row
                        // prints again through the same service, so two matching rows give two
                        // reports.
                        if (result.getPrinterModel().equalsIgnoreCase("Sunmi") && !result.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                            if (result.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printReportTrothSunmi(woyouCallback, woyouService, date, saleSummary, paymentSummary);
                            } else {
                                if (result.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    printReportTrothSunmi(woyouCallback, woyouService, date, saleSummary, paymentSummary);
                                } else if (StringUtils.isEmpty(result.getPrinterType())) {
                                    printReportTrothSunmi(woyouCallback, woyouService, date, saleSummary, paymentSummary);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    public static void printReportByPax(final Activity activity, final String date, final LinkedHashMap<String, String> saleSummary, final LinkedHashMap<String, String> paymentSummary) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings result : printerList) {
                        // Filtering is the same as for Sunmi, but each matching row is passed to
                        // the PAX helper along with its own settings.
                        if (result.getPrinterModel()
                                .equalsIgnoreCase("PAX") && !result.getPrinterType()
                                .equalsIgnoreCase("KITCHEN")) {
                            if (result.getPrinterType().equalsIgnoreCase("BOTH")) {
                                PaxPrinterHelper.printReportByPaxPrinter(activity, date, saleSummary, paymentSummary, result);
                            } else {
                                if (result.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    PaxPrinterHelper.printReportByPaxPrinter(activity, date, saleSummary, paymentSummary, result);
                                } else if (StringUtils.isEmpty(result.getPrinterType())) {
                                    PaxPrinterHelper.printReportByPaxPrinter(activity, date, saleSummary, paymentSummary, result);
                                }
                            }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Lays out the sales and payment summary on the Sunmi service. Unlike printReportStream, it
     * reads saleSummary without changing it.
     */
    public static void printReportTrothSunmi(ICallback woyouCallback, IWoyouService woyouService, String date,
                                             LinkedHashMap<String, String> saleSummary,
                                             LinkedHashMap<String, String> paymentSummary) {
        try {
            String result = CommonUtils.getManufacturerAndModelName();
            int columnCount = 31;
            int paymentSpaceCount = 16;
            int normalFontSize = 22;
            int headingFontSize = 28;
            String name = result;
            if (name.contains("T1-G") || name.contains("T2") || name.contains("T1mini-G")
                    || name.contains("D2s")) {
                columnCount = 47;
                normalFontSize = 26;
                headingFontSize = 32;
                paymentSpaceCount = 26;
            }

            // the 58 mm T1mini always uses the narrow layout
            if (woyouService.getPrinterModal().contains("T1mini-58")) {
                columnCount = 31;
                // The 58 mm T1mini gets a 20-wide label column in reports, while other narrow
                // devices use 16.
                paymentSpaceCount = 20;
                headingFontSize = 28;
                normalFontSize = 22;
            }

            woyouService.setAlignment(1, woyouCallback);
            if (columnCount == 31) {
                woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), woyouCallback);
            } else {
                woyouService.printOriginalText(PrintUtils.getPrintingHeader(80), woyouCallback);
            }

            woyouService.setAlignment(1, woyouCallback);
            woyouService.lineWrap(1, woyouCallback);
            woyouService.printTextWithFont(date +"\n", "", 24.0f,
                    woyouCallback);
            woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24.0f,
                    woyouCallback);
            // A missing "unsynced_orders" entry prints as "null".
            woyouService.printTextWithFont("Unsynced Orders: " + saleSummary.get("unsynced_orders") +"\n\n", "", 24.0f,
                    woyouCallback);
            woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);
            // The same preference also renames the payment heading below. Both headings must
            // switch together.
            String result1 = AppPreferences.getEnablePunjabMunciple() ? "Collection Summary" : "Sales Summary";

            woyouService.printTextWithFont(result1 + "\n", "",
                    headingFontSize, woyouCallback);
            woyouService.lineWrap(1, woyouCallback);
            woyouService.setAlignment(0, woyouCallback);
            String text = "";
            for (String key : saleSummary.keySet()) {
                // The key is skipped here rather than removed, so the map stays intact for other
                // callers.
                if (!key.equalsIgnoreCase("unsynced_orders")) {
                    text += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, saleSummary.get(key), paymentSpaceCount, 12);
                }
            }
            // The rows are built into one string and sent in a single call so they all share
            // normalFontSize.
            woyouService.printTextWithFont(text, "", normalFontSize, woyouCallback);
            woyouService.printText(PrintUtils.getLineData(columnCount), woyouCallback);

            woyouService.lineWrap(1, woyouCallback);
            woyouService.setAlignment(1, woyouCallback);
            String textSummarytext = AppPreferences.getEnablePunjabMunciple() ? "Payment Collection" : "Payment Summary";
            woyouService.printTextWithFont(textSummarytext + "\n", "", headingFontSize,
                    woyouCallback);
            woyouService.lineWrap(1, woyouCallback);
            woyouService.setAlignment(0, woyouCallback);
            String pamentSummaryText = "";
            for (String key : paymentSummary.keySet()) {
                pamentSummaryText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, paymentSummary.get(key), paymentSpaceCount, 12);
            }
            woyouService.printTextWithFont(pamentSummaryText, "", normalFontSize, woyouCallback);
            woyouService.printText(PrintUtils.getLineData(columnCount) + "\n", woyouCallback);
            woyouService.lineWrap(3, woyouCallback);
            woyouService.cutPaper(woyouCallback);

        } catch (Exception ex) {
        }
    }

    /**
     * Writes one report as raw bytes straight to mmOutputStream, but sends the cut through
     * printWriter, which buffers. The caller must flush printWriter after this returns or the cut
     * never reaches the printer. Flushing it after the raw writes also keeps the cut behind the
     * report text.
     */
    private static void printReportStream(DataOutputStream mmOutputStream, PrintWriter printWriter, String date,
                                          LinkedHashMap<String, String> saleSummary,
                                          LinkedHashMap<String, String> paymentSummary, PrinterSettings printerSetting) throws Exception {
        // A print size of 80 selects 47 columns with a 26-wide label column. Any other size keeps
        // the 31-column layout.
        int paymentSpaceCount = 16;
        int column_count = 31;
        if (printerSetting.getPrintSize() == 80) {
            column_count = 47;
            paymentSpaceCount = 26;
        }

        int space_count = 12;
        // This comes after the size check, so Wi-Fi printers always use 40 columns, 24 for labels
        // and 16 for amounts, whatever size is stored.
        if (printerSetting.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
            column_count = 40;
            paymentSpaceCount = 24;
            space_count = 16;
        }

        mmOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        // Unlike the Sunmi paths, the header width comes from the stored print size, not from the
        // column count.
        String printingHeader = PrintUtils.getPrintingHeader(printerSetting.getPrintSize()) + "\n";
        mmOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        mmOutputStream.write(printingHeader.getBytes());

        mmOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        mmOutputStream.write(PrintUtils.getLineData(column_count).getBytes());

        mmOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);

        String textHeading = "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
        textHeading += "Unsynced Orders: " + saleSummary.get("unsynced_orders") +"\n\n";

        textHeading += AppPreferences.getEnablePunjabMunciple() ? "Collection Summary" : "Sales Summary";

        textHeading += "\n";

        mmOutputStream.write(textHeading.getBytes());

        mmOutputStream
                .write(
                        EscPosCommands.ESC_ALIGN_LEFT);

        mmOutputStream.write(PrintUtils.getLineData(column_count).getBytes());

        Set<String> reportSummaryKeys = saleSummary.keySet();
        // Removing through the key-set view deletes "unsynced_orders" from the caller's
        // saleSummary map itself, not from a copy. Any later read of that key on the same map
        // yields null, and string concatenation prints that as "null".
        reportSummaryKeys.remove("unsynced_orders");
        String text = "";
        for (String key : reportSummaryKeys) {
            text += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, saleSummary.get(key), paymentSpaceCount, space_count);
        }
        mmOutputStream.write(text.getBytes());
        mmOutputStream.write(PrintUtils.getLineData(column_count).getBytes());

        String pt = AppPreferences.getEnablePunjabMunciple() ? "Payment Collection" : "Payment Summary";
        mmOutputStream.write(new StringBuilder().append(pt).append("\n").toString().getBytes());
        mmOutputStream.write(PrintUtils.getLineData(column_count).getBytes());

        String paymentText = "";

        for (String key : paymentSummary.keySet()) {
            paymentText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, paymentSummary.get(key), paymentSpaceCount, space_count);
        }

        mmOutputStream.write(paymentText.getBytes());
        // The blank lines feed the last rows past the cutter before the cut is sent.
        mmOutputStream.write("\n\n\n".getBytes());
        // paper cut command
        printWriter.println(new char[]{(char) 0x1d, (char) 0x56, (char) 0x41, (char) 16});
    }
       /**
        * Returns at once and prints on a background thread, so the caller never sees a print
        * failure. Exceptions inside the thread are only logged. A null connection or endpoint
        * returns silently with nothing printed.
        */
       public static void printThroughUsb(final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, final PrinterSettings printer, final Order order) throws Exception {
        if (connection == null || mEndpointBulkOut == null)
            return;

        int qtyLength = 5;
        // Starts from a minimum quantity width of 5 and lets the product list decide the final
        // width.
        qtyLength = ProductRepository.getQuantityLength(order.getProductsList(), qtyLength);

        // Name plus quantity width is always 19 here (20 at 80), so a wider quantity column
        // shrinks the name column. With qtyLength 5: name 12, quantity 7, price 8.
        int itemNameCounter = 19 - (qtyLength) - 2;
        int itemQtyCounter = qtyLength + 2;
        int itemPriceCounter = 8;
        int lineLength = 31;
        int paymentLeftLength = 20;
        int paymentRightLength = 10;

        if (printer.getPrintSize() == 80) {
            qtyLength = 6;
            qtyLength = ProductRepository.getQuantityLength(order.getProductsList(), qtyLength);
            itemNameCounter = 20 - (qtyLength) - 2;
            itemQtyCounter = qtyLength + 2;
            itemPriceCounter = 10;
            lineLength = 47;

            paymentLeftLength = 34;
            paymentRightLength = 10;
        }

        // Checked after the size switch, so POSIFLEX widths replace both the default and the 80
        // widths whatever the print size.
        if (printer.getPrinterName().equalsIgnoreCase("POSIFLEX")) {
            itemNameCounter = 12;
            itemQtyCounter = 7;
            itemPriceCounter = 10;
            lineLength = 40;

            paymentLeftLength = 30;
            paymentRightLength = 8;

        }
        ProductRepository.clearTaxCharges();
        // The Runnable can only capture effectively final locals, and the widths above are
        // reassigned, so they are copied here.
        final int finalLineLength = lineLength;
        final int finalItemNameCounter = itemNameCounter;
        final int finalItemQtyCounter = itemQtyCounter;
        final int finalItemPriceCounter = itemPriceCounter;
        final int finalPaymentLeftCounter = paymentLeftLength;
        final int finalPaymentRightCounter = paymentRightLength;


        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    byte[] FONT_SMALL = new byte[]{0x1B, '!', 0x00};
                    // The length 3 is the size of FONT_SMALL. The timeout 0 makes each
                    // bulkTransfer wait with no time limit.
                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    Chain chain = ChainReceiptSync.getChainInfo();
                    if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                        String header = receipt.getHeader() + "\n\n";
                        connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, header.getBytes(), header.getBytes().length, 0);
                    }
                    Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    // The logo prints either here at 240 or at 170 at 200, never both, because the
                    // two checks differ only in isShowLogoInBottom. The QR at 96/188 and the
                    // barcode at 103/197 are split the same way.
                    if (receipt.isShowImage() && bitmap != null && !receipt.isShowLogoInBottom()) {
                        bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                        byte[] bitmapbyte = (QrCodeGenerator.decodeBitmap(bitmap));
                        if (bitmap != null && !receipt.isShowLogoInBottom()) {
                            connection.bulkTransfer(mEndpointBulkOut, bitmapbyte, bitmapbyte.length, 0);
                            connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                        }
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                        Bitmap qrCode = (QrCodeGenerator.generateQRcode(receipt.getQrcode()));
                        qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        byte[] qrcodebyte = (QrCodeGenerator.decodeBitmap(qrCode));
                        connection.bulkTransfer(mEndpointBulkOut, qrcodebyte, qrcodebyte.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                        // A barcode that cannot be encoded is logged and skipped. The separator
                        // line still prints and the rest of the receipt continues.
                        try {
                            BarcodeFormat format = BarcodeFormat.CODE_128;
                            Bitmap bitmapBarcode = (QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), format, 300, 60));
                            byte[] barcodeByte = (QrCodeGenerator.decodeBitmap(bitmapBarcode));
                            connection.bulkTransfer(mEndpointBulkOut, barcodeByte, barcodeByte.length, 0);

                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);
                    String printingHeader = PrintUtils.getPrintingHeader(printer.getPrintSize()) + "\n";
                    printingHeader = printingHeader + PrintUtils.getLineData(finalLineLength);
                    connection.bulkTransfer(mEndpointBulkOut, printingHeader.getBytes(), printingHeader.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);
                    String heading = PrintUtils.getReceiptHeading(order, receipt);
                    // The heading at 121 is built before this increment, so it sees the print
                    // count from before this print. The new count reaches the database only at
                    // 259, and only if nothing before it threw.
                    order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                    connection.bulkTransfer(mEndpointBulkOut, heading.getBytes(), heading.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);

                    String invoiceNo = "";
                    // The invoice number is left out when it is empty, when the receipt hides it,
                    // or when isImark is true. In that case only the queue, fixed-price, table and
                    // separator lines remain.
                    if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill() && !StringUtils.isImark()) {
                        invoiceNo = "Invoice No." + order.getInvoiceNumber() + "\n";
                    }
                    // Queue No
                    if(!StringUtils.isEmpty(order.getQueueNumber()) && StringUtils.parseInt(order.getQueueNumber())>0)
                        invoiceNo += "Queue No.: " + order.getQueueNumber() + "\n";
                    if (order.isOpenBill()) {
                        invoiceNo += "Fixed Price Sale\n";
                    }
                    if (CommonUtils.isIndustryFineDine(chain)) {
                        // For fine-dine chains the order type must be non-null. The table line is
                        // added only for "Dine In".
                        if (order.getOrderType().equalsIgnoreCase("Dine In")) {
                            invoiceNo += "Table: " + order.getTableName() + "\n";
                        }
                    }
                    invoiceNo += PrintUtils.getLineData(finalLineLength);
                    connection.bulkTransfer(mEndpointBulkOut, invoiceNo.getBytes(), invoiceNo.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                    String strData = "";
                    // Pads the customer header to at least 44 characters. Longer text is not cut.
                    String custDetails = String.format("%-44s", ReceiptPrinter7.createHeader(receipt, order,finalLineLength));
                    strData += custDetails;
                    // Customer details are added only when the first customer has a non-empty
                    // phone.
                    if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                        strData += PrintUtils.getCustomerDetails(order);
                    }
                    strData += PrintUtils.getLineData(finalLineLength);

                    connection.bulkTransfer(mEndpointBulkOut, FONT_SMALL, 3, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                    // Called again just before the item rows and totals are built, in addition to
                    // the call at 63 before the thread starts.
                    ProductRepository.clearTaxCharges();
                    strData += ReceiptPrinter4.createItemHeading(receipt, finalItemNameCounter, finalItemQtyCounter, finalItemPriceCounter, printer.getPrintSize());
                    strData += PrintUtils.getLineData(finalLineLength);
                    List productsList = order.getProductsList();
                    // trim drops the trailing newline and surrounding spaces of the product block,
                    // then exactly one newline is added back.
                    strData += ReceiptPrinter4.getProductListDetailsNew(receipt, chain, order, productsList, finalItemNameCounter, finalItemQtyCounter, finalItemPriceCounter, finalPaymentLeftCounter, finalPaymentRightCounter, printer.getPrintSize()).trim() + "\n";
                    strData += PrintUtils.getLineData(finalLineLength);
                    strData += ProductRepository.printBottomTotalAmount(receipt, printer.getPrintSize(), finalLineLength, order, finalPaymentLeftCounter, finalPaymentRightCounter);

                    if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                        strData += ProductRepository.getPaymentText(order.getPaymentList(), finalPaymentLeftCounter, finalPaymentRightCounter, finalLineLength);
                        strData += PrintUtils.getLineData(finalLineLength);
                    }
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                    // The whole body goes out in one transfer. The length comes from the same
                    // UTF-8 encoding, so multibyte characters are counted in bytes, not chars.
                    connection.bulkTransfer(mEndpointBulkOut, strData.getBytes("UTF-8"), strData.getBytes("UTF-8").length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    if (receipt.isShowImage() && bitmap != null && receipt.isShowLogoInBottom()) {
                        bitmap = CommonUtils.getResizedBitmap(bitmap, 200);
                        byte[] bitmapByteData = (QrCodeGenerator.decodeBitmap(bitmap));
                        if (bitmap != null && receipt.isShowLogoInBottom())
                            connection.bulkTransfer(mEndpointBulkOut, bitmapByteData, bitmapByteData.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);

                    }
                    // for zatca
                    String zatcaQR = CommonUtils.getZatcaQR(receipt, chain, order);
                    if(!StringUtils.isEmpty(zatcaQR)){
                        Bitmap qrCode = (QrCodeGenerator.generateQRcode(zatcaQR));
                        qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        byte[] qrcodebyte = (QrCodeGenerator.decodeBitmap(qrCode));

                        connection.bulkTransfer(mEndpointBulkOut, qrcodebyte, qrcodebyte.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    if (!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()) {
                        Bitmap qrCode = (QrCodeGenerator.generateQRcode(receipt.getQrcode()));
                        qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        byte[] qrcodebyte = (QrCodeGenerator.decodeBitmap(qrCode));

                        connection.bulkTransfer(mEndpointBulkOut, qrcodebyte, qrcodebyte.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }

                    if (!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                        try {
                            BarcodeFormat format = BarcodeFormat.CODE_128;
                            Bitmap bitmapBarcode = (QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), format, 300, 60));
                            byte[] barcodeByte = (QrCodeGenerator.decodeBitmap(bitmapBarcode));
                            connection.bulkTransfer(mEndpointBulkOut, barcodeByte, barcodeByte.length, 0);

                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    if (receipt.isPrintIRNQRCode() && !StringUtils.isEmpty(order.getIRN())) {
                        Bitmap qrCode = (QrCodeGenerator.generateQRcode(order.getIRN()));
                        qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        byte[] qrcodebyte = (QrCodeGenerator.decodeBitmap(qrCode));
                        connection.bulkTransfer(mEndpointBulkOut, qrcodebyte, qrcodebyte.length, 0);
                        String line = "\n" + PrintUtils.getLineData(finalLineLength) + "\n";
                        connection.bulkTransfer(mEndpointBulkOut, line.getBytes(), line.getBytes().length, 0);
                    }
                    if (receipt != null && receipt.isPrintOrderIDBarcode()) {
                        try {
                            BarcodeFormat format = BarcodeFormat.CODE_128;
                            // The order ID barcode is wider than the others (400 vs 300) and goes
                            // through decodeBarcodeBitmap instead of decodeBitmap.
                            Bitmap bitmapBarcode = (QrCodeGenerator.encodeAsBitmap(order.getOrderID(), format, 400, 60));
                            byte[] barcodeByte = (QrCodeGenerator.decodeBarcodeBitmap(bitmapBarcode));
                            connection.bulkTransfer(mEndpointBulkOut, barcodeByte, barcodeByte.length, 0);
                            connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        // The order ID is printed as text even when barcode encoding failed above.
                        String line = "\n" + order.getOrderID() + "\n";
                        connection.bulkTransfer(mEndpointBulkOut, line.getBytes(), line.getBytes().length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);

                    }

                    // The licence block needs both the MySquare preference and a non-empty brand
                    // FSSAI number on the chain.
                    if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                        Bitmap bitmap1 = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                        bitmap1 = CommonUtils.getResizedBitmap(bitmap1, 150);
                        byte[] bitmapbyte = (QrCodeGenerator.decodeBitmap(bitmap1));
                        if (bitmap1 != null) {
                            connection.bulkTransfer(mEndpointBulkOut, bitmapbyte, bitmapbyte.length, 0);
                        }
                        String faaaiBarcode = "\nLicense No.:" + chain.getBrandFSSAINo() + "\n\n";
                        faaaiBarcode += PrintUtils.getLineData(finalLineLength);
                        connection.bulkTransfer(mEndpointBulkOut, faaaiBarcode.getBytes(), faaaiBarcode.getBytes().length, 0);
                    }
                    // Six blank lines follow the footer before the feed-and-cut command.
                    String strFooter = "\n" + ReceiptPrinter7.getFooter() + "\n\n\n\n\n\n";
                    connection.bulkTransfer(mEndpointBulkOut, strFooter.getBytes(), strFooter.getBytes().length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.FEED_PAPER_AND_CUT, EscPosCommands.FEED_PAPER_AND_CUT.length, 0);
                    //Cash Draw Pulse
                    byte[] KICK_COMMAND_ONPOS = new byte[]{
                            (byte) 0x1B, (byte) 0x70, (byte) 0x30, (byte) 0x37, (byte) 0x79
                    };
                    byte[] KICK_COMMAND_ONPOS1 = new byte[]{
                            (byte) 0x1B, (byte) 0x70, (byte) 0x00, (byte) 0x64, (byte) 0xfa
                    };
                    // The first pulse command is sent on every print. The second only goes out
                    // when some payment is PAYMENT_CASH and the chain is not fine dine. Both are
                    // sent after the cut.
                    connection.bulkTransfer(mEndpointBulkOut, KICK_COMMAND_ONPOS, 5, 0);
                    if (order.getPaymentList().stream().anyMatch(payment -> payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) && !CommonUtils.isIndustryFineDine(ChainReceiptSync.getChainInfo())) {
                        connection.bulkTransfer(mEndpointBulkOut, KICK_COMMAND_ONPOS1, 5, 0);
                    }
                    // Reached only when every transfer above completed without an exception. On
                    // failure the in-memory count stays bumped but the stored count does not.
                    OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                }
            }
        }).start();

    }
    public static void writeToFile(String key, String val) {
        // Writes val to this fixed GPIO value file and replaces its contents. Errors are logged,
        // not thrown.
        File myFile = new File("/sys/class/gpio/gpio14/value");
        try {
            FileOutputStream fOut = new FileOutputStream(myFile);
            fOut.write(val.getBytes());
            fOut.close();

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    //THIS METHOD PRINTS PROFORMA INVOICES
    public static void printProformaThroughUsb(final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, PrinterSettings printer, ProformaInvoice order) throws Exception {


        // Widths are in characters. These defaults apply to every print size except 80.
        int LINE_LENGTH = 31;
        int itemNameWidth = 14;
        int qtyWidth = 4;
        int paymentLeftWidth = 20;
        int paymentRightwidth = 10;


        // Returns silently, with no print and no exception, when there is no USB connection or
        // bulk-out endpoint.
        if (connection == null || mEndpointBulkOut == null)
            return;

        // On 80 mm paper a line holds 47 characters. The payment right column keeps its default of
        // 10.
        if (printer.getPrintSize() == 80) {
            //80mm size
            LINE_LENGTH = 47;
            itemNameWidth = 16;
            qtyWidth = 8;
            paymentLeftWidth = 36;
        }

        // This runs after the size branch, so a printer named POSIFLEX always gets these widths
        // whatever its print size. The printer name must be non-null.
        if (printer.getPrinterName().equalsIgnoreCase("POSIFLEX")) {
            LINE_LENGTH = 40;
            itemNameWidth = 10;
            qtyWidth = 7;
            paymentLeftWidth = 30;
            paymentRightwidth = 8;

        }

        // Runs on the caller's thread before the print thread starts.
        ProductRepository.clearTaxCharges();

        // Copies into final locals so the anonymous Runnable can capture them.
        final int finalLineLength = LINE_LENGTH;
        final int finalItemNameCounter = itemNameWidth;
        final int finalItemQtyCounter = qtyWidth;
        final int finalPaymentLeftCounter = paymentLeftWidth;
        final int finalPaymentRightCounter = paymentRightwidth;


        // Printing runs on a new thread, so this method returns at once. Exceptions inside run()
        // never reach the caller.
        new Thread(new Runnable() {
            @Override
            public void run() {
                byte[] RESET = {0x1b, 0x21, 0x00};  // Clear Settings.

                byte[] BOLD = {0x1b, 0x21, 0x20};  // Double width character text

                Receipt receipt = ChainReceiptSync.getReceiptInfo();
                String receiptHeader = "";
                if (receipt != null)
                    if (receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                        // The header is followed by a blank line. If there is no receipt or no
                        // header, an empty string is sent.
                        receiptHeader = receipt.getHeader() + "\n" + "\n";
                    }

                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                connection.bulkTransfer(mEndpointBulkOut, receiptHeader.getBytes(), receiptHeader.getBytes().length, 0);


                Bitmap afterbitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                // Only a logo not set for the bottom is printed here. A bottom logo is printed
                // after the totals.
                if (receipt.isShowImage() && (afterbitmap != null && !receipt.isShowLogoInBottom())) {

                    Bitmap resizedBitmap = CommonUtils.getResizedBitmap(afterbitmap, 200);
                    byte[] bt = QrCodeGenerator.decodeBitmap(resizedBitmap);

                    if (resizedBitmap != null && !receipt.isShowLogoInBottom()) {
                        connection.bulkTransfer(mEndpointBulkOut, bt, bt.length, 0);
                    }
                    connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);

                }


                // A top barcode is CODE_128 at 300x60. On WriterException the error is only
                // logged, and the divider is still printed.
                if (!StringUtils.isEmpty(receipt.getBarcode())) {
                    if (!receipt.isShowBarcodeInBottom()) {

                        Bitmap barcodeBitmap = null;
                        byte[] decodeBitmap = null;
                        String barcodevalue = receipt.getBarcode();
                        try {
                            barcodeBitmap = QrCodeGenerator.encodeAsBitmap(barcodevalue, BarcodeFormat.CODE_128, 300, 60);
                            decodeBitmap = QrCodeGenerator.decodeBitmap(barcodeBitmap);
                            connection.bulkTransfer(mEndpointBulkOut, decodeBitmap, decodeBitmap.length, 0);
                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }

                }


                // Resets the print mode before the shop header so the earlier settings do not
                // carry over.
                connection.bulkTransfer(mEndpointBulkOut, RESET, RESET.length, 0);


                String headerText = PrintUtils.getPrintingHeader(printer.getPrintSize()) + "\n";


                headerText = headerText + PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, (headerText.getBytes()), headerText.getBytes().length, 0);


                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                //Print double width caption text
                connection.bulkTransfer(mEndpointBulkOut, BOLD, BOLD.length, 0);


                String printCount = "";
                // A proforma that has never been printed is labelled NEW PI, and any later print
                // is labelled DUPLICATE PI. The in-memory count goes up right after the label is
                // chosen.
                if (order.getNumReceiptPrints() < 1)
                    printCount = "NEW PI\n";
                else
                    printCount = "DUPLICATE PI\n";
                order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                connection.bulkTransfer(mEndpointBulkOut, printCount.getBytes(), printCount.getBytes().length, 0);

                connection.bulkTransfer(mEndpointBulkOut, RESET, RESET.length, 0);

                String caption = "";
                caption = caption + PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, (caption.getBytes()), caption.getBytes().length, 0);


                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);


                String invoiceNumber = "";

                //---Set Invoice Number
                invoiceNumber += String.format("%-44s", ReceiptPrinter6.createHeader(order) + "\n");


                // ---- Customer details


                if (order.getCustomers().size() > 0 && order.getCustomers().get(0).getPhone().length() > 0) {
                    // The customer block is printed only when the first customer's phone is
                    // non-empty. getPhone() must not return null.
                    invoiceNumber += PrintUtils.getLineData(finalLineLength) + "\n";
                    invoiceNumber += ReceiptPrinter6.getCustomerDetails(order);
                }

                //--------


                invoiceNumber += PrintUtils.getLineData(finalLineLength) + "\n";


                String itemTxt = "";

                // The fixed third width, 8, is also passed to getProductListDetailsNew below. Both
                // calls use the same value.
                itemTxt = createItemHeading(receipt, finalItemNameCounter, finalItemQtyCounter, 8, printer.getPrintSize());

                invoiceNumber += itemTxt + PrintUtils.getLineData(finalLineLength);


                //----- Item List
                String itemList = "";
                List<OrderItem> orderList = order.getProductsList();

                // Item rows get a name width 2 wider than the heading: 16 by default, 18 on 80 mm
                // and 12 on POSIFLEX.
                itemList = getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null, orderList, finalItemNameCounter + 2, finalItemQtyCounter, 8, finalPaymentLeftCounter, finalPaymentRightCounter, printer.getPrintSize());

                invoiceNumber += itemList + "\n";
                invoiceNumber += PrintUtils.getLineData(finalLineLength);

                connection.bulkTransfer(mEndpointBulkOut, invoiceNumber.getBytes(), invoiceNumber.getBytes().length, 0);


                // Totals come after the item list and before any bottom logo, QR code or barcode.
                String totalAmount = ProductRepository.printBottomTotalAmountProforma(receipt, printer.getPrintSize(), finalLineLength, order, finalPaymentLeftCounter, finalPaymentRightCounter);

                connection.bulkTransfer(mEndpointBulkOut, totalAmount.getBytes(), totalAmount.getBytes().length, 0);


                //*******************************------------ Print Image Logo
                if (receipt.isShowImage() && (afterbitmap != null && receipt.isShowLogoInBottom())) {
                    Bitmap resizedBitmap = CommonUtils.getResizedBitmap(afterbitmap, 200);
                    byte[] bt = QrCodeGenerator.decodeBitmap(resizedBitmap);

                    if (resizedBitmap != null && receipt.isShowLogoInBottom()) {
                        connection.bulkTransfer(mEndpointBulkOut, bt, bt.length, 0);
                    }

                    connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);

                }


                // A QR code is printed only in the bottom section, resized to 240 before it is
                // converted to printer bytes.
                if (!StringUtils.isEmpty(receipt.getQrcode())) {
                    if (receipt.isShowQrcodeInBottom()) {

                        Bitmap qrBitmap = QrCodeGenerator.generateQRcode(receipt.getQrcode());
                        qrBitmap = CommonUtils.getResizedBitmap(qrBitmap, 240);
                        byte[] decodeBitmap = QrCodeGenerator.decodeBitmap(qrBitmap);
                        connection.bulkTransfer(mEndpointBulkOut, decodeBitmap, decodeBitmap.length, 0);
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }

                }

                // A bottom barcode is resized to 240, unlike the top barcode, which is sent at its
                // generated size.
                if (!StringUtils.isEmpty(receipt.getBarcode())) {
                    if (receipt.isShowBarcodeInBottom()) {

                        Bitmap barcodeBitmap = null;
                        byte[] decodeBitmap = null;
                        String barcodevalue = receipt.getBarcode();

                        try {

                            barcodeBitmap = QrCodeGenerator.encodeAsBitmap(barcodevalue, BarcodeFormat.CODE_128, 300, 60);
                            barcodeBitmap = CommonUtils.getResizedBitmap(barcodeBitmap, 240);

                            decodeBitmap = QrCodeGenerator.decodeBitmap(barcodeBitmap);
                            connection.bulkTransfer(mEndpointBulkOut, decodeBitmap, decodeBitmap.length, 0);
                        } catch (WriterException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        connection.bulkTransfer(mEndpointBulkOut, PrintUtils.getLineData(finalLineLength).getBytes(), PrintUtils.getLineData(finalLineLength).getBytes().length, 0);
                    }

                }


                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                // The footer is centred, then the paper is fed and cut.
                connection.bulkTransfer(mEndpointBulkOut, ReceiptPrinter7.getFooter().getBytes(), ReceiptPrinter7.getFooter().getBytes().length, 0);

                // cut Receipt
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.FEED_PAPER_AND_CUT, EscPosCommands.FEED_PAPER_AND_CUT.length, 0);

                //Save num receipt prints to database
                ProformaInvoiceStore.updateNumReceiptPrints(order.getProformaInvoiceID(), order.getNumReceiptPrints());


            }
        }).start();


    }

    /**
     * Printing Report through USB Printer
     */
    public static void printReportThroughUsb(final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, String title, LinkedHashMap<String, String> summaryList, LinkedHashMap<String, String> tenderList, int printsize) {

        // The line is 31 characters unless printsize is 80, in which case it is 41. The left
        // column is always LINE_LENGTH - 15 and the right column 12, so 16 + 12 = 28 fits in 31
        // and 26 + 12 = 38 fits in 41.
        int LINE_LENGTH = 31;
        final int paymentLeftWidth, paymetRightWidth;

        if (printsize == 80) {

            LINE_LENGTH = 41;

            paymentLeftWidth = LINE_LENGTH - 15;
            paymetRightWidth = 12;
        } else {
            paymentLeftWidth = LINE_LENGTH - 15;
            paymetRightWidth = 12;
        }

        final int finalLineLength = LINE_LENGTH;

        final int finalPaymentLeftCounter = paymentLeftWidth;

        // Like the proforma print, this runs on its own thread and returns at once.
        new Thread(new Runnable() {
            @Override
            public void run() {

                byte[] caption_header = {0x1b, 0x21, 0x08};  // Bold Character text


                connection.bulkTransfer(mEndpointBulkOut, caption_header, 3, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                String headerText = PrintUtils.getPrintingHeader(printsize) + "\n";
                headerText = headerText + PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, (headerText.getBytes()), headerText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                ErrorHelper.LogE("Ins:", " connected");

                String titleText = title + "\n";
                titleText += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
                // The key "unsynced_orders" appears only in this title line. The summary loop
                // below skips it.
                titleText += "Unsynced Orders: " + summaryList.get("unsynced_orders") + "\n" + "\n";
                // The section titles switch on the Punjab municipal preference, both here and for
                // the payment section.
                titleText += (AppPreferences.getEnablePunjabMunciple() ? "Collection Summary" : "Sales Summary\n");
                String itemTxt = titleText + PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, itemTxt.getBytes(), itemTxt.getBytes().length, 0);

                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                if (summaryList != null) {
                    String summaryItemList = "";
                    // Summary rows print in the map's iteration order, each as a two-column line.
                    for (String key : summaryList.keySet()) {
                        if (!key.equalsIgnoreCase("unsynced_orders"))
                            summaryItemList = summaryItemList + ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, summaryList.get(key), finalPaymentLeftCounter, paymetRightWidth);
                    }

                    summaryItemList += PrintUtils.getLineData(finalLineLength);

                    connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                    connection.bulkTransfer(mEndpointBulkOut, summaryItemList.getBytes(), summaryItemList.getBytes().length, 0);
                }

                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);

                String tenderItemList = "";
                // When tenderList is null, an empty string is sent and no payment section appears.
                if (tenderList != null) {
                    tenderItemList += (AppPreferences.getEnablePunjabMunciple() ? "Payment Collection" : "Payment Summary") + "\n";
                    for (String key : tenderList.keySet()) {
                        tenderItemList += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, tenderList.get(key), finalPaymentLeftCounter, paymetRightWidth);
                    }
                    tenderItemList += PrintUtils.getLineData(finalLineLength);
                }

                connection.bulkTransfer(mEndpointBulkOut, tenderItemList.getBytes(), tenderItemList.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.SET_LINE_SPACING_24, EscPosCommands.SET_LINE_SPACING_24.length, 0);

                // Cut command sent after the line spacing is set.
                byte[] cutCommand = new byte[]{0x1D, 'V', 65, 0x10};
                connection.bulkTransfer(mEndpointBulkOut, cutCommand, 4, 0);

            }
        }).start();


    }

    /**
     * Adds each order-level charge's taxes to mCartAdditionalChargeAmount, then each charge's own
     * price. A tax is keyed by its name on bill, or by its tax name when that is empty, and a
     * charge is keyed by its name. It does nothing for a null order or an empty charge list. A tax
     * and a charge with the same label share one entry. For example, two charges each carrying 5.0
     * of "GST" give GST = 10.0.
     */
    public static void printOrderLevelTaxAndCharge(Order order) {

        if (order != null)
            if (order.getAdditionalChargeList() != null)
                if (order.getAdditionalChargeList().size() > 0) {

                    if (order != null)
                        if (order.getAdditionalChargeList() != null)
                            if (order.getAdditionalChargeList().size() > 0) {

                                // charge.getTaxes() must be non-null for every charge.
                                for (AdditionalCharge charge : order.getAdditionalChargeList()) {

                                    for (Tax tax : charge.getTaxes()) {
                                        String taxName = tax.getTaxName();

                                        if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                                            taxName = tax.getNameOnBill();
                                        }

                                        if (mCartAdditionalChargeAmount.containsKey(taxName)) {
                                            double taxvalue = mCartAdditionalChargeAmount.get(taxName) + tax.getTaxValue();
                                            mCartAdditionalChargeAmount.put(taxName, taxvalue);
                                        } else {
                                            mCartAdditionalChargeAmount.put(taxName, tax.getTaxValue());
                                        }
                                    }
                                }

                            }

            }
        if (order != null)
            if (order.getAdditionalChargeList() != null)
                if (order.getAdditionalChargeList().size() > 0) {

                    // Runs after all taxes are added. Labels added first to an empty map therefore
                    // come before the charge names.
                    for (AdditionalCharge addCharge : order.getAdditionalChargeList()) {


                        if (mCartAdditionalChargeAmount.containsKey(addCharge.getName())) {
                            double value = mCartAdditionalChargeAmount.get(addCharge.getName()) + addCharge.getChargePrice();
                            mCartAdditionalChargeAmount.put(addCharge.getName(), value);
                        } else {
                            mCartAdditionalChargeAmount.put(addCharge.getName(), addCharge.getChargePrice());
                        }
                    }

                }


    }

    //For Proforma Invoice
    public static void printOrderLevelTaxAndCharge(ProformaInvoice order) {

        if (order != null)
            if (order.getAdditionalCharges() != null)
                if (order.getAdditionalCharges().size() > 0) {

                    if (order != null)
                        if (order.getAdditionalCharges() != null)
                            if (order.getAdditionalCharges().size() > 0) {

                                for (AdditionalCharge charge : order.getAdditionalCharges()) {

                                    for (Tax tax : charge.getTaxes()) {

                                        String taxName = tax.getTaxName();

                                        if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                                            taxName = tax.getNameOnBill();
                                        }

                                        if (mCartAdditionalChargeAmount.containsKey(taxName)) {
                                            double taxvalue = mCartAdditionalChargeAmount.get(taxName) + tax.getTaxValue();
                                            mCartAdditionalChargeAmount.put(taxName, taxvalue);
                                        } else {
                                            mCartAdditionalChargeAmount.put(taxName, tax.getTaxValue());
                                        }
                                    }
                                }

                            }

            }
        if (order != null)
            if (order.getAdditionalCharges() != null)
                if (order.getAdditionalCharges().size() > 0) {

                    for (AdditionalCharge addCharge : order.getAdditionalCharges()) {


                        if (mCartAdditionalChargeAmount.containsKey(addCharge.getName())) {
                            double value = mCartAdditionalChargeAmount.get(addCharge.getName()) + addCharge.getChargePrice();
                            mCartAdditionalChargeAmount.put(addCharge.getName(), value);
                        } else {
                            mCartAdditionalChargeAmount.put(addCharge.getName(), addCharge.getChargePrice());
                        }
                    }

                }


    }

    /**
     * Adds one item's taxes, charges and discounts to the static maps. It is called once per item,
     * so totals add up across the cart. Taxes are added only when the tax summary is off and tax
     * info is printed on the bill. A positive tax is always added, a negative tax only when the
     * item's inventory behaviour is not NO_EFFECT, and a zero tax never.
     * getInventoryBehaviourOnSales() must be non-null whenever a tax is not positive.
     */
    public static void createAdditionalAndTaxChargeMap(Receipt receipt, Order order, OrderItem order_item) {


        if (!receipt.isShowTaxSummary()) {
            //----- Add Tax Details to Map
            for (Tax tax : order_item.getOrderTaxList()) {
                if (receipt.isPrintTaxInfoOnBill()) {
                    String taxName = tax.getTaxName();

                    if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                        taxName = tax.getNameOnBill();
                    }

                    // Zero taxes and taxes of items without inventory effect are skipped
                    if (tax.getTaxValue() > 0 || (!order_item.getInventoryBehaviourOnSales().equalsIgnoreCase("NO_EFFECT") && tax.getTaxValue() != 0)) {
                        if (mCartAdditionalChargeAmount.containsKey(taxName)) {
                            double taxvalue = mCartAdditionalChargeAmount.get(taxName) + tax.getTaxValue();
                            mCartAdditionalChargeAmount.put(taxName, taxvalue);
                        } else {
                            mCartAdditionalChargeAmount.put(taxName, tax.getTaxValue());
                        }
                    }
                }
            }
        }

        //------- Add Charge details
        for (AdditionalCharge addCharge : order_item.getOrderAdditionalChargeList()) {
            // Item charges are added whatever the tax settings are, into the same map as the
            // taxes.
            if (mCartAdditionalChargeAmount.containsKey(addCharge.getName())) {
                double value = mCartAdditionalChargeAmount.get(addCharge.getName()) + addCharge.getChargePrice();
                mCartAdditionalChargeAmount.put(addCharge.getName(), value);
            } else {
                mCartAdditionalChargeAmount.put(addCharge.getName(), addCharge.getChargePrice());
            }
        }

        //-------- Add Discount
        if (order_item.getDiscounts() != null)
            if (order_item.getDiscounts().size() > 0 && order_item.getDiscounts().get(0).getDiscountId() != -1) {
                // Discounts are added only when the list is non-empty and the first discount's id
                // is not -1. If the first id is -1, the whole list is skipped.
                for (Discount discount : order_item.getDiscounts()) {
                    String discountTitle = discount.getDiscountName();

                    if (!StringUtils.isEmpty(discount.getCouponCode())) {

                        // A discount named "Festive" with coupon "X1" becomes "Festive (X1)". It
                        // is kept apart from uses of the same discount without a coupon.
                        discountTitle += " (" + discount.getCouponCode() + ")";
                    }

                    if (mCartDiscountList.containsKey(discountTitle)) {
                        double discountvalue = mCartDiscountList.get(discountTitle) + discount.getDiscountPrice();
                        mCartDiscountList.put(discountTitle, discountvalue);
                    } else {
                        mCartDiscountList.put(discountTitle, discount.getDiscountPrice());
                    }


                }
            }
    }
	/**
	 * Builds one print request out of a list of typed blocks: logo, codes, header, items, totals,
	 * taxes, payments and footer. It hands the request to the calling activity. It does nothing
	 * when the default printer is disabled.
	 */
	public static void PrintThroughPinelabDevice(Activity activity, Order sOrder) {

		int mItemNameLength = 0;
		int mTaxLength = 0;
		int mQtyLength = 0;
		int mAmountLength = 0;
		int mLineLength = 0;

		if (!AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {

			// mAmountLength doubles as the layout flag: the checks "mAmountLength == 31" at lines
			// 138, 146, 217, 225 and 231 pick the narrow widths. Changing 31 here without changing
			// those checks would switch the narrow layout to wide widths.
			if (CommonUtils.getManufacturerAndModelName().contains("PAX E700")) {
				mItemNameLength = 8;
				mTaxLength = 18;
				mQtyLength = 12;
				mAmountLength = 47;
				mLineLength = 32;

			} else {
				mItemNameLength = 5;
				mTaxLength = 15;
				mQtyLength = 10;
				mAmountLength = 31;
				mLineLength = 20;
			}

			// These maps are static and shared across calls. They are emptied before every receipt
			// so amounts from the previous order do not carry over.
			mCartAdditionalChargeAmount.clear();
			mCartTaxAmountOpenBill.clear();
			mCartTaxAmount.clear();
			mCartDiscountList.clear();
			sOrder.getProductsList();

			JSONObject mainOBJ = new JSONObject();

			JSONArray dataArray = new JSONArray();

			JSONObject footerOBJ = new JSONObject();
			JSONObject headerOBJ = new JSONObject();

			JSONObject logoOBJ = new JSONObject();
			JSONObject qrCodeOBJ = new JSONObject();

			JSONObject stpreUrlOBJ = new JSONObject();
			JSONObject barCodeOBJ = new JSONObject();

			JSONObject InvoiceOBJ = new JSONObject();
			JSONObject drawerOBJ = new JSONObject();
			JSONObject textOBJ = new JSONObject();
			JSONObject taxHeadingOBJ = new JSONObject();
			JSONObject taxTextOBJ = new JSONObject();
			JSONObject sTextOBJ = new JSONObject();
			JSONObject sFooterOBJ = new JSONObject();
			JSONObject outSTandingOBJ = new JSONObject();
			JSONObject mTextOBJ = new JSONObject();


			try {

				Receipt mReceipt = ChainReceiptSync.getReceiptInfo();
				String mImagePath = "";

				// The assignment inside this test runs only when isShowImage holds, and it runs
				// before the bottom-logo check. That keeps mImagePath filled for the bottom logo
				// at line 440 too. If isShowImage is false, mImagePath stays empty and neither
				// logo block prints.
				if (mReceipt.isShowImage()
						&& !StringUtils.isEmpty((mImagePath = CommonUtils.saveImageInLocalStorage()))
						&& !mReceipt.isShowLogoInBottom()) {

					// PrintDataType follows its use in this method: "1" for images, "4" for QR
					// content, "3" for barcodes and "0" for text.
					logoOBJ.put("PrintDataType", "1");
					logoOBJ.put("PrinterWidth", "32");
					logoOBJ.put("IsCenterAligned", true);
					logoOBJ.put("DataToPrint", mImagePath);
					logoOBJ.put("ImagePath", mImagePath);
					logoOBJ.put("ImageData", "0");
					dataArray.put(logoOBJ);

				}
				if (!StringUtils.isEmpty(mReceipt.getQrcode()) && !mReceipt.isShowQrcodeInBottom()) {
					qrCodeOBJ.put("PrintDataType", "4");
					qrCodeOBJ.put("PrinterWidth", "32");
					qrCodeOBJ.put("IsCenterAligned", true);
					qrCodeOBJ.put("DataToPrint", mReceipt.getQrcode());
					qrCodeOBJ.put("ImagePath", "0");
					qrCodeOBJ.put("ImageData", "0");
					dataArray.put(qrCodeOBJ);
				}

				if (!StringUtils.isEmpty(mReceipt.getBarcode()) && !mReceipt.isShowBarcodeInBottom()) {

					barCodeOBJ.put("PrintDataType", "3");
					barCodeOBJ.put("PrinterWidth", "32");
					barCodeOBJ.put("IsCenterAligned", true);
					barCodeOBJ.put("DataToPrint", mReceipt.getBarcode());
					barCodeOBJ.put("ImagePath", "0");
					barCodeOBJ.put("ImageData", "0");
					dataArray.put(barCodeOBJ);
				}

				StringBuilder strBuilder = new StringBuilder();
				StringBuilder mHeader = new StringBuilder();

				if (mReceipt != null && mReceipt.getHeader() != null
						&& !StringUtils.isEmpty(mReceipt.getHeader())) {
					mHeader.append(mReceipt.getHeader() + "\n");
				}
				mHeader.append(PrintUtils.getPrintingHeader(58));
				headerOBJ.put("PrintDataType", "0");
				// Block widths: narrow layout uses 32 for the header and 24 for the heading text,
				// wide layout uses 48 and 32.
				headerOBJ.put("PrinterWidth", mAmountLength == 31 ? "32" : "48");
				headerOBJ.put("IsCenterAligned", true);
				headerOBJ.put("DataToPrint", mHeader.toString().trim());
				headerOBJ.put("ImagePath", "0");
				headerOBJ.put("ImageData", "0");
				dataArray.put(headerOBJ);

				textOBJ.put("PrintDataType", "0");
				textOBJ.put("PrinterWidth", mAmountLength == 31 ? "24" : "32");
				textOBJ.put("IsCenterAligned", true);
				textOBJ.put("DataToPrint", (PrintUtils.getReceiptHeading(sOrder, ChainReceiptSync.getReceiptInfo()) + "\n").trim());
				textOBJ.put("ImagePath", "0");
				textOBJ.put("ImageData", "0");
				dataArray.put(textOBJ);


				StringBuilder strBuilderTextValue = new StringBuilder();
				if (!StringUtils.isEmpty(sOrder.getInvoiceNumber()) && !mReceipt.isHideInvoiceNoOnBill()) {
					strBuilderTextValue.append("Invoice No."+ sOrder.getInvoiceNumber() + "\n");
				}

				if (sOrder.isOpenBill()) {
					strBuilderTextValue.append("Fixed Price Sale" + "\n");
				}

				if (CommonUtils.isIndustryFineDine() && sOrder.getOrderType().equalsIgnoreCase("Dine In")) {
					strBuilderTextValue.append("Table: "+ sOrder.getTableName() + "\n");
				}

				// The invoice block always uses a 23-wide line and width "24", whatever the
				// layout.
				strBuilderTextValue.append(PrintUtils.getLineData(23));
				// The count is raised in memory here but written only at line 549. An exception
				// anywhere in between leaves the stored count unchanged.
				sOrder.setNumReceiptPrints((sOrder.getNumReceiptPrints() + 1));

				InvoiceOBJ.put("PrintDataType", "0");
				InvoiceOBJ.put("PrinterWidth", "24");
				InvoiceOBJ.put("IsCenterAligned", true);
				InvoiceOBJ.put("DataToPrint", strBuilderTextValue.toString().trim());
				InvoiceOBJ.put("ImagePath", "0");
				InvoiceOBJ.put("ImageData", "0");
				dataArray.put(InvoiceOBJ);


				strBuilder.append("");

				// %-44s pads the order header to at least 44 characters and never cuts it.
				String mOrderInfoHeader = String.format("%-" + 44 + "s", ReceiptPrinter7.createHeader(mReceipt, sOrder, mAmountLength));
				strBuilder.append("" + mOrderInfoHeader);

				// The size check guards get(0). The customer block prints only when the first
				// customer has a phone number.
				if (sOrder.getCustomerList().size() > 0 && sOrder.getCustomerList().get(0).getPhone().length() > 0) {
					strBuilder.append(PrintUtils.getLineData(mAmountLength));
					strBuilder.append(PrintUtils.getCustomerDetails(sOrder));
				}

				strBuilder.append(PrintUtils.getLineData(mAmountLength));
				String mItemNameHeading = "";
				String mItemDescValue = "";

				// tamil_nadu prints a three-column installment table, uppcl prints no items, and
				// AUM prints items without the heading row. All other cases print the heading, a
				// line and the items.
				if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {

					mItemNameHeading = ProductRepository.createMultiPleLinePrintOutputforThreeColoumnTmc("S.No", "Period", "Amount", 4, mTaxLength, 10);
					strBuilder.append(mItemNameHeading);
					strBuilder.append(PrintUtils.getLineData(mAmountLength));


					// getTmcPaymentDetails must hold a JSON array. Any other content throws and
					// goes to the catch at line 565.
					JsonArray jsonArray = new JsonParser().parse(sOrder.getTmcPaymentDetails()).getAsJsonArray();
					// Each entry prints from the first key pair it has. Entries with none of the
					// three pairs print nothing, but they still use up an index, so serial numbers
					// can skip (1, 3, ...).
					for (int i = 0; i < jsonArray.size(); i++) {
						if (jsonArray.get(i).getAsJsonObject().has("InstallmentDesc") && jsonArray.get(i).getAsJsonObject().has("CollectValue")) {
							mItemDescValue = ProductRepository.createMultiPleLinePrintOutputforThreeColoumnTmc((i + 1) + "", jsonArray.get(i).getAsJsonObject().get("InstallmentDesc").getAsString(), jsonArray.get(i).getAsJsonObject().get("CollectValue").getAsString(), 4, mTaxLength, 10);
							strBuilder.append(mItemDescValue);
						} else if (jsonArray.get(i).getAsJsonObject().has("InstallmentName") && jsonArray.get(i).getAsJsonObject().has("TotalAmount")) {
							mItemDescValue = ProductRepository.createMultiPleLinePrintOutputforThreeColoumnTmc((i + 1) + "", jsonArray.get(i).getAsJsonObject().get("InstallmentName").getAsString(), jsonArray.get(i).getAsJsonObject().get("TotalAmount").getAsString(), 4, mTaxLength, 10);
							strBuilder.append(mItemDescValue);
						} else if (jsonArray.get(i).getAsJsonObject().has("ServiceName") && jsonArray.get(i).getAsJsonObject().has("ReceiptAmount")) {
							mItemDescValue = ProductRepository.createMultiPleLinePrintOutputforThreeColoumnTmc((i + 1) + "", jsonArray.get(i).getAsJsonObject().get("ServiceName").getAsString(), jsonArray.get(i).getAsJsonObject().get("ReceiptAmount").getAsString(), 4, mTaxLength, 10);
							strBuilder.append(mItemDescValue);
						}
					}
				} else if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
					// no item list is printed for this municipal type
				} else {
					if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
						mItemDescValue = getProductListDetailsNew(mReceipt, ChainReceiptSync.getChainInfo(), sOrder, sOrder.getProductsList(), mTaxLength + 1, mItemNameLength, mItemNameLength, mLineLength, mQtyLength, mAmountLength == 31 ? 58 : 80);
						strBuilder.append(mItemDescValue);
					} else {

						mItemNameHeading = createItemHeading(mReceipt, mTaxLength, mItemNameLength, 8, 58);
						strBuilder.append(mItemNameHeading);
						strBuilder.append(PrintUtils.getLineData(mAmountLength));

						mItemDescValue = getProductListDetailsNew(mReceipt, ChainReceiptSync.getChainInfo(), sOrder, sOrder.getProductsList(), mTaxLength + 1, mItemNameLength, mItemNameLength, mLineLength, mQtyLength, mAmountLength == 31 ? 58 : 80);
						strBuilder.append(mItemDescValue);
					}
				}

				sTextOBJ.put("PrintDataType", "0");
				sTextOBJ.put("PrinterWidth", mAmountLength == 31 ? "32" : "48");
				sTextOBJ.put("IsCenterAligned", false);
				sTextOBJ.put("DataToPrint", strBuilder.toString().trim());
				sTextOBJ.put("ImagePath", "0");
				sTextOBJ.put("ImageData", "0");
				dataArray.put(sTextOBJ);

				StringBuilder mCartDetails = new StringBuilder();
				mCartDetails.append("");

				mCartDetails.append(PrintUtils.getLineData(mAmountLength));


				// tamil_nadu and AUM print no subtotal. Open bills get a subtotal only when tax
				// info is printed on the bill.
				if (AppPreferences.getEnablePunjabMunciple() && (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu") || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM"))) {
					//remove sub total
				} else {
					if (!sOrder.isOpenBill()) {
						double mTotal = StringUtils.roundDouble(ProductRepository.getItemSales(sOrder.getProductsList())[0], CommonUtils.ROUNDING_NUMBER);
						// Subtotal uses widths one smaller than the other rows. Narrow layout
						// gives 19 + 1 + 9 = 29 columns, against 20 + 1 + 10 = 31 for the rows
						// below. Wide layout gives 31 + 1 + 11 = 43, against 45.
						mCartDetails.append(String.format("%-" + (mLineLength - 1) + "s %" + (mQtyLength - 1) + "s\n",
								mReceipt.isShowSubTotal() ? "Subtotal(" + sOrder.getProductsList().size() + "Items)" : sOrder.getProductsList().size() + "Items",
								(mReceipt.isShowSubTotal() ? "" + StringUtils.displayDouble(StringUtils.roundDouble(mTotal, CommonUtils.ROUNDING_NUMBER)) : "")));
						// The returned string replaces the whole buffer after setLength(0), so the
						// subtotal line just appended survives only if it comes back in that
						// string.
						String mDiscountAndCharges = ProductRepository.printDiscountAndCharges(mCartDetails.toString(), mLineLength, mQtyLength, sOrder.getProductsList());
						mCartDetails.setLength(0);
						mCartDetails.append(mDiscountAndCharges);
					} else if (mReceipt.isPrintTaxInfoOnBill()) {
						ProductRepository.createTaxMapForOpenBill(sOrder.getOpenBill());
						String mNetAmountPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
								sOrder.getProductsList().size() + " Items", StringUtils.displayDouble(StringUtils.roundDouble(sOrder.getNetBill(), CommonUtils.ROUNDING_NUMBER)));
						mCartDetails.append(mNetAmountPartial);
						// Open-bill tax rows are ten columns wider than the other rows: 30 + 1 +
						// 20 in the narrow layout.
						String mOpenBillTaxAndCharges = ProductRepository.printOpenBillTaxAndCharges(mCartDetails.toString(), mLineLength + 10, mQtyLength + 10);
						mCartDetails.setLength(0);
						mCartDetails.append(mOpenBillTaxAndCharges);
					}
				}

				String mTaxPartial = "";
				if (mReceipt.isShowTaxSummary() && mReceipt.isPrintTaxInfoOnBill()) {
					mTaxPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Total Tax", StringUtils.displayDouble(StringUtils.roundDouble(sOrder.getTaxes(), CommonUtils.ROUNDING_NUMBER)));
					mCartDetails.append(mTaxPartial);
				}
				if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
					// Rounding shows only when positive and only outside the municipal modes.
					// Negative or zero rounding is never printed.
					if (!AppPreferences.getEnablePunjabMunciple()&&sOrder.getRounding() > 0) {
						mCartDetails.append(String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
								"Rounding", StringUtils.displayDouble(sOrder.getRounding())));
					}
				}

				mTextOBJ.put("PrintDataType", "0");
				mTextOBJ.put("PrinterWidth", "32");
				mTextOBJ.put("IsCenterAligned", false);
				mTextOBJ.put("DataToPrint", mCartDetails.toString().trim());
				mTextOBJ.put("ImagePath", "0");
				mTextOBJ.put("ImageData", "0");
				dataArray.put(mTextOBJ);


				String mGrandTotalPartial = "";
				StringBuilder mCartInfoGrandTotal = new StringBuilder();

				// AUM receipts print three blocks: paid amount, total bill amount from
				// getNetAmount, and outstanding amount. Other receipts print a single total from
				// getGrossBill.
				if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
					if (AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
						mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
								"Paid Amount", StringUtils.displayDouble(sOrder.getGrossBill()));
					} else {
						mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
								"Total Amount", StringUtils.displayDouble(sOrder.getGrossBill()));
					}
					mCartInfoGrandTotal.append(mGrandTotalPartial);
					if (!AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnablePunjabMunciple() || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
					} else {
						mCartInfoGrandTotal.append(PrintUtils.getLineData(mAmountLength));
					}

					sFooterOBJ.put("PrintDataType", "0");
					sFooterOBJ.put("PrinterWidth", "32");
					sFooterOBJ.put("IsCenterAligned", false);
					sFooterOBJ.put("DataToPrint", mCartInfoGrandTotal.toString().trim());
					sFooterOBJ.put("ImagePath", "0");
					sFooterOBJ.put("ImageData", "0");
					dataArray.put(sFooterOBJ);


					double billbal = sOrder.getNetAmount();
					mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Total Bill Amt", StringUtils.displayDouble(billbal));

					StringBuilder mCartInfo = new StringBuilder();
					mCartInfo.append(mGrandTotalPartial);

					JSONObject tbalOBJ = new JSONObject();
					tbalOBJ.put("PrintDataType", "0");
					tbalOBJ.put("PrinterWidth", "32");
					tbalOBJ.put("IsCenterAligned", false);
					tbalOBJ.put("DataToPrint", mCartInfo.toString().trim());
					tbalOBJ.put("ImagePath", "0");
					tbalOBJ.put("ImageData", "0");
					dataArray.put(tbalOBJ);



					mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Outstanding Amt", StringUtils.displayDouble(sOrder.getOutstandingAmount()));

					StringBuilder mCartInfoOutStandingGrandTotal = new StringBuilder();
					mCartInfoOutStandingGrandTotal.append(mGrandTotalPartial);
					mCartInfoOutStandingGrandTotal.append(PrintUtils.getLineData(mAmountLength));

					outSTandingOBJ.put("PrintDataType", "0");
					outSTandingOBJ.put("PrinterWidth", "32");
					outSTandingOBJ.put("IsCenterAligned", false);
					outSTandingOBJ.put("DataToPrint", mCartInfoOutStandingGrandTotal.toString().trim());
					outSTandingOBJ.put("ImagePath", "0");
					outSTandingOBJ.put("ImageData", "0");
					dataArray.put(outSTandingOBJ);
				} else {
					mGrandTotalPartial = String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Total Amount", StringUtils.displayDouble(sOrder.getGrossBill()));
					mCartInfoGrandTotal.append(mGrandTotalPartial);

					// This branch is reached only for types other than AUM, so the separator line
					// is always appended here.
					if (!AppPreferences.getEnablePunjabMunciple() && AppPreferences.getEnablePunjabMunciple() || AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
					} else {
						mCartInfoGrandTotal.append(PrintUtils.getLineData(mAmountLength));
					}
					sFooterOBJ.put("PrintDataType", "0");
					sFooterOBJ.put("PrinterWidth", "32");
					sFooterOBJ.put("IsCenterAligned", false);
					sFooterOBJ.put("DataToPrint", mCartInfoGrandTotal.toString().trim());
					sFooterOBJ.put("ImagePath", "0");
					sFooterOBJ.put("ImageData", "0");
					dataArray.put(sFooterOBJ);
				}

				StringBuilder strBuilderTaxSummary = new StringBuilder();
				String mTotalTaxValue = "";
				if (mReceipt.isShowTaxSummary() && mReceipt.isPrintTaxInfoOnBill()) {
					HashMap<String, Double> mTaxMap = new HashMap<String, Double>();
					mTaxMap = getIndividiualTaxAmount(sOrder.getProductsList());
					Set<String> mTTaxDetails = mTaxMap.keySet();

					if (mTTaxDetails.size() > 0) {

						mTotalTaxValue = String.format("%-" + (mTaxLength - 8) + "s %" + mItemNameLength + "s %10s\n",
								"Tax", "Taxable Amt", "Tax Value");
						strBuilderTaxSummary.append(mTotalTaxValue);
						strBuilderTaxSummary.append(PrintUtils.getLineData(mAmountLength) + "\n");

						HashMap<String, Double> mTaxSummaryMap = getTaxMapForSummary(sOrder.getProductsList());
						// A tax row prints only when its key is present in both maps. The %s
						// widths are minimums, so longer values widen a row instead of being cut.
						for (String key : mTTaxDetails) {

							if (mTaxSummaryMap.containsKey(key)) {
								mTotalTaxValue = String.format("%-" + (mTaxLength - 4) + "s %" + mItemNameLength + "s %10s\n",
										key, StringUtils.roundDouble(mTaxMap.get(key), CommonUtils.ROUNDING_NUMBER),
										StringUtils.roundDouble((mTaxSummaryMap.get(key)), CommonUtils.ROUNDING_NUMBER));
								strBuilderTaxSummary.append(mTotalTaxValue);
							}
						}
						strBuilderTaxSummary.append(PrintUtils.getLineData(mAmountLength) + "\n\n");
					}
				}

				// This block is added even when the tax summary is off. Its text is then empty.
				taxHeadingOBJ.put("PrintDataType", "0");
				taxHeadingOBJ.put("PrinterWidth", "32");
				taxHeadingOBJ.put("IsCenterAligned", false);
				taxHeadingOBJ.put("DataToPrint", strBuilderTaxSummary.toString().trim());
				taxHeadingOBJ.put("ImagePath", "0");
				taxHeadingOBJ.put("ImageData", "0");
				dataArray.put(taxHeadingOBJ);

				String mCartInfoPayment = "\n";
				mCartInfoPayment += ProductRepository.getPaymentText(sOrder.getPaymentList(), mLineLength, mQtyLength, mAmountLength);

				// Tender and change lines need both a positive amount and the matching receipt
				// flag.
				if (sOrder.getCashTendered() > 0 && mReceipt.isShowTenderAmount()) {
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Tender Amount", StringUtils.roundDouble(sOrder.getCashTendered(), CommonUtils.ROUNDING_NUMBER));
				}

				if (sOrder.getChangeAmount() > 0 && mReceipt.isShowChangeAmount()) {
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + (mQtyLength - 3) + "s\n",
							"Change Back(Cash)", StringUtils.roundDouble(sOrder.getChangeAmount(), CommonUtils.ROUNDING_NUMBER));
				}

				if (CommonUtils.isLoyaltyDiscountAdded(sOrder.getProductsList())) {
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Loyalty Points Used ",
							CommonUtils.getLoyaltyPointsUsed(sOrder.getProductsList()) + "\n\n");
				}

				double mSave = ProductRepository.getSavedAmount(sOrder.getProductsList());
				// The savings lines need a positive saving and the MRP flag. mSave goes through
				// %s, so it prints as Double.toString gives it, e.g. 12.5, not rounded.
				if (mSave > 0 && mReceipt.isShowTotalMRPSaving()) {
					mCartInfoPayment += "\n";
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"Total MRP",
							CommonUtils.getTotalMRP(sOrder.getProductsList()));
					mCartInfoPayment += String.format("%-" + mLineLength + "s %" + mQtyLength + "s\n",
							"You Saved", mSave);

				}
				mCartInfoPayment += PrintUtils.getLineData(mAmountLength) + "\n\n";

				JSONObject paymentOBJ = new JSONObject();
				paymentOBJ.put("PrintDataType", "0");
				paymentOBJ.put("PrinterWidth", "32");
				paymentOBJ.put("IsCenterAligned", false);
				paymentOBJ.put("DataToPrint", mCartInfoPayment.trim());
				paymentOBJ.put("ImagePath", "0");
				paymentOBJ.put("ImageData", "0");
				dataArray.put(paymentOBJ);

				if (!StringUtils.isEmpty(mImagePath) && mReceipt.isShowImage() && mReceipt.isShowLogoInBottom()) {
					// logoOBJ is added at most once: the top block at line 95 requires
					// isShowLogoInBottom to be false, and this one requires it true. The QR and
					// barcode blocks below are split the same way.
					logoOBJ.put("PrintDataType", "1");
					logoOBJ.put("PrinterWidth", "32");
					logoOBJ.put("IsCenterAligned", true);
					logoOBJ.put("DataToPrint", "");
					logoOBJ.put("ImagePath", mImagePath);
					logoOBJ.put("ImageData", "0");
					dataArray.put(logoOBJ);
				}

				if (!StringUtils.isEmpty(mReceipt.getQrcode()) && mReceipt.isShowQrcodeInBottom()) {
					qrCodeOBJ.put("PrintDataType", "4");
					qrCodeOBJ.put("PrinterWidth", "32");
					qrCodeOBJ.put("IsCenterAligned", true);
					qrCodeOBJ.put("DataToPrint", mReceipt.getQrcode());
					qrCodeOBJ.put("ImagePath", "0");
					qrCodeOBJ.put("ImageData", "0");
					dataArray.put(qrCodeOBJ);
				}

				if (!StringUtils.isEmpty(mReceipt.getBarcode()) && mReceipt.isShowBarcodeInBottom()) {

					barCodeOBJ.put("PrintDataType", "3");
					barCodeOBJ.put("PrinterWidth", "32");
					barCodeOBJ.put("IsCenterAligned", true);
					barCodeOBJ.put("DataToPrint", mReceipt.getBarcode());
					barCodeOBJ.put("ImagePath", "0");
					barCodeOBJ.put("ImageData", "0");
					dataArray.put(barCodeOBJ);
				}

				if (mReceipt.isPrintIRNQRCode() && !StringUtils.isEmpty(sOrder.getIRN())) {
					qrCodeOBJ.put("PrintDataType", "4");
					qrCodeOBJ.put("PrinterWidth", "32");
					qrCodeOBJ.put("IsCenterAligned", true);
					qrCodeOBJ.put("DataToPrint", sOrder.getIRN());
					qrCodeOBJ.put("ImagePath", "0");
					qrCodeOBJ.put("ImageData", "0");
					dataArray.put(qrCodeOBJ);


					qrCodeOBJ.put("PrintDataType", "0");
					qrCodeOBJ.put("PrinterWidth", "32");
					qrCodeOBJ.put("IsCenterAligned", false);
					qrCodeOBJ.put("DataToPrint", "\n" + PrintUtils.getLineData(mAmountLength) + "\n");
					qrCodeOBJ.put("ImagePath", "0");
					qrCodeOBJ.put("ImageData", "0");
					dataArray.put(qrCodeOBJ);
				}

				if (mReceipt.isPrintOrderIDBarcode()) {

					barCodeOBJ.put("PrintDataType", "3");
					barCodeOBJ.put("PrinterWidth", "32");
					barCodeOBJ.put("IsCenterAligned", true);
					barCodeOBJ.put("DataToPrint", sOrder.getOrderID());
					barCodeOBJ.put("ImagePath", "0");
					barCodeOBJ.put("ImageData", "0");
					dataArray.put(barCodeOBJ);

					JSONObject barOrderIDCodeOBJ = new JSONObject();
					barOrderIDCodeOBJ.put("PrintDataType", "0");
					barOrderIDCodeOBJ.put("PrinterWidth", "32");
					barOrderIDCodeOBJ.put("IsCenterAligned", true);
					barOrderIDCodeOBJ.put("DataToPrint", sOrder.getOrderID());
					barOrderIDCodeOBJ.put("ImagePath", "0");
					barOrderIDCodeOBJ.put("ImageData", "0");
					dataArray.put(barOrderIDCodeOBJ);
				}

				if (!StringUtils.isEmpty(AppPreferences.getEStoreUrl()) && mReceipt.isPrinteStoreUrl()) {
					stpreUrlOBJ.put("PrintDataType", "4");
					stpreUrlOBJ.put("PrinterWidth", "32");
					stpreUrlOBJ.put("IsCenterAligned", true);
					stpreUrlOBJ.put("DataToPrint", AppPreferences.getEStoreUrl());
					stpreUrlOBJ.put("ImagePath", "0");
					stpreUrlOBJ.put("ImageData", "0");
					dataArray.put(stpreUrlOBJ);
				}

				JSONObject mTextFooterOBJ = new JSONObject();
				String mFooter = "Thank you for visiting!\n";
				// The fixed thank-you line is used only when getFooter is empty.
				if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
					mFooter = ReceiptPrinter7.getFooter();
				}
				mTextFooterOBJ.put("PrintDataType", "0");
				mTextFooterOBJ.put("PrinterWidth", "32");
				mTextFooterOBJ.put("IsCenterAligned", true);
				// Other devices get two blank lines after the footer. The model matched at line 45
				// gets none.
				mTextFooterOBJ.put("DataToPrint", !CommonUtils.getManufacturerAndModelName().contains("PAX E700") ? mFooter + "\n\n" : mFooter);
				mTextFooterOBJ.put("ImagePath", "0");
				mTextFooterOBJ.put("ImageData", "0");
				dataArray.put(mTextFooterOBJ);

				Chain mChain = ChainReceiptSync.getChainInfo();

				JSONObject headerObj = new JSONObject();
				headerObj.put("ApplicationId", mChain.getPineLabsApiKey());
				headerObj.put("UserId", "DemoPosUser");
				headerObj.put("MethodId", "1002");
				headerObj.put("VersionNo", "1.0");

				JSONObject mainObj = new JSONObject();
				// The reference is the current time in milliseconds, so two requests built in the
				// same millisecond share it.
				mainObj.put("PrintRefNo", System.currentTimeMillis());
				mainObj.put("SavePrintData", false);
				mainObj.put("Data", dataArray);

				mainOBJ.put("Header", headerObj);
				mainOBJ.put("Detail", mainObj);

				// The count is written before the request is handed off, so it goes up even if the
				// device never prints.
				OrderRepository.updateNumReceiptPrints(sOrder.getOrderID(), sOrder.getNumReceiptPrints());

				// Only these activity types receive the request. Any other activity still gets its
				// print count written at line 549, but nothing is sent.
				if (activity instanceof MainActivity) {
					((MainActivity) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof OrderHistoryActivity) {
					((OrderHistoryActivity) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof InprogressOrderHistoryActivity) {
					((InprogressOrderHistoryActivity) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof CustomerListActivity) {
					((CustomerListActivity) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof CreditInvoiceHistory) {
					((CreditInvoiceHistory) activity).sendPrintData(mainOBJ);
				} else if (activity instanceof AdvanceSearchActivity) {
					((AdvanceSearchActivity) activity).sendPrintData(mainOBJ);
				}

			} catch (Exception e) {
				// Any failure, such as bad JSON or a missing value, ends the whole receipt. Only
				// the message is logged, and the caller is not told.
				ErrorHelper.LogD("Exception", e.getMessage());
			}
		}
	}

    /**
     * Builds the print payload as a list of typed blocks and passes it to MainActivity with
     * device_id and ipEndPoint. Returns without doing anything when the default printer is
     * disabled.
     */
    public static void PrintThroughPinlabDeviceForOrderReplication(Activity activity,
                                                                   Order order, int device_id, int ipEndPoint) {

        // nothing to print when the default printer is disabled
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        int productColumnLenght, valueColumnLenght, qtyColumnLenght, totalStringLength,
                customerDetailColumnLenght,paymentValueColumnLenght;
        String modelName = CommonUtils.getManufacturerAndModelName();
        // Only the PAX E700 gets the wide layout; every other model uses the narrow widths.
        if (modelName.contains("PAX E700")) {
            //Full size
            productColumnLenght = 18;
            valueColumnLenght = 8;
            qtyColumnLenght = 8;

            totalStringLength = 47;

            customerDetailColumnLenght = 22;
            paymentValueColumnLenght = 18;

        } else {
            productColumnLenght = 14;
            valueColumnLenght = 10;
            qtyColumnLenght = 5;

            // 31 marks the narrow layout. Later branches test totalStringLength == 31 to choose
            // printer widths, column headings and the product-line width, so changing it here
            // changes all of them.
            totalStringLength = 31;
            customerDetailColumnLenght = 14;
            paymentValueColumnLenght = 15;

        }
        // Clear before any section is built. Moving this below the summary code would mix the
        // previous order's tax, charge and discount amounts into this one.
        mCartAdditionalChargeAmount.clear();
        mCartTaxAmountOpenBill.clear();
        mCartTaxAmount.clear();
        mCartDiscountList.clear();

        JSONObject json = new JSONObject();

        JSONArray Data = new JSONArray();

        JSONObject objStoreLogo = new JSONObject();
        JSONObject objStoreUrl = new JSONObject();
        JSONObject objEStoreUrl = new JSONObject();
        JSONObject objBarcode = new JSONObject();
        JSONObject objReceiptDetail = new JSONObject();
        JSONObject objReceiptDetails = new JSONObject();
        JSONObject objReceiptSummary = new JSONObject();
        JSONObject objHeader = new JSONObject();
        JSONObject objAmountDetail = new JSONObject();
        JSONObject objTaxDetail = new JSONObject();



        // One try covers the whole receipt. A failure in any section, such as malformed
        // installment JSON or an interrupted sleep, sends nothing rather than a partial receipt.
        try {
            Receipt receiptDetails = ChainReceiptSync.getReceiptInfo();

            String imagePath = "";
            // The saved image path is kept for the bottom logo further down. At the top, the logo
            // prints only when it is not set for the bottom.
            if (receiptDetails.isShowImage()) {
                imagePath = CommonUtils.saveImageInLocalStorage();
                if (!StringUtils.isEmpty(imagePath)) {
                    if (!receiptDetails.isShowLogoInBottom()) {
                        objStoreLogo.put("PrintDataType", "1");
                        objStoreLogo.put("PrinterWidth", "32");
                        objStoreLogo.put("IsCenterAligned", true);
                        objStoreLogo.put("DataToPrint", imagePath);
                        objStoreLogo.put("ImagePath", imagePath);
                        objStoreLogo.put("ImageData", "0");
                        Data.put(objStoreLogo);
                    }
                }
            }


            if (!StringUtils.isEmpty(receiptDetails.getQrcode())) {
                if (!receiptDetails.isShowQrcodeInBottom()) {

                    objStoreUrl.put("PrintDataType", "4");
                    objStoreUrl.put("PrinterWidth", "32");
                    objStoreUrl.put("IsCenterAligned", true);
                    objStoreUrl.put("DataToPrint", receiptDetails.getQrcode());
                    objStoreUrl.put("ImagePath", "0");
                    objStoreUrl.put("ImageData", "0");
                    Data.put(objStoreUrl);
                }
            }

            if (!StringUtils.isEmpty(receiptDetails.getBarcode())) {
                if (!receiptDetails.isShowBarcodeInBottom()) {

                    objBarcode.put("PrintDataType", "3");
                    objBarcode.put("PrinterWidth", "32");
                    objBarcode.put("IsCenterAligned", true);
                    objBarcode.put("DataToPrint", receiptDetails.getBarcode());
                    objBarcode.put("ImagePath", "0");
                    objBarcode.put("ImageData", "0");
                    Data.put(objBarcode);
                }
            }


            String header = "";
            if (receiptDetails != null && receiptDetails.getHeader() != null && !StringUtils.isEmpty(receiptDetails.getHeader())) {
                header = receiptDetails.getHeader() + "\n";
            }
            // getPrintingHeader receives 58 on both layouts.
            header += PrintUtils.getPrintingHeader(58);


            objHeader.put("PrintDataType", "0");
            // Text blocks use "32" on the narrow layout and "48" on the wide one.
            objHeader.put("PrinterWidth", totalStringLength == 31 ? "32" : "48");
            objHeader.put("IsCenterAligned", true);
            objHeader.put("DataToPrint", header.trim());
            objHeader.put("ImagePath", "0");
            objHeader.put("ImageData", "0");
            Data.put(objHeader);


            String receiptHeading = PrintUtils.getReceiptHeading(order, ChainReceiptSync.getReceiptInfo()) + "\n";

            objReceiptDetail.put("PrintDataType", "0");
            // The receipt heading uses widths one step below the header's: "24" on the narrow
            // layout, "32" on the wide one.
            objReceiptDetail.put("PrinterWidth", totalStringLength == 31 ? "24" : "32");
            objReceiptDetail.put("IsCenterAligned", true);
            objReceiptDetail.put("DataToPrint", receiptHeading.trim());
            objReceiptDetail.put("ImagePath", "0");
            objReceiptDetail.put("ImageData", "0");
            Data.put(objReceiptDetail);


            String receiptDetail = "";
            if (!StringUtils.isEmpty(order.getInvoiceNumber())) {
                if (!receiptDetails.isHideInvoiceNoOnBill()) {
                    receiptDetail += "Invoice No." + order.getInvoiceNumber() + "\n";
                }
            }
            //Added for open bill
            if (order.isOpenBill()) {
                receiptDetail += "Fixed Price Sale\n";
            }

            // The table name prints only for dine-in orders in the fine-dine industry.
            if (CommonUtils.isIndustryFineDine() && order.getOrderType().equalsIgnoreCase("Dine In")) {
                receiptDetail += "Table: " + order.getTableName() + "\n";
            }
            receiptDetail += PrintUtils.getLineData(23);
            //update print count
            order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

            objReceiptDetails.put("PrintDataType", "0");
            objReceiptDetails.put("PrinterWidth", "24");
            objReceiptDetails.put("IsCenterAligned", true);
            objReceiptDetails.put("DataToPrint", receiptDetail.trim());
            objReceiptDetails.put("ImagePath", "0");
            objReceiptDetails.put("ImageData", "0");
            Data.put(objReceiptDetails);

            String receiptproductDetails = "";

            // %-44s pads a short header to 44 characters and never truncates a longer one.
            receiptproductDetails += String.format("%-44s", ReceiptPrinter7.createHeader(receiptDetails, order, totalStringLength));

            // The customer block appears only when the first customer has a non-empty phone.
            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                receiptproductDetails += PrintUtils.getLineData(totalStringLength);
                //To get Customer Details


                receiptproductDetails += PrintUtils.getCustomerDetails(order);

            }
            receiptproductDetails += PrintUtils.getLineData(totalStringLength);

            if (AppPreferences.getEnablePunjabMunciple() &&
                    AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                // On the narrow layout the heading is "%-6s %10s %11s" while rows use "%-4s %14s
                // %5s". On the wide layout the heading is "%-6s %14s %14s" against rows "%-4s %18s
                // %8s".
                receiptproductDetails += String.format("%-6s %" + (productColumnLenght - 4) +
                        "s %" + (qtyColumnLenght + 6) + "s", "S.No", "Period", "Amount") + "\n";
                receiptproductDetails += PrintUtils.getLineData(totalStringLength);
                // The TMC payment details must be a JSON array. A parse error or any other shape
                // throws and aborts the print.
                JsonArray emiArray = new JsonParser().parse(order.getTmcPaymentDetails()).getAsJsonArray();
                for (int i = 0; i < emiArray.size(); i++) {
                    // Entries lacking either key are skipped, but S.No still comes from the array
                    // index. If the second entry lacks CollectValue, the rows are numbered 1 and
                    // 3.
                    if (emiArray.get(i).getAsJsonObject().has("InstallmentDesc")
                            && emiArray.get(i).getAsJsonObject().has("CollectValue")) {
                        receiptproductDetails += String.format("%-4s %" + productColumnLenght + "s %" + qtyColumnLenght + "s", (i + 1),
                                emiArray.get(i).getAsJsonObject().get("InstallmentDesc").getAsString(),
                                emiArray.get(i).getAsJsonObject().get("CollectValue").getAsString()) + "\n";
                    }
                }


            } else {

                // The narrow heading is "%-14s %5s %5s", 26 characters, with no # column;
                // qtyColumnLenght sizes both Qty and Price.
                if (totalStringLength == 31) {
                    receiptproductDetails += String.format("%-" + productColumnLenght + "s %" + qtyColumnLenght
                            + "s %" + qtyColumnLenght + "s", "Item", "Qty", "Price") + "\n";
                } else {
                    // The wide heading is "%-2s %-18s %8s %8s %8s", 48 characters. isImark changes
                    // only the column titles.
                    if (StringUtils.isImark()) {
                        //receipt header
                        receiptproductDetails += String.format("%-2s %-" + productColumnLenght + "s %" + qtyColumnLenght
                                + "s %" + valueColumnLenght + "s %" + valueColumnLenght + "s", "#", "Item", "Rate", "Qty", "Price") + "\n";
                    } else {
                        receiptproductDetails += String.format("%-2s %-" + productColumnLenght + "s %" + qtyColumnLenght
                                + "s %" + valueColumnLenght + "s %" + valueColumnLenght + "s", "#", "Item", "Price", "Qty", "Amount") + "\n";
                    }
                }
                receiptproductDetails += PrintUtils.getLineData(totalStringLength);
                // qtyColumnLenght is passed in both the quantity and value positions. The width
                // argument is 58 for the narrow layout and 80 for the wide one.
                receiptproductDetails += getProductListDetailsNew(receiptDetails, ChainReceiptSync.getChainInfo(), order,
                        order.getProductsList(), productColumnLenght, qtyColumnLenght, qtyColumnLenght,
                        customerDetailColumnLenght, paymentValueColumnLenght, totalStringLength == 31 ? 58 : 80);
            } // end else


            /** Product List creation End here **/
            objReceiptDetails = new JSONObject();
            // A fresh object is needed here because the previous objReceiptDetails is already
            // stored in Data, and JSONArray keeps the reference. Further puts on the old object
            // would rewrite the receipt-detail block above.
            objReceiptDetails.put("PrintDataType", "0");
            objReceiptDetails.put("PrinterWidth", totalStringLength == 31 ? "32" : "48");
            objReceiptDetails.put("IsCenterAligned", false);
            objReceiptDetails.put("DataToPrint", receiptproductDetails.trim());
            objReceiptDetails.put("ImagePath", "0");
            objReceiptDetails.put("ImageData", "0");
            Data.put(objReceiptDetails);

            //for summary printing
            String receiptSummary = "";
            // From here down, the summary, amount and payment text use fixed 31-character widths
            // on every device; "%-14s %15s" yields 30 characters.
            receiptSummary += PrintUtils.getLineData(31);

            if (!order.isOpenBill()) {
                //added subtotal line
                String bundlesItems;

                // As used here, index 0 is the subtotal and index 1 the total quantity.
                Double[] itemSale = ProductRepository.getItemSales(order.getProductsList());


                Double subTotal = itemSale[0];

                subTotal = StringUtils.roundDouble(subTotal, CommonUtils.ROUNDING_NUMBER);


                // The item count is the number of groups returned by createBundleWiseData, not the
                // raw product count. The quantity comes from itemSale[1].
                bundlesItems = ProductRepository.createBundleWiseData(order.getProductsList()).size()
                        + " Items" + "(" + CommonUtils.removeLastFromDouble(itemSale[1]) + " Qty" + ")";

                receiptSummary += String.format("%-13s %14s",
                        receiptDetails.isShowSubTotal() ? ("Subtotal(" + bundlesItems + ")") : (bundlesItems + "Items"),
                        receiptDetails.isShowSubTotal() ? "" + StringUtils.displayDouble(StringUtils.roundDouble(subTotal, CommonUtils.ROUNDING_NUMBER)) : "") + "\n";


                //added discount charge and other details
                receiptSummary = ProductRepository.printDiscountAndCharges(receiptSummary, 14, 15, order.getProductsList());

            } else {
                //for open bill
                ProductRepository.createTaxMapForOpenBill(order.getOpenBill());
                receiptSummary += String.format("%-14s %15s", order.getProductsList().size() + " Items", StringUtils.displayDouble(StringUtils.roundDouble(
                        order.getNetBill(), CommonUtils.ROUNDING_NUMBER))) + "\n";
                //added discount charge and other details
                receiptSummary = ProductRepository.printOpenBillTaxAndCharges(receiptSummary, 24, 25);
            }

            if (receiptDetails.isShowTaxSummary()) {
                receiptSummary += String.format("%-14s %15s",
                        "Total Tax", StringUtils.displayDouble(StringUtils.roundDouble(order.getTaxes(), CommonUtils.ROUNDING_NUMBER))) + "\n";
            }
            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                receiptSummary += String.format("%-14s %15s",
                        "Rounding", StringUtils.displayDouble(order.getRounding())) + "\n";
            }
            objReceiptSummary = new JSONObject();
            objReceiptSummary.put("PrintDataType", "0");
            objReceiptSummary.put("PrinterWidth", "32");
            objReceiptSummary.put("IsCenterAligned", false);
            objReceiptSummary.put("DataToPrint", receiptSummary.trim());
            objReceiptSummary.put("ImagePath", "0");
            objReceiptSummary.put("ImageData", "0");
            Data.put(objReceiptSummary);

            // UPPCL municipal receipts label the total as the amount paid
            boolean isUPPCL = (AppPreferences.getEnablePunjabMunciple() &&
                    AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl"));

            String receiptText = "";


            receiptText += String.format("%-14s %15s",
                    isUPPCL ? "Amount Paid" : "Total Amount", StringUtils.displayDouble(order.getGrossBill())) + "\n";


            // Payment Made is gross minus the bank offer, e.g. 500.00 gross with a 50.00 offer
            // prints 450.00. Balance Due is always printed as 0.00.
            OrderPayment bankDiscount = CommonUtils.isBanckDiscountAdded(order.getPaymentList());
            if (bankDiscount != null) {
                receiptText += String.format("%-14s %15s", "Bank Offer", StringUtils.displayDouble(bankDiscount.getAmount())) + "\n";
                receiptText += String.format("%-14s %15s", "Payment Made", StringUtils.displayDouble(order.getGrossBill() - bankDiscount.getAmount())) + "\n";
                receiptText += String.format("%-14s %15s", "Balance Due  ", "0.00" + "") + "\n";
            }

            receiptText += PrintUtils.getLineData(31);

            objAmountDetail.put("PrintDataType", "0");
            objAmountDetail.put("PrinterWidth", "32");
            objAmountDetail.put("IsCenterAligned", false);
            objAmountDetail.put("DataToPrint", receiptText.trim());
            objAmountDetail.put("ImagePath", "0");
            objAmountDetail.put("ImageData", "0");
            Data.put(objAmountDetail);

            String tax_summary = "";
            if (receiptDetails.isShowTaxSummary()) {

                HashMap<String, Double> itemsTax = new HashMap<>();
                itemsTax = getIndividiualTaxAmount(order.getProductsList());

                Set<String> set = itemsTax.keySet();
                if (set.size() > 0) {
                    tax_summary += String.format("%-" + (productColumnLenght - 8) + "s %" + qtyColumnLenght + "s %" + valueColumnLenght + "s",
                            "Tax", "Taxable Amt", "Tax Value") + "\n";
                    tax_summary += PrintUtils.getLineData(31) + "\n";
                    HashMap<String, Double> groupedHm = new HashMap<>();
                    groupedHm = getTaxMapForSummary(order.getProductsList());
                    // Rows follow HashMap iteration order, not tax order. A key is printed only if
                    // getTaxMapForSummary also holds it. The taxable amount comes from itemsTax
                    // and the tax value from groupedHm.
                    for (String key : set) {
                        if (groupedHm.containsKey(key)) {
                            tax_summary += String.format("%-" + (productColumnLenght - 8) + "s %" + qtyColumnLenght + "s %" + valueColumnLenght + "s",
                                    key, StringUtils.roundDouble((itemsTax.get(key)), CommonUtils.ROUNDING_NUMBER),
                                    StringUtils.roundDouble((groupedHm.get(key)), CommonUtils.ROUNDING_NUMBER)) + "\n";
                        }
                    }
                    tax_summary += PrintUtils.getLineData(31);
                }
            }


            // This block is added even when tax_summary is empty, that is, when the summary is off
            // or no item carries tax.
            objTaxDetail.put("PrintDataType", "0");
            objTaxDetail.put("PrinterWidth", "32");
            objTaxDetail.put("IsCenterAligned", false);
            objTaxDetail.put("DataToPrint", tax_summary);
            objTaxDetail.put("ImagePath", "0");
            objTaxDetail.put("ImageData", "0");
            Data.put(objTaxDetail);

            // The invoice QR appears only for orders with tax above zero. The chain and order IDs
            // are Base64-encoded into the query string.
            if (receiptDetails.isPrintInvoiceQRCode() && order.getTaxes() > 0) {
                JSONObject objQRTitle = new JSONObject();
                JSONObject objQRCode = new JSONObject();
                String ditalQrText = "https://api.posvendor.example//manage/setup/orderView.php?chainID="
                        + CommonUtils.base64Enacode("" + order.getChainID()) + "&orderID=" + CommonUtils.base64Enacode(order.getOrderID());

                objQRCode.put("PrintDataType", "4");
                objQRCode.put("PrinterWidth", "48");
                objQRCode.put("IsCenterAligned", true);
                objQRCode.put("DataToPrint", ditalQrText);
                Data.put(objQRCode);

                objQRTitle.put("PrintDataType", "0");
                objQRTitle.put("PrinterWidth", "32");
                objQRTitle.put("IsCenterAligned", true);
                // This block carries only a separator rule under the QR, with line breaks stripped
                // so it prints as a single line.
                objQRTitle.put("DataToPrint", "\n" + PrintUtils.getLineData(31).replace("\n", "").replace("\r", ""));
                Data.put(objQRTitle);

            }


            String paymentText = "\n" + ProductRepository.getPaymentText(order.getPaymentList(), 14, 15, 31);
            if (order.getCashTendered() > 0 && receiptDetails.isShowTenderAmount()) {
                paymentText += String.format("%-14s %15s",
                        "Tender Amount", StringUtils.roundDouble(order.getCashTendered(), CommonUtils.ROUNDING_NUMBER)) + "\n";
            }
            if (order.getChangeAmount() > 0 && receiptDetails.isShowChangeAmount()) {
                paymentText += String.format("%-14s %15s",
                        "Change Back(Cash)", StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER)) + "\n";
            }
            if (CommonUtils.isLoyaltyDiscountAdded(order.getProductsList())) {
                paymentText += String.format("%-14s %15s",
                        "Loyalty Points Used ", CommonUtils.getLoyaltyPointsUsed(order.getProductsList()) + "\n\n") + "\n";
            }
            double savedAmount = ProductRepository.getSavedAmount(order.getProductsList());
            if (savedAmount > 0 && receiptDetails.isShowTotalMRPSaving()) {
                paymentText += "\n";
                paymentText += String.format("%-14s %15s",
                        "Total MRP", CommonUtils.getTotalMRP(order.getProductsList())) + "\n";
                paymentText += String.format("%-14s %15s",
                        "You Saved", savedAmount) + "\n";
            }

            // The earlier receiptText is already held by the total-amount block, so replacing it
            // here loses nothing.
            receiptText = paymentText;

            receiptText += PrintUtils.getLineData(31) + "\n\n";
            // The earlier objAmountDetail is already in Data, so a new object keeps the
            // total-amount block from being overwritten by the payment text.
            objAmountDetail = new JSONObject();
            objAmountDetail.put("PrintDataType", "0");
            objAmountDetail.put("PrinterWidth", "32");
            objAmountDetail.put("IsCenterAligned", false);
            objAmountDetail.put("DataToPrint", receiptText.trim());
            Data.put(objAmountDetail);

            // imagePath is empty unless the image was saved at the top. A bottom logo needs both
            // the saved image and the isShowLogoInBottom flag.
            if (!StringUtils.isEmpty(imagePath) && receiptDetails.isShowImage()) {
                if (receiptDetails.isShowLogoInBottom()) {
                    objStoreLogo = new JSONObject();
                    objStoreLogo.put("PrintDataType", "1");
                    objStoreLogo.put("PrinterWidth", "32");
                    objStoreLogo.put("IsCenterAligned", true);
                    objStoreLogo.put("DataToPrint", "");
                    objStoreLogo.put("ImagePath", imagePath);
                    objStoreLogo.put("ImageData", "0");
                    Data.put(objStoreLogo);
                }
            }


            if (!StringUtils.isEmpty(receiptDetails.getQrcode())) {
                if (receiptDetails.isShowQrcodeInBottom()) {

                    // Reusing objStoreUrl works only because the top-position branch skips it
                    // whenever the QR goes at the bottom. This object therefore enters Data at
                    // most once.
                    objStoreUrl.put("PrintDataType", "4");
                    objStoreUrl.put("PrinterWidth", "32");
                    objStoreUrl.put("IsCenterAligned", true);
                    objStoreUrl.put("DataToPrint", receiptDetails.getQrcode());
                    Data.put(objStoreUrl);
                }
            }

            if (!StringUtils.isEmpty(receiptDetails.getBarcode())) {
                if (receiptDetails.isShowBarcodeInBottom()) {

                    // As with the QR code, the barcode object is added either at the top or here,
                    // never both.
                    objBarcode.put("PrintDataType", "3");
                    objBarcode.put("PrinterWidth", "32");
                    objBarcode.put("IsCenterAligned", true);
                    objBarcode.put("DataToPrint", receiptDetails.getBarcode());
                    Data.put(objBarcode);
                    // This blocks the calling thread for one second before the rest of the payload
                    // is built and sent. An interruption lands in the catch below and the receipt
                    // is dropped.
                    java.lang.Thread.sleep(1000);
                }
            }

            if (!StringUtils.isEmpty(AppPreferences.getEStoreUrl()) && receiptDetails.isPrinteStoreUrl()) {
                objEStoreUrl.put("PrintDataType", "4");
                objEStoreUrl.put("PrinterWidth", "32");
                objEStoreUrl.put("IsCenterAligned", true);
                objEStoreUrl.put("DataToPrint", AppPreferences.getEStoreUrl());
                Data.put(objEStoreUrl);
            }

            //footer
            objReceiptDetail = new JSONObject();
            String footer = "Thank you for visiting!\n\n";
            if (!StringUtils.isEmpty(receiptDetails.getFooter())) {
                footer = ReceiptPrinter7.getFooter();
            }
            objReceiptDetail.put("PrintDataType", "0");
            objReceiptDetail.put("PrinterWidth", "32");
            objReceiptDetail.put("IsCenterAligned", true);
            if (!receiptDetails.isEnableDynamicQRCode()) {
                // Models other than the E700 get two extra line feeds after the footer.
                objReceiptDetail.put("DataToPrint", CommonUtils.getManufacturerAndModelName().contains("PAX E700") ? footer : footer + "\n\n");
            } else {
                objReceiptDetail.put("DataToPrint", CommonUtils.getManufacturerAndModelName().contains("PAX E700") ? footer : footer + "\n\n");
            }
            Data.put(objReceiptDetail);

            if (receiptDetails.isEnableDynamicQRCode()) {
                String footerText = ReceiptPrinter7.getLineDataNew(31) + "**WEEKLY LUCKY DRAW CONTEST**\n";
                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "32");
                objReceiptDetail.put("IsCenterAligned", true);
                objReceiptDetail.put("DataToPrint", footerText.trim() + "\n");
                Data.put(objReceiptDetail);

                // The same contest ID goes into the printed line, the WhatsApp QR and the Option A
                // text, so all three match.
                String receiptId = getContestID(order);
                String footerTextCouponId = "CONTEST ID - " + receiptId;
                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "24");
                objReceiptDetail.put("IsCenterAligned", true);
                objReceiptDetail.put("IsBold", true);
                objReceiptDetail.put("DataToPrint", footerTextCouponId + "\n");
                Data.put(objReceiptDetail);

                JSONObject objWhatsQR = new JSONObject();
                objWhatsQR.put("PrintDataType", "4");
                objWhatsQR.put("PrinterWidth", "32");
                objWhatsQR.put("IsCenterAligned", true);
                objWhatsQR.put("DataToPrint", CommonUtils.getWhatsAppUrl(receiptId));
                Data.put(objWhatsQR);

                // The runs of spaces pad each step to exactly 32 characters; e.g. "1) Scan QR code
                // To Open Our" is 27 characters plus 5 spaces. Each step then wraps at the
                // 32-character line width, and trimming the spaces shifts the wrap.
                String footerTextOptionA = "\nFollow the steps to participate\n\nOption A)\n" +
                        "1) Scan QR code To Open Our     Whatsapp Chat\n" +
                        "2) Send Us Your Auto-Filled     CONTEST ID - " + receiptId + "\n3) Follow The Instructions To   Submit Your Entry";

                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "32");
                objReceiptDetail.put("IsCenterAligned", false);
                objReceiptDetail.put("DataToPrint", footerTextOptionA);
                objReceiptDetail.put("ImagePath", "0");
                objReceiptDetail.put("ImageData", "0");
                Data.put(objReceiptDetail);

                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "24");
                objReceiptDetail.put("IsCenterAligned", true);
                objReceiptDetail.put("DataToPrint", "OR");
                objReceiptDetail.put("ImagePath", "0");
                objReceiptDetail.put("ImageData", "0");
                Data.put(objReceiptDetail);


                // The same padding applies here: "2) Follow The Instructions To" is 29 characters
                // plus 3 spaces.
                footerTextOptionA = "Option B)\n" +
                        "1) Send Your Contest ID To '+91 9000000000' (On WHATSAPP Only).\n" +
                        "2) Follow The Instructions To   Submit Your Entry\n\n" +
                        " ! Participate Now! Good Luck !\n\n" +
                        "PS: You Can Participate Multiple Times With Your Each New Bill  Copy.\n";

                footerTextOptionA += ReceiptPrinter7.getLineDataNew(31);
                objReceiptDetail = new JSONObject();
                objReceiptDetail.put("PrintDataType", "0");
                objReceiptDetail.put("PrinterWidth", "32");
                objReceiptDetail.put("IsCenterAligned", false);
                objReceiptDetail.put("DataToPrint", footerTextOptionA + "\n\n\n");

                objReceiptDetail.put("ImageData", "0");
                Data.put(objReceiptDetail);
            }

            // get Chain object / record
            Chain chain = ChainReceiptSync.getChainInfo();
            // Only ApplicationId varies, taken from the chain; the other header fields are fixed
            // values.
            JSONObject jobjHeader = new JSONObject();
            jobjHeader.put("ApplicationId", chain.getPineLabsApiKey());
            jobjHeader.put("UserId", "PosVendor");
            jobjHeader.put("MethodId", "1002");
            jobjHeader.put("VersionNo", "1.0");

            JSONObject jobjDetail = new JSONObject();
            // The current time in milliseconds serves as the print reference, and SavePrintData is
            // sent as false.
            jobjDetail.put("PrintRefNo", System.currentTimeMillis());
            jobjDetail.put("SavePrintData", false);
            jobjDetail.put("Data", Data);

            json.put("Header", jobjHeader);
            json.put("Detail", jobjDetail);

            // The print count was raised on the order before the payload was built, but it is
            // stored only here. An exception in any earlier section leaves the raised count
            // unsaved. It is stored even when the activity is not MainActivity and nothing is
            // sent.
            OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());


            // The payload is sent only when the activity is a MainActivity; from any other
            // activity nothing is printed.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).sendReplicationPrintData(json, device_id, ipEndPoint);
            }

        } catch (Exception e) {
            // The failure reaches the user only as a debug toast and the log; the caller is not
            // told.
            CommonUtils.showDebugToast(e.getMessage());
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds the id as "Q" + device ID + the fourth character of the current date string + invoice
     * number. For example, device "7", date character 'x' and invoice 1234 give "Q7x1234". The
     * date string must have at least four characters or charAt(3) throws.
     */
    public static String getContestID(Order order) {
        String dateChar = String.valueOf(CommonUtils.getCurrentDate().charAt(3));
        String devicePrefix = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + dateChar;
        // padded value is computed but not used in the returned id
        com.ixvefen.application.mpos.error.StringUtils.leftPad("" + order.getInvoiceNumber(), 12 - devicePrefix.length(), "0");
        return "Q" + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + dateChar + order.getInvoiceNumber();
    }

    /**
     * Prints an advance-payment slip as four JSON text blocks sent through the activity's
     * sendPrintData. Nothing is caught here, so JSON errors or a null customer propagate to the
     * caller.
     */
    public static void printCreditNoteByPineLabs(Activity activity, double outst_amount_entered, List<OrderPayment> orderPayments, Customer customer) throws Exception {
        JSONObject jtextRec = new JSONObject();
        JSONObject jInvoice = new JSONObject();
        JSONObject jPayment = new JSONObject();
        JSONObject jFooter = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        // An empty country code gives no prefix. Otherwise the phone is printed as
        // "+<code>-<phone>".
        String phone = (StringUtils.isEmpty(customer.getCountryCode())) ? "" : ("+" + customer.getCountryCode() + "-");

        String heading = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(31) + "\n";
        jtextRec.put("PrintDataType", "0");
        // Blocks alternate between width "32" with 31-character rules and width "24" with
        // 22-character rules. Keep each rule length one below its block's width.
        jtextRec.put("PrinterWidth", "32");
        jtextRec.put("IsCenterAligned", true);
        // trim() drops the trailing newline after the rule, so blocks do not add blank lines
        // between them.
        jtextRec.put("DataToPrint", heading.trim());
        jtextRec.put("ImagePath", "0");
        jtextRec.put("ImageData", "0");
        jsonArray.put(jtextRec);

        String invoiceText = "";
        invoiceText += "Advance Payment" + "\n\n";
        invoiceText += "Name: " + customer.getFirstName() + "\n";

        invoiceText += "Phone: " + phone + customer.getPhone() + "\n";
        jInvoice.put("PrintDataType", "0");
        jInvoice.put("PrinterWidth", "24");
        jInvoice.put("IsCenterAligned", true);
        jInvoice.put("DataToPrint", invoiceText.trim());
        jInvoice.put("ImagePath", "0");
        jInvoice.put("ImageData", "0");
        jsonArray.put(jInvoice);



        PrintUtils.getLineData(31);

        String paymentListText = ProductRepository.getPaymentText(orderPayments, 15, 15, 31) + PrintUtils.getLineData(31) + "\n";
        jPayment.put("PrintDataType", "0");
        jPayment.put("PrinterWidth", "32");
        jPayment.put("IsCenterAligned", false);
        jPayment.put("DataToPrint", paymentListText.trim());
        jPayment.put("ImagePath", "0");
        jPayment.put("ImageData", "0");
        jsonArray.put(jPayment);



        String footer345 = "";
        // The labels are longer than 10 characters, so "%-10s" adds no padding. The "\n\n" is part
        // of the value argument. For example, "150.00\n\n" is 8 characters and gets two leading
        // spaces to fill "%10s".
        footer345 += String.format("%-10s %10s\n", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(outst_amount_entered, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        footer345 += PrintUtils.getLineData(22) + "\n";
        jFooter.put("PrintDataType", "0");
        jFooter.put("PrinterWidth", "24");
        jFooter.put("IsCenterAligned", true);
        jFooter.put("DataToPrint", footer345.trim());
        jFooter.put("ImagePath", "0");
        jFooter.put("ImageData", "0");
        jsonArray.put(jFooter);

        JSONObject headerObject = new JSONObject();
        headerObject.put("ApplicationId",  com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo().getPineLabsApiKey());
        headerObject.put("UserId", "Queuebuster");
        headerObject.put("MethodId", "1002");
        headerObject.put("VersionNo", "1.0");

        JSONObject detailObject = new JSONObject();
        // The millisecond clock is the print reference, so two prints in the same millisecond
        // share one reference.
        detailObject.put("PrintRefNo", System.currentTimeMillis());
        detailObject.put("SavePrintData", false);
        detailObject.put("Data", jsonArray);

        JSONObject mainObject = new JSONObject();
        mainObject.put("Header", headerObject);
        mainObject.put("Detail", detailObject);

        // Only CustomerListActivity receives the slip. From any other activity the payload is
        // built and then dropped without notice.
        if (activity instanceof CustomerListActivity)
            ((CustomerListActivity) activity).sendPrintData(mainObject);
    }

    /**
     * Prints a credit-settlement slip with amount paid, amount due and cash change back. Every
     * exception is caught and logged, so callers never see a failure despite the throws clause.
     */
    public static void printCreditInvoiceByPineLabs(Activity activity, double amount, List<OrderPayment> payments, double balanceCash, CreditInvoice credit_item, double creditAmount) throws Exception {
        try{
            JSONObject jtextRec = new JSONObject();
            JSONObject jInvoice = new JSONObject();
            JSONObject jPayment = new JSONObject();
            JSONObject jFooter = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            String heading = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(31) + "\n";
            jtextRec.put("PrintDataType", "0");
            jtextRec.put("PrinterWidth", "32");
            jtextRec.put("IsCenterAligned", true);
            jtextRec.put("DataToPrint", heading.trim());
            jtextRec.put("ImagePath", "0");
            jtextRec.put("ImageData", "0");
            jsonArray.put(jtextRec);


            String invoiceText = "";
            invoiceText += "Credit Settlement" + "\n\n";
            invoiceText += "Name: " + credit_item.getName() + "\n";
            invoiceText += "Phone: " + credit_item.getCustomerPhone() + "\n";
            invoiceText += PrintUtils.getLineData(22) + "\n";
            jInvoice.put("PrintDataType", "0");
            jInvoice.put("PrinterWidth", "24");
            jInvoice.put("IsCenterAligned", true);
            jInvoice.put("DataToPrint", invoiceText.trim());
            jInvoice.put("ImagePath", "0");
            jInvoice.put("ImageData", "0");
            jsonArray.put(jInvoice);



            String paymentListText = ProductRepository.getPaymentText(payments, 15, 15, 31);
            paymentListText += PrintUtils.getLineData(31) + "\n";
            jPayment.put("PrintDataType", "0");
            jPayment.put("PrinterWidth", "32");
            jPayment.put("IsCenterAligned", false);
            jPayment.put("DataToPrint", paymentListText.trim());
            jPayment.put("ImagePath", "0");
            jPayment.put("ImageData", "0");
            jsonArray.put(jPayment);


            String foote342 = "";
            foote342 += String.format("%-10s %10s\n", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
            foote342 += String.format("%-10s %10s\n", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(creditAmount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
            foote342 += String.format("%-10s %10s\n", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(balanceCash, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

            foote342 += PrintUtils.getLineData(22) + "\n";

            jFooter.put("PrintDataType", "0");
            jFooter.put("PrinterWidth", "24");
            // Unlike the credit-note footer, this footer is left-aligned so the three label/value
            // rows line up.
            jFooter.put("IsCenterAligned", false);
            jFooter.put("DataToPrint", foote342.trim());
            jFooter.put("ImagePath", "0");
            jFooter.put("ImageData", "0");
            jsonArray.put(jFooter);

            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId",  com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            headerObject.put("UserId", "Queuebuster");
            headerObject.put("MethodId", "1002");
            headerObject.put("VersionNo", "1.0");

            JSONObject detailObject = new JSONObject();
            detailObject.put("PrintRefNo", System.currentTimeMillis());
            detailObject.put("SavePrintData", false);
            detailObject.put("Data", jsonArray);

            JSONObject mainObject = new JSONObject();
            mainObject.put("Header", headerObject);
            mainObject.put("Detail", detailObject);

            // Only CreditInvoiceHistory receives the slip. Other activities get nothing.
            if (activity instanceof CreditInvoiceHistory)
                ((CreditInvoiceHistory) activity).sendPrintData(mainObject);

        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Prints each settlement entry as a two-column row of 15 + 15 characters. Rows follow the
     * map's iteration order, so pass a LinkedHashMap to control the sequence. Exceptions are
     * logged, not thrown.
     */
    public static void printDeviceSettlementThroughPineLabs(Activity activity, Map<String, String> deviceSettlement) throws Exception{

        try {

            JSONObject jtextRec = new JSONObject();
            JSONObject jInvoice = new JSONObject();
            JSONObject jPayment = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            String invoiceText = "";
            String heading = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(31) + "\n";
            jtextRec.put("PrintDataType", "0");
            jtextRec.put("PrinterWidth", "32");
            jtextRec.put("IsCenterAligned", true);
            jtextRec.put("DataToPrint", heading.trim());
            jtextRec.put("ImagePath", "0");
            jtextRec.put("ImageData", "0");
            jsonArray.put(jtextRec);

            invoiceText += "Device Settlement" + "\n\n";
            invoiceText += PrintUtils.getLineData(22) + "\n";
            jInvoice.put("PrintDataType", "0");
            jInvoice.put("PrinterWidth", "24");
            jInvoice.put("IsCenterAligned", true);
            jInvoice.put("DataToPrint", invoiceText.trim());
            jInvoice.put("ImagePath", "0");
            jInvoice.put("ImageData", "0");
            jsonArray.put(jInvoice);

            String deviceSettString = "";
            // An empty map still prints the header, title and closing rule.
            for (Map.Entry<String, String> entry : deviceSettlement.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("Settlement Time")) {
                    deviceSettString += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(entry.getKey(), entry.getValue(), 15, 15);
                    continue;
                }
                deviceSettString += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(entry.getKey(), entry.getValue(), 15, 15);
            }

            String paymentListText = deviceSettString;
            paymentListText += PrintUtils.getLineData(31) + "\n\n";
            jPayment.put("PrintDataType", "0");
            jPayment.put("PrinterWidth", "32");
            jPayment.put("IsCenterAligned", false);
            jPayment.put("DataToPrint", paymentListText.trim());
            jPayment.put("ImagePath", "0");
            jPayment.put("ImageData", "0");
            jsonArray.put(jPayment);

            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId",  com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            headerObject.put("UserId", "Queuebuster");
            headerObject.put("MethodId", "1002");
            headerObject.put("VersionNo", "1.0");

            JSONObject detailObject = new JSONObject();
            detailObject.put("PrintRefNo", System.currentTimeMillis());
            detailObject.put("SavePrintData", false);
            detailObject.put("Data", jsonArray);

            JSONObject mainObject = new JSONObject();
            mainObject.put("Header", headerObject);
            mainObject.put("Detail", detailObject);

            // The first matching activity type receives the payload. An activity not listed here
            // silently gets nothing.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof ProformaInvoiceHistory) {
                ((ProformaInvoiceHistory) activity).sendPrintData(mainObject);
            } else if (activity instanceof InprogressOrderHistoryActivity) {
                ((InprogressOrderHistoryActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof CustomerListActivity) {
                ((CustomerListActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof CreditInvoiceHistory) {
                ((CreditInvoiceHistory) activity).sendPrintData(mainObject);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a sales (or collection) summary followed by a payment summary as one print job.
     * Exceptions are logged, not thrown.
     */
    public static void printReportByPineLabs(Activity activity, String date, LinkedHashMap<String, String>map, LinkedHashMap<String, String> paymentsMap){
        // Checked before any work is done, so a disabled printer skips building the JSON entirely.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        // A match on the device model string selects the wide layout: 48-column blocks with
        // 47-character rules. All other devices use 32 columns with 31-character rules.
        boolean printerAvailable = CommonUtils.getManufacturerAndModelName().contains("PAX E700");
        try {

            JSONObject jtextRec = new JSONObject();
            JSONObject jInvoice = new JSONObject();
            JSONObject jPayment = new JSONObject();

            String printedFor = "Print Time: "+ CommonUtils.getCurrentDateTime()+"\n\n";
            String dateText = "Date: "+ date +"\n\n";
            // This must be read before the key is removed from the map further down, or the line
            // would show null.
            String unsyncedOrdersText = "Unsynced Orders: "+map.get("unsynced_orders")+"\n\n";

            int length;
            int wrap;

            int pax = printerAvailable ? 47:31;
            if(printerAvailable) {
                // Each row is "%-<length>s %12s \n". With 32 that is 32+1+12+1 = 46 characters,
                // within 48. With 18 it is 18+1+12+1 = 32, filling the narrow width exactly.
                length = 32;
                wrap = 32;
            }else {
                length = 18;
                wrap = 18;
            }

            JSONArray jsonArray = new JSONArray();

            String heading = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(pax) + "\n";
            jtextRec.put("PrintDataType", "0");
            jtextRec.put("PrinterWidth", pax == 31?"32":"48");
            jtextRec.put("IsCenterAligned", true);
            jtextRec.put("DataToPrint", heading.trim());
            jtextRec.put("ImagePath", "0");
            jtextRec.put("ImageData", "0");
            jsonArray.put(jtextRec);

            String printTitle = AppPreferences.getEnablePunjabMunciple()?"Collection Summary\n\n" : "Sales Summary\n\n";
            printTitle += printedFor;
            printTitle += dateText;
            printTitle += unsyncedOrdersText;


            // The title block stays at width 32 with a 31-character rule even in the wide layout.
            printTitle += PrintUtils.getLineData(31);
            jInvoice.put("PrintDataType", "0");
            jInvoice.put("PrinterWidth", "32");
            jInvoice.put("IsCenterAligned", true);
            jInvoice.put("DataToPrint", printTitle.trim());
            jInvoice.put("ImagePath", "0");
            jInvoice.put("ImageData", "0");
            jsonArray.put(jInvoice);



            Set<String> keySet = map.keySet();
            // keySet() is a live view, so this removes "unsynced_orders" from the caller's map as
            // well. The entry is then absent after this method returns.
            keySet.remove("unsynced_orders");
            Iterator<String> iterator = keySet.iterator();
            String unsynced_body = "";

            while (iterator.hasNext()) {
                String key = iterator.next();

                String tempBuffer = "";

                // Keys longer than the column are split into chunks of wrap characters. The value
                // goes only on the first chunk's row, and later rows get a blank value column. The
                // extra "" argument is ignored by String.format.
                if(key.length() > length){
                    List<String> stringList = ReceiptPrinter7.splitEqually(key, wrap);

                    for(int z=0;z<stringList.size();z++){
                        if(z==0)
                            tempBuffer += String.format("%-"+length+"s %12s \n", stringList.get(z), map.get(key));
                        else
                            tempBuffer += String.format("%-"+length+"s %12s \n", stringList.get(z), "","");
                    }
                }
                else
                    tempBuffer += String.format("%-"+length+"s %12s \n", key, map.get(key));

                unsynced_body += tempBuffer;
            }

            unsynced_body += PrintUtils.getLineData(pax);

            jPayment.put("PrintDataType", "0");
            jPayment.put("PrinterWidth", pax == 31 ? "32":"48");
            jPayment.put("IsCenterAligned", false);
            jPayment.put("DataToPrint", unsynced_body.trim());
            jPayment.put("ImagePath", "0");
            jPayment.put("ImageData", "0");
            jsonArray.put(jPayment);


            // Printed as a separate section after the sales rows, with its own print time.
            String printedForPayment = AppPreferences.getEnablePunjabMunciple()?"Payment Collection" : "Payment Summary";
            printedForPayment += "\n\n";
            printedForPayment += "Print Time: "+ CommonUtils.getCurrentDateTime()+"\n\n";
            printedForPayment += dateText;
            printedForPayment += PrintUtils.getLineData(31) + "\n";

            JSONObject jHeader = new JSONObject();
            jHeader.put("PrintDataType", "0");
            jHeader.put("PrinterWidth", "32");
            jHeader.put("IsCenterAligned", true);
            jHeader.put("DataToPrint", printedForPayment.trim());
            jHeader.put("ImagePath", "0");
            jHeader.put("ImageData", "0");
            jsonArray.put(jHeader);


            // Payment rows use the same wrapping rules as the sales rows above.
            keySet = paymentsMap.keySet();
            iterator = keySet.iterator();
            String payment_body = "";

            while (iterator.hasNext()) {
                String key = iterator.next();

                String tempBuffer = "";

                if(key.length() > length){
                    List<String> stringList = ReceiptPrinter7.splitEqually(key, wrap);

                    for(int z=0;z<stringList.size();z++){
                        if(z==0)
                            tempBuffer += String.format("%-"+length+"s %12s \n", stringList.get(z), paymentsMap.get(key));
                        else
                            tempBuffer += String.format("%-"+length+"s %12s \n", stringList.get(z), "","");
                    }
                }
                else
                    tempBuffer += String.format("%-"+length+"s %12s \n", key, paymentsMap.get(key));

                payment_body += tempBuffer;
            }

            payment_body += PrintUtils.getLineData(pax) + "\n\n\n";

            JSONObject jFooter = new JSONObject();
            jFooter.put("PrintDataType", "0");
            jFooter.put("PrinterWidth", pax == 31 ? "32":"48");
            jFooter.put("IsCenterAligned", true);
            // This is the only block not trimmed, so the trailing "\n\n\n" reaches the printer as
            // blank feed lines after the last rule.
            jFooter.put("DataToPrint", payment_body);
            jFooter.put("ImagePath", "0");
            jFooter.put("ImageData", "0");
            jsonArray.put(jFooter);


            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId",  com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            headerObject.put("UserId", "Queuebuster");
            headerObject.put("MethodId", "1002");
            headerObject.put("VersionNo", "1.0");

            JSONObject detailObject = new JSONObject();
            detailObject.put("PrintRefNo", System.currentTimeMillis());
            detailObject.put("SavePrintData", false);
            detailObject.put("Data", jsonArray);


            JSONObject mainObject = new JSONObject();
            mainObject.put("Header", headerObject);
            mainObject.put("Detail", detailObject);

            // Only SummaryActivity receives the report.
            if(activity instanceof SummaryActivity)
                ((SummaryActivity)activity).sendPrintData(mainObject);

        }catch (Exception ex){
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    /*Print Stock Out and Wastage Summary Through Sunmi Printer*/
    public static void printDumpAndDamageThroughSunmi(Activity mContext, PrinterSettings ps,
                                                      ICallback woyouCallback, IWoyouService woyouService,
                                                      List<StockOutProduct> stockOutLis,
                                                      String fromDate, String toDate) {
        try {
            for (int i = 0; i < ps.getNumberOfPrint(); i++) {
                if (woyouService != null) {
                    String model = CommonUtils.getManufacturerAndModelName();
                    int psize = 0, pdatasize = 0, heading = 0, headingEbills = 0, itemWidth = 0;
                    if (model.contains("") || model.contains("") ||
                            model.contains("") ||
                            model.contains("")) {
                        psize = 47;
                        pdatasize = 18;
                        headingEbills = 40;
                        heading = 26;
                        itemWidth = 22;
                    } else {
                        psize = 31;
                        pdatasize = 14;
                        headingEbills = 32;
                        heading = 22;
                        itemWidth = 16;
                    }

                    try {
                        if (woyouService.getPrinterModal().contains("")) {
                            heading = 22;
                            headingEbills = 32;
                            psize = 31;
                            pdatasize = 14;
                            itemWidth = 16;
                        }

                        Receipt receipt = ChainReceiptSync.getReceiptInfo();
                        /**
                         * common_print_settings param
                         * @param alignment 0--left   1--center   2--right
                         */
                        woyouService.setAlignment(1, woyouCallback);
                        if (psize == 31) {
                            woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), woyouCallback);
                        } else {
                            woyouService.printOriginalText(PrintUtils.getPrintingHeader(80), woyouCallback);
                        }

                        woyouService.setAlignment(1, woyouCallback);
                        woyouService.lineWrap(1, woyouCallback);
                        woyouService.printTextWithFont("Wastage Summary" + "\n", "", headingEbills, woyouCallback);
                        woyouService.printTextWithFont(fromDate + "" + toDate + "\n", "", headingEbills, woyouCallback);
                        woyouService.setAlignment(0, woyouCallback);
                        woyouService.printText(PrintUtils.getLineData(psize), woyouCallback);

                        String head = String.format("%-" + (itemWidth + 2) + "" + (pdatasize) + "", "Item", "Qty");
                        woyouService.printTextWithFont(head, "", heading, woyouCallback);
                        int printSize = 0;
                        if (psize == 31) {
                            printSize = 58;
                        } else {
                            printSize = 80;
                        }

                        woyouService.printText(PrintUtils.getLineData(psize), woyouCallback);
                        woyouService.printText(getDumpAndDamageList(receipt, stockOutLis, itemWidth, pdatasize, pdatasize, printSize), woyouCallback);
                        woyouService.printText(PrintUtils.getLineData(psize), woyouCallback);
                        woyouService.setAlignment(2, woyouCallback);
                        woyouService.printTextWithFont("", "", heading, woyouCallback);
                        woyouService.printTextWithFont("Total Items: " + stockOutLis.size() + "\n", "", heading, woyouCallback);
                        woyouService.cutPaper(woyouCallback);
                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else {
                    mContext.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                        }
                    });
                }
            }
        } catch (Exception e) {

        }
    }

    private static void printProductSalesThroughStream(DataOutputStream dataOutputStream, PrintWriter writer, int psize,
                                                       List<ProductSalesItem> productSalesItemList,
                                                       String fromDate, String toDate, double totalRegularOrderItems, String averageProductCount,
                                                       String avgTranasactionAmount, String totalNCQty, String totalNCAmount, String batchId,
                                                       String totalProfit, int unsyncedOrdersCount) throws Exception {
        int lineWidth = 0,width_item = 0,width_total = 0,width_tqty = 0,psize_regular = 0,psize_value =0;
        if (psize == 80) {
            lineWidth = 44;
            psize_regular = 22;
            psize_value = 22;
            width_item = 14;
            width_tqty = 6;
            width_total = 10;
        } else {
            lineWidth = 31;
            psize_regular = 16;
            psize_value = 14;
            width_item = 10;
            width_tqty = 4;
            width_total = 6;
        }

        ProductRepository.clearTaxCharges();
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        String printingHeader = PrintUtils.getPrintingHeader(psize) + "\n";
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        String itemWise = "Product Sales Summary";
        printingHeader = printingHeader + (AppPreferences.getEnablePunjabMunciple() ? "Item wise collections" : itemWise) + "\n";
        printingHeader = printingHeader + fromDate + "" + toDate + "\n";
        printingHeader = printingHeader + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
        if(unsyncedOrdersCount > 0){
            printingHeader = printingHeader +  "Unsynced Orders: "+unsyncedOrdersCount+"\n";
        }
        printingHeader = !StringUtils.isEmpty(batchId) ? printingHeader + "BatchID: " + batchId + "\n\n" : printingHeader;
        dataOutputStream.write(printingHeader.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);

        String head = String.format("%-" + (width_item) + "" + (width_total) +""+(width_tqty)+""+(width_total)+"", "Item", "Avg Price", "Qty","Total");
        //Data heading print
        dataOutputStream.write(head.getBytes());

        dataOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());

        String orderListData = getProductSummaryList(receipt, productSalesItemList, width_item, width_tqty,width_total,psize);
        dataOutputStream.write(orderListData.getBytes());
        dataOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        String orderSummaryInfo = "";
        orderSummaryInfo = orderSummaryInfo + String.format("%-" + (psize_regular) + "" + (psize_value) + "", "Total Regular Qty", StringUtils.parseDouble(CommonUtils.removeLastFromDouble(totalRegularOrderItems)));
        orderSummaryInfo = orderSummaryInfo + String.format("%-" + (psize_regular) + "" + (psize_value) + "", "Total Regular Sales", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSalesItemList)));
        if(StringUtils.parseDouble(totalNCAmount) > 0 && StringUtils.parseDouble(totalNCQty) > 0){
            orderSummaryInfo = orderSummaryInfo + String.format("%-" + (psize_regular) + "" + (psize_value) + "", "Total NC Qty", totalNCQty);
            orderSummaryInfo = orderSummaryInfo + String.format("%-" + (psize_regular) + "" + (psize_value) + "", "Total NC Sales", totalNCAmount);
        }
        orderSummaryInfo = orderSummaryInfo + String.format("%-" + (psize_regular) + "" + (psize_value) + "", "Avg Product Qty", averageProductCount);
        orderSummaryInfo = orderSummaryInfo + String.format("%-" + (psize_regular) + "" + (psize_value) + "", "Avg Transaction Amount", avgTranasactionAmount);
        orderSummaryInfo = orderSummaryInfo + String.format("%-" + (psize_regular) + "" + (psize_value) + "", "Total Gross Profit", totalProfit);
        dataOutputStream.write(orderSummaryInfo.getBytes());
        dataOutputStream.write(PrintUtils.getLineData(lineWidth).getBytes());
        dataOutputStream.write("\n".getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        writer.println(new char[]{});
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
    }

    private static void printDumpAndDamageThroughStream(DataOutputStream dataOutputStream, PrintWriter writer, int psize,
                                                        List<StockOutProduct> stockOutList,
                                                        String fromDate, String toDate) throws Exception {
        int width_tqty = 0,psize_regular = 0,psize_value =0;
        if(psize==80){
            width_tqty = 20;
            psize_regular = 20;
            psize_value = 47;
        }else{
            width_tqty = 14;
            psize_regular = 14;
            psize_value = 31;
        }

        ProductRepository.clearTaxCharges();
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        String printingHeader = PrintUtils.getPrintingHeader(psize) + "\n";
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(PrintUtils.getLineData(psize_value).getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        printingHeader = printingHeader + "Wastage" + "\n";
        printingHeader =   printingHeader + fromDate + "" + toDate + "\n";
        dataOutputStream.write(printingHeader.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(PrintUtils.getLineData(psize_value).getBytes());
        String head = String.format("%-" + (width_tqty) + ""+(psize_regular)+"", "Item", "Qty");
        dataOutputStream.write(head.getBytes());
        dataOutputStream.write(PrintUtils.getLineData(psize_value).getBytes());
        String taxableInfo = getDumpAndDamageList(receipt, stockOutList, psize==58 ?width_tqty:width_tqty +4, psize_regular, psize_regular, psize);
        dataOutputStream.write(taxableInfo.getBytes());
        dataOutputStream.write(PrintUtils.getLineData(psize_value).getBytes());
        String taxDetails = "";
        taxDetails = taxDetails + String.format("%-" + (width_tqty) + ""+(psize_regular)+"", "Total Item", stockOutList.size());
        dataOutputStream.write((taxDetails).getBytes());
        dataOutputStream.write(PrintUtils.getLineData(psize_value).getBytes());
        dataOutputStream.write("\n".getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write((ReceiptPrinter7.getFooter() + "\n\n").getBytes());
        writer.println(new char[]{});
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
    }




    /**
     * print through bluetooth printer
     * */
    public static void printProductSalesByBluetoothPrinter(Activity mContext, List<BluetoothSocket> bluetoothSockets,
                                                           List<ProductSalesItem> productSalesItemList,
                                                           String fromDate, String toDate,double totalRegularOrderItems, String averageProductCount,
                                                           String avgTranasactionAmount, String totalNCQty, String totalNCAmount, String batchId,
                                                           String totalProfit, int unsyncedOrdersCount){
        for (BluetoothSocket bluetoothSocket : bluetoothSockets) {
            if (bluetoothSocket != null) {
                if (bluetoothSocket.isConnected()) {
                    PrinterSettings ps = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
                    try {
                        DataOutputStream mmOutputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
                        final PrintWriter writer = new PrintWriter(mmOutputStream);
                        for (int i = 0; i < ps.getNumberOfPrint(); i++) {
                            if(ps.getConnectionType().equalsIgnoreCase("Bluetooth Printer")){
                                if(ps.getPrinterModel().equalsIgnoreCase("OTHER") && ps.getPrinterType().equalsIgnoreCase("BOTH")){
                                    // FOR OTHER PRINTER
                                    printProductSalesThroughStream(mmOutputStream, writer, ps.getPrintSize(), productSalesItemList, fromDate, toDate,
                                            totalRegularOrderItems, averageProductCount, avgTranasactionAmount, totalNCQty, totalNCAmount, batchId, totalProfit,unsyncedOrdersCount);
                                    writer.flush();
                                    mmOutputStream.flush();
                                }else{
                                    printProductSalesThroughStream(mmOutputStream, writer, ps.getPrintSize(), productSalesItemList,  fromDate, toDate,
                                            totalRegularOrderItems, averageProductCount, avgTranasactionAmount, totalNCQty, totalNCAmount, batchId, totalProfit,unsyncedOrdersCount);
                                    writer.flush();
                                    mmOutputStream.flush();
                                }
                            }
                        }
                    } catch (Exception e) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                            }
                        });
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        }
    }



    /**
     * print through bluetooth printer
     * */
    public static void printDumpAndDamageBluetoothPrinter(Activity mContext, List<BluetoothSocket> bluetoothSockets,
                                                          List<StockOutProduct> stockOutList,
                                                    String fromDate, String toDate){
        for (BluetoothSocket bluetoothSocket : bluetoothSockets) {
            if (bluetoothSocket != null) {
                if (bluetoothSocket.isConnected()) {
                    PrinterSettings ps = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
                    try {
                        DataOutputStream mmOutputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
                        final PrintWriter writer = new PrintWriter(mmOutputStream);
                        for (int i = 0; i < ps.getNumberOfPrint(); i++) {
                            if(ps.getConnectionType().equalsIgnoreCase("Bluetooth Printer")){
                                if(ps.getPrinterModel().equalsIgnoreCase("OTHER") && ps.getPrinterType().equalsIgnoreCase("BOTH")){
                                    // FOR OTHER PRINTER
                                    printDumpAndDamageThroughStream(mmOutputStream, writer, ps.getPrintSize(), stockOutList, fromDate, toDate);
                                    writer.flush();
                                    mmOutputStream.flush();
                                }else{
                                    printDumpAndDamageThroughStream(mmOutputStream, writer, ps.getPrintSize(), stockOutList,  fromDate, toDate);
                                    writer.flush();
                                    mmOutputStream.flush();
                                }
                            }
                        }
                    } catch (Exception e) {
                        mContext.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                            }
                        });
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        }
    }


    /*Print Product Sales Summary Information Through Wifi Printer*/
    public static void printProductSalesThroughWifiPrinter(Activity mContext, List<ProductSalesItem> productSalesItemList,
                                                           String fromDate, String toDate,double totalRegularOrderItems, String averageProductCount,
                                                           String avgTranasactionAmount, String totalNCQty, String totalNCAmount, String batchId,
                                                           String totalProfit, int unsyncedOrdersCount) {
       try {
           new Thread(new Runnable() {
                public void run() {
                  List<PrinterSettings> wifiPrinterList =  PrinterDao.getPrinterList();
                    for (PrinterSettings printer : wifiPrinterList) {
                        try {
                            if(printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType()
                                    .equalsIgnoreCase("WI-FI Printer")){
                                Socket utilSocket = new Socket();
                                try {
                                utilSocket.connect(new InetSocketAddress(printer.getIpAddress(), Integer.parseInt("9100")), 3000);
                                DataOutputStream mmOutputStream = new DataOutputStream(utilSocket.getOutputStream());
                                final PrintWriter writer = new PrintWriter(utilSocket.getOutputStream());
                                for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                                    if(printer.getPrinterType().equalsIgnoreCase("BOTH")){
                                        printProductSalesThroughStream(mmOutputStream, writer, printer.getPrintSize(), productSalesItemList,  fromDate, toDate,
                                                totalRegularOrderItems, totalNCQty, totalNCAmount, averageProductCount, avgTranasactionAmount, batchId, totalProfit,unsyncedOrdersCount);
                                        Thread.sleep(1000);
                                        writer.flush();
                                        mmOutputStream.flush();
                                    } else if(printer.getPrinterType().equalsIgnoreCase("RECEIPT")){
                                        printProductSalesThroughStream(mmOutputStream, writer, printer.getPrintSize(), productSalesItemList, fromDate, toDate,
                                                totalRegularOrderItems, totalNCQty, totalNCAmount, averageProductCount, avgTranasactionAmount, batchId, totalProfit,unsyncedOrdersCount);
                                        writer.flush();
                                        mmOutputStream.flush();
                                    }
                                }
                                } finally {
                                    utilSocket.close();
                                }
                            }
                        } catch (Exception e) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(mContext, printer.getPrinterName()+" "+QBApp.getInstance().getString(R.string.printer_not_connected));
                                }
                            });
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }
                }).start();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /*Print Wastage Summary Information Through Wifi Printer*/
    public static void printDumpAndDamageThroughWifiPrinter(Activity mContext,
                                                            List<StockOutProduct> stockOutList,
                                                            String fromDate, String toDate) {
        try {
            new Thread(new Runnable() {
                public void run() {
                    List<PrinterSettings> wifiPrinterList =  PrinterDao.getPrinterList();
                    for (PrinterSettings printer : wifiPrinterList) {
                        try {
                            if(printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType()
                                    .equalsIgnoreCase("WI-FI Printer")){
                                Socket utilSocket = new Socket();
                                try {
                                utilSocket.connect(new InetSocketAddress(printer.getIpAddress(), Integer.parseInt("9100")), 3000);
                                DataOutputStream mmOutputStream = new DataOutputStream(utilSocket.getOutputStream());
                                final PrintWriter writer = new PrintWriter(utilSocket.getOutputStream());
                                for (int i = 0; i < printer.getNumberOfPrint(); i++) {
                                    if(printer.getPrinterType().equalsIgnoreCase("BOTH")){
                                        printDumpAndDamageThroughStream(mmOutputStream, writer, printer.getPrintSize(), stockOutList, fromDate, toDate);
                                        Thread.sleep(1000);
                                        writer.flush();
                                        mmOutputStream.flush();
                                    } else{
                                        printDumpAndDamageThroughStream(mmOutputStream, writer, printer.getPrintSize(), stockOutList, fromDate, toDate);
                                        writer.flush();
                                        mmOutputStream.flush();
                                    }
                                }
                                } finally {
                                    utilSocket.close();
                                }
                            }
                        } catch (Exception e) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(mContext, printer.getPrinterName()+" "+QBApp.getInstance().getString(R.string.printer_not_connected));
                                }
                            });
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

	/**
	 * Builds the receipt for one order on the task executor and queues it on the printer. Unlike
	 * the summary reports, it runs even when the default printer is disabled, and it raises the
	 * order's print count.
	 */
	public static void watchData(final Activity context, final Order order) {
		String TAG = "TEST";
		ErrorHelper.LogD(TAG,"TESSTIN");

		TaskExecutor.getInstance().executeTask(
				new Runnable() {
					@Override
					public void run() {

						try {

							// With a return of 5, quantityLength is 7 and the item column gets 19
							// - 7 = 12 characters.
							int quantityLength = ProductRepository.getQuantityLength(order.getProductsList(), 5) + 2;
							// the item column gets what the quantity column leaves of 19 characters
							int itemLength = 19 - quantityLength;
							int priceLength = 8;

							int maxCharLength = 58;

							// These shared static maps are cleared before any receipt line is
							// built, so sums left from an earlier receipt cannot leak into this
							// one.
							mCartAdditionalChargeAmount.clear();
							mCartTaxAmountOpenBill.clear();
							mCartTaxAmount.clear();
							mCartDiscountList.clear();

							List orderItemList = order.getProductsList();
							// The cache is cleared before any line is added, and only on devices
							// whose name contains "tormerix".
							if(CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
								ServiceManager.getInstence().getPrinter().cleanCache();
							}
							Receipt mReceiptInfo = ChainReceiptSync.getReceiptInfo();
							String start = "";

							if (mReceiptInfo != null && mReceiptInfo.getHeader() != null
									&& !StringUtils.isEmpty(mReceiptInfo.getHeader()))
								start = mReceiptInfo.getHeader() + "\n";
							else
								start = "";


							// This single text line object is reused for every text block.
							// Position and size carry over between adds, so each block sets the
							// position it needs before adding.
							e_2 printTextLine = new e_2();
							printTextLine.setType(0);

							Bitmap logo = CommonUtils.getImageBitmap(QBApp.getInstance());

							// The logo is printed here only when it is not set to the bottom. The
							// matching check after the totals prints it there, so it appears at
							// most once.
							if (mReceiptInfo.isShowImage()) {
								if (logo != null && CommonUtils.getResizedBitmap(logo, 300) != null) {
									if (!mReceiptInfo.isShowLogoInBottom()) {
										c_2 content = new c_2();
										content.setType(1);
										content.setPosition(1);

										content.setBitmap(BitmapColorUtils.switchColor(logo));


										ServiceManager.getInstence().getPrinter().addPrintLine(content);

										printTextLine.setContent("\n");
										ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
									}
								}
							}

							Bitmap bmp = null;

							// The top and bottom code blocks test opposite placement flags, so
							// each code prints in exactly one place when its text is non-empty.
							if (!StringUtils.isEmpty(mReceiptInfo.getQrcode()) && !mReceiptInfo.isShowQrcodeInBottom()) {
								bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(mReceiptInfo.getQrcode(),
										320, 120);
								c_2 bitmapContent1 = new c_2();
								bitmapContent1.setType(1);
								bitmapContent1.setPosition(1);
								bitmapContent1.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent1);
								printTextLine.setContent("\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}
							if (!StringUtils.isEmpty(mReceiptInfo.getBarcode()) && !mReceiptInfo.isShowBarcodeInBottom()) {
								bmp = com.tormerix.zxing.utils.c_2.getRQBMP(mReceiptInfo.getBarcode(),
										220);

								c_2 bitmapContent = new c_2();
								bitmapContent.setType(1);
								bitmapContent.setPosition(1);
								bitmapContent.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent);
								printTextLine.setContent("\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}
							start = start + PrintUtils.getPrintingHeader(maxCharLength)  + "\n";
							if(order.isOpenBill())
								start = start +"Fixed Price Sale" +"\n";
							if (CommonUtils.isIndustryFineDine() && order.getOrderType().equalsIgnoreCase("Dine In")) {
								start = start + "Table: " + order.getTableName() + "\n";
							}
							start = start + PrintUtils.getReceiptHeading(order, mReceiptInfo) + "\n";

							// The invoice number needs three things: not isImark, a non-empty
							// number, and not hidden by the receipt settings.
							if(!StringUtils.isImark() && !StringUtils.isEmpty(order.getInvoiceNumber()))
							if(!mReceiptInfo.isHideInvoiceNoOnBill()) {
								start = start + "Invoice No." + order.getInvoiceNumber() + "\n";
							}
							String  fullLenData = PrintUtils.getLineData(30);

							start += fullLenData;
							// The print counter is raised in memory before any receipt text is
							// queued, but it is saved only at the persist call after every line is
							// added. An exception in between leaves the order object one higher
							// than what is stored.
							int numReceiptPrint = order.getNumReceiptPrints() + 1;
							order.setNumReceiptPrints(numReceiptPrint);
							printTextLine.setPosition(1);
							printTextLine.setSize(24);
							printTextLine.setContent(start.trim());
							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

							start = "";

							// The header is left-aligned and padded to at least 44 characters.
							start = start + String.format("%-44s", ReceiptPrinter7.createHeader(mReceiptInfo, order, 30));

							// Customer details are added only when the first customer has a
							// non-empty phone. An empty customer list skips this block.
							if (order.getCustomerList().size() > 0) {
								if (order.getCustomerList().get(0).getPhone().length() > 0) {
									start = start + PrintUtils.getCustomerDetails(order);
								}
							}
							start = start + fullLenData;

							String head = ReceiptPrinter4.createItemHeading(mReceiptInfo, itemLength, quantityLength, priceLength, maxCharLength);

							start = start + head + fullLenData;

							String items = start + ReceiptPrinter4.getProductListDetailsNew(mReceiptInfo, ChainReceiptSync.getChainInfo(), order, orderItemList, itemLength, quantityLength, priceLength,  20, 10, maxCharLength);

							items = items + fullLenData;
							printTextLine.setPosition(0);
							printTextLine.setContent(items.trim());
							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

							String totalAmount = ProductRepository.printBottomTotalAmount(mReceiptInfo, maxCharLength, 30, order, 20, 10);

							totalAmount += ProductRepository.getPaymentText(order.getPaymentList(), 20, 10, 30);


							totalAmount += fullLenData;
							printTextLine.setPosition(0);
							printTextLine.setContent(totalAmount.trim());
							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

							if (mReceiptInfo.isShowImage()) {
								if (logo != null && CommonUtils.getResizedBitmap(logo, 300) != null) {
									if (mReceiptInfo.isShowLogoInBottom()) {
										c_2 content = new c_2();
										content.setType(1);
										content.setPosition(1);

										content.setBitmap(BitmapColorUtils.switchColor(logo));


										ServiceManager.getInstence().getPrinter().addPrintLine(content);

										printTextLine.setContent("\n");
										ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
									}
								}
							}
							if (!StringUtils.isEmpty(mReceiptInfo.getQrcode()) && mReceiptInfo.isShowQrcodeInBottom()) {
								bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(mReceiptInfo.getQrcode(),
										320, 120);
								c_2 bitmapContent1 = new c_2();
								bitmapContent1.setType(1);
								bitmapContent1.setPosition(1);
								bitmapContent1.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent1);
								printTextLine.setContent("\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}
							if (!StringUtils.isEmpty(mReceiptInfo.getBarcode()) && mReceiptInfo.isShowBarcodeInBottom()) {
								bmp = com.tormerix.zxing.utils.c_2.getRQBMP(mReceiptInfo.getBarcode(),
										220);

								c_2 bitmapContent = new c_2();
								bitmapContent.setType(1);
								bitmapContent.setPosition(1);
								bitmapContent.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent);
								printTextLine.setContent("\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}
							if (mReceiptInfo.isPrintIRNQRCode()) {
								if (!StringUtils.isEmpty(order.getIRN())) {
									bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(order.getIRN(),
											320, 120);
									c_2 bitmapContent1 = new c_2();
									bitmapContent1.setType(1);
									bitmapContent1.setPosition(1);
									bitmapContent1.setBitmap(BitmapColorUtils.switchColor(bmp));
									ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent1);
									// The IRN code is followed by a separator line so it stands
									// apart from what follows.
									printTextLine.setContent("\n" + PrintUtils.getLineData(30) + "\n");
									ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
								}
							}
							if (mReceiptInfo.isPrintOrderIDBarcode()) {

								bmp = com.tormerix.zxing.utils.c_2.getRQBMP(order.getOrderID(),
										220);

								c_2 bitmapContent = new c_2();
								bitmapContent.setType(1);
								bitmapContent.setPosition(1);
								bitmapContent.setBitmap(BitmapColorUtils.switchColor(bmp));
								ServiceManager.getInstence().getPrinter().addPrintLine(bitmapContent);
								// The order id is also printed as text under its barcode.
								printTextLine.setContent(order.getOrderID() + "\n");
								ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);
							}

							String footer = ReceiptPrinter7.getFooter() + PrintUtils.getLineData(30);
							// Three trailing newlines advance the paper after the footer.
							footer += "\n\n\n";

							printTextLine.setPosition(1);
							printTextLine.setContent(footer);
							ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

							// The count is saved once all lines are queued but before printing
							// starts, so it counts a print even if the printer later reports an
							// error.
							OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
							if(CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
								// Printing is started only when the device name contains
								// "tormerix". On other devices the lines are queued here but
								// nothing begins printing. The listener callbacks are empty, so an
								// error code is not acted on.
								ServiceManager.getInstence().getPrinter().beginPrint(new OnPrinterListener() {
									@Override
									public void onStart() {

									}

									@Override
									public void onFinish() {


									}

									@Override
									public void onError(int i, String s) {

									}
								});
							} else if(CommonUtils.getManufacturerAndModelName().contains("tormerix")){

							}

						} catch (Exception e) {

							// Any failure ends the whole receipt, and it is only logged. The
							// caller is not told that nothing printed.
							ErrorHelper.LogD("Exception", e.getMessage());
						}

					}
				});
	}
	/**
	 * Builds a product sales summary for a date range and prints it off the calling thread.
	 */
	public static void watchDataProductSaleSummary(final Activity context, final List<ProductSalesItem> productSummaries,
			final String fromDate, final String toDate, final double totalRegularOrderQty,final String avgProducstQty, final String avgTransactionAmount, final String totalNcOrderQty, final String totalNcAmount, final String selectedBatch, String totalGrossProfit, int unsyncedOrders) {

		// This check runs on the calling thread, before any task is queued. When the default
		// printer is disabled, no report is built at all.
		if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
			return;


		TaskExecutor.getInstance().executeTask(
				new Runnable() {
					@Override
					public void run() {

						try {

				if(CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
					ServiceManager.getInstence().getPrinter().cleanCache();
				}

				String header = PrintUtils.getPrintingHeader(58) + "\n";
				String startLine = header + PrintUtils.getLineData(30);

				// The title follows a preference setting. The rest of the layout is the same
				// either way.
				startLine = startLine + (AppPreferences.getEnablePunjabMunciple() ?  "Item wise collections" : "Product Sales Summary")+ "\n";
				startLine = startLine + fromDate + " to " + toDate + "\n";
				// The unsynced line appears only when the count is positive.
				if(unsyncedOrders>0)
					startLine = startLine +"Unsynced Orders: "+unsyncedOrders + "\n";
				if(!StringUtils.isEmpty(selectedBatch))
					startLine = startLine +"BatchID:"+selectedBatch + "\n";

				startLine += PrintUtils.getLineData(30);

				e_2 printTextLine = new e_2();
				printTextLine.setType(0);
				printTextLine.setPosition(1);

				printTextLine.setSize(24);
				printTextLine.setContent(startLine);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				String Spaces = "%-";

				int itemLength = 7;
				int orderheadingquantity = 4;
				int soldItemPrice = 4;

				int totalprice = 3;

				// Widths are minimums, so "Avg Price" (9 characters) widens its width-4 column.
				// The heading comes to 7+1+9+1+4+1+5 = 28 characters, within the 30-character
				// separator.
				String head = String.format(Spaces +itemLength+"s %" + orderheadingquantity + "s %" + soldItemPrice + "s %"+totalprice+"s\n", "Item", "Avg Price", "Qty", "Total");
				head += PrintUtils.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(head);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				String contextList = getProductSummaryList(ChainReceiptSync.getReceiptInfo(), productSummaries, 10, orderheadingquantity, soldItemPrice, 58);

				contextList += PrintUtils.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(contextList);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				Spaces = "%-";
				itemLength = 15;
				int itemLength1 = 14;

				// '%-15s %14s' gives exactly 30 characters when the label fits in 15. A longer
				// label such as "Total Regular Sales" (19) shifts the value right by the overflow.
				String header5data =  String.format(Spaces +itemLength+"s %" + itemLength1 + "s" + "\n", "Total Regular Qty", StringUtils.parseDouble(CommonUtils.removeLastFromDouble(totalRegularOrderQty)));

				header5data += String.format(Spaces +itemLength+"s %" + itemLength1 + "s" + "\n", "Total Regular Sales", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSummaries)));

				// NC lines are printed only when both the NC amount and the NC quantity parse
				// above zero.
				if(StringUtils.parseDouble(totalNcAmount) >0 && StringUtils.parseDouble(totalNcOrderQty) >0) {
					header5data += String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Total NC Qty", totalNcOrderQty);

					header5data += String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Total NC Sales", totalNcAmount);
				}

				header5data += String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Avg Product Qty", avgProducstQty);

				header5data += String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Avg Transaction Amount", avgTransactionAmount);

				header5data +=  String.format(Spaces + itemLength + "s %" + itemLength1 + "s" + "\n", "Total Gross Profit", totalGrossProfit);

				header5data += PrintUtils.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(header5data);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);

				sendPrintWatchData();

			} catch (Exception e) {

				ErrorHelper.LogD("Exception", e.getMessage());
			}

		}
	});
}

	/**
	 * Builds a wastage summary for a date range and prints it off the calling thread.
	 */
	public static void watchDataDumpAndDamaage(final Activity context, final List<StockOutProduct> productSummaries,
												final String fromDate, final String toDate ) {
		// This follows the same rule as the sales summary: nothing is queued when the default
		// printer is disabled.
		if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
			return;
		TaskExecutor.getInstance().executeTask(
				new Runnable() {
					@Override
					public void run() {

						try {

				if(CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
					ServiceManager.getInstence().getPrinter().cleanCache();
				}

				String header = PrintUtils.getPrintingHeader( 58) + "\n";
				String startLine = header + PrintUtils.getLineData(30);

				startLine = startLine + "Wastage Summary\n";
				startLine = startLine + fromDate + " to " + toDate + "\n";

				startLine = startLine + PrintUtils.getLineData(30);

				e_2 printTextLine = new e_2();
				printTextLine.setType(0);
				printTextLine.setPosition(1);

				printTextLine.setSize(24);
				printTextLine.setContent(startLine);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				String Spaces = "%-";

				int itemLength = 14;
				int soldItemPrice = 14;


				// 14 + 1 + 14 = 29 characters, one short of the separator width.
				String head = String.format(Spaces +itemLength+"s %" + soldItemPrice + "s" + "\n", "Item", "Qty");
				head += PrintUtils.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(head);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				String contextList = getDumpAndDamageList( ChainReceiptSync.getReceiptInfo(), productSummaries, 16, 6, 7, 58);

				contextList += PrintUtils.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(contextList);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				Spaces = "%-";
				itemLength = 15;
				int itemLength1 = 14;

				// This counts list entries, not the summed quantity of the wasted items.
				String header5data =  String.format(Spaces +itemLength+"s %" + itemLength1 + "s" + "\n", "Total Item", productSummaries.size());

				header5data += PrintUtils.getLineData(30);

				printTextLine.setPosition(0);
				printTextLine.setSize(24);
				printTextLine.setContent(header5data);
				ServiceManager.getInstence().getPrinter().addPrintLine(printTextLine);

				ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);

				// Unlike the receipt, this starts printing with no device check and no listener,
				// so completion and errors go unreported.
				ServiceManager.getInstence().getPrinter().beginPrint(null);

			} catch (Exception e) {

				ErrorHelper.LogD("Exception", e.getMessage());
			}

		}
	});
}

    public static void printProductSummaryByPineLabs(Activity activity, List<ProductSalesItem> productSalesItemList,
                                                     String mPrimaryFilterSelection, String mSecondaryFilterSelection,
                                                     String avgproductQty,
                                                     String avgTransactionAmount, String totalNcOrderQty, String totalNCAmount,
                                                     double regularTotalQty, String selectedBatch,
                                                     String totalGrossProfit, int unsyncedCount) {
        // When the default printer is disabled, nothing is built or sent, and no error is raised.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try {
            JSONObject claimHeader = new JSONObject();
            JSONObject claimBody1 = new JSONObject();
            JSONObject claimBody2 = new JSONObject();
            JSONObject claimBody3 = new JSONObject();
            JSONObject claimBody4 = new JSONObject();
            JSONArray dataToPrint = new JSONArray();
            // The header always uses the 58 size. The 31-character rule fits the 32-column width
            // declared in PrinterWidth.
            String titleText = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(31) + "\n";
            claimHeader.put("PrintDataType", "0");
            claimHeader.put("PrinterWidth", "32");
            claimHeader.put("IsCenterAligned", true);
            // trim() drops leading and trailing whitespace, so each centered block carries no
            // trailing newline of its own.
            claimHeader.put("DataToPrint", titleText.trim());
            claimHeader.put("ImagePath", "0");
            claimHeader.put("ImageData", "0");
            dataToPrint.put(claimHeader);
            titleText = (AppPreferences.getEnablePunjabMunciple()?"Item wise collections":"Product Sales Summary") + "\n" + mPrimaryFilterSelection +" to "+mSecondaryFilterSelection+"\n";
            titleText += PrintUtils.getLineData(31) + "\n";
            titleText += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
            if(unsyncedCount > 0){
                titleText += "Unsynced Orders: " + unsyncedCount + "\n";
            }
            // The double newline leaves a blank line before the closing rule.
            if(!StringUtils.isEmpty(selectedBatch)){
                titleText += "BatchID: " + selectedBatch +"\n\n";
            }
            titleText += PrintUtils.getLineData(31) + "\n";
            claimBody1.put("PrintDataType", "0");
            claimBody1.put("PrinterWidth", "32");
            claimBody1.put("IsCenterAligned", true);
            claimBody1.put("DataToPrint", titleText.trim());
            claimBody1.put("ImagePath", "0");
            claimBody1.put("ImageData", "0");
            dataToPrint.put(claimBody1);

            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            // The literal comparison 58 == 80 is always false, so the 31-column rule and the
            // narrow widths are always used here.
            String productSalesList = PrintUtils.getLineData(58 == 80?47:31) + "\n";
            productSalesList += String.format("%-"+(58 == 80?14:9)+"s %"+(58 == 80?8:5)+"s %"+(58 == 80?7:4)+"s %"+(58 == 80?8:6)+"s\n", "Item", "Avg Price", "Qty", "Total");
            productSalesList += PrintUtils.getLineData(58 == 80?47:31) + "\n";
            // This passes name 10, maxtextlength1 5 and maxtextlength2 6. As used below, that
            // gives price 6, quantity 5 and total 6.
            productSalesList += getProductSummaryList(receipt, productSalesItemList, 58 == 80?14:10, 58 == 80?8:5, 58 == 80?7:6, 58);
            productSalesList += "";
            productSalesList += PrintUtils.getLineData(58 == 80?47:31) + "\n";
            claimBody2.put("PrintDataType", "0");
            claimBody2.put("PrinterWidth", "32");
            claimBody2.put("IsCenterAligned", false);
            claimBody2.put("DataToPrint", productSalesList.trim());
            claimBody2.put("ImagePath", "0");
            claimBody2.put("ImageData", "0");
            dataToPrint.put(claimBody2);

            String itemsListFooter = "";
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Total Regular Qty", StringUtils.parseDouble(CommonUtils.removeLastFromDouble(regularTotalQty))+"");
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Total Regular Sales", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSalesItemList))+"");
            // The NC lines appear only when both the NC amount and the NC quantity parse to values
            // above zero.
            if(StringUtils.parseDouble(totalNCAmount) > 0 && StringUtils.parseDouble(totalNcOrderQty) > 0) {
                // The label is shorter, so the split changes from 19/6 to 10/15. Both add up to 26
                // characters, which keeps the value right-aligned at the same column as the other
                // footer lines.
                itemsListFooter += String.format("%-" + 10 + "s %" + 15 + "s\n", "Total NC Qty", totalNcOrderQty);
                itemsListFooter += String.format("%-" + 19 + "s %" + 6 + "s\n", "Total NC Sales", totalNCAmount);
            }
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Avg Product Qty", avgproductQty);
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Avg Transaction Amt", avgTransactionAmount);
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Total Gross Profit", totalGrossProfit);
            itemsListFooter += PrintUtils.getLineData(58 == 80?47:31) + "\n\n\n";
            claimBody3.put("PrintDataType", "0");
            claimBody3.put("PrinterWidth", "32");
            claimBody3.put("IsCenterAligned", false);
            // This block is not trimmed, so the three trailing newlines survive and feed paper.
            // The wastage footer trims them off.
            claimBody3.put("DataToPrint", itemsListFooter);
            claimBody3.put("ImagePath", "0");
            claimBody3.put("ImageData", "0");
            dataToPrint.put(claimBody3);

            JSONObject finalClaimRequest = new JSONObject();
            JSONObject finalClaimHeader = new JSONObject();
            finalClaimHeader.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            finalClaimHeader.put("UserId", "Queuebuster");
            finalClaimHeader.put("MethodId", "1002");
            finalClaimHeader.put("VersionNo", "1.0");

            JSONObject finalClaimBody = new JSONObject();
            // The current time in milliseconds serves as this request's reference number.
            finalClaimBody.put("PrintRefNo", System.currentTimeMillis());
            finalClaimBody.put("SavePrintData", false);
            finalClaimBody.put("Data", dataToPrint);

            finalClaimRequest.put("Header", finalClaimHeader);
            finalClaimRequest.put("Detail", finalClaimBody);

            // The request is handed off only when the caller is this activity. Any other Activity
            // gets the request built and then silently dropped.
            if(activity instanceof ProductSaleSummaryActivity) {
                ((ProductSaleSummaryActivity) activity).sendPrintData(finalClaimRequest);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printDumpAndDamageByPineLabs(Activity activity, List<StockOutProduct> stockOutProducts,
                                                    String mPrimaryFilterSelection, String mSecondaryFilterSelection) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try {
            JSONObject claimHeader = new JSONObject();
            JSONObject claimBody1 = new JSONObject();
            JSONObject claimBody2 = new JSONObject();
            JSONObject claimBody3 = new JSONObject();
            JSONObject claimBody4 = new JSONObject();
            JSONArray dataToPrint = new JSONArray();

            String titleText = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(31) + "\n";
            claimHeader.put("PrintDataType", "0");
            claimHeader.put("PrinterWidth", "32");
            claimHeader.put("IsCenterAligned", true);
            claimHeader.put("DataToPrint", titleText.trim());
            claimHeader.put("ImagePath", "0");
            claimHeader.put("ImageData", "0");
            dataToPrint.put(claimHeader);

            titleText = "Wastage" + "\n" + mPrimaryFilterSelection +" to "+mSecondaryFilterSelection+"\n";
            titleText += PrintUtils.getLineData(31) + "\n";
            claimBody1.put("PrintDataType", "0");
            claimBody1.put("PrinterWidth", "32");
            claimBody1.put("IsCenterAligned", true);
            claimBody1.put("DataToPrint", titleText.trim());
            claimBody1.put("ImagePath", "0");
            claimBody1.put("ImageData", "0");
            dataToPrint.put(claimBody1);

            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            String productSalesList = String.format("%-16s %10s\n", "Item","Qty");
            productSalesList += PrintUtils.getLineData(31) + "\n";
            productSalesList += getDumpAndDamageList(receipt, stockOutProducts, 16, 10, 10, 58);
            productSalesList += "";
            productSalesList += PrintUtils.getLineData(31) + "\n";
            claimBody2.put("PrintDataType", "0");
            claimBody2.put("PrinterWidth", "32");
            claimBody2.put("IsCenterAligned", false);
            claimBody2.put("DataToPrint", productSalesList.trim());
            claimBody2.put("ImagePath", "0");
            claimBody2.put("ImageData", "0");
            dataToPrint.put(claimBody2);

            String itemsListFooter = "";
            // The count is the number of list entries, not a sum of the stock-out quantities.
            itemsListFooter += String.format("%-16s %19s\n", "Total Item",stockOutProducts.size());
            itemsListFooter += PrintUtils.getLineData(31) + "\n\n\n";
            claimBody3.put("PrintDataType", "0");
            claimBody3.put("PrinterWidth", "32");
            claimBody3.put("IsCenterAligned", false);
            // trim() strips the trailing "\n\n\n" added above, so this footer ends without blank
            // lines.
            claimBody3.put("DataToPrint", itemsListFooter.trim());
            claimBody3.put("ImagePath", "0");
            claimBody3.put("ImageData", "0");
            dataToPrint.put(claimBody3);

            JSONObject finalClaimRequest = new JSONObject();
            JSONObject finalClaimHeader = new JSONObject();
            finalClaimHeader.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            finalClaimHeader.put("UserId", "Queuebuster");
            finalClaimHeader.put("MethodId", "1002");
            finalClaimHeader.put("VersionNo", "1.0");

            JSONObject finalClaimBody = new JSONObject();
            finalClaimBody.put("PrintRefNo", System.currentTimeMillis());
            finalClaimBody.put("SavePrintData", false);
            finalClaimBody.put("Data", dataToPrint);

            finalClaimRequest.put("Header", finalClaimHeader);
            finalClaimRequest.put("Detail", finalClaimBody);

            if(activity instanceof DumpAndDamageSummaryActivity) {
                ((DumpAndDamageSummaryActivity) activity).sendPrintData(finalClaimRequest);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static String getProductSummaryList(Receipt receipt, List<ProductSalesItem> productSalesItemList,
                                               int maxtextlength, int maxtextlength1, int maxtextlength2, int printSize){
        String itemsList = "";
        for (ProductSalesItem histItem : productSalesItemList) {
            // The widths are passed on as maxtextlength, maxtextlength2, maxtextlength1,
            // maxtextlength2, in the same order as the name, price, quantity and total texts. The
            // price and total columns therefore share maxtextlength2.
            itemsList += ProductRepository.createMultiPleLinePrintOutputForFourColoumnWithoutSerial(histItem.getProductName(),
                    StringUtils.roundDouble(histItem.getAvgProductSellingPrice(), CommonUtils.ROUNDING_NUMBER) + "",
                    ReceiptPrinter7.removeLastFromDouble(histItem.getVariantCount())+" "+CommonUtils.getUnitShortNameForPrint(histItem.getUnitName()),
                    StringUtils.roundDouble(histItem.getOrderRegularValue(), CommonUtils.ROUNDING_NUMBER)+"",
                    maxtextlength, maxtextlength2, maxtextlength1, maxtextlength2);
            // An NC row follows the item only when it has a positive NC count. Its price column is
            // left empty.
            if(histItem.getNCCount() > 0){
                itemsList += ProductRepository.createMultiPleLinePrintOutputForFourColoumnWithoutSerial("NC Items", "",
                        ReceiptPrinter7.removeLastFromDouble(histItem.getNCCount())+" "+
                                CommonUtils.getUnitShortNameForPrint(histItem.getUnitName()),
                        StringUtils.roundDouble(histItem.getNCAmount(), CommonUtils.ROUNDING_NUMBER)+"",
                        maxtextlength, maxtextlength2, maxtextlength1, maxtextlength2);
            }
            // Size, HSN/SAC, barcode and weight lines follow the item rows in this order, each
            // only when non-empty.
            if(!StringUtils.isEmpty(histItem.getVariantName()))
                itemsList += "Size: " + histItem.getVariantName() + "\n";
            if(!StringUtils.isEmpty(histItem.getHSNOrSACCode())){
                itemsList += "HSN/SAC Code " + histItem.getHSNOrSACCode() +"\n";
            }
            if(!StringUtils.isEmpty(histItem.getBarcode())){
                itemsList += "Barcode " + histItem.getBarcode() +"\n";
            }
            if(!StringUtils.isEmpty(histItem.getTotalWeightSold())){
                itemsList += histItem.getTotalWeightSold() +"("+CommonUtils.getUnitShortNameForPrint(histItem.getWeightUnitName())+")\n";
            }
        }
        return itemsList;
    }

    public static String getDumpAndDamageList(Receipt receipt, List<StockOutProduct> productSalesItemList,
                                              int maxtextlength, int maxtextlength1, int maxtextlength2, int printSize){
        String itemsList = "";
        for (StockOutProduct histItem : productSalesItemList) {
            String productName = histItem.getProductName();
            String productNameFull = "";
            // Names of maxtextlength characters or more go through the wrapping branch. Shorter
            // ones are padded onto a single row.
            if (productName.length() >= maxtextlength) {
                // Long names are wrapped; the quantity goes on the first line only
                List<String> splitProductName = ReceiptPrinter7.splitEqually(productName, maxtextlength);
                for (int j = 0; j < splitProductName.size(); j++) {
                    if (j == 0) {
                        productNameFull += String.format("%-" + maxtextlength + "s %" + maxtextlength2 + "s\n", splitProductName.get(j),
                                ReceiptPrinter7.removeLastFromDouble(histItem.getStockOutQuantity())+" "+
                                CommonUtils.getUnitShortNameForPrint(histItem.getmUnitName()));
                    } else {
                        // Continuation lines keep an empty quantity column so the name chunks stay
                        // aligned. The extra argument is ignored by String.format.
                        productNameFull += String.format("%-" + maxtextlength + "s %" + maxtextlength2 + "s\n", splitProductName.get(j), "", "");
                    }
                }
            } else {
                // Trimming happens only after the length check. A name that reaches maxtextlength
                // only because of trailing spaces is wrapped untrimmed.
                productName = productName.trim();
                StringBuilder productNameBuilder = new StringBuilder();
                productNameBuilder.append(productName);
                int productNameLength = productName.length();

                if (productName.length() < maxtextlength) {

                    // This pads to maxtextlength - 1 characters, not maxtextlength. For example,
                    // "Milk" (4) with maxtextlength 16 gets 11 spaces and becomes 15 long. An
                    // empty name becomes 15 spaces.
                    for (int i = 1; i < (maxtextlength - productNameLength); i++) {
                        productNameBuilder.append(" ");
                    }
                }

                int maxLength = maxtextlength - 1;
                // In this branch the builder is always maxtextlength - 1 long, so maxLength ends
                // up as maxtextlength - 1 either way. With 16 and a quantity width of 10, a row is
                // 15 + 1 + 10 = 26 characters.
                if (productNameBuilder.length() != maxtextlength) {
                    maxLength = productNameBuilder.length();
                }
                productNameFull +=
                        String.format("%-" + maxLength + "s %" + maxtextlength2 + "s\n", productNameBuilder,
                                ReceiptPrinter7.removeLastFromDouble(histItem.getStockOutQuantity())+" "+
                                CommonUtils.getUnitShortNameForPrint(histItem.getmUnitName()));
            }
            String sizeText;
            if (!StringUtils.isEmpty(histItem.getVariantName())) {
                // The size line is the label padded to maxtextlength, followed by two one-wide
                // empty columns, so it ends in trailing spaces.
                sizeText = "" + String.format("%-" + maxtextlength + "s %" + 1 + "s %" + 1 + "s\n", "Size: " + histItem.getVariantName(), "", "");
            }else{
                sizeText = "";
            }

            // Rows are appended only when a receipt exists. With a null receipt the whole list
            // comes back as an empty string.
            if (receipt != null) {
                // The receipt setting can suppress the size line even when a variant name exists.
                if (!receipt.isShowProductSize()) {
                    sizeText = "";
                }
                receipt.isShowProductHsnSacCode();
                itemsList += productNameFull + sizeText;
            }
        }
        return itemsList;
    }

    /**
     * All printing runs on a new thread, so this returns before anything is sent. bulkTransfer is
     * called with timeout 0, which waits without limit, so a stalled printer blocks only that
     * thread.
     */
    public static void printProductSalesSummaryThroughUsb(UsbDeviceConnection connection, UsbEndpoint mEndpointBulkOut,
                                                          List<ProductSalesItem> productSummaries, PrinterSettings printer,
                                                          String fromDate, String toDate,
                                                          String avgProducstQty,
                                                          String totalTransactionCount, String totalNcOrderQty,
                                                          String totalNcAmount, double totalRegularOrderQty,
                                                          String selectedBatch, String totalGrossProfit,
                                                          int unsyncedOrders) {
        // An 80 print size selects the wide layout, and every other size gets the narrow one.
        int lineLength = printer.getPrintSize()==80?43:31;
        int itemNameCounter = printer.getPrintSize()==80?14:12;
        int itemPriceCounter = printer.getPrintSize()==80?8:6;
        int itemQtyCounter = printer.getPrintSize()==80?6:5;
        int itemPriceHeadingCounter = printer.getPrintSize()==80?8:6;
        int paymentLeftCounter = printer.getPrintSize()==80?32:20;
        // The POSIFLEX values replace the size-based widths whatever the print size is.
        if(printer.getPrinterName().equalsIgnoreCase("POSIFLEX")){
            lineLength = 40;
            itemNameCounter = 10;
            itemPriceCounter = 8;
            itemQtyCounter = 7;
            itemPriceHeadingCounter = 7;
            paymentLeftCounter = 28;
        }
        // The anonymous Runnable can only capture effectively final locals, and the widths above
        // are reassigned by the POSIFLEX branch, so they are copied into these finals first.
        int finalLineLength = lineLength;
        int finalItemNameCounter = itemNameCounter;
        int finalItemPriceCounter = itemPriceCounter;
        int finalItemQtyCounter = itemQtyCounter;
        int finalItemPriceHeadingCounter = itemPriceHeadingCounter;
        int finalPaymentLeftCounter1 = paymentLeftCounter;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An alignment command is sent before each text block because each block is a
                // separate transfer.
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                String titleText = PrintUtils.getPrintingHeader(printer.getPrintSize()) + "\n";
                titleText += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                ErrorHelper.LogE("Ins:", " connected");
                titleText = "" + (AppPreferences.getEnablePunjabMunciple()?"Item wise collections":"Product Sales Summary")+"\n" + fromDate +" to "+toDate+"\n";
                titleText += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
                if(unsyncedOrders > 0){
                    titleText += "Unsynced Orders: " + unsyncedOrders + "\n";
                }
                if(!StringUtils.isEmpty(selectedBatch)){
                    titleText += "BatchID: " + selectedBatch +"\n\n";
                }
                titleText += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                // The first two header widths are one less than the row widths. On 58 this gives
                // 11, 5, 5 and 6.
                titleText = String.format("%-"+(finalItemNameCounter-1)+"s %"+(finalItemPriceCounter-1)+"s %"+(finalItemQtyCounter)+"s %"+(finalItemPriceHeadingCounter)+"s\n", "Item","Avg Price", "Qty", "Total");
                titleText += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

                Receipt receipt = ChainReceiptSync.getReceiptInfo();
                // The argument order differs from the other caller: the quantity width goes in the
                // fourth position and the price width in the fifth. getProductSummaryList then
                // uses the price width for both the price and total columns.
                titleText = ReceiptPrinter4.getProductSummaryList(receipt, productSummaries, (finalItemNameCounter), (finalItemQtyCounter),
                        (finalItemPriceCounter), printer.getPrintSize());
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                titleText= "";
                titleText = PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                titleText = "";
                // The left width plus the right width of 10 gives 30, 42 or 38 columns, against
                // rule lengths of 31, 43 or 40. An unparsable value throws here and ends the
                // thread before the totals and the cut are sent.
                titleText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Regular Quantity: ", "" + Double.parseDouble(CommonUtils.removeLastFromDouble(totalRegularOrderQty)), finalPaymentLeftCounter1, 10);
                titleText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Regular Sales: ", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSummaries)), finalPaymentLeftCounter1, 10);
                titleText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Avg Product Qty: ", avgProducstQty, finalPaymentLeftCounter1, 10);
                titleText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Avg  Transaction Amount: ", totalTransactionCount, finalPaymentLeftCounter1, 10);
                // In this layout the NC lines come after the averages. In the JSON layout they
                // come before them.
                if(StringUtils.parseDouble(totalNcAmount) > 0 && StringUtils.parseDouble(totalNcOrderQty) > 0) {
                    titleText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total NC Quantity: ", totalNcOrderQty, finalPaymentLeftCounter1, 10);
                    titleText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total NC Sales: ", totalNcAmount, finalPaymentLeftCounter1, 10);
                }
                titleText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Gross Profit: ", totalGrossProfit, finalPaymentLeftCounter1, 10);

                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);

                // Line spacing is reset only after all the text has been sent, just before the
                // cut.
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.SET_LINE_SPACING_24, EscPosCommands.SET_LINE_SPACING_24.length, 0);
                // Paper cut command
                connection.bulkTransfer(mEndpointBulkOut, new byte[]{0x1d, 'V', 'A', 0x10}, 4, 0);
            }
        }).start();
    }

    public static void printDumpAndDamageThroughUsb(final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, final List<StockOutProduct> productSummaries, int printSize, final String fromDate, final String toDate) {

        // The column widths fit the paper. On 80 mm paper the line is 43 characters and the item
        // column 32, so "%-32s %10s" fills 32 + 1 + 10 = 43. On other paper the line is 31 and the
        // item column 20, so 20 + 1 + 10 = 31.
        final int finalLineLength;
        final int finalPaymentLeftCounter;
        if (printSize == 80) {
            finalLineLength = 43;
            finalPaymentLeftCounter = 32;
        } else {
            finalLineLength = 31;
            finalPaymentLeftCounter = 20;
        }


        // USB bulk transfers with a timeout of 0 block without limit, so the whole receipt is sent
        // from a new thread rather than from the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = "";
                // ESC ! n sets the print mode for the text that follows. Bit 3 (0x08) selects
                // emphasized printing.
                byte[] format = new byte[]{27, 33, 0x08};
                connection.bulkTransfer(mEndpointBulkOut, format, 3, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                data = PrintUtils.getPrintingHeader(printSize) + "\n";
                data += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, data.getBytes(), data.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                ErrorHelper.LogE("Ins:", " connected");
                data = "Wastage Summary\n";
                data += fromDate + " to " + toDate + "\n";
                data += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, data.getBytes(), data.getBytes().length, 0);
                //details
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                data = String.format("%-" + finalPaymentLeftCounter + "s %" + 10 + "s\n", "Item", "Qty");
                data += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, data.getBytes(), data.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

                data = getDumpAndDamageList(ChainReceiptSync.getReceiptInfo(), productSummaries, finalPaymentLeftCounter, 0, 10, printSize);

                connection.bulkTransfer(mEndpointBulkOut, data.getBytes(), data.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                data = "";
                String printString = data;
                printString += PrintUtils.getLineData(finalLineLength);
                // Total Item is the number of summary rows, not the sum of their quantities.
                printString += String.format("%-" + finalPaymentLeftCounter + "s %" + 10 + "s\n", "Total Item", productSummaries.size());
                connection.bulkTransfer(mEndpointBulkOut, printString.getBytes(), printString.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.SET_LINE_SPACING_24, EscPosCommands.SET_LINE_SPACING_24.length, 0);
                //cut paper
                connection.bulkTransfer(mEndpointBulkOut, new byte[]{0x1D, 0x56, 65, 16}, 4, 0);
            }
        }).start();
    }

    /**
     * Sums each item's taxable value under every tax the item carries. The key is the tax's
     * name-on-bill when that is set, otherwise its tax name. An item with two taxes that share a
     * key is counted twice. Key order is not kept, and an empty list gives an empty map.
     */
    public static HashMap<String, Double> getIndividiualTaxAmount(List<OrderItem> orderItemList) {
        HashMap<String, Double> taxAndAmountList = new HashMap<>();
        for (OrderItem orderItem : orderItemList) {
            for (Tax tax : orderItem.getOrderTaxList()) {
                String taxName = tax.getTaxName();
                if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                    taxName = tax.getNameOnBill();
                }

                if (taxAndAmountList.containsKey(taxName)) {
                    taxAndAmountList.put(taxName, taxAndAmountList.get(taxName) + orderItem.getTaxableValue());
                } else {
                    taxAndAmountList.put(taxName, orderItem.getTaxableValue());
                }
            }
        }
        return taxAndAmountList;
    }

    /**
     * Sums tax values per tax name, preferring the name-on-bill. Taxes whose value is zero or less
     * are skipped, so they never appear as keys.
     */
    public static HashMap<String, Double> getTaxMapForSummary(List<OrderItem> orderItemList) {
        HashMap<String, Double> taxAndAmountList = new HashMap<>();
        for (OrderItem orderItem : orderItemList) {
            for (Tax tax : orderItem.getOrderTaxList()) {
                if (tax.getTaxValue() > 0.00) {
                    String taxName = tax.getTaxName();
                    if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                        taxName = tax.getNameOnBill();
                    }

                    if (taxAndAmountList.containsKey(taxName)) {
                        taxAndAmountList.put(taxName, taxAndAmountList.get(taxName) + tax.getTaxValue());
                    } else {
                        taxAndAmountList.put(taxName, tax.getTaxValue());
                    }
                }
            }
        }
        return taxAndAmountList;
    }

    public static void PrintSaleThroughPinelabDevice(Activity activity, List<OrderPayment> orderPaymentList) {
        // These maps are static and shared by every caller, so each Pinelab print starts by
        // emptying them.
        mCartAdditionalChargeAmount.clear();
        mCartTaxAmountOpenBill.clear();
        mCartTaxAmount.clear();
        mCartDiscountList.clear();
        JSONObject mainRequest = new JSONObject();
        JSONArray dataArray = new JSONArray();
        JSONObject dataObject1 = new JSONObject();
        JSONObject dataObject2 = new JSONObject();
        JSONObject dataObject3 = new JSONObject();
        JSONObject dataObject4 = new JSONObject();
        JSONObject dataObject5 = new JSONObject();
        JSONObject txnData = new JSONObject();
        JSONObject headerTitle = new JSONObject();
        JSONObject headerLine = new JSONObject();
        JSONObject headerAmount = new JSONObject();
        JSONObject footerData = new JSONObject();


        try {

            //Invoice Title
            String invoice = "";
            invoice += "INVOICE\n\n";
            dataObject1.put("PrintDataType", "0");
            // Centered blocks use a width of 24 and left-aligned blocks use 32. The dash line
            // drawn inside each block is kept shorter than that width.
            dataObject1.put("PrinterWidth", "24");
            dataObject1.put("IsCenterAligned", true);
            // trim() drops the trailing newline and blank lines, so every block ends on its last
            // line of text.
            dataObject1.put("DataToPrint", invoice.trim());
            dataObject1.put("ImagePath", "0");
            dataObject1.put("ImageData", "0");
            dataArray.put(dataObject1);

            //Transaction ID
            String txnID = "TXN ID : " + orderPaymentList.get(0).getTransactionID() + "\n";
            txnID += PrintUtils.getLineData(22) + "\n";
            txnData.put("PrintDataType", "0");
            txnData.put("PrinterWidth", "24");
            txnData.put("IsCenterAligned", true);
            txnData.put("DataToPrint", txnID.trim());
            txnData.put("ImagePath", "0");
            txnData.put("ImageData", "0");
            dataArray.put(txnData);

            //Header Title
            String headerString = "";
            // Pads the header to at least 44 characters. A longer header is not cut.
            headerString += String.format("%-44s", ReceiptPrinter7.createHeaderForPinelabOnly());
            headerString += PrintUtils.getLineData(31) + "\n";
            headerTitle.put("PrintDataType", "0");
            headerTitle.put("PrinterWidth", "32");
            headerTitle.put("IsCenterAligned", false);
            headerTitle.put("DataToPrint", headerString.trim());
            headerTitle.put("ImagePath", "0");
            headerTitle.put("ImageData", "0");
            dataArray.put(headerTitle);

            //Header Amount
            String amountText = "";
            // "%-14s %15s" gives 14 + 1 + 15 = 30 characters, which fits the 31-character dash
            // line.
            amountText += String.format("%-" + 14 + "s %" + 15 + "s\n", "Amount", StringUtils.displayDouble(orderPaymentList.get(0).getAmount()));
            amountText += PrintUtils.getLineData(31) + "\n";
            headerAmount.put("PrintDataType", "0");
            headerAmount.put("PrinterWidth", "32");
            headerAmount.put("IsCenterAligned", false);
            headerAmount.put("DataToPrint", amountText.trim());
            headerAmount.put("ImagePath", "0");
            headerAmount.put("ImageData", "0");
            dataArray.put(headerAmount);

            //Line
            dataObject4.put("PrintDataType", "0");
            dataObject4.put("PrinterWidth", "32");
            dataObject4.put("IsCenterAligned", false);
            dataObject4.put("DataToPrint", "");
            dataObject4.put("ImagePath", "0");
            dataObject4.put("ImageData", "0");
            dataArray.put(dataObject4);
            //Bottom text
            JSONObject bottomText = new JSONObject();
            String bottomStringNote = ReceiptPrinter7.getFooter();
            if (StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                bottomStringNote = "Thank you for visiting! \n\n";
            }
            bottomText.put("PrintDataType", "0");
            bottomText.put("PrinterWidth", "24");
            bottomText.put("IsCenterAligned", true);
            // Unlike the other blocks, this text is not trimmed, so its trailing newlines are sent
            // as they are.
            bottomText.put("DataToPrint", bottomStringNote + "\n\n");
            bottomText.put("ImagePath", "0");
            bottomText.put("ImageData", "0");
            dataArray.put(bottomText);

            headerTitle = new JSONObject();

            Chain chainInfo = ChainReceiptSync.getChainInfo();

            JSONObject requestHeader = new JSONObject();
            requestHeader.put("ApplicationId", chainInfo.getPineLabsApiKey());
            requestHeader.put("UserId", "ExamplePos");
            requestHeader.put("MethodId", "1002");
            requestHeader.put("VersionNo", "1.0");
            JSONObject requestDetail = new JSONObject();
            // The print reference is the current time in milliseconds, so two requests built
            // within the same millisecond share a reference.
            requestDetail.put("PrintRefNo", System.currentTimeMillis());
            requestDetail.put("SavePrintData", false);
            requestDetail.put("Data", dataArray);

            mainRequest.put("Header", requestHeader);
            mainRequest.put("Detail", requestDetail);

            ((PinelabPaymentActivity) activity).sendPrintData(mainRequest);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static double totalProductsQty(List<OrderItem> orderItemList) {
        double total = 0;
        for (OrderItem orderItem : orderItemList) {
            total += orderItem.getQuantityOrdered();
        }
        return total;
    }

    public static void printProformaByIngenico(final Activity context, final UPrinter inGenicoPrinter, final ProformaInvoice proformaInvoice) {

        // When the default printer is disabled, nothing is queued. The credit invoice and credit
        // note methods below do not check this setting.
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            TaskExecutor.getInstance().executeTask(() -> {
                // Prints once for every stored printer that matches, so two matching entries give
                // two copies. A printer matches when its model is "DX8000" or "other" (ignoring
                // case) and its type is not KITCHEN.
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    if ((printerSettings.getPrinterModel().equalsIgnoreCase("DX8000") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IngenicoReceiptPrinter.printProformaThroughIngenico(context, printerSettings, inGenicoPrinter, proformaInvoice);
                        } else {
                            IngenicoReceiptPrinter.printProformaThroughIngenico(context, printerSettings, inGenicoPrinter, proformaInvoice);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditInvoiceByIngenico(final UPrinter inGenicoPrinter, final double totalAmount, final List<OrderPayment> orderPaymentList, final double changeAmount, final CreditInvoice creditInvoice, final double amountDue) {
        try {
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    if ((printerSettings.getPrinterModel().equalsIgnoreCase("DX8000") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IngenicoReceiptPrinter.printCreditInvoiceThroughIngenico(inGenicoPrinter, totalAmount, orderPaymentList, changeAmount, creditInvoice, amountDue);
                        } else {
                            IngenicoReceiptPrinter.printCreditInvoiceThroughIngenico(inGenicoPrinter, totalAmount, orderPaymentList, changeAmount, creditInvoice, amountDue);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditInvoiceByIminPrinter(final IminPrintUtils iminPrintUtils, final double totalAmount, final List<OrderPayment> orderPaymentList, final double changeAmount, final CreditInvoice creditInvoice, final double amountDue) {
        try {
            // The background task prints from this copy, so later changes the caller makes to its
            // own list do not reach this print. The other methods pass the caller's list directly.
            final List<OrderPayment> mOrderPaymentList = new ArrayList<>();
            mOrderPaymentList.addAll(orderPaymentList);
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    // The "iMin" match is case-sensitive, while "other" is compared ignoring case.
                    if ((printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IminPrintHelper.printCreditInvoiceThroughIminPrinter(iminPrintUtils, totalAmount, mOrderPaymentList, changeAmount, creditInvoice, amountDue);
                        } else {
                            IminPrintHelper.printCreditInvoiceThroughIminPrinter(iminPrintUtils, totalAmount, mOrderPaymentList, changeAmount, creditInvoice, amountDue);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditNoteByIngenico(final UPrinter inGenicoPrinter, final double totalAmount, final List<OrderPayment> orderPaymentList, final Customer customerDetails) {
        try {
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    if ((printerSettings.getPrinterModel().equalsIgnoreCase("DX8000") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IngenicoReceiptPrinter.printCreditNoteThroughIngenico(inGenicoPrinter, totalAmount, orderPaymentList, customerDetails);
                        } else {
                            IngenicoReceiptPrinter.printCreditNoteThroughIngenico(inGenicoPrinter, totalAmount, orderPaymentList, customerDetails);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditNoteByImin(final IminPrintUtils iminPrintUtils, final double totalAmount, final List<OrderPayment> orderPaymentList, final Customer customerDetails) {
        try {
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    if ((printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IminPrintHelper.printCreditNoteThroughImin(iminPrintUtils, totalAmount, orderPaymentList, customerDetails);
                        } else {
                            IminPrintHelper.printCreditNoteThroughImin(iminPrintUtils, totalAmount, orderPaymentList, customerDetails);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns the first item with a matching product ID, or null when there is none.
     */
    public static OrderItem isProductExist(int productId, List<OrderItem> mSelectedItemList) {
        for (OrderItem orderItem : mSelectedItemList) {
            if (orderItem.getProductID() == productId) {
                return orderItem;
            }
        }
        return null;
    }

    /**
     * Only errors are reported, and only to the log. The start and finish callbacks do nothing.
     */
    public static void sendPrintWatchData() {
        ServiceManager.getInstence().getPrinter().beginPrint(new OnPrinterListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int i, String s) {
                ErrorHelper.LogD("WatchData_error", s);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public static void printProformaByF20Printer(final Activity context, final com.bellevan.library.smartpos.printer.b_2 printer_f20, final ProformaInvoice proformaInvoice) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    // Any model name containing "F20" matches, case-sensitive, as does "other" in
                    // any case. KITCHEN printers are left out.
                    if ((printerSettings.getPrinterModel().contains("F20") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            F20ReceiptPrinter.printProformaThroughF20Printer(context, printerSettings, printer_f20, proformaInvoice);
                        } else {
                            F20ReceiptPrinter.printProformaThroughF20Printer(context, printerSettings, printer_f20, proformaInvoice);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Merges repeated non-combo lines into one entry per distinct item. Combo lines are never
     * merged and are always added as their own copy. For example, two equal lines with quantity 2
     * and sales 10, and quantity 1 and sales 5, become one entry with quantity 3 and sales 15.
     */
    public static List<OrderItem> removeDuplicateOrderItems(List<OrderItem> orderItems) {
        List<OrderItem> tempList = new ArrayList<>();
        for (OrderItem item : orderItems) {
            if (item.getProductType().equalsIgnoreCase("COMBO")) {
                tempList.add(new OrderItem(item));
            } else if (tempList.size() > 0) {
                // Returns the stored entry itself, so the updates below change the element already
                // in tempList.
                OrderItem dupItem = isDuplicateItem(item, tempList);
                if (dupItem != null) {
                    double quantityOrdered = dupItem.getQuantityOrdered() + item.getQuantityOrdered();
                    dupItem.setQuantityOrdered(quantityOrdered);
                    double valueSale = dupItem.getItemsSales() + item.getItemsSales();
                    dupItem.setItemsSales(valueSale);

                    double productValue = dupItem.getProductValue() + item.getProductValue();
                    dupItem.setProductValue(productValue);

                    // Only modifiers present on both lines are kept, each as a copy with quantity
                    // and price summed. Modifiers found on just one side are left out of the
                    // rebuilt list.
                    List<Modifier> modifiers = new ArrayList<>();
                    for (Modifier modifier : item.getOrderModifierList()) {
                        if (dupItem.getOrderModifierList().contains(modifier)) {
                            Modifier dupModifier = dupItem.getOrderModifierList().get(dupItem.getOrderModifierList().indexOf(modifier));
                            Modifier tempModifier = new Modifier(dupModifier);
                            int modifierQty = dupModifier.getModifierQuantity() + modifier.getModifierQuantity();
                            tempModifier.setModifierQuantity(modifierQty);
                            double modifierPrice = dupModifier.getModifierPrice() + modifier.getModifierPrice();
                            tempModifier.setModifierPrice(modifierPrice);
                            modifiers.add(tempModifier);
                        }
                    }
                    dupItem.setOrderModifierList(modifiers);

                    double modifierValue = dupItem.getModifierValue() + item.getModifierValue();
                    dupItem.setModifierValue(modifierValue);

                    // The same shared-only rule applies to discounts. The merged list is set both
                    // as applied discounts and as discounts.
                    List<Discount> discounts = new ArrayList<>();
                    for (Discount discount : item.getAppliedDiscount()) {
                        if (dupItem.getAppliedDiscount().contains(discount)) {
                            Discount dupDiscount = dupItem.getAppliedDiscount().get(dupItem.getAppliedDiscount().indexOf(discount));
                            Discount tempDiscount = new Discount(dupDiscount);
                            double discountPrice = dupDiscount.getDiscountPrice() + discount.getDiscountPrice();
                            tempDiscount.setDiscountPrice(discountPrice);
                            discounts.add(tempDiscount);
                        }
                    }
                    dupItem.setAppliedDiscount((ArrayList<Discount>) discounts);
                    dupItem.setDiscounts((ArrayList<Discount>) discounts);
                    double discountValues = dupItem.getDiscountValues() + item.getDiscountValues();
                    dupItem.setDiscountValues(discountValues);

                    // Taxes also keep only entries found on both lines, with their values summed.
                    List<Tax> taxes = new ArrayList<>();
                    for (Tax tax : item.getOrderTaxList()) {
                        if (dupItem.getOrderTaxList().contains(tax)) {
                            Tax dupTax = dupItem.getOrderTaxList().get(dupItem.getOrderTaxList().indexOf(tax));
                            Tax tempTax = new Tax(dupTax);
                            double taxValue = dupTax.getTaxValue() + tax.getTaxValue();
                            tempTax.setTaxValue(taxValue);
                            taxes.add(tempTax);
                        }
                    }
                    dupItem.setOrderTaxList((ArrayList<Tax>) taxes);

                    // Unlike modifiers, discounts and taxes, a charge found only on the incoming
                    // line is still kept, but as the original object and not a copy.
                    List<AdditionalCharge> charges = new ArrayList<>();
                    for (AdditionalCharge charge : item.getOrderAdditionalChargeList()) {
                        if (dupItem.getOrderAdditionalChargeList().contains(charge)) {
                            AdditionalCharge dupCharge = dupItem.getOrderAdditionalChargeList().get(dupItem.getOrderAdditionalChargeList().indexOf(charge));
                            AdditionalCharge tempCharge = new AdditionalCharge(dupCharge);
                            double chargePrice = dupCharge.getChargePrice() + charge.getChargePrice();
                            tempCharge.setChargePrice(chargePrice);
                            charges.add(tempCharge);
                        } else {
                            charges.add(charge);
                        }
                    }
                    dupItem.setOrderAdditionalChargeList((ArrayList<AdditionalCharge>) charges);
                } else {
                    tempList.add(new OrderItem(item));
                }
            } else {
                tempList.add(new OrderItem(item));
            }
        }

        return tempList;
    }

    /**
     * The stored entry is the first argument and the incoming line the second. Order matters
     * because the attribute check is one-way: it is skipped when the first item's attributes are
     * null, and otherwise the first item's attributes must all appear in the second's.
     */
    public static boolean checkOrderItemEquals(OrderItem orderItem1, OrderItem orderItem2) {
        return orderItem1.getProductID() == orderItem2.getProductID() &&  orderItem1.getSizeID() == orderItem2.getSizeID() && orderItem1.getStyleID() == orderItem2.getStyleID() && orderItem1.getBatchVariantID() == orderItem2.getBatchVariantID() && orderItem1.getVariantID() == orderItem2.getVariantID() && orderItem1.getColourID() == orderItem2.getColourID() && checkModifiers(orderItem1.getOrderModifierList(), orderItem2.getOrderModifierList()) && orderItem1.getComboProductsList().equals(orderItem2.getComboProductsList()) && orderItem1.getMembershipTracker().getMembershipID() == orderItem2.getMembershipTracker().getMembershipID() && (orderItem1.getAttributes() == null || checkAttributeList(orderItem1.getAttributes(), orderItem2.getAttributes()));
    }

    /**
     * Equal when both lists have the same size and every modifier of the first is contained in the
     * second. Two empty lists count as equal.
     */
    public static boolean checkModifiers(List<Modifier> modifiers1, List<Modifier> modifiers2) {
        if(modifiers1.size() != modifiers2.size()) {
            return false;
        } else if (modifiers1.size() > 0 && modifiers2.size() > 0) {
            for (Modifier modifier : modifiers1){
                if(!modifiers2.contains(modifier)){
                    return false;
                }
            }

            return true;
        } else if(modifiers1.size() == 0 && modifiers2.size() > 0) {
            return false;
        } else if(modifiers1.size() > 0 && modifiers2.size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * One-way subset test, so an empty first list always passes.
     */
    public static boolean checkAttributeList(List<CustomAttributes> list1, List<CustomAttributes> list2){
        for(CustomAttributes attributes: list1){
            if (!list2.contains(attributes)){
                return false;
            }
        }

        return true;
    }

    /**
     * Returns the first match in list order, or null if none matches or the list is empty.
     */
    public static OrderItem isDuplicateItem(final OrderItem orderItem, List<OrderItem> list) {
        for (OrderItem item : list) {
            if (checkOrderItemEquals(item, orderItem)) {
                return item;
            }
        }
        return null;
    }

    /**
     * Finds a line with this product ID. With modifiers requested, a line is returned only if it
     * holds every requested modifier. A line with no modifiers never matches in that case.
     */
    public static OrderItem isProductExist(int productID, List<Modifier> modifierList, List<OrderItem> list) {
        OrderItem originalItem = null;
        boolean isModifiersDifferent = false;
        for (int i = 0; i < list.size(); i++) {
            OrderItem item = list.get(i);
            if (item.getProductID() == productID) {
                if (modifierList != null && modifierList.size() > 0) {
                    boolean isModifiersEquals = false;
                    for (Modifier modifier : modifierList) {
                        if (item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0) {
                            if (item.getOrderModifierList().contains(modifier)) {
                                isModifiersEquals = true;
                            } else {
                                isModifiersEquals = false;
                                break;
                            }
                        }
                    }

                    if (isModifiersEquals) {
                        return item;
                    }
                    originalItem = item;
                    isModifiersDifferent = true;
                    // A product match with different modifiers keeps the search going. However, if
                    // the last element is not a match, null is returned.
                    continue;
                } else if (item.getOrderModifierList() != null && item.getOrderModifierList().size() > 0 && i == list.size() - 1) {
                    return null;
                }
                return item;
            } else if (i == list.size() - 1) {
                return null;
            }
        }

        // An empty list ends up here and returns null.
        if (isModifiersDifferent) {
            return null;
        } else {
            return originalItem;
        }
    }

    /**
     * The first chunk starts at column 0, and each later chunk is indented by two spaces, one
     * chunk per line.
     */
    public static String divideString(String text, int width) {
        List<String> textList = ReceiptPrinter7.splitEqually(text, width);
        String finalText = "";
        for (int i = 0; i < textList.size(); i++) {
            String tt = textList.get(i);
            // Short chunks go through appendSpace, which adds one more space than the gap. For
            // example, width 10 and "abc" give 8 spaces, for 11 characters in all.
            if (tt.length() < width) {
                int length = width - tt.length();
                tt = appendSpace(tt, length);
            }
            if (i == 0) {
                finalText += tt + "\n";
            } else {
                finalText += "  " + tt + "\n";
            }
        }
        return CommonUtils.removeLastChar(finalText);
    }

    public static String appendSpace(String text, int length) {
        // Adds length + 1 spaces. A negative length adds none.
        while (length >= 0) {
            text += " ";
            length--;
        }
        return text;
    }

    /**
     * Pads on the right to the given total length. Longer text is returned unchanged and not cut.
     */
    public static String appendSpaceNew(String text, int length) {
        while (text.length() < length) {
            text += " ";
        }
        return text;
    }

    /**
     * Right-aligns by padding on the left. Longer text is returned unchanged.
     */
    public static String prefixAppendSpaceNew(String text, int length) {
        while (text.length() < length) {
            text = " " + text;
        }
        return text;
    }

    public static String createItemHeading(Receipt receipt, int productNameWidth, int qtyWidth, int priceWidth, int paperSize) {
        // Printing weight needs a wider quantity column. Three columns move from name to quantity,
        // and price shrinks by 2 only if it stays positive.
        if (receipt != null && receipt.isPrintWeightInProductsQty()) {
            if (productNameWidth - 3 > 0) {
                productNameWidth -= 3;
            }
            qtyWidth += 3;
            if (priceWidth - 2 > 0) {
                priceWidth -= 2;
            }
        }

        String msg = "";
        // Paper size 80 gets a fourth, rate column, which reuses priceWidth. The rate heading is
        // blank when checkForHeader holds.
        if (paperSize == 80) {
            msg += ProductRepository.createMultiPleLinePrintOutputForFourColoumn("#", receipt.getProductNameHeading(), (checkForHeader(receipt)) ? "" : StringUtils.isImark() ? "Rate" : "Price", (receipt.isShowQtyInReceipt()) ? receipt.getQtyHeading() : "", receipt.getPriceHeading(), productNameWidth, priceWidth, qtyWidth, priceWidth);
        } else {
            msg += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn("#", receipt.getProductNameHeading(), (receipt.isShowQtyInReceipt()) ? receipt.getQtyHeading() : "", receipt.getPriceHeading(), productNameWidth, qtyWidth, priceWidth);
        }

        return msg;
    }

    /**
     * True only when both name and price headings are empty and quantity is hidden.
     */
    private static Boolean checkForHeader(Receipt receipt){
        return ((receipt.getProductNameHeading().isEmpty() && !receipt.isShowQtyInReceipt() && receipt.getPriceHeading().isEmpty()));
    }

    public static String getProductListDetailsNew(Receipt receipt, Chain chain, Order order, List<OrderItem> productList, int productNameWidth, int qtyWidth, int priceWidth, int wBetweenRateAndQty, int wBetweenRateAndPrice, int paperSize) {
        ProductRepository.clearTaxCharges();
        ProductRepository.clearTaxCharges();
        productBundleMap.clear();

        List<OrderItem> productList1 = ProductRepository.createBundleWiseData(productList);
        List<OrderItem> orderItems;
        // Fine-dine prints the order's products with duplicates merged, not the bundle-wise
        // productList.
        if (CommonUtils.isIndustryFineDine(chain)) {
            orderItems = removeDuplicateOrderItems(order.getProductsList());
        } else {
            orderItems = productList1;
        }

        boolean isMunciple = AppPreferences.getEnablePunjabMunciple();
        String msg = "";
        for (int i = 0; i < orderItems.size(); i++) {
            OrderItem orderItem = orderItems.get(i);
            double productRate = 0.0;
            // A tax-inclusive line total uses original price × quantity when an original price is
            // set. Otherwise it uses the stored product value.
            if (orderItem.getPriceIncludesTaxes()) {
                if (orderItem.getProductOriginalPrice() != 0) {
                    productRate = orderItem.getProductOriginalPrice() * orderItem.getQuantityOrdered();
                } else {
                    productRate = orderItem.getProductValue();
                }

                // When a discount is applied and discounts are not taken off MRP, the discounted
                // product value is shown instead.
                if (orderItem.getDiscountValues() > 0.0 && !AppPreferences.getApplyDiscountOnMrp()){
                    productRate =  orderItem.getProductValue();
                }
            } else {
                productRate = StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);
            }
            String productName = orderItem.getProductName();
            double productRate1 = 0.0;
            if (receipt != null && receipt.isShowItemPriceIncludesTaxes()) {
                productRate1 = StringUtils.roundDouble(productRate, CommonUtils.ROUNDING_NUMBER);
            } else {
                productRate1 = orderItem.getProductBasePrice() * orderItem.getQuantityOrdered();
            }
            // The unit price is derived back from the line total. For example, a total of 30 over
            // quantity 3 shows 10.
            String productPrice = StringUtils.displayDouble(StringUtils.roundDouble(productRate1/orderItem.getQuantityOrdered(),CommonUtils.ROUNDING_NUMBER));
            // The municipal preference blanks the quantity column. Reservations print no unit, and
            // bundles get only a trailing space.
            String productQty = (isMunciple)  ?  "" :  orderItem.getProductType().equalsIgnoreCase("reservation") ? ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) : ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) + " " + (orderItem.getProductType().equals("BUNDLE") ? "" :CommonUtils.getUnitShortNameForPrint(orderItem.getSoldInValue()));
            boolean printItemWeight = false; // check for print item weight in product qty
            // Weighted lines show quantity/total weight. For example, quantity 2 and weight "0.5"
            // print 2 followed by 2 × 0.5 = 1 after the slash.
            if (receipt.isPrintWeightInProductsQty() && !StringUtils.isEmpty(orderItem.getWeight())) {
                printItemWeight = true;
                productQty = (isMunciple)  ? "" : (orderItem.getProductType().equalsIgnoreCase("reservation")) ? ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered()) : ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered());
                // This widening applies to this line only and is undone at the end of the loop
                // body. Without the undo, widths would drift with each weighted item.
                qtyWidth += 2;
                productNameWidth -= 2;
                CommonUtils.getUnitShortNameForPrint(CommonUtils.getMeasurementUnitName(StringUtils.parseInt(orderItem.getWeightUnit()), QBApp.getInstance().getMeasurementUnitList()));
                productQty += "/" + StringUtils.displayDouble(StringUtils.roundDouble(orderItem.getQuantityOrdered() * StringUtils.parseDouble(orderItem.getWeight()), 4));
            }

            if (!receipt.isShowQtyInReceipt()) {
                productQty = "";
            }
            String productRate2 = StringUtils.displayDouble(productRate1);
            // Promotional products print name and quantity but leave both price columns empty.
            if (!orderItem.getIsPromotionalProduct()) {
                if (paperSize == 80) {
                    // Numbering follows the position in the merged or bundle list, not the
                    // original order.
                    msg += ProductRepository.createMultiPleLinePrintOutputForFourColoumn((i + 1) + ".", productName, productPrice, productQty, productRate2, productNameWidth, priceWidth, qtyWidth, priceWidth);
                } else {
                    msg += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn((i + 1) + ".", productName, productQty, productRate2, productNameWidth, qtyWidth, priceWidth);
                }
            } else {
                if (paperSize == 80) {
                    msg += ProductRepository.createMultiPleLinePrintOutputForFourColoumn((i + 1) + ".", productName, "", productQty, "", productNameWidth, priceWidth, qtyWidth, priceWidth);
                } else {
                    msg += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn((i + 1) + ".", productName, productQty, "", productNameWidth, qtyWidth, priceWidth);
                }
            }
            String extraValueForProduct = ProductRepository.getExtraValueForProduct(orderItem, receipt, productNameWidth, qtyWidth, priceWidth);
            msg += extraValueForProduct;
            msg += printModifierData(receipt, paperSize, orderItem, productNameWidth, qtyWidth, priceWidth);

            msg += ProductRepository.printComboData(receipt, paperSize, orderItem, productNameWidth, qtyWidth, priceWidth);
            msg += ProductRepository.additionalData(receipt, paperSize, orderItem, productNameWidth, qtyWidth, priceWidth, wBetweenRateAndQty, wBetweenRateAndPrice);
            // Per-item charges are collected here. The order-level totals are printed once, after
            // every item.
            createAdditionalAndTaxChargeMap(receipt, order, orderItem);
            msg += "\n";

            if (printItemWeight) {
                productNameWidth += 2;
                qtyWidth -= 2;
            }
        }

        printOrderLevelTaxAndCharge(order);

        return msg;
    }

    /**
     * Combo lines are skipped. Modifier, "Modifier Total" and "Item Total" lines are built from
     * the modifier list.
     */
    public static String printModifierData(Receipt receipt, int paperSize, OrderItem orderItem, int productNameWidth, int qtyWidth, int priceWidth) {
        String msg = "";
        double modifierTotal = 0.0;
        if (!orderItem.getProductType().equalsIgnoreCase("COMBO") && orderItem.getOrderModifierList() != null && orderItem.getOrderModifierList().size() > 0) {
            for (Modifier modifier : orderItem.getOrderModifierList()) {
                double productRate = 0.0;
                // With tax-inclusive display, the price is actual price × quantity. Otherwise the
                // stored modifier price is used as the line amount.
                if(receipt.isShowItemPriceIncludesTaxes()){
                    productRate = modifier.getModifierActualPrice() * modifier.getModifierQuantity();
                }else {
                    productRate = modifier.getModifierPrice();
                }
                modifierTotal += productRate;
                if (paperSize == 80) {
                    // The name column spans name plus rate width, and the rate column is squeezed
                    // to width 1, since modifiers show no unit rate.
                    msg += ProductRepository.createMultiPleLinePrintOutputForFourColoumn("  ", modifier.getModifierName(), "", modifier.getModifierQuantity() + "", StringUtils.displayDouble(Double.valueOf(StringUtils.roundDouble(Double.valueOf(productRate), CommonUtils.ROUNDING_NUMBER))), productNameWidth + priceWidth, 1, qtyWidth, priceWidth);
                } else {
                    msg += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn("  ", modifier.getModifierName(), modifier.getModifierQuantity() + "", StringUtils.displayDouble(StringUtils.roundDouble(productRate, CommonUtils.ROUNDING_NUMBER)), productNameWidth, qtyWidth, priceWidth);
                }
            }
        }

        // Totals are printed only when modifiers add a positive amount. Free modifiers still get
        // their own lines.
        if (modifierTotal > 0) {
            if (paperSize == 80) {
                msg += ProductRepository.createMultiPleLinePrintOutputForFourColoumn("  ", "Modifier Total", "", "", StringUtils.displayDouble(StringUtils.roundDouble(modifierTotal, CommonUtils.ROUNDING_NUMBER)), productNameWidth + priceWidth, 1, qtyWidth, priceWidth);
            } else {
                msg += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn("  ", "Modifier Total", "", StringUtils.displayDouble(StringUtils.roundDouble(modifierTotal, CommonUtils.ROUNDING_NUMBER)), productNameWidth, qtyWidth, priceWidth);
            }
            double itemTotal = 0;
            // Without tax-inclusive display, the item total is base price × quantity plus
            // modifiers. For example, 2 × 50 + 20 gives 120. Otherwise the stored product value is
            // used.
            if (!receipt.isShowItemPriceIncludesTaxes()) {
                itemTotal = modifierTotal + (orderItem.getProductBasePrice() * orderItem.getQuantityOrdered());
            }else {
                itemTotal = orderItem.getProductValue();
            }
            if (paperSize == 80) {
                msg += ProductRepository.createMultiPleLinePrintOutputForFourColoumn("  ", "Item Total", "", "", StringUtils.displayDouble(StringUtils.roundDouble(itemTotal, CommonUtils.ROUNDING_NUMBER)), productNameWidth + priceWidth, 1, qtyWidth, priceWidth);
            } else {
                msg += ProductRepository.createMultiPleLinePrintOutputforThreeColoumn("  ", "Item Total", "", StringUtils.displayDouble(StringUtils.roundDouble(itemTotal, CommonUtils.ROUNDING_NUMBER)), productNameWidth, qtyWidth, priceWidth);
            }
        }

        return msg;
    }

}
