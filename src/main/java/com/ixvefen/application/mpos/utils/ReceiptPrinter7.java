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
     * These maps are static, so every caller shares the same totals.
     */
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();


    public static String createHeader(Receipt receipt, Order order, int printerApiType) {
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
        String timeStamp = CommonUtils.changeDateTimeFormat(order.getOrderCreationTimeLocal());
        // With isImark, the local date is added on an indented continuation line under the bill
        // time.
        if (StringUtils.isImark())
            timeStamp = timeStamp + "\n           (BS: " + CommonUtils.getNepalDate() + ")";


        boolean isDelhiMunciple = false;
        if (AppPreferences.getEnablePunjabMunciple()) {
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi"))
                isDelhiMunciple = true;
        }

        // Delhi uses a fixed "Fine/Challan No." label. Other configurations take the label from
        // the receipt.
        String orderIdType = isDelhiMunciple ? "Fine/Challan No.: " : receipt.getOrderIDLabel() + " No.: ";
        String wProceedsBill = orderIdType + order.getOrderID() + "\n";
        String value = isDelhiMunciple ? "Time: " : receipt.getOrderIDLabel() + " Time: ";

        bill_time = value + timeStamp + "\n";

        // For every municipal type except Delhi and tamil_nadu, the order-ID line becomes
        // "Reference No." and the time label drops the order-ID prefix.
        if (isPunjabMunciple) {
            if (!AppPreferences.getEnableMuncipleType().equalsIgnoreCase("Delhi") && !AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                wProceedsBill = "Reference No. " + order.getOrderID() + "\n";
                bill_time = "Time: " + timeStamp + "\n";
            }
        }

        // tamil_nadu blanks both lines here. They are written again at the end of its own block,
        // after the custom attributes.
        if (isPunjabMunciple) {
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("tamil_nadu")) {
                bill_time = "";
                wProceedsBill = "";
            }
        }

        // This is appended after the municipal overrides, so the counter line survives even when
        // tamil_nadu has blanked the order-ID line.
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
        // Remarks go between the print time and the user line. Without remarks, the remaining
        // lines keep the same order.
        if (!StringUtils.isEmpty(order.getOrderRemarks())) {
            wProceedsBill = wProceedsBill + bill_time + print_time + "Remarks: " + order.getOrderRemarks() + "\n" + user + location + order_type;
        } else {
            wProceedsBill = wProceedsBill + bill_time + print_time + user + location + order_type;
        }

        if (AppPreferences.isEnableMySquare()) {
            // Only the first payment is checked. A MySquare payment in any later position adds no
            // card line.
            if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
                if (order.getPaymentList().get(0).getPaymentType().equalsIgnoreCase("PAYMENT_MYSQUARE")) {
                    wProceedsBill = wProceedsBill + "Card Number: " + order.getPaymentList().get(0).getLastFourDigits() + "\n";
                }

            }
        }

        // Source and Source Id win over PI No. PI No is printed only when the platform or the
        // external ID is empty.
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


        // Each municipal type adds its own block. The type name is matched case-insensitively.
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
                // The service name is taken from the first product of the order.
                wProceedsBill += "Service Name: " + order.getProductsList().get(0).getProductName() + "\n";
                wProceedsBill += "Owner Name:" + order.getApplicantName() + "\n";
                wProceedsBill += "Ward No.:" + order.getWardNumber() + "\n";
                if (!StringUtils.isEmpty(order.getOrganizationId())) {
                    wProceedsBill += "Organization ID: " + order.getOrganizationId() + "\n";

                }
                // If anything in the attribute loop throws, the exception is only logged. The
                // Reference No. and Time lines after the loop are then left out of the header.
                try {
                    for (CustomAttributes customAttributes : order.getProductsList().get(0).getAttributes()) {
                        // Only attributes with printOnBill above zero are printed.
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
            if (AppPreferences.getEnableMuncipleType().equalsIgnoreCase("BSES")) {
                wProceedsBill += "Consumer Number:" + order.getCANumber() + "\n";
                wProceedsBill += "Consumer Name:" + order.getConsumerName() + "\n";
                wProceedsBill += "Bill Due Date:" + order.getDueDate() + "\n";
            }


        }


        return wProceedsBill;
    }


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

        // Unlike createHeader, the KOT header trims the remarks and has no PI No fallback.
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
        if ((!StringUtils.isEmpty(order.getServerName()))) {
            wProceedsBill = wProceedsBill + "Server Name : " + order.getServerName() + "\n";
        }
        return wProceedsBill;
    }


    /**
     * Uses the current time rather than the order time, and always prints the order type as Cash.
     */
    public static String createHeaderForPinelabOnly() {

        String header = "";

        header = "Bill Time : " + CommonUtils.getReadableDateTime() + "\nOrder Type: Cash\n";
        return header;
    }

    /**
     * Splits text into chunks of size characters; the last chunk may be shorter. For example, a
     * 10-character text with size 4 gives capacity (10+3)/4 = 3 and chunks of 4, 4 and 2. Empty
     * text gives an empty list. A size of zero fails with an ArithmeticException from the capacity
     * division.
     */
    public static List<String> splitEqually(String text, int size) {
        // Give the list the right capacity to start with.
        List<String> ret = new ArrayList<String>((text.length() + size - 1) / size);

        for (int start = 0; start < text.length(); start += size) {
            try {
                ret.add(text.substring(start, Math.min(text.length(), start + size)));
            } catch (Exception e) {
                ret.add(text.substring(start));
            }
        }

        return ret;
    }

    /**
     * Adds this item's charges, taxes and discount to the static maps. Totals grow across calls
     * and are never cleared here.
     */
    public static void createAdditionalAndTaxChargeMap(OrderItem orderItem) {
        for (AdditionalCharge additionalCharge : orderItem.getOrderAdditionalChargeList()) {
            if (mCartAdditionalChargeAmount.containsKey(additionalCharge.getName())) {
                mCartAdditionalChargeAmount.put(additionalCharge.getName(), mCartAdditionalChargeAmount.get(additionalCharge.getName()) + additionalCharge.getChargePrice());
            } else {
                mCartAdditionalChargeAmount.put(additionalCharge.getName(), additionalCharge.getChargePrice());
            }
        }
        // Taxes go into the additional-charge map, not mCartTaxAmount. A tax and a charge with the
        // same name are summed into one line.
        for (Tax tax : orderItem.getOrderTaxList()) {
            if (mCartAdditionalChargeAmount.containsKey(tax.getTaxName())) {
                mCartAdditionalChargeAmount.put(tax.getTaxName(), mCartAdditionalChargeAmount.get(tax.getTaxName()) + tax.getTaxValue());
            } else {
                mCartAdditionalChargeAmount.put(tax.getTaxName(), tax.getTaxValue());
            }
        }

        // A discount id of -1 means no discount, so it is not counted.
        if (orderItem.getDiscount() != null && orderItem.getDiscount().getDiscountId() != -1) {
            if (mCartDiscountList.containsKey(orderItem.getDiscount().getDiscountName())) {
                mCartDiscountList.put(orderItem.getDiscount().getDiscountName(), mCartDiscountList.get(orderItem.getDiscount().getDiscountName()) + orderItem.getDiscount().getDiscountPrice());
            } else {
                mCartDiscountList.put(orderItem.getDiscount().getDiscountName(), orderItem.getDiscount().getDiscountPrice());
            }
        }

    }

    /**
     * The map keeps first-insertion order, so lines print in the order the names first appeared.
     * Each name is left-aligned in 27 columns and the amount right-aligned in 18. Longer names are
     * not cut, so they push the amount to the right.
     */
    public static String printAdditionalCharges(String wProceedsBill) {
        for (String entry : mCartAdditionalChargeAmount.keySet()) {
            wProceedsBill = wProceedsBill + String.format("%-27s %18s\n", entry, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(entry), CommonUtils.ROUNDING_NUMBER));
        }
        return wProceedsBill;
    }

    /**
     * Two-inch layout: the name gets 16 columns and the amount 14.
     */
    public static String printAdditionalChargesFotTwoInch(String wProceedsBill) {
        for (String entry : mCartAdditionalChargeAmount.keySet()) {
            wProceedsBill = wProceedsBill + String.format("%-16s %14s\n", entry, StringUtils.roundDouble(mCartAdditionalChargeAmount.get(entry), CommonUtils.ROUNDING_NUMBER));
        }
        return wProceedsBill;
    }

    /**
     * Open-bill taxes use their own map and are summed by tax name across calls.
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
     * The "(-)" prefix counts toward the 18-column amount width.
     */
    public static String printDiscount(String wProceedsBill) {
        for (String entry : mCartDiscountList.keySet()) {
            wProceedsBill = wProceedsBill + String.format("%-27s %18s\n", entry, "(-)" + StringUtils.roundDouble(mCartDiscountList.get(entry), CommonUtils.ROUNDING_NUMBER));
        }
        return wProceedsBill;
    }

    public static String printDiscountForTwoInch(String wProceedsBill) {
        for (String entry : mCartDiscountList.keySet()) {
            wProceedsBill = wProceedsBill + String.format("%-16s %14s\n", entry, "(-)" + StringUtils.roundDouble(mCartDiscountList.get(entry), CommonUtils.ROUNDING_NUMBER));
        }
        return wProceedsBill;
    }

}
