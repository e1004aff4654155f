/*
 * Formats sales receipts, kitchen order tickets (KOTs), void slips, proforma invoices, stock and
 * sales reports and credit payment slips as fixed-width text, and sends them to the Newland SDK
 * printer. Most print methods follow the same path. They return early if the default printer is
 * disabled, pick column widths for the device model, and get a PrintScriptUtil from initPrinter.
 * They then queue text through printData and images or barcodes through the SDK add calls, queue a
 * paper feed and cut, and submit the whole script with printByUtils. Three dispatchers run on
 * TaskExecutor and route each configured printer by its type. Layout strings come from helpers
 * such as PrintUtils, ReceiptPrintUtils and PrinterHelper; this class assembles them in order.
 */
package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.graphics.Bitmap;

import com.tormerix.zxing.utils.c_2;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.newland.sdk.module.cashbox.ExtCashBoxModule;
import com.newland.sdk.module.printer.Alignment;
import com.newland.sdk.module.printer.BarcodeFormat;
import com.newland.sdk.module.printer.ErrorCode;
import com.newland.sdk.module.printer.ImageFormat;
import com.newland.sdk.module.printer.PrintListener;
import com.newland.sdk.module.printer.PrintScriptUtil;
import com.newland.sdk.module.printer.TextFormat;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

/**
 * Has no fields: every method is static and each print call builds its own PrintScriptUtil, so
 * jobs share no state held in this class.
 */
public class KotPrinter {


    /**
     * Dispatcher for a completed order's receipt and KOT. The disable check runs on the calling
     * thread, while the printer loop runs on the task executor, so the caller returns before
     * anything prints. Unlike the other two dispatchers, the printer list is supplied by the
     * caller instead of being read from PrinterDao.
     */
    public static void printOrderNewLandPrinter(Activity activity, final Order order, final boolean printKotStatus, final List<PrinterSettings> printerList) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            // Each selected printer's jobs run one after another inside this single task.
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    // Only entries whose printer name matches NewLand, ignoring case, are handled;
                    // any other entry is skipped.
                    for( PrinterSettings printerSettings: printerList) {

                        if( printerSettings.getPrinterName().equalsIgnoreCase("NewLand")) {
                            // Routing by type: KITCHEN prints a KOT only when printKotStatus is
                            // true. BOTH prints the KOT when requested and then the receipt.
                            // RECEIPT or an empty type prints the receipt. A KITCHEN printer with
                            // printKotStatus false falls into the else branch, matches none of the
                            // inner cases, and prints nothing.
                            if( printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") && printKotStatus ) {
                                printKotOrder(activity, order, printerSettings);
                            } else {
                                if( printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    if( printKotStatus ) {
                                        printKotOrder(activity, order, printerSettings);
                                    }
                                    // Waits one second on the background thread so the receipt
                                    // script is submitted a second after the KOT script. If the
                                    // wait is interrupted, the interruption is only logged and the
                                    // receipt still prints.
                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                        ErrorHelper.LogD("Exception", ex.getMessage());
                                    }
                                    printThroughNewLand(activity, order);
                                } else if( printerSettings.getPrinterType().equalsIgnoreCase("RECEIPT")) {
                                    printThroughNewLand(activity, order);
                                } else if( StringUtils.isEmpty(printerSettings.getPrinterType())) {
                                    printThroughNewLand(activity, order);
                                }
                            }
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Reprints only kitchen tickets. There is no disable check here because printKotOrder performs
     * it for each printer. Printers are read from PrinterDao inside the background task, and both
     * KITCHEN and BOTH types receive the KOT.
     */
    public static void printKotOnly(Activity activity, final Order order) {


        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> settingsList  = PrinterDao.getPrinterList();

                    for( PrinterSettings printerSettings: settingsList ) {

                        if( printerSettings.getPrinterName().equalsIgnoreCase("NewLand") ) {
                            if( printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN") || printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                printKotOrder(activity, order, printerSettings);
                            }
                        }
                    }

                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    /**
     * Prints the full customer receipt. The queue order on paper is: header text, then top logo,
     * QR and barcode, then the heading and item body, then bottom logo, QR and barcode, then the
     * IRN QR and order-ID barcode, then the footer, feed and cut. This method does not check the
     * disable setting itself; printOrderNewLandPrinter checks it before calling.
     */
    public static void printThroughNewLand(Activity activity, Order order) {
        // These defaults suit the wider paper, and the model check below replaces all of them. The
        // quantity column is getQuantityLength over the order's products (second argument 6) plus
        // two, and the product column takes the rest of 20. For example, a returned length of 6
        // gives quantityColWidth 8 and prodColWidth 12.
        int columnWidth = 47;
        int columnTotal = 34;
        int quantityColWidth = ProductRepository.getQuantityLength(order.getProductsList(), 6) + 2;
        int prodColWidth = 20 - quantityColWidth;
        int columnQuantity = quantityColWidth;
        int columnPrice = 10;
        int columnItemTotal = 80;
        // On the smaller model the line is 31 characters wide and the product and quantity columns
        // share 19 instead of 20. For example, a length of 5 gives 7 and 12.
        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnTotal = 18;
            quantityColWidth = ProductRepository.getQuantityLength(order.getProductsList(), 5) + 2;
            prodColWidth = 19 - quantityColWidth;
            columnQuantity = quantityColWidth;
            columnPrice = 8;
            columnItemTotal = 58;
        }

        ProductRepository.clearTaxCharges();
        // A null script means the printer module supplied none; the method then stops before
        // anything is queued.
        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            CommonUtils.showToast("Printer not available");
            return;
        }

        // The font is added once before any image or barcode is queued; printData adds it again
        // before every text block.
        printScriptUtil.addFont(activity, "SimSun.ttf");

        // Receipt settings drive every optional section, so without them the method stops before
        // queuing anything. The toast is posted to the UI thread because this method runs inside
        // the dispatcher's background task.
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        if (receipt == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Receipt settings not available"));
            return;
        }
        if( !StringUtils.isEmpty(receipt.getHeader())) {
            printData(printScriptUtil, Alignment.CENTER, false, receipt.getHeader() + "\n"  );
        }

        // Top logo: printed only when the logo is enabled and not marked for the bottom. The
        // bottom test after the body is its mirror, so the logo prints at most once. It is resized
        // with 300 and placed in a centered 240 by 240 box.
        if( receipt.isShowImage()) {
            Bitmap bmp = CommonUtils.getImageBitmap(QBApp.getInstance());
            if( bmp != null) {
                Bitmap bitmap = CommonUtils.getResizedBitmap( bmp, 300);
                if (bitmap != null) {
                    if (!receipt.isShowLogoInBottom()) {
                        ImageFormat format = new ImageFormat();
                        format.setOffset(0);
                        format.setWidth(240);
                        format.setHeight(240);
                        format.setAlignment(Alignment.CENTER);
                        printScriptUtil.addImage(
                                format, bitmap);
                    }
                }
            }
        }

        // The receipt's QR text goes at the top unless it is flagged for the bottom, placed as a
        // centered 300 by 300 image.
        if( !StringUtils.isEmpty(receipt.getQrcode())) {

            if( !receipt.isShowQrcodeInBottom()) {
                Bitmap qrcode = c_2.createQRCode(receipt.getQrcode(), 300);
                ImageFormat format = new ImageFormat();
                format.setOffset(0);
                format.setWidth(300);
                format.setAlignment(Alignment.CENTER);
                format.setHeight(300);
                printScriptUtil.addImage(
                        format, qrcode);
            }
        }

        // The static receipt barcode goes at the top unless it is flagged for the bottom; width 4
        // and height 72 are passed straight to the SDK BarcodeFormat.
        if (!StringUtils.isEmpty(receipt.getBarcode()) ) {
            if( !receipt.isShowBarcodeInBottom()) {
                BarcodeFormat format = new BarcodeFormat();
                format.setAlignment(Alignment.CENTER);
                format.setWidth(4);
                format.setHeight(72);
                printScriptUtil.addBarcode(format, receipt.getBarcode());
            }
        }

        // The heading is built before the print counter is raised, so it sees the count from
        // before this print; on a first print that count is 0. The new count is then saved through
        // OrderRepository so later reprints see it.
        String heading = PrintUtils.getNewCenterHeadingDetails(order, receipt, columnWidth );
        order.setNumReceiptPrints(order.getNumReceiptPrints()+1);
        OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());

