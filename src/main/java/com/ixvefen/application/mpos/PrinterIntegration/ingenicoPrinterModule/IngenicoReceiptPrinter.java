/*
 * Builds print jobs for a UPrinter service: sales and void receipts, kitchen tickets, proforma
 * invoices, credit settlement and advance payment slips, sales, stock and inventory reports, and
 * card settlement reports. Each job appends its header, images, codes and text blocks, mostly
 * produced by the PrintUtils, ReceiptPrinter and repository helpers, then feeds four lines and
 * calls startPrint with a listener whose callbacks are empty. Most jobs run inside a task handed
 * to TaskExecutor. The product summary, stock level, inventory and proforma methods instead run on
 * the caller's thread and repeat the job settings.getNumberOfPrint() times. Receipt layout and
 * chain details are read from ChainReceiptSync for each job, and the two void dispatchers choose
 * what to print from the PrinterDao settings list. Caught exceptions are logged through
 * ErrorHelper.LogD and are not rethrown.
 */
package com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.error.ErrorHelper;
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
import com.ixvefen.application.mpos.utils.PrintHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrintUtils;
import com.ixvefen.application.mpos.utils.TaskExecutor;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.ProductRepository;
import com.brirara.apiservice.aidl.printer.OnPrintListener;
import com.brirara.apiservice.aidl.printer.UPrinter;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The class has only static methods and no fields, so its jobs keep no state of their own. What
 * they share is the UPrinter passed in by the caller and the settings read from ChainReceiptSync
 * and AppPreferences.
 */
public class IngenicoReceiptPrinter {



    /**
     * Prints the sales receipt for an order. The disabled-printer preference is read on the
     * calling thread, so when it is set no task is queued at all. Otherwise the whole layout is
     * built inside one TaskExecutor task. The declared RemoteException never leaves this method:
     * the body sits in a catch of Exception, and printer failures inside the task are caught and
     * logged there.
     */
    public static void printThroughIngenico(final Activity context, final UPrinter printer, final Order order) throws RemoteException {
        try {
            if (AppPreferences.getDisableDefaultPrinter(context)) {
                return;
            }

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        // The quantity column is sized from the order's product list. The 5 is
                        // passed to getQuantityLength unchanged.
                        int quantityLengthFinal = ProductRepository.getQuantityLength(order.getProductsList(), 5);

                        // The quantity column gets two extra characters and the name column takes
                        // what is left of 19, so the two widths always add up to 19. Example: a
                        // quantity length of 5 gives numLength 7 and beyondNumLen 12. A length
                        // above 17 would make beyondNumLen negative.
                        int numLength = quantityLengthFinal + 2;
                        int beyondNumLen = 19 - numLength;

                        // Chain info is read up front but is used only by the license block near
                        // the end of the receipt.
                        Chain chainh = ChainReceiptSync.getChainInfo();

                        Receipt receipt = ChainReceiptSync.getReceiptInfo();
                        // Without receipt settings the task returns before any printer call.
                        // Nothing is printed and the order's print counter is not incremented.
                        if (receipt == null) {
                            return;
                        }
                        // The header is added first, before the logo, so it stays at the very top
                        // of the receipt.
                        if (receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                            printer.addText(1, receipt.getHeader());
                        }

                        // The logo is loaded once and reused for both the top and the bottom
                        // position. When isShowImage is set it is replaced here by its 240-sized
                        // copy, so the bottom block later resizes that copy, not the original
                        // bitmap.
                        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                        if(receipt.isShowImage()) {
                            if (bitmap != null) {
                                bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                                // The logo prints either here at the top or in the bottom block,
                                // chosen by isShowLogoInBottom. It never prints in both places.
                                if (bitmap != null && !receipt.isShowLogoInBottom()) {
                                    printer.addImage(1, CommonUtils.getImageBytes(bitmap));
                                }
                            }
                        }
                        // The QR code and the barcode each follow the same top-or-bottom rule as
                        // the logo, driven by their own flags, and are skipped when their text is
                        // empty. The top barcode gets 100 as its third argument plus a trailing
                        // newline, while the bottom one gets 48.
                        if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()){
                            printer.addQrCode(1,240,3, receipt.getQrcode());
                        }

                        if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                            printer.addBarCode(1, 2, 100, receipt.getBarcode()+"\n");
                        }

                        // The first group of scale and size calls comes before the heading and the
                        // second group before the body. This gives the heading and the item data
                        // different settings, so keep each group ahead of the text it belongs to.
                        printer.setAscScale(1);
                        printer.setAscSize(5);
                        printer.setHzScale(1);
                        printer.setHzSize(1);

                        // The heading is built before the print counter is incremented, so it
                        // reads the count as it stood before this print.
                        String heading = PrintUtils.getNewCenterHeadingDetails(order, receipt, 48);
                        heading = heading.trim();
                        // The counter is raised in memory and written through OrderRepository
                        // before any body text reaches the printer, so it counts this print even
                        // if a later printer call fails. Example: an order printed once goes from
                        // 1 to 2 here.
                        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

