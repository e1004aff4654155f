package com.ixvefen.application.mpos.utils;

import android.app.Activity;
import android.os.RemoteException;
import com.ixvefen.application.mpos.R;
import com.ixvefen.application.mpos.activities.CreditInvoiceHistory;
import com.ixvefen.application.mpos.activities.CustomerListActivity;
import com.ixvefen.application.mpos.activities.InprogressOrderHistoryActivity;
import com.ixvefen.application.mpos.activities.MainActivity;
import com.ixvefen.application.mpos.activities.OrderHistoryActivity;
import com.ixvefen.application.mpos.activities.ProductSaleSummary.model.ProductSalesItem;
import com.ixvefen.application.mpos.activities.ProformaInvoiceHistory;
import com.ixvefen.application.mpos.app.QBApp;
import com.ixvefen.application.mpos.database.ChainReceiptSync;
import com.ixvefen.application.mpos.error.ErrorHelper;
import com.ixvefen.application.mpos.error.StringUtils;
import com.ixvefen.application.mpos.models.Chain;
import com.ixvefen.application.mpos.models.Order;
import com.ixvefen.application.mpos.models.OrderItem;
import com.ixvefen.application.mpos.models.PrinterSettings;
import com.ixvefen.application.mpos.models.ProformaInvoice;
import com.ixvefen.application.mpos.models.Receipt;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

import woyou.aidlservice.jiuiv5.ICallback;
import woyou.aidlservice.jiuiv5.IWoyouService;

public class ProductRepository {

    public static LinkedHashMap<String, Double> mCartTaxAmount = new LinkedHashMap<String, Double>();
    public static LinkedHashMap<String, Double> mCartAdditionalChargeAmount = new LinkedHashMap<String, Double>();
    public static LinkedHashMap<String, Double> mCartTaxAmountOpenBill = new LinkedHashMap<String, Double>();
    public static LinkedHashMap<String, Double> mCartDiscountList = new LinkedHashMap<String, Double>();