        printData(printScriptUtil, Alignment.CENTER, false, heading);
        // The item body uses the widths chosen above; the fixed 12 is passed between columnTotal
        // and prodColWidth on both paper sizes.
        String dynamiccontent = PrintUtils.getNewLeftPrintData(order, receipt, columnWidth, columnTotal, 12, prodColWidth, columnQuantity, columnPrice, columnItemTotal);
        printData(printScriptUtil, Alignment.LEFT, false,  dynamiccontent);
        // The footer string is built here but queued last, after the bottom images, the IRN QR and
        // the order-ID barcode.
        String footer = ReceiptPrinter7.getFooter() + PrintUtils.getLineData(columnWidth) + "\n\n";

        // Bottom logo: the mirror of the top test, printing only when isShowLogoInBottom is true.
        if( receipt.isShowImage()) {
            Bitmap bmp = CommonUtils.getImageBitmap(QBApp.getInstance());
            if( bmp != null ) {
                Bitmap bitmap = CommonUtils.getResizedBitmap( bmp, 300);
                if (bitmap != null) {
                    if (receipt.isShowLogoInBottom()) {
                        ImageFormat format = new ImageFormat();
                        format.setOffset(0);
                        format.setWidth(240);
                        format.setHeight(240);
                        format.setAlignment(Alignment.CENTER);
                        printScriptUtil.addImage(
                                format, bitmap);
                    }
                }
            }
        }

