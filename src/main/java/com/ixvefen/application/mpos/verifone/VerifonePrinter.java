/*
 * Lays out point-of-sale documents for a device printer reached through IPrinter: sale, void and
 * proforma receipts, kitchen tickets, credit settlement and advance payment slips, stock,
 * inventory, sales and product reports, and card batch reports. Each print method queues its text,
 * bitmaps, QR codes and barcodes with addText, addBmpImage, addQrCode and addBarCode, feeds a few
 * lines, and then calls startPrintingValues, which starts the job and blocks until the printer
 * listener answers. Several entry methods run on TaskExecutor, walk the saved printer list from
 * PrinterDao and call a per-printer method once for each entry that passes a model and type check.
 * The per-printer methods repeat the whole layout getNumberOfPrint times on the one IPrinter they
 * were given. Alignment and code settings come from small Bundle factories, and column widths are
 * passed as plain numbers to the shared ProductRepository, ReceiptPrinter and PrintUtils
 * formatters.
 */
package com.ixvefen.application.mpos.verifone;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.RemoteException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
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
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.StockLevelPrinter;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.ReceiptPrinter6;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.ixvefen.application.mpos.utils.StockFormatter;
import com.ixvefen.application.mpos.utils.ReceiptPrintUtils;
import com.ixvefen.application.mpos.utils.TaskExecutor;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.ProductRepository;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;
import com.vfi.smartpos.deviceservice.aidl.PrinterListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CountDownLatch;

import org.json.JSONArray;
import org.json.JSONObject;

public class VerifonePrinter {

    /**
     * Returns a new Bundle on every call, so no caller can change a format another caller holds.
     * It uses font 1 and the SimSun font file. In this class, align 0 is the left variant, 1 is
     * the center variant (normalCenterAlign) and 2 is the right variant (rightAlignParameters).
     */
    public static Bundle normalLeftAlign() {
        Bundle format = new Bundle();
        format.putInt("font", 1);
        format.putString("fontStyle", "/system/fonts/SimSun.ttf");
        format.putInt("align", 0);
        return format;
    }

    /**
     * Identical to normalLeftAlign except for align 1. It is used for titles and headers, and for
     * the blank spacer lines placed around QR codes and barcodes.
     */
    public static Bundle normalCenterAlign() {
        Bundle format = new Bundle();
        format.putInt("font", 1);
        format.putString("fontStyle", "/system/fonts/SimSun.ttf");
        format.putInt("align", 1);
        return format;
    }

    /**
     * One setup serves the top and bottom receipt barcodes and the order ID barcode: centered
     * (align 1), height 60 and pixelPoint 50.
     */
    private static Bundle barcodeParameters() {
        Bundle format = new Bundle();
        format.putInt("align", 1);
        format.putInt("height", 60);
        format.putInt("pixelPoint", 50);
        return format;
    }

    /**
     * Unlike getParameterFromBitmap, this offset is fixed at 100 and does not depend on the width
     * of the code being printed.
     */
    private static Bundle qrCodeParameters() {
        Bundle format = new Bundle();
        format.putInt("expectedHeight", 200);
        format.putInt("offset", 100);
        return format;
    }

    /**
     * Used only for the Card Balance line on void receipts and for the Total Items and Total
     * Amount lines of the stock report.
     */
    private static Bundle rightAlignParameters() {
        Bundle format = new Bundle();
        format.putInt("font", 1);
        format.putString("fontStyle", "/system/fonts/SimSun.ttf");
        format.putInt("align", 2);
        return format;
    }

    /**
     * Builds the size and offset bundle that addBmpImage is given with each logo or license image.
     * The offset splits the space left over after the image width evenly. For example, a
     * 240-pixel-wide image gives (384 - 240) / 2 = 72. Integer division drops a half: width 241
     * gives 71. An image wider than 384 gives a negative offset.
     */
    public static Bundle getParameterFromBitmap(Bitmap bitmap) {
        // Added to the centering offset. At zero, only the centering value computed below is used.
        int iOffset = 0;
        int iHeight = bitmap.getHeight();
        int iWidth = bitmap.getWidth();
        Bundle bundle = new Bundle();
        bundle.putInt("width", iWidth);
        bundle.putInt("height", iHeight);
        //offset is margin to let pic right position printed on paper
        bundle.putInt("offset", (384 - iWidth) / 2 + iOffset);
        return bundle;
    }



