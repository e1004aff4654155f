/*
 * Prints sale receipts, void invoices, KOT and void KOT slips, shift and product sales reports,
 * stock level lists, proforma invoices, stock transaction slips, and advance payment and credit
 * settlement slips through the IminPrintUtils handle passed in. Every printing method picks text
 * size and page format from the print size: 80 selects the wide layout, and any other value keeps
 * the narrow one. Most of them raise the shared print-running flag on QBApp, send a header, a body
 * built as padded strings by the formatting helpers, and a footer, then feed, cut and clear the
 * flag. Some run on a new Thread or on TaskExecutor and return before printing ends, while the
 * rest print on the caller's thread. Printing methods that receive no PrinterSettings look it up
 * in the configured printer list from PrinterDao.
 */
package com.ixvefen.application.mpos.PrinterIntegration.imin;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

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
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.StockLevelPrinter;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.ReceiptPrinter6;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.ixvefen.application.mpos.utils.StockFormatter;
import com.ixvefen.application.mpos.utils.PrintHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrintUtils;
import com.ixvefen.application.mpos.utils.TaskExecutor;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.ProductRepository;
import com.galvedex.device.CashDrawer;
import com.galvedex.printerlib.IminPrintUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

/**
 * Holds only static methods. Each method receives the printer handle as an argument. The only
 * state they share is the print-running flag on QBApp and the configured printer list.
 */
public class IminPrintHelper {