        // Bottom QR: the mirror of the top branch, used only when isShowQrcodeInBottom is true.
        if( !StringUtils.isEmpty(receipt.getQrcode())) {

            if( receipt.isShowQrcodeInBottom()) {
                Bitmap qrcode = c_2.createQRCode(receipt.getQrcode(), 300);
                ImageFormat format = new ImageFormat();
                format.setOffset(0);
                format.setWidth(300);
                format.setAlignment(Alignment.CENTER);
                format.setHeight(300);
                printScriptUtil.addImage(
                        format, qrcode);
            }
        }

        // Bottom barcode: the mirror of the top branch, used only when isShowBarcodeInBottom is
        // true.
        if (!StringUtils.isEmpty(receipt.getBarcode()) ) {
            if( receipt.isShowBarcodeInBottom()) {
                BarcodeFormat format = new BarcodeFormat();
                format.setAlignment(Alignment.CENTER);
                format.setWidth(4);
                format.setHeight(72);
                printScriptUtil.addBarcode(format, receipt.getBarcode());
            }
        }

        // The IRN QR prints only when the receipt enables it and the order has a non-null,
        // non-empty IRN. A separator line follows it with line feed on.
        if( receipt.isPrintIRNQRCode() && order.getIRN() != null && !StringUtils.isEmpty(order.getIRN()) ) {

            Bitmap qrcode = c_2.createQRCode(order.getIRN(), 300);
            ImageFormat format = new ImageFormat();
            format.setOffset(0);
            format.setWidth(300);
            format.setAlignment(Alignment.CENTER);
            format.setHeight(300);
            printScriptUtil.addImage(
                    format, qrcode);
            printData(printScriptUtil, Alignment.LEFT, true,   PrintUtils.getLineData(columnWidth));

        }


        // The order ID is printed both as a barcode and as centered text below it.
        if( receipt.isPrintOrderIDBarcode() ) {

            BarcodeFormat format = new BarcodeFormat();
            format.setAlignment(Alignment.CENTER);
            format.setWidth(4);
            format.setHeight(72);
            printScriptUtil.addBarcode(format, order.getOrderID());
            printData(printScriptUtil, Alignment.CENTER, true,   order.getOrderID());

        }




