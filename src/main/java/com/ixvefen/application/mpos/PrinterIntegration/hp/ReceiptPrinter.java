/*
 * Formats and prints sales receipts, void slips, kitchen order tickets, sales and product
 * summaries, stock and inventory lists, proforma invoices, and credit-settlement and
 * advance-payment slips on the printer object each method receives. Every public print method
 * queues a Runnable on TaskExecutor. That Runnable opens, claims and enables the device if it is
 * closed, stops if the receipt paper is empty, and builds text blocks. Each block gets a center or
 * right alignment escape prefix and goes out through printNormal. Images are written to files by
 * saveImageInBMP and printed by path through printBitmap. The sale path clears static totals maps
 * in ReceiptPrinter4 and ProductRepository before the product list is built, then reads them back
 * for discounts, charges and open-bill taxes. Only the sale and void paths release and close the
 * device afterwards, and every failure inside a task is only logged.
 */
package com.ixvefen.application.mpos.PrinterIntegration.hp;

import com.ixvefen.application.mpos.utils.ReceiptPrinter4;
import com.ixvefen.application.mpos.utils.ProductRepository;
import com.ixvefen.application.mpos.utils.ReceiptPrinter6;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Environment;

import com.ixvefen.application.mpos.BmpImageWriter;
import com.ixvefen.application.mpos.PaymentDisplayHelper;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Product3;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.utils.AppPreferences;
import com.ixvefen.application.mpos.utils.CommonUtils;
import com.ixvefen.application.mpos.utils.PrinterHelper;
import com.ixvefen.application.mpos.utils.ReceiptPrintUtils;
import com.ixvefen.application.mpos.utils.PrintUtils;
import com.ixvefen.application.mpos.utils.ReceiptPrinter7;
import com.ixvefen.application.mpos.utils.StockFormatter;
import com.ixvefen.application.mpos.utils.StockLevelPrinter;
import com.ixvefen.application.mpos.utils.TaskExecutor;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.journeyapps.barcodescanner.BarcodeEncoder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import jpos.d_2;

/**
 * Holds static methods only, with no instance state. Any state a print depends on comes from the
 * arguments, from static lookups such as ChainReceiptSync and AppPreferences, or from the static
 * maps in ReceiptPrinter4 and ProductRepository.
 */
public class ReceiptPrinter {

    // JavaPOS device state and printer station / bitmap constants
    private static final int JPOS_S_CLOSED = 1;
    /**
     * Station value passed as the first argument to every printNormal and printBitmap call in this
     * class, so all output goes to one station.
     */
    private static final int PTR_S_RECEIPT = 2;
    /**
     * Passed as the width argument of printBitmap so the saved image prints at the size it was
     * written, rather than being scaled to a given width.
     */
    private static final int PTR_BM_ASIS = -11;
    /**
     * Passed as the alignment argument of printBitmap, so every logo, QR code and barcode here is
     * centered horizontally.
     */
    private static final int PTR_BM_CENTER = -2;

    // Escape sequences for text alignment
    private static final String alignCenter = "\u001b|cA";
    /**
     * Prefixed to totals, discount and summary blocks in the same printNormal call, the same way
     * alignCenter is used for headers and footers.
     */
    private static final String alignRight = "\u001b|rA";

