/*
 * Builds and prints sales receipts, KOTs, void slips, credit slips, sales and settlement reports,
 * proforma invoices, product summaries and stock slips. Most entry points first return when
 * getDisableDefaultPrinter is set, then choose a path from
 * CommonUtils.getManufacturerAndModelName. The line path starts the printer service, fetches the
 * printer instance from QBApp, stops with a dialog when paper is out, and sends text piece by
 * piece with setPrinter and setFont calls between. The MF9 path calls init to refresh the static
 * deviceEngine and passes it to a ReceiptPrinter method. Receipt totals come from static
 * ReceiptPrinter4 maps that printThroughRennetix clears and four helper methods read.
 */
package com.ixvefen.application.mpos.PrinterIntegration.rennetix;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.utils.AlertDialogWindow;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.StockLevelPrinter;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.ProductRepository;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.ReceiptPrinter6;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.StockFormatter;
import com.ixvefen.application.mpos.utils.PrintHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrintUtils;
import com.ixvefen.application.mpos.utils.TaskExecutor;
import com.morefun.yapi.engine.DeviceServiceEngine;
import com.rennetix.lib.morefun.SDKManager;
import com.printer.sdk.PrinterConstants;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Receipt, KOT, void, report and settlement printing for Rennetix terminals. Each entry point
 * chooses a path by device model. Vertex and SPP devices lay out text line by line through the
 * printer instance from QBApp. MF9 devices hand the whole job to ReceiptPrinter through the shared
 * device service engine.
 */
public class RennetixReceiptPrinter{
    /**
     * Package-visible and set only by init. Every MF9 branch in this class calls init just before
     * reading it, and so does FinalSettlementSummaryTask. The engine in use is therefore the one
     * from the most recent init call.
     */
    static DeviceServiceEngine deviceEngine;

    /**
     * Queues a sales receipt for order on a TaskExecutor thread and returns before printing ends.
     * Only model names containing "Vertex", "SPP" or "MF9" print; any other model queues a task
     * that does nothing. On the line path the order's receipt print count is raised by one and
     * stored through OrderRepository after the last printed line.
     */
    public static void printThroughRennetix(final Context context, final Order order) {

        // The preference is read on the caller's thread, before any task is queued, so a disabled
        // printer never reaches TaskExecutor.
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                // The Vertex/SPP test comes before the MF9 test, so a model name containing both
                // strings takes this line path.
                if (CommonUtils.getManufacturerAndModelName().contains("Vertex")||CommonUtils.getManufacturerAndModelName().contains("SPP")) {
                    // The service is started before the printer instance is fetched. Every
                    // line-path method in this class keeps that order.
                    CommonUtils.startRennetixPrinterService(context);
                    try {
                        com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                        mPrinter2.initPrinter();
                        // An empty paper tray shows a dialog from this worker thread and ends the
                        // task. Nothing prints, and neither the in-memory nor the stored print
                        // count changes.
                        if (mPrinter2.isPaperOut()) {
                            AlertDialogWindow.showDialog(context, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                            return;
                        }
                        // setPrinter(1, 1), the base font and setPrinter(13, 1) are sent right
                        // after the paper check. The logo and header lines print under these
                        // settings.
                        mPrinter2.setPrinter(1, 1);
                        mPrinter2.setFont(0, 0, 0, 0, 0);
                        mPrinter2.setPrinter(13, 1);
                        String printLine = "";
                        String newLine = "\n";
                        Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

                        // A top logo prints only when the receipt setup does not place it at the
                        // bottom. The bottom case is handled by the isShowLogoInBottom block near
                        // the end.
                        if (!receiptInfo.isShowLogoInBottom()) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                                // If loading succeeds but resizing throws, the exception is logged
                                // and bitmap keeps the unresized image, which is then printed. If
                                // loading throws, bitmap stays null and the logo is skipped.
                                bitmap = CommonUtils.getResizedBitmap(bitmap, 150);
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                            if (bitmap != null) {
                                mPrinter2.printColorImg2Gray(bitmap, PrinterConstants.PAlign.NONE, 110, false);
                                // The worker waits 2 s after the image before sending more text.
                                // An interrupt during the wait is caught by the outer catch and
                                // ends the receipt.
                                Thread.sleep(2000);
                            }
                        }

                        // The header block opens with two blank lines and ends with one more. For
                        // example, header "Welcome" prints "\n\nWelcome\n\n".
                        if (receiptInfo != null && receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader())) {
                            String headerText = receiptInfo.getHeader() + newLine;
                            printLine = printLine + newLine + newLine + headerText + newLine;
                            mPrinter2.printText(printLine);
                            printLine = "";
                        }

                        Chain chain = ChainReceiptSync.getChainInfo();
                        // The chain header needs chain info and a non-null receipt header. An
                        // empty header still prints as one blank line.
                        if (chain != null && chain.getReceiptHeader() != null) {
                            String chainHeaderText = chain.getReceiptHeader() + newLine;
                            printLine = printLine + chainHeaderText;
                            mPrinter2.printText(printLine);
                            printLine = "";
                        }
                        //Description: Print header
                        String address = PrintUtils.getPrintingHeader(58) + newLine;
                        printLine = printLine + address;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        //Description: Print Receipt Heading & invoice
                        mPrinter2.setPrinter(13, 1);
                        mPrinter2.setFont(0, 0, 0, 0, 0);

                        // The heading is built by PrintUtils from both the order and the receipt
                        // setup, and prints under the setPrinter(13, 1) and base font restored
                        // just above.
                        printLine = printLine + PrintUtils.getReceiptHeading(order, receiptInfo);
                        mPrinter2.printText(printLine);
                        printLine = "";
                        // The in-memory count is raised here, before the rest of the receipt
                        // prints. It reaches storage only through updateNumReceiptPrints at the
                        // end. A failure in between leaves the stored count unchanged while the
                        // Order object already holds the higher value.
                        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                        address = "Invoice No.: " + order.getInvoiceNumber() + newLine;
                        printLine = printLine + address;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        //Show Table Number in receipt if from fine dine
                        if (CommonUtils.isIndustryFineDine() && order.getOrderType().equalsIgnoreCase("Dine In")) {
                            address = "Table: " + order.getTableName() + newLine;
                            printLine = printLine + address;
                            mPrinter2.printText(printLine);
                            printLine = "";
                        }

                        // Open bills get an extra "Fixed Price Sale" line right under the invoice
                        // number.
                        if (order.isOpenBill()) {
                            address = "Fixed Price Sale" + newLine;
                            printLine = printLine + address;
                            mPrinter2.printText(printLine);
                            printLine = "";
                        }

                        // setPrinter(13, 0) is sent before the divider and order header. It
                        // changes to 2 for the totals and back to 0 for the payment list, and
                        // returns to 1 only for the card note and footer.
                        mPrinter2.setPrinter(13, 0);
                        address = "--------------------------------" + newLine;
                        printLine = printLine + address;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        // createHeader gets 31, the same width passed to getLineData and
                        // getLineDataNew elsewhere in this class.
                        printLine = printLine + ReceiptPrinter7.createHeader(receiptInfo, order, 31);
                        mPrinter2.printText(printLine);
                        printLine = "";

                        address = "--------------------------------" + newLine;
                        printLine = printLine + address;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        // Customer details and their divider print only when the order has at
                        // least one customer and the first customer's phone is not empty;
                        // otherwise this block adds nothing.
                        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                            printLine = printLine + PrintUtils.getCustomerDetails(order);
                            address = "--------------------------------" + newLine;
                            printLine = printLine + address;
                            mPrinter2.printText(printLine);
                            printLine = "";
                        }

                        mPrinter2.setFont(0, 0, 0, 1, 0);
                        // The heading widths 20, 8 and 12 match the first three widths passed to
                        // getProductListDetailsNew below. Change both calls together so heading
                        // and rows stay in step.
                        printLine = printLine + ReceiptPrinter4.createItemHeading(receiptInfo, 20, 8, 12, 58);                                                 //Description: Heading for Items Name, Qty and Amount
                        address = "--------------------------------" + newLine;
                        printLine = printLine + address;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        mPrinter2.setFont(1, 0, 0, 0, 0);
                        // The four shared ReceiptPrinter4 maps are emptied before the product list
                        // is built. The discount, tax and charge helpers below print whatever
                        // these maps hold, so entries left from an earlier job would otherwise
                        // print on this receipt as well.
                        ReceiptPrinter4.mCartAdditionalChargeAmount.clear();
                        ReceiptPrinter4.mCartTaxAmountOpenBill.clear();
                        ReceiptPrinter4.mCartTaxAmount.clear();
                        ReceiptPrinter4.mCartDiscountList.clear();
                        // Chain info and receipt setup are fetched again for this call. The
                        // returned text prints in one printText call under the font set just
                        // above.
                        printLine = printLine + ReceiptPrinter4.getProductListDetailsNew(receiptInfo, ChainReceiptSync.getChainInfo(), order, order.getProductsList(), 20, 8, 12, 20, 8, 58);

                        mPrinter2.printText(printLine);
                        printLine = "";

                        mPrinter2.setFont(0, 0, 0, 0, 0);
                        address = "--------------------------------" + newLine;
                        printLine = printLine + address;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        // setPrinter(13, 2) stays in force for the whole totals block, until
                        // setPrinter(13, 0) before the payment list.
                        mPrinter2.setPrinter(13, 2);
                        // A gold item anywhere in the order switches to the short block in the
                        // else branch. That block prints the item total, processing charges and
                        // payable amount, with no discount, tax, rounding, change or savings
                        // lines.
                        if (!isGoldItemAdded(order)) {
                            if (order.isOpenBill()) {
                                ProductRepository.createTaxMapForOpenBill(order.getOpenBill());
                                // For an open bill the items line shows the net bill. Its tax map
                                // is built here so that printTaxesWithOpenBillRennetix has entries
                                // to print further down.
                                address = order.getProductsList().size() + " Items: " + StringUtils.displayDouble(StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)) + newLine;
                            } else {
                                // With isShowSubTotal off, only the count prints: 3 items give "3
                                // Items ". With it on, the line becomes "3 Items :" followed by
                                // the rounded first element of getItemSales.
                                address = order.getProductsList().size() + " Items " + (receiptInfo.isShowSubTotal() ? ":"+StringUtils.displayDouble(StringUtils.roundDouble(ProductRepository.getItemSales(order.getProductsList())[0], CommonUtils.ROUNDING_NUMBER)) : "") + newLine;
                            }
                            printLine = printLine + address;
                            mPrinter2.printText(printLine);
                            printLine = "";

                            // Closed bills print discounts, then taxes, then additional charges
                            // from the maps cleared above, each as "name: value" lines in map
                            // order. Open bills print only their tax map.
                            if (!order.isOpenBill()) {
                                printDiscountWithRennetix(mPrinter2);
                                printTaxesWithRennetix(mPrinter2);
                                printAdditionalChargesRennetix(mPrinter2);
                            } else {
                                printTaxesWithOpenBillRennetix(mPrinter2);
                            }
                            // The rounding line follows the app preference rather than the receipt
                            // setup, and shows getRounding through displayDouble with no extra
                            // rounding step.
                            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                                address = "Rounding: " + StringUtils.displayDouble(order.getRounding()) + newLine;
                                mPrinter2.printText(address);
                            }