        // Feed and cut are queued after every other block and before printByUtils, so they are
        // part of the single submitted script.
        printData(printScriptUtil, Alignment.CENTER, true, footer);
        printScriptUtil.addPaperFeed(3);
        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);


        // After printing, the cash box opens only when all three conditions hold: the model string
        // contains the marker tested here, the order has a payment of type PAYMENT_CASH (in any
        // case), and the chain is not a fine-dine industry.
        if( CommonUtils.getManufacturerAndModelName().contains("CPOS") ) {
            if(  order.getPaymentList().stream().anyMatch(predicate-> predicate.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) ) {

                if( !CommonUtils.isIndustryFineDine(ChainReceiptSync.getChainInfo() )) {
                    openCashBox();
                }

            }
        }



    }

    /**
     * Prints a proforma invoice. The top logo, QR and barcode are handled as in
     * printThroughNewLand, but there is no header text, no bottom image section and no IRN or
     * order-ID barcode.
     */
    public static void printProformaThroughNewLand(Activity  activity, ProformaInvoice order) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        // These six widths feed getNewLeftPrintDataProforma, and all of them are replaced together
        // on the smaller model.
        int columnWidth = 47;
        int columnItem = 34;
        int columnQuantity = 12;
        int columnPrice = 14;
        int columnTax = 8;
        int columnItemTotal = 80;

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnItem = 20;
            columnQuantity = 10;
            columnPrice = 12;
            columnTax = 7;
            columnItemTotal = 58;
        }


        ProductRepository.clearTaxCharges();
        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            CommonUtils.showToast("Printer not available");
            return;
        }

        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        if (receipt == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Receipt settings not available"));
            return;
        }

        if( receipt.isShowImage()) {
            Bitmap bmp = CommonUtils.getImageBitmap(QBApp.getInstance());
            if( bmp != null) {
                Bitmap bitmap = CommonUtils.getResizedBitmap( bmp, 300);
                if (bitmap != null) {
                    if (!receipt.isShowLogoInBottom()) {
                        ImageFormat format = new ImageFormat();
                        format.setOffset(0);
                        format.setWidth(240);
                        format.setHeight(240);
                        format.setAlignment(Alignment.CENTER);
                        printScriptUtil.addImage(
                                format, bitmap);
                    }
                }
            }
        }

        if( !StringUtils.isEmpty(receipt.getQrcode())) {

            if( !receipt.isShowQrcodeInBottom()) {
                Bitmap qrcode = c_2.createQRCode(receipt.getQrcode(), 300);
                ImageFormat format = new ImageFormat();
                format.setOffset(0);
                format.setWidth(300);
                format.setAlignment(Alignment.CENTER);
                format.setHeight(300);
                printScriptUtil.addImage(
                        format, qrcode);
            }
        }

        if (!StringUtils.isEmpty(receipt.getBarcode()) ) {
            if( !receipt.isShowBarcodeInBottom()) {
                BarcodeFormat format = new BarcodeFormat();
                format.setAlignment(Alignment.CENTER);
                format.setWidth(4);
                format.setHeight(72);
                printScriptUtil.addBarcode(format, receipt.getBarcode());
            }
        }

        // The label uses the count from before it is raised. A count of 0 gives NEW PI and the
        // count becomes 1; a count of 1 or more gives DUPLICATE PI.
        String dupStr = order.getNumReceiptPrints() < 1  ? "NEW PI\n" : "DUPLICATE PI\n";
        order.setNumReceiptPrints(order.getNumReceiptPrints()+1);
        printData(printScriptUtil, Alignment.CENTER, false, dupStr);
        // The 8 passed before columnItemTotal is fixed on both paper sizes.
        String dynamiccontent = PrintUtils.getNewLeftPrintDataProforma(order, receipt, columnWidth, columnItem, columnQuantity, columnPrice, columnTax, 8, columnItemTotal);
        printData(printScriptUtil, Alignment.LEFT, false,  dynamiccontent);
        // The footer is a separator and blank lines, then the shop footer from ReceiptPrinter7,
        // then another separator and blank lines; it is queued centered with line feed on.
        String lastSection = PrintUtils.getLineData(columnWidth) + "\n\n";
        String footer = lastSection + ReceiptPrinter7.getFooter();
        footer += PrintUtils.getLineData(columnWidth) + "\n\n";

        printData(printScriptUtil, Alignment.CENTER, true, footer);

        printScriptUtil.addPaperFeed(3);
        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);
    }


    /**
     * Submits the queued script as one job. The listener only shows a toast: "Success", or
     * "Failure" followed by the SDK error code and message. An exception thrown by print() itself
     * is logged and not rethrown.
     */
    public static void printByUtils(PrintScriptUtil printScriptUtil) {
        if (printScriptUtil == null) {
            return;
        }
        try {
            printScriptUtil.print(new PrintListener() {
                @Override
                public void onSuccess() {
                    CommonUtils.showToast("Success");
                }

                @Override
                public void onError(ErrorCode errorCode, String s) {
                    CommonUtils.showToast("Failure: " + errorCode + s);
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }

    /**
     * Dispatcher for void slips; printers are read from PrinterDao inside the background task.
     * KITCHEN gets a void KOT only if the record has line items. BOTH gets that KOT, a one-second
     * pause and then the void receipt. Any other type, including RECEIPT and empty, gets only the
     * void receipt.
     */
    public static void printVoidByNewLand(Activity activity, final OrderRecord orderRecord, final Order order) {

        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    List<PrinterSettings> settingsList  = PrinterDao.getPrinterList();
                    for( PrinterSettings printerSettings: settingsList ) {

                        if( printerSettings.getPrinterName().equalsIgnoreCase("NewLand")) {

                            if( printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                if( orderRecord.getOrderItemList().size() > 0 ) {
                                    printKotVoidOrder(activity, orderRecord, order);
                                }
                            } else {
                                if( printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                    if( orderRecord.getOrderItemList().size() > 0 ) {
                                        printKotVoidOrder(activity, orderRecord, order);
                                    }

                                    try {
                                        Thread.sleep(1000);
                                    } catch (InterruptedException ex) {
                                        ErrorHelper.LogD("Exception", ex.getMessage());
                                    }

                                    printVoidOrder(activity, orderRecord, order);
                                } else {
                                    printVoidOrder(activity, orderRecord, order);
                                }
                            }
                        }

                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }


    /**
     * Prints the customer-facing void slip. It contains a centered title with the invoice number,
     * then the void details, optional customer details, payments, items and the refund amount.
     */
    public static void printVoidOrder(Activity activity, final OrderRecord orderRecord, Order order) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int columnTotal = 34;
        int columnQuantity = 6;
        int columnPrice = 10;
        int columnItemTotal = 80;
        // Items, payments and the refund come from the OrderRecord, while the invoice number,
        // customer details and cash-box check use the Order.
        List<OrderLineItem> orderLineItems = orderRecord.getOrderItemList();
        Receipt receipt = ChainReceiptSync.getReceiptInfo();

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnTotal = 20;
            columnQuantity = 5;
            columnPrice = 8;
            columnItemTotal = 58;

        }

        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        // The first block is centered with line feed on; the rest of the slip is a second,
        // left-aligned block.
        String transactionReport = PrintUtils.getPrintingHeader(80)+"\n";
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "VOID INVOICE\n";
        transactionReport += "Invoice No."+order.getInvoiceNumber()+"\n";
        order.setNumReceiptPrints(order.getNumReceiptPrints()+1);
        transactionReport += PrintUtils.getLineData(columnWidth);
        printData(printScriptUtil, Alignment.CENTER, true, transactionReport);
        transactionReport = "";
        // The void detail header is padded on the right to at least 44 characters.
        transactionReport += String.format("%-44s", ReceiptPrintUtils.voidDetailHeader(orderRecord, order));

        // Customer details are added only when the order has a customer and the first customer's
        // phone is non-empty.
        if( order.getCustomerList().size() > 0 ) {
            if( order.getCustomerList().get(0).getPhone().length() > 0 ) {
                transactionReport += PrintUtils.getCustomerDetails(order);
            }
        }
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += ReceiptPrintUtils.getPaymentText(orderRecord.getPaymentList(), columnTotal, columnPrice, columnWidth);
        transactionReport += PrintUtils.getLineData(columnWidth);
        // The heading passes 12 for the item column, while the item list below passes 14; the
        // quantity, price and total widths are shared.
        transactionReport += ReceiptPrinter4.createItemHeading(receipt, 12, columnQuantity, columnPrice, columnItemTotal);
        transactionReport += PrintUtils.getLineData(columnWidth);

        List<OrderLineItem> orderLineItems1 = orderLineItems;

        // For fine-dine, the record's items pass through removeDuplicateOrderItems first;
        // otherwise the record's list is used as it is.
        if( CommonUtils.isIndustryFineDine()) {
            orderLineItems1 = ReceiptPrintUtils.removeDuplicateOrderItems(orderRecord.getOrderItemList());
        }

        transactionReport += ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo(), orderLineItems1, 14, columnQuantity, columnPrice, columnItemTotal);
        transactionReport += PrintUtils.getLineData(columnWidth);
        // The label is left-aligned in columnTotal and the amount right-aligned in columnPrice. On
        // wide paper, 34, one space and 10 give a 45-character line.
        transactionReport += String.format("%-"+columnTotal+"s %"+columnPrice+"s\n", "Refund Amount", StringUtils.displayDouble(orderRecord.getVoidAmount()));
        transactionReport += PrintUtils.getLineData(columnWidth);

        transactionReport += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, transactionReport);

        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);

        // Opens the cash box on the marked model when the order has any cash payment; unlike the
        // sale receipt, there is no fine-dine condition here.
        if( CommonUtils.getManufacturerAndModelName().contains("CPOS") ) {
            if( order.getPaymentList().stream().anyMatch(predicate-> predicate.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) ) {
                openCashBox();
            }
        }

    }






    /**
     * Prints a kitchen order ticket for one printer. The disable check and the empty-item check
     * both return before a print script is requested, so no blank ticket is cut.
     */
    public static void printKotOrder(Activity activity, final Order order, final PrinterSettings printerSettings) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int columnTotal = 32;
        int columnPrice = 12;
        int columnItemTotal = 80;
        List productList = new ArrayList<>();

        // choose printer part detail here
        if( CommonUtils.isIndustryFineDine()) {
            // For fine-dine, PrinterHelper builds the item list from this printer's settings and
            // the order's products; other industries send every product.
            productList = PrinterHelper.createProductList(printerSettings,order.getProductsList());
        } else {
            productList = order.getProductsList();
        }

        // When there are no items for this printer, the method returns before touching the
        // printer.
        if( productList.size() == 0 ) {
            return;
        }

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnTotal = 20;
            columnPrice = 8;
            columnItemTotal = 58;
        }

        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String transactionReport;

        // Fine-dine tickets carry the order's last KOT value after the word KOT; other tickets
        // print just KOT.
        if( CommonUtils.isIndustryFineDine() ) {
            transactionReport = "KOT "+order.getLastKotValue()+"\n";
        } else {
            transactionReport = "KOT \n";
        }

        if( !StringUtils.isEmpty(order.getTableName())) {
            transactionReport += order.getTableName()+"\n";
        }


        transactionReport += PrintUtils.getLineData(columnWidth);
        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);
        transactionReport = ReceiptPrinter7.createHeader(ChainReceiptSync.getReceiptInfo(), order, columnWidth)+"\n";
        transactionReport += PrintUtils.getLineData(columnWidth);
        // Column heading: Item is left-aligned in columnTotal and Qty right-aligned in
        // columnPrice. That gives 32+1+12=45 characters on wide paper and 20+1+8=29 on the smaller
        // model.
        transactionReport += String.format("%-"+columnTotal+"s %"+columnPrice+"s\n", "Item", "Qty" );
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += PrinterHelper.getProductListDetails(productList, columnTotal, columnPrice, columnItemTotal);
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, transactionReport);

        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);

    }

    /**
     * Prints a kitchen ticket for a proforma invoice with the same layout as printKotOrder. It
     * always lists the full product list, and its header comes from ReceiptPrinter6.
     */
    public static void printKotProforma(Activity activity, final ProformaInvoice order, final PrinterSettings printerSettings) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int columnTotal = 32;
        int columnPrice = 12;
        int columnItemTotal = 80;
        List productList = new ArrayList<>();

        productList = order.getProductsList();


        if( productList.size() == 0 ) {
            return;
        }

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnTotal = 20;
            columnPrice = 8;
            columnItemTotal = 58;
        }

        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String transactionReport = "KOT \n";


        transactionReport += PrintUtils.getLineData(columnWidth);
        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);
        transactionReport = ReceiptPrinter6.createHeader(order)+"\n";
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += String.format("%-"+columnTotal+"s %"+columnPrice+"s\n", "Item", "Qty" );
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += PrinterHelper.getProductListDetails(productList, columnTotal, columnPrice, columnItemTotal);
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, transactionReport);

        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);

    }



    /**
     * Prints a kitchen slip listing the voided items from the OrderRecord; the order's table name
     * goes under the title when it is set.
     */
    public static void printKotVoidOrder(Activity activity, final OrderRecord orderRecord, Order order) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int columnTotal = 30;
        int columnPrice = 10;
        int columnItemTotal = 80;
        List<OrderLineItem> orderLineItems = orderRecord.getOrderItemList();


        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnTotal = 20;
            columnPrice = 8;
            columnItemTotal = 58;
        }

        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String transactionReport;

        if( !StringUtils.isEmpty(order.getTableName())) {
            transactionReport = "Void KOT\n" + order.getTableName()+"\n";
        } else {
            transactionReport = "Void KOT\n";
        }

        transactionReport += PrintUtils.getLineData(columnWidth);
        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);
        transactionReport = ReceiptPrintUtils.voidDetailHeader(orderRecord, order)+"\n";
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += String.format("%-"+columnTotal+"s %"+columnPrice+"s\n", "Item", "Qty" );
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += PrintHelper.getProductListDetails(orderLineItems, columnTotal, columnPrice, columnItemTotal);
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, transactionReport);

        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);

    }


    /**
     * Prints the sales and payment summary report. Both arguments are LinkedHashMaps, so entries
     * print in insertion order.
     */
    public static void printReport(Activity activity, String header, LinkedHashMap<String, String> salesSummery, LinkedHashMap<String, String> paymentEntryByCategory) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int columnItem = 30;

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnItem = 16;
        }

        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String transactionReport;
        transactionReport = PrintUtils.getPrintingHeader(80)+"\n";

        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "Print Time: "+CommonUtils.getCurrentDateTime()+"\n";
        // The unsynced_orders entry is shown here in the heading and skipped in the loop below, so
        // it appears only once.
        transactionReport += "Unsynced Orders: "+salesSummery.get("unsynced_orders")+"\n\n";

        transactionReport += "Sales Summary\n";
        transactionReport += PrintUtils.getLineData(columnWidth);


        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);
        transactionReport = "";
        for (String sales : salesSummery.keySet()) {

            if(sales.equalsIgnoreCase("unsynced_orders")) {
                continue;
            }

            // A value containing the marker string has its first five characters dropped before
            // printing; other values print unchanged. Each key and value becomes a two-column
            // line, with the key column columnItem wide and 12 for the value.
            String salesValue = salesSummery.get(sales).contains("नेरू") ? salesSummery.get(sales).substring(5) : salesSummery.get(sales);
            transactionReport += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(sales, salesValue, columnItem, 12);
        }

        transactionReport += PrintUtils.getLineData(columnWidth);

        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);
        transactionReport = "Payment Summary\n";
        transactionReport += PrintUtils.getLineData(columnWidth);
        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);

        transactionReport = "";
        for (String entry : paymentEntryByCategory.keySet()) {
            // Payment values get the same marker handling, and no payment key is skipped.
            String entryValue = paymentEntryByCategory.get(entry).contains("नेरू") ? paymentEntryByCategory.get(entry).substring(5) : paymentEntryByCategory.get(entry);
            transactionReport += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(entry, entryValue, columnItem, 12);
        }

        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "\n\n\n";
        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);

        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);
    }


    /**
     * Prints the stock level report: a heading block, an Item/Qty header, then the list from
     * StockLevelPrinter using the name, quantity and total widths.
     */
    public static void printInventoryReport(Activity activity, List<Product3> productList) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int columnName = 30;
        int columnQuantity = 12;
        int columnPrice = 80;

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnName = 20;
            columnQuantity = 8;
            columnPrice = 58;
        }
        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String transactionReport = PrintUtils.getPrintingHeader(80)+"\n";

        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "Stock Level\n";
        transactionReport += PrintUtils.getLineData(columnWidth);
        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);
        // Item is left-aligned in columnName and Qty right-aligned in columnQuantity, giving
        // 30+1+12=43 characters on wide paper.
        transactionReport = String.format("%-"+columnName+"s %"+columnQuantity+"s\n", "Item", "Qty");
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += StockLevelPrinter.getList(ChainReceiptSync.getReceiptInfo(), productList, columnName, columnQuantity, columnPrice);

        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, transactionReport);
        printScriptUtil.addPaperFeed(3);
        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);
    }

    /**
     * Prints a slip for one stock transaction: a header, the transaction details, its products and
     * the total stock quantity.
     */
    public static void printInventoryData(Activity  activity, StockTransaction stockTransaction) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int totalWidth = 80;
        int columnItemWidth = 22;
        int columnQuantity = 22;

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910"))  {
            columnWidth = 31;
            totalWidth = 58;
            columnItemWidth = 14;
            columnQuantity = 14;
        }

        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String header;
        // The header width follows the paper size: 47-column paper asks for 80, and otherwise 58
        // is used.
        header = PrintUtils.getPrintingHeader(columnWidth == 47 ? 80: 58) + PrintUtils.getLineData(columnWidth);
        header += CommonUtils.printTransactionHeader(stockTransaction)+"\n";
        header += PrintUtils.getLineData(columnWidth);

        printData(printScriptUtil, Alignment.CENTER, false, header);

        header = "";
        // The transaction details are padded on the right to at least 44 characters.
        header += String.format("%-44s", PrintUtils.getTransactionDetails(stockTransaction));
        header += PrintUtils.getLineData(columnWidth);

        header += String.format("%-"+columnItemWidth+"s %"+columnQuantity+"s\n", "Item", "Qty");
        header += PrintUtils.getLineData(columnWidth);


        header += StockFormatter.getProductList(stockTransaction.getTransactionProducts(), columnItemWidth, columnQuantity, totalWidth);
        header += PrintUtils.getLineData(columnWidth);


        // The total stock is computed by StockFormatter over the transaction's products and
        // right-aligned in the quantity column.
        header += String.format("%-"+columnItemWidth+"s %"+columnQuantity+"s\n", "Total Stock", StockFormatter.calculateQty(stockTransaction.getTransactionProducts()));


        header += PrintUtils.getLineData(columnWidth);
        header += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, header);
        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);
    }

    /**
     * Prints an advance payment slip. The name and phone come from the Customer, and the payments
     * are listed through ProductRepository.getPaymentText.
     */
    public static void printCreditNote(Activity activity, double amount, List<OrderPayment> orderPaymentList, Customer customer, int counter) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int columnItemWidth = 14;
        int columnQuantity = 22;


        String phoneNumberCode;

        // Country code prefix: an empty code gives no prefix; otherwise a code such as 1 becomes
        // "+1-" in front of the phone.
        if(StringUtils.isEmpty(customer.getCountryCode())) {
            phoneNumberCode = "";
        } else {
            phoneNumberCode = "+"+customer.getCountryCode()+"-";
        }

        // The item column is 14 on the smaller model and 22 otherwise; the amount column is 14 or
        // 22 to match.
        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnItemWidth = 14;
            columnQuantity = 14;
        } else {
            columnItemWidth = 22;
        }
        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String transactionReport = PrintUtils.getPrintingHeader(80);
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "Advance Payment\n\n";
        transactionReport += PrintUtils.getLineData(columnWidth);

        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);
        transactionReport = "";
        transactionReport += "Customer Name: "+customer.getFirstName()+"\n";
        transactionReport += "Customer Phone: "+phoneNumberCode+customer.getPhone()+"\n";
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += ProductRepository.getPaymentText(orderPaymentList, columnItemWidth, columnQuantity, columnWidth);

        transactionReport += PrintUtils.getLineData(columnWidth);

        // The amount is rounded with ROUNDING_NUMBER before display. The two trailing newlines sit
        // inside the right-aligned value, so they count toward the columnQuantity width.
        transactionReport += String.format("%-"+columnItemWidth+"s %"+columnQuantity+"s\n", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER))+"\n\n");

        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, transactionReport);

        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);
    }

    /**
     * Prints a credit settlement slip: payments, then amount paid, total due and cash change, each
     * rounded with ROUNDING_NUMBER.
     */
    public static void printCreditSettlement(Activity activity, double amount, List<OrderPayment> orderPaymentList, double changeBack, CreditInvoice creditInvoice, double netAmount, int counter) {
        if(AppSettings.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        int columnWidth = 47;
        int columnItemWidth = 14;
        int columnQuantity = 22;

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnItemWidth = 14;
            columnQuantity = 14;
        } else {
            columnItemWidth = 22;
        }
        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String transactionReport = PrintUtils.getPrintingHeader(80);
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "Credit Settlement\n\n";
        transactionReport += PrintUtils.getLineData(columnWidth);

        printData(printScriptUtil, Alignment.CENTER, false, transactionReport);
        transactionReport = "";
        transactionReport += "Customer Name: "+creditInvoice.getName()+"\n";
        transactionReport += "Customer Phone: "+creditInvoice.getCustomerPhone()+"\n";
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += ProductRepository.getPaymentText(orderPaymentList, columnItemWidth, columnQuantity, columnWidth);

        transactionReport += PrintUtils.getLineData(columnWidth);

        // As in printCreditNote, each of the three amount lines carries its blank lines inside the
        // padded value.
        transactionReport += String.format("%-"+columnItemWidth+"s %"+columnQuantity+"s\n", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER))+"\n\n");
        transactionReport += String.format("%-"+columnItemWidth+"s %"+columnQuantity+"s\n", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(netAmount, CommonUtils.ROUNDING_NUMBER))+"\n\n");
        transactionReport += String.format("%-"+columnItemWidth+"s %"+columnQuantity+"s\n", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER))+"\n\n");
        transactionReport += PrintUtils.getLineData(columnWidth);
        transactionReport += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, transactionReport);

        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);
    }


    /**
     * Prints a product sales summary for a date range. No disable-printer check is made in this
     * method.
     */
    public static void printProductSalesSummary(Activity activity, List<ProductSalesItem> productSalesItemList,
                                                String selectedFromDate, String selectedToDate, String batchId, String grossProfitValue, int unsyncedOrders) {


        int columnWidth = 47;
        int columnItemWidth = 14;
        int columnQuantity = 6;
        int columnPrice = 10;
        int totalPrice = 80;

        int columnTotal = 22;
        int columnTotalWidth = 22;

        if(CommonUtils.getManufacturerAndModelName().contains("newland N910")) {
            columnWidth = 31;
            columnItemWidth = 12;
            columnQuantity = 4;
            columnPrice = 6;
            totalPrice = 58;
            columnTotal = 14;
            columnTotalWidth = 14;
        }

        PrintScriptUtil printScriptUtil = initPrinter(activity);
        if (printScriptUtil == null) {
            activity.runOnUiThread(() -> CommonUtils.showToast("Printer not available"));
            return;
        }
        String printData = PrintUtils.getPrintingHeader(80)+"\n";
        printData += PrintUtils.getLineData(columnWidth);
        printData += "Product Sales Summary\n";
        printData += selectedFromDate + " to " + selectedToDate + "\n";

        // The unsynced count appears only when it is above zero, and the batch ID only when it is
        // non-empty.
        if( unsyncedOrders > 0 ) {
            printData += "Unsynced Orders: "+unsyncedOrders+"\n";
        }

        if( !StringUtils.isEmpty(batchId)) {
            printData += "BatchID:"+batchId+"\n";
        }

        printData += PrintUtils.getLineData(columnWidth);
        printData(printScriptUtil, Alignment.CENTER, false, printData);

        // The column header uses narrower item and price fields than the rows; on wide paper the
        // pattern is %-12s %8s %6s %10s. trim() strips the trailing newline and padding, so a
        // newline is added back.
        String lastNumbers = String.format("%-"+(columnItemWidth-2)+"s %"+(columnPrice-2)+"s %"+columnQuantity+"s %"+columnPrice+"s\n", "Item", "Avg Price", "Qty", "Total");

        printData = lastNumbers.trim()+"\n";
        printData += PrintUtils.getLineData(columnWidth);
        printData += ReceiptPrinter4.getProductSummaryList(ChainReceiptSync.getReceiptInfo(), productSalesItemList, columnItemWidth, columnQuantity, columnPrice, totalPrice);
        printData += PrintUtils.getLineData(columnWidth);
        // Total Item is the number of summary rows, not a sum of quantities.
        printData += String.format("%-"+columnTotal+"s %"+columnTotalWidth+"s\n", "Total Item", productSalesItemList.size());
        // Total Amount comes from CommonUtils.calculateTotalPrice, while gross profit is printed
        // as the caller's preformatted string.
        printData += String.format("%-"+columnTotal+"s %"+columnTotalWidth+"s\n", "Total Amount", StringUtils.displayDouble(CommonUtils.calculateTotalPrice(productSalesItemList)));
        printData += String.format("%-"+columnTotal+"s %"+columnTotalWidth+"s\n", "Total Gross Profit", grossProfitValue);
        printData += "\n\n\n";
        printData(printScriptUtil, Alignment.LEFT, false, printData);

        printScriptUtil.addPaperFeed(3);

        cutPaper(printScriptUtil);
        printByUtils(printScriptUtil);
    }


    /**
     * May return null when no printer script is available; every print in this class checks for
     * that.
     */
    public static PrintScriptUtil initPrinter(Activity activity) {
        return  QBApp.getInstance().getModuleManage().getPrinterModule().getPrintScriptUtil(activity);
    }

    /**
     * Does nothing when the SDK supplies no external cash-box module.
     */
    public static void openCashBox() {
        ExtCashBoxModule cashBoxModule = QBApp.getInstance().getModuleManage().getExtCashBoxModule();
        if (cashBoxModule != null) {
            cashBoxModule.OpenCashBox();
        }
    }

    /**
     * Queues one text block. With line feed off, the text's own newlines control line breaks; only
     * a few blocks, such as footers and the order ID, pass true. The font is added again for every
     * block.
     */
    public static void printData( PrintScriptUtil printScriptUtil, Alignment alignment, boolean isLineFeed, String text) {
        TextFormat format = new TextFormat();
        format.setAlignment(alignment);
        format.setLinefeed( isLineFeed );

        printScriptUtil.addFont(QBApp.getInstance(), "SimSun.ttf");
        printScriptUtil.addText(
                format, text);
    }

    /**
     * Queues a paper cut; callers add it after the feed and before printByUtils.
     */
    public static void cutPaper(PrintScriptUtil printScriptUtil) {
        printScriptUtil.addPaperCut();
    }


}
