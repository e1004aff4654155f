/*
 * Builds receipt, slip and report printouts for several printer paths: the woyou printer service,
 * raw USB bulk transfers, Bluetooth socket streams, the tormerix printer queue, and JSON print
 * requests handed to an external activity or to the calling activity. Fixed-width text comes from
 * the column helpers near the end, which pad labels and values with String.format and word-wrap
 * long labels through splitString. getPaymentText renders the payment block that most paths share.
 * Four static maps shared with ReceiptPrinter4 hold discount, charge and tax totals keyed by
 * printed label; receipt builders clear them before the item list is built and read them when
 * printing totals. createBundleWiseData regroups bundle sub items into one line each and records
 * the groups in productBundleMap, which printComboData reads, so for a given list the grouping
 * must run before the combo lines are built.
 */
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
import android.app.Activity;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.RemoteException;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.OrderRepository;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import java.io.DataOutputStream;
import java.io.PrintWriter;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.Tax;
import java.util.Set;
import org.json.JSONArray;
import org.json.JSONObject;
import android.content.ComponentName;
import android.content.Intent;
import org.json.JSONException;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import java.util.HashMap;
import android.os.Build;
import com.ixvefen.application.mpos.fragments.CustomerDetailsFragment;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.Discount;
import com.ixvefen.application.mpos.models.Modifier;
import com.ixvefen.application.mpos.models.OrderItem2;
import com.ixvefen.application.mpos.models.ReservationAttribute;
import java.util.Arrays;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import java.util.ArrayList;

/**
 * Receipt text builders for payments, discounts, additional charges and taxes,
 * plus the item sum helpers and the tax cache reset.
 */
public class ProductRepository {

