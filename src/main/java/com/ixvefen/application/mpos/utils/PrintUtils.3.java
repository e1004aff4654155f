package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.RemoteException;

import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockTransaction;
import java.util.LinkedHashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Static helpers that send receipts, sales summaries and stock documents to the printers
 * configured in PrinterDao. Each method returns at once when the default printer is disabled and
 * does the printing on a TaskExecutor thread.
 */
public class PrintUtils {

    /**
     * These four maps are static and shared by every print. The Sunmi receipt clears them and
     * refills them item by item, so they only ever hold the totals of the order printed most
     * recently.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap();

    /**
     * Prints the product sales summary only on PineTree printers whose type is RECEIPT, BOTH (any
     * case) or empty. Any other type, for example KITCHEN, is skipped.
     */
    public static void printSalesSummaryByImarkPrinter(Activity activity, List<ProductSalesItem> productSummaryList, String startDate, String endDate) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            // The try/catch covers only handing the task to the executor. Exceptions thrown inside
            // run() happen later on the worker thread and are not caught here.
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printerList) {
                        if (printer.getPrinterModel().equalsIgnoreCase("PineTree")) {
                                if(printer.getPrinterType().equalsIgnoreCase("RECEIPT")||printer.getPrinterType().equalsIgnoreCase("BOTH")){
                                    ReceiptPrinter2.printProductSummary(activity, printer, productSummaryList,startDate,endDate);
                                } else if (StringUtils.isEmpty(printer.getPrinterType())) {
                                    ReceiptPrinter2.printProductSummary(activity, printer, productSummaryList,startDate,endDate);
                                }
                        }
                    }
                }
            });
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception",ex.getMessage());

        }
    }
    /**
     * Every Sunmi printer prints the stock transaction whatever its type, because both branches
     * make the same call.
     */
    public static void printtransationnBySunmiPrinter(Activity activity,ICallback callback,
                                                      IWoyouService woyouService,StockTransaction transaction) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printerList) {
                        if (printer.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                             if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                StockFormatter.printThroughSunmi(activity, printer,callback,
                                        woyouService, transaction);
                            } else {

                                StockFormatter.printThroughSunmi(activity, printer,callback,
                                        woyouService, transaction);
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
     * Every PAX printer prints the stock transaction whatever its type, because both branches make
     * the same call.
     */
    public static void printtransationnByPaxPrinter(Activity activity, StockTransaction transaction) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printerList) {
                        if (printer.getPrinterModel().equalsIgnoreCase("PAX")) {
                            if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {

                                PaxPrinterHelper.printStockOperationsPaxPrinter(activity, transaction, printer);
                            } else {

                                PaxPrinterHelper.printStockOperationsPaxPrinter(activity, transaction, printer);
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
     * Every Sunmi printer prints the dump and damage list whatever its type, because both branches
     * make the same call.
     */
    public static void printDumpAndDamageBySunmiPrinter(Activity activity,ICallback callback, IWoyouService woyouService,List<StockOutProduct> productSummaryList, String startDate, String endDate) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {

                    List<PrinterSettings> printerList = PrinterDao.getPrinterList();
                    for (PrinterSettings printer : printerList) {
                        if (printer.getPrinterModel().equalsIgnoreCase("Sunmi")) {
                             if(printer.getPrinterType().equalsIgnoreCase("BOTH")){

                                ReceiptPrinter4.printDumpAndDamageThroughSunmi(activity, printer,callback, woyouService, productSummaryList,startDate,endDate);

                            }else{
                                ReceiptPrinter4.printDumpAndDamageThroughSunmi(activity, printer,callback, woyouService, productSummaryList,startDate,endDate);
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
     * Prints a full order receipt through the Sunmi service. With no service bound, it shows a
     * toast on the calling thread and prints nothing. The order's receipt print count decides
     * whether the heading is marked DUPLICATE.
     */
    public static void printBySunmiPrinter(final ICallback callback, final IWoyouService woyouService, final Order order) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            if (woyouService == null) {
                CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                return;
            }

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    try {
                        String model = CommonUtils.getManufacturerAndModelName();
                        int sizePerLine;
                        int invoiceSize;
                        int headingSize;
                        int detailsFontSize;
                        int modifierTextSpacing;
                        int qtySpacing;
                        int priceSpacing;
                        int detailItemSpacing;
                        int paymentNameSpacing;
                        int paymentAmountSpacing;

                        // T1 and T1 mini devices use a wider paper layout
                        if (model.contains("T1-G") || model.contains("T1mini-G")) {
                            priceSpacing = 12;
                            qtySpacing = 8;
                            modifierTextSpacing = 36;
                            detailsFontSize = 26;
                            headingSize = 40;
                            invoiceSize = 32;
                            sizePerLine = 47;
                            detailItemSpacing = 20;
                            paymentNameSpacing = 22;
                            paymentAmountSpacing = 18;
                        } else {
                            priceSpacing = 8;
                            qtySpacing = 4;
                            modifierTextSpacing = 20;
                            detailsFontSize = 22;
                            headingSize = 32;
                            invoiceSize = 28;
                            sizePerLine = 31;
                            detailItemSpacing = 16;
                            paymentNameSpacing = 16;
                            paymentAmountSpacing = 14;
                        }

                        ChainReceiptSync.getChainInfo();
                        Receipt receipt = ChainReceiptSync.getReceiptInfo();

                        //Printing the receipt header and logo

                        woyouService.setAlignment(1, callback);

                        if(receipt!=null &&receipt.getHeader()!=null &&!StringUtils.isEmpty(receipt.getHeader())){
                            woyouService.printTextWithFont(receipt.getHeader() + "\n", "", detailsFontSize, callback);

                        }
                        woyouService.lineWrap(1, callback);
                        // The logo is printed here only when it is enabled and not set for the
                        // bottom. The block after the totals prints it when the bottom flag is
                        // set, so it appears at most once.
                        Bitmap logoBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                        if(receipt.isShowImage()&&logoBitmap!=null)
                        {
                            Bitmap getResizedBitmap = CommonUtils.getResizedBitmap(logoBitmap, 300);

                            if (getResizedBitmap != null && !receipt.isShowLogoInBottom()) {
                                woyouService.printBitmap(getResizedBitmap, callback);
                                woyouService.lineWrap(1, callback);
                                woyouService.printOriginalText("\n\n", callback);
                            }
                        }

                            // The QR code and barcode follow the same top/bottom rule as the logo.
                            // Each prints here only when its bottom flag is false, and it is
                            // skipped entirely when its value is empty.
                            if(!StringUtils.isEmpty(receipt.getQrcode())) {
                                boolean isShowQrcodeInBottom = receipt.isShowQrcodeInBottom();
                                if (!isShowQrcodeInBottom) {
                                    woyouService.printQRCode(receipt.getQrcode(), 4, 1, callback);
                                    woyouService.lineWrap(1, callback);
                                }
                            }
                            if(!StringUtils.isEmpty(receipt.getBarcode())) {
                                boolean isShowbarcodeInBottom = receipt.isShowBarcodeInBottom();
                                if (!isShowbarcodeInBottom) {
                                    woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, callback);
                                    woyouService.lineWrap(3, callback);
                                }
                            }
                        woyouService.printOriginalText(getPrintingHeader(58), callback);
                        woyouService.setAlignment(1, callback);
                        woyouService.lineWrap(1, callback);

                        // The first print of an order, when the count is below 1, gets the plain
                        // heading. Every later print gets the DUPLICATE prefix.
                        if (order.getNumReceiptPrints() < 1) {
                            woyouService.printTextWithFont(receipt.getReceiptHeading() + "\n", "", headingSize, callback);
                        } else {
                            woyouService.printTextWithFont("DUPLICATE " + receipt.getReceiptHeading() + "\n", "", headingSize, callback);
                        }
                        // The in-memory count is raised as soon as the heading is chosen, before
                        // the rest of the receipt prints.
                        order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                        woyouService.printTextWithFont("Invoice No.: " + order.getInvoiceNumber()+ "\n", "", invoiceSize, callback);

                        woyouService.setAlignment(0, callback);
                        woyouService.printText( getLineData(sizePerLine)+"\n", callback);
                        woyouService.printTextWithFont(createHeader(receipt,order, sizePerLine), "", detailsFontSize, callback);
                        // The customer block is printed only when the order has a customer and the
                        // first customer's phone is not empty.
                        if (order.getCustomerList().size() > 0 && ((Customer) order.getCustomerList().get(0)).getPhone().length()>0) {
                            woyouService.printTextWithFont(getLineData(sizePerLine)+"\n", "", detailsFontSize, callback);
                            woyouService.printTextWithFont(getCustomerDetails(order), "", detailsFontSize, callback);

                        }

                        woyouService.printText(getLineData(sizePerLine)+"\n", callback);

                        // Printing Payment Details
                        for (OrderPayment payment : order.getPaymentList()) {
                            String paymentName = CommonUtils.getPaymentName(payment.getPaymentType());
                            // Name is left-justified in paymentNameSpacing and amount
                            // right-justified in paymentAmountSpacing, with one space between.
                            // Narrow layout: 16 + 1 + 14 = 31, which is exactly sizePerLine. Wide
                            // layout: 22 + 1 + 18 = 41.
                            String spacedPaymentAmount = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", paymentName, StringUtils.roundDouble(payment.getAmount(), CommonUtils.ROUNDING_NUMBER));
                            woyouService.printTextWithFont(spacedPaymentAmount, "", detailsFontSize, callback);
                            // Extra card rows appear only for fields that are not empty. The
                            // payment type is matched ignoring case.
                            if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                                if(!StringUtils.isEmpty(payment.getLastFourDigits())) {
                                    String cardNumber = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Card No.", payment.getLastFourDigits());
                                    woyouService.printTextWithFont(cardNumber, "", detailsFontSize, callback);
                                }

                                if(!StringUtils.isEmpty(payment.getCardType())) {
                                    String cardType = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Card Type", payment.getCardType());
                                    woyouService.printTextWithFont(cardType, "", detailsFontSize, callback);
                                }
                                if(!StringUtils.isEmpty(payment.getTransactionID())) {
                                    String transactionID = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Transaction ID", payment.getTransactionID());
                                    woyouService.printTextWithFont(transactionID, "", detailsFontSize, callback);
                                }

                            }
                            else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                                if(!StringUtils.isEmpty(payment.getCardType())) {
                                    String cardType = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Wallet ", payment.getCardType());
                                    woyouService.printTextWithFont(cardType, "", detailsFontSize, callback);
                                }

                            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                                if(!StringUtils.isEmpty(payment.getTransactionID())) {
                                    String transactionID = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Cheque No. ", payment.getTransactionID());
                                    woyouService.printTextWithFont(transactionID, "", detailsFontSize, callback);
                                }

                            } else if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                                if(!StringUtils.isEmpty(payment.getTransactionID())) {
                                    String transactionID = String.format("%-" + paymentNameSpacing + "s %" + paymentAmountSpacing + "s\n", "Voucher Code ", payment.getTransactionID());
                                    woyouService.printTextWithFont(transactionID, "", detailsFontSize, callback);
                                }

                            }
                        }
                        woyouService.printText(getLineData(sizePerLine)+"\n", callback);
                        woyouService.lineWrap(1, callback);



                        // Printing product details
                        double totalAmount = 0;
                        // Column header for the item rows. Narrow layout: 16 name + 1 + 4 qty + 1
                        // + 8 price = 30 characters.
                        String itemName = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %" + priceSpacing + "s\n", "Item", "Qty", "Price");
                        woyouService.printTextWithFont(itemName, "", detailsFontSize, callback);
                        woyouService.printText( getLineData(sizePerLine)+"\n", callback);

                        // The maps are cleared before the item loop so the discount, tax and
                        // charge lines reflect only this order. createAdditionalAndTaxChargeMap
                        // adds to them once per item.
                        mCartAdditionalChargeAmount.clear();
                        mCartTaxAmountOpenBill.clear();
                        mCartTaxAmount.clear();
                        mCartDiscountList.clear();
                        for (OrderItem orderItem : order.getProductsList()) {
                            String orderItemString = "";
                            String productName = orderItem.getProductName();
                            String sizeName = orderItem.getVariantName();

                            // The subtotal adds base price × quantity, rounded per line, before
                            // discounts, taxes and charges. For example, 3 × 2.50 and 1 × 4.00
                            // give 7.50 + 4.00 = 11.50.
                            totalAmount = totalAmount + StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER);

                            // A name longer than the item column is split into chunks. Only the
                            // first chunk carries quantity and price; the following chunks leave
                            // those columns blank.
                            if (productName.length() > detailItemSpacing) {
                                List<String> lines = splitEqually(productName, detailItemSpacing);
                                for (int i = 0; i < lines.size(); i++) {
                                    String productNamePrintString;
                                    if (i == 0) {
                                        productNamePrintString = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", lines.get(i), removeLastFromDouble(orderItem.getQuantityOrdered()), StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                                    } else {
                                        productNamePrintString = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", lines.get(i), "", "");
                                    }
                                    orderItemString += productNamePrintString;
                                }
                            } else {
                                orderItemString += String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", productName, removeLastFromDouble(orderItem.getQuantityOrdered()), StringUtils.roundDouble(orderItem.getProductBasePrice() * orderItem.getQuantityOrdered(), CommonUtils.ROUNDING_NUMBER));
                            }

                            String variantName = "";
                            // A short variant is printed as "Size: name". A long one is split into
                            // column-width lines without that prefix.
                            if (!StringUtils.isEmpty(sizeName)) {
                                if (orderItem.getSizeName().length() > detailItemSpacing) {
                                    List<String> sizeLines = splitEqually(sizeName, detailItemSpacing);
                                    for (int j = 0; j < sizeLines.size(); j++) {
                                        String size = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", sizeLines.get(j), "", "");
                                        variantName += size;
                                    }
                                } else {
                                    variantName = String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", "Size: " + sizeName, "", "");
                                }
                            }

                            String hsnOrsac = !StringUtils.isEmpty(orderItem.getHSNOrSACCode())
                                    ? String.format("%-" + detailItemSpacing + "s %" + qtySpacing + "s %12s\n", "HSN/SAC Code: " + orderItem.getHSNOrSACCode(), "", "")
                                    : "";

                            String modifiers = getModifiers(orderItem, modifierTextSpacing);

                            // Each item's name, variant, HSN/SAC and modifier lines go out in a
                            // single call.
                            woyouService.printTextWithFont(orderItemString + variantName + hsnOrsac + modifiers, "", detailsFontSize, callback);
                            createAdditionalAndTaxChargeMap(orderItem);
                        }
                        woyouService.printText( getLineData(sizePerLine)+"\n", callback);

                        woyouService.setAlignment(2, callback);
                        // Open bills take the subtotal from order.getNetBill() and the taxes from
                        // the open bill data. Other orders use the summed totalAmount and the maps
                        // built from the items.
                        if(order.isOpenBill()) {
                            createTaxMapForOpenBill(order.getOpenBill());
                            String subAmount = order.getProductsList().size() + " Items: " + StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER) + "\n";
                            woyouService.printTextWithFont(subAmount, "", detailsFontSize, callback);

                        }
                        else {
                            String subAmount = order.getProductsList().size() + " Items: " + StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER) + "\n";
                            woyouService.printTextWithFont(subAmount, "", detailsFontSize, callback);

                        }
                        // Discounts and additional charges are printed only for orders that are
                        // not open bills. Open bills print taxes alone.
                        if(!order.isOpenBill()) {
                            printDiscountWithSunmi(callback, woyouService);
                            printTaxesWithSunmi(callback, woyouService);
                            printAdditionalChargesSunmi(callback, woyouService);
                        }
                        else{
                            printTaxesWithSunmiOpenBill(callback, woyouService);
                        }

                        // Rounding and payable amount are printed as the order holds them, without
                        // passing through roundDouble.
                        String roundBill = "Rounding: " + order.getRounding() + "\n";
                        woyouService.printTextWithFont(roundBill, "", detailsFontSize, callback);
                        String payableAmount = "Payable Amount: " + order.getGrossBill() + "\n";
                        woyouService.printTextWithFont(payableAmount, "", headingSize, callback);
                        woyouService.lineWrap(1, callback);
                        String change = "";
                        // The change line appears only for orders whose status is ORST_DELIVERED,
                        // compared ignoring case.
                        if(order.getStatus().equalsIgnoreCase("ORST_DELIVERED")) {

                            change = "Change Amount: " + StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER) + "\n";
                            woyouService.printOriginalText(change, callback);
                        }

                        woyouService.printText( getLineData(sizePerLine)+"\n", callback);
                        woyouService.setAlignment(1, callback);
                        // Bottom placement of the logo, the counterpart of the check before the
                        // heading. It prints only when the logo is enabled and its bottom flag is
                        // set.
                        if(logoBitmap!=null) {
                            Bitmap getResizedBitmap = CommonUtils.getResizedBitmap(logoBitmap, 300);

                            if (getResizedBitmap != null && receipt.isShowImage()) {
                                boolean isShowImageInBottom = receipt.isShowLogoInBottom();
                                if (isShowImageInBottom) {
                                    woyouService.printBitmap(getResizedBitmap, callback);
                                    woyouService.lineWrap(1, callback);
                                    woyouService.printOriginalText("\n\n", callback);
                                }
                            }
                        }
                            if(!StringUtils.isEmpty(receipt.getQrcode())) {
                                boolean isShowQrcodeInBottom = receipt.isShowQrcodeInBottom();
                                if (isShowQrcodeInBottom) {
                                    woyouService.printQRCode(receipt.getQrcode(), 4, 1, callback);
                                    woyouService.lineWrap(1, callback);
                                }
                            }
                            if(!StringUtils.isEmpty(receipt.getBarcode())){
                                boolean isShowbarcodeInBottom = receipt.isShowBarcodeInBottom();
                                if(isShowbarcodeInBottom){
                                    woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, callback);
                                    woyouService.lineWrap(2, callback);

                                }
                            }
                        // A receipt with no footer set gets a fixed thank-you line instead.
                        if(!StringUtils.isEmpty(getFooter())) {
                            woyouService.setAlignment(1, callback);
                            woyouService.printTextWithFont(getFooter() + "\n", "", invoiceSize, callback);
                            woyouService.printText( getLineData(sizePerLine)+"\n", callback);
                        }else{
                            woyouService.setAlignment(1, callback);
                            woyouService.printTextWithFont("Thank you for visiting! \n", "", invoiceSize, callback);
                        }
                        // Four blank lines are fed before the drawer is opened and the paper cut,
                        // so the last printed text moves past the cutter.
                        woyouService.lineWrap(4, callback);
                        woyouService.openDrawer(callback);
                        woyouService.cutPaper(callback);
                        // The print count is stored only after the whole receipt, the drawer and
                        // the cut were sent without a RemoteException.
                        OrderRepository.updateNumReceiptPrints(order.getOrderID(),order.getNumReceiptPrints() + 1);

                    } catch (RemoteException ex) {
                        ErrorHelper.LogD("Exception",ex.getMessage());

                    }

                }
            });
        } catch (Exception ex) {

        }
    }


    /**
     * Returns sizePerLine + 1 dashes followed by a newline. For example, 31 gives 32 dashes.
     */
    public static String getLineData(int sizePerLine) {
        String lineData="";
        for (int i=0;i<=sizePerLine;i++){
            lineData=lineData+"-";
        }
        return lineData+"\n";
    }
}