                        OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());

                        // The heading text was trimmed above, so no leading or trailing blank
                        // lines from the helper reach the paper.
                        printer.addText(1, heading);

                        printer.setAscSize(4);
                        printer.setHzSize(2);

                        // getNewLeftPrintData builds the whole body in one string. It receives the
                        // two widths worked out above and several fixed numbers, all passed
                        // through unchanged, so any change to the column split has to keep the 19
                        // total in step.
                        String data = PrintUtils.getNewLeftPrintData(order, receipt, 31, 15, 16, beyondNumLen, numLength, 8, 58);
                        data = data.trim();
                        printer.addText(0, data);

                        // Only the first payment's type is checked, so a split payment prints the
                        // card verification lines only when the card payment is listed first. That
                        // entry's getPaymentType must be non-null.
                        if(StringUtils.isSmartME()) {
                            if (order.getPaymentList() != null && order.getPaymentList().size() > 0 && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                                printer.addText(1, "Pin Verified OK\n");
                                printer.addText(1, "Signature Not Required");
                                printer.addText(1, PrintUtils.getLineData(31).trim());
                            }
                        }


                        // The bottom logo needs both isShowImage and isShowLogoInBottom, which
                        // mirrors the top check. Because isShowImage already replaced the bitmap
                        // above, the 300-sized image here is scaled from the 240 copy.
                        if(receipt.isShowImage()) {
                            if (bitmap != null && receipt.isShowLogoInBottom()) {
                                Bitmap rBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                                printer.addImage(1, CommonUtils.getImageBytes(rBitmap));
                            }
                        }

                        // The bottom QR code and barcode print only when their flags ask for the
                        // bottom. The bottom barcode has no trailing newline, unlike the top one.
                        if (!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()){
                            printer.addQrCode(1, 240, 3, receipt.getQrcode());
                        }
                        if (!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                            printer.addBarCode(1, 2, 48, receipt.getBarcode());
                        }
                        // The IRN QR code needs the receipt setting and a non-empty IRN on the
                        // order. A separator wrapped in newlines follows it.
                        if(receipt.isPrintIRNQRCode() && !StringUtils.isEmpty(order.getIRN())) {
                            printer.addQrCode(1, 240, 3, order.getIRN());
                            printer.addText(0, "\n" + PrintUtils.getLineData(31) + "\n");
                        }

                        // With isPrintOrderIDBarcode set, the order ID prints as a barcode and
                        // again as plain text under it.
                        if (receipt.isPrintOrderIDBarcode()) {
                            printer.addBarCode(1, 2, 48, order.getOrderID());
                            printer.addText(1, order.getOrderID());
                        }
                        // The license block needs both the isEnableMySquare preference and a
                        // non-empty getBrandFSSAINo on the chain. The bundled fssaino drawable is
                        // decoded and resized to 150 on every print.
                        if(AppPreferences.isEnableMySquare()) {
                            if (!StringUtils.isEmpty(chainh.getBrandFSSAINo())) {
                                Resources res = QBApp.getInstance().getResources();
                                Bitmap mBitmap = BitmapFactory.decodeResource(res, R.drawable.fssaino);
                                mBitmap = CommonUtils.getResizedBitmap(mBitmap, 150);
                                printer.addImage(1, CommonUtils.getImageBytes(mBitmap));
                                printer.addText(1, "License No.:" + chainh.getBrandFSSAINo());
                            }
                        }
                        // The closing text has three outcomes. A non-empty footer prints with a
                        // separator after it, plus the powered-by line when isSmartME is true.
                        // With no footer, isSmartME gets only the powered-by line and every other
                        // case gets the thank-you line.
                        if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                            String footer = ReceiptPrinter7.getFooter();
                            footer = footer.trim();
                            printer.addText(1, footer);
                            printer.addText(1, PrintUtils.getLineData(31).trim());
                            if(StringUtils.isSmartME()) {
                                printer.addText(1, "Powered by \nQueueBuster & Rennetix");
                            }
                        } else {
                            if(StringUtils.isSmartME()) {
                                printer.addText(1, "Powered by \nQueueBuster & Rennetix");
                            }else{
                                printer.addText(1, "Thank you for visiting!");
                            }
                        }
                        // Four blank lines are fed after the content and before startPrint; every
                        // job in this class does the same.
                        printer.feedLine(4);

                        // startPrint is the last call of the job. Both callbacks are empty, so the
                        // result of the physical print is not reported back to the app and nothing
                        // is retried.
                        printer.startPrint(new OnPrintListener.Stub() {
                            @Override
                            public void onFinish() throws RemoteException {
                            }

                            @Override
                            public void onError(int error) throws RemoteException {

                            }
                        });
                    } catch (RemoteException e) {

                        // Only RemoteException is caught inside the task. Other runtime exceptions
                        // raised by the helpers are not handled in this catch.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }});

        } catch (Exception e) {

            // This outer catch covers reading the preference and submitting the task, not the
            // task's own run.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Dispatches void printing for every printer setting. The disabled preference is read from the
     * application instance and checked before anything is queued. Inside the task, each setting
     * whose name matches the fixed name in the check (ignoring case) is handled on its own, so
     * several matching settings each trigger their own prints, and settings with other names are
     * skipped. Each called method queues a further task of its own.
     */
    public static void printVoidIngenico(final Activity context, final UPrinter printer,
                                        final OrderRecord orderRecord, final Order order) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
        // Kitchen printers get a void KOT, combined printers get both, others only the void receipt.
        List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
        for (PrinterSettings settings : printerSettings) {
            if (settings.getPrinterName().equalsIgnoreCase("DX8000")) {
                if (settings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                    // A void kitchen ticket needs at least one voided item on the record.
                    // getOrderItemList must therefore return a non-null list for every matching
                    // setting.
                    if (orderRecord.getOrderItemList().size() > 0) {
                        printVoidKotFromIngenico(context, printer, orderRecord, order, settings);
                    }
                } else if(settings.getPrinterType().equalsIgnoreCase("BOTH"))  {
                    if (orderRecord.getOrderItemList().size() > 0) {

                        printVoidKotFromIngenico(context, printer, orderRecord, order ,settings);
                    }
                    // The one-second pause runs on this dispatching task, between queuing the void
                    // ticket and queuing the void receipt. Both calls only submit their own
                    // TaskExecutor tasks, so the pause spaces out the submissions; it does not
                    // wait for the ticket to finish printing.
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {

                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                    printVoidThroughInGenicoPrinter(context, printer, order, orderRecord);

                }else{
                    // Any other printer type gets only the void receipt, and gets it even when the
                    // record has no items.
                    printVoidThroughInGenicoPrinter(context, printer, order, orderRecord);
                }
            }
        }
    }});

        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }}

    /**
     * Uses the same dispatch as printVoidIngenico but covers kitchen tickets only. KITCHEN and
     * BOTH settings print a void ticket when the record has items, and every other type prints
     * nothing, so no void receipt ever comes from this path.
     */
    public static void printVoidKotIngenico(final Activity context, final UPrinter printer,final OrderRecord orderRecord,final Order order) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
        @Override
        public void run() {

        List<PrinterSettings> printerSettings = PrinterDao.getPrinterList();
        for (PrinterSettings settings : printerSettings) {
            if (settings.getPrinterName().equalsIgnoreCase("DX8000")) {
                // The type check here has no else branch, which is what keeps receipt-only
                // printers silent on this path.
                if (settings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                    if (orderRecord.getOrderItemList().size() > 0) {
                        printVoidKotFromIngenico(context, printer, orderRecord, order, settings);
                    }
                } else if (settings.getPrinterType().equalsIgnoreCase("BOTH")) {
                    if (orderRecord.getOrderItemList().size() > 0) {
                        printVoidKotFromIngenico(context, printer, orderRecord, order, settings);
                    }
                }
            }
        }
    }});

        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }}

    /**
     * Prints the customer-facing void receipt. It shares the top section with the sales receipt:
     * header, logo, QR code and barcode. It then lists the voided items from orderRecord, the
     * refunded amount and the record's payments, and ends with the license block instead of a
     * footer. The disabled check happens before queuing.
     */
    public static void printVoidThroughInGenicoPrinter(final Activity context, final UPrinter printer, final Order order, final OrderRecord orderRecord) {
        try {
            if (AppPreferences.getDisableDefaultPrinter(context)) {
                return;
            }
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    // Column widths come from the order's full product list, the same call the
                    // sales receipt makes, even though the item lines below come from the voided
                    // items. This call sits outside the try, so an exception from it is not logged
                    // here.
                    int quantityLengthFinal = ProductRepository.getQuantityLength(order.getProductsList(), 5);
                    try {

                        // This is the same split as the sales receipt: numLength plus beyondNumLen
                        // is always 19.
                        int numLength = quantityLengthFinal + 2;
                        int beyondNumLen = 19 - numLength;
                        Receipt receipt = ChainReceiptSync.getReceiptInfo();
                        if (receipt == null) {
                            return;
                        }
                        // When receipt settings exist but the header is null or empty, the receipt
                        // simply starts with the logo or codes.
                        if(receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())){
                            printer.addText(1, receipt.getHeader());
                        }

                        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                        if(receipt.isShowImage()) {
                            if (bitmap != null) {
                                bitmap = CommonUtils.getResizedBitmap(bitmap, 240);

                                if (bitmap != null && !receipt.isShowLogoInBottom()) {
                                    printer.addImage(1, CommonUtils.getImageBytes(bitmap));
                                }
                            }
                        }
                        if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()){
                            printer.addQrCode(1,240,3, receipt.getQrcode());
                        }

                        if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                            // The top barcode here gets 48 as its third argument, not the 100 used
                            // at the top of the sales receipt.
                            printer.addBarCode(1, 2, 48, receipt.getBarcode()+"\n");
                        }
                        printer.setAscScale(1);
                        printer.setAscSize(5);
                        printer.setHzScale(1);
                        printer.setHzSize(1);

                        // The shop heading comes from getPrintingHeader rather than the
                        // order-based heading of the sales receipt. The void receipt never changes
                        // the order's print counter.
                        String heading = PrintUtils.getPrintingHeader(58);
                        heading = heading + "\n";
                        printer.addText(1, heading);

                        printer.setAscSize(4);
                        printer.setHzSize(2);

                        // Separators here are built with 32 and trimmed before adding, the pattern
                        // most blocks below repeat.
                        String lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();
                        printer.addText(0, lineData);

                        // The title is "Void" followed by the configured receipt heading. For
                        // example, a heading of Tax Invoice gives Void Tax Invoice. An empty
                        // heading falls back to Void Invoice.
                        String type = StringUtils.isEmpty(receipt.getReceiptHeading()) ? "Void Invoice" : "Void " + receipt.getReceiptHeading();

                        type = type + "\n";
                        printer.addText(1, type);

                        // The invoice number is left out when isImark is true or the receipt hides
                        // invoice numbers on bills.
                        if (!StringUtils.isImark() && !receipt.isHideInvoiceNoOnBill()) {
                            printer.addText(1, "Invoice No.- " + order.getInvoiceNumber());
                        }

                        lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();
                        printer.addText(0, lineData);

                        // voidDetailHeader is the same helper the void kitchen ticket uses, so
                        // both show matching void details for the record and order.
                        lineData = ReceiptPrintUtils.voidDetailHeader(orderRecord, order);
                        lineData = lineData.trim();
                        printer.addText(0, lineData);
                        // Customer details print only when the first customer has a non-empty
                        // phone. The customer list and that phone must be non-null for this check.
                        if(order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() >0){
                            lineData = PrintUtils.getCustomerDetails(order);
                            lineData = lineData.trim();
                            printer.addText(0, lineData);
                        }
                        lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();
                        printer.addText(0, lineData);

                        // The item heading uses the computed widths, so it lines up with the item
                        // rows built below from the same two numbers.
                        String itemHeading = ReceiptPrinter4.createItemHeading(receipt, beyondNumLen, numLength, 8, 58);
                        itemHeading = itemHeading.trim();
                        printer.addText(0, itemHeading);

                        lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();
                        printer.addText(0, lineData);

                        // Receipt settings are fetched again from ChainReceiptSync instead of
                        // reusing the object read above. The items come from orderRecord, so only
                        // the voided lines are listed.
                        String detailList = ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo(), orderRecord.getOrderItemList(), beyondNumLen, numLength, 8, 58);
                        detailList = detailList.trim();
                        printer.addText(0, detailList);
                        lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();

                        printer.addText(0, lineData);
                        // The refunded figure is the record's void amount, not the order total.
                        printer.addText(2, "Refunded Amount: " + orderRecord.getVoidAmount());

                        // The card balance line appears only when the record's first payment has
                        // type PAYMENT_MYSQUARE. The balance printed is read from the order.
                        if(orderRecord.getPaymentList() != null  && orderRecord.getPaymentList().size() > 0) {
                            if (orderRecord.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                                printer.addText(2, "Card Balance: "+ order.getCardBalance());
                            }
                        }
                        lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();
                        printer.addText(0, lineData);

                        // The payment block and its closing separator are skipped when the record
                        // has no payments. Widths 15, 16 and 32 are handed to getPaymentText
                        // unchanged.
                        if(orderRecord.getPaymentList() != null && orderRecord.getPaymentList().size() > 0) {
                            String paymentText = ReceiptPrintUtils.getPaymentText(orderRecord.getPaymentList(), 15, 16, 32);
                            paymentText = paymentText.trim();
                            printer.addText(0,  paymentText);
                            paymentText = PrintUtils.getLineData(32);
                            paymentText = paymentText.trim();
                            printer.addText(0,  paymentText);
                        }

                        // The license block follows the same two conditions as on the sales
                        // receipt.
                        Chain chainh = ChainReceiptSync.getChainInfo();
                        if(AppPreferences.isEnableMySquare()) {
                            if (!StringUtils.isEmpty(chainh.getBrandFSSAINo())) {
                                Resources res = QBApp.getInstance().getResources();
                                Bitmap mBitmap = BitmapFactory.decodeResource(res, R.drawable.fssaino);
                                mBitmap = CommonUtils.getResizedBitmap(mBitmap, 150);
                                printer.addImage(1, CommonUtils.getImageBytes(mBitmap));
                                printer.addText(1, "License No.:" + chainh.getBrandFSSAINo());
                            }
                        }
                        printer.feedLine(4);

                        printer.startPrint(new OnPrintListener.Stub() {
                            @Override
                            public void onFinish() throws RemoteException {
                            }

                            @Override
                            public void onError(int error) throws RemoteException {

                            }
                        });
                    } catch (RemoteException e) {

                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }});

        } catch (Exception e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Prints a kitchen ticket for an order. Unlike the receipt methods, the disabled check runs
     * inside the task. A null printer makes the task end without printing.
     */
    public static void printKotFromIngenico(final Activity activity, final UPrinter printer, final Order order, final PrinterSettings settings ) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppPreferences.getDisableDefaultPrinter(activity)) {
                        return;
                    }
                    if (printer != null) {

                        // When isIndustryFineDine is true, the item list is built by
                        // createProductList from the printer settings and the order's products;
                        // otherwise the order's full list is used. The initial empty list is
                        // replaced in both branches.
                        List<OrderItem> productList = new ArrayList<>();
                        if (CommonUtils.isIndustryFineDine()) {
                            productList = PrinterHelper.createProductList(settings, order.getProductsList());
                        } else {
                            productList = order.getProductsList();
                        }

                        // FineDine tickets carry the order's last KOT value in the title, and
                        // others print KOT alone.
                        if (CommonUtils.isIndustryFineDine()) {
                            printer.addText(1, "KOT " + order.getLastKotValue() + "\n");
                        } else {
                            printer.addText(1, "KOT " + "\n");
                        }
                        // Order type, queue number and table name each print, trimmed, only when
                        // non-empty.
                        if (!StringUtils.isEmpty(order.getOrderType())) {
                            printer.addText(1, order.getOrderType().trim());
                        }

                        if (!StringUtils.isEmpty(order.getQueueNumber())) {
                            printer.addText(1, "Queue No.: " + order.getQueueNumber().trim());
                        }

                        if (!StringUtils.isEmpty(order.getTableName())) {
                            printer.addText(1, order.getTableName().trim());
                        }
                        printer.addText(0, PrintUtils.getLineData(32).trim());

                        // The header block for the ticket comes from createHeaderKot with the
                        // current receipt settings and the order.
                        String data = ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order);

                        data = data.trim();
                        printer.addText(0, data);
                        data = PrintUtils.getLineData(32);
                        data = data.trim();
                        printer.addText(0, data);
                        // The column heading is Item left-justified in 16 characters, a space,
                        // then Qty right-justified in 12: a 29-character line. The same 16 and 12
                        // go to getProductListDetails below so that item rows line up with it.
                        data = String.format("%-" + 16 + "s %" + 12 + "s", "Item", "Qty");
                        printer.addText(0, data);
                        data = PrintUtils.getLineData(32);
                        data = data.trim();
                        printer.addText(0, data);

                        // Rows come from the list chosen above, so a FineDine ticket shows only
                        // what createProductList returned for these settings.
                        String detailList = PrinterHelper.getProductListDetails(productList, 16, 12, 58);
                        detailList = detailList.trim();
                        printer.addText(0, detailList);
                        String lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();

                        printer.addText(0, lineData);

                        printer.feedLine(4);

                        printer.startPrint(new OnPrintListener.Stub() {
                            @Override
                            public void onFinish() throws RemoteException {
                            }

                            @Override
                            public void onError(int error) throws RemoteException {

                            }
                        });

                    }
                } catch (RemoteException e) {

                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }
        });
    }

    /**
     * Prints a kitchen ticket for a proforma invoice. It uses the same checks and item selection
     * as the order ticket, with the invoice's product list.
     */
    public static void printProformaKotFromIngenico(final Activity activity, final UPrinter printer, final ProformaInvoice invoice, final PrinterSettings settings ) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppPreferences.getDisableDefaultPrinter(activity)) {
                        return;
                    }
                    if (printer != null) {

                        List<OrderItem> productList = new ArrayList<>();
                        if (CommonUtils.isIndustryFineDine()) {
                            productList = PrinterHelper.createProductList(settings, invoice.getProductsList());
                        } else {
                            productList = invoice.getProductsList();
                        }

                        // Proforma tickets have no KOT number and no order type, queue or table
                        // lines. Their header block comes from ReceiptPrinter6.createHeader for
                        // the invoice.
                        printer.addText(1, "KOT " + "\n");
                        printer.addText(0, PrintUtils.getLineData(32).trim());

                        String data = ReceiptPrinter6.createHeader(invoice);

                        data = data.trim();
                        printer.addText(0, data);
                        data = PrintUtils.getLineData(32);
                        data = data.trim();
                        printer.addText(0, data);
                        // This uses the same 16 plus 12 column heading as the order ticket,
                        // matched by the widths passed to getProductListDetails.
                        data = String.format("%-" + 16 + "s %" + 12 + "s", "Item", "Qty");
                        printer.addText(0, data);
                        data = PrintUtils.getLineData(32);
                        data = data.trim();
                        printer.addText(0, data);

                        String detailList = PrinterHelper.getProductListDetails(productList, 16, 12, 58);
                        detailList = detailList.trim();
                        printer.addText(0, detailList);
                        String lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();

                        printer.addText(0, lineData);

                        printer.feedLine(4);

                        printer.startPrint(new OnPrintListener.Stub() {
                            @Override
                            public void onFinish() throws RemoteException {
                            }

                            @Override
                            public void onError(int error) throws RemoteException {

                            }
                        });

                    }
                } catch (RemoteException e) {

                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }
        });
    }

    /**
     * Prints a void kitchen ticket for the record's voided items. The items come straight from
     * orderRecord with no industry-based selection, and they are formatted by PrintHelper rather
     * than PrinterHelper.
     */
    public static void printVoidKotFromIngenico(final Activity activity, final UPrinter printer, final OrderRecord orderRecord,final Order order, final PrinterSettings settings ) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    if (AppPreferences.getDisableDefaultPrinter(activity)) {
                        return;
                    }
                    if (printer != null) {
                        // Order type, queue number and table name below print under the same
                        // non-empty rules as the normal ticket, so the kitchen can match the void
                        // to its order.
                        printer.addText(1, "Void KOT " + "\n");
                        if (!StringUtils.isEmpty(order.getOrderType())) {
                            printer.addText(1, order.getOrderType().trim());
                        }

                        if (!StringUtils.isEmpty(order.getQueueNumber())) {
                            printer.addText(1, "Queue No.: " + order.getQueueNumber().trim());
                        }

                        if (!StringUtils.isEmpty(order.getTableName())) {
                            printer.addText(1, order.getTableName().trim());
                        }
                        printer.addText(0, PrintUtils.getLineData(32).trim());

                        // This is the same void header used on the void receipt.
                        String data = ReceiptPrintUtils.voidDetailHeader(orderRecord, order);

                        data = data.trim();
                        printer.addText(0, data);
                        data = PrintUtils.getLineData(32);
                        data = data.trim();
                        printer.addText(0, data);
                        data = String.format("%-" + 16 + "s %" + 12 + "s", "Item", "Qty");
                        printer.addText(0, data);
                        data = PrintUtils.getLineData(32);
                        data = data.trim();
                        printer.addText(0, data);

                        // The 16 and 12 widths match the column heading built just above.
                        String detailList = PrintHelper.getProductListDetails(orderRecord.getOrderItemList(), 16, 12, 58);
                        detailList = detailList.trim();
                        printer.addText(0, detailList);
                        String lineData = PrintUtils.getLineData(32);
                        lineData = lineData.trim();

                        printer.addText(0, lineData);

                        printer.feedLine(4);

                        printer.startPrint(new OnPrintListener.Stub() {
                            @Override
                            public void onFinish() throws RemoteException {
                            }

                            @Override
                            public void onError(int error) throws RemoteException {

                            }
                        });

                    }
                } catch (RemoteException e) {

                    ErrorHelper.LogD("Exception", e.getMessage());
                }

            }
        });
    }

    /**
     * Prints a sales and payment summary from two maps. Both are LinkedHashMaps, so rows print in
     * the order the caller inserted the keys. No disabled-printer check is made before queuing.
     */
    public static void printSummaryReportByIngenico(final String type, final LinkedHashMap<String, String> summary, final LinkedHashMap<String, String> paymentSummary, final UPrinter printer) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    printer.setAscScale(1);
                    printer.setAscSize(5);
                    printer.setHzScale(1);
                    printer.setHzSize(1);

                    String heading = PrintUtils.getPrintingHeader(58);
                    heading = heading.trim();
                    heading = heading + "\n";

                    printer.addText(1, heading);

                    printer.setAscSize(4);
                    printer.setHzSize(2);
                    String line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);
                    // The report type passed by the caller is printed, trimmed, as the title under
                    // the separator.
                    printer.addText(1, type.trim());

                    printer.addText(1, "Print Time: " + CommonUtils.getCurrentDateTime());
                    // The unsynced_orders entry is pulled out and printed in the header, then
                    // skipped in the sales loop. When the key is missing, get returns null and the
                    // line reads Unsynced Orders: null.
                    String unsyncedOrders = summary.get("unsynced_orders");
                    printer.addText(1, "Unsynced Orders: " + unsyncedOrders + "\n\n");
                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);
                    printer.addText(1, "Sales Summary");

                    printer.feedLine(1);
                    String data = "";
                    // Each remaining entry becomes a two-column block from
                    // createMultiPlinePrintOutputforTwoColoumn with 20 and 8. Blocks are
                    // concatenated and trimmed once. Example: entries Total Sales,
                    // unsynced_orders, Discount yield two blocks, Total Sales then Discount.
                    for (String key : summary.keySet()) {
                        if(!key.equalsIgnoreCase("unsynced_orders")) {
                            data += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, summary.get(key), 20, 8);
                        }

                    }

                    printer.addText(0, data.trim());
                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    String payment = "";
                    printer.addText(1, "Payment Summary" + "\n");

                    // Every payment entry is printed; no key is skipped here. An empty map leaves
                    // just the title and the surrounding separators.
                    for (String key : paymentSummary.keySet()) {
                        payment += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(key, paymentSummary.get(key), 20, 8);

                    }

                    printer.addText(0, payment.trim());
                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    printer.feedLine(4);

                    printer.startPrint(new OnPrintListener.Stub() {
                        @Override
                        public void onFinish() throws RemoteException {
                        }

                        @Override
                        public void onError(int error) throws RemoteException {

                        }
                    });

                } catch (RemoteException e) {

                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }});
    }

    /**
     * Prints the product sales summary on the caller's thread, settings.getNumberOfPrint() times;
     * a count of zero prints nothing. Each copy is rebuilt from scratch and sent with its own
     * startPrint. Only RemoteException is caught, so a NumberFormatException from parsing ncSales
     * or ncQty reaches the caller.
     */
    public static void printProductSummaryThroughImin(final Activity context, final PrinterSettings settings,
                                               final UPrinter printer, final List<ProductSalesItem> orders, String fromDate, final String toDate, String avgQty, String transactionAmount,
                                               String ncQty, String ncSales, double regularQty, final String batchId, String grossProfit, int unsyncedCount) {
        try {
            for (int i = 0; i < settings.getNumberOfPrint(); i++) {
                if (printer != null) {
                    Chain chain = ChainReceiptSync.getChainInfo();

                    Receipt receipt = ChainReceiptSync.getReceiptInfo();

                    printer.setAscScale(1);
                    printer.setAscSize(5);
                    printer.setHzScale(1);
                    printer.setHzSize(1);

                    String heading = PrintUtils.getPrintingHeader(58);
                    heading = heading.trim();
                    heading = heading + "\n";

                    printer.addText(1, heading);

                    printer.setAscSize(4);
                    printer.setHzSize(2);
                    String line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    String reportType = "Product Sales Summary";
                    reportType = reportType.trim();
                    printer.addText(1, reportType);

                    // The date range is printed as given. Only toDate is trimmed.
                    printer.addText(1, fromDate + " to " + toDate.trim());
                    printer.addText(1, "Print Time: " + CommonUtils.getCurrentDateTime().trim());
                    // The unsynced line appears only for a positive count.
                    if (unsyncedCount > 0) {
                        printer.addText(1, "Unsynced Orders: " + unsyncedCount + "\n");
                    }
                    // Size 14 is set before the batch ID and 20 after it, so the separator, column
                    // heading and item list below are all added under the last setting.
                    printer.setAscSize(14);

                    if (!StringUtils.isEmpty(batchId)) {
                        printer.addText(1, "BatchID\n" + batchId);
                    }
                    printer.setAscSize(20);
                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // Format widths are minimums, not limits. Avg Price has 9 characters, so it
                    // overflows its 8-character slot instead of being cut. The trailing newline is
                    // removed by trim.
                    String items = String.format("%-" + 8 + "s %" + 8 + "s %" + 4 + "s %" + 8 + "s" + "\n", "Item", "Avg Price", "Qty", "Price");
                    items = items.trim();
                    printer.addText(0, items);
                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // Item rows come from getProductSummaryList with its own widths 10, 4 and 6,
                    // passed through unchanged.
                    String data = ReceiptPrinter4.getProductSummaryList(receipt, orders, 10, 4, 6, 58);

                    data = data.trim();

                    printer.addText(0, data);

                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // regularQty goes through removeLastFromDouble and back through parseDouble,
                    // so it prints in Java's double form. For example, a helper result of 12
                    // prints as 12.0.
                    printer.addText(2, "Total Regular Quantity: "
                            + Double.parseDouble(CommonUtils.removeLastFromDouble(regularQty)));
                    printer.addText(2, "Total Regular Sales: "
                            + StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(orders)).trim());
                    printer.addText(2, "Total Average Qty: " + avgQty);
                    printer.addText(2, "Total Transaction Amount: " + transactionAmount);
                    // The NC lines print only when both NC sales and NC quantity parse to more
                    // than zero. Both strings must be valid numbers or parseDouble throws.
                    if (Double.parseDouble(ncSales) > 0 && Double.parseDouble(ncQty) > 0) {
                        printer.addText(2, "Total NC Qty: " + ncQty);
                        printer.addText(2, "Total NC Sales: " + ncSales);
                    }
                    printer.addText(2, "Total Gross Profit: " + grossProfit);
                    printer.feedLine(4);

                    printer.startPrint(new OnPrintListener.Stub() {
                        @Override
                        public void onFinish() throws RemoteException {
                        }

                        @Override
                        public void onError(int error) throws RemoteException {

                        }
                    });
                }
            }
        } catch (RemoteException e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints the stock level report on the caller's thread, once per configured copy. The
     * null-printer check wraps the loop, so a null printer skips every copy.
     */
    public static void printStockLevelThroughInGenicoPrinter(final Activity context, final PrinterSettings settings, final UPrinter printer, final List<Product3> orders) {
        try {
            if (printer != null) {
                for (int i = 0; i < settings.getNumberOfPrint(); i++) {
                    Chain chain = ChainReceiptSync.getChainInfo();

                    Receipt receipt = ChainReceiptSync.getReceiptInfo();

                    printer.setAscScale(1);
                    printer.setAscSize(5);
                    printer.setHzScale(1);
                    printer.setHzSize(1);

                    String heading = PrintUtils.getPrintingHeader(58);

                    printer.addText(1, heading.trim());

                    printer.setAscSize(4);
                    printer.setHzSize(2);
                    String line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // The store name comes from the static StockLevelPrinter.selectedStore and is
                    // read again for each copy.
                    String reportType = "Stock Level\n" + StockLevelPrinter.selectedStore;
                    printer.addText(1, reportType);

                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // Item is left-justified in 28 characters, then a space, then Qty
                    // right-justified in 3, giving 32 characters before trim drops the newline.
                    String items = String.format("%-" + 28 + "s %" + 3 + "s" + "\n", "Item", "Qty");
                    items = items.trim();
                    printer.addText(0, items);
                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // Rows come from StockLevelPrinter.getList with 26 and 4, passed through
                    // unchanged.
                    String data = StockLevelPrinter.getList(receipt, orders, 26, 4, 58);
                    data = data.trim();

                    printer.addText(0, data);

                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // Total Items counts list entries, not quantities. For example, three products
                    // holding 10 units each print Total Items: 3.
                    printer.addText(2, "Total Items: " + orders.size());
                    // The amount total is computed by calculateTotalPrice over the same list that
                    // was printed.
                    printer.addText(2, "Total Amount: " + StockLevelPrinter.calculateTotalPrice(orders));
                    printer.feedLine(4);

                    printer.startPrint(new OnPrintListener.Stub() {
                        @Override
                        public void onFinish() throws RemoteException {
                        }

                        @Override
                        public void onError(int error) throws RemoteException {

                        }
                    });

                }
            }
        } catch (RemoteException e) {
            ErrorHelper.LogD("Exception", e.getMessage());

        }
    }

    /**
     * Prints a stock transaction on the caller's thread, once per configured copy. Here the
     * null-printer check sits inside the loop, so it is repeated for every copy.
     */
    public static void printInventoryThroughIngenico(final Activity context, final PrinterSettings settings,
                                                     final UPrinter printer, final StockTransaction stockTransaction) {
        try {

            for (int i = 0; i < settings.getNumberOfPrint(); i++) {
                if (printer != null) {
                    printer.setAscScale(1);
                    printer.setAscSize(5);
                    printer.setHzScale(1);
                    printer.setHzSize(1);

                    String heading = PrintUtils.getPrintingHeader(58);
                    heading = heading.trim();

                    printer.addText(1, heading);

                    printer.setAscSize(4);
                    printer.setHzSize(2);
                    String line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);
                    // The title comes from printTransactionHeader for the transaction, followed by
                    // getTransactionDetails between separators.
                    String type = CommonUtils.printTransactionHeader(stockTransaction);
                    type = type.trim();
                    printer.addText(1, type);

                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    String items = PrintUtils.getTransactionDetails(stockTransaction);
                    items = items.trim();
                    printer.addText(0, items);

                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // 16 characters, a space and 14 characters give a 31-character column heading.
                    // The same 16 and 14 go to StockFormatter.getProductList.
                    items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Item", "Qty");
                    items = items.trim();
                    printer.addText(0, items);
                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    String data = StockFormatter.getProductList(stockTransaction.getTransactionProducts(), 16, 14, 58);

                    data = data.trim();

                    printer.addText(0, data);

                    line = PrintUtils.getLineData(32);
                    line = line.trim();
                    printer.addText(0, line);

                    // Total Stock is computed by calculateQty over the same product list that was
                    // printed above.
                    printer.addText(0, "Total Stock: " + StockFormatter.calculateQty(stockTransaction.getTransactionProducts()).trim());
                    printer.feedLine(4);

                    printer.startPrint(new OnPrintListener.Stub() {
                        @Override
                        public void onFinish() throws RemoteException {
                        }

                        @Override
                        public void onError(int error) throws RemoteException {

                        }
                    });
                }
            }
        } catch (RemoteException e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Prints a proforma invoice on the caller's thread, once per configured copy. Logo, QR code
     * and barcode use the same top-or-bottom placement as the sales receipt. The heading width
     * comes from settings.getPrintSize() rather than a fixed value.
     */
    public static void printProformaThroughIngenico(final Activity context, final PrinterSettings settings,
                                               final UPrinter printer, final ProformaInvoice proformaInvoice){
        try {

            for (int i = 0; i < settings.getNumberOfPrint(); i++) {
                if (printer != null) {
                    String data;

                    Chain chainh = ChainReceiptSync.getChainInfo();
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();

                    // The header prints only when receipt settings exist and the header is
                    // non-empty.
                    if(receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())){
                        printer.addText(1,"" + receipt.getHeader());
                    }

                    // Unlike the sales receipt, the original logo is kept, and a separate
                    // 300-sized copy is made for the top and for the bottom.
                    Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    if(receipt.isShowImage()) {
                        if (bitmap != null) {
                            Bitmap rBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                            if (rBitmap != null && !receipt.isShowLogoInBottom()) {
                                printer.addImage(1, CommonUtils.getImageBytes(rBitmap));
                            }
                        }
                    }
                    if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()){
                        printer.addQrCode(1,240,3, receipt.getQrcode());
                    }

                    // A top barcode here is followed by two fed lines, which the sales receipt
                    // does not add.
                    if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                        printer.addBarCode(1, 2, 100, receipt.getBarcode()+"\n");
                        printer.feedLine(2);
                    }
                    printer.setAscScale(1);
                    printer.setAscSize(5);
                    printer.setHzScale(1);
                    printer.setHzSize(1);

                    // The heading is built from the configured print size, while the separators
                    // and other blocks in this method keep 32 and 58.
                    String heading = PrintUtils.getPrintingHeader(settings.getPrintSize());
                    heading = heading.trim();

                    printer.addText(1,heading);

                    printer.setAscSize(4);
                    printer.setHzSize(2);
                    String lineData1 = PrintUtils.getLineData(32);
                    lineData1 = lineData1.trim();

                    printer.addText(0,lineData1);

                    // New versus DUPLICATE depends on the in-memory print count, which is raised
                    // right after and not saved here. Example: a fresh invoice with two configured
                    // copies prints New PI on the first copy and DUPLICATE PI on the second,
                    // because the counter is already 1 by then.
                    if(proformaInvoice.getNumReceiptPrints() < 1) {
                        printer.addText(1, "New PI");
                    }else{
                        printer.addText(1, "DUPLICATE PI");
                    }
                    proformaInvoice.setNumReceiptPrints(proformaInvoice.getNumReceiptPrints() + 1);
                    String data1  = PrintUtils.getLineData(32);
                    data1 = data1.trim();
                    printer.addText(0, data1);
                    data1 = ReceiptPrinter6.createHeader(proformaInvoice);
                    data1 = data1.trim();
                    printer.addText(0, data1);

                    // Customer details print only when the first customer has a non-empty phone.
                    // The customer list and that phone must be non-null.
                    if(proformaInvoice.getCustomers().size() > 0 && proformaInvoice.getCustomers().get(0).getPhone().length() >0){
                        data1 = ReceiptPrinter6.getCustomerDetails(proformaInvoice);
                        data1 = data1.trim();
                        printer.addText(0, data1);
                    }

                    String lineData = PrintUtils.getLineData(32);
                    lineData = lineData.trim();
                    printer.addText(0, lineData);
                    // The heading and item list use the fixed widths 14 and 4 instead of widths
                    // computed from the products.
                    data = ReceiptPrinter4.createItemHeading(receipt, 14, 4, 8, 58);
                    data = data.trim();

                    printer.addText(0, data);
                    String lineData2 = PrintUtils.getLineData(32);
                    lineData2 = lineData2.trim();
                    printer.addText(0, lineData2);
                    // clearTaxCharges is called once per copy, just before the item list and the
                    // totals block are built, so both run after the reset.
                    ProductRepository.clearTaxCharges();

                    // Chain info is fetched again here, and null is passed as the third argument.
                    data = ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null,
                            proformaInvoice.getProductsList(), 14, 4, 8, 22, 8, 58);
                    data = data.trim();
                    printer.addText(0,data);
                    String lineData3 = PrintUtils.getLineData(32);
                    lineData3 = lineData3.trim();
                    printer.addText(0, lineData3);

                    // The totals block comes from printBottomTotalAmountProforma with the invoice
                    // and fixed numbers passed through unchanged.
                    data = ProductRepository.printBottomTotalAmountProforma(receipt, 58, 32, proformaInvoice, 22, 8);
                    data = data.trim();
                    printer.addText(0, data);
                    String lineData4 = PrintUtils.getLineData(32);
                    lineData4 = lineData4.trim();
                    printer.addText(0, lineData4);

                    // A bottom logo is followed by three fed lines.
                    if(receipt.isShowImage()) {
                        if (bitmap != null && receipt.isShowLogoInBottom()) {
                            Bitmap rBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                            if (rBitmap != null) {
                                printer.addImage(1, CommonUtils.getImageBytes(rBitmap));
                                printer.feedLine(3);
                            }
                        }
                    }
                    if (!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()){
                        printer.addQrCode(1, 240, 3, receipt.getQrcode());
                    }
                    if (!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                        printer.addBarCode(1, 2, 100, receipt.getBarcode()+"\n");
                        printer.feedLine(1);
                    }
                    // The footer rule is simpler than on the sales receipt: a non-empty footer
                    // plus a separator, otherwise the thank-you line.
                    if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                        String footer = ReceiptPrinter7.getFooter();
                        footer = footer.trim();
                        printer.addText(1, footer);
                        printer.addText(0, PrintUtils.getLineData(32).trim());
                    } else {
                        printer.addText(1, "Thank you for visiting!");
                    }
                    printer.feedLine(4);

                    printer.startPrint(new OnPrintListener.Stub() {
                        @Override
                        public void onFinish() throws RemoteException {
                        }

                        @Override
                        public void onError(int error) throws RemoteException {

                        }
                    });

                }
            }
        }catch (RemoteException e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a credit settlement slip on a TaskExecutor task. It makes no disabled-printer check.
     * The caller supplies every amount; this method only rounds and formats them.
     */
    public static void printCreditInvoiceThroughIngenico(final UPrinter printer, final double amountPaid,
                                                        final List<OrderPayment> orderPayments, final double changeBack,
                                                        final CreditInvoice creditInvoice,final double totalAmountDue) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {

        try {
            printer.setAscScale(1);
            printer.setAscSize(5);
            printer.setHzScale(1);
            printer.setHzSize(1);

            String heading = PrintUtils.getPrintingHeader(58);
            heading = heading.trim();
            heading = heading + "\n";

            printer.addText(1, heading);

            printer.setAscSize(4);
            printer.setHzSize(2);
            String line = PrintUtils.getLineData(32);
            line = line.trim();
            printer.addText(0, line);

            // The current date and a separate print time both come from CommonUtils at the moment
            // the task runs, not when it was queued.
            String date = CommonUtils.getCurrentDate().trim();
            printer.addText(1, date);
            printer.addText(1, "Print Time: " + CommonUtils.getCurrentDateTime());
            String lineData1 = PrintUtils.getLineData(32);
            lineData1 = lineData1.trim();
            printer.addText(0, lineData1);

            String items = "Credit Settlement";
            items = items.trim();
            printer.addText(1, items);

            // Customer name and phone are printed as returned by the invoice, with no empty check.
            printer.addText(0, "Customer Name: "+creditInvoice.getName());
            printer.addText(0, "Customer Phone: "+creditInvoice.getCustomerPhone());

            lineData1 = PrintUtils.getLineData(32);
            lineData1 = lineData1.trim();
            printer.addText(0, lineData1);

            // Each payment prints its name and raw amount, then extra lines by type. Card adds
            // last four digits, card type and transaction ID when each is non-empty; wallet adds
            // its card type; cheque and voucher add the transaction ID under their own labels.
            // Other types get only the first line. getPaymentType must be non-null.
            for(OrderPayment payment: orderPayments) {
                // Rows are 16 characters left-justified, a space and 14 right-justified, 31
                // characters in all. They keep their newline because they are not trimmed.
                items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", CommonUtils.getPaymentName(payment.getPaymentType()),
                        payment.getAmount());
                printer.addText(0, items);
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                    if (!StringUtils.isEmpty(payment.getLastFourDigits())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Last Four Digit", payment.getLastFourDigits());
                        printer.addText(0, items);
                    }

                    if (!StringUtils.isEmpty(payment.getCardType())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Card Type", payment.getCardType());
                        printer.addText(0, items);
                    }

                    if (!StringUtils.isEmpty(payment.getTransactionID())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Transaction ID", payment.getTransactionID());
                        printer.addText(0, items);
                    }
                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {

                    if (!StringUtils.isEmpty(payment.getCardType())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Wallet ", payment.getCardType());
                        printer.addText(0, items);
                    }
                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    if(!StringUtils.isEmpty(payment.getTransactionID())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Cheque No. ", payment.getTransactionID());
                        printer.addText(0, items);
                    }
                }

                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    if(!StringUtils.isEmpty(payment.getTransactionID())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Voucher Code ", payment.getTransactionID());
                        printer.addText(0, items);
                    }
                }
            }
            lineData1 = PrintUtils.getLineData(32);
            lineData1 = lineData1.trim();
            printer.addText(0, lineData1);

            // These totals are rounded with ROUNDING_NUMBER and then formatted by displayDouble.
            // The per-payment amounts above are printed without this rounding.
            double currentAmountPaid = StringUtils.roundDouble(amountPaid, CommonUtils.ROUNDING_NUMBER);
            items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Amount Paid: ", StringUtils.displayDouble(currentAmountPaid));
            printer.addText(0, items);

            double orderTotalAmountDue = StringUtils.roundDouble(totalAmountDue, CommonUtils.ROUNDING_NUMBER);
            items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Total Amount Due: ", StringUtils.displayDouble(orderTotalAmountDue));
            printer.addText(0, items);

            double cashBack = StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER);
            items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Change Back(Cash): ", StringUtils.displayDouble(cashBack));
            printer.addText(0, items);


            items = PrintUtils.getLineData(32);
            items = items.trim();
            printer.addText(0, items);
            printer.feedLine(4);

            printer.startPrint(new OnPrintListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                }

                @Override
                public void onError(int error) throws RemoteException {

                }
            });

        } catch (RemoteException e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }}});
    }


    /**
     * Prints an advance payment slip for a customer on a TaskExecutor task. Its payment lines
     * follow the same rules as the credit settlement slip. Only the amount paid is totalled, and
     * no disabled-printer check is made.
     */
    public static void printCreditNoteThroughIngenico(final UPrinter printer,final double amountPaid,
                                               final List<OrderPayment> orderPayments, final Customer customer) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
        try {
            // The country code becomes a prefix only when present. A code of 44 with phone 12345
            // prints as +44-12345, and with no code the phone prints alone.
            String countryCode = "";
            if(!StringUtils.isEmpty(customer.getCountryCode())){
                countryCode = "+"+customer.getCountryCode()+"-";
            }
            printer.setAscScale(1);
            printer.setAscSize(5);
            printer.setHzScale(1);
            printer.setHzSize(1);

            // The heading is added without trimming, unlike most jobs here.
            String heading = PrintUtils.getPrintingHeader(58);

            printer.addText(1, heading);

            printer.setAscSize(4);
            printer.setHzSize(2);
            String line = PrintUtils.getLineData(32);
            line = line.trim();
            printer.addText(0, line);

            String date = CommonUtils.getCurrentDate().trim();
            printer.addText(1, date);
            printer.addText(1, "Print Time: " + CommonUtils.getCurrentDateTime());
            String lineData1 = PrintUtils.getLineData(32);
            lineData1 = lineData1.trim();
            printer.addText(0, lineData1);

            String items = "Advance Payment";
            items = items.trim();
            printer.addText(1, items);

            // Only the first name is printed as the customer name.
            printer.addText(0, "Customer Name: "+ customer.getFirstName());
            printer.addText(0, "Customer Phone: "+ countryCode + customer.getPhone());
            lineData1 = PrintUtils.getLineData(32);
            lineData1 = lineData1.trim();
            printer.addText(0, lineData1);

            for(OrderPayment payment: orderPayments) {
                items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", CommonUtils.getPaymentName(payment.getPaymentType()),
                        payment.getAmount());
                printer.addText(0, items);
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                    if (!StringUtils.isEmpty(payment.getLastFourDigits())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Last Four Digit", payment.getLastFourDigits());
                        printer.addText(0, items);
                    }

                    if (!StringUtils.isEmpty(payment.getCardType())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Card Type", payment.getCardType());
                        printer.addText(0, items);
                    }

                    if (!StringUtils.isEmpty(payment.getTransactionID())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Transaction ID", payment.getTransactionID());
                        printer.addText(0, items);
                    }
                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {

                    if (!StringUtils.isEmpty(payment.getCardType())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Wallet ", payment.getCardType());
                        printer.addText(0, items);
                    }
                }
                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    if(!StringUtils.isEmpty(payment.getTransactionID())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Cheque No. ", payment.getTransactionID());
                        printer.addText(0, items);
                    }
                }

                if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    if(!StringUtils.isEmpty(payment.getTransactionID())) {
                        items = String.format("%-" + 16 + "s %" + 14 + "s" + "\n", "Voucher Code ", payment.getTransactionID());
                        printer.addText(0, items);
                    }
                }
            }
            lineData1 = PrintUtils.getLineData(32);
            lineData1 = lineData1.trim();
            printer.addText(0, lineData1);

            double currentAmountPaid = StringUtils.roundDouble(amountPaid, CommonUtils.ROUNDING_NUMBER);

            // Amount Paid puts the rounded double straight into %s, so it prints in Java's double
            // form such as 150.0, instead of going through displayDouble as the credit settlement
            // slip does.
            items = String.format("%-" + 16 + "s %" + 14 + "s", "Amount Paid: ", currentAmountPaid);
            printer.addText(0, items.trim());

            items = PrintUtils.getLineData(32);
            items = items.trim();
            printer.addText(0, items);
            printer.feedLine(4);

            printer.startPrint(new OnPrintListener.Stub() {
                @Override
                public void onFinish() throws RemoteException {
                }

                @Override
                public void onError(int error) throws RemoteException {

                }
            });
        } catch (RemoteException e) {

            ErrorHelper.LogD("Exception", e.getMessage());
        }}});
    }

    /**
     * Prints a card batch detail report from a settlement JSON object on a TaskExecutor task.
     * Parsing runs before any printer call, so a JSON error there is caught by the Exception
     * handler and nothing is printed. No disabled-printer check is made.
     */
    public static void printSettlementBatchDetailsByIngenico(final Activity activity ,final UPrinter printer, final JSONObject jsonObjects) {



        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String items = "";

                try {
                    // Each section starts as an empty JSON value, so a missing key leaves it
                    // empty. Only the first element of transactionSummary is read, and an empty
                    // array makes getJSONObject(0) throw before printing starts.
                    JSONObject settlementSummary = new JSONObject();
                    JSONArray transectionSummary = new JSONArray();
                    JSONArray transactionDetails = new JSONArray();
                    JSONArray cardSchemeWiseDetails = new JSONArray();
                    JSONObject batchDetails = new JSONObject();
                    JSONObject grandTotals = new JSONObject();
                    if(jsonObjects.has("settlementSummary")) {
                        settlementSummary = jsonObjects.getJSONObject("settlementSummary");
                        if(settlementSummary.has("transactionSummary")) {
                            transectionSummary = settlementSummary.getJSONArray("transactionSummary");
                            if (transectionSummary.getJSONObject(0).has("transactionDetails")) {
                                transactionDetails = transectionSummary.getJSONObject(0).getJSONArray("transactionDetails");
                            }
                            if (transectionSummary.getJSONObject(0).has("cardSchemeWiseDetails")) {
                                cardSchemeWiseDetails = transectionSummary.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                            }
                            if (transectionSummary.getJSONObject(0).has("BatchDetails")) {
                                batchDetails = transectionSummary.getJSONObject(0).getJSONObject("BatchDetails");
                            }
                            if (transectionSummary.getJSONObject(0).has("grandTotals")) {
                                grandTotals = transectionSummary.getJSONObject(0).getJSONObject("grandTotals");
                            }
                        }
                    }

                    printer.setAscScale(1);
                    printer.setAscSize(5);
                    printer.setHzScale(1);
                    printer.setHzSize(1);
                    String heading = PrintUtils.getPrintingHeader(58);
                    printer.addText(1, heading);
                    printer.setAscSize(4);
                    printer.setHzSize(2);
                    String line = PrintUtils.getLineData(32);
                    printer.addText(1, line);

                    String type = "DETAIL REPORT\n";
                    printer.addText(1, type);

                    // batchDetails must hold all six keys. getString throws on a missing one,
                    // which happens after the heading was added, so the job stops there and
                    // startPrint is never reached.
                    items = "DATE :" + batchDetails.getString("date")+"\n" +
                            "TIME :" +batchDetails.getString("time")+"\n" +
                            "MID :" +batchDetails.getString("merchantId")+"\n" +
                            "TID :" +batchDetails.getString("terminalId")+"\n" +
                            "BATCH NUM :" +batchDetails.getString("batchNumber")+"\n" +
                            "HOST :" +batchDetails.getString("host")+"\n" +
                            PrintUtils.getLineData(32) +"\n" +
                            String.format("%-15s  %4s", "CARD NAME", "CARD NUM") +"\n"+
                            String.format("%-12s  %11s", "EXP DATE", "INVOICE NUM") +"\n"+
                            String.format("%-15s  %4s", "TXN", "AMOUNT") +"\n"+
                            String.format("%-15s  %4s", "RRN", "APPR CODE") +"\n"+
                            PrintUtils.getLineData(32);
                    printer.addText(0, items);
                    items = "";
                    // Each transaction is a positional array. Its four printed lines follow the
                    // four column heading lines in order, using positions 9 and 8, 4 and 0, 3, and
                    // 6 and 2. The label is Void when position 3 parses below zero and SALE
                    // otherwise, so -250.00 prints as Void.
                    for (int i = 0; i < transactionDetails.length(); i++ ) {
                        JSONArray jsonArray= transactionDetails.getJSONArray(i);
                        items = items + String.format("%-9s  %4s", jsonArray.get(9),jsonArray.get(8)) +"\n"+
                                String.format("%-15s  %4s", jsonArray.get(4),jsonArray.get(0)) +"\n"+
                                String.format("%-15s  %4s", StringUtils.parseDouble(jsonArray.getString(3)) < 0 ? "Void" : "SALE",jsonArray.get(3)) +"\n"+
                                String.format("%-15s  %4s", jsonArray.get(6),jsonArray.get(2)) +"\n"+
                                PrintUtils.getLineData(32);
                    }
                    printer.addText(0, items);

                    double amountTotal = 0;
                    int countTotal = 0;
                    // The card table starts with its own column heading and separator, added as a
                    // separate text block.
                    items = String.format("%-15s  %6s", "CARD (COUNT)", "AMOUNT") +"\n"+PrintUtils.getLineData(32);
                    printer.addText(0, items);
                    items = "";
                    // Card entries missing any of cardTypeName, totalAmount or totalCount are
                    // skipped and left out of the running totals. Example: entries of 100.5 with
                    // count 2 and 49.5 with count 1 give Total (3) and 150.0. totalCount must be
                    // an integer string for Integer.parseInt.
                    for (int i = 0; i < cardSchemeWiseDetails.length(); i++) {
                        if(cardSchemeWiseDetails.getJSONObject(i).has("cardTypeName") && cardSchemeWiseDetails.getJSONObject(i).has("totalAmount") && cardSchemeWiseDetails.getJSONObject(i).has("totalCount")) {
                            items = items + String.format("%-15s  %4s", cardSchemeWiseDetails.getJSONObject(i).getString("cardTypeName")
                                    +" ("+ cardSchemeWiseDetails.getJSONObject(i).getString("totalCount") +") ", cardSchemeWiseDetails.getJSONObject(i).getString("totalAmount")) +"\n";

                            amountTotal = amountTotal + cardSchemeWiseDetails.getJSONObject(i).getDouble("totalAmount");
                            countTotal = countTotal +  Integer.parseInt(cardSchemeWiseDetails.getJSONObject(i).getString("totalCount"));
                        }

                    }
                    items = items + PrintUtils.getLineData(32) +"\n";
                    // grandTotals must hold grandTransactionCounts and grandTransactionAmount. If
                    // either is missing, getString throws and startPrint is never reached.
                    items = items + String.format("%-15s  %4s", "Total ("+countTotal+")", Double.valueOf(amountTotal))+"\n" +
                            PrintUtils.getLineData(32) +"\n"+
                            String.format("%-15s  %4s", "TXN (COUNT)", "AMOUNT")+"\n"+
                            PrintUtils.getLineData(32) +
                            String.format("%-15s  %4s", "Total ( "+grandTotals.getString("grandTransactionCounts") +" )", grandTotals.getString("grandTransactionAmount"));
                    printer.addText(0, items);
                    // The closing block marks the batch as open and appends the trimmed footer.
                    items = "\n********************************\nBATCH OPEN\n\nPowered By \nQueuebuster & Rennetix\n" + ReceiptPrinter7.getFooter().trim()+"\n" ;
                    printer.addText(1,items);
                    printer.addText(0, PrintUtils.getLineData(32));
                    printer.feedLine(4);
                    printer.startPrint(new OnPrintListener.Stub() {
                        @Override
                        public void onFinish() throws RemoteException {
                        }

                        @Override
                        public void onError(int i) throws RemoteException {

                        }

                    });
                } catch (Exception e) {

                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

    }

    /**
     * Prints the settlement summary for a closed batch. Unlike the detail report, it checks the
     * disabled-printer preference before queuing, lists transactions per card scheme instead of
     * per transaction, and formats amounts as currency for QBApp.countryCode. The JSON sections
     * are parsed the same way as in the detail report.
     */
    public static void printSettlementSummaryDetailsByIngenico(final Activity activity , final JSONObject jsonObjects,final UPrinter printer) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                String items = "";

                try {
                    JSONObject settlementSummary = new JSONObject();
                    JSONArray transectionSummary = new JSONArray();
                    JSONArray transactionDetails = new JSONArray();
                    JSONArray cardSchemeWiseDetails = new JSONArray();
                    JSONObject batchDetails = new JSONObject();
                    JSONObject grandTotals = new JSONObject();
                    if(jsonObjects.has("settlementSummary")) {
                        settlementSummary = jsonObjects.getJSONObject("settlementSummary");
                        if(settlementSummary.has("transactionSummary")) {
                            transectionSummary = settlementSummary.getJSONArray("transactionSummary");
                            if (transectionSummary.getJSONObject(0).has("transactionDetails")) {
                                transactionDetails = transectionSummary.getJSONObject(0).getJSONArray("transactionDetails");
                            }
                            if (transectionSummary.getJSONObject(0).has("cardSchemeWiseDetails")) {
                                cardSchemeWiseDetails = transectionSummary.getJSONObject(0).getJSONArray("cardSchemeWiseDetails");
                            }
                            if (transectionSummary.getJSONObject(0).has("BatchDetails")) {
                                batchDetails = transectionSummary.getJSONObject(0).getJSONObject("BatchDetails");
                            }
                            if (transectionSummary.getJSONObject(0).has("grandTotals")) {
                                grandTotals = transectionSummary.getJSONObject(0).getJSONObject("grandTotals");
                            }
                        }
                    }

                    printer.setAscScale(1);
                    printer.setAscSize(5);
                    printer.setHzScale(1);
                    printer.setHzSize(1);
                    String heading = PrintUtils.getPrintingHeader(58);
                    printer.addText(1, heading);
                    printer.setAscSize(4);
                    printer.setHzSize(2);
                    String line = PrintUtils.getLineData(32);
                    printer.addText(0, line.trim());
                    String type = "SETTLEMENT REPORT\n";
                    printer.addText(1, type);
                    // The six batch keys are required here too: a missing one throws after the
                    // heading was added, and nothing is sent.
                    items = "DATE :" + batchDetails.getString("date") +"\n" +
                            "TIME :" +batchDetails.getString("time")+"\n" +
                            "MID :" +batchDetails.getString("merchantId")+"\n" +
                            "TID :" +batchDetails.getString("terminalId")+"\n" +
                            "BATCH NUM :" +batchDetails.getString("batchNumber")+"\n" +
                            "HOST :" +batchDetails.getString("host")+"\n" +
                            PrintUtils.getLineData(32);

                    // Each card scheme prints its name when present and always a column heading.
                    // Its transaction lines and card total appear only when it has txnDetails.
                    for (int i = 0; i < cardSchemeWiseDetails.length(); i++ ) {
                        JSONObject jsonArray= cardSchemeWiseDetails.getJSONObject(i);
                        if(jsonArray.has("cardTypeName")) {
                            items = items + "CARD : " + jsonArray.getString("cardTypeName") + "\n";
                        }
                        items = items + String.format("%-15s  %4s", "TXN ( COUNT )","AMOUNT")+"\n";

                        if(jsonArray.has("txnDetails")) {
                            JSONArray jsonArray1 = jsonArray.getJSONArray("txnDetails");
                            for (int j = 0; j < jsonArray1.length(); j++) {
                                JSONArray jsonArray2 = jsonArray1.getJSONArray(j);
                                // Each txnDetails row is positional. Position 0 holds a code: 1
                                // prints Sale, 2 prints Void Sale, and other codes are skipped.
                                // Position 1 is the count and position 2 the amount, which is
                                // rounded and formatted as currency. Example: a row of 1, 3, 450.5
                                // prints Sale ( 3 ) padded to 15, then the formatted 450.5.
                                if (jsonArray2.getString(0).equalsIgnoreCase("1")) {
                                    items = items + String.format("%-15s  %4s", "Sale ( " + jsonArray2.getString(1)+" )",
                                            StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(jsonArray2.getString(2)), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode)) + "\n";
                                } else if (jsonArray2.getString(0).equalsIgnoreCase("2")) {
                                    items = items + String.format("%-15s  %4s", "Void Sale ( " + jsonArray2.getString(1)+" )",
                                            StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(jsonArray2.getString(2)), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode)) + "\n";
                                }
                            }
                            items = items + ReceiptPrinter7.getLineDataNew(32) + "\n";
                            // The card total line needs both totalCount and totalAmount on the
                            // entry.
                            if (jsonArray.has("totalCount") && jsonArray.has("totalAmount")) {
                                items = items + String.format("%-15s  %4s", "Card Total ( " + jsonArray.getString("totalCount") + " )",
                                        StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(jsonArray.getDouble("totalAmount")), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode))+"\n";
                            }
                        }
                    }
                    printer.addText(0, items);

                    // The GRAND TOTAL heading always prints. Its rows use the same 1 and 2 codes
                    // as the card rows and appear only when grandTransactionDetails exists, and
                    // the total line also needs both the grand count and the grand amount.
                    items = "GRAND TOTAL \n"+String.format("%-15s  %4s", "TXN ( COUNT )","AMOUNT")+"\n" +
                            ReceiptPrinter7.getLineDataNew(32);
                    if (grandTotals.has("grandTransactionDetails")) {
                        JSONArray jsonArray2 = grandTotals.getJSONArray("grandTransactionDetails");
                        for (int j = 0; j < jsonArray2.length(); j++) {
                            JSONArray jsonArray3 = jsonArray2.getJSONArray(j);
                            if (jsonArray3.getString(0).equalsIgnoreCase("1")) {
                                items = items + String.format("%-15s  %4s", "Sale ( " + jsonArray3.getString(1)+" )",
                                        StringUtils.getCurrencyFormate(StringUtils.roundDouble( Double.valueOf(jsonArray3.getString(2)), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode)) + "\n";
                            } else if (jsonArray3.getString(0).equalsIgnoreCase("2")) {
                                items = items + String.format("%-15s  %4s", "Void Sale ( " + jsonArray3.getString(1)+" )",
                                        StringUtils.getCurrencyFormate(StringUtils.roundDouble( Double.valueOf(jsonArray3.getString(2)), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode)) + "\n";
                            }
                        }
                        items = items + PrintUtils.getLineData(32);
                        if (grandTotals.has("grandTransactionCounts") && grandTotals.has("grandTransactionAmount")) {
                            items = items + String.format("%-15s  %4s", "Total ( " + grandTotals.getString("grandTransactionCounts") + " )",
                                    StringUtils.getCurrencyFormate(StringUtils.roundDouble(Double.valueOf(grandTotals.getDouble("grandTransactionAmount")), CommonUtils.ROUNDING_NUMBER),QBApp.countryCode));
                        }

                    }
                    printer.addText(0, items);

                    // The closing block marks the batch as closed and appends the trimmed footer.
                    items = "\n********************************\nBATCH CLOSED\n\nPowered By \nQueuebuster & Rennetix\n" + ReceiptPrinter7.getFooter().trim()+"\n" ;
                    printer.addText(1,items);
                    printer.addText(0, PrintUtils.getLineData(32));
                    printer.feedLine(4);
                    printer.startPrint(new OnPrintListener.Stub() {
                        @Override
                        public void onFinish() throws RemoteException {
                        }

                        @Override
                        public void onError(int i) throws RemoteException {

                        }

                    });
                } catch (Exception e) {

                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

    }

}