    /**
     * These maps are static and shared by every receipt built in the process. They are keyed by
     * the printed label, keep insertion order so lines print in the order they were added, and are
     * emptied only by clearTaxCharges. They are ReceiptPrinter4's maps, which its map builders fill.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = ReceiptPrinter4.mCartTaxAmount;
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = ReceiptPrinter4.mCartAdditionalChargeAmount;
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = ReceiptPrinter4.mCartTaxAmountOpenBill;
    public static LinkedHashMap<String, Double> mCartDiscountList = ReceiptPrinter4.mCartDiscountList;


    /**
     * Builds the payment block, one section per payment in list order, as fixed-width text. Most
     * rows are a label padded to leftMargin, a space, and a value right-aligned in rightMargin,
     * built by createMultiPlinePrintOutputforTwoColoumn. totalWidth only sets the width of the
     * rule between payments and is passed to PrintUtils.getCurrencyText. Each section starts with
     * an amount row, then the currency text, then detail rows picked by the payment type string,
     * compared without case. A typical call passes 22 and 8 for a 31-column page, giving rows of
     * 22 + 1 + 8 characters plus the trailing space.
     */
    public static String getPaymentText(List<OrderPayment> paymentLst, int leftMargin, int rightMargin, int totalWidth) {
        String paymentBuilder = "";
        // Under StringUtils.isSmartME the first payment is read before the loop, so the list must
        // not be empty in that mode. When that first payment is a card, the merchant and terminal
        // IDs from AppPreferences head the whole block once, not once per payment.
        if (StringUtils.isSmartME() && paymentLst.get(0).getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
            paymentBuilder = "MID: " + AppPreferences.getRennetixMID() + "\nTID: " + AppPreferences.getRennetixTID() + "\n";
        }
        for (OrderPayment orderPayment : paymentLst) {
            // A credit note payment first gets an "<name> Used" row holding its rounded amount.
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CREDIT_NOTE")) {
                paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                        (CommonUtils.getPaymentName(orderPayment.getPaymentType()) + " Used",
                                StringUtils.displayDouble(StringUtils.roundDouble(orderPayment.getAmount(),
                                        CommonUtils.ROUNDING_NUMBER)), leftMargin, rightMargin);
                if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
                    // The getLastFourDigits value is parsed as a number and the amount used is
                    // subtracted from it. For "500" and an amount of 300 the row reads 200.0,
                    // because the Double is joined with "" instead of going through displayDouble,
                    // so it keeps Java's default decimal text.
                    Double creditChange = StringUtils.roundDouble(StringUtils.roundDouble(StringUtils.parseDouble(orderPayment.getLastFourDigits()), CommonUtils.ROUNDING_NUMBER) - orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER);
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Credit Note Amount ",
                            creditChange + "", leftMargin, rightMargin);
                }
            }
            // Cash with currency conversion switched on prints a tender-currency heading and a
            // paid row. Every other payment, including cash when conversion is off, goes to the
            // generic name-and-amount row in the else branch below.
            if (orderPayment.getPaymentType()
                    .equalsIgnoreCase("PAYMENT_CASH") && AppPreferences.getEnableCurrencyConversion()) {
                if (!StringUtils.isEmpty(orderPayment.getTenderAmountCurrency()))
                    paymentBuilder += String.format(
                            "Payment Mode: Cash( %s )",
                            orderPayment.getTenderAmountCurrency()) + "\n";

                // Starts at 0.0, so a payment with no change currency subtracts nothing from the
                // tender amount.
                Double changeAmount = 0.0;
                if (!StringUtils.isEmpty(orderPayment.getChangeAmountCurrency())) {
                    // Convert the change into the tender currency when the two differ. The helper
                    // keeps the amount when they match and treats a missing amount as 0.
                    changeAmount = CommonUtils.calculateCurrencyConversion(orderPayment.getChangeAmount()
                            , orderPayment.getTenderAmountCurrency(), orderPayment.getChangeAmountCurrency());
                }

                // With a tender amount the row shows the amount kept: tender less the converted
                // change. For example, a tender of 100 and change of 20 in the same currency print
                // Paid Amount 80. Without a tender amount the row shows the payment name and its
                // recorded amount instead.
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

            // The currency text is added after the amount row for every payment type and before
            // the type-specific detail rows.
            paymentBuilder += PrintUtils.getCurrencyText(leftMargin, rightMargin, orderPayment, totalWidth);

            // Card rows appear only for fields that are filled. Card Entry Mode and Bank are read
            // from getCardHolderName and getAcquiringBankCode, and they print only under
            // isSmartME.
            if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                if (!StringUtils.isEmpty(orderPayment.getLastFourDigits()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Card No.", orderPayment.getLastFourDigits(), leftMargin, rightMargin);
                if (StringUtils.isSmartME() && !StringUtils.isEmpty(orderPayment.getCardHolderName()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Card Entry Mode", orderPayment.getCardHolderName(), leftMargin, rightMargin);
                if (StringUtils.isSmartME() && !StringUtils.isEmpty(orderPayment.getAcquiringBankCode()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Bank", orderPayment.getAcquiringBankCode(), leftMargin, rightMargin);
                // The stored card type code is turned into a display name by looking it up in the
                // card type list from GlobalTypeParser.
                if (!StringUtils.isEmpty(orderPayment.getCardType()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Card Type",
                                    CommonUtils.getCardName(orderPayment.getCardType(),
                                            GlobalTypeParser.getCardGlobalTypes()), leftMargin,
                            rightMargin);
                if (!StringUtils.isEmpty(orderPayment.getTransactionID()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Transaction ID", orderPayment.getTransactionID(), leftMargin, rightMargin);
                // The same reference value is labelled RRN under isSmartME and Reference No.
                // otherwise.
                if (!StringUtils.isEmpty(orderPayment.getReferenceID())) {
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
                // The wallet row moves five columns from the label side to the value side. For
                // example, 22 and 8 become 17 and 13, so the row keeps the same total width.
                if (!StringUtils.isEmpty(orderPayment.getCardType()))
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Wallet ",
                                    CommonUtils.getWalletName(orderPayment.getCardType(),
                                            GlobalTypeParser.getWalletGlobalTypes()), leftMargin - 5,
                            rightMargin + 5);
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
                // Cheque rows depend only on a cheque number being present. The bank name and date
                // rows are then printed even if empty, from getCardHolderName and getExpDate.
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Cheque No. ", orderPayment.getTransactionID(), leftMargin, rightMargin);
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Bank Name ", orderPayment.getCardHolderName(), leftMargin, rightMargin);
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Cheque Date ", orderPayment.getExpDate(), leftMargin, rightMargin);
                }
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_DD")) {
                // Demand draft rows follow the cheque layout: the number from getTransactionID,
                // the bank from getCardHolderName and the date from getExpDate. All three appear
                // only when the number is present.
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
                        // The value column grows to the code length and the label column shrinks
                        // by the overflow, so the total stays the same. With leftMargin 20,
                        // rightMargin 8 and a 12-character code, the widths become 16 and 12, and
                        // 16 + 12 still equals 20 + 8.
                        innerMargin = leftMargin - (orderPayment.getTransactionID().length() - rightMargin);
                        innerMargin1 = orderPayment.getTransactionID().length();
                    } else {
                        innerMargin = leftMargin;
                        innerMargin1 = rightMargin;
                    }
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn("Voucher Code ", orderPayment.getTransactionID(), innerMargin, innerMargin1);
                }
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_LOYALTY")) {
                // The points count is stored in the transaction ID field and printed as is.
                if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
                    paymentBuilder = paymentBuilder + createMultiPlinePrintOutputforTwoColoumn
                            ("Loyalty Points Used", orderPayment.getTransactionID(), leftMargin, rightMargin);
                }
            } else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_UPI")) {
                // UPI prints the transaction ID and, read from getLastFourDigits, the UPI ID. Both
                // rows depend only on the transaction ID being present.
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
                // Inside this branch the payment type already equals PAYMENT_BHARATQR, so the
                // right side of the OR holds and a Total Amt row is always added. Its %s
                // conversion prints the raw Double text of the amount.
                if (StringUtils.isSmartME() && orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")
                        || orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_BHARATQR")) {
                    paymentBuilder = paymentBuilder + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", "Total Amt", orderPayment.getAmount());
                }
            }
            // A rule goes between payments but not after the last one, so two payments get a
            // single rule. indexOf matches the first element equal to this payment.
            if (paymentLst.indexOf(orderPayment) < paymentLst.size() - 1) {
                paymentBuilder += PrintUtils.getLineData(totalWidth);
            }
        }
        return paymentBuilder;
    }

    /**
     * Appends one row for each entry of the shared discount map, then one row for each entry of
     * the additional-charge map, to data and returns the result. The maps must already hold this
     * receipt's totals; when both are empty, data comes back unchanged. Rows use "%-<left>s
     * %<right>s\n", discount values get a "(-)" prefix, and map insertion order decides row order.
     */
    public static String printDiscountAndCharges(String data, int leftMargin, int rightMargin, List<OrderItem> mCartProductList) {

        try {
            Iterator mCartDiscounts = mCartDiscountList.keySet().iterator();
            while (mCartDiscounts.hasNext()) {
                String discountName = (String) mCartDiscounts.next();
                // A label wider than the left column is cut by ReceiptPrinter7.splitEqually. Only
                // the first piece carries the amount; the other pieces get an empty value column.
                if (discountName.length() > leftMargin) {
                    List<String> arr = ReceiptPrinter7.splitEqually(discountName, leftMargin);
                    for (int k = 0; k < arr.size(); k++) {
                        if (k == 0)
                            data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", arr.get(k),
                                    "(-)" + StringUtils.displayDouble(StringUtils.roundDouble(
                                            mCartDiscountList.get(discountName), CommonUtils.ROUNDING_NUMBER)));
                        else
                            data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", arr.get(k), "");

                    }
                } else
                    data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", discountName,
                            "(-)" + StringUtils.displayDouble(StringUtils.roundDouble(
                                    mCartDiscountList.get(discountName), CommonUtils.ROUNDING_NUMBER)));
            }

            // Charges print without a sign and always after all the discounts.
            Iterator mCartCharges = mCartAdditionalChargeAmount.keySet().iterator();
            while (mCartCharges.hasNext()) {
                String chargeName = (String) mCartCharges.next();
                if (chargeName.length() > leftMargin) {
                    List<String> arr = ReceiptPrinter7.splitEqually(chargeName, leftMargin);
                    for (int k = 0; k < arr.size(); k++) {
                        if (k == 0)
                            data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", arr.get(k),
                                    StringUtils.displayDouble(StringUtils.roundDouble(
                                            mCartAdditionalChargeAmount.get(chargeName), CommonUtils.ROUNDING_NUMBER)));
                        else
                            data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", arr.get(k), "");
                    }
                } else
                    data = data + String.format("%-" + leftMargin + "s %" + rightMargin + "s\n", chargeName,
                            StringUtils.displayDouble(StringUtils.roundDouble(
                                    mCartAdditionalChargeAmount.get(chargeName), CommonUtils.ROUNDING_NUMBER)));
            }
        } catch (ConcurrentModificationException e) {
            // If a shared map changes while it is being walked, iteration stops here and the text
            // built so far is returned. The receipt can then lack its later discount or charge
            // rows instead of failing.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return data;
    }

    /**
     * Sends each discount and then each additional charge straight to the printer service as
     * "name: value" lines without column padding. Discount values get "(-)", and values show the
     * rounded Double text without displayDouble. Any exception, including a RemoteException from
     * the service, is logged and ends the remaining lines.
     */
    public static void printDiscountWithSunmi(ICallback callback, IWoyouService woyouService, List<OrderItem> mCartProductList) {
        try {
            Iterator mCartDiscounts = mCartDiscountList.keySet().iterator();
            while (mCartDiscounts.hasNext()) {
                String discountName = (String) mCartDiscounts.next();
                woyouService.printOriginalText(discountName + ": " + "(-)" + StringUtils.roundDouble(mCartDiscountList.get(discountName),
                        CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
            Iterator mCartCharges = mCartAdditionalChargeAmount.keySet().iterator();
            while (mCartCharges.hasNext()) {
                String chargeName = (String) mCartCharges.next();
                woyouService.printOriginalText(chargeName + ": " + StringUtils.roundDouble(
                        mCartAdditionalChargeAmount.get(chargeName), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints each open-bill tax total as a "name: value" line through the printer service, in map
     * insertion order. The map must have been filled by createTaxMapForOpenBill for the current
     * bill. An exception ends the loop without being logged.
     */
    public static void printTaxesWithSunmiOpenBill(ICallback callback, IWoyouService woyouService) {
        try {
            Iterator mCartTaxes = mCartTaxAmountOpenBill.keySet().iterator();
            while (mCartTaxes.hasNext()) {
                String taxName = (String) mCartTaxes.next();
                woyouService.printOriginalText(taxName + ": " + StringUtils.roundDouble(
                        mCartTaxAmountOpenBill.get(taxName), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception e) {
        }
    }

    /**
     * Appends open-bill tax rows with the value column two narrower than rightMargin. For example,
     * 15 and 15 give "%-15s %13s\n", a 29-character row. The map must have been filled by
     * createTaxMapForOpenBill first; an empty map returns data unchanged.
     */
    public static String printOpenBillTaxAndCharges(String data, int leftMargin, int rightMargin) {
        try {
            Iterator mCartTaxes = mCartTaxAmountOpenBill.keySet().iterator();
            while (mCartTaxes.hasNext()) {
                String taxName = (String) mCartTaxes.next();
                data = data + String.format("%-" + leftMargin + "s %" + (rightMargin - 2) + "s\n", taxName,
                        StringUtils.roundDouble(mCartTaxAmountOpenBill.get(taxName), CommonUtils.ROUNDING_NUMBER));
            }
        } catch (Exception e) {
        }
        return data;
    }

    /**
     * Returns sales and quantity totals in one array. Every item's getItemsSales is added to the
     * sales total, but only positive quantities are added to the quantity. For example, two items
     * with sales 50 and 30 and quantities 2 and -1 give [80.0, 2.0]. An empty list gives [0.0,
     * 0.0].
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
     * Takes the quantity and the sales from two different lists. The quantity sums every item of
     * the first list, negatives included. The sales sum the second list, which
     * printBottomTotalAmount passes after bundle grouping while passing the raw item list as the
     * first.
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
     * Sums getTaxableValue over all items; an empty list gives 0.0.
     */
    public static double getTaxableAmount(List<OrderItem> orderItems) {
        double taxableAmount = 0.0;
        for (OrderItem orderItem : orderItems) {
            taxableAmount += orderItem.getTaxableValue();
        }
        return taxableAmount;
    }

    /**
     * Empties all four shared maps. createTaxMapForOpenBill adds onto entries already present, so
     * without this call before a new receipt, the previous receipt's taxes would be added to the
     * same labels.
     */
    public static void clearTaxCharges() {
        mCartAdditionalChargeAmount.clear();
        mCartTaxAmountOpenBill.clear();
        mCartTaxAmount.clear();
        mCartDiscountList.clear();
    }

    /**
     * Sends the proforma invoice to each non-null Bluetooth socket, as many copies as that
     * printer's settings ask for. Only printers whose connection type is "Bluetooth Printer"
     * receive anything.
     */
    public static void printProformaInvoiceThroughBluetooth(Context context, List<BluetoothSocket> bluetoothSockets, ProformaInvoice proformaInvoice){
        for (BluetoothSocket bluetoothSocket : bluetoothSockets) {
            if (bluetoothSocket != null) {
                try {
                    // Settings are looked up by the remote device's address, so each printer uses
                    // its own print size and copy count.
                    PrinterSettings printerSettings = PrinterDao.getPrintSize(bluetoothSocket.getRemoteDevice().getAddress());
                    DataOutputStream dataOutputStream = new DataOutputStream(bluetoothSocket.getOutputStream());
                    PrintWriter printWriter = new PrintWriter(dataOutputStream);
                    for (int i = 0; i < printerSettings.getNumberOfPrint(); i++) {
                        if (printerSettings.getConnectionType().equalsIgnoreCase("Bluetooth Printer")) {
                            // Both branches send the same proforma text; together they skip only
                            // printers whose type is KITCHEN.
                            if (printerSettings.getPrinterModel().equalsIgnoreCase("OTHER") && printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                                ReceiptPrinter4.printProformaThroughStream(dataOutputStream, printWriter, printerSettings.getPrintSize(), proformaInvoice);
                                // Flushing the writer and then the stream after each copy pushes
                                // that copy onto the socket before the next copy is written.
                                printWriter.flush();
                                dataOutputStream.flush();
                            } else if (!printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                                ReceiptPrinter4.printProformaThroughStream(dataOutputStream, printWriter, printerSettings.getPrintSize(), proformaInvoice);
                                printWriter.flush();
                                dataOutputStream.flush();
                            }
                        }
                    }
                } catch (Exception e) {
                    // A failure on one socket shows a toast and moves on to the next socket, so
                    // the other printers still print.
                    CommonUtils.showToast("" + e.getMessage());
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        }
    }

    /**
     * Prints a full sales receipt for the order through the printer service, in a fixed order. The
     * sequence runs: top header, logo, QR code and barcode; heading and invoice details; customer;
     * item table; totals; loyalty and tax summaries; payments; bottom logo and codes; footer; then
     * the cash drawer and the cut. All column widths come from the model checks at the start. When
     * the service is null, it only shows a no-printer toast on the UI thread.
     */
    public static void printThroughSunmi(Activity context, PrinterSettings printerSettings, ICallback sunmiCallback, IWoyouService woyouService, Order order) {
        try {
            if (woyouService != null) {
                int paper_width_sunmi;
                String printModel = CommonUtils.getManufacturerAndModelName();
                // The quantity column is two wider than the longest quantity text, with a floor of
                // 5 before adding. Quantities 2.0 and 1.5 stay at 5, giving 7 and a name field of
                // 21 - 7 = 14; a quantity of 12345.5, seven characters long, gives 9 and a name
                // field of 12.
                int QTY_LENGTH = getQuantityLength(order.getProductsList(), 5) + 2;
                int NAME_FIELD_SUNMI = 21 - (QTY_LENGTH);
                int FONT = 28;
                int FONT_SIZE = 22;
                int RECEIPT_HEADER_SIZE = 28;
                int MIN_WIDTH = 8;
                int fieldWidthA = 8;
                int fieldWidthB = 22;
                // Models matched by name here get a 47-column layout with larger fonts and wider
                // value columns; all others start at 31 columns.
                if (printModel.contains("T1-G") || printModel.contains("T2") || printModel.contains("T1mini-G") || printModel.contains("D2s")) {
                    paper_width_sunmi = 47;
                    FONT = 32;
                    FONT_SIZE = 26;
                    QTY_LENGTH = getQuantityLength(order.getProductsList(), 5) + 2;
                    NAME_FIELD_SUNMI = 21 - (QTY_LENGTH);
                    fieldWidthB = 32;
                    MIN_WIDTH = 14;
                    fieldWidthA = 9;
                } else paper_width_sunmi = 31;
                // The model reported by the service overrides the choice above. T1mini-58 returns
                // to the 31-column layout, with a name field of 19 less the quantity width instead
                // of 21.
                if (woyouService.getPrinterModal().contains("T1mini-58")) {
                    paper_width_sunmi = 31;
                    FONT_SIZE = 22;
                    RECEIPT_HEADER_SIZE = 28;
                    QTY_LENGTH = getQuantityLength(order.getProductsList(), 5) + 2;
                    NAME_FIELD_SUNMI = 19 - (QTY_LENGTH);
                    fieldWidthB = 22;
                    MIN_WIDTH = 8;
                    fieldWidthA = 8;

                } else {
                    // Other models print headings at the body font chosen above, 28 by default or
                    // 32 on the wide models.
                    RECEIPT_HEADER_SIZE = FONT;
                }
                List<OrderItem> items = order.getProductsList();
                Chain chain = ChainReceiptSync.getChainInfo();
                Receipt receipt = ChainReceiptSync.getReceiptInfo();
                //print order details
                woyouService.setAlignment(1, sunmiCallback); //Center alignment

                // The receipt header prints only when the receipt settings exist and the header
                // has text. Later steps read the same receipt object without this check.
                if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                    woyouService.printTextWithFont(receipt.getHeader() + "\n", "", FONT_SIZE, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                }
                Bitmap bitmap = CommonUtils.getImageBitmap(context);
                if (bitmap != null) {
                    Bitmap resizedBitmap;
                    if (printModel.contains("T1-G") || printModel.contains("T2") || printModel.contains("T1mini-G") || printModel.contains("D2s"))
                        resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 340);
                    else
                        resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 240);
                    // The top logo prints only when the receipt asks for an image and not for a
                    // bottom logo; the bottom block later in this method covers the other case.
                    if (resizedBitmap != null && receipt.isShowImage() && !receipt.isShowLogoInBottom()) {
                        woyouService.printBitmap(resizedBitmap, sunmiCallback);
                        woyouService.lineWrap(1, sunmiCallback);
                        woyouService.printOriginalText("\n\n", sunmiCallback);
                    }
                }
                if (!StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                    woyouService.printQRCode(receipt.getQrcode(), 4, 1, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                }
                if (!StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                    woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, sunmiCallback);
                    woyouService.lineWrap(3, sunmiCallback);
                }
                // The column count is mapped to a paper size in millimetres, 31 to 58 and anything
                // else to 80, which the heading and item table helpers take.
                int width = paper_width_sunmi == 31 ? 58 : 80;

                woyouService.printOriginalText(PrintUtils.getPrintingHeader(width), sunmiCallback);
                woyouService.setAlignment(1, sunmiCallback); //Center alignment
                woyouService.lineWrap(1, sunmiCallback);
                String receiptHeader = "";
                receiptHeader += PrintUtils.getReceiptHeading(order, receipt);

                woyouService.printTextWithFont(receiptHeader, "", RECEIPT_HEADER_SIZE, sunmiCallback);
                // The print count is raised before the rest of the receipt prints but saved only
                // at the end. If a later call throws, the Order object keeps the new count while
                // the stored count stays the same.
                order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);
                String serialNumbers = PrintUtils.printInvoiceDetail(order, receipt, chain);
                woyouService.printTextWithFont(serialNumbers, "", RECEIPT_HEADER_SIZE, sunmiCallback);

                woyouService.setAlignment(0, sunmiCallback); //Left alignment
                woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                String orderHeader = ReceiptPrinter7.createHeader(receipt, order, paper_width_sunmi);
                woyouService.printTextWithFont(orderHeader, "", FONT_SIZE, sunmiCallback);

                // Customer details print only when the first customer has a phone number. The
                // customer list must not be null here.
                if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                    String customerOrder = PrintUtils.getCustomerDetails(order);
                    woyouService.printTextWithFont(customerOrder.trim() + "\n", "", FONT_SIZE, sunmiCallback);
                }

                // A rule is printed when there is an invoice number, or, when there is none, when
                // the industry is not fine dine.
                if (!StringUtils.isEmpty(order.getInvoiceNumber())) {
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                } else if (!CommonUtils.isIndustryFineDine()) {
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                }

                width = paper_width_sunmi == 31 ? 58 : 80;
                // On 58 mm paper the heading's name column is three narrower than
                // NAME_FIELD_SUNMI, and on 80 mm one narrower. The item rows below use
                // NAME_FIELD_SUNMI - 1 in both cases.
                woyouService.printText(ReceiptPrinter4.createItemHeading(receipt, width == 58 ? NAME_FIELD_SUNMI - 3 : NAME_FIELD_SUNMI - 1, QTY_LENGTH, fieldWidthA, width), sunmiCallback);
                // The shared maps are emptied just before the item table is built, so amounts left
                // from an earlier receipt do not show in this receipt's discount, charge or tax
                // lines.
                clearTaxCharges();

                woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                woyouService.printTextWithFont(ReceiptPrinter4.getProductListDetailsNew(receipt, chain, order, items, NAME_FIELD_SUNMI - 1, QTY_LENGTH, fieldWidthA, fieldWidthB, MIN_WIDTH, width), "", FONT_SIZE, sunmiCallback);
                woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                woyouService.setAlignment(2, sunmiCallback); // Right alignment


                // Open bills print their stored net bill and item count, then their own tax map.
                // Other orders print the bundle-wise item count, quantity and sales, then
                // discounts and charges.
                if (order.isOpenBill()) {
                    createTaxMapForOpenBill(order.getOpenBill());

                    woyouService.printTextWithFont(order.getProductsList().size() + " Items" + (receipt.isShowSubTotal() ? ": " + StringUtils.displayDouble(StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)) : "") + "\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);
                } else {
                    // Items are counted after bundle grouping. Three sub items of one bundle plus
                    // one plain item give "2 Items", while the quantity still adds every raw
                    // line's positive quantity.
                    List<OrderItem> totalItems = createBundleWiseData(items);
                    Double[] totalSaleQty = getItemSales(items);// [0] sales amount, [1] quantity
                    woyouService.printTextWithFont(totalItems.size() + " Items" + "(" + CommonUtils.removeLastFromDouble(totalSaleQty[1]) + " Qty)" + (receipt.isShowSubTotal() ? ": " + StringUtils.displayDouble(StringUtils.roundDouble(totalSaleQty[0], CommonUtils.ROUNDING_NUMBER)) : "") + "\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);

                }

                if (!order.isOpenBill()) {
                    printDiscountWithSunmi(sunmiCallback, woyouService, order.getProductsList());
                } else {
                    printTaxesWithSunmiOpenBill(sunmiCallback, woyouService);
                }

                woyouService.printTextWithFont("", "", FONT_SIZE, sunmiCallback);

                // Under isImark with a VAT registration and tax present, the taxable and
                // non-taxable subtotals split the items by whether they carry any tax.
                if (StringUtils.isImark() && order.getTaxes() > 0.0 && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
                    Double[] vatAndNonVatebleAmount = getVatAndNonVatebleAmount(order.getProductsList());
                    woyouService.printTextWithFont("Taxable Amount: " + StringUtils.roundDouble(vatAndNonVatebleAmount[0], CommonUtils.ROUNDING_NUMBER) + "\n", "", FONT_SIZE, sunmiCallback);
                    woyouService.printTextWithFont("Non Taxable Amount: " + StringUtils.roundDouble(vatAndNonVatebleAmount[1], CommonUtils.ROUNDING_NUMBER) + "\n", "", FONT_SIZE, sunmiCallback);
                }

                // Under the same conditions but with zero tax, a single VAT row of zero is shown
                // instead of the split.
                if (StringUtils.isImark() && order.getTaxes() == 0.0 && AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
                    woyouService.printTextWithFont("VAT: " + StringUtils.displayDouble(order.getTaxes()) + "\n", "", FONT_SIZE, sunmiCallback);
                }

                if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                    woyouService.printTextWithFont("Rounding: " + StringUtils.displayDouble(order.getRounding()) + "\n", "", FONT_SIZE, sunmiCallback);
                }

                woyouService.printTextWithFont(context.getString(R.string.total_amount) + ": " + StringUtils.displayDouble(order.getGrossBill()) + "\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);

                // Card balance appears only when the first payment is of type PAYMENT_MYSQUARE.
                if (order.getPaymentList() != null && order.getPaymentList().size() > 0 && order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                    woyouService.printTextWithFont("Card Balance: " + StringUtils.displayDouble(order.getCardBalance()) + "\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);
                }
                // A positive saving prints only when the receipt asks for MRP savings. The MRP
                // total and saving are both rounded with the app's rounding setting before
                // display.
                double savedAmount = getSavedAmount(order.getProductsList());

                if (savedAmount > 0 && receipt.isShowTotalMRPSaving()) {
                    woyouService.printOriginalText("Total MRP: " + StringUtils.displayDouble(StringUtils.roundDouble(CommonUtils.getTotalMRP(order.getProductsList()), CommonUtils.ROUNDING_NUMBER)) + "\n", sunmiCallback);
                    woyouService.printOriginalText("You Saved: " + StringUtils.displayDouble(StringUtils.roundDouble(savedAmount, CommonUtils.ROUNDING_NUMBER)) + "\n", sunmiCallback);
                }

                // Tender and change rows need the order status ORST_DELIVERED, a non-null positive
                // amount and the matching receipt flag.
                if (order.getStatus() != null && order.getStatus().equalsIgnoreCase("ORST_DELIVERED") && order.getCashTendered() != null && order.getCashTendered() > 0 && receipt.isShowTenderAmount()) {
                    woyouService.printOriginalText("Tender Amount: " + StringUtils.displayDouble(StringUtils.roundDouble(order.getCashTendered(), CommonUtils.ROUNDING_NUMBER)) + "\n", sunmiCallback);
                }

                if (receipt.isShowChangeAmount()) {
                    if (order.getStatus() != null && order.getStatus().equalsIgnoreCase("ORST_DELIVERED") && order.getChangeAmount() != null && order.getChangeAmount() > 0) {
                        woyouService.printOriginalText("Change Back(Cash): " + StringUtils.displayDouble(StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER)) + "\n", sunmiCallback);
                    }
                }
                // A positive balance on the first customer is printed as its raw double text.
                if (order.getCustomerList() != null && order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getBalance() > 0) {
                    woyouService.printOriginalText("Credit Balance: " + order.getCustomerList().get(0).getBalance() + "\n", sunmiCallback);
                }

                woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                woyouService.setAlignment(0, sunmiCallback);
                boolean isSchemeApplied = CommonUtils.isLoyaltyDiscountAdded(order.getProductsList());//Check order have scheme jobs, if yes print scheme details in receipt
                if (isSchemeApplied) {//Scheme details
                    // Loyalty details print only when CommonUtils finds a loyalty discount among
                    // the items. The widths passed are the label and value columns, plus the paper
                    // size in millimetres.
                    woyouService.printText(printLoyaltySummaryDetails(order.getProductsList(), paper_width_sunmi, fieldWidthB, MIN_WIDTH, width), sunmiCallback);
                }
                //summary details
                woyouService.printText(printTaxSummaryDetail(receipt, createBundleWiseData(items), paper_width_sunmi, fieldWidthB, MIN_WIDTH, width), sunmiCallback);

                if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                    woyouService.setAlignment(0, sunmiCallback);
                    // The payment block uses fieldWidthB for labels and MIN_WIDTH for values: 22 +
                    // 8 on the 31-column page and 32 + 14 on the 47-column page.
                    woyouService.printOriginalText(getPaymentText(order.getPaymentList(), fieldWidthB, MIN_WIDTH, paper_width_sunmi), sunmiCallback);
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);

                }

                woyouService.setAlignment(1, sunmiCallback);
                // The bottom logo is resized to width 300, unlike the top logo's 340 or 240, and
                // prints only when a bottom logo is chosen.
                if (receipt.isShowImage() && bitmap != null) {
                    Bitmap resizedBitmap = CommonUtils.getResizedBitmap(bitmap, 300);
                    if (resizedBitmap != null && receipt.isShowLogoInBottom()) {
                        woyouService.printBitmap(resizedBitmap, sunmiCallback);
                        woyouService.lineWrap(1, sunmiCallback);
                        woyouService.printOriginalText("\n\n", sunmiCallback);
                    }
                }
                // The QR text from CommonUtils.getZatcaQR prints whenever it is not empty,
                // independent of the receipt's own QR and barcode settings.
                String ZATCAInvoiceQR = CommonUtils.getZatcaQR(receipt, chain, order);
                if (!StringUtils.isEmpty(ZATCAInvoiceQR)) {
                    woyouService.printQRCode(ZATCAInvoiceQR, 4, 1, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                }
                if (!StringUtils.isEmpty(receipt.getQrcode()) && receipt.isShowQrcodeInBottom()) {
                    woyouService.printQRCode(receipt.getQrcode(), 4, 1, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                }

                if (!StringUtils.isEmpty(receipt.getBarcode()) && receipt.isShowBarcodeInBottom()) {
                    woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, sunmiCallback);
                    woyouService.lineWrap(2, sunmiCallback);
                }

                // The IRN is printed as a QR code followed by a rule, only when the receipt asks
                // for it and the order has an IRN.
                if (receipt.isPrintIRNQRCode() && !StringUtils.isEmpty(order.getIRN())) {
                    woyouService.printQRCode(order.getIRN(), 4, 1, sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                }

                // The order ID prints as a barcode with the same ID as text below it.
                if (receipt.isPrintOrderIDBarcode()) {
                    woyouService.printBarCode(order.getOrderID(), 8, 120, 2, 2, sunmiCallback);
                    woyouService.printText(order.getOrderID(), sunmiCallback);
                    woyouService.lineWrap(2, sunmiCallback);
                }

                // When AppPreferences.isEnableMySquare holds and the chain has a licence number, a
                // bundled drawable is printed at width 150 with the number under it.
                if (AppPreferences.isEnableMySquare() && !StringUtils.isEmpty(chain.getBrandFSSAINo())) {
                    woyouService.printBitmap(CommonUtils.getResizedBitmap(BitmapFactory.decodeResource(QBApp.getInstance().getResources(), R.drawable.fssaino), 150), sunmiCallback);
                    woyouService.lineWrap(1, sunmiCallback);
                    woyouService.printTextWithFont("License No.:" + chain.getBrandFSSAINo() + "\n\n", "", RECEIPT_HEADER_SIZE, sunmiCallback);
                }
                // A receipt footer replaces the default thank-you line; only the footer path adds
                // a rule after it.
                if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                    woyouService.printTextWithFont(ReceiptPrinter7.getFooter().trim() + "\n", "", FONT_SIZE, sunmiCallback);
                    woyouService.printText(PrintUtils.getLineData(paper_width_sunmi), sunmiCallback);
                } else {
                    woyouService.printTextWithFont("Thank you for visiting! ", "", FONT_SIZE, sunmiCallback);
                }
                // T1mini-58 feeds five lines before the cut, and other models feed two.
                if (woyouService.getPrinterModal().contains("T1mini-58")) {
                    woyouService.lineWrap(5, sunmiCallback);
                } else {
                    woyouService.lineWrap(2, sunmiCallback);
                }
                // The drawer opens when any payment is cash, unless the chain's industry is fine
                // dine. It opens before the paper is cut.
                if (order.getPaymentList().stream().anyMatch(orderPayment -> orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH"))) {
                    if (!CommonUtils.isIndustryFineDine(ChainReceiptSync.getChainInfo())) {
                        woyouService.openDrawer(sunmiCallback);
                    }
                }
                woyouService.cutPaper(sunmiCallback);

                // The raised print count is written to storage only after the whole receipt has
                // been sent without an exception.
                OrderRepository.updateNumReceiptPrints(order.getOrderID(), order.getNumReceiptPrints());

            } else {
                // With no printer service, nothing prints; a no-printer toast is posted to the UI
                // thread instead.
                context.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                    }
                });
            }
        } catch (RemoteException e) {
            // printer service errors are only logged
            ErrorHelper.LogD("Exception", e.getMessage());
        } catch (Exception e) {
            // Other failures post their message as a toast through runOnUiThread and are logged;
            // nothing later in the receipt is sent.
            context.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    CommonUtils.showToast("" + e.getMessage());
                }
            });
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Prints an advance-payment slip over USB: header, rule, title, customer name and phone, rule,
     * the payment block, rule, the total paid, a closing rule and a three-line feed. Each piece is
     * its own bulkTransfer with timeout 0, which Android treats as no time limit, so each call
     * blocks until the transfer finishes or fails.
     */
    public static void printAdvanceThroughUSB(UsbDeviceConnection mUsbConnection, UsbEndpoint mUsbEndpoint,
                                              double totalAmountPaid, List<OrderPayment> mOrderPaymentList,
                                              Customer customer, int printerSize) throws Exception {

        // A stored country code is shown as "+<code>-" before the phone number; for code 44 the
        // phone line reads "+44-" followed by the number. An empty code adds nothing.
        String COUNTRY_CODE = "";
        if(StringUtils.isEmpty(customer.getCountryCode())){
            COUNTRY_CODE = "";
        }else{
            COUNTRY_CODE = "+"+customer.getCountryCode()+"-";
        }

        String printContent = "";
        int width = 20;
        int SPACE_COUNT = 20;
        int LINE_LENGTH = 0;

        // 80 mm paper gets the wide layout, every other size the narrow one
        switch (printerSize) {
            // 80 mm paper gets a 41-character rule with 20-column label and value fields; other
            // sizes use a 25-character rule with 16 and 14.
            case 80: LINE_LENGTH = 41;
                break;
            default: LINE_LENGTH = 25;
                SPACE_COUNT = 16;
                width = 14;
                break;
        }

        byte[] emptydata = new byte[]{};

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        // Alignment commands from EscPosCommands go out as their own transfers before the text
        // they apply to. Under ESC/POS they stay in force until the next alignment command, which
        // is why left alignment is set again before the rule.
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        printContent = PrintUtils.getPrintingHeader(printerSize)
                + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, printContent.getBytes(), printContent.length(), 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line = PrintUtils.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line.getBytes(), line.length(), 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        String titleline = "Advance Payment"
                + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, titleline.getBytes(), titleline.length(), 0);

        String amountPaid = "Customer Name: " + customer.getFirstName() + "\n";
        amountPaid += "Customer Phone: " + COUNTRY_CODE + customer.getPhone() + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, amountPaid.getBytes(), amountPaid.length(), 0);



        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        if(printerSize == 58){
            mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        }else{
            mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        }

        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
        String line1 = PrintUtils.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line1.getBytes(), line1.length(), 0);

        // The payment block reuses getPaymentText, with the label and value widths chosen above
        // and the rule length as its total width.
        printContent = getPaymentText(mOrderPaymentList, SPACE_COUNT, width,LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, printContent.getBytes(), printContent.length(), 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line1a = PrintUtils.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line1a.getBytes(), line1a.getBytes().length, 0);

        //Amount Paid
        String totalAmount = String.format("%-" + SPACE_COUNT + "" + width  + "", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAmountPaid, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        mUsbConnection.bulkTransfer(mUsbEndpoint, totalAmount.getBytes(), totalAmount.length(), 0);


        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line2 = PrintUtils.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line2.getBytes(), line2.length(), 0);


        // Three newlines feed the paper past the tear line after the last rule.
        mUsbConnection.bulkTransfer(mUsbEndpoint, "\n\n\n".getBytes(), 3, 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, new byte[]{},
                4, 0);

    }

    /**
     * Prints a credit settlement slip over USB in the same order as printAdvanceThroughUSB, with
     * the customer taken from the credit invoice. It adds amount-paid, total-due and change rows.
     * Every bulkTransfer uses timeout 0 and so blocks until the transfer completes or fails.
     */
    public static void printCreditInvoiceThroughUSB(UsbDeviceConnection mUsbConnection, UsbEndpoint mUsbEndpoint,
                                                    double amount_paid, List<OrderPayment> mOrderPaymentList, double changeback,
                                                    CreditInvoice mCreditInvoice, double orderTotalDueCredit, int printerSize) throws Exception {
        String printContent = "";
        int width = 20;
        int SPACE_COUNT = 20;
        int LINE_LENGTH = 0;

        // 80 mm paper gets the wide layout, every other size the narrow one
        switch (printerSize) {
            // 80 mm paper gets a 41-character rule with a 30-column label and a 10-column value;
            // other sizes use a 25-character rule with 16 and 14.
            case 80: LINE_LENGTH = 41;
                SPACE_COUNT = 30;
                width = 10;
                break;
            default: LINE_LENGTH = 25;
                SPACE_COUNT = 16;
                width = 14;
                break;
        }

        byte[] emptydata = new byte[]{};

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        printContent = PrintUtils.getPrintingHeader(printerSize)
                + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, printContent.getBytes(), printContent.length(), 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line = PrintUtils.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line.getBytes(), line.length(), 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        String titleline = "Credit Settlement"
                + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, titleline.getBytes(), titleline.length(), 0);

        // Name and phone come from the credit invoice as stored, with no country code prefix.
        String amountPaid = "Customer Name: " + mCreditInvoice.getName() + "\n";
        amountPaid += "Customer Phone: " + mCreditInvoice.getCustomerPhone() + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, amountPaid.getBytes(), amountPaid.length(), 0);



        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        if(printerSize == 58){
            mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        }else{
            mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        }

        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
        String line1 = PrintUtils.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line1.getBytes(), line1.length(), 0);

        printContent = getPaymentText(mOrderPaymentList, SPACE_COUNT, width,LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, printContent.getBytes(), printContent.length(), 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line1a = PrintUtils.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line1a.getBytes(), line1a.getBytes().length, 0);

        //Amount Paid
        String totalAmount = String.format("%-" + SPACE_COUNT + "" + width  + "", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount_paid, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

        // Paid, due and change rows are joined into one string and sent in a single transfer.
        totalAmount += String.format("%-" + SPACE_COUNT + "" + width  + "", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(orderTotalDueCredit, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

        totalAmount += String.format("%-" + SPACE_COUNT + "" + width  + "", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeback, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        mUsbConnection.bulkTransfer(mUsbEndpoint, totalAmount.getBytes(), totalAmount.length(), 0);


        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line2 = PrintUtils.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line2.getBytes(), line2.length(), 0);


        mUsbConnection.bulkTransfer(mUsbEndpoint, "\n\n\n".getBytes(), 3, 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, new byte[]{},
                4, 0);
    }


    /**
     * Adds each tax of the open bill into mCartTaxAmountOpenBill under its bill name, or under its
     * tax name when no bill name is set. The map is added to, not replaced, so callers clear it
     * first; printBottomTotalAmount and the open-bill paths call this right before reading the
     * map.
     */
    public static void createTaxMapForOpenBill(OpenBill mOpenBill) {
        List<Tax> mTaxes = mOpenBill.getOpenBillTaxes();
        for (Tax taxes : mTaxes) {
            String taxName = taxes.getTaxName();
            if (!StringUtils.isEmpty(taxes.getNameOnBill())) {
                taxName = taxes.getNameOnBill();
            }
            // Taxes with zero or negative value are skipped, so a label only appears if it has
            // something to add.
            if (taxes.getTaxValue() > 0) {
                // Taxes sharing a printed label are summed. Two taxes named CGST with 2.5 each
                // leave one CGST entry of 5.0.
                if (mCartTaxAmountOpenBill.containsKey(taxName)) {
                    double taxValue = mCartTaxAmountOpenBill.get(taxName);

                    mCartTaxAmountOpenBill.put(taxName, taxValue + taxes.getTaxValue());

                } else {
                    mCartTaxAmountOpenBill.put(taxName, taxes.getTaxValue());
                }
            }
        }
    }

    /**
     * Queues a sales summary and a payment summary on the tormerix printer and starts printing.
     * Each summary has a title, print time, date, a rule, one padded row per map entry, and a
     * closing rule. Failures are logged and nothing is thrown.
     */
    public static void printReportWatchData(Activity mContext, String formatDate,
                                            LinkedHashMap<String, String> reportDataMap, LinkedHashMap<String, String> paymentReportDataMap) {

        int charCount = 30;

        String printContent = "";
        // When the default printer is disabled, nothing is queued and the method returns at once.
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            // On tormerix devices the printer cache is cleared first, so lines queued by an
            // earlier job do not print with this report.
            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ServiceManager.getInstence().getPrinter().cleanCache();
            }

            printContent = PrintUtils.getPrintingHeader(58) + PrintUtils.getLineData(charCount) + "\n";

            // Each text block is queued as its own print line with type 0, position 1 and size 24;
            // nothing prints until beginPrint at the end.
            e_2 mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            printContent = "";

            String GroupByHeader = AppPreferences.getEnablePunjabMunciple() ? "Collection Summary" : "Sales Summary\n\n";
            printContent = "" + GroupByHeader;
            printContent += "Print Time: "+CommonUtils.getCurrentDateTime()+"\n\n";

            printContent += "Date: " + formatDate + "\n\n";
            // The unsynced_orders entry prints here as a header line and is taken out of the table
            // rows below.
            printContent += "Unsynced Orders: " + reportDataMap.get("unsynced_orders") + "\n\n";
            printContent += PrintUtils.getLineData(charCount) + "\n";

            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            printContent = "";
            Set<String> printKeySet = reportDataMap.keySet();
            int padding_level_Left = 20;
            int padding_level_Right = 8;

            // Removing from keySet removes the entry from reportDataMap itself, so the caller's
            // map no longer holds unsynced_orders after this call.
            printKeySet.remove("unsynced_orders");
            for (String printDataKey : printKeySet) {
                String totalValue = reportDataMap.get(printDataKey);
                // Rows use a 20-column label and an 8-column value, which with the separator and
                // trailing space fill the 30-character rule.
                printContent += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(printDataKey, totalValue, padding_level_Left, padding_level_Right);
            }

            printContent += PrintUtils.getLineData(charCount) + "\n\n\n";

            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            //Payment Summary Report
            printContent = "";

            GroupByHeader = AppPreferences.getEnablePunjabMunciple() ? "Payment Collection" : "Payment Summary";
            printContent = "" + GroupByHeader + "\n\n";
            printContent += "Print Time: "+CommonUtils.getCurrentDateTime()+"\n\n";

            printContent += "Date: " + formatDate + "\n\n";
            printContent += PrintUtils.getLineData(charCount) + "\n";

            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            printContent = "";

            // Payment rows use the same 20 + 8 layout and follow the map's insertion order.
            for (String paymentMode : paymentReportDataMap.keySet()) {
                String totalValPayment = paymentReportDataMap.get(paymentMode);
                printContent += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(paymentMode, totalValPayment,
                        padding_level_Left, padding_level_Right);
            }

            printContent += PrintUtils.getLineData(charCount) + "\n\n\n";

            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            // Three feed lines are queued after the last block so the printed text clears the
            // cutter.
            ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);


            // beginPrint starts printing everything queued since the cache was cleared.
            ServiceManager.getInstence().getPrinter().beginPrint(null);


        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Returns how much the items' MRP total exceeds their product value total, rounded to
     * CommonUtils.ROUNDING_NUMBER. The MRP side is MRP times quantity for each item. An empty list
     * gives 0.0, and a negative result means the items sold above MRP.
     */
    public static double getSavedAmount(List<OrderItem> mOrderItem) {
        double totalOp = 0.0;
        double NetOpTotal = 0.0;
        double totalTaxAmount = 0.0;

        for (OrderItem orderItem : mOrderItem) {
            double opCost = orderItem.getMRP() * orderItem.getQuantityOrdered();
            totalOp = totalOp + opCost;

            double productCost = orderItem.getProductValue();
            // With final-amount rounding on, each item's product value is rounded to a whole
            // number before it is added; 99.6 counts as 100.
            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                productCost = Math.round(productCost);
            }

            NetOpTotal = NetOpTotal + productCost;


        }

        // totalTaxAmount stays 0.0, so the result is MRP total less product value total. For
        // example, MRP 100 × 2 = 200 against a product value of 180 gives 20.
        return StringUtils.roundDouble(totalOp - NetOpTotal + totalTaxAmount, CommonUtils.ROUNDING_NUMBER);
    }

    /**
     * Queues an advance-payment slip for a customer on the tormerix printer and starts printing.
     * The slip holds a header and rule, the customer's name and phone, the payment block at 15 +
     * 15 columns on a 31-character rule, and a closing block, followed by three feed lines.
     * Failures are logged here rather than passed to the caller.
     */
    public static void printCreditNoteByWatchData(Activity mContext, double totalAmountPaid,
                                                  List<OrderPayment> mOrderPaymentList, Customer customer) throws Exception {
        int charCount = 31;
        String printContent = "";

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray mJsonArray = new JSONArray();

            // A stored country code is shown as "+<code>-" ahead of the phone; an empty code adds
            // nothing.
            String COUNTRY_CODE = "";
            if (StringUtils.isEmpty(customer.getCountryCode())) {
                COUNTRY_CODE = "";
            } else {
                COUNTRY_CODE = "+" + customer.getCountryCode() + "-";
            }

            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ServiceManager.getInstence().getPrinter().cleanCache();
            }

            printContent = PrintUtils.getPrintingHeader(58)
                    + PrintUtils.getLineData(charCount)
                    + "\n";

            e_2 mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            String amount_paid = "Advance Payment\n\n" + "Name: " + customer.getFirstName() + "\n";
            amount_paid += "Phone: " + COUNTRY_CODE + customer.getPhone() + "\n";


            // The same line object is reconfigured and queued again here and below, with position
            // 0 instead of the header's 1.
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(amount_paid);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            String printContentPayment = PrintUtils.getLineData(charCount) + "\n";
            // The payment block uses 15-column label and value fields, which with the separator
            // fill the 31-character rule.
            printContentPayment += getPaymentText(mOrderPaymentList, 15, 15, charCount);

            printContentPayment += PrintUtils.getLineData(charCount) + "\n";


            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContentPayment);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            printContentPayment = "";
            //Amount Paid

            printContentPayment = String.format("", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAmountPaid, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
            printContentPayment += PrintUtils.getLineData(22) + "\n";

            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContentPayment);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);

            ServiceManager.getInstence().getPrinter().beginPrint(null);


        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Queues a credit settlement slip on the tormerix printer: header with title, customer block,
     * payment block, then paid, due and change rows, followed by three feed lines and beginPrint.
     * The customer comes from the credit invoice. Failures are logged here rather than passed to
     * the caller.
     */
    public static void printCreditInvoiceByWatchData(Activity mContext, double amount_paid,
                                                     List<OrderPayment> mOrderPaymentList, double changeback,
                                                     CreditInvoice mCreditInvoice, double orderTotalDueCredit) throws Exception {
        int charCount = 31;
        String printContent = "";

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray mJsonArray = new JSONArray();

            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ServiceManager.getInstence().getPrinter().cleanCache();
            }

            printContent = PrintUtils.getPrintingHeader(58)
                    + PrintUtils.getLineData(charCount);
            // The title is appended right after the rule text, in the same queued block as the
            // header.
            printContent += "Credit Settlement";

            e_2 mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            String customerDetails = "" + PrintUtils.getLineData(charCount);

            customerDetails += "Name: " + mCreditInvoice.getName() + "\n";
            customerDetails += "Phone: " + mCreditInvoice.getCustomerPhone() + "\n";

            // The closing rule is trimmed of surrounding whitespace, so the customer block does
            // not end with a line break.
            customerDetails += PrintUtils.getLineData(charCount).trim();
            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(customerDetails);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            // Payment rows use 15 + 15 columns on the 31-character rule, as in the credit-note
            // slip.
            String printContentPayment = getPaymentText(mOrderPaymentList, 15, 15, charCount);

            printContentPayment += PrintUtils.getLineData(charCount);


            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContentPayment);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            printContentPayment = "";
            //Amount Paid

            printContentPayment = String.format("", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount_paid, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

            printContentPayment += String.format("", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(orderTotalDueCredit, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

            printContentPayment += String.format("", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeback, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

            printContentPayment += PrintUtils.getLineData(charCount) + "\n";

            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContentPayment);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);

            ServiceManager.getInstence().getPrinter().beginPrint(null);


        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Builds and queues a proforma invoice on the tormerix printer from a background task through
     * TaskExecutor, so the caller returns before printing starts. The shared maps are cleared
     * first, then the top images and codes, heading, address and customer, item table, totals and
     * bottom images are queued in that order, followed by the footer. Failures are logged inside
     * the task.
     */
    public static void printProformaByWatchData(final Activity activity, final ProformaInvoice order) {
        TaskExecutor.getInstance().executeTask(new Runnable() {
            @Override
            public void run() {
                try {
                    // The shared maps are emptied before the item table is built, so totals from
                    // an earlier receipt do not mix into this invoice.
                    mCartAdditionalChargeAmount.clear();
                    mCartTaxAmountOpenBill.clear();
                    mCartTaxAmount.clear();
                    mCartDiscountList.clear();
                    // On tormerix devices the printer cache is cleared before any lines are added,
                    // so leftover lines from an earlier job are not printed with this one.
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                        ServiceManager.getInstence().getPrinter().cleanCache();
                    }
                    Receipt receiptInfo = ChainReceiptSync.getReceiptInfo();
                    String stringBuilder = "";
                    if (receiptInfo != null && receiptInfo.getHeader() != null && !StringUtils.isEmpty(receiptInfo.getHeader())) {
                        stringBuilder = stringBuilder + receiptInfo.getHeader() + "\n";
                    }
                    Bitmap imageBitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
                    // One text line object t is reused for every text block of this job, with its
                    // content and position set again before each addPrintLine.
                    com.tormerix.d.e_2 t = new com.tormerix.d.e_2();

                        /*-----------Print Image-----------------*/
                    t.setType(0);
                    // A top logo is queued only when images are on, the resize check returns a
                    // bitmap, and the bottom position is not chosen.
                    if (receiptInfo.isShowImage() && imageBitmap != null && CommonUtils.getResizedBitmap(imageBitmap, 300) != null && !receiptInfo.isShowLogoInBottom()) {
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);

                        bmpc.setBitmap(BitmapColorUtils.switchColor(imageBitmap));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);
                    }
                        /*-----------Print QRCode-----------------*/
                    if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && !receiptInfo.isShowQrcodeInBottom()) {
                        Bitmap bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(receiptInfo.getQrcode(), 320, 120);
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);

                        bmpc.setBitmap(BitmapColorUtils.switchColor(bmp));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);
                    }
                        /*-----------Print BarCode-----------------*/
                    if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && !receiptInfo.isShowBarcodeInBottom()) {
                        Bitmap rqbmp = com.tormerix.zxing.utils.c_2.getRQBMP(receiptInfo.getBarcode(), 220);
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);
                        bmpc.setBitmap(BitmapColorUtils.switchColor(rqbmp));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);

                    }

                    // The text header uses the 58 mm printing header and 30-character rules around
                    // the proforma heading from ReceiptPrinter6.
                    stringBuilder = stringBuilder + PrintUtils.getPrintingHeader(58) + "\n";
                    stringBuilder = stringBuilder + PrintUtils.getLineData(30);
                    stringBuilder = stringBuilder + ReceiptPrinter6.getReceiptHeading(order, receiptInfo) + "\n";
                    stringBuilder = stringBuilder + PrintUtils.getLineData(30);
                    // The print count is raised only on the in-memory invoice; this method does
                    // not write it to storage.
                    order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

                    t.setPosition(1);
                    t.setSize(24);
                    t.setContent(stringBuilder.trim());
                    ServiceManager.getInstence().getPrinter().addPrintLine(t);



                    String billerTag = "";
                    String authenticationTag = "";
                    int columnWidth = 30;

                    //All Address information
                    billerTag += String.format("%-" + (columnWidth + 14) + "s", ReceiptPrinter6.createHeader(order));

                    // Customer details are added only when the first customer has a phone number.
                    // The customer list must not be null.
                    if (order.getCustomers().size() > 0 && order.getCustomers().get(0).getPhone().length() > 0) {
                        billerTag += ReceiptPrinter6.getCustomerDetails(order);
                    }

                    billerTag += PrintUtils.getLineData(columnWidth);
                    //All item information

					String productList = "Item";
					String itemQtyHeader = "#";
					String OfrtQtyHeader = "Qty";

                    // The heading row is "%-2s%-14s %4s %4s\n": a 2-column number field, a
                    // 14-column name, then quantity and amount in 4 columns each.
                    String formatString = "%-2s%-" + (14) + "s %" + (4) + "s %" + (4) + "s\n";

                        authenticationTag += String.format(formatString, itemQtyHeader, productList,
                                OfrtQtyHeader, "Amount");


                    authenticationTag += PrintUtils.getLineData(columnWidth);
                    // Item rows are built without an order object, with the same 14 and 4 widths
                    // as the heading, on 58 mm paper.
                    authenticationTag += ReceiptPrinter4.getProductListDetailsNew(receiptInfo, ChainReceiptSync.getChainInfo(), null, order.getProductsList(), 14, 4, 8, 20, 8, 58);
                    authenticationTag += PrintUtils.getLineData(columnWidth);

                    t.setPosition(0);
                    t.setContent((billerTag + authenticationTag).trim());
                    ServiceManager.getInstence().getPrinter().addPrintLine(t);

                    // Totals use 58 mm paper, a 30-character rule, and 20 + 8 columns for the
                    // label and value.
                    String pt = printBottomTotalAmountProforma(receiptInfo, 58, 30, order, 20, 8);
                    t.setPosition(0);
                    t.setContent(pt);
                    ServiceManager.getInstence().getPrinter().addPrintLine(t);


                        /*-----------Print Image-----------------*/
                    if (receiptInfo.isShowImage() && imageBitmap != null && CommonUtils.getResizedBitmap(imageBitmap, 300) != null && receiptInfo.isShowLogoInBottom()) {
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);

                        bmpc.setBitmap(BitmapColorUtils.switchColor(imageBitmap));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);
                    }

                        /*-----------Print QRCode-----------------*/
                    if (!StringUtils.isEmpty(receiptInfo.getQrcode()) && receiptInfo.isShowQrcodeInBottom()) {
                        Bitmap bmp = com.tormerix.zxing.utils.c_2.getBarcodeBMP(receiptInfo.getQrcode(), 320, 120);
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);

                        bmpc.setBitmap(BitmapColorUtils.switchColor(bmp));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);
                    }
                        /*-----------Print BarCode-----------------*/
                    if (!StringUtils.isEmpty(receiptInfo.getBarcode()) && receiptInfo.isShowBarcodeInBottom()) {
                        Bitmap rqbmp = com.tormerix.zxing.utils.c_2.getRQBMP(receiptInfo.getBarcode(), 220);
                        com.tormerix.d.c_2 bmpc = new com.tormerix.d.c_2();
                        bmpc.setType(1);
                        bmpc.setPosition(1);
                        bmpc.setBitmap(BitmapColorUtils.switchColor(rqbmp));
                        ServiceManager.getInstence().getPrinter().addPrintLine(bmpc);
                        t.setContent("\n");
                        ServiceManager.getInstence().getPrinter().addPrintLine(t);

                    }


                    // The footer replaces the earlier header text in stringBuilder, then gets a
                    // rule and three newlines to feed the paper.
                    stringBuilder = ReceiptPrinter7.getFooter();
                    stringBuilder += PrintUtils.getLineData(30);
                    stringBuilder += "\n\n\n";
                    t.setPosition(1);
                    t.setContent(stringBuilder);
                    ServiceManager.getInstence().getPrinter().addPrintLine(t);

                    // Printing starts only on tormerix devices; elsewhere the lines stay queued.
                    if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                        ServiceManager.getInstence().getPrinter().beginPrint(null);
                    } else if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                    }

                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
        });

    }



    /**
     * Builds a left-positioned text block as a JSONObject whose size, offset, bold, italic and
     * height fields are all strings. getCenterPrintObject and getRightPrintObject build the same
     * object with a different position value.
     */
    public static JSONObject getPrintObject(String content) {

        JSONObject headerObj = new JSONObject();

        // org.json put fails only on a null name or a non-finite number, so with these fixed keys
        // and string values the catch only logs.
        try {
            headerObj.put("content-type", "txt");
            headerObj.put("content", content);
            headerObj.put("size", "2");
            headerObj.put("position", "left");
            headerObj.put("offset", "0");
            headerObj.put("bold", "0");
            headerObj.put("italic", "0");
            headerObj.put("height", "-1");

        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return headerObj;
    }

    /**
     * Same block as getPrintObject, with position set to center.
     */
    public static JSONObject getCenterPrintObject(String content) {

        JSONObject headerObj = new JSONObject();

        try {
            headerObj.put("content-type", "txt");
            headerObj.put("content", content);
            headerObj.put("size", "2");
            headerObj.put("position", "center");
            headerObj.put("offset", "0");
            headerObj.put("bold", "0");
            headerObj.put("italic", "0");
            headerObj.put("height", "-1");

        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return headerObj;
    }

    /**
     * Same block as getPrintObject, with position set to right.
     */
    private static JSONObject getRightPrintObject(String content) {

        JSONObject headerObj = new JSONObject();

        try {
            headerObj.put("content-type", "txt");
            headerObj.put("content", content);
            headerObj.put("size", "2");
            headerObj.put("position", "right");
            headerObj.put("offset", "0");
            headerObj.put("bold", "0");
            headerObj.put("italic", "0");
            headerObj.put("height", "-1");
        } catch (JSONException e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
        return headerObj;
    }

    /**
     * Builds the order receipt as a JSON array of text blocks, each with text, font, align and a
     * line flag, and hands it to printForApnaPay. Blocks come in order: header, receipt heading,
     * invoice number, details (address, customer, payments, items), price details, footer. The
     * shared maps are cleared first. Failures, including a missing target activity, are logged.
     */
    public static void apnaPay(Activity activity, Order order) {

        try {

            // Clearing the shared maps keeps an earlier receipt's discounts, charges and taxes out
            // of this order's price block.
            mCartAdditionalChargeAmount.clear();
            mCartTaxAmountOpenBill.clear();
            mCartTaxAmount.clear();
            mCartDiscountList.clear();

            JSONObject printObj = new JSONObject();
            JSONArray printReceiptArray = new JSONArray();
            JSONObject heading = new JSONObject();
            JSONObject invoiceNumber = new JSONObject();
            JSONObject productDetails = new JSONObject();
            JSONObject priceDetails = new JSONObject();
            JSONObject receiptHeading = new JSONObject();

            JSONObject add = new JSONObject();
            JSONObject authentication = new JSONObject();

            heading.put("text", PrintUtils.getPrintingHeader(58) + "\n");
            heading.put("font", "MEDIUM");
            heading.put("align", "CENTER");
            heading.put("line", true);
            printReceiptArray.put(heading);

            receiptHeading.put("text", PrintUtils.getReceiptHeading(order, ChainReceiptSync.getReceiptInfo()) + "\n");
            receiptHeading.put("font", "MEDIUM");
            receiptHeading.put("align", "CENTER");
            receiptHeading.put("line", false);
            printReceiptArray.put(receiptHeading);

            String stringBuilderInvoice = "";
            stringBuilderInvoice += "Invoice No." + order.getInvoiceNumber() + "\n";
            // The print count is raised only on the in-memory order; this method does not save it.
            order.setNumReceiptPrints(order.getNumReceiptPrints() + 1);

            invoiceNumber.put("text", stringBuilderInvoice);
            invoiceNumber.put("font", "MEDIUM");
            invoiceNumber.put("align", "CENTER");
            invoiceNumber.put("line", true);
            printReceiptArray.put(invoiceNumber);

            // columnWidth sets the 30-character rule width, and the address header is padded to at
            // least 44 characters.
            int columnWidth = 30;
            String detailsTag = "";
            //All Address information
            detailsTag += String.format("%-" + (columnWidth + 14) + "s", ReceiptPrinter7.createHeader(ChainReceiptSync.getReceiptInfo(), order, columnWidth));


            if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
                detailsTag += PrintUtils.getCustomerDetails(order);
            }

            detailsTag += PrintUtils.getLineData(columnWidth);

            // Payments are placed in the details block, ahead of the item table, using 15 + 15
            // columns.
            detailsTag += getPaymentText(order.getPaymentList(), 15, 15, columnWidth);

            detailsTag += PrintUtils.getLineData(columnWidth);

            detailsTag += String.format("%-" + 15 + "s %" + (8) + "s %" + (7) + "s\n", "Item", "Qty", "Price");
            detailsTag += PrintUtils.getLineData(columnWidth);
            detailsTag += ReceiptPrinter4.getProductListDetailsNew(ChainReceiptSync.getReceiptInfo(), ChainReceiptSync.getChainInfo(), order, order.getProductsList(), 16, 7, 8, 15, 15, 58);

            productDetails.put("text", detailsTag);
            productDetails.put("font", "MEDIUM");
            productDetails.put("align", "LEFT");
            productDetails.put("line", true);
            printReceiptArray.put(productDetails);

            String stringBuilderPriceDetails = "";

            // Regular orders show the bundle-wise item count with raw quantity and sales, then the
            // discount and charge rows. Open bills show their item count and net bill, then the
            // open-bill tax rows.
            if (!(order.isOpenBill())) {

                Double[] values = getItemSales(order.getProductsList());
                double subTotalAmount = values[0];
                subTotalAmount = StringUtils.roundDouble(subTotalAmount, CommonUtils.ROUNDING_NUMBER);
                // The item line reads like "3 Items(4 Qty)", where the count comes after bundle
                // grouping and the quantity counts only positive raw quantities.
                stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", createBundleWiseData(order.getProductsList()).size() + " Items("+ CommonUtils.removeLastFromDouble(values[1]) + " Qty)", StringUtils.displayDouble(subTotalAmount));

                stringBuilderPriceDetails = printDiscountAndCharges(stringBuilderPriceDetails, 15, 15, order.getProductsList());
            } else {

                createTaxMapForOpenBill(order.getOpenBill());

                String amountdoubleValue = new String(StringUtils.displayDouble(StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)));
                stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", order.getProductsList().size()+" Items", amountdoubleValue);
                stringBuilderPriceDetails = printOpenBillTaxAndCharges(stringBuilderPriceDetails, 15, 15);
            }


            // A rounding row is added when final-amount rounding is on, as reported by
            // AppSettings.
            if (AppSettings.getRoundFinalAmount(QBApp.getInstance())) {
                String roundingText = new String("Rounding");
                String roundingValue = new String(StringUtils.displayDouble(order.getRounding()));
                stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", roundingText, roundingValue);
            }

            String totalText = new String(QBApp.getInstance().getString(R.string.total_amount));
            String totalValue = new String(StringUtils.displayDouble((order.getGrossBill())));
            stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", totalText, totalValue);

            // The change row is always printed, even when the change is zero.
            String changeBackText = new String("Change Back(Cash)");
            String changeBackValue = new String(StringUtils.displayDouble(StringUtils.roundDouble(order.getChangeAmount(), CommonUtils.ROUNDING_NUMBER)));
            stringBuilderPriceDetails += String.format("%-" + 15 + "s %" + (15) + "s\n", changeBackText, changeBackValue);

            priceDetails.put("text", stringBuilderPriceDetails);
            priceDetails.put("font", "MEDIUM");
            priceDetails.put("align", "LEFT");
            priceDetails.put("line", true);
            printReceiptArray.put(priceDetails);

            JSONObject footerObj = new JSONObject();
            footerObj.put("text", (!StringUtils.isEmpty(ReceiptPrinter7.getFooter()) ? ReceiptPrinter7.getFooter() : "Thank you for visiting! \n"));
            footerObj.put("font", "MEDIUM");
            footerObj.put("align", "CENTER");
            footerObj.put("line", true);
            printReceiptArray.put(footerObj);

            printObj.put("print_receipt_array", printReceiptArray);
            // The whole array is wrapped under print_receipt_array and passed on as a single JSON
            // string.
            printForApnaPay(activity, printObj);

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Starts an external print activity named by a fixed package and class. It passes this app's
     * package name, the JSON as a string under print_data, and the MainActivity class path under
     * both the activity_path and activity keys. If no matching activity is installed,
     * startActivity throws ActivityNotFoundException, which the apnaPay catch logs.
     */
    public static void printForApnaPay(Activity activity, JSONObject printObj) {
        Intent intent = new Intent(Intent.ACTION_MAIN);

        ComponentName componentName = new ComponentName("com.apnapay.szzt", "com.apnapay.szzt.PrintActivity");
        intent.setComponent(componentName);
        intent.putExtra("package", activity.getPackageName());
        intent.putExtra("utility_name", "print");
        intent.putExtra("print_data", printObj.toString());
        intent.putExtra("activity_path", "com.ixvefen.application.mpos.activities.MainActivity");
        intent.putExtra("activity", "com.ixvefen.application.mpos.activities.MainActivity");

        // FLAG_ACTIVITY_NEW_TASK opens the print activity in its own task.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(intent);
    }

    /**
     * Builds a proforma print request as a JSON array of eight text blocks and passes it to the
     * calling activity's sendPrintData. Each block carries PrintDataType "0", a PrinterWidth, a
     * centring flag, its text trimmed of surrounding whitespace, and "0" for the image fields.
     * Nothing is built when the default printer is disabled. Failures are logged.
     */
    public static void PrintProformaThroughPinlabDevice(Activity activity, ProformaInvoice proformaInvoice) {
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        // The shared maps are emptied before the item list is built, so earlier receipts' totals
        // do not leak into this invoice.
        mCartAdditionalChargeAmount.clear();
        mCartTaxAmountOpenBill.clear();
        mCartTaxAmount.clear();
        mCartDiscountList.clear();

        JSONObject Request = new JSONObject();
        JSONArray PrintDataArray = new JSONArray();

        JSONObject firstBlock_header = new JSONObject();
        JSONObject secondBlock_headingAddress = new JSONObject();
        JSONObject thirdBlock_startLine = new JSONObject();
        JSONObject fourthBlock_startHeader = new JSONObject();
        JSONObject fifthBlock_productDetail = new JSONObject();
        JSONObject sixthBlock_chargesInfo = new JSONObject();
        JSONObject seventhBlock_tax = new JSONObject();
        try {
            Receipt mReceipt = ChainReceiptSync.getReceiptInfo();

            // The company header block is centred with PrinterWidth "32"; the heading and start
            // rule blocks below use "24".
            String titleOfComapny = PrintUtils.getPrintingHeader(58);
            firstBlock_header.put("PrintDataType", "0");
            firstBlock_header.put("PrinterWidth", "32");
            firstBlock_header.put("IsCenterAligned", true);
            firstBlock_header.put("DataToPrint", titleOfComapny.trim());
            firstBlock_header.put("ImagePath", "0");
            firstBlock_header.put("ImageData", "0");
            PrintDataArray.put(firstBlock_header);

            String headingAndaddress = ReceiptPrinter6.getReceiptHeading(proformaInvoice, mReceipt) + "\n";
            secondBlock_headingAddress.put("PrintDataType", "0");
            secondBlock_headingAddress.put("PrinterWidth", "24");
            secondBlock_headingAddress.put("IsCenterAligned", true);
            secondBlock_headingAddress.put("DataToPrint", headingAndaddress.trim());
            secondBlock_headingAddress.put("ImagePath", "0");
            secondBlock_headingAddress.put("ImageData", "0");
            PrintDataArray.put(secondBlock_headingAddress);

            String startLine = PrintUtils.getLineData(22) + "\n";
            // The print count is raised only on the in-memory invoice.
            proformaInvoice.setNumReceiptPrints(proformaInvoice.getNumReceiptPrints() + 1);
            thirdBlock_startLine.put("PrintDataType", "0");
            thirdBlock_startLine.put("PrinterWidth", "24");
            thirdBlock_startLine.put("IsCenterAligned", true);
            thirdBlock_startLine.put("DataToPrint", startLine.trim());
            thirdBlock_startLine.put("ImagePath", "0");
            thirdBlock_startLine.put("ImageData", "0");
            PrintDataArray.put(thirdBlock_startLine);

            String headerDetails = "";
            // The address header is padded to at least 44 characters, followed by the item heading
            // "%-16s %6s %6s" between 31-character rules.
            headerDetails = headerDetails + String.format("%-44s", ReceiptPrinter6.createHeader(proformaInvoice));
            headerDetails = headerDetails + PrintUtils.getLineData(31) + "\n";
            headerDetails = headerDetails + String.format("%-" + 16 + "s %" + 6 + "s %" + 6 + "s\n", "Item", "Qty", "Total");
            headerDetails = headerDetails + PrintUtils.getLineData(31) + "\n";
            headerDetails = headerDetails + ReceiptPrinter4.getProductListDetailsNew(mReceipt, ChainReceiptSync.getChainInfo(), null, proformaInvoice.getProductsList(), 16, 6, 6, 20, 8, 58);

            fourthBlock_startHeader.put("PrintDataType", "0");
            fourthBlock_startHeader.put("PrinterWidth", "32");
            fourthBlock_startHeader.put("IsCenterAligned", false);
            fourthBlock_startHeader.put("DataToPrint", headerDetails.trim());
            fourthBlock_startHeader.put("ImagePath", "0");
            fourthBlock_startHeader.put("ImageData", "0");
            PrintDataArray.put(fourthBlock_startHeader);

            String productDetails = PrintUtils.getLineData(31) + "\n";

            // Regular invoices print the item count and rounded sales with 20 + 8 columns, then
            // discounts and charges. Open bills print the net bill, then their tax map.
            if (!proformaInvoice.isOpenBill()) {
                Double[] salesData = getItemSales(proformaInvoice.getProductsList());

                productDetails = productDetails + String.format("%-" + 20 + "s %" + 8 + "s\n", proformaInvoice.getProductsList().size() + " Items", StringUtils.displayDouble(Double.valueOf(StringUtils.roundDouble(salesData[0], CommonUtils.ROUNDING_NUMBER))));
                productDetails = printDiscountAndCharges(productDetails, 20, 8, proformaInvoice.getProductsList());
            } else {
                createTaxMapForOpenBill(proformaInvoice.getOpenBill());

                productDetails = productDetails + String.format("%-" + 20 + "s %" + 8 + "s\n", proformaInvoice.getProductsList().size() + " Items", StringUtils.roundDouble(proformaInvoice.getNetBill(), CommonUtils.ROUNDING_NUMBER));
                // Open-bill tax rows are called with 30 and 18, so printOpenBillTaxAndCharges
                // formats them as "%-30s %16s".
                productDetails = printOpenBillTaxAndCharges(productDetails, 30, 18);
            }
            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                // The rounding value is passed to %s without displayDouble and prints as its raw
                // Double text.
                productDetails = productDetails + String.format("%-" + 20 + "s %" + 8 + "s\n", "Rounding", proformaInvoice.getRounding());
            }
            fifthBlock_productDetail.put("PrintDataType", "0");
            fifthBlock_productDetail.put("PrinterWidth", "32");
            fifthBlock_productDetail.put("IsCenterAligned", false);
            fifthBlock_productDetail.put("DataToPrint", productDetails.trim());
            fifthBlock_productDetail.put("ImagePath", "0");
            fifthBlock_productDetail.put("ImageData", "0");
            PrintDataArray.put(fifthBlock_productDetail);

            String totalAmount = "";
            totalAmount = totalAmount + String.format("%-" + 20 + "s %" + 8 + "s\n", QBApp.getInstance().getString(R.string.total_amount), StringUtils.displayDouble(proformaInvoice.getGrossBill()));
            totalAmount = totalAmount + PrintUtils.getLineData(31) + "\n";

            sixthBlock_chargesInfo.put("PrintDataType", "0");
            sixthBlock_chargesInfo.put("PrinterWidth", "32");
            sixthBlock_chargesInfo.put("IsCenterAligned", false);
            sixthBlock_chargesInfo.put("DataToPrint", totalAmount.trim());
            sixthBlock_chargesInfo.put("ImagePath", "0");
            sixthBlock_chargesInfo.put("ImageData", "0");
            PrintDataArray.put(sixthBlock_chargesInfo);

            String tax_string = "";
            // The tax block stays empty unless the receipt asks for a tax summary. The empty block
            // is still added to the array, with its text trimmed to nothing.
            if (mReceipt.isShowTaxSummary()) {
                HashMap<String, Double> mTaxAmount_list = new HashMap<String, Double>();
                mTaxAmount_list = ReceiptPrinter4.getIndividiualTaxAmount(proformaInvoice.getProductsList());
                Set keyset = mTaxAmount_list.keySet();
                if (keyset.size() > 0) {
                    // The heading and rows use "%-8s %1s %6s"; values longer than a column widen
                    // their row.
                    tax_string = tax_string + String.format("%-" + 8 + "s %" + 1 + "s %" + 6 + "s\n", "Tax", "Taxable Amt", "Tax Value");
                    tax_string = tax_string + PrintUtils.getLineData(31) + "\n";
                    HashMap<String, Double> mTax_Map = ReceiptPrinter4.getTaxMapForSummary(proformaInvoice.getProductsList());
                    for (Object key : keyset) {
                        // A tax prints only when it appears in both the taxable-amount map and the
                        // tax-value map.
                        if (mTax_Map.containsKey(key)) {
                            tax_string = tax_string + String.format("%-" + 8 + "s %" + 1 + "s %" + 6 + "s\n", key, StringUtils.roundDouble(mTaxAmount_list.get(key), CommonUtils.ROUNDING_NUMBER), StringUtils.roundDouble(mTax_Map.get(key), CommonUtils.ROUNDING_NUMBER));
                        }
                    }
                    tax_string = tax_string + PrintUtils.getLineData(31) + "\n\n";
                }
            }
            seventhBlock_tax.put("PrintDataType", "0");
            seventhBlock_tax.put("PrinterWidth", "32");
            seventhBlock_tax.put("IsCenterAligned", false);
            seventhBlock_tax.put("DataToPrint", tax_string.trim());
            seventhBlock_tax.put("ImagePath", "0");
            seventhBlock_tax.put("ImageData", "0");
            PrintDataArray.put(seventhBlock_tax);

            JSONObject eightBlock_footerData = new JSONObject();
            String receiptFooter = "";
            if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                receiptFooter = ReceiptPrinter7.getFooter() + "\n\n";
            } else {
                receiptFooter = "Thank you for visiting! " + "\n\n";
            }
            eightBlock_footerData.put("PrintDataType", "0");
            // The footer block is the only one with PrinterWidth "48"; it ends with extra newlines
            // that feed the paper.
            eightBlock_footerData.put("PrinterWidth", "48");
            eightBlock_footerData.put("IsCenterAligned", true);
            eightBlock_footerData.put("DataToPrint", receiptFooter + "\n\n\n");
            eightBlock_footerData.put("ImagePath", "0");
            eightBlock_footerData.put("ImageData", "0");
            PrintDataArray.put(eightBlock_footerData);
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            // PrintRequest Header
            JSONObject innerHeader = new JSONObject();
            // The request header carries the chain's API key from ChainReceiptSync and fixed
            // method and version values.
            innerHeader.put("ApplicationId", chainInfo.getPineLabsApiKey());
            innerHeader.put("UserId", "YOUR_USER_ID");
            innerHeader.put("MethodId", "1002");
            innerHeader.put("VersionNo", "1.0");
            // PrintRequest Detail
            JSONObject innerDetail = new JSONObject();
            // PrintRefNo is the current time in milliseconds, so two requests built in the same
            // millisecond share a reference.
            innerDetail.put("PrintRefNo", System.currentTimeMillis());
            innerDetail.put("SavePrintData", false);
            innerDetail.put("Data", PrintDataArray);

            Request.put("Header", innerHeader);
            Request.put("Detail", innerDetail);

            // Only the listed activity types can send the request. From any other activity the
            // request is built but not sent.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).sendPrintData(Request);
            } else if (activity instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) activity).sendPrintData(Request);
            } else if (activity instanceof ProformaInvoiceHistory) {
                ((ProformaInvoiceHistory) activity).sendPrintData(Request);
            } else if (activity instanceof InprogressOrderHistoryActivity) {
                ((InprogressOrderHistoryActivity) activity).sendPrintData(Request);
            } else if (activity instanceof CustomerListActivity) {
                ((CustomerListActivity) activity).sendPrintData(Request);
            } else if (activity instanceof CreditInvoiceHistory) {
                ((CreditInvoiceHistory) activity).sendPrintData(Request);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns true as soon as one item is a gold item; an empty product list gives false.
     */
    public static boolean isGoldItemAdded(Order mOrder) {
        boolean isGoldItemAdded = false;
        for (OrderItem orderItem : mOrder.getProductsList())
            if (orderItem.isGoldItem()) {
                isGoldItemAdded = true;
                break;
            }
        return isGoldItemAdded;
    }

    /**
     * Adds each item's variant count and NC count. Each count goes through removeLastFromDouble
     * and Integer.parseInt, so each must format as a whole number or parseInt throws
     * NumberFormatException.
     */
    private static int totalQuantity(List<ProductSalesItem> productSalesList) {
        int totalQuantity = 0;

        for (int mCounter = 0; mCounter < productSalesList.size(); mCounter++) {
            totalQuantity = totalQuantity + Integer.parseInt(CommonUtils.removeLastFromDouble(productSalesList.get(mCounter).getVariantCount()));
            totalQuantity = totalQuantity + Integer.parseInt(CommonUtils.removeLastFromDouble(productSalesList.get(mCounter).getNCCount()));

        }

        return totalQuantity;
    }

    /**
     * Prints the product sales summary through the printer service, once per configured copy. Each
     * copy holds a header, title and date range, print time, unsynced count and batch ID when
     * present, the item table, and total, average and profit lines, then it is cut. A null service
     * shows a no-printer toast for each copy.
     */
    public static void printProductSummaryThroughSunmi(final Activity activity, PrinterSettings mPrinterSettings, ICallback callback, IWoyouService mWoyouService,
                                                       List<ProductSalesItem> productSalesList, String mFromDate, String mToDate, String avg_Product_Qty, String avg_Amount, String ncCount, String ncAmount, double totalRegularQuantity, String mBatchId, String totalGrossProfit, int mPendingSyncCount) {

        try {
            // Widths are recomputed inside the loop for every copy, from the device model and then
            // from the printer service's model.
            for (int i = 0; i < mPrinterSettings.getNumberOfPrint(); i++) {
                if (mWoyouService != null) {
                    int line = 31, fontSize = 28, itemSize = 22, qty1 = 4, rate = 12, amount = 6;

                    String modelName = CommonUtils.getManufacturerAndModelName();
                    // Wide-paper models use wider columns and larger fonts
                    if (modelName.contains("T1-G") || modelName.contains("T2") || modelName.contains("T1mini-G") || modelName.contains("D2s")) {
                        // Wide-paper models widen the item, quantity and amount columns to 14, 8
                        // and 10, and use a 47-character rule.
                        line = 47;
                        fontSize = 32;
                        itemSize = 26;
                        qty1 = 8;
                        rate = 14;
                        amount = 10;
                    }

                    try {
                        String modelNam = mWoyouService.getPrinterModal();

                        // The model reported by the service overrides the device check: T1mini-58
                        // goes back to a 31-character rule with item, quantity and amount widths
                        // of 10, 5 and 6.
                        if (modelNam.contains("T1mini-58")) {
                            rate = 10;
                            qty1 = 5;
                            amount = 6;
                            line = 31;
                            fontSize = 28;
                            itemSize = 22;
                        }
                        Receipt mReceipt = ChainReceiptSync.getReceiptInfo();

                        mWoyouService.setAlignment(1, callback);
                        // A 31-character rule selects the 58 mm header, and any other value
                        // selects the 80 mm header.
                        if (line == 31) {
                            mWoyouService.printOriginalText(PrintUtils.getPrintingHeader(58), callback);
                        } else {
                            mWoyouService.printOriginalText(PrintUtils.getPrintingHeader(80), callback);
                        }
                        mWoyouService.setAlignment(1, callback);
                        mWoyouService.lineWrap(1, callback);
                        mWoyouService.printTextWithFont((AppPreferences.getEnablePunjabMunciple() ? "Item wise collections" : "Product Sales Summary") + "\n", "", fontSize, callback);

                        mWoyouService.printTextWithFont(mFromDate + " to " + mToDate + "\n", "", fontSize, callback);
                        mWoyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n", "", fontSize, callback);
                        if (mPendingSyncCount > 0)
                            mWoyouService.printTextWithFont("Unsynced Orders: " + mPendingSyncCount + "\n", "", fontSize, callback);

                        if (!StringUtils.isEmpty(mBatchId)) {
                            mWoyouService.printTextWithFont("BatchID: " + mBatchId + "\n", "", fontSize, callback);
                        }

                        mWoyouService.setAlignment(0, callback);
                        mWoyouService.printText(PrintUtils.getLineData(line), callback);

                        // Both middle columns are two narrower than qty1. With the default widths
                        // 12, 4 and 6, the heading format is "%-12s %2s %2s %6s\n"; headings
                        // longer than a column widen the row.
                        mWoyouService.printTextWithFont(String.format("%-" + rate + "s %" + (qty1 - 2) + "s %" + (qty1 - 2) + "s %" + amount + "s\n", "Item", "Avg Price", "Qty", "Price"), "", itemSize, callback);
                        // The summary rows use the same item, quantity and amount widths as the
                        // heading, with the matching paper size, 58 or 80.
                        if (line == 31) {
                            mWoyouService.printText(PrintUtils.getLineData(line), callback);
                            mWoyouService.printText(ReceiptPrinter4.getProductSummaryList(mReceipt, productSalesList, rate, qty1, amount, 58), callback);
                            mWoyouService.printText(PrintUtils.getLineData(line), callback);
                        } else {
                            mWoyouService.printText(PrintUtils.getLineData(line), callback);
                            mWoyouService.printText(ReceiptPrinter4.getProductSummaryList(mReceipt, productSalesList, rate, qty1, amount, 80), callback);
                            mWoyouService.printText(PrintUtils.getLineData(line), callback);
                        }
                        mWoyouService.setAlignment(2, callback);
                        mWoyouService.printTextWithFont("" + "", "", itemSize, callback);
                        mWoyouService.printTextWithFont("Total Regular Quantity: " + StringUtils.parseDouble(CommonUtils.removeLastFromDouble(totalRegularQuantity)) + "\n", "", fontSize, callback);

                        mWoyouService.printTextWithFont("Total Regular Sales: " + StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSalesList)) + "\n", "", itemSize, callback);
                        // NC rows print only when both the NC amount and the NC count parse above
                        // zero.
                        if (StringUtils.parseDouble(ncAmount) > 0 && StringUtils.parseDouble(ncCount) > 0) {
                            mWoyouService.printTextWithFont("Total NC Qty: " + ncCount + "\n", "", itemSize, callback);
                            mWoyouService.printTextWithFont("Total NC Sales: " + ncAmount + "\n", "", itemSize, callback);
                        }

                        mWoyouService.printTextWithFont("Avg Product Qty: " + avg_Product_Qty + "\n", "", itemSize, callback);
                        mWoyouService.printTextWithFont("Avg Transaction Amt: " + avg_Amount + "\n", "", itemSize, callback);

                        mWoyouService.printTextWithFont("Total Gross Profit: " + totalGrossProfit + "\n\n", "", itemSize, callback);

                        mWoyouService.lineWrap(2, callback);
                        mWoyouService.cutPaper(callback);
                    } catch (RemoteException ex) {
                        ErrorHelper.LogD("Exception", ex.getMessage());
                    }
                } else {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.no_printer_msg));
                        }
                    });
                }
            }
        } catch (Exception ex) {
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }
    /**
     * Holds bundle sub items grouped by bundle sub ID. createBundleWiseData clears and rebuilds
     * the map, and printComboData reads it for BUNDLE lines. Because the map is static and shared,
     * the latest createBundleWiseData call decides which sub items a BUNDLE line lists.
     */
    public static HashMap<Integer,List<OrderItem>> productBundleMap = new HashMap<>();

