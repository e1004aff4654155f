package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product3;

import java.io.DataOutputStream;
import java.io.PrintWriter;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.LinkedHashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ReceiptPrinter4 {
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
        clearTaxCharges();
        String line2 =  ReceiptPrinter7.getPrintingHeader(paperWidth) + "\n";
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write(line2.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(ReceiptPrinter7.getLineData(num_characters).getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        line2 = "Credit Settlement" + "\n\n";
        dataOutputStream.write(line2.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        line2 = "Customer Name: " + creditInvoice.getName() + "\n";
        line2 += "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
        dataOutputStream.write(line2.getBytes());
        // End top header
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(ReceiptPrinter7.getLineData(num_characters).getBytes());

        // Start Payment
        dataOutputStream.write(getPaymentText(orderPaymentList, leftSpaceByte, rightSpaceByte, num_characters).getBytes());
        // End Payment

        dataOutputStream.write(ReceiptPrinter7.getLineData(num_characters).getBytes());
        line2 = String.format("%-" + leftSpaceByte + "" + rightSpaceByte + "", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        line2 += String.format("%-" + leftSpaceByte + "" + rightSpaceByte + "", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAmountDue, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        line2 += String.format("%-" + leftSpaceByte + "" + rightSpaceByte + "", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeAmount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        dataOutputStream.write(line2.getBytes());

        dataOutputStream.write(ReceiptPrinter7.getLineData(num_characters).getBytes());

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
        clearTaxCharges();
        String line2 =  ReceiptPrinter7.getPrintingHeader(paperWidth) + "\n";
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        dataOutputStream.write(line2.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(ReceiptPrinter7.getLineData(num_characters).getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_CENTER);
        line2 = "Advance Payment" + "\n\n";
        dataOutputStream.write(line2.getBytes());
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        line2 = "Customer Name: " + customerDetails.getFirstName() + "\n";
        line2 += "Customer Phone: " + countryCodeText + customerDetails.getPhone() + "\n";
        dataOutputStream.write(line2.getBytes());
        // End top header
        dataOutputStream.write(EscPosCommands.ESC_ALIGN_LEFT);
        dataOutputStream.write(ReceiptPrinter7.getLineData(num_characters).getBytes());

        // Start Payment
        dataOutputStream.write( getPaymentText(orderPaymentList, leftSpaceByte, rightSpaceByte, num_characters).getBytes());
        // End Payment

        dataOutputStream.write(ReceiptPrinter7.getLineData(num_characters).getBytes());
        line2 = String.format("%-" + leftSpaceByte + "" + rightSpaceByte + "", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        dataOutputStream.write(line2.getBytes());

        dataOutputStream.write(ReceiptPrinter7.getLineData(num_characters).getBytes());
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
}
