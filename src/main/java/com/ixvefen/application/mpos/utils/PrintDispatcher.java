/*
 * Gives the rest of the app one static call per printable document, and each call pairs its
 * document with its own USB printer class. Sales orders and the test page use UsbPrinter, reports
 * use ReportUsbPrinter, and transactions, voids, credit documents, kitchen tickets and proforma
 * documents each use their own class. A fresh wrapper is built on every call, so no connection,
 * device or permission state carries from one print to the next. KotUsbPrinter and the proforma
 * wrappers start the transfer on a new thread or after the permission answer. For them,
 * closeConnection runs before the data has necessarily been sent.
 */
package com.ixvefen.application.mpos.utils;

import android.content.Context;

import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.StockTransaction;

import java.util.LinkedHashMap;
import java.util.List;

/**
 * Static entry points for USB printing. Each one creates a new wrapper, sets it up with
 * createConn, starts the print and then calls closeConnection. A wrapper's permission receiver is
 * registered only while its permission request waits for an answer. Exceptions from the
 * print and close calls are logged and not rethrown. createConn is called outside the try, so its
 * exceptions reach the caller.
 */
public class PrintDispatcher {

    /**
     * isEndSales reaches createConn as its fourth argument. PrintTest passes true as the first
     * flag where this call passes false.
     */
    public static void Print(Context context, Order order, PrinterSettings printer, boolean isEndSales){

        UsbPrinter usbPrinterWrapper = new UsbPrinter();
        usbPrinterWrapper.createConn(context,false,false,isEndSales);

        try{
            usbPrinterWrapper.printOrder(context,order,printer);
            usbPrinterWrapper.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Stock transactions use TransactionUsbPrinter, which is set up through the one-argument
     * createConn.
     */
    public static void PrintTransaction(Context context, StockTransaction order, PrinterSettings printer){

        TransactionUsbPrinter usbPrinterWrapper = new TransactionUsbPrinter();
        usbPrinterWrapper.createConn(context);

        try{

            usbPrinterWrapper.printTransaction(context,order,printer);
            usbPrinterWrapper.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Same wrapper and flow as printVoidKOT; the only difference is the print method,
     * printVoidOrder here and printVoidKot there.
     */
    public static void printVoidOrder(Context context, OrderRecord record, Order order, PrinterSettings printer){

        VoidUsbPrinter usbPrinterWrapper = new VoidUsbPrinter();
        usbPrinterWrapper.createConn(context);

        try {
            ErrorHelper.LogI("PRINTER_VOID", "YES");
            usbPrinterWrapper.printVoidOrder(context,record,order,printer);
            usbPrinterWrapper.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    public static void printVoidKOT(Context context, OrderRecord record, Order order, PrinterSettings printer){

        VoidUsbPrinter usbPrinterWrapper = new VoidUsbPrinter();
        usbPrinterWrapper.createConn(context);

        try {
            ErrorHelper.LogI("PRINTER_VOID", "YES");
            usbPrinterWrapper.printVoidKot(context,record,order,printer);
            usbPrinterWrapper.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }


    /**
     * The wrapper takes the printer second, followed by amount, payments, totalSettlement, invoice
     * and totalBalance, so the argument order here does not carry over. It logs under the
     * PRINTER_VOID tag although no void is printed.
     */
    public static void printCreditSettlement(Context context, double amount, List<OrderPayment> payments, double totalSettlement, CreditInvoice invoice, double totalBalance, PrinterSettings printer){

        UsbCreditSettlementPrinter usbPrinterWrapper = new UsbCreditSettlementPrinter();
        usbPrinterWrapper.createConn(context);

        try {
            ErrorHelper.LogI("PRINTER_VOID", "YES");
            usbPrinterWrapper.printCreditSettlement(context, printer,amount,payments,totalSettlement,invoice,totalBalance);
            usbPrinterWrapper.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    public static void printNote(Context context, double amount, List<OrderPayment> payments, Customer customer, PrinterSettings printer){

        UsbCreditNotePrinter usbPrinterWrapper = new UsbCreditNotePrinter();
        usbPrinterWrapper.createConn(context);

        try{

            usbPrinterWrapper.printCreditNote(context,printer,amount,payments,customer);
            usbPrinterWrapper.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }


    /**
     * KotUsbPrinter.createConn registers its permission receiver. printKot releases it unless it
     * has to ask for permission, and closeConnection leaves it alone.
     */
    public static void PrintKot(Context context, Order order, PrinterSettings printer){

        KotUsbPrinter kotUsbPrinter = new KotUsbPrinter();
        kotUsbPrinter.createConn(context);

        try{

            kotUsbPrinter.printKot(context,order,printer);
            kotUsbPrinter.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * ProformaKotUsbPrinter registers its receiver only inside printKot when permission is
     * missing, so createConn here just prepares the UsbManager and PendingIntent.
     */
    public static void PrintProformaKot(Context context, ProformaInvoice order, PrinterSettings printer){

        ProformaKotUsbPrinter kotUsbPrinter = new ProformaKotUsbPrinter();
        kotUsbPrinter.createConn(context);

        try{

            kotUsbPrinter.printKot(context,order,printer);
            kotUsbPrinter.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }

    }

    /**
     * ProformaUsbPrinter sends nothing when the chosen printer's type is KITCHEN.
     */
    public static void printProformaInvoice(Context context, ProformaInvoice order, PrinterSettings printer){

        ProformaUsbPrinter proformaUsbPrinter = new ProformaUsbPrinter();
        proformaUsbPrinter.createConn(context);

        try{

            proformaUsbPrinter.printProforma(context,order,printer);
            proformaUsbPrinter.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    public static void printReport(Context context, String storeName, LinkedHashMap<String,String> report, LinkedHashMap<String,String> productDetailsReceipt, PrinterSettings printer){

        ReportUsbPrinter reportUsbPrinter = new ReportUsbPrinter();
        reportUsbPrinter.createConn(context);

        try{

            reportUsbPrinter.printReport(context,printer,storeName,report,productDetailsReceipt);
            reportUsbPrinter.closeConnection(context);
        }catch (Exception ex){
            // Unlike the other entry points, this one also shows the failure as a toast. Appending
            // "" turns a null message into the text "null", so an exception with no message shows
            // "null".
            CommonUtils.showToast(ex.getMessage() + "");
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * Each report call builds its own ReportUsbPrinter, so stock level, sales summary and dump and
     * damage prints never share a connection.
     */
    public static void printStockLevel(Context context, List<Product3> products, PrinterSettings printer){

        ReportUsbPrinter reportUsbPrinter = new ReportUsbPrinter();
        reportUsbPrinter.createConn(context);

        try{

            reportUsbPrinter.printStockLvel(context,printer,products);
            reportUsbPrinter.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * The summary values are passed straight through, in the same order, after printer.
     */
    public static void printProductSalesSummary(Context context, List<ProductSalesItem> products, String date, String storeName, PrinterSettings printer, String user, String terminal, String cashierId, String cashierName, double grandTotal, String currency, String printedDate, int quantity){

        ReportUsbPrinter reportUsbPrinter = new ReportUsbPrinter();
        reportUsbPrinter.createConn(context);

        try{

            reportUsbPrinter.printProductSalesSummary(context,printer,products,date,storeName,user,terminal,cashierId,cashierName,grandTotal,currency,printedDate,quantity);
            reportUsbPrinter.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    public static void printDumpAndDamage(Context context, List<StockOutProduct> products, String date, String printedDate, PrinterSettings printer){

        ReportUsbPrinter reportUsbPrinter = new ReportUsbPrinter();
        reportUsbPrinter.createConn(context);

        try{

            reportUsbPrinter.printDumpAndDamage(context,printer,products,date,printedDate);
            reportUsbPrinter.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }

    /**
     * The test page takes an address and a Woosim flag instead of PrinterSettings.
     */
    public static void PrintTest(Context context, String macAddress, boolean isWoosim){

        UsbPrinter usbPrinterWrapper = new UsbPrinter();
        usbPrinterWrapper.createConn(context,true,false,false);

        try {
            usbPrinterWrapper.printTestMessage(context,macAddress,isWoosim);
            usbPrinterWrapper.closeConnection(context);
        }catch (Exception ex){
            ErrorHelper.LogD("Exception",ex.getMessage());
        }
    }




}
