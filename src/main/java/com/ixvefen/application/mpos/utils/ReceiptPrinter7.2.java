package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;

import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import com.ixvefen.application.mpos.models.Receipt;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * These maps are static and shared. The print methods only read them, so callers must fill them
 * before printing, and they keep their contents between receipts until someone changes them.
 * Insertion order is the printed order.
 */
public class ReceiptPrinter7 {
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();

    /**
     * The loop runs length + 1 times, so getLineDataWithouNewLine(31) returns 32 dashes with no
     * line break.
     */
    public static String getLineDataWithouNewLine(int length) {
        String tempData = "";
        for (int i = 0; i <= length; i++) {
            tempData = tempData + "-";
        }
        return tempData;
    }

    /**
     * This gives the same length + 1 dashes as getLineDataWithouNewLine, followed by two line
     * breaks, which leaves a blank line after the rule.
     */
    public static String getLineDataNew(int length) {
        String tempData = "";
        for (int i = 0; i <= length; i++) {
            tempData = tempData + "-";
        }
        return tempData + "\n\n";
    }

    /**
     * Prints one rounded line per tax entry in insertion order. If an exception occurs, the
     * remaining entries are skipped without any log, and lines already sent stay printed.
     */
    public static void printTaxesWithSunmi(ICallback callback, IWoyouService woyouService) {
        try {
            for (String key : mCartTaxAmount.keySet()) {
                woyouService.printOriginalText(key + ": " + StringUtils.roundDouble(mCartTaxAmount.get(key), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * "(-)" is literal text. The stored value is rounded and printed with its own sign after it.
     */
    public static void printDiscountWithSunmi(ICallback callback, IWoyouService woyouService) {
        try {
            for (String key : mCartDiscountList.keySet()) {
                woyouService.printOriginalText(key + ": (-)" + StringUtils.roundDouble(mCartDiscountList.get(key), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * This reads the open-bill tax map, which is kept separate from mCartTaxAmount so the two
     * totals never mix.
     */
    public static void printTaxesWithSunmiOpenBill(ICallback callback, IWoyouService woyouService) {
        try {
            for (String key : mCartTaxAmountOpenBill.keySet()) {
                woyouService.printOriginalText(key + ": " + StringUtils.roundDouble(mCartTaxAmountOpenBill.get(key), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception ignored) {
        }
    }

    public static void printAdditionalChargesSunmi(ICallback callback, IWoyouService woyouService) {
        try {
            for (String key : mCartAdditionalChargeAmount.keySet()) {
                woyouService.printOriginalText(key + ": " + StringUtils.roundDouble(mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The fallback text is used when there is no receipt or the footer is null or empty. A
     * configured footer always gets exactly one line break.
     */
    public static String getFooter() {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        if (receipt == null || receipt.getFooter() == null || StringUtils.isEmpty(receipt.getFooter())) {
            return "Thank you for visiting! \n";
        }
        return receipt.getFooter() + "\n";
    }

    /**
     * This differs from getFooter only in the fallback text, which ends with two line breaks. A
     * configured footer still gets one.
     */
    public static String getFooterSingleLine() {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        if (receipt == null || receipt.getFooter() == null || StringUtils.isEmpty(receipt.getFooter())) {
            return "Thank you for visiting! \n\n";
        }
        return receipt.getFooter() + "\n";
    }

    public static void printTaxesWithPosiflex() {
        try {
            for (String key : mCartAdditionalChargeAmount.keySet()) {
            }
        } catch (Exception ignored) {
        }
    }

    public static void printDiscouintWithPosiflex() {
        try {
            for (String key : mCartDiscountList.keySet()) {
            }
        } catch (Exception ignored) {
        }
    }

    public static void printAdditionalChargesPosiflex() {
        try {
            for (String key : mCartAdditionalChargeAmount.keySet()) {
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Returns without printing, cutting or opening the drawer when the default printer is disabled
     * in preferences. Any exception stops printing partway through and is only logged, so the
     * paper cut and drawer opening happen only if every earlier step succeeded.
     */
    public static void printVoidReceipt(ICallback callback, IWoyouService woyouService, final OrderRecord orderRecord,
                                        final Order order, HashMap<String, Double> splitPayment) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
//            1 = center   0 = left side  2 = right side
            int itemLength = 0;
            int qtyLength = 0;
            int priceLength = 0;
            int lineLength = 0;
            int itemHeaderFontSize = 0;
            int totalFontSize = 0;
            int extraSpacePayment = 0;
            int extraSpaceNew = 0;

            // Column widths and font sizes depend on the device model string. T1-G and T1mini-G
            // get the wider layout, and every other model falls back to the narrow one. The narrow
            // header row is 16 + 1 + 4 + 1 + 8 = 30 characters.
            String printerModel = CommonUtils.getManufacturerAndModelName();
            if (printerModel.contains("T1-G") || printerModel.contains("T1mini-G")) {
                itemLength = 20;
                qtyLength = 8;
                priceLength = 12;
                lineLength = 47;
                itemHeaderFontSize = 26;
                totalFontSize = 40;
                extraSpaceNew = 22;
                extraSpacePayment = 18;
            } else {
                itemLength = 16;
                qtyLength = 4;
                priceLength = 8;
                lineLength = 31;
                itemHeaderFontSize = 22;
                totalFontSize = 36;
                extraSpaceNew = 16;
                extraSpacePayment = 14;
            }

            woyouService.setAlignment(1, callback);
            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            woyouService.setAlignment(1, callback);
            if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                woyouService.printTextWithFont(receipt.getHeader() + "\n", "", itemHeaderFontSize, callback);
            }
            Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
            //For image
            if (receipt.isShowImage() && bitmap != null && !receipt.isShowLogoInBottom()) {
                woyouService.printBitmap(bitmap, callback);
                woyouService.lineWrap(1, callback);
                woyouService.printOriginalText("\n\n", callback);
            }
            //For qr code
            if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                woyouService.printQRCode(receipt.getQrcode(), 4, 1, callback);
                woyouService.lineWrap(1, callback);
            }
            //For barcode
            if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, callback);
                woyouService.lineWrap(3, callback);
            }
            //>>>>>>>>>>>>>>>>>>>>>>>>>>>SUNMI PRINTER>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            woyouService.printOriginalText(getPrintingHeader(58), callback);

            //for items
            woyouService.setAlignment(1, callback);
            woyouService.lineWrap(1, callback);
            woyouService.printTextWithFont("VOID INVOICE \n", "", totalFontSize, callback);
            woyouService.setAlignment(0, callback); //left everything in a line
            woyouService.printText(getLineData(lineLength) + "\n", callback);

            StringBuilder item = new StringBuilder();
            item.append("Order No.: ").append(orderRecord.getOrderID()).append("\n");
            item.append("Order Time.: ").append(order.getOrderCreationTimeLocal()).append("\n");
            item.append("Void Time : ").append(orderRecord.getVoidTimeLocal()).append("\n");
            item.append("Print Time : ").append(CommonUtils.getCurrentDateTime()).append("\n");
            item.append("Void User: ").append(orderRecord.getUserName()).append("\n");
            item.append("Remarks : ").append(orderRecord.getVoidRemarks()).append("\n");
            woyouService.printTextWithFont(item.toString(), "", itemHeaderFontSize, callback);
            woyouService.printText(getLineData(lineLength) + "\n", callback);

            //for payment details
            for (OrderPayment payment : orderRecord.getPaymentList()) {
                // The payment name is left-aligned in extraSpaceNew and the amount is
                // right-aligned in extraSpacePayment. That is 16 + 1 + 14 = 31 characters on the
                // narrow layout and 22 + 1 + 18 = 41 on the wide one.
                woyouService.printTextWithFont(String.format("%-" + extraSpaceNew + "s %" + extraSpacePayment + "s\n", CommonUtils.getRefundPaymentName(payment.getPaymentType()),
                        StringUtils.roundDouble((payment.getAmount()), CommonUtils.ROUNDING_NUMBER)), "", itemHeaderFontSize, callback);
            }
            woyouService.printText(getLineData(lineLength) + "\n", callback);
            woyouService.lineWrap(1, callback);

            //First, print head
            woyouService.printTextWithFont(String.format("%-" + itemLength + "s %" + qtyLength + "s %" + priceLength + "s\n", "Item", "Qty", "Price"), "", itemHeaderFontSize, callback);
            woyouService.printText(getLineData(lineLength) + "\n", callback);

            //Second, print Cart
            for (final OrderLineItem orderLineItem : orderRecord.getOrderItemList()) {
                String printData = "";
                String productName = orderLineItem.getProductName();
                // Names wider than the item column are split into chunks. Only the first chunk
                // carries the quantity and price, and later chunks get blank columns so they stay
                // aligned under the name. The price is base price times void quantity before
                // rounding, for example 2.5 × 2 = 5.0.
                if (productName.length() > itemLength) {
                    List<String> produceNameList = splitEqually(productName, itemLength);
                    for (int i = 0; i < produceNameList.size(); i++) {
                        if (i == 0) {
                            printData = printData + String.format("%-" + itemLength + "s %" + qtyLength + "s %12s\n",
                                    produceNameList.get(i),
                                    removeLastFromDouble(orderLineItem.getVoidQuantity().doubleValue()),
                                    StringUtils.roundDouble(((orderLineItem.getProductBasePrice() * orderLineItem.getVoidQuantity().doubleValue())), CommonUtils.ROUNDING_NUMBER));
                        } else {
                            printData = printData + String.format("%-" + itemLength + "s %" + qtyLength + "s %12s\n", produceNameList.get(i), "", "");
                        }
                    }
                } else {
                    printData = printData + String.format("%-" + itemLength + "s %" + qtyLength + "s %12s\n",
                            productName,
                            removeLastFromDouble(orderLineItem.getVoidQuantity().doubleValue()),
                            StringUtils.roundDouble(Double.valueOf((orderLineItem.getProductBasePrice() * orderLineItem.getVoidQuantity().doubleValue())), CommonUtils.ROUNDING_NUMBER));
                }
                String printSizeData = "";
                // Long size names are split without the "Size: " prefix, and only names that fit
                // on one row get it.
                if (!StringUtils.isEmpty(orderLineItem.getSizeName())) {
                    if (orderLineItem.getSizeName().length() > itemLength) {
                        List<String> sizeNameList = splitEqually(orderLineItem.getSizeName(), itemLength);
                        for (int i = 0; i < sizeNameList.size(); i++) {
                            printSizeData = printSizeData + String.format("%-" + itemLength + "s %" + qtyLength + "s %12s\n",
                                    sizeNameList.get(i),
                                    "", "");
                        }
                    } else {
                        printSizeData = printSizeData + String.format("%-" + itemLength + "s %" + qtyLength + "s %12s\n",
                                "Size: " + orderLineItem.getSizeName(),
                                "", "");
                    }
                }

                String hsnLabelData = "";
                // The newline is inside the padded field, so the code prints on its own line under
                // the label. The itemLength padding is measured over the whole string, including
                // the "\n".
                if (!StringUtils.isEmpty(orderLineItem.getHSNOrSACCode())) {
                    hsnLabelData = String.format("%-" + itemLength + "s %" + qtyLength + "s %12s\n",
                            "HSN/SAC Code\n" + orderLineItem.getHSNOrSACCode(),
                            "", "");
                }

                // Name rows, size rows and the HSN row go out in a single print call per line
                // item, all at the header font size.
                woyouService.printTextWithFont(printData + printSizeData + hsnLabelData, "", itemHeaderFontSize, callback);

            }
            woyouService.printText(getLineData(lineLength) + "\n", callback);
            woyouService.setAlignment(2, callback);
            // The void amount is printed as returned, without the rounding applied to the other
            // amounts.
            woyouService.printTextWithFont("Refunded Amount: " + orderRecord.getVoidAmount() + "\n", "", totalFontSize, callback);
            woyouService.lineWrap(3, callback);
            // The cut comes before the drawer opens, so the drawer opens only after the receipt is
            // complete.
            woyouService.cutPaper(callback);
            woyouService.openDrawer(callback);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sums base price times void quantity with no tax, discount or charge applied. An empty list
     * returns 0.0. For example, items (10.0 × 2) and (4.5 × 1) give 24.5.
     */
    public static double calculateAmount(List<OrderLineItem> orderLineItems) {
        double voidAmount = 0.0;
        for (OrderLineItem orderLineItem :
                orderLineItems) {
            voidAmount = voidAmount + (orderLineItem.getProductBasePrice()*orderLineItem.getVoidQuantity());
        }
        return voidAmount;
    }


    /**
     * Prints a report with a sales summary and a payment summary.
     */
    public static void printReport(ICallback callback, final IWoyouService woyouService, String title,
                                   LinkedHashMap<String, String> salesSummary,
                                   LinkedHashMap<String, String> paymentSummary) {
        // Any exception ends the report silently with nothing logged. Anything already sent stays
        // on the paper and the paper is not cut.
        try {
            int fontName = 0;
            int valueLength = 0;
            int lineLength = 0;
            int itemFontSize = 0;
            int headFontSize = 0;

            // The label and value widths add up to 16 + 1 + 14 = 31 characters on the narrow
            // layout and 22 + 1 + 18 = 41 on the wide layout.
            String printerModel = CommonUtils.getManufacturerAndModelName();
            if (printerModel.contains("T1-G") || printerModel.contains("T1mini-G")) {
                fontName = 22;
                valueLength = 18;
                lineLength = 47;
                itemFontSize = 26;
                headFontSize = 32;
            } else {
                fontName = 16;
                valueLength = 14;
                lineLength = 31;
                itemFontSize = 22;
                headFontSize = 28;
            }

            //>>>>>>>>>>>>>>>>>>>>>>>>>>>SUNMI PRINTER>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            woyouService.setAlignment(1, callback);

            woyouService.printOriginalText(getPrintingHeader(58), callback);
            woyouService.setAlignment(1, callback);
            woyouService.lineWrap(1, callback);
            woyouService.printTextWithFont(title + "\n", "", 24, callback);
            woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24, callback);

            woyouService.printText(getLineData(lineLength) + "\n", callback);
            woyouService.printTextWithFont("Sales Summary\n", "", headFontSize, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(0, callback); // Left align

            // Names longer than 14 characters wrap on every printer model
            for (String key : salesSummary.keySet()) {
                String printData = "";
                if (key.length() > 14) {
                    List<String> itemNameList = splitEqually(key, 14);
                    for (int i = 0; i < itemNameList.size(); i++) {
                        if (i == 0) {
                            printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", itemNameList.get(i), salesSummary.get(key));
                        } else {
                            // The extra "" argument has no matching specifier, so String.format
                            // ignores it. Continuation rows carry only the name chunk and an empty
                            // value column.
                            printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", itemNameList.get(i), "", "");
                        }
                    }
                } else {
                    printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", key, salesSummary.get(key));

                }
                woyouService.printTextWithFont(printData, "", itemFontSize, callback);
            }
            woyouService.printText(getLineData(lineLength) + "\n", callback);

            woyouService.lineWrap(1, callback);
            woyouService.setAlignment(1, callback); // Center align
            woyouService.printTextWithFont("Payment Summary\n", "", headFontSize, callback);
            woyouService.lineWrap(1, callback);


            woyouService.setAlignment(0, callback); // Left align

            for (String key_svg : paymentSummary.keySet()) {
                String printData = "";
                if (key_svg.length() > 14) {
                    List<String> itemNameList = splitEqually(key_svg, 14);
                    for (int i = 0; i < itemNameList.size(); i++) {
                        if (i == 0) {
                            printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", itemNameList.get(i), paymentSummary.get(key_svg));
                        } else {
                            // As in the sales summary, continuation rows show only the name chunk,
                            // and the surplus format argument is ignored.
                            printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", itemNameList.get(i), "", "");
                        }
                    }
                } else {
                    printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", key_svg, paymentSummary.get(key_svg));
                }
                woyouService.printTextWithFont(printData, "", itemFontSize, callback);
            }

            woyouService.printText(getLineData(lineLength) + "\n", callback);
            woyouService.lineWrap(3, callback);
            woyouService.cutPaper(callback);
        } catch (Exception ignored) {
        }
    }

    /**
     * Uses fixed 32-dash rules and fixed column widths whatever the printer model. This receipt
     * ends with line feeds only and is never cut. Payment amounts in the list are printed
     * unrounded.
     */
    public static void printCreditInvoice(ICallback callback, final IWoyouService woyouService,
                                          List<String> printingItems, double totalAmountDue,
                                          List<OrderPayment> paymentList, double changeInCash,
                                          CreditInvoice creditInvoice, double amountDueTotal) {
        try {
            woyouService.setAlignment(1, callback);
            woyouService.printOriginalText(getPrintingHeader(58), callback);

            woyouService.setAlignment(1, callback);
            woyouService.lineWrap(1, callback);
            woyouService.printTextWithFont(CommonUtils.getCurrentDate() + "\n", "", 30, callback);
            woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24, callback);

            woyouService.printText("--------------------------------\n", callback);
            woyouService.printTextWithFont("Credit Settlement\n", "", 28, callback);
            woyouService.setAlignment(0, callback);
            woyouService.printOriginalText("Customer Name: " + creditInvoice.getName() + "\n", callback);
            woyouService.printOriginalText("Customer Phone: " + creditInvoice.getCustomerPhone() + "\n", callback);
            woyouService.printText("--------------------------------\n", callback);

            for (OrderPayment receiptPayment : paymentList) {
                woyouService.printOriginalText(String.format("%-16s %14s\n", CommonUtils.getPaymentName(receiptPayment.getPaymentType()), receiptPayment.getAmount()), callback);
                // Payment type comparisons ignore case. Card number, card type and transaction ID
                // are each printed only when non-empty.
                if (receiptPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                    if (!StringUtils.isEmpty(receiptPayment.getLastFourDigits())) {
                        woyouService.printOriginalText(String.format("%-16s %14s\n", "Card No.", receiptPayment.getLastFourDigits()), callback);
                    }
                    if (!StringUtils.isEmpty(receiptPayment.getCardType())) {
                        // "Card Type" is 9 characters, which overflows the %-8s width, so the
                        // label is printed as is, followed by the 20-wide value.
                        woyouService.printOriginalText(String.format("%-8s %20s\n", "Card Type", receiptPayment.getCardType()), callback);
                    }
                    if (!StringUtils.isEmpty(receiptPayment.getTransactionID())) {
                        woyouService.printOriginalText(String.format("%-16s %14s\n", "Transaction ID", receiptPayment.getTransactionID()), callback);
                    }
                }
                if (receiptPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                    if (!StringUtils.isEmpty(receiptPayment.getCardType())) {
                        woyouService.printOriginalText(String.format("%-8s %20s\n", "Wallet ", receiptPayment.getCardType()), callback);
                    }
                } else if (receiptPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                    if (!StringUtils.isEmpty(receiptPayment.getTransactionID())) {
                        woyouService.printOriginalText(String.format("%-8s %20s\n", "Cheque No. ", receiptPayment.getTransactionID()), callback);
                    }
                } else if (receiptPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                    if (!StringUtils.isEmpty(receiptPayment.getTransactionID())) {
                        woyouService.printOriginalText(String.format("%-8s %20s\n", "Voucher Code ", receiptPayment.getTransactionID()), callback);
                    }
                }
            }
            woyouService.printText("--------------------------------\n", callback);
            woyouService.lineWrap(1, callback);
            // Labels here are longer than 10 characters, so the %-10s width never pads them. The
            // value string already ends in "\n\n" before the format adds "\n", so each total is
            // followed by two blank lines. For example, "12.50\n\n" is 7 characters and gets 3
            // leading spaces to reach width 10.
            woyouService.printTextWithFont(String.format("%-10s %10s\n", "Amount Paid: ", StringUtils.roundDouble(totalAmountDue, CommonUtils.ROUNDING_NUMBER) + "\n\n"), "", 24, callback);
            woyouService.printTextWithFont(String.format("%-10s %10s\n", "Total Amount Due: ", StringUtils.roundDouble(amountDueTotal, CommonUtils.ROUNDING_NUMBER) + "\n\n"), "", 24, callback);
            woyouService.printTextWithFont(String.format("%-10s %10s\n", "Change Back(Cash): ", StringUtils.roundDouble(changeInCash, CommonUtils.ROUNDING_NUMBER) + "\n\n"), "", 24, callback);
            woyouService.printText("--------------------------------\n", callback);

            woyouService.lineWrap(3, callback);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }
}