    public static void PrintProformaThroughPinlabDevice(Activity activity, ProformaInvoice proformaInvoice) {
        // With the default printer disabled, nothing is built and the print counter is not raised.
        if (AppPreferences.getDisableDefaultPrinter(QBApp.getInstance()))
            return;

        // These maps are static and shared by every caller, so they are emptied before each
        // receipt. Otherwise tax, charge and discount entries from the previous print would be
        // added into this one.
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

            String titleOfComapny = ReceiptPrinter7.getPrintingHeader(58);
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

            String startLine = ReceiptPrinter7.getLineData(22) + "\n";
            // The print counter goes up while the request is still being built. A later exception,
            // or an activity that matches none of the senders below, still leaves it incremented.
            proformaInvoice.setNumReceiptPrints(proformaInvoice.getNumReceiptPrints() + 1);
            thirdBlock_startLine.put("PrintDataType", "0");
            thirdBlock_startLine.put("PrinterWidth", "24");
            thirdBlock_startLine.put("IsCenterAligned", true);
            thirdBlock_startLine.put("DataToPrint", startLine.trim());
            thirdBlock_startLine.put("ImagePath", "0");
            thirdBlock_startLine.put("ImageData", "0");
            PrintDataArray.put(thirdBlock_startLine);

            String headerDetails = "";
            // %-44s pads the header to at least 44 characters and never truncates a longer one.
            headerDetails = headerDetails + String.format("%-44s", ReceiptPrinter6.createHeader(proformaInvoice));
            headerDetails = headerDetails + ReceiptPrinter7.getLineData(31) + "\n";
            // These 16/6/6 widths must match the column widths passed to getProductListDetailsNew
            // below, or the rows will not line up under the headings.
            headerDetails = headerDetails + String.format("%-" + 16 + "s %" + 6 + "s %" + 6 + "s\n", "Item", "Qty", "Total");
            headerDetails = headerDetails + ReceiptPrinter7.getLineData(31) + "\n";
            headerDetails = headerDetails + getProductListDetailsNew(mReceipt, ChainReceiptSync.getChainInfo(), null, proformaInvoice.getProductsList(), 16, 6, 6, 20, 8, 58);

            fourthBlock_startHeader.put("PrintDataType", "0");
            fourthBlock_startHeader.put("PrinterWidth", "32");
            fourthBlock_startHeader.put("IsCenterAligned", false);
            // Each block's text is trimmed, so the trailing newlines added above do not print as
            // blank lines. Only the footer block keeps extra line feeds.
            fourthBlock_startHeader.put("DataToPrint", headerDetails.trim());
            fourthBlock_startHeader.put("ImagePath", "0");
            fourthBlock_startHeader.put("ImageData", "0");
            PrintDataArray.put(fourthBlock_startHeader);

            String productDetails = ReceiptPrinter7.getLineData(31) + "\n";

            // Open bills take their total from the stored net bill and their tax lines from the
            // open-bill tax map. Other invoices total the product list. In both cases the item
            // count is the number of list entries, not the quantity sold.
            if (!proformaInvoice.isOpenBill()) {
                Double[] salesData = getItemSales(proformaInvoice.getProductsList());

                productDetails = productDetails + String.format("%-" + 20 + "s %" + 8 + "s\n", proformaInvoice.getProductsList().size() + " Items", StringUtils.displayDouble(Double.valueOf(StringUtils.roundDouble(salesData[0], CommonUtils.ROUNDING_NUMBER))));
                productDetails = printDiscountAndCharges(productDetails, 20, 8, proformaInvoice.getProductsList());
            } else {
                createTaxMapForOpenBill(proformaInvoice.getOpenBill());

                productDetails = productDetails + String.format("%-" + 20 + "s %" + 8 + "s\n", proformaInvoice.getProductsList().size() + " Items", StringUtils.roundDouble(proformaInvoice.getNetBill(), CommonUtils.ROUNDING_NUMBER));
                productDetails = printOpenBillTaxAndCharges(productDetails, 30, 18);
            }
            // The rounding line appears only when final-amount rounding is turned on in
            // preferences.
            if (AppPreferences.getRoundFinalAmount(QBApp.getInstance())) {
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
            totalAmount = totalAmount + ReceiptPrinter7.getLineData(31) + "\n";

            sixthBlock_chargesInfo.put("PrintDataType", "0");
            sixthBlock_chargesInfo.put("PrinterWidth", "32");
            sixthBlock_chargesInfo.put("IsCenterAligned", false);
            sixthBlock_chargesInfo.put("DataToPrint", totalAmount.trim());
            sixthBlock_chargesInfo.put("ImagePath", "0");
            sixthBlock_chargesInfo.put("ImageData", "0");
            PrintDataArray.put(sixthBlock_chargesInfo);

            String tax_string = "";
            if (mReceipt.isShowTaxSummary()) {
                HashMap<String, Double> mTaxAmount_list = new HashMap<String, Double>();
                mTaxAmount_list = getIndividiualTaxAmount(proformaInvoice.getProductsList());
                Set keyset = mTaxAmount_list.keySet();
                // The heading and rules print only when some tax was found. Otherwise this block
                // is still added, with empty text.
                if (keyset.size() > 0) {
                    tax_string = tax_string + String.format("%-" + 8 + "s %" + 1 + "s %" + 6 + "s\n", "Tax", "Taxable Amt", "Tax Value");
                    tax_string = tax_string + ReceiptPrinter7.getLineData(31) + "\n";
                    HashMap<String, Double> mTax_Map = getTaxMapForSummary(proformaInvoice.getProductsList());
                    // HashMap order is unspecified, so tax rows may print in any order. Keys
                    // without an entry in the summary map are skipped.
                    for (Object key : keyset) {
                        if (mTax_Map.containsKey(key)) {
                            tax_string = tax_string + String.format("%-" + 8 + "s %" + 1 + "s %" + 6 + "s\n", key, StringUtils.roundDouble(mTaxAmount_list.get(key), CommonUtils.ROUNDING_NUMBER), StringUtils.roundDouble(mTax_Map.get(key), CommonUtils.ROUNDING_NUMBER));
                        }
                    }
                    tax_string = tax_string + ReceiptPrinter7.getLineData(31) + "\n\n";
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
            // An empty configured footer falls back to a fixed thank-you line.
            if (!StringUtils.isEmpty(ReceiptPrinter7.getFooter())) {
                receiptFooter = ReceiptPrinter7.getFooter() + "\n\n";
            } else {
                receiptFooter = "Thank you for visiting! " + "\n\n";
            }
            eightBlock_footerData.put("PrintDataType", "0");
            eightBlock_footerData.put("PrinterWidth", "48");
            eightBlock_footerData.put("IsCenterAligned", true);
            // The footer is not trimmed and gets three more newlines, so the paper feeds past the
            // last text.
            eightBlock_footerData.put("DataToPrint", receiptFooter + "\n\n\n");
            eightBlock_footerData.put("ImagePath", "0");
            eightBlock_footerData.put("ImageData", "0");
            PrintDataArray.put(eightBlock_footerData);
            Chain chainInfo = ChainReceiptSync.getChainInfo();
            // PrintRequest Header
            JSONObject innerHeader = new JSONObject();
            innerHeader.put("ApplicationId", chainInfo.getPineLabsApiKey());
            innerHeader.put("UserId", "YOUR_USER_ID");
            innerHeader.put("MethodId", "1002");
            innerHeader.put("VersionNo", "1.0");
            // PrintRequest Detail
            JSONObject innerDetail = new JSONObject();
            // The current time in milliseconds is used as the print reference, so two requests
            // built in the same millisecond share one.
            innerDetail.put("PrintRefNo", System.currentTimeMillis());
            innerDetail.put("SavePrintData", false);
            innerDetail.put("Data", PrintDataArray);

            Request.put("Header", innerHeader);
            Request.put("Detail", innerDetail);

            // Only these activity types are given the request. From any other activity, the
            // request is built and then dropped without a message.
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
            // Any failure while building or sending is only logged, and the caller gets no signal.
            ErrorHelper.LogD("Exception", e.getMessage());
        }
    }

    /**
     * The scan stops at the first gold item, and an order with no products returns false.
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

    private static int totalQuantity(List<ProductSalesItem> productSalesList) {
        int totalQuantity = 0;

        for (int mCounter = 0; mCounter < productSalesList.size(); mCounter++) {
            // Each count must reduce to an integer string, or parseInt throws
            // NumberFormatException. Both variant and NC counts are added. For example, variant
            // counts 2 and 3 with NC counts 0 and 1 give 6.
            totalQuantity = totalQuantity + Integer.parseInt(CommonUtils.removeLastFromDouble(productSalesList.get(mCounter).getVariantCount()));
            totalQuantity = totalQuantity + Integer.parseInt(CommonUtils.removeLastFromDouble(productSalesList.get(mCounter).getNCCount()));

        }

        return totalQuantity;
    }

    public static void printProductSummaryThroughSunmi(final Activity activity, PrinterSettings mPrinterSettings, ICallback callback, IWoyouService mWoyouService,
                                                       List<ProductSalesItem> productSalesList, String mFromDate, String mToDate, String avg_Product_Qty, String avg_Amount, String ncCount, String ncAmount, double totalRegularQuantity, String mBatchId, String totalGrossProfit, int mPendingSyncCount) {

        try {
            // One full summary is printed per configured copy. A count of zero or less prints
            // nothing and shows no toast.
            for (int i = 0; i < mPrinterSettings.getNumberOfPrint(); i++) {
                if (mWoyouService != null) {
                    int line = 31, fontSize = 28, itemSize = 22, qty1 = 4, rate = 12, amount = 6;

                    String modelName = CommonUtils.getManufacturerAndModelName();
                    // Wide-paper models use wider columns and larger fonts
                    if (modelName.contains("T1-G") || modelName.contains("T2") || modelName.contains("T1mini-G") || modelName.contains("D2s")) {
                        line = 47;
                        fontSize = 32;
                        itemSize = 26;
                        qty1 = 8;
                        rate = 14;
                        amount = 10;
                    }

                    try {
                        String modelNam = mWoyouService.getPrinterModal();

                        // The model reported by the printer is checked after the device name, so a
                        // T1mini-58 printer resets every width to the narrow values even on a
                        // device that matched the wide-paper list. A null model throws
                        // NullPointerException, which the RemoteException handler does not catch,
                        // so the outer catch ends all remaining copies.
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
                        // A 31-character line marks narrow paper here, and the header and summary
                        // list are then built for 58 instead of 80. Changing the narrow line width
                        // also changes this choice.
                        if (line == 31) {
                            mWoyouService.printOriginalText(ReceiptPrinter7.getPrintingHeader(58), callback);
                        } else {
                            mWoyouService.printOriginalText(ReceiptPrinter7.getPrintingHeader(80), callback);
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
                        mWoyouService.printText(ReceiptPrinter7.getLineData(line), callback);

                        // Column widths follow the paper. The narrow defaults give "%-12s %2s %2s
                        // %6s", T1mini-58 gives "%-10s %3s %3s %6s", and wide paper gives "%-14s
                        // %6s %6s %10s". Widths are minimums, so "Avg Price" (9 characters) runs
                        // past its column instead of being cut.
                        mWoyouService.printTextWithFont(String.format("%-" + rate + "s %" + (qty1 - 2) + "s %" + (qty1 - 2) + "s %" + amount + "s\n", "Item", "Avg Price", "Qty", "Price"), "", itemSize, callback);
                        if (line == 31) {
                            mWoyouService.printText(ReceiptPrinter7.getLineData(line), callback);
                            mWoyouService.printText(getProductSummaryList(mReceipt, productSalesList, rate, qty1, amount, 58), callback);
                            mWoyouService.printText(ReceiptPrinter7.getLineData(line), callback);
                        } else {
                            mWoyouService.printText(ReceiptPrinter7.getLineData(line), callback);
                            mWoyouService.printText(getProductSummaryList(mReceipt, productSalesList, rate, qty1, amount, 80), callback);
                            mWoyouService.printText(ReceiptPrinter7.getLineData(line), callback);
                        }
                        mWoyouService.setAlignment(2, callback);
                        mWoyouService.printTextWithFont("" + "", "", itemSize, callback);
                        mWoyouService.printTextWithFont("Total Regular Quantity: " + StringUtils.parseDouble(CommonUtils.removeLastFromDouble(totalRegularQuantity)) + "\n", "", fontSize, callback);

                        mWoyouService.printTextWithFont("Total Regular Sales: " + StringUtils.displayDouble(CommonUtils.getProductSummaryRegularSales(productSalesList)) + "\n", "", itemSize, callback);
                        // The NC lines appear only when both the NC amount and the NC count parse
                        // to more than zero.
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
                    // runOnUiThread posts the toast to the UI thread from whichever thread calls
                    // this. Because the service check sits inside the loop, the toast appears once
                    // per requested copy.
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

}
