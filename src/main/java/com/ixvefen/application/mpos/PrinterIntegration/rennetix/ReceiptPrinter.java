/*
 * Formats sale receipts, proforma invoices, void slips, kitchen tickets, card settlement reports,
 * and sales and stock summaries as lists of print entries, and sends each list to the terminal's
 * multi-app printer in one printStr call. The public wrappers that take a DeviceServiceEngine
 * fetch the printer from it and hand off to a builder method. Each builder fills a Bundle with a
 * font path and a gray level of 40, appends entries from top to bottom, then submits them with a
 * callback that only logs the result code. Receipt and chain settings come from ChainReceiptSync,
 * and text layout is delegated to helper formatters with fixed column widths. The three list
 * helpers at the end wrap long product names onto extra lines and append their rows straight into
 * the caller's list.
 */
package com.ixvefen.application.mpos.PrinterIntegration.rennetix;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockProduct;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.PrintHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrintUtils;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.ReceiptPrinter6;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.ixvefen.application.mpos.utils.StockFormatter;
import com.ixvefen.application.mpos.utils.StockLevelPrinter;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.ProductRepository;
import com.morefun.yapi.device.printer.MultipleAppPrinter;
import com.morefun.yapi.device.printer.OnPrintListener;
import com.morefun.yapi.device.printer.a_2;
import com.morefun.yapi.engine.DeviceServiceEngine;
import com.rennetix.lib.morefun.FileUtils;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptPrinter {
    private String fontPath = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";

    // Copies the bundled typeface from the assets to a cache location and returns its path.
    public static String initTypeFacePath(Context context) {
        String typefacePath;
        // From API level 23 (M) the font goes into the external cache directory. Older releases
        // use a temporary directory from FileUtils, with the file name appended directly to it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            typefacePath = FileUtils.getExternalCacheDir(context, "wawa" + ".ttf");
        } else {
            String tmpDir = FileUtils.createTmpDir(context);
            ErrorHelper.LogD("PrinterTestSample", "filePath = " + tmpDir);
            typefacePath = tmpDir + "wawa.ttf";
        }
        ErrorHelper.LogD("PrinterTestSample", "mTypefacePath = " + typefacePath);
        try {
            // An IOException from the copy is only logged, so the returned path may name a file
            // that was never written.
            FileUtils.copyFromAssets(context.getAssets(), "wawa", typefacePath, true);
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        ErrorHelper.LogD("PrinterTestSample", "mTypefacePath = " + typefacePath);
        return typefacePath;
    }

    public static class Holder {
    }

    /**
     * Entry point for a sale receipt. Any RemoteException raised while obtaining the printer goes
     * to the caller, because PrintDataEn catches only the ones raised inside it.
     */
    public static void Print(DeviceServiceEngine serviceEngine, Context context, Order order) throws RemoteException {
        PrintDataEn(serviceEngine.getMultipleAppPrinter(), context, order);
    }

    /**
     * Produces the per-transaction DETAIL REPORT layout that ends with BATCH OPEN, which is built
     * by printSettlementSummaryByMosabmee.
     */
    public static void PrintSettlementSummary(DeviceServiceEngine serviceEngine, Context context, JSONObject response) throws RemoteException {
        printSettlementSummaryByMosabmee(serviceEngine.getMultipleAppPrinter(), context, response);
    }

    /**
     * Produces the card-scheme SETTLEMENT REPORT that ends with BATCH CLOSED, which is built by
     * printSettlementSummaryDetailsByMosabmee.
     */
    public static void PrintSettlementSummaryDetails(DeviceServiceEngine serviceEngine, Context context, JSONObject response) throws RemoteException {
        printSettlementSummaryDetailsByMosabmee(serviceEngine.getMultipleAppPrinter(), context, response);
    }

    /**
     * Prints only the common header plus the settlementSummary value from the response as one
     * block, with no parsing of its contents.
     */
    public static void PrintFinalSettlementSummary(DeviceServiceEngine serviceEngine, Context context, JSONObject response) throws RemoteException {
        printFinalSettlementSummaryByMosabmee(serviceEngine.getMultipleAppPrinter(), context, response);
    }

    public static void PrintStockthroughRennetix(DeviceServiceEngine serviceEngine, Context context, String fontPath2, StockTransaction dataList) throws RemoteException {
        printStockTransaction(serviceEngine.getMultipleAppPrinter(), context, fontPath2, dataList);
    }

    public static void PrintProforma(DeviceServiceEngine serviceEngine, Context context, String fontPath2, ProformaInvoice Orderdata) throws RemoteException {
        PrintProformaInvoice(serviceEngine.getMultipleAppPrinter(), context, fontPath2, Orderdata);
    }

    public static void PrintKot(DeviceServiceEngine serviceEngine, Context context, String fontPath2, Order Orderdata) throws RemoteException {
        PrintKotData(serviceEngine.getMultipleAppPrinter(), context, fontPath2, Orderdata);
    }

    /**
     * Void receipt for a customer, combining the original order with its void record.
     */
    public static void PrintVoidData(DeviceServiceEngine serviceEngine, Context context, String fontPath2, Order Orderdata, OrderRecord orderRecord) throws RemoteException {
        PrintVoidOrder(serviceEngine.getMultipleAppPrinter(), context, fontPath2, Orderdata, orderRecord);
    }

    /**
     * Passes the void record before the order, which matches printVoidKot's parameter order.
     */
    public static void PrintVoidKotData(DeviceServiceEngine serviceEngine, Context context, String fontPath2, Order Orderdata, OrderRecord orderRecord) throws RemoteException {
        printVoidKot(serviceEngine.getMultipleAppPrinter(), context, orderRecord, Orderdata);
    }

    /**
     * Sales and payment summaries arrive as insertion-ordered maps. PrintReport removes the
     * unsynced_orders key from salesSummary while printing.
     */
    public static void PrintReportData(DeviceServiceEngine serviceEngine, Context context, String fontPath2, String data, LinkedHashMap<String, String> salesSummary, LinkedHashMap<String, String> paymentSummary) throws RemoteException {
        PrintReport(serviceEngine.getMultipleAppPrinter(), context, fontPath2, data, salesSummary, paymentSummary);
    }

    /**
     * Forwards the unsynced order count so that the summary header can show it when it is
     * positive.
     */
    public static void PrintProductSalesSummaryData(DeviceServiceEngine serviceEngine, Context context, String fontPath2, List<ProductSalesItem> productSalesItems, String fromDate, String toDate, int unsync_orders) throws RemoteException {
        PrintProductSalesSummary(serviceEngine.getMultipleAppPrinter(), context, productSalesItems, fromDate, toDate, unsync_orders);
    }

    public static void PrintInventorySummaryData(DeviceServiceEngine serviceEngine, Context context, String fontPath2, List<Product3> product3s) throws RemoteException {
        PrintInventorySummary(serviceEngine.getMultipleAppPrinter(), context, product3s);
    }

    /**
     * Prints the shared header, then the settlementSummary value as a single left-aligned block
     * when the key exists. Without that key, only the header prints.
     */
    public static void printFinalSettlementSummaryByMosabmee(MultipleAppPrinter Positive, final Context context, JSONObject response) {
        // The font location is rebuilt on each call from the app's package name under external
        // storage, and only its path is placed in the Bundle.
        String filePath = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            // The header text from PrintUtils.getPrintingHeader and a ReceiptPrinter7 separator
            // form one entry. The gravity 17 equals Android's Gravity.CENTER value, and the 3 used
            // below equals Gravity.LEFT.
            printlist.add(new a_2("" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            if (response.has("settlementSummary")) {
                printlist.add(new a_2(response.getString("settlementSummary"), 1).setGravity(3));
            }
            // The listener only logs the result code, with no retry or user feedback. Any
            // exception raised while building or submitting is logged and swallowed by the catch
            // below.
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Reads response.settlementSummary.transactionSummary[0] and takes its cardSchemeWiseDetails,
     * BatchDetails and grandTotals. It then prints batch identity lines, one block per card scheme
     * with sale and void rows and a card total, a grand total block, and a BATCH CLOSED footer.
     */
    public static void printSettlementSummaryDetailsByMosabmee(MultipleAppPrinter Positive, final Context context, JSONObject response) {
        String filePath = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            // The defaults are empty JSON containers, so absent sections are skipped by the loops
            // and has() checks. BatchDetails fields are still read without checks further down.
            JSONObject settlementSummary = new JSONObject();
            JSONArray transactionSummary = new JSONArray();
            JSONArray cardSchemeWiseDetails = new JSONArray();
            JSONArray txnDetails = new JSONArray();
            JSONObject BatchDetails = new JSONObject();
            JSONObject grandTotals = new JSONObject();
            if (response.has("settlementSummary")) {
                settlementSummary = response.getJSONObject("settlementSummary");
                if (settlementSummary.has("transactionSummary")) {
                    transactionSummary = settlementSummary.getJSONArray("transactionSummary");
                    // Only element 0 of transactionSummary is read. An empty array makes
                    // getJSONObject(0) throw JSONException, which the outer catch logs, so nothing
                    // is printed.
                    if (transactionSummary.getJSONObject(0).has("transactionDetails")) {
                        txnDetails = transactionSummary.getJSONObject(0).getJSONArray("transactionDetails");
                    }
                    if (transactionSummary.getJSONObject(0).has("cardSchemeWiseDetails")) {
                        cardSchemeWiseDetails = transactionSummary.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                    }
                    if (transactionSummary.getJSONObject(0).has("BatchDetails")) {
                        BatchDetails = transactionSummary.getJSONObject(0).getJSONObject("BatchDetails");
                    }
                    if (transactionSummary.getJSONObject(0).has("grandTotals")) {
                        grandTotals = transactionSummary.getJSONObject(0).getJSONObject("grandTotals");
                    }
                }
            }
            printlist.add(new a_2("" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            printlist.add(new a_2("SETTLEMENT REPORT\n", 1).setGravity(17));
            // getString throws when a key is missing. A response without BatchDetails, or without
            // any of these six fields, therefore aborts the whole report before printStr is
            // reached.
            printlist.add(new a_2("DATE : " + BatchDetails.getString("date"), 1).setGravity(3));
            printlist.add(new a_2("TIME : " + BatchDetails.getString("time"), 1).setGravity(3));
            printlist.add(new a_2("MID : " + BatchDetails.getString("merchantId"), 1).setGravity(3));
            printlist.add(new a_2("TID : " + BatchDetails.getString("terminalId"), 1).setGravity(3));
            printlist.add(new a_2("BATCH NUM : " + BatchDetails.getString("batchNumber"), 1).setGravity(3));
            printlist.add(new a_2("HOST : " + BatchDetails.getString("host"), 1).setGravity(3));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // Each card scheme adds an optional CARD line and a column heading. When it has
            // txnDetails, it also adds its rows, a separator, an optional total and a blank line.
            for (int i = 0; i < cardSchemeWiseDetails.length(); i++) {
                JSONObject cardSchemeDetail = cardSchemeWiseDetails.getJSONObject(i);
                if (cardSchemeDetail.has("cardTypeName")) {
                    printlist.add(new a_2("CARD : " + cardSchemeDetail.getString("cardTypeName"), 1).setGravity(3));
                }
                // Pads the label to 28 characters left-aligned, adds two spaces, then right-aligns
                // the amount in at least 8 characters. Longer values widen the line instead of
                // being cut.
                printlist.add(new a_2(String.format("%-28s  %8s", "TXN ( COUNT )", "AMOUNT"), 1));
                if (cardSchemeDetail.has("txnDetails")) {
                    JSONArray txnDetails2 = cardSchemeDetail.getJSONArray("txnDetails");
                    for (int j = 0; j < txnDetails2.length(); j++) {
                        // Each txnDetails row is an array: index 0 is a type code, index 1 the
                        // count and index 2 the amount as text. Code 1 prints as Sale and code 2
                        // as Void Sale, and any other code is skipped. For example,
                        // ["1","3","150.5"] prints Sale ( 3 ) with 150.5 rounded to
                        // CommonUtils.ROUNDING_NUMBER and currency-formatted for
                        // QBApp.countryCode.
                        JSONArray txn_details = txnDetails2.getJSONArray(j);
                        if (txn_details.getString(0).equalsIgnoreCase("1")) {
                            // A non-numeric amount makes Double.valueOf throw
                            // NumberFormatException. The outer handler catches it, and the whole
                            // report is abandoned.
                            printlist.add(new a_2(String.format("%-28s  %8s", "Sale ( " + txn_details.getString(1) + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(txn_details.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)), 1));
                        } else if (txn_details.getString(0).equalsIgnoreCase("2")) {
                            printlist.add(new a_2(String.format("%-28s  %8s", "Void Sale ( " + txn_details.getString(1) + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(txn_details.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)), 1));
                        }
                    }
                    printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
                    // The card total prints only when both totalCount and totalAmount are present.
                    // The count is printed as text, and the amount is rounded and
                    // currency-formatted like the rows.
                    if (cardSchemeDetail.has("totalCount") && cardSchemeDetail.has("totalAmount")) {
                        printlist.add(new a_2(String.format("%-28s  %8s", "Card Total ( " + cardSchemeDetail.getString("totalCount") + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(cardSchemeDetail.getDouble("totalAmount")), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)), 1));
                    }
                    printlist.add(new a_2("\n", 1));
                }
            }
            // The grand total heading and column header always print, even when grandTotals is
            // empty. The rows beneath them come only from grandTransactionDetails.
            printlist.add(new a_2("GRAND TOTAL ", 1).setGravity(3));
            printlist.add(new a_2(String.format("%-28s  %8s", "TXN ( COUNT )", "AMOUNT"), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            if (grandTotals.has("grandTransactionDetails")) {
                JSONArray grandTransactionDetails = grandTotals.getJSONArray("grandTransactionDetails");
                for (int i = 0; i < grandTransactionDetails.length(); i++) {
                    // Uses the same row layout and type codes 1 and 2 as the per-card rows above,
                    // and other codes are skipped.
                    JSONArray txn_details2 = grandTransactionDetails.getJSONArray(i);
                    if (txn_details2.getString(0).equalsIgnoreCase("1")) {
                        printlist.add(new a_2(String.format("%-28s  %8s", "Sale ( " + txn_details2.getString(1) + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(txn_details2.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)), 1));
                    } else if (txn_details2.getString(0).equalsIgnoreCase("2")) {
                        printlist.add(new a_2(String.format("%-28s  %8s", "Void Sale ( " + txn_details2.getString(1) + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(txn_details2.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)), 1));
                    }
                }
                printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
                // The overall total line needs both grandTransactionCounts and
                // grandTransactionAmount, and it is left out if either is absent.
                if (grandTotals.has("grandTransactionCounts") && grandTotals.has("grandTransactionAmount")) {
                    printlist.add(new a_2(String.format("%-28s  %8s", "Total ( " + grandTotals.getString("grandTransactionCounts") + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(grandTotals.getDouble("grandTransactionAmount")), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)), 1));
                }
            }
            printlist.add(new a_2("\n", 1));
            printlist.add(new a_2("********************************\n", 1).setGravity(17));
            printlist.add(new a_2("BATCH CLOSED\n", 1).setGravity(17));
            printlist.add(new a_2("Powered by Tillpoint & Rennetix\n\n", 1).setGravity(17));
            // The footer text from ReceiptPrinter7 is trimmed and centred, then a final separator
            // with three trailing newlines closes the slip.
            printlist.add(new a_2(ReceiptPrinter7.getFooter().trim(), 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n\n", 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds the DETAIL REPORT. It prints the same batch header as the settlement report, then
     * four lines per transaction from transactionDetails, a per-card count and amount table with a
     * locally summed total, the grand totals from the response, and a BATCH OPEN footer.
     */
    public static void printSettlementSummaryByMosabmee(MultipleAppPrinter Positive, final Context context, JSONObject response) {
        String filePath = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            JSONObject settlementSummary = new JSONObject();
            JSONArray transactionSummary = new JSONArray();
            JSONArray txnDetails = new JSONArray();
            JSONArray cardSchemeWiseDetails = new JSONArray();
            JSONObject BatchDetails = new JSONObject();
            JSONObject grandTotals = new JSONObject();
            // Extraction mirrors the settlement report: only transactionSummary[0] is consulted,
            // and an empty array throws and aborts the print.
            if (response.has("settlementSummary")) {
                settlementSummary = response.getJSONObject("settlementSummary");
                if (settlementSummary.has("transactionSummary")) {
                    transactionSummary = settlementSummary.getJSONArray("transactionSummary");
                    if (transactionSummary.getJSONObject(0).has("transactionDetails")) {
                        txnDetails = transactionSummary.getJSONObject(0).getJSONArray("transactionDetails");
                    }
                    if (transactionSummary.getJSONObject(0).has("cardSchemeWiseDetails")) {
                        cardSchemeWiseDetails = transactionSummary.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                    }
                    if (transactionSummary.getJSONObject(0).has("BatchDetails")) {
                        BatchDetails = transactionSummary.getJSONObject(0).getJSONObject("BatchDetails");
                    }
                    if (transactionSummary.getJSONObject(0).has("grandTotals")) {
                        grandTotals = transactionSummary.getJSONObject(0).getJSONObject("grandTotals");
                    }
                }
            }
            printlist.add(new a_2("" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            printlist.add(new a_2("DETAIL REPORT\n", 1).setGravity(17));
            printlist.add(new a_2("DATE : " + BatchDetails.getString("date"), 1).setGravity(3));
            printlist.add(new a_2("TIME : " + BatchDetails.getString("time"), 1).setGravity(3));
            printlist.add(new a_2("MID : " + BatchDetails.getString("merchantId"), 1).setGravity(3));
            printlist.add(new a_2("TID : " + BatchDetails.getString("terminalId"), 1).setGravity(3));
            printlist.add(new a_2("BATCH NUM : " + BatchDetails.getString("batchNumber"), 1).setGravity(3));
            printlist.add(new a_2("HOST : " + BatchDetails.getString("host"), 1).setGravity(3));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // These four heading lines name the fields that the four lines emitted for each
            // transaction print below, in the same positions.
            printlist.add(new a_2(String.format("%-28s  %8s", "CARD NAME", "CARD NUM"), 1));
            printlist.add(new a_2(String.format("%-28s  %8s", "EXP DATE", "INVOICE NUM"), 1));
            printlist.add(new a_2(String.format("%-28s  %8s", "TXN", "AMOUNT"), 1));
            printlist.add(new a_2(String.format("%-28s  %8s", "RRN", "APPR CODE"), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            for (int i = 0; i < txnDetails.length(); i++) {
                // Row indices map to the heading: 9 is the card name and 8 the card number, 4 the
                // expiry and 0 the invoice number, 3 the amount, and 6 the RRN and 2 the approval
                // code. get() returns raw values that %s prints through toString, so amounts here
                // are not currency-formatted.
                JSONArray txn_details = txnDetails.getJSONArray(i);
                printlist.add(new a_2(String.format("%-28s  %8s", txn_details.get(9), txn_details.get(8)), 1));
                printlist.add(new a_2(String.format("%-28s  %8s", txn_details.get(4), txn_details.get(0)), 1));
                // The TXN column shows Void when the amount at index 3 parses below zero, and SALE
                // otherwise. For example, "-25.00" prints Void and "25.00" prints SALE.
                printlist.add(new a_2(String.format("%-28s  %8s", StringUtils.parseDouble(txn_details.getString(3)) < 0.0d ? "Void" : "SALE", txn_details.get(3)), 1));
                printlist.add(new a_2(String.format("%-28s  %8s", txn_details.get(6), txn_details.get(2)), 1));
            }
            printlist.add(new a_2("\n\n", 1));
            printlist.add(new a_2(String.format("%-28s  %8s", "CARD (COUNT)", "AMOUNT"), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // Totals are summed here from the card entries, not read from the response. Only
            // entries that carry cardTypeName, totalAmount and totalCount are counted.
            double totalAmount = 0.0d;
            int totalCount = 0;
            for (int i = 0; i < cardSchemeWiseDetails.length(); i++) {
                if (cardSchemeWiseDetails.getJSONObject(i).has("cardTypeName") && cardSchemeWiseDetails.getJSONObject(i).has("totalAmount") && cardSchemeWiseDetails.getJSONObject(i).has("totalCount")) {
                    // The per-card amount is printed as the raw string returned by getString,
                    // without rounding or currency formatting.
                    printlist.add(new a_2(String.format("%-28s  %8s", cardSchemeWiseDetails.getJSONObject(i).getString("cardTypeName") + "  ( " + cardSchemeWiseDetails.getJSONObject(i).getString("totalCount") + " )", cardSchemeWiseDetails.getJSONObject(i).getString("totalAmount")), 1));
                    totalAmount += cardSchemeWiseDetails.getJSONObject(i).getDouble("totalAmount");
                    // Integer.parseInt throws on a non-integer count such as "3.0", and the outer
                    // catch then aborts the whole report.
                    totalCount += Integer.parseInt(cardSchemeWiseDetails.getJSONObject(i).getString("totalCount"));
                }
            }
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // totalAmount is printed through Double's toString, not the currency formatter. For
            // example, entries of 12.5 and 7.5 give 20.0, and a single 100 gives 100.0.
            printlist.add(new a_2(String.format("%-28s  %8s", "Total ( " + totalCount + " )", Double.valueOf(totalAmount)), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            printlist.add(new a_2(String.format("%-28s  %8s", "TXN (COUNT)", "AMOUNT"), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // grandTotals is read without a has() check. A response lacking grandTransactionCounts
            // or grandTransactionAmount throws here and nothing prints. Both values appear as
            // getString returns them.
            printlist.add(new a_2(String.format("%-28s  %8s", "Total ( " + grandTotals.getString("grandTransactionCounts") + " )", grandTotals.getString("grandTransactionAmount")), 1));
            printlist.add(new a_2("********************************\n", 1).setGravity(17));
            printlist.add(new a_2("BATCH OPEN\n", 1).setGravity(17));
            printlist.add(new a_2("Powered by Tillpoint & Rennetix\n\n", 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter7.getFooter().trim(), 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n\n", 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds the customer sale receipt. It adds an optional top logo, the header and heading,
     * invoice and table lines, the order header, a customer block, the item table, totals,
     * payments and the footer. The order's receipt print count is raised and stored before
     * sending.
     */
    public static void PrintDataEn(MultipleAppPrinter Positive, final Context context, Order orderdata) {
        // The font path here comes from CommonUtils.getFilePath, not from the external storage
        // path that several other builders assemble inline.
        String filePath = CommonUtils.getFilePath("SimSun.ttf");
        // Only RemoteException is caught, so a runtime error propagates to the caller instead of
        // being logged. Examples are a null receipt info or a null customer phone.
        try {
            Chain chain = ChainReceiptSync.getChainInfo();
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();

            // The logo prints at the top only when the receipt settings do not place it at the
            // bottom.
            if (!receiptInfo.isShowLogoInBottom()) {
                Bitmap bmp = null;
                // A failure to load the bitmap is logged and the receipt continues without a logo.
                // The logo entry has empty text and carries the image.
                try {
                    bmp = CommonUtils.getImageBitmap(QBApp.getInstance());
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                if (bmp != null) {
                    a_2 logoItem = new a_2("", 1);
                    logoItem.setBitmap(bmp);
                    logoItem.setGravity(17);
                    printlist.add(logoItem);
                }
            }
            printlist.add(new a_2("" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            // The receipt heading is built from the order and the receipt settings, then trimmed
            // and centred.
            printlist.add(new a_2(PrintUtils.getReceiptHeading(orderdata, receiptInfo).trim(), 1).setGravity(17));
            printlist.add(new a_2("Invoice No.: " + orderdata.getInvoiceNumber(), 1).setGravity(17));
            // The table line needs both the fine-dine industry flag and an order type equal to
            // Dine In, ignoring case.
            if (CommonUtils.isIndustryFineDine() && orderdata.getOrderType().equalsIgnoreCase("Dine In")) {
                printlist.add(new a_2("Table: " + orderdata.getTableName(), 1).setGravity(17));
            }
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // The order header is built from the receipt settings and the order with a width of
            // 31, then trimmed and left-aligned.
            printlist.add(new a_2(ReceiptPrinter7.createHeader(receiptInfo, orderdata, 31).trim(), 1).setGravity(3));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // Customer details print only when the first customer has a non-empty phone. An empty
            // list short-circuits before get(0) is reached.
            if (!(orderdata.getCustomerList().size() <= 0 || orderdata.getCustomerList().get(0).getPhone().length() <= 0)) {
                printlist.add(new a_2(PrintUtils.getCustomerDetails(orderdata).trim(), 1).setGravity(3));
                printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            }
            // Column widths 14, 5 and 8 are also passed to the item rows below, so the headings
            // line up with them.
            printlist.add(new a_2(ReceiptPrinter4.createItemHeading(receiptInfo, 14, 5, 8, 58).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // The product rows also take the pair 22 and 8, which is the same pair used for the
            // totals and payment lines.
            printlist.add(new a_2(ReceiptPrinter4.getProductListDetailsNew(receiptInfo, chain, orderdata, orderdata.getProductsList(), 14, 5, 8, 22, 8, 58).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            printlist.add(new a_2(ProductRepository.printBottomTotalAmount(receiptInfo, 58, 31, orderdata, 22, 8).trim(), 1));
            // Payment lines are formatted from the order's payment list with the same 22 and 8
            // column pair.
            printlist.add(new a_2(ProductRepository.getPaymentText(orderdata.getPaymentList(), 22, 8, 31).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            printlist.add(new a_2(ReceiptPrinter7.getFooter().trim(), 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n\n", 1));
            // The print count is raised and persisted before printStr runs. It therefore counts an
            // attempt even if the call throws or the printer later reports a failure.
            orderdata.setNumReceiptPrints(Integer.valueOf(orderdata.getNumReceiptPrints().intValue() + 1));
            OrderRepository.updateNumReceiptPrints(orderdata.getOrderID(), orderdata.getNumReceiptPrints());
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Lays out a proforma invoice like the sale receipt, but with no invoice or table line and no
     * payment section. Its totals come from printBottomTotalAmountProforma.
     */
    public static void PrintProformaInvoice(MultipleAppPrinter Positive, final Context context, String filePath, ProformaInvoice orderdata) {
        String filePath2 = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath2);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();

            if (!receiptInfo.isShowLogoInBottom()) {
                Bitmap bmp = null;
                try {
                    bmp = CommonUtils.getImageBitmap(QBApp.getInstance());
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                if (bmp != null) {
                    a_2 logoItem = new a_2("", 1);
                    logoItem.setBitmap(bmp);
                    logoItem.setGravity(17);
                    printlist.add(logoItem);
                }
            }
            printlist.add(new a_2("" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            // ReceiptPrinter6 supplies the heading, header and customer text for the
            // ProformaInvoice type. The heading and customer text are added untrimmed.
            printlist.add(new a_2(ReceiptPrinter6.getReceiptHeading(orderdata, receiptInfo), 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            printlist.add(new a_2(ReceiptPrinter6.createHeader(orderdata).trim(), 1).setGravity(3));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // Follows the same customer rule as the sale receipt: the first customer must exist
            // and have a non-empty phone.
            if (!(orderdata.getCustomers().size() <= 0 || orderdata.getCustomers().get(0).getPhone().length() <= 0)) {
                printlist.add(new a_2(ReceiptPrinter6.getCustomerDetails(orderdata), 1).setGravity(3));
                printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            }
            printlist.add(new a_2(ReceiptPrinter4.createItemHeading(receiptInfo, 14, 5, 8, 58).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // Passes null where the sale receipt passes the Order, together with the current chain
            // info.
            printlist.add(new a_2(ReceiptPrinter4.getProductListDetailsNew(receiptInfo, ChainReceiptSync.getChainInfo(), null, orderdata.getProductsList(), 14, 5, 8, 22, 8, 58).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            printlist.add(new a_2(ProductRepository.printBottomTotalAmountProforma(receiptInfo, 58, 31, orderdata, 22, 8).trim(), 1));
            // The footer keeps its own whitespace plus an extra newline, and the closing separator
            // gets no trailing newlines here.
            printlist.add(new a_2(ReceiptPrinter7.getFooter() + "\n", 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // The count is raised only on the in-memory object. No repository update follows, in
            // contrast to PrintDataEn.
            orderdata.setNumReceiptPrints(Integer.valueOf(orderdata.getNumReceiptPrints().intValue() + 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a VOID INVOICE. The header, void details, voided items, refund amount and refund
     * payments are taken from the OrderRecord, while the invoice number and customer come from the
     * Order.
     */
    public static void PrintVoidOrder(MultipleAppPrinter Positive, final Context context, String filePath, Order orderData, OrderRecord voidData) {
        String filePath2 = CommonUtils.getFilePath("SimSun.ttf");
        try {
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath2);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();

            // Follows the same top-logo rule and bitmap fallback as the sale receipt.
            if (!receiptInfo.isShowLogoInBottom()) {
                Bitmap bmp = null;
                try {
                    bmp = CommonUtils.getImageBitmap(QBApp.getInstance());
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
                if (bmp != null) {
                    a_2 logoItem = new a_2("", 1);
                    logoItem.setBitmap(bmp);
                    logoItem.setGravity(17);
                    printlist.add(logoItem);
                }
            }
            printlist.add(new a_2("" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            printlist.add(new a_2("VOID INVOICE", 1).setGravity(17));
            printlist.add(new a_2("Invoice No.: " + orderData.getInvoiceNumber(), 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // voidDetailHeader combines the void record and the order into the left-aligned detail
            // block.
            printlist.add(new a_2(ReceiptPrintUtils.voidDetailHeader(voidData, orderData).trim(), 1).setGravity(3));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            if (!(orderData.getCustomerList().size() <= 0 || orderData.getCustomerList().get(0).getPhone().length() <= 0)) {
                printlist.add(new a_2(PrintUtils.getCustomerDetails(orderData).trim(), 1).setGravity(3));
                printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            }
            printlist.add(new a_2(ReceiptPrinter4.createItemHeading(receiptInfo, 14, 5, 8, 58).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // Items come from the void record, not the order, so only its items print. Widths 14,
            // 5 and 8 match the heading above.
            printlist.add(new a_2(ReceiptPrintUtils.getProductListDetails(receiptInfo, voidData.getOrderItemList(), 14, 5, 8, 58).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // Refund Amount is laid out as two columns of 22 and 8 using StringUtils.displayDouble
            // of the void amount.
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Refund Amount", StringUtils.displayDouble(voidData.getVoidAmount()), 22, 8).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // The payment lines here come from the void record's payment list through
            // ReceiptPrintUtils, not from the order's payments.
            printlist.add(new a_2(ReceiptPrintUtils.getPaymentText(voidData.getPaymentList(), 22, 8, 31).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            printlist.add(new a_2(ReceiptPrinter7.getFooter().trim(), 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n\n", 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a sales summary section and a payment summary section, each with print time and date.
     * It lists the map entries in insertion order as two-column rows of 22 and 8.
     */
    public static void PrintReport(MultipleAppPrinter Positive, final Context context, String filePath, String currentDate, LinkedHashMap<String, String> sales_summary, LinkedHashMap<String, String> payment_summary) {
        String filePath2 = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath2);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            String Data_str = "" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31);
            String Data_str2 = Data_str + "Sales Summary\n\n";
            String Data_str3 = Data_str2 + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
            String Data_str4 = Data_str3 + "Date: " + currentDate + "\n\n";
            // The unsynced count must be read here, before the key is removed below. A missing key
            // prints the text null.
            String Data_str5 = Data_str4 + "Unsynced Orders: " + sales_summary.get("unsynced_orders") + "\n\n";
            printlist.add(new a_2(Data_str5 + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            // keySet is a live view of the map, so this removal also deletes unsynced_orders from
            // the caller's LinkedHashMap. A later call with the same map would print null for it.
            Set<String> keys = sales_summary.keySet();
            keys.remove("unsynced_orders");
            // LinkedHashMap keeps insertion order, so rows print in the order in which the caller
            // filled them.
            for (String key : keys) {
                printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, sales_summary.get(key), 22, 8), 1));
            }
            String Data_str6 = "" + PrintUtils.getLineData(31);
            printlist.add(new a_2(Data_str6, 1).setGravity(17));
            // The print time is read again for the payment section, so it can differ from the
            // first reading by the time spent in between.
            String Data_str7 = ("Payment Summary\n\n" + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n") + "Date: " + currentDate + "\n\n";
            printlist.add(new a_2((Data_str7 + PrintUtils.getLineData(31) + "\n") + "", 1).setGravity(17));
            for (String key2 : payment_summary.keySet()) {
                printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key2, payment_summary.get(key2), 22, 8), 1));
            }
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n", 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (IllegalStateException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a product sales summary for a date range. It adds a header with the range and print
     * time, an unsynced line when the count is positive, one numbered row per item via
     * getProductSalesSummaryList, and then the item count and total amount.
     */
    public static void PrintProductSalesSummary(MultipleAppPrinter Positive, final Context context, List<ProductSalesItem> product_sales_summary, String displayFromDate, String displayToDate, int unsync_orders) {
        // Receipt settings are read outside the try block, and they decide which extra detail
        // lines each item gets.
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        String filePath = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            String Data_str = "" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31);
            String Data_str2 = Data_str + "Product Sales Summary\n\n";
            String Data_str3 = Data_str2 + displayFromDate + " to " + displayToDate + "\n";
            String Data_str4 = Data_str3 + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
            // A count of zero or less leaves the unsynced line out.
            if (unsync_orders > 0) {
                Data_str4 = Data_str4 + "Unsynced Orders: " + unsync_orders + "\n";
            }
            printlist.add(new a_2(Data_str4 + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            printlist.add(new a_2(ReceiptPrinter4.createItemHeading(receipt, 14, 5, 8, 58).trim(), 1));
            printlist.add(new a_2("" + PrintUtils.getLineData(31), 1).setGravity(3));
            // Widths 14, 5 and 8 match the heading row, and the helper appends straight into
            // printlist.
            getProductSalesSummaryList(receipt, product_sales_summary, 14, 5, 8, printlist);
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(3));
            // Total Item counts list entries, not quantity sold. For example, three entries of 2
            // units each print 3.
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Item", "" + product_sales_summary.size(), 22, 8), 1));
            // The total is computed by CommonUtils.calculateTotalPrice over the same list and
            // shown through StringUtils.displayDouble.
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount", StringUtils.displayDouble(Double.valueOf(CommonUtils.calculateTotalPrice(product_sales_summary))), 22, 8), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n", 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a Stock Level list. It adds a header with print time, an Item/Qty heading, one row
     * per product from getStockLevelItemList, then the product count and the total value from
     * StockLevelPrinter.calculateTotalPrice.
     */
    public static void PrintInventorySummary(MultipleAppPrinter Positive, final Context context, List<Product3> productList) {
        String filePath = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            String Data_str = "" + PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataWithouNewLine(31);
            String Data_str2 = Data_str + "Stock Level\n\n";
            String Data_str3 = Data_str2 + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
            printlist.add(new a_2(Data_str3 + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(17));
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 8).trim(), 1));
            // The same separator string is added untrimmed after the heading and trimmed after the
            // rows.
            String Data_str4 = "" + PrintUtils.getLineData(31);
            printlist.add(new a_2(Data_str4, 1).setGravity(3));
            getStockLevelItemList(productList, 22, 8, printlist);
            printlist.add(new a_2(Data_str4.trim(), 1).setGravity(3));
            // Counts products in the list, not units in stock.
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Item", "" + productList.size(), 22, 8), 1));
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount", StringUtils.displayDouble(Double.valueOf(StockLevelPrinter.calculateTotalPrice(productList))), 22, 8), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n", 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a kitchen order ticket without prices. It adds the KOT title with the table name when
     * present, the order ID, print time and billing user, then an Item/Qty list from
     * PrinterHelper.
     */
    public static void PrintKotData(MultipleAppPrinter Positive, final Context context, String filePath, Order orderdata) {
        String filePath2 = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath2);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            // An empty table name leaves just the KOT title line.
            if (!StringUtils.isEmpty(orderdata.getTableName())) {
                printlist.add(new a_2("KOT\n" + orderdata.getTableName(), 1).setGravity(17));
            } else {
                printlist.add(new a_2("KOT\n", 1).setGravity(17));
            }
            String Data_str = "" + ReceiptPrinter7.getLineDataWithouNewLine(31);
            // The ticket shows the order ID, not the invoice number that receipts print.
            String Data_str2 = Data_str + "Order No." + orderdata.getOrderID() + "\n";
            String Data_str3 = Data_str2 + "Print Time-" + CommonUtils.getCurrentDateTime() + "\n";
            printlist.add(new a_2((Data_str3 + "Billing User-" + orderdata.getBillingUsername() + "\n") + ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(3));
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 8).trim(), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1));
            // PrinterHelper formats the order's products in columns 22 and 8 wide, and its result
            // is added untrimmed.
            printlist.add(new a_2(PrinterHelper.getProductListDetails(orderdata.getProductsList(), 22, 8, 58), 1));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n", 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a Void KOT from the void record's items. It is headed by the void details, an
     * optional invoice number and an optional table name, all in one centred block.
     */
    public static void printVoidKot(MultipleAppPrinter Positive, final Context context, OrderRecord voidOrderRecord, Order orderData) {
        String filePath = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
            String data_str = "Void KOT \n" + ReceiptPrintUtils.voidDetailHeader(voidOrderRecord, orderData);
            // The invoice number is added only when it is non-empty and the receipt setting
            // isHideInvoiceNoOnBill is off.
            if (!StringUtils.isEmpty(orderData.getInvoiceNumber())) {
                if (!receiptInfo.isHideInvoiceNoOnBill()) {
                    data_str = data_str + "Invoice No." + orderData.getInvoiceNumber() + "\n";
                }
            }
            String stringBuilder = data_str;
            // Follows the same table rule as the sale receipt: fine-dine industry and a Dine In
            // order type, ignoring case.
            if (CommonUtils.isIndustryFineDine() && orderData.getOrderType().equalsIgnoreCase("Dine In")) {
                stringBuilder = stringBuilder + "Table: " + orderData.getTableName() + "\n";
            }
            printlist.add(new a_2(stringBuilder + PrintUtils.getLineData(31) + "\n", 1).setGravity(17));
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 8).trim(), 1).setGravity(3));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31), 1).setGravity(3));
            // PrintHelper, not the PrinterHelper used by PrintKotData, formats the void record's
            // items in columns 22 and 8 wide.
            printlist.add(new a_2(PrintHelper.getProductListDetails(voidOrderRecord.getOrderItemList(), 22, 8, 58), 1).setGravity(3));
            printlist.add(new a_2(PrintUtils.getLineData(31), 1).setGravity(3));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a stock transaction slip. It adds receipt and chain headers when set, the transaction
     * heading and details, each product with its quantity, and a right-aligned total stock line.
     */
    private static void printStockTransaction(MultipleAppPrinter Positive, final Context context, String filePath, StockTransaction stockTransaction) {
        String filePath2 = "/storage/emulated/0/Android/data/" + QBApp.getInstance().getPackageName() + "/files/SimSun.ttf";
        try {
            Chain chain = ChainReceiptSync.getChainInfo();
            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
            Bundle bundle = new Bundle();
            bundle.putString("typefacePath", filePath2);
            bundle.putInt("graylevel", 40);
            List<a_2> printlist = new ArrayList<>();
            // The receipt header is added only when the receipt exists and its header is non-null
            // and non-empty. The chain header only needs to be non-null.
            if (!(receiptInfo == null || receiptInfo.getHeader() == null || StringUtils.isEmpty(receiptInfo.getHeader()))) {
                printlist.add(new a_2(receiptInfo.getHeader() + "\n", 1).setGravity(17));
            }
            if (!(chain == null || chain.getReceiptHeader() == null)) {
                printlist.add(new a_2(chain.getReceiptHeader(), 1).setGravity(17));
            }
            printlist.add(new a_2(PrintUtils.getPrintingHeader(58), 1).setGravity(17));
            printlist.add(new a_2(CommonUtils.printTransactionHeader(stockTransaction).trim(), 1).setGravity(17));
            printlist.add(new a_2(PrintUtils.getLineData(31).trim(), 1).setGravity(3));
            printlist.add(new a_2(PrintUtils.getTransactionDetails(stockTransaction), 1));
            printlist.add(new a_2(PrintUtils.getLineData(31).trim(), 1));
            // This slip uses a quantity column 14 wide, wider than the 8 used in other two-column
            // layouts. The same 22/14 pair feeds the rows below.
            printlist.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", 22, 14).trim(), 1));
            printlist.add(new a_2(PrintUtils.getLineData(31).trim(), 1));
            getStockTransactionList(stockTransaction.getTransactionProducts(), 22, 14, printlist);
            printlist.add(new a_2(PrintUtils.getLineData(31).trim(), 1));
            StringBuilder sb = new StringBuilder();
            sb.append("Total Stock: ");
            // The total comes from StockFormatter.calculateQty over the same product list that the
            // rows were built from.
            sb.append(StockFormatter.calculateQty(stockTransaction.getTransactionProducts()));
            // The gravity 5 equals Android's Gravity.RIGHT value.
            printlist.add(new a_2(sb.toString(), 1).setGravity(5));
            printlist.add(new a_2(ReceiptPrinter7.getLineDataWithouNewLine(31) + "\n\n", 1));
            Positive.printStr(printlist, new OnPrintListener.Stub() {
                @Override
                public void onPrintResult(int value) throws RemoteException {
                    ErrorHelper.LogD("PrinterTestSample", "onPrintResult = " + value);
                }
            }, bundle);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Appends one numbered three-column row per sales item into printList. When needed, it follows
     * the row with a block holding the wrapped name remainder, size, HSN/SAC code and weight sold.
     * Numbering starts at 1 and follows list order.
     */
    public static void getProductSalesSummaryList(Receipt receiptData, List<ProductSalesItem> product_sales_summary, int headingCol1Words, int headingCol2NoWords, int headingCol3NoWords, List<a_2> printList) {
        int srNo = 0;
        for (ProductSalesItem productSalesSummary : product_sales_summary) {
            StringBuilder prpductNameString = new StringBuilder();
            StringBuilder prpductNameString2 = new StringBuilder();
            // Names longer than the first column width minus 2 are split with
            // ReceiptPrinter7.splitEqually. With the width 14 used by PrintProductSalesSummary, a
            // 21-character name exceeds 12. Part 0 then goes on the numbered row, and each later
            // part gets its own line beneath it.
            if (productSalesSummary.getProductName().length() > headingCol1Words - 2) {
                List<String> parts = ReceiptPrinter7.splitEqually(productSalesSummary.getProductName(), headingCol1Words - 2);
                for (int i = 0; i < parts.size(); i++) {
                    if (i == 0) {
                        prpductNameString.append(parts.get(i));
                    } else {
                        prpductNameString2.append(parts.get(i));
                        prpductNameString2.append("\n");
                    }
                }
            } else {
                prpductNameString.append(productSalesSummary.getProductName());
            }
            int lineNumber = srNo + 1;
            // The quantity column is the variant count rounded to CommonUtils.ROUNDING_NUMBER,
            // passed through removeLastFromDouble, plus the unit short name. The amount column
            // uses the NC amount when the NC count is above zero, and gross sales otherwise.
            printList.add(new a_2(ProductRepository.createMultiPleLinePrintOutputforThreeColoumn(lineNumber + ".", prpductNameString.toString(), CommonUtils.removeLastFromDouble(StringUtils.roundDouble(productSalesSummary.getVariantCount(), CommonUtils.ROUNDING_NUMBER)) + " " + CommonUtils.getUnitShortNameForPrint(productSalesSummary.getUnitName()), StringUtils.roundDouble(productSalesSummary.getNCCount().doubleValue() > 0.0d ? productSalesSummary.getNCAmount() : productSalesSummary.getGrossSales(), CommonUtils.ROUNDING_NUMBER) + "", headingCol1Words, headingCol2NoWords, headingCol3NoWords), 1));
            String sizeData2 = "";
            if (!StringUtils.isEmpty(productSalesSummary.getVariantName())) {
                // Size and HSN/SAC lines are padded to the first column width so that they sit
                // under the name.
                sizeData2 = String.format("%-" + headingCol1Words + "s %1s %1s\n", "Size: " + productSalesSummary.getVariantName(), "", "");
            }
            String hsnSacData = "";
            if (!StringUtils.isEmpty(productSalesSummary.getHSNOrSACCode())) {
                hsnSacData = String.format("%-" + headingCol1Words + "s %1s %1s\n", "HSN/SAC Code " + productSalesSummary.getHSNOrSACCode(), "", "");
            }
            // With null receipt settings, neither size nor HSN/SAC lines are added. Otherwise each
            // line is kept only when its show flag is on.
            if (receiptData != null) {
                if (!receiptData.isShowProductSize()) {
                    sizeData2 = "";
                }
                if (!receiptData.isShowProductHsnSacCode()) {
                    hsnSacData = "";
                }
                prpductNameString2.append(sizeData2);
                prpductNameString2.append(hsnSacData);
                prpductNameString2.append("");
            }
            // Weight sold is added regardless of the receipt settings, followed by the weight unit
            // short name in parentheses.
            if (!StringUtils.isEmpty(productSalesSummary.getTotalWeightSold())) {
                prpductNameString2.append(productSalesSummary.getTotalWeightSold() + "(" + CommonUtils.getUnitShortNameForPrint(productSalesSummary.getWeightUnitName()) + ")\n");
            }
            // The continuation block is trimmed and printed only when something was collected. A
            // short name with no extras therefore yields a single row.
            if (prpductNameString2.length() > 0) {
                printList.add(new a_2(prpductNameString2.toString().trim(), 1));
            }
            srNo = lineNumber;
        }
    }

    /**
     * Appends a two-column row of name and inventory amount for each product, plus a continuation
     * entry for wrapped name parts. With the 22-wide column used by PrintInventorySummary, names
     * over 20 characters are split.
     */
    public static void getStockLevelItemList(List<Product3> products, int headingCol1NoWords, int headingCol2NoWords, List<a_2> printList) {
        Iterator<Product3> it = products.iterator();
        while (it.hasNext()) {
            Product3 productRecord = it.next();
            StringBuilder prpductNameString = new StringBuilder();
            StringBuilder prpductNameString2 = new StringBuilder();
            if (productRecord.getProductName().length() > headingCol1NoWords - 2) {
                List<String> parts = ReceiptPrinter7.splitEqually(productRecord.getProductName(), headingCol1NoWords - 2);
                for (int i = 0; i < parts.size(); i++) {
                    if (i == 0) {
                        prpductNameString.append(parts.get(i));
                    } else {
                        prpductNameString2.append(parts.get(i));
                        prpductNameString2.append("\n");
                    }
                }
            } else {
                prpductNameString.append(productRecord.getProductName());
            }
            // The inventory amount goes through ReceiptPrinter7.removeLastFromDouble before
            // printing. Unlike the stock transaction rows, this row is not trimmed.
            printList.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn(prpductNameString.toString(), ReceiptPrinter7.removeLastFromDouble(productRecord.getInventoryAmount()), headingCol1NoWords, headingCol2NoWords), 1));
            if (prpductNameString2.length() > 0) {
                printList.add(new a_2(prpductNameString2.toString().trim(), 1));
            }
        }
    }

    /**
     * Uses the same wrapping as getStockLevelItemList but prints each product's transaction
     * quantity and trims the row. printStockTransaction passes 22 and 14, so names over 20
     * characters wrap onto continuation lines.
     */
    public static void getStockTransactionList(List<StockProduct> products, int headingCol1NoWords, int headingCol2NoWords, List<a_2> printList) {
        Iterator<StockProduct> it = products.iterator();
        while (it.hasNext()) {
            StockProduct stockTransactionProduct = it.next();
            StringBuilder prpductNameString = new StringBuilder();
            StringBuilder prpductNameString2 = new StringBuilder();
            if (stockTransactionProduct.getProductName().length() > headingCol1NoWords - 2) {
                List<String> parts = ReceiptPrinter7.splitEqually(stockTransactionProduct.getProductName(), headingCol1NoWords - 2);
                for (int i = 0; i < parts.size(); i++) {
                    if (i == 0) {
                        prpductNameString.append(parts.get(i));
                    } else {
                        prpductNameString2.append(parts.get(i));
                        prpductNameString2.append("\n");
                    }
                }
            } else {
                prpductNameString.append(stockTransactionProduct.getProductName());
            }
            printList.add(new a_2(ProductRepository.createMultiPlinePrintOutputforTwoColoumn(prpductNameString.toString(), ReceiptPrinter7.removeLastFromDouble(stockTransactionProduct.getQuantity()), headingCol1NoWords, headingCol2NoWords).trim(), 1));
            if (prpductNameString2.length() > 0) {
                printList.add(new a_2(prpductNameString2.toString().trim(), 1));
            }
        }
    }
}
