package com.ixvefen.application.mpos.utils;

import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.GlobalTypeParser;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

/**
 * Receipt text builders for payments, discounts, additional charges and taxes,
 * plus the item sum helpers and the tax cache reset.
 */
public class ProductRepository {

    /**
     * These maps are static and shared by every receipt built in the process. They are keyed by
     * the printed label, keep insertion order so lines print in the order they were added, and are
     * emptied only by clearTaxCharges.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();


    public static String getPaymentText(List<OrderPayment> paymentLst, int leftMargin, int rightMargin, int totalWidth) {
        String paymentBuilder = "";
        // Only the first payment decides this header, so paymentLst must be non-empty on SmartME
        // devices. The cash and BharatQR branches below print their own MID/TID lines per payment.
        if (StringUtils.isSmartME() && paymentLst.get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
            paymentBuilder = "MID: " + AppPreferences.getRennetixMID() + "\nTID: " + AppPreferences.getRennetixTID() + "\n";
        }
        for (OrderPayment orderPayment : paymentLst) {
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                        (CommonUtils.getPaymentName(orderPayment.getPaymentType()) + " Used",
                                StringUtils.displayDouble(StringUtils.roundDouble(orderPayment.getAmount(),
                                        CommonUtils.ROUNDING_NUMBER)), leftMargin, rightMargin);
                if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
                    // For a credit note the last-four-digits field is parsed as the note's value,
                    // and the printed line is that value less the amount used. For example "500"
                    // with 320 used prints 180.0, because it is concatenated raw rather than
                    // passed through displayDouble.
                    Double creditChange = StringUtils.roundDouble(StringUtils.roundDouble(StringUtils.parseDouble(orderPayment.getLastFourDigits()), CommonUtils.ROUNDING_NUMBER) - orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER);
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Credit Note Amount ",
                            creditChange + "", leftMargin, rightMargin);
                }
            }
            // Only cash with currency conversion enabled takes this branch. Every other payment,
            // including cash without conversion, uses the plain name/amount line below.
            if (orderPayment.getPaymentType()
                    .equalsIgnoreCase("PAYMENT_CASH") && AppPreferences.getEnableCurrencyConversion()) {
                if (!StringUtils.isEmpty(orderPayment.getTenderAmountCurrency()))
                    paymentBuilder += String.format(
                            "Payment Mode: Cash( %s )",
                            orderPayment.getTenderAmountCurrency()) + "\n";

                // With no change currency the change stays 0, so the paid amount equals the tender
                // amount. For example, a tender of 1000 with 150 change in the same currency
                // prints 850.
                Double changeAmount = 0.0;
                if (!StringUtils.isEmpty(orderPayment.getChangeAmountCurrency())) {
                    // Convert the change into the tender currency when the two differ
                    if (orderPayment.getChangeAmountCurrency().equalsIgnoreCase(orderPayment
                            .getTenderAmountCurrency()))
                        changeAmount = orderPayment.getChangeAmount();
                    else
                        changeAmount = CommonUtils.calculateCurrencyConversion(orderPayment.getChangeAmount()
                                , orderPayment.getTenderAmountCurrency(), orderPayment.getChangeAmountCurrency());
                }

                if (!StringUtils.isEmpty(orderPayment.getTenderAmount())) {
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Paid Amount", StringUtils.displayDouble(StringUtils.roundDouble(orderPayment.getTenderAmount() - changeAmount, CommonUtils.ROUNDING_NUMBER)),
                            leftMargin, rightMargin);
                } else
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn(CommonUtils.getPaymentName(orderPayment.getPaymentType()),
                            StringUtils.displayDouble(StringUtils.roundDouble(orderPayment.getAmount(),
                                    CommonUtils.ROUNDING_NUMBER)), leftMargin, rightMargin);
            } else {
                paymentBuilder += createMultiPlinePrintOutputforTwoColoumn(
                        CommonUtils.getPaymentName(orderPayment.getPaymentType()),
                        StringUtils.displayDouble(StringUtils.roundDouble(orderPayment.getAmount(),
                                CommonUtils.ROUNDING_NUMBER)), leftMargin, rightMargin);
            }

            // The currency text is appended for every payment type, before the type-specific
            // detail lines.
            paymentBuilder += ReceiptPrinter7.getCurrencyText(leftMargin, rightMargin, orderPayment, totalWidth);

            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                if (!StringUtils.isEmpty(orderPayment.getLastFourDigits()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Card No.", orderPayment.getLastFourDigits(), leftMargin, rightMargin);
                // On SmartME the card holder name field is printed under the entry mode label.
                if (StringUtils.isSmartME() && !StringUtils.isEmpty(orderPayment.getCardHolderName()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Card Entry Mode", orderPayment.getCardHolderName(), leftMargin, rightMargin);
                if (StringUtils.isSmartME() && !StringUtils.isEmpty(orderPayment.getAcquiringBankCode()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Bank", orderPayment.getAcquiringBankCode(), leftMargin, rightMargin);
                if (!StringUtils.isEmpty(orderPayment.getCardType()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Card Type",
                                    CommonUtils.getCardName(orderPayment.getCardType(),
                                            GlobalTypeParser.getCardGlobalTypes()), leftMargin,
                            rightMargin);
                if (!StringUtils.isEmpty(orderPayment.getTransactionID()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Transaction ID", orderPayment.getTransactionID(), leftMargin, rightMargin);
                if (!StringUtils.isEmpty(orderPayment.getReferenceID())) {
                    // On SmartME the reference ID is labelled RRN, and elsewhere it is labelled as
                    // a reference number.
                    if (StringUtils.isSmartME()) {
                        paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                                ("RRN", orderPayment.getReferenceID(), leftMargin, rightMargin);
                    } else {
                        paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                                ("Reference No.", orderPayment.getReferenceID(), leftMargin, rightMargin);
                    }
                }
                if (!StringUtils.isEmpty(orderPayment.getApprovalCode()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Approval Code", orderPayment.getApprovalCode(), leftMargin, rightMargin);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
                // The wallet line moves five columns from the label to the value.
                if (!StringUtils.isEmpty(orderPayment.getCardType()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Wallet ",
                                    CommonUtils.getWalletName(orderPayment.getCardType(),
                                            GlobalTypeParser.getWalletGlobalTypes()), leftMargin - 5,
                            rightMargin + 5);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Cheque No. ", orderPayment.getTransactionID(), leftMargin, rightMargin);
                    // For cheques and DDs the card holder name field is printed as the bank name
                    // and the expiry date as the instrument date.
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Bank Name ", orderPayment.getCardHolderName(), leftMargin, rightMargin);
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Cheque Date ", orderPayment.getExpDate(), leftMargin, rightMargin);
                }
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_DD")) {
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("DD No. ", orderPayment.getTransactionID(), leftMargin, rightMargin);
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Bank Name ", orderPayment.getCardHolderName(), leftMargin, rightMargin);
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("DD Date ", orderPayment.getExpDate(), leftMargin, rightMargin);
                }
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    int innerMargin = 0;
                    int innerMargin1 = 0;
                    // Widen the value column for long voucher codes, taking the room from the label column
                    if (orderPayment.getTransactionID().length() > rightMargin) {
                        // The label column gives up exactly the columns the value gains, so the
                        // line width stays leftMargin + rightMargin. For example, margins 20/12
                        // and a 16-character code give 16/16.
                        innerMargin = leftMargin - (orderPayment.getTransactionID().length() - rightMargin);
                        innerMargin1 = orderPayment.getTransactionID().length();
                    } else {
                        innerMargin = leftMargin;
                        innerMargin1 = rightMargin;
                    }
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Voucher Code ", orderPayment.getTransactionID(), innerMargin, innerMargin1);
                }
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Loyalty Points Used", orderPayment.getTransactionID(), leftMargin, rightMargin);
                }
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_UPI")) {
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Transaction ID", orderPayment.getTransactionID(), leftMargin, rightMargin);
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("UPI ID (", orderPayment.getLastFourDigits(), leftMargin, rightMargin);
                }
            } else if (StringUtils.isSmartME() && orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH")) {
                if (!StringUtils.isEmpty(AppPreferences.getRennetixMID())) {
                    String merchantId = "MID: " + AppPreferences.getRennetixMID() + "\n";
                    String terminalId = "TID: " + AppPreferences.getRennetixTID() + "\n";
                    paymentBuilder += merchantId + terminalId;
                }
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    String TransactionId = "Transaction ID: " + orderPayment.getTransactionID() + "\n";
                    paymentBuilder += TransactionId;
                }
                if (!StringUtils.isEmpty(orderPayment.getReferenceID())) {
                    String EntryMode = "RRN: " + orderPayment.getReferenceID() + "\n";
                    paymentBuilder += EntryMode;
                }
            } else if (StringUtils.isSmartME() && orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                if (!StringUtils.isEmpty(AppPreferences.getRennetixMID())) {
                    String merchantId = "MID: " + AppPreferences.getRennetixMID() + "\n";
                    String terminalId = "TID: " + AppPreferences.getRennetixTID() + "\n";
                    paymentBuilder += merchantId + terminalId;
                }
                if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
                    String upiId = "UPI ID: " + orderPayment.getLastFourDigits() + "\n";
                    paymentBuilder += upiId;
                }
                if (!StringUtils.isEmpty(orderPayment.getAcquiringBankCode())) {
                    String bank = "Bank: " + orderPayment.getAcquiringBankCode() + "\n";
                    paymentBuilder += bank;
                }
                if (!StringUtils.isEmpty(orderPayment.getReferenceID())) {
                    String RRN = "RRN: " + orderPayment.getReferenceID() + "\n";
                    paymentBuilder += RRN;
                }
                if (!StringUtils.isEmpty(orderPayment.getUniqueReferenceID())) {
                    String UTR = "UTR: " + orderPayment.getUniqueReferenceID() + "\n";
                    paymentBuilder += UTR;
                }
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    String TransactionId = "Transaction ID: " + orderPayment.getTransactionID() + "\n";
                    paymentBuilder += TransactionId;
                }
                // Inside this branch the payment type is always PAYMENT_BHARATQR, so the second
                // half of the condition holds and the total line is always printed, using the raw
                // amount with no rounding or display formatting.
                if (StringUtils.isSmartME() && orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")
                        || orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                    paymentBuilder = paymentBuilder + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", "Total Amt", orderPayment.getAmount());
                }
            }
            // A separator goes after every payment except the last. indexOf finds the first equal
            // element, so position is taken from the list's equality rules, not from the loop
            // counter.
            if (paymentLst.indexOf(orderPayment) < paymentLst.size() - 1) {
                paymentBuilder += ReceiptPrinter7.getLineData(totalWidth);
            }
        }
        return paymentBuilder;
    }

    /**
     * Appends one line per discount, then one per additional charge, in map order. A label longer
     * than leftMargin is split into leftMargin-wide rows, and only the first row carries the
     * amount. Discounts are prefixed with "(-)".
     */
    public static String printDiscountAndCharges(String data, int leftMargin, int rightMargin, List<OrderItem> mCartProductList) {

        try {
            Iterator mCartDiscounts = mCartDiscountList.keySet().iterator();
            while (mCartDiscounts.hasNext()) {
                String str = (String) mCartDiscounts.next();
                if (str.length() > leftMargin) {
                    List<String> arr = ReceiptPrinter7.splitEqually(str, leftMargin);
                    for (int k = 0; k < arr.size(); k++) {
                        if (k == 0)
                            data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", arr.get(k),
                                    "(-)" + StringUtils.displayDouble(StringUtils.roundDouble(
                                            mCartDiscountList.get(str), CommonUtils.ROUNDING_NUMBER)));
                        else
                            data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", arr.get(k), "");

                    }
                } else
                    data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", str,
                            "(-)" + StringUtils.displayDouble(StringUtils.roundDouble(
                                    mCartDiscountList.get(str), CommonUtils.ROUNDING_NUMBER)));
            }

