package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import com.tormerix.printcontent.e_2;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OpenBill;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.Tax;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ProductRepository {


    public static void printAdvanceThroughUSB(UsbDeviceConnection mUsbConnection, UsbEndpoint mUsbEndpoint,
                                              double totalAmountPaid, List<OrderPayment> mOrderPaymentList,
                                              Customer customer, int printerSize) throws Exception {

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
            case 80: LINE_LENGTH = 41;
                break;
            default: LINE_LENGTH = 25;
                SPACE_COUNT = 16;
                width = 14;
                break;
        }

        byte[] emptydata = new byte[]{};

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        printContent = ReceiptPrinter7.getPrintingHeader(printerSize)
                + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, printContent.getBytes(), printContent.length(), 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line = ReceiptPrinter7.getLineData(LINE_LENGTH);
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
        String line1 = ReceiptPrinter7.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line1.getBytes(), line1.length(), 0);

        printContent = getPaymentText(mOrderPaymentList, SPACE_COUNT, width,LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, printContent.getBytes(), printContent.length(), 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line1a = ReceiptPrinter7.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line1a.getBytes(), line1a.getBytes().length, 0);

        //Amount Paid
        String totalAmount = String.format("%-" + SPACE_COUNT + "" + width  + "", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAmountPaid, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        mUsbConnection.bulkTransfer(mUsbEndpoint, totalAmount.getBytes(), totalAmount.length(), 0);


        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line2 = ReceiptPrinter7.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line2.getBytes(), line2.length(), 0);


        mUsbConnection.bulkTransfer(mUsbEndpoint, "\n\n\n".getBytes(), 3, 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, new byte[]{},
                4, 0);

    }

    public static void printCreditInvoiceThroughUSB(UsbDeviceConnection mUsbConnection, UsbEndpoint mUsbEndpoint,
                                                    double amount_paid, List<OrderPayment> mOrderPaymentList, double changeback,
                                                    CreditInvoice mCreditInvoice, double orderTotalDueCredit, int printerSize) throws Exception {
        String printContent = "";
        int width = 20;
        int SPACE_COUNT = 20;
        int LINE_LENGTH = 0;

        // 80 mm paper gets the wide layout, every other size the narrow one
        switch (printerSize) {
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
        printContent = ReceiptPrinter7.getPrintingHeader(printerSize)
                + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, printContent.getBytes(), printContent.length(), 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line = ReceiptPrinter7.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line.getBytes(), line.length(), 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        mUsbConnection.bulkTransfer(mUsbEndpoint, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
        String titleline = "Credit Settlement"
                + "\n";
        mUsbConnection.bulkTransfer(mUsbEndpoint, titleline.getBytes(), titleline.length(), 0);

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
        String line1 = ReceiptPrinter7.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line1.getBytes(), line1.length(), 0);

        printContent = getPaymentText(mOrderPaymentList, SPACE_COUNT, width,LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, printContent.getBytes(), printContent.length(), 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line1a = ReceiptPrinter7.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line1a.getBytes(), line1a.getBytes().length, 0);

        //Amount Paid
        String totalAmount = String.format("%-" + SPACE_COUNT + "" + width  + "", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount_paid, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

        totalAmount += String.format("%-" + SPACE_COUNT + "" + width  + "", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(orderTotalDueCredit, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

        totalAmount += String.format("%-" + SPACE_COUNT + "" + width  + "", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(changeback, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        mUsbConnection.bulkTransfer(mUsbEndpoint, totalAmount.getBytes(), totalAmount.length(), 0);


        mUsbConnection.bulkTransfer(mUsbEndpoint, emptydata, 3, 0);
        String line2 = ReceiptPrinter7.getLineData(LINE_LENGTH);
        mUsbConnection.bulkTransfer(mUsbEndpoint, line2.getBytes(), line2.length(), 0);


        mUsbConnection.bulkTransfer(mUsbEndpoint, "\n\n\n".getBytes(), 3, 0);

        mUsbConnection.bulkTransfer(mUsbEndpoint, new byte[]{},
                4, 0);
    }


    public static void createTaxMapForOpenBill(OpenBill mOpenBill) {
        List<Tax> mTaxes = mOpenBill.getOpenBillTaxes();
        for (Tax taxes : mTaxes) {
            String taxName = taxes.getTaxName();
            if (!StringUtils.isEmpty(taxes.getNameOnBill())) {
                taxName = taxes.getNameOnBill();
            }
            if (taxes.getTaxValue() > 0) {
                if (mCartTaxAmountOpenBill.containsKey(taxName)) {
                    double taxValue = mCartTaxAmountOpenBill.get(taxName);

                    mCartTaxAmountOpenBill.put(taxName, taxValue + taxes.getTaxValue());

                } else {
                    mCartTaxAmountOpenBill.put(taxName, taxes.getTaxValue());
                }
            }
        }
    }

    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<String, Double>();

    public static void printReportWatchData(Activity mContext, String formatDate,
                                            LinkedHashMap<String, String> reportDataMap, LinkedHashMap<String, String> paymentReportDataMap) {

        int charCount = 30;

        String printContent = "";
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ServiceManager.getInstence().getPrinter().cleanCache();
            }

            printContent = ReceiptPrinter7.getPrintingHeader(58) + ReceiptPrinter7.getLineData(charCount) + "\n";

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
            printContent += "Unsynced Orders: " + reportDataMap.get("unsynced_orders") + "\n\n";
            printContent += ReceiptPrinter7.getLineData(charCount) + "\n";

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

            printKeySet.remove("unsynced_orders");
            for (String printDataKey : printKeySet) {
                String totalValue = reportDataMap.get(printDataKey);
                printContent += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(printDataKey, totalValue, padding_level_Left, padding_level_Right);
            }

            printContent += ReceiptPrinter7.getLineData(charCount) + "\n\n\n";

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
            printContent += ReceiptPrinter7.getLineData(charCount) + "\n";

            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            printContent = "";

            for (String paymentMode : paymentReportDataMap.keySet()) {
                String totalValPayment = paymentReportDataMap.get(paymentMode);
                printContent += ProductRepository.createMultiPlinePrintOutputforTwoColoumn(paymentMode, totalValPayment,
                        padding_level_Left, padding_level_Right);
            }

            printContent += ReceiptPrinter7.getLineData(charCount) + "\n\n\n";

            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            ServiceManager.getInstence().getPrinter().printBottomFeedLine(3);


            ServiceManager.getInstence().getPrinter().beginPrint(null);


        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    public static double getSavedAmount(List<OrderItem> mOrderItem) {
        double totalOp = 0.0;
        double NetOpTotal = 0.0;
        double totalTaxAmount = 0.0;

        for (OrderItem orderItem : mOrderItem) {
            double opCost = orderItem.getMRP() * orderItem.getQuantityOrdered();
            totalOp = totalOp + opCost;

            double productCost = orderItem.getProductValue();
            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
                productCost = Math.round(productCost);
            }

            NetOpTotal = NetOpTotal + productCost;


        }

        double roundSavedAmount = StringUtils.roundDouble(totalOp - NetOpTotal + totalTaxAmount, CommonUtils.ROUNDING_NUMBER);

        return roundSavedAmount;
    }

    public static void printCreditNoteByWatchData(Activity mContext, double totalAmountPaid,
                                                  List<OrderPayment> mOrderPaymentList, Customer customer) throws Exception {
        int charCount = 31;
        String printContent = "";

        try {
            JSONObject jsonObject = new JSONObject();
            JSONArray mJsonArray = new JSONArray();

            String COUNTRY_CODE = "";
            if (StringUtils.isEmpty(customer.getCountryCode())) {
                COUNTRY_CODE = "";
            } else {
                COUNTRY_CODE = "+" + customer.getCountryCode() + "-";
            }

            if (CommonUtils.getManufacturerAndModelName().contains("tormerix")) {
                ServiceManager.getInstence().getPrinter().cleanCache();
            }

            printContent = ReceiptPrinter7.getPrintingHeader(58)
                    + ReceiptPrinter7.getLineData(charCount)
                    + "\n";

            e_2 mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            String amount_paid = "Advance Payment\n\n" + "Name: " + customer.getFirstName() + "\n";
            amount_paid += "Phone: " + COUNTRY_CODE + customer.getPhone() + "\n";


            mPrintTextLine.setPosition(0);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(amount_paid);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            String printContentPayment = ReceiptPrinter7.getLineData(charCount) + "\n";
            printContentPayment += getPaymentText(mOrderPaymentList, 15, 15, charCount);

            printContentPayment += ReceiptPrinter7.getLineData(charCount) + "\n";


            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContentPayment);
            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            printContentPayment = "";
            //Amount Paid

            printContentPayment = String.format("", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(totalAmountPaid, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
            printContentPayment += ReceiptPrinter7.getLineData(22) + "\n";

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

            printContent = ReceiptPrinter7.getPrintingHeader(58)
                    + ReceiptPrinter7.getLineData(charCount);
            printContent += "Credit Settlement";

            e_2 mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(1);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(printContent);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);

            String customerDetails = "" + ReceiptPrinter7.getLineData(charCount);

            customerDetails += "Name: " + mCreditInvoice.getName() + "\n";
            customerDetails += "Phone: " + mCreditInvoice.getCustomerPhone() + "\n";

            customerDetails += ReceiptPrinter7.getLineData(charCount).trim();
            mPrintTextLine = new e_2();
            mPrintTextLine.setType(0);
            mPrintTextLine.setPosition(0);
            mPrintTextLine.setSize(24);
            mPrintTextLine.setContent(customerDetails);

            ServiceManager.getInstence().getPrinter().addPrintLine(mPrintTextLine);


            String printContentPayment = getPaymentText(mOrderPaymentList, 15, 15, charCount);

            printContentPayment += ReceiptPrinter7.getLineData(charCount);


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

            printContentPayment += ReceiptPrinter7.getLineData(charCount) + "\n";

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

}
