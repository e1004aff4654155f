package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.hardware.usb.UsbDeviceConnection;
import android.hardware.usb.UsbEndpoint;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.DumpAndDamageSummaryActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.ProductSaleSummaryActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.StockOutProduct;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.Receipt;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Builds the product sales summary and wastage printouts. The summary and wastage prints become
 * JSON print requests handed to the calling activity; the summary can also be written as raw
 * ESC/POS bytes over a USB bulk endpoint.
 */
public class ReceiptPrinter4 {

    public static void printProductSummaryByPineLabs(Activity activity, List<ProductSalesItem> productSalesItemList,
                                                     String mPrimaryFilterSelection, String mSecondaryFilterSelection,
                                                     String avgproductQty,
                                                     String avgTransactionAmount, String totalNcOrderQty, String totalNCAmount,
                                                     double regularTotalQty, String selectedBatch,
                                                     String totalGrossProfit, int unsyncedCount) {
        // When the default printer is disabled, nothing is built or sent, and no error is raised.
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try {
            JSONObject claimHeader = new JSONObject();
            JSONObject claimBody1 = new JSONObject();
            JSONObject claimBody2 = new JSONObject();
            JSONObject claimBody3 = new JSONObject();
            JSONObject claimBody4 = new JSONObject();
            JSONArray dataToPrint = new JSONArray();
            // The header always uses the 58 size. The 31-character rule fits the 32-column width
            // declared in PrinterWidth.
            String titleText = ReceiptPrinter7.getPrintingHeader(58) + ReceiptPrinter7.getLineData(31) + "\n";
            claimHeader.put("PrintDataType", "0");
            claimHeader.put("PrinterWidth", "32");
            claimHeader.put("IsCenterAligned", true);
            // trim() drops leading and trailing whitespace, so each centered block carries no
            // trailing newline of its own.
            claimHeader.put("DataToPrint", titleText.trim());
            claimHeader.put("ImagePath", "0");
            claimHeader.put("ImageData", "0");
            dataToPrint.put(claimHeader);
            titleText = (AppPreferences.getEnablePunjabMunciple()?"Item wise collections":"Product Sales Summary") + "\n" + mPrimaryFilterSelection +" to "+mSecondaryFilterSelection+"\n";
            titleText += ReceiptPrinter7.getLineData(31) + "\n";
            titleText += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
            if(unsyncedCount > 0){
                titleText += "Unsynced Orders: " + unsyncedCount + "\n";
            }
            // The double newline leaves a blank line before the closing rule.
            if(!StringUtils.isEmpty(selectedBatch)){
                titleText += "BatchID: " + selectedBatch +"\n\n";
            }
            titleText += ReceiptPrinter7.getLineData(31) + "\n";
            claimBody1.put("PrintDataType", "0");
            claimBody1.put("PrinterWidth", "32");
            claimBody1.put("IsCenterAligned", true);
            claimBody1.put("DataToPrint", titleText.trim());
            claimBody1.put("ImagePath", "0");
            claimBody1.put("ImageData", "0");
            dataToPrint.put(claimBody1);

            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            // The literal comparison 58 == 80 is always false, so the 31-column rule and the
            // narrow widths are always used here.
            String productSalesList = ReceiptPrinter7.getLineData(58 == 80?47:31) + "\n";
            productSalesList += String.format("%-"+(58 == 80?14:9)+"s %"+(58 == 80?8:5)+"s %"+(58 == 80?7:4)+"s %"+(58 == 80?8:6)+"s\n", "Item", "Avg Price", "Qty", "Total");
            productSalesList += ReceiptPrinter7.getLineData(58 == 80?47:31) + "\n";
            // This passes name 10, maxtextlength1 5 and maxtextlength2 6. As used below, that
            // gives price 6, quantity 5 and total 6.
            productSalesList += getProductSummaryList(receipt, productSalesItemList, 58 == 80?14:10, 58 == 80?8:5, 58 == 80?7:6, 58);
            productSalesList += "";
            productSalesList += ReceiptPrinter7.getLineData(58 == 80?47:31) + "\n";
            claimBody2.put("PrintDataType", "0");
            claimBody2.put("PrinterWidth", "32");
            claimBody2.put("IsCenterAligned", false);
            claimBody2.put("DataToPrint", productSalesList.trim());
            claimBody2.put("ImagePath", "0");
            claimBody2.put("ImageData", "0");
            dataToPrint.put(claimBody2);

            String itemsListFooter = "";
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Total Regular Qty", StringUtils.parseDouble(CommonUtils.removeLastFromDouble(regularTotalQty))+"");
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Total Regular Sales", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSalesItemList))+"");
            // The NC lines appear only when both the NC amount and the NC quantity parse to values
            // above zero.
            if(StringUtils.parseDouble(totalNCAmount) > 0 && StringUtils.parseDouble(totalNcOrderQty) > 0) {
                // The label is shorter, so the split changes from 19/6 to 10/15. Both add up to 26
                // characters, which keeps the value right-aligned at the same column as the other
                // footer lines.
                itemsListFooter += String.format("%-" + 10 + "s %" + 15 + "s\n", "Total NC Qty", totalNcOrderQty);
                itemsListFooter += String.format("%-" + 19 + "s %" + 6 + "s\n", "Total NC Sales", totalNCAmount);
            }
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Avg Product Qty", avgproductQty);
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Avg Transaction Amt", avgTransactionAmount);
            itemsListFooter += String.format("%-"+19+"s %"+6+"s\n", "Total Gross Profit", totalGrossProfit);
            itemsListFooter += ReceiptPrinter7.getLineData(58 == 80?47:31) + "\n\n\n";
            claimBody3.put("PrintDataType", "0");
            claimBody3.put("PrinterWidth", "32");
            claimBody3.put("IsCenterAligned", false);
            // This block is not trimmed, so the three trailing newlines survive and feed paper.
            // The wastage footer trims them off.
            claimBody3.put("DataToPrint", itemsListFooter);
            claimBody3.put("ImagePath", "0");
            claimBody3.put("ImageData", "0");
            dataToPrint.put(claimBody3);

            JSONObject finalClaimRequest = new JSONObject();
            JSONObject finalClaimHeader = new JSONObject();
            finalClaimHeader.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            finalClaimHeader.put("UserId", "Queuebuster");
            finalClaimHeader.put("MethodId", "1002");
            finalClaimHeader.put("VersionNo", "1.0");

            JSONObject finalClaimBody = new JSONObject();
            // The current time in milliseconds serves as this request's reference number.
            finalClaimBody.put("PrintRefNo", System.currentTimeMillis());
            finalClaimBody.put("SavePrintData", false);
            finalClaimBody.put("Data", dataToPrint);

            finalClaimRequest.put("Header", finalClaimHeader);
            finalClaimRequest.put("Detail", finalClaimBody);

            // The request is handed off only when the caller is this activity. Any other Activity
            // gets the request built and then silently dropped.
            if(activity instanceof ProductSaleSummaryActivity) {
                ((ProductSaleSummaryActivity) activity).sendPrintData(finalClaimRequest);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static void printDumpAndDamageByPineLabs(Activity activity, List<StockOutProduct> stockOutProducts,
                                                    String mPrimaryFilterSelection, String mSecondaryFilterSelection) {
        if(AppPreferences.getDisableDefaultPrinter(QBApp.getInstance())){
            return;
        }
        try {
            JSONObject claimHeader = new JSONObject();
            JSONObject claimBody1 = new JSONObject();
            JSONObject claimBody2 = new JSONObject();
            JSONObject claimBody3 = new JSONObject();
            JSONObject claimBody4 = new JSONObject();
            JSONArray dataToPrint = new JSONArray();

            String titleText = ReceiptPrinter7.getPrintingHeader(58) + ReceiptPrinter7.getLineData(31) + "\n";
            claimHeader.put("PrintDataType", "0");
            claimHeader.put("PrinterWidth", "32");
            claimHeader.put("IsCenterAligned", true);
            claimHeader.put("DataToPrint", titleText.trim());
            claimHeader.put("ImagePath", "0");
            claimHeader.put("ImageData", "0");
            dataToPrint.put(claimHeader);

            titleText = "Wastage" + "\n" + mPrimaryFilterSelection +" to "+mSecondaryFilterSelection+"\n";
            titleText += ReceiptPrinter7.getLineData(31) + "\n";
            claimBody1.put("PrintDataType", "0");
            claimBody1.put("PrinterWidth", "32");
            claimBody1.put("IsCenterAligned", true);
            claimBody1.put("DataToPrint", titleText.trim());
            claimBody1.put("ImagePath", "0");
            claimBody1.put("ImageData", "0");
            dataToPrint.put(claimBody1);

            Receipt receipt = ChainReceiptSync.getReceiptInfo();
            String productSalesList = String.format("%-16s %10s\n", "Item","Qty");
            productSalesList += ReceiptPrinter7.getLineData(31) + "\n";
            productSalesList += getDumpAndDamageList(receipt, stockOutProducts, 16, 10, 10, 58);
            productSalesList += "";
            productSalesList += ReceiptPrinter7.getLineData(31) + "\n";
            claimBody2.put("PrintDataType", "0");
            claimBody2.put("PrinterWidth", "32");
            claimBody2.put("IsCenterAligned", false);
            claimBody2.put("DataToPrint", productSalesList.trim());
            claimBody2.put("ImagePath", "0");
            claimBody2.put("ImageData", "0");
            dataToPrint.put(claimBody2);

            String itemsListFooter = "";
            // The count is the number of list entries, not a sum of the stock-out quantities.
            itemsListFooter += String.format("%-16s %19s\n", "Total Item",stockOutProducts.size());
            itemsListFooter += ReceiptPrinter7.getLineData(31) + "\n\n\n";
            claimBody3.put("PrintDataType", "0");
            claimBody3.put("PrinterWidth", "32");
            claimBody3.put("IsCenterAligned", false);
            // trim() strips the trailing "\n\n\n" added above, so this footer ends without blank
            // lines.
            claimBody3.put("DataToPrint", itemsListFooter.trim());
            claimBody3.put("ImagePath", "0");
            claimBody3.put("ImageData", "0");
            dataToPrint.put(claimBody3);

            JSONObject finalClaimRequest = new JSONObject();
            JSONObject finalClaimHeader = new JSONObject();
            finalClaimHeader.put("ApplicationId", ChainReceiptSync.getChainInfo().getPineLabsApiKey());
            finalClaimHeader.put("UserId", "Queuebuster");
            finalClaimHeader.put("MethodId", "1002");
            finalClaimHeader.put("VersionNo", "1.0");

            JSONObject finalClaimBody = new JSONObject();
            finalClaimBody.put("PrintRefNo", System.currentTimeMillis());
            finalClaimBody.put("SavePrintData", false);
            finalClaimBody.put("Data", dataToPrint);

            finalClaimRequest.put("Header", finalClaimHeader);
            finalClaimRequest.put("Detail", finalClaimBody);

            if(activity instanceof DumpAndDamageSummaryActivity) {
                ((DumpAndDamageSummaryActivity) activity).sendPrintData(finalClaimRequest);
            }

        } catch (Exception e) {
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    public static String getProductSummaryList(Receipt receipt, List<ProductSalesItem> productSalesItemList,
                                               int maxtextlength, int maxtextlength1, int maxtextlength2, int printSize){
        String itemsList = "";
        for (ProductSalesItem histItem : productSalesItemList) {
            // The widths are passed on as maxtextlength, maxtextlength2, maxtextlength1,
            // maxtextlength2, in the same order as the name, price, quantity and total texts. The
            // price and total columns therefore share maxtextlength2.
            itemsList += createMultiPleLinePrintOutputForFourColoumnWithoutSerial(histItem.getProductName(),
                    StringUtils.roundDouble(histItem.getAvgProductSellingPrice(), CommonUtils.ROUNDING_NUMBER) + "",
                    ReceiptPrinter7.removeLastFromDouble(histItem.getVariantCount())+" "+CommonUtils.getUnitShortNameForPrint(histItem.getUnitName()),
                    StringUtils.roundDouble(histItem.getOrderRegularValue(), CommonUtils.ROUNDING_NUMBER)+"",
                    maxtextlength, maxtextlength2, maxtextlength1, maxtextlength2);
            // An NC row follows the item only when it has a positive NC count. Its price column is
            // left empty.
            if(histItem.getNCCount() > 0){
                itemsList += createMultiPleLinePrintOutputForFourColoumnWithoutSerial("NC Items", "",
                        ReceiptPrinter7.removeLastFromDouble(histItem.getNCCount())+" "+
                                CommonUtils.getUnitShortNameForPrint(histItem.getUnitName()),
                        StringUtils.roundDouble(histItem.getNCAmount(), CommonUtils.ROUNDING_NUMBER)+"",
                        maxtextlength, maxtextlength2, maxtextlength1, maxtextlength2);
            }
            // Size, HSN/SAC, barcode and weight lines follow the item rows in this order, each
            // only when non-empty.
            if(!StringUtils.isEmpty(histItem.getVariantName()))
                itemsList += "Size: " + histItem.getVariantName() + "\n";
            if(!StringUtils.isEmpty(histItem.getHSNOrSACCode())){
                itemsList += "HSN/SAC Code " + histItem.getHSNOrSACCode() +"\n";
            }
            if(!StringUtils.isEmpty(histItem.getBarcode())){
                itemsList += "Barcode " + histItem.getBarcode() +"\n";
            }
            if(!StringUtils.isEmpty(histItem.getTotalWeightSold())){
                itemsList += histItem.getTotalWeightSold() +"("+CommonUtils.getUnitShortNameForPrint(histItem.getWeightUnitName())+")\n";
            }
        }
        return itemsList;
    }

    public static String getDumpAndDamageList(Receipt receipt, List<StockOutProduct> productSalesItemList,
                                              int maxtextlength, int maxtextlength1, int maxtextlength2, int printSize){
        String itemsList = "";
        for (StockOutProduct histItem : productSalesItemList) {
            String productName = histItem.getProductName();
            String productNameFull = "";
            // Names of maxtextlength characters or more go through the wrapping branch. Shorter
            // ones are padded onto a single row.
            if (productName.length() >= maxtextlength) {
                // Long names are wrapped; the quantity goes on the first line only
                List<String> splitProductName = ReceiptPrinter7.splitEqually(productName, maxtextlength);
                for (int j = 0; j < splitProductName.size(); j++) {
                    if (j == 0) {
                        productNameFull += String.format("%-" + maxtextlength + "s %" + maxtextlength2 + "s\n", splitProductName.get(j),
                                ReceiptPrinter7.removeLastFromDouble(histItem.getStockOutQuantity())+" "+
                                CommonUtils.getUnitShortNameForPrint(histItem.getmUnitName()));
                    } else {
                        // Continuation lines keep an empty quantity column so the name chunks stay
                        // aligned. The extra argument is ignored by String.format.
                        productNameFull += String.format("%-" + maxtextlength + "s %" + maxtextlength2 + "s\n", splitProductName.get(j), "", "");
                    }
                }
            } else {
                // Trimming happens only after the length check. A name that reaches maxtextlength
                // only because of trailing spaces is wrapped untrimmed.
                productName = productName.trim();
                StringBuilder productNameBuilder = new StringBuilder();
                productNameBuilder.append(productName);
                int productNameLength = productName.length();

                if (productName.length() < maxtextlength) {

                    // This pads to maxtextlength - 1 characters, not maxtextlength. For example,
                    // "Milk" (4) with maxtextlength 16 gets 11 spaces and becomes 15 long. An
                    // empty name becomes 15 spaces.
                    for (int i = 1; i < (maxtextlength - productNameLength); i++) {
                        productNameBuilder.append(" ");
                    }
                }

                int maxLength = maxtextlength - 1;
                // In this branch the builder is always maxtextlength - 1 long, so maxLength ends
                // up as maxtextlength - 1 either way. With 16 and a quantity width of 10, a row is
                // 15 + 1 + 10 = 26 characters.
                if (productNameBuilder.length() != maxtextlength) {
                    maxLength = productNameBuilder.length();
                }
                productNameFull +=
                        String.format("%-" + maxLength + "s %" + maxtextlength2 + "s\n", productNameBuilder,
                                ReceiptPrinter7.removeLastFromDouble(histItem.getStockOutQuantity())+" "+
                                CommonUtils.getUnitShortNameForPrint(histItem.getmUnitName()));
            }
            String sizeText;
            if (!StringUtils.isEmpty(histItem.getVariantName())) {
                // The size line is the label padded to maxtextlength, followed by two one-wide
                // empty columns, so it ends in trailing spaces.
                sizeText = "" + String.format("%-" + maxtextlength + "s %" + 1 + "s %" + 1 + "s\n", "Size: " + histItem.getVariantName(), "", "");
            }else{
                sizeText = "";
            }

            // Rows are appended only when a receipt exists. With a null receipt the whole list
            // comes back as an empty string.
            if (receipt != null) {
                // The receipt setting can suppress the size line even when a variant name exists.
                if (!receipt.isShowProductSize()) {
                    sizeText = "";
                }
                receipt.isShowProductHsnSacCode();
                itemsList += productNameFull + sizeText;
            }
        }
        return itemsList;
    }

    /**
     * All printing runs on a new thread, so this returns before anything is sent. bulkTransfer is
     * called with timeout 0, which waits without limit, so a stalled printer blocks only that
     * thread.
     */
    public static void printProductSalesSummaryThroughUsb(UsbDeviceConnection connection, UsbEndpoint mEndpointBulkOut,
                                                          List<ProductSalesItem> productSummaries, PrinterSettings printer,
                                                          String fromDate, String toDate,
                                                          String avgProducstQty,
                                                          String totalTransactionCount, String totalNcOrderQty,
                                                          String totalNcAmount, double totalRegularOrderQty,
                                                          String selectedBatch, String totalGrossProfit,
                                                          int unsyncedOrders) {
        // An 80 print size selects the wide layout, and every other size gets the narrow one.
        int lineLength = printer.getPrintSize()==80?43:31;
        int itemNameCounter = printer.getPrintSize()==80?14:12;
        int itemPriceCounter = printer.getPrintSize()==80?8:6;
        int itemQtyCounter = printer.getPrintSize()==80?6:5;
        int itemPriceHeadingCounter = printer.getPrintSize()==80?8:6;
        int paymentLeftCounter = printer.getPrintSize()==80?32:20;
        // The POSIFLEX values replace the size-based widths whatever the print size is.
        if(printer.getPrinterName().equalsIgnoreCase("POSIFLEX")){
            lineLength = 40;
            itemNameCounter = 10;
            itemPriceCounter = 8;
            itemQtyCounter = 7;
            itemPriceHeadingCounter = 7;
            paymentLeftCounter = 28;
        }
        // The anonymous Runnable can only capture effectively final locals, and the widths above
        // are reassigned by the POSIFLEX branch, so they are copied into these finals first.
        int finalLineLength = lineLength;
        int finalItemNameCounter = itemNameCounter;
        int finalItemPriceCounter = itemPriceCounter;
        int finalItemQtyCounter = itemQtyCounter;
        int finalItemPriceHeadingCounter = itemPriceHeadingCounter;
        int finalPaymentLeftCounter1 = paymentLeftCounter;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // An alignment command is sent before each text block because each block is a
                // separate transfer.
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                String titleText = ReceiptPrinter7.getPrintingHeader(printer.getPrintSize()) + "\n";
                titleText += ReceiptPrinter7.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_CENTER, EscPosCommands.ESC_ALIGN_CENTER.length, 0);
                ErrorHelper.LogE("Ins:", " connected");
                titleText = "" + (AppPreferences.getEnablePunjabMunciple()?"Item wise collections":"Product Sales Summary")+"\n" + fromDate +" to "+toDate+"\n";
                titleText += "Print Time: " + CommonUtils.getCurrentDateTime() + "\n";
                if(unsyncedOrders > 0){
                    titleText += "Unsynced Orders: " + unsyncedOrders + "\n";
                }
                if(!StringUtils.isEmpty(selectedBatch)){
                    titleText += "BatchID: " + selectedBatch +"\n\n";
                }
                titleText += ReceiptPrinter7.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                // The first two header widths are one less than the row widths. On 58 this gives
                // 11, 5, 5 and 6.
                titleText = String.format("%-"+(finalItemNameCounter-1)+"s %"+(finalItemPriceCounter-1)+"s %"+(finalItemQtyCounter)+"s %"+(finalItemPriceHeadingCounter)+"s\n", "Item","Avg Price", "Qty", "Total");
                titleText += ReceiptPrinter7.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);

                Receipt receipt = ChainReceiptSync.getReceiptInfo();
                // The argument order differs from the other caller: the quantity width goes in the
                // fourth position and the price width in the fifth. getProductSummaryList then
                // uses the price width for both the price and total columns.
                titleText = ReceiptPrinter4.getProductSummaryList(receipt, productSummaries, (finalItemNameCounter), (finalItemQtyCounter),
                        (finalItemPriceCounter), printer.getPrintSize());
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                titleText= "";
                titleText = ReceiptPrinter7.getLineData(finalLineLength);
                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.ESC_ALIGN_LEFT, EscPosCommands.ESC_ALIGN_LEFT.length, 0);
                titleText = "";
                // The left width plus the right width of 10 gives 30, 42 or 38 columns, against
                // rule lengths of 31, 43 or 40. An unparsable value throws here and ends the
                // thread before the totals and the cut are sent.
                titleText += ReceiptPrinter4.createMultiPlinePrintOutputforTwoColoumn("Total Regular Quantity: ", "" + Double.parseDouble(CommonUtils.removeLastFromDouble(totalRegularOrderQty)), finalPaymentLeftCounter1, 10);
                titleText += ReceiptPrinter4.createMultiPlinePrintOutputforTwoColoumn("Total Regular Sales: ", StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSummaries)), finalPaymentLeftCounter1, 10);
                titleText += ReceiptPrinter4.createMultiPlinePrintOutputforTwoColoumn("Avg Product Qty: ", avgProducstQty, finalPaymentLeftCounter1, 10);
                titleText += ReceiptPrinter4.createMultiPlinePrintOutputforTwoColoumn("Avg  Transaction Amount: ", totalTransactionCount, finalPaymentLeftCounter1, 10);
                // In this layout the NC lines come after the averages. In the JSON layout they
                // come before them.
                if(StringUtils.parseDouble(totalNcAmount) > 0 && StringUtils.parseDouble(totalNcOrderQty) > 0) {
                    titleText += ReceiptPrinter4.createMultiPlinePrintOutputforTwoColoumn("Total NC Quantity: ", totalNcOrderQty, finalPaymentLeftCounter1, 10);
                    titleText += ReceiptPrinter4.createMultiPlinePrintOutputforTwoColoumn("Total NC Sales: ", totalNcAmount, finalPaymentLeftCounter1, 10);
                }
                titleText += ReceiptPrinter4.createMultiPlinePrintOutputforTwoColoumn("Total Gross Profit: ", totalGrossProfit, finalPaymentLeftCounter1, 10);

                connection.bulkTransfer(mEndpointBulkOut, titleText.getBytes(),
                        titleText.getBytes().length, 0);

                // Line spacing is reset only after all the text has been sent, just before the
                // cut.
                connection.bulkTransfer(mEndpointBulkOut, EscPosCommands.SET_LINE_SPACING_24, EscPosCommands.SET_LINE_SPACING_24.length, 0);
                // Paper cut command
                connection.bulkTransfer(mEndpointBulkOut, new byte[]{0x1d, 'V', 'A', 0x10}, 4, 0);
            }
        }).start();
    }


}
