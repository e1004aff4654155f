package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import com.ixvefen.application.mpos.PrinterIntegration.hp.ReceiptPrinter;
import com.ixvefen.application.mpos.PrinterIntegration.imin.IminPrintHelper;
import com.ixvefen.application.mpos.PrinterIntegration.ingenicoPrinterModule.IngenicoReceiptPrinter;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.database.PrinterDao;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderPayment;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import com.ixvefen.application.mpos.models.StockTransaction;
import com.ixvefen.application.mpos.verifone.VerifonePrinter;
import com.galvedex.printerlib.IminPrintUtils;
import com.brirara.apiservice.aidl.printer.UPrinter;
import com.vfi.smartpos.deviceservice.aidl.IPrinter;
import jpos.POSPrinter;
import java.util.List;
import java.util.Map;

/**
 * Static helpers that pick the configured printers for each device family and hand them a print
 * job, plus builders for the receipt text blocks. Every print method schedules the work through
 * TaskExecutor and returns without waiting for it.
 */
public class PrintUtils {

    /**
     * Prints a KOT on every configured printer whose model or name is "DX8000" (any case) and
     * whose type is KITCHEN or BOTH. Two matching entries give two KOTs. The parameters are final
     * so the anonymous Runnable can capture them.
     */
    public static void printKotOnlyByInGenico(final Activity activity, final UPrinter inGenicoPrinter, final Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    // The printer list is read when the task runs, not when this method is called,
                    // so printer changes made in between still apply.
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
                        if ((printer.getPrinterModel().equalsIgnoreCase("DX8000") || printer.getPrinterName().equalsIgnoreCase("DX8000")) && (printer.getPrinterType().equalsIgnoreCase("KITCHEN") || printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            IngenicoReceiptPrinter.printKotFromIngenico(activity, inGenicoPrinter, order, printer);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }


    }

    public static void printProformaKotOnlyByInGenico(final Activity activity, final UPrinter inGenicoPrinter, final ProformaInvoice order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
                        // Only the printer name is matched here, not the model as in the Order
                        // version above.
                        if ((printer.getPrinterName().equalsIgnoreCase("DX8000")) && (printer.getPrinterType().equalsIgnoreCase("KITCHEN") || printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            IngenicoReceiptPrinter.printProformaKotFromIngenico(activity, inGenicoPrinter, order, printer);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printProformaKotOnlyByNewLand(final Activity activity, final ProformaInvoice order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
                        // Matched by name only, ignoring case; the type must be KITCHEN or BOTH.
                        if ((printer.getPrinterName().equalsIgnoreCase("NewLand")) && (printer.getPrinterType().equalsIgnoreCase("KITCHEN") || printer.getPrinterType().equalsIgnoreCase("BOTH"))) {

                            ReceiptPrinter3.printKotProforma(activity, order,printer);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    public static void printKotOnlyByHpPrinter(final Activity activity, final POSPrinter posPrinter, final Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
                        // contains() is case-sensitive, so a model or name written as "hp" does
                        // not match.
                        if ((printer.getPrinterModel().contains("HP") || printer.getPrinterName().contains("HP")) && (printer.getPrinterType().equalsIgnoreCase("KITCHEN") || printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            ReceiptPrinter.printKotThroughHpPrinter(activity, posPrinter, order, printer);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    public static void printKotOnlyByVerifone(final Activity activity, final IPrinter iPrinter, final Order order) {
        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {
                        // "X990" is matched case-sensitively as a substring, while "other" must be
                        // the whole model, in any case.
                        if ((printer.getPrinterModel().contains("X990") || printer.getPrinterModel().equalsIgnoreCase("other")) && (printer.getPrinterType().equalsIgnoreCase("KITCHEN") || printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            VerifonePrinter.printKotThroughVerifone(activity, iPrinter, order, printer);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    public static void printProductSalesSummaryThroughVerifone(final Activity activity, final IPrinter iPrinter, final List<ProductSalesItem> productSummaryList, final String fromDate, final String toDate, final String avgProductQty, final String totalTransactionAmount,
                                                               final String totalNcQty, final String totalNcSales, final double totalRegularOrderQty, final String totalGrossProfit, final int unsyncedOrders) {

        // Checked on the caller's thread before anything is scheduled. When the default printer is
        // disabled, nothing prints at all, and no task is queued.
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }

        try {

            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {

                        // Skips printers that are not X990 or "Other". Only the model is checked,
                        // so a printer named X990 with another model is ignored.
                        if (!printer.getPrinterModel().contains("X990") && !(printer.getPrinterModel().equalsIgnoreCase("Other"))) {
                            continue;
                        }

                        // RECEIPT and BOTH printers print the summary, and so does a printer with
                        // an empty type. KITCHEN-only printers are skipped.
                        if (printer.getPrinterType().equalsIgnoreCase("RECEIPT") || (printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            VerifonePrinter.printProductSummaryThroughVerifone(activity, printer, iPrinter, productSummaryList, fromDate, toDate, avgProductQty, totalTransactionAmount, totalNcQty, totalNcSales, totalRegularOrderQty, totalGrossProfit, unsyncedOrders);
                        } else if (StringUtils.isEmpty(printer.getPrinterType())) {
                            VerifonePrinter.printProductSummaryThroughVerifone(activity, printer, iPrinter, productSummaryList, fromDate, toDate, avgProductQty, totalTransactionAmount, totalNcQty, totalNcSales, totalRegularOrderQty, totalGrossProfit, unsyncedOrders);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printProductSalesSummaryByIngenicoPrinter(final Activity activity, final UPrinter inGenico, final List<ProductSalesItem> productSummaryList, final String fromDate, final String toDate, final String avgProductQty, final String totalTransactionAmount,
                                                                 final String totalNcQty, final String totalNcSales, final double totalRegularOrderQty, final String selectedBatch, final String totalGrossProfit, final int unsyncedOrders) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {


            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {

                        // Only DX8000 or "other" models go on. The name is not consulted, unlike
                        // the KOT path.
                        if (!(printer.getPrinterModel().equalsIgnoreCase("DX8000") || printer.getPrinterModel().equalsIgnoreCase("other"))) {
                            continue;
                        }

                        // Same routing as the Verifone summary: RECEIPT, BOTH or an empty type
                        // prints, and KITCHEN is skipped.
                        if (printer.getPrinterType().equalsIgnoreCase("RECEIPT") || (printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            IngenicoReceiptPrinter.printProductSummaryThroughImin(activity, printer, inGenico, productSummaryList, fromDate, toDate, avgProductQty, totalTransactionAmount, totalNcQty, totalNcSales, totalRegularOrderQty, selectedBatch, totalGrossProfit, unsyncedOrders);
                        } else if (StringUtils.isEmpty(printer.getPrinterType())) {
                            IngenicoReceiptPrinter.printProductSummaryThroughImin(activity, printer, inGenico, productSummaryList, fromDate, toDate, avgProductQty, totalTransactionAmount, totalNcQty, totalNcSales, totalRegularOrderQty, selectedBatch, totalGrossProfit, unsyncedOrders);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a stock transaction on every DX8000 or "other" printer, whatever its type, including
     * KITCHEN-only ones. Does nothing when the default printer is disabled.
     */
    public static void printTransationnByInGenicoPrinter(final Activity activity, final UPrinter inGenicoPrinter, final StockTransaction stockTransactio) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {

                        if (!(printer.getPrinterModel().equalsIgnoreCase("DX8000") || printer.getPrinterModel().equalsIgnoreCase("other"))) {
                            continue;
                        }


                        if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IngenicoReceiptPrinter.printInventoryThroughIngenico(activity, printer, inGenicoPrinter, stockTransactio);
                        } else {
                            IngenicoReceiptPrinter.printInventoryThroughIngenico(activity, printer, inGenicoPrinter, stockTransactio);
                        }
                    }
                }

            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * Prints a stock transaction on every printer whose model contains "iMin" (case-sensitive) or
     * equals "other", whatever its type.
     */
    public static void printTransationnByImin(final Activity activity, final IminPrintUtils mIminPrintUtils, final StockTransaction stockTransactio) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : PrinterDao.getPrinterList()) {

                        if (!(printer.getPrinterModel().contains("iMin") || printer.getPrinterModel().equalsIgnoreCase("other"))) {
                            continue;
                        }


                        if (printer.getPrinterType().equalsIgnoreCase("BOTH")) {
                            IminPrintHelper.printInventoryThroughIminPrinter(activity, printer, mIminPrintUtils, stockTransactio);
                        } else {
                            IminPrintHelper.printInventoryThroughIminPrinter(activity, printer, mIminPrintUtils, stockTransactio);
                        }
                    }
                }

            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }



    /**
     * Builds the centred header: printing header, rule, receipt heading, optional invoice,
     * fixed-price and table lines, then a closing rule.
     */
    public static String getNewCenterHeadingDetails(Order order, Receipt receipt, int printerSize) {
        // a 31 column printer takes the 58 mm header, every other size the 80 mm one
        int paperType = printerSize == 31 ? 58 : 80;
        String orderDetailsText = "";
        orderDetailsText = getPrintingHeader(paperType).trim() + "\n";
        orderDetailsText = orderDetailsText + getLineData(printerSize);
        orderDetailsText = orderDetailsText + getReceiptHeading(order, receipt);


        // The invoice line needs three things: not an Imark build, a non-empty invoice number, and
        // the receipt not hiding it.
        if (!StringUtils.isImark() && !StringUtils.isEmpty(order.getInvoiceNumber()) && !receipt.isHideInvoiceNoOnBill()) {
            orderDetailsText = orderDetailsText + "Invoice No." + order.getInvoiceNumber() + "\n";
        }

        if (order.isOpenBill()) {
            orderDetailsText = orderDetailsText + "Fixed Price Sale" + "\n";
        }



        // Only fine-dine builds print this line. Dine In orders show the table, and other orders
        // print the order type itself.
        if(CommonUtils.isIndustryFineDine()){
            if(order.getOrderType().equalsIgnoreCase("Dine In")){
                orderDetailsText = orderDetailsText + "Table No."+ order.getTableName() + "\n";
            } else {
                orderDetailsText = orderDetailsText + order.getOrderType() + "\n";
            }

        }

        orderDetailsText = orderDetailsText + getLineData(printerSize);
        return orderDetailsText;
    }



    /**
     * Builds the left-aligned body: header, optional customer block, item heading, item rows,
     * totals and optional payments, each block separated by a rule.
     */
    public static String getNewLeftPrintData(Order order, Receipt receipt, int printerSize, int firstHalf, int secondHalf,
                                             int item, int qty, int price, int charLength) {
        List products = order.getProductsList();

        String heading = "";
        // %-44s pads the header on the right to at least 44 characters. A longer header is kept
        // whole, not cut.
        heading = heading + String.format("%-" + 44 + "s", createHeader(receipt, order, printerSize));

        // The customer block is printed only when the first customer has a non-empty phone number.
        if (order.getCustomerList().size() > 0 && order.getCustomerList().get(0).getPhone().length() > 0) {
            heading = heading + getLineData(printerSize);
            heading = heading + getCustomerDetails(order);
        }

        heading = heading + getLineData(printerSize);
        // The heading and the item rows both receive item - 1, so their columns keep the same
        // width. Change both together.
        heading = heading + ProductRepository.createItemHeading(receipt, item - 1, qty, price, charLength);
        heading = heading + getLineData(printerSize);
        heading = heading + ProductRepository.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), order, products, item - 1, qty, price, firstHalf, secondHalf, charLength);

        heading = heading + getLineData(printerSize);
        heading = heading + ProductRepository.printBottomTotalAmount(receipt, charLength, printerSize, order, firstHalf, secondHalf);


        // The payment block and its trailing rule appear only when there is at least one payment.
        if (order.getPaymentList() != null && order.getPaymentList().size() > 0) {
            heading = heading + ProductRepository.getPaymentText(order.getPaymentList(), firstHalf, secondHalf, printerSize);

            heading = heading + getLineData(printerSize);
        }

        return heading;
    }



    /**
     * Adds the multi-currency lines for a cash payment. Non-cash payments, or currency conversion
     * switched off, give an empty string.
     */
    public static String getCurrencyText(int firstHalf, int secondHalf, OrderPayment payment, int charLength) {

        StringBuilder heading = new StringBuilder();

        if (payment.getPaymentType().equalsIgnoreCase("PAYMENT_CASH") && AppPreferences.getEnableCurrencyConversion()) {

            // The tendered amount needs its currency too, because the country code used for
            // formatting comes from that currency.
            if (payment.getTenderAmount() != null && payment.getTenderAmountCurrency() != null) {
                String countryCode = StringUtils.getCountryCode(payment.getTenderAmountCurrency());
                String tenderAmount = StringUtils.getCurrencyFormate(StringUtils.roundDouble(payment.getTenderAmount(), CommonUtils.ROUNDING_NUMBER), countryCode);
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Tendered Amount", tenderAmount, firstHalf, secondHalf));
            }

            if (payment.getTenderAmountCurrency() != null) {
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Tendered Currency", payment.getTenderAmountCurrency(), firstHalf, secondHalf));
            }

            if (payment.getTenderAmountCurrencyCF() != null) {
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Tendered Currency CF", String.valueOf(payment.getTenderAmountCurrencyCF()), firstHalf, secondHalf));
            }

            // Change lines are printed only when the change is above zero.
            if (payment.getChangeAmount() != null && payment.getChangeAmount() > 0 && payment.getChangeAmountCurrency() != null) {
                String countryCode = StringUtils.getCountryCode(payment.getChangeAmountCurrency());
                String changeAmount = StringUtils.getCurrencyFormate(StringUtils.roundDouble(payment.getChangeAmount(), CommonUtils.ROUNDING_NUMBER), countryCode);
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Change Amount", changeAmount, firstHalf, secondHalf));
            }

            if (payment.getChangeAmountCurrency() != null && payment.getChangeAmount() > 0) {
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Change Currency", payment.getChangeAmountCurrency(), firstHalf, secondHalf));
            }

            if (payment.getChangeAmountCurrencyCF() != null && payment.getChangeAmount() > 0) {
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Change Currency CF", String.valueOf(payment.getChangeAmountCurrencyCF()), firstHalf, secondHalf));
            }


            // The short amount is rounded but, unlike the tendered and change amounts, it is not
            // currency-formatted.
            if (payment.getShortAmount() != null && payment.getShortAmount() > 0) {
                heading.append(ProductRepository.createMultiPlinePrintOutputforTwoColoumn("Short Amount", String.valueOf(StringUtils.roundDouble(payment.getShortAmount(), CommonUtils.ROUNDING_NUMBER)), firstHalf, secondHalf));
            }

        }

        return heading.toString();
    }


    /**
     * Proforma version of the body text. The item width is passed on unchanged here, not reduced
     * by one.
     */
    public static String getNewLeftPrintDataProforma(ProformaInvoice order, Receipt receipt, int printerSize, int firstHalf, int secondHalf,
                                                     int item, int qty, int price, int charLength) {
        String heading = "";
        heading = heading + String.format("%-" + 44 + "s", ReceiptPrinter6.createHeader(order));

        if (order.getCustomers().size() > 0 && order.getCustomers().get(0).getPhone().length() > 0) {
            heading = heading + getLineData(printerSize);
            heading = heading + ReceiptPrinter6.getCustomerDetails(order);
        }

        heading = heading + getLineData(printerSize);
        if (charLength == 80) {
            if (StringUtils.isImark()) {
                // In Imark builds on 80-column paper there is no "#" column, and Rate, Qty and
                // Price all take the qty width.
                String orderDetailsData = String.format("%-" + (item) + "s %" + qty + "s %" + qty + "s %" + qty + "s\n", "Item", "Rate", "Qty", "Price");
                heading = heading + orderDetailsData;
            } else {
                // For example, with item 20, qty 5 and price 8 the format is "%-2s %-20s %5s %8s
                // %8s\n". "#" takes two columns, Price is qty wide, and Qty and Amount are each
                // price wide.
                String orderDetailsData = String.format("%-" + 2 + "s %-" + item + "s %" + qty + "s %" + price + "s %" + price + "s\n", "#", "Item", "Price", "Qty", "Amount");
                heading = heading + orderDetailsData;
            }
        } else {
            // Every other width prints four columns, with Qty qty-wide and Price price-wide.
            String orderDetailsData = String.format("%-" + 2 + "s %-" + item + "s %" + qty + "s %" + price + "s\n", "#", "Item", "Qty", "Price");
            heading = heading + orderDetailsData;
        }
        heading = heading + getLineData(printerSize);
        heading = heading + ProductRepository.getProductListDetailsNew(receipt, ChainReceiptSync.getChainInfo(), null, order.getProductsList(), item, qty, price, firstHalf, secondHalf, charLength);

        heading = heading + getLineData(printerSize);
        heading = heading + ProductRepository.printBottomTotalAmountProforma(receipt, charLength, printerSize, order, firstHalf, secondHalf);
        return heading;
    }


    /**
     * Unlike the other methods, this uses the list passed in rather than PrinterDao. Only RECEIPT
     * or BOTH printers whose model is "PAX" (any case) print.
     */
    public static void printDeviceSettlementByPax(final Activity activity, final Map<String, String> data, final List<PrinterSettings> printerList) {

        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())) {
            return;
        }
        try {
            TaskExecutor.getInstance().executeTask(new Runnable() {
                @Override
                public void run() {
                    for (PrinterSettings printer : printerList) {

                        if (printer.getPrinterModel().equalsIgnoreCase("PAX") && (printer.getPrinterType().equalsIgnoreCase("RECEIPT") || printer.getPrinterType().equalsIgnoreCase("BOTH"))) {
                            PaxPrinterHelper.printDeviceSettlementByPaxPrinter(activity, data, printer);
                        }
                    }
                }
            });
        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }


    /**
     * Passes 1 and 2 through, and any other value becomes 0.
     */
    public static int getBuilderAlign(int align) {
        switch (align) {
            case 1:
                return 1;
            case 2:
                return 2;
            default:
                return 0;
        }
    }

    /**
     * Values 1 to 4 pass through, and anything else, including negatives, becomes 0.
     */
    public static int getBuilderFont(int font) {
        switch (font) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            default:
                return 0;
        }
    }

    /**
     * Values 1 to 6 pass through, and anything else becomes 0.
     */
    public static int getBuilderLanguage(int language) {
        switch (language) {
            case 1:
                return 1;
            case 2:
                return 2;
            case 3:
                return 3;
            case 4:
                return 4;
            case 5:
                return 5;
            case 6:
                return 6;
            default:
                return 0;
        }
    }

    /**
     * Always 1; no argument selects another style.
     */
    public static int getBuilderStyleBold() {
            return 1;
    }

    /**
     * Always 0.
     */
    public static int getBuilderStyleUnderline() {
        return 0;
    }

}
