/*
 * Builds receipt text and drives receipt printers for sale headers, per-name charge, tax and
 * discount totals, void invoices, sales reports and credit-settlement slips. The header builders
 * return strings for callers to assemble. The four static LinkedHashMaps are shared accumulators:
 * createAdditionalAndTaxChargeMap and createTaxMapForOpenBill add totals by display name, and the
 * print methods read them back in insertion order, either into a string or through an
 * IWoyouService. No method in this class clears those maps, so totals keep growing across receipts
 * until a caller empties them. Printer-service methods run on the calling thread, while the
 * Bluetooth methods start their own thread and write raw bytes to the socket's OutputStream.
 */
package com.ixvefen.application.mpos.utils;

import android.graphics.Bitmap;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.AdditionalCharge;
import com.ixvefen.application.mpos.models.CustomAttributes;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.Tax;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.OrderLineItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.OrderRecord;
import java.util.HashMap;
import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;
import android.bluetooth.BluetoothSocket;
import android.text.Html;
import com.ixvefen.application.mpos.R;
import java.io.OutputStream;
import java.text.DecimalFormat;
import java.util.Iterator;

/**
 * Suppresses deprecation warnings, such as those raised by the single-argument Html.fromHtml calls
 * in the Bluetooth report methods.
 */
@SuppressWarnings("deprecation")
public class ReceiptPrinter7 {
    private static final int LINE_CHARS = 42;
    private static final long PRINTING_TIME = 2200;
    private static final long PRINTING_SLEEP_TIME = 300;
    private static final int ITEM_NAME_SIZE = 19;
    private static final int ITEM_NAME_SIZE_EPSON = 16;
    private static final int ITEM_NAME_SIZE_OTHER_BLUETOOTH_PRINTER = 16;
    private static final int ITEM_NAME_SIZE_POSIFLEX = 17;
    private static final int ITEM_NAME_SIZE_SUNMI = 16;
    private static final int ITEM_NAME_SIZE_SUNMI_REPORT = 14;
    static final int SEND_TIMEOUT = 100 * 1000;

    static Bitmap mBitmap;

    /**
     * Tax totals keyed by tax name in insertion order; printTaxesWithSunmi reads it, and nothing
     * in this class adds to it.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    /**
     * Holds both additional charges and item taxes, because createAdditionalAndTaxChargeMap writes
     * both here; a charge and a tax with the same name merge into one summed line.
     */
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    /**
     * Open-bill tax totals by tax name, filled by createTaxMapForOpenBill and printed by
     * printTaxesWithSunmiOpenBill.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    /**
     * Discount totals by discount name; the print methods show each one with a "(-)" prefix.
     */
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();


    /**
     * Builds the text block printed under the shop header, one field per line. The receipt may be
     * null, which drops print time, user and order type and uses "Bill" as the label, but the
     * order must not be null. Municipal settings can relabel, clear or extend the number and time
     * lines. The order of the concatenations fixes the printed order: number, counter, time, print
     * time, remarks, user, location, order type, then card, source or PI, IRN, e-way bill and
     * municipal details. printerApiType is not read.
     */
    public static String createHeader(Receipt receipt, Order order, int printerApiType) {
        // Master switch for every municipal branch below; the municipal type string then picks
        // which branch applies.
        boolean isPunjabMunciple = AppPreferences.getEnablePunjabMunciple();
        String print_time = "", bill_time = "", location = "", user = "", order_type = "";
        if (receipt != null && receipt.isShowPrintTime()) {
            print_time = "Print Time: " + CommonUtils.getReadableDateTime() + "\n";
        }
        if (receipt != null && receipt.isShowBillingUser()) {
            user = "User(ID): " + order.getBillingUsername() + "\n";
        }
        if (receipt != null && receipt.isShowOrderType()) {
            order_type = "Order Type: " + order.getOrderType().trim() + "\n";
        }
        // When isImark is true, a second, space-indented line with the date from getNepalDate is
        // appended, so it follows the time under whichever label is chosen later.
        String timeStamp = CommonUtils.changeDateTimeFormat(order.getOrderCreationTimeLocal());
        if (StringUtils.isImark())
            timeStamp = timeStamp + "\n           (BS: " + CommonUtils.getNepalDate() + ")";


        // Delhi is set only when the master flag is on and the type equals "Delhi" ignoring case.
        boolean isDelhiMunciple = false;
        if (AppPreferences.getEnablePunjabMunciple()) {
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi"))
                isDelhiMunciple = true;
        }

        // Delhi uses a fixed "Fine/Challan No." label. Other configurations take the label from
        // the receipt, or use "Bill" when there is no receipt.
        String orderIdLabel = receipt != null ? receipt.getOrderIDLabel() : "Bill";
        // For example, a receipt label "Invoice" and order 123 give "Invoice No.: 123" and
        // "Invoice Time: ..."; under Delhi the same order gives "Fine/Challan No.: 123" and plain
        // "Time: ...".
        String orderIdType = isDelhiMunciple ? "Fine/Challan No.: " : orderIdLabel + " No.: ";
        String wProceedsBill = orderIdType + order.getOrderID() + "\n";
        String value = isDelhiMunciple ? "Time: " : orderIdLabel + " Time: ";

        bill_time = value + timeStamp + "\n";

        // Every municipal type other than Delhi and tamil_nadu overrides the receipt label with
        // "Reference No." and a plain "Time:" line.
        if (isPunjabMunciple) {
            if (!AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") && !AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                wProceedsBill = "Reference No. " + order.getOrderID() + "\n";
                bill_time = "Time: " + timeStamp + "\n";
            }
        }

        // tamil_nadu empties both lines here because its own block at the end re-adds the
        // reference number and time after the service details.
        if (isPunjabMunciple) {
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                bill_time = "";
                wProceedsBill = "";
            }
        }

        // The counter follows the bill number and so comes before the time line; under tamil_nadu
        // the number is empty, so the counter becomes the first line.
        if (AppPreferences.getEnableCounterManagement() && !StringUtils.isEmpty(order.getCounterName())) {

            wProceedsBill = wProceedsBill + "Counter. " + order.getCounterName() + "\n";

        }

