package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.HomeActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import com.ixvefen.application.mpos.activities.SummaryActivity;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.DatabaseHelper;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptPrinter4 {

    /**
     * Builds the id as "Q" + device ID + the fourth character of the current date string + invoice
     * number. For example, device "7", date character 'x' and invoice 1234 give "Q7x1234". The
     * date string must have at least four characters or charAt(3) throws.
     */
    public static String getContestID(Order order) {
        String dateChar = String.valueOf(CommonUtils.getCurrentDate().charAt(3));
        String devicePrefix = DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + dateChar;
        // padded value is computed but not used in the returned id
        com.ixvefen.application.mpos.error.StringUtils.leftPad("" + order.getInvoiceNumber(), 12 - devicePrefix.length(), "0");
        return "Q" + DatabaseHelper.getsInstance(QBApp.getInstance()).getDeviceID() + dateChar + order.getInvoiceNumber();
    }

    /**
     * Prints an advance-payment slip as four JSON text blocks sent through the activity's
     * sendPrintData. Nothing is caught here, so JSON errors or a null customer propagate to the
     * caller.
     */
    public static void printCreditNoteByPineLabs(Activity activity, double outst_amount_entered, List<OrderPayment> orderPayments, Customer customer) throws Exception {
        JSONObject jtextRec = new JSONObject();
        JSONObject jInvoice = new JSONObject();
        JSONObject jPayment = new JSONObject();
        JSONObject jFooter = new JSONObject();

        JSONArray jsonArray = new JSONArray();

        // An empty country code gives no prefix. Otherwise the phone is printed as
        // "+<code>-<phone>".
        String phone = (StringUtils.isEmpty(customer.getCountryCode())) ? "" : ("+" + customer.getCountryCode() + "-");

        String msg345 = "";
        msg345 = ReceiptPrinter7.getPrintingHeader(58) + ReceiptPrinter7.getLineData(31) + "\n";
        jtextRec.put("PrintDataType", "0");
        // Blocks alternate between width "32" with 31-character rules and width "24" with
        // 22-character rules. Keep each rule length one below its block's width.
        jtextRec.put("PrinterWidth", "32");
        jtextRec.put("IsCenterAligned", true);
        // trim() drops the trailing newline after the rule, so blocks do not add blank lines
        // between them.
        jtextRec.put("DataToPrint", msg345.trim());
        jtextRec.put("ImagePath", "0");
        jtextRec.put("ImageData", "0");
        jsonArray.put(jtextRec);

        String invoiceText = "";
        invoiceText += "Advance Payment" + "\n\n";
        invoiceText += "Name: " + customer.getFirstName() + "\n";

        invoiceText += "Phone: " + phone + customer.getPhone() + "\n";
        jInvoice.put("PrintDataType", "0");
        jInvoice.put("PrinterWidth", "24");
        jInvoice.put("IsCenterAligned", true);
        jInvoice.put("DataToPrint", invoiceText.trim());
        jInvoice.put("ImagePath", "0");
        jInvoice.put("ImageData", "0");
        jsonArray.put(jInvoice);



        ReceiptPrinter7.getLineData(31);

        String paymentListText = getPaymentText(orderPayments, 15, 15, 31) + ReceiptPrinter7.getLineData(31) + "\n";
        jPayment.put("PrintDataType", "0");
        jPayment.put("PrinterWidth", "32");
        jPayment.put("IsCenterAligned", false);
        jPayment.put("DataToPrint", paymentListText.trim());
        jPayment.put("ImagePath", "0");
        jPayment.put("ImageData", "0");
        jsonArray.put(jPayment);



        String footer345 = "";
        // The labels are longer than 10 characters, so "%-10s" adds no padding. The "\n\n" is part
        // of the value argument. For example, "150.00\n\n" is 8 characters and gets two leading
        // spaces to fill "%10s".
        footer345 += String.format("%-10s %10s\n", "Total Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(outst_amount_entered, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
        footer345 += ReceiptPrinter7.getLineData(22) + "\n";
        jFooter.put("PrintDataType", "0");
        jFooter.put("PrinterWidth", "24");
        jFooter.put("IsCenterAligned", true);
        jFooter.put("DataToPrint", footer345.trim());
        jFooter.put("ImagePath", "0");
        jFooter.put("ImageData", "0");
        jsonArray.put(jFooter);

        JSONObject headerObject = new JSONObject();
        headerObject.put("ApplicationId",  com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo().getPineLabsApiKey());
        headerObject.put("UserId", "Queuebuster");
        headerObject.put("MethodId", "1002");
        headerObject.put("VersionNo", "1.0");

        JSONObject detailObject = new JSONObject();
        // The millisecond clock is the print reference, so two prints in the same millisecond
        // share one reference.
        detailObject.put("PrintRefNo", System.currentTimeMillis());
        detailObject.put("SavePrintData", false);
        detailObject.put("Data", jsonArray);

        JSONObject mainObject = new JSONObject();
        mainObject.put("Header", headerObject);
        mainObject.put("Detail", detailObject);

        // Only CustomerListActivity receives the slip. From any other activity the payload is
        // built and then dropped without notice.
        if (activity instanceof CustomerListActivity)
            ((CustomerListActivity) activity).sendPrintData(mainObject);
    }

    /**
     * Prints a credit-settlement slip with amount paid, amount due and cash change back. Every
     * exception is caught and logged, so callers never see a failure despite the throws clause.
     */
    public static void printCreditInvoiceByPineLabs(Activity activity, double amount, List<OrderPayment> payments, double balanceCash, CreditInvoice credit_item, double creditAmount) throws Exception {
        try{
            JSONObject jtextRec = new JSONObject();
            JSONObject jInvoice = new JSONObject();
            JSONObject jPayment = new JSONObject();
            JSONObject jFooter = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            String msg345 = "";
            msg345 = ReceiptPrinter7.getPrintingHeader(58) + ReceiptPrinter7.getLineData(31) + "\n";
            jtextRec.put("PrintDataType", "0");
            jtextRec.put("PrinterWidth", "32");
            jtextRec.put("IsCenterAligned", true);
            jtextRec.put("DataToPrint", msg345.trim());
            jtextRec.put("ImagePath", "0");
            jtextRec.put("ImageData", "0");
            jsonArray.put(jtextRec);


            String invoiceText = "";
            invoiceText += "Credit Settlement" + "\n\n";
            invoiceText += "Name: " + credit_item.getName() + "\n";
            invoiceText += "Phone: " + credit_item.getCustomerPhone() + "\n";
            invoiceText += ReceiptPrinter7.getLineData(22) + "\n";
            jInvoice.put("PrintDataType", "0");
            jInvoice.put("PrinterWidth", "24");
            jInvoice.put("IsCenterAligned", true);
            jInvoice.put("DataToPrint", invoiceText.trim());
            jInvoice.put("ImagePath", "0");
            jInvoice.put("ImageData", "0");
            jsonArray.put(jInvoice);



            String paymentListText = getPaymentText(payments, 15, 15, 31);
            paymentListText += ReceiptPrinter7.getLineData(31) + "\n";
            jPayment.put("PrintDataType", "0");
            jPayment.put("PrinterWidth", "32");
            jPayment.put("IsCenterAligned", false);
            jPayment.put("DataToPrint", paymentListText.trim());
            jPayment.put("ImagePath", "0");
            jPayment.put("ImageData", "0");
            jsonArray.put(jPayment);


            String foote342 = "";
            foote342 += String.format("%-10s %10s\n", "Amount Paid: ", StringUtils.displayDouble(StringUtils.roundDouble(amount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
            foote342 += String.format("%-10s %10s\n", "Total Amount Due: ", StringUtils.displayDouble(StringUtils.roundDouble(creditAmount, CommonUtils.ROUNDING_NUMBER)) + "\n\n");
            foote342 += String.format("%-10s %10s\n", "Change Back(Cash): ", StringUtils.displayDouble(StringUtils.roundDouble(balanceCash, CommonUtils.ROUNDING_NUMBER)) + "\n\n");

            foote342 += ReceiptPrinter7.getLineData(22) + "\n";

            jFooter.put("PrintDataType", "0");
            jFooter.put("PrinterWidth", "24");
            // Unlike the credit-note footer, this footer is left-aligned so the three label/value
            // rows line up.
            jFooter.put("IsCenterAligned", false);
            jFooter.put("DataToPrint", foote342.trim());
            jFooter.put("ImagePath", "0");
            jFooter.put("ImageData", "0");
            jsonArray.put(jFooter);

            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId",  com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            headerObject.put("UserId", "Queuebuster");
            headerObject.put("MethodId", "1002");
            headerObject.put("VersionNo", "1.0");

            JSONObject detailObject = new JSONObject();
            detailObject.put("PrintRefNo", System.currentTimeMillis());
            detailObject.put("SavePrintData", false);
            detailObject.put("Data", jsonArray);

            JSONObject mainObject = new JSONObject();
            mainObject.put("Header", headerObject);
            mainObject.put("Detail", detailObject);

            // Only CreditInvoiceHistory receives the slip. Other activities get nothing.
            if (activity instanceof CreditInvoiceHistory)
                ((CreditInvoiceHistory) activity).sendPrintData(mainObject);

        }catch (Exception e){
            ErrorHelper.LogD("Exception", e.getMessage());
        }

    }

    /**
     * Prints each settlement entry as a two-column row of 15 + 15 characters. Rows follow the
     * map's iteration order, so pass a LinkedHashMap to control the sequence. Exceptions are
     * logged, not thrown.
     */
    public static void printDeviceSettlementThroughPineLabs(Activity activity, Map<String, String> deviceSettlement) throws Exception{

        try {

            JSONObject jtextRec = new JSONObject();
            JSONObject jInvoice = new JSONObject();
            JSONObject jPayment = new JSONObject();

            JSONArray jsonArray = new JSONArray();

            String invoiceText = "";
            String msg345 = "";
            msg345 = ReceiptPrinter7.getPrintingHeader(58) + ReceiptPrinter7.getLineData(31) + "\n";
            jtextRec.put("PrintDataType", "0");
            jtextRec.put("PrinterWidth", "32");
            jtextRec.put("IsCenterAligned", true);
            jtextRec.put("DataToPrint", msg345.trim());
            jtextRec.put("ImagePath", "0");
            jtextRec.put("ImageData", "0");
            jsonArray.put(jtextRec);

            invoiceText += "Device Settlement" + "\n\n";
            invoiceText += ReceiptPrinter7.getLineData(22) + "\n";
            jInvoice.put("PrintDataType", "0");
            jInvoice.put("PrinterWidth", "24");
            jInvoice.put("IsCenterAligned", true);
            jInvoice.put("DataToPrint", invoiceText.trim());
            jInvoice.put("ImagePath", "0");
            jInvoice.put("ImageData", "0");
            jsonArray.put(jInvoice);

            String deviceSettString = "";
            // An empty map still prints the header, title and closing rule.
            for (Map.Entry<String, String> entry : deviceSettlement.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("Settlement Time")) {
                    deviceSettString += createMultiPlinePrintOutputforTwoColoumn(entry.getKey(), entry.getValue(), 15, 15);
                    continue;
                }
                deviceSettString += createMultiPlinePrintOutputforTwoColoumn(entry.getKey(), entry.getValue(), 15, 15);
            }

            String paymentListText = deviceSettString;
            paymentListText += ReceiptPrinter7.getLineData(31) + "\n\n";
            jPayment.put("PrintDataType", "0");
            jPayment.put("PrinterWidth", "32");
            jPayment.put("IsCenterAligned", false);
            jPayment.put("DataToPrint", paymentListText.trim());
            jPayment.put("ImagePath", "0");
            jPayment.put("ImageData", "0");
            jsonArray.put(jPayment);

            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId",  com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            headerObject.put("UserId", "Queuebuster");
            headerObject.put("MethodId", "1002");
            headerObject.put("VersionNo", "1.0");

            JSONObject detailObject = new JSONObject();
            detailObject.put("PrintRefNo", System.currentTimeMillis());
            detailObject.put("SavePrintData", false);
            detailObject.put("Data", jsonArray);

            JSONObject mainObject = new JSONObject();
            mainObject.put("Header", headerObject);
            mainObject.put("Detail", detailObject);

            // The first matching activity type receives the payload. An activity not listed here
            // silently gets nothing.
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof HomeActivity) {
                ((HomeActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof OrderHistoryActivity) {
                ((OrderHistoryActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof ProformaInvoiceHistory) {
                ((ProformaInvoiceHistory) activity).sendPrintData(mainObject);
            } else if (activity instanceof InprogressOrderHistoryActivity) {
                ((InprogressOrderHistoryActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof CustomerListActivity) {
                ((CustomerListActivity) activity).sendPrintData(mainObject);
            } else if (activity instanceof CreditInvoiceHistory) {
                ((CreditInvoiceHistory) activity).sendPrintData(mainObject);
            }
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a sales (or collection) summary followed by a payment summary as one print job.
     * Exceptions are logged, not thrown.
     */
    public static void printReportByPineLabs(Activity activity, String date, LinkedHashMap<String, String>map, LinkedHashMap<String, String> paymentsMap){
        // Checked before any work is done, so a disabled printer skips building the JSON entirely.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        // A match on the device model string selects the wide layout: 48-column blocks with
        // 47-character rules. All other devices use 32 columns with 31-character rules.
        boolean printerAvailable = CommonUtils.getManufacturerAndModelName().contains("PAX E700");
        try {

            JSONObject jtextRec = new JSONObject();
            JSONObject jInvoice = new JSONObject();
            JSONObject jPayment = new JSONObject();

            String printedFor = "Print Time: "+ CommonUtils.getCurrentDateTime()+"\n\n";
            String dateText = "Date: "+ date +"\n\n";
            // This must be read before the key is removed from the map further down, or the line
            // would show null.
            String unsyncedOrdersText = "Unsynced Orders: "+map.get("unsynced_orders")+"\n\n";

            int length;
            int wrap;

            int pax = printerAvailable ? 47:31;
            if(printerAvailable) {
                // Each row is "%-<length>s %12s \n". With 32 that is 32+1+12+1 = 46 characters,
                // within 48. With 18 it is 18+1+12+1 = 32, filling the narrow width exactly.
                length = 32;
                wrap = 32;
            }else {
                length = 18;
                wrap = 18;
            }

            JSONArray jsonArray = new JSONArray();

            String msg345 = "";
            msg345 = ReceiptPrinter7.getPrintingHeader(58) + ReceiptPrinter7.getLineData(pax) + "\n";
            jtextRec.put("PrintDataType", "0");
            jtextRec.put("PrinterWidth", pax == 31?"32":"48");
            jtextRec.put("IsCenterAligned", true);
            jtextRec.put("DataToPrint", msg345.trim());
            jtextRec.put("ImagePath", "0");
            jtextRec.put("ImageData", "0");
            jsonArray.put(jtextRec);

            String printTitle = AppPreferences.getEnablePunjabMunciple()?"Collection Summary\n\n" : "Sales Summary\n\n";
            printTitle += printedFor;
            printTitle += dateText;
            printTitle += unsyncedOrdersText;


            // The title block stays at width 32 with a 31-character rule even in the wide layout.
            printTitle += ReceiptPrinter7.getLineData(31);
            jInvoice.put("PrintDataType", "0");
            jInvoice.put("PrinterWidth", "32");
            jInvoice.put("IsCenterAligned", true);
            jInvoice.put("DataToPrint", printTitle.trim());
            jInvoice.put("ImagePath", "0");
            jInvoice.put("ImageData", "0");
            jsonArray.put(jInvoice);



            Set<String> keySet = map.keySet();
            // keySet() is a live view, so this removes "unsynced_orders" from the caller's map as
            // well. The entry is then absent after this method returns.
            keySet.remove("unsynced_orders");
            Iterator<String> iterator = keySet.iterator();
            String unsynced_body = "";

            while (iterator.hasNext()) {
                String key = iterator.next();

                String tempBuffer = "";

                // Keys longer than the column are split into chunks of wrap characters. The value
                // goes only on the first chunk's row, and later rows get a blank value column. The
                // extra "" argument is ignored by String.format.
                if(key.length() > length){
                    List<String> stringList = ReceiptPrinter7.splitEqually(key, wrap);

                    for(int z=0;z<stringList.size();z++){
                        if(z==0)
                            tempBuffer += String.format("%-"+length+"s %12s \n", stringList.get(z), map.get(key));
                        else
                            tempBuffer += String.format("%-"+length+"s %12s \n", stringList.get(z), "","");
                    }
                }
                else
                    tempBuffer += String.format("%-"+length+"s %12s \n", key, map.get(key));

                unsynced_body += tempBuffer;
            }

            unsynced_body += ReceiptPrinter7.getLineData(pax);

            jPayment.put("PrintDataType", "0");
            jPayment.put("PrinterWidth", pax == 31 ? "32":"48");
            jPayment.put("IsCenterAligned", false);
            jPayment.put("DataToPrint", unsynced_body.trim());
            jPayment.put("ImagePath", "0");
            jPayment.put("ImageData", "0");
            jsonArray.put(jPayment);


            // Printed as a separate section after the sales rows, with its own print time.
            String printedForPayment = AppPreferences.getEnablePunjabMunciple()?"Payment Collection" : "Payment Summary";
            printedForPayment += "\n\n";
            printedForPayment += "Print Time: "+ CommonUtils.getCurrentDateTime()+"\n\n";
            printedForPayment += dateText;
            printedForPayment += ReceiptPrinter7.getLineData(31) + "\n";

            JSONObject jHeader = new JSONObject();
            jHeader.put("PrintDataType", "0");
            jHeader.put("PrinterWidth", "32");
            jHeader.put("IsCenterAligned", true);
            jHeader.put("DataToPrint", printedForPayment.trim());
            jHeader.put("ImagePath", "0");
            jHeader.put("ImageData", "0");
            jsonArray.put(jHeader);


            // Payment rows use the same wrapping rules as the sales rows above.
            keySet = paymentsMap.keySet();
            iterator = keySet.iterator();
            String payment_body = "";

            while (iterator.hasNext()) {
                String key = iterator.next();

                String tempBuffer = "";

                if(key.length() > length){
                    List<String> stringList = ReceiptPrinter7.splitEqually(key, wrap);

                    for(int z=0;z<stringList.size();z++){
                        if(z==0)
                            tempBuffer += String.format("%-"+length+"s %12s \n", stringList.get(z), paymentsMap.get(key));
                        else
                            tempBuffer += String.format("%-"+length+"s %12s \n", stringList.get(z), "","");
                    }
                }
                else
                    tempBuffer += String.format("%-"+length+"s %12s \n", key, paymentsMap.get(key));

                payment_body += tempBuffer;
            }

            payment_body += ReceiptPrinter7.getLineData(pax) + "\n\n\n";

            JSONObject jFooter = new JSONObject();
            jFooter.put("PrintDataType", "0");
            jFooter.put("PrinterWidth", pax == 31 ? "32":"48");
            jFooter.put("IsCenterAligned", true);
            // This is the only block not trimmed, so the trailing "\n\n\n" reaches the printer as
            // blank feed lines after the last rule.
            jFooter.put("DataToPrint", payment_body);
            jFooter.put("ImagePath", "0");
            jFooter.put("ImageData", "0");
            jsonArray.put(jFooter);


            JSONObject headerObject = new JSONObject();
            headerObject.put("ApplicationId",  com.ixvefen.application.mpos.database.ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            headerObject.put("UserId", "Queuebuster");
            headerObject.put("MethodId", "1002");
            headerObject.put("VersionNo", "1.0");

            JSONObject detailObject = new JSONObject();
            detailObject.put("PrintRefNo", System.currentTimeMillis());
            detailObject.put("SavePrintData", false);
            detailObject.put("Data", jsonArray);


            JSONObject mainObject = new JSONObject();
            mainObject.put("Header", headerObject);
            mainObject.put("Detail", detailObject);

            // Only SummaryActivity receives the report.
            if(activity instanceof SummaryActivity)
                ((SummaryActivity)activity).sendPrintData(mainObject);

        }catch (Exception ex){
            ErrorHelper.LogD("Exception", ex.getMessage());
        }
    }



}