    /**
     * Returns at once when the default printer is disabled in preferences. Otherwise it schedules
     * a task that prints the proforma once for each qualifying saved printer entry. The catch only
     * covers scheduling the task; errors inside run are handled, if at all, by
     * printProformaThroughVerifone.
     */
    public static void printProformaByVerifone(final Activity activity, final IPrinter printerDevice, final ProformaInvoice proforma) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {

                @Override
                public void run() {
                    {
                        // The list is read on the worker thread, so printer settings saved before
                        // the task starts are the ones used.
                        List<PrinterSettings> printersList = PrinterDao.getPrinterList();
                        for (PrinterSettings printer : printersList) {
                            // An entry qualifies when its model contains X990 or equals "other" in
                            // any case, and its type is not KITCHEN. Each qualifying entry starts
                            // a full print pass on the same printerDevice. So two qualifying
                            // entries give two separate proforma prints on one device, each with
                            // that entry's copy count and print size.
                            if (printer.getPrinterModel().contains("X990") || printer.getPrinterModel().equalsIgnoreCase("other")) {
                                if (printer.getPrinterType().equalsIgnoreCase("KITCHEN"))
                                    continue;
                            } else {
                                continue;
                            }
                            // Both branches make the same call. The entry's type therefore matters
                            // only for the KITCHEN skip above.
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printProformaThroughVerifone(activity, printer, printerDevice, proforma);
                            } else {
                                printProformaThroughVerifone(activity, printer, printerDevice, proforma);
                            }
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Prints the customer receipt for one order on a TaskExecutor thread. This method does not
     * check the disable-default-printer preference, and it prints nothing when printerDevice is
     * null. The receipt goes top to bottom: header text, top logo, QR code and barcode, heading,
     * invoice and queue numbers, customer block, items, totals, payments, bottom logo and codes,
     * IRN QR code, order barcode, license line and footer. The print count is then stored and the
     * job is started.
     */
    public static void printThroughVerifoneDevice(final Activity activity, final IPrinter printerDevice, final Order order) {

        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                {

                    try {

                        if (printerDevice != null) {

                            // Brand and receipt settings are read again on every print, so a
                            // change to the receipt configuration shows on the next receipt
                            // without restarting anything.
                            Chain brandInfo = ChainReceiptSync.getChainInfo();
                            Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
                            // The header line prints only when one is set. The feed after it
                            // separates the header from the logo.
                            if (receiptInfo != null) {
                                if (receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader())) {
                                    printerDevice.addText(normalCenterAlign(), receiptInfo.getHeader() + "\n");
                                    printerDevice.feedLine(1);
                                }
                            }

                            // The logo bitmap is loaded once. It is placed either at the top
                            // (here) or at the bottom, further down, depending on
                            // receiptInfo.isShowLogoInBottom. The bitmap variable is reused, so
                            // the bottom branch starts from the already resized copy.
                            Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                            if (bitmap != null) {
                                if (bitmap != null) {
                                    try {
                                        // Resized with 240 for the top position. If the resize
                                        // returns null, the image is skipped. Any exception from
                                        // resizing or printing the image is logged here, so it
                                        // does not stop the rest of the receipt.
                                        bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                                        if (bitmap != null && !receiptInfo.isShowLogoInBottom()) {
                                            printerDevice.addBmpImage(getParameterFromBitmap(bitmap), bitmap);
                                            printerDevice.feedLine(1);
                                        }
                                    } catch (Exception e) {
                                        ErrorHelper.LogD("Exception", e.getMessage());
                                    }
                                }
                            }

                            // The same show-in-bottom flags are checked again after the totals.
                            // Each configured QR code or barcode therefore appears either here at
                            // the top or at the bottom, never in both places. The blank lines
                            // before and after keep the QR code apart from the text around it.
                            if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && !receiptInfo.isShowQrcodeInBottom()) {
                                printerDevice.addText(normalCenterAlign(), "\n");
                                printerDevice.addQrCode(qrCodeParameters(), receiptInfo.getQrcode());
                                printerDevice.addText(normalCenterAlign(), "\n");
                            }
                            if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && !receiptInfo.isShowBarcodeInBottom()) {
                                printerDevice.addBarCode(barcodeParameters(), receiptInfo.getBarcode());
                                printerDevice.addText(normalCenterAlign(), "\n");
                            }

                            //Header for the receipt
                            printerDevice.addText(normalCenterAlign(), PrintUtils.getPrintingHeader(58));
                            // The heading is built before the count is incremented on the next
                            // line. On a first print the heading sees 0, and 1 is what gets
                            // stored.
                            printerDevice.addText(normalCenterAlign(), PrintUtils.getReceiptHeading(order, receiptInfo).trim());
                            // This in-memory count is written to the database by
                            // updateNumReceiptPrints just before the job starts. A print that then
                            // fails still leaves the higher count stored.
                            order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                            // The invoice number prints only when the order has one,
                            // StringUtils.isImark() is false, and the receipt settings do not hide
                            // it.
                            if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !StringUtils.isImark()) {
                                //skip the invoice number when it is hidden on the bill
                                if (!receiptInfo.isHideInvoiceNoOnBill()) {
                                    printerDevice.addText(normalCenterAlign(), "Invoice No.: " + order.getInvoiceNumber());
                                    printerDevice.feedLine(1);
                                }
                            }
                            if (!StringUtils.isEmpty(order.getQueueNumber())) {
                                printerDevice.addText(normalCenterAlign(), "Queue No.: " + order.getQueueNumber());
                                printerDevice.feedLine(1);
                            }

                            if (order.isOpenBill()) {
                                printerDevice.addText(normalCenterAlign(), "Fixed Price Sale \n");
                                printerDevice.feedLine(1);
                            }
                            //If fine dine industry and orderType selected is dine in then need to print header with table name
                            if (CommonUtils.isIndustryFineDine()) {
                                String header = "";
                                if (order.getOrderType().equalsIgnoreCase("Dine In")) {
                                    header = "Table: " + order.getTableName();
                                }
                                printerDevice.addText(normalCenterAlign(), header + "\n");
                                printerDevice.feedLine(1);
                            }


                            printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                            //Header for customer details
                            printerDevice.addText(normalLeftAlign(), ReceiptPrinter7.createHeader(receiptInfo, order, 31).trim());


                            // The customer block is added only when the order has at least one
                            // customer and the first customer's phone is non-empty. Other
                            // customers in the list are not checked.
                            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                                //Customer Details including number if any
                                printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                                printerDevice.addText(normalLeftAlign(), PrintUtils.getCustomerDetails(order).trim());
                            }

                            printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                            //Header for listing items
                            printerDevice.addText(normalLeftAlign(), ReceiptPrinter4.createItemHeading(receiptInfo, 14, 5, 8, 58).trim());
                            // These static collections on ReceiptPrinter4 are shared across every
                            // receipt. Clearing them before getProductListDetailsNew runs means
                            // whatever a previous order left in them is gone when this order's
                            // item list is built.
                            ReceiptPrinter4.mCartAdditionalChargeAmount.clear();
                            ReceiptPrinter4.mCartTaxAmountOpenBill.clear();
                            ReceiptPrinter4.mCartTaxAmount.clear();
                            ReceiptPrinter4.mCartDiscountList.clear();
                            printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                            printerDevice.addText(normalLeftAlign(), ReceiptPrinter4.getProductListDetailsNew(receiptInfo, brandInfo, order, order.getProductsList(), 14, 5, 8, 22, 8, 58).trim());
                            printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());


                            //Get all the pricing details here
                            printerDevice.addText(normalLeftAlign(), ProductRepository.printBottomTotalAmount(receiptInfo, 58, 31, order, 22, 8).trim());
                            printerDevice.addText(normalLeftAlign(), ProductRepository.getPaymentText(order.getPaymentList(), 22, 8, 31).trim());
                            printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                            //print logo at right position
                            if (bitmap != null) {
                                bitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                                if (bitmap != null && receiptInfo.isShowLogoInBottom()) {
                                    printerDevice.addBmpImage(getParameterFromBitmap(bitmap), bitmap);
                                    printerDevice.feedLine(1);
                                    printerDevice.addText(normalLeftAlign(), "\n");
                                }
                            }

                            if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && receiptInfo.isShowQrcodeInBottom()) {
                                printerDevice.addQrCode(qrCodeParameters(), receiptInfo.getQrcode());
                                printerDevice.addText(normalLeftAlign(), "\n");
                            }