    /**
     * Prints a full sale receipt in a fixed order. The order is: the receipt header, the top logo,
     * QR code and barcode, then the date and heading block and the address, customer and payment
     * block. Next come the item list, the item count and subtotal, discounts or open-bill taxes,
     * totals, and the tax summary. After those come the bottom logo, QR and barcode, the IRN QR
     * code, the order ID barcode, the licence icon and the footer. It ends by cutting the paper
     * and tearing the device down. Each section is shown or hidden by a Receipt flag or an order
     * field.
     */
    public static void printThroughHpPrinter(final Activity activity, final d_2
                                                     printer, final Order order) {
        try {
            // When the default printer is disabled in preferences, the method returns before
            // queueing anything, so no print count is incremented and nothing is persisted.
            if (AppPreferences.getDisableDefaultPrinter(activity))
                return;
            // All device work happens inside this task, so the call returns at once and the caller
            // gets no result or exception from the print itself.
            TaskExecutor.getInstance().executeTask(new Runnable() {
                public void run() {
                    try {
                        // A closed device is opened under the name "HPValuePrinter", then claimed,
                        // then enabled. An already-open device skips all three steps and goes on
                        // to the enabled check below.
                        if (printer.getState() == JPOS_S_CLOSED) {
                            printer.open("HPValuePrinter");
                            printer.claim(5000);
                            printer.setDeviceEnabled(true);

                        }
                        // Covers a device that is open but disabled, for example one left open by
                        // an earlier task that never closed it, so output calls below do not run
                        // against a disabled device.
                        if (!printer.getDeviceEnabled()) {
                            printer.setDeviceEnabled(true);
                        }
                        // When the receipt paper is empty, a toast is posted to the activity's UI
                        // thread and the task returns. Nothing is printed, no count is changed,
                        // and the device is left in whatever state the steps above set.
                        if (printer.getRecEmpty()) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    CommonUtils.showToast("Printer is out of paper !!");
                                }
                            });
                            return;
                        }

                        // Chain and receipt settings are read once per print. The chain is needed
                        // later by the product list call and the licence footer, and the receipt
                        // flags decide which sections appear.
                        Chain chain = ChainReceiptSync.getChainInfo();
                        Receipt receipt = ChainReceiptSync.getReceiptInfo();

                        // The header prints only when it is non-empty, followed by a blank line.
                        // The later receipt flag checks do not repeat the null test made here.
                        if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                            printer.printNormal(PTR_S_RECEIPT, alignCenter + receipt.getHeader() + "\n\n");
                        }
                        // The logo bitmap is loaded even when the image is not shown. This lets
                        // the bottom-logo block further down reuse this variable, which by then
                        // may already hold the resized version.
                        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                        if (receipt.isShowImage() && bitmap != null) {

                            // The resized bitmap is stored back in the same variable. The
                            // bottom-logo block resizes it again, starting from this already
                            // resized image.
                            bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                            if (bitmap != null && !receipt.isShowLogoInBottom()) {

                                // saveImageInBMP writes the bitmap to a file and returns its path,
                                // which is what printBitmap takes. On a save failure it returns an
                                // empty string and printBitmap gets that instead.
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(bitmap, "icon1", 100, 340),
                                        PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }

                        // The top QR code is printed only when the receipt QR text is non-empty,
                        // the bottom placement is off, and a bitmap was produced. This path builds
                        // a PaymentDisplayHelper instance, while the bottom QR block calls the
                        // same method statically.
                        if (receipt.getQrcode() != null && !receipt.getQrcode().equalsIgnoreCase("")) {
                            PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(activity, "", "");
                            Bitmap bitmapqr = paymentDisplayHelper.generateQrCodeForViewDisplay(receipt.getQrcode(), "");
                            if (!StringUtils.isEmpty(receipt.getQrcode())) {
                                if (!receipt.isShowQrcodeInBottom() && bitmapqr != null) {

                                    printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(bitmapqr, "qrCode", 150, 150),
                                            PTR_BM_ASIS, PTR_BM_CENTER);
                                    printer.printNormal(PTR_S_RECEIPT, "\n");
                                }
                            }
                        }
                        // When convertStringToBarCode cannot encode the text it returns null.
                        // saveImageInBMP then fails on the null bitmap with an exception it does
                        // not catch, which ends the whole print in the task's catch block.
                        if (!StringUtils.isEmpty(receipt.getBarcode())) {
                            if (!receipt.isShowBarcodeInBottom()) {
                                Bitmap barcodeBitmap = convertStringToBarCode(receipt.getBarcode());
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(barcodeBitmap, "barcode", 100, 300)
                                        , PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }

                        // The printing header and the order heading are centered together in one
                        // block with the invoice, queue, open-bill and table lines added below.
                        String dates = PrintUtils.getPrintingHeader(80) + "\n";
                        String header = dates + PrintUtils.getReceiptHeading(order, receipt).trim() + "\n";
                        // The print count is raised in memory before anything else is printed. It
                        // is saved only later through OrderRepository.updateNumReceiptPrints, so a
                        // failure in between leaves the in-memory count one higher than the stored
                        // one.
                        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

                        // The invoice number line needs a non-empty invoice number,
                        // StringUtils.isImark() false, and the hide-invoice flag off. All three
                        // conditions must hold.
                        if (!StringUtils.isEmpty(order.getInvoiceNumber()) && !StringUtils.isImark()) {
                            if (!receipt.isHideInvoiceNoOnBill())
                                header = header + "Invoice No.: " + order.getInvoiceNumber() + "\n";
                        }

                        // The queue line is added only when the queue number parses to a positive
                        // value. For example, "12" prints "Queue No.: 12" while "0" prints
                        // nothing. The KOT path prints any non-empty value instead.
                        if (!StringUtils.isEmpty(order.getQueueNumber()) && StringUtils.parseInt(order.getQueueNumber()) > 0) {
                            header = header + "Queue No.: " + order.getQueueNumber() + "\n";
                        }

                        if (order.isOpenBill()) {
                            header = header + "Fixed Price Sale \n";
                        }
                        // In the fine-dine industry a "Dine In" order adds "Table: " plus the
                        // table name. Any other order type adds an empty string followed by a
                        // newline, which prints a blank line.
                        if (CommonUtils.isIndustryFineDine()) {
                            String orderType = "";
                            if (order.getOrderType().equalsIgnoreCase("Dine In")) {
                                orderType = "Table: " + order.getTableName();
                            }
                            header = header + orderType + "\n";
                        }
                        printer.printNormal(PTR_S_RECEIPT, alignCenter + header);

                        // The address, customer, payment, heading and item sections all accumulate
                        // into this one string, which is sent in a single printNormal call with no
                        // alignment prefix.
                        String addressHeader = PrintUtils.getLineData(40).trim() + "\n";
                        String addressData = ReceiptPrinter7.createHeader(receipt, order, 40).trim() + "\n";
                        addressHeader = addressHeader + addressData;
                        // Customer details are added only when the order has a customer and the
                        // first customer's phone is non-empty. Later customers in the list are not
                        // consulted.
                        if (order.getCustomerList().size() > 0) {
                            if (order.getCustomerList().get(0).getPhone().length() > 0) {
                                String customerheader = PrintUtils.getLineData(40).trim() + "\n";
                                addressHeader = addressHeader + customerheader;
                                addressData = PrintUtils.getCustomerDetails(order).trim() + "\n";
                                addressHeader = addressHeader + addressData;
                            }
                        }
                        String lineData = PrintUtils.getLineData(40).trim() + "\n";
                        addressHeader = addressHeader + lineData;
                        // The payment block and its closing separator are skipped for an order
                        // with no payments.
                        if (order.getPaymentList().size() > 0) {
                            String paymentData = ProductRepository.getPaymentText(order.getPaymentList(), 30, 8, 40).trim() + "\n";
                            addressHeader = addressHeader + paymentData;
                            addressHeader = addressHeader + PrintUtils.getLineData(40).trim() + "\n";
                        }
                        String heading = ReceiptPrinter4.createItemHeading(receipt, 24, 4, 8, 80);
                        addressHeader = addressHeader + heading;

                        // These static maps are shared across prints. Clearing them here keeps
                        // totals from a previous receipt out of this one. The calls that run
                        // between this clear and the reads in printDiscountWithInGenico and
                        // printOpenBillTaxes include getProductListDetailsNew and
                        // createTaxMapForOpenBill.
                        ReceiptPrinter4.mCartAdditionalChargeAmount.clear();
                        ProductRepository.mCartTaxAmountOpenBill.clear();
                        ReceiptPrinter4.mCartTaxAmount.clear();
                        ReceiptPrinter4.mCartDiscountList.clear();

                        lineData = PrintUtils.getLineData(40).trim() + "\n";
                        addressHeader = addressHeader + lineData;

                        // Item lines come from the order's product list, with the chain and
                        // receipt passed in so the helper can apply their settings.
                        addressHeader = addressHeader + ReceiptPrinter4.getProductListDetailsNew(receipt, chain, order
                                , order.getProductsList(), 16, 4, 8, 30, 8, 80) + "\n";

                        lineData = PrintUtils.getLineData(40).trim() + "\n";
                        addressHeader = addressHeader + lineData;
                        printer.printNormal(PTR_S_RECEIPT, addressHeader);

                        // For an open bill the tax map is built first, and the subtotal shown is
                        // the order's net bill. For example, with 3 items and the subtotal flag
                        // on, the line reads "3 Items: " plus the rounded net bill. With the flag
                        // off it reads "3 Items".
                        if (order.isOpenBill()) {
                            ProductRepository.createTaxMapForOpenBill(order.getOpenBill());
                            printer.printNormal(PTR_S_RECEIPT, alignRight + order.getProductsList().size() + " Items"
                                    + (receipt.isShowSubTotal() ? ": " + StringUtils.displayDouble(StringUtils
                                    .roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)) : "") + "\n");
                        } else {
                            // For a regular order the subtotal is the first element of
                            // getItemSales, rounded to CommonUtils.ROUNDING_NUMBER places before
                            // display.
                            Double[] result = ProductRepository.getItemSales(order.getProductsList());
                            printer.printNormal(PTR_S_RECEIPT, alignRight + order.getProductsList().size() + " Items"
                                    + (receipt.isShowSubTotal() ? ": " + StringUtils.displayDouble(StringUtils
                                    .roundDouble(result[0], CommonUtils.ROUNDING_NUMBER)) : "") + "\n");
                        }

                        // Regular orders print the discount and additional-charge maps, and open
                        // bills print the open-bill tax map. Exactly one of the two runs for each
                        // receipt.
                        if (!order.isOpenBill()) {
                            printDiscountWithInGenico(order.getProductsList(), printer);
                        } else {
                            printOpenBillTaxes(printer);
                        }
                        // The rounding line is added only when final-amount rounding is enabled.
                        // Payable Amount is then always added and shows the gross bill.
                        String totalBillDetail = "";
                        if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                            totalBillDetail = "Rounding: " + StringUtils.displayDouble(order.getRounding()) + "\n";
                        }
                        totalBillDetail = totalBillDetail + "Payable Amount: " + StringUtils
                                .displayDouble(order.getGrossBill()) + "\n";
                        if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                            // The card balance is shown only when the first payment is of type
                            // PAYMENT_MYSQUARE. Payments after the first are not checked.
                            if (order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                                totalBillDetail = totalBillDetail + "Card Balance: " + StringUtils.displayDouble(order.getCardBalance()) + "\n";
                            }
                        }
                        // Total MRP and You Saved lines need both a positive saving and the
                        // MRP-saving flag. A saving of zero or less hides both lines whatever the
                        // flag says.
                        double totalSaving = ProductRepository.getSavedAmount(order.getProductsList());
                        if (totalSaving > 0) {
                            if (receipt.isShowTotalMRPSaving()) {
                                totalBillDetail = totalBillDetail + "Total MRP: " +
                                        StringUtils.displayDouble(StringUtils.roundDouble(CommonUtils.getTotalMRP(order.getProductsList()),
                                                CommonUtils.ROUNDING_NUMBER)) + "\n";
                                totalBillDetail = totalBillDetail + "You Saved: " +
                                        StringUtils.displayDouble(StringUtils.roundDouble(totalSaving,
                                                CommonUtils.ROUNDING_NUMBER)) + "\n";
                            }
                        }

                        // The change line needs a delivered status and a non-null change amount
                        // above zero. The amount is unboxed into a double only after the null
                        // check has passed.
                        if (order.getStatus() != null && order.getStatus().equalsIgnoreCase("ORST_DELIVERED")) {

                            if (order.getChangeAmount() != null && order.getChangeAmount() > 0) {
                                double changeAmount = order.getChangeAmount();
                                totalBillDetail = totalBillDetail + "Change Amount: " +
                                        StringUtils.displayDouble(StringUtils.roundDouble(changeAmount, CommonUtils.ROUNDING_NUMBER))
                                        + "\n";
                            }
                        }

                        if (CommonUtils.isLoyaltyDiscountAdded(order.getProductsList())) {
                            totalBillDetail = totalBillDetail + "Loyalty Points Used: " + CommonUtils.getLoyaltyPointsUsed(order.getProductsList()) + "\n";
                        }


                        // The credit balance is appended with default number-to-text conversion.
                        // It is not passed through roundDouble or displayDouble like the other
                        // amounts.
                        if (order.getCustomerList() != null && order.getCustomerList().size() > 0) {
                            if (order.getCustomerList().get(0).getBalance() > 0) {
                                totalBillDetail = totalBillDetail + "Credit Balance: " + order.getCustomerList().get(0).getBalance() + "\n";
                            }
                        }

                        lineData = PrintUtils.getLineData(40).trim() + "\n";
                        totalBillDetail = totalBillDetail + lineData;
                        printer.printNormal(PTR_S_RECEIPT, alignRight + totalBillDetail);


                        // The tax summary is printed with no alignment prefix, after the
                        // right-aligned totals block.
                        String dataPrint = ProductRepository.printTaxSummaryDetail(receipt, order.getProductsList(), 40, 30, 8, 80);
                        printer.printNormal(PTR_S_RECEIPT, dataPrint);

                        // The bottom logo prints only when show-image and logo-at-bottom are both
                        // set. It saves to a separate file name, so it does not overwrite the top
                        // logo file.
                        if (bitmap != null) {
                            bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                            if (bitmap != null) {
                                if (receipt.isShowImage()) {
                                    if (receipt.isShowLogoInBottom()) {
                                        printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(bitmap,
                                                "bottom_icon", 100, 150), PTR_BM_ASIS, PTR_BM_CENTER);
                                        printer.printNormal(PTR_S_RECEIPT, "\n");
                                    }
                                }
                            }
                        }

                        // The bottom QR code bitmap is not null-checked before saving. A null
                        // bitmap would throw inside saveImageInBMP and end the print at this
                        // point.
                        if (!StringUtils.isEmpty(receipt.getQrcode())) {
                            if (receipt.isShowQrcodeInBottom()) {
                                Bitmap qrbitmap = PaymentDisplayHelper.generateQrCodeForViewDisplay(receipt.getQrcode(), "");
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(qrbitmap, "bottom_qr", 150, 150)
                                        , PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }
                        if (!StringUtils.isEmpty(receipt.getBarcode())) {
                            if (receipt.isShowBarcodeInBottom()) {
                                Bitmap barcodeBitmap = convertStringToBarCode(receipt.getBarcode());
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(barcodeBitmap, "barcode", 100, 300)
                                        , PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }
                        // The IRN QR code needs both the receipt flag and a non-empty IRN. It
                        // reuses the "bottom_qr" file name, which is safe because each save is
                        // followed by its printBitmap before the next save.
                        if (receipt.isPrintIRNQRCode()) {
                            if (!StringUtils.isEmpty(order.getIRN())) {
                                Bitmap irnBitmap = PaymentDisplayHelper.generateQrCodeForViewDisplay(order.getIRN(), "");
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(irnBitmap, "bottom_qr", 150, 150)
                                        , PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n" + PrintUtils.getLineData(40) + "\n");
                            }
                        }
                        // The order ID is printed as a barcode and again as text below it, so the
                        // ID stays readable if the barcode does not scan.
                        if (receipt.isPrintOrderIDBarcode()) {
                            Bitmap orderIdBarcode = convertStringToBarCode(order.getOrderID());
                            printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(orderIdBarcode, "barcode", 100, 300)
                                    , PTR_BM_ASIS, PTR_BM_CENTER);
                            printer.printNormal(PTR_S_RECEIPT, order.getOrderID() + "\n\n");

                        }
                        String footer = "";
                        // The licence block appears only when MySquare is enabled and the chain
                        // has a licence number. The icon is printed at once, but its text line
                        // waits to be printed with the centered footer.
                        if (AppPreferences.isEnableMySquare()) {
                            String fssaiNo = "";
                            if (!StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                                Bitmap icon = BitmapFactory.decodeResource(QBApp.getInstance().getResources(),
                                        R.drawable.fssaino);
                                icon = CommonUtils.getResizedBitmap(icon, 150);
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(icon, "fssai", 73, 150)
                                        , PTR_BM_ASIS, PTR_BM_CENTER);
                                fssaiNo = "License No.:" + chain.getBrandFSSAINo() + "\n\n";
                            }

                            footer = fssaiNo;
                        }
                        // A configured footer is followed by a separator. Without one the receipt
                        // ends with "Thank you for visiting!".
                        if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                            footer = footer + ReceiptPrinter7.getFooter().trim() + "\n";
                            footer = footer + PrintUtils.getLineData(40).trim() + "\n";
                        } else
                            footer = footer + "Thank you for visiting!\n";
                        // The incremented print count is saved before the footer and cut are sent.
                        // A failure while printing those last lines still leaves the count stored.
                        OrderRepository.updateNumReceiptPrints(order.getOrderID(),
                                order.getNumReceiptPrints());
                        printer.printNormal(PTR_S_RECEIPT, alignCenter + footer);
                        // Blank lines feed the printed content past the cutter before cutPaper
                        // runs.
                        printer.printNormal(PTR_S_RECEIPT, "\n\n\n\n");
                        printer.cutPaper(100);

                        // Teardown runs in the reverse order of setup: disable, clear the buffers,
                        // release the claim, then close. The next print therefore finds the device
                        // closed and reopens it.
                        printer.setDeviceEnabled(false);
                        printer.clearCommandBuf();
                        printer.clearOutput();
                        printer.release();
                        printer.close();
                    } catch (Exception e) {
                        // Any exception inside the task, including those from device calls, null
                        // data or a failed image save, is only logged. The receipt stops at
                        // whatever point it reached.
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            // This catch only covers the preference check and queueing the task, because errors
            // inside the task never reach it.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints one line per entry of the open-bill tax map as "key: value", with the value rounded
     * to CommonUtils.ROUNDING_NUMBER places. The lines carry no alignment prefix, and the map's
     * own iteration order decides the line order.
     */
    private static void printOpenBillTaxes(d_2 printer) {
        try {
            for (String key : ProductRepository.mCartTaxAmountOpenBill.keySet()) {
                printer.printNormal(PTR_S_RECEIPT, key + ": " +
                        StringUtils.roundDouble(ProductRepository.mCartTaxAmountOpenBill.get(key), CommonUtils.ROUNDING_NUMBER) + "\n");
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Builds all discount lines into one right-aligned block from
     * ReceiptPrinter4.mCartDiscountList, then prints each additional charge as its own
     * right-aligned line. It only reads the shared maps, so the caller must have filled them
     * first.
     */
    public static void printDiscountWithInGenico(List<OrderItem> items, d_2 printer) {
        try {
            String discountAdded = "";
            for (String key : ReceiptPrinter4.mCartDiscountList.keySet()) {
                // A discount name longer than 30 characters is split with splitEqually. The first
                // piece carries the "(-)" marker and amount, and the other pieces follow on their
                // own lines. A name of 30 characters or fewer prints as the name, "(-)" and the
                // amount on a single line.
                if (key.length() > 30) {
                    List<String> textList = ReceiptPrinter7.splitEqually(key, 30);
                    for (int x = 0; x < textList.size(); x++) {
                        if (x == 0) {
                            discountAdded = discountAdded + textList.get(x) + "(-)" + StringUtils.displayDouble(StringUtils
                                    .roundDouble(ReceiptPrinter4.mCartDiscountList.get(key), CommonUtils.ROUNDING_NUMBER)) + "\n";
                        } else {
                            discountAdded = discountAdded + textList.get(x) + "\n";
                        }
                    }

                } else {
                    discountAdded = discountAdded + key + "(-)" + StringUtils.displayDouble(StringUtils
                            .roundDouble(ReceiptPrinter4.mCartDiscountList.get(key), CommonUtils.ROUNDING_NUMBER)) + "\n";
                }
            }

            // The discount block is sent only when at least one discount exists, so an empty map
            // prints nothing rather than an aligned empty line.
            if (!discountAdded.equals(""))
                printer.printNormal(PTR_S_RECEIPT, alignRight + discountAdded);
            // Charge lines use roundDouble without displayDouble, so their number format can
            // differ from the discount amounts above.
            for (String key : ReceiptPrinter4.mCartAdditionalChargeAmount.keySet()) {
                printer.printNormal(PTR_S_RECEIPT, alignRight + key + ": " + StringUtils
                        .roundDouble(ReceiptPrinter4.mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER) + "\n");
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Prints a void slip that has the same top logo, QR and barcode handling as a sale receipt. It
     * then prints a "VOID INVOICE" title and the void header, customer, payment and item blocks
     * taken from the order record, the refunded amount, an optional licence block, and a paper
     * cut. It then releases and closes the device. Unlike the sale path, it does not increment or
     * save any print count.
     */
    public static void printVoidThroughHpPrinter(final Activity activity, final d_2
            printer, final Order order, final OrderRecord orderRecord) {
        try {
            if (AppPreferences.getDisableDefaultPrinter(activity))
                return;
            TaskExecutor.getInstance().executeTask(new Runnable() {
                public void run() {
                    try {
                        // This setup does not enable the device after claiming it, and relies on
                        // the enabled check that follows to do so.
                        if (printer.getState() == JPOS_S_CLOSED) {
                            printer.open("HPValuePrinter");
                            printer.claim(5000);

                        }
                        if (!printer.getDeviceEnabled()) {
                            printer.setDeviceEnabled(true);
                        }
                        if (printer.getRecEmpty()) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    CommonUtils.showToast("Printer is out of paper !!");
                                }
                            });
                            return;
                        }

                        Receipt receipt = ChainReceiptSync.getReceiptInfo();

                        if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                            printer.printNormal(PTR_S_RECEIPT, alignCenter + receipt.getHeader() + "\n\n");
                        }

                        Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                        // Here the logo is resized only when it loaded, and the null test comes
                        // before the placement check. A missing logo therefore skips the top image
                        // quietly.
                        if (receipt.isShowImage()) {

                            if (bitmap != null)
                                bitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                            if (bitmap != null && !receipt.isShowLogoInBottom()) {

                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(bitmap, "icon1", 100, 150),
                                        PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }

                        if (!StringUtils.isEmpty(receipt.getQrcode())) {
                            if (!receipt.isShowQrcodeInBottom()) {
                                PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(activity, "", "");
                                Bitmap bitmapqr = paymentDisplayHelper.generateQrCodeForViewDisplay(receipt.getQrcode(), "");
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(bitmapqr, "qrCode", 150, 150),
                                        PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }
                        if (!StringUtils.isEmpty(receipt.getBarcode())) {
                            if (!receipt.isShowBarcodeInBottom()) {
                                Bitmap barcodeBitmap = convertStringToBarCode(receipt.getBarcode());
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(barcodeBitmap, "barcode", 100, 300)
                                        , PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }

                        // The title and invoice number print centered, ahead of the detail block.
                        String billType = "";
                        billType = "VOID INVOICE \nInvoice No.- " + order.getInvoiceNumber() + "\n";
                        printer.printNormal(PTR_S_RECEIPT, alignCenter + billType);
                        String header = PrintUtils.getLineData(40).trim() + "\n";
                        // The void header is built from both the order record and the order, while
                        // the payments and items below come from the order record only.
                        String addressData = ReceiptPrintUtils.voidDetailHeader(orderRecord, order).trim() + "\n";
                        header = header + addressData;
                        // customer details
                        if (order.getCustomerList().size() > 0) {
                            if (order.getCustomerList().get(0).getPhone().length() > 0) {
                                addressData = PrintUtils.getCustomerDetails(order).trim() + "\n";
                                header = header + addressData;
                            }
                        }
                        header = header + PrintUtils.getLineData(40).trim() + "\n";
                        header = header + String.format(ReceiptPrintUtils.getPaymentText(orderRecord.getPaymentList(), 24, 16, 40)).trim() + "\n";
                        header = header + PrintUtils.getLineData(40).trim() + "\n";
                        String heading = ReceiptPrinter4.createItemHeading(receipt, 24, 4, 8, 80);
                        header = header + heading;

                        String lineData = PrintUtils.getLineData(40).trim() + "\n";
                        header = header + lineData;
                        // The receipt settings are fetched again here instead of reusing the
                        // receipt variable above. Both calls go to the same ChainReceiptSync
                        // lookup.
                        header = header + ReceiptPrintUtils.getProductListDetails(ChainReceiptSync.getReceiptInfo(),
                                orderRecord.getOrderItemList(), 20, 4, 7, 80).trim() + "\n";

                        lineData = PrintUtils.getLineData(40).trim() + "\n";
                        header = header + lineData;
                        printer.printNormal(PTR_S_RECEIPT, header);

                        // The refunded amount is appended with default number-to-text conversion
                        // and no rounding or display formatting.
                        String trueFalse = "Refunded Amount: " + orderRecord.getVoidAmount() + "\n";
                        if (orderRecord.getPaymentList() != null && orderRecord.getPaymentList().size() > 0) {
                            // The payment type test uses the order record's first payment, but the
                            // balance shown comes from the order.
                            if (orderRecord.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                                trueFalse = trueFalse + "Card Balance: " + StringUtils.displayDouble(order.getCardBalance()) + "\n";
                            }
                        }

                        printer.printNormal(PTR_S_RECEIPT, alignRight + trueFalse);
                        printer.printNormal(PTR_S_RECEIPT, PrintUtils.getLineData(40).trim());

                        // The chain is fetched only at this point, because only the licence block
                        // below needs it.
                        Chain chain = ChainReceiptSync.getChainInfo();


                        if (AppPreferences.isEnableMySquare()) {
                            if (!StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                                Bitmap icon = BitmapFactory.decodeResource(QBApp.getInstance().getResources(),
                                        R.drawable.fssaino);
                                icon = CommonUtils.getResizedBitmap(icon, 150);
                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(icon, "fssai", 73, 150)
                                        , PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n\n");
                                // In this path the licence text is printed right after the icon as
                                // its own centered line, instead of being merged into a footer.
                                printer.printNormal(PTR_S_RECEIPT, alignCenter + "License No.:" + chain.getBrandFSSAINo() + "\n");
                            }
                        }
                        printer.printNormal(PTR_S_RECEIPT, "\n\n\n\n");
                        printer.cutPaper(100);

                        // Teardown runs in the same order as in the sale path, so the device is
                        // closed when this task ends.
                        printer.setDeviceEnabled(false);
                        printer.clearCommandBuf();
                        printer.clearOutput();
                        printer.release();
                        printer.close();
                    } catch (Exception e) {
                        ErrorHelper.LogD("Exception", e.getMessage());
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a kitchen order ticket containing the title, order type, queue number and table, a
     * header block, a two-column Item and Qty table, and a paper cut. It is the only print method
     * that checks the printer for null, and with a null printer the task does nothing. After the
     * cut the device stays open, claimed and enabled.
     */
    public static void printKotThroughHpPrinter(final Activity activity, d_2
            printer, final Order order, final PrinterSettings kotPrinterSetting) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                try {
                    if (printer != null) {
                        if (printer.getState() == JPOS_S_CLOSED) {
                            printer.open("HPValuePrinter");
                            printer.claim(5000);

                        }
                        if (!printer.getDeviceEnabled()) {
                            printer.setDeviceEnabled(true);
                        }
                        if (printer.getRecEmpty()) {
                            activity.runOnUiThread(new Runnable() {
                                public void run() {
                                    CommonUtils.showToast("Printer is out of paper !!");
                                }
                            });
                            return;
                        }

                        // In the fine-dine industry the items are filtered through
                        // PrinterHelper.createProductList using this KOT printer's settings.
                        // Otherwise every product in the order is listed.
                        List<OrderItem> items = new ArrayList<>();
                        if (CommonUtils.isIndustryFineDine())
                            items = PrinterHelper.createProductList(kotPrinterSetting, order.getProductsList());
                        else
                            items = order.getProductsList();

                        String data;

                        // Only fine-dine tickets show the last KOT value after "KOT". Other
                        // industries print just "KOT".
                        if (CommonUtils.isIndustryFineDine())
                            data = "KOT " + order.getLastKotValue() + "\n";
                        else
                            data = "KOT "  + "\n";

                        if (!StringUtils.isEmpty(order.getOrderType())) {
                            data = data + order.getOrderType().trim() + "\n";
                        }

                        // Any non-empty queue number is printed, including "0". This differs from
                        // the sale receipt, which needs a positive value.
                        if (!StringUtils.isEmpty(order.getQueueNumber())) {
                            data = data + "Queue No.: " + order.getQueueNumber().trim() + "\n";
                        }
                        if (!StringUtils.isEmpty(order.getTableName())) {
                            data = data + order.getTableName().trim() + "\n";
                        }
                        printer.printNormal(PTR_S_RECEIPT, alignCenter + data);

                        String header = PrintUtils.getLineData(40).trim() + "\n";
                        header = header + ReceiptPrinter7.createHeaderKot(ChainReceiptSync.getReceiptInfo(), order).trim() + "\n";
                        header = header + PrintUtils.getLineData(40).trim() + "\n";
                        String itemName = "Item";
                        int qtyLength = 16;
                        int itemLength = 24;
                        // The heading format "%-24s %16s" left-pads "Item" to 24 characters, adds
                        // one space, and right-aligns "Qty" in 16 characters, giving a
                        // 41-character row.
                        String heading = "%-" + itemLength + "s" + " %" + qtyLength + "s";
                        heading = String.format(heading, itemName, "Qty");
                        header = header + heading + "\n";

                        String lineData = PrintUtils.getLineData(40).trim() + "\n";
                        header = header + lineData;
                        // Item and quantity widths of 24 and 16 are passed to the list builder so
                        // the rows line up under the heading built above.
                        header = header + PrinterHelper.getProductListDetails(items, itemLength, qtyLength, 80).trim() + "\n";

                        lineData = PrintUtils.getLineData(40).trim() + "\n";
                        header = header + lineData;
                        header = header + "\n\n\n\n";

                        printer.printNormal(PTR_S_RECEIPT, header);
                        // No disable, release or close follows the cut, so the next print finds
                        // the device already open and skips the open and claim steps.
                        printer.cutPaper(100);

                    }
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    /**
     * Prints a report made of a centered title block, a Sales Summary table from mapSummarySales,
     * and a Payment Summary table from mapPayment. Each table row shows a left-aligned key of 24
     * characters and a right-aligned value of 16 characters. The "unsynced_orders" entry appears
     * in the header and is kept out of the sales table. After the cut the device stays open.
     */
    public static void printSummaryReportByHpPrinter(final Activity activity,
                                                     final String reportTitle,
                                                     final LinkedHashMap<String, String> mapSummarySales,
                                                     final LinkedHashMap<String, String> mapPayment, d_2 printer) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                try {
                    if (printer.getState() == JPOS_S_CLOSED) {
                        printer.open("HPValuePrinter");
                        printer.claim(5000);
                        printer.setDeviceEnabled(true);
                    }

                    if (!printer.getDeviceEnabled()){
                        printer.setDeviceEnabled(true);
                    }
                    if (printer.getRecEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                CommonUtils.showToast("Printer is out of paper !!");
                            }
                        });
                        return;
                    }

                    String header = PrintUtils.getPrintingHeader(80).trim() + "\n\n";
                    header = header + reportTitle.trim() + "\n";
                    header = header + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
                    // A missing "unsynced_orders" entry makes get return null, which the string
                    // concatenation prints as "null".
                    header = header + "Unsynced Orders: " + mapSummarySales.get("unsynced_orders") + "\n";
                    String lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    header = header + "Sales Summary\n";

                    printer.printNormal(PTR_S_RECEIPT, alignCenter + header);

                    int qtyLength = 16;
                    int itemLength = 24;
                    String headerSales = "";
                    String originalKey;

                    // LinkedHashMap keeps insertion order, so the rows print in the order the
                    // caller added them.
                    Iterator itrSales = mapSummarySales.keySet().iterator();
                    while (itrSales.hasNext()) {
                        originalKey = (String) itrSales.next();
                        if (originalKey.equalsIgnoreCase("unsynced_orders"))
                            continue;
                        // each entry is trimmed as a whole before being added
                        String salesText = "";
                        // A key longer than 24 characters is split with splitEqually. The value
                        // goes beside the first piece and the other pieces print alone. For
                        // example, with key "Cash" and value "150.00", the row is "Cash" padded to
                        // 24 characters, a space, and "150.00" right-aligned in 16 characters,
                        // giving 41 characters before the trailing " \n" is trimmed away.
                        if (originalKey.length() > itemLength) {

                            List<String> list = ReceiptPrinter7.splitEqually(originalKey, itemLength);
                            for (int x = 0; x < list.size(); x++) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s" + " \n";
                                if (x == 0) {
                                    temp = String.format(temp, list.get(x), mapSummarySales.get(originalKey));
                                    salesText = salesText + temp;
                                } else {
                                    // The format has only two placeholders, so String.format
                                    // ignores the third argument. Continuation lines get a blank
                                    // value column.
                                    temp = String.format(temp, list.get(x), "", "");
                                    salesText = salesText + temp;
                                }
                            }
                        } else {
                            String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s" + " \n";
                            temp = String.format(temp, originalKey, mapSummarySales.get(originalKey));
                            salesText = salesText + temp;
                        }
                        headerSales = headerSales + salesText.trim() + "\n";
                    }

                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    headerSales = headerSales + lineData;
                    printer.printNormal(PTR_S_RECEIPT, headerSales);

                    printer.printNormal(PTR_S_RECEIPT, alignCenter + "Payment Summary\n");

                    String headerPayment = "";
                    // The payment table uses the same layout and splitting as the sales table. It
                    // has no key to skip, so every payment entry is printed.
                    Iterator itrPayment = mapPayment.keySet().iterator();
                    while (itrPayment.hasNext()) {
                        originalKey = (String) itrPayment.next();
                        String paymentText = "";
                        if (originalKey.length() > itemLength) {
                            List<String> list = ReceiptPrinter7.splitEqually(originalKey, itemLength);
                            for (int x = 0; x < list.size(); x++) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s" + " \n";

                                if (x == 0) {
                                    temp = String.format(temp, list.get(x), mapPayment.get(originalKey));
                                    paymentText = paymentText + temp;
                                } else {
                                    temp = String.format(temp, list.get(x), "", "");
                                    paymentText = paymentText + temp;
                                }
                            }
                        } else {
                            String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s" + " \n";
                            temp = String.format(temp, originalKey, mapPayment.get(originalKey));
                            paymentText = paymentText + temp;
                        }
                        headerPayment = headerPayment + paymentText.trim() + "\n";
                    }
                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    headerPayment = headerPayment + lineData;
                    // Blank lines are added to the last block so the content clears the cutter
                    // before cutPaper.
                    headerPayment = headerPayment + "\n\n\n\n";

                    printer.printNormal(PTR_S_RECEIPT, headerPayment);

                    printer.cutPaper(100);

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    /**
     * Prints a product sales summary made of a centered header with the date range, print time,
     * optional unsynced count and optional batch ID, and a four-column item table. It then prints
     * a right-aligned block of totals and cuts the paper. The numeric text arguments are parsed
     * directly, so a bad value ends the print after the table has been printed. After the cut the
     * device stays open.
     */
    public static void printProductSalesSummaryByHpPrinter(Activity activity, d_2 printer, final
    List<ProductSalesItem> items, String startDate, String endDate, final String mAvgQuantity,
                                                           final String mTransAmount, String mNCQty,
                                                           String mNCSales, double mProductQty, String batchId,
                                                           String grossProfit, int mUnsyncedOrders) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                try {
                    if (printer.getState() == JPOS_S_CLOSED) {
                        printer.open("HPValuePrinter");
                        printer.claim(5000);
                        printer.setDeviceEnabled(true);

                    }

                    if (!printer.getDeviceEnabled()){
                        printer.setDeviceEnabled(true);
                    }
                    if (printer.getRecEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                CommonUtils.showToast("Printer is out of paper !!");
                            }
                        });
                        return;
                    }

                    Receipt receipt = ChainReceiptSync.getReceiptInfo();

                    String header = PrintUtils.getPrintingHeader(80).trim() + "\n\n";
                    header = header + "Product Sales Summary\n";
                    header = header + startDate + " to " + endDate.trim() + "\n";
                    header = header + "Print Time: " + CommonUtils.getCurrentDateTime().trim() + "\n";

                    // The unsynced line appears only for a count above zero, and the BatchID line
                    // only for a non-empty batch ID.
                    if (mUnsyncedOrders > 0)
                        header = header + "Unsynced Orders: " + mUnsyncedOrders + "\n";
                    if (!StringUtils.isEmpty(batchId))
                        header = header + "BatchID: " + batchId + "\n";

                    String lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;

                    int qtyLength = 4;
                    int itemLength = 16;
                    int sumLength = 8;
                    int avgLength = 8;
                    String heading = "";
                    // The column widths give "%-16s %8s %4s %8s", so the heading is 16 + 1 + 8 + 1
                    // + 4 + 1 + 8 = 39 characters before trimming. The same item, quantity and sum
                    // widths go to getProductSummaryList so the rows line up.
                    String headingFormat = "%-" + itemLength + "s %" + avgLength + "s %" + qtyLength + "s %" + sumLength + "s";
                    heading = String.format(headingFormat, "Item", "Avg Price", "Qty", "Total");
                    header = header + heading.trim() + "\n";

                    header = header + PrintUtils.getLineData(40).trim() + "\n";
                    // The column heading is part of the centered header block, so it is sent with
                    // the center prefix together with the title lines.
                    printer.printNormal(PTR_S_RECEIPT, alignCenter + header);

                    String productSummary = ReceiptPrinter4.getProductSummaryList(receipt, items, itemLength, qtyLength, sumLength, 80).trim() + "\n";
                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    productSummary = productSummary + lineData;


                    printer.printNormal(PTR_S_RECEIPT, productSummary);

                    // mProductQty is turned into text by removeLastFromDouble and parsed back with
                    // Double.parseDouble. The parsed value then prints with default double
                    // formatting.
                    String quantityData = "Total Regular Quantity: " +
                            Double.parseDouble(CommonUtils.removeLastFromDouble(mProductQty)) + "\n";
                    quantityData = quantityData + "Total Regular Sales: " +
                            StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(items)).trim() + "\n";
                    quantityData = quantityData + "Total Average Qty: " + mAvgQuantity + "\n";
                    quantityData = quantityData + "Total Transaction Amount: " + mTransAmount + "\n";
                    quantityData = quantityData + "Total Gross Profit: " + grossProfit + "\n";

                    // NC lines appear only when both the NC quantity and the NC sales parse to
                    // values above zero. A null or non-numeric string throws here, the catch logs
                    // it, and the totals block is never printed.
                    if (Double.parseDouble(mNCQty) > 0 && Double.parseDouble(mNCSales) > 0) {
                        quantityData = quantityData + "Total NC Qty: " + mNCQty + "\n";

                        quantityData = quantityData + "Total NC Sales: " + mNCSales + "\n";
                    }
                    printer.printNormal(PTR_S_RECEIPT, alignRight + quantityData);
                    printer.printNormal(PTR_S_RECEIPT, "\n\n\n\n");
                    printer.cutPaper(100);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    /**
     * Prints a stock level report made of a centered title with the selected store, an Item and
     * Qty table built by StockLevelPrinter.getList, the number of listed products, and the total
     * amount from StockLevelPrinter.calculateTotalPrice. The device stays open after the cut.
     */
    public static void printStockLevelThroughHpPrinter(final Activity activity, d_2
            printer, final List<Product3> mList) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                try {
                    if (printer.getState() == JPOS_S_CLOSED) {
                        printer.open("HPValuePrinter");
                        printer.claim(5000);
                        printer.setDeviceEnabled(true);

                    }
                    if (!printer.getDeviceEnabled()){
                        printer.setDeviceEnabled(true);
                    }
                    if (printer.getRecEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                CommonUtils.showToast("Printer is out of paper !!");
                            }
                        });
                        return;
                    }
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();

                    String header = PrintUtils.getPrintingHeader(80).trim() + "\n\n";

                    // The store name comes from the static StockLevelPrinter.selectedStore field,
                    // and this code adds no newline after it.
                    header = header + "Stock Level\n" + StockLevelPrinter.selectedStore;

                    printer.printNormal(PTR_S_RECEIPT, alignCenter + header);

                    String lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = lineData;
                    String itemName = "Item";
                    int qtyLength = 16;
                    int itemLength = 24;
                    String heading = "%-" + itemLength + "s" + " %" + qtyLength + "s";
                    heading = String.format(heading, itemName, "Qty");
                    header = header + heading + "\n";
                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    // The item and quantity widths of 24 and 16 match the heading format, so the
                    // list rows line up under "Item" and "Qty".
                    header = header + StockLevelPrinter.getList(receipt, mList, itemLength, qtyLength, 80).trim() + "\n";

                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    printer.printNormal(PTR_S_RECEIPT, header);
                    // The product count prints on its own line as a bare number, right-aligned
                    // together with the total amount.
                    header = mList.size() + "\n";

                    header = header + "Total Amount: " + StockLevelPrinter.calculateTotalPrice(mList) + "\n";

                    header = header + "\n\n\n\n";

                    printer.printNormal(PTR_S_RECEIPT, alignRight + header);
                    printer.cutPaper(100);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    /**
     * Prints a stock transaction made of a centered printing header and transaction header, then
     * the transaction details, an Item and Qty table of the transaction products, and the total
     * stock from StockFormatter.calculateQty. All sections after the centered block go out in one
     * unaligned printNormal call. The device stays open after the cut.
     */
    public static void printInventoryThroughHpPrinter(final Activity activity, d_2
            printer, final StockTransaction stockTransaction) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                try {
                    if (printer.getState() == JPOS_S_CLOSED) {
                        printer.open("HPValuePrinter");
                        printer.claim(5000);
                        printer.setDeviceEnabled(true);

                    }
                    if (!printer.getDeviceEnabled()){
                        printer.setDeviceEnabled(true);
                    }
                    if (printer.getRecEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                CommonUtils.showToast("Printer is out of paper !!");
                            }
                        });
                        return;
                    }
                    String header = PrintUtils.getPrintingHeader(85).trim() + "\n";
                    header = header + CommonUtils.printTransactionHeader(stockTransaction).trim() + "\n";
                    printer.printNormal(PTR_S_RECEIPT, alignCenter + header);
                    String lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = lineData;
                    header = header + PrintUtils.getTransactionDetails(stockTransaction).trim() + "\n";
                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    String itemName = "Item";
                    int qtyLength = 16;
                    int itemLength = 24;
                    // The heading format ends in a newline that trim removes before one newline is
                    // added back, so the table has no blank line under its heading.
                    String heading = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                    heading = String.format(heading, itemName, "Qty");
                    header = header + heading.trim() + "\n";
                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    header = header + StockFormatter.getProductList(stockTransaction.getTransactionProducts(), itemLength, qtyLength, 80).trim() + "\n";

                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    // The total stock line is part of the same unaligned block as the table, not a
                    // separate right-aligned call.
                    header = header + "Total Stock: " + StockFormatter.calculateQty(stockTransaction.getTransactionProducts()).trim() + "\n";

                    header = header + "\n\n\n\n";

                    printer.printNormal(PTR_S_RECEIPT, header);
                    printer.cutPaper(100);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }


    /**
     * Prints a proforma invoice in the same layout as a sale receipt. It takes the header, address
     * block and item list from the ProformaInvoice, shows a New or Duplicate label, and prints
     * subtotals, discounts or open-bill taxes, rounding and the payable amount. The bottom images
     * and the footer follow. It does not clear the shared totals maps and does not save the print
     * count. The device stays open after the cut.
     */
    public static void printPerformaInvoice(final Activity activity, d_2
            printer, final ProformaInvoice proformaInvoice) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                try {
                    if (printer.getState() == JPOS_S_CLOSED) {
                        printer.open("HPValuePrinter");
                        printer.claim(5000);
                        printer.setDeviceEnabled(true);

                    }
                    if (!printer.getDeviceEnabled()){
                        printer.setDeviceEnabled(true);
                    }
                    if (printer.getRecEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                CommonUtils.showToast("Printer is out of paper !!");
                            }
                        });
                        return;
                    }
                    Receipt receipt = ChainReceiptSync.getReceiptInfo();
                    // This header gets no trailing newlines, unlike the sale path, so the next
                    // output follows it directly.
                    if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                        printer.printNormal(PTR_S_RECEIPT, alignCenter + receipt.getHeader());
                    }


                    // The original logo is kept unchanged in logo, and separate resized copies are
                    // made for the top and bottom positions.
                    Bitmap logo = CommonUtils.getImageBitmap(QBApp.getInstance());
                    if (receipt.isShowImage() && logo != null) {

                        Bitmap resizedLogo = CommonUtils.getResizedBitmap(logo, 240);
                        if (resizedLogo != null && !receipt.isShowLogoInBottom()) {

                            printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(resizedLogo, "icon1", 100, 150),
                                    PTR_BM_ASIS, PTR_BM_CENTER);
                            printer.printNormal(PTR_S_RECEIPT, "\n");
                        }
                    }

                    if (!StringUtils.isEmpty(receipt.getQrcode())) {
                        if (!receipt.isShowQrcodeInBottom()) {
                            PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(activity, "", "");
                            Bitmap bitmapqr = paymentDisplayHelper.generateQrCodeForViewDisplay(receipt.getQrcode(), "");

                            if (bitmapqr != null) {

                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(bitmapqr, "qrCode", 150, 150)
                                        , PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }
                    }

                    if (!StringUtils.isEmpty(receipt.getBarcode())) {
                        if (!receipt.isShowBarcodeInBottom()) {
                            Bitmap barcodeBitmap = convertStringToBarCode(receipt.getBarcode());
                            printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(barcodeBitmap, "barcode", 100, 300)
                                    , PTR_BM_ASIS, PTR_BM_CENTER);
                            printer.printNormal(PTR_S_RECEIPT, "\n");
                        }
                    }

                    String header = PrintUtils.getPrintingHeader(80).trim() + "\n";


                    // The label is chosen before the count is raised. A count of 0 gives "New PI"
                    // and any higher count gives "DUPLICATE PI", and only the in-memory invoice
                    // object is updated here.
                    if (proformaInvoice.getNumReceiptPrints() < 1) {
                        header = header + "New PI\n";
                    } else {
                        header = header + "DUPLICATE PI\n";
                    }
                    printer.printNormal(PTR_S_RECEIPT, alignCenter + header);
                    proformaInvoice.setNumReceiptPrints(proformaInvoice.getNumReceiptPrints() + 1);
                    String lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = lineData;
                    header = header + ReceiptPrinter6.createHeader(proformaInvoice).trim() + "\n";

                    // Customer details are added only when the first customer has a non-empty
                    // phone number.
                    if (proformaInvoice.getCustomers().size() > 0) {
                        if (proformaInvoice.getCustomers().get(0).getPhone().length() > 0) {
                            String customerDetails = ReceiptPrinter6.getCustomerDetails(proformaInvoice).trim() + "\n";
                            header = header + customerDetails;
                        }
                    }
                    header = header + PrintUtils.getLineData(40).trim() + "\n";

                    String heading = ReceiptPrinter4.createItemHeading(receipt, 24, 4, 8, 80);
                    header = header + heading;

                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    // No order is passed to the product list helper, only the proforma's product
                    // list together with the chain and receipt settings.
                    header = header + ReceiptPrinter4.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null, proformaInvoice.getProductsList(), 16, 4, 8, 30, 8, 80).trim() + "\n";

                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    printer.printNormal(PTR_S_RECEIPT, header);
                    String subTotalAmount = "";
                    // Order-level tax and charge handling runs on the proforma before the subtotal
                    // and before the discount or tax maps are read below.
                    ReceiptPrinter4.printOrderLevelTaxAndCharge(proformaInvoice);
                    // For an open bill the subtotal is the net bill. Otherwise it shows the item
                    // count, the quantity from the second element of getItemSales and the sales
                    // total from the first. For example, 3 items with a quantity of 5 print "3
                    // Items: (5 Qty)" followed directly by the rounded total.
                    if (proformaInvoice.isOpenBill()) {
                        ReceiptPrinter7.createTaxMapForOpenBill(proformaInvoice.getOpenBill());
                        subTotalAmount = proformaInvoice.getProductsList().size() + " Items: " + StringUtils.displayDouble(StringUtils.roundDouble(proformaInvoice.getNetBill(), CommonUtils.ROUNDING_NUMBER)).trim() + "\n";
                    } else {
                        Double[] result = ProductRepository.getItemSales(proformaInvoice.getProductsList());
                        subTotalAmount = proformaInvoice.getProductsList().size() + " Items: (" + CommonUtils.removeLastFromDouble(result[1]) + " Qty)" + StringUtils.displayDouble(StringUtils.roundDouble(result[0], CommonUtils.ROUNDING_NUMBER)).trim() + "\n";
                    }
                    printer.printNormal(PTR_S_RECEIPT, alignRight + subTotalAmount);
                    // These are the same static helpers the sale path uses, so they print whatever
                    // the shared maps hold when this line runs.
                    if (!proformaInvoice.isOpenBill()) {

                        ReceiptPrinter.printDiscountWithInGenico(proformaInvoice.getProductsList(), printer);
                    } else {
                        ReceiptPrinter.printOpenBillTaxes(printer);
                    }
                    // Rounding appears only when final-amount rounding is enabled. The payable
                    // amount always shows the proforma's gross bill.
                    String totalBillDetail = "";
                    if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                        totalBillDetail = "Rounding: " + StringUtils.displayDouble(proformaInvoice.getRounding()).trim() + "\n";
                    }
                    totalBillDetail = totalBillDetail + "Payable Amount: " + StringUtils.displayDouble(proformaInvoice.getGrossBill()).trim() + "\n";
                    printer.printNormal(PTR_S_RECEIPT, alignRight + totalBillDetail);
                    lineData = PrintUtils.getLineData(40).trim();
                    printer.printNormal(PTR_S_RECEIPT, lineData);
                    if (logo != null) {
                        Bitmap bottomLogo = CommonUtils.getResizedBitmap(logo, 240);
                        if (bottomLogo != null) {
                            if (receipt.isShowImage()) {
                                if (receipt.isShowLogoInBottom()) {
                                    printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(bottomLogo,
                                            "bottom_icon", 100, 150), PTR_BM_ASIS, PTR_BM_CENTER);
                                    printer.printNormal(PTR_S_RECEIPT, "\n");
                                }
                            }
                        }
                    }
                    // The bottom QR code is null-checked before saving here, unlike the bottom QR
                    // block in the sale path.
                    if (!StringUtils.isEmpty(receipt.getQrcode())) {
                        if (receipt.isShowQrcodeInBottom()) {
                            PaymentDisplayHelper paymentDisplayHelper = new PaymentDisplayHelper(activity, "", "");
                            Bitmap bitmapqr = paymentDisplayHelper
                                    .generateQrCodeForViewDisplay(receipt.getQrcode(), "");
                            if (bitmapqr != null) {

                                printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(bitmapqr, "bottom_qr",
                                        150, 150), PTR_BM_ASIS, PTR_BM_CENTER);
                                printer.printNormal(PTR_S_RECEIPT, "\n");
                            }
                        }
                    }
                    if (!StringUtils.isEmpty(receipt.getBarcode())) {
                        if (receipt.isShowBarcodeInBottom()) {
                            Bitmap barcodeBitmap = convertStringToBarCode(receipt.getBarcode());
                            printer.printBitmap(PTR_S_RECEIPT, saveImageInBMP(barcodeBitmap, "barcode", 100, 300)
                                    , PTR_BM_ASIS, PTR_BM_CENTER);
                            printer.printNormal(PTR_S_RECEIPT, "\n");
                        }
                    }
                    String message = "";
                    // A configured footer is followed by a separator. Without one the closing text
                    // has no newline of its own before the feed lines are appended.
                    if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                        message = ReceiptPrinter7.getFooter().trim() + "\n";
                        lineData = PrintUtils.getLineData(40).trim() + "\n";
                        message = message + lineData;
                    } else
                        message = "Thank you for visiting!";

                    message = message + "\n\n\n\n";
                    // This literal is the same center escape that alignCenter holds.
                    printer.printNormal(PTR_S_RECEIPT, "\u001b|cA" + message);
                    printer.cutPaper(100);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    /**
     * Prints a credit settlement slip made of a centered title with the print time, then the
     * customer name and phone, one row per payment with its card, wallet, cheque or voucher
     * details, and the amount paid, total due and cash change. Every row uses the 24 and 16
     * character two-column format. The device stays open after the cut.
     */
    public static void printCreditInvoiceThroughHpPrinter(final Activity activity, d_2 printer,
                                                          final double amountPaid,
                                                          final List<OrderPayment> payments,
                                                          final double changeBack,
                                                          final CreditInvoice creditInvoice,
                                                          final double totalDue) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                try {
                    if (printer.getState() == JPOS_S_CLOSED) {
                        printer.open("HPValuePrinter");
                        printer.claim(5000);
                        printer.setDeviceEnabled(true);

                    }
                    if (!printer.getDeviceEnabled()){
                        printer.setDeviceEnabled(true);
                    }
                    if (printer.getRecEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                CommonUtils.showToast("Printer is out of paper !!");
                            }
                        });
                        return;
                    }
                    String header = PrintUtils.getPrintingHeader(80).trim() + "\n";

                    header = header + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
                    String lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData + "Credit Settlement\n\n";

                    printer.printNormal(PTR_S_RECEIPT, alignCenter + header);
                    // The customer block starts a new string that is printed later together with
                    // the payment listing, with no alignment prefix.
                    header = "Customer Name: " + creditInvoice.getName() + "\n";
                    header = header + "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
                    header = header + PrintUtils.getLineData(40).trim() + "\n";


                    int qtyLength = 16;
                    int itemLength = 24;
                    String listing = "";
                    // Each format already ends in a newline and another newline is appended, so
                    // every row is followed by a blank line. For example, a cash payment prints
                    // its payment name padded to 24 characters, a space, the amount right-aligned
                    // in 16 characters, and then an empty line.
                    for (int i = 0; i < payments.size(); i++) {
                        String heading = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                        String paymenttypename = CommonUtils.getPaymentName(payments.get(i).getPaymentType());
                        String productValues = String.format(heading, paymenttypename,
                                payments.get(i).getAmount());
                        listing = listing + productValues + "\n";

                        // Card payments add rows for the last four digits, card type and
                        // transaction ID, each only when that value is non-empty.
                        if (payments.get(i).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                            if (!StringUtils.isEmpty(payments.get(i).getLastFourDigits())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Last Four Digit";
                                temp = String.format(temp, transName, payments.get(i).getLastFourDigits());
                                listing = listing + temp + "\n";
                            }
                            if (!StringUtils.isEmpty(payments.get(i).getCardType())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Card Type";
                                temp = String.format(temp, transName, payments.get(i).getCardType());
                                listing = listing + temp + "\n";
                            }
                            if (!StringUtils.isEmpty(payments.get(i).getTransactionID())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Transaction ID";
                                temp = String.format(temp, transName, payments.get(i).getTransactionID());
                                listing = listing + temp + "\n";
                            }
                        }
                        // This else-if chain is separate from the card check, so a card payment
                        // goes through it without matching. Each payment gets at most one wallet,
                        // cheque or voucher detail row.
                        if (payments.get(i).getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                            if (!StringUtils.isEmpty(payments.get(i).getCardType())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Wallet ";
                                temp = String.format(temp, transName, payments.get(i).getCardType());
                                listing = listing + temp + "\n";
                            }
                        } else if (payments.get(i).getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                            if (!StringUtils.isEmpty(payments.get(i).getTransactionID())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Cheque No. ";
                                temp = String.format(temp, transName, payments.get(i).getTransactionID());
                                listing = listing + temp + "\n";
                            }
                        } else if (payments.get(i).getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                            if (!StringUtils.isEmpty(payments.get(i).getTransactionID())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Voucher Code ";
                                temp = String.format(temp, transName, payments.get(i).getTransactionID());
                                listing = listing + temp + "\n";
                            }
                        }
                    }
                    listing = listing + PrintUtils.getLineData(40).trim() + "\n";
                    String heading = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                    // The three summary amounts are rounded to CommonUtils.ROUNDING_NUMBER places
                    // and passed through displayDouble before they are placed in the value column.
                    String productValues = String.format(heading, "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amountPaid, CommonUtils.ROUNDING_NUMBER)));
                    listing = listing + productValues + "\n";

                    productValues = String.format(heading, "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(totalDue, CommonUtils.ROUNDING_NUMBER)));
                    listing = listing + productValues + "\n";

                    productValues = String.format(heading, "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER)));
                    listing = listing + productValues + "\n";

                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + listing + lineData;
                    header = header + "\n\n\n\n";
                    printer.printNormal(PTR_S_RECEIPT, header);
                    printer.cutPaper(100);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    /**
     * Prints an advance payment slip made of a centered block with the date, print time and
     * customer name and phone, then the payment rows, then the amount paid. The device stays open
     * after the cut.
     */
    public static void printCreditNoteThroughHpPrinter(final Activity activity, d_2 printer,
                                                       final double amountPaid,
                                                       final List<OrderPayment> payments,
                                                       final Customer customer) {

        TaskExecutor.getInstance().executeTask(new Runnable() {
            public void run() {
                // The listing string is declared outside the try block, but it is used only inside
                // it.
                String listing = "";

                try {
                    if (printer.getState() == JPOS_S_CLOSED) {
                        printer.open("HPValuePrinter");
                        printer.claim(5000);
                        printer.setDeviceEnabled(true);

                    }
                    if (!printer.getDeviceEnabled()){
                        printer.setDeviceEnabled(true);
                    }
                    if (printer.getRecEmpty()) {
                        activity.runOnUiThread(new Runnable() {
                            public void run() {
                                CommonUtils.showToast("Printer is out of paper !!");
                            }
                        });
                        return;
                    }

                    String header = PrintUtils.getPrintingHeader(80) + "\n";
                    header = header + CommonUtils.getCurrentDate().trim() + "\n";
                    header = header + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
                    String lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData + "Advance Payment\n";

                    header = header + "Customer Name: " + customer.getFirstName() + "\n";
                    header = header + "Customer Phone: " + customer.getPhone() + "\n";
                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    printer.printNormal(PTR_S_RECEIPT, alignCenter + header);

                    int qtyLength = 16;
                    int itemLength = 24;
                    for (int i = 0; i < payments.size(); i++) {
                        String heading = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                        String paymenttypename = CommonUtils.getPaymentName(payments.get(i).getPaymentType());
                        String productValues = String.format(heading, paymenttypename,
                                payments.get(i).getAmount());

                        // Each payment's main row is printed as soon as it is formatted. Its card,
                        // wallet, cheque or voucher detail rows collect in listing and print only
                        // after all payments, grouped above the amount-paid line.
                        printer.printNormal(PTR_S_RECEIPT, productValues + "\n");
                        if (payments.get(i).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                            if (!StringUtils.isEmpty(payments.get(i).getLastFourDigits())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Last Four Digit";
                                temp = String.format(temp, transName, payments.get(i).getLastFourDigits());
                                listing = listing + temp + "\n";
                            }
                            if (!StringUtils.isEmpty(payments.get(i).getCardType())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Card Type";
                                temp = String.format(temp, transName, payments.get(i).getCardType());
                                listing = listing + temp + "\n";
                            }
                            if (!StringUtils.isEmpty(payments.get(i).getTransactionID())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Transaction ID";
                                temp = String.format(temp, transName, payments.get(i).getTransactionID());
                                listing = listing + temp + "\n";
                            }
                        }
                        if (payments.get(i).getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                            if (!StringUtils.isEmpty(payments.get(i).getCardType())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Wallet ";
                                temp = String.format(temp, transName, payments.get(i).getCardType());
                                listing = listing + temp + "\n";
                            }
                        } else if (payments.get(i).getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                            if (!StringUtils.isEmpty(payments.get(i).getTransactionID())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Cheque No. ";
                                temp = String.format(temp, transName, payments.get(i).getTransactionID());
                                listing = listing + temp + "\n";
                            }
                        } else if (payments.get(i).getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                            if (!StringUtils.isEmpty(payments.get(i).getTransactionID())) {
                                String temp = "%-" + itemLength + "s" + " %" + qtyLength + "s\n";
                                String transName = "Voucher Code ";
                                temp = String.format(temp, transName, payments.get(i).getTransactionID());
                                listing = listing + temp + "\n";
                            }
                        }
                    }
                    listing = listing + PrintUtils.getLineData(40).trim() + "\n";

                    String heading = "%-" + itemLength + "s" + " %" + qtyLength + "s";
                    // The amount paid is rounded but not passed through displayDouble, and the row
                    // is trimmed, so the value column has no trailing space.
                    String productValues = String.format(heading, "Amount Paid: ", StringUtils.roundDouble(amountPaid, CommonUtils.ROUNDING_NUMBER));
                    listing = listing + productValues.trim() + "\n";
                    header = listing;
                    lineData = PrintUtils.getLineData(40).trim() + "\n";
                    header = header + lineData;
                    header = header + "\n\n\n\n";

                    printer.printNormal(PTR_S_RECEIPT, header);
                    printer.cutPaper(100);
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });
    }

    /**
     * Writes the bitmap as a .bmp file named fileName inside the Download folder of external
     * storage. BmpImageWriter does the writing, and the method returns the file's absolute path
     * for printBitmap. On an IOException it returns an empty string. A null bitmap throws a
     * NullPointerException that is not caught here and goes to the caller. Each call replaces the
     * earlier file with the same name.
     */
    public static String saveImageInBMP(Bitmap bitmap,
                                        String fileName, int targetWidht, int targetHeight) {
        String path = "";
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 50, baos);

            Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap,
                    bitmap.getWidth(), bitmap.getHeight(), false);

            byte[] bytes = baos.toByteArray();

            // Images for the printer are kept in the Download folder
            File dir = new File(Environment.getExternalStorageDirectory(), "Download");
            // The mkdir result is ignored, so an existing Download folder is fine. Any real
            // failure appears later as a file exception.
            dir.mkdir();

            String mPath = dir.getAbsolutePath();

            File mImage = new File(mPath, fileName + ".bmp");
            // createNewFile returns false without error when the file already exists, so an
            // earlier image with this name is simply reused as the target.
            mImage.createNewFile();

            FileOutputStream fos = new FileOutputStream(mImage);

            BmpImageWriter bmpImageWriter = new BmpImageWriter();
            try {
                // The writer receives the folder path and the bare file name rather than the File
                // object. The path returned below is mPath plus fileName with ".bmp", so it
                // matches only if the writer uses that same naming.
                bmpImageWriter.saveImageForPrinter(scaledBitmap, mPath, fileName);

                // The path is set only after the writer returns without an exception, so a write
                // failure leaves it empty.
                path = String.valueOf(mImage);
            } catch (IOException e) {
                ErrorHelper.LogD("Exception", e.getMessage());
            }
            fos.close();

        } catch (FileNotFoundException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (IOException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

        // An empty string here means the save failed, and the caller passes it to printBitmap
        // unchanged.
        return path;
    }

    /**
     * Encodes the text as a Code 128 barcode with ZXing. It asks for a matrix 240 wide and 100
     * high, then renders it to a bitmap with BarcodeEncoder.
     */
    public static Bitmap convertStringToBarCode(String text) {
        Bitmap bitmap = null;
        try {
            MultiFormatWriter writer = new MultiFormatWriter();

            // ZXing throws when it cannot encode the contents, for example on empty text. The
            // catch below logs that and leaves bitmap null.
            BitMatrix bm = writer.encode(text, BarcodeFormat.CODE_128, 240, 100);
            BarcodeEncoder barcodeEncoder = new BarcodeEncoder();
            bitmap = barcodeEncoder.createBitmap(bm);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }


        // Callers pass this result straight to saveImageInBMP, so a null here ends the surrounding
        // print through that method's uncaught NullPointerException.
        return bitmap;
    }
}
