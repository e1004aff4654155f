package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.os.RemoteException;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.ProductSaleSummaryEntries;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.database.ReceiptInfoDao;
import com.ixvefen.application.mpos.error.ErrorLog;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PrinterConfig;
import com.ixvefen.application.mpos.models.Receipt;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Prints product sales and wastage summaries to Sunmi, Bluetooth and Wi-Fi printers.
 */
public class ReceiptPrinter4 {


    /*Print Stock Out and Wastage Summary Through Sunmi Printer*/
    public static void printDumpAndDamageThroughSunmi(Activity mContext, PrinterConfig ps,
                                                      ICallback woyouCallback, IWoyouService woyouService,
                                                      List<ProductSaleSummaryEntries.StockOutProduct> stockOutLis,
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

                        Receipt receipt = ReceiptInfoDao.getReceiptInfo();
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
                        ErrorLog.LogD("Exception", e.getMessage());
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
                                                       List<ProductSaleSummaryEntries.ProductSalesItem> productSalesItemList,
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

        clearTaxCharges();
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        Receipt receipt = ReceiptInfoDao.getReceiptInfo();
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
                                                        List<ProductSaleSummaryEntries.StockOutProduct> stockOutList,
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

        clearTaxCharges();
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        Receipt receipt = ReceiptInfoDao.getReceiptInfo();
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
        dataOutputStream.write((PrintUtils.getFooter() + "\n\n").getBytes());
        writer.println(new char[]{});
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
    }




    /**
     * print through bluetooth printer
     * */
    public static void printProductSalesByBluetoothPrinter(Activity mContext, List<BluetoothSocket> bluetoothSockets,
                                                           List<ProductSaleSummaryEntries.ProductSalesItem> productSalesItemList,
                                                           String fromDate, String toDate,double totalRegularOrderItems, String averageProductCount,
                                                           String avgTranasactionAmount, String totalNCQty, String totalNCAmount, String batchId,
                                                           String totalProfit, int unsyncedOrdersCount){
        for (BluetoothSocket bluetoothSocket : bluetoothSockets) {
            if (bluetoothSocket != null) {
                if (bluetoothSocket.isConnected()) {
                    PrinterConfig ps = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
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
                        ErrorLog.LogD("Exception", e.getMessage());
                    }
                }
            }
        }
    }



    /**
     * print through bluetooth printer
     * */
    public static void printDumpAndDamageBluetoothPrinter(Activity mContext, List<BluetoothSocket> bluetoothSockets,
                                                          List<ProductSaleSummaryEntries.StockOutProduct> stockOutList,
                                                    String fromDate, String toDate){
        for (BluetoothSocket bluetoothSocket : bluetoothSockets) {
            if (bluetoothSocket != null) {
                if (bluetoothSocket.isConnected()) {
                    PrinterConfig ps = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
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
                        ErrorLog.LogD("Exception", e.getMessage());
                    }
                }
            }
        }
    }


    /*Print Product Sales Summary Information Through Wifi Printer*/
    public static void printProductSalesThroughWifiPrinter(Activity mContext, List<ProductSaleSummaryEntries.ProductSalesItem> productSalesItemList,
                                                           String fromDate, String toDate,double totalRegularOrderItems, String averageProductCount,
                                                           String avgTranasactionAmount, String totalNCQty, String totalNCAmount, String batchId,
                                                           String totalProfit, int unsyncedOrdersCount) {
       try {
           new Thread(new Runnable() {
                public void run() {
                  List<PrinterConfig> wifiPrinterList =  PrinterDao.getPrinterList();
                    for (PrinterConfig printer : wifiPrinterList) {
                        try {
                            if(printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType()
                                    .equalsIgnoreCase("WI-FI Printer")){
                                Socket utilSocket = new Socket();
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
                            }
                        } catch (Exception e) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(mContext, printer.getPrinterName()+" "+QBApp.getInstance().getString(R.string.printer_not_connected));
                                }
                            });
                            ErrorLog.LogD("Exception", e.getMessage());
                        }
                    }
                }
                }).start();
        } catch (Exception e) {
            ErrorLog.LogD("Exception", e.getMessage());
        }
    }


    /*Print Wastage Summary Information Through Wifi Printer*/
    public static void printDumpAndDamageThroughWifiPrinter(Activity mContext,
                                                            List<ProductSaleSummaryEntries.StockOutProduct> stockOutList,
                                                            String fromDate, String toDate) {
        try {
            new Thread(new Runnable() {
                public void run() {
                    List<PrinterConfig> wifiPrinterList =  PrinterDao.getPrinterList();
                    for (PrinterConfig printer : wifiPrinterList) {
                        try {
                            if(printer.getPrinterModel().equalsIgnoreCase("OTHER") && printer.getConnectionType()
                                    .equalsIgnoreCase("WI-FI Printer")){
                                Socket utilSocket = new Socket();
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
                            }
                        } catch (Exception e) {
                            mContext.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    CommonUtils.showToast(mContext, printer.getPrinterName()+" "+QBApp.getInstance().getString(R.string.printer_not_connected));
                                }
                            });
                            ErrorLog.LogD("Exception", e.getMessage());
                        }
                    }
                }
            }).start();
        } catch (Exception e) {
            ErrorLog.LogD("Exception", e.getMessage());
        }
    }




}