                            // The payable line prints on every receipt that takes this non-gold
                            // branch, using getGrossBill through displayDouble.
                            address = "Payable Amount: " + StringUtils.displayDouble(order.getGrossBill()) + newLine;

                            mPrinter2.printText(address);
                            printLine = "";

                            // Change Back needs all three conditions: the chain's industry subtype
                            // is not "DUTY_FREE" in any case, the change is above zero, and the
                            // receipt setup shows change. A change of exactly zero prints nothing.
                            if (!chain.getIndustrySubType().equalsIgnoreCase("DUTY_FREE") && order.getChangeAmount() > 0.0 && receiptInfo.isShowChangeAmount()) {
                                address = "Change Back : " + StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER) + newLine;
                                mPrinter2.printText(address);
                                printLine = "";
                            }
                            mPrinter2.setFont(0, 0, 0, 0, 0);

                            // The saving is computed by ProductRepository over the item list. Both
                            // the Total MRP and You Saved lines need a positive saving and
                            // isShowTotalMRPSaving, so a zero saving hides both.
                            double saving = ProductRepository.getSavedAmount(order.getProductsList());
                            if (saving > 0.0 && receiptInfo.isShowTotalMRPSaving()) {                                      //Description: Total MRP and savings
                                address = "Total MRP: " + StringUtils.roundDouble(CommonUtils.getTotalMRP(order.getProductsList()), CommonUtils.ROUNDING_NUMBER) + newLine;
                                printLine = printLine + address;
                                mPrinter2.printText(printLine);
                                printLine = "";

                                address = "You Saved: " + StringUtils.roundDouble(saving, CommonUtils.ROUNDING_NUMBER) + newLine;
                                printLine = printLine + address;
                                mPrinter2.printText(printLine);
                                printLine = "";
                            }
                        } else {

                            // The gold-item block always shows the rounded item sales after the
                            // count, whatever isShowSubTotal is set to.
                            address = order.getProductsList().size() + " Items: " + StringUtils.displayDouble(StringUtils.roundDouble(ProductRepository.getItemSales(order.getProductsList())[0], CommonUtils.ROUNDING_NUMBER)) + newLine;
                            printLine = printLine + address;
                            mPrinter2.printText(printLine);
                            printLine = "";

                            // Processing charges are the gross bill minus the rounded item sales.
                            // For example, a gross bill of 1050.0 and item sales of 1000.0 give
                            // 50.0. The difference is concatenated as a plain double, without
                            // displayDouble or roundDouble.
                            double pricingCharges = order.getGrossBill() - StringUtils.roundDouble(ProductRepository.getItemSales(order.getProductsList())[0], CommonUtils.ROUNDING_NUMBER);
                            address = "Processing Charges: " + pricingCharges + newLine;
                            printLine = printLine + address;
                            mPrinter2.printText(printLine);
                            printLine = "";

                            address = "Payable Amount: " + StringUtils.displayDouble(order.getGrossBill()) + newLine;
                            printLine = printLine + address;
                            mPrinter2.printText(printLine);
                            printLine = "";
                        }

                        mPrinter2.setFont(0, 0, 0, 1, 0);
                        address = "--------------------------------" + newLine;
                        printLine = printLine + address;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        mPrinter2.setPrinter(13, 0);
                        // printLine is assigned rather than appended here; it is already empty at
                        // this point, so nothing is lost. getPaymentText gets column widths 20 and
                        // 8 within 31.
                        printLine = ProductRepository.getPaymentText(order.getPaymentList(), 20, 8, 31);          //Description: show payment list
                        mPrinter2.printText(printLine);
                        printLine = "";

                        address = "--------------------------------" + newLine;
                        printLine = printLine + address;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        //Description: card payment note
                        mPrinter2.setPrinter(13, 1);
                        mPrinter2.setFont(1, 0, 0, 0, 0);
                        // The card note depends on the first payment only. When its type is
                        // "PAYMENT_CARD" in any case, the pin and signature lines print, whatever
                        // the later payments are; an empty or null list skips the note.
                        if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                            if (order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                                printLine = "Pin Verified OK" + newLine;
                                printLine = printLine + "Signature Not Required" + newLine;
                                printLine = printLine + "--------------------------------" + newLine;
                                mPrinter2.printText(printLine);
                                printLine = "";
                            }
                        }

                        // For a bottom logo a divider prints first, then the thread waits 3 s
                        // before loading the image and printing it centred at 100. A null bitmap
                        // skips the image. Unlike the top logo, a load failure here goes to the
                        // outer catch, so the footer and the stored count update are skipped.
                        if (receiptInfo.isShowLogoInBottom()) {
                            //Description: Printing logo at the bottom
                            address = "\n--------------------------------" + newLine;
                            printLine = printLine + address;
                            mPrinter2.printText(printLine);
                            printLine = "";

                            Thread.sleep(3000);
                            Bitmap mBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                            if (mBitmap != null) {
                                mPrinter2.printImage(mBitmap, PrinterConstants.PAlign.CENTER, 100, false);
                            }
                        }

                        mPrinter2.setPrinter(13, 1);
                        mPrinter2.setFont(1, 0, 0, 0, 0);

                        //Description: Printing footer
                        printLine = printLine + ReceiptPrinter7.getFooter();
                        printLine = printLine + "------------------------------------" + newLine;
                        printLine = printLine + "Powered by TillDesk & Rennetix" + newLine;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        mPrinter2.setPrinter(13, 1);
                        mPrinter2.setFont(0, 0, 0, 1, 0);

                        // setPrinter(1, 2) mirrors the setPrinter(1, 1) sent after the paper
                        // check. The product summary, inventory and stock methods end the same
                        // way.
                        mPrinter2.setPrinter(1, 2);
                        order.setNumReceiptPrints(order.getNumReceiptPrints());
                        // The stored count is written as the in-memory count, and only after
                        // every earlier step has succeeded.
                        OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
                    } catch (ArrayIndexOutOfBoundsException e) {
                        // Both catches only log the message. The receipt is left part-printed and
                        // the stored print count is not updated.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                else if (CommonUtils.getManufacturerAndModelName().contains("MF9")){
                    // init refreshes deviceEngine before Print reads it. Only RemoteException is
                    // caught on this path.
                    init();
                    try {
                        ReceiptPrinter.Print(deviceEngine, QBApp.getInstance(), order);
                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Queues a void slip on a TaskExecutor thread. The line path prints the items from
     * orderRecord, the refund amount and the original order's payments, and changes no print
     * count.
     */
    public static void printVoidByMRennetix(final Activity activity, final OrderRecord orderRecord, final Order order) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
                    // The service start, printer setup and paper check run outside the try below,
                    // so only exceptions from the later printing steps are logged by its catch.
                    CommonUtils.startRennetixPrinterService(QBApp.getInstance());
                    com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                    mPrinter2.initPrinter();

                    if (mPrinter2.isPaperOut()) {
                        AlertDialogWindow.showDialog(activity, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                        return;
                    }

                    Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
                    mPrinter2.setPrinter(1, 1);
                    mPrinter2.setFont(0, 0, 0, 0, 0);

                    String address;
                    // lineData is built once with width 31 and reused for every divider on this
                    // slip.
                    String lineData = PrintUtils.getLineData(31);
                    mPrinter2.setPrinter(13, 1);

                    try {
                        if (!receiptInfo.isShowLogoInBottom()) {
                            Bitmap bitmap = null;
                            try {
                                bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                                bitmap = CommonUtils.getResizedBitmap(bitmap, 150);
                            } catch (Exception e) {
                                ErrorHelper.LogD("Exception", e.getMessage());
                            }
                            if (bitmap != null) {
                                mPrinter2.printColorImg2Gray(bitmap, PrinterConstants.PAlign.NONE, 110, false);
                                Thread.sleep(2000);
                            }
                        }


                        // Two newlines follow the header: one in address and one added in the
                        // printText call.
                        address = PrintUtils.getPrintingHeader(58) + "\n";                      //Description: Print header
                        mPrinter2.printText(address + "\n");

                        // Heading and invoice number are each passed through StringUtils.center
                        // with 24, while the sales receipt prints them as built.
                        address = com.ixvefen.application.mpos.error.StringUtils.center(PrintUtils.getReceiptHeading(order,receiptInfo), 24) + "\n";
                        address = address + com.ixvefen.application.mpos.error.StringUtils.center("Invoice No.: " + order.getInvoiceNumber(), 24) + "\n";
                        mPrinter2.printText(address + "\n");

                        address = lineData;
                        mPrinter2.printText(address + "\n");
                        mPrinter2.setPrinter(13, 0);

                        String printData = "";
                        //Description: Void Details
                        printData = printData + String.format("%-44s", ReceiptPrintUtils.voidDetailHeader(orderRecord, order));
                        // Customer details use the same rule as the sales receipt: at least one
                        // customer, and the first one has a non-empty phone.
                        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                            printData = printData + PrintUtils.getCustomerDetails(order);
                        }

                        address = printData;
                        mPrinter2.printText(address + "\n");

                        address = lineData;
                        mPrinter2.printText(address + "\n");

                        //Description: Product Details
                        printData = "";
                        // Heading and rows use widths 18, 4 and 8 here, narrower than the 20, 8
                        // and 12 on the sales receipt.
                        printData = printData + ReceiptPrinter4.createItemHeading(receiptInfo, 18, 4, 8, 58);
                        printData = printData + lineData;

                        // Rows come from orderRecord.getOrderItemList, not from
                        // order.getProductsList.
                        printData = printData + ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo() ,orderRecord.getOrderItemList(), 18, 4, 8, 58);
                        printData = printData + lineData;

                        //Description: Refund Details
                        printData = printData + String.format("%-" + 16 + "s %" + 14 + "s\n", "Refund Amount", orderRecord.getVoidAmount());
                        printData = printData + lineData + "\n";
                        address = printData;
                        mPrinter2.printText(address + "\n");

                        // The payments listed come from order, not from orderRecord, with widths
                        // 16 and 14 within 31.
                        address = ReceiptPrintUtils.getPaymentText(order.getPaymentList(), 16, 14, 31);
                        mPrinter2.printText(address);

                        address = lineData;
                        mPrinter2.printText(address + "\n");

                        //Description: Print Poweredby footer
                        mPrinter2.setPrinter(13, 1);
                        address = "Powered by TillDesk & Rennetix\n";

                        mPrinter2.printText(address);
                        address = lineData;
                        mPrinter2.printText(address + "\n");
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
                else if (CommonUtils.getManufacturerAndModelName().contains("MF9")){
                    // The MF9 void path also needs a typeface path from
                    // ReceiptPrinter.initTypeFacePath, built from the calling activity.
                    init();
                    try {
                        String typeFacePath = ReceiptPrinter.initTypeFacePath(activity);
                        ReceiptPrinter.PrintVoidData(deviceEngine, QBApp.getInstance(),typeFacePath,order,orderRecord);
                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });

    }

    /**
     * Prints a KOT. On MF9 it prints once through ReceiptPrinter.PrintKot. On other devices it
     * prints once for each printer whose model is "Rennetix" and whose type is KITCHEN or BOTH.
     * With no such printer, nothing prints.
     */
    public static void printKotTroughMosaambee(Context context, Order order){
        try {
            // This MF9 branch does not consult the disable-default-printer preference. The other
            // branch checks it inside printRennetix.
            if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                init();
                try {
                    String typeFacePath =ReceiptPrinter.initTypeFacePath(context);
                    ReceiptPrinter.PrintKot(deviceEngine, QBApp.getInstance(),typeFacePath,order);
                } catch (RemoteException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            } else {
                // Each stored printer whose model equals the string below and whose type is
                // KITCHEN or BOTH, in any case, gets its own printRennetix call with its setting,
                // so two matching printers give two KOTs. These calls run on the caller's thread.
                for (PrinterSettings printerSetting : PrinterDao.getPrinterList()) {
                    if (printerSetting.getPrinterModel().equalsIgnoreCase("Rennetix")) {
                        if (printerSetting.getPrinterType().equalsIgnoreCase("KITCHEN") || printerSetting.getPrinterType().equalsIgnoreCase("BOTH")) {
                            printRennetix(printerSetting, context, order);
                        }
                    }
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Prints one KOT on the caller's thread. A null printerSetting prints every product of the
     * order with no printer-name line. A given setting filters the products through
     * PrinterHelper.createProductList and prints the printer's name under the title.
     */
    public static void printRennetix(PrinterSettings printerSetting, final Context context, final Order order){

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        if (CommonUtils.getManufacturerAndModelName().contains("Vertex")||CommonUtils.getManufacturerAndModelName().contains("SPP")) {
            try {
                CommonUtils.startRennetixPrinterService(QBApp.getInstance());
                String printLine = "", address;
                List<OrderItem> filteredList = new ArrayList<>();
                if(printerSetting != null) {
                    filteredList = PrinterHelper.createProductList(printerSetting, order.getProductsList());
                }else{
                    filteredList = order.getProductsList();
                }
                // When the product list is empty, the method ends without touching the printer, so
                // there is no paper check and no slip.
                if (filteredList.size() > 0) {
                    CommonUtils.startRennetixPrinterService(QBApp.getInstance());
                    com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                    mPrinter2.initPrinter();
                    if (mPrinter2.isPaperOut()) {
                        AlertDialogWindow.showDialog(context, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                        return;
                    }
                    mPrinter2.setPrinter(1, 1);
                    mPrinter2.setFont(0, 0, 0, 0, 0);
                    mPrinter2.setPrinter(13, 1);

                    // With a table name the title is "KOT\n" plus the name: "T4" gives "KOT\nT4",
                    // and the next line adds "\n". With no table the title becomes "KOT\n\n",
                    // which leaves a blank line.
                    printLine = StringUtils.isEmpty(order.getTableName()) ? "KOT\n" : "KOT\n" + order.getTableName();
                    printLine =  printLine + "\n";
                    mPrinter2.printText(printLine);
                    printLine = "";

                    if (printerSetting != null) {
                        printLine = printLine + printerSetting.getPrinterName() + "\n";
                        mPrinter2.printText(printLine);
                        printLine = "";
                    }

                    //Description: Print Heading
                    address = "--------------------------------" + "\n";
                    printLine = address;
                    mPrinter2.printText(printLine);
                    printLine = "";

                    mPrinter2.setPrinter(13, 0);
                    // The order ID follows "Order No." with no space, so ID 57 prints "Order
                    // No.57".
                    address = "Order No." + order.getOrderID() + "\n";
                    printLine = printLine + address;
                    mPrinter2.printText(printLine);
                    printLine = "";

                    address = "Print Time-" + CommonUtils.getCurrentDateTime() + "\n";
                    printLine = printLine + address;
                    mPrinter2.printText(printLine);
                    printLine = "";

                    address = "Billing User-" + order.getBillingUsername() + "\n";
                    printLine = printLine + address;
                    mPrinter2.printText(printLine);
                    printLine = "";

                    address = "--------------------------------" + "\n";
                    printLine = printLine + address;
                    mPrinter2.printText(printLine);
                    printLine = "";

                    // "%-16s %6s %6s" gives 16 + 1 + 6 + 1 + 6 = 30 characters. The 16 and 6
                    // widths match those passed to getProductListDetailsRennetix below.
                    address = String.format("%-16s %6s %6s\n", "Item", "Qty", "Price");
                    printLine = printLine + address;
                    mPrinter2.printText(printLine);
                    printLine = "";

                    address = "--------------------------------" + "\n";
                    printLine = printLine + address;
                    mPrinter2.printText(printLine);
                    printLine = "";

                    // product data
                    printLine = printLine + PrinterHelper.getProductListDetailsRennetix(filteredList, 16, 6, 58);
                    mPrinter2.printText(printLine);
                    printLine = "";

                    address = "\n--------------------------------\n\n";
                    printLine = printLine + address;
                    mPrinter2.printText(printLine);
                    printLine = "";

                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        else if (CommonUtils.getManufacturerAndModelName().contains("MF9")){
            // The MF9 path prints through ReceiptPrinter.PrintKot with the order only;
            // printerSetting and its product filter are not passed on.
            init();
            try {
                String typeFacePath = ReceiptPrinter.initTypeFacePath(context);
                ReceiptPrinter.PrintKot(deviceEngine, QBApp.getInstance(),typeFacePath,order);
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Prints an advance-payment slip on the caller's thread, with no preference or model check.
     * The service start, printer setup and paper check run before the try, so their exceptions
     * reach the caller through the throws clause. Later failures are only logged.
     */
    public static void printCreditNoteByRennetix(Activity activity, double remainingAmount, List<OrderPayment> paymentList, Customer customer) throws Exception {

        CommonUtils.startRennetixPrinterService(QBApp.getInstance());
        com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
        mPrinter2.initPrinter();

        if (mPrinter2.isPaperOut()) {
            AlertDialogWindow.showDialog(activity, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
            return;
        }

        mPrinter2.setPrinter(1, 1);
        mPrinter2.setFont(0, 0, 0, 0, 0);
        mPrinter2.setPrinter(13, 1);
        String address;
        try {

            // The country code is shown as "+code-" before the phone: code 44 and phone 7700900000
            // print "Phone: +44-7700900000". An empty code prints the phone alone.
            String countryCode = StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-";
            //Description: Print header
            address =  PrintUtils.getPrintingHeader(58) + "\n";
            mPrinter2.printText(address + "\n");

            address = "Advance Payment" + "\n";
            address = address + "\n" + "Name: " + customer.getFirstName() + "\n";
            address = address + "Phone: " + countryCode + customer.getPhone() + "\n";
            mPrinter2.printText(address + "\n");

            //Description: Payment List
            address = ProductRepository.getPaymentText(paymentList, 16, 14, 31) + PrintUtils.getLineData(31) + "\n";
            // "Total Amount Paid: " is 19 characters, wider than 10, so it prints unpadded. The
            // amount string already ends in "\n\n" and is right-aligned to 10 with those newlines
            // counted: if displayDouble gives "250.00", the 8-character "250.00\n\n" gets 2
            // leading spaces. remainingAmount is the value shown as the total paid.
            address = address + String.format("%-10s %10s\n", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(remainingAmount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
            mPrinter2.printText(address + "\n");

            address = PrintUtils.getLineData(31);
            mPrinter2.printText(address + "\n");

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Prints a credit settlement slip on the caller's thread: header, then name and phone from
     * creditInvoice, then the payment list. Like the advance-payment slip, it has no preference or
     * model check, and exceptions from the setup before the try go to the caller.
     */
    public static void printCreditInvoiceByRennetix(Activity activity, double previous, List<OrderPayment> paymentList, double advance, final CreditInvoice creditInvoice, double amountToBePaid) throws Exception{

        CommonUtils.startRennetixPrinterService(QBApp.getInstance());
        com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
        mPrinter2.initPrinter();

        if (mPrinter2.isPaperOut()) {
            AlertDialogWindow.showDialog(activity, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
            return;
        }

        mPrinter2.setPrinter(1, 1);
        mPrinter2.setFont(0, 0, 0, 0, 0);
        mPrinter2.setPrinter(13, 1);
        String address;
        try {

            //Description: Print header
            address =  PrintUtils.getPrintingHeader(58) + "\n";
            mPrinter2.printText(address + "\n");

            // The title is followed by one blank line, then name and phone, then a divider, all in
            // one printText call.
            address = "Credit Settlement";
            address = address + "\n" + "\n" + "Name: " + creditInvoice.getName() + "\n";
            address = address + "Phone: " + creditInvoice.getCustomerPhone() + "\n";
            address = address + PrintUtils.getLineData(31) + "\n";
            mPrinter2.printText(address + "\n");

            //Description: Payment List
            address = ProductRepository.getPaymentText(paymentList, 16, 14, 31) + PrintUtils.getLineData(31) + "\n";
            mPrinter2.printText(address + "\n");

            address = PrintUtils.getLineData(31);
            mPrinter2.printText(address + "\n");

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints the sales summary on the caller's thread. The printer service is started for every
     * model before the model test. The MF9 path passes both maps and the date to
     * ReceiptPrinter.PrintReportData.
     */
    public static void printReportByRennetix(Activity activity, String date, LinkedHashMap<String, String> salesSummaryMap, LinkedHashMap<String, String> paymentListSummaryMap) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        CommonUtils.startRennetixPrinterService(QBApp.getInstance());
        // MF9 is tested first here, unlike the receipt methods, so a model name containing both
        // "MF9" and "Vertex" takes the MF9 path.
        if (CommonUtils.getManufacturerAndModelName().contains("MF9")){
            init();
            try {
                String  typeFacePath =ReceiptPrinter.initTypeFacePath(activity);
                ReceiptPrinter.PrintReportData(deviceEngine,QBApp.getInstance(),typeFacePath,date,salesSummaryMap,paymentListSummaryMap);
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }else if (CommonUtils.getManufacturerAndModelName().contains("Vertex")||CommonUtils.getManufacturerAndModelName().contains("SPP")) {
            // The line path needs "Vertex" or "SPP"; any other non-MF9 model prints nothing after
            // the service start.
            com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
            mPrinter2.initPrinter();
            if (mPrinter2.isPaperOut()) {
                AlertDialogWindow.showDialog(activity, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                return;
            }

            mPrinter2.setPrinter(1, 1);
            mPrinter2.setFont(0, 0, 0, 0, 0);
            mPrinter2.setPrinter(13, 1);


            try {
                String address;
                String lineData = PrintUtils.getLineData(31);
                PrintUtils.getPrintingHeaderWithoutNewLine();
                address = "Sales Summary\n\nPrint Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
                address = address + "Date: " + date + "\n\n";
                // The unsynced count is read by key. If the key is missing, string concatenation
                // prints "null".
                address = address + "Unsynced Orders: " + salesSummaryMap.get("unsynced_orders") + "\n\n";
                address = address + lineData + "\n";
                mPrinter2.printText(address + "\n");

                Set<String> set = salesSummaryMap.keySet();
                // Removing from the key set view also removes the entry from salesSummaryMap
                // itself, so the caller's map no longer holds "unsynced_orders" after this call,
                // and a second print would show "null" for it.
                set.remove("unsynced_orders");
                Iterator<String> itr = set.iterator();
                String key = "";
                address = "";
                while (itr.hasNext()) {
                    key = itr.next();
                    // Keys longer than 16 characters are split by splitEqually(key, 16). The first
                    // piece carries the value and later pieces print with an empty value column;
                    // shorter keys print on one line. Each row is "%-16s %14s " with a trailing
                    // space, 32 characters before the newline.
                    if (key.length() > 16) {
                        List<String> items = ReceiptPrinter7.splitEqually(key, 16);
                        for (int index = 0; index < items.size(); index++) {
                            if (index == 0) {
                                address = address + String.format("%-" + 16 + "s %" + 14 + "s \n", items.get(index), salesSummaryMap.get(key));
                            } else {
                                // The extra "" argument has no matching format specifier, and
                                // String.format ignores it.
                                address = address + String.format("%-" + 16 + "s %" + 14 + "s \n", items.get(index), "", "");
                            }
                        }
                    } else {
                        address = address + String.format("%-" + 16 + "s %" + 14 + "s \n", key, salesSummaryMap.get(key));
                    }
                }
                address = address + lineData + "\n\n\n";
                mPrinter2.printText(address + "\n");

                // The payment summary text is built here but not printed
                address = "Payment Summary\n\nPrint Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
                address = address + "Date: " + date + "\n\n";
                address = address + PrintUtils.getLineData(31);

                set = paymentListSummaryMap.keySet();
                itr = set.iterator();
                key = "";
                address = "";
                while (itr.hasNext()) {
                    key = itr.next();
                    if (key.length() > 16) {
                        List<String> items = ReceiptPrinter7.splitEqually(key, 16);
                        for (int index = 0; index < items.size(); index++) {
                            if (index == 0) {
                                address = address + String.format("%-" + 16 + "s %" + 14 + "s \n", items.get(index), paymentListSummaryMap.get(key));
                            } else {
                                address = address + String.format("%-" + 16 + "s %" + 14 + "s \n", items.get(index), "", "");
                            }
                        }
                    }
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Queues the settlement report on a TaskExecutor thread. A model containing "MF9" hands the
     * JSON to ReceiptPrinter.PrintSettlementSummaryDetails together with the activity. Any other
     * model, not only Vertex and SPP, takes the line path.
     */
    public static void printSettlementSummaryDetails(Activity activity, JSONObject settlementReport) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                    init();
                    try {
                        ReceiptPrinter.PrintSettlementSummaryDetails(deviceEngine,activity,settlementReport);
                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                } else{
                    CommonUtils.startRennetixPrinterService(activity);
              try {

                      // printer4G on QBApp is called before the printer instance is fetched, as in
                      // the batch details method and FinalSettlementSummaryTask.
                      QBApp.getInstance().printer4G();
                  com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                  mPrinter2.initPrinter();
                 final  JSONObject mainObj = new JSONObject();
                 final   JSONArray transactionArray = new JSONArray();
                 final   JSONArray transactionDetails = new JSONArray();
                  JSONArray transactionSchemeArray = new JSONArray();
                 JSONObject BatchDetails = new JSONObject();
                  JSONObject grandTotals = new JSONObject();
                    // The JSON is read before the paper check. Batch details, card schemes and
                    // grand totals all come from the first element of transactionSummary only.
                    // Missing keys leave the empty defaults created above. An empty
                    // transactionSummary array makes getJSONObject(0) throw, which the outer catch
                    // logs, so nothing prints.
                    if (settlementReport.has("settlementSummary")) {
                       final  JSONObject settlementSummary = settlementReport.getJSONObject("settlementSummary");
                        if (settlementSummary.has("transactionSummary")) {
                            JSONArray transactionSummary = settlementSummary.getJSONArray("transactionSummary");
                            if (transactionSummary.getJSONObject(0).has("transactionDetails")) {
                               final JSONArray transactionDetails1 = transactionSummary.getJSONObject(0).getJSONArray("transactionDetails");
                            }
                            if (transactionSummary.getJSONObject(0).has("cardSchemeWiseDetails")) {
                                transactionSchemeArray = transactionSummary.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                            }

                            if (transactionSummary.getJSONObject(0).has("BatchDetails")) {
                                BatchDetails = transactionSummary.getJSONObject(0).getJSONObject("BatchDetails");
                            }
                            if (transactionSummary.getJSONObject(0).has("grandTotals")) {
                                grandTotals = transactionSummary.getJSONObject(0).getJSONObject("grandTotals");
                            }
                        }

                    }
                    if (mPrinter2.isPaperOut()) {
                        AlertDialogWindow.showDialog(activity, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                        return;
                    }

                    mPrinter2.setPrinter(1, 1);
                    mPrinter2.setPrinter(13, 1);
                    mPrinter2.setFont(0, 0, 0, 0, 0);
                    String newLine = "\n";
                    Chain chain = ChainReceiptSync.getChainInfo();
                    String address = PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataNew(31);
                    mPrinter2.printText(address + newLine);
                    mPrinter2.printText("SETTLEMENT REPORT" + newLine + newLine);
                    mPrinter2.setPrinter(13, 0);

                    // getString throws when a key is absent. An empty BatchDetails, or any one of
                    // these six fields missing, ends the report right after the title through the
                    // outer catch.
                    address = "DATE : "+ String.valueOf(BatchDetails.getString("date"))+newLine;
                    mPrinter2.printText(address);
                    address = "TIME : "+ String.valueOf(BatchDetails.getString("time"))+newLine;
                    mPrinter2.printText(address);
                    address = "MID : "+ String.valueOf(BatchDetails.getString("merchantId"))+newLine;
                    mPrinter2.printText(address);
                    address = "TID : "+ String.valueOf(BatchDetails.getString("terminalId"))+newLine;
                    mPrinter2.printText(address);
                    address = "BATCH NUM : "+ String.valueOf(BatchDetails.getString("batchNumber"))+newLine;
                    mPrinter2.printText(address);
                    address = "HOST : "+ String.valueOf(BatchDetails.getString("host"))+newLine;
                    mPrinter2.printText(address);

                    address = "--------------------------------"+newLine;
                    mPrinter2.printText(address);

                    // Each card scheme prints a CARD line when it has a name, then a column
                    // heading. Its rows, divider, card total and blank line print only when it has
                    // txnDetails.
                    for (int i = 0; i < transactionSchemeArray.length(); i++) {
                        JSONObject schemecard = transactionSchemeArray.getJSONObject(i);
                        if (schemecard.has("cardTypeName")) {
                            address = "CARD : "+ String.valueOf(schemecard.getString("cardTypeName"))+newLine;
                            mPrinter2.printText(address);
                        }

                        address = String.format("%-15s  %11s\n", "TXN ( COUNT )", "AMOUNT");
                       mPrinter2.printText(address);
                        if (schemecard.has("txnDetails")) {
                            JSONArray txnDetails = schemecard.getJSONArray("txnDetails");
                            for (int j = 0; j < txnDetails.length(); j++) {
                                // Each txnDetails entry is read by position. Element 0 picks the
                                // label: "1" prints Sale, "2" prints Void Sale, and any other
                                // value prints nothing. Element 1 is the count in brackets and
                                // element 2 the amount. For example, ["1","3","450"] prints "Sale
                                // ( 3 )" padded to 15, two spaces, then the formatted amount
                                // right-aligned in 11.
                                JSONArray val = txnDetails.getJSONArray(j);
                                if (val.getString(0).equalsIgnoreCase("1")){
                                    // The amount goes through Double.valueOf, so a non-numeric
                                    // element throws and ends the report through the outer catch.
                                    // A valid amount is rounded to CommonUtils.ROUNDING_NUMBER and
                                    // formatted with QBApp.countryCode.
                                    address = String.format("%-15s  %11s\n", "Sale ( " + val.getString(1) + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(val.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                    mPrinter2.printText(address);
                                }
                                else if (val.getString(0).equalsIgnoreCase("2")){
                                    address = String.format("%-15s  %11s\n", "Void Sale ( " + val.getString(1) + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(val.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                    mPrinter2.printText(address);
                                }
                            }
                            address = "--------------------------------"+newLine;
                            mPrinter2.printText(address);

                            // The card total needs both totalCount and totalAmount. With either
                            // missing, the scheme ends with the divider and blank line only.
                            if (schemecard.has("totalCount") && schemecard.has("totalAmount")) {
                                address = String.format("%-15s  %11s\n","Card Total ( " + schemecard.getString("totalCount") + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(schemecard.getDouble("totalAmount")), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));

                                mPrinter2.printText(address);
                            }
                            address = newLine;
                           mPrinter2.printText(address);

                        }

                    }
                    mPrinter2.setPrinter(13, 0);
                    address = "GRAND TOTAL "+newLine;
                    mPrinter2.printText(address);
                    address = String.format("%-15s  %11s\n", "TXN ( COUNT )", "AMOUNT");
                    mPrinter2.printText(address);
                    address = ReceiptPrinter7.getLineDataNew(31);
                    mPrinter2.printText(address);

                    // Grand total rows use the same positional layout and label codes as the card
                    // rows. Without grandTransactionDetails, only the GRAND TOTAL heading, column
                    // heading and divider print before the closing lines.
                    if (grandTotals.has("grandTransactionDetails")) {
                        JSONArray grandTransactionDetailsarr = grandTotals.getJSONArray("grandTransactionDetails");


                        for (int j = 0; j < grandTransactionDetailsarr.length(); j++) {
                            JSONArray object = grandTransactionDetailsarr.getJSONArray(j);
                            if (object.getString(0).equalsIgnoreCase("1")){
                                address = String.format("%-15s  %11s\n", "Sale ( " + object.getString(1) + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(object.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                mPrinter2.printText(address);
                            }
                            else if (object.getString(0).equalsIgnoreCase("2")){
                                address = String.format("%-15s  %11s\n", "Void Sale ( " + object.getString(1) + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(object.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                                mPrinter2.printText(address);
                            }
                        }

                        address = "--------------------------------" + newLine;
                        mPrinter2.printText(address);

                        // The overall total line needs both grandTransactionCounts and
                        // grandTransactionAmount; with either missing it is skipped.
                        if (grandTotals.has("grandTransactionCounts") && grandTotals.has("grandTransactionAmount")) {
                            address = String.format("%-15s  %11s\n", "Total ( " + grandTotals.getString("grandTransactionCounts") + " )", StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(grandTotals.getDouble("grandTransactionAmount")), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                            mPrinter2.printText(address);
                        }
                    }
                    mPrinter2.printText(newLine);
                    address = "********************************" + newLine;
                    mPrinter2.printText(address);
                    mPrinter2.setFont(0, 0, 0, 0, 0);
                    mPrinter2.setPrinter(13, 1);
                    // This report closes with "BATCH CLOSED"; the batch details report closes with
                    // "BATCH OPEN" instead.
                    address = "BATCH CLOSED"+newLine+newLine;
                    mPrinter2.printText(address);
                    address = "Powered By "+"\n Tilldesk & Rennetix"+newLine+newLine;
                    mPrinter2.printText(address);
                    // The footer is trimmed, so its leading and trailing whitespace is dropped
                    // before one newline is added.
                    address = ReceiptPrinter7.getFooter().trim() + newLine;

                    mPrinter2.printText(address);
                    address = "--------------------------------" + newLine;
                    // Three extra newlines follow the last divider.
                    mPrinter2.printText(address + newLine + newLine + newLine);

                      } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
           }
            }
        });
    }

    /**
     * Queues the detail report of one settlement batch on a TaskExecutor thread. MF9 goes to
     * ReceiptPrinter.PrintSettlementSummary with the activity. Any other model takes the line
     * path, which lists every transaction, a per-card total summed here and the grand total taken
     * from the JSON.
     */
    public static void printSettlementBatchDetailsByRennetix(Activity activity, JSONObject settlementBatchJson) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                    init();
                    try {
                        ReceiptPrinter.PrintSettlementSummary(deviceEngine,activity,settlementBatchJson);
                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }  else{
                    CommonUtils.startRennetixPrinterService(activity);
               try {
                      QBApp.getInstance().printer4G();
                  com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                  mPrinter2.initPrinter();
                   final  JSONObject mainObj = new JSONObject();
                   final JSONArray transactionArray = new JSONArray();
                   JSONArray transactionDetails = new JSONArray();
                   JSONArray transactionSchemeArray = new JSONArray();
                    JSONObject BatchDetails = new JSONObject();
                    JSONObject grandTotals = new JSONObject();
                    // Parsing matches the settlement report: only element 0 of transactionSummary
                    // is read, and absent keys keep the empty defaults. An empty
                    // transactionDetails therefore prints no transaction rows. An empty
                    // transactionSummary throws before the paper check.
                    if (settlementBatchJson.has("settlementSummary")) {
                        final JSONObject settlementSummary = settlementBatchJson.getJSONObject("settlementSummary");
                        if (settlementSummary.has("transactionSummary")) {
                            JSONArray transactionSummary = settlementSummary.getJSONArray("transactionSummary");
                            if (transactionSummary.getJSONObject(0).has("transactionDetails")) {
                                transactionDetails = transactionSummary.getJSONObject(0).getJSONArray("transactionDetails");
                            }
                            if (transactionSummary.getJSONObject(0).has("cardSchemeWiseDetails")) {
                                transactionSchemeArray = transactionSummary.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                            }

                            if (transactionSummary.getJSONObject(0).has("BatchDetails")) {
                                BatchDetails = transactionSummary.getJSONObject(0).getJSONObject("BatchDetails");
                            }
                            if (transactionSummary.getJSONObject(0).has("grandTotals")) {
                                grandTotals = transactionSummary.getJSONObject(0).getJSONObject("grandTotals");
                            }
                        }
                    }

                    if (mPrinter2.isPaperOut()) {
                        AlertDialogWindow.showDialog(activity, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                        return;
                    }
                    mPrinter2.setPrinter(1, 1);
                    mPrinter2.setPrinter(13, 1);
                    mPrinter2.setFont(0, 0, 0, 0, 0);
                    String newLine = "\n";
                    Chain chain = ChainReceiptSync.getChainInfo();
                    String address = PrintUtils.getPrintingHeader(58) + ReceiptPrinter7.getLineDataNew(31);
                    mPrinter2.printText(address + newLine);
                    mPrinter2.printText("DETAIL REPORT" + newLine + newLine);
                    mPrinter2.setPrinter(13, 0);

                    // As in the settlement report, any of these six fields missing throws and ends
                    // the print after the title.
                    address = "DATE : "+ String.valueOf(BatchDetails.getString("date"))+newLine;
                    mPrinter2.printText(address);
                    address = "TIME : "+ String.valueOf(BatchDetails.getString("time"))+newLine;
                    mPrinter2.printText(address);
                    address = "MID : "+ String.valueOf(BatchDetails.getString("merchantId"))+newLine;
                    mPrinter2.printText(address);
                    address = "TID : "+ String.valueOf(BatchDetails.getString("terminalId"))+newLine;
                    mPrinter2.printText(address);
                    address = "BATCH NUM : "+ String.valueOf(BatchDetails.getString("batchNumber"))+newLine;
                    mPrinter2.printText(address);
                    address = "HOST : "+ String.valueOf(BatchDetails.getString("host"))+newLine;
                    mPrinter2.printText(address);

                    address = "--------------------------------"+newLine;
                    mPrinter2.printText(address);

                    mPrinter2.setFont(0,0,0,1,0);
                    // These four heading rows name the two columns of the four rows that each
                    // transaction prints below, in the same order.
                    address = String.format("%-15s  %11s\n", "CARD NAME", "CARD NUM");
                    mPrinter2.printText(address);
                    address = String.format("%-15s  %11s\n", "EXP DATE", "INVOICE NUM");
                    mPrinter2.printText(address);
                    address = String.format("%-15s  %11s\n", "TXN", "AMOUNT");
                    mPrinter2.printText(address);
                    address = String.format("%-15s  %11s\n", "RRN", "APPR CODE");
                    mPrinter2.printText(address);
                    address ="--------------------------------"+newLine;
                    mPrinter2.printText(address);

                    for (int i = 0; i < transactionDetails.length(); i++) {
                        // Each transaction is a positional array. Indices 9 and 8 print under the
                        // first heading row, 4 and 0 under the second, a Void or SALE label with
                        // index 3 under the third, and 6 and 2 under the fourth. The first row
                        // right-aligns in 10 rather than 11.
                        JSONArray batch = transactionDetails.getJSONArray(i);
                        mPrinter2.setFont(0,0,0,0,0);
                        address = String.format("%-15s  %10s\n", batch.get(9), batch.get(8));
                        mPrinter2.printText(address);
                        address = String.format("%-15s  %11s\n", batch.get(4), batch.get(0));
                        mPrinter2.printText(address);
                        // The label comes from the sign of element 3: "-250.00" parses below zero
                        // and prints Void, while "250.00" or zero prints SALE. The element itself
                        // prints unchanged in both cases.
                        double val = StringUtils.parseDouble(String.valueOf(batch.getString(3)));
                        if (val < 0){
                            address = String.format("%-15s  %11s\n","Void", batch.get(3));
                            mPrinter2.printText(address);
                        }
                        else {
                            address = String.format("%-15s  %11s\n","SALE", batch.get(3));
                            mPrinter2.printText(address);
                        }
                        address = String.format("%-15s  %11s\n", batch.get(6), batch.get(2));
                        mPrinter2.printText(address);
                        address = "--------------------------------"+newLine;
                        mPrinter2.printText(address);
                    }
                    address = newLine;
                    mPrinter2.printText(address);
                    mPrinter2.setFont(0,0,0,1,0);
                    address = String.format("%-15s  %11s\n", "CARD (COUNT)", "AMOUNT");
                    mPrinter2.printText(address);
                    address = "--------------------------------"+newLine;
                    mPrinter2.printText(address);
                    // val and amt sum counts and amounts over schemes that have cardTypeName,
                    // totalAmount and totalCount; a scheme missing any of these neither prints nor
                    // counts. For example, schemes (3, 300.0) and (2, 150.5) give "Total ( 5 )"
                    // and 450.5.
                    int val = 0;
                    double amt = 0.0;
                    for (int i = 0; i < transactionSchemeArray.length(); i++) {
                        mPrinter2.setFont(0, 0, 0, 0, 0);
                        if (transactionSchemeArray.getJSONObject(i).has("cardTypeName") && transactionSchemeArray.getJSONObject(i).has("totalAmount") && transactionSchemeArray.getJSONObject(i).has("totalCount")) {
                            address = String.format("%-15s  %11s\n","" + transactionSchemeArray.getJSONObject(i).getString("cardTypeName") + "  ( " + transactionSchemeArray.getJSONObject(i).getString("totalCount") + " )", transactionSchemeArray.getJSONObject(i).getString("totalAmount"));
                            mPrinter2.printText(address);
                            amt = amt + Double.parseDouble(transactionSchemeArray.getJSONObject(i).getDouble("totalAmount") + "");
                            // Integer.parseInt needs a whole-number count string. "3.0" throws
                            // NumberFormatException and ends the report through the outer catch.
                            val = val + Integer.parseInt(transactionSchemeArray.getJSONObject(i).getString("totalCount"));
                        }
                    }
                    address = "--------------------------------"+newLine;
                    mPrinter2.printText(address);
                    mPrinter2.setFont(0,0,0,1,0);
                    // amt prints as a plain double through %s, not through getCurrencyFormate as
                    // in the settlement report.
                    address = String.format("%-15s  %11s\n", "Total ( " + val + " )", amt);
                    mPrinter2.printText(address);
                    address = "--------------------------------"+newLine;
                    mPrinter2.printText(address);
                    mPrinter2.setFont(0,0,0,1,0);
                    address = String.format("%-15s  %11s\n", "TXN (COUNT)", "AMOUNT");
                    mPrinter2.printText(address);
                    address = "--------------------------------"+newLine;
                    mPrinter2.printText(address);
                    mPrinter2.setFont(0,0,0,0,0);
                    // The grand total is read without a has check. A missing
                    // grandTransactionCounts or grandTransactionAmount throws and skips the
                    // closing lines.
                    address = String.format("%-15s  %11s\n", "Total ( " + grandTotals.getString("grandTransactionCounts") + " )", grandTotals.getString("grandTransactionAmount"));
                    mPrinter2.printText(address);
                    mPrinter2.setPrinter(13, 1);
                    mPrinter2.setFont(0,0,0,1,0);
                    address = "********************************" + newLine;
                    mPrinter2.printText(address);
                    mPrinter2.setFont(0, 0, 0, 0, 0);
                    address = "BATCH OPEN"+newLine+newLine;
                    mPrinter2.printText(address);
                    address = "Powered By "+"\n Tilldesk & Rennetix"+newLine+newLine;
                    mPrinter2.printText(address);
                    address = ReceiptPrinter7.getFooter().trim() + newLine;
                    mPrinter2.printText(address);
                    address = "--------------------------------" + newLine;
                    mPrinter2.printText(address + newLine + newLine + newLine);
                  }
               catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
            }
            }
        });

    }

    /**
     * Prints a void KOT on the caller's thread. It shows a title with the void header, the invoice
     * number unless it is empty or hidden by the receipt setup, the table for fine-dine dine-in
     * orders, then orderRecord's items with quantities.
     */
    public static void printVoidKotByRennetix(Context context, Order order, OrderRecord orderRecord) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        if (CommonUtils.getManufacturerAndModelName().contains("Vertex")||CommonUtils.getManufacturerAndModelName().contains("SPP")) {
            try {
                CommonUtils.startRennetixPrinterService(QBApp.getInstance());
                com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                mPrinter2.initPrinter();

                if (mPrinter2.isPaperOut()) {
                    AlertDialogWindow.showDialog(context, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                    return;
                }

                mPrinter2.setPrinter(1, 1);
                mPrinter2.setFont(0, 0, 0, 0, 0);
                mPrinter2.setPrinter(13, 1);
                String printLine = "", address;
                Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

                //Description: Print Heading
                address = "Void KOT \n"+ReceiptPrintUtils.voidDetailHeader(orderRecord, order);
                // The invoice line needs a non-empty invoice number and isHideInvoiceNoOnBill off.
                // There is no space after the label, so "INV12" prints "Invoice No.INV12".
                if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !receiptInfo.isHideInvoiceNoOnBill())
                    address = address + "Invoice No." + order.getInvoiceNumber() + "\n";
                printLine = printLine + address;

                //Show Table Number in receipt if from fine dine
                if (CommonUtils.isIndustryFineDine() && order.getOrderType().equalsIgnoreCase("Dine In")) {
                    address = "Table: " + order.getTableName() + "\n";
                    printLine = printLine + address;
                }

                mPrinter2.printText(printLine);
                printLine = "";

                mPrinter2.setPrinter(13, 0);

                // The item heading "%-22s %8s" is 22 + 1 + 8 = 31 characters, the width of
                // getLineData(31). The rows from PrintHelper use the same 22 and 8.
                String lineData = PrintUtils.getLineData(31) + String.format("%-" + 22 + "s %" + 8 + "s\n", "Item", "Qty");
                lineData = lineData + PrintUtils.getLineData(31);
                lineData = lineData + PrintHelper.getProductListDetails(orderRecord.getOrderItemList(), 22, 8, 58) + "\n";
                lineData = lineData + PrintUtils.getLineData(31) + "\n";
                mPrinter2.printText(lineData);

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        else if (CommonUtils.getManufacturerAndModelName().contains("MF9")){
            // The MF9 path passes both order and orderRecord to ReceiptPrinter.PrintVoidKotData,
            // with a typeface path built from context.
            init();
            try {
                String typeFacePath = ReceiptPrinter.initTypeFacePath(context);
                ReceiptPrinter.PrintVoidKotData(deviceEngine, QBApp.getInstance(),typeFacePath,order,orderRecord);
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    // Logs in to the device service engine used by MF9 terminals
    public static void init(){
        Bundle mBundle = new Bundle();
        try {
            // deviceEngine is assigned before login. When login throws RemoteException, the field
            // still holds the new engine and the caller goes on to use it. When
            // getDeviceServiceEngine itself throws, the field keeps its earlier value, which is
            // null before the first success.
            deviceEngine = SDKManager.getInstance().getDeviceServiceEngine();
            deviceEngine.login(mBundle, "09000000");
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns true at the first item flagged as gold; an empty product list returns false.
     * printThroughRennetix uses it to choose its totals block.
     */
    public static boolean isGoldItemAdded(Order order) {

        for (OrderItem orderItem : order.getProductsList()) {
            if (orderItem.isGoldItem())
                return true;
        }
        return false;
    }

    /**
     * Queues a proforma invoice on a TaskExecutor thread. The line path uses ReceiptPrinter6 for
     * the header, heading and customer details, ReceiptPrinter4 for the items, then the shared
     * discount, tax and charge helpers. The MF9 path passes the invoice to
     * ReceiptPrinter.PrintProforma.
     */
    public static void printProformaByRennetix(final Context context, final ProformaInvoice proformaInvoice) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {

                String address = "";
                String printLine = "", newLine = "\n";
                if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
                    CommonUtils.startRennetixPrinterService(QBApp.getInstance());
                    com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                    mPrinter2.initPrinter();

                    if (mPrinter2.isPaperOut()) {
                        AlertDialogWindow.showDialog(context, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                        return;
                    }

                    mPrinter2.setPrinter(1, 1);
                    mPrinter2.setFont(0, 0, 0, 0, 0);
                    mPrinter2.setPrinter(13, 1);

                    Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

                    try {
                        // This header comes from ReceiptPrinter6 with no width argument, unlike
                        // the PrintUtils.getPrintingHeader(58) used on the other slips.
                        address = ReceiptPrinter6.getPrintingHeader() + newLine;     //Print header
                        printLine = printLine + address + newLine;
                        mPrinter2.printText(printLine);
                        printLine = "";

                        printLine = printLine + ReceiptPrinter6.getReceiptHeading(proformaInvoice, receiptInfo);            //Description: Receipt heading
                        mPrinter2.printText(printLine + newLine);
                        printLine = "";

                        mPrinter2.printText(PrintUtils.getLineData(31) + newLine);
                        mPrinter2.setPrinter(13, 0);

                        printLine = printLine + ReceiptPrinter6.createHeader(proformaInvoice);
                        printLine = printLine + ReceiptPrinter6.getCustomerDetails(proformaInvoice);
                        printLine = printLine + PrintUtils.getLineData(31);
                        mPrinter2.printText(printLine + newLine);
                        printLine = "";

                        printLine = printLine + ReceiptPrinter4.createItemHeading(receiptInfo, 18, 4, 8, 58);
                        printLine = printLine + PrintUtils.getLineData(31);
                        // No order is passed here, only the proforma's product list, with the same
                        // 18, 4 and 8 widths as the heading above.
                        printLine = printLine + ReceiptPrinter4.getProductListDetailsNew(ChainReceiptSync.getReceiptInfo(), ChainReceiptSync.getChainInfo(), null ,proformaInvoice.getProductsList(), 18, 4, 8, 20, 8, 58);
                        printLine = printLine + PrintUtils.getLineData(31);
                        mPrinter2.printText(printLine + newLine);

                        mPrinter2.setPrinter(13, 2);

                        if (!proformaInvoice.isOpenBill()) {
                            proformaInvoice.getProductsList().size();
                            StringUtils.roundDouble(ProductRepository.getItemSales(proformaInvoice.getProductsList())[0], CommonUtils.ROUNDING_NUMBER);
                            address = "";
                        } else {
                            // For an open bill the open-bill tax map is built before the helper
                            // below reads it. The items line shows the product count and the net
                            // bill rounded to CommonUtils.ROUNDING_NUMBER.
                            ProductRepository.createTaxMapForOpenBill(proformaInvoice.getOpenBill());
                            address = proformaInvoice.getProductsList().size() + " Items: " + StringUtils.roundDouble(proformaInvoice.getNetBill(), CommonUtils.ROUNDING_NUMBER);
                            mPrinter2.printText(address + newLine);
                        }

                        // Closed proformas print discounts, taxes and charges from the shared
                        // ReceiptPrinter4 maps as they stand when this task runs.
                        if (!proformaInvoice.isOpenBill()) {
                            printDiscountWithRennetix(mPrinter2);
                            printTaxesWithRennetix(mPrinter2);
                            printAdditionalChargesRennetix(mPrinter2);
                        } else {
                            printTaxesWithOpenBillRennetix(mPrinter2);
                        }

                        address = (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) ? "Rounding: " + StringUtils.displayDouble(proformaInvoice.getRounding()) : address;
                        mPrinter2.printText(address + newLine);

                        // The total is the proforma's gross bill through displayDouble, printed
                        // under the setPrinter(13, 2) sent above.
                        address = "Total Amount: " + StringUtils.displayDouble(proformaInvoice.getGrossBill());
                        mPrinter2.printText(address + newLine);

                        // The print count is raised only on the in-memory proforma. This method
                        // writes nothing to storage.
                        proformaInvoice.setNumReceiptPrints((proformaInvoice.getNumReceiptPrints() + 1));
                        address = "\n\n" + PrintUtils.getLineData(31);
                        address = address + "\n\n";
                        mPrinter2.printText(address + newLine);
                        mPrinter2.printText(PrintUtils.getLineData(31) + newLine);
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                    try {
                        init();
                        try {
                            String typeFacePath = ReceiptPrinter.initTypeFacePath(context);
                            ReceiptPrinter.PrintProforma(deviceEngine, QBApp.getInstance(), typeFacePath, proformaInvoice);
                        } catch (RemoteException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Prints each open-bill tax entry as "name: value", with the value rounded to
     * CommonUtils.ROUNDING_NUMBER. Entries go out one printText call each, in the map's iteration
     * order, and an empty map prints nothing. Any exception stops the remaining entries and is
     * dropped without a log.
     */
    public static void printTaxesWithOpenBillRennetix(com.printer.sdk.a_2 mPrinter2) {
        try {
            String printLine = "";
            for (String key : ReceiptPrinter4.mCartTaxAmountOpenBill.keySet()) {
                printLine = printLine + key + ": " + StringUtils.roundDouble(ReceiptPrinter4.mCartTaxAmountOpenBill.get(key), CommonUtils.ROUNDING_NUMBER) + "\n";
                mPrinter2.printText(printLine);
                printLine = "";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Uses the same per-entry layout and silent stop as the open-bill helper, reading
     * mCartTaxAmount instead.
     */
    public static void printTaxesWithRennetix(com.printer.sdk.a_2 mPrinter2) {
        try {
            String printLine = "";
            for (String key : ReceiptPrinter4.mCartTaxAmount.keySet()) {
                printLine = printLine + key + ": " + StringUtils.roundDouble(ReceiptPrinter4.mCartTaxAmount.get(key), CommonUtils.ROUNDING_NUMBER) + "\n";
                mPrinter2.printText(printLine);
                printLine = "";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Discount entries get "(-)" between the colon and the rounded value: key "Promo" prints
     * "Promo: (-)" followed by its amount.
     */
    public static void printDiscountWithRennetix(com.printer.sdk.a_2 mPrinter2) {
        try {
            String printLine = "";
            for (String key : ReceiptPrinter4.mCartDiscountList.keySet()) {
                printLine = printLine + key + ": (-)" + StringUtils.roundDouble(ReceiptPrinter4.mCartDiscountList.get(key), CommonUtils.ROUNDING_NUMBER) + "\n";
                mPrinter2.printText(printLine);
                printLine = "";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Reads mCartAdditionalChargeAmount with the same "name: value" layout and the same silent
     * stop on error.
     */
    public static void printAdditionalChargesRennetix(com.printer.sdk.a_2 mPrinter2) {
        try {
            String printLine = "";
            for (String key : ReceiptPrinter4.mCartAdditionalChargeAmount.keySet()) {
                printLine = printLine + key + ": " + StringUtils.roundDouble(ReceiptPrinter4.mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER) + "\n";
                mPrinter2.printText(printLine);
                printLine = "";
            }
        } catch (Exception e) {
        }
    }

    /**
     * Queues a product sales summary for a date range on a TaskExecutor thread. The line path
     * prints totals computed from list by CommonUtils, plus the averages and gross profit passed
     * in as text. The MF9 path receives only list, the two dates and allOrdersCount.
     */
    public static void printProductSummaryThroughRennetix(final Context context, final List<ProductSalesItem> list, final String startDate, final String endDate, final String avgProductQty, final String avgTxAmount, final double grossProfit, String totalNCQnt, String totalNCSales, String CustomText, String totalGrossProfit, int allOrdersCount) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String newLine = "\n", lineData;
                if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
                    CommonUtils.startRennetixPrinterService(context);

                    try {
                        com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                        mPrinter2.initPrinter();
                        if (mPrinter2.isPaperOut()) {
                            AlertDialogWindow.showDialog(context, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                            return;
                        }
                        mPrinter2.setPrinter(1, 1);
                        mPrinter2.setFont(0, 0, 0, 0, 0);

                        mPrinter2.setPrinter(13, 1);

                        Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
                        Chain chain = ChainReceiptSync.getChainInfo();
                        // On this report the chain header prints with no receipt-setup header
                        // before it.
                        if (chain != null && chain.getReceiptHeader() != null) {
                            String chainHeaderText = chain.getReceiptHeader() + newLine;
                            mPrinter2.printText(chainHeaderText);
                        }

                        mPrinter2.printText(PrintUtils.getPrintingHeader(58) + newLine);
                        mPrinter2.printText("--------------------------------" + newLine);            //Header Divider
                        mPrinter2.printText("Product Sales Summary" + newLine);
                        mPrinter2.printText(startDate + " to " + endDate + newLine);
                        mPrinter2.printText("Print Time: " + CommonUtils.getCurrentDateTime() + newLine);             //Current Print Time
                        // The unsynced line appears only for a positive count; zero hides it.
                        if (allOrdersCount > 0)
                            mPrinter2.printText("Unsynced Orders: " + allOrdersCount + newLine);
                        mPrinter2.setPrinter(13, 0);

                        lineData = "--------------------------------" + newLine;
                        mPrinter2.printText(lineData);
                        mPrinter2.setFont(0, 0, 0, 1, 0);

                        // The heading "%-15s %4s %11s" is 15 + 1 + 4 + 1 + 11 = 32 characters,
                        // while the rows below use widths 20, 8 and 12.
                        lineData = String.format("%-" + 15 + "s %" + 4 + "s %" + 11 + "s\n", "Item", "Qty", "Price");   //Header Item Qty and Price
                        mPrinter2.printText(lineData);

                        lineData = "--------------------------------" + newLine;
                        mPrinter2.printText(lineData);

                        mPrinter2.setFont(1, 0, 0, 0, 0);

                        //show ProductsList:
                        mPrinter2.printText(ReceiptPrinter4.getProductSummaryList(receiptInfo, list, 20, 8, 12, 58));

                        //Description: Show Totals
                        mPrinter2.setFont(0, 0, 0, 0, 0);                   //Set Font Size for SubTotals
                        lineData = "--------------------------------" + newLine;
                        mPrinter2.printText(lineData);

                        mPrinter2.setPrinter(13, 2);
                        mPrinter2.setFont(0, 0, 0, 1, 0);

                        //Description: Show Items Total and total quantity

                        mPrinter2.printText("Total Regular Quantity: " + CommonUtils.getProductSummaryTotalQuantity(list) + newLine);
                        // Regular quantity and sales are computed from list through CommonUtils,
                        // not taken from the parameters.
                        mPrinter2.printText("Total Regular Sales: " + StringUtils.displayDouble(CommonUtils.calculateTotalPrice(list)) + newLine);

                        // The NC lines print only when both NC totals parse above zero, and they
                        // show the strings as given.
                        if (StringUtils.parseDouble(totalNCSales) > 0 && StringUtils.parseDouble(totalNCQnt) > 0) {
                            mPrinter2.printText("Total NC Qty: " + totalNCQnt + newLine);
                            mPrinter2.printText("Total NC Sales: " + totalNCSales + newLine);
                        }

                        mPrinter2.printText("Avg Products Qty: " + avgProductQty + newLine);
                        mPrinter2.printText("Avg Transaction Amount: " + avgTxAmount + newLine);
                        // Total Gross Profit prints the totalGrossProfit string as given, followed
                        // by a blank line.
                        mPrinter2.printText("Total Gross Profit: " + totalGrossProfit + newLine + newLine);
                        mPrinter2.setFont(0, 0, 0, 0, 0);
                        lineData = "--------------------------------" + newLine;
                        mPrinter2.printText(lineData);

                        mPrinter2.setPrinter(13, 0);

                        //Description: Show footer
                        mPrinter2.setPrinter(13, 1);
                        mPrinter2.printText(ReceiptPrinter7.getFooter());

                        mPrinter2.setPrinter(13, 1);
                        mPrinter2.setFont(0, 0, 0, 1, 0);
                        mPrinter2.setPrinter(1, 2);
                    } catch (ArrayIndexOutOfBoundsException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
                    try {
                        // init runs inside an outer try here, so a runtime exception from it or
                        // from ReceiptPrinter is also logged.
                        init();
                        try {
                            String typeFacePath = ReceiptPrinter.initTypeFacePath(context);
                            ReceiptPrinter.PrintProductSalesSummaryData(deviceEngine, QBApp.getInstance(), typeFacePath, list,startDate,endDate, allOrdersCount);
                        } catch (RemoteException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Prints stock levels for list on the caller's thread. The store line comes from the static
     * StockLevelPrinter.selectedStore, so it shows whatever that field holds when this runs.
     */
    public static void printInventoryLevelThroughRennetix(final Context context, List<Product3> list) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
            CommonUtils.startRennetixPrinterService(context);
            try {
                com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                mPrinter2.initPrinter();

                if (mPrinter2.isPaperOut()) {
                    AlertDialogWindow.showDialog(context, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                    return;
                }

                mPrinter2.setPrinter(1, 1);
                mPrinter2.setFont(0, 0, 0, 0, 0);
                mPrinter2.setPrinter(13, 1);

                String newLine = "\n", lineData;
                Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
                Chain chain = ChainReceiptSync.getChainInfo();

                if (chain != null && chain.getReceiptHeader() != null) {
                    String chainHeaderText = chain.getReceiptHeader() + newLine;
                    mPrinter2.printText(chainHeaderText);
                }

                mPrinter2.printText(PrintUtils.getPrintingHeader(58) + newLine);

                mPrinter2.printText(PrintUtils.getLineData(31));
                mPrinter2.printText("Stock Level" + newLine);
                mPrinter2.printText(StockLevelPrinter.selectedStore + newLine);

                mPrinter2.setPrinter(13, 0);
                mPrinter2.printText(PrintUtils.getLineData(31));

                mPrinter2.setFont(0, 0, 0, 1, 0);
                // The heading "%-24s %16s" is 24 + 1 + 16 = 41 characters, wider than the
                // getLineData(31) dividers. The rows from StockLevelPrinter.getList use 46 and 8.
                mPrinter2.printText(String.format("%-" + 24 + "s %" + 16 + "s\n", "Item", "Qty"));   //Header Item and Qty

                mPrinter2.printText(PrintUtils.getLineData(31));
                mPrinter2.setFont(1, 0, 0, 0, 0);

                //show ProductsList:
                mPrinter2.printText(StockLevelPrinter.getList(receiptInfo, list,46,8, 58));

                //Description: Show Totals
                mPrinter2.setFont(0, 0, 0, 0, 0);                   //Set Font Size for SubTotals
                lineData = "--------------------------------" + newLine;
                mPrinter2.printText(lineData);

                mPrinter2.setPrinter(13, 2);

                //Description: Show Items Total and total amount
                mPrinter2.setFont(0, 0, 0, 1, 0);

                // Total Item is list.size(), whatever the quantities: three products print "Total
                // Item: 3".
                mPrinter2.printText("Total Item: " + list.size() + newLine);
                // The total amount comes from StockLevelPrinter.calculateTotalPrice over the same
                // list and prints as returned.
                mPrinter2.printText("Total Amount: " + StockLevelPrinter.calculateTotalPrice(list) + newLine);

                mPrinter2.setFont(0, 0, 0, 0, 0);
                lineData = "--------------------------------" + newLine;
                mPrinter2.printText(lineData);

                mPrinter2.setPrinter(13, 0);

                //Description: Show footer
                mPrinter2.setPrinter(13, 1);
                mPrinter2.printText(ReceiptPrinter7.getFooter());

                mPrinter2.setPrinter(13, 1);
                mPrinter2.setFont(0, 0, 0, 1, 0);
                mPrinter2.setPrinter(1, 2);

            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            try {
                init();
                try {
                    String typeFacePath = ReceiptPrinter.initTypeFacePath(context);
                    ReceiptPrinter.PrintInventorySummaryData(deviceEngine, QBApp.getInstance(), typeFacePath, list);
                } catch (RemoteException e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }

    /**
     * Prints a stock transaction slip on the caller's thread. The disable-default-printer check
     * sits inside the Vertex/SPP branch, so the MF9 branch prints whatever the preference says.
     */
    public static void printStockThroughRennetix(final Context context, final StockTransaction transaction) {

        if (CommonUtils.getManufacturerAndModelName().contains("Vertex") || CommonUtils.getManufacturerAndModelName().contains("SPP")) {
            if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
                return;

            CommonUtils.startRennetixPrinterService(context);
            try {
                com.printer.sdk.a_2 mPrinter2 = QBApp.getInstance().getRennetixPrinterInstance();
                mPrinter2.initPrinter();
                if (mPrinter2.isPaperOut()) {
                    AlertDialogWindow.showDialog(context, "Paper Out", "Printing Paper is not available", R.drawable.ic_error_black_24dp);
                    return;
                }

                mPrinter2.setPrinter(1, 1);
                mPrinter2.setFont(0, 0, 0, 0, 0);              //Description: Set Font Size for Regular text
                mPrinter2.setPrinter(13, 1);

                Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

                // The top logo needs both isShowImage and a placement other than bottom; this slip
                // has no bottom-logo step. The image prints at 20 and is followed by a 3 s wait.
                if (receiptInfo.isShowImage()) {
                    if (!receiptInfo.isShowLogoInBottom()) {                  //Description: Printing logo at the top
                        Bitmap mBitmap = null;
                        try {
                            mBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                        } catch (Exception e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        if (mBitmap != null) {
                            mPrinter2.printImage(mBitmap, PrinterConstants.PAlign.NONE, 20, false);
                            Thread.sleep(3000);
                        }
                    }
                }

                String address = "";
                if (receiptInfo != null && receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader())) {                 //Description: Show Receipt Header if not empty
                    String headerText = receiptInfo.getHeader() + "\n";
                    address = address + "\n" + "\n" + headerText + "\n";

                    mPrinter2.printText(address);
                    address = "";
                }

                Chain chain = ChainReceiptSync.getChainInfo();
                if (chain != null && chain.getReceiptHeader() != null) {
                    String chainHeaderText = chain.getReceiptHeader() + "\n";
                    address = address + chainHeaderText;
                    mPrinter2.printText(address);
                    address = "";
                }

                address = PrintUtils.getPrintingHeader(58) + "\n";
                mPrinter2.printText(address);

                mPrinter2.setPrinter(13, 1);
                mPrinter2.setFont(0, 0, 0, 0, 0);
                // The transaction header comes from CommonUtils and the detail block from
                // PrintUtils, both built from transaction.
                address = CommonUtils.printTransactionHeader(transaction) + "\n";
                 mPrinter2.printText(address);

                mPrinter2.setPrinter(13, 0);
                address = "--------------------------------\n";
                address = address + PrintUtils.getTransactionDetails(transaction);
                address = address + "--------------------------------\n";
                mPrinter2.printText(address);
                address = "";

                mPrinter2.setFont(0, 0, 0, 1, 0);
                // The heading "%-15s %15s" is 15 + 1 + 15 = 31 characters, the same width as
                // getLineData(31). The product rows use 16 and 12.
                address = String.format("%-" + 15 + "s %" + 15 + "s\n", "Item", "Qty");     //Header Item and Qty
                mPrinter2.printText(address);

                mPrinter2.printText("--------------------------------\n");
                mPrinter2.setFont(1, 0, 0, 0, 0);

                //show ProductsList:
                mPrinter2.printText(StockFormatter.getProductList(transaction.getTransactionProducts(), 16,12, 58));

                //Description: Show Totals
                mPrinter2.setFont(0, 0, 0, 0, 0);                   //Set Font Size for SubTotals
                address = "--------------------------------\n";
                mPrinter2.printText(address);

                // setPrinter(13, 2) is in force for the Total Stock line, which
                // StockFormatter.calculateQty computes over the transaction's products.
                mPrinter2.setPrinter(13, 2);

                //Description: Show total stock quantity
                address = "Total Stock: " + StockFormatter.calculateQty(transaction.getTransactionProducts()) + "\n";
                 mPrinter2.printText(address);

                address = "--------------------------------\n";
                mPrinter2.setFont(0, 0, 0, 1, 0);
                mPrinter2.printText(address);

                mPrinter2.setPrinter(13, 0);
                 mPrinter2.setPrinter(13, 1);

                mPrinter2.setFont(0, 0, 0, 1, 0);
                mPrinter2.setPrinter(1, 2);

                transaction.setNumReceiptPrints(transaction.getNumReceiptPrints() + "1");

            } catch (ArrayIndexOutOfBoundsException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            } catch (Exception e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
        else if (CommonUtils.getManufacturerAndModelName().contains("MF9")) {
            init();
            try {
                String typeFacePath = ReceiptPrinter.initTypeFacePath(context);
                ReceiptPrinter.PrintStockthroughRennetix(deviceEngine, QBApp.getInstance(),typeFacePath,transaction);
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
                // Besides logging, a RemoteException here shows its message as a toast, which no
                // other MF9 branch does.
                CommonUtils.showToast(e.getMessage());
            }
        }
    }
    public static void printDumpAndDamageThroughRennetix(Context context, List<StockOutProduct> stockOutItems,
                                                        String stockName, String date) {
    }
}