            Iterator mCartCharges = mCartAdditionalChargeAmount.keySet().iterator();
            while (mCartCharges.hasNext()) {
                String str = (String) mCartCharges.next();
                if (str.length() > leftMargin) {
                    List<String> arr = ReceiptPrinter7.splitEqually(str, leftMargin);
                    for (int k = 0; k < arr.size(); k++) {
                        if (k == 0)
                            data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", arr.get(k),
                                    StringUtils.displayDouble(StringUtils.roundDouble(
                                            mCartAdditionalChargeAmount.get(str), CommonUtils.ROUNDING_NUMBER)));
                        else
                            data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", arr.get(k), "");
                    }
                } else
                    data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", str,
                            StringUtils.displayDouble(StringUtils.roundDouble(
                                    mCartAdditionalChargeAmount.get(str), CommonUtils.ROUNDING_NUMBER)));
            }
        } catch (ConcurrentModificationException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return data;
    }

    /**
     * Prints straight to the Sunmi printer service with no column layout. Amounts are rounded but
     * not passed through displayDouble. Any exception stops the remaining lines and is only
     * logged.
     */
    public static void printDiscountWithSunmi(ICallback callback, IWoyouService woyouService, List<OrderItem> mCartProductList) {
        try {
            Iterator mCartDiscounts = mCartDiscountList.keySet().iterator();
            while (mCartDiscounts.hasNext()) {
                String str = (String) mCartDiscounts.next();
                woyouService.printOriginalText(str + ": " + "(-)" + StringUtils.roundDouble(mCartDiscountList.get(str),
                        CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
            Iterator mCartCharges = mCartAdditionalChargeAmount.keySet().iterator();
            while (mCartCharges.hasNext()) {
                String str = (String) mCartCharges.next();
                woyouService.printOriginalText(str + ": " + StringUtils.roundDouble(
                        mCartAdditionalChargeAmount.get(str), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Any exception ends printing silently, and the lines already sent stay printed.
     */
    public static void printTaxesWithSunmiOpenBill(ICallback callback, IWoyouService woyouService) {
        try {
            Iterator mCartTaxes = mCartTaxAmountOpenBill.keySet().iterator();
            while (mCartTaxes.hasNext()) {
                String str = (String) mCartTaxes.next();
                woyouService.printOriginalText(str + ": " + StringUtils.roundDouble(
                        mCartTaxAmountOpenBill.get(str), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Any exception stops the loop, and the text built so far is returned.
     */
    public static String printOpenBillTaxAndCharges(String data, int leftMargin, int rightMargin) {
        try {
            Iterator mCartTaxes = mCartTaxAmountOpenBill.keySet().iterator();
            while (mCartTaxes.hasNext()) {
                String str = (String) mCartTaxes.next();
                // The value column here is two characters narrower than rightMargin, unlike the
                // other builders.
                data = data + String.format("%-" + leftMargin + "s %" + (rightMargin - 2) + "s\n", str,
                        StringUtils.roundDouble(mCartTaxAmountOpenBill.get(str), CommonUtils.ROUNDING_NUMBER));
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns {item sales, quantity}. Sales add up over every item, but only positive quantities
     * count. For example, quantities 2, -1 and 3 give 5. An empty list gives {0.0, 0.0}.
     */
    public static Double[] getItemSales(List<OrderItem> mCartProductList) {
        Double itemSales = 0.00, quantitySales = 0.00;
        Double[] totalSales = new Double[2];
        for (OrderItem productSalesItem : mCartProductList) {
            itemSales += productSalesItem.getItemsSales();
            if (productSalesItem.getQuantityOrdered() > 0)
                quantitySales += productSalesItem.getQuantityOrdered();
        }
        totalSales[0] = itemSales;
        totalSales[1] = quantitySales;
        return totalSales;
    }

    /**
     * Unlike the single-list variant, quantities come from one list and include negatives, while
     * sales come from the other list.
     */
    public static Double[] getItemSales(List<OrderItem> quantityPurchased, List<OrderItem> aggregatedSales) {
        Double itemSales = 0.00, quantitySales = 0.00;
        Double[] totalSales = new Double[2];
        for (OrderItem productSalesItem : quantityPurchased) {
            quantitySales += productSalesItem.getQuantityOrdered();
        }
        for (OrderItem productSalesItem : aggregatedSales) {
            itemSales += productSalesItem.getItemsSales();
        }
        totalSales[0] = itemSales;
        totalSales[1] = quantitySales;
        return totalSales;
    }

    /**
     * Returns 0.0 for an empty list.
     */
    public static double getTaxableAmount(List<OrderItem> orderItems) {
        double taxableAmount = 0.0;
        for (OrderItem orderItem : orderItems) {
            taxableAmount += orderItem.getTaxableValue();
        }
        return taxableAmount;
    }

    /**
     * All four maps are cleared together. Otherwise lines from the previous order would print on
     * the next receipt.
     */
    public static void clearTaxCharges() {
        mCartAdditionalChargeAmount.clear();
        mCartTaxAmountOpenBill.clear();
        mCartTaxAmount.clear();
        mCartDiscountList.clear();
    }

}
