/*
 * Formats sales and payment summaries, proforma and order receipts, credit and advance-payment
 * slips, stock lists, kitchen tickets, refunds and device settlement slips, and sends each to the
 * device printer through the shared PrinterManager singleton. Every print method follows the same
 * order: init, setGray(500), queue blocks, then start to run the queued job and cutPaper(0). Title
 * and image blocks are rendered by a ReceiptPrinter8 into bitmaps for printBitmap, and most body
 * rows go out as plain strings through printStr. Most methods pick column widths from the print
 * size, with one set for size 80 and another for anything else. Most jobs run on a new background
 * thread and catch and log their own exceptions, and the static NewPrinterCallback, when set,
 * hears when an order receipt, void KOT or refund job ends, whether or not it failed.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;

import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.google.zxing.BarcodeFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;

public class PaxPrinterHelper {

    /**
     * Receives end-of-job notices from the order receipt, void KOT and refund methods; those
     * notices are sent from worker threads, and whichever callback is set at that moment gets
     * them.
     */
    private static NewPrinterCallback printerCallback;

    /**
     * Public and static, so these maps are shared by every caller for the life of the process;
     * LinkedHashMap keeps entries in the order they were put in.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();

    /**
     * Same sharing and ordering rules as the two maps above.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();


    /**
     * Replaces any earlier callback; passing null turns the notices off, because every notifying
     * method tests for null before calling it.
     */
    public static void setPrinterCallback(NewPrinterCallback callback) {
        printerCallback = callback;
    }


    /**
     * Prints a sales summary from map and then a payment summary from mapPaymentsList on a worker
     * thread, so the call returns before anything is printed. The unsynced_orders entry is shown
     * in the title block and then removed from the caller's map, so map must support removal and
     * no longer holds that key afterwards; if removal throws, the job ends in the catch and
     * nothing queued is printed.
     */
    public static void printReportByPaxPrinter(final Activity activity, String date, LinkedHashMap<String, String> map, LinkedHashMap<String, String> mapPaymentsList, PrinterSettings printer) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                // The disabled-printer setting is read on the worker thread, so when it is on the
                // job ends before init and no paper is used.
                if (AppSettings.getDisableDefaultPrinter(activity)) {
                    return;
                }
                // Defaults suit the narrow paper; at print size 80 the name column grows from 20
                // to 30, the value column from 10 to 16 and the divider from 31 to 47 characters.
                int nameWidth = 20;
                int qtyWidth = 10;
                int lineLength = 31;
                if (printer.getPrintSize() == 80) {
                    nameWidth = 30;
                    qtyWidth = 16;
                    lineLength = 47;
                }

                // init comes before any queueing call, and setGray(500) then sets the darkness for
                // the job that follows.
                PrinterManager.getInstance().init();
                PrinterManager.getInstance().setGray(500);


                try {
                    // The title block is rendered as an image; trim strips the trailing blank
                    // lines and divider newline edges before rendering.
                    String text = PrintUtils.getPrintingHeader(printer.getPrintSize()) + PrintUtils.getLineData(lineLength) + "\n";
                    text += "Sales Summary" + "\n\n";
                    text += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
                    text += "Date: " + date + "\n\n";
                    text += "Unsynced Orders: " + map.get("unsynced_orders") + "\n\n";
                    text += PrintUtils.getLineData(lineLength) + "\n";


                    // One ReceiptPrinter8 serves both title blocks, and each getBitmap call
                    // directly follows its createCreditInvoice so the queued image matches the
                    // text just rendered.
                    ReceiptPrinter8 imgPrinter = new ReceiptPrinter8(activity);
                    imgPrinter.createCreditInvoice(text.trim(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                    // the key set is a view, so this also drops the entry from the map
                    Set<String> headers = map.keySet();
                    headers.remove("unsynced_orders");
                    String headerText = "";
                    // Rows print in the map's iteration order, which for a LinkedHashMap is
                    // insertion order; each row is laid out by
                    // createMultiPlinePrintOutputforTwoColoumn with nameWidth for the label and
                    // qtyWidth for the value.
                    for (String headerName : headers) {
                        headerText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(headerName, map.get(headerName), nameWidth, qtyWidth);
                    }

                    headerText += PrintUtils.getLineData(lineLength) + "\n";
                    // Body rows are queued as text rather than an image, after the title bitmap,
                    // so they print below it.
                    PrinterManager.getInstance().printStr(headerText, null);


                    text = "Payment Summary" + "\n\n";
                    text += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
                    text += "Date: " + date + "\n\n";
                    text += PrintUtils.getLineData(lineLength) + "\n";

                    imgPrinter.createCreditInvoice(text.trim(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                    Set<String> paymentHeaders = mapPaymentsList.keySet();
                    String paymentHeaderText = "";
                    for (String paymentHeaderName : paymentHeaders) {
                        paymentHeaderText += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(paymentHeaderName, mapPaymentsList.get(paymentHeaderName), nameWidth, qtyWidth);
                    }

                    // The extra newlines after the last divider feed blank paper before the cut.
                    paymentHeaderText += PrintUtils.getLineData(lineLength) + "\n\n\n\n\n";
                    PrinterManager.getInstance().printStr(paymentHeaderText, null);


                    // Nothing reaches paper until start runs the queued job; cutPaper follows it.
                    PrinterManager.getInstance().start();
                    PrinterManager.getInstance().cutPaper(0);
                } catch (Exception e) {
                    // Any failure, including a null map or settings object, is only logged; the
                    // caller gets no notice.
                    ErrorHelper.LogD("Exception", e.getMessage());
                }


            }
        }).start();

    }

    /**
     * Reads the disabled-printer setting and calls init on the caller's thread, then builds the
     * proforma on a worker thread, which calls init again before queueing anything.
     */
    public static void printProformaThroughPaxPrinter(final Activity activity, final ProformaInvoice order, final PrinterSettings printer) {
        if (AppSettings.getDisableDefaultPrinter(activity)) {
            return;
        }
        PrinterManager.getInstance().init();
        new Thread(new Runnable() {
            @Override
            public void run() {
                Receipt receipt = ChainReceiptSync.getReceiptInfo();
                ReceiptPrinter8 imgPrinter;

                // The starting values of firstColoumLength and qtyWidth are always replaced: 18
                // and 8 at print size 80, 14 and 5 otherwise.
                int firstColoumLength = 8;
                int subTotalQtyLength = 8;

                int qtyWidth = 8;
                int detailsColoumWidth = 22;
                int girthLength = 31;


                if (printer.getPrintSize() == 80) {
                    detailsColoumWidth = 30;
                    girthLength = 47;
                    subTotalQtyLength = 16;
                    firstColoumLength = 18;
                    qtyWidth = 8;
                } else {
                    firstColoumLength = 14;
                    qtyWidth = 5;
                }

                PrinterManager.getInstance().init();
                PrinterManager.getInstance().setGray(500);

                try {

                    String text = PrintUtils.getPrintingHeader(printer.getPrintSize()) + PrintUtils.getLineData(girthLength) + "\n";
                    // The receipt info is fetched again here rather than using the receipt read
                    // above; both come from ChainReceiptSync.getReceiptInfo.
                    text += ReceiptPrinter6.getReceiptHeading(order, ChainReceiptSync.getReceiptInfo()) + "\n";
                    text += PrintUtils.getLineData(girthLength) + "\n";

                    imgPrinter = new ReceiptPrinter8(activity);
                    imgPrinter.createCreditInvoice(text.trim(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                    // The print count is raised on the passed ProformaInvoice; unlike the order
                    // receipt, no OrderRepository call here stores it.
                    order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

                    text = "";

                    String header = ReceiptPrinter6.createHeader(order);
                    // %-44s left-justifies the trimmed header and pads it with spaces to at least
                    // 44 characters; a longer header is kept whole.
                    text += String.format("%-" + 44 + "s", header.trim());

                    // Customer details are added only when there is at least one customer and the
                    // first one's phone is non-empty; a null phone throws here and ends the job in
                    // the catch below.
                    if (order.getCustomers().size() > 0 && order.getCustomers().get(0).getPhone().length() > 0) {
                        text += PrintUtils.getLineData(girthLength) + "\n";
                        text += ReceiptPrinter6.getCustomerDetails(order);

                    }

                    text += PrintUtils.getLineData(girthLength) + "\n";
                    // The heading gets firstColoumLength - 1 and a fixed rate width of 8, while
                    // the product rows below get the full firstColoumLength, so on narrow paper
                    // the heading column is 13 wide and the row column 14.
                    text += ReceiptPrinter4.createItemHeading(receipt, firstColoumLength - 1, qtyWidth, 8, printer.getPrintSize());
                    text += PrintUtils.getLineData(girthLength) + "\n";
                    // Passes null where the order receipt passes its Order, since a proforma has
                    // no Order object.
                    text += ReceiptPrinter4.getProductListDetailsNew(ChainReceiptSync.getReceiptInfo(), ChainReceiptSync.getChainInfo(), null, order.getProductsList(), firstColoumLength, qtyWidth, 8, detailsColoumWidth, subTotalQtyLength, printer.getPrintSize());

                    PrinterManager.getInstance().printStr(text, null);

                    text = PrintUtils.getLineData(girthLength) + "\n";
                    // Totals are sent as their own text block after the item rows, using the same
                    // detail and amount widths as the rows.
                    text += ProductRepository.printBottomTotalAmountProforma(ChainReceiptSync.getReceiptInfo(), printer.getPrintSize(), girthLength, order, detailsColoumWidth, subTotalQtyLength);
                    PrinterManager.getInstance().printStr(text, null);


                    JSONObject jsonObject = new JSONObject();


                    // With no footer text from ReceiptPrinter7 a fixed thank-you line is used;
                    // either way five newlines follow to feed paper before the cut.
                    imgPrinter.createCreditInvoice(StringUtils.isEmpty(ReceiptPrinter7.getFooter()) ? "Thank you for visiting! \n\n\n\n\n" : ReceiptPrinter7.getFooter() + "\n\n\n\n\n", printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                    PrinterManager.getInstance().start();

                    PrinterManager.getInstance().cutPaper(0);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }


            }
        }).start();

    }

    /**
     * Runs entirely on the caller's thread, so the caller waits until start and cutPaper finish.
     * The disabled-printer check uses the application context rather than the passed activity.
     */
    public static void printProductSummaryByPaxPrinter(final Activity activity, final List<ProductSalesItem> productSummaryList, String startDate, String endDate, String totalQty, String totalTransactionAmt, String totalRegularQty, String totalNcQty, String totalSales, String totalGrossProfit, int unsyncOrderCount, PrinterSettings printerSettings) {

        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        PrinterManager.getInstance().init();
        PrinterManager.getInstance().setGray(500);

        int firstColoumLength = 22;
        int girthLength = 31;
        int avgQtyLength = 8;
        int avgSalesLength = 7;
        int avgProfitLength = 8;
        int label = 22;
        int value = 8;

        // At size 80 the item column is 17 and each numeric column 8; otherwise the item column
        // drops to 8 and each numeric column to 7. label and value size the totals rows so that
        // label + 1 space + value fills the divider: 22 + 1 + 8 = 31 on narrow paper and 30 + 1 +
        // 16 = 47 at size 80.
        if (printerSettings.getPrintSize() == 80) {
            firstColoumLength = 17;
            girthLength = 47;
            avgSalesLength = 8;
            avgQtyLength = 8;
            avgProfitLength = 8;
            label = 30;
            value = 16;
        } else {
            firstColoumLength = 8;
            avgSalesLength = 7;
            avgQtyLength = 7;
            avgProfitLength = 7;
        }


        ReceiptPrinter8 receiptPrinter8;
        try {
            String text = PrintUtils.getPrintingHeader(printerSettings.getPrintSize()) + PrintUtils.getLineData(girthLength) + "\n";

            receiptPrinter8 = new ReceiptPrinter8(activity);
            text += "Product Sales Summary" + "\n";
            text += startDate + " to " + endDate + "\n";
            text += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
            // The unsynced line appears only for a positive count; zero leaves it out.
            if (unsyncOrderCount > 0) {
                text += "Unsynced Orders: " + unsyncOrderCount + "\n";
            }

            text += PrintUtils.getLineData(girthLength) + "\n";

            receiptPrinter8.createCreditInvoice(text.trim(), printerSettings.getPrintSize());

            PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

            text = "";

            Receipt receipt = ChainReceiptSync.getReceiptInfo();

            text = "";

            // The first three heading widths are one less than the row widths, each followed by a
            // literal space; at size 80 that gives 16 + 1 + 7 + 1 + 7 + 1 + 8 = 41 characters.
            text += String.format("%-" + (firstColoumLength - 1) + "s %" + (avgSalesLength - 1) + "s %" + (avgQtyLength - 1) + "s %" + avgProfitLength + "s\n", "Item", "Avg Price", "Qty", "Price");
            text += PrintUtils.getLineData(girthLength) + "\n";
            // The summary rows come from ReceiptPrinter4 with the item and numeric column widths
            // set above.
            text += ReceiptPrinter4.getProductSummaryList(receipt, productSummaryList, firstColoumLength, avgQtyLength, avgSalesLength, printerSettings.getPrintSize());
            text += PrintUtils.getLineData(girthLength) + "\n";

            // The heading and item table are rendered together as one image through
            // createDataPrintImageLeftBig and queued as a bitmap.
            receiptPrinter8.createDataPrintImageLeftBig(text.trim(), printerSettings.getPrintSize());
            PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

            text = "";

            text += String.format("%-" + label + "s %" + value + "s\n", "Total Regular Qty", totalRegularQty);
            // Regular sales are recomputed from productSummaryList through CommonUtils, while
            // every other total is printed from the string passed in.
            text += String.format("%-" + label + "s %" + value + "s\n", "Total Regular Sales", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSummaryList)));

            // The NC rows appear only when both totalSales and totalNcQty parse to values above
            // zero; the NC sales row shows totalSales as passed.
            if (StringUtils.parseDouble(totalSales) > 0 && StringUtils.parseDouble(totalNcQty) > 0) {
                // These two rows use the same label and value widths as the other totals.
                text += String.format("%-" + label + "s %" + value + "s\n", "Total NC Qty", totalNcQty);
                text += String.format("%-" + label + "s %" + value + "s\n", "Total NC Sales", totalSales);
            }


            text += String.format("%-" + label + "s %" + value + "s\n", "Total Average Qty", totalQty);
            text += String.format("%-" + label + "s %" + value + "s\n", "Total Transaction Amt", totalTransactionAmt);
            text += String.format("%-" + label + "s %" + value + "s\n", "Total Gross Profit", totalGrossProfit);
            text += PrintUtils.getLineData(girthLength) + "\n\n\n";


            // The totals go out as text after the table image, and three trailing newlines feed
            // paper before the cut.
            PrinterManager.getInstance().printStr(text, null);
            PrinterManager.getInstance().start();

            PrinterManager.getInstance().cutPaper(0);
        } catch (Exception e) {
            // A failure is only logged; queued parts from before the failure are not printed,
            // since start is never reached.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Runs on the caller's thread. The store line is read from the static
     * StockLevelPrinter.selectedStore, so that must be set before the call.
     */
    public static void printStockLevelPaxPrinter(final Activity activity, final List<Product3> selectedList, PrinterSettings printerSettings) {


        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        PrinterManager.getInstance().init();
        PrinterManager.getInstance().setGray(500);

        ReceiptPrinter8 receiptPrinter8;

        int firstColoumLength = 20;
        int girthLength = 31;
        int qtyLength = 10;
        int label = 20;
        int value = 10;

        // At size 80 the name and label columns become 30 and the quantity and value columns 16,
        // so 30 + 1 + 16 = 47 matches the divider; on narrow paper 20 + 1 + 10 = 31 does.
        if (printerSettings.getPrintSize() == 80) {
            firstColoumLength = 30;
            girthLength = 47;
            qtyLength = 16;
            label = 30;
            value = 16;
        }

        try {
            String text = PrintUtils.getPrintingHeader(printerSettings.getPrintSize()) + PrintUtils.getLineData(girthLength) + "\n";

            // Rendering uses the application context rather than the passed activity.
            receiptPrinter8 = new ReceiptPrinter8(QBApp.getInstance());
            receiptPrinter8.createCreditInvoice(text.trim(), printerSettings.getPrintSize());
            PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

            // The title and store name are rendered as a second image, separate from the header
            // image above.
            text = "Stock Level" + "\n";
            text += StockLevelPrinter.selectedStore + "\n";
            text += PrintUtils.getLineData(girthLength) + "\n";

            receiptPrinter8.createCreditInvoice(text.trim(), printerSettings.getPrintSize());
            PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

            text = "";

            Receipt receipt = ChainReceiptSync.getReceiptInfo();

            text = "";

            text += String.format("%-" + label + "s %" + value + "s\n", "Item", "Qty");
            text += PrintUtils.getLineData(girthLength) + "\n";
            // Item rows come from StockLevelPrinter.getList with the receipt info and the name and
            // quantity widths.
            text += StockLevelPrinter.getList(receipt, selectedList, firstColoumLength, qtyLength, printerSettings.getPrintSize());
            text += PrintUtils.getLineData(girthLength) + "\n";

            receiptPrinter8.createDataPrintImageLeftBig(text.trim(), printerSettings.getPrintSize());
            PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

            text = "";

            // Total Item is the list size, so each entry counts once even when two entries name
            // the same product.
            text += String.format("%-" + label + "s %" + value + "s\n", "Total Item", selectedList.size());
            // The total amount is computed from selectedList by
            // StockLevelPrinter.calculateTotalPrice.
            text += String.format("%-" + label + "s %" + value + "s\n", "Total Amount", StockLevelPrinter.calculateTotalPrice(selectedList));
            text += PrintUtils.getLineData(girthLength) + "" + "\n\n\n";


            PrinterManager.getInstance().printStr(text, null);

            PrinterManager.getInstance().start();

            PrinterManager.getInstance().cutPaper(0);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
            // StockLevelPrinter.reset runs only on failure, after logging; on success it is not
            // called here.
            StockLevelPrinter.reset();
        }
    }

    /**
     * Declared to throw Exception, but all work runs on a new thread without a try block, so an
     * exception there is not passed to the caller and ends only that thread, before start and
     * cutPaper.
     */
    public static void printCreditNoteByPaxPrinter(Activity activity,
                                                   final double totalAmt,
                                                   final List<OrderPayment> orderPaymentList,
                                                   Customer mcCustomerDetails,
                                                   PrinterSettings printerSettings) throws Exception {

        new Thread(new Runnable() {
            @Override
            public void run() {

                String text = "";

                PrinterManager.getInstance().init();
                PrinterManager.getInstance().setGray(500);

                int girthLength = 30;
                int label = 22;
                int value = 8;

                if (printerSettings.getPrintSize() == 80) {
                    girthLength = 47;
                    label = 30;
                    value = 16;
                }

                // An empty country code leaves the phone number alone; otherwise the code is
                // wrapped as a plus sign, the code and a hyphen before the number.
                String code = mcCustomerDetails.getCountryCode();

                if (StringUtils.isEmpty(code)) {
                    code = "";
                } else {
                    code = "+" + mcCustomerDetails.getCountryCode() + "-";
                }


                PrintUtils.getPrintingHeader(58);

                // The header for the configured print size is the one rendered; unlike most
                // methods, this text and the customer block are not trimmed before rendering.
                text = PrintUtils.getPrintingHeader(printerSettings.getPrintSize());


                text += PrintUtils.getLineData(girthLength) + "\n";

                ReceiptPrinter8 receiptPrinter8 = new ReceiptPrinter8(activity);
                receiptPrinter8.createCreditInvoice(text, printerSettings.getPrintSize());
                PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

                text = "Advance Payment" + "\n\n";
                text += "Name: " + mcCustomerDetails.getFirstName() + "\n";
                text += "Phone: " + code + "" + mcCustomerDetails.getPhone() + "\n";

                text += PrintUtils.getLineData(girthLength) + "\n";

                receiptPrinter8.createCreditInvoice(text, printerSettings.getPrintSize());
                PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

                // Payment rows come from ProductRepository.getPaymentText using label and value as
                // column widths and girthLength for its dividers.
                text = ProductRepository.getPaymentText(orderPaymentList, label, value, girthLength);
                text += PrintUtils.getLineData(girthLength) + "\n";

                PrinterManager.getInstance().printStr(text, null);

                // The two newlines are appended to the value, so they count toward its
                // right-aligned width: a rounded value of n characters becomes n + 2, and on
                // narrow paper a 6-character one fills the width of 8 with no padding.
                text = String.format("%-" + label + "s %" + value + "s\n", "Total Amount Paid: ", StringUtils.roundDouble(totalAmt, CommonUtils.ROUNDING_NUMBER) + "\n\n");
                text += PrintUtils.getLineData(girthLength) + "\n";
                PrinterManager.getInstance().printStr(text, null);

                PrinterManager.getInstance().start();

                PrinterManager.getInstance().cutPaper(0);
            }
        }).start();


    }

    /**
     * Prints a credit settlement slip on a worker thread; the declared Exception is never thrown
     * to the caller, since the thread body catches and logs everything.
     */
    public static void printCreditInvoiceByPaxPrinter(final Activity activity, final double totalPayingAmt, final List<OrderPayment> orderPaymentList, final double changeAmt,
                                                      final CreditInvoice creditInvoice, double mcCurrentDueAmount, final PrinterSettings printerSettings) throws Exception {

        new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    int girthLength = 31;
                    int label = 22;
                    int value = 8;

                    if (printerSettings.getPrintSize() == 80) {
                        girthLength = 47;
                        label = 30;
                        value = 16;
                    }

                    PrinterManager.getInstance().init();
                    PrinterManager.getInstance().setGray(500);

                    // The shop header and the name and phone block are rendered as two separate
                    // images from one ReceiptPrinter8.
                    String text = PrintUtils.getPrintingHeader(printerSettings.getPrintSize()) + PrintUtils.getLineData(girthLength) + "\n";
                    ReceiptPrinter8 receiptPrinter8 = new ReceiptPrinter8(activity);
                    receiptPrinter8.createCreditInvoice(text, printerSettings.getPrintSize());
                    PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

                    text = "Credit Settlement" + "\n\n";
                    text += "Name: " + creditInvoice.getName() + "\n";
                    text += "Phone: " + creditInvoice.getCustomerPhone() + "\n";

                    text += PrintUtils.getLineData(girthLength) + "\n";

                    receiptPrinter8.createCreditInvoice(text, printerSettings.getPrintSize());
                    PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

                    text = "";

                    // Payment rows use label and value as column widths, so each row has the same
                    // layout as the amount rows below.
                    text = ProductRepository.getPaymentText(orderPaymentList, label, value, girthLength);
                    text += PrintUtils.getLineData(girthLength) + "\n";

                    PrinterManager.getInstance().printStr(text, null);
                    text = "";

                    // Each amount row carries two newlines inside its value, which both add to the
                    // value width and leave blank lines after the row.
                    text += String.format("%-" + (label) + "s %" + (value) + "s\n", "Amount Paid: ", StringUtils.roundDouble(totalPayingAmt, CommonUtils.ROUNDING_NUMBER) + "\n\n");

                    // The due amount is the mcCurrentDueAmount passed in; it is not computed from
                    // the payments here.
                    text += String.format("%-" + label + "s %" + value + "s\n", "Total Amount Due: ", StringUtils.roundDouble(mcCurrentDueAmount, CommonUtils.ROUNDING_NUMBER) + "\n\n");
                    text += String.format("%-" + label + "s %" + value + "s\n", "Change Back(Cash): ", StringUtils.roundDouble(changeAmt, CommonUtils.ROUNDING_NUMBER) + "\n\n");
                    text += PrintUtils.getLineData(girthLength) + "\n";


                    PrinterManager.getInstance().printStr(text, null);

                    PrinterManager.getInstance().start();

                    PrinterManager.getInstance().cutPaper(0);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }).start();


    }

    /**
     * Runs on the caller's thread. The width values are set before the disabled-printer check,
     * which then returns with nothing sent.
     */
    public static void printStockOperationsPaxPrinter(Activity activity, final StockTransaction transaction, PrinterSettings printerSettings) {
        String text = "";

        int girthLength = 31;
        int label = 22;
        int value = 8;

        if (printerSettings.getPrintSize() == 80) {
            girthLength = 47;
            label = 30;
            value = 16;
        }


        if (AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            PrinterManager.getInstance().init();

            PrinterManager.getInstance().setGray(500);

            ReceiptPrinter8 receiptPrinter8;

            text = PrintUtils.getPrintingHeader(printerSettings.getPrintSize()) + PrintUtils.getLineData(girthLength) + "\n";
            // The transaction header is centered for the print size by PrintUtils.getTextInCenter
            // and rendered in the same image as the shop header.
            text += PrintUtils.getTextInCenter(printerSettings.getPrintSize(), CommonUtils.printTransactionHeader(transaction)) + "\n";


            receiptPrinter8 = new ReceiptPrinter8(activity);
            receiptPrinter8.createCreditInvoice(text, printerSettings.getPrintSize());

            PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());


            // This divider goes out as text between the header image and the body text.
            text = PrintUtils.getLineData(girthLength) + "\n";
            PrinterManager.getInstance().printStr(text, null);

            text = "";

            String header = PrintUtils.getTransactionDetails(transaction);

            // The newline is appended before padding, so it sits inside the 44-character field and
            // the padding spaces follow it.
            text += String.format("%-" + 44 + "s", header + "\n");
            text += PrintUtils.getLineData(girthLength) + "\n";
            text += String.format("%-" + label + "s %" + value + "s\n", "Item", "Qty");
            text += PrintUtils.getLineData(girthLength) + "\n";

            // Product rows come from StockFormatter.getProductList with label and value as the
            // name and quantity widths.
            text += StockFormatter.getProductList(transaction.getTransactionProducts(), label, value, printerSettings.getPrintSize());
            PrinterManager.getInstance().printStr(text, null);

            text = PrintUtils.getLineData(girthLength) + "\n";
            // Total Stock is summed from the transaction's products by
            // StockFormatter.calculateQty.
            text += String.format("%-" + label + "s %" + value + "s\n", "Total Stock", StockFormatter.calculateQty(transaction.getTransactionProducts()));
            text += PrintUtils.getLineData(girthLength) + "\n\n\n";
            PrinterManager.getInstance().printStr(text, null);

            PrinterManager.getInstance().start();
            PrinterManager.getInstance().cutPaper(0);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Prints a full sales receipt on a worker thread, in this order: optional header text, top
     * logo, QR code and barcode, heading block, item table image, totals and payments text, bottom
     * logo, tax QR, bottom QR code and barcode, IRN QR, order ID barcode and footer. After that it
     * stores the print count, starts the job, cuts, may open the cash drawer, shows the printer
     * status as a toast and notifies the callback.
     */
    public static void printOrderThroughPaxPrinter(final Activity context, final Order order, final PrinterSettings printer) {

        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    ReceiptPrinter8 imgPrinter;

                    int firstColumnLength = 14;

                    int qtyWidth = 6;
                    int rateWidth = 8;
                    int detailsColoumWidth = 22;
                    int subTotalQtyLength = 8;
                    int girthLength = 31;

                    // At size 80 the item column becomes 15, quantity 8 and rate 10, while the
                    // totals use a 30-character label and a 16-character amount; on narrow paper
                    // they are 14, 6, 8, 22 and 8.
                    if (printer.getPrintSize() == 80) {
                        detailsColoumWidth = 30;
                        girthLength = 47;
                        subTotalQtyLength = 16;
                        firstColumnLength = 15;
                        qtyWidth = 8;
                        rateWidth = 10;

                    }
                    String text = "";
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    PrinterManager.getInstance().init();

                    PrinterManager.getInstance().setGray(500);

                    imgPrinter = new ReceiptPrinter8(context, order);

                    // Only this step tests receipt for null; later placement flags are read from
                    // it directly, so with no receipt info the job ends in the outer catch, which
                    // still notifies the callback.
                    if (receipt != null && !StringUtils.isEmpty(receipt.getHeader())) {
                        text = PrintUtils.getTextInCenter(printer.getPrintSize(), receipt.getHeader().trim()) + "";

                        imgPrinter.createCreditInvoice(text, printer.getPrintSize());
                        PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());
                    }
                    // The logo is scaled by getResizedBitmap to 200 and printed here only when the
                    // receipt places it at the top; the same flag is tested again after the
                    // totals, so the logo prints in at most one of the two places.
                    Bitmap logoBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    if (logoBitmap != null) {

                        Bitmap resizedLogo = CommonUtils.getResizedBitmap(logoBitmap, 200);
                        if (resizedLogo != null) {

                            if (!receipt.isShowLogoInBottom()) {

                                imgPrinter.createBitmap(resizedLogo, printer.getPrintSize());
                                PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());
                            }
                        }
                    }

                    // The receipt QR code, like the logo and barcode, prints here when its
                    // show-in-bottom flag is false and after the totals when it is true.
                    if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                        Bitmap qrCode = QrCodeGenerator.generateQRcode(receipt.getQrcode());
                        if (qrCode != null) {
                            qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        }
                        imgPrinter.createBitmap(qrCode, printer.getPrintSize());
                        PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());
                    }

                    if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                        // The inner try means a barcode that cannot be encoded is logged and
                        // skipped while the rest of the receipt still prints.
                        try {
                            Bitmap barcode = QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), BarcodeFormat.CODE_128, 300, 60);
                            imgPrinter.createBitmap(barcode, printer.getPrintSize());
                            PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());
                        } catch (Exception e) {
                            ErrorHelper.LogD("PrintError", e.getMessage());
                        }
                    }

                    text = PrintUtils.getPrintingHeader(printer.getPrintSize()) + "\n";
                    text += PrintUtils.getReceiptHeading(order, receipt);

                    // The invoice line needs both a non-empty invoice number and the receipt
                    // setting that hides it to be off.
                    if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill()) {
                        text += "Invoice No." + order.getInvoiceNumber() + "\n";
                    }

                    // The table line appears only in the fine-dine industry and for the Dine In
                    // order type, compared ignoring case.
                    if (CommonUtils.isIndustryFineDine() && order.getOrderType().equalsIgnoreCase("Dine In")) {

                        text += "Table: " + order.getTableName() + "\n";

                    }

                    text += PrintUtils.getLineData(girthLength);

                    // The count is raised before printing and written through OrderRepository just
                    // before start, so it is stored even if the printer then reports a problem in
                    // its status.
                    order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

                    imgPrinter.createCreditInvoice(text.trim(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                    text = "";

                    String header = ReceiptPrinter7.createHeader(receipt, order, girthLength);
                    text += String.format("%-" + 44 + "s", header);

                    // Customer details need at least one customer whose first entry has a
                    // non-empty phone.
                    if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {

                        text += PrintUtils.getCustomerDetails(order);
                    }

                    text += PrintUtils.getLineData(girthLength);

                    // Here the heading takes the full firstColumnLength and the rows below take
                    // firstColumnLength - 1, so on narrow paper the heading column is 14 and the
                    // row column 13.
                    String td = ReceiptPrinter4.createItemHeading(receipt, firstColumnLength, qtyWidth, rateWidth, printer.getPrintSize());

                    text += td;
                    text += PrintUtils.getLineData(girthLength);

                    text += ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), order, order.getProductsList(), firstColumnLength - 1, qtyWidth, rateWidth, detailsColoumWidth, subTotalQtyLength, printer.getPrintSize());
                    text += PrintUtils.getLineData(girthLength);

                    // The heading, customer block and item table are rendered together as one
                    // image rather than sent as text.
                    imgPrinter.createDataPrintImageLeftBig(text.trim(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());


                    // Totals and payments go out as one text block; the payment rows reuse the
                    // detail and amount widths (22 and 8, or 30 and 16 at size 80) as their label
                    // and value widths.
                    text = ProductRepository.printBottomTotalAmount(receipt, printer.getPrintSize(), girthLength, order, detailsColoumWidth, subTotalQtyLength);


                    if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {

                        text += ProductRepository.getPaymentText(order.getPaymentList(), detailsColoumWidth, subTotalQtyLength, girthLength);
                        text += PrintUtils.getLineData(girthLength);
                    }

                    PrinterManager.getInstance().printStr(text, null);


                    if (logoBitmap != null) {
                        Bitmap resizedLogo = CommonUtils.getResizedBitmap(logoBitmap, 200);
                        if (resizedLogo != null) {

                            if (receipt.isShowLogoInBottom()) {

                                imgPrinter.createBitmap(resizedLogo, printer.getPrintSize());
                                PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());
                            }
                        }
                    }

                    // The QR payload from CommonUtils.getZatcaQR prints whenever it is non-empty,
                    // whatever the receipt's own QR settings are.
                    String pax_QR = CommonUtils.getZatcaQR(receipt, ChainReceiptSync.getChainInfo(), order);

                    if (!StringUtils.isEmpty(pax_QR)) {
                        Bitmap qrCode = QrCodeGenerator.generateQRcode(pax_QR);
                        if (qrCode != null) {
                            qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        }

                        imgPrinter.createBitmap(qrCode, printer.getPrintSize());
                        PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());
                    }

                    if (!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()) {
                        Bitmap qrCode = QrCodeGenerator.generateQRcode(receipt.getQrcode());
                        if (qrCode != null) {
                            qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                        }

                        imgPrinter.createBitmap(qrCode, printer.getPrintSize());
                        PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());
                    }


                    // The bottom barcode is followed by a divider image; both are skipped together
                    // if encoding fails.
                    if (!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                        try {
                            Bitmap barcode = QrCodeGenerator.encodeAsBitmap(receipt.getBarcode(), BarcodeFormat.CODE_128, 300, 60);
                            imgPrinter.createBitmap(barcode, printer.getPrintSize());
                            PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());


                            imgPrinter.createCreditInvoice(PrintUtils.getLineData(girthLength), printer.getPrintSize());
                            PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                        } catch (Exception e) {
                            ErrorHelper.LogD("PrintError", e.getMessage());
                        }
                    }

                    // The IRN QR code needs both the receipt's IRN setting and a non-empty IRN on
                    // the order.
                    if (receipt.isPrintIRNQRCode()) {

                        if (order.getIRN() != null && !StringUtils.isEmpty(order.getIRN())) {

                            Bitmap qrCode = QrCodeGenerator.generateQRcode(order.getIRN());
                            if (qrCode != null) {
                                qrCode = CommonUtils.getResizedBitmap(qrCode, 240);
                            }
                            imgPrinter.createBitmap(qrCode, printer.getPrintSize());
                            PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                            imgPrinter.createCreditInvoice(PrintUtils.getLineData(girthLength), printer.getPrintSize());
                            PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                        }
                    }

                    if (receipt.isPrintOrderIDBarcode()) {

                        try {
                            // The order ID is encoded as a CODE_128 barcode 400 wide and 60 high,
                            // wider than the 300 used for the receipt barcode, and the ID is then
                            // printed as text under it.
                            Bitmap barcode = QrCodeGenerator.encodeAsBitmap(order.getOrderID(), BarcodeFormat.CODE_128, 400, 60);
                            imgPrinter.createBitmap(barcode, printer.getPrintSize());
                            PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());


                            imgPrinter.createCreditInvoice("\n\n" + order.getOrderID() + "\n" + PrintUtils.getLineData(girthLength), printer.getPrintSize());
                            PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                        } catch (Exception e) {
                            ErrorHelper.LogD("PrintError", e.getMessage());
                        }
                    }

                    // The footer image is the last bitmap queued before the job starts.
                    imgPrinter.createHeaderFooter(false, printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                    OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());

                    // start returns a status string, shown as a toast through runOnUiThread since
                    // this code runs on the worker thread.
                    String status = PrinterManager.getInstance().start();

                    PrinterManager.getInstance().cutPaper(0);

                    // The drawer opens after the cut only when any payment's type equals
                    // PAYMENT_CASH, ignoring case.
                    boolean shouldOpenDrawer = order.getPaymentList().stream()
                            .anyMatch(payment -> payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH"));

                    if (shouldOpenDrawer) {
                        PrinterManager.getInstance().openCashDrawer();
                    }

                    context.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(status);
                        }
                    });

                    // The callback runs on this worker thread, not the UI thread, and is called
                    // both after success and after any exception caught below.
                    if (printerCallback != null) {
                        printerCallback.onReceiptSuccessfullyPrinted();
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    if (printerCallback != null) {
                        printerCallback.onReceiptSuccessfullyPrinted();
                    }

                }


            }
        }).start();


    }

    /**
     * Prints a kitchen order ticket with item names and quantities only, on a worker thread.
     */
    public static void printKotPaxPrinter(final Context context, final Order order, final PrinterSettings printer) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    List productList = new ArrayList<>();

                    // In the food industry only the items that PrinterHelper.createProductList
                    // returns for this printer are printed; elsewhere the order's full product
                    // list is used.
                    if (CommonUtils.isIndustryFood()) {
                        productList = PrinterHelper.createProductList(printer, order.getProductsList());
                    } else {
                        productList = order.getProductsList();
                    }


                    // An empty list ends the job before init, so no paper is used and nothing is
                    // logged.
                    if (productList.size() == 0) {
                        return;
                    }

                    int girthLength = 30;
                    int label = 22;
                    int value = 8;

                    // label + 1 + value equals the divider at size 80 (30 + 1 + 16 = 47); on
                    // narrow paper 22 + 1 + 8 = 31 is one wider than the 30-character divider.
                    if (printer.getPrintSize() == 80) {
                        girthLength = 47;
                        label = 30;
                        value = 16;
                    }

                    String text = "";
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    PrinterManager.getInstance().init();
                    ReceiptPrinter8 imgPrinter;

                    imgPrinter = new ReceiptPrinter8(context, order);
                    PrinterManager.getInstance().setGray(500);

                    text = "KOT ";

                    // Fine-dine tickets show the order's last KOT value after the title; other
                    // industries print just the title.
                    if (CommonUtils.isIndustryFineDine()) {
                        text += order.getLastKotValue() + "\n";
                    } else {
                        text += "\n";
                    }

                    text += ReceiptPrinter7.createHeaderKot(receipt, order);

                    // Unlike the order receipt, a null receipt is allowed here and then does not
                    // hide the invoice number.
                    if (!StringUtils.isEmpty(order.getInvoiceNumber()) && (receipt == null || !receipt.isHideInvoiceNoOnBill())) {
                        text += "Invoice No." + order.getInvoiceNumber() + "\n";
                    }

                    // The literal is on the left, so a null order type simply gives false instead
                    // of throwing.
                    if (CommonUtils.isIndustryFineDine() && "Dine In".equalsIgnoreCase(order.getOrderType())) {
                        text += "Table: " + order.getTableName() + "\n";

                    }

                    text += PrintUtils.getLineData(girthLength) + "\n";

                    imgPrinter.createCreditInvoice(text.trim(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());


                    text = "";
                    text += String.format("%-" + label + "s %" + value + "s\n", "Item", "Qty");
                    text += PrintUtils.getLineData(girthLength);


                    // Rows come from PrinterHelper.getProductListDetails with label and value as
                    // the name and quantity widths.
                    text += PrinterHelper.getProductListDetails(productList, label, value, printer.getPrintSize()) + "\n";
                    text += PrintUtils.getLineData(girthLength) + "\n";


                    PrinterManager.getInstance().printStr(text, null);

                    PrinterManager.getInstance().start();

                    PrinterManager.getInstance().cutPaper(0);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }).start();

    }

    /**
     * Prints a kitchen ticket for a proforma on a worker thread, using the whole product list with
     * no industry filtering and no empty-list check.
     */
    public static void printKotPaxPrinterProforma(final Context context, final ProformaInvoice order, final PrinterSettings printer) {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Any exception ends this job after a log entry, with no callback.
                try {
                    int girthLength = 30;
                    int label = 14;
                    int value = 12;

                    // On narrow paper the name column is 14 and the quantity column 12, so 14 + 1
                    // + 12 = 27 of the 30-character divider; at size 80 it is 30 + 1 + 16 = 47.
                    if (printer.getPrintSize() == 80) {
                        girthLength = 47;
                        label = 30;
                        value = 16;
                    }

                    String text = "";
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    PrinterManager.getInstance().init();
                    ReceiptPrinter8 imgPrinter;

                    imgPrinter = new ReceiptPrinter8(context);
                    PrinterManager.getInstance().setGray(500);

                    text = "KOT \n";

                    text += ReceiptPrinter6.createHeader(order);
                    text += PrintUtils.getLineData(girthLength) + "\n";


                    imgPrinter.createCreditInvoice(text.trim(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());

                    text = "";
                    text += String.format("%-" + label + "s %" + value + "s\n", "Item", "Qty");
                    text += PrintUtils.getLineData(girthLength);
                    // Three blank lines come before the closing divider, so the divider prints
                    // lower than on the order ticket.
                    text += PrinterHelper.getProductListDetails(order.getProductsList(), label, value, printer.getPrintSize()) + "\n\n\n";
                    text += PrintUtils.getLineData(girthLength) + "\n";


                    PrinterManager.getInstance().printStr(text, null);

                    PrinterManager.getInstance().start();
                    PrinterManager.getInstance().cutPaper(0);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }


            }
        }).start();


    }

    /**
     * Prints a void kitchen ticket for the items in orderRecord on a worker thread and then
     * notifies the callback.
     */
    public static void printVoidKotPaxPrinter(final Context context, final OrderRecord orderRecord, final Order order, final PrinterSettings printer) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    List orderItemList = new ArrayList<>();

                    // The food industry filter here goes through PrintHelper rather than
                    // PrinterHelper, applied to the record's order items.
                    if (CommonUtils.isIndustryFood()) {
                        orderItemList = PrintHelper.createProductList(printer, orderRecord.getOrderItemList());
                    } else {
                        orderItemList = orderRecord.getOrderItemList();
                    }

                    // An empty list returns before init and before the callback, so the listener
                    // hears nothing for that case.
                    if (orderItemList.size() == 0) {
                        return;
                    }


                    int girthLength = 31;
                    int label = 22;
                    int value = 8;

                    if (printer.getPrintSize() == 80) {
                        girthLength = 47;
                        label = 30;
                        value = 16;
                    }

                    String text = "";
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    PrinterManager.getInstance().init();

                    PrinterManager.getInstance().setGray(500);

                    ReceiptPrinter8 imgPrinter = new ReceiptPrinter8(context, order);

                    text = "Void KOT \n";

                    // The header lines come from ReceiptPrintUtils.voidDetailHeader, built from
                    // both the record and the order.
                    text += ReceiptPrintUtils.voidDetailHeader(orderRecord, order);


                    // Here receipt is not null-checked before its hide setting is read, so missing
                    // receipt info sends the job to the catch, which still notifies the callback.
                    if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill()) {
                        text += "Invoice No." + order.getInvoiceNumber() + "\n";
                    }


                    if (CommonUtils.isIndustryFineDine() && order.getOrderType().equalsIgnoreCase("Dine In")) {
                        text += "Table: " + order.getTableName() + "\n";

                    }
                    text += PrintUtils.getLineData(girthLength) + "\n";


                    imgPrinter.createCreditInvoice(text.trim(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(imgPrinter.getBitmap());


                    text = "";
                    text += String.format("%-" + label + "s %" + value + "s\n", "Item", "Qty");
                    text += PrintUtils.getLineData(girthLength);

                    text += PrintHelper.getProductListDetails(orderItemList, label, value, printer.getPrintSize()) + "\n";
                    text += PrintUtils.getLineData(girthLength) + "\n";


                    PrinterManager.getInstance().printStr(text, null);

                    PrinterManager.getInstance().start();

                    PrinterManager.getInstance().cutPaper(0);

                    // The void KOT notice is sent on both success and failure, from this worker
                    // thread.
                    if (printerCallback != null) {
                        printerCallback.onVoidKotOrderSuccessfullyPrinted();
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    if (printerCallback != null) {
                        printerCallback.onVoidKotOrderSuccessfullyPrinted();
                    }

                }


            }
        }).start();


    }

    /**
     * Prints a refund invoice for orderRecord on a worker thread, may open the cash drawer and
     * then notifies the callback.
     */
    public static void printVoidByPaxPrinter(final Activity activity, final OrderRecord orderRecord, Order order, final PrinterSettings printerSettings) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    String text = "";

                    PrinterManager.getInstance().init();

                    int nameWidth = 22;
                    int qtyWidth = 8;
                    int girthLength = 31;
                    int label = 20;
                    int value = 10;

                    // At size 80 the item column is 16 and quantity 8, otherwise 15 and 5; the
                    // totals rows use 30 + 1 + 16 = 47 or 20 + 1 + 10 = 31, matching the divider.
                    if (printerSettings.getPrintSize() == 80) {
                        label = 30;
                        value = 16;
                        nameWidth = 16;
                        qtyWidth = 8;
                        girthLength = 47;
                    } else {
                        nameWidth = 15;
                        qtyWidth = 5;
                        girthLength = 31;
                    }


                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    PrinterManager.getInstance().setGray(500);


                    text = PrintUtils.getPrintingHeader(printerSettings.getPrintSize()) + "\n";

                    text += "Refund Invoice" + "\n";

                    // The invoice number is printed whatever the receipt's hide setting is.
                    text += "Invoice No." + order.getInvoiceNumber() + "\n";
                    text += PrintUtils.getLineData(girthLength) + "";


                    ReceiptPrinter8 receiptPrinter8 = new ReceiptPrinter8(activity);
                    receiptPrinter8.createCreditInvoice(text, printerSettings.getPrintSize());

                    PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

                    text = "";

                    String header = ReceiptPrintUtils.voidDetailHeader(orderRecord, order);

                    text += String.format("%-44s", header);

                    if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {

                        text += PrintUtils.getCustomerDetails(order);
                    }

                    text += PrintUtils.getLineData(girthLength);
                    // Refund payments are taken from the record, not the order, and laid out with
                    // the totals widths.
                    text += ReceiptPrintUtils.getPaymentText(orderRecord.getPaymentList(), label, value, girthLength);

                    text += PrintUtils.getLineData(girthLength);
                    text += ReceiptPrinter4.createItemHeading(receipt, nameWidth, qtyWidth, 8, printerSettings.getPrintSize());
                    text += PrintUtils.getLineData(girthLength);

                    List<OrderLineItem> orderRecords = orderRecord.getOrderItemList();

                    // In the fine-dine industry duplicate item lines are merged by
                    // ReceiptPrintUtils.removeDuplicateOrderItems before listing; elsewhere every
                    // line prints.
                    if (CommonUtils.isIndustryFineDine()) {
                        orderRecords = ReceiptPrintUtils.removeDuplicateOrderItems(orderRecord.getOrderItemList());
                    }
                    text += ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo(), orderRecords, nameWidth, qtyWidth, 8, printerSettings.getPrintSize());
                    text += PrintUtils.getLineData(girthLength);

                    // The header, payments and items are rendered together as one image; only the
                    // refund amount below goes out as text.
                    receiptPrinter8.createDataPrintImageLeftBig(text.trim(), printerSettings.getPrintSize());
                    PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());

                    text = "";

                    // The refund amount is the record's void amount, not a sum of the printed
                    // items.
                    text += String.format("%-" + label + "s %" + value + "s\n", "Refund Amount", orderRecord.getVoidAmount());

                    text += PrintUtils.getLineData(girthLength) + "\n";
                    text += "\n\n\n";
                    PrinterManager.getInstance().printStr(text, null);

                    PrinterManager.getInstance().start();

                    PrinterManager.getInstance().cutPaper(0);

                    // The drawer opens only when any refund payment's type equals PAYMENT_CASH,
                    // ignoring case, and only after the cut.
                    boolean shouldOpenDrawer = orderRecord.getPaymentList().stream()
                            .anyMatch(payment -> payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH"));

                    if (shouldOpenDrawer) {
                        PrinterManager.getInstance().openCashDrawer();
                    }



                    // The refund notice is sent on both success and failure, from this worker
                    // thread.
                    if (printerCallback != null) {
                        printerCallback.onVoidOrderSuccessfullyPrinted();
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                    if (printerCallback != null) {
                        printerCallback.onVoidOrderSuccessfullyPrinted();
                    }

                }


            }
        }).start();


    }

    /**
     * Prints the settlement map as two-column rows on a worker thread, with a fixed size-58 header
     * and 31-character dividers whatever the printer's size, while the title image is still
     * rendered for the printer's size.
     */
    public static void printDeviceSettlementByPaxPrinter(final Context context, final Map<String, String> settlementDetails, final PrinterSettings printer) {
        new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    PrinterManager.getInstance().init();
                    PrinterManager.getInstance().setGray(500);

                    StringBuilder sb = new StringBuilder();
                    sb.append(PrintUtils.getPrintingHeader(58) + "\n");

                    sb.append("Device Settlement\n\n");

                    ReceiptPrinter8 receiptPrinter8 = new ReceiptPrinter8(context);
                    receiptPrinter8.createCreditInvoice(sb.toString(), printer.getPrintSize());
                    PrinterManager.getInstance().printBitmap(receiptPrinter8.getBitmap());



                    StringBuilder sb1 = new StringBuilder();

                    sb1.append(PrintUtils.getLineData(31));
                    // Rows follow the map's own entry order; Settlement Time gets a 15/15 split
                    // and every other key a 20/10 split, 30 characters of column width either way.
                    for (Map.Entry<String, String> entry : settlementDetails.entrySet()) {

                        if (entry.getKey().equalsIgnoreCase("Settlement Time")) {
                            sb1.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn(entry.getKey(), entry.getValue(), 15, 15));
                        } else {
                            sb1.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn(entry.getKey(), entry.getValue(), 20, 10));
                        }
                    }
                    sb1.append(PrintUtils.getLineData(31) + "\n");
                    // Trailing newlines feed blank paper after the last divider before the cut.
                    sb1.append("\n\n\n");

                    PrinterManager.getInstance().printStr(sb1.toString(), null);

                    PrinterManager.getInstance().start();

                    PrinterManager.getInstance().cutPaper(0);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }
        }).start();

    }


}
