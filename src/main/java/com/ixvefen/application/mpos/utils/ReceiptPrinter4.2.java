package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.RemoteException;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.PrinterIntegration.hp.ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.galvedex.printerlib.IminPrintUtils;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ReceiptPrinter4 {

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
                            // Raw jobs go to TCP port 9100, and the connect gives up after 3000
                            // ms. One try block wraps the whole printer loop, so a timeout or
                            // error on one printer also skips every printer after it in the list.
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
    private static void printProformaThroughStream(DataOutputStream printerOutputStream, PrintWriter pw, int printSize, ProformaInvoice order) throws Exception {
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
        clearTaxCharges();
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        /********************************Start Header section*******************************************/
        String header = ReceiptPrinter7.getPrintingHeader(printSize);
        header += "\n";
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        printerOutputStream.write(header.getBytes());
        printerOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        printerOutputStream.write(ReceiptPrinter7.getLineData(lineWidth).getBytes());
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
        printerOutputStream.write(ReceiptPrinter7.getLineData(lineWidth).getBytes());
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
        printerOutputStream.write(ReceiptPrinter7.getLineData(lineWidth).getBytes());
        // The heading and the item list get the same name, quantity and third column widths.
        // Change them together, or the columns will not line up.
        String itemHeading = createItemHeading(receipt, nameColumnWidth, qtyColumnWidth, 8, printSize);
        printerOutputStream.write(itemHeading.getBytes());
        printerOutputStream.write(ReceiptPrinter7.getLineData(lineWidth).getBytes());
        String itemList = getProductListDetailsNew(ChainReceiptSync.getReceiptInfo(), ChainReceiptSync.getChainInfo(), null, order.getProductsList(), nameColumnWidth, qtyColumnWidth, 8, unitPriceColumnWidth, amountColumnWidth, printSize);
        printerOutputStream.write(itemList.getBytes());
        printerOutputStream.write(ReceiptPrinter7.getLineData(lineWidth).getBytes());
        String footerInfo = printBottomTotalAmountProforma(ChainReceiptSync.getReceiptInfo(), printSize, lineWidth, order, unitPriceColumnWidth, amountColumnWidth);
        printerOutputStream.write(footerInfo.getBytes());
        printerOutputStream.write(ReceiptPrinter7.getLineData(lineWidth).getBytes());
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

    public static void printProformaByHpPrinter(final Activity context, final jpos.d_2 posPrinter, final ProformaInvoice proformaInvoice) {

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
                                printProformaByWatchData(context,proformaInvoice);
                            }
                            else {
                                printProformaByWatchData(context,proformaInvoice);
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
                    printerService.printOriginalText(ReceiptPrinter7.getPrintingHeader(printerSettings.getPrintSize()), callback);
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
                    printerService.printText(ReceiptPrinter7.getLineData(lineWidth), callback);

                    String create = ReceiptPrinter6.createHeader(proformaInvoice);
                    printerService.printTextWithFont(create, "", (float) fontSize, callback);

                    if (proformaInvoice.getCustomers().size()>0 && proformaInvoice.getCustomers().get(0).getPhone().length() > 0) {
                        create = ReceiptPrinter6.getCustomerDetails(proformaInvoice);
                        printerService.printTextWithFont(create, "", (float) fontSize, callback);
                    }
                    printerService.printText(ReceiptPrinter7.getLineData(lineWidth), callback);

                    String itemHeading = createItemHeading(receipt, nameColumnWidth, qtyColumnWidth, 8, lineWidth == 31 ? 58 : 80);
                    printerService.printTextWithFont(itemHeading, "", (float) fontSize, callback);
                    // Must stay ahead of getProductListDetailsNew and
                    // printBottomTotalAmountProforma, matching the stream path. It runs again for
                    // every copy.
                    clearTaxCharges();
                    // Derived from the chosen layout: 31 columns means 58, anything else means 80.
                    // T1, T2 and D2s layouts (47 columns) therefore print as 80.
                    int printWidth = lineWidth == 31 ? 58 : 80;
                    printerService.printText(ReceiptPrinter7.getLineData(lineWidth), callback);
                    String productListDetails = getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null,
                            proformaInvoice.getProductsList(), nameColumnWidth, qtyColumnWidth, 8, unitPriceColumnWidth, totalAmountColumnWidth, printWidth);

                    printerService.printText(productListDetails + "\n", callback);
                    printerService.printText(ReceiptPrinter7.getLineData(lineWidth), callback);

                    String topTotalPayDetails = printBottomTotalAmountProforma(receipt, printWidth, lineWidth, proformaInvoice, unitPriceColumnWidth, totalAmountColumnWidth);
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
                        printerService.printText(ReceiptPrinter7.getLineData(lineWidth - 2) + "\n", callback);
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

 }