/**
 * Returns the extra lines printed under a combo or bundle item, or an empty string for other item
 * types. Combo lines list each combo product with its quantity, an optional price and its
 * modifiers. Bundle lines list the sub items stored in productBundleMap under the item's bundle
 * sub ID.
 */
public static String printComboData(Receipt receipt ,int printerWiSize ,OrderItem orderItem, int characterForColum1,
		int characterForColum2, int characterForColum3) {

	String productData = "";

	if (orderItem.getProductType() != null && orderItem.getProductType().equalsIgnoreCase("COMBO")
			&& orderItem.getComboProductsList() != null && orderItem.getComboProductsList().size() > 0) {

		for (OrderItem2 comboProduct : orderItem.getComboProductsList()) {
			String productName = comboProduct.getComboProductName();
			// A combo product's quantity is the parent quantity times its own. A parent of 2 with
			// a combo quantity of 3 prints 6.
			String productQuantity = ReceiptPrinter7.removeLastFromDouble(orderItem.getQuantityOrdered() * comboProduct.getQuantity());
			String productPrice = "";
			if (receipt != null && receipt.isprintComboProductPrice()) {
				productPrice = ReceiptPrinter7
						.removeLastFromDouble(comboProduct.getSellingPrice());
			}
			// On 80 mm the combo line uses four columns: an empty second column, the quantity in
			// the third, and the price in the fourth. The widths are passed in the order col1,
			// col3, col2, col3.
			if (printerWiSize == 80) {
				productData = productData
						+ createMultiPleLinePrintOutputForFourColoumn("  ",
						productName, "", productQuantity, productPrice,
						characterForColum1, characterForColum3,
						characterForColum2, characterForColum3);
			} else {
				productData = productData
						+ createMultiPleLinePrintOutputforThreeColoumn("  ",
						productName, productQuantity, productPrice,
						characterForColum1, characterForColum2,
						characterForColum3);
			}
			if(comboProduct.getModifierArrayList()!=null) {
				// A modifier's amount is its price times the combo quantity times the parent
				// quantity. A price of 10 with quantities 3 and 2 shows 60.
				for (Modifier modifier : comboProduct.getModifierArrayList()) {
					if (printerWiSize == 80) {
						productData = productData
								+ createMultiPleLinePrintOutputForFourColoumn("  ",
								modifier.getModifierName(), "", "", StringUtils
										.displayDouble(modifier.getModifierPrice() * comboProduct.getQuantity() * orderItem.getQuantityOrdered()),
								characterForColum1, characterForColum3,
								characterForColum2, characterForColum3);
					} else {
						productData = productData
								+ createMultiPleLinePrintOutputforThreeColoumn("  ",
								modifier.getModifierName(), "", StringUtils
										.displayDouble(modifier.getModifierPrice() * comboProduct.getQuantity() * orderItem.getQuantityOrdered()),
								characterForColum1, characterForColum2,
								characterForColum3);
					}

				}
			}
		}
	}

	if (orderItem.getProductType() != null && orderItem.getProductType().equalsIgnoreCase("BUNDLE")) {

		// The bundle's sub items must already be in productBundleMap from a createBundleWiseData
		// call on a list holding them; otherwise get returns null and the loop throws
		// NullPointerException.
		for (OrderItem comboProduct : productBundleMap.get(orderItem.getBundleSubID())) {
			String productName = comboProduct.getProductName();
			String productQuantity = ReceiptPrinter7.removeLastFromDouble(comboProduct.getQuantityOrdered());

			// On 80 mm a bundle line's name column absorbs the third column's width, and its
			// amount column is left empty.
			if (printerWiSize == 80) {
				productData = productData
						+ createMultiPleLinePrintOutputforThreeColoumn("  ",
						productName, productQuantity, "",
						characterForColum1 + characterForColum3, characterForColum2,
						characterForColum3);
			} else {
				productData = productData
						+ createMultiPleLinePrintOutputforThreeColoumn("  ",
						productName, productQuantity + " ", "",
						characterForColum1, characterForColum2,
						characterForColum3);
			}
		}
	}

	return productData;
}

	/**
	 * Returns the detail rows printed under an item: its discounts with remarks, its taxable value
	 * and taxes, and an Item Total row, each gated by receipt flags. Rows use characterForColum4
	 * and characterForColum5 as the label and value widths. Promotional products get an empty
	 * string.
	 */
	public static String additionalData(Receipt receipt,int printerWiSize ,OrderItem orderItem, int characterForColum1,
	int characterForColum2,
			int characterForColum3, int characterForColum4, int characterForColum5) {

		String extraData = "";
		if (!orderItem.getIsPromotionalProduct()) {
			if (receipt != null && receipt.isShowDiscountOnProduct() && orderItem.getDiscountValues() > 0) {
				for (Discount discount : orderItem.getDiscounts()) {
					extraData = extraData + createMultiPlinePrintOutputforTwoColoumn(
							"   " + discount.getDiscountName(),
							StringUtils.displayDouble(StringUtils.roundDouble(
									discount.getDiscountPrice(),
									CommonUtils.ROUNDING_NUMBER)), characterForColum4,
							characterForColum5);

					if (!StringUtils.isEmpty(discount.getDiscountRemarks())) {
						extraData = extraData + discount.getDiscountRemarks() + "\n";
					}
				}
			}

			if (receipt != null && receipt.isShowProductWiseTaxes() &&
					receipt.isPrintTaxInfoOnBill()) {
				if (orderItem.getOrderTaxList() != null && orderItem.getOrderTaxList().size() > 0) {
					// Taxable value is base price times quantity less the item's discounts. A base
					// of 100, quantity 2 and 20 in discounts gives 180.
					extraData = extraData
							+ createMultiPlinePrintOutputforTwoColoumn("   Taxable Val",
							StringUtils.displayDouble(StringUtils.roundDouble(
									(orderItem.getProductBasePrice() * orderItem
											.getQuantityOrdered())
											- orderItem.getDiscountValues(),
									CommonUtils.ROUNDING_NUMBER)), characterForColum4,
							characterForColum5);

				}

				for (Tax tax : orderItem.getOrderTaxList()) {
					// Only taxes with a positive value get a row, each under its bill name when
					// set.
					if (tax.getTaxValue() > 0) {
						String tempTaxName = tax.getTaxName();
						if (!StringUtils.isEmpty(tax.getNameOnBill())) {
							tempTaxName = tax.getNameOnBill();
						}
						extraData = extraData + createMultiPlinePrintOutputforTwoColoumn("   "
								+ tempTaxName,
								StringUtils.displayDouble(tax.getTaxValue()), characterForColum4,
								characterForColum5);
					}
				}


			}


			// The Item Total row appears when either the tax rows or the discount rows above were
			// enabled for this item.
			if( (receipt != null && receipt.isShowProductWiseTaxes() &&
					receipt.isPrintTaxInfoOnBill() && orderItem.getOrderTaxList() != null && orderItem.getOrderTaxList().size() > 0)
                || (receipt != null && receipt.isShowDiscountOnProduct() && orderItem.getDiscountValues() > 0)){
				extraData = extraData + createMultiPlinePrintOutputforTwoColoumn("   Item Total",
						StringUtils.displayDouble(StringUtils.roundDouble((
										orderItem.getProductValue()),
										CommonUtils.ROUNDING_NUMBER)),
						characterForColum4, characterForColum5);

			}
		}
		return extraData;
	}

	/**
	 * Returns the extra detail lines printed under an item name, each indented and ending in a
	 * newline. Lines appear in order: rate or MRP, size, HSN/SAC code, barcode, stock attributes,
	 * billing user, remarks, IMEI, serial number, group barcode, then reservation details.
	 */
	public static String getExtraValueForProduct(OrderItem orderItem, Receipt receipt,int characterForColum1,
	int characterForColum2,
							  int characterForColum3){

		String itemName = "";

		// Under isImark the base price prints as Rate; otherwise MRP prints when it is set. Both
		// are skipped for promotional products.
		if(StringUtils.isImark() && receipt != null && receipt.isShowMRP() && !orderItem.getIsPromotionalProduct()){
			itemName = "  Rate: " + StringUtils.displayDouble(orderItem.getProductBasePrice()) + "\n";
		}
		else if(receipt != null && receipt.isShowMRP() && !orderItem.getIsPromotionalProduct()
				&& !StringUtils.isEmpty(orderItem.getMRP())){
			itemName = "  MRP: " + StringUtils.displayDouble(orderItem.getMRP()) + "\n";
		}


		if(receipt != null && receipt.isShowProductSize() && !StringUtils.isEmpty(orderItem.getVariantName())){
			itemName = itemName + "  Size: " + orderItem.getVariantName()+ "\n";
		}

		if(receipt != null && receipt.isShowProductHsnSacCode() && !StringUtils.isEmpty(orderItem.getHSNOrSACCode())){
			itemName = itemName + "  HSN/SAC Code: " + orderItem.getHSNOrSACCode() + "\n";
		}

		if(receipt != null && receipt.isShowProductBarcode() && !StringUtils.isEmpty(orderItem.getBarcode())){
			itemName = itemName + "  Barcode: " + orderItem.getBarcode() + "\n";
		}

        StringBuilder attributeValue = new StringBuilder();

		// Only attributes in the STOCK category that are marked for printing and have a value are
		// listed.
		if (orderItem.getAttributes() != null
				&& orderItem.getAttributes().size() > 0) {
			for (CustomAttributes attributes : orderItem.getAttributes()) {
				if (attributes.getPrintOnBill() > 0
						&& attributes.getCategory().equals("STOCK")
						&& !StringUtils.isEmpty(attributes.getAttibuteValue())) {
                    attributeValue.append("  "+attributes.getName() + ": " + attributes.getAttibuteValue() + "\n");
                }
            }
        }

            // An extra newline follows the attribute lines, which already end in newlines, leaving
            // a blank line after them.
            if(!StringUtils.isEmpty(attributeValue.toString())){
            itemName = itemName + attributeValue.toString()+ "\n";
        }


		// The billing user line needs both the app setting and the receipt flag. Here the receipt
		// is read without a null check.
		if(AppPreferences.getShowBillingUserOnProduct(QBApp.getInstance())
				&& receipt.isShowBillingUser()){
			itemName = itemName + "  "+orderItem.getBillingUsername()+ "\n";
		}

		if(!StringUtils.isEmpty(orderItem.getKotRemarks())){
			itemName = itemName  + "  Remarks: "+ orderItem.getKotRemarks()+ "\n";
		}

		if(!StringUtils.isEmpty(orderItem.getImeiNumber())){
			itemName = itemName + "   IMEI: "+ orderItem.getImeiNumber()+ "\n";
		}

		if(!StringUtils.isEmpty(orderItem.getSerialNumber())){
			itemName = itemName + "  Sno.: "+ orderItem.getSerialNumber()+ "\n";
		}

		if(!StringUtils.isEmpty(orderItem.getProductGroupBarcode())){
			itemName = itemName + "  P.G.Barcode.: "+ orderItem.getProductGroupBarcode()+ "\n";
		}

		// Reservation lines are added last, with a rule sized to the three column widths.
		itemName = itemName + printReservationData(orderItem, characterForColum1, characterForColum2, characterForColum3);
		return  itemName;
	}


	/**
	 * Lists each booking of the item's reservations when e-commerce reservations are on. Each
	 * booking gets its ID, slot date, time range and guests per ticket, followed by a rule as wide
	 * as the three columns together. It returns an empty string when the setting is off or there
	 * are no reservations.
	 */
	public static String printReservationData(OrderItem item, int characterForColum1,
											   int characterForColum2, int characterForColum3){
		String reservationString = "";
		if(AppPreferences.getEnableEcomReservtion() &&
				item.getReservationList().size() > 0){
			for(ReservationAttribute attribute : item.getReservationList()){
				// Booking IDs are stored comma-separated; each ID gets its own group of lines,
				// which repeat the slot details.
				String[] strings = attribute.getBookingIDs().split(",");
				List<String> bookingList = Arrays.asList(strings);
				for(String booking  : bookingList) {
					reservationString = reservationString + "Booking ID:" +
							booking + "\n";
					reservationString = reservationString + "Date: " +
							attribute.getSlotDay() + " " +
							CommonUtils.changeDateFormatNew(attribute.getSlotDate()) + "\n";
					reservationString = reservationString + "Time: " +
							CommonUtils.changeTimeFormatIn12hours(attribute.getSlotStartTime()) +
							" to " +
							CommonUtils.changeTimeFormatIn12hours(attribute.getSlotEndTime()) + "\n";
					// Guests per booking are the guest count divided by the ticket count; 6 guests
					// over 3 tickets print 2.
					reservationString = reservationString + "Guest: " +
							StringUtils.parseInt(attribute.getGuestCount()) / attribute.getTicketCount() + "\n";
					reservationString = reservationString + PrintUtils.getLineData(characterForColum3
							+ characterForColum2 + characterForColum1);
				}
			}

		}

		return reservationString;
	}

	/**
	 * Print tax info on Bill
	 * @param receipt
	 * @param orderItemList
	 * @param printerWiseSize
	 * @param characterForColum1
	 * @param characterForColum2
	 * @param printerWiSize
	 * @return
	 */

	public static String printTaxSummaryDetail(Receipt receipt, List<OrderItem> orderItemList,
											   int printerWiseSize,
											   int characterForColum1, int characterForColum2,
											   int printerWiSize) {
		// printerWiseSize sets the rule width, and printerWiSize is the paper size, 58 or 80. The
		// heading's tax column is characterForColum1 less 14 on 58 mm and less 12 on 80 mm; rows
		// use characterForColum1 less 10 with a 10-column amount. With 22 and 8 on 58 mm, the
		// heading is 8/8/8 and the rows 12/10/8.
		String bValue = "";
		if (receipt.isShowTaxSummary() && receipt.isPrintTaxInfoOnBill()) {
			HashMap<String, Double> tempmap = new HashMap<>();
			HashMap<String, Double> individiualTaxAmount = ReceiptPrinter4.getIndividiualTaxAmount(orderItemList);
			Set<String> set = individiualTaxAmount.keySet();
			HashMap<String, Double> tempMap2 = ReceiptPrinter4.getTaxMapForSummary(orderItemList);

			// The heading and closing rule print only when both tax maps have entries.
			if (set.size() > 0 && tempMap2.size() > 0) {
				bValue = bValue + createMultiPleLinePrintOutputforThreeColoumn2("Tax", "Taxable Amt", "Tax Value",
						characterForColum1 - (printerWiSize == 80 ? 12 : 14), 8, characterForColum2);

				bValue = bValue + PrintUtils.getLineData(printerWiseSize);

			}
			for (String key : set) {
				// A tax prints only when it is in both the taxable-amount map and the tax-value
				// map; HashMap iteration order decides row order.
				if (tempMap2.containsKey(key)) {
					bValue = bValue + createMultiPleLinePrintOutputforThreeColoumn2(key,
							StringUtils.displayDouble(StringUtils.roundDouble(individiualTaxAmount.get(key), CommonUtils.ROUNDING_NUMBER)),
							StringUtils.displayDouble(StringUtils.roundDouble(tempMap2.get(key), CommonUtils.ROUNDING_NUMBER)),
							characterForColum1 - 10, 10, characterForColum2);
				}
			}

			if (set.size() > 0 && tempMap2.size() > 0) {
				bValue = bValue + PrintUtils.getLineData(printerWiseSize);
			}
		}
		return bValue;
	}

	/**
	 * Prints points available, redeemed and balance for a loyalty discount found on the items. A
	 * match is an applied discount named "Loyalty Discount" or the name set in AppPreferences. It
	 * returns an empty string when no such discount exists or either points value is zero.
	 */
	public static String printLoyaltySummaryDetails(List<OrderItem> orderItemList, int printerWiseSize, int characterForColum1
			, int characterForColum2, int printerWiSize) {

		Discount discount = null;
		for (OrderItem item : orderItemList) {
			if (item.getAppliedDiscount() != null && item.getAppliedDiscount().size() > 0) {
				for (Discount discount1 : item.getAppliedDiscount()) {
					if (discount1.getDiscountName().equalsIgnoreCase("Loyalty Discount")
							|| discount1.getDiscountName().equalsIgnoreCase(AppPreferences.getEasyRewardzDiscountName())) {
						// Later matches overwrite earlier ones, so the last matching discount in
						// item order is the one printed.
						discount = discount1;
					}
				}
			}
		}

		String loyaltyString = "";

		if (discount != null) {
			if (discount.getLoyaltyPointsUsed() > 0) {

				if (discount != null && discount.getLoyaltyPointsUsed() > 0 && discount.getLoyaltyPointsBalance() > 0) {
					loyaltyString = "Loyalty Points" + "\n";

					loyaltyString = loyaltyString + createMultiPleLinePrintOutputforThreeColoumn2("Available", "Redeemed", "Balance",
							characterForColum1 - (printerWiSize == 80 ? 13 : 11), 8, characterForColum2);

					loyaltyString = loyaltyString + PrintUtils.getLineData(printerWiseSize);

					// Available points are used plus balance: 100 used with a balance of 400 shows
					// 500 available.
					loyaltyString = loyaltyString + createMultiPleLinePrintOutputforThreeColoumn2("" + (discount.getLoyaltyPointsUsed() + discount.getLoyaltyPointsBalance()),
							"" + discount.getLoyaltyPointsUsed(), "" + discount.getLoyaltyPointsBalance(),
							characterForColum1 - (printerWiSize == 80 ? 13 : 11), 8, characterForColum2);

					loyaltyString = loyaltyString + PrintUtils.getLineData(printerWiseSize);

				}
			}
		}
		return loyaltyString;
	}

	/**
	 * Returns the totals section for a sales receipt as two-column rows. Regular orders get item
	 * count, discounts, VAT split and charges; open bills get their tax map instead. Then come the
	 * VAT, rounding, total, amount in words, card balance, tender, change and MRP saving rows, a
	 * rule, and the loyalty and tax summaries. It reads the shared maps, so the current order's
	 * totals must be in them.
	 */
	public static String printBottomTotalAmount(Receipt receipt, int printerWiSize, int printerWiseSize,
												 Order order, int characterForColum1, int characterForColum2) {

		String totalAmount = "";


		if (!order.isOpenBill()) {
			List<OrderItem> tempOrderList = createBundleWiseData(order.getProductsList());
			// Quantity comes from the raw items and sales from the bundle-grouped items, so
			// bundles count once in the item count.
			Double[] values = getItemSales(order.getProductsList(), tempOrderList);
			 totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(
					createBundleWiseData(order.getProductsList()).size()
							+ " Items(" + CommonUtils.removeLastFromDouble(values[1]) + " "+ receipt.getQtyHeading()+")",
					receipt.isShowSubTotal() ?
							"" + StringUtils.displayDouble(Double.valueOf(StringUtils.roundDouble(
									(values[0]), CommonUtils.ROUNDING_NUMBER))) : "",
					characterForColum1, characterForColum2);

			// Discount rows follow the map's insertion order and carry a "(-)" prefix.
			for (String key : mCartDiscountList.keySet()) {
				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(key,
						"(-)"+ StringUtils.displayDouble(StringUtils.roundDouble(
								mCartDiscountList.get(key), CommonUtils.ROUNDING_NUMBER)),
						characterForColum1, characterForColum2);
			}


			if (StringUtils.isImark() && order.getTaxes() > 0
					&&  AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")){
				Double[] vatAmountNonVatableAmount = getVatAndNonVatebleAmount(order.getProductsList());
				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Taxable Amount",
						"" + StringUtils.roundDouble((vatAmountNonVatableAmount[0]), CommonUtils.ROUNDING_NUMBER),
						characterForColum1, characterForColum2);
				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Non Taxable Amount",
						"" + StringUtils.roundDouble((vatAmountNonVatableAmount[1]), CommonUtils.ROUNDING_NUMBER),
						characterForColum1, characterForColum2);
			}

			// Charge rows print after the VAT split and before the order-level rows.
			for (String key : mCartAdditionalChargeAmount.keySet()) {
				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(key,
						StringUtils.displayDouble(StringUtils
										.roundDouble(mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER)),
								characterForColum1, characterForColum2);
			}
		}
		else {
			
			 // Open-bill taxes are added into the shared map here, so the map should be cleared
			 // before this call to avoid double counts.
			 createTaxMapForOpenBill(order.getOpenBill());
			 totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(
					 order.getProductsList().size() + " Items",
						 StringUtils.displayDouble
						 (StringUtils.roundDouble((order.getNetBill()),
								 CommonUtils.ROUNDING_NUMBER)),
								 characterForColum1, characterForColum2);

			
		for (String key : mCartTaxAmountOpenBill.keySet()) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn(key,StringUtils.displayDouble(StringUtils.roundDouble(
					mCartTaxAmountOpenBill.get(key), CommonUtils.ROUNDING_NUMBER)),
					characterForColum1, characterForColum2);
			}		
			
		}

		// Under isImark with a VAT registration and zero tax, a VAT row of zero is printed; this
		// check applies to open bills too.
		if (StringUtils.isImark() && order.getTaxes() == 0
				&&  AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {

				totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("VAT",
						StringUtils.displayDouble(order.getTaxes()),
						characterForColum1, characterForColum2);
		}

		if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Rounding",
					StringUtils.displayDouble(order.getRounding()),
					characterForColum1, characterForColum2);
		}
		totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Total Amount",
				StringUtils.displayDouble(order.getGrossBill()),
				characterForColum1, characterForColum2);

		// On Android 7.0 and later under isImark, the total is written in words. It is formatted
		// with displayDouble and parsed back first, so the words match the printed total.
		if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && StringUtils.isImark()){
			totalAmount = totalAmount + "(" + CustomerDetailsFragment.NumberToWords
					.toWords(StringUtils.parseDouble(StringUtils.displayDouble(order.getGrossBill())), "en", "US") + " only)\n";
		}

		if (order.getPaymentList() != null && order.getPaymentList().size() > 0
				&& order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Card Balance",
					StringUtils.displayDouble(order.getCardBalance()),
					characterForColum1, characterForColum2);
		}

		// Here tender and change need only a positive amount and the receipt flag, unlike the
		// printer-service receipt, which also checks for a delivered status.
		if (order.getCashTendered() > 0 && receipt.isShowTenderAmount()) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Tender Amount",
					StringUtils.displayDouble(order.getCashTendered()),
					characterForColum1, characterForColum2);
		}
		if (order.getChangeAmount() > 0 && receipt.isShowChangeAmount()) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Change Amount",
					StringUtils.displayDouble(order.getChangeAmount()),
					characterForColum1, characterForColum2);
		}

		// The Total MRP and You Saved rows print the raw double text, without displayDouble.
		double mrpTotal = getSavedAmount(order.getProductsList());
		if (mrpTotal > 0 && receipt.isShowTotalMRPSaving()) {
			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("Total MRP"
					, ""+CommonUtils.getTotalMRP(order.getProductsList()), characterForColum1, characterForColum2);

			totalAmount = totalAmount + createMultiPlinePrintOutputforTwoColoumn("You Saved"
					, ""+mrpTotal , characterForColum1, characterForColum2);
		}

		// A rule closes the totals before the optional loyalty summary and the tax summary.
		totalAmount = totalAmount + PrintUtils.getLineData(printerWiseSize);

		if(CommonUtils.isLoyaltyDiscountAdded(order.getProductsList()))
			totalAmount = totalAmount+printLoyaltySummaryDetails(order.getProductsList(),printerWiseSize,characterForColum1
			, characterForColum2,printerWiSize);

		totalAmount = totalAmount + printTaxSummaryDetail(receipt, order.getProductsList(),printerWiseSize,characterForColum1
				, characterForColum2,printerWiSize);

		return totalAmount;
	}

    /**
     * Formats one item row as a 2-column prefix, a name padded to productWidth, and two
     * right-aligned value columns. A name longer than productWidth is wrapped by splitString. The
     * first piece carries both values, and each later piece prints on its own row with blank value
     * columns.
     */
    public static String createMultiPleLinePrintOutputforThreeColoumn(String mFontBold, String productName, String productAmt, String totalAmt,int productWidth, int productAmtWidth,int totalWidth) {
        String printData="";
        if(productName.length()>productWidth) {
            List<String> productNameList = splitString(productName, productWidth);
            for (int i = 0; i < productNameList.size(); i++) {
                if (i == 0) {
                    printData += String.format("%-2s%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",mFontBold,productNameList.get(i), ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth), ReceiptPrinter4.prefixAppendSpaceNew(totalAmt,totalWidth));
                } 
                else{
                    // Continuation rows drop the prefix column and add two spaces to the name
                    // instead, so the wrapped text lines up under the first piece.
                    printData += String.format("%-" + productWidth + "s %" + productAmtWidth + "s %" + totalWidth + "s\n", "  "+productNameList.get(i), "", "");

                }
            }
        }
        else{
            printData=  String.format("%-2s%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",mFontBold,ReceiptPrinter4.appendSpaceNew(productName, productWidth), ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth), ReceiptPrinter4.prefixAppendSpaceNew(totalAmt,totalWidth));
        }

        return printData;
    }
    /**
     * Formats a label and a value as "%-<productWidth>s %<totalWidth>s \n". With widths 20 and 8,
     * a row is 20 + 1 + 8 + 1 characters plus the newline. A longer label is wrapped by
     * splitString; the value goes only on the first row, and later rows are indented by one space
     * with an empty value.
     */
    public static String createMultiPlinePrintOutputforTwoColoumn(String productName, String productTotal,int productWidth,int totalWidth) {
        String printData="";
        if(productName.length()>productWidth) {
            List<String> productNameList = splitString(productName, productWidth);
            for (int i = 0; i < productNameList.size(); i++) {
                if (i == 0) {
                    printData += String.format("%-"+productWidth+"s %"+totalWidth+"s \n",productNameList.get(i), ReceiptPrinter4.prefixAppendSpaceNew(productTotal,totalWidth));
                }
                else{
                    printData += String.format("%-" + productWidth + "s %" + totalWidth + "s \n", " "+productNameList.get(i), "");

                }
            }
        }
        else{
            printData=  String.format("%-"+productWidth+"s %"+totalWidth+"s \n",ReceiptPrinter4.appendSpaceNew(productName, productWidth), ReceiptPrinter4.prefixAppendSpaceNew(productTotal,totalWidth));
        }

        return printData;
    }

    /**
     * Three-column row without a prefix column. A long name wraps through splitString, with the
     * two values only on the first row and blanks under them on later rows.
     */
    public static String createMultiPleLinePrintOutputforThreeColoumn2(String productName, String productAmt, String totalAmt,int productWidth, int productAmtWidth,int totalWidth) {
        String printData="";
        if(productName.length()>productWidth) {
            List<String> productNameList = splitString(productName, productWidth);
            for (int i = 0; i < productNameList.size(); i++) {
                if (i == 0) {
                    printData += String.format("%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",productNameList.get(i), ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth), ReceiptPrinter4.prefixAppendSpaceNew(totalAmt,totalWidth));
                }
                else{
                    printData += String.format("%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",productNameList.get(i), "", "","");

                }
            }
        }
        else{
            printData=  String.format("%-"+productWidth+"s %"+productAmtWidth+"s %"+totalWidth+"s\n",ReceiptPrinter4.appendSpaceNew(productName, productWidth), ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth),  ReceiptPrinter4.prefixAppendSpaceNew(totalAmt,totalWidth));
        }

        return printData;
    }

    /**
     * Four-column item row behind a 2-column prefix. A long name wraps through splitString; the
     * first piece carries quantity, rate and amount. Each later piece prints after three spaces
     * with blank quantity and rate columns and no amount column.
     */
    public static String createMultiPleLinePrintOutputForFourColoumn(String mFontBold, String productName, String productQty,String productRate, String productAmt,int productNameWidth, int productQtyWidth,int productRateWidth, int productAmtWidth) {
        String printdata="";

        if(productName.length()>productNameWidth){
            List<String> productNameList=splitString(productName, productNameWidth);
            for(int i=0;i<productNameList.size();i++){
                if (i == 0) {
                    printdata += String.format("%-2s%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s %"+productAmtWidth+"s\n",mFontBold,productNameList.get(i),ReceiptPrinter4.prefixAppendSpaceNew(productQty,productQtyWidth),ReceiptPrinter4.prefixAppendSpaceNew(productRate,productRateWidth),ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth));
                }else {
                    printdata += String.format("%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s\n", "   " + productNameList.get(i), "", "");

                }
            }
        }else {
            printdata = String.format("%-2s%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s %"+productAmtWidth+"s\n",mFontBold,ReceiptPrinter4.appendSpaceNew(productName,productNameWidth),ReceiptPrinter4.prefixAppendSpaceNew(productQty,productQtyWidth),ReceiptPrinter4.prefixAppendSpaceNew(productRate,productRateWidth),ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth));
        }

        return printdata;

    }

    /**
     * Same layout as createMultiPleLinePrintOutputForFourColoumn without the prefix column.
     * Continuation pieces print unindented with blank quantity and rate columns.
     */
    public static String createMultiPleLinePrintOutputForFourColoumnWithoutSerial(String productName, String productQty,String productRate, String productAmt,int productNameWidth, int productQtyWidth,int productRateWidth, int productAmtWidth) {
        String printdata="";

        if(productName.length()>productNameWidth){
            List<String> productNameList=splitString(productName, productNameWidth);
            for(int i=0;i<productNameList.size();i++){
                if (i == 0) {
                    printdata += String.format("%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s %"+productAmtWidth+"s\n",productNameList.get(i),ReceiptPrinter4.prefixAppendSpaceNew(productQty,productQtyWidth),ReceiptPrinter4.prefixAppendSpaceNew(productRate,productRateWidth),ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth));
                }else {
                    printdata += String.format("%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s\n", "" + productNameList.get(i), "", "","");

                }
            }
        }else {
            printdata = String.format("%-"+productNameWidth+"s %"+productQtyWidth+"s %"+productRateWidth+"s %"+productAmtWidth+"s\n",ReceiptPrinter4.appendSpaceNew(productName,productNameWidth),ReceiptPrinter4.prefixAppendSpaceNew(productQty,productQtyWidth),ReceiptPrinter4.prefixAppendSpaceNew(productRate,productRateWidth),ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth));
        }

        return printdata;

    }

    /**
     * Three-column row whose middle quantity column is left-aligned after appendSpaceNew, while
     * the amount stays right-aligned. Long names wrap through splitString, with values only on the
     * first row.
     */
    public static String createMultiPleLinePrintOutputforThreeColoumnTmc(String productName, String productQty, String productAmt,int productWidth, int productQtyWidth,int productAmtWidth) {
        String printData="";

        if(productName.length()>productWidth) {
            List<String> productNameList = splitString(productName, productWidth);
            for (int i = 0; i < productNameList.size(); i++) {
                if (i == 0) {
                    printData += String.format("%-" + productWidth + "s %-" + productQtyWidth + "s %" + productAmtWidth + "s\n", productNameList.get(i), ReceiptPrinter4.appendSpaceNew(productQty, productQtyWidth), ReceiptPrinter4.prefixAppendSpaceNew(productAmt, productAmtWidth));
                }
                else{
                    printData += String.format("%-"+productWidth+"s %-"+productQtyWidth+"s %"+productAmtWidth+"s\n",productNameList.get(i), "", "","");

                }
            }
        }
        else{
            printData=  String.format("%-"+productWidth+"s %-"+productQtyWidth+"s %"+productAmtWidth+"s\n",ReceiptPrinter4.appendSpaceNew(productName, productWidth), ReceiptPrinter4.appendSpaceNew(productQty,productQtyWidth),  ReceiptPrinter4.prefixAppendSpaceNew(productAmt,productAmtWidth));
        }

        return printData;
    }

    // Groups bundle sub items by bundle sub id and replaces them with one combined item per bundle
    public static List<OrderItem> createBundleWiseData(List<OrderItem> mOpenOrderItemList){
        // The shared map is rebuilt on every call, so it reflects only the list passed here.
        productBundleMap.clear();
        List<OrderItem> orderItemList=new ArrayList<>();
        for(OrderItem orderItem:mOpenOrderItemList){
            // Only items with both a bundle sub ID and a bundle ID above zero are grouped; all
            // others keep their list order. For the items A, B1, B2, C, with B1 and B2 in bundle
            // sub ID 1, the result is A, C, then one bundle line for sub ID 1.
            if(orderItem.getBundleSubID()>0&&orderItem.getBundleID()>0){
               if(productBundleMap.containsKey(orderItem.getBundleSubID())){
                   productBundleMap.get(orderItem.getBundleSubID()).add(orderItem);
               }else {
                   List<OrderItem> list=new ArrayList<>();
                   list.add(orderItem);
                   productBundleMap.put(orderItem.getBundleSubID(),list);
               }
            }else {
                orderItemList.add(orderItem);
            }
        }

        // Bundle lines go after all plain items, in HashMap key order rather than list order.
        orderItemList.addAll(createBundleOrderItems(productBundleMap));
        return orderItemList;

    }

   /**
    * Builds one OrderItem per group, with the bundle ID, name, tax-inclusive flag and sold-in
    * values taken from the first sub item. Prices, sales, discounts, taxes and charges are summed
    * across the group. Each group must hold at least one item. The result has quantity 1, and its
    * taxable amount is recomputed from the app's tax info list.
    */
   public static   List<OrderItem> createBundleOrderItems(HashMap<Integer,List<OrderItem>> orderItemList){
       Set<Integer> set=orderItemList.keySet();
        List<OrderItem> bundleOrderItems=new ArrayList<>();
       OrderItem bundleOrderItem;
       for (int bundleSubID:set){
           bundleOrderItem=new OrderItem();
           bundleOrderItem.setProductID(orderItemList.get(bundleSubID).get(0).getBundleID());
           bundleOrderItem.setProductName(orderItemList.get(bundleSubID).get(0).getBundleName());
           bundleOrderItem.setProductType("BUNDLE");
           bundleOrderItem.setBundleSubID(bundleSubID);
           bundleOrderItem.setPriceIncludesTaxes(orderItemList.get(bundleSubID).get(0).getPriceIncludesTaxes());
           List<Tax> taxes=new ArrayList<>();
           ArrayList<Discount> discounts=new ArrayList<>();
           List<AdditionalCharge> additionalCharges=new ArrayList<>();
           double bundlePriceTotal=0;
           double itemsSalesTotal=0;
           double totalQuantity=0;
           double totalDiscounts=0;
           double totalAdditionalCharges=0;
           double totalDynamicDiscount=0;
       for (OrderItem orderItem:orderItemList.get(bundleSubID)){
           // The bundle's base price is the sum of base price times quantity: sub items of 2 × 50
           // and 1 × 100 give 200.
           bundlePriceTotal=bundlePriceTotal+orderItem.getProductBasePrice()*orderItem.getQuantityOrdered();
           totalQuantity+=orderItem.getQuantityOrdered();
           itemsSalesTotal=itemsSalesTotal+orderItem.getItemsSales();

           totalDiscounts=totalDiscounts+orderItem.getDiscountValues();
           totalAdditionalCharges=totalAdditionalCharges+orderItem.getAdditionalChargeValue();

               // Non-dynamic discounts that compare equal by equals are merged by adding their
               // prices to the first entry stored. Dynamic discounts are only summed here and
               // turned into a single discount below.
               for (Discount discount : orderItem.getDiscounts()) {
                   if(!discount.isDynamicDiscount()){
                       if (discounts.contains(discount)) {
                           int index = discounts.indexOf(discount);
                           discounts.get(index).setDiscountPrice(discounts.get(index).getDiscountPrice() + discount.getDiscountPrice());
                       } else {
                           discounts.add(new Discount(discount));
                       }
                   }
                   else {
                       totalDynamicDiscount+=discount.getDiscountPrice();
                   }

               }

           // Taxes that compare equal are merged by adding their values to the first entry stored.
           for (Tax t:orderItem.getOrderTaxList()){
               if(taxes.contains(t)){
                   int index=taxes.indexOf(t);
                   taxes.get(index).setTaxValue(taxes.get(index).getTaxValue()+t.getTaxValue());
               }
               else {
                   taxes.add(new Tax(t));
               }
           }
           // Additional charges that compare equal are merged the same way, by adding their
           // prices.
           for (AdditionalCharge additionalCharge:orderItem.getOrderAdditionalChargeList()){
                if(additionalCharges.contains(additionalCharge)){
                    int index=additionalCharges.indexOf(additionalCharge);
                    additionalCharges.get(index).setChargePrice(additionalCharges.get(index).getChargePrice()+additionalCharge.getChargePrice());
                }else {
                    additionalCharges.add(new AdditionalCharge(additionalCharge));
                }
           }
       }

       // Dynamic discounts of the sub items are merged into one percentage discount on the bundle
       if(orderItemList.get(bundleSubID).get(0).getDynamicPricing() && totalDynamicDiscount>0){
           // The summed dynamic discount becomes a percentage of the bundle price. For 20 off a
           // bundle price of 200, the value is 10.0 percent and the price 20, both rounded to six
           // places.
           Discount discount=new Discount();
           discount.setDiscountId(-999);
           discount.setDiscountValue(StringUtils.roundDouble((totalDynamicDiscount/bundlePriceTotal)*100,6));
           discount.setDiscountType("Percentage");
           discount.setDiscountPrice(StringUtils.roundDouble(totalDynamicDiscount,6));
           discount.setDiscountProductList(String.valueOf(bundleOrderItem.getProductID()));
           discount.setDiscountLevel("PRODUCT");
           discount.setDiscountName("Dynamic Discount");
           discounts.add(discount);
       }
           bundleOrderItem.setProductBasePrice(bundlePriceTotal);
           // Quantity is fixed at 1 because the base price above already includes every sub item's
           // quantity.
           bundleOrderItem.setQuantityOrdered(1);
           bundleOrderItem.setItemsSales(itemsSalesTotal);
           bundleOrderItem.setSoldIn(orderItemList.get(bundleSubID).get(0).getSoldIn());
           bundleOrderItem.setSoldInValue(orderItemList.get(bundleSubID).get(0).getSoldInValue());
           bundleOrderItem.setOrderTaxList(taxes);
           bundleOrderItem.setDiscounts(discounts);
           // The same discount list object is set as both the discounts and the applied discounts.
           bundleOrderItem.setAppliedDiscount(discounts);
           bundleOrderItem.setDiscountValues(totalDiscounts);
           bundleOrderItem.setOrderAdditionalChargeList(additionalCharges);
           bundleOrderItem.setAdditionalChargeValue(totalAdditionalCharges);
           // The taxable amount is worked out after all merged values are set, because it is
           // computed from them.
           OrderTaxCalculator.calculateItemTaxableAmount(bundleOrderItem, QBApp.getInstance().getmTaxInfoList());
           bundleOrderItems.add(bundleOrderItem);

       }

       return bundleOrderItems;
   }

    /**
     * Returns the longest quantity text in the list, or qtyLength when none is longer. The text
     * comes from String.valueOf, so a quantity of 2 counts as "2.0", three characters.
     */
    public static int getQuantityLength(List<OrderItem> orderItemList,int qtyLength){
        for(OrderItem orderItem:orderItemList){
            String quantity=String.valueOf(orderItem.getQuantityOrdered());
            if(quantity.length()>qtyLength){
                qtyLength=quantity.length();
            }
        }
        return qtyLength;
    }

    // Word-wraps text into lines of at most lineWidth characters, cutting words longer than a line
    public static List<String> splitString(String text, int lineWidth){
        // Words are split on single spaces and joined back with one trailing space each. "Chicken
        // Biryani Special" at width 10 gives "Chicken", "Biryani" and "Special ". The last line is
        // not trimmed, so it keeps its trailing space.
        List<String> lines=new ArrayList<>();
        StringBuilder line=new StringBuilder();
        for(String word:text.split(" ")){
            // When the next word would push the line past lineWidth, the current line is closed
            // before the word is added.
            if(line.length()+word.length()>lineWidth){
                lines.add(line.toString().trim());
                line.setLength(0);
            }
            // A word longer than a line is cut into lineWidth pieces, and the rest continues the
            // next line. "Cheese ABCDEFGHIJKL" at width 10 gives "Cheese", "ABCDEFGHIJ", then "KL
            // ".
            for(;word.length()>lineWidth;word=word.substring(lineWidth)){
                lines.add(word.substring(0,lineWidth));
            }
            line.append(word);
            line.append(" ");
        }
        if(line.length()>0){
            lines.add(line.toString());
        }
        return lines;
    }

    /**
     * Returns the totals section of a proforma invoice, in the same order as
     * printBottomTotalAmount. It adds a loyalty points row instead of the loyalty table and leaves
     * out the words, tender and change rows. receiptColoumnwidth is the paper size passed to the
     * tax summary, and subTotalWidth is the rule width.
     */
    public static String printBottomTotalAmountProforma(Receipt receipt,int receiptColoumnwidth,int subTotalWidth,final ProformaInvoice order,int
            productMrpAmtWidth,int productAmtWidth) {
        String textdata="";
        // ReceiptPrinter4.printOrderLevelTaxAndCharge runs on the invoice before any shared map is
        // read below.
        ReceiptPrinter4.printOrderLevelTaxAndCharge((order));
        if(!order.isOpenBill()){
            Double[] itemSales=getItemSales(order.getProductsList());
            textdata += createMultiPlinePrintOutputforTwoColoumn(createBundleWiseData(order.getProductsList()).size() + " Items" + "(" + CommonUtils.removeLastFromDouble(itemSales[1]) + " Qty)"
                    , (receipt.isShowSubTotal() ?""+ StringUtils.displayDouble(StringUtils.roundDouble(itemSales[0], CommonUtils.ROUNDING_NUMBER)):""), productMrpAmtWidth, productAmtWidth);

            for (String discountName : mCartDiscountList.keySet()) {
                textdata += createMultiPlinePrintOutputforTwoColoumn(discountName, "(-)"+StringUtils.displayDouble(StringUtils.roundDouble(mCartDiscountList.get(discountName), CommonUtils.ROUNDING_NUMBER)), productMrpAmtWidth, productAmtWidth);
            }
            if(StringUtils.isImark()&&order.getTaxes()>0&& AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
                Double[] vatAndNonVatebleAmount=getVatAndNonVatebleAmount(order.getProductsList());
                textdata += createMultiPlinePrintOutputforTwoColoumn("Taxable Amount", "" + StringUtils.roundDouble(vatAndNonVatebleAmount[0], CommonUtils.ROUNDING_NUMBER),productMrpAmtWidth, productAmtWidth);
                textdata += createMultiPlinePrintOutputforTwoColoumn("Non Taxable Amount", "" + StringUtils.roundDouble(vatAndNonVatebleAmount[1], CommonUtils.ROUNDING_NUMBER),productMrpAmtWidth, productAmtWidth);
            }

            for (String additionalCharges : mCartAdditionalChargeAmount.keySet()) {
                textdata += createMultiPlinePrintOutputforTwoColoumn(additionalCharges, StringUtils.displayDouble(StringUtils.roundDouble(mCartAdditionalChargeAmount.get(additionalCharges), CommonUtils.ROUNDING_NUMBER)), productMrpAmtWidth, productAmtWidth);
            }
        }
        else {
            createTaxMapForOpenBill(order.getOpenBill());
            textdata+=createMultiPlinePrintOutputforTwoColoumn(order.getProductsList().size()+" Items", StringUtils.displayDouble(StringUtils.roundDouble(order.getNetBill(), CommonUtils.ROUNDING_NUMBER)),productMrpAmtWidth,productAmtWidth);
            for (String taxName : mCartTaxAmountOpenBill.keySet()) {
                textdata += createMultiPlinePrintOutputforTwoColoumn(taxName, StringUtils.displayDouble(StringUtils.roundDouble(mCartTaxAmountOpenBill.get(taxName), CommonUtils.ROUNDING_NUMBER)),productMrpAmtWidth,productAmtWidth);
            }
        }
        if(StringUtils.isImark()&&order.getTaxes()==0&&AppPreferences.getIRDRegistrationType().equalsIgnoreCase("VAT")) {
            textdata += createMultiPlinePrintOutputforTwoColoumn("VAT",StringUtils.displayDouble(order.getTaxes()),productMrpAmtWidth,productAmtWidth);
        }

        if(AppPreferences.getRoundFinalAmount(QBApp.getInstance())){
            textdata += createMultiPlinePrintOutputforTwoColoumn("Rounding",StringUtils.displayDouble(order.getRounding()),productMrpAmtWidth,productAmtWidth);
        }

        textdata += createMultiPlinePrintOutputforTwoColoumn("Total Amount", StringUtils.displayDouble(order.getGrossBill()), productMrpAmtWidth, productAmtWidth);

        double savedAmount = getSavedAmount(order.getProductsList());
        if (savedAmount > 0) {
            if (receipt.isShowTotalMRPSaving()) {

                textdata += createMultiPlinePrintOutputforTwoColoumn("Total MRP", CommonUtils.getTotalMRP(order.getProductsList()) + "", productMrpAmtWidth, productAmtWidth);
                textdata += createMultiPlinePrintOutputforTwoColoumn("You Saved", savedAmount + "", productMrpAmtWidth, productAmtWidth);
            }
        }

        // When a loyalty discount is present, the points used are printed as one row, from
        // CommonUtils.getLoyaltyPointsUsed.
        if(CommonUtils.isLoyaltyDiscountAdded(order.getProductsList())){
            textdata+=createMultiPlinePrintOutputforTwoColoumn("Loyalty Points Used ", CommonUtils.getLoyaltyPointsUsed(order.getProductsList()) + "",productMrpAmtWidth,productAmtWidth);
        }
        textdata+=PrintUtils.getLineData(subTotalWidth);
        // The tax summary takes the rule width, the two column widths, and the paper size in that
        // order, so a call with 58, 30, 20 and 8 uses a 30-character rule on 58 mm paper.
        textdata+=printTaxSummaryDetail(receipt, order.getProductsList(), subTotalWidth, productMrpAmtWidth, productAmtWidth, receiptColoumnwidth);
        return textdata;
    }

    /**
     * Splits taxable values into items that carry at least one tax and items that carry none. With
     * items of 100 taxed and 50 untaxed, the result is [100.0, 50.0].
     */
    public static Double[] getVatAndNonVatebleAmount(List<OrderItem> productList){
        Double[] vatAndNonVatableAmount=new Double[2];
        double nonTaxableAmount=0;
        double taxableAmount=0;
        for (OrderItem orderItem:productList) {
            if(orderItem.getOrderTaxList()!=null&&orderItem.getOrderTaxList().size()>0)
            {
                taxableAmount+=orderItem.getTaxableValue();
            }
            else {
                nonTaxableAmount+=orderItem.getTaxableValue();
            }
        }
        vatAndNonVatableAmount[0]=taxableAmount;
        vatAndNonVatableAmount[1]=nonTaxableAmount;
        return vatAndNonVatableAmount;
    }
    public static String printAdditionalCharges(String s){

        return s;
    }

    public static void printReportByPaySiwff(Activity activity, String header, LinkedHashMap<String, String> dataTable, LinkedHashMap<String, String> footerTable) {
    }

    public static void printByPaySwiff(Context context, Order order) {
    }

    public static void printProductSummaryByPaySwiff(Context context, List<ProductSalesItem> productSalesItemList, String startDate, String endDate) {
    }

    public static void printCreditInvoiceByPaySwiff(final Activity activity, double taxAmount, List<OrderPayment> orderPaymentList, double totalAmount, CreditInvoice creditInvoice, double balanceAmount) throws Exception {
    }

    public static void printCreditNoteByPayswiff(final Activity activity, double taxAmount, List<OrderPayment> OrderPaymentModeList, Customer customer) throws Exception {
    }

    public static void printProformaByPaySwiff(final Context context, final ProformaInvoice mProformaInvoice) {
    }

    public static void printDumpAndDaamagePaySwiff(Context context, List<StockOutProduct> stockOutProductListList, String reportName, String printedByText) {
    }

}
