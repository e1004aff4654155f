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

// Receipt printing: sends receipts to Bluetooth, Wi-Fi and USB printers and
// builds the ESC/POS byte stream for a receipt.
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
        int qtyLength = getQuantityLength(order.getProductsList(), 5) + 2;
        int itemNameLength = 19 - qtyLength;
        int amountLength = 8;
        int taxLength = 8;
        int lineLength = 31;
        int noteLength = 22;
        // 80 mm paper widens the line to 46 chars. The name column is what remains of 20 after the
        // quantity column, which is based on 6.
        if (mPrinterWidth == 80) {
            qtyLength = getQuantityLength(order.getProductsList(), 6) + 2;
            lineLength = 46;
            noteLength = 32;
            taxLength = 14;
            itemNameLength = 20 - qtyLength;
            amountLength = 10;
        }

        // This runs after the 80 mm block, so Wi-Fi widths replace it whatever the print size. A
        // Wi-Fi printer always gets a 40-char line and a 5-based quantity column.
        if (printerSettings.getConnectionType().equalsIgnoreCase("WI-FI Printer")) {
            qtyLength = getQuantityLength(order.getProductsList(), 5) + 2;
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
        clearTaxCharges();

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
        String invoiceDetail = String.format("%-44s", PrintUtils.createHeader(mReceipt, order, lineLength));
        // Customer details are added only when the first customer has a non-empty phone number.
        if (order.getCustomerList().size() > 0 && ((Customer) order.getCustomerList().get(0)).getPhone().length() > 0) {
            invoiceDetail += PrintUtils.getCustomerDetails(order);
        }
        outputStream.write(invoiceDetail.getBytes());
        outputStream.write(PrintUtils.getLineData(lineLength).getBytes());


        clearTaxCharges();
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
        String receipttotalAmount = printBottomTotalAmount(mReceipt, mPrinterWidth, lineLength, order, noteLength, taxLength) + "";
        outputStream.write(receipttotalAmount.getBytes());
       // Payment details
       if(order.getPaymentList().size() > 0){
           String paymentDetail =  getPaymentText(order.getPaymentList(), noteLength, taxLength, lineLength);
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
        footer = PrintUtils.getFooter() + "\n\n\n\n";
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

}