        if (isPunjabMunciple) {
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
                if (!StringUtils.isEmpty(order.getBatchID())) {
                    location = "Location: " + order.getBatchID() + "\n";
                }
            }

        }
        // Remarks always sit between the print time and the user line; empty or null remarks add
        // nothing.
        if (!StringUtils.isEmpty(order.getOrderRemarks())) {
            wProceedsBill = wProceedsBill + bill_time + print_time + "Remarks: " + order.getOrderRemarks() + "\n" + user + location + order_type;
        } else {
            wProceedsBill = wProceedsBill + bill_time + print_time + user + location + order_type;
        }

        // Only the first payment is checked. Its type must not be null, because equalsIgnoreCase
        // is called on it and any exception here leaves createHeader.
        if (AppPreferences.isEnableMySquare()) {
            if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                if (order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                    wProceedsBill = wProceedsBill + "Card Number: " + order.getPaymentList().get(0).getLastFourDigits() + "\n";
                }

            }
        }

        // Source lines need both platform and external ID. The PI number prints only when either
        // of them is missing, so the two never appear together.
        if ((!StringUtils.isEmpty(order.getDeliveryPlatform())) && (!StringUtils.isEmpty(order.getExternalOrderID()))) {
            wProceedsBill = wProceedsBill + "Source: " + order.getDeliveryPlatform() + "\nSource Id: " + order.getExternalOrderID() + "\n";
        } else {
            if ((!StringUtils.isEmpty(order.getPINumber()))) {
                wProceedsBill = wProceedsBill + "PI No: " + order.getPINumber() + "\n";

            }
        }

        if (!StringUtils.isEmpty(order.getIRN())) {

            wProceedsBill = wProceedsBill + "IRN: " + order.getIRN() + "\n";

        }
        if (!StringUtils.isEmpty(order.getEwaybillsNo())) {

            wProceedsBill = wProceedsBill + "E-WAY BILL NO: " + order.getEwaybillsNo() + "\n";

        }


        // Each municipal type is tested on its own, and each value is concatenated as returned, so
        // a null getter prints the text "null".
        if (isPunjabMunciple) {
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("uppcl")) {
                wProceedsBill += "Consumer Number:" + order.getConsumerNumber() + "\n";
                wProceedsBill += "Consumer Name:" + order.getUppclConsumnerName() + "\n";
                wProceedsBill += "UPPCL Bill ID:" + order.getUPPCLBillID() + "\n";
                wProceedsBill += "Connection Type:" + order.getConnectionType() + "\n";
                wProceedsBill += "Discom:" + order.getUppclDiscom() + "\n";
                wProceedsBill += "Division Name:" + order.getUppclDivisionName() + "\n";
            }


            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("punjab")) {
                wProceedsBill +="Challan No:" + order.challanNumberForPunjabMunciple() + "\n";
                wProceedsBill +="Receipt No:" + order.getPBMTransactionNumber() + "\n";
            }


            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("AUM")) {
                wProceedsBill += "Consumer Number:" + order.getCANumber() + "\n";
            }
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                wProceedsBill += "SR No: " + order.getServiceRequest() + "\n";
                // tamil_nadu needs at least one product, since the service name comes from the
                // first product and this read is outside the try below.
                wProceedsBill += "Service Name: " + order.getProductsList().get(0).getProductName() + "\n";
                wProceedsBill += "Owner Name:" + order.getApplicantName() + "\n";
                wProceedsBill += "Ward No.:" + order.getWardNumber() + "\n";
                if (!StringUtils.isEmpty(order.getOrganizationId())) {
                    wProceedsBill += "Organization ID: " + order.getOrganizationId() + "\n";

                }
                // Attributes print only when getPrintOnBill is above zero. If the loop throws, the
                // exception is logged and the Reference No. and Time lines after it are skipped,
                // so the header ends without a number or time.
                try {
                    for (CustomAttributes customAttributes : order.getProductsList().get(0).getAttributes()) {
                        if (customAttributes.getPrintOnBill() > 0) {
                            wProceedsBill += customAttributes.getName() + ": " + customAttributes.getAttibuteValue() + "\n";
                        }
                    }
                    wProceedsBill = wProceedsBill + "Reference No. " + order.getOrderID() + "\n";
                    wProceedsBill = wProceedsBill + "Time: " + timeStamp + "\n";
                } catch (Exception e) {
                    ErrorHelper.LogD("Exception", e.getMessage());
                }
            }
            // Adds three consumer lines for the "BSES" type; as with the other blocks, values are
            // printed as returned.
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")) {
                wProceedsBill += "Consumer Number:" + order.getCANumber() + "\n";
                wProceedsBill += "Consumer Name:" + order.getConsumerName() + "\n";
                wProceedsBill += "Bill Due Date:" + order.getDueDate() + "\n";
            }


        }


        return wProceedsBill;
    }


    /**
     * Builds a shorter header with a fixed "Bill No." and "Bill Time" label, ignoring the
     * receipt's label and all municipal settings. It then adds print time, trimmed remarks, user,
     * untrimmed order type, card number, delivery source and server name. It has no PI-number
     * fallback and uses spaced colons, unlike createHeader. The receipt may be null, but the order
     * may not.
     */
    public static String createHeaderKot(Receipt receipt, Order order) {
        String print_time = "", bill_time = "", user = "", order_type = "";

        if (receipt != null && receipt.isShowPrintTime()) {
            print_time = "Print Time : " + CommonUtils.getReadableDateTime() + "\n";
        }
        if (receipt != null && receipt.isShowBillingUser()) {
            user = "Billing User(ID): " + order.getBillingUsername() + "\n";
        }
        if (receipt != null && receipt.isShowOrderType()) {
            order_type = "Order Type: " + order.getOrderType() + "\n";
        }

        String wProceedsBill = "";

        // Remarks are trimmed here, so trailing spaces or newlines from input cannot open blank
        // lines in this header.
        if (!StringUtils.isEmpty(order.getOrderRemarks())) {
            wProceedsBill = "Bill No.: " + order.getOrderID() + "\n" + "Bill Time : " + CommonUtils.changeDateTimeFormat(order.getOrderCreationTimeLocal()) + "\n" + print_time + "Remarks: " + order.getOrderRemarks().trim() + "\n" + user + order_type;
        } else {
            wProceedsBill = "Bill No.: " + order.getOrderID() + "\n" + "Bill Time : " + CommonUtils.changeDateTimeFormat(order.getOrderCreationTimeLocal()) + "\n" + print_time + user + order_type;
        }

        if (AppPreferences.isEnableMySquare()) {
            if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                if (order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                    wProceedsBill = wProceedsBill + "Card Number: " + order.getPaymentList().get(0).getLastFourDigits() + "\n";
                }

            }
        }
        if ((!StringUtils.isEmpty(order.getDeliveryPlatform())) && (!StringUtils.isEmpty(order.getExternalOrderID()))) {
            wProceedsBill = wProceedsBill + "Source : " + order.getDeliveryPlatform() + "\nSource Id : " + order.getExternalOrderID() + "\n";
        }
        // The server name line is the last line and appears only when a server name is set.
        if ((!StringUtils.isEmpty(order.getServerName()))) {
            wProceedsBill = wProceedsBill + "Server Name : " + order.getServerName() + "\n";
        }
        return wProceedsBill;
    }


    /**
     * Returns a two-line header with the current time and a constant cash order type, independent
     * of any order or receipt settings.
     */
    public static String createHeaderForPinelabOnly() {

        String header = "";

        header = "Bill Time : " + CommonUtils.getReadableDateTime() + "\nOrder Type: Cash\n";
        return header;
    }

    /**
     * Cuts text into consecutive chunks of size characters, with a shorter last chunk. For
     * example, "ABCDEFGHIJ" with size 4 gives "ABCD", "EFGH" and "IJ", and the initial capacity is
     * (10+3)/4 = 3. Empty text returns an empty list, and a size of zero throws
     * ArithmeticException from the capacity division.
     */
    public static List<String> splitEqually(String text, int size) {
        // Give the list the right capacity to start with.
        List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            try {
                // Math.min keeps the end index within the text, so the catch branch is only a
                // fallback that takes the remainder.
                ret.add(text.substring(start, Math.min(text.length(), start + size)));
            } catch (Exception e) {
                ret.add(text.substring(start));
            }
        }

        return ret;
    }

    /**
     * Adds one item's additional charges, taxes and discount into the shared maps, summing values
     * that share a name. For example, two items each carrying "Service Charge" 5.0 leave 10.0
     * under that key. It must be called once per item, because a second call for the same item
     * adds its amounts again.
     */
    public static void createAdditionalAndTaxChargeMap(OrderItem orderItem) {
        for (AdditionalCharge additionalCharge : orderItem.getOrderAdditionalChargeList()) {
            if (mCartAdditionalChargeAmount.containsKey(additionalCharge.getName())) {
                mCartAdditionalChargeAmount.put(additionalCharge.getName(), mCartAdditionalChargeAmount.get(additionalCharge.getName()) + additionalCharge.getChargePrice());
            } else {
                mCartAdditionalChargeAmount.put(additionalCharge.getName(), additionalCharge.getChargePrice());
            }
        }
        // Taxes go into the additional-charge map rather than mCartTaxAmount, so
        // printAdditionalCharges prints them together with the charges.
        for (Tax tax : orderItem.getOrderTaxList()) {
            if (mCartAdditionalChargeAmount.containsKey(tax.getTaxName())) {
                mCartAdditionalChargeAmount.put(tax.getTaxName(), mCartAdditionalChargeAmount.get(tax.getTaxName()) + tax.getTaxValue());
            } else {
                mCartAdditionalChargeAmount.put(tax.getTaxName(), tax.getTaxValue());
            }
        }

        // A discount id of -1 is skipped just like a null discount, so it adds no row.
        if (orderItem.getDiscount() != null && orderItem.getDiscount().getDiscountId() != -1) {
            if (mCartDiscountList.containsKey(orderItem.getDiscount().getDiscountName())) {
                mCartDiscountList.put(orderItem.getDiscount().getDiscountName(), mCartDiscountList.get(orderItem.getDiscount().getDiscountName()) + orderItem.getDiscount().getDiscountPrice());
            } else {
                mCartDiscountList.put(orderItem.getDiscount().getDiscountName(), orderItem.getDiscount().getDiscountPrice());
            }
        }

    }

    /**
     * Appends one row per charge: the name left-justified in 27 columns, a space, then the rounded
     * value right-justified in 18 columns, 46 in all. Longer names are not cut and push the value
     * right.
     */
    public static String printAdditionalCharges(String wProceedsBill) {
        for (String entry : mCartAdditionalChargeAmount.keySet()) {
            wProceedsBill = wProceedsBill + String.format("%-27s %18s\n", entry, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(entry), CommonUtils.ROUNDING_NUMBER));
        }
        return wProceedsBill;
    }

    /**
     * Same rows in a narrow layout of 16 + 1 + 14 = 31 columns.
     */
    public static String printAdditionalChargesFotTwoInch(String wProceedsBill) {
        for (String entry : mCartAdditionalChargeAmount.keySet()) {
            wProceedsBill = wProceedsBill + String.format("%-16s %14s\n", entry, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(entry), CommonUtils.ROUNDING_NUMBER));
        }
        return wProceedsBill;
    }

    /**
     * Sums each open-bill tax into mCartTaxAmountOpenBill by name, in the same
     * accumulate-or-insert way as the item maps.
     */
    public static void createTaxMapForOpenBill(OpenBill openBill) {
        for (Tax tax : openBill.getOpenBillTaxes()) {
            if (mCartTaxAmountOpenBill.containsKey(tax.getTaxName())) {
                mCartTaxAmountOpenBill.put(tax.getTaxName(), mCartTaxAmountOpenBill.get(tax.getTaxName()) + tax.getTaxValue());
            } else {
                mCartTaxAmountOpenBill.put(tax.getTaxName(), tax.getTaxValue());
            }
        }
    }


    /**
     * The "(-)" prefix sits inside the 18-column value field, so the sign stays right-aligned with
     * the amount. For example, "Festive" with 12.5 becomes "Festive" padded to 27, a space, and
     * "(-)" plus the rounded 12.5 right-justified.
     */
    public static String printDiscount(String wProceedsBill) {
        for (String entry : mCartDiscountList.keySet()) {
            wProceedsBill = wProceedsBill + String.format("%-27s %18s\n", entry, "(-)" + StringUtils.roundDouble(mCartDiscountList.get(entry), CommonUtils.ROUNDING_NUMBER));
        }
        return wProceedsBill;
    }

    /**
     * Discount rows in the narrow 16 + 1 + 14 layout.
     */
    public static String printDiscountForTwoInch(String wProceedsBill) {
        for (String entry : mCartDiscountList.keySet()) {
            wProceedsBill = wProceedsBill + String.format("%-16s %14s\n", entry, "(-)" + StringUtils.roundDouble(mCartDiscountList.get(entry), CommonUtils.ROUNDING_NUMBER));
        }
        return wProceedsBill;
    }

    /**
     * The loop runs from 0 through length inclusive, so it yields length + 1 dashes; 3 gives
     * "----", and a negative length gives an empty string.
     */
    public static String getLineDataWithouNewLine(int length) {
        String tempData = "";
        for (int i = 0; i <= length; i++) {
            tempData = tempData + "-";
        }
        return tempData;
    }

    /**
     * Same length + 1 dashes as getLineDataWithouNewLine, followed by two newlines.
     */
    public static String getLineDataNew(int length) {
        String tempData = "";
        for (int i = 0; i <= length; i++) {
            tempData = tempData + "-";
        }
        return tempData + "\n\n";
    }

    /**
     * Sends one "name: value" line per entry of mCartTaxAmount. No alignment or font is set, so
     * the printer's current state applies. The first exception silently drops the remaining lines.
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
     * Discount lines as "name: (-)value", with the same silent stop on the first exception.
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
     * Open-bill tax lines from mCartTaxAmountOpenBill, in insertion order.
     */
    public static void printTaxesWithSunmiOpenBill(ICallback callback, IWoyouService woyouService) {
        try {
            for (String key : mCartTaxAmountOpenBill.keySet()) {
                woyouService.printOriginalText(key + ": " + StringUtils.roundDouble(mCartTaxAmountOpenBill.get(key), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * Charge and merged tax lines from mCartAdditionalChargeAmount, the same map the string-based
     * printAdditionalCharges reads.
     */
    public static void printAdditionalChargesSunmi(ICallback callback, IWoyouService woyouService) {
        try {
            for (String key : mCartAdditionalChargeAmount.keySet()) {
                woyouService.printOriginalText(key + ": " + StringUtils.roundDouble(mCartAdditionalChargeAmount.get(key), CommonUtils.ROUNDING_NUMBER) + "\n", callback);
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * A null receipt, null footer or empty footer all fall back to the default thanks line ending
     * in one newline. A custom footer is returned with one newline added.
     */
    public static String getFooter() {
        Receipt receipt = ChainReceiptSync.getReceiptInfo();
        if (receipt == null || receipt.getFooter() == null || StringUtils.isEmpty(receipt.getFooter())) {
            return "Thank you for visiting! \n";
        }
        return receipt.getFooter() + "\n";
    }

    /**
     * Differs from getFooter only in the default text, which ends with two newlines; a custom
     * footer still gets one.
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
     * Prints a void invoice through the printer service, returning at once when the default
     * printer is disabled. It prints the receipt header text, top logo, QR code and barcode, then
     * a title, order details, payments and the voided items, then the refunded amount. It ends by
     * cutting paper and opening the drawer. Any exception is only logged, so a failure part-way
     * leaves a partial printout. splitPayment is not read.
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

            String printerModel = CommonUtils.getManufacturerAndModelName();
            // Models whose name contains "T1-G" or "T1mini-G" get the wider layout of 20 + 8 + 12
            // columns plus two spaces = 42. Every other model gets 16 + 4 + 8 + 2 = 30.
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
            // The header text prints centered in the item-header font only when the receipt has
            // non-empty header text.
            if (receipt != null && receipt.getHeader() != null && !StringUtils.isEmpty(receipt.getHeader())) {
                woyouService.printTextWithFont(receipt.getHeader() + "\n", "", itemHeaderFontSize, callback);
            }
            Bitmap bitmap = CommonUtils.getImageBitmap(QBApp.getInstance());
            //For image
            if (receipt != null && receipt.isShowImage() && bitmap != null && !receipt.isShowLogoInBottom()) {
                woyouService.printBitmap(bitmap, callback);
                woyouService.lineWrap(1, callback);
                woyouService.printOriginalText("\n\n", callback);
            }
            //For qr code
            if (receipt != null && !StringUtils.isEmpty(receipt.getQrcode()) && !receipt.isShowQrcodeInBottom()) {
                woyouService.printQRCode(receipt.getQrcode(), 4, 1, callback);
                woyouService.lineWrap(1, callback);
            }
            //For barcode
            if (receipt != null && !StringUtils.isEmpty(receipt.getBarcode()) && !receipt.isShowBarcodeInBottom()) {
                woyouService.printBarCode(receipt.getBarcode(), 8, 120, 2, 2, callback);
                woyouService.lineWrap(3, callback);
            }
            //>>>>>>>>>>>>>>>>>>>>>>>>>>>SUNMI PRINTER>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>>
            woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), callback);

            //for items
            woyouService.setAlignment(1, callback);
            woyouService.lineWrap(1, callback);
            woyouService.printTextWithFont("VOID INVOICE \n", "", totalFontSize, callback);
            woyouService.setAlignment(0, callback); //left everything in a line
            woyouService.printText(PrintUtils.getLineData(lineLength) + "\n", callback);

            // The order time is printed as getOrderCreationTimeLocal returns it, without the
            // changeDateTimeFormat step that createHeader applies.
            StringBuilder item = new StringBuilder();
            item.append("Order No.: ").append(orderRecord.getOrderID()).append("\n");
            item.append("Order Time.: ").append(order.getOrderCreationTimeLocal()).append("\n");
            item.append("Void Time : ").append(orderRecord.getVoidTimeLocal()).append("\n");
            item.append("Print Time : ").append(CommonUtils.getCurrentDateTime()).append("\n");
            item.append("Void User: ").append(orderRecord.getUserName()).append("\n");
            item.append("Remarks : ").append(orderRecord.getVoidRemarks()).append("\n");
            woyouService.printTextWithFont(item.toString(), "", itemHeaderFontSize, callback);
            woyouService.printText(PrintUtils.getLineData(lineLength) + "\n", callback);

            //for payment details
            for (OrderPayment payment : orderRecord.getPaymentList()) {
                woyouService.printTextWithFont(String.format("%-" + extraSpaceNew + "s %" + extraSpacePayment + "s\n", CommonUtils.getRefundPaymentName(payment.getPaymentType()),
                        StringUtils.roundDouble((payment.getAmount()), CommonUtils.ROUNDING_NUMBER)), "", itemHeaderFontSize, callback);
            }
            woyouService.printText(PrintUtils.getLineData(lineLength) + "\n", callback);
            woyouService.lineWrap(1, callback);

            //First, print head
            woyouService.printTextWithFont(String.format("%-" + itemLength + "s %" + qtyLength + "s %" + priceLength + "s\n", "Item", "Qty", "Price"), "", itemHeaderFontSize, callback);
            woyouService.printText(PrintUtils.getLineData(lineLength) + "\n", callback);

            //Second, print Cart
            for (final OrderLineItem orderLineItem : orderRecord.getOrderItemList()) {
                String printData = "";
                String productName = orderLineItem.getProductName();
                // Only names longer than itemLength are split; the quantity and price appear on
                // the first chunk, and later chunks carry blank columns.
                if (productName.length() > itemLength) {
                    List<String> produceNameList = splitEqually(productName, itemLength);
                    for (int i = 0; i < produceNameList.size(); i++) {
                        if (i == 0) {
                            printData = printData + String.format("%-" + itemLength + "s %" + qtyLength + "s %" + priceLength + "s\n",
                                    produceNameList.get(i),
                                    removeLastFromDouble(orderLineItem.getVoidQuantity().doubleValue()),
                                    StringUtils.roundDouble(((orderLineItem.getProductBasePrice() * orderLineItem.getVoidQuantity().doubleValue())), CommonUtils.ROUNDING_NUMBER));
                        } else {
                            printData = printData + String.format("%-" + itemLength + "s %" + qtyLength + "s %" + priceLength + "s\n", produceNameList.get(i), "", "");
                        }
                    }
                } else {
                    printData = printData + String.format("%-" + itemLength + "s %" + qtyLength + "s %" + priceLength + "s\n",
                            productName,
                            removeLastFromDouble(orderLineItem.getVoidQuantity().doubleValue()),
                            StringUtils.roundDouble(Double.valueOf((orderLineItem.getProductBasePrice() * orderLineItem.getVoidQuantity().doubleValue())), CommonUtils.ROUNDING_NUMBER));
                }
                String printSizeData = "";
                // A short size name gets a "Size: " prefix. A long size name is split into chunks
                // without the prefix.
                if (!StringUtils.isEmpty(orderLineItem.getSizeName())) {
                    if (orderLineItem.getSizeName().length() > itemLength) {
                        List<String> sizeNameList = splitEqually(orderLineItem.getSizeName(), itemLength);
                        for (int i = 0; i < sizeNameList.size(); i++) {
                            printSizeData = printSizeData + String.format("%-" + itemLength + "s %" + qtyLength + "s %" + priceLength + "s\n",
                                    sizeNameList.get(i),
                                    "", "");
                        }
                    } else {
                        printSizeData = printSizeData + String.format("%-" + itemLength + "s %" + qtyLength + "s %" + priceLength + "s\n",
                                "Size: " + orderLineItem.getSizeName(),
                                "", "");
                    }
                }

                String hsnLabelData = "";
                // The embedded newline puts the label and the code on separate lines. The padding
                // counts the whole string, so it lands after the code.
                if (!StringUtils.isEmpty(orderLineItem.getHSNOrSACCode())) {
                    hsnLabelData = String.format("%-" + itemLength + "s %" + qtyLength + "s %" + priceLength + "s\n",
                            "HSN/SAC Code\n" + orderLineItem.getHSNOrSACCode(),
                            "", "");
                }

                // Item, size and code rows go out in one call, so each item's rows reach the
                // printer together.
                woyouService.printTextWithFont(printData + printSizeData + hsnLabelData, "", itemHeaderFontSize, callback);

            }
            woyouService.printText(PrintUtils.getLineData(lineLength) + "\n", callback);
            woyouService.setAlignment(2, callback);
            // Right-aligned and in the total font, the refund shows getVoidAmount as the record
            // holds it, without roundDouble, and not recomputed from the printed lines.
            woyouService.printTextWithFont("Refunded Amount: " + orderRecord.getVoidAmount() + "\n", "", totalFontSize, callback);
            woyouService.lineWrap(3, callback);
            // The paper is cut before the drawer is opened, after three feed lines clear the text
            // past the cutter.
            woyouService.cutPaper(callback);
            woyouService.openDrawer(callback);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Sums base price × voided quantity over all lines. For example, (10.0 × 2) + (5.5 × 1) =
     * 25.5, and an empty list returns 0.0. Each void quantity is unboxed, so a null one throws.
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
        // Widths and font sizes come from the model name as in printVoidReceipt. Both summary
        // sections print rows of a left-justified name and a right-justified value. Any exception
        // is swallowed, so a failure stops the report silently.
        try {
            int fontName = 0;
            int valueLength = 0;
            int lineLength = 0;
            int itemFontSize = 0;
            int headFontSize = 0;

            String printerModel = CommonUtils.getManufacturerAndModelName();
            // The wide models get a 22-column name, a space and an 18-column value; other models
            // get 16 + 1 + 14.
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

            woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), callback);
            woyouService.setAlignment(1, callback);
            woyouService.lineWrap(1, callback);
            woyouService.printTextWithFont(title + "\n", "", 24, callback);
            woyouService.printTextWithFont("Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n", "", 24, callback);

            woyouService.printText(PrintUtils.getLineData(lineLength) + "\n", callback);
            woyouService.printTextWithFont("Sales Summary\n", "", headFontSize, callback);
            woyouService.lineWrap(1, callback);

            woyouService.setAlignment(0, callback); // Left align

            // Names longer than 14 characters wrap on every printer model
            for (String key : salesSummary.keySet()) {
                // Each key becomes one print call. For example, "Total Discount Given" (20
                // characters) splits into "Total Discount" with its value and " Given" with a
                // blank value. String.format ignores the extra "" argument on continuation rows.
                String printData = "";
                if (key.length() > 14) {
                    List<String> itemNameList = splitEqually(key, 14);
                    for (int i = 0; i < itemNameList.size(); i++) {
                        if (i == 0) {
                            printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", itemNameList.get(i), salesSummary.get(key));
                        } else {
                            printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", itemNameList.get(i), "", "");
                        }
                    }
                } else {
                    printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", key, salesSummary.get(key));

                }
                woyouService.printTextWithFont(printData, "", itemFontSize, callback);
            }
            woyouService.printText(PrintUtils.getLineData(lineLength) + "\n", callback);

            woyouService.lineWrap(1, callback);
            woyouService.setAlignment(1, callback); // Center align
            woyouService.printTextWithFont("Payment Summary\n", "", headFontSize, callback);
            woyouService.lineWrap(1, callback);


            woyouService.setAlignment(0, callback); // Left align

            // Payment rows follow exactly the same wrap-at-14 rule and widths as the sales rows.
            for (String key_svg : paymentSummary.keySet()) {
                String printData = "";
                if (key_svg.length() > 14) {
                    List<String> itemNameList = splitEqually(key_svg, 14);
                    for (int i = 0; i < itemNameList.size(); i++) {
                        if (i == 0) {
                            printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", itemNameList.get(i), paymentSummary.get(key_svg));
                        } else {
                            printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", itemNameList.get(i), "", "");
                        }
                    }
                } else {
                    printData = printData + String.format("%-" + fontName + "s %" + valueLength + "s \n", key_svg, paymentSummary.get(key_svg));
                }
                woyouService.printTextWithFont(printData, "", itemFontSize, callback);
            }

            woyouService.printText(PrintUtils.getLineData(lineLength) + "\n", callback);
            woyouService.lineWrap(3, callback);
            // The report ends with a paper cut but no drawer opening, unlike the void invoice.
            woyouService.cutPaper(callback);
        } catch (Exception ignored) {
        }
    }

    /**
     * Prints a credit-settlement slip with date, print time, customer, each payment with its card,
     * wallet, cheque or voucher details, and three totals. Rules are fixed 32-dash strings
     * whatever the model, and the slip ends with feed lines only, with no cut. Any exception is
     * logged and the rest of the slip is dropped. printingItems is not read.
     */
    public static void printCreditInvoice(ICallback callback, final IWoyouService woyouService,
                                          List<String> printingItems, double totalAmountDue,
                                          List<OrderPayment> paymentList, double changeInCash,
                                          CreditInvoice creditInvoice, double amountDueTotal) {
        try {
            woyouService.setAlignment(1, callback);
            woyouService.printOriginalText(PrintUtils.getPrintingHeader(58), callback);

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

            // Payment rows use a 16 + 1 + 14 layout with the raw amount, not rounded. Each
            // payment's type must not be null, since equalsIgnoreCase is called on it.
            for (OrderPayment receiptPayment : paymentList) {
                woyouService.printOriginalText(String.format("%-16s %14s\n", CommonUtils.getPaymentName(receiptPayment.getPaymentType()), receiptPayment.getAmount()), callback);
                // Card details print only for the card type. The second chain below is separate
                // and tests wallet, cheque and voucher, none of which match a card.
                if (receiptPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
                    if (!StringUtils.isEmpty(receiptPayment.getLastFourDigits())) {
                        woyouService.printOriginalText(String.format("%-16s %14s\n", "Card No.", receiptPayment.getLastFourDigits()), callback);
                    }
                    if (!StringUtils.isEmpty(receiptPayment.getCardType())) {
                        // Card type, wallet, cheque and voucher rows use a tighter 8 + 1 + 20
                        // layout.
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
            // The "Amount Paid" row prints totalAmountDue and the "Total Amount Due" row prints
            // amountDueTotal. Each value carries "\n\n" inside its 10-column field, so the
            // newlines count toward the width and leave blank lines between rows.
            woyouService.printTextWithFont(String.format("%-10s %10s\n", "Amount Paid: ", StringUtils.roundDouble(totalAmountDue, CommonUtils.ROUNDING_NUMBER) + "\n\n"), "", 24, callback);
            woyouService.printTextWithFont(String.format("%-10s %10s\n", "Total Amount Due: ", StringUtils.roundDouble(amountDueTotal, CommonUtils.ROUNDING_NUMBER) + "\n\n"), "", 24, callback);
            woyouService.printTextWithFont(String.format("%-10s %10s\n", "Change Back(Cash): ", StringUtils.roundDouble(changeInCash, CommonUtils.ROUNDING_NUMBER) + "\n\n"), "", 24, callback);
            woyouService.printText("--------------------------------\n", callback);

            woyouService.lineWrap(3, callback);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

	/**
	 * Starts a new thread for each call, so the caller returns before anything is sent. The slip
	 * goes out as three writes on the socket's stream, followed by trailing control bytes, and
	 * btDevice is not read. Any exception on the thread is logged with a fixed tag and the rest of
	 * the output is dropped.
	 */
	public static void printCreditInvoiceOther(final BluetoothSocket bluetoothSPP, List<String> btDevice, final double discount, final List<OrderPayment> paymentList, final double changeBack, final CreditInvoice creditInvoice, final double totalAmount) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (bluetoothSPP != null) {
						// The stream is not closed here, so the socket stays open under the
						// caller's control after printing.
						final OutputStream os = bluetoothSPP.getOutputStream();
						String BILL = PrintUtils.getPrintingHeader(58) + "\n";
						BILL = BILL + CommonUtils.getCurrentDate() + "\n";
						BILL = BILL + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
						BILL = BILL + "";
						BILL = BILL + "Credit Settlement\n";

						byte[] senBliegh = {};
						os.write(senBliegh);
						// getBytes uses the platform default charset, so non-ASCII names are
						// encoded in that charset.
						os.write(BILL.getBytes());
						os.flush();

						// Customer name and phone go out as a second section, flushed separately
						// after the header.
						String BILL1 = "Customer Name: " + creditInvoice.getName() + "\n";
						BILL1 = BILL1 + "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
						BILL1 = BILL1 + "";

						byte[] senBliegh1 = {};
						os.write(senBliegh1);
						os.write(BILL1.getBytes());
						os.flush();

						String PAYMENTMETHOD = "";
						for (OrderPayment orderPayment : paymentList) {
							String header = "";
							PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, CommonUtils.getPaymentName(orderPayment.getPaymentType()), StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER));
							if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
								if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Card No.", orderPayment.getLastFourDigits());
								}

								if (!StringUtils.isEmpty(orderPayment.getCardType())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Card Type", orderPayment.getCardType());
								}

								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Transaction ID", orderPayment.getTransactionID());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
								if (!StringUtils.isEmpty(orderPayment.getCardType())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Wallet ", orderPayment.getCardType());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Cheque No. ", orderPayment.getTransactionID());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Voucher Code ", orderPayment.getTransactionID());
								}
							}
						}

						PAYMENTMETHOD = PAYMENTMETHOD + "";

						String payment = String.format("",
								"Amount Paid: ", StringUtils.roundDouble(discount, CommonUtils.ROUNDING_NUMBER), CommonUtils.ROUNDING_NUMBER);
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n";

						payment = String.format("",
								"Total Amount Due: ", StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), CommonUtils.ROUNDING_NUMBER);
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n";

						payment = String.format("",
								"Change Back(Cash): ", StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER));
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n\n";

						PAYMENTMETHOD = PAYMENTMETHOD + "\n\n ";
						// The payment section is written without a flush, immediately before the
						// trailing bytes.
						os.write(PAYMENTMETHOD.getBytes());
						// trailing printer control bytes
						os.write(ReceiptPrinter6.intToByteArray(29));
						os.write(ReceiptPrinter6.intToByteArray(104));
						os.write(ReceiptPrinter6.intToByteArray(162));
						os.write(ReceiptPrinter6.intToByteArray(29));
						os.write(ReceiptPrinter6.intToByteArray(119));
						os.write(ReceiptPrinter6.intToByteArray(2));
					} else {
						// When no socket is given, nothing is sent and only the not-connected
						// message is shown.
						CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
					}

				} catch (Exception e) {
					ErrorHelper.LogE("MainActivity", "" + e);
				}
			}
		};
		t.start();
	}

	/**
	 * Sends the same header, customer and payment sections and the same trailing bytes as
	 * printCreditInvoiceOther, on its own thread. The only differences are one extra empty write
	 * before the payment section and the comment placement. btDevice is not read here either.
	 */
	public static void printCreditInvoiceOtherForTwoInch(final BluetoothSocket bluetoothSPP, List<String> btDevice, final double discount, final List<OrderPayment> paymentList, final double changeBack, final CreditInvoice creditInvoice, final double totalAmount) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (bluetoothSPP != null) {
						final OutputStream os = bluetoothSPP.getOutputStream();
						String BILL = PrintUtils.getPrintingHeader(58) + "\n";
						BILL = BILL + CommonUtils.getCurrentDate() + "\n";
						BILL = BILL + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
						BILL = BILL + "";
						BILL = BILL + "Credit Settlement\n";

						byte[] senBliegh = {};
						os.write(senBliegh);
						os.write(BILL.getBytes());
						os.flush();

						String BILL1 = "Customer Name: " + creditInvoice.getName() + "\n";
						BILL1 = BILL1 + "Customer Phone: " + creditInvoice.getCustomerPhone() + "\n";
						BILL1 = BILL1 + "";

						byte[] senBliegh1 = {};
						os.write(senBliegh1);
						os.write(BILL1.getBytes());
						os.flush();

						String PAYMENTMETHOD = "";
						for (OrderPayment orderPayment : paymentList) {
							String header = "";
							PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, CommonUtils.getPaymentName(orderPayment.getPaymentType()), StringUtils.roundDouble(orderPayment.getAmount(), CommonUtils.ROUNDING_NUMBER));
							if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CARD")) {
								if (!StringUtils.isEmpty(orderPayment.getLastFourDigits())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Card No.", orderPayment.getLastFourDigits());
								}

								if (!StringUtils.isEmpty(orderPayment.getCardType())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Card Type", orderPayment.getCardType());
								}

								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Transaction ID", orderPayment.getTransactionID());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_WALLET")) {
								if (!StringUtils.isEmpty(orderPayment.getCardType())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Wallet ", orderPayment.getCardType());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_CHEQUE")) {
								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Cheque No. ", orderPayment.getTransactionID());
								}
							} else if (orderPayment.getPaymentType().equalsIgnoreCase("PAYMENT_VOUCHER")) {
								if (!StringUtils.isEmpty(orderPayment.getTransactionID())) {
									PAYMENTMETHOD = PAYMENTMETHOD + String.format(header, "Voucher Code ", orderPayment.getTransactionID());
								}
							}
						}

						PAYMENTMETHOD = PAYMENTMETHOD + "";

						String payment = String.format("",
								"Amount Paid: ", StringUtils.roundDouble(discount, CommonUtils.ROUNDING_NUMBER), CommonUtils.ROUNDING_NUMBER);
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n";

						payment = String.format("",
								"Total Amount Due: ", StringUtils.roundDouble(totalAmount, CommonUtils.ROUNDING_NUMBER), CommonUtils.ROUNDING_NUMBER);
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n";

						payment = String.format("",
								"Change Back(Cash): ", StringUtils.roundDouble(changeBack, CommonUtils.ROUNDING_NUMBER));
						PAYMENTMETHOD = PAYMENTMETHOD + payment + "\n\n";

						PAYMENTMETHOD = PAYMENTMETHOD + "\n\n ";

						byte[] senBliegh2 = {};
						os.write(senBliegh2);
						os.write(PAYMENTMETHOD.getBytes());

						// trailing printer control bytes
						os.write(ReceiptPrinter6.intToByteArray(29));
						os.write(ReceiptPrinter6.intToByteArray(104));
						os.write(ReceiptPrinter6.intToByteArray(162));
						os.write(ReceiptPrinter6.intToByteArray(29));
						os.write(ReceiptPrinter6.intToByteArray(119));
						os.write(ReceiptPrinter6.intToByteArray(2));
					} else {
						CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
					}

				} catch (Exception e) {
					ErrorHelper.LogE("MainActivity", "" + e);
				}
			}
		};
		t.start();
	}

	/**
	 * On a new thread, sends a header with the cashier name and print time, then the sales
	 * summary, then the payment summary, as separate writes, followed by the trailing bytes.
	 * Entries are read in each LinkedHashMap's insertion order. Values pass through Html.fromHtml,
	 * so markup in them is converted before formatting. A null socket only shows the not-connected
	 * message.
	 */
	public static void printReportWithOther(final BluetoothSocket bluetoothSPP, final String cashierName, final LinkedHashMap<String, String> dashboardSummary, final LinkedHashMap<String, String> paymentSummary) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (bluetoothSPP != null) {
						final OutputStream os = bluetoothSPP.getOutputStream();
						String BILL = PrintUtils.getPrintingHeader(58) + "\n";
						BILL = BILL + cashierName + "\n";
						BILL = BILL + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
						BILL = BILL + "";
						BILL = BILL + "Sales Summary\n\n";

						byte[] senBliegh = {};
						os.write(senBliegh);
						os.write(BILL.getBytes());
						os.flush();

						String sales = "";
						// A raw Iterator is used, so each key is cast back to String.
						Iterator iterator = dashboardSummary.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							sales = sales + String.format("", key, Html.fromHtml(dashboardSummary.get(key)));
						}

						sales = sales + "";
						sales = sales + "Payment Summary\n\n";

						byte[] senBliegh1 = {};
						os.write(senBliegh1);
						os.write(sales.getBytes());
						os.flush();

						// Each payment value must not be null, because indexOf is called on it and
						// the exception would end the thread's output.
						String paymentList = "";
						iterator = paymentSummary.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							String paymentDetails = paymentSummary.get(key);
							paymentDetails.indexOf(".");
							paymentList = paymentList + String.format("", key, Html.fromHtml(paymentSummary.get(key)));
						}

						paymentList = paymentList + "\n\n ";

						os.write(paymentList.getBytes());

						// trailing printer control bytes
						os.write(ReceiptPrinter6.intToByteArray(29));
						os.write(ReceiptPrinter6.intToByteArray(104));
						os.write(ReceiptPrinter6.intToByteArray(162));
						os.write(ReceiptPrinter6.intToByteArray(29));
						os.write(ReceiptPrinter6.intToByteArray(119));
						os.write(ReceiptPrinter6.intToByteArray(2));
					} else {
						CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
					}

				} catch (Exception e) {
					ErrorHelper.LogE("MainActivity", "" + e);
				}
			}
		};
		t.start();
	}

	/**
	 * Same flow as printReportWithOther, with one extra empty write before the payment section, on
	 * its own thread.
	 */
	public static void printReportWithOtherForTwoInch(final BluetoothSocket bluetoothSPP, final String cashierName, final LinkedHashMap<String, String> dashboardSummary, final LinkedHashMap<String, String> paymentSummary) {
		Thread t = new Thread() {
			@Override
			public void run() {
				try {

					if (bluetoothSPP != null) {
						final OutputStream os = bluetoothSPP.getOutputStream();
						String BILL = PrintUtils.getPrintingHeader(58) + "\n";
						BILL = BILL + cashierName + "\n";
						BILL = BILL + "Print Time: " + CommonUtils.getCurrentDateTime() + "\n\n";
						BILL = BILL + "";
						BILL = BILL + "Sales Summary\n\n";

						byte[] senBliegh = {};
						os.write(senBliegh);
						os.write(BILL.getBytes());
						os.flush();

						String sales = "";
						Iterator iterator = dashboardSummary.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							sales = sales + String.format("", key, Html.fromHtml(dashboardSummary.get(key)));
						}

						sales = sales + "";
						sales = sales + "Payment Summary\n\n";

						byte[] senBliegh1 = {};
						os.write(senBliegh1);
						os.write(sales.getBytes());
						os.flush();

						String paymentList = "";
						iterator = paymentSummary.keySet().iterator();
						while (iterator.hasNext()) {
							String key = (String) iterator.next();
							String paymentDetails = paymentSummary.get(key);
							paymentDetails.indexOf(".");
							paymentList = paymentList + String.format("", key, Html.fromHtml(paymentSummary.get(key)));
						}

						byte[] senBliegh2 = {};
						os.write(senBliegh2);

						paymentList = paymentList + "\n\n ";
						os.write(paymentList.getBytes());
						// trailing printer control bytes
						os.write(ReceiptPrinter6.intToByteArray(29));
						os.write(ReceiptPrinter6.intToByteArray(104));
						os.write(ReceiptPrinter6.intToByteArray(162));
						os.write(ReceiptPrinter6.intToByteArray(29));
						os.write(ReceiptPrinter6.intToByteArray(119));
						os.write(ReceiptPrinter6.intToByteArray(2));
					} else {
						CommonUtils.showToast(QBApp.getInstance(), QBApp.getInstance().getString(R.string.printer_not_connected));
					}

				} catch (Exception e) {
					ErrorHelper.LogE("MainActivity", "" + e);
				}
			}
		};
		t.start();
	}

	/**
	 * Formats with pattern "0.####", which drops trailing zeros and the decimal point and keeps at
	 * most four decimals using DecimalFormat's default HALF_EVEN rounding. For example, 2.0 gives
	 * "2", 1.5 gives "1.5" and 0.123456 gives "0.1235". DecimalFormat uses the default locale's
	 * symbols, and the result then goes through CommonUtils.arabicToEnglish before being returned.
	 */
	public static String removeLastFromDouble(double data) {
		return CommonUtils.arabicToEnglish(new DecimalFormat("0.####").format(data));
	}

}