    /**
     * Prints a sale receipt on a new thread, so the call returns at once. Output runs in this
     * order: header, then logo, QR code and barcode at the top when not set to the bottom, then
     * the bold heading and the left data block. After those come the bottom-placed codes, the IRN
     * and order ID codes, the license block and the footer. It then feeds, cuts, opens the cash
     * drawer and stores the raised print count.
     */
    public static void printThroughIminPrinter(Activity mContext, IminPrintUtils utils, Order orderDetail, PrinterSettings printerSettings) {
        new Thread(new Runnable() {
            public void run() {
                // These are the narrow-paper defaults. A print size of 80 switches to 32 and 43
                // below. lineWidth is the length of every rule line, and trail_space is the label
                // column width handed to the helpers.
                int trail_space = 20;
                int lineWidth = 31;
                int printSize = printerSettings.getPrintSize();
                int qrcodeSize = 5;
                utils.setTextSize(24);
                utils.setPageFormat(1);

                // The narrow QR size of 5 is set before the branch. The wide branch overrides it
                // with 10, so the printer ends up with the size that matches the paper.
                utils.setQrCodeSize(qrcodeSize);
                if (printSize == 80) {
                    trail_space = 32;
                    lineWidth = 43;
                    qrcodeSize = 10;
                    utils.setTextSize(26);
                    utils.setPageFormat(0);
                    utils.setQrCodeSize(qrcodeSize);
                }


                // The flag is raised before any output so other readers of it see the printer as
                // busy. The normal path clears it after the cut. The logo and barcode catch blocks
                // also clear it but let printing carry on.
                QBApp.getInstance().setIminPrintRunning(true);

                Chain chain = ChainReceiptSync.getChainInfo();
                Receipt receiptinfo = ChainReceiptSync.getReceiptInfo();

                utils.setAlignment(1);
                if (receiptinfo != null && receiptinfo.getHeader() != null && !StringUtils.isEmpty(receiptinfo.getHeader())) {
                    utils.printText(receiptinfo.getHeader());
                }

                utils.setAlignment(1);
                // The stored logo is loaded once here. If it is null, neither the top nor the
                // bottom logo block prints. Before printing, it is resized to 240 wide and
                // converted to black and white.
                Bitmap resizedBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                if (receiptinfo.isShowImage() && resizedBitmap != null) {
                    try {
                        int nWidth = 240;
                        resizedBitmap = CommonUtils.getResizedBitmap(resizedBitmap, nWidth);
                        // This is the top placement. The logo prints here only when it is not set
                        // to the bottom. Otherwise it waits for the block after the body.
                        if (resizedBitmap != null && !receiptinfo.isShowLogoInBottom()) {
                            resizedBitmap = CommonUtils.getBlackWhiteBitmap(resizedBitmap);
                            utils.printSingleBitmap(resizedBitmap, 1);

                            utils.printAndLineFeed();

                        }
                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                        QBApp.getInstance().setIminPrintRunning(false);
                    }
                }

                // The QR code and barcode at the top print only when their text is non-empty and
                // their bottom switch is off. The blocks after the body test the same switch the
                // other way, so each code prints at most once.
                if (!StringUtils.isEmpty(receiptinfo.getQrcode()) && !receiptinfo.isShowQrcodeInBottom()) {
                    utils.printQrCode(receiptinfo.getQrcode(), 1);

                    utils.printAndLineFeed();//Prints contents and line feed

                }
                if (!StringUtils.isEmpty(receiptinfo.getBarcode()) && !receiptinfo.isShowBarcodeInBottom()) {
                    try {
                        utils.setBarCodeHeight(70);
                        utils.setBarCodeWidth(3);
                        utils.printBarCode(73, receiptinfo.getBarcode(), 1);//Print one-dimensional barcode pattern
                        utils.printAndLineFeed();//Prints contents and line feed
                    } catch (UnsupportedEncodingException e) {
                        QBApp.getInstance().setIminPrintRunning(false);
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }

                }

                utils.setAlignment(1);

                utils.setTextStyle(1);
                // The heading is printed centered and bold. The left block that follows is built
                // by PrintUtils from the lineWidth, trail_space and printSize values and the fixed
                // widths 10, 14, 6 and 8.
                String mainheading = PrintUtils.getNewCenterHeadingDetails(orderDetail, receiptinfo, lineWidth);
                utils.printText(mainheading);
                // Alignment is switched to 0 before the left block so its padded columns keep the
                // positions the helper computed.
                utils.setAlignment(0);
                String leftSideHeader = PrintUtils.getNewLeftPrintData(orderDetail, receiptinfo, lineWidth, trail_space, 10, 14, 6, 8, printSize);
                utils.printText(leftSideHeader);

                utils.setAlignment(1);


                // The first bitmap only serves as a presence test here. The image is loaded and
                // resized to 240 again, because the variable may already hold the converted top
                // copy. It prints only when the image is enabled and set to the bottom, followed
                // by two blank lines.
                if (resizedBitmap != null) {
                    resizedBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    resizedBitmap = CommonUtils.getResizedBitmap(resizedBitmap, 240);
                    if (resizedBitmap != null && receiptinfo.isShowImage() && receiptinfo.isShowLogoInBottom()) {
                        resizedBitmap = CommonUtils.getBlackWhiteBitmap(resizedBitmap);
                        utils.printSingleBitmap(resizedBitmap, 1);
                        utils.printAndLineFeed();
                        utils.printText("\n\n");

                    }

                }

                if (!StringUtils.isEmpty(receiptinfo.getQrcode()) && receiptinfo.isShowQrcodeInBottom()) {
                    utils.printQrCode(receiptinfo.getQrcode(), 1);

                    utils.printAndLineFeed();//Prints contents and line feed

                }
                if (!StringUtils.isEmpty(receiptinfo.getBarcode()) && receiptinfo.isShowBarcodeInBottom()) {
                    try {
                        utils.setBarCodeHeight(70);
                        utils.setBarCodeWidth(3);
                        utils.printBarCode(73, receiptinfo.getBarcode(), 1);//Print one-dimensional barcode pattern
                        utils.printAndLineFeed();//Prints contents and line feed
                    } catch (UnsupportedEncodingException e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                        QBApp.getInstance().setIminPrintRunning(false);
                    }

                }
                // The IRN QR code needs both the receipt switch on and a non-empty IRN on the
                // order. A rule line follows to separate it from what comes next.
                if (receiptinfo.isPrintIRNQRCode() && !StringUtils.isEmpty(orderDetail.getIRN())) {
                    utils.printQrCode(orderDetail.getIRN(), 1);

                    utils.printAndLineFeed();//Prints contents and line feed

                    utils.printText(PrintUtils.getLineData(lineWidth), 0);

                }
                // The order ID prints as a QR code, with the same ID printed as plain text beneath
                // it, then a rule line.
                if (receiptinfo.isPrintOrderIDBarcode()) {
                    utils.printQrCode(orderDetail.getOrderID(), 1);
                    utils.printText(orderDetail.getOrderID(), 0);

                    utils.printAndLineFeed();
                    utils.printText(PrintUtils.getLineData(lineWidth), 0);
                }
                // The license block needs the preference on and a non-empty license number on the
                // chain. It prints a fixed drawable, resized to 150 and converted to black and
                // white, then the number as text.
                if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                    Bitmap fssaiLogo = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                    fssaiLogo = CommonUtils.getResizedBitmap(fssaiLogo, 150);
                    fssaiLogo = CommonUtils.getBlackWhiteBitmap(fssaiLogo);
                    utils.printSingleBitmap(fssaiLogo, 1);

                    utils.printAndLineFeed();
                    utils.printText("License No.:" + chain.getBrandFSSAINo() + "\n\n");

                }
                // A non-empty footer is trimmed and followed by a rule line. With no footer, a
                // fixed thank-you line is printed centered instead.
                if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {

                    utils.printText(ReceiptPrinter7.getFooter().trim() + "  \n");

                    utils.setAlignment(0);
                    utils.printText(PrintUtils.getLineData(lineWidth));
                } else {
                    utils.setAlignment(1);
                    utils.printText("Thank you for visiting!\n\n");
                }

                // Paper is fed by 100 before the full cut. Every receipt printed through this
                // method then opens the cash drawer.
                utils.printAndFeedPaper(100);
                utils.fullCut();
                CashDrawer.opencashBox();

                // The count is raised in memory and stored against the order ID, so the next print
                // sees the new value. This runs only after the cut, so an exception thrown earlier
                // on this thread skips it.
                orderDetail.setNumReceiptPrints(orderDetail.getNumReceiptPrints() + 1);
                OrderRepository.updateNumReceiptPrints(orderDetail.getOrderID(), orderDetail.getNumReceiptPrints());

                QBApp.getInstance().setIminPrintRunning(false);

            }
        }).start();


    }

    /**
     * Opens the cash drawer without printing anything.
     */
    public static void openCashBox() {
        CashDrawer.opencashBox();
    }

    /**
     * Prints a void invoice on TaskExecutor and returns at once. The header, logo, QR code and
     * barcode follow the sale receipt rules, but the logo only ever prints at the top. After a
     * VOID INVOICE title and the invoice number come the void details, customer details when
     * present, payments, items and the refund amount. Then come the license block, the cut and the
     * cash drawer.
     */
    public static void printVoidThroughIminPrinter(Activity mContext, IminPrintUtils utils, Order order, OrderRecord voidRotID) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {

                int trail_space = 20;
                int lineWidth = 31;
                PrinterSettings printerSettingsLocal = null;
                List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();

                // The loop has no break, so when several entries match the model or name test, the
                // last matching entry in the list is used.
                for (PrinterSettings printerSettings1 : printerSettingsList) {
                    if (printerSettings1.getPrinterModel().contains("iMin") || printerSettings1.getPrinterName().equalsIgnoreCase("iMin")) {
                        printerSettingsLocal = printerSettings1;

                    }

                }

                int printSize = printerSettingsLocal.getPrintSize();
                utils.setTextSize(24);
                utils.setPageFormat(1);
                // Only the wide branch sets a QR size (10). On narrow paper, the printer keeps
                // whatever QR size was set last.
                if (printSize == 80) {
                    trail_space = 32;
                    lineWidth = 43;
                    utils.setTextSize(26);
                    utils.setPageFormat(0);
                    utils.setQrCodeSize(10);

                }
                QBApp.getInstance().setIminPrintRunning(true);
                try {
                    utils.setAlignment(1);

                    Receipt receiptinfo = ChainReceiptSync.getReceiptInfo();
                    utils.setAlignment(1);
                    if (receiptinfo != null && receiptinfo.getHeader() != null && !StringUtils.isEmpty(receiptinfo.getHeader())) {
                        utils.printText(receiptinfo.getHeader());

                    }
                    Bitmap resizedBitmap = null;
                    // The logo is resized to 240 and converted once into resizedBitmap. It prints
                    // at the top only when not set to the bottom; this method has no bottom logo
                    // block.
                    if (receiptinfo.isShowImage()) {
                        Bitmap resizedBitmap1 = CommonUtils.getImageBitmap(QBApp.getInstance());
                        if (resizedBitmap1 != null) {


                            int nWidth = 240;

                            resizedBitmap = CommonUtils.getResizedBitmap(resizedBitmap1, nWidth);
                            resizedBitmap = CommonUtils.getBlackWhiteBitmap(resizedBitmap);
                        }
                        if (resizedBitmap != null && !receiptinfo.isShowLogoInBottom()) {
                            utils.printSingleBitmap(resizedBitmap, 1);

                            utils.printAndLineFeed();

                            utils.printText("");
                        }
                    }

                    if (!StringUtils.isEmpty(receiptinfo.getQrcode()) && !receiptinfo.isShowQrcodeInBottom()) {
                        utils.printQrCode(receiptinfo.getQrcode(), 1);

                        utils.printAndLineFeed();//Prints contents and line feed

                    }
                    // Here the line feed sits outside the try, so it still runs when printBarCode
                    // throws UnsupportedEncodingException.
                    if (!StringUtils.isEmpty(receiptinfo.getBarcode()) && !receiptinfo.isShowBarcodeInBottom()) {
                        try {
                            utils.setBarCodeHeight(70);
                            utils.setBarCodeWidth(3);
                            utils.printBarCode(73, receiptinfo.getBarcode(), 1);//Print one-dimensional barcode pattern
                        } catch (UnsupportedEncodingException e) {
                            ErrorHelper.LogD("Exception", e.getMessage());
                        }
                        utils.printAndLineFeed();//Prints contents and line feed

                    }
                    // The title and invoice number print centered. Alignment then drops to 0 for
                    // the void details and the columns below.
                    utils.setAlignment(1);
                    utils.printText("VOID INVOICE \n");
                    utils.printText("Invoice No.- " + order.getInvoiceNumber() + "  \n");

                    utils.setAlignment(0);
                    utils.printText(PrintUtils.getLineData(lineWidth));
                    utils.printText(ReceiptPrintUtils.voidDetailHeader(voidRotID, order).trim() + "  \n");
                    // Customer details print only when the order has at least one customer and the
                    // first customer's phone is non-empty.
                    if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                        utils.printText(PrintUtils.getLineData(lineWidth));

                        utils.printText(PrintUtils.getCustomerDetails(order).trim());
                    }
                    utils.printText(PrintUtils.getLineData(lineWidth));


                    // The body is gathered into one string and sent with a single printText call.
                    // It holds the void record's payments, the item heading, the items and the
                    // refund total, taken from the void record rather than the order.
                    String printData = ReceiptPrintUtils.getPaymentText(voidRotID.getPaymentList(), trail_space, 10, lineWidth);

                    printData += PrintUtils.getLineData(lineWidth);
                    printData += ReceiptPrinter4.createItemHeading(receiptinfo, 13, 6, 8, printSize);
                    printData += PrintUtils.getLineData(lineWidth);

                    List<OrderLineItem> selectedItems = voidRotID.getOrderItemList();

                    // For fine dine, duplicate lines are merged by removeDuplicateOrderItems
                    // before listing. Other industries list the void record's items as they are.
                    if (CommonUtils.isIndustryFineDine()) {
                        selectedItems = ReceiptPrintUtils.removeDuplicateOrderItems(voidRotID.getOrderItemList());
                    }
                    printData += ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo(), selectedItems, 13, 6, 8, printSize);

                    printData += PrintUtils.getLineData(lineWidth);
                    // The two-column helper is given trail_space for the label and 10 for the
                    // amount, which is 20 and 10 on narrow paper and 32 and 10 on wide paper.
                    printData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Refund Amount", StringUtils.displayDouble(voidRotID.getVoidAmount()), trail_space, 10);
                    printData += PrintUtils.getLineData(lineWidth);
                    printData += "\n\n\n";
                    utils.printText(printData);


                    Chain chain = ChainReceiptSync.getChainInfo();

                    // Here the license logo is resized to 150 but not converted to black and
                    // white, and it is sent with the one-argument printSingleBitmap.
                    if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                        utils.setAlignment(1);
                        Bitmap fssaiLogo = BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino);
                        fssaiLogo = CommonUtils.getResizedBitmap(fssaiLogo, 150);
                        utils.printSingleBitmap(fssaiLogo);

                        utils.printAndLineFeed();

                        utils.printText("License No.:" + chain.getBrandFSSAINo() + "\n\n");

                    }
                    utils.printAndLineFeed();//Prints contents and line feed

                    utils.printAndLineFeed();//Prints contents and line feed
                    utils.printAndLineFeed();//Prints contents and line feed
                    utils.fullCut();
                    // openPower is called after the cut and before the cash drawer opens.
                    utils.openPower();
                    CashDrawer.opencashBox();

                    QBApp.getInstance().setIminPrintRunning(false);
                    QBApp.getInstance().setIminPrintRunning(false);


                } catch (Exception ex) {
                    // Any exception in the print body is logged and the flag cleared. Output
                    // already sent stays on paper, so the slip may be partial.
                    ErrorHelper.LogD("Exception", ex.getMessage());
                    QBApp.getInstance().setIminPrintRunning(false);
                }
            }
        });


    }


    /**
     * Prints a shift report on the caller's thread. It shows a title header, the shift text, the
     * print time and the unsynced order count, then a Sales Summary and a Payment Summary as
     * two-column rows. Both maps are LinkedHashMap, so rows print in insertion order.
     */
    public static void printReportThroughImin(String shiftDetail, LinkedHashMap<String, String> orderDetails, LinkedHashMap<String, String> orderPayment, IminPrintUtils utils) {
        PrinterSettings printerSettingsLocal = null;
        List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();

        for (PrinterSettings printerSettings : printerSettingsList) {
            if (printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterName().equalsIgnoreCase("iMin")) {
                printerSettingsLocal = printerSettings;

            }

        }

        try {
            int lineWidth = 31;

            int printSize = printerSettingsLocal.getPrintSize();
            utils.setTextSize(24);
            utils.setPageFormat(1);
            // On narrow paper, the label column is 15 wide and the value padding 15. On wide
            // paper, they become 32 and 10.
            int colWidth = 15;
            int padSize = 15;
            if (printSize == 80) {
                lineWidth = 43;
                utils.setTextSize(26);
                utils.setPageFormat(0);
                colWidth = 32;
                padSize = 10;
            }

            QBApp.getInstance().setIminPrintRunning(true);


            utils.setAlignment(1);
            utils.printAndLineFeed();
            // The title header is always requested with 80, whatever the paper size. Only the rule
            // under it follows lineWidth.
            String printingHeader = PrintUtils.getPrintingHeader(80);
            printingHeader = printingHeader + PrintUtils.getLineData(lineWidth);
            utils.printText(printingHeader);

            utils.printText(shiftDetail + "\n");
            utils.printText("Print Time: " + CommonUtils.getCurrentDateTime() + "\n");


            // The unsynced_orders entry gets its own line here and is skipped in the loop below.
            // If the key is absent, string concatenation prints the word null.
            String unSyncOrderCount = orderDetails.get("unsynced_orders");
            utils.printText("Unsynced Orders: " + unSyncOrderCount + "\n\n");
            utils.printText(PrintUtils.getLineData(lineWidth), 0);
            utils.printText("Sales Summary", 1);

            utils.printText(PrintUtils.getLineData(lineWidth));
            utils.setAlignment(0);
            String print = "";
            Set<String> set = orderDetails.keySet();
            Iterator<String> orderDetailsItr = set.iterator();
            while (orderDetailsItr.hasNext()) {
                String key = orderDetailsItr.next();
                if (!key.equalsIgnoreCase("unsynced_orders")) {
                    String value = orderDetails.get(key);
                    // Values containing this marker string lose their first five characters before
                    // layout; other values are used as given. A marked value shorter than five
                    // characters makes substring throw, which the outer catch logs before clearing
                    // the flag.
                    if (orderDetails.get(key).contains("नेरू")) {


                        value = orderDetails.get(key);

                        value = value.substring(5);

                        print = print + ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, value, colWidth, padSize);

                    } else {

                        print = print + ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, value, colWidth, padSize);


                    }

                }
            }

            // Each summary is built into one string and printed in one call, framed by rule lines
            // and a centered title.
            utils.printText(print);
            utils.printText(PrintUtils.getLineData(lineWidth));
            utils.setAlignment(1);
            utils.printText("Payment Summary", 1);
            utils.setAlignment(0);
            utils.printText(PrintUtils.getLineData(lineWidth));

            String print1 = "";
            // Payment rows are laid out with the same colWidth and padSize as the sales rows, so
            // the two tables line up.
            for (String key : orderPayment.keySet()) {
                String value = orderPayment.get(key);
                print1 = print1 + ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, value, colWidth, padSize);

            }
            utils.printText(print1);
            String printEnd = PrintUtils.getLineData(lineWidth);
            printEnd = printEnd + "\n";
            utils.printText(printEnd);
            utils.printAndLineFeed();//Prints contents and line feed
            utils.printAndLineFeed();//Prints contents and line feed
            utils.printAndLineFeed();//Prints contents and line feed

            utils.fullCut();
            QBApp.getInstance().setIminPrintRunning(false);

        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
            QBApp.getInstance().setIminPrintRunning(false);
        }


    }

    /**
     * Prints the product sales summary getNumberOfPrint times on the caller's thread, cutting each
     * copy separately. Each copy has a header, the date range, print time, an optional unsynced
     * count and batch ID, an item table, totals, and the figures passed in as strings.
     */
    public static void printProductSummaryThroughImin(final Activity activity, final PrinterSettings printerSettings, IminPrintUtils utils,
                                                      List<ProductSalesItem> product, String fromDate, String toDate,
                                                      double regularQty, String avgProductQty, String avgTransactionAmount,
                                                      String ncQty, String ncSales, String id, String gp, int unsyncedCount) {

        try {


            for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                // A null printer handle posts a toast on the UI thread. The check sits inside the
                // loop, so one toast is posted per requested copy, and zero copies prints nothing.
                if (utils == null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));

                        }
                    });
                } else {
                    // Item table widths are name 10, quantity 5 and price 6 on narrow paper, and
                    // 14, 6 and 8 on wide paper. colWidth (20 or 32) is the label width for the
                    // totals rows.
                    int printSize = printerSettings.getPrintSize();
                    utils.setTextSize(24);
                    utils.setPageFormat(1);
                    int lineWidth = 31;
                    int colWidth = 20;
                    int nameColWidth = 10;
                    int qtyColWidth = 5;
                    int priceColWidth = 6;
                    if (printSize == 80) {
                        lineWidth = 43;
                        utils.setTextSize(26);
                        utils.setPageFormat(0);
                        colWidth = 32;
                        nameColWidth = 14;
                        qtyColWidth = 6;
                        priceColWidth = 8;
                    }

                    // The flag is raised on the first copy and cleared only after the last copy's
                    // cut, so it stays set between copies. An exception inside a copy is logged by
                    // the inner catch, and the loop goes on to the next copy.
                    if (i == 0) {
                        QBApp.getInstance().setIminPrintRunning(true);
                    }

                    try {
                        ChainReceiptSync.getReceiptInfo();
                        utils.setAlignment(1);
                        utils.printAndLineFeed();

                        utils.setTextStyle(1);
                        String printingHeader = PrintUtils.getPrintingHeader(lineWidth);
                        int headerSize = printingHeader.length();
                        if (headerSize > 0) {
                            utils.printText(printingHeader + "\n");
                        }

                        utils.setTextStyle(0);

                        utils.setAlignment(0);
                        utils.printText(PrintUtils.getLineData(lineWidth));

                        utils.setAlignment(1);
                        utils.printText("Product Sales Summary \n");
                        utils.printText(fromDate + " to " + toDate + " \n");
                        String currentDate = CommonUtils.getCurrentDateTime();
                        utils.printText("Print Time: " + currentDate + " \n");
                        if (unsyncedCount > 0) {
                            utils.printText("Unsynced Orders: " + unsyncedCount + "\n");
                        }
                        if (!StringUtils.isEmpty(id)) {
                            utils.printText("BatchID: " + id + " \n");
                        }
                        utils.setAlignment(0);
                        utils.printText(PrintUtils.getLineData(lineWidth));

                        // Narrow paper gives the pattern %-9s %5s %5s %6s, and wide paper gives
                        // %-13s %7s %6s %8s. Field widths are minimums, so a label longer than its
                        // field pushes the later fields right. trim drops the trailing newline,
                        // which is then added back.
                        String header = String.format("%-" + (nameColWidth - 1) + "s %" + (priceColWidth - 1) + "s %" + qtyColWidth + "s %" + priceColWidth + "s\n", "Item", "Avg Price", "Qty", "Total");

                        String print = header.trim() + "\n";

                        print = print + PrintUtils.getLineData(lineWidth);

                        print = print + ReceiptPrinter4.getProductSummaryList(ChainReceiptSync.getReceiptInfo(), product, nameColWidth, qtyColWidth, priceColWidth, printSize);


                        print = print + PrintUtils.getLineData(lineWidth);
                        // Total Item is the number of entries in the list, not a quantity sum.
                        // With colWidth 20, the row is 20 + 1 + 10 = 31 characters, the narrow
                        // line width; 32 + 1 + 10 gives 43 on wide paper.
                        print = print + String.format("%-" + colWidth + "s %10s\n", "Total Item", product.size());
                        print = print + String.format("%-" + colWidth + "s %10s\n", "Total Amount", StringUtils.displayDouble(CommonUtils.calculateTotalPrice(product)));
                        utils.printText(print + PrintUtils.getLineData(lineWidth));

                        // regularQty is trimmed by removeLastFromDouble, parsed back to a double
                        // and concatenated, so it prints in Java's double form; for example,
                        // trimmed text 12 prints as 12.0.
                        utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Regular Quantity: ", "" + Double.parseDouble(CommonUtils.removeLastFromDouble(regularQty)), colWidth, 10));


                        utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Regular Sales: ", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(product)), colWidth, 10));

                        // The NC rows print only when both strings parse to values above zero. A
                        // non-numeric string makes parseDouble throw, which ends this copy in the
                        // inner catch.
                        if (Double.parseDouble(ncSales) > 0 && Double.parseDouble(ncQty) > 0) {
                            utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total NC Quantity: ", ncQty, colWidth, 10));

                            utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total NC Sales: ", ncSales, colWidth, 10));
                        }


                        utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Avg Product Qty: ", avgProductQty, colWidth, 10));

                        utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Avg  Transaction Amount: ", avgTransactionAmount, colWidth, 10));

                        utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Gross Profit: ", gp, colWidth, 10));

                        utils.printAndLineFeed();//Prints contents and line feed
                        utils.printAndLineFeed();//Prints contents and line feed
                        utils.printAndLineFeed();//Prints contents and line feed
                        utils.printAndLineFeed();//Prints contents and line feed
                        utils.fullCut();

                        if (i == printerSettings.getNumberOfPrint() - 1) {
                            QBApp.getInstance().setIminPrintRunning(false);

                        }

                    } catch (Exception ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }

                }
            }


        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
            QBApp.getInstance().setIminPrintRunning(false);
        }
    }


    /**
     * Prints a KOT slip unless the default printer is disabled. A null handle only posts a toast.
     * Text size, page format and the busy flag are set on the caller's thread, then printKot runs
     * on TaskExecutor.
     */
    public static void printKotFromImin(Activity mContext, IminPrintUtils utils, Order order, PrinterSettings printerSettings) {
        if (AppPreferences.getDisableDefaultPrinter(mContext)) {
            return;
        }
        if (utils == null) {
            mContext.runOnUiThread(new Runnable() {
                public void run() {
                    CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                }
            });
        } else {

            int lineWidth = 31;
            int printSize = printerSettings.getPrintSize();
            utils.setTextSize(24);
            utils.setPageFormat(1);

            int trail_space = 20;

            if (printSize == 80) {
                utils.setTextSize(26);
                utils.setPageFormat(0);
                lineWidth = 43;
                trail_space = 32;

            }

            QBApp.getInstance().setIminPrintRunning(true);

            // A lambda may capture only effectively final locals. lineWidth and trail_space are
            // reassigned above, so these final copies are passed instead.
            int finalLineWidth = lineWidth;
            int finalTrail_space = trail_space;
            TaskExecutor.getInstance().executeTask(() -> printKot(order, utils, finalLineWidth, finalTrail_space, 10, printSize));


        }
    }


    /**
     * Runs on the executor thread and prints the whole KOT body, then feeds three lines, cuts and
     * clears the busy flag. priceSpace is the quantity column width, fixed at 10 by the caller.
     */
    private static void printKot(Order order, IminPrintUtils utils, int lineWidth, int trail_space, int priceSpace, int printSize) {

        List<OrderItem> detail = new ArrayList<>();

        detail = order.getProductsList();
        try {


            utils.setAlignment(1);
            // Three trailing spaces are appended to the value. Only the fine-dine title prints it;
            // other industries get a bare KOT title.
            String lastKotVal = String.valueOf(order.getLastKotValue()) + "   ";
            String printData = "";
            if (CommonUtils.isIndustryFineDine()) {
                utils.printText("KOT " + lastKotVal + "\n");
            } else {
                utils.printText("KOT " + "\n");
            }


            // Order type, queue number and table name are collected into one string and sent in a
            // single call. The call is skipped entirely when all three are empty.
            if (!StringUtils.isEmpty(order.getOrderType())) {
                printData += order.getOrderType() + "  \n";
            }
            if (!StringUtils.isEmpty(order.getQueueNumber())) {
                printData += "Queue No.: " + order.getQueueNumber() + "\n";
            }
            if (!StringUtils.isEmpty(order.getTableName())) {
                printData += order.getTableName() + "\n";

            }

            if (!StringUtils.isEmpty(printData)) {
                utils.printText(printData);
            }
            printData = "";
            utils.setAlignment(0);
            utils.printText(PrintUtils.getLineData(lineWidth));
            printData += ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order) + "  ";
            utils.printText(printData);
            utils.printText(PrintUtils.getLineData(lineWidth));
            printData = "";
            // The heading uses the same widths as the items below, for example Item in 20 and the
            // quantity label in 10 on narrow paper, so the columns line up.
            printData = ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty ", trail_space, priceSpace);

            utils.printText(printData);
            utils.printText(PrintUtils.getLineData(lineWidth));
            printData = "";
            printData = PrinterHelper.getProductListDetails(detail, trail_space, priceSpace, printSize);
            utils.printText(printData);
            utils.printText(PrintUtils.getLineData(lineWidth));


            utils.printAndLineFeed();//Prints contents and line feed
            utils.printAndLineFeed();//Prints contents and line feed
            utils.printAndLineFeed();//Prints contents and line feed
            utils.fullCut();
            QBApp.getInstance().setIminPrintRunning(false);


        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
            QBApp.getInstance().setIminPrintRunning(false);
        }

    }

    /**
     * Prints a proforma KOT slip unless the default printer is disabled. The setup matches
     * printKotFromImin, but the body runs inline on TaskExecutor with its header from
     * ReceiptPrinter6. A null handle posts a toast from the else branch.
     */
    public static void printproformaKotFromImin(Activity mContext, IminPrintUtils utils, ProformaInvoice order, PrinterSettings printerSettings) {
        if (AppPreferences.getDisableDefaultPrinter(mContext)) {
            return;
        }

        if (utils != null) {
            int lineWidth = 31;
            int printSize = printerSettings.getPrintSize();
            utils.setTextSize(24);
            utils.setPageFormat(1);

            int trail_space = 20;

            if (printSize == 80) {
                utils.setTextSize(26);
                utils.setPageFormat(0);
                lineWidth = 43;
                trail_space = 32;

            }
            QBApp.getInstance().setIminPrintRunning(true);

            int finalLineWidth = lineWidth;
            int finalTrail_space = trail_space;
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<OrderItem> detail = new ArrayList<>();
                    detail = order.getProductsList();

                    // For fine dine, the item list is rebuilt by createProductList using the
                    // printer settings. Otherwise, the proforma's own list is printed.
                    if (CommonUtils.isIndustryFineDine()) {
                        detail = PrinterHelper.createProductList(printerSettings, order.getProductsList());
                    }


                    try {

                        utils.setAlignment(1);
                        utils.printText("KOT "+"\n");
                        int priceSpace = 10;
                        utils.setAlignment(0);
                        String printData = "";
                        printData = ReceiptPrinter6.createHeader(order) + "\n";
                        printData += PrintUtils.getLineData(finalLineWidth);

                        // On narrow paper, %-20s %10s gives 20 + 1 + 10 = 31 characters, matching
                        // lineWidth. Wide paper gives 32 + 1 + 10 = 43.
                        printData += String.format("%-" + finalTrail_space + "s %" + priceSpace + "s\n", "Item", "Qty");

                        printData += PrintUtils.getLineData(finalLineWidth);
                        printData += PrinterHelper.getProductListDetails(detail, finalTrail_space, priceSpace, printSize);


                        printData += PrintUtils.getLineData(finalLineWidth);
                        printData += "\n";
                        utils.printText(printData);
                        utils.printText(PrintUtils.getLineData(finalLineWidth));

                        utils.printAndLineFeed();//Prints contents and line feed
                        utils.printAndLineFeed();//Prints contents and line feed
                        utils.printAndLineFeed();//Prints contents and line feed
                        utils.fullCut();
                        QBApp.getInstance().setIminPrintRunning(false);


                        QBApp.getInstance().setIminPrintRunning(false);


                    } catch (Exception ex1) {
                        ErrorHelper.LogD("Exception", ex1.getMessage());
                        QBApp.getInstance().setIminPrintRunning(false);
                    }
                }
            });


        } else {
            mContext.runOnUiThread(new Runnable() {
                public void run() {

                    CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));

                }
            });

        }

    }


    /**
     * Prints a stock level list on the caller's thread unless the default printer is disabled.
     * With a null handle, nothing prints and no toast is shown. It shows a header, a title with
     * StockLevelPrinter.selectedStore, an Item and Qty table, the item count and the total amount.
     */
    public static void printStockLeverSummary(Activity mContext, IminPrintUtils utils, List<Product3> orderInfo, PrinterSettings printerSettings) {
        if (AppPreferences.getDisableDefaultPrinter(mContext)) {
            return;
        }
        if (utils != null) {

            try {

                int lineWidth = 31;
                int printSize = printerSettings.getPrintSize();
                utils.setTextSize(24);
                utils.setPageFormat(1);
                int trail_space = 20;

                if (printSize == 80) {
                    utils.setTextSize(26);
                    utils.setPageFormat(0);
                    lineWidth = 43;
                    trail_space = 32;

                }
                QBApp.getInstance().setIminPrintRunning(true);


                utils.setAlignment(1);
                utils.printAndLineFeed();
                String printingHeader = PrintUtils.getPrintingHeader(lineWidth);
                if (printingHeader.length() > 0) {
                    printingHeader = printingHeader + "\n";
                    utils.printText(printingHeader);
                }
                utils.setTextStyle(0);

                utils.printText(PrintUtils.getLineData(lineWidth));

                String printData = "";
                printData = "Stock Level" + "\n";
                printData += StockLevelPrinter.selectedStore + "   " + "\n";
                utils.printText(printData);
                utils.setAlignment(0);
                utils.printText(PrintUtils.getLineData(lineWidth));
                // The heading widths match the list built by StockLevelPrinter.getList, which gets
                // the same trail_space and 10, so the columns align.
                printData = String.format("%-" + trail_space + "s %10s\n", "Item", "Qty");
                printData += PrintUtils.getLineData(lineWidth);

                printData += StockLevelPrinter.getList(ChainReceiptSync.getReceiptInfo(), orderInfo, trail_space, 10, printSize);
                utils.printText(printData);
                utils.printText(PrintUtils.getLineData(lineWidth));
                // Total Items is the size of the product list. Total Amount is concatenated
                // exactly as StockLevelPrinter.calculateTotalPrice returns it.
                utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Items: ", orderInfo.size() + "", trail_space, 10));
                utils.printText(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount: ", "" + StockLevelPrinter.calculateTotalPrice(orderInfo), trail_space, 10));

                utils.printAndFeedPaper(80);

                utils.fullCut();
                QBApp.getInstance().setIminPrintRunning(false);


            } catch (Exception ex1) {
                ErrorHelper.LogD("Exception", ex1.getMessage());
                QBApp.getInstance().setIminPrintRunning(false);
            }
        }
    }


    /**
     * Prints a proforma invoice on the caller's thread. The logo, QR code and barcode each print
     * at the top or the bottom according to the receipt switches. The body comes from
     * getNewLeftPrintDataProforma and the footer from ReceiptPrinter7.
     */
    public static void printPerformaInvoiceThroughImin(final Activity mContext, final IminPrintUtils utils, final PrinterSettings printerSettings,
                                                       ProformaInvoice orderDetail) {

        try {
            int lineWidth = 31;
            int printSize = printerSettings.getPrintSize();
            utils.setTextSize(24);
            utils.setPageFormat(1);
            int trail_space = 20;
            int priceSpace = 8;

            // The wide branch also sets QR size 10 and widens priceSpace from 8 to 10.
            if (printSize == 80) {
                utils.setTextSize(26);
                utils.setPageFormat(0);
                utils.setQrCodeSize(10);
                lineWidth = 43;
                trail_space = 32;
                priceSpace = 10;

            }

            QBApp.getInstance().setIminPrintRunning(true);


            ChainReceiptSync.getChainInfo();
            Receipt receiptinfo = ChainReceiptSync.getReceiptInfo();

            utils.setAlignment(1);
            if (receiptinfo != null && receiptinfo.getHeader() != null && !StringUtils.isEmpty(receiptinfo.getHeader())) {
                utils.printText(receiptinfo.getHeader(), 1);

            }
            utils.printAndLineFeed();


            Bitmap resizedBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
            if (receiptinfo.isShowImage() && resizedBitmap != null) {
                // The logo is resized to 300 here, wider than the 240 used on sale receipts, and
                // converted to black and white before the top-placement test.
                int nWidth = 300;
                Bitmap logoBitmap = CommonUtils.getResizedBitmap(resizedBitmap, nWidth);
                logoBitmap = CommonUtils.getBlackWhiteBitmap(logoBitmap);
                logoBitmap = CommonUtils.getBlackWhiteBitmap(logoBitmap);
                if (logoBitmap != null && !receiptinfo.isShowLogoInBottom()) {
                    utils.printSingleBitmap(logoBitmap, 1);
                    utils.printAndLineFeed();
                }
            }

            if (!StringUtils.isEmpty(receiptinfo.getQrcode()) && !receiptinfo.isShowQrcodeInBottom()) {
                utils.printQrCode(receiptinfo.getQrcode(), 1);
                utils.printAndLineFeed();//Prints contents and line feed
            }
            // The barcode calls here have no try of their own, so an encoding failure goes to the
            // method-level catch, which ends the print and clears the flag.
            if (!StringUtils.isEmpty(receiptinfo.getBarcode()) && !receiptinfo.isShowBarcodeInBottom()) {
                utils.setBarCodeHeight(70);
                utils.setBarCodeWidth(3);
                utils.printBarCode(73, receiptinfo.getBarcode(), 1);//Print one-dimensional barcode pattern
                utils.printAndLineFeed();//Prints contents and line feed
            }
            String printingHeader = PrintUtils.getPrintingHeader(lineWidth);
            if (printingHeader.length() > 0) {
                utils.printText(printingHeader, 1);

            }
            utils.printText(PrintUtils.getLineData(lineWidth));

            utils.setAlignment(1);
            // The counter is read before it is raised: 0 prints New PI, and 1 or more prints
            // DUPLICATE PI. Only the in-memory object is updated; this method stores nothing.
            if (orderDetail.getNumReceiptPrints() < 1) {
                utils.printText("New PI ", 1);
            } else {
                utils.printText("DUPLICATE PI ", 1);
            }
            orderDetail.setNumReceiptPrints(orderDetail.getNumReceiptPrints() + 1);
            utils.setAlignment(0);
            String print = PrintUtils.getNewLeftPrintDataProforma(orderDetail, receiptinfo, lineWidth, trail_space, priceSpace, 14, 5, 8, printSize);


            utils.printText(print);
            // The bottom logo reuses the originally loaded bitmap, resized to 300 again, and
            // prints only when the image is enabled and set to the bottom.
            if (resizedBitmap != null) {
                resizedBitmap = CommonUtils.getResizedBitmap(resizedBitmap, 300);
                if (resizedBitmap != null && receiptinfo.isShowImage() && receiptinfo.isShowLogoInBottom()) {
                    resizedBitmap = CommonUtils.getBlackWhiteBitmap(resizedBitmap);
                    utils.printSingleBitmap(resizedBitmap, 1);
                    utils.printAndLineFeed();

                }
            }
            if (!StringUtils.isEmpty(receiptinfo.getQrcode()) && receiptinfo.isShowQrcodeInBottom()) {
                utils.printQrCode(receiptinfo.getQrcode(), 1);
                utils.printAndLineFeed();//Prints contents and line feed
            }
            if (!StringUtils.isEmpty(receiptinfo.getBarcode()) && receiptinfo.isShowBarcodeInBottom()) {
                utils.setBarCodeHeight(70);
                utils.setBarCodeWidth(3);
                utils.printBarCode(73, receiptinfo.getBarcode(), 1);//Print one-dimensional barcode pattern
                utils.printAndLineFeed();//Prints contents and line feed
            }

            utils.setAlignment(1);
            utils.printText(ReceiptPrinter7.getFooter());

            utils.printAndFeedPaper(80);

            // openPower comes after the 80 feed and before the final line feeds and cut.
            utils.openPower();

            utils.printAndLineFeed();//Prints contents and line feed
            utils.printAndLineFeed();//Prints contents and line feed
            utils.fullCut();

            QBApp.getInstance().setIminPrintRunning(false);


        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
            QBApp.getInstance().setIminPrintRunning(false);
        }

    }


    /**
     * Prints a stock transaction slip on TaskExecutor, getNumberOfPrint copies, each with its own
     * feed and cut. Nothing happens when the default printer is disabled or the handle is null.
     * Each copy has a header, the transaction header and details, an Item and Qty table, and the
     * total stock.
     */
    public static void printInventoryThroughIminPrinter(final Activity activity, final PrinterSettings printerSettings, final IminPrintUtils utils, StockTransaction registerStockDetail) {

        if (AppPreferences.getDisableDefaultPrinter(activity)) {
            return;
        }
        if (utils != null) {


            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    int lineWidth = 31;
                    // Narrow paper uses a 12-wide item column and an 8-wide quantity column. Wide
                    // paper uses 32 and 10.
                    int trail_space = 12;
                    int priceSpace = 8;
                    try {
                        int printSize = printerSettings.getPrintSize();
                        utils.setTextSize(24);
                        utils.setPageFormat(1);
                        if (printSize == 80) {
                            utils.setTextSize(26);
                            utils.setPageFormat(0);
                            lineWidth = 43;
                            trail_space = 32;
                            priceSpace = 10;
                        }


                        for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {

                            utils.setAlignment(1);

                            // The header is requested with printSize here, whereas other methods
                            // pass lineWidth or 80.
                            String printData = PrintUtils.getPrintingHeader(printSize);
                            printData = printData + PrintUtils.getLineData(lineWidth);
                            printData = printData + CommonUtils.printTransactionHeader(registerStockDetail) + "\n";
                            printData = printData + PrintUtils.getLineData(lineWidth);
                            utils.printText(printData);

                            utils.setAlignment(0);
                            // The transaction details are padded with trailing spaces to at least
                            // 44 characters. Longer text is kept whole.
                            printData = "" + String.format("%-44s", PrintUtils.getTransactionDetails(registerStockDetail));

                            printData = printData + PrintUtils.getLineData(lineWidth);
                            printData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Item", "Qty", trail_space, priceSpace);
                            printData = printData + PrintUtils.getLineData(lineWidth);

                            printData = printData + StockFormatter.getProductList(registerStockDetail.getTransactionProducts(), trail_space, priceSpace, printSize);
                            printData = printData + PrintUtils.getLineData(lineWidth);
                            // Total Stock is the quantity sum from StockFormatter.calculateQty,
                            // laid out with the item and quantity widths, for example %-12s %8s on
                            // narrow paper.
                            printData += String.format("%-" + trail_space + "s %" + priceSpace + "s\n", "Total Stock", StockFormatter.calculateQty(registerStockDetail.getTransactionProducts()));
                            printData = printData + PrintUtils.getLineData(lineWidth);
                            utils.printText(printData);
                            utils.printAndFeedPaper(50);
                            utils.fullCut();

                        }

                        // This method only clears the flag after all copies; it never raises it.
                        QBApp.getInstance().setIminPrintRunning(false);


                    } catch (Exception ex1) {
                        ErrorHelper.LogD("Exception", ex1.getMessage());
                        QBApp.getInstance().setIminPrintRunning(false);

                    }
                }
            });

        }


    }


    /**
     * Prints an advance payment slip on TaskExecutor. It shows a title, the customer name, the
     * phone with its country code, the payment lines and the rounded total paid. The printer
     * settings come from the configured list, and the last matching entry wins.
     */
    public static void printCreditNoteThroughImin(final IminPrintUtils utils, final double totalAbvancePaid,
                                                  final List<OrderPayment> paidPayments, final Customer customer) {


        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                PrinterSettings printerSettingsLocal = null;

                try {
                    List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();

                    for (PrinterSettings printerSettings : printerSettingsList) {
                        if (printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterName().equalsIgnoreCase("iMin")) {
                            printerSettingsLocal = printerSettings;

                        }

                    }

                    int lineWidth = 31;
                    int trail_space = 20;
                    // The country code prefix is empty when no code is stored. Otherwise it is a
                    // plus sign, the code and a dash; code 44 gives +44- before the phone number.
                    String ccode = StringUtils.isEmpty(customer.getCountryCode()) ? "" : "+" + customer.getCountryCode() + "-";

                    int printSize = printerSettingsLocal.getPrintSize();
                    utils.setTextSize(24);
                    utils.setPageFormat(1);

                    if (printSize == 80) {
                        utils.setTextSize(26);
                        utils.setPageFormat(0);
                        lineWidth = 43;
                        trail_space = 32;

                    }
                    QBApp.getInstance().setIminPrintRunning(true);

                    utils.setAlignment(1);
                    // The title header is requested with 80 regardless of paper size. The rule
                    // lines follow lineWidth.
                    String printData = PrintUtils.getPrintingHeader(80);
                    printData = printData + PrintUtils.getLineData(lineWidth);
                    printData = printData + "Advance Payment\n\n";
                    printData = printData + PrintUtils.getLineData(lineWidth);

                    utils.printText(printData);

                    utils.setAlignment(0);
                    printData = "Customer Name: " + customer.getFirstName() + "\n";
                    printData = printData + "Customer Phone: " + ccode + customer.getPhone() + "\n";

                    printData = printData + PrintUtils.getLineData(lineWidth);
                    printData = printData + ProductRepository.getPaymentText(paidPayments, trail_space, 10, lineWidth);
                    printData = printData + PrintUtils.getLineData(lineWidth);
                    // The total is rounded with ROUNDING_NUMBER. The two newlines are part of the
                    // right-aligned value, so they count toward its width of 10; for example,
                    // 150.00 plus two newlines is 8 characters, padded with 2 spaces.
                    printData += String.format("%-" + trail_space + "s %10s\n", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAbvancePaid, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
                    printData = printData + PrintUtils.getLineData(lineWidth);
                    utils.printText(printData);


                    utils.printAndLineFeed();//Prints contents and line feed
                    utils.printAndLineFeed();//Prints contents and line feed
                    utils.printAndLineFeed();//Prints contents and line feed

                    utils.fullCut();

                    QBApp.getInstance().setIminPrintRunning(false);

                } catch (Exception ex1) {
                    ErrorHelper.LogD("Exception", ex1.getMessage());
                    QBApp.getInstance().setIminPrintRunning(false);

                }


            }
        });
    }

    /**
     * Prints a credit settlement slip on TaskExecutor. It shows a title, the customer name and
     * phone from the invoice, the payment lines, then amount paid, total due and change back as
     * two-column rows. The printer settings come from the configured list, and the last match
     * wins.
     */
    public static void printCreditInvoiceThroughIminPrinter(final IminPrintUtils utils, final double paid, final List<OrderPayment> printPaidList, final double changeBack, final CreditInvoice selectedInvoicedata, final double totalDue) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                PrinterSettings printerSettingsLocal = null;
                List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();

                for (PrinterSettings printerSettings : printerSettingsList) {
                    if (printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterName().equalsIgnoreCase("iMin")) {
                        printerSettingsLocal = printerSettings;

                    }

                }

                int lineWidth = 31;
                int trail_space = 20;

                try {
                    int printSize = printerSettingsLocal.getPrintSize();
                    utils.setTextSize(24);
                    utils.setPageFormat(1);

                    if (printSize == 80) {
                        utils.setTextSize(26);
                        utils.setPageFormat(0);
                        lineWidth = 43;
                        trail_space = 32;
                        printSize = 80;


                    }

                    QBApp.getInstance().setIminPrintRunning(true);
                    utils.setAlignment(1);
                    // The title header size follows printSize in this method.
                    String printData = PrintUtils.getPrintingHeader(printSize);
                    printData = printData + PrintUtils.getLineData(lineWidth);
                    printData = printData + "Credit Settlement\n";
                    printData = printData + PrintUtils.getLineData(lineWidth);

                    utils.printText(printData);

                    utils.setAlignment(0);
                    printData = "Customer Name: " + selectedInvoicedata.getName() + "\n";
                    printData = printData + "Customer Phone: " + selectedInvoicedata.getCustomerPhone() + "\n";


                    printData = printData + PrintUtils.getLineData(lineWidth);
                    printData = printData + ProductRepository.getPaymentText(printPaidList, trail_space, 10, lineWidth);

                    printData = printData + PrintUtils.getLineData(lineWidth);
                    // All three amounts are rounded with ROUNDING_NUMBER before display. They use
                    // trail_space for the label and 10 for the value, 20 and 10 on narrow paper.
                    printData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(paid, CommonUtils.ROUNDING_NUMBER)), trail_space, 10);


                    printData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(totalDue, CommonUtils.ROUNDING_NUMBER)), trail_space, 10);


                    printData += ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER)), trail_space, 10);
                    printData = printData + PrintUtils.getLineData(lineWidth);

                    utils.printText(printData);

                    utils.printAndFeedPaper(80);

                    utils.fullCut();
                    QBApp.getInstance().setIminPrintRunning(false);


                } catch (Exception ex1) {
                    ErrorHelper.LogD("Exception", ex1.getMessage());
                    QBApp.getInstance().setIminPrintRunning(false);
                }


            }
        });

    }


    /**
     * Prints a void KOT slip on a new thread. It shows a title, the void details, the invoice
     * number unless hidden, the table for fine-dine dine-in orders, then the voided items with
     * quantities. The printer settings come from the configured list.
     */
    public static void printVoidKotIminPrinter(final IminPrintUtils utils, final Context context, final OrderRecord voidRotID, final Order orderDetail) {
        new Thread(new Runnable() {
            public void run() {
                PrinterSettings printerSettingsLocal = null;
                List<PrinterSettings> printerSettingsList = PrinterDao.getPrinterList();

                for (PrinterSettings printerSettings : printerSettingsList) {
                    if (printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterName().equalsIgnoreCase("iMin")) {
                        printerSettingsLocal = printerSettings;

                    }

                }

                try {
                    int lineWidth = 31;
                    int trail_space = 20;
                    int printSize = printerSettingsLocal.getPrintSize();
                    utils.setTextSize(24);
                    utils.setPageFormat(1);

                    if (printSize == 80) {
                        utils.setTextSize(26);
                        utils.setPageFormat(0);
                        lineWidth = 43;
                        trail_space = 32;

                    }
                    QBApp.getInstance().setIminPrintRunning(true);
                    Receipt receiptinfo = ChainReceiptSync.getReceiptInfo();

                    utils.setAlignment(1);

                    String printData = "Void KOT \n";
                    utils.printText(printData);

                    printData = "";
                    printData = ReceiptPrintUtils.voidDetailHeader(voidRotID, orderDetail);
                    utils.setAlignment(0);
                    utils.printText(printData);


                    printData = "";
                    // The invoice line needs both a non-empty invoice number and the receipt's
                    // hide-invoice flag off.
                    if (!StringUtils.isEmpty(orderDetail.getInvoiceNumber()) && !receiptinfo.isHideInvoiceNoOnBill()) {

                        printData += "Invoice No." + orderDetail.getInvoiceNumber() + "\n";
                    }
                    // The order type is compared ignoring case, so dine in in any letter case
                    // matches. The table name is only added for fine dine.
                    if (CommonUtils.isIndustryFineDine() && orderDetail.getOrderType().equalsIgnoreCase("Dine In")) {
                        printData += "Table: " + orderDetail.getTableName() + "\n";

                    }

                    printData += PrintUtils.getLineData(lineWidth);
                    // The invoice and table block prints centered. Alignment returns to 0 for the
                    // item table below.
                    utils.setAlignment(1);
                    utils.printText(printData);


                    printData = "";
                    printData = printData + String.format("%-" + trail_space + "s %10s\n", "Item", "Qty");


                    printData = printData + PrintUtils.getLineData(lineWidth);


                    // Items come from the void record, not the order. The fixed value 58 is passed
                    // as the size argument instead of printSize.
                    printData = printData + PrintHelper.getProductListDetails(voidRotID.getOrderItemList(), trail_space, 10, 58);

                    printData = printData + PrintUtils.getLineData(lineWidth) + "\n";


                    utils.setAlignment(0);
                    utils.printText(printData);
                    // Paper feeds by 80, then the slip is cut and the busy flag cleared. The catch
                    // below also clears the flag if any step throws.
                    utils.printAndFeedPaper(80);
                    utils.fullCut();
                    QBApp.getInstance().setIminPrintRunning(false);


                } catch (Exception ex) {
                    ErrorHelper.LogD("Exception", ex.getMessage());
                    QBApp.getInstance().setIminPrintRunning(false);
                }

            }
        }).start();


    }
}