                            if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && receiptInfo.isShowBarcodeInBottom()) {
                                printerDevice.addBarCode(barcodeParameters(), receiptInfo.getBarcode());
                                printerDevice.addText(normalLeftAlign(), "\n");
                            }

                            //IRN code in form of QR code
                            if (receiptInfo.isPrintIRNQRCode()) {
                                if (!StringUtils.isEmpty(order.getIRN())) {
                                    printerDevice.addQrCode(qrCodeParameters(), order.getIRN());
                                    printerDevice.addText(normalLeftAlign(), "\n" + PrintUtils.getLineData(31) + "\n");
                                }
                            }

                            // The order ID is printed twice: as a barcode and as centered text
                            // under it. The text lets the ID be read even without a scanner.
                            if (receiptInfo.isPrintOrderIDBarcode()) {
                                printerDevice.addBarCode(barcodeParameters(), order.getOrderID());
                                printerDevice.addText(normalCenterAlign(), order.getOrderID());
                                printerDevice.addText(normalLeftAlign(), "\n");
                            }

                            //to display FSSAI number in the bill
                            if (AppPreferences.isEnableMySquare()) {
                                if (!StringUtils.isEmpty(brandInfo.getBrandFSSAINo())) {
                                    Bitmap image = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                                    image = CommonUtils.getResizedBitmap(image, 150);
                                    printerDevice.addImage(normalCenterAlign(), CommonUtils.getImageBytes(image));
                                    printerDevice.addText(normalCenterAlign(), "License No.:" + brandInfo.getBrandFSSAINo());
                                }
                            }

                            // With a footer set, the footer is printed first and then separated by
                            // a divider from the fixed "Powered by" text. Without a footer, only
                            // the "Powered by" text prints.
                            if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                                printerDevice.addText(normalCenterAlign(), ReceiptPrinter7.getFooter().trim());
                                printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                                printerDevice.addText(normalCenterAlign(), "Powered by \nQueueBuster & Rennetix");
                            } else {
                                printerDevice.addText(normalCenterAlign(), "Powered by \nQueueBuster & Rennetix");
                            }
                            printerDevice.feedLine(4);
                            // The count is stored after all content is queued but before printing
                            // starts.
                            OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());
                            startPrintingValues(printerDevice);
                        }
                    } catch (Exception e) {
                        // Any exception, including one from a missing receipt configuration, ends
                        // up here and is only logged. cleanCache runs only from onFinish in
                        // startPrintingValues, so this path leaves whatever was already queued
                        // uncleared.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });


    }


    /**
     * Prints a void invoice on a TaskExecutor thread. It skips everything when the default printer
     * is disabled, and it reads that preference with the activity as context. Items and payments
     * come from voidrecord, while the invoice number, customer and card balance come from order.
     */
    public static void printVoidThroughVerifone(final Activity activity, final IPrinter printerDevice, final Order order, final OrderRecord voidrecord) {
        if (AppPreferences.getDisableDefaultPrinter(activity))
            return;

        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                try {

                    // There is no null check on printerDevice here. A null device throws inside
                    // run and is logged by the catch below.
                    Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

                    if (receiptInfo != null) {
                        if (receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader())) {
                            printerDevice.addText(normalCenterAlign(), receiptInfo.getHeader());
                        }
                    }
                    // The logo is resized with 240. The void layout has only the top logo
                    // position: when the logo is set to show at the bottom, no logo is printed at
                    // all.
                    Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    if (bitmap != null) {
                        bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                    }
                    if (bitmap != null && !receiptInfo.isShowLogoInBottom()) {
                        printerDevice.addBmpImage(getParameterFromBitmap(bitmap), bitmap);
                        printerDevice.addText(normalLeftAlign(), "\n");
                    }

                    // Top QR code and barcode follow the same show-in-bottom flags as the sale
                    // receipt. The void layout has no bottom branch, so codes set to show at the
                    // bottom never print on a void invoice.
                    if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && !receiptInfo.isShowQrcodeInBottom()) {
                        printerDevice.addQrCode(qrCodeParameters(), receiptInfo.getQrcode());
                        printerDevice.addText(normalLeftAlign(), "\n");
                    }
                    if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && !receiptInfo.isShowBarcodeInBottom()) {
                        printerDevice.addBarCode(barcodeParameters(), receiptInfo.getBarcode());
                        printerDevice.addText(normalLeftAlign(), "\n");
                    }

                    printerDevice.addText(normalCenterAlign(), "VOID INVOICE \n");
                    printerDevice.addText(normalCenterAlign(), "Invoice No.- " + order.getInvoiceNumber());


                    printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                    // The detail header is built from both the void record and the original order.
                    printerDevice.addText(normalLeftAlign(), ReceiptPrintUtils.voidDetailHeader(voidrecord, order).trim());
                    // The customer block condition is the same as on the sale receipt: at least
                    // one customer, and the first one has a non-empty phone.
                    if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                        printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printerDevice.addText(normalLeftAlign(), PrintUtils.getCustomerDetails(order).trim());
                    }
                    printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                    // This heading is not trimmed, unlike the other text blocks. Any leading or
                    // trailing newlines from createItemHeading reach the paper.
                    printerDevice.addText(normalLeftAlign(), ReceiptPrinter4.createItemHeading(receiptInfo, 14, 5, 8, 58));
                    printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());


                    // Only the voided items are listed, taken from voidrecord, not the full order.
                    // The receipt settings are fetched again for this call.
                    printerDevice.addText(normalLeftAlign(), ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo(), voidrecord.getOrderItemList(), 14, 5, 8, 58).trim());
                    printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                    // The void amount is rounded to CommonUtils.ROUNDING_NUMBER places, turned
                    // into display text, and laid out in the 22 and 8 two-column format.
                    printerDevice.addText(normalLeftAlign(), ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Refunded Amount:", StringUtils.displayDouble(StringUtils.roundDouble(voidrecord.getVoidAmount(), CommonUtils.ROUNDING_NUMBER)), 22, 8).trim());

                    //void receipt bottom details
                    printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                    //void bill payment detail
                    String paymentText = ReceiptPrintUtils.getPaymentText(voidrecord.getPaymentList(), 22, 8, 31).trim();
                    printerDevice.addText(normalLeftAlign(), String.format(paymentText).trim());
                    // The card balance line prints only when the first void payment is of type
                    // PAYMENT_MYSQUARE. Later payments in the list are not checked.
                    if (voidrecord.getPaymentList() != null && voidrecord.getPaymentList().size() > 0) {
                        if (voidrecord.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                            printerDevice.addText(rightAlignParameters(), "Card Balance: " + order.getCardBalance());
                        }
                    }
                    printerDevice.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());


                    //to display FSSAI number in the bill
                    Chain brandInfo = ChainReceiptSync.getChainInfo();
                    if (AppPreferences.isEnableMySquare()) {
                        if (!StringUtils.isEmpty(brandInfo.getBrandFSSAINo())) {
                            Bitmap image = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                            image = CommonUtils.getResizedBitmap(image, 150);
                            printerDevice.addBmpImage(getParameterFromBitmap(image), image);
                            printerDevice.addText(normalCenterAlign(), "License No.:" + brandInfo.getBrandFSSAINo());
                        }
                    }
                    printerDevice.feedLine(4);
                    startPrintingValues(printerDevice);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });


    }

    /**
     * Starts the sales summary report on a TaskExecutor thread without checking the
     * disable-default-printer preference. Each qualifying printer entry calls
     * printSummaryThroughVerifone. That method queues its own task, so this loop finishes before
     * any printing starts.
     */
    public static void printSummaryReportThroughVerifone(final IPrinter printerDevice, final String date, final LinkedHashMap<String, String> salesSummary, final LinkedHashMap<String, String> paymentSummary) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {

                @Override
                public void run() {
                    {
                        List<PrinterSettings> printersList = PrinterDao.getPrinterList();
                        for (PrinterSettings printer : printersList) {
                            // This model check uses a case-sensitive contains("Other"), while the
                            // other entry methods use equalsIgnoreCase("other"). KITCHEN entries
                            // are skipped.
                            if (printer.getPrinterModel().contains("X990") || printer.getPrinterModel().contains("Other")) {
                                if (printer.getPrinterType().equalsIgnoreCase("KITCHEN"))
                                    continue;
                            } else {
                                continue;
                            }


                            // Only BOTH, RECEIPT or an empty type print. Any other type value
                            // falls through all three checks and prints nothing for that entry.
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printSummaryThroughVerifone(date, salesSummary, paymentSummary, printerDevice);
                            } else if (printer.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                printSummaryThroughVerifone(date, salesSummary, paymentSummary, printerDevice);
                            } else if (StringUtils.isEmpty(printer.getPrinterType())) {
                                printSummaryThroughVerifone(date, salesSummary, paymentSummary, printerDevice);
                            }

                        }

                    }
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Prints the sales and payment summary on its own TaskExecutor task. The layout is the header,
     * date, print time and unsynced order count, then one two-column row per sales entry and per
     * payment entry, with dividers between sections.
     */
    public static void printSummaryThroughVerifone(final String date,
                                                   final LinkedHashMap<String, String> salesSummary,
                                                   final LinkedHashMap<String, String> paymentSummary,
                                                   final IPrinter printer) {

        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                {

                    try {
                        // Print size for the header is fixed at 58 here, rather than taken from
                        // any printer setting.
                        int printResolution = 58;

                        //Header for the receipt
                        printer.addText(normalCenterAlign(), PrintUtils.getPrintingHeader(printResolution).trim() + "\n");

                        printer.addText(normalCenterAlign(), date.trim());
                        printer.addText(normalCenterAlign(), "Print Time: " + CommonUtils.getCurrentDateTime());
                        // The count is read before the key is removed below, so it still reaches
                        // the paper.
                        String unsyncedOrders = salesSummary.get("unsynced_orders");
                        printer.addText(normalCenterAlign(), "Unsynced Orders: " + unsyncedOrders + "\n\n");
                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printer.addText(normalCenterAlign(), "Sales Summary\n");

                        printer.feedLine(1);
                        Set<String> salesSet = salesSummary.keySet();
                        // keySet on a LinkedHashMap is a view backed by the map. Removing the key
                        // here deletes the unsynced_orders entry from the caller's salesSummary
                        // itself, so the loop below never prints it as a row.
                        salesSet.remove("unsynced_orders");
                        // LinkedHashMap keeps insertion order, so rows print in the order the
                        // caller added them. Spaces are removed from each sales value before it is
                        // laid out at widths 18 and 12.
                        for (String key : salesSet) {
                            String key1 = key;
                            String value = salesSummary.get(key1);
                            value = value.replace(" ", "");
                            String strReceiptOutput =
                                    ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key1, value, 18, 12);

                            printer.addText(normalLeftAlign(), strReceiptOutput.trim());

                        }
                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printer.addText(normalCenterAlign(), "Payment Summary\n");
                        // Payment values are printed as given. Unlike the sales rows, spaces are
                        // not removed from them.
                        Set<String> paymentSet = paymentSummary.keySet();
                        for (String key : paymentSet) {
                            String key1 = key;
                            String value = paymentSummary.get(key1);
                            String strReceiptOutput =
                                    ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key1, value, 18, 12);
                            printer.addText(normalLeftAlign(), strReceiptOutput.trim());
                        }
                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printer.feedLine(4);
                        startPrintingValues(printer);

                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });
    }


    /**
     * Runs on whatever thread calls it, with no TaskExecutor, and blocks in startPrintingValues
     * once for each copy. A copy count of 0 prints nothing. Any exception, including a number
     * format failure, stops the remaining copies and is only logged.
     */
    public static void printProductSummaryThroughVerifone(Activity activity, PrinterSettings printerSetting, IPrinter printer,
                                                          List<ProductSalesItem> productList,
                                                          String fromDate, String toDate, String avgTransactionAmount,
                                                          String totalTransactionAmount,
                                                          String ncQuantity, String ncSales, double regularQty, String grossProfit, int unsyncedOrders) {
        int i;
        try {
            for (i = 0; i < printerSetting.getNumberOfPrint(); i++) {
                if (printer != null) {

                    Chain brandInfo = ChainReceiptSync.getChainInfo();
                    Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

                    //Header for the receipt
                    printer.addText(normalCenterAlign(), PrintUtils.getPrintingHeader(58).trim() + "\n");
                    printer.addText(normalCenterAlign(), "Product Sales Summary");
                    printer.addText(normalCenterAlign(), fromDate + " to " + toDate.trim());
                    printer.addText(normalCenterAlign(),
                            "Print Time: " + CommonUtils.getCurrentDateTime().trim());

                    // The unsynced line prints only for a positive count. The sales summary, by
                    // contrast, prints the count whatever its value.
                    if (unsyncedOrders > 0)
                        printer.addText(normalCenterAlign(), "Unsynced Orders: " + unsyncedOrders + "\n");
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());


                    // The heading uses the four-column layout with widths 9, 5, 5 and 6, and no
                    // serial column.
                    printer.addText(normalLeftAlign(), ProductRepository.createMultiPleLinePrintOutputForFourColoumnWithoutSerial("Item", "Avg Price", "Qty", "Total", 9, 5, 5, 6));

                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    printer.addText(normalLeftAlign(), ReceiptPrinter4.getProductSummaryList(receiptInfo, productList, 10, 5, 6, 58).trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());


                    // The string from removeLastFromDouble is parsed back into a double and turned
                    // into text by Java's Double.toString. A whole number therefore prints with
                    // one decimal, as 5.0. Text that does not parse throws NumberFormatException
                    // and ends the job in the catch.
                    printer.addText(normalLeftAlign(),
                            ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Regular Quantity:", "" + Double.parseDouble(CommonUtils.removeLastFromDouble(regularQty)), 22, 8));

                    // Regular sales are computed here from productList by CommonUtils. All the
                    // other totals below arrive as ready-made strings from the caller.
                    printer.addText(normalLeftAlign(),
                            ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Regular Sales:",
                                    StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productList)).trim(), 22, 8));
                    printer.addText(normalLeftAlign(),
                            ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Average Qty: ", avgTransactionAmount, 22, 8));

                    printer.addText(normalLeftAlign(),
                            ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Transaction Amount: ", totalTransactionAmount, 22, 8));
                    printer.addText(normalLeftAlign(),
                            ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total NC Qty: ", ncQuantity, 22, 8));
                    printer.addText(normalLeftAlign(),
                            ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total NC Sales: ", ncSales, 22, 8));
                    printer.addText(normalLeftAlign(),
                            ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Gross Profit: ", grossProfit, 22, 8));

                    printer.feedLine(4);
                    startPrintingValues(printer);
                }
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Starts the stock level report on a TaskExecutor thread unless the default printer is
     * disabled. Unlike the receipt entry methods, there is no KITCHEN check here: every entry
     * whose model passes prints the report, whatever its type.
     */
    public static void printByVerifonePrinter(final Activity activity, final IPrinter printer, final List<Product3> stockItems) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {

                @Override
                public void run() {
                    {
                        List<PrinterSettings> printersList = PrinterDao.getPrinterList();
                        for (PrinterSettings printerSetting : printersList) {
                            // The empty if branch lets qualifying models fall through to the print
                            // call. Any other model is skipped.
                            if (printerSetting.getPrinterModel().contains("X990") || printerSetting.getPrinterModel().equalsIgnoreCase("other")) {
                            } else {
                                continue;
                            }

                            // Both branches make the same call. The entry supplies the copy count
                            // used by printStockLevelThroughVerifone.
                            if (printerSetting.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printStockLevelThroughVerifone(activity, printerSetting, printer, stockItems);
                            } else {
                                printStockLevelThroughVerifone(activity, printerSetting, printer, stockItems);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints the stock level report getNumberOfPrint times and does nothing for a null printer.
     * Only RemoteException is caught, so other runtime exceptions escape to the caller's thread.
     */
    public static void printStockLevelThroughVerifone(Activity activity, PrinterSettings printerSetting, IPrinter printer,
                                                      List<Product3> stockItems) {
        int i;
        if (printer != null) {
            try {
                for (i = 0; i < printerSetting.getNumberOfPrint(); i++) {


                    Chain brandInfo = ChainReceiptSync.getChainInfo();
                    Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

                    //Header for the receipt
                    printer.addText(normalCenterAlign(), PrintUtils.getPrintingHeader(58).trim() + "\n");
                    // selectedStore is a static field on StockLevelPrinter. Whatever value was
                    // last set there is printed under the title.
                    printer.addText(normalCenterAlign(), "Stock Level" + "\n" + StockLevelPrinter.selectedStore);
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                    // "%-22s %8s" left-pads the first column to 22 characters, adds one space and
                    // right-aligns the second column in 8. That is 22 + 1 + 8 = 31 characters, the
                    // same width passed to getLineData(31) for the dividers. The trailing newline
                    // is removed by trim.
                    String lastLine = String.format("%-" + 22 + "s %" + 8 + "s\n", "Item", "Qty");
                    printer.addText(normalLeftAlign(), lastLine.trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    String res = StockLevelPrinter.getList(receiptInfo, stockItems, 22, 8, 58);
                    printer.addText(normalLeftAlign(), res.trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    // Total Items is the number of list entries, not the sum of their quantities.
                    printer.addText(rightAlignParameters(), "Total Items: " + stockItems.size());
                    printer.addText(rightAlignParameters(), "Total Amount: " + StockLevelPrinter.calculateTotalPrice(stockItems));
                    printer.feedLine(4);
                    startPrintingValues(printer);

                }
            } catch (RemoteException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
        }
    }


    //Inventory Print
    public static void printInventoryThroughVerifone(final Activity activity, final IPrinter printer, final StockTransaction stocktransaction) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {

                @Override
                public void run() {
                    {
                        List<PrinterSettings> printersList = PrinterDao.getPrinterList();
                        for (PrinterSettings printerSetting : printersList) {
                            if (printerSetting.getPrinterModel().contains("X990") || printerSetting.getPrinterModel().equalsIgnoreCase("other")) {
                            } else {
                                continue;
                            }

                            if (printerSetting.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printInventoryThroughVerifone(activity, printerSetting, printer, stocktransaction);
                            } else {
                                printInventoryThroughVerifone(activity, printerSetting, printer, stocktransaction);
                            }
                        }

                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Overload that prints one stock transaction getNumberOfPrint times on the given printer. A
     * null printer simply does nothing on each loop pass. Only RemoteException is caught.
     */
    public static void printInventoryThroughVerifone(Activity activity, PrinterSettings printerSetting, IPrinter printer,
                                                     StockTransaction stockTransaction) {
        int i;
        try {
            for (i = 0; i < printerSetting.getNumberOfPrint(); i++) {
                if (printer != null) {

                    //Header for the receipt
                    printer.addText(normalCenterAlign(), PrintUtils.getPrintingHeader(58).trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    // The transaction header and details each get their own divider-separated
                    // block before the item table.
                    printer.addText(normalCenterAlign(), CommonUtils.printTransactionHeader(stockTransaction).trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    printer.addText(normalLeftAlign(), PrintUtils.getTransactionDetails(stockTransaction).trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    // Same 22 + 1 + 8 = 31 character heading as the stock report, with trim
                    // removing the trailing newline.
                    String lastLine = String.format("%-" + 22 + "s %" + 8 + "s\n", "Item", "Qty");
                    printer.addText(normalLeftAlign(), lastLine.trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());


                    printer.addText(normalLeftAlign(), StockFormatter.getProductList(stockTransaction.getTransactionProducts(), 22, 8, 58).trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    // The total comes from StockFormatter.calculateQty over the same product list
                    // printed above. It uses the 22 and 8 two-column layout.
                    printer.addText(normalLeftAlign(), ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Stock: ", StockFormatter.calculateQty(stockTransaction.getTransactionProducts()).trim(), 22, 8));
                    printer.feedLine(4);
                    startPrintingValues(printer);

                }
            }


        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a kitchen ticket (KOT) on a TaskExecutor thread. The disable-default-printer check
     * happens inside the task, so when disabled the task returns without queuing anything.
     * printerSetting is used only for fine dine, where createProductList picks the items this
     * printer should receive.
     */
    public static void printKotThroughVerifone(final Activity activity, final IPrinter printer, final Order order, final PrinterSettings printerSetting) {
        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                {
                    try {
                        {
                            if (AppPreferences.getDisableDefaultPrinter(activity))
                                return;
                            if (printer != null) {
                                List<OrderItem> mkotItemList = new ArrayList<>();

                                // For fine dine, the items are filtered by printer setting.
                                // Otherwise every product in the order is listed. The empty list
                                // created above is replaced in both cases.
                                if (CommonUtils.isIndustryFineDine()) {
                                    mkotItemList = PrinterHelper.createProductList(printerSetting, order.getProductsList());
                                } else {
                                    mkotItemList = order.getProductsList();
                                }

                                printer.addText(normalCenterAlign(), "KOT \n");
                                // Fine dine prints the order's last KOT value. Other industries
                                // print "KOT " followed by nothing.
                                if (CommonUtils.isIndustryFineDine()) {
                                    printer.addText(normalCenterAlign(), "KOT " + order.getLastKotValue() + "\n");
                                } else {
                                    printer.addText(normalCenterAlign(), "KOT " + "" + "\n");
                                }

                                // Order type, queue number and table name each print only when
                                // non-empty, in that order.
                                if (!StringUtils.isEmpty(order.getOrderType())) {
                                    printer.addText(normalCenterAlign(), order.getOrderType().trim());
                                }
                                if (!StringUtils.isEmpty(order.getQueueNumber())) {
                                    printer.addText(normalCenterAlign(), "Queue No.: " + order.getQueueNumber().trim());
                                }
                                if (!StringUtils.isEmpty(order.getTableName())) {
                                    printer.addText(normalCenterAlign(), order.getTableName().trim());
                                }

                                printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                                //Header for customer details
                                printer.addText(normalLeftAlign(), ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order).trim());

                                printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());


                                //Header for listing items
                                String head = String.format("%-" + 22 + "s %" + 8 + "s", "Item", "Qty");
                                printer.addText(normalLeftAlign(), head);
                                printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                                // Items use the same 22 and 8 widths as the heading, with 58 as
                                // the last argument.
                                String prodList = PrinterHelper.getProductListDetails(mkotItemList, 22, 8, 58);
                                printer.addText(normalLeftAlign(), prodList.trim());
                                printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                                printer.feedLine(4);
                                startPrintingValues(printer);
                            }
                        }
                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });
    }

    /**
     * Prints a proforma invoice getNumberOfPrint times on the given printer, on the caller's
     * thread. Only RemoteException is caught. This method changes the proforma's print count but
     * does not store it.
     */
    public static void printProformaThroughVerifone(Activity activity, PrinterSettings printerSetting, IPrinter printer, ProformaInvoice proformaInvoice) {
        try {
            for (int i = 0; i < printerSetting.getNumberOfPrint(); i++) {

                if (printer != null) {

                    Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();

                    if (receiptInfo != null) {
                        if (receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader())) {
                            printer.addText(normalCenterAlign(), "" + receiptInfo.getHeader());
                        }
                    }
                    // The original logo is kept in bitmap. Both the top copy here and the bottom
                    // copy further down are resized with 300 from it.
                    Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    if (bitmap != null) {
                        Bitmap resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                        if (resizedBitmap != null && !receiptInfo.isShowLogoInBottom()) {
                            printer.addBmpImage(getParameterFromBitmap(resizedBitmap), resizedBitmap);
                            printer.addText(normalLeftAlign(), "\n");
                        }
                    }

                    // Top QR code and barcode follow the show-in-bottom flags, like the sale
                    // receipt. The barcode here adds two extra feed lines.
                    if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && !receiptInfo.isShowQrcodeInBottom()) {
                        printer.addQrCode(qrCodeParameters(), receiptInfo.getQrcode());
                        printer.addText(normalLeftAlign(), "\n");
                    }
                    if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && !receiptInfo.isShowBarcodeInBottom()) {
                        printer.addBarCode(barcodeParameters(), receiptInfo.getBarcode());
                        printer.addText(normalLeftAlign(), "\n");
                        printer.feedLine(2);

                    }

                    // Unlike the other layouts, which pass a fixed 58, the header uses the printer
                    // entry's own print size.
                    printer.addText(normalCenterAlign(), PrintUtils.getPrintingHeader(printerSetting.getPrintSize())
                            .trim() + "\n");

                    // The label depends on the count at the moment of printing, and the count goes
                    // up once per copy. For example, a new proforma printed with 2 copies gives
                    // "New PI" on the first copy (count 0) and "DUPLICATE PI" on the second (count
                    // 1).
                    if (proformaInvoice.getNumReceiptPrints() < 1) {
                        printer.addText(normalCenterAlign(), "New PI");
                    } else {
                        printer.addText(normalCenterAlign(), "DUPLICATE PI");
                    }
                    proformaInvoice.setNumReceiptPrints(proformaInvoice.getNumReceiptPrints() + 1);

                    // print the customer details
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                    printer.addText(normalLeftAlign(), ReceiptPrinter6.createHeader(proformaInvoice).trim());


                    // The proforma's customer details print only when it has a customer and the
                    // first customer's phone is non-empty.
                    if (proformaInvoice.getCustomers().size() > 0 && proformaInvoice.getCustomers().get(0).getPhone().length() > 0) {
                        printer.addText(normalLeftAlign(), ReceiptPrinter6.getCustomerDetails(proformaInvoice).trim());
                    }

                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    printer.addText(normalLeftAlign(), ReceiptPrinter4.createItemHeading(receiptInfo, 14, 5, 8, 58).trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                    // The order slot is passed null. Items come from the proforma's own product
                    // list, using the same widths as the sale receipt.
                    printer.addText(normalLeftAlign(),
                            ReceiptPrinter4.getProductListDetailsNew(receiptInfo, ChainReceiptSync.getChainInfo(),
                                    null, proformaInvoice.getProductsList(), 14, 5,
                                    8, 22, 8, 58).trim());
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                    // Totals come from the proforma-specific formatter. The result is not trimmed.
                    printer.addText(normalLeftAlign(),
                            ProductRepository.printBottomTotalAmountProforma(receiptInfo, 58, 31, proformaInvoice, 22, 8));
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());


                    //print logo at right position
                    if (bitmap != null) {
                        bitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                        if (bitmap != null && receiptInfo.isShowLogoInBottom()) {
                            printer.addBmpImage(getParameterFromBitmap(bitmap), bitmap);
                            printer.addText(normalLeftAlign(), "\n");
                            printer.feedLine(3);

                        }
                    }

                    if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && receiptInfo.isShowQrcodeInBottom()) {
                        printer.addQrCode(qrCodeParameters(), receiptInfo.getQrcode());
                        printer.addText(normalLeftAlign(), "\n");
                    }

                    if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && receiptInfo.isShowBarcodeInBottom()) {
                        printer.addBarCode(barcodeParameters(), receiptInfo.getBarcode());
                        printer.addText(normalLeftAlign(), "\n");
                        printer.feedLine(1);

                    }

                    // The footer handling matches the sale receipt, except for where the line
                    // break falls in the "Powered by" text.
                    if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                        printer.addText(normalCenterAlign(), ReceiptPrinter7.getFooter().trim());
                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printer.addText(normalCenterAlign(), "Powered " + "\nby QueueBuster & Rennetix");
                    } else {
                        printer.addText(normalCenterAlign(), "Powered by \nQueueBuster & Rennetix");
                    }
                    printer.feedLine(4);
                    startPrintingValues(printer);

                }
            }
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Starts a credit settlement print on a TaskExecutor thread. Each X990/"other" entry that is
     * not KITCHEN triggers printCreditInvoiceThroughVerifone. That method queues its own task, so
     * these loops return before anything prints.
     */
    public static void printCreditInvoiceByVeriFone(final IPrinter printerDevice,
                                                    final double totalPayment, final List<OrderPayment> paymentList,
                                                    final double changeBack, final CreditInvoice creditInvoice, final double totalDueAmount) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {

                @Override
                public void run() {
                    {
                        List<PrinterSettings> printersList = PrinterDao.getPrinterList();
                        for (PrinterSettings printer : printersList) {
                            if (printer.getPrinterModel().contains("X990") || printer.getPrinterModel().equalsIgnoreCase("other")) {
                                if (printer.getPrinterType().equalsIgnoreCase("KITCHEN"))
                                    continue;
                            } else {
                                continue;
                            }

                            // Both branches make the same call, and none of the entry's settings
                            // are passed on.
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printCreditInvoiceThroughVerifone(printerDevice, totalPayment, paymentList, changeBack, creditInvoice, totalDueAmount);
                            } else {
                                printCreditInvoiceThroughVerifone(printerDevice, totalPayment, paymentList, changeBack, creditInvoice, totalDueAmount);
                            }
                        }

                    }
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a credit settlement slip: header, date, customer name and phone, one line per payment
     * plus extra detail lines by payment type, then the amount paid, the amount due and the cash
     * change. Only RemoteException is caught.
     */
    public static void printCreditInvoiceThroughVerifone(final IPrinter printer,
                                                         final double totalPayment, final List<OrderPayment> paymentList,
                                                         final double changeBack, final CreditInvoice creditInvoice, final double totalDueAmount) {

        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                {
                    try {
                        int printResolution = 58;
                        printer.addText(normalCenterAlign(), PrintUtils.getPrintingHeader(printResolution).trim() + "\n");
                        printer.addText(normalCenterAlign(), CommonUtils.getCurrentDate().trim());
                        printer.addText(normalCenterAlign(), "Print Time: " + CommonUtils.getCurrentDateTime());
                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printer.addText(normalCenterAlign(), "Credit Settlement\n");


                        printer.addText(normalLeftAlign(), "Customer Name: " + creditInvoice.getName());
                        printer.addText(normalLeftAlign(), "Customer Phone: " + creditInvoice.getCustomerPhone());

                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                        // Each payment prints as a name and amount row, 22 + 1 + 8 = 31 characters
                        // wide. The amount goes through %s, so it shows in its default text form.
                        for (OrderPayment payment : paymentList) {
                            String lastLine = String.format("%-" + 22 + "s %" + 8 + "s",
                                    CommonUtils.getPaymentName(payment.getPaymentType()), payment.getAmount());
                            printer.addText(normalLeftAlign(), lastLine);

                            // Card details are a separate if, apart from the wallet, cheque and
                            // voucher chain. A card payment adds only its last four digits, card
                            // type and transaction ID, and only those that are non-empty.
                            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                                if (!StringUtils.isEmpty(payment.getLastFourDigits())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s",
                                            "Last Four Digit", payment.getLastFourDigits());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }
                                if (!StringUtils.isEmpty(payment.getCardType())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Card Type", payment.getCardType());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }

                                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Transaction ID", payment.getTransactionID());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }
                            }
                            // For wallets, the wallet name is read from the card type field.
                            // Cheque numbers and voucher codes are both read from the transaction
                            // ID.
                            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                                if (!StringUtils.isEmpty(payment.getCardType())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Wallet ", payment.getCardType());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }

                            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Cheque No. ", payment.getTransactionID());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }
                            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Voucher Code ", payment.getTransactionID());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }
                            }

                        }
                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                        // All three totals are rounded to CommonUtils.ROUNDING_NUMBER places and
                        // turned into display text before being placed in the 22 and 8 columns.
                        String lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Amount Paid: ", "" + StringUtils.displayDouble(StringUtils.roundDouble(totalPayment, CommonUtils.ROUNDING_NUMBER)));
                        printer.addText(normalLeftAlign(), lastLine);

                        lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Total Amount Due: ", "" + StringUtils.displayDouble(StringUtils.roundDouble(totalDueAmount, CommonUtils.ROUNDING_NUMBER)));
                        printer.addText(normalLeftAlign(), lastLine);

                        lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Change Back(Cash): ", "" + StringUtils.displayDouble(StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER)));
                        printer.addText(normalLeftAlign(), lastLine);

                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printer.feedLine(4);
                        startPrintingValues(printer);
                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });


    }

    /**
     * Starts an advance payment print for a customer on a TaskExecutor thread. It uses the same
     * printer filter as the credit settlement entry, and each qualifying entry queues a separate
     * print task.
     */
    public static void printCreditNoteByVerifone(final IPrinter printerDevice,
                                                 final double totalPayment, final List<OrderPayment> paymentList,
                                                 final Customer customer) {
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {

                @Override
                public void run() {
                    {
                        List<PrinterSettings> printersList = PrinterDao.getPrinterList();
                        for (PrinterSettings printer : printersList) {
                            if (printer.getPrinterModel().contains("X990") || printer.getPrinterModel().equalsIgnoreCase("other")) {
                                if (printer.getPrinterType().equalsIgnoreCase("KITCHEN"))
                                    continue;
                            } else {
                                continue;
                            }

                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printCreditNoteThroughVerifone(printerDevice, totalPayment, paymentList, customer);
                            } else {
                                printCreditNoteThroughVerifone(printerDevice, totalPayment, paymentList, customer);
                            }
                        }

                    }
                }
            });

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints an advance payment slip with the customer's name and phone, payment lines and the
     * amount paid. The payment detail rules are the same as in the credit settlement slip. Only
     * RemoteException is caught.
     */
    public static void printCreditNoteThroughVerifone(final IPrinter printer,
                                                      final double totalPayment, final List<OrderPayment> paymentList,
                                                      final Customer customer) {

        TaskExecutor.getInstance().executeTask(new Runnable() {

            @Override
            public void run() {
                {
                    try {
                        String myCountryCode = "";
                        int printResolution = 58;
                        // The country code prefix is added only when one is set. For example, code
                        // 44 and phone 12345 print as "+44-12345". Without a code, the phone
                        // prints alone.
                        if (!StringUtils.isEmpty(customer.getCountryCode())) {
                            myCountryCode = "+" + customer.getCountryCode() + "-";
                        }
                        printer.addText(normalCenterAlign(), PrintUtils.getPrintingHeader(printResolution));
                        printer.addText(normalCenterAlign(), CommonUtils.getCurrentDate().trim());
                        printer.addText(normalCenterAlign(), "Print Time: " + CommonUtils.getCurrentDateTime());
                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printer.addText(normalCenterAlign(), "Advance Payment\n");


                        printer.addText(normalLeftAlign(), "Customer Name: " + customer.getFirstName());
                        printer.addText(normalLeftAlign(), "Customer Phone: " + myCountryCode + customer.getPhone());

                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                        for (OrderPayment payment : paymentList) {
                            String lastLine = String.format("%-" + 22 + "s %" + 8 + "s",
                                    CommonUtils.getPaymentName(payment.getPaymentType()), payment.getAmount());
                            printer.addText(normalLeftAlign(), lastLine);

                            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                                if (!StringUtils.isEmpty(payment.getLastFourDigits())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s",
                                            "Last Four Digit", payment.getLastFourDigits());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }
                                if (!StringUtils.isEmpty(payment.getCardType())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Card Type", payment.getCardType());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }

                                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Transaction ID", payment.getTransactionID());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }
                            }
                            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                                if (!StringUtils.isEmpty(payment.getCardType())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Wallet ", payment.getCardType());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }

                            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Cheque No. ", payment.getTransactionID());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }
                            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                                if (!StringUtils.isEmpty(payment.getTransactionID())) {
                                    lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Voucher Code ", payment.getTransactionID());
                                    printer.addText(normalLeftAlign(), lastLine);
                                }
                            }

                        }
                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());

                        // Unlike the credit settlement slip, the rounded value goes straight into
                        // %s without displayDouble, and the whole line is trimmed.
                        String lastLine = String.format("%-" + 22 + "s %" + 8 + "s", "Amount Paid: ", StringUtils.roundDouble(totalPayment, CommonUtils.ROUNDING_NUMBER)).trim();
                        printer.addText(normalLeftAlign(), lastLine);

                        printer.addText(normalLeftAlign(), PrintUtils.getLineData(31).trim());
                        printer.feedLine(4);
                        startPrintingValues(printer);
                    } catch (RemoteException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            }
        });


    }

    /**
     * Prints the card batch detail report from summary on a TaskExecutor thread unless the default
     * printer is disabled. Only the first element of summary's transactionSummary array is read. A
     * missing section falls back to an empty object or array. Any JSON error, for example a
     * BatchDetails without a date, ends in the catch, and startPrintingValues is never reached.
     */
    public static void printSettlementBatchDetailsByVerifone(Activity activity,
                                                             JSONObject jsonResponse,
                                                             IPrinter printer,
                                                             String selectedDate, JSONObject summary) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String cardValueName = "";
                JSONObject jsonObject = new JSONObject();
                JSONArray jsonArray = new JSONArray();
                JSONArray txnDetailsArray = new JSONArray(), cardTypeDetailsArray = new JSONArray();
                JSONObject batchDetails = new JSONObject(), grandTotals = new JSONObject();
                try {
                    // An empty transactionSummary array makes getJSONObject(0) throw. The report
                    // then stops in the catch before the header is queued.
                    if (summary.has("transactionSummary")) {
                        jsonArray = summary.getJSONArray("transactionSummary");
                        if (jsonArray.getJSONObject(0).has("transactionDetails")) {
                            txnDetailsArray = jsonArray.getJSONObject(0).getJSONArray("transactionDetails");
                        }
                        if (jsonArray.getJSONObject(0).has("cardSchemeWiseDetails")) {
                            cardTypeDetailsArray = jsonArray.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                        }
                        if (jsonArray.getJSONObject(0).has("BatchDetails")) {
                            batchDetails = jsonArray.getJSONObject(0).getJSONObject("BatchDetails");
                        }
                        if (jsonArray.getJSONObject(0).has("grandTotals")) {
                            grandTotals = jsonArray.getJSONObject(0).getJSONObject("grandTotals");
                        }
                    }

                    String headerPrint = PrintUtils.getPrintingHeader(58);
                    printer.addText(normalCenterAlign(), headerPrint);
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31));
                    printer.addText(normalCenterAlign(), "DETAIL REPORT\n");


                    // Every header field is read with getString, so each of the six BatchDetails
                    // keys must be present. The lines after the divider are column headings for
                    // the four-line blocks printed for each transaction below.
                    String headerStr = "DATE :" + batchDetails.getString("date") + "\nTIME :" + batchDetails.getString("time") + "\n" +
                            "MID :" + batchDetails.getString("merchantId") + "\nTID :" + batchDetails.getString("terminalId") + "\n" +
                            "BATCH NUM :" + batchDetails.getString("batchNumber") + "\nHOST :" + batchDetails.getString("host") + "\n" +
                            PrintUtils.getLineData(31) + "\n" + String.format("%-15s  %4s", "CARD NAME", "CARD NUM") + "\n" +
                            String.format("%-12s  %11s", "EXP DATE", "INVOICE NUM") + "\n" +
                            String.format("%-15s  %4s", "TXN", "AMOUNT") + "\n" + String.format("%-15s  %4s", "RRN", "APPR CODE") + "\n" +
                            PrintUtils.getLineData(31);
                    printer.addText(normalLeftAlign(), headerStr);
                    String valueDetail = "";
                    // Each transaction is a JSON array read by position. Its four printed lines
                    // follow the heading rows: positions 9 and 8, then 4 and 0, then the SALE or
                    // Void label with position 3, then 6 and 2.
                    for (int counter = 0; counter < txnDetailsArray.length(); counter++) {
                        JSONArray valueDetailArray = txnDetailsArray.getJSONArray(counter);
                        valueDetail += "" + String.format("%-9s  %4s", valueDetailArray.get(9), valueDetailArray.get(8)) + "\n" +
                                String.format("%-15s  %4s",valueDetailArray.get(4), valueDetailArray.get(0)) + "\n"
                                + String.format("%-15s  %4s",(StringUtils.parseDouble(valueDetailArray.getString(3)) < 0 ? "Void" : "SALE"),valueDetailArray.get(3)) + "\n"
                                + String.format("%-15s  %4s", valueDetailArray.get(6), valueDetailArray.get(2)) + "\n" + PrintUtils.getLineData(31);

                    }
                    printer.addText(normalLeftAlign(), valueDetail);
                    double totalAmount = 0;
                    int totalCount = 0;
                    String cardDetail = String.format("%-15s  %6s", "CARD (COUNT)", "AMOUNT") + "\n" + PrintUtils.getLineData(31);
                    printer.addText(normalLeftAlign(), cardDetail);
                    // A card line is added only when cardTypeName, totalAmount and totalCount are
                    // all present. Incomplete entries are left out of both the lines and the
                    // totals.
                    for (int counter = 0; counter < cardTypeDetailsArray.length(); counter++) {
                        if (cardTypeDetailsArray.getJSONObject(counter).has("cardTypeName") && cardTypeDetailsArray.getJSONObject(counter).has("totalAmount") &&
                                cardTypeDetailsArray.getJSONObject(counter).has("totalCount")) {
                            cardValueName += String.format("%-15s  %4s", cardTypeDetailsArray.getJSONObject(counter).getString("cardTypeName") + " (" +
                                    cardTypeDetailsArray.getJSONObject(counter).getString("totalCount") + ") ",
                                    cardTypeDetailsArray.getJSONObject(counter).getString("totalAmount")) + "\n";
                            // Totals add up only the included cards. For example, Visa (2) 300.5
                            // and Master (1) 100 give Total (3) 400.5. The amount uses Java's
                            // default double text because it goes through %s.
                            totalAmount = totalAmount + cardTypeDetailsArray.getJSONObject(counter).getDouble("totalAmount");
                            // The count is parsed from text with Integer.parseInt. A non-numeric
                            // count throws and ends the report in the catch.
                            totalCount = totalCount + Integer.parseInt(cardTypeDetailsArray.getJSONObject(counter).getString("totalCount"));
                        }
                    }
                    // The grand total line needs grandTransactionCounts and grandTransactionAmount
                    // in grandTotals. If either is missing, getString throws and the catch ends
                    // the job.
                    cardValueName = cardValueName + PrintUtils.getLineData(31) + "\n"+String.format("%-15s  %4s", "Total (" + totalCount + ")", totalAmount) + "\n" +
                            PrintUtils.getLineData(31) + "\n" + String.format("%-15s  %4s", "TXN (COUNT)", "AMOUNT") + "\n" + PrintUtils.getLineData(31) +
                            String.format("%-15s  %4s", "Total ( " + grandTotals.getString("grandTransactionCounts") + " )", grandTotals.getString("grandTransactionAmount"));
                    printer.addText(normalLeftAlign(), cardValueName);
                    // This report ends with "BATCH OPEN"; printSettlementSummaryDetails ends with
                    // "BATCH CLOSED". The footer is read with getFooter().trim().
                    String summaryText = "\n********************************\nBATCH OPEN\n\nPowered By \nQueuebuster & Rennetix\n" +
                            ReceiptPrinter7.getFooter().trim() + "\n";
                    printer.addText(normalCenterAlign(), summaryText);
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31));
                    printer.feedLine(4);
                    startPrintingValues(printer);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

    }

    /**
     * Prints the card settlement report on a TaskExecutor thread unless the default printer is
     * disabled. It reads settlementSummary.transactionSummary[0] from jsonResponse, then prints
     * batch details, a block for each card scheme and a grand total. A missing settlementSummary
     * leaves batchDetails empty, so the getString calls below throw and the catch ends the job.
     */
    public static void printSettlementSummaryDetails(Activity activity,
                                                     JSONObject jsonResponse,
                                                     IPrinter printer) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                JSONObject jsonObject = new JSONObject(), batchDetails = new JSONObject(), grandTotals = new JSONObject();
                JSONArray jsonArray = new JSONArray(), cardTypeDetailsArray = new JSONArray(),
                        txnDetailsArray = new JSONArray();
                try {
                    if (jsonResponse.has("settlementSummary")) {
                        JSONObject settlementSummary = jsonResponse.getJSONObject("settlementSummary");
                        if (settlementSummary.has("transactionSummary")) {
                            jsonArray = settlementSummary.getJSONArray("transactionSummary");
                            if (jsonArray.getJSONObject(0).has("transactionDetails")) {
                                txnDetailsArray = jsonArray.getJSONObject(0).getJSONArray("transactionDetails");
                            }
                            if (jsonArray.getJSONObject(0).has("cardSchemeWiseDetails")) {
                                cardTypeDetailsArray = jsonArray.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                            }
                            if (jsonArray.getJSONObject(0).has("BatchDetails")) {
                                batchDetails = jsonArray.getJSONObject(0).getJSONObject("BatchDetails");
                            }
                            if (jsonArray.getJSONObject(0).has("grandTotals")) {
                                grandTotals = jsonArray.getJSONObject(0).getJSONObject("grandTotals");
                            }
                        }
                    }

                    // The header and title are queued before the batch fields are read. A JSON
                    // error in the next statement still leaves them queued.
                    String headerPrint = PrintUtils.getPrintingHeader(58);
                    printer.addText(normalCenterAlign(), headerPrint);
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31));
                    printer.addText(normalCenterAlign(), "SETTLEMENT REPORT");
                    String headerStr = "\nDATE :" + batchDetails.getString("date") + "\nTIME :" + batchDetails.getString("time") + "\n" +
                            "MID :" + batchDetails.getString("merchantId") + "\nTID :" + batchDetails.getString("terminalId") + "\n" +
                            "BATCH NUM :" + batchDetails.getString("batchNumber") + "\nHOST :" + batchDetails.getString("host") + "\n" +
                            PrintUtils.getLineData(31);

                    // For each card scheme, the card name (if present) and a column heading are
                    // added. Transaction rows follow only when the scheme has txnDetails.
                    for (int counter = 0; counter < cardTypeDetailsArray.length(); counter++) {
                        JSONObject jsonObject1 = cardTypeDetailsArray.getJSONObject(counter);
                        if (jsonObject1.has("cardTypeName")) {
                            headerStr = headerStr + "CARD : " + jsonObject1.getString("cardTypeName") + "\n";
                        }
                        headerStr = headerStr + String.format("%-15s  %4s", "TXN ( COUNT )", "AMOUNT") + "\n";
                        if (jsonObject1.has("txnDetails")) {
                            // txnDetailsArray is reassigned with this card's own transaction list
                            // on each pass.
                            txnDetailsArray = jsonObject1.getJSONArray("txnDetails");
                            for (int count = 0; count < txnDetailsArray.length(); count++) {
                                JSONArray valueDetailArray = txnDetailsArray.getJSONArray(count);
                                // Position 0 holds the row type: "1" prints as Sale and "2" as
                                // Void Sale, each with the count from position 1 and the amount
                                // from position 2. Any other type adds nothing. Amounts are
                                // parsed, rounded to ROUNDING_NUMBER places and formatted as
                                // currency for QBApp.countryCode.
                                if (valueDetailArray.getString(0).equalsIgnoreCase("1")) {
                                    headerStr = headerStr + String.format("%-15s  %4s", "Sale ( " + valueDetailArray.getString(1) + " )",
                                            StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(valueDetailArray.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)) + "\n";
                                } else if (valueDetailArray.getString(0).equalsIgnoreCase("2")) {
                                    // Void Sale rows use the wider "%-28s  %8s" format, while Sale
                                    // rows use "%-15s  %4s".
                                    headerStr = headerStr + String.format("%-28s  %8s", "Void Sale ( " + valueDetailArray.getString(1) + " )",
                                            StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(valueDetailArray.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)) + "\n";
                                }
                            }
                            // The divider and card total are inside the txnDetails branch. A
                            // scheme without txnDetails shows only its name and column heading,
                            // even if it has totalCount and totalAmount.
                            headerStr = headerStr + ReceiptPrinter7.getLineDataNew(31) + "\n";
                            if (jsonObject1.has("totalCount") && jsonObject1.has("totalAmount")) {
                                headerStr = headerStr + String.format("%-15s  %4s", "Card Total ( " + jsonObject1.getString("totalCount") + " )",
                                        StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(jsonObject1.getDouble("totalAmount")), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode))
                                        + "\n";
                            }
                        }
                    }
                    printer.addText(normalLeftAlign(), headerStr);

                    // The grand total heading and divider are always printed. Rows are added only
                    // when grandTransactionDetails exists.
                    String grandStr = "GRAND TOTAL " + "\n" + String.format("%-15s  %4s", "TXN ( COUNT )", "AMOUNT") + "\n" + ReceiptPrinter7.getLineDataNew(31) + "\n";
                    if (grandTotals.has("grandTransactionDetails")) {
                        JSONArray grandTransDetailsArray = grandTotals.getJSONArray("grandTransactionDetails");
                        for (int counter = 0; counter < grandTransDetailsArray.length(); counter++) {
                            JSONArray valueDetailArray = grandTransDetailsArray.getJSONArray(counter);
                            // Grand rows follow the same type codes and amount formatting as the
                            // per-card rows. Here both Sale and Void Sale rows use "%-15s  %4s".
                            if (valueDetailArray.getString(0).equalsIgnoreCase("1")) {
                                grandStr = grandStr + String.format("%-15s  %4s", "Sale ( " + valueDetailArray.getString(1) + " )",
                                        StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(valueDetailArray.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)) + "\n";
                            } else if (valueDetailArray.getString(0).equalsIgnoreCase("2")) {
                                grandStr = grandStr + String.format("%-15s  %4s", "Void Sale ( " + valueDetailArray.getString(1) + " )",
                                        StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(valueDetailArray.getString(2)), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode)) + "\n";
                            }

                        }

                        grandStr = grandStr + PrintUtils.getLineData(31);

                        // The final total line needs both the count and the amount keys. Without
                        // them, the block ends at the divider.
                        if (grandTotals.has("grandTransactionCounts") && grandTotals.has("grandTransactionAmount")) {
                            grandStr = grandStr + String.format("%-15s  %4s", "Total ( " + grandTotals.getString("grandTransactionCounts") + " )",
                                    StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(grandTotals.getDouble("grandTransactionAmount")), CommonUtils.ROUNDING_NUMBER), QBApp.countryCode));
                        }
                    }
                    printer.addText(normalLeftAlign(), grandStr);
                    String summaryText = "\n********************************\nBATCH CLOSED\n\nPowered By \nQueuebuster & Rennetix\n" +
                            ReceiptPrinter7.getFooter().trim() + "\n";
                    printer.addText(normalCenterAlign(), summaryText);
                    printer.addText(normalLeftAlign(), PrintUtils.getLineData(31));
                    printer.feedLine(4);
                    startPrintingValues(printer);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

    }


    /**
     * Text, images and codes queued with the add calls reach paper only when startPrint runs.
     * Every print method here ends with this call after its last feedLine, so everything queued
     * since the cache was last cleared goes out as one job. The call returns once the listener
     * below has run, so the next copy or job is queued only after this one is done with the cache.
     */
    public static void startPrintingValues(IPrinter printerDevice) {
        try {
            // Counted down by whichever listener callback runs. A count of 1 releases the wait
            // below after a single finish or error.
            CountDownLatch printed = new CountDownLatch(1);
            // If startPrint itself throws RemoteException, no listener runs. The catch below is
            // reached without waiting, and the cache is not cleaned.
            printerDevice.startPrint(new PrinterListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                    // The cache is cleaned before the latch is released. The next job, or the next
                    // copy in a copy loop, therefore starts with an empty queue.
                    printerDevice.cleanCache();
                    printed.countDown();
                }

                @Override
                public void onError(int i) throws RemoteException {
                    // Only the numeric error code is logged. The cache is not cleaned on this
                    // path, and the latch is still released so the caller does not wait forever.
                    ErrorHelper.LogD("Verifone_Printer", "Error" + i);
                    printed.countDown();

                }
            });
            // The wait has no timeout. If the printer service never calls onFinish or onError, the
            // calling thread stays blocked here. An interrupt during the wait ends it and is only
            // logged.
            printed.await();

        } catch (RemoteException | InterruptedException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


}
