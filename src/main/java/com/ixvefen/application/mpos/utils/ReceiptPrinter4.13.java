package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;

import com.tormerix.aidl.OnPrinterListener;
import com.tormerix.services.ServiceManager;
import com.ixvefen.application.mpos.PrinterIntegration.f20.F20ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.IngenicoReceiptPrinter;
import com.ixvefen.application.mpos.activities.PinelabPaymentActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.CreditInvoice;
import com.ixvefen.application.mpos.models.Customer;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Tax;
import com.galvedex.printerlib.IminPrintUtils;
import com.brirara.apiservice.aidl.printer.UPrinter;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReceiptPrinter4 {
    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<>();

    public static void printDumpAndDamageThroughUsb(final UsbDeviceConnection connection, final UsbEndpoint mEndpointBulkOut, final List<ProductSaleSummary.SummaryAdapter.StockOutProduct> productSummaries, int printSize, final String fromDate, final String toDate) {

        // The column widths fit the paper. On 80 mm paper the line is 43 characters and the item
        // column 32, so "%-32s %10s" fills 32 + 1 + 10 = 43. On other paper the line is 31 and the
        // item column 20, so 20 + 1 + 10 = 31.
        final int finalLineLength;
        final int finalPaymentLeftCounter;
        if (printSize == 80) {
            finalLineLength = 43;
            finalPaymentLeftCounter = 32;
        } else {
            finalLineLength = 31;
            finalPaymentLeftCounter = 20;
        }


        // USB bulk transfers with a timeout of 0 block without limit, so the whole receipt is sent
        // from a new thread rather than from the caller's thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                String data = "";
                // ESC ! n sets the print mode for the text that follows. Bit 3 (0x08) selects
                // emphasized printing.
                byte[] format = new byte[]{27, 33, 0x08};
                connection.bulkTransfer(mEndpointBulkOut, format, 3, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                data = PrintUtils.getPrintingHeader(printSize) + "\n";
                data += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, data.getBytes(), data.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                ErrorHelper.LogE("Ins:", " connected");
                data = "Wastage Summary\n";
                data += fromDate + " to " + toDate + "\n";
                data += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, data.getBytes(), data.getBytes().length, 0);
                //details
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                data = String.format("%-" + finalPaymentLeftCounter + "s %" + 10 + "s\n", "Item", "Qty");
                data += PrintUtils.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, data.getBytes(), data.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

                data = getDumpAndDamageList(ChainReceiptSync.getReceiptInfo(), productSummaries, finalPaymentLeftCounter, 0, 10, printSize);

                connection.bulkTransfer(mEndpointBulkOut, data.getBytes(), data.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                data = "";
                String printString = data;
                printString += PrintUtils.getLineData(finalLineLength);
                // Total Item is the number of summary rows, not the sum of their quantities.
                printString += String.format("%-" + finalPaymentLeftCounter + "s %" + 10 + "s\n", "Total Item", productSummaries.size());
                connection.bulkTransfer(mEndpointBulkOut, printString.getBytes(), printString.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.SET_LINE_SPACING_24, EscPosCommands.SET_LINE_SPACING_24.length, 0);
                //cut paper
                connection.bulkTransfer(mEndpointBulkOut, new byte[]{0x1D, 0x56, 65, 16}, 4, 0);
            }
        }).start();
    }

    /**
     * Sums each item's taxable value under every tax the item carries. The key is the tax's
     * name-on-bill when that is set, otherwise its tax name. An item with two taxes that share a
     * key is counted twice. Key order is not kept, and an empty list gives an empty map.
     */
    public static HashMap<String, Double> getIndividiualTaxAmount(List<OrderItem> orderItemList) {
        HashMap<String, Double> taxAndAmountList = new HashMap<>();
        for (OrderItem orderItem : orderItemList) {
            for (Tax tax : orderItem.getOrderTaxList()) {
                String taxName = tax.getTaxName();
                if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                    taxName = tax.getNameOnBill();
                }

                if (taxAndAmountList.containsKey(taxName)) {
                    taxAndAmountList.put(taxName, taxAndAmountList.get(taxName) + orderItem.getTaxableValue());
                } else {
                    taxAndAmountList.put(taxName, orderItem.getTaxableValue());
                }
            }
        }
        return taxAndAmountList;
    }

    /**
     * Sums tax values per tax name, preferring the name-on-bill. Taxes whose value is zero or less
     * are skipped, so they never appear as keys.
     */
    public static HashMap<String, Double> getTaxMapForSummary(List<OrderItem> orderItemList) {
        HashMap<String, Double> taxAndAmountList = new HashMap<>();
        for (OrderItem orderItem : orderItemList) {
            for (Tax tax : orderItem.getOrderTaxList()) {
                if (tax.getTaxValue() > 0.00) {
                    String taxName = tax.getTaxName();
                    if (!StringUtils.isEmpty(tax.getNameOnBill())) {
                        taxName = tax.getNameOnBill();
                    }

                    if (taxAndAmountList.containsKey(taxName)) {
                        taxAndAmountList.put(taxName, taxAndAmountList.get(taxName) + tax.getTaxValue());
                    } else {
                        taxAndAmountList.put(taxName, tax.getTaxValue());
                    }
                }
            }
        }
        return taxAndAmountList;
    }

    public static void PrintSaleThroughPinelabDevice(Activity activity, List<OrderPayment> orderPaymentList) {
        // These maps are static and shared by every caller, so each Pinelab print starts by
        // emptying them.
        mCartAdditionalChargeAmount.clear();
        mCartTaxAmountOpenBill.clear();
        mCartTaxAmount.clear();
        mCartDiscountList.clear();
        JSONObject mainRequest = new JSONObject();
        JSONArray dataArray = new JSONArray();
        JSONObject dataObject1 = new JSONObject();
        JSONObject dataObject2 = new JSONObject();
        JSONObject dataObject3 = new JSONObject();
        JSONObject dataObject4 = new JSONObject();
        JSONObject dataObject5 = new JSONObject();
        JSONObject txnData = new JSONObject();
        JSONObject headerTitle = new JSONObject();
        JSONObject headerLine = new JSONObject();
        JSONObject headerAmount = new JSONObject();
        JSONObject footerData = new JSONObject();


        try {

            //Invoice Title
            String invoice = "";
            invoice += "INVOICE\n\n";
            dataObject1.put("PrintDataType", "0");
            // Centered blocks use a width of 24 and left-aligned blocks use 32. The dash line
            // drawn inside each block is kept shorter than that width.
            dataObject1.put("PrinterWidth", "24");
            dataObject1.put("IsCenterAligned", true);
            // trim() drops the trailing newline and blank lines, so every block ends on its last
            // line of text.
            dataObject1.put("DataToPrint", invoice.trim());
            dataObject1.put("ImagePath", "0");
            dataObject1.put("ImageData", "0");
            dataArray.put(dataObject1);

            //Transaction ID
            String txnID = "TXN ID : " + orderPaymentList.get(0).getTransactionID() + "\n";
            txnID += PrintUtils.getLineData(22) + "\n";
            txnData.put("PrintDataType", "0");
            txnData.put("PrinterWidth", "24");
            txnData.put("IsCenterAligned", true);
            txnData.put("DataToPrint", txnID.trim());
            txnData.put("ImagePath", "0");
            txnData.put("ImageData", "0");
            dataArray.put(txnData);

            //Header Title
            String headerString = "";
            // Pads the header to at least 44 characters. A longer header is not cut.
            headerString += String.format("%-44s", PrintUtils.createHeaderForPinelabOnly());
            headerString += PrintUtils.getLineData(31) + "\n";
            headerTitle.put("PrintDataType", "0");
            headerTitle.put("PrinterWidth", "32");
            headerTitle.put("IsCenterAligned", false);
            headerTitle.put("DataToPrint", headerString.trim());
            headerTitle.put("ImagePath", "0");
            headerTitle.put("ImageData", "0");
            dataArray.put(headerTitle);

            //Header Amount
            String amountText = "";
            // "%-14s %15s" gives 14 + 1 + 15 = 30 characters, which fits the 31-character dash
            // line.
            amountText += String.format("%-" + 14 + "s %" + 15 + "s\n", "Amount", StringUtils.displayDouble(orderPaymentList.get(0).getAmount()));
            amountText += PrintUtils.getLineData(31) + "\n";
            headerAmount.put("PrintDataType", "0");
            headerAmount.put("PrinterWidth", "32");
            headerAmount.put("IsCenterAligned", false);
            headerAmount.put("DataToPrint", amountText.trim());
            headerAmount.put("ImagePath", "0");
            headerAmount.put("ImageData", "0");
            dataArray.put(headerAmount);

            //Line
            dataObject4.put("PrintDataType", "0");
            dataObject4.put("PrinterWidth", "32");
            dataObject4.put("IsCenterAligned", false);
            dataObject4.put("DataToPrint", "");
            dataObject4.put("ImagePath", "0");
            dataObject4.put("ImageData", "0");
            dataArray.put(dataObject4);
            //Bottom text
            JSONObject bottomText = new JSONObject();
            String bottomStringNote = PrintUtils.getFooter();
            if (StringUtils.isEmpty(PrintUtils.getFooter())) {
                bottomStringNote = "Thank you for visiting! \n\n";
            }
            bottomText.put("PrintDataType", "0");
            bottomText.put("PrinterWidth", "24");
            bottomText.put("IsCenterAligned", true);
            // Unlike the other blocks, this text is not trimmed, so its trailing newlines are sent
            // as they are.
            bottomText.put("DataToPrint", bottomStringNote + "\n\n");
            bottomText.put("ImagePath", "0");
            bottomText.put("ImageData", "0");
            dataArray.put(bottomText);

            headerTitle = new JSONObject();

            Chain chainInfo = ChainReceiptSync.getChainInfo();

            JSONObject requestHeader = new JSONObject();
            requestHeader.put("ApplicationId", chainInfo.getPineLabsApiKey());
            requestHeader.put("UserId", "ExamplePos");
            requestHeader.put("MethodId", "1002");
            requestHeader.put("VersionNo", "1.0");
            JSONObject requestDetail = new JSONObject();
            // The print reference is the current time in milliseconds, so two requests built
            // within the same millisecond share a reference.
            requestDetail.put("PrintRefNo", System.currentTimeMillis());
            requestDetail.put("SavePrintData", false);
            requestDetail.put("Data", dataArray);

            mainRequest.put("Header", requestHeader);
            mainRequest.put("Detail", requestDetail);

            ((PinelabPaymentActivity) activity).sendPrintData(mainRequest);
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static double totalProductsQty(List<OrderItem> orderItemList) {
        double total = 0;
        for (OrderItem orderItem : orderItemList) {
            total += orderItem.getQuantityOrdered();
        }
        return total;
    }

    public static void printProformaByIngenico(final Activity context, final UPrinter inGenicoPrinter, final ProformaInvoice proformaInvoice) {

        // When the default printer is disabled, nothing is queued. The credit invoice and credit
        // note methods below do not check this setting.
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {
            TaskExecutor.getInstance().executeTask(() -> {
                // Prints once for every stored printer that matches, so two matching entries give
                // two copies. A printer matches when its model is "DX8000" or "other" (ignoring
                // case) and its type is not KITCHEN.
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    if ((printerSettings.getPrinterModel().equalsIgnoreCase("DX8000") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IngenicoReceiptPrinter.printProformaThroughIngenico(context, printerSettings, inGenicoPrinter, proformaInvoice);
                        } else {
                            IngenicoReceiptPrinter.printProformaThroughIngenico(context, printerSettings, inGenicoPrinter, proformaInvoice);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditInvoiceByIngenico(final UPrinter inGenicoPrinter, final double totalAmount, final List<OrderPayment> orderPaymentList, final double changeAmount, final CreditInvoice creditInvoice, final double amountDue) {
        try {
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    if ((printerSettings.getPrinterModel().equalsIgnoreCase("DX8000") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IngenicoReceiptPrinter.printCreditInvoiceThroughIngenico(inGenicoPrinter, totalAmount, orderPaymentList, changeAmount, creditInvoice, amountDue);
                        } else {
                            IngenicoReceiptPrinter.printCreditInvoiceThroughIngenico(inGenicoPrinter, totalAmount, orderPaymentList, changeAmount, creditInvoice, amountDue);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditInvoiceByIminPrinter(final IminPrintUtils iminPrintUtils, final double totalAmount, final List<OrderPayment> orderPaymentList, final double changeAmount, final CreditInvoice creditInvoice, final double amountDue) {
        try {
            // The background task prints from this copy, so later changes the caller makes to its
            // own list do not reach this print. The other methods pass the caller's list directly.
            final List<OrderPayment> mOrderPaymentList = new ArrayList<>();
            mOrderPaymentList.addAll(orderPaymentList);
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    // The "iMin" match is case-sensitive, while "other" is compared ignoring case.
                    if ((printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IminPrintHelper.printCreditInvoiceThroughIminPrinter(iminPrintUtils, totalAmount, mOrderPaymentList, changeAmount, creditInvoice, amountDue);
                        } else {
                            IminPrintHelper.printCreditInvoiceThroughIminPrinter(iminPrintUtils, totalAmount, mOrderPaymentList, changeAmount, creditInvoice, amountDue);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditNoteByIngenico(final UPrinter inGenicoPrinter, final double totalAmount, final List<OrderPayment> orderPaymentList, final Customer customerDetails) {
        try {
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    if ((printerSettings.getPrinterModel().equalsIgnoreCase("DX8000") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IngenicoReceiptPrinter.printCreditNoteThroughIngenico(inGenicoPrinter, totalAmount, orderPaymentList, customerDetails);
                        } else {
                            IngenicoReceiptPrinter.printCreditNoteThroughIngenico(inGenicoPrinter, totalAmount, orderPaymentList, customerDetails);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printCreditNoteByImin(final IminPrintUtils iminPrintUtils, final double totalAmount, final List<OrderPayment> orderPaymentList, final Customer customerDetails) {
        try {
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    if ((printerSettings.getPrinterModel().contains("iMin") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IminPrintHelper.printCreditNoteThroughImin(iminPrintUtils, totalAmount, orderPaymentList, customerDetails);
                        } else {
                            IminPrintHelper.printCreditNoteThroughImin(iminPrintUtils, totalAmount, orderPaymentList, customerDetails);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Returns the first item with a matching product ID, or null when there is none.
     */
    public static OrderItem isProductExist(int productId, List<OrderItem> mSelectedItemList) {
        for (OrderItem orderItem : mSelectedItemList) {
            if (orderItem.getProductID() == productId) {
                return orderItem;
            }
        }
        return null;
    }

    /**
     * Only errors are reported, and only to the log. The start and finish callbacks do nothing.
     */
    public static void sendPrintWatchData() {
        ServiceManager.getInstence().getPrinter().beginPrint(new OnPrinterListener() {
            @Override
            public void onStart() {

            }

            @Override
            public void onError(int i, String s) {
                ErrorHelper.LogD("WatchData_error", s);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    public static void printProformaByF20Printer(final Activity context, final com.bellevan.library.smartpos.printer.b_2 printer_f20, final ProformaInvoice proformaInvoice) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(() -> {
                for (PrinterSettings printerSettings : PrinterDao.getPrinterList()) {
                    // Any model name containing "F20" matches, case-sensitive, as does "other" in
                    // any case. KITCHEN printers are left out.
                    if ((printerSettings.getPrinterModel().contains("F20") || printerSettings.getPrinterModel().equalsIgnoreCase("other")) && !printerSettings.getPrinterType().equalsIgnoreCase("KITCHEN")) {
                        if (printerSettings.getPrinterType().equalsIgnoreCase("BOTH")) {
                            F20ReceiptPrinter.printProformaThroughF20Printer(context, printerSettings, printer_f20, proformaInvoice);
                        } else {
                            F20ReceiptPrinter.printProformaThroughF20Printer(context, printerSettings, printer_f20, proformaInvoice);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

}
